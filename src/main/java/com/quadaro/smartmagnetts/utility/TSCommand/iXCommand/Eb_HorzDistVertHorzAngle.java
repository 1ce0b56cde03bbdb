/*
 * Parses the seven-token Eb record from the TS in the same way as the Ea record, with a horizontal
 * distance where Ea has a slope distance. Tokens 0 and 1 go to the inherited setStatus and noUse,
 * and tokens 2 to 4 are kept as text. Tokens 5 and 6 are converted by TSDispFormat with angleUnit.
 * checkOutput screens incoming lines for this record.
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
public class Eb_HorzDistVertHorzAngle extends CommonStatus {

    public static final String DATA_ID_CODE = "Eb";
    private static final int DATA_NUM = 7;
    public static final String CODE_PREFIX = "";

    private String targetHeight                     = "1.5";
    private String ppm                              = "4";
    private String horzDist                         = "64.964";
    /**
     * The default angles use unit 0 rather than angleUnit.
     */
    private String vertAngle                        = TSDispFormat.convertAngleRawToDegree("89.5959", 0);
    private String horzAngle                        = TSDispFormat.convertAngleRawToDegree("0.0000", 0);

    public Eb_HorzDistVertHorzAngle() {

    }

    /**
     * Returns without changing anything on null, on empty input, when "Eb " is absent, or when
     * there are not seven tokens. The split limit of -1 keeps a trailing empty token in the count.
     */
    public void setData(String data) {

        if (data == null || "".equals(data) || !data.contains(DATA_ID_CODE + " ")) return;

        data = data.substring(data.indexOf(DATA_ID_CODE + " ") + 3);
        data = data.replace("\r", "");
        data = data.replace("\n", "");

        String [] temp = data.split(",", -1);

        if (temp.length != DATA_NUM) return;

        // If a step throws, the fields set before it keep their new values and the rest keep their
        // old ones. The exception is printed, not rethrown.
        try {
            setStatus(temp[0]);
            noUse = Util.convertStrToInteger(temp[1]);
            targetHeight = temp[2];
            ppm = temp[3];
            horzDist = temp[4];
            // Angles are converted with angleUnit when the line is parsed and are stored as
            // display text.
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

    public String getHorzDist() {
        return horzDist;
    }

    public void setHorzDist(String horzDist) {
        this.horzDist = horzDist;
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
