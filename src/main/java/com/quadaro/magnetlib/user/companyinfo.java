/*
 * Holds two package-private strings that are empty after construction, with no accessors or other
 * methods.
 */
package com.quadaro.magnetlib.user;

public class companyinfo {

	String companyInfo;
	String companyTel;
	
	public companyinfo() {
		
		companyInfo = "";
		companyTel = "";
	}
}
