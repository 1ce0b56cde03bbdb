/*
 * Builds the laser-pointer-on command from a pattern code and a power code, and recognises text
 * that carries its tag.
 */
package com.quadaro.smartmagnetts.utility.TSCommand.LNCommand;

public class LLPON_LaserPointerOn {
	public final static String CODE_PREFIX		= "@";
	public final static String DATA_ID_CODE		= "LLPON";
	public final static String DATA_DIV			= ",";

	public final static int PATTERN_LIGHTING = 0;
	public final static int PATTERN_BLINKING = 1;
	
	public final static int POWER_LOW = 0;
	public final static int POWER_HIGH = 1;
	
	/**
	Laser pointer on
	command : @LLPON,<pattern>,<power>,
	 */
	private int pattern = PATTERN_LIGHTING;
	/**
	 * POWER_HIGH is 1 here but 2 in LGLON_GuideLightOn, so power codes from one class must not be
	 * passed to the other.
	 */
	private int power = POWER_HIGH;
	
	public LLPON_LaserPointerOn() {
	}

	public String getInputCommand() {
		String cmd = CODE_PREFIX + DATA_ID_CODE + DATA_DIV;
		cmd += this.pattern + DATA_DIV;
		cmd += this.power + DATA_DIV;
		return cmd;
	}
	
	/**
	 * Tests only for the tag, not for the field values.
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

	public int getPattern() {
		return pattern;
	}

	public void setPattern(int pattern) {
		this.pattern = pattern;
	}

	public int getPower() {
		return power;
	}

	public void setPower(int power) {
		this.power = power;
	}
}
