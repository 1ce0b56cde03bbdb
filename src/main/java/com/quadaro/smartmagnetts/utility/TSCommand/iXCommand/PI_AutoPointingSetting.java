/*
 * Holds the auto-pointing accuracy, the centering mode and six further integer fields, tagged
 * "PI". setData parses all eight integers from a "*PI " line in order. getInputCommand writes them
 * back in the same order, so a received line can be resent with only the two named settings
 * edited. The six reserved fields are not interpreted here; they are carried from setData to
 * getInputCommand.
 */
package com.quadaro.smartmagnetts.utility.TSCommand.iXCommand;

import com.quadaro.fisdrone.utility.Util;

public class PI_AutoPointingSetting {
    /**
     * Accuracy codes, with the same values as the sight accuracy settings: 0 for fine, 1 for
     * rapid.
     */
    public static final int ACCU_FINE = 0;
    public static final int ACCU_RAPID = 1;

    /**
     * Centering mode codes for the second field.
     */
    public static final int CENTER_STANDARD = 0;    //Standard
    public static final int CENTER_ADVANCED = 1;    //Advanced

    public static final String CODE_PREFIX = "*";
    public static final String DATA_ID_CODE = "PI";
    /**
     * Count of comma-separated fields in both the parsed line and the built line.
     */
    private static final int DATA_NUM = 8;

    private int accuracy;
    private int centeringMode;
    /**
     * Reserved fields default to 0 and otherwise hold whatever the last parsed line carried.
     */
    private int reserved1;
    private int reserved2;
    private int reserved3;
    private int reserved4;
    private int reserved5;
    private int reserved6;

    public PI_AutoPointingSetting(){
        accuracy = ACCU_FINE;
        centeringMode = CENTER_STANDARD;
        reserved1 = 0;
        reserved2 = 0;
        reserved3 = 0;
        reserved4 = 0;
        reserved5 = 0;
        reserved6 = 0;
    }

    public void setData(String data) {
        if((data!=null)&&(!"".equals(data))&&(data.contains(CODE_PREFIX+DATA_ID_CODE+" "))){
            int idx = data.indexOf(CODE_PREFIX+DATA_ID_CODE+" ");
            String strData = data.substring(idx+(CODE_PREFIX+DATA_ID_CODE+" ").length());
            strData = strData.replace("\r", "").replace("\n", "");
            String[] strArray = strData.split(",", -1);
            // All eight fields must be present; a seven-field line leaves every value unchanged.
            if(strArray.length!=DATA_NUM) return;   //데이터 수가 맞지 않는 경우

            try {
                //데이터 세팅
                accuracy = Util.convertStrToInteger(strArray[0]);
                centeringMode = Util.convertStrToInteger(strArray[1]);
                reserved1 = Util.convertStrToInteger(strArray[2]);
                reserved2 = Util.convertStrToInteger(strArray[3]);
                reserved3 = Util.convertStrToInteger(strArray[4]);
                reserved4 = Util.convertStrToInteger(strArray[5]);
                reserved5 = Util.convertStrToInteger(strArray[6]);
                reserved6 = Util.convertStrToInteger(strArray[7]);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getInputCommand() {
        String inputCommand = CODE_PREFIX + "/" + DATA_ID_CODE;
        inputCommand += " "+accuracy;
        inputCommand += ","+centeringMode;
        inputCommand += ","+reserved1;
        inputCommand += ","+reserved2;
        inputCommand += ","+reserved3;
        inputCommand += ","+reserved4;
        inputCommand += ","+reserved5;
        inputCommand += ","+reserved6;
        return inputCommand;
    }

    /**
     * Only the received form, with a space after "*PI", matches; this class offers a received-line
     * check only.
     */
    public static boolean checkOutput(String data) {
        return (data!=null)&&(!"".equals(data))&&(data.contains(CODE_PREFIX+DATA_ID_CODE+" "));
    }

    public int getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public int getCenteringMode() {
        return centeringMode;
    }

    public void setCenteringMode(int centeringMode) {
        this.centeringMode = centeringMode;
    }

    public int getReserved1() {
        return reserved1;
    }

    public void setReserved1(int reserved1) {
        this.reserved1 = reserved1;
    }

    public int getReserved2() {
        return reserved2;
    }

    public void setReserved2(int reserved2) {
        this.reserved2 = reserved2;
    }

    public int getReserved3() {
        return reserved3;
    }

    public void setReserved3(int reserved3) {
        this.reserved3 = reserved3;
    }

    public int getReserved4() {
        return reserved4;
    }

    public void setReserved4(int reserved4) {
        this.reserved4 = reserved4;
    }

    public int getReserved5() {
        return reserved5;
    }

    public void setReserved5(int reserved5) {
        this.reserved5 = reserved5;
    }

    public int getReserved6() {
        return reserved6;
    }

    public void setReserved6(int reserved6) {
        this.reserved6 = reserved6;
    }

    /**
     * Returns "*PI" without the trailing space.
     */
    public static String getOutputCommand(){
        String command = CODE_PREFIX + DATA_ID_CODE;
        return command;
    }
}
