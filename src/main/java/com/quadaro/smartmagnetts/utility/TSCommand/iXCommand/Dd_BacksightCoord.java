/*
 * Holds the three coordinates carried by a "Dd" line as raw text, each defaulting to "0.0".
 * setData fills them from a reply line, and getInputCommand turns them back into a "/Dd n,e,z"
 * line. checkOutput screens a line for the code before parsing, and getOutputCommand returns the
 * bare code. A line made by getInputCommand contains "Dd " and three items, so setData can read it
 * back.
 */
package com.quadaro.smartmagnetts.utility.TSCommand.iXCommand;

/**
 * 기지국 (백사이트) 설정 struct.
 */
public class Dd_BacksightCoord {
    public static final String DATA_ID_CODE = "Dd";
    public static final String CODE_PREFIX = "";

    private String coordNE   = "0.0"; // 좌표 N(Northing)
    private String coordEN   = "0.0"; // 좌표 E(Easting)
    private String coordZ   = "0.0"; // 좌표 Z(Height)

    private static final int DATA_NUM = 3;

    public void setData(String inputString) {
        if (inputString == null || "".equals(inputString) || !inputString.contains("Dd ")) {
            return;
        }
        // The + 3 skips the two code letters and the space after them, and only the first
        // occurrence counts. For example, "Dd 12.3,45.6,7.8\r\n" leaves "12.3,45.6,7.8\r\n".
        int startIndex = inputString.indexOf("Dd ") + 3;
        String strData = inputString.substring(startIndex);

        strData = strData.replace("\r", "").replace("\n", "");

        // Limit -1 keeps trailing empty items, so "1,2," counts as three and stores an empty Z.
        // Values are kept exactly as given, spaces included, with no numeric check.
        String[] dataStr = strData.split(",", -1);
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
    	return "Dd";
    }

    public String getInputCommand() {
        // get Dd data
        String setDdStr = CODE_PREFIX + "/" + DATA_ID_CODE + " ";
        setDdStr = setDdStr + this.coordNE;
        setDdStr = setDdStr + "," + this.coordEN;
        setDdStr = setDdStr + "," + this.coordZ;
        
        return setDdStr;
    }

    public static boolean checkOutput(String inputString) {
        if (inputString == null || "".equals(inputString) || !inputString.contains("Dd ")) {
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
