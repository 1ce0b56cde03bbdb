/*
 * Holds the plan values of one flight as strings, owned by PdcJobInfo through its valueInfo field
 * and serialized along with it. Every value is set and read as text with no parsing or checks, so
 * callers convert numbers themselves.
 */
package com.quadaro.magnetlib.pdc;

import java.io.Serializable;

public class PdcValueInfo implements Serializable {
	private int idx = -1;				//db idx
	private int flightIdx = -1;			//flight idx
	private String model = "";			//drone 모델명
	private String flightPlan = "";		//플라이트 플랜
	/**
	 * overlayRate and alt default to the text 0.0 rather than an empty string, so parsing them as
	 * doubles works on a fresh object; the other strings start empty.
	 */
	private String overlayRate = "0.0";	//오버랩비율
	private String alt = "0.0";				//고도
	private String sync = "";			//동기화
	private String gsd = "";			//GSD	
	/**
	 * Not the same as PdcJobInfo's flightRoute list of points: here it is a single string, and the
	 * two are set separately.
	 */
	private String flightRoute = "";		//플라이트 타입	
	private String createMethod = "";			//수집방식	
	private String flightMethod = "";		//비행계획
	/**
	 * One string holds the whole ordered list; splitting or joining it is left to callers.
	 */
	private String flightRepeatStr = "";	//비행상세. 호버->이동 등 순서대로 목록 기록.

	public PdcValueInfo() {}

	public int getIdx() {
		return idx;
	}
	public void setIdx(int idx) {
		this.idx = idx;
	}
	
	public int getFlightIdx() {
		return flightIdx;
	}
	public void setFlightIdx(int flightIdx) {
		this.flightIdx = flightIdx;
	}
	
	public String getModel() {
		return model;
	}
	public void setModel(String model) {
		this.model = model;
	}

	public String getFlightPlan() {
		return flightPlan;
	}
	public void setFlightPlan(String flightPlan) {
		this.flightPlan = flightPlan;
	}

	public String getOverlayRate() {
		return overlayRate;
	}
	public void setOverlayRate(String overlayRate) {
		this.overlayRate = overlayRate;
	}

	public String getAlt() {
		return alt;
	}
	public void setAlt(String alt) {
		this.alt = alt;
	}

	public String getGsd() {
		return gsd;
	}
	public void setGsd(String gsd) {
		this.gsd = gsd;
	}

	public String getSync() {
		return sync;
	}
	public void setSync(String sync) {
		this.sync = sync;
	}

	public String getFlightRoute() {
		return flightRoute;
	}
	public void setFlightRoute(String flightRoute) {
		this.flightRoute = flightRoute;
	}

	public String getCreateMethod() {
		return createMethod;
	}
	public void setCreateMethod(String createMethod) {
		this.createMethod = createMethod;
	}

	public String getFlightMethod() {
		return flightMethod;
	}
	public void setFlightMethod(String flightMethod) {
		this.flightMethod = flightMethod;
	}

	public String getFlightRepeatStr() {
		return flightRepeatStr;
	}
	public void setFlightRepeatStr(String flightRepeatStr) {
		this.flightRepeatStr = flightRepeatStr;
	}
	
	
}
