/*
 * Holds one modeling option preset for PdcModelingPopupAdapter, which shows name, mirrors check in
 * the row's check box and disables the row when enable is false; all fields start empty, null or
 * false.
 */
package com.quadaro.polarisms.view.achievement;

import org.json.JSONArray;

/**
 * One modeling option preset: its name, the parameter array sent to the server, and its state.
 */
public class PdcModelingOptionVO {

	private String name = "";
	private JSONArray jsonArray = null;
	private boolean enable = false;
	private boolean check = false;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public JSONArray getJsonArray() {
		return jsonArray;
	}

	public void setJsonArray(JSONArray jsonArray) {
		this.jsonArray = jsonArray;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
