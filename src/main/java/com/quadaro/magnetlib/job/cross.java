package com.quadaro.magnetlib.job;

import java.util.Vector;

/**
 * Ordered list of measure points for one survey index.
 */
public class cross {
	
	public int surveyIndex = 0;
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
		// This reinserts one slot earlier than the removed index; index 0 throws.
		crossJob.add(index-1, pData);
	}
	
	public Vector getCrossList() {
		return crossJob;
	}

}
