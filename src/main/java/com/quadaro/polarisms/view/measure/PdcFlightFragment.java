/*
 * Runs the drone survey flight screen. It connects to the aircraft through the DJI SDK, shows live
 * position, battery, GPS and flight time on a portrait panel and a landscape panel, and draws the
 * planned route and each point's capture state on a web map by calling polaMap JavaScript
 * functions. A mission start passes through several steps: the checklist dialog, a new server
 * "real" run record, and the checklist's own mission start. Only then does
 * doActionStartMissionReal arm the waypoint listeners and a shooting-photo key listener that
 * reports each capture to the server. Every server operation replies through ariseGenEvent, which
 * dispatches on the sub-action code and the reply's cmd string. The executing run index is kept in
 * preferences, so a reopened screen can resume or close an unfinished mission; finishing a mission
 * updates the job, reloads the run list after a delay, then downloads and syncs the photos.
 */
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
import com.quadaro.polarisms.utility.ConstantValue.ConstantValuePdc;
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
import dji.sdk.mission.waypoint.WaypointV2MissionOperatorListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Vector;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.Drone.dji.DjiDrone;
import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.PdcGlobal;
import dji.common.error.DJIError;
import dji.common.flightcontroller.FlightMode;
import dji.common.mission.waypoint.WaypointMissionDownloadEvent;
import dji.common.mission.waypoint.WaypointMissionExecuteState;
import dji.common.mission.waypoint.WaypointMissionExecutionEvent;
import dji.common.mission.waypoint.WaypointMissionState;
import dji.common.mission.waypoint.WaypointMissionUploadEvent;
import dji.common.util.CommonCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import com.quadaro.fisdrone.utility.PolarisUrl;
import com.quadaro.polarisms.utility.GpsLocation;
import java.util.Locale;
import android.widget.CompoundButton;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.polarisms.utility.GroupFlight.PdcAuthorInfo;
import java.util.ArrayList;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationListener;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.Drone.ContourFlightInfo;
import com.quadaro.fisdrone.view.main.popup.CheckDjiRegPopupDialog;
import com.quadaro.polarisms.utility.GroupFlight.PdcGroupResultInfo;
import dji.sdk.battery.Battery;
import android.os.Looper;
import com.quadaro.fisdrone.utility.Drone.dji.BatteryData;
import com.quadaro.fisdrone.utility.Drone.dji.DjiCamera;
import dji.common.battery.BatteryState;
import dji.common.flightcontroller.LocationCoordinate3D;
import dji.common.mission.waypoint.WaypointMission;
import dji.common.model.LocationCoordinate2D;
import dji.keysdk.CameraKey;
import dji.keysdk.KeyManager;
import dji.sdk.mission.MissionControl;
import dji.sdk.products.Aircraft;
import java.util.Date;
import org.json.JSONObject;
import com.quadaro.polarisms.entity.pdc.PdcPathPoint;
import dji.common.flightcontroller.GPSSignalLevel;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import dji.common.flightcontroller.simulator.InitializationData;
import android.app.Activity;
import android.widget.Toast;
import com.quadaro.fisdrone.utility.Drone.ImageUtil;
import com.quadaro.fisdrone.utility.event.ActivityResultEvent;
import com.quadaro.fisdrone.view.measure.LayerPopupDialog;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.polarisms.utility.PdcAsyncTask;
import com.squareup.otto.Subscribe;
import java.util.concurrent.Callable;
import org.json.JSONArray;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import androidx.appcompat.app.ActionBar;
import com.quadaro.fisdrone.utility.Drone.TimeData;
import com.quadaro.fisdrone.view.main.MainActivity;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;



/**
 * Flight measurement screen fragment.
 */
public class PdcFlightFragment extends MeasureBaseFragment implements magnetListner {

    static final String TAG = "com.quadaro.polarisms.view.measure.PdcFlightFragment";
    private static final int FLIGHT_FIRST = 0;
    private static final int FLIGHT_CREATE = 1;
    private static final int FLIGHT_EXIST_SEL = 2;
    public static final int DRAW_ON_UI = 10000;
    protected static final int MEASURE_TYPE = 1;
    public static final String RESCUE_DRONE = "RESCUE_DRONE";

    /**
     * Static, so it outlives this fragment instance. setInit compares it with the selected job's
     * idx to decide whether the altitude the user edited in mDesignAlt is kept or reset to the
     * job's stored value.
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
     * Static together with mFlightIdx: the altitude last entered for the job whose idx is in
     * mFlightIdx. It can differ from mOrigDesignAlt, which is the job's stored value, and it is
     * what addRealInfo records as the run's flight altitude.
     */
    private static double mDesignAlt = 0.0;
    private double mOrigDesignAlt = 0.0;

    private workinfo mWorkInfo = null;

    /**
     * Each operation in this group is bound to one server command and reports back to this
     * fragment through ariseGenEvent. The handler tells the replies apart by sub-action code and
     * by the cmd field of the reply text.
     */
    private PdcJobOperation pdcJobOperation = null;
    private PolarisOperation mPdcFlightJobNewOperation = null;

    private PdcPointOperation pdcPointOperation = null;
    private PolarisOperation mPdcFlightPointNewOperation = null;

    private PolarisOperation mPdcFlightAreaOperation = null;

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

    /**
     * Set by initFlightController and cleared by disconnectDrone. Nearly every drone action on
     * this screen checks it together with mBaseProduct.isConnected() before touching the aircraft.
     */
    private FlightController mFlightController = null;
    private BaseProduct mBaseProduct = null;

    /**
     * Design waypoints of the selected job. They are indexed the same way as each repeat's result
     * list, and both capture handling and map coloring rely on that shared indexing.
     */
    private Vector<PdcPointInfo> mFlightRoute = null;

    private measurepoint mLocationPos = null; // 현재위치
    private measurepoint mHomePos = null; // 홈위치
    private PdcLocation3D centerLoc = null; // center 위치

    private PdcLog mPdcLog = null;

    /**
     * Set true by setActionMission, and set back to false after a landing, takeoff or return-home
     * command succeeds.
     */
    private boolean missionFlag = false; // 임무 시작/정지 플래그

    /**
     * Becomes true on the first battery update. Until then clickStartMission refuses to start a
     * flight with a connected drone.
     */
    private boolean checkBatteryFlag = false; //배터리 부족 확인 플래그
    /**
     * Counts the delayed battery-list retries in setBatteryListener. Retries stop once it reaches
     * 10, and showBatteryTxtAndSetRemain resets it when the first battery update arrives.
     */
    private int getBatteryErrorCount = 0;

    private KeyListener mKeyListener = null;

    private SimpleDateFormat mSdf = null;


    /**
     * Latest aircraft position from flightCallback, -1.0 before the first update.
     * updateDroneLocation and writeLogData skip any update whose latitude or longitude is NaN.
     */
    double mLocationLat = -1.0;
    double mLocationLon = -1.0;
    double mLocationAlt = 0.0;

    private double mHomeLat = 0.0;
    private double mHomeLon = 0.0;

    private TextView tvFlightTimeTotal = null;
    private TextView tvFlightTimeCur = null;
    private TextView tvFlightTimeRemain = null;
    /**
     * Times in seconds. The total is the estimate read from the loaded mission builder, the
     * current time comes from the flight controller, and the remaining time is recomputed as total
     * minus current on every update.
     */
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
     * Both are reset to -1 whenever a mission starts or resumes.
     */
    private long minTime = -1;
    private long maxTime = -1;

    private final long SYNC_DELAY_TIME = 3000;

    /**
     * Capture window sent with every point result. setStartFlightDate fills in the start and an
     * estimated end, and each photo capture then moves the end to the capture time.
     */
    private long l_startFlightDateActionRedButton = 0;
    private String startFlightDateActionRedButton = "";
    private long l_endFlightDateActionRedButton = 0;
    private String endFlightDateActionRedButton = "";

    /**
     * Built from the job in setFunc. It supplies the size text, the area values and the point-name
     * list for spinner_point, and it is serialized into the checklist dialog.
     */
    private PdcFlightDomain mFlightDomain = null;
    /**
     * Mission context filled by actionStartMission, by actionMissionContinue and by the
     * flightRepeat reply: the repeat's spinner position, its folder title, the repeat record and
     * its idx, and the result list that modPoint updates in place.
     */
    private int mMissionRepeatPos = 0;
    private String mMissionPhotoPath = "";
    private int mMissionRepeatIdx = -1;
    /**
     * Every assignment sets 200, the same type that addRealInfo writes into a new run record.
     */
    private int mMissionType = 200;
    private PdcFlightRepeatInfo mMissionRepeatInfo = null;
    private List<PdcFlightResultInfo> mMissionResultList = null;
    /**
     * Server record of the run in progress, built from the flightRealNew reply. Its idx is the
     * value persisted as the executing index and sent with every capture.
     */
    private PdcFlightRepeatInfo mMissionRealInfo = null;
    private int mSelectedGroupNum = 0;
    private int mGroupTotal = 0;
    /**
     * Home point confirmed in the checklist. If the dialog returns an object that is not a
     * PdcHomeInfo, it is replaced with an empty instance.
     */
    private PdcHomeInfo mHomeInfo = new PdcHomeInfo();
    private double mHomeAlt = 0.0;
    /**
     * When true, displayDesignAlt adds mHomeAlt after a slash.
     */
    private boolean mHomeAltFlag = false;
    private List<PdcFlightRepeatInfo> mRepeatInfoList = null;
    private String mDestDirStr = "";

    /**
     * Repeat spinner position currently drawn on the map. actionSelectSpinnerFlight keeps it in
     * step with the spinner, as does code that sets the selection with the listener detached.
     */
    private int mSelectSpinnerPos = 0;

    private Button btn_contour_select = null;

    private FrameLayout pdc_view_top_info = null;

    private FrameLayout pdc_view_right_info = null;
    private TextView tv_disp_x_land = null;
    private TextView tv_disp_y_land = null;
    private TextView tv_disp_z_land = null;
    private TextView tv_cur_x_land = null;
    private TextView tv_cur_y_land = null;
    private TextView tv_cur_z_land = null;
    private TextView tv_flight_time_total_land = null;
    private TextView tv_flight_time_cur_land = null;
    private TextView tv_flight_time_remain_land = null;
    private TextView tv_pinfo_name_land = null;
    private TextView tv_pinfo_ant_height_land = null;
    private TextView tv_pinfo_code_land = null;
    private TextView tv_flight_domain_land = null;
    private TextView tv_flight_length_land = null;
    private TextView tv_flight_alt_land = null;
    private ImageView iv_change_point_unit_type_land = null;
    private ImageView iv_title_toggle_land = null;
    private TextView tv_flight_info = null;
    private PdcFlightInfo mFlightInfo = null;
    private BatteryInfo mBatteryInfo = new BatteryInfo();

    private LinearLayout lin_group_flight = null;
    private Button btn_group_flight = null;
    private PdcGroupInfo mGroupInfo = null;

    private Button btn_sync = null;
    private Button btn_setting_camera = null;
    /**
     * Set just before a user-requested finish, so the operator's later finish callback does not
     * run the normal completion path a second time.
     */
    private boolean closeMissionFlag = false;

    private LinearLayout lin_sub_func = null;
    private LinearLayout inc_camera_view = null;
    /**
     * True while the camera view is enlarged. The camera button, a tap on the video and the
     * close-video text all toggle it.
     */
    private boolean flagOnCameraView = false;
    private RelativeLayout rel_on_camera = null;

    private String strDroneModelName = "";

    private LinearLayout lin_thermal_layout = null;
    private LinearLayout lin_thermal_level = null;
    private RadioGroup radio_group = null;
    private SeekBar sb_thermal_level = null;
    private TextView tv_thermal_level = null;
    private PdcBarValue mBarThermalLevel = null;

    private RelativeLayout rel_video = null;
    private CheckBox ckb_video_always = null;
    private TextView tv_close_video = null;

    private LinearLayout lin_guideline_info = null;

