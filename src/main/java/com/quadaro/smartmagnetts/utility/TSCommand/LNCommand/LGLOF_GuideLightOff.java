/*
 * Produces the fixed guide-light-off command and recognises text that carries its tag.
 */
package com.quadaro.smartmagnetts.utility.TSCommand.LNCommand;

public class LGLOF_GuideLightOff {
	public final static String CODE_PREFIX		= "@";
	public final static String DATA_ID_CODE		= "LGLOF";
	public final static String DATA_DIV			= ",";

	/**
	Guide light off
	command : @LGLOF,
	 */
	public LGLOF_GuideLightOff() {}
	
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
