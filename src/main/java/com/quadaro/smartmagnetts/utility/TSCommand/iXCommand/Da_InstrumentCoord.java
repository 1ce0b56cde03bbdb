/*
 * Holds three coordinate values as text, parsed from an output line tagged "Da " and written back
 * by getInputCommand as "/Da " followed by the three values joined with commas. Values are stored
 * as received, with no numeric conversion, so getInputCommand reproduces exactly what setData
 * stored.
 */
package com.quadaro.smartmagnetts.utility.TSCommand.iXCommand;

public class Da_InstrumentCoord {
    public static final String DATA_ID_CODE                  = "Da";
    public static final String CODE_PREFIX              = "";
    private static final int DATA_NUM               = 3;

    /**
     * The "0.0" defaults stay in place until setData accepts a line or a setter runs.
     */
    private String coordNE                    = "0.0";
    private String coordEN                    = "0.0";
    private String coordZ                     = "0.0";

    public Da_InstrumentCoord() {
    }

    public void setData(String rawData) {
        if(rawData != null && !"".equals(rawData) && rawData.contains("Da ")) {
            // The +3 skips the two-letter tag and its space, so only the text after the first "Da
            // " is split.
            rawData = rawData.substring(rawData.indexOf("Da ") + 3);
            rawData = rawData.replace("\r", "");
            rawData = rawData.replace("\n", "");

            // Exactly two commas are required: "Da 1.0,2.0,3.0" is stored, while "Da 1.0,2.0"
            // leaves all three fields unchanged.
            String[] data = rawData.split(",", -1);
            if(data.length != DATA_NUM)
                return;

            try {
                this.coordNE = data[0];
                this.coordEN = data[1];
                this.coordZ = data[2];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getInputCommand() {
        String command = "";
        command += "/" + DATA_ID_CODE + " ";

        // The order here matches setData's index order, so a parsed line written back keeps the
        // same three values in the same positions.
        command += coordNE + ",";
        command += coordEN + ",";
        command += coordZ;

        return command;
    }

    public static boolean checkOutput(String command) {
        if(command != null && !"".equals(command) && command.contains("Da ")) {
            return true;
        } else {
            return false;
        }
    }

    public String getCoordNE() {
        return coordNE;
    }

    public void setCoordNE(String coordNE) {
        this.coordNE = coordNE;
    }

    public String getCoordEN() {
        return coordEN;
    }

    public void setCoordEN(String coordEN) {
        this.coordEN = coordEN;
    }

    public String getCoordZ() {
        return coordZ;
    }

    public void setCoordZ(String coordZ) {
        this.coordZ = coordZ;
    }

    public static String getOutputCommand() {
        String command = "";
        command += DATA_ID_CODE;

        return command;
    }
}
