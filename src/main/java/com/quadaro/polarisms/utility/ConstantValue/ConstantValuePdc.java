/*
 * Collects the constants the PDC screens and flight code share: screen and section codes, status
 * and type codes, flight-planning limits and defaults, file extensions and name postfixes, drone
 * model keys, and preference and check-list keys. Most fields are compile-time constants, which
 * Java copies into each caller when it compiles, so changing one means rebuilding every class that
 * reads it. The String fields set from ConstantValueBase.getString are not constants: they are
 * computed once, when their enclosing class is first initialized. FlightConstant also holds two
 * non-final static altitudes that any code in the process can reassign.
 */
package com.quadaro.polarisms.utility.ConstantValue;

import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.Drone.CameraInfo;
import com.quadaro.polarisms.R;

public class ConstantValuePdc {
    /**
     * Top-level section codes, spaced 10000 apart (POLARISMS 100000, WORK 110000, DESIGN 120000,
     * MEASURE 130000, SETTING 140000). The PDC_* codes further down share these leading digits.
     * They are plain ints with no enum behind them, so nothing stops two names from holding the
     * same value.
     */
    public static final int POLARISMS = 100000;
    public static final int POLARISDC_DESIGN = 120000;
    public static final int POLARISDC_MEASURE = 130000;
    public static final int POLARISDC_WORK = 110000;
    public static final int POLARISDC_SETTING = 140000;

    /**
     * A non-static inner class whose static fields are all compile-time constants. Depending on
     * the Java language level, that is what lets an inner class declare static members at all. A
     * getString-style field added here may need the class to become static first.
     */
    public class FLIGHT_TYPE {
        /**
         * The three camera-control modes are spaced 100 apart, and callers compare against these
         * exact values.
         */
        public static final int REPEAT = 100;  //카메라 제어 방식 - 반복
        public static final int EXTRA = 200;   //카메라 제어 방식 - 특별
        public static final int SYNC = 300;    //카메라 제어 방식 - 동기화
    }

    public class MsModelingLicenseType {
        /**
         * CLOUD, NOTEBOOK and LOCALSERVER use the same numbers 1 to 3 as MsModelingConnectionType.
         * Values 4 to 7 exist only here, and NONE = 0 exists only in the connection type.
         */
        public static final int CLOUD = 1;
        public static final int NOTEBOOK = 2;
        public static final int LOCALSERVER = 3;
        public static final int ALL = 4;
        public static final int ADMIN = 5;
        public static final int SHARE_NOTEBOOK = 6;
        public static final int SHARE_LOCALSERVER = 7;
    }

    public class MsModelingConnectionType {
        public static final int NONE = 0;
        public static final int CLOUD = 1;
        public static final int NOTEBOOK = 2;
        public static final int LOCALSERVER = 3;
    }

    public static class PhotoAspectRatio {
        /**
         * Each ratio is stored as width divided by height: 4/3 ≈ 1.333 and 3/2 = 1.5. For 16:9,
         * the 9.0 forces floating-point division, giving ≈ 1.778. Written as 16 / 9, it would be
         * integer division yielding 1.
         */
        public static final double RATIO_4_3 = 4.0 / 3.0;
        public static final double RATIO_3_2 = 3.0 / 2.0;
        public static final double RATIO_16_9 = 16 / 9.0;
    }

    public class FlightAchieveType {
        /**
         * The numbering is not contiguous: 0 to 5, then 10, 11 and 20. Code that loops over a
         * range of these values would reach numbers that have no name.
         */
        public static final int DETAIL = 0;
        public static final int NORMAL = 1;
        public static final int WAYPOINT = 2;
        public static final int WAYPOINT_RESULT = 3;
        public static final int FLIGHT_INFO = 4;
        public static final int META_INFO = 5;  //zip 파일
        public static final int MODELING = 10;
        public static final int MODELING_3D = 11;
        public static final int MODELING_ALL = 20;
    }

    public class FlightAchieveStatus {
        /**
         * Upload waiting is the only negative value. Here COMPLETE is 1, while FlightStatus uses 2
         * for COMPLETE, so the two status sets must not be compared with each other.
         */
        public static final int WAITING_UPLOAD = -1;  //업로드 대기
        public static final int PROGRESS = 0;
        public static final int COMPLETE = 1;
    }

    public static class FlightStatus {
        public static final int NORMAL = 0;
        public static final int PROGRESS = 1;
        public static final int COMPLETE = 2;
    }

