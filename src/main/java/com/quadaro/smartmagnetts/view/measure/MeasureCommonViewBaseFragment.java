package com.quadaro.smartmagnetts.view.measure;

import android.bluetooth.BluetoothAdapter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.GnssMeasurementsEvent;
import android.location.GnssNavigationMessage;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.net.Uri;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.quadaro.fisdrone.control.BluetoothManager;
import com.quadaro.fisdrone.control.MeasureLineManager;
import com.quadaro.fisdrone.entity.LineSurveyInfo;
import com.quadaro.fisdrone.entity.MeasurePointCheck;
import com.quadaro.fisdrone.entity.RtkInfo;
import com.quadaro.fisdrone.entity.jijeog.PolaDczInfoVO;
import com.quadaro.fisdrone.mbclib.CTSLocation;
import com.quadaro.fisdrone.mbclib.MbcRtkRtcm;
import com.quadaro.fisdrone.utility.AppAlarmSound;
import com.quadaro.fisdrone.utility.AppLocationListener;
import com.quadaro.fisdrone.utility.AppSensorListener;
import com.quadaro.fisdrone.utility.dgps.RTCM3Client;
import com.quadaro.fisdrone.utility.dgps.bluetooth.BluetoothSerialService;
import com.quadaro.fisdrone.view.childItem.MeasureInfoItem;
import com.quadaro.fisdrone.view.design.vo.AnalysisImageVO;
import com.quadaro.fisdrone.view.main.FragmentCallBack;
import com.quadaro.fisdrone.view.map.PolarisCADMapBaseFragment;
import com.quadaro.fisdrone.view.measure.MagnifyView;
import com.quadaro.fisdrone.view.measure.MagnifyViewForLine;
import com.quadaro.fisdrone.view.measure.RecentCodeAdapter;
import com.quadaro.fisdrone.view.measure.adapter.AddLinePointListAdapter;
import com.quadaro.fisdrone.view.measure.vo.PickPointInfoVO;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.log.dgpslog;
import com.quadaro.magnetlib.polaris.PolarisOperation;
import com.quadaro.magnetlib.setup.coord;
import com.quadaro.magnetlib.setup.displayvalue;
import com.quadaro.magnetlib.user.loginoperation;
import com.quadaro.smartmagnetts.utility.LocalDB.TSDataVO;
import com.quadaro.smartmagnetts.utility.TSData;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import org.json.JSONObject;

/**
 * Shared base for the measure, stakeout and CAD viewer fragments; it only declares state, views
 * and constants, and subclasses or inherited map code bind and drive them.
 */
public class MeasureCommonViewBaseFragment extends PolarisCADMapBaseFragment implements FragmentCallBack {
    public static final String TAG = MeasureCommonViewBaseFragment.class.getSimpleName();

    protected static final String OFFLINE = "OFFLINE";
    protected static final String ONLINE = "ONLINE";

    /**
     * These four are static, so every fragment instance and every later screen in the same process
     * sees the last value written; reset them explicitly when a new job starts.
     */
    public static boolean useStkSuffix;
    /**
     * Empty string means no name has been prepared yet; callers must not treat it as a valid point
     * name.
     */
    public static String pointNameNormal = "";
    public static String pointNameWithStkSuffixDesign = "";
    public static String pointNameWithStkSuffixVirtual = "";

    protected PolarisOperation polaAddressOperation;

    protected loginoperation login_operation;
    protected Vector<AnalysisImageVO> img_analysis_vec;

    protected Sensor sensor_rotation;

    protected HashMap<Integer, Integer> measure_code_hashmap = new HashMap<>();
    protected Vector<measurepoint> vec_measure = new Vector<>();//정측 리스트
    protected HashMap<Integer, Integer> hash_mesure = new HashMap<>();
    protected Vector<measurepoint> vec_design = new Vector<>();//설계 리스트
    protected Vector<MeasureLineManager> vec_measure_line = new Vector<>();//선측량 라인 리스트
    protected Vector<MeasurePointCheck> vec_design_rest = new Vector<>();//설계 체크 하지 않은 리스트

