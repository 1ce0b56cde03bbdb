/*
 * Runs a stake-out screen over a CAD map: it loads design points and saved stake-out results
 * through the library's design and stake-out operations, draws them on map layers, follows the
 * live position from NMEA GGA and GSA sentences, and turns accepted epochs into a saved stake-out
 * point. setInit registers this fragment as listener on every operation, so each server reply
 * comes back through ariseGenEvent under action 10400 and is dispatched by sub-code. get_m_point
 * holds the latest fix, vec_measure_result collects the epochs of the running measurement, and
 * m_result_point is the point being saved. Measure mode 2 means epochs are being collected and
 * mode 1 means idle. createMeasureOption must run before mode 2 begins, because getGGA_info reads
 * measure_option on every sentence while measuring.
 */
package com.quadaro.fisdrone.view.measure;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.quadaro.fisdrone.BaseActivity;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.Vec3;
import com.quadaro.fisdrone.androdxfglviewer.Environment;
import com.quadaro.fisdrone.androdxfglviewer.PolarisObject.PolaPoint;
import com.quadaro.fisdrone.entity.MeasurePointCheck;
import com.quadaro.fisdrone.entity.point.VirStkManage;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueLineData;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.polarisDB.TSDataDB;
import com.quadaro.fisdrone.view.childItem.MeasureInfoItem;
import com.quadaro.magnetlib.format.StringUtils;
import com.quadaro.magnetlib.geo.geopoint;
import com.quadaro.magnetlib.job.designoperarion;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.stakeoutoperation;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.magnetlib.type.code;
import com.quadaro.magnetlib.user.loginoperation;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.utility.Config.TSConfigStk;
import com.quadaro.smartmagnetts.utility.LocalDB.TSDataVO;
import com.quadaro.smartmagnetts.utility.MoveDisplay;
import com.quadaro.smartmagnetts.utility.TSDispFormat;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;
import com.quadaro.smartmagnetts.view.measure.MeasureCommonViewBaseFragment;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import org.json.JSONObject;

/**
 * Acts both as the stake-out view and as the library listener; every reply to the operations
 * created in setInit arrives in ariseGenEvent on this instance.
 */
public class StakOutMeasureMentCADFragment extends MeasureBaseCADFragment implements magnetListner  {
    static final String TAG = StakOutMeasureMentCADFragment.class.getName();

    /**
     * Stake-out job operation; reqPointList and reqMeasurePoint ask it for the saved list,
     * saveMeasure and actionAddPoint send one point each through Add_Job, and uploadPhotoFile
     * sends photos through Save_Job.
     */
    stakeoutoperation stakeout_operation = null;

    /**
     * Progress dialog shown only by the upload branch of uploadPhotoFile; the photo upload reply
     * (sub-code 12100) dismisses it.
     */
    Dialog dia = null;

    measurepoint display_point = null;
    /**
     * Point being saved. checkMeasure and saveSeqMeasure rebuild it from epochs, saveMeasureTS
     * copies it from the live fix, and the save reply (10200) gives it its server index and
     * appends it to the measured list.
     */
    measurepoint m_result_point = null;
    /**
     * Fields of the last GGA sentence that carried a latitude, after the leading sentence prefix
     * was removed.
     */
    String[] lastGGA = null;
    /**
     * Set by reqPointList and reqDesignPoint and cleared by the measured-list reply, so the
     * spinner adapter is rebuilt and moveToStakeout runs once per design reload.
     */
    boolean flagDesignPointUpdate = true;   //설계점 업데이트 플래그

