/*
 * Sends job requests (list, get, add, modify, delete, save, report, download) to URLs taken from a
 * map given at construction, and turns the server's JSON replies into a result code, an error code
 * and a record array. Every request reuses one senderObject, resets it, tags it with an action
 * code and hands it to a new webcomm that has this object as its listener. webcomm's network
 * events come back through ariseGenEvent. On completion, ariseGenEvent uses the stored action code
 * to choose how to parse the reply. It relays each event to the listener registered through
 * setEventListener.
 */
package com.quadaro.magnetlib.polaris;

import com.quadaro.magnetlib.MagException;
import com.quadaro.magnetlib.algorithm.KISA_HIGHT_ECB;
import com.quadaro.magnetlib.comm.webcomm;
import com.quadaro.magnetlib.magnetLibMain;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.magnetLog;
import com.quadaro.magnetlib.senderObject;

import java.io.Serializable;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class PolarisOperation extends MagException implements magnetListner, PolarisCommunicate, Serializable
{
	magnetLibMain magnetMain = null;
	int subAction = 0;
	int fileDownFlag = 0;

	KISA_HIGHT_ECB userEnc = null;

	protected magnetListner mListener = null;
	/**
	 * Shared by every request and by every event relayed to the listener, so starting a new
	 * request resets the state of the previous one.
	 */
	protected senderObject mSenderObj = null;

	private Map<String, String> mUrlInfo = null;
	/**
	 * Read from the "cmd" entry of the URL map and added as "cmd" to every request body.
	 */
	private String mCmd = "";


	/**
	 * urlInfo must be non-null because its "cmd" entry is read here. A null Imain leaves
	 * magnetMain unset, so any later request fails when it asks magnetMain for user info.
	 */
	public PolarisOperation(magnetLibMain Imain, Map<String, String> urlInfo) throws Exception{
		super();
		userEnc = new KISA_HIGHT_ECB();
		if (Imain != null) {
			magnetMain = Imain;
		}

		mUrlInfo = urlInfo;
		mCmd = mUrlInfo.get("cmd");

		mSenderObj = new senderObject();		
		mSenderObj.setCmd(mCmd);
		
	}

	/**
	 * A null listener is only reported on standard output, and any listener set before stays in
	 * place.
	 */
	public void setEventListener(magnetListner inListener) {

		if (inListener == null) {
			System.out.println(" ### ERROR - LISTNER 생성자 오류 !!!!!");
		} else {
			mListener = inListener;
		}
	}

	@Override
	public boolean Select_Job(JSONObject jobcode) {
		return true;
	}

	@Override
	public void Get_Job(JSONObject jobcode) {

		// Each job method pairs one URL map key with an action code. A missing key yields an empty
		// URL through convertStr. The action code is what ariseGenEvent reads back later to choose
		// its parsing branch.
		requestData(jobcode, convertStr(mUrlInfo.get("get")), 30400);
	}

	@Override
	public void Get_JobList(JSONObject jobcode) {

		requestData(jobcode, convertStr(mUrlInfo.get("list")), 30100);
	}

	@Override
	public void Add_Job(JSONObject jobcode) {

		requestData(jobcode, convertStr(mUrlInfo.get("add")), 30200);
	}

	@Override
	public void View_Job(JSONObject jobcode) {

		Get_Job(jobcode);
	}

	@Override
	public void Mod_Job(JSONObject jobcode) {

		requestData(jobcode, convertStr(mUrlInfo.get("mod")), 30500);
	}

	@Override
	public void Del_Job(JSONObject jobcode) {

		requestData(jobcode, convertStr(mUrlInfo.get("del")), 30300);
	}

	@Override
	public void Save_Job(JSONObject jobcode) {

		requestSaveData(jobcode, convertStr(mUrlInfo.get("save")), 30600);
	}

	public void Report_Job(JSONObject jobcode){

		requestData(jobcode, convertStr(mUrlInfo.get("report")), 30700);
	}

	public void Download_Job(JSONObject jobcode){

		requestData(jobcode, convertStr(mUrlInfo.get("download")), 30800);
	}

	/**
	 * Uses the same "list" URL as Get_JobList but code 30900, so its reply is parsed by a separate
	 * branch.
	 */
	public void Get_Dogeunjeom(JSONObject jobcode){

		requestData(jobcode, convertStr(mUrlInfo.get("list")), 30900);
	}

	@Override
	public int initialize() {

		return 0;
	}

	@Override
	public void ariseGenEvent(senderObject sedObj, String getData, int code) {

		int retCode = -1;
		int errCode = 5110;
		String getString = "";


		switch (code) {
		case 10100: // network start
			if (mListener != null) {
				mListener.ariseGenEvent(mSenderObj, " ### NETWORK START",
										10100);
			}
			break;
		case 10200: // network in progress
			if (mListener != null) {
				mListener.ariseGenEvent(mSenderObj, " ### NETWORK DOING",
										10200);
			}
			break;
		case 10300: // network progress update
			sedObj.getProcess();

			if (mListener != null) {
				mListener.ariseGenEvent(mSenderObj, " ### NETWORK UPDATE",
										10300);
			}
			break;
		// The reply is parsed only here. Action code 30800, and any other code not listed below,
		// skips parsing, but the listener is still told that the request finished.
		case 10400: // network finished
			getString = sedObj.getRetMessage();
			int subActionCode = sedObj.getSubActionCode();
			switch (subActionCode) {
				case 30100: // job list
				case 30400: // get job
					try {
						mSenderObj.getRetObject().clear();

						if(!"".equals(getString)){
							JSONObject ret = new JSONObject(getString);
							// "ret" is read as text, parsed as a double and rounded. So "1" and
							// "1.0" both give 1, while unparsable text gives 0 and falls into the
							// 5110 branch.
							retCode = convertStrToInteger(convertStr(ret.get("ret")));

							if (retCode == 1) {
								errCode = 5110;
								// A success without "rs" keeps errCode 5110 here, whereas the
								// add/delete group reports 5140 for any ret of 1.
								if( ret.has("rs") ) {

									String getStringRs = ret.get("rs").toString();

									JSONArray jarr;
									// An "rs" that is an empty string becomes an empty array
									// instead of a parse error.
									if( !getStringRs.equals("") ) {
										jarr = new JSONArray(convertStr(getStringRs));
									}
									else{
										jarr = new JSONArray();
									}

									mSenderObj.setRetObject(jarr);
									errCode = 5140;
								}
							}
							else if( retCode == -3 ){
								errCode = 5110;
								mSenderObj.setRetObject(null);	
							}
							else if (retCode == -4 ){
								errCode = 5110;
								mSenderObj.setRetObject(null);
							}
							else {
								errCode = 5110;
							}
						}
						else
						{
							// An empty reply is kept apart from a failed one by giving it retCode
							// -1 with errCode 5120.
							retCode = -1;
							errCode = 5120;
							mSenderObj.setRetObject(null);
							magnetLog.i(" ### Return String is NULL");
						}

					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						mSenderObj.setRetCode(retCode);
						mSenderObj.setErrCode(errCode);
					}
					break;
				case 30200: // add job
				case 30300: // delete job
				case 30500: // modify job
				case 30600: // save job
				case 30700: // report job
					try {
						mSenderObj.getRetObject().clear();

						// Unlike the list branch, an empty reply here gets errCode 5110, not 5120.
						if("".equals(getString)) 
						{
							retCode = -1;
							errCode = 5110;
						}
						else
						{
							JSONObject ret = new JSONObject(getString);
							retCode = convertStrToInteger(convertStr(ret.get("ret")));
							if (retCode == 1) {
								errCode = 5140;
								if( ret.has("rs") ) {
									JSONArray jarr = new JSONArray(convertStr(ret.get("rs")));
									mSenderObj.setRetObject(jarr);
								}
							} else if( retCode == -3 ){
								errCode = 5110;
								mSenderObj.setRetObject(null);									
							}else if( retCode == -4 ){
								errCode = 5110;
								mSenderObj.setRetObject(null);
							} else {
								errCode = 5110;
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						mSenderObj.setRetCode(retCode);
						mSenderObj.setErrCode(errCode);
					}
				break;

				case 30900: // dogeunjeom list
					try {
						mSenderObj.getRetObject().clear();

						if(!"".equals(getString))
						{
							JSONObject ret = new JSONObject(getString);
							retCode = convertStrToInteger(convertStr(ret.get("ret")));

							if (retCode == 1) {
								errCode = 5110;
								if( ret.has("rs") ) {

									JSONArray jarr = new JSONArray(convertStr(ret.get("rs")));

									mSenderObj.setRetObject(jarr);
									retCode = 1;
									errCode = 5140;
								}
							}
							else if( retCode == -3 ){
								errCode = 5110;
								mSenderObj.setRetObject(null);
							}
							else if (retCode == -4 ){
								errCode = 5110;
								mSenderObj.setRetObject(null);
							}
							else {
								errCode = 5110;
							}
						}
						else
						{
							retCode = -1;
							errCode = 5120;
							mSenderObj.setRetObject(null);
							magnetLog.i(" ### Return String is NULL");
						}

					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						mSenderObj.setRetCode(retCode);
						mSenderObj.setErrCode(errCode);
					}
					break;

			}

				// Sent after every finish, whether or not the action code matched a parsing
				// branch.
				if (mListener != null) {					
					mListener.ariseGenEvent(mSenderObj,
											" ### NETWORK FINISH",
											10400);
				}
				break;
		}
	}


	private void requestData(JSONObject jobcode, String request_url, int actionCode){


		// Clears the result of any earlier request from the shared sender object before filling it
		// again.
		mSenderObj.init();

		// A fresh webcomm per request, with this object as its listener, routes its network events
		// to ariseGenEvent.
		webcomm myWeb = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());
		mSenderObj.setUrlMsg(request_url);
		
		JSONObject param = jobcode;
		if(param == null) {
			param = new JSONObject();
		}

		try {
			// JSONObject.put changes the caller's jobcode in place, adding or overwriting its
			// "cmd" key.
			param.put("cmd", mCmd);
			mSenderObj.setParam(param.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}

		System.out.println("### PARAM =>> " + param.toString());

		mSenderObj.setSubActionCode(actionCode);
		myWeb.throwRequestData(mSenderObj, 0, fileDownFlag);

	}

	private void requestSaveData(JSONObject jobcode, String request_url, int actionCode){

		mSenderObj.init();

		webcomm myWeb = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());

		mSenderObj.setUrlMsg(request_url);
		// Marks this request as a file transfer; it is reset to 0 once the request is sent.
		fileDownFlag = 1;

		JSONObject param = jobcode;
		if(param == null) {
			param = new JSONObject();
		}

		try {
			param.put("cmd", mCmd);

			mSenderObj.setParam(param.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}

		System.out.println("### PARAM =>> " + param.toString());

		try {
			mSenderObj.setSubActionCode(actionCode);

			// multiple local files are separated by '|'
			Vector vecFile = new Vector();
			// localPath must be present. Without it, get throws, the catch skips the file list,
			// and the request is still sent. With split limit -1, "a|b|" yields three entries, the
			// last one empty.
			String localPath = param.get("localPath").toString();
			if( localPath.contains("|") ){
				String[] localPathArr = localPath.split("\\|", -1);

				for(String lp : localPathArr) vecFile.add(lp);

			}else{
				vecFile.add(param.get("localPath").toString());
			}
			mSenderObj.setpFile(vecFile);
			mSenderObj.setpDownDir("");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// fileDownFlag is 1 only for this send; resetting it afterwards keeps requestData sending
		// 0.
		myWeb.throwRequestData(mSenderObj, 0, fileDownFlag);
		fileDownFlag = 0;

	}

	/**
	 * A null input yields an empty string, because the NullPointerException from toString is
	 * swallowed.
	 */
	private String convertStr(Object obj){
		String rtnStr = "";
		try{
			rtnStr = obj.toString();
		}catch(Exception e){}
		return rtnStr;
	}

	/**
	 * Returns 0 when the text is null or not a number.
	 */
	private double convertStrToDouble(String obj){
		double rtnStr = 0;
		try{
			rtnStr = Double.parseDouble(obj);
		}catch(Exception e){}
		return rtnStr;
	}

	/**
	 * Rounds through a double, so "2.5" gives 3, "-3" gives -3, and null or non-numeric text gives
	 * 0.
	 */
	private int convertStrToInteger(String obj){
		int rtnStr = 0;
		try{
			rtnStr = (int) Math.round(convertStrToDouble(obj));
		}catch(Exception e){}
		return rtnStr;
	}

}
