/*
 * Sends calibration-record requests (list, single get, add, modify, delete) to server endpoints
 * and turns the JSON replies into PdcCalibInfo records and result codes. Each request method works
 * on the one shared senderObject. It fills it with a URL, a JSON parameter string and a sub-action
 * code, then hands it to a new webcomm that gets this object as its callback. Replies arrive
 * through ariseGenEvent. There, event 10400 picks a parsing branch by the sub-action code on the
 * returned sender, writes retCode and errCode onto mSenderObj, and forwards mSenderObj to the
 * listener set by setEventListener. Without a listener, every event is dropped, and the
 * constructor needs a non-null magnetLibMain because each request reads user info and context from
 * it.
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
import com.quadaro.magnetlib.pdc.PdcCalibInfo;
import com.quadaro.magnetlib.senderObject;

import java.io.Serializable;
import java.util.Vector;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Serves both as the caller-facing job (the Select, Get, Add, Mod, Del and Save methods) and as
 * the magnetListner that webcomm calls back, since each request passes this to the webcomm
 * constructor.
 */
public class PdcCalibOperation extends MagException implements magnetListner, communicate, Serializable {

    /**
     * Source of the user info and activity context given to each webcomm; only the constructor
     * assigns it.
     */
    magnetLibMain magnetMain = null;

    /**
     * Holds the code of the latest request; each request method sets it to the same value it puts
     * on mSenderObj.
     */
    int subAction = 0;

    /**
     * Passed as the last argument of every throwRequestData call; nothing shown changes it from 0.
     */
    int fileDownFlag = 0;

    /**
     * HIGHT 암호화 알고리즘 클래스
     */
    KISA_HIGHT_ECB userEnc = null;

    /**
     * 임의 이벤트 발생시 이벤트를 전달 하기 위한 매개체
     */
    protected magnetListner mListener = null;

    /**
     * 서버와 통신에 필요한 매개변수와 리턴 변수를 Setting 하기 위한 객체
     */
    protected senderObject mSenderObj = null;

    /**
     * 생성자
     *
     * @throws Exception
     */
    public PdcCalibOperation(magnetLibMain paramObj) throws Exception {
        userEnc = new KISA_HIGHT_ECB();
        // A null argument leaves magnetMain null, yet every request method calls
        // magnetMain.getUserInfo() and getActivityContext(), so requests need it set here.
        if (paramObj != null) {
            magnetMain = paramObj;
        }
        // One senderObject serves every request of this operation and every event relayed to the
        // listener.
        mSenderObj = new senderObject();
    }

    /**
     * 초기화 과정
     */
    @Override
    public int initialize() {
        return 0;
    }

    /**
     * 이벤트를 전달 받을 리스너 설정
     *
     * @param obj 리스너
     */
    public void setEventListener(magnetListner obj) {
        // A null listener is refused with a console message, and any listener set earlier stays in
        // place.
        if (obj == null) {
            System.out.println(" ### ERROR - LISTNER \uc0dd\uc131\uc790 \uc624\ub958 !!!!!");
        } else {
            mListener = obj;
        }
    }

    @Override
    public boolean Select_Job(Object param) {
        // Accepts every param without looking at it.
        return true;
    }

    @Override
    public void Get_Job(Object param) {
        // init() runs on the shared mSenderObj before this request's URL, parameter and code are
        // set on it.
        mSenderObj.init();
        // The parameter must be a listpage; any other type fails this cast with ClassCastException
        // before a request is built.
        listpage dto = (listpage) param;
        // A new webcomm per request, with this as callback, so the reply comes back to
        // ariseGenEvent.
        webcomm mHttp = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());
        String url = "";
        url = constraints.SERVICEURL.PDC_CALIBGET_URL;
        mSenderObj.setUrlMsg(url);

