/*
 * Keeps the four atmospheric readings exchanged under the code "Di" as text: temperature,
 * pressure, humidity and ppm. setData accepts a reply only when exactly four items follow "Di ",
 * and it assigns them by position. getInputCommand emits them in that same order. The defaults
 * therefore produce "/Di 20,1015,50,4", and parsing that line restores the same values.
 */
package com.quadaro.smartmagnetts.utility.TSCommand.iXCommand;

/**
 * Atmospheric data struct.
 */
public class Di_AtmosphericData {
    public static final String DATA_ID_CODE = "Di";
    public static final String CODE_PREFIX = "";

    private String temperature = "20"; // [deg C] t1
    private String pressure    = "1015"; // [hPa] p1
    private String humidity     = "50"; // [%] h1
    private String ppm   = "4"; // e1

    private static final int DATA_NUM = 4;

    public void setData(String inputString) {
        if (inputString == null || "".equals(inputString) || !inputString.contains("Di ")) {
            return;
        }
        int startIndex = inputString.indexOf("Di ") + 3;
        String strData = inputString.substring(startIndex);

        strData = strData.replace("\r", "").replace("\n", "");

        // Four items are required. A reply such as "Di 20,1015,50" is dropped whole, so the object
        // never holds a mix of old and new readings.
        String[] dataStr = strData.split(",", -1);
        if (dataStr.length != DATA_NUM) {
            // 데이터 개수(항목 개수)가 맞지 않을 경우.
            return;
        }

        try {
            // Items are mapped by position only. A sender that swaps pressure and humidity would
            // go undetected, because no range or unit check is made.
            temperature = dataStr[0];
            pressure    = dataStr[1];
            humidity     = dataStr[2];
            ppm   = dataStr[3];
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getOutputCommand() {
    	return "Di";
    }
    
    public String getInputCommand() {
        // Fields are joined without trimming. A value stored with a leading space therefore keeps
        // that space in the output line.
        String setDiStr = CODE_PREFIX + "/" + DATA_ID_CODE + " ";
        setDiStr = setDiStr + this.temperature;
        setDiStr = setDiStr + "," + this.pressure;
        setDiStr = setDiStr + "," + this.humidity;
        setDiStr = setDiStr + "," + this.ppm;

        return setDiStr;
    }

    public static boolean checkOutput(String inputString) {
        if (inputString == null || "".equals(inputString) || !inputString.contains("Di ")) {
            return false;
        }
        return true;
    }

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public String getPressure() {
		return pressure;
	}

	public void setPressure(String pressure) {
		this.pressure = pressure;
	}

	public String getHumidity() {
		return humidity;
	}

	public void setHumidity(String humidity) {
		this.humidity = humidity;
	}

	public String getPpm() {
		return ppm;
	}

	public void setPpm(String ppm) {
		this.ppm = ppm;
	}

}
