package com.quadaro.polarisms.view.measure;

import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Messenger;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.quadaro.fisdrone.DjiApplication;
import com.quadaro.fisdrone.utility.Drone.dji.BatteryInfo;
import com.quadaro.fisdrone.utility.Drone.dji.DjiMedia;
import com.quadaro.fisdrone.view.measure.MeasureBaseFragment;
import com.quadaro.fisdrone.view.test.AlwaysOnTopService;
import com.quadaro.magnetlib.job.PdcJobOperation;
import com.quadaro.magnetlib.job.PdcPointOperation;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.pdc.PdcFlightRepeatInfo;
import com.quadaro.magnetlib.pdc.PdcFlightResultInfo;
import com.quadaro.magnetlib.pdc.PdcJobInfo;
import com.quadaro.magnetlib.pdc.PdcPointInfo;
import com.quadaro.magnetlib.polaris.PolarisOperation;
import com.quadaro.polarisms.entity.pdc.PdcBarValue;
import com.quadaro.polarisms.entity.pdc.PdcFlightDomain;
import com.quadaro.polarisms.entity.pdc.PdcFlightInfo;
import com.quadaro.polarisms.entity.pdc.PdcHomeInfo;
import com.quadaro.polarisms.entity.pdc.PdcLocation3D;
import com.quadaro.polarisms.utility.GLVPdcJobInfo;
import com.quadaro.polarisms.utility.GroupFlight.PdcGroupInfo;
import com.quadaro.polarisms.utility.PdcLog;
import com.quadaro.polarisms.view.map.PdcFlightMapFragment;
import com.quadaro.polarisms.view.pdc.BaseCameraViewFragment;
import dji.common.flightcontroller.FlightControllerState;
import dji.keysdk.callback.KeyListener;
import dji.sdk.base.BaseProduct;
import dji.sdk.camera.Camera;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.mission.waypoint.WaypointMissionOperatorListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Vector;

/**
 * Flight measurement screen fragment.
 */
public class PdcFlightFragment extends MeasureBaseFragment implements magnetListner {

    static final String TAG = "com.quadaro.polarisms.view.measure.PdcFlightFragment";
    /**
     * Selector for how a flight is chosen on this screen; FLIGHT_FIRST, FLIGHT_CREATE and
     * FLIGHT_EXIST_SEL must stay distinct so each case can be told apart.
     */
    private static final int FLIGHT_FIRST = 0;
    private static final int FLIGHT_CREATE = 1;
    private static final int FLIGHT_EXIST_SEL = 2;
    /**
     * Public message code for work that has to run on the UI thread; it is kept well above the
     * small selector values so the two sets of codes do not collide.
     */
    public static final int DRAW_ON_UI = 10000;
    protected static final int MEASURE_TYPE = 1;
    /**
     * Public key string; anything that reads or writes this key must use exactly this text, so
     * renaming it breaks the link between the two sides.
     */
    public static final String RESCUE_DRONE = "RESCUE_DRONE";

    /**
     * Static, so the selected flight index survives across instances of this fragment; -1 means no
     * flight is selected yet and must be checked before it is used as an index.
     */
    private static int mFlightIdx = -1;

    private BaseCameraViewFragment baseCameraViewFragment;

    // 드론 촬영된 사진 및 동영상 리스트 처리용
    private DjiMedia djiMedia = null;
    // 드론 카메라 리스트(다중) 처리용
    List<Camera> cameraList = null;
    // 드론 카메라 선택 인덱스
    int selectedCameraPos = -1;
    // 선택된 드론 카메라
    Camera selectedCamera = null;


    /**
     * Static design altitude, shared by every instance and kept after the fragment is recreated;
     * mOrigDesignAlt is the per-instance copy of the starting value.
     */
    private static double mDesignAlt = 0.0;
    private double mOrigDesignAlt = 0.0;

    private workinfo mWorkInfo = null;

    /**
     * Each job and point operation comes with a separate "New" PolarisOperation, so the
     * existing-record path and the create path can be told apart by which field is set.
     */
    private PdcJobOperation pdcJobOperation = null;
    private PolarisOperation mPdcFlightJobNewOperation = null;

    private PdcPointOperation pdcPointOperation = null;
    private PolarisOperation mPdcFlightPointNewOperation = null;

    private PolarisOperation mPdcFlightAreaOperation = null;

