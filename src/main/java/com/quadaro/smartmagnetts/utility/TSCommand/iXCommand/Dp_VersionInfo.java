/*
 * Holds the version report exchanged under the code "Dp": six version strings followed by four
 * reserved integers. setData accepts a line only when exactly ten comma-separated items follow "Dp
 * ". It copies the first six as text and converts the last four with Util.convertStrToInteger.
 * getInputCommand writes all ten back in the same order, giving "/Dp 0,0,0,0,0,0,0,0,0,0" before
 * any reply has been parsed. checkOutput screens for the code alone.
 */
package com.quadaro.smartmagnetts.utility.TSCommand.iXCommand;

import com.quadaro.fisdrone.utility.Util;

/**
 * Version Information struct.
 */
public class Dp_VersionInfo {
    public static final String DATA_ID_CODE = "Dp";
    public static final String CODE_PREFIX = "";

    /**
     * The versions stay strings, so text such as "1.02a" is kept as it is and never parsed as a
     * number.
     */
    private String basicModeVersion = "0";
    private String osVersion        = "0";
    private String dcpuVersion      = "0";
    private String mdcpuVersion     = "0";
    private String tipuVersion      = "0";
    private String edmVersion       = "0";

    private int reserved1              = 0; // dummy
    private int reserved2              = 0; // dummy
    private int reserved3              = 0; // dummy
    private int reserved4              = 0; // dummy

    /**
     * The total is six versions plus four reserved items. A report missing the reserved tail is
     * rejected whole.
     */
    private static final int DATA_NUM = 10;

    public void setData(String inputString) {
        if (inputString == null || "".equals(inputString) || !inputString.contains("Dp ")) {
            return;
        }
        int startIndex = inputString.indexOf("Dp ") + 3;
        String strData = inputString.substring(startIndex);

        strData = strData.replace("\r", "").replace("\n", "");

        String[] dataStr = strData.split(",", -1);
        // A version string containing a comma would split into extra items, push the count past
        // ten and cause the whole line to be ignored.
        if (dataStr.length != DATA_NUM) {
            // 데이터 개수(항목 개수)가 맞지 않을 경우.
            return;
        }

        try {
            // The strings are assigned before any conversion runs. If a reserved item later fails
            // to convert, all six versions already hold the new report.
            basicModeVersion     = dataStr[0];
            osVersion            = dataStr[1];
            dcpuVersion          = dataStr[2];
            mdcpuVersion         = dataStr[3];
            tipuVersion          = dataStr[4];
            edmVersion           = dataStr[5];

            // Only these four items can make the try block fail. The exception is printed and the
            // remaining reserved fields keep their old values.
            reserved1           = Util.convertStrToInteger(dataStr[6]);// dummy
            reserved2           = Util.convertStrToInteger(dataStr[7]);// dummy
            reserved3           = Util.convertStrToInteger(dataStr[8]);// dummy
            reserved4           = Util.convertStrToInteger(dataStr[9]);// dummy
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getOutputCommand() {
    	return "Dp";
    }
    
    public String getInputCommand() {
        // Each version is written exactly as stored, and the ints are appended in decimal. Parsing
        // this output with setData therefore restores the same ten values.
        String setDpStr = CODE_PREFIX + "/" + DATA_ID_CODE + " ";
        setDpStr += this.basicModeVersion;
        setDpStr += "," + this.osVersion;
        setDpStr += "," + this.dcpuVersion;
        setDpStr += "," + this.mdcpuVersion;
        setDpStr += "," + this.tipuVersion;
        setDpStr += "," + this.edmVersion;
        setDpStr += "," + this.reserved1;
        setDpStr += "," + this.reserved2;
        setDpStr += "," + this.reserved3;
        setDpStr += "," + this.reserved4;

        return setDpStr;
    }

    /**
     * True for any line containing "Dp ", whatever follows it. The ten-item rule applies only
     * inside setData.
     */
    public static boolean checkOutput(String inputString) {
        if (inputString == null || "".equals(inputString) || !inputString.contains("Dp ")) {
            return false;
        }
        return true;
    }

	public String getBasicModeVersion() {
		return basicModeVersion;
	}

	public void setBasicModeVersion(String basicModeVersion) {
		this.basicModeVersion = basicModeVersion;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getDcpuVersion() {
		return dcpuVersion;
	}

	public void setDcpuVersion(String dcpuVersion) {
		this.dcpuVersion = dcpuVersion;
	}

	public String getMdcpuVersion() {
		return mdcpuVersion;
	}

	public void setMdcpuVersion(String mdcpuVersion) {
		this.mdcpuVersion = mdcpuVersion;
	}

	public String getTipuVersion() {
		return tipuVersion;
	}

	public void setTipuVersion(String tipuVersion) {
		this.tipuVersion = tipuVersion;
	}

	public String getEdmVersion() {
		return edmVersion;
	}

	public void setEdmVersion(String edmVersion) {
		this.edmVersion = edmVersion;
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
