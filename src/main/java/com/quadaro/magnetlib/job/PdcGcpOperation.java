/*
 * Sends measurement-point requests to the server and turns its JSON replies into results for a
 * listener. Each request method resets the one shared senderObject and fills it with a URL, a JSON
 * parameter string and a sub-action code (28100 list, 28200 add, 28300 delete, 28400 get, 28500
 * modify). It then hands that object to a new webcomm. Replies return through ariseGenEvent with
 * event 10400, where the sub-action code picks the parser that sets the return code, error code
 * and result objects before the listener is told. A listener must be set through setEventListener,
 * otherwise every event is dropped.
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
import com.quadaro.magnetlib.senderObject;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Vector;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Acts both as the request builder and as the communicate callback passed to webcomm as this, so
 * replies come back to the same instance that sent them.
 */
public class PdcGcpOperation extends  MagException  implements magnetListner, communicate, Serializable {

	/**
	 * Supplies user info and activity context to each webcomm; it must be non-null before any
	 * request method runs, since each one dereferences it.
	 */
	magnetLibMain magnetMain = null;
	/**
	 * Records the last sub-action sent; the reply dispatch in ariseGenEvent reads the code from
	 * the sender object it is given instead.
	 */
	int subAction = 0;
	/**
	 * Passed as the last argument of every throwRequestData call; nothing in this class assigns
	 * it, so it stays 0.
	 */
	int fileDownFlag = 0;

	KISA_HIGHT_ECB userEnc = null;
	
	protected magnetListner mListener = null;
	/**
	 * One sender object is reused by every request and handed to the listener with every event, so
	 * results must be read from it after the 10400 event and before the next request calls init()
	 * on it.
	 */
	protected senderObject mSenderObj = null;

	public PdcGcpOperation(magnetLibMain magMain) throws Exception {
		super();
		userEnc = new KISA_HIGHT_ECB();
		// A null magMain is ignored, leaving magnetMain null.
		if(magMain != null) {
			magnetMain = magMain;
		}
		mSenderObj = new senderObject();
	}
	
	public void setEventListener( magnetListner listener )
	{
		// A null listener is rejected with a console message, and the previous listener, if any,
		// stays in place.
		if(listener == null) {
			System.out.println(" ### ERROR - LISTNER 생성자 오류 !!!!!");
			return;
		}
		mListener = listener;
	}
	
	@Override
	public int initialize() {
		return 0;
	}

	@Override
	public void Get_Job(Object Params) {
		
		mSenderObj.init();

		listpage appObj = (listpage) Params;
		
		webcomm postWeb = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());
		String reqURL = constraints.SERVICEURL.PDC_GCPGET_URL;
		mSenderObj.setUrlMsg(reqURL);

		JSONObject jsonMain = new JSONObject();
		// If building the JSON throws, setParam is skipped, but the request below is still sent
		// with its sub-action code.
		try {
			jsonMain.put("pick_itemIDX", appObj.makeJsonParameter(appObj.pick_itemIDX));

			mSenderObj.setParam(jsonMain.toString());
		}catch(Exception e) {
			e.printStackTrace();
		}
		System.out.println("### PARAM =>> "+jsonMain.toString());
		
