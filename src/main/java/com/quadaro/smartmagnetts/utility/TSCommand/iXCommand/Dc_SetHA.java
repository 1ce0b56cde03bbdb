/*
 * Builds a command from a single angle: "/Dc " followed by the stored degree string converted to
 * raw form by TSDispFormat. checkInput matches the outgoing "/Dc" text, checkOutput matches a "Dc
 * " output line, and getOutputCommand returns the bare tag.
 */
package com.quadaro.smartmagnetts.utility.TSCommand.iXCommand;

import com.quadaro.smartmagnetts.utility.TSDispFormat;

public class Dc_SetHA {
    public static final String DATA_ID_CODE     = "Dc";
    public static final String CODE_PREFIX      = "";
    private static final int DATA_NUM           = 1;

    private String ha                        = TSDispFormat.convertAngleRawToDegree("0.0000", 0);

    public Dc_SetHA() {
    }

    public String getInputCommand() {
        String command = "";
        command += "/" + DATA_ID_CODE + " ";

        command += TSDispFormat.convertAngleDegreeToRaw(ha);

        return command;
    }

    public static boolean checkOutput(String command) {
        if(command != null && !"".equals(command) && command.contains("Dc ")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean checkInput(String command) {
        // A built command such as "/Dc <raw>" passes both this test and checkOutput, because it
        // also contains "Dc ".
        if(command != null && !"".equals(command) && command.contains("/Dc")) {
            return true;
        } else {
            return false;
        }
    }

    public String getHa() {
        return ha;
    }

    public void setHa(String ha) {
        this.ha = ha;
    }

    public static String getOutputCommand() {
        String command = "";
        command += DATA_ID_CODE;

        return command;
    }
}