    protected Vector<measurepoint> vec_cross_measure = new Vector<>();//교차점 정측 리스트

    protected AppAlarmSound appFinalSound, appFixedSound, appMeasureError;
    protected AppAlarmSound sound_use_magnify;
    protected AppAlarmSound dist_1_0; //1번 미터
    protected AppAlarmSound dist_2_0; //2번 미터
    protected AppAlarmSound sound_bt_con, sound_bt_discon;
    protected AppAlarmSound sound_fixed, sound_float;
    protected AppAlarmSound appSoundTsLock;

    /**
     * Starts as 1, which equals MEASURE_TYPE, so a fragment that never sets a mode behaves as
     * plain measurement.
     */
    protected int measureMode = 1;
    /**
     * MEASURE_TYPE, VC_TYPE and STAKEOUT_TYPE are the values measureMode is compared against; keep
     * them distinct from the MS_* codes below, which start at 11 so the two sets never collide.
     */
    public static final int MEASURE_TYPE = 1;
    public static final int VC_TYPE = 2;
    public static final int STAKEOUT_TYPE = 3;

    /**
     * Only 0, 1 and 2 are meaningful; any other value matches none of the viewer branches.
     */
    protected int mViewerType = 0; //0: 마그넷(맵), 1: dxf viewer, 2: dcz viewer

    /**
     * These prefixes are prepended to the numeric DOP and RMS readings, so the numbers must be
     * appended after them, e.g. "HDOP: " + 0.8 gives "HDOP: 0.8".
     */
    protected String PDOP = "PDOP: ";
    protected String HDOP = "HDOP: ";
    protected String VDOP = "VDOP: ";
    protected String HRMS = "h: ";
    protected String VRMS = "v: ";


    protected boolean mylocation_mode = true; //init map 최초 위치로 맵센터.

    int optConLine;
    int optConCode;

    //CAD
    protected boolean mapCalibFlag = false;

    protected displayvalue mDisplayValue;
    protected coord mCoord;
    protected PolaDczInfoVO jijeog_layer;               //지적 canvasjs val로 사용
    protected PolaDczInfoVO admin_layer;                //행정구역선 canvasjs val로 사용
    protected PolaDczInfoVO contour_layer;              //등고선 canvasjs val로 사용

    /**
     * moveDxf and moveDcz are the values stored in moveDrawFlag to tell which drawing type a move
     * applies to.
     */
    public static final int moveDxf = 1;
    public static final int moveDcz = 2;

    public static final int MS_GCP_MEASURE_TYPE = 11;//gcp_match point measure type
    public static final int MS_FLIGHT_TYPE = 12;//fly edit measure type
    public static final int MS_FLIGHT_RESULT = 13;//fly result measure type
    public static final int MS_GCP_MATCH = 14;//GCP Match calib


    protected String mCadFileName;

    protected int moveDrawFlag;

    //use ruler
    protected int useRuler;//1 거리, 2 면적, 3 각도, 4 경사
    /**
     * RULER_NONE is -1 so it can never equal a real ruler type, which all start at 1.
     */
    protected static final int RULER_NONE = -1;
    protected static final int RULER_DIST = 1;
    protected static final int RULER_AREA = 2;
    protected static final int RULER_ANGLE = 3;
    protected static final int RULER_SLOPE = 4;

    /**
     * Static, so the last ruler type chosen survives fragment recreation within the process; it
     * defaults to distance so reopening the ruler never lands on RULER_NONE.
     */
    private static int lastSelectUseRuler = RULER_DIST;

    protected boolean dcCadPickRealPoint = true;

    /**
     * nearpoint mode : 도면 3개의 오른쪽과 아래에서만 보여 지기
     * realtime mode : 가로 모드
     */
    protected static boolean nearpoint_mode, realtime_mode, rulerSelectPointOption, line_mode;
    /**
     * Distance gaps in metres used to switch the magnifier camera zoom; BIG must stay larger than
     * SMALL or the zoom steps overlap.
     */
    private static final double MAGNIFY_DIST_BIG = 2, MAGNIFY_DIST_SMALL = 1; //돋보기 카메라 거리 차이.
    /**
     * Line thickness steps for the magnifier; ordered BIG > MID > SMALL so thinner lines are drawn
     * as the view zooms in.
     */
    private static final double MAGNIFY_LINE_BIG = 0.3, MAGNIFY_LINE_MID = 0.15, MAGNIFY_LINE_SMALL = 0.05;
    /**
     * Length used when drawing the total station measure line, long enough that it reaches past
     * the visible map edge.
     */
    protected static final double TS_MEASURE_LINE_LENGTH = 10000;

