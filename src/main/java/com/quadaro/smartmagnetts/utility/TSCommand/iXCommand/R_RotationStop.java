/*
 * Builds and detects the bare "*R" rotation-stop tag. checkInput is a substring test, so longer
 * text containing "*R" also matches.
 */
package com.quadaro.smartmagnetts.utility.TSCommand.iXCommand;

public class R_RotationStop {
    public static final String CODE_PREFIX = "*";
    public static final String DATA_ID_CODE = "R";

    public static boolean checkInput(String data) {
        return (data!=null)&&(!"".equals(data))&&(data.contains(CODE_PREFIX+DATA_ID_CODE));
    }

    public String getInputCommand() {
        String inputCommand = CODE_PREFIX + DATA_ID_CODE;
        return inputCommand;
    }
}
