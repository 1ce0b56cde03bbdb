/*
 * Groups, under one work index, a survey job, a cross job and a list of stakeout jobs. Setters
 * replace the held references, first calling init() on a previously held survey or cross.
 */
package com.quadaro.magnetlib.job;

import java.util.Vector;

public class workjobinfo
{
	private int workIndex;
	private survey surveyJob = null;
	private cross crossJob = null;
	private Vector<stakeout> stakeoutJobList = null;
	
	public workjobinfo()
	{
		workIndex = 10009;		
		stakeoutJobList = new Vector<stakeout>();		
	}
	
	public void init()
	{	
		surveyJob = null;
		crossJob = null;		
		stakeoutJobList.removeAllElements();
	}
	
	/**
	 * init() runs on the previous survey object itself, so any other holder of it sees the reset
	 * too.
	 */
	public void setSurvey(survey inputSurvey)
	{
		if(surveyJob == null)
		{
			surveyJob = inputSurvey;
		}
		else
		{
			surveyJob.init();
			surveyJob = inputSurvey;
		}
	}
	
	public survey getSurvey()
	{
		return surveyJob;
	}
	
	public void setCross(cross inputCross)
	{
		if(crossJob == null)
		{
			crossJob = inputCross;
		}
		else
		{
			crossJob.init();
			crossJob = inputCross;
		}
	}
	
	public cross getCross()
	{
		return crossJob;
	}
	
	/**
	 * The old list is emptied before the caller's Vector is taken, so other holders of it see it
	 * cleared. The input should be non-null, since addStakeOutList appends to it.
	 */
	public void setStakeOutList(Vector inputStakeList)
	{
		if(stakeoutJobList != null && stakeoutJobList.size() > 0)
		{
			stakeoutJobList.removeAllElements();
		}		
		stakeoutJobList = inputStakeList;
	}
	
	public void addStakeOutList(stakeout stakeItem)
	{
		stakeoutJobList.add(stakeItem);		
	}
	
	public Vector getStakeOutList()
	{
		return stakeoutJobList;
	}
	
	public void setWorkIndex(int index)
	{
		workIndex = index;
	}
	
	public int getWorkIndex()
	{
		return workIndex;
	}
}
