/*
 * Detects and builds the "*ST0" data-output-stop tag: checkOutput requires a space after the tag,
 * checkInput needs only the tag itself, and getOutputCommand returns "*ST0".
 */
package com.quadaro.smartmagnetts.utility.TSCommand.iXCommand;

import com.quadaro.smartmagnetts.utility.TSCommand.CommonStatus;

/**
 * 데이터출력정지
 */
public class ST0_DataOutputStop extends CommonStatus {
    public static final String CODE_PREFIX = "*";
    public static final String DATA_ID_CODE = "ST0";
    private static final int DATA_NUM = 5;

    public static boolean checkOutput(String data) {
        return (data!=null)&&(!"".equals(data))&&(data.contains(CODE_PREFIX+DATA_ID_CODE+" "));
    }

    public static boolean checkInput(String data) {
        // Because this needs only "*ST0", any line that satisfies checkOutput also satisfies this
        // check.
        return (data!=null)&&(!"".equals(data))&&(data.contains(CODE_PREFIX+DATA_ID_CODE));
    }

    public static String getOutputCommand(){
        String command = CODE_PREFIX + DATA_ID_CODE;
        return command;
    }
}
