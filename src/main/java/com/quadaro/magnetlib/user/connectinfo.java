/*
 * Holds one device's connection details. The constructor sets fixed model, UUID and phone strings
 * and parses a fixed string into deviceRegDate, which stays null if parsing fails. init clears
 * UUID, phone and status but keeps the model and date.
 */
package com.quadaro.magnetlib.user;

import java.text.SimpleDateFormat;
import java.util.Date;

public class connectinfo {

	public String deviceModelName;
	public String deviceUuid;
	public String deviceTelnum;
	
	public Date deviceRegDate;

	public boolean deviceStatus;
	
	public connectinfo() {
		
		deviceModelName = "SHW-M250S";
		deviceUuid = "1234-5678-9876-5432";
		deviceTelnum = "0100000000";
		
		deviceRegDate = null;
		try {
			deviceRegDate = new SimpleDateFormat("yyyyMdd").parse("20170401");
		} catch (Exception e) {e.getStackTrace();}
		
		deviceStatus = false;
	}

	public void init() {
		
		deviceUuid = "";
		deviceTelnum = "";
		
		deviceStatus = false;
	}
}
