/*
 * Keeps five setup values as text: instrument height, target height, temperature, pressure and
 * ppm, preset to 1.5, 1.5, 20, 1015 and 4. setData overwrites all five from a reply line only when
 * exactly five comma-separated items follow "De ". Otherwise every field keeps its previous value.
 * getInputCommand writes them back in the same order, so with the defaults it yields "/De
 * 1.5,1.5,20,1015,4", which setData would accept again.
 */
package com.quadaro.smartmagnetts.utility.TSCommand.iXCommand;

/**
 * Set infomation About Instrument height, Target height, Temperature, Pressure, PPM
 */
public class De_InstrumentTargetHTempPressPpm {
    public static final String DATA_ID_CODE = "De";
    public static final String CODE_PREFIX = "";

    private String instrumentHeight   = "1.5"; // 기계고 h1
    private String targetHeight       = "1.5"; // 타겟고 h2
    private String temperature        = "20"; // 온도 t1
    private String pressure           = "1015"; // 기압 p1
    private String ppm                = "4"; // ppm e1

    private static final int DATA_NUM = 5;

    public void setData(String inputString) {
        // A null line, an empty line or a line without "De " is ignored silently, and the current
        // values stay. checkOutput applies the same test.
        if (inputString == null || "".equals(inputString) || !inputString.contains("De ")) {
            return;
        }
        int startIndex = inputString.indexOf("De ") + 3;
        String strData = inputString.substring(startIndex);

        // CR and LF are removed anywhere in the remainder, not only at its end, so a line
        // terminator cannot stay attached to the ppm value.
        strData = strData.replace("\r", "").replace("\n", "");

        String[] dataStr = strData.split(",", -1);
        // Four or six items, such as "1.5,1.5,20,1015", reject the whole line, and no field is
        // updated.
        if (dataStr.length != DATA_NUM) {
            // 데이터 개수(항목 개수)가 맞지 않을 경우.
            return;
        }

        try {

            instrumentHeight   = dataStr[0]; // 기계고 h1
            targetHeight       = dataStr[1]; // 타겟고 h2
            temperature        = dataStr[2]; // 온도 t1
            pressure           = dataStr[3]; // 기압 p1
            ppm                = dataStr[4]; // ppm e1

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static String getOutputCommand() {
    	return "De";
    }

    public String getInputCommand() {
        // get De data
        String setDeStr = CODE_PREFIX + "/" + DATA_ID_CODE + " ";
        setDeStr = setDeStr + this.instrumentHeight;
        setDeStr = setDeStr + "," + this.targetHeight;
        setDeStr = setDeStr + "," + this.temperature;
        setDeStr = setDeStr + "," + this.pressure;
        setDeStr = setDeStr + "," + this.ppm;

        return setDeStr;
    }

    /**
     * True only means the code and its trailing space appear somewhere. The item count is not
     * checked, so setData may still ignore a line that passes here.
     */
    public static boolean checkOutput(String inputString) {
        if (inputString == null || "".equals(inputString) || !inputString.contains("De ")) {
            return false;
        }
        return true;
    }

	public String getInstrumentHeight() {
		return instrumentHeight;
	}

	public void setInstrumentHeight(String instrumentHeight) {
		this.instrumentHeight = instrumentHeight;
	}

	public String getTargetHeight() {
		return targetHeight;
	}

	public void setTargetHeight(String targetHeight) {
		this.targetHeight = targetHeight;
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

	public String getPpm() {
		return ppm;
	}

	public void setPpm(String ppm) {
		this.ppm = ppm;
	}

}
