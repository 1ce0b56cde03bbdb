/*
 * Maps one user JSON object onto private fields through convertJsonToClass and exposes them
 * through getters only. Each call overwrites every field, so a reused instance keeps nothing from
 * an earlier object.
 */
package com.quadaro.polarisms.utility;

import org.json.JSONObject;

/**
 * One user of the modeling server, as the admin users API returns it.
 */
public class MsOdmUserVO {

	/**
	 * -1 marks a user whose id was never read, or whose JSON lacked a numeric id.
	 */
	private int id = -1;
	private String username = "";
	private String password = "";
	private String first_name = "";
	private String last_name = "";
	private String email = "";
	private boolean is_superuser = false;
	private boolean is_staff = false;
	private boolean is_active = false;

	/**
	 * Reads the fields of a user object; a missing field keeps its default.
	 */
	public void convertJsonToClass(JSONObject obj) {
		// A null object leaves all fields unchanged, which means at their defaults on a fresh
		// instance.
		if(obj == null) return;
		// optInt also accepts a numeric string, such as "7", and falls back to -1 for anything
		// else.
		id = obj.optInt("id", -1);
		// The isNull test comes first because org.json's optString turns a JSON null into the text
		// "null". The test also covers a missing key, so both cases give "".
		username = obj.isNull("username") ? "" : obj.optString("username", "");
		password = obj.isNull("password") ? "" : obj.optString("password", "");
		first_name = obj.isNull("first_name") ? "" : obj.optString("first_name", "");
		last_name = obj.isNull("last_name") ? "" : obj.optString("last_name", "");
		email = obj.isNull("email") ? "" : obj.optString("email", "");
		// optBoolean also accepts the strings "true" and "false"; any other value gives false.
		is_superuser = obj.optBoolean("is_superuser", false);
		is_staff = obj.optBoolean("is_staff", false);
		is_active = obj.optBoolean("is_active", false);
	}

	public int getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public String getFirst_name() {
		return first_name;
	}

	public String getLast_name() {
		return last_name;
	}

	public String getEmail() {
		return email;
	}

	public boolean isIs_superuser() {
		return is_superuser;
	}

	public boolean isIs_staff() {
		return is_staff;
	}

	public boolean isIs_active() {
		return is_active;
	}
}
