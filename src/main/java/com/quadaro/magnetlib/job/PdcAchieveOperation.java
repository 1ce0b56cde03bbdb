/*
 * Sends get, list, add, modify and delete requests for achievement records to a web service and
 * turns the server's replies into events for a registered listener. Each request method calls init
 * on the one shared senderObject, fills it with a URL, a JSON parameter string and a sub-action
 * code, then passes it to a new webcomm along with this instance. Replies come back through
 * ariseGenEvent. On the finish event (10400), it reads the sub-action code from the incoming
 * senderObject to choose how to parse the reply, writes result and error codes into the shared
 * senderObject and forwards it to mListener. Because every request and every forwarded event uses
 * that same senderObject, overlapping requests share its state.
 */
package com.quadaro.magnetlib.job;

import com.quadaro.magnetlib.MagException;
import com.quadaro.magnetlib.algorithm.KISA_HIGHT_ECB;
import com.quadaro.magnetlib.comm.webcomm;
import com.quadaro.magnetlib.communicate;
import com.quadaro.magnetlib.constraints;
import com.quadaro.magnetlib.format.StringUtils;
import com.quadaro.magnetlib.magnetLibMain;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.magnetLog;
import com.quadaro.magnetlib.pdc.PdcAchieveInfo;
import com.quadaro.magnetlib.senderObject;

import java.io.Serializable;
import java.util.Vector;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Implements magnetListner and passes itself into each webcomm it creates, so progress and finish
 * events for its own requests can reach ariseGenEvent and then be relayed to mListener.
 */
public class PdcAchieveOperation  extends MagException implements magnetListner, communicate, Serializable {

	magnetLibMain magnetMain = null;

	/**
	 * Each request method sets this field, but reply handling reads the sub-action code from the
	 * senderObject passed in, not from here.
	 */
	int subAction = 0;
	/**
	 * Passed as the third argument to throwRequestData on every request and not changed anywhere
	 * in this class.
	 */
	int fileDownFlag = 0;

	KISA_HIGHT_ECB userEnc = null;

	protected magnetListner mListener = null;

	protected senderObject mSenderObj = null;

	/**
	 * If magMain is null, magnetMain stays null, and every request method then throws
	 * NullPointerException at magnetMain.getUserInfo().
	 */
	public PdcAchieveOperation(magnetLibMain magMain) throws Exception
	{
		userEnc = new KISA_HIGHT_ECB();

		if ( magMain != null )
			magnetMain = magMain;

		mSenderObj = new senderObject();
	}
	
	public void setEventListener ( magnetListner evtListener )
	{
		// A null listener is only reported on the console, and any earlier listener stays
		// registered.
		if ( evtListener == null ) {
			System.out.println(" ### ERROR - LISTNER 생성자 오류 !!!!!");
		} else {
			mListener = evtListener;
		}
	}

	@Override
	public void Get_Job(Object obj) {
		// The argument must be a listpage, or the cast throws ClassCastException. Only its
		// pick_itemIDX, passed through makeJsonParameter, is sent.
		mSenderObj.init();
		listpage param = (listpage)obj;

		webcomm mComm = new webcomm ( magnetMain.getUserInfo(), this, magnetMain.getActivityContext() );
		String turl = constraints.SERVICEURL.PDC_ACHIEVEGET_URL;
		mSenderObj.setUrlMsg(turl);

        JSONObject obj1 = new JSONObject();
        // If building or storing the parameter throws, the exception is only printed and the
        // request is still sent.
        try {
        	obj1.put("pick_itemIDX", param.makeJsonParameter(param.pick_itemIDX));
        	mSenderObj.setParam(obj1.toString());
	    }
	    catch(Exception e) {
	    	e.printStackTrace();
	    }

		String tmp = obj1.toString();
		System.out.println("### PARAM =>> "+tmp);

		// sub action: achieve get
		subAction = 22400;
		mSenderObj.setSubActionCode(22400);

		mComm.throwRequestData( mSenderObj, 0, fileDownFlag );
	}

	@Override
	public void Get_JobList(Object obj) {
		// Adds the paging fields startPage and itemCount to the same pick_itemIDX parameter that
		// get and delete send.
		mSenderObj.init();
		listpage param = (listpage)obj;

		webcomm mComm = new webcomm ( magnetMain.getUserInfo(), this, magnetMain.getActivityContext() );
		String turl = constraints.SERVICEURL.PDC_ACHIEVELIST_URL;
		mSenderObj.setUrlMsg(turl);

        JSONObject obj1 = new JSONObject();
        try {
        	obj1.put("startPage", param.startPage);
        	obj1.put("itemCount", param.itemCount);
        	obj1.put("pick_itemIDX", param.makeJsonParameter(param.pick_itemIDX));
			mSenderObj.setParam(obj1.toString());

	    }
	    catch(Exception e) {
	    	e.printStackTrace();
	    }

		String tmp = obj1.toString();
		System.out.println("### PARAM =>> "+tmp);

		// sub action: achieve list
		subAction = 22100;
		mSenderObj.setSubActionCode(22100);

		mComm.throwRequestData( mSenderObj, 0, fileDownFlag );
	}


