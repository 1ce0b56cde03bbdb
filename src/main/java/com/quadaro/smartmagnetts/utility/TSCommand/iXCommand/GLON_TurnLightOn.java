/*
 * Builds and recognises the "*GLON" command sent to the TS. checkInput matches it anywhere in a
 * string, and "*GLOFF" does not contain it.
 */
package com.quadaro.smartmagnetts.utility.TSCommand.iXCommand;

/**
 * Input/Out 용어를 준수한다.
 * Input  : 외부장치 --> TS
 * Output : TS --> 외부 장치
 */
public class GLON_TurnLightOn {

    public static final String DATA_ID_CODE             = "GLON";
    public static final String CODE_PREFIX              = "*";

    public GLON_TurnLightOn() {

    }

    /**
     * Always returns "*GLON", and the class has no state.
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
