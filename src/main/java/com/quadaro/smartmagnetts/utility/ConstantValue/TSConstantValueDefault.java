package com.quadaro.smartmagnetts.utility.ConstantValue;

import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.polarisms.R;

public class TSConstantValueDefault extends ConstantValueBase {
    // 로컬 변수 명은 BASE로 시작, 상수 명은 사용 목적에 따라 작성
    // 다른 클래스에서 기본 값 사용할 경우 사용 목적에 따라 별도의 상수명을 만든 후,
    //  그 상수가 가리킬 값은 해당 변수의 getter 매서드를 이용해 설정.

    /*
     * Default
     */
    // 언어 기본값
    public static final String BASE_LANGUAGE = getStringArray(R.array.language)[0];
    // 좌표 소수 자리 기본값
    public static final String BASE_COORD_PRECISION = getStringArray(R.array.base_adc)[4];
    public static final String BASE_COORD_PRECISION_HEIGHT = getStringArray(R.array.base_adc)[3];
    // 각 단위 기본값
    public static final int BASE_ANGLE_UNIT = 10;
    // 각 소수 자리 기본값
    public static final String BASE_ANGLE_PRECISION   = getStringArray(R.array.base_adc)[3];
    // 온도 단위 기본값
    public final static int BASE_TEMP_UNIT	= 0;
    // 기압 단위 기본값
    public final static int BASE_PRESS_UNIT	= 0;
    // 거리 단위 기본 값
    public final static int BASE_DIST_UNIT = 0;


    /*
     * Measure
     */
    // 계측기 모델
    public static final int TS_MODEL = 0;
    // 계측기 가이드 모드 설정값
    public static final int TS_GUIDE_MODE = 0;
    // 계측기 명
    public static final String TS_INST_NAME  = "inst";
    /**
     * String concatenation gives "inst1".
     */
    public static final String TS_INST_NAME_FIRST  = TS_INST_NAME+1;
    public static final String TS_BS_NAME = "bs";
    /**
     * String concatenation gives "bs1".
     */
    public static final String TS_BS_NAME_FIRST = TS_BS_NAME+1;

    // HA
    public static final String HA = "0.0000";
    // VA
    public static final String VA = "89.5959";
    // SD
    public static final String SD = "64.964";
    // HD
    public static final String HD = "64.964";
    // 고저차
    public static final String HEIGHT_DIFF = "-5.123";
    // Ditance
	public static final String DIST = "64.960";
    // 좌표N
    public static final String COORD_N_E = "0.0";
    // 좌표E
    public static final String COORD_E_N = "0.0";
    // 좌표Z
    public static final String COORD_Z = "0.0";
    // Remark Data
    public static final String REM_DATA = "0.0000";
    // X축 기울기 각
    public static final String X_TILT_ANGLE = "0.0000";
    // Y축 기울기 각
    public static final String Y_TILT_ANGLE = "0.0000";
    // 수평높이
    public static final String H_RANGE = "15.0000";
    // 수직높이
    public static final String V_RANGE = "15.0000";

    /*
     * Measure/Config.java
     */
    // 기계고 기본값
    public static final String INSTRUMENT_HEIGHT = "1.5";
    // 타겟 높이 기본값
    public static final String TARGET_HEIGHT = "1.5";
    // 프리즘 상수 기본값
    public static final String PRISM_CONSTANT = "0";
    // 표준기압 기본값
    public static final String PRESSURE = "1015";
    // 온도 기본값
    public static final String TEMPERATURE = "20";
    // 습도 값
    public static final String HUMIDITY = "50";
    // ppm 값
    public static final String PPM = "4";
    // 프리즘 유형 기본값
    public static final int PRISM_SELECTED_IDX = 0;
    /**
     * Numeric defaults are kept as strings to match fields that hold text input.
     */
    public static final String PRISM_APERTURE = "70";
    
    // 측정 설정
    public static final boolean MS_AUTO_MEASURE = false;
    public static final int MS_MEASURE_TYPE = 2;
    public static final int MS_TARGET_TYPE = 0;
    public static final int MS_MEASURE_METHOD = 0;
    public static final boolean MS_MEASURE_REVERSE = false;
    public static final int MS_QUICK_EDM_MODE = 1;
    public static final int MS_PRECISE_EDM_MODE = 0;
    public static final boolean MS_PRECISE_MEASURE_CONTI = false;
    public static final int MS_PRECISE_MEASURE_NUM = 1;
    public static final int MS_QUICK_MEASURE_NUM = 1;
    public static final boolean MS_PRECISE_AUTO_SAVE = false;
    public static final boolean MS_AUTO_TARGET = false;
    public static final boolean MS_MEASURE_NO_TARGET_CONTI_DIST = false;
    public static final int MS_CONTI_METHOD  = 0;
    public static final String MS_CONTI_TIME = "1.00";
    public static final String MS_CONTI_HZ_DIST = "15.000";
    public static final String MS_CONTI_ELEV = "15.000";
    public static final String MS_CONTI_SLOPE_DIST = "15.000";
    public static final int MS_TURN_AND_SEARCH = 0;
    public static final int MS_TURN_ACCURACY = 2;
    public static final String MS_TOL_HZ = "5";
    public static final String MS_TOL_VA = "5";
    public static final String MS_TOL_DIST = "0.006";
    public static final String MS_SEARCH_AREA_HORZ = "15";
    public static final String MS_SEARCH_AREA_VERT = "15";
	/**
	 * Both target defaults are the same literal, so changing one does not change the other.
	 */
	public static final String MS_FORESIGHT_TARGET = "APT1 360";
	public static final String MS_BACKSIGHT_TARGET = "APT1 360";
    public static final int MS_GUIDE = 0;

    /*
     * Measure/Config.java Stake out default values
     */
    // 기초점 표시 공차 기본값
    public static final String STK_HORZ_TOL = "0.050";
    /**
     * Horizontal and vertical stakeout tolerances both default to "0.050".
     */
    public static final String STK_VERT_TOL = "0.050";
    // 방향각 설정
    public static final int STK_TURN_TO_POINT = 0;
    // 기초점 설정
    public static final int STK_TURN_AND_SEARCH = 0;
    // 자동 타겟 설정
    public static final boolean STK_AUTO_TARGET = false;
    // Stake out Suffix
    public final static String STK_SUFFIX  = "_stk";
}
