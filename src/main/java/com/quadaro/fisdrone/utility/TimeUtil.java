/*
 * Formats epoch milliseconds as date-only strings in the default time zone with a Korean locale:
 * yyyy.MM.dd for jobs, or yyyyMMdd of the previous day for weather.
 */
package com.quadaro.fisdrone.utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

	public static final String DATE_FORMAT_SIMPLE_FOR_JOB = "yyyy.MM.dd";	// jobDate 에 대한 yyyy.MM.dd 형태
	public static final String DATE_FORMAT_SIMPLE_FOR_WEATHER = "yyyyMMdd";	// jobDate 에 대한 yyyyMMdd 형태

	
	public static String converTimeMillisToStringTimeDate(long milliSeconds){
		String dateStr = "";
		try{
			Date date = new Date(); 
			date.setTime(milliSeconds); // unix time 넣는 부분 
			dateStr = new SimpleDateFormat(DATE_FORMAT_SIMPLE_FOR_JOB, Locale.KOREAN).format(date);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return dateStr;
	}
	
	public static String converTimeMillisToStringTimeDateForWeather(long milliSeconds){
		// 86,400,000 ms is one day and fits in an int, so a time on day 2 of a month formats as
		// day 1.
		milliSeconds=milliSeconds-(1000*60*60*24);	// 1일을 빼준다
		String dateStr = "";
		try{
			Date date = new Date(); 
			date.setTime(milliSeconds); // unix time 넣는 부분 
			dateStr = new SimpleDateFormat(DATE_FORMAT_SIMPLE_FOR_WEATHER, Locale.KOREAN).format(date);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return dateStr;
	}
	
	
}
