/*
 * Central table of constants shared across the app: integer IDs for views and dialogs, option-menu
 * and result codes, map layer tags, and string keys for stored settings and calibration values.
 * View IDs follow a numbering scheme: a sub-view is usually its parent plus a small offset, and
 * most TS_ variants are the parent times 100, so a derived ID moves when its base changes. Nested
 * classes group related codes and hold only static constants, read through the class name.
 * demSelectType, customMenuDefaultValue and the two WMS arrays are the only non-final fields, so
 * they act as shared global state that any caller can change.
 */
package com.quadaro.fisdrone.utility.ConstantValue;

import com.quadaro.polarisms.R;

/**
 * Callers reach members as ConstantValue.X. Every static final primitive or String set from a
 * constant expression is a compile-time constant that Java copies into the calling class when it
 * compiles, so changing such a value here needs its users rebuilt.
 */
public class ConstantValue extends ConstantValueBase {

    // SETTINGS VIEW
    public static final int SETTINGS_VIEW = 50000;
    /**
     * Derived by multiplication: 50000 * 100 = 5000000. At seven digits it sits above every
     * five-digit base view ID in this class.
     */
    public static final int TS_SETTINGS_VIEW = SETTINGS_VIEW*100;
    public static final int BASE_SETTINGS = 50100;
    public static final int CUSTOM_MENU_SETTINGS = 50110;
        /**
         * Indentation means nothing to Java. This value lies in its own thousand block (51000),
         * outside the 501xx range of CUSTOM_MENU_SETTINGS.
         */
        public static final int DEVICE_REG_SETTINGS = 51000;
    public static final int EQUIPMENT_SETTINGS = 50200;
    public static final int RTK_SETTINGS = 50300;
        /**
         * Debug entries extend RTK_SETTINGS 50300 by tens: 50310 and 50320.
         */
        public static final int VRS_DEBUG_MODE = 50310;
        public static final int RTK_DEBUG_MODE = 50320;
    public static final int COORDINATE_SETTINGS = 50400;
        /**
         * Calibration steps count up by one from COORDINATE_SETTINGS 50400, running 50401 to
         * 50406, so the next free step is 50407.
         */
        public static final int CALIBRATION = 50401;
        public static final int CALIBRATION_ADD = 50402;
        public static final int CALIBRATION_ADD_POINT = 50403;
        public static final int CALIBRATION_ADD_FILE = 50404;
        public static final int CALIBRATION_RESULT = 50405;
        public static final int CALIBRATION_DISPLAY = 50406;
    public static final int MEASURE_VALUE_SETTINGS = 50500;
    public static final int STAKEOUT_SETTINGS = 50600;
    public static final int AGENCY_INFO = 60500;
    public static final int TS_MANAGE_TEMPLATES = 50700;
        /**
         * 50100 * 100 = 5010000, following the same times-100 rule as TS_SETTINGS_VIEW.
         */
        public static final int TS_BASE_SETTINGS = BASE_SETTINGS*100;
        /**
         * Adds 10 instead of multiplying by 100, so it stays five digits: 50200 + 10 = 50210. This
         * is the 50210 entry in customMenuDefaultValue.
         */
        public static final int TS_EQUIPMENT_SETTINGS = EQUIPMENT_SETTINGS +10;
        public static final int TS_COORDINATE_SETTINGS = COORDINATE_SETTINGS*100;
            /**
             * Written as a literal, not derived from CALIBRATION, so changing CALIBRATION or
             * COORDINATE_SETTINGS leaves it at 5041000. By comparison, TS_COORDINATE_SETTINGS
             * works out to 50400 * 100 = 5040000.
             */
            public static final int TS_CALIBRATION = 5041000;
        public static final int TS_MEASURE_VALUE_SETTINGS = MEASURE_VALUE_SETTINGS*100;
        public static final int TS_STAKEOUT_SETTINGS = STAKEOUT_SETTINGS*100;
    /**
     * Template add and modify sit at TS_MANAGE_TEMPLATES 50700 plus 10 and plus 20, written as
     * literals rather than derived from it.
     */
    public static final int TS_ADD_TEMPLATE = 50710;
    public static final int TS_MOD_TEMPLATE = 50720;
    public static final int CUSTOM_GEOID = 50900;
    /**
     * Code management is numbered by tens from 50800. The two group popups take 50811 and 50812,
     * just after MANAGE_CODE_GROUP 50810.
     */
    public static final int CODE_MANAGEMENT = 50800;
        public static final int MANAGE_CODE_GROUP = 50810;
        public static final int ADD_CODE_GROUP_POPUP = 50811;
        public static final int EDIT_CODE_GROUP_POPUP = 50812;
        public static final int ADD_CODE = 50820;
        public static final int EDIT_CODE = 50830;

    public static final int MAIN_VIEW = 10000;

    // WORK VIEW
    public static final int WORK_VIEW = 20000;
    /**
     * 20000 * 100 = 2000000.
     */
    public static final int TS_WORK_VIEW = WORK_VIEW*100;
        public static final int ADD_WORK = 20010;
        public static final int SERVER_FILE_LIST = 20011;
        public static final int LOCAL_FILE_LIST = 20012;
        public static final int EDIT_WORK = 20020;
        public static final int VIEW_WORK = 20030;
        public static final int INFO_WORK = 20040;

    /**
     * This code, like ADD_DESIGN_POINT 300, ADD_STAKEOUT_POINT 400 and EDIT_POINT_NAME 500, is far
     * below the five-digit view IDs, so it cannot be confused with one.
     */
    public static final int WORK_SELECT = 50; // 화면을 종료하지 않고 작업 선택.
    public static final int DESIGN_VIEW = 30000;
    public static final int TS_DESIGN_VIEW = DESIGN_VIEW*100;
    public static final int ADD_DESIGN_POINT = 300;
    public static final int ADD_STAKEOUT_POINT = 400;
    public static final int EDIT_POINT_NAME = 500;

    public static final int LAYER_MANAGE_VIEW = 30100;
    /**
     * Derived from LAYER_MANAGE_VIEW, giving 30110 and 30120. Both appear in
     * customMenuDefaultValue, so moving LAYER_MANAGE_VIEW changes two IDs that string lists as
     * literals.
     */
    public static final int DOWNLOAD_PUBLIC_LAYER = LAYER_MANAGE_VIEW + 10;
    public static final int DOWNLOAD_PUBLIC_LAYER_LIST = LAYER_MANAGE_VIEW + 20;
    public static final int POINT_MANAGE_VIEW = 30200;
        /**
         * These two lie in other blocks, 70300 in the 70xxx map range and 11001 in the 1xxxx
         * range, even though they are declared among the point-management views.
         */
        public static final int DRAWING_MAP_FOR_DESIGN_ADD_POINT = 70300;
        public static final int POLARIS_MOD_LINE =  11001;
            /**
             * The three dialog IDs are derived from DESIGN_VIEW: 30000 + 210, + 220 and + 230.
             * They land just after POINT_MANAGE_VIEW 30200.
             */
            public static final int SELF_INPUT_DIALOG = DESIGN_VIEW+210; // 좌표직접입력
            public static final int MOD_VIEW_DIALOG = DESIGN_VIEW+220; // 좌표수정
            public static final int LINE_ADD_VIEW = DESIGN_VIEW+230;  // 선형삽입

