/*
 * Sends measurement-point requests for the selected work to a web service and turns each reply
 * into a result for a listener. Each request method calls init on the one shared mSenderObj, then
 * fills in a URL, a JSON parameter string and a sub-action code. It then hands the holder to a new
 * webcomm that has this object as its callback. webcomm reports back through ariseGenEvent. On the
 * finish event (10400), ariseGenEvent parses the reply by the sub-action code read from the
 * sender, writes the ret code, error code and parsed points into mSenderObj, and forwards it to
 * the listener from setEventListener. The list reply (9500) also refills cDesign and stores it on
 * the selected work info.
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
import java.util.Iterator;
import java.util.Vector;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class currentoperation extends MagException implements magnetListner, communicate {
	/**
	 * Only the 9500 list reply calls init and add on it. After that reply the same object is set
	 * as currentMeasure on the selected work info, so both names refer to one object.
	 */
	currentinfo cDesign = null;
	/**
	 * Supplies the user info, activity context and selected work index for requests. It is set
	 * only when the constructor gets a non-null parent.
	 */
	magnetLibMain magnetMain = null;
	/**
	 * Holds the last sub-action code set by a request method. The reply handler reads the code
	 * from the sender object, not from this field.
	 */
	int subAction = 0;
	/**
	 * Passed to every throwRequestData call. Save_Job sets it to 1 for its own request and sets it
	 * back to 0 once that request is sent.
	 */
	int fileDownFlag = 0;
	KISA_HIGHT_ECB userEnc = null;
	/**
	 * Passed to webcomm by the requests that use the four-argument constructor. Save_Job and
	 * PhotoDelJob use the three-argument form, which does not take it.
	 */
	int actionKind = 100;
	
	/**
	 * Stays null until setEventListener gets a non-null listener. While it is null, every event is
	 * still processed but nothing is forwarded.
	 */
	protected magnetListner mListener = null;
	/**
	 * A single request and result holder shared by every request method and by ariseGenEvent. Each
	 * request calls init on it first, and ariseGenEvent writes parsed results into it before
	 * passing it on.
	 */
	protected senderObject mSenderObj = null;
	
	
	/**
	 * A null parent leaves magnetMain null. Every request method calls magnetMain.getUserInfo()
	 * when it builds its webcomm, so sending any request needs a non-null parent.
	 */
	public currentoperation(magnetLibMain parent) {
		userEnc = new KISA_HIGHT_ECB();
		
		if (parent != null) {
			magnetMain = parent;
		}
		
		mSenderObj = new senderObject();
		cDesign = new currentinfo();
	}
	
	
    /**
     * A null argument only prints an error, and the listener already set, if any, is kept.
     */
    public void setEventListener(magnetListner evtListener) {
        if(evtListener == null) {
        	System.out.println(" ### ERROR - LISTNER 생성자 오류 !!!!!");
        }else {
            mListener = evtListener;
        }
    }
	

	/**
	 * Does no setup and always returns 0.
	 */
	@Override
	public int initialize() {
		return 0;
	}


	/**
	 * Asks for the points listed in the listpage's pick_itemIDX within the selected work. Case
	 * 9900 of ariseGenEvent parses the reply.
	 */
	@Override
	public void Get_Job(Object objParent) {
    	int workIndex = 0;
    	
    	mSenderObj.init();
        // A new webcomm is built for each request with this object as its callback, so the reply
        // arrives in ariseGenEvent.
        webcomm mWebCom = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext(), actionKind);
        String urlString = constraints.SERVICEURL.CURRENTGET_URL;
        mSenderObj.setUrlMsg(urlString);
        
        if (magnetMain != null) {
        	workIndex = magnetMain.getSelectedWorkInfo().workIndex;             	
        }
        // SET PARAMETERS
        JSONObject jo = new JSONObject();
        try {
        	jo.put("workIndex", workIndex);
            // objParent must be a listpage. A failed cast is caught below like any other
            // exception, so setParam is skipped and the request is still sent.
            jo.put("pick_itemIDX", ((listpage)objParent).makeJsonParameter(((listpage)objParent).pick_itemIDX));
            mSenderObj.setParam(jo.toString());
            
        } catch (Exception e) {
            e.printStackTrace();
        }            
        System.out.println("### PARAM =>> " + jo.toString());
        
        // Sets the code that makes the finish handler parse the reply as point details.
        subAction = 9900;
        mSenderObj.setSubActionCode(subAction);
        // SEND REQUEST
        mWebCom.throwRequestData(mSenderObj, 0, fileDownFlag);			

	}


	/**
	 * Asks for one page of the point list, using the listpage's startPage, itemCount and
	 * line_index. The 9500 handler parses the reply into cDesign.
	 */
	@Override
	public void Get_JobList(Object objParent) {
    	int workIndex = 0;
    	
    	mSenderObj.init();
        
        webcomm mWebCom = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext(), actionKind);
        String urlString = constraints.SERVICEURL.CURRENTLIST_URL;
        mSenderObj.setUrlMsg(urlString);
        
        if (magnetMain != null) {
        	workIndex = magnetMain.getSelectedWorkInfo().workIndex;         	
        }
        // SET PARAMETERS
        JSONObject jo = new JSONObject();
        try {
        	jo.put("workIndex", workIndex);
            jo.put("startPage", ((listpage)objParent).startPage);
            jo.put("itemCount", ((listpage)objParent).itemCount);
            // The listpage field line_index is sent under the key lineIndex.
            jo.put("lineIndex", ((listpage)objParent).line_index);
            mSenderObj.setParam(jo.toString());
            
        } catch (Exception e) {
            e.printStackTrace();
        }            
        System.out.println("### PARAM =>> " + jo.toString());
        
        subAction = 9500;
        mSenderObj.setSubActionCode(subAction);
        // SEND REQUEST
        mWebCom.throwRequestData(mSenderObj, 0, fileDownFlag);			

	}


	/**
	 * Uploads new points from a Vector of measurepoint as {"listcontent":[...]}, with one object
	 * per point tagged with the selected workIndex. The 9600 handler reports the outcome.
	 */
	@Override
	public void Add_Job(Object objParent) {
    	int workIndex = 0;
    	
    	mSenderObj.init();
        
        if(magnetMain != null) {
        	workIndex = magnetMain.getSelectedWorkInfo().workIndex;        	
        }
        webcomm mWebCom = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext(), actionKind);
        String urlString = constraints.SERVICEURL.CURRENTADD_URL;
        mSenderObj.setUrlMsg(urlString);
                
    	// Uses the same pattern that the 9500 and 9900 handlers use to parse dates, so dates sent
    	// here can be read back by them.
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	
        JSONArray paramJSONArray = new JSONArray();
        JSONObject listjo = new JSONObject();  
        try {
            // An empty Vector still sends {"listcontent":[]}. Any exception in this outer block
            // stops the build and skips setParam, and the request below is still sent. A null
            // mpRegDate or mpCode, or an argument that is not a Vector, causes such an exception.
            for (int j=0; j<((Vector<measurepoint>)objParent).size(); j++) {
            	JSONObject jo = new JSONObject();
            	JSONObject content = new JSONObject();
            	
            	measurepoint mp = ((Vector<measurepoint>)objParent).elementAt(j);

                jo.put("workIndex", workIndex);
                jo.put("mpName", mp.mpName);
                jo.put("mpType", mp.mpType);
                jo.put("mpX", mp.mpX);
                jo.put("mpY", mp.mpY);
                jo.put("mpZ", mp.mpZ);
                jo.put("mpLatOne", mp.mpLatOne);
                jo.put("mpLonOne", mp.mpLonOne);
                jo.put("mpHeightOne", mp.mpHeightOne);
                jo.put("mpLatThree", mp.mpLatThree);
                jo.put("mpLonThree", mp.mpLonThree);
                jo.put("mpHeightThree", mp.mpHeightThree);
                jo.put("geoid_H", mp.geoid_H);
                jo.put("mpAnttenaHeight", mp.mpAnttenaHeight);                
                jo.put("mpPdop", mp.mpPdop);
                jo.put("mpRmsH", mp.mpRmsH);
                jo.put("mpRmsV", mp.mpRmsV);
                jo.put("mpRegDate", sdf.format(mp.mpRegDate));                                
                jo.put("mpRepeat", mp.mpRepeat);
                jo.put("mpMemo", mp.mpMemo);

                jo.put("prepoint_connect", mp.prepoint_connect);
                jo.put("samepoint_connect", mp.samepoint_connect);
                
                // Holds the optional fields. A failure here is swallowed and the point is still
                // added. Keys go in one by one, so with a null mpEndDate the point carries mpHdop,
                // mpVdop and mpSolution but not mpEndDate, mpSatGpsNum, mpSatGlonassNum or
                // mpError.
                try {
                	jo.put("mpHdop", mp.mpHdop);
                	jo.put("mpVdop", mp.mpVdop);
                	jo.put("mpSolution", mp.mpSolution);
                	jo.put("mpEndDate", sdf.format(mp.mpEndDate));
                	jo.put("mpSatGpsNum", mp.mpSatGpsNum);
                	jo.put("mpSatGlonassNum", mp.mpSatGlonassNum);
                	jo.put("mpError", mp.mpError);
                } catch (Exception e) {
                }                
                
                // The point's code travels as a nested JSON object under "content". The 9500 and
                // 9900 handlers turn it back into text and parse it again.
                content.put("codeIdx", mp.mpCode.codeIdx);
                content.put("codeName", mp.mpCode.codeName);
                content.put("codeGroup", mp.mpCode.codeGroup);
                content.put("codePicture", mp.mpCode.codePicture);
                content.put("codeSign", mp.mpCode.codeSign);
                content.put("codeType", mp.mpCode.codeType);
                content.put("codeUri", mp.mpCode.codeUri);
                
                jo.put("content", content);                   
                
                paramJSONArray.add(jo);
            }

            listjo.put("listcontent", paramJSONArray);
            mSenderObj.setParam(listjo.toString());
            
        } catch (Exception e) {
            e.printStackTrace();
        }            
        System.out.println("### PARAM =>> " + listjo.toString());
        
        subAction = 9600;
        mSenderObj.setSubActionCode(subAction);
        // SEND REQUEST
        mWebCom.throwRequestData(mSenderObj, 0, fileDownFlag);			
		
	}


	/**
	 * Builds the same payload as Add_Job, except that each point is identified by getPointIndex()
	 * under mpIdx. No workIndex is sent, so the selected work is not read.
	 */
	@Override
	public void Mod_Job(Object objParent) {
    	mSenderObj.init();
        
        webcomm mWebCom = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext(), actionKind);
        String urlString = constraints.SERVICEURL.CURRENTMOD_URL;
        mSenderObj.setUrlMsg(urlString);
                
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
    	JSONArray paramJSONArray = new JSONArray();
        JSONObject listjo = new JSONObject();           
        try {
            // Follows the same rules as Add_Job's loop: an outer failure skips setParam, but the
            // request is still sent.
            for (int j=0; j<((Vector<measurepoint>)objParent).size(); j++) {
            	JSONObject jo = new JSONObject();
            	JSONObject content = new JSONObject();
            	
            	measurepoint mp = ((Vector<measurepoint>)objParent).elementAt(j);
            	
                jo.put("mpIdx", mp.getPointIndex());
                jo.put("mpName", mp.mpName);
                jo.put("mpType", mp.mpType);
                jo.put("mpX", mp.mpX);
                jo.put("mpY", mp.mpY);
                jo.put("mpZ", mp.mpZ);
                jo.put("mpLatOne", mp.mpLatOne);
                jo.put("mpLonOne", mp.mpLonOne);
                jo.put("mpHeightOne", mp.mpHeightOne);
                jo.put("mpLatThree", mp.mpLatThree);
                jo.put("mpLonThree", mp.mpLonThree);
                jo.put("mpHeightThree", mp.mpHeightThree);
                jo.put("geoid_H", mp.geoid_H);
                jo.put("mpAnttenaHeight", mp.mpAnttenaHeight);                
                jo.put("mpPdop", mp.mpPdop);
                jo.put("mpRmsH", mp.mpRmsH);
                jo.put("mpRmsV", mp.mpRmsV);
                jo.put("mpRegDate", sdf.format(mp.mpRegDate));                                
                jo.put("mpRepeat", mp.mpRepeat);
                jo.put("mpMemo", mp.mpMemo);                
                
                jo.put("prepoint_connect", mp.prepoint_connect);
                jo.put("samepoint_connect", mp.samepoint_connect);
                                
                // Works as in Add_Job: keys put before a failing one stay in the point, and later
                // ones are left out.
                try {
                	jo.put("mpHdop", mp.mpHdop);
                	jo.put("mpVdop", mp.mpVdop);
                	jo.put("mpSolution", mp.mpSolution);
                	jo.put("mpEndDate", sdf.format(mp.mpEndDate));
                	jo.put("mpSatGpsNum", mp.mpSatGpsNum);
                	jo.put("mpSatGlonassNum", mp.mpSatGlonassNum);
                	jo.put("mpError", mp.mpError);
                } catch (Exception e) {
                }                
                
                content.put("codeIdx", mp.mpCode.codeIdx);
                content.put("codeName", mp.mpCode.codeName);
                content.put("codeGroup", mp.mpCode.codeGroup);
                content.put("codePicture", mp.mpCode.codePicture);
                content.put("codeSign", mp.mpCode.codeSign);
                content.put("codeType", mp.mpCode.codeType);
                content.put("codeUri", mp.mpCode.codeUri);                
                jo.put("content", content);                
                paramJSONArray.add(jo);
            }

            listjo.put("listcontent", paramJSONArray);
            mSenderObj.setParam(listjo.toString());
            
        } catch (Exception e) {
            e.printStackTrace();
        }            
        System.out.println("### PARAM =>> " + listjo.toString());
        
        // Must match the 9800 case. That handler reports success only when the parsed "ret" value
        // is 1.
        subAction = 9800;
        mSenderObj.setSubActionCode(subAction);
        
        // SEND REQUEST
        mWebCom.throwRequestData(mSenderObj, 0, fileDownFlag);						
	}

	/**
	 * Deletes the points in the listpage's pick_itemIDX within the selected work. The parameter is
	 * built as in Get_Job; only the URL and the 9700 code differ.
	 */
	@Override
	public void Del_Job(Object objParent) {
    	int workIndex = 0;
    	
    	mSenderObj.init();
        
        String urlString = constraints.SERVICEURL.CURRENTDEL_URL;
        mSenderObj.setUrlMsg(urlString);
        
        webcomm mWebCom = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext(), actionKind);                        
        if (magnetMain != null) {
        	workIndex = magnetMain.getSelectedWorkInfo().workIndex;        	
        }
        // SET PARAMETERS
        JSONObject jo = new JSONObject();
        try {
        	jo.put("workIndex", workIndex);
            jo.put("pick_itemIDX", ((listpage)objParent).makeJsonParameter(((listpage)objParent).pick_itemIDX));
            mSenderObj.setParam(jo.toString());
            
        } catch (Exception e) {
            e.printStackTrace();
        }            
        System.out.println("### PARAM =>> " + jo.toString());
        
        subAction = 9700;
        mSenderObj.setSubActionCode(subAction);
        // SEND REQUEST
        mWebCom.throwRequestData(mSenderObj, 0, fileDownFlag);			
								
	}


	/**
	 * Sends nothing and always returns false.
	 */
	@Override
	public boolean Select_Job(Object objParent) {
		return false;
	}
	
