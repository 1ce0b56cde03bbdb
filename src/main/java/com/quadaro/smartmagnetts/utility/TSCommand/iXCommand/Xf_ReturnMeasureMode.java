package com.quadaro.smartmagnetts.utility.TSCommand.iXCommand;

/**
 * The only command here whose getInputCommand is static, so callers need no instance.
 */
public class Xf_ReturnMeasureMode {
    /**
     * local ID 설정
     */
    public static final String CODE_PREFIX = "";

    /**
     * 데이터셋 ID 설정
     */
    public static final String DATA_ID_CODE = "Xf";

    /**
     * 전송 할 Command  생성
     */
    public static String getInputCommand() {
        // Build the command to send through the communication port.
        return DATA_ID_CODE;
    }
}