    public static final int CROSS_MANAGE_VIEW = 30300;
    /**
     * 30300 + 100 = 30400. TS_ADD_CROSS_STAKEOUT_POINT_VIEW 30410 is this value plus 10, written
     * as a literal.
     */
    public static final int TS_CROSS_STAKEOUT_WORK_MANAGE_VIEW = CROSS_MANAGE_VIEW + 100;
        public static final int VERTICAL_RESOURCE_VIEW = 30310;
            /**
             * The IP and VIP add and modify views take 30311 to 30314 under VERTICAL_RESOURCE_VIEW
             * 30310.
             */
            public static final int ADD_IP_VIEW = 30311;
            public static final int MOD_IP_VIEW = 30312;
            public static final int ADD_VIP_VIEW = 30313;
            public static final int MOD_VIP_VIEW = 30314;
        public static final int BASE_RESOURCE_VIEW = 30320;
        public static final int CROSS_DESIGN_LEFT_RIGHT_VIEW = 30330;

        public static final int TS_ADD_CROSS_STAKEOUT_POINT_VIEW = 30410;

    public static final int MEASURE_VIEW = 40000;
    public static final int MEASURE_CAD_VIEW = 40010;
    public static final int CODE_SELECT_VIEW = 40010;
    public static final int LAYER_SELECT_VIEW = 40020;
    public static final int CODE_ADD_VIEW = 40030;
    public static final int CROSS_MEASURE_VIEW = 40100;
    public static final int CROSS_MEASURE_CAD_VIEW = 40200;
    public static final int STAKEOUT_VIEW = 40300;
        public static final int STAKEOUT_LIST_VIEW = 40310;
        public static final int ADD_STAKEOUT_WORK_VIEW = 40311;
    public static final int STAKEOUT_CAD_VIEW = 40400;
    /**
     * 40400 + 100 = 40500, the 40500 entry in customMenuDefaultValue.
     */
    public static final int TS_CROSS_STAKEOUT_CAD_VIEW = STAKEOUT_CAD_VIEW + 100;

        // 측정 포인트 리스트 화면.
        public static final int MEASURE_POINT_LIST_MEASURE = 41000;
        public static final int MEASURE_POINT_LIST_STAKEOUT = 42000;
        public static final int MEASURE_POINT_LIST_CROSS = 43000;
        public static final int MEASURE_POINT_LIST_CROSS_STAKEOUT = 44000;
        public static final int MEASURE_POINT_LIST_GCP = 45000;

    public static final int HELP_VIEW = 60000;
        public static final int ALARM_MESSAGE_VIEW = 60400;

        public static final int FAQ_VIEW = 60300;
        public static final int SERVICE_INFO_VIEW = 60200;
        public static final int SOFTWARE_INFO_VIEW = 60100;

    public static final int ACHIEVEMENT_VIEW = 20200;
    /**
     * 20200 * 100 = 2020000.
     */
    public static final int TS_ACHIEVEMENT_VIEW = ACHIEVEMENT_VIEW*100;
    /**
     * Achievement sub-views step by 10 from ACHIEVEMENT_VIEW: 20210, 20220 and so on up to 20270
     * for ACHIEVEMENT_RAWDATA_SAVE.
     */
    public static final int ACHIEVEMENT_MEASURE_DATA_VIEW = ACHIEVEMENT_VIEW+10;
    public static final int ACHIEVEMENT_CROSS_MEASURE_DATA_VIEW = ACHIEVEMENT_VIEW+20;
    public static final int ACHIEVEMENT_STAKEOUT_MEASURE_DATA_VIEW = ACHIEVEMENT_VIEW+30;
    public static final int ACHIEVEMENT_LIST = ACHIEVEMENT_VIEW + 40;
    public static final int ACHIEVEMENT_EMERGENCY_RESTORE_VIEW = ACHIEVEMENT_VIEW + 50;
    public static final int ACHIEVEMENT_FILE_SAVE = ACHIEVEMENT_VIEW + 60;
    public static final int ACHIEVEMENT_RAWDATA_SAVE = ACHIEVEMENT_VIEW + 70;

    /**
     * Map views use the 70xxx block. Sub-views step by 100, except the 70501 entry.
     */
    public static final int COMMON_MAP_VIEW = 70000;
        public static final int DISPLAY_MAP_VIEW = 70100;
        public static final int DRAWINGS_MAP_VIEW = 70200;
        public static final int DRAWINGS_RMAP_VIEW = 70400;
        public static final int DRAWINGS_YSKIM_TEST_MAP_VIEW = 70501;
        public static final int DRAWING_CADMAP_FOR_DESIGN_ADD_POINT = 70600;

    // 포인트 리스트 분류
    public static final int CATEGORY_POINT_LIST = 80000;
    public static final int CATEGORY_MEASUREMENT_RESULT_POINT_LIST = 80100;
    public static final int CATEGORY_STAKEOUT_RESULT_POINT_LIST = 80200;
    public static final int CATEGORY_CROSS_DESIGNE_POINT_LIST = 80300;
    public static final int CATEGORY_CROSS_RESULT_POINT_LIST = 80400;
    public static final int CATEGORY_DESIGN_POINT_LIST = 80500;

    /**
     * 40000 * 100 = 4000000.
     */
    public static final int TS_MEASURE_VIEW = MEASURE_VIEW*100;
    public static final int TS_MEASURE_CAD_VIEW = CROSS_MEASURE_VIEW*100;
    /**
     * 40200 * 100 = 4020000.
     */
    public static final int TS_CROSS_MEASURE_CAD_VIEW = CROSS_MEASURE_CAD_VIEW*100;
    public static final int TS_STAKEOUT_CAD_VIEW = STAKEOUT_VIEW*100;

    /**
     * DeviceType and AppMeasureType use the same numbering, DGPS 0 and TS 1, so values from the
     * two classes compare equal as plain ints.
     */
    public class DeviceType {
        public static final int DGPS = 0;
        public static final int TS = 1;
    }

    public class AppMeasureType {
        public static final int DGPS = 0;
        public static final int TS = 1;
    }

    /**
     * TopMenu values 10, 20 and 30 also match APP_QUIT, BLUETOOTH_ENABLE and BLUETOOTH_DISABLE, so
     * a bare int does not tell which set it came from.
     */
    public class TopMenu {
        public static final int MainMenu = 10;
        public static final int BackMenu = 20;
        public static final int NoMenu = 30;
    }


    // DB 관련
    public static final int VIEW_RECENT_CODE_ID = 15600;

    // 시스템 및 특수 화면 관련
    public static final int MainSubMenuPopupDialog = 10020;
    public static final int NOTICE_POPUP = 10010;