    public static class FlightPlanInfo {
        /**
         * Pairs of overlap percent and altitude in metres. NORMAL is 40 % at 150 m and DETAIL is
         * 80 % at 50 m, matching the PLAN_NORMAL and PLAN_DETAIL descriptions in FlightConstant.
         */
        public static final double NORMAL_OVERLAY_RATE = 40;
        public static final double NORMAL_ALT = 150.;
        public static final double DETAIL_OVERLAY_RATE = 80;
        public static final double DETAIL_ALT = 50.;
    }

    public static class FlightRealState {
        public static final int NORMAL = 0;
        /**
         * END sits between NORMAL and the job completing, per its comment. FlightJobStatus tracks
         * job progress separately.
         */
        public static final int END = 1;  //drone에서 실제로 Mission은 끝났지만 전체 Job이 끝나지 않음
    }

    public static class FlightJobStatus {
        public static final int NORMAL = 0;
        /**
         * The job stages rise in order: capture 1, download plus setting-file creation 2, upload
         * 3.
         */
        public static final int COMPLETE_CAPTURE = 1;   //사진까지 찍은 상태
        public static final int COMPLETE_DOWNLOAD = 2;  //다운로드, 설정파일 생성까지
        public static final int COMPLETE_UPLOAD = 3;    //업로드 완료
    }

    public static class FlightPointStatus {
        public static final int NORMAL = 0;
        public static final int FINISHED = 1;
    }

    public static class DB {
        /**
         * A two-value flag, 0 and 1, named for deletion.
         */
        public static final int DEL_NONE = 0;
        public static final int DEL_DELETE = 1;
    }

    public class FlightPointKind {
        /**
         * The kinds are spaced 0, 10 and 100 rather than counting up in steps of one.
         */
        public static final int PLAN = 0;       //실제 비행에 쓰이는 비행계획
        public static final int PLAN_P = 10;    //저장시 확정된 비행계획
        public static final int DOMAIN = 100;   //실제 비행에는 안쓰고 썸네일만 생성용
    }

    public static class FlightConstant {
        /**
         * The low-battery warning range is 15 to 50. FlightDefault.LOW_BATTERY_WARNING_DEFAULT,
         * the text "30", falls inside it.
         */
        public static final int LOW_BATTERY_WARNING_MIN = 15;
        public static final int LOW_BATTERY_WARNING_MAX = 50;

        /**
         * Each string value equals its own field name. FlightDefault repeats several of these as
         * literals ("FLIGHT_RECT", "METHOD_DRAW", "PLAN_NORMAL", "ROUTE_LOCATION", "SYNC_AUTO")
         * instead of referencing them, so a changed value here has to be mirrored there by hand.
         */
        public static final String FLIGHT_CUR = "FLIGHT_CUR";                   //대체/현재
        public static final String FLIGHT_CUR_DUP = "FLIGHT_CUR_DUP";           //현재와 동일
        public static final String FLIGHT_FREE = "FLIGHT_FREE";                 //자유 비행
        public static final String FLIGHT_RECT = "FLIGHT_RECT";                 //직사각형/격자형 도메인 생성
        public static final String METHOD_MANUAL = "METHOD_MANUAL";             //촬영 포인트 개별 설정
        public static final String METHOD_DRAW = "METHOD_DRAW";                 //특정 도메인 그리기
        public static final String PLAN_NORMAL = "PLAN_NORMAL";                 //기본 : 중복률 40%, 고도 150m
        public static final String PLAN_DETAIL = "PLAN_DETAIL";                 //정밀 : 중복률 80%, 고도 50m
        public static final String ROUTE_CUR = "ROUTE_CUR";                     //현위치 기준
        public static final String ROUTE_LOCATION = "ROUTE_LOCATION";           //특정위치 기준
        public static final String SYNC_AUTO = "SYNC_AUTO";                     //자동
        public static final String SYNC_MANUAL = "SYNC_MANUAL";                 //수동

        /**
         * Text forms of achieve status, separate from the int codes in FlightAchieveStatus.
         */
        public static final String ACHIEVE_STATUS_PROGRESS = "PROGRESS";
        public static final String ACHIEVE_STATUS_COMPLETE = "COMPLETE";

