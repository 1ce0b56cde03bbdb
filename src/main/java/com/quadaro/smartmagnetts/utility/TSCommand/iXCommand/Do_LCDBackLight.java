/*
 * Keeps the LCD backlight setting for the code "Do" as seven integers: a mode flag (MANUAL 0 or
 * AUTO 1), a manual level, an auto-mode value and four reserved items. setData replaces all seven
 * only when a reply carries exactly seven items after "Do ". getInputCommand writes them back in
 * the same order, and checkOutput screens a line for the code. With the defaults the output is
 * "/Do 1,5,0,0,0,0,0".
 */
package com.quadaro.smartmagnetts.utility.TSCommand.iXCommand;

import com.quadaro.fisdrone.utility.Util;

/**
 * Light LCD struct.
 *
 * 0:Manual , 1:Auto
 */
public class Do_LCDBackLight {
    public static final String DATA_ID_CODE = "Do";
    public static final String CODE_PREFIX = "";


    /**
     * The mode field is a plain int. These two constants are the only values the class names, but
     * any integer from a reply or a setter is accepted.
     */
    public static final int MANUAL = 0;
    public static final int AUTO = 1;

    private int backBrightIlluminOn        = AUTO; // 0:수동 lo1, 1:자동 lo1
    /**
     * The level is sent even when the mode is AUTO. Both values always travel together in one
     * line.
     */
    private int backBrightIlluminOff        = 5; // 수동 lo2, 0~7:level
    private int autoAdjBackBrightIlluminOff        = 0; // 자동 lo2, dummy

    private int reserved1              = 0; // dummy
    private int reserved2              = 0; // dummy
    private int reserved3              = 0; // dummy
    private int reserved4              = 0; // dummy

    /**
     * Counts the four reserved items as well. Seven positions must be present for setData to act.
     */
    private static final int DATA_NUM = 7;

    public void setData(String inputString) {
        if (inputString == null || "".equals(inputString) || !inputString.contains("Do ")) {
            return;
        }
        int startIndex = inputString.indexOf("Do ") + 3;
        String strData = inputString.substring(startIndex);

        strData = strData.replace("\r", "").replace("\n", "");

        String[] dataStr = strData.split(",", -1);
        // A reply with only the three meaningful values, such as "Do 0,5,0", is dropped, and the
        // previous backlight state stays.
        if (dataStr.length != DATA_NUM) {
            // 데이터 개수(항목 개수)가 맞지 않을 경우.
            return;
        }

        try {
            // Each item goes through Util.convertStrToInteger in order. If one throws, the fields
            // before it are already updated, the rest keep their old values, and the exception is
            // only printed.
            backBrightIlluminOn         = Util.convertStrToInteger(dataStr[0]);
            backBrightIlluminOff        = Util.convertStrToInteger(dataStr[1]);
            autoAdjBackBrightIlluminOff = Util.convertStrToInteger(dataStr[2]);
            reserved1           = Util.convertStrToInteger(dataStr[3]);// dummy
            reserved2           = Util.convertStrToInteger(dataStr[4]);// dummy
            reserved3           = Util.convertStrToInteger(dataStr[5]);// dummy
            reserved4           = Util.convertStrToInteger(dataStr[6]);// dummy
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getOutputCommand() {
    	return "Do";
    }
    
    public String getInputCommand() {
        String setDoStr = CODE_PREFIX + "/" + DATA_ID_CODE + " ";
        // String += int appends the decimal text, so 1 becomes "1". No separator goes before the
        // first value, because the command header already ends with a space.
        setDoStr += this.backBrightIlluminOn ;
        setDoStr += "," + this.backBrightIlluminOff;
        setDoStr += "," + this.autoAdjBackBrightIlluminOff;
        setDoStr += "," + this.reserved1;
        setDoStr += "," + this.reserved2;
        setDoStr += "," + this.reserved3;
        setDoStr += "," + this.reserved4;

        return setDoStr;
    }

    /**
     * Uses the same code test as setData, without the item count, so a true result does not
     * promise that setData will change anything.
     */
    public static boolean checkOutput(String inputString) {
        if (inputString == null || "".equals(inputString) || !inputString.contains("Do ")) {
            return false;
        }
        return true;
    }

	public int getBackBrightIlluminOn() {
		return backBrightIlluminOn;
	}

	public void setBackBrightIlluminOn(int backBrightIlluminOn) {
		this.backBrightIlluminOn = backBrightIlluminOn;
	}

	public int getBackBrightIlluminOff() {
		return backBrightIlluminOff;
	}

	public void setBackBrightIlluminOff(int backBrightIlluminOff) {
		this.backBrightIlluminOff = backBrightIlluminOff;
	}

	public int getAutoAdjBackBrightIlluminOff() {
		return autoAdjBackBrightIlluminOff;
	}

	public void setAutoAdjBackBrightIlluminOff(int autoAdjBackBrightIlluminOff) {
		this.autoAdjBackBrightIlluminOff = autoAdjBackBrightIlluminOff;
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
}
