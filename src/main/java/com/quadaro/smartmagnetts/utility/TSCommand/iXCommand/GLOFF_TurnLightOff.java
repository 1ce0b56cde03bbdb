/*
 * Builds and recognises the "*GLOFF" command sent from the external device to the TS. checkInput
 * matches it anywhere in a string that is not null or empty.
 */
package com.quadaro.smartmagnetts.utility.TSCommand.iXCommand;

/**
 * Input/Out 용어를 준수한다.
 * Input  : 외부장치 --> TS
 * Output : TS --> 외부 장치
 */
public class GLOFF_TurnLightOff {

    public static final String DATA_ID_CODE             = "GLOFF";
    public static final String CODE_PREFIX              = "*";

    public GLOFF_TurnLightOff() {

    }

    /**
     * Always returns "*GLOFF", and the class has no state.
     */
    public String getInputCommand() {
        String cmd = CODE_PREFIX + DATA_ID_CODE;
        return cmd;
    }

    public static boolean checkInput(String data) {
        return (data != null
                && !"".equals(data)
                && data.contains(CODE_PREFIX + DATA_ID_CODE));
    }
}