    /**
     * Repeat and real-flight results each keep their own pair of existing and new operations, in
     * the same way as the job and point operations above.
     */
    private PolarisOperation mPdcFlightRepeatOperation = null;
    private PolarisOperation mPdcFlightRepeatNewOperation = null;

    private PolarisOperation mPdcFlightRealOperation = null;
    private PolarisOperation mPdcFlightRealNewOperation = null;

    /* 기본적으로 생성되어야할 뷰 */
    private View mView = null;

    private Button btn_simulator = null; // 시뮬레이션시작
    private Button btn_flight_mode = null;
    private LinearLayout lin_flight_setting = null; // 설정 레이아웃
    private ImageButton ibtn_flight_setting = null; // 설정 이미지버튼
    private TextView tv_nmea_test = null; // 좌표텍스트
    private TextView tv_con_drone_x = null; // 드론 수신 좌표텍스트
    private ImageButton ibtn_camera = null; // 카메라 버튼
    private Button btn_rescue = null; // 구조드론
    private ImageButton btn_pause_mission = null; // 일시 정지
    private ImageButton btn_return_home = null; // 홈 복귀
    private ImageButton btn_restart_mission = null; // 다시 시작
    private ImageButton btn_take_off = null; // 이륙
    private ImageButton btn_landing = null; // 착륙
    private LinearLayout lin_select_flight = null;
    private Spinner spinner_flight = null;
    private RelativeLayout rlin_point_spinner = null;


    // 비행 경로에 대한 내용을 담고 있는 Vector(Flight 개수 만큼 할당)
    private Vector<PdcFlightPathVO> vec_flight_path = null;


    protected ArrayAdapter<String> adapter_flight_path_title = null;
    private Button btn_add_new_repeat = null;


    private GLVPdcJobInfo mPdcJobInfo = null;
    private PdcJobInfo mPdcJobInfo2 = null;
    private boolean loadMapFlag = false;

    private FlightController mFlightController = null;
    private BaseProduct mBaseProduct = null;

    private Vector<PdcPointInfo> mFlightRoute = null;

    private measurepoint mLocationPos = null; // 현재위치
    private measurepoint mHomePos = null; // 홈위치
    private PdcLocation3D centerLoc = null; // center 위치

    private PdcLog mPdcLog = null;

    private boolean missionFlag = false; // 임무 시작/정지 플래그

    /**
     * Set once a low battery has been found, and read together with getBatteryErrorCount, which
     * counts failed battery reads.
     */
    private boolean checkBatteryFlag = false; //배터리 부족 확인 플래그
    private int getBatteryErrorCount = 0;

    private KeyListener mKeyListener = null;

    private SimpleDateFormat mSdf = null;


    /**
     * A latitude and longitude of -1.0 mark that no location has been received yet, while the
     * altitude starts at 0.0.
     */
    double mLocationLat = -1.0;
    double mLocationLon = -1.0;
    double mLocationAlt = 0.0;

    /**
     * A home position of 0.0, 0.0 means it has not been set; mHomeAlt and mHomeAltFlag, further
     * down, hold the home altitude and whether it is known.
     */
    private double mHomeLat = 0.0;
    private double mHomeLon = 0.0;

    private TextView tvFlightTimeTotal = null;
    private TextView tvFlightTimeCur = null;
    private TextView tvFlightTimeRemain = null;
    private int mFlightTimeTotal = 0;
    private int mFlightTimeCur = 0;
    private int mFlightTimeRemain = 0;

    private TextView tvFlightDomain = null;
    private TextView tvFlightLength = null;
    private TextView tvFlightAlt = null;
    private double mFlightLength = 0.0;

    private TextView tvGpsSignal = null;
    private int mFlightGpsCount = 0;
    private int mFlightGpsSignalLevel = 0;

    private int mBatteryRemain = 0;
    private double mBatteryVoltage = 0.0;

    private double mFlightPitch = 0.0;
    private double mFlightRoll = 0.0;
    private double mFlightYaw = 0.0;


    private ImageButton ibtn_con_drone = null; // 드론 이미지 버튼
    private TextView tv_flight_heading = null;
    private double mFlightHeading = 0.0;


    private double mFlightVelocityX = 0.0;
    private double mFlightVelocityY = 0.0;
    private double mFlightVelocityZ = 0.0;

    private double mFlightSpeed = 0.0; // 비행속도(전체)

    private File destDir = null;
    /**
     * -1 means no time bound has been recorded yet; minTime and maxTime hold the earliest and
     * latest times.
     */
    private long minTime = -1;
    private long maxTime = -1;

