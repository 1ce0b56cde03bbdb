/*
 * Plain holder for one server entry, with its name, domain, IP and port all kept as text, plus a
 * display-name fallback.
 */
package com.quadaro.fisdrone.entity;

/**
 * A server of the server configuration file: its name, domain, IP and port.
 */
public class ServerCfgInfo {
	private String name = "";
	private String domain = "";
	private String ip = "";
	/**
	 * The port is text, so it is not range-checked here.
	 */
	private String port = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	/** Name shown for the server: its name, or its domain when it has none. */
	public String getDisplayName() {
		// With a null or empty name the domain is returned as-is, and that may be empty too.
		return name != null && name.length() > 0 ? name : domain;
	}

}
