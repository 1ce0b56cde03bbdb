/*
 * Builds the atmospheric-data command from a whole-number temperature and pressure, and recognises
 * text that carries its tag.
 */
package com.quadaro.smartmagnetts.utility.TSCommand.LNCommand;

public class IATMS_AtmosphericData {
	public final static String CODE_PREFIX		= "@";
	public final static String DATA_ID_CODE		= "IATMS";
	public final static String DATA_DIV			= ",";
	
	private int temperature = 15;
	private int pressure = 1013;
	
	public IATMS_AtmosphericData() {
	}

	public String getInputCommand() {
		String cmd = CODE_PREFIX + DATA_ID_CODE + DATA_DIV;
		cmd += this.temperature + DATA_DIV;
		cmd += this.pressure + DATA_DIV;
		return cmd;
	}
	
	/**
	 * Only tests that the tag appears somewhere in the text; fields are not examined, and null or
	 * empty input gives false.
	 */
	public static boolean checkInput(String output) {
		if (output != null && !"".equals(output)) {
			if (!output.contains(CODE_PREFIX + DATA_ID_CODE)) {
				return false;
			}
			return true;
		}
		return false;
	}
	

	public int getTemperature() {
		return temperature;
	}

	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}

	public int getPressure() {
		return pressure;
	}

	public void setPressure(int pressure) {
		this.pressure = pressure;
	}
}
