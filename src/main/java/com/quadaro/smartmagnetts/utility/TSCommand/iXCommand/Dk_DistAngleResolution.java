/*
 * Holds two integer resolution settings, one for distance and one for angle, for the code "Dk".
 * Each is expected to be RES_HIGH (0) or RES_LOW (1), and both default to RES_HIGH. setData
 * converts the two items after "Dk " with Util.convertStrToInteger. getInputCommand prints the
 * integers in decimal, so the defaults give "/Dk 0,0".
 */
package com.quadaro.smartmagnetts.utility.TSCommand.iXCommand;

import com.quadaro.fisdrone.utility.Util;

/**
 * Distance Angle Resolution struct.
 */
public class Dk_DistAngleResolution {
	public static final String DATA_ID_CODE = "Dk";
	public static final String CODE_PREFIX = "";

	/**
	 * Neither setData nor the setters limit values to these two constants. Any integer read or set
	 * is stored and sent as it is.
	 */
	public static final int RES_HIGH = 0;
	public static final int RES_LOW  = 1;

	private int minDist        = RES_HIGH;
	private int minAngle        = RES_HIGH;

	private static final int DATA_NUM = 2;

	public void setData(String inputString) {
		if (inputString == null || "".equals(inputString) || !inputString.contains("Dk ")) {
			return;
		}
		int startIndex = inputString.indexOf("Dk ") + 3;
		String strData = inputString.substring(startIndex);

		strData = strData.replace("\r", "").replace("\n", "");

		String[] dataStr = strData.split(",", -1);
		if (dataStr.length != DATA_NUM) {
			// 데이터 개수(항목 개수)가 맞지 않을 경우.
			return;
		}

		try {
			// If the second conversion throws, the exception is only printed. minDist already
			// holds its new value while minAngle keeps the old one.
			minDist = Util.convertStrToInteger(dataStr[0]);
			minAngle = Util.convertStrToInteger(dataStr[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getOutputCommand() {
		return "Dk";
	}

	public String getInputCommand() {
		String setDiStr = CODE_PREFIX + "/" + DATA_ID_CODE + " ";
		setDiStr = setDiStr + this.minDist;
		setDiStr = setDiStr + "," + this.minAngle;

		return setDiStr;
	}

	public static boolean checkOutput(String inputString) {
		if (inputString == null || "".equals(inputString) || !inputString.contains("Dk ")) {
			return false;
		}
		return true;
	}

	public int getMinDist() {
		return minDist;
	}

	public void setMinDist(int minDist) {
		this.minDist = minDist;
	}

	public int getMinAngle() {
		return minAngle;
	}

	public void setMinAngle(int minAngle) {
		this.minAngle = minAngle;
	}
}
