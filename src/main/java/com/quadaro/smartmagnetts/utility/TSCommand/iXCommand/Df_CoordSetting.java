/*
 * Stores a three-part N, E, Z coordinate as text under the code "Df", with "0.0" for each part
 * until set. Values arrive either through the setters or by parsing a reply line in setData.
 * getInputCommand renders them as "/Df n,e,z". checkOutput and setData use the same test for the
 * code, so a line that fails checkOutput never changes any field.
 */
package com.quadaro.smartmagnetts.utility.TSCommand.iXCommand;

/**
 * 좌표 설정 struct.
 */
public class Df_CoordSetting {
    public static final String DATA_ID_CODE = "Df";
    public static final String CODE_PREFIX = "";

    private String coordNE   = "0.0"; // 좌표 N(Northing)
    private String coordEN   = "0.0"; // 좌표 E(Easting)
    private String coordZ   = "0.0"; // 좌표 Z(Height)

    private static final int DATA_NUM = 3;

    public void setData(String inputString) {
        // The trailing space is part of the match, so "Df" at the very end of a line, with nothing
        // after it, is ignored.
        if (inputString == null || "".equals(inputString) || !inputString.contains("Df ")) {
            return;
        }
        int startIndex = inputString.indexOf("Df ") + 3;
        String strData = inputString.substring(startIndex);

        strData = strData.replace("\r", "").replace("\n", "");

        String[] dataStr = strData.split(",", -1);
        // An item count other than exactly three, even from one extra trailing comma, leaves all
        // three coordinates unchanged.
        if (dataStr.length != DATA_NUM) {
            // 데이터 개수(항목 개수)가 맞지 않을 경우.
            return;
        }

        try {
            coordNE   = dataStr[0]; // 좌표 N(Northing)
            coordEN   = dataStr[1]; // 좌표 E(Easting)
            coordZ   = dataStr[2]; // 좌표 Z(Height)
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getOutputCommand() {
    	return "Df";
    }
    
    public String getInputCommand() {
        // get Df data
        String setDfStr = CODE_PREFIX + "/" + DATA_ID_CODE + " ";
        setDfStr = setDfStr + this.coordNE;
        setDfStr = setDfStr + "," + this.coordEN;
        setDfStr = setDfStr + "," + this.coordZ;

        return setDfStr;
    }

    /**
     * The number of items is not checked here; setData does that.
     */
    public static boolean checkOutput(String inputString) {
        if (inputString == null || "".equals(inputString) || !inputString.contains("Df ")) {
            return false;
        }
        return true;
    }

	public String getCoordNE() {
		return coordNE;
	}

	public void setCoordNE(String coordNE) {
		this.coordNE = coordNE;
	}

	public String getCoordEN() {
		return coordEN;
	}

	public void setCoordEN(String coordEN) {
		this.coordEN = coordEN;
	}

	public String getCoordZ() {
		return coordZ;
	}

	public void setCoordZ(String coordZ) {
		this.coordZ = coordZ;
	}

}
