/*
 * Holds stake-out settings as static fields shared across the process: horizontal and vertical
 * tolerances, turn-to-point and turn-and-search modes, the auto-target flag and a suffix string.
 * Fields start from the STK_ defaults in TSConstantValueDefault. init reloads them from the
 * application's SharedPreferences, using those same defaults as fallbacks. save writes all six
 * back and commits. Setters touch memory only, so save must follow any change that has to survive
 * a restart.
 */
package com.quadaro.smartmagnetts.utility.Config;

import android.content.SharedPreferences;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.smartmagnetts.utility.ConstantValue.TSConstantValueDefault;

public class TSConfigStk {

    // 기초점 공차 기본값
    private static String horzTol           = TSConstantValueDefault.STK_HORZ_TOL;
    /**
     * Tolerances are kept as text (default "0.050") and are not parsed here; any string given to a
     * setter is stored and saved as is.
     */
    private static String vertTol           = TSConstantValueDefault.STK_VERT_TOL;
    /**
     * Mode codes matching the TURN_TO_POINT_ constants (0 to 4) and the TURN_AND_SEARCH_ constants
     * (0 to 2); both default to 0, the NONE code.
     */
    private static int	  turnToPoint       = TSConstantValueDefault.STK_TURN_TO_POINT;
    private static int	  turnAndSearch     = TSConstantValueDefault.STK_TURN_AND_SEARCH;
    private static boolean autoTarget       = TSConstantValueDefault.STK_AUTO_TARGET;
    private static String stkSuffix         = TSConstantValueDefault.STK_SUFFIX;

    // 방향각 설정
    public final static int TURN_TO_POINT_NONE     = 0;
    public final static int TURN_TO_POINT_DISP_HA  = 1;
    public final static int TURN_TO_POINT_DISP_HA_VA = 2;
    public final static int TURN_TO_POINT_AUTO_HA  = 3;
    public final static int TURN_TO_POINT_AUTO_HA_VA = 4;

    // 기초점 설정
    public final static int TURN_AND_SEARCH_NONE   = 0;
    public final static int TURN_AND_SEARCH_AIM = 1;
    public final static int TURN_AND_SEARCH_TRACK = 2;

    public final static String KEY_HORZ_TOL          = "KEY_HORZ_TOL";
    public final static String KEY_VERT_TOL          = "KEY_VERT_TOL";
    public static final String KEY_TURN_TO_POINT = "KEY_TURN_TO_POINT";
    public static final String KEY_TURN_AND_SEARCH = "KEY_TURN_AND_SEARCH";
    public static final String KEY_AUTO_TARGET = "KEY_AUTO_TARGET";
    public final static String KEY_STK_SUFFIX             = "KEY_STK_SUFFIX";

    // 설정 초기화.
    public static void init(){
        SharedPreferences pref = SmartMGApplication.getPref();
        horzTol        = pref.getString(KEY_HORZ_TOL, TSConstantValueDefault.STK_HORZ_TOL);
        vertTol        = pref.getString(KEY_VERT_TOL, TSConstantValueDefault.STK_VERT_TOL);

        // A key's stored type must match the getter used, since SharedPreferences throws
        // ClassCastException when an int or boolean key holds another type; save writes these with
        // the matching put methods.
        turnToPoint    = pref.getInt(KEY_TURN_TO_POINT, TSConstantValueDefault.STK_TURN_TO_POINT);
        turnAndSearch  = pref.getInt(KEY_TURN_AND_SEARCH, TSConstantValueDefault.STK_TURN_AND_SEARCH);
        autoTarget     = pref.getBoolean(KEY_AUTO_TARGET, TSConstantValueDefault.STK_AUTO_TARGET);
        stkSuffix      = pref.getString(KEY_STK_SUFFIX, TSConstantValueDefault.STK_SUFFIX);
    }

    // 설정 저장.
    public static void save(){
        SharedPreferences.Editor edit = SmartMGApplication.getEdit();
        edit.putString(KEY_HORZ_TOL        , horzTol        );
        edit.putString(KEY_VERT_TOL        , vertTol        );

        edit.putInt(KEY_TURN_TO_POINT   , turnToPoint    );
        edit.putInt(KEY_TURN_AND_SEARCH , turnAndSearch  );
        edit.putBoolean(KEY_AUTO_TARGET, autoTarget      );
        edit.putString(KEY_STK_SUFFIX   , stkSuffix      );
        // commit blocks until the write finishes; its success flag is ignored.
        edit.commit();
    }

    public static String getHorzTol() {
        return horzTol;
    }

    public static void setHorzTol(String horzTol) {
        TSConfigStk.horzTol = horzTol;
    }

    public static String getVertTol() {
        return vertTol;
    }

    public static void setVertTol(String vertTol) {
        TSConfigStk.vertTol = vertTol;
    }

    public static int getTurnToPoint() {
        return turnToPoint;
    }

    /**
     * Not checked against the TURN_TO_POINT_ codes, so out-of-range values are stored and
     * persisted.
     */
    public static void setTurnToPoint(int turnToPoint) {
        TSConfigStk.turnToPoint = turnToPoint;
    }

    public static int getTurnAndSearch() {
        return turnAndSearch;
    }

    public static void setTurnAndSearch(int turnAndSearch) {
        TSConfigStk.turnAndSearch = turnAndSearch;
    }

    public static boolean isAutoTarget() {
        return autoTarget;
    }

    public static void setAutoTarget(boolean autoTarget) {
        TSConfigStk.autoTarget = autoTarget;
    }

    public static String getStkSuffix() {
        return stkSuffix;
    }

    public static void setStkSuffix(String stkSuffix) {
        TSConfigStk.stkSuffix = stkSuffix;
    }
}
