package com.quadaro.smartmagnetts.utility.TSCommand.iXCommand;

/**
 * Sends only the two-letter command ID. CODE_PREFIX is empty, so the command string is just
 * DATA_ID_CODE.
 */
public class Xl_SetHAL {
    /**
     * Command Prefix
     */
    public static final String CODE_PREFIX = "";

    /**
     * Command ID
     */
    public static final String DATA_ID_CODE = "Xl";

    /**
     * 전송 할 Command  생성
     */
    public String getInputCommand() {
        // Build the command to send through the communication port.
        return DATA_ID_CODE;
    }
}
