/*
 * Keeps total-station measurement settings in static fields that the whole process shares. init
 * fills every field from the application's SharedPreferences, and save writes every field back
 * under its KEY_ constant and commits. The setters change only memory, so a change survives a
 * restart only after save runs. Until init runs, the getters return the field initializers, which
 * match init's defaults value for value. setTsModel matches a reported model name against a string
 * array resource, then sets the model index and all five function flags together.
 */
package com.quadaro.smartmagnetts.utility.Config;

import android.content.SharedPreferences;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.entity.settings.PrismVO;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValue;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.utility.TSCommand.TSCommand;

/**
 * Every member is static, so there is one shared set of values for all callers in the process. No
 * member is synchronized, so access from more than one thread is not coordinated here.
 */
public class TSConfigMeasure {
    
    /**
     * Each key string equals its constant's name. Changing a value makes init miss data already
     * stored under the old string, and the field then falls back to its default.
     */
    public static final String KEY_SEARCH_AREA_HORZ = "KEY_SEARCH_AREA_HORZ";
    public static final String KEY_SEARCH_AREA_VERT = "KEY_SEARCH_AREA_VERT";
    public static final String KEY_TURN_ACCURACY = "KEY_TURN_ACCURACY";
    public static final String KEY_MEASURE_METHOD = "KEY_MEASURE_METHOD";
    public static final String KEY_TURN_AND_SEARCH = "KEY_TURN_AND_SEARCH";
    public static final String KEY_AUTO_MEASURE = "KEY_AUTO_MEASURE";
    public static final String KEY_MEASURE_REVERSE = "KEY_MEASURE_REVERSE";
    public static final String KEY_TOL_HZ = "KEY_TOL_HZ";
    public static final String KEY_TOL_DIST = "KEY_TOL_DIST";
    public static final String KEY_TOL_VA = "KEY_TOL_VA";
    public static final String KEY_MEASURE_TYPE = "KEY_MEASURE_TYPE";
    public static final String KEY_TARGET_TYPE = "KEY_TARGET_TYPE";
    public static final String KEY_PRISM_SELECT_IDX = "KEY_PRISM_SELECT_IDX";
    /**
     * Held only in memory. Neither init nor save touches it, so it is null after a restart until
     * setSelectedPrism is called, while selectedPrismIdx is restored from preferences.
     */
    private static PrismVO selectedPrism;
    public static final String KEY_GUIDE = "KEY_GUIDE";
    public static final String KEY_MEASURE_NO_TARGET_CONTI_DIST = "KEY_MEASURE_NO_TARGET_CONTI_DIST";
    public static final String KEY_PRECISE_EDM_MODE = "KEY_PRECISE_EDM_MODE";        // EDM 모드 : 정밀 - 0 / 급속 - 1
    public static final String KEY_PRECISE_MEASURE_CONTI = "KEY_PRECISE_MEASURE_CONTI";
    public static final String KEY_PRECISE_AUTO_SAVE = "KEY_PRECISE_AUTO_SAVE";
    public static final String KEY_PRECISE_MEASURE_NUM = "KEY_PRECISE_MEASURE_NUM";
    public static final String KEY_QUICK_EDM_MODE = "KEY_QUICK_EDM_MODE";
    public static final String KEY_QUICK_MEASURE_NUM = "KEY_QUICK_MEASURE_NUM";
    public static final String KEY_CONTI_METHOD = "KEY_CONTI_METHOD";
    public static final String KEY_CONTI_TIME = "KEY_CONTI_TIME";
    public static final String KEY_CONTI_HZ_DIST = "KEY_CONTI_HZ_DIST";
    public static final String KEY_CONTI_SLOPE_DIST = "KEY_CONTI_SLOPE_DIST";
    public static final String KEY_CONTI_ELEV = "KEY_CONTI_ELEV";
    public static final String KEY_MS_AUTO_TARGET = "KEY_MS_AUTO_TARGET";
    public static final String KEY_EQUIP_TS_MODEL = "KEY_EQUIP_TS_MODEL";
    public static final String KEY_EQUIP_TS_MODEL_NAME = "KEY_EQUIP_TS_MODEL_NAME";
    public static final String KEY_TS_FUNC_GUIDE_LIGHT = "KEY_TS_FUNC_GUIDE_LIGHT";
    public static final String KEY_TS_FUNC_MOTOR_DRIVE = "KEY_TS_FUNC_MOTOR_DRIVE";
    public static final String KEY_TS_FUNC_AUTO_POINTING = "KEY_TS_FUNC_AUTO_POINTING";
    public static final String KEY_TS_FUNC_AUTO_TRACKING = "KEY_TS_FUNC_AUTO_TRACKING";
    public static final String KEY_TS_FUNC_REMOTE_CONTROL = "KEY_TS_FUNC_REMOTE_CONTROL";
    public static final String KEY_ENV_TEMPERATURE = "KEY_ENV_TEMPERATURE";
    public static final String KEY_ENV_PRESSURE = "KEY_ENV_PRESSURE";
    public static final String KEY_ENV_HUMIDITY = "KEY_ENV_HUMIDITY";
    public static final String KEY_ENV_PPM = "KEY_ENV_PPM";
    public static final String KEY_ENV_TILT_COMPENSATION = "KEY_ENV_TILT_COMPENSATION";
    public static final String KEY_DEVICE_HYBRID = "KEY_DEVICE_HYBRID";

