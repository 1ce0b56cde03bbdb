/*
 * Static helpers that turn null or empty input into a fixed default text.
 */
package com.quadaro.magnetlib.format;

/**
 * Null-safe conversions of the values read from JSON and input fields.
 */
public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static String nullStrToEmpty(Object obj) {
		return obj == null ? "" : obj.toString();
	}

	/**
	 * Empty and null both give "0"; any other text, "abc" included, passes through unchanged.
	 */
	public static String nullStrToZero(Object obj) {
		return obj == null || obj.toString().length() == 0 ? "0" : obj.toString();
	}

	// index fields: -1 means not set
	public static String nullStrToIdx(Object obj) {
		return obj == null || obj.toString().length() == 0 ? "-1" : obj.toString();
	}
}
