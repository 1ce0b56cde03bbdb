/*
 * Builds the auto target sight command by appending a three-digit type code and a fixed "000"
 * block straight after "*SJ", with no space or commas. For example, the default gives "*SJ000000"
 * and the clockwise type gives "*SJ001000".
 */
package com.quadaro.smartmagnetts.utility.TSCommand.iXCommand;

public class SJ_AutoTargetSight {
    /**
     * Type codes are three-character strings; setType accepts any string, and getInputCommand
     * copies it as given.
     */
    public static final String TYPE_AUTO_POINT = "000"; //오토포인트방식으로 타겟 조준
    public static final String TYPE_CCW_TURNING = "100";    //반시계방향 회전
    public static final String TYPE_CONTI_TURNING = "010";  //연속회전
    public static final String TYPE_CW_TURNING = "001"; //시계방향회전
    public static final String TYPE_TURNING_SHORT_DIST_TO_RC = "101";   //조작자에서 가장가까운 반사체까지의 최단거리로 회전

    public static final String NO_USE = "000";

    public static final String CODE_PREFIX = "*";
    public static final String DATA_ID_CODE = "SJ";

    private String type;
    private String noUse;

    public SJ_AutoTargetSight(){
        type = TYPE_AUTO_POINT;
        noUse = NO_USE;
    }

    public String getInputCommand() {
        String inputCommand = CODE_PREFIX + DATA_ID_CODE;
        inputCommand += type;
        inputCommand += noUse;
        return inputCommand;
    }

    public static boolean checkInput(String data) {
        return (data!=null)&&(!"".equals(data))&&(data.contains(CODE_PREFIX+DATA_ID_CODE));
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
