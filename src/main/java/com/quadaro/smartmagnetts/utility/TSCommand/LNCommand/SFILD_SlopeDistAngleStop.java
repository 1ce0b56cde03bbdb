/*
 * Builds the fixed parameterless SFILD request and recognizes text of the same shape.
 */
package com.quadaro.smartmagnetts.utility.TSCommand.LNCommand;

import com.quadaro.smartmagnetts.utility.TSCommand.CommonStatus;

public class SFILD_SlopeDistAngleStop extends CommonStatus{

    public static final String CODE_PREFIX = "@";
    public static final String DATA_DIV = ",";
    public static final String DATA_ID_CODE = "SFILD";


    public static boolean checkInput(String writtenData) {
        if (writtenData == null || "".equals(writtenData)) {
            return false;
        }
        if (!writtenData.contains(CODE_PREFIX + DATA_ID_CODE)) {
            return false;
        }

        // Exactly two fields are required. That is the shape of "@SFILD," from getInputCommand:
        // the tag, then an empty field after the trailing divider.
        String[] dataArr = writtenData.split(DATA_DIV, -1);
        if (dataArr.length == 2) {
            return true;
        }

        return false;
    }

    public static String getInputCommand() {
        StringBuilder command = new StringBuilder();
        command.append(CODE_PREFIX);
        command.append(DATA_ID_CODE);
        command.append(DATA_DIV);
        return command.toString();
    }

}
