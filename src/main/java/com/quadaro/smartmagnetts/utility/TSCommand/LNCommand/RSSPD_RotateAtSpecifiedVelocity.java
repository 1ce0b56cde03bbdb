/*
 * Builds an RSSPD request with the vertical speed first and the horizontal speed second, each
 * signed by its direction flag. checkInput recognizes the echo by its tag alone.
 */
package com.quadaro.smartmagnetts.utility.TSCommand.LNCommand;

public class RSSPD_RotateAtSpecifiedVelocity {

    public static final String CODE_PREFIX = "@";
    public static final String DATA_DIV = ",";
    public static final String DATA_ID_CODE = "RSSPD";

    private int haSpeed = 0;
    private int haDir = 0;
    private int vaSpeed = 0;
    private int vaDir = 0;

    public String getInputCommand() {
        StringBuilder command = new StringBuilder();
        command.append(CODE_PREFIX);
        command.append(DATA_ID_CODE);
        command.append(DATA_DIV);
        // A nonzero direction adds a minus sign before the speed. vaSpeed 3 with vaDir 1 and
        // haSpeed 5 with haDir 0 gives "@RSSPD,-3,5,".
        if (vaDir != 0) {
            command.append("-");
        }
        command.append(vaSpeed);
        command.append(DATA_DIV);
        if (haDir != 0) {
            command.append("-");
        }
        command.append(haSpeed);
        command.append(DATA_DIV);
        return command.toString();
    }

    /**
     * Only null, empty and the tag are checked, not the field count.
     */
    public static boolean checkInput(String writtenData) {
        if (writtenData == null || "".equals(writtenData)) {
            return false;
        }
        if (!writtenData.contains(CODE_PREFIX + DATA_ID_CODE)) {
            return false;
        }
        return true;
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
