/*
 * Keeps an ordered Vector of measurepoint entries that callers clear, append to, insert into,
 * replace by index, or swap wholesale through setResultList.
 */
package com.quadaro.magnetlib.job;

import java.util.Vector;

public class surveyvert
{		
	Vector surveyVertList = null;
	
	public surveyvert()
	{
		surveyVertList = new Vector();
	}
	
	public void init()
	{
		surveyVertList.removeAllElements();
	}
	public void add(measurepoint mp)
	{
		surveyVertList.add(mp);
	}
	public void add(int position, measurepoint mp)
	{
	 	surveyVertList.add(position, mp);
	}
	public void mod(int position, measurepoint mp)
	{
		// Removes and then reinserts at the same index, so position must already exist.
		surveyVertList.remove(position);
		surveyVertList.add(position, mp);
	}
	
	public void setResultList(Vector vertList)
	{		
		surveyVertList = vertList;		
	}
	
	public Vector getResultList()
	{			
		return surveyVertList;		
	}
  
}
