/*
 * Requests the battery level and reads the voltage level from the reply. getOutputCommand builds
 * the request. checkOutput confirms that a tagged reply has three fields and records whether it
 * had a value. setData, overriding the CommonStatus hook, then parses that value.
 */
package com.quadaro.smartmagnetts.utility.TSCommand.LNCommand;

import com.quadaro.fisdrone.utility.Util;
import com.quadaro.smartmagnetts.utility.TSCommand.CommonStatus;

public class MBATT_BatteryLevel extends CommonStatus {
	public final static String CODE_PREFIX = "@";
	public final static String DATA_ID_CODE = "MBATT";
	public final static String DATA_DIV = ",";
	private static final int DATA_NUM = 3;
	
	private boolean validResult = false;
	private int voltageLevel = 0;
	
	public MBATT_BatteryLevel() {
		
	}

	public void setData(String output) {
		if (output != null && !"".equals(output)) {
			output = output.replace("\r", "").replace("\n", "");
			output = output.trim();
			String[] outputs = output.split(DATA_DIV,-1);
			if (outputs.length != DATA_NUM) {
				return;
			}
			
			try {
				this.voltageLevel = Util.convertStrToInteger(outputs[1]);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	
	
	public static String getOutputCommand() {
		String cmd = CODE_PREFIX + DATA_ID_CODE + DATA_DIV;
		return cmd;
	}
	
	/**
	 * Returns true for any tagged three-field reply, even one with an empty value; read
	 * isValidResult after this call to learn whether a value came.
	 */
	public boolean checkOutput(String output) {
		if (output != null && !"".equals(output)) {
			if (!output.contains(CODE_PREFIX+DATA_ID_CODE)) {
				return false;
			}

			//split()함수는 맨 뒤에 data가 생략되는 것들은 처리가 안 되고 배열을 작게 만들어버린다.
			String[] outputs = output.split(DATA_DIV,-1);
			if (outputs.length == DATA_NUM) {
				if (outputs[1].equalsIgnoreCase("")) {
					this.validResult = false;
				} else {
					this.validResult = true;
				}
				return true;
			}
		}
		return false;
	}
	
	public static boolean checkInput(String output) {
		if (output != null && !"".equals(output)) {
			if (!output.contains(CODE_PREFIX+DATA_ID_CODE)) {
				return false;
			}

			//split()함수는 맨 뒤에 data가 생략되는 것들은 처리가 안 되고 배열을 작게 만들어버린다.
			String[] outputs = output.split(DATA_DIV,-1);
			if (outputs.length == DATA_NUM) {
				return false;
			}
			
			return true;
		}
		return false;
	}

	public boolean isValidResult() {
		return validResult;
	}

	public void setValidResult(boolean validResult) {
		this.validResult = validResult;
	}

	public int getVoltageLevel() {
		return voltageLevel;
	}

	public void setVoltageLevel(int voltageLevel) {
		this.voltageLevel = voltageLevel;
	}
	
}
