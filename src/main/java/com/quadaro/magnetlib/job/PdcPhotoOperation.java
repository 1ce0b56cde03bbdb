/*
 * Sends photo list, get, add, modify and delete requests to a server and turns the JSON replies
 * into PdcPhotoInfo objects for a listener. Each job method calls init on the one shared
 * mSenderObj, fills in a URL, a JSON parameter and a sub-action code, and hands it to a new
 * webcomm that has this object as its callback. Progress arrives through ariseGenEvent. On event
 * 10400, the sub-action code picks the reply parser, and the result codes are written to
 * mSenderObj before it is forwarded. setEventListener must run before any job, or the events are
 * dropped.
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
import com.quadaro.magnetlib.pdc.PdcPhotoInfo;
import com.quadaro.magnetlib.senderObject;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Acts both as the job interface for callers and as the communicate callback for each webcomm it
 * creates.
 */
public class PdcPhotoOperation extends MagException implements magnetListner, communicate, Serializable {

	/**
	 * Stored only when the constructor gets a non-null main, yet every job method reads user info
	 * and the activity context from it.
	 */
	magnetLibMain magnetMain = null;
	int subAction = 0;
	/**
	 * Passed as the third argument of every throwRequestData call and never changed here, so it
	 * stays 0.
	 */
	int fileDownFlag = 0;

	KISA_HIGHT_ECB userEnc = null;

	/**
	 * Receives forwarded events; while it is null, every event is silently dropped.
	 */
	protected magnetListner mListener = null;
	/**
	 * Built once and reused by every job, so a new job calls init on the same object an earlier
	 * request used, and every forwarded event carries this instance.
	 */
	protected senderObject mSenderObj = null;

	public PdcPhotoOperation(magnetLibMain main) throws Exception {

		userEnc = new KISA_HIGHT_ECB();

		if (main != null)
			magnetMain = main;
		
		mSenderObj = new senderObject();
	}

	/**
	 * mListener Call Back 함수 Setting
	 * 
	 * @param :
	 *            magnetListner listener
	 */
	public void setEventListener(magnetListner listener) {

		// A null listener is ignored and the previous listener is kept.
		if (listener == null) {
			System.out.println(" ### ERROR - LISTNER 생성자 오류 !!!!!");
			return;
		}
		mListener = listener;
	}

	@Override
	public void Get_Job(Object obj) {

		// 새로운 기본 SenderObject 를 초기화
		mSenderObj.init();

		// The caller must pass a listpage; any other type throws ClassCastException after
		// mSenderObj was already reset.
		listpage selected = (listpage) obj;

		webcomm http = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());

		// 서비스 URL 설정
		String url = constraints.SERVICEURL.PDC_PHOTOGET_URL;
		mSenderObj.setUrlMsg(url);

		// 파라미터 설정
		JSONObject jParam = new JSONObject();
		
		try {
			// If building the parameter throws, setParam is skipped but the request below is still
			// sent.
			jParam.put("pick_itemIDX", (selected.makeJsonParameter(selected.pick_itemIDX)));
			mSenderObj.setParam(jParam.toString());
			
		} catch(Exception ex)	{
			ex.printStackTrace();
		}
		
		System.out.println("### PARAM =>> " + jParam.toString());

		// The 10400 handler switches on this code, read back from the object it receives, to
		// choose the Get parser.
		subAction = 24400;
		mSenderObj.setSubActionCode(24400);

