/*
 * Builds the "*J" rotation command for the TS from a horizontal and a vertical speed and
 * direction. These are set through the setters before getInputCommand is called.
 */
package com.quadaro.smartmagnetts.utility.TSCommand.iXCommand;

import com.quadaro.fisdrone.utility.Util;

/**
 * Input/Out 용어를 준수한다.
 * Input  : 외부장치 --> TS
 * Output : TS --> 외부 장치
 */
public class J_FixedVelocityRotation {

    public static final String DATA_ID_CODE             = "J";
    public static final String CODE_PREFIX              = "*";

    private int haSpeed                                 = 0;
    private int haDir                                   = 0;
    private int vaSpeed                                 = 0;
    private int vaDir                                   = 0;

    public J_FixedVelocityRotation() {

    }

    /**
     * Appends H, a sign and the horizontal speed, then V, a sign and the vertical speed. Each
     * speed is passed through Util.convertPaddingString with width 2 and fill '0'. Direction 0
     * gives "+" and any other value gives "-", so haDir 0 with vaDir 1 gives "*JH+", the speed,
     * "V-", then the speed.
     */
    public String getInputCommand() {

        String cmd = CODE_PREFIX + DATA_ID_CODE;

        cmd += "H";
        if(haDir == 0 ) cmd += "+";
        else cmd += "-";
        cmd += Util.convertPaddingString(haSpeed+"",2,'0');

        cmd += "V";
        if(vaDir == 0 ) cmd += "+";
        else cmd += "-";
        cmd += Util.convertPaddingString(vaSpeed+"",2,'0');


        return cmd;
    }

    /**
     * Matches "*J" anywhere in the string, so any string that contains it passes.
     */
    public static boolean checkInput(String data) {
        return (data != null
                && !"".equals(data)
                && data.contains(CODE_PREFIX + DATA_ID_CODE));
    }

    public int getHaSpeed() {
        return haSpeed;
    }

    public void setHaSpeed(int haSpeed) {
        this.haSpeed = haSpeed;
    }

    public int getHaDir() {
        return haDir;
    }

    public void setHaDir(int haDir) {
        this.haDir = haDir;
    }

    public int getVaSpeed() {
        return vaSpeed;
    }

    public void setVaSpeed(int vaSpeed) {
        this.vaSpeed = vaSpeed;
    }

    public int getVaDir() {
        return vaDir;
    }

    public void setVaDir(int vaDir) {
        this.vaDir = vaDir;
    }
}
