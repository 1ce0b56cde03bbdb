package com.quadaro.smartmagnetts.utility.TSCommand.LNCommand;

public class LSLOF_SelfLevelingStop {
	public final static String CODE_PREFIX		= "@";
	public final static String DATA_ID_CODE		= "LSLOF";
	public final static String DATA_DIV			= ",";
	
	public LSLOF_SelfLevelingStop() {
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
	public static boolean checkOutput(String data) {
		if (data != null && !"".equals(data)) {
			// Line breaks and surrounding spaces are stripped before splitting, so "@LSLOF,x,\r\n"
			// still counts as three parts.
			data = data.replace("\r", "").replace("\n", "");
			data = data.trim();
			if (!data.contains(CODE_PREFIX + DATA_ID_CODE)) {
				return false;
			}

			//split()함수는 맨 뒤에 data가 생략되는 것들은 처리가 안 되고 배열을 작게 만들어버린다.
			String[] datas = data.split(DATA_DIV, -1);
			
			if (datas.length != 3) {
				return false;
			}
			return true;
		}
		return false;
	}
}
