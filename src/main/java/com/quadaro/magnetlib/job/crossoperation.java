/*
 * Sends cross-section survey result requests to a server and turns the JSON replies into
 * measurepoint objects for a registered listener. Each request method resets the shared
 * mSenderObj, builds a JSON parameter string from a listpage or a Vector of measurepoints, and
 * sets a sub-action code. It then hands the sender object to a webcomm that was built with this
 * object as its callback. webcomm reports back through ariseGenEvent, which on event 10400 decodes
 * the reply according to the sub-action code carried by the event object, writes results and codes
 * into mSenderObj and passes that object to the listener. Request methods and reply handling share
 * mSenderObj, crDesign and subAction.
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
 * Acts both as the job interface callers use to start requests and as the listener that webcomm
 * calls back with progress and reply events.
 */
@SuppressWarnings("unchecked")
public class crossoperation extends MagException implements magnetListner, communicate {
	
	
	/**
	 * Rebuilt on every 10400 event from the reply's selected survey point index; list replies fill
	 * it with parsed points, and an 11500 reply stores it into the selected work's surveyCross
	 * map.
	 */
	cross crDesign = null;
	/**
	 * Supplies user info, activity context and the selected work; most request methods dereference
	 * it to build their webcomm before any null check, so they need a non-null main.
	 */
	magnetLibMain magnetMain = null;
	
	/**
	 * Sub-action code of the most recent request; ariseGenEvent decodes replies by the code on the
	 * event object, not by this field.
	 */
	int subAction = 0;
	/**
	 * Passed to every throwRequestData call; it is 0 except while Save_Job is sending, which
	 * raises it to 1.
	 */
	int fileDownFlag = 0;
	
	KISA_HIGHT_ECB userEnc = null;
	/**
	 * Passed to webcomm by every request method except Save_Job, which uses the constructor
	 * without an action kind.
	 */
	int actionKind = 30;
	
	/**
	 * Receives forwarded events; while it is null, events are handled but nothing is passed on.
	 */
	protected magnetListner mListener = null;
	/**
	 * Single carrier for request data and parsed results; the listener receives this object rather
	 * than the event object webcomm passes in.
	 */
	protected senderObject mSenderObj = null;

	/**
	 * A null main leaves magnetMain null; the sender object is created once here and reused by
	 * every request.
	 */
	public crossoperation(magnetLibMain main)  {
		userEnc = new KISA_HIGHT_ECB();
		if(main==null) {
		} else {
			magnetMain = main;
		}
		mSenderObj = new senderObject();
	}
	
	//initialize
	@Override
	public int initialize() {
		// No setup is done; returns 0.
		return 0;
	}

	/**
	 * A null observer only prints an error and keeps whatever listener was set before.
	 */
	public void setEventListener(magnetListner observer) {
		if(observer==null) {
			System.out.println(" ### ERROR - LISTNER 생성자 오류 !!!!!");
		} else {
			mListener = observer;
		}
	}
	

	/**
	 * Requests one cross result for the selected work; dataObj must be a listpage, and the reply
	 * is decoded under sub-action 11900.
	 */
	@Override
	public void Get_Job(Object dataObj) {
		
		mSenderObj.init();
		webcomm lConn = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext(), actionKind);
		String urlMsg = constraints.SERVICEURL.CROSSGET_URL;
		mSenderObj.setUrlMsg(urlMsg);

		int lworkIdx = 0;
		if(magnetMain == null){
		} else {
			lworkIdx = magnetMain.getSelectedWorkInfo().workIndex;
		}

		JSONObject obj = new JSONObject();
		try
        {
			obj.put("workIndex", lworkIdx);
			obj.put("pick_SurveyPointIndex", ((listpage)dataObj).pick_SurveyPointIndex);
			// The converted item list is stored as a string value, so it travels as a JSON string
			// inside the parameter object, not as a nested array.
			String itemIDXString = ((listpage)dataObj).makeJsonParameter(((listpage)dataObj).pick_itemIDX);
			obj.put("pick_itemIDX", itemIDXString);
			
			// If a cast or put above throws, setParam is skipped but the request below is still
			// sent.
			mSenderObj.setParam(obj.toString());
        }
		catch(Exception e) {
            e.printStackTrace();
        }

		System.out.println("### PARAM =>> " + obj.toString());
		