		http.throwRequestData(mSenderObj, 0, fileDownFlag);
	}

	@Override
	public void Get_JobList(Object obj) {

		// 새로운 기본 SenderObject 를 초기화
		mSenderObj.init();

		listpage selected = (listpage) obj;

		webcomm http = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());

		// 서비스 URL 설정
		String url = constraints.SERVICEURL.PDC_PHOTOLIST_URL;
		mSenderObj.setUrlMsg(url);

		// 파라미터 설정
		JSONObject jParam = new JSONObject();
		
		try {
			// Paging values go with the id selection, so the server can return one page of the
			// list.
			jParam.put("startPage", selected.startPage);
			jParam.put("itemCount", selected.itemCount);
			
			jParam.put("pick_itemIDX", (selected.makeJsonParameter(selected.pick_itemIDX)));
			mSenderObj.setParam(jParam.toString());
			
		} catch(Exception ex)	{
			ex.printStackTrace();
		}
		
		System.out.println("### PARAM =>> " + jParam.toString());

		subAction = 24100;
		mSenderObj.setSubActionCode(24100);

		http.throwRequestData(mSenderObj, 0, fileDownFlag);
	}
	
	@Override
	public void Add_Job(Object obj) {

		// 새로운 기본 SenderObject 를 초기화
		mSenderObj.init();

		webcomm http = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());

		// 서비스 URL 설정
		String url = constraints.SERVICEURL.PDC_PHOTOADD_URL;;
		mSenderObj.setUrlMsg(url);

		// 파라미터 설정
		JSONArray acountJa = new JSONArray();
		JSONObject jParam = new JSONObject();
		
		try {
			// obj must be a Vector of PdcPhotoInfo. Each element becomes one JSON object in
			// "listcontent", so an empty vector sends an empty array. A wrong element type is
			// caught, and the request goes out without a parameter.
			for (int i = 0; i < ((Vector<?>) obj).size(); i ++) {

				JSONObject jTemp = new JSONObject();
				PdcPhotoInfo info = (PdcPhotoInfo) ((Vector<?>) obj).elementAt(i);
				
				setJson(jTemp, info);
				
				acountJa.add(jTemp);
			}
		
			jParam.put("listcontent", acountJa);

			mSenderObj.setParam(jParam.toString());
		
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
		System.out.println("### PARAM =>> " + jParam.toString());

		subAction = 24200;
		mSenderObj.setSubActionCode(24200);
		
		http.throwRequestData(mSenderObj, 0, fileDownFlag);
	}
	
	@Override
	public void Save_Job(Object obj) {
		// Does nothing; no request is sent and no event is raised.
		;
	}
	
	@Override
	public void View_Job(Object obj) {
		// Viewing is the same request as Get_Job, with sub-action 24400.
		Get_Job(obj);
	}
	
	@Override
	public void Mod_Job(Object obj) {
		
		// Cast before init, so a wrong type throws before mSenderObj is touched.
		PdcPhotoInfo rbInfo = (PdcPhotoInfo)obj;
		
		// 새로운 기본 SenderObject 를 초기화
		mSenderObj.init();
		
		webcomm http = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());

		// 서비스 URL 설정
		String url = constraints.SERVICEURL.PDC_PHOTOMOD_URL;;
		mSenderObj.setUrlMsg(url);

		// 파라미터 설정
		JSONObject jParam = new JSONObject();

		try {
			// Unlike Add_Job, the fields go flat at the top level of the parameter instead of
			// inside a "listcontent" array.
			setJson(jParam, rbInfo);
			
			mSenderObj.setParam(jParam.toString());

		} catch(Exception ex)	{
			ex.printStackTrace();
		}
		
		System.out.println("### PARAM =>> " + jParam.toString());

		subAction = 24500;
		mSenderObj.setSubActionCode(24500);
		
		http.throwRequestData(mSenderObj, 0, fileDownFlag);
	}

	@Override
	public void Del_Job(Object obj) {

		// 새로운 기본 SenderObject 를 초기화
		mSenderObj.init();

		listpage selected = (listpage) obj;

		webcomm http = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());

		// 서비스 URL 설정
		String url = constraints.SERVICEURL.PDC_PHOTODEL_URL;
		mSenderObj.setUrlMsg(url);

		// 파라미터 설정
		JSONObject jParam = new JSONObject();
		
		try {
			// Deletion is keyed only by the listpage selection, not by a PdcPhotoInfo.
			jParam.put("pick_itemIDX", (selected.makeJsonParameter(selected.pick_itemIDX)));
			mSenderObj.setParam(jParam.toString());
			
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
		System.out.println("### PARAM =>> " + jParam.toString());

		subAction = 24300;
		mSenderObj.setSubActionCode(24300);

		http.throwRequestData(mSenderObj, 0, fileDownFlag);
	}
	
	@Override
	public boolean Select_Job(Object obj) {
		return true;
	}

	@Override
	public int initialize() {
		return 0;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void ariseGenEvent(senderObject dataObj, String msg, int magnetEvent) {

		// Events 10100 to 10300 are forwarded with mSenderObj, not with the dataObj received.
		if (10100 == magnetEvent) {

			if (mListener != null)
				mListener.ariseGenEvent(mSenderObj, " ### WORK START", 10100);

		} else if (10200 == magnetEvent) {

			if (mListener != null)
				mListener.ariseGenEvent(mSenderObj, " ### WORK DOING", 10200);

		} else if (10300 == magnetEvent) {

			// The returned value is discarded.
			dataObj.getProcess();

			if (mListener != null)
				mListener.ariseGenEvent(mSenderObj, " ### WORK UPDATE", 10300);

		} else if (10400 == magnetEvent) {

			String retMsg = dataObj.getRetMessage();
			// These defaults survive only when the sub-action code matches no case, so such a
			// reply is forwarded as 1/5140.
			int retCode = 1;
			int errCode = 5140;

			int subActionCode = dataObj.getSubActionCode();

			switch (subActionCode) {

				case 24100 :					// List ( Search all )
	
					Vector<PdcPhotoInfo> processVector = new Vector<PdcPhotoInfo>();
					JSONParser pListAll = new JSONParser();
					JSONObject jResult = null;

					// codes kept when the reply cannot be parsed
					retCode = -1;
					errCode = 5110;
					
					try {
						// A null retMsg throws here, and the catch leaves the codes at -1/5110.
						if (retMsg.equals("")) {
							retCode = -1;
							errCode = 5120;
							mSenderObj.setRetObject(null);
							
							magnetLog.i(" ### Return String is NULL");
							
						} else {
							jResult = (JSONObject) pListAll.parse(retMsg);
	
							// A non-1 ret is kept as received, so -3 reaches the listener as -3.
							// The Get case forces -1 instead.
							retCode = Integer.parseInt(jResult.get("ret").toString());
							if (retCode == 1) {
								errCode = 5140;

								JSONArray retArray = (JSONArray) jResult.get("content");
								Iterator<?> ci = retArray.iterator();
	
								while (ci.hasNext()) {
	
									PdcPhotoInfo info = new PdcPhotoInfo();
	
									JSONObject jParam = (JSONObject) ci.next();
									
									try {
										// If one field fails to parse, the item is still added
										// with the fields that were set before the failure.
										setClassInfo(info, jParam);
									} catch (Exception ex)	{
										ex.printStackTrace();
									}
									
									processVector.add(info);
	
									// Called once per item, so the return object ends up as the
									// last parsed item. With three content items, it holds the
									// third; with none, it keeps whatever it held before.
									mSenderObj.setRetObject(info);
								}
							} else {
								errCode = 5110;
								
								// Only -3 and -4 clear the return object; other failure codes
								// leave it as it was.
								if (Integer.parseInt(jResult.get("ret").toString()) == -3) {
									mSenderObj.setRetObject(null);
								} else if (Integer.parseInt(jResult.get("ret").toString()) == -4) {
									mSenderObj.setRetObject(null);
								}
							}
						}
						
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					
					mSenderObj.setRetCode(retCode);
					mSenderObj.setErrCode(errCode);
	
					break;
					
				case 24400 :					// Get
	
					JSONParser pListNewYmd = new JSONParser();
					JSONObject jResult1 = null;

					// codes kept when the reply cannot be parsed
					retCode = -1;
					errCode = 5110;

					try {
						if (retMsg.equals("")) {

							retCode = -1;
							errCode = 5120;
							mSenderObj.setRetObject(null);
							
							magnetLog.i(" ### Return String is NULL");
							
						} else {
							// Same parsing as the list case, but without collecting the items into
							// a vector.
							jResult1 = (JSONObject) pListNewYmd.parse(retMsg);

							retCode = Integer.parseInt(jResult1.get("ret").toString());
							if (retCode == 1) {
								errCode = 5140;

								JSONArray retArray = (JSONArray) jResult1.get("content");
								Iterator<?> ci = retArray.iterator();

								while (ci.hasNext()) {

									PdcPhotoInfo info = new PdcPhotoInfo();

									JSONObject jParam = (JSONObject) ci.next();
									
									try {
										setClassInfo(info, jParam);
									} catch (Exception ex)	{
										ex.printStackTrace();
									}

									mSenderObj.setRetObject(info);
								}
							} else {

								// Any non-1 ret is reported as -1, which hides the server's own
								// code.
								retCode = -1;
								errCode = 5110;
								
								if (Integer.parseInt(jResult1.get("ret").toString()) == -3) {
									mSenderObj.setRetObject(null);
								} else if (Integer.parseInt(jResult1.get("ret").toString()) == -4) {
									mSenderObj.setRetObject(null);
								}
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					mSenderObj.setRetCode(retCode);
					mSenderObj.setErrCode(errCode);

					break;
					
				case 24200 :					// ADD
	
					JSONParser pAdd = new JSONParser();
					JSONObject jResultAdd = null;

					// codes kept when the reply cannot be parsed
					retCode = -1;
					errCode = 5110;

					try {
						// An empty reply gives 5110 here, where the list and Get cases give 5120.
						if (retMsg.equals("")) {
							retCode = -1;
							errCode = 5110;
						} else {

							jResultAdd = (JSONObject) pAdd.parse(retMsg);

							retCode = Integer.parseInt(jResultAdd.get("ret").toString());
							if (retCode == 1) {
								errCode = 5140;
								// A missing "ans" throws after retCode 1 and errCode 5140 were
								// set, so the catch still reports success.
								jResultAdd.get("ans").toString();
							} else {
								retCode = -1;
								errCode = 5110;
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					mSenderObj.setRetCode(retCode);
					mSenderObj.setErrCode(errCode);

					break;
					
				case 24500 :					// UPDATE
					
					JSONParser pMod = new JSONParser();
					JSONObject jResultMod = null;

					// codes kept when the reply cannot be parsed
					retCode = -1;
					errCode = 5110;

					try {
						if (retMsg.equals("")) {
							retCode = -1;
							errCode = 5110;
						} else {

							jResultMod = (JSONObject) pMod.parse(retMsg);

							retCode = Integer.parseInt(jResultMod.get("ret").toString());
							if (retCode == 1) {
								errCode = 5140;
								// Same as ADD: if "ans" is absent, the result already recorded as
								// 1/5140 stands.
								jResultMod.get("ans").toString();
							} else {
								retCode = -1;
								errCode = 5110;
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					mSenderObj.setRetCode(retCode);
					mSenderObj.setErrCode(errCode);

					break;
					
				case 24300 :					// DELETE
	
					JSONParser pDel = new JSONParser();
					JSONObject jResultDel = null;

					// codes kept when the reply cannot be parsed
					retCode = -1;
					errCode = 5110;

					try {
						if (retMsg.equals("")) {
							retCode = -1;
							errCode = 5110;
						} else {

							jResultDel = (JSONObject) pDel.parse(retMsg);

							retCode = Integer.parseInt(jResultDel.get("ret").toString());
							if (retCode == 1) {
								errCode = 5140;
								// Same as ADD: if "ans" is absent, the result already recorded as
								// 1/5140 stands.
								jResultDel.get("ans").toString();
							} else {
								retCode = -1;
								errCode = 5110;
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					mSenderObj.setRetCode(retCode);
					mSenderObj.setErrCode(errCode);
	
					break;
			}

			// Sent after the codes are stored, whether or not any case matched.
			if (mListener != null)
				mListener.ariseGenEvent(mSenderObj, " ### PDC JOB FINISH", 10400);
		}
	}
	
	/**
	 * Writes the same camelCase keys that setClassInfo reads, so an object sent and then returned
	 * maps back field for field.
	 */
	private void setJson(JSONObject jParam, PdcPhotoInfo info) {
		
		jParam.put("idx", 			info.getIdx());
		jParam.put("flightIdx", 	info.getFlight_idx());
		jParam.put("pointIdx", 		info.getPoint_idx());
		jParam.put("kind", 			info.getKind());
		jParam.put("photoPath", 	info.getPhoto_path());
		jParam.put("photoSaveName", info.getPhoto_save_name());
		jParam.put("photoName", 	info.getPhoto_name());
		jParam.put("regDate", 		info.getReg_date());
	}
	
	private void setClassInfo(PdcPhotoInfo info, JSONObject jParam) {
		// Numeric fields go through Integer.parseInt, so a non-numeric value throws
		// NumberFormatException at that field and skips all later setters.
		info.setIdx(Integer.parseInt(StringUtils.nullStrToZero(jParam.get("idx"))));
		info.setFlight_idx(Integer.parseInt(StringUtils.nullStrToZero(jParam.get("flightIdx"))));
		info.setPoint_idx(Integer.parseInt(StringUtils.nullStrToZero(jParam.get("pointIdx"))));
		info.setKind(Integer.parseInt(StringUtils.nullStrToZero(jParam.get("kind"))));
		info.setPhoto_path(StringUtils.nullStrToEmpty(jParam.get("photoPath")));
		info.setPhoto_save_name(StringUtils.nullStrToEmpty(jParam.get("photoSaveName")));
		info.setPhoto_name(StringUtils.nullStrToEmpty(jParam.get("photoName")));
		info.setReg_date(StringUtils.nullStrToEmpty(jParam.get("regDate")));
	}

}