        //minimum, maximum
        public static final double FLIGHT_ALT_LIMIT_MIN = 10;       //10m
        public static final double FLIGHT_ALT_LIMIT_MAX = 500;      //500m
        /**
         * The SDK limits allow 5 m at the low end, while the app's own limit starts at 10 m. Both
         * ranges top out at 500 m.
         */
        public static final double FLIGHT_ALT_LIMIT_MIN_SDK = 5;    //5m
        public static final double FLIGHT_ALT_LIMIT_MAX_SDK = 500;  //500m
        /**
         * Unlike the final limits, these two are mutable static fields. Because they are not
         * final, Java does not copy them into callers: every read sees whatever value was last
         * stored, anywhere in the process. They start at 10 and 500 when FlightConstant is
         * initialized.
         */
        public static double flight_minimum_alt = FLIGHT_ALT_LIMIT_MIN;    //낮은 제한 고도(not user define)
        public static double flight_maximum_alt = FLIGHT_ALT_LIMIT_MAX;    //높은 제한 고도(not user define)
        public static final double FLIGHT_ALT_MIN = 10;               //10m
        public static final double FLIGHT_ALT_MAX = 500;              //500m
        public static final double FLIGHT_DOMAIN_WIDTH_MAX = 5000;    //5km
        public static final double FLIGHT_DOMAIN_HEIGHT_MAX = 5000;   //5km
        /**
         * The numeric limit, 1990 m, and the display text "2km" are independent literals. Changing
         * one leaves the other as it was.
         */
        public static final double MAX_DIST_WAYPOINT = 1990;          //웨이포인트 최대 거리
        public static final String MAX_DIST_WAYPOINT_DISP = "2km";    //디스플레이용(그냥 String)
        /**
         * Distance intervals range from 1 to 6000, and time intervals from 2 s to 6000. The INIT_
         * values of 10.0 sit inside both ranges.
         */
        public static final double MAX_DIST_INTERVAL = 6000;          //거리 간격 최대값
        public static final double MIN_DIST_INTERVAL = 1;             //거리 간격 최소값
        public static final String MIN_DIST_INTERVAL_DISP = "1m";     //디스플레이용(그냥 String)
        public static final double MAX_TIME_INTERVAL = 6000;          //시간 간격 최대값
        public static final double MIN_TIME_INTERVAL = 2.;            //시간 간격 최소값(2초)

        //웨이포인트 구간 길이 합 제한
        public static final double MISSION_RESULT_WAYPOINT_TRACE_TOO_LONG = 30000;         //경로 길이(웨이포인트간의 길이의 합)
        /**
         * The total-route limit, 40000, is larger than the sum-of-waypoint-segments limit of
         * 30000.
         */
        public static final double MISSION_RESULT_WAYPOINT_TOTAL_TRACE_TOO_LONG = 40000;   //전체 경로 길이

        /**
         * A float, unlike the double limits around it. It widens to double automatically when
         * mixed with them.
         */
        public static final float MARGIN_SPEED_FOR_MIN_TIME = 0.75f;                        //최소 시간 계산시 속도 보정값

        //default
        public static final double OVERLAY_RATE_MIN = 10.0;             //최소 중복률
        /**
         * Overlap is allowed from 10 to 90 %. The plan rates 40 and 80, and the default text "60",
         * all fall within this range.
         */
        public static final double OVERLAY_RATE_MAX = 90.0;   //최대 중복률

        public static final double INIT_TIME_INTERVAL = 10.0;           //시간 간격 초기값
        public static final double INIT_DIST_INTERVAL = 10.0;           //거리 간격 초기값

        /**
         * A route may hold at most 99 waypoints.
         */
        public static final int MISSION_WAYPOINT_MAX = 99;    //경유지 최대 개수

        /**
         * The alarm level, 70, sits above the minimum flyable battery level, 40.
         */
        public static final int FLIGHT_BATTERY_ALARM = 70;
        public static final int FLIGHT_BATTERY_MIN = 40;    //비행가능한 배터리 값

        /**
         * The three flight modes are 0, 1 and 2. FlightDefault.FLIGHT_MODE is the literal 1, equal
         * to FLIGHT_MODE_FAST, rather than a reference to it.
         */
        public static final int FLIGHT_MODE_SAFE = 0;
        public static final int FLIGHT_MODE_FAST = 1;
        public static final int FLIGHT_MODE_LONG = 2;

        /**
         * Enum values from CameraInfo, kept apart from the double quotients in PhotoAspectRatio.
         */
        public static final CameraInfo.Ratio PHOTO_ASPECT_RATIO = CameraInfo.Ratio.RATIO_4_3;    //사진 비율 4:3
        public static final CameraInfo.Ratio PHOTO_ASPECT_RATIO_2 = CameraInfo.Ratio.RATIO_3_2; //사진 비율 3:2

