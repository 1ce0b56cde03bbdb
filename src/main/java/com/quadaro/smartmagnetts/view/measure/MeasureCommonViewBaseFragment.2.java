package com.quadaro.smartmagnetts.view.measure;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.hardware.Sensor;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import com.quadaro.fisdrone.androdxfglviewer.Environment;
import com.quadaro.fisdrone.control.MeasureLineManager;
import com.quadaro.fisdrone.entity.LineSurveyInfo;
import com.quadaro.fisdrone.entity.MeasurePointCheck;
import com.quadaro.fisdrone.entity.RtkInfo;
import com.quadaro.fisdrone.entity.jijeog.PolaDczInfoVO;
import com.quadaro.fisdrone.entity.point.VcMeasureMode;
import com.quadaro.fisdrone.entity.point.VirStkManage;
import com.quadaro.fisdrone.mbclib.CTSLocation;
import com.quadaro.fisdrone.mbclib.SendRequestToServer;
import com.quadaro.fisdrone.utility.AppAlarmSound;
import com.quadaro.fisdrone.utility.AppGeoPoint;
import com.quadaro.fisdrone.utility.AppGeoTrans;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueDefault;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.HVInfoMode.HVInfoMode;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.design.popup.StakePointManagerPopup;
import com.quadaro.fisdrone.view.design.vo.PointManagerVO;
import com.quadaro.fisdrone.view.main.FragmentCallBack;
import com.quadaro.fisdrone.view.map.PolarisCADMapBaseFragment;
import com.quadaro.fisdrone.view.measure.SubViewActivity;
import com.quadaro.magnetlib.format.StringUtils;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.polaris.PolarisOperation;
import com.quadaro.magnetlib.setup.coord;
import com.quadaro.magnetlib.setup.displayvalue;
import com.quadaro.magnetlib.user.loginoperation;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.utility.LocalDB.TSDataVO;
import com.quadaro.smartmagnetts.utility.MoveDisplay;
import com.quadaro.smartmagnetts.utility.TSCommand.TSCommand;
import com.quadaro.smartmagnetts.utility.TSData;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;
import com.quadaro.smartmagnetts.view.measure.popup.TSEdmDialog;
import com.quadaro.smartmagnetts.view.measure.popup.TSMeasureDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/*
 * Base fragment of the measure screens: holds the shared view state and sets up the click,
 * long-click, message handler and listener objects.
 */
public class MeasureCommonViewBaseFragment extends PolarisCADMapBaseFragment implements FragmentCallBack {

	public static final String TAG = MeasureCommonViewBaseFragment.class.getSimpleName();

	protected static boolean nearpoint_mode;
	protected static boolean realtime_mode;
	protected static boolean rulerSelectPointOption;

	protected PolarisOperation polaAddressOperation = null;
	protected loginoperation login_operation = null;
	protected Sensor sensor_rotation = null;

	protected HashMap<Integer, Integer> measure_code_hashmap = new HashMap<Integer, Integer>();
	protected Vector<measurepoint> vec_measure = new Vector();
	protected HashMap<Integer, Integer> hash_mesure = new HashMap();
	protected Vector<measurepoint> vec_design = new Vector();
	protected Vector<MeasureLineManager> vec_measure_line = new Vector<>();
	protected Vector<MeasurePointCheck> vec_design_rest = new Vector<>();
	protected Vector<measurepoint> vec_cross_measure = new Vector();
	protected AppAlarmSound appFinalSound = null;
	protected AppAlarmSound appFixedSound = null;
	protected AppAlarmSound appMeasureError = null;
	protected AppAlarmSound sound_use_magnify = null;
	protected AppAlarmSound dist_1_0 = null;
	protected AppAlarmSound dist_2_0 = null;
	protected AppAlarmSound sound_bt_con = null;
	protected AppAlarmSound sound_bt_discon = null;
	protected AppAlarmSound sound_fixed = null;
	protected AppAlarmSound sound_float = null;
	protected AppAlarmSound appSoundTsLock = null;
	protected int measureMode = 1;
    protected int mViewerType = 0;
    protected String PDOP = "0.0";
    protected String HDOP = "0.0";
    protected String VDOP = "0.0";
    protected String HRMS = "0.0";
    protected String VRMS = "0.0";

    protected boolean mylocation_mode = false;

	int optConLine = 0;
	int optConCode = 0;

	protected boolean mapCalibFlag = false;

	protected displayvalue mDisplayValue = null;
	protected coord mCoord = null;
	protected PolaDczInfoVO jijeog_layer = null;
	protected PolaDczInfoVO admin_layer = null;
	protected PolaDczInfoVO contour_layer = null;

	protected String mCadFileName = "";

	protected int moveDrawFlag = 1;

	protected int useRuler = -1;

	protected boolean dcCadPickRealPoint = true;

	boolean showMiniMap = false;

	protected boolean showMoveMenu = false;

	protected boolean initLoadingFlag = true;

	protected boolean[] view_layer_val = null;

	protected coord cadCoord = null;

	protected boolean editPointFlag = false;

	protected long seq_save_time = 0;
	protected long time_error = 700;
	protected double seq_save_lon = 0;
	protected double seq_save_lat = 0;

	boolean useMagnify = false;
	protected boolean onlyOnMagnify = true;
	public boolean setMagnify = true;
    public boolean useGuideLine = true;
	protected float compass_degree = 0f;
	protected boolean first_compass_check = true;
	protected float currentDegree = 0f;
	protected float currentDirect = 0f;
	public boolean useDistArrows = true;
	public boolean useZCutFill = ConstantValueDefault.use_z_cut_fill;
	public boolean useDistNE = true;

	protected boolean vertical_flag = true;
	protected boolean flagDesignPointUpdate = true;

	protected RotateAnimation rotateAnimation = null;
	protected RotateAnimation rotatieDirectAnimation = null;

	protected LineSurveyInfo mLineSurveyInfo = null;

	protected measurepoint mLineTargetPoint = new measurepoint();

	protected boolean add_direct_point_mode = false;
	protected boolean add_direct_line_mode = false;
	protected boolean spinnerRefreshFlag = false;
	protected boolean moveCenterFlag = true;

	protected ListViewAdapter mAdapter = null;

	boolean lineAddFlag = false;

	protected int lineFlag = 0;
	String next_point_name = "1000";
	protected Vector<measurepoint> vec_line = new Vector<>();
	protected measurepoint line_start = null;
	protected measurepoint line_end = null;

	protected Fragment map_frag = null;
	protected TextView tv_osm_contributors = null;
	protected ImageButton ibtn_prev_move = null;
	protected ImageButton ibtn_next_move = null;

	protected TSData mTSData = new TSData();
	protected TSDataVO mTSDataVO = new TSDataVO();
    protected FrameLayout frame_minimap = null;
    protected WebView webview_minimap = null;
	protected LinearLayout lin_common_spinner = null;
    protected Spinner spinner_point = null;
    protected RelativeLayout rlin_point_spinner = null;
    protected ArrayAdapter<String> adapter_point = null;
    protected List<String> point_list = null;
    protected measurepoint spinner_select_point = null;
    protected ImageButton ibtn_move_menu = null;
    protected TextView tv_move_menu = null;
    protected LinearLayout lin_move_menu = null;
	protected LinearLayout lin_mode_line = null;
	protected Button btn_add_virtual = null;
	protected Button btn_add_select = null;

	protected LinearLayout lin_select_mode_stakeout = null;
	protected ImageButton ibtn_mode_stakeout_design = null;
	protected ImageButton ibtn_mode_stakeout_virtual = null;
	protected ImageButton ibtn_mode_stakeout_survey = null;
	protected TextView tv_mode_stakeout_design = null;
	protected TextView tv_mode_stakeout_virtual = null;
	protected TextView tv_mode_stakeout_survey = null;

	protected LinearLayout lin_mode_vc = null;
	protected ImageButton ibtn_mode_vc = null;
	protected TextView tv_mode_vc = null;

	protected LinearLayout lin_select_mode_vc = null;
	protected ImageButton ibtn_mode_vc_survey = null;
	protected ImageButton ibtn_mode_vc_vertical = null;
	protected ImageButton ibtn_mode_vc_cross = null;

