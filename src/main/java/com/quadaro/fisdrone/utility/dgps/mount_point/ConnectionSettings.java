/*
 * Holds the caster host and port and the credentials, and builds the Basic authorization value
 * from them. The fields are set once in the constructor and are never changed after that.
 */
package com.quadaro.fisdrone.utility.dgps.mount_point;

import android.util.Base64;

/**
 * NTRIP caster address and the user and password sent with every request.
 */
public class ConnectionSettings {
	private String host;
	private int port;
	private String user;
	private String password;

	public ConnectionSettings(String host, int port, String user, String password) {
		this.host = host;
		this.port = port;
		this.user = user;
		this.password = password;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * "user:password" in base 64, for the HTTP Basic Authorization header.
	 */
	public String getAuthbase64() {
		// A null user or password counts as empty, so user "a" with a null password encodes "a:".
		String auth = (user == null ? "" : user) + ":" + (password == null ? "" : password);
		// NO_WRAP keeps the result on one line; a line break inside it would split the HTTP
		// header.
		return Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
	}
}