    // 각관측
    private static String searchAreaHorz = "15";
    private static String searchAreaVert = "15";
    /**
     * These constants are ordinal codes 0 to 5, and turnAccuracy stores the code itself. The
     * number in a constant's name is not the value that is saved.
     */
    public static final int TURN_ACCURACY_3 = 0;
    public static final int TURN_ACCURACY_5 = 1;
    public static final int TURN_ACCURACY_10 = 2;
    public static final int TURN_ACCURACY_20 = 3;
    public static final int TURN_ACCURACY_30 = 4;
    public static final int TURN_ACCURACY_60 = 5;
    private static int turnAccuracy = TURN_ACCURACY_10;
    /**
     * measureMethod holds one of these two codes. It defaults to MEASURE_METHOD_DIRECT in both the
     * initializer and init.
     */
    public static final int MEASURE_METHOD_DIRECT = 0;
    public static final int MEASURE_METHOD_DIRECT_REVERSE = 1;
    private static int measureMethod = MEASURE_METHOD_DIRECT;
    /**
     * turnAndSearch holds one of these three codes, 0 to 2. No setter here checks the range.
     */
    public static final int TURN_AND_SEARCH_NONE = 0;
    public static final int TURN_AND_SEARCH_AIM = 1;
    public static final int TURN_AND_SEARCH_TRACK = 2;
    private static int turnAndSearch = TURN_AND_SEARCH_NONE;
    private static boolean autoMeasure = false;
    private static boolean measureReverse = false;

    // 허용범위
    private static String tolHz = "5";       // 단위 : 초
    private static String tolDist = "0.006"; // 단위 : meter
    private static String tolVa = "5";       // 단위 : 초

    // 측정 타입과 측정지점 (타겟)
    // HA, VA / HA, VA, 수평거리 / HA, VA, 경사거리 / HA, 수평거리, 고저차(높이) 중에서 선택
    public static final int MEASURE_TYPE_HA_VA = 0;
    public static final int MEASURE_TYPE_HA_VA_HD = 1;
    public static final int MEASURE_TYPE_HA_VA_SD = 2;
    public static final int MEASURE_TYPE_HA_HD_VD = 3;
    private static int measureType = MEASURE_TYPE_HA_VA_SD;
    /**
     * targetType holds one of these five codes, 0 to 4. The default is TARGET_TYPE_PRISM, which is
     * code 0.
     */
    public static final int TARGET_TYPE_PRISM = 0;
    public static final int TARGET_TYPE_SHEET = 1;
    public static final int TARGET_TYPE_NON_TARGET = 2;
    public static final int TARGET_TYPE_PRISM_360 = 3;
    public static final int TARGET_TYPE_SMR = 4;
    private static int targetType = TARGET_TYPE_PRISM;
    /**
     * A persisted index, unlike selectedPrism, which is not saved. The two are set by separate
     * setters, and nothing in this class keeps them in step.
     */
    private static int selectedPrismIdx = 0;

    // Guide
    public static final int GUIDE_OFF = 0;
    public static final int GUIDE_LIGHT_ON = 1;
    public static final int GUIDE_POINTER_ON = 2;
    private static int guide = GUIDE_OFF;

