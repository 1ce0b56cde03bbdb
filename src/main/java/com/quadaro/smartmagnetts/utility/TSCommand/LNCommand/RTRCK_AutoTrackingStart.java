/*
 * Builds the RTRCK request from searchType, and tells the echo of that request from a reply by the
 * third comma field. The search type is a public field that callers set directly before
 * getInputCommand.
 */
package com.quadaro.smartmagnetts.utility.TSCommand.LNCommand;

import com.quadaro.smartmagnetts.utility.TSCommand.ErrorCode;

public class RTRCK_AutoTrackingStart {

    public static final String CODE_PREFIX = "@";
    public static final String DATA_DIV = ",";
    public static final String DATA_ID_CODE = "RTRCK";

    public static final int SEARCH_GLOBAL = 0;
    public static final int SEARCH_VERTICAL = 1;

    public int searchType = SEARCH_GLOBAL;

    public String getInputCommand() {
        StringBuilder command = new StringBuilder();
        command.append(CODE_PREFIX);
        command.append(DATA_ID_CODE);
        command.append(DATA_DIV);
        command.append(searchType);
        command.append(DATA_DIV);
        return command.toString();
    }

    /**
     * A reply needs exactly three fields with a non-empty third field. Failing that, it needs at
     * least three fields with a third field that ErrorCode.checkBusy accepts.
     */
    public static boolean checkOutput(String returnData) {
        if (returnData == null || "".equals(returnData)) {
            return false;
        }
        if (!returnData.contains(CODE_PREFIX + DATA_ID_CODE)) {
            return false;
        }
        String[] dataArr = returnData.split(DATA_DIV, -1);
        if (dataArr.length == 3 && !"".equalsIgnoreCase(dataArr[2])) {
            return true;
        }
        if (dataArr.length >= 3 && ErrorCode.checkBusy(dataArr[2])) {
            return true;
        }
        return false;
    }

    /**
     * Matches the echo shape: exactly three fields with an empty third, as getInputCommand
     * produces. So checkInput and the first branch of checkOutput never pass the same text.
     */
    public static boolean checkInput(String writtenData) {
        if (writtenData == null || "".equals(writtenData)) {
            return false;
        }
        if (!writtenData.contains(CODE_PREFIX + DATA_ID_CODE)) {
            return false;
        }
        String[] dataArr = writtenData.split(DATA_DIV, -1);
        if (dataArr.length == 3 && "".equalsIgnoreCase(dataArr[2])) {
            return true;
        }
        return false;
    }

    public static String getOutputCommand() {
        StringBuilder command = new StringBuilder();
        command.append(CODE_PREFIX);
        command.append(DATA_ID_CODE);
        command.append(DATA_DIV);
        return command.toString();
    }
}
