/*
 * Holds the constants that the library's classes share: the log tag, the preference keys, the
 * caster server address and port, the message codes and the fallback CTS location. In each send
 * code, 0xA0 is added to the matching receive code. For example, RTCM is 0x01 when received and
 * 0x01 + 0xA0 = 0xA1 when sent. 0xFF stands apart as the error code.
 */
package com.quadaro.fisdrone.mbclib;

public class Const {
    static public final String TAG = "[ZOOOM]";
    static public final String MY_APP_PREF = "MY_APP_PREF";
    static public final String MY_APP_PREF_KEY_MY_LICENSE = "MY_APP_PREF_KEY_MY_LICENSE";
    static public final String MY_APP_PREF_KEY_MY_TOKEN = "MY_APP_PREF_KEY_MY_TOKEN";
    static public final String MY_APP_PREF_KEY_SELECTED_CTS = "MY_APP_PREF_KEY_SELECTED_CTS";
    static public final String ZOOOM_CASTER_SVR_IP = "203.0.113.10";
    static public final int ZOOOM_CASTER_SVR_PORT = 20001;
    static public final int ZOOOM_MSGCODE_RECV_REQ_CTS_LIST = 0x00;
    static public final int ZOOOM_MSGCODE_RECV_REQ_RTCM = 0x01;
    static public final int ZOOOM_MSGCODE_RECV_REQ_STOP = 0x02;
    static public final int ZOOOM_MSGCODE_RECV_REQ_QUICK_FIX = 0x03;
    static public final int ZOOOM_MSGCODE_SEND_REQ_CTS_LIST = 0xA0;
    static public final int ZOOOM_MSGCODE_SEND_REQ_RTCM = 0xA1;
    static public final int ZOOOM_MSGCODE_SEND_REQ_STOP = 0xA2;
    static public final int ZOOOM_MSGCODE_SEND_REQ_QUICK_FIX = 0xA3;
    static public final int ZOOOM_MSGCODE_RECV_ERROR = 0xFF;
    /**
     * CTSLocation.getCurrentCTS returns this instance when no selected CTS has been saved.
     */
    static public final CTSLocation CTS_ETC_LOCATION = new CTSLocation(3, "M12M", 0, 0, 0);

}
