/*
 * Holds a distance as text and a horizontal angle as a degree string. Both are parsed from an
 * output line tagged "Db " and written back by getInputCommand as "/Db " followed by the distance,
 * a comma and the raw angle. The angle is converted to degrees with the unit configured in
 * TSConfigBase on parse and back to raw form on build. The distance passes through unchanged both
 * ways.
 */
package com.quadaro.smartmagnetts.utility.TSCommand.iXCommand;

import com.quadaro.smartmagnetts.utility.Config.TSConfigBase;
import com.quadaro.smartmagnetts.utility.TSDispFormat;

public class Db_DistAndHorzAngle {
    public static final String DATA_ID_CODE                  = "Db";
    public static final String CODE_PREFIX              = "";
    private static final int DATA_NUM               = 2;

    /**
     * These defaults let getInputCommand produce a complete command before any parse.
     */
    private String dist                    = "64.960";
    private String horzAngle                    = TSDispFormat.convertAngleRawToDegree("0.0000", 0);

    public Db_DistAndHorzAngle() {

    }

    public void setData(String rawData) {
        if(rawData != null && !"".equals(rawData) && rawData.contains("Db ")) {
            rawData = rawData.substring(rawData.indexOf("Db ") + 3);
            rawData = rawData.replace("\r", "");
            rawData = rawData.replace("\n", "");

            // "Db 12.5,90.0000" gives two fields and is stored; a line with an extra comma leaves
            // both fields unchanged.
            String[] data = rawData.split(",", -1);
            if(data.length != DATA_NUM)
                return;

            try {
                this.dist = data[0];
                // The angle unit is read at parse time. getInputCommand converts back with
                // convertAngleDegreeToRaw, which takes no unit argument.
                this.horzAngle = TSDispFormat.convertAngleRawToDegree(data[1], TSConfigBase.getAngleUnit());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getInputCommand() {
        String command = "";
        command += "/" + DATA_ID_CODE + " ";

        command += dist + ",";
        command += TSDispFormat.convertAngleDegreeToRaw(horzAngle);

        return command;
    }

    public static boolean checkOutput(String command) {
        if(command != null && !"".equals(command) && command.contains("Db ")) {
            return true;
        } else {
            return false;
        }
    }

    public String getDist() {
        return dist;
    }

    public void setDist(String dist) {
        this.dist = dist;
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
