/*
 * A checked exception that carries a numeric error code, which is 5140 unless the int constructor
 * sets another.
 */
package com.quadaro.magnetlib;

import java.util.HashMap;

public class MagException extends Exception {

	String error_msg = "";	
	private int ERR_CODE = 5140;
	
	HashMap error_message = new HashMap();
	
	
	public MagException() {
		
		// Only the no-argument constructor fills error_message; every other constructor leaves the
		// map empty.
		MakeErrorMessage();
		
	}

	public MagException(int code)	{
		ERR_CODE = code;
	}
	
	public MagException(String message) {
		super(message);
	}

	public MagException(String message, Throwable cause) {
		super(message, cause);
	}

	public MagException(Throwable cause) {
		super(cause);
	}
	
	public String getMessage() {
		return super.getMessage();
	}
	
	public int getErrCode() {
		int ret = ERR_CODE;
		return ret;
	}
	
	
	
	private void MakeErrorMessage() {
		
		error_message.put(new Integer(100), "ERROR_MESSAGE_INPUT_NEEDED");
		
		
	}
}