    // 비정밀 거리
    private static boolean measureNoTargetContiDist = false;

    // 정밀 측정 / 급속 측정
    public static final int EDM_FINE = 0;
    public static final int EDM_RAPID = 1;
    public static final int EDM_TRACKING = 2;
    public static final int EDM_RAPID_SINGLE = 3;
    public static final int EDM_FINE_SINGLE = 4;
    private static int preciseEdmMode = EDM_FINE;
    private static boolean preciseMeasureConti = false;                // 반복 측정 여부(Y/N)
    private static boolean preciseAutoSave = false;                    // 자동 저장(Y/N)
    private static int preciseMeasureNum = 1;                // 반복 측정 횟수
    private static int quickEdmMode = EDM_RAPID;
    private static int quickMeasureNum = 1;                // 반복 측정 횟수

    // 연속 측정
    public static final int CONTI_TIME = 0;
    public static final int CONTI_HZ_DIST = 1;
    public static final int CONTI_SLOPE_DIST = 2;
    public static final int CONTI_ELEV = 3;
    private static int contiMethod = CONTI_TIME;
    /**
     * Continuous-measure thresholds are stored as text. Each is saved with putString under its own
     * key, whichever method is active.
     */
    private static String contiTime = "1.00";                    // 1.00(초)
    private static String contiHzDist = "15.000";                // 15.000(m)
    private static String contiSlopeDist = "15.000";
    private static String contiElev = "15.000";

    // 자국검측 자동연결
    private static boolean measureAutoTarget = false;

    // 연결 정보
    public static final int EQUIP_TS_IX = 0;
    public static final int EQUIP_TS_FX = 1;
    public static final int EQUIP_TS_IM = 2;
    public static final int EQUIP_TS_CX = 3;
    public static final int EQUIP_TS_LN_100 = 4;
    public static final int EQUIP_TS_LN_150 = 5;
    private static int conTsModel = EQUIP_TS_IX;
    /**
     * Empty by default. setTsModel refuses an empty or null name, but setConTsModelName does not.
     */
    private static String conTsModelName = "";
    /**
     * Four function flags default to true and remote control defaults to false. A successful
     * setTsModel overwrites all five with the same value.
     */
    private static boolean tsFuncGuideLight = true;
    private static boolean tsFuncMotorDrive = true;
    private static boolean tsFuncAutoPointing = true;
    private static boolean tsFuncAutoTracking = true;
    private static boolean tsFuncRemoteControl = false;

    // 환경 설정
    private static String temperature = "20";
    private static String pressure = "1015";
    private static String humidity = "50";
    private static String ppm = "4";
    /**
     * tilt_compensation holds one of these three codes, 0 to 2. YES, which is 0, is the default.
     */
    public static final int TILT_ANGLE_COMPENSATION_YES = 0;
    public static final int TILT_ANGLE_COMPENSATION_NO = 1;
    public static final int TILT_ANGLE_COMPENSATION_VA_ONLY = 2;
    private static int tilt_compensation = TILT_ANGLE_COMPENSATION_YES;
    /**
     * Input limits per unit. Nothing in this class applies them, and the environment setters store
     * whatever string they receive.
     */
    public static final double TEMP_C_MIN = -30;
    public static final double TEMP_C_MAX = 60;
    public static final double TEMP_F_MIN = -22;
    public static final double TEMP_F_MAX = 140;
    public static final double PRESS_HPA_MIN = 500;
    public static final double PRESS_HPA_MAX = 1400;
    public static final double PRESS_MMHG_MIN = 375;
    public static final double PRESS_MMHG_MAX = 1050;
    public static final double PRESS_INHG_MIN = 14.77;
    public static final double PRESS_INHG_MAX = 41.34;
    public static final double HUMIDITY_MIN = 0;
    public static final double HUMIDITY_MAX = 100;
    /**
     * The PPM range is symmetric, from -499 to 499. The default ppm text "4" lies inside it.
     */
    public static final double PPM_MIN = -499;
    public static final double PPM_MAX = 499;

    private static boolean deviceHybrid = false; // hybrid 장비 여부

