/*
 * Wraps a CertiLibrary and a RequestCallback and turns each of their events into a Message sent to
 * the Handler given at construction, tagged with a CONST_HANDLER_MSG_* code. Token and error
 * events come from the CertiLibrary callback. CTS list, quick fix, RTCM, stop and error responses
 * come through the RequestCallback, which is only built here and handed out by
 * getM_RequestCallback. Every callback reads m_MainHandler when it runs. If the handler is null,
 * the event is dropped, and the token and CTS list are not stored either.
 */
package com.quadaro.fisdrone.mbclib;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import kr.co.mbc.zmlib.CertiLibrary;

/**
 * MBC 관련된 RTKLIB 과 관련된 핵심 class
 */
public class MbcRtkRtcm {

    /**
     * Used only when the CertiLibrary is built in the constructor.
     */
    private Context context;
    private CertiLibrary m_MBCLib;
    /**
     * Stays empty until a token arrives while a handler is set.
     */
    private String m_Token = "";
    private RequestCallback m_RequestCallback;
    /**
     * Holds the last list received; the same array reference is sent as msg.obj.
     */
    private CTSLocation[] m_CtsList;
    private Handler m_MainHandler = null;
    /**
     * Only setStatus and getStatus touch this flag; nothing in this class changes it.
     */
    private boolean status = false;

    /**
     * These copy the values in Const but are separate fields, so editing one set leaves the other
     * unchanged.
     */
    public static final String MY_APP_PREF = "MY_APP_PREF";
    public static final String MY_APP_PREF_KEY_MY_LICENSE = "MY_APP_PREF_KEY_MY_LICENSE";
    public static final String MY_APP_PREF_KEY_MY_TOKEN = "MY_APP_PREF_KEY_MY_TOKEN";
    public static final String MY_APP_PREF_KEY_SELECTED_CTS = "MY_APP_PREF_KEY_SELECTED_CTS";
    public static final String ZOOOM_CASTER_SVR_IP = "203.0.113.10";
    public static final int ZOOOM_CASTER_SVR_PORT = 20001;
    public static final int ZOOOM_MSGCODE_RECV_REQ_CTS_LIST = 0x00;
    public static final int ZOOOM_MSGCODE_RECV_REQ_RTCM = 0x01;
    public static final int ZOOOM_MSGCODE_RECV_REQ_STOP = 0x02;
    public static final int ZOOOM_MSGCODE_RECV_REQ_QUICK_FIX = 0x03;
    public static final int ZOOOM_MSGCODE_SEND_REQ_CTS_LIST = 0xA0;
    public static final int ZOOOM_MSGCODE_SEND_REQ_RTCM = 0xA1;
    public static final int ZOOOM_MSGCODE_SEND_REQ_STOP = 0xA2;
    public static final int ZOOOM_MSGCODE_SEND_REQ_QUICK_FIX = 0xA3;
    public static final int ZOOOM_MSGCODE_RECV_ERROR = 0xFF;
    static public final String TAG = "[ZOOOM]";
    static public final CTSLocation CTS_ETC_LOCATION = new CTSLocation(3, "M12M", 0, 0, 0);


    // Handler msg
    static public final int CONST_HANDLER_MSG_TOKEN_RCV = 0; // Token 을 정상적으로 수신하였을 때
    static public final int CONST_HANDLER_MSG_CTS_LIST_RCV = 1; // CTS 리스트를 정상적으로 수신하였을 때
    static public final int CONST_HANDLER_MSG_QUICK_FIX_RCV = 2; // QuickFix 데이터를 수신하였을 때
    static public final int CONST_HANDLER_MSG_RTCM_RCV = 3; // RTCM 데이터를 수신하였을 때
    static public final int CONST_HANDLER_MSG_STOP_ACK = 4; // STOP 요청에 대한 응답을 수신하였을 때
    /**
     * Both error paths use 9, and the values 5 to 8 are not assigned.
     */
    static public final int CONST_HANDLER_MSG_ERROR_MSG = 9; // 에러 메시지를 수신하였을 때

    /**
     * The handler is stored before the library is created, so an event fired early can still be
     * forwarded.
     */
    public MbcRtkRtcm(Context context, Handler handler) {
        this.context = context;
        this.m_MainHandler = handler;
        mbcLib();
        requestCallback();
    }

    /**
     * Handler setter
     * @param handler
     */
    public void setMbcHandler(Handler handler) {
        // Events that fire after this call go to the new handler, and passing null stops all
        // forwarding.
        this.m_MainHandler = handler;
    }

    public void setM_MBCLib(CertiLibrary m_MBCLib) {
        // The replaced library's callback still writes into this object, because the anonymous
        // callback holds a reference to it.
        this.m_MBCLib = m_MBCLib;
    }

    public CertiLibrary getM_MBCLib() {
        return m_MBCLib;
    }

    public String getM_Token() {
        return m_Token;
    }

    public void setM_Token(String m_Token) {
        this.m_Token = m_Token;
    }

