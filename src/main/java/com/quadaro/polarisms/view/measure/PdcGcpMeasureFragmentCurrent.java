/*
 * Drives a GNSS measuring screen that collects ground control points for the selected drone flight
 * job and shows them on either a script-driven online map or an offline map. Receiver sentences
 * reach the GSA and GGA callbacks through the handler installed in onResume. Those callbacks
 * refresh the status views and, while measure mode is 2, add samples to vec_measure_result until
 * checkMeasure or saveSeqMeasure builds m_result_point. Saving sends that point through
 * PdcGcpOperation, and ariseGenEvent handles the library replies for point lists, saves and map
 * lookups, drawing markers and advancing the next point name. Map events arrive as numbered
 * messages on mapHandler; the map-loaded message starts list loading and draws the flight domain
 * and route. A rescue path reads the newest flight log, takes its last row as the drone's last
 * position and makes it the guide target.
 */
package com.quadaro.polarisms.view.measure;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.quadaro.fisdrone.utility.AppGeoPoint;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.PolarisUrl;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.event.ActivityResultEvent;
import com.quadaro.fisdrone.view.childItem.MeasureInfoItem;
import com.quadaro.fisdrone.view.main.MainActivity;
import com.quadaro.fisdrone.view.map.PolarisOffMapFragment;
import com.quadaro.fisdrone.view.map.PolarisOnMapFragment;
import com.quadaro.fisdrone.view.measure.CodeAddPopupDialog;
import com.quadaro.fisdrone.view.measure.MeasureBaseFragment;
import com.quadaro.fisdrone.view.measure.PointPhotoViewPopupDialog2;
import com.quadaro.magnetlib.format.StringUtils;
import com.quadaro.magnetlib.job.PdcGcpOperation;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.pdc.PdcPointInfo;
import com.quadaro.magnetlib.polaris.PolarisOperation;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.magnetlib.setup.coord;
import com.quadaro.magnetlib.setup.displayvalue;
import com.quadaro.magnetlib.type.code;
import com.quadaro.magnetlib.user.loginoperation;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.entity.pdc.PdcLocation3D;
import com.quadaro.polarisms.entity.pdc.PdcPathPoint;
import com.quadaro.polarisms.utility.GLVPdcJobInfo;
import com.quadaro.polarisms.utility.PdcAsyncTask;
import com.quadaro.polarisms.utility.PdcGlobal;
import com.quadaro.smartmagnetts.utility.TSDispFormat;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

public class PdcGcpMeasureFragmentCurrent extends MeasureBaseFragment implements magnetListner {

    /**
     * Log tag built from the class name.
     */
    static final String TAG = PdcGcpMeasureFragmentCurrent.class.getName();
    /**
     * Library operation used for point list requests and point saves; setInit registers this
     * fragment as its listener, so its replies come back through ariseGenEvent.
     */
    PdcGcpOperation mPdcGcpOperation = null;

    /**
     * Dialog that is dismissed when a code-save reply arrives, if it is not null at that moment.
     */
    Dialog dia = null;

    measurepoint display_point = null;				// 실시간으로 보여지는 현재위치 정보
    measurepoint m_result_point = null;			// 측정 결과값에 대한 정보

    AppGeoPoint disp_point = null;

    /**
     * Field array of the most recent GGA sentence that had a latitude; the last element still
     * carries the checksum text.
     */
    String[] lastGGA = null;

    TextView tv_nmea_test = null;

    /**
     * Index of the selected flight job, or -1 when none is selected; it filters the point list
     * request and is stored as the sub job index of every saved point.
     */
    private int mFlightJobIdx = -1;
    /**
     * Selected flight job read from PdcGlobal in setInit; drawFlightDomain and drawFlightRoute
     * read its domain and route directly, so they need a job to be selected.
     */
    private GLVPdcJobInfo mFlightJobInfo = null;
    /**
     * Point that the guide line and magnifier follow on every GGA update; it is set from the image
     * analysis dialog, the point popup's guide button or the rescue flow.
     */
    private measurepoint mTargetPoint = null;
    /**
     * Center of the flight domain, computed when the route is drawn and used to center the map.
     */
    private PdcLocation3D centerLoc = null;

