package com.quadaro.smartmagnetts.utility.TSCommand.iXCommand;

import com.quadaro.smartmagnetts.utility.Config.TSConfigBase;
import com.quadaro.smartmagnetts.utility.TSCommand.CommonStatus;
import com.quadaro.smartmagnetts.utility.TSCommand.ErrorCode;
import com.quadaro.smartmagnetts.utility.TSDispFormat;

public class CMD_13H_AngleData extends CommonStatus {
    public static final String DATA_ID_CODE = "\u0013";
    public static final String CODE_PREFIX = "";
    private static final int DATA_NUM = 3;

    private String slopeDist                = "";
    /**
     * Computed once per instance by TSDispFormat with unit 0, independent of the unit configured
     * in TSConfigBase.
     */
    private String vertAngle                = TSDispFormat.convertAngleRawToDegree("89.5959", 0);
    private String horzAngle                = TSDispFormat.convertAngleRawToDegree("0.0000", 0);

    public CMD_13H_AngleData() {

    }

    public void setData(String rawData) {
        if(rawData != null && !"".equals(rawData)) {
            rawData = rawData.replace("\r", "");
            rawData = rawData.replace("\n", "");
            // trim removes outer spaces, so " 12.345 90.0000 180.0000 " still splits into exactly
            // three tokens. The values must be separated by single spaces, because two spaces in a
            // row produce an empty token and the count check then fails.
            rawData = rawData.trim();

            String[] data = rawData.split(" ", -1);
            if(data.length != DATA_NUM)
                return;

            try {
                // The unit settings are read at this point, so a change in TSConfigBase affects
                // only lines parsed afterwards. A rejected line keeps the earlier values.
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
            command = command.replace("\r", "");
            command = command.replace("\n", "");
            command = command.trim();

            String[] angleData = command.split(" ", -1);
            if(angleData.length == DATA_NUM) {
                try {
                    // These calls only validate the tokens; the parsed numbers are discarded.
                    Double.parseDouble(angleData[0]);
                    Double.parseDouble(angleData[1]);
                    Double.parseDouble(angleData[2]);
                    return true;
                } catch (Exception e) {
                    // A line whose tokens do not all parse is still accepted when
                    // ErrorCode.checkOutOfRange accepts the second or third token, so an
                    // out-of-range angle marker counts as this output.
                    if(ErrorCode.checkOutOfRange(angleData[1]) || ErrorCode.checkOutOfRange(angleData[2]))
                        return true;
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
