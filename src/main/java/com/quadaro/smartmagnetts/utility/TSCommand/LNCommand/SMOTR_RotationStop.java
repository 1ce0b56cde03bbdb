/*
 * Builds the fixed request "@SMOTR," and recognizes its echo by the tag alone.
 */
package com.quadaro.smartmagnetts.utility.TSCommand.LNCommand;

public class SMOTR_RotationStop {

    public static final String CODE_PREFIX = "@";
    public static final String DATA_DIV = ",";
    public static final String DATA_ID_CODE = "SMOTR";

    public static boolean checkInput(String writtenData) {
        if (writtenData == null || "".equals(writtenData)) {
            return false;
        }
        if (!writtenData.contains(CODE_PREFIX + DATA_ID_CODE)) {
            return false;
        }
        return true;
    }

    public String getInputCommand() {
        StringBuilder command = new StringBuilder();
        command.append(CODE_PREFIX);
        command.append(DATA_ID_CODE);
        command.append(DATA_DIV);
        return command.toString();
    }
}
