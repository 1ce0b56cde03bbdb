/*
 * Sorts the error-code text from an instrument reply into two groups: five out-of-range codes and
 * one busy code. LSLON_SelfLevelingStart passes a split-out reply field to checkBusy.
 */
package com.quadaro.smartmagnetts.utility.TSCommand;

public class ErrorCode {
	
	public static final String ERR_OUT_OF_RANGE_1 = "E114";
	public static final String ERR_OUT_OF_RANGE_2 = "E115";
	public static final String ERR_OUT_OF_RANGE_3 = "E116";
	public static final String ERR_OUT_OF_RANGE_4 = "E117";
	public static final String ERR_OUT_OF_RANGE_5 = "E200";
	public static final String ERR_DEVICE_IS_BUSY = "E297";
	public static final String ERR_TARGET_LOST = "E575";

	/**
	 * Matching is exact and case-sensitive, so "e114" or " E114" returns false, as do null and
	 * empty input.
	 */
	public static boolean checkOutOfRange(String errCode) {
		if(errCode != null && !"".equals(errCode)) {
			if(	ERR_OUT_OF_RANGE_1.equals(errCode) ||
					ERR_OUT_OF_RANGE_2.equals(errCode) ||
					ERR_OUT_OF_RANGE_3.equals(errCode) ||
					ERR_OUT_OF_RANGE_4.equals(errCode) ||
					ERR_OUT_OF_RANGE_5.equals(errCode)
			) {
				return true;
			}
		}
		return false;
	}

	public static boolean checkBusy(String errCode) {
		if(errCode != null && !"".equals(errCode)) {
			if(	ERR_DEVICE_IS_BUSY.equals(errCode)
			) {
				return true;
			}
		}
		return false;
	}
}
