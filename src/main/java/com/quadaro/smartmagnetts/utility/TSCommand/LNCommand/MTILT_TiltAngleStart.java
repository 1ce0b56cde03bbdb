/*
 * Holds the latest X and Y tilt and the temperature from a five-field MTILT frame, and builds the
 * request carrying the output rate. checkOutput decides whether incoming text is such a frame, and
 * setData converts and stores it. getOutputCommand sends whatever outputRare holds.
 */
package com.quadaro.smartmagnetts.utility.TSCommand.LNCommand;

import com.quadaro.smartmagnetts.utility.TSCommand.CommonStatus;
import com.quadaro.smartmagnetts.utility.TSCommand.ErrorCode;
import com.quadaro.smartmagnetts.utility.TSDispFormat;

public class MTILT_TiltAngleStart extends CommonStatus {

    public static final String CODE_PREFIX = "@";
    public static final String DATA_DIV = ",";
    public static final String DATA_ID_CODE = "MTILT";
    /**
     * Five fields after a limit -1 split: the tag, X tilt, Y tilt, temperature, and a last field
     * that setData does not read.
     */
    private static final int DATA_NUM = 5;

    public static final int OUTPUT_RARE_50MS = 0;
    public static final int OUTPUT_RARE_100MS = 1;
    public static final int OUTPUT_RARE_200MS = 2;

    /**
     * The default rate code is 1. Any integer set through setOutputRare is sent unchecked.
     */
    private int outputRare = OUTPUT_RARE_100MS;            // 출력 주기(0:50ms, 1:100ms, 2:200ms)
    private String xTiltAngle = TSDispFormat.convertAngleRawToDegree("0.0000", 0);           // X축 기울기 값
    private String yTiltAngle = TSDispFormat.convertAngleRawToDegree("0.0000", 0);           // Y축 기울기 값
    private String temperature = "0";        // 내부 온도(℃)

    public void setData(String data) {
        if (data == null || "".equals(data)) {
            return;
        }
        // CR and LF are removed and the text is trimmed before splitting, so a line ending does
        // not stick to a stored field. checkOutput splits the raw text, which gives the same count
        // because only commas divide fields.
        String[] dataArr = data.replace("\r", "").replace("\n", "").trim().split(DATA_DIV, -1);
        if (dataArr.length != DATA_NUM) {
            return;
        }

        try {
            // A value flagged by ErrorCode.checkOutOfRange is kept as raw text, and any other
            // value goes through the display converter with 0 as the second argument. If a
            // conversion throws, the fields assigned earlier keep their new values and the
            // exception is only printed.
            this.xTiltAngle = ErrorCode.checkOutOfRange(dataArr[1]) ? dataArr[1] : TSDispFormat.convertAngleRawToDegree(dataArr[1], 0);
            this.yTiltAngle = ErrorCode.checkOutOfRange(dataArr[2]) ? dataArr[2] : TSDispFormat.convertAngleRawToDegree(dataArr[2], 0);
            this.temperature = dataArr[3];
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getOutputCommand() {
        StringBuilder command = new StringBuilder();
        command.append(CODE_PREFIX);
        command.append(DATA_ID_CODE);
        command.append(DATA_DIV);
        command.append(outputRare);
        command.append(DATA_DIV);
        return command.toString();
    }

    public static boolean checkOutput(String data) {
        if (data == null || "".equals(data)) {
            return false;
        }
        if (!data.contains(CODE_PREFIX + DATA_ID_CODE)) {
            return false;
        }
        String[] dataArr = data.split(DATA_DIV, -1);
        if (dataArr.length != DATA_NUM) {
            return false;
        }
        // Fields 1 to 3 must all parse as doubles. On the first failure the frame is still
        // accepted when field 1 or 2 passes the out-of-range check.
        try {
            // 값이 숫자가 아니면 범위 초과 오류 코드인지 확인
            Double.parseDouble(dataArr[1]);
            Double.parseDouble(dataArr[2]);
            Double.parseDouble(dataArr[3]);
            return true;
        } catch (Exception ex) {
            // This also accepts a non-numeric temperature, as long as one tilt field is an
            // out-of-range code.
            if (ErrorCode.checkOutOfRange(dataArr[1]) || ErrorCode.checkOutOfRange(dataArr[2])) {
                return true;
            }
            return false;
        }
    }

    public static boolean checkInput(String returnData) {
        if (returnData == null || "".equals(returnData)) {
            return false;
        }
        if (!returnData.contains(CODE_PREFIX + DATA_ID_CODE)) {
            return false;
        }
        String[] dataArr = returnData.split(DATA_DIV, -1);
        if (dataArr.length == DATA_NUM) {
            return false;
        }
        return true;
    }


    public int getOutputRare() {
        return outputRare;
    }

    public void setOutputRare(int outputRare) {
        this.outputRare = outputRare;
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

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

}
