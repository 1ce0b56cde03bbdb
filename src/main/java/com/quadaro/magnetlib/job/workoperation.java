/*
 * Builds JSON requests for work records and turns the server's JSON replies into result codes and
 * workinfo objects. The requests fetch one record or a page of records, add, modify or delete a
 * record, or send a file request, and Select_Job picks a record locally. Each request method
 * re-initialises the one shared senderObject and fills it with a service URL, JSON parameter text
 * and a numeric sub-action code. It then passes the object to a new webcomm built from the main
 * object's user info and context. On event 10400, ariseGenEvent switches on the sub-action code
 * carried by its senderObject, parses the reply text, writes retCode, errCode and sometimes
 * retObject or retMessage into the shared senderObject, and then notifies the registered listener.
 * A new request calls init() on the same object the listener was last given.
 */
package com.quadaro.magnetlib.job;

import com.quadaro.magnetlib.MagException;
import com.quadaro.magnetlib.algorithm.KISA_HIGHT_ECB;
import com.quadaro.magnetlib.comm.webcomm;
import com.quadaro.magnetlib.communicate;
import com.quadaro.magnetlib.constraints;
import com.quadaro.magnetlib.geo.geotrans;
import com.quadaro.magnetlib.magnetLibMain;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.magnetLog;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.magnetlib.setup.coord;
import com.quadaro.magnetlib.setup.map;

import java.io.Serializable;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Request methods and the reply handler share three pieces of state: mSenderObj, which every
 * request resets and every reply fills; fileDownFlag, which is passed on each send; and subAction,
 * which records the code of the last request built. The handler does not read subAction; it
 * dispatches on the code carried by the senderObject it receives.
 */
public class workoperation extends MagException implements magnetListner, communicate, Serializable {

    /** magnetmain객체 */
    magnetLibMain magnetMain = null;

    /**
     * Last sub-action code set by a request method: 1200 for a page, 1500 for one record, 1300 for
     * add, 1600 for modify, 1400 for delete and 12100 for the file request. Each code is copied
     * into mSenderObj before sending, and ariseGenEvent matches replies against the same values.
     */
    int subAction = 0;

    /** 파일 다운로드 용 */
    int fileDownFlag = 0; /** 0 - 다운안받음, 1- 다운받음*/

    /** Security */
    KISA_HIGHT_ECB userEnc = null;

    /**
     * Stays null until setEventListener gets a non-null listener, and every notification checks
     * for null first, so without a listener replies are still parsed but no one is told.
     */
    protected magnetListner mListener = null;
    /**
     * One senderObject is reused for every request and reply. It is created once in the
     * constructor and reset with init() at the start of each request method except Select_Job,
     * which sends nothing.
     */
    protected senderObject mSenderObj = null;

    /**
     * magnetObj may be null, and then magnetMain stays null; the request methods call
     * magnetMain.getUserInfo() without a check, so a working instance needs a non-null main
     * object.
     */
    public workoperation(magnetLibMain magnetObj) throws Exception {
        userEnc = new KISA_HIGHT_ECB();

        if (magnetObj != null) {
            this.magnetMain = magnetObj;
        }

        mSenderObj = new senderObject();
    }

    /** 이벤트를 통보받기 위한 이벤트 리스너를 등록한다. */
    public void setEventListener(magnetListner listener) {
        // A null listener is refused with a console message, and the listener registered before,
        // if any, is kept.
        if (listener == null) {
            System.out.println(" ### ERROR - LISTNER 생성자 오류 !!!!!");
        } else {
            this.mListener = listener;
        }
    }

    coord workCoord = null;
    surveydesign workSurveyDesign = new surveydesign();


    @Override
    public void Get_Job(Object value) {

        // init() comes first so that the URL, parameter and code setters below apply to a freshly
        // reset object.
        mSenderObj.init();

        String urlStr = "";
        // value must be a listpage; any other type throws ClassCastException before anything is
        // sent.
        listpage page = (listpage) value;

        webcomm webComm = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());

        urlStr = constraints.SERVICEURL.WORKGET_URL;
        mSenderObj.setUrlMsg(urlStr);

