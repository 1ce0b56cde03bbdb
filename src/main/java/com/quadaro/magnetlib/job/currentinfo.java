/*
 * Keeps a positional list that takes measurepoint objects through add and geopoint objects through
 * the indexed add and mod, so readers of designPointList must check each element's type. mod
 * removes before inserting, so an out-of-range index throws with the list unchanged.
 */
package com.quadaro.magnetlib.job;

import com.quadaro.magnetlib.geo.geopoint;

import java.util.Vector;

public class currentinfo {
	
	Vector currentInfo = null;

	public currentinfo(){
		currentInfo = new Vector();
	}
	
	public void init() {
		currentInfo.removeAllElements();
	}
	
	public void add(measurepoint pData) {
		currentInfo.add(pData);
	}
	
	public void add(int index, geopoint pData) {
		currentInfo.add(index,pData);
	}
	
	public void remove(int index)
	{
		currentInfo.remove(index);
	}
	
	public void removeAll()
	{
		currentInfo.removeAllElements();
	}
	
	public Vector designPointList() {
		return currentInfo;
	}
	
	public void mod(int index, geopoint pData)
	{
		currentInfo.remove(index);
		currentInfo.add(index, pData);
	}
}
