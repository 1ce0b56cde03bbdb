/*
 * Holds one server address entry and fills itself from a JSON object through convertJsonToClass;
 * the getters and setters work on the same fields.
 */
package com.quadaro.magnetlib.user;

import org.json.JSONObject;

/**
 * One modeling server address of a registration: cloud, notebook or local server.
 */
public class MsIpInfo {

	private int idx = -1;
	private String id = "";
	private String name = "";
	private String ip = "";
	private int port = 0;
	private String domain = "";
	private String note = "";
	private int connectType = 0;
	private int deployType = 0;
	/**
	 * check is never read from JSON, so it keeps its old value when convertJsonToClass runs.
	 */
	private boolean check = false;

	public int getIdx() {
		return idx;
	}

	public void setIdx(int idx) {
		this.idx = idx;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public int getConnectType() {
		return connectType;
	}

	public void setConnectType(int connectType) {
		this.connectType = connectType;
	}

	public int getDeployType() {
		return deployType;
	}

	public void setDeployType(int deployType) {
		this.deployType = deployType;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	/**
	 * A missing key resets its field to the default. A value of the wrong type throws, and the
	 * exception is only printed: fields assigned before it keep their new values and later ones
	 * keep their old ones. For example, "port":"abc" leaves domain, note and both types unchanged.
	 */
	public void convertJsonToClass(JSONObject object) {
		try {
			this.idx = object.has("idx") ? object.getInt("idx") : -1;
			this.id = object.has("id") ? object.getString("id") : "";
			this.name = object.has("name") ? object.getString("name") : "";
			this.ip = object.has("ip") ? object.getString("ip") : "";
			this.port = object.has("port") ? object.getInt("port") : 0;
			this.domain = object.has("domain") ? object.getString("domain") : "";
			this.note = object.has("note") ? object.getString("note") : "";
			this.connectType = object.has("connectType") ? object.getInt("connectType") : 0;
			this.deployType = object.has("deployType") ? object.getInt("deployType") : 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