        /**
         * FOUR_POINT is 0 and is what FlightDefault.FLIGHT_PATH_MODE references. MULTIPLE_POINT is
         * 1.
         */
        public static final int MULTIPLE_POINT = 1;         //다중 포인트
        public static final int FOUR_POINT = 0;             //기본 설정(node: 4개)
    }

    /**
     * Mixes compile-time constants with the getString-based FlightNamePostfix. The first read of
     * FlightNamePostfix initializes this class and makes that resource call. Reads of the constant
     * fields are compiled into callers and do not initialize the class.
     */
    public static class FlightDefault {

        //비행루트 만들기
        public static final String FLIGHT_METHOD = "FLIGHT_RECT";
        /**
         * These literals match the FlightConstant values FLIGHT_RECT, PLAN_NORMAL and
         * ROUTE_LOCATION.
         */
        public static final String FLIGHT_PLAN = "PLAN_NORMAL";
        public static final String FLIGHT_ROUTE = "ROUTE_LOCATION";
        public static final int FLIGHT_PATH_MODE = FlightConstant.FOUR_POINT;   //(default)자동 방향
        public static final int GOTO_WAYPOINT_MODE = 0;         //(default)항상 직선 경로로 날아감
        public static final int HEADING_MODE = 0;               //(default)항상 다음 방향을 바라보고 비행
        /**
         * The literal equals DroneModel.PHANTOM4_PRO_V2_KEY but does not reference it.
         */
        public static final String MODEL = "PHANTOM4_PRO_V2";   //기본 기종: 팬텀4pro v2.0
        public static final int FLIGHT_MODE = 1;            //비행모드(0: 안전, 1: 빨리, 2: 오래)
        public static final String SYNC = "SYNC_AUTO";      //동작 속도 자동
        /**
         * The speed 15 appears three times: as the float values here and as the double
         * FLIGHT_SPEED below.
         */
        public static final float FLIGHT_AUTO_SPEED = 15.0f;     //자동 비행 속도(m/s)
        public static final float FLIGHT_MAX_SPEED = 15.0f;    //비행 최대 제한 속도(m/s)

        //작업명 접미사
        public static final String FlightNamePostfix = ConstantValueBase.getString(R.string.pdc_job_name_postfix);

        /**
         * These defaults are stored as text, so callers have to parse them before using them as
         * numbers. "150" equals FlightPlanInfo.NORMAL_ALT.
         */
        public static final String RETURN_HOME_ALT_DEFAULT = "150";          //기본 resetAlt
        public static final String RETURN_HOME_ALT_GROUP_GAP = "10";
        /**
         * "30" lies inside the 15 to 50 range given by FlightConstant.LOW_BATTERY_WARNING_MIN and
         * MAX.
         */
        public static final String LOW_BATTERY_WARNING_DEFAULT = "30";       //설정 저전력 경고 배터리 값(초기값)
        public static final String OVERLAY_RATE = "60";                      //n% 중복률

        /**
         * Matches FlightConstant.METHOD_DRAW.
         */
        public static final String CREATE_METHOD = "METHOD_DRAW";

        //기본 도메인 중심 좌표
        public static final String CENTER_DOMAIN_LAT = "37.574847";
        /**
         * Longitude is kept as decimal-degree text, paired with CENTER_DOMAIN_LAT.
         */
        public static final String CENTER_DOMAIN_LON = "126.905039";

        /**
         * The text "50" equals FlightPlanInfo.DETAIL_ALT. The 100 × 100 domain is far under the
         * 5000 width and height caps in FlightConstant.
         */
        public static final String ALT = "50";
        public static final double DOMAIN_WIDTH = 100.0;
        public static final double DOMAIN_HEIGHT = 100.0;
        public static final double THERMAL_LEVEL = 100.0;       //적외선 온도
        public static final double CAMERA_PITCH = 90.0;         //카메라 각도

        public static final int REPEAT_TIMES = 1;
        public static final double FLIGHT_SPEED = 15.0;

        /**
         * Per its comment, 1 means the drone returns home automatically when the flight finishes.
         */
        public static final int FINISHED_ACTION = 1;    //비행 끝나면 자동 return Home

        public static final int MAX_RADIUS = 8000;

        //default 설정값
        public static final boolean EXIT_MISSION_ON_RC_SIGNAL_LOST_ENABLED = false;     //리모컨 기본설정

        public static final int ACTIVE_SIM_MODE_NUM = 3;
    }

    /**
     * The extensions include their leading dot, so they can be appended to a base name directly.
     * POSTFIX_GCP and POSTFIX_GCP_MATCH are built from resource strings when PdcFile is first
     * initialized, and they keep those values from then on.
     */
    public static class PdcFile {

