/*
 * Sends measure-point requests for the selected work to a server and turns the replies into
 * measurepoint objects for a registered listener. Each job method calls init() on the shared
 * mSenderObj, fills it with a URL, a JSON parameter string and a sub-action code, and passes it to
 * a new webcomm with this object as the callback. ariseGenEvent forwards codes 10100, 10200 and
 * 10300 to the listener. On 10400 it parses the reply according to the sub-action code carried by
 * the incoming data, writes the results and codes into mSenderObj, and hands that object to the
 * listener. setJson and setClassInfo write and read the same point layout, with the code fields
 * packed as a JSON string under "content".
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

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class designoperarion extends MagException implements magnetListner, communicate {
	/**
	 * Stays null when the constructor gets null. The job methods then use work index 0, but they
	 * still dereference it to build webcomm.
	 */
	magnetLibMain magnetMain = null;
	/**
	 * Written by every request method, but reply dispatch in ariseGenEvent reads
	 * data.getSubActionCode() instead.
	 */
	int subAction = 0;
	/**
	 * Starts at 0 and only Upload_DxfJob sets it to 1. Once set, every later request from this
	 * instance passes 1 to throwRequestData.
	 */
	int fileDownFlag = 0;
	
	KISA_HIGHT_ECB userEnc = null;
	
	/**
	 * Receives every progress and finish event. While null, events are handled but nobody is
	 * notified.
	 */
	protected magnetListner mListener;
	/**
	 * Shared by all requests and their replies. Each job method calls init() on it, so a new call
	 * clears what the listener of the previous reply was given.
	 */
	protected senderObject mSenderObj;

	/**
	 * Passed unchanged as the last webcomm constructor argument for every request.
	 */
	int actionKind = 1;
	

	public designoperarion(magnetLibMain magnet) {
		mListener = null;
		userEnc = new KISA_HIGHT_ECB();
		if(magnet != null) {
			magnetMain = magnet;
		}
		mSenderObj = new senderObject();
	}

	@Override
	public int initialize() {
		return 0;
	}

	/**
	 * A null listener is rejected with a console message, and any listener set earlier is kept.
	 */
	public void setEventListener(magnetListner listener) {
		if(listener == null) {
			System.out.println(" ### ERROR - LISTNER 생성자 오류 !!!!!");
		}else {
			mListener = listener;
		}
	}

	@Override
	public void Get_Job(Object info) {
		listpage tmp = (listpage)info;
		// Without magnetMain the request is sent for work index 0.
		int nWorkIndex = (magnetMain != null) ? magnetMain.getSelectedWorkInfo().workIndex : 0;
		mSenderObj.init();
		
		webcomm pointCC = new webcomm( magnetMain.getUserInfo(), this, magnetMain.getActivityContext(), actionKind);
		String urlMsg = "";
		
		urlMsg = constraints.SERVICEURL.POINTGET_URL;
		mSenderObj.setUrlMsg(urlMsg);
		JSONObject param = new JSONObject();
		try {
			param.put("workIndex", nWorkIndex);
			// makeJsonParameter turns the listpage's picked item indexes into the value the server
			// expects for this key.
			param.put("pick_itemIDX", tmp.makeJsonParameter(tmp.pick_itemIDX));
			// If building the parameter throws, setParam is skipped and the request still goes out
			// below.
			mSenderObj.setParam( param.toString());
		} catch(Exception e) {
			e.printStackTrace();
		}
		System.out.println("### PARAM =>> "+param.toString());
		subAction = 5400;
		mSenderObj.setSubActionCode(5400);
		pointCC.throwRequestData(mSenderObj, 0, fileDownFlag);
	}

	@Override
	public void Save_Job(Object info) {

	}

	@Override
	public void Get_JobList(Object info) {
		listpage tmp = (listpage)info;
		int nWorkIndex = (magnetMain != null) ? magnetMain.getSelectedWorkInfo().workIndex : 0;
		mSenderObj.init();
		
		webcomm pointCC = new webcomm( magnetMain.getUserInfo(), this, magnetMain.getActivityContext(), actionKind);
		String urlMsg = "";
		
		urlMsg = constraints.SERVICEURL.POINTLIST_URL;
		mSenderObj.setUrlMsg(urlMsg);
		JSONObject param = new JSONObject();
		try {
			param.put("workIndex", nWorkIndex);
			// startPage and itemCount are copied from the listpage as they are; this method does
			// no range checks.
			param.put("startPage", tmp.startPage);
			param.put("itemCount", tmp.itemCount);
			mSenderObj.setParam( param.toString());
		} catch(Exception e) {
			e.printStackTrace();
		}
		System.out.println("### PARAM =>> "+param.toString());
		subAction = 5100;
		mSenderObj.setSubActionCode(5100);
		pointCC.throwRequestData(mSenderObj, 0, fileDownFlag);
	}

	@Override
	public void View_Job(Object info) {

	}

	@Override
	public boolean Select_Job(Object info) {
		return false;
	}

	@Override
	public void Add_Job(Object info) {
		int nWorkIndex = (magnetMain != null) ? magnetMain.getSelectedWorkInfo().workIndex : 0;
		mSenderObj.init();

		webcomm pointCC = new webcomm( magnetMain.getUserInfo(), this, magnetMain.getActivityContext(), actionKind);
		String urlMsg = "";

		urlMsg = constraints.SERVICEURL.POINTADD_URL;
		mSenderObj.setUrlMsg(urlMsg);
		SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		JSONArray tmpJsonArray = new JSONArray();	
		JSONObject param = new JSONObject();
		try {
			// The vector is cast on every pass, so a non-Vector argument throws a
			// ClassCastException before anything is sent.
			for(int count=0; count<((Vector<measurepoint>)info).size(); count++) {
				JSONObject tmpObj = new JSONObject();
				JSONObject tmpObj2 = new JSONObject();

				// tmpObj receives the point's fields and tmpObj2 receives only its code fields.
				// setJson then stores tmpObj2 inside tmpObj as a string.
				setJson(tmpObj, tmpObj2 ,nWorkIndex, ((Vector<measurepoint>)info).elementAt(count));
				tmpJsonArray.add(tmpObj);
			}

			// For example, two points give {"listcontent":[{...},{...}]}. Work index is repeated
			// inside each element, not at the top level.
			param.put("listcontent", tmpJsonArray);

			// If setJson throws for any point, the loop stops before this line, so the request
			// goes out without a parameter from this call.
			mSenderObj.setParam( param.toString());
		} catch(Exception e) {
			e.printStackTrace();
		}
		System.out.println("### PARAM =>> "+param.toString());
		subAction = 5200;
		mSenderObj.setSubActionCode(5200);
		pointCC.throwRequestData(mSenderObj, 0, fileDownFlag);
	}

	@Override
	public void Mod_Job(Object info) {
		measurepoint tmp = ((Vector<measurepoint>)info).elementAt(0);
		mSenderObj.init();
		int nWorkIndex = (magnetMain != null) ? magnetMain.getSelectedWorkInfo().workIndex : 0;
		webcomm pointCC = new webcomm( magnetMain.getUserInfo(), this, magnetMain.getActivityContext(), actionKind);
		String urlMsg = "";
		
		urlMsg = constraints.SERVICEURL.POINTMOD_URL;
		mSenderObj.setUrlMsg(urlMsg);
		JSONObject param = new JSONObject();
		JSONObject tmpObj = new JSONObject();
		try {
			// Unlike Add_Job, the point's fields go straight into the top-level parameter object,
			// with no "listcontent" wrapper.
			setJson(param, tmpObj ,nWorkIndex, tmp);
			mSenderObj.setParam( param.toString());
		} catch(Exception e) {
			e.printStackTrace();
		}
		System.out.println("### PARAM =>> "+param.toString());
		subAction = 5500;
		mSenderObj.setSubActionCode(5500);
		pointCC.throwRequestData(mSenderObj, 0, fileDownFlag);
	}

	@Override
	public void Del_Job(Object info) {
		listpage tmp = (listpage)info;
		mSenderObj.init();
		int nWorkIndex = (magnetMain != null) ? magnetMain.getSelectedWorkInfo().workIndex : 0;
		webcomm pointCC = new webcomm( magnetMain.getUserInfo(), this, magnetMain.getActivityContext(), actionKind);
		String urlMsg = "";
		
		urlMsg = constraints.SERVICEURL.POINTDEL_URL;
		mSenderObj.setUrlMsg(urlMsg);
		JSONObject param = new JSONObject();
		try {
			param.put("workIndex", nWorkIndex);
			param.put("pick_itemIDX", tmp.makeJsonParameter(tmp.pick_itemIDX));
			mSenderObj.setParam( param.toString());
		} catch(Exception e) {
			e.printStackTrace();
		}
		System.out.println("### PARAM =>> "+param.toString());
		subAction = 5300;
		mSenderObj.setSubActionCode(5300);
		pointCC.throwRequestData(mSenderObj, 0, fileDownFlag);
	}
	/**
	 * Sends a file description to the shared file URL. Work index and user id come from the
	 * listpage, not from magnetMain. The four upload methods differ only in sub-action code, and
	 * only this one sets fileDownFlag.
	 */
	public void Upload_DxfJob(Object info) {
		listpage tmp = (listpage)info;
		mSenderObj.init();
		
		webcomm pointCC = new webcomm( magnetMain.getUserInfo(), this, magnetMain.getActivityContext(), actionKind);
		String urlMsg = "";
		
		urlMsg = constraints.SERVICEURL.POINTFILE_URL;
		mSenderObj.setUrlMsg(urlMsg);
		JSONObject param = new JSONObject();
		try {
			param.put("workIdx", tmp.workIdx);
			param.put("userId", tmp.userId);
			param.put("pick_fileName", tmp.pick_fileName);
			mSenderObj.setParam( param.toString());
		} catch(Exception e) {
			e.printStackTrace();
		}
		System.out.println("### PARAM =>> "+param.toString());
		
		fileDownFlag = 1;
		subAction = 5600;
		mSenderObj.setSubActionCode(5600);
		// The file name goes both into the JSON parameter and into the sender's pFile.
		mSenderObj.setpFile(tmp.pick_fileName);
		pointCC.throwRequestData(mSenderObj, 0, fileDownFlag);
	}
	/**
	 * Same request as Upload_DxfJob under sub-action 5900. It sends whatever value fileDownFlag
	 * currently holds.
	 */
	public void Upload_TxtJob(Object info) {
		listpage tmp = (listpage)info;
		mSenderObj.init();
		
		webcomm pointCC = new webcomm( magnetMain.getUserInfo(), this, magnetMain.getActivityContext(), actionKind);
		String urlMsg = "";
		
		urlMsg = constraints.SERVICEURL.POINTFILE_URL;
		mSenderObj.setUrlMsg(urlMsg);
		JSONObject param = new JSONObject();
		try {
			param.put("workIdx", tmp.workIdx);
			param.put("userId", tmp.userId);
			param.put("pick_fileName", tmp.pick_fileName);
			mSenderObj.setParam( param.toString());
		} catch(Exception e) {
			e.printStackTrace();
		}
		System.out.println("### PARAM =>> "+param.toString());
		
		subAction = 5900;
		mSenderObj.setSubActionCode(5900);
		mSenderObj.setpFile(tmp.pick_fileName);
		pointCC.throwRequestData(mSenderObj, 0, fileDownFlag);
	}
	/**
	 * Same request as Upload_DxfJob under sub-action 5700, with fileDownFlag unchanged.
	 */
	public void Upload_ShpJob(Object info) {
		listpage tmp = (listpage)info;
		mSenderObj.init();
		
		webcomm pointCC = new webcomm( magnetMain.getUserInfo(), this, magnetMain.getActivityContext(), actionKind);
		String urlMsg = "";
		
		urlMsg = constraints.SERVICEURL.POINTFILE_URL;
		mSenderObj.setUrlMsg(urlMsg);
		JSONObject param = new JSONObject();
		try {
			param.put("workIdx", tmp.workIdx);
			param.put("userId", tmp.userId);
			param.put("pick_fileName", tmp.pick_fileName);
			mSenderObj.setParam( param.toString());
		} catch(Exception e) {
			e.printStackTrace();
		}
		System.out.println("### PARAM =>> "+param.toString());
		
		subAction = 5700;
		mSenderObj.setSubActionCode(5700);
		mSenderObj.setpFile(tmp.pick_fileName);
		pointCC.throwRequestData(mSenderObj, 0, fileDownFlag);
	}
	/**
	 * Same request as Upload_DxfJob under sub-action 5800, with fileDownFlag unchanged.
	 */
	public void Upload_CsvJob(Object info) {
		listpage tmp = (listpage)info;
		mSenderObj.init();
		
		webcomm pointCC = new webcomm( magnetMain.getUserInfo(), this, magnetMain.getActivityContext(), actionKind);
		String urlMsg = "";
		
		urlMsg = constraints.SERVICEURL.POINTFILE_URL;
		mSenderObj.setUrlMsg(urlMsg);
		JSONObject param = new JSONObject();
		try {
			param.put("workIdx", tmp.workIdx);
			param.put("userId", tmp.userId);
			param.put("pick_fileName", tmp.pick_fileName);
			mSenderObj.setParam( param.toString());
		} catch(Exception e) {
			e.printStackTrace();
		}
		System.out.println("### PARAM =>> "+param.toString());
		
		subAction = 5800;
		mSenderObj.setSubActionCode(5800);
		mSenderObj.setpFile(tmp.pick_fileName);
		pointCC.throwRequestData(mSenderObj, 0, fileDownFlag);
	}

	@Override
	public void ariseGenEvent(senderObject data, String msg, int code) {
		switch(code){
        case 10100:
        	if(mListener!= null) {
        		mListener.ariseGenEvent(mSenderObj, " ### POINT START", 10100);
        	}
        	break;
        case 10200:
        	if(mListener!= null) {
        		mListener.ariseGenEvent(mSenderObj, " ### POINT DOING", 10200);
        	}
        	break;
        case 10300:
            data.getProcess();
            if(mListener!= null) {
            	mListener.ariseGenEvent(mSenderObj, " ### POINT UPDATE", 10300);
            }
            break;
        case 10400:
        	// The raw reply text. Every branch below compares it with "" first, so a null message
        	// would throw outside the inner try blocks.
        	String message = data.getRetMessage();
        	// Defaults used when the reply cannot be read: return code 1 and error 5110. Branches
        	// set 5140 only after they finish their work.
        	int nRet = 1;
        	int process= data.getSubActionCode();
        	int error = 5110;

        	JSONParser jsonParser = new JSONParser();
        	// Chosen by the code the request set, so each reply is read with the parser matching
        	// the request that produced it.
        	switch(process) {
        	case 5400 :
        		try {
        			if(message.equals("")) {
        				mSenderObj.setRetObject(null);
    				} else {
    					JSONObject allContent = (JSONObject) jsonParser.parse(message);
    					JSONArray allListContent = (JSONArray)allContent.get("listcontent");
    					// Each parsed point is handed to setRetObject in reply order. A missing
    					// "listcontent" key throws here and leaves error 5110.
    					for(Iterator iterator2 = allListContent.iterator(); iterator2.hasNext();) {
    						measurepoint tmpMeasurePoint = new measurepoint();
    						JSONObject listcontent = (JSONObject)iterator2.next();
    						// setClassInfo can throw from its first group of fields. That lands in
    						// the catch below, and points handed over before the throw stay in
    						// mSenderObj.
    						setClassInfo(jsonParser, tmpMeasurePoint, listcontent);
    						mSenderObj.setRetObject(tmpMeasurePoint);
    					}
    					error = 5140;
    				}
    			} catch (Exception e) {
    				error = 5110;
    				e.printStackTrace();
    			}
				// Return code is always 1 for this reply. The empty-message path and a parse failure
				// both keep error 5110.
				mSenderObj.setRetCode(1);
				mSenderObj.setErrCode(error);
        		break;
        	case 5100 : 
        		// Collects the page's points so that they can replace the work's list in one
        		// assignment.
        		designinfo tmpDesign = new designinfo();
        		try {
        			// An empty reply gets its own error, 5120, with return code 1.
        			if(message.equals("")) {
        				error = 5120;
        				mSenderObj.setRetObject(null);
        				magnetLog.i(" ### Return String is NULL");
        			} else {
        				JSONObject allContent = (JSONObject) jsonParser.parse(message);
        				// A reply without "ret" throws here. The catch then reports error
        				// 5110 and leaves nRet at 1.
        				nRet = Integer.parseInt(allContent.get("ret").toString());
        				// Any other ret, for example 0, gives return code 0 and error 5110, and
        				// leaves workMeasure untouched.
        				if(nRet == 1) {
        					JSONArray allListContent = (JSONArray)allContent.get("listcontent");
        					for(Iterator iterator2 = allListContent.iterator(); iterator2.hasNext();) {
        						measurepoint tmpMeasurePoint = new measurepoint();
        						JSONObject listcontent = (JSONObject)iterator2.next();
        						// The result of toString is discarded; the line has no effect on
        						// the parse.
        						listcontent.toString();
        						setClassInfo(jsonParser, tmpMeasurePoint, listcontent);
        						tmpDesign.designInfo.add(tmpMeasurePoint);
        						mSenderObj.setRetObject(tmpMeasurePoint);
        					}
        					error = 5140;
        				} else {
        					mSenderObj.setRetObject(null);
        				}
        			}
        		} catch (Exception e) {
        			error = 5110;
        			e.printStackTrace();
        		}
        		// Unlike the 5400 branch, this copies the incoming message back so the listener
        		// can show it.
        		mSenderObj.setRetMessage(data.getMessage());
				mSenderObj.setRetCode(nRet);
				mSenderObj.setErrCode(error);
				if(magnetMain != null && error == 5140) {
					// The selected work's measure list is replaced only when the reply was read
					// successfully with ret == 1.
					magnetMain.getSelectedWorkInfo().workMeasure = tmpDesign;
				}
        		break;
        	case 5200 : 
        		try {
        			// Add, modify and delete replies are read only for "ret". The error code is
        			// 5140 whatever happens, so callers must judge success by the return code.
        			if(!message.equals("")) {
        				JSONObject allContent = (JSONObject) jsonParser.parse(message);
        				nRet = Integer.parseInt(allContent.get("ret").toString());
        			}
        		} catch (Exception e) {
        			e.printStackTrace();
        		} 
        		mSenderObj.setRetCode(data.getRetCode());
				// This overwrites the code set just above with the server's "ret", which stays 1
				// when the reply is empty or unreadable.
				mSenderObj.setRetCode(nRet);
				mSenderObj.setErrCode(5140);
        		break;
        	case 5500 : 
        		try {
    				if(!message.equals("")) {
    					JSONObject allContent = (JSONObject) jsonParser.parse(message);
    					nRet = Integer.parseInt(allContent.get("ret").toString());
    				}
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
        		mSenderObj.setRetCode(data.getRetCode());
				mSenderObj.setRetCode(nRet);
				mSenderObj.setErrCode(5140);
        		break;
        	case 5300 : 
        		try {
        			if(!message.equals("")) {
        				JSONObject allContent = (JSONObject) jsonParser.parse(message);
        				nRet = Integer.parseInt(allContent.get("ret").toString());
        			}
        		} catch (Exception e) {
        			e.printStackTrace();
        		}
        		mSenderObj.setRetCode(data.getRetCode());
				mSenderObj.setRetCode(nRet);
				mSenderObj.setErrCode(5140);
        		break;
        	case 5600 : 
        	case 5700 : 
        	case 5800 : 
        	case 5900 : 
        		// file uploads answer with five generated points typed by file kind
        		Vector<measurepoint> vecPoint = new Vector<measurepoint>();
        		measurepoint point = null;
        		for(int i=0; i<5; i++) {
        			point = new measurepoint();
        			point.mpName = "측점"+i;
        			// The reply text is not read here. The point type depends only on the
        			// sub-action: 5600 gives 500, 5700 gives 300, 5800 gives 200 and 5900 gives
        			// 400. The names are a fixed prefix followed by 0 to 4.
        			switch(data.getSubActionCode()) {
        			case 5600 : 
        				point.mpType = 500;
        				break;
        			case 5700 : 
        				point.mpType = 300;
        				break;
        			case 5800 : 
        				point.mpType = 200;
        				break;
        			case 5900 : 
        				point.mpType = 400;
        				break;
        			}
        			vecPoint.add(point);
        			// Each of the five points is handed to setRetObject in index order.
        			mSenderObj.setRetObject(point);
        		}
        		mSenderObj.setRetMessage(data.getMessage());
				mSenderObj.setRetCode(1);
				mSenderObj.setErrCode(5140);
        		break;
        	default:
        		break;
        	}
        	
        	// Sent for every 10400, including an unknown sub-action. In that case mSenderObj
        	// carries whatever the request left in it.
        	if(mListener!= null) {
        		mListener.ariseGenEvent(mSenderObj, " ### POINT FINISH", 10400);
        	}
        	break;
		default:
			break;
		}
        
	}
	
	@SuppressWarnings("unchecked")
	private void setJson(JSONObject json, JSONObject jsonSub, int workIndex, measurepoint tmpPoint) {
		// The same pattern is used in setClassInfo, so a date written here can be read back there.
		SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		
		json.put("workIndex", workIndex);
		json.put("mpIdx", tmpPoint.getPointIndex());
		json.put("mpName", tmpPoint.mpName);
		json.put("mpType", tmpPoint.mpType);
		json.put("mpX", tmpPoint.mpX);
		json.put("mpY", tmpPoint.mpY);
		json.put("mpZ", tmpPoint.mpZ);
		json.put("mpLatOne", tmpPoint.mpLatOne);
		json.put("mpLonOne", tmpPoint.mpLonOne);
		json.put("mpHeightOne", tmpPoint.mpHeightOne);
		json.put("mpLatThree", tmpPoint.mpLatThree);
		json.put("mpLonThree", tmpPoint.mpLonThree);
		json.put("mpHeightThree", tmpPoint.mpHeightThree);
		try {
			json.put("ellipHeight", tmpPoint.ellipHeight);
			json.put("line", tmpPoint.line);
		}catch(Exception e ) {
			e.printStackTrace();
		}
		
		
		json.put("geoid_H", tmpPoint.geoid_H);
		json.put("mpAnttenaHeight", tmpPoint.mpAnttenaHeight);
		json.put("mpPdop", tmpPoint.mpPdop);
		json.put("mpRmsH", tmpPoint.mpRmsH);
		json.put("mpRmsV", tmpPoint.mpRmsV);
		// A null mpRegDate makes format throw, and the exception reaches the calling method's
		// catch before setParam runs.
		json.put("mpRegDate", dataFormat.format(tmpPoint.mpRegDate));
		json.put("mpRepeat", tmpPoint.mpRepeat);
		json.put("mpMemo", tmpPoint.mpMemo);

		// mpCode is dereferenced without a check, so a point with a null code throws here.
		jsonSub.put("codeIdx", tmpPoint.mpCode.codeIdx);
		jsonSub.put("codeName", tmpPoint.mpCode.codeName);
		jsonSub.put("codeGroup", tmpPoint.mpCode.codeGroup);
		jsonSub.put("codePicture", tmpPoint.mpCode.codePicture);
		jsonSub.put("codeSign", tmpPoint.mpCode.codeSign);
		jsonSub.put("codeType", tmpPoint.mpCode.codeType);
		jsonSub.put("codeUri", tmpPoint.mpCode.codeUri);

		// Stored as a string rather than a nested object, so the server receives the code fields
		// as escaped JSON text.
		json.put("content", jsonSub.toString());
	}

	@SuppressWarnings({ "unchecked" })
	private void setClassInfo(JSONParser jsonParser, measurepoint tmpMPoint, JSONObject listcontent) {
		SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		
		// This first group has no local try. A number that fails to parse propagates to
		// ariseGenEvent, which then reports error 5110 for the whole reply.
		tmpMPoint.mpIdx = Integer.parseInt(StringUtils.nullStrToZero(listcontent.get("mpIdx")));
		tmpMPoint.mpName = StringUtils.nullStrToEmpty(listcontent.get("mpName"));
		tmpMPoint.mpType = Integer.parseInt(StringUtils.nullStrToZero(listcontent.get("mpType")));
		tmpMPoint.mpX = Double.parseDouble(StringUtils.nullStrToZero(listcontent.get("mpX")));
		tmpMPoint.mpY = Double.parseDouble(StringUtils.nullStrToZero(listcontent.get("mpY")));
		tmpMPoint.mpZ = Double.parseDouble(StringUtils.nullStrToZero(listcontent.get("mpZ")));
		tmpMPoint.mpLatOne = Double.parseDouble(StringUtils.nullStrToZero(listcontent.get("mpLatOne")));
		tmpMPoint.mpLonOne = Double.parseDouble(StringUtils.nullStrToZero(listcontent.get("mpLonOne")));
		tmpMPoint.mpHeightOne = Double.parseDouble(StringUtils.nullStrToZero(listcontent.get("mpHeightOne")));
		// These three fields are kept as text, unlike the numeric first-set coordinates above.
		tmpMPoint.mpLonThree = StringUtils.nullStrToEmpty(listcontent.get("mpLonThree"));
		tmpMPoint.mpLatThree = StringUtils.nullStrToEmpty(listcontent.get("mpLatThree"));
		tmpMPoint.mpHeightThree = StringUtils.nullStrToEmpty(listcontent.get("mpHeightThree"));
		try {
			// A failure here is caught locally. The point is still used, keeping whatever
			// ellipHeight and line held before.
			tmpMPoint.ellipHeight = Double.parseDouble(StringUtils.nullStrToZero(listcontent.get("ellipHeight")));
			tmpMPoint.line = StringUtils.nullStrToEmpty(listcontent.get("line"));
		}catch(Exception e) {
			e.printStackTrace();
		}
		// One try covers the remaining fields, so the first failure skips all later ones. For
		// example, a date string in another pattern leaves mpRepeat, mpMemo and the code at their
		// previous values.
		try {
			tmpMPoint.geoid_H = Double.parseDouble(StringUtils.nullStrToZero(listcontent.get("geoid_H")));
			tmpMPoint.mpAnttenaHeight = Double.parseDouble(StringUtils.nullStrToZero(listcontent.get("mpAnttenaHeight")));
			tmpMPoint.mpPdop = Double.parseDouble(StringUtils.nullStrToZero(listcontent.get("mpPdop")));
			tmpMPoint.mpRmsH = Double.parseDouble(StringUtils.nullStrToZero(listcontent.get("mpRmsH")));
			tmpMPoint.mpRmsV = Double.parseDouble(StringUtils.nullStrToZero(listcontent.get("mpRmsV")));
			tmpMPoint.mpRegDate = dataFormat.parse(StringUtils.nullStrToEmpty(listcontent.get("mpRegDate")));
			tmpMPoint.mpRepeat = Double.parseDouble(StringUtils.nullStrToZero(listcontent.get("mpRepeat")));
			tmpMPoint.mpMemo = StringUtils.nullStrToEmpty(listcontent.get("mpMemo"));

			// The code fields arrive as a JSON string, matching what setJson sends, and are parsed
			// only when that string is non-empty.
			String tmpStr = StringUtils.nullStrToEmpty(listcontent.get("content"));
			if(!tmpStr.equals("")) {
				JSONObject contentcObj = (JSONObject) jsonParser.parse(tmpStr);

				tmpMPoint.mpCode.codeIdx = Integer.parseInt(StringUtils.nullStrToZero(contentcObj.get("codeIdx")));
				tmpMPoint.mpCode.codeName = StringUtils.nullStrToEmpty(contentcObj.get("codeName"));
				tmpMPoint.mpCode.codeGroup = StringUtils.nullStrToEmpty(contentcObj.get("codeGroup"));
				tmpMPoint.mpCode.codePicture = StringUtils.nullStrToEmpty(contentcObj.get("codePicture"));
				tmpMPoint.mpCode.codeSign = StringUtils.nullStrToEmpty(contentcObj.get("codeSign"));
				tmpMPoint.mpCode.codeType = Integer.parseInt(StringUtils.nullStrToZero(contentcObj.get("codeType")));
				tmpMPoint.mpCode.codeUri = StringUtils.nullStrToEmpty(contentcObj.get("codeUri"));
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

	}
}
