/*
 * Builds the tilt-correction on/off command and recognises text that carries its tag.
 */
package com.quadaro.smartmagnetts.utility.TSCommand.LNCommand;

public class ITLCR_TiltCorrection {
	public final static String CODE_PREFIX		= "@";
	public final static String DATA_ID_CODE		= "ITLCR";
	public final static String DATA_DIV			= ",";

	public final static int NO = 0;
	public final static int YES = 1;
	
	private int tiltCorrection = YES;
	
	public ITLCR_TiltCorrection() {
	}

	public String getInputCommand() {
		String cmd = CODE_PREFIX + DATA_ID_CODE + DATA_DIV;
		cmd += this.tiltCorrection + DATA_DIV;
		return cmd;
	}
	
	/**
	 * Only looks for the tag; null or empty input returns false.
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
	

	public int getTiltCorrection() {
		return tiltCorrection;
	}

	public void setTiltCorrection(int tiltCorrection) {
		this.tiltCorrection = tiltCorrection;
	}

}