        /**
         * EPSG:4326 is the standard code for WGS 84 latitude/longitude coordinates.
         */
        public static final String GCP_EPSG_TEXT = "EPSG:4326";
        public static final String EXT_JPG = ".jpg";
        public static final String EXT_PNG = ".png";
        public static final String EXT_TIFF = ".tif";
        public static final String EXT_DNG = ".dng";
        public static final String EXT_ZIP = ".zip";        //대용량을 묶음
        /**
         * Name postfixes with a leading underscore, "_F" for thermal and "_W" for wide images.
         */
        public static final String THERMAL_POSTFIX = "_F";
        public static final String WIDE_POSTFIX = "_W";
        public static final String POSTFIX_GCP = "_GCP_" + ConstantValueBase.getString(R.string.measure_point);
        public static final String POSTFIX_GCP_MATCH = "_" + ConstantValueBase.getString(R.string.pdc_gcp_match_postfix);

    }

    /**
     * The first read of any of these resource-backed fields initializes ConstantValuePdc, which
     * runs all eight getString calls. Reads of the int codes do not, because those codes are
     * compiled into callers.
     */
    public static final String FILE_POSTFIX_ROUTE_DESIGN = ConstantValueBase.getString(R.string.pdc_achieve_postfix_route_design);    //설계데이터
    public static final String FILE_POSTFIX_ROUTE_RESULT = ConstantValueBase.getString(R.string.pdc_achieve_postfix_route_result);  //결과데이터
    public static final String FILE_POSTFIX_INFO = ConstantValueBase.getString(R.string.pdc_achieve_postfix_info);
    public static final String FILE_POSTFIX_LOG = ConstantValueBase.getString(R.string.pdc_achieve_postfix_log);
    public static final String FILE_POSTFIX_META = ConstantValueBase.getString(R.string.pdc_achieve_postfix_meta);
    public static final String FILE_POSTFIX_MODELING_ANALYSIS = ConstantValueBase.getString(R.string.pdc_achieve_postfix_modeling_analysis);
    public static final String FILE_POSTFIX_SAVE_RANGE = ConstantValueBase.getString(R.string.pdc_achieve_postfix_save_range);
    public static final String FILE_POSTFIX_SAVE_ROUTE = ConstantValueBase.getString(R.string.pdc_achieve_postfix_save_route);
    /**
     * The only postfix here that is a literal rather than a resource string.
     */
    public static final String FILE_POSTFIX_KML_TO_CSV = "KML";

    //경로 저장 형식
    public class SAVE_FORMAT {
        /**
         * These values are what the PDC_ROUTE_SAVE_FORMAT preference refers to, per its comment.
         */
        public static final int CSV = 0;
        public static final int KML = 1;
    }

    /**
     * Drone 기종
     */
    public class DroneModel{
        /**
         * Each model has a KEY in upper case and a DISP_NAME for display. DCDRONE instead has a
         * lowercase NAME and no DISP_NAME.
         */
        public static final String DCDRONE_NAME = "dcdrone";
        public static final String DCDRONE_KEY = "DCDRONE";
        public static final String INSPIRE1_KEY = "INSPIRE1";
        public static final String INSPIRE1_DISP_NAME = "Inspire 1";
        public static final String INSPIRE2_KEY = "INSPIRE2";
        public static final String INSPIRE2_DISP_NAME = "Inspire 2";
        public static final String MATRICE_200_KEY = "MATRICE_200";
        public static final String MATRICE_200_DISP_NAME = "Matrice 200";
        public static final String MATRICE_210_KEY = "MATRICE_210";
        public static final String MATRICE_210_DISP_NAME = "Matrice 210";
        public static final String MATRICE_210_RTK_KEY = "MATRICE_210_RTK";
        public static final String MATRICE_210_RTK_DISP_NAME = "Matrice 210 RTK";
        public static final String MATRICE_300_RTK_H20T_KEY = "MATRICE_300_RTK_H20T";
        public static final String MATRICE_300_RTK_H20T_DISP_NAME = "Matrice 300 RTK H20T";
        public static final String MAVIC_AIR_KEY = "MAVIC_AIR";
        public static final String MAVIC_AIR_DISP_NAME = "Mavic Air";
        public static final String MAVIC_PRO_KEY = "MAVIC_PRO";
        public static final String MAVIC_PRO_DISP_NAME = "Mavic Pro";
        public static final String MAVIC2_PRO_KEY = "MAVIC2_PRO";
        public static final String MAVIC2_PRO_DISP_NAME = "Mavic 2 Pro";
        public static final String MAVIC2_ENT_KEY = "MAVIC2_ENT";
        public static final String MAVIC2_ENT_DISP_NAME = "Mavic 2 Enterprise";
        public static final String PHANTOM3_ADVANCED_KEY = "PHANTOM3_ADVANCED";
        public static final String PHANTOM3_ADVANCED_DISP_NAME = "Phantom 3 Advanced";
        public static final String PHANTOM3_PROFESSIONAL_KEY = "PHANTOM3_PROFESSIONAL";
        public static final String PHANTOM3_PROFESSIONAL_DISP_NAME = "Phantom 3 Professional";
        public static final String PHANTOM3_STANDARD_KEY = "PHANTOM3_STANDARD";
        public static final String PHANTOM3_STANDARD_DISP_NAME = "Phantom 3 Standard";
        public static final String PHANTOM4_KEY = "PHANTOM4";
        public static final String PHANTOM4_DISP_NAME = "Phantom 4";
        public static final String PHANTOM4_PRO_KEY = "PHANTOM4_PRO";
        public static final String PHANTOM4_PRO_DISP_NAME = "Phantom 4 Pro";
        public static final String PHANTOM4_PRO_V2_KEY = "PHANTOM4_PRO_V2";
        public static final String PHANTOM4_PRO_V2_DISP_NAME = "Phantom 4 Pro V2.0";
    }

