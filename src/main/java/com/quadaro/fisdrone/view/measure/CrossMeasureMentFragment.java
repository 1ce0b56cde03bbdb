/*
 * Runs a GNSS measuring screen that draws design stations, measured points and cross points on a
 * web map by calling polaMap JavaScript functions, and records new points against the station
 * picked in the spinner. Point lists are requested through several magnetlib operation objects
 * that all report back to ariseGenEvent, which dispatches on the sub-action code to rebuild the
 * design, measured and cross lists, mark design points already measured and refill the spinner.
 * Incoming GGA and GSA sentences update the position, DOP/RMS and solution displays. While the
 * measure mode is 2, each GGA epoch that passes the option limits becomes a MeasureInfoItem,
 * collected until the configured count or saved one at a time in sequential mode. Saving goes to
 * surveyoperation when vertical_flag is set and to crossoperation otherwise, and the save reply
 * appends, redraws and renames the next point. map_frag is created in setFunc, and the map calls
 * that follow depend on it being set.
 */
package com.quadaro.fisdrone.view.measure;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.quadaro.fisdrone.BaseActivity;
import com.quadaro.fisdrone.entity.MeasurePointCheck;
import com.quadaro.fisdrone.entity.point.IpList;
import com.quadaro.fisdrone.entity.point.VcMeasureMode;
import com.quadaro.fisdrone.entity.point.VipList;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.PolarisUrl;
import com.quadaro.fisdrone.utility.StnDispType;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.childItem.MeasureInfoItem;
import com.quadaro.fisdrone.view.design.ViewVerticalPlanDetailtPopupDialog;
import com.quadaro.fisdrone.view.map.PolarisOffMapFragment;
import com.quadaro.fisdrone.view.map.PolarisOnMapFragment;
import com.quadaro.magnetlib.format.StringUtils;
import com.quadaro.magnetlib.geo.geopoint;
import com.quadaro.magnetlib.job.crossoperation;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.surveydesignoperation;
import com.quadaro.magnetlib.job.surveyoperation;
import com.quadaro.magnetlib.job.surveyvertoperation;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.polaris.PolarisOperation;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.magnetlib.setup.coord;
import com.quadaro.magnetlib.setup.displayvalue;
import com.quadaro.magnetlib.type.code;
import com.quadaro.magnetlib.user.loginoperation;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered in setInit as the event listener of every operation object it creates, so every
 * library reply for this screen arrives in ariseGenEvent below; widgets, lists, modes and options
 * come from MeasureBaseFragment.
 */
public class CrossMeasureMentFragment extends MeasureBaseFragment implements magnetListner {

    static final String TAG =  CrossMeasureMentFragment.class.getSimpleName();

    surveydesignoperation survey_design_operation = null;
    surveyvertoperation survey_vert_operation = null;
    surveyoperation survey_operation = null;
    crossoperation cross_operation = null;

    Dialog dia = null;

    measurepoint display_point = null;
    /**
     * Result point built by checkMeasure or saveSeqMeasure and completed by saveMeasure; the save
     * replies (9100 and 11600) read this same field to take the server index and append it, so it
     * must still hold the saved point when that reply comes back.
     */
    measurepoint m_result_point = null;
    /**
     * Field array of the last GGA sentence that carried a latitude, kept after the talker prefix
     * is stripped (index 0 is the UTC time).
     */
    String[] lastGGA = null;

