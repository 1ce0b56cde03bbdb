/*
 * Sends user and device requests to the service and turns their asynchronous replies into results
 * on one shared senderObject. Each request method resets mSenderObj with init(), fills in a URL or
 * JSON parameters and a sub-action code, and hands it to a new webcomm with this object as the
 * callback. webcomm reports back through ariseGenEvent. On code 10400 the reply is decoded
 * according to its sub-action code, and each handled event is then passed on to the listener set
 * by setEventListener. Because every request reuses the same mSenderObj, starting a new request
 * resets what the previous reply stored there.
 */
package com.quadaro.magnetlib.user;

import com.quadaro.magnetlib.MagException;
import com.quadaro.magnetlib.algorithm.KISA_HIGHT_ECB;
import com.quadaro.magnetlib.comm.webcomm;
import com.quadaro.magnetlib.communicate;
import com.quadaro.magnetlib.constraints;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.magnetLibMain;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Vector;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class useroperation extends MagException implements magnetListner, communicate, Serializable {
	/**
	 * Supplies the user info and activity context for every request. It stays null when the
	 * constructor gets null, and the request methods call it directly, so they need it set.
	 */
	magnetLibMain magnetMain = null;
	
	// Request 추적을 위한 부가 파라메터 
	int subAction = 0; 	
	/**
	 * Nothing in this class changes this value, so every request passes 0 as the last argument of
	 * throwRequestData.
	 */
	int fileDownFlag = 0;

	KISA_HIGHT_ECB userEnc = null;
	
	/**
	 * Receives the forwarded events; while it is null, events are handled but reach no one.
	 */
	protected magnetListner mListener = null;
	/**
	 * The one result object shared by all requests and by ariseGenEvent. The listener is always
	 * handed this object, never the webcomm's sourObj.
	 */
	protected senderObject mSenderObj = null;
	
	public useroperation(magnetLibMain mainTmp) {
		userEnc = new KISA_HIGHT_ECB();
		if(mainTmp != null) magnetMain = mainTmp;
		mSenderObj = new senderObject();
	}
	
	/**
	 * 외부에서 부터 받아온 리스너 객체를 연결시킨다. 
	 * 리스너는 communicate 서브액션 코드별로 업무의 진행 상황을 전달받는다. 
	 */
	public void setEventListener( magnetListner aListner ) {
		// A null argument only prints an error, so a listener set earlier stays in place.
		if( aListner == null ) 
			System.out.println( " ### ERROR - LISTNER 생성자 오류 !!!!!" );
		else
			mListener = aListner;
	}

	@Override
	public int initialize() {
		// Nothing to set up; always returns 0.
		return 0;
	}

	/**
	 * Callback from webcomm. Codes 10100, 10200 and 10300 are forwarded with the same code. Code
	 * 10400 means a reply has arrived, so the result is first copied into mSenderObj by sub-action
	 * code and then forwarded. Any other code is ignored.
	 */
	@Override
	public void ariseGenEvent(senderObject sourObj, String sourClass, int errCode) {
		String temp = null;
		switch(errCode){
		
		case 10200:
			if(mListener != null) {
				mListener.ariseGenEvent( mSenderObj, " ### DEVICE DOING", 10200 );
			}
			break;
		case 10100:
			if(mListener != null) {
				mListener.ariseGenEvent( mSenderObj, " ### DEVICE START", 10100 );
			}
			break;
		case 10300:
			sourObj.getProcess(); // 웹통신 백그라운드에서 진행되는 진행 상황 리턴.
			if(mListener != null) {
				mListener.ariseGenEvent( mSenderObj, " ### DEVICE UPDATE", 10300 );
			}
			break;
		case 10400:
			// Dispatch uses the sub-action code carried by the reply object, not the subAction
			// field.
			switch (sourObj.getSubActionCode()) {
				// 통신으로 처리된 결과를 해당 액션에 필요한 리턴값에 넣어준다. 
				case 4100:
					temp = sourObj.getRetMessage();
					
					mSenderObj.setRetMessage( temp );
					// Success is reported as 1 before the device list is parsed, so a malformed
					// body still ends with retCode 1.
					mSenderObj.setRetCode(1);
					mSenderObj.setErrCode(5140);
					
					// If the body is not JSON or has no "content" array, the exception lands in
					// the outer catch and the user's connection list is left unchanged.
					try {
						// The reply's "content" devices are read as the login reads its "ccontent".
						JSONArray clist = (JSONArray) ((JSONObject) new JSONParser().parse(temp)).get("content");
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						for (Object citem_o : clist) {
							JSONObject citem = (JSONObject) citem_o;
							connectinfo cinfo = new connectinfo();
							// Fields are filled in order. If one fails (for example, a missing
							// deviceRegDate makes parse throw), the device is still passed to
							// setRetObject with only the fields set before the failure.
							try {
								cinfo.deviceModelName = (String)citem.get("deviceModelName");
								cinfo.deviceUuid = (String)citem.get("deviceUuid");
								cinfo.deviceTelnum = (String)citem.get("deviceTelnum");
								cinfo.deviceRegDate = sdf.parse((String)citem.get("deviceRegDate"));
								// Only text equal to "true" in any letter case gives true.
								// Boolean.TRUE and "TRUE" give true, while a missing value becomes
								// "null" and gives false.
								cinfo.deviceStatus = Boolean.parseBoolean(String.valueOf(citem.get("deviceStatus")));
							} catch (Exception e) { e.printStackTrace(); }
							mSenderObj.setRetObject( cinfo );
						}
						if(magnetMain != null) {
							// Only a device-list reply (4100) with a "content" list replaces the user's
							// connection list, with a copy that the next request's init() leaves alone.
							magnetMain.getUserInfo().setConnectList( new Vector( mSenderObj.getRetObject() ) ); // 연결 리스트 세팅
						}
					} catch (Exception e) { e.printStackTrace(); }
					
					break;
					
				case 4200:
					mSenderObj.setRetCode(sourObj.getRetCode());
					// 4200 reports the code copied from sourObj.
					mSenderObj.setErrCode(5140);

					break;
					
				case 4300:
					// 4300 reports 1 only when the reply's "ret" is 1.
					mSenderObj.setRetCode(-1);
					try {
						// A "ret" of 0, a missing "ret" or an unparsable body leaves retCode at
						// -1.
						if (new org.json.JSONObject(sourObj.getRetMessage()).getInt("ret") == 1) mSenderObj.setRetCode(1);
					} catch (Exception e) { e.printStackTrace(); }
					mSenderObj.setErrCode(5140);

					break;
				
				case 60100:
					temp = sourObj.getRetMessage();
					
					mSenderObj.setRetMessage( temp );
					try {
						// retCode is the numeric text of "ans", so {"ans":"1"} gives 1. If the
						// body or the number fails to parse, this case does not set retCode.
						mSenderObj.setRetCode(Integer.parseInt(new org.json.JSONObject(temp).getString("ans")));
					} catch (Exception e) { e.printStackTrace(); }
					mSenderObj.setErrCode(5140);
					
					break;

				case 60200:
					temp = sourObj.getRetMessage();
					
					mSenderObj.setRetMessage( temp );
					try {
						// Same decoding as 60100, applied to the register reply.
						mSenderObj.setRetCode(Integer.parseInt(new org.json.JSONObject(temp).getString("ans")));
					} catch (Exception e) { e.printStackTrace(); }
					mSenderObj.setErrCode(5140);
					
					break;

				case 60300:
					temp = sourObj.getRetMessage();
					
					mSenderObj.setRetMessage( temp );
					// These sub-actions report 1 whatever the reply contains; the caller has only
					// the raw body in retMessage to read.
					mSenderObj.setRetCode(1);
					mSenderObj.setErrCode(5140);
					
					break;

				case 60400:
					temp = sourObj.getRetMessage();
					
					mSenderObj.setRetMessage( temp );
					mSenderObj.setRetCode(1);
					mSenderObj.setErrCode(5140);
					
					break;

				case 60500:
					temp = sourObj.getRetMessage();
					
					mSenderObj.setRetMessage( temp );
					mSenderObj.setRetCode(1);
					mSenderObj.setErrCode(5140);
					
					break;

				case 61100:
					temp = sourObj.getRetMessage();
					
					mSenderObj.setRetMessage( temp );
					mSenderObj.setRetCode(1);
					mSenderObj.setErrCode(5140);
					
					break;

				case 61200:
					temp = sourObj.getRetMessage();
					
					mSenderObj.setRetMessage( temp );
					mSenderObj.setRetCode(1);
					mSenderObj.setErrCode(5140);
					
					break;

				case 61300:
					temp = sourObj.getRetMessage();
					
					mSenderObj.setRetMessage( temp );
					mSenderObj.setRetCode(1);
					mSenderObj.setErrCode(5140);
					
					break;

				case 61400:
					temp = sourObj.getRetMessage();
					
					mSenderObj.setRetMessage( temp );
					mSenderObj.setRetCode(1);
					mSenderObj.setErrCode(5140);
					
					break;

				case 70100:
					temp = sourObj.getRetMessage();
					
					mSenderObj.setRetMessage( temp );
					// The IP and license replies are likewise passed through as raw text with
					// retCode 1.
					mSenderObj.setRetCode(1);
					mSenderObj.setErrCode(5140);
					
					break;

				case 70200:
					temp = sourObj.getRetMessage();
					
					mSenderObj.setRetMessage( temp );
					mSenderObj.setRetCode(1);
					mSenderObj.setErrCode(5140);
					
					break;

				case 70300:
					temp = sourObj.getRetMessage();
					
					mSenderObj.setRetMessage( temp );
					mSenderObj.setRetCode(1);
					mSenderObj.setErrCode(5140);
					
					break;
				
				case 71000:
					temp = sourObj.getRetMessage();
					
					mSenderObj.setRetMessage( temp );
					mSenderObj.setRetCode(1);
					mSenderObj.setErrCode(5140);
					
					break;

				// An unknown sub-action leaves mSenderObj untouched here, but the finish event
				// below is still sent.
				default:
					break;
			}
			
			if( mListener != null ) 
				mListener.ariseGenEvent( mSenderObj, " ### DEVICE  FINISH", 10400 );
				
			break;
			
		}

	}

	/**
	 * Does nothing; Mod_Job, View_Job and Save_Job likewise send no request.
	 */
	@Override
	public void Add_Job(Object job) {

	}

	/**
	 * Always returns false without making a request.
	 */
	@Override
	public boolean Select_Job(Object job) {

		return false;
	}

	@Override
	public void Mod_Job(Object job) {

	}

	/**
	 * Deletes a device. The job must be a listpage; its picked model name and UUID are sent with
	 * the user id as a JSON body, and the reply is decoded as sub-action 4300.
	 */
	@Override
	public void Del_Job(Object job) {
		listpage job_tmp = (listpage) job;
		mSenderObj.init();
		webcomm communicator = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext() );
		
		String urlStr = constraints.SERVICEURL.DEVICEDEL_URL;
		mSenderObj.setUrlMsg( urlStr );
		
		JSONObject urldata = new JSONObject();
		try {
			urldata.put("userId", magnetMain.getUserInfo().userID );
			urldata.put("modelName", job_tmp.pick_deviceModelName );
			urldata.put("modelUUID", job_tmp.pick_deviceUUID );
			
			mSenderObj.setParam( urldata.toString() );
		} catch (Exception e) { e.printStackTrace();}
		System.out.println("### PARAM =>> " + urldata.toString());

		subAction = 4300;
		mSenderObj.setSubActionCode( subAction );
		
		// Send Request
		communicator.throwRequestData( mSenderObj, 0, fileDownFlag );
	}

	@Override
	public void View_Job(Object job) {

	}

	@Override
	public void Save_Job(Object job) {

	}

	/**
	 * Requests with a fixed start=0&item=13 query. Unlike the JSON-body requests, the whole URL
	 * goes into the param slot and no url message is set. The 4200 reply's retCode is copied from
	 * the webcomm result.
	 */
	@Override
	public void Get_Job(Object job) {
		mSenderObj.init();
		webcomm communicator = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext() );
		
		String urlStr = constraints.SERVICEURL.DEVICEGET_URL + "?start=0&item=13";
		
		mSenderObj.setParam( urlStr );
		System.out.println("### PARAM =>> " + urlStr);

		subAction = 4200;
		mSenderObj.setSubActionCode( subAction );
		
		// Send Request
		communicator.throwRequestData( mSenderObj, 0, fileDownFlag );
	}

	/**
	 * Same request shape as Get_Job but on the device-list URL. Its 4100 reply is what rebuilds
	 * the user's connection list.
	 */
	@Override
	public void Get_JobList(Object job) {
		mSenderObj.init();
		webcomm communicator = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext() );
		
		String urlStr = constraints.SERVICEURL.DEVICELIST_URL + "?start=0&item=13";
		
		mSenderObj.setParam( urlStr );
		System.out.println("### PARAM =>> " + urlStr);
		subAction = 4100;
		mSenderObj.setSubActionCode( subAction );
		
		// Send Request
		communicator.throwRequestData( mSenderObj, 0, fileDownFlag );
	}

	/**
	 * The model must be a guserinfo. Only its user id is sent, and the "ans" in the 60100 reply
	 * becomes retCode.
	 */
	public void checkDupId(Object model) {
		mSenderObj.init();
		webcomm communicator = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext() );
		
		String urlStr = constraints.SERVICEURL.POLARIS_ID_VALIDATION_URL;
		mSenderObj.setUrlMsg( urlStr );
		
		JSONObject urldata = new JSONObject();
		try {
			urldata.put("userId", ( (guserinfo) model).getUserId() );
			
			mSenderObj.setParam( urldata.toString() );
		} catch (Exception e) { e.printStackTrace();}
		System.out.println("### PARAM =>> " + urldata.toString());

		subAction = 60100;
		mSenderObj.setSubActionCode( subAction );
		
		// Send Request
		communicator.throwRequestData( mSenderObj, 0, fileDownFlag );
		
	}

	/**
	 * The model must be a guserinfo. All nine of its fields, both password fields included, go
	 * into one JSON body, and unlike the other JSON requests the body is not printed.
	 */
	public void register(Object model) {
		mSenderObj.init();
		webcomm communicator = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext() );
		
		String urlStr = constraints.SERVICEURL.POLARIS_ADD_REGISTER_URL;
		mSenderObj.setUrlMsg( urlStr );
		
		JSONObject urldata = new JSONObject();
		try {
			guserinfo gu = (guserinfo) model;
			urldata.put("userId", gu.getUserId() );
			urldata.put("userPasswd", gu.getUserPasswd() );
			urldata.put("userPasswdConfirm", gu.getUserPasswdConfirm() );
			urldata.put("userEmail", gu.getUserEmail() );
			urldata.put("userFirstName", gu.getUserFirstName() );
			urldata.put("userLastName", gu.getUserLastName() );
			urldata.put("userPhonenum", gu.getUserPhonenum() );
			urldata.put("userType", gu.getUserType() );
			urldata.put("userMsPasswd", gu.getUserMsPasswd() );
			
			mSenderObj.setParam( urldata.toString() );
		} catch (Exception e) { e.printStackTrace();}

		subAction = 60200;
		mSenderObj.setSubActionCode( subAction );
		
		// Send Request
		communicator.throwRequestData( mSenderObj, 0, fileDownFlag );

	}

	/**
	 * The caller's JSON is sent as the body without change. msModIp, msDelIp and
	 * msLicenseActivation follow the same shape, each with its own URL and sub-action code.
	 */
	public void msAddIp(JSONObject ip) {
		mSenderObj.init();
		webcomm communicator = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext() );
		
		String urlStr = constraints.SERVICEURL.MS_ADD_IP_URL;
		mSenderObj.setUrlMsg( urlStr );
		
		// 아이피세팅
		try {
			mSenderObj.setParam( ip.toString() );
		} catch (Exception e) { e.printStackTrace();}
		System.out.println("### PARAM =>> " + ip.toString() );

		subAction = 70100;
		mSenderObj.setSubActionCode( subAction );
		
		// Send Request
		communicator.throwRequestData( mSenderObj, 0, fileDownFlag );
		
	}
	
	public void msModIp(JSONObject ip) {
		mSenderObj.init();
		webcomm communicator = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext() );

		String urlStr = constraints.SERVICEURL.MS_MOD_IP_URL;
		mSenderObj.setUrlMsg( urlStr );
		
		// 아이피세팅
		try {
			mSenderObj.setParam( ip.toString() );
		} catch (Exception e) { e.printStackTrace();}
		System.out.println("### PARAM =>> " + ip.toString() );

		subAction = 70200;
		mSenderObj.setSubActionCode( subAction );
		
		// Send Request
		communicator.throwRequestData( mSenderObj, 0, fileDownFlag );
		
	}
	
	public void msDelIp(JSONObject data) {
		mSenderObj.init();
		webcomm communicator = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext() );
		
		String urlStr = constraints.SERVICEURL.MS_DEL_IP_URL;
		mSenderObj.setUrlMsg( urlStr );
		
		// 아이피세팅
		try {
			mSenderObj.setParam( data.toString() );
		} catch (Exception e) { e.printStackTrace();}
		System.out.println("### PARAM =>> " + data.toString() );

		subAction = 70300;
		mSenderObj.setSubActionCode( subAction );
		
		// Send Request
		communicator.throwRequestData( mSenderObj, 0, fileDownFlag );
		
	}
	
	/**
	 * The 71000 reply comes back as raw text with retCode 1, so the caller has to read the outcome
	 * from retMessage.
	 */
	public void msLicenseActivation(JSONObject license) {
		mSenderObj.init();
		webcomm communicator = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext() );
		
		String urlStr = constraints.SERVICEURL.MS_LICENSE_ACTIVATION;
		mSenderObj.setUrlMsg( urlStr );
		
		try {
			mSenderObj.setParam( license.toString() );
		} catch (Exception e) { e.printStackTrace();}
		System.out.println("### PARAM =>> " + license.toString() );

		subAction = 71000;
		mSenderObj.setSubActionCode( subAction );
		
		// Send Request
		communicator.throwRequestData( mSenderObj, 0, fileDownFlag );
		
	}

}
