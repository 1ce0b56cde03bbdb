/*
 * Builds a command like the DHA one, with a direction sign before each angle: "*DHI" + sign +
 * horizontal raw + "VI" + sign + vertical raw. Each angle is converted from its degree string by
 * TSDispFormat at build time. checkInput finds "*DHI" anywhere in a string.
 */
package com.quadaro.smartmagnetts.utility.TSCommand.iXCommand;

import com.quadaro.smartmagnetts.utility.TSDispFormat;

public class DHI_TurnToAngle_X {
    public static final String DATA_ID_CODE = "DHI";
    public static final String CODE_PREFIX  = "*";

    /**
     * Direction codes for haDir and vaDir. Only TURN_CW is tested, so any other value, not just
     * TURN_CCW, produces a minus sign.
     */
    public static final int TURN_CW         = 0;
    public static final int TURN_CCW        = 1;

    private String horzAngle                = TSDispFormat.convertAngleRawToDegree("0.0000", 0);
    private int haDir                       = 0;
    private String vertAngle                = TSDispFormat.convertAngleRawToDegree("89.5959", 0);
    private int vaDir                       = 0;

    public DHI_TurnToAngle_X() {
    }

    public String getInputCommand() {
        String command = "";
        command += CODE_PREFIX + DATA_ID_CODE;
        // Example: haDir TURN_CW and vaDir TURN_CCW give "*DHI+", then the horizontal raw digits,
        // then "VI-" and the vertical raw digits.
        command = (haDir == TURN_CW) ? (command + "+") : (command + "-");
        command += TSDispFormat.convertAngleDegreeToRawNoDot(horzAngle);

        command += "VI";
        command = (vaDir == TURN_CW) ? (command + "+") : (command + "-");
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

    public int getHaDir() {
        return haDir;
    }

    public void setHaDir(int haDir) {
        this.haDir = haDir;
    }

    public String getVertAngle() {
        return vertAngle;
    }

    public void setVertAngle(String vertAngle) {
        this.vertAngle = vertAngle;
    }

    public int getVaDir() {
        return vaDir;
    }

    public void setVaDir(int vaDir) {
        this.vaDir = vaDir;
    }

}