    // OPTION MENU
    // APP
    public static final int APP_QUIT = 10;   // 어플리케이션 종료
    /**
     * The option codes CONNECT_LINE, DISCONNECT_LINE, APP_QUIT, BLUETOOTH_ENABLE,
     * BLUETOOTH_DISABLE, APP_LOGOUT, MEASURE_QUIT, the two photo checks and APP_PERMISSIONS (1, 2,
     * 10, 20, 30, 40, 60, 130, 140, 9999) are pairwise distinct, so one switch can handle them
     * all.
     */
    public static final int APP_LOGOUT = 40;    // 로그아웃
    public static final int APP_PERMISSIONS = 9999; // 권한 설정 페이지 이동

    public static final int CONNECT_LINE = 1;   // 라인 접속
    public static final int DISCONNECT_LINE = 2;// 라인 분리

    public static final int BLUETOOTH_ENABLE= 20;   // 블루투스 켜기
    public static final int BLUETOOTH_DISABLE = 30; // 블루투스 끄기 ( 기기연결 해제)
    public static final int MEASURE_QUIT = 60; // 측정 종료.

    public static final int CHECK_DELETE_PHOTO = 130;
    public static final int CHECK_DELETE_WEB_PHOTO = 140;

    /**
     * Both sentinels are negative and cannot collide with any of the positive view IDs.
     */
    public static final int GET_LAST_SELECT = -1100;
    public static final int CONCURRENT_ERROR = -10000;

    // 측정 분류
    public static final int ACCU_MEASURE = 0;
    /**
     * The three measure kinds are 0, 1 and 2. Pref_key holds a parallel group of keys for each of
     * the ACCU_, FAST_ and CONTI_ prefixes.
     */
    public static final int FAST_MEASURE = 1;
    public static final int CONTI_MEASURE = 2;

    // 화면 모드
    public static final int normalMode = 1;
    /**
     * Mode values start at 1, so 0 is not one of these modes.
     */
    public static final int measureMode = 2;
    public static final int measureMode2 = 3;

    // 선형 분류
    public static final int NEW_FLAG = 1;
    public static final int OLD_FLAG = 0;

    // 맵 분류
    public static final int MS_VIEWER_OBJ_ON = 0;       // 원형.
    /**
     * Viewer types are 0, 1 and 2. Pref_key.MEASURE_VIEWER_TYPE is a key with a matching name.
     */
    public static final int MS_VIEWER_OBJ_OFF = 1;      // 객체 제외.
    public static final int MS_VIEWER_DCCAD = 2;       // CAD 뷰어
    // 가변 라인 분류
    public static final int CONNECT_LINE_NONE = 0;

    // 횡단 좌우 구분
    public static final String CROSS_TYPE_LEFT = "1233";
    /**
     * Both side codes are Strings, so they must be compared with equals. An int holding the same
     * digits does not match them.
     */
    public static final String CROSS_TYPE_RIGHT = "1234";

    // 가변 설정 화면 분류.
    public static final int TIME_INTERVAL = 0;
    /**
     * Interval kinds are 0 for time and 1 for distance.
     */
    public static final int DIST_INTERVAL = 1;

    // 지오이드 격자 크기
    public static final int KNGEOID13_LAT_NUM = 368;
    /**
     * The KNGEOID13 grid is 368 by 429, which is 157872 cells.
     */
    public static final int KNGEOID13_LON_NUM = 429;
    public static final int KNGEOID14_LAT_NUM = 368;
    /**
     * The KNGEOID14 grid is square: 368 by 368 is 135424 cells.
     */
    public static final int KNGEOID14_LON_NUM = 368;
    public static final int KNGEOID18_LAT_NUM = 368;
    /**
     * The KNGEOID18 grid is 368 by 490, which is 180320 cells. All three models share the LAT
     * count and differ only in LON.
     */
    public static final int KNGEOID18_LON_NUM = 490;


    // 측정 호출 타입 분류.
    public static final String CALL_TYPE = "CALL_TYPE";
    /**
     * The String CALL_TYPE just above is a key, and these ints are values for it. Each value is a
     * multiple of CALL_TYPE_DESIGN.
     */
    public static final int CALL_TYPE_DESIGN = 1000;
    /**
     * 1000 * 2 = 2000. The following entries give 3000, 4000 and 5000, so changing
     * CALL_TYPE_DESIGN shifts all five together.
     */
    public static final int CALL_TYPE_CALIBRATION = CALL_TYPE_DESIGN * 2;
    public static final int CALL_TYPE_RESULT_POINTLIST = CALL_TYPE_DESIGN * 3;
    public static final int CALL_TYPE_LINE_ADD = CALL_TYPE_DESIGN * 4;
    public static final int CALL_TYPE_FLIGHT = CALL_TYPE_DESIGN * 5;


    // Static Parameter.
    public static final String STAKEOUT_POINTLIST_TAG = "STAKEOUT_POINTLIST_TAG";

    /**
     * This field is mutable and not final. It starts at 30, equal to DemSelectType.KOREA_30M, and
     * it is shared by every reader in the process. It is not a compile-time constant, so reading
     * it triggers initialisation of ConstantValue.
     */
    public static  int demSelectType = 30;

    /**
     * The allowed values for demSelectType are 30 and 90.
     */
    public class DemSelectType {
        public static  final int KOREA_30M = 30;
        public static  final int KOREA_90M = 90;
    }


    /**
     * Each solution label is a String equal to its field name, so the label can be compared
     * directly with text that holds the same word.
     */
    public class Solution {
        public static final String SGPS     = "SGPS";
        public static final String DGPS     = "DGPS";
        public static final String FLOAT    = "FLOAT";
        public static final String FIXED    = "FIXED";
    }

    /**
     * Most entries are String keys whose values equal their names. The exceptions are
     * CAL_DEFAULT_POINT_NAME, CAL_CDC_MEASURE and CAL_CDC_KNOWN, which are literal values rather
     * than keys.
     */
    public class Cal_data {
        // 좌표계 캘리브레이션 전용 데이터
        public static final String CAL_POINT_TYPE = "CAL_POINT_TYPE";   // 아래 있는 분류값으로 저장
        /**
         * These are values stored under the CAL_POINT_TYPE key: 1001 for known and 1002 for
         * measure.
         */
        public static final int CAL_POINT_TYPE_KNOWN = 1001;
        public static final int CAL_POINT_TYPE_MEASURE = 1002;

        /**
         * This is a value, not a key: "CP1" is the point name used by default.
         */
        public static final String CAL_DEFAULT_POINT_NAME = "CP1";
        public static final String CAL_POINT_NAME = "CAL_POINT_NAME";
        public static final String CAL_POINT_X = "CAL_POINT_X";
        public static final String CAL_POINT_Y = "CAL_POINT_Y";
        public static final String CAL_POINT_Z = "CAL_POINT_Z";

        /**
         * The label "GNSS" differs from the field name, unlike the keys around it, so searching
         * for the name will not find the stored text.
         */
        public static final String CAL_CDC_MEASURE = "GNSS";
        public static final String CAL_POINT_ELLIP_H = "CAL_POINT_ELLIP_H";
        public static final String CAL_POINT_GEOID_H = "CAL_POINT_GEOID_H";