		// The sub-action code travels on the sender object and selects the 28400 branch of
		// ariseGenEvent when the reply arrives.
		subAction = 28400;
		mSenderObj.setSubActionCode(28400);
		postWeb.throwRequestData(mSenderObj, 0, fileDownFlag);
	}

	@Override
	public void Get_JobList(Object Params) {
		mSenderObj.init();

		listpage appObj = (listpage) Params;
		
		webcomm postWeb = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());
		String reqURL = constraints.SERVICEURL.PDC_GCPLIST_URL;
		mSenderObj.setUrlMsg(reqURL);

		JSONObject jsonMain = new JSONObject();
		try {
			// startPage and itemCount page the list; the reply is parsed in the 28100 branch.
			jsonMain.put("startPage", appObj.startPage);
			jsonMain.put("itemCount", appObj.itemCount);
			jsonMain.put("pick_itemIDX", appObj.makeJsonParameter(appObj.pick_itemIDX));

			mSenderObj.setParam(jsonMain.toString());
		}catch(Exception e) {
			e.printStackTrace();
		}
		System.out.println("### PARAM =>> "+jsonMain.toString());
		
		subAction = 28100;
		mSenderObj.setSubActionCode(28100);
		postWeb.throwRequestData(mSenderObj, 0, fileDownFlag);
	}

	@Override
	public void Add_Job(Object Params) {
		mSenderObj.init();
		
		webcomm postWeb = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());
		
		String reqURL = constraints.SERVICEURL.PDC_GCPADD_URL;
		
		mSenderObj.setUrlMsg(reqURL);
		JSONArray jsonArr = new JSONArray();
		JSONObject jsonMain = new JSONObject();
		
		try {
			// Each measurepoint in the vector becomes one object in listcontent, so an empty
			// vector sends an empty array; a Params that is not a Vector throws
			// ClassCastException, which the catch below absorbs.
			for(int i=0; i< ((Vector<measurepoint>)Params).size(); i++) {
				JSONObject jsonTmp = new JSONObject(); 
				setJson(jsonTmp, ((Vector<measurepoint>)Params).elementAt(i));
				jsonArr.add(jsonTmp);				
			}			
			jsonMain.put("listcontent", jsonArr);
			mSenderObj.setParam(jsonMain.toString());
		}catch(Exception e) {
			e.printStackTrace();
		}
		System.out.println("### PARAM =>> "+jsonMain.toString());
		
		subAction = 28200;
		mSenderObj.setSubActionCode(28200);
		postWeb.throwRequestData(mSenderObj, 0, fileDownFlag);
	}

	@Override
	public void View_Job(Object Params) {
		// Viewing reuses the single-item fetch, so its reply is handled by the 28400 branch.
		Get_Job(Params);
	}

	@Override
	public void Save_Job(Object Params) {
	}

	@Override
	public void Del_Job(Object Params) {
		mSenderObj.init();
		listpage appObj = (listpage) Params;
		
		webcomm postWeb = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());
		String reqURL = constraints.SERVICEURL.PDC_GCPDEL_URL;
		mSenderObj.setUrlMsg(reqURL);

		JSONObject jsonMain = new JSONObject();
		try {
			jsonMain.put("pick_itemIDX", appObj.makeJsonParameter(appObj.pick_itemIDX));

			mSenderObj.setParam(jsonMain.toString());
		}catch(Exception e) {
			e.printStackTrace();
		}
		System.out.println("### PARAM =>> "+jsonMain.toString());
		
		subAction = 28300;
		mSenderObj.setSubActionCode(28300);
		postWeb.throwRequestData(mSenderObj, 0, fileDownFlag);
	}
	
	@Override
	public void Mod_Job(Object Params) {
		measurepoint appObj = (measurepoint) Params;
		mSenderObj.init();
		
		webcomm postWeb = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());
		String reqURL = constraints.SERVICEURL.PDC_GCPMOD_URL;
		mSenderObj.setUrlMsg(reqURL);

		JSONObject jsonMain = new JSONObject();
		try {
			// Unlike Add_Job, the fields go at the top level of the request object rather than
			// inside a listcontent array.
			setJson(jsonMain, appObj); //add or mod
			mSenderObj.setParam(jsonMain.toString());
		}catch(Exception e) {
			e.printStackTrace();
		}
		System.out.println("### PARAM =>> "+jsonMain.toString());
		
		subAction = 28500;
		mSenderObj.setSubActionCode(28500);
		postWeb.throwRequestData(mSenderObj, 0, fileDownFlag);
	}
	
	@Override
	public void ariseGenEvent(senderObject Obj, String strMsg, int GenEvent) { 
				
		// Only the four event codes below are handled; for any other GenEvent the listener is not
		// notified.
		switch(GenEvent)
		{
		case 10100:
			if(mListener != null) {
				mListener.ariseGenEvent(mSenderObj, " ### WORK START", 10100);
			}
			break;
		
		case 10200:
			if(mListener != null) {
				mListener.ariseGenEvent(mSenderObj, " ### WORK DOING", 10200);
			}
			break;
		
		case 10300:
			Obj.getProcess();
			
			if(mListener != null) {
				mListener.ariseGenEvent(mSenderObj, " ### WORK UPDATE", 10300);
			}
			break;
			
		case 10400:
			// The reply text and sub-action code are read from the object the communication layer
			// passed in, while results are written to, and sent with, mSenderObj.
			String jsonMsg = Obj.getRetMessage();
			
			int mySubAction = Obj.getSubActionCode();
			int Ret;
			int sendErrCode;
			JSONParser parser;
			JSONObject jsonOBj;
			switch( mySubAction ) {
			case 28400:
				// The defaults mean failure: Ret -1 and 5110 remain after a parse error, a missing
				// ret key or any ret other than 1, while an empty reply sets 5120 instead.
				Ret = -1;
				sendErrCode = 5110;

				parser = new JSONParser();
				jsonOBj = null;

				try {
					if(jsonMsg.equals("")) {
						sendErrCode = 5120;
						mSenderObj.setRetObject(null);
						magnetLog.i(" ### Return String is NULL");
					}else {
						jsonOBj = (JSONObject)parser.parse(jsonMsg);
						// For example {"ret":1,"content":[{...},{...}]} gives Ret 1 and 5140 and
						// calls setRetObject once per element, in array order.
						if(Integer.parseInt(jsonOBj.get("ret").toString()) == 1) {
							sendErrCode = 5140; //정상
							Ret = 1;

							JSONArray jArrContent = (JSONArray)jsonOBj.get("content");
							
							for( Iterator iter = jArrContent.iterator(); iter.hasNext(); ) {
								measurepoint retObj = new measurepoint();
								JSONObject jd = (JSONObject)iter.next();
								// A field that fails to convert stops setClassInfo early, but the
								// partly filled object is still passed to setRetObject.
								try {
									setClassInfo(retObj, jd);
								}catch(Exception e) {
									e.printStackTrace();
								}
								
								mSenderObj.setRetObject(retObj);
							}
						}
						else {
							// A ret of -3 or -4 sets the result object to null, and other non-1
							// values leave it as it was; Ret stays -1 here, unlike in the list
							// branch.
							if(Integer.parseInt(jsonOBj.get("ret").toString()) == -3) {
								mSenderObj.setRetObject(null);
							}else if(Integer.parseInt(jsonOBj.get("ret").toString()) == -4) {
								mSenderObj.setRetObject(null);
							}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				mSenderObj.setRetCode(Ret);
				mSenderObj.setErrCode(sendErrCode);
				break;
				
			case 28100:
				Ret = -1;
				sendErrCode = 5110;
				Vector<measurepoint> retVec = new Vector<measurepoint>();
				parser = new JSONParser();
				jsonOBj = null;
				
				try {
					if(jsonMsg.equals("")) {
						sendErrCode = 5120;
						mSenderObj.setRetObject(null);
						magnetLog.i(" ### Return String is NULL");
					}else {
						jsonOBj = (JSONObject)parser.parse(jsonMsg);
						// A missing ret key makes get return null and toString throw, which lands
						// in the catch with -1 and 5110.
						int retValue = Integer.parseInt(jsonOBj.get("ret").toString());
						if(retValue == 1) {
							sendErrCode = 5140;
							Ret = 1;
							JSONArray jArrContent = (JSONArray)jsonOBj.get("content");
							for( Iterator iter = jArrContent.iterator(); iter.hasNext(); ) {
								measurepoint retObj = new measurepoint();
								JSONObject jd = (JSONObject)iter.next();
								try {
									setClassInfo(retObj, jd);
								}catch(Exception e) {
									e.printStackTrace();
								}
								retVec.add(retObj);
								mSenderObj.setRetObject(retObj);
							}
						}
						else {
							// the server's own result code is passed on as the return code
							Ret = retValue;
							if(Integer.parseInt(jsonOBj.get("ret").toString()) == -3) {
								mSenderObj.setRetObject(null);
							}else if(Integer.parseInt(jsonOBj.get("ret").toString()) == -4) {
								mSenderObj.setRetObject(null);
							}
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				mSenderObj.setRetCode(Ret);
				mSenderObj.setErrCode(sendErrCode);
				break;

			case 28200:
				// Add, modify and delete replies only need ret equal to 1; an empty reply keeps -1
				// and 5110 rather than the 5120 used by the fetch branches, and no result object
				// is set.
				Ret = -1;
				sendErrCode = 5110;
				parser = new JSONParser();
				jsonOBj = null;
				try {
					if(!jsonMsg.equals("")) {
						jsonOBj = (JSONObject)parser.parse(jsonMsg);
						if(Integer.parseInt(jsonOBj.get("ret").toString()) == 1) {
							sendErrCode = 5140; //정상
							Ret = 1;
							// Ret and 5140 are already set when this reads ans, so a missing ans
							// throws into the catch, yet the reply still counts as success.
							jsonOBj.get("ans").toString();
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				mSenderObj.setRetCode(Ret);
				mSenderObj.setErrCode(sendErrCode);
				break;
				
			case 28500:
				Ret = -1;
				sendErrCode = 5110;
				parser = new JSONParser();
				jsonOBj = null;
				try {
					if(!jsonMsg.equals("")) {
						jsonOBj = (JSONObject)parser.parse(jsonMsg);
						if(Integer.parseInt(jsonOBj.get("ret").toString()) == 1) {
							sendErrCode = 5140; //정상
							Ret = 1;
							jsonOBj.get("ans").toString();
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				mSenderObj.setRetCode(Ret);
				mSenderObj.setErrCode(sendErrCode);
				break;
				
			case 28300:
				Ret = -1;
				sendErrCode = 5110;
				parser = new JSONParser();
				jsonOBj = null;
				try {
					if(!jsonMsg.equals("")) {
						jsonOBj = (JSONObject)parser.parse(jsonMsg);
						if(Integer.parseInt(jsonOBj.get("ret").toString()) == 1) {
							sendErrCode = 5140; //정상
							Ret = 1;
							jsonOBj.get("ans").toString();
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				mSenderObj.setRetCode(Ret);
				mSenderObj.setErrCode(sendErrCode);
				break;
				
			// An unknown sub-action changes nothing on the sender object, yet the listener is
			// still told the job finished.
			default :
				
				break;
			}
			
			
			// Runs after every 10400 reply whatever the branch, so this is the point at which the
			// listener reads Ret, the error code and the result from mSenderObj.
			if(mListener != null) {
				mListener.ariseGenEvent(mSenderObj, " ### PDC JOB FINISH", 10400);
			}
			break;
		}

	}

	@Override
	public boolean Select_Job(Object Params) {
		return true;
	}
	
	/**
	 * Copies one measurepoint into the flat request fields the server expects; both timestamps use
	 * the same yyyy-MM-dd HH:mm:ss pattern that setClassInfo parses, so they round-trip.
	 */
	private void setJson(JSONObject target, measurepoint src) {
		// SimpleDateFormat keeps mutable state, so a new one per call avoids sharing it across
		// calls.
		SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		target.put("idx", src.mpIdx);						//측정점IDX
		target.put("prjIdx", src.getJobIdx());				//프로젝트 IDX
		target.put("flightIdx", src.getJobSubIdx());		//비행 IDX

		target.put("codeIdx", src.mpCode.codeIdx);			//분류코드IDX
		target.put("name", src.mpName);						//측정점명_
		
		target.put("lat", src.mpLatOne);					//위도
		target.put("lon", src.mpLonOne);					//경도
		target.put("height", src.mpHeightOne);				//경사고도
		target.put("geoidHeight", src.geoid_H);				//지오이드고
		target.put("antHeight", src.mpAnttenaHeight);		//안테나고
		target.put("pdop", src.mpPdop);						//PDOP
		target.put("hdop", src.mpHdop);						//HDOP
		target.put("vdop", src.mpVdop);						//VDOP
		target.put("hrms", src.mpRmsH);						//HRMS
		target.put("vrms", src.mpRmsV);						//VRMS
		target.put("repeat", src.mpRepeat);					//반복정도
		target.put("startDate", timeFormat.format(src.mpRegDate));	//데이터 측정 시작 시간
		target.put("endDate", timeFormat.format(src.mpEndDate));	//데이터 측정 완료 시간
		
		target.put("memo", src.mpMemo);						//메모
		target.put("satNum", src.mpSatGpsNum);				//위성사용갯수
		target.put("solution", src.mpSolution);				//위치해 상태
		target.put("ellipHeight", src.ellipHeight);			//타원체고
	}

	/**
	 * Fills a measurepoint from one content element. Number fields outside the two try blocks are
	 * parsed directly, so a non-numeric value throws out of the method and leaves every later
	 * field unset.
	 */
	private void setClassInfo(measurepoint target, JSONObject src) {
		SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		target.setMpIndex(Integer.parseInt(StringUtils.nullStrToEmpty(src.get("idx"))));				//측정점IDX
		
		target.setJobIdx(Integer.parseInt(StringUtils.nullStrToEmpty(src.get("prjIdx"))));					//프로젝트 IDX
		target.setJobSubIdx(Integer.parseInt(StringUtils.nullStrToEmpty(src.get("flightIdx"))));			//비행 IDX
		
		target.setMeasurePointName(StringUtils.nullStrToEmpty(src.get("name")));							//측정점명_
	
		target.setLatO(Double.parseDouble(StringUtils.nullStrToZero(src.get("lat"))));						//위도
		target.setLonO(Double.parseDouble(StringUtils.nullStrToZero(src.get("lon"))));						//경도
		target.setHeightO(Double.parseDouble(StringUtils.nullStrToZero(src.get("height"))));					//경사고도
		target.geoid_H = Double.parseDouble(StringUtils.nullStrToZero(src.get("geoidHeight")));				//지오이드 고
		target.setAnttenaHeight(Double.parseDouble(StringUtils.nullStrToZero(src.get("antHeight"))));		//안테나 고
		target.setPdop(Double.parseDouble(StringUtils.nullStrToZero(src.get("pdop"))));						//PDOP
		target.setMpHdop(Double.parseDouble(StringUtils.nullStrToZero(src.get("hdop"))));					//HDOP
		target.setMpVdop(Double.parseDouble(StringUtils.nullStrToZero(src.get("vdop"))));					//VDOP
		target.setRmsh(Double.parseDouble(StringUtils.nullStrToZero(src.get("hrms"))));						//HRMS
		target.setRmsv(Double.parseDouble(StringUtils.nullStrToZero(src.get("vrms"))));						//VRMS
		target.setRepeat(Double.parseDouble(StringUtils.nullStrToZero(src.get("repeat"))));					//반복정도
		// Date parse errors are swallowed here so that memo, satellite count, solution and
		// ellipsoid height are still read; a bad startDate also skips endDate.
		try {
			target.setMpDate(timeFormat.parse(StringUtils.nullStrToEmpty(src.get("startDate"))));	//데이터 측정 시작 시간
			target.setMpEndDate(timeFormat.parse(StringUtils.nullStrToEmpty(src.get("endDate"))));		//데이터 측정 완료 시간
		}catch( Exception e ) {}

		target.setMemo(StringUtils.nullStrToEmpty(src.get("memo")));						//Memo 내용
		target.setMpSatGpsNum(Integer.parseInt(StringUtils.nullStrToZero(src.get("satNum"))));		//위성사용 갯수
		target.setMpSolution(Integer.parseInt(StringUtils.nullStrToZero(src.get("solution"))));			//위치해 상태
		target.setEllipHeight(Double.parseDouble(StringUtils.nullStrToZero(src.get("ellipHeight"))));			//타원체 고
		
		// Code fields are filled in order inside one try, so a bad codeIdx leaves all later code
		// fields unset and a bad codeType leaves codeUri unset, while the rest of the object stays
		// filled.
		try {
			target.mpCode.codeIdx = Integer.parseInt(StringUtils.nullStrToZero(src.get("codeIdx")));		//분류코드 IDX

			target.mpCode.codeName = StringUtils.nullStrToEmpty(src.get("codeName"));						//분류코드
			target.mpCode.codeGroup = StringUtils.nullStrToEmpty(src.get("codeGroup"));					//분류코드 그룹
			target.mpCode.codePicture = StringUtils.nullStrToEmpty(src.get("codePicture"));				//분류코드 Picture
			target.mpCode.codeSign = StringUtils.nullStrToEmpty(src.get("codeSign"));						//분류코드 Sign
			target.mpCode.codeType = Integer.parseInt(StringUtils.nullStrToZero(src.get("codeType")));						//분류코드 유형
			target.mpCode.codeUri = StringUtils.nullStrToEmpty(src.get("codeUri"));	//분류코드 URI
		}catch(Exception e) {}
	}
}