    // 측량 데이터 설정 초기화
    public static void init(){
        // Each getter falls back to the given default when its key is absent. SharedPreferences
        // throws ClassCastException if a key was stored with a different type, for example an int
        // read with getString.
        SharedPreferences sharedPref = SmartMGApplication.getPref();
        // Every default below repeats the matching field initializer. Changing a default in one
        // place but not the other makes a fresh install behave differently before and after init.
        searchAreaHorz = sharedPref.getString(KEY_SEARCH_AREA_HORZ, "15");
        searchAreaVert = sharedPref.getString(KEY_SEARCH_AREA_VERT, "15");
        turnAccuracy = sharedPref.getInt(KEY_TURN_ACCURACY, TURN_ACCURACY_10);
        measureMethod = sharedPref.getInt(KEY_MEASURE_METHOD, MEASURE_METHOD_DIRECT);
        turnAndSearch = sharedPref.getInt(KEY_TURN_AND_SEARCH, TURN_AND_SEARCH_NONE);
        autoMeasure = sharedPref.getBoolean(KEY_AUTO_MEASURE, false);
        measureReverse = sharedPref.getBoolean(KEY_MEASURE_REVERSE, false);
        tolHz = sharedPref.getString(KEY_TOL_HZ, "5");
        tolDist = sharedPref.getString(KEY_TOL_DIST, "0.006");
        tolVa = sharedPref.getString(KEY_TOL_VA, "5");
        measureType = sharedPref.getInt(KEY_MEASURE_TYPE, MEASURE_TYPE_HA_VA_SD);
        targetType = sharedPref.getInt(KEY_TARGET_TYPE, TARGET_TYPE_PRISM);
        selectedPrismIdx = sharedPref.getInt(KEY_PRISM_SELECT_IDX, 0);
        guide = sharedPref.getInt(KEY_GUIDE, GUIDE_OFF);
        measureNoTargetContiDist = sharedPref.getBoolean(KEY_MEASURE_NO_TARGET_CONTI_DIST, false);
        preciseEdmMode = sharedPref.getInt(KEY_PRECISE_EDM_MODE, TSConfigMeasure.EDM_FINE);
        preciseMeasureConti = sharedPref.getBoolean(KEY_PRECISE_MEASURE_CONTI, false);
        preciseAutoSave = sharedPref.getBoolean(KEY_PRECISE_AUTO_SAVE, false);
        preciseMeasureNum = sharedPref.getInt(KEY_PRECISE_MEASURE_NUM, 1);
        quickEdmMode = sharedPref.getInt(KEY_QUICK_EDM_MODE, TSConfigMeasure.EDM_RAPID);
        quickMeasureNum = sharedPref.getInt(KEY_QUICK_MEASURE_NUM, 1);
        contiMethod = sharedPref.getInt(KEY_CONTI_METHOD, CONTI_TIME);
        contiTime = sharedPref.getString(KEY_CONTI_TIME, "1.00");
        contiHzDist = sharedPref.getString(KEY_CONTI_HZ_DIST, "15.000");
        contiSlopeDist = sharedPref.getString(KEY_CONTI_SLOPE_DIST, "15.000");
        contiElev = sharedPref.getString(KEY_CONTI_ELEV, "15.000");
        measureAutoTarget = sharedPref.getBoolean(KEY_MS_AUTO_TARGET, false);
        conTsModel = sharedPref.getInt(KEY_EQUIP_TS_MODEL, EQUIP_TS_IX);
        conTsModelName = sharedPref.getString(KEY_EQUIP_TS_MODEL_NAME, "");
        tsFuncGuideLight = sharedPref.getBoolean(KEY_TS_FUNC_GUIDE_LIGHT, true);
        tsFuncMotorDrive = sharedPref.getBoolean(KEY_TS_FUNC_MOTOR_DRIVE, true);
        tsFuncAutoPointing = sharedPref.getBoolean(KEY_TS_FUNC_AUTO_POINTING, true);
        tsFuncAutoTracking = sharedPref.getBoolean(KEY_TS_FUNC_AUTO_TRACKING, true);
        tsFuncRemoteControl = sharedPref.getBoolean(KEY_TS_FUNC_REMOTE_CONTROL, false);
        temperature = sharedPref.getString(KEY_ENV_TEMPERATURE, "20");
        pressure = sharedPref.getString(KEY_ENV_PRESSURE, "1015");
        humidity = sharedPref.getString(KEY_ENV_HUMIDITY, "50");
        ppm = sharedPref.getString(KEY_ENV_PPM, "4");
        tilt_compensation = sharedPref.getInt(KEY_ENV_TILT_COMPENSATION, TILT_ANGLE_COMPENSATION_YES);
        // deviceHybrid is read last, but init and save both read or write the fields as one set,
        // and the order has no effect on the result.
        deviceHybrid = sharedPref.getBoolean(KEY_DEVICE_HYBRID, false);
    }

