/*
 * Holds road-profile settings as strings plus a positional list of measurepoint entries used as
 * the design result.
 */
package com.quadaro.magnetlib.job;

import java.util.Vector;

public class surveydesign {
	
	public String roadLeft = "10.0";
	public String roadRight = "10.0";
	public String roadLeftSlope = "2";
	public String roadRightSlope = "2";
	public String startStation = "0";
	public String startStationGap = "20.0";
	public String startStationLeft = "10.0";
	public String startStationRight = "10.0";
	Vector surveyJob = null;
	
	public surveydesign() {
		surveyJob = new Vector();
	}
	
	public void init() {
		surveyJob.removeAllElements();
	}
	
	public void add(measurepoint pData) {
		surveyJob.add(pData);
	}
	
	public void add(int index, measurepoint pData) {
		surveyJob.add(index,pData);
	}
	
	public void mod(int index, measurepoint pData) {
		surveyJob.remove(index);
		// The element goes into the removed slot.
		surveyJob.add(index, pData);
	}
	
	public void setResultList(Vector json1) {
		// Adopts the caller's Vector itself, so later add and mod calls change that Vector and
		// getResultList returns it; a null here makes those calls throw.
		surveyJob = json1;
	}
	
	public Vector getResultList() {
		return surveyJob;
	}

}