        /**
         * Likewise, the label "GRID" differs from its field name.
         */
        public static final String CAL_CDC_KNOWN = "GRID";
        /**
         * The _M_ keys mirror the NAME, X, Y, Z, ELLIP_H and GEOID_H keys, so two sets of point
         * values can be held side by side without their keys clashing.
         */
        public static final String CAL_POINT_M_NAME = "CAL_POINT_M_NAME";
        public static final String CAL_POINT_M_X = "CAL_POINT_M_X";
        public static final String CAL_POINT_M_Y = "CAL_POINT_M_Y";
        public static final String CAL_POINT_M_Z = "CAL_POINT_M_Z";

        public static final String CAL_POINT_M_ELLIP_H = "CAL_POINT_M_ELLIP_H";
        public static final String CAL_POINT_M_GEOID_H = "CAL_POINT_M_GEOID_H";

        public static final String CAL_HV_TYPE = "CAL_HV_TYPE";

        public static final String CAL_FILE_NAME = "CAL_FILE_NAME";
    }

    // 데이터 분류
    public class Data_type {
        /**
         * Types 0 to 7 are contiguous. TYPE_PDC_GCP jumps to 30, so a range check over 0..7
         * excludes it.
         */
        public static final int TYPE_CURRENT = 0;
        public static final int TYPE_SURVEY = 1;
        public static final int TYPE_CROSS = 2;
        public static final int TYPE_STAKEOUT = 3;
        public static final int TYPE_DESIGN = 4;
        public static final int TYPE_SURVEY_DESIGN = 5;
        public static final int TYPE_CROSS_STAKEOUT_DESIGN = 6;
        public static final int TYPE_CROSS_STAKEOUT = 7;
        public static final int TYPE_PDC_GCP = 30;
    }

    /**
     * Values run contiguously from -1 to 7. NONE is the only negative one, so a test of value >=
     * DEVICE separates a selected model from none.
     */
    public class GPS_MODEL{
        public static final int NONE = -1;
        public static final int DEVICE = 0; // 기기 측정.
        public static final int GRX1 = 1;
        public static final int GRX2 = 2;
        public static final int GRX3 = 3;
        public static final int GSX2 = 4;
        public static final int GCX2 = 5;
        public static final int GCX3 = 6;
        public static final int ATLAS = 7;
    }

    // Ntrip 프로토콜 타입 분류.
    public static final String RECENT_GGA_BASE = "$GPGGA,050740.00,3734.4898320,N,12654.3022993,E,1,05,6.72,29.1335,M,0.0000,M,,*58"; // vrs 프로토콜 진입시 사용될 gga.

    /**
     * RTK types are contiguous from 0 to 6.
     */
    public class RTK_TYPE{
        public static final int VRS = 0;
        public static final int FKP = 1;
        public static final int SBAS = 2;
        public static final int MBC = 3;
        public static final int GNSS = 4;
        public static final int USER = 5;
        public static final int RTK = 6;
    }

    /**
     * SUCCESS is the only positive code. Each failure is a distinct negative number from -1 to -5,
     * so a sign test separates success from failure.
     */
    public class NTRIP {
        public static final int SUCCESS = 1; // 연결 성공
        public static final int NOTCOONNECTBLUETOOTH = -1;  // 블루투스 미연결
        public static final int NOTRTK = -2; // 위치좌표연결 미연결
        public static final int NOID = -3; // 아이디 입력안됨
        public static final int NOMOUNTPOINT = -4; // 마운트 포인트 선택안됨
        public static final int WRONGRTK = -5;// 잘못 연결됨.
    }

    public class MenuOptions {
        /**
         * Each option is a single distinct bit, 0x01 and 0x02, so OR-ing both gives 0x03 and each
         * can still be tested with a bitwise AND.
         */
        public static final int  basic_menu    = 0x01;
        public static final int  custom_menu   = 0x02;
    }

    public class CadMapOptions {
        public static final int  cad_opts_bright    = 1;
        public static final int  cad_opts_offset    = 2;
        public static final int  cad_opts_ngap      = 4;
        public static final int  cad_opts_cross     = 5;
        public static final int  cad_opts_meter     = 5;
    }

    public class refreshValue {
        public static final int refresh_pinfo      = 100;
    }

    // 측정 결과 포커스
    public class measureFocus {
        /**
         * Focus codes step by 10 from 10 to 70 and are all distinct, but their declaration order
         * is not numeric: right_menu_all_refresh 40 is listed after left_menu_all_refresh 50.
         */
        public static final int p_name      = 10;
        public static final int p_ant_height = 20;
        public static final int p_code      = 30;
        public static final int left_menu_all_refresh  = 50;
        public static final int right_menu_all_refresh  = 40;
        public static final int select_last_add_code    = 60;
        public static final int right_menu_enabled_point_name = 70;
    }

    /**
     * RETCODE.SUCCESS and FAIL share the values 1 and -1 with NTRIP.SUCCESS and
     * NTRIP.NOTCOONNECTBLUETOOTH. FUTURE_SUPPORT 99 is positive, so a sign test would group it
     * with success.
     */
    public class RETCODE  {
        public static final int SUCCESS       = 1;      // 성공
        public static final int FAIL          = -1;     // 실패
        public static final int FUTURE_SUPPORT      = 99;     // 향후 지원
    }


    public class LayerTag {
        /**
         * Each m_ tag is its d_ counterpart plus 100; for example, layer_m_cross 30100 =
         * layer_d_cross 30000 + 100. Several tags share values with view IDs, such as 30100 and
         * LAYER_MANAGE_VIEW, so tags and view IDs must not be mixed in one lookup.
         */
        public static final int layer_measure = 1000;
        public static final int layer_drawing = 9000;
        public static final int layer_my_position = 9001;  // 나의 위치 정보
        public static final int layer_m_vertical = 20100;
        public static final int layer_d_vertical = 20000;
        public static final int layer_m_cross = 30100;
        public static final int layer_d_cross = 30000;
        public static final int layer_m_stakeout = 40100;
        public static final int layer_d_stakeout = 40000;
        public static final int layer_m_gcp = 50100;
    }

    public class LayerPublicTag {
        /**
         * public_layer_n equals 771000 + n for n from 0 to 9. That makes ten tags, the same count
         * as the entries in LayerWMSName.
         */
        public static final int public_layer_0 = 771000;
        public static final int public_layer_1 = 771001;
        public static final int public_layer_2 = 771002;
        public static final int public_layer_3 = 771003;
        public static final int public_layer_4 = 771004;
        public static final int public_layer_5 = 771005;
        public static final int public_layer_6 = 771006;
        public static final int public_layer_7 = 771007;
        public static final int public_layer_8 = 771008;
        public static final int public_layer_9 = 771009;
    }



    /**
     * In these patterns MM is the month and mm the minute, and HH is the 24-hour hour. Swapping
     * the case changes the output.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String DATE_FORMAT_FULL ="yyyy-MM-dd HH:mm:ss.S";
    public static final String DATE_FORMAT_DOT ="yyyy.MM.dd";
    /**
     * This pattern and DATE_FORMAT_WITH_TIME2 contain only digits and an underscore, with no
     * colons, spaces or dots.
     */
    public static final String DATE_FORMAT_FILE ="yyyyMMdd";
    public static final String DATE_FORMAT_WITH_TIME ="yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT_WITH_TIME2 ="yyyyMMdd_HHmm";
    public static final String DATE_FORMAT_WITH_TIME3 ="yyyy-MM-dd HH:mm";

