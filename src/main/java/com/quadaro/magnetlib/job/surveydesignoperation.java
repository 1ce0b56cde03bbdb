/*
 * Sends survey design requests (add, list, result list, modify, delete, result upload, extra data
 * add and get) to the server and turns the replies into events for a listener. Each request method
 * resets the shared mSenderObj, sets its URL, JSON body and a subaction code, then passes it to a
 * new webcomm whose callback is this object. The reply comes back through ariseGenEvent, which
 * dispatches on the subaction code and fills mSenderObj with the result. The list replies also
 * replace the selected work's input or output survey design. The finish event then passes
 * mSenderObj to the listener set by setEventListener.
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

public class surveydesignoperation extends MagException implements magnetListner, communicate {
	
	/**
	 * Holds the points of the last 8100 or 8150 list reply, and is replaced by a new empty design
	 * as each such reply starts being handled.
	 */
	surveydesign sDesign = null;
	magnetLibMain magnetMain = null;
	/**
	 * Mirrors the subaction code given to mSenderObj by the last request; the reply dispatch reads
	 * the code back from the event's sender object, not from this field.
	 */
	int subAction = 0;
	/**
	 * Passed as the last argument of every throwRequestData call and never changed here, so each
	 * request is sent with 0.
	 */
	int fileDownFlag = 0;		// 파일 다운로드 구분
	KISA_HIGHT_ECB userEnc = null;
	
	/**
     * 통신 결과 수신 : 종류
     */
    int actionKind = 3;		// 종류에 따라 설계 구분
    
	/**
	 * APP의 메인 리스너가 아닌 이벤트의 전달에 사용한다.
	 */
	protected magnetListner mListener = null;
	
	/**
	 * 설계 이벤트 수신 객체 이다.
	 */
	protected senderObject mSenderObj = null;

	/**
	 * A null mMain is accepted, and then every request uses workIndex 0 and gives webcomm a null
	 * user info and null context.
	 */
	public surveydesignoperation (magnetLibMain mMain) {

		this.userEnc = new KISA_HIGHT_ECB();

		if (mMain != null)
		{
			this.magnetMain = mMain;
		}
		this.mSenderObj = new senderObject ();

		this.sDesign = new surveydesign ();
	}

	/**
	 * A null listener is only reported on the console and leaves any listener set earlier in
	 * place.
	 */
	public void setEventListener(magnetListner mListener) {
		if (mListener == null) {
			System.out.println(" ### ERROR - LISTNER 생성자 오류 !!!!!");
		}
		else {
			this.mListener = mListener;
		}
	}

	@Override
	public int initialize() {
		return 0;
	}

	@Override
	public void Add_Job(Object param) {
		// Called first because the same sender object carries every request and is also what reply
		// handling fills and hands to the listener.
		mSenderObj.init();
		// The work index of the currently selected work tags every row, so the rows are stored
		// against that work; it is 0 when there is no main object.
		int workIndex = magnetMain!=null?magnetMain.getSelectedWorkInfo ().workIndex:0;
		// The parameter must be a Vector of measurepoint; another type throws ClassCastException
		// and null throws NullPointerException at v.size().
		Vector<measurepoint> v = (Vector<measurepoint>)param;

		// 클라이언트 인스턴스 생성
		webcomm client = new webcomm(magnetMain!=null?magnetMain.getUserInfo ():null, this, magnetMain!=null?magnetMain.getActivityContext():null, actionKind);

		String url = constraints.SERVICEURL.SURVEYDADD_URL;
		mSenderObj.setUrlMsg(url);

		JSONArray jAry = new JSONArray();

		JSONObject jOuter = new JSONObject();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// One JSON object per point, all collected under listcontent. For two points the body
		// holds listcontent with two objects, each carrying the same workIndex. An empty vector
		// still sends a request with an empty listcontent array.
		for (int i = 0; i < v.size(); i++) {
			JSONObject jInner = new JSONObject();

			jInner.put("workIndex", workIndex);
			jInner.put("mpName", v.elementAt(i).mpName);
			jInner.put("mpX", v.elementAt(i).mpX);
			jInner.put("mpY", v.elementAt(i).mpY);
			jInner.put("mpZ", v.elementAt(i).mpZ);
			jInner.put("mpKind", v.elementAt(i).mpKind);
			jInner.put("mpA1", v.elementAt(i).mpA1);
			jInner.put("mpA2", v.elementAt(i).mpA2);
			jInner.put("mpR", v.elementAt(i).mpR);
			// The registration date is sent as its toString text, unlike uploadData, which formats
			// it with the yyyy-MM-dd HH:mm:ss pattern.
			jInner.put("mpRegDate", v.elementAt(i).mpRegDate.toString ());
			jAry.add(jInner);
		}

		jOuter.put("listcontent", jAry);

		mSenderObj.setParam(jOuter.toString());
		System.out.println("### PARAM =>> " + jOuter.toString ());

		// The code 8200 selects the add branch in ariseGenEvent when the reply arrives.
		subAction = 8200;              // 종류를 설정
		mSenderObj.setSubActionCode (8200);

		// Sending is asynchronous from this method's point of view: the result comes back through
		// ariseGenEvent with event codes 10100 to 10400.
		client.throwRequestData(mSenderObj, 0, fileDownFlag);
	}

	@Override
	public void Get_JobList(Object param) 
	{
		mSenderObj.init();
		
		int workIndex = magnetMain!=null?magnetMain.getSelectedWorkInfo ().workIndex:0;
		
		// 클라이언트 인스턴스 생성
		webcomm client = new webcomm(magnetMain!=null?magnetMain.getUserInfo ():null, this, magnetMain!=null?magnetMain.getActivityContext():null, actionKind);
		
		// The paging values come from a listpage. With workIndex 7, startPage 1 and itemCount 20
		// the body is an object with exactly those three keys.
		listpage list = (listpage)param;

		String url = constraints.SERVICEURL.SURVEYDLIST_URL;
		mSenderObj.setUrlMsg(url);
		
		JSONObject jObj = new JSONObject();
		
		// If building the body throws, for example on a null listpage, the trace is printed and
		// the request is still sent without setParam having been called for it.
		try {
			jObj.put("workIndex", workIndex);
			jObj.put("startPage", list.startPage);
			jObj.put("itemCount", list.itemCount);
			
			mSenderObj.setParam(jObj.toString ());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		System.out.println("### PARAM =>> " + jObj.toString ());
		
		subAction = 8100;              // 종류를 설정
		mSenderObj.setSubActionCode (8100);
		
		client.throwRequestData(mSenderObj, 0, fileDownFlag);

	}
	
	/**
	 * Same paging body as Get_JobList but sent to the result list URL. Its reply goes through the
	 * 8150 branch, which reads the wider result fields and fills the output design instead of the
	 * input design.
	 */
	public void Get_ResultJobList(Object param) 
	{
		mSenderObj.init();
		
		int workIndex = magnetMain!=null?magnetMain.getSelectedWorkInfo ().workIndex:0;
		
		// 클라이언트 인스턴스 생성
		webcomm client = new webcomm(magnetMain!=null?magnetMain.getUserInfo ():null, this, magnetMain!=null?magnetMain.getActivityContext():null, actionKind);
		
		listpage list = (listpage)param;

		String url = constraints.SERVICEURL.SURVEYDRESULTLIST_URL;
		mSenderObj.setUrlMsg(url);
		
		JSONObject jObj = new JSONObject();
		
		try {
			jObj.put("workIndex", workIndex);
			jObj.put("startPage", list.startPage);
			jObj.put("itemCount", list.itemCount);
			
			mSenderObj.setParam(jObj.toString ());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		System.out.println("### PARAM =>> " + jObj.toString ());
		
		subAction = 8150;              // 종류를 설정
		mSenderObj.setSubActionCode (8150);
		
		client.throwRequestData(mSenderObj, 0, fileDownFlag);

	}
	
	

	@Override
	public void Mod_Job(Object param) {
		mSenderObj.init();
		int workIndex = magnetMain!=null?magnetMain.getSelectedWorkInfo ().workIndex:0;
		
		// 클라이언트 인스턴스 생성
		webcomm client = new webcomm(magnetMain!=null?magnetMain.getUserInfo ():null, this, magnetMain!=null?magnetMain.getActivityContext():null, actionKind);

		String url = constraints.SERVICEURL.SURVEYDMOD_URL;

        mSenderObj.setUrlMsg(url);

		// Unlike Add_Job, each row carries mpIdx and mpSecondName so the server can match existing
		// points, and it has no mpKind.
		Vector<measurepoint> v = (Vector<measurepoint>)param;

		JSONArray jAry = new JSONArray();

		JSONObject jOuter = new JSONObject();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (int i = 0; i < v.size(); i++) {
			JSONObject jInner = new JSONObject();

			jInner.put("workIndex", workIndex);
			jInner.put("mpIdx", v.elementAt(i).mpIdx);
			jInner.put("mpName", v.elementAt(i).mpName);
			jInner.put("mpSecondName", v.elementAt(i).mpSecondName);
			jInner.put("mpX", v.elementAt(i).mpX);
			jInner.put("mpY", v.elementAt(i).mpY);
			jInner.put("mpZ", v.elementAt(i).mpZ);
			jInner.put("mpA1", v.elementAt(i).mpA1);
			jInner.put("mpA2", v.elementAt(i).mpA2);
			jInner.put("mpR", v.elementAt(i).mpR);
			jInner.put("mpRegDate", v.elementAt(i).mpRegDate.toString ());
			jAry.add(jInner);
		}

		jOuter.put("listcontent", jAry);

		mSenderObj.setParam(jOuter.toString());
		System.out.println("### PARAM =>> " + jOuter.toString ());
		
		subAction = 8300;              // 종류를 설정
		mSenderObj.setSubActionCode (8300);

		client.throwRequestData(mSenderObj, 0, fileDownFlag);
	}

	@Override
	public void Del_Job(Object param) 
	{
		mSenderObj.init();
		
		// 클라이언트 인스턴스 생성
		webcomm client = new webcomm(magnetMain!=null?magnetMain.getUserInfo ():null, this, magnetMain!=null?magnetMain.getActivityContext():null, actionKind);
		
		int workIndex = magnetMain!=null?magnetMain.getSelectedWorkInfo ().workIndex:0;
		
		// Only pick_itemIDX of the listpage is used here; the paging fields are ignored.
		listpage list = (listpage)param;

		String url = constraints.SERVICEURL.SURVEYDDEL_URL;
		mSenderObj.setUrlMsg(url);
		
		JSONObject jObj = new JSONObject();
		
		try {
			
			jObj.put("workIndex", workIndex);
			// The picked item indexes are converted by the listpage's makeJsonParameter and sent
			// under pick_itemIDX.
			jObj.put("pick_itemIDX", list.makeJsonParameter (list.pick_itemIDX));
			mSenderObj.setParam(jObj.toString ());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		System.out.println("### PARAM =>> " + jObj.toString ());

		subAction = 8400;              // 종류를 설정
		mSenderObj.setSubActionCode (8400);
		
		client.throwRequestData(mSenderObj, 0, fileDownFlag);
		
	}

	@Override
	public void Get_Job(Object param) {

	}

	@Override
	public void Save_Job(Object param) {

	}

	/**
	 * Sends the computed result points of a surveydesign with its road and station settings.
	 * calcType is passed through unchanged in the body.
	 */
	public void uploadData(Object param, int calcType) 
	{
		mSenderObj.init();
		
		int workIndex = magnetMain!=null?magnetMain.getSelectedWorkInfo ().workIndex:0;
		
		// 클라이언트 인스턴스 생성
		webcomm client = new webcomm(magnetMain!=null?magnetMain.getUserInfo ():null, this, magnetMain!=null?magnetMain.getActivityContext():null, actionKind);
		
		surveydesign sd = (surveydesign)param;
		
		// Rows come from getResultList, not from the design's input points, and each row carries
		// the computed offsets mpD and the left and right coordinates.
		Vector<measurepoint> v = sd.getResultList ();

		String url = constraints.SERVICEURL.SURVEYDRESULTSAVE_URL;
		mSenderObj.setUrlMsg(url);
		
		JSONArray jAry = new JSONArray();
		JSONObject jObj = new JSONObject();
		
		try {
			
			jObj.put("workIndex", workIndex);
			jObj.put("calcType", calcType);
			jObj.put("roadLeft", sd.roadLeft);
			jObj.put("roadRight", sd.roadRight);
			jObj.put("roadLeftSlope", sd.roadLeftSlope);
			jObj.put("roadRightSlope", sd.roadRightSlope);
			jObj.put("startStation", sd.startStation);
			jObj.put("startStationGap", sd.startStationGap);
			jObj.put("startStationLeft", sd.startStationLeft);
			jObj.put("startStationRight", sd.startStationRight);
			
			measurepoint mp;
			JSONObject jInner;
			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			for (int i=0; i<v.size(); i++)
			{
				mp = new measurepoint();
				jInner = new JSONObject ();
				jInner.put ("mpKind", v.elementAt (i).mpKind);
				jInner.put ("mpName", v.elementAt (i).mpName);
				jInner.put ("mpSecondName", v.elementAt (i).mpSecondName);
				jInner.put ("mpX", v.elementAt (i).mpX);
				jInner.put ("mpY", v.elementAt (i).mpY);
				jInner.put ("mpZ", v.elementAt (i).mpZ);
				jInner.put ("mpD", v.elementAt (i).mpD);
				jInner.put ("mpLEFTX", v.elementAt (i).mpLEFTX);
				jInner.put ("mpLEFTY", v.elementAt (i).mpLEFTY);
				jInner.put ("mpRIGHTX", v.elementAt (i).mpRIGHTX);
				jInner.put ("mpRIGHTY", v.elementAt (i).mpRIGHTY);
				// A date that SimpleDateFormat cannot format throws inside the try, so the request
				// goes out without a body set for this call.
				jInner.put("mpRegDate", sdf.format(v.elementAt(i).mpRegDate));

				jAry.add (jInner);
			}
			jObj.put("listcontent", jAry);
			
			mSenderObj.setParam(jObj.toString ());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		System.out.println("### PARAM =>> " + jObj.toString ());

		subAction = 8500;              // 종류를 설정
		mSenderObj.setSubActionCode (8500);
		
		client.throwRequestData(mSenderObj, 0, fileDownFlag);
		
		// The uploaded design becomes the selected work's output design as soon as the request is
		// sent, before any reply; a later 8150 reply overwrites it again.
		if(magnetMain!=null)
			magnetMain.getSelectedWorkInfo().workOutputSurveyDesign = sd;
		
	}
	
	/**
	 * The caller's JSONObject is changed in place: workIndex is added to it, replacing any
	 * workIndex it already had. A null param throws NullPointerException.
	 */
	public void Add_ExtJob(JSONObject param) 
	{
		mSenderObj.init();
		int workIndex = magnetMain != null ? magnetMain.getSelectedWorkInfo ().workIndex:0;
		webcomm client = new webcomm(magnetMain!=null?magnetMain.getUserInfo ():null, this, magnetMain!=null?magnetMain.getActivityContext():null, actionKind);

		String url = constraints.SERVICEURL.SURVEYDEXTADD_URL;
		mSenderObj.setUrlMsg(url);
		
		param.put("workIndex", workIndex);

		mSenderObj.setParam(param.toString ());
		System.out.println("### PARAM =>> " + param.toString ());
		
		subAction = 8201;              // 종류를 설정
		mSenderObj.setSubActionCode (8201);

		client.throwRequestData(mSenderObj, 0, fileDownFlag);

	}

	/**
	 * Needs no argument; the body holds only the selected work's index, and the reply's ret value
	 * becomes the returned object in the 8601 branch.
	 */
	public void Get_ExtJob () {
		mSenderObj.init();
		int workIndex = magnetMain != null ? magnetMain.getSelectedWorkInfo ().workIndex : 0;
		webcomm client = new webcomm(magnetMain!=null?magnetMain.getUserInfo ():null, this, magnetMain!=null?magnetMain.getActivityContext():null, actionKind);

		String url = constraints.SERVICEURL.SURVEYDEXTGET_URL;
		mSenderObj.setUrlMsg(url);
		
		JSONObject jObj =  new JSONObject ();
		
		try {
			jObj.put("workIndex", workIndex);
			mSenderObj.setParam(jObj.toString ());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		System.out.println("### PARAM =>> " + jObj.toString ());
		
		subAction = 8601;              // 종류를 설정
		mSenderObj.setSubActionCode (8601);
		
		client.throwRequestData(mSenderObj, 0, fileDownFlag);
	}

	@Override
	public void View_Job(Object param) {

	}

	@Override
	public boolean Select_Job(Object param) {
		return false;
	}

	@Override
	public void ariseGenEvent(senderObject obj, String sMessage, int eventCode) {

		String getRet = "";

		JSONParser parser = new JSONParser ();

		switch (eventCode)
		{
		case 10100:
			if(this.mListener!=null)
				this.mListener.ariseGenEvent (mSenderObj, " ### SURVEY DESIGN START", 10100);
			break;
		case 10200:
			if(this.mListener!=null)
				this.mListener.ariseGenEvent (mSenderObj, " ### SURVEY DESIGN DOING", 10200);
			break;
		case 10300:
			obj.getProcess ();

			if(this.mListener!=null)
				this.mListener.ariseGenEvent (mSenderObj, " ### SURVEY DESIGN UPDATE", 10300);
			break;
		case 10400:

			int ret = -1;
			int errCode = -1;
			
			JSONObject rObj = null;
			SimpleDateFormat sdf;

            // The code read here is the one the request method set on the sender object. A code
            // with no case below still reaches the finish notification, with mSenderObj unchanged
            // by reply handling.
            switch (obj.getSubActionCode())
            {

        	// The listener gets ret code 1 and error code 5140 whatever the reply holds. A reply
        	// that fails to parse only prints its stack trace.
        	case 8200:
        	{
        		try {
        			getRet = obj.getRetMessage ();
        			if (!getRet.equals ("")) ret = Integer.parseInt (((JSONObject)parser.parse (getRet)).get ("ret").toString ());
        		} catch (Exception e) {
        			e.printStackTrace ();
        		}
        		
        		errCode = 5140;
        		
        		mSenderObj.setRetCode (1);
        		mSenderObj.setErrCode (errCode);
        	}
        	break;

            // Error code 5140 marks success, 5110 a reply whose ret is not 1, and 5120 an empty
            // reply. If parsing throws, the code keeps the value it had at that moment, which is
            // 5140 when the reply is not valid JSON.
            case 8100:
			{
				sDesign = new surveydesign ();

				errCode = 5140;
				
				try
				{
					getRet = obj.getRetMessage ();
					if(!getRet.equals (""))
					{
						rObj = (JSONObject)parser.parse (getRet);
						ret = Integer.parseInt (rObj.get ("ret").toString ());
						
						if(ret == 1)
						{
							sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							
							// A reply such as ret 1 with a listcontent of three entries produces
							// three measurepoints in sDesign. A missing listcontent throws
							// NullPointerException here and ends the loop through the catch.
							JSONArray jAry = (JSONArray)rObj.get ("listcontent");
							
							Iterator iter = jAry.iterator();
							
							while(iter.hasNext())
							{
								measurepoint mpt = new measurepoint();
								JSONObject jObjInner = (JSONObject)iter.next();
								
								// Only index, name, coordinates, A1, A2 and R are read. A missing
								// key throws inside the loop, so the points parsed before it stay
								// in sDesign.
								mpt.mpIdx = Integer.parseInt (jObjInner.get ("mpIdx").toString ());
								mpt.mpName = jObjInner.get ("mpName").toString ();
								mpt.mpX = Double.parseDouble (jObjInner.get ("mpX").toString ());
								mpt.mpY = Double.parseDouble (jObjInner.get ("mpY").toString ());
								mpt.mpZ = Double.parseDouble (jObjInner.get ("mpZ").toString ());
								mpt.mpA1 = Double.parseDouble (jObjInner.get ("mpA1").toString ());
								mpt.mpA2 = Double.parseDouble (jObjInner.get ("mpA2").toString ());
								mpt.mpR = Double.parseDouble (jObjInner.get ("mpR").toString ());

								sDesign.add (mpt);
								// setRetObject is called with every parsed point in turn.
								mSenderObj.setRetObject (mpt);
							}
							
							errCode = 5140;
							
						}
						else
						{
							errCode = 5110;
							mSenderObj.setRetObject (null);
						}
					}
					else
					{
						errCode = 5120;
						mSenderObj.setRetObject (null);
						magnetLog.i(" ### Return String is NULL");
					}
				}
				catch(Exception e)
				{
					e.printStackTrace ();
				}

				mSenderObj.setRetMessage(obj.getMessage());
				// The ret code reported is always 1 for this branch, so listeners must check the
				// error code to tell success from failure.
				mSenderObj.setRetCode(1);
				mSenderObj.setErrCode (errCode);

				// The input design of the selected work is replaced on every 8100 reply, even when
				// the reply was empty or failed, because sDesign was replaced by a new empty design above.
				if(magnetMain!=null)
					magnetMain.getSelectedWorkInfo().workInputSurveyDesign = sDesign;
			}
			break;

            case 8150:
			{
				// Parses the result list requested by Get_ResultJobList. It reads mpKind,
				// mpSecondName, mpD and the left and right coordinates as well as the basic
				// fields.
				sDesign = new surveydesign ();

				errCode = 5140;
				// 응답의 ret 값을 읽지 못하거나 성공이면 1로 보고한다
				ret = 1;
				
				try
				{
					getRet = obj.getRetMessage ();
					if(!getRet.equals (""))
					{
						rObj = (JSONObject)parser.parse (getRet);
						ret = Integer.parseInt (rObj.get ("ret").toString ());
						
						if(ret == 1)
						{
							sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							
							JSONArray jAry = (JSONArray)rObj.get ("listcontent");
							
							Iterator iter = jAry.iterator();
							
							while(iter.hasNext())
							{
								measurepoint mpt = new measurepoint();
								JSONObject jObjInner = (JSONObject)iter.next();
								
								mpt.mpIdx = Integer.parseInt (jObjInner.get ("mpIdx").toString ());
								mpt.mpKind = jObjInner.get ("mpKind").toString ();
								mpt.mpName = jObjInner.get ("mpName").toString ();
								mpt.mpSecondName = jObjInner.get ("mpSecondName").toString();
								mpt.mpX = Double.parseDouble (jObjInner.get ("mpX").toString ());
								mpt.mpY = Double.parseDouble (jObjInner.get ("mpY").toString ());
								mpt.mpZ = Double.parseDouble (jObjInner.get ("mpZ").toString ());
								mpt.mpD = Double.parseDouble (jObjInner.get ("mpD").toString ());
								
								mpt.mpLEFTX = Double.parseDouble (jObjInner.get ("mpLEFTX").toString ());
								mpt.mpLEFTY = Double.parseDouble (jObjInner.get ("mpLEFTY").toString ());
								mpt.mpRIGHTX = Double.parseDouble (jObjInner.get ("mpRIGHTX").toString ());
								mpt.mpRIGHTY = Double.parseDouble (jObjInner.get ("mpRIGHTY").toString ());

								sDesign.add (mpt);
								mSenderObj.setRetObject (mpt);
							}
							
							errCode = 5140;
							
						}
						else
						{
							errCode = 5110;
							mSenderObj.setRetObject (null);
						}
					}
					else
					{
						errCode = 5120;
						mSenderObj.setRetObject (null);
						magnetLog.i(" ### Return String is NULL");
					}
				}
				catch(Exception e)
				{
					e.printStackTrace ();
				}

				mSenderObj.setRetMessage(obj.getMessage());
				// Unlike 8100, the server's ret is passed on: a reply with ret 0 reports ret code
				// 0 with error code 5110.
				mSenderObj.setRetCode(ret);
				mSenderObj.setErrCode (errCode);

				// Replaces the output design with the freshly parsed one, possibly empty, on every
				// 8150 reply.
				if(magnetMain!=null)
					magnetMain.getSelectedWorkInfo().workOutputSurveyDesign = sDesign;
			}
			break;

            // Handled like 8200: ret code 1 and error code 5140 for any reply.
            case 8300:
        	{
        		try {
        			getRet = obj.getRetMessage ();
        			if (!getRet.equals ("")) ret = Integer.parseInt (((JSONObject)parser.parse (getRet)).get ("ret").toString ());
        		} catch (Exception e) {
        			e.printStackTrace ();
        		}
        		
        		errCode = 5140;
        		
        		mSenderObj.setRetCode (1);
        		mSenderObj.setErrCode (errCode);
        	}
        	break;

            // Handled like 8200: ret code 1 and error code 5140 for any reply.
            case 8400:
        	{
        		try {
        			getRet = obj.getRetMessage ();
        			if (!getRet.equals ("")) ret = Integer.parseInt (((JSONObject)parser.parse (getRet)).get ("ret").toString ());
        		} catch (Exception e) {
        			e.printStackTrace ();
        		}
        		
        		errCode = 5140;
        		
        		mSenderObj.setRetCode (1);
        		mSenderObj.setErrCode (errCode);
        	}
        	break;
        	
            // Handled like 8200. The output design was already stored when uploadData sent the
            // request.
            case 8500:
        	{
        		try {
        			getRet = obj.getRetMessage ();
        			if (!getRet.equals ("")) ret = Integer.parseInt (((JSONObject)parser.parse (getRet)).get ("ret").toString ());
        		} catch (Exception e) {
        			e.printStackTrace ();
        		}
        		
        		errCode = 5140;
        		
        		mSenderObj.setRetCode (1);
        		mSenderObj.setErrCode (errCode);
        	}
        	break;
        	
            // Handled like 8200: ret code 1 and error code 5140 for any reply.
            case 8201:
			{
        		try {
        			getRet = obj.getRetMessage ();
        			if (!getRet.equals ("")) ret = Integer.parseInt (((JSONObject)parser.parse (getRet)).get ("ret").toString ());
        		} catch (Exception e) {
        			e.printStackTrace ();
        		}
        		
        		errCode = 5140;
        		
        		mSenderObj.setRetCode (1);
        		mSenderObj.setErrCode (errCode);
        	}
        	break;

            // The returned object is the reply's ret value as text, not a number. An empty ret or
            // an empty reply sets an empty string with 5110 or 5120.
            case 8601:
			{
				errCode = 5140;

        		try {
        			getRet = obj.getRetMessage ();
        			if (!getRet.equals ("")) {
        				rObj = (JSONObject)parser.parse (getRet);
        				// A reply without a ret key throws NullPointerException here. The catch
        				// then leaves error code 5140 and sets no returned object in this call.
        				if (!rObj.get ("ret").toString ().equals ("")) {
        					mSenderObj.setRetObject (rObj.get ("ret").toString ());
        					errCode = 5140;
        				} else {
        					errCode = 5110;
        					mSenderObj.setRetObject ("");
        				}
        			} else {
        				errCode = 5120;
        				mSenderObj.setRetObject ("");
        				magnetLog.i(" ### Return String is NULL");
        			}
        		} catch (Exception e) {
        			e.printStackTrace ();
        		}
        		
        		mSenderObj.setRetMessage(obj.getMessage());
        		mSenderObj.setRetCode (1);
        		mSenderObj.setErrCode (errCode);
        	}
        	break;

            }

			// Sent once per finished request after the reply branch has filled mSenderObj.
			if(this.mListener!=null)
			this.mListener.ariseGenEvent (mSenderObj, " ### SURVEY DESIGN FINISH", 10400);
			
            break;
		}
	}
}
