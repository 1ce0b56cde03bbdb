package com.quadaro.smartmagnetts.utility.TSCommand.iXCommand;

import com.quadaro.smartmagnetts.utility.Config.TSConfigBase;
import com.quadaro.smartmagnetts.utility.TSCommand.CommonStatus;
import com.quadaro.smartmagnetts.utility.TSDispFormat;

public class CMD_14H_SlopeDistanceAndAngleData extends CommonStatus {
    public static final String DATA_ID_CODE = "\u0014";
    public static final String CODE_PREFIX = "";
    private static final int DATA_NUM = 3;

    private String slopeDist                = "";
    private String vertAngle                = TSDispFormat.convertAngleRawToDegree("89.5959", 0);
    private String horzAngle                = TSDispFormat.convertAngleRawToDegree("0.0000", 0);

    public CMD_14H_SlopeDistanceAndAngleData() {

    }

    public void setData(String rawData) {
        if(rawData != null && !"".equals(rawData) && rawData.contains(DATA_ID_CODE + " ")) {
            // The +2 skips the code character and its space, and any text before the code is
            // discarded. CR and LF are removed but no trim is done, so a trailing space adds an
            // empty token and the line fails the count check.
            rawData = rawData.substring(rawData.indexOf(DATA_ID_CODE + " ") + 2);
            rawData = rawData.replace("\r", "");
            rawData = rawData.replace("\n", "");

            String[] data = rawData.split(" ", -1);
            if(data.length != DATA_NUM)
                return;

            try {
                this.slopeDist = TSDispFormat.convertDistRawToMeter(data[0], TSConfigBase.getDistUnit());
                this.vertAngle = TSDispFormat.convertAngleRawToDegree(data[1], TSConfigBase.getAngleUnit(), false);
                this.horzAngle = TSDispFormat.convertAngleRawToDegree(data[2], TSConfigBase.getAngleUnit(), false);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public static boolean checkOutput(String command) {
        if(command != null && !"".equals(command)) {
            // Without the prefix the whole string is split, so a bare "12.345 90.0000 180.0000" is
            // accepted here even though setData would not read it.
            if(command.contains(DATA_ID_CODE + " "))
                command = command.substring(command.indexOf(DATA_ID_CODE + " ") + 2);
            String[] angleData = command.split(" ", -1);
            if(angleData.length == DATA_NUM) {
                try {
                    Double.parseDouble(angleData[0]);
                    Double.parseDouble(angleData[1]);
                    Double.parseDouble(angleData[2]);
                    return true;
                } catch (Exception e) {
                    // There is no out-of-range fallback here: any non-numeric token rejects the
                    // line.
                    return false;
                }
            }
        }
        return false;
    }

    public static boolean checkInput(String command) {
        if(command != null && !"".equals(command) && command.contains(DATA_ID_CODE)) {
            return true;
        } else {
            return false;
        }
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

    public static String getOutputCommand() {
        String command = "";
        command += DATA_ID_CODE;

        return command;
    }
}