    //dcz mini map
    boolean showMiniMap;

    //Cad move value
    protected boolean showMoveMenu;
    /**
     * MOVE_PREV and MOVE_NEXT are the direction values passed when stepping through points with
     * the previous and next buttons.
     */
    public final int MOVE_PREV =0;//prev button
    public final int MOVE_NEXT =1;//next button

    protected boolean initLoadingFlag;

    protected boolean [] view_layer_val;
    protected coord cadCoord;                //cad variable in coord var
    protected boolean editPointFlag;         //CAD start/end point marker(start:startPos, end:endPos) in measure marker flag

    /**
     * seq_save_time, time_error and seq_save_lon/lat hold the last sequential save, so the next
     * save can be compared against it in time and position.
     */
    protected long seq_save_time;
    protected long time_error;
    protected double seq_save_lon, seq_save_lat;

    //use magnify
    boolean useMagnify;
    protected boolean onlyOnMagnify;
    /**
     * Request codes identify which result returns to onActivityResult, so every REQ_* value here
     * must stay unique across this class and its subclasses.
     */
    public static final int REQ_FLY_IMAGE_INFO = 700;

    //use guideline
    public boolean setMagnify;
    public boolean useGuideLine;
    /**
     * Guide modes are index-like values starting at 0; add new modes after GUIDE_MODE_TARGET so
     * stored values keep their meaning.
     */
    public static final int GUIDE_MODE_DIST_AZIMUTH = 0;
    public static final int GUIDE_MODE_DIST_TS = 1;
    public static final int GUIDE_MODE_ANGLE = 2;
    public static final int GUIDE_MODE_TARGET = 3;

    protected float compass_degree;
    /**
     * False until the first compass reading arrives, so the first value can be taken as is instead
     * of animating from 0 degrees.
     */
    protected boolean first_compass_check;
    protected float currentDegree;
    protected float currentDirect;

    /*
    distance north, east
     */
    public boolean useDistArrows;
    public boolean useZCutFill;
    public boolean useDistNE;

    protected boolean vertical_flag;
    protected boolean flagDesignPointUpdate;


    //animation
    protected RotateAnimation rotateAnimation;
    protected RotateAnimation rotatieDirectAnimation;
    protected LineSurveyInfo mLineSurveyInfo; //선측량 시작, 끝 저장용.
    protected measurepoint mLineTargetPoint;

    protected boolean add_direct_point_mode;
    protected boolean add_direct_line_mode;

    //use spinner putValue member
    protected boolean spinnerRefreshFlag;

    protected boolean moveCenterFlag;

    protected ListViewAdapter mAdapter;

    boolean lineAddFlag;

    protected int lineFlag;

    String next_point_name;

    protected Vector<measurepoint> vec_line;
    protected measurepoint line_end, line_start;

    protected Fragment map_frag;

    //top
    protected TextView tv_osm_contributors;

    protected ImageButton ibtn_prev_move, ibtn_next_move;

    //data call flag in common view
    protected TSData mTSData;
    protected TSDataVO mTSDataVO;

    //view
    protected FrameLayout frame_minimap;
    protected WebView webview_minimap;

    protected LinearLayout lin_common_spinner;
    protected Spinner spinner_point;
    protected RelativeLayout rlin_point_spinner;
    protected ArrayAdapter<String> adapter_point;
    protected List<String> point_list;
    protected measurepoint spinner_select_point;

    protected ImageButton ibtn_move_menu;
    protected TextView tv_move_menu;
    protected LinearLayout lin_move_menu;