	@Override
	public void Add_Job(Object obj) {

		// Unlike get, list and delete, which take a listpage, add and modify take a full
		// PdcAchieveInfo that setJson serialises.
		PdcAchieveInfo param = (PdcAchieveInfo)obj;
		mSenderObj.init();

		webcomm mComm = new webcomm ( magnetMain.getUserInfo(), this, magnetMain.getActivityContext() );
		String turl = constraints.SERVICEURL.PDC_ACHIEVEADD_URL;
		mSenderObj.setUrlMsg(turl);

        JSONObject obj1 = new JSONObject();
        try {
        	setJson(obj1, param);
        	mSenderObj.setParam(obj1.toString());
	    }
	    catch(Exception e) {
	    	e.printStackTrace();
	    }

		String tmp = obj1.toString();
		System.out.println("### PARAM =>> "+tmp);

		// sub action: achieve add
		subAction = 22200;
		mSenderObj.setSubActionCode(22200);

		mComm.throwRequestData( mSenderObj, 0, fileDownFlag );
	}

	@Override
	public void Save_Job(Object obj) {

		//////
		// 현재 없는 기능
		//////
	}

	@Override
	public void View_Job(Object obj) {
		// Reuses Get_Job, so the reply is parsed under sub-action 22400.
		Get_Job(obj);
	}

	@Override
	public void Mod_Job(Object obj) {

		PdcAchieveInfo param = (PdcAchieveInfo)obj;
		mSenderObj.init();

		webcomm mComm = new webcomm ( magnetMain.getUserInfo(), this, magnetMain.getActivityContext() );
		String turl = constraints.SERVICEURL.PDC_ACHIEVEMOD_URL;
		mSenderObj.setUrlMsg(turl);

        JSONObject obj1 = new JSONObject();
        try {
        	setJson(obj1, param);
        	mSenderObj.setParam(obj1.toString());
	    }
	    catch(Exception e) {
	    	e.printStackTrace();
	    }

		String tmp = obj1.toString();
		System.out.println("### PARAM =>> "+tmp);

		// sub action: achieve modify
		subAction = 22500;
		mSenderObj.setSubActionCode(22500);

		mComm.throwRequestData( mSenderObj, 0, fileDownFlag );
	}


	@Override
	public void Del_Job(Object obj) {

		mSenderObj.init();
		listpage param = (listpage)obj;

		webcomm mComm = new webcomm ( magnetMain.getUserInfo(), this, magnetMain.getActivityContext() );
		String turl = constraints.SERVICEURL.PDC_ACHIEVEDEL_URL;
		mSenderObj.setUrlMsg(turl);

        JSONObject obj1 = new JSONObject();
        try {
        	obj1.put("pick_itemIDX", param.makeJsonParameter(param.pick_itemIDX));
        	mSenderObj.setParam(obj1.toString());
	    }
	    catch(Exception e) {
	    	e.printStackTrace();
	    }

		String tmp = obj1.toString();
		System.out.println("### PARAM =>> "+tmp);

		// sub action: achieve delete
		subAction = 22300;
		mSenderObj.setSubActionCode(22300);

		mComm.throwRequestData( mSenderObj, 0, fileDownFlag );

	}


	@Override
	public boolean Select_Job(Object obj) {

		return true;
	}

	@Override
	public int initialize() {


		return 0;
	}