    public RequestCallback getM_RequestCallback() {
        return m_RequestCallback;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean getStatus() {
        return this.status;
    }

    /**
     * CertiLibrary 를 생성하고 토큰/에러 콜백을 정의
     */
    private void mbcLib() {
        m_MBCLib = new CertiLibrary(context, new CertiLibrary.ZooomCallback() {
            @Override
            public void onTokenReceived(String token, int remainLicenseCount) {
                if (m_MainHandler != null) {
                    // The trimmed token is stored here and the message carries no payload, so the
                    // receiver reads it through getM_Token.
                    m_Token = token.trim();
                    Log.d("ZOOOM", "token rcv | remainLicenseCount=" + remainLicenseCount);
                    m_MainHandler.sendEmptyMessage(CONST_HANDLER_MSG_TOKEN_RCV);
                }
            }

            @Override
            public void onErrorMessage(int errorCode, String errorMessage) {
                // Unlike the other callbacks, this one logs before checking the handler, so errors
                // are logged even when no handler is set.
                Log.d("ZOOOM", "error rcv | errorCode=0x" + Integer.toHexString(errorCode) + ", errorMessage=" + errorMessage.trim());
                if (null != m_MainHandler) {
                    Message msg = new Message();
                    msg.what = CONST_HANDLER_MSG_ERROR_MSG;
                    msg.arg1 = errorCode;
                    // arg1 carries the raw code and obj the trimmed text, which is the same layout
                    // onErrorMsgReceived uses, so one handler case serves both.
                    msg.obj = errorMessage.trim();
                    m_MainHandler.sendMessage(msg);
                }
            }
        });
    }

    private void requestCallback() {
        m_RequestCallback = new RequestCallback() {
            @Override
            public void onCTSListReceived(CTSLocation[] ctsList) {
                if (m_MainHandler != null) {
                    // The list is saved before it is forwarded, so getters and receivers see the
                    // same array.
                    m_CtsList = ctsList;
                    for (CTSLocation cts : ctsList) {
                        Log.e("ZOOOM",cts.id + ", " + cts.type + ", x=" + cts.x + ", y=" + cts.y + ", z=" + cts.z);
                    }

                    Message msg = new Message();
                    msg.what = CONST_HANDLER_MSG_CTS_LIST_RCV;
                    msg.obj = m_CtsList;
                    m_MainHandler.sendMessage(msg);
                }
            }

            @Override
            public void onQuickFixReceived(String ctsID, double[] quickFix) {
                if (m_MainHandler != null) {
                    // Only the count of values is forwarded, as text; the quickFix values
                    // themselves are not sent.
                    String msgStr = "ctsID=" + ctsID + ", QuickFix= " + quickFix.length + " double data";
                    Log.d("ZOOOM", msgStr);

                    Message msg = new Message();
                    msg.what = CONST_HANDLER_MSG_QUICK_FIX_RCV;
                    msg.obj = msgStr;
                    m_MainHandler.sendMessage(msg);
                }
            }

            @Override
            public void onRtcmReceived(int time, String ctsID, byte[] rtcm32) {
                if (m_MainHandler != null) {
                    // For a 120-byte packet at time 5 the text reads "time=5, ctsID=..., RTCM32=
                    // 120 bytes data".
                    String msgStr = "time=" + time + ", ctsID=" + ctsID + ", RTCM32= " + rtcm32.length + " bytes data";
                    Log.d("ZOOOM", msgStr);

                    Message msg = new Message();
                    msg.what = CONST_HANDLER_MSG_RTCM_RCV;
                    msg.obj = msgStr;

                    Bundle b = new Bundle();
                    // The raw bytes travel in the Bundle under the key "rtcm", while obj holds
                    // only the summary text.
                    b.putByteArray("rtcm", rtcm32);
                    msg.setData(b);

                    m_MainHandler.sendMessage(msg);
                }
            }

            @Override
            public void onStopReceived(boolean sendOK) {
                if (m_MainHandler != null) {
                    // sendOK is only logged; the STOP_ACK message carries no flag, so the receiver
                    // cannot tell success from failure.
                    if (sendOK) {
                        Log.d("ZOOOM", "STOP OK!!");
                    } else {
                        Log.d("ZOOOM", "STOP FAIL!!");
                    }

                    Message msg = new Message();
                    msg.what = CONST_HANDLER_MSG_STOP_ACK;
                    m_MainHandler.sendMessage(msg);
                }
            }

            @Override
            public void onErrorMsgReceived(int errorCode, String errorMessage) {
                if (null != m_MainHandler) {
                    Log.d("ZOOOM", "error rcv | errorCode=0x" + Integer.toHexString(errorCode) + ", errorMessage=" + errorMessage.trim());
                    Message msg = new Message();
                    msg.what = CONST_HANDLER_MSG_ERROR_MSG;
                    msg.arg1 = errorCode;
                    msg.obj = errorMessage.trim();
                    m_MainHandler.sendMessage(msg);
                }
            }
        };
    }

}
