/*
 * Parses the Ee record from the TS, which has eight tokens rather than seven. They are status and
 * noUse for CommonStatus, target height and ppm as text, then four angles: vertical, horizontal
 * and the two tilts. Each angle is converted by TSDispFormat with the inherited angleUnit.
 * checkOutput matches lines that carry "Ee ", and checkInput matches the bare code with no space
 * after it, so no string is accepted by both.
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
public class Ee_VertHorzXtiltYtiltAngle extends CommonStatus {

    public static final String DATA_ID_CODE = "Ee";
    /**
     * This is one more than the other E records because of the two tilt angles, and setData
     * rejects any other count.
     */
    private static final int DATA_NUM = 8;
    public static final String CODE_PREFIX = "";

    private String targetHeight                     = "1.5";
    private String ppm                              = "4";
    /**
     * Each default angle is converted with unit 0 when the object is built, not with angleUnit.
     */
    private String vertAngle                        = TSDispFormat.convertAngleRawToDegree("89.5959", 0);
    private String horzAngle                        = TSDispFormat.convertAngleRawToDegree("0.0000", 0);
    private String xTiltAngle                       = TSDispFormat.convertAngleRawToDegree("0.0000", 0);
    private String yTiltAngle                       = TSDispFormat.convertAngleRawToDegree("0.0000", 0);

    public Ee_VertHorzXtiltYtiltAngle() {

    }

    /**
     * Returns with the fields unchanged on null, on empty input, when "Ee " is absent, or when
     * there are not exactly eight tokens. The split limit of -1 keeps a trailing empty token in
     * the count.
     */
    public void setData(String data) {

        if (data == null || "".equals(data) || !data.contains(DATA_ID_CODE + " ")) return;

        data = data.substring(data.indexOf(DATA_ID_CODE + " ") + 3);
        data = data.replace("\r", "");
        data = data.replace("\n", "");

        String [] temp = data.split(",", -1);

        if (temp.length != DATA_NUM) return;

        // A throw at any step leaves the earlier fields updated and the later ones as they were,
        // and the exception is only printed.
        try {
            setStatus(temp[0]);
            noUse = Util.convertStrToInteger(temp[1]);
            targetHeight = temp[2];
            ppm = temp[3];
            // Each angle is converted once, with angleUnit as it is at this call, and stored as
            // display text.
            vertAngle = TSDispFormat.convertAngleRawToDegree(temp[4], angleUnit);
            horzAngle = TSDispFormat.convertAngleRawToDegree(temp[5], angleUnit);
            xTiltAngle = TSDispFormat.convertAngleRawToDegree(temp[6], angleUnit);
            yTiltAngle = TSDispFormat.convertAngleRawToDegree(temp[7], angleUnit);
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
     * True when "Ee" appears with no space after it anywhere in the string, for example "Ee\r\n".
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

    public String getxTiltAngle() {
        return xTiltAngle;
    }

    public void setxTiltAngle(String xTiltAngle) {
        this.xTiltAngle = xTiltAngle;
    }

    public String getyTiltAngle() {
        return yTiltAngle;
    }

    public void setyTiltAngle(String yTiltAngle) {
        this.yTiltAngle = yTiltAngle;
    }
}