		subAction = 11900;
		mSenderObj.setSubActionCode(subAction);
		lConn.throwRequestData(mSenderObj, 0, fileDownFlag);
	}


	// 횡단 측량 성과 목록
	@Override
	public void Get_JobList(Object dataObj) {
		mSenderObj.init();
		webcomm lConn = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext(), actionKind);
		String urlMsg = constraints.SERVICEURL.CROSSLIST_URL;
		mSenderObj.setUrlMsg(urlMsg);

		int lworkIdx = 0;
		if(magnetMain != null){
			if(((listpage)dataObj).pick_SurveyKind == 40){
				lworkIdx = ((listpage)dataObj).crossStakeoutWorkIndex;
			}else {
				lworkIdx = magnetMain.getSelectedWorkInfo().workIndex;
			}
		}

		JSONObject obj = new JSONObject();
		try {
			obj.put("workIndex", lworkIdx);
			obj.put("pick_SurveyPointIndex", ((listpage)dataObj).pick_SurveyPointIndex);
			mSenderObj.setParam(obj.toString());
		}
		catch(Exception e) {
            e.printStackTrace();
        }

		// Travels with the request so the reply handler can build crDesign for this survey point.
		mSenderObj.setSelectSurveyPointIndex(((listpage)dataObj).pick_SurveyPointIndex);

		System.out.println("### PARAM =>> " + obj.toString());
		if(((listpage)dataObj).pick_SurveyKind == 40){
			subAction = 14100;
		} else {
			subAction = 11500;
		}

		mSenderObj.setSubActionCode(subAction);
		lConn.throwRequestData(mSenderObj, 0, fileDownFlag);
	}
	// 측량 성과 정보 저장

	@Override
	public void Add_Job(Object dataObj) {
		
		mSenderObj.init();
		System.out.println("### IMPORTANT ### --  DON'T USE THIS FUNCTION ");
		
	}


	// 측량 성과 정보 저장(서버저장)
	public void Add_Job(Object obj, Object dataObj) {
		mSenderObj.init();
		webcomm lConn = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext(), actionKind);
		
		String urlMsg = constraints.SERVICEURL.CROSSADD_URL;
		mSenderObj.setUrlMsg(urlMsg);
		
		int lworkIdx = 0;
		if(magnetMain == null){	
		} else {
			lworkIdx = magnetMain.getSelectedWorkInfo().workIndex;
		}
		// DATE 를 문자열로 변환하기 위함.
		SimpleDateFormat recvDateForm = new SimpleDateFormat ( "yyyy-MM-dd HH:mm:ss" );
		
		String params = null;
		JSONArray lists = new JSONArray();
		JSONObject list = new JSONObject();
		JSONObject obj2 = null;
		try {
			// An empty Vector still sends {"listcontent":[]}.
			for(int i=0; i<((Vector) obj).size(); i++) {
				obj2 = new JSONObject();
				JSONObject code = new JSONObject();
				measurepoint mp = (measurepoint)((Vector) obj).elementAt(i);
				
				if(((listpage)dataObj).pick_SurveyKind == 40){
					// Stakeout saves take the work index from the listpage for each point instead
					// of the selected work.
					obj2.put("workIndex", ((listpage)dataObj).crossStakeoutWorkIndex);
				}else {
					obj2.put("workIndex", lworkIdx);
				}

				obj2.put("pick_SurveyPointIndex", ((listpage)dataObj).pick_SurveyPointIndex);
				obj2.put("mpName", mp.mpName);
				obj2.put("mpType", mp.mpType);
				obj2.put("mpX", mp.mpX);
				obj2.put("mpY", mp.mpY);
				obj2.put("mpZ", mp.mpZ);
				obj2.put("mpLatOne", mp.mpLatOne);
				obj2.put("mpLonOne", mp.mpLonOne);
				obj2.put("mpHeightOne", mp.mpHeightOne);
				obj2.put("mpLatThree", mp.mpLatThree);
				obj2.put("mpLonThree", mp.mpLonThree);
				obj2.put("mpHeightThree", mp.mpHeightThree);
				obj2.put("geoid_H", mp.geoid_H);
				obj2.put("mpAnttenaHeight", mp.mpAnttenaHeight);
				obj2.put("mpPdop", mp.mpPdop);
				obj2.put("mpRmsH", mp.mpRmsH);
				obj2.put("mpRmsV", mp.mpRmsV);
				obj2.put("mpRegDate", recvDateForm.format(mp.mpRegDate));

				obj2.put("mpRepeat", mp.mpRepeat);
				obj2.put("mpMemo", mp.mpMemo);
				obj2.put("planmpIdx", mp.getPlanSurveyPointIndex());

				// A failure here drops the optional fields after the failing one but keeps the
				// point in the list.
				try{
					obj2.put("mpHdop", mp.mpHdop);
					obj2.put("mpVdop", mp.mpVdop);
					obj2.put("mpSolution", mp.mpSolution);
					obj2.put("mpEndDate", recvDateForm.format(mp.mpEndDate));
					obj2.put("mpSatGpsNum", mp.mpSatGpsNum);
					obj2.put("mpSatGlonassNum", mp.mpSatGlonassNum);
					obj2.put("mpError", mp.mpError);
				}catch(Exception e){

				}

				code.put("codeIdx", mp.mpCode.codeIdx);
				code.put("codeName", mp.mpCode.codeName);
				code.put("codeGroup", mp.mpCode.codeGroup);
				code.put("codePicture", mp.mpCode.codePicture);
				code.put("codeSign", mp.mpCode.codeSign);
				code.put("codeType", mp.mpCode.codeType);
				code.put("codeUri", mp.mpCode.codeUri);
				
				// Stored as a nested object here, while Mod_Job stores it as a string; the reply
				// parser calls toString and re-parses content, which accepts both shapes.
				obj2.put("content", code);

				lists.add(obj2);
			}
			
			list.put("listcontent", lists);
			
			params = list.toString();

			mSenderObj.setParam(params);
		}
		catch(Exception e) {
            e.printStackTrace();
        }
		
		mSenderObj.setSelectSurveyPointIndex(((listpage)dataObj).pick_SurveyPointIndex);

		// Logs only the last point's object, or "null" when the Vector was empty.
		System.out.println("### PARAM =>> " + String.valueOf(obj2));
		
		// 14200 has no case in ariseGenEvent, so its reply only produces the finish event with
		// mSenderObj untouched by parsing.
		if(((listpage)dataObj).pick_SurveyKind == 40) {
			subAction = 14200;
		} else {
			subAction = 11600;
		}
		mSenderObj.setSubActionCode(subAction);
		lConn.throwRequestData(mSenderObj, 0, fileDownFlag);
	}

	/**
	 * Prints a warning only; unlike the one-argument Add_Job it does not reset the sender object.
	 */
	@Override
	public void Mod_Job(Object dataObj) {
		System.out.println("### IMPORTANT ### --  DON'T USE THIS FUNCTION ");
	}


	// 측량 성과 정보 수정(서버저장)
	public void Mod_Job(Object obj, Object dataObj) {
		
		mSenderObj.init();
		webcomm lConn = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext(), actionKind);
		measurepoint mp = (measurepoint)((Vector) obj).elementAt(0);
		
		String urlMsg = constraints.SERVICEURL.CROSSMOD_URL;
		mSenderObj.setUrlMsg(urlMsg);
		
		int lworkIdx = 0;
		if(magnetMain == null){
		} else {
			lworkIdx = magnetMain.getSelectedWorkInfo().workIndex;
		}
		// DATE 를 문자열로 변환하기 위함.
		SimpleDateFormat recvDateForm = new SimpleDateFormat ( "yyyy-MM-dd HH:mm:ss" );
		
		JSONObject obj2 = new JSONObject();
		JSONObject code = new JSONObject();
		try
        {
			obj2.put("workIndex", lworkIdx);
			obj2.put("pick_SurveyPointIndex", ((listpage)dataObj).pick_SurveyPointIndex);

			// Carries the point's own index, which Add_Job does not send.
			obj2.put("mpIdx", mp.getPointIndex());
			obj2.put("mpName", mp.mpName);
			obj2.put("mpType", mp.mpType);
			obj2.put("mpX", mp.mpX);
			obj2.put("mpY", mp.mpY);
			obj2.put("mpZ", mp.mpZ);
			obj2.put("mpLatOne", mp.mpLatOne);
			obj2.put("mpLonOne", mp.mpLonOne);
			obj2.put("mpHeightOne", mp.mpHeightOne);
			obj2.put("mpLatThree", mp.mpLatThree);
			obj2.put("mpLonThree", mp.mpLonThree);
			obj2.put("mpHeightThree", mp.mpHeightThree);
			obj2.put("geoid_H", mp.geoid_H);
			obj2.put("mpAnttenaHeight", mp.mpAnttenaHeight);
			obj2.put("mpPdop", mp.mpPdop);
			obj2.put("mpRmsH", mp.mpRmsH);
			obj2.put("mpRmsV", mp.mpRmsV);
			obj2.put("mpRegDate", recvDateForm.format(mp.mpRegDate));

			obj2.put("mpRepeat", mp.mpRepeat);
			obj2.put("mpMemo", mp.mpMemo);
			obj2.put("planmpIdx", mp.getPlanSurveyPointIndex());

			try{
				obj2.put("mpHdop", mp.mpHdop);
				obj2.put("mpVdop", mp.mpVdop);
				obj2.put("mpSolution", mp.mpSolution);
				obj2.put("mpEndDate", recvDateForm.format(mp.mpEndDate));
				obj2.put("mpSatGpsNum", mp.mpSatGpsNum);
				obj2.put("mpSatGlonassNum", mp.mpSatGlonassNum);
				obj2.put("mpError", mp.mpError);
			}catch(Exception e){

			}

			code.put("codeIdx", mp.mpCode.codeIdx);
			code.put("codeName", mp.mpCode.codeName);
			code.put("codeGroup", mp.mpCode.codeGroup);
			code.put("codePicture", mp.mpCode.codePicture);
			code.put("codeSign", mp.mpCode.codeSign);
			code.put("codeType", mp.mpCode.codeType);
			code.put("codeUri", mp.mpCode.codeUri);
			
			// Content goes out as a JSON string rather than a nested object.
			obj2.put("content", code.toString());
			
			mSenderObj.setParam(obj2.toString());
        }
		catch(Exception e) {
            e.printStackTrace();
        }
		
		mSenderObj.setSelectSurveyPointIndex(((listpage)dataObj).pick_SurveyPointIndex);

		System.out.println("### PARAM =>> " + obj2.toString());
		subAction = 11800;
		mSenderObj.setSubActionCode(subAction);
		lConn.throwRequestData(mSenderObj, 0, fileDownFlag);
	}

	
	
	/**
	 * Requests deletion of the items listed in pick_itemIDX for one survey point, under sub-action
	 * 11700.
	 */
	@Override
	public void Del_Job(Object dataObj) {
		
		mSenderObj.init();
		webcomm lConn = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext(), actionKind);
		String urlMsg = constraints.SERVICEURL.CROSSDEL_URL;
		mSenderObj.setUrlMsg(urlMsg);
		
		int lworkIdx = 0;
		if(magnetMain == null){
		} else {
			lworkIdx = magnetMain.getSelectedWorkInfo().workIndex;
		}

		JSONObject obj = new JSONObject();
		String itemIDXString = "";
		try
        {
			obj.put("workIndex", lworkIdx);
			obj.put("pick_SurveyPointIndex", ((listpage)dataObj).pick_SurveyPointIndex);
			// As in Get_Job, the converted item list is put as a string value.
			itemIDXString = ((listpage)dataObj).makeJsonParameter(((listpage)dataObj).pick_itemIDX);
			obj.put("pick_itemIDX", itemIDXString);
			
			mSenderObj.setParam(obj.toString());
        }
		catch(Exception e) {
            e.printStackTrace();
        }
		
		mSenderObj.setSelectSurveyPointIndex(lworkIdx);

		System.out.println("### PARAM =>> " + obj.toString());
		subAction = 11700;
		mSenderObj.setSubActionCode(subAction);
		lConn.throwRequestData(mSenderObj, 0, fileDownFlag);
		
	}

	
	/**
	 * Does nothing.
	 */
	@Override
	public void View_Job(Object frame) {
	}

	
	/**
	 * Always returns false without side effects.
	 */
	@Override
	public boolean Select_Job(Object dataObj) {
		return false;
	}
	
	

	/**
	 * Sends a file request built from the listpage's own work index and user id rather than the
	 * selected work; magnetMain is still needed for the connection.
	 */
	@Override
	public void Save_Job(Object dataObj) {
		
		
		listpage lpage = (listpage)dataObj;	

		mSenderObj.init();
		webcomm lConn = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());
		
		String urlMsg = constraints.SERVICEURL.FILEADD_URL;
		mSenderObj.setUrlMsg(urlMsg);


		// Raised only for this call so the connection treats it as a file transfer; every other
		// request passes 0.
		fileDownFlag = 1;

		
		int lworkIdx = lpage.workIdx;
		String luserId = lpage.userId;

		JSONObject obj = new JSONObject();
		String itemIDXString = "";
		try
        {
			obj.put("workIdx", lworkIdx);
			obj.put("userId", luserId);
			itemIDXString = lpage.makeJsonParameter(lpage.pick_fileName);
			obj.put("pick_fileName", itemIDXString);
			obj.put("pick_fileType", lpage.pick_fileType);
			
			mSenderObj.setParam(obj.toString());
        }
		catch(Exception e) {
            e.printStackTrace();
        }

		System.out.println("### PARAM =>> " + obj.toString());
		
		subAction = 12100;
		mSenderObj.setSubActionCode(subAction);
		// The file names and target directory go on the sender object itself, alongside the JSON
		// parameter.
		mSenderObj.setpFile(lpage.pick_fileName);
		mSenderObj.setpDownDir(lpage.pick_downDir);
		lConn.throwRequestData(mSenderObj, 0, fileDownFlag);
		// Restored only when throwRequestData returns normally.
		fileDownFlag = 0;
		
	}
	


	/**
	 * Codes 10100 to 10300 are passed on with a fixed tag, 10400 decodes the reply according to
	 * the event's sub-action before notifying the listener, and any other code is ignored.
	 */
	@Override
	public void ariseGenEvent(senderObject eventObj, String tag, int eventCode) {
		switch(eventCode) {
		case 10100:				
			if(mListener == null){	
			} else {
				mListener.ariseGenEvent(mSenderObj, " ### CURRENT MEASURE START", eventCode);
			}
			break;
		case 10200:					
			if(mListener == null){	
			} else {
				mListener.ariseGenEvent(mSenderObj, " ### CROSS MEASURE DOING", eventCode);
			}
			break;
		case 10300:					
			// The process value is read but not kept.
			eventObj.getProcess();
			if(mListener == null){	
			} else {
				mListener.ariseGenEvent(mSenderObj, " ### CROSS MEASURE UPDATE", eventCode);
			}
			break;
		case 10400:				
			//### 결과메시지 가져오기
			String retMsg = eventObj.getRetMessage();
			//### 파싱 클래스 객체 생성
			crDesign = new cross(eventObj.getSelectSurveyPointIndex());
			
			int checkRet = -1;	//처리결과값
			int checkErr = 0;	//오류코드
			// Uses the code stored on the event object, so each reply is decoded as the request
			// that produced it, even if other requests were sent since.
			switch(eventObj.getSubActionCode()) {
				case 11900:				
				{
					// 단일 조회: 결과 목록은 crDesign 에 담지 않는다.
					JSONParser jsonParse = new JSONParser();
					try
					{
						// An empty reply sets errCode 5120 with a null result object; a reply
						// whose ret is not 1 sets 5110.
						if(!retMsg.equals(""))
					    {
							// Malformed JSON or a missing "ret" throws and lands in the catch,
							// which sets errCode 5140 like a success.
							JSONObject retLists = (JSONObject)jsonParse.parse(retMsg);
							//처리결과가져오기
							checkRet = Integer.parseInt(retLists.get("ret").toString());
							if(checkRet==1) {

								// 클라이언트 날짜 형식에 맞춰 파싱.
								SimpleDateFormat clientDateFmt = new SimpleDateFormat ( "yyyy-MM-dd HH:mm:ss" );
								
								JSONArray nodeList = (JSONArray)retLists.get("listcontent");
								
								Iterator<JSONObject> iterator = nodeList.iterator();
								
								while (iterator.hasNext()) {
									measurepoint lmp = new measurepoint();
									
									JSONObject DesignData = iterator.next();
									DesignData.toString();
									
									// These keys are required: one missing key throws and stops
									// parsing of the whole reply, keeping the points set before
									// it.
									lmp.mpIdx = Integer.parseInt(DesignData.get("mpIdx").toString());
									lmp.mpName = DesignData.get("mpName").toString();
									lmp.mpType = Integer.parseInt(DesignData.get("mpType").toString());
									lmp.mpX = Double.parseDouble(DesignData.get("mpX").toString());
									lmp.mpY = Double.parseDouble(DesignData.get("mpY").toString());
									lmp.mpZ = Double.parseDouble(DesignData.get("mpZ").toString());
									lmp.mpLatOne = Double.parseDouble(DesignData.get("mpLatOne").toString());
									lmp.mpLonOne = Double.parseDouble(DesignData.get("mpLonOne").toString());
									lmp.mpHeightOne = Double.parseDouble(DesignData.get("mpHeightOne").toString());
									lmp.mpLonThree = DesignData.get("mpLonThree").toString();
									lmp.mpLatThree = DesignData.get("mpLatThree").toString();
									lmp.mpHeightThree = DesignData.get("mpHeightThree").toString();
									lmp.geoid_H = Double.parseDouble(DesignData.get("geoid_H").toString());
									lmp.mpAnttenaHeight = Double.parseDouble(DesignData.get("mpAnttenaHeight").toString());
									lmp.mpPdop = Double.parseDouble(DesignData.get("mpPdop").toString());
									lmp.mpRmsH = Double.parseDouble(DesignData.get("mpRmsH").toString());
									lmp.mpRmsV = Double.parseDouble(DesignData.get("mpRmsV").toString());
									lmp.mpRegDate = clientDateFmt.parse(DesignData.get("mpRegDate").toString());
									lmp.mpRepeat = Double.parseDouble(DesignData.get("mpRepeat").toString());
									lmp.mpMemo = DesignData.get("mpMemo").toString();

									// Optional; when absent, the point keeps its default plan
									// index.
									if(DesignData.containsKey("planmpIdx")){
										lmp.planSurveyPointIndex = Integer.parseInt(DesignData.get("planmpIdx").toString());
									}

									// Only this single-fetch case reads the picture URL; the list
									// case does not.
									try {
										lmp.mpPicUrl = DesignData.get("mpPicUrl").toString();
									} catch (Exception e) {
										e.printStackTrace();
									}

									// A failure here leaves the later optional fields unset but
									// keeps the point.
									try{
										lmp.mpHdop = Double.parseDouble(DesignData.get("mpHdop").toString());
										lmp.mpVdop = Double.parseDouble(DesignData.get("mpVdop").toString());
										lmp.mpSolution = Integer.parseInt(DesignData.get("mpSolution").toString());
										lmp.mpEndDate = clientDateFmt.parse(DesignData.get("mpEndDate").toString());
										lmp.mpSatGpsNum = Integer.parseInt(DesignData.get("mpSatGpsNum").toString());
										lmp.mpSatGlonassNum = Integer.parseInt(DesignData.get("mpSatGlonassNum").toString());
									}catch(Exception e){
										e.printStackTrace();
									}
									
									
									// The content key is required; an empty string leaves the
									// point's code untouched, and any other value is parsed as a
									// second JSON object.
									String datacode = DesignData.get("content").toString();
									if(datacode.equals(""))
						            {
						                
						            } else {
										JSONObject dataCodeObj = (JSONObject)jsonParse.parse(datacode);
										lmp.mpCode.codeIdx = Integer.parseInt(dataCodeObj.get("codeIdx").toString());
										lmp.mpCode.codeName = dataCodeObj.get("codeName").toString();
										lmp.mpCode.codeGroup = dataCodeObj.get("codeGroup").toString();
										lmp.mpCode.codePicture = dataCodeObj.get("codePicture").toString();
										lmp.mpCode.codeSign = dataCodeObj.get("codeSign").toString();
										lmp.mpCode.codeType = Integer.parseInt(dataCodeObj.get("codeType").toString());
										lmp.mpCode.codeUri = dataCodeObj.get("codeUri").toString();
						            }
									// Called once per parsed point, in reply order.
									mSenderObj.setRetObject(lmp);
									
								}
								checkErr = 5140;
								
						    }
							else {
								mSenderObj.setRetObject(null);
								checkErr = 5110;
						    }
							
					    }
					    else
					    {
							mSenderObj.setRetObject(null);
					        magnetLog.i(" ### Return String is NULL");
							checkErr = 5120;
					    }
					}
					catch(Exception eParse)
					{
						eParse.printStackTrace();
						checkErr = 5140;
					}
					
					// The return code is 1 for every outcome of this case; only errCode tells
					// success (5140) from server rejection (5110) or an empty reply (5120).
					mSenderObj.setRetCode(1);
					mSenderObj.setErrCode(checkErr);
					
				}
				break;
				case 11600:				
				{
						
						// An empty or unreadable reply keeps 1, as the other operations' saves do.
						checkRet = 1;
						JSONParser jsonParse = new JSONParser();
						try
						{
							// A parse failure or missing "ret" leaves checkRet at 1.
							if(!retMsg.equals(""))
						    {
								JSONObject obj = (JSONObject)jsonParse.parse(retMsg);
								//처리결과가져오기
								checkRet = Integer.parseInt(obj.get("ret").toString());

							}
						}
						catch(Exception eParse)
						{
							eParse.printStackTrace();
						}
						
						
						// Overwritten on the next line: callers of 11600, 11700 and 11800 see
						// the server's ret, and 5110 when it is not 1.
						mSenderObj.setRetCode(eventObj.getRetCode());
						mSenderObj.setRetCode(checkRet);
						// For example, {"ret":0} yields retCode 0 with errCode 5110, while an
						// empty reply yields 1 with 5140.
						mSenderObj.setErrCode(checkRet == 1 ? 5140 : 5110);

					
				}
				break;
				// Same decoding as 11600: checkRet starts at 1 and is replaced by the server's
				// "ret" when one is readable.
				case 11700:			
				{
			
					checkRet = 1;
					JSONParser jsonParse = new JSONParser();
					try
					{
						if(!retMsg.equals(""))
					    {
							JSONObject obj = (JSONObject)jsonParse.parse(retMsg);
							//처리결과가져오기
							checkRet = Integer.parseInt(obj.get("ret").toString());
							
						}
					}
					catch(Exception eParse)
					{
						eParse.printStackTrace();
					}
					
					
					mSenderObj.setRetCode(eventObj.getRetCode());
					mSenderObj.setRetCode(checkRet);
					mSenderObj.setErrCode(checkRet == 1 ? 5140 : 5110);
					
				}
				break;
				// Same decoding as 11600 and 11700, for the modify request.
				case 11800:				
				{

					checkRet = 1;
					JSONParser jsonParse = new JSONParser();
					try
					{
						if(!retMsg.equals(""))
					    {
							JSONObject obj = (JSONObject)jsonParse.parse(retMsg);
							//처리결과가져오기
							checkRet = Integer.parseInt(obj.get("ret").toString());
						}
					}
					catch(Exception eParse)
					{
						eParse.printStackTrace();
					}
					
					
					mSenderObj.setRetCode(eventObj.getRetCode());
					mSenderObj.setRetCode(checkRet);
					mSenderObj.setErrCode(checkRet == 1 ? 5140 : 5110);
					
				}
				break;

				// Stakeout lists (14100) and ordinary lists (11500) share this parsing; only 11500
				// stores the result in surveyCross.
				case 14100:
				case 11500:
				{
					
					// Earlier results are cleared first so the sender object and crDesign hold
					// only this reply's points.
					mSenderObj.setRetObjectRemoveAll();
					crDesign.init();
					JSONParser jsonParse = new JSONParser();
					try
					{
						if(!retMsg.equals(""))
					    {
							JSONObject retLists = (JSONObject)jsonParse.parse(retMsg);
							//처리결과가져오기
							checkRet = Integer.parseInt(retLists.get("ret").toString());
							if(checkRet==1) {

								// 클라이언트 날짜 형식에 맞춰 파싱.
								SimpleDateFormat clientDateFmt = new SimpleDateFormat ( "yyyy-MM-dd HH:mm:ss" );
								
								JSONArray nodeList = (JSONArray)retLists.get("listcontent");
								
								Iterator<JSONObject> iterator = nodeList.iterator();
								
								while (iterator.hasNext()) {
									measurepoint lmp = new measurepoint();
									
									JSONObject DesignData = iterator.next();
									DesignData.toString();
									
									lmp.mpIdx = Integer.parseInt(DesignData.get("mpIdx").toString());
									lmp.mpName = DesignData.get("mpName").toString();
									lmp.mpType = Integer.parseInt(DesignData.get("mpType").toString());
									lmp.mpX = Double.parseDouble(DesignData.get("mpX").toString());
									lmp.mpY = Double.parseDouble(DesignData.get("mpY").toString());
									lmp.mpZ = Double.parseDouble(DesignData.get("mpZ").toString());
									lmp.mpLatOne = Double.parseDouble(DesignData.get("mpLatOne").toString());
									lmp.mpLonOne = Double.parseDouble(DesignData.get("mpLonOne").toString());
									lmp.mpHeightOne = Double.parseDouble(DesignData.get("mpHeightOne").toString());
									lmp.mpLonThree = DesignData.get("mpLonThree").toString();
									lmp.mpLatThree = DesignData.get("mpLatThree").toString();
									lmp.mpHeightThree = DesignData.get("mpHeightThree").toString();
									lmp.geoid_H = Double.parseDouble(DesignData.get("geoid_H").toString());
									lmp.mpAnttenaHeight = Double.parseDouble(DesignData.get("mpAnttenaHeight").toString());
									lmp.mpPdop = Double.parseDouble(DesignData.get("mpPdop").toString());
									lmp.mpRmsH = Double.parseDouble(DesignData.get("mpRmsH").toString());
									lmp.mpRmsV = Double.parseDouble(DesignData.get("mpRmsV").toString());
									lmp.mpRegDate = clientDateFmt.parse(DesignData.get("mpRegDate").toString());
									lmp.mpRepeat = Double.parseDouble(DesignData.get("mpRepeat").toString());
									lmp.mpMemo = DesignData.get("mpMemo").toString();


									if(DesignData.containsKey("planmpIdx")){
										lmp.planSurveyPointIndex = Integer.parseInt(DesignData.get("planmpIdx").toString());
									}

									try{
										lmp.mpHdop = Double.parseDouble(DesignData.get("mpHdop").toString());
										lmp.mpVdop = Double.parseDouble(DesignData.get("mpVdop").toString());
										lmp.mpSolution = Integer.parseInt(DesignData.get("mpSolution").toString());
										lmp.mpEndDate = clientDateFmt.parse(DesignData.get("mpEndDate").toString());
										lmp.mpSatGpsNum = Integer.parseInt(DesignData.get("mpSatGpsNum").toString());
										lmp.mpSatGlonassNum = Integer.parseInt(DesignData.get("mpSatGlonassNum").toString());
									}catch(Exception e){
										e.printStackTrace();
									}
									
									
									String datacode = DesignData.get("content").toString();
									if(datacode.equals(""))
						            {
						                
						            } else {
										JSONObject dataCodeObj = (JSONObject)jsonParse.parse(datacode);
										lmp.mpCode.codeIdx = Integer.parseInt(dataCodeObj.get("codeIdx").toString());
										lmp.mpCode.codeName = dataCodeObj.get("codeName").toString();
										lmp.mpCode.codeGroup = dataCodeObj.get("codeGroup").toString();
										lmp.mpCode.codePicture = dataCodeObj.get("codePicture").toString();
										lmp.mpCode.codeSign = dataCodeObj.get("codeSign").toString();
										lmp.mpCode.codeType = Integer.parseInt(dataCodeObj.get("codeType").toString());
										lmp.mpCode.codeUri = dataCodeObj.get("codeUri").toString();
						            }
									mSenderObj.setRetObject(lmp);
									// Each point goes both to the sender object for the listener
									// and to crDesign for storage.
									crDesign.add(lmp);
									
								}
								checkErr = 5140;
								
						    }
							else {
								mSenderObj.setRetObject(null);
								checkErr = 5110;
						    }
							
					    }
					    else
					    {
							mSenderObj.setRetObject(null);
					        magnetLog.i(" ### Return String is NULL");
							// Empty replies and parse failures report retCode 1, told apart by
							// errCode 5120 and 5140; only a server ret other than 1 reaches the
							// listener as that ret, with 5110.
							checkRet = 1;
							checkErr = 5120;
					    }
					}
					catch(Exception eParse)
					{
						eParse.printStackTrace();
						checkRet = 1;
						checkErr = 5140;
					}
					
					// The event's message is copied so the listener sees it on mSenderObj.
					mSenderObj.setRetMessage(eventObj.getMessage());
					mSenderObj.setRetCode(checkRet);
					mSenderObj.setErrCode(checkErr);
					
					
					if(magnetMain == null){
					} else {
						if(eventObj.getSubActionCode() == 11500){
							// Runs whatever the outcome, so a failed reply stores an empty or
							// partly filled cross object, replacing any earlier entry under the
							// same key.
							magnetMain.getSelectedWorkInfo().surveyMeasure.surveyCross.put(crDesign.surveyIndex,crDesign);
						}
					}
					
				}
				break;

				default:
					break;
			}	
			// Sent for every 10400 event, including sub-actions with no decoding case.
			if(mListener == null){	
			} else {
				mListener.ariseGenEvent(mSenderObj, " ### CROSS MEASURE FINISH", eventCode);
			}
			
			break;
		default:
			break;				
		}
		
	}


	/**
	 * Clears the selected work's surveyCross map, then sends one 11500 list request per
	 * measurepoint in the Vector, keyed by each point's plan survey point index; each reply
	 * refills one map entry through ariseGenEvent. An empty Vector only clears the map.
	 */
	public void Get_JobListAll(Object obj) {
		
		mSenderObj.init();
		subAction = 11500;	//전체수신액션
		mSenderObj.setSubActionCode(subAction);
		// Cleared before sending so the map ends up holding only entries from this batch's
		// replies.
		magnetMain.getSelectedWorkInfo().surveyMeasure.surveyCross.clear();
		Vector<?> listdata = (Vector<?>)obj;
		webcomm lConn = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext(), actionKind);
		for(int i=0; i<listdata.size(); i++)
		{
			// Each request gets its own sender object so its parameters and survey point index are
			// not overwritten by the next iteration.
			senderObject sendObj = new senderObject();
			String urlMsg = constraints.SERVICEURL.CROSSLIST_URL;
			sendObj.setUrlMsg(urlMsg);
			
			
			measurepoint pitem = (measurepoint)listdata.elementAt(i);
			
			int lworkIdx = 0;
			if(magnetMain == null){
			} else {
				lworkIdx = magnetMain.getSelectedWorkInfo().workIndex;
			}

			JSONObject objdata = new JSONObject();
			try
	        {
				objdata.put("workIndex", lworkIdx);
				objdata.put("pick_SurveyPointIndex", pitem.getPlanSurveyPointIndex());
				sendObj.setParam(objdata.toString());
	        }
			catch(Exception e) {
	            e.printStackTrace();
	        }
			
			// The reply handler builds its cross object from this index.
			sendObj.setSelectSurveyPointIndex(pitem.getPlanSurveyPointIndex());			
			
			System.out.println("### PARAM =>> " + objdata.toString());
			
			subAction = 11500;
			sendObj.setSubActionCode(subAction);
			lConn.throwRequestData(sendObj, 0, fileDownFlag);
		}

	}

	
	/**
	 * Works like Get_JobListAll, but keys each request by the point's own index instead of its
	 * plan survey point index.
	 */
	public void Get_JobListAllByDesignList(Object obj) {

		mSenderObj.init();
		subAction = 11500;	//전체수신액션
		mSenderObj.setSubActionCode(subAction);
		magnetMain.getSelectedWorkInfo().surveyMeasure.surveyCross.clear();
		Vector<?> listdata = (Vector<?>)obj;
		webcomm lConn = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext(), actionKind);
		for(int i=0; i<listdata.size(); i++)
		{
			senderObject sendObj = new senderObject();
			String urlMsg = constraints.SERVICEURL.CROSSLIST_URL;
			sendObj.setUrlMsg(urlMsg);


			measurepoint pitem = (measurepoint)listdata.elementAt(i);

			int lworkIdx = 0;
			if(magnetMain == null){
			} else {
				lworkIdx = magnetMain.getSelectedWorkInfo().workIndex;
			}

			JSONObject objdata = new JSONObject();
			try
			{
				objdata.put("workIndex", lworkIdx);
				// The point's own index is sent where Get_JobListAll sends the plan survey point
				// index.
				objdata.put("pick_SurveyPointIndex", pitem.getMpIndex());
				sendObj.setParam(objdata.toString());
			}
			catch(Exception e) {
				e.printStackTrace();
			}

			sendObj.setSelectSurveyPointIndex(pitem.getMpIndex());

			System.out.println("### PARAM =>> " + objdata.toString());

			subAction = 11500;
			sendObj.setSubActionCode(subAction);
			lConn.throwRequestData(sendObj, 0, fileDownFlag);
		}

	}
}