    // 측량 데이터 설정 저장
    public static void save(){
        // save writes every field, changed or not, so one call persists all pending changes made
        // through the setters.
        SharedPreferences.Editor edit = SmartMGApplication.getEdit();
        edit.putString(KEY_SEARCH_AREA_HORZ, searchAreaHorz);
        edit.putString(KEY_SEARCH_AREA_VERT, searchAreaVert);
        edit.putInt(KEY_TURN_ACCURACY, turnAccuracy);
        edit.putInt(KEY_MEASURE_METHOD, measureMethod);
        edit.putInt(KEY_TURN_AND_SEARCH, turnAndSearch);
        edit.putBoolean(KEY_AUTO_MEASURE, autoMeasure);
        edit.putBoolean(KEY_MEASURE_REVERSE, measureReverse);
        edit.putString(KEY_TOL_HZ, tolHz);
        edit.putString(KEY_TOL_DIST, tolDist);
        edit.putString(KEY_TOL_VA, tolVa);
        edit.putInt(KEY_MEASURE_TYPE, measureType);
        edit.putInt(KEY_TARGET_TYPE, targetType);
        edit.putInt(KEY_PRISM_SELECT_IDX, selectedPrismIdx);
        edit.putInt(KEY_GUIDE, guide);
        edit.putBoolean(KEY_MEASURE_NO_TARGET_CONTI_DIST, measureNoTargetContiDist);
        edit.putInt(KEY_PRECISE_EDM_MODE, preciseEdmMode);
        edit.putBoolean(KEY_PRECISE_MEASURE_CONTI, preciseMeasureConti);
        edit.putBoolean(KEY_PRECISE_AUTO_SAVE, preciseAutoSave);
        edit.putInt(KEY_PRECISE_MEASURE_NUM, preciseMeasureNum);
        edit.putInt(KEY_QUICK_EDM_MODE, quickEdmMode);
        edit.putInt(KEY_QUICK_MEASURE_NUM, quickMeasureNum);
        edit.putInt(KEY_CONTI_METHOD, contiMethod);
        edit.putString(KEY_CONTI_TIME, contiTime);
        edit.putString(KEY_CONTI_HZ_DIST, contiHzDist);
        edit.putString(KEY_CONTI_SLOPE_DIST, contiSlopeDist);
        edit.putString(KEY_CONTI_ELEV, contiElev);
        edit.putBoolean(KEY_MS_AUTO_TARGET, measureAutoTarget);
        edit.putInt(KEY_EQUIP_TS_MODEL, conTsModel);
        edit.putString(KEY_EQUIP_TS_MODEL_NAME, conTsModelName);
        edit.putBoolean(KEY_TS_FUNC_GUIDE_LIGHT, tsFuncGuideLight);
        edit.putBoolean(KEY_TS_FUNC_MOTOR_DRIVE, tsFuncMotorDrive);
        edit.putBoolean(KEY_TS_FUNC_AUTO_POINTING, tsFuncAutoPointing);
        edit.putBoolean(KEY_TS_FUNC_AUTO_TRACKING, tsFuncAutoTracking);
        edit.putBoolean(KEY_TS_FUNC_REMOTE_CONTROL, tsFuncRemoteControl);
        edit.putString(KEY_ENV_TEMPERATURE, temperature);
        edit.putString(KEY_ENV_PRESSURE, pressure);
        edit.putString(KEY_ENV_HUMIDITY, humidity);
        edit.putString(KEY_ENV_PPM, ppm);
        edit.putInt(KEY_ENV_TILT_COMPENSATION, tilt_compensation);
        edit.putBoolean(KEY_DEVICE_HYBRID, deviceHybrid);
        // commit writes synchronously on the calling thread, unlike apply. Its boolean result is
        // not used here.
        edit.commit();
    }

