package com.quadaro.smartmagnetts.utility.TSCommand.iXCommand;

import com.quadaro.smartmagnetts.utility.TSCommand.CommonStatus;

/**
 * A single-character command with no payload. The shown code only builds and detects it.
 */
public class CMD_12H_MeasureStop extends CommonStatus {
    public static final String DATA_ID_CODE = "\u0012";
    public static final String CODE_PREFIX = "";


    public CMD_12H_MeasureStop() {

    }

    /**
     * The match is true if the control character appears anywhere in the text, not just at the
     * start.
     */
    public static boolean checkInput(String command) {
        if(command != null && !"".equals(command) && command.contains(DATA_ID_CODE)) {
            return true;
        } else {
            return false;
        }
    }

    public static String getInputCommand() {
        String command = "";
        command += DATA_ID_CODE;

        return command;
    }
}
