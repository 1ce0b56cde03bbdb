/*
 * Builds an RSPOS request carrying a type, vertical and horizontal on/off flags and two angles,
 * and checks both the echo and the reply. Angles are held as degree strings and are converted to
 * raw form only when getInputCommand runs. checkOutput is an instance method because it records in
 * validResult whether the reply carried a value, which isValidResult then reports.
 */
package com.quadaro.smartmagnetts.utility.TSCommand.LNCommand;

import com.quadaro.fisdrone.utility.Util;
import com.quadaro.smartmagnetts.utility.TSDispFormat;

public class RSPOS_RotateToSpecifiedAngle {

    public static final String CODE_PREFIX = "@";
    public static final String DATA_DIV = ",";
    public static final String DATA_ID_CODE = "RSPOS";
    private static final int DATA_NUM = 7;

    public static final int TYPE_ABSOLUTE = 0;
    public static final int TYPE_RELATIVE = 1;
    public static final int VA_OFF = 0;
    public static final int VA_ON = 1;
    public static final int HA_OFF = 0;
    public static final int HA_ON = 1;

    /**
     * Set only by checkOutput on a three-field reply. It keeps its previous value when a reply is
     * rejected.
     */
    private boolean validResult = false;

    private int inputType = TYPE_ABSOLUTE;
    private int vaOnOff = VA_OFF;
    private String vertAngle = TSDispFormat.convertAngleRawToDegree("0.0000", 0);
    private int haOnOff = HA_OFF;
    private String horzAngle = TSDispFormat.convertAngleRawToDegree("89.5959", 0);

    public String getInputCommand() {
        StringBuilder command = new StringBuilder();
        command.append(CODE_PREFIX);
        command.append(DATA_ID_CODE);
        command.append(DATA_DIV);
        command.append(inputType);
        command.append(DATA_DIV);
        command.append(vaOnOff);
        command.append(DATA_DIV);
        command.append(TSDispFormat.convertAngleDegreeToLNRaw(Util.convertStrToDouble(vertAngle), true));
        command.append(DATA_DIV);
        command.append(haOnOff);
        command.append(DATA_DIV);
        command.append(TSDispFormat.convertAngleDegreeToLNRaw(Util.convertStrToDouble(horzAngle), false));
        command.append(DATA_DIV);
        return command.toString();
    }

    /**
     * Accepts exactly seven fields. That is the shape getInputCommand produces, because its
     * trailing divider adds an empty seventh field.
     */
    public static boolean checkInput(String writtenData) {
        if (writtenData == null || "".equals(writtenData)) {
            return false;
        }
        if (!writtenData.contains(CODE_PREFIX + DATA_ID_CODE)) {
            return false;
        }
        String[] dataArr = writtenData.split(DATA_DIV, -1);
        if (dataArr.length == DATA_NUM) {
            return true;
        }
        return false;
    }

    public boolean checkOutput(String returnData) {
        if (returnData == null || "".equals(returnData)) {
            return false;
        }
        if (!returnData.contains(CODE_PREFIX + DATA_ID_CODE)) {
            return false;
        }
        String[] dataArr = returnData.split(DATA_DIV, -1);
        if (dataArr.length == 3) {
            if (dataArr[1].equalsIgnoreCase("")) {
                this.validResult = false;
            } else {
                this.validResult = true;
            }
            return true;
        }
        return false;
    }

    public int getInputType() {
        return inputType;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public int getVaOnOff() {
        return vaOnOff;
    }

    public void setVaOnOff(int vaOnOff) {
        this.vaOnOff = vaOnOff;
    }

    public String getVertAngle() {
        return vertAngle;
    }

    public void setVertAngle(String vertAngle) {
        this.vertAngle = vertAngle;
    }

    public int getHaOnOff() {
        return haOnOff;
    }

    public void setHaOnOff(int haOnOff) {
        this.haOnOff = haOnOff;
    }

    public String getHorzAngle() {
        return horzAngle;
    }

    public void setHorzAngle(String horzAngle) {
        this.horzAngle = horzAngle;
    }

    public boolean isValidResult() {
        return validResult;
    }

    public void setValidResult(boolean validResult) {
        this.validResult = validResult;
    }

}
