/*
 * Holds the seven integer fields of the Ds record, reads them from a line received from the TS,
 * and writes them back out as a /Ds command string. checkOutput applies the same guard that
 * setData starts with. setData fills the fields from the comma-separated payload, and
 * getInputCommand writes all seven in the same order, so a parsed line can be sent again
 * unchanged. A fresh instance has every field at 0 and produces "/Ds 0,0,0,0,0,0,0".
 */
package com.quadaro.smartmagnetts.utility.TSCommand.iXCommand;

import com.quadaro.fisdrone.utility.Util;

/**
 * Input/Out 용어를 준수한다.
 * Input  : 외부장치 --> TS
 * Output : TS --> 외부 장치
 */
public class Ds_DistAngleTrackResolution {

    /**
     * The +3 in setData skips exactly these two characters and the space that follows them.
     */
    public static final String DATA_ID_CODE             = "Ds";
    /**
     * setData accepts only this many tokens, and this must match the seven values that
     * getInputCommand writes.
     */
    private static final int DATA_NUM                   = 7;
    public static final String CODE_PREFIX              = "";

    /**
     * These name the values for the three resolution fields, but neither setData nor the setters
     * limit the fields to them.
     */
    public static final int RES_HIGH                = 0;
    public static final int RES_LOW                 = 1;

    private int minDist                             = RES_HIGH;
    private int minAngle                            = RES_HIGH;
    private int minTracking                         = RES_HIGH;

    private int reserved1                           = 0;
    private int reserved2                           = 0;
    private int reserved3                           = 0;
    private int reserved4                           = 0;

    public Ds_DistAngleTrackResolution() {

    }

    /**
     * Returns without changing anything on null, on empty input, when "Ds " is absent, or when the
     * token count is not seven.
     */
    public void setData(String data) {

        if (data == null || "".equals(data) || !data.contains(DATA_ID_CODE + " ")) return;

        // Keeps only the text after the first "Ds ", so anything before the code is dropped.
        data = data.substring(data.indexOf(DATA_ID_CODE + " ") + 3);
        data = data.replace("\r", "");
        data = data.replace("\n", "");

        // Limit -1 keeps trailing empty tokens, so "1,0,1,0,0,0," splits into seven tokens with
        // the last one empty, not six.
        String [] temp = data.split(",", -1);

        if (temp.length != DATA_NUM) return;

        // Fields are set in order. If a conversion throws, the fields before it keep their new
        // values, the later ones keep their old values, and the exception is only printed.
        try {
            minDist          = Util.convertStrToInteger(temp[0]);
            minAngle         = Util.convertStrToInteger(temp[1]);
            minTracking      = Util.convertStrToInteger(temp[2]);
            reserved1        = Util.convertStrToInteger(temp[3]);
            reserved2        = Util.convertStrToInteger(temp[4]);
            reserved3        = Util.convertStrToInteger(temp[5]);
            reserved4        = Util.convertStrToInteger(temp[6]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With minDist 1 and every other field 0, this returns "/Ds 1,0,0,0,0,0,0".
     */
    public String getInputCommand() {
        String command = "/" + DATA_ID_CODE;

        command += " ";
        command += minDist;

        command += ",";
        command += minAngle;

        command += ",";
        command += minTracking;

        command += ",";
        command += reserved1;

        command += ",";
        command += reserved2;

        command += ",";
        command += reserved3;

        command += ",";
        command += reserved4;

        return command;
    }

    public static boolean checkOutput(String data) {
        return (data != null
                && !"".equals(data)
                && data.contains(DATA_ID_CODE + " "));
    }

    public static String getOutputCommand() {
        return DATA_ID_CODE;
    }

    public int getMinDist() {
        return minDist;
    }

    public void setMinDist(int minDist) {
        this.minDist = minDist;
    }

    public int getMinAngle() {
        return minAngle;
    }

    public void setMinAngle(int minAngle) {
        this.minAngle = minAngle;
    }

    public int getMinTracking() {
        return minTracking;
    }

    public void setMinTracking(int minTracking) {
        this.minTracking = minTracking;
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
}
