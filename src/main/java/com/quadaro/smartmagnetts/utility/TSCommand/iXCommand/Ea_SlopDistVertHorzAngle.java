/*
 * Parses the seven-token Ea record sent by the TS. The first two tokens go to setStatus and noUse,
 * inherited from CommonStatus. The target height, ppm and slope distance are kept as the received
 * text, and the two angles are converted by TSDispFormat with the inherited angleUnit. checkOutput
 * and checkInput tell the two directions apart by whether the code is followed by a space.
 */
package com.quadaro.smartmagnetts.utility.TSCommand.iXCommand;

import com.quadaro.fisdrone.utility.Util;
import com.quadaro.smartmagnetts.utility.TSCommand.CommonStatus;
import com.quadaro.smartmagnetts.utility.TSDispFormat;

/**
 * Input/Out 용어를 준수한다.
 * Input  : 외부장치 --> TS
 * Output : TS --> 외부 장치
 */
public class Ea_SlopDistVertHorzAngle extends CommonStatus {

    public static final String DATA_ID_CODE = "Ea";
    private static final int DATA_NUM = 7;
    public static final String CODE_PREFIX = "";

    private String targetHeight                     = "1.5";
    private String ppm                              = "4";
    private String slopeDist                        = "64.964";
    /**
     * The default angles are converted with unit 0, not with angleUnit.
     */
    private String vertAngle                        = TSDispFormat.convertAngleRawToDegree("89.5959", 0);
    private String horzAngle                        = TSDispFormat.convertAngleRawToDegree("0.0000", 0);

    public Ea_SlopDistVertHorzAngle() {

    }

    /**
     * As in the other records, null, empty input, a missing "Ea " or a count other than seven
     * leaves every field unchanged. The +3 skips the code and its space.
     */
    public void setData(String data) {

        if (data == null || "".equals(data) || !data.contains(DATA_ID_CODE + " ")) return;

        data = data.substring(data.indexOf(DATA_ID_CODE + " ") + 3);
        data = data.replace("\r", "");
        data = data.replace("\n", "");

        String [] temp = data.split(",", -1);

        if (temp.length != DATA_NUM) return;

        try {
            setStatus(temp[0]);
            noUse = Util.convertStrToInteger(temp[1]);
            targetHeight = temp[2];
            ppm = temp[3];
            slopeDist = temp[4];
            // The conversion uses angleUnit as it is at this call, and the stored text is not
            // converted again if angleUnit changes later.
            vertAngle = TSDispFormat.convertAngleRawToDegree(temp[5], angleUnit);
            horzAngle = TSDispFormat.convertAngleRawToDegree(temp[6], angleUnit);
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

    /**
     * True when the code appears but is never followed by a space, as in "Ea". checkOutput needs
     * "Ea ", so no string passes both checks.
     */
    public static boolean checkInput(String data) {
        return (data != null
                && !"".equals(data)
                && data.contains(DATA_ID_CODE)
                && !data.contains(DATA_ID_CODE + " "));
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

    public String getSlopeDist() {
        return slopeDist;
    }

    public void setSlopeDist(String slopeDist) {
        this.slopeDist = slopeDist;
    }

    public String getVertAngle() {
        return vertAngle;
    }

    public void setVertAngle(String vertAngle) {
        this.vertAngle = vertAngle;
    }

    public String getHorzAngle() {
        return horzAngle;
    }

    public void setHorzAngle(String horzAngle) {
        this.horzAngle = horzAngle;
    }
}
