/*
 * Measures survey points with a GNSS receiver against a list of design points and shows both point
 * sets on a web map. setInit creates four library operations that all report back to
 * ariseGenEvent. pdcGcpOperation loads the design points and stakeout_operation loads and stores
 * the measured ones. Incoming GGA and GSA strings drive the live position display through
 * getGGA_info. Once startMeasure sets measure mode 2 (after createMeasureOption has filled
 * measure_option), each accepted fix becomes a sample that checkMeasure or saveSeqMeasure turns
 * into m_result_point. saveMeasure then sends that point, and the add reply draws it on the map.
 */
package com.quadaro.polarisms.view.measure;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.quadaro.fisdrone.BaseActivity;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.Vec3;
import com.quadaro.fisdrone.entity.MeasurePointCheck;
import com.quadaro.fisdrone.entity.point.VirStkManage;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueLineData;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.JSGenerator.JSInfo;
import com.quadaro.fisdrone.utility.PolarisUrl;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.childItem.MeasureInfoItem;
import com.quadaro.fisdrone.view.design.ViewPointDetailtPopupDialog;
import com.quadaro.fisdrone.view.map.PolarisOffMapFragment;
import com.quadaro.fisdrone.view.map.PolarisOnMapFragment;
import com.quadaro.fisdrone.view.measure.CodeAddPopupDialog;
import com.quadaro.fisdrone.view.measure.MeasureBaseFragment;
import com.quadaro.magnetlib.format.StringUtils;
import com.quadaro.magnetlib.job.PdcGcpOperation;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.stakeoutoperation;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.polaris.PolarisOperation;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.magnetlib.type.code;
import com.quadaro.magnetlib.user.loginoperation;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.view.design.PdcViewPointDetailtPopupDialog;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;
import com.quadaro.smartmagnetts.view.measure.MeasureCommonViewBaseFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements magnetListner so that the operation replies arrive in ariseGenEvent. Most fields this
 * class uses (spinner_point, map_frag, vec_measure_result, measure_option, get_m_point, the text
 * views) are not declared here and come from MeasureBaseFragment.
 */
public class PdcGcpMeasureFragment extends MeasureBaseFragment implements magnetListner {
    static final String TAG = PdcGcpMeasureFragment.class.getSimpleName();
    /**
     * Created in setInit from the app's library main object. Its Get_JobList requests fetch the
     * design points for the current work index.
     */
    PdcGcpOperation pdcGcpOperation = null; // GCP api
    /**
     * Handles measured points: Get_JobList loads them, Add_Job stores a new measurement (reply
     * sub-code 10200), and Save_Job starts a photo upload.
     */
    stakeoutoperation stakeout_operation = null; // stake list api