    /**
     * These screen codes share the digits of the section codes above. For example, PDC_DESIGN
     * 120110 starts like POLARISDC_DESIGN 120000. New codes should be checked against every listed
     * value, because ints are compared as plain numbers.
     */
    public static final int PDC_DESIGN = 120110;
    public static final int PDC_DESIGN_USER_DEM = 130110;
    public static final int PDC_CONTOUR_FLIGHT = 140100;
    public static final int PDC_MS_BASE_SETTINGS = 140400;
    public static final int PDC_SELECT_MODEL = 140100;
    public static final int PDC_VALUE_SETTING = 140200;
    public static final int PDC_VIEW_ACHIEVE_FILE = 140300;
    public static final int PDC_DRONE_CALIB = 150100;

    public static final int PDC_PHOTO_DESIGN = 120010;
    public static final int PDC_GCP_MANAGE = 130300;
    public static final int PDC_GCP_MEASURE = 130010;
    public static final int PDC_FLIGHT = 130100;
    public static final int PDC_FLIGHT_SETTING_POPUP = 130130;
    public static final int PDC_FLIGHT_RESULT = 130200;
    public static final int PDC_IMAGE_INFO = 130210;
    public static final int PDC_CAMERA_POPUP = 130120;
    public static final int PDC_CHECKLIST_POPUP = 130110;
    public static final int PDC_CHECKLIST_POPUP_FOR_M300 = 130111;
    public static final int PDC_MODELING_ACHIEVE = 112000;
    public static final int PDC_ADD_MODELING_ACHIEVE = 112200;
    public static final int PDC_VIEW_MODELING_ACHIEVE = 112100;
    public static final int PDC_VIEW = 120120;
    public static final int PDC_VIEW_MAP_GCP = 120500;
    public static final int PDC_GCP_DESIGN = 120200;
    public static final int PDC_JOB = 120100;
    public static final int PDC_GCP_ADD_FLIGHT_POINT = 120600;
    public static final int PDC_EDIT = 120130;
    public static final int PDC_ACHIEVE = 111000;
    public static final int PDC_ADD_ACHIEVE = 110100;
    public static final int PDC_VIEW_ACHIEVE = 110200;
    public static final int PDC_ACHIEVE_GCP = 110300;
    public static final int PDC_ACHIEVE_CALIB = 120300;
    public static final int FLY_IMAGE_ANALYSIS = 120700;

