package com.quadaro.fisdrone.utility;

public class UrlInfo {
	public final static String URL_HTTP = "http://";
	private String urlLocal = "";
	private String portLocal = "";
	private String urlDebug = "";
	private String portDebug = "";
	private String urlDebugIntra = "";
	private String portDebugIntra = "";
	private String urlRelease = "";
	private String portRelease = "";
	private String prefix = "";
	/**
	 * These two fields stay "" when the nine-argument constructor is used, so only the
	 * eleven-argument constructor sets the download location.
	 */
	private String urlDownloadDir = "";
	private String urlDownloadFile = "";
	
	public UrlInfo(
			String urlLocal,
			String portLocal,
			String urlDebug,
			String portDebug,
			String urlDebugIntra,
			String portDebugIntra,
			String urlRelease,
			String portRelease,
			String prefix) {
		this.urlLocal = urlLocal;
		this.portLocal = portLocal;
		this.urlDebug = urlDebug;
		this.portDebug = portDebug;
		this.urlDebugIntra = urlDebugIntra;
		this.portDebugIntra = portDebugIntra;
		this.urlRelease = urlRelease;
		this.portRelease = portRelease;
		this.prefix = prefix;
	}
	
	public UrlInfo(
			String urlLocal,
			String portLocal,
			String urlDebug,
			String portDebug,
			String urlDebugIntra,
			String portDebugIntra,
			String urlRelease,
			String portRelease,
			String prefix,
			String urlDownloadDir,
			String urlDownloadFile) {
		this.urlLocal = urlLocal;
		this.portLocal = portLocal;
		this.urlDebug = urlDebug;
		this.portDebug = portDebug;
		this.urlDebugIntra = urlDebugIntra;
		this.portDebugIntra = portDebugIntra;
		this.urlRelease = urlRelease;
		this.portRelease = portRelease;
		this.prefix = prefix;
		this.urlDownloadDir = urlDownloadDir;
		this.urlDownloadFile = urlDownloadFile;
	}
	
	public String getUrlRelease() {
		return URL_HTTP + this.urlRelease + ":" + this.portRelease + "/";
	}
	
	public String getUrlLocal() {
		return URL_HTTP + this.urlLocal + ":" + this.portLocal + "/";
	}

	public String getUrlDebug() {
		return URL_HTTP + this.urlDebug + ":" + this.portDebug + "/";
	}

	public String getUrlDebugIntra() {
		return URL_HTTP + this.urlDebugIntra + ":" + this.portDebugIntra + "/";
	}
	
	/**
	 * Returns the bare intranet debug host with no scheme, port or trailing slash, unlike
	 * getUrlDebugIntra.
	 */
	public String getAddrDebug() {
		return this.urlDebugIntra;
	}
	
	public String getPrefix() {
		return this.prefix;
	}
	
	public String getDownloadApkName() {
		return this.urlDownloadFile;
	}
	
	/**
	 * The argument is appended as the last segment, so a version string or any file name may be
	 * passed. The no-argument overload passes the stored download file name.
	 */
	public String getUrlDownloadApk(String versionCodeStr) {
		return Util.setFileSeparator(this.urlDownloadDir) + versionCodeStr;
	}

	public String getUrlDownloadApk() {
		return getUrlDownloadApk(urlDownloadFile);
	}
	
	/**
	 * 최신 버전 파일 내용을 읽어 오는 url
	 * @param versionCodeUrl
	 */
	public String getUrlDownloadVersionCode(String versionCodeUrl) {
		return Util.setFileSeparator(this.urlDownloadDir) + versionCodeUrl;
	}
	
}
