/*
 * Stores an ordered list of measurepoint entries for a stakeout, appended, inserted or replaced by
 * position; getStakeOutList returns the live Vector, so the caller's edits change this list.
 */
package com.quadaro.magnetlib.job;

import java.util.Vector;

public class stakeout {
	
	String stakeoutName = "측설_20170107";
	Vector stakeoutList = null;
	
	public stakeout() {
		stakeoutList = new Vector();
	}
	
	public void init() {
		stakeoutList.removeAllElements();
	}
	
	public void add(measurepoint pData) {
		stakeoutList.add(pData);
	}
	
	public void add(int index, measurepoint pData) {
		stakeoutList.add(index,pData);
	}
	
	public void mod(int index, measurepoint pData) {
		stakeoutList.remove(index);
		// This reinserts at the removed index.
		stakeoutList.add(index, pData);
	}
	
	public Vector getStakeOutList() {
		return stakeoutList;
	}
}
