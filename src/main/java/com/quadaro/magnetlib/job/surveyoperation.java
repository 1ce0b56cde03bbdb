/*
 * Sends survey measurement-point requests (list, add, delete, modify, get by index, and a file
 * request) to a web service and decodes the JSON replies back into measurepoint objects. Each
 * request method calls init() on the shared mSenderObj, then gives it a service URL constant, a
 * JSON parameter string and a numeric sub-action code, and hands it to a new webcomm built with
 * this instance. ariseGenEvent handles event codes 10100 to 10400. For 10400 it reads the
 * sub-action code carried by the message to pick a reply decoder, writes the return and error
 * codes onto mSenderObj, and then forwards the event to the registered listener. Every request and
 * every decoded result goes through the same mSenderObj, so each new request's init() works on the
 * object the previous reply filled in.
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

/**
 * Acts both as the job interface (list, add, modify, delete, get, save) and as the event callback
 * for its own requests; Select_Job, View_Job and initialize do nothing beyond their fixed return
 * values.
 */
public class surveyoperation extends MagException implements magnetListner, communicate {
	
	/**
	 * Holds the measurepoints decoded from a list reply (sub-action 9000); that decoder calls its
	 * init() and then hands it to the selected work info.
	 */
	survey suDesign = null;
	magnetLibMain magnetMain = null;
	/**
	 * Last sub-action code sent: 9000 list, 9100 add, 9200 delete, 9300 modify, 9400 get, 12100
	 * file request; ariseGenEvent reads the code from the message through a local variable of the
	 * same name.
	 */
	int subAction = 0;
	/**
	 * Passed as the third argument of every throwRequestData call; it stays 0 except during
	 * Save_Job.
	 */
	int fileDownFlag = 0;
	
	KISA_HIGHT_ECB userEnc = null;
	/**
	 * Set to 20 in the constructor and passed to webcomm by every request except Save_Job, which
	 * uses the three-argument webcomm constructor.
	 */
	int actionKind = 0;
	
	/**
	 * Receives the forwarded progress and finish events; null until setEventListener is given a
	 * non-null listener, and events are simply not forwarded while it is null.
	 */
	protected magnetListner mListener = null;
	
	/**
	 * Shared by all requests and passed to the listener on every event, so decoded results are
	 * read from this object rather than from the message that arrived.
	 */
	protected senderObject mSenderObj = null;
	
	/**
	 * A null cmd leaves magnetMain null; the workIndex lookups check for that and fall back to 0.
	 */
	public surveyoperation(magnetLibMain cmd) {
		actionKind = 20;
		userEnc = new KISA_HIGHT_ECB();
		if (cmd != null) magnetMain = cmd;
				
		mSenderObj = new senderObject();
		
		suDesign = new survey();
	}

	/**
	 * A null argument only prints an error and keeps whatever listener was set before.
	 */
	public void setEventListener(magnetListner clazz) {
		if (clazz == null) {
			System.out.println(" ### ERROR - LISTNER 생성자 오류 !!!!!");
		}
		else {
			mListener = clazz;
		}
	}

	@Override
	public boolean Select_Job(Object obj) {
		return false;
	}

	@Override
	public void Add_Job(Object obj) {
		// obj must be a non-empty Vector of measurepoint objects; elementAt(0) throws on an empty
		// vector before any request state is touched.
		measurepoint tMob = (measurepoint) ((Vector)obj).elementAt(0);
		
		mSenderObj.init();
		
		// Every point in the batch gets the same workIndex, taken from the currently selected
		// work, or 0 when magnetMain is null.
		int tmpWorkIndex = 0;
		if (magnetMain != null) {
			tmpWorkIndex = magnetMain.getSelectedWorkInfo().workIndex;
		}
		
		webcomm communicate = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext(), actionKind);
		
		String url = constraints.SERVICEURL.SURVEYADD_URL;
		mSenderObj.setUrlMsg(url);
		