    public static final int OFFLINE_LOGIN = 812345;
    public static final int OFFLINE_MAP_SIZE_2019 = 100845826;
    /**
     * This is the only final field resolved at run time, through the static getString inherited by
     * this class. It is computed once, when ConstantValue is first initialised. Reading a
     * compile-time constant does not trigger that initialisation, but reading this field,
     * demSelectType, customMenuDefaultValue or the WMS arrays does.
     */
    public static final String defaultWorkNamePostfix = getString(R.string.work_name_postfix);


    /**
     * The string value of each key, not its Java name, is what lookups use. Several differ from
     * their names, such as APP_DEVICE_ID → "DEVICE_ID". Changing a value makes it a different key
     * from anything recorded under the old string.
     */
    public class Pref_key {
        // 앱 전용
        public static final String APP_MEASURE_TYPE = "APP_MEASURE_TYPE";         // 저장된 값을 기반으로 화면 띄움
        public static final String APP_FIRST_RUN = "APP_FIRST_RUN";               // 최초 실행 여부
        public static final String APP_DEVICE_ID = "DEVICE_ID";                   // 기기 아이디
        public static final String APP_DEVICE_UUID = "DEVICE_UUID";
        public static final String APP_VERSION_CODE = "APP_VERSION_CODE";         // 앱 버전 저장값.
        public static final String API_30_CHANGE_ROOT_DIR = "API_30_CHANGE_ROOT_DIR";

        // 기준 설정
        public static final String LANGUAGE = "LANGUAGE";
        public static final String SET_HZ_GPS = "SET_HZ_GPS";
        public static final String SET_HZ_TS = "SET_HZ_TS";
        public static final String LAYER_MAP = "LAYER_MAP";
        public static final String OFFSET_LEFT = "OFFSET_LEFT";
        public static final String OFFSET_RIGHT = "OFFSET_RIGHT";

        // 결과 화면 설정
        public static final String GS_SERVICE_TYPE = "GS_SERVICE_TYPE";     // 측위 화면의 기준국 좌표 조회 필터
        public static final String MEASURE_ALARM_GOAL = "MEASURE_ALARM_GOAL";
        public static final String MEASURE_DIST_GOAL = "MEASURE_DIST_GOAL";
        public static final String SELECTED_MENU_OPTION = "SELECTED_MENU_OPTION";
        public static final String MAP_CALIB_ON = "MAP_CALIB_ON";
        public static final String LICENSE = "LICNESE";
        public static final String NOTI_SHOW = "NOTI_SHOW";
        public static final String ADD_DESIGN_CONTI = "ADD_DESIGN_CONTI";    // 가변 라인 설정 값
        public static final String CHECK_NOTICE_DATE = "CHECK_NOTICE_DATE";
        public static final String CHECK_LICENSE_DATE = "CHECK_LICENSE_DATE";
        public static final String LICENSE_START_DATE = "LICENSE_START_DATE";
        public static final String LICENSE_END_DATE = "LICENSE_END_DATE";
        public static final String TITLE_BAR_SHOW = "TITLE_BAR_SHOW";
        public static final String SELECT_CUSTOM_GEOID = "SELECT_CUSTOM_GEOID";
        public static final String USE_Z_CUT_FILL = "USE_Z_CUT_FILL";                  //  가상기준면
        public static final String NO_USE_OBJ = "NO_USE_OBJ";                          // 지적 맵 실행시 지적 선 1투명도 설정
        public static final String NO_APPLY_CALIB = "NO_APPLY_CALIB";         // 지적 중첩 아닌 측정 결과 좌표계 회전여부.
        public static final String TS_GUIDE_MODE = "TS_GUIDE_MODE"; //TS 가이드 모드 저장값.
        public static final String WORK_TYPE = "WORK_TYPE";
        /**
         * CODE_GROUP_IDX and CODE_GROUP are separate keys, so code that reads or writes by one
         * name does not see values under the other.
         */
        public static final String CODE_GROUP_IDX = "CODE_GROUP_IDX";
        public static final String CODE_GROUP = "CODE_GROUP";
        public static final String DISPLAY_MAP_ZOOM_INOUT = "DISPLAY_MAP_ZOOM_INOUT";
        public static final String DISPLAY_SYMBOL = "DISPLAY_SYMBOL";
        public static final String FLY_IMAGE_ANALYSIS_ACTIVATION = "FLY_IMAGE_ANALYSIS_ACTIVATION";
        public static final String UPLOAD_PHOTO_ACTIVATION = "UPLOAD_PHOTO_ACTIVATION";
        public static final String RECENT_SELECTED_WORK = "RECENT_SELECTED_WORK";
        public static final String RECENT_SELECTED_WORK_OFF = "RECENT_SELECTED_WORK_OFF";

        // 시스템 설정
        public static final String STATION_INTERVAL = "STATION_INTERVAL";
        /**
         * The COORD_ keys describe the coordinate system as separate parts (system, ellipsoid,
         * geoid, projection, background map, calibration).
         */
        public static final String COORD_SYSTEM = "COORD_SYSTEM";
        public static final String COORD_ELLIP = "COORD_ELLIP";
        public static final String COORD_GEOID = "COORD_GEOID";
        public static final String COORD_PROJECTION = "COORD_PROJECTION";
        public static final String COORD_BGMAP = "COORD_BGMAP";
        public static final String COORD_CALIB = "COORD_CALIB";
        public static final String COORD_CALIB_FILE_NAME = "COORD_CALIB_FILE_NAME";
        public static final String DOGEUNJEOM_LAYER_ACTIVATION = "DOGEUNJEOM_LAYER_ACTIVATION";
        public static final String COORD_USE_OFFSET = "COORD_USE_OFFSET";
        /**
         * Three axis keys, X, Y and Z, sit beside the COORD_USE_OFFSET key.
         */
        public static final String COORD_OFFSET_X = "COORD_OFFSET_X";
        public static final String COORD_OFFSET_Y = "COORD_OFFSET_Y";
        public static final String COORD_OFFSET_Z = "COORD_OFFSET_Z";
        public static final String BASE_UNIT = "BASE_UNIT";
        public static final String STATION_START = "STATION_START";
        public static final String DISTANCE_UNIT = "DISTANCE_UNIT";
        public static final String ANGLE_UNIT = "ANGLE_UNIT";
        public static final String COORDINATES_UNIT = "COORDINATES_UNIT";
        public static final String CON_BEFORE_POINT = "CON_BEFORE_POINT";
        public static final String CON_SAME_CODE = "CON_SAME_CODE";

