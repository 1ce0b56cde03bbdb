/*
 * Sends job get, add, modify and delete requests and turns the replies into return and error codes
 * for the caller. Each request resets the shared mSenderObj, tags it with a subaction code (2400
 * get, 2200 add, 2500 modify, 2300 delete) and passes it to a webcomm built with this object.
 * Replies arrive in ariseGenEvent, which reads the server's ret, sets ret and error codes on
 * mSenderObj and relays progress and finish events to mListener. Get and add replies also register
 * a new workjobinfo with magnetMain unless isExistJobInfo reports it present.
 */
package com.quadaro.magnetlib.job;

import com.quadaro.magnetlib.MagException;
import com.quadaro.magnetlib.algorithm.KISA_HIGHT_ECB;
import com.quadaro.magnetlib.comm.webcomm;
import com.quadaro.magnetlib.communicate;
import com.quadaro.magnetlib.constraints;
import com.quadaro.magnetlib.magnetLibMain;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.magnetLog;
import com.quadaro.magnetlib.senderObject;

import java.io.Serializable;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class workjoboperation extends MagException implements magnetListner, communicate, Serializable
{
	magnetLibMain magnetMain = null;
	int subAction = 0;			
	int fileDownFlag = 0;		

	KISA_HIGHT_ECB userEnc = null;		
	int actionKind = 150;		

	protected magnetListner mListener = null;
	protected senderObject mSenderObj = null;
	
	/**
	 * Supplies the work index copied into the workjobinfo built from a get reply, so it must be
	 * non-null by the time a 2400 reply arrives.
	 */
	workinfo workInfo = null;
	workjobinfo workJobInfo = null;
		
	/**
	 * A null magnet is logged and rejected with MagException, so magnetMain is non-null
	 * afterwards; a null wInfo is only logged.
	 */
	public workjoboperation(magnetLibMain magnet, workinfo wInfo)throws MagException
	{
		userEnc = new KISA_HIGHT_ECB();		
		if(magnet == null)
		{
			magnetLog.i("workjoboperation 에 magnetLibMain 전달 오류");
			throw new MagException("workjoboperation 에 magnetLibMain 전달 오류");
		}
		
		this.magnetMain = magnet;		
		
		if(wInfo != null)	this.workInfo = wInfo;	
		else				magnetLog.i("workjoboperation 에 workinfo 전달 오류");
		
		mSenderObj = new senderObject();	
	}
	
	public void Get_Job(Object obj)
	{
		mSenderObj.init();
		webcomm task = new webcomm(magnetMain.getUserInfo(), this);
		
		// The whole URL with its fixed query, start=0 and item=13, is stored as the param rather
		// than through setUrlMsg.
		String webserver = constraints.SERVICEURL.JOBGET_URL + "?start=0&item=13";
		mSenderObj.setParam(webserver);
		System.out.println("### PARAM =>> "+webserver);
		subAction = 2400;

		mSenderObj.setSubActionCode(subAction);
		task.throwRequestData(mSenderObj, 0, fileDownFlag);
	}
	
	public void Get_JobList(Object obj)
	{
		
	}
	
	public void Add_Job(Object obj)
	{
		mSenderObj.init();
		webcomm task = new webcomm(magnetMain.getUserInfo(), this);
		
		String webserver = constraints.SERVICEURL.JOBADD_URL + "?start=0";
		mSenderObj.setParam(webserver);
		System.out.println("### PARAM =>> "+webserver);
		subAction = 2200;

		mSenderObj.setSubActionCode(subAction);
		task.throwRequestData(mSenderObj, 0, fileDownFlag);
	}
	
	public void Mod_Job(Object obj)
	{
		mSenderObj.init();
		webcomm task = new webcomm(magnetMain.getUserInfo(), this);
		
		String webserver = constraints.SERVICEURL.JOBMOD_URL + "?start=0";
		mSenderObj.setParam(webserver);
		System.out.println("### PARAM =>> "+webserver);
		subAction = 2500;

		mSenderObj.setSubActionCode(subAction);
		task.throwRequestData(mSenderObj, 0, fileDownFlag);
	}
	
	/**
	 * Sends the same request as Get_Job, so its reply is handled under 2400.
	 */
	public void View_Job(Object obj)
	{
		Get_Job(obj);
	}
	
	public boolean Select_Job(Object obj)
	{
		return false;
	}
	
	public void Save_Job(Object obj) {
	}

	/**
	 * Expects a listpage and sends only its pick_itemIDX to the delete URL under subaction 2300.
	 */
	public void Del_Job(Object obj)
	{
		listpage listPage = (listpage) obj;
		
		// delete at Server
		mSenderObj.init();
		webcomm task = new webcomm(magnetMain.getUserInfo(), this);
		
		String webserver = constraints.SERVICEURL.JOBDEL_URL;
		mSenderObj.setUrlMsg(webserver);
		// The picked jobs are sent in the form built by listpage.makeJsonParameter.
		JSONObject json = new JSONObject();
		try {
			json.put("pick_itemIDX", listPage.makeJsonParameter(listPage.pick_itemIDX));
			mSenderObj.setParam(json.toString());
		} catch(Exception e) {
			e.printStackTrace();
		}
		System.out.println("### PARAM =>> "+json.toString());
		subAction = 2300;

		mSenderObj.setSubActionCode(subAction);
		task.throwRequestData(mSenderObj, 0, fileDownFlag);		
	}
	
	@Override
	public void ariseGenEvent(senderObject sObj, String evtMsg, int evtCode)
	{
		switch(evtCode)
		{
			case 10100 :
				if (mListener != null)
					mListener.ariseGenEvent(mSenderObj, " ### JOB START", 10100);
				break;		

			case 10200 :
				if (mListener != null)
					mListener.ariseGenEvent(mSenderObj, " ### JOB DOING", 10200);
				break;		

			case 10300 :
				sObj.getProcess();					
				if (mListener != null)
					mListener.ariseGenEvent(mSenderObj, " ### JOB UPDATE", 10300);
				break;
			
			case 10400 :
				int whatTask = sObj.getSubActionCode();
				String retMessage = sObj.getRetMessage();
				// The server's ret; an empty or unreadable reply keeps 1.
				int retCode = 1;
				try {
					if(!retMessage.equals(""))
						retCode = Integer.parseInt(((JSONObject)new JSONParser().parse(retMessage)).get("ret").toString());
				} catch(Exception e) {
					e.printStackTrace();
				}
				
				// Get and add each build a fresh workjobinfo and register it whatever ret the
				// server gave. Only get copies workInfo's index into it, so an add registers one
				// holding the default index 10009.
				switch(whatTask)
				{
					case 2400:
						workjobinfo workJobInfo = new workjobinfo();
						workJobInfo.setWorkIndex(workInfo.workIndex);
						mSenderObj.setRetCode(sObj.getRetCode());
						// Overrides the copied ret code with the server's.
						mSenderObj.setRetCode(retCode);
						// A ret of 1 gives error code 5140, and a ret of 0 gives 5110; an empty or
						// unparsable reply keeps ret 1 and so reports 5140.
						mSenderObj.setErrCode(retCode == 1 ? 5140 : 5110);
						if(magnetMain != null)
						{
							// Registration is skipped when magnetMain.isExistJobInfo returns true.
							if(magnetMain.isExistJobInfo(workJobInfo) == false)
							{
								magnetMain.addJobInfo(workJobInfo);		
							}
						}
						break;
						
					case 2200:
						workjobinfo workJobInfo1 = new workjobinfo();
						mSenderObj.setRetCode(sObj.getRetCode());
						mSenderObj.setRetCode(retCode);
						mSenderObj.setErrCode(retCode == 1 ? 5140 : 5110);
						if(magnetMain != null)
						{
							if(magnetMain.isExistJobInfo(workJobInfo1) == false)
							{
								magnetMain.addJobInfo(workJobInfo1);		
							}
						}
						break;
						
					case 2500:
						mSenderObj.setRetCode(sObj.getRetCode());
						mSenderObj.setRetCode(retCode);
						mSenderObj.setErrCode(retCode == 1 ? 5140 : 5110);					
						break;
						
					// Sets the codes from the server's ret alone, with the same outcome as the
					// other branches.
					case 2300:
						mSenderObj.setRetCode(retCode);
						mSenderObj.setErrCode(retCode == 1 ? 5140 : 5110);	
						break;
					
				}
				// The finish event is relayed for every subaction; an unknown code leaves
				// mSenderObj's codes untouched.
				if (mListener != null) 	
					mListener.ariseGenEvent(mSenderObj, " ### JOB FINISH", 10400);							
				break;
		}
	}
	
	@Override
	public int initialize() 
	{
		return 0;
	}
}
