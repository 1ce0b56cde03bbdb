/*
 * Sends point requests (single get, paged list, batch add, modify, delete) through a webcomm and
 * decodes the JSON reply when the completion event comes back. Each request method re-initialises
 * the shared mSenderObj and fills it with a URL, a JSON parameter string and a sub-action code. It
 * then calls throwRequestData with this object as the callback. ariseGenEvent relays progress
 * events to mListener. On completion it branches on the reply's sub-action code, writes return and
 * error codes and any decoded PdcPointInfo into mSenderObj, and notifies mListener. Calls should
 * not overlap, because every request and every reply shares the one mSenderObj.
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
import com.quadaro.magnetlib.pdc.PdcPointInfo;
import com.quadaro.magnetlib.senderObject;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class PdcPointOperation extends MagException implements magnetListner, communicate, Serializable{
	/**
	 * Set only when the constructor gets a non-null main; every request method dereferences it for
	 * user info and context, so a null main fails with NullPointerException on the first request.
	 */
	magnetLibMain magnetMain = null;
	/**
	 * Records the code of the last request sent; reply handling branches on the code carried by
	 * the incoming sender object, not on this field.
	 */
	int subAction = 0;
	/**
	 * Never changed in this class, so 0 is passed as the last argument of every throwRequestData
	 * call.
	 */
	int fileDownFlag = 0;

	KISA_HIGHT_ECB userEnc = null;
	/**
	 * Target for relayed events; while null, every event is dropped without notice.
	 */
	protected magnetListner mListener = null;
	protected senderObject mSenderObj = null;

	public PdcPointOperation(magnetLibMain magnet) throws Exception {
		userEnc = new KISA_HIGHT_ECB();
		if(magnet != null) magnetMain = magnet;
		this.mSenderObj = new senderObject();
	}

	/**
	 * A null argument only prints a message and keeps whatever listener was set before.
	 */
	public void setEventListener(magnetListner retListener) {
		if(retListener == null) {
			System.out.println(" ### ERROR - LISTNER 생성자 오류 !!!!!");
			return;
		}
		this.mListener = retListener;
	}

	@Override
	public int initialize() {
		return 0;
	}

	@Override
	public void Get_Job(Object obj) {
		mSenderObj.init();

		listpage mPage = (listpage)obj;

		webcomm comm = new webcomm(magnetMain.getUserInfo(), this , magnetMain.getActivityContext() );
		String url = constraints.SERVICEURL.PDC_POINTGET_URL;
		mSenderObj.setUrlMsg(url);

		JSONObject json = new JSONObject();

		// If building the parameter throws, setParam is skipped but the request below is still
		// sent.
		try {
			json.put("pick_itemIDX", mPage.makeJsonParameter(mPage.pick_itemIDX));

			mSenderObj.setParam(json.toString());
		}
		catch(Exception e) {
			e.printStackTrace();
		}

		System.out.println("### PARAM =>> "+json.toString());

		// This code is how the completion event finds its decoding branch, so it must match a case
		// in ariseGenEvent.
		subAction = 25400;
		mSenderObj.setSubActionCode(subAction);
		comm.throwRequestData(mSenderObj, 0, fileDownFlag );
	}

	@Override
	public void Get_JobList(Object obj) {
		mSenderObj.init();

		listpage mPage = (listpage)obj;

		webcomm comm = new webcomm(magnetMain.getUserInfo(), this , magnetMain.getActivityContext() );
		String url = constraints.SERVICEURL.PDC_POINTLIST_URL;
		mSenderObj.setUrlMsg(url);

		JSONObject json = new JSONObject();

		try {
			json.put("startPage", mPage.startPage);
			json.put("itemCount", mPage.itemCount);
			json.put("pick_itemIDX", mPage.makeJsonParameter(mPage.pick_itemIDX));

			mSenderObj.setParam(json.toString());
		}
		catch(Exception e) {
			e.printStackTrace();
		}

		System.out.println("### PARAM =>> "+json.toString());

		subAction = 25100;
		mSenderObj.setSubActionCode(subAction);
		comm.throwRequestData(mSenderObj, 0, fileDownFlag );
	}

	@Override
	public void Add_Job(Object obj) {
		mSenderObj.init();

		webcomm comm = new webcomm(magnetMain.getUserInfo(), this , magnetMain.getActivityContext() );
		String url = constraints.SERVICEURL.PDC_POINTADD_URL;
		mSenderObj.setUrlMsg(url);

		JSONArray obj_arr = new JSONArray();
		JSONObject json = new JSONObject();
		JSONObject obj_json = null;

		try {
			for(int i=0; i<((Vector) obj).size(); i++) {
				obj_json = new JSONObject();
				setJson(obj_json,  (PdcPointInfo)((Vector) obj).elementAt(i));
				obj_arr.add(obj_json);
			}
			json.put("listcontent", obj_arr);

			mSenderObj.setParam(json.toString());
		}
		catch(Exception e) {
			e.printStackTrace();
		}

		System.out.println("### PARAM =>> "+json.toString());
		subAction = 25200;
		mSenderObj.setSubActionCode(subAction);
		comm.throwRequestData(mSenderObj, 0, fileDownFlag );
	}

	@Override
	public void View_Job(Object obj) {
		Get_Job(obj);
	}

	@Override
	public void Mod_Job(Object obj) {
		PdcPointInfo mPoint = (PdcPointInfo)obj;

		mSenderObj.init();

		webcomm comm = new webcomm(magnetMain.getUserInfo(), this , magnetMain.getActivityContext() );
		String url = constraints.SERVICEURL.PDC_POINTMOD_URL;
		mSenderObj.setUrlMsg(url);

		JSONObject json = new JSONObject();

		try {
			setJson(json, mPoint);

			mSenderObj.setParam(json.toString());
		}
		catch(Exception e) {
			e.printStackTrace();
		}

		System.out.println("### PARAM =>> "+json.toString());

		subAction = 25500;
		mSenderObj.setSubActionCode(subAction);
		comm.throwRequestData(mSenderObj, 0, fileDownFlag );
	}

	/**
	 * Same as the one-argument Mod_Job, plus kind under "flight_type".
	 */
	public void Mod_Job(Object obj, int kind) {
		PdcPointInfo mPoint = (PdcPointInfo)obj;

		mSenderObj.init();

		webcomm comm = new webcomm(magnetMain.getUserInfo(), this , magnetMain.getActivityContext() );
		String url = constraints.SERVICEURL.PDC_POINTMOD_URL;
		mSenderObj.setUrlMsg(url);

		JSONObject json = new JSONObject();

		try {
			setJson(json, mPoint);
			json.put("flight_type", kind);

			mSenderObj.setParam(json.toString());
		}
		catch(Exception e) {
			e.printStackTrace();
		}

		System.out.println("### PARAM =>> "+json.toString());

		subAction = 25500;
		mSenderObj.setSubActionCode(subAction);
		comm.throwRequestData(mSenderObj, 0, fileDownFlag );
	}

	/**
	 * Delegates with pathId 0, so "groupNum" is sent as 0.
	 */
	public void Mod_Job(Object obj, int kind, int droneType, String droneName,
			int droneSpeed, String flightDate, String flightTime) {

		Mod_Job(obj, kind, droneType, droneName, droneSpeed, flightDate, flightTime, 0);
	}

	/**
	 * Uses the second modify URL and code 25600. Parameter names differ from their keys: droneType
	 * goes to flight_option, droneName to flight_photo_path, droneSpeed to flight_repeat_idx,
	 * flightDate to flight_start_date, flightTime to flight_end_date, and pathId to groupNum.
	 */
	public void Mod_Job(Object obj, int kind, int droneType, String droneName,
			int droneSpeed, String flightDate, String flightTime, int pathId) {
		PdcPointInfo mPoint = (PdcPointInfo)obj;

		mSenderObj.init();

		webcomm comm = new webcomm(magnetMain.getUserInfo(), this , magnetMain.getActivityContext() );
		String url = constraints.SERVICEURL.PDC_POINTMOD2_URL;
		mSenderObj.setUrlMsg(url);

		JSONObject json = new JSONObject();

		try {
			setJson(json, mPoint);
			// These keys are added after setJson, so they sit beside its "flightOption" rather
			// than replacing it.
			json.put("flight_type", kind);
			json.put("flight_option", droneType);
			json.put("flight_photo_path", droneName);
			json.put("flight_repeat_idx", droneSpeed);
			json.put("flight_start_date", flightDate);
			json.put("flight_end_date", flightTime);
			json.put("groupNum", pathId);

			mSenderObj.setParam(json.toString());
		}
		catch(Exception e) {
			e.printStackTrace();
		}

		System.out.println("### PARAM =>> "+json.toString());

		subAction = 25600;
		mSenderObj.setSubActionCode(subAction);
		comm.throwRequestData(mSenderObj, 0, fileDownFlag );
	}

	@Override
	public void Del_Job(Object obj) {
		mSenderObj.init();

		listpage mPage = (listpage)obj;

		webcomm comm = new webcomm(magnetMain.getUserInfo(), this , magnetMain.getActivityContext() );
		String url = constraints.SERVICEURL.PDC_POINTDEL_URL;
		mSenderObj.setUrlMsg(url);

		JSONObject json = new JSONObject();

		try {
			json.put("pick_itemIDX", mPage.makeJsonParameter(mPage.pick_itemIDX));

			mSenderObj.setParam(json.toString());
		}
		catch(Exception e) {
			e.printStackTrace();
		}

		System.out.println("### PARAM =>> "+json.toString());

		subAction = 25300;
		mSenderObj.setSubActionCode(subAction);
		comm.throwRequestData(mSenderObj, 0, fileDownFlag );
	}

	@Override
	public void Save_Job(Object obj) {

	}

	@Override
	public boolean Select_Job(Object obj) {
		return true;
	}

	@Override
	public void ariseGenEvent(senderObject senderObj, String msg, int eventCode) {
		switch(eventCode) {
		case 10100:
			if(mListener != null) mListener.ariseGenEvent(mSenderObj, " ### WORK START", 10100);
			break;
		case 10200:
			if(mListener != null) mListener.ariseGenEvent(mSenderObj, " ### WORK DOING", 10200);
			break;
		case 10300:
			// The returned value is discarded.
			senderObj.getProcess();
			if(mListener != null) mListener.ariseGenEvent(mSenderObj, " ### WORK UPDATE", 10300);
			break;

		// Codes start at success (1 and 5140); a sub-action with no case leaves mSenderObj's codes
		// untouched.
		case 10400:
			String str = senderObj.getRetMessage();
			int errCode = 5140;
			int retCode = 1;

			switch(senderObj.getSubActionCode()) {
			case 25400:

				JSONParser parse = new JSONParser();
				JSONObject json = null;

				try {
					// An empty reply gives -1 and 5120; break leaves the inner switch, so the code
					// writes after the try are skipped. A null reply throws NullPointerException
					// here and ends as -1 and 5110.
					if(str.equals("")) {
						retCode = -1;
						errCode = 5120;
						mSenderObj.setRetObject(null);
						magnetLog.i(" ### Return String is NULL");
						mSenderObj.setRetCode(retCode);
						mSenderObj.setErrCode(errCode);
						break;
					}

					json = (JSONObject)parse.parse(str);

					// A missing "ret" throws NullPointerException, which the outer catch turns
					// into -1 and 5110.
					if(Integer.parseInt(json.get("ret").toString()) == 1) {
						retCode = 1;
						errCode = 5140;
						// a failure while reading the content keeps the success codes
						try {
							JSONArray list = (JSONArray)json.get("content");

							@SuppressWarnings("rawtypes")
							Iterator iter = list.iterator();

							while(iter.hasNext()) {
								PdcPointInfo mInfo = new PdcPointInfo();
								JSONObject objJSON = (JSONObject)iter.next();

								try {
									setClassInfo(mInfo, objJSON);
								} catch (Exception e) {
									e.printStackTrace();
								}
								// Each element overwrites the previous one, so with three points
								// only the third is left in mSenderObj; an empty content array
								// sets no object here.
								mSenderObj.setRetObject(mInfo);
							}
						}
						catch(Exception e) {
							e.printStackTrace();
						}
					}
					else {
						// Only -3 and -4 clear the return object, but every value other than 1
						// ends as -1 and 5110.
						if(Integer.parseInt(json.get("ret").toString()) == -3) {
							mSenderObj.setRetObject(null);
						}
						else if(Integer.parseInt(json.get("ret").toString()) == -4) {
							mSenderObj.setRetObject(null);
						}

						retCode = -1;
						errCode = 5110;
					}
				}
				catch(Exception e) {
					e.printStackTrace();
					errCode = 5110;
					retCode = -1;
				}
				mSenderObj.setRetCode(retCode);
				mSenderObj.setErrCode(errCode);
				break;
			case 25100:
				Vector RetObj = new Vector();

				JSONParser parse1 = new JSONParser();
				JSONObject json1 = null;

				try {
					// Same empty-reply handling as the single-get branch, giving -1 and 5120.
					if(str.equals("")) {
						retCode = -1;
						errCode = 5120;
						mSenderObj.setRetObject(null);
						magnetLog.i(" ### Return String is NULL");
						mSenderObj.setRetCode(retCode);
						mSenderObj.setErrCode(errCode);
						break;
					}

					json1 = (JSONObject)parse1.parse(str);

					if(Integer.parseInt(json1.get("ret").toString()) == 1) {
						retCode = 1;
						errCode = 5140;
						// a failure while reading the content keeps the success codes
						try {
							JSONArray list = (JSONArray)json1.get("content");

							@SuppressWarnings("rawtypes")
							Iterator iterat = list.iterator();

							while(iterat.hasNext()) {
								PdcPointInfo mInfo = new PdcPointInfo();
								JSONObject objJSON = (JSONObject)iterat.next();

								try {
									setClassInfo(mInfo, objJSON);
								} catch (Exception e) {
									e.printStackTrace();
								}
								RetObj.add(mInfo);
								// As in the single-get branch, only the last decoded point remains
								// as the return object.
								mSenderObj.setRetObject(mInfo);
							}
						}
						catch(Exception e) {
							e.printStackTrace();
						}
					}
					else {
						if(Integer.parseInt(json1.get("ret").toString()) == -3) {
							mSenderObj.setRetObject(null);
						}
						else if(Integer.parseInt(json1.get("ret").toString()) == -4) {
							mSenderObj.setRetObject(null);
						}

						// the server's ret value is passed on as the return code
						retCode = Integer.parseInt(json1.get("ret").toString());
						errCode = 5110;
					}
				}
				catch(Exception e) {
					e.printStackTrace();
					errCode = 5110;
					retCode = -1;
				}

				mSenderObj.setRetCode(retCode);
				mSenderObj.setErrCode(errCode);
				break;
			case 25200:

				JSONParser parse2 = new JSONParser();
				JSONObject json2 = null;

				try {
					// Unlike the get and list branches, an empty reply here is reported as 5110,
					// not 5120.
					if(str.equals("")) {
						retCode = -1;
						errCode = 5110;
						mSenderObj.setRetCode(retCode);
						mSenderObj.setErrCode(errCode);
						break;
					}

					json2 = (JSONObject)parse2.parse(str);

					if(Integer.parseInt(json2.get("ret").toString()) == 1) {
						retCode = 1;
						errCode = 5140;
						try {
							// "ans" is only read; when it is absent, the NullPointerException is
							// caught and the success codes remain.
							json2.get("ans").toString();
						}
						catch(Exception e) {
							e.printStackTrace();
						}
					}
					else {
						retCode = -1;
						errCode = 5110;
					}
				}
				catch(Exception e) {
					e.printStackTrace();
					errCode = 5110;
					retCode = -1;
				}
				mSenderObj.setRetCode(retCode);
				mSenderObj.setErrCode(errCode);
				break;
			case 25500:
			// Both modify variants share one reply format, so both codes are decoded the same way.
			case 25600:

				JSONParser parse3 = new JSONParser();
				JSONObject json3 = null;

				try {
					if(str.equals("")) {
						retCode = -1;
						errCode = 5110;
						mSenderObj.setRetCode(retCode);
						mSenderObj.setErrCode(errCode);
						break;
					}

					json3 = (JSONObject)parse3.parse(str);

					if(Integer.parseInt(json3.get("ret").toString()) == 1) {
						retCode = 1;
						errCode = 5140;
						try {
							json3.get("ans").toString();
						}
						catch(Exception e) {
							e.printStackTrace();
						}
					}
					else {
						retCode = -1;
						errCode = 5110;
					}
				}
				catch(Exception e) {
					e.printStackTrace();
					errCode = 5110;
					retCode = -1;
				}
				mSenderObj.setRetCode(retCode);
				mSenderObj.setErrCode(errCode);
				break;
			// Delete replies are decoded the same way as add and modify replies.
			case 25300:

				JSONParser parse4 = new JSONParser();
				JSONObject json4 = null;

				try {
					if(str.equals("")) {
						retCode = -1;
						errCode = 5110;
						mSenderObj.setRetCode(retCode);
						mSenderObj.setErrCode(errCode);
						break;
					}

					json4 = (JSONObject)parse4.parse(str);

					if(Integer.parseInt(json4.get("ret").toString()) == 1) {
						retCode = 1;
						errCode = 5140;
						try {
							json4.get("ans").toString();
						}
						catch(Exception e) {
							e.printStackTrace();
						}
					}
					else {
						retCode = -1;
						errCode = 5110;
					}
				}
				catch(Exception e) {
					e.printStackTrace();
					errCode = 5110;
					retCode = -1;
				}
				mSenderObj.setRetCode(retCode);
				mSenderObj.setErrCode(errCode);
				break;
			}
			// Reached after every sub-action, including unknown ones, so the listener is told the
			// job finished even when no case ran.
			if(mListener != null) mListener.ariseGenEvent(mSenderObj, " ### PDC JOB FINISH", 10400);
			break;
		}
	}

	/**
	 * Writes the point's 17 fields under camelCase keys; setClassInfo reads back the same 17 keys.
	 */
	private void setJson(JSONObject json, PdcPointInfo obj) {
		PdcPointInfo mPoint = obj;

		json.put("idx", mPoint.getIdx());
		json.put("flightIdx", mPoint.getFlight_idx());
		json.put("photoIdx", mPoint.getPhoto_idx());
		json.put("exifIdx", mPoint.getExif_idx());
		json.put("kind", mPoint.getKind());
		json.put("lat", mPoint.getLat());
		json.put("lon", mPoint.getLon());
		json.put("height", mPoint.getHeight());
		json.put("ctHeight", mPoint.getCtHeight());
		json.put("regDate", mPoint.getReg_date());
		json.put("resultFlag", mPoint.getResult_flag());
		json.put("resultDate", mPoint.getResult_date());
		json.put("note", mPoint.getNote());
		json.put("delFlag", mPoint.getDel_flag());
		json.put("delDate", mPoint.getDel_date());
		json.put("photoPath", mPoint.getPhoto_path());
		json.put("flightOption", mPoint.getFlightOption());
	}

	/**
	 * Each value passes through StringUtils before parseInt or parseDouble. A non-numeric value
	 * throws NumberFormatException, and the callers catch it for each element. Fields already set
	 * keep their values, and the point is still returned.
	 */
	private void setClassInfo(PdcPointInfo obj, JSONObject json) {
		PdcPointInfo mInfo = obj;

		mInfo.setIdx(Integer.parseInt(StringUtils.nullStrToZero(json.get("idx"))));
		mInfo.setFlight_idx(Integer.parseInt(StringUtils.nullStrToZero(json.get("flightIdx"))));
		mInfo.setPhoto_idx(Integer.parseInt(StringUtils.nullStrToZero(json.get("photoIdx"))));
		mInfo.setExif_idx(Integer.parseInt(StringUtils.nullStrToZero(json.get("exifIdx"))));
		mInfo.setKind(Integer.parseInt(StringUtils.nullStrToZero(json.get("kind"))));
		mInfo.setLat(Double.parseDouble(StringUtils.nullStrToZero(json.get("lat"))));
		mInfo.setLon(Double.parseDouble(StringUtils.nullStrToZero(json.get("lon"))));
		mInfo.setHeight(Double.parseDouble(StringUtils.nullStrToZero(json.get("height"))));
		mInfo.setCtHeight(Double.parseDouble(StringUtils.nullStrToZero(json.get("ctHeight"))));
		mInfo.setReg_date(StringUtils.nullStrToEmpty(json.get("regDate")));
		mInfo.setResult_flag(Integer.parseInt(StringUtils.nullStrToZero(json.get("resultFlag"))));
		mInfo.setResult_date(StringUtils.nullStrToEmpty(json.get("resultDate")));
		mInfo.setNote(StringUtils.nullStrToEmpty(json.get("note")));
		mInfo.setDel_flag(Integer.parseInt(StringUtils.nullStrToZero(json.get("delFlag"))));
		mInfo.setDel_date(StringUtils.nullStrToEmpty(json.get("delDate")));
		mInfo.setPhoto_path(StringUtils.nullStrToEmpty(json.get("photoPath")));
		mInfo.setFlightOption(Integer.parseInt(StringUtils.nullStrToZero(json.get("flightOption"))));
	}
}