	@Override
	public void ariseGenEvent(senderObject sdObj, String message, int eventCode) {

		String retMessage = "";
		int retCode = 0;
		int errCode = 0;

		// The start, progress and update events are forwarded with fixed messages. The shared
		// mSenderObj is forwarded, not the incoming sdObj.
		if (eventCode == 10100) {
	  		// 통신 작업 시작 Event Code 를 처리

			 if ( mListener != null ) {
				 mListener.ariseGenEvent(mSenderObj, " ### WORK START", 10100 );
			 }
		 }
		 else if (eventCode == 10200) {
			 // 작업 진행 정보에 대한 이벤트를 처리 --> 진행 상태를 표시 해 주어야 함……
			 // sdObj.getProcess() 를 통해서 진행 상황을 참조 할 수 있음.

			 if ( mListener != null ) {
				 mListener.ariseGenEvent(mSenderObj, " ### WORK DOING", 10200 );
			 }

		 }
		 else if (eventCode == 10300) {
			 // 작업 Update 정보를 처리

			 // call getProcess
			 sdObj.getProcess();

			 if ( mListener != null ) {
				 mListener.ariseGenEvent(mSenderObj, " ### WORK UPDATE", 10300 );
			 }
		 }
		 else if (eventCode == 10400) {
			 // 작업 Finish 정보를 처리 --> 이는 통신 결과를 의마함.
			 retMessage = sdObj.getRetMessage();
			 // These failure defaults (retCode -1, errCode 5110) are reported whenever no branch
			 // overrides them, for example when parsing throws before ret is checked or when the
			 // sub-action code matches none of the five branches.
			 errCode = 5110;
			 retCode = -1;   // Error

			 int tmpAct = sdObj.getSubActionCode();

			 if ( tmpAct == 22100 ) {	// list

				 Vector<PdcAchieveInfo> list = new Vector<PdcAchieveInfo>();
				 JSONParser parser = new JSONParser();
				 JSONObject json = null;

				 try {
					 // A null reply would throw NullPointerException here. The catch below handles
					 // it, and the defaults of -1 and 5110 stand.
					 if ( ! retMessage.equals("") ) {
						 json = (JSONObject)parser.parse(retMessage);

						 // The value of "ret" is read through its string form, so a number and a
						 // numeric string both parse. A missing "ret" throws and leaves the
						 // defaults in place.
						 int ret = Integer.parseInt( json.get("ret").toString() );

						 if ( ret == 1 ) {
							 // success codes stay even if reading the content fails
							 retCode = 1;
							 errCode = 5140;

							 JSONArray jarray = (JSONArray)json.get("content");

							 // setRetObject is called once for each array element, so the last
							 // call carries the last record. An empty array makes no call.
							 for ( Object o : jarray ) {
								 PdcAchieveInfo tmp = new PdcAchieveInfo();
								 JSONObject jsonOb = (JSONObject)o;

								 try {
									 // A record that fails to fill is still added to the list,
									 // with the fields set before the failure.
									 setClassInfo(tmp, jsonOb);
								 }
								 catch (Exception e) {
									e.printStackTrace();
								 }

								 list.add(tmp);

								 mSenderObj.setRetObject(tmp);
							 }
						 }
						 else {
							 // Only -3 and -4 clear the return object. In every non-1 case the
							 // server value becomes the result code while errCode stays 5110. For
							 // example, ret -3 gives retCode -3.
							 if (ret == -3) {
								 mSenderObj.setRetObject(null);
							 }
							 else if (ret == -4) {
								 mSenderObj.setRetObject(null);
							 }

							 // the server's return value is passed on as the result code
							 retCode = ret;
						 }
					 }
					 else {
						 // An empty reply is told apart from a parse failure by errCode 5120
						 // instead of 5110.
						 errCode = 5120;
						 retCode = -1;
						 mSenderObj.setRetObject(null);
						 magnetLog.i(" ### Return String is NULL");
					 }
				 }
				 catch (Exception e) {
					e.printStackTrace();
				 }

			 }
			 else if ( tmpAct == 22200 ) {	// add

				 JSONParser parser = new JSONParser();
				 JSONObject json = null;

				 try {
					 if ( ! retMessage.equals("") ) {
						 json = (JSONObject)parser.parse(retMessage);

						 // In add, a ret other than 1 keeps retCode -1, unlike list, which copies
						 // ret. An empty reply here has no else branch, so it stays at 5110 and
						 // not 5120.
						 if ( Integer.parseInt( json.get("ret").toString() ) == 1 ) {
							 retCode = 1;
							 errCode = 5140;

							 String tmp = json.get("ans").toString();
						 }
					 }
				 }
				 catch (Exception e) {
					e.printStackTrace();
				 }
			 }
			 else if ( tmpAct == 22400 ) {	// get

				 JSONParser parser = new JSONParser();
				 JSONObject json = null;

				 try {
					 if ( ! retMessage.equals("") ) {
						 json = (JSONObject)parser.parse(retMessage);

						 // Like list, success sets 1/5140 before the content is read. Unlike list,
						 // a failing ret is not copied into retCode, so it stays -1.
						 if ( Integer.parseInt( json.get("ret").toString() ) == 1 ) {
							 // success codes stay even if reading the content fails
							 retCode = 1;
							 errCode = 5140;

							 JSONArray jarray = (JSONArray)json.get("content");

							 for ( Object o : jarray ) {
								 PdcAchieveInfo tmp = new PdcAchieveInfo();
								 JSONObject jsonOb = (JSONObject)o;

								 try {
									 setClassInfo(tmp, jsonOb);
								 }
								 catch (Exception e) {
									e.printStackTrace();
								 }

								 mSenderObj.setRetObject(tmp);
							 }
						 }
						 else if (Integer.parseInt( json.get("ret").toString()) == -3) {
							 mSenderObj.setRetObject(null);
						 }
						 else if (Integer.parseInt( json.get("ret").toString()) == -4) {
							 mSenderObj.setRetObject(null);
						 }
					 }
					 else {
						 errCode = 5120;
						 retCode = -1;
						 mSenderObj.setRetObject(null);
						 magnetLog.i(" ### Return String is NULL");
					 }
				 }
				 catch (Exception e) {
					e.printStackTrace();
				 }

			 }
			 else if ( tmpAct == 22500 ) {	// modify
				 // Handles the reply exactly as the add branch does: only ret == 1 changes the
				 // codes.
				 JSONParser parser = new JSONParser();
				 JSONObject json = null;

				 try {
					 if ( ! retMessage.equals("") ) {
						 json = (JSONObject)parser.parse(retMessage);

						 if ( Integer.parseInt( json.get("ret").toString() ) == 1 ) {
							 retCode = 1;
							 errCode = 5140;

							 String tmp = json.get("ans").toString();
						 }
					 }
				 }
				 catch (Exception e) {
					e.printStackTrace();
				 }
			 }
			 else if ( tmpAct == 22300 ) {	// delete

				 // Delete follows the same pattern as add and modify.
				 JSONParser parser = new JSONParser();
				 JSONObject json = null;

				 try {
					 if ( ! retMessage.equals("") ) {
						 json = (JSONObject)parser.parse(retMessage);

						 if ( Integer.parseInt( json.get("ret").toString() ) == 1 ) {
							 retCode = 1;
							 errCode = 5140;

							 String tmp = json.get("ans").toString();
						 }
					 }
				 }
				 catch (Exception e) {
					e.printStackTrace();
				 }
			 }

			 // The codes are written only after branch selection, so every finish event carries a
			 // result, even for an unrecognised sub-action.
			 mSenderObj.setRetCode(retCode);
			 mSenderObj.setErrCode(errCode);

			 if ( mListener != null ) {
				 mListener.ariseGenEvent(mSenderObj, " ### PDC JOB FINISH", 10400 );
			 }
	  	}
	}

