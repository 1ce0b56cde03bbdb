/*
 * Holds one user's credentials, session, contact details, license, agency, device list and server
 * login time. `loginoperation` fills it from a login reply and hands it on as the result. Most
 * fields are public and can be written directly. License, agency, connect list and registration
 * history are reached through accessors.
 */
package com.quadaro.magnetlib.user;

import java.util.Vector;

public class userinfo extends companyinfo{
	
	public String userID = "";
	public String userPASSWD = "";
	public String userTOKEN = "";
	public String userSESSION = "";
	public String userDeviceId = "";
	public String userUUID = "";
	public String userCountry = "";
	
	/**
	 * The constructor creates this list empty, so `getConnectList` returns null only after
	 * `setConnectList(null)`.
	 */
	Vector userConnectList = null;
	licenseinfo userLicense = null;
	agencyinfo agencyInfo = null;
	authority authInfo = null;
	
	MsRegHistoryInfo msRegHistoryInfo = null;
	public long serverLoginDate = 0;
	
	public String userName = "";
	public String userPhone = "0101234567";
	public String userEmail = "user@company.example";
	public String authority = "";	 
	
	public userinfo(){
		userConnectList = new Vector();
	}

	/**
	 * Clears the ID, password, device list and contact strings, and resets license and agency in
	 * place. Token, session, device ID, UUID, country, authority, server login time and
	 * registration history keep their values.
	 */
	public void init(){
		userID = userPASSWD = "";
		if(userConnectList != null) userConnectList.removeAllElements();
		if(userLicense != null) userLicense.init();
		if(agencyInfo != null) agencyInfo.init();
		userName = userPhone = userEmail = "";
	}
	public licenseinfo getLicenseInfo(){
		return userLicense;
	}
	public agencyinfo getAgencyInfo(){
		return agencyInfo;
	}	
	public authority getAuthInfo(){
		return authInfo;
	}	
	
	public void setLicenseInfo(licenseinfo linfo){
		userLicense = linfo;
	}
	public void setAgencyInfo(agencyinfo ainfo){
		agencyInfo = ainfo;
	}	
	public void setAuthInfo(authority ainfo){
		authInfo = ainfo;
	}
	
	public void setConnectList(Vector clist){
		userConnectList = clist;
	}
	public Vector getConnectList(){
		return userConnectList;
	}
	
	public MsRegHistoryInfo getMsRegHistoryInfo() {
		return msRegHistoryInfo;
	}
	public void setMsRegHistoryInfo(MsRegHistoryInfo msRegHistoryInfo) {
		this.msRegHistoryInfo = msRegHistoryInfo;
	}

	public long getServerLoginDate() {
		return serverLoginDate;
	}
	public void setServerLoginDate(long serverLoginDate) {
		this.serverLoginDate = serverLoginDate;
	}
	
	/**
	 * Returns the string filled from `authorInfo`. It is separate from the `authority` object
	 * behind `getAuthInfo`.
	 */
	public String getAuthority() {
		return authority;
	}
	public void setAuthority(String authority) {
		this.authority = authority;
	}
}