        /**
         * CALIB_MAP_ and CALIB_ are two parallel sets of seven keys with the same suffixes (A1,
         * A2, DX, DY, H0, K, THETA). Because the stored strings differ, values in one set never
         * overwrite the other.
         */
        public static final String CALIB_MAP_A1 = "CALIB_MAP_A1";
        public static final String CALIB_MAP_A2 = "CALIB_MAP_A2";
        public static final String CALIB_MAP_DX = "CALIB_MAP_DX";
        public static final String CALIB_MAP_DY = "CALIB_MAP_DY";
        public static final String CALIB_MAP_H0 = "CALIB_MAP_H0";
        public static final String CALIB_MAP_K = "CALIB_MAP_K";
        public static final String CALIB_MAP_THETA = "CALIB_MAP_THETA";
        public static final String CALIBRATION_LAYER_ACTIVATION = "CALIBRATION_LAYER_ACTIVATION";
        public static final String CALIB_A1 = "CALIB_A1";
        public static final String CALIB_A2 = "CALIB_A2";
        public static final String CALIB_DX = "CALIB_DX";
        public static final String CALIB_DY = "CALIB_DY";
        public static final String CALIB_H0 = "CALIB_H0";
        public static final String CALIB_K = "CALIB_K";
        public static final String CALIB_THETA = "CALIB_THETA";

        // 표출 화면 설정
        public static final String LAYER_STATE = "LAYER_STATE_";    // 코드 별 레이어 활성화 설정 보관
        public static final String ELECTRONIC_COMPASS = "ELECTRONIC_COMPASS";
        public static final String ARROWS_DISTANCE = "ARROWS_DISTANCE";
        public static final String ELECTRONIC_DISTANCE = "ELECTRONIC_DISTANCE";
        public static final String MAGNIFY = "MAGNIFY";
        /**
         * The five CAD_OPTS_ keys match the five option names in CadMapOptions.
         */
        public static final String CAD_OPTS_BRIGHT = "CAD_OPTS_BRIGHT";
        public static final String CAD_OPTS_OFFSET = "CAD_OPTS_OFFSET";
        public static final String CAD_OPTS_CROSS = "CAD_OPTS_CROSS";
        public static final String CAD_OPTS_METER = "CAD_OPTS_METER";
        public static final String CAD_OPTS_NGAP = "CAD_OPTS_NGAP";
        public static final String NO_PIN = "NO_PIN"; // * 맵 뷰에 핀 미표시 여부 - 현재 기기 위치를 의미한다. (중심점)
        public static final String RECENT_MY_POS_LAT = "RECENT_MY_POS_LAT"; // 최종 현재 자신의 위치 위도
        public static final String RECENT_MY_POS_LON = "RECENT_MY_POS_LON"; // 최종 현재 자신의 위치 경도
        public static final String REALTIME_MY_LOCATION = "REALTIME_MY_LOCATION"; // 실시간으로 자신의 위치를 받아오는 기능
        /**
         * RECENT_CUR_POS_ is a pair separate from RECENT_MY_POS_, so each coordinate pair keeps
         * its own values.
         */
        public static final String RECENT_CUR_POS_LAT = "RECENT_CUR_POS_LAT";
        public static final String RECENT_CUR_POS_LON = "RECENT_CUR_POS_LON";

        public static final String FLY_IMAGE_ANALYSIS_PATH = "FLY_IMAGE_ANALYSIS_PATH";

        // 가변 자료 설정.
        public static final String SELECTED_CUSTOM_DGPS_MENU_LIST = "SELECTED_CUSTOM_DGPS_MENU_LIST";
        /**
         * The DGPS and TS custom-menu lists are held under separate keys. The list format follows
         * customMenuDefaultValue.
         */
        public static final String SELECTED_CUSTOM_TS_MENU_LIST = "SELECTED_CUSTOM_TS_MENU_LIST";

        // 장비 설정
        public static final String EQUIP_GPS_MODEL_POS = "EQUIP_GPS_MODEL_POS";
        /**
         * Like the three keys after it, this one drops the EQUIP_ prefix in its stored string
         * ("ANTENNA_HEIGHT"), unlike EQUIP_GPS_MODEL and the EQUIP_RECENT_ keys.
         */
        public static final String EQUIP_ANTENNA_HEIGHT = "ANTENNA_HEIGHT";
        public static final String EQUIP_ANTENNA_OFFSET = "ANTENNA_OFFSET";
        public static final String EQUIP_CRITICAL_ANGLE = "CRITICAL_ANGLE";
        public static final String EQUIP_DEVICE_NAME = "DEVICE_NAME";
        public static final String EQUIP_DEVICE_ADDRESS = "DEVICE_ADDRESS";
        public static final String EQUIP_GPS_MODEL = "EQUIP_GPS_MODEL"; // DEVICE ~7
        public static final String EQUIP_RECENT_NAME = "EQUIP_RECENT_NAME";
        public static final String EQUIP_RECENT_ADDRESS = "EQUIP_RECENT_ADDRESS";

        // RTK 설정.
        public static final String RTK_TYPE_POS = "RTK_TYPE_POS";
        /**
         * Inside Pref_key, an expression such as RTK_TYPE.VRS resolves RTK_TYPE to this String
         * field, because Java prefers a variable over a type of the same name. The outer class
         * must therefore be written as ConstantValue.RTK_TYPE here.
         */
        public static final String RTK_TYPE = "RTK_TYPE"; // EQ 에서 입력한 값 조회 위함

        public static final String RTK_ID_EXTRA = "RTK_ID_EXTRA";
        public static final String RTK_PORT = "RTK_PORT";
        public static final String RTK_MOUNT_POINT = "RTK_MOUNT_POINT";
        public static final String RTK_ADDRESS = "RTK_ADDRESS";

        /**
         * The _USER keys mirror RTK_ID, RTK_ADDRESS, RTK_PORT and RTK_PW, holding a second set of
         * connection values.
         */
        public static final String RTK_ID_USER = "RTK_ID_USER"; // 이하 프로파일
        public static final String RTK_ADDRESS_USER = "RTK_ADDRESS_USER";
        public static final String RTK_PORT_USER = "RTK_PORT_USER";
        public static final String RTK_PW_USER = "RTK_PW_USER";

        /**
         * The base position is kept as four separate numeric keys: LON, LAT, ALT and ANT_H.
         */
        public static final String RTK_BASE_LON = "RTK_BASE_LON";
        public static final String RTK_BASE_LAT = "RTK_BASE_LAT";
        public static final String RTK_BASE_ALT = "RTK_BASE_ALT";
        public static final String RTK_BASE_ANT_H = "RTK_BASE_ANT_H";
        public static final String RTK_ID = "RTK_ID";
        public static final String RTK_PW = "RTK_PW";

        public static final String USE_STK_SUFFIX = "USE_STK_SUFFIX";      // * 스테이션 접미
        // 계측 설정
        public static final String USE_SAT_GLONASS = "USE_SAT_GLONASS";
        /**
         * There is one flag key per constellation besides GLONASS: Galileo, QZSS, BeiDou and SBAS.
         */
        public static final String USE_SAT_GALILEO = "USE_SAT_GALILEO";
        public static final String USE_SAT_QZSS = "USE_SAT_QZSS";
        public static final String USE_SAT_BEIDOU = "USE_SAT_BEIDOU";
        public static final String USE_SAT_SBAS = "USE_SAT_SBAS";