    /**
     * Reset to "1000" every time a station is picked in actionSelectSpinner.
     */
    String cross_name = "1000";

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            msg.getData().equals("android.bluetooth.adapter.action.STATE_CHANGED");
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout parameters of the root come from the fragment
        // container when Android attaches the view.
        View v = inflater.inflate(R.layout.cross_measurement_fragment, null);
        // Order matters: setInit creates the operation objects, setView wires widgets, and setFunc
        // loads the map and styles buttons; an exception in any step is only printed, so the view
        // is still returned, possibly half set up.
        try {
            setInit();
            setView(v);
            setFunc();
        }catch(Exception e){
            e.printStackTrace();
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The Bluetooth receiver is handed this fragment's handler again on every resume; any
            // exception here is only printed.
            mBtm.getReceiver().setHandler(handler);
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void setInit() throws Exception {
        super.setInit();

        // All six operation objects share the same magnetlib main instance and each one registers
        // this fragment as listener, which is what routes their answers into ariseGenEvent.
        survey_design_operation = new surveydesignoperation(app.getMagnet_libmain());
        survey_design_operation.setEventListener(this);
        survey_vert_operation = new surveyvertoperation(app.getMagnet_libmain());
        survey_vert_operation.setEventListener(this);
        survey_operation = new surveyoperation(app.getMagnet_libmain());
        survey_operation.setEventListener(this);
        cross_operation = new crossoperation(app.getMagnet_libmain());
        cross_operation.setEventListener(this);
        // The address operation is built with PolarisUrl.address; the 30100 branch of
        // ariseGenEvent accepts a reply only when its "cmd" equals that map's "cmd" entry.
        polaAddressOperation = new PolarisOperation(app.getMagnet_libmain(), PolarisUrl.address);
        polaAddressOperation.setEventListener(this);
        login_operation = new loginoperation(app.getMagnet_libmain());
        login_operation.setEventListener(this);

        display_point = new measurepoint();
        // Mode 1 of VcMeasureMode means vertical measuring; any other mode leaves vertical_flag
        // false and the cross paths are used for drawing and saving.
        vertical_flag			= VcMeasureMode.getMode()==1;
    }

    @Override
    protected void setView(View v) throws Exception {
        super.setView(v);

        // Picking a station in the spinner always goes through actionSelectSpinner, which also
        // runs when the code calls setSelection (selectSpinner, the 9000 reply).
        spinner_point.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                actionSelectSpinner(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    @Override
    protected void setFunc() throws Exception {
        super.setFunc();
        // Must run first: it creates map_frag, and every later polaMap call casts and uses that
        // fragment's webview.
        loadMapViewer();

        checkRtcmPref();
        // Element 0 of the code history becomes both the current code sign and the code history
        // entry, so a new measurement starts with that code; an empty history leaves the code
        // unchanged.
        if(app.getM_INFO().getVec_history_code().size() > 0){
            String tmp = app.getM_INFO().getVec_history_code().elementAt(0);
            app.getM_INFO().setCode_sign(tmp);
            app.getM_INFO().setCodeHistory(tmp);
        }

        // Filled button style and white text mark near-point search as on; the outlined style with
        // the main colour marks it as off.
        if(nearpoint_mode){
            btn_search_nearpoint.setBackgroundResource(R.drawable.button_bg_white_p);
            btn_search_nearpoint.setTextColor(Util.getColor(mContext, R.color.white));
        } else {
            btn_search_nearpoint.setBackgroundResource(R.drawable.button_bg_white_n);
            btn_search_nearpoint.setTextColor(Util.getColor(mContext, R.color.main_color));
        }

        // Realtime mode also controls whether the realtime info panel is shown at all.
        if(realtime_mode){
            lin_realtime_info.setVisibility(View.VISIBLE);
            btn_search_realtime.setBackgroundResource(R.drawable.button_bg_white_p);
            btn_search_realtime.setTextColor(Util.getColor(mContext, R.color.white));
        } else {
            lin_realtime_info.setVisibility(View.GONE);
            btn_search_realtime.setBackgroundResource(R.drawable.button_bg_white_n);
            btn_search_realtime.setTextColor(Util.getColor(mContext, R.color.main_color));
        }

        // Shares this screen's RTK button with the base class, then shows the connection state
        // with gps index -1, which getGGA_info later replaces with the index of the sentence
        // source.
        ibtnRtkCommon = ibtn_rtk;
        setRTKConnectInfo(ibtn_rtk, -1);
        
    }

    @Override
    protected void setSelectSpinner() {
        // Re-applies the current spinner position, so guide lines and names follow the same path
        // as a user selection.
        actionSelectSpinner(spinner_point.getSelectedItemPosition());
    }

    private void actionSelectSpinner(int position) {
        try {
            // Mode 2 means a measurement is collecting samples; station changes are ignored until
            // stopMeasure or a completed count sets mode 1.
            if (getMeasureMode() == 2) {
                return;
            }

            setPointMoveButton(position);
            // Spinner positions line up with getVec_design because the 8150 reply adds each name
            // to point_list in the same loop and order as the design vector it walks.
            spinner_select_point = getVec_design().get(position);
            int index = spinner_select_point.getPointIndex();
            String name = spinner_select_point.getMeasurePointName();
            double lon = spinner_select_point.getMpLonMap();
            double lat = spinner_select_point.getMpLatMap();
            double h = spinner_select_point.getZ();

            ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.selectPnVerticalDesignPointFromAppSpinner(" + index + ")");
            // With near-point search on, the map is not re-centred on the chosen station, so the
            // view stays on the user's position.
            if (!nearpoint_mode) {
                ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.moveCenter(" + lon + ", " + lat + ", " + 12 + ")");
            }

            // In total-station mode the latest total-station reading stands in for the GNSS
            // position used for guide lines.
            if (GLV.checkTSMode()) {
                get_m_point = mCurTsData;
            }
            // A target and guide line are built only when there is a current position and both
            // guide-line and distance-arrow options are on.
            if (get_m_point != null && useGuideLine && useDistArrows) {
                measurepoint data = new measurepoint();
                data.setDisplayValue(mDisplayValue);
                data.setWorkCoord(mCoord);

                // The target starts as an empty point carrying only display and coordinate
                // settings; modes other than 1 and 2, or an option other than 1233/1234, leave it
                // that way while lon, lat and h keep the station's values.
                switch(VcMeasureMode.getMode()){
                    case 1:
                        // Mode 1 targets the design station object itself, not a copy, so later
                        // changes through mTargetPoint reach the list entry.
                        data = spinner_select_point;
                        lon = data.getMpLonMap();
                        lat = data.getMpLatMap();
                        h = data.getZ();
                        break;
                    case 2:
                        // Mode 2 targets the station's left (1233) or right (1234) offset point,
                        // with the station height as Z.
                        switch(VcMeasureMode.getOptionLR()){
                            case 1233:
                                //좌
                                data.setXYZ(spinner_select_point.getMpLEFTX(), spinner_select_point.getMpLEFTY(), spinner_select_point.getZ());
                                // Recomputes the map coordinates from the XYZ just set, then
                                // copies the left no-calibration values that the 8150 reply stored
                                // on the design point.
                                data.autoCalcByTmNoCalib();
                                data.setNoCalibX(spinner_select_point.getMpLeftNoCalibX());
                                data.setNoCalibY(spinner_select_point.getMpLeftNoCalibY());
                                data.setNoCalibZ(spinner_select_point.getNoCalibZ());
                                lon = data.getMpLonMap();
                                lat = data.getMpLatMap();
                                h = data.getZ();
                                break;
                            case 1234:
                                //우
                                data.setXYZ(spinner_select_point.getMpRIGHTX(), spinner_select_point.getMpRIGHTY(), spinner_select_point.getZ());
                                // Same as the left branch, using the right offset and right
                                // no-calibration values.
                                data.autoCalcByTmNoCalib();
                                data.setNoCalibX(spinner_select_point.getMpRightNoCalibX());
                                data.setNoCalibY(spinner_select_point.getMpRightNoCalibY());
                                data.setNoCalibZ(spinner_select_point.getNoCalibZ());
                                lon = data.getMpLonMap();
                                lat = data.getMpLatMap();
                                h = data.getZ();
                                break;
                        }
                        break;
                }
                // The chosen target is shared with the base class for distance arrows and guide
                // information.
                mTargetPoint = data;

                // Only guide mode 3 recomputes the arrow data here.
                if(mTsGuideMode==3) {
                    calcArrowData();
                }

                // A position with 0 map longitude or latitude is treated as not yet known, so no
                // guard line or guide info is drawn for it.
                if(get_m_point.getMpLonMap()!=0 && get_m_point.getMpLatMap()!=0) {
                    ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.addPnVerticalDesignGuardLine('" + lon + "', '" + lat + "', '" + get_m_point.getMpLonMap() + "', '" + get_m_point.getMpLatMap() + "')");
                    showGuideInfo(data, get_m_point);
                }
            }

            // In vertical mode the next point name is derived from the measured list; with no
            // measured points the name stays as it was.
            if (vertical_flag) {
                Vector<measurepoint> vec_measure = getVec_measure();
                if (vec_measure != null && vec_measure.size() > 0) {
                    app.getM_INFO().setPoint_name(Util.getLastPointNameNext(vec_measure));
                    tv_pinfo_name.setText(app.getM_INFO().getPoint_name());
                }
            }
            // Lets the right slide panel show the new name and selection.
            view_interface.rightSlideDataRefresh();

            cross_name = "1000";
            // In cross mode the station's left and right offset lines are redrawn and its cross
            // points requested for the new station.
            if(!vertical_flag) {
                actionChangeCrossMode();
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void reqPointList() {
        // First page of ten items; the same page object is reused for both requests.
        listpage list_page = new listpage();
        list_page.startPage = 0;
        list_page.itemCount = 10;
        // Clearing both lists first means the 8100 and 8010 replies rebuild them from scratch
        // instead of merging with stale data.
        mIpList = null;
        survey_design_operation.Get_JobList(list_page);
        mVipList = null;
        survey_vert_operation.Get_JobList(list_page);
    }

    /**
     * Called from the 8100 reply after the IP list arrives: it asks for the design list and then
     * the measured list, so the spinner can be rebuilt once the measured reply lands.
     */
    protected void reqPointList2() {
        listpage list_page = new listpage();
        list_page.startPage = 0;
        list_page.itemCount = 10;

        // Re-reads the mode here because it may have changed since setInit.
        vertical_flag = VcMeasureMode.getMode()==1;
        survey_design_operation.Get_ResultJobList(list_page);
        // Set before the measured-list request so its 9000 reply rebuilds the spinner adapter
        // instead of re-requesting cross points.
        flagDesignPointUpdate = true;
        survey_operation.Get_JobList(list_page);
    }

    @Override
    protected void reqMeasurePointList() {
        // Measured-point list only, first page of ten; its reply is handled like any other in
        // ariseGenEvent.
        listpage list_page = new listpage();
        list_page.startPage = 0;
        list_page.itemCount = 10;
        survey_operation.Get_JobList(list_page);
    }

    /**
     * Requests the cross points that belong to one design point; the reply redraws them and picks
     * the next cross name.
     */
    private void reqCrossPointList(int pick_SurveyPointIndex) {
        try {
            listpage list_page = new listpage();

            list_page.itemCount = 10;
            list_page.startPage = 0;
            // pick_SurveyPointIndex limits the list to that design point; any exception is only
            // printed.
            list_page.pick_SurveyPointIndex = pick_SurveyPointIndex;

            cross_operation.Get_JobList(list_page);
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void removePointAll() {
        //crossmeasure 관련
        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.removePnVerticalPoint()");
        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.removePnVerticalPoint()");
        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.removePnVerticalPoint()");
        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.removePnCrossPoint()");
        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.removePnCrossPoint()");
        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.removePnCrossPoint()");
    }

    @Override
    protected void selectSpinner(int vec_index, int adapter_point_index, String name) {
        try {
            // Setting the selection fires the spinner listener, which runs actionSelectSpinner for
            // that position.
            spinner_point.setSelection(adapter_point_index);
            // Tells the base class to only magnify on the next update for this selection.
            onlyOnMagnify = true;
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 맵뷰어 로딩
     * @throws Exception
     */
    private void loadMapViewer() throws Exception {
        String strFrag = "";
        // Viewer type 0 is the online map and hides the map contributors label; type 1 is the
        // offline map and shows it.
        if (pref.getInt("MEASURE_VIEWER_TYPE",0) == 0) {    // ONLINE
            map_frag = new PolarisOnMapFragment();
            tv_osm_contributors.setVisibility(View.GONE);
            strFrag = "ONLINE";
        } else if (pref.getInt("MEASURE_VIEWER_TYPE",0) == 1) {     // OFFLINE
            map_frag = new PolarisOffMapFragment();
            tv_osm_contributors.setVisibility(View.VISIBLE);
            strFrag = "OFFLINE";
        }
        // The fragment tag is "ONLINE" or "OFFLINE" to match the viewer that was created.
        getFragmentManager().beginTransaction().replace(R.id.frame_map, map_frag, strFrag).commit();
    }

    /**
     * Exposes the base class map handler to callers that hold this fragment.
     */
    public Handler getMapHandler() {
        return mapHandler;
    }

    private static String jsString(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Character.isLetterOrDigit also accepts non-ASCII letters, so names in other scripts
            // pass through unescaped.
            if (Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.' || c == ' ') {
                sb.append(c);
            } else {
                // Locale.US keeps the hex digits ASCII regardless of the device locale; each
                // UTF-16 unit, including each half of a surrogate pair, is escaped on its own.
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    @Override
    protected void dismissCalDistance() {
        // Map coordinates of 0 for both ends mark the distance tool as having no start or end
        // point.
        removeCalLineLayer();
        tv_cal_distance.setVisibility(View.GONE);
        cal_distance_startpoint.setMpLonMap(0);
        cal_distance_startpoint.setMpLatMap(0);
        cal_distance_endpoint.setMpLonMap(0);
        cal_distance_endpoint.setMpLatMap(0);
    }

    /**
     * 측량시작
     */
    @Override
    protected void exeMeasure() {
        // Device model 0 skips the connection check, the same model that bypasses the quality
        // limits in getGGA_info.
        if (mGpsModelPos != 0 && !Util.checkConnectDevice(mActivity)) {
            //연결된 디바이스가 없습니다.
            Util.showToast(mActivity, R.string.no_detect_device);
            return;
        }

        // Position -1 means no station is selected, so nothing is measured and the user is asked
        // to pick one.
        if (spinner_point.getSelectedItemPosition() != -1) {

            if (vertical_flag) {
                // 기측정 포인트일 경우 토스트
                if (hash_mesure.containsKey(spinner_select_point.getMpIndex())){
                    Util.showToast(mActivity, R.string.already_measured_design_point);
                    return;
                }
            }

            // Options are read before startMeasure switches to mode 2, because getGGA_info reads
            // measure_option as soon as the mode is 2.
            createMeasureOption();
            startMeasure();
        } else {
            Toast.makeText(mActivity, R.string.please_select_design_point,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void viewCodeAddPopup() {
        // The listener is set after show, but the callback only fires on a later user action, when
        // it refreshes the point info panel.
        CodeAddPopupDialog dialog = new CodeAddPopupDialog();
        dialog.show(getFragmentManager(), CodeAddPopupDialog.TAG);
        dialog.setDialogListener(new TSBaseDialogFragment.DialogListener() {
            @Override
            public void dialogListener(int pos, Object value) {
                refreshPinfo();
            }
        });
    }

    /**
     * 측량 시작 및 결과 팝업 표시
     */
    protected void startMeasure() {
        // Mode 2 makes getGGA_info start turning epochs into samples.
        setMeasureMode(2);
        // Samples from an earlier run are dropped so the count starts at 0.
        vec_measure_result.clear();
        progress_measure_result.setVisibility(View.VISIBLE);

        tv_get_measure_count.setText("0");

        tv_result_x.setText("0");
        tv_result_y.setText("0");
        tv_result_z.setText("0");

        tv_result_pdop.setText("0");
        tv_result_hrms.setText("0");
        tv_result_vrms.setText("0");

        // Measure type 2 is the sequential mode with its own popup; other types use the
        // single-result popup.
        if (app.getM_INFO().getMeasure_type() == 2) {
            lin_seq_result_popup.setVisibility(View.VISIBLE);
        } else {
            lin_result_popup.setVisibility(View.VISIBLE);
            // The auto-save preference chooses which button row is shown; checkMeasure saves by
            // itself in that case.
            if (pref.getBoolean("MEASURE_RESULT_AUTOSAVE", false)) {
                lin_btn_auto_save.setVisibility(View.VISIBLE);
                lin_btn_not_auto_save.setVisibility(View.GONE);
            }
            else{
                lin_btn_auto_save.setVisibility(View.GONE);
                lin_btn_not_auto_save.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 다시측량 버튼 클릭
     */
    @Override
    protected void reStartMeasure() {
        // Same reset as startMeasure, but the open popup is kept and only options are reloaded.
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

        // Removes the temporary result point that checkMeasure drew for the previous run.
        createMeasureOption();
        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.removePnTempVerticalCrossPoint()");
    }

    /**
     * 체크 레이아웃 종료
     */
    @Override
    protected void stopMeasure() {
        // Mode 1 makes getGGA_info return right after updating the display, so no further samples
        // are taken.
        setMeasureMode(1);
        vec_measure_result.clear();
        // With the options cleared, saveMeasure shows the measuring toast until a new run sets
        // them again.
        measure_option = null;
        lin_result_popup.setVisibility(View.GONE);
        lin_seq_result_popup.setVisibility(View.GONE);
        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.removePnTempVerticalCrossPoint()");
    }

    /**
     * 측량 갯수 체크후 개수가 맞으면 결과값 표시
     */
    protected void checkMeasure() {
        // Called after each accepted sample; repeat is the number collected so far.
        int repeat = vec_measure_result.size();
        // The progress bar hides when the count set in the app info is reached.
        if (repeat == app.getM_INFO().getMeasure_count()) {
            progress_measure_result.setVisibility(View.GONE);
        }
        tv_get_measure_count.setText(String.valueOf(repeat));


        // The displayed result is recomputed from all samples so far, so it changes while samples
        // keep coming.
        MeasureInfoItem result = calcMeasureResult();

        m_result_point = new measurepoint();
        m_result_point.setDisplayValue(mDisplayValue);
        m_result_point.setWorkCoord(mCoord);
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
        // The NMEA values set above are converted to the work coordinate system, then map
        // calibration is applied according to mapCalibFlag.
        m_result_point.autoCalcNmeaToOne();
        m_result_point.geoid_H = result.getGeoid_h();
        // Coordinates shown use the user's decimal setting; DOP and RMS values always use 3
        // decimals.
        Util.autoCalcByOneForMapCalib(m_result_point, mapCalibFlag);

        tv_result_x.setText(Util.AppPointDecimalString(m_result_point.getX(), coord_decimal_num));
        tv_result_y.setText(Util.AppPointDecimalString(m_result_point.getY(), coord_decimal_num));
        tv_result_z.setText(Util.AppPointDecimalString(m_result_point.getZ(), coord_decimal_num));

        tv_result_pdop.setText(Util.AppPointDecimalString(result.getPdop(), 3));
        tv_result_hrms.setText(Util.AppPointDecimalString(result.getHrms(), 3));
        tv_result_vrms.setText(Util.AppPointDecimalString(result.getVrms(), 3));
        // Completion is judged against the option's count; on reaching it the sound plays and mode
        // 1 stops sampling.
        if (repeat == measure_option.getMeasure_count()) {
            Util.playAlarmSound(mActivity, appFinalSound);
            setMeasureMode(1);
            // Without auto-save the result is only shown as a temporary map point, which the save
            // reply or a restart later removes.
            if (!pref.getBoolean("MEASURE_RESULT_AUTOSAVE", false)) {
                ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.removePnTempVerticalCrossPoint()");
                String measure_name;
                if(vertical_flag) {
                    // Vertical temp names use the option's point name, e.g. point "V3" gives
                    // "temp_V3".
                    measure_name = "temp_" + measure_option.getPoint_name();
                    ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.addPnTempVerticalCrossPoint('" + m_result_point.getMpLonMap() + "', '" + m_result_point.getMpLatMap() + "', '" + jsString(measure_name) + "', '" + 13 + "')");
                } else {
                    // Cross temp names add 1000 to the number of cross points already loaded:
                    // station "STA1" with 2 cross points gives "temp_STA1_1002".
                    measure_name = "temp_" + spinner_select_point.getMeasurePointName() + "_" + (getVec_cross_measure().size()+1000);
                    ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.addPnTempVerticalCrossPoint('" + m_result_point.getMpLonMap() + "', '" + m_result_point.getMpLatMap() + "', '" + jsString(measure_name) + "', '" + 13 + "')");
                }
                ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.moveCenter(" + m_result_point.getMpLonMap() + ", " + m_result_point.getMpLatMap() + ", " + 12 + ")");
            } else {
                // 자동 저장 옵션일 경우 자동으로 저장함.
                saveMeasure();
            }
        }
    }

    public void saveSeqMeasure(MeasureInfoItem result) {
        try {
            // Sequential mode builds one result point per accepted epoch, with start and end date
            // both set from that epoch's GGA time.
            m_result_point = new measurepoint();
            m_result_point.setDisplayValue(mDisplayValue);
            m_result_point.setWorkCoord(mCoord);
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

            Util.playAlarmSound(mActivity, appFinalSound);
            // The result list is reduced to this one sample so saveMeasure records a repeat of 1.
            vec_measure_result.clear();
            vec_measure_result.add(result);
            saveMeasure();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 측량 결과 저장
     */
    @Override
    protected void saveMeasure() {
        // Without options, a result point or any sample there is nothing to save, and only the
        // measuring toast is shown.
        if (measure_option == null || m_result_point == null || vec_measure_result == null || vec_measure_result.size() == 0) {
            Util.showToast(mActivity, R.string.measuring);
            return;
        }
        // Saving a single-point run before the count is reached ends sampling early; sequential
        // saves skip this because they never fill a count.
        if (measure_option.getMeasure_type() != 2 && measure_option.getMeasure_count() != vec_measure_result
                .size()) {
            Util.playAlarmSound(mActivity, appFinalSound);
            setMeasureMode(1);
        }
        // Name and connection flags come from the options; cross mode later replaces the name with
        // the app's current point name.
        m_result_point.setMeasurePointName(measure_option.getPoint_name());
        m_result_point.setPrepoint_connect(measure_option.getPoint_connect());
        m_result_point.setSamepoint_connect(measure_option.getCode_connect());
        m_result_point.setAnttenaHeight(measure_option
                .getAnt_height());
        // The repeat count records how many epochs were behind this result.
        m_result_point.setRepeat(vec_measure_result.size()); //측정 갯수
        // Vertical results link to the design point at the spinner position, use type 20 and go to
        // surveyoperation; cross results use type 30 and go to crossoperation.
        if (vertical_flag) {
            // Looked up by spinner position again, so a station change during measuring would link
            // the other point; actionSelectSpinner ignores changes while mode is 2.
            m_result_point.setPlanSurveyPointIndex(getVec_design().get(spinner_point.getSelectedItemPosition()).getPointIndex());
            m_result_point.setMpType(20);
            code mcode = getCodeInfo();
            if(mcode!=null){
                m_result_point.setCodetoMeasure(mcode);
            }
            // Start date is the first sample's GGA time and end date the last sample's; with one
            // sample both are the same time.
            if(vec_measure_result.size()>0){
                if(vec_measure_result.size()==1){
                    m_result_point.setMpDate(Util.convertGGATime(vec_measure_result.elementAt(0).getDate()));
                    m_result_point.setMpEndDate(Util.convertGGATime(vec_measure_result.elementAt(0).getDate()));
                } else {
                    m_result_point.setMpDate(Util.convertGGATime(vec_measure_result.elementAt(0).getDate()));
                    m_result_point.setMpEndDate(Util.convertGGATime(vec_measure_result.elementAt(vec_measure_result.size() - 1).getDate()));
                }
            }

            // Add_Job takes a vector even for one point; the server reply comes back through
            // ariseGenEvent and appends the point there.
            Vector trans_vec = new Vector();
            trans_vec.add(m_result_point);
            survey_operation.Add_Job(trans_vec); //측량포인트 저장

        } else {
            // A cross point is tied to the selected design point's point index.
            m_result_point.setPlanSurveyPointIndex(spinner_select_point.getPointIndex());
            m_result_point.setMpType(30);
            code mcode = getCodeInfo();
            if(mcode!=null){
                m_result_point.setCodetoMeasure(mcode);
            }
            if(vec_measure_result.size()>0){
                if(vec_measure_result.size()==1){
                    m_result_point.setMpDate(Util.convertGGATime(vec_measure_result.elementAt(0).getDate()));
                    m_result_point.setMpEndDate(Util.convertGGATime(vec_measure_result.elementAt(0).getDate()));
                } else {
                    m_result_point.setMpDate(Util.convertGGATime(vec_measure_result.elementAt(0).getDate()));
                    m_result_point.setMpEndDate(Util.convertGGATime(vec_measure_result.elementAt(vec_measure_result.size() - 1).getDate()));
                }
            }
            // The name shown in the point info panel overrides the option name set above, and the
            // 11600 reply derives the next name from it.
            String point_name = app.getM_INFO().getPoint_name();
            m_result_point.setMeasurePointName(point_name);

            Vector trans_vec = new Vector();
            trans_vec.add(m_result_point);
            listpage list_page = new listpage();
            list_page.startPage = 0;
            list_page.itemCount = 10;
            // The page names the design point so the cross list can be tied to the right station.
            list_page.pick_SurveyPointIndex = spinner_select_point.getPointIndex();

            cross_operation.Add_Job(trans_vec, list_page);

        }

    }

    /**
     * 사진 업로드
     * @param required_filePath 필요한경로 (남길 경로)
     * @param fileName 파일이름
     */
    @Override
    protected void uploadPhotoFile(String required_filePath, String fileName) {
        try {
            // Only the local path of the photo is sent as the file list.
            Vector photoFileList = new Vector<String>();
            photoFileList.add(required_filePath);

            listpage list_page = new listpage();
            list_page.pick_fileName = photoFileList;
            list_page.userId = app.getMagnet_libmain().getUserInfo().userID;
            list_page.workIdx = app.getCurrentWorkIndex();
            // File type 600 is stored both on the request and as photoType in the local record.
            list_page.pick_fileType = 600;

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("photoType", list_page.pick_fileType);
            jsonObject.put("targetIdx", select_point_idx);
            jsonObject.put("localPath", required_filePath);
            jsonObject.put("photoName", fileName);
            // The local record's registration time uses the device locale and current clock.
            jsonObject.put("regDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
            jsonObject.put("workIdx", list_page.workIdx);

            // Only online work with photo upload enabled sends the file; otherwise the photo is
            // only stored locally and a saved or failed toast is shown.
            if(!app.isOffWork()){ //온라인작업
                if(pref.getBoolean("UPLOAD_PHOTO_ACTIVATION", false)) { //설정에서 업로드 on 되어있으면
                    // The local record is written before uploading, so the photo stays recorded
                    // even if the upload fails; a failed local write skips the upload.
                    if (insertLocalPhotoData(jsonObject)) { //업로드전 로컬데이터에 넣어두기
                        // The dialog is kept in dia so the 12100 reply can dismiss it.
                        dia = ((BaseActivity) mActivity).showProgressDialog(getString(R.string.upload_photo_file), mActivity);
                        dia.show();
                        survey_operation.Save_Job(list_page);
                    } else {
                        //로컬 저장 실패
                        Util.showToast(mActivity, R.string.fail_save);
                    }
                } else { //설정에서 업로드 off 되어있으면
                    if(insertLocalPhotoData(jsonObject)){
                        Util.showToast(mActivity, R.string.saved);
                    } else {
                        Util.showToast(mActivity, R.string.fail_save);
                    }
                }
            }
            else { //오프라인작업
                if(insertLocalPhotoData(jsonObject)){
                    Util.showToast(mActivity, R.string.saved);
                } else {
                    Util.showToast(mActivity, R.string.fail_save);
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 현황측량 axis, height 창 클릭
     * @param pos spinner index 값
     * @param data_type : 1233(left), 1234(right)
     */
    @Override
    protected void viewPointDetailCrossInfoDialog(int measure_pos, int pos, String data_type) {

        displayvalue dv = mDisplayValue;
        coord wc = mCoord;

        // Also changes the selected station to the design point at pos, which later save and guide
        // code reads.
        spinner_select_point = getVec_design().get(pos);
        int index = spinner_select_point.getPointIndex();
        String name = spinner_select_point.getMeasurePointName();
        double x, y, z;
        // Any data_type other than "1233" is treated as the right side.
        if (data_type.equals("1233")) {
            x = spinner_select_point.getMpLEFTX();
            y = spinner_select_point.getMpLEFTY();
            // Both sides use the design point's original Z.
            z = spinner_select_point.getOriginZ();
        }
        else {
            x = spinner_select_point.getMpRIGHTX();
            y = spinner_select_point.getMpRIGHTY();
            z = spinner_select_point.getOriginZ();
        }

        Bundle bundle = new Bundle();
        bundle.putString("data_type", data_type); //왼쪽 (1233) 오른쪽(1234)
        bundle.putDouble("x",x);
        bundle.putDouble("y",y);
        bundle.putDouble("z",z);

        ViewVerticalPlanDetailtPopupDialog dialog = new ViewVerticalPlanDetailtPopupDialog();
        dialog.setArguments(bundle);
        // The dialog receives the side code and the chosen offset's coordinates through its
        // arguments.
        dialog.show(getFragmentManager(), String.valueOf(30330));

    }

    @Override
    protected void showToastMessageByScript(int code) {
        // Only script code 1401 shows a message; other codes are ignored.
        switch(code) {
            case 1401:
                Toast.makeText(mActivity, R.string.please_check_the_drawing_cannot_be_displayed_with_a_map, Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * NMEA GNGSA 파싱
     *
     * @throws Exception
     */
    @Override
    protected void getGNGSA_info(String[] GPGSA_gps_info, String[] GPGSA_cal_info) throws Exception {
        // Values start at "0.0" so a failed parse still leaves numbers for the display and for the
        // Double parsing in getGGA_info.
        PDOP = "0.0";
        HDOP = "0.0";
        VDOP = "0.0";
        HRMS = "0.0";
        VRMS = "0.0";
        try {
            // The last three GSA fields are PDOP, HDOP and VDOP; HRMS and VRMS come from a
            // separate array of calculated values.
            PDOP = Util.convertStr(GPGSA_gps_info[GPGSA_gps_info.length - 3]).trim();//pos, dop
            HDOP = Util.convertStr(GPGSA_gps_info[GPGSA_gps_info.length - 2]).trim();//pos, dop
            VDOP = Util.convertStr(GPGSA_gps_info[GPGSA_gps_info.length - 1]).trim();//pos, dop
            // The last field carries the checksum, so "1.2*3A" becomes "1.2".
            if (VDOP.contains("*")) {
                VDOP = VDOP.substring(0, VDOP.indexOf("*"));
            }
            HRMS = Util.convertStr(GPGSA_cal_info[0]).trim();
            VRMS = Util.convertStr(GPGSA_cal_info[1]).trim();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block updates the display whether parsing worked or not.
            tv_pdop.setText(PDOP);
            tv_hrms.setText(HRMS);
            tv_vrms.setText(VRMS);

            tv_hdop.setText(HDOP);
            tv_vdop.setText(VDOP);

            // When RMS display is off, the RMS fields show "-" while the values are still kept for
            // the measurement limits.
            if (!app.isDisplay_rms()) {
                tv_hrms.setText("-");
                tv_vrms.setText("-");
            }
        }
    }

    /**
     * NMEA GPGSA 파싱
     *
     * @throws Exception
     */
    @Override
    protected void getGPGSA_info(String[] gps_info, String[] cal_info) throws Exception {
        PDOP = "0.0";
        HDOP = "0.0";
        VDOP = "0.0";
        HRMS = "0.0";
        VRMS = "0.0";
        try {
            PDOP = Util.convertStr(gps_info[gps_info.length - 3]).trim();//pos, dop
            HDOP = Util.convertStr(gps_info[gps_info.length - 2]).trim();//pos, dop
            VDOP = Util.convertStr(gps_info[gps_info.length - 1]).trim();//pos, dop
            if (VDOP.contains("*")) {
                VDOP = VDOP.substring(0, VDOP.indexOf("*"));
            }
            HRMS = Util.convertStr(cal_info[0]).trim();
            VRMS = Util.convertStr(cal_info[1]).trim();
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
    protected void getGNGSA_simul_info(String sentence, int gps_index) throws Exception {
        PDOP = "0.0";
        HDOP = "0.0";
        VDOP = "0.0";
        HRMS = "0.0";
        VRMS = "0.0";
        try {

            // The -1 limit keeps trailing empty fields, so the count from the end stays stable
            // when fields are blank.
            String[] info = sentence.split("\\,", -1);
            VDOP = Util.convertStr(info[info.length - 1]).trim();//pos, dop
            if (VDOP.contains("*")) {
                VDOP = VDOP.substring(0, VDOP.indexOf("*"));
            }

            // A single char after the checksum is stripped means an extra trailing field follows
            // VDOP: for "...,1.5,0.9,1.2,1*3F" the last field becomes "1", so PDOP=1.5, HDOP=0.9
            // and VDOP=1.2 are read one field further left.
            if(VDOP.length() == 1){
                PDOP = Util.convertStr(info[info.length - 4]).trim();//pos, dop
                HDOP = Util.convertStr(info[info.length - 3]).trim();//pos, dop
                VDOP = Util.convertStr(info[info.length - 2]).trim();//pos, dop
            } else{
                // Without the extra field, VDOP is already the last field and PDOP and HDOP are
                // the two before it.
                PDOP = Util.convertStr(info[info.length - 3]).trim();//pos, dop
                HDOP = Util.convertStr(info[info.length - 2]).trim();//pos, dop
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
     * NMEA GPGSA 파싱
     *
     * @throws Exception
     */
    @Override
    protected void getGPGSA_simul_info(String sentence, int gps_index) throws Exception {
        PDOP = "0.0";
        HDOP = "0.0";
        VDOP = "0.0";
        HRMS = "0.0";
        VRMS = "0.0";
        try {

            // Same layout as the GN variant without the extra trailing field; HRMS and VRMS stay
            // "0.0" in this path.
            String[] info = sentence.split("\\,", -1);
            PDOP = Util.convertStr(info[info.length - 3]).trim();//pos, dop
            HDOP = Util.convertStr(info[info.length - 2]).trim();//pos, dop
            VDOP = Util.convertStr(info[info.length - 1]).trim();//pos, dop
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
     * GGA 파싱 처리
     *
     * @param sentence
     */
    @Override
    protected void getGGA_info(String sentence, int gps_index) throws Exception {
        try {
            // Only GGA sentences are handled; empty or other sentences leave the display as it
            // was.
            if (sentence.equals("") || !sentence.contains("GGA")) return;
            // The RTK connection indicator is updated with the source index on every GGA sentence,
            // even one without position.
            setRTKConnectInfo(ibtn_rtk, gps_index);
            // Dropping the first 7 chars removes the "$xxGGA," prefix, so gga[0] is the UTC time,
            // gga[1] latitude and gga[3] longitude.
            sentence = sentence.substring(7).trim();

            // With -1 empty fields stay in place, keeping the GGA field positions fixed when
            // values are blank.
            String gga[] = sentence.split(",", -1);
            // A blank latitude means no position: the current point is cleared and all quality
            // fields are reset.
            if (gga[1].toString().trim().equals("")) {
                get_m_point = null;
                noGpsSignalDisplay();
                setRefStationState(img_ref_state, "");
            } else {
                get_m_point = new measurepoint();

                get_m_point.setDisplayValue(mDisplayValue);
                get_m_point.setWorkCoord(mCoord);

                // Kept only for sentences that carry a position.
                lastGGA = gga;
                String nmea_time = gga[0].toString().trim();
                double nmea_lat = Double.parseDouble(gga[1].toString().trim());
                double nmea_lon = Double.parseDouble(gga[3].toString().trim());
                // GGA field 5 is the NMEA quality indicator used for the solution icon, the sounds
                // and the option check below.
                gps_type = Integer.parseInt(gga[5].toString().trim());
                String nmea_satnum = gga[6].toString().trim();
                String nmea_height = gga[8].toString().trim();
                String nmea_geoid = gga[10].toString().trim();
                String nmea_duffer = gga[12].toString().trim();
                String nmea_ref_station = gga[13].toString().trim();
                int index;
                String nmea_ref_station_value = "";
                String nmea_ref_station_sum = "";

                // The reference station field ends with the checksum; only the part before "*" is
                // used for the station state.
                if (!StringUtils.isEmpty(nmea_ref_station) && nmea_ref_station.contains("*")) {
                    index = nmea_ref_station.indexOf("*");
                    nmea_ref_station_value = nmea_ref_station.substring(0, index);
                    nmea_ref_station_sum = nmea_ref_station.substring(index);
                }

                // An empty value is passed when the field has no "*".
                setRefStationState(img_ref_state, nmea_ref_station_value);

                double height = 0.0;
                try {
                    get_m_point.setLatNmeaOne(nmea_lat);
                    get_m_point.setLonNmeaOne(nmea_lon);
                    get_m_point.setMpSolution(gps_type);
                    get_m_point.setMpSatGpsNum(Integer.parseInt(nmea_satnum));
                    // Height is the GGA altitude plus the geoid separation field, stored as the
                    // NMEA height; a parse error here skips the rest of this conversion block but
                    // drawing still follows.
                    height = Double.parseDouble(nmea_geoid) + Double.parseDouble(nmea_height);
                    get_m_point.setHeightNmeaOne(height);
                    get_m_point.autoCalcNmeaToOne();
                    // The geoid height is looked up for this position before map calibration is
                    // applied.
                    get_m_point.geoid_H = Util.getGeoidHeight(mActivity, get_m_point);
                    // Map calibration is applied according to mapCalibFlag, giving the map
                    // coordinates used for drawing, guide lines and distances.
                    Util.autoCalcByOneForMapCalib(get_m_point, mapCalibFlag);

                } catch (Exception e2) {
                    e2.printStackTrace();
                }

                // The position marker moves on every epoch, whether measuring or not.
                drawMyPosition(get_m_point.getMpLonMap(), get_m_point.getMpLatMap());

                // The first position after loading, or every position while follow mode is on,
                // re-centres the map and stores it as the recent current and own position.
                if (first_move_pos || mylocation_mode) {
                    first_move_pos = false;
                    ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.moveCenter(" + get_m_point.getMpLonMap() + ", " + get_m_point.getMpLatMap() + ", " + 12 + ")");

                    // The original lat/lon values are saved as text, and commit writes them
                    // synchronously.
                    edit.putString("RECENT_CUR_POS_LAT", get_m_point.getOriginLatO() + "");
                    edit.putString("RECENT_CUR_POS_LON", get_m_point.getOriginLonO() + "");

                    edit.putString("RECENT_MY_POS_LAT", get_m_point.getOriginLatO() + "");
                    edit.putString("RECENT_MY_POS_LON", get_m_point.getOriginLonO() + "");
                    edit.commit();
                }

                // Guide line, magnifier, near-point search, realtime info and unit display all
                // work from this same current point.
                showGuideLine(get_m_point);

                startMagnify(get_m_point);
                searchNearPoint(get_m_point);
                realtimeInfo(get_m_point);

                showPointDisplayUnit(get_m_point);

                tv_gps_antenna_num.setText(nmea_satnum);
                // Quality 4 plays the fixed sound once when the solution becomes fixed; any other
                // quality plays the float sound once when leaving it, tracked by fixed_flag so
                // each change sounds only once.
                switch (gps_type) {
                    case 0:
                        ibtn_solution.setImageResource(R.drawable.rtk_status_0);
                        if (fixed_flag) {
                            Util.playAlarmSound(mActivity, sound_float);
                            fixed_flag = false;
                        }
                        break;
                    case 1:
                        ibtn_solution.setImageResource(R.drawable.rtk_status_1);
                        if (fixed_flag) {
                            Util.playAlarmSound(mActivity, sound_float);
                            fixed_flag = false;
                        }
                        break;
                    case 2:
                        ibtn_solution.setImageResource(R.drawable.rtk_status_2);
                        if (fixed_flag) {
                            Util.playAlarmSound(mActivity, sound_float);
                            fixed_flag = false;
                        }
                        break;
                    case 4:
                        ibtn_solution.setImageResource(R.drawable.rtk_status_4);
                        if (!fixed_flag) {
                            Util.playAlarmSound(mActivity, sound_fixed);
                            fixed_flag = true;
                        }
                        break;
                    case 5:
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

                // Outside measure mode 2 the sentence only updates the display.
                if (getMeasureMode() == 1)
                    return;

                if (getMeasureMode() == 2) {

                    // 측량 옵션의 허용 기준값
                    float set_pdop = measure_option.getPdop();
                    // Limits come from the options chosen when the measurement started.
                    float set_hrms = measure_option.getHrms();
                    float set_vrms = measure_option.getVrms();
                    int solution = 0;
                    // Option solution 0, 1, 2 and 3 map to GGA quality 4, 5, 2 and 1; any other
                    // option maps to 0.
                    switch (measure_option.getSolution()) {
                        case 0:
                            solution = 4;
                            break;
                        case 1:
                            solution = 5;
                            break;
                        case 2:
                            solution = 2;
                            break;
                        case 3:
                            solution = 1;
                            break;
                        default:
                            solution = 0;
                            break;
                    }

                    // An epoch whose quality fails solutionCheck is skipped without counting.
                    if (!solutionCheck(gps_type, solution))
                        return;

                    // A DOP or RMS string that fails to parse leaves that value at 0.0, which
                    // passes the limits below.
                    double pdop = 0.0, hdop = 0.0, vdop = 0.0, hrms = 0.0, vrms = 0.0;
                    try {
                        pdop = Double.parseDouble(PDOP);
                        hrms = Double.parseDouble(HRMS);
                        vrms = Double.parseDouble(VRMS);
                        hdop = Double.parseDouble(HDOP);
                        vdop = Double.parseDouble(VDOP);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Sequential mode (type 2) saves points one by one as the user moves, instead
                    // of collecting a fixed count.
                    if (measure_option.getMeasure_type() == 2) {
                        // All three saved values above 0 mean a sequential run is under way;
                        // otherwise the first epoch is saved at once and becomes the reference.
                        if (seq_save_lon > 0 && seq_save_lat > 0 && seq_save_time > 0) {
                            //연속작업중
                            double display_distance = 0.0;
                            int seq_save_distance = measure_option.getInterval();
                            // Continuation type 0 saves by time; every other value saves by
                            // distance.
                            switch (measure_option.getConti_type()) {
                                // Saves once interval seconds minus time_error milliseconds have
                                // passed: with interval 5 and time_error 100 the next save comes
                                // after 4900 ms.
                                case 0:
                                    // 설정 간격(초)마다 저장
                                    if (System.currentTimeMillis() - seq_save_time >= (1000 * seq_save_distance) - time_error) {
                                        double x = get_m_point.getX();
                                        double y = get_m_point.getY();
                                        double z = get_m_point.getHeightNmeaOne();
                                        int sat_num = get_m_point.getMpSatGpsNum();
                                        int solution2 = get_m_point.getMpSolution();

                                        MeasureInfoItem result = new MeasureInfoItem();
                                        result.setX(x);
                                        result.setY(y);
                                        result.setZ(z);

                                        result.setPdop(pdop);

                                        result.setHdop(hdop);
                                        result.setVdop(vdop);
                                        result.setHrms(hrms);
                                        result.setVrms(vrms);

                                        result.setNmea_lon(nmea_lon);
                                        result.setNmea_lat(nmea_lat);
                                        result.setNmea_height(height);
                                        result.setGeoid_h(get_m_point.geoid_H);
                                        result.setSat_num(sat_num);

                                        result.setSolution(solution2);

                                        result.setDate(nmea_time);
                                        // Only the time reference moves here; the saved lon and
                                        // lat stay at the first point of the run.
                                        seq_save_time = System.currentTimeMillis();
                                        saveSeqMeasure(result);
                                    }
                                    break;
                                // Distance is measured from the last saved map position to the
                                // current one in TM.
                                default:
                                    // 설정 거리 이상 이동시 저장
                                    display_distance = Util.getDistancePointToPointTM(get_m_point.getMpLonMap(), get_m_point.getMpLatMap(), seq_save_lon, seq_save_lat);
                                    // With interval 10, a point 9.8 apart is skipped and one 10.0
                                    // apart is saved.
                                    if (display_distance >= seq_save_distance) {
                                        double x = get_m_point.getX();
                                        double y = get_m_point.getY();
                                        double z = get_m_point.getHeightNmeaOne();
                                        int sat_num = get_m_point.getMpSatGpsNum();
                                        int solution2 = get_m_point.getMpSolution();

                                        MeasureInfoItem result = new MeasureInfoItem();
                                        result.setX(x);
                                        result.setY(y);
                                        result.setZ(z);

                                        result.setPdop(pdop);

                                        result.setHdop(hdop);
                                        result.setVdop(vdop);
                                        result.setHrms(hrms);
                                        result.setVrms(vrms);

                                        result.setNmea_lon(nmea_lon);
                                        result.setNmea_lat(nmea_lat);
                                        result.setNmea_height(height);
                                        result.setGeoid_h(get_m_point.geoid_H);

                                        result.setSat_num(sat_num);
                                        result.setSolution(solution2);
                                        result.setDate(nmea_time);
                                        // The reference position moves to the point just saved;
                                        // the time reference is left as it was.
                                        seq_save_lon = get_m_point.getMpLonMap();
                                        seq_save_lat = get_m_point.getMpLatMap();
                                        saveSeqMeasure(result);
                                    }
                                    break;
                            }
                        } else {
                            // Sets all three references, which switches later epochs into the
                            // interval or distance branches above.
                            seq_save_time = System.currentTimeMillis();
                            seq_save_lon = get_m_point.getMpLonMap();
                            seq_save_lat = get_m_point.getMpLatMap();
                            double x = get_m_point.getX();
                            double y = get_m_point.getY();
                            double z = get_m_point.getHeightNmeaOne();
                            int sat_num = get_m_point.getMpSatGpsNum();
                            int solution2 = get_m_point.getMpSolution();

                            MeasureInfoItem result = new MeasureInfoItem();
                            result.setX(x);
                            result.setY(y);
                            result.setZ(z);

                            result.setPdop(pdop);

                            result.setHdop(hdop);
                            result.setVdop(vdop);
                            result.setHrms(hrms);
                            result.setVrms(vrms);

                            result.setNmea_lon(nmea_lon);
                            result.setNmea_lat(nmea_lat);
                            result.setNmea_height(height);
                            result.setGeoid_h(get_m_point.geoid_H);

                            result.setSat_num(sat_num);
                            result.setSolution(solution2);
                            result.setDate(nmea_time);
                            saveSeqMeasure(result);

                        }

                    } else {
                        // Device model 0 skips the PDOP, HRMS and VRMS limits; every other model
                        // needs all three within the option limits.
                        if ((pdop <= set_pdop && hrms <= set_hrms && vrms <= set_vrms) || mGpsModelPos == 0) {
                            // No more samples are taken once the option's count is reached.
                            if (vec_measure_result.size() < measure_option
                                    .getMeasure_count()) {
                                // checkGpsMeasurePeriod paces samples except for device model 0;
                                // before adding, Util.validCheck tests the samples collected so
                                // far against the options, and a failure stops the run with an
                                // error sound.
                                if (mGpsModelPos == 0 || checkGpsMeasurePeriod()) {
                                    /**
                                     * 유효 거리 체크
                                     */
                                    if (!Util.validCheck(vec_measure_result, measure_option) && mGpsModelPos != 0) {
                                        Toast.makeText(mActivity, R.string.point_valid_distance_error, Toast.LENGTH_SHORT).show();
                                        stopMeasure();
                                        Util.playAlarmSound(mActivity, appMeasureError);
                                        return;
                                    }
                                    // Single-point samples store the original lon/lat as X and Y,
                                    // while sequential samples store the projected X and Y.
                                    double x = get_m_point.getOriginLonO();
                                    double y = get_m_point.getOriginLatO();
                                    double z = get_m_point.getHeightNmeaOne();
                                    int sat_num = get_m_point.getMpSatGpsNum();
                                    int solution2 = get_m_point.getMpSolution();
                                    MeasureInfoItem result = new MeasureInfoItem();
                                    result.setX(x);
                                    result.setY(y);
                                    result.setZ(z);

                                    result.setPdop(pdop);

                                    result.setHdop(hdop);
                                    result.setVdop(vdop);
                                    result.setHrms(hrms);
                                    result.setVrms(vrms);

                                    result.setNmea_lon(nmea_lon);
                                    result.setNmea_lat(nmea_lat);
                                    result.setNmea_height(height);
                                    result.setGeoid_h(get_m_point.geoid_H);

                                    result.setSat_num(sat_num);
                                    result.setSolution(solution2);
                                    result.setDate(nmea_time);

                                    // checkMeasure updates the popup and, once the count is
                                    // reached, shows the temp point or saves.
                                    vec_measure_result.add(result);
                                    checkMeasure();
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

    /**
     * Also hides the position unit display by passing no point.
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
     * Clears the cross offset lines and cross points when switching to vertical mode.
     */
    @Override
    protected void actionChangeVerticalMode() {
        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.removePnCrossDesignPointLine()");
        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.removePnCrossPoint()");
    }

    /**
     * Clears the previous station's cross lines and points, draws lines from the selected station
     * to its left (1233) and right (1234) offsets with its index and spinner position, and then
     * requests that station's cross points.
     */
    @Override
    protected void actionChangeCrossMode() {
        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.removePnCrossDesignPointLine()");
        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.removePnCrossPoint()");

        // No station selected yet means only the clearing is done.
        if (spinner_select_point == null){
            return;
        }

        measurepoint left = new measurepoint();
        // The offset points use Z 0 since only their map position is needed.
        left.setXYZ(spinner_select_point.getMpLEFTX(), spinner_select_point.getMpLEFTY(), 0);
        left.setDisplayValue(mDisplayValue);
        left.setWorkCoord(mCoord);
        left.autoCalcByTmNoCalib();

        // Map coordinates come from autoCalcByTmNoCalib on the offset's X and Y.
        double leftLon = left.getMpLonMap();
        double leftLat = left.getMpLatMap();

        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.addPnCrossDesignPointLine("+spinner_select_point.getMpLonMap()+","+spinner_select_point.getMpLatMap()+","+leftLon+","+leftLat+","+spinner_select_point.getMpIndex()+","+spinner_point.getSelectedItemPosition()+",1233)");

        measurepoint right = new measurepoint();
        right.setXYZ(spinner_select_point.getMpRIGHTX(), spinner_select_point.getMpRIGHTY(), 0);
        right.setDisplayValue(mDisplayValue);
        right.setWorkCoord(mCoord);
        right.autoCalcByTmNoCalib();
        double rightLon = right.getMpLonMap();
        double rightLat = right.getMpLatMap();

        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.addPnCrossDesignPointLine("+spinner_select_point.getMpLonMap()+","+spinner_select_point.getMpLatMap()+","+rightLon+","+rightLat+","+spinner_select_point.getMpIndex()+","+spinner_point.getSelectedItemPosition()+",1234)");

        // The reply (11500) redraws the cross points and sets the next cross name.
        reqCrossPointList(spinner_select_point.getMpIndex());

    }

    /**
     * 인터페이스 결과값 처리
     * @param senderobject action
     * @param eventName method name
     * @param actionCode actionCode
     */
    @Override
    public void ariseGenEvent(senderObject senderobject, String eventName, int actionCode) {
        // Every event is logged, but only action code 10400 is handled.
        Log.i(TAG, "####  str = "+ eventName+", action = "+actionCode);

        // Each branch keys on the sub-action code and then on the return code, where 1 is success
        // and -1 shows the library message with its code.
        if(actionCode==10400){ // magnetlib 응답
            // If logoutConcurrent returns true for this return code, the reply is dropped.
            if(app.logoutConcurrent(senderobject.getRetCode(), mActivity)) return;
            int action = senderobject.getSubActionCode();
            switch(action){
                case 1101: // 로그인
                    // A failed login shows the license error except for release type 1 or the
                    // drone global setting.
                    if(senderobject.getRetCode()==-1&&GLV.releaseType!=1&&!GLV.droneGlobal){
                        Util.checkLicenseError(mContext);
                    }
                    break;
                case 8100: // IP 리스트
                {
                    // The design and measured lists are requested through reqPointList2 after this
                    // reply whether the IP list came back or not.
                    int ret_code = senderobject.getRetCode();
                    switch (ret_code) {
                        case 1:
                            if (senderobject != null && senderobject.getRetObject() != null) {
                                if (mIpList == null) mIpList = new IpList();
                                // The returned vector is cloned so later changes by the library to
                                // its own vector do not reach the stored list.
                                mIpList.setIpList((Vector) senderobject.getRetObject().clone());
                            }
                            break;
                        case -1:
                            try {
                                Toast.makeText(mActivity, senderobject.getMessage()
                                        + ", retCode = " + senderobject.getRetCode(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    reqPointList2();
                    break;
                }
                case 8010: // 수직 IP 리스트
                    try {
                        int ret_code = senderobject.getRetCode();
                        switch (ret_code) {
                            case 1:
                                if (senderobject != null && senderobject.getRetObject() != null) {
                                    // A fresh VipList replaces any earlier one on success.
                                    mVipList = new VipList(senderobject.getRetObject());
                                }
                                break;
                            case -1:
                                try {
                                    Toast.makeText(mActivity, senderobject.getMessage()
                                            + ", retCode = " + senderobject.getRetCode(), Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 8150://현황측량 결과포인트 리스트
                {
                    int retcode = senderobject.getRetCode();
                    switch (retcode) {
                        case 1:
                            if (senderobject != null) {
                                // 설계 포인트 리스트
                                final Vector result = senderobject.getRetObject();
                                // Both design vectors are rebuilt together so their positions line
                                // up with each other and with the spinner.
                                getVec_design().clear();
                                getVec_design_rest().clear();
                                int list_size = result.size();

                                for (int i = 0; i < list_size; i++) {
                                    getVec_design().add((measurepoint) result.elementAt(i));
                                    // Each design point gets a MeasurePointCheck whose measured
                                    // flag starts false until the measured-list reply sets it.
                                    MeasurePointCheck mpc = new MeasurePointCheck();
                                    mpc.setM_point((measurepoint) result.elementAt(i));
                                    getVec_design_rest().add(mpc);
                                }
                                if (mIpList == null) mIpList = new IpList();
                                // The design list is also handed to mIpList, created here if the
                                // IP reply has not made one.
                                mIpList.setDesignList(getVec_design());
                                // point_list is rebuilt here and only turned into the spinner
                                // adapter by the 9000 branch, so a design reply must arrive before
                                // that branch to show current names.
                                point_list = new ArrayList<String>();

                                displayvalue dv = mDisplayValue;
                                coord wc = mCoord;

                                // A list whose first element is missing draws nothing and leaves
                                // point_list empty.
                                if(getVec_design().size()>0&&getVec_design().elementAt(0)!=null) {
                                    String prev_pos_x = "";
                                    String prev_pos_y = "";
                                    for (int l = 0; l < getVec_design().size(); l++) {
                                        measurepoint data = getVec_design().elementAt(l);
                                        data.setDisplayValue(dv);
                                        data.setWorkCoord(wc);
                                        // Map coordinates are computed from the design point's TM
                                        // values without calibration.
                                        data.autoCalcByTmNoCalib();
                                        try{
                                            // The converted values become the point's
                                            // no-calibration X, Y and Z; a failed conversion only
                                            // prints and leaves them unchanged.
                                            geopoint gp = Util.convertCalib(mCoord, data.getOriginX(), data.getOriginY(), data.getOriginZ(), false, true);
                                            if(gp!=null) {
                                                data.setNoCalibX(gp.getX());
                                                data.setNoCalibY(gp.getY());
                                                data.setNoCalibZ(gp.getZ());
                                            }
                                        }catch(Exception e){
                                            e.printStackTrace();
                                        }
                                        int index = data.getMpIndex();
                                        String pos_x = data.getMpLonMap() + "";
                                        String pos_y = data.getMpLatMap() + "";
                                        String ip_kind = data.getMeasurePointIpKind();
                                        String point_name = data.getMeasurePointName();
                                        // Names are shown in station display form; the map also
                                        // receives the point index and the list position l.
                                        point_name = StnDispType.getStationName(point_name, false);
                                        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.addPnVerticalDesignPoint('" + pos_x + "', '" + pos_y + "', '" + jsString(point_name) + "', '" + 15 + "', '" + index + "', '" + l + "', 5)");

                                        measurepoint left = new measurepoint();
                                        left.setDisplayValue(dv);
                                        left.setWorkCoord(wc);
                                        // Left and right offsets are built from the original
                                        // offset coordinates with Z 0.0.
                                        left.setXYZ(data.getMpOriginLEFTX(), data.getMpOriginLEFTY(), 0.0);
                                        left.autoCalcByTmNoCalib();
                                        try{
                                            geopoint gp = Util.convertCalib(mCoord, left.getOriginX(), left.getOriginY(), left.getOriginZ(), false, true);
                                            if(gp!=null) {
                                                // These stored left and right no-calibration values
                                                // are what actionSelectSpinner copies onto a mode 2
                                                // target.
                                                data.setMpLeftNoCalibX(gp.getX());
                                                data.setMpLeftNoCalibY(gp.getY());
                                            }
                                        }catch(Exception e){
                                            e.printStackTrace();
                                        }
                                        measurepoint right = new measurepoint();
                                        right.setDisplayValue(dv);
                                        right.setWorkCoord(wc);
                                        right.setXYZ(data.getMpOriginRIGHTX(), data.getMpOriginRIGHTY(), 0.0);
                                        right.autoCalcByTmNoCalib();
                                        try{
                                            geopoint gp = Util.convertCalib(mCoord, right.getOriginX(), right.getOriginY(), right.getOriginZ(), false, true);
                                            if(gp!=null) {
                                                data.setMpRightNoCalibX(gp.getX());
                                                data.setMpRightNoCalibY(gp.getY());
                                            }
                                        }catch(Exception e){
                                            e.printStackTrace();
                                        }

                                        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.addPnOnlyViewCrossDesignPointLine('" + left.getMpLonMap() + "', '" + left.getMpLatMap() + "', '" + right.getMpLonMap() + "', '" + right.getMpLatMap() + "')");

                                        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.addPnOnlyViewCrossDesignPoint("+left.getMpLonMap()+","+left.getMpLatMap()+","+left.getOriginX()+","+left.getOriginY()+","+index+","+l+",1233)");
                                        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.addPnOnlyViewCrossDesignPoint("+right.getMpLonMap()+","+right.getMpLatMap()+","+right.getOriginX()+","+right.getOriginY()+","+index+","+l+",1234)");

                                        // Consecutive design points are joined in list order, so
                                        // the first point draws no line.
                                        if (l != 0) {
                                            ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.addPnVerticalDesignLine('" + prev_pos_x + "', '" + prev_pos_y + "', '" + pos_x + "', '" + pos_y + "')");
                                        }

                                        // Added in the same order as getVec_design, keeping
                                        // spinner positions aligned with it.
                                        point_list.add(point_name);
                                        prev_pos_x = pos_x;
                                        prev_pos_y = pos_y;
                                    }
                                }
                            }
                            break;
                        case -1:
                            try {
                                Toast.makeText(mActivity, senderobject.getMessage() + ", retCode = " + senderobject.getRetCode(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }

                    break;
                }
                case 9000://수직 결과포인트 리스트
                {
                    int retcode = senderobject.getRetCode();
                    switch (retcode) {
                        case 1:
                            if (senderobject != null) {
                                final Vector result = senderobject.getRetObject();
                                // Measured list and index map are rebuilt from scratch on every
                                // reply.
                                getVec_measure().clear();
                                hash_mesure.clear();
                                // An empty result or a missing first element leaves the list and
                                // map empty and draws nothing.
                                if(result.size()>0&&result.elementAt(0)!=null) {
                                    // Sorted before marking and drawing, so the line between
                                    // measured points follows Util.sortVerticalMeasurePoint's
                                    // order.
                                    setVec_measure(Util.sortVerticalMeasurePoint(result));
                                    for (int v = 0; v < getVec_measure().size(); v++) {
                                        int mpIndex = getVec_measure().elementAt(v).getPlanSurveyPointIndex();
                                        // Marks only the first design entry whose index equals the
                                        // measured point's planned index.
                                        for (int m = 0; m < getVec_design_rest().size(); m++) {
                                            if (getVec_design_rest().elementAt(m).getM_point().getMpIndex() == mpIndex) {
                                                getVec_design_rest().elementAt(m).setMeasure_flag(true);
                                                break;
                                            }
                                        }
                                    }
                                    displayvalue dv = mDisplayValue;
                                    coord wc = mCoord;

                                    String prev_pos_x = "";
                                    String prev_pos_y = "";
                                    for (int l = 0; l < getVec_measure().size(); l++) {
                                        measurepoint data = getVec_measure().elementAt(l);
                                        data.setDisplayValue(dv);
                                        data.setWorkCoord(wc);
                                        // Measured points get map calibration from their stored
                                        // values, unlike design points.
                                        Util.autoCalcByOneForMapCalib(data, mapCalibFlag);
                                        int index = data.getPointIndex();
                                        String pos_x = data.getMpLonMap() + "";
                                        String pos_y = data.getMpLatMap() + "";
                                        String point_name = data.getMeasurePointName();
                                        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.addPnVerticalPoint('" + pos_x + "', '" + pos_y + "', '" + jsString(point_name) + "', '" + 15 + "', '" + index + "', '" + -1 + "', 1)");

                                        if (l != 0) {
                                            ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.addPnVerticalLine('" + prev_pos_x + "', '" + prev_pos_y + "', '" + pos_x + "', '" + pos_y + "')");
                                        }
                                        // The map centres on the last measured point, except in
                                        // edit mode where the view is left alone.
                                        if (l == getVec_measure().size() - 1) {
                                            if (!editPointFlag) {
                                                ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.moveCenter(" + pos_x + ", " + pos_y + ")");
                                            }
                                        }

                                        // Planned indexes of 0 or below are not mapped, so such
                                        // points never block a station in exeMeasure.
                                        if (hash_mesure != null){
                                            int point_index = data.getPlanSurveyPointIndex();
                                            if(point_index > 0) {
                                                hash_mesure.put(point_index, l);
                                            }
                                        }

                                        prev_pos_x = pos_x;
                                        prev_pos_y = pos_y;
                                    }
                                }
                            }
                            break;
                        case -1:
                            try {
                                Toast.makeText(mActivity, senderobject.getMessage() + ", retCode = " + senderobject.getRetCode(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }

                    try {
                        // The adapter is rebuilt only after a reqPointList2 request, and this runs
                        // for failed replies too.
                        if (flagDesignPointUpdate) {
                            flagDesignPointUpdate = false;
                            // Built from point_list, filled by the 8150 branch, so item i is
                            // design point i.
                            adapter_point = new ArrayAdapter<String>(mActivity, R.layout.spinner_measure_custom_item, point_list);
                            adapter_point.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
                            spinner_point.setAdapter(adapter_point);
                            spinner_point.invalidate();
                            adapter_point.notifyDataSetChanged();

                            // The first design point not yet measured is selected: flags [true,
                            // true, false] select position 2.
                            if (getVec_design_rest()!=null&&getVec_design_rest().size() > 0) {
                                for (int i = 0; i < getVec_design_rest().size(); i++) {
                                    if (!getVec_design_rest().get(i).isMeasure_flag()) {
                                        spinner_point.setSelection(i);
                                        // This return ends ariseGenEvent for the reply once a
                                        // station is selected.
                                        return;
                                    }
                                }
                            }

                        } else {
                            // 편집 모드일 때 횡단 포인트 리스트 다시 요청
                            if(this.editPointFlag) {
                                // In edit mode the cross points of the current station are fetched
                                // again instead of rebuilding the spinner.
                                reqCrossPointList(spinner_select_point.getPointIndex());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 9100://수직 측량 저장
                {
                    int retcode = senderobject.getRetCode();
                    switch (retcode) {
                        case 1:
                            if (senderobject != null) {
                                final Vector result = senderobject.getRetObject();
                                String result2 = senderobject.getRetMessage();
                                try {
                                    // The new point's server index is read from "rs" in the reply
                                    // message: {"rs":"57"} sets index 57; a missing or bad value
                                    // only prints and keeps the old index.
                                    String rs = new JSONObject(result2).getString("rs");

                                    m_result_point.setMpIndex(Integer.parseInt(rs));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The saved result point is appended, then its design point is
                                // marked measured.
                                getVec_measure().add(m_result_point);
                                measurepoint data = m_result_point;
                                int mpIndex = data.getPlanSurveyPointIndex();
                                for (int m = 0; m < getVec_design_rest().size(); m++) {
                                    if (getVec_design_rest().elementAt(m).getM_point().getMpIndex() == mpIndex) {
                                        getVec_design_rest().elementAt(m).setMeasure_flag(true);
                                        break;
                                    }
                                }
                                // Re-sorted so the polyline and the index map follow the same
                                // order as a fresh list load.
                                setVec_measure(Util.sortVerticalMeasurePoint(getVec_measure()));

                                // The index map is rebuilt from the sorted list because positions
                                // may shift when the new point is inserted.
                                hash_mesure.clear();
                                if (hash_mesure != null){
                                    for (int v = 0; v < getVec_measure().size(); v++) {
                                        measurepoint mp = getVec_measure().elementAt(v);
                                        int point_index = mp.getPlanSurveyPointIndex();
                                        if(point_index > 0) {
                                            hash_mesure.put(point_index, v);
                                        }
                                    }
                                }
                                // The temp point is removed and replaced by the saved point with
                                // its final name.
                                int index = data.getPointIndex();
                                String pos_x = data.getMpLonMap() + "";
                                String pos_y = data.getMpLatMap() + "";
                                String point_name = data.getMeasurePointName();
                                ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.removePnTempVerticalCrossPoint()");
                                ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.addPnVerticalPoint('" + pos_x + "', '" + pos_y + "', '" + jsString(point_name) + "', '" + 15 + "', '" + index + "', '" + -1 + "', 1)");

                                ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.removeAllPnVerticalMeasureLine()");
                                ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.removeAllPnVerticalMeasureLine()");
                                ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.removeAllPnVerticalMeasureLine()");

                                String prev_pos_x = "";
                                String prev_pos_y = "";

                                Vector<measurepoint> vec_measure = getVec_measure();
                                // Redraws the whole measured polyline since the new point may fall
                                // between earlier ones after sorting.
                                for (int l = 0; l < vec_measure.size(); l++) {
                                    String pos_x2 = vec_measure.elementAt(l).getMpLonMap() + "";
                                    String pos_y2= vec_measure.elementAt(l).getMpLatMap() + "";
                                    if (l != 0) {
                                        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.addPnVerticalLine('" + prev_pos_x + "', '" + prev_pos_y + "', '" + pos_x2 + "', '" + pos_y2+ "')");
                                    }
                                    prev_pos_x = pos_x2;
                                    prev_pos_y = pos_y2;
                                }
                                ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.moveCenter(" + pos_x + ", " + pos_y + ", " + 12 + ")");

                                // If the single-result popup is open, measuring stops and the
                                // popup resets for the next point.
                                if (lin_result_popup.isShown()) {
                                    setMeasureMode(1);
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

                            }

                            break;
                        case -1:
                            Toast.makeText(mActivity, senderobject.getMessage() + ", retCode = " + senderobject.getRetCode(), Toast.LENGTH_SHORT).show();
                            break;
                    }
                    break;
                }
                case 11500://횡단 측량 포인트 리스트
                {
                    int retcode = senderobject.getRetCode();
                    switch (retcode) {
                        case 1:
                            if (senderobject != null) {
                                final Vector result = senderobject.getRetObject();
                                // The cross list is replaced entirely by this reply.
                                getVec_cross_measure().clear();
                                // Only a result with a first element is drawn; an empty result
                                // still reaches the name step below.
                                if (result.size() > 0 && result.elementAt(0) != null) {
                                    for (int i = 0; i < result.size(); i++) {
                                        getVec_cross_measure().add((measurepoint) result.elementAt(i));
                                    }
                                    displayvalue dv = mDisplayValue;
                                    coord wc = mCoord;
                                    for (int l = 0; l < getVec_cross_measure().size(); l++) {
                                        measurepoint data = getVec_cross_measure().elementAt(l);
                                        data.setDisplayValue(dv);
                                        data.setWorkCoord(wc);
                                        // Cross points are drawn with map calibration applied and
                                        // marker type 2.
                                        Util.autoCalcByOneForMapCalib(data, mapCalibFlag);
                                        int index = data.getPointIndex();
                                        String pos_x = data.getMpLonMap() + "";
                                        String pos_y = data.getMpLatMap() + "";
                                        String point_name = data.getMeasurePointName();
                                        ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.addPnCrossPoint('" + pos_x + "', '" + pos_y + "', '" + jsString(point_name) + "', '" + 15 + "', '" + index + "', '" + -1 + "', 2)");
                                    }
                                }
                                try {
                                    // The next cross name is set only in cross mode: with no
                                    // results, station "STA1" gives "STA1_1000"; otherwise
                                    // Util.nextPointName gets the last result's name.
                                    if (!vertical_flag) {
                                        // 다음 횡단 포인트 이름 설정
                                        String next_name = result.size() == 0
                                                ? spinner_select_point.getMeasurePointName() + "_1000"
                                                : Util.nextPointName(((measurepoint) result.elementAt(result.size() - 1)).getMeasurePointName());
                                        app.getM_INFO().setPoint_name(next_name);
                                        tv_pinfo_name.setText(app.getM_INFO().getPoint_name());
                                        view_interface.rightSlideDataRefresh();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case -1:
                            try {
                                Toast.makeText(mActivity, senderobject.getMessage() + ", retCode = " + senderobject.getRetCode(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    break;
                }
                case 11600://현황측량 추가
                {
                    int retcode = senderobject.getRetCode();
                    switch (retcode) {
                        case 1:
                            if (senderobject != null) {
                                final Vector result = senderobject.getRetObject();
                                String result2 = senderobject.getRetMessage();
                                try {
                                    // Same "rs" handling as the vertical save: the server index is
                                    // written onto the saved point.
                                    String rs = new JSONObject(result2).getString("rs");

                                    m_result_point.setMpIndex(Integer.parseInt(rs));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The saved point is appended to the cross list that the 11500
                                // reply built.
                                getVec_cross_measure().add(m_result_point);
                                measurepoint data = getVec_cross_measure().get(getVec_cross_measure().size() - 1);
                                double x = data.getLonO();
                                double y = data.getLatO();
                                double pos_x = data.getMpLonMap();
                                double pos_y = data.getMpLatMap();
                                String point_name = data.getMeasurePointName();
                                // The label drawn is the app's current point name, the same name
                                // saveMeasure put on the point.
                                point_name = app.getM_INFO().getPoint_name();
                                int point_index = data.getPointIndex();
                                int size = getVec_measure().size();
                                ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.removePnTempVerticalCrossPoint()");
                                ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.addPnCrossPoint('" + pos_x + "', '" + pos_y + "', '" + jsString(point_name) + "', '" + 15 + "', '" + point_index + "', '" + -1 + "', 2)");
                                ((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.moveCenter(" + pos_x + ", " + pos_y + ", " + 12 + ")");
                                // If the single-result popup is open, measuring stops and its
                                // fields reset to 0.
                                if (lin_result_popup.isShown()) {
                                    setMeasureMode(1);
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

                                // The next cross name is derived from the name just used, and the
                                // side panel is refreshed to show it.
                                String next_name = Util.nextPointName(point_name);

                                app.getM_INFO().setPoint_name(String.valueOf(next_name));
                                tv_pinfo_name.setText(app.getM_INFO().getPoint_name());

                                view_interface.rightSlideDataRefresh();

                                Util.showToast(mActivity, R.string.add_point_success);
                            }
                            break;

                        case -1:
                            Toast.makeText(mActivity, senderobject.getMessage() + ", retCode = " + senderobject.getRetCode(), Toast.LENGTH_SHORT).show();
                            break;
                    }
                    break;
                }
                case 12100: {//현황측량 - 사진
                    int retCode = senderobject.getRetCode();
                    switch (retCode) {
                        case 1:
                            try {
                                Toast.makeText(mActivity, R.string.complete_save, Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case -1:
                            try {
                                Toast.makeText(mActivity, R.string.an_error_has_occurred_please_try_again, Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    // Closes the upload progress dialog opened in uploadPhotoFile for both success
                    // and failure.
                    dia.dismiss();

                    break;
                }
                case 30100: {
                    // The network indicator turns off for every 30100 reply, whatever its command.
                    GLV.offNetworkArrow();
                    try {
                        JSONObject obj;

                        String result = senderobject.getRetMessage();
                        // An empty message is read as an empty JSON object, which has no "cmd" and
                        // so matches no command.
                        if("".equals(result)) obj = new JSONObject();
                        else obj = new JSONObject(result);
                        String rs_cmd = "";
                        if(obj.has("cmd")) rs_cmd = obj.getString("cmd");

                        if(obj.has("ans")) obj.getString("ans");

                        // Only replies whose command equals the address command are handled; the
                        // progress dialog is closed first.
                        if(PolarisUrl.address.get("cmd").equals(rs_cmd)) {
                            view_interface.dismissProgressDialog();
                            int retCode = senderobject.getRetCode();
                            switch (retCode) {
                                case 1:
                                    Vector obj_return = senderobject.getRetObject();
                                    // An empty returned vector leaves the popup and pickPointInfo
                                    // as they were.
                                    if(obj_return.size()>0){
                                        pickPointInfo = null;

                                        JSONArray pick_point_arr = null;
                                        try {
                                            // The first returned element is parsed as a JSON
                                            // array; a parse error leaves pickPointInfo null and
                                            // takes the not-found path.
                                            pick_point_arr = new JSONArray(Util.convertStr(obj_return.get(0)));
                                            if(pick_point_arr.length()>0){
                                                JSONObject tmp_pick_point = pick_point_arr.getJSONObject(0);
                                                // Only a first object that has "l_geom" is accepted
                                                // as point info.
                                                if(tmp_pick_point.has("l_geom")) pickPointInfo = tmp_pick_point;
                                            }
                                        } catch (Exception e){
                                        }

                                        // Found info shows the popup and draws its boundary;
                                        // otherwise the popup is hidden, boundaries are removed
                                        // and the user is asked to pick again.
                                        if(pickPointInfo!=null) {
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
                                        Util.showToastForLibResponse(mActivity, senderobject);
                                    } catch(Exception e){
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
}