    /**
     * Progress dialog shown while a photo upload started by uploadPhotoFile is pending.
     */
    Dialog dia = null;
    measurepoint display_point = null; // GPS 실시간 좌표 계산
    /**
     * Current measurement result. checkMeasure rebuilds it on every accepted sample and
     * saveSeqMeasure rebuilds it in automatic mode; saveMeasure then names and sends it. The 10200
     * reply stores the server index into it and appends this same object to the measured list.
     */
    measurepoint m_result_point = null; // 측정 결과 좌표 계산
    /**
     * Split fields of the last GGA sentence that carried a latitude, assigned in getGGA_info
     * before the fields are parsed.
     */
    String[] lastGGA = null;
    /**
     * Raised by every design-point request. The next measured-point list reply (sub-code 10100)
     * lowers it and, only then, rebuilds the spinner from point_list and calls moveToStakeout, so
     * that work is done once per request.
     */
    boolean flagDesignPointUpdate = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Detaching and then reattaching around the superclass call tears down and recreates this
     * fragment's view. onCreateView therefore runs setInit, setView and setFunc again for the new
     * configuration. commitAllowingStateLoss lets both transactions go through even after state
     * has been saved.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            fm.beginTransaction().detach(this).commitAllowingStateLoss();
        }
        super.onConfigurationChanged(newConfig);

        if (fm != null) {
            fm.beginTransaction().attach(this).commitAllowingStateLoss();
        }

    }

    /**
     * The layout is inflated without a parent, so its root layout parameters come from the layout
     * file alone.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.stakeout_measurement_fragment, null);
        // The order matters: setInit creates the operations and the list adapter, setView attaches
        // that adapter and the spinner listener, and setFunc loads the map and restores settings.
        // An exception is only printed, so the view returned may be partly set up.
        try {
            setInit();
            setView(v);
            setFunc();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Points the Bluetooth receiver at this fragment's handler on every resume, so
            // messages reach this fragment after it returns to the foreground.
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

    public Handler handler = new Handler() { // nmea sensor 연동을 위한 핸들러
        @Override
        public void handleMessage(Message msg) {
            msg.getData().equals(BluetoothAdapter.ACTION_STATE_CHANGED);
        }
    };

    /**
     * Project info, Init value 설정
     */
    @Override
    protected void setInit() throws Exception {
        // Each operation registers this fragment as its listener. As a result, replies for design
        // points, measured points, address lookups and login all come back through ariseGenEvent.
        super.setInit();

        pdcGcpOperation = new PdcGcpOperation(app.getMagnet_libmain());
        pdcGcpOperation.setEventListener(this);

        stakeout_operation = new stakeoutoperation(app.getMagnet_libmain()); // 스테이크 데이터 통신 모듈
        stakeout_operation.setEventListener(this);

        polaAddressOperation = new PolarisOperation(app.getMagnet_libmain(), PolarisUrl.address);
        polaAddressOperation.setEventListener(this);

        login_operation = new loginoperation(app.getMagnet_libmain());
        login_operation.setEventListener(this);

        display_point = new measurepoint();

        mAdapter = new MeasureCommonViewBaseFragment.ListViewAdapter(mActivity);

        add_direct_point_mode = false;// 직접좌표 입력 teminal mode flag 초기화

        prepareMeasure = false;// 측정 가능 상태 false 초기화
        // Resets the shared stake mode to 0. exeMeasure skips its design-point check only in mode
        // 2, and the add reply chooses the point-naming rule by this mode.
        VirStkManage.setMode(0);
    }

    /**
     * layout resource init
     */
    @Override
    protected void setView(View v) throws Exception {
        // The spinner listener below picks the stakeout target. It highlights the point on the
        // map, may recenter, redraws the guide line from the live position, and resolves the start
        // and end line points used by line mode. It returns at once while measuring (mode 2), so
        // the target cannot change during a measurement.
        super.setView(v);

        spinner_point.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() { // 설계좌표 spinner 설정
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) { // i : position
                try {
                    if(getMeasureMode() == 2){
                        return;
                    }

                    setPointMoveButton(i);
                    measurepoint measurePoint = getVec_design().get(i);
                    int mpIdx = measurePoint.getPointIndex();
                    double lon = measurePoint.getMpLonMap();
                    double lat = measurePoint.getMpLatMap();

                    ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.selectPnStakeoutDesignPointFromAppSpinner(" + mpIdx + ")");

                    if (!nearpoint_mode) {// 근접거리 검토 모드가 오프상태일때만
                        // refreshAddDesignPointComplete clears moveCenterFlag. The first selection
                        // after adding points therefore only sets the flag back to true without
                        // recentering, and later selections recenter at zoom 12.
                        if (moveCenterFlag) {
                            ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.moveCenter(" + lon + ", " + lat + ", 12)");
                        } else {
                            moveCenterFlag = !moveCenterFlag;
                        }
                    }

                    // 실시간 좌표가 없다면 가이드라인을 그릴 수 없다.
                    if (get_m_point != null && get_m_point.getMpLonMap() != 0 && get_m_point.getMpLatMap() != 0) {
                        // line_mode flag 가 true 면 map-min 에서 거리를 그리고 아니면 직선으로
                        if (!line_mode) { // 가이드 라인
                            ((PolarisOnMapFragment)map_frag).webview.loadUrl( "javascript:polaMap.addPnStakeoutDesignGuardLine('" + lon+ "', '" + lat+ "', '" + get_m_point.getMpLonMap()+ "', '" + get_m_point.getMpLatMap() + "')");
                        } else {
                            lineMode(get_m_point);
                        }
                        showGuideInfo(measurePoint, get_m_point);
                    }

                    setStkPointNameForStkMode(measurePoint.getMeasurePointName());

                    view_interface.rightSlideDataRefresh();

                    if (VirStkManage.checkVirLineMode()) { // 가상 선형 모드 일 경우
                        lin_line_info.setVisibility(View.VISIBLE);
                    } else { // 다중 선형 모드 일 경우
                        String line_base = measurePoint.getLine().trim();// line 명

                        if (!TextUtils.isEmpty(line_base)) {// chainage 가 기록되어 있는 선형이라면 line 에 들어있는 것이 시작도로인지 끝도로인지 확인
                            // c_line mode
                            line_mode = true;
                            if (!add_direct_point_mode) {
                                lin_line_info.setVisibility(View.VISIBLE);
                            }
                            line_start = null;
                            line_end = null;

                            // Both names start as the selected line name and only the counterpart
                            // is rewritten. A name containing POSTFIX_START gets its end name by
                            // swapping in POSTFIX_END. Any other name is treated as the end, and
                            // its start name is derived the opposite way.
                            String start = line_base;
                            String end = line_base;

                            if (line_base.contains(ConstantValueLineData.POSTFIX_START)) { // 시작
                                end = line_base.replace(ConstantValueLineData.POSTFIX_START, ConstantValueLineData.POSTFIX_END);
                            } else { // 끝
                                start = line_base.replace(ConstantValueLineData.POSTFIX_END, ConstantValueLineData.POSTFIX_START);
                            }


                            // Scans vec_line, which completeAddDesignPoint fills with the design
                            // points that carry a line name, and stops once both ends are found; a
                            // missing end stays null. If the name has neither postfix, start and
                            // end are equal, so a match always fills line_start and line_end stays
                            // null.
                            for (int idx = 0; idx < vec_line.size(); idx++) {
                                measurepoint m_point = vec_line.elementAt(idx);
                                String line = m_point.getLine().trim();
                                if (line.equals(start)) {
                                    line_start = m_point;
                                } else if (line.equals(end)) {
                                    line_end = m_point;
                                }

                                if (line_start != null && line_end != null) {
                                    break;
                                }
                            }

                        } else { // 선각이 없어 line 명칭도 기록 되어 있지 않은 선형일 때
                            // A point without a line name turns line mode off and clears both
                            // ends, so the guide falls back to the straight guard line.
                            line_mode = false;
                            lin_line_info.setVisibility(View.GONE);
                            line_start = null;
                            line_end = null;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        list_point.setAdapter(mAdapter);

    }

    /**
     * 필요한 데이터 init 및 기능 init
     */
    @Override
    protected void setFunc() throws Exception {
        // setView must have run first, because this step reads views such as ibtn_rtk and
        // tv_osm_contributors that it prepared.
        super.setFunc();

        loadMapViewer();

        checkRtcmPref();

        // Reuses the first entry of the code history (element 0) as the current code sign and code
        // history. With an empty history the previous code is left unchanged.
        if (app.getM_INFO().getVec_history_code().size() > 0) {
            String code = app.getM_INFO().getVec_history_code().elementAt(0);
            app.getM_INFO().setCode_sign(code);
            app.getM_INFO().setCodeHistory(code);
        }

        // Stores this layout's RTK button in the shared ibtnRtkCommon field. setRTKConnectInfo is
        // called here with -1, whereas getGGA_info later passes the flag that comes with each
        // sentence.
        ibtnRtkCommon = ibtn_rtk;
        setRTKConnectInfo(ibtn_rtk, -1);
    }

    /**
     * Requests both lists for the current work: design points through pdcGcpOperation and measured
     * points through stakeout_operation. Each request asks for page 0 with itemCount 10.
     * flagDesignPointUpdate is raised so that the measured-list reply rebuilds the spinner.
     */
    @Override
    protected void reqPointList() {

        com.quadaro.magnetlib.job.listpage listpage = new com.quadaro.magnetlib.job.listpage();
        listpage.itemCount = 10;
        listpage.startPage = 0;
        Vector<Integer> tSelectIdx = new Vector<>();
        tSelectIdx.add(app.getCurrentWorkIndex());
        listpage.pick_itemIDX = tSelectIdx;
        pdcGcpOperation.Get_JobList(listpage);
        flagDesignPointUpdate = true;
        stakeout_operation.Get_JobList(listpage);
    }

    /**
     * Same design-point request as reqPointList, without reloading measured points. The raised
     * flag is consumed only by the next measured-point list reply.
     */
    @Override
    protected void reqDesignPoint() {
        com.quadaro.magnetlib.job.listpage listpage = new com.quadaro.magnetlib.job.listpage();
        listpage.itemCount = 10;
        listpage.startPage = 0;

        Vector<Integer> tSelectIdx = new Vector<>();
        tSelectIdx.add(app.getCurrentWorkIndex());
        listpage.pick_itemIDX = tSelectIdx;
        pdcGcpOperation.Get_JobList(listpage);
        flagDesignPointUpdate = true;
    }

    /**
     * Unlike the other two requests, this one sets no pick_itemIDX, so no work index is placed in
     * the page request.
     */
    @Override
    protected void reqMeasurePoint() {
        com.quadaro.magnetlib.job.listpage listpage = new com.quadaro.magnetlib.job.listpage();
        listpage.itemCount = 10;
        listpage.startPage = 0;

        stakeout_operation.Get_JobList(listpage);
    }

    /**
     * Clears the design markers and then the measured markers from the map by running polaMap
     * functions in the web view.
     */
    @Override
    protected void removePointAll() {
        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.removePnStakeoutDesignPoint()"); // 설계점삭제
        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.removePnStakeoutDesignPoint()"); // 설계점삭제
        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.removePnStakeoutDesignPoint()"); // 설계점삭제
        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.removePnStakeoutPoint()"); //측정점 삭제
        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.removePnStakeoutPoint()"); //측정점 삭제
        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.removePnStakeoutPoint()"); //측정점 삭제
    }
    @Override
    protected void removePointAllDesign() {
        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.removePnStakeoutDesignPoint()"); // 설계점삭제
        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.removePnStakeoutDesignPoint()"); // 설계점삭제
        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.removePnStakeoutDesignPoint()"); // 설계점삭제
    }
    @Override
    protected void removePointAllMeasure() {
        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.removePnStakeoutPoint()"); //측정점 삭제
        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.removePnStakeoutPoint()"); //측정점 삭제
        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.removePnStakeoutPoint()"); //측정점 삭제
    }

    /**
     * Only idx is used; snap and type are ignored. The selection goes through the spinner listener
     * set in setView, and onlyOnMagnify is raised afterwards.
     */
    @Override
    protected void selectSpinner(int snap, int idx, String type) { // snap, idx
        try {
            //스피너 포인트 선택
            spinner_point.setSelection(idx);
            onlyOnMagnify = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 지도 로드
     */
    private void loadMapViewer() throws Exception {
        // MEASURE_VIEWER_TYPE 0 picks the online map and 1 the offline map, and the contributors
        // text is shown only for the offline map. For any other value, map_frag keeps whatever it
        // held before and the tag stays empty.
        String viewer_tag = "";
        if (pref.getInt("MEASURE_VIEWER_TYPE", 0) == 0) { //ONLINE MAP
            map_frag = new PolarisOnMapFragment();
            tv_osm_contributors.setVisibility(View.GONE);
            viewer_tag = "ONLINE";
        } else if (pref.getInt("MEASURE_VIEWER_TYPE", 0) == 1) { //OFFLINE MAP
            map_frag = new PolarisOffMapFragment();
            tv_osm_contributors.setVisibility(View.VISIBLE);
            viewer_tag = "OFFLINE";
        }
        getFragmentManager().beginTransaction().replace(R.id.frame_map, map_frag, viewer_tag).commit();
    }

    public Handler getMapHandler() {
        return mapHandler;
    }

    protected int getDesignPointPosition() {
        return spinner_point.getSelectedItemPosition();
    }

    protected int getDesignPointCount() {
        return spinner_point.getChildCount();
    }

    /**
     * Bounds are checked against getCount, the adapter's item count. For example, with 3 items, an
     * index of -1 or 3 selects item 0.
     */
    protected void setDesignPointPosition(int _idx) {
        // An out-of-range index falls back to 0.
        if (_idx < 0 || _idx >= spinner_point.getCount()) _idx = 0;
        spinner_point.setSelection(_idx);
    }

    /**
     * 거리계산 해제
     */
    @Override
    protected void dismissCalDistance() {
        // After the line layer is removed and the label hidden, both endpoints are reset to map
        // coordinates 0,0.
        removeCalLineLayer();
        tv_cal_distance.setVisibility(View.GONE);
        cal_distance_startpoint.setMpLonMap(0);
        cal_distance_startpoint.setMpLatMap(0);
        cal_distance_endpoint.setMpLonMap(0);
        cal_distance_endpoint.setMpLatMap(0);
    }

    /**
     * 측정 수행 선행 설정
     * <p>
     * 측정 시작
     */
    @Override
    protected void exeMeasure() {
        // The guards are checked in this order and only the first failure is reported: no
        // connected external device, then no selected design point outside stake mode 2, then
        // prepareMeasure still false. createMeasureOption must run before startMeasure, because
        // getGGA_info and checkMeasure read measure_option as soon as mode 2 is set.
        if (mGpsModelPos != 0 && !Util.checkConnectDevice(mActivity)) { // 외부 GPS들 사용중일때 디바이스 연결 여되 check
            Util.showToast(mActivity, R.string.no_detect_device);
        } else if (spinner_point.getSelectedItemPosition() == -1 && VirStkManage.getMode() != 2) {
            Util.showToast(mActivity, R.string.please_select_design_point);
        }else if(!prepareMeasure){
            Util.showToast(mActivity, R.string.wait_msg);
        } else {
            createMeasureOption(); // 측정 조건을 설정
            startMeasure(); // 측정 시작
        }
    }

    /**
     * 속성 코드 리스트 팝업
     */
    @Override
    protected void viewCodeAddPopup() {
        // The dialog listener is attached after show, and it refreshes the point info for any
        // request code it receives.
        CodeAddPopupDialog codeAddPopupDialog = new CodeAddPopupDialog();
        codeAddPopupDialog.show(getFragmentManager(), CodeAddPopupDialog.TAG);
        codeAddPopupDialog.setDialogListener(new TSBaseDialogFragment.DialogListener() {
            @Override
            public void dialogListener(int requestCode, Object extraCallBackData) {
                refreshPinfo();
            }
        });
    }

    /**
     * 실제 측정 시작
     */
    protected void startMeasure() {

        // Mode 2 makes getGGA_info start turning fixes into samples, and clearing the buffer drops
        // samples left from an earlier run. The popup choice reads the measure type from
        // app.getM_INFO(), not from measure_option: type 2 shows the sequence popup, and other
        // types show the result popup with save buttons that follow MEASURE_RESULT_AUTOSAVE.
        setMeasureMode(2); // 측정 모드로 설정
        vec_measure_result.clear(); // 버퍼 초기화, 측정결과 initialize

        progress_measure_result.setVisibility(View.VISIBLE); // 화면 프로그레스바 나타냄

        // 텍스트값 초기화
        tv_get_measure_count.setText("0");
        tv_result_x.setText("0");
        tv_result_y.setText("0");
        tv_result_z.setText("0");
        tv_result_pdop.setText("0"); // pdop
        tv_result_hrms.setText("0"); // rms
        tv_result_vrms.setText("0");

        if (app.getM_INFO().getMeasure_type() == 2) { // 오토
            lin_seq_result_popup.setVisibility(View.VISIBLE);
        } else {
            lin_result_popup.setVisibility(View.VISIBLE);
            if (pref.getBoolean("MEASURE_RESULT_AUTOSAVE", false)) {
                lin_btn_auto_save.setVisibility(View.VISIBLE);
                lin_btn_not_auto_save.setVisibility(View.GONE);
            } else {
                lin_btn_auto_save.setVisibility(View.GONE);
                lin_btn_not_auto_save.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Unlike startMeasure, this rebuilds measure_option itself and removes the temporary map
     * point, but leaves the popups as they are.
     */
    @Override
    protected void reStartMeasure() { // 리트라이
        setMeasureMode(2); // 측정 모드로 설정
        vec_measure_result.clear(); // 버퍼 초기화, 측정결과 initialize

        progress_measure_result.setVisibility(View.VISIBLE); // 화면 프로그레스바 나타냄

        // 텍스트값 초기화
        tv_get_measure_count.setText("0");
        tv_result_x.setText("0");
        tv_result_y.setText("0");
        tv_result_z.setText("0");
        tv_result_pdop.setText("0"); // pdop
        tv_result_hrms.setText("0"); // rms
        tv_result_vrms.setText("0");

        // 측정 설정 정보 생성
        createMeasureOption();

        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.removePnTempStakeoutPoint()"); // 임시 측정점
    }

    /**
     * 실제 측정 중지
     */
    @Override
    protected void stopMeasure() { // 자동 측정 중지
        // Nulling measure_option makes saveMeasure refuse with the measuring toast until
        // createMeasureOption runs again.
        setMeasureMode(1); // 측정 중지 모드로 설정
        vec_measure_result.clear(); // 측정 결과 정보 제거
        measure_option = null; // 측정 설저 정보 기록 제거

        lin_result_popup.setVisibility(View.GONE); // 측정 결과 팝업창 안보이게 함
        lin_seq_result_popup.setVisibility(View.GONE); // 오토 측정 결과 팝업창 안보이게 함

        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.removePnTempStakeoutPoint()"); // 임시 측정점
    }

    /**
     * Called after each sample accepted in normal mode. m_result_point is rebuilt on every call
     * from the item that calcMeasureResult returns, so the displayed result follows the samples
     * collected so far.
     */
    protected void checkMeasure() {
        int count = vec_measure_result.size(); // 현재 리스트에 저장된 측정 횟수
        // The progress bar is hidden when the count reaches the count in app.getM_INFO(), while
        // the completion check further down compares against measure_option's count instead.
        if (count == app.getM_INFO().getMeasure_count()) {
            progress_measure_result.setVisibility(View.GONE); // 측정 탭 프로그레스바 없앰
        }

        tv_get_measure_count.setText(String.valueOf(count));

        MeasureInfoItem measureInfoItem = calcMeasureResult();
        m_result_point = new measurepoint();
        m_result_point.setDisplayValue(mDisplayValue); // DMS , DEG
        m_result_point.setWorkCoord(mCoord);
        m_result_point.setLonNmeaOne(measureInfoItem.getNmea_lon());
        m_result_point.setLatNmeaOne(measureInfoItem.getNmea_lat());
        // 원본 height
        m_result_point.setHeightNmeaOne(measureInfoItem.getNmea_height());
        // 신뢰성 수치 설정
        m_result_point.setPdop(Util.AppPointDecimal(measureInfoItem.getPdop(), 3));
        m_result_point.setMpHdop(Util.AppPointDecimal(measureInfoItem.getHdop(), 3));
        m_result_point.setMpVdop(Util.AppPointDecimal(measureInfoItem.getVdop(), 3));
        m_result_point.setRmsh(Util.AppPointDecimal(measureInfoItem.getHrms(), 3));
        m_result_point.setRmsv(Util.AppPointDecimal(measureInfoItem.getVrms(), 3));
        m_result_point.setMpSatGpsNum(measureInfoItem.getSat_num());
        m_result_point.setMpSolution(measureInfoItem.getSolution());

        // The order matters: autoCalcNmeaToOne works from the NMEA values set above, geoid_H is
        // assigned after it, and only then is the point passed with mapCalibFlag to
        // autoCalcByOneForMapCalib.
        m_result_point.autoCalcNmeaToOne();
        m_result_point.geoid_H = measureInfoItem.getGeoid_h();
        Util.autoCalcByOneForMapCalib(m_result_point, mapCalibFlag);

        // 측정 임시 결과 화면에 표출
        tv_result_x.setText(Util.AppPointDecimalString(m_result_point.getX(), coord_decimal_num));
        tv_result_y.setText(Util.AppPointDecimalString(m_result_point.getY(), coord_decimal_num));
        tv_result_z.setText(Util.AppPointDecimalString(m_result_point.getZ(), coord_decimal_num));
        tv_result_pdop.setText(Util.AppPointDecimalString(measureInfoItem.getPdop(), 3));
        tv_result_hrms.setText(Util.AppPointDecimalString(measureInfoItem.getHrms(), 3));
        tv_result_vrms.setText(Util.AppPointDecimalString(measureInfoItem.getVrms(), 3));

        // Completion happens on the last sample; for example, with a count of 5, the fifth
        // accepted sample plays the final sound and stops measuring. Without autosave, the result
        // is only drawn as a temporary map point and waits for the user to save it. With autosave,
        // saveMeasure stores it at once.
        if (count == measure_option.getMeasure_count()) { // 전체 측정 수행 끝
            Util.playAlarmSound(mActivity, appFinalSound);
            setMeasureMode(1); // 측정 모드 중지 표시로 전환

            if (!pref.getBoolean("MEASURE_RESULT_AUTOSAVE", false)) { // 측정 결과 바로 저장함이 꺼져 있다면
                // map 에 측정된 임시 좌표 표출
                ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.removePnTempStakeoutPoint()"); // 임시 측정점
                // The name goes through jsLiteral because it is placed inside a single-quoted
                // JavaScript string in the loadUrl call.
                String name = "temp_" + measure_option.getPoint_name(); // 측정점 이름에 temp 붙임
                ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.addPnTempStakeoutPoint('" + m_result_point.getMpLonMap() + "', '" + m_result_point.getMpLatMap() + "', '" + jsLiteral(name) + "', '13')");

                ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.moveCenter(" + m_result_point.getMpLonMap() + ", " + m_result_point.getMpLatMap() + ", 12)");
            } else {// 바로 저장함이 켜져 있다면
                saveMeasure(); // 측정 결과를 db 에 저장
            }

        }
    }

    /**
     * Automatic-mode path. Each accepted sample becomes its own point and is saved at once, as
     * the only entry of vec_measure_result.
     */
    public void saveSeqMeasure(MeasureInfoItem measureInfoItem) {
        try {
            m_result_point = new measurepoint();
            m_result_point.setDisplayValue(mDisplayValue); // DMS , DEG
            m_result_point.setWorkCoord(mCoord);
            m_result_point.setLonNmeaOne(measureInfoItem.getNmea_lon());
            m_result_point.setLatNmeaOne(measureInfoItem.getNmea_lat());
            // 원본 height
            m_result_point.setHeightNmeaOne(measureInfoItem.getNmea_height());
            // 신뢰성 수치 설정
            m_result_point.setPdop(Util.AppPointDecimal(measureInfoItem.getPdop(), 3));
            m_result_point.setMpHdop(Util.AppPointDecimal(measureInfoItem.getHdop(), 3));
            m_result_point.setMpVdop(Util.AppPointDecimal(measureInfoItem.getVdop(), 3));
            m_result_point.setRmsh(Util.AppPointDecimal(measureInfoItem.getHrms(), 3));
            m_result_point.setRmsv(Util.AppPointDecimal(measureInfoItem.getVrms(), 3));
            m_result_point.setMpSatGpsNum(measureInfoItem.getSat_num());
            m_result_point.setMpSolution(measureInfoItem.getSolution());
            // Start and end date are both set to this sample's GGA time, because the point stands
            // for a single sample.
            m_result_point.setMpDate(Util.convertGGATime(measureInfoItem.getDate()));
            m_result_point.setMpEndDate(Util.convertGGATime(measureInfoItem.getDate()));

            m_result_point.autoCalcNmeaToOne();
            m_result_point.geoid_H = measureInfoItem.getGeoid_h();
            Util.autoCalcByOneForMapCalib(m_result_point, mapCalibFlag);

            // 부저 울림
            Util.playAlarmSound(mActivity, appFinalSound);

            // Clearing first keeps vec_measure_result at exactly one entry. saveMeasure therefore
            // records a repeat count of 1 and takes both dates from this sample.
            vec_measure_result.clear();
            vec_measure_result.add(measureInfoItem);
            saveMeasure(); // 측정 결과를 db 에 저장
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refuses while there is nothing to store: a missing option, result point or sample shows the
     * measuring toast. Otherwise it names the point, copies the connection and antenna settings,
     * attaches the current code, sets the date span and the design index, and sends the point with
     * Add_Job. The 10200 reply then draws and lists it.
     */
    @Override
    protected void saveMeasure() {
        if (measure_option == null
                || m_result_point == null
                || vec_measure_result == null
                || vec_measure_result.size() == 0) {
            Util.showToast(mActivity, R.string.measuring);
        } else {
            // A manual save before all samples are in (not automatic, and below the target count)
            // stops measuring first. For example, saving after 3 of 5 samples stores a point with
            // a repeat count of 3.
            if (measure_option.getMeasure_type() != 2 && measure_option.getMeasure_count() != vec_measure_result.size()) {
                // 부저 울림
                Util.playAlarmSound(mActivity, appFinalSound);
                setMeasureMode(1); // 측정 모드 중지 표시로 전환
            }

            m_result_point.setMeasurePointName(measure_option.getPoint_name());// 측정점 이름 기록
            m_result_point.setPrepoint_connect(measure_option.getPoint_connect());
            m_result_point.setSamepoint_connect(measure_option.getCode_connect());

            m_result_point.setAnttenaHeight(measure_option.getAnt_height());
            m_result_point.setRepeat(vec_measure_result.size());

            m_result_point.setMpType(110);
            // 코드 세팅
            code codeInfo = getCodeInfo();
            if(codeInfo != null) {
                m_result_point.setCodetoMeasure(codeInfo);
            }

            // With one sample both dates come from it. With more, the start is the first sample's
            // time and the end is the last sample's.
            if(vec_measure_result.size()>0) {
                if(vec_measure_result.size()==1){
                    m_result_point.setMpDate(Util.convertGGATime(vec_measure_result.elementAt(0).getDate()));

                    m_result_point.setMpEndDate(Util.convertGGATime(vec_measure_result.elementAt(0).getDate()));

                }else {
                    m_result_point.setMpDate(Util.convertGGATime(vec_measure_result.elementAt(0).getDate()));

                    m_result_point.setMpEndDate(Util.convertGGATime(vec_measure_result.elementAt(vec_measure_result.size() - 1).getDate()));

                }
            }


            setDesignIdx(m_result_point);

            // Add_Job takes a vector, so the single result point is wrapped in one.
            Vector<measurepoint> temp = new Vector<measurepoint>();
            temp.add(m_result_point);
            stakeout_operation.Add_Job(temp);

        }


    }



    /**
     * Records the photo locally first with insertLocalPhotoData in every branch. Only for an
     * online work with UPLOAD_PHOTO_ACTIVATION on does a successful insert also show a progress
     * dialog and start the upload with Save_Job. The JSON item links the photo to select_point_idx
     * and the work, with regDate in local time.
     */
    @Override
    protected void uploadPhotoFile(String filePath, String photoName) {
        try {
            Vector<String> path = new Vector<>();
            path.add(filePath);
            com.quadaro.magnetlib.job.listpage listPage = new com.quadaro.magnetlib.job.listpage();
            listPage.pick_fileName = path;
            listPage.userId = app.getMagnet_libmain().getUserInfo().userID;
            listPage.workIdx = app.getCurrentWorkIndex();
            listPage.pick_fileType = 600;

            JSONObject item = new JSONObject();
            item.put("photoType", listPage.pick_fileType);
            item.put("targetIdx", select_point_idx);
            item.put("localPath", filePath);
            item.put("photoName", photoName);
            SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String time = sdfNow.format(new Date());
            item.put("regDate", time);
            item.put("workIdx", listPage.workIdx);
            if (!app.isOffWork()) {
                if(pref.getBoolean("UPLOAD_PHOTO_ACTIVATION", false)) {

                    if(insertLocalPhotoData(item)) {
                        dia = ((BaseActivity) mActivity).showProgressDialog(getString(R.string.upload_photo_file), mActivity);
                        dia.show();
                        stakeout_operation.Save_Job(listPage);
                    }else {
                        Util.showToast(mActivity, R.string.fail_save);
                    }
                }else{
                    if(insertLocalPhotoData(item)) {
                        Util.showToast(mActivity, R.string.saved);
                    }else {
                        Util.showToast(mActivity, R.string.fail_save);
                    }
                }
            }else{
                if(insertLocalPhotoData(item)) {
                    Util.showToast(mActivity, R.string.saved);
                }else {
                    Util.showToast(mActivity, R.string.fail_save);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 자바스크립트에서 호출되는 함수들의 결과 메시지를 보여주기 위한 함수
     */
    @Override
    protected void showToastMessageByScript(int result) {
        // Codes come from map script callbacks. Code 1000 also cancels the map's selection mode
        // before asking the user to zoom in. Any other code is ignored.
        switch (result) {
            case 1000:
                ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.all_stop_stakeout_activate_select()");
                Toast.makeText(mActivity, R.string.please_try_after_zooming, Toast.LENGTH_SHORT).show();
                break;

            case 1401:
                Toast.makeText(mActivity, R.string.please_check_the_drawing_cannot_be_displayed_with_a_map, Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Turns a position tapped on the map into a candidate point named 1. With JSInfo.version 2 or
     * higher, the map coordinates are kept; when mapFlag is false, the original map coordinates
     * are copied into X/Y/Z without calibration, otherwise one of two TM conversions is chosen by
     * GLV.droneGlobal. Version 1 converts through getOrigCoord with height 0. Below version 1,
     * mapSelected being 100000 takes the place of mapFlag.
     */
    @Override
    protected void sendStakeout_select_random_point(double lat, double lon) {
        showSelectCadPointList();
        measurepoint m_point = new measurepoint();
        m_point.setDisplayValue(mDisplayValue); // DMS , DEG
        m_point.setWorkCoord(mCoord);
        m_point.setMeasurePointName("1");
        if (JSInfo.version >= 2) {

            // map 좌표 기록
            m_point.setMpLonMap(lon);
            m_point.setMpLatMap(lat);
            m_point.setMpHeightMap(0);

            if (!JSInfo.mapFlag) { // 국좌표 설정 일때
                // tm 좌표 계산
                m_point.setX(m_point.getMpOrgLonMap());
                m_point.setY(m_point.getMpOrgLatMap());
                m_point.setZ(m_point.getMpOrgHeightMap());

                // 좌표 계산 : 보정 없이
                m_point.autoCalcByTmNoCalib();
            } else { // 국좌표 설정이 아닐 때
                if (GLV.droneGlobal) {
                    m_point.autoCalcByGoogleTmNoCalib();
                } else {
                    m_point.autoCalcByDaumTmNoCalib();
                }
            }
        } else if (JSInfo.version >= 1) {
            Vec3 vec3 = JSInfo.getOrigCoord(lon, lat, 0);
            m_point.setX(vec3.x);
            m_point.setY(vec3.y);
            m_point.setZ(vec3.z);
            m_point.autoCalcByTmNoCalib();
        } else {
            // map 좌표 기록
            m_point.setMpLonMap(lon);
            m_point.setMpLatMap(lat);
            m_point.setMpHeightMap(0);

            if (app.getCurrentWorkInfo() != null && mCoord.workMap.getMapSelected() == 100000) {
                // tm 좌표 계산
                m_point.setX(m_point.getMpOrgLonMap());
                m_point.setY(m_point.getMpOrgLatMap());
                m_point.setZ(m_point.getMpOrgHeightMap());

                // 좌표 계산 : 보정 없이
                m_point.autoCalcByTmNoCalib();
            } else { // 국좌표 설정이 아닐 때
                if (GLV.droneGlobal) {
                    m_point.autoCalcByGoogleTmNoCalib();
                } else {
                    m_point.autoCalcByDaumTmNoCalib();
                }
            }
        }

        // removeAll first, so the list holds only the tapped point.
        // sendStakeout_select_drawing_point appends instead.
        mAdapter.removeAll();
        mAdapter.addItem(m_point);
        mAdapter.refresh();
        setCheckAllCadPointList(true);
    }

    /**
     * Only collects the object id while box selection is on; otherwise it just shows the candidate
     * list.
     */
    @Override
    protected void sendStakeout_select_drawing_point2(String objectId) {
        showSelectCadPointList();
        if(usingBoxSelect){// 박스 단일
            vecSelectObject.add(objectId);
        }
    }



    /**
     * Uses the same conversion branches as sendStakeout_select_random_point, but the coordinates
     * arrive as strings parsed by Util.convertStrToDouble. The drawing's own name is kept, and its
     * height is used only on the version 1 path.
     */
    @Override
    protected void sendStakeout_select_drawing_point(String lat, String lon, String height, String name) {
        showSelectCadPointList();
        measurepoint m_point = new measurepoint();
        m_point.setDisplayValue(mDisplayValue); // DMS , DEG
        m_point.setWorkCoord(mCoord);
        m_point.setMeasurePointName(name);

        if(JSInfo.version >= 2){
            // map 좌표 기록
            m_point.setMpLonMap(Util.convertStrToDouble(lon));
            m_point.setMpLatMap(Util.convertStrToDouble(lat));
            m_point.setMpHeightMap(0);

            if(!JSInfo.mapFlag){ // 국좌표 설정 일때
                // tm 좌표 계산
                m_point.setX(m_point.getMpOrgLonMap());
                m_point.setY(m_point.getMpOrgLatMap());
                m_point.setZ(m_point.getMpOrgHeightMap());

                // 좌표 계산 : 보정 없이
                m_point.autoCalcByTmNoCalib();
            }else{ // 국좌표 설정이 아닐 때
                if(GLV.droneGlobal) {
                    m_point.autoCalcByGoogleTmNoCalib();
                }else{
                    m_point.autoCalcByDaumTmNoCalib();
                }
            }
        }else if(JSInfo.version >= 1){
            Vec3 vec3 = JSInfo.getOrigCoord(lon, lat, height);
            m_point.setX(vec3.x);
            m_point.setY(vec3.y);
            m_point.setZ(vec3.z);
            m_point.autoCalcByTmNoCalib();
        }else {
            // map 좌표 기록
            m_point.setMpLonMap(Util.convertStrToDouble(lon));
            m_point.setMpLatMap(Util.convertStrToDouble(lat));
            m_point.setMpHeightMap(0);

            if (app.getCurrentWorkInfo() != null && mCoord.workMap.getMapSelected() == 100000) {
                // tm 좌표 계산
                m_point.setX(m_point.getMpOrgLonMap());
                m_point.setY(m_point.getMpOrgLatMap());
                m_point.setZ(m_point.getMpOrgHeightMap());

                // 좌표 계산 : 보정 없이
                m_point.autoCalcByTmNoCalib();
            } else { // 국좌표 설정이 아닐 때
                if (GLV.droneGlobal) {
                    m_point.autoCalcByGoogleTmNoCalib();
                } else {
                    m_point.autoCalcByDaumTmNoCalib();
                }
            }
        }

        // Appends rather than replaces, so several drawing points can be collected. The map's
        // selection mode is then stopped.
        mAdapter.addItem(m_point);
        mAdapter.refresh();
        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.all_stop_stakeout_activate_select()");
    }
    /**
     * Handles the reply to adding design points. When ans holds as many ids as addDesignPoint has
     * points, the ids are applied in order; for example, ans 12|13 for two points gives indexes 12
     * and 13. Those points are then appended to a clone of the design list and saved without a new
     * request. An empty answer, a -1 answer, a count mismatch or an exception reloads the design
     * points instead. The success toast follows in every case.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void refreshAddDesignPointComplete(Object object) {

        // spinnerRefreshFlag makes the next completeAddDesignPoint rebuild the spinner. Clearing
        // moveCenterFlag suppresses recentering on the next spinner selection.
        spinnerRefreshFlag = true;
        moveCenterFlag = false;
        try {
            String jsonStr = ((senderObject) object).getRetMessage();
            JSONObject jObject = new JSONObject(jsonStr);
            String rs = jObject.getString("ans");

            boolean idResult = false;
            String[] arPointId = null;
            if (!StringUtils.isEmpty(rs) && !"-1".equalsIgnoreCase(rs)) {
                // The limit of -1 keeps trailing empty entries, so 12| splits into two ids, the
                // second one empty.
                arPointId = rs.split("[|]", -1);
                if (addDesignPoint != null && addDesignPoint.size() == arPointId.length) {
                    idResult = true;
                }
            }

            if (idResult){
                for (int i=0; i<addDesignPoint.size(); i++){
                    addDesignPoint.get(i).setMpIndex(Integer.parseInt(Util.convertStrToZero(arPointId[i])));
                }
                Vector<measurepoint> v = (Vector<measurepoint>) VirStkManage.getDesignList().clone();
                v.addAll(addDesignPoint);
                saveDesignPointList(v);
                setModeStake(0, true); // 상단 설계점 추가/세팅/관리 바 Enable
            } else {

                setModeStake(0); // 상단 설계점 추가/세팅/관리 바 Enable
                reqDesignPoint();
            }

        } catch (Exception e) {
            setModeStake(0); // 상단 설계점 추가/세팅/관리 바 Enable
            reqDesignPoint();
        }
        Util.showToast(mActivity, R.string.success_add_point);
    }
    /**
     * data_type 4 opens PdcViewPointDetailtPopupDialog; any other value opens the general dialog.
     * Both use 30220 as the target request code and its text as the tag.
     */
    @Override
    protected void viewPointDetailtPopupDialog(Bundle bundle) {
        if(bundle.getInt("data_type", -1) == 4){
            PdcViewPointDetailtPopupDialog dialog = new PdcViewPointDetailtPopupDialog();
            dialog.setTargetFragment(this, 30220);
            dialog.setArguments(bundle);
            dialog.show(getFragmentManager(), String.valueOf(30220));
        }else{
            ViewPointDetailtPopupDialog dialog = new ViewPointDetailtPopupDialog();
            dialog.setArguments(bundle);
            dialog.setTargetFragment(this, 30220);
            dialog.show(getFragmentManager(), String.valueOf(30220));
        }
    }

    /**
     * Reads PDOP, HDOP and VDOP from the last three fields of a split GSA sentence, and HRMS and
     * VRMS from the first two entries of gst. Values are reset to 0.0 first, so if an index is out
     * of range, fields read before the failure keep their new values and the rest stay 0.0. The
     * finally block shows them in either case. getGGA_info later parses these strings to check
     * sample quality.
     */
    protected void getGNGSA_info(String[] sa, String[] gst) throws Exception {
        PDOP = "0.0";
        HDOP = "0.0";
        VDOP = "0.0";
        HRMS = "0.0";
        VRMS = "0.0";

        try {

            PDOP = Util.convertStr(sa[sa.length - 3]).trim();
            HDOP = Util.convertStr(sa[sa.length - 2]).trim();

            VDOP = Util.convertStr(sa[sa.length - 1]).trim();
            // Cuts off the checksum that follows the last field; for example, 1.2*3A becomes 1.2.
            if (VDOP.contains("*")) {
                VDOP = VDOP.substring(0, VDOP.indexOf("*"));
            }

            HRMS = Util.convertStr(gst[0]).trim();
            VRMS = Util.convertStr(gst[1]).trim();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            tv_pdop.setText(PDOP);
            tv_hrms.setText(HRMS);
            tv_vrms.setText(VRMS);

            tv_hdop.setText(HDOP);
            tv_vdop.setText(VDOP);

            if (!app.isDisplay_rms()) {
                tv_hrms.setText("-");
                tv_vrms.setText("-");
            }
        }
    }

    /**
     * Same parsing as getGNGSA_info, applied to the GPGSA sentence.
     */
    protected void getGPGSA_info(String[] sa, String[] gst) throws Exception {
        PDOP = "0.0";
        HDOP = "0.0";
        VDOP = "0.0";
        HRMS = "0.0";
        VRMS = "0.0";

        try {
            PDOP = Util.convertStr(sa[sa.length - 3]).trim();
            HDOP = Util.convertStr(sa[sa.length - 2]).trim();

            VDOP = Util.convertStr(sa[sa.length - 1]).trim();
            if (VDOP.contains("*")) {
                VDOP = VDOP.substring(0, VDOP.indexOf("*"));
            }

            HRMS = Util.convertStr(gst[0]).trim();
            VRMS = Util.convertStr(gst[1]).trim();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            tv_pdop.setText(PDOP);
            tv_hrms.setText(HRMS);
            tv_vrms.setText(VRMS);

            tv_hdop.setText(HDOP);
            tv_vdop.setText(VDOP);

            if (!app.isDisplay_rms()) {
                tv_hrms.setText("-");
                tv_vrms.setText("-");
            }
        }
    }

    /**
     * Splits a whole GSA line itself. HRMS and VRMS stay 0.0 here because no GST data is given.
     */
    protected void getGNGSA_simul_info(String str, int flag) throws Exception {
        PDOP = "0.0";
        HDOP = "0.0";
        VDOP = "0.0";
        HRMS = "0.0";
        VRMS = "0.0";
        try {
            String[] mGNGSA = str.split("\\,", -1);

            VDOP = Util.convertStr(mGNGSA[mGNGSA.length - 1]).trim();
            if (VDOP.contains("*")) {
                VDOP = VDOP.substring(0, VDOP.indexOf("*"));
            }

            // A one-character last field, after the checksum is removed, is taken to mean one
            // extra trailing field, so PDOP, HDOP and VDOP are read one position earlier. For
            // example, ...,1.5,0.9,1.2,1*5C gives PDOP 1.5, HDOP 0.9 and VDOP 1.2.
            if (VDOP.length() == 1) {
                PDOP = Util.convertStr(mGNGSA[mGNGSA.length - 4]).trim();
                HDOP = Util.convertStr(mGNGSA[mGNGSA.length - 3]).trim();
                VDOP = Util.convertStr(mGNGSA[mGNGSA.length - 2]).trim();
            } else {
                PDOP = Util.convertStr(mGNGSA[mGNGSA.length - 3]).trim();
                HDOP = Util.convertStr(mGNGSA[mGNGSA.length - 2]).trim();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            tv_pdop.setText(PDOP);
            tv_hrms.setText(HDOP);
            tv_vrms.setText(VDOP);

            if (!app.isDisplay_rms()) {
                tv_hrms.setText("-");
                tv_vrms.setText("-");
            }
        }
    }

    /**
     * Like getGNGSA_simul_info, but without the extra-field check; it always reads the last three
     * fields.
     */
    protected void getGPGSA_simul_info(String str, int flag) throws Exception {
        PDOP = "0.0";
        HDOP = "0.0";
        VDOP = "0.0";
        HRMS = "0.0";
        VRMS = "0.0";

        try {
            String[] mGPGSA = str.split("\\,", -1);
            PDOP = Util.convertStr(mGPGSA[mGPGSA.length - 3]).trim();
            HDOP = Util.convertStr(mGPGSA[mGPGSA.length - 2]).trim();

            VDOP = Util.convertStr(mGPGSA[mGPGSA.length - 1]).trim();
            if (VDOP.contains("*")) {
                VDOP = VDOP.substring(0, VDOP.indexOf("*"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            tv_pdop.setText(PDOP);
            tv_hrms.setText(HDOP);
            tv_vrms.setText(VDOP);

            if (!app.isDisplay_rms()) {
                tv_hrms.setText("-");
                tv_vrms.setText("-");
            }
        }
    }

    /**
     * Main per-sentence routine. It parses a GGA line into get_m_point and updates the map
     * position, guides, nearby-point search and fix status. While measuring (mode 2) it turns the
     * fix into a sample: automatic mode saves one point per time or distance step, and normal mode
     * collects samples until the count is reached. It uses the DOP and RMS strings left by the GSA
     * handlers. Exceptions are caught and printed.
     */
    protected void getGGA_info(String str, int flag) throws Exception {
        try {
            if (str.equals("") || !str.contains("GGA")) {
                return;
            }
            setRTKConnectInfo(ibtn_rtk, flag);
            double lat = 0;
            double lon = 0;
            double height = 0;
            double hdop = 0;
            double vdop = 0;
            double pdop = 0;
            double hrms = 0;
            double vrms = 0;
            String utc_time = "";
            // substring(7) drops the talker prefix and its comma, such as $GPGGA, so index 0 is
            // UTC time, 1 latitude, 3 longitude, 5 fix quality, 6 satellite count, 8 altitude, 10
            // geoid separation and 13 station id with checksum.
            String[] mGGA = str.substring(7).trim().split(",", -1);
            // A blank latitude means there is no fix. Nulling get_m_point makes the spinner
            // listener skip the guide line, and the display is reset.
            if (mGGA[1].toString().trim().equals("")) {
                get_m_point = null;
                noGpsSignalDisplay();
                setRefStationState(img_ref_state, "");
                return;
            }
            get_m_point = new measurepoint();
            get_m_point.setDisplayValue(mDisplayValue); // DMS , DEG
            get_m_point.setWorkCoord(mCoord);
            lastGGA = mGGA;
            utc_time = mGGA[0].toString().trim(); //utc time
            lat = Double.parseDouble(mGGA[1].toString().trim()); // latitude
            lon = Double.parseDouble(mGGA[3].toString().trim()); // longitude
            gps_type = Integer.parseInt(mGGA[5].toString().trim()); // gps type

            String gnsFix = mGGA[6].toString().trim(); //fix antenna num
            String base = mGGA[8].toString().trim();// base
            String geoid = mGGA[10].toString().trim(); //geoid
            String rtkAge = mGGA[12].toString().trim();
            String charControlLimk = mGGA[13].toString().trim();
            String RefState = "";
            // Field 13 ends with an asterisk and the checksum, and only the text before the
            // asterisk is kept as the reference station state; for example, 0001*6A gives 0001.
            // Without an asterisk the state stays empty.
            if (!StringUtils.isEmpty(charControlLimk) && charControlLimk.contains("*")) {
                int limk = charControlLimk.indexOf("*");
                RefState = charControlLimk.substring(0, limk);
                String controlLimk = charControlLimk.substring(limk);
            }

            setRefStationState(img_ref_state, RefState);


            // If a step here fails, get_m_point is left partly filled but is still drawn and used
            // below.
            try {
                get_m_point.setLatNmeaOne(lat);
                get_m_point.setLonNmeaOne(lon);
                get_m_point.setMpSolution(gps_type); // GPS 측정 TYPE 표시
                get_m_point.setMpSatGpsNum(Integer.parseInt(gnsFix)); //안테나 수
                // H = h + Geoid
                height = Double.parseDouble(geoid) + Double.parseDouble(base);
                get_m_point.setHeightNmeaOne(height); // base 와  geoid 값의 총합들
                get_m_point.autoCalcNmeaToOne();
                get_m_point.geoid_H = Util.getGeoidHeight(mActivity, get_m_point);
                Util.autoCalcByOneForMapCalib(get_m_point, mapCalibFlag);// calib ckeck
            } catch (Exception e) {
                e.printStackTrace();
            }

            drawMyPosition(get_m_point.getMpLonMap(), get_m_point.getMpLatMap());

            // Recenters on the first fix after the view is created, or on every fix while
            // my-location mode is on, and stores that position in preferences.
            if (first_move_pos || mylocation_mode) {
                first_move_pos = false;
                ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.moveCenter(" + get_m_point.getMpLonMap() + ", " + get_m_point.getMpLatMap() + ", 12)");
                // 실시간 위치 값 저장
                edit.putString("RECENT_CUR_POS_LAT", "" + get_m_point.getOriginLatO());
                edit.putString("RECENT_CUR_POS_LON", "" + get_m_point.getOriginLonO());

                edit.putString("RECENT_MY_POS_LAT", "" + get_m_point.getOriginLatO());
                edit.putString("RECENT_MY_POS_LON", "" + get_m_point.getOriginLonO());
                edit.commit();
            }

            lineMode(get_m_point);



            showGuideLine(get_m_point);

            startMagnify(get_m_point); // map magnify

            searchNearPoint(get_m_point); // near point search

            showPointDisplayUnit(get_m_point); // 실시간 X, Y, Z 좌표 표시

            tv_gps_antenna_num.setText(gnsFix);

            // fixed_flag remembers whether the last fix was quality 4. The fixed sound plays only
            // when quality 4 is entered, and the float sound only when it is left; for example,
            // qualities 5, 4, 4, 5 give one fixed sound and then one float sound.
            switch (gps_type) {
                case 0: // 초기
                    ibtn_solution.setImageResource(R.drawable.rtk_status_0); // 초기
                    if (fixed_flag) {
                        Util.playAlarmSound(mActivity, sound_float);
                        fixed_flag = false;
                    }
                    break;
                case 1: // SPS
                    ibtn_solution.setImageResource(R.drawable.rtk_status_1);
                    if (fixed_flag) {
                        Util.playAlarmSound(mActivity, sound_float);
                        fixed_flag = false;
                    }
                    break;
                case 2: // DPOS
                    ibtn_solution.setImageResource(R.drawable.rtk_status_2);
                    if (fixed_flag) {
                        Util.playAlarmSound(mActivity, sound_float);
                        fixed_flag = false;
                    }
                    break;
                case 4: // RTK : 고정
                    ibtn_solution.setImageResource(R.drawable.rtk_status_4);
                    if (!fixed_flag) {
                        Util.playAlarmSound(mActivity, sound_fixed);
                        fixed_flag = true;
                    }
                    break;
                case 5: // Float RTK : 부동
                    ibtn_solution.setImageResource(R.drawable.rtk_status_5);
                    if (fixed_flag) {
                        Util.playAlarmSound(mActivity, sound_float);
                        fixed_flag = false;
                    }
                    break;
                default:
                    ibtn_solution.setImageResource(R.drawable.rtk_status_0);
                    if (fixed_flag) {
                        Util.playAlarmSound(mActivity, sound_float);
                        fixed_flag = false;
                    }
                    break;
            }

            if (getMeasureMode() == 1) { // 측정이 정지 모드일 때
                return; // 계산하지 않음
            } else if (getMeasureMode() == 2) { // 측정 중일 때
                // 측정 허용 한계값
                double pdop_max = measure_option.getPdop();
                double hrms_max = measure_option.getHrms();
                double vrms_max = measure_option.getVrms();
                // The solution setting maps to the GGA quality that is required: 0 to 4, 1 to 5, 2
                // to 2 and 3 to 1. Any other setting leaves the type at 0. solutionCheck then
                // decides whether the current quality passes.
                int solution = measure_option.getSolution();
                int type = 0;

                // 중복측정이 가능한 GPS 솔루션 타입 지정
                switch (solution) {
                    case 0:
                        type = 4;
                        break;
                    case 1:
                        type = 5;
                        break;
                    case 2:
                        type = 2;
                        break;
                    case 3:
                        type = 1;
                        break;
                }

                if (!solutionCheck(gps_type, type)) {
                    return;
                }

                // A parse failure leaves the affected values at 0, which then pass any
                // non-negative limit below.
                try {
                    // 수신 감도
                    pdop = Double.parseDouble(PDOP);
                    hrms = Double.parseDouble(HRMS);
                    vrms = Double.parseDouble(VRMS);

                    hdop = Double.parseDouble(HDOP);
                    vdop = Double.parseDouble(VDOP);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (measure_option.getMeasure_type() == 2) { // 자동 측정
                    double move_dis = 0.0;
                    // Positive saved time and position mean a point was already saved in this run.
                    // Otherwise the current fix is saved at once as the first point and becomes
                    // the reference.
                    if (seq_save_lon > 0 && seq_save_lat > 0 && seq_save_time > 0) { // 첫번째 저장 건이 아니면 실행
                        int cont_type = measure_option.getConti_type();
                        int time = measure_option.getInterval();

                        if (cont_type == 0) { // 시간 간격 기준
                            // The interval is in seconds and time_error is a tolerance in ms. For
                            // example, a 5 s interval with a 200 ms tolerance records after 4800
                            // ms. seq_save_time is advanced on each record, so the next one waits
                            // for the interval again.
                            if ((System.currentTimeMillis() - seq_save_time) >= (time * 1000 - time_error)) {
                                // The reference time is advanced on each record, so the next
                                // record waits a full interval again.
                                seq_save_time = System.currentTimeMillis();
                                double x = get_m_point.getX();
                                double y = get_m_point.getY();
                                // z is the NMEA height (altitude plus geoid separation), not the
                                // projected Z.
                                double z = get_m_point.getHeightNmeaOne();

                                int sat = get_m_point.getMpSatGpsNum();
                                int gps_type = get_m_point.getMpSolution();
                                MeasureInfoItem measureInfoItem = new MeasureInfoItem();
                                measureInfoItem.setX(x);
                                measureInfoItem.setY(y);
                                measureInfoItem.setZ(z);
                                measureInfoItem.setPdop(pdop);
                                measureInfoItem.setHdop(hdop);
                                measureInfoItem.setVdop(vdop);
                                measureInfoItem.setHrms(hrms);
                                measureInfoItem.setVrms(vrms);
                                measureInfoItem.setNmea_lon(lon);
                                measureInfoItem.setNmea_lat(lat);
                                measureInfoItem.setNmea_height(height);
                                measureInfoItem.setGeoid_h(get_m_point.geoid_H);
                                measureInfoItem.setSat_num(sat);
                                measureInfoItem.setSolution(gps_type);
                                measureInfoItem.setDate(utc_time);

                                saveSeqMeasure(measureInfoItem);
                            }

                        } else {
                            // 현재 좌표와 이전 기록 좌표의 거리간격이 설정한 간격값 이상일 때만 데이터 수집
                            move_dis = Util.getDistancePointToPointTM(get_m_point.getMpLonMap(), get_m_point.getMpLatMap(), seq_save_lon, seq_save_lat);
                            // When cont_type is not 0, the same interval value is used as a
                            // distance. A new point is saved once the TM distance from the last
                            // saved position reaches it; for example, an interval of 5 saves after
                            // a move of 5 or more. The reference position then moves to the
                            // current fix.
                            if (move_dis >= time) {
                                seq_save_lon = get_m_point.getMpLonMap();
                                seq_save_lat = get_m_point.getMpLatMap();
                                double x = get_m_point.getX();
                                double y = get_m_point.getY();
                                double z = get_m_point.getHeightNmeaOne();

                                int sat = get_m_point.getMpSatGpsNum();
                                int gps_type = get_m_point.getMpSolution();
                                MeasureInfoItem measureInfoItem = new MeasureInfoItem();
                                measureInfoItem.setX(x);
                                measureInfoItem.setY(y);
                                measureInfoItem.setZ(z);
                                measureInfoItem.setPdop(pdop);
                                measureInfoItem.setHdop(hdop);
                                measureInfoItem.setVdop(vdop);
                                measureInfoItem.setHrms(hrms);
                                measureInfoItem.setVrms(vrms);
                                measureInfoItem.setNmea_lon(lon);
                                measureInfoItem.setNmea_lat(lat);
                                measureInfoItem.setNmea_height(height);
                                measureInfoItem.setGeoid_h(get_m_point.geoid_H);
                                measureInfoItem.setSat_num(sat);
                                measureInfoItem.setSolution(gps_type);
                                measureInfoItem.setDate(utc_time);

                                saveSeqMeasure(measureInfoItem);
                            }
                        }
                    } else { // 첫번째 기록 데이터 수집
                        seq_save_time = System.currentTimeMillis();
                        seq_save_lon = get_m_point.getMpLonMap();
                        seq_save_lat = get_m_point.getMpLatMap();

                        double x = get_m_point.getX();
                        double y = get_m_point.getY();
                        double z = get_m_point.getHeightNmeaOne();

                        int sat = get_m_point.getMpSatGpsNum();
                        int gps_type = get_m_point.getMpSolution();
                        MeasureInfoItem measureInfoItem = new MeasureInfoItem();
                        measureInfoItem.setX(x);
                        measureInfoItem.setY(y);
                        measureInfoItem.setZ(z);
                        measureInfoItem.setPdop(pdop);
                        measureInfoItem.setHdop(hdop);
                        measureInfoItem.setVdop(vdop);
                        measureInfoItem.setHrms(hrms);
                        measureInfoItem.setVrms(vrms);
                        measureInfoItem.setNmea_lon(lon);
                        measureInfoItem.setNmea_lat(lat);
                        measureInfoItem.setNmea_height(height);
                        measureInfoItem.setGeoid_h(get_m_point.geoid_H);
                        measureInfoItem.setSat_num(sat);
                        measureInfoItem.setSolution(gps_type);
                        measureInfoItem.setDate(utc_time);

                        saveSeqMeasure(measureInfoItem);
                    }

                } else { // 일반 측정 - 설정값에 따라

                    // Because && binds tighter than ||, this reads as all three values within
                    // their limits, or mGpsModelPos 0, which accepts every fix.
                    if (pdop <= pdop_max && hrms <= hrms_max && vrms <= vrms_max || mGpsModelPos == 0) {

                        // No samples are added once the target count is reached; checkMeasure
                        // handles completion on the last one.
                        if (vec_measure_result.size() < measure_option.getMeasure_count()) {
                            // checkGpsMeasurePeriod and then Util.validCheck against the earlier
                            // samples must pass, and both are skipped when mGpsModelPos is 0. A
                            // validCheck failure aborts the whole measurement with an error sound.
                            if (mGpsModelPos == 0 || checkGpsMeasurePeriod()) {
                                if (Util.validCheck(vec_measure_result, measure_option) || mGpsModelPos == 0) {
                                    // Normal mode stores the origin longitude and latitude as X
                                    // and Y, whereas automatic mode stores the projected getX and
                                    // getY.
                                    double x = get_m_point.getOriginLonO();
                                    double y = get_m_point.getOriginLatO();
                                    double z = get_m_point.getHeightNmeaOne();

                                    int sat = get_m_point.getMpSatGpsNum();
                                    int gps_type = get_m_point.getMpSolution();
                                    MeasureInfoItem measureInfoItem = new MeasureInfoItem();
                                    measureInfoItem.setX(x);
                                    measureInfoItem.setY(y);
                                    measureInfoItem.setZ(z);
                                    measureInfoItem.setPdop(pdop);
                                    measureInfoItem.setHdop(hdop);
                                    measureInfoItem.setVdop(vdop);
                                    measureInfoItem.setHrms(hrms);
                                    measureInfoItem.setVrms(vrms);
                                    measureInfoItem.setNmea_lon(lon);
                                    measureInfoItem.setNmea_lat(lat);
                                    measureInfoItem.setNmea_height(height);
                                    measureInfoItem.setGeoid_h(get_m_point.geoid_H);
                                    measureInfoItem.setSat_num(sat);
                                    measureInfoItem.setSolution(gps_type);
                                    measureInfoItem.setDate(utc_time);

                                    vec_measure_result.add(measureInfoItem);
                                    checkMeasure();
                                } else {
                                    Toast.makeText(mActivity, R.string.point_valid_distance_error, Toast.LENGTH_SHORT).show();
                                    stopMeasure(); // 측정 중단
                                    Util.playAlarmSound(mActivity, appMeasureError);
                                    return;
                                }
                            }

                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String jsLiteral(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isLetterOrDigit(c) || c == ' ' || c == '_' || c == '-' || c == '.') {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * Shows a no-fix state: the position is cleared and every quality label shows 0, or a dash for
     * RMS when RMS display is off. The icon used is rtk_status_1.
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

        if (!app.isDisplay_rms()) {
            tv_hrms.setText("-");
            tv_vrms.setText("-");
        }
    }

    /**
     * Rebuilds the design list from vec_design in reverse order, adding a MeasurePointCheck per
     * point to vec_design_rest, and treats a null list as empty. It then redraws every design
     * marker and line and rebuilds the spinner labels in the same order. Spinner position i
     * therefore matches getVec_design().get(i), which the spinner listener relies on.
     */
    @Override
    protected void completeAddDesignPoint(Vector<measurepoint> vec_design, boolean moveCenter) {
        Vector<measurepoint> localDesignPoint = vec_design;
        if (vec_design == null) {
            localDesignPoint = new Vector<>();
        }
        getVec_design().clear();
        getVec_design_rest().clear();
        for (int i = localDesignPoint.size() - 1; i >= 0; i--) {
            getVec_design().add(localDesignPoint.elementAt(i));
            MeasurePointCheck mpc = new MeasurePointCheck();
            mpc.setM_point(localDesignPoint.elementAt(i));
            getVec_design_rest().add(mpc);
        }
        //초기에 측정 가능 상태셋팅
        if (getVec_design().size() <= 0) {
            // With no design points there is nothing to select, so measuring is allowed at once.
            // Otherwise prepareMeasure keeps its current value.
            prepareMeasure = true;
        }

        // point_list and vec_line are rebuilt from scratch, so labels and line lookups only cover
        // the current points.
        point_list = new ArrayList<>();

        removePointAllDesign(); //맵 설계점 삭제 for 갱신
        vec_line.clear();

        if (getVec_design().size() > 0 && getVec_design().get(0) != null) {
            String lat = "";
            String lon = "";

            for (int idx = 0; idx < getVec_design().size(); idx++) {
                measurepoint m_point = getVec_design().elementAt(idx);
                m_point.setDisplayValue(mDisplayValue); // DMS , DEG
                m_point.setWorkCoord(mCoord);

                // Design points are converted without calibration, unlike measured points, which
                // go through autoCalcByOneForMapCalib.
                m_point.autoCalcByOneNoCalib();

                int idx_point = m_point.getPointIndex();

                // The coordinates are built from doubles and go into the script unescaped; only
                // the name goes through jsLiteral.
                String lonMat_point = "" + m_point.getMpLonMap();
                String latMap_point = "" + m_point.getMpLatMap();
                String namePoint = m_point.getMeasurePointName();

                ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.addPnStakeoutDesignPoint('" + lonMat_point + "', '" + latMap_point + "', '" + jsLiteral(namePoint) + "', '15', '" + idx_point + "', '" + idx + "', 4)");

                //마지막 설계점 map center 이동
                if (idx == getVec_design().size() - 1 && moveCenterFlag && !editPointFlag && moveCenter) {
                    ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.moveCenter(" + lonMat_point + ", " + latMap_point + ", " + 12 + ")");
                }

                // Points with a line name go into vec_line for the start and end lookup, and their
                // label shows the line in parentheses; for example, a point P1 on line L1 shows as
                // P1(L1).
                if (!TextUtils.isEmpty(m_point.getLine())) {
                    vec_line.add(m_point);
                    namePoint += "(" + m_point.getLine() + ")";
                }

                point_list.add(namePoint);


                // lat and lon hold the previous point's map position, which is empty at idx 0. In
                // virtual line mode, consecutive points are joined. Otherwise a segment and a
                // midpoint marker are drawn only to a point whose line contains POSTFIX_START,
                // starting from the previous point.
                if (VirStkManage.checkVirLineMode()) { // 가상 선형 입력의 경우
                    if (idx > 0) {
                        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.addPnStakeoutDesignLine('" + lon + "', '" + lat + "', '" + lonMat_point + "', '" + latMap_point + "')");
                    }
                } else {
                    // 시점 그리기
                    if (m_point.getLine().contains(ConstantValueLineData.POSTFIX_START)) {
                        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.addPnStakeoutDesignLine('" + lon + "', '" + lat + "', '" + lonMat_point + "', '" + latMap_point + "')");

                        String str_mid_lon = "";
                        String str_mid_lat = "";

                        // If parsing fails, for example at idx 0 where the previous position is
                        // empty, the midpoint marker is sent with empty coordinates.
                        try {
                            double mid_lon = (Double.parseDouble(lon) + Double.parseDouble(lonMat_point)) / 2;
                            str_mid_lon = String.valueOf(mid_lon);

                            double mid_lat = (Double.parseDouble(lat) + Double.parseDouble(latMap_point)) / 2;
                            str_mid_lat = String.valueOf(mid_lat);
                        } catch (Exception e) {
                            // 중간점 계산 실패 시 빈 값 사용
                            str_mid_lat = "";
                        }

                        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.addPnStakeoutDesignPoint('" + str_mid_lon + "', '" + str_mid_lat + "', '', '15', '', '" + idx + "', 4)");
                    }


                }

                // Carries this point forward as the previous position for the next iteration.
                lat = latMap_point;
                lon = lonMat_point;

            }
        }

        // The spinner is rebuilt only when spinnerRefreshFlag or editDesignFlag asks for it. After
        // an edit, selectDesignPosition is selected again through selectSpinner.
        if (spinnerRefreshFlag || editDesignFlag) {
            spinnerRefreshFlag = false;

            //spinner reset
            adapter_point = new ArrayAdapter<String>(mActivity, R.layout.spinner_measure_custom_item, point_list);
            adapter_point.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
            spinner_point.setAdapter(adapter_point);
            spinner_point.invalidate();
            adapter_point.notifyDataSetChanged();

            if (editDesignFlag) {
                editDesignFlag = false;
                selectSpinner(0, selectDesignPosition, "");
            }

        }

    }

    /**
     * Single callback for all four operations, and only action 10400 is handled.
     * app.logoutConcurrent may consume the event first. Sub-codes then route to login,
     * measured-point list, measured-point add, design-point list and map address lookup.
     */
    @Override
    public void ariseGenEvent(senderObject data, String str, int action) {
        Log.i(TAG, "####  str = " + str + ", action = " + action);

        if (action == 10400) {
            if (app.logoutConcurrent(data.getRetCode(), mActivity)) {
                return;
            }
            switch (data.getSubActionCode()) {
                case 1101: // 로그인
                    // A failed login triggers a license check, except when GLV.releaseType is 1 or
                    // GLV.droneGlobal is set.
                    if(data.getRetCode() == -1 && GLV.releaseType != 1 && !GLV.droneGlobal) {
                        Util.checkLicenseError(mContext);
                    }
                    break;

                case 10100: // 측정점 목록
                    switch (data.getRetCode()) {
                        case 1:
                            if (data != null) {
                                Vector<measurepoint> vec = data.getRetObject();
                                getVec_measure().clear();
                                // The reply is stored in reverse order, as completeAddDesignPoint
                                // does for design points.
                                for (int idx = vec.size() - 1; idx >= 0; idx--) {
                                    getVec_measure().add(vec.elementAt(idx));
                                }

                                if (getVec_measure().size() > 0 && getVec_measure().elementAt(0) != null) {
                                    // The loop runs from the last index down, so its first
                                    // iteration handles index size-1, and the map recenters on
                                    // that point unless editPointFlag is set.
                                    for (int idx = vec.size() - 1; idx >= 0; idx--) {
                                        measurepoint m_point = getVec_measure().elementAt(idx);

                                        m_point.setDisplayValue(mDisplayValue); // DMS , DEG
                                        m_point.setWorkCoord(mCoord);

                                        Util.autoCalcByOneForMapCalib(m_point, mapCalibFlag);
                                        int idx_point = m_point.getPointIndex();
                                        String lonMat_point = "" + m_point.getMpLonMap();
                                        String latMap_point = "" + m_point.getMpLatMap();
                                        String namePoint = m_point.getMeasurePointName();

                                        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.addPnStakeoutPoint2('" + lonMat_point + "', '" + latMap_point + "', '" + jsLiteral(namePoint) + "', '13'," + idx_point + ", '-1', 3)");


                                        if (idx == getVec_measure().size() - 1 && !editPointFlag) {
                                            ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.moveCenter(" + lonMat_point + ", " + latMap_point + ")");
                                        }

                                        // 측정점에 연결된 계획 측량점 삭제를 위해 데이터 처리
                                        if (hash_mesure != null) {
                                            // Only positive plan indexes are recorded, each mapped
                                            // to the point's position in the measured list.
                                            int planIdx = m_point.getPlanSurveyPointIndex();
                                            if (planIdx > 0) {
                                                hash_mesure.put(planIdx, idx);
                                            }
                                        }
                                    }

                                }

                            }
                            break;
                        case -1:
                            try {
                                Toast.makeText(mActivity, data.getMessage() + ", retCode = " + data.getRetCode(),
                                        Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }

                    // Runs whether the list request succeeded or failed.
                    if (!useStkSuffix) {
                        setNormalPointNameForStkMode();
                    }

                    try {
                        // Rebuilds the spinner from point_list, built earlier by
                        // completeAddDesignPoint, using the stakeout item layout, then moves to
                        // the stakeout target.
                        if (flagDesignPointUpdate) {
                            flagDesignPointUpdate = false;
                            adapter_point = new ArrayAdapter<String>(mActivity, R.layout.spinner_measure_custom_item_stakeout, point_list);
                            adapter_point.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
                            spinner_point.setAdapter(adapter_point);
                            spinner_point.invalidate();
                            adapter_point.notifyDataSetChanged();

                            moveToStakeout();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    break;

                case 10200: // 측정점 추가
                    switch (data.getRetCode()) {
                        case 1:
                            if (data != null) {
                                Vector<measurepoint> vec_add_point = data.getRetObject();

                                try {
                                    String jsonStr = data.getRetMessage();
                                    JSONObject jObject = new JSONObject(jsonStr);
                                    // rs is the new point's server index. If it is missing or not
                                    // a number, the index keeps its previous value, but the point
                                    // is still added and drawn.
                                    String rs = jObject.getString("rs");

                                    m_result_point.setMpIndex(Integer.parseInt(rs));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                // m_result_point is appended last, so lastPoint below is that same
                                // object.
                                getVec_measure().add(m_result_point);
                                measurepoint lastPoint = getVec_measure().get(getVec_measure().size() - 1);

                                double lonO_point = lastPoint.getLonO();
                                double latO_point = lastPoint.getLatO();
                                double lonMat_point = lastPoint.getMpLonMap();
                                double latMap_point = lastPoint.getMpLatMap();
                                String namePoint = lastPoint.getMeasurePointName();
                                int idx_point = lastPoint.getPointIndex();
                                int idx = getVec_measure().size();
                                ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.removePnTempStakeoutPoint()");
                                ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.addPnStakeoutPoint2('" + lonMat_point + "', '" + latMap_point + "', '" + jsLiteral(namePoint) + "', '13'," + idx_point + ", '-1', 3)");

                                // With previous-point connection on, a line joins this point to
                                // the one measured before it; for example, the second point of a
                                // run draws a line from the first.
                                if (lastPoint.getPrepoint_connect() == 1) {
                                    Vector<measurepoint> vec = getVec_measure();
                                    if (vec.size() > 1) { // 2개 이상일 때
                                        double lonMat_point_bef = vec.elementAt(vec.size() - 2).getMpLonMap();
                                        double latMap_point_bef = vec.elementAt(vec.size() - 2).getMpLatMap();
                                        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.addPnMeasureLine2('" + idx_point + "', '" + lonMat_point_bef + "', '" + latMap_point_bef + "', '" + lonMat_point + "', '" + latMap_point + "')");

                                    }
                                }

                                ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.moveCenter(" + lonMat_point + ", " + latMap_point + ", 12)");


                                // Outside stake mode 2 and with useStkSuffix on, the next name is
                                // derived from this point's name. Otherwise the normal naming rule
                                // applies.
                                if (VirStkManage.getMode() != 2 && useStkSuffix) {
                                    setStkPointNameForStkMode(namePoint);
                                } else {
                                    setNormalPointNameForStkMode();
                                }

                                refreshPinfo();

                                view_interface.rightSlideDataRefresh();


                                // 화면 UI 초기화
                                if (lin_result_popup.isShown()) {
                                    // This is reached only when the normal result popup is open.
                                    // In automatic mode that popup stays hidden, so mode 2 and
                                    // measure_option are kept and sequential saving continues.
                                    setMeasureMode(1); // 측정 중지 모드로 설정
                                    // 측정 결과 레이어 안보이게 함
                                    lin_result_popup.setVisibility(View.GONE);
                                    // 측정 설정 변수 제거
                                    measure_option = null;
                                    // 텍스트 초기화
                                    tv_get_measure_count.setText("0");
                                    tv_result_x.setText("0");
                                    tv_result_y.setText("0");
                                    tv_result_z.setText("0");
                                    tv_result_pdop.setText("0"); // pdop
                                    tv_result_hrms.setText("0"); // rms
                                    tv_result_vrms.setText("0");
                                }

                                Util.showToast(mActivity, R.string.add_point_success);
                            }
                            break;
                        case -1:
                            try {
                                Toast.makeText(mActivity, data.getMessage() + ", retCode = " + data.getRetCode(),
                                        Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    break;

                case 28100: // 설계점 목록
                    switch (data.getRetCode()) {
                        case 1:
                            if (data != null) {
                                try {
                                    // Saves the received design list and then reapplies the
                                    // current stake mode to the bar.
                                    saveDesignPointList(data.getRetObject());
                                    setModeStake(VirStkManage.getMode());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case -1:
                            try {
                                Toast.makeText(mActivity, data.getMessage() + ", retCode = " + data.getRetCode(),
                                        Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    break;

                case 30100: // 지도 위치 정보 조회
                    // Handles the map address lookup reply.
                    GLV.offNetworkArrow();

                    String cmd = "";

                    try {
                        String message = data.getRetMessage();

                        JSONObject retMsg = null;
                        // An empty message becomes an empty JSON object, so cmd stays empty and
                        // the reply is ignored below.
                        if ("".equals(message)) {
                            retMsg = new JSONObject();
                        } else {
                            retMsg = new JSONObject(message);
                        }

                        if (retMsg.has("cmd")) {
                            cmd = retMsg.getString("cmd");
                        }

                        String ans = "";
                        if (retMsg.has("ans")) {
                            ans = retMsg.getString("ans");
                        }

                        // Only replies whose cmd matches the address request's cmd are handled,
                        // and the progress dialog is dismissed for them.
                        if (PolarisUrl.address.get("cmd").equals(cmd)) {
                            view_interface.dismissProgressDialog();

                            switch (data.getRetCode()) {
                                case 1:
                                    Vector<Object> arr = data.getRetObject();
                                    // Takes the first entry of the first returned array and keeps
                                    // it only if it has l_geom. Anything that cannot be parsed
                                    // leaves pickPointInfo null, which hides the popup, shows the
                                    // retry toast and clears the boundary.
                                    if (arr.size() > 0) {
                                        pickPointInfo = null;
                                        try {
                                            JSONArray jArr = new JSONArray(Util.convertStr(arr.get(0)));
                                            if (jArr.length() > 0) {
                                                JSONObject jObject = jArr.getJSONObject(0);
                                                if (jObject.has("l_geom")) {
                                                    pickPointInfo = jObject;
                                                }
                                            }
                                        } catch (Exception e) {
                                        }

                                        if (pickPointInfo != null) {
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
                                case -1:
                                    try {
                                        Util.showToast(mActivity, R.string.not_exsit_info_retry_picking_map_point);
                                    } catch (Exception e) {
                                        e.printStackTrace();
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
    }

}
