/*
 * Holds a license key, status, type and three dates. init clears the key and sets status back to
 * 100, leaving the type and all three dates as they were.
 */
package com.quadaro.magnetlib.user;

import java.util.Date;

public class licenseinfo {
		
	/**
	 * constructor
	 */
	public licenseinfo() {
		
		licenseKey = "9876-5432-9876-5432";
		licenseStatus = 100;
		licenseType = 100;
		
		licenseRegdate = null;
		licenseStartdate = null;
		licenseEnddate = null;
	}
	
	public void init() {
		
		licenseKey = "";
		licenseStatus = 100;
	}

	public String licenseKey;
	public int licenseStatus;				// 무료사용자, 유료사용자, 무료기간 만료
	public int licenseType;
	
	public Date licenseRegdate;
	public Date licenseStartdate;
	public Date licenseEnddate;
}
