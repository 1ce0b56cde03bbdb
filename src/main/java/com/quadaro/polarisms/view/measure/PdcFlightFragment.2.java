package com.quadaro.polarisms.view.measure;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quadaro.fisdrone.DjiApplication;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.Drone.dji.BatteryInfo;
import com.quadaro.fisdrone.utility.Drone.dji.DjiDrone;
import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.measure.MeasureBaseFragment;
import com.quadaro.fisdrone.view.test.AlwaysOnTopService;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.pdc.PdcFlightRepeatInfo;
import com.quadaro.magnetlib.pdc.PdcFlightResultInfo;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.entity.pdc.PdcBarValue;
import com.quadaro.polarisms.entity.pdc.PdcFlightDomain;
import com.quadaro.polarisms.entity.pdc.PdcFlightInfo;
import com.quadaro.polarisms.entity.pdc.PdcHomeInfo;
import com.quadaro.polarisms.utility.GroupFlight.PdcGroupInfo;
import com.quadaro.polarisms.utility.PdcGlobal;
import com.quadaro.polarisms.view.map.PdcFlightMapFragment;
import com.quadaro.polarisms.view.pdc.BaseCameraViewFragment;
import dji.common.error.DJIError;
import dji.common.flightcontroller.FlightControllerState;
import dji.common.flightcontroller.FlightMode;
import dji.common.mission.waypoint.WaypointMissionDownloadEvent;
import dji.common.mission.waypoint.WaypointMissionExecuteState;
import dji.common.mission.waypoint.WaypointMissionExecutionEvent;
import dji.common.mission.waypoint.WaypointMissionState;
import dji.common.mission.waypoint.WaypointMissionUploadEvent;
import dji.common.util.CommonCallbacks;
import dji.sdk.base.BaseProduct;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.mission.waypoint.WaypointMissionOperatorListener;
import java.util.List;

public class PdcFlightFragment extends MeasureBaseFragment implements magnetListner {

    static final String TAG = PdcFlightFragment.class.getSimpleName();

    private double mOrigDesignAlt = 0.0;
    private static double mDesignAlt;

    private Button btn_simulator = null;
    private Button btn_flight_mode = null;
    private ImageButton ibtn_flight_setting = null;
    private TextView tv_con_drone_x = null;
    private ImageButton ibtn_camera = null;
    private Button btn_rescue = null;
    private ImageButton btn_pause_mission = null;
    private ImageButton btn_return_home = null;
    private ImageButton btn_restart_mission = null;
    private ImageButton btn_take_off = null;
    private ImageButton btn_landing = null;
    private Button btn_add_new_repeat = null;

    private boolean loadMapFlag = false;
    private FlightController mFlightController = null;
    private BaseProduct mBaseProduct = null;
    private boolean missionFlag = false;

    /**
     * -1 marks that no position has been received yet.
     */
    double mLocationLat = -1;
    double mLocationLon = -1;
    double mLocationAlt = 0;
    private double mHomeLat = 0;
    private double mHomeLon = 0;
    private int mFlightTimeCur = 0;
    private int mFlightGpsCount = 0;
    private int mFlightGpsSignalLevel = 0;
    private double mFlightPitch = 0;
    private double mFlightRoll = 0;
    private double mFlightYaw = 0;
    private double mFlightHeading = 0;
    private double mFlightVelocityX = 0;
    private double mFlightVelocityY = 0;
    private double mFlightVelocityZ = 0;
    private double mFlightSpeed = 0;

    /**
     * Delay in milliseconds, 3000 ms = 3 s.
     */
    private final long SYNC_DELAY_TIME = 3000;

    private long l_startFlightDateActionRedButton = 0;
    private String startFlightDateActionRedButton = "";
    private long l_endFlightDateActionRedButton = 0;
    private String endFlightDateActionRedButton = "";

    private PdcFlightDomain mFlightDomain = null;
    private int mMissionRepeatPos = 0;
    private String mMissionPhotoPath = "";
    /**
     * -1 means no repeat index has been chosen.
     */
    private int mMissionRepeatIdx = -1;
    /**
     * The mission type starts at 200.
     */
    private int mMissionType = 200;
    private PdcFlightRepeatInfo mMissionRepeatInfo = null;
    private List<PdcFlightResultInfo> mMissionResultList = null;
    private PdcFlightRepeatInfo mMissionRealInfo = null;
    private int mSelectedGroupNum = 0;
    private int mGroupTotal = 0;
    private PdcHomeInfo mHomeInfo = new PdcHomeInfo();
    private double mHomeAlt = 0.0;
    private boolean mHomeAltFlag = false;
    private List<PdcFlightRepeatInfo> mRepeatInfoList = null;

    private BaseCameraViewFragment baseCameraViewFragment;
    private String mDestDirStr = "";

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
    private boolean closeMissionFlag = false;

    private LinearLayout lin_sub_func = null;
    private LinearLayout inc_camera_view = null;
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

