/*
 * Holds the status line the instrument sends with tracking state, battery level and the two
 * angles, tagged "ST1". setData splits a "*ST1 " line into five fields, keeping the battery and
 * last field as text and converting both angles with the configured angle unit. checkOutput
 * recognises such a data line, while checkInput recognises the bare "*ST1" form that
 * getOutputCommand produces.
 */
package com.quadaro.smartmagnetts.utility.TSCommand.iXCommand;

import com.quadaro.fisdrone.utility.Util;
import com.quadaro.smartmagnetts.utility.Config.TSConfigBase;
import com.quadaro.smartmagnetts.utility.TSCommand.CommonStatus;
import com.quadaro.smartmagnetts.utility.TSDispFormat;

public class ST1_AngleDataOutput extends CommonStatus {
    /**
     * Tracking state codes for the first field; the value 1 has no constant here.
     */
    public static final int AUTO_NONE = 0; //대기(오토포인팅기능유무없음)
    public static final int AUTO_POINTING_ON = 2; //오토포인팅기능유,On
    public static final int AUTO_TRACKING_OFF = 3; //자동추적기능유,Off
    public static final int AUTO_TRACKING_PRISM_WAIT = 4; //자동추적기능유,반사체대기
    public static final int AUTO_TRACKING_IN_PROGRESS = 5; //자동추적진행중
    public static final int AUTO_RESERVED = 6; //예약

    public static final String CODE_PREFIX = "*";  //본체로부터 오는 값 처리
    public static final String DATA_ID_CODE = "ST1";
    private static final int DATA_NUM = 5;

    private int autoTrackingStatus; //0~6
    private String batteryRemain; //0~100
    private String horzAngle; //001.4470
    private String vertAngle; //106.3680
    private String reserved;

    public ST1_AngleDataOutput(){
        autoTrackingStatus = AUTO_NONE;
        batteryRemain = "100";
        // Defaults are converted with unit argument 0, while setData uses the configured unit; the
        // starting vertical angle comes from the raw text "89.5959".
        horzAngle = TSDispFormat.convertAngleRawToDegree("0.0000", 0);
        vertAngle = TSDispFormat.convertAngleRawToDegree("89.5959", 0);
        reserved = "";
    }

    @Override
    public void setData(String data) {
        if((data!=null)&&(!"".equals(data))&&(data.contains(CODE_PREFIX+DATA_ID_CODE+" "))){
            int idx = data.indexOf(CODE_PREFIX+DATA_ID_CODE+" ");
            // Text before and including the first "*ST1 " is dropped, then CR and LF are removed.
            // For example, "*ST1 5,80,001.4470,106.3680,\r\n" leaves "5,80,001.4470,106.3680,".
            String strData = data.substring(idx+(CODE_PREFIX+DATA_ID_CODE+" ").length());
            strData = strData.replace("\r", "").replace("\n", "");
            String[] strArray = strData.split(",", -1);
            // That example splits into five fields, the last one empty, and passes; a four-field
            // line would leave every value unchanged.
            if(strArray.length!=DATA_NUM) return;   //데이터 수가 맞지 않는 경우

            try {
                //데이터 세팅
                autoTrackingStatus = Util.convertStrToInteger(strArray[0]);
                batteryRemain = strArray[1];
                horzAngle = TSDispFormat.convertAngleRawToDegree(strArray[2], TSConfigBase.getAngleUnit());
                vertAngle = TSDispFormat.convertAngleRawToDegree(strArray[3], TSConfigBase.getAngleUnit());
                reserved = strArray[4];

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean checkOutput(String data) {
        return (data!=null)&&(!"".equals(data))&&(data.contains(CODE_PREFIX+DATA_ID_CODE+" "));
    }
    public static boolean checkInput(String data) {
        // True only for the tag without a following space, so a data line is excluded. For
        // example, "*ST1\r\n" matches, but "*ST1 0,..." does not.
        return (data!=null)&&(!"".equals(data))&&(data.contains(CODE_PREFIX+DATA_ID_CODE))&&(!data.contains(CODE_PREFIX+DATA_ID_CODE+" "));
    }

    public int getAutoTrackingStatus() {
        return autoTrackingStatus;
    }

    public void setAutoTrackingStatus(int autoTrackingStatus) {
        this.autoTrackingStatus = autoTrackingStatus;
    }

    public String getBatteryRemain() {
        return batteryRemain;
    }

    public void setBatteryRemain(String batteryRemain) {
        this.batteryRemain = batteryRemain;
    }

    public String getHorzAngle() {
        return horzAngle;
    }

    public void setHorzAngle(String horzAngle) {
        this.horzAngle = horzAngle;
    }

    public String getVertAngle() {
        return vertAngle;
    }

    public void setVertAngle(String vertAngle) {
        this.vertAngle = vertAngle;
    }

    public String getReserved() {
        return reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public static String getOutputCommand(){
        String command = CODE_PREFIX + DATA_ID_CODE;
        return command;
    }
}