        /**
         * FAST_ and ACCU_ each have HRMS, VRMS, PDOP, COUNT and SOLU. CONTI_ has no COUNT key but
         * adds TYPE and INVERTAL.
         */
        public static final String FAST_HRMS = "FAST_HRMS";    // * 응용 측위-GPS.
        public static final String FAST_VRMS = "FAST_VRMS";
        public static final String FAST_PDOP = "FAST_PDOP";
        public static final String FAST_COUNT = "FAST_COUNT";
        public static final String FAST_SOLU = "FAST_SOLU";
        public static final String ACCU_HRMS = "ACCU_HRMS";    // * 정밀 측위-GPS.
        public static final String ACCU_VRMS = "ACCU_VRMS";
        public static final String ACCU_PDOP = "ACCU_PDOP";
        public static final String ACCU_COUNT = "ACCU_COUNT";
        public static final String ACCU_SOLU = "ACCU_SOLU";
        public static final String CONTI_HRMS = "CONTI_HRMS";   // * 연속 측위-GPS.
        public static final String CONTI_VRMS = "CONTI_VRMS";
        public static final String CONTI_PDOP = "CONTI_PDOP";
        public static final String CONTI_SOLU = "CONTI_SOLU";
        public static final String CONTI_TYPE = "CONTI_TYPE";       // * 연속 측위-TS.
        public static final String CONTI_INVERTAL = "CONTI_INVERTAL";

        public static final String TS_RECENT_SELECTED_CROSS_STAKEOUT_WORK = "TS_RECENT_SELECTED_CROSS_STAKEOUT_WORK"; // TS 전용. 마지막으로 설정된 필드조사 작업 이름을 저장.
        /**
         * Connection values for this service are split into four keys: id, password, URL and port.
         */
        public static final String WEB_ODM_ID = "WEB_ODM_ID";
        public static final String WEB_ODM_PW = "WEB_ODM_PW";
        public static final String WEB_ODM_URL = "WEB_ODM_URL";
        public static final String WEB_ODM_PORT = "WEB_ODM_PORT";
        public static final String RECENT_GGA = "RECENT_GGA";
        /**
         * Each FIS_ layer has an activation flag, and three download layers also keep an _IDX key.
         */
        public static final String FIS_DOWNLOAD_LAYER_ACTIVATION = "FIS_DOWNLOAD_LAYER_ACTIVATION";
        public static final String FIS_DOWNLOAD_SELECT_TYPE = "FIS_DOWNLOAD_SELECT_TYPE";
        public static final String FIS_ADMIN_LAYER_ACTIVATION = "FIS_ADMIN_LAYER_ACTIVATION";
        public static final String FIS_CONTOUR_LAYER_ACTIVATION = "FIS_CONTOUR_LAYER_ACTIVATION";
        public static final String FIS_JIJEOG_LAYER_ACTIVATION = "FIS_JIJEOG_LAYER_ACTIVATION";
        public static final String FIS_OFFLINE_ADMIN_LAYER_ACTIVATION = "FIS_OFFLINE_ADMIN_LAYER_ACTIVATION";
        public static final String FIS_OFFLINE_JIJEOG_LAYER_ACTIVATION = "FIS_OFFLINE_JIJEOG_LAYER_ACTIVATION";
        public static final String FIS_DOWNLOAD_ADMIN_IDX = "FIS_DOWNLOAD_ADMIN_IDX";
        public static final String FIS_DOWNLOAD_CONTOUR_IDX = "FIS_DOWNLOAD_CONTOUR_IDX";
        public static final String FIS_DOWNLOAD_JIJEOG_IDX = "FIS_DOWNLOAD_JIJEOG_IDX";
        /**
         * Road shape is kept as left and right pairs: a slope key and a width-style key per side.
         */
        public static final String ROAD_LEFT_SLOPE = "ROAD_LEFT_SLOPE";
        public static final String ROAD_RIGHT_SLOPE = "ROAD_RIGHT_SLOPE";
        public static final String ROAD_LEFT = "ROAD_LEFT";
        public static final String ROAD_RIGHT = "ROAD_RIGHT";
        public static final String IS_VIEW_MODELING_ACTIVATION_EXPLAIN_POPUP = "IS_VIEW_MODELING_ACTIVATION_EXPLAIN_POPUP";

        public static final String CHECK_COMMON_LAYERS = "CHECK_COMMON_LAYERS";


        /**
         * Login values are held under plain string keys, with LOGIN_DATE kept separately below.
         */
        public static final String LOGIN_ID = "LOGIN_ID";
        public static final String LOGIN_PASSWD = "LOGIN_PASSWD";
        public static final String LOGIN_LICENSE = "LOGIN_LICENSE";
        public static final String LOGIN_LICENSE_AUTH = "LOGIN_LICENSE_AUTH";

        public static final String LOGIN_DATE = "LOGIN_DATE";

        public static final String GEOID_DB_CREATE = "GEOID_DB_CREATE";
        public static final String GLOBAL_LICENSE_ACTIVATION = "GLOBAL_LICENSE_ACTIVATION";
        public static final String GLOBAL_AUTH_USER_INFO = "GLOBAL_AUTH_USER_INFO";
        public static final String LICENSE1 = "LICNESE1";
        public static final String LICENSE2 = "LICNESE2";
        public static final String LICENSE3 = "LICNESE3";
        public static final String LICENSE4 = "LICNESE4";
        public static final String LICENSE5 = "LICNESE5";
        public static final String LICENSE6 = "LICNESE6";

        public static final String CUSTOM_MENU_BG_COLOR_OPTION = "CUSTOM_MENU_BG_COLOR_OPTION";
        public static final String CUSTOM_MENU_ALIGN_OPTION = "CUSTOM_MENU_ALIGN_OPTION";

        public static final String MEASURE_SUFFIX = "MEASURE_SUFFIX";

        public static final String SELECTED_MS_MODE = "SELECTED_MS_MODE";
        
        public static final String VIEW_DRAWING_OPTION = "VIEW_DRAWING_OPTION";    // 폴리곤, 마커, 텍스트
        public static final String VIEW_DRAWING_TEXT_OPTION = "VIEW_DRAWING_TEXT_OPTION";    // 폴리곤, 마커, 텍스트
        public static final String MENU_RIGHT_MEASURE_MODE = "MENU_RIGHT_MEASURE_MODE";
        public static final String ACHIEVE_SAVE_KML = "ACHIEVE_SAVE_KML";    // 성과데이터 공용화
        public static final String ACHIEVE_SAVE_RAW_CURRENT = "ACHIEVE_SAVE_RAW_CURRENT";    // 성과데이터 공용화
        public static final String ACHIEVE_SAVE_RAW_STAKEOUT = "ACHIEVE_SAVE_RAW_STAKEOUT";    // 성과데이터 공용화
        public static final String ACHIEVE_SAVE_RAW_SURVEY = "ACHIEVE_SAVE_RAW_SURVEY";    // 성과데이터 공용화

        public static final String USE_COMPASS = "USE_COMPASS";
        public static final String MBC_USE ="MBC_USE";
        public static final String MBC_AUTH ="MBC_AUTH";

        public static final String LOCAL_DB_COMPLETE ="LOCAL_DB_COMPLETE";
        public static final String LOCAL_FILE_PATH ="LOCAL_FILE_PATH";