    protected Handler fragmentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 60 returns to the previous screen.
            if(msg.what == 60) {
                view_interface.viewPreviousScreen();
            }
        }
    };

    private AdapterView.OnItemSelectedListener spinnerFlightListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            actionSelectSpinnerFlight(i);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    private DjiApplication.ConnectListener connectListener = new DjiApplication.ConnectListener() {
        @Override
        public void onConnect() {
            initFlightController();
        }

        @Override
        public void onDisconnect() {
            // Disconnect can arrive off the UI thread, so the "not connected" marker is shown
            // through runOnUiThread before the drone state is cleared.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_con_drone_x.setVisibility(View.VISIBLE);
                }
            });

            disconnectDrone();
        }

        // A connected change reinitialises the flight controller and a lost one tears it down, the
        // same paths as onConnect and onDisconnect.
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

    private FlightControllerState.Callback flightCallback = new FlightControllerState.Callback() {
        @Override
        public void onUpdate(FlightControllerState flightControllerState) {
            mFlightVelocityX = flightControllerState.getVelocityX();
            mFlightVelocityY = flightControllerState.getVelocityY();
            mFlightVelocityZ = flightControllerState.getVelocityZ();
            // Ground speed is the Euclidean norm of the three velocity components, e.g. vx=3,
            // vy=4, vz=0 gives 5.0 in the same unit the state reports.
            mFlightSpeed = Math.sqrt(
                    mFlightVelocityX * mFlightVelocityX + mFlightVelocityY * mFlightVelocityY + mFlightVelocityZ * mFlightVelocityZ);
            mFlightInfo.setFlightSpeed(mFlightSpeed);
            mFlightHeading = flightControllerState.getAircraftHeadDirection();
            mFlightInfo.setFlightDir(mFlightHeading);
            mLocationLat = flightControllerState.getAircraftLocation().getLatitude();
            mLocationLon = flightControllerState.getAircraftLocation().getLongitude();
            mLocationAlt = flightControllerState.getAircraftLocation().getAltitude();
            mHomeLat = flightControllerState.getHomeLocation().getLatitude();
            mHomeLon = flightControllerState.getHomeLocation().getLongitude();

            updateDroneLocation();
            // The callback is not on the UI thread, so the text view is updated through
            // runOnUiThread; mFlightInfo must be non-null before the callback is registered.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_flight_info.setText(mFlightInfo.getInfoStr());
                }
            });

            mFlightTimeCur = flightControllerState.getFlightTimeInSeconds();
            updateDroneFlightTime();
            mFlightGpsCount = flightControllerState.getSatelliteCount();
            mFlightGpsSignalLevel = flightControllerState.getGPSSignalLevel().value();
            updateGpsInfo();
            mFlightPitch = flightControllerState.getAttitude().pitch;
            mFlightRoll = flightControllerState.getAttitude().roll;
            mFlightYaw = flightControllerState.getAttitude().yaw;

            // This sets the mode only on the state snapshot object passed to the callback; it does
            // not send a command to the aircraft.
            flightControllerState.setFlightMode(FlightMode.GPS_ATTI);

            // Runs on every state update, so a log line is written at the controller's callback
            // rate, not per user action.
            writeLogData("", true);
        }
    };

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
            // When the mission is being closed on purpose, the finish event is ignored so it is
            // not reported as a completed mission and no completion flow runs.
            if(closeMissionFlag) {
                return;
            }

            // An index of -1 marks that no repeat is executing any more, so a later map load does
            // not resume it.
            saveMissionExecutingRealIndex(-1);

            Util.showToast(mActivity, R.string.pdc_mission_complete);
            actionCompleteMission();
            writeLogData(R.string.pdc_log_action_finish, false);
        }
    };

    protected Handler mapHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any exception from the map actions is printed and swallowed so the handler keeps
            // running.
            try{
                switch (msg.what) {
                    case 1700 :
                        Bundle b = msg.getData();
                        // Without a bundle, pos stays -1 and is passed on as is.
                        int pos = -1;
                        if(b != null){
                            pos = b.getInt("pos");
                        }
                        selectCameraIcon(pos);
                        break;

                    // Layers and the route are drawn only after the map signals it is ready; the
                    // order zoom, layers, drawing, route keeps the route on top of what was loaded
                    // before it.
                    case 100:
                        loadMapFlag = true;
                        setInitZoom();
                        setLayerState();
                        loadDczLayers();
                        initShowDrawing();
                        drawFlightRoute();

                        // After the map finishes loading, an unfinished saved mission that the
                        // drone still reports as executing is resumed; otherwise the stored
                        // spinner choice is applied again.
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
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            mServiceMessenger = new Messenger(binder);
            try{
                // The first message sent to the service is 1010 with a status text; a send failure
                // is only printed.
                Message msg = Message.obtain(null, 1010);
                msg.obj = "Success Connection";
                mServiceMessenger.send(msg);
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only mService is cleared here; mServiceMessenger keeps its old value after the
            // service drops.
            mService = null;
        }
    };

    /**
     * OnSingleClickListener filters repeated taps, so each button action runs once per click.
     */
    private View.OnClickListener pdc_listener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {

            switch(v.getId()){
                case R.id.btn_contour_select :
                    // Contour selection, flight mode, new repeat and group flight are blocked
                    // while checkFlyMission reports a mission in flight.
                    if(checkFlyMission()) {
                        return;
                    }
                    viewContourFlightPopup();
                    break;

                case R.id.btn_landing:
                    // Every drone command needs a controller, a product and a live connection;
                    // otherwise only a toast is shown.
                    if(mFlightController != null && mBaseProduct != null && mBaseProduct.isConnected()) {
                        // Landing is refused while returning home, because the aircraft is already
                        // handling its own descent.
                        if(mFlightController.getState().isGoingHome()) { // 복귀 진행 중
                            Util.showToast(mActivity, R.string.pdc_return_home_progress);
                            break;
                        }

                        if(mFlightController.getState().isFlying()){
                            // Landing during an executing waypoint mission is refused; the mission
                            // must be paused first.
                            if(PdcGlobal.waypointMissionOperator != null && PdcGlobal.waypointMissionOperator.getCurrentState() == WaypointMissionState.EXECUTING) { // 미션 비행 진행 중
                                Util.showToast(mActivity, R.string.pdc_mission_Executing);
                                break;
                            }
                            mFlightController.startLanding(new CommonCallbacks.CompletionCallback() {
                                @Override
                                public void onResult(DJIError djiError) {
                                    // On success the mission state is cleared and the spinner
                                    // re-enabled so a new flight can be chosen.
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

                        // Take-off is only sent when the aircraft reports it is not flying.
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
                        if(mFlightController.getState().isFlying()){
                            if(PdcGlobal.waypointMissionOperator != null && PdcGlobal.waypointMissionOperator.getCurrentState() == WaypointMissionState.EXECUTING) { // 미션 비행 진행 중
                                Util.showToast(mActivity, R.string.pdc_mission_Executing);
                                break;
                            }

                            // The return-home button toggles: while going home it cancels,
                            // otherwise it asks for confirmation in a dialog.
                            if(mFlightController.getState().isGoingHome()){
                                // 복귀 진행 중 --> 복귀 중지
                                mFlightController.cancelGoHome(new CommonCallbacks.CompletionCallback() {
                                    @Override
                                    public void onResult(DJIError djiError) {
                                        // The cancel toast is shown whatever error comes back.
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

                        // Pause is only valid from EXECUTING; the global flag is cleared before
                        // the call returns, so it stays false even if the pause fails.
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

                        // Resume is only valid from EXECUTION_PAUSED; the global flag is set to
                        // true before the result is known.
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
                    // The dialog gets both the original and the current design altitude so it can
                    // show the change.
                    pdcFlightSettingPopupDialog.setDesignAlt(mOrigDesignAlt, mDesignAlt);
                    // The dialog is told whether the aircraft is flying, so it can act differently
                    // during a flight.
                    pdcFlightSettingPopupDialog.setIsFlight(mFlightController != null && mFlightController.getState().isFlying());
                    pdcFlightSettingPopupDialog.setCancelable(true);
                    pdcFlightSettingPopupDialog.setTargetFragment(getParentFragment(), 130130);
                    pdcFlightSettingPopupDialog.show(getFragmentManager(), String.valueOf(130130));
                    pdcFlightSettingPopupDialog.setListener(new PdcFlightSettingPopupDialog.DialogListener(){
                        @Override
                        public void dialogListener(boolean isSave, double designAlt) {
                            if(isSave) {
                                // mDesignAlt is static, so the saved value is shared by every
                                // instance of this fragment.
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

                    // With simulation unlocked the mode cycles through three values 0,1,2;
                    // otherwise through two, 0,1. For example 1 becomes 2 in the first case and 0
                    // in the second.
                    if(PdcGlobal.activateSimMode >= 3) {
                        PdcGlobal.flightMode = (PdcGlobal.flightMode + 1) % 3;
                    } else {
                        PdcGlobal.flightMode = (PdcGlobal.flightMode + 1) % 2;
                    }
                    setFlightModeButton(true);

                    // The mode is stored in preferences so the choice survives a restart.
                    SmartMGApplication.getEdit().putInt("PDC_FLIGHT_MODE", PdcGlobal.flightMode);
                    SmartMGApplication.getEdit().commit();
                    break;

                case R.id.ibtn_solution:
                    // Each tap on the solution button counts up; from the third tap the simulator
                    // button and test text appear.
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
                    // The camera view, camera button and close text all toggle the same flag, so
                    // any of them switches between the two camera layouts.
                    flagOnCameraView = !flagOnCameraView;
                    setViewCameraSizePos(flagOnCameraView);
                    break;

                case R.id.btn_sync:
                    if(mFlightController != null && mBaseProduct != null && mBaseProduct.isConnected()) {
                        // Photo sync is refused while a mission is executing.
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

}
