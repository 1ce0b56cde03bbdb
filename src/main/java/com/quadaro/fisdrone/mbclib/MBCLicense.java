package com.quadaro.fisdrone.mbclib;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

/**
 * 인증키 라이센스를 관리하기 위한 클래스
 */
public class MBCLicense {
    /**
     * 제공받은 인증키를 SharedPreferences에 저장하는 메소드.
     * @param ctx Instance Context
     * @param license 인증키 문자열
     */
    public static void setMyLicense(Context ctx, String license) {
        // Stored as a JSON string literal, so getMyLicense must decode it with Gson rather than
        // read the raw preference.
        String licenseStr = new Gson().toJson(license);
        Utility.putAppPref(ctx, Const.MY_APP_PREF_KEY_MY_LICENSE, licenseStr);
        Log.d(Const.TAG, "save my license");
    }

    /**
     * 제공받은 인증키를 SharedPreferences에서 조회하는 메소드.
     * @param ctx Instance Context
     * @return 인증키 문자열
     */
    public static String getMyLicense(Context ctx){
        String license = Utility.getAppPref(ctx, Const.MY_APP_PREF_KEY_MY_LICENSE, "");
        // An unset key yields "", which Gson turns into null, so callers get null rather than an
        // empty string when no license is saved.
        String ret = new Gson().fromJson(license, String.class);
        if (null == ret){
            Log.d(Const.TAG, String.format("get license : no license"));
        }
        else {
            Log.d(Const.TAG, "get license : found");

        }
        return ret;
    }
}