    /**
     * Declared final with no initializer, so every constructor has to assign it exactly once or
     * the class will not compile.
     */
    private final long SYNC_DELAY_TIME;

    /**
     * Each start and end time is kept twice, as a long and as a String, and the two copies of each
     * must be updated together.
     */
    private long l_startFlightDateActionRedButton;
    private String startFlightDateActionRedButton;
    private long l_endFlightDateActionRedButton;
    private String endFlightDateActionRedButton;

    private PdcFlightDomain mFlightDomain;

    /**
     * Current mission state: which repeat is selected, its index, where its photos go, and which
     * mission type is running.
     */
    private int mMissionRepeatPos;
    private String mMissionPhotoPath;
    private int mMissionRepeatIdx;
    private int mMissionType;

    private PdcFlightRepeatInfo mMissionRepeatInfo;
    private List<PdcFlightResultInfo> mMissionResultList;

    private PdcFlightRepeatInfo mMissionRealInfo;

    /**
     * Group flight selection: which group number is chosen out of mGroupTotal groups.
     */
    private int mSelectedGroupNum;
    private int mGroupTotal;

    private PdcHomeInfo mHomeInfo;
    private double mHomeAlt;

    private boolean mHomeAltFlag;

    private List<PdcFlightRepeatInfo> mRepeatInfoList;

    private String mDestDirStr;

    private int mSelectSpinnerPos;

    private Button btn_contour_select;
    private FrameLayout pdc_view_top_info;
    private FrameLayout pdc_view_right_info;

    /**
     * These "_land" views show the same values as the fields above them, so any update has to
     * reach both sets.
     */
    private TextView tv_disp_x_land;
    private TextView tv_disp_y_land;
    private TextView tv_disp_z_land;

    private TextView tv_cur_x_land;
    private TextView tv_cur_y_land;
    private TextView tv_cur_z_land;

    private TextView tv_flight_time_total_land;
    private TextView tv_flight_time_cur_land;
    private TextView tv_flight_time_remain_land;

    private TextView tv_pinfo_name_land;
    private TextView tv_pinfo_ant_height_land;
    private TextView tv_pinfo_code_land;

    private TextView tv_flight_domain_land;
    private TextView tv_flight_length_land;
    private TextView tv_flight_alt_land;

    private ImageView iv_change_point_unit_type_land;
    private ImageView iv_title_toggle_land;
    private TextView tv_flight_info;

    private PdcFlightInfo mFlightInfo;
    private BatteryInfo mBatteryInfo;

    private LinearLayout lin_group_flight;

    private Button btn_group_flight;

    private PdcGroupInfo mGroupInfo;

    private Button btn_sync;
    private Button btn_setting_camera;
    private boolean closeMissionFlag;


    private LinearLayout lin_sub_func;


    // 카메라 뷰 레이아웃
    private LinearLayout inc_camera_view;
    // 카메라 뷰 온오프 처리하기 위한것.
    private boolean flagOnCameraView;
    private RelativeLayout rel_on_camera;


    private String strDroneModelName;

    // 열화상 레벨바 설정 펼침기능
    private LinearLayout lin_thermal_layout;
    private LinearLayout lin_thermal_level;
    private RadioGroup radio_group;
    private SeekBar sb_thermal_level;
    private TextView tv_thermal_level;
    private PdcBarValue mBarThermalLevel;

    /**
     * Layout used to show the video full screen; the checkbox below controls whether it stays on
     * screen.
     */
    private RelativeLayout rel_video; // Video 화면 전면 보기 위한것.
    private CheckBox ckb_video_always; // Video 화면 계속 보기 위한것.
    private TextView tv_close_video;
    private LinearLayout lin_guideline_info;

    /**
     * Handlers and listeners are kept as fields so the same instances can be unregistered later; a
     * new instance would not match the one that was registered.
     */
    protected Handler fragmentHandler;
    private AdapterView.OnItemSelectedListener spinnerFlightListener;
    private DjiApplication.ConnectListener connectListener;
    private PdcFlightMapFragment.MapClickListener mapClickListener;
    private FlightControllerState.Callback flightCallback;
    private WaypointMissionOperatorListener mWaypointMissionOperatorListener;
    protected Handler mapHandler;
    /**
     * Filled in through mConnection once the service is bound, so these stay null until then.
     */
    AlwaysOnTopService mService;
    private Messenger  mServiceMessenger;
    private ServiceConnection mConnection;
    private View.OnClickListener pdc_listener;


}
