package com.quadaro.smartmagnetts.utility.TSCommand.iXCommand;

/**
 * Sends only the two-letter dataset ID. CODE_PREFIX is empty, so the command string is just
 * DATA_ID_CODE.
 */
public class Xd_SetRapidContinuous {

    /**
     * local ID 설정
     */
    public static final String CODE_PREFIX = "";

    /**
     * 데이터셋 ID 설정
     */
    public static final String DATA_ID_CODE = "Xd";

    /**
     * 전송 할 Command  생성
     */
    public String getInputCommand() {
        // Build the command to send through the communication port.
        return DATA_ID_CODE;
    }

}
