/*
 * Holds the reflector type as an int code. setData reads the single value after "C " in an output
 * line, and getInputCommand writes it back as "/C " followed by the code. The field starts at
 * REFLECTOR_PRISM and keeps its last value whenever a line is rejected.
 */
package com.quadaro.smartmagnetts.utility.TSCommand.iXCommand;

import com.quadaro.fisdrone.utility.Util;

public class C_Reflector {
    public static final String DATA_ID_CODE     = "C";
    public static final String CODE_PREFIX      = "";
    private static final int DATA_NUM           = 1;

    /**
     * Codes held in reflector. setReflector accepts any int and does not check it against these
     * three.
     */
    public static final int REFLECTOR_PRISM         = 0;
    public static final int REFLECTOR_SHEET         = 1;
    public static final int REFLECTOR_REFLECTORLESS = 2;

    private int reflector                       = REFLECTOR_PRISM;

    public C_Reflector() {
    }

    public void setData(String rawData) {
        if(rawData != null && !"".equals(rawData) && rawData.contains("C ")) {
            rawData = rawData.substring(rawData.indexOf("C ") + 2);
            rawData = rawData.replace("\r", "");
            rawData = rawData.replace("\n", "");

            // Only one field is expected, so any comma rejects the line: "C 1" gives ["1"] and is
            // accepted, while "C 1," gives two items and is ignored.
            String[] data = rawData.split(",", -1);
            if(data.length != DATA_NUM)
                return;

            try {
                this.reflector = Util.convertStrToInteger(data[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getInputCommand() {
        String command = "";
        command += "/" + DATA_ID_CODE + " ";
        // The int is appended as decimal text; REFLECTOR_SHEET, for example, gives "/C 1".
        command += reflector;

        return command;
    }

    public static boolean checkOutput(String command) {
        if(command != null && !"".equals(command) && command.contains("C ")) {
            return true;
        } else {
            return false;
        }
    }

    public int getReflector() {
        return reflector;
    }

    public void setReflector(int reflector) {
        this.reflector = reflector;
    }

    public static String getOutputCommand() {
        String command = "";
        command += DATA_ID_CODE;

        return command;
    }
}
