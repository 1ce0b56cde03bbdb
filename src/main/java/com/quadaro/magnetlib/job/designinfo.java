/*
 * Same positional list as currentinfo but with a public Vector: measurepoint objects are appended,
 * geopoint objects inserted or swapped by index, and designPointList returns the live Vector, so
 * the caller's changes show here.
 */
package com.quadaro.magnetlib.job;

import com.quadaro.magnetlib.geo.geopoint;

import java.util.Vector;

public class designinfo {
	
	public Vector designInfo = null;

	public designinfo(){
		designInfo = new Vector();
	}
	
	public void init() {
		designInfo.removeAllElements();
	}
	
	public void add(measurepoint pData) {
		designInfo.add(pData);
	}
	
	public void add(int index, geopoint pData) {
		designInfo.add(index,pData);
	}
	
	public void remove(int index)
	{
		designInfo.remove(index);
	}
	
	public void removeAll()
	{
		designInfo.removeAllElements();
	}
	
	public Vector designPointList() {
		return designInfo;
	}
	
	public void mod(int index, geopoint pData)
	{
		designInfo.remove(index);
		designInfo.add(index, pData);
	}
}
