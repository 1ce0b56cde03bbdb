/*
 * Detects and builds the bare "*TBON" tracking-start tag. checkInput matches any text containing
 * it, and getOutputCommand returns it with no parameters.
 */
package com.quadaro.smartmagnetts.utility.TSCommand.iXCommand;

public class TBON_AutoTrackingStart {
    public static final String CODE_PREFIX = "*";
    public static final String DATA_ID_CODE = "TBON";

    public static boolean checkInput(String data) {
        return (data!=null)&&(!"".equals(data))&&(data.contains(CODE_PREFIX+DATA_ID_CODE));
    }

    public static String getOutputCommand(){
        String command = CODE_PREFIX + DATA_ID_CODE;
        return command;
    }
}
