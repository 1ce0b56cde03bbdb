/*
 * Parses the seven-token Ec record from the TS, which carries a height difference along with the
 * vertical and horizontal angles. Tokens 0 and 1 go to the inherited setStatus and noUse. The
 * target height, ppm and height difference are stored as the received text, and the two angles are
 * converted by TSDispFormat using angleUnit. checkOutput is the matching screen for incoming
 * lines.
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
public class Ec_HeightDiffVertHorzAngle extends CommonStatus {

    public static final String DATA_ID_CODE = "Ec";
    private static final int DATA_NUM = 7;
    public static final String CODE_PREFIX = "";

    private String targetHeight                     = "1.5";
    private String ppm                              = "4";
    /**
     * This is held as text, so a sign such as the minus here passes through setData and the getter
     * unchanged.
     */
    private String heightDiff                       = "-5.123";
    private String vertAngle                        = TSDispFormat.convertAngleRawToDegree("89.5959", 0);
    private String horzAngle                        = TSDispFormat.convertAngleRawToDegree("0.0000", 0);

    public Ec_HeightDiffVertHorzAngle() {

    }

    /**
     * For "xEc 0,0,1.5,4,-5.123,a,b\r\n", the text before "Ec " is dropped, the CR and LF are
     * removed, and seven tokens result. Any other count returns with the fields unchanged.
     */
    public void setData(String data) {

        if (data == null || "".equals(data) || !data.contains(DATA_ID_CODE + " ")) return;

        data = data.substring(data.indexOf(DATA_ID_CODE + " ") + 3);
        data = data.replace("\r", "");
        data = data.replace("\n", "");

        String [] temp = data.split(",", -1);

        if (temp.length != DATA_NUM) return;

        // A throw partway through leaves the earlier fields updated and the later ones as they
        // were. The exception is printed and swallowed.
        try {
            setStatus(temp[0]);
            noUse = Util.convertStrToInteger(temp[1]);
            targetHeight = temp[2];
            ppm = temp[3];
            heightDiff = temp[4];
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

    public String getHeightDiff() {
        return heightDiff;
    }

    public void setHeightDiff(String heightDiff) {
        this.heightDiff = heightDiff;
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
