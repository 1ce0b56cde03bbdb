/*
 * Static helpers that store and read string values in one private SharedPreferences file named by
 * Const.MY_APP_PREF.
 */
package com.quadaro.fisdrone.mbclib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences helpers for the MBC licence, token and CTS values (file Const.MY_APP_PREF).
 */
public class Utility {

	public static void putAppPref(Context ctx, String key, String value) {
		SharedPreferences pref = ctx.getSharedPreferences(Const.MY_APP_PREF, Context.MODE_PRIVATE);
		// apply() writes to disk in the background; a read from this process right after still
		// sees the new value.
		pref.edit().putString(key, value).apply();
	}

	public static String getAppPref(Context ctx, String key, String defValue) {
		SharedPreferences pref = ctx.getSharedPreferences(Const.MY_APP_PREF, Context.MODE_PRIVATE);
		// Returns defValue when the key is absent.
		return pref.getString(key, defValue);
	}
}
