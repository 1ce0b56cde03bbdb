/*
 * Sends PDC job requests (list, get, add, modify, delete) to the server through webcomm and turns
 * the JSON replies into PdcJobInfo or PdcFlightRepeatInfo objects for a listener. Each request
 * method resets the shared mSenderObj and stores a URL, a JSON parameter string and a sub-action
 * code on it. It then hands mSenderObj to a new webcomm that reports back to this object. Progress
 * and completion arrive in ariseGenEvent as status codes. On 10400 the sub-action code picks a
 * parser that writes the return code, error code and result object into mSenderObj, and then the
 * listener is told. Because one mSenderObj is reused, a request's result must be read from it when
 * its finish event arrives, before the next request calls init() on it.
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
import com.quadaro.magnetlib.pdc.PdcFlightRepeatInfo;
import com.quadaro.magnetlib.pdc.PdcJobInfo;
import com.quadaro.magnetlib.senderObject;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class PdcJobOperation extends MagException implements magnetListner, communicate, Serializable {

	/**
	 * Supplies the user info and activity context for every webcomm. It stays null if the
	 * constructor got null, and then each request method throws a NullPointerException when it
	 * builds its webcomm.
	 */
	magnetLibMain magnetMain = null;
	KISA_HIGHT_ECB userEnc = null;
	
	/**
	 * Receives forwarded events; only setEventListener replaces it, and only with a non-null
	 * value.
	 */
	protected magnetListner mListener = null;
	/**
	 * The single request/response carrier shared by all request methods and by the callbacks; it,
	 * rather than the object webcomm passes back, is what the listener receives.
	 */
	protected senderObject mSenderObj = null;
	/**
	 * Sub-action code of the latest request: 21100 list, 21200 add, 21300 delete, 21400 get, 21500
	 * modify, 21600 modify with flight fields. ariseGenEvent dispatches on the code read from the
	 * returned sender object, not on this field.
	 */
	int subAction = 0;
	/**
	 * Passed as the last argument of every throwRequestData call; no shown code changes it from 0.
	 */
	int fileDownFlag = 0;
	
	/**
	 * A null magMain is accepted, but every request method dereferences magnetMain, so requests
	 * need a real instance.
	 */
	public PdcJobOperation(magnetLibMain magMain)throws Exception {
		userEnc = new KISA_HIGHT_ECB();
		
		if(magMain != null)
			magnetMain = magMain;
		
		mSenderObj = new senderObject();
	}

	/**
	 * A null listener is rejected with a console message, and the previous listener, if any, is
	 * kept.
	 */
	public void setEventListener(magnetListner listener) {
		if(listener == null) {
			System.out.println(" ### ERROR - LISTNER 생성자 오류 !!!!!");
		}else {
			mListener = listener;
		}
	}


	@Override
	public int initialize() {
		return 0;
	}

	@Override
	public void Get_Job(Object obj) {
		mSenderObj.init();
		
		listpage page = (listpage) obj;
		
		webcomm service = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());
		
		String url = constraints.SERVICEURL.PDC_JOBGET_URL;
		mSenderObj.setUrlMsg(url);
		
		JSONObject json = new JSONObject();
		// If building the parameter throws, the error is printed and setParam is skipped. The
		// request is still sent, with whatever parameter init() left.
		try {
			json.put("pick_itemIDX", page.makeJsonParameter(page.pick_itemIDX));
			mSenderObj.setParam(json.toString());
		}catch(Exception e) {
			e.printStackTrace();
		}
		System.out.println("### PARAM =>> " + json.toString());
		subAction = 21400;
		mSenderObj.setSubActionCode(subAction);
		
		// The reply comes back through ariseGenEvent on this object, since webcomm was given this
		// as its callback.
		service.throwRequestData(mSenderObj, 0, fileDownFlag);
	}


	@Override
	public void Add_Job(Object obj) {


		PdcJobInfo fObj = (PdcJobInfo) obj;
		
		mSenderObj.init();
		
		webcomm service = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());
		
		String url = constraints.SERVICEURL.PDC_JOBADD_URL;
		mSenderObj.setUrlMsg(url);
		
		JSONObject json = new JSONObject();
		try {
			setJson(json, fObj);
			mSenderObj.setParam(json.toString());
		}catch(Exception e) {
			e.printStackTrace();
		}
		System.out.println("### PARAM =>> " + json.toString());
		subAction = 21200;
		mSenderObj.setSubActionCode(subAction);
		
		service.throwRequestData(mSenderObj, 0, fileDownFlag);
	}


	@Override
	public void View_Job(Object obj) {
		Get_Job(obj);
	}


	@Override
	public void Mod_Job(Object obj) {

		PdcJobInfo fObj = (PdcJobInfo) obj;
		
		mSenderObj.init();
		
		webcomm service = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());
		
		String url = constraints.SERVICEURL.PDC_JOBMOD_URL;
		mSenderObj.setUrlMsg(url);
		
		JSONObject json = new JSONObject();
		try {
			setJson(json, fObj);
			mSenderObj.setParam(json.toString());
		}catch(Exception e) {
			e.printStackTrace();
		}
		System.out.println("### PARAM =>> " + json.toString());
		subAction = 21500;
		mSenderObj.setSubActionCode(subAction);
		
		service.throwRequestData(mSenderObj, 0, fileDownFlag);
		
	}
	/**
	 * Extends the Mod_Job payload with four flight keys and sends it to a different URL. Its 21600
	 * reply carries one PdcFlightRepeatInfo as the result object. The key flightEndDate is camel
	 * case while the other three use underscores, so the server must expect the names exactly as
	 * written.
	 */
	public void Mod_Job(Object obj, int flightType, int flightOption, String flightEndDate, String flightPhotoPath) {

		PdcJobInfo fObj = (PdcJobInfo) obj;
		
		mSenderObj.init();
		
		webcomm service = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());
		
		String url = constraints.SERVICEURL.PDC_JOBMOD2_URL;
		mSenderObj.setUrlMsg(url);
		
		JSONObject json = new JSONObject();
		try {
			setJson(json, fObj);
			json.put("flight_type", flightType);
			json.put("flight_option", flightOption);
			json.put("flight_photo_path", flightPhotoPath);
			json.put("flightEndDate", flightEndDate);
			mSenderObj.setParam(json.toString());
		}catch(Exception e) {
			e.printStackTrace();
		}
		System.out.println("### PARAM =>> " + json.toString());
		subAction = 21600;
		mSenderObj.setSubActionCode(subAction);
		
		service.throwRequestData(mSenderObj, 0, fileDownFlag);
		
	}


	@Override
	public void Save_Job(Object obj) {

	}


	@Override
	public void Del_Job(Object obj) {
		mSenderObj.init();
		
		listpage page = (listpage) obj;
		
		webcomm service = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());
		
		String url = constraints.SERVICEURL.PDC_JOBDEL_URL;
		mSenderObj.setUrlMsg(url);
		
		JSONObject json = new JSONObject();
		try {
			json.put("pick_itemIDX", page.makeJsonParameter(page.pick_itemIDX));
			mSenderObj.setParam(json.toString());
		}catch(Exception e) {
			e.printStackTrace();
		}
		System.out.println("### PARAM =>> " + json.toString());
		subAction = 21300;
		mSenderObj.setSubActionCode(subAction);
		
		service.throwRequestData(mSenderObj, 0, fileDownFlag);	
	}


	@Override
	public boolean Select_Job(Object obj) {
		return true;
	}


	@Override
	public void Get_JobList(Object obj) {
		mSenderObj.init();
		
		listpage page = (listpage) obj;
		
		webcomm service = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());
		
		String url = constraints.SERVICEURL.PDC_JOBLIST_URL;
		mSenderObj.setUrlMsg(url);
		
		JSONObject json = new JSONObject();
		try {
			json.put("startPage", page.startPage);
			json.put("itemCount", page.itemCount);
			json.put("pick_itemIDX", page.makeJsonParameter(page.pick_itemIDX));
			mSenderObj.setParam(json.toString());
		}catch(Exception e) {
			e.printStackTrace();
		}
		System.out.println("### PARAM =>> " + json.toString());
		subAction = 21100;
		mSenderObj.setSubActionCode(subAction);
		
		service.throwRequestData(mSenderObj, 0, fileDownFlag);	
		
	}


	/**
	 * Flattens a PdcJobInfo and its value info into one JSON object, using the same keys
	 * setClassInfo reads back: 17 job keys, then 11 value-info keys. Any exception stops filling
	 * at that key and is swallowed, so the caller sends only the keys added so far. For example,
	 * if getValueInfo() returned null, only the 17 job keys would be sent.
	 */
	private void setJson(JSONObject json, PdcJobInfo fObj) {
		
		try {
			json.put("idx", fObj.getIdx());
			json.put("prjIdx", fObj.getPrjIdx());
			json.put("flightName", fObj.getFlightName());
			json.put("descript", fObj.getDescript());
			json.put("regDate", fObj.getRegDate());
			json.put("calib",fObj.getCalib());
			json.put("status",fObj.getStatus());
			json.put("delFlag", fObj.getDelFlag());
			json.put("delDate", fObj.getDelDate());
			json.put("note",fObj.getNote());
			json.put("odmProjectId", fObj.getOdmProjectId());
			json.put("odmTaskId", fObj.getOdmTaskId());
			json.put("ctFlight", fObj.getCtFlight());
			json.put("ctHighest", fObj.getCtHighest());
			json.put("divType", fObj.getDivType());
			json.put("divValue", fObj.getDivValue());
			json.put("divDir", fObj.getDivDir());
			
			json.put("valueIdx",fObj.getValueInfo().getIdx());
			json.put("flightIdx",fObj.getValueInfo().getFlightIdx());
			json.put("model", fObj.getValueInfo().getModel());
			json.put("flightPlan", fObj.getValueInfo().getFlightPlan());
			json.put("overlayRate", fObj.getValueInfo().getOverlayRate());
			json.put("alt", fObj.getValueInfo().getAlt());
			json.put("sync",fObj.getValueInfo().getSync());
			json.put("gsd", fObj.getValueInfo().getGsd());
			json.put("flightRoute", fObj.getValueInfo().getFlightRoute());
			json.put("createMethod", fObj.getValueInfo().getCreateMethod());
			json.put("flightMethod", fObj.getValueInfo().getFlightMethod());

		} catch (Exception ex) {

		}
		
	}

	@Override
	public void ariseGenEvent(senderObject senderObj, String msg, int statusCode) {
		String result = null;
		// error code stays 5110 unless the server reports success (5140)
		int errCode = 5110;
		// 1 on success and -1 on failure. The exception is 21100, which passes a non-1 server ret
		// through unchanged.
		int retCode = 1;
		switch(statusCode) {
			case 10100:	
					if(mListener != null) {
						mListener.ariseGenEvent(mSenderObj, " ### WORK START", statusCode);
					}						
				break;
			case 10200:
					if(mListener != null) {
						mListener.ariseGenEvent(mSenderObj, " ### WORK DOING", statusCode);
					}					
				break;
			case 10300: {
					senderObj.getProcess();							
					if(mListener != null) {
						mListener.ariseGenEvent(mSenderObj, " ### WORK UPDATE", statusCode);
					}						
				}
				break;
			case 10400:
				// If getRetMessage() returns null, the equals call in each branch throws inside
				// its try and ends as retCode -1, errCode 5110.
				result = senderObj.getRetMessage();
				
				int actionCode = senderObj.getSubActionCode();
				// For a sub-action code not listed here, no codes are written to mSenderObj, but
				// the listener is still notified below.
				switch(actionCode) {
					// Delete result: only ret is checked. ret == 1 gives errCode 5140 with retCode
					// left at 1; any other value gives -1 and 5110.
					case 21300: {
							JSONParser jsonParse21300 = new JSONParser();		
							try {
								if(result.equals("")) {							
									retCode = -1;								
									errCode = 5110;
								}
								else {
									JSONObject jo21300 = (JSONObject) jsonParse21300.parse(result);								
									// A missing ret key makes get() return null and toString()
									// throw, which lands in the catch below as -1/5110. A
									// non-integer ret such as "1.0" fails parseInt the same way.
									int returnCode21300 = Integer.parseInt(jo21300.get("ret").toString());
									
									if(returnCode21300 == 1) {
										errCode = 5140;
										try {	
											String ans = jo21300.get("ans").toString();				
										}catch(Exception ex21300) {
											ex21300.printStackTrace();
										}							
									}
									else {						
										retCode = -1;
										errCode = 5110;
									}							
								}
							}
							catch(Exception ex) { 
								errCode = 5110;	
								retCode = -1;							
								ex.printStackTrace(); 
							}						
							mSenderObj.setRetCode(retCode);
							mSenderObj.setErrCode(errCode);
						}
						break;
					// Get result: an empty reply gives errCode 5120 rather than 5110, which
					// separates an empty answer from a server refusal.
					case 21400: {
							JSONParser jsonParse21400 = new JSONParser();		
							try {
								if(result.equals("")) {							
									retCode = -1;
									errCode = 5120;	
									mSenderObj.setRetObject(null);
									magnetLog.i(" ### Return String is NULL");
								}
								else {
									JSONObject jo21400 = (JSONObject) jsonParse21400.parse(result);								
									int returnCode21400 = Integer.parseInt(jo21400.get("ret").toString());
									
									if(returnCode21400 == 1) {
										errCode = 5140;
										try {
											JSONArray job_array = (JSONArray) jo21400.get("content");
											Iterator iterator = job_array.iterator();									
											while(iterator.hasNext()) {
												PdcJobInfo ans = new PdcJobInfo();
												JSONObject data = (JSONObject) iterator.next();
												
												try {								
													// A field that fails to parse stops filling this
													// job, but the partly filled job is still used.
													setClassInfo(ans, data);	
												}catch(Exception ex21400) {
													ex21400.printStackTrace();
												}		
												
												// Each element overwrites the result object, so with
												// a three-element content array the listener sees
												// only the third job. An empty array sets nothing
												// here.
												mSenderObj.setRetObject(ans);
											}
										}catch(Exception exContent21400) {
											exContent21400.printStackTrace();
										}
									}
									else {						
										// Both -3 and -4 clear the result object, while other
										// non-1 values leave it untouched. Every non-1 value ends
										// as -1/5110.
										if(Integer.parseInt(jo21400.get("ret").toString()) == -3) {
											mSenderObj.setRetObject(null);
										}
										else if(Integer.parseInt(jo21400.get("ret").toString()) == -4) {
											mSenderObj.setRetObject(null);
										}
										retCode = -1;
										errCode = 5110;
									}							
								}
							}
							catch(Exception ex) { 
								errCode = 5110;	
								retCode = -1;							
								ex.printStackTrace(); 
							}						
							mSenderObj.setRetCode(retCode);
							mSenderObj.setErrCode(errCode);
						}
						break;
					case 21100:{
							Vector<PdcJobInfo> jobLists = new Vector<PdcJobInfo>();		
							JSONParser jsonParse21100 = new JSONParser();		
							try {
								if(result.equals("")) {							
									retCode = -1;
									errCode = 5120;	
									mSenderObj.setRetObject(null);
									magnetLog.i(" ### Return String is NULL");
								}
								else {
									JSONObject jo21100 = (JSONObject) jsonParse21100.parse(result);								
									int returnCode21100 = Integer.parseInt(jo21100.get("ret").toString());
									
									if(returnCode21100 == 1) {
										errCode = 5140;
										try {
											JSONArray job_array = (JSONArray) jo21100.get("content");
											Iterator iterator = job_array.iterator();									
											while(iterator.hasNext()) {
												PdcJobInfo ans = new PdcJobInfo();
												JSONObject data = (JSONObject) iterator.next();
												
												try {								
													setClassInfo(ans, data);	
												}catch(Exception ex21100) {
													ex21100.printStackTrace();
												}									
													
												jobLists.add(ans);
												// Overwritten for each element, so after a two-job
												// page only the second job is the result object.
												mSenderObj.setRetObject(ans);
											}
										}catch(Exception exContent21100) {
											exContent21100.printStackTrace();
										}
									}
									else {						
										// the server's return code is passed on as the result code
										retCode = returnCode21100;
										errCode = 5110;
										// -3 and -4 also clear the result object; retCode keeps
										// the server value, e.g. -3.
										if(Integer.parseInt(jo21100.get("ret").toString()) == -3) {
											mSenderObj.setRetObject(null);
										}
										else if(Integer.parseInt(jo21100.get("ret").toString()) == -4) {
											mSenderObj.setRetObject(null);
										}
									}							
								}
							}
							catch(Exception ex) { 
								errCode = 5110;	
								retCode = -1;							
								ex.printStackTrace(); 
							}						
							mSenderObj.setRetCode(retCode);
							mSenderObj.setErrCode(errCode);
						}		
						break;							
					// Add result, handled like delete: ret == 1 gives 5140, anything else -1/5110,
					// and no result object is set.
					case 21200: {
							JSONParser jsonParse21200 = new JSONParser();		
							try {
								if(result.equals("")) {							
									retCode = -1;								
									errCode = 5110;
								}
								else {
									JSONObject jo21200 = (JSONObject) jsonParse21200.parse(result);								
									int returnCode21200 = Integer.parseInt(jo21200.get("ret").toString());
									
									if(returnCode21200 == 1) {
										errCode = 5140;
										try {	
											String ans = jo21200.get("ans").toString();
										}catch(Exception ex21200) {
											ex21200.printStackTrace();
										}							
									}
									else {						
										retCode = -1;
										errCode = 5110;
									}							
								}
							}
							catch(Exception ex) { 
								errCode = 5110;	
								retCode = -1;							
								ex.printStackTrace(); 
							}						
							mSenderObj.setRetCode(retCode);
							mSenderObj.setErrCode(errCode);
						}
						break;
					// Modify result, with the same rules as 21200.
					case 21500: {
							JSONParser jsonParse21500 = new JSONParser();		
							try {
								if(result.equals("")) {							
									retCode = -1;								
									errCode = 5110;
								}
								else {
									JSONObject jo21500 = (JSONObject) jsonParse21500.parse(result);								
									int returnCode21500 = Integer.parseInt(jo21500.get("ret").toString());
									
									if(returnCode21500 == 1) {
										errCode = 5140;
										try {	
											String ans = jo21500.get("ans").toString();
										}catch(Exception ex21500) {
											ex21500.printStackTrace();
										}							
									}
									else {						
										retCode = -1;
										errCode = 5110;
									}							
								}
							}
							catch(Exception ex) { 
								errCode = 5110;	
								retCode = -1;							
								ex.printStackTrace(); 
							}						
							mSenderObj.setRetCode(retCode);
							mSenderObj.setErrCode(errCode);
						}
						break;
					// Extended modify result. content is read as text and parsed again with
					// org.json instead of json-simple, since convertJsonToClass is given an
					// org.json JSONObject.
					case 21600: {
							Vector<PdcFlightRepeatInfo> vect = new Vector<PdcFlightRepeatInfo>();
							JSONParser jsonParse21600 = new JSONParser();		
							try {
								if(result.equals("")) {							
									retCode = -1;								
									errCode = 5110;
								}
								else {
									JSONObject jo21600 = (JSONObject) jsonParse21600.parse(result);								
									int returnCode21600 = Integer.parseInt(jo21600.get("ret").toString());
									
									if(returnCode21600 == 1) {
										errCode = 5140;
										try {	
											// If content is absent, toString() throws here; the
											// error is only printed and no result object is set.
											String message = jo21600.get("content").toString();
											org.json.JSONObject jsonObj = new org.json.JSONObject(message);
											
											PdcFlightRepeatInfo pObj = new PdcFlightRepeatInfo();
											pObj.convertJsonToClass(jsonObj);
											vect.add(pObj);
											
											mSenderObj.setRetObject(pObj);
										}catch(Exception ex21600) {
											ex21600.printStackTrace();
										}							
									}
									else {						
										retCode = -1;
										errCode = 5110;
									}							
								}
							}
							catch(Exception ex) { 
								errCode = 5110;	
								retCode = -1;							
								ex.printStackTrace(); 
							}						
							mSenderObj.setRetCode(retCode);
							mSenderObj.setErrCode(errCode);
						}
						break;
						
				}
				
				// Sent for every 10400 event after whichever branch ran, including unknown
				// sub-action codes.
				if(mListener != null) {
					mListener.ariseGenEvent(mSenderObj, " ### PDC JOB FINISH", statusCode);
				}					
				break;
		}
		
	}

	/**
	 * Copies one JSON job record into a PdcJobInfo and its value info, key for key with setJson,
	 * plus the two flight lists. Integer.parseInt rejects text such as "3.0" with
	 * NumberFormatException. The exception propagates to the caller and leaves later fields unset.
	 */
	private void setClassInfo(PdcJobInfo ans, JSONObject data) {
		
		ans.setIdx(Integer.parseInt(StringUtils.nullStrToZero(data.get("idx"))));
		ans.setPrjIdx(Integer.parseInt(StringUtils.nullStrToZero(data.get("prjIdx"))));
		ans.setFlightName(StringUtils.nullStrToEmpty(data.get("flightName")));
		ans.setDescript(StringUtils.nullStrToEmpty(data.get("descript")));
		ans.setRegDate(StringUtils.nullStrToEmpty(data.get("regDate")));
		ans.setCalib(Integer.parseInt(StringUtils.nullStrToZero(data.get("calib"))));
		ans.setStatus(Integer.parseInt(StringUtils.nullStrToZero(data.get("status"))));
		ans.setDelFlag(Integer.parseInt(StringUtils.nullStrToZero(data.get("delFlag"))));
		ans.setDelDate(StringUtils.nullStrToEmpty(data.get("delDate")));
		ans.setNote(StringUtils.nullStrToEmpty(data.get("note")));
		ans.setOdmProjectId(Integer.parseInt(StringUtils.nullStrToZero(data.get("odmProjectId"))));
		ans.setOdmTaskId(StringUtils.nullStrToEmpty(data.get("odmTaskId")));
		ans.setCtFlight(Integer.parseInt(StringUtils.nullStrToZero(data.get("ctFlight"))));
		// ctHighest and divValue go through Double.parseDouble, so a value like 12.5 is accepted
		// here, while the integer fields would reject it.
		ans.setCtHighest(Double.parseDouble(StringUtils.nullStrToZero(data.get("ctHighest"))));
		// The three div keys are optional. When a key is absent its setter is skipped and the
		// PdcJobInfo keeps its own value.
		if(data.containsKey("divType")) {
			ans.setDivType(Integer.parseInt(StringUtils.nullStrToZero(data.get("divType"))));
		}
		
		if(data.containsKey("divValue"))
			ans.setDivValue(Double.parseDouble(StringUtils.nullStrToZero(data.get("divValue"))));
		
		if(data.containsKey("divDir"))
			ans.setDivDir(Integer.parseInt(StringUtils.nullStrToZero(data.get("divDir"))));
		
		ans.getValueInfo().setIdx(Integer.parseInt(StringUtils.nullStrToZero(data.get("valueIdx"))));
		ans.getValueInfo().setFlightIdx(Integer.parseInt(StringUtils.nullStrToZero(data.get("flightIdx"))));
		ans.getValueInfo().setModel(StringUtils.nullStrToEmpty(data.get("model")));
		ans.getValueInfo().setFlightPlan(StringUtils.nullStrToEmpty(data.get("flightPlan")));
		ans.getValueInfo().setOverlayRate(StringUtils.nullStrToEmpty(data.get("overlayRate")));
		ans.getValueInfo().setAlt(StringUtils.nullStrToEmpty(data.get("alt")));
		ans.getValueInfo().setGsd(StringUtils.nullStrToEmpty(data.get("gsd")));
		ans.getValueInfo().setSync(StringUtils.nullStrToEmpty(data.get("sync")));
		ans.getValueInfo().setFlightRoute(StringUtils.nullStrToEmpty(data.get("flightRoute")));
		ans.getValueInfo().setCreateMethod(StringUtils.nullStrToEmpty(data.get("createMethod")));
		ans.getValueInfo().setFlightMethod(StringUtils.nullStrToEmpty(data.get("flightMethod")));
		
		//flightRepeatList
		String repeat = StringUtils.nullStrToEmpty(data.get("flightRepeatList"));
		// An empty string skips parsing and leaves the job's repeat list as PdcJobInfo holds it.
		if(repeat != null && !repeat.equals("")) {
			try {
				org.json.JSONArray obj = new org.json.JSONArray(repeat);	
				Vector<PdcFlightRepeatInfo> infoVect = new Vector<PdcFlightRepeatInfo>();
				if(obj.length() > 0) {
					for(int u = 0 ; u < obj.length() ; u++) {
						
						// Each element is turned back into text and parsed as an org.json object.
						// A non-object element, such as a number, throws and abandons the whole
						// list.
						org.json.JSONObject obj2 = new org.json.JSONObject(obj.get(u).toString());
						
						PdcFlightRepeatInfo finfo = new PdcFlightRepeatInfo();
						finfo.convertJsonToClass(obj2);
							
						infoVect.add(finfo);
					}
				}
				// Set only after every element has converted, so a failure in any element leaves
				// the list unset. An empty array "[]" sets an empty vector.
				ans.setFlightRepeatList(infoVect);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		//flightRealList
		String real = StringUtils.nullStrToEmpty(data.get("flightRealList"));
		// Same parsing and failure rules as flightRepeatList, with the same element type, stored
		// through setFlightRealList.
		if(real != null && !real.equals("")) {
			try {
				org.json.JSONArray obj = new org.json.JSONArray(real);	
				Vector<PdcFlightRepeatInfo> infoVect = new Vector<PdcFlightRepeatInfo>();
				if(obj.length() > 0) {
					for(int u = 0 ; u < obj.length() ; u++) {
						
						org.json.JSONObject obj2 = new org.json.JSONObject(obj.get(u).toString());
						
						PdcFlightRepeatInfo finfo = new PdcFlightRepeatInfo();
						finfo.convertJsonToClass(obj2);
							
						infoVect.add(finfo);
							
					}
				}
				ans.setFlightRealList(infoVect);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	

}