    // TS 모델명 등록하기
    public static boolean setTsModel(String modelName){
        // A null name becomes empty, and an empty name returns false before any state changes.
        if(modelName == null) modelName = "";
        if(modelName.equals("")) return false;

        // The name is stored and the model is reset to EQUIP_TS_IX before matching starts. When
        // nothing matches, the method returns false, but conTsModelName and conTsModel have
        // already changed while the function flags keep their old values.
        conTsModelName = modelName;
        conTsModel = EQUIP_TS_IX; //기본값

        String[] modelArray = ConstantValue.getStringArray(R.array.ts_equip_model);
        for(int i = 0; i < modelArray.length ; i++ ){
            String name = modelArray[i];
            // Both sides are upper-cased, so the match ignores case, and it succeeds when the
            // array entry appears anywhere inside the reported name. The first matching entry
            // wins. For example, with entries "AB" then "ABC", the name "abc-5" matches index 0.
            if(modelName.toUpperCase().contains(name.toUpperCase())){
                // The matched array position becomes the model code. It is stored before
                // TSCommand.checkAutoTsModel is called.
                conTsModel = i;
                // When the check returns false, all five function flags are cleared. Otherwise all
                // five are set to true, including remote control, whose own default is false.
                if(!TSCommand.checkAutoTsModel()){ // 수동 TS일 경우 기능 제한
                    setTsFuncGuideLight(false);
                    setTsFuncMotorDrive(false);
                    setTsFuncAutoPointing(false);
                    setTsFuncAutoTracking(false);
                    setTsFuncRemoteControl(false);
                }else{
                    setTsFuncGuideLight(true);
                    setTsFuncMotorDrive(true);
                    setTsFuncAutoPointing(true);
                    setTsFuncAutoTracking(true);
                    setTsFuncRemoteControl(true);
                }
                // The method returns at the first match, so later array entries are never tested.
                return true;
            }
        }
        // Reached only when no entry is contained in the name. The model stays EQUIP_TS_IX with
        // the new name kept.
        return false;
    }

    // 각관측
    public static String getSearchAreaHorz() {
        return searchAreaHorz;
    }

    /**
     * Like every setter here, this changes only the in-memory value. It is persisted at the next
     * save and lost on restart without one.
     */
    public static void setSearchAreaHorz(String searchAreaHorz) {
        TSConfigMeasure.searchAreaHorz = searchAreaHorz;
    }

    public static String getSearchAreaVert() {
        return searchAreaVert;
    }

    public static void setSearchAreaVert(String searchAreaVert) {
        TSConfigMeasure.searchAreaVert = searchAreaVert;
    }

    public static int getTurnAccuracy() {
        return turnAccuracy;
    }

    /**
     * Accepts any int. Only the TURN_ACCURACY codes 0 to 5 are defined, and a value outside them
     * is still saved as given.
     */
    public static void setTurnAccuracy(int turnAccuracy) {
        TSConfigMeasure.turnAccuracy = turnAccuracy;
    }

    public static int getMeasureMethod() {
        return measureMethod;
    }

    public static void setMeasureMethod(int measureMethod) {
        TSConfigMeasure.measureMethod = measureMethod;
    }

    public static int getTurnAndSearch() {
        return turnAndSearch;
    }

    public static void setTurnAndSearch(int turnAndSearch) {
        TSConfigMeasure.turnAndSearch = turnAndSearch;
    }

    public static boolean isAutoMeasure() {
        return autoMeasure;
    }

    public static void setAutoMeasure(boolean autoMeasure) {
        TSConfigMeasure.autoMeasure = autoMeasure;
    }

    public static boolean isMeasureReverse() {
        return measureReverse;
    }

    public static void setMeasureReverse(boolean measureReverse) {
        TSConfigMeasure.measureReverse = measureReverse;
    }

    // 허용범위
    public static String getTolHz() {
        return tolHz;
    }

    /**
     * Stores the text as given, with no parsing or range check. A null value is kept as is.
     */
    public static void setTolHz(String tolHz) {
        TSConfigMeasure.tolHz = tolHz;
    }

    public static String getTolDist() {
        return tolDist;
    }

