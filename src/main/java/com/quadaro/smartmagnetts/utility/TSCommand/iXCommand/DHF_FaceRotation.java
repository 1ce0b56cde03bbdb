/*
 * Produces the fixed parameterless command "*DHF", the same string on every call since the class
 * holds no state. checkInput accepts any string that contains that text.
 */
package com.quadaro.smartmagnetts.utility.TSCommand.iXCommand;

public class DHF_FaceRotation {
    public static final String DATA_ID_CODE     = "DHF";
    public static final String CODE_PREFIX      = "*";

    public DHF_FaceRotation() {
    }

    public String getInputCommand() {
        String command = "";

        command += CODE_PREFIX + DATA_ID_CODE;

        return command;
    }

    public static boolean checkInput(String command) {
        if(command != null && !"".equals(command) && command.contains(CODE_PREFIX + DATA_ID_CODE)) {
            return true;
        } else {
            return false;
        }
    }
}
