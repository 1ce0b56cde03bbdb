/*
 * Sends login, license-check and offline-login requests through webcomm and turns each server
 * reply into a result for a registered listener. Each request method resets the shared
 * senderObject, fills it with a JSON parameter string and a sub-action code, and hands it to a new
 * webcomm that has this object as its callback. webcomm reports stages back through ariseGenEvent,
 * which forwards the start, doing and update stages to the listener. On the finish stage it parses
 * the reply according to its sub-action code. Requests share mSenderObj and userInfo, so a new
 * request's init and field writes replace those of any request still pending.
 */
package com.quadaro.magnetlib.user;

import com.quadaro.magnetlib.MagException;
import com.quadaro.magnetlib.algorithm.KISA_HIGHT_ECB;
import com.quadaro.magnetlib.comm.webcomm;
import com.quadaro.magnetlib.constraints;
import com.quadaro.magnetlib.format.StringUtils;
import com.quadaro.magnetlib.globalmain;
import com.quadaro.magnetlib.magnetLibMain;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.magnetLog;
import com.quadaro.magnetlib.senderObject;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Vector;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class loginoperation extends MagException implements magnetListner, Serializable {
	
	String userId = "";
	String userPass = "";
	int loginIndex = -1;
	String encAlgo = "KISA_HIGHT_ECB";
	/**
	 * Holds the credentials stored by userLogin and checkLicense; the finish handler copies the
	 * ID, password and token from here into each result.
	 */
	userinfo userInfo = null;
	magnetLibMain magnetMain = null;
	/**
	 * Code of the last request sent: 1100 for login, 1101 for license check, 13100 for offline
	 * login.
	 */
	int subAction = 0;
	/**
	 * Never changed in this class, so every request passes 0.
	 */
	int fileDownFlag = 0;

	KISA_HIGHT_ECB userEnc = null;
	
	/**
	 * Stays null until setEventListener succeeds; every forward checks for null, so events are
	 * dropped while no listener is set.
	 */
	protected magnetListner mListener = null;
	/**
	 * Created once and reused for every request and every finished result sent to the listener.
	 */
	protected senderObject mSenderObj = null;
	
	/**
	 * A null main object aborts construction with MagException, while an unset start flag is only
	 * logged and construction continues.
	 */
	public loginoperation(magnetLibMain mainobj) throws MagException {
		super();
		userInfo = new userinfo();
		userEnc = new KISA_HIGHT_ECB();
		
		if(mainobj == null){
			throw new MagException("magnetlibmain을 등록해야합니다.");
		}else{
			magnetMain = mainobj;
		}
		if(!globalmain.g_start_flag){
			magnetLog.d(" ### magnetLib에서 magnetlibmain이 정상적으로 처리 되지 않았습니다. 등록해야합니다.");
		}
		mSenderObj = new senderObject();
	}
	/**
	 * A null listener is refused with a console message, and any earlier listener stays
	 * registered.
	 */
	public void setEventListener(magnetListner listener){
		if(listener == null){
			System.out.println(" ### ERROR - LISTNER 생성자 오류 !!!!!");
		}else{
			mListener = listener;
		}
	}
	/**
	 * Sends the token under the key deviceid and androidID under uuid; unlike the other requests
	 * it sets no URL here and leaves userInfo untouched.
	 */
	public void userOffLineLogin(String userID, String userTOKEN, String androidID) throws MagException
	{
		webcomm comm = null;
		comm = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());
		
		mSenderObj.init();
		
		JSONObject jobj = new JSONObject();		
		try{
			jobj.put("userID", userID);
			jobj.put("deviceid", userTOKEN);
			jobj.put("uuid", androidID);
			  
			mSenderObj.setParam(jobj.toString());			
		}catch(Exception e){
			e.printStackTrace();
		}
		System.out.println("### PARAM =>> "+jobj.toString());
		
		subAction = 13100;
		mSenderObj.setSubActionCode(subAction);
		// This object was passed to webcomm as the callback, so the reply comes back through
		// ariseGenEvent with sub-action 13100.
		comm.throwRequestData(mSenderObj, 0, fileDownFlag);
	}
	public void userLogin(String userID, String passwd, String token, String androidID, String uuid, String deviceModelName, String userPhone, String userCountry) throws MagException
	{
		webcomm comm = null;
		comm = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());

		mSenderObj.init();
		
		// Stored before sending so the finish handler can copy them into the result, even when the
		// login fails.
		userInfo.userID = userID;
		userInfo.userPASSWD = passwd;
		userInfo.userTOKEN = token;		
		userInfo.userDeviceId = androidID;
		userInfo.userUUID = uuid;
		
		KISA_HIGHT_ECB.HIGHT_ECB_Encrypt("ENC_KEY_16_BYTES".getBytes(), userInfo.userID.getBytes(), 0, userInfo.userID.getBytes().length-1);
		KISA_HIGHT_ECB.HIGHT_ECB_Encrypt("ENC_KEY_16_BYTES".getBytes(), userInfo.userPASSWD.getBytes(), 0, userInfo.userPASSWD.getBytes().length-1);
		
		String url = constraints.SERVICEURL.LOGIN_URL;
		mSenderObj.setUrlMsg(url);
		
		JSONObject jobj = new JSONObject();		
		try{
			jobj.put("userID", userID);
			jobj.put("userPASSWD", passwd);
			jobj.put("userTOKEN", token);
			jobj.put("userDeviceID", androidID);
			jobj.put("userUUID", uuid);
			jobj.put("userTelNum", userPhone);
			jobj.put("deviceModelName", deviceModelName);
			jobj.put("userCountry", userCountry);
			  
			mSenderObj.setParam(jobj.toString());			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// Code 1100 selects the full reply parsing in ariseGenEvent; the other codes only check
		// ret.
		subAction = 1100;
		mSenderObj.setSubActionCode(subAction);
		comm.throwRequestData(mSenderObj, 0, fileDownFlag);
	}
	/**
	 * Follows the same steps as userLogin with fewer fields, and uses code 1101, whose reply only
	 * reports success or an error code.
	 */
	public void checkLicense(String userID, String passwd, String uuid, String userCountry) throws MagException
	{
		webcomm comm = null;
		comm = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());

		mSenderObj.init();
		
		userInfo.userID = userID;
		userInfo.userPASSWD = passwd;
		userInfo.userUUID = uuid;
		
		KISA_HIGHT_ECB.HIGHT_ECB_Encrypt("ENC_KEY_16_BYTES".getBytes(), userInfo.userID.getBytes(), 0, userInfo.userID.getBytes().length-1);
		KISA_HIGHT_ECB.HIGHT_ECB_Encrypt("ENC_KEY_16_BYTES".getBytes(), userInfo.userPASSWD.getBytes(), 0, userInfo.userPASSWD.getBytes().length-1);
		
		String url = constraints.SERVICEURL.CHECK_LICENSE_URL;
		mSenderObj.setUrlMsg(url);
		
		JSONObject jobj = new JSONObject();		
		try{
			jobj.put("userID", userID);
			jobj.put("userPASSWD", passwd);
			jobj.put("userUUID", uuid);
			jobj.put("userCountry", userCountry);
			  
			mSenderObj.setParam(jobj.toString());			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		subAction = 1101;
		mSenderObj.setSubActionCode(subAction);
		comm.throwRequestData(mSenderObj, 0, fileDownFlag);
	}

	/**
	 * Listener events carry mSenderObj, not the sobj that webcomm passes in; progress values other
	 * than the four handled ones are ignored.
	 */
	@Override
	public void ariseGenEvent(senderObject sobj, String msg, int progress) {
		
		JSONArray clist = null;
		switch(progress){
			case 10100:{
				if(mListener != null){
					mListener.ariseGenEvent(mSenderObj, " ### Login START",10100);
				}
				/*************************
				 * 통신모듈 START 이벤트 처리
				 * 
				 *************************/
				break;
			}
			case 10200:{
				if(mListener != null)
					mListener.ariseGenEvent(mSenderObj, " ### Login DOING",10200);
				/*************************
				 * 통신모듈 DO 이벤트 처리
				 * 
				 *************************/
				break;
			}						
			case 10300:{
				/*************************
				 * 통신모듈 UPDATE 이벤트 처리
				 * 
				 *************************/
				mSenderObj.getProcess();
				if(mListener != null)
					mListener.ariseGenEvent(mSenderObj, " ### Login UPDATE",10300);
				break;
			}
			// Reads the reply from webcomm's sobj but writes the outcome into mSenderObj.
			case 10400:{
				String tmpmsg = sobj.getRetMessage();
				int funcret = -1;
				int errcode = -1;
				
				// A fresh userinfo is built for each reply, so name, license and agency data from
				// an earlier login are not carried over; on failure it holds only ID, password and
				// token.
				userinfo tinfo = new userinfo();
				tinfo.userID = userInfo.userID;
				tinfo.userPASSWD = userInfo.userPASSWD;
				tinfo.userTOKEN = userInfo.userTOKEN;
				licenseinfo linfo = null;
				agencyinfo ainfo = null;
				Vector clist_vec = null;
				
				JSONParser parse = new JSONParser();
				JSONObject jobj = null;
				JSONObject tmpobj = null;			
				
				// Any sub-action code other than 1100, 1101 or 13100 falls through to the final
				// else and fails with 5110.
				int subCode = sobj.getSubActionCode();
				
				if(subCode == 1100)
				{
					try{
						// An empty reply gives error 5120, but a null reply throws here and is
						// caught below as 5110.
						if(!tmpmsg.equals("")){
							jobj = (JSONObject)parse.parse(tmpmsg);
							
							// Maps ret to an error code: 1 succeeds with 5110, -3 gives 5150, -4
							// gives 5160, -10 gives 5190, and any other value is passed through,
							// so ret -7 yields errcode -7. Success and parse failure share 5110,
							// so only funcret tells them apart.
							int type = Integer.parseInt(jobj.get("ret").toString());
							switch(type){
								case 1:{
									tmpobj = (JSONObject)parse.parse(jobj.get("content").toString());
									funcret = 1;
									errcode = 5110;
									
									// These keys are required: a missing one makes toString throw,
									// and the outer catch turns even a ret of 1 into a failure
									// with a partly filled tinfo.
									tinfo.userName = tmpobj.get("userName").toString();
									tinfo.userEmail = tmpobj.get("userEmail").toString();
									tinfo.userPhone = tmpobj.get("userPhone").toString();
									tinfo.userSESSION = tmpobj.get("userSession").toString();
									
									linfo = new licenseinfo();
									tmpobj = (JSONObject)parse.parse(jobj.get("lcontent").toString());
									linfo.licenseType = Integer.parseInt(tmpobj.get("licenseType").toString());
									linfo.licenseKey = tmpobj.get("licenseKey").toString();
									linfo.licenseStatus = Integer.parseInt(tmpobj.get("licenseStatus").toString());
									
									// All three license dates must match this pattern; a
									// ParseException also fails the whole login.
									SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
									linfo.licenseRegdate = sdf.parse(tmpobj.get("licenseRegdate").toString());
									linfo.licenseStartdate = sdf.parse(tmpobj.get("licenseStartdate").toString());
									linfo.licenseEnddate = sdf.parse(tmpobj.get("licenseEnddate").toString());
									
									tinfo.setLicenseInfo(linfo);
									
									ainfo = new agencyinfo();
									tmpobj = (JSONObject)parse.parse(jobj.get("acontent").toString());
									// Agency fields are optional: nullStrToEmpty is applied to
									// each, and any error here is only printed, so the login still
									// succeeds.
									try{					
										
										ainfo.companyName = StringUtils.nullStrToEmpty(tmpobj.get("companyName"));
										ainfo.comapnyTel = StringUtils.nullStrToEmpty(tmpobj.get("comapnyTel"));
										ainfo.companyEmail = StringUtils.nullStrToEmpty(tmpobj.get("companyEmail"));
										ainfo.companyAddr = StringUtils.nullStrToEmpty(tmpobj.get("companyAddr"));
										
									}catch(Exception e){
										e.printStackTrace();
									}
									
									tinfo.setAgencyInfo(ainfo);
									
									clist_vec = new Vector<>();
									// The connection list is optional; when absent, an empty
									// vector is stored.
									clist = (JSONArray)jobj.get("ccontent");									
									if(clist != null){
										for(Iterator iterator = clist.iterator(); iterator.hasNext();) {
											JSONObject citem = (JSONObject)iterator.next();
											connectinfo cinfo = new connectinfo();
											// An error in one item is printed and the partly
											// filled entry is still added. deviceStatus becomes
											// true for a Boolean true or the string "true", and
											// false for null or anything else.
											try{
												cinfo.deviceModelName = (String)citem.get("deviceModelName");
												cinfo.deviceUuid = (String)citem.get("deviceUuid");
												cinfo.deviceTelnum = (String)citem.get("deviceTelnum");
												cinfo.deviceRegDate = sdf.parse((String)citem.get("deviceRegDate"));										
												cinfo.deviceStatus = Boolean.parseBoolean(String.valueOf(citem.get("deviceStatus")));
											}catch(Exception e){
												e.printStackTrace();
											}
										    clist_vec.add(cinfo);
										}								
									}
									tinfo.setConnectList(clist_vec);
									
									try {
										// Parsed with org.json rather than json-simple; a failure
										// is printed and leaves the history unset without failing
										// the login.
										if (jobj.get("msLicenseInfo") != null) {											
											MsRegHistoryInfo msInfo = new MsRegHistoryInfo();
											msInfo.convertJsonToClass(new org.json.JSONObject(jobj.get("msLicenseInfo").toString()));
											tinfo.setMsRegHistoryInfo(msInfo);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									
									if (jobj.get("authorInfo") != null) {
										tinfo.setAuthority(jobj.get("authorInfo").toString());
									}
									
									// Must be numeric: "12345" gives 12345L, while a non-numeric
									// value throws and the outer catch fails the login with 5110.
									if (jobj.get("serverLoginDate") != null) {
										tinfo.setServerLoginDate(Long.parseLong(jobj.get("serverLoginDate").toString()));
									}
									
									break;
								}
								case -3:{
									funcret = -1;
									errcode = 5150;	
									break;
								}
								case -4:{
									funcret = -1;
									errcode = 5160;
									break;
								}
								case -10:{
									funcret = -1;
									errcode = 5190;
									break;
								}
								default:{
									funcret = -1;
									errcode = Integer.parseInt(jobj.get("ret").toString());
									break;
								}
							}
						}else{
							funcret = -1;
							errcode = 5120;
							magnetLog.i(" ### Return String is NULL");
						}
						
					}catch(Exception e){
						// a response that cannot be parsed completely counts as a failed login
						funcret = -1;
						errcode = 5110;
						e.printStackTrace();
					}
					
				}
				else if(subCode == 1101 || subCode == 13100) 
				{
					try
					{
						if (!tmpmsg.equals("")) 
						{
							jobj = (JSONObject)parse.parse(tmpmsg);
							
							int type = Integer.parseInt(jobj.get("ret").toString());
							switch(type) {
								case 1:{
									funcret = 1;
									errcode = 5110;
									
									break;
								}
								case -3:{
									funcret = -1;
									errcode = 5150;	
									break;
								}
								case -4:{
									funcret = -1;
									errcode = 5160;
									break;
								}
								case -10:{
									funcret = -1;
									errcode = 5190;
									break;
								}
								default:{
									funcret = -1;
									errcode = Integer.parseInt(jobj.get("ret").toString());
									break;
								}
							}
						}
						else
						{
							funcret = -1;
							errcode = 5120;
							magnetLog.i(" ### Return String is NULL");
						}
					}
					catch(Exception e) {
						funcret = -1;
						errcode = 5110;
						e.printStackTrace();
					}
				}
				else{
							funcret = -1;
							errcode = 5110;
				}
				mSenderObj.setRetObject(tinfo);
				// The message comes from getMessage, not from the getRetMessage reply text parsed
				// above.
				mSenderObj.setRetMessage(sobj.getMessage());
				mSenderObj.setRetCode(funcret);
				mSenderObj.setErrCode(errcode);
							
				if(mListener != null)
					mListener.ariseGenEvent(mSenderObj, " ### Login FINISH",10400);
				
				// The main object receives tinfo on failure as well, replacing its user info with
				// the partial record.
				if(magnetMain != null)
					magnetMain.setUserInfo(tinfo);	
				
				break;
			}
		}
	}

	/**
	 * Returns the same literal that the login and license methods pass to the encrypt calls.
	 */
	public String getEncKey() {
		return "ENC_KEY_16_BYTES";
	}
	public String getEncAlgorithm(){
		return encAlgo;
	}
}
