/*
 * Holds achievement parameters, type 100, kind 300 and work index "10009", plus a survey made in
 * the constructor.
 */
package com.quadaro.magnetlib.job;

public class achievement {
	/**
	 * 성과품 파라미터
	 * */
	private int achieve_Type = 100;
	private int achieve_Kind = 300;
	public String workIndex = "10009";
	
	public survey surveyWork = null;

	public achievement() {
		surveyWork = new survey();
	}

	public void init() {
	}
}
