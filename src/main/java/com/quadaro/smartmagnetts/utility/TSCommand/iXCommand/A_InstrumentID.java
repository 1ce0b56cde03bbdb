/*
 * Builds the "/A" command string and parses a matching "A " output line into four comma-separated
 * text fields: instrument name, serial number and two version strings. A caller can test a line
 * with checkOutput before passing it to setData. setData leaves every field unchanged when the
 * line lacks "A " or has the wrong field count, so a rejected line never leaves the object partly
 * filled.
 */
package com.quadaro.smartmagnetts.utility.TSCommand.iXCommand;

public class A_InstrumentID {
    public static final String DATA_ID_CODE     = "A";
    public static final String CODE_PREFIX      = "";
    private static final int DATA_NUM           = 4;

    private String instrumentName               = "";
    private String serialNumber                 = "";
    private String romVersion                   = "";
    private String edmVersion                   = "";

    public A_InstrumentID() {

    }

    public void setData(String rawData) {
        // Only the text after the first "A " is used, so anything before it on the line is
        // dropped. CR and LF are removed so they do not end up inside the last field.
        if(rawData != null && !"".equals(rawData) && rawData.contains("A ")) {
            rawData = rawData.substring(rawData.indexOf("A ") + 2);
            rawData = rawData.replace("\r", "");
            rawData = rawData.replace("\n", "");

            // Limit -1 keeps trailing empty fields. "N,S,R," splits into four items, the last one
            // empty, and passes the count check, while "N,S,R" gives three items and is rejected.
            String[] data = rawData.split(",", -1);
            if(data.length != DATA_NUM)
                return;

            try {
                this.instrumentName = data[0];
                this.serialNumber = data[1];
                this.romVersion = data[2];
                this.edmVersion = data[3];
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public String getInputCommand() {
        String command = "";
        command += "/" + DATA_ID_CODE;

        return command;
    }

    public static boolean checkOutput(String command) {
        if(command != null && !"".equals(command) && command.contains("A ")) {
            return true;
        } else {
            return false;
        }
    }

    public String getInstrumentName() {
        return instrumentName;
    }

    public void setInstrumentName(String instrumentName) {
        this.instrumentName = instrumentName;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getRomVersion() {
        return romVersion;
    }

    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }

    public String getEdmVersion() {
        return edmVersion;
    }

    public void setEdmVersion(String edmVersion) {
        this.edmVersion = edmVersion;
    }

    public static String getOutputCommand() {
        String command = "";
        command += DATA_ID_CODE;

        return command;
    }
}