		// The same pattern is used to parse mpRegDate and mpEndDate in the reply decoders, so
		// values sent and received share one text format.
		SimpleDateFormat dtFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		// Collects one JSON object per point; the batch is sent as a single object of the form
		// {"listcontent":[...]}.
		JSONArray arInfos = new JSONArray();
		JSONObject jData = null;
		JSONObject jInfos = new JSONObject();
					
		try {
			for (int idx=0; idx < ((Vector)obj).size(); idx++) {				
				jData = new JSONObject();
				JSONObject jContents = new JSONObject();	
				
				tMob = (measurepoint) ((Vector)obj).elementAt(idx); 
				jData.put("workIndex", tmpWorkIndex);
				jData.put("mpName", tMob.mpName);
				jData.put("mpType", tMob.mpType);
				jData.put("mpX", tMob.mpX);
				jData.put("mpY", tMob.mpY);
				jData.put("mpZ", tMob.mpZ);
				jData.put("mpLatOne", tMob.mpLatOne);
				jData.put("mpLonOne", tMob.mpLonOne);
				jData.put("mpHeightOne", tMob.mpHeightOne);
				jData.put("mpLatThree", tMob.mpLatThree);
				jData.put("mpLonThree", tMob.mpLonThree);
				jData.put("mpHeightThree", tMob.mpHeightThree);
				jData.put("mpSecondName", tMob.mpSecondName);
				jData.put("geoid_H", tMob.geoid_H);
				jData.put("mpAnttenaHeight", tMob.mpAnttenaHeight);
				jData.put("mpPdop", tMob.mpPdop);
				jData.put("mpRmsH", tMob.mpRmsH);
				jData.put("mpRmsV", tMob.mpRmsV);
				jData.put("mpRegDate", dtFormat.format(tMob.mpRegDate));
				jData.put("mpRepeat", tMob.mpRepeat);
				jData.put("mpMemo", tMob.mpMemo);
				jData.put("planmpIdx", tMob.getPlanSurveyPointIndex());
				jData.put("prepoint_connect", tMob.prepoint_connect);
				jData.put("samepoint_connect", tMob.samepoint_connect);
				// If any put here throws, for example formatting a null mpEndDate, the fields
				// after it in this block are left out and the point is still sent.
				try {
					jData.put("mpHdop", tMob.mpHdop);
					jData.put("mpVdop", tMob.mpVdop);
					jData.put("mpSolution", tMob.mpSolution);
					jData.put("mpEndDate", dtFormat.format(tMob.mpEndDate));
					jData.put("mpSatGpsNum", tMob.mpSatGpsNum);
					jData.put("mpSatGlonassNum", tMob.mpSatGlonassNum);
					jData.put("mpError", tMob.mpError);
				} catch (Exception e) {
					
				}
				
				// The code object is nested as a JSON object under "content"; the decoders call
				// toString on it and parse that text.
				jContents.put("codeIdx", tMob.mpCode.codeIdx);
				jContents.put("codeName", tMob.mpCode.codeName);
				jContents.put("codeGroup", tMob.mpCode.codeGroup);
				jContents.put("codePicture", tMob.mpCode.codePicture);
				jContents.put("codeSign", tMob.mpCode.codeSign);
				jContents.put("codeType", tMob.mpCode.codeType);
				jContents.put("codeUri", tMob.mpCode.codeUri);
				
				jData.put("content", jContents);
				
				arInfos.add(jData);			
			}
			// setParam runs only after every point has been converted; if any point throws, the
			// stack trace is printed and the request is still sent below without this parameter.
			jInfos.put("listcontent", arInfos);			
			mSenderObj.setParam(jInfos.toString());				
		}
		catch(Exception e) {
			// Parsing Error
			e.printStackTrace();
		}		 
		
		// Only the last point's jData is printed.
		System.out.println("### PARAM =>> " + jData.toString());
		// 9100 selects the add-reply branch when the finish event comes back.
		subAction = 9100;
		mSenderObj.setSubActionCode(subAction);
		
