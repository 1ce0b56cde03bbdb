/*
 * Parses the seven-token Ed record from the TS into three coordinate strings plus target height
 * and ppm, with tokens 0 and 1 passed to the inherited setStatus and noUse. Unlike the angle
 * records, nothing is converted. Tokens 2 to 6 are stored exactly as received, so their format is
 * whatever the TS sent.
 */
package com.quadaro.smartmagnetts.utility.TSCommand.iXCommand;

import com.quadaro.fisdrone.utility.Util;
import com.quadaro.smartmagnetts.utility.TSCommand.CommonStatus;

/**
 * Input/Out 용어를 준수한다.
 * Input  : 외부장치 --> TS
 * Output : TS --> 외부 장치
 */
public class Ed_NEZCoord extends CommonStatus {

    public static final String DATA_ID_CODE = "Ed";
    private static final int DATA_NUM = 7;
    public static final String CODE_PREFIX = "";

    private String targetHeight                     = "1.5";
    private String ppm                              = "4";
    private String coordNE                          = "0.0";
    private String coordEN                          = "0.0";
    private String coordZ                           = "0.0";

    public Ed_NEZCoord() {

    }

    /**
     * Returns with the fields unchanged on null, on empty input, when "Ed " is absent, or when the
     * token count is not seven. The +3 skips the code and its space, and CR and LF are removed
     * before splitting.
     */
    public void setData(String data) {

        if (data == null || "".equals(data) || !data.contains(DATA_ID_CODE + " ")) return;

        data = data.substring(data.indexOf(DATA_ID_CODE + " ") + 3);
        data = data.replace("\r", "");
        data = data.replace("\n", "");

        String [] temp = data.split(",", -1);

        if (temp.length != DATA_NUM) return;

        // Fields are filled in order. A throw leaves the earlier ones updated, and the exception
        // is only printed.
        try {
            setStatus(temp[0]);
            noUse = Util.convertStrToInteger(temp[1]);
            targetHeight = temp[2];
            ppm = temp[3];
            // Token 4 goes to coordNE and token 5 goes to coordEN, in that order.
            coordNE = temp[4];
            coordEN = temp[5];
            coordZ = temp[6];
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean checkOutput(String data) {
        return (data != null
                && !"".equals(data)
                && data.contains(DATA_ID_CODE + " "));
    }

    public static String getOutputCommand() {
        return DATA_ID_CODE;
    }

    public String getTargetHeight() {
        return targetHeight;
    }

    public void setTargetHeight(String targetHeight) {
        this.targetHeight = targetHeight;
    }

    public String getPpm() {
        return ppm;
    }

    public void setPpm(String ppm) {
        this.ppm = ppm;
    }

    public String getCoordNE() {
        return coordNE;
    }

    public void setCoordNE(String coordNE) {
        this.coordNE = coordNE;
    }

    public String getCoordEN() {
        return coordEN;
    }

    public void setCoordEN(String coordEN) {
        this.coordEN = coordEN;
    }

    public String getCoordZ() {
        return coordZ;
    }

    public void setCoordZ(String coordZ) {
        this.coordZ = coordZ;
    }
}
