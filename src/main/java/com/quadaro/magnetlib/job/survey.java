/*
 * Combines road-profile settings kept as strings with a positional list of measurepoint entries
 * and a map from index to cross sections. init clears only the point list; the cross map and
 * settings stay.
 */
package com.quadaro.magnetlib.job;

import java.util.HashMap;
import java.util.Vector;

public class survey {
	
	public String roadLeft = "10.0";
	public String roafRight = "10.0";
	public String roadLeftSlope = "2";
	public String roafRightSlope = "2";
	public String startStation = "0";
	public String startStationGap = "20.0";
	public String startStationLeft = "10.0";
	public String startStationRight = "10.0";
	public Vector surveyList = null;
	public HashMap surveyCross = null;
	
	public survey() {
		surveyList = new Vector();
		surveyCross = new HashMap();
	}
	
	public void init() {
		surveyList.removeAllElements();
	}
	
	public void add(measurepoint pData) {
		surveyList.add(pData);
	}
	
	public void add(int index, measurepoint pData) {
		surveyList.add(index,pData);
	}
	
	public void mod(int index, measurepoint pData) {
		surveyList.remove(index);
		surveyList.add(index, pData);
	}
	
	public void addCross(int index, cross pData) {
		// Integer keys compare by value, so getCross and modCross find the entry with the same
		// int; a second addCross for an index replaces the first.
		surveyCross.put(new Integer(index), pData);
	}
	
	public void modCross(int index, cross pData) {
		cross objCross = (cross)surveyCross.get(new Integer(index));
		// Only the list reference moves: both cross objects then share one Vector and the stored
		// surveyIndex is kept; an index never added makes get return null and this line throw.
		objCross.crossJob = pData.crossJob;
	}
	
	public cross getCross(int index) {
		return (cross) surveyCross.get(new Integer(index));
	}
	
}