    protected LinearLayout lin_mode_line;
    protected Button btn_add_virtual, btn_add_select;
    protected LinearLayout lin_select_mode_stakeout;
    protected ImageButton ibtn_mode_stakeout_design, ibtn_mode_stakeout_virtual, ibtn_mode_stakeout_survey;
    protected TextView tv_mode_stakeout_design, tv_mode_stakeout_virtual, tv_mode_stakeout_survey;
    protected LinearLayout lin_mode_vc;
    protected ImageButton ibtn_mode_vc; //액션바 버튼
    protected TextView tv_mode_vc; //액션바 텍스트(수직확대 - 전환)
    protected LinearLayout lin_select_mode_vc;
    protected ImageButton ibtn_mode_vc_survey, ibtn_mode_vc_vertical, ibtn_mode_vc_cross;
    protected TextView tv_find_mylocation_str; //(밤기둥)내위치 찾기 -> 변경할 때 앞부분 구분지을 글자
    protected ImageButton ibtn_find_mylocation;
    protected TextView tv_fix_mylocation;//남서향 (고정)
    protected ImageButton ibtn_fix_mylocation;
    protected RelativeLayout rel_move_measurepoints;
    protected ImageButton ibtn_move_measurepoints;

    protected RelativeLayout rel_search_position;
    protected ImageButton ibtn_search_position;

    protected RelativeLayout rel_move_drawing_point;
    protected ImageButton ibtn_move_drawing_point;
    protected RelativeLayout rel_reference_position;
    protected ImageButton ibtn_reference_position;

    protected RelativeLayout rel_calibration_position;
    protected ImageButton ibtn_calibration_position;
    protected RelativeLayout rel_zoom_out_map;
    protected ImageButton ibtn_zoom_out_map;
    protected RelativeLayout rel_bright;
    protected ImageButton ibtn_bright;
    protected RelativeLayout rel_layer;
    protected ImageButton ibtn_layer;
    protected RelativeLayout rel_option_connect;
    protected ImageButton ibtn_option_connect;
    protected TextView tv_option_connect;//연계 linear+code
    protected Button btn_option_same_code; //연계 색상같게 button
    protected LinearLayout lin_ruler_random_target_toggle;
    protected TextView tv_ruler_random_point, tv_ruler_target_point;//랜덤, 타겟
    protected ImageButton ibtn_ruler;
    protected TextView tv_cal_distance; //거리 textview
    protected TextView tv_cal_area; //면적 textview
    protected TextView tv_cal_angle; //각도 textview
    protected TextView tv_cal_slope; //경사 textview
    protected RelativeLayout rlin_cal_slope;
    protected ImageButton ibtn_area, ibtn_angle, ibtn_slope;
    protected RelativeLayout rel_mini_map;
    protected TextView tv_mini_map_str;
    protected ImageButton ibtn_mini_map;
    protected TextView tv_zoomrate;//현재 맵 줌 레벨

    protected RelativeLayout rel_guideline;
    protected ImageButton ibtn_guideline;

    protected ImageView iv_direct;

    protected RelativeLayout rel_map_point_info;
    protected TextView tv_map_point_info_str; //변경할 때 앞부분 구분지을 글자
    protected ImageView iv_map_point_info;
    protected RelativeLayout rel_map_point_info_popup;
    protected ImageView iv_map_point_info_popup;
    protected boolean mapInfoFlag; //define on btn click, and reset on point click
    protected JSONObject pickPointInfo; //add on MbcMessage.POLA_PNT_CLICK
    String pick_lat, pick_lon;
    boolean choiceManualConnection; //connection choice mode flag between auto and manual

    protected boolean conline_mode; //카메라 화면 모드 or 연계선측량 모드 conline mode true 일때 연계 선측량임
    protected RelativeLayout rel_manual_connect_line;
    protected ImageButton ibtn_manual_connect_line;
    protected TextView tv_manual_connect_line;
    protected LinearLayout lin_connectionline_tools;
    protected ImageButton ibtn_conline;
    protected TextView tv_conline;
    protected ImageButton ibtn_disconline;
    protected TextView tv_disconline;

