/*
 * Holds the app's general display settings as static fields shared across the process: language,
 * coordinate and angle precision, and angle, temperature, pressure and distance units. Each field
 * starts at its value in TSConstantValueDefault. init overwrites those fields from the
 * application's SharedPreferences, falling back to the same defaults for missing keys. Setters
 * change only the in-memory value, so a change survives a restart only after save writes the
 * fields back and commits. Unit fields hold integer codes such as TEMPERATURE_C or PRESSURE_INHG,
 * while precisions are kept as strings.
 */
package com.quadaro.smartmagnetts.utility.Config;

import android.content.SharedPreferences;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.smartmagnetts.utility.ConstantValue.TSConstantValueDefault;

public class TSConfigBase {

    private static String language            = TSConstantValueDefault.BASE_LANGUAGE;
    private static String coordPrecision      = TSConstantValueDefault.BASE_COORD_PRECISION;
    private static String coordPrecisionHeight  = TSConstantValueDefault.BASE_COORD_PRECISION_HEIGHT;
    private static int  angleUnit             = TSConstantValueDefault.BASE_ANGLE_UNIT;
    private static String anglePrecision      = TSConstantValueDefault.BASE_ANGLE_PRECISION;
    private static int  tempUnit              = TSConstantValueDefault.BASE_TEMP_UNIT;
    private static int  pressUnit             = TSConstantValueDefault.BASE_PRESS_UNIT;

    /**
     * distUnit has no preference key and is skipped by init and save, so it starts at its default
     * on each launch and setDistUnit lasts only for the running process.
     */
    private static int  distUnit              = TSConstantValueDefault.BASE_DIST_UNIT;

    // 온도 단위
    public final static int TEMPERATURE_C	  = 0;
    public final static int TEMPERATURE_F	  = 1;
    // 기압 단위
    public final static int PRESSURE_HPA	  = 0;
    public final static int PRESSURE_MMHG	  = 1;
    public final static int PRESSURE_INHG	  = 2;
    // 각 단위
    public final static int ANGLE_UNIT_DEGREE = 0;
    public final static int ANGLE_UNIT_DMS	  = 1;
    public final static int ANGLE_UNIT_GON	  = 2;
    public final static int ANGLE_UNIT_MIL	  = 3;

    /**
     * init and save must use the same key for a field, or a saved value would never be read back.
     */
    public final static String KEY_LANGUAGE              = "KEY_LANGUAGE";
    public final static String KEY_COORD_PRECISION       = "KEY_COORD_PRECISION";
    public final static String KEY_COORD_PRECISION_HEIGHT  = "KEY_COORD_PRECISION_HEIGHT";
    public final static String KEY_ANGLE_UNIT            = "KEY_ANGLE_UNIT";
    public final static String KEY_ANGLE_PRECISION       = "KEY_ANGLE_PRECISION";
    public final static String KEY_TEMP_UNIT             = "KEY_TEMP_UNIT";
    public final static String KEY_PRESS_UNIT            = "KEY_PRESS_UNIT";

    // 설정 초기화.
    public static void init() {
        // Needs the application's preferences to be available; each getter is given the class
        // default, so on a fresh install the fields end up with the same values they were declared
        // with.
        SharedPreferences pref = SmartMGApplication.getPref();
        language         = pref.getString(KEY_LANGUAGE, TSConstantValueDefault.BASE_LANGUAGE);
        coordPrecision   = pref.getString(KEY_COORD_PRECISION, TSConstantValueDefault.BASE_COORD_PRECISION);
        coordPrecisionHeight = pref.getString(KEY_COORD_PRECISION_HEIGHT, TSConstantValueDefault.BASE_COORD_PRECISION_HEIGHT);
        angleUnit        = pref.getInt(KEY_ANGLE_UNIT, TSConstantValueDefault.BASE_ANGLE_UNIT);
        anglePrecision   = pref.getString(KEY_ANGLE_PRECISION, TSConstantValueDefault.BASE_ANGLE_PRECISION);
        tempUnit         = pref.getInt(KEY_TEMP_UNIT, TSConstantValueDefault.BASE_TEMP_UNIT);
        pressUnit        = pref.getInt(KEY_PRESS_UNIT, TSConstantValueDefault.BASE_PRESS_UNIT);
    }

    // 설정 저장.
    public static void save(){
        SharedPreferences.Editor edit = SmartMGApplication.getEdit();
        edit.putString(KEY_LANGUAGE           , language         );
        edit.putString(KEY_COORD_PRECISION    , coordPrecision   );
        edit.putString(KEY_COORD_PRECISION_HEIGHT, coordPrecisionHeight );
        edit.putInt(KEY_ANGLE_UNIT            , angleUnit        );
        edit.putString(KEY_ANGLE_PRECISION    , anglePrecision   );
        edit.putInt(KEY_TEMP_UNIT             , tempUnit         );
        edit.putInt(KEY_PRESS_UNIT            , pressUnit        );
        // commit writes synchronously on the calling thread and returns whether it succeeded; that
        // result is ignored here.
        edit.commit();
    }

    public static String getLanguage() {
        return language;
    }

    /**
     * Setters like this one only update memory; call save to persist the change.
     */
    public static void setLanguage(String language) {
        TSConfigBase.language = language;
    }

    public static String getCoordPrecision() {
        return coordPrecision;
    }

    /**
     * Instance accessor for the same static value as getCoordPrecision, so every instance sees the
     * one shared setting.
     */
    public String getCoordPrecisionInst(){
        String coordPrecisionInst = TSConfigBase.coordPrecision;
        return coordPrecisionInst;
    }

    public static void setCoordPrecision(String coordPrecision) {
        TSConfigBase.coordPrecision = coordPrecision;
    }

    public static String getCoordPrecisionHeight() {
        return coordPrecisionHeight;
    }

    public static void setCoordPrecisionHeight(String coordPrecisionHeight) {
        TSConfigBase.coordPrecisionHeight = coordPrecisionHeight;
    }

    public static int getAngleUnit() {
        return angleUnit;
    }

    /**
     * Stores any int without checking it against the ANGLE_UNIT_ codes, and save persists it
     * unchanged.
     */
    public static void setAngleUnit(int angleUnit) {
        TSConfigBase.angleUnit = angleUnit;
    }

    public static String getAnglePrecision() {
        return anglePrecision;
    }

    public static void setAnglePrecision(String anglePrecision) {
        TSConfigBase.anglePrecision = anglePrecision;
    }

    public static int getTempUnit() {
        return tempUnit;
    }

    public static void setTempUnit(int tempUnit) {
        TSConfigBase.tempUnit = tempUnit;
    }

    public static int getPressUnit() {
        return pressUnit;
    }

    public static void setPressUnit(int pressUnit) {
        TSConfigBase.pressUnit = pressUnit;
    }

    public static int getDistUnit() {
        return distUnit;
    }
    public static void setDistUnit(int distUnit) {
        TSConfigBase.distUnit = distUnit;
    }
}
