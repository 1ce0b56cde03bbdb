/*
 * Holds one service end's IP, port, id and connection flag as plain fields; a new object has an
 * empty ip and id, port -1 and connected false until the setters fill them.
 */
package com.quadaro.polarisms.view.settings.item;

/**
 * Address and state of a multi-station service end (server or client).
 */
public class ServiceVO {

	private String ip = "";
	private int port = -1;
	private String id = "";
	private boolean connected = false;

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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isConnected() {
		return connected;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}
}