        JSONObject parameter = new JSONObject();
        try {
            // Only the picked item index, passed through page.makeJsonParameter, is sent. If
            // building the JSON throws, setParam is skipped, but the request below is still sent.
            parameter.put("pick_itemIDX", page.makeJsonParameter(page.pick_itemIDX));

            mSenderObj.setParam(parameter.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        System.out.println("### PARAM =>> " + parameter.toString());

        // Code 1500 routes the reply to the single-record parser in ariseGenEvent, which is also
        // the path View_Job takes.
        subAction = 1500;
        mSenderObj.setSubActionCode(subAction);
        webComm.throwRequestData(mSenderObj, 0, fileDownFlag);
    }

    @Override
    public void Get_JobList(Object value) {

        mSenderObj.init();

        String urlStr = "";
        listpage page = (listpage) value;

        webcomm webComm = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());

        urlStr = constraints.SERVICEURL.WORKLIST_URL;
        mSenderObj.setUrlMsg(urlStr);

        JSONObject parameter = new JSONObject();
        try {
            // Paging values are copied from the page as given, with no range checks.
            parameter.put("startPage", page.startPage);
            parameter.put("itemCount", page.itemCount);
            parameter.put("userId", page.userId);

            mSenderObj.setParam(parameter.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        System.out.println("### PARAM =>> " + parameter.toString());

        // Code 1200 routes the reply to the list parser, which may also replace the main object's
        // work list.
        subAction = 1200;
        mSenderObj.setSubActionCode(subAction);
        webComm.throwRequestData(mSenderObj, 0, fileDownFlag);
    }

    @Override
    public void Add_Job(Object value) {

        // Runs only when magnetMain is set, and before the work info is read or the request is
        // built.
        if(magnetMain != null) magnetMain.workInfoInit();

        // value must be a workinfo. Its nested workCalib, codeGroupInfo, workLocation and
        // workCoord objects are all dereferenced below; if one is null the try block stops at that
        // point and the partly built parameters are not set.
        workinfo workInfo = (workinfo) value;
        new worklocation();

        mSenderObj.init();

        webcomm webComm = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());

        String urlStr = constraints.SERVICEURL.WORKADD_URL;
        mSenderObj.setUrlMsg(urlStr);

        JSONObject parameter = new JSONObject();
        JSONObject parameter2 = new JSONObject();
        JSONObject parameter3 = new JSONObject();
        try {
            // Dates go out as text in the pattern yyyy-MM-dd HH:mm:ss, the same pattern the reply
            // parsers use to read workRegDate back.
            SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            // userId is added only when user info exists; otherwise the request has no userId key
            // at all.
            if(magnetMain.getUserInfo()!=null) parameter.put("userId", magnetMain.getUserInfo().userID);
            parameter.put("workName", workInfo.workName);
            parameter.put("workRegDate", mSimpleDateFormat.format(workInfo.workRegDate));
            parameter.put("workType", workInfo.workType);
            parameter.put("workMemo", workInfo.workMemo);
            parameter.put("workStatus", workInfo.workStatus);
            parameter.put("workBgFile", workInfo.workBgFile);

            /** Calibration File : 빈 값이면 보내지 않는다 */
            if(!workInfo.workCalib.calibFile.equals("")){
                // calibFile must not be null, since equals is called on it. The two calibration
                // keys travel together: when calibFile is empty, calibData is left out as well.
                parameter.put("workCalibFile", workInfo.workCalib.calibFile);
                parameter.put("workCalibData", workInfo.workCalib.calibData);
            }

            parameter.put("workGroupIdx", workInfo.codeGroupInfo.groupIdx);
            parameter.put("workGroup", workInfo.codeGroupInfo.groupName);
            parameter.put("gGeoidIdx", workInfo.gGeoidIdx);

            // Location fields go in a nested object under lcontent, and coordinate settings under
            // ccontent; the reply parsers read back these same two keys.
            parameter2.put("workLocationName", workInfo.workLocation.workLocationName);
            parameter2.put("workLatitude",      workInfo.workLocation.workLatitude);
            parameter2.put("workLongitude",     workInfo.workLocation.workLongitude);

            parameter.put("lcontent",           parameter2);

            // The map is sent by its selected map name, and the reply parsers restore it from the
            // workMap string through map.setMapSelected.
            parameter3.put("workMap",           workInfo.workCoord.workMap.getSelectedMapName());
            parameter3.put("workCalib",         workInfo.workCoord.workCalib);
            parameter3.put("workCoord",         workInfo.workCoord.workCoord);
            parameter3.put("workEllipsoid",     workInfo.workCoord.workEllipsoid);
            parameter3.put("workGeoid",         workInfo.workCoord.workGeoid);
            parameter3.put("workProjection",    workInfo.workCoord.workProjection);

            parameter.put("ccontent", parameter3);

            mSenderObj.setParam(parameter.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        System.out.println("### PARAM =>> " + parameter.toString());

        // Code 1300 makes the reply a success only when the server's ret is 1.
        subAction = 1300;
        mSenderObj.setSubActionCode(subAction);
        webComm.throwRequestData(mSenderObj, 0, fileDownFlag);
    }

    @Override
    public void View_Job(Object value) {
        // Viewing is the same request as Get_Job, so its reply is also handled under code 1500.
        Get_Job(value);
    }

    @Override
    public void Mod_Job(Object value) {

        if(magnetMain != null) magnetMain.workInfoInit();
        mSenderObj.init();

        workinfo workInfo = (workinfo) value;

        webcomm webComm = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());

        String urlStr = constraints.SERVICEURL.WORKMOD_URL;
        mSenderObj.setUrlMsg(urlStr);

        JSONObject parameterTotal = new JSONObject();
        JSONObject parameter = new JSONObject();
        JSONObject parameter2 = new JSONObject();

        try {
            SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            // Unlike Add_Job, all fields sit at the top level together with workIndex, which names
            // the record to change, and no userId is sent.
            parameterTotal.put("workIndex", workInfo.workIndex);
            parameterTotal.put("workName", workInfo.workName);
            parameterTotal.put("workRegDate", mSimpleDateFormat.format(workInfo.workRegDate));
            parameterTotal.put("workType", workInfo.workType);
            parameterTotal.put("workMemo", workInfo.workMemo);
            parameterTotal.put("workStatus", workInfo.workStatus);
            parameterTotal.put("workBgFile", workInfo.workBgFile);

            /** Calibration File : 빈 값이면 보내지 않는다 */
            if(!workInfo.workCalib.calibFile.equals("")){
                parameterTotal.put("workCalibFile", workInfo.workCalib.calibFile);
                parameterTotal.put("workCalibData", workInfo.workCalib.calibData);
            }

            parameterTotal.put("workGroupIdx", workInfo.codeGroupInfo.groupIdx);
            parameterTotal.put("workGroup", workInfo.codeGroupInfo.groupName);
            parameterTotal.put("gGeoidIdx", workInfo.gGeoidIdx);

            parameter.put("workLocationName", workInfo.workLocation.workLocationName);
            parameter.put("workLatitude", workInfo.workLocation.workLatitude);
            parameter.put("workLongitude", workInfo.workLocation.workLongitude);

            parameterTotal.put("lcontent", parameter);

            parameter2.put("workMap", 		workInfo.workCoord.workMap.getSelectedMapName());
            parameter2.put("workCalib", 		workInfo.workCoord.workCalib);
            parameter2.put("workCoord", 		workInfo.workCoord.workCoord);
            parameter2.put("workEllipsoid", 	workInfo.workCoord.workEllipsoid);
            parameter2.put("workGeoid", 		workInfo.workCoord.workGeoid);
            parameter2.put("workProjection", 	workInfo.workCoord.workProjection);

            parameterTotal.put("ccontent", parameter2);

            mSenderObj.setParam(parameterTotal.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        System.out.println("### PARAM =>> " + parameterTotal.toString());

        // Under code 1600, when ret is 1 the reply's ans text comes back through retMessage.
        subAction = 1600;
        mSenderObj.setSubActionCode(subAction);
        webComm.throwRequestData(mSenderObj, 0, fileDownFlag);
    }


    @Override
    public void Del_Job(Object value) {

        String 		urlStr = "";
        listpage 	page = (listpage)value;

        mSenderObj.init();

        webcomm webComm = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());

        urlStr = constraints.SERVICEURL.WORKDEL_URL;
        mSenderObj.setUrlMsg(urlStr);

        JSONObject parameter = new JSONObject();
        try {
            // Deletion sends the same pick_itemIDX parameter shape as Get_Job, only to
            // WORKDEL_URL.
            parameter.put("pick_itemIDX", page.makeJsonParameter(page.pick_itemIDX));

            mSenderObj.setParam(parameter.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        System.out.println("### PARAM =>> " + parameter.toString());

        // Code 1400 gives success only on ret 1. Any other ret, an empty reply or a parse failure
        // gives -1 with error 5110.
        subAction = 1400;
        mSenderObj.setSubActionCode(subAction);
        webComm.throwRequestData(mSenderObj, 0, fileDownFlag);
    }

    /**
     * Works locally with no server call and returns true whenever it returns normally; a failure
     * throws instead.
     */
    @Override
    public boolean Select_Job(Object value) {
        boolean ret = true;

        listpage 	page = (listpage)value;
        // makeJsonParameter must give back a plain decimal integer here; otherwise parseInt throws
        // NumberFormatException, which nothing in this method catches.
        int pWorkIdx = Integer.parseInt(page.makeJsonParameter(page.pick_itemIDX));

        // The parsed index goes to the main object. Save_Job reads coordinate settings from
        // getSelectedWorkInfo() whenever that is non-null, and from its listpage otherwise.
        magnetMain.setWorkInfo(pWorkIdx);
        magnetLog.i("## Selected Work Info : "+pWorkIdx);

        return ret;
    }

    @Override
    public void Save_Job(Object value) {

        String urlStr = "";
        listpage page = (listpage) value;

        mSenderObj.init();

        webcomm webComm = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());

        // The file request goes to FILEADD_URL and is tagged with code 12100 further down.
        urlStr = constraints.SERVICEURL.FILEADD_URL;
        mSenderObj.setUrlMsg(urlStr);

        // fileDownFlag is a field; it is 1 for this request only and goes back to 0 once the
        // request has been handed to webcomm.
        fileDownFlag = 1;

        JSONObject parameter = new JSONObject();
        try {
            // workIdx and userId always come from the page, even when a selected work supplies the
            // coordinate fields.
            parameter.put("workIdx", page.workIdx);
            parameter.put("userId", page.userId);

            /** 선택된 작업이 있으면 그 작업의 좌표계를 사용한다. */
            if( magnetMain.getSelectedWorkInfo() != null ){
                // With a selected work, the coordinate settings come from it, and page.coord,
                // page.ellipse, page.projection and page.selectedmap are not read.
                parameter.put("coord"           ,magnetMain.getSelectedWorkInfo().workCoord.workCoord);
                parameter.put("ellipsoid"       ,magnetMain.getSelectedWorkInfo().workCoord.workEllipsoid);
                parameter.put("projection"      ,magnetMain.getSelectedWorkInfo().workCoord.workProjection);
                // S_EPSG comes from geotrans.getESRIParameter, applied to the three coordinate
                // fields combined with the + operator.
                parameter.put("S_EPSG"          ,geotrans.getESRIParameter(	magnetMain.getSelectedWorkInfo().workCoord.workCoord+
                                                                            magnetMain.getSelectedWorkInfo().workCoord.workEllipsoid+
                                                                            magnetMain.getSelectedWorkInfo().workCoord.workProjection));

                /** 선택한 지도에 따라 대상 EPSG 코드를 정한다. */
                switch ( magnetMain.getSelectedWorkInfo().workCoord.workMap.getMapSelected()  ) {
                    // The target code depends on the map selection: 160900 gives 900913, both
                    // 100000 and 150900 give 5181, 20310 gives 5179, and any other value gives 0.
                    // For example, a selection of 150900 sends T_EPSG 5181.
                    case 160900:
                        parameter.put("T_EPSG"          ,900913);
                        break;

                    case 100000:
                        parameter.put("T_EPSG"          ,5181);
                        break;

                    case 150900:
                        parameter.put("T_EPSG"          ,5181);
                        break;

                    case 20310:
                        parameter.put("T_EPSG"          ,5179);
                        break;
                    default:
                        parameter.put("T_EPSG"          ,0);
                }
            }
            else {
                // Without a selected work, the same keys are filled from the page, and
                // page.selectedmap goes through the same selection table as above.
                parameter.put("coord"           ,page.coord);
                parameter.put("ellipsoid"       ,page.ellipse);
                parameter.put("projection"      ,page.projection);
                parameter.put("S_EPSG"          ,geotrans.getESRIParameter(	page.coord+page.ellipse+page.projection));

                switch ( page.selectedmap  ) {
                    case 160900:
                        parameter.put("T_EPSG"          ,900913);
                        break;

                    case 100000:
                        parameter.put("T_EPSG"          ,5181);
                        break;

                    case 150900:
                        parameter.put("T_EPSG"          ,5181);
                        break;

                    case 20310:
                        parameter.put("T_EPSG"          ,5179);
                        break;
                    default:
                        parameter.put("T_EPSG"          ,0);
                }
            }
            // The file name is sent through makeJsonParameter, and the raw pick_fileName is also
            // stored on the senderObject below.
            parameter.put("pick_fileName", page.makeJsonParameter(page.pick_fileName));
            parameter.put("pick_fileType", page.pick_fileType);
            parameter.put("reqDownFlag", page.reqDownFlag);

            mSenderObj.setParam(parameter.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        System.out.println("### PARAM =>> " + parameter.toString());

        // Besides the code, the senderObject carries the file name and the download directory. It
        // is sent with fileDownFlag 1, while the other request methods send the field when it is
        // back at 0.
        subAction = 12100;
        mSenderObj.setSubActionCode(subAction);
        mSenderObj.setpFile(page.pick_fileName);
        mSenderObj.setpDownDir(page.pick_downDir);

        webComm.throwRequestData(mSenderObj, 0, fileDownFlag);
        fileDownFlag = 0;
    }

    /**
     * Always returns 0 and changes nothing.
     */
    @Override
    public int initialize() {
        return 0;
    }

    /**
     * msg is never read. Relayed events carry fixed text, and the listener always gets the shared
     * mSenderObj, not obj.
     */
    @Override
    public void ariseGenEvent(senderObject obj, String msg, int nEvent) {


        // Values of nEvent other than 10100, 10200, 10300 and 10400 match no case, so nothing
        // happens and no listener is called.
        switch( nEvent ){
            case 10100:{
                // Start, progress and update events are passed straight on under their own codes;
                // no reply text is parsed for them.
                if (mListener != null) mListener.ariseGenEvent(mSenderObj, " ### WORK START", 10100);
            } break;

            case 10200:{
                if (mListener != null) mListener.ariseGenEvent(mSenderObj, " ### WORK DOING", 10200);
            } break;

            case 10300:{
                obj.getProcess();
                if (mListener != null) mListener.ariseGenEvent(mSenderObj, " ### WORK UPDATE", 10300);
            } break;

            // The reply text and sub-action code are read from obj, but every result is written to
            // mSenderObj, which the listener receives at the end of this case.
            case 10400:{

                String result = obj.getRetMessage();

                // These are the defaults when a branch sets nothing, and -1 with 5110 means
                // failure. A sub-action code not listed below writes nothing to mSenderObj, yet
                // the listener is still notified.
                int retCode = -1;
                int errorCode = 5110;

                switch (obj.getSubActionCode()) {
                    // Unlike the other cases, retCode here is the server's ret as it is, not
                    // mapped to 1 or -1. For example, ret 0 yields retCode 0 with errCode 5110,
                    // and ret -3 yields -3 with retObject null.
                    case 1200: {
                        /** 작업 리스트를 받아옴  **/

                        Vector<workinfo> workinfoList = new Vector<workinfo>();
                        /** JSON으로 결과를 파싱 */
                        JSONParser parser = new JSONParser();
                        JSONObject jsonObject = null;
                        JSONArray jsonArray = null;

                        try {
                            // An empty reply reports 5120 with retCode -1 and a null retObject. A
                            // null result instead throws and lands in the outer catch as -1 and
                            // 5110.
                            if (result.equals("")) {
                                /** JSON Error */
                                retCode = -1;
                                errorCode = 5120;
                                mSenderObj.setRetObject(null);
                                magnetLog.i(" ### Return String is NULL");

                            } else {
                                jsonObject = (JSONObject) parser.parse(result);
                                /** 실패했을 때는 서버의 ret 값이 그대로 결과 코드가 된다. */
                                retCode = Integer.parseInt(jsonObject.get("ret").toString());
                                // Only ret 1 leads to parsing entries. A reply whose ret is
                                // missing or not a number throws and ends in the outer catch as -1
                                // and 5110.
                                if (retCode == 1) {
                                    /** 작업이 성공했을때 */
                                    errorCode = 5140;

                                    // This inner catch leaves retCode 1 and errCode 5140 as they
                                    // are. If one entry fails, for example on a missing workMemo
                                    // key, parsing stops there and the entries already added are
                                    // kept as a shorter list that still reports success.
                                    try {
                                        Iterator<JSONObject> iterator = null;
                                        /** Receive to Object 값 */
                                        workinfo rWorkInfo = null;

                                        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                                        // content must be a JSON array of objects; an empty array
                                        // adds nothing to the list and leaves retObject untouched.
                                        jsonArray = (JSONArray) jsonObject.get("content");

                                        iterator = jsonArray.iterator();

                                        while (iterator.hasNext()) {
                                            rWorkInfo = new workinfo();
                                            JSONObject jsonTempObject = iterator.next();
                                            rWorkInfo.setWorkInfoName(jsonTempObject.get("workName").toString());
                                            rWorkInfo.workIndex 	= Integer.parseInt(jsonTempObject.get("workIndex").toString());
                                            // The three fields share one catch, so a failure in
                                            // workType or workStatus also resets workRegDate to
                                            // the current time, even when the date parsed. Any of
                                            // the three not yet reached stays at its default.
                                            try {
                                                rWorkInfo.workRegDate 	= mSimpleDateFormat.parse(jsonTempObject.get("workRegDate").toString());
                                                rWorkInfo.workType 		= Integer.parseInt(jsonTempObject.get("workType").toString());
                                                rWorkInfo.workStatus 	= Integer.parseInt(jsonTempObject.get("workStatus").toString());
                                            } catch (Exception e) {
                                                /** 날짜 형식이 맞지 않으면 현재 시각을 사용 */
                                                rWorkInfo.workRegDate 	= new Date();
                                                magnetLog.i(" ####  DATE FORMAT ERROR !!! - need to confirm" + rWorkInfo.workRegDate);
                                            }

                                            rWorkInfo.workMemo 		= jsonTempObject.get("workMemo").toString();
                                            // Failures in this block are printed and skipped, so
                                            // an entry may keep defaults for the background file,
                                            // group, calibration and geoid fields and still be
                                            // added.
                                            try {
                                                /** 배경화면 URL을 UTF-8로 디코딩 */
                                                rWorkInfo.workBgFile 				= URLDecoder.decode(jsonTempObject.get("workBgFile").toString(),"UTF-8");
                                                rWorkInfo.codeGroupInfo.groupIdx 	= Integer.parseInt(jsonTempObject.get("workGroupIdx").toString());
                                                rWorkInfo.codeGroupInfo.groupName 	= jsonTempObject.get("workGroup").toString();

                                                /** Calibration File : 값이 없으면 빈 문자열 */
                                                rWorkInfo.workCalib.calibFile = (jsonTempObject.get("workCalibFile") != null) ? jsonTempObject.get("workCalibFile").toString() : "" ;
                                                rWorkInfo.workCalib.calibData = (jsonTempObject.get("workCalibData") != null) ? jsonTempObject.get("workCalibData").toString() : "" ;

                                                /** 작업의 초기 지오이드 모델 정보, 없으면 -1 */
                                                rWorkInfo.gGeoidIdx 				= Integer.parseInt( (jsonTempObject.get("gGeoidIdx") != null) ?  jsonTempObject.get("gGeoidIdx").toString() : "-1" );

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            rWorkInfo.workSelect 	= false;

                                            // ccontent is turned to text and parsed again, which
                                            // accepts it whether the server sent a nested object
                                            // or a JSON string holding one; lcontent is handled
                                            // the same way below.
                                            JSONObject jsonTempObject2 = (JSONObject) parser.parse(jsonTempObject.get("ccontent").toString());

                                            map tempmap = new map();
                                            // The map is restored from its name, which matches
                                            // what Add_Job and Mod_Job send as workMap.
                                            tempmap.setMapSelected(jsonTempObject2.get("workMap").toString());

                                            rWorkInfo.workCoord.workMap 			= tempmap;
                                            rWorkInfo.workCoord.workCalib 		= Integer.parseInt(jsonTempObject2.get("workCalib").toString());
                                            rWorkInfo.workCoord.workCoord 		= Integer.parseInt(jsonTempObject2.get("workCoord").toString());
                                            rWorkInfo.workCoord.workEllipsoid 	= Integer.parseInt(jsonTempObject2.get("workEllipsoid").toString());
                                            rWorkInfo.workCoord.workGeoid 		= Integer.parseInt(jsonTempObject2.get("workGeoid").toString());
                                            rWorkInfo.workCoord.workProjection 	= Integer.parseInt(jsonTempObject2.get("workProjection").toString());

                                            JSONObject jsonTempObject3 = (JSONObject) parser.parse(jsonTempObject.get("lcontent").toString());

                                            rWorkInfo.workLocation.workLocationName = jsonTempObject3.get("workLocationName").toString();
                                            rWorkInfo.workLocation.workLatitude 	= jsonTempObject3.get("workLatitude").toString();
                                            rWorkInfo.workLocation.workLongitude 	= jsonTempObject3.get("workLongitude").toString();

                                            // Entries are collected in reply order. retObject is
                                            // overwritten on each pass, so after the loop it holds
                                            // only the last entry.
                                            workinfoList.addElement(rWorkInfo);

                                            mSenderObj.setRetObject(rWorkInfo);
                                        }// end while
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (retCode == -3) {
                                    /** 작업의 결과가 해당하는 row가 없을때 */
                                    mSenderObj.setRetObject(null);
                                } else if (retCode == -4) {
                                    /** 내부서비스 예외처리 */
                                    mSenderObj.setRetObject(null);
                                }
                            }
                        } catch (Exception e) {
                            retCode = -1;
                            errorCode = 5110;
                            e.printStackTrace();
                        }
                        // retMessage is copied from obj.getMessage(), not from the reply text
                        // parsed above. Apart from this case, only 1600 sets retMessage.
                        mSenderObj.setRetMessage(obj.getMessage());
                        mSenderObj.setRetCode(retCode);
                        mSenderObj.setErrCode(errorCode);

                        /** 선택된 작업이 없을 때만 작업 리스트를 갱신한다. */
                        if (this.magnetMain != null) {
                            // The main list is replaced when there is none yet, or when it exists
                            // and no work is selected. In the second case the old vector is
                            // emptied first, so any other holder of it also sees it empty. With a
                            // work selected, the old list stays as it was and the new one is
                            // dropped.
                            Vector<workinfo> mainWorkInfoList = this.magnetMain.getWorkInfoList();
                            if (mainWorkInfoList != null) {
                                if (this.magnetMain.getSelectedWorkInfo() == null) {
                                    mainWorkInfoList.removeAllElements();
                                    this.magnetMain.setWorkInfoList(workinfoList);
                                }
                            } else {
                                this.magnetMain.setWorkInfoList(workinfoList);
                            }
                        }
                    }
                    break;

                    // Single-record reply. Here retCode is always 1 or -1: ret -3, ret -4 and any
                    // other value but 1 all give -1 with 5110.
                    case 1500: {
                        JSONObject jsonObject = null;
                        JSONParser parser = new JSONParser();

                        try {

                            // As in the list case, an empty reply gives -1 with 5120 and a null
                            // retObject.
                            if (result.equals("")) {
                                /** JSON Error */
                                retCode = -1;
                                errorCode = 5120;
                                mSenderObj.setRetObject(null);

                                magnetLog.i(" ### Return String is NULL");
                            } else {
                                jsonObject = (JSONObject) parser.parse(result);
                                // ret is read and parsed again for each comparison; a missing or
                                // non-numeric ret throws to the outer catch.
                                if ( Integer.parseInt(jsonObject.get("ret").toString()) == 1 ) {
                                    /** 작업이 성공했을때 */
                                    retCode = 1;
                                    errorCode = 5140;

                                    try {
                                        Iterator<JSONObject> iterator = null;
                                        /** Receive to Object 값 */
                                        workinfo rWorkInfo = null;

                                        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                                        JSONArray jsonArray = (JSONArray) jsonObject.get("content");

                                        iterator = jsonArray.iterator();

                                        // Entries are parsed as in the list case but not
                                        // collected, so retObject ends as the last one. A date
                                        // that does not match the pattern throws here, with no
                                        // fallback to the current time.
                                        while (iterator.hasNext()) {
                                            rWorkInfo = new workinfo();

                                            JSONObject jsonTempObject = iterator.next();
                                            rWorkInfo.setWorkInfoName(jsonTempObject.get("workName").toString());
                                            rWorkInfo.workIndex 	= Integer.parseInt(jsonTempObject.get("workIndex").toString());
                                            rWorkInfo.workRegDate 	= mSimpleDateFormat.parse(jsonTempObject.get("workRegDate").toString());
                                            rWorkInfo.workType 		= Integer.parseInt(jsonTempObject.get("workType").toString());
                                            rWorkInfo.workStatus 	= Integer.parseInt(jsonTempObject.get("workStatus").toString());
                                            rWorkInfo.workMemo 		= jsonTempObject.get("workMemo").toString();
                                            try {
                                                /** 배경화면 URL을 UTF-8로 디코딩 */
                                                rWorkInfo.workBgFile 				= URLDecoder.decode(jsonTempObject.get("workBgFile").toString(),"UTF-8");
                                                rWorkInfo.codeGroupInfo.groupIdx 	= Integer.parseInt(jsonTempObject.get("workGroupIdx").toString());
                                                rWorkInfo.codeGroupInfo.groupName 	= jsonTempObject.get("workGroup").toString();

                                                /** Calibration File : 값이 없으면 빈 문자열 */
                                                rWorkInfo.workCalib.calibFile = (jsonTempObject.get("workCalibFile") != null) ? jsonTempObject.get("workCalibFile").toString() : "" ;
                                                rWorkInfo.workCalib.calibData = (jsonTempObject.get("workCalibData") != null) ? jsonTempObject.get("workCalibData").toString() : "" ;

                                                /** 작업의 초기 지오이드 모델 정보, 없으면 -1 */
                                                rWorkInfo.gGeoidIdx 				= Integer.parseInt( (jsonTempObject.get("gGeoidIdx") != null) ?  jsonTempObject.get("gGeoidIdx").toString() : "-1" );

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            rWorkInfo.workSelect 	= false;

                                            JSONObject jsonTempObject2 = (JSONObject) parser.parse(jsonTempObject.get("ccontent").toString());

                                            map tempmap = new map();
                                            tempmap.setMapSelected(jsonTempObject2.get("workMap").toString());

                                            rWorkInfo.workCoord.workMap 			= tempmap;
                                            rWorkInfo.workCoord.workCalib 		= Integer.parseInt(jsonTempObject2.get("workCalib").toString());
                                            rWorkInfo.workCoord.workCoord 		= Integer.parseInt(jsonTempObject2.get("workCoord").toString());
                                            rWorkInfo.workCoord.workEllipsoid 	= Integer.parseInt(jsonTempObject2.get("workEllipsoid").toString());
                                            rWorkInfo.workCoord.workGeoid 		= Integer.parseInt(jsonTempObject2.get("workGeoid").toString());
                                            rWorkInfo.workCoord.workProjection 	= Integer.parseInt(jsonTempObject2.get("workProjection").toString());

                                            JSONObject jsonTempObject3 = (JSONObject) parser.parse(jsonTempObject.get("lcontent").toString());

                                            rWorkInfo.workLocation.workLocationName = jsonTempObject3.get("workLocationName").toString();
                                            rWorkInfo.workLocation.workLatitude 	= jsonTempObject3.get("workLatitude").toString();
                                            rWorkInfo.workLocation.workLongitude 	= jsonTempObject3.get("workLongitude").toString();

                                            mSenderObj.setRetObject(rWorkInfo);
                                        }// end while
                                    } catch (Exception e) {
                                        // Unlike the list case, a failure in any entry turns the
                                        // whole reply into -1 and 5110, though retObject may
                                        // already hold an earlier entry.
                                        retCode = -1;
                                        errorCode = 5110;
                                        e.printStackTrace();
                                    }
                                } else if (Integer.parseInt(jsonObject.get("ret").toString()) == -3) {
                                    /** 작업의 결과가 해당하는 row가 없을때 */
                                    retCode = -1;
                                    errorCode = 5110;
                                    mSenderObj.setRetObject(null);
                                } else if (Integer.parseInt(jsonObject.get("ret").toString()) == -4) {
                                    /** 내부서비스 예외처리 */
                                    retCode = -1;
                                    errorCode = 5110;
                                    mSenderObj.setRetObject(null);
                                } else {
                                    /** 작업이 실패했을때 */
                                    retCode = -1;
                                    errorCode = 5110;
                                }
                            }
                        } catch (Exception e) {
                            retCode = -1;
                            errorCode = 5110;
                            e.printStackTrace();
                        }
                        mSenderObj.setRetCode(retCode);
                        mSenderObj.setErrCode(errorCode);
                    }
                    break;

                    // An empty reply gives 5110 here, not the 5120 used by the list and
                    // single-record cases; only ret 1 counts as success.
                    case 1400: {	/** 작업을 삭제하는 부분이다.  */

                        JSONObject jsonObject = null;
                        JSONParser parser = new JSONParser();

                        try {
                            if (result.equals("")) {

                                /** JSON Error */
                                retCode = -1;
                                errorCode = 5110;

                            } else {
                                jsonObject = (JSONObject) parser.parse(result);
                                if (Integer.parseInt(jsonObject.get("ret").toString()) == 1) {
                                    /** 작업이 성공했을때 */
                                    retCode = 1;
                                    errorCode = 5140;
                                } else {
                                    /** 작업이 실패했을때 */
                                    retCode = -1;
                                    errorCode = 5110;
                                }
                            }
                        } catch (Exception e) {
                            retCode = -1;
                            errorCode = 5110;
                            e.printStackTrace();
                        }
                        mSenderObj.setRetCode(retCode);
                        mSenderObj.setErrCode(errorCode);
                    }
                    break;

                    // Add uses the same mapping as delete: ret 1 gives 1 and 5140, and anything
                    // else, including an empty or unparsable reply, gives -1 and 5110. No record
                    // is returned.
                    case 1300: {	/** 작업을 추가하는 부분이다.  */

                        JSONObject jsonObject = null;
                        JSONParser parser = new JSONParser();

                        try {

                            if (result.equals("")) {
                                /** JSON Error */
                                retCode = -1;
                                errorCode = 5110;

                            } else {
                                jsonObject = (JSONObject) parser.parse(result);
                                if (Integer.parseInt(jsonObject.get("ret").toString()) == 1) {
                                    /** 작업이 성공했을때 */
                                    retCode = 1;
                                    errorCode = 5140;

                                } else {
                                    /** 작업이 실패했을때 */
                                    retCode = -1;
                                    errorCode = 5110;
                                }
                            }
                        } catch (Exception e) {
                            retCode = -1;
                            errorCode = 5110;
                            e.printStackTrace();
                        }
                        mSenderObj.setRetCode(retCode);
                        mSenderObj.setErrCode(errorCode);
                    }
                    break;

                    case 1600: {/** 작업의 항목을 수정하는 부분이다. */

                        // This value goes into retMessage, so it stays as initialised when the
                        // reply fails or has no ans key.
                        String ansStr = "";
                        JSONObject jsonObject = null;
                        JSONParser parser = new JSONParser();

                        try {
                            if (result.equals("")) {

                                /** JSON Error */
                                retCode = -1;
                                errorCode = 5110;

                            } else {
                                jsonObject = (JSONObject) parser.parse(result);
                                if (Integer.parseInt(jsonObject.get("ret").toString()) == 1) {
                                    /** 작업이 성공했을때 */
                                    retCode = 1;
                                    errorCode = 5140;
                                    try {
                                        // A missing ans key only prints the error; the reply still
                                        // counts as success with 1 and 5140.
                                        ansStr = jsonObject.get("ans").toString();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    /** 작업이 실패했을때 */
                                    retCode = -1;
                                    errorCode = 5110;
                                }
                            }
                        } catch (Exception e) {
                            retCode = -1;
                            errorCode = 5110;

                            e.printStackTrace();
                        }
                        mSenderObj.setRetMessage(ansStr);
                        mSenderObj.setRetCode(retCode);
                        mSenderObj.setErrCode(errorCode);
                    }
                    break;

                    case 1700:{
                        // Code 1700 is reported as failure, -1 and 5110, without the reply text
                        // being read.
                        mSenderObj.setRetCode(-1);
                        mSenderObj.setErrCode(5110);
                    } break;

                    case 12100: {	/** 파일을 추가하는 부분이다.  */

                        JSONObject jsonObject = null;
                        JSONParser parser = new JSONParser();

                        try {
                            // The file request reply follows the same rule as add and delete:
                            // success only on ret 1, with 5110 for an empty reply.
                            if (result.equals("")) {
                                /** JSON Error */
                                retCode = -1;
                                errorCode = 5110;

                            } else {
                                jsonObject = (JSONObject) parser.parse(result);
                                if (Integer.parseInt(jsonObject.get("ret").toString()) == 1) {
                                    /** 작업이 성공했을때 */
                                    retCode = 1;
                                    errorCode = 5140;
                                } else {
                                    /** 작업이 실패했을때 */
                                    retCode = -1;
                                    errorCode = 5110;
                                }
                            }
                        } catch (Exception e) {
                            retCode = -1;
                            errorCode = 5110;
                            e.printStackTrace();
                        }
                        mSenderObj.setRetCode(retCode);
                        mSenderObj.setErrCode(errorCode);
                    } break;
                }

                // Sent after every 10400 event, whichever sub-action case ran or none. At this
                // point the listener can read retCode, errCode and retObject from mSenderObj
                // before the next request resets it.
                if (mListener != null) mListener.ariseGenEvent(mSenderObj, " ### WORK FINISH", 10400);
            } break;	// END FINISHEVENT
        }// end switch
    }
}
