/*
 * Produces the fixed laser-pointer-off command and recognises text that carries its tag.
 */
package com.quadaro.smartmagnetts.utility.TSCommand.LNCommand;

public class LLPOF_LaserPointerOff {
	public final static String CODE_PREFIX		= "@";
	public final static String DATA_ID_CODE		= "LLPOF";
	public final static String DATA_DIV			= ",";

	/**
	Laser pointer off
	command : @LLPOF,
	 */
	public LLPOF_LaserPointerOff() {}
	
	public String getInputCommand() {
		String cmd = CODE_PREFIX + DATA_ID_CODE + DATA_DIV;
		return cmd;
	}
	
	public static boolean checkInput(String output) {
		if (output != null && !"".equals(output)) {
			if (!output.contains(CODE_PREFIX + DATA_ID_CODE)) {
				return false;
			}
			return true;
		}
		return false;
	}
}
