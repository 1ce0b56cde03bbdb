package com.quadaro.smartmagnetts.utility;

import android.text.TextUtils;

import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.utility.Config.TSConfigBase;
import com.quadaro.smartmagnetts.utility.TSCommand.ErrorCode;
import com.quadaro.smartmagnetts.utility.TSCommand.TSCommand;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class TSDispFormat {

	public static final String DEFAULT_SECOND_DECIMAL = "0.0";
	public static final String LATLON_SECOND_DECIMAL = "0.00000";
	public static final String LATLON_SECOND_DECIMAL_SHORT = "0.000";

	/**
	 * 1m = 3.28084 feet
	 */
	private static final double METER_TO_FEET_RATIO = 3.28084;
	
	/**
	 * 좌표를 표시 포멧(decimal point)에 맞게 변환하여 반환함.
	 */
	public static String convertStrCoord(String value) {
		String precision = TSConfigBase.getCoordPrecision();
		return convertDecimal(value, precision);
	}
	
	/**
	 * 높이를 표시 포멧(decimal point)에 맞게 변환하여 반환함.
	 */
	public static String convertStrHeight(String value) {
		String precision = TSConfigBase.getCoordPrecisionHeight();
		return convertDecimal(value, precision);
	}

	/**
	 * 각도 표시 unit을 변환함.<br/>
	 * degree / gon / mil -> degree / gon / mil / 도/분/초<br/>
	 * 도/분/초 값은 변환하지 않고 그대로 반환함.
	 * 
	 * @param value
	 * @param unit : units of value(current)
	 * @param unitToChange : units to change to
	 * @return
	 */
	public static String convertAngle(String value, int unit, int unitToChange) {
		String changed = value;
		// Unit 10 is the DMS unit throughout this class, and a DMS string cannot be parsed as a
		// double.
		if (unit == 10) {
			// 度分秒 value is returned unchanged
			return changed;
		}
		double number = 0.0d;
		try {
			number = Double.parseDouble(value);
		} catch (Exception e) {
			return changed;
		}
		if (unitToChange == 10) {
			// degree / gon / mil -> 度分秒
			String[] dms = convertDegreeToDMS("" + convertDegree(number, unit), "%01d");
			changed = dms[0] + ConstantValueBase.getString(R.string.unit_angle_d);
			changed += dms[1] + ConstantValueBase.getString(R.string.unit_angle_m);
			changed += dms[2] + "." + dms[3] + ConstantValueBase.getString(R.string.unit_angle_s);
		} else {
			number = convertAngleUnit(number, unit, unitToChange);
			changed = convertDecimal("" + number, TSConfigBase.getAnglePrecision());
		}
		return changed;
	}
	
	/**
	 * convert(round) to String value according to the decimal format.
	 * @param strNumber a number to be converted
	 * @param decimalFormat decimal format
	 * @return a string value after converting.
	 */
	public static String convertDecimal(String strNumber, String decimalFormat) {
		String changed = strNumber;
		// Null or blank input gives an empty string, while text that is not a number is returned
		// as it was.
		if(strNumber == null || "".equals(strNumber.trim())) {
			return "";
		}
		double number = 0.0d;
		try {
			number = Double.parseDouble(strNumber);
		} catch (Exception e) {
			return changed;
		}
		// Magnitudes up to 1E-12 are forced to zero, so the formatted text does not come out as
		// "-0.000".
		if (Math.abs(number) <= 1E-12) {
			number = 0;
		}
		changed = convertDecimal(number, decimalFormat);
		return changed;
	}
	
	/**
	 * convert(round) to String value according to the decimal format.
	 * @param number a number to be converted
	 * @param decimalFormat decimal format
	 * @return a string value after converting.
	 */
	public static String convertDecimal(double number, String decimalFormat) {
		String changed;
		try {
			DecimalFormat df = new DecimalFormat(decimalFormat);
			changed = df.format(number);
		} catch (Exception e) {
			// An invalid pattern falls back to the plain Double text instead of throwing an
			// exception.
			changed = String.valueOf(number);
		}
		return changed;
	}
	
	/**
	 * convert a prism constant to the string value for displaying.
	 * @param prismConst prism constant value to convert.
	 * @return a string value for displaying.
	 */
	public static String getPrismConst4Disp(String prismConst) {
		prismConst = "" + Util.convertStrToDouble(prismConst);
		return convertDecimal(prismConst, "0") + ConstantValueBase.getString(R.string.unit_mm);
	}

	public static String getScale4Disp(String scale) {
		scale = "" + Util.convertStrToDouble(scale);
		return convertDecimal(scale, "0.00000000");
	}
	
	/**
	 * convert a distance to the string value for displaying. <br/>
	 * configured unit(measure screen) / configured decimal point(configuration screen).
	 * @param distMeter distance to convert.(the unit of distance : meter method)
	 * @param isCoord true : coord precision, false : height precision
	 * @return converted string of distance value.
	 */
	public static String getDist4Disp(String distMeter, boolean isCoord) {
		int unit = TSConfigBase.getDistUnit();
		// Null or empty input is shown as zero distance, while "-" and the NO_DATA marker pass
		// through unchanged. Any other text that is not a number is shown as the no-signal
		// message.
		if (distMeter == null || "".equals(distMeter)) {
			distMeter = "0";
		}
		if("-".equals(distMeter)) {
			return distMeter;
		}
		try {
			Double.parseDouble(distMeter);
		} catch (Exception e) {
			if (TSCommand.NO_DATA.equals(distMeter)) {
				return distMeter;
			}
			return ConstantValueBase.getString(R.string.ts_measure_no_signal);
		}
		// Distances always arrive in metres. Unit 1 converts them to international feet before
		// applying the precision pattern.
		if (unit == 1) {
			//meter method -> feet ; international foot 
			if (isCoord) {
				distMeter = convertMeterToFeet(distMeter);
				return convertStrCoord(distMeter) + ConstantValueBase.getString(R.string.unit_feet);
			} else {
				distMeter = convertMeterToFeet(distMeter);
				return convertStrHeight(distMeter) + ConstantValueBase.getString(R.string.unit_feet);
			}
		} else {
			if (isCoord) {
				return convertStrCoord(distMeter) + ConstantValueBase.getString(R.string.unit_m);
			} else {
				return convertStrHeight(distMeter) + ConstantValueBase.getString(R.string.unit_m);
			}
		}
	}
	
	/**
	 * convert a coord distance to the string value for displaying. <br/>
	 * configured unit(measure screen) / configured decimal point(configuration screen).
	 * @param distMeter distance to convert.(the unit of distance : meter method)
	 * @return converted string of distance value.
	 */
	public static String getDist4Disp(String distMeter) {
		return getDist4Disp(distMeter, true);
	}
	
	public static String getHeight4Disp(String distMeter) {
		return getDist4Disp(distMeter, false);
	}
	
	/**
	 * convert a meter method to the feet. <br/>
	 * @param distMeterStr distance(meter method) to convert.
	 * @return converted string of distance value.
	 */
	public static String convertMeterToFeet(String distMeterStr) {
		double distMeter = 0;
		try {
			distMeter = Double.parseDouble(distMeterStr);
		} catch (Exception e) {return distMeterStr;}
		
		distMeter *= METER_TO_FEET_RATIO;
		
		return distMeter+"";
	}
	
	/**
	 * convert a feet to the meter method. <br/>
	 * @param distMeterStr distance(feet) to convert.
	 * @return converted string of distance value.
	 */
	public static String convertFeetToMeter(String distMeterStr) {
		double distMeter = 0;
		try {
			distMeter = Double.parseDouble(distMeterStr);
		} catch (Exception e) {return distMeterStr;}
		
		distMeter /= METER_TO_FEET_RATIO;
		
		return distMeter+"";
	}
	
	/**
	 * convert a distance raw to the meter method. <br/>
	 * The character after the integer part of the raw is replaced by '.'.<br/>
	 * 
	 * @param distRaw distance to convert.
	 * @param unit unit of the raw (1 : feet)
	 * @return converted string of distance value.
	 */
	public static String convertDistRawToMeter(String distRaw, int unit) {
		try {
			Double.parseDouble(distRaw);
		} catch (Exception e) {
			return distRaw;
		}
		String distMeter = distRaw;
		String main = "";
		String sub = "";
		// Only 7 or 8 character raws are accepted. The single character after the 2 or 3 integer
		// digits is dropped and replaced by '.'. For example, "12x3456" becomes "12.3456". Any
		// other length is returned unchanged.
		if (distMeter.length() == 7) {
			// ##.####
			main = distMeter.substring(0, 2);
			sub = distMeter.substring(3);
		} else if (distMeter.length() == 8) {
			// ###.####
			main = distMeter.substring(0, 3);
			sub = distMeter.substring(4);
		} else {
			return distMeter;
		}
		distMeter = main + "." + sub;
		
		if (unit == 1) {
			distMeter = convertFeetToMeter(distMeter);
		}
		
		return distMeter;
	}
	
	/**
	 * change the format of angle to string value for displaying
	 * @param angle string value of angle to change. (unit : degree)
	 * @return string value of angle to display.(DMS format)
	 */
	public static String getLatLon4Disp(String angle) {
		int unitLatLon = 10;
		return getAngle4Disp(angle, unitLatLon, LATLON_SECOND_DECIMAL);
	}

	public static String getLatLon4DispShort(String angle) {
		int unitLatLon = 10;
		return getAngle4Disp(angle, unitLatLon, LATLON_SECOND_DECIMAL_SHORT);
	}

	public static String getAngle4Disp(String angle) {
		int unit = TSConfigBase.getAngleUnit();
		return getAngle4Disp(angle, unit);
	}
	
	/**
	 * change the format of angle to string value for displaying. <br/>
	 * angle unit(before change) : degree, output : degree / gon / mil / DMS
	 * @param angle string value of angle to change.
	 * @return string value of angle to display.
	 */
	public static String getAngle4Disp(String angle, int unit, String decimalDMS) {
		if (angle == null || "".equals(angle)) {
			angle = "0";
		}
		if("-".equals(angle)) {
			return angle;
		}
		try {
			Double.parseDouble(angle);
		} catch(Exception e) {
			// When the text is not numeric, an out-of-range code is reported separately from the
			// general no-signal case.
			if (ErrorCode.checkOutOfRange(angle)) {
				return ConstantValueBase.getString(R.string.ts_measure_out_of_range);
			}
			return ConstantValueBase.getString(R.string.ts_measure_no_signal);
		}
		if (unit == 10) {
			String[] dms = convertDegreeToDMS(angle, "%01d", decimalDMS);
			angle = dms[0] + ConstantValueBase.getString(R.string.unit_angle_d);
			angle += dms[1] + ConstantValueBase.getString(R.string.unit_angle_m);
			angle += dms[2] + "." + dms[3] + ConstantValueBase.getString(R.string.unit_angle_s);
		} else {
			// Input is always in degrees here. Only degrees get a unit suffix appended, and gon
			// and mil are shown as a bare number.
			angle = convertAngle(angle, 0, unit);
			switch (unit) {
			case 0:
				angle += ConstantValueBase.getString(R.string.unit_angle_d);
				break;
			}
		}
		return angle;
	}
	
	
	public static String getAngle4Disp(String angle, int unit) {
		return getAngle4Disp(angle, unit, DEFAULT_SECOND_DECIMAL);
	}
	
	/**
	 * change the format of angle to string value for input.<br/>
	 * raw data / decimal point
	 * @param strAngle string value of angle through SDK.(unit : degree)
	 * @return string value of angle for input.
	 */
	public static String getAngle4Input(String strAngle, String decimalDMS) {
		int unit = TSConfigBase.getAngleUnit();
		if (strAngle == null || "".equals(strAngle)) {
			strAngle = "0";
		}
		try {
			Double.parseDouble(strAngle);
		} catch(Exception e) {
			return ConstantValueBase.getString(R.string.ts_measure_no_signal);
		}
		
		// Units 0, 1 and 2 become plain decimals. Every other unit is written as the dotted raw
		// DMS form.
		if (unit == 0 || unit == 1 || unit == 2) {
			return convertAngle(strAngle, 0, unit);
		} else {
			// DMS -> %01d
			return convertAngleDegreeToRaw(strAngle, "%01d", decimalDMS);
		}
	}
	
	public static String getAngle4Input(String angle) {
		return getAngle4Input(angle, DEFAULT_SECOND_DECIMAL);
	}
	
	public static String convertDegree4Input(String angle) {
		int unit = TSConfigBase.getAngleUnit();
		// Degrees need no conversion, and every other unit is parsed as raw input.
		if (unit != 0) {
			return convertAngleRawToDegree(angle, unit);
		}
		return angle;
	}
	
	/**
	 * convert unit of angle
	 * @param angle : a value for converting.(before -> after)
	 * @param unitBefore : 0 - degree , 1 - gon , 2 - mil
	 * @param unitAfter : 0 - degree , 1 - gon , 2 - mil
	 * @return converted value of angle
	 */
	public static double convertAngleUnit(double angle, int unitBefore, int unitAfter) {
		// When both units are the same, the value is returned without the float round trip through
		// degrees.
		if (unitBefore == unitAfter) {
			return angle;
		}
		
		// change before unit to degree for converting.
		double degree = convertDegree(angle, unitBefore);

		switch (unitAfter) {
		case 1:	// gon
			// A full circle is 400 gon or 6400 mil against 360 degrees. For example, 90 degrees is
			// 100 gon or 1600 mil. Any other unit code leaves the value in degrees.
			degree = (degree * 400) / 360;
			break;
		case 2:	// mil
			degree = (degree * 6400) / 360;
			break;
		}
		
		return degree;
	}
	
	/**
	 * convert unit of angle
	 * @param unitBefore : 0 - degree , 1 - gon , 2 - mil
	 * @param unitAfter : 0 - degree , 1 - gon , 2 - mil
	 * @return converted value(string) of angle
	 */
	public static String convertAngleUnit(String angle, int unitBefore, int unitAfter) {
		try {
			double number = Double.parseDouble(angle);
			return convertAngleUnit(number, unitBefore, unitAfter) + "";
		} catch(Exception e) {
			return angle;
		}
	}
	
	/**
	 * convert unit of angle.
	 * @param angle : a value for converting.(before -> degree)
	 * @param unit : unit of angle before changing.(0 - degree , 1 - gon , 2 - mil)
	 * @return degree value of angle.
	 */
	public static String convertDegree(String angle, int unit) {
		try {
			double number = Double.parseDouble(angle);
			return convertDegree(number, unit) + "";
		} catch(Exception e) {
			return angle;
		}
	}
	
	public static String[] convertDMSFormat(String[] dms) {
		if (dms == null) {
			// Null input gives three nulls, not formatted zeros.
			return new String[3];
		}
		String[] dmsFormat = new String[3];
		dmsFormat[0] = convertDMSFormat(dms[0], 0);	// degree
		dmsFormat[1] = convertDMSFormat(dms[1], 1);	// minute
		dmsFormat[2] = convertDMSFormat(dms[2], 3);	// second
		return dmsFormat;
	}
	
	/**
	 * 도분초 단위의 값을 자릿수에 맞게 format 변환함.
	 * @param value
	 * @param format : 0 - degree, 1, 2 - minute, 3 - second with decimal point
	 * @return
	 */
	public static String convertDMSFormat(String value, int format) {
		String changed = "";
		int digit = 2;
		switch (format) {
		case 0:			//degree
			// A present degree is never padded or cut, and an absent one becomes "000".
			if (value == null || "".equals(value)) {
				value = "";
				digit = 3;
			} else {
				// a given degree is kept as it is
				digit = 0;
			}
			break;
		case 1 :		//minute
			if (value == null) {
				value = "";
			}
			break;
		case 2 :
			if (value == null) {
				value = "";
			}
			break;
		case 3 :		//second
			// Seconds are normalised to contain a decimal part, then fitted to four characters.
			// For example, "5" becomes "05.0", and "5." becomes "05.0".
			digit = 4;
			if (value == null) {
				value = "00.0";
			}
			if (!value.contains(".")) {
				value += ".0";
			} else {
				int pointIdx = value.indexOf(".");
				if (value.length() == pointIdx + 1) {
					value += "0";
				}
			}
			break;
		default:
			digit = 3;
			break;
		}
		if (digit > 0) {
			if (TextUtils.isEmpty(value)) {
				for (int i = 0; i < digit; i++) {
					changed += "0";
				}
				value = changed;
			} else {
				int len = value.length();
				if (digit > len) {
					// pad with leading zeros
					for (int i = 0; i < digit - len; i++) {
						changed += "0";
					}
					value = changed + value;
				} else {
					// A value longer than the digit count keeps only its rightmost characters, so
					// "123" as a minute becomes "23".
					value = value.substring(len - digit, len);
				}
			}
		}
		
		return value;
	}
	
	/**
	 * convert degree of angle to D M S.(D : Degree, M : Minute, S : Second)
	 * [0] : degree
	 * [1] : minute
	 * [2] : second
	 * [3] : second decimal point
	 * @param degree
	 * @return DMS value
	 */
	public static String[] convertDegreeToDMS(String degree, String degreeFormat, String decimalDMS) {
		double degreeValue;
		String[] dms = new String[4];
		try {
			degreeValue = Double.parseDouble(degree);
		} catch (Exception e) {
			// Unparsable input yields all zeros rather than null, so callers can join the parts
			// without null checks.
			dms[0] = "0";
			dms[1] = "0";
			dms[2] = "0";
			dms[3] = "0";
			return dms;
		}
		// The sign is kept apart and the arithmetic runs on the absolute value, so -1.5 gives
		// "-1", "30", "00", "0" instead of a negative minute or second.
		String minus = "";
		double signValue = Math.signum(degreeValue);
		if (signValue == -1) {
			// degree of angle is minus
			minus = "-";
		}
		int digitSecondPoint = decimalDMS.length() - 2;
		if (digitSecondPoint <= 0) {
			digitSecondPoint = 1;
		}
		double digitDouble = Math.pow(10, digitSecondPoint);
		
		degreeValue = Math.abs(degreeValue);
		int deg = (int) degreeValue;
		double minDouble = (degreeValue - deg) * 60;
		int min = (int) minDouble;
		// Seconds are rounded to as many places as the decimal pattern has after "0.", with at
		// least one place. For example, 10.5 degrees gives 30 minutes, 0.0 seconds, and 59.99996
		// seconds at one place rounds up to 60.0.
		double secDouble = (double) Math.round(((minDouble - min) * 60) * digitDouble) / digitDouble;
		// Rounding can push seconds up to 60, so the excess is carried into minutes and, if
		// needed, into degrees. Without this carry the output could read 59'60".
		if (secDouble >= 60) {
			// sec 반올림하여 60이 되었을 경우
			secDouble -= 60;
			min++;
			if (min >= 60) {
				min -= 60;
				deg++;
			}
		}
		int sec = (int) secDouble;
		// This is the fractional part of the rounded seconds, expressed as an integer with
		// digitSecondPoint digits. It is zero-padded by the format further down, so 5.03 at two
		// places gives "03".
		int digitSecondPointValue = (int) Math.round((secDouble - sec) * digitDouble);
		
		
		String degreeStr = String.format(Locale.getDefault(), degreeFormat, deg);
		String minStr = min + "";
		if (minStr.length() < 2) {
			minStr = "0" + minStr;
		}
		String secStr = sec + "";
		if (secStr.length() < 2) {
			secStr = "0" + secStr;
		}
		String secDigitStr = String.format(Locale.getDefault(), "%0"+digitSecondPoint+"d", digitSecondPointValue);
		
		dms[0] = minus + degreeStr;
		dms[1] = minStr;
		dms[2] = secStr;
		dms[3] = secDigitStr;
		
		return dms;
	}
	
	public static String[] convertDegreeToDMS(String degree, String degreeFormat) {
		return convertDegreeToDMS(degree, degreeFormat, DEFAULT_SECOND_DECIMAL);
	}
	
	/**
	 * convert degree of angle to D M S.(D : Degree, M : Minute, S : Second)<br/>
	 * result is a format of string including a unit(D, M, S)
	 * @param degree
	 * @return DMS value
	 */
	public static String convertDegreeToDMSFormat(String degree, String decimalDMS) {
		String[] dms = convertDegreeToDMS(degree, "%01d", decimalDMS);
		String changed = dms[0] + ConstantValueBase.getString(R.string.unit_angle_d);
		changed += dms[1] + ConstantValueBase.getString(R.string.unit_angle_m);
		changed += dms[2] + "." + dms[3] + ConstantValueBase.getString(R.string.unit_angle_s);
		return changed;
	}
	
	/**
	 * convert (D, M, S) of angle to degree
	 * @param dms[0] : degree
	 * @param dms[1] : minute
	 * @param dms[2] : second
	 * @param dms[3] : second decimal point
	 * @return 
	 */
	public static double convertDMSToDegree(String[] dms) {
		double degree = 0.0d;
		if (dms == null || dms.length == 0) {
			return degree;
		}
		try {
			degree = Double.parseDouble(dms[0]);
			double sign = dms[0].trim().startsWith("-") ? -1 : 1;
			if (dms.length >= 2) {
				double min = Double.parseDouble(dms[1]);
				degree += sign * min / 60;
			}
			if (dms.length >= 3) {
				double sec = Double.parseDouble(dms[2]);
				degree += sign * sec / 3600;
			}
			if (dms.length >= 4) {
				// The length of the fractional text sets its scale, so "05" means 0.05 seconds and
				// "5" means 0.5 seconds.
				double secPointDigit = dms[3].length();
				double secPointDigitValue = Math.pow(10, secPointDigit);
				double secPoint = Double.parseDouble(dms[3]);
				degree += sign * secPoint / (secPointDigitValue * 3600);
			}
		} catch (Exception e) {}
		
		return degree;
	}
	
	/**
	 * change raw value of horizontal/vertical angle to degree value.
	 * @param rawAngle : raw angle value
	 * @param unit
	 * @param isEnableZero : false if the raw has no '.' (degree part is the first 3 characters)
	 * @return degree value of angle
	 */
	public static String convertAngleRawToDegree(String rawAngle, int unit, boolean isEnableZero) {
		try {
			Double.parseDouble(rawAngle);
		} catch (Exception e) {
			return rawAngle;
		}
		
		String angle;
		if (unit != 1 && unit != 2) {
			int index = rawAngle.indexOf(".");
			// With isEnableZero set, a raw value that has no '.' is taken to be already in degrees
			// and is returned unchanged.
			if (index == -1 && isEnableZero) {
				// no '.' : return raw value as it is.
				return rawAngle;
			} else {
				// DD.MMSSs -> degree (set index to 3 if isEnableZero is false)
				if (!isEnableZero) {
					// Without isEnableZero, the first three characters are taken as degrees and no
					// separator character is skipped. For example, "0123045" gives 12 degrees, 30
					// minutes, 45 seconds.
					index = 3;
				}
				String degreeStr = rawAngle.substring(0, index);
				if (degreeStr.length() == 0) {
					degreeStr = "0";
				}
				String minSecStr;
				if (!isEnableZero) {
					minSecStr = rawAngle.substring(index);
				} else {
					minSecStr = rawAngle.substring(index + 1);
				}
				int length = minSecStr.length();
				String mainStr, secStr, remainStr;
				// A single minute digit is padded on the right, so "3.5" reads as 50 minutes and
				// not 5.
				if (length < 2) {
					// only one digit of minute : pad with zero
					mainStr = minSecStr + "0";
					secStr = "0";
					remainStr = "";
				} else {
					// 3.0305 -> min 03 sec 05
					mainStr = minSecStr.substring(0, 2);
					secStr = minSecStr.substring(2);
					length = secStr.length();
					if (length < 2) {
						secStr += "0";
						remainStr = "";
					} else {
						remainStr = secStr.substring(2);
						secStr = secStr.substring(0, 2);
					}
				}
				if (remainStr.length() == 0) {
					// no decimal part of second. add zero for ignoring Exception.
					remainStr = "0";
				}
				
				double degree = 0.0;
				double min = 0.0;
				double sec = 0.0;
				try {
					degree = Double.parseDouble(degreeStr);
					min = Double.parseDouble(mainStr);
					sec = Double.parseDouble(secStr + "." + remainStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
				double sign = degreeStr.trim().startsWith("-") ? -1 : 1;
				angle = degree + sign * ((min / 60) + (sec / 3600)) + "";
				return angle;
			}
		} else {
			// Gon and mil raw values are plain decimals, so they only need a unit scale and no DMS
			// parsing.
			angle = convertDegree(rawAngle, unit);
		}
		
		return angle;
	}
	
	public static String convertAngleRawToDegree(String rawAngle, int unit) {
		return convertAngleRawToDegree(rawAngle, unit, true);
	}
	
	/**
	 * degree 기준 각도값을 raw 형태의 값으로 변환함.<br/>
	 * 각도 config(degree, gon, mil, 度分秒) 설정에 맞게 변환 함.<br/>
	 * 
	 * @param degreeAngle : degree 기준 각도값
	 * @param format : 도분초 중 度표기시 포멧. ex) 0번째자릿수(%01d), 2자릿수(%02d)
	 * @return
	 */
	public static String convertAngleDegreeToRaw(String degreeAngle, String format, String decimalDMS) {
		int unit = TSConfigBase.getAngleUnit();
		
		String angle = convertAngleUnit(degreeAngle, 0, unit);
		if(unit != 1 && unit != 2) {
			String[] dms = convertDegreeToDMS(angle, format, decimalDMS);
			/*
			 * dms[0].dms[1]dms[2]dms[3]
			 */
			angle = dms[0] + "." + dms[1] + dms[2] + dms[3];
		}
		return angle;
	}
	
	public static String convertAngleDegreeToRaw(String degreeAngle, String format) {
		return convertAngleDegreeToRaw(degreeAngle, format, DEFAULT_SECOND_DECIMAL);
	}
	
	public static String convertAngleDegreeToRaw(String degreeAngle) {
		return convertAngleDegreeToRaw(degreeAngle, "%03d");
	}
	
	/**
	 * degree 기준 각도값을 raw 형태의 값으로 변환함.<br/>
	 * decimal point 없는 문자열.<br/>
	 *  -> 각도 config(degree, gon, mil, 度分秒) 설정에 맞게 변환 함.<br/>
	 *  
	 * @param degreeAngle : degree 기준 각도값
	 * @return
	 */
	public static String convertAngleDegreeToRawNoDot(String degreeAngle) {
		int unit = TSConfigBase.getAngleUnit();
		
		String angle = convertAngleUnit(degreeAngle, 0, unit);
		switch (unit) {
		case 1:
			angle = convertAngleDecimalSplit(angle, 3, 4);
			break;
		case 2:
			angle = convertAngleDecimalSplit(angle, 4, 3);
			break;
		default:
			String[] dms = convertDegreeToDMS(angle, "%03d");
			// The fractional seconds are left out of this form, so it keeps only whole seconds.
			angle = dms[0] + dms[1] + dms[2];
			break;
		}
		return angle;
	}
	
	/**
	 * string value 각도를 정수와 소수로 분리하여 변환함.<br/>
	 * [in ex.] angle : "394.480000" IntDigit : 3, SecondDigit : 4 <br/>
	 * [out ex.] "3944800"
	 * @param angle : string value of angle
	 * @param changeFormatIntDigit : digit of integer part
	 * @param secondDigit : digit of second part
	 * @return
	 */
	public static String convertAngleDecimalSplit(String angle, int changeFormatIntDigit, int secondDigit) {
		try {
			double angleDouble = Double.parseDouble(angle);
			// The cast truncates toward zero, so for negative angles both the integer part and the
			// fractional part come out negative.
			int intValue = (int) angleDouble;
			double angleSecondPart = angleDouble - intValue;
			
			String intDigitStr = String.format(Locale.getDefault(), "%0"+changeFormatIntDigit+"d", intValue);
			String strFormat = "0.";
			for(int i=0; i<secondDigit; i++) {
				strFormat += "0";
			}
			String secondDigitStr = new DecimalFormat(strFormat, DecimalFormatSymbols.getInstance(Locale.US)).format(angleSecondPart);
			if (secondDigitStr.replace("-", "").startsWith("1")) {
				intValue += angleSecondPart < 0 ? -1 : 1;
				intDigitStr = String.format(Locale.getDefault(), "%0"+changeFormatIntDigit+"d", intValue);
				secondDigitStr = strFormat;
			}
			// Only the digits after the point are kept. For example, 0.48 with four digits gives
			// "4800".
			if(secondDigitStr.contains(".") && secondDigitStr.length() >= 2) {
				secondDigitStr = secondDigitStr.substring(secondDigitStr.indexOf(".") + 1);
			}
			
			angle = intDigitStr + secondDigitStr;
			
		} catch(Exception e) {
			
		}
		return angle;
	}
	
	/**
	 * L(N) SDK raw to degree 각도변환 
	 * @param rawAngle
	 * @param isHorizon
	 * @return
	 */
	public static String convertAngleLNRawToDegree(double rawAngle, boolean isHorizon) {
		if(!isHorizon) {
			// va
			return (rawAngle * 360) + "";
		} else {
			// ha
			return (rawAngle * 360) + "";
		}
	}
	
	/**
	 * degree to L(N) SDK raw 각도변환 
	 * @param rawAngle
	 * @param isHorizon
	 * @return
	 */
	public static String convertAngleDegreeToLNRaw(double rawAngle, boolean isHorizon) {
		DecimalFormat df = new DecimalFormat("0.00000000", DecimalFormatSymbols.getInstance(Locale.US));
		
		if(!isHorizon) {
			// va
			return df.format(rawAngle / 360);
		} else {
			// ha
			return df.format(rawAngle / 360);
		}
	}
	
	/**
	 * 화면 각도 표시값을 degree 기준 천정각 표시값으로 변환함.<br/>
	 * 
	 * @param angle : degree 기준 화면 표시 각도값
	 * @param degree : 화면에 표시된 값 기준 앙각, 천정각 여부 (1 : 앙각에서 천정각으로 변환, 0 : 변환하지 않음.)
	 * @return
	 */
	public static String convertVaDispToZenithByDegree(String angle, int degree) {
		String changed = angle;
		double number = 0.0;
		try {
			number = Double.parseDouble(angle);
			if (degree == 1) {
				// 앙각 -> 천정각 변환
				number = (360 - number) + 90;
				if (number >= 360) {
					// 앙각 90 -> 천정각 0
					number -= 360;
				}
			}
		} catch (Exception e) {
			return changed;
		}
		
		changed = number + "";
		return changed;
	}
	
	/**
	 * 수평각 변환값을 보여줄 때 사용. CCW에서 CW형식으로 변환함.
	 * @param angle
	 * @return
	 */
	public static String convertHaLeftToRight(String angle) {
		String changed = angle;
		double number = 0.0;
		try {
			number = Double.parseDouble(angle);
			// Counter-clockwise is mirrored to clockwise, and 0 stays 0 rather than becoming 360.
			number = 360 - number;
			if (number >= 360) {
				number -= 360;
			}
		} catch (Exception e) {
			return changed;
		}
		
		changed = number + "";
		return changed;
	}
	
	public static String convertTempCtoF(String temperatureStr) {
		double temperatureC = 0;
		double temperatureF = 0;
		try {
			temperatureC = Double.parseDouble(temperatureStr);
			temperatureF = (temperatureC * 9/5) + 32;
		} catch (Exception e) {
			return temperatureStr;
		}
		return temperatureF+"";
	}
	
	public static String convertTempFtoC(String temperatureStr) {
		double temperatureC = 0;
		double temperatureF = 0;
		try {
			temperatureF = Double.parseDouble(temperatureStr);
			temperatureC = (temperatureF - 32) * 5/9;
		} catch (Exception e) {
			return temperatureStr;
		}
		return temperatureC+"";
	}
	
	public static String convertPressureUnit(String pressureStr, int currentUnit, int changeUnit) {
		if(currentUnit == changeUnit) {
			return pressureStr;
		}
		try {
			Double.parseDouble(pressureStr);
		} catch(Exception e) {
			return pressureStr;
		}
		
		String hPaStr = convertPressureUnitToHPa(pressureStr, currentUnit);
		
		double pressure = 0;
		try {
			pressure = Double.parseDouble(hPaStr);
		} catch(Exception e) {
			return pressureStr;
		}
		
		switch ((changeUnit)) {
		case 1:
			// hPa -> mmHg ; 1 hPa = 0.750061683 mmHg
			pressureStr = "" + pressure / 10000.0 * 7500.61683;
			break;
		case 2:
			// hPa -> inHg ; 1 hPa = 0.0295299875 inHg
			pressureStr = "" + pressure / 10000.0 * 295.299875;
			break;

		default:
			pressureStr = "" + pressure;
			break;
		}
		
		return pressureStr;
	}
	
	public static String convertPressureUnitToHPa(String pressureStr, int currentUnit) {
		double pressure = 0;
		try {
			pressure = Double.parseDouble(pressureStr);
		} catch(Exception e) {
			return pressureStr;
		}
		
		switch ((currentUnit)) {
		case 1:
			// mmHg -> hPa
			pressureStr = "" + pressure / 7500.61683 * 10000.0;
			break;
		case 2:
			// inHg -> hPa
			pressureStr = "" + pressure / 295.299875 * 10000.0;
			break;

		default:
			pressureStr = "" + pressure;
			break;
		}
		
		return pressureStr;
	}
	/**
	 * change the unit(degree, gon, mil) of angle to the degree value
	 * @param angle : a value for converting.(before -> degree)
	 * @param unit : unit of angle before changing.(0 - degree , 1 - gon , 2 - mil)
	 * @return degree value of angle.
	 */
	public static double convertDegree(double angle, int unit) {
		switch (unit) {
		case 1:
			angle = (angle * 360) / 400;
			break;
		case 2:
			angle = (angle * 360) / 6400;
			break;
		}
		return angle;
	}
	
}
