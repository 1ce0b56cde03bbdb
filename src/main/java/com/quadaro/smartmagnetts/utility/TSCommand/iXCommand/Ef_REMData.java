/*
 * Parses the five-token Ef record from the TS. Tokens 0 and 1 go to the inherited setStatus and
 * noUse, and ppm and the REM value are kept as the received text. The single vertical angle is
 * converted by TSDispFormat with angleUnit. checkOutput screens incoming lines for this record.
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
public class Ef_REMData extends CommonStatus{

    public static final String DATA_ID_CODE             = "Ef";
    private static final int DATA_NUM                   = 5;
    public static final String CODE_PREFIX              = "";

    private String ppm                                  = "4";
    private String vertAngle                            = TSDispFormat.convertAngleRawToDegree("89.5959", 0);
    private String remData                              = "0.0000";

    public Ef_REMData() {

    }

    /**
     * Returns without changing anything on null, on empty input, when "Ef " is absent, or when the
     * count is not five. The +3 skips the code and its space.
     */
    public void setData(String data) {

        if (data == null || "".equals(data) || !data.contains(DATA_ID_CODE + " ")) return;

        data = data.substring(data.indexOf(DATA_ID_CODE + " ") + 3);
        data = data.replace("\r", "");
        data = data.replace("\n", "");

        String [] temp = data.split(",", -1);

        if (temp.length != DATA_NUM) return;

        // Token 4 is the last one. A throw during conversion leaves the earlier fields updated,
        // and the exception is only printed.
        try {
            setStatus(temp[0]);
            noUse = Util.convertStrToInteger(temp[1]);
            ppm = temp[2];
            // This is converted with angleUnit as it stands now, unlike the default, which uses
            // unit 0.
            vertAngle = TSDispFormat.convertAngleRawToDegree(temp[3], angleUnit);
            remData = temp[4];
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

    public String getRemData() {
        return remData;
    }

    public void setRemData(String remData) {
        this.remData = remData;
    }
}
