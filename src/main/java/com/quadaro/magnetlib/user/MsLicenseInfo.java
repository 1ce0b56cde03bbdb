/*
 * Holds the license kind and reads it from a JSON object.
 */
package com.quadaro.magnetlib.user;

import org.json.JSONObject;

/**
 * The license of a registration; kind tells the license type.
 */
public class MsLicenseInfo {

	private int kind = 0;

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	/**
	 * A missing kind key sets 0; a non-numeric value throws, is printed, and leaves kind
	 * unchanged.
	 */
	public void convertJsonToClass(JSONObject object) {
		try {
			this.kind = object.has("kind") ? object.getInt("kind") : 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
