/*
 * Builds a command from a horizontal angle and a vertical angle, both held as degree strings.
 * TSDispFormat converts each to raw form without a dot only when getInputCommand runs. The result
 * has the shape "*DHA" + horizontal raw + "VA" + vertical raw. checkInput recognizes such a string
 * by finding "*DHA" anywhere in it.
 */
package com.quadaro.smartmagnetts.utility.TSCommand.iXCommand;

import com.quadaro.smartmagnetts.utility.TSDispFormat;

public class DHA_TurnToAngle {
    public static final String DATA_ID_CODE     = "DHA";
    public static final String CODE_PREFIX      = "*";

    /**
     * Defaults come from fixed raw strings, so a complete command can be built before any setter
     * is called.
     */
    private String horzAngle                    = TSDispFormat.convertAngleRawToDegree("0.0000", 0);
    private String vertAngle                    = TSDispFormat.convertAngleRawToDegree("89.5959", 0);

    public DHA_TurnToAngle() {
    }

    public String getInputCommand() {
        String command = "";
        command += CODE_PREFIX + DATA_ID_CODE;
        command += TSDispFormat.convertAngleDegreeToRawNoDot(horzAngle);

        command += "VA";
        command += TSDispFormat.convertAngleDegreeToRawNoDot(vertAngle);

        return command;
    }

    public static boolean checkInput(String command) {
        if(command != null && !"".equals(command) && command.contains(CODE_PREFIX + DATA_ID_CODE)) {
            return true;
        } else {
            return false;
        }
    }

    public String getHorzAngle() {
        return horzAngle;
    }

    public void setHorzAngle(String horzAngle) {
        this.horzAngle = horzAngle;
    }

    public String getVertAngle() {
        return vertAngle;
    }

    public void setVertAngle(String vertAngle) {
        this.vertAngle = vertAngle;
    }

}