    //pdc_setting 레이아웃의 선언값
    public class Pref_key {
        /**
         * These three keys end with an underscore, like the explicitly named prefix
         * PDC_JOB_IDX_PREFIX. The other keys are full keys equal to their names.
         */
        public static final String PDC_JOB_IDX_PREFIX = "PDC_JOB_IDX_";
        public static final String MS_MODELING_CONNECTION_IDX = "MS_MODELING_CONNECTION_IDX_";
        public static final String MS_MODELING_CONNECTION_TYPE = "MS_MODELING_CONNECTION_TYPE_";
        public static final String PDC_SYNC = "PDC_SYNC";
        public static final String PDC_ALT = "PDC_ALT";
        public static final String PDC_FLIGHT_PLAN = "PDC_FLIGHT_PLAN";
        public static final String PDC_FLIGHT_ROUTE = "PDC_FLIGHT_ROUTE";
        public static final String PDC_FLIGHT_METHOD = "PDC_FLIGHT_METHOD";
        public static final String PDC_DESIGN_OPEN_DOMAIN = "PDC_DESIGN_OPEN_DOMAIN";  //도메인 불러오기
        /**
         * Here the field names and their strings differ: the stored keys are "PDC_DOMAIN_LAT" and
         * "PDC_DOMAIN_LON".
         */
        public static final String PDC_DOMAIN_CENTER_LAT = "PDC_DOMAIN_LAT";
        public static final String PDC_DOMAIN_CENTER_LON = "PDC_DOMAIN_LON";
        public static final String PDC_MODEL = "PDC_MODEL";
        public static final String PDC_DIV_FLIGHT_TYPE = "PDC_DIV_FLIGHT_TYPE";                     //주기,거리,초간격방식 선택
        public static final String PDC_DIV_FLIGHT_CAMERA_DIR = "PDC_DIV_FLIGHT_CAMERA_DIR";         //동일방향 from 웨이포인트
        public static final String PDC_DIV_FLIGHT_VALUE_TIME = "PDC_DIV_FLIGHT_VALUE_TIME";         //초값
        public static final String PDC_DIV_FLIGHT_VALUE_DIST = "PDC_DIV_FLIGHT_VALUE_DIST";         //거리값
        public static final String PDC_OVERLAY_RATE = "PDC_OVERLAY_RATE";
        public static final String PDC_CAMERA_PITCH = "PDC_CAMERA_PITCH";
        public static final String PDC_CAMERA_VIDEO_ALWAYS = "PDC_CAMERA_VIDEO_ALWAYS";
        public static final String PDC_FLIGHT_SPEED = "PDC_FLIGHT_SPEED";
        public static final String PDC_FLIGHT_MODE = "PDC_FLIGHT_MODE";     //비행 모드(safe, fast, longer)
        public static final String PDC_LOW_BATTERY_WARNING = "PDC_LOW_BATTERY_WARNING";     //저전력 경고 배터리 값
        public static final String PDC_MINIMUM_ALT = "PDC_MINIMUM_ALT";     //경고용 최소 고도
        public static final String PDC_MAXIMUM_ALT = "PDC_MAXIMUM_ALT";     //경고용 최대 고도
        public static final String PDC_START_FIX_ALT_MOVE_HEIGHT = "PDC_START_FIX_ALT_MOVE_HEIGHT";                //첫 고도(화면에서 사용자가 설정한 높이값)
        public static final String PDC_START_PICKER_VALUE = "PDC_START_PICKER_VALUE";                               //맨 처음 고도 피커 값
        public static final String PDC_RETURN_FIX_ALT_MOVE_HEIGHT = "PDC_RETURN_FIX_ALT_MOVE_HEIGHT";               //마지막 고도(화면에서 사용자가 설정한 높이값)
        public static final String PDC_RETURN_PICKER_VALUE = "PDC_RETURN_PICKER_VALUE";                             //리턴 고도 피커 값

        //return home alt
        public static final String PDC_RETURN_HOME_ALT = "PDC_RETURN_HOME_ALT";                     //현재 설정 리턴 고도
        public static final String PDC_RETURN_HOME_ALT_GROUP_GAP = "PDC_RETURN_HOME_ALT_GROUP_GAP";  //리턴 고도 차이
        public static final String PDC_RETURN_HOME_ALT_SAME_FLIGHT = "PDC_RETURN_HOME_ALT_SAME_FLIGHT";  //리턴 고도 모두 동일하게

