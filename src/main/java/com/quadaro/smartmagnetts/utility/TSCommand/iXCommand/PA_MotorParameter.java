package com.quadaro.smartmagnetts.utility.TSCommand.iXCommand;

import com.quadaro.fisdrone.utility.Util;
import com.quadaro.smartmagnetts.utility.Config.TSConfigBase;
import com.quadaro.smartmagnetts.utility.TSCommand.CommonStatus;
import com.quadaro.smartmagnetts.utility.TSDispFormat;

public class PA_MotorParameter extends CommonStatus {
    /**
     * Search method codes; the value goes out as the first field of the command line.
     */
    public static final int SEARCH_METHOD_NONE = 0; //탐색 안함
    public static final int SEARCH_METHOD_GS = 1; //GS 방식
    public static final int SEARCH_METHOD_RC = 2; //RC 방식

    public static final int SEARCH_BEFORE_MEASURE_NO = 0;   //측정전 탐색 실패시 동작 : 실행하지 않음
    public static final int SEARCH_BEFORE_MEASURE_SEARCH = 1;   //측정전 탐색 실패시 동작 : 탐색수행
    public static final int SEARCH_BEFORE_MEASURE_TURNING = 2;  //측정전 탐색 실패시 동작 : 최단거리회전

    public static final int TRACKING_SETTING_AUTO_POINTING = 0; //오토포인팅
    public static final int TRACKING_SETTING_AUTO_TRACKING = 1; //자동추적

    public static final String CODE_PREFIX = "*";
    public static final String DATA_ID_CODE = "PA";
    private static final int DATA_NUM = 4;

    private int searchBeforeMeasure;
    private int searchMethod;
    private int trackingSetting;
    private String horzRange;
    private String vertRange;

    public PA_MotorParameter(){
        searchBeforeMeasure = SEARCH_BEFORE_MEASURE_SEARCH;
        searchMethod = SEARCH_METHOD_GS;
        trackingSetting = TRACKING_SETTING_AUTO_POINTING;
        // Both ranges start from the raw text "15.0000" converted with unit argument 0, not the
        // configured unit that setData uses.
        horzRange = TSDispFormat.convertAngleRawToDegree("15.0000", 0);
        vertRange = TSDispFormat.convertAngleRawToDegree("15.0000", 0);
    }

    @Override
    public void setData(String data) {
        if((data!=null)&&(!"".equals(data))&&(data.contains(CODE_PREFIX+DATA_ID_CODE+" "))){
            int idx = data.indexOf(CODE_PREFIX+DATA_ID_CODE+" ");
            // Everything up to and including the first "*PA " is dropped, so text before the tag
            // is ignored.
            String strData = data.substring(idx+(CODE_PREFIX+DATA_ID_CODE+" ").length());
            strData = strData.replace("\r", "").replace("\n", "");
            // A limit of -1 keeps trailing empty fields, so "1,0,15.0000," splits into four
            // elements and passes the count check, with an empty last field.
            String[] strArray = strData.split(",", -1);
            if(strArray.length!=DATA_NUM) return;   //데이터 수가 맞지 않는 경우

            // Fields are assigned in order; if a conversion throws, the values already assigned
            // stay changed and the rest keep their old values.
            try {
                //데이터 세팅
                searchMethod = Util.convertStrToInteger(strArray[0]);
                trackingSetting = Util.convertStrToInteger(strArray[1]);
                horzRange = TSDispFormat.convertAngleRawToDegree(strArray[2], TSConfigBase.getAngleUnit());
                vertRange = TSDispFormat.convertAngleRawToDegree(strArray[3], TSConfigBase.getAngleUnit());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getInputCommand() {
        String inputCommand = CODE_PREFIX + "/" + DATA_ID_CODE;
        inputCommand += " "+searchMethod;
        inputCommand += ","+trackingSetting;
        inputCommand += ","+TSDispFormat.convertAngleDegreeToRaw(horzRange);
        inputCommand += ","+TSDispFormat.convertAngleDegreeToRaw(vertRange);
        return inputCommand;
    }

    public static boolean checkOutput(String data) {
        return (data!=null)&&(!"".equals(data))&&(data.contains(CODE_PREFIX+DATA_ID_CODE+" "));
    }

    public static boolean checkInput(String data) {
        return (data!=null)&&(!"".equals(data))&&(data.contains(CODE_PREFIX+"/"+DATA_ID_CODE+" "));
    }

    public int getSearchBeforeMeasure() {
        return searchBeforeMeasure;
    }

    public void setSearchBeforeMeasure(int searchBeforeMeasure) {
        this.searchBeforeMeasure = searchBeforeMeasure;
    }

    public int getSearchMethod() {
        return searchMethod;
    }

    public void setSearchMethod(int searchMethod) {
        this.searchMethod = searchMethod;
    }

    public int getTrackingSetting() {
        return trackingSetting;
    }

    public void setTrackingSetting(int trackingSetting) {
        this.trackingSetting = trackingSetting;
    }

    public String getHorzRange() {
        return horzRange;
    }

    public void setHorzRange(String horzRange) {
        this.horzRange = horzRange;
    }

    public String getVertRange() {
        return vertRange;
    }

    public void setVertRange(String vertRange) {
        this.vertRange = vertRange;
    }

    public static String getOutputCommand(){
        String command = CODE_PREFIX + DATA_ID_CODE;
        return command;
    }
}
