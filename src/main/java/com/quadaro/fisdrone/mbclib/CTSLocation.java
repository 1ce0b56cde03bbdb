/*
 * Stores a CTS position: a category number, an id and X, Y, Z coordinates. It also saves and loads
 * the currently selected CTS as Gson JSON in the app preferences, under
 * Const.MY_APP_PREF_KEY_SELECTED_CTS. When nothing is stored, loading falls back to
 * Const.CTS_ETC_LOCATION.
 */
package com.quadaro.fisdrone.mbclib;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

public class CTSLocation {
    /**
     * type : category
     */
    public int type;
    /**
     * id : CTS id
     */
    public String id;
    /**
     * x : 위치 정보(X)
     */
    public double x;
    /**
     * y : 위치 정보(Y)
     */
    public double y;
    /**
     * z : 위치 정보(Z)
     */
    public double z;

    public CTSLocation() {
    }

    public CTSLocation(int type, String id, double x, double y, double z) {
        this.type = type;
        this.id = id;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
	public String toString() {
		// Each coordinate is printed with three decimals, so x = 1.23456 shows as 1.235.
		return String.format("type: %d, id: %s, pos:(%.3f, %.3f, %.3f)", this.type, this.id, this.x, this.y, this.z);
	}

    public static void setCurrentCTS(Context ctx, CTSLocation cts) {
        // The whole object, including all public fields, becomes one JSON string that
        // getCurrentCTS reads back.
        String ctsStr = new Gson().toJson(cts);
        Utility.putAppPref(ctx, Const.MY_APP_PREF_KEY_SELECTED_CTS, ctsStr);
        Log.d(Const.TAG, String.format("save current CTS : [%d]%s, XYZ:(%.3f, %.3f, %.3f)", cts.type, cts.id, cts.x, cts.y, cts.z));
    }

    public static CTSLocation getCurrentCTS(Context ctx){
        String cts = Utility.getAppPref(ctx, Const.MY_APP_PREF_KEY_SELECTED_CTS, "");
        // With no saved entry the default is "", and Gson returns null for empty input, which the
        // next check catches.
        CTSLocation ret = new Gson().fromJson(cts, CTSLocation.class);
        if (null == ret){
            // This returns the shared constant instance itself, not a copy.
            ret = Const.CTS_ETC_LOCATION;
        }
        Log.d(Const.TAG, String.format("get current CTS : [%d]%s, XYZ:(%.3f, %.3f, %.3f)", ret.type, ret.id, ret.x, ret.y, ret.z));
        return ret;
    }
}
