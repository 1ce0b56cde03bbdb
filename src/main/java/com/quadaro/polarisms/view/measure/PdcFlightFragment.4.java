package com.quadaro.polarisms.view.measure;

import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.measure.MeasureBaseFragment;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.entity.pdc.PdcFlightInfo;
import com.quadaro.polarisms.utility.GLVPdcJobInfo;
import com.quadaro.polarisms.utility.GroupFlight.PdcAuthorInfo;
import com.quadaro.polarisms.utility.GroupFlight.PdcGroupInfo;
import com.quadaro.polarisms.utility.PdcGlobal;
import com.quadaro.polarisms.view.pdc.BaseCameraViewFragment;
import dji.sdk.base.BaseProduct;
import dji.sdk.flightcontroller.FlightController;
import java.util.ArrayList;

/**
 * Flight-measurement screen built on MeasureBaseFragment. It hides the base screen's point and map
 * tools and shows the drone flight controls. It also receives magnetListner callbacks.
 */
public class PdcFlightFragment extends MeasureBaseFragment implements magnetListner {

    static final String TAG;
    private View mView = null;

    @Override
    protected void setView(View view) throws Exception {
        super.setView(view);
        // Only the landscape info panel lookups sit inside this try. If a view is missing there,
        // the error is printed and setup goes on. A missing view anywhere below throws out of
        // setView instead.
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
                // The simulator starts or stops only when a flight controller is held and the
                // product reports it is connected. Otherwise a toast is shown and
                // PdcGlobal.simFlag is left as it is.
                if (mFlightController != null && mBaseProduct != null && mBaseProduct.isConnected()) {
                    // PdcGlobal.simFlag decides the direction of the toggle, so it must match the
                    // real simulator state.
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
        // The flight mode button starts in its false state, before GLV.isGS can hide it.
        setFlightModeButton(false);

        //Gcs에선 자세제어 버튼 막기
        if (GLV.isGS) btn_flight_mode.setVisibility(View.GONE);

        //드론 위치 이동 버튼
        view.findViewById(R.id.rel_move_flight_area).setVisibility(View.VISIBLE);
        view.findViewById(R.id.ibtn_move_flight_area).setOnClickListener(pdc_listener);

        // The simulator button and the test TextView appear only when PdcGlobal.activateSimMode is
        // 3 or more. Any lower value hides both.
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
        // setViewInit reads the TITLE_BAR_SHOW_FLIGHT preference and applies the title bar state
        // before viewTitleToggle syncs the landscape icon further down.
        setViewInit(view);

        //자세제어 보정 설정 펼치기
        lin_flight_setting = view.findViewById(R.id.lin_flight_setting);
        ibtn_flight_setting = view.findViewById(R.id.ibtn_flight_setting);
        lin_flight_setting.setVisibility(View.VISIBLE);
        ibtn_flight_setting.setOnClickListener(pdc_listener);

        //비행 경로 Spinner
        lin_select_flight = view.findViewById(R.id.lin_select_flight);

        lin_select_flight.setVisibility(View.VISIBLE);

        // The adapter starts with an empty list. The spinner shows no flight paths until entries
        // are added later.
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
        // The contour type is copied into mPdcJobInfo before setButtonContourFlight runs, so the
        // button reflects the saved setting. This needs mPdcJobInfo to be assigned by this point,
        // because it is null at declaration.
        mPdcJobInfo.setCtFlight(nContourType);
        setButtonContourFlight();

        //title toggle
        viewTitleToggle(pref.getBoolean("TITLE_BAR_SHOW_FLIGHT", false));

        //그룹 비행 관련 메뉴(사용권한을 확인해서 해당 layout display on/off)
        lin_group_flight = view.findViewById(R.id.lin_group_flight);
        btn_group_flight = view.findViewById(R.id.btn_group_flight);
        btn_group_flight.setOnClickListener(pdc_listener);
        // Without group flight permission, the menu is hidden and group flight is forced off.
        // setViewGroupInfo then always sees a state consistent with the permission.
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
        // A new PdcFlightInfo is created on every setView, so mission settings from any earlier
        // view are dropped.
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
        // This casts the child fragment and then calls getView on it. The child fragment must
        // already exist with a view when this runs, or this throws.
        baseCameraViewFragment = (BaseCameraViewFragment) getChildFragmentManager().findFragmentById(R.id.baseCameraViewFragment);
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
                // isPressed filters out programmatic changes, such as the setChecked call below.
                // Only a user tap writes the preference.
                if (buttonView.isPressed()) {
                    edit.putBoolean("PDC_CAMERA_VIDEO_ALWAYS", isChecked);
                    edit.commit();
                }
            }
        });
        // The default is true, so video stays on until the user unchecks the box.
        ckb_video_always.setChecked(pref.getBoolean("PDC_CAMERA_VIDEO_ALWAYS", true));

        tv_close_video = view.findViewById(R.id.tv_close_video);
        tv_close_video.setOnClickListener(pdc_listener);

        //가이드라인 정보
        lin_guideline_info = view.findViewById(R.id.lin_guideline_info);
        //가이드라인 정보는 숨김 처리
        lin_guideline_info.setVisibility(View.GONE);

        // The orientation UI is applied last, after every landscape and portrait view has been
        // looked up.
        setOrientationUi(this.getResources().getConfiguration());
    }

    private BaseCameraViewFragment baseCameraViewFragment;
    private TextView tv_nmea_test = null, tv_con_drone_x = null;
    private ImageButton btn_pause_mission = null, btn_return_home = null, btn_restart_mission = null,
            btn_take_off = null, btn_landing = null, ibtn_flight_setting = null, ibtn_camera = null,
            ibtn_con_drone = null;
    private Button btn_simulator = null, btn_flight_mode = null, btn_rescue = null, btn_group_flight, btn_add_new_repeat = null,
            btn_sync, btn_setting_camera, btn_contour_select;
    private Spinner spinner_flight = null;
    private RelativeLayout rlin_point_spinner = null;
    protected ArrayAdapter<String> adapter_flight_path_title = null;
    private GLVPdcJobInfo mPdcJobInfo = null;
    private FlightController mFlightController = null;
    private BaseProduct mBaseProduct = null;
    private TextView tvFlightTimeTotal = null, tvFlightTimeCur = null, tvFlightTimeRemain = null, tvFlightDomain = null,
            tvFlightLength = null, tvFlightAlt = null, tvGpsSignal = null, tv_flight_heading = null;
    private String strDroneModelName;
    private View.OnClickListener pdc_listener;

    //그룹비행 관련 변수
    private PdcGroupInfo mGroupInfo;
    private PdcFlightInfo mFlightInfo;
    private LinearLayout lin_flight_setting = null, lin_select_flight = null, lin_group_flight,
            lin_sub_func, lin_guideline_info, inc_camera_view, lin_thermal_layout, lin_thermal_level;
    private RelativeLayout rel_video, rel_on_camera;
    private TextView tv_thermal_level, tv_close_video, tv_flight_info;
    private RadioGroup radio_group;
    private SeekBar sb_thermal_level;
    private CheckBox ckb_video_always;

    private FrameLayout pdc_view_top_info, pdc_view_right_info;
    private TextView tv_disp_x_land, tv_disp_y_land, tv_disp_z_land, tv_cur_x_land, tv_cur_y_land, tv_cur_z_land,
            tv_flight_time_total_land, tv_flight_time_cur_land, tv_flight_time_remain_land, tv_pinfo_name_land, tv_pinfo_ant_height_land,
            tv_pinfo_code_land, tv_flight_domain_land, tv_flight_length_land, tv_flight_alt_land;
    private ImageView iv_change_point_unit_type_land, iv_title_toggle_land;

    /**
     * This caches the connected product if none is held yet, and records its display model name.
     * Failures are printed, not rethrown, and strDroneModelName keeps its previous value.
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
     * This updates only the landscape toggle icon. It returns quietly if that view was not bound,
     * for example when the lookup in setView failed.
     */
    @Override
    protected void viewTitleToggle(boolean toggle){
        // If the landscape lookups in setView threw, this field can be null, so the null check is
        // needed.
        if (iv_title_toggle_land == null) return;
        if (toggle){
            iv_title_toggle_land.setImageResource(R.drawable.ic_up);
        }else {
            iv_title_toggle_land.setImageResource(R.drawable.ic_down);
        }
    }

    @Override
    protected void toggleTitle(){
        boolean show = !pref.getBoolean("TITLE_BAR_SHOW_FLIGHT", false);
        if (show){
            Util.setTitleBarOnOff(mActivity, true);
            iv_title_toggle.setImageResource(R.drawable.ic_up);
        }else {
            Util.setTitleBarOnOff(mActivity, false);
            iv_title_toggle.setImageResource(R.drawable.ic_down);
        }
        // commit writes synchronously, so a following read of the preference sees the new value.
        edit.putBoolean("TITLE_BAR_SHOW_FLIGHT", show);
        edit.commit();

        viewTitleToggle(show);
    }

    /**
     * The last spinner index chosen is kept so the same flight can be redrawn later.
     */
    private int mSelectSpinnerPos;
    private void actionSelectSpinnerFlight(int selectedIndex) {
        mSelectSpinnerPos = selectedIndex;
        redrawSelectedFlight(mSelectSpinnerPos);
    }

    //화면 visible처리
    private void setViewVisible(View v) {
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
}