    /**
     * Registered with the Bluetooth receiver in onResume.
     */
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
        // Inflated with no parent, so the XML root's layout params are not resolved against the
        // container. setInit must run before setView because it creates mAdapter, which setView
        // attaches to list_point. If any step throws, the trace is printed and the partly set-up
        // view is still returned.
        View v = inflater.inflate(R.layout.stakeout_measurement_cad_fragment, null);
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
        try{
            // Re-registered on every resume; if the receiver is not available the exception is
            // printed and the screen works without it.
            mBtm.getReceiver().setHandler(handler);
        }catch (Exception e){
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
        try{
            // Each CAD tool is switched off before the map options are stored, so no tool state is
            // left active for the next view.
            viewMode(false);
            selectTempPoint(btn_ExtruTmpPointDC, false);
            calcTwoLineMeetPoint(btn_ExtruInterDC , false);
            selectCutLine(btn_cutlineDC, false);
            com.quadaro.fisdrone.androdxfglviewer.Environment.editable_flag = false;
            saveCadMapOptions();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void saveCadMapOptions(){
        // Stores the background colour and the four extrusion text fields in shared preferences;
        // the text fields are converted with the Util helpers before storing.
        edit.putInt("CAD_OPTS_BRIGHT", Environment.BGColor);
        edit.putInt("CAD_OPTS_NGAP", Util.convertStrToInteger(ExtruNgap.getText().toString()));
        edit.putFloat("CAD_OPTS_METER", (float) Util.convertStrToDouble(ExtruMeter.getText().toString()));
        edit.putFloat("CAD_OPTS_OFFSET", (float) Util.convertStrToDouble(ExtruOffset.getText().toString()));
        edit.putFloat("CAD_OPTS_CROSS", (float) Util.convertStrToDouble(ExtruCross.getText().toString()));
        // commit writes the preferences synchronously before onDestroyView returns.
        edit.commit();

    }
    @Override
    protected void setInit() throws Exception {
        super.setInit();

        // Each operation gets this fragment as listener, so design, stake-out and login replies
        // all end up in ariseGenEvent.
        design_operation = new designoperarion(app.getMagnet_libmain());
        design_operation.setEventListener(this);

        stakeout_operation = new stakeoutoperation(app.getMagnet_libmain());
        stakeout_operation.setEventListener(this);

        login_operation = new loginoperation(app.getMagnet_libmain());
        login_operation.setEventListener(this);

        display_point = new measurepoint();

        // Adapter for the CAD point list; setPointDraw, actionClickTempPosition and both
        // sendStakeout_select_drawing_point overloads fill it.
        mAdapter = new MeasureCommonViewBaseFragment.ListViewAdapter(mActivity);

        // exeMeasure and saveMeasureTS refuse to measure while this is false;
        // completeAddDesignPoint sets it true when the design list comes back empty.
        prepareMeasure = false;
    }



    @Override
    protected void setView(View view) throws Exception {
        super.setView(view);
        viewScale = view.findViewById(R.id.tv_bar);
        imgLogo = (ImageView) view.findViewById(R.id.quadaro);

        spinner_point = (Spinner) view.findViewById(R.id.spinner_point);

        // Selecting a design point makes it the stake target, centres the map on it, redraws the
        // guide line from the current position and works out the partner point when the selected
        // point belongs to a line.
        spinner_point.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                try {

                    // While a measurement is collecting epochs (mode 2) a new selection is
                    // ignored, so the target cannot change halfway through.
                    if(getMeasureMode() == 2) {
                        return;
                    }
                    setPointMoveButton(arg2);
                    // The spinner position indexes getVec_design directly; completeAddDesignPoint
                    // builds the label list and the design vector in the same loop, which keeps
                    // the two in the same order.
                    measurepoint m_point = getVec_design().get(arg2);
                    int mpIndex = m_point.getPointIndex();
                    double lon = m_point.getMpLonMap();
                    double lat = m_point.getMpLatMap();
                    mTargetPoint = m_point;
                    // Highlights the point on layer 4, the layer completeAddDesignPoint draws
                    // design points on, by its point index.
                    communicate.gl_selectPoint(4, mpIndex);

                    if (!nearpoint_mode) {
                        // When moveCenterFlag is false the first selection leaves the map where it
                        // is and only sets the flag, so later selections recentre again;
                        // refreshAddDesignPointComplete clears it so the spinner rebuild after
                        // adding points does not jump the view.
                        if (moveCenterFlag) {
                            communicate.gl_movePositionANDZoom((float) lon, (float) lat, -1);
                        }
                        else {
                            moveCenterFlag = !moveCenterFlag;
                        }
                    }

                    // Total-station mode takes the current position from mCurTsData, GNSS mode
                    // from get_m_point. A guide line is drawn only when both guide options are on
                    // and the current position has non-zero map coordinates, so there is no line
                    // before a first fix.
                    if (GLV.checkTSMode()) {
                        if (mCurTsData != null) {
                            if (useGuideLine && useDistArrows) {
                                if (mCurTsData.getMpLonMap() != 0 && mCurTsData.getMpLatMap() != 0) {
                                    if (!line_mode) {
                                        // Layer 21 is cleared first so only one guide line is
                                        // shown at a time.
                                        communicate.gl_removeLineAll(21);
                                        communicate.gl_drawGuideLine((float) lon, (float) lat, (float) mCurTsData.getMpLonMap(), (float) mCurTsData.getMpLatMap(), true);

                                    } else {
                                        lineMode(mCurTsData);
                                    }
                                    showGuideInfo(m_point, mCurTsData);
                                }
                                if (mTsGuideMode == 3){
                                    calcArrowData();
                                }
                            }
                        }
                    } else {
                        if (get_m_point != null) {
                            if (useGuideLine && useDistArrows) {
                                if (get_m_point.getMpLonMap() != 0 && get_m_point.getMpLatMap() != 0) {
                                    if (!line_mode) {
                                        communicate.gl_removeLineAll(21);
                                        communicate.gl_drawGuideLine((float) lon, (float) lat, (float) get_m_point.getMpLonMap(), (float) get_m_point.getMpLatMap(), true);
                                    } else {
                                        lineMode(get_m_point);
                                    }
                                    showGuideInfo(m_point, get_m_point);
                                }
                            }
                        }
                    }
                    setStkPointNameForStkMode(m_point.getMeasurePointName());
                    view_interface.rightSlideDataRefresh();
                    // In virtual line mode the line panel is always shown and line_start and
                    // line_end are left as they are.
                    if (VirStkManage.checkVirLineMode()) {
                        lin_line_info.setVisibility(View.VISIBLE);
                    } else {
                        // An empty line tag means a plain point: line mode is turned off and both
                        // line ends are cleared.
                        String line = m_point.getLine().trim();
                        if (TextUtils.isEmpty(line)) {
                            line_mode = false;
                            lin_line_info.setVisibility(View.GONE);
                            line_start = null;
                            line_end = null;

                        } else {
                            line_mode = true;
                            // The line panel stays hidden while points are being added directly.
                            if (!add_direct_point_mode) {
                                lin_line_info.setVisibility(View.VISIBLE);
                            }
                            line_start = null;
                            line_end = null;
                            String newLine;
                            String oldLine;
                            // The partner tag is built by swapping the start and end postfixes. If
                            // the selected tag holds the start postfix, oldLine is the tag itself
                            // and newLine has the end postfix; otherwise the tag is taken as the
                            // end and oldLine gets the start postfix. vec_line is then searched
                            // for both tags.
                            if (line.contains(ConstantValueLineData.POSTFIX_START)) {
                                newLine = line.replace(ConstantValueLineData.POSTFIX_START, ConstantValueLineData.POSTFIX_END);
                                oldLine = line;
                            } else {
                                newLine = line;
                                oldLine = line.replace(ConstantValueLineData.POSTFIX_END, ConstantValueLineData.POSTFIX_START);
                            }

                            // The scan stops once both ends are found. If a tag has no match, that
                            // end stays null.
                            for (int i = 0; i < vec_line.size(); i++) {
                                measurepoint ll = vec_line.elementAt(i);
                                String ll_str = ll.getLine().trim();
                                if (ll_str.equals(oldLine)) {
                                    line_start = ll;
                                } else if (ll_str.equals(newLine)) {
                                    line_end = ll;
                                }
                                if (line_start != null && line_end != null) {
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

        // Attaches the adapter created in setInit; setView relies on setInit having already run.
        list_point.setAdapter(mAdapter);
    }

    @Override
    protected void setFunc() throws Exception {
        super.setFunc();

        checkRtcmPref();

        ibtnRtkCommon = ibtn_rtk;
        // -1 is passed where getGGA_info later passes the connection type of each incoming
        // sentence.
        setRTKConnectInfo(ibtn_rtk, -1);
    }

    @Override
    protected void reqPointList() {
        // Asks for the first page of 10 items from both operations. The flag is set before the
        // stake-out request, so its list reply rebuilds the spinner from the design labels.
        listpage req = new listpage();
        req.itemCount = 10;
        req.startPage = 0;
        design_operation.Get_JobList(req);
        flagDesignPointUpdate = true;
        stakeout_operation.Get_JobList(req);
    }

    @Override
    protected void reqDesignPoint() {
        // Reloads only the design list and still sets the flag, so the next measured-list reply
        // rebuilds the spinner.
        listpage req = new listpage();
        req.itemCount = 10;
        req.startPage = 0;
        design_operation.Get_JobList(req);
        flagDesignPointUpdate = true;
    }

    @Override
    protected void reqMeasurePoint() {
        // Reloads only the measured list; the flag is not touched, so the reply refreshes the
        // points without rebuilding the spinner.
        listpage req = new listpage();
        req.itemCount = 10;
        req.startPage = 0;
        stakeout_operation.Get_JobList(req);
    }

    @Override
    protected void removePointAll() {
        // Layer 4 holds design points and layer 3 holds measured points, matching the data types
        // actionSelectPosker maps to each vector.
        communicate.gl_removePointAll(4);
        communicate.gl_removePointAll(3);
    }

    @Override
    protected void removePointAllDesign() { communicate.gl_removePointAll(4); }
    @Override
    protected void removePointAllMeasure() { communicate.gl_removePointAll(3); }

    @Override
    protected void selectSpinner(int code, int position, String target_pointName) {
        try {
            spinner_point.setSelection(position);
            // Set after the selection so the magnifier reacts to this change only.
            onlyOnMagnify = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Handler getMapHandler() {
        return mapHandler;
    }

    protected int getDesignPointPosition() {
        return spinner_point.getSelectedItemPosition();
    }
    protected int getDesignPointCount() { return spinner_point.getChildCount(); }

    protected void setDesignPointPosition(int position) {
        // The position is clamped to 0 when it is negative or past the item count, so an
        // out-of-range request selects the first item.
        int pos = position < 0 ? 0 : position;
        // With 5 items, position 5 or 7 selects 0, 4 selects 4 and -2 selects 0; with an empty
        // spinner every request becomes 0.
        pos = pos >= spinner_point.getCount() ? 0 : pos;
        spinner_point.setSelection(pos);
    }

    @Override
    protected void actionSelectObject() {
        selectObjects();
    }

    @Override
    protected void setPointDraw(Vector<Vec3> vec) {
        // Adapter changes are made on the UI thread because this can be called from the GL side.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (vec != null && vec.size() > 0) {
                        if (mAdapter != null && mAdapter.getCount() > 0) {
                            mAdapter.removeAll();
                        }
                        showSelectCadPointList();

                        // Each vertex becomes a list point. The shifted y goes in as the first
                        // coordinate and the shifted x as the second, each rounded to 3 decimals
                        // through a string: vv.x = 100.12345 with distX = 10 gives 110.123. z is
                        // passed through unrounded.
                        for (Vec3 vv : vec) {
                            measurepoint point = new measurepoint();
                            point.setDisplayValue(mDisplayValue);
                            point.setWorkCoord(cadCoord);

                            point.setXYZ(Double.parseDouble(Util.AppPointDecimalString(vv.y + distY, 3)), Double.parseDouble(Util.AppPointDecimalString(vv.x + distX, 3)), vv.z);
                            // Names follow the adapter count, so after the clear the points are
                            // named 1, 2, 3 in vector order.
                            point.setMeasurePointName(String.valueOf(mAdapter.getCount() + 1));
                            mAdapter.addItem(point);
                        }
                        mAdapter.refresh();
                        setCheckAllCadPointList(true);
                    } else {
                        if (mAdapter != null) {
                            mAdapter.removeAll();
                            mAdapter.refresh();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void actionClickTempPosition(double nCircleLon, double nCircleLat, double dMinDist) {
        // Layer 7 holds a single temporary marker; clearing it first means each tap replaces the
        // previous marker.
        communicate.gl_removePointAll(7);
        communicate.gl_drawPoint(7,
                (float) nCircleLon, (float) nCircleLat,
                "",
                "", "",
                0,
                -16711681
        );

        mGLView.requestRender();

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mAdapter != null && mAdapter.getCount() > 0) {
                        mAdapter.removeAll();
                    }
                    showSelectCadPointList();
                    measurepoint point = new measurepoint();
                    point.setDisplayValue(mDisplayValue);
                    point.setWorkCoord(cadCoord);
                    // The list is replaced by this one point, latitude first and height 0, and it
                    // is always named 1 because the adapter was just emptied.
                    point.setXYZ(Double.parseDouble(Util.AppPointDecimalString(nCircleLat, 3)), Double.parseDouble(Util.AppPointDecimalString(nCircleLon, 3)), 0);
                    point.setMeasurePointName(String.valueOf(mAdapter.getCount() + 1));
                    mAdapter.addItem(point);

                    mAdapter.refresh();
                    setCheckAllCadPointList(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void actionSelectPosker(PolaPoint point) {
        // useRuler == -1 is ordinary selection; any other value sends the tapped point to
        // actionCalcPoint instead.
        if (useRuler == -1) {
            Vector<measurepoint> vec = null;
            // Data type 4 looks the point up in the design vector and 3 in the measured vector.
            // Any other type leaves vec null, so findPosFromIndex returns -1 and the popup opens
            // at position 0, centred on the tapped map position.
            if (point.getDataType() == 4) {
                vec = getVec_design();
            } else if (point.getDataType() == 3) {
                vec = getVec_measure();
            }

            final int pos = findPosFromIndex(vec, point.getIndex());
            if (pos > -1) {
                final measurepoint m_point = vec.get(pos);
                if (add_direct_line_mode) {
                    // While adding a direct line, a tap picks a line end and no popup is shown.
                    selectAddLineInfo(m_point.getPointIndex());
                } else {
                    createPointPopup(point, pos);
                    communicate.gl_movePositionANDZoom((float) m_point.getMpLonMap(), (float) m_point.getMpLatMap(), -1);

                    // Only design points move the spinner, and setSelection then runs the
                    // spinner's target logic as if the user had picked the point.
                    if (point.getDataType() == 4) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                spinner_point.setSelection(pos);
                            }
                        });
                    }
                }
            } else {
                createPointPopup(point, 0);
                communicate.gl_movePositionANDZoom((float) point.getCurPos().x, (float) point.getCurPos().y, -1);
            }
        } else {
            actionCalcPoint(point);
        }
    }

    /**
     * Linear search for the first point whose point index equals pIdx; returns -1 for a null
     * vector or no match.
     */
    private int findPosFromIndex(Vector<measurepoint> vec, int pIdx) {
        if (vec == null) {
            return -1;
        }

        int pos = -1;
        for (int i = 0; i < vec.size(); i++) {
            measurepoint m_point = vec.get(i);
            if (m_point.getPointIndex() == pIdx) {
                pos = i;
                break;
            }
        }

        return pos;
    }

    @Override
    protected void dismissCalDistance() {
        removeCalLineLayer();
        tv_cal_distance.setVisibility(View.GONE);

        // Both endpoints are reset to 0 map coordinates, which marks the distance tool as having
        // no points.
        cal_distance_startpoint.setMpLonMap(0);
        cal_distance_startpoint.setMpLatMap(0);
        cal_distance_endpoint.setMpLonMap(0);
        cal_distance_endpoint.setMpLatMap(0);
    }

    @Override
    protected void saveAddLine(measurepoint first, measurepoint end) {
        // 정보 업데이트 요청
        Vector<measurepoint> vec = new Vector<>();
        vec.add(first);
        vec.add(end);
        design_operation.Add_Job(vec);
    }

    @Override
    protected void exeMeasure() {
        // In order, the checks are: a connected device unless mGpsModelPos is 0, a selected design
        // point unless VirStkManage is in mode 2, and prepareMeasure. The first failing check
        // shows a toast and nothing starts.
        if (mGpsModelPos != 0 && !Util.checkConnectDevice(mActivity)) {
            Util.showToast(mActivity, R.string.no_detect_device);
            return;
        }

        if (spinner_point.getSelectedItemPosition() == -1 && VirStkManage.getMode() != 2) {   //마그네틱고정점 사용시 설계점에 없어도 추가 가능
            Util.showToast(mActivity, R.string.please_select_design_point);
            return;
        }

        if (prepareMeasure) {
            // The option must exist before mode 2 starts, because getGGA_info reads its limits and
            // count on the next sentence.
            createMeasureOption();
            startMeasure();
        } else {
            Util.showToast(mActivity, R.string.wait_msg);
        }
    }

    @Override
    protected void viewCodeAddPopup() {
        CodeAddPopupDialog dialog = new CodeAddPopupDialog();
        dialog.show(getFragmentManager(), CodeAddPopupDialog.TAG);
        // The listener is attached after show; any result from the dialog refreshes the point
        // info.
        dialog.setDialogListener(new TSBaseDialogFragment.DialogListener() {
            @Override
            public void dialogListener(int requestCode, Object obj) {
                refreshPinfo();
            }
        });
    }

    @Override
    public code getCodeInfo() {
        // The result is the code matching the current code sign, or a placeholder with index -1
        // and the none label when the sign is empty, equals that label, or matches nothing. If
        // anything throws before a code is chosen, null is returned, which saveMeasure and
        // saveMeasureTS check for.
        code matCode = null;
        try {
            String cCode = app.getM_INFO().getCode_sign();

            if (cCode.trim().equals(getString(R.string.none)) || cCode.trim().equals("")) {
                matCode = new code();
                matCode.codeIdx = -1;
                matCode.codeSign = "";
                matCode.codeName = getString(R.string.none);
                matCode.codeUri = "";
                matCode.codeType = 0;
            } else {

                // User codes come before base codes, and the match is case-insensitive and
                // first-found, so a user code with the same sign as a base code wins.
                Vector<code> vec = new Vector<>();
                vec.addAll(app.getCode_list());
                vec.addAll(app.getBase_code_list());

                for (int i = 0; i < vec.size(); i++) {
                    code co = vec.elementAt(i);

                    if (cCode.equalsIgnoreCase(co.codeSign)) {
                        matCode = co;
                        break;
                    }
                }

                if (matCode == null) {
                    matCode = new code();
                    matCode.codeIdx = -1;
                    matCode.codeSign = "";
                    matCode.codeName = getString(R.string.none);
                    matCode.codeUri = "";
                    matCode.codeType = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return matCode;
    }

    protected void startMeasure() {
        // Mode 2 makes getGGA_info start collecting epochs into the just-cleared vector.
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
        // Measure type 2 (continuous) uses the sequence popup. Other types use the result popup,
        // whose buttons follow the autosave preference.
        if (app.getM_INFO().getMeasure_type() == 2) {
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

    @Override
    protected void reStartMeasure() {
        // Unlike startMeasure, this leaves the popups as they are, rebuilds the option and clears
        // the temporary layer-7 marker of the previous result.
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
        communicate.gl_removePointAll(7);
    }

    @Override
    protected void stopMeasure() {
        // After mode 1 and a null option, getGGA_info returns before touching measure_option, so
        // no more epochs are added.
        setMeasureMode(1);

        vec_measure_result.clear();
        measure_option = null;

        lin_result_popup.setVisibility(View.GONE);
        lin_seq_result_popup.setVisibility(View.GONE);
        communicate.gl_removePointAll(7);
    }

    /**
     * Called after each accepted epoch. It updates the count and result fields from all epochs so
     * far and finishes the measurement when the option's count is reached.
     */
    protected void checkMeasure() {
        int size = vec_measure_result.size();
        // The progress bar hides when the count in the app settings is reached, while completion
        // further down compares with the option's count.
        if (size == app.getM_INFO().getMeasure_count()) {
            progress_measure_result.setVisibility(View.GONE);
        }

        tv_get_measure_count.setText(String.valueOf(size));

        MeasureInfoItem info = calcMeasureResult();
        m_result_point = new measurepoint();
        m_result_point.setDisplayValue(mDisplayValue);
        m_result_point.setWorkCoord(cadCoord);
        m_result_point.setLonNmeaOne(info.getNmea_lon());
        m_result_point.setLatNmeaOne(info.getNmea_lat());
        m_result_point.setHeightNmeaOne(info.getNmea_height());
        // DOP and RMS values are rounded to 3 decimals before they are stored on the result.
        m_result_point.setPdop(Util.AppPointDecimal(info.getPdop(), 3));
        m_result_point.setMpHdop(Util.AppPointDecimal(info.getHdop(), 3));
        m_result_point.setMpVdop(Util.AppPointDecimal(info.getVdop(), 3));
        m_result_point.setRmsh(Util.AppPointDecimal(info.getHrms(), 3));
        m_result_point.setRmsv(Util.AppPointDecimal(info.getVrms(), 3));
        m_result_point.setMpSatGpsNum(info.getSat_num());
        m_result_point.setMpSolution(info.getSolution());
        m_result_point.autoCalcNmeaToOne();
        // geoid_H is assigned between the two conversions, the same order getGGA_info uses for the
        // live point.
        m_result_point.geoid_H = info.getGeoid_h();
        m_result_point.autoCalcByOne();

        tv_result_x.setText(Util.AppPointDecimalString(m_result_point.getX(), this.coord_decimal_num));
        tv_result_y.setText(Util.AppPointDecimalString(m_result_point.getY(), this.coord_decimal_num));
        tv_result_z.setText(Util.AppPointDecimalString(m_result_point.getZ(), this.coord_decimal_num));
        tv_result_pdop.setText(Util.AppPointDecimalString(info.getPdop(), 3));
        tv_result_hrms.setText(Util.AppPointDecimalString(info.getHrms(), 3));
        tv_result_vrms.setText(Util.AppPointDecimalString(info.getVrms(), 3));

        // With a count of 5, the fifth epoch plays the alarm and ends collection. Without autosave
        // the result is only shown as a layer-7 marker named "temp_" plus the point name and waits
        // for a manual save; with autosave it goes straight to saveMeasure.
        if (size == measure_option.getMeasure_count()) {
            Util.playAlarmSound(mActivity, appFinalSound);

            setMeasureMode(1);
            if (!pref.getBoolean("MEASURE_RESULT_AUTOSAVE", false)) {
                communicate.gl_removePointAll(7);
                String name = "temp_" + measure_option.getPoint_name();
                float cLon = (float) m_result_point.getMpLonMap();
                float cLat = (float) m_result_point.getMpLatMap();
                communicate.gl_drawPoint(7,
                        cLon, cLat,
                        "",
                        name, "",
                        0,
                        -65536
                );
                communicate.gl_movePositionANDZoom(cLon, cLat, -1);
            } else {
                saveMeasure();
            }
        }
    }

    /**
     * Continuous-mode save: each accepted epoch becomes its own point. The epoch vector is reset
     * to just this epoch, so saveMeasure stores repeat 1 and gives the point one start and end
     * time.
     */
    public void saveSeqMeasure(MeasureInfoItem info) {
        try {
            m_result_point = new measurepoint();
            m_result_point.setDisplayValue(mDisplayValue);
            m_result_point.setWorkCoord(cadCoord);
            m_result_point.setLonNmeaOne(info.getNmea_lon());
            m_result_point.setLatNmeaOne(info.getNmea_lat());
            m_result_point.setHeightNmeaOne(info.getNmea_height());
            m_result_point.setPdop(Util.AppPointDecimal(info.getPdop(), 3));
            m_result_point.setMpHdop(Util.AppPointDecimal(info.getHdop(), 3));
            m_result_point.setMpVdop(Util.AppPointDecimal(info.getVdop(), 3));
            m_result_point.setRmsh(Util.AppPointDecimal(info.getHrms(), 3));
            m_result_point.setRmsv(Util.AppPointDecimal(info.getVrms(), 3));
            m_result_point.setMpSatGpsNum(info.getSat_num());
            m_result_point.setMpSolution(info.getSolution());
            m_result_point.setMpDate(Util.convertGGATime(info.getDate()));
            m_result_point.setMpEndDate(Util.convertGGATime(info.getDate()));
            m_result_point.autoCalcNmeaToOne();
            m_result_point.geoid_H = info.getGeoid_h();
            m_result_point.autoCalcByOne();

            // Mode stays 2 here, and saveMeasure skips its stop step for measure type 2, so
            // collection goes on after each save.
            Util.playAlarmSound(mActivity, appFinalSound);
            vec_measure_result.clear();
            vec_measure_result.add(info);
            saveMeasure();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void saveMeasure() {
        // 저장
        if (measure_option == null || m_result_point == null || vec_measure_result == null || vec_measure_result.size() == 0) {
            Util.showToast(mActivity, R.string.measuring);
            return;
        }

        // Saving before the count is reached, outside continuous mode, ends the measurement here.
        // For example, with a count of 10 and 6 epochs the point is stored with repeat 6.
        if (measure_option.getMeasure_type() != 2 && measure_option.getMeasure_count() != vec_measure_result.size()) {
            Util.playAlarmSound(mActivity, appFinalSound);    //스탑시점 알람 사운드 플레이
            setMeasureMode(1);
        }

        m_result_point.setMeasurePointName(measure_option.getPoint_name());
        m_result_point.setPrepoint_connect(measure_option.getPoint_connect());
        m_result_point.setSamepoint_connect(measure_option.getCode_connect());
        m_result_point.setAnttenaHeight(measure_option.getAnt_height());
        m_result_point.setRepeat(vec_measure_result.size());
        m_result_point.setMpType(110);

        code co = getCodeInfo();
        if (co != null) {
            m_result_point.setCodetoMeasure(co);
        }

        // The start time comes from the first epoch and the end time from the last; with a single
        // epoch both are the same.
        if (vec_measure_result.size() > 0) {
            if (vec_measure_result.size() == 1) {
                m_result_point.setMpDate(Util.convertGGATime(vec_measure_result.elementAt(0).getDate()));
                m_result_point.setMpEndDate(Util.convertGGATime(vec_measure_result.elementAt(0).getDate()));
            } else {
                m_result_point.setMpDate(Util.convertGGATime(vec_measure_result.elementAt(0).getDate()));
                m_result_point.setMpEndDate(Util.convertGGATime(vec_measure_result.elementAt(vec_measure_result.size() - 1).getDate()));
            }
        }

        // Links the result to the matching design point before it is sent; the save reply (10200)
        // finishes the local bookkeeping.
        setDesignIdx(m_result_point);
        Vector<measurepoint> vec = new Vector<>();

        vec.add(m_result_point);
        stakeout_operation.Add_Job(vec); // RTK 측량 저장
    }

    @Override
    protected void saveMeasureTS() {
        // The same gates as exeMeasure apply, and a current fix and a total-station data record
        // must also exist.
        if (spinner_point.getSelectedItemPosition() == -1 && VirStkManage.getMode() != 2) {  //마그네틱고정점 사용시 설계점에 없어도 추가 가능
            Util.showToast(mActivity, R.string.please_select_design_point);
            return;
        }
        if (prepareMeasure) {
            if (get_m_point == null || mTSDataVO == null) {
                Util.showToast(mActivity, R.string.measuring);
                return;
            }

            createMeasureOption();
            // Fills the total-station record for saving; the save reply later stores it in the
            // local database with the new server index.
            mTSDataVO.setDataForSave(GLV.tsBsData, app.getCurrentWorkInfo(), measure_option.getPoint_name(), 31);

            // 현재 위치를 복사하여 저장용 포인트로 사용
            try {
                // A Gson round trip gives m_result_point its own copy, so later changes to the
                // live get_m_point do not change the saved point. If serialising fails, the live
                // object itself is used and the two share state.
                Gson gson = new Gson();
                String json = gson.toJson(get_m_point);
                m_result_point = gson.fromJson(json, measurepoint.class);
            }catch (Exception e ){
                e.printStackTrace();
                m_result_point = get_m_point;

            }
            m_result_point.setMeasurePointName(measure_option.getPoint_name());
            m_result_point.setPrepoint_connect(measure_option.getPoint_connect());
            m_result_point.setSamepoint_connect(measure_option.getCode_connect());
            m_result_point.setAnttenaHeight(measure_option.getAnt_height());
            m_result_point.setRepeat(mTSDataVO.getMeasureNum());
            m_result_point.setMpType(110);

            m_result_point.setMpDate(mTSDataVO.getRegDate());
            m_result_point.setMpEndDate(mTSDataVO.getEndDate());

            code co = getCodeInfo();
            if (co != null) {
                m_result_point.setCodetoMeasure(co);
            }

            //저장 전에 현재 위치와 설계점과 거리를 구하자
            measurepoint mp = setDesignIdx(m_result_point);
            if (mp != null) {

                double curX = m_result_point.getOriginX();
                double curY = m_result_point.getOriginY();
                double curZ = m_result_point.getOriginZ();

                double dbInsHeight = app.getM_INFO().getAnt_height();
                // Compares the design point at the instrument height from the app settings with
                // the current point at its own antenna height; index 0 of the result is the
                // horizontal difference and index 1 the vertical one.
                double[] errDist = Util.calcDistFromNEZH(
                        mp.getOriginX(),
                        mp.getOriginY(),
                        mp.getOriginZ(),
                        dbInsHeight,
                        curX,
                        curY,
                        curZ,
                        m_result_point.getMpAnttenaHeight());

                double errHoriz = errDist[0];
                double errVert = errDist[1];
                double tolHoriz = Util.convertStrToDouble(TSConfigStk.getHorzTol());
                double tolVert = Util.convertStrToDouble(TSConfigStk.getVertTol());
                // Signs are dropped so only size counts against the tolerance. For example, an
                // error of -0.032 with a tolerance of 0.02 gives 0.032 > 0.02, and the popup
                // opens.
                errHoriz = Math.abs(errHoriz);
                errVert = Math.abs(errVert);
                //수평 오차가 허용 범위를 넘으면 팝업으로 사용자에게 확인
                if (errHoriz > tolHoriz) {
                    String hStrErr = TSDispFormat.getDist4Disp("" + errHoriz);
                    String hStrTol = TSDispFormat.getDist4Disp("" + tolHoriz);

                    // The popup's confirm button adds the point anyway; the return below stops the
                    // direct save, so the point is added only after confirmation.
                    MoveDisplay.showStakeoutHdErrorPopup(mActivity, hStrErr, hStrTol, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            actionAddPoint();
                        }
                    });
                    return;

                }
            }
            actionAddPoint();

        } else {
            Util.showToast(mActivity, R.string.wait_msg);
        }
    }

    /**
     * Ends the measurement, centres on the result and sends it as a one-point Add_Job; the reply
     * (10200) draws it and updates the lists.
     */
    private void actionAddPoint() {

        Util.playAlarmSound(mActivity, appFinalSound);    //스탑시점 알람 사운드 플레이
        setMeasureMode(1);

        float cLon = (float) m_result_point.getMpLonMap();
        float cLat = (float) m_result_point.getMpLatMap();

        communicate.gl_movePositionANDZoom(cLon, cLat, -1);

        Vector<measurepoint> vec = new Vector<>();

        vec.add(m_result_point);

        stakeout_operation.Add_Job(vec);
    }

    @Override
    protected void uploadPhotoFile(final String localPath, String photoName) {
        try {
            // The request carries one file path, the user, the current work and the photo type;
            // the JSON record holds the same data for local storage, keyed by the selected point
            // index.
            Vector<String> upload_path = new Vector<>();
            upload_path.add(localPath);

            listpage tempList = new listpage();
            tempList.pick_fileName = upload_path;
            tempList.userId = app.getMagnet_libmain().getUserInfo().userID;
            tempList.workIdx = app.getCurrentWorkIndex();
            tempList.pick_fileType = 600;

            JSONObject jObj = new JSONObject();
            jObj.put("photoType", tempList.pick_fileType);
            jObj.put("targetIdx", select_point_idx);
            jObj.put("localPath", localPath);
            jObj.put("photoName", photoName);
            // Registration time uses the device locale and local time in "yyyy-MM-dd HH:mm:ss".
            SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String strDate = simpleDate.format(new Date());
            jObj.put("regDate", strDate);
            jObj.put("workIdx", tempList.workIdx);

            // The record is always written locally first. Only when the work is online, the upload
            // preference is on and the local write succeeded is the file also sent, with a
            // progress dialog that the 12100 reply dismisses.
            if (!app.isOffWork()) {
                if (pref.getBoolean("UPLOAD_PHOTO_ACTIVATION", false)) {
                    boolean bSaveSQLite = insertLocalPhotoData(jObj);
                    if (bSaveSQLite) {
                        BaseActivity upload = (BaseActivity) mActivity;
                        dia = upload.showProgressDialog(getString(R.string.upload_photo_file), mActivity);
                        dia.show();
                        stakeout_operation.Save_Job(tempList);
                    } else {
                        Util.showToast(mActivity, R.string.fail_save);
                    }
                } else {
                    boolean bSaveSQLite = insertLocalPhotoData(jObj);
                    if (bSaveSQLite) {
                        Util.showToast(mActivity, R.string.saved);
                    } else {
                        Util.showToast(mActivity, R.string.fail_save);
                    }
                }
            } else {
                boolean bSaveSQLite = insertLocalPhotoData(jObj);
                if (bSaveSQLite) {
                    Util.showToast(mActivity, R.string.saved);
                } else {
                    Util.showToast(mActivity, R.string.fail_save);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void sendStakeout_select_random_point(double nScrLat, double nScrLon) {
        lin_random_point_pick.setVisibility(View.VISIBLE);
        measurepoint point = new measurepoint();
        point.setMpLonMap(nScrLon);
        point.setMpLatMap(nScrLat);
        point.setDisplayValue(mDisplayValue);
        point.setWorkCoord(cadCoord);
        // When a work is open and its map selection is 100000, the original map coordinates are
        // copied into X/Y/Z and converted without calibration. Otherwise the conversion depends on
        // GLV.droneGlobal.
        if (app.getCurrentWorkInfo() != null && cadCoord.workMap.getMapSelected() == 100000) {
            point.setX(point.getMpOrgLonMap());
            point.setY(point.getMpOrgLatMap());
            point.setZ(point.getMpOrgHeightMap());
            point.autoCalcByTmNoCalib();
        } else {
            if (GLV.droneGlobal){
                point.autoCalcByGoogleTmNoCalib();
            }else {
                point.autoCalcByDaumTmNoCalib();
            }
        }
        // Shows the converted origin X and Y to 4 decimals.
        tv_random_point_lon.setText(Util.AppPointDecimalString(point.getOriginX(), 4));
        tv_random_point_lat.setText(Util.AppPointDecimalString(point.getOriginY(), 4));
    }

    @Override
    protected void sendStakeout_select_drawing_point(String drawing_f) {
        showSelectCadPointList();
        // The list is cleared before parsing. If parsing throws, the points added so far stay in
        // the adapter, but refresh is not called.
        mAdapter.removeAll();
        try {
            String lon = "";
            String lat = "";
            if (drawing_f.toLowerCase().contains("point")) {
                // For a point, the text between the first "(" and the first ")" is split on single
                // spaces; the first token goes to latitude and the second to longitude. For
                // example, "POINT(10 20)" gives lat 10 and lon 20.
                drawing_f = drawing_f.substring(drawing_f.indexOf("(") + 1, drawing_f.indexOf(")"));
                lon = drawing_f.split(" ", -1)[1];
                lat = drawing_f.split(" ", -1)[0];

                measurepoint point = new measurepoint();
                point.setDisplayValue(mDisplayValue);
                point.setWorkCoord(cadCoord);
                point.setMpLonMap(Double.parseDouble(lon));
                point.setMpLatMap(Double.parseDouble(lat));

                if (app.getCurrentWorkInfo() != null && cadCoord.workMap.getMapSelected() == 100000) {
                    point.setX(point.getMpOrgLonMap());
                    point.setY(point.getMpOrgLatMap());
                    point.setZ(point.getMpOrgHeightMap());
                    point.autoCalcByTmNoCalib();
                } else {
                    if (GLV.droneGlobal){
                        point.autoCalcByGoogleTmNoCalib();
                    }else {
                        point.autoCalcByDaumTmNoCalib();
                    }
                }
                mAdapter.addItem(point);
            } else {
                // Any other text loses its first 11 and last 2 characters and is split on commas.
                // For example, 11 prefix characters, then "1 2,3 4" and two closing characters
                // give the pairs "1 2" and "3 4". A space after a comma makes the first token
                // empty, and parseDouble then throws.
                drawing_f = drawing_f.substring(11, drawing_f.length()-2);
                String[] f_str = drawing_f.split("\\,", -1);
                for (int i = 0; i < f_str.length; i++) {
                    String tmp = f_str[i];
                    lon = tmp.split(" ", -1)[1];
                    lat = tmp.split(" ", -1)[0];

                    measurepoint point = new measurepoint();
                    point.setDisplayValue(mDisplayValue);
                    point.setWorkCoord(cadCoord);
                    point.setMpLonMap(Double.parseDouble(lon));
                    point.setMpLatMap(Double.parseDouble(lat));

                    if (app.getCurrentWorkInfo() != null && cadCoord.workMap.getMapSelected() == 100000) {
                        point.setX(point.getMpOrgLonMap());
                        point.setY(point.getMpOrgLatMap());
                        point.setZ(point.getMpOrgHeightMap());
                        point.autoCalcByTmNoCalib();
                    } else {
                        if (GLV.droneGlobal){
                            point.autoCalcByGoogleTmNoCalib();
                        }else {
                            point.autoCalcByDaumTmNoCalib();
                        }
                    }
                    mAdapter.addItem(point);
                }
            }
            mAdapter.refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void sendStakeout_select_drawing_point(String lat, String lon, String height, String name) {
        showSelectCadPointList();
        measurepoint point = new measurepoint();
        point.setDisplayValue(mDisplayValue);
        point.setWorkCoord(cadCoord);
        point.setMeasurePointName(name);
        point.setMpLatMap(Util.convertStrToDouble(lat));
        point.setMpLonMap(Util.convertStrToDouble(lon));
        point.setMpHeightMap(0);

        if (app.getCurrentWorkInfo() != null && cadCoord.workMap.getMapSelected() == 100000) {
            point.setX(point.getMpOrgLonMap());
            point.setY(point.getMpOrgLatMap());
            point.setZ(point.getMpOrgHeightMap());
            point.autoCalcByTmNoCalib();
        } else {
            if (GLV.droneGlobal){
                point.autoCalcByGoogleTmNoCalib();
            }else {
                point.autoCalcByDaumTmNoCalib();
            }
        }
        mAdapter.addItem(point);
        mAdapter.refresh();
    }

    @Override
    protected void refreshAddDesignPointComplete(Object obj) {
        // The rebuilt spinner keeps the map in place because moveCenterFlag is cleared.
        spinnerRefreshFlag = true;
        moveCenterFlag = false;

        boolean rs = false;
        try {
            senderObject mSender = (senderObject) obj;

            String rsMsg = mSender.getRetMessage();

            JSONObject jsonObject = null;
            jsonObject = new JSONObject(rsMsg);

            String rs_str = jsonObject.getString("ans");

            String[] f = null;

            // The "ans" field is a pipe-separated list of new indexes, with "-1" or empty meaning
            // failure. The result counts as a success only when it has one index per pending
            // point: "12|13" with two pending points gives indexes 12 and 13 in order.
            if (!StringUtils.isEmpty(rs_str) && !"-1".equalsIgnoreCase(rs_str)) {
                f = rs_str.split("[|]", -1);

                if (addDesignPoint != null && addDesignPoint.size() == f.length) {
                    rs = true;
                }
            }

            if (rs) {
                for (int i = 0; i < addDesignPoint.size(); i++) {
                    addDesignPoint.get(i).setMpIndex(Integer.parseInt(Util.convertStrToZero(f[i])));
                }

                //허위고정점은 설계점에 같이 추가되도록 처리한다.
                Vector<measurepoint> vec = (Vector<measurepoint>) VirStkManage.getDesignList().clone();
                vec.addAll(addDesignPoint);

                saveDesignPointList(vec);

                setModeStake(0, true);
            } else {
                // On a mismatch or any parse error the design list is reloaded from the server
                // instead.
                setModeStake(0);
                reqDesignPoint();
            }
        } catch (Exception e) {
            setModeStake(0);
            reqDesignPoint();
        }

        // The success toast is shown on every path, including the reload fallback.
        Util.showToast(mActivity, R.string.success_add_point);
    }

    @Override
    protected void getGNGSA_info(String[] array, String[] measure_rms) throws Exception {
        // Everything is reset to "0.0" first, so a value that fails to parse shows zero instead of
        // a value from an older sentence. The finally block always updates the views.
        PDOP = "0.0";
        HDOP = "0.0";
        VDOP = "0.0";
        HRMS = "0.0";
        VRMS = "0.0";
        try {
            // The last three fields are read as PDOP, HDOP and VDOP.
            PDOP = Util.convertStr(array[array.length - 3]);
            PDOP = PDOP.trim();

            HDOP = Util.convertStr(array[array.length - 2]);
            HDOP = HDOP.trim();

            VDOP = Util.convertStr(array[array.length - 1]);
            VDOP = VDOP.trim();
            // The last field still carries the checksum: "1.5*3A" becomes "1.5".
            if (VDOP.contains("*")) {
                VDOP = VDOP.substring(0, VDOP.indexOf("*"));
            }

            // Horizontal and vertical RMS come from the first two entries of measure_rms;
            // getGGA_info parses these strings as the epoch limits while measuring.
            HRMS = Util.convertStr(measure_rms[0]);
            HRMS = HRMS.trim();

            VRMS = Util.convertStr(measure_rms[1]);
            VRMS = VRMS.trim();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            tv_pdop.setText(PDOP);
            tv_hrms.setText(HRMS);
            tv_vrms.setText(VRMS);
            tv_hdop.setText(HDOP);
            tv_vdop.setText(VDOP);

            // When RMS display is off, both RMS fields show "-" instead.
            if (!app.isDisplay_rms()) {
                tv_hrms.setText("-");
                tv_vrms.setText("-");
            }
        }
    }

    @Override
    protected void getGPGSA_info(String[] array, String[] measure_rms) throws Exception {
        // Parses the GPS GSA sentence in the same way as the combined one: PDOP, HDOP and VDOP
        // from the last three fields, VDOP without its checksum, and RMS from measure_rms.
        PDOP = "0.0";
        HDOP = "0.0";
        VDOP = "0.0";
        HRMS = "0.0";
        VRMS = "0.0";
        try {
            PDOP = Util.convertStr(array[array.length - 3]);
            PDOP = PDOP.trim();

            HDOP = Util.convertStr(array[array.length - 2]);
            HDOP = HDOP.trim();

            VDOP = Util.convertStr(array[array.length - 1]);
            VDOP = VDOP.trim();
            if (VDOP.contains("*")) {
                VDOP = VDOP.substring(0, VDOP.indexOf("*"));
            }

            HRMS = Util.convertStr(measure_rms[0]);
            HRMS = HRMS.trim();

            VRMS = Util.convertStr(measure_rms[1]);
            VRMS = VRMS.trim();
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
     * Simulated sentences arrive as one string and are split on commas, keeping empty fields.
     */
    @Override
    protected void getGNGSA_simul_info(String gpgsa, int satellitesInUse) throws Exception {
        PDOP = "0.0";
        HDOP = "0.0";
        VDOP = "0.0";
        HRMS = "0.0";
        VRMS = "0.0";
        try {
            String[] array = gpgsa.split("\\,", -1);
            VDOP = Util.convertStr(array[array.length - 1]);
            VDOP = VDOP.trim();

            if (VDOP.contains("*")) {
                VDOP = VDOP.substring(0, VDOP.indexOf("*"));
            }
            // A one-character last field after the checksum is cut is taken as an extra trailing
            // field, and the three DOP values are read one position earlier. For example,
            // "...,1.8,0.9,1.5,1*XX" gives PDOP 1.8, HDOP 0.9 and VDOP 1.5. Otherwise PDOP and
            // HDOP come from the two fields before VDOP.
            if (VDOP.length() == 1) {
                PDOP = Util.convertStr(array[array.length - 4]);
                PDOP = PDOP.trim();

                HDOP = Util.convertStr(array[array.length - 3]);
                HDOP = HDOP.trim();

                VDOP = Util.convertStr(array[array.length - 2]);
                VDOP = VDOP.trim();
            } else {
                PDOP = Util.convertStr(array[array.length - 3]);
                PDOP = PDOP.trim();

                HDOP = Util.convertStr(array[array.length - 2]);
                HDOP = HDOP.trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // HRMS and VRMS stay "0.0" on this path, so the RMS limits in getGGA_info pass for
            // simulated data; the RMS views show HDOP and VDOP instead.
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
    protected void getGPGSA_simul_info(String gpgsa, int satellitesInUse) throws Exception {
        // Same layout as getGPGSA_info, but the fields come from a single simulated sentence
        // string, and the RMS views show HDOP and VDOP.
        PDOP = "0.0";
        HDOP = "0.0";
        VDOP = "0.0";
        HRMS = "0.0";
        VRMS = "0.0";
        try {
            String[] array = gpgsa.split("\\,", -1);
            PDOP = Util.convertStr(array[array.length - 3]);
            PDOP = PDOP.trim();

            HDOP = Util.convertStr(array[array.length - 2]);
            HDOP = HDOP.trim();

            VDOP = Util.convertStr(array[array.length - 1]);
            VDOP = VDOP.trim();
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
     * Parses one GGA sentence into the live point, updates the map and status icons, and in mode 2
     * decides whether this epoch goes into the measurement. Any exception, including too few
     * fields, is printed and ends processing of this sentence.
     */
    @Override
    protected void getGGA_info(String gGA, int connect_type) throws Exception {
        String time = "";
        double lat = 0;
        double lon = 0;
        double height = 0;
        String satellite = "0";
        String gHeigth = "0";
        try {
            if (!gGA.equals("") && gGA.contains("GGA")) {
                setRTKConnectInfo(ibtn_rtk, connect_type);

                // Drops the 7-character sentence prefix and its comma, as in "$GNGGA,", so field 0
                // is the UTC time.
                gGA = gGA.substring(7);
                gGA = gGA.trim();
                String[] array = gGA.split(",", -1);
                //00 시간
                //01 위도
                //02 N과S
                //03 경도
                //04 E와W
                //05 현재 해 값
                //06 위성 수
                //07 수평정밀도
                //08 평균해수준위고도
                //09 m 측정값
                //10 지오이드고도
                //11 m
                //13 차분보정(기준국 연결);
                String solutionState = "";
                // An empty latitude means no fix: the live point is cleared, the display shows
                // zeros and nothing is measured.
                if (array[1].toString().trim().equals("")) {
                    get_m_point = null;
                    noGpsSignalDisplay();
                    setRefStationState(img_ref_state, "");
                    return;
                }

                get_m_point = new measurepoint();
                get_m_point.setDisplayValue(mDisplayValue);
                get_m_point.setWorkCoord(cadCoord);

                time = array[0].toString().trim();
                // Stored before the remaining fields are parsed, so a sentence that later fails to
                // parse still replaces it.
                lastGGA = array;
                lat = Double.parseDouble(array[1].toString().trim());
                lon = Double.parseDouble(array[3].toString().trim());
                gps_type = Integer.parseInt(array[5].toString().trim());
                satellite = array[6].toString().trim();
                gHeigth = array[8].toString().trim();
                String geodHeigth = array[10].toString().trim();

                // Field 13 holds the reference station id followed by the checksum; only the part
                // before '*' is shown as the station state.
                String refStation = array[13].toString().trim();
                if (!StringUtils.isEmpty(refStation) && refStation.contains("*")) {
                    int start = refStation.indexOf("*");
                    String station = refStation.substring(0, start);
                    String refId = refStation.substring(start);
                    solutionState = station;
                }
                setRefStationState(img_ref_state, solutionState);

                try {   //NMEA좌표 처리
                    get_m_point.setLatNmeaOne(lat);
                    get_m_point.setLonNmeaOne(lon);
                    get_m_point.setMpSolution(gps_type);
                    get_m_point.setMpSatGpsNum(Integer.parseInt(satellite));
                    // Ellipsoidal height is the geoid separation (field 10) plus the sea-level
                    // altitude (field 8): 24.8 + 35.2 = 60.0.
                    height = Double.parseDouble(geodHeigth) + Double.parseDouble(gHeigth);
                    get_m_point.setHeightNmeaOne(height);
                    get_m_point.autoCalcNmeaToOne();
                    // geoid_H is assigned between the NMEA conversion and the projected
                    // conversion.
                    get_m_point.geoid_H = Util.getGeoidHeight(mActivity, get_m_point);
                    get_m_point.autoCalcByOne();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                drawMyPosition(get_m_point.getMpLonMap(), get_m_point.getMpLatMap());

                // Recentres on the first fix or while follow-my-location is on, and stores the
                // position as the recent position in preferences.
                if (first_move_pos || mylocation_mode) {
                    first_move_pos = false;
                    communicate.gl_movePositionANDZoom((float) get_m_point.getMpLonMap(), (float) get_m_point.getMpLatMap(), -1);

                    edit.putString("RECENT_CUR_POS_LAT", get_m_point.getOriginLatO() + "");
                    edit.putString("RECENT_CUR_POS_LON", get_m_point.getOriginLonO() + "");
                    edit.putString("RECENT_MY_POS_LAT", get_m_point.getOriginLatO() + "");
                    edit.putString("RECENT_MY_POS_LON", get_m_point.getOriginLonO() + "");
                    edit.commit();
                }

                lineMode(get_m_point);
                showGuideLine(get_m_point);
                startMagnify(get_m_point);
                searchNearPoint(get_m_point);

                showPointDisplayUnit(get_m_point);
                tv_gps_antenna_num.setText(satellite);
                // fixed_flag makes each alarm play once per transition: a solution sequence 5, 4,
                // 4, 5 plays the fixed sound on the first 4 and the float sound on the last 5.
                switch (gps_type) {
                    case 1:
                        ibtn_solution.setImageResource(R.drawable.rtk_status_1);
                        if (fixed_flag) {
                            Util.playAlarmSound(mActivity, sound_float);    //float 알람 사운드 플레이
                            fixed_flag = false;
                        }
                        break;

                    case 2:
                        ibtn_solution.setImageResource(R.drawable.rtk_status_2);
                        if (fixed_flag) {
                            Util.playAlarmSound(mActivity, sound_float);    //float 알람 사운드 플레이
                            fixed_flag = false;
                        }
                        break;

                    case 5: // "Float";
                        ibtn_solution.setImageResource(R.drawable.rtk_status_5);
                        if (fixed_flag) {
                            Util.playAlarmSound(mActivity, sound_float);    //float 알람 사운드 플레이
                            fixed_flag = false;
                        }
                        break;

                    case 4: // "Fix";
                        ibtn_solution.setImageResource(R.drawable.rtk_status_4);
                        if (!fixed_flag) {
                            Util.playAlarmSound(mActivity, sound_fixed);    //fixed 알람 사운드 플레이
                            fixed_flag = true;
                        }
                        break;

                    default:
                        ibtn_solution.setImageResource(R.drawable.rtk_status_0);
                        if (fixed_flag) {
                            Util.playAlarmSound(mActivity, sound_float);    //float 알람 사운드 플레이
                            fixed_flag = false;
                        }
                        break;
                }

                if (getMeasureMode() == 1) {
                    return;
                } else if (getMeasureMode() == 2){
                    double buff_pdop = measure_option.getPdop();
                    double buff_hrms = measure_option.getHrms();
                    double buff_vrms = measure_option.getVrms();
                    int mConType = measure_option.getSolution();
                    // 측정 옵션의 해 종류를 GGA 해 값으로 변환
                    switch (mConType) {
                        case 0:
                            mConType = 4;
                            break;
                        case 1:
                            mConType = 5;
                            break;
                        case 2:
                            mConType = 2;
                            break;
                        case 3:
                            mConType = 1;
                            break;
                        default:
                            mConType = 0;
                            break;
                    }
                    if (!solutionCheck(gps_type, mConType)) {
                        return;
                    }
                    double p_pdop = 0;
                    double p_hrms = 0;
                    double p_vrms = 0;
                    double p_hdop = 0;
                    double p_vdop = 0;
                    // The DOP and RMS strings were set by the GSA handlers. Parsing stops at the
                    // first failure, so later values keep 0.
                    try {
                        p_pdop = Double.parseDouble(PDOP);
                        p_hrms = Double.parseDouble(HRMS);
                        p_vrms = Double.parseDouble(VRMS);
                        p_hdop = Double.parseDouble(HDOP);
                        p_vdop = Double.parseDouble(VDOP);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (measure_option.getMeasure_type() != 2) {    //이동중 연속측위가 아닌 경우
                        // Outside continuous mode an epoch counts only if PDOP, HRMS and VRMS are
                        // all within the option limits, unless mGpsModelPos is 0. For example,
                        // limits 3 / 0.03 / 0.05 reject an epoch with 2.1 / 0.02 / 0.06 without a
                        // message.
                        if ((p_pdop <= buff_pdop && p_hrms <= buff_hrms && p_vrms <= buff_vrms) || mGpsModelPos == 0) {
                            // Epochs after the count is reached are ignored until the measurement
                            // is saved or restarted.
                            if (vec_measure_result.size() < measure_option.getMeasure_count()) {
                                if (mGpsModelPos != 0 && !checkGpsMeasurePeriod()) {
                                    return;
                                }
                                // If the new epoch fails Util.validCheck against the earlier
                                // epochs, the measurement is stopped with a toast and an alarm,
                                // and the collected epochs are cleared.
                                if (Util.validCheck(vec_measure_result, measure_option) || mGpsModelPos == 0) {
                                    // Outside continuous mode, the epoch's X and Y are the origin
                                    // longitude and latitude; the continuous branch stores the
                                    // projected X and Y.
                                    double getX = get_m_point.getOriginLonO();
                                    double getY = get_m_point.getOriginLatO();
                                    double getZ = get_m_point.getHeightNmeaOne();
                                    int getSatGpsNum = get_m_point.getMpSatGpsNum();
                                    int getSolution = get_m_point.getMpSolution();
                                    MeasureInfoItem info = new MeasureInfoItem();
                                    info.setX(getX);
                                    info.setY(getY);
                                    info.setZ(getZ);
                                    info.setPdop(p_pdop);
                                    info.setHdop(p_hdop);
                                    info.setVdop(p_vdop);
                                    info.setHrms(p_hrms);
                                    info.setVrms(p_vrms);
                                    info.setNmea_lon(lon);
                                    info.setNmea_lat(lat);
                                    info.setNmea_height(height);
                                    info.setGeoid_h(get_m_point.geoid_H);
                                    info.setSat_num(getSatGpsNum);
                                    info.setSolution(getSolution);
                                    info.setDate(time);
                                    vec_measure_result.add(info);
                                    checkMeasure();
                                } else {
                                    Toast.makeText(mActivity, R.string.point_valid_distance_error, Toast.LENGTH_SHORT).show();
                                    stopMeasure();
                                    Util.playAlarmSound(mActivity, appMeasureError);
                                }
                            }
                        }
                    } else {    //이동중 연속측위의 경우
                        // In continuous mode the DOP and RMS limits are not applied. The first
                        // epoch, with no saved time or position yet, is saved at once and becomes
                        // the reference for the next interval.
                        if (seq_save_lon <= 0 || seq_save_lat <= 0 || seq_save_time <= 0) {
                            seq_save_time = System.currentTimeMillis();
                            seq_save_lon = get_m_point.getMpLonMap();
                            seq_save_lat = get_m_point.getMpLatMap();

                            double getX = get_m_point.getX();
                            double getY = get_m_point.getY();
                            double getZ = get_m_point.getHeightNmeaOne();
                            int getSatGpsNum = get_m_point.getMpSatGpsNum();
                            int getSolution = get_m_point.getMpSolution();

                            MeasureInfoItem info = new MeasureInfoItem();
                            info.setX(getX);
                            info.setY(getY);
                            info.setZ(getZ);
                            info.setPdop(p_pdop);
                            info.setHdop(p_hdop);
                            info.setVdop(p_vdop);
                            info.setHrms(p_hrms);
                            info.setVrms(p_vrms);
                            info.setNmea_lon(lon);
                            info.setNmea_lat(lat);
                            info.setNmea_height(height);
                            info.setGeoid_h(get_m_point.geoid_H);
                            info.setSat_num(getSatGpsNum);
                            info.setSolution(getSolution);
                            info.setDate(time);
                            saveSeqMeasure(info);
                        } else {
                            int intervalTime = measure_option.getInterval();
                            int type = measure_option.getConti_type();
                            boolean measure_rs = false;
                            // Type 0 is time-based: with an interval of 5 and time_error of 200,
                            // the next save comes after at least 4800 ms. Any other type is
                            // distance-based and saves once the TM distance from the last saved
                            // point reaches the interval.
                            if (type == 0) {
                                if (System.currentTimeMillis() - seq_save_time >= intervalTime * 1000 - time_error) {
                                    measure_rs = true;
                                }
                            } else {
                                double md = Util.getDistancePointToPointTM(get_m_point.getMpLonMap(), get_m_point.getMpLatMap(), seq_save_lon, seq_save_lat);
                                if (md >= intervalTime) {
                                    measure_rs = true;
                                }
                            }
                            if (measure_rs) {
                                seq_save_time = System.currentTimeMillis();
                                seq_save_lon = get_m_point.getMpLonMap();
                                seq_save_lat = get_m_point.getMpLatMap();
                                double getX = get_m_point.getX();
                                double getY = get_m_point.getY();
                                double getZ = get_m_point.getHeightNmeaOne();
                                int getSatGpsNum = get_m_point.getMpSatGpsNum();
                                int getSolution = get_m_point.getMpSolution();

                                MeasureInfoItem info = new MeasureInfoItem();
                                info.setX(getX);
                                info.setY(getY);
                                info.setZ(getZ);
                                info.setPdop(p_pdop);
                                info.setHdop(p_hdop);
                                info.setVdop(p_vdop);
                                info.setHrms(p_hrms);
                                info.setVrms(p_vrms);
                                info.setNmea_lon(lon);
                                info.setNmea_lat(lat);
                                info.setNmea_height(height);
                                info.setGeoid_h(get_m_point.geoid_H);
                                info.setSat_num(getSatGpsNum);
                                info.setSolution(getSolution);
                                info.setDate(time);
                                saveSeqMeasure(info);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void noGpsSignalDisplay() {
        // Shows an empty position, zero satellites and the status-1 solution icon, and resets the
        // DOP and RMS fields.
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
    protected void completeAddDesignPoint(Vector<measurepoint> vec, boolean isMove) {
        // A null list is treated as empty, which clears the design points and sets prepareMeasure
        // to true.
        if (vec == null) {
            vec = new Vector<>();
        }

        getVec_design().clear();
        getVec_design_rest().clear();

        // The incoming order is reversed: [A, B, C] becomes [C, B, A]. The check list is built in
        // that same order.
        for (int i = vec.size()-1; i >= 0; i--) {
            getVec_design().add(vec.elementAt(i));

            MeasurePointCheck mrc = new MeasurePointCheck();
            mrc.setM_point(vec.elementAt(i));
            getVec_design_rest().add(mrc);
        }

        if (getVec_design().size() <= 0) {
            prepareMeasure = true;
        }

        point_list = new ArrayList<>();
        communicate.gl_removePointAll(4);
        communicate.gl_removeLineAll(4);
        vec_line.clear();

        if (getVec_design().size() > 0 && getVec_design().get(0) != null) {
            double last_lon = 0;
            double last_lat = 0;
            for (int i = 0; i < getVec_design().size(); i++) {
                measurepoint m_point = getVec_design().elementAt(i);
                m_point.setDisplayValue(mDisplayValue);
                m_point.setWorkCoord(cadCoord);

                // Map coordinates are computed without calibration. The uncalibrated X/Y/Z come
                // from Util.convertCalib on grid, with no geoid; if it returns null or throws,
                // they keep their previous values.
                m_point.autoCalcByOneNoCalib();

                //no calib 좌표 계산
                try {
                    //Calibration
                    boolean isGeoid = false;
                    boolean isGrid = true;
                    geopoint geoPoint = Util.convertCalib(mCoord, m_point.getOriginX(), m_point.getOriginY(), m_point.getOriginZ(), isGeoid, isGrid);

                    if (geoPoint != null) {
                        m_point.setNoCalibX(geoPoint.getX());
                        m_point.setNoCalibY(geoPoint.getY());
                        m_point.setNoCalibZ(geoPoint.getZ());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                int m_no = m_point.getPointIndex();
                double lon = m_point.getMpLonMap();
                double lat = m_point.getMpLatMap();

                String name = m_point.getMeasurePointName();
                communicate.gl_drawPoint(4, (float) lon, (float) lat, "", name, ((code) m_point.getCode()).codeSign, m_point.getPointIndex(), -16711681);

                //화면이동
                if ((i == getVec_design().size() - 1) && moveCenterFlag && !editPointFlag) {
                    if(isMove) { this.communicate.gl_movePositionANDZoom((float) lon, (float) lat, -1); }
                }

                // Points with a line tag are collected for line lookup in the spinner listener,
                // and their label gets the tag in brackets, e.g. "P1(tag)".
                if (!TextUtils.isEmpty(m_point.getLine())) {
                    vec_line.add(m_point);
                    name += "(" + m_point.getLine() + ")";
                }

                point_list.add(name);

                // In virtual line mode every point is joined to the one before it. Otherwise a
                // segment is drawn only into a point whose tag holds the start postfix, with a
                // marker at its midpoint: previous (0, 0) and current (10, 4) give (5, 2).
                if (VirStkManage.checkVirLineMode()) {      //마그네틱스테이크
                    if (i > 0) {
                        communicate.gl_drawLine(4, (float) last_lon, (float) last_lat, (float) lon, (float) lat, "", "", "", m_no, -16776961);
                    }
                } else {
                    if (m_point.getLine().contains(ConstantValueLineData.POSTFIX_START)) {    // direct line front
                        communicate.gl_drawLine(4, (float) last_lon, (float) last_lat, (float) lon, (float) lat, "", "", "", m_no, -16776961);
                        float nLon = (float) ((last_lon + lon) / 2);
                        float nLat = (float) ((last_lat + lat) / 2);
                        communicate.gl_drawPoint(4, nLon, nLat, "", "", "", i, -16711681);
                    }
                }

                // For the first point, last_lon and last_lat are still 0, so a start tag there
                // draws from (0, 0).
                last_lon = lon;
                last_lat = lat;
            }

            mGLView.requestRender();
        }

        // The spinner is rebuilt only when a refresh or edit is pending. After an edit, the
        // earlier selection is restored through selectSpinner.
        if (spinnerRefreshFlag || editDesignFlag) {
            spinnerRefreshFlag = false;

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

    @Override
    public void ariseGenEvent(senderObject event_data, String str, int action_state) {
        // Only action 10400 is handled. Replies that report a concurrent logout stop at
        // logoutConcurrent before any sub-code is looked at.
        Log.i(TAG, "####  str = " + str + ", action = " + action_state);

        if (action_state == 10400) { //스테이크아웃 CallBack
            if (app.logoutConcurrent(event_data.getRetCode(), mActivity)) {
                return;
            }

            switch (event_data.getSubActionCode()) {
                case 1101: // 라이선스 확인
                    // The license error is shown only on failure and only when releaseType is not
                    // 1 and the app is not in droneGlobal mode.
                    if (event_data.getRetCode() == -1 && GLV.releaseType != 1 && !GLV.droneGlobal) {
                        Util.checkLicenseError(mContext);
                    }
                    break;

                case 5100: // 설계점 목록 조회
                    switch (event_data.getRetCode()) {
                        case 1:
                            try {
                                saveDesignPointList(event_data.getRetObject());
                                // The stake mode is re-applied with the manager's current mode
                                // after the design list is saved.
                                setModeStake(VirStkManage.getMode());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;

                        case -1:
                            try {
                                Toast.makeText(mActivity, event_data.getMessage() + ", retCode = " + event_data.getRetCode(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    break;

                case 5200: // 설계점/라인 추가 결과
                    switch (event_data.getRetCode()) {
                        case 1:
                            // In direct-line mode a successful add reloads the design list.
                            // Otherwise the pickers are hidden and reset, and the returned indexes
                            // are applied by refreshAddDesignPointComplete.
                            if (add_direct_line_mode) {
                                spinnerRefreshFlag = true;
                                reqDesignPoint();
                                Util.showToast(mActivity, R.string.success_add_line);
                            } else {
                                lin_random_point_pick.setVisibility(View.GONE);
                                lin_point_pick.setVisibility(View.GONE);
                                tv_random_point_lat.setText("0");
                                tv_random_point_lon.setText("0");
                                this.communicate.gl_deselectObject();
                                refreshAddDesignPointComplete(event_data);
                            }
                            break;

                        case -1:
                            try {
                                Toast.makeText(mActivity, event_data.getMessage() + ", retCode = " + event_data.getRetCode(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    // Cleared only after refreshAddDesignPointComplete has read it; the progress
                    // dialog closes whatever the result.
                    addDesignPoint = null;
                    view_interface.dismissProgressDialog();
                    break;

                case 10100: /** 측량 목록 조회 */
                    switch (event_data.getRetCode()) {
                        case 1: {
                            Vector<measurepoint> vec = event_data.getRetObject();
                            getVec_measure().clear();
                            // The server list is reversed as for design points, so the last
                            // measured element came first in the reply.
                            for (int i = vec.size() - 1; i >= 0; i--) {
                                getVec_measure().add(vec.elementAt(i));
                            }
                            if (getVec_measure().size() > 0 && getVec_measure().elementAt(0) != null) {
                                for (int i = vec.size() - 1; i >= 0; i--) {
                                    measurepoint m_point = getVec_measure().elementAt(i);
                                    m_point.setDisplayValue(mDisplayValue);
                                    m_point.setWorkCoord(cadCoord);
                                    m_point.autoCalcByOne();

                                    double lon = m_point.getMpLonMap();
                                    double lat = m_point.getMpLatMap();
                                    String mname = m_point.getMeasurePointName();
                                    communicate.gl_drawPoint(3, (float) lon, (float) lat, "", mname, ((code) m_point.getCode()).codeSign, m_point.getPointIndex(), -16776961);

                                    // The map recentres on the point at the last position, i.e.
                                    // the first point of the reply, unless a point is being
                                    // edited.
                                    if (i == getVec_measure().size() - 1 && !editPointFlag) {
                                        communicate.gl_movePositionANDZoom((float) lon, (float) lat, -1);
                                    }

                                    // When the map exists, it maps each design index above 0 to
                                    // the point's position in the measured list.
                                    if (hash_mesure != null) {
                                        int planSurveyPointIndex = m_point.getPlanSurveyPointIndex();
                                        if (planSurveyPointIndex > 0) {
                                            hash_mesure.put(planSurveyPointIndex, i);
                                        }
                                    }
                                }
                                mGLView.requestRender();
                            }
                            break;
                        }

                        case -1:
                            try {
                                Toast.makeText(mActivity, event_data.getMessage() + ", retCode = " + event_data.getRetCode(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }

                    // This step and the spinner rebuild below run for every result code, using the
                    // labels last built by completeAddDesignPoint.
                    if(!useStkSuffix){
                        setNormalPointNameForStkMode();
                    }
                    try {
                        if (flagDesignPointUpdate) {
                            flagDesignPointUpdate = false;
                            adapter_point = new ArrayAdapter<String>(mActivity, R.layout.spinner_measure_custom_item_stakeout, point_list);
                            adapter_point.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
                            spinner_point.setAdapter(adapter_point);
                            spinner_point.invalidate();
                            adapter_point.notifyDataSetChanged();

                            // 스테이크아웃 포인터 찾아가기
                            moveToStakeout();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 10200:    /** 측량 결과 저장 성공 시  콜백 */
                    switch (event_data.getRetCode()) {
                        case 1:
                            if (event_data != null) {
                                Object obj_result = event_data.getRetObject();

                                String index = "";
                                try {
                                    String rs = event_data.getRetMessage();
                                    JSONObject jsonObj = new JSONObject(rs);
                                    index = jsonObj.getString("rs");
                                    // If the reply has no index, m_result_point keeps its old
                                    // index and is still added to the lists.
                                    m_result_point.setMpIndex(Integer.parseInt(index));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // 결과 대입
                                getVec_measure().add(m_result_point);
                                // The total-station record gets the new index and is written to
                                // the local database; its row id is read back from the last stored
                                // row.
                                mTSDataVO.setMpIdx(m_result_point.getMpIndex());
                                boolean rslt = TSDataDB.insertData(mActivity, mTSDataVO);
                                if (rslt) {
                                    TSDataVO tsVO = TSDataDB.selectDataLast(mActivity);
                                    if (tsVO != null) {
                                        mTSDataVO.setIdx(tsVO.getIdx());
                                    }
                                }

                                try {
                                    // Also appended to the current work's stake-out list; if there
                                    // is no current work the exception is printed and the rest
                                    // goes on.
                                    app.getCurrentWorkInfo().stakeoutMeasure.getStakeOutList().add(m_result_point);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                measurepoint m_point = getVec_measure().get(getVec_measure().size() - 1);

                                double nScrLon = m_point.getLonO();
                                double nScrLat = m_point.getLatO();

                                double lon = m_point.getMpLonMap();
                                double lat = m_point.getMpLatMap();

                                String mname = m_point.getMeasurePointName();
                                int m_no = m_point.getPointIndex();
                                int index_of = getVec_measure().size();

                                // The temporary layer-7 marker is replaced by a measured point on
                                // layer 3, and the map centres on it.
                                communicate.gl_removePointAll(7);

                                communicate.gl_drawPoint(3, (float)
                                        lon, (float) lat, "", mname, ((code) m_point.getCode()).codeSign, m_no, -16776961);
                                communicate.gl_movePositionANDZoom((float) lon, (float) lat, -1);

                                // Next point names use the stake suffix unless VirStkManage is in
                                // mode 2 or the suffix option is off.
                                if (VirStkManage.getMode() != 2 && useStkSuffix) {
                                    setStkPointNameForStkMode(mname);
                                }
                                else {
                                    setNormalPointNameForStkMode();
                                }

                                refreshPinfo();
                                //오른쪽 슬라이드 데이터 갱신
                                view_interface.rightSlideDataRefresh();

                                // If the result popup is open, it is closed and the measurement
                                // state is reset, so the next exeMeasure starts clean.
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
                            try {
                                Toast.makeText(mActivity, event_data.getMessage() + ", retCode = " + event_data.getRetCode(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    break;

                case 12100:    /** 촬영된 사진 업로드 */
                    switch (event_data.getRetCode()) {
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
                    // The progress dialog from uploadPhotoFile is dismissed for every result code.
                    dia.dismiss();
                    break;
            }
        }
    }

    @Override
    protected void showToastMessageByScript(int msg){

    }
}