	/**
	 * Maps the getters to camelCase keys. setClassInfo reads back the same twelve keys, so a
	 * renamed key must be changed in both places.
	 */
	private void setJson(JSONObject json, PdcAchieveInfo data) {

		json.put("idx", data.getIdx());
		json.put("prjIdx", data.getPrj_idx());
		json.put("flightIdx", data.getFlight_idx());
		json.put("flightName", data.getFlight_name());
		json.put("type", data.getType());
		json.put("typeName", data.getType_name());
		json.put("descript", data.getDescript());
		json.put("status", data.getStatus());
		json.put("regDate", data.getReg_date());
		json.put("endDate", data.getEnd_date());
		json.put("achievePath", data.getAchieve_path());
		json.put("photoIdx", data.getPhoto_idx());

	}

	/**
	 * Text fields go through nullStrToEmpty, and numeric fields go through nullStrToZero and then
	 * Integer.parseInt. A value that cannot be parsed throws NumberFormatException, which stops
	 * filling at that field. The caller's per-record catch handles it.
	 */
	private void setClassInfo(PdcAchieveInfo container, JSONObject data) {

		container.setIdx(Integer.parseInt(StringUtils.nullStrToZero(data.get("idx"))));
		container.setPrj_idx(Integer.parseInt(StringUtils.nullStrToZero(data.get("prjIdx"))));
		container.setFlight_idx(Integer.parseInt(StringUtils.nullStrToZero(data.get("flightIdx"))));
		container.setFlight_name(StringUtils.nullStrToEmpty(data.get("flightName")));
		container.setType(Integer.parseInt(StringUtils.nullStrToZero(data.get("type"))));
		container.setType_name(StringUtils.nullStrToEmpty(data.get("typeName")));
		container.setDescript(StringUtils.nullStrToEmpty(data.get("descript")));
		container.setStatus(Integer.parseInt(StringUtils.nullStrToZero(data.get("status"))));
		container.setReg_date(StringUtils.nullStrToEmpty(data.get("regDate")));
		container.setEnd_date(StringUtils.nullStrToEmpty(data.get("endDate")));
		container.setAchieve_path(StringUtils.nullStrToEmpty(data.get("achievePath")));
		container.setPhoto_idx(Integer.parseInt(StringUtils.nullStrToZero(data.get("photoIdx"))));

	}

}
