/*
 * Stores the beep setting and four reserved integers exchanged under the code "Dn". setData reads
 * five comma-separated integers after "Dn " through Util.convertStrToInteger. getInputCommand
 * writes the same five back in the same order. With the defaults it produces "/Dn 3,0,0,0,0".
 */
package com.quadaro.smartmagnetts.utility.TSCommand.iXCommand;

import com.quadaro.fisdrone.utility.Util;

/**
 * Beep Sound struct.
 */
public class Dn_BeepSound {
    public static final String DATA_ID_CODE = "Dn";
    public static final String CODE_PREFIX = "";

    /**
     * ON is 3, not 1. A test written as beepVol == 1 never matches the ON default, and values
     * other than 0 and 3 are stored without complaint.
     */
    public static final int OFF = 0;
    public static final int ON = 3;

    /**
     * Starts at ON, so a line built before any reply has been parsed asks for the beep.
     */
    private int beepVol        = ON; // b1
    private int reserved1              = OFF;
    private int reserved2              = OFF;
    private int reserved3              = OFF;
    private int reserved4              = OFF;

    private static final int DATA_NUM = 5;

    public void setData(String inputString) {
        if (inputString == null || "".equals(inputString) || !inputString.contains("Dn ")) {
            return;
        }
        int startIndex = inputString.indexOf("Dn ") + 3;
        String strData = inputString.substring(startIndex);

        strData = strData.replace("\r", "").replace("\n", "");

        String[] dataStr = strData.split(",", -1);
        // The four reserved items must be present. A reply like "Dn 3" alone leaves every field as
        // it was.
        if (dataStr.length != DATA_NUM) {
            // 데이터 개수(항목 개수)가 맞지 않을 경우.
            return;
        }

        try {
            // Conversion runs left to right. A failure in a reserved item after beepVol has been
            // set still keeps the new beepVol, and the exception is only printed.
            beepVol = Util.convertStrToInteger(dataStr[0]);
            reserved1              = Util.convertStrToInteger(dataStr[1]);
            reserved2              = Util.convertStrToInteger(dataStr[2]);
            reserved3              = Util.convertStrToInteger(dataStr[3]);
            reserved4              = Util.convertStrToInteger(dataStr[4]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static String getOutputCommand() {
    	return "Dn";
    }

    public String getInputCommand() {
        String setDnStr = CODE_PREFIX + "/" + DATA_ID_CODE + " ";
        // The int is appended in decimal form. Any value read from a reply is therefore echoed
        // back unchanged, reserved items included.
        setDnStr = setDnStr + this.beepVol;
        setDnStr = setDnStr + "," + this.reserved1;
        setDnStr = setDnStr + "," + this.reserved2;
        setDnStr = setDnStr + "," + this.reserved3;
        setDnStr = setDnStr + "," + this.reserved4;

        return setDnStr;
    }

    public static boolean checkOutput(String inputString) {
        if (inputString == null || "".equals(inputString) || !inputString.contains("Dn ")) {
            return false;
        }
        return true;
    }

	public int getBeepVol() {
		return beepVol;
	}

	public void setBeepVol(int beepVol) {
		this.beepVol = beepVol;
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