        public static final String PDC_THERMAL_LEVEL = "PDC_THERMAL_LEVEL";
        public static final String PDC_FIX_ALT_MOVE_SAFETY = "PDC_FIX_ALT_MOVE_SAFETY";
        public static final String PDC_WIND_SAFETY = "PDC_WIND_SAFETY";     //바람안전모드
        public static final String PDC_MISSING_MODE = "PDC_MISSING_MODE";
        public static final String PDC_GROUP_INFO_GROUP_NUM = "PDC_GROUP_INFO_GROUP_NUM";           //가장 마지막 그룹 비행 정보값(group_num)
        public static final String PDC_GROUP_INFO_GROUP_FLIGHT = "PDC_GROUP_INFO_GROUP_FLIGHT";     //현재 그룹의 전체 비행정보
        public static final String PDC_GROUP_INFO_SELECT_NUM = "PDC_GROUP_INFO_SELECT_NUM";         //현재 비행하고 있는 그룹 순서
        public static final String PDC_GROUP_FILE_RENAME_PREFIX = "PDC_GROUP_FILE_RENAME_PREFIX";   //파일 이름 변경 prefix
        public static final String PDC_GROUP_FILE_RENAME_MOVE = "PDC_GROUP_FILE_RENAME_MOVE";   //파일 이동 여부
        public static final String PDC_GROUP_FILE_RENAME_PATH = "PDC_GROUP_FILE_RENAME_PATH";   //파일 이동 경로
        public static final String PDC_GROUP_FILE_RENAME_PATH_SAF = "PDC_GROUP_FILE_RENAME_PATH_SAF";   //파일 이동 경로(SAF)
        public static final String PDC_CREATE_METHOD = "PDC_CREATE_METHOD";                 //도메인 생성 방식
        public static final String PDC_MISSION_EXECUTING_INDEX = "PDC_MISSION_EXECUTING_INDEX";   //현재 실행중인 job_idx

        public static final String PDC_ROUTE_SAVE_PATH = "PDC_ROUTE_SAVE_PATH";   //경로 저장 path
        public static final String PDC_ROUTE_SAVE_FORMAT = "PDC_ROUTE_SAVE_FORMAT";   //경로 저장 형식(SAVE_FORMAT)

        public static final String TITLE_BAR_SHOW_FLIGHT = "TITLE_BAR_SHOW_FLIGHT";  // 타이틀바에 비행계획 표시

        //gcp(공통정보)
        public static final String PDC_GCP_OPEN_PATH = "PDC_GCP_OPEN_PATH";                                 //gcp open(기본 경로)
        /**
         * The GCP and spot settings are parallel sets: a base path, the column positions of point
         * name, X and Y, and an EPSG code.
         */
        public static final String PDC_GCP_OPEN_COL_NUM_POINT_NAME = "PDC_GCP_OPEN_COL_NUM_POINT_NAME";     //gcp open(point name column 위치)
        public static final String PDC_GCP_OPEN_COL_NUM_X = "PDC_GCP_OPEN_COL_NUM_X";                       //gcp open(x column 위치)
        public static final String PDC_GCP_OPEN_COL_NUM_Y = "PDC_GCP_OPEN_COL_NUM_Y";                       //gcp open(y column 위치)
        public static final String PDC_GCP_OPEN_EPSG = "PDC_GCP_OPEN_EPSG";                                 //gcp open(epsg_code)

        public static final String PDC_SPOT_OPEN_PATH = "PDC_SPOT_OPEN_PATH";                                 //spot open(기본 경로)
        public static final String PDC_SPOT_OPEN_COL_NUM_POINT_NAME = "PDC_SPOT_OPEN_COL_NUM_POINT_NAME";     //spot open(point name column 위치)
        public static final String PDC_SPOT_OPEN_COL_NUM_X = "PDC_SPOT_OPEN_COL_NUM_X";                       //spot open(x column 위치)
        public static final String PDC_SPOT_OPEN_COL_NUM_Y = "PDC_SPOT_OPEN_COL_NUM_Y";                       //spot open(y column 위치)
        public static final String PDC_SPOT_OPEN_EPSG = "PDC_SPOT_OPEN_EPSG";                                 //spot open(epsg_code)

        //무시한 비행 옵션
        public static final String PDC_IGNORE_FLY_OPTIONS = "PDC_IGNORE_FLY_OPTIONS";

    }

    //user defined key
    public class PdcCheckList {
        /**
         * Check-list keys, each string equal to its name.
         */
        public static final String KEY_DRONE_CONNECT = "KEY_DRONE_CONNECT";
        public static final String KEY_GPS = "KEY_GPS";
        public static final String KEY_BATTERY = "KEY_BATTERY";
        public static final String KEY_MODE = "KEY_MODE";
        public static final String KEY_CAMERA = "KEY_CAMERA";
        public static final String KEY_CALIB = "KEY_CALIB";
        public static final String KEY_HOME_SET = "KEY_HOME_SET";
        public static final String KEY_UPLOAD = "KEY_UPLOAD";
        public static final String KEY_STORAGE = "KEY_STORAGE";
        public static final String KEY_DISTANCE = "KEY_DISTANCE";
        /**
         * The only int in this class: a satellite count of 9, kept next to the string keys.
         */
        public static final int MIN_SAT_NUM = 9;
    }
}
