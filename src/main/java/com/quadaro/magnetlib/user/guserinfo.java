/*
 * Holds one user's account, contact, license and device values as strings in a mutable bean that
 * callers fill through setters and read back through getters. Every String field starts as an
 * empty string and userType starts at 0, so a fresh object reads as all-empty rather than null.
 * The setters store whatever they are given, null included, with no check, trimming or copying.
 * Instances share no state.
 */
package com.quadaro.magnetlib.user;

/**
 * Global user: registration, license and device values sent to the server (already encrypted where the protocol wants it).
 */
public class guserinfo {

	/**
	 * The empty-string defaults let callers use equals or concatenate without a null check, but
	 * only until a setter stores null.
	 */
	private String userId = "";
	private String userPasswd = "";
	private String userPasswdConfirm = "";
	/**
	 * This value is kept apart from userPasswd, and nothing here links the two.
	 */
	private String userMsPasswd = "";
	private String userEmail = "";
	private String userFirstName = "";
	private String userLastName = "";
	private String userPhonenum = "";
	/**
	 * Starts at 0, and the shown code puts no range or meaning on other values.
	 */
	private int userType = 0;
	private String countryCode = "";
	private String countryNum = "";
	private String useLanguage = "";
	/**
	 * Five independent license slots. Nothing orders them, requires them to be filled in sequence
	 * or checks that they differ.
	 */
	private String license1 = "";
	private String license2 = "";
	private String license3 = "";
	private String license4 = "";
	private String license5 = "";
	private String deviceName = "";
	/**
	 * The four device identifiers are stored side by side, and none is derived from another.
	 */
	private String deviceId = "";
	private String deviceUuid = "";
	private String deviceSerial = "";
	private String deviceModel = "";
	/**
	 * Stored exactly as given. The class does no encoding itself, so any encryption must already
	 * be applied before setEncAuthInfo is called.
	 */
	private String encAuthInfo = "";

	public String getUserId() {
		return userId;
	}

	/**
	 * Like every setter here, this assigns directly, so a null argument replaces the empty default
	 * and later getters return null.
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserPasswd() {
		return userPasswd;
	}

	public void setUserPasswd(String userPasswd) {
		this.userPasswd = userPasswd;
	}

	public String getUserPasswdConfirm() {
		return userPasswdConfirm;
	}

	public String getUserMsPasswd() {
		return userMsPasswd;
	}

	public void setUserMsPasswd(String userMsPasswd) {
		this.userMsPasswd = userMsPasswd;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public String getUserFirstName() {
		return userFirstName;
	}

	public void setUserFirstName(String userFirstName) {
		this.userFirstName = userFirstName;
	}

	public String getUserLastName() {
		return userLastName;
	}

	public void setUserLastName(String userLastName) {
		this.userLastName = userLastName;
	}

	public String getUserPhonenum() {
		return userPhonenum;
	}

	public void setUserPhonenum(String userPhonenum) {
		this.userPhonenum = userPhonenum;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getCountryNum() {
		return countryNum;
	}

	public void setCountryNum(String countryNum) {
		this.countryNum = countryNum;
	}

	public String getUseLanguage() {
		return useLanguage;
	}

	public void setUseLanguage(String useLanguage) {
		this.useLanguage = useLanguage;
	}

	public String getLicense1() {
		return license1;
	}

	public void setLicense1(String license1) {
		this.license1 = license1;
	}

	public String getLicense2() {
		return license2;
	}

	public void setLicense2(String license2) {
		this.license2 = license2;
	}

	public String getLicense3() {
		return license3;
	}

	public void setLicense3(String license3) {
		this.license3 = license3;
	}

	public String getLicense4() {
		return license4;
	}

	public void setLicense4(String license4) {
		this.license4 = license4;
	}

	public String getLicense5() {
		return license5;
	}

	public void setLicense5(String license5) {
		this.license5 = license5;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceUuid() {
		return deviceUuid;
	}

	public void setDeviceUuid(String deviceUuid) {
		this.deviceUuid = deviceUuid;
	}

	public String getDeviceSerial() {
		return deviceSerial;
	}

	public void setDeviceSerial(String deviceSerial) {
		this.deviceSerial = deviceSerial;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public String getEncAuthInfo() {
		return encAuthInfo;
	}

	public void setEncAuthInfo(String encAuthInfo) {
		this.encAuthInfo = encAuthInfo;
	}
}