    protected LinearLayout lin_cs_hvge;//왼쪽 상단 좌표계, 축척계수 전체Linear
    protected LinearLayout lin_cs_horizontal; // (평면직각) 좌표 특정 TM 변경 기능 조건 적용
    protected LinearLayout lin_cs_vertical;
    protected LinearLayout lin_cs_geoid;
    protected LinearLayout lin_cs_extend;
    protected TextView tv_cs_horizontal;//좌표계-평면좌표계
    protected TextView tv_cs_vertical; //좌표계-높이좌표계
    protected TextView tv_cs_geoid; //좌표계-축척계수
    protected TextView tv_cs_extend; //좌표계-확장식
    protected LinearLayout lin_dgps_top;
    protected LinearLayout lin_ts_top;
    protected ImageButton ibtn_solution;
    protected TextView tv_gps_antenna_num; //허용횟수
    protected ImageButton ibtn_point_list;//포인트리스트
    protected FrameLayout frm_gps_antenna;

    protected ImageButton ibtn_rtk;
    protected TextView tv_rtk_type; // (GPS, GLONASS...)
    protected TextView tv_rtk_status; //(Simple, Float, Fixed)
    protected ImageButton ibtn_bluetooth; //top amc gps 블루투스 연결
    protected ImageButton ibtn_onoffline; //top cad ONLINE/OFFLINE
    protected ImageView img_ref_state;//top
    protected ImageButton ibtn_battery;//배터리 GPS, TS
    protected TextView tv_battery;
    protected ImageButton ibtn_ts_point_list;//ts top fly(cad) or top(fly)
    protected ImageView ibtn_ts_bluetooth; //ts top top 블루투스 연결
    protected ImageButton ibtn_ts_battery;//ts top top 배터리
    protected TextView tv_ts_battery;//ts top top 배터리 잔량 텍스트

    protected TextView tv_ts_show_text1; //textview for show auto msg string
    protected TextView tv_ts_show_text2;
    protected TextView tv_ts_show_text3;

    //equip model select gps
    protected ImageButton ibtn_setting_select_device_type; //gps 디바이스 타입 선택

    protected LinearLayout lin_cur_pos; //하단 실제 좌표
    protected TextView tv_pdop;
    protected TextView tv_hrms;
    protected TextView tv_vrms;
    protected TextView tv_hdop;
    protected TextView tv_vdop;

    protected TextView tv_cur_x;
    protected TextView tv_cur_y;
    protected TextView tv_cur_z;

    protected TextView tv_disp_x; //x
    protected TextView tv_disp_y; //y
    protected TextView tv_disp_z; //z

    protected TextView tv_pinfo_height_title; //지반고 (도면 편집시 표시 할 지 true false)
    protected TextView tv_pinfo_name; //이름 (도면 편집시 표시 할 지 true false)
    protected TextView tv_pinfo_ant_height; //안테나고 (도면 편집시 표시 할 지 true false)
    protected TextView tv_pinfo_code; //코드 (도면 편집시 표시 할 지 true false)

    /**
     * Position display formats cycled by iv_change_point_unit_type; keep them 0..2 and contiguous
     * if the toggle advances by one and wraps.
     */
    public static final int POSITION_DISP_LATLON = 0;
    public static final int POSITION_DISP_DMS = 1;
    public static final int POSITION_DISP_TM = 2;
    protected ImageView iv_change_point_unit_type; //위경도 DMS TM
    protected ImageView iv_title_toggle; //하단 실제 좌표 변경 버튼

    protected SensorManager sensorManager;
    protected AppSensorListener sensorListener;
    /**
     * 기기별 설정 값
     */
    protected int mGpsModelPos;
    protected String equip_model;
    protected int critical_angle;

