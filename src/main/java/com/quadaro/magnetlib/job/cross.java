/*
 * Holds an ordered list of measurepoint entries tagged with a survey index; entries are appended,
 * inserted or replaced by position, and getCrossList exposes the list itself.
 */
package com.quadaro.magnetlib.job;

import java.util.Vector;

public class cross {
	
	public int surveyIndex = 0;
	/**
	 * Package-visible so survey.modCross can swap in another cross's Vector.
	 */
	Vector crossJob = null;
	
	public cross(int pSelSurveyIndex) {
		crossJob = new Vector();
		this.surveyIndex = pSelSurveyIndex;
	}
	
	public void init() {
		crossJob.removeAllElements();
	}
	
	public void add(measurepoint pData) {
		crossJob.add(pData);
	}
	
	public void add(int index,measurepoint pData) {
		crossJob.add(index,pData);
	}
	
	public void mod(int index, measurepoint pData) {
		crossJob.remove(index);
		// This reinserts at the removed index.
		crossJob.add(index, pData);
	}
	
	public Vector getCrossList() {
		return crossJob;
	}

}
