/*
 * Sends global account requests and turns the server replies into events for one listener. Each
 * request method resets the shared mSenderObj and copies fields from a guserinfo into a JSON
 * parameter string. It then tags the parameter with a sub-action code and hands it to a new
 * webcomm, passing itself as the second argument. ariseGenEvent forwards progress codes. On the
 * finish code it parses the reply's "ans" value into the return code, stores a login's
 * registration record in userInfo, and passes userInfo to magnetMain.
 */
package com.quadaro.magnetlib.user;

import com.quadaro.magnetlib.MagException;
import com.quadaro.magnetlib.algorithm.KISA_HIGHT_ECB;
import com.quadaro.magnetlib.comm.webcomm;
import com.quadaro.magnetlib.communicate;
import com.quadaro.magnetlib.constraints;
import com.quadaro.magnetlib.magnetLibMain;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;

import java.io.Serializable;

import org.json.simple.JSONObject;

public class guseroperation extends MagException implements magnetListner, communicate, Serializable {
	
	/**
	 * constructor
	 */
	public guseroperation(magnetLibMain mmain) {
		
		userInfo = new userinfo();
		userEnc = new KISA_HIGHT_ECB();
		
		if(mmain != null) {
			magnetMain = mmain;
		}
		
		mSenderObj = new senderObject();
	}

	/**
	 * Does no setup and always returns 0; the constructor does all initialisation.
	 */
	@Override
	public int initialize() {
		return 0;
	}
	
	/**
	 * method
	 */	
	public void setEventListener(magnetListner listner) {
		
		// A null listener only prints a console message, and any listener set earlier is kept.
		if(listner == null) {
			System.out.println(" ### ERROR - LISTNER 생성자 오류 !!!!!");
		}else {
			mListener = listner;
		}
	}
	
	/**
	 * Login sends only the encrypted auth info from the guserinfo. Its reply is handled under
	 * 51100, the only branch that extracts a registration record.
	 */
	@SuppressWarnings("unchecked")
	public void onlineGlobalLogin(Object obj) {
		
		mSenderObj.init();
		
		webcomm comm = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());
		String url = constraints.SERVICEURL.GLOBAL_LOGIN_URL;
		mSenderObj.setUrlMsg(url);

		JSONObject jObject = new JSONObject();
		
