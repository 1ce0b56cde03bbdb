package com.quadaro.polarisms.utility;

import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.polarisms.R;

/**
 * Builds and reads the "ERR_"-prefixed strings that stand for modeling server errors inside a
 * result string, and maps them to the messages shown to the user.
 */
public class MsOdmConInfo {
	
	/**
	 * checkError() looks only at this prefix, so any result that starts with "ERR_" is treated as
	 * an error, even when the part after it is not an Error name.
	 */
	public static final String ERROR_PREFIX = "ERR_";

	/**
	 * modeling server 오류 타입
	 */
	public enum Error {
		NO_NETWORK,
		NO_CON_SERVER,
		NO_USER_ID,
		NO_AUTH,
		CANNOT_AUTH,
	}

	/**
	 * Error 타입을 포함한 결과를 반환
	 * @param error modeling server 오류 타입
	 * @return "ERROR_PREFIX"+error
	 */
	public static String getErrorStr(Error error) {
		// Uses the enum's name, so NO_AUTH becomes "ERR_NO_AUTH"; renaming a constant changes the
		// string that getError() has to parse back.
		return ERROR_PREFIX + error;
	}

	/**
	 * modeling server 오류 get
	 * @param errorStr modeling server 오류 타입(string)<br>"ERROR_PREFIX"+error.name()이거나 error.name()
	 * @return errorStr이 null일때 null, 아닐때 Error 반환 (try catch)
	 */
	public static Error getError(String errorStr) {
		Error error = null;

		//error string이 없을경우 null반환
		if(errorStr == null) {
			error = null;
		}
		else {
			//error string에 prefix가 있을경우 제거
			if(errorStr.startsWith(ERROR_PREFIX)) {
				// After this, "ERR_NO_AUTH" and "NO_AUTH" both resolve to NO_AUTH.
				errorStr = errorStr.substring(ERROR_PREFIX.length());
			}

			// valueOf is case-sensitive and throws on an unknown name, so "ERR_no_auth" or "ERR_"
			// returns null here instead of throwing.
			try {
				//enum에서 error세팅. enum에도 없는 string일경우 exception발생
				error = Error.valueOf(errorStr);
			}
			catch(Exception e) {
				//null반환
				error = null;
			}
		}
		return error;
	}

	/**
	 * modeling server 오류 체크
	 * @param str modeling server 오류 타입(string)<br>"ERROR_PREFIX"+error.name()이거나 error.name()
	 * @return "ERROR_PREFIX"+error.name()이면 true
	 */
	public static boolean checkError(String str) {
		final boolean result;

		if(str == null) {
			result = false;
		}
		else {
			if(str.startsWith(ERROR_PREFIX)) {
				result = true;
			}
			else {
				result = false;
			}
		}
		return result;
	}

	/**
	 * modeling server 오류 메시지 반환
	 * @param error modeling server 오류 타입
	 * @return 오류메시지
	 */
	public static String getErrorAlarmMsg(Error error) {
		String result = "";

		//error null일때 url확인 문구 반환
		if(error == null) {
			// A null error, which also comes from an unparsable string, is reported as a server
			// URL problem.
			result = ConstantValueBase.getString(R.string.check_modeling_server_url);
		}
		else {
			switch(error) {
				case NO_NETWORK:
					result = ConstantValueBase.getString(R.string.modeling_server_error_no_network);
					break;
				case NO_CON_SERVER:
					result = ConstantValueBase.getString(R.string.modeling_server_error_no_connect_server);
					break;
				case NO_USER_ID:
					result = ConstantValueBase.getString(R.string.modeling_server_error_no_user_id);
					break;
				case NO_AUTH:
					result = ConstantValueBase.getString(R.string.ms_no_auth_use_modeling_sw);
					break;
				case CANNOT_AUTH:
					// CANNOT_AUTH gives an empty message, so callers get "" for it and not the URL
					// hint.
					result = "";
					break;
				default:
					result = ConstantValueBase.getString(R.string.check_modeling_server_url);
					break;
			}
		}
		return result;
	}

	/**
	 * modeling server 오류 메시지 반환
	 * @param errorStr modeling server 오류 타입(string)<br>"ERROR_PREFIX"+error.name()이거나 error.name()
	 * @return 오류메시지
	 */
	public static String getErrorAlarmMsg(String errorStr) {
		return getErrorAlarmMsg(getError(errorStr));
	}
}
