/*
 * Builds the "Xa" command, which has an empty prefix and no parameters, so getInputCommand returns
 * just "Xa".
 */
package com.quadaro.smartmagnetts.utility.TSCommand.iXCommand;

public class Xa_SetFineSingle {
    public static final String CODE_PREFIX = "";
    public static final String DATA_ID_CODE = "Xa";

    public String getInputCommand() {
        String inputCommand = CODE_PREFIX + DATA_ID_CODE;
        return inputCommand;
    }
}