    /**
     * Gallery, camera and crop request codes are consecutive so the photo flow can be matched as a
     * group; don't reuse 941–943 elsewhere.
     */
    public static final int REQ_CODE_PICK_GALLERY = 941;
    public static final int REQ_CODE_PICK_CAMERA = 942;
    public static final int REQ_CODE_PICK_CROP = 943;
    /**
     * The 10101–10109 range is reserved for this screen's setup dialogs and point lists; add new
     * codes past 10109.
     */
    public static final int REQ_OPEN_VALUE_ROTATION = 10101;
    public static final int REQ_OPEN_SELECT_DEVICE_TYPE = 10102;
    public static final int REQ_OPEN_SELECT_EDM = 10103;
    public static final int REQ_OPEN_SELECT_PRISM = 10104;
    public static final int REQ_OPEN_SELECT_BACK_SIGHT = 10105;
    public static final int REQ_OPEN_SET_BACK_SIGHT = 10106;
    public static final int REQ_OPEN_SET_REAR = 10107;
    public static final int REQ_MAP_POINT_INFO = 10108;
    public static final int REQ_LINE_POINT_LIST = 10109;
    /**
     * Time in milliseconds of the last battery check; 0 forces a check on the first update.
     */
    protected long mBatteryCheckTime = 0;
    /**
     * Battery status is refreshed at most once per 60000 ms, i.e. once a minute, counted from
     * mBatteryCheckTime.
     */
    protected int BATTERY_CHECK_INTERVAL = 60000;// 1분에 한번씩체크

    /**
     * bluetooth 관련
     */
    boolean bluetooth_recon_flag;
    protected BluetoothSerialService mBts;
    protected BluetoothManager mBtm;
    protected BluetoothAdapter mBta;
    protected RtkInfo rtkInfo;
    protected RTCM3Client rtcm3;
    protected MbcRtkRtcm rtcm_mbc;
    protected CTSLocation best_station;

    private measurepoint mbc_point;

    /**
     * Both flags start false and are set after the first error so the same RTK error is reported
     * only once per session.
     */
    public boolean mbc_rtk_first_error_flag; //init flag
    public boolean mbc_rtk_first_connect_error_flag; //init flag connect rtk 1st:false

    private boolean recentGgaFlag;

    protected ImageButton ibtnRtkCommon;

    protected dgpslog nmeaLog, testLog;

    /**
     * location manager
     */
    protected LocationManager locationManager;
    protected AppLocationListener locationListener;


    /**
     * status, location provider
     */
    protected GpsStatus gpsStatus;
    protected GpsStatus.Listener gpsStatusListener;
    protected GnssStatus gnssStatus;
    protected GnssStatus.Callback gnssStatusListener;
    protected GnssMeasurementsEvent.Callback gnssMeasurementsListener;
    protected OnNmeaMessageListener nmeaMessageListener;
    protected GnssNavigationMessage.Callback gnssNavMessageListener;

    /**
     * Single dialog reference so a new DGPS message can replace the shown one instead of stacking
     * dialogs.
     */
    private AlertDialog mDialog; //for dgps mbc msg
    /**
     * 고정 flag
     */
    protected boolean fixed_flag;
    protected double hrms;
    protected double vrms;

    protected int selectDesignPosition;             //설계점 선택 하기
    protected boolean editDesignFlag;               //designpoint list point edit flag

    protected String camera_image_name; //minicad camera takes photo

    //gps type
    protected int gps_type; //dual: 0 or single: 1

    /**
     * These first_* flags stop the same warning popup from reappearing; each starts false and is
     * set once its popup has been shown.
     */
    boolean first_no_mount_flag; //prevent re-popup for no mounted filename at minicad
    boolean first_no_id_flag;
    boolean first_wrong_id_flag;
    boolean first_no_bluetooth_flag;
    boolean first_wrong_rtk_info_flag;
    /**
     * Prevents setmappoint from jumping back to the start position after the first move.
     */
    protected boolean first_move_pos; // setmappoint 최초 1회 StartPos로 back으로 이동x

    private boolean showAlarmSlopeCalcFlag;

    protected int select_point_idx;
    protected int select_point_pos;
    protected measurepoint cal_distance_startpoint;
    protected measurepoint cal_distance_endpoint;

    protected Vector<MeasureInfoItem> vec_measure_result;//for Minimum Enclosure Rectangle

    /**
     * Upper size bound applied to picked images before they are used.
     */
    protected int mImageSizeBoundary;
    protected boolean mCropRequested;
    protected Uri photoUri; //gallery
    protected MeasureLineManager pickLineManager;