//	File 삭제	

    public void PhotoDelJob(org.json.JSONObject param) {
    	// Sends the caller's org.json object as the parameter to the file-delete URL, or {} when
    	// the argument is null. This is org.json, not the json-simple type used elsewhere. No case
    	// in ariseGenEvent handles 12101, so its finish event reaches the listener with no result
    	// fields written by the switch.
    	mSenderObj.init();

    	webcomm mWebCom = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());
        String urlString = constraints.SERVICEURL.FILEDEL_URL;
        
        mSenderObj.setUrlMsg(urlString);
        org.json.JSONObject jo = null;
        if(param != null) {
        	jo = param;
        } else {
        	jo = new org.json.JSONObject();        	
        }
        try {
            mSenderObj.setParam(jo.toString());
            
        } catch (Exception e) {
            e.printStackTrace();
        }            
        System.out.println("### PARAM =>> " + jo.toString());
        
        subAction = 12101;
        mSenderObj.setSubActionCode(subAction);
        // SEND REQUEST
        mWebCom.throwRequestData(mSenderObj, 0, fileDownFlag);			
    }	           

    
	/**
	 * Empty; it sends no request.
	 */
	@Override
	public void View_Job(Object objParent) {
		
	}	

	/**
	 * Sends file details from a listpage to the file-add URL, and puts the file name and download
	 * directory on the holder. No case in ariseGenEvent handles 12100, so the switch writes
	 * nothing for its finish event.
	 */
	@Override
	public void Save_Job(Object objParent) {    
    	// This cast is outside any try. A non-listpage argument throws here, before init and
    	// before fileDownFlag is changed.
    	listpage param = (listpage)objParent;
    	
    	mSenderObj.init();
        
        webcomm mWebCom = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());
        String urlString = constraints.SERVICEURL.FILEADD_URL;
        mSenderObj.setUrlMsg(urlString);

        // Set for this request only. It is set back to 0 once the request is sent.
        fileDownFlag = 1;
        
        // SET PARAMETERS
        JSONObject jo = new JSONObject();
        try {
            jo.put("workIdx", param.workIdx);
            jo.put("userId", param.userId);
            // pick_fileName goes into the JSON through makeJsonParameter and is also passed to
            // setpFile below.
            jo.put("pick_fileName", param.makeJsonParameter(param.pick_fileName));
            jo.put("pick_fileType", param.pick_fileType);
            mSenderObj.setParam(jo.toString());
            
        } catch (Exception e) {
            e.printStackTrace();
        }            
        System.out.println("### PARAM =>> " + jo.toString());
        
        subAction = 12100;
        mSenderObj.setSubActionCode(subAction);
        // Both are set on the same holder that goes to throwRequestData together with fileDownFlag
        // 1.
        mSenderObj.setpFile(param.pick_fileName);
        mSenderObj.setpDownDir(param.pick_downDir);            
        // SEND REQUEST
        mWebCom.throwRequestData(mSenderObj, 0, fileDownFlag);						
        fileDownFlag = 0;
		
	}


	/**
	 * Acts as the callback from webcomm. Codes 10100, 10200 and 10300 are relayed with fixed text.
	 * Code 10400 is first parsed by sub-action and then relayed. Any other code is ignored, and
	 * the listener is not called. The object relayed is always mSenderObj, never oSender.
	 */
	@Override
	public void ariseGenEvent(senderObject oSender, String msg, int eventCode) {
		String retMessage = null;
        JSONParser parser;
        JSONObject obj;
        // This is only a default. The 9500 and 9900 branches assign it on every path before it is
        // used.
        int returnCode = 5140;
        int actionRetCode = 0;
        int subActionCode;
        
		switch(eventCode) {
		case 10100:
			// EVENT STARTED, DISPLAY ON SCREEN
			if(mListener != null) {
				mListener.ariseGenEvent(mSenderObj, " ### CURRENT MEASURE START", 10100);							
			}
			break;
		case 10200:
			// EVENT IS UNDERGOING, DISPLAY PROGRESS ON SCREEN
			if(mListener != null) {
				mListener.ariseGenEvent(mSenderObj, " ### CURRENT MEASURE DOING", 10200);							
			}
			break;
		case 10300:
			// EVENT UPDATED, DISPLAY ON SCREEN
			
			oSender.getProcess();
			
			if (mListener != null) {
				mListener.ariseGenEvent(mSenderObj, " ### CURRENT MEASURE UPDATE", 10300);														
			}
			break;
		case 10400:
			// EVENT FINISHED, UPDATE ON SCREEN AND USE RESULTS
			// RESULTS EXIST IN the OBJECT
			retMessage = oSender.getRetMessage();
			subActionCode = oSender.getSubActionCode();
            switch (subActionCode) {                
                // Handles the Add_Job reply. json-simple reads a whole number such as "ret":1 as a
                // Long, whose toString "1" gives 1 and so 5140. A "ret" of 0, a missing "ret" or
                // bad JSON all give 5110.
                case 9600:
                    try {
                        if(!retMessage.equals("")) {
                            parser = new JSONParser();
                            obj = (JSONObject)parser.parse(retMessage);                    
                            actionRetCode = Integer.valueOf(obj.get("ret").toString());
                        } else {
                            actionRetCode = 0;
                        }                    
                    } catch (Exception e) {
                        e.printStackTrace();
                        actionRetCode = 0;
                    }                    
                    
                	// The second setRetCode overwrites the first, so callers always see ret code 1.
                	// The error code is 5140 only when the server sent "ret" 1.
                	mSenderObj.setRetCode(oSender.getRetCode());
                    mSenderObj.setRetCode(1);
                    mSenderObj.setErrCode(actionRetCode == 1 ? 5140 : 5110);
                    break;                    
                case 9500:
                	// Runs on every 9500 reply before any check of the reply. cDesign is stored on
                	// the selected work info below, whatever the outcome.
                	cDesign.init();
                	// Stays 1 if the reply is empty, so the ret code is then reported as 1. A parse
                	// failure sets it to -1.
                	long ret = 1;
                    try {
                        if(!retMessage.equals("")) {
                            parser = new JSONParser();
                            obj = (JSONObject)parser.parse(retMessage);
                            // A ret of 1 parses the list. Any other value skips the list and is
                            // reported as the ret code with 5110, so {"ret":0} gives ret code 0.
                            ret = Integer.valueOf(obj.get("ret").toString());
                            
                            if (ret == 1) {
                            	// SUCCESSFUL, SAVE RESULTS
                        		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            	
                                // listcontent must be an array. If the key is missing, content is
                                // null and the iterator call throws, which the catch below turns
                                // into ret -1 and 5110.
                                JSONArray content = (JSONArray)obj.get("listcontent");
                                Iterator i = content.iterator();
                                
                                while(i.hasNext())  {
                                	measurepoint mp = new measurepoint();
                                	JSONObject jo = (JSONObject)i.next();
                                	jo.toString();
                                	
                                    // All fields up to mpMemo are required. A missing key or a bad
                                    // number throws out of the whole loop, skipping later points,
                                    // and the reply is then reported with 5110.
                                    mp.mpIdx = Integer.parseInt(jo.get("mpIdx").toString());
                                    mp.mpName = jo.get("mpName").toString();
                                    mp.mpType = Integer.parseInt(jo.get("mpType").toString());
                                    mp.mpX = Double.parseDouble(jo.get("mpX").toString());
                                    mp.mpY = Double.parseDouble(jo.get("mpY").toString());
                                    mp.mpZ = Double.parseDouble(jo.get("mpZ").toString());
                                    mp.mpLatOne = Double.parseDouble(jo.get("mpLatOne").toString());
                                    mp.mpLonOne = Double.parseDouble(jo.get("mpLonOne").toString());
                                    mp.mpHeightOne = Double.parseDouble(jo.get("mpHeightOne").toString());                                    
                                    // These three are kept as strings, unlike the numeric
                                    // mpLatOne, mpLonOne and mpHeightOne.
                                    mp.mpLonThree = jo.get("mpLonThree").toString();
                                    mp.mpLatThree = jo.get("mpLatThree").toString();
                                    mp.mpHeightThree = jo.get("mpHeightThree").toString();
                                    
                                    mp.geoid_H = Double.parseDouble(jo.get("geoid_H").toString());
                                    mp.mpAnttenaHeight = Double.parseDouble(jo.get("mpAnttenaHeight").toString());
                                    
                                    mp.mpPdop = Double.parseDouble(jo.get("mpPdop").toString());
                                    mp.mpRmsH = Double.parseDouble(jo.get("mpRmsH").toString());
                                    mp.mpRmsV = Double.parseDouble(jo.get("mpRmsV").toString());
                                    // SimpleDateFormat.parse throws ParseException when the start
                                    // of the text does not match the pattern. That aborts the loop
                                    // in the same way as a missing key.
                                    mp.mpRegDate = sdf.parse(jo.get("mpRegDate").toString());                                
                                    mp.mpRepeat = Double.parseDouble(jo.get("mpRepeat").toString());
                                    mp.mpMemo = jo.get("mpMemo").toString();
                                    
                                    // These two keys are optional, and when they are absent the
                                    // measurepoint keeps its own values. A key that is present
                                    // with a null value still throws and aborts the loop.
                                    if(jo.containsKey("prepoint_connect")) {
                                    	mp.prepoint_connect = Integer.parseInt(jo.get("prepoint_connect").toString());
                                    }
                                    
                                    if(jo.containsKey("samepoint_connect")) {
                                    	mp.samepoint_connect = Integer.parseInt(jo.get("samepoint_connect").toString());
                                    }                                
                                    
                                    // Holds the optional fields. The first failure skips the
                                    // fields after it for this point only, and the point is still
                                    // kept. lineIndex is read only when it is present and
                                    // non-null.
                                    try {
                                    	mp.mpHdop = Double.parseDouble(jo.get("mpHdop").toString());
                                    	mp.mpVdop = Double.parseDouble(jo.get("mpVdop").toString());
                                    	mp.mpSolution = Integer.parseInt(jo.get("mpSolution").toString());
                                    	mp.mpEndDate = sdf.parse(jo.get("mpEndDate").toString());
                                    	mp.mpSatGpsNum = Integer.parseInt(jo.get("mpSatGpsNum").toString());
                                    	mp.mpSatGlonassNum = Integer.parseInt(jo.get("mpSatGlonassNum").toString());
                                    	
                                    	if(jo.get("lineIndex") != null) {
                                    		mp.lineIndex = jo.get("lineIndex").toString();
                                    	}
                                    	
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                    
                                    // content may arrive as a nested object or as a JSON string.
                                    // toString gives JSON text either way, and it is parsed again
                                    // with the same parser. An empty string leaves mpCode as it
                                    // is. A missing content key throws and aborts the loop.
                                    String decryptCode = jo.get("content").toString();
                                    if(!decryptCode.equals("")) {
                                        JSONObject okObj = (JSONObject)parser.parse(decryptCode);                                
                                        
                                        mp.mpCode.codeIdx = Integer.parseInt(okObj.get("codeIdx").toString());
                                        mp.mpCode.codeName = okObj.get("codeName").toString();
                                        mp.mpCode.codeGroup = okObj.get("codeGroup").toString();
                                        mp.mpCode.codePicture = okObj.get("codePicture").toString();
                                        mp.mpCode.codeSign = okObj.get("codeSign").toString();
                                        mp.mpCode.codeType = Integer.parseInt(okObj.get("codeType").toString());
                                        mp.mpCode.codeUri = okObj.get("codeUri").toString();
                                    }

                                    // Overwritten for each point, so after the loop the ret object
                                    // is the last point parsed. For example, with [a,b] it is b.
                                    mSenderObj.setRetObject(mp);
                                    
                                    // Points added before a later point fails are not removed, so
                                    // a failed reply can leave cDesign partly filled while the
                                    // error code is 5110.
                                    cDesign.add(mp);    
                                }

                                // Result codes used here: 5140 means parsed, 5110 means the server
                                // "ret" was not 1 or a point could not be parsed, and 5120 means
                                // the reply was empty.
                                returnCode = 5140;
                            } else {
                                returnCode = 5110;
                                mSenderObj.setRetObject(null);
                            }
                        } else {
                            returnCode = 5120;
                            mSenderObj.setRetObject(null);
                            magnetLog.i(" ### Return String is NULL");
                        }
                        
                    } catch (Exception e) {
                        e.printStackTrace();
                        ret = -1;
                        returnCode = 5110;
                    }
                    
                    // Some example outcomes. {"ret":1,"listcontent":[a,b]} gives ret code 1 and
                    // 5140. An empty reply gives 1 and 5120. {"ret":0} gives 0 and 5110.
                    // Unparsable text gives -1 and 5110. The message copied here is
                    // oSender.getMessage(), not the reply text in retMessage.
                    mSenderObj.setRetMessage(oSender.getMessage());
                    mSenderObj.setRetCode((int)ret);
                    mSenderObj.setErrCode(returnCode);
                    
                    // Stores this cDesign object itself, so later 9500 replies change what
                    // currentMeasure holds.
                    if (magnetMain != null) {
                    	magnetMain.getSelectedWorkInfo().currentMeasure = cDesign;
                    }
                    break;
                // Handles the Get_Job detail reply. Points are parsed as in 9500, but mpPicUrl is
                // also read, and the points are kept only as the ret object; cDesign is not
                // touched.
                case 9900:
                    try {
                        if(!retMessage.equals("")) {
                            parser = new JSONParser();
                            obj = (JSONObject)parser.parse(retMessage);
                            
                            // Unlike 9500, the ret value is not kept. Only whether it equals 1
                            // matters.
                            if (Integer.parseInt(obj.get("ret").toString()) == 1) {
                            	// SUCCESSFUL, SAVE RESULTS
                        		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            	
                                JSONArray content = (JSONArray)obj.get("listcontent");
                                Iterator i = content.iterator();
                                
                                while(i.hasNext())  {
                                	measurepoint mp = new measurepoint();
                                	JSONObject jo = (JSONObject)i.next();
                                	jo.toString();
                                	
                                    mp.mpIdx = Integer.parseInt(jo.get("mpIdx").toString());
                                    mp.mpName = jo.get("mpName").toString();
                                    mp.mpType = Integer.parseInt(jo.get("mpType").toString());
                                    mp.mpX = Double.parseDouble(jo.get("mpX").toString());
                                    mp.mpY = Double.parseDouble(jo.get("mpY").toString());
                                    mp.mpZ = Double.parseDouble(jo.get("mpZ").toString());
                                    mp.mpLatOne = Double.parseDouble(jo.get("mpLatOne").toString());
                                    mp.mpLonOne = Double.parseDouble(jo.get("mpLonOne").toString());
                                    mp.mpHeightOne = Double.parseDouble(jo.get("mpHeightOne").toString());                                    
                                    mp.mpLonThree = jo.get("mpLonThree").toString();
                                    mp.mpLatThree = jo.get("mpLatThree").toString();
                                    mp.mpHeightThree = jo.get("mpHeightThree").toString();
                                    
                                    mp.geoid_H = Double.parseDouble(jo.get("geoid_H").toString());
                                    mp.mpAnttenaHeight = Double.parseDouble(jo.get("mpAnttenaHeight").toString());
                                    
                                    mp.mpPdop = Double.parseDouble(jo.get("mpPdop").toString());
                                    mp.mpRmsH = Double.parseDouble(jo.get("mpRmsH").toString());
                                    mp.mpRmsV = Double.parseDouble(jo.get("mpRmsV").toString());
                                    mp.mpRegDate = sdf.parse(jo.get("mpRegDate").toString());                                
                                    mp.mpRepeat = Double.parseDouble(jo.get("mpRepeat").toString());
                                    mp.mpMemo = jo.get("mpMemo").toString();
                                    
                                    try {
                                    	// mpPicUrl is optional. When it is missing, get returns
                                    	// null and toString throws; the trace is printed and the
                                    	// point is kept.
                                    	mp.mpPicUrl = jo.get("mpPicUrl").toString();
                                    } catch (Exception e) {
                                    	e.printStackTrace();
                                    }
                                    
                                    if(jo.containsKey("prepoint_connect")) {
                                    	mp.prepoint_connect = Integer.parseInt(jo.get("prepoint_connect").toString());
                                    }
                                    
                                    if(jo.containsKey("samepoint_connect")) {
                                    	mp.samepoint_connect = Integer.parseInt(jo.get("samepoint_connect").toString());
                                    }                                
                                    
                                    try {
                                    	mp.mpHdop = Double.parseDouble(jo.get("mpHdop").toString());
                                    	mp.mpVdop = Double.parseDouble(jo.get("mpVdop").toString());
                                    	mp.mpSolution = Integer.parseInt(jo.get("mpSolution").toString());
                                    	mp.mpEndDate = sdf.parse(jo.get("mpEndDate").toString());
                                    	mp.mpSatGpsNum = Integer.parseInt(jo.get("mpSatGpsNum").toString());
                                    	mp.mpSatGlonassNum = Integer.parseInt(jo.get("mpSatGlonassNum").toString());
                                    	
                                    	if(jo.get("lineIndex") != null) {
                                    		mp.lineIndex = jo.get("lineIndex").toString();
                                    	}
                                    	
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                    
                                    String decryptCode = jo.get("content").toString();
                                    if(!decryptCode.equals("")) {
                                        JSONObject okObj = (JSONObject)parser.parse(decryptCode);                                
                                        
                                        mp.mpCode.codeIdx = Integer.parseInt(okObj.get("codeIdx").toString());
                                        mp.mpCode.codeName = okObj.get("codeName").toString();
                                        mp.mpCode.codeGroup = okObj.get("codeGroup").toString();
                                        mp.mpCode.codePicture = okObj.get("codePicture").toString();
                                        mp.mpCode.codeSign = okObj.get("codeSign").toString();
                                        mp.mpCode.codeType = Integer.parseInt(okObj.get("codeType").toString());
                                        mp.mpCode.codeUri = okObj.get("codeUri").toString();
                                    }

                                    // As in 9500, only the last point remains as the ret object.
                                    mSenderObj.setRetObject(mp);
                                }

                                returnCode = 5140;
                            } else {
                                returnCode = 5110;
                                mSenderObj.setRetObject(null);
                            }
                        } else {
                            returnCode = 5120;
                            mSenderObj.setRetObject(null);
                            magnetLog.i(" ### Return String is NULL");
                        }
                        
                    } catch (Exception e) {
                        // Points parsed before a failure are not undone. If the second point
                        // fails, the ret object stays the first point while the error code is
                        // 5110.
                        e.printStackTrace();
                        returnCode = 5110;
                    }
                    
                	// As in 9600, the ret code ends as 1 whatever the reply. Only the error code
                	// tells 5140, 5110 and 5120 apart.
                	mSenderObj.setRetCode(oSender.getRetCode());
                    mSenderObj.setRetCode(1);
                    mSenderObj.setErrCode(returnCode);
                    break;
                case 9800:
                    try {
                        // The parsed "ret" lands in actionRetCode. The reply is reported as 5140
                        // only when it is 1.
                        if(!retMessage.equals("")) {
                            parser = new JSONParser();
                            obj = (JSONObject)parser.parse(retMessage);                    
                            actionRetCode = Integer.parseInt(obj.get("ret").toString());
                        } else {
                            actionRetCode = 0;
                        }                    
                    } catch (Exception e) {
                        e.printStackTrace();
                        actionRetCode = 0;
                    }                    
                    
                	mSenderObj.setRetCode(oSender.getRetCode());
                    mSenderObj.setRetCode(1);
                    mSenderObj.setErrCode(actionRetCode == 1 ? 5140 : 5110);
                    break;                    
                // Handles the Del_Job reply. It follows the same rule as 9800: only a parsed "ret"
                // of 1 gives 5140.
                case 9700:
                    try {
                        if(!retMessage.equals("")) {
                            parser = new JSONParser();
                            obj = (JSONObject)parser.parse(retMessage);                    
                            actionRetCode = Integer.parseInt(obj.get("ret").toString());
                        } else {
                            actionRetCode = 0;
                        }                    
                    } catch (Exception e) {
                        e.printStackTrace();
                        actionRetCode = 0;
                    }                    
                    
                	mSenderObj.setRetCode(oSender.getRetCode());
                    mSenderObj.setRetCode(1);
                    mSenderObj.setErrCode(actionRetCode == 1 ? 5140 : 5110);
                    break;                    
                    
                // OFFLINE LINE 수정
                case 9910:
                    // Handles modLineForOffline replies. The result is always reported as 5140.
                    try {
                        if(!retMessage.equals("")) {
                            parser = new JSONParser();
                            obj = (JSONObject)parser.parse(retMessage);                    
                            actionRetCode = Integer.parseInt(obj.get("ret").toString());
                        } else {
                            actionRetCode = 0;
                        }                    
                    } catch (Exception e) {
                        e.printStackTrace();
                        actionRetCode = 0;
                    }                    
                    
                	mSenderObj.setRetCode(oSender.getRetCode());
                    mSenderObj.setRetCode(1);
                    mSenderObj.setErrCode(5140);
                    break;                              
            }
            
			// Reached after every 10400 case, including codes that have no case, such as 12100 and
			// 12101.
			if(mListener != null) {
				mListener.ariseGenEvent(mSenderObj, " ### CURRENT MEASURE FINISH", 10400);													
			}
			break;
		}
	}

	/**
	 * Sends line-connection data for a point under code 9910. The 9910 handler always reports that
	 * reply with error code 5140. Like the other requests, it calls init on the shared holder and
	 * passes the current fileDownFlag.
	 */
	public void modLineForOffline(int point_idx, int connect_type, String targetPointIdx, String line_info) {
        mSenderObj.init();
        String urlString = "";
        mSenderObj.setUrlMsg(urlString);
        
        webcomm mWebCom = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext(), actionKind);
        // SET PARAMETERS
        JSONObject jo = new JSONObject();
        try {
            jo.put("point_idx", connect_type);
            jo.put("connect_type", point_idx);
            jo.put("point_position", "0");
            jo.put("point_id", "");
            // targetPointIdx and line_info are passed through as the given strings, without
            // parsing.
            jo.put("target_point_idx", targetPointIdx);
            jo.put("line_info", line_info);
            
            mSenderObj.setParam(jo.toString());
            
        } catch (Exception e) {
            e.printStackTrace();
        }            
        System.out.println("### PARAM =>> " + jo.toString());
        
        subAction = 9910;
        mSenderObj.setSubActionCode(subAction);
        // SEND REQUEST
        mWebCom.throwRequestData(mSenderObj, 0, fileDownFlag);			
	}	
	
	
}