        public static final String DISPLAY_POS ="DISPLAY_POS";
        public static final String DISPLAY_RMS ="DISPLAY_RMS";
        public static final String DISPLAY_POINT_SIZE ="DISPLAY_POINT_SIZE";
        public static final String DISPLAY_POINT_NAME ="DISPLAY_POINT_NAME";

        public static final String MEASURE_RESULT_AUTOSAVE = "MEASURE_RESULT_AUTOSAVE";

        /**
         * Three numbered path slots, 1 to 3.
         */
        public static final String SAVE_FILE_PATH_1 = "SAVE_FILE_PATH_1";
        public static final String SAVE_FILE_PATH_2 = "SAVE_FILE_PATH_2";
        public static final String SAVE_FILE_PATH_3 = "SAVE_FILE_PATH_3";

        public static final String MEASURE_VIEWER_TYPE = "MEASURE_VIEWER_TYPE";

        // 측위 설정
        public static final String RECENT_CODE = "RECENT_CODE";
        public static final String RECENT_CODE_COUNT = "RECENT_CODE_COUNT";

        /**
         * The nine ACHIEVE_DXF_OPTION_ keys each hold one style attribute: colours, sizes and
         * point shape.
         */
        public static final String ACHIEVE_DXF_OPTION_POINT_COLOR = "ACHIEVE_DXF_OPTION_POINT_COLOR";
        public static final String ACHIEVE_DXF_OPTION_POINT_SIZE = "ACHIEVE_DXF_OPTION_POINT_SIZE";
        public static final String ACHIEVE_DXF_OPTION_POINT_NAME_COLOR = "ACHIEVE_DXF_OPTION_POINT_NAME_COLOR";
        public static final String ACHIEVE_DXF_OPTION_CODE_COLOR = "ACHIEVE_DXF_OPTION_CODE_COLOR";
        public static final String ACHIEVE_DXF_OPTION_TEXT_SIZE = "ACHIEVE_DXF_OPTION_TEXT_SIZE";
        public static final String ACHIEVE_DXF_OPTION_LINE_COLOR = "ACHIEVE_DXF_OPTION_LINE_COLOR";
        public static final String ACHIEVE_DXF_OPTION_LEVEL_COLOR = "ACHIEVE_DXF_OPTION_LEVEL_COLOR";
        public static final String ACHIEVE_DXF_OPTION_COORD_COLOR = "ACHIEVE_DXF_OPTION_COORD_COLOR";
        public static final String ACHIEVE_DXF_OPTION_POINT_SHAPE = "ACHIEVE_DXF_OPTION_POINT_SHAPE";

        /**
         * ACHIEVE_SAVE_DXF and its six _DXF_ sub-keys sit beside two CSV keys.
         */
        public static final String ACHIEVE_SAVE_DXF = "ACHIEVE_SAVE_DXF";
        public static final String ACHIEVE_SAVE_DXF_POINT_X = "ACHIEVE_SAVE_DXF_POINT_X";
        public static final String ACHIEVE_SAVE_DXF_NAME = "ACHIEVE_SAVE_DXF_NAME";
        public static final String ACHIEVE_SAVE_DXF_POS = "ACHIEVE_SAVE_DXF_POS";
        public static final String ACHIEVE_SAVE_DXF_POS_LEVEL = "ACHIEVE_SAVE_DXF_POS_LEVEL";
        public static final String ACHIEVE_SAVE_DXF_CODE = "ACHIEVE_SAVE_DXF_CODE";
        public static final String ACHIEVE_SAVE_DXF_LINE = "ACHIEVE_SAVE_DXF_LINE";
        public static final String ACHIEVE_SAVE_CSV = "ACHIEVE_SAVE_CSV";
        public static final String ACHIEVE_SAVE_CSV_SIMPLE = "ACHIEVE_SAVE_CSV_SIMPLE";

        public static final String TS_MEASURE_DATA = "TS_MEASURE_DATA";

        /**
         * This class is nested in Pref_key, so callers reach it as
         * ConstantValue.Pref_key.CustomModel.CM1. Each of the five values equals its field name.
         */
        public class CustomModel {
            public static final String CM1 = "CM1";
            public static final String CM2 = "CM2";
            public static final String CM3 = "CM3";
            public static final String CM4 = "CM4";
            public static final String CM5 = "CM5";
        }
    }

    /**
     * This is a '|'-separated list of 26 view IDs, and each token matches a constant above, such
     * as 50210 = TS_EQUIPMENT_SETTINGS. String.split takes a regex in which '|' means alternation,
     * so the separator must be escaped as "\\|". The field is not final and can be replaced at run
     * time.
     */
    public static String customMenuDefaultValue = "20000|20200|30100|30110|30120|30200|30300|30400|40000|40010|40100|40200|40300|40400|40500|50100|50200|50210|50300|50400|50500|50600|50700|50900|50800|51000";

    //WMS list
    public static  String[] LayerWMSName = { "LP_PA_CBND_BUBUN,LP_PA_CBND_BONBUN","LT_C_UQ111,LT_C_UQ112,LT_C_UQ113,LT_C_UQ114","LT_C_UQ126,LT_C_UQ127,LT_C_UQ128,LT_C_UQ130","LT_C_UQ141,LT_C_UQ162,LT_C_UD801",
            "LT_C_LHZONE,LT_C_LHBLPN","LT_C_ADSIDO,LT_C_ADSIGG,LT_C_ADEMD,LT_C_ADRI","LT_C_WKMBBSN,LT_C_WKMMBSN,LT_C_WKMSBSN,LT_C_WKMSTRM","LT_L_MOCTLINK,LT_P_MOCTNODE",
            "LT_C_UPISUQ171,LT_C_UPISUQ173,LT_C_UPISUQ174,LT_C_UPISUQ175","LT_C_FLISFK100,LT_C_FLISFK200,LT_C_FLISFK300"};
    /**
     * Each entry is a comma-separated list, and element for element it has the same text as
     * LayerWMSName. A WMS request's STYLES list must have as many items as its LAYERS list, so
     * both arrays need the same length and comma count. Neither array is final.
     */
    public static  String[] LayerWMSStyle = { "LP_PA_CBND_BUBUN,LP_PA_CBND_BONBUN","LT_C_UQ111,LT_C_UQ112,LT_C_UQ113,LT_C_UQ114","LT_C_UQ126,LT_C_UQ127,LT_C_UQ128,LT_C_UQ130","LT_C_UQ141,LT_C_UQ162,LT_C_UD801",
            "LT_C_LHZONE,LT_C_LHBLPN","LT_C_ADSIDO,LT_C_ADSIGG,LT_C_ADEMD,LT_C_ADRI","LT_C_WKMBBSN,LT_C_WKMMBSN,LT_C_WKMSBSN,LT_C_WKMSTRM","LT_L_MOCTLINK,LT_P_MOCTNODE",
            "LT_C_UPISUQ171,LT_C_UPISUQ173,LT_C_UPISUQ174,LT_C_UPISUQ175","LT_C_FLISFK100,LT_C_FLISFK200,LT_C_FLISFK300"};

};
