/*
 * Sends create, modify, delete and page-list requests for a work's survey design points, and turns
 * the server replies into codes and a rebuilt design. Each request method resets the single shared
 * mSenderObj with init(), fills it with a URL, a JSON parameter built from the caller's Vector of
 * measurepoint or listpage, and a subaction code (8010 list, 8020 add, 8030 modify, 8040 delete),
 * then passes it to a new webcomm together with this object. Replies come back through
 * ariseGenEvent, where code 10400 reads that subaction code to choose how to parse the reply.
 * Every progress and finish event is relayed to the listener set with setEventListener, always
 * carrying mSenderObj. A list reply also refills sDesign and attaches it to the selected workinfo.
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

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Vector;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class surveyvertoperation extends MagException implements magnetListner, communicate
{	
	/**
	 * The same instance is reset and refilled by every list reply and then stored as
	 * workInputSurveyDesign on the selected work, so that field always points at this object.
	 */
	surveydesign sDesign = null;
	magnetLibMain magnetMain = null;

	/**
	 * Holds the code of the latest request; it is copied into mSenderObj and read back in
	 * ariseGenEvent to route the reply.
	 */
	int subAction = 0;			
	int fileDownFlag = 0;		

	KISA_HIGHT_ECB userEnc = null;		
	/**
	 * Passed unchanged to every webcomm this class creates.
	 */
	int actionKind = 4;		

	protected magnetListner mListener = null;
	/**
	 * Request and result holder shared by all four requests and by every event relayed to
	 * mListener.
	 */
	protected senderObject mSenderObj = null;
	
	/**
	 * A null magnet leaves magnetMain null, but each request method builds its webcomm from
	 * magnetMain, so a non-null one is needed before sending.
	 */
	public surveyvertoperation(magnetLibMain magnet)
	{
		userEnc = new KISA_HIGHT_ECB();		
		if(magnet != null)	this.magnetMain = magnet;
		mSenderObj = new senderObject();
		
		sDesign = new surveydesign();
	}		

	/**
	 * Expects dummy to be a Vector of measurepoint; each element becomes one JSON entry holding
	 * the selected workIndex plus its station, station distance, width and height, wrapped as a
	 * listcontent array. Two points give a listcontent with two such objects, and an empty Vector
	 * sends an empty array.
	 */
	@SuppressWarnings("unchecked")
	public void Add_Job(Object dummy)
	{
		mSenderObj.init();
		
		int workIndex = 0;		
		if(magnetMain != null)	workIndex = magnetMain.getSelectedWorkInfo().workIndex;
		
		@SuppressWarnings("rawtypes")
		Vector listToSend = (Vector) dummy;		
		
		webcomm task = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext(), actionKind);
		String webserver = constraints.SERVICEURL.SURVEYVADD_URL;
		mSenderObj.setUrlMsg(webserver);
		
		JSONArray listcontent = new JSONArray();
		JSONObject obj = new JSONObject();
		JSONObject list = null;
		
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
		
		for(int i=0; i<listToSend.size(); i++)
		{				
			list = new JSONObject();
			list.put("workIndex", workIndex);
			// An element that is not a measurepoint throws ClassCastException here, before
			// anything is sent.
			list.put("mpVipStation", ((measurepoint)listToSend.elementAt(i)).mpVipStation);
			list.put("mpVipStationDist", ((measurepoint)listToSend.elementAt(i)).mpVipStationDist);
			list.put("mpVipWidth", ((measurepoint)listToSend.elementAt(i)).mpVipWidth);
			list.put("mpVipHeight", ((measurepoint)listToSend.elementAt(i)).mpVipHeight);		
			listcontent.add(list);
		}
		obj.put("listcontent", listcontent);
		
		mSenderObj.setParam(obj.toString());		
		System.out.println("### PARAM =>> "+obj.toString());
										
		subAction = 8020;		
		mSenderObj.setSubActionCode(subAction);
		// The reply is later handled in ariseGenEvent under the 8020 branch.
		task.throwRequestData(mSenderObj, 0, fileDownFlag);	
		
	}

	/**
	 * Builds the same payload as Add_Job plus each point's mpIdx, read through getMpIndex(), and
	 * sends it to the modify URL with subaction 8030.
	 */
	@SuppressWarnings("unchecked")
	public void Mod_Job(Object dummy)
	{
		mSenderObj.init();
		
		int workIndex = 0;		
		if(magnetMain != null)	workIndex = magnetMain.getSelectedWorkInfo().workIndex;

		webcomm task = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext(), actionKind);
		String webserver = constraints.SERVICEURL.SURVEYVMOD_URL;
		mSenderObj.setUrlMsg(webserver);
		
		@SuppressWarnings("rawtypes")
		Vector listToSend = (Vector) dummy;
		
		JSONArray listcontent = new JSONArray();
		JSONObject obj = new JSONObject();
		JSONObject list = null;
		
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
		
		for(int i=0; i<listToSend.size(); i++)
		{				
			list = new JSONObject();
			list.put("workIndex", workIndex);
			list.put("mpIdx", ((measurepoint)listToSend.elementAt(i)).getMpIndex());
			list.put("mpVipStation", ((measurepoint)listToSend.elementAt(i)).mpVipStation);
			list.put("mpVipStationDist", ((measurepoint)listToSend.elementAt(i)).mpVipStationDist);
			list.put("mpVipWidth", ((measurepoint)listToSend.elementAt(i)).mpVipWidth);
			list.put("mpVipHeight", ((measurepoint)listToSend.elementAt(i)).mpVipHeight);
			listcontent.add(list);
		}
			
		obj.put("listcontent", listcontent);
		
		mSenderObj.setParam(obj.toString());		
		System.out.println("### PARAM =>> "+obj.toString());
					
		subAction = 8030;
		mSenderObj.setSubActionCode(subAction);
		task.throwRequestData(mSenderObj, 0, fileDownFlag);	

	}

	/**
	 * Expects a listpage; sends the selected workIndex and its pick_itemIDX as encoded by
	 * makeJsonParameter. If encoding throws, the stack trace is printed, setParam is not reached,
	 * and the request is still sent with code 8040.
	 */
	@SuppressWarnings("unchecked")
	public void Del_Job(Object dummy)
	{
		mSenderObj.init();
		webcomm task = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext(), actionKind);
		
		int workIndex = 0;		
		if(magnetMain != null)	workIndex = magnetMain.getSelectedWorkInfo().workIndex;
		
		listpage listPage = (listpage) dummy;
		
		String webserver = constraints.SERVICEURL.SURVEYVDEL_URL;
		mSenderObj.setUrlMsg(webserver);
		
		JSONObject obj = new JSONObject();

		try
		{	
			obj.put("workIndex", workIndex);
			obj.put("pick_itemIDX", listPage.makeJsonParameter(listPage.pick_itemIDX)) ;
					
			mSenderObj.setParam(obj.toString());		
		}
		catch(Exception e)
		{
			e.printStackTrace();			
		}
		
		System.out.println("### PARAM =>> "+obj.toString());	
								
		subAction = 8040;
		mSenderObj.setSubActionCode(subAction);
		task.throwRequestData(mSenderObj, 0, fileDownFlag);
		
		
	}

	/**
	 * Requests one page of the design list, taking startPage and itemCount from the listpage and
	 * the work index from the selected work; the reply is parsed under 8010.
	 */
	@Override
	public void Get_JobList(Object dummy)
	{
		mSenderObj.init();
		
		int workIndex = 0;
		
		if(magnetMain != null)	workIndex = magnetMain.getSelectedWorkInfo().workIndex;
		
		webcomm task = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext(), actionKind);
		
		listpage listPage = (listpage) dummy;
		
		String webserver = constraints.SERVICEURL.SURVEYVLIST_URL;
		mSenderObj.setUrlMsg(webserver);
		
		JSONObject obj = new JSONObject();

		try
		{
			obj.put("workIndex", workIndex);
			obj.put("startPage", listPage.startPage);
			obj.put("itemCount", listPage.itemCount);
					
			mSenderObj.setParam(obj.toString());		
		}
		catch(Exception e)
		{			
			e.printStackTrace();			
		}
		
		System.out.println("### PARAM =>> "+obj.toString());			
										
		subAction = 8010;
		mSenderObj.setSubActionCode(subAction);
		task.throwRequestData(mSenderObj, 0, fileDownFlag);
					
	}	
	
	/**
	 * Codes 10100 to 10300 are relayed with fixed messages; 10400 parses the reply, sets ret and
	 * error codes on mSenderObj, then relays a finish event. The received sObj is only read, never
	 * forwarded.
	 */
	@Override
	public void ariseGenEvent(senderObject sObj, String evtMsg, int evtCode)
	{
		switch(evtCode)
		{
			case 10100 :
				if (mListener != null)
					mListener.ariseGenEvent(mSenderObj, " ### SURVEY VIP DESIGN START", 10100);
				break;		

			case 10200 :
				if (mListener != null)
					mListener.ariseGenEvent(mSenderObj, " ### SURVEY VIP DESIGN DOING", 10200);
				break;		

			case 10300 :
				sObj.getProcess();					
				if (mListener != null)
					mListener.ariseGenEvent(mSenderObj, " ### SURVEY VIP DESIGN UPDATE", 10300);
				break;
			
			case 10400 :
				final String resultString = sObj.getRetMessage();
				
				int whatTask = sObj.getSubActionCode();
				
				// Default error code kept when nothing fails; branches replace it with 5110 for a
				// ret other than 1 or a parse failure, and 5120 for an empty list reply.
				int errCode = 5140;		
				
				switch(whatTask)
				{	
					case 8010: // get survey vip design list, 측량 계획 조회
						{
							// Resets the shared design before it is refilled from this reply.
							sDesign.init();							
							JSONParser parser0 = new JSONParser();
							
							try
							{			
								if(!resultString.equals(""))
								{
									JSONObject val = (JSONObject) parser0.parse(resultString);						
									// Only a ret of 1 reads listcontent; any other value reports
									// 5110 with a null result object.
									int returnValue = Integer.parseInt(val.get("ret").toString());
									
									if(returnValue == 1)
									{				
										JSONArray listdata = (JSONArray) val.get("listcontent");									
										SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
										
										JSONObject obj_temp = null;
										// Every entry must hold all five keys. If the third entry
										// lacks mpVipHeight, toString throws, the first two points
										// stay in sDesign, and the catch below clears the result
										// objects and reports 5110.
										Iterator iter = listdata.iterator();
										
										while(iter.hasNext())
										{													
											measurepoint mp_temp = new measurepoint();
											
											obj_temp = (JSONObject)iter.next();									
											
											mp_temp.mpIdx = Integer.parseInt(obj_temp.get("mpIdx").toString());
											mp_temp.mpVipStation = obj_temp.get("mpVipStation").toString();
											mp_temp.mpVipStationDist = Double.parseDouble(obj_temp.get("mpVipStationDist").toString());
											mp_temp.mpVipWidth = Double.parseDouble(obj_temp.get("mpVipWidth").toString());
											mp_temp.mpVipHeight = Double.parseDouble(obj_temp.get("mpVipHeight").toString());												
											
											sDesign.add(mp_temp);
											
											// Each parsed point is also passed to setRetObject,
											// one call per entry.
											mSenderObj.setRetObject((Object)mp_temp);
										}
									}
									else
									{
										errCode = 5110;
										mSenderObj.setRetObject(null);
									}
								}
								else
								{
									errCode = 5120;
									mSenderObj.setRetObject(null);
									magnetLog.i(" ### Return String is NULL");											
								}									
							}
							catch (Exception ex)
							{					
								// A parse failure is reported as 5110; the ret code below is still 1.
								ex.printStackTrace();
								errCode = 5110;
								mSenderObj.setRetObjectRemoveAll();
								mSenderObj.setRetObject(null);
							}	
							
							// The message is copied from the incoming sObj, while the codes are
							// set on the shared object.
							mSenderObj.setRetMessage(sObj.getMessage());
							
							// Callers tell outcomes apart by the error code: 5140 success, 5110
							// for a ret other than 1 or a parse error, 5120 for an empty reply.
							mSenderObj.setRetCode(1);				
							mSenderObj.setErrCode(errCode);		
							// Attaches sDesign to the selected work on every path, including
							// failed replies, so that work sees whatever this reply left in it.
							if(magnetMain != null) magnetMain.getSelectedWorkInfo().workInputSurveyDesign = sDesign;							
						}
						break;							
						
					case 8020: // add survey vip design, 측량 계획 추가
						{
							JSONParser parser2 = new JSONParser();
							try
							{			
								// An empty reply leaves errCode at 5140, and a parse error only
								// prints a trace, so both report 5140.
								if(!resultString.equals(""))
								{
									JSONObject val = (JSONObject) parser2.parse(resultString);									
									// A ret value other than 1 is reported as 5110 for add, modify
									// and delete.
									int returnValue = Integer.parseInt(val.get("ret").toString());
									if(returnValue != 1) errCode = 5110;
								}
							}
							catch (Exception ex)
							{					
								ex.printStackTrace();
							}	
							
							mSenderObj.setRetCode(1);				
							mSenderObj.setErrCode(errCode);	
						}
						break;	
						
					case 8030: // update survey vip design, 측량 계획 변경
						{
							JSONParser parser3 = new JSONParser();
							
							try
							{			
								if(!resultString.equals(""))
								{
									JSONObject val = (JSONObject) parser3.parse(resultString);									
									int returnValue = Integer.parseInt(val.get("ret").toString());
									if(returnValue != 1) errCode = 5110;
								}
							}
							catch (Exception ex)
							{					
								ex.printStackTrace();
							}	
							
							mSenderObj.setRetCode(1);				
							mSenderObj.setErrCode(errCode);		
						}
						break;	
						
					case 8040: // delete survey design, 측량 계획 삭제
						{						
							JSONParser parser1 = new JSONParser();
							
							try
							{			
								if(!resultString.equals(""))
								{
									JSONObject val = (JSONObject) parser1.parse(resultString);
									
									int returnValue = Integer.parseInt(val.get("ret").toString());									
									if(returnValue != 1) errCode = 5110;
								}
							}
							catch (Exception ex)
							{					
								ex.printStackTrace();
							}	
							
							mSenderObj.setRetCode(1);				
							mSenderObj.setErrCode(errCode);	
						}
						break;	
						
				}								
				
				// The finish event is relayed for every subaction; an unknown code leaves
				// mSenderObj's ret and error codes as they were.
				if (mListener != null) 	
					mListener.ariseGenEvent(mSenderObj, " ### SURVEY VIP DESIGN FINISH", 10400);							
				break;
		}
	}
	
	/**
	 * A null listener is only reported on the console and any earlier listener stays; with no
	 * listener set, every event is dropped.
	 */
	public void	 setEventListener(magnetListner magnetMainListner)
	{
		if(magnetMainListner == null)	
		{
			System.out.println(" ### ERROR - LISTNER 생성자 오류 !!!!!");
		}
		else
		{
			mListener = magnetMainListner;
		}		
	}	
	
	@Override
	public int initialize() {
		return 0;
	}

	public void uploadData(Object obj, int upLoadflag) {
		
	}

	@Override
	public void Get_Job(Object obj) {
		
	}

	public void Get_ResultJobList(Object obj) {
		
	}

	@Override
	public void Save_Job(Object obj) {
		
	}

	@Override
	public boolean Select_Job(Object obj) {
		return false;
	}

	@Override
	public void View_Job(Object obj) {
		
	}

}
