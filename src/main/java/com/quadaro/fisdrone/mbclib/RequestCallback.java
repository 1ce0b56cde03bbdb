package com.quadaro.fisdrone.mbclib;

/**
 * 요청에 따른 응답내용을 공유하기 위한 interface
 * 각각 요청에 대한 응답이 왔을 때 호출.
 */
public interface RequestCallback {
    /**
     * 수신된 CTS 리스트 정보를 알려주는 메소드.
     * @param ctsList    수신된 CTS 리스트
     */
    void onCTSListReceived(CTSLocation[] ctsList);

    /**
     * 수신된 QuickFix 데이터를 알려주는 메소드.
     * @param ctsID     수신된 CTS ID
     * @param quickFix  수신된 QuickFix 데이터
     */
    void onQuickFixReceived(String ctsID, double[] quickFix);

    /**
     * 수신된 RTCM 데이터를 알려주는 메소드.
     * @param time     수신된 RTCM 데이터의 receive Time
     * @param ctsID    수신된 CTS ID
     * @param rtcm32   수신된 RTCM 데이터
     */
    void onRtcmReceived(int time, String ctsID, byte[] rtcm32);

    /**
     * Reports the outcome of a stop request; sendOK is false on failure.
     */
    void onStopReceived(boolean sendOK);

    /**
     * Error code and message from the request side; the message is trimmed before it is forwarded.
     */
    void onErrorMsgReceived(int errCode, String errMsg);
}