        JSONObject jsonObj = new JSONObject();
        // If building the JSON throws, setParam is skipped and the request below is still sent
        // with whatever parameter init() left.
        try {
            jsonObj.put("pick_itemIDX", dto.makeJsonParameter(dto.pick_itemIDX));
            mSenderObj.setParam(jsonObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        System.out.println("### PARAM =>> " + jsonObj.toString());
        subAction = 26400;
        // 26400 is read back from the returned sender in ariseGenEvent to pick the single-record
        // branch.
        mSenderObj.setSubActionCode(26400);
        // Hands the filled sender to webcomm with 0 and fileDownFlag as the other arguments.
        mHttp.throwRequestData(mSenderObj, 0, fileDownFlag);
    }

    @Override
    public void Get_JobList(Object param) {
        mSenderObj.init();
        listpage dto = (listpage) param;
        webcomm mHttp = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());
        String url = "";
        url = constraints.SERVICEURL.PDC_CALIBLIST_URL;
        mSenderObj.setUrlMsg(url);

        JSONObject jsonObj = new JSONObject();
        try {
            // startPage and itemCount go along with the item index so the server can page the
            // list.
            jsonObj.put("startPage", dto.startPage);
            jsonObj.put("itemCount", dto.itemCount);
            jsonObj.put("pick_itemIDX", dto.makeJsonParameter(dto.pick_itemIDX));
            mSenderObj.setParam(jsonObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        System.out.println("### PARAM =>> " + jsonObj.toString());
        subAction = 26100;
        // 26100 selects the list branch in ariseGenEvent, where the server's own ret value is
        // passed through on failure.
        mSenderObj.setSubActionCode(26100);
        mHttp.throwRequestData(mSenderObj, 0, fileDownFlag);
    }

    @Override
    public void View_Job(Object param) {
        // Viewing sends exactly the Get_Job request, so its reply is parsed under 26400.
        Get_Job(param);
    }

    @Override
    public void Add_Job(Object param) {
        // Add and Mod take a PdcCalibInfo rather than a listpage, and its fields become the
        // request body through setJson.
        PdcCalibInfo info = (PdcCalibInfo) param;

        mSenderObj.init();
        webcomm mHttp = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());
        String url = "";
        url = constraints.SERVICEURL.PDC_CALIBADD_URL;
        mSenderObj.setUrlMsg(url);

        JSONObject jsonObj = new JSONObject();
        try {
            setJson(jsonObj, info);

            mSenderObj.setParam(jsonObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        System.out.println("### PARAM =>> " + jsonObj.toString());
        subAction = 26200;
        // 26200 shares the write-result branch with 26300 and 26500, which only checks ret and
        // ans.
        mSenderObj.setSubActionCode(26200);
        mHttp.throwRequestData(mSenderObj, 0, fileDownFlag);
    }

    @Override
    public void Mod_Job(Object param) {
        PdcCalibInfo info = (PdcCalibInfo) param;

        mSenderObj.init();
        webcomm mHttp = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());
        String url = "";
        url = constraints.SERVICEURL.PDC_CALIBMOD_URL;
        mSenderObj.setUrlMsg(url);

        JSONObject jsonObj = new JSONObject();
        try {
            setJson(jsonObj, info);

            mSenderObj.setParam(jsonObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        System.out.println("### PARAM =>> " + jsonObj.toString());
        subAction = 26500;
        // 26500 marks a modify; its reply is parsed the same way as an add.
        mSenderObj.setSubActionCode(26500);
        mHttp.throwRequestData(mSenderObj, 0, fileDownFlag);
    }

    @Override
    public void Del_Job(Object param) {
        mSenderObj.init();
        listpage dto = (listpage) param;
        webcomm mHttp = new webcomm(magnetMain.getUserInfo(), this, magnetMain.getActivityContext());
        String url = "";
        url = constraints.SERVICEURL.PDC_CALIBDEL_URL;
        mSenderObj.setUrlMsg(url);

        JSONObject jsonObj = new JSONObject();
        try {
            // Like Get_Job, a delete sends only pick_itemIDX.
            jsonObj.put("pick_itemIDX", dto.makeJsonParameter(dto.pick_itemIDX));
            mSenderObj.setParam(jsonObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        System.out.println("### PARAM =>> " + jsonObj.toString());
        subAction = 26300;
        // 26300 marks a delete and is handled in the shared write-result branch.
        mSenderObj.setSubActionCode(26300);
        mHttp.throwRequestData(mSenderObj, 0, fileDownFlag);
    }

    /**
     * Sends no request and changes no state, so no 10400 event follows.
     */
    @Override
    public void Save_Job(Object param) {
    }

    /**
     * Writes the seven record fields under the same keys setClassInfo reads back (idx, flightIdx,
     * photoIdx, name, x, y, z), so sent and returned records share one key set.
     */
    private void setJson(JSONObject json, PdcCalibInfo info) {
        json.put("idx", info.getIdx());
        json.put("flightIdx", info.getFlight_idx());
        json.put("photoIdx", info.getPhoto_idx());
        json.put("name", info.getName());
        json.put("x", info.getX());
        json.put("y", info.getY());
        json.put("z", info.getZ());
    }

    @Override
    public void ariseGenEvent(senderObject param, String processorName, int eventNumber) {
        // Events 10100 to 10300 are progress notices relayed with fixed messages; only 10400
        // carries a reply to parse. Each relay passes mSenderObj, not the param received.
        switch (eventNumber) {
            case 10100: {
                if (mListener != null) mListener.ariseGenEvent(mSenderObj, " ### WORK START", 10100);
            }
            break;
            case 10200: {
                if (mListener != null) mListener.ariseGenEvent(mSenderObj, " ### WORK DOING", 10200);
            }
            break;
            case 10300: {
                param.getProcess();
                if (mListener != null) mListener.ariseGenEvent(mSenderObj, " ### WORK UPDATE", 10300);
            }
            break;
            case 10400: {
                String strReturn = param.getRetMessage();

                JSONParser parser = new JSONParser();
                JSONObject json;
                JSONArray jArray;

                // retCode starts at 1 and errCode at 5140; the write branch keeps both on success,
                // so 1 with 5140 is its success result.
                int retCode = 1;
                int jsonRet;
                int errCode = 5140;
                // The branch follows the code on param set by the request method; an unknown code
                // sets no codes, but the listener is still notified below.
                switch (param.getSubActionCode()) {

                    case 26100: {
                        Vector<PdcCalibInfo> vRetInfo = new Vector<PdcCalibInfo>();
                        errCode = 5110;
                        try {
                            // A null reply throws here and lands in the outer catch, giving
                            // retCode -1 with errCode 5110; an empty reply gives -1 with 5120 and
                            // a null return object.
                            if (strReturn.equals("")) {
                                errCode = 5120;
                                mSenderObj.setRetObject(null);
                                magnetLog.i(" ### Return String is NULL");
                                errCode = 5120;
                                retCode = -1;
                            } else {
                                json = (JSONObject) parser.parse(strReturn);
                                jsonRet = Integer.parseInt(json.get("ret").toString());
                                if (jsonRet == 1) {
                                    errCode = 5140;
                                    // 목록 처리 중 오류는 성공 코드를 유지
                                    try {
                                        // A missing or non-array content throws inside this inner
                                        // try, leaving retCode 1 and errCode 5140 with no record
                                        // set.
                                        jArray = (JSONArray) json.get("content");
                                        for (Object o : jArray) {
                                            PdcCalibInfo info = new PdcCalibInfo();
                                            JSONObject subObj = (JSONObject) o;
                                            try {
                                                // A field that fails to parse stops setClassInfo
                                                // partway, and the partly filled record is still
                                                // collected and set as the return object.
                                                setClassInfo(info, subObj);
                                            } catch (Exception ce) {
                                                ce.printStackTrace();
                                            }
                                            vRetInfo.add(info);
                                            // setRetObject is called once per array element;
                                            // vRetInfo keeps the same records only in this local
                                            // list.
                                            mSenderObj.setRetObject(info);
                                        } // for
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    if (Integer.parseInt(json.get("ret").toString()) == -3) {
                                        mSenderObj.setRetObject(null);
                                    } else if (Integer.parseInt(json.get("ret").toString()) == -4) {
                                        mSenderObj.setRetObject(null);
                                    }
                                    // The server's ret value is passed through, so a reply
                                    // {"ret":-3} leaves retCode -3, errCode 5110 and a null return
                                    // object.
                                    retCode = jsonRet;
                                    errCode = 5110;
                                }
                            }
                        } catch (Exception e) {
                            // Reached on malformed JSON, a missing ret or a non-numeric ret;
                            // errCode stays 5110 from the start of the branch.
                            e.printStackTrace();
                            retCode = -1;
                        }
                        mSenderObj.setRetCode(retCode);
                        mSenderObj.setErrCode(errCode);
                    }
                    break;
                    case 26400: {
                        errCode = 5110;
                        try {
                            if (strReturn.equals("")) {
                                errCode = 5120;
                                mSenderObj.setRetObject(null);
                                magnetLog.i(" ### Return String is NULL");
                                errCode = 5120;
                                retCode = -1;
                            } else {
                                json = (JSONObject) parser.parse(strReturn);
                                jsonRet = Integer.parseInt(json.get("ret").toString());
                                if (jsonRet == 1) {
                                    errCode = 5140;
                                    // 목록 처리 중 오류는 성공 코드를 유지
                                    try {
                                        jArray = (JSONArray) json.get("content");

                                        for (Object o : jArray) {
                                            PdcCalibInfo info = new PdcCalibInfo();
                                            JSONObject subObj = (JSONObject) o;
                                            try {
                                                setClassInfo(info, subObj);
                                            } catch (Exception ce) {
                                                ce.printStackTrace();
                                            }
                                            mSenderObj.setRetObject(info);
                                        } // for
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    if (Integer.parseInt(json.get("ret").toString()) == -3) {
                                        mSenderObj.setRetObject(null);
                                    } else if (Integer.parseInt(json.get("ret").toString()) == -4) {
                                        mSenderObj.setRetObject(null);
                                    }
                                    // Unlike the list branch, any non-1 ret becomes -1, so
                                    // {"ret":-4} yields retCode -1, errCode 5110 and a null return
                                    // object.
                                    retCode = -1;
                                    errCode = 5110;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            retCode = -1;
                        }
                        mSenderObj.setRetCode(retCode);
                        mSenderObj.setErrCode(errCode);
                    }
                    break;
                    case 26200:
                    case 26300:
                    case 26500: {
                        try {
                            if (strReturn.equals("")) {
                                retCode = -1;
                                errCode = 5110;
                            } else {
                                json = (JSONObject) parser.parse(strReturn);
                                jsonRet = Integer.parseInt(json.get("ret").toString());
                                if (jsonRet == 1) {
                                    // ans 값 확인 실패는 성공 코드를 유지
                                    try {
                                        // Only the presence of ans is checked. A missing ans
                                        // throws NullPointerException at toString, which is caught
                                        // and keeps the success codes.
                                        String ansVal = json.get("ans").toString();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Any ret other than 1, including -3 or -4, becomes retCode -1
                                    // with errCode 5110; no return object is set in this branch.
                                    retCode = -1;
                                    errCode = 5110;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            retCode = -1;
                            errCode = 5110;
                        }
                        mSenderObj.setRetCode(retCode);
                        mSenderObj.setErrCode(errCode);
                    }
                    break;
                    default:
                }

                // The listener receives mSenderObj with whatever codes the chosen branch wrote, or
                // none for an unknown code.
                if (mListener != null) mListener.ariseGenEvent(mSenderObj, " ### PDC JOB FINISH", 10400);
            }
            break;
        }
    }

    /**
     * JSON 응답 값을 PdcCalibInfo 멤버변수에 매핑하기 위한 함수
     * @param info PdcCalibInfo
     * @param json json
     */
    private void setClassInfo(PdcCalibInfo info, JSONObject json) {
        // The three index fields go through nullStrToZero and then Integer.parseInt, so a
        // non-numeric value throws NumberFormatException to the caller. name, x, y and z stay
        // strings via nullStrToEmpty.
        info.setIdx(Integer.parseInt(StringUtils.nullStrToZero(json.get("idx"))));
        info.setFlight_idx(Integer.parseInt(StringUtils.nullStrToZero(json.get("flightIdx"))));
        info.setPhoto_idx(Integer.parseInt(StringUtils.nullStrToZero(json.get("photoIdx"))));
        info.setName(StringUtils.nullStrToEmpty(json.get("name")));
        info.setX(StringUtils.nullStrToEmpty(json.get("x")));
        info.setY(StringUtils.nullStrToEmpty(json.get("y")));
        info.setZ(StringUtils.nullStrToEmpty(json.get("z")));
    }
}
