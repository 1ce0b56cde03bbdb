/*
 * Sends and detects the bare "*Q" measure-stop tag. Both methods are static, and checkInput
 * matches any text containing "*Q".
 */
package com.quadaro.smartmagnetts.utility.TSCommand.iXCommand;

public class Q_MeasureStop {
    public static final String CODE_PREFIX = "*";
    public static final String DATA_ID_CODE = "Q";

    public static boolean checkInput(String data) {
        return (data!=null)&&(!"".equals(data))&&(data.contains(CODE_PREFIX+DATA_ID_CODE));
    }

    public static String getInputCommand(){
        String command = CODE_PREFIX + DATA_ID_CODE;
        return command;
    }
}