	protected TextView tv_fix_mylocation = null;

	public final int MOVE_PREV = -1;
	public final int MOVE_NEXT = 1;

	// Sets the defaults of the view state and builds the listeners and handlers
	public MeasureCommonViewBaseFragment() {
		tv_find_mylocation_str = null;
		ibtn_find_mylocation = null;
		ibtn_fix_mylocation = null;
		rel_move_measurepoints = null;
		ibtn_move_measurepoints = null;
		rel_search_position = null;
		ibtn_search_position = null;
		rel_move_drawing_point = null;
		ibtn_move_drawing_point = null;
		rel_reference_position = null;
		ibtn_reference_position = null;
		rel_calibration_position = null;
		ibtn_calibration_position = null;
		rel_zoom_out_map = null;
		ibtn_zoom_out_map = null;
		rel_bright = null;
		ibtn_bright = null;
		rel_layer = null;
		ibtn_layer = null;
		rel_option_connect = null;
		ibtn_option_connect = null;
		tv_option_connect = null;
		btn_option_same_code = null;
		lin_ruler_random_target_toggle = null;
		tv_ruler_random_point = null;
		tv_ruler_target_point = null;
		ibtn_ruler = null;
		tv_cal_distance = null;
		tv_cal_area = null;
		tv_cal_angle = null;
		tv_cal_slope = null;
		rlin_cal_slope = null;
		ibtn_area = null;
		ibtn_angle = null;
		ibtn_slope = null;
		rel_mini_map = null;
		tv_mini_map_str = null;
		ibtn_mini_map = null;
		tv_zoomrate = null;
		rel_guideline = null;
		ibtn_guideline = null;
		iv_direct = null;
		rel_map_point_info = null;
		tv_map_point_info_str = null;
		iv_map_point_info = null;
		rel_map_point_info_popup = null;
		iv_map_point_info_popup = null;
		mapInfoFlag = false;
		pickPointInfo = null;
		pick_lat = "";
		pick_lon = "";
		choiceManualConnection = false;
		conline_mode = true;
		rel_manual_connect_line = null;
		ibtn_manual_connect_line = null;
		tv_manual_connect_line = null;
		lin_connectionline_tools = null;
		ibtn_conline = null;
		tv_conline = null;
		ibtn_disconline = null;
		tv_disconline = null;
		lin_cs_hvge = null;
		lin_cs_horizontal = null;
		lin_cs_vertical = null;
		lin_cs_geoid = null;
		lin_cs_extend = null;
		tv_cs_horizontal = null;
		tv_cs_vertical = null;
		tv_cs_geoid = null;
		tv_cs_extend = null;
		lin_dgps_top = null;
		lin_ts_top = null;
		ibtn_solution = null;
		tv_gps_antenna_num = null;
		ibtn_point_list = null;
		frm_gps_antenna = null;
		ibtn_rtk = null;
		tv_rtk_type = null;
		tv_rtk_status = null;
		ibtn_bluetooth = null;
		ibtn_onoffline = null;
		img_ref_state = null;
		ibtn_battery = null;
		tv_battery = null;
		ibtn_ts_point_list = null;
		ibtn_ts_bluetooth = null;
		ibtn_ts_battery = null;
		tv_ts_battery = null;
		tv_ts_show_text1 = null;
		tv_ts_show_text2 = null;
		tv_ts_show_text3 = null;
		ibtn_setting_select_device_type = null;
		lin_cur_pos = null;
		tv_pdop = null;
		tv_hrms = null;
		tv_vrms = null;
		tv_hdop = null;
		tv_vdop = null;
		tv_cur_x = null;
		tv_cur_y = null;
		tv_cur_z = null;
		tv_disp_x = null;
		tv_disp_y = null;
		tv_disp_z = null;
		tv_pinfo_height_title = null;
		tv_pinfo_name = null;
		tv_pinfo_ant_height = null;
		tv_pinfo_code = null;
		iv_change_point_unit_type = null;
		iv_title_toggle = null;
		sensorManager = null;
		sensorListener = null;
		// The GS build uses model position 1; other builds use 4.
		mGpsModelPos = GLV.isGS ? 1 : 4;
		equip_model = "";
		critical_angle = 15;
		mBatteryCheckTime = 0L;
		BATTERY_CHECK_INTERVAL = 60;
		bluetooth_recon_flag = false;
		mBts = null;
		mBtm = null;
		mBta = null;
		rtkInfo = null;
		rtcm3 = null;
		rtcm_mbc = null;
		best_station = null;
		mbc_point = null;
		mbc_rtk_first_error_flag = true;
		mbc_rtk_first_connect_error_flag = true;
		recentGgaFlag = true;
		ibtnRtkCommon = null;
		nmeaLog = null;
		testLog = null;
		locationManager = null;
		locationListener = null;
		gpsStatus = null;
		gpsStatusListener = null;
		gnssStatus = null;
		gnssStatusListener = null;
		gnssMeasurementsListener = null;
		nmeaMessageListener = null;
		gnssNavMessageListener = null;
		mDialog = null;
		fixed_flag = false;
		hrms = 0.0;
		vrms = 0.0;
		selectDesignPosition = 0;
		editDesignFlag = false;
		camera_image_name = "";
		gps_type = 0;
		first_no_mount_flag = true;
		first_no_id_flag = true;
		first_wrong_id_flag = true;
		first_no_bluetooth_flag = true;
		first_wrong_rtk_info_flag = true;
		first_move_pos = false;
		showAlarmSlopeCalcFlag = true;
		select_point_idx = 0;
		select_point_pos = -1;
		cal_distance_startpoint = new measurepoint();
		cal_distance_endpoint = new measurepoint();
		vec_measure_result = new Vector<>();
		mImageSizeBoundary = 500;
		mCropRequested = false;
		photoUri = null;
		pickLineManager = null;
		firstPickPoint = null;
		secondPickPoint = null;
		rel_ms_flight_functions = null;
		rel_ts_tools = null;
		ibtn_ts_tools = null;
		tv_setting_prism = null;
		tv_setting_back_sight = null;
		lin_zoom = null;
		lin_recent_code = null;
		ibtn_code_1 = null;
		ibtn_code_2 = null;
		ibtn_code_3 = null;
		tv_code_1 = null;
		tv_code_2 = null;
		tv_code_3 = null;
		rv_recent_code = null;
		lin_recent_code_page = null;
		mRecentCodeAdapter = null;
		lin_recent_code_open = null;
		ibtn_recent_code_open = null;
		btn_search_nearpoint = null;
		rel_magnify = null;
		ibtn_magnify = null;
		frame_magnify = null;
		magnifyView = null;
		anim_magnify = null;
		magnifyViewForLine = null;
		frame_magnify_txt = null;
		frame_magnify_line_txt = null;
		btn_search_realtime = null;
		lin_realtime_info = null;
		tv_realtime_station = null;
		tv_realtime_direction = null;
		tv_realtime_dist_offset = null;
		tv_realtime_height = null;
		tv_realtime_cut_fill = null;
		tv_realtime_height_diff = null;
		lin_guideline_info = null;
		lin_guideline_text_info = null;
		rel_compass = null;
		tv_dist = null;
		tv_dist_unit = null;
		tv_new_dist = null;
		tv_dist_north_disp = null;
		tv_dist_east_disp = null;
		tv_dist_north = null;
		tv_dist_east = null;
		tv_unit_north = null;
		tv_unit_east = null;
		tv_design_height = null;
		tv_interval_height = null;
		tv_new_design_height = null;
		iv_compass = null;
		lin_line_info = null;
		tv_line_dist = null;
		tv_line_direction = null;
		tv_line_direction_offset = null;
		tv_line_height = null;
		tv_line_length = null;
		tv_cut_fill = null;
		tv_height_diff = null;
		lin_select_type = null;
		btn_add_direct_point = null;
		btn_add_direct_line = null;
		recycler_list_add_line = null;
		addLinePointListAdapter = null;
		tv_add_line_empty_str = null;
		ibtn_refresh_add_line = null;
		ibtn_save_add_line = null;
		ibtn_line_add_from_list = null;
		ibtn_line_ent_virtual = null;
		tv_refresh_add_line = null;
		tv_save_add_line = null;
		tv_line_add_from_list = null;
		tv_line_ent_virtual = null;
		lin_map_move = null;
		lin_select_anywhere = null;
		lin_select_drawing_single = null;
		lin_select_drawing_double = null;
		lin_select_drawing_multi = null;
		list_point = null;
		lin_point_pick = null;
		lin_random_point_pick = null;
		tv_random_point_lon = null;
		tv_random_point_lat = null;
		rel_add_direct_point = null;
		lin_add_line_view = null;
		rel_add_direct_line = null;
		lin_cs_direct_view = null;
		iv_ns = null;
		iv_ew = null;
		iv_ud = null;
		tv_ns = null;
		tv_ew = null;
		tv_ud = null;
		tv_ns_text = null;
		tv_ew_text = null;
		tv_ud_text = null;
		lin_arrow_disp_option = null;
		tv_arrow_disp_option = null;
		mTsGuideMode = 0;
		ibtn_cancel_calc_point = null;
		ibtn_ruler_option = null;
		lin_ruler = null;
		tv_ruler_str = null;
		lin_ruler_tools = null;
		tv_ruler = null;
		tv_area = null;
		tv_angle = null;
		tv_slope = null;
		btn_measure_start = null;
		tv_show_select_point_msg = null;
		btn_point_connect_cancel = null;
		lin_result_popup = null;
		progress_measure_result = null;
		tv_get_measure_count = null;
		tv_result_x = null;
		tv_result_y = null;
		tv_result_z = null;
		tv_result_pdop = null;
		tv_result_hrms = null;
		tv_result_vrms = null;
		lin_btn_auto_save = null;
		lin_btn_not_auto_save = null;
		lin_seq_result_popup = null;
		mTsCommand = null;
		mTsMeasureDialog = new TSMeasureDialog();
		lin_progressbar = null;
		lin_rendering_progressbar = null;
		tv_rendering_percent = null;
		lin_select_tool = null;
		ExtruMeter = null;
		ExtruNgap = null;
		ExtruOffset = null;
		ExtruCross = null;
		btn_input_coord_dc = null;
		btn_ExtruTmpPointDC = null;
		btn_ExtruNgapDC = null;
		btn_ExtruMeterDC = null;
		btn_ExtruCenterDC = null;
		btn_ExtruInterDC = null;
		btn_offsetDC = null;
		btn_cutlineDC = null;
		btn_TempSaveDC = null;
		btn_CrossDC = null;
		viewScale = null;
		imgLogo = null;
		get_m_point = new measurepoint();
		mCalcPoint = new measurepoint();
		pos_disp_lonlat = 1;
		coord_decimal_num = 3;
		display_now_lat = 0.0;
		display_now_lon = 0.0;
		display_now_alt = 0.0;
		mConDevice = GLV.conDevice;
		calc_point_list = new ArrayList<>();
		ts_measure_tools = null;
		addLinePointInfo = null;
		measure_option = null;
		mCurTsData = new measurepoint();
		mTsTurnFlag = false;
		mTargetPoint = new measurepoint();
		mBaseActivity = null;
		stakeoutPointIdx = -1;
		cad_tools = null;
		pickMode = 0;
		vecSelectObject = new Vector<>();
		vecSelectList = null;
		vecCalcList = null;
		vecCopyCalcList = null;
		vecCrossList = null;
		usingBoxSelect = false;
		mSlopeInfo = null;
		mFragmentManager = null;
		mIpList = null;
		mVipList = null;
		stkSuffix = "";
		et_point_name = null;
		ckb_select_all = null;
		ckb_mode_line = null;
		addDesignPoint = null;
		design_operation = null;
		prepareMeasure = false;
		lin_mode_lock = null;
		ibtn_mode_lock = null;
		tv_mode_lock = null;
		lin_select_mode_lock = null;
		ibtn_mode_lock_none = null;
		ibtn_mode_lock_h = null;
		ibtn_mode_lock_v = null;
		ibtn_mode_lock_n = null;
		ibtn_mode_lock_ext = null;
		GPS_MEASURE_PERIOD = 1000;
		mGpsMeasurePeriodCheck = 0L;
		ALARM_PERIOD = 1000;
		mAlarmPeriodCheck = 0L;
		mOnMapFlag = true;

		add_handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				try {
					switch (msg.what) {
						case 1:

							try {
								int mode = VirStkManage.getMode();
								if (mode != 0) {
									setModeStake(0);
								}

								// Stakeout is forced back to mode 0 before the design points are
								// added, so a virtual or survey mode never receives them.
								addDesignPoint = (Vector<measurepoint>) msg.obj;

								design_operation.Add_Job(addDesignPoint);
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		longClickListener = new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				switch (v.getId()) {
					case R.id.ibtn_bluetooth:
					case R.id.ibtn_ts_bluetooth:
						MoveDisplay.moveEquipSetting(mActivity);
						break;
					case R.id.ibtn_rtk:
						view_interface.viewScreen(50300, null);
						break;
				}
				return false;
			}
		};

		clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {

	                case R.id.ibtn_area:
	                    actionButtonArea();
	                    break;
	                case R.id.ibtn_angle:
	                    actionButtonAngle();
	                    break;
	                case R.id.ibtn_slope:
	                    actionButtonSlope();
	                    break;
					case R.id.ibtn_ruler:
						actionButtonRuler();
						break;

	                case R.id.ibtn_mini_map:
	                    actionButtonMiniMap();
	                    break;
					case R.id.ibtn_setting_select_device_type:
					case R.id.ibtn_solution:
						if (GLV.checkTSModeByViewerType(mViewerType)) {
							openSelectDeviceTypeDialog();
						}
						break;
	                case R.id.ibtn_magnify:

	                    if (!canDisplayMagnify()) {
	                        return;
	                    }

						useMagnify = !useMagnify;

	                    showMagnify(useMagnify);

	                    break;

	                case R.id.ibtn_guideline:
	                    try {
	                        if (!canDisplayGuide()) {
	                            return;
	                        }


	                        useGuideLine = !useGuideLine;

	                        if (!useGuideLine) {
	                            initFlyImagePosIdx();
	                        }

	                        showGuide(useGuideLine);
	                    } catch (Exception e) {
	                        e.printStackTrace();
	                    }
	                    break;
					case R.id.ibtn_prev_move:
						moveSpinner(MOVE_PREV);
						break;
					case R.id.ibtn_next_move:
						moveSpinner(MOVE_NEXT);
						break;
					case R.id.ibtn_move_menu:
						actionButtonMoveMenu();
						break;
					case R.id.ibtn_code_1:
					case R.id.ibtn_code_2:
					case R.id.ibtn_code_3:
						setRecentCode(v.getId());
						exeMeasure();
						break;
					case R.id.iv_title_toggle:
						toggleTitle();
						break;
					case R.id.lin_pinfo_name:
						view_interface.openSlideMenu("right", 10);
						break;
					case R.id.lin_pinfo_ant_height:
						view_interface.openSlideMenu("right", 20);
						break;
					case R.id.lin_pinfo_code:
						// Code groups up to index 4 (the default is 1) do not accept new codes;
						// only higher groups open the add popup.
						if(pref.getInt("CODE_GROUP_IDX", 1) <= 4)
						{
							Toast.makeText(mActivity, R.string.impossible_new_code_add, Toast.LENGTH_SHORT).show();
						}
						else
						{
							viewCodeAddPopup();
						}
						break;
					case R.id.iv_change_point_unit_type:
						changePointUnitType();
						break;
					case R.id.btn_left_menu:
						view_interface.openSlideMenu("left");
						break;
					case R.id.btn_right_menu:
						view_interface.openSlideMenu("right");
						break;
					case R.id.btn_add_all:

						// Every row is checked before the whole list is passed on, so the list
						// shows what is being added.
						if (mAdapter.getCount() > 0) {

							for (int i = 0; i < mAdapter.getCount(); i++) {
								mAdapter.setChecked(i, true);
							}
							mAdapter.notifyDataSetChanged();

							Vector<measurepoint> vec_aa = new Vector();

							try {
								for (int idx = 0; idx < mAdapter.getCount(); idx++) {
									measurepoint measurepoint = (measurepoint) mAdapter.getItem(idx);
									vec_aa.add(measurepoint);
								}

								if (vec_aa.size() > 0) {
									showCheckDialog(111200, vec_aa);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						clearDrawPickPoint();
						break;
					case R.id.btn_add_cancel:
					case R.id.btn_random_point_cancel:
						clearDrawPickPoint();

						if (mViewerType == 2) {
							tv_random_point_lon.setText("");
							tv_random_point_lat.setText("");
							lin_random_point_pick.setVisibility(View.GONE);
							lin_point_pick.setVisibility(View.GONE);
							communicate.gl_deselectObject();
						} else if (mViewerType == 0) {
							tv_random_point_lon.setText("");
							tv_random_point_lat.setText("");
							lin_random_point_pick.setVisibility(View.GONE);
							webViewLoadUrl("javascript:polaMap.removePnClickMarker()");
							lin_point_pick.setVisibility(View.GONE);
							webViewLoadUrl("javascript:polaMap.drawings_unselect_feature()");
						}
						break;
					case R.id.btn_add_select:

						if (mAdapter.getCount() > 0) {

							Vector<measurepoint> vec = new Vector();

							try {
								for (int idx = 0; idx < mAdapter.getCount(); idx++) {
									if (mAdapter.getChecked(idx)) {
										measurepoint measurepoint = (measurepoint) mAdapter.getItem(idx);
										vec.add(measurepoint);
									}
								}

								if (vec.size() > 0) {
									showCheckDialog(111201, vec);
								} else {
									Toast.makeText(mActivity, R.string.not_selected_point, Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						clearDrawPickPoint();
						break;
					case R.id.btn_random_point_add:
						Vector<measurepoint> temp = new Vector<>();
						measurepoint mpoint = new measurepoint();
						// Both fields must hold numbers; an empty or non-numeric field throws
						// NumberFormatException, which nothing here catches.
						mpoint.setXYZ(Double.parseDouble(tv_random_point_lon.getText().toString()), Double.parseDouble(tv_random_point_lat.getText().toString()), 0.0);
						temp.add(mpoint);
						showCheckDialog(111201, temp);
						break;

					case R.id.ibtn_find_mylocation:
						actionButtonFindMyLocation();
						break;

					case R.id.ibtn_fix_mylocation:
						actionButtonFixMyLocation();
						break;

					case R.id.ibtn_move_measurepoints:
						actionButtonMoveMeasurePoints();
						break;

	                case R.id.ibtn_search_position:
	                    actionButtonSearchPosition();
	                    break;

					case R.id.ibtn_move_drawing_point:
						actionButtonMoveDrawingPoint();
						break;
					case R.id.ibtn_reference_position:
						actionButtonReferencePosition();
						break;
					case R.id.ibtn_calibration_position:
						actionButtonCalibrationPosition();
						break;
					case R.id.ibtn_zoom_out_map:
						actionButtonZoomOutMap();
						break;
					case R.id.ibtn_zoom_in:
						actionButtonZoomIn();
						break;
					case R.id.ibtn_zoom_out:
						actionButtonZoomOut();
						break;
					case R.id.ibtn_bright:
						setBright();
						setBtnColorReverse();
						break;
					case R.id.ibtn_layer:
						actionButtonLayer();
						break;
					case R.id.ibtn_option_connect:
						actionButtonOptionConnect();
						break;
					case R.id.ibtn_conline:
						actionButtonManualLineConnection();
						break;
					case R.id.ibtn_disconline:
						actionButtonManualLineDisconnection();
						break;
					case R.id.ibtn_ruler_option:
						actionButtonOpenCloseCalcTools();
						break;
					case R.id.btn_option_same_code:
						actionButtonOptionSameCode();
						break;
					case R.id.rlin_cal_slope:
						showSlopeAnalysis();
						break;
					case R.id.ibtn_cancel_calc_point:
						actionButtonDeleteCalcPoint(false);
						break;
					case R.id.lin_ruler_random_target_toggle:
						rulerSelectPointOption = !rulerSelectPointOption;
						actionButtonSelectCalcPointOption();
						break;
	                case R.id.ibtn_manual_connect_line:
	                    actionButtonShowManualConnectionLineToggle();
	                    break;
	                case R.id.iv_map_point_info:

	                    actionClickGetMapInfo();

	                    break;
	                case R.id.iv_map_point_info_popup:

	                    actionButtonShowLandInfoPopup(pickPointInfo);

	                    break;
	                case R.id.btn_point_connect_cancel:

	                    show_select_point_message(0, "");

	                    if (mViewerType == 0) {
	                        webViewLoadUrl("javascript:polaMap.setPointSelectMode(" + 0 + ")");
	                    }
	                    break;
					case R.id.ibtn_battery:
						actionButtonDroneBattery();
						break;
					case R.id.frm_gps_antenna:
						Intent intent = new Intent(mActivity, SubViewActivity.class);
						startActivity(intent);
						break;
					case R.id.btn_re_measure:
						reStartMeasure();
						break;
					case R.id.btn_cancel_auto_save:
					case R.id.btn_cancel_measure:
						stopMeasure();
						break;
					case R.id.btn_save_measure:
						editPointFlag = false;
						saveMeasure();
						break;
					case R.id.btn_measure_start:
						actionButtonStartMeasure();
						break;
					case R.id.ibtn_bluetooth:
					case R.id.ibtn_ts_bluetooth:

						// The equipment settings open only when the Bluetooth service is not in
						// state 3; the long click opens them in any state.
						if (mBts.getState() != 3) {
							MoveDisplay.moveEquipSetting(mActivity);
						}
						break;
					case R.id.ibtn_point_list:
					case R.id.ibtn_ts_point_list:
						actionButtonPointList();
						break;

					case R.id.ibtn_rtk:
						if (checkNetworkRtkAvail(true)) {
							connectRTKOnOff();
						}
						break;
					case R.id.ibtn_refresh_add_line:
						actionButtonInitAddLine();
						break;
					case R.id.ibtn_save_add_line:
						actionButtonAddLine();
						break;
					case R.id.lin_select_anywhere:
						setPickMode(1);
						actionButtonSelectAnywhere();
						clearDrawPickPoint();
						break;
					case R.id.btn_search_nearpoint:
						try {

							// The static flag is shared by every instance of the measure screens.
							nearpoint_mode = !nearpoint_mode ? true : false;

							if (nearpoint_mode) {

								btn_search_nearpoint.setBackgroundResource(R.drawable.button_bg_white_p);
								btn_search_nearpoint.setTextColor(Util.getColor(mContext, R.color.white));
							} else {
								btn_search_nearpoint.setBackgroundResource(R.drawable.button_bg_white_n);
								btn_search_nearpoint.setTextColor(Util.getColor(mContext, R.color.main_color));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}


						break;
					case R.id.btn_search_realtime:

						try {

							realtime_mode = !realtime_mode ? true : false;

							setRealTimeMode();

						} catch (Exception e) {
							e.printStackTrace();
						}

						break;
					case R.id.btn_add_direct_point:

						try {
							// Adding is refused until prepareMeasure is set, and a wait message is
							// shown instead.
							if (!prepareMeasure) {
								Util.showToast(mActivity, R.string.wait_msg);
								return;
							}

							setPickMode(0);
							actionButtonAddDirectPoint();

						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case R.id.btn_add_direct_line:

						try {
							actionButtonAddDirectLine();
						} catch (Exception e) {
							e.printStackTrace();
						}

						break;
					case R.id.ibtn_line_ent_virtual:
						boolean isVirtualLineAvail = checkLineVirtualMode();

						int mode = VirStkManage.getMode();
						// In design mode, a line that cannot be virtual switches to virtual mode
						// and point adding. In virtual or survey mode, a line that can be virtual
						// switches back to design mode.
						if (mode == 0) {

							if (!isVirtualLineAvail) {
								setModeStake(1);
								activateAddLine(false);
								Util.showToast(mActivity, R.string.this_function_is_the_same_as_add_point_in_virtual_mode);
								ckb_mode_line.setChecked(true);
							} else {
								activateAddLine(true);
								ckb_mode_line.setChecked(false);
							}
						} else if (mode == 1
								|| mode == 2) {

							if (!isVirtualLineAvail) {
								activateAddLine(false);
								ckb_mode_line.setChecked(true);
							} else {
								setModeStake(0);
								activateAddLine(true);
								ckb_mode_line.setChecked(false);
							}
						}
						break;
					case R.id.ibtn_line_add_from_list:

						if (!prepareMeasure) {
							Util.showToast(mActivity, R.string.wait_msg);
							return;
						}

						StakePointManagerPopup popup = MoveDisplay.showSelectStakeListPopupDialog(getFragmentManager(), getThisFragment(), 10109);
						popup.setPointList(getVec_design(), getVec_measure());
						popup.setDialogListener(new TSBaseDialogFragment.DialogListener() {
							@Override
							public void dialogListener(int resultCode, Object obj) {
								if (resultCode == Activity.RESULT_OK) {
									if (obj instanceof PointManagerVO) {
										PointManagerVO vo = (PointManagerVO) obj;
										selectAddLineInfo(vo.getM_point());
									}
								}
							}
						});
						break;

	                case R.id.btn_seq_cancel_measure:

	                    stopMeasure();

	                    seq_save_time = 0;
	                    seq_save_lon = 0;
	                    seq_save_lat = 0;

	                    break;

	                case R.id.lin_select_drawing_single:
	                    setPickMode(2);
	                    actionButtonSelectDrawingSingle();
	                    clearDrawPickPoint();
	                    break;
	                case R.id.lin_select_drawing_double:
	                    setPickMode(5);
	                    actionButtonSelectDrawingDouble();
	                    clearDrawPickPoint();
	                    break;
	                case R.id.lin_select_drawing_multi:
	                    setPickMode(3);
	                    actionButtonSelectDrawingMulti();
	                    clearDrawPickPoint();
	                    break;
					case R.id.lin_map_move:
						setPickMode(0);
						webViewLoadUrl("javascript:polaMap.all_stop_stakeout_activate_select()");
						clearDrawPickPoint();
						break;

	                case R.id.ibtn_ts_tools:
	                    actionTsOpenCloseTools();
	                    break;
	                case R.id.btn_TempSaveDC:
	                    if (mGLView.pUnit.isTempPointShow()) {
							Util.showToast(mActivity, R.string.dccad_extru_temp_point_select_mode);
	                    } else if (Environment.OBJECT_SNAP_MODE) {
							Util.showToast(mActivity, R.string.dccad_inter_select_mode);
	                    } else {
							Util.showToast(mActivity, R.string.dccad_tempsaveString);
	                        saveTempObject();
	                    }
	                    break;

	                case R.id.btn_CrossDC:
	                    if (mGLView.pUnit.isTempPointShow()) {
							Util.showToast(mActivity, R.string.dccad_extru_temp_point_select_mode);
	                    } else if (Environment.OBJECT_SNAP_MODE) {
							Util.showToast(mActivity, R.string.dccad_inter_select_mode);
	                    } else {
							Util.showToast(mActivity, R.string.dccad_crossString);
	                        makeCrossLines(ExtruCross.getText().toString());
	                    }
	                    Util.callHideSoftKeyBoard(mActivity);

	                    break;

	                case R.id.btn_offsetDC:
	                    if (mGLView.pUnit.isTempPointShow()) {
							Util.showToast(mActivity, R.string.dccad_extru_temp_point_select_mode);
	                    } else if (Environment.OBJECT_SNAP_MODE) {
							Util.showToast(mActivity, R.string.dccad_inter_select_mode);
	                    } else {
							Util.showToast(mActivity, R.string.dccad_offsetString);
	                        calcOffsetPolyLine(ExtruOffset.getText().toString());
	                    }
	                    Util.callHideSoftKeyBoard(mActivity);
	                    break;

	                case R.id.btn_cutlineDC:
	                    Environment.Select_Obj.initialize();
	                    // The selection is cleared before the mode flips, so no object picked in
	                    // the old mode carries over.
	                    Environment.OBJECT_ONE_MODE = !Environment.OBJECT_ONE_MODE;
	                    selectCutLine(btn_cutlineDC);
	                    break;

	                case R.id.btn_ExtruNgapDC:
	                    if (mGLView.pUnit.isTempPointShow()) {
							Util.showToast(mActivity, R.string.dccad_extru_temp_point_select_mode);
	                    } else if (Environment.OBJECT_SNAP_MODE) {
							Util.showToast(mActivity, R.string.dccad_inter_select_mode);
	                    } else {
	                        setPointDraw(null);
	                        deactiveTwoLineMeetPoint();
							Util.showToast(mActivity, R.string.dccad_extru_ngap);
	                        calcNDivide(ExtruNgap.getText().toString());
	                    }
	                    Util.callHideSoftKeyBoard(mActivity);
	                    break;
	                case R.id.btn_ExtruMeterDC:
	                    if (mGLView.pUnit.isTempPointShow()) {
							Util.showToast(mActivity, R.string.dccad_extru_temp_point_select_mode);
	                    } else if (Environment.OBJECT_SNAP_MODE) {
							Util.showToast(mActivity, R.string.dccad_inter_select_mode);
	                    } else {
	                        setPointDraw(null);
	                        deactiveTwoLineMeetPoint();
							Util.showToast(mActivity, R.string.dccad_extru_meter);
	                        calcMeterDivide(ExtruMeter.getText().toString());
	                    }
	                    Util.callHideSoftKeyBoard(mActivity);
	                    break;
	                case R.id.btn_ExtruCenterDC:
	                    if (mGLView.pUnit.isTempPointShow()) {
							Util.showToast(mActivity, R.string.dccad_extru_temp_point_select_mode);
	                    } else if (Environment.OBJECT_SNAP_MODE) {
							Util.showToast(mActivity, R.string.dccad_inter_select_mode);
	                    } else {
	                        setPointDraw(null);
	                        deactiveTwoLineMeetPoint();
							Util.showToast(mActivity, R.string.dccad_extru_center);
	                        calcCenterPolygon();
	                    }
	                    break;
	                case R.id.btn_ExtruInterDC:
	                    if (mGLView.pUnit.isTempPointShow()) {
							Util.showToast(mActivity, R.string.dccad_extru_temp_point_select_mode);
	                    } else {
	                        setPointDraw(null);
	                        Environment.Select_Obj.initialize();
	                        Environment.OBJECT_SNAP_MODE = !Environment.OBJECT_SNAP_MODE;
	                        calcTwoLineMeetPoint(btn_ExtruInterDC);
	                    }
	                    break;
	                case R.id.btn_ExtruTmpPointDC:
	                    // Temp-point and snap modes exclude each other; a tool is refused while
	                    // the other mode is on.
	                    if (Environment.OBJECT_SNAP_MODE) {
							Util.showToast(mActivity, R.string.dccad_inter_select_mode);
	                    } else {
	                        mGLView.pUnit.setTempPointShow(!mGLView.pUnit.isTempPointShow());
	                        selectTempPoint(btn_ExtruTmpPointDC);
	                    }
	                    break;
					case R.id.tv_setting_prism:
						if (!mTsCommand.checkMeasureAvailable(mActivity, true)) {
							return;
						}

						if (mTsCommand.autoTrackingMode) {
							Util.showToast(mActivity, R.string.ts_auto_tracking_mode);
							return;
						}

						TSEdmDialog dialog = MoveDisplay.showTSEdmDialog(mFragmentManager);
						if (dialog != null) {
							dialog.setDialogListener(new TSBaseDialogFragment.DialogListener() {
								@Override
								public void dialogListener(int resultCode, Object obj) {
									if (resultCode == Activity.RESULT_OK) {
										setTsTargetInfo();
									}
								}
							});
						}
						break;
					case R.id.tv_setting_back_sight:
						// A missing device only shows a toast; the back-sight dialog opens either
						// way.
						if (!Util.checkConnectDevice(mActivity)) {
							Util.showToast(mActivity, R.string.no_detect_device);
						}
						showTSSelectSetBackSight();
						break;
				}
			}
		};

		javascript_handler = new Handler();

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				msg.getData().getInt("bluetooth_enable_return");
				msg.getData().equals("android.bluetooth.adapter.action.STATE_CHANGED");
			}
		};

		receiverHandler = new Handler() {
			public void handleMessage(Message msg) {
	            if(msg == null) return;
				// A message whose arg1 is zero is ignored on every path, including NMEA data,
				// which is read using arg1 as its length.
				if (msg.arg1 == 0)
					return;
				if (msg.what == 1) {
					String message = (String) msg.obj;
					// NTRIP status lines are matched by substring. An unauthorized reply shows the
					// credentials popup only on its first occurrence while Bluetooth state is 3;
					// after that it only toasts, unless the app is off work.
					if (message.contains("401 Unauthorized")) {

						if (first_wrong_id_flag) {

							// first_wrong_id_flag is cleared only when the popup is actually
							// shown, so an unauthorized reply received while disconnected still
							// gets its popup later.
							if(mBts.getState() == 3) {
								first_wrong_id_flag = false;
								confirmNtripPopup(-5);
							}
						} else {
							if (!app.isOffWork()) {
								Toast.makeText(mActivity, R.string.wrong_rtk_info, Toast.LENGTH_SHORT).show();
							}
						}
						setRTKConnectInfo(ibtnRtkCommon, -1, false);
					} else if (message.contains("ICY 200 OK")) {
						setRTKConnectInfo(ibtnRtkCommon, -1);
					}
				} else if (msg.what == 2) {
					if (first_wrong_rtk_info_flag) {

						setRTKConnectInfo(ibtnRtkCommon, -1, false);
						if(mBts.getState() == 3) {
							first_wrong_rtk_info_flag = false;
							confirmNtripPopup(-5);
						}
					}
				} else if (msg.what == 10) {
					try {
						switch (msg.arg1) {
	                        case 3:   // connected

								Util.playAlarmSound(mActivity, sound_bt_con);

								view_interface.changeConDev();
								setBluetoothImage(R.drawable.bluetooth_enable);

								bluetooth_recon_flag = false;
								initNTRIP();
								connectRTKOn();
								break;

							case 9:   // disconnected
								setBluetoothImage(R.drawable.bluetooth_disable);

								// bluetooth_recon_flag allows only one reconnect attempt per
								// disconnect. It is cleared again only by the connected case, so
								// repeated disconnect messages neither replay the sound nor
								// restart the service.
								if (!bluetooth_recon_flag) {
									Util.playAlarmSound(mActivity, sound_bt_discon);

									view_interface.changeConDev();
									bluetooth_recon_flag = true;
									// The service is stopped and restarted before connecting again
									// to the device address saved in preferences.
									mBts.stop();
									mBts.start();
									try {
										if (mBtm.getBluetoothState()) {
											String device_address = pref.getString("DEVICE_ADDRESS", "");
											BluetoothDevice device = mBta.getRemoteDevice(device_address);
											mBts.connect(device);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								// RTK corrections are switched off on every disconnect message,
								// even when a reconnect has already been attempted.
								connectRTKOff();
								break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (msg.what == 10001) {
					setRTKConnectInfo(ibtnRtkCommon, -1);
				} else if (msg.what == 300) {
					try {
						changeNtripState(1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (msg.what == 30) {
					Log.i(TAG, "#### NTRIP MESSAGE_WRITE");
					try {
						byte[] writeBuf = (byte[]) msg.obj;
						Log.i("ntrip_write", "<< " + new String(writeBuf));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (msg.what == 20) {
					Log.i("subHandler", "#### NTRIP MESSAGE_READ");
					try {
						byte[] readBuf = (byte[]) msg.obj;
						Log.i("ntrip_write", ">> " + new String(readBuf));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (msg.what == 91) {
					Log.i(TAG, "#### MESSAGE_WEB_LOG");
				} else if (msg.what == 11) {
					try {
						Log.d("subHandler", "#### MESSAGE_READ_VRS_DATA");
						byte[] vrs_buffer = (byte[]) msg.obj;

						byte[] ggaMsg;
						// A non-RTCM correction source has its data converted before it is sent to
						// the receiver; RTCM data is passed through unchanged.
						if (!RtkInfo.checkRtcmMode(rtkInfo)) {
							ggaMsg = Util.convertTpsMessage(vrs_buffer);
						} else {
							ggaMsg = vrs_buffer;
						}
						mBts.commitACmd(null, true, ggaMsg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else { // NMEA output of the receiver

					// The battery query runs at most once every BATTERY_CHECK_INTERVAL seconds (60
					// by default, so 60000 ms), paced by NMEA traffic rather than by a timer.
					long now_time = System.currentTimeMillis();
					if ((now_time - mBatteryCheckTime) >= BATTERY_CHECK_INTERVAL * 1000) {
						checkBatteryInfo();
						mBatteryCheckTime = now_time;
					}

					String gga = "";
					String gsa = "";
					String rev = "";

					try {
						if(msg.obj == null) return;
						// The byte array's real length overrides arg1, so the String constructor
						// below never reads past the end of the buffer when the sender passed a
						// stale or larger count.
						if(((byte[]) msg.obj).length != msg.arg1) {
							msg.arg1 = ((byte[]) msg.obj).length;
						}
						rev = new String((byte[]) msg.obj, 0, msg.arg1);
						if(StringUtils.isEmpty(rev)) {
							return;
						}

						rev = rev.trim();
						// A reply starting with "ER012" is dropped before any parsing, so it never
						// reaches the sentence loop or the battery and DOP updates below.
						if(rev.startsWith("ER012")) return;

						String[] sentences;
						// Sentences may end in CRLF or a bare LF; the limit of -1 keeps trailing
						// empty entries, which the contains() tests below simply skip.
						sentences = rev.split("\\r?\\n", -1);

						for (int i = 0; i < sentences.length; i++){
							String sent = sentences[i].trim();
							// Matching uses contains(), not a talker prefix, so GPGGA, GNGGA and
							// similar all match; the last matching sentence in the buffer wins.
							if (sent.contains("GGA")) {
								gga = sent;
								rtcm3.setNtripGAA(sent);
							} else if (sent.contains("GSA")) {
								gsa = sent;
							} else if (sent.contains("GST")) {
								// The limit of -1 keeps empty fields, so field positions stay
								// fixed even when values are blank. The length check only guards
								// against zero, so a GST line with fewer than nine fields throws
								// here and the outer catch logs it and skips the rest of the
								// buffer.
								String[] values = sent.split(",", -1);
								if (values.length > 0) {
									if (!values[6].equals("") && !values[7].equals("")) {
										double lat = Double.parseDouble(values[6]);
										double lon = Double.parseDouble(values[7]);
										// The horizontal figure combines the latitude and
										// longitude errors as a root sum of squares, e.g. 0.006
										// and 0.008 give 0.010.
										hrms = Math.sqrt(Math.pow(lat, 2) + Math.pow(lon, 2));
										// The last field carries the checksum after '*', so only
										// the text before it is parsed as the vertical figure.
										String vr = values[8].split("[*]", -1)[0];
										vrms = Double.parseDouble(vr);
									}
								}
							} else if (sent.contains("RE")) {
								if (sent.contains("%BATTERY%")) {
									String[] tmpValue = sent.split("=", -1);
									String batteryStr = tmpValue[tmpValue.length - 1].replaceAll("[}]", "");
									getBattery_info(batteryStr);
								} else if(sent.contains("%BATTERY_A%")) {
									// 11 is the length of "%BATTERY_A%", so the substring starts
									// right after the marker; the same holds for "%BATTERY_B%"
									// below.
									String batteryStr = sent.substring(sent.indexOf("%BATTERY_A%") + 11);
									getBattery_info(batteryStr);
								} else if(sent.contains("%BATTERY_B%")) {
									String batteryStr = sent.substring(sent.indexOf("%BATTERY_B%") + 11);
									getBattery_info(batteryStr);
								}
							}
						}

						Log.i(TAG, ">> " + rev);

					} catch (Exception e) {
						Log.i(TAG, "BluetoothSerialService err : " + e.toString() + " >>>>>>>>> " + rev);
					}

					try {
						if (!"".equals(gsa)) {
							// substring(7) drops the first seven characters of the sentence before
							// splitting, so values[0] is the field after the sentence header.
							String[] values = gsa.substring(7).trim().split(",", -1);
							String[] dops = new String[2];

	                        // Both slots of dops stay null unless both error figures are non-zero
	                        // and the sentence has at least 17 fields; in that case getGNGSA_info
	                        // receives nulls.
	                        if(hrms != 0 && (vrms != 0 && values.length >= 17)){
	                            // Formatted to three decimals, e.g. 0.0123 becomes "0.012";
	                            // String.format uses the default locale, so some locales print a
	                            // comma instead of a point.
	                            dops[0] = String.format("%.3f", hrms);
	                            dops[1] = String.format("%.3f", vrms);
	                        }

	                        getGNGSA_info(values, dops);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					switch (msg.what) {
						case 12:
							try {
								if (rtcm3 != null && rtcm3.isRunning()) {
									changeNtripState(2);
								}

								// When neither GGA nor GSA arrived in this buffer, the position
								// update is skipped, but the NTRIP state may already have been set
								// to 2 above.
								if (gga.equals("") && gsa.equals("")) {
									return;
								}

								if (rtcm3 != null) {
									// Only a GGA that rtcm3 accepts is forwarded as the NTRIP
									// position and sets state 5; any other GGA sets state 4.
									if (rtcm3.isValidGGA(gga)) {
										changeNtripState(5);
										rtcm3.setNtripGAA(gga);
									} else {
										changeNtripState(4);
									}
								}
								getGGA_info(gga, 12);
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;

						case 201:
							try {
								changeNtripState(1);
								if(rtcm3 != null && rtcm_mbc != null) {
									if (!gga.equals("") && gga.contains("GGA")) {
										String[] value = gga.substring(7).trim().split("\\,", -1);
										// value[1] holds the NMEA latitude; mbc_point is rebuilt
										// only when it is non-blank, so an earlier fix survives a
										// GGA without a position.
										if(!value[1].toString().trim().equals("")) {
											mbc_point = new measurepoint();
											mbc_point.setDisplayValue(mDisplayValue);
											mbc_point.setWorkCoord(mCoord);
											double nmea_Lat = Double.parseDouble(value[1].toString().trim());
											double nmea_Lon = Double.parseDouble(value[3].toString().trim());
											mbc_point.setLatNmeaOne(nmea_Lat);
											mbc_point.setLonNmeaOne(nmea_Lon);
										}
									}

									if (!rtcm3.isValidGGA(gga)) {
										changeNtripState(4);
									} else {
										// keep the first valid GGA for a later reconnect
										if (recentGgaFlag && (!rtkInfo.isMbcRtkUse() && rtcm3.getRTKConnectionStatus())) {
											recentGgaFlag = false;
											rtcm3.setNtripGAA(gga);
											edit.putString("RECENT_GGA", gga);
											edit.commit();
										}
									}
								}
								getGGA_info(gga, 201);
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
					}
				}
			}
		};

		rtcm_mbc_handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
					case 0:
						Log.d(TAG, "\uc0dd\uc131\ub41c \ud1a0\ud070\uc744 \ubc1b\uc558\uc2b5\ub2c8\ub2e4.");
						if (!TextUtils.isEmpty(rtcm_mbc.getM_Token())) {
							new SendRequestToServer(mActivity, 160, rtcm_mbc.getM_Token(), null, rtcm_mbc.getM_RequestCallback()).start();
						}
						break;
					case 1:
						Log.d(TAG, "\uae30\uc900\uad6d \ub9ac\uc2a4\ud2b8\ub97c \ubc1b\uc558\uc2b5\ub2c8\ub2e4.");
						CTSLocation[] stations = (CTSLocation[]) msg.obj;
						if (stations != null && stations.length > 0) {
							if (mbc_point != null) {
								Toast.makeText(mActivity, R.string.connect_mbc_rtk, Toast.LENGTH_SHORT).show();
								mbc_point.autoCalcByNmea();
								int nearIdx = Util.getNearBaseStationMbcRtk(mbc_point, stations);
								// The station nearest to the last receiver position is chosen.
								// mbc_point must have been filled from a GGA (case 201 above), or
								// no station request is made.
								best_station = stations[nearIdx];
								new SendRequestToServer(mActivity, 161, rtcm_mbc.getM_Token(), best_station.id, rtcm_mbc.getM_RequestCallback()).start();
								rtcm_mbc.setStatus(true);
							}
						} else {
							if (mbc_rtk_first_error_flag) {
								mbc_rtk_first_error_flag = false;
								Toast.makeText(mActivity, R.string.error_mbc_rtk, Toast.LENGTH_SHORT).show();
							}
							rtcm_mbc.setStatus(false);
						}
						break;
					case 2:
						Log.d(TAG, "QuickFix \uc815\ubcf4 \uc218\uc2e0 : " + (String) msg.obj);
						// best_station is set only in case 1, so this request relies on a station
						// list having arrived first.
						new SendRequestToServer(mActivity, 161, rtcm_mbc.getM_Token(), best_station.id, rtcm_mbc.getM_RequestCallback()).start();
						break;
					case 3:
						Log.d(TAG, "\ubcf4\uc815\uc815\ubcf4 \uc218\uc2e0 \uc911 : " + (String) msg.obj);
						byte[] rtcmData = msg.getData().getByteArray("rtcm");
						// Correction bytes are routed to receiverHandler as message 11 with arg1
						// set to the length, since receiverHandler drops messages whose arg1 is
						// zero.
						receiverHandler.obtainMessage(11, rtcmData.length, -1, rtcmData).sendToTarget();
						break;
					case 4:
						Log.d(TAG, "\ubcf4\uc815\uc815\ubcf4 \uc218\uc2e0 \uc911\uc9c0");
						break;
					case 9:
						Log.d(TAG, "errorCode=0x" + Integer.toHexString(msg.arg1) + ", errorMessage=" + (String) msg.obj);
						Log.d(TAG, "\uc5d0\ub7ec \uba54\uc2dc\uc9c0 \ubc1c\uc0dd. \uc624\ub958 \uba54\uc2dc\uc9c0\ub97c \ud655\uc778\ud558\uc138\uc694.");
						String errorMessage = (String) msg.obj;
						// Only the first connection error is reported; an invalid key also sends
						// request 162, and "Already Registered Device ID" is reported silently.
						if (mbc_rtk_first_connect_error_flag) {
							mbc_rtk_first_connect_error_flag = false;
							if (errorMessage.trim().equalsIgnoreCase("Invalid Serial Key")) {
								Toast.makeText(mActivity, R.string.wrong_mbc_license_info, Toast.LENGTH_SHORT).show();
								new SendRequestToServer(mActivity, 162, rtcm_mbc.getM_Token(), null, rtcm_mbc.getM_RequestCallback()).start();
							} else if (!errorMessage.trim().equalsIgnoreCase("Already Registered Device ID")) {
								Toast.makeText(mActivity, R.string.error_mbc_rtk, Toast.LENGTH_SHORT).show();
							}
						}
						break;
				}
				return false;
			}
		});

		// Handler for locations coming from the location providers
		localLocationHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				try {
					Location loc = (Location) msg.obj;
					loc.getBearing();
					if (mViewerType == 0) {
						AppGeoPoint WGS84TransCoord = AppGeoTrans.convert(0, 3, new AppGeoPoint(loc.getLongitude(), loc.getLatitude()));
						Log.i("app", "@@@@ 11 lat \t   ==>  " + WGS84TransCoord.getLat());
						Log.i("app", "@@@@ 11 lon  \t   ==>  " + WGS84TransCoord.getLon());
						Log.i("app", "@@@@ 11 bearing  ==>  " + loc.getBearing());

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		sensorHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				try {
					switch (msg.what) {
						case 101010:
							float annularVelocity_x = msg.getData().getFloat("sensor_data_x");
							setSensorData(annularVelocity_x);
							break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		tsHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				// Only TSData payloads with a non-zero arg1 are processed; everything else is
				// dropped.
				if (msg == null || !(msg.obj instanceof TSData)) {
					return;
				}

				if (msg.arg1 == 0) {
					return;
				}

				TSData tsData = (TSData) msg.obj;

				// Only position and distance data drive the guide, magnify, near-point and
				// realtime updates. Any other command resets mCurTsData to zero so stale
				// coordinates are not reused.
				if ("CMD_ST_DATA".equals(tsData.getCmd()) || "CMD_ST_DIST_DATA".equals(tsData.getCmd())) {

					// The battery is read from data frames only on auto models other than LN; the
					// other models report it through CMD_BATTERY.
					if (TSCommand.checkAutoTsModel() && !TSCommand.checkTsModelLN()) {
						setTSBatteryInfo(tsData.getBatteryRemain());
					}


					showTSCurPos(tsData);

					if (tsData.getAutoTrackingStatus() == 2) {
						successTsTargetLock();
					}

					try {
						// Views 40100 and 40200 get the realtime info; 40300 and 40400 get the
						// line-mode update instead.
						if (app.getCurrent_view() == 40100 ||
								app.getCurrent_view() == 40200) {

							showGuideLine(mCurTsData);
							startMagnify(mCurTsData);
							searchNearPoint(mCurTsData);
							realtimeInfo(mCurTsData);

						} else if (app.getCurrent_view() == 40300 ||
								app.getCurrent_view() == 40400) {

							lineMode(mCurTsData);
							showGuideLine(mCurTsData);
							startMagnify(mCurTsData);
							searchNearPoint(mCurTsData);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {

					mCurTsData.setXYZ(0.0, 0.0, 0.0);

					if ("CMD_BATTERY".equals(tsData.getCmd())) {
						setTSBatteryInfo(tsData.getBatteryRemain());
					}
				}

				if ("CMD_TURN".equals(tsData.getCmd())) {
					if (mTsTurnFlag) {
						view_interface.showProgressDialog(ConstantValueBase.getString(R.string.ts_turn_mode));
					}
				} else if ("RESULT_TURN".equals(tsData.getCmd())) {
					// Result 3 of a turn shows the timeout popup; the progress dialog is closed
					// only when this fragment started the turn.
					if (tsData.getResult() == 3) {
						MoveDisplay.showTimeoutPopup(mActivity);
					}

					if (mTsTurnFlag) {
						mTsTurnFlag = false;
						view_interface.dismissProgressDialog();
					}
				}

			}
		};

		fragmentHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
					case 60:
	                    view_interface.viewPreviousScreen();
						break;
					case 100:
						refreshPinfo();
						break;
				}
			}
		};

		clickListenerForVcMode = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
					case R.id.ibtn_mode_vc:
						int currentVcMode = VcMeasureMode.getMode();
						// The mode button toggles between 1 and 2; from mode 0 it goes to 1.
						if (currentVcMode == 1) {
							setModeVC(2);
						} else {
							setModeVC(1);
						}
						break;
					case R.id.ibtn_mode_vc_cross:
						if (VcMeasureMode.getMode() != 2) {
							setModeVC(2);
						}
						lin_select_mode_vc.setVisibility(View.GONE);
						break;
					case R.id.ibtn_mode_vc_survey:
						if (VcMeasureMode.getMode() != 0) {
							setModeVC(0);
						}
						lin_select_mode_vc.setVisibility(View.GONE);
						break;
					case R.id.ibtn_mode_vc_vertical:
						if (VcMeasureMode.getMode() != 1) {
							setModeVC(1);
						}
						lin_select_mode_vc.setVisibility(View.GONE);
						break;
				}
			}
		};

		add_virtual_handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					addVirtualDesignPoint((Vector<measurepoint>) msg.obj);
				}
			}
		};

		clickListenerForStkMode = new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				switch (view.getId()) {
					case R.id.ibtn_mode_stakeout_design:
						if (VirStkManage.getMode() != 0) {

							// Add-line stays active only in design mode; the virtual and survey
							// modes below turn it off.
							if (add_direct_line_mode) {
								activateAddLine(true);
							}

							setModeStake(0);
							setStkModeUI();
						}
						break;
					case R.id.ibtn_mode_stakeout_virtual:
						stopGuideLine();
						if (VirStkManage.getMode() != 1) {

							if (add_direct_line_mode) {
								activateAddLine(false);
							}

							setModeStake(1);
							setStkModeUI();
						}
						break;
					case R.id.ibtn_mode_stakeout_survey:
						stopGuideLine();
						if (VirStkManage.getMode() != 2) {

							if (add_direct_line_mode) {
								activateAddLine(false);
							}

							setModeStake(2);
							setStkModeUI();
						}
						break;
					case R.id.btn_add_virtual:

						if (mAdapter.getCount() > 0) {

							try {

								Vector<measurepoint> vec_aa = new Vector<>();

								for (int idx = 0; idx < mAdapter.getCount(); idx++) {
									if (mAdapter.getChecked(idx)) {
										measurepoint measurepoint = (measurepoint) mAdapter.getItem(idx);
										vec_aa.add(measurepoint);
									}
								}

								if (vec_aa.size() > 0) {
									showCheckDialogForVirtualStk(vec_aa);
								} else {
									Util.showToast(mActivity, R.string.not_selected_point);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						clearDrawPickPoint();
						break;
				}
			}
		};

		clickListenerForLockMode = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
					case R.id.ibtn_mode_lock_none:
						HVInfoMode.setMode(-1);
						lin_select_mode_lock.setVisibility(View.GONE);
						setLockModeText();
						lin_cs_hvge.setVisibility(View.VISIBLE);
						lin_cs_horizontal.setVisibility(View.VISIBLE);
						lin_cs_geoid.setVisibility(View.VISIBLE);
						lin_cs_vertical.setVisibility(View.GONE);
						lin_cs_extend.setVisibility(View.GONE);
						break;
					case R.id.ibtn_mode_lock_h:
						HVInfoMode.setMode(0);
						lin_select_mode_lock.setVisibility(View.GONE);
						setLockModeText();
						break;
					case R.id.ibtn_mode_lock_v:
						HVInfoMode.setMode(1);
						lin_select_mode_lock.setVisibility(View.GONE);
						setLockModeText();
						lin_cs_hvge.setVisibility(View.VISIBLE);
						lin_cs_horizontal.setVisibility(View.GONE);
						lin_cs_geoid.setVisibility(View.GONE);
						lin_cs_vertical.setVisibility(View.VISIBLE);
						lin_cs_extend.setVisibility(View.GONE);
						break;
					case R.id.ibtn_mode_lock_n:
						HVInfoMode.setMode(2);
						lin_select_mode_lock.setVisibility(View.GONE);
						setLockModeText();
						break;
					case R.id.ibtn_mode_lock_ext:
						HVInfoMode.setMode(3);
						lin_select_mode_lock.setVisibility(View.GONE);
						setLockModeText();
						lin_cs_hvge.setVisibility(View.VISIBLE);
						lin_cs_horizontal.setVisibility(View.GONE);
						lin_cs_vertical.setVisibility(View.GONE);
						lin_cs_geoid.setVisibility(View.GONE);
						lin_cs_extend.setVisibility(View.VISIBLE);
						// Selecting mode 3 still changes the mode and layout, then shows the
						// "support later" message.
						Util.showToast(mActivity, R.string.support_later);
						break;
					case R.id.ibtn_mode_lock:


						// The lock button only shows or hides the mode list; the mode itself does
						// not change.
						if (lin_select_mode_lock.getVisibility() == View.VISIBLE) {
							lin_select_mode_lock.setVisibility(View.GONE);
						} else {
							lin_select_mode_lock.setVisibility(View.VISIBLE);
						}
						break;
				}
			}
		};
	}

}