    public static void setTolDist(String tolDist) {
        TSConfigMeasure.tolDist = tolDist;
    }

    public static String getTolVa() {
        return tolVa;
    }

    public static void setTolVa(String tolVa) {
        TSConfigMeasure.tolVa = tolVa;
    }

    // 측정 타입과 측정지점 (타겟)
    public static int getMeasureType() {
        return measureType;
    }

    public static void setMeasureType(int measureType) {
        TSConfigMeasure.measureType = measureType;
    }

    public static int getTargetType() {
        return targetType;
    }

    public static void setTargetType(int targetType) {
        TSConfigMeasure.targetType = targetType;
    }

    public static int getSelectedPrismIdx() {
        return selectedPrismIdx;
    }

    /**
     * Changing the index does not update selectedPrism. Callers that rely on both must set both.
     */
    public static void setSelectedPrismIdx(int selectedPrismIdx) {
        TSConfigMeasure.selectedPrismIdx = selectedPrismIdx;
    }

    /**
     * Returns null until setSelectedPrism is called in this process, because the value is never
     * loaded from preferences.
     */
    public static PrismVO getSelectedPrism() {
        return selectedPrism;
    }

    public static void setSelectedPrism(PrismVO selectedPrism) {
        TSConfigMeasure.selectedPrism = selectedPrism;
    }

    // Guide
    public static int getGuide() {
        return guide;
    }

    public static void setGuide(int guide) {
        TSConfigMeasure.guide = guide;
    }

    // 비정밀 거리
    public static boolean isMeasureNoTargetContiDist() {
        return measureNoTargetContiDist;
    }

    public static void setMeasureNoTargetContiDist(boolean measureNoTargetContiDist) {
        TSConfigMeasure.measureNoTargetContiDist = measureNoTargetContiDist;
    }

    // 정밀 측정 / 급속 측정
    public static int getPreciseEdmMode() {
        return preciseEdmMode;
    }

    /**
     * Takes any of the EDM codes 0 to 4. The same code set is shared with setQuickEdmMode.
     */
    public static void setPreciseEdmMode(int preciseEdmMode) {
        TSConfigMeasure.preciseEdmMode = preciseEdmMode;
    }

    public static boolean isPreciseMeasureConti() {
        return preciseMeasureConti;
    }

    public static void setPreciseMeasureConti(boolean preciseMeasureConti) {
        TSConfigMeasure.preciseMeasureConti = preciseMeasureConti;
    }

    public static boolean isPreciseAutoSave() {
        return preciseAutoSave;
    }

    public static void setPreciseAutoSave(boolean preciseAutoSave) {
        TSConfigMeasure.preciseAutoSave = preciseAutoSave;
    }

    public static int getPreciseMeasureNum() {
        return preciseMeasureNum;
    }

    /**
     * Any int is accepted, including zero or negative counts. The default after init is 1.
     */
    public static void setPreciseMeasureNum(int preciseMeasureNum) {
        TSConfigMeasure.preciseMeasureNum = preciseMeasureNum;
    }

    public static int getQuickEdmMode() {
        return quickEdmMode;
    }

    public static void setQuickEdmMode(int quickEdmMode) {
        TSConfigMeasure.quickEdmMode = quickEdmMode;
    }

    public static int getQuickMeasureNum() {
        return quickMeasureNum;
    }

    public static void setQuickMeasureNum(int quickMeasureNum) {
        TSConfigMeasure.quickMeasureNum = quickMeasureNum;
    }

    // 연속 측정
    public static int getContiMethod() {
        return contiMethod;
    }

    public static void setContiMethod(int contiMethod) {
        TSConfigMeasure.contiMethod = contiMethod;
    }

    public static String getContiTime() {
        return contiTime;
    }

    /**
     * The text is stored unparsed, so a value like "1.00" is kept exactly as written.
     */
    public static void setContiTime(String contiTime) {
        TSConfigMeasure.contiTime = contiTime;
    }

    public static String getContiHzDist() {
        return contiHzDist;
    }

    public static void setContiHzDist(String contiHzDist) {
        TSConfigMeasure.contiHzDist = contiHzDist;
    }

    public static String getContiSlopeDist() {
        return contiSlopeDist;
    }

    public static void setContiSlopeDist(String contiSlopeDist) {
        TSConfigMeasure.contiSlopeDist = contiSlopeDist;
    }

