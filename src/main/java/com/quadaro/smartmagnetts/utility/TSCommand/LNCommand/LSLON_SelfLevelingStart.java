package com.quadaro.smartmagnetts.utility.TSCommand.LNCommand;

import com.quadaro.smartmagnetts.utility.TSCommand.ErrorCode;

/**
 * Self-leveling start, with the same command shape as LSLOF.
 */
public class LSLON_SelfLevelingStart {
	public final static String CODE_PREFIX		= "@";
	public final static String DATA_ID_CODE		= "LSLON";
	public final static String DATA_DIV			= ",";
	
	public LSLON_SelfLevelingStart() {
	}
	
	public static String getInputCommand() {
		String cmd = CODE_PREFIX + DATA_ID_CODE + DATA_DIV;
		return cmd;
	}
	
	/** command */
	public static boolean checkInput(String data) {
		if (data != null && !"".equals(data)) {
			if (!data.contains(CODE_PREFIX + DATA_ID_CODE)) {
				return false;
			}

			//split()함수는 맨 뒤에 data가 생략되는 것들은 처리가 안 되고 배열을 작게 만들어버린다.
			String[] datas = data.split(DATA_DIV, -1);
			if (datas.length != 2) {
				return false;
			}
			return true;
		}
		return false;
	}
	
	/** response */
	public boolean checkOutput(String data) {
		if (data != null && !"".equals(data)) {
			if (!data.contains(CODE_PREFIX + DATA_ID_CODE)) {
				return false;
			}

			//split()함수는 맨 뒤에 data가 생략되는 것들은 처리가 안 되고 배열을 작게 만들어버린다.
			String[] datas = data.split(DATA_DIV, -1);
			// A normal reply is exactly three parts with a non-empty second part.
			if (datas.length == 3 && !"".equalsIgnoreCase(datas[1]))
				return true;

			// A busy code in the third part also counts as a recognised reply. The caller must
			// check for busy separately.
			if (datas.length >= 3 && ErrorCode.checkBusy(datas[2]))	// device busy
				return true;
		}
		return false;
	}
}