    /**
     * firstPickPoint and secondPickPoint hold the two ends picked on the drawing; the second is
     * only meaningful once the first is set.
     */
    protected PickPointInfoVO firstPickPoint;
    protected PickPointInfoVO secondPickPoint;


    RelativeLayout rel_ms_flight_functions;
    RelativeLayout rel_ts_tools;
    ImageButton ibtn_ts_tools;

    TextView tv_setting_prism; //+설정
    TextView tv_setting_back_sight; // + 보정

    LinearLayout lin_zoom;
    LinearLayout lin_recent_code; //recent code
    ImageButton ibtn_code_1;
    ImageButton ibtn_code_2;
    ImageButton ibtn_code_3;
    TextView tv_code_1;
    TextView tv_code_2;
    TextView tv_code_3;

    RecyclerView rv_recent_code;
    LinearLayout lin_recent_code_page;
    RecentCodeAdapter mRecentCodeAdapter;

    LinearLayout lin_recent_code_open;
    ImageButton ibtn_recent_code_open;

    protected Button btn_search_nearpoint; //근접점 찾기
    RelativeLayout rel_magnify;
    ImageButton ibtn_magnify;
    FrameLayout frame_magnify;
    MagnifyView magnifyView;
    Animation anim_magnify;

    protected MagnifyViewForLine magnifyViewForLine;
    protected FrameLayout frame_magnify_txt;

    protected FrameLayout frame_magnify_line_txt;

    protected Button btn_search_realtime; // 실시간 거리
    protected LinearLayout lin_realtime_info; // 실시간 문자 layout
    protected TextView tv_realtime_station;
    protected TextView tv_realtime_direction;
    protected TextView tv_realtime_dist_offset;
    protected TextView tv_realtime_height;
    protected TextView tv_realtime_cut_fill;
    protected TextView tv_realtime_height_diff;

    protected LinearLayout lin_guideline_info;
    protected LinearLayout lin_guideline_text_info;


    RelativeLayout rel_compass;
    TextView tv_dist;
    TextView tv_dist_unit;
    TextView tv_new_dist;
    public TextView tv_dist_north_disp;
    public TextView tv_dist_east_disp;
    TextView tv_dist_north;
    TextView tv_dist_east;
    TextView tv_unit_north;
    TextView tv_unit_east;
    TextView tv_design_height;
    TextView tv_interval_height;
    TextView tv_new_design_height;
    protected ImageView iv_compass;
    protected LinearLayout lin_line_info;
    protected TextView tv_line_dist;
    protected TextView tv_line_direction;
    protected TextView tv_line_direction_offset;
    protected TextView tv_line_height;
    protected TextView tv_line_length;
    protected TextView tv_cut_fill;
    protected TextView tv_height_diff;

    LinearLayout lin_select_type;
    Button btn_add_direct_point, btn_add_direct_line; // add orthogonal direct point
    RecyclerView recycler_list_add_line;
    AddLinePointListAdapter addLinePointListAdapter;
    TextView tv_add_line_empty_str;

    private ImageButton ibtn_refresh_add_line; //add line point list
    private ImageButton ibtn_save_add_line;
    private ImageButton ibtn_line_add_from_list;
    private ImageButton ibtn_line_ent_virtual;

    private TextView tv_refresh_add_line; //add line point list
    private TextView tv_save_add_line;
    private TextView tv_line_add_from_list;
    private TextView tv_line_ent_virtual;

    Button lin_map_move;
    Button lin_select_anywhere; // to choose type for anywhere off
    Button lin_select_drawing_single;
    Button lin_select_drawing_double;
    Button lin_select_drawing_multi;

    protected ListView list_point; // for random point pick at cad
    protected LinearLayout lin_point_pick;
    protected LinearLayout lin_random_point_pick;
    protected TextView tv_random_point_lon;
    protected TextView tv_random_point_lat;

    RelativeLayout rel_add_direct_point; // add orthogonal direct point
    LinearLayout lin_add_line_view;
    RelativeLayout rel_add_direct_line;
    LinearLayout lin_cs_direct_view;
    ImageView iv_ns, iv_ew;
}
