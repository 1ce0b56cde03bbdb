/*
 * Turns a numeric station string into a label: the shared static dispType picks a divisor and
 * separator, then the value is split into a whole count of that divisor and a zero-padded
 * remainder with three decimals.
 */
package com.quadaro.fisdrone.utility;

import java.util.Locale;

/*
 * 측점 디스플레이 타입 정의
 */
public class StnDispType {
	public static final int STN_DISP_TYPE_1234 = 0;
	public static final int STN_DISP_TYPE_12p34 = 1;
	public static final int STN_DISP_TYPE_1p234 = 2;
	public static final int STN_DISP_TYPE_1n234 = 3;
	public static final int STN_DISP_TYPE_CUSTOM = 4;
	public static int dispType =STN_DISP_TYPE_1234;

	public static String prefix = "stn";	// 측점명 접두사
	public static double length = 1000;	// 자리수. 생성할 측점번호를 2자리로 저장하려면 100, 3자리면 1000, 4자리면 10000을 입력한다.

	/**
	 * Null or blank input gives an empty string, input that does not parse comes back unchanged,
	 * and a minus sign goes right after the prefix.
	 */
	public static String getStationName(String mStn, boolean isLine){
		if(mStn==null || "".equals(mStn.trim())){
			return "";
		}

		String pre = prefix;
		String mid = "+";
		String enter = isLine?"\n":"";
		double num = 0;
		String result = "";
		String neg = "";

		try {

			try {
				num = Double.parseDouble(mStn);
			} catch (Exception e) {
				return mStn;
			}
			
			if(num<0){
				neg = "-";
				num = Math.abs(num);
			}

			double div;
			String typeStr = "";
			int tempInt = 3;	// 나머지 부분의 자리수
			// Example for STN_DISP_TYPE_1p234 and "1234.5": div 1000 gives integer 1 and rest
			// 234.5, printed as "234" by %03d plus ".500", so the label is "stn1+234.500".
			switch (dispType) {
			case STN_DISP_TYPE_12p34:
				tempInt = 2;
				mid = "+";
				div = 100;
				break;
			case STN_DISP_TYPE_1p234:
				mid = "+";
				div = 1000;
				break;
			case STN_DISP_TYPE_1n234:
				mid = "/";
				div = 1000;
				break;
			case STN_DISP_TYPE_CUSTOM:
				if(length==0){
					return pre + enter + neg + String.format(Locale.getDefault(), "%.3f", num);
				}
				// The remainder width is the digit count of div: 1000 gives log10 3, so 3 digits;
				// 500 gives 2.699, cut to 2 and raised to 3; below 1 it is 1.
				div = Math.abs(length);
				if(div < 1){	
					tempInt = 1;
				}else{  
					double logVal = Math.log10(div);  
					tempInt = Math.max(1, (int) logVal);
					// 로그값이 정수가 아니면 한 자리 더 필요하다.
					if(logVal%1!=0){	
						tempInt++;
					}
				}
				break;
			// STN_DISP_TYPE_1234 lands here and prints the whole value with three decimals, with
			// any newline right after the prefix instead of after a separator.
			default:
				return pre + enter + neg + String.format(Locale.getDefault(), "%.3f", num);
			}

			// div 단위의 정수부와 나머지(소수점 포함)로 나누어 표시한다.
			int integer = (int)(num/div);
			double rest = num - integer*div;
			typeStr = "%0"+(tempInt)+"d";
			result = pre + neg + integer + mid + enter + String.format(Locale.getDefault(), typeStr, (int)rest)
					+ String.format(Locale.getDefault(),"%.3f", rest%1).substring(1);
		} catch (Exception e) {
			e.printStackTrace();
			return mStn;
		}
		return result;
	}  
}
