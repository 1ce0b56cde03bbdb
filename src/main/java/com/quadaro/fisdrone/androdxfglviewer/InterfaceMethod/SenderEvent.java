package com.quadaro.fisdrone.androdxfglviewer.InterfaceMethod;

public class SenderEvent {

    /**
     * Event codes are spaced apart by category. Loading uses the hundreds and user actions use the
     * thousands.
     */
    public final static int EVENT_START_LOADING = 100;                                  //dxf 파일 로딩 시작
    public final static int EVENT_PROGRESS_LOADING = 200;                               //dxf 파일 로딩 진행
    public final static int EVENT_FINISH_LOADING = 300;                                 //dxf 파일 로딩 완료

    public final static int EVENT_SELECT = 1000;                                        //dxf 객체 선택  DcCadManager.EVENT_SELECT

    public final static int EVENT_CHANGE_ZOOM_RATE = 2000;                              //dxf 화면 줌 레이트 상태 변경

    public final static int EVENT_SELECT_POSKER = 3000;                                 //코드입력창

    public final static int EVENT_CLICK_TEMP_POSITION = 4000;                           //임시좌표 선택 시

    public final static int EVENT_CLICK_DAA_POSITION = 5000;                            //표고점 선택 시

    /**
     * 메세지
     */
    private String msg = "";

    /**
     * The value -1 means no event code has been set, because no EVENT_ constant is negative.
     */
    private int eventCode = -1;
    /**
     * dxfMgr로부터 전달받은 이벤트 내용
     */
    private SenderEventObject senderEventObject = null;

    /*****************************
     * GETTER/SETTER
     ******************************/
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getEventCode() {
        return eventCode;
    }

    public void setEventCode(int eventCode) {
        this.eventCode = eventCode;
    }

    public SenderEventObject getSenderEventObject() {
        return senderEventObject;
    }

    public void setSenderEventObject(SenderEventObject senderEventObject) {
        this.senderEventObject = senderEventObject;
    }
}
