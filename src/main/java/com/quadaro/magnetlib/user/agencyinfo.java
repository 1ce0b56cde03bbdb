/*
 * Holds an agency's name, phone, email and address as public strings; the constructor and init
 * both reset all four to empty.
 */
package com.quadaro.magnetlib.user;

public class agencyinfo {

	public String companyName;
	public String comapnyTel;
	public String companyEmail;
	public String companyAddr;
	
	public agencyinfo() {
		
		companyName = "";
		comapnyTel = "";
		companyEmail = "";
		companyAddr = "";
	}
	
	public void init() {
		
		companyName = "";
		comapnyTel = "";
		companyEmail = "";
		companyAddr = "";
	}	
}