    public static String getContiElev() {
        return contiElev;
    }

    public static void setContiElev(String contiElev) {
        TSConfigMeasure.contiElev = contiElev;
    }

    // 자국검측 자동연결
    public static boolean isMeasureAutoTarget() {
        return measureAutoTarget;
    }

    public static void setMeasureAutoTarget(boolean measureAutoTarget) {
        TSConfigMeasure.measureAutoTarget = measureAutoTarget;
    }

    // 연결 정보
    public static int getConTsModel() {
        return conTsModel;
    }

    /**
     * Sets the model code directly, without name matching or the function-flag update that
     * setTsModel performs.
     */
    public static void setConTsModel(int conTsModel) {
        TSConfigMeasure.conTsModel = conTsModel;
    }

    public static String getConTsModelName() {
        return conTsModelName;
    }

    /**
     * Stores the name without running setTsModel's matching, so conTsModel and the function flags
     * are left unchanged.
     */
    public static void setConTsModelName(String conTsModelName) {
        TSConfigMeasure.conTsModelName = conTsModelName;
    }

    public static boolean isTsFuncGuideLight() {
        return tsFuncGuideLight;
    }

    /**
     * This flag, like the other four function flags, is overwritten by the next successful
     * setTsModel call.
     */
    public static void setTsFuncGuideLight(boolean tsFuncGuideLight) {
        TSConfigMeasure.tsFuncGuideLight = tsFuncGuideLight;
    }

    public static boolean isTsFuncMotorDrive() {
        return tsFuncMotorDrive;
    }

    public static void setTsFuncMotorDrive(boolean tsFuncMotorDrive) {
        TSConfigMeasure.tsFuncMotorDrive = tsFuncMotorDrive;
    }

    public static boolean isTsFuncAutoPointing() {
        return tsFuncAutoPointing;
    }

    public static void setTsFuncAutoPointing(boolean tsFuncAutoPointing) {
        TSConfigMeasure.tsFuncAutoPointing = tsFuncAutoPointing;
    }

    public static boolean isTsFuncAutoTracking() {
        return tsFuncAutoTracking;
    }

    public static void setTsFuncAutoTracking(boolean tsFuncAutoTracking) {
        TSConfigMeasure.tsFuncAutoTracking = tsFuncAutoTracking;
    }

    public static boolean isTsFuncRemoteControl() {
        return tsFuncRemoteControl;
    }

    public static void setTsFuncRemoteControl(boolean tsFuncRemoteControl) {
        // Remote control is the only function flag that defaults to false. It becomes true when
        // setTsModel matches a model for which the auto-model check passes.
        TSConfigMeasure.tsFuncRemoteControl = tsFuncRemoteControl;
    }

    // 환경 설정
    public static String getTemperature() {
        return temperature;
    }

    /**
     * The temperature text is not checked against TEMP_C_MIN and TEMP_C_MAX or the Fahrenheit
     * limits.
     */
    public static void setTemperature(String temperature) {
        TSConfigMeasure.temperature = temperature;
    }

    public static String getPressure() {
        return pressure;
    }

    public static void setPressure(String pressure) {
        TSConfigMeasure.pressure = pressure;
    }

    public static String getHumidity() {
        return humidity;
    }

    public static void setHumidity(String humidity) {
        TSConfigMeasure.humidity = humidity;
    }

    public static String getPpm() {
        return ppm;
    }

    public static void setPpm(String ppm) {
        TSConfigMeasure.ppm = ppm;
    }

    public static int getTilt_compensation() {
        return tilt_compensation;
    }

    /**
     * Takes a TILT_ANGLE_COMPENSATION code. It is saved with putInt under
     * KEY_ENV_TILT_COMPENSATION at the next save.
     */
    public static void setTilt_compensation(int tilt_compensation) {
        TSConfigMeasure.tilt_compensation = tilt_compensation;
    }

    public static boolean isDeviceHybrid() {
        return deviceHybrid;
    }

    /**
     * Persisted under KEY_DEVICE_HYBRID by save and restored by init, with false as the default.
     */
    public static void setDeviceHybrid(boolean deviceHybrid) {
        TSConfigMeasure.deviceHybrid = deviceHybrid;
    }
}
