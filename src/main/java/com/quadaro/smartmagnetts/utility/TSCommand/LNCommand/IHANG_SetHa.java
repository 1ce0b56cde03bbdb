/*
 * Builds the command that sets the horizontal angle and checks the instrument's reply to it.
 */
package com.quadaro.smartmagnetts.utility.TSCommand.LNCommand;

import com.quadaro.smartmagnetts.utility.TSDispFormat;

public class IHANG_SetHa  {
	public final static String CODE_PREFIX		= "@";
	public final static String DATA_ID_CODE		= "IHANG";
	public final static String DATA_DIV			= ",";
	private static final int DATA_NUM = 3;

	private double horzAngle = 0.0; // degree
	private double horzOffset = 0.0;

	public IHANG_SetHa() {
	}

	/**
	 * The stored angle is converted to the instrument's raw form by TSDispFormat before it is
	 * appended with a trailing comma.
	 */
	public String getInputCommand() {
		String cmd = CODE_PREFIX + DATA_ID_CODE + DATA_DIV;
		// angle raw data
		cmd += TSDispFormat.convertAngleDegreeToLNRaw(this.horzAngle, false) + DATA_DIV;

		return cmd;
	}

	public static boolean checkOutput(String output) {
		if (output != null && !"".equals(output)) {
			if (!output.contains(CODE_PREFIX + DATA_ID_CODE)) {
				return false;
			}

			//split()함수는 맨 뒤에 data가 생략되는 것들은 처리가 안 되고 배열을 작게 만들어버린다.
			String[] outputs = output.split(DATA_DIV, -1);
			if (outputs.length != DATA_NUM) {
				return false;
			}

			if (!"".equalsIgnoreCase(outputs[1]))
				return true;
		}
		return false;
	}

	public double getHorzAngle() {
		return horzAngle;
	}

	public void setHorzAngle(double horzAngle) {
		this.horzAngle = horzAngle;
	}

	public double getHorzOffset() {
		return horzOffset;
	}

	public void setHorzOffset(double horzOffset) {
		this.horzOffset = horzOffset;
	}
}
