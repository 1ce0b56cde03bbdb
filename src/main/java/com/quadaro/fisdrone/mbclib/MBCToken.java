package com.quadaro.fisdrone.mbclib;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

/**
 * Token 값을 SharedPreferences에 저장하고 조회하기 위한 클래스.
 */
public class MBCToken {

    /**
     * 문자열형태의 Token을 SharedPreferences에 저장하는 메소드.
     * @param ctx Instance Context
     * @param token 토큰값
     */
    public static void setMyToken(Context ctx, String token) {
        // Stored as a JSON string literal, so getMyToken must decode it with Gson rather than read
        // the raw preference.
        String tokenStr = new Gson().toJson(token);
        Utility.putAppPref(ctx, Const.MY_APP_PREF_KEY_MY_TOKEN, tokenStr);
        Log.d(Const.TAG, "save my token");

    }

    /**
     * SharedPreferences에 저장된 문자열 형태의 Token을 반환하는 메소드.
     * @param ctx Instance Context
     * @return 토큰값
     */
    public static String getMyToken(Context ctx){
        String token = Utility.getAppPref(ctx, Const.MY_APP_PREF_KEY_MY_TOKEN, "");
        // An unset key yields "", which Gson turns into null, so callers get null rather than an
        // empty string when no token is saved.
        String ret = new Gson().fromJson(token, String.class);
        if (null == ret){
            Log.d(Const.TAG, String.format("get token : no token"));
        }
        else {
            Log.d(Const.TAG, "get token : found");

        }
        return ret;
    }
}