    /**
     * Handles only message 60, which leaves this screen; any other code is ignored.
     */
    protected Handler fragmentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 60) {
                view_interface.viewPreviousScreen();
            }
        }
    };

    /**
     * Any user pick in the repeat spinner redraws the capture colors for that repeat. Code that
     * changes the selection itself detaches this listener first.
     */
    private AdapterView.OnItemSelectedListener spinnerFlightListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            actionSelectSpinnerFlight(i);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * Receives product connection events from DjiApplication. A connect, or onChange with true,
     * re-runs initFlightController. A disconnect shows the disconnected tag and releases the drone
     * callbacks through disconnectDrone.
     */
    private DjiApplication.ConnectListener connectListener = new DjiApplication.ConnectListener() {
        @Override
        public void onConnect() {
            initFlightController();
        }

        @Override
        public void onDisconnect() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_con_drone_x.setVisibility(View.VISIBLE);
                }
            });

            disconnectDrone();
        }

        @Override
        public void onChange(boolean isConnected) {
            Log.d(TAG, "@@@@@@@@@@@@@@@@@@@ call DjiApplication.ConnectListener --> onChange !!!! isConnected = " + isConnected);
            if(isConnected){
                initFlightController();
            } else {
                disconnectDrone();
            }
        }
    };

    private PdcFlightMapFragment.MapClickListener mapClickListener = new PdcFlightMapFragment.MapClickListener() {
        @Override
        public void mapClickListener(measurepoint point) {

        }
    };

    /**
     * Called by the flight controller for each state update, off the UI thread. It copies
     * telemetry into fields, refreshes the position, time and GPS views, and writes a periodic log
     * row.
     */
    private FlightControllerState.Callback flightCallback = new FlightControllerState.Callback() {
        @Override
        public void onUpdate(FlightControllerState flightControllerState) {
            mFlightVelocityX = flightControllerState.getVelocityX();
            mFlightVelocityY = flightControllerState.getVelocityY();
            mFlightVelocityZ = flightControllerState.getVelocityZ();
            // Speed is the length of the velocity vector: velocities of 3, 4 and 0 give sqrt(9 +
            // 16 + 0) = 5.
            mFlightSpeed = Math.sqrt(
                    mFlightVelocityX * mFlightVelocityX + mFlightVelocityY * mFlightVelocityY + mFlightVelocityZ * mFlightVelocityZ);
            mFlightInfo.setFlightSpeed(mFlightSpeed);
            mFlightHeading = flightControllerState.getAircraftHeadDirection();
            mFlightInfo.setFlightDir(mFlightHeading);
            mLocationLat = flightControllerState.getAircraftLocation().getLatitude();
            mLocationLon = flightControllerState.getAircraftLocation().getLongitude();
            mLocationAlt = flightControllerState.getAircraftLocation().getAltitude();
            // Only the home latitude and longitude are taken from the aircraft. The home height
            // shown and logged comes from mHomeAlt.
            mHomeLat = flightControllerState.getHomeLocation().getLatitude();
            mHomeLon = flightControllerState.getHomeLocation().getLongitude();

            updateDroneLocation();
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_flight_info.setText(mFlightInfo.getInfoStr());
                }
            });

            mFlightTimeCur = flightControllerState.getFlightTimeInSeconds();
            // updateDroneFlightTime reads mFlightTimeCur inside its UI runnable, so the field has
            // to be set before the call.
            updateDroneFlightTime();
            mFlightGpsCount = flightControllerState.getSatelliteCount();
            mFlightGpsSignalLevel = flightControllerState.getGPSSignalLevel().value();
            updateGpsInfo();
            mFlightPitch = flightControllerState.getAttitude().pitch;
            mFlightRoll = flightControllerState.getAttitude().roll;
            mFlightYaw = flightControllerState.getAttitude().yaw;

            flightControllerState.setFlightMode(FlightMode.GPS_ATTI);

            // Sends an empty action with isPeriod true, so the row goes through writeInPeriod.
            // Until a mission has created mPdcLog, the call fails inside writeLogData's empty
            // catch and nothing is logged.
            writeLogData("", true);
        }
    };

    /**
     * Only the start and finish events are used. Download, upload and progress updates do nothing.
     */
    private WaypointMissionOperatorListener mWaypointMissionOperatorListener = new WaypointMissionOperatorListener() {
        @Override
        public void onDownloadUpdate(WaypointMissionDownloadEvent waypointMissionDownloadEvent) {

        }

        @Override
        public void onUploadUpdate(WaypointMissionUploadEvent waypointMissionUploadEvent) {

        }

        @Override
        public void onExecutionUpdate(WaypointMissionExecutionEvent waypointMissionExecutionEvent) {
            WaypointMissionExecuteState state = waypointMissionExecutionEvent.getProgress().executeState;
        }

        @Override
        public void onExecutionStart() {
            writeLogData(R.string.pdc_log_action_start, false);
        }

        @Override
        public void onExecutionFinish(DJIError djiError) {
            // The close dialog's finish path sets this flag after it has already closed the run
            // record through actionFinishMission, so the completion below is skipped.
            if(closeMissionFlag) {
                return;
            }

            // The persisted executing index is cleared first, so a reopened screen no longer tries
            // to resume this mission.
            saveMissionExecutingRealIndex(-1);

            Util.showToast(mActivity, R.string.pdc_mission_complete);
            // Sends the job-completed update. Its reply continues through modJobNew, which reloads
            // the run list and then starts the photo download.
            actionCompleteMission();
            writeLogData(R.string.pdc_log_action_finish, false);
        }
    };

    // M300 (second waypoint protocol): the same start and finish handling
    private WaypointV2MissionOperatorListener mWaypointV2MissionOperatorListener = new WaypointV2MissionOperatorListener() {
        @Override
        public void onExecutionStart() {
            mWaypointMissionOperatorListener.onExecutionStart();
        }

        @Override
        public void onExecutionFinish(DJIError djiError) {
            mWaypointMissionOperatorListener.onExecutionFinish(djiError);
        }
    };

    /**
     * Messages coming from the map side. Code 1700 opens the camera-icon popup for a route index.
     * Code 100 means the map page is ready and triggers all drawing. Code 4000 opens image
     * analysis for an index. Exceptions are printed, so one bad message does not stop later ones.
     */
    protected Handler mapHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try{
                switch (msg.what) {
                    case 1700 :
                        Bundle b = msg.getData();
                        // A missing bundle leaves pos at -1, which selectCameraIcon rejects.
                        int pos = -1;
                        if(b != null){
                            pos = b.getInt("pos");
                        }
                        selectCameraIcon(pos);
                        break;

                    case 100:
                        // loadMapFlag gates the drone marker in updateDroneLocation, so no marker
                        // script is sent to the page before this point.
                        loadMapFlag = true;
                        setInitZoom();
                        setLayerState();
                        loadDczLayers();
                        initShowDrawing();
                        drawFlightRoute();

                        // Resumes only when a persisted executing index exists and the drone also
                        // reports a mission running. Otherwise it just shows the selected repeat's
                        // capture state.
                        if(checkNoCompletedMission() && DjiDrone.isMissionExecuting()) {
                            missionContinue();

                        } else {
                            actionSelectSpinnerFlight(mSelectSpinnerPos);
                        }
                        break;

                    case 4000 :
                        int pos_idx = msg.getData().getInt("pos_idx");
                        actionImageAnalysisView(pos_idx);

                        break;
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    };

    AlwaysOnTopService mService = null;
    private Messenger mServiceMessenger = null;
    /**
     * Binding to AlwaysOnTopService yields a Messenger. The first message, code 1010, announces
     * the connection; later posts from sendMessageToService use code 2020.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            mServiceMessenger = new Messenger(binder);
            try{
                Message msg = Message.obtain(null, 1010);
                msg.obj = "Success Connection";
                mServiceMessenger.send(msg);
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };

    /**
     * Click handler shared by the screen's buttons. The drone action cases first need a controller
     * and a connected product, and most refuse to act while the aircraft is returning home.
     */
    private View.OnClickListener pdc_listener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {

            switch(v.getId()){
                case R.id.btn_contour_select :
                    // checkFlyMission shows its own toast and returns true while a mission
                    // executes or the aircraft flies. This locks the route settings during flight.
                    if(checkFlyMission()) {
                        return;
                    }
                    viewContourFlightPopup();
                    break;

                case R.id.btn_landing:
                    if(mFlightController != null && mBaseProduct != null && mBaseProduct.isConnected()) {
                        if(mFlightController.getState().isGoingHome()) { // 복귀 진행 중
                            Util.showToast(mActivity, R.string.pdc_return_home_progress);
                            break;
                        }

                        // Landing is only sent while flying, and it is refused while the waypoint
                        // operator reports EXECUTING.
                        if(mFlightController.getState().isFlying()){
                            if(PdcGlobal.waypointMissionOperator != null && PdcGlobal.waypointMissionOperator.getCurrentState() == WaypointMissionState.EXECUTING) { // 미션 비행 진행 중
                                Util.showToast(mActivity, R.string.pdc_mission_Executing);
                                break;
                            }
                            mFlightController.startLanding(new CommonCallbacks.CompletionCallback() {
                                @Override
                                public void onResult(DJIError djiError) {
                                    // On success, initClearMission drops the mission and key
                                    // listeners and the repeat spinner is enabled again, so a new
                                    // repeat can be picked.
                                    if(djiError == null){
                                        missionFlag = false;
                                        initClearMission();
                                        setFlightSpinnerEnable(true);
                                        Util.showToast(mActivity, R.string.pdc_action_landing);
                                    }else{
                                        Util.showToast(mActivity, djiError.getDescription());
                                    }
                                }
                            });
                        }else{
                            Util.showToast(mActivity, R.string.pdc_not_flying);
                        }
                    } else {
                        Util.showToast(mActivity, R.string.pdc_no_connect_drone);
                        break;
                    }
                    break;

                case R.id.btn_take_off:
                    if(mFlightController != null && mBaseProduct != null && mBaseProduct.isConnected()) {
                        if(mFlightController.getState().isGoingHome()) { // 복귀 진행 중
                            Util.showToast(mActivity, R.string.pdc_return_home_progress);
                            break;
                        }

                        // Mirrors the landing case: takeoff is only sent while the aircraft is on
                        // the ground and no waypoint mission is executing.
                        if(!mFlightController.getState().isFlying()){
                            if(PdcGlobal.waypointMissionOperator != null && PdcGlobal.waypointMissionOperator.getCurrentState() == WaypointMissionState.EXECUTING) { // 미션 비행 진행 중
                                Util.showToast(mActivity, R.string.pdc_mission_Executing);
                                break;
                            }
                            mFlightController.startTakeoff(new CommonCallbacks.CompletionCallback() {
                                @Override
                                public void onResult(DJIError djiError) {
                                    if(djiError == null){
                                        missionFlag = false;
                                        initClearMission();
                                        setFlightSpinnerEnable(true);
                                        Util.showToast(mActivity, R.string.pdc_action_take_off);
                                    }else{
                                        Util.showToast(mActivity, djiError.getDescription());
                                    }
                                }
                            });
                        }else{
                            Util.showToast(mActivity, R.string.pdc_flying);
                        }
                    } else {
                        Util.showToast(mActivity, R.string.pdc_no_connect_drone);
                        break;
                    }
                    break;

                case R.id.btn_return_home:
                    if(mFlightController != null && mBaseProduct != null && mBaseProduct.isConnected()) {
                        // Return home needs a flying aircraft and no executing waypoint mission.
                        // Pressing again while it is already returning cancels the return.
                        if(mFlightController.getState().isFlying()){
                            if(PdcGlobal.waypointMissionOperator != null && PdcGlobal.waypointMissionOperator.getCurrentState() == WaypointMissionState.EXECUTING) { // 미션 비행 진행 중
                                Util.showToast(mActivity, R.string.pdc_mission_Executing);
                                break;
                            }

                            if(mFlightController.getState().isGoingHome()){
                                // 복귀 진행 중 --> 복귀 중지
                                mFlightController.cancelGoHome(new CommonCallbacks.CompletionCallback() {
                                    @Override
                                    public void onResult(DJIError djiError) {
                                        Util.showToast(mActivity, R.string.pdc_cancel_return_home);
                                    }
                                });
                            } else {
                                showReturnHomeDialog();
                            }
                        }else{
                            Util.showToast(mActivity, R.string.pdc_not_flying);
                        }
                    } else {
                        Util.showToast(mActivity, R.string.pdc_no_connect_drone);
                        break;
                    }
                    break;

                case R.id.btn_pause_mission:
                    if(mFlightController != null && mBaseProduct != null && mBaseProduct.isConnected()) {
                        if(mFlightController.getState().isGoingHome()) { // 복귀 진행 중
                            Util.showToast(mActivity, R.string.pdc_return_home_progress);
                            break;
                        }

                        // Pause is only offered from EXECUTING. PdcGlobal.missionExecuting is
                        // cleared before the pause result arrives, whatever that result turns out
                        // to be.
                        if(PdcGlobal.waypointMissionOperator != null && PdcGlobal.waypointMissionOperator.getCurrentState() == WaypointMissionState.EXECUTING){
                            PdcGlobal.missionExecuting = false;
                            try{
                                PdcGlobal.waypointMissionOperator.pauseMission(new CommonCallbacks.CompletionCallback() {
                                    @Override
                                    public void onResult(DJIError djiError) {
                                        if(djiError == null) {
                                            Util.showToast(mActivity, R.string.pdc_mission_pause);
                                        } else {
                                            Util.showToast(mActivity, djiError.getDescription());
                                        }
                                    }
                                });
                            }catch(Exception ex){}
                        } else{
                            Util.showToast(mActivity, R.string.pdc_not_mission_execution);
                        }
                    } else{
                        Util.showToast(mActivity, R.string.pdc_no_connect_drone);
                        break;
                    }
                    break;

                case R.id.btn_restart_mission:
                    if(mFlightController != null && mBaseProduct != null && mBaseProduct.isConnected()) {
                        if(mFlightController.getState().isGoingHome()) { // 복귀 진행 중
                            Util.showToast(mActivity, R.string.pdc_return_home_progress);
                            break;
                        }

                        // Resume is only offered from EXECUTION_PAUSED, the state a successful
                        // pause leaves behind.
                        if(PdcGlobal.waypointMissionOperator != null && PdcGlobal.waypointMissionOperator.getCurrentState() == WaypointMissionState.EXECUTION_PAUSED) {
                            PdcGlobal.missionExecuting = true;
                            try{
                                PdcGlobal.waypointMissionOperator.resumeMission(new CommonCallbacks.CompletionCallback() {
                                    @Override
                                    public void onResult(DJIError djiError) {
                                        if(djiError == null) {
                                            Util.showToast(mActivity, R.string.pdc_mission_restart);
                                        } else {
                                            Util.showToast(mActivity, djiError.getDescription());
                                        }
                                    }
                                });
                            }catch(Exception ex){}

                        } else{
                            Util.showToast(mActivity, R.string.pdc_not_mission_pause);
                        }
                    } else {
                        Util.showToast(mActivity, R.string.pdc_no_connect_drone);
                        break;
                    }
                    break;

                case R.id.ibtn_flight_setting:
                    // 설계 고도 설정
                    PdcFlightSettingPopupDialog pdcFlightSettingPopupDialog;
                    pdcFlightSettingPopupDialog = new PdcFlightSettingPopupDialog();
                    pdcFlightSettingPopupDialog.setArguments(new Bundle());
                    // The dialog gets both the job's stored altitude and the currently edited one,
                    // plus whether the aircraft is flying.
                    pdcFlightSettingPopupDialog.setDesignAlt(mOrigDesignAlt, mDesignAlt);
                    pdcFlightSettingPopupDialog.setIsFlight(mFlightController != null && mFlightController.getState().isFlying());
                    pdcFlightSettingPopupDialog.setCancelable(true);
                    pdcFlightSettingPopupDialog.setTargetFragment(getParentFragment(), ConstantValuePdc.PDC_FLIGHT_SETTING_POPUP);
                    pdcFlightSettingPopupDialog.show(getFragmentManager(), String.valueOf(ConstantValuePdc.PDC_FLIGHT_SETTING_POPUP));
                    // The listener is attached after show(). It only takes the new altitude when
                    // the dialog reports isSave.
                    pdcFlightSettingPopupDialog.setListener(new PdcFlightSettingPopupDialog.DialogListener(){
                        @Override
                        public void dialogListener(boolean isSave, double designAlt) {
                            if(isSave) {
                                mDesignAlt = designAlt;
                                displayDesignAlt();
                            }
                        }
                    });
                    break;

                case R.id.btn_flight_mode:
                    if(checkFlyMission()) {
                        return;
                    }

                    // With activateSimMode at 3 or more, the mode cycles through 0, 1 and 2: mode
                    // 1 becomes 2, and mode 2 becomes 0. Below 3 it cycles through 0 and 1 only,
                    // so mode 1 becomes 0.
                    if(PdcGlobal.activateSimMode >= 3) {
                        PdcGlobal.flightMode = (PdcGlobal.flightMode + 1) % 3;
                    } else {
                        PdcGlobal.flightMode = (PdcGlobal.flightMode + 1) % 2;
                    }
                    setFlightModeButton(true);

                    SmartMGApplication.getEdit().putInt("PDC_FLIGHT_MODE", PdcGlobal.flightMode);
                    SmartMGApplication.getEdit().commit();
                    break;

                case R.id.ibtn_solution:
                    // Each tap counts up. From the third tap on, the simulator button is shown and
                    // the service bind is attempted. The count lives in PdcGlobal, so setView
                    // shows the button straight away when the screen is opened again.
                    PdcGlobal.activateSimMode++;
                    if(PdcGlobal.activateSimMode >= 3) {
                        btn_simulator.setVisibility(View.VISIBLE);
                        startTestTextView();
                    }
                    break;

                case R.id.btn_rescue:
                    rescueDrone();
                    break;

                case R.id.btn_add_new_repeat:
                    if(checkFlyMission()) {
                        return;
                    }

                    showAddNewRepeatPopup();
                    break;

                case R.id.btn_group_flight:
                    if(checkFlyMission()) {
                        return;
                    }

                    showGroupFlightSettingDialog();
                    break;

                case R.id.btn_setting_camera:
                    showCameraSettingDialog();
                    break;

                case R.id.baseCameraViewFragment:
                case R.id.ibtn_camera:
                case R.id.tv_close_video:
                    // One toggle serves the camera button, a tap on the video and the close-video
                    // text, so all three flip between full view and small view.
                    flagOnCameraView = !flagOnCameraView;
                    setViewCameraSizePos(flagOnCameraView);
                    break;

                case R.id.btn_sync:
                    if(mFlightController != null && mBaseProduct != null && mBaseProduct.isConnected()) {
                        // Photo sync is refused while a mission runs, because the download reads
                        // media from the drone.
                        if(DjiDrone.isMissionExecuting()){
                            Util.showToast(mActivity, R.string.pdc_mission_Executing);
                            break;
                        }
                        showPhotoSyncDialog();
                    } else {
                        Util.showToast(mActivity, R.string.pdc_no_connect_drone);
                        break;
                    }
                    break;

                case R.id.ibtn_move_flight_area:
                    moveFlightArea();
                    break;
            }

        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setOrientationUi(newConfig);
    }

    /**
     * Portrait shows the top info panel and landscape the right one. Both panels are kept filled,
     * so switching only changes visibility, and the camera view is then laid out again for the new
     * orientation.
     */
    private void setOrientationUi(Configuration newConfig) {
        try {

            int orientation = newConfig.orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                //세로방향
                pdc_view_top_info.setVisibility(View.VISIBLE);
                pdc_view_right_info.setVisibility(View.GONE);
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //가로방향
                pdc_view_top_info.setVisibility(View.GONE);
                pdc_view_right_info.setVisibility(View.VISIBLE);
            }

            setViewCameraSizePos(flagOnCameraView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
    /**
     * Releases the phone GPS listener set in setFunc and unbinds the service that
     * startTestTextView may have bound.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            GpsLocation.removeLocationListener();
            stopTestTextView();
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
            }
        }


    }

    /**
     * Teardown shared by disconnect events and onDestroyView. Battery callbacks are removed while
     * mBaseProduct still points at the product; then the controller callback is removed, then the
     * mission and key listeners.
     */
    private void disconnectDrone() {
        try {

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_con_drone_x.setVisibility(View.VISIBLE);
                    tv_battery.setText("-");
                }
            });

            if (mBaseProduct != null) {
                // Has to run before mBaseProduct is nulled, because removeBatteryListener reads
                // the battery list from it.
                removeBatteryListener();
                mBaseProduct = null;
            }
            if (mFlightController != null) {
                mFlightController.setStateCallback(null);
                mFlightController = null;
            }

            // initClearMission also nulls PdcGlobal.waypointMissionOperator, so the next
            // initFlightController fetches a fresh operator.
            initClearMission();
            setFlightSpinnerEnable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the screen on for the whole flight, and loads the job and operation state in setInit
     * before any view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            setInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Views are bound in setView before setFunc, which fills them and starts drone registration.
     * Any exception is printed and the inflated view is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pdc_flight_fragment, null);
        try {

            setView(rootView);
            setFunc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Passes false to setLockSlideMenuActivation while the screen is resumed, and onPause passes
     * true again.
     */
    @Override
    public void onResume() {
        super.onResume();

        view_interface.setLockSlideMenuActivation(false);
        addSensor();
    }

    @Override
    public void onPause() {
        super.onPause();
        view_interface.setLockSlideMenuActivation(true);

    }

    /**
     * Drops the drone callbacks, releases any running photo download, and unregisters the connect
     * listener so later product events do not reach a destroyed view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disconnectDrone();
        if( djiMedia != null ) djiMedia.destroyDjiMedia();

        DjiApplication.setConnectListener(null);
    }

    /**
     * Runs in onCreate. It builds one PolarisOperation per server command, all reporting to this
     * fragment, reads the selected job from PdcGlobal, and resets the mission flags and flight
     * counters.
     */
    @Override
    protected void setInit() throws Exception {
        super.setInit();
        mWorkInfo = app.getCurrentWorkInfo();

        mylocation_mode = pref.getBoolean("REALTIME_MY_LOCATION", false);

        pdcJobOperation = new PdcJobOperation(app.getMagnet_libmain());
        pdcJobOperation.setEventListener(this);

        mPdcFlightJobNewOperation = new PolarisOperation(app.getMagnet_libmain(), PolarisUrl.flightJobNew );
        mPdcFlightJobNewOperation.setEventListener(this);

        pdcPointOperation = new PdcPointOperation(app.getMagnet_libmain());
        pdcPointOperation.setEventListener(this);

        mPdcFlightPointNewOperation = new PolarisOperation(app.getMagnet_libmain(), PolarisUrl.flightPointNew );
        mPdcFlightPointNewOperation.setEventListener(this);

        mPdcFlightAreaOperation = new PolarisOperation(app.getMagnet_libmain(), PolarisUrl.flightArea );
        mPdcFlightAreaOperation.setEventListener(this);

        mPdcFlightRepeatOperation = new PolarisOperation(app.getMagnet_libmain(), PolarisUrl.flightRepeat );
        mPdcFlightRepeatOperation.setEventListener(this);

        mPdcFlightRepeatNewOperation = new PolarisOperation(app.getMagnet_libmain(), PolarisUrl.flightRepeatNew );
        mPdcFlightRepeatNewOperation.setEventListener(this);

        mPdcFlightRealOperation = new PolarisOperation(app.getMagnet_libmain(), PolarisUrl.flightReal );
        mPdcFlightRealOperation.setEventListener(this);

        mPdcFlightRealNewOperation = new PolarisOperation(app.getMagnet_libmain(), PolarisUrl.flightRealNew );
        mPdcFlightRealNewOperation.setEventListener(this);

        getDroneModelName();

        // Two views of the same selected job are kept. The GLVPdcJobInfo supplies the route and
        // repeat data; the PdcJobInfo is what pdcJobOperation sends on a status change. Real-list
        // updates are written to both.
        mPdcJobInfo = PdcGlobal.getSelectedFlightJob();
        mPdcJobInfo2 = PdcGlobal.getSelectedFlightJobPdcJobInfo();

        mFlightRoute = mPdcJobInfo.getFlightRoute();

        mRepeatInfoList = mPdcJobInfo.getFlightRepeatList();

        //로컬 저장소 폴더 경로
        mDestDirStr = PdcGlobal.getImagePath(mActivity);
        // Default photo folder. A mission start, resume or sync later points destDir at the
        // selected repeat's folder.
        destDir = new File(mDestDirStr);

        loadMapFlag = false;
        PdcGlobal.missionExecuting=false;
        missionFlag=false;
        checkBatteryFlag = false;

        mLocationPos = new measurepoint();
        mLocationPos.setDisplayValue(mDisplayValue);
        mLocationPos.setWorkCoord(mCoord);

        mHomePos = new measurepoint();
        mHomePos.setDisplayValue(mDisplayValue);
        mHomePos.setWorkCoord(mCoord);

        // 비행관련 시간 초기화
        mFlightTimeTotal = 0;
        mFlightTimeCur = 0;
        mFlightTimeRemain = 0;
        mFlightLength = 0.0;

        // Second-resolution format used for every date sent to the server and every log row.
        mSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        if (mPdcJobInfo != null && mPdcJobInfo.getValueInfo() != null) {
            mOrigDesignAlt = Util.convertStrToDouble(mPdcJobInfo.getValueInfo().getAlt());
            // Keep the altitude entered earlier while the same flight job stays selected
            if (mFlightIdx != mPdcJobInfo.getIdx()) {
                // Example: job 12 is opened and the altitude is saved as 80. Reopening job 12
                // keeps 80, while opening job 13 resets mDesignAlt to job 13's stored value.
                mDesignAlt = mOrigDesignAlt;
                mFlightIdx = mPdcJobInfo.getIdx();
            }
        } else {
            // With no job value, both altitudes and the remembered job idx are cleared, so the
            // next job always starts from its own value.
            mOrigDesignAlt = 0.0;
            mDesignAlt = 0.0;
            mFlightIdx = -1;
        }

        // 그룹비행 정보 초기화
        mGroupInfo = PdcGroupInfo.readInfoFromPref();

    }

    /**
     * Binds and wires every view. The landscape bindings sit in their own try, so a failure there
     * is printed and binding continues; failures further down propagate to onCreateView's catch.
     */
    @Override
    protected void setView(View view) throws Exception {
        super.setView(view);
        try {
            mView = view;
            pdc_view_top_info = view.findViewById(R.id.pdc_view_top_info);
            pdc_view_right_info = view.findViewById(R.id.pdc_view_right_info);
            tv_disp_x_land = view.findViewById(R.id.tv_disp_x_land);
            tv_disp_y_land = view.findViewById(R.id.tv_disp_y_land);
            tv_disp_z_land = view.findViewById(R.id.tv_disp_z_land);
            tv_cur_x_land = view.findViewById(R.id.tv_cur_x_land);
            tv_cur_y_land = view.findViewById(R.id.tv_cur_y_land);
            tv_cur_z_land = view.findViewById(R.id.tv_cur_z_land);
            tv_flight_time_total_land = view.findViewById(R.id.tv_flight_time_total_land);
            tv_flight_time_cur_land = view.findViewById(R.id.tv_flight_time_cur_land);
            tv_flight_time_remain_land = view.findViewById(R.id.tv_flight_time_remain_land);
            tv_pinfo_name_land = view.findViewById(R.id.tv_pinfo_name_land);
            tv_pinfo_ant_height_land = view.findViewById(R.id.tv_pinfo_ant_height_land);
            tv_pinfo_code_land = view.findViewById(R.id.tv_pinfo_code_land);
            tv_flight_domain_land = view.findViewById(R.id.tv_flight_domain_land);
            tv_flight_length_land = view.findViewById(R.id.tv_flight_length_land);
            tv_flight_alt_land = view.findViewById(R.id.tv_flight_alt_land);
            iv_change_point_unit_type_land = view.findViewById(R.id.iv_change_point_unit_type_land);
            iv_change_point_unit_type_land.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    changePointUnitType();
                }
            });
            iv_title_toggle_land = view.findViewById(R.id.iv_title_toggle_land);
            iv_title_toggle_land.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    toggleTitle();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        rlin_point_spinner = view.findViewById(R.id.rlin_point_spinner);
        rlin_point_spinner.setVisibility(View.GONE);
        // NMEA 테스트용 TextView
        tv_nmea_test = view.findViewById(R.id.tv_nmea_test);

        View ibtn_solution = view.findViewById(R.id.ibtn_solution);
        ibtn_solution.setOnClickListener(pdc_listener);

        // 드론 좌표 Tag (Test용) 
        tv_con_drone_x = view.findViewById(R.id.tv_con_drone_x);

        //긴급 구조 버튼
        btn_rescue = view.findViewById(R.id.btn_rescue);
        btn_rescue.setOnClickListener(pdc_listener);
        btn_rescue.setVisibility(View.VISIBLE);

        //임무 일시정지 버튼
        btn_pause_mission = view.findViewById(R.id.btn_pause_mission);
        btn_pause_mission.setOnClickListener(pdc_listener);

        //귀환 버튼
        btn_return_home = view.findViewById(R.id.btn_return_home);
        btn_return_home.setOnClickListener(pdc_listener);

        //임무 재개 버튼
        btn_restart_mission = view.findViewById(R.id.btn_restart_mission);
        btn_restart_mission.setOnClickListener(pdc_listener);

        //이륙 버튼
        btn_take_off = view.findViewById(R.id.btn_take_off);
        btn_take_off.setOnClickListener(pdc_listener);

        //착륙 버튼
        btn_landing = view.findViewById(R.id.btn_landing);
        btn_landing.setOnClickListener(pdc_listener);

        // 시뮬레이션 버튼
        btn_simulator = view.findViewById(R.id.btn_simulator);
        btn_simulator.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mFlightController != null && mBaseProduct != null && mBaseProduct.isConnected()) {
                    if (!PdcGlobal.simFlag)
                        startSimulator();
                    else
                        stopSimulator();
                } else {
                    Util.showToast(mActivity, R.string.pdc_no_connect_drone);
                }
            }
        });

        // 자세제어 버튼
        btn_flight_mode = view.findViewById(R.id.btn_flight_mode);
        btn_flight_mode.setOnClickListener(pdc_listener);
        // Draws the current flight mode without a toast.
        setFlightModeButton(false);

        //Gcs에선 자세제어 버튼 막기
        if (GLV.isGS) btn_flight_mode.setVisibility(View.GONE);

        //드론 위치 이동 버튼
        view.findViewById(R.id.rel_move_flight_area).setVisibility(View.VISIBLE);
        view.findViewById(R.id.ibtn_move_flight_area).setOnClickListener(pdc_listener);

        // The simulator button and the service bind follow the global tap count kept by
        // ibtn_solution.
        if (PdcGlobal.activateSimMode >= 3) {
            btn_simulator.setVisibility(View.VISIBLE);
            startTestTextView();
        } else {
            btn_simulator.setVisibility(View.GONE);
            stopTestTextView();
        }

        //비행 정보(총시간/현재시간/비행영역/비행길이/비행고도/GPS세기 및 Compass)
        tvFlightTimeTotal = view.findViewById(R.id.tv_flight_time_total);
        tvFlightTimeCur   = view.findViewById(R.id.tv_flight_time_cur);
        tvFlightTimeRemain  = view.findViewById(R.id.tv_flight_time_remain);
        tvFlightDomain    = view.findViewById(R.id.tv_flight_domain);
        tvFlightLength    = view.findViewById(R.id.tv_flight_length);
        tvFlightAlt       = view.findViewById(R.id.tv_flight_alt);
        tvGpsSignal       = view.findViewById(R.id.tv_gps_level);
        iv_compass        = view.findViewById(R.id.iv_compass);

        //view visible처리
        setViewVisible(view);
        setViewInit(view);

        //자세제어 보정 설정 펼치기
        lin_flight_setting = view.findViewById(R.id.lin_flight_setting);
        ibtn_flight_setting = view.findViewById(R.id.ibtn_flight_setting);
        lin_flight_setting.setVisibility(View.VISIBLE);
        ibtn_flight_setting.setOnClickListener(pdc_listener);

        //비행 경로 Spinner
        lin_select_flight = view.findViewById(R.id.lin_select_flight);

        lin_select_flight.setVisibility(View.VISIBLE);

        // The adapter starts empty; setSpinnerRepeatInfo fills it from the repeat list.
        adapter_flight_path_title = new ArrayAdapter<String>(mActivity, R.layout.spinner_measure_custom_item, new ArrayList<String>());
        adapter_flight_path_title.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
        spinner_flight = view.findViewById(R.id.spinner_flight);
        spinner_flight.setAdapter(adapter_flight_path_title);

        //지상 Drone
        ibtn_con_drone = view.findViewById(R.id.ibtn_con_drone);
        tv_flight_heading = view.findViewById(R.id.tv_flight_heading);

        //윤곽점 타입
        btn_contour_select = view.findViewById(R.id.btn_contour_select);
        btn_contour_select.setOnClickListener(pdc_listener);

        //윤곽점 설정 불러와서 적용
        int nContourType = PdcGlobal.getContourType();
        // The stored contour type is copied into the job before the button is drawn, so
        // setButtonContourFlight shows the saved choice.
        mPdcJobInfo.setCtFlight(nContourType);
        setButtonContourFlight();

        //title toggle
        viewTitleToggle(pref.getBoolean("TITLE_BAR_SHOW_FLIGHT", false));

        //그룹 비행 관련 메뉴(사용권한을 확인해서 해당 layout display on/off)
        lin_group_flight = view.findViewById(R.id.lin_group_flight);
        btn_group_flight = view.findViewById(R.id.btn_group_flight);
        btn_group_flight.setOnClickListener(pdc_listener);
        // Without group-flight permission the stored group setting is forced off, so the group
        // lookups later in the code receive a non-group PdcGroupInfo.
        if (PdcAuthorInfo.validCheckGroupFlight()) {
            lin_group_flight.setVisibility(View.VISIBLE);
        } else {
            lin_group_flight.setVisibility(View.GONE);
            mGroupInfo.setGroupFlight(false);
        }
        setViewGroupInfo(mGroupInfo);

        //임무 설정 버튼
        tv_flight_info = view.findViewById(R.id.tv_flight_info);
        tv_flight_info.setVisibility(View.VISIBLE);
        // Must exist before setFunc and flightCallback use it.
        mFlightInfo = new PdcFlightInfo();

        //반복 비행 설정 버튼
        btn_add_new_repeat = view.findViewById(R.id.btn_add_new_repeat);
        btn_add_new_repeat.setOnClickListener(pdc_listener);

        setSpinnerRepeatInfo();

        //동기화 버튼
        btn_sync = view.findViewById(R.id.btn_sync);
        btn_sync.setOnClickListener(pdc_listener);

        //드론 카메라 설정
        btn_setting_camera = view.findViewById(R.id.btn_setting_camera);
        btn_setting_camera.setOnClickListener(pdc_listener);

        //임무설정/반복 설정/동기화/카메라 설정
        lin_sub_func = view.findViewById(R.id.lin_sub_func);
        lin_sub_func.setVisibility(View.VISIBLE);

        //카메라 화상 Click Event(프레그먼트)
        inc_camera_view = view.findViewById(R.id.inc_camera_view);
        baseCameraViewFragment = (BaseCameraViewFragment) getChildFragmentManager().findFragmentById(R.id.baseCameraViewFragment);
        // Taps on the camera preview reach pdc_listener's view-size toggle.
        baseCameraViewFragment.getView().setOnClickListener(pdc_listener);

        //카메라 On/Off 버튼
        rel_on_camera = view.findViewById(R.id.rel_on_camera);
        ibtn_camera = view.findViewById(R.id.ibtn_camera);
        ibtn_camera.setOnClickListener(pdc_listener);

        //Thermal Plate 관련 view
        lin_thermal_layout = view.findViewById(R.id.lin_thermal_layout);

        lin_thermal_level = view.findViewById(R.id.lin_thermal_level);
        radio_group = view.findViewById(R.id.radio_group);
        sb_thermal_level = view.findViewById(R.id.sb_thermal_level);
        tv_thermal_level = view.findViewById(R.id.tv_thermal_level);

        //비디오 컨트롤러
        rel_video = view.findViewById(R.id.rel_video);
        ckb_video_always = view.findViewById(R.id.ckb_video_always);
        ckb_video_always.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The isPressed check filters out the programmatic setChecked below, so only a
                // user tap writes the preference.
                if (buttonView.isPressed()) {
                    edit.putBoolean("PDC_CAMERA_VIDEO_ALWAYS", isChecked);
                    edit.commit();
                }
            }
        });
        ckb_video_always.setChecked(pref.getBoolean("PDC_CAMERA_VIDEO_ALWAYS", true));

        tv_close_video = view.findViewById(R.id.tv_close_video);
        tv_close_video.setOnClickListener(pdc_listener);

        //가이드라인 정보
        lin_guideline_info = view.findViewById(R.id.lin_guideline_info);
        //가이드라인 정보는 숨김 처리
        lin_guideline_info.setVisibility(View.GONE);

        // Applies the starting orientation once. Later changes arrive through
        // onConfigurationChanged.
        setOrientationUi(this.getResources().getConfiguration());
    }

    /**
     * Fills strDroneModelName, which setBatteryListener uses to choose its retry path. The name
     * stays empty when no product is known yet.
     */
    private void getDroneModelName() {
        try {
            if (mBaseProduct == null) mBaseProduct = DjiApplication.getProductInstance();
            if (mBaseProduct != null) {
                strDroneModelName = mBaseProduct.getModel().getDisplayName();
                Log.d(TAG, "strDroneModelName = " + strDroneModelName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only updates the landscape toggle icon; toggleTitle sets the portrait icon itself.
     */
    @Override
    protected void viewTitleToggle(boolean toggle){
        if (iv_title_toggle_land == null) return;
        if (toggle){
            iv_title_toggle_land.setImageResource(R.drawable.ic_up);
        }else {
            iv_title_toggle_land.setImageResource(R.drawable.ic_down);
        }
    }

    @Override
    protected void toggleTitle(){
        // The new state is the opposite of the saved flag. It is saved after the title bar
        // changes, and both icons are then set to match.
        boolean show = !pref.getBoolean("TITLE_BAR_SHOW_FLIGHT", false);
        if (show){
            Util.setTitleBarOnOff(mActivity, true);
            iv_title_toggle.setImageResource(R.drawable.ic_up);
        }else {
            Util.setTitleBarOnOff(mActivity, false);
            iv_title_toggle.setImageResource(R.drawable.ic_down);
        }
        edit.putBoolean("TITLE_BAR_SHOW_FLIGHT", show);
        edit.commit();

        viewTitleToggle(show);
    }
    /**
     * Single path for changing the drawn repeat. It is used by spinner picks, after the map loads
     * and when a mission resumes.
     */
    private void actionSelectSpinnerFlight(int selectedIndex) {
        mSelectSpinnerPos = selectedIndex;
        redrawSelectedFlight(mSelectSpinnerPos);
    }

    //화면 visible처리
    private void setViewVisible(View v) {
        // Hides the general measuring tools of the base layout and shows only the flight function
        // panel.
        lin_common_spinner.setVisibility(View.VISIBLE);
        //연결 버튼
        rel_option_connect.setVisibility(View.GONE);
        btn_option_same_code.setVisibility(View.GONE);
        rel_manual_connect_line.setVisibility(View.GONE);

        rel_guideline.setVisibility(View.GONE);
        v.findViewById(R.id.rel_magnify).setVisibility(View.GONE);
        btn_search_nearpoint.setVisibility(View.GONE);
        v.findViewById(R.id.rel_add_direct_point).setVisibility(View.GONE);
        v.findViewById(R.id.rel_add_direct_line).setVisibility(View.GONE);
        btn_search_realtime.setVisibility(View.GONE);

        rel_mini_map.setVisibility(View.GONE);
        v.findViewById(R.id.rel_ts_tools).setVisibility(View.GONE);

        v.findViewById(R.id.rel_bright).setVisibility(View.GONE);

        v.findViewById(R.id.rel_map_point_info).setVisibility(View.GONE);

        v.findViewById(R.id.rv_recent_code).setVisibility(View.GONE);

        v.findViewById(R.id.lin_recent_code).setVisibility(View.GONE);
        v.findViewById(R.id.lin_recent_code_open).setVisibility(View.GONE);

        v.findViewById(R.id.btn_left_menu).setVisibility(View.GONE);
        v.findViewById(R.id.btn_right_menu).setVisibility(View.GONE);
        v.findViewById(R.id.lin_ruler).setVisibility(View.GONE);

        rel_reference_position.setVisibility(View.GONE);
        rel_calibration_position.setVisibility(View.GONE);

        v.findViewById(R.id.rel_ms_flight_functions).setVisibility(View.VISIBLE);
    }

    //title bar 초기값 설정
    private void setViewInit(View v) {
        // Applies the saved title-bar state when the view is first built.
        if (pref.getBoolean("TITLE_BAR_SHOW_FLIGHT", false)){
            Util.setTitleBarOnOff(mActivity, true);
            ImageView iv_title_toggle = v.findViewById(R.id.iv_title_toggle);
            iv_title_toggle.setImageResource(R.drawable.ic_up);
        }else {
            Util.setTitleBarOnOff(mActivity, false);
            ImageView iv_title_toggle = v.findViewById(R.id.iv_title_toggle);
            iv_title_toggle.setImageResource(R.drawable.ic_down);
        }
    }

	/**
	 * A registration status of -100 shows a blocking dialog, and only that dialog's result 100
	 * attaches the connect listener and starts the controller. Any other status attaches the
	 * listener and starts the controller at once.
	 */
	private void checkDjiReg() {
		try {
			if(app.getDjiApplication().getDjiRegStatus() == -100) {
				try {
					FragmentManager fragmentManager = getParentFragmentManager();
					if(fragmentManager == null) {
						return;
					}
					Fragment fragment = fragmentManager.findFragmentByTag(CheckDjiRegPopupDialog.TAG);
					// The tag lookup keeps a second dialog from stacking when setup runs again.
					if(fragment == null) {
						CheckDjiRegPopupDialog dialog = new CheckDjiRegPopupDialog();
						Bundle args = new Bundle();
						dialog.setCancelable(false);
						dialog.show(fragmentManager, CheckDjiRegPopupDialog.TAG);
						dialog.setDialogListener(new CheckDjiRegPopupDialog.DialogListener() {
							@Override
							public void dialogListener(int result, Object object) {
								switch (result) {
									case -100:
										Util.showToast(R.string.connecting_cancel);
										break;
									case 100:
										// ONLINE 체크 이후 다시 CONECTLISTENER 등록하고 INITFLIGHTCONCTROL 해줌.
										Util.showToast(R.string.connecting_success);
										DjiApplication.setConnectListener(connectListener);
										initFlightController();
										break;
									case -200:
										Util.showToast(R.string.connecting_error_time_limit);
										break;
								}
							}
						});
					} else {
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				DjiApplication.setConnectListener(connectListener);
				initFlightController();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Second half of setup, run after setView. It makes sure at least one repeat exists, starts
	 * drone registration, loads the map, fills in the domain and point counts, starts phone GPS
	 * updates and configures RTK and thermal controls.
	 */
	@Override
	protected void setFunc() throws Exception {
		if(mRepeatInfoList == null) {
			mRepeatInfoList = new ArrayList<>();
		}
		// With no repeats, a first one is requested from the server. Its reply is handled in the
		// flightRepeatNew branch of ariseGenEvent, which appends it and rebuilds the spinner.
		if(mRepeatInfoList.size()<=0) {
			reqAddInitRepeat();
		}
				
		tv_con_drone_x.setVisibility(View.VISIBLE);
		checkDjiReg();
		setMyLocationButtonColor();
		if(pref.getBoolean("FIS_DOWNLOAD_LAYER_ACTIVATION", true)) {
			checkDownloadLayer();
		}
		loadMapViewer();
		setSimButton(PdcGlobal.simFlag);
		displayDesignAlt();

		if( mPdcJobInfo != null && mPdcJobInfo.getValueInfo() != null ) {
			mFlightDomain = new PdcFlightDomain(mActivity, mPdcJobInfo);
			
			// The size text is the rounded width and height plus the metre unit; for example, a
			// 152.4 by 98.6 domain shows 152x99.
			String val = Math.round(mFlightDomain.getWidth())+"x"+Math.round(mFlightDomain.getHeight()) + ConstantValueBase.getString(R.string.unit_m);
			tvFlightDomain.setText(val);
			tv_flight_domain_land.setText(val);
		}
		if(mFlightDomain != null) {
			mFlightInfo.setArea(mFlightDomain.getArea());
			mFlightInfo.setAreaHa(mFlightDomain.getAreaHa());
		}

		// The point count in the info text is the whole route, or only the selected group's share
		// when the group lookup returns a result.
		int flightNum = mFlightRoute.size();
		PdcGroupResultInfo groupResult = null;
		try {
			groupResult = PdcGroupInfo.getPointListByGroup(mGroupInfo, flightNum);
			if (groupResult != null) {
				flightNum = groupResult.getFlightNum();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		mFlightInfo.setPointNum(flightNum);
		mFlightInfo.setTotalNum(mFlightRoute.size());
        tv_flight_info.setText(mFlightInfo.getInfoStr());

		// GPS Listener
		get_m_point = new measurepoint();
		get_m_point.setDisplayValue(mDisplayValue);
		get_m_point.setWorkCoord(mCoord);
		// Phone GPS, separate from the drone. Each fix updates get_m_point, which the checklist
		// dialog later receives as the current point, and moves the position marker on the map.
		GpsLocation.setLocationListener(mActivity, new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				if(location != null) {
					try {
						// Get Wgs84 Lat/Lon
						get_m_point.setLatO(location.getLatitude());
						get_m_point.setLonO(location.getLongitude());
						get_m_point.setHeightO(0.0);
						get_m_point.autoCalcByOne();
						
						// Map에 표시할 좌표 설정
						display_now_lat = get_m_point.getMpLatMap();
						display_now_lon = get_m_point.getMpLonMap();

						((PdcFlightMapFragment)map_frag).webview.loadUrl("javascript:polaMap.addPnMyPositionMarker("+ display_now_lon +", "+ display_now_lat +")");

						// Map Mylocation Mode
						if(mylocation_mode) {
							((PdcFlightMapFragment)map_frag).webview.loadUrl("javascript:polaMap.moveCenter("+ display_now_lon +", "+ display_now_lat +")");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onStatusChanged(String s, int i, Bundle bundle) {
			}

			@Override
			public void onProviderEnabled(String s) {
			}

			@Override
			public void onProviderDisabled(String s) {
			}
		});
		
		// TS or GS
		if(GLV.isGS) {
			// With GLV.isGS set the point spinner is hidden. Otherwise it lists the domain's
			// flight areas, or is hidden when there is no domain.
			lin_common_spinner.setVisibility(View.GONE);
		} else {
			if(mFlightDomain != null) {
				List<String> pointNameList = mFlightDomain.getFlightAreaList();
				adapter_point = new ArrayAdapter<>(mActivity, R.layout.spinner_measure_custom_item, pointNameList);
				adapter_point.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
				spinner_point.setAdapter(adapter_point);
				spinner_point.invalidate();
				adapter_point.notifyDataSetChanged();
			} else {
				lin_common_spinner.setVisibility(View.GONE);
			}
		}
		
		setRtkType();
		ibtnRtkCommon = ibtn_rtk;
		setRTKConnectInfo(ibtn_rtk, -1);
		
		setSettingThermal();
	}
	
	// 비행설계고도 표시
	private void displayDesignAlt() {
		// Shows the design altitude with one decimal, followed by the home altitude once it is
		// known. For example, design 80 with home 35.2 shows as 80.0/35.2 plus the metre unit.
		try {
			String val = ""+Util.AppPointDecimal(mDesignAlt,1);
			if(mHomeAltFlag) {
				// HomeAlt거리 추가
				val = val+"/"+Util.AppPointDecimal(mHomeAlt,1);
			}
			val = val + ConstantValueBase.getString(R.string.unit_m);
			tvFlightAlt.setText(val);
			tv_flight_alt_land.setText(val);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Re-registers the battery callbacks. The old ones on every listed battery and on the single
	 * battery are cleared first, so updates are not delivered twice.
	 */
	@Override
	protected void actionButtonDroneBattery() {
		if(mBaseProduct != null) {
			List<Battery> batteryList = mBaseProduct.getBatteries();
			if(batteryList != null) {
				for(Battery battery : batteryList) {
					battery.setStateCallback(null);
				}
			}
			if(mBaseProduct.getBattery() != null) {
				mBaseProduct.getBattery().setStateCallback(null);
			}
			connectDroneBattery();
		}
	}
	
	/**
	 * A zero in either coordinate counts as no fix. Viewer type 0 recenters the web map, type 2
	 * moves the GL camera, and other types do nothing.
	 */
	@Override
	protected void actionButtonFindMyLocation() {
		// Map에 표시할 좌표 설정
		if(display_now_lon != 0 && display_now_lat != 0) {
			if(mViewerType == 0) {
				((PdcFlightMapFragment)map_frag).webview.loadUrl("javascript:polaMap.moveCenter("+ display_now_lon +", "+ display_now_lat +")");
			} else if(mViewerType == 2) {
				// 원격측량 카메라 이동
				communicate.gl_movePositionANDZoom((float)display_now_lon, (float)display_now_lat, -1);
			}
		} else {
			Util.showToast(mActivity, R.string.no_current_position_value);
		}
	}
	
	/**
	 * Writes point name, antenna height and code to both panels. An empty code shows the "none"
	 * string.
	 */
	@Override
	protected void refreshPinfo() {
		try {
			tv_pinfo_name.setText(app.getM_INFO().getPoint_name());
			tv_pinfo_ant_height.setText(String.valueOf(app.getM_INFO().getAnt_height()));
			tv_pinfo_code.setText(app.getM_INFO().getCode_sign().equals("") ? getString(R.string.none) : app.getM_INFO().getCode_sign());

			tv_pinfo_name_land.setText(app.getM_INFO().getPoint_name());
			tv_pinfo_ant_height_land.setText(String.valueOf(app.getM_INFO().getAnt_height()));
			tv_pinfo_code_land.setText(app.getM_INFO().getCode_sign().equals("") ? getString(R.string.none) : app.getM_INFO().getCode_sign());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces whatever is in frame_map. Drawing waits until mapHandler receives code 100.
	 */
	private void loadMapViewer() throws Exception {
		map_frag = new PdcFlightMapFragment();
		((PdcFlightMapFragment)map_frag).setListener(mapClickListener);
		getFragmentManager().beginTransaction().replace(R.id.frame_map, map_frag, "").commit();
	}

	/**
	 * Gatekeeper for the start button. A connected drone must have reported battery data and must
	 * not already be executing. Without a drone, the start continues only once the simulator has
	 * been activated. The selected repeat must then have results and at least one unphotographed
	 * point in the group before the checklist opens.
	 */
	private void clickStartMission() {
		boolean next = true;// 비행 진행
		if(mBaseProduct != null && mBaseProduct.isConnected()) { // 드론이 연결 되어 있으면
			if(checkBatteryFlag == false) { // 배터리 연결
				Util.showToast(mActivity, R.string.pdc_no_connect_battery_info);
				next = false;
			} else { // 미션 상태체크
				// 미션 실행중에는 중지 눌러야 함
				if((mFlightController == null || mFlightController.getState().isFlying())
						&& PdcGlobal.waypointMissionOperator != null
						&& PdcGlobal.waypointMissionOperator.getCurrentState() == WaypointMissionState.EXECUTING) {
					Util.showToast(mActivity, R.string.pdc_mission_Executing);
					next = false;
				}
			}
		} else { // 테스트 비행 모드
			Util.showToast(mActivity, R.string.pdc_no_connect_drone);
			// A toast is shown either way; with activateSimMode at 3 or more, the flow goes on
			// without a drone.
			next = PdcGlobal.activateSimMode >= 3;
		}
		if(next) {
			if(mRepeatInfoList != null && mRepeatInfoList.size() > 0) {
				int selRotate = spinner_flight.getSelectedItemPosition();
				if(selRotate >=0 && selRotate < mRepeatInfoList.size()) {
					PdcFlightRepeatInfo repeatInfo = mRepeatInfoList.get(selRotate);
					List<PdcFlightResultInfo> saveResultInfoList = repeatInfo.getResultVO();
					if(saveResultInfoList == null) {
						Util.showToast(mActivity, R.string.pdc_error_select_flight);
					} else {
						// 1. 반복비행정보에서 해당 그룹에 포함된 개수 확인
						PdcGroupResultInfo groupResult = null;
						try {
							groupResult = PdcGroupInfo.getPointListByGroup(mGroupInfo, saveResultInfoList.size());
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (groupResult == null) {
							Util.showToast(mActivity, R.string.pdc_group_flight_info_error);
							return;
						}

						// 2. 해당 그룹의 결과에서 누락 사진장 확인
						int startIdx = groupResult.getStartIdx();
						int endIdx = groupResult.getEndIdx();
						int flightNum = groupResult.getFlightNum();
						int checkNum = 0;
						// Missing points are those whose result idx is -1, from startIdx to endIdx
						// inclusive. With start 10, end 19 and three such entries, checkNum is 3
						// and the checklist opens; 0 means the whole group is already
						// photographed.
						for (int i = startIdx; i <= endIdx; i++) {
							if (saveResultInfoList.get(i).getIdx() == -1) {
								checkNum++;
							}
						}

						// 비행할 개수 확인 -> 0이면 비행불가 표시
						if (checkNum > 0) {
							viewCheckListPopup();
						} else {
							Util.showToast(mActivity, R.string.pdc_not_exist_missing_flight);
						}
					}
				}else {
					Util.showToast(mActivity, R.string.pdc_error_select_flight);
				}
			} else {
				Util.showToast(mActivity, R.string.pdc_error_select_flight);
			}
		}
	}
	

	// 체크리스트 팝업(start)
	private void viewCheckListPopup() {
		// Opens the pre-flight checklist once, guarded by its tag. It receives the domain, the
		// phone position, the repeat position and the group info. The flight controller callback
		// is removed while it is open, and the dismiss listener restores it. Result 1020 reports a
		// contour choice; any other result confirms the flight.
		Fragment fragment = getFragmentManager().findFragmentByTag(String.valueOf(ConstantValuePdc.PDC_CHECKLIST_POPUP));
		if (fragment != null) return;

		PdcCheckPopupDialog dialog = new PdcCheckPopupDialog();
		Bundle args = new Bundle();
		
		// The point spinner position picks the flight area inside mFlightDomain before the domain
		// is serialized.
		int pos = spinner_point.getSelectedItemPosition();

		if(mFlightDomain != null) {
			mFlightDomain.setSelected(pos);
		}
		args.putSerializable("FLIGHT_DOMAIN", mFlightDomain);
		args.putSerializable("CURRENT_POINT", get_m_point);
		args.putInt("SPINNER_FLIGHT_SELECTED_POS", spinner_flight.getSelectedItemPosition());

		args.putSerializable("GROUP_FLIGHT_INFO", mGroupInfo); // Default : null
		
		dialog.setArguments(args);
		dialog.setDesignAlt(mOrigDesignAlt, mDesignAlt);
		dialog.setCancelable(false);
		
        dialog.setTargetFragment(this.getParentFragment(), ConstantValuePdc.PDC_CHECKLIST_POPUP);
        dialog.show(getFragmentManager(), String.valueOf(ConstantValuePdc.PDC_CHECKLIST_POPUP));
        
        // Telemetry stops updating this screen while the checklist is shown; the dismiss listener
        // further down puts flightCallback back.
        if(mFlightController != null){
			mFlightController.setStateCallback(null);
        }
        
        dialog.setDialogListener(new PdcCheckPopupDialog.DialogListener() {
			@Override
			public void dialogListener(int result, Object object) {
				// 1020 only changes the contour setting, and the dialog stays in charge. A null or
				// other object resets the contour type to 0 through setContourFlight.
				if(result == 1020) {
					ContourFlightInfo contour = null;
					if(object instanceof ContourFlightInfo) { //CONTOUR
						contour = (ContourFlightInfo) object;
					}
					setContourFlight(contour); //draw 함수	
				} else {
					mHomeAlt = 0;
					try { // INFO 등록
						// A null or wrongly typed object throws here. The catch then falls back to
						// an empty home and hides the home altitude.
						mHomeInfo = (PdcHomeInfo) object;
						mHomeAlt = mHomeInfo.getAlt();
						mHomeAltFlag = true;
					} catch (Exception e) {
						e.printStackTrace();
						mHomeInfo = new PdcHomeInfo(); // 비어있는 객체 등록
						mHomeAltFlag = false;
					}
					displayDesignAlt();
					
					// 여기서 사진 폴더 생성
					minTime = -1;
					maxTime = -1;
					
					// The photo folder is the image root, then the work name, then the spinner
					// title. For example, work A and title /Flight1/Repeat2 give PdcImagePath +
					// A/Flight1/Repeat2.
					String selStr = spinner_flight.getSelectedItem().toString();
					String path = AppPath.PdcImagePath + mWorkInfo.workName + selStr;
					File f = new File(path);
					if (!f.exists()) { // 디렉토리가 없으면 생성
						f.mkdirs();
					}
					setDestDir(path);
					
					// 사진 경로 (두번 할 경우 초기화가 안되기 때문에.)
					for(int i = 0; i < mFlightRoute.size(); i++) {
						mFlightRoute.get(i).setPhoto_path("");
					}
					
					// Continues in addRealInfo. The checklist stays open until the server record
					// exists and its own mission start succeeds.
					actionStartMission();
				}
			}
			@Override
			public void EditAltListener(double altitude) {
				// Altitude edits made inside the checklist take effect at once and go into the run
				// record that addRealInfo sends.
				mDesignAlt = altitude;
				displayDesignAlt();
			}
        });
        
        
        //체크리스트 팝업창 닫을시 
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            	if(mFlightController != null){
        			mFlightController.setStateCallback(flightCallback);
                }
            }
        });
		
	}
	// 체크리스트 팝업(end)
	

	
	
	private void actionStartMission() {
		// Captures the mission context from the current spinner selection and group settings, then
		// asks the server for a new run record. The rest of the start happens when that reply
		// arrives.
		try {
			// Drone 미션 실행
			
			// group 정보 넣어주기
			mSelectedGroupNum = PdcGroupInfo.getSelectedGroupNum(mGroupInfo);
			mGroupTotal = PdcGroupInfo.getGroupTotal(mGroupInfo);
			
			mMissionType = 200;
			mMissionRepeatPos = spinner_flight.getSelectedItemPosition();
			// The folder title of the selected repeat becomes the run record's photo path.
			mMissionPhotoPath = adapter_flight_path_title.getItem(mMissionRepeatPos);

			mMissionRepeatInfo = mRepeatInfoList.get(mMissionRepeatPos);
			mMissionRepeatIdx = mMissionRepeatInfo.getIdx();
			mMissionResultList = mMissionRepeatInfo.getResultVO();
			
			addRealInfo();
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	/**
	 * Sends a new run record for the server to assign: idx -1, start and end both now, state 0,
	 * type 200, the checklist's home point, the design altitude, the contour type and the
	 * connected camera. The persisted index is cleared first, so a failed start leaves nothing to
	 * resume. The flightRealNew branch of ariseGenEvent handles the reply and dismisses the
	 * progress dialog shown here.
	 */
	private void addRealInfo(){
		try {
			saveMissionExecutingRealIndex(-1);

			String nowDate = mSdf.format(new Date());
			PdcFlightRepeatInfo info = new PdcFlightRepeatInfo();
			info.setIdx(-1);
			info.setFlightIdx(mPdcJobInfo.getIdx());
			info.setFlightRepeatIdx(mMissionRepeatIdx);
			info.setDelFlag(0);

			info.setDelDate("");
			info.setPhotoPath(mMissionPhotoPath);
			info.setFlightState(0);
			info.setType(200);
			info.setStartDate(nowDate);
			info.setEndDate(nowDate);

			info.setRepeatCount(mMissionRepeatInfo.getRepeatCount());
			info.setGroupNum(mSelectedGroupNum);

			info.setGroupTotal(mGroupTotal);

			info.setHomeLat(mHomeInfo.getLat());
			info.setHomeLon(mHomeInfo.getLon());
			info.setHomeAlt(mHomeInfo.getAlt());
			info.setHomeCtAlt(mHomeInfo.getCtAlt());

			info.setFlightAlt(mDesignAlt);

			info.setContourType(PdcGlobal.getContourType());

			info.setCameraSerial(DjiCamera.cameraSerial);
			info.setCameraName(DjiCamera.cameraName);

			JSONObject jobj = new JSONObject();
			jobj.put("realInfo", info.convertClassToJson());
			mPdcFlightRealNewOperation.Add_Job(jobj);

			view_interface.showProgressDialog(ConstantValueBase.getString(R.string.wait_msg2));
		} catch (Exception e) {
			e.printStackTrace();
			Util.showToast(mActivity, R.string.pdc_error_select_flight);
		}
	}

	/**
	 * Hands over to the checklist dialog, which starts the waypoint mission. Only a successful
	 * start dismisses the dialog and arms this screen. If the checklist is no longer shown,
	 * nothing starts.
	 */
	private void actionStartMissionReal(){

		PdcCheckPopupDialog checklistPopup = (PdcCheckPopupDialog) getFragmentManager()
				.findFragmentByTag(String.valueOf(ConstantValuePdc.PDC_CHECKLIST_POPUP));

		if(checklistPopup != null){
			checklistPopup.startMissionOperation(new CommonCallbacks.CompletionCallback() {
				@Override
				public void onResult(DJIError djiError) {
					if(djiError == null){
						checklistPopup.dismiss();
						doActionStartMissionReal();
					}else{
						// A failed start clears the global executing flag, so other checks do not
						// see a running mission.
						PdcGlobal.missionExecuting = false;
						Util.showToast(mActivity, djiError.getDescription());
					}
				}
			});
		}
	}

	/**
	 * Order matters: the log file exists before the listeners write rows, and the run idx is saved
	 * last. The resume path calls this too, with mMissionRealInfo taken from the stored record.
	 */
	private void doActionStartMissionReal(){
		setFlightLogInfo();
		PdcGlobal.missionExecuting = true;

		setActionMission();

		Util.showToast(mActivity, R.string.pdc_mission_start);

		setFlightSpinnerEnable(false);

		// mMissionRealInfo has to be set here. Both the new-record reply and actionMissionContinue
		// assign it before calling this method.
		saveMissionExecutingRealIndex(mMissionRealInfo.getIdx());
	}

	/**
	 * Registers the mission listeners on whichever operators exist and resets the controller's
	 * flight time. It then marks the home point on the map, reads the total distance and time from
	 * the loaded mission, and installs the photo key listener.
	 */
	private void setActionMission(){
		missionFlag = true;

		if (PdcGlobal.waypointMissionOperator!=null) {
			PdcGlobal.waypointMissionOperator.addListener(mWaypointMissionOperatorListener);
		}
		if (PdcGlobal.waypointV2MissionOperator!=null) {
			PdcGlobal.waypointV2MissionOperator.addWaypointEventListener(mWaypointV2MissionOperatorListener);
		}

		if (mFlightController!=null) {
			mFlightController.getState().setFlightTimeInSeconds(0);
			LocationCoordinate2D home = mFlightController.getState().getHomeLocation();
			// The home marker is only drawn when both coordinates are numbers.
			if (!Double.isNaN(home.getLatitude()) && !Double.isNaN(home.getLongitude())) {

				PdcLocation3D convHP = Util.convertLatLonToMapTm(mActivity, new PdcLocation3D(home.getLatitude(), home.getLongitude(), 0.0));
				// The converted point's Y is passed before its X, the same order drawFlightRoute
				// uses for the path.
				mActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						((PdcFlightMapFragment)map_frag).webview.loadUrl("javascript:polaMap.createDroneHome('" +convHP.getY()+ "','"+convHP.getX()+"'"+")");
					}
				});
			}
		}

		if (PdcGlobal.waypointMissionOperator!=null) {
			if (PdcGlobal.waypointMissionOperator.getLoadedMissionBuilder()!=null) {
				WaypointMission.Builder builder = PdcGlobal.waypointMissionOperator.getLoadedMissionBuilder();
				mFlightLength = builder.calculateTotalDistance();
				// The total time feeds the remaining-time calculation in updateDroneFlightTime.
				// Without a loaded builder it keeps its earlier value.
				mFlightTimeTotal = builder.calculateTotalTime().intValue();

				mActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						String modText = Util.AppPointDecimalString(mFlightLength, 2) + getString(R.string.unit_m);
						tvFlightLength.setText(modText);
						tvFlightTimeTotal.setText(Util.convertSecToTime(mFlightTimeTotal));

						tv_flight_length_land.setText(modText);
						tv_flight_time_total_land.setText(Util.convertSecToTime(mFlightTimeTotal));

					}
				});

			}
		}

		// The start date and estimated end come from the total just read, so the estimate covers
		// this mission's duration.
		setStartFlightDate(mFlightTimeTotal);

		CameraKey key = CameraKey.create(CameraKey.IS_SHOOTING_PHOTO);
		// Any listener from a previous mission is removed before the new one is created, so one
		// capture is not reported twice.
		if(mKeyListener != null && KeyManager.getInstance() != null){
			KeyManager.getInstance().removeListener(mKeyListener);
		}
		mKeyListener = new KeyListener() {
			@Override
			public void onValueChange(Object oldValue, Object newValue) {
				// Only the false-to-true change of IS_SHOOTING_PHOTO counts, so each photo is
				// reported once even if true is repeated.
				if(newValue != null && newValue.equals(true) && oldValue!=null && oldValue.equals(false)){
					try {
						writeLogData(R.string.pdc_log_action_capture, false);
						if(mFlightController == null){
							return;
						}

						if (mFlightRoute == null){
							return;
						}

						LocationCoordinate3D loc = mFlightController.getState().getAircraftLocation();
						double lat = loc.getLatitude();
						double lon = loc.getLongitude();
						float gAlt = loc.getAltitude();

						// The capture is assigned to the route point nearest the aircraft. A
						// result of -1 drops it.
						int curIdx = PdcFlightDomain.getNearPointIndex(mFlightRoute, lat, lon, false);
						if (curIdx==-1) {
							return;
						}

						SimpleDateFormat nowDateSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.getDefault());
						Date comDate = new Date();
						String resultDate = mSdf.format(comDate);
						String strDate = nowDateSdf.format(comDate);
						long l_date = comDate.getTime();

						String	msg = "insert point result date = " + strDate + "(" + l_date + ")";

						sendMessageToService(msg);

						PdcPointInfo resInfo = mFlightRoute.get(curIdx).clone();
						resInfo.setResult_date(resultDate);
						resInfo.setLat(lat);
						resInfo.setLon(lon);
						resInfo.setHeight(gAlt);
						resInfo.setResult_flag(1);

						// Each capture moves the end of the capture window to now, replacing the
						// estimate from setStartFlightDate. The same end date is also stored in
						// the run record.
						l_endFlightDateActionRedButton = l_date;
						endFlightDateActionRedButton = resultDate;
						int repeatIdx = mMissionRepeatInfo.getIdx();
						int repeatCount = mMissionRepeatInfo.getRepeatCount();
						String startDate = startFlightDateActionRedButton;
						String endDate = endFlightDateActionRedButton;

						JSONObject jobj = new JSONObject();
						jobj.put("repeatIdx", repeatIdx);
						jobj.put("repeatCount", repeatCount);
						jobj.put("realIdx", mMissionRealInfo.getIdx());
						jobj.put("startDate", startDate);
						jobj.put("endDate", endDate);
						jobj.put("pointInfo", resInfo.convertClassToJson());
						jobj.put("realStateEnd", 1);

						mMissionRealInfo.setEndDate(endDate);
						// Sent through flightPointNew. The reply reaches modPoint without a map
						// refresh, because the camera icon is marked right here.
						mPdcFlightPointNewOperation.Mod_Job(jobj);

						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								((PdcFlightMapFragment)map_frag).webview.loadUrl("javascript:polaMap.setPnDesignCameraImage(" +curIdx+ ")");
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};

		if(KeyManager.getInstance() != null){
			KeyManager.getInstance().addListener(key, mKeyListener);
		}
	}

	private void setDestDir(String fn){
		destDir = null;
		destDir = new File(fn);
	}

	/**
	 * The change is posted to the UI thread because callers include SDK callbacks.
	 */
	private void setFlightSpinnerEnable(final boolean bool){
		try {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					spinner_flight.setEnabled(bool);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Handler getMapHandler() {
		return mapHandler;
	}

	/** battery charge kept from the drone's battery callbacks (read by the checklist) */
	public BatteryInfo getBatteryInfo() {
		return mBatteryInfo;
	}
	/**
	 * The estimated end is the start plus 180,000 ms plus the mission time. For example, a 600 s
	 * mission started at time t gets an end of t + 180,000 + 600,000 = t + 780,000 ms.
	 */
	private void setStartFlightDate(int flightTimeTotal){
		try {
			l_startFlightDateActionRedButton = 0;
			startFlightDateActionRedButton = "";
			l_endFlightDateActionRedButton = 0;
			endFlightDateActionRedButton = "";

			Date date = new Date();
			startFlightDateActionRedButton = mSdf.format(date);
			l_startFlightDateActionRedButton = date.getTime();

			// end date is estimated as three minutes plus the mission time
			l_endFlightDateActionRedButton = l_startFlightDateActionRedButton + 180000 + flightTimeTotal*1000;

			date = new Date(l_endFlightDateActionRedButton);
			endFlightDateActionRedButton = mSdf.format(date);

			Log.i(TAG, "startFlightDateActionRedButton = " + startFlightDateActionRedButton);
			Log.i(TAG, "endFlightDateActionRedButton = " + endFlightDateActionRedButton);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * Picks a camera and always starts in small view.
	 */
	private void connectDroneCamera() {
		try {
			initGetCamera();
			flagOnCameraView = false;
			setViewCameraSizePos(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Registers the battery callbacks and records each listed battery's cell count in
	 * mBatteryInfo, which the voltage-based percent uses. With no battery list the cell vector is
	 * empty.
	 */
	private void connectDroneBattery(){

		try {
			setBatteryListener();

			Vector<Integer>	vecNOC = new Vector<>();
			List<Battery> batteryList = mBaseProduct.getBatteries();
			if(batteryList != null){
				for(int i=0; i<batteryList.size(); i++){
					vecNOC.add(batteryList.get(i).getNumberOfCells());
				}
			}
			mBatteryInfo.setBatteryInfo(vecNOC);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Runs on connect events and after registration. For a connected aircraft it wires
	 * flightCallback, fetches the shared waypoint operator if it is missing, hides the
	 * disconnected tag, and sets up camera and battery. Any other state shows the tag.
	 */
	private void initFlightController() {

		mBaseProduct = DjiApplication.getProductInstance();
		if(mBaseProduct != null && mBaseProduct.isConnected()) {
			if (mBaseProduct instanceof Aircraft){
				mFlightController = ((Aircraft) mBaseProduct).getFlightController();
				// The operator lives in PdcGlobal across screens. initClearMission nulls it, which
				// makes this fetch it again.
				if (PdcGlobal.waypointMissionOperator==null) {
					PdcGlobal.waypointMissionOperator = MissionControl.getInstance().getWaypointMissionOperator();
				}
				if(mFlightController != null){
					mFlightController.setStateCallback(flightCallback);
				}
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(tv_con_drone_x != null)
							tv_con_drone_x.setVisibility(View.GONE);
					}
				});
				connectDroneCamera();
				connectDroneBattery();

			}
		}else {
			if(mBaseProduct != null && !mBaseProduct.isConnected()) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(tv_con_drone_x != null)
							tv_con_drone_x.setVisibility(View.VISIBLE);
					}
				});
			}else if(mBaseProduct == null){
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(tv_con_drone_x != null)
							tv_con_drone_x.setVisibility(View.VISIBLE);
					}
				});
			}

		}
	}

	/**
	 * Three paths. A battery list gets one callback per index. With no list, a model name
	 * containing the checked string retries through connectDroneBattery every 500 ms. Any other
	 * model registers one callback on the single battery as index 0.
	 */
	private void setBatteryListener() {
		try {
			Log.d(TAG, "@@@@@@@@@@@@@@@@ call setBatteryListener() @@@@@@@@@@@@@@@@");

			final BaseProduct product = DjiApplication.getProductInstance();
			if (product == null) {
				return;
			}

			final List<Battery> batteryList = product.getBatteries();
			if(batteryList == null) {

				if(strDroneModelName.contains("Matrice 300")){

					// battery list may not be ready yet; retry a limited number of times
					android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
					// Each retry re-enters this method through connectDroneBattery and posts the
					// next one. The counter ends the chain after 10 runs, about 5 s, unless a
					// battery update resets it first.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if(getBatteryErrorCount == 10){
								return;
							}
							connectDroneBattery();
							getBatteryErrorCount++;
						}
					}, 500);
				}else{

					Log.d(TAG, "############ batteryList IS NULL ###############");
					if (product.getBattery() != null) {
						product.getBattery().setStateCallback(new BatteryState.Callback() {
							@Override
							public void onUpdate(BatteryState batteryState) {
								actionShowBatteryInfo(batteryState, 0);
							}
						});
					} else {
						Log.d(TAG, "############ batteryList not registered setStateCallback() ###############");
					}
				}
			} else {
				for(int i=0; i<batteryList.size(); i++){
					Log.d(TAG, "############ batteryList registered setStateCallback() success!! ###############");
					// The loop index is captured so each battery's updates land in its own
					// BatteryData slot.
					final int tmp = i;
					batteryList.get(i).setStateCallback(new BatteryState.Callback() {
						@Override
						public void onUpdate(BatteryState batteryState) {
							actionShowBatteryInfo(batteryState, tmp);
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Mirror of setBatteryListener. It clears the callback on each listed battery, or on the
	 * single battery when there is no list.
	 */
	private void removeBatteryListener() {
		try {
			if (mBaseProduct == null) {
				return;
			}

			final List<Battery> batteryList = mBaseProduct.getBatteries();
			if(batteryList == null) {
				if (mBaseProduct.getBattery() != null) {
					mBaseProduct.getBattery().setStateCallback(null);
				}
			} else {
				for(int i=0; i<batteryList.size(); i++){
					batteryList.get(i).setStateCallback(null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the BatteryData for the given index. Without per-cell voltage levels, the SDK percent
	 * is used, the voltage is NaN and the unit is 0. With them, the voltage is divided by 1000 and
	 * the percent computed from the cell count: 22800 gives 22.8 V and unit 1. A voltage of 0 or
	 * less leaves the slot unchanged, but the text and color still refresh.
	 */
	private void actionShowBatteryInfo(BatteryState batteryState, int index){
		if (batteryState != null) {
			try {
				BatteryData batteryData = BatteryInfo.getBatteryData(mBatteryInfo, index);

				if (batteryData != null) {
					if(batteryState.getCellVoltageLevel() == null){
						batteryData.setRemainPercent(batteryState.getChargeRemainingInPercent());
						batteryData.setRemainVoltage(Double.NaN);
						batteryData.setDisplayUnit(0);
					}else{
						if(batteryState.getVoltage() > 0){
							double volt = batteryState.getVoltage() / 1000.0;
							batteryData.setRemainPercent(BatteryInfo.calcBatteryPercent(volt, batteryData.getCellNum()));
							batteryData.setRemainVoltage(volt);
							batteryData.setDisplayUnit(1);
						}
					}

					showBatteryTxtAndSetRemain();
					showBatteryInfoUsingColor(PdcGlobal.batteryRemain);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * The first update sets checkBatteryFlag, which unblocks mission start, and resets the retry
	 * counter. The average percent goes to PdcGlobal.batteryRemain and the average voltage to
	 * mBatteryVoltage.
	 */
	private void showBatteryTxtAndSetRemain(){
		if(!checkBatteryFlag){
			checkBatteryFlag = true;
			getBatteryErrorCount = 0;
		}
		
		// 배터리 정보 구하기
		double val = BatteryInfo.getBatteryRemainAvg(mBatteryInfo, 0);
		// NaN becomes -1. writeLogData writes it back as NaN, and showBatteryInfoUsingColor shows
		// it red.
		double battery = Double.isNaN(val) ? -1 : val;
		PdcGlobal.batteryRemain = (int)battery;
		mBatteryRemain = PdcGlobal.batteryRemain;
		
		// 전압 구하기
		val = BatteryInfo.getBatteryRemainAvg(mBatteryInfo, 1);
		mBatteryVoltage = Double.isNaN(val) ? -1 : val;
		
		final String infoStr = BatteryInfo.getBatteryInfoText(mBatteryInfo);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(tv_battery!=null){
					tv_battery.setText(infoStr);
				}
			}
		});
	}
	
	private void showBatteryInfoUsingColor(double batteryPercent){
		try{
			final double batteryVal = batteryPercent;
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// 50 and above is green, 15 up to below 50 is orange, and anything lower,
					// including -1 for no data, is red.
					if(batteryVal >= 50){
						ibtn_battery.setImageResource(R.drawable.ic_battery_green);
					}else if(batteryVal >= 15){
						ibtn_battery.setImageResource(R.drawable.ic_battery_orange);
					}else{
						ibtn_battery.setImageResource(R.drawable.ic_battery_red);
					}
				}
			});
		}catch (Exception e){
			
		}
	}
	
	/**
	 * 드론 위치 정보 갱신 및 화면 표시
	 */
	private void updateDroneLocation(){
        // Updates with a NaN coordinate are skipped. The drone and home points are converted
        // through measurepoint and copied into mFlightInfo for the distance calculation. They are
        // then shown in the coordinate panels, and as a heading marker once the map has loaded.
        boolean droneInfoUpdateFlag = true;
        if(Double.isNaN(mLocationLat) || Double.isNaN(mLocationLon)){
            droneInfoUpdateFlag = false;
        }
        
        if(droneInfoUpdateFlag){
        	mLocationPos.setLatO(mLocationLat);
            mLocationPos.setLonO(mLocationLon);
            // A geoid offset of 0 makes the point height the raw aircraft altitude.
            mLocationPos.geoid_H = 0d;
            mLocationPos.setHeightO(mLocationAlt + mLocationPos.geoid_H);
            mLocationPos.autoCalcByOne();
            
            try{
            	// 홈 포인트 좌표 설정
            	mHomePos.setLatO(mHomeLat);
            	mHomePos.setLonO(mHomeLon);
            	// The home height comes from mHomeAlt, set by the checklist or the resumed record,
            	// and is 0 until one is known.
            	mHomePos.setHeightO(mHomeAlt);
                mHomePos.autoCalcByOne();
                
                // 드론 정보 갱신
                mFlightInfo.setDroneLat(mLocationLat);
                mFlightInfo.setDroneLon(mLocationLon);
                mFlightInfo.setDroneAlt(mLocationAlt);
                mFlightInfo.setFlightAlt(mLocationAlt);
                
                mFlightInfo.setDroneN(mLocationPos.getNoCalibX());
                mFlightInfo.setDroneE(mLocationPos.getNoCalibY());
                
                mFlightInfo.setHomeLat(mHomeLat);
                mFlightInfo.setHomeLon(mHomeLon);
                mFlightInfo.setHomeAlt(mHomeAlt);
                
                mFlightInfo.setHomeN(mHomePos.getNoCalibX());
                mFlightInfo.setHomeE(mHomePos.getNoCalibY());
                mFlightInfo.calcDistDrone();
            } catch(Exception e){
            	e.printStackTrace();
            }
            
            // 화면 업데이트
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                	try {
    					showPointDisplayUnit(mLocationPos);
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
                    
                    // 드론 위치 표시
                    if(loadMapFlag){
                        ((PdcFlightMapFragment)map_frag).webview.loadUrl("javascript:polaMap.addPnDronePositionMarkerWithHeading("
                                + mLocationPos.getMpLonMap()+","+mLocationPos.getMpLatMap()+","+(int)mFlightHeading+")");
                    }
                }
            });
        }
    }
	
	/**
	 * 드론 비행 유지시간 갱신
	 */
	private void updateDroneFlightTime(){
        // The remaining time is total minus current: a total of 600 with current 150 shows 450.
        // Once the flight outlasts the estimate, the value goes negative.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	// 비행 유지시간 갱신
                mFlightTimeRemain = mFlightTimeTotal - mFlightTimeCur;
                tvFlightTimeCur.setText(Util.convertSecToTime(mFlightTimeCur));
                tvFlightTimeRemain.setText(Util.convertSecToTime(mFlightTimeRemain));
                tv_flight_time_cur_land.setText(Util.convertSecToTime(mFlightTimeCur));
                tv_flight_time_remain_land.setText(Util.convertSecToTime(mFlightTimeRemain));
            }
        });
    }
	
	/**
	 * P/N/E 위치 화면에 표시
	 * @param pt
	 * @param uiCoordUnit 표시 단위
	 */
	@Override
	protected void showPointDisplayUnit(measurepoint pt, int uiCoordUnit) {
		// Writes the same point to the portrait and landscape text sets, passing mHomeAlt and the
		// configured decimal count to each.
		try {
			Util.showPointDisplayUnit(
					uiCoordUnit ,pt
					,tv_disp_x ,tv_disp_y ,tv_disp_z
					,tv_cur_x ,tv_cur_y ,tv_cur_z
					,mHomeAlt ,coord_decimal_num);
			Util.showPointDisplayUnit(
					uiCoordUnit ,pt
					,tv_disp_x_land ,tv_disp_y_land ,tv_disp_z_land
					,tv_cur_x_land ,tv_cur_y_land ,tv_cur_z_land
					,mHomeAlt ,coord_decimal_num);
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * GPS signal 정보 갱신 및 화면 표시
	 */
	private void updateGpsInfo(){
		// The GPS level is shown as the name of the SDK enum found for the stored integer.
		mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	tvGpsSignal.setText(GPSSignalLevel.find(mFlightGpsSignalLevel).name());
            	tv_gps_antenna_num.setText(mFlightGpsCount+"");
            }
        });
	}
	
	/**
	 * 지도 영역이동
	 */
	private void moveDeviceLocation(){
		// With a positive global position, the map centers there at level 12 and the position is
		// saved. Otherwise the last saved position is used, or the built-in default pair when
		// nothing has been saved.
		PdcLocation3D center;
		if(PdcGlobal.lat > 0 && PdcGlobal.lon > 0){
        	// 지도 좌표로 변환
            center = Util.convertLatLonToMapTm(mActivity, new PdcLocation3D(PdcGlobal.lat, PdcGlobal.lon, 0));
            
            // 위경도 설정
            edit.putString("PDC_DOMAIN_LAT", PdcGlobal.lat+"");
            edit.putString("PDC_DOMAIN_LON", PdcGlobal.lon+"");
            edit.commit();
            
            // 지도 이동
            ((PdcFlightMapFragment)map_frag).webview.loadUrl("javascript:polaMap.moveCenter_level("+center.getY()+", "+center.getX()+", 12)");
        }else{
        	String curLat = pref.getString("PDC_DOMAIN_LAT", "37.574847");
            String curLon = pref.getString("PDC_DOMAIN_LON", "126.905039");
            double mLat = Util.convertStrToDouble(curLat);
            double mLon = Util.convertStrToDouble(curLon);
            
            center = Util.convertLatLonToMapTm(mActivity, new PdcLocation3D(mLat, mLon, 0));
            ((PdcFlightMapFragment)map_frag).webview.loadUrl("javascript:polaMap.moveCenter_level("+center.getY()+", "+center.getX()+", 12)");
        }
	}

	@Override
	protected void initShowDrawing() {
		// The workspace drawing layer defaults to visible when no preference is stored.
		if(pref.getBoolean("LAYER_STATE_9000", true)) { // 작업공간				
			((PdcFlightMapFragment)map_frag).webview.loadUrl("javascript:polaMap.viewDrawingLayer(true)");		
		} else {
			((PdcFlightMapFragment)map_frag).webview.loadUrl("javascript:polaMap.viewDrawingLayer(false)"); 
		}
	}
	
	/**
	 * 지도에 비행경로 그리기
	 */
	private void drawFlightRoute(){
		// Sends every route point as PdcPathPoint text, joined by "|", to drawFlyPath; three
		// points give p0|p1|p2. It then centers on the route and reapplies the global contour
		// values. An empty route draws nothing.
		if(mFlightRoute != null && mFlightRoute.size() > 0){
			List<String> strList = new ArrayList<String>();
			// 경로 그리기
			for(int i=0; i<mFlightRoute.size(); i++){
				// Coord converter
				PdcLocation3D wgsPos = new PdcLocation3D(mFlightRoute.get(i).getLat(), mFlightRoute.get(i).getLon(), mFlightRoute.get(i).getHeight());
				PdcLocation3D mapTm = Util.convertLatLonToMapTm(mActivity, wgsPos);
				
				// Add PdcPathPoint
				PdcPathPoint p = new PdcPathPoint(mapTm.getY(), mapTm.getX(), 0, i);
				strList.add(p.getDataStr());
			}

			// get center point
			Vector<PdcPointInfo> pdcDomain = mPdcJobInfo.getDomain();
			// centerLoc is only refreshed when the job has domain points.
			if(pdcDomain.size() > 0){
				centerLoc = new PdcLocation3D(Util.getCenterFromPointListLatLon(mActivity, pdcDomain));
			}
			
			StringBuffer str = new StringBuffer();
			for(int i=0; i<strList.size(); i++){
				String temp = strList.get(i);
				if(i != 0){
					str.append("|");
				}
				str.append(temp);
			}
			
			((PdcFlightMapFragment)map_frag).webview.loadUrl("javascript:polaMap.drawFlyPath('"+str.toString()+"')");
			
			moveFlightArea();
            
            // SET contour flight information
            setContourFlight(PdcGlobal.contourFlightInfo);
		}
	}

	/**
	 * 지도의 등고선 값 초기화
	 */
	private void initMapContourValue(){
		// Clears the height labels on the map before new contour values are drawn.
		try {
			((PdcFlightMapFragment)map_frag).webview.loadUrl("javascript:polaMap.initMapContourValue()");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 기존 임무 삭제
	 */
    private void initClearMission(){
    	// 비행체 상태정보 수신 listener 제거
    	if(PdcGlobal.waypointMissionOperator != null){
    		// Detaches both operator listeners and the photo key listener and drops the global
    		// operator reference. Called after landing, takeoff, return home and disconnect.
    		PdcGlobal.waypointMissionOperator.removeListener(mWaypointMissionOperatorListener);
    	}
    	if(PdcGlobal.waypointV2MissionOperator != null){
    		PdcGlobal.waypointV2MissionOperator.removeWaypointListener(mWaypointV2MissionOperatorListener);
    	}
    	PdcGlobal.waypointMissionOperator = null;
    	
    	// 비행체 상태정보 수신 listener 제거
    	if(KeyManager.getInstance() != null){
    		KeyManager.getInstance().removeListener(mKeyListener);
    	}
    }

    /**
     * 선택된 비행의 촬영 지점 표시
     * @param indexPos
     */
    private void redrawSelectedFlight(int indexPos){
        // Colors each camera icon. Blue means a result exists (idx other than -1). Orange means
        // not yet photographed and inside the selected group while group flight is on. Gray covers
        // everything else.
        try {
            ((PdcFlightMapFragment)map_frag).webview.loadUrl("javascript:polaMap.initAllPnDesignCameraImage(0,"+mFlightRoute.size()+")");
            
          //그룹비행 여부 체크
            boolean isGroupFlight = false;
            if(mGroupInfo!=null && mGroupInfo.isGroupFlight()){
               isGroupFlight = true; 
            }
            
            
            // 해당 index Position에 해당하는 그룹정보 구하기
            int groupStartIdx = -1;
            int groupEndIdx = -1;
            try {
            	// The group range is taken over the whole route. A null result turns group
            	// coloring off.
            	PdcGroupResultInfo groupInfo = PdcGroupInfo.getPointListByGroup(mGroupInfo, mFlightRoute.size());
            	 if(groupInfo == null){
                 	groupStartIdx = -1;
                 	groupEndIdx = -1;
                 	// 그룹정보가 없으면 모두 회색으로 표시
                 	isGroupFlight = false;
                 }else{
                 	groupStartIdx = groupInfo.getStartIdx();
                 	groupEndIdx = groupInfo.getEndIdx();
                 }
			} catch (Exception e) {
				e.printStackTrace();
			}
           
            String filterBlankStr = "";
            String idxList = "";
            String colorList = "";
            
            // Example: results with idx 7, -1 and -1, and a group covering only index 1, give
            // idxList 0,1,2 and colorList blue,orange,gray.
            if(mRepeatInfoList.size() > indexPos){
                if(mRepeatInfoList!=null && mRepeatInfoList.size() > 0){
                    PdcFlightRepeatInfo repeatInfo = mRepeatInfoList.get(indexPos);
                    List<PdcFlightResultInfo> FlightResultInfoList = repeatInfo.getResultVO();
                    
                    for(int i=0; i<FlightResultInfoList.size(); i++){
                        // -1 이 아니면 측정 완료한 것이므로 파란색 표시
                        if(FlightResultInfoList.get(i).getIdx() != -1){
                            filterBlankStr = "blue";
                        }else{	// 해당 경로가 그룹에 포함되면서 + 사진을 찍지 않았으면 주황색으로 표시
                        	if(isGroupFlight && (i >= groupStartIdx) && (i <= groupEndIdx)){
                        		filterBlankStr = "orange";
                    		}else{
                    			filterBlankStr = "gray";
                    		}
                        }
                        
                        if(i>0){
                            idxList += ",";
                            colorList += ",";
                        }
                        
                        idxList += i;
                        colorList += filterBlankStr;
                    }
                }
            }else{ // 처음 로딩하소 아무것도 촬영안했을때 처리
                // A position past the repeat list colors by group membership only, as if nothing
                // had been photographed.
                for (int i = 0; i < mFlightRoute.size(); i++) {
                	if(isGroupFlight && (i >= groupStartIdx) && (i <= groupEndIdx)){
                		filterBlankStr = "orange";
            		}else{
            			filterBlankStr = "gray";
            		}
                    
                    if(i>0){
                        idxList += ",";
                        colorList += ",";
                    }
                    
                    idxList += i;
                    colorList += filterBlankStr;
                }
            }
            
            // An empty route sends no script.
            if(!idxList.equals("")){
                ((PdcFlightMapFragment)map_frag).webview.loadUrl("javascript:polaMap.setPnDesignCameraImageOnce('"+idxList+"', '"+colorList+"')");
            }
        } catch(Exception e){
        	e.printStackTrace();
        }
    }
	
	/**
	 * 비행 기록 파일 설정
	 */
	private void setFlightLogInfo(){
		// One CSV file per job and repeat, named by PdcGlobal.getLogFileName. The header row is
		// only written when the file is new, so a resumed mission appends to the same file.
		String fileName = PdcGlobal.getLogFileName(
				mPdcJobInfo, mMissionRepeatInfo, true);
        fileName = fileName + ".csv";
        mPdcLog = new PdcLog(AppPath.PdcLogPath, fileName);
        if(!mPdcLog.exist()){
            String[] writeArrStr = new String[]{getString(R.string.pdc_log_date)
                    ,getString(R.string.pdc_log_lat)
                    ,getString(R.string.pdc_log_lon)
                    ,getString(R.string.pdc_log_alt)
                    ,getString(R.string.pdc_log_gps_num)
                    ,getString(R.string.pdc_log_gps_level)
                    ,getString(R.string.pdc_log_battery_remain)
                    ,getString(R.string.pdc_log_battery_voltage)
                    ,getString(R.string.pdc_log_dir_pitch)
                    ,getString(R.string.pdc_log_dir_roll)
                    ,getString(R.string.pdc_log_dir_yaw)
                    ,getString(R.string.pdc_log_velocity_x)
                    ,getString(R.string.pdc_log_velocity_y)
                    ,getString(R.string.pdc_log_velocity_z)
            };
            mPdcLog.mkDir();
            mPdcLog.write(getString(R.string.pdc_log_action), writeArrStr);
        }
	}
	
	/**
	 * The 14 values line up one to one with the 14 header columns in setFlightLogInfo, so change
	 * both together. Rows are written only when the drone position is not NaN.
	 */
	private void writeLogData(String action, boolean isPeriod){
		try {
			String[] writeArrStr = new String[]{mSdf.format(new Date())
		            ,mLocationLat+""
		            ,mLocationLon+""
		            ,mLocationAlt+""
		            ,mFlightGpsCount+""
		            ,GPSSignalLevel.find(mFlightGpsSignalLevel).name()
		            ,(""+(mBatteryRemain==-1 ? Double.NaN : mBatteryRemain))
		            ,(""+(mBatteryVoltage==-1 ? Double.NaN : Util.AppPointDecimalString(mBatteryVoltage, 3)))
		            ,mFlightPitch+""
		            ,mFlightRoll+""
		            ,mFlightYaw+""
		            ,mFlightVelocityX+""
		            ,mFlightVelocityY+""
		            ,mFlightVelocityZ+""
				};
            
			if(!Double.isNaN(mLocationLat) && !Double.isNaN(mLocationLon)){
	            if(isPeriod){
	            	mPdcLog.writeInPeriod(action, writeArrStr);
	            }else{
	            	mPdcLog.write(action, writeArrStr);
	            }
			}
        } catch (Exception e) {
        }
	}
	
	private void writeLogData(int messageResId, boolean isPeriod){
		String action = ConstantValueBase.getString(messageResId);
		writeLogData(action, isPeriod);
	}
    /**
     * Logs every text, and forwards it as message 2020 only when GLV.yskimDeubg is set and the
     * service messenger exists.
     */
    private void sendMessageToService(String text) {//Post a message to the bound service
        Log.d(TAG, "@@@@ " + text);
        if(!GLV.yskimDeubg) return;
        if (mServiceMessenger != null) {
            try {
                Message msg = Message.obtain(null, 2020, text);
                msg.obj = text;
                mServiceMessenger.send(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Below API 23 no runtime grant is needed. Otherwise a missing grant opens the system settings
     * page with request code 10000, and onActivityResult binds again when that returns RESULT_OK.
     */
    private boolean setPermission() {//Check the overlay permission, requesting it if missing
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.d(TAG, "Permission Granted ? " + Settings.canDrawOverlays(mContext));
            if (Settings.canDrawOverlays(mContext)) {                             // Check if we already  have permission to draw over other apps
                return true;
            } else {                                               // if not construct intent to request permission
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + mContext.getPackageName()));
                mActivity.startActivityForResult(intent, 10000);                     // start new activity to take care of permission
                return false;
            }
        }
        return true;
    }
    /**
     * Only acts when GLV.yskimDeubg is set and the overlay permission check passes.
     */
    private void startTestTextView() {//Bind the overlay service
        try {
            if(!GLV.yskimDeubg) return;
            if(setPermission()) mActivity.bindService(new Intent(mActivity, AlwaysOnTopService.class), mConnection, mActivity.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void stopTestTextView() {//Unbind the overlay service
        try {
            if(!GLV.yskimDeubg) return;
            if(mConnection != null) mActivity.unbindService(mConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Asks for confirmation before creating a new repeat on the server.
     */
    private void showAddNewRepeatPopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.notification)
                .setMessage(R.string.pdc_add_repeat_check)
                .setCancelable(true)
                .setPositiveButton(R.string.confirm,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                reqAddNewRepeat();
                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * The first repeat uses option 0 and the path separator plus the flight name, for example
     * /FlightA.
     */
    private void reqAddInitRepeat() {
        try {
            int flightIdx = mPdcJobInfo.getIdx();
            String repeatPath = File.separator + mPdcJobInfo.getFlightName();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("flightIdx", flightIdx);
            jsonObject.put("flight_option", 0);
            jsonObject.put("flight_photo_path", repeatPath);


            mPdcFlightRepeatNewOperation.Add_Job(jsonObject);
            view_interface.showProgressDialog(ConstantValueBase.getString(R.string.wait_msg2));
        } catch (Exception e) {
            e.printStackTrace();
            Util.showToast(mActivity, R.string.pdc_error_select_flight);
        }
    }
    /**
     * A later repeat uses the next number as its option and a path under the first entry. The
     * reply goes through the flightRepeatNew branch of ariseGenEvent.
     */
    private void reqAddNewRepeat() {
        try {
            int flightIdx = mPdcJobInfo.getIdx();
            int nextRepeatNum = getNextRepeatNum();
            String repeatPath = defRepeatFlightPath(nextRepeatNum);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("flightIdx", flightIdx);
            jsonObject.put("flight_option", nextRepeatNum);
            jsonObject.put("flight_photo_path", repeatPath);


            mPdcFlightRepeatNewOperation.Add_Job(jsonObject);
            view_interface.showProgressDialog(ConstantValueBase.getString(R.string.wait_msg2));
        } catch (Exception e) {
            e.printStackTrace();
            Util.showToast(mActivity, R.string.pdc_error_select_flight);
        }
    }
    /**
     * The next number equals the count of spinner entries: with the base entry and one repeat
     * listed, it returns 2.
     */
    private int getNextRepeatNum() {
        if(adapter_flight_path_title != null) return adapter_flight_path_title.getCount();
        else return 0;
    }
    /**
     * Built under the first entry's path: /FlightA and number 2 give /FlightA, the separator, the
     * repeat label and 2.
     */
    private String defRepeatFlightPath(int nextRepeatNum) {
        return adapter_flight_path_title.getItem(0) + File.separator + getString(R.string.repeat) + nextRepeatNum;
    }
    /**
     * Creates the new repeat's local folder, rebuilds the spinner (which selects the newest
     * entry), clears the route's photo paths and redraws.
     */
    private void actionAddNewRepeat(PdcFlightRepeatInfo addRepeatInfo) {
        if(addRepeatInfo == null) return;
        try {
            String savePath = addRepeatInfo.getPhotoPath();
            String destStr = AppPath.PdcImagePath + mWorkInfo.workName;

            // Photo paths may come with or without a leading separator; both give one separator
            // between the work folder and the path.
            if(savePath.startsWith(File.separator)) {
                destStr += savePath;
            } else {
                destStr += File.separator + savePath;
            }
            File destDir = new File(destStr);
            if(!destDir.exists()) {
                destDir.mkdirs();
            }
            setSpinnerRepeatInfo();
            for(int i=0; i < mFlightRoute.size(); ++i) {
                mFlightRoute.get(i).setPhoto_path("");
            }
            redrawSelectedFlight(mSelectSpinnerPos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Rebuilds the spinner titles and full folder paths from the repeat list. An empty list falls
     * back to one entry for the default folder, which is created if missing.
     */
    private void setSpinnerRepeatInfo() {
        vec_flight_path = new Vector<>();
        adapter_flight_path_title.clear();
        if(mRepeatInfoList != null && mRepeatInfoList.size() > 0) {
            String basePath = AppPath.PdcImagePath + mWorkInfo.workName;
            for(PdcFlightRepeatInfo repeatInfo : mRepeatInfoList) {
                PdcFlightPathVO pathVO = new PdcFlightPathVO();
                pathVO.setFullPath(basePath + repeatInfo.getPhotoPath());
                pathVO.setShowPath(repeatInfo.getPhotoPath());
                vec_flight_path.add(pathVO);
                adapter_flight_path_title.add(pathVO.getShowPath());
            }
        } else {
            File destDir = new File(mDestDirStr);
            if(!destDir.exists()) {
                destDir.mkdirs();
            }
            PdcFlightPathVO pathVO = new PdcFlightPathVO();
            pathVO.setFullPath(destDir.getAbsolutePath());
            pathVO.setShowPath(File.separator + mPdcJobInfo.getFlightName());
            vec_flight_path.add(pathVO);
            adapter_flight_path_title.add(pathVO.getShowPath());
        }
        // Select the last entry without firing the selection listener
        spinner_flight.setOnItemSelectedListener(null);
        adapter_flight_path_title.notifyDataSetChanged();
        // The last entry is the newest repeat, so the newest one is current after every rebuild.
        mSelectSpinnerPos = spinner_flight.getCount() - 1;
        spinner_flight.setSelection(mSelectSpinnerPos, false);
        spinner_flight.setOnItemSelectedListener(spinnerFlightListener);
    }
    /**
     * Returns true, after showing a toast, when a mission is executing or the aircraft is flying.
     */
    private boolean checkFlyMission() {
        if(DjiDrone.isMissionExecuting()){
            Util.showToast(mActivity, R.string.pdc_mission_Executing);
            return true;
        }
        else if(mFlightController != null && mFlightController.getState().isFlying()) {
            Util.showToast(mActivity, R.string.pdc_flying);
            return true;
        }
        return false;
    }
    /**
     * Pressed style while the simulator runs, normal style otherwise.
     */
    private void setSimButton(final boolean bWork) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(bWork) {
                    btn_simulator.setBackgroundResource(R.drawable.button_bg_white_p);
                    Util.setTextAppearance(mActivity, btn_simulator, R.style.nearpoint_search_on_text_style);
                } else {
                    btn_simulator.setBackgroundResource(R.drawable.button_bg_white_n);
                    Util.setTextAppearance(mActivity, btn_simulator, R.style.nearpoint_search_off_text_style);
                }

            }
        });

    }
    /**
     * An active simulator is destroyed before a fresh start. The start point is the phone's
     * location when known, else a fixed default. On success the home location is set to the same
     * point and the global simFlag is turned on.
     */
    private void startSimulator() {
        try {
            if(mFlightController.getSimulator().isSimulatorActive()) {
                mFlightController.getSimulator().destroy();
            }
            double lat = 37.6005773, lon = 126.9211696;
            Location curLoc = GpsLocation.getCurLocation(mActivity);
            if(curLoc != null) {
                lat = curLoc.getLatitude();
                lon = curLoc.getLongitude();
            }
            view_interface.showProgressDialog(ConstantValueBase.getString(R.string.pdc_wait_process));
            final PdcLocation3D simLocation = new PdcLocation3D(lat, lon, 0.0);

            mFlightController.getSimulator().start(InitializationData.createInstance(new LocationCoordinate2D(simLocation.getX(), simLocation.getY()), 10, 10),
                new CommonCallbacks.CompletionCallback() {
                    @Override
                    public void onResult(DJIError djiError) {
                        view_interface.dismissProgressDialog();
                        if (djiError != null) {
                            Util.showToast(mActivity, R.string.error_retry);
                        } else {
                            mFlightController.setHomeLocation(new LocationCoordinate2D(simLocation.getX(), simLocation.getY()), null);
                            Util.showToast(mActivity, R.string.pdc_simulator_on);
                            PdcGlobal.simFlag = true;
                            setSimButton(true);
                        }
                    }
                }
            );
        } catch (Exception e) {
            e.printStackTrace();
            view_interface.dismissProgressDialog();
        }
    }
    /**
     * destroy is called right after stop is requested, without waiting for the stop callback.
     */
    private void stopSimulator() {
        try {
            if(mFlightController.getSimulator() != null && mFlightController.getSimulator().isSimulatorActive()) {
                view_interface.showProgressDialog(ConstantValueBase.getString(R.string.pdc_wait_process));
                mFlightController.getSimulator().stop(new CommonCallbacks.CompletionCallback() {
                    @Override
                    public void onResult(DJIError djiError) {
                        view_interface.dismissProgressDialog();
                        if(djiError != null) {
                            Util.showToast(mActivity, R.string.error_retry);
                        } else {
                            Util.showToast(mActivity, R.string.pdc_simulator_off);
                            PdcGlobal.simFlag = false;
                            setSimButton(false);
                        }
                    }
                });
                mFlightController.getSimulator().destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
            view_interface.dismissProgressDialog();
        }
    }
    /**
     * Opens the contour dialog once, guarded by its tag, and applies whatever contour it returns.
     */
    private void viewContourFlightPopup() {
        if(getFragmentManager().findFragmentByTag(String.valueOf(ConstantValuePdc.PDC_CONTOUR_FLIGHT)) != null) return;
        PdcContourFlightPopupDialog dialog = new PdcContourFlightPopupDialog();
        dialog.setTargetFragment(getParentFragment(), ConstantValuePdc.PDC_CONTOUR_FLIGHT);
        dialog.show(getFragmentManager(), String.valueOf(ConstantValuePdc.PDC_CONTOUR_FLIGHT));
        dialog.setDialogListener(new PdcContourFlightPopupDialog.DialogListener() {
            @Override
            public void dialogListener(ContourFlightInfo data) {
                setContourFlight(data);
            }
        });
    }
    /**
     * null maps to type 0. The button and the map height labels are then redrawn from the job's
     * new type.
     */
    private void setContourFlight(ContourFlightInfo data) {
        int type = (data == null) ? 0 : data.getContourType();
        mPdcJobInfo.setCtFlight(type);
        setButtonContourFlight();

        initMapContourValue();
        viewMapContourValueWithUser();
    }
    /**
     * Sends each route point's ctHeight with one decimal, joined by "|".
     */
    private void viewMapContourValue(Vector<PdcPointInfo> routes) {
        try {
            if(routes != null && routes.size() > 0) {
                int size = routes.size();
                StringBuffer strValue = new StringBuffer();
                for(int i=0; i < size; ++i) {
                    String strData = Util.AppPointDecimalString(routes.get(i).getCtHeight(), 1);
                    if(i != 0) strValue.append("|");
                    strValue.append(strData);
                }
                PdcFlightMapFragment mainMapFrag = (PdcFlightMapFragment) map_frag;
                mainMapFrag.webview.loadUrl("javascript:polaMap.viewMapContourValue('" + strValue.toString() + "')");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds the height labels for the map by contour type. The user route (type 3) and model
     * route (type 4) are read at the same index as the job route, so they must be at least as
     * long; otherwise the exception is printed and no labels are sent.
     */
    private void viewMapContourValueWithUser() {
        try {
            Vector<PdcPointInfo> routes = mPdcJobInfo.getFlightRoute();
            if(routes != null && routes.size() > 0) {
                boolean editFlag = false;
                Vector<PdcPointInfo> userRoute = new Vector<PdcPointInfo>();
                Vector<PdcPointInfo> modelRoute = new Vector<PdcPointInfo>();

                int type = PdcGlobal.getContourType();
                // User or model heights are only used when the global contour info belongs to this
                // job.
                if(type != 0 && mPdcJobInfo.getIdx() == PdcGlobal.contourFlightInfo.getJobIdx()) {
                    if(type == 3) {
                        userRoute = PdcGlobal.contourFlightInfo.getUserRoute();
                    } else if(type == 4) {
                        modelRoute = PdcGlobal.contourFlightInfo.getModelRoute();
                        for(int i=0; i < modelRoute.size(); ++i) {
                            // The model heights count as edited when any point's height differs
                            // from its ctHeight; both values are then shown.
                            if(modelRoute.get(i).getHeight() != modelRoute.get(i).getCtHeight()) {
                                editFlag = true;
                                break;
                            }
                        }
                    }
                }

                String strData = "";
                StringBuffer strValue = new StringBuffer();
                // Label formats: default 12.3; type 3 (12.3)15.0, the job ctHeight in brackets
                // then the user value; type 4 edited (12.3/14.0)15.0; type 4 unedited (12.3)14.0.
                for(int i=0; i < routes.size(); ++i) {
                    switch(type) {
                        default:
                            strData = Util.AppPointDecimalString(routes.get(i).getCtHeight(), 1);
                            break;
                        case 3:
                            strData = "(" + Util.AppPointDecimalString(routes.get(i).getCtHeight(), 1) + ")";
                            strData += Util.AppPointDecimalString(userRoute.get(i).getCtHeight(), 1);
                            break;
                        case 4:
                            if(editFlag) {
                                strData = "(" + Util.AppPointDecimalString(routes.get(i).getCtHeight(), 1) + "/";
                                strData += Util.AppPointDecimalString(modelRoute.get(i).getHeight(), 1) + ")";
                                strData += Util.AppPointDecimalString(modelRoute.get(i).getCtHeight(), 1);
                            } else {
                                strData = "(" + Util.AppPointDecimalString(routes.get(i).getCtHeight(), 1) + ")";
                                strData += Util.AppPointDecimalString(modelRoute.get(i).getHeight(), 1);
                            }
                            break;
                    }
                    if(i != 0) strValue.append("|");
                    strValue.append(strData);
                }
                PdcFlightMapFragment mainMapFrag = (PdcFlightMapFragment) map_frag;
                mainMapFrag.webview.loadUrl("javascript:polaMap.viewMapContourValue('" + strValue.toString() + "')");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Types 1 and 2 are shown blue, 3 green, 4 red and anything else black, with the option text
     * under the button label.
     */
    private void setButtonContourFlight() {
        int type = mPdcJobInfo.getCtFlight();
        int color;
        switch(type) {
            case 1:
            case 2:
                color = Util.getColor(mActivity, R.color.blue);
                break;
            case 3:
                color = Util.getColor(mActivity, R.color.colorGreen3);
                break;
            case 4:
                color = Util.getColor(mActivity, R.color.red);
                break;
            default:
                color = Util.getColor(mActivity, R.color.colorBlack);
                break;
        }
        // The alpha byte is masked off for the HTML font tag: 0xFF112233 becomes #112233.
        String html = "#" + String.format("%06X", (0xFFFFFF & color));

        Spanned sHtml = Html.fromHtml("<font>" + ConstantValueBase.getString(R.string.pdc_contour_btn) + "</font><br><big><font color='" + html + "'>" + ContourFlightInfo.getOptionStrSimple(type) + "</font></big>");
        btn_contour_select.setText(sHtml);
    }
    /**
     * Not cancelable. Confirming starts return home, and success clears the mission listeners and
     * enables the spinner.
     */
    private void showReturnHomeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.notification)
                .setMessage(R.string.pdc_want_to_return_home)
                .setCancelable(false)
                .setPositiveButton(R.string.confirm,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                mFlightController.startGoHome(new CommonCallbacks.CompletionCallback() {
                                    @Override
                                    public void onResult(DJIError djiError) {
                                        if (djiError == null) {
                                            missionFlag = false;
                                            initClearMission();
                                            setFlightSpinnerEnable(true);
                                            Util.showToast(mActivity, R.string.pdc_return_home);
                                        } else {
                                            Util.showToast(mActivity, djiError.getDescription());
                                        }
                                    }
                                });
                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Asks the map page to fit the flight route into view.
     */
    private void moveFlightArea() {
        try {
            PdcFlightMapFragment mainMapFrag = (PdcFlightMapFragment) map_frag;
            mainMapFrag.webview.loadUrl("javascript:polaMap.viewFlightRoute()");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 비행 모드 버튼을 그리는 method.
     * @param isToast true면 선택된 모드를 토스트로 알린다.
     */
    private void setFlightModeButton(boolean isToast) {

        // Mode 0 is safe mode and 2 is long mode with the point spinner shown. Any other value, 1
        // included, falls to the fast case; the default label's place among the cases does not
        // change which value reaches it.
        switch (PdcGlobal.flightMode) {
            case 0:		// safe mode
                rlin_point_spinner.setVisibility(View.GONE);
                btn_flight_mode.setBackgroundResource(R.drawable.button_bg_white_p);
                btn_flight_mode.setText(R.string.pdc_safe_mode);
                Util.setTextAppearance(mActivity, btn_flight_mode, R.style.pdc_flight_mode_on_text_style);
                if (isToast) {
                    Util.showToast(mActivity, R.string.pdc_flight_mode_safe);
                }
                break;

            default:	// fast mode
                rlin_point_spinner.setVisibility(View.GONE);
                btn_flight_mode.setBackgroundResource(R.drawable.button_bg_white_n);
                btn_flight_mode.setText(R.string.pdc_fast_mode);
                Util.setTextAppearance(mActivity, btn_flight_mode, R.style.pdc_flight_mode_off_text_style);
                if (isToast) {
                    Util.showToast(mActivity, R.string.pdc_flight_mode_fast);
                }
                break;
            case 2:		// long mode
                rlin_point_spinner.setVisibility(View.VISIBLE);
                btn_flight_mode.setBackgroundResource(R.drawable.button_bg_white_n);
                btn_flight_mode.setText(R.string.pdc_long_mode);
                Util.setTextAppearance(mActivity, btn_flight_mode, R.style.pdc_flight_mode_off_text_style);
                if (isToast) {
                    Util.showToast(mActivity, R.string.pdc_flight_mode_long);
                }
                break;
        }
    }

    /**
     * 원호점을 수정한 후에 불러야 할 method.
     * @param obj 응답 객체
     * @param isImageSync true면 지도의 카메라 이미지를 갱신한다.
     */
    private void modPoint(senderObject obj, boolean isImageSync) {

        // Only replies with code 1 change state. The returned result is matched to
        // mMissionResultList by flightPointIdx, keeps the existing photo path and replaces the
        // entry; with isImageSync the map icon at that position is marked too. Code -1 shows the
        // library's error toast.
        switch (obj.getRetCode()) {
            case 1:
                try {
                    String contentStr;
                    // An empty message gives an object with no content. The empty string then
                    // fails to parse, and the catch prints the error.
                    JSONObject jsonObj = (obj == null) ? null : "".equals(obj.getRetMessage()) ? new JSONObject() : new JSONObject(obj.getRetMessage());
                    if (jsonObj.has("content")) {
                        contentStr = jsonObj.getString("content");
                    } else {
                        contentStr = "";
                    }
                    JSONObject contentJson = new JSONObject(contentStr);
                    PdcFlightResultInfo pointRst = new PdcFlightResultInfo();
                    pointRst.convertJsonToClass(contentJson);

                    if (mMissionResultList != null && mMissionResultList.size() > 0) {
                        for (int m = 0; m < mMissionResultList.size(); m++) {
                            PdcFlightResultInfo resultInfo = mMissionResultList.get(m);

                            if (resultInfo.getFlightPointIdx() == pointRst.getFlightPointIdx()) {

                                pointRst.setPhotoPath(resultInfo.getPhotoPath());

                                mMissionResultList.set(m, pointRst);
                                if (isImageSync) {
                                    final int curIdx = m;
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((PdcFlightMapFragment)map_frag).webview.loadUrl("javascript:polaMap.setPnDesignCameraImage(" + curIdx + ")");
                                        }
                                    });
                                }
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case -1:
                Util.showToastForLibResponse(mActivity, obj);
                break;
            default:
                break;
        }
    }
    /**
     * 전체 작업 수정 응답 처리. 자동 동기화면 잠시 후 실시간 목록을 다시 조회한다.
     */
    private void modJobNew(senderObject obj) {
        // Re-enables the spinner. In the default SYNC_AUTO mode the run list is fetched 3 s later,
        // and the progress dialog stays up until that reply; otherwise the dialog closes now.
        setFlightSpinnerEnable(true);
        try {
            if ("SYNC_AUTO".equalsIgnoreCase(pref.getString("PDC_SYNC", "SYNC_AUTO"))) {
                Handler delayHnadler = new Handler();
                delayHnadler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getFlightRealList();
                    }
                }, 3000);
            } else {
                view_interface.dismissProgressDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
            view_interface.dismissProgressDialog();
        }
    }
    /**
     * 비행 완료 상태 설정 응답 처리.
     */
    private void modJob(senderObject obj) {
        // Handles the job-status reply. Any code other than 1 closes the progress dialog; with 1,
        // the first returned repeat replaces the mission's repeat, followed by the same delayed
        // reload as modJobNew.
        setFlightSpinnerEnable(true);

        if (obj.getRetCode() != 1) {
            view_interface.dismissProgressDialog();
        } else {
            try {
                Vector missionVec = new Vector<>(obj.getRetObject());
                if (missionVec.size() > 0) {
                    sendMessageToService("-------- flight complete state set = 1 ---------");
                    PdcFlightRepeatInfo repeatInfo = (PdcFlightRepeatInfo) missionVec.elementAt(0);
                    // The updated repeat replaces the one at the mission's spinner position.
                    mRepeatInfoList.set(mMissionRepeatPos, repeatInfo);

                    if ("SYNC_AUTO".equalsIgnoreCase(pref.getString("PDC_SYNC", "SYNC_AUTO"))) {
                        Handler delayHnadler = new Handler();
                        delayHnadler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getFlightRealList();
                            }
                        }, 3000);
                    } else {
                        view_interface.dismissProgressDialog();
                    }
                } else {
                    view_interface.dismissProgressDialog();
                }
            } catch(Exception e) {
                e.printStackTrace();
                view_interface.dismissProgressDialog();
            }
        }
    }

    /**
     * Start button of the base measuring screen.
     */
    @Override
    protected void pdcStartMission() {
        clickStartMission();
    }

    /**
     * activityResult 호출 받는 메소드
     */
    @Subscribe
    public void onActivityResult(ActivityResultEvent event) {
        // Event-bus delivery of activity results, forwarded to the int-based overload.
        super.onActivityResult(event.getRequestCode(), event.getResultCode(), event.getData());
    }

    /**
     * Code 1401 means the map script could not show the drawing; other codes are ignored.
     */
    @Override
    protected void showToastMessageByScript(int result) {
        switch (result) {
            case 1401: // 설계도면을 지도에 표시할 수 없는 경우
                Toast.makeText(getActivity(), R.string.please_check_the_drawing_cannot_be_displayed_with_a_map, Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    /**
     * Request code 40020 returns the new visible-layer flags to onActivityResult.
     */
    @Override
    protected void viewLayer(int pos) {
        LayerPopupDialog newFragment = new LayerPopupDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("measure_type", pos);
        bundle.putBooleanArray("view_layer_val", view_layer_val);
        newFragment.setArguments(bundle);
        newFragment.setTargetFragment(this, 40020);
        newFragment.show(getFragmentManager(), String.valueOf(40020));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 40020:
                if (resultCode == Activity.RESULT_OK) {
                    this.view_layer_val = data.getBooleanArrayExtra("view_layer_val");
                }
                break;
            case 10000:
                if (resultCode == Activity.RESULT_OK) {
                    startTestTextView();
                }
            default:
                break;
        }
    }

    /**
     * Single callback for every operation created in setInit. Only action 10400 is handled, and a
     * concurrent-login response stops it. Routing then uses the sub-action code and, for most
     * codes, the reply's cmd string compared with the PolarisUrl entries.
     */
    @Override
    public void ariseGenEvent(senderObject obj, String str, int action) {
        Log.i(TAG, "####  str = " + str + ", action = " + action);
        switch (action) {
            case 10400:
                if (app.logoutConcurrent(obj.getRetCode(), mActivity)) {
                    return;
                }
                try {
                    switch (obj.getSubActionCode()) {
                        case 21600:
                            modJob(obj);
                            break;

                        case 25100:
                            if (obj.getRetCode() == -1) {
                                Util.showToastForLibResponse(mActivity, obj);
                            }
                            break;

                        case 25500:
                        case 25600:
                        case 30500:
                            String cmdStr = "";
                            JSONObject jsonObj = null;
                            try {
                                // Empty reply text becomes an empty object, so cmdStr stays empty
                                // and matches no branch below.
                                jsonObj = (obj == null) ? null : "".equals(obj.getRetMessage()) ? new JSONObject() : new JSONObject(obj.getRetMessage());
                                if (jsonObj.has("cmd")) {
                                    cmdStr = jsonObj.getString("cmd");
                                }
                                if (jsonObj.has("ans")) {
                                    jsonObj.getString("ans");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // flightpoint_mod does nothing. flightpoint_mod2 updates results and
                            // the map icon. The new-point command, sent on each capture, updates
                            // results only. The job command continues to modJobNew.
                            if ("flightpoint_mod".equals(cmdStr)) {
                                // 별도 처리 없음
                            } else if ("flightpoint_mod2".equals(cmdStr)) {
                                modPoint(obj, true);
                            } else if (PolarisUrl.flightPointNew.get("cmd").equals(cmdStr)) {
                                modPoint(obj, false);
                            } else if (PolarisUrl.flightJobNew.get("cmd").equals(cmdStr)) {
                                modJobNew(obj);
                            }
                            break;

                        case 30100:
                            cmdStr = "";
                            jsonObj = null;
                            try {
                                jsonObj = (obj == null) ? null : "".equals(obj.getRetMessage()) ? new JSONObject() : new JSONObject(obj.getRetMessage());
                                if (jsonObj.has("cmd")) {
                                    cmdStr = jsonObj.getString("cmd");
                                }
                                if (jsonObj.has("ans")) {
                                    jsonObj.getString("ans");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Run-list reply. It replaces the list on both job views, then starts
                            // the photo download only if the flight screen is still registered.
                            if (PolarisUrl.flightReal.get("cmd").equals(cmdStr)) {
                                switch (obj.getRetCode()) {
                                    case 1:
                                        try {
                                            List<PdcFlightRepeatInfo> missRepList = new ArrayList<>();
                                            String contentStr;
                                            if (jsonObj.has("content")) {
                                                contentStr = jsonObj.getString("content");
                                            } else {
                                                contentStr = "";
                                            }
                                            JSONObject contentJson = new JSONObject(contentStr);
                                            JSONArray rptList = null;
                                            if (contentJson.has("flightRealList")) {
                                                rptList = (JSONArray) contentJson.get("flightRealList");
                                            }
                                            if (rptList != null) {
                                                for(int i=0; i<rptList.length(); i++) {
                                                    JSONObject reportObj = new JSONObject(rptList.get(i).toString());
                                                    PdcFlightRepeatInfo rev = new PdcFlightRepeatInfo();
                                                    rev.convertJsonToClass(reportObj);
                                                    missRepList.add(rev);
                                                }
                                                mPdcJobInfo.setFlightRealList(missRepList);
                                                mPdcJobInfo2.setFlightRealList(new Vector<PdcFlightRepeatInfo>(missRepList));
                                                view_interface.dismissProgressDialog();
                                                if (checkFlightScreen()) {
                                                    getMissionImageFile();	// 미션 이미지 다운로드 실행.
                                                }
                                            } else {
                                                Util.showToast(mActivity, R.string.pdc_download_error_mission_time);
                                                view_interface.dismissProgressDialog();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Util.showToast(mActivity, R.string.pdc_download_error_mission_time);
                                            view_interface.dismissProgressDialog();
                                        }
                                        break;
                                    case -1:
                                    default:
                                        Util.showToast(mActivity, R.string.pdc_download_error_mission_time);
                                        view_interface.dismissProgressDialog();
                                        break;
                                }
                            }
                            break;

                        case 30200:
                            cmdStr = "";
                            jsonObj = null;
                            try {
                                jsonObj = (obj == null) ? null : "".equals(obj.getRetMessage()) ? new JSONObject() : new JSONObject(obj.getRetMessage());
                                if (jsonObj.has("cmd")) {
                                    cmdStr = jsonObj.getString("cmd");
                                }
                                if (jsonObj.has("ans")) {
                                    jsonObj.getString("ans");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Repeat reply. It appends the repeat, makes it the mission's repeat,
                            // and goes straight to the checklist's mission start.
                            if (PolarisUrl.flightRepeat.get("cmd").equals(cmdStr)) {
                                switch (obj.getRetCode()) {
                                    case 1:
                                        try {
                                            String contentStr;
                                            if (jsonObj.has("content")) {
                                                contentStr = jsonObj.getString("content");
                                            } else {
                                                contentStr = "";
                                            }
                                            JSONObject contentJson = new JSONObject(contentStr);
                                            PdcFlightRepeatInfo repeatInfo = new PdcFlightRepeatInfo();
                                            repeatInfo.convertJsonToClass(contentJson);

                                            mRepeatInfoList.add(repeatInfo);
                                            // The appended entry is the last one; Math.max keeps
                                            // the position at 0 or above.
                                            mMissionRepeatPos = Math.max(0, mRepeatInfoList.size() - 1);
                                            mMissionRepeatInfo = mRepeatInfoList.get(mMissionRepeatPos);
                                            mMissionRepeatIdx = mMissionRepeatInfo.getIdx();
                                            mMissionResultList = mMissionRepeatInfo.getResultVO();
                                            actionStartMissionReal();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Util.showToast(mActivity, R.string.pdc_error_select_flight);
                                        }
                                        break;
                                    case -1:
                                        Util.showToast(mActivity, R.string.pdc_error_select_flight);
                                        break;
                                    default:
                                        break;
                                }
                                view_interface.dismissProgressDialog();
                            } else if (PolarisUrl.flightRepeatNew.get("cmd").equals(cmdStr)) {
                                switch (obj.getRetCode()) {
                                    case 1:
                                        try {
                                            String contentStr;
                                            if (jsonObj.has("content")) {
                                                contentStr = jsonObj.getString("content");
                                            } else {
                                                contentStr = "";
                                            }
                                            JSONObject contentJson = new JSONObject(contentStr);
                                            PdcFlightRepeatInfo repeatInfo = new PdcFlightRepeatInfo();
                                            repeatInfo.convertJsonToClass(contentJson);
                                            boolean isAlready = false;
                                            for (int m = 0; m < mRepeatInfoList.size(); m++) {
                                                // The scan does not stop at the first match, so
                                                // every entry with that repeatCount is replaced.
                                                if (mRepeatInfoList.get(m).getRepeatCount() == repeatInfo.getRepeatCount()) {
                                                    mRepeatInfoList.set(m, repeatInfo);
                                                    isAlready = true;
                                                }
                                            }
                                            if (!isAlready) {
                                                mRepeatInfoList.add(repeatInfo);
                                            }
                                            actionAddNewRepeat(repeatInfo);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Util.showToast(mActivity, R.string.error_retry);
                                        }
                                        break;
                                    case -1:
                                        Util.showToast(mActivity, R.string.error_retry);
                                        break;
                                    default:
                                        break;
                                }
                                view_interface.dismissProgressDialog();
                            } else if (PolarisUrl.flightRealNew.get("cmd").equals(cmdStr)) {
                                switch (obj.getRetCode()) {
                                    case 1:
                                        try {
                                            // Run-record reply; this is where actionStartMission's
                                            // request resumes.
                                            if (jsonObj == null || !jsonObj.has("realInfo")) {
                                                mMissionRealInfo = null;
                                                Util.showToast(mActivity, R.string.pdc_error_select_flight);
                                                break;
                                            }
                                            String contentStr;
                                            if (jsonObj.has("realInfo")) {
                                                contentStr = jsonObj.getString("realInfo");
                                            } else {
                                                contentStr = "";
                                            }
                                            JSONObject contentJson = new JSONObject(contentStr);
                                            mMissionRealInfo = new PdcFlightRepeatInfo();
                                            mMissionRealInfo.convertJsonToClass(contentJson);

                                            // An idx of -1 in the reply is treated as failure, and
                                            // the start is abandoned with an error toast.
                                            if (mMissionRealInfo.getIdx() == -1) {
                                                mMissionRealInfo = null;
                                                Util.showToast(mActivity, R.string.pdc_error_select_flight);
                                            } else {
                                                List<PdcFlightRepeatInfo> missRepList = mPdcJobInfo.getFlightRealList();
                                                // The record is appended to the job's run list, so
                                                // getRealInfoFromIndex can find it if the screen is
                                                // reopened mid-mission.
                                                missRepList.add(mMissionRealInfo);
                                                mPdcJobInfo.setFlightRealList(missRepList);
                                                mPdcJobInfo2.setFlightRealList(new Vector<PdcFlightRepeatInfo>(missRepList));
                                                actionStartMissionReal();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            mMissionRealInfo = null;
                                            Util.showToast(mActivity, R.string.pdc_error_select_flight);
                                        }
                                        break;
                                    case -1:
                                        Util.showToast(mActivity, R.string.pdc_error_select_flight);
                                        break;
                                    default:
                                        break;
                                }
                                view_interface.dismissProgressDialog();
                            }
                            break;

                        default:
                            break;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 로컬 이미지를 동기화한다.
     */
    private void actionLocalSync() {
        // Runs ImageUtil.actionLocalSync in the background over destDir, the route and the current
        // repeat, using pdcPointOperation. The progress dialog is shown after execute and closed
        // by the result callback whatever the outcome.
        try {
            new PdcAsyncTask(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    return ImageUtil.actionLocalSync(destDir, mFlightRoute, mMissionRepeatInfo, pdcPointOperation);
                }
            }, new PdcAsyncTask.AsyncListener() {
                @Override
                public void getResult(boolean isSuccess) {
                    view_interface.dismissProgressDialog();
                }
            }).execute();
            view_interface.showProgressDialog(ConstantValueBase.getString(R.string.pdc_loading_sync_local_image));
        } catch (Exception e) {
            e.printStackTrace();
            view_interface.dismissProgressDialog();
        }
    }

    /**
     * 현재 작업의 실시간 비행 목록을 요청한다.
     */
    private void getFlightRealList() {
        // Requests the run list of the current job; the reply is handled in the 30100 branch of
        // ariseGenEvent.
        try {
            JSONObject data = new JSONObject();
            data.put("flightIdx", mPdcJobInfo.getIdx());
            mPdcFlightRealOperation.Get_JobList(data);
        } catch (Exception e) {
            e.printStackTrace();
            view_interface.dismissProgressDialog();
        }
    }
	
	/**
	 * Uses the start and end times of the runs for the mission's repeat position to select drone
	 * media, and downloads it into destDir. Afterwards it sets the job status to 2 and syncs
	 * locally; a cancelled download still syncs. mMissionRepeatPos must be a valid index into
	 * mRepeatInfoList.
	 */
	private void getMissionImageFile() {
		// 저장 되어있는 전 리얼 미션 정보 가져오기
		mMissionRepeatInfo = mRepeatInfoList.get(mMissionRepeatPos);

		Vector<TimeData> recordTime = DjiMedia.getMissionStartEndTime(mPdcJobInfo, mMissionRepeatPos, null);
		djiMedia = new DjiMedia(mActivity, destDir, recordTime);
		djiMedia.setListener(new DjiMedia.Listener() {

			@Override
			public void onError(DjiMedia.Error err, Object info) {
				Log.d(TAG, "@@@@@@@@@@@@@@@@@@@ Download error !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! type = " + err.toString());
			}

			@Override
			public void onAction(DjiMedia.Action action, Object info) {
				try {
					switch(action) {
					case COMPLETE_PREPARE_MISSION_IMAGE:
						djiMedia.startDownloadMissionImage();
						break;
					case COMPLETE_DOWNLOAD:
						try {
							Util.showToast(mActivity, R.string.pdc_complete_download_image);
							if(mPdcJobInfo != null) {
								mPdcJobInfo.setStatus(2);

								mPdcJobInfo2.setStatus(2);
								pdcJobOperation.Mod_Job(mPdcJobInfo2);
							}

							// sync dji 미션 사진 다운로드 완료후 sync
							actionLocalSync();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case CANCEL_DOWNLOAD:
						Util.showToast(mActivity, R.string.pdc_download_cancel);
						
						// sync // 다운로드 실패시에도 sync 호출
						actionLocalSync();
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		djiMedia.prepareMissionImage(ConstantValueBase.getString(R.string.pdc_prepare_download_file));
	}

	/**
	 * Out-of-range positions, including -1 from a message without a bundle, are ignored.
	 */
	private void selectCameraIcon(int pos) {
		if(pos >= 0 && pos < mFlightRoute.size()) {
			createIconPopup(pos);
		}
	}

	// 카메라 아이콘 누를 때 생기는 popup
	protected void createIconPopup(final int pos) {
		// Shows a small popup near the tapped camera icon with close and DEM buttons, and
		// recenters the map on that route point.
		try {
			View view = null;
			LayoutInflater inflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.pdc_icon_popup, null);
			final PopupWindow popup = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			popup.setFocusable(true);
			popup.setOutsideTouchable(true);
			popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				public void onDismiss() {

				}
			});

			// X 버튼
			ImageView iv_close = (ImageView)view.findViewById(R.id.iv_close);
			iv_close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popup.dismiss();
				}
			});

			// DEM
			Button btn_dem = (Button)view.findViewById(R.id.btn_dem);
			btn_dem.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showEditUserDemPopupDialog(pos);
				}
			});

			int yOffset = 40;
			int offsetX = 70;
			int offsetY = 55;
			int xLandOffset = 180;
			int yLandOffset = 40;
			try {
				if(mActivity.getResources().getBoolean(R.bool.isTablet)) {
					yOffset = -10;
					offsetY = 60;
					xLandOffset = 130;
					yLandOffset = 0;
				}
			} catch (Exception e) {}

			// Offsets are half of the converted dp value: if 70 dp converts to 140 px, x is 70.
			// Tablets use their own set of offsets.
			int x = Util.convertDpToPixel(mActivity, offsetX)/2;
			int y = -1 * Util.convertDpToPixel(mActivity, yOffset)/2;
			try {
				ActionBar action_bar = ((MainActivity) mActivity).action_bar;
				// With the action bar hidden, the popup moves up by half of the extra offset.
				if(action_bar != null && !action_bar.isShowing()) {
					y = y - Util.convertDpToPixel(mActivity, offsetY)/2;
				}
			} catch (Exception e) {}
			try {
				// Landscape places the popup left of center and shifts it down.
				if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					x = -1 * Util.convertDpToPixel(mActivity, xLandOffset)/2;
					y = y + Util.convertDpToPixel(mActivity, yLandOffset)/2;
				}
			} catch (Exception e) {}
			popup.setBackgroundDrawable(new BitmapDrawable());
			popup.showAtLocation(view, Gravity.CENTER, x, y);

			if(pos >= 0 && pos < mFlightRoute.size()) {
				PdcPointInfo pointInfo = mFlightRoute.get(pos);
				PdcLocation3D wgs = new PdcLocation3D(pointInfo.getLat(), pointInfo.getLon(), 0.0);
				PdcLocation3D tm = Util.convertLatLonToMapTm(mActivity, wgs);
				((PdcFlightMapFragment)map_frag).webview.loadUrl("javascript:polaMap.moveCenter(" + tm.getY() + ", " + tm.getX() + ")");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the DEM editor once, guarded by its tag, for the given route index. Closing it
	 * reapplies the global contour info to the button and map.
	 */
	private void showEditUserDemPopupDialog(int pos) {
		FragmentManager fm = getFragmentManager();
		if(fm.findFragmentByTag(PdcEditUserDemPopupDialog.TAG) != null)
			return;

		PdcEditUserDemPopupDialog dialog = new PdcEditUserDemPopupDialog();
		dialog.setFlightRoute(mWorkInfo, mPdcJobInfo, pos, mFlightRoute);
		dialog.show(fm, PdcEditUserDemPopupDialog.TAG);

		dialog.setDialogListener(new PdcEditUserDemPopupDialog.DialogListener() {
			@Override
			public void dialogListener() {
				// post dem 설정
				setContourFlight(PdcGlobal.contourFlightInfo);
			}
		});
	}

	private void rescueDrone() {
		showRescueDroneAlarm();
	}

	/**
	 * Asks for confirmation before leaving for the rescue screen.
	 */
	private void showRescueDroneAlarm() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
		alertDialogBuilder.setTitle(R.string.notification)
		.setMessage(R.string.pdc_rescue_move_to_rescue_drone)
		.setCancelable(true)
		.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				moveRescueDrone();
			}
		})
		.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * Closes this screen first, then sets the viewer type to 0 and opens the GCP measuring screen
	 * with the RESCUE_DRONE flag set.
	 */
	private void moveRescueDrone() {
		// 현재 화면 종료
		view_interface.viewPreviousScreen();
		// 내 드론 화면으로 이동
		Bundle bundle = new Bundle();
		bundle.putBoolean("RESCUE_DRONE", true);
		edit.putInt("MEASURE_VIEWER_TYPE", 0);
		edit.commit();
		view_interface.viewScreen(ConstantValuePdc.PDC_GCP_MEASURE, bundle);
	}

	/**
	 * Group flight shows the selected and total group counts, for example "Group : 2 / 5" plus the
	 * unit label; otherwise the all-points label is shown.
	 */
	private void setViewGroupInfo(PdcGroupInfo groupInfo) {
		if(groupInfo != null && groupInfo.isGroupFlight()) {
			String str = ConstantValueBase.getString(R.string.pdc_group_flight_group) + " : ";
			str += groupInfo.getSelectNum() + " / " + groupInfo.getGroupNum();
			str += ConstantValueBase.getString(R.string.pdc_group_flight_num_unit);
			btn_group_flight.setText(str);
		} else {
			btn_group_flight.setText(R.string.pdc_group_flight_all);
		}
	}

	/**
	 * Result -1 carries the new group info. It updates the button, the map colors and the point
	 * count in the info text.
	 */
	private void showGroupFlightSettingDialog() {
		try {
			FragmentManager fm = getFragmentManager();
			if(fm.findFragmentByTag(PdcGroupFlightSettingPopupDialog.TAG) != null)
				return;

			PdcGroupFlightSettingPopupDialog mGroupFlightSettingPopupDialog = new PdcGroupFlightSettingPopupDialog();
			mGroupFlightSettingPopupDialog.setGroupInfo(mGroupInfo, mFlightRoute);
			mGroupFlightSettingPopupDialog.show(fm, PdcGroupFlightSettingPopupDialog.TAG);

			// listener
			mGroupFlightSettingPopupDialog.setDialogListener(new TSBaseDialogFragment.DialogListener() {
				@Override
				public void dialogListener(int result, Object obj) {
					switch(result) {
					case -1:
						mGroupInfo = (PdcGroupInfo)obj;
						// set view
						setViewGroupInfo(mGroupInfo);

						// update view
						redrawSelectedFlight(mSelectSpinnerPos);

						int flightNum = mFlightRoute.size();
						try {
							PdcGroupResultInfo groupResultInfo = PdcGroupInfo.getPointListByGroup(mGroupInfo, flightNum);
							if(groupResultInfo != null) {
								flightNum = groupResultInfo.getFlightNum();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						mFlightInfo.setPointNum(flightNum);
						mFlightInfo.setTotalNum(mFlightRoute.size());
						tv_flight_info.setText(mFlightInfo.getInfoStr());
						break;
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Chooses the close dialog. With an open run index and a mission still executing, and with no
	 * open index, the plain exit dialog is shown. With an open index but no executing mission, the
	 * three-button dialog offers to finish the record.
	 */
	public void closeFlight() {
		if(checkNoCompletedMission()) {
			// mission executing check
			if(DjiDrone.isMissionExecuting()) {
				showCloseFlightDialog();
			} else {
				showCloseFlightDialogInMissionExecuting();
			}
		} else {
			showCloseFlightDialog();
		}
	}

	/**
	 * Marks the job and the current run as finished (status 1, realStateEnd 1, end date now) in
	 * one flightJobNew update. The progress dialog shown here is closed by the reload chain that
	 * starts in modJobNew.
	 */
	private void actionCompleteMission() {
		if(mPdcJobInfo != null) {
			mPdcJobInfo.setStatus(1);
			
			mPdcJobInfo2.setStatus(1);

			try {
				String strEndDate = mSdf.format(new Date());
				
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("status", 1);
				jsonObject.put("flightIdx", mPdcJobInfo.getIdx());

				// real info
				jsonObject.put("realStateEnd", 1); // 1 : 비행 완료, 0 : 미션 중, -1 : 스타트전
				jsonObject.put("flightEndDate", strEndDate);
				jsonObject.put("realIdx", mMissionRealInfo.getIdx());
				
				mPdcFlightJobNewOperation.Mod_Job(jsonObject);
				
				mMissionRealInfo.setFlightState(1);
				mMissionRealInfo.setEndDate(strEndDate);
			} catch (Exception e) {
				e.printStackTrace();
			}
		
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					view_interface.showProgressDialog(ConstantValueBase.getString(R.string.pdc_wait_process));
				}
			});
		}
	}

	/**
	 * Closes only the run record through flightRealNew, without touching the job status, and
	 * updates the local copy when one is given.
	 */
	private void actionCompleteMissionRealOnly(int missionRealIndex, PdcFlightRepeatInfo missionRealInfo) {
		try {
			String strEndDate = mSdf.format(new Date());

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("realStateEnd", 1); // 1 : 비행 완료, 0 : 미션 중, -1 : 스타트전
			jsonObject.put("flightEndDate", strEndDate);							// 수정 시점
			jsonObject.put("realIdx", missionRealIndex);

			mPdcFlightRealNewOperation.Mod_Job(jsonObject);

			if(missionRealInfo != null) {
				missionRealInfo.setFlightState(1);
				missionRealInfo.setEndDate(strEndDate);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * -1 means no open run. Any other value is a run idx that missionContinue and closeFlight look
	 * up after the screen is reopened.
	 */
	private void saveMissionExecutingRealIndex(int realIndex) {
		edit.putInt("PDC_MISSION_EXECUTING_INDEX", realIndex);
		edit.commit();
	}

	private int getMissionRealIndex() {
		return pref.getInt("PDC_MISSION_EXECUTING_INDEX", -1);
	}

	private boolean checkNoCompletedMission() {
		return (getMissionRealIndex() != -1) ? true : false;
	}

	/**
	 * True while a fragment tagged PDC_FLIGHT is in the fragment manager; this guards the photo
	 * download after an asynchronous reply.
	 */
	private boolean checkFlightScreen() {
		FragmentManager fm;
		try {
			fm = getFragmentManager();
			if(fm != null) {
				Fragment frg = fm.findFragmentByTag(String.valueOf(ConstantValuePdc.PDC_FLIGHT));
				if(frg != null)
					return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	// 비행 종료
	private void showCloseFlightDialog() {
		// The buttons get their listeners in onShow, so each click runs its own steps and then
		// cancels the dialog itself.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
		alertDialogBuilder.setTitle(R.string.notification)
		.setMessage(R.string.pdc_exit_the_flight)
		.setCancelable(false)
		.setPositiveButton(R.string.yes, null)
		.setNegativeButton(R.string.no, null)
		;

		final AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(final DialogInterface dialog) {
				Button button_positive = ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_POSITIVE);
				button_positive.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						
						view_interface.viewPreviousScreen();
						
						// close
						dialog.cancel();
					}
				});

				Button button_negative = ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_NEGATIVE);
				button_negative.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						// close
						dialog.cancel();
					}
				});
			}
		});

		alertDialog.show();
	}

	// index로 real 정보 찾기
	private PdcFlightRepeatInfo getRealInfoFromIndex(int missionRealIndex) {
		// Searches the job's run list from the end, so the latest entry with that idx wins;
		// returns null when none matches or there is no job.
		PdcFlightRepeatInfo info = null;
		
		List<PdcFlightRepeatInfo> mFlightRealList = null;
		if(mPdcJobInfo != null)
			mFlightRealList = mPdcJobInfo.getFlightRealList();
		
		if(mFlightRealList != null) {
			for(int i = mFlightRealList.size()-1; i >= 0; i--) {
				PdcFlightRepeatInfo realInfo = mFlightRealList.get(i);
				if(missionRealIndex == realInfo.getIdx()) {
					return realInfo;
				}
			}
		}
		return info;
	}
	
	// mission executing popup
	private void showCloseFlightDialogInMissionExecuting() {
		// Yes closes the run record, then leaves. No leaves with the record still open, so the
		// next visit can resume. Cancel stays on this screen.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
		alertDialogBuilder.setTitle(R.string.notification)
		.setMessage(R.string.pdc_exit_the_flight_with_mission)
		.setCancelable(false)
		.setPositiveButton(R.string.yes, null)
		.setNegativeButton(R.string.no, null)
		.setNeutralButton(R.string.cancel, null);

		final AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(final DialogInterface dialog) {
				Button button_positive = ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_POSITIVE);
				button_positive.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						// mission end
						closeMissionFlag = true;
						actionFinishMission();
						
						view_interface.viewPreviousScreen();
						// close
						dialog.cancel();
					}
				});

				Button button_negative = ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_NEGATIVE);
				button_negative.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						
						view_interface.viewPreviousScreen();
						// close
						dialog.cancel();
					}
				});

				Button button_neutral = ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_NEUTRAL);
				button_neutral.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						// close
						dialog.cancel();
					}
				});
			}
		});

		alertDialog.show();
	}

	/**
	 * Clears the persisted index, then closes the record. It uses the in-memory run when present,
	 * else looks it up by the stored idx, else sends the close by idx alone. Already-finished runs
	 * (state 1) are not sent again.
	 */
	private void actionFinishMission() {
		int missionRealIndex = getMissionRealIndex();
		saveMissionExecutingRealIndex(-1);
		if(mMissionRealInfo != null) {
			if(mMissionRealInfo.getFlightState() != 1) {
				actionCompleteMissionRealOnly(mMissionRealInfo.getIdx(), mMissionRealInfo);
				writeLogData(R.string.pdc_log_action_finish, false);
			}
		} else {
			mMissionRealInfo = getRealInfoFromIndex(missionRealIndex);
			if(mMissionRealInfo != null) {
				if(mMissionRealInfo.getFlightState() != 1) {
					actionCompleteMissionRealOnly(mMissionRealInfo.getIdx(), mMissionRealInfo);
				}
			} else {
				actionCompleteMissionRealOnly(missionRealIndex, null);
			}
		}
	}

    /**
     * Looks up the stored run. A finished run clears the stored index. Otherwise the run's
     * repeatCount is used as a spinner position whose repeat idx must match the run's
     * flightRepeatIdx. For example, a run with repeatCount 2 resumes at position 2 only if that
     * repeat's idx equals its flightRepeatIdx; any mismatch just redraws.
     */
    private void missionContinue() {
        PdcFlightRepeatInfo info = getRealInfoFromIndex(getMissionRealIndex());
        PdcFlightRepeatInfo infoRepeat = null;
        boolean missionFinishFlag = false; //임무 중단 mission
        int repeatIdx = -1;

        if (info != null && info.getFlightState() == 1) {
            missionFinishFlag = true;
            saveMissionExecutingRealIndex(-1);
        } else {
            if (info != null && mRepeatInfoList != null && (repeatIdx = info.getRepeatCount()) >= 0 && repeatIdx < mRepeatInfoList.size()) {
                infoRepeat = mRepeatInfoList.get(repeatIdx);
            }
            if (infoRepeat != null && infoRepeat.getIdx() != info.getFlightRepeatIdx()) {
                infoRepeat = null;
            }
        }
        if (missionFinishFlag || info == null || infoRepeat == null) {
            actionSelectSpinnerFlight(mSelectSpinnerPos);
        } else {
            actionMissionContinue(repeatIdx, info, infoRepeat);
        }
    }

    /**
     * Restores the selection without firing the spinner listener, then reloads the home altitude,
     * the photo folder and the mission fields from the stored run, and arms the listeners through
     * doActionStartMissionReal without uploading a new mission.
     */
    private void actionMissionContinue(int missionContinuePos, PdcFlightRepeatInfo info, PdcFlightRepeatInfo infoRepeat) {

        mSelectSpinnerPos = missionContinuePos;
        spinner_flight.setOnItemSelectedListener(null);
        spinner_flight.setSelection(mSelectSpinnerPos, false);
        spinner_flight.setOnItemSelectedListener(spinnerFlightListener);
        actionSelectSpinnerFlight(mSelectSpinnerPos);

        mMissionRealInfo = info;
        mHomeAlt = 0;
        mHomeAlt = info.getHomeAlt();
        mHomeAltFlag = true; //무조건 home 값 적용되게함.
        displayDesignAlt();
        minTime = -1;
        maxTime = -1;
        //jpg scan 초기화
        String destPath = AppPath.PdcImagePath + mWorkInfo.workName + infoRepeat.getPhotoPath();
        File outFile = new File(destPath);
        if (!outFile.exists()) {
            outFile.mkdirs();
        }
        setDestDir(destPath);
        for (int idx = 0; idx < mFlightRoute.size(); idx++) {
            PdcPointInfo pointVO = mFlightRoute.get(idx);
            pointVO.setPhoto_path("");
        }

        mSelectedGroupNum = PdcGroupInfo.getSelectedGroupNum(mGroupInfo);
        mGroupTotal = PdcGroupInfo.getGroupTotal(mGroupInfo);
        mMissionType = 200;
        mMissionRepeatPos = mSelectSpinnerPos;
        mMissionPhotoPath = adapter_flight_path_title.getItem(mSelectSpinnerPos);
        mMissionRepeatInfo = mRepeatInfoList.get(mMissionRepeatPos);
        mMissionRepeatIdx = mMissionRepeatInfo.getIdx();
        mMissionResultList = mMissionRepeatInfo.getResultVO();
        doActionStartMissionReal();
    }

    /**
     * Confirming starts actionPhotoSync; the buttons close the dialog themselves.
     */
    private void showPhotoSyncDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.notification)
                .setMessage(R.string.pdc_sync_check_drone_photo_download)
                .setCancelable(true)
                .setPositiveButton(R.string.yes, null)
                .setNegativeButton(R.string.no, null);
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface d) {
                Button positiveButton = ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        actionPhotoSync();
                        d.cancel();
                    }
                });
                Button negativeButton = ((AlertDialog) d).getButton(AlertDialog.BUTTON_NEGATIVE);
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        d.cancel();
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * An open run is closed first, so its record has an end state before its photos are
     * downloaded. The photos go into the folder of the repeat selected in the spinner.
     */
    private void actionPhotoSync() {
        try {
            if (mRepeatInfoList == null || mRepeatInfoList.size() <= 0) {
                Util.showToast(mActivity, R.string.pdc_error_select_flight);
                return;
            }
            //최종 complete 아닌것 처리
            if (checkNoCompletedMission()) {
                //complete 처리 루틴
                actionFinishMission();
            }
            mMissionRepeatPos = spinner_flight.getSelectedItemPosition();
            mMissionRepeatInfo = mRepeatInfoList.get(mMissionRepeatPos);

            String sMenuTitle = spinner_flight.getSelectedItem().toString();

            String destPath = AppPath.PdcImagePath + mWorkInfo.workName + sMenuTitle;
            File outFile = new File(destPath);
            if (!outFile.exists()) {
                outFile.mkdirs();
            }
            setDestDir(destPath);
            getMissionImageFile();
        } catch (Exception e) {
            Util.showToast(mActivity, R.string.pdc_error_select_flight);
        }
    }

    /* Camera Popup view */
    private void showCameraSettingDialog() {
        // Shows the camera settings once, guarded by its tag.
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return;
        }

        if (fm.findFragmentByTag(PdcCameraSettingPopupDialog.TAG) != null) {
            return;
        }
        // create a Dialog component
        final PdcCameraSettingPopupDialog pdcCameraSettingPopupDialog = new PdcCameraSettingPopupDialog();
        pdcCameraSettingPopupDialog.setCancelable(true);
        pdcCameraSettingPopupDialog.show(fm, PdcCameraSettingPopupDialog.TAG);

        // Set dialog result listener
        pdcCameraSettingPopupDialog.setDialogListener(new TSBaseDialogFragment.DialogListener() {
            @Override
            public void dialogListener(int type, Object object) {
                // the popup held the connect listener while open: this screen takes it back
                if (type == PdcCameraSettingPopupDialog.STATE_CLOSE && getView() != null) {
                    DjiApplication.setConnectListener(connectListener);
                }
            }
        });
    }

    /**
     * Full view hides the start button, shows the video controls and thermal panel, and anchors
     * the camera at the bottom: centered in portrait, aligned with lin_sub_func in landscape.
     * Small view sits below lin_sub_func. With no drone connected nothing changes.
     */
    private void setViewCameraSizePos(boolean screenSize) {
        try {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mFlightController == null || mBaseProduct == null || !mBaseProduct.isConnected()) {
                        return;
                    }
                    if (screenSize) {
                        btn_measure_start.setVisibility(View.GONE);
                    } else {
                        btn_measure_start.setVisibility(View.VISIBLE);
                    }
                    boolean flagVideoOn = true;
                    if (ckb_video_always != null) {
                        flagVideoOn = ckb_video_always.isChecked();
                    }
                    // In small view with always-on video unchecked, the camera view is hidden and
                    // the layout is left as it was.
                    if (!screenSize && !flagVideoOn) {
                        if (inc_camera_view != null) {
                            inc_camera_view.setVisibility(View.GONE);
                        }
                        return;
                    } else {
                        if (inc_camera_view != null) {
                            inc_camera_view.setVisibility(View.VISIBLE);
                        }
                    }
                    if (screenSize) {
                        if (rel_video != null) {
                            rel_video.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (rel_video != null) {
                            rel_video.setVisibility(View.GONE);
                        }
                    }
                    int getConfigOrientation = Configuration.ORIENTATION_PORTRAIT;
                    try {
                        getConfigOrientation = getResources().getConfiguration().orientation;
                    } catch (Exception e) {
                    }
                    if (screenSize) {
                        setViewThermal(true);
                    } else {
                        setViewThermal(false);
                    }
                    baseCameraViewFragment.changeScreenSize(screenSize);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) inc_camera_view.getLayoutParams();
                    if (screenSize) { //full
                        params.removeRule(RelativeLayout.BELOW);
                        params.removeRule(RelativeLayout.ALIGN_LEFT);
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                        if (getConfigOrientation == Configuration.ORIENTATION_PORTRAIT) {
                            params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                        } else {
                            params.addRule(RelativeLayout.ALIGN_LEFT, R.id.lin_sub_func);
                        }
                    } else { //small
                        params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                        params.addRule(RelativeLayout.BELOW, R.id.lin_sub_func);
                        params.addRule(RelativeLayout.ALIGN_LEFT, R.id.lin_sub_func);
                    }
                    inc_camera_view.setLayoutParams(params);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ///////////////// thermal /////////////////
    private void setSettingThermal() {

        // The slider maps 0 to 100 onto 100 steps. The saved level is restored, normal display is
        // selected, and the thermal panel is shown only for a thermal camera.
        mBarThermalLevel = new PdcBarValue(0.0, 100.0, 100);
        sb_thermal_level.setMax(100);
        sb_thermal_level.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each slider move sets the level on the camera and saves it.
                mBarThermalLevel.setProgress(progress);
                setThermalImageTxt(mBarThermalLevel.getValue());
                DjiCamera.setThermalLevel((int) mBarThermalLevel.getValue());
                SmartMGApplication.getEdit().putFloat("PDC_THERMAL_LEVEL", (float) mBarThermalLevel.getValue());
                SmartMGApplication.getEdit().commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rbtn_camera_normal:
                        DjiCamera.setDisplayNormal(selectedCamera);
                        break;
                    case R.id.rbtn_camera_thermal:
                        DjiCamera.setDisplayThermal();
                        DjiCamera.setThermalLevel((int) mBarThermalLevel.getValue());
                        break;
                }
            }
        });

        // The saved level defaults to 100, the top of the slider range.
        double iThermalPer = pref.getFloat("PDC_THERMAL_LEVEL", 100);
        mBarThermalLevel.setValue(iThermalPer);
        sb_thermal_level.setProgress(mBarThermalLevel.getProgress());
        setThermalImageTxt(mBarThermalLevel.getValue());
        radio_group.check(R.id.rbtn_camera_normal);
        setViewThermal(true);
    }

    /**
     * The value is rounded to a whole number: 42.6 shows 43 plus the percent unit.
     */
    private void setThermalImageTxt(double mValue) {
        String tmpTxt = "" + Math.round(mValue) +
                ConstantValueBase.getString(R.string.unit_per);
        tv_thermal_level.setText(tmpTxt);
    }

    /**
     * The thermal panel only appears in full view with a thermal camera attached.
     */
    private void setViewThermal(boolean mFlag) {
        if (mFlag) { //normal
            if (DjiCamera.checkThermalCamera()) {
                lin_thermal_layout.setVisibility(View.VISIBLE);
            } else {
                lin_thermal_layout.setVisibility(View.GONE);
            }
        } else { //small
            lin_thermal_layout.setVisibility(View.GONE);
        }
    }

    //camera
    private void initGetCamera() {
        // The camera list is cached once it is non-null. With several cameras each call moves to
        // the next one and wraps: with two cameras, the first call picks index 1 and the next
        // picks 0.
        if (cameraList == null) {
            cameraList = DjiCamera.getNormalCameras();
        }
        if (cameraList != null && cameraList.size() > 0) {
            Log.d(TAG, "cameraList is not null !!!!!!!!!!!!");
            if (selectedCameraPos == -1) {
                selectedCameraPos = 0;
            }
            if (cameraList.size() == 1) {
                selectedCameraPos = 0;
            } else {
                selectedCameraPos++;
                if (selectedCameraPos >= cameraList.size()) {
                    selectedCameraPos = 0;
                }
            }
            selectedCamera = cameraList.get(selectedCameraPos);
            // For the two camera models checked here, flat view mode is set when supported, and
            // the result is ignored.
            if (selectedCamera != null && DjiCamera.checkZenmuseH20andT(selectedCamera)) {
                if (selectedCamera.isFlatCameraModeSupported()) {
                    DjiCamera.setViewMode(selectedCamera, new CommonCallbacks.CompletionCallback() {
                        @Override
                        public void onResult(DJIError djiError) {
                        }
                    });
                }
            } else if (selectedCamera != null && DjiCamera.checkZenmuseP1(selectedCamera)) {
                if (selectedCamera.isFlatCameraModeSupported()) {
                    DjiCamera.setViewMode(selectedCamera, new CommonCallbacks.CompletionCallback() {
                        @Override
                        public void onResult(DJIError djiError) {
                        }
                    });
                }
            }
        } else {
            Log.d(TAG, "cameraList is null !!!!!!!!!!!!");
            selectedCameraPos = -1;
            selectedCamera = null;
        }
    }
}
