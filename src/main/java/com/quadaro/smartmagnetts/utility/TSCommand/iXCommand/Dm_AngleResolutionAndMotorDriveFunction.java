/*
 * Reads the "Dm" reply into twelve integers: an angle-resolution code, four capability flags and
 * seven reserved items. setData requires exactly twelve comma-separated items after "Dm " and
 * converts each one in order with Util.convertStrToInteger. Values enter through setData or the
 * setters and are read back through the getters. checkOutput tests only for the code and its
 * space, so it serves as a cheap screen before setData is called.
 */
package com.quadaro.smartmagnetts.utility.TSCommand.iXCommand;

import com.quadaro.fisdrone.utility.Util;

/**
 * Angle Resolution And Motor Drive struct.
 */
public class Dm_AngleResolutionAndMotorDriveFunction {
    public static final String DATA_ID_CODE = "Dm";
    public static final String CODE_PREFIX = "";

    /**
     * Resolution codes are stored as plain ints. The listed values run 0 to 5 and then 7, and
     * nothing stops another number from being parsed or set.
     */
    public static final int ANGLE_RES_DOT_2 = 0;
    public static final int ANGLE_RES_DOT_5 = 1;
    public static final int ANGLE_RES_1 = 2;
    public static final int ANGLE_RES_2 = 3;
    public static final int ANGLE_RES_3 = 4;
    public static final int ANGLE_RES_5 = 5;
    public static final int ANGLE_RES_7 = 7;

    /**
     * motorDrive, autoPointing, autoTracking and remoteControlSystem use these flag values. The
     * defaults mark all four as PROVIDED until a reply arrives.
     */
    public static final int NONE = 0;
    public static final int PROVIDED = 1;

    private int angleResolution        = ANGLE_RES_DOT_2;
    private int motorDrive             = PROVIDED;
    private int autoPointing           = PROVIDED;
    private int autoTracking           = PROVIDED;
    private int remoteControlSystem    = PROVIDED;
    /**
     * The reserved items are kept only so that each position in the reply has a field. They
     * default to NONE and are overwritten by whatever the reply holds.
     */
    private int reserved1              = NONE;
    private int reserved2              = NONE;
    private int reserved3              = NONE;
    private int reserved4              = NONE;
    private int reserved5              = NONE;
    private int reserved6              = NONE;
    private int reserved7              = NONE;

    /**
     * The count includes the seven reserved items. A reply carrying only the five meaningful
     * values, such as "Dm 0,1,1,1,1", is rejected whole.
     */
    private static final int DATA_NUM = 12;

    public void setData(String inputString) {
        if (inputString == null || "".equals(inputString) || !inputString.contains("Dm ")) {
            return;
        }
        int startIndex = inputString.indexOf("Dm ") + 3;
        String strData = inputString.substring(startIndex);

        strData = strData.replace("\r", "").replace("\n", "");

        String[] dataStr = strData.split(",", -1);
        // Trailing commas count as items because split uses limit -1. "Dm 0,1,1,1,1,,,,,,," still
        // makes twelve items, and the empty ones then go to the converter.
        if (dataStr.length != DATA_NUM) {
            // 데이터 개수(항목 개수)가 맞지 않을 경우.
            return;
        }

        try {
            // Fields are assigned one by one. If the converter throws on, say, item 6, the first
            // six fields hold new values and the last six keep their old ones, and the exception
            // is only printed.
            angleResolution         = Util.convertStrToInteger(dataStr[0]);
            motorDrive              = Util.convertStrToInteger(dataStr[1]);
            autoPointing            = Util.convertStrToInteger(dataStr[2]);
            autoTracking            = Util.convertStrToInteger(dataStr[3]);
            remoteControlSystem     = Util.convertStrToInteger(dataStr[4]);
            reserved1               = Util.convertStrToInteger(dataStr[5]);
            reserved2               = Util.convertStrToInteger(dataStr[6]);
            reserved3               = Util.convertStrToInteger(dataStr[7]);
            reserved4               = Util.convertStrToInteger(dataStr[8]);
            reserved5               = Util.convertStrToInteger(dataStr[9]);
            reserved6               = Util.convertStrToInteger(dataStr[10]);
            reserved7               = Util.convertStrToInteger(dataStr[11]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getOutputCommand() {
    	return "Dm";
    }

    /**
     * Returns true as soon as "Dm " appears anywhere, even inside a longer reply. The twelve-item
     * rule is enforced only in setData.
     */
    public static boolean checkOutput(String inputString) {
        if (inputString == null || "".equals(inputString) || !inputString.contains("Dm ")) {
            return false;
        }
        return true;
    }

	public int getAngleResolution() {
		return angleResolution;
	}

	public void setAngleResolution(int angleResolution) {
		this.angleResolution = angleResolution;
	}

	public int getMotorDrive() {
		return motorDrive;
	}

	public void setMotorDrive(int motorDrive) {
		this.motorDrive = motorDrive;
	}

	public int getAutoPointing() {
		return autoPointing;
	}

	public void setAutoPointing(int autoPointing) {
		this.autoPointing = autoPointing;
	}

	public int getAutoTracking() {
		return autoTracking;
	}

	public void setAutoTracking(int autoTracking) {
		this.autoTracking = autoTracking;
	}

	public int getRemoteControlSystem() {
		return remoteControlSystem;
	}

	public void setRemoteControlSystem(int remoteControlSystem) {
		this.remoteControlSystem = remoteControlSystem;
	}

	public int getReserved1() {
		return reserved1;
	}

	public void setReserved1(int reserved1) {
		this.reserved1 = reserved1;
	}

	public int getReserved2() {
		return reserved2;
	}

	public void setReserved2(int reserved2) {
		this.reserved2 = reserved2;
	}

	public int getReserved3() {
		return reserved3;
	}

	public void setReserved3(int reserved3) {
		this.reserved3 = reserved3;
	}

	public int getReserved4() {
		return reserved4;
	}

	public void setReserved4(int reserved4) {
		this.reserved4 = reserved4;
	}

	public int getReserved5() {
		return reserved5;
	}

	public void setReserved5(int reserved5) {
		this.reserved5 = reserved5;
	}

	public int getReserved6() {
		return reserved6;
	}

	public void setReserved6(int reserved6) {
		this.reserved6 = reserved6;
	}

	public int getReserved7() {
		return reserved7;
	}

	public void setReserved7(int reserved7) {
		this.reserved7 = reserved7;
	}
}
