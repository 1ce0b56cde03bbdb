/*
 * Sends job-list, upload, download and download-list requests for the selected work to the server
 * through webcomm, and turns the replies into result objects for one registered listener. Each
 * request method re-initialises the shared senderObject and writes a JSON parameter string, URL
 * and sub-action code into it. It then hands the object to a new webcomm built with this class as
 * an argument. Events come back through ariseGenEvent, which reads the sub-action code from the
 * object it receives, parses the reply into measurepoint or fileinfo records on the shared
 * senderObject and forwards that object to the listener. setEventListener must be called before a
 * request for the caller to see any result.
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class achieveoperation extends MagException implements magnetListner, communicate {
	
	/**
	 * Stays null when the constructor gets null; requests then give webcomm null user info and
	 * context and send work index 0.
	 */
	magnetLibMain magnetMain = null;
	/**
	 * Sub-action code of the last request sent: 12000 from Get_JobList, 12100 from Save_Job, 12200
	 * from Down_Job, 12300 from Down_JobList; ariseGenEvent reads the code from the returned
	 * senderObject instead of this field.
	 */
	int subAction = 0;
	int fileDownFlag = 0;		/// 0: 목록 요청, 1: 파일 업로드, 2: 파일 다운로드
	/**
	 * Passed to webcomm by Get_JobList, Down_Job and Down_JobList; Save_Job uses the webcomm
	 * constructor without it.
	 */
	int actionKind = 200;
	
	KISA_HIGHT_ECB userEnc = null;
	
	/**
	 * Receives every event forwarded by ariseGenEvent; while it is null, events are dropped.
	 */
	protected magnetListner mListener = null;
	/**
	 * The one request and result object shared by all requests: each request method calls init()
	 * on it before filling it, and ariseGenEvent writes the parsed results into it and passes it,
	 * not the object webcomm supplies, to the listener.
	 */
	protected senderObject mSenderObj = null;
	
	protected Vector workInfoList = null;
	protected HashMap<Integer, achievement> achievementList = null;
	
	/**
	 * A null Main is accepted here; the requests are then sent without user and context.
	 */
	public achieveoperation(magnetLibMain Main) {
		
		if(Main!=null)
		{
			this.magnetMain = Main;
		}
		
		// achievementList and mSenderObj are created even when Main is null, so the request
		// methods can use mSenderObj without a check.
		achievementList = new HashMap<Integer, achievement>();
		
		mSenderObj = new senderObject();
	}
	
	public void setEventListener(magnetListner pListener) {
		
		// A null listener is refused and any listener set earlier stays in place.
		if(pListener == null) {
			System.out.println(" ### ERROR - LISTNER 생성자 오류 !!!!!");
			return;
		}
		
		this.mListener = pListener;
	}
	
	/**
	 * Requests the measurement point list (sub-action 12000) for the selected work within the
	 * token's date range and survey kind; the token must be a listpage, and the reply is handled
	 * by case 12000 in ariseGenEvent.
	 */
	@Override
	public void Get_JobList(Object token) {
		int workIndex = 0;
		
		mSenderObj.init();
		
		webcomm wc = new webcomm(magnetMain != null ? magnetMain.getUserInfo() : null, this, magnetMain != null ? magnetMain.getActivityContext() : null, actionKind);
		
		if(magnetMain!=null) {
			// Unlike Down_Job, a failure of getSelectedWorkInfo here is not caught, so the method
			// throws before any request is sent.
			workIndex = magnetMain.getSelectedWorkInfo().workIndex;
		}
		else
		{
			workIndex = 0;
		}
		JSONObject json = new JSONObject();
		// workIndex is put before the cast to listpage, so a token of another type fails at the
		// next key, the exception is printed and setParam is skipped while the request is still
		// sent.
		try {
			json.put("workIndex", workIndex);
			json.put("startdate", ((listpage)token).srart_date);
			json.put("enddate", ((listpage)token).end_date);
			json.put("surveyKind", ((listpage)token).pick_SurveyKind);
			mSenderObj.setParam(json.toString());
		} catch (Exception e) {e.printStackTrace();}
		mSenderObj.setSelectSurveyPointIndex(workIndex);
		
		System.out.println("### PARAM =>> "+json.toString());
		this.fileDownFlag = 0;
		this.subAction = 12000;
		mSenderObj.setSubActionCode(12000);
		wc.throwRequestData(mSenderObj, 0, this.fileDownFlag);
	}
	
	@Override
	public void Add_Job(Object token) {
		
	}

	@Override
	public void Get_Job(Object token) {
		
	}

	@Override
	public boolean Select_Job(Object token) {
		return false;
	}
	
	@Override
	public void View_Job(Object token) {
		
	}

	@Override
	public void Mod_Job(Object token) {
		
	}

	@Override
	public int initialize() {
		return 0;
	}

	@Override
	public void Del_Job(Object token) {
		
	}

	/**
	 * Uploads the token's chosen files (sub-action 12100) to FILEADD_URL; the cast runs before the
	 * try, so a token that is not a listpage throws ClassCastException out of this method.
	 */
	@Override
	public void Save_Job(Object token) {
		listpage mListpage = (listpage) token;
		
		mSenderObj.init();
		
		webcomm wc = new webcomm(magnetMain != null ? magnetMain.getUserInfo() : null, this, magnetMain != null ? magnetMain.getActivityContext() : null);
		
		String urlMsg = constraints.SERVICEURL.FILEADD_URL;
		mSenderObj.setUrlMsg(urlMsg);
		this.fileDownFlag = 1;
		JSONObject json = new JSONObject();
		try {
			// pick_fileName is a Vector, which json-simple writes as a JSON array of names.
			json.put("workIdx", mListpage.workIdx);
			json.put("userId", mListpage.userId);
			json.put("pick_fileName", mListpage.pick_fileName);
			json.put("pick_fileType", mListpage.pick_fileType);
			// Only file type 700 adds reqDownFlag, and it is always sent as true; the token's own
			// reqDownFlag field is not read here.
			if(mListpage.pick_fileType == 700) json.put("reqDownFlag", true);	
			mSenderObj.setParam(json.toString());
		} catch (Exception e) {e.printStackTrace();}
		
		System.out.println("### PARAM =>> "+json.toString());
		this.subAction = 12100;
		mSenderObj.setSubActionCode(12100);
		mSenderObj.setpFile(mListpage.pick_fileName);
		mSenderObj.setpDownDir(mListpage.pick_downDir);
		wc.throwRequestData(mSenderObj, 0, this.fileDownFlag);
	}

	/**
	 * Downloads the chosen files (sub-action 12200) from FILEDOWN_URL into pick_downDir, passing
	 * fileDownFlag 2 to throwRequestData.
	 */
	public void Down_Job(Object token) {
		int workIndex = 0;
		
		this.mSenderObj.init();
		
		webcomm wc = new webcomm(magnetMain != null ? magnetMain.getUserInfo() : null, this, magnetMain != null ? magnetMain.getActivityContext() : null, actionKind);
		
//		message setting
		String urlMsg = constraints.SERVICEURL.FILEDOWN_URL;
		mSenderObj.setUrlMsg(urlMsg);
//		end of message
		
		try {
			// With a null magnetMain the index is 0; only when getSelectedWorkInfo fails, for
			// example by returning null, does the catch use the token's workIdx.
			workIndex = magnetMain != null ? magnetMain.getSelectedWorkInfo().workIndex : 0;
		} catch (Exception e) {
			workIndex = ((listpage)token).workIdx;
		}
		
//		param setting
		JSONObject json_data = new JSONObject();
		try {
			json_data.put("workIndex", workIndex);
			json_data.put("userId", ((listpage)token).userId);
			json_data.put("pick_fileName", ((listpage)token).pick_fileName);
			json_data.put("pick_fileType", ((listpage)token).pick_fileType);
			json_data.put("pick_downDir", ((listpage)token).pick_downDir);
			mSenderObj.setParam(json_data.toString());
		} catch (Exception e) {e.printStackTrace();}
//		end param setting
		
		this.fileDownFlag = 2;
		
		System.out.println("### PARAM =>> "+json_data.toString());
		this.subAction = 12200;
		mSenderObj.setSubActionCode(12200);
		/// 다운로드 파일명과 경로는 senderObject에 직접 전달한다.
		mSenderObj.setpFile(((listpage)token).pick_fileName);
		mSenderObj.setpDownDir(((listpage)token).pick_downDir);
		wc.throwRequestData(mSenderObj, 0, this.fileDownFlag);
	}
	
	/**
	 * Requests the list of downloadable entries (sub-action 12300) for the token's file type;
	 * pick_fileType travels in the parameter so that case 12300 in ariseGenEvent can read it back
	 * and pick the record layout.
	 */
	public void Down_JobList(Object token) {
		int workIndex = 0;
		
		this.mSenderObj.init();
		
		webcomm wc = new webcomm(magnetMain != null ? magnetMain.getUserInfo() : null, this, magnetMain != null ? magnetMain.getActivityContext() : null, actionKind);
		
//		message setting
		String urlMsg = constraints.SERVICEURL.FILEDOWNLIST_URL;
		mSenderObj.setUrlMsg(urlMsg);
//		end of message
		
		try {
			workIndex = magnetMain != null ? magnetMain.getSelectedWorkInfo().workIndex : 0;
		} catch (Exception e) {
			workIndex = ((listpage)token).workIdx;
		}
		
//		param setting
		JSONObject json_data = new JSONObject();
		try {
			json_data.put("workIndex", workIndex);
			json_data.put("userId", ((listpage)token).userId);
			json_data.put("pick_fileType", ((listpage)token).pick_fileType);
			mSenderObj.setParam(json_data.toString());
		} catch (Exception e) {e.printStackTrace();}
//		end param setting
		
		this.fileDownFlag = 0;
		
		System.out.println("### PARAM =>> "+json_data.toString());
		this.subAction = 12300;
		mSenderObj.setSubActionCode(12300);
		mSenderObj.setpFile(((listpage)token).pick_fileName);
		mSenderObj.setpDownDir(((listpage)token).pick_downDir);
		wc.throwRequestData(mSenderObj, 0, this.fileDownFlag);
	}
	
	/**
	 * Handles webcomm events: 10100, 10200 and 10300 are only forwarded to the listener with the
	 * shared mSenderObj, while 10400 parses the reply for the sub-action stored in GetObj, fills
	 * mSenderObj and then forwards it. Other event codes are ignored.
	 */
	@Override
	public void ariseGenEvent(senderObject GetObj, String msg, int event) {

		/// 1. 통신 시작
		if(event == 10100) {
			if(this.mListener != null )
				this.mListener.ariseGenEvent(this.mSenderObj, " ### CURRENT MEASURE START", event);
			return;
		}
		/// 2. 통신 중
		if(event == 10200) {
			if(this.mListener != null )
				this.mListener.ariseGenEvent(this.mSenderObj, " ### CROSS MEASURE DOING", event);
			return;
		}
		/// 3. 통신 과정 update
		if(event == 10300) {
			GetObj.getProcess();
			
			if(this.mListener != null )
				this.mListener.ariseGenEvent(this.mSenderObj, " ### CROSS MEASURE UPDATE", event);
			return;
		}
		
		/// 4. 통신 완료
		if(event == 10400) {
			
			/// Get senderObject
			String retMessage = GetObj.getRetMessage();
			String Parameter = GetObj.getParam();
			
			int subAction = GetObj.getSubActionCode();
			
			// Default error code kept for every sub-action unless case 12000 finds ret other than
			// 1 (5110) or an empty reply (5120); a parse exception leaves whatever value was set
			// before the throw.
			int errMsg = 5140;
			
			switch(subAction) {
			case 12000:
				
				JSONParser pJsonParser = new JSONParser();
				JSONObject pJsonObject = null;
				JSONArray connectJsonArray = null;
				JSONObject connectJsonObject = null;
				
				try {
					
					if (!retMessage.equals("")) {
						
						// The reply must be a JSON object with a numeric ret; ret 1 means
						// listcontent holds one object per point.
						pJsonObject = (JSONObject)pJsonParser.parse(retMessage);
						if (Integer.parseInt(pJsonObject.get("ret").toString()) == 1) {
							SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							connectJsonArray = (JSONArray)pJsonObject.get("listcontent");
							
							/// 측점정보 적용
							Iterator i_arr = connectJsonArray.iterator();
							// Each element becomes one measurepoint passed to setRetObject. A
							// missing required key makes get return null and toString throw, which
							// ends the whole loop in the outer catch; points handled before that
							// have already been passed on.
							while (i_arr.hasNext()) {
								measurepoint pPoint = new measurepoint();
								connectJsonObject = (JSONObject) i_arr.next();
								pPoint.mpIdx = Integer.parseInt(connectJsonObject.get("mpIdx").toString());
								pPoint.mpName = connectJsonObject.get("mpName").toString();
								pPoint.mpType = Integer.parseInt(connectJsonObject.get("mpType").toString());
								pPoint.mpX = Double.parseDouble(connectJsonObject.get("mpX").toString());
								pPoint.mpY = Double.parseDouble(connectJsonObject.get("mpY").toString());
								pPoint.mpZ = Double.parseDouble(connectJsonObject.get("mpZ").toString());
								pPoint.mpLatOne = Double.parseDouble(connectJsonObject.get("mpLatOne").toString());
								pPoint.mpLonOne = Double.parseDouble(connectJsonObject.get("mpLonOne").toString());
								pPoint.mpHeightOne = Double.parseDouble(connectJsonObject.get("mpHeightOne").toString());
								pPoint.mpLonThree = connectJsonObject.get("mpLonThree").toString();
								pPoint.mpLatThree = connectJsonObject.get("mpLatThree").toString();
								pPoint.mpHeightThree = connectJsonObject.get("mpHeightThree").toString();
								pPoint.geoid_H = Double.parseDouble(connectJsonObject.get("geoid_H").toString());
								pPoint.mpAnttenaHeight = Double.parseDouble(connectJsonObject.get("mpAnttenaHeight").toString());
								pPoint.mpPdop = Double.parseDouble(connectJsonObject.get("mpPdop").toString());
								pPoint.mpRmsH = Double.parseDouble(connectJsonObject.get("mpRmsH").toString());
								pPoint.mpRmsV = Double.parseDouble(connectJsonObject.get("mpRmsV").toString());
								pPoint.mpRegDate = formatter.parse(connectJsonObject.get("mpRegDate").toString());
								pPoint.mpRepeat = Double.parseDouble(connectJsonObject.get("mpRepeat").toString());
								pPoint.mpMemo = connectJsonObject.get("mpMemo").toString();
								
								/// 아래 항목은 없을 수 있으므로 오류를 무시한다.
								try {
									pPoint.planSurveyPointIndex = Integer.parseInt(connectJsonObject.get("planmpIdx").toString());
								} catch (Exception e) {}
								try {
									pPoint.prepoint_connect = Integer.parseInt(connectJsonObject.get("prepoint_connect").toString());
									pPoint.samepoint_connect = Integer.parseInt(connectJsonObject.get("samepoint_connect").toString());
								} catch (Exception e) {}
								// Within each of these try blocks the first missing key skips the
								// rest of that block; for example, no mpHdop means mpVdop,
								// mpSolution, mpEndDate, mpSatGpsNum and mpError are not set by
								// this code.
								try {
									pPoint.mpHdop = Double.parseDouble(connectJsonObject.get("mpHdop").toString());
									pPoint.mpVdop = Double.parseDouble(connectJsonObject.get("mpVdop").toString());
									pPoint.mpSolution = Integer.parseInt(connectJsonObject.get("mpSolution").toString());
									pPoint.mpEndDate = formatter.parse(connectJsonObject.get("mpEndDate").toString());
									pPoint.mpSatGpsNum = Integer.parseInt(connectJsonObject.get("mpSatGpsNum").toString());
									pPoint.mpError = Integer.parseInt(connectJsonObject.get("mpError").toString());
								} catch (Exception e) {}
								
								/// 코드정보 적용
								String content = connectJsonObject.get("content").toString();
								// content holds a nested JSON string for the point's code; an
								// empty string leaves mpCode untouched, otherwise every code key
								// is required.
								if (!content.equals("")) {
									JSONObject codeJsonObject = (JSONObject)pJsonParser.parse(content);
									pPoint.mpCode.codeIdx = Integer.parseInt(codeJsonObject.get("codeIdx").toString());
									pPoint.mpCode.codeName = codeJsonObject.get("codeName").toString();
									pPoint.mpCode.codeGroup = codeJsonObject.get("codeGroup").toString();
									pPoint.mpCode.codePicture = codeJsonObject.get("codePicture").toString();
									pPoint.mpCode.codeSign = codeJsonObject.get("codeSign").toString();
									pPoint.mpCode.codeType = Integer.parseInt(codeJsonObject.get("codeType").toString());
									pPoint.mpCode.codeUri = codeJsonObject.get("codeUri").toString();
								}
								
								mSenderObj.setRetObject(pPoint);
							}
						}
						/// error
						else {
							errMsg = 5110;
							this.mSenderObj.setRetObject(null);
						}
					}
					else {
						errMsg = 5120;
						this.mSenderObj.setRetObject(null);
						magnetLog.i(" ### Return String is NULL");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				/// senderObject set
				mSenderObj.setRetMessage(GetObj.getMessage());
				// Case 12000 always reports retCode 1, and the outcome is carried by errCode.
				mSenderObj.setRetCode(1);
				mSenderObj.setErrCode(errMsg);
				break;
				
			case 12100:
				JSONParser pJson = new JSONParser();
				
				try {
					
					if (!retMessage.equals("")) {
						Integer.parseInt(((JSONObject)pJson.parse(retMessage)).get("ret").toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// Upload and download copy the return code from GetObj and keep errCode 5140.
				mSenderObj.setRetCode(GetObj.getRetCode());
				mSenderObj.setErrCode(errMsg);
				break;
				
			case 12200:
				JSONParser pJsonParser_Down = new JSONParser();
				
				try {
					
					if (!retMessage.equals("")) {
						Integer.parseInt(((JSONObject)pJsonParser_Down.parse(retMessage)).get("ret").toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				mSenderObj.setRetCode(GetObj.getRetCode());
				mSenderObj.setErrCode(errMsg);
				break;
				
			case 12300:	
				JSONParser pJsonPaser_DownList = new JSONParser();
				JSONObject pObj_DownList = null;
				JSONArray connectJson_DownList = null;
				org.json.JSONObject json_Str_DownList = null;
				
				try {
					
					if (!retMessage.equals("")) {
						
						pObj_DownList = (JSONObject)pJsonPaser_DownList.parse(retMessage);
						
						if (Integer.parseInt(pObj_DownList.get("ret").toString()) == 1) {
							// Parameter is the request parameter carried back in GetObj, parsed
							// again with org.json to recover pick_fileType.
							json_Str_DownList = new org.json.JSONObject(Parameter);
							
							SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							
							/// 파일정보 적용
							connectJson_DownList = (JSONArray)pObj_DownList.get("listcontent");
							Iterator i_arr = connectJson_DownList.iterator();
							while (i_arr.hasNext()) {
								fileinfo pFileinfo = new fileinfo();
								JSONObject connectJsonObject_DownList = (JSONObject) i_arr.next();

								// Type 700 rows are file records with idx, file_name, file_path
								// and upload_date; any other type is read as a point row with
								// mpIdx, mpName, mpType and pUrl. For example, pick_fileType 700
								// fills idx and fileName and leaves pIdx 0 and pName empty.
								if(Integer.parseInt(json_Str_DownList.getString("pick_fileType")) == 700)
								{
									pFileinfo.idx = Integer.parseInt(connectJsonObject_DownList.get("idx").toString());
									pFileinfo.fileName = connectJsonObject_DownList.get("file_name").toString();
									pFileinfo.filePath = connectJsonObject_DownList.get("file_path").toString();
									pFileinfo.uploadDate = connectJsonObject_DownList.get("upload_date").toString();
								}
								else
								{
									pFileinfo.pIdx = Integer.parseInt(connectJsonObject_DownList.get("mpIdx").toString());
									pFileinfo.pName = connectJsonObject_DownList.get("mpName").toString();
									pFileinfo.pType = Integer.parseInt(connectJsonObject_DownList.get("mpType").toString());
									pFileinfo.pUrl = connectJsonObject_DownList.get("pUrl").toString();
								}
								
								mSenderObj.setRetObject(pFileinfo);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				/// senderObject set
				mSenderObj.setRetCode(GetObj.getRetCode());
				mSenderObj.setErrCode(errMsg);
				break;
			}
			
			/// send Event to Call
			if(this.mListener != null )
				this.mListener.ariseGenEvent(this.mSenderObj, " ### CROSS MEASURE FINISH", event);
		}
	}
}