    private Button btn_rescue = null;
    /**
     * Rows of the newest flight log; the background read in getFlightLogFileForRescue writes it
     * and that method's result callback reads it.
     */
    private Vector<String[]> mLogData = null;
    /**
     * One format serves both for parsing the log's time column and for printing it in the rescue
     * dialog, so log times must use this layout exactly: dash-separated date, a space, then
     * 24-hour time with colons.
     */
    private SimpleDateFormat mSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * True when the fragment was opened with the RESCUE_DRONE argument; the map-loaded message
     * then reads the flight log without first asking for confirmation.
     */
    private boolean mRescueDroneFlag = false;
    /**
     * Text of the last rescue position dialog, shown again by the no-argument
     * showStartRescueDroneAlarm; it is an empty string until a log has been read.
     */
    private String lastMsg = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pdc_gcp_measure_fragment, null);
        // The keep-screen-on flag goes on the activity window, so it applies to the whole screen
        // for the measuring session, not just to this view.
        this.mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // setInit must come first because setView and setFunc use the operations, flags and job
        // info it creates; an exception from any of the three is only printed, and the partly set
        // up view is still returned.
        try {
            setInit();
            setView(view);
            setFunc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Reattaches the receiver's output to this fragment's handler on every resume, so
            // incoming sentences reach the GSA and GGA callbacks; a missing receiver only prints
            // the exception.
            mBtm.getReceiver().setHandler(handler);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void setInit() throws Exception {
        super.setInit();

        // Each operation gets this fragment as its event listener, so all replies funnel into
        // ariseGenEvent, which tells them apart by sub action code.
        mPdcGcpOperation = new PdcGcpOperation(app.getMagnet_libmain());
        mPdcGcpOperation.setEventListener(this);

        polaAddressOperation = new PolarisOperation(app.getMagnet_libmain(), PolarisUrl.address);
        polaAddressOperation.setEventListener(this);

        login_operation = new loginoperation(app.getMagnet_libmain());
        login_operation.setEventListener(this);

        display_point = new measurepoint();
        disp_point = new AppGeoPoint();

        // exeMeasure refuses to start a measurement until a point list reply sets this back to
        // true.
        prepareMeasure = false;
        mFlightJobInfo = PdcGlobal.getSelectedFlightJob();
        mFlightJobIdx = mFlightJobInfo == null ? -1 : mFlightJobInfo.getIdx();
        mTargetPoint = null;

        mRescueDroneFlag = false;
        // The rescue request is read once and then cleared in the same arguments bundle, so a
        // later setInit on these arguments, such as after the view is recreated, reads false and
        // does not start the rescue again.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mRescueDroneFlag = bundle.getBoolean("RESCUE_DRONE", false);
            bundle.putBoolean("RESCUE_DRONE", false);
        }

    }


    @Override
    protected void setView(View view) throws Exception {
        super.setView(view);

        // The flight-area row is made visible only on this screen; its button sends the map script
        // that shows the flight route.
        view.findViewById(R.id.rel_move_flight_area).setVisibility(View.VISIBLE);
        view.findViewById(R.id.ibtn_move_flight_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(v.getId() == R.id.ibtn_move_flight_area) {
                    moveFlightArea();

                }

            }
        });

        // The rescue button always opens a confirmation dialog before any log is read.
        btn_rescue = (Button) view.findViewById(R.id.btn_rescue_measure);
        btn_rescue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rescueDrone();
            }
        });

        btn_rescue.setVisibility(View.VISIBLE);

    }

    @Override
    protected void setFunc() throws Exception {
        super.setFunc();
        // The map viewer must exist before anything is drawn; in offline mode loading it also
        // requests the point list immediately.
        loadMapViewer();

        checkRtcmPref();

        // The newest history code (element 0) becomes both the current code sign and the history
        // entry, so a new measurement starts with the last used code; nothing changes when the
        // history is empty.
        if(app.getM_INFO().getVec_history_code().size() > 0){
            String code = app.getM_INFO().getVec_history_code().elementAt(0);
            app.getM_INFO().setCode_sign(code);
            app.getM_INFO().setCodeHistory(code);
        }

        // The base class reaches the RTK button through ibtnRtkCommon; -1 is passed as the id
        // here, while getGGA_info later passes each sentence's id_num.
        ibtnRtkCommon = ibtn_rtk;
        setRTKConnectInfo(ibtn_rtk, -1);
    }


    @Override
    protected void removePointAll() {
        ((PolarisOnMapFragment)map_frag).webview.loadUrl("javascript:polaMap.removePnMeasurePoint()");
        ((PolarisOnMapFragment)map_frag).webview.loadUrl("javascript:polaMap.removePnMeasurePoint()");
        ((PolarisOnMapFragment)map_frag).webview.loadUrl("javascript:polaMap.removePnMeasurePoint()");
    }

    @Override
    protected void reqPointList() {
        listpage list = new listpage();
        list.startPage = 0;
        list.itemCount = 10;

        Vector<Integer> items = new Vector<>();
        items.add(mFlightJobIdx);
        list.pick_itemIDX = items;

        view_interface.showProgressDialog(getString(R.string.wait_msg));
        mPdcGcpOperation.Get_JobList(list);

    }

    // 뷰어타입에 따른 지도 로드
    private void loadMapViewer() throws Exception {
        // MEASURE_VIEWER_TYPE 0 selects the online map; any other value selects the offline map,
        // which requests the point list and checks the GPS connection at once, because on the
        // online path those steps wait for the map-loaded message in mapHandler.
        String mapTag = "";
        if(pref.getInt("MEASURE_VIEWER_TYPE", 0) == 0) {
            map_frag = new PolarisOnMapFragment();
            tv_osm_contributors.setVisibility(View.GONE);
            mapTag = "ONLINE";
        }else {
            map_frag = new PolarisOffMapFragment();
            tv_osm_contributors.setVisibility(View.VISIBLE);
            ibtn_layer.setVisibility(View.GONE);

            reqPointList();		// 오프라인일 때
            checkConGps();
            mapTag = "OFFLINE";
        }
        // replace removes any earlier map in frame_map before adding the new one, and tags it
        // ONLINE or OFFLINE.
        getFragmentManager().beginTransaction().replace(R.id.frame_map, map_frag, mapTag).commit();
    }

    /**
     * Handles numbered map events posted through getMapHandler; every case runs inside one try, so
     * a failing case only prints its exception and the handler keeps working.
     */
    protected Handler mapHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch(msg.what) {
                    // Runs, in order, the setup that needs a loaded map: initial zoom and layers,
                    // the point list request, the GPS check, layer and drawing overlays, GCP match
                    // mode, then the flight domain and route. Setting first_move_pos makes the
                    // next GGA position recenter the map; the rescue log is read last, after the
                    // route has been drawn.
                    case 100:   // 지도 로드 완료
                        first_move_pos = true;
                        setInitZoom();
                        setLayerState();
                        reqPointList();

                        checkConGps();
                        loadDczLayers();
                        initShowDrawing();
                        drawFlyImageAnalysisLayers();

                        ((PolarisOnMapFragment)map_frag).webview.loadUrl("javascript:polaMap.setGcpMatchMode(true)");

                        drawFlightDomain();
                        drawFlightRoute();

                        if(mRescueDroneFlag) {
                            getFlightLogFileForRescue();
                        }

                        break;

                    case 1500:  // 점 선택 메뉴
                        // point_idx is the point's stored index and point_position is its place in
                        // the point vector; createPointPopup keeps both for its buttons.
                        int point_idx = msg.getData().getInt("point_idx");
                        int point_position = msg.getData().getInt("point_position");
                        String point_id = msg.getData().getString("point_id");
                        String point_data_type = msg.getData().getString("point_data_type");
                        createPointPopup(point_idx, point_position, point_id, point_data_type);
                        break;

                    case 4000: { // 이미지 분석 보기
                        int pos_idx = msg.getData().getInt("pos_idx");
                        // A result type of -1 that carries a measurepoint makes that point the
                        // guide target and turns the guide on, the same effect as the guide button
                        // in the point popup.
                        actionImageAnalysisView(pos_idx, new PointPhotoViewPopupDialog2.DialogListener() {
                            @Override
                            public void dialogListener(int resultType, Object data) {
                                try {
                                    if(resultType == -1 && data instanceof measurepoint) {
                                        mTargetPoint = (measurepoint) data;
                                        useGuideLine = true;
                                        showGuide(useGuideLine);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    }

                    case 4001:  // 계산점 선택
                        if (msg.getData() == null) {
                            return;
                        }

                        int type = msg.getData().getInt("type");
                        int idx = msg.getData().getInt("point_idx", -1);

                        // A non-zero type with a valid point_idx looks up the existing point whose
                        // mpIndex matches. Type 0 computes a new point from the message's lat and
                        // lon at height 0.0. A non-zero type with no match passes null to
                        // addCalcPoint.
                        measurepoint selectMp = null;
                        if(type != 0 && idx != -1) {
                            for(int i=0; i<getVec_measure().size(); i++) {
                                measurepoint mp = getVec_measure().get(i);
                                if(mp.getMpIndex() == idx) {
                                    selectMp = mp;
                                    break;
                                }
                            }
                        }

                        if(selectMp == null && type == 0){
                            double lat = msg.getData().getDouble("lat");
                            double lon = msg.getData().getDouble("lon");
                            Log.i(TAG,"#### SELECT_CALC_POINT              lat = "+lat);
                            Log.i(TAG,"#### SELECT_CALC_POINT              lon = "+lon);
                            Log.i(TAG,"#### SELECT_CALC_POINT              type = "+type);

                            selectMp = calcPointByMapPosForOBJ(lat, lon, 0.0);
                        }
                        addCalcPoint(selectMp);
                        break;

                    case 4002:  // 지도 점 정보
                        // Both coordinates arrive as strings and go unchanged to
                        // returnMapPointInfo; the address lookup reply is handled under sub action
                        // 30100 in ariseGenEvent.
                        String lon = msg.getData().getString("lon");
                        String lat = msg.getData().getString("lat");

                        returnMapPointInfo(lon, lat);
                        break;
                    case 5000:  // 드론 구조 위치 다시 보기
                        // Shows the last rescue position text again without reading the log a
                        // second time.
                        showStartRescueDroneAlarm();
                        break;
                }

            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Gives map code access to mapHandler so it can post the numbered events handled above.
     */
    public Handler getMapHandler() {
        return mapHandler;
    }

    @Override
    protected void exeMeasure() {
        // 측정 시작
        if(mGpsModelPos != 0 && !Util.checkConnectDevice(this.mActivity)) {
            // Reached for every GPS model except 0 when no device is detected; model 0 skips the
            // device check.
            Util.showToast(mActivity, R.string.no_detect_device);
            return;
        }
        // prepareMeasure is false from setInit until a point list reply arrives, so a measurement
        // request before then only shows the wait message.
        if(!prepareMeasure) {
            Util.showToast(mActivity, R.string.wait_msg);
            return;
        }


        // measure_option must be built before startMeasure, because startMeasure switches to mode
        // 2 and from then on getGGA_info reads measure_option on every sentence.
        createMeasureOption();
        startMeasure();
    }


    // 코드입력창 생성
    @Override
    protected void viewCodeAddPopup() {
        // Any dialog result, whatever its type, refreshes the point info panel.
        CodeAddPopupDialog insert = new CodeAddPopupDialog();
        insert.show(getFragmentManager(), CodeAddPopupDialog.TAG);
        insert.setDialogListener(new TSBaseDialogFragment.DialogListener() {

            @Override
            public void dialogListener(int type, Object data) {
                refreshPinfo();
            }
        });
    }


    @Subscribe
    public void onActivityResult(ActivityResultEvent event) {
        // Receives activity results as Otto bus events and passes request code, result code and
        // data on to the regular three-argument handler.
        super.onActivityResult(event.getRequestCode(), event.getResultCode(), event.getData());
    }

    // 측정 클릭 누르면 화면변환
    protected void startMeasure() {

        // getGGA_info collects samples only in mode 2, so switching the mode and clearing the old
        // samples starts a fresh count from zero.
        setMeasureMode(2);
        vec_measure_result.clear();
        progress_measure_result.setVisibility(View.VISIBLE);
        tv_get_measure_count.setText("0");
        tv_result_x.setText("0");
        tv_result_y.setText("0");
        tv_result_z.setText("0");
        tv_result_pdop.setText("0");
        tv_result_hrms.setText("0");
        tv_result_vrms.setText("0");

        // Measure type 2 (sequence) uses its own result popup without autosave buttons; other
        // types show whichever of the two autosave buttons matches the MEASURE_RESULT_AUTOSAVE
        // preference.
        if(app.getM_INFO().getMeasure_type() == 2) {
            lin_seq_result_popup.setVisibility(View.VISIBLE);
        }else {
            lin_result_popup.setVisibility(View.VISIBLE);
            if(app.getPreferencesManager().getSharedPreferences().getBoolean("MEASURE_RESULT_AUTOSAVE", false)) {
                lin_btn_auto_save.setVisibility(View.VISIBLE);
                lin_btn_not_auto_save.setVisibility(View.GONE);
            }else {
                lin_btn_auto_save.setVisibility(View.GONE);
                lin_btn_not_auto_save.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void reStartMeasure() {
        // Performs the same reset as startMeasure but rebuilds measure_option itself and removes
        // the temporary point left by the previous result on the online map; which result popup is
        // shown does not change.
        setMeasureMode(2);
        vec_measure_result.clear();
        progress_measure_result.setVisibility(View.VISIBLE);
        tv_get_measure_count.setText("0");
        tv_result_x.setText("0");
        tv_result_y.setText("0");
        tv_result_z.setText("0");
        tv_result_pdop.setText("0");
        tv_result_hrms.setText("0");
        tv_result_vrms.setText("0");

        createMeasureOption();

        ((PolarisOnMapFragment)map_frag).webview.loadUrl("javascript:polaMap.removePnTempMeasurePoint()");

    }

    @Override
    protected void reStartMeasure_offline() {
        // Offline counterpart of reStartMeasure: instead of calling a map script, it redraws the
        // temporary marker at (0.0, 0.0).
        setMeasureMode(2);
        vec_measure_result.clear();
        progress_measure_result.setVisibility(View.VISIBLE);
        tv_get_measure_count.setText("0");
        tv_result_x.setText("0");
        tv_result_y.setText("0");
        tv_result_z.setText("0");
        tv_result_pdop.setText("0");
        tv_result_hrms.setText("0");
        tv_result_vrms.setText("0");

        createMeasureOption();

        ((PolarisOffMapFragment)map_frag).drawTempMeasureMarker(0.0, 0.0);

    }

    @Override
    protected void stopMeasure() {
        // Mode 1 stops getGGA_info from collecting samples, and with measure_option null,
        // saveMeasure refuses until a new measurement starts.
        setMeasureMode(1);
        vec_measure_result.clear();
        measure_option = null;

        lin_result_popup.setVisibility(View.GONE);
        lin_seq_result_popup.setVisibility(View.GONE);

        ((PolarisOnMapFragment)map_frag).webview.loadUrl("javascript:polaMap.removePnTempMeasurePoint()");


    }

    @Override
    protected void stopMeasure_offline() {
        // Offline counterpart of stopMeasure; the temporary marker is redrawn at (0.0, 0.0)
        // instead of being removed by script.
        setMeasureMode(1);
        vec_measure_result.clear();
        measure_option = null;

        lin_result_popup.setVisibility(View.GONE);
        lin_seq_result_popup.setVisibility(View.GONE);

        ((PolarisOffMapFragment)map_frag).drawTempMeasureMarker(0.0, 0.0);

    }

    // 측정정보 목록에 따라 측정 진행
    protected void checkMeasure() {
        // Runs after each accepted non-sequence sample and rebuilds m_result_point from
        // calcMeasureResult over all samples so far, so the shown values change as samples arrive.
        int now_measure_cnt = vec_measure_result.size();

        // The progress bar hides when the count reaches the sample count stored in the app's
        // M_INFO, while completion further down compares against measure_option's count.
        if(now_measure_cnt == app.getM_INFO().getMeasure_count()) {
            progress_measure_result.setVisibility(View.GONE);
        }

        tv_get_measure_count.setText(String.valueOf(now_measure_cnt));
        MeasureInfoItem result = calcMeasureResult();
        // A new point object is made on each call; display value and work coordinate are attached
        // before autoCalcNmeaToOne converts the NMEA latitude, longitude and height.
        m_result_point = new measurepoint();
        m_result_point.setDisplayValue(mDisplayValue);
        m_result_point.setWorkCoord(mCoord);
        m_result_point.setJobIdx(app.getCurrentWorkIndex());
        // Storing the flight job index as the sub job index ties the saved point to the selected
        // flight job.
        m_result_point.setJobSubIdx(mFlightJobIdx);
        m_result_point.setLonNmeaOne(result.getNmea_lon());
        m_result_point.setLatNmeaOne(result.getNmea_lat());
        m_result_point.setHeightNmeaOne(result.getNmea_height());
        // DOP and RMS values are stored at 3 decimals through Util.AppPointDecimal.
        m_result_point.setPdop(Util.AppPointDecimal(result.getPdop(), 3));
        m_result_point.setMpHdop(Util.AppPointDecimal(result.getHdop(), 3));
        m_result_point.setMpVdop(Util.AppPointDecimal(result.getVdop(), 3));
        m_result_point.setRmsh(Util.AppPointDecimal(result.getHrms(), 3));
        m_result_point.setRmsv(Util.AppPointDecimal(result.getVrms(), 3));
        m_result_point.setMpSatGpsNum(result.getSat_num());
        m_result_point.setMpSolution(result.getSolution());
        m_result_point.autoCalcNmeaToOne();
        m_result_point.geoid_H = result.getGeoid_h();

        // Applies the map calibration setting, which gives the map coordinates read when the
        // temporary point is drawn.
        Util.autoCalcByOneForMapCalib(m_result_point, mapCalibFlag);

        // 결과값 표시
        tv_result_x.setText(Util.AppPointDecimalString(m_result_point.getX(), coord_decimal_num));
        tv_result_y.setText(Util.AppPointDecimalString(m_result_point.getY(), coord_decimal_num));
        tv_result_z.setText(Util.AppPointDecimalString(m_result_point.getZ(), coord_decimal_num));
        tv_result_pdop.setText(Util.AppPointDecimalString(result.getPdop(), 3));
        tv_result_hrms.setText(Util.AppPointDecimalString(result.getHrms(), 3));
        tv_result_vrms.setText(Util.AppPointDecimalString(result.getVrms(), 3));

        // When the last requested sample arrives, for example the fifth of 5, the alarm plays and
        // mode 1 stops sampling; the point is then either shown as a temporary marker or saved at
        // once, depending on MEASURE_RESULT_AUTOSAVE.
        if(now_measure_cnt == measure_option.getMeasure_count()) {
            Util.playAlarmSound(mActivity, appFinalSound);
            setMeasureMode(1);

            if(!pref.getBoolean("MEASURE_RESULT_AUTOSAVE", false)) {
                // 측정이 끝나면 임시 측정점을 지도에 표시한다.
                if(mViewerType == 0){
                    // On the online map the temporary point name gets the temp_ prefix, so a point
                    // named P3 appears as temp_P3. Type 13 is the same type string used when saved
                    // points are drawn, and the map recenters on the point at level 12.
                    String point_name = "temp_"+measure_option.getPoint_name();
                    double lon = 0.0;
                    double lat = 0.0;
                    lon = m_result_point.getMpLonMap();
                    lat = m_result_point.getMpLatMap();
                    String type = "13";
                    ((PolarisOnMapFragment)map_frag).webview.loadUrl("javascript:polaMap.removePnTempMeasurePoint()");
                    ((PolarisOnMapFragment)map_frag).webview.loadUrl("javascript:polaMap.addPnTempMeasurePoint('"+lon+"', '"+
                            lat+"', "+toJsString(point_name)+", '"+type+"')");
                    ((PolarisOnMapFragment)map_frag).webview.loadUrl("javascript:polaMap.moveCenter("+lon+", "+lat+", 12)");
                }else{
                    // The offline map uses display_now_lon and display_now_lat, the displayed
                    // current position, rather than the result point's map coordinates.
                    String point_name = measure_option.getPoint_name();
                    double m_Lon = display_now_lon;
                    double m_Lat = display_now_lat;
                    ((PolarisOffMapFragment)map_frag).drawTempMeasureMarker(m_Lon, m_Lat);
                    ((PolarisOffMapFragment)map_frag).map_moveTargetCenter(m_Lon, m_Lat);
                }
            }else {
                saveMeasure();
            }
        }
    }

    // 시퀸스 측정의 경우 구분 짓지 않고, 동일하게 처리
    public void saveSeqMeasure(MeasureInfoItem result) {
        // Sequence mode saves each accepted sample as its own point without averaging: the single
        // item becomes m_result_point, its GGA time is used as both start and end date, and
        // autoSaveMeasure sends it at once.
        try {
            m_result_point = new measurepoint();
            m_result_point.setDisplayValue(mDisplayValue);
            m_result_point.setWorkCoord(mCoord);
            m_result_point.setJobIdx(app.getCurrentWorkIndex());
            m_result_point.setJobSubIdx(mFlightJobIdx);
            m_result_point.setLonNmeaOne(result.getNmea_lon());
            m_result_point.setLatNmeaOne(result.getNmea_lat());
            m_result_point.setHeightNmeaOne(result.getNmea_height());
            m_result_point.setPdop(Util.AppPointDecimal(result.getPdop(), 3));
            m_result_point.setMpHdop(Util.AppPointDecimal(result.getHdop(), 3));
            m_result_point.setMpVdop(Util.AppPointDecimal(result.getVdop(), 3));
            m_result_point.setRmsh(Util.AppPointDecimal(result.getHrms(), 3));
            m_result_point.setRmsv(Util.AppPointDecimal(result.getVrms(), 3));
            m_result_point.setMpSatGpsNum(result.getSat_num());
            m_result_point.setMpSolution(result.getSolution());
            m_result_point.setMpDate(Util.convertGGATime(result.getDate()));
            m_result_point.setMpEndDate(Util.convertGGATime(result.getDate()));
            m_result_point.autoCalcNmeaToOne();
            m_result_point.geoid_H = result.getGeoid_h();

            Util.autoCalcByOneForMapCalib(m_result_point, mapCalibFlag);

            // The alarm sounds once for each sequence point saved.
            Util.playAlarmSound(mActivity, appFinalSound);

            autoSaveMeasure();

        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    // 측정 결과값 저장
    @Override
    protected void saveMeasure() {


        // Refuses with the measuring message when nothing is ready to save: no option (measuring
        // never started or was stopped), no result point, or no samples.
        if(measure_option == null || m_result_point == null || vec_measure_result == null || vec_measure_result.size() == 0) {
            Util.showToast(mActivity, R.string.measuring);
            return;
        }


        // Saving before the requested count is reached is allowed; the finish alarm plays and mode
        // 1 stops sampling, so with a target of 5 the point can be saved after 3 samples.
        if(measure_option.getMeasure_count() != vec_measure_result.size()) {
            Util.playAlarmSound(mActivity, appFinalSound);
            setMeasureMode(1);
        }

        m_result_point.setMeasurePointName(measure_option.getPoint_name());
        m_result_point.setPrepoint_connect(measure_option.getPoint_connect());
        m_result_point.setSamepoint_connect(measure_option.getCode_connect());
        m_result_point.setAnttenaHeight(measure_option.getAnt_height());
        // The repeat count records the samples actually used, so an early save stores 3, not 5.
        m_result_point.setRepeat(vec_measure_result.size());
        m_result_point.setMpType(100);	// PN 측량 100

        // A code is attached only when getCodeInfo returns one.
        code codeInfo = getCodeInfo();
        if(codeInfo != null) {
            m_result_point.setCodetoMeasure(codeInfo);
        }

        // Start and end dates come from the first and last sample's GGA time; with a single sample
        // both dates are the same.
        if(vec_measure_result.size() > 0) {
            if(vec_measure_result.size() == 1) {
                m_result_point.setMpDate(Util.convertGGATime(vec_measure_result.elementAt(0).getDate()));
                m_result_point.setMpEndDate(Util.convertGGATime(vec_measure_result.elementAt(0).getDate()));
            }else {
                m_result_point.setMpDate(Util.convertGGATime(vec_measure_result.elementAt(0).getDate()));
                m_result_point.setMpEndDate(Util.convertGGATime(vec_measure_result.elementAt(vec_measure_result.size() - 1).getDate()));
            }
        }

        // Add_Job takes a vector, and exactly one point is sent. The save reply reads
        // m_result_point again to store its new index, so m_result_point has to still be this
        // point when that reply arrives.
        Vector<measurepoint> selected_gcp = new Vector<>();
        selected_gcp.add(m_result_point);

        mPdcGcpOperation.Add_Job(selected_gcp);

    }

    protected void autoSaveMeasure() {
        // Reads measure_option and m_result_point directly, so both must already be set, as they
        // are when saveSeqMeasure or checkMeasure calls it.
        m_result_point.setMeasurePointName(measure_option.getPoint_name());
        m_result_point.setPrepoint_connect(measure_option.getPoint_connect());
        m_result_point.setSamepoint_connect(measure_option.getCode_connect());
        m_result_point.setAnttenaHeight(measure_option.getAnt_height());
        // Unlike saveMeasure, the repeat count here is the requested count rather than the number
        // of samples collected.
        m_result_point.setRepeat(measure_option.getMeasure_count());
        m_result_point.setMpType(100);	// PN 측량 100

        Vector<measurepoint> selected_gcp = new Vector<>();
        selected_gcp.add(m_result_point);

        mPdcGcpOperation.Add_Job(selected_gcp);

    }

    // 이미지 업로드 파일 저장
    @Override
    protected void uploadPhotoFile(String local_path, String photo_name) {

        try {
            // Builds a photo record of type 600 for the point last chosen in createPointPopup
            // (select_point_idx), using the current time as registration date.
            Vector<String> fileName = new Vector<>();
            fileName.add(local_path);

            listpage list = new listpage();
            list.pick_fileName = fileName;
            list.userId = app.getMagnet_libmain().getUserInfo().userID;
            list.workIdx = app.getCurrentWorkIndex();
            list.pick_fileType = 600;

            JSONObject data = new JSONObject();
            data.put("photoType", list.pick_fileType);
            data.put("targetIdx", select_point_idx);
            data.put("localPath", local_path);
            data.put("photoName", photo_name);
            data.put("regDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
            data.put("workIdx", list.workIdx);

            // The record goes through insertLocalPhotoData whether or not the app is in offline
            // work; only the toast reports the result.
            if(!app.isOffWork()) {
                // 이미지 추가 데이터
                if(insertLocalPhotoData(data)) {
                    Util.showToast(mActivity, R.string.saved);
                }else {
                    Util.showToast(mActivity, R.string.fail_save);
                }
            }else {
                // 로컬 측량에서 사용되는 이미지
                if(insertLocalPhotoData(data)) {
                    Util.showToast(mActivity, R.string.saved);
                }else {
                    Util.showToast(mActivity, R.string.fail_save);
                }
            }


        }catch(Exception e) {
            e.printStackTrace();
        }

    }


    // 거리계산 리폿창 초기화
    @Override
    protected void dismissCalDistance() {


        // Removes the distance line and sets both endpoints' map coordinates to (0.0, 0.0) until
        // new points are picked.
        removeCalLineLayer();
        tv_cal_distance.setVisibility(View.GONE);
        cal_distance_startpoint.setMpLonMap(0.0);
        cal_distance_startpoint.setMpLatMap(0.0);
        cal_distance_endpoint.setMpLonMap(0.0);
        cal_distance_endpoint.setMpLatMap(0.0);

    }
    // 지도 뷰어 레이어 삭제
    @Override
    protected void removeCalLineLayer() {
        ((PolarisOnMapFragment)map_frag).webview.loadUrl("javascript:polaMap.removePnTmpLine()");
    }



    @Override
    protected void setRTKImage(int image) {
        // Sets the RTK button image to the resource the base class chose.
        ibtn_rtk.setImageResource(image);
    }

    @Override
    protected void showToastMessageByScript(int messageType) {
        // Only script message 1401 shows a toast; every other message type is ignored.
        if(messageType == 1401) {
            Toast.makeText(mActivity, R.string.please_check_the_drawing_cannot_be_displayed_with_a_map, Toast.LENGTH_LONG).show();
        }
    }



    // GNSS 안테나용 정보 처리
    @Override
    protected void getGNGSA_info(String[] str, String[] str2) throws Exception {
        // All five values start at 0.0, so a sentence that fails partway leaves the unparsed ones
        // at 0.0; the finally block refreshes the views in every case.
        PDOP = "0.0";
        HDOP = "0.0";
        VDOP = "0.0";
        HRMS = "0.0";
        VRMS = "0.0";

        try {
            // PDOP, HDOP and VDOP are the last three fields of the GSA array, and VDOP still
            // carries the checksum, so a last field of 1.2*3F becomes 1.2. HRMS and VRMS come from
            // the first two entries of str2.
            PDOP = Util.convertStr(str[str.length-3]).trim();
            HDOP = Util.convertStr(str[str.length-2]).trim();
            VDOP = Util.convertStr(str[str.length-1]).trim();
            if(VDOP.contains("*")) {
                VDOP = VDOP.substring(0, VDOP.indexOf("*"));
            }
            HRMS = Util.convertStr(str2[0]).trim();
            VRMS = Util.convertStr(str2[1]).trim();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            tv_pdop.setText(PDOP);
            tv_hrms.setText(HRMS);
            tv_vrms.setText(VRMS);
            tv_hdop.setText(HDOP);
            tv_vdop.setText(VDOP);
            // With RMS display turned off, both RMS views show a dash whatever was parsed.
            if(!app.isDisplay_rms()) {
                tv_hrms.setText("-");
                tv_vrms.setText("-");
            }
        }



    }

    @Override
    protected void getGPGSA_info(String[] str, String[] str2) throws Exception {
        // Parses the same fields, in the same way and with the same display rules, as
        // getGNGSA_info.
        PDOP = "0.0";
        HDOP = "0.0";
        VDOP = "0.0";
        HRMS = "0.0";
        VRMS = "0.0";

        try {
            PDOP = Util.convertStr(str[str.length-3]).trim();
            HDOP = Util.convertStr(str[str.length-2]).trim();
            VDOP = Util.convertStr(str[str.length-1]).trim();
            if(VDOP.contains("*")) {
                VDOP = VDOP.substring(0, VDOP.indexOf("*"));
            }
            HRMS = Util.convertStr(str2[0]).trim();
            VRMS = Util.convertStr(str2[1]).trim();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            tv_pdop.setText(PDOP);
            tv_hrms.setText(HRMS);
            tv_vrms.setText(VRMS);
            tv_hdop.setText(HDOP);
            tv_vdop.setText(VDOP);
            if(!app.isDisplay_rms()) {
                tv_hrms.setText("-");
                tv_vrms.setText("-");
            }
        }

    }

    @Override
    protected void getGNGSA_simul_info(String str, int id_num) throws Exception {
        // Takes the whole sentence as one string and picks its values by counting from the end of
        // the comma-separated fields.
        PDOP = "0.0";
        HDOP = "0.0";
        VDOP = "0.0";
        HRMS = "0.0";
        VRMS = "0.0";

        try {
            // A split limit of -1 keeps trailing empty fields, so positions counted from the end
            // stay aligned even when the last fields are blank.
            String[] tokens = str.split("\\,", -1);
            VDOP = Util.convertStr(tokens[tokens.length - 1]).trim();
            if(VDOP.contains("*")) {
                VDOP = VDOP.substring(0, VDOP.indexOf("*"));
            }
            // A one-character last field is taken as a trailing id, which moves the three DOP
            // values one place left. For example, fields ending 1.8, 1.0, 1.5, 2*41 reduce the
            // last one to 2, so PDOP is 1.8, HDOP 1.0 and VDOP 1.5. Otherwise the last field is
            // VDOP itself and PDOP and HDOP come from the two before it.
            if(VDOP.length() == 1) {
                // ID 가 한개 일때
                PDOP = Util.convertStr(tokens[tokens.length - 4]).trim();
                HDOP = Util.convertStr(tokens[tokens.length - 3]).trim();
                VDOP = Util.convertStr(tokens[tokens.length - 2]).trim();
            }else {
                // ID 가 두개 일때
                PDOP = Util.convertStr(tokens[tokens.length - 3]).trim();
                HDOP = Util.convertStr(tokens[tokens.length - 2]).trim();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            tv_pdop.setText(PDOP);
            tv_hrms.setText(HDOP);
            tv_vrms.setText(VDOP);
            if(!app.isDisplay_rms()) {
                tv_hrms.setText("-");
                tv_vrms.setText("-");
            }
        }

    }

    @Override
    protected void getGPGSA_simul_info(String str, int id_num) throws Exception {
        // Always reads the last three fields as PDOP, HDOP and VDOP, without the trailing id check
        // of the GNGSA version.
        PDOP = "0.0";
        HDOP = "0.0";
        VDOP = "0.0";
        HRMS = "0.0";
        VRMS = "0.0";

        try {
            String[] tokens = str.split("\\,", -1);
            PDOP = Util.convertStr(tokens[tokens.length - 3]).trim();
            HDOP = Util.convertStr(tokens[tokens.length - 2]).trim();
            VDOP = Util.convertStr(tokens[tokens.length - 1]).trim();
            if(VDOP.contains("*")) {
                VDOP = VDOP.substring(0, VDOP.indexOf("*"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            tv_pdop.setText(PDOP);
            tv_hrms.setText(HDOP);
            tv_vrms.setText(VDOP);
            if(!app.isDisplay_rms()) {
                tv_hrms.setText("-");
                tv_vrms.setText("-");
            }
        }

    }



    @Override
    protected void getGGA_info(String str, int id_num) throws Exception {
        try {
            // Returns without touching any view for an empty string or any sentence that does not
            // contain GGA.
            if(str.equals("") || !str.contains("GGA")) {
                return;
            }

            // The RTK connection view is refreshed with the sentence's id before parsing, so it
            // updates even for sentences without a position.
            setRTKConnectInfo(ibtn_rtk, id_num);

            String time = "";
            double lat = 0;
            double lon = 0;
            double heightOfAntenna = 0;
            String HeightOfAntenna1 = "";
            String HeightOfGeoid = "";
            String ReferStationID = "";
            String satelliteNum = "";

            // substring(7) drops the six-character talker and type header plus its comma, so in
            // GGA order nmea[0] is UTC time, [1] and [3] latitude and longitude in ddmm.mmmm form,
            // [5] the GPS quality indicator, [6] satellites in use, [8] altitude, [10] geoid
            // separation and [13] the station id with checksum; the -1 limit keeps empty fields in
            // place.
            String nmea[] = str.substring(7).trim().split("\\,", -1);

            // An empty latitude means no position: get_m_point is cleared, the status views are
            // zeroed and the reference station state is reset with an empty id.
            if(nmea[1].toString().trim().equals("")) {
                get_m_point = null;
                noGpsSignalDisplay();
                setRefStationState(img_ref_state, "");
                return;
            }
            get_m_point = new measurepoint();
            get_m_point.setDisplayValue(mDisplayValue);
            get_m_point.setWorkCoord(mCoord);

            // lastGGA is only updated for sentences that carry a position.
            lastGGA = nmea;
            time = nmea[0].toString().trim();
            lat = Double.parseDouble(nmea[1].toString().trim());
            lon = Double.parseDouble(nmea[3].toString().trim());
            gps_type = Integer.parseInt(nmea[5].toString().trim());
            satelliteNum = nmea[6].toString().trim();
            HeightOfGeoid = nmea[8].toString().trim();
            HeightOfAntenna1 = nmea[10].toString().trim();
            // 기준국 ID 는 체크섬 앞부분만 사용한다.
            String refStationField = nmea[13].toString().trim();
            // Without a * the station id stays empty; a field such as 0012*6A yields 0012.
            if(!StringUtils.isEmpty(refStationField) && refStationField.contains("*")) {
                int idx = refStationField.indexOf("*");
                ReferStationID = refStationField.substring(0, idx);
            }
            setRefStationState(img_ref_state, ReferStationID);

            get_m_point.setLatNmeaOne(lat);
            get_m_point.setLonNmeaOne(lon);
            get_m_point.setMpSolution(gps_type);
            get_m_point.setMpSatGpsNum(Integer.parseInt(satelliteNum));

            // The stored height is field 8 plus field 10, which in GGA terms is altitude above
            // mean sea level plus geoid separation, that is, ellipsoidal height; 45.2 and 23.1
            // give 68.3.
            heightOfAntenna = Double.parseDouble(HeightOfAntenna1)+Double.parseDouble(HeightOfGeoid);
            get_m_point.setHeightNmeaOne(heightOfAntenna);
            get_m_point.autoCalcNmeaToOne();
            // geoid_H comes from Util.getGeoidHeight for the computed point, not from the
            // sentence.
            get_m_point.geoid_H = Util.getGeoidHeight(mActivity, get_m_point);

            Util.autoCalcByOneForMapCalib(get_m_point, mapCalibFlag);

            // 가이드가 켜 있는 상태면 현재 위치를 가이드에 전달한다.
            showGuideLine(get_m_point, mTargetPoint);

            // 돋보기 기능도 같이 보여준다.
            startMagnify(get_m_point, mTargetPoint);

            // Updates the shown position with the newly computed point.
            showPointDisplayUnit(get_m_point);


            tv_gps_antenna_num.setText(satelliteNum);

            // The quality indicator picks the status icon. Quality 4 (RTK fixed in GGA) is the
            // only value that sets fixed_flag and plays the fixed sound once on entry; every other
            // value plays the float sound once when leaving it. A run of 4, 4, 5 plays the fixed
            // sound on the first 4 and the float sound on the 5.
            switch(gps_type) {

                case 0:
                    ibtn_solution.setImageResource(R.drawable.rtk_status_0);
                    if(fixed_flag) {
                        Util.playAlarmSound(mActivity, sound_float);
                        fixed_flag = false;
                    }
                    break;

                case 1:
                    ibtn_solution.setImageResource(R.drawable.rtk_status_1);
                    if(fixed_flag) {
                        Util.playAlarmSound(mActivity, sound_float);
                        fixed_flag = false;
                    }
                    break;

                case 2:
                    ibtn_solution.setImageResource(R.drawable.rtk_status_2);
                    if(fixed_flag) {
                        Util.playAlarmSound(mActivity, sound_float);
                        fixed_flag = false;
                    }
                    break;

                case 4:
                    ibtn_solution.setImageResource(R.drawable.rtk_status_4);
                    if(!fixed_flag) {
                        Util.playAlarmSound(mActivity, sound_fixed);
                        fixed_flag = true;
                    }
                    break;

                case 5:
                    ibtn_solution.setImageResource(R.drawable.rtk_status_5);
                    if(fixed_flag) {
                        Util.playAlarmSound(mActivity, sound_float);
                        fixed_flag = false;
                    }
                    break;

                default:
                    ibtn_solution.setImageResource(R.drawable.rtk_status_0);
                    if(fixed_flag) {
                        Util.playAlarmSound(mActivity, sound_float);
                        fixed_flag = false;
                    }
                    break;
            }

            // These stay 0.0 whenever the DOP or RMS strings are empty or fail to parse.
            double pdop = 0.0;
            double hrms = 0.0;
            double vrms = 0.0;
            double hdop = 0.0;
            double vdop = 0.0;

            // Viewer type 0 is the online map, which uses calibrated map coordinates; the else
            // branch serves the offline map.
            if(mViewerType == 0){
                drawMyPosition(get_m_point.getMpLonMap(), get_m_point.getMpLatMap());

                // The map recenters at level 12 on the first position after map load and on every
                // position while mylocation_mode is true; the position is also saved to
                // preferences as both the recent current position and my position.
                if(first_move_pos || mylocation_mode){
                    first_move_pos = false;
                    ((PolarisOnMapFragment)map_frag).webview.loadUrl("javascript:polaMap.moveCenter("+get_m_point.getMpLonMap()+", "+get_m_point.getMpLatMap()+", 12)");

                    edit.putString("RECENT_CUR_POS_LAT", ""+ get_m_point.getOriginLatO());
                    edit.putString("RECENT_CUR_POS_LON", ""+ get_m_point.getOriginLonO());
                    edit.putString("RECENT_MY_POS_LAT", ""+ get_m_point.getOriginLatO());
                    edit.putString("RECENT_MY_POS_LON", ""+ get_m_point.getOriginLonO());
                    edit.commit();
                }

                // Outside measure mode 2 only the display work above runs.
                if(getMeasureMode() != 2) {
                    return;
                }

                double checkPdop = measure_option.getPdop();
                double checkHrms = measure_option.getHrms();
                double checkVrms = measure_option.getVrms();
                int checkSolution = measure_option.getSolution();
                int solution;
                // Maps the option's solution index to a GGA quality value for solutionCheck: 0
                // gives 4, 1 gives 5, 2 gives 2, 3 gives 1 and anything else gives 0. A sentence
                // whose quality does not pass solutionCheck against that value is skipped.
                switch(checkSolution) {
                    case 0: // single
                        solution = 4;
                        break;
                    case 1: // hw
                        solution = 5;
                        break;
                    case 2: // sw
                        solution = 2;
                        break;
                    case 3: // long
                        solution = 1;
                        break;
                    default:
                        solution = 0;
                        break;
                }

                // 맞는 솔루션 상태인지 체크 아니면 패스
                if(!solutionCheck(gps_type, solution)) {
                    return;
                }

                // An empty string leaves the value at 0.0 instead of throwing.
                if(!PDOP.equals(""))
                    pdop = Double.parseDouble(PDOP);
                if(!HRMS.equals(""))
                    hrms = Double.parseDouble(HRMS);
                if(!VRMS.equals(""))
                    vrms = Double.parseDouble(VRMS);
                if(!HDOP.equals(""))
                    hdop = Double.parseDouble(HDOP);
                if(!VDOP.equals(""))
                    vdop = Double.parseDouble(VDOP);

                // Non-sequence sampling accepts a sample only when three conditions hold: PDOP,
                // HRMS and VRMS are all within the option's limits (or the GPS model is 0, which
                // ignores the limits); fewer than the requested samples exist; and the model is 0
                // or checkGpsMeasurePeriod allows it. PDOP 1.8 against a limit of 2.0, with both
                // RMS values within their limits, passes.
                if(measure_option.getMeasure_type() != 2) { // non seq type
                    if((pdop <= checkPdop && hrms <= checkHrms && vrms <= checkVrms || mGpsModelPos == 0)
                            && vec_measure_result.size() < measure_option.getMeasure_count()
                            && (mGpsModelPos == 0 || checkGpsMeasurePeriod())) {
                        // A sample that fails validCheck against the earlier samples stops the
                        // whole measurement with an error sound; GPS model 0 skips this check.
                        if(!Util.validCheck(vec_measure_result, measure_option) && mGpsModelPos != 0) {
                            Toast.makeText(mActivity, R.string.point_valid_distance_error, Toast.LENGTH_SHORT).show();
                            stopMeasure();
                            Util.playAlarmSound(mActivity, appMeasureError);
                            return;
                        }

                        // Online samples use the origin lon and lat (getOriginLonO, getOriginLatO)
                        // as X and Y and keep the raw NMEA values alongside for the result point.
                        MeasureInfoItem item = new MeasureInfoItem();
                        item.setX(get_m_point.getOriginLonO());
                        item.setY(get_m_point.getOriginLatO());
                        item.setZ(get_m_point.getHeightNmeaOne());
                        item.setPdop(pdop);
                        item.setHdop(hdop);
                        item.setVdop(vdop);
                        item.setHrms(hrms);
                        item.setVrms(vrms);
                        item.setNmea_lon(lon);
                        item.setNmea_lat(lat);
                        item.setNmea_height(heightOfAntenna);
                        item.setGeoid_h(get_m_point.geoid_H);
                        item.setSat_num(get_m_point.getMpSatGpsNum());
                        item.setSolution(get_m_point.getMpSolution());
                        item.setDate(time);
                        vec_measure_result.add(item);
                        checkMeasure();
                    }
                    // Non-sequence measuring always ends here, whether or not a sample was taken;
                    // only measure type 2 reaches the sequence code below.
                    return;
                }
            }else{
                // The offline map gets WGS values converted from the raw NMEA longitude and
                // latitude instead of calibrated map coordinates.
                drawMyPosition(Util.GPStoWGS(lon), Util.GPStoWGS(lat));

                if(getMeasureMode() != 2) {
                    return;
                }

                // 변환에 실패하면 이후 값은 0 으로 둔다.
                try {
                    pdop = Double.parseDouble(PDOP);
                    hrms = Double.parseDouble(HRMS);
                    vrms = Double.parseDouble(VRMS);
                    hdop = Double.parseDouble(HDOP);
                    vdop = Double.parseDouble(VDOP);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Offline non-sequence sampling applies no DOP, RMS, solution or validity check;
                // only the sample count and the measuring period limit it, and X and Y come from
                // getOriginX and getOriginY.
                if(measure_option.getMeasure_type() != 2) { // non seq type
                    if(vec_measure_result.size() < measure_option.getMeasure_count()
                            && (mGpsModelPos == 0 || checkGpsMeasurePeriod())) {
                        MeasureInfoItem item = new MeasureInfoItem();
                        item.setX(get_m_point.getOriginX());
                        item.setY(get_m_point.getOriginY());
                        item.setZ(get_m_point.getHeightNmeaOne());
                        item.setPdop(pdop);
                        item.setHdop(hdop);
                        item.setVdop(vdop);
                        item.setHrms(hrms);
                        item.setVrms(vrms);
                        item.setNmea_lon(lon);
                        item.setNmea_lat(lat);
                        item.setNmea_height(heightOfAntenna);
                        item.setGeoid_h(get_m_point.geoid_H);
                        item.setSat_num(get_m_point.getMpSatGpsNum());
                        item.setSolution(get_m_point.getMpSolution());
                        item.setDate(time);
                        vec_measure_result.add(item);
                        checkMeasure();
                    }
                    return;
                }
            }

            // seq type : 시간 또는 거리 간격마다 저장한다.
            if(seq_save_lon > 0.0 && seq_save_lat > 0.0 && seq_save_time > 0.0) {
                int interval = measure_option.getInterval();
                if(measure_option.getConti_type() == 0) {
                    if(System.currentTimeMillis() - seq_save_time < interval * 1000 - time_error) {
                        return;
                    }
                } else if(Util.getDistancePointToPointTM(get_m_point.getMpLonMap(), get_m_point.getMpLatMap(),
                        seq_save_lon, seq_save_lat) < interval) {
                    return;
                }
            } else {
                seq_save_time = System.currentTimeMillis();
                seq_save_lon = get_m_point.getMpLonMap();
                seq_save_lat = get_m_point.getMpLatMap();
            }

            // Each sequence sample is saved as its own point; the anchor moves to it only when the
            // save reply is handled in ariseGenEvent.
            MeasureInfoItem item = new MeasureInfoItem();
            item.setX(get_m_point.getOriginX());
            item.setY(get_m_point.getOriginY());
            item.setZ(get_m_point.getHeightNmeaOne());
            item.setPdop(pdop);
            item.setHdop(hdop);
            item.setVdop(vdop);
            item.setHrms(hrms);
            item.setVrms(vrms);
            item.setNmea_lon(lon);
            item.setNmea_lat(lat);
            item.setNmea_height(heightOfAntenna);
            item.setGeoid_h(get_m_point.geoid_H);
            item.setSat_num(get_m_point.getMpSatGpsNum());
            item.setSolution(get_m_point.getMpSolution());
            item.setDate(time);
            saveSeqMeasure(item);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    // 스크립트 문자열 인자로 전달할 값을 작은따옴표 리터럴로 변환한다.
    private static String toJsString(String value) {
        // String.valueOf turns null into the text null, so a missing name still gives a quoted
        // literal.
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 2);
        sb.append('\'');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isLetterOrDigit(c) || c == ' ' || c == '_' || c == '-' || c == '.') {
                sb.append(c);
            } else {
                // Locale.US keeps the hex digits ASCII whatever the device locale; because the
                // loop works on chars, a character outside the Basic Multilingual Plane becomes
                // two escaped surrogate halves.
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            }
        }
        sb.append('\'');
        return sb.toString();
    }

    /**
     * Resets the status area for a sentence without a position: no point shown, zero satellites,
     * the quality-1 icon and zero DOP and RMS, with dashes instead when RMS display is off.
     */
    private void noGpsSignalDisplay() {
        showPointDisplayUnit(null);
        tv_gps_antenna_num.setText("0");

        ibtn_solution.setImageResource(R.drawable.rtk_status_1);

        tv_pdop.setText("0");
        tv_hrms.setText("0");
        tv_vrms.setText("0");
        tv_hdop.setText("0");
        tv_vdop.setText("0");

        if(!app.isDisplay_rms()) {
            tv_hrms.setText("-");
            tv_vrms.setText("-");
        }

    }




    @Override
    public void ariseGenEvent(senderObject senderObj, String darc, int arc) {

        // Logs every event's description and action code before any filtering.
        Log.i(TAG, "####  str = "+darc+", action = "+arc);

        // Only action 10400 is handled; any path through it that does not return ends by
        // dismissing the progress dialog at the bottom.
        if(arc == 10400) {
            // When logoutConcurrent reports a concurrent login, handling stops here before the
            // progress dialog is dismissed.
            if(app.logoutConcurrent(senderObj.getRetCode(), this.mActivity)) {
                return;
            }

            switch(senderObj.getSubActionCode()) {

                case 1101:
                    // The license error is checked only for a failed result when releaseType is
                    // not 1 and droneGlobal is false.
                    if(senderObj.getRetCode() == -1 && GLV.releaseType != 1 && !GLV.droneGlobal) {
                        Util.checkLicenseError(mContext);
                    }
                    break;

                case 12000: // 오프라인 점 목록
                    switch(senderObj.getRetCode()) {
                        case -1:
                            try {
                                Toast.makeText(mActivity, senderObj.getMessage()+", retCode = "+senderObj.getRetCode(), Toast.LENGTH_SHORT).show();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;

                        case 1:
                            // Replaces the point vector with the reply's points, shares the list
                            // through PdcGlobal, applies display, coordinate and calibration
                            // settings to each point, draws each at its origin lon and lat, and
                            // centers the offline map on the last one.
                            if(senderObj != null) {
                                Vector<Object> objs = senderObj.getRetObject();
                                getVec_measure().clear();
                                for(int i=0; i<objs.size(); i++) {
                                    getVec_measure().add((measurepoint)objs.elementAt(i));
                                }

                                // PdcGlobal에 저장
                                PdcGlobal.setGcpList(getVec_measure());

                                displayvalue disp = mDisplayValue;
                                coord coord = mCoord;
                                measurepoint m = null;
                                // The loop runs only when the first element is not null; m ends as
                                // the last point, whose name gives the next point name through
                                // nextPointName.
                                if(getVec_measure().size() > 0 && getVec_measure().elementAt(0) != null) {
                                    for(int i=0; i<getVec_measure().size(); i++) {
                                        m = getVec_measure().elementAt(i);

                                        m.setDisplayValue(disp);            // 표시값 설정
                                        m.setWorkCoord(coord);

                                        Util.autoCalcByOneForMapCalib(m, mapCalibFlag);

                                        ((PolarisOffMapFragment)map_frag).drawMeasureMarker(m.getOriginLonO(), m.getOriginLatO());

                                        if(i == getVec_measure().size() - 1){
                                            ((PolarisOffMapFragment)map_frag).map_moveTargetCenter(m.getOriginLonO(), m.getOriginLatO());
                                        }
                                    }

                                    String next_point_name = Util.nextPointName(m.getMeasurePointName());
                                    app.getM_INFO().setPoint_name(next_point_name);
                                    refreshPinfo();

                                }
                                view_interface.rightSlideDataRefresh();
                            }
                            break;
                    }
                    // prepareMeasure becomes true after any reply to this list, failed ones
                    // included, which lets exeMeasure start.
                    view_interface.dismissProgressDialog();
                    prepareMeasure = true;
                    break;

                case 12100: // 코드 저장
                    switch(senderObj.getRetCode()) {
                        case -1:
                            try {
                                Toast.makeText(mActivity, R.string.an_error_has_occurred_please_try_again, Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;

                        case 1:
                            try {
                                Toast.makeText(mActivity, R.string.complete_save, Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }

                    // The code-save dialog closes whether the save succeeded or failed.
                    if(dia != null) {
                        dia.dismiss();
                    }
                    break;

                case 28100: // 온라인 점 목록
                    switch(senderObj.getRetCode()) {
                        case -1:
                            try {
                                Toast.makeText(mActivity, senderObj.getMessage()+", retCode = "+senderObj.getRetCode(), Toast.LENGTH_SHORT).show();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;

                        case 1:

                            // Offline work on the offline viewer reuses the 12000 handling: the
                            // sub action code is rewritten and the event dispatched again, and the
                            // return keeps the rest of this case from running a second time.
                            if(app.isOffWork() && mViewerType == 1) {
                                senderObj.setSubActionCode(12000);
                                ariseGenEvent(senderObj, darc, arc);
                                return;
                            }

                            Vector<Object> objs = senderObj.getRetObject();
                            getVec_measure().clear();
                            for(int i=0; i<objs.size(); i++) {
                                getVec_measure().add((measurepoint)objs.elementAt(i));
                            }

                            // PdcGlobal에 저장
                            PdcGlobal.setGcpList(getVec_measure());

                            displayvalue disp = mDisplayValue;
                            coord coord = mCoord;
                            measurepoint m = null;
                            if(getVec_measure().size() > 0 && getVec_measure().elementAt(0) != null) {
                                for(int i=0; i<getVec_measure().size(); i++) {
                                    m = getVec_measure().elementAt(i);

                                    m.setDisplayValue(disp);            // 표시값 설정
                                    m.setWorkCoord(coord);

                                    Util.autoCalcByOneForMapCalib(m, mapCalibFlag);

                                    // Each point is drawn at its calibrated map coordinates with
                                    // type 13, its mpIndex and its vector position i; message 1500
                                    // later uses that position to index the vector, so i must
                                    // match the vector order.
                                    String calc_lon = "" + m.getMpLonMap();
                                    String calc_lat = "" + m.getMpLatMap();
                                    String point_name = m.getMeasurePointName();
                                    ((PolarisOnMapFragment)map_frag).webview.loadUrl("javascript:polaMap.addPnMeasurePoint('"+calc_lon+"', '"+calc_lat+"', "+toJsString(point_name)+", '13',"+m.getMpIndex()+", "+i+", 0)");

                                    if(i == getVec_measure().size() - 1){
                                        // While editPointFlag is set the map keeps its place
                                        // instead of centering on the last point.
                                        if(!editPointFlag) {
                                            ((PolarisOnMapFragment)map_frag).webview.loadUrl("javascript:polaMap.moveCenter("+calc_lon+", "+calc_lat+")");
                                        }
                                    }
                                }

                                // The next name comes from getLastPointNameNext over the whole
                                // list, whereas the offline list and offline save branches derive
                                // it from a single point's name.
                                String next_point_name = Util.getLastPointNameNext(getVec_measure());
                                app.getM_INFO().setPoint_name(next_point_name);
                                refreshPinfo();
                            }
                            view_interface.rightSlideDataRefresh();
                            break;
                    }
                    // prepareMeasure is set after any online list reply, including a failed one.
                    prepareMeasure = true;
                    break;

                case 28200: // 점 추가

                    switch(senderObj.getRetCode()) {
                        case -1:
                            try {
                                Toast.makeText(mActivity, senderObj.getMessage()+", retCode = "+senderObj.getRetCode(), Toast.LENGTH_SHORT).show();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;

                        case 1:
                            try {
                                if(mViewerType == 0) {
                                    // The reply's ans field carries the new point's index, which
                                    // is stored on m_result_point before that point joins the
                                    // vector.
                                    String str = senderObj.getRetMessage();
                                    JSONObject obj = new JSONObject(str);
                                    String cmd = obj.getString("cmd");
                                    int idx = obj.getInt("ans");
                                    String rs = obj.getString("rs");
                                    String ret = obj.getString("ret");

                                    m_result_point.setMpIndex(idx);
                                    getVec_measure().add(m_result_point);
                                    // gcp is m_result_point itself, just appended as the last
                                    // element.
                                    measurepoint gcp = getVec_measure().get(getVec_measure().size()-1);
                                    double lon = gcp.getLonO();
                                    double lat = gcp.getLatO();
                                    double rlon = gcp.getMpLonMap();
                                    double rlat = gcp.getMpLatMap();
                                    String name = gcp.getMeasurePointName();
                                    int pointIdx = gcp.getPointIndex();
                                    int pos = getVec_measure().size() - 1;

                                    ((PolarisOnMapFragment)map_frag).webview.loadUrl("javascript:polaMap.removePnTempMeasurePoint()");
                                    ((PolarisOnMapFragment)map_frag).webview.loadUrl("javascript:polaMap.addPnMeasurePoint('"+rlon+"', '"+rlat+"', "+toJsString(name)+", '13',"+pointIdx+", "+pos+", 0)");
                                    ((PolarisOnMapFragment)map_frag).webview.loadUrl("javascript:polaMap.moveCenter("+rlon+", "+rlat+", 12)");

                                    //점이름 자동증가
                                    name = gcp.getMeasurePointName();
                                    name = Util.getLastPointNameNext(getVec_measure());
                                    app.getM_INFO().setPoint_name(name);
                                    refreshPinfo();
                                    view_interface.rightSlideDataRefresh();

                                    // A normal save closes the plain result popup and clears
                                    // measure_option. Sequence mode shows the other popup instead,
                                    // so its option stays in place for the next sequence save.
                                    if(lin_result_popup.isShown()) {
                                        lin_result_popup.setVisibility(View.GONE);
                                        measure_option = null;
                                        tv_get_measure_count.setText("0");
                                        tv_result_x.setText("0");
                                        tv_result_y.setText("0");
                                        tv_result_z.setText("0");
                                        tv_result_pdop.setText("0");
                                        tv_result_hrms.setText("0");
                                        tv_result_vrms.setText("0");
                                    }

                                    Util.showToast(mActivity, R.string.add_point_success);

                                    // In sequence mode the saved point becomes the new time and
                                    // distance anchor, and the option takes the advanced point
                                    // name, so the next sequence save uses it.
                                    if(app.getM_INFO().getMeasure_type() == 2) {
                                        this.seq_save_lon = gcp.getMpLonMap();
                                        this.seq_save_lat = gcp.getMpLatMap();
                                        this.seq_save_time = System.currentTimeMillis();
                                        measure_option.setPoint_name(app.getM_INFO().getPoint_name());
                                    }
                                }else {
                                    // offline 만 해당되는 부분
                                    getVec_measure().add(m_result_point);
                                    measurepoint gcp = getVec_measure().get(getVec_measure().size()-1);
                                    double lon = gcp.getLonO();
                                    double lat = gcp.getLatO();
                                    double rlon = gcp.getMpLonMap();
                                    double rlat = gcp.getMpLatMap();
                                    String name = gcp.getMeasurePointName();
                                    int pointIdx = gcp.getPointIndex();
                                    int pos = getVec_measure().size() - 1;

                                    ((PolarisOffMapFragment)map_frag).drawTempMeasureMarker(0.0, 0.0);
                                    ((PolarisOffMapFragment)map_frag).drawMeasureMarker(lon, lat);
                                    ((PolarisOffMapFragment)map_frag).map_moveTargetCenter(lon, lat);

                                    //점이름 자동증가
                                    name = gcp.getMeasurePointName();
                                    // The next name is derived from the saved point's name alone
                                    // through nextPointName.
                                    name = Util.nextPointName(name);
                                    app.getM_INFO().setPoint_name(name);
                                    refreshPinfo();
                                    view_interface.rightSlideDataRefresh();

                                    if(lin_result_popup.isShown()) {
                                        lin_result_popup.setVisibility(View.GONE);
                                        measure_option = null;
                                        tv_get_measure_count.setText("0");
                                        tv_result_x.setText("0");
                                        tv_result_y.setText("0");
                                        tv_result_z.setText("0");
                                        tv_result_pdop.setText("0");
                                        tv_result_hrms.setText("0");
                                        tv_result_vrms.setText("0");
                                    }

                                    Util.showToast(mActivity, R.string.add_point_success);

                                    if(app.getM_INFO().getMeasure_type() == 2) {
                                        this.seq_save_lon = gcp.getMpLonMap();
                                        this.seq_save_lat = gcp.getMpLatMap();
                                        this.seq_save_time = System.currentTimeMillis();
                                        measure_option.setPoint_name(app.getM_INFO().getPoint_name());
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    break;

                case 30100: // 지도 점 정보 조회
                    // Turns off the network indicator before the reply is examined.
                    GLV.offNetworkArrow();
                    try {
                        String retMessage = senderObj.getRetMessage();
                        JSONObject obj;
                        // An empty reply parses as an empty object, so cmd stays empty and the
                        // address command check below does not match.
                        if("".equals(retMessage)) {
                            obj = new JSONObject();
                        } else {
                            obj = new JSONObject(retMessage);
                        }
                        String cmd = "";
                        if(obj.has("cmd")) {
                            cmd = obj.getString("cmd");
                        }
                        if(obj.has("ans")) {
                            obj.getString("ans");
                        }

                        // Only replies whose cmd equals the address lookup command are handled;
                        // any other reply leaves the point info popup as it was.
                        if(PolarisUrl.address.get("cmd").equals(cmd)) {
                            view_interface.dismissProgressDialog();
                            switch(senderObj.getRetCode()) {
                                case -1:
                                    try {
                                        Util.showToastForLibResponse(mActivity, senderObj);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;

                                case 1:
                                    Vector<Object> objs = senderObj.getRetObject();
                                    if(objs.size() > 0) {
                                        // pickPointInfo is set only when the first array element
                                        // has an l_geom field; a parse error leaves it null, which
                                        // shows the not-found message and removes the boundary.
                                        pickPointInfo = null;
                                        try {
                                            JSONArray array = new JSONArray(Util.convertStr(objs.get(0)));
                                            if(array.length() > 0) {
                                                JSONObject info = array.getJSONObject(0);
                                                if(info.has("l_geom")) {
                                                    pickPointInfo = info;
                                                }
                                            }
                                        } catch (Exception e) {
                                        }

                                        if(pickPointInfo != null) {
                                            rel_map_point_info_popup.setVisibility(View.VISIBLE);
                                            drawMapPointInfoBoundary();
                                            drawMapPointInfo();
                                        } else {
                                            rel_map_point_info_popup.setVisibility(View.GONE);
                                            Util.showToast(mActivity, R.string.not_exsit_info_retry_picking_map_point);
                                            removeAllMapPointInfoBoundary();
                                            drawMapPointInfo();
                                        }
                                    }
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }

        // Dismisses the progress dialog after every handled event that did not return early.
        view_interface.dismissProgressDialog();
    }



    @Override
    protected void createPointPopup(final int point_idx, final int point_position, String point_name, String point_data_type) {
        try {

            // 점 번호의 정보를 진짜 번호로 가지고 있어야 해당 번호의 포인트 정보를 불러올 수 있다.
            select_point_idx = point_idx;
            // Both values are kept in fields so that a photo taken from this popup is tied to the
            // point's stored index.
            select_point_pos = point_position;

            // The popup is focusable and closes on an outside touch; the background drawable set
            // before showing it is what older Android versions need for that outside touch to
            // dismiss it.
            LayoutInflater layoutInflater
                    = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = layoutInflater.inflate(R.layout.point_popup_1, null);
            final PopupWindow popupWindow = new PopupWindow(
                    popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {

                }
            });

            ImageView iv_close = (ImageView) popupView.findViewById(R.id.iv_popup_close);
            iv_close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();

                }
            });

            final ImageButton ibtn_camera = (ImageButton) popupView.findViewById(R.id.ibtn_camera);
            // The camera and both line buttons are hidden on this screen, leaving only the guide
            // and info buttons visible.
            ibtn_camera.setVisibility(View.GONE);
            ibtn_camera.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        startCamera(point_idx);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            ImageButton ibtn_connect_line = (ImageButton) popupView.findViewById(R.id.ibtn_connect_line);
            ibtn_connect_line.setVisibility(View.GONE);

            ImageButton ibtn_disconnect_line = (ImageButton) popupView.findViewById(R.id.ibtn_disconnect_line);
            ibtn_disconnect_line.setVisibility(View.GONE);


            ImageButton ibtn_point_guide = (ImageButton) popupView.findViewById(R.id.ibtn_guide);
            ibtn_point_guide.setVisibility(View.VISIBLE);
            ibtn_point_guide.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 선택한 점을 가이드 대상으로 설정
                    try {
                        // point_position indexes the current point vector; a position outside its
                        // range throws and is only printed, and the popup closes either way.
                        measurepoint point = getVec_measure().get(point_position);
                        if(point != null) {
                            mTargetPoint = point;
                            useGuideLine = true;
                            showGuide(useGuideLine);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    popupWindow.dismiss();

                }
            });

            ImageButton ibtn_point_info = (ImageButton) popupView.findViewById(R.id.ibtn_point_info);
            ibtn_point_info.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clearing editPointFlag means the next online point list reply centers on the
                    // last point again.
                    editPointFlag = false;
                    editDesignFlag = false;
                    // 포인트 정보창 띄우기 - 포인트 객체자체를 통째로 보낸다
                    Bundle point_data = new Bundle();
                    point_data.putInt("index", point_idx);
                    // The point itself is passed serialized as pola_point_data along with its
                    // stored index; if no point is found the key is left out.
                    point_data.putInt("data_type", 30);
                    measurepoint point = getVec_measure().get(point_position);
                    if(point != null) {
                        point_data.putSerializable("pola_point_data", point);
                    }
                    viewPointDetailtPopupDialog(point_data);

                    popupWindow.dismiss();

                }
            });

            // The popup sits 150 px right of center and moves 80 px up when the activity's action
            // bar is hidden; if the activity is not a MainActivity, the failed cast is swallowed
            // and the offset stays 0.
            int height = 0;
            try {
                ActionBar mBottomBar = ((MainActivity)mActivity).action_bar;
                if(mBottomBar != null) {
                    if(!mBottomBar.isShowing()) {
                        height = - 80;
                    }
                }
            }catch(Exception e) {

            }

            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.showAtLocation(popupView, Gravity.CENTER, 150, height);

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void drawFlightDomain() {

        // Converts the job's domain points with Util.getFlightDomain and sends them as one string
        // of 2D location texts joined by |, so three points give a|b|c; an empty domain draws
        // nothing.
        Vector<PdcPointInfo> domainList = mFlightJobInfo.getDomain();
        if(domainList.size() > 0) {
            List<PdcLocation3D> locList = Util.getFlightDomain(mActivity, domainList);
            StringBuilder strBuilder = new StringBuilder();
            for(int k=0; k<locList.size(); k++) {
                PdcLocation3D loc = locList.get(k);
                if(k > 0) strBuilder.append("|");
                strBuilder.append(loc.getLocationStr2D());
            }
            ((PolarisOnMapFragment)map_frag).webview.loadUrl("javascript:polaMap.viewDomain('"+strBuilder.toString()+"')");
        }

    }

    private void drawFlightRoute() {
        // Each route point is converted from lat and lon to map TM, wrapped with its sequence
        // number k and joined with |; PdcPathPoint receives Y before X.
        Vector<PdcPointInfo> pathList = mFlightJobInfo.getFlightRoute();
        if(pathList.size() > 0) {
            StringBuilder strBuilder = new StringBuilder();
            for(int k=0; k<pathList.size(); k++) {
                PdcLocation3D loc = new PdcLocation3D(pathList.get(k).getLat(), pathList.get(k).getLon(), 0.0);
                loc = Util.convertLatLonToMapTm(mActivity, loc);
                PdcPathPoint pathPoint = new PdcPathPoint(loc.getY(), loc.getX(), 0.0, k);
                if(k > 0) strBuilder.append("|");
                strBuilder.append(pathPoint.getDataStr());
            }
            ((PolarisOnMapFragment)map_frag).webview.loadUrl("javascript:polaMap.drawFlyPath('"+strBuilder.toString()+"')");

            // After the route is drawn the map centers on the domain's center, at level 17 when
            // droneGlobal is true and 12 otherwise; a route without a domain is drawn without
            // moving the map.
            Vector<PdcPointInfo> domainList = mFlightJobInfo.getDomain();
            if(domainList.size() > 0) {
                // 중심점으로 이동
                centerLoc = new PdcLocation3D(Util.getCenterFromPointListLatLon(mActivity, domainList));
                int level = GLV.droneGlobal ? 17 : 12;
                ((PolarisOnMapFragment)map_frag).webview.loadUrl("javascript:polaMap.moveCenter_level("+centerLoc.getY()+", "+centerLoc.getX()+", "+level+")");
            }
        }
    }

    private void moveFlightArea() {
        // Sends the script that shows the flight route; a missing online map only prints the
        // exception.
        try {
            ((PolarisOnMapFragment)map_frag).webview.loadUrl("javascript:polaMap.viewFlightRoute()");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void rescueDrone() {
        showRescueDroneAlarm();

    }

    private void showRescueDroneAlarm() {
        // Asks before reading the log; cancel only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.notification)
                .setMessage(R.string.pdc_rescue_do_you_want_to_start_rescue_using_flight_log_file)
                .setCancelable(true)
                .setPositiveButton(R.string.confirm,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                getFlightLogFileForRescue();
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

    private void getFlightLogFileForRescue() {
        // Looks only in AppPath.PdcLogPath; a missing folder, or a folder with no .csv or .txt
        // file in any letter case such as LOG.CSV, shows the no-log message.
        final File file = new File(AppPath.PdcLogPath);
        if(!file.exists()) {
            Util.showToast(mActivity, R.string.pdc_rescue_no_log);
            return;
        }

        File[] fileList = file.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return (filename.toLowerCase().endsWith(".csv") || filename.toLowerCase().endsWith(".txt"));
            }
        });

        if(fileList == null || fileList.length <= 0) {
            Util.showToast(mActivity, R.string.pdc_rescue_no_log);
            return;
        }

        // Sorted oldest to newest by modification time, so the last entry is the newest log.
        Arrays.sort(fileList, new Comparator<File>() {
            public int compare(File f1, File f2) {

                long val1 = f1.lastModified();
                long val2 = f2.lastModified();

                if (val1 > val2) {
                    return 1;
                }
                if (val1 < val2) {
                    return -1;
                }
                return 0;
            }
        });

        final File logFile = fileList[fileList.length - 1];
        // Cleared before the background read assigns it; the callback reads it only when the read
        // reported at least one row.
        mLogData = null;

        try {
            // The file is read in the task's callable, and getResult receives whether any rows
            // came back; the progress dialog shown just after execute is dismissed there.
            new PdcAsyncTask(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    mLogData = Util.readCsvFile(logFile);
                    return (mLogData != null && mLogData.size() > 0);
                }
            }, new PdcAsyncTask.AsyncListener() {
                @Override
                public void getResult(boolean result) {
                    view_interface.dismissProgressDialog();
                    if(result) {
                        try {
                            // Only the final row is used: column 1 is the time, 2 latitude, 3
                            // longitude and 4 height. A row with fewer than 5 columns, or a
                            // non-numeric value, shows the data error.
                            String[] lastLog = mLogData.get(mLogData.size() - 1);
                            if(lastLog.length < 5) {
                                Util.showToast(mActivity, R.string.pdc_rescue_error_data);
                                return;
                            }

                            double lat = 0;
                            double lon = 0;
                            double height = 0;
                            try {
                                lat = Double.parseDouble(lastLog[2]);           // 위도
                                lon = Double.parseDouble(lastLog[3]);           // 경도
                                height = Double.parseDouble(lastLog[4]);        // 고도
                            } catch(Exception e) {
                                Util.showToast(mActivity, R.string.pdc_rescue_error_data);
                                return;
                            }

                            String dateStr = lastLog[1];        // 기록 시간
                            // A time that does not match mSdf's layout throws and is caught below,
                            // which shows the data error.
                            Date date = mSdf.parse(dateStr);

                            // The point takes decimal latitude, longitude and height directly, and
                            // autoCalcByOne derives the other coordinates from them, unlike GGA
                            // points, which start from NMEA values.
                            measurepoint lastPoint = new measurepoint();
                            lastPoint.setWorkCoord(mCoord);
                            lastPoint.setDisplayValue(mDisplayValue);
                            lastPoint.setLatO(lat);
                            lastPoint.setLonO(lon);
                            lastPoint.setHeightO(height);
                            lastPoint.setMpDate(date);
                            lastPoint.autoCalcByOne();

                            showStartRescueDroneAlarm(lastPoint);

                        } catch (Exception e) {
                            e.printStackTrace();
                            Util.showToast(mActivity, R.string.pdc_rescue_error_data);
                        }
                    } else {
                        Util.showToast(mActivity, R.string.pdc_rescue_failed_to_read_log);
                    }
                }
            }).execute(new String[0]);
            // The wait dialog is shown after execute; getResult dismisses it.
            view_interface.showProgressDialog(ConstantValueBase.getString(R.string.wait_msg2));
        } catch (Exception e) {
            e.printStackTrace();
            Util.showToast(mActivity, R.string.pdc_rescue_failed_to_read_log);
        }
    }

    private void showStartRescueDroneAlarm(final measurepoint lastPoint) {
        // Builds the position text: log time, latitude and longitude in DMS with pattern 0.000,
        // and X and Y with 3 decimals; it is kept in lastMsg so message 5000 can show it again.
        String msg = "";
        msg += ConstantValueBase.getString(R.string.pdc_rescue_last_drone_position);
        msg += "\n" + ConstantValueBase.getString(R.string.pdc_log_date) + " : " + mSdf.format(lastPoint.getDate());
        msg += "\n" + ConstantValueBase.getString(R.string.lat) + " : " + TSDispFormat.convertDegreeToDMSFormat(lastPoint.getOriginLatO()+"", "0.000");
        msg += "\n" + ConstantValueBase.getString(R.string.lon) + " : " + TSDispFormat.convertDegreeToDMSFormat(lastPoint.getOriginLonO()+"", "0.000");
        msg += "\n" + ConstantValueBase.getString(R.string.x) + " : " + Util.AppPointDecimalString(lastPoint.getX(), 3);
        msg += "\n" + ConstantValueBase.getString(R.string.y) + " : " + Util.AppPointDecimalString(lastPoint.getY(), 3);

        lastMsg = msg;

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.notification)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(R.string.confirm,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                startRescueDrone(lastPoint);
                            }
                        });
        // The dialog cannot be cancelled; confirm is the only way out, and it starts the rescue
        // guide.
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void showStartRescueDroneAlarm() {

        // Shows lastMsg again with a single button that only closes it; the guide and marker are
        // not set up again.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.notification)
                .setMessage(lastMsg)
                .setCancelable(false)
                .setNegativeButton(R.string.confirm,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void startRescueDrone(measurepoint lastPoint) {

        // The last logged position becomes the guide target, the guide is turned on, and a drone
        // marker is placed at the position's map coordinates on the online map.
        mTargetPoint = lastPoint;
        useGuideLine = true;
        showGuide(useGuideLine);

        ((PolarisOnMapFragment)map_frag).webview.loadUrl("javascript:polaMap.addPnDronePositionMarker("+lastPoint.getMpLonMap()+","+lastPoint.getMpLatMap()+")");
    }


}