		// If obj is not a guserinfo, the cast throws and the exception is printed. setParam is
		// then skipped, but the request below is still sent with whatever parameter init left.
		try {
						
			//*** json Object Add here !!!
			
			guserinfo tmp = (guserinfo)obj;
			String encAuthInfo = tmp.getEncAuthInfo();
			jObject.put("authInfo", encAuthInfo);

			mSenderObj.setParam(jObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		System.out.println("### PARAM KEYS =>> "+jObject.keySet());
		
		// global login
		subAction = 51100;
		// This code travels on mSenderObj and selects the reply branch in ariseGenEvent. A code
		// with no matching case there gets the finish event without a return message or code being
		// set.
		mSenderObj.setSubActionCode(51100);
		comm.throwRequestData(mSenderObj, 0, fileDownFlag);
	}
	
	/**
	 * Sends only the user ID. The reply comes back under 50100 with the server's "ans" value as
	 * the return code.
	 */
	@SuppressWarnings("unchecked")
	public void checkDupId(Object obj) {
		
		mSenderObj.init();
		
		webcomm comm = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());

		String url = constraints.SERVICEURL.GLOBAL_ID_VALIDATION_URL;
		mSenderObj.setUrlMsg(url);

		JSONObject jObject = new JSONObject();
		
		try {
						
			//*** json Object Add here !!!
			
			guserinfo tmp = (guserinfo)obj;
			String val = tmp.getUserId();
			jObject.put("userId", val);

			mSenderObj.setParam(jObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		System.out.println("### PARAM =>> "+jObject.toString());
		
		// global ID validation
		subAction = 50100;
		mSenderObj.setSubActionCode(50100);
		
		//*** HTTP Protocol Transfer Request !!!
		comm.throwRequestData(mSenderObj, 0, fileDownFlag);
	}
	
	/**
	 * Sends the five license parts, the account credentials and the device identity fields; the
	 * reply is handled under 51200.
	 */
	@SuppressWarnings("unchecked")
	public void activationAuthInfo(Object obj) {
		
		mSenderObj.init();
		
		webcomm comm = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());
		
		String url = constraints.SERVICEURL.GLOBAL_ACTIVATION_URL;
		mSenderObj.setUrlMsg(url);

		JSONObject jObject = new JSONObject();
		
		try {
						
			//*** json Object Add here !!!
			
			guserinfo tmp = (guserinfo)obj;			
			jObject.put("license1", tmp.getLicense1());				
			jObject.put("license2", tmp.getLicense2());				
			jObject.put("license3", tmp.getLicense3());				
			jObject.put("license4", tmp.getLicense4());				
			jObject.put("license5", tmp.getLicense5());

			jObject.put("userId", tmp.getUserId());	
			jObject.put("userPasswd", tmp.getUserPasswd());
						
			jObject.put("deviceName", tmp.getDeviceName());	
			jObject.put("deviceId", tmp.getDeviceId());				
			jObject.put("deviceUuid", tmp.getDeviceUuid());				
			jObject.put("deviceSerial", tmp.getDeviceSerial());				
			jObject.put("deviceModel", tmp.getDeviceModel());

			mSenderObj.setParam(jObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		System.out.println("### PARAM KEYS =>> "+jObject.keySet());
		
		// global activation
		subAction = 51200;
		mSenderObj.setSubActionCode(51200);
		
		//*** HTTP Protocol Transfer Request !!!
		comm.throwRequestData(mSenderObj, 0, fileDownFlag);
	}
	
	
	/**
	 * Sends the same license and credential fields as activation, with the encrypted auth info
	 * instead of device fields; the reply uses 51300.
	 */
	@SuppressWarnings("unchecked")
	public void deactivationAuthInfo(Object obj) {
		
		mSenderObj.init();
		
		webcomm comm = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());
		String url = constraints.SERVICEURL.GLOBAL_DEACTIVATION_URL;
		mSenderObj.setUrlMsg(url);

		JSONObject jObject = new JSONObject();
		
		try {
						
			//*** json Object Add here !!!
			
			guserinfo tmp = (guserinfo)obj;			
			jObject.put("license1", tmp.getLicense1());				
			jObject.put("license2", tmp.getLicense2());				
			jObject.put("license3", tmp.getLicense3());				
			jObject.put("license4", tmp.getLicense4());				
			jObject.put("license5", tmp.getLicense5());

			jObject.put("userId", tmp.getUserId());	
			jObject.put("userPasswd", tmp.getUserPasswd());
			jObject.put("authInfo", tmp.getEncAuthInfo());
			

			mSenderObj.setParam(jObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		System.out.println("### PARAM KEYS =>> "+jObject.keySet());
		
		// global deactivation
		subAction = 51300;
		mSenderObj.setSubActionCode(51300);
		
		//*** HTTP Protocol Transfer Request !!!
		comm.throwRequestData(mSenderObj, 0, fileDownFlag);
	}
	
	/**
	 * Sends license parts, ID, password, email and encrypted auth info; the reply is handled under
	 * 51400.
	 */
	@SuppressWarnings("unchecked")
	public void changePasswd(Object obj) {
		
		mSenderObj.init();
		
		webcomm comm = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());
		String url = constraints.SERVICEURL.GLOBAL_CHANGE_PASSWD_URL;
		mSenderObj.setUrlMsg(url);

		JSONObject jObject = new JSONObject();
		
		try {
						
			//*** json Object Add here !!!
			
			guserinfo tmp = (guserinfo)obj;			
			jObject.put("license1", tmp.getLicense1());				
			jObject.put("license2", tmp.getLicense2());				
			jObject.put("license3", tmp.getLicense3());				
			jObject.put("license4", tmp.getLicense4());				
			jObject.put("license5", tmp.getLicense5());

			jObject.put("userId", tmp.getUserId());	
			jObject.put("userPasswd", tmp.getUserPasswd());			
			jObject.put("userEmail", tmp.getUserEmail());	
			jObject.put("authInfo", tmp.getEncAuthInfo());

			mSenderObj.setParam(jObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		System.out.println("### PARAM KEYS =>> "+jObject.keySet());
		
		// global password change
		subAction = 51400;
		mSenderObj.setSubActionCode(51400);
		
		//*** HTTP Protocol Transfer Request !!!
		comm.throwRequestData(mSenderObj, 0, fileDownFlag);
	}
	
	/**
	 * interface function :: magnetListner
	 */
	@Override
	public void ariseGenEvent(senderObject sobj, String msg, int code) {
		
		// Every event sent on to the listener carries the shared mSenderObj, not the sobj passed
		// in. Listeners therefore read results from the object this class fills.
		switch(code) {
		
		case 10100 :
			
			//*** start processing
			if(mListener != null) mListener.ariseGenEvent(mSenderObj, " ### DEVICE START", 10100);
			
		break;
		
		case 10200 :
			
			//*** doing now !!!
			if(mListener != null) mListener.ariseGenEvent(mSenderObj, " ### DEVICE DOING", 10200);
			
		break;

		case 10300 :
			
			//*** doing now update !!!
			sobj.getProcess();
			if(mListener != null) mListener.ariseGenEvent(mSenderObj, " ### DEVICE UPDATE", 10300);
			
		break;
		
		case 10400 :
			
			String resStr;
			try {
				
				//*** JSON Message Parsing for result				
				resStr = sobj.getRetMessage();
				
				// The reply must be JSON with an "ans" field holding an integer string. Otherwise
				// the finish event is still sent, with return code -1.
				org.json.JSONObject jsonObject = new org.json.JSONObject(resStr);
				// After the branch below, userInfo is passed to magnetMain.setUserInfo for every
				// successfully parsed reply, whatever the sub-action.
				String errRes = jsonObject.getString("ans");
				int errIndex = Integer.parseInt(errRes);
								
		        // The branch is chosen by the code carried on the reply object sobj, not by the
		        // subAction field. Every branch stores the raw reply, the parsed "ans" as return
		        // code, and error code 5140. For example, a reply {"ans":"0"} to an ID check gives
		        // retCode 0.
		        switch(sobj.getSubActionCode()) {
		        
		            case 50100 :		            	
		                
		            	mSenderObj.setRetMessage(resStr);
						mSenderObj.setRetCode(errIndex);
						mSenderObj.setErrCode(5140);
		                
		            break;
		            
		            case 50200 :		            	
		                
		            	mSenderObj.setRetMessage(resStr);
						mSenderObj.setRetCode(errIndex);
						mSenderObj.setErrCode(5140);
		                
		            break;
		            
		            case 50300 :
		            	
		            	mSenderObj.setRetMessage(resStr);
						mSenderObj.setRetCode(errIndex);
						mSenderObj.setErrCode(5140);
		            	
		            break;
		            
		            case 50400 :
		            	
		            	mSenderObj.setRetMessage(resStr);
						mSenderObj.setRetCode(errIndex);
						mSenderObj.setErrCode(5140);
		            	
		            break;
		            
		            case 50500 :
		            	
		            	mSenderObj.setRetMessage(resStr);
						mSenderObj.setRetCode(errIndex);
						mSenderObj.setErrCode(5140);
		            	
		            break;

					case 51100:

						// org.json's get throws when the key is absent, and the inner catch keeps
						// that from failing the whole reply. The login result is then still
						// reported with userInfo unchanged. When present, the value is turned to
						// text, parsed again and filled into a new MsRegHistoryInfo stored in
						// userInfo.
						if (!resStr.equals("")) {
							try {
								if (jsonObject.get("msLicenseInfo") != null) {
									MsRegHistoryInfo msRegHistoryInfo = new MsRegHistoryInfo();
									msRegHistoryInfo.convertJsonToClass(new org.json.JSONObject(jsonObject.get("msLicenseInfo").toString()));
									userInfo.setMsRegHistoryInfo(msRegHistoryInfo);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						mSenderObj.setRetMessage(resStr);
						mSenderObj.setRetCode(errIndex);
						mSenderObj.setErrCode(5140);

						break;
		            
		            case 51200:
		            	
		            	mSenderObj.setRetMessage(resStr);
						mSenderObj.setRetCode(errIndex);
						mSenderObj.setErrCode(5140);
		            	
		            break;
		            
		            case 51300:
		            	
		            	mSenderObj.setRetMessage(resStr);
						mSenderObj.setRetCode(errIndex);
						mSenderObj.setErrCode(5140);
		            	
		            break;
		            
		            case 51400:
		            	
		            	mSenderObj.setRetMessage(resStr);
						mSenderObj.setRetCode(errIndex);
						mSenderObj.setErrCode(5140);
		            	
		            break;

		        }
								
				//*** if Network Manager into magnetLibMain
				if(magnetMain != null) magnetMain.setUserInfo(userInfo);
				
				//*** reply result message
				if(mListener != null) mListener.ariseGenEvent(mSenderObj, " ### DEVICE  FINISH", 10400);
				
			} catch (Exception e) {
				e.printStackTrace();
				// Only the return code is changed here; the message and error code keep whatever
				// was set before the failure.
				mSenderObj.setRetCode(-1);
				if(mListener != null) mListener.ariseGenEvent(mSenderObj, " ### DEVICE  FINISH", 10400);
			}
			
		break;
		}
	}
	
	/**
	 * interface function :: communicate
	 */

	@SuppressWarnings("unchecked")
	@Override
	public void Add_Job(Object obj) {
		
		// Performs global user registration under 50200. It sends license parts, account and
		// contact details, device identity, country code and language. The password confirmation
		// is passed through as given, with no comparison in this method.
		mSenderObj.init();
		
		webcomm comm = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());

		String url = constraints.SERVICEURL.GLOBAL_ADD_REGISTER_URL;
		mSenderObj.setUrlMsg(url);

		JSONObject jObject = new JSONObject();
		
		try {
						
			//*** json Object Add here !!!
			
			guserinfo tmp = (guserinfo)obj;			
			jObject.put("license1", tmp.getLicense1());				
			jObject.put("license2", tmp.getLicense2());				
			jObject.put("license3", tmp.getLicense3());				
			jObject.put("license4", tmp.getLicense4());				
			jObject.put("license5", tmp.getLicense5());

			jObject.put("userId", tmp.getUserId());	
			jObject.put("userPasswd", tmp.getUserPasswd());			
			jObject.put("userPasswdConfirm", tmp.getUserPasswdConfirm());						
			jObject.put("userEmail", tmp.getUserEmail());	
			jObject.put("userFirstName", tmp.getUserFirstName());
			jObject.put("userLastName", tmp.getUserLastName());
			jObject.put("countryNum", tmp.getCountryNum());
			jObject.put("userPhonenum", tmp.getUserPhonenum());
			
			jObject.put("deviceName", tmp.getDeviceName());	
			jObject.put("deviceId", tmp.getDeviceId());				
			jObject.put("deviceUuid", tmp.getDeviceUuid());				
			jObject.put("deviceSerial", tmp.getDeviceSerial());				
			jObject.put("deviceModel", tmp.getDeviceModel());
			
			jObject.put("countryCode", tmp.getCountryCode());
			jObject.put("useLanguage", tmp.getUseLanguage());

			mSenderObj.setParam(jObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		System.out.println("### PARAM KEYS =>> "+jObject.keySet());
		
		// global user registration
		subAction = 50200;
		mSenderObj.setSubActionCode(50200);
		
		//*** HTTP Protocol Transfer Request !!!
		comm.throwRequestData(mSenderObj, 0, fileDownFlag);
	}

	/**
	 * The remaining communicate operations have no behaviour in this class, and Select_Job always
	 * returns false.
	 */
	@Override
	public void Del_Job(Object obj) {
		
	}

	@Override
	public void Mod_Job(Object obj) {
		
	}

	@Override
	public void Save_Job(Object obj) {
		
	}

	@Override
	public void Get_Job(Object obj) {
		
	}

	@Override
	public void Get_JobList(Object obj) {
		
	}

	@Override
	public boolean Select_Job(Object obj) {
		return false;
	}

	@Override
	public void View_Job(Object obj) {
		
	}
	
	/**
	 * field
	 */
	magnetLibMain magnetMain;
	
	/**
	 * subAction is written by each request, but reply handling chooses its branch from sobj's code
	 * instead. fileDownFlag starts at 0 and is passed to every request.
	 */
	int subAction = 0;
	int fileDownFlag = 0;
	
	userinfo userInfo;	
	KISA_HIGHT_ECB userEnc;
	
	protected magnetListner mListener;
	/**
	 * The single request and result object shared by every request method and every event sent to
	 * the listener.
	 */
	protected senderObject mSenderObj;
}