		communicate.throwRequestData(mSenderObj, 0, fileDownFlag);
	}

	@Override
	public void View_Job(Object obj) {

	}

	@Override
	public void Mod_Job(Object obj) {
		// Only the first measurepoint of the Vector is used; a modify covers one point, identified
		// by getPointIndex() under "mpIdx", and carries no workIndex.
		measurepoint tMob = (measurepoint) ((Vector)obj).elementAt(0);
		mSenderObj.init();
		
		JSONObject jParams = new JSONObject();
							
		webcomm communicate = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext(), actionKind);
		
		String url = constraints.SERVICEURL.SURVEYMOD_URL;
		mSenderObj.setUrlMsg(url);
		
		SimpleDateFormat dtFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		JSONObject jContents = new JSONObject();
		try {
			jParams.put("mpIdx", tMob.getPointIndex());
			jParams.put("mpName", tMob.mpName);
			jParams.put("mpType", tMob.mpType);
			jParams.put("mpX", tMob.mpX);
			jParams.put("mpY", tMob.mpY);
			jParams.put("mpZ", tMob.mpZ);
			
			jParams.put("mpLatOne", tMob.mpLatOne);
			jParams.put("mpLonOne", tMob.mpLonOne);
			jParams.put("mpHeightOne", tMob.mpHeightOne);
			jParams.put("mpLatThree", tMob.mpLatThree);
			jParams.put("mpLonThree", tMob.mpLonThree);
			jParams.put("mpHeightThree", tMob.mpHeightThree);
			
			jParams.put("mpSecondName", tMob.mpSecondName);
			jParams.put("geoid_H", tMob.geoid_H);
			jParams.put("mpAnttenaHeight", tMob.mpAnttenaHeight);
			jParams.put("mpPdop", tMob.mpPdop);
			jParams.put("mpRmsH", tMob.mpRmsH);
			jParams.put("mpRmsV", tMob.mpRmsV);
			jParams.put("mpRegDate", dtFormat.format(tMob.mpRegDate));
			jParams.put("mpRepeat", tMob.mpRepeat);
			
			jParams.put("mpMemo", tMob.mpMemo);
			jParams.put("planmpIdx", tMob.getPlanSurveyPointIndex());
			jParams.put("prepoint_connect", tMob.prepoint_connect);
			jParams.put("samepoint_connect", tMob.samepoint_connect);
			
			// Optional fields are handled as in Add_Job: the first failing put skips the rest of
			// this block, and the point is still sent.
			try {
				jParams.put("mpHdop", tMob.mpHdop);
				jParams.put("mpVdop", tMob.mpVdop);
				jParams.put("mpSolution", tMob.mpSolution);
				jParams.put("mpEndDate", dtFormat.format(tMob.mpEndDate));
				jParams.put("mpSatGpsNum", tMob.mpSatGpsNum);
				jParams.put("mpSatGlonassNum", tMob.mpSatGlonassNum);
				jParams.put("mpError", tMob.mpError);
			} catch (Exception e) {
				
			}
			
			jContents.put("codeIdx", tMob.mpCode.codeIdx);
			jContents.put("codeName", tMob.mpCode.codeName);
			jContents.put("codeGroup", tMob.mpCode.codeGroup);
			jContents.put("codePicture", tMob.mpCode.codePicture);
			jContents.put("codeSign", tMob.mpCode.codeSign);
			jContents.put("codeType", tMob.mpCode.codeType);
			jContents.put("codeUri", tMob.mpCode.codeUri);
			// Unlike Add_Job, the code object is stored here as JSON text, a string nested inside
			// the parameter object.
			jParams.put("content", jContents.toString());
			
			mSenderObj.setParam(jParams.toString());			
		}
		catch(Exception e) {
			// Parsing Error
			e.printStackTrace();
		}
		
		System.out.println("### PARAM =>> " + jParams.toString());
		subAction = 9300;
		mSenderObj.setSubActionCode(subAction);
		
		communicate.throwRequestData(mSenderObj, 0, fileDownFlag);

	}

	@Override
	public void Del_Job(Object obj) {
		
		// obj must be a listpage; its pick_itemIDX is serialized by makeJsonParameter and sent
		// with the selected workIndex.
		mSenderObj.init();
		
		int tmpWorkIndex = 0;
		if (magnetMain != null) {
			tmpWorkIndex = magnetMain.getSelectedWorkInfo().workIndex;
		}
		
		webcomm communicate = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext(), actionKind);
		
		String url = constraints.SERVICEURL.SURVEYDEL_URL;
		mSenderObj.setUrlMsg(url);
		
		JSONObject jParams = new JSONObject();
		try {
			jParams.put("workIndex", tmpWorkIndex);
			jParams.put("pick_itemIDX", ((listpage)obj).makeJsonParameter(((listpage)obj).pick_itemIDX));
			
			mSenderObj.setParam(jParams.toString());	
		}
		catch(Exception e) {
			// Parsing Error
			e.printStackTrace();
		}
		
		System.out.println("### PARAM =>> " + jParams.toString());
		// 9200 selects the delete-reply branch, which handles the result like add and modify.
		subAction = 9200;
		mSenderObj.setSubActionCode(subAction);
		
		communicate.throwRequestData(mSenderObj, 0, fileDownFlag);

	}

	@Override
	public int initialize() {
		return 0;
	}
	
	/**
	 * obj must be a listpage supplying the paging values; with workIndex 7, startPage 1 and
	 * itemCount 20 the parameter holds workIndex 7, startPage 1 and itemCount 20, in no fixed key
	 * order.
	 */
	@Override
	public void Get_JobList(Object obj) {
		mSenderObj.init();
		
		int tmpWorkIndex = 0;
		if (magnetMain != null) {
			tmpWorkIndex = magnetMain.getSelectedWorkInfo().workIndex;
		}
		
		webcomm communicate = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext(), actionKind);
		
		String url = constraints.SERVICEURL.SURVEYLIST_URL;
		mSenderObj.setUrlMsg(url);
		
		JSONObject jParams = new JSONObject();
		try {
			jParams.put("workIndex", tmpWorkIndex);
			jParams.put("startPage", ((listpage)obj).startPage);
			jParams.put("itemCount", ((listpage)obj).itemCount);
			
			mSenderObj.setParam(jParams.toString());	
		}
		catch(Exception e) {
			// Parsing Error
			e.printStackTrace();
		}
		
		System.out.println("### PARAM =>> " + jParams.toString());
		// 9000 selects the decoder that rebuilds suDesign from the reply's listcontent array.
		subAction = 9000;
		mSenderObj.setSubActionCode(subAction);
		
		communicate.throwRequestData(mSenderObj, 0, fileDownFlag);
	}
	
	/**
	 * Sends the same parameters as Del_Job but with code 9400; that reply is decoded point by
	 * point onto mSenderObj and does not touch suDesign.
	 */
	@Override
	public void Get_Job(Object obj) {
		mSenderObj.init();
		
		int tmpWorkIndex = 0;
		if (magnetMain != null) {
			tmpWorkIndex = magnetMain.getSelectedWorkInfo().workIndex;
		}
		
		webcomm communicate = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext(), actionKind);
		
		String url = constraints.SERVICEURL.SURVEYGET_URL;
		mSenderObj.setUrlMsg(url);
		
		JSONObject jParams = new JSONObject();
		try {
			jParams.put("workIndex", tmpWorkIndex);						
			jParams.put("pick_itemIDX", ((listpage)obj).makeJsonParameter(((listpage)obj).pick_itemIDX));			
			mSenderObj.setParam(jParams.toString());	
		}
		catch(Exception e) {
			// Parsing Error
			e.printStackTrace();
		}
		
		System.out.println("### PARAM =>> " + jParams.toString());
		subAction = 9400;
		mSenderObj.setSubActionCode(subAction);
		
		communicate.throwRequestData(mSenderObj, 0, fileDownFlag);
	}

	@Override
	public void Save_Job(Object obj) {
		// obj must be a listpage; the request uses the three-argument webcomm constructor, so
		// actionKind is not passed.
		listpage tDown = (listpage)obj;
		mSenderObj.init();
		
		webcomm communicate = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());		
		String url = constraints.SERVICEURL.FILEADD_URL;
		mSenderObj.setUrlMsg(url);
		
		// fileDownFlag is 1 only for this request and is cleared again once it has been sent.
		fileDownFlag = 1;
		JSONObject jParams = new JSONObject();
		
		try {
			// The work index comes from the listpage field workIdx, not from magnetMain, and is
			// sent under the key "workIdx".
			jParams.put("workIdx", tDown.workIdx);
			jParams.put("userId", tDown.userId);
			jParams.put("pick_fileName", tDown.makeJsonParameter(tDown.pick_fileName));
			jParams.put("pick_fileType", tDown.pick_fileType);
			mSenderObj.setParam(jParams.toString());	
		}
		catch(Exception e) {
			// Parsing Error
			e.printStackTrace();
		}
		
		System.out.println("### PARAM =>> " + jParams.toString());
		// ariseGenEvent has no branch for 12100, so when this request finishes only the listener
		// is notified and mSenderObj gets no return or error codes from the switch.
		subAction = 12100;
		mSenderObj.setSubActionCode(subAction);

		// The file name and download directory travel on the sender object alongside the JSON
		// parameter.
		mSenderObj.setpFile(tDown.pick_fileName);
		mSenderObj.setpDownDir(tDown.pick_downDir);
		
		communicate.throwRequestData(mSenderObj, 0, fileDownFlag);
		fileDownFlag = 0;
	}
	
	@Override
	public void ariseGenEvent(senderObject msg, String eveMsg, int eveCode) {
		int returncode = 0;
		int returnErrcode = 0;
		// event Code Series 
		switch (eveCode) {
		case 10100 :
			// request start
			if(mListener != null) mListener.ariseGenEvent(mSenderObj, " ### SURVEY MEASURE START", 10100);
			
			break;
		case 10200 :
			// request in progress
			if(mListener != null) mListener.ariseGenEvent(mSenderObj, " ### SURVEY MEASURE DOING", 10200);
			break;
		case 10300 :
			msg.getProcess();
			
			// progress update
			if(mListener != null) mListener.ariseGenEvent(mSenderObj, " ### SURVEY MEASURE UPDATE", 10300);
			break;
		case 10400 :
			// request finished
			
			// Communication RetObject 회신....
			
			String rString  = msg.getRetMessage();
			int subAction = msg.getSubActionCode();
			JSONParser parser = new JSONParser();
			JSONObject json;
			
			switch (subAction) {
			case 9000:
				// suDesign.init() runs before the reply is checked, so it also happens for empty
				// replies and replies that fail to parse.
				suDesign.init();
				returncode = 1;
				returnErrcode = 5110;
				try{
					// An empty reply is reported with error code 5120 and a null return object; a
					// reply whose "ret" is not 1 gets 5110, as does a reply that fails to parse;
					// 5140 is set only when parsing reaches the end.
					if(rString.equals("")) {
						returnErrcode = 5120;
						mSenderObj.setRetObject(null);		
						magnetLog.i(" ### Return String is NULL");
					}
					else {
						json = (JSONObject) parser.parse(rString);
						returncode = Integer.parseInt( json.get("ret").toString());
						
						if(returncode == 1)
						{
							SimpleDateFormat dtFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

							// Each element of listcontent becomes one measurepoint; if a required
							// key is missing, get() returns null and toString throws, which jumps
							// to the outer catch, so later points are dropped, points already
							// added stay in suDesign, and the error code stays 5110.
							Iterator iterD = ((JSONArray)json.get("listcontent")).iterator();
							while(iterD.hasNext())
							{	
								measurepoint tMob = new measurepoint();
								JSONObject mainKeys = (JSONObject) iterD.next();
								
								String ss = mainKeys.toString();
								
								//mp정보===================================================
								tMob.mpIdx = Integer.parseInt( mainKeys.get("mpIdx").toString());
								tMob.mpName = mainKeys.get("mpName").toString();
								tMob.mpType = Integer.parseInt( mainKeys.get("mpType").toString());
								tMob.mpX = Double.parseDouble( mainKeys.get("mpX").toString());
								tMob.mpY = Double.parseDouble( mainKeys.get("mpY").toString());
								tMob.mpZ = Double.parseDouble( mainKeys.get("mpZ").toString());
								
								tMob.mpLatOne = Double.parseDouble( mainKeys.get("mpLatOne").toString());
								tMob.mpLonOne = Double.parseDouble( mainKeys.get("mpLonOne").toString());
								tMob.mpHeightOne = Double.parseDouble( mainKeys.get("mpHeightOne").toString());
								// The "Three" latitude, longitude and height values are kept as
								// strings and not parsed as numbers.
								tMob.mpLonThree = mainKeys.get("mpLonThree").toString();
								tMob.mpLatThree = mainKeys.get("mpLatThree").toString();
								tMob.mpHeightThree = mainKeys.get("mpHeightThree").toString();
								
								tMob.geoid_H = Double.parseDouble( mainKeys.get("geoid_H").toString());
								tMob.mpAnttenaHeight = Double.parseDouble( mainKeys.get("mpAnttenaHeight").toString());
								tMob.mpPdop = Double.parseDouble( mainKeys.get("mpPdop").toString());
								tMob.mpRmsH = Double.parseDouble( mainKeys.get("mpRmsH").toString());
								tMob.mpRmsV = Double.parseDouble( mainKeys.get("mpRmsV").toString());
								tMob.mpRegDate = dtFormat.parse(mainKeys.get("mpRegDate").toString());
								tMob.mpRepeat = Double.parseDouble( mainKeys.get("mpRepeat").toString());
								tMob.mpMemo = mainKeys.get("mpMemo").toString();
								tMob.planSurveyPointIndex = Integer.parseInt( mainKeys.get("planmpIdx").toString());
								tMob.prepoint_connect = Integer.parseInt( mainKeys.get("prepoint_connect").toString());
								tMob.samepoint_connect = Integer.parseInt( mainKeys.get("samepoint_connect").toString());
								
								
								// The outer try covers a missing mpHdop and the inner try covers
								// failures among the later fields; either way the values assigned
								// so far are kept and the point is still added.
								try {
									String temp = mainKeys.get("mpHdop").toString();
									try {
										tMob.mpHdop = Double.parseDouble(temp);
										tMob.mpVdop = Double.parseDouble( mainKeys.get("mpVdop").toString());
										tMob.mpSolution =Integer.parseInt( mainKeys.get("mpSolution").toString());
										tMob.mpEndDate = dtFormat.parse(mainKeys.get("mpEndDate").toString());
										tMob.mpSatGpsNum = Integer.parseInt( mainKeys.get("mpSatGpsNum").toString());
										tMob.mpSatGlonassNum = Integer.parseInt( mainKeys.get("mpSatGlonassNum").toString());
										tMob.mpError = Integer.parseInt( mainKeys.get("mpError").toString());
									}
									catch(Exception e) {
										
									}									
								}
								catch(Exception e) {
									
								}
								
								//===================================================Map Code Object
								String content = mainKeys.get("content").toString();
								// "content" holds the code object as JSON text; an empty string
								// leaves mpCode unchanged.
								if(!content.equals("")) {
									JSONObject sJObj = (JSONObject) parser.parse(content);
									tMob.mpCode.codeIdx = Integer.parseInt(sJObj.get("codeIdx").toString());
									tMob.mpCode.codeName = sJObj.get("codeName").toString();
									tMob.mpCode.codeGroup = sJObj.get("codeGroup").toString();
									tMob.mpCode.codePicture = sJObj.get("codePicture").toString();
									tMob.mpCode.codeSign = sJObj.get("codeSign").toString();
									tMob.mpCode.codeType = Integer.parseInt(sJObj.get("codeType").toString());
									tMob.mpCode.codeUri = sJObj.get("codeUri").toString();
								}
								
								// The return object is overwritten for each point, so after the
								// loop it holds the last point; the full list is in suDesign.
								mSenderObj.setRetObject(tMob);	
								
								suDesign.add(tMob);								
							}
							// Reached only after every element has been decoded.
							returnErrcode = 5140;
						}
						else {
							returnErrcode = 5110;
							mSenderObj.setRetObject(null);
						}
					}
				}
				catch(Exception e) {
					e.printStackTrace();
				}					
				
				mSenderObj.setRetCode(returncode);
				mSenderObj.setErrCode(returnErrcode);
				
				// suey 세팅값 전달
				if (magnetMain != null) {
					magnetMain.getSelectedWorkInfo().surveyMeasure = suDesign;
				}
				
				break;
			case 9100:
				try{
					// An empty reply skips parsing and leaves returncode at 0, giving return code
					// 0 and error code 5110; a parse failure does the same unless "ret" was
					// already read.
					if(!rString.equals("")) {
						json = (JSONObject) parser.parse(rString);
						returncode = Integer.parseInt( json.get("ret").toString());
					}
				}
				catch(Exception e) {
					e.printStackTrace();
				}
				// For add, delete and modify the parsed "ret" value is passed on as the return code;
				// the error code is 5140 when "ret" is 1 and 5110 otherwise.
				mSenderObj.setRetCode(returncode);
				mSenderObj.setErrCode(returncode == 1 ? 5140 : 5110);
				break;
			case 9400:
				// Decodes like the list branch with three differences: planmpIdx, prepoint_connect
				// and samepoint_connect are optional here, mpPicUrl is read here only, and nothing
				// is added to suDesign.
				returnErrcode = 5110;
				try{
					if(!rString.equals("")) {
						json = (JSONObject) parser.parse(rString);
						
						if(Integer.parseInt( json.get("ret").toString()) == 1)
						{
							SimpleDateFormat dtFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

							Iterator iterD = ((JSONArray)json.get("listcontent")).iterator();
							while(iterD.hasNext())
							{	
								measurepoint tMob = new measurepoint();
								JSONObject mainKeys = (JSONObject) iterD.next();
								
								String ss = mainKeys.toString();
								
								//mp정보===================================================
								tMob.mpIdx = Integer.parseInt( mainKeys.get("mpIdx").toString());
								tMob.mpName = mainKeys.get("mpName").toString();
								tMob.mpType = Integer.parseInt( mainKeys.get("mpType").toString());
								tMob.mpX = Double.parseDouble( mainKeys.get("mpX").toString());
								tMob.mpY = Double.parseDouble( mainKeys.get("mpY").toString());
								tMob.mpZ = Double.parseDouble( mainKeys.get("mpZ").toString());
								
								tMob.mpLatOne = Double.parseDouble( mainKeys.get("mpLatOne").toString());
								tMob.mpLonOne = Double.parseDouble( mainKeys.get("mpLonOne").toString());
								tMob.mpHeightOne = Double.parseDouble( mainKeys.get("mpHeightOne").toString());
								tMob.mpLonThree = mainKeys.get("mpLonThree").toString();
								tMob.mpLatThree = mainKeys.get("mpLatThree").toString();
								tMob.mpHeightThree = mainKeys.get("mpHeightThree").toString();
								
								tMob.geoid_H = Double.parseDouble( mainKeys.get("geoid_H").toString());
								tMob.mpAnttenaHeight = Double.parseDouble( mainKeys.get("mpAnttenaHeight").toString());
								tMob.mpPdop = Double.parseDouble( mainKeys.get("mpPdop").toString());
								tMob.mpRmsH = Double.parseDouble( mainKeys.get("mpRmsH").toString());
								tMob.mpRmsV = Double.parseDouble( mainKeys.get("mpRmsV").toString());
								tMob.mpRegDate = dtFormat.parse(mainKeys.get("mpRegDate").toString());
								tMob.mpRepeat = Double.parseDouble( mainKeys.get("mpRepeat").toString());
								tMob.mpMemo = mainKeys.get("mpMemo").toString();
								if(mainKeys.containsKey("planmpIdx")) {
									tMob.planSurveyPointIndex = Integer.parseInt( mainKeys.get("planmpIdx").toString());
								}
								// A missing mpPicUrl only prints a stack trace; decoding of the
								// point continues.
								try {
									tMob.mpPicUrl = mainKeys.get("mpPicUrl").toString();
								}
								catch(Exception e) {
									e.printStackTrace();
								}
								if(mainKeys.containsKey("prepoint_connect")) {
									tMob.prepoint_connect = Integer.parseInt( mainKeys.get("prepoint_connect").toString());
								}
								if(mainKeys.containsKey("samepoint_connect")) {
									tMob.samepoint_connect = Integer.parseInt( mainKeys.get("samepoint_connect").toString());
								}
								
								try {
									tMob.mpHdop = Double.parseDouble( mainKeys.get("mpHdop").toString());
									tMob.mpVdop = Double.parseDouble( mainKeys.get("mpVdop").toString());
									tMob.mpSolution =Integer.parseInt( mainKeys.get("mpSolution").toString());
									tMob.mpEndDate = dtFormat.parse(mainKeys.get("mpEndDate").toString());
									tMob.mpSatGpsNum = Integer.parseInt( mainKeys.get("mpSatGpsNum").toString());
									tMob.mpSatGlonassNum = Integer.parseInt( mainKeys.get("mpSatGlonassNum").toString());
									tMob.mpError = Integer.parseInt( mainKeys.get("mpError").toString());
								}
								catch(Exception e) {
									
								}
								
								//===================================================Map Code Object
								String content = mainKeys.get("content").toString();
								if(!content.equals("")) {
									JSONObject sJObj = (JSONObject) parser.parse(content);
									tMob.mpCode.codeIdx = Integer.parseInt(sJObj.get("codeIdx").toString());
									tMob.mpCode.codeName = sJObj.get("codeName").toString();
									tMob.mpCode.codeGroup = sJObj.get("codeGroup").toString();
									tMob.mpCode.codePicture = sJObj.get("codePicture").toString();
									tMob.mpCode.codeSign = sJObj.get("codeSign").toString();
									tMob.mpCode.codeType = Integer.parseInt(sJObj.get("codeType").toString());
									tMob.mpCode.codeUri = sJObj.get("codeUri").toString();
								}
								
								// As in the list branch, only the last decoded point remains as
								// the return object.
								mSenderObj.setRetObject(tMob);	
							}
							returnErrcode = 5140;
						}
						else {
							returnErrcode = 5110;
							mSenderObj.setRetObject(null);
						}
					}
					else {
						returnErrcode = 5120;
						mSenderObj.setRetObject(null);		
						magnetLog.i(" ### Return String is NULL");
					}
				}
				catch(Exception e) {
					e.printStackTrace();
				}					
				
				// The return code is 1 for every 9400 reply; callers tell the outcome apart by the
				// error code: 5140 decoded, 5110 rejected or failed, 5120 empty.
				mSenderObj.setRetCode(1);
				mSenderObj.setErrCode(returnErrcode);
				break;
			// The delete reply is handled like add: an empty or unparsable reply leaves returncode
			// at 0, which maps to error code 5110.
			case 9200:
				try{
					if(!rString.equals("")) {
						json = (JSONObject) parser.parse(rString);
						returncode = Integer.parseInt( json.get("ret").toString());
					}
				}
				catch(Exception e) {
					e.printStackTrace();
				}
				mSenderObj.setRetCode(returncode);
				mSenderObj.setErrCode(returncode == 1 ? 5140 : 5110);
				break;
			// The modify reply uses the same "ret" to error-code mapping as add and delete.
			case 9300:
				try{
					if(!rString.equals("")) {
						json = (JSONObject) parser.parse(rString);
						returncode = Integer.parseInt( json.get("ret").toString());
					}
				}
				catch(Exception e) {
					e.printStackTrace();
				}
				mSenderObj.setRetCode(returncode);
				mSenderObj.setErrCode(returncode == 1 ? 5140 : 5110);
				break;			
			}
				
			// The listener is told after decoding, for every sub-action including codes with no
			// branch above, such as 12100.
			if(mListener != null) mListener.ariseGenEvent(mSenderObj, " ### SURVEY MEASURE FINISH", 10400);
			break;
		default :			
			break;
		}
	}

}
