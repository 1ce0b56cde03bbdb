/*
 * Runs the stakeout measurement screen: it shows design points in a spinner and on a web map,
 * follows the live GNSS position from NMEA sentences and stores measured stakeout points. setInit
 * creates the design, stakeout, address and login operations with this fragment as their listener,
 * so every server reply comes back through ariseGenEvent. ariseGenEvent fills the design and
 * measure vectors, rebuilds the spinner and draws markers by calling script functions on the map's
 * web view. getGGA_info parses each GGA sentence into get_m_point and updates guidance. While
 * measure mode is 2 it also collects samples into vec_measure_result, checked against
 * measure_option's DOP, RMS and solution limits. Normal mode averages a set number of samples in
 * checkMeasure and saves them through saveMeasure; continuous mode saves one sample per time or
 * distance interval through saveSeqMeasure.
 */
package com.quadaro.fisdrone.view.measure;

import android.app.Dialog;
import android.content.Context;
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
import com.quadaro.fisdrone.view.map.PolarisOffMapFragment;
import com.quadaro.fisdrone.view.map.PolarisOnMapFragment;
import com.quadaro.magnetlib.format.StringUtils;
import com.quadaro.magnetlib.geo.geopoint;
import com.quadaro.magnetlib.job.designoperarion;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.stakeoutoperation;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.polaris.PolarisOperation;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.magnetlib.type.code;
import com.quadaro.magnetlib.user.loginoperation;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;
import com.quadaro.smartmagnetts.view.measure.MeasureCommonViewBaseFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class StakOutMeasureMentFragment extends MeasureBaseFragment implements magnetListner {
    static final String TAG = "StakOutMeasureMentFragment"; // 클래스명

    /**
     * Issues the stakeout list reads in reqPointList and reqMeasurePoint and the point saves in
     * saveMeasure and uploadPhotoFile. Its replies arrive in ariseGenEvent because setInit
     * registers this fragment as its listener.
     */
    stakeoutoperation stakeout_operation = null;

    /**
     * Progress dialog that uploadPhotoFile opens only when it actually sends an upload request;
     * the photo upload reply in ariseGenEvent dismisses it.
     */
    Dialog dia = null;

    measurepoint display_point = null;
    /**
     * Point that checkMeasure or saveSeqMeasure builds from the gathered samples. saveMeasure
     * sends it, and the save reply then stores its server index on it and appends it to the
     * measure list, so it must stay set until that reply arrives.
     */
    measurepoint m_result_point = null;
    /**
     * Split fields of the most recent GGA sentence that carried a latitude, with the sentence
     * prefix removed; a sentence with no fix leaves the previous fields in place.
     */
    String[] lastGGA = null;

    /**
     * Starts true and is raised again by reqPointList and reqDesignPoint. The next measure-list
     * reply rebuilds the design spinner once and clears the flag, so later list replies leave the
     * spinner alone.
     */
    boolean flagDesignPointUpdate = true;

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            msg.getData().equals("android.bluetooth.adapter.action.STATE_CHANGED");
        }
    };

    // -----------------------------------------------------------------
    //      [START] LIFECYCLE
    // -----------------------------------------------------------------
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    // Init Fragment View
    @Override
    public View onCreateView(LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState ) {
        View layout = inflater.inflate(R.layout.stakeout_measurement_fragment, null);
        // setInit must run first because setView attaches mAdapter, which setInit creates, and
        // setFunc loads the map that all later script calls go through. A failure in any step is
        // printed, and the partly set-up layout is still returned.
        try {
            setInit();
            setView(layout);
            setFunc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return layout;
    }
    // -----------------------------------------------------------------
    //      [END] LIFECYCLE
    // -----------------------------------------------------------------
    @Override
    public void onResume() {
        super.onResume();

        try {
            // Registered again on every resume so that messages from the receiver held by mBtm go
            // to this fragment's handler; a failure is printed and the screen keeps running.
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
    protected void setInit() throws Exception{
        super.setInit();

        // Each operation gets this fragment as its event listener. Every reply for design lists,
        // stakeout lists and saves, address lookups and login checks therefore lands in
        // ariseGenEvent, which tells them apart by action and sub-action codes.
        this.design_operation = new designoperarion(app.getMagnet_libmain());
        this.design_operation.setEventListener(this);

        this.stakeout_operation = new stakeoutoperation(app.getMagnet_libmain());
        this.stakeout_operation.setEventListener(this);

        this.polaAddressOperation = new PolarisOperation(app.getMagnet_libmain(), PolarisUrl.address);
        this.polaAddressOperation.setEventListener(this);

        this.login_operation = new loginoperation(app.getMagnet_libmain());
        this.login_operation.setEventListener(this);

        this.display_point = new measurepoint();

        this.mAdapter = new MeasureCommonViewBaseFragment.ListViewAdapter(mActivity);

        // Both flags start false. exeMeasure refuses to begin while prepareMeasure is false, and
        // completeAddDesignPoint sets it true when the design list turns out empty.
        this.add_direct_point_mode = false;
        this.prepareMeasure = false;
    }

    @Override
    protected void setView(View layout) throws Exception{
        super.setView(layout);

        this.spinner_point.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Selections made while a measurement is running (mode 2) are ignored, so the
                    // target design point cannot change under an active measurement.
                    if (getMeasureMode() == 2) {
                        return;
                    }

                    setPointMoveButton(position);

                    // The spinner position indexes the design vector directly. This holds because
                    // completeAddDesignPoint builds the spinner labels in the same order as that
                    // vector.
                    measurepoint design_info = getVec_design().get(position);
                    int row_id = design_info.getPointIndex();
                    double db_lon = design_info.getMpLonMap();
                    double db_lat = design_info.getMpLatMap();

                    ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.selectPnStakeoutDesignPointFromAppSpinner("+row_id+")");

                    // With moveCenterFlag false, the first selection does not recenter and only
                    // flips the flag back to true. refreshAddDesignPointComplete clears the flag,
                    // so the selection that follows adding a point keeps the current view;
                    // nearest-point mode never recenters here.
                    if (!nearpoint_mode) {
                        if (moveCenterFlag) {
                            ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.moveCenter("+db_lon+", "+db_lat+", 12)");
                        } else {
                            moveCenterFlag = !moveCenterFlag;
                        }
                    }

                    // A guide toward the chosen design point is drawn only once a live position
                    // with nonzero map coordinates exists. Outside line mode it is a straight
                    // guard line from the design point to the current position.
                    if (get_m_point != null) {
                        if (get_m_point.getMpLonMap() != 0 && get_m_point.getMpLatMap() != 0) {
                            if (!line_mode) {
                                ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.addPnStakeoutDesignGuardLine('"+db_lon+"', '"+db_lat+"', '"+get_m_point.getMpLonMap()+"', '"+get_m_point.getMpLatMap()+"')");
                            } else {
                                lineMode(get_m_point);
                            }

                            showGuideInfo(design_info, get_m_point);
                        }
                    }

                    setStkPointNameForStkMode(design_info.getMeasurePointName());
                    view_interface.rightSlideDataRefresh();

                    // In virtual line mode the line panel is always shown. Otherwise line mode is
                    // switched on only for a design point whose trimmed line name is not empty,
                    // and the panel stays hidden while points are being added directly.
                    if (VirStkManage.checkVirLineMode()) {
                        lin_line_info.setVisibility(View.VISIBLE);
                    } else {
                        String line_name = design_info.getLine().trim();
                        if (!TextUtils.isEmpty(line_name)) {
                            line_mode = true;
                            if (!add_direct_point_mode) {
                                lin_line_info.setVisibility(View.VISIBLE);
                            }
                            line_start = null;
                            line_end = null;

                            // The line name tells which end this point is. If it carries the start
                            // postfix, the end name is the same text with the end postfix
                            // substituted; otherwise the point is taken as the end and the start
                            // name is derived the other way round.
                            String line_end_name;
                            if (line_name.contains(ConstantValueLineData.POSTFIX_START)) {
                                line_end_name = line_name.replace(ConstantValueLineData.POSTFIX_START, ConstantValueLineData.POSTFIX_END);
                            } else {
                                line_end_name = line_name;
                                line_name = line_name.replace(ConstantValueLineData.POSTFIX_END, ConstantValueLineData.POSTFIX_START);
                            }

                            // vec_line holds only the design points that have a line name, as
                            // filled by completeAddDesignPoint. The scan stops as soon as both
                            // ends are found, and an end with no match stays null.
                            for (int i = 0; i < vec_line.size(); i++) {
                                measurepoint m_point = vec_line.elementAt(i);
                                String cur_name = m_point.getLine().trim();
                                if (cur_name.equals(line_name)) {
                                    line_start = m_point;
                                } else if (cur_name.equals(line_end_name)) {
                                    line_end = m_point;
                                }

                                if (line_start != null && line_end != null) {
                                    break;
                                }
                            }

                        } else {
                            // A point without a line name leaves line mode and clears both ends,
                            // so lineMode and the guide do not keep using a previous pair.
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
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        this.list_point.setAdapter(mAdapter);
    }

    @Override
    protected void setFunc() throws Exception {
        super.setFunc();

        // The map fragment is put in place before anything else in setup sends script calls to its
        // web view.
        loadMapViewer();

        checkRtcmPref();

        // When code history exists, its first entry becomes both the current code and the history
        // selection; an empty history leaves the code as it was.
        if(app.getM_INFO().getVec_history_code().size() > 0) {
            String fist = app.getM_INFO().getVec_history_code().elementAt(0);
            app.getM_INFO().setCode_sign(fist);
            app.getM_INFO().setCodeHistory(fist);
        }
        // ibtnRtkCommon is pointed at this screen's RTK button, and the button is drawn with -1
        // before any GGA sentence supplies a real solution type.
        ibtnRtkCommon=ibtn_rtk;
        setRTKConnectInfo(ibtn_rtk, -1);
    }

    @Override
    protected void reqPointList() {
        // Asks for the first page (page 0, 10 items) of both design and stakeout points. The flag
        // is raised between the two requests so that the stakeout reply that follows rebuilds the
        // design spinner.
        listpage ldata = new listpage();
        ldata.itemCount = 10;
        ldata.startPage = 0;

        this.design_operation.Get_JobList(ldata);

        flagDesignPointUpdate = true;

        this.stakeout_operation.Get_JobList(ldata);
    }

    @Override
    protected void reqDesignPoint() {
        listpage ldata = new listpage();
        ldata.itemCount = 10;
        ldata.startPage = 0;

        this.design_operation.Get_JobList(ldata);

        // The flag is raised even though no stakeout list is requested here, so the spinner
        // rebuild waits for the next stakeout list reply.
        flagDesignPointUpdate = true;
    }

    @Override
    protected void reqMeasurePoint() {
        // Requests only the stakeout list and leaves flagDesignPointUpdate as it is, so the reply
        // rebuilds the spinner only if an earlier design request raised the flag.
        listpage ldata = new listpage();
        ldata.itemCount = 10;
        ldata.startPage = 0;

        this.stakeout_operation.Get_JobList(ldata);
    }

    @Override
    protected void removePointAll() {
        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.removePnStakeoutDesignPoint()");
        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.removePnStakeoutDesignPoint()");
        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.removePnStakeoutDesignPoint()");

        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.removePnStakeoutPoint()");
        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.removePnStakeoutPoint()");
        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.removePnStakeoutPoint()");
    }

    @Override
    protected void removePointAllDesign(){
        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.removePnStakeoutDesignPoint()");
        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.removePnStakeoutDesignPoint()");
        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.removePnStakeoutDesignPoint()");
    }

    @Override
    protected void removePointAllMeasure(){
        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.removePnStakeoutPoint()");
        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.removePnStakeoutPoint()");
        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.removePnStakeoutPoint()");
    }

    @Override
    protected void selectSpinner(int spinnerType, int list_position, String s){
        try {
            // Changing the spinner position fires onItemSelected, which redraws the guides and
            // line info for that point; onlyOnMagnify is raised afterwards.
            this.spinner_point.setSelection(list_position);
            onlyOnMagnify = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadMapViewer() throws Exception {
        // MEASURE_VIEWER_TYPE 0 picks the online map with the contributors label hidden, and 1
        // picks the offline map with the label shown. Any other value leaves map_frag unchanged
        // and the tag empty before the replace.
        String tag = "";
        if (pref.getInt("MEASURE_VIEWER_TYPE", 0) == 0) {
            tag = "ONLINE";
            map_frag = new PolarisOnMapFragment();
            tv_osm_contributors.setVisibility(View.GONE);
        } else if (pref.getInt("MEASURE_VIEWER_TYPE", 0) == 1) {
            tag = "OFFLINE";
            map_frag = new PolarisOffMapFragment();
            tv_osm_contributors.setVisibility(View.VISIBLE);
        }

        // The chosen fragment replaces whatever is in frame_map, so calling this again swaps the
        // map instead of stacking a second one.
        getFragmentManager().beginTransaction().replace(R.id.frame_map, map_frag, tag).commit();
    }

    public Handler getMapHandler(){
        return mapHandler;
    }

    protected int getDesignPointPosition(){
        return spinner_point.getSelectedItemPosition();
    }

    protected int getDesignPointCount(){
        return spinner_point.getChildCount();
    }

    protected void setDesignPointPosition(int spinner_position){
        // Out-of-range positions fall back to 0: with 3 items, both 5 and -1 select the first
        // entry.
        int count = spinner_point.getCount();
        if(spinner_position < 0 || spinner_position >= count){
            spinner_position = 0;
        }

        spinner_point.setSelection(spinner_position);
    }

    @Override
    protected void dismissCalDistance(){
        // Clears the distance line and its label, and zeroes the map coordinates of both end
        // points, so the next distance pick starts from an empty pair.
        removeCalLineLayer();
        tv_cal_distance.setVisibility(View.GONE);

        cal_distance_startpoint.setMpLonMap(0);
        cal_distance_startpoint.setMpLatMap(0);

        cal_distance_endpoint.setMpLonMap(0);
        cal_distance_endpoint.setMpLatMap(0);
    }

    @Override
    protected void saveAddLine(measurepoint m_point_start, measurepoint m_point_end) {
        // Both end points go in one Add_Job call, start first. The reply comes back as the
        // direct-add event in ariseGenEvent, which in line mode re-requests the design list.
        Vector<measurepoint> vec = new Vector<>();
        vec.add(m_point_start);
        vec.add(m_point_end);

        this.design_operation.Add_Job(vec);
    }

    /**
     * The checks run in order, and the first failure shows its toast and stops. A GPS device must
     * be connected when mGpsModelPos is not 0, a design point must be chosen unless VirStkManage
     * mode is 2, and prepareMeasure must be true. Only then are the options built and sampling
     * started, so measure_option exists before getGGA_info reads it.
     */
    @Override
    protected void exeMeasure() {
        //1.gps 모듈 장치 사용 시 연결체결 유무 확인
        if (mGpsModelPos != 0 && !Util.checkConnectDevice(mActivity)) {
            Util.showToast(mActivity, R.string.no_detect_device);
            return;
        }

        //2.스테이크 아웃시 설계점 유무 확인
        if (spinner_point.getSelectedItemPosition() == -1 && VirStkManage.getMode() != 2) {
            Util.showToast(mActivity, R.string.please_select_design_point);
            return;
        }

        //3.준비 여부 확인
        if (!prepareMeasure) {
            Util.showToast(mActivity, R.string.wait_msg);
            return;
        }

        //4.설정 셋팅 후 측정 시작
        createMeasureOption();
        startMeasure();
    }

    @Override
    protected void viewCodeAddPopup(){
        // Whatever result the dialog reports, the point info panel is refreshed afterwards.
        CodeAddPopupDialog dialog_add_code = new CodeAddPopupDialog();
        dialog_add_code.show(getFragmentManager(), CodeAddPopupDialog.TAG);
        dialog_add_code.setDialogListener(new TSBaseDialogFragment.DialogListener() {
            @Override
            public void dialogListener(int result, Object obj) {
                refreshPinfo();
            }
        });
    }

    //--측정-측정 시작
    protected void startMeasure(){
        // Mode 2 makes getGGA_info collect samples, and the result list and every result label
        // start again from zero. measure_option must already exist, which exeMeasure ensures by
        // calling createMeasureOption first.
        setMeasureMode(2);// measure_mode = 1=대기, 2=측정중
        vec_measure_result.clear();
        progress_measure_result.setVisibility(View.VISIBLE);
        tv_get_measure_count.setText("0");
        tv_result_x.setText("0");
        tv_result_y.setText("0");
        tv_result_z.setText("0");
        tv_result_pdop.setText("0");
        tv_result_hrms.setText("0");
        tv_result_vrms.setText("0");
        // Measure type 2 (continuous) uses its own popup. Other types show the normal popup, with
        // the auto-save or manual-save buttons chosen by MEASURE_RESULT_AUTOSAVE.
        if (app.getM_INFO().getMeasure_type() == 2) {
            lin_seq_result_popup.setVisibility(View.VISIBLE);
        } else {
            lin_result_popup.setVisibility(View.VISIBLE);
            if (pref.getBoolean("MEASURE_RESULT_AUTOSAVE", false)) {
                lin_btn_auto_save.setVisibility(View.VISIBLE);//자동저장
                lin_btn_not_auto_save.setVisibility(View.GONE);
            } else {
                lin_btn_auto_save.setVisibility(View.GONE);
                lin_btn_not_auto_save.setVisibility(View.VISIBLE);//수동
            }
        }//if
    }

    @Override
    protected void reStartMeasure() {
        // Unlike startMeasure, this rebuilds the options itself, leaves the popups as they are and
        // removes the temporary result marker, so the open popup collects a fresh set of samples.
        setMeasureMode(2);// measure_mode = 1=대기, 2=측정중
        vec_measure_result.clear();
        progress_measure_result.setVisibility(View.VISIBLE);

        tv_get_measure_count.setText("0");
        tv_result_x.setText("0");
        tv_result_y.setText("0");
        tv_result_z.setText("0");
        tv_result_pdop.setText("0");
        tv_result_hrms.setText("0");
        tv_result_vrms.setText("0");

        //설정 셋팅 후 측정 시작
        createMeasureOption();

        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.removePnTempStakeoutPoint()");
    }

    @Override
    protected void stopMeasure(){
        // Nulling measure_option goes together with mode 1. getGGA_info returns in mode 1 before
        // it reads the options, so the null is not read while waiting.
        setMeasureMode(1);// measure_mode = 1=대기, 2=측정중
        vec_measure_result.clear();
        measure_option = null;
        lin_result_popup.setVisibility(View.GONE);
        lin_seq_result_popup.setVisibility(View.GONE);

        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.removePnTempStakeoutPoint()");
    }

    /**
     * Called after each accepted sample. It recomputes the result from all samples so far through
     * calcMeasureResult and shows it, so the labels track the running result and not just the last
     * fix.
     */
    protected void checkMeasure(){
        int save_count = vec_measure_result.size();
        // The progress bar hides when the count reaches the app-wide measure count, while
        // completion further down compares the count with measure_option's count.
        if (save_count == app.getM_INFO().getMeasure_count()) {
            // 성공횟수 Max값 도달하면 측정 완료 처리
            progress_measure_result.setVisibility(View.GONE);
        }
        tv_get_measure_count.setText(String.valueOf(save_count));

        MeasureInfoItem item = calcMeasureResult();//정밀도 계산 결과값
        m_result_point = new measurepoint();
        m_result_point.setDisplayValue(mDisplayValue);
        m_result_point.setWorkCoord(mCoord);
        m_result_point.setLonNmeaOne(item.getNmea_lon());
        m_result_point.setLatNmeaOne(item.getNmea_lat());
        m_result_point.setHeightNmeaOne(item.getNmea_height());
        m_result_point.setPdop(Util.AppPointDecimal(item.getPdop(),3));
        m_result_point.setMpHdop(Util.AppPointDecimal(item.getHdop(),3));
        m_result_point.setMpVdop(Util.AppPointDecimal(item.getVdop(),3));
        m_result_point.setRmsh(Util.AppPointDecimal(item.getHrms(),3));
        m_result_point.setRmsv(Util.AppPointDecimal(item.getVrms(),3));
        m_result_point.setMpSatGpsNum(item.getSat_num());
        m_result_point.setMpSolution(item.getSolution());

        m_result_point.autoCalcNmeaToOne();
        // The geoid height comes from the averaged item rather than being looked up again, as
        // getGGA_info does for the live point.
        m_result_point.geoid_H = item.getGeoid_h();
        Util.autoCalcByOneForMapCalib(m_result_point, mapCalibFlag);

        tv_result_x.setText(Util.AppPointDecimalString(m_result_point.getX(), coord_decimal_num));
        tv_result_y.setText(Util.AppPointDecimalString(m_result_point.getY(), coord_decimal_num));
        tv_result_z.setText(Util.AppPointDecimalString(m_result_point.getZ(), coord_decimal_num));
        tv_result_pdop.setText(Util.AppPointDecimalString(item.getPdop(),3));
        tv_result_hrms.setText(Util.AppPointDecimalString(item.getHrms(),3));
        tv_result_vrms.setText(Util.AppPointDecimalString(item.getVrms(),3));

        // 측정 완료
        if (save_count == measure_option.getMeasure_count()) {
            // 측정완료 알람 처리
            Util.playAlarmSound(mActivity, appFinalSound);

            // measure_mode = 1=대기, 2=측정중
            setMeasureMode(1);

            // 자동저장
            if(pref.getBoolean("MEASURE_RESULT_AUTOSAVE", false))
            {
                // Completion example with a count of 5: the fifth accepted sample plays the final
                // alarm and returns to mode 1, so later GGA sentences add nothing more. With
                // MEASURE_RESULT_AUTOSAVE on, the averaged point is saved straight away.
                saveMeasure();
            }
            // 수동저장
            else
            {
                ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.removePnTempStakeoutPoint()");

                // Without auto-save, the result only appears as one temporary marker named temp_
                // plus the point name, with any earlier marker removed first, and the map centres
                // on it. The name is escaped because it goes inside a quoted script string.
                String tempname = "temp_" + measure_option.getPoint_name();
                ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.addPnTempStakeoutPoint('"+m_result_point.getMpLonMap()+"', '"+m_result_point.getMpLatMap()+"', '"+toJsStringContent(tempname)+"', '13')");

                ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.moveCenter("+m_result_point.getMpLonMap()+", "+m_result_point.getMpLatMap()+", 12)");
            }
        }
    }

    /**
     * Continuous-mode save for a single sample. The point is built from that one item, with start
     * and end time both taken from its GGA time. The result list is then replaced by just this
     * item, so saveMeasure sees exactly one sample; failures are printed and nothing is sent.
     */
    public void saveSeqMeasure(MeasureInfoItem item){
        try {
            m_result_point = new measurepoint();
            m_result_point.setDisplayValue(mDisplayValue);
            m_result_point.setWorkCoord(mCoord);
            m_result_point.setLonNmeaOne(item.getNmea_lon());
            m_result_point.setLatNmeaOne(item.getNmea_lat());
            m_result_point.setHeightNmeaOne(item.getNmea_height());
            m_result_point.setPdop(Util.AppPointDecimal(item.getPdop(),3));
            m_result_point.setMpHdop(Util.AppPointDecimal(item.getHdop(),3));
            m_result_point.setMpVdop(Util.AppPointDecimal(item.getVdop(),3));
            m_result_point.setRmsh(Util.AppPointDecimal(item.getHrms(),3));
            m_result_point.setRmsv(Util.AppPointDecimal(item.getVrms(),3));
            m_result_point.setMpSatGpsNum(item.getSat_num());
            m_result_point.setMpSolution(item.getSolution());
            m_result_point.setMpDate(Util.convertGGATime(item.getDate()));
            m_result_point.setMpEndDate(Util.convertGGATime(item.getDate()));

            m_result_point.autoCalcNmeaToOne();
            m_result_point.geoid_H = item.getGeoid_h();
            Util.autoCalcByOneForMapCalib(m_result_point, mapCalibFlag);

            Util.playAlarmSound(mActivity, appFinalSound);

            vec_measure_result.clear();
            vec_measure_result.add(item);
            saveMeasure();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void saveMeasure() {
        // Nothing is saved until an option set, a result point and at least one sample all exist;
        // otherwise the user is told that measurement is still running.
        if (measure_option == null || m_result_point == null || vec_measure_result == null || vec_measure_result.size() == 0) {
            Util.showToast(mActivity, R.string.measuring);
            return;
        }

        // Saving a normal measurement before the required count is reached still goes ahead, but
        // first plays the final alarm and returns to mode 1 so that sampling stops. With 3 of 5
        // samples, for example, the point is stored with a repeat count of 3.
        if (measure_option.getMeasure_type() != 2 && measure_option.getMeasure_count() != vec_measure_result.size()) {
            // 성공됐는데 count 다 채우지 못하고 저장 시도하는 경우 알람
            Util.playAlarmSound(mActivity, appFinalSound);
            // measure_mode = 1=대기, 2=측정중
            setMeasureMode(1);
        }

        m_result_point.setMeasurePointName(measure_option.getPoint_name());//측정명
        m_result_point.setPrepoint_connect(measure_option.getPoint_connect());//전 포인트 연결
        m_result_point.setSamepoint_connect(measure_option.getCode_connect());//같은 코드 연결
        m_result_point.setAnttenaHeight(measure_option.getAnt_height());//안테나 높이
        m_result_point.setRepeat(vec_measure_result.size());//측정 시도 횟수 집어넣기

        m_result_point.setMpType(110);
        // getCodeInfo may return null, in which case no code is attached to the point here.
        code code_item = getCodeInfo();
        if(code_item != null) {
            m_result_point.setCodetoMeasure(code_item);
		}
        
		// The start time comes from the first sample and the end time from the last; with a single
		// sample both are the same time.
		if (vec_measure_result.size() > 0) {
			//첫 측정 시간 = 시작 시간
			if (vec_measure_result.size() == 1) {//측정헀던 결과값이 한개일때
				m_result_point.setMpDate(Util.convertGGATime(vec_measure_result.elementAt(0).getDate()));
				m_result_point.setMpEndDate(Util.convertGGATime(vec_measure_result.elementAt(0).getDate()));
			} else {
				m_result_point.setMpDate(Util.convertGGATime(vec_measure_result.elementAt(0).getDate()));
				m_result_point.setMpEndDate(Util.convertGGATime(vec_measure_result.elementAt(vec_measure_result.size() - 1).getDate()));
			}
		}
        
        // The design link is set just before sending, so the saved point is tied to the design
        // point selected at this moment. The reply is handled in ariseGenEvent's save branch,
        // which appends m_result_point to the measure list.
        setDesignIdx(m_result_point);

        // 측정점 저장 요청
        Vector<measurepoint> vec = new Vector<>();
        vec.add(m_result_point);
        this.stakeout_operation.Add_Job(vec);
    }

    @Override
    protected void uploadPhotoFile(String photo_file_path, String photo_name) {
        // The local record is written first, and its outcome decides every message shown. An
        // upload request is sent only for online work with UPLOAD_PHOTO_ACTIVATION on and a
        // successful local insert.
        try{
            Vector<String> v_photo_file = new Vector<>();
            v_photo_file.add(photo_file_path);

            listpage data = new listpage();
            data.pick_fileName = v_photo_file;

            data.userId = this.app.getMagnet_libmain().getUserInfo().userID;
            data.workIdx = this.app.getCurrentWorkIndex();

            data.pick_fileType = 600;

            //1.사진파일 정보 로컬 DB insert
            JSONObject jsonMobPhotoInfoAdd = new JSONObject();
            jsonMobPhotoInfoAdd.put("photoType", data.pick_fileType);
            // The photo record is tied to select_point_idx as it stands at call time and stamped
            // with the current local time in the device's locale.
            jsonMobPhotoInfoAdd.put("targetIdx", select_point_idx);
            jsonMobPhotoInfoAdd.put("localPath", photo_file_path);
            jsonMobPhotoInfoAdd.put("photoName", photo_name);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date curDate = new Date();
            jsonMobPhotoInfoAdd.put("regDate", dateFormat.format(curDate));
            jsonMobPhotoInfoAdd.put("workIdx", data.workIdx);

            boolean isSuccessLocalDB = insertLocalPhotoData(jsonMobPhotoInfoAdd);

            //2.사진업로드 메소드 호출 (오프/온 작업 분기)
            if(app.isOffWork()){
                if(isSuccessLocalDB) {
                    Util.showToast(mActivity, R.string.saved);
                }else{
                    Util.showToast(mActivity, R.string.fail_save);
                }
            }else{
                if(pref.getBoolean("UPLOAD_PHOTO_ACTIVATION", false)) {
                    if(isSuccessLocalDB) {
                        dia = ((BaseActivity) mActivity).showProgressDialog(getString(R.string.upload_photo_file), mActivity);
                        dia.show();
                        // The dialog is shown before Save_Job so that it is already visible when
                        // the reply arrives and dismisses it.
                        this.stakeout_operation.Save_Job(data);
                    }else{
                        Util.showToast(mActivity, R.string.fail_save);
                    }
                }else{
                    if(isSuccessLocalDB) {
                        Util.showToast(mActivity, R.string.saved);
                    }else{
                        Util.showToast(mActivity, R.string.fail_save);
                    }
                }
            }
        } catch (Exception e ) {
            e.printStackTrace();
        }
    }

    @Override
    protected void showToastMessageByScript(int result_code) {
        // Only two script result codes are handled. 1000 stops every stakeout selection mode on
        // the map and asks the user to zoom in, and 1401 reports that the drawing cannot be shown
        // with a map; other codes do nothing.
        switch(result_code) {
            case 1000:
                ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.all_stop_stakeout_activate_select()");
                Toast.makeText(mActivity, R.string.please_try_after_zooming, Toast.LENGTH_SHORT).show();
                break;
            case 1401:
                Toast.makeText(mActivity, R.string.please_check_the_drawing_cannot_be_displayed_with_a_map, Toast.LENGTH_LONG).show();
                break;
        }
    }

	@Override
	protected void sendStakeout_select_random_point(double db_lat, double db_lon){
		// A map tap becomes one candidate point named 1 that replaces the whole pick list, unlike
		// drawing picks, which add to it.
		showSelectCadPointList();// 도면점 선택창 활성화
		measurepoint pickRandomPoint = new measurepoint();
		pickRandomPoint.setDisplayValue(mDisplayValue);
		pickRandomPoint.setWorkCoord(mCoord);
		pickRandomPoint.setMeasurePointName("1");
		
		// JSInfo.version picks how the tapped map position becomes survey coordinates. Version 2
		// or higher stores it as map lon/lat and, when JSInfo.mapFlag is off, copies the original
		// map values into X/Y/Z. Version 1 asks JSInfo.getOrigCoord, and lower versions decide by
		// the current work's map selection.
		if (JSInfo.version >= 2) {
			pickRandomPoint.setMpLonMap(db_lon);
			pickRandomPoint.setMpLatMap(db_lat);
			pickRandomPoint.setMpHeightMap(0);

			if (!JSInfo.mapFlag) {
				pickRandomPoint.setX(pickRandomPoint.getMpOrgLonMap());
				pickRandomPoint.setY(pickRandomPoint.getMpOrgLatMap());
				pickRandomPoint.setZ(pickRandomPoint.getMpOrgHeightMap());
				pickRandomPoint.autoCalcByTmNoCalib();
			} else {
				// When a map conversion is needed, GLV.droneGlobal chooses which of the two
				// conversion methods runs; both start from the map lon/lat set just above.
				if (GLV.droneGlobal) {
					pickRandomPoint.autoCalcByGoogleTmNoCalib();
				} else {
					pickRandomPoint.autoCalcByDaumTmNoCalib();
				}
			}
		} else if (JSInfo.version >= 1) {
			Vec3 coord = JSInfo.getOrigCoord(db_lon, db_lat, 0);
			pickRandomPoint.setX(coord.x);
			pickRandomPoint.setY(coord.y);
			pickRandomPoint.setZ(coord.z);
			pickRandomPoint.autoCalcByTmNoCalib();
		} else {
			pickRandomPoint.setMpLonMap(db_lon);
			pickRandomPoint.setMpLatMap(db_lat);
			pickRandomPoint.setMpHeightMap(0);
	
			// With no current work, or with a work whose map selection is not 100000, the map
			// conversion runs. Only that exact selection copies the original map values into
			// X/Y/Z.
			if (app.getCurrentWorkInfo() == null || mCoord.workMap.getMapSelected() != 100000) {
				if (GLV.droneGlobal) {
					pickRandomPoint.autoCalcByGoogleTmNoCalib();
				} else {
					pickRandomPoint.autoCalcByDaumTmNoCalib();
				}
			} else {
				pickRandomPoint.setX(pickRandomPoint.getMpOrgLonMap());
				pickRandomPoint.setY(pickRandomPoint.getMpOrgLatMap());
				pickRandomPoint.setZ(pickRandomPoint.getMpOrgHeightMap());
				pickRandomPoint.autoCalcByTmNoCalib();
			}
		}
		
		mAdapter.removeAll();
		mAdapter.addItem(pickRandomPoint);
		mAdapter.refresh();

		// Every entry in the pick list is marked checked, which here is just the single tapped
		// point.
		setCheckAllCadPointList(true);
	}

	@Override
	protected void sendStakeout_select_drawing_point2(String name){
		showSelectCadPointList();// 도면점 선택창 활성화

		// Outside box selection the name is dropped and only the pick window is shown.
		if (usingBoxSelect) {
			vecSelectObject.add(name);
		}
	}

	@Override
	protected void sendStakeout_select_drawing_point(String b, String l, String h, String name) {
		showSelectCadPointList();// 도면점 선택창 활성화

		// Each picked drawing point is appended to the pick list. b, l and h are the latitude,
		// longitude and height strings; h is used only on the version 1 path, and the other paths
		// set height 0.
		measurepoint pickDrawingPoint = new measurepoint();
		pickDrawingPoint.setDisplayValue(mDisplayValue);
		pickDrawingPoint.setWorkCoord(mCoord);
		pickDrawingPoint.setMeasurePointName(name);
		
		if (JSInfo.version >= 2) {
			pickDrawingPoint.setMpLonMap(Util.convertStrToDouble(l));
			pickDrawingPoint.setMpLatMap(Util.convertStrToDouble(b));
			pickDrawingPoint.setMpHeightMap(0);

			if (!JSInfo.mapFlag) {
				pickDrawingPoint.setX(pickDrawingPoint.getMpOrgLonMap());
				pickDrawingPoint.setY(pickDrawingPoint.getMpOrgLatMap());
				pickDrawingPoint.setZ(pickDrawingPoint.getMpOrgHeightMap());
				pickDrawingPoint.autoCalcByTmNoCalib();
			} else {
				if (GLV.droneGlobal) {
					pickDrawingPoint.autoCalcByGoogleTmNoCalib();
				} else {
					pickDrawingPoint.autoCalcByDaumTmNoCalib();
				}
			}
		} else if (JSInfo.version >= 1) {
			Vec3 coord = JSInfo.getOrigCoord(l, b, h);
			pickDrawingPoint.setX(coord.x);
			pickDrawingPoint.setY(coord.y);
			pickDrawingPoint.setZ(coord.z);
			pickDrawingPoint.autoCalcByTmNoCalib();
		} else {
			pickDrawingPoint.setMpLonMap(Util.convertStrToDouble(l));
			pickDrawingPoint.setMpLatMap(Util.convertStrToDouble(b));
			pickDrawingPoint.setMpHeightMap(0);
	
			if (app.getCurrentWorkInfo() == null || mCoord.workMap.getMapSelected() != 100000) {
				if (GLV.droneGlobal) {
					pickDrawingPoint.autoCalcByGoogleTmNoCalib();
				} else {
					pickDrawingPoint.autoCalcByDaumTmNoCalib();
				}
			} else {
				pickDrawingPoint.setX(pickDrawingPoint.getMpOrgLonMap());
				pickDrawingPoint.setY(pickDrawingPoint.getMpOrgLatMap());
				pickDrawingPoint.setZ(pickDrawingPoint.getMpOrgHeightMap());
				pickDrawingPoint.autoCalcByTmNoCalib();
			}
		}

		// After each pick the map leaves every stakeout selection mode, so each further drawing
		// point needs a new selection.
		mAdapter.addItem(pickDrawingPoint);
		mAdapter.refresh();

		((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.all_stop_stakeout_activate_select()");
	}

    @Override
    protected void refreshAddDesignPointComplete(Object obj) {
        // The spinner is always rebuilt after a direct add, and moveCenterFlag is cleared so that
        // the next spinner selection does not move the map.
        this.spinnerRefreshFlag = true;//무조건 refresh
        this.moveCenterFlag = false;//무조건 false
        try {
            senderObject ret = (senderObject) obj;
            String ms = ret.getRetMessage();
            String[] id_list = null;
            boolean flag_id_list = false;
            JSONObject msg = new JSONObject(ms);
            String ans_str = msg.getString("ans");
            // The reply's ans field is a |-separated list of new ids, and split with -1 keeps
            // empty fields so positions stay aligned. For example, ans 101|102 with two pending
            // points gives ids 101 and 102. An empty ans, -1, or a count that differs from
            // addDesignPoint falls back to a full design reload.
            if (!StringUtils.isEmpty(ans_str) && !"-1".equalsIgnoreCase(ans_str)) {
                id_list = ans_str.split("[|]", -1);
                if (addDesignPoint != null && addDesignPoint.size() == id_list.length) {
                    flag_id_list = true;
                }
            }
            if (flag_id_list) {//모바일에 보관중인 result_id 리스트로 바로 id 매치시킨다.
                // Ids are matched to pending points by position. The merged list is a clone of
                // VirStkManage's design list plus the new points, so the stored vector itself is
                // not grown before saveDesignPointList receives the merged copy.
                for (int i = 0; i < addDesignPoint.size(); i++) {
                    addDesignPoint.get(i).setMpIndex(Integer.parseInt(Util.convertStrToZero(id_list[i])));
                }
                Vector<measurepoint> merge_design = (Vector<measurepoint>) VirStkManage.getDesignList().clone();
                merge_design.addAll(addDesignPoint);
                saveDesignPointList(merge_design);
                setModeStake(0, true);
            } else {
                setModeStake(0);
                reqDesignPoint();
            }
        } catch (Exception e) {
            // Any parse failure takes the same reload path. The success toast below is shown in
            // every case, because this method is only reached after the add reply reported
            // success.
            setModeStake(0);
            reqDesignPoint();
        }
        Util.showToast(mActivity, R.string.success_add_point);
    }

    @Override
    protected void getGNGSA_info(String[] gsa_data, String[] gst_data) throws Exception{
        // All values are reset to 0.0 first, so a short or malformed sentence shows zeros instead
        // of the previous fix's values, and the finally block always refreshes the labels.
        PDOP = "0.0";
        HDOP = "0.0";
        VDOP = "0.0";
        HRMS = "0.0";
        VRMS = "0.0";
        try {	/* GNGSA */
            // PDOP, HDOP and VDOP are the last three GSA fields, and the last one carries the
            // *checksum. For example, ...,1.8,1.0,1.5*3C gives PDOP 1.8, HDOP 1.0 and VDOP 1.5.
            // HRMS and VRMS come from the first two GST values passed in.
            PDOP = Util.convertStr(gsa_data[gsa_data.length - 3]).trim();
            HDOP = Util.convertStr(gsa_data[gsa_data.length - 2]).trim();
            VDOP = Util.convertStr(gsa_data[gsa_data.length - 1]).trim();
            if (VDOP.contains("*")) {
                String[] vdopAndChecksum = VDOP.split("[*]", -1);
                VDOP = vdopAndChecksum[0];
            }
            HRMS = Util.convertStr(gst_data[0]).trim();
            VRMS = Util.convertStr(gst_data[1]).trim();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            tv_pdop.setText(PDOP);
            tv_hrms.setText(HRMS);
            tv_vrms.setText(VRMS);
            tv_hdop.setText(HDOP);
            tv_vdop.setText(VDOP);
            // When RMS display is off, the RMS labels show a dash, while the parsed values stay in
            // HRMS and VRMS for getGGA_info's threshold checks.
            if (!app.isDisplay_rms()) {
                tv_hrms.setText("-");
                tv_vrms.setText("-");
            }
        }
    }

    @Override
    protected void getGPGSA_info(String[] gsa_data, String[] gst_data) throws Exception{
        // Same parsing as the GNGSA variant, applied to GPGSA sentences; the reset comes first so
        // that a failed parse shows zeros.
        PDOP = "0.0";
        HDOP = "0.0";
        VDOP = "0.0";
        HRMS = "0.0";
        VRMS = "0.0";
        try {	/* GPGSA */
            PDOP = Util.convertStr(gsa_data[gsa_data.length - 3]).trim();
            HDOP = Util.convertStr(gsa_data[gsa_data.length - 2]).trim();
            VDOP = Util.convertStr(gsa_data[gsa_data.length - 1]).trim();

            if (VDOP.contains("*")) {
                String[] vdopAndChecksum = VDOP.split("[*]", -1);
                VDOP = vdopAndChecksum[0];
            }
            HRMS = Util.convertStr(gst_data[0]).trim();
            VRMS = Util.convertStr(gst_data[1]).trim();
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

    @Override
    protected void getGNGSA_simul_info(String gsa, int gps_type) throws Exception{
        // Here the whole GSA sentence arrives as one string and only PDOP, HDOP and VDOP are read,
        // so HRMS and VRMS stay at 0.0.
        PDOP = "0.0";
        HDOP = "0.0";
        VDOP = "0.0";
        HRMS = "0.0";
        VRMS = "0.0";
        try {	/* GNGSA */
            String[] temp = gsa.split("\\,", -1);
            VDOP = Util.convertStr(temp[temp.length - 1]).trim();
            if (VDOP.contains("*")) {
                String[] vdopAndChecksum = VDOP.split("[*]", -1);
                VDOP = vdopAndChecksum[0];
            }

            // When the last field is a single character after the checksum is removed, it is
            // treated as one extra trailing field and the DOPs are read one position earlier. For
            // example, ...,1.8,1.0,1.5,1*3C gives PDOP 1.8, HDOP 1.0 and VDOP 1.5.
            if (VDOP.length() == 1) {
                PDOP = Util.convertStr(temp[temp.length - 4]).trim();
                HDOP = Util.convertStr(temp[temp.length - 3]).trim();
                VDOP = Util.convertStr(temp[temp.length - 2]).trim();
            } else {
                PDOP = Util.convertStr(temp[temp.length - 3]).trim();
                HDOP = Util.convertStr(temp[temp.length - 2]).trim();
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

    @Override
    protected void getGPGSA_simul_info(String gsa, int gps_type) throws Exception{
        PDOP = "0.0";
        HDOP = "0.0";
        VDOP = "0.0";
        HRMS = "0.0";
        VRMS = "0.0";
        try {	/* GPGSA */
            // Plain three-field read for GPGSA text, with no check for a trailing extra field.
            String[] temp = gsa.split("\\,", -1);
            PDOP = Util.convertStr(temp[temp.length - 3]).trim();
            HDOP = Util.convertStr(temp[temp.length - 2]).trim();
            VDOP = Util.convertStr(temp[temp.length - 1]).trim();
            if (VDOP.contains("*")) {
                String[] vdopAndChecksum = VDOP.split("[*]", -1);
                VDOP = vdopAndChecksum[0];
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

    @Override
    protected void getGGA_info(String gga, int gps_type) throws Exception {
        try {
            // Sentences that are empty or are not GGA are ignored before any state or display
            // changes.
            if (gga.equals("")) {
                return;
            }
            if (!gga.contains("GGA")) {
                return;
            }

            setRTKConnectInfo(ibtn_rtk, gps_type);

            // substring(7) drops the leading $xxGGA, prefix. That leaves index 0 as UTC time, 1
            // latitude, 3 longitude, 5 fix quality, 6 satellite count, 8 altitude, 10 geoid
            // separation and 13 the reference station id with its *checksum.
            String[] temp = gga.substring(7).trim().split(",", -1);

            // An empty latitude means there is no fix. The live point is cleared so that guides
            // and measurement skip it, the display shows no signal, and lastGGA keeps the last
            // sentence that had a fix.
            if (temp[1].toString().trim().equals("")) {
                get_m_point = null;
                noGpsSignalDisplay();
                setRefStationState(img_ref_state, "");
                return;
            }

            get_m_point = new measurepoint();
            get_m_point.setDisplayValue(mDisplayValue);
            get_m_point.setWorkCoord(mCoord);
            lastGGA = temp;

            String time = temp[0].toString().trim();
            double b = Double.parseDouble(temp[1].toString().trim());
            double l = Double.parseDouble(temp[3].toString().trim());

            this.gps_type = Integer.parseInt(temp[5].toString().trim());

            String num = temp[6].toString().trim();
            String h1 = temp[8].toString().trim();
            String h2 = temp[10].toString().trim();
            int id = 0;

            String refStat = temp[13].toString().trim();
            String refState = "";
            // The station id is taken only when the field includes the *checksum; for example
            // 0123*6A gives 0123, and without a * refState stays empty.
            if (!StringUtils.isEmpty(refStat) && refStat.contains("*")) {
                id = refStat.indexOf("*");
                refState = refStat.substring(0, id);
                String refCheckSum = refStat.substring(id);
            }
            setRefStationState(img_ref_state, refState);

            double h = 0;
            // Height is altitude plus geoid separation, for example 35.2 + 24.1 = 59.3. A parse or
            // conversion failure is printed, but the point is still used below with whatever
            // values were set before the failure.
            try {
                get_m_point.setLatNmeaOne(b);
                get_m_point.setLonNmeaOne(l);
                get_m_point.setMpSolution(this.gps_type);
                get_m_point.setMpSatGpsNum(Integer.parseInt(num));

                h = Double.parseDouble(h2) + Double.parseDouble(h1);
                get_m_point.setHeightNmeaOne(h);
                get_m_point.autoCalcNmeaToOne();
                get_m_point.geoid_H = Util.getGeoidHeight(mActivity, get_m_point);
                Util.autoCalcByOneForMapCalib(get_m_point, mapCalibFlag);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The position marker is drawn for every fix. The map recentres only for the first fix
            // after first_move_pos is set, or while mylocation_mode is on, and then the position
            // is also kept in preferences as both the recent current position and the recent own
            // position.
            drawMyPosition(get_m_point.getMpLonMap(), get_m_point.getMpLatMap());

            if (first_move_pos || mylocation_mode) {
                first_move_pos = false;
                ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.moveCenter("+get_m_point.getMpLonMap()+", "+get_m_point.getMpLatMap()+", 12)");

                // 마지막 위치 저장
                edit.putString("RECENT_CUR_POS_LAT", get_m_point.getOriginLatO()+"");
                edit.putString("RECENT_CUR_POS_LON", get_m_point.getOriginLonO()+"");
                edit.putString("RECENT_MY_POS_LAT", get_m_point.getOriginLatO()+"");
                edit.putString("RECENT_MY_POS_LON", get_m_point.getOriginLonO()+"");
                edit.commit();
            }

            // These run for every fix, measuring or not, so line guidance, the guide line,
            // magnification, the nearest-point search and the position labels all follow the
            // receiver continuously.
            lineMode(get_m_point);
            showGuideLine(get_m_point);

            startMagnify(get_m_point);

            searchNearPoint(get_m_point);

            showPointDisplayUnit(get_m_point);

            tv_gps_antenna_num.setText(num);

            // fixed_flag records whether the last fix had quality 4, so each sound plays only on a
            // change. Qualities 5, 5, 4 play the fixed sound once at 4, and a following 2 plays
            // the float sound once.
            switch (this.gps_type) {
                case 0: // 에러
                    ibtn_solution.setImageResource(R.drawable.rtk_status_0);
                    if (fixed_flag) {
                        Util.playAlarmSound(mActivity, sound_float);
                        fixed_flag=false;
                    }
                    break;
                case 1: // single - (자동위치아닐때 normal)
                    ibtn_solution.setImageResource(R.drawable.rtk_status_1);
                    if (fixed_flag) {
                        Util.playAlarmSound(mActivity, sound_float);
                        fixed_flag=false;
                    }
                    break;
                case 2: // float - DGPS
                    ibtn_solution.setImageResource(R.drawable.rtk_status_2);
                    if (fixed_flag) {
                        Util.playAlarmSound(mActivity, sound_float);
                        fixed_flag=false;
                    }
                    break;
                case 4: // fixed
                    ibtn_solution.setImageResource(R.drawable.rtk_status_4);
                    if (!fixed_flag) {
                        Util.playAlarmSound(mActivity, sound_fixed);
                        fixed_flag=true;
                    }
                    break;
                case 5: // float - RTK
                    ibtn_solution.setImageResource(R.drawable.rtk_status_5);
                    if (fixed_flag) {
                        Util.playAlarmSound(mActivity, sound_float);
                        fixed_flag=false;
                    }
                    break;
                default:
                    ibtn_solution.setImageResource(R.drawable.rtk_status_0);
                    if (fixed_flag) {
                        Util.playAlarmSound(mActivity, sound_float);
                        fixed_flag=false;
                    }
                    break;
            }//switch

            // 1 = 대기
            if (getMeasureMode() == 1) {
                return;
            }

            // measure_mode = 1=대기, 2=측정중
            // 측정중이 아니면 처리하지 않음
            if (getMeasureMode() != 2) {
                return;
            }

            // Only mode 2 reaches this point. startMeasure is entered from exeMeasure right after
            // createMeasureOption, and reStartMeasure calls createMeasureOption itself.
            double measure_Pdop = measure_option.getPdop();
            double measure_Hrms = measure_option.getHrms();
            double measure_Vrms = measure_option.getVrms();
            // The option's solution index is mapped to a GGA fix quality: 0 to 4 (fixed), 1 to 5
            // (float RTK), 2 to 2, 3 to 1, and anything else to 0. solutionCheck then compares the
            // current fix with that value.
            int measure_solution;
            // 측정옵션의 솔루션 값을 GGA 솔루션 값으로 변환
            switch (measure_option.getSolution()) {
                case 0:
                    measure_solution = 4;
                    break;
                case 1:
                    measure_solution = 5;
                    break;
                case 2:
                    measure_solution = 2;
                    break;
                case 3:
                    measure_solution = 1;
                    break;
                default:
                    measure_solution = 0;
                    break;
            }

            // 자동위치아닐시 측정연산
            if (!solutionCheck(this.gps_type, measure_solution)) {
                return;
            }

            // The DOP and RMS strings come from the last GSA/GST parse. Parsing stops at the first
            // bad value, so if HRMS cannot be parsed, PDOP keeps its value while HRMS, VRMS, HDOP
            // and VDOP stay 0.
            double pdop = 0;
            double hrms = 0;
            double vrms = 0;
            double hdop = 0;
            double vdop = 0;

            try { //gps지원 장치 경우와 표준모드 모바일 gps
                pdop = Double.parseDouble(PDOP);
                hrms = Double.parseDouble(HRMS);
                vrms = Double.parseDouble(VRMS);

                hdop = Double.parseDouble(HDOP);
                vdop = Double.parseDouble(VDOP);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 일반측정모드
            if (measure_option.getMeasure_type() != 2) {
                // Written as negated <= so that a NaN also fails. A fix above any threshold, for
                // example PDOP 3.2 against a limit of 3.0, is skipped only when mGpsModelPos is
                // not 0; with mGpsModelPos 0 the thresholds do not block the sample.
                if (!(pdop <= measure_Pdop) || !(hrms <= measure_Hrms) || !(vrms <= measure_Vrms)) {
                    if (mGpsModelPos != 0) {
                        return;
                    }
                }

                if (vec_measure_result.size() < measure_option.getMeasure_count()) {
                    // When mGpsModelPos is not 0, the sample must also pass checkGpsMeasurePeriod
                    // and Util.validCheck against the samples so far. A failed distance check
                    // aborts the whole measurement with an error sound, while mGpsModelPos 0 skips
                    // both checks.
                    if ((mGpsModelPos == 0) || (mGpsModelPos != 0 && checkGpsMeasurePeriod())) {
                        // 측정 각 count마다 valid 거리로 filtering
                        if (Util.validCheck(vec_measure_result, measure_option) || mGpsModelPos == 0) {
                            // Normal-mode samples take X and Y from the origin longitude and
                            // latitude and Z from the NMEA height, alongside the raw NMEA b, l and
                            // h of this sentence.
                            double x = get_m_point.getOriginLonO();
                            double y = get_m_point.getOriginLatO();
                            double z = get_m_point.getHeightNmeaOne();
                            int num_g = get_m_point.getMpSatGpsNum();
                            int solution = get_m_point.getMpSolution();

                            MeasureInfoItem item = new MeasureInfoItem();
                            item.setX(x);
                            item.setY(y);
                            item.setZ(z);
                            item.setPdop(pdop);
                            item.setHdop(hdop);
                            item.setVdop(vdop);
                            item.setHrms(hrms);
                            item.setVrms(vrms);
                            item.setNmea_lon(l);
                            item.setNmea_lat(b);
                            item.setNmea_height(h);
                            item.setGeoid_h(get_m_point.geoid_H);
                            item.setSat_num(num_g);
                            item.setSolution(solution);
                            item.setDate(time);

                            vec_measure_result.add(item);
                            checkMeasure();
                        } else {
                            Toast.makeText(mActivity, R.string.point_valid_distance_error, Toast.LENGTH_SHORT).show();
                            stopMeasure();
                            Util.playAlarmSound(mActivity, appMeasureError);
                            return;
                        }
                    }
                }

                // 측정 완료
                else {
                    return;
                }
            }
            // 연속(일정시간) 측정모드
            else {
                // Continuous mode keeps the last saved position and time in seq_save_*. Until all
                // three are positive, the next fix is saved at once and becomes that baseline.
                if (seq_save_lon > 0 && seq_save_lat > 0 && seq_save_time > 0) {
                    int interval = measure_option.getInterval();

                    // 시간기준 측정간격
                    if (measure_option.getConti_type() == 0) {
                        // Time spacing saves a sample once at least interval seconds minus
                        // time_error milliseconds have passed since the last one; with interval 5
                        // that is 5000 - time_error ms. Only the saved time is updated, not the
                        // saved position.
                        if (System.currentTimeMillis() - seq_save_time >= (interval * 1000) - time_error) {
                            seq_save_time = System.currentTimeMillis();
                            double x = get_m_point.getX();
                            double y = get_m_point.getY();
                            double z = get_m_point.getHeightNmeaOne();
                            int num_g = get_m_point.getMpSatGpsNum();
                            int solution = get_m_point.getMpSolution();

                            MeasureInfoItem item = new MeasureInfoItem();
                            item.setX(x);
                            item.setY(y);
                            item.setZ(z);
                            item.setPdop(pdop);
                            item.setHdop(hdop);
                            item.setVdop(vdop);
                            item.setHrms(hrms);
                            item.setVrms(vrms);
                            item.setNmea_lon(l);
                            item.setNmea_lat(b);
                            item.setNmea_height(h);
                            item.setGeoid_h(get_m_point.geoid_H);
                            item.setSat_num(num_g);
                            item.setSolution(solution);
                            item.setDate(time);

                            saveSeqMeasure(item);
                        }
                        // 거리기준 측정간격
                    } else {
                        // Distance spacing saves a sample once the map distance from the last
                        // saved position reaches interval, and that position becomes the new
                        // reference; the saved time is left as it was.
                        if (Util.getDistancePointToPointTM(get_m_point.getMpLonMap(), get_m_point.getMpLatMap(), seq_save_lon, seq_save_lat) >= interval) {
                            seq_save_lon = get_m_point.getMpLonMap();
                            seq_save_lat = get_m_point.getMpLatMap();
                            double x = get_m_point.getX();
                            double y = get_m_point.getY();
                            double z = get_m_point.getHeightNmeaOne();
                            int num_g = get_m_point.getMpSatGpsNum();
                            int solution = get_m_point.getMpSolution();

                            MeasureInfoItem item = new MeasureInfoItem();
                            item.setX(x);
                            item.setY(y);
                            item.setZ(z);
                            item.setPdop(pdop);
                            item.setHdop(hdop);
                            item.setVdop(vdop);
                            item.setHrms(hrms);
                            item.setVrms(vrms);
                            item.setNmea_lon(l);
                            item.setNmea_lat(b);
                            item.setNmea_height(h);
                            item.setGeoid_h(get_m_point.geoid_H);
                            item.setSat_num(num_g);
                            item.setSolution(solution);
                            item.setDate(time);

                            saveSeqMeasure(item);
                        }
                    }
                } else {
                    seq_save_time = System.currentTimeMillis();
                    seq_save_lon = get_m_point.getMpLonMap();
                    seq_save_lat = get_m_point.getMpLatMap();

                    double x = get_m_point.getX();
                    double y = get_m_point.getY();
                    double z = get_m_point.getHeightNmeaOne();
                    int num_g = get_m_point.getMpSatGpsNum();
                    int solution = get_m_point.getMpSolution();

                    MeasureInfoItem item = new MeasureInfoItem();
                    item.setX(x);
                    item.setY(y);
                    item.setZ(z);
                    item.setPdop(pdop);
                    item.setHdop(hdop);
                    item.setVdop(vdop);
                    item.setHrms(hrms);
                    item.setVrms(vrms);
                    item.setNmea_lon(l);
                    item.setNmea_lat(b);
                    item.setNmea_height(h);
                    item.setGeoid_h(get_m_point.geoid_H);
                    item.setSat_num(num_g);
                    item.setSolution(solution);
                    item.setDate(time);

                    saveSeqMeasure(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 자바스크립트 문자열 리터럴 내부에 넣을 수 있도록 특수문자를 \\uXXXX 형식으로 변환
    private static String toJsStringContent(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || (c > 0x7f && Character.isLetterOrDigit(c))) {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    private void noGpsSignalDisplay() {
        // Passing null clears the position labels. The solution icon is set to the quality-1 image
        // and the DOP and RMS labels to 0, with RMS shown as a dash when RMS display is off.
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

    @Override
    protected void completeAddDesignPoint(Vector<measurepoint> vec, boolean refresh_list){
        // A null list is treated as empty, which also marks the screen as ready to measure further
        // down.
        if (vec == null) {
            vec = new Vector<>();
        }

        // 설계점 clear & 다시 설정
        this.getVec_design().clear();
        this.getVec_design_rest().clear();
        // The incoming list is copied in reverse, so the last received point becomes spinner
        // position 0. The check vector is built in the same order so that both stay index-aligned.
        for (int i = vec.size() - 1; i >= 0; i--) {
            this.getVec_design().add(vec.elementAt(i));
            MeasurePointCheck mc = new MeasurePointCheck();
            mc.setM_point(vec.elementAt(i));
            this.getVec_design_rest().add(mc);
        }

        if (this.getVec_design().size() <= 0) {
            this.prepareMeasure = true;
        }

        // point_list is rebuilt as the spinner labels, one per design point in vector order, and
        // vec_line collects the points that belong to a line.
        point_list = new ArrayList<>();

        removePointAllDesign();

        vec_line.clear();
        if (this.getVec_design().size() > 0 && this.getVec_design().get(0) != null) {
            String prev_lon = "";
            String prev_lat = "";

            // 결과 리스트 setting
            for (int i = 0; i < this.getVec_design().size(); i++) {
                measurepoint item = this.getVec_design().elementAt(i);
                item.setDisplayValue(mDisplayValue);
                item.setWorkCoord(mCoord);

                // Each design point is given the screen's coordinate settings before its map
                // position is computed. The uncalibrated X/Y/Z from Util.convertCalib is stored
                // when available, and a failure there only skips those values.
                item.autoCalcByOneNoCalib();

                try {
                    geopoint m_geo = Util.convertCalib(mCoord, item.getOriginX(), item.getOriginY(), item.getOriginZ(), false, true);
                    if (m_geo != null) {
                        item.setNoCalibX(m_geo.getX());
                        item.setNoCalibY(m_geo.getY());
                        item.setNoCalibZ(m_geo.getZ());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String cur_lon = "" + item.getMpLonMap();
                String cur_lat = "" + item.getMpLatMap();
                String measure_pointname = item.getMeasurePointName();
                // Each marker is tagged with the row id and the list position i; the spinner
                // listener later selects on the map by the same row id.
                int row_id = item.getPointIndex();

                ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.addPnStakeoutDesignPoint('"+cur_lon+"', '"+cur_lat+"', '"+toJsStringContent(measure_pointname)+"', '15', '"+row_id+"', '"+i+"', 4)");

                // The map centres on the last point only when moveCenterFlag is set, no point is
                // being edited and refresh_list was requested.
                if (i == this.getVec_design().size() - 1 && moveCenterFlag && !editPointFlag && refresh_list) {
                    ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.moveCenter("+cur_lon+", "+cur_lat+", 12)");
                }

                // spinner item
                if(!TextUtils.isEmpty(item.getLine())) {
                    // Line members get the line name appended in parentheses, so a point P1 on
                    // line L1 shows as P1(L1) in the spinner.
                    vec_line.add(item);
                    measure_pointname += "("+item.getLine()+")";
                }

                point_list.add(measure_pointname);

                // In virtual line mode, consecutive design points are joined in list order.
                // Otherwise a segment is drawn only into a point whose line name has the start
                // postfix, starting from the point before it in the list.
                if (VirStkManage.checkVirLineMode()) {
                    if (i > 0) {
                        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.addPnStakeoutDesignLine('"+prev_lon+"', '"+prev_lat+"', '"+cur_lon+"', '"+cur_lat+"')");
                    }
                } else {
                    if (item.getLine().contains(ConstantValueLineData.POSTFIX_START)) { //start 일때
                        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.addPnStakeoutDesignLine('"+prev_lon+"', '"+prev_lat+"', '"+cur_lon+"', '"+cur_lat+"')");

                        // 선분 중점
                        String center_x = "";
                        String center_y;
                        try {
                            // The midpoint marker sits halfway along that segment; for example,
                            // longitudes 127.0 and 127.2 give 127.1. When there is no previous
                            // point, prev_lon is empty, parsing fails and both centre values stay
                            // empty.
                            center_x = String.valueOf(((Double.parseDouble(prev_lon) + Double.parseDouble(cur_lon)) / 2));
                            center_y = String.valueOf(((Double.parseDouble(prev_lat) + Double.parseDouble(cur_lat)) / 2));
                        } catch (Exception e) {
                            center_y = "";
                        }
                        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.addPnStakeoutDesignPoint('"+center_x+"', '"+center_y+"', '', '15', '', '"+i+"', 4)");
                    }
                }

                // prev_* always tracks the point just processed, whether or not it belonged to a
                // line.
                prev_lon = cur_lon;
                prev_lat = cur_lat;
            }//for
        }

        // The spinner adapter is replaced only when a refresh was requested or a design point was
        // edited. After an edit the edited position is selected again, which fires the selection
        // listener for it.
        if (this.spinnerRefreshFlag || this.editDesignFlag) {
            this.spinnerRefreshFlag = false;

            adapter_point = new ArrayAdapter<>(mActivity, R.layout.spinner_measure_custom_item, point_list);
            adapter_point.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
            this.spinner_point.setAdapter(adapter_point);
            this.spinner_point.invalidate();
            adapter_point.notifyDataSetChanged();

            // 편집한 설계점을 다시 선택
            if(this.editDesignFlag) {
                this.editDesignFlag = false;
                selectSpinner(0, this.selectDesignPosition, "");
            }
        }
    }

    @Override
    public void ariseGenEvent(senderObject data, String obj, int action) {
        Log.i(TAG, "####  str = " + obj  + ", action = " + action);
        switch (action) {
            case 10400:
                // Replies with action 10400 first go through the concurrent-logout check; if that
                // check handles the reply, nothing else runs.
                if (app.logoutConcurrent(data.getRetCode(), mActivity)) {
                    return;
                }
                switch (data.getSubActionCode()) {
                    //--라이선스 확인
                    case 1101:
                        // A failed license check reports an error only when GLV.releaseType is not
                        // 1 and GLV.droneGlobal is off.
                        if (data.getRetCode() == -1 && GLV.releaseType != 1 && !GLV.droneGlobal) {
                            Util.checkLicenseError(mContext);
                        }
                        break;
                    //--설계점 목록 조회
                    case 5100:
                        switch (data.getRetCode()) {
                            case -1:
                                try {
                                    Toast.makeText(mActivity, data.getMessage() + ", retCode = " + data.getRetCode(), Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 1:
                                if (data != null) {
                                    try {
                                        // The design list reply is stored and the current stakeout
                                        // mode from VirStkManage is applied again. The spinner
                                        // itself is rebuilt by the later stakeout list reply while
                                        // flagDesignPointUpdate is set.
                                        saveDesignPointList(data.getRetObject());
                                        setModeStake(VirStkManage.getMode());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                        }
                        break;
                    //--설계점 직접 추가
                    case 5200:
                        int state = data.getRetCode();
                        switch (state) {
                            case -1:
                                try {
                                    Toast.makeText(mActivity, data.getMessage() + ", retCode = " + data.getRetCode(), Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 1:
                                if (data != null) {
                                    // Adding a line only needs a design reload. Adding points
                                    // clears the pick panels and the map selection markers, then
                                    // matches the returned ids in refreshAddDesignPointComplete.
                                    if (add_direct_line_mode) {
                                        this.spinnerRefreshFlag = true;//무조건 refresh
                                        reqDesignPoint();

                                        Util.showToast(mActivity, R.string.success_add_line);
                                    } else {
                                        lin_random_point_pick.setVisibility(View.GONE);
                                        lin_point_pick.setVisibility(View.GONE);
                                        tv_random_point_lat.setText("0");
                                        tv_random_point_lon.setText("0");

                                        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.drawings_unselect_feature()");
                                        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.removePnClickMarker()");

                                        refreshAddDesignPointComplete(data);
                                    }
                                }
                                break;
                        }
                        // addDesignPoint is cleared only after refreshAddDesignPointComplete has
                        // read it. This happens for success and failure alike, and the progress
                        // dialog is dismissed in both cases.
                        addDesignPoint = null;
                        view_interface.dismissProgressDialog();
                        break;
                    //--측정할 좌표 가져오기 위한 측정점 요청
                    case 10100:
                        switch (data.getRetCode()) {
                            case -1:
                                try {
                                    Toast.makeText(mActivity, data.getMessage() + ", retCode = " + data.getRetCode(), Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 1:
                                if (data != null) {
                                    // The received list is stored reversed, matching the design
                                    // list order. Markers are then drawn from the last index down,
                                    // and the map centres on the first marker drawn, which is the
                                    // first received item, unless a point is being edited.
                                    Vector<?> result = data.getRetObject();
                                    this.getVec_measure().clear();

                                    for (int i = result.size() - 1; i >= 0 ; i--){
                                        this.getVec_measure().add((measurepoint) result.elementAt(i));
                                    }

                                    if (this.getVec_measure().size() > 0 && this.getVec_measure().elementAt(0) != null) {
                                        for (int i = result.size() - 1; i >= 0 ; i--){
                                            measurepoint item = this.getVec_measure().elementAt(i);
                                            item.setDisplayValue(mDisplayValue);
                                            item.setWorkCoord(mCoord);
                                            Util.autoCalcByOneForMapCalib(item, mapCalibFlag);

                                            int row_id = item.getPointIndex();
                                            String cur_lon = "" + item.getMpLonMap();
                                            String cur_lat = "" + item.getMpLatMap();
                                            String measure_pointname = item.getMeasurePointName();
                                            ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.addPnStakeoutPoint2('"+cur_lon+"', '"+cur_lat+"', '"+toJsStringContent(measure_pointname)+"', '13',"+row_id+", '-1', 3)");

                                            if (i == this.getVec_measure().size() - 1  && !editPointFlag) {
                                                ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.moveCenter("+cur_lon+", "+cur_lat+")");
                                            }

                                            // hash_mesure, when present, maps each linked design
                                            // index above 0 to this point's position in the
                                            // measure vector. With two measures for the same
                                            // design point, the one drawn later, which has the
                                            // lower index, wins.
                                            if (hash_mesure != null) {
                                                int desing_index = item.getPlanSurveyPointIndex();
                                                if (desing_index > 0) {
                                                    hash_mesure.put(desing_index, i);
                                                }
                                            }
                                        }
                                    }
                                }
                                break;
                        }

                        // Without the stakeout suffix setting, the next point name is reset to the
                        // normal pattern.
                        if (!useStkSuffix) {
                            setNormalPointNameForStkMode();
                        }

                        try {
                            // The design spinner is rebuilt from point_list only once per design
                            // request, using the stakeout item layout, and moveToStakeout runs
                            // after it.
                            if (this.flagDesignPointUpdate) {
                                this.flagDesignPointUpdate = false;
                                adapter_point = new ArrayAdapter<>(mActivity, R.layout.spinner_measure_custom_item_stakeout, point_list);
                                adapter_point.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
                                this.spinner_point.setAdapter(adapter_point);
                                this.spinner_point.invalidate();
                                adapter_point.notifyDataSetChanged();

                                moveToStakeout();
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        break;
                    //--측정점 저장
                    case 10200:
                        int _state = data.getRetCode();
                        switch (_state) {
                            case -1:
                                try {
                                    Toast.makeText(mActivity, data.getMessage() + ", retCode = " + data.getRetCode(), Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 1:
                                if (data != null) {
                                    data.getRetObject();
                                    try {
                                        String ms = data.getRetMessage();
                                        JSONObject msg = new JSONObject(ms);
                                        // The rs field holds the saved point's server index. If it
                                        // is missing or not a number, the point is still added,
                                        // keeping its earlier index.
                                        String rs_str = msg.getString("rs");
                                        m_result_point.setMpIndex(Integer.parseInt(rs_str));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // The new point is appended to the measure list, and its saved
                                    // marker replaces the temporary one.
                                    this.getVec_measure().add(m_result_point);
                                    measurepoint temp = this.getVec_measure().get(this.getVec_measure().size() - 1);
                                    double temp_lon = temp.getLonO();
                                    double temp_lat = temp.getLatO();

                                    double dsp_temp_lon = temp.getMpLonMap();
                                    double dsp_temp_lat = temp.getMpLatMap();

                                    String pointName = temp.getMeasurePointName();
                                    int row_id = temp.getPointIndex();

                                    int size_idx = this.getVec_measure().size();
                                    ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.removePnTempStakeoutPoint()");
                                    ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.addPnStakeoutPoint2('"+dsp_temp_lon+"', '"+dsp_temp_lat+"', '"+toJsStringContent(pointName)+"', '13',"+row_id+", '-1', 3)");

                                    // When connection to the previous point is set and an earlier
                                    // measure exists, a line is drawn from the second-to-last
                                    // measure to this one.
                                    if (temp.getPrepoint_connect() == 1) {
                                        Vector<measurepoint> vec = this.getVec_measure();
                                        if (vec.size() > 1) {
                                            double st_x = vec.elementAt(vec.size() - 2).getMpLonMap();
                                            double st_y = vec.elementAt(vec.size() - 2).getMpLatMap();

                                            ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.addPnMeasureLine2('"+row_id+"', '"+st_x+"', '"+st_y+"', '"+dsp_temp_lon+"', '"+dsp_temp_lat+"')");
                                        }
                                    }

                                    ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.moveCenter("+dsp_temp_lon+", "+dsp_temp_lat+", 12)");

                                    // The next name follows the stakeout pattern only outside
                                    // VirStkManage mode 2 and with the suffix setting on.
                                    if (VirStkManage.getMode() != 2 && useStkSuffix) {
                                        setStkPointNameForStkMode(pointName);
                                    } else {
                                        setNormalPointNameForStkMode();
                                    }
                                    refreshPinfo();
                                    this.view_interface.rightSlideDataRefresh();

                                    // If the normal result popup is open, it is closed and reset
                                    // to mode 1 with the options dropped, so a new measurement
                                    // needs exeMeasure again. The continuous popup is not touched
                                    // here, so continuous sampling carries on.
                                    if (lin_result_popup.isShown()) {
                                        setMeasureMode(1);
                                        lin_result_popup.setVisibility(View.GONE);
                                        measure_option = null;

                                        tv_get_measure_count.setText("0");// 측정 성공 횟수
                                        tv_result_x.setText("0");// 측정 X
                                        tv_result_y.setText("0");// 측정 Y
                                        tv_result_z.setText("0");// 측정 Z
                                        tv_result_pdop.setText("0");// 측정 PDOP
                                        tv_result_hrms.setText("0");// 측정 HRMS
                                        tv_result_vrms.setText("0");// 측정 VRMS
                                    }
                                    Util.showToast(mActivity, R.string.add_point_success);
                                }
                        }
                        break;
                    //--사진 업로드
                    case 12100:
                        switch (data.getRetCode()) {
                            case -1:
                                try {
                                    Toast.makeText(mActivity, R.string.an_error_has_occurred_please_try_again, Toast.LENGTH_SHORT).show();
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                break;
                            case 1:
                                try {
                                    Toast.makeText(mActivity, R.string.complete_save, Toast.LENGTH_SHORT).show();
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                break;
                            default:
                                break;
                        }
                        // The progress dialog opened by uploadPhotoFile is closed for every reply
                        // code.
                        this.dia.dismiss();
                        break;
                    //--지도 위치 정보 조회
                    case 30100:
                        // Only replies whose cmd matches the cmd of PolarisUrl.address are
                        // handled; an empty message becomes an empty JSON object, and cmd then
                        // stays empty.
                        GLV.offNetworkArrow();
                        try {
                            String ms = data.getRetMessage();
                            JSONObject msg;
                            if ("".equals(ms)) {
                                msg = new JSONObject();
                            } else {
                                msg = new JSONObject(ms);
                            }
                            String cmd = "";
                            if (msg.has("cmd")) {
                                cmd = msg.getString("cmd");
                            }
                            if (msg.has("ans")) {
                                msg.getString("ans");
                            }
                            if (PolarisUrl.address.get("cmd").equals(cmd)) {
                                view_interface.dismissProgressDialog();
                                int retCode = data.getRetCode();
                                switch (retCode) {
                                    case -1:
                                        try {
                                            Util.showToastForLibResponse(mActivity, data);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    case 1:
                                        Vector<?> vec = data.getRetObject();
                                        // Only the first object of the JSON array in the first
                                        // result is used, and only if it has l_geom. Otherwise,
                                        // including when the array cannot be parsed, the info
                                        // popup is hidden, the boundary is cleared and the user is
                                        // asked to pick again.
                                        if (vec.size() > 0) {
                                            pickPointInfo = null;
                                            try {
                                                JSONArray jarr = new JSONArray(Util.convertStr(vec.get(0)));
                                                if (jarr.length() > 0) {
                                                    JSONObject jobj = jarr.getJSONObject(0);
                                                    if (jobj.has("l_geom")) {
                                                        pickPointInfo = jobj;
                                                    }
                                                }
                                            } catch (Exception e) {
                                                // 파싱 실패 시 정보 없음으로 처리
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
                                }
                            }
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }//switch

                break;
            default:
                break;
        }
    }//ariseGenEvent

}
