package com.quadaro.smartmagnetts.view.measure;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadaro.fisdrone.BaseActivity;
import com.quadaro.fisdrone.androdxfglviewer.InterfaceMethod.ZoomRate;
import com.quadaro.fisdrone.control.MeasureLineManager;
import com.quadaro.fisdrone.entity.LineSurveyInfo;
import com.quadaro.fisdrone.entity.MeasurePointCheck;
import com.quadaro.fisdrone.entity.point.VcMeasureMode;
import com.quadaro.fisdrone.entity.point.VipList;
import com.quadaro.fisdrone.entity.point.VirStkManage;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.main.FragmentCallBack;
import com.quadaro.fisdrone.view.map.PolarisCADMapBaseFragment;
import com.quadaro.magnetlib.geo.geopoint;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.setup.coord;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.utility.LocalDB.TSDataVO;
import com.quadaro.smartmagnetts.utility.TSData;
import com.quadaro.smartmagnetts.utility.TSDispFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

public class MeasureCommonViewBaseFragment extends PolarisCADMapBaseFragment implements FragmentCallBack {

    public static String pointNameNormal;

    protected HashMap<Integer, Integer> measure_code_hashmap;
    protected Vector<measurepoint> vec_measure;
    protected Vector<measurepoint> vec_design;
    protected Vector<MeasureLineManager> vec_measure_line;
    protected Vector<MeasurePointCheck> vec_design_rest;
    protected Vector<measurepoint> vec_cross_measure;

    protected boolean mylocation_mode;
    protected boolean spinnerRefreshFlag;
    protected boolean moveCenterFlag;
    protected boolean first_move_pos;

    protected TextView tv_zoomrate;
    protected TextView tv_pinfo_name;

    protected measurepoint get_m_point;
    protected measurepoint mCalcPoint;

    private View.OnClickListener clickListenerForVcMode;
    private View.OnClickListener clickListenerForStkMode;

    // Station survey real time display part	
    protected TextView tv_realtime_station,
            tv_realtime_direction, tv_realtime_dist_offset,
            tv_realtime_height, tv_realtime_cut_fill, tv_realtime_height_diff;

    // Cross section measurement display part	
    protected LinearLayout lin_line_info;
    protected TextView tv_line_dist, tv_line_direction, tv_line_direction_offset, tv_line_height, tv_line_length,
            tv_cut_fill, tv_height_diff;

    protected boolean prepareMeasure;

    protected int stakeoutPointIdx;

    protected VipList mVipList;
    BaseActivity mBaseActivity;
    public boolean useGuideLine;

    protected coord mCoord;

    @Override
    public void actionChangeZoomRate(ZoomRate zoomRate) {
        // Zoom changes can arrive off the UI thread, so the TextView is only touched inside
        // runOnUiThread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (app.getCurrent_view() == 40500) {
                    // For view 40500 the zoom text is parsed as a number after removing every "m",
                    // divided by 100 and shown with two decimals, e.g. "250m" becomes "2.50m";
                    // other views show the text as given.
                    double convertZoom = Util.convertStrToDouble(zoomRate.getZoomRate().replaceAll("m", "").trim()) / 100;
                    tv_zoomrate.setText(String.format("%.2f", convertZoom) + "m");
                } else {
                    tv_zoomrate.setText(zoomRate.getZoomRate());
                }
            }
        });
    }

    protected Vector<measurepoint> getVec_measure() {
        return vec_measure;
    }

    protected void setVec_measure(Vector<measurepoint> vec_measure) {
        this.vec_measure = vec_measure;
    }

    protected Vector<measurepoint> getVec_design() {
        return vec_design;
    }

    protected void setVec_design(Vector<measurepoint> vec_design) {
        this.vec_design = vec_design;
    }

    protected Vector<MeasurePointCheck> getVec_design_rest() {
        return vec_design_rest;
    }

    protected void setVec_design_rest(Vector<MeasurePointCheck> vec_design_rest) {
        this.vec_design_rest = vec_design_rest;
    }

    protected Vector<measurepoint> getVec_cross_measure() {
        return vec_cross_measure;
    }

    protected void setVec_cross_measure(Vector<measurepoint> vec_cross_measure) {
        this.vec_cross_measure = vec_cross_measure;
    }

    protected HashMap<Integer, Integer> getMeasure_code_hashmap() {
        return measure_code_hashmap;
    }

    protected void setMeasure_code_hashmap(HashMap<Integer, Integer> measure_code_hashmap) {
        this.measure_code_hashmap = measure_code_hashmap;
    }

    protected void addMeasure_code_hashmap(int key, int value) {
        this.measure_code_hashmap.put(key, value);
    }

    protected Vector<MeasureLineManager> getVec_measure_line() {
        return vec_measure_line;
    }

    protected void setVec_measure_line(Vector<MeasureLineManager> vec_measure_line) {
        this.vec_measure_line = vec_measure_line;
    }

    /*
     * TS 데이터로 현재 측정점을 계산하여 화면과 지도에 표시
     */
    protected void setMeasurePointInfo(TSDataVO tsData) {
        if (tsData == null) return;
        // get_m_point is assigned the shared mCalcPoint, so it changes whenever another TS reading
        // is calculated.
        get_m_point = calcMeasurePointFromTSData(tsData);
        showPointDisplayUnit(get_m_point);
        setMenuTsDataInfo(tsData);
        //========== 지도에 현재 위치 마커 표시 ===============//
        drawMyPosition(get_m_point.getMpLonMap(), get_m_point.getMpLatMap());

        if(useGuideLine) {
            startGuideLine(get_m_point);
        }

        /*지도상에 내 위치 표시*/
        if (first_move_pos || mylocation_mode) {
            first_move_pos = false;
            communicate.gl_movePositionANDZoom((float) get_m_point.getMpLonMap(), (float) get_m_point.getMpLatMap(), -1);
            // The same origin latitude and longitude are saved under both the current-position and
            // my-position keys, and commit writes them synchronously.
            edit.putString("RECENT_CUR_POS_LAT", "" + get_m_point.getOriginLatO());
            edit.putString("RECENT_CUR_POS_LON", "" + get_m_point.getOriginLonO());
            edit.putString("RECENT_MY_POS_LAT", "" + get_m_point.getOriginLatO());
            edit.putString("RECENT_MY_POS_LON", "" + get_m_point.getOriginLonO());
            edit.commit();
        }
    }

    /**
     * {@link TSDataVO}로 부터 {@link measurepoint} 만들기
     *
     * @param data {@link TSDataVO}
     * @param calcElevation true이면 지오이드고를 높이에 더한다
     * @return 계산된 {@link measurepoint}
     */
    protected measurepoint calcMeasurePointFromTSData(TSDataVO data, boolean calcElevation) {
        // With null data nothing is recomputed and the previous contents of mCalcPoint are
        // returned unchanged.
        if (data != null) {

            double n = data.getN(), e = data.getE(), z = data.getZ();

            // mCalcPoint is one shared instance that every call overwrites, so the returned point
            // is the same object each time; a caller that keeps it across calls sees later
            // readings.
            mCalcPoint.setXYZ(n, e, z);
            mCalcPoint.autoCalcByTmNoCalib();
            // The geoid height is stored on the point and added to the height only when
            // calcElevation is true, so calling this twice on the same reading does not add it
            // twice; each call starts again from setXYZ.
            if(calcElevation) {
                mCalcPoint.geoid_H = Util.getGeoidHeight(mActivity, mCalcPoint);
                mCalcPoint.setHeightO(mCalcPoint.getHeightO() + mCalcPoint.geoid_H);
            }

            // For workCalib 200 the grid position and the map position are recalibrated
            // separately; if either conversion returns null, that part keeps the uncalibrated
            // value from autoCalcByTmNoCalib.
            if (mCoord.workCalib == 200) {
                geopoint mPoint = Util.convertCalibTM(mCoord, n, e, z);
                if (mPoint != null) {
                    mCalcPoint.setXYZ(mPoint.getX(), mPoint.getY(), mPoint.getZ());
                }
                // This reads the map coordinates that autoCalcByTmNoCalib filled in above, so it
                // must stay after that call and after the grid overwrite.
                mPoint = Util.convertCalibMap(mCoord, mCalcPoint.getMpOrgLatMap(), mCalcPoint.getMpOrgLonMap(), mCalcPoint.getMpOrgHeightMap());
                if (mPoint != null) {
                    mCalcPoint.setMpLatMap(mPoint.getX());
                    mCalcPoint.setMpLonMap(mPoint.getY());
                    mCalcPoint.setMpHeightMap(mPoint.getZ());
                }
            }

            // One Date is used for both start and end, so a single reading has zero duration.
            Date now = new Date();
            mCalcPoint.setMpDate(now);
            mCalcPoint.setMpEndDate(now);
        }
        return mCalcPoint;
    }

    /**
     * {@link TSDataVO}로 부터 {@link measurepoint} 만들기
     *
     * @param data {@link TSDataVO}
     * @return 계산된 {@link measurepoint}
     */
    protected measurepoint calcMeasurePointFromTSData(TSDataVO data){
        // The one-argument form always adds the geoid height.
        return calcMeasurePointFromTSData(data, true);
    }


    protected void setLineSurveyInfo(LineSurveyInfo info, measurepoint station) {
        if (info == null || station == null) return;
        final String unit = ConstantValueBase.getString(R.string.unit_m);
        String dist = info.getDistance() + unit;
        String direction = info.getDirection();
        String dirOffset = info.getDirectionOffset() + unit;
        String height = info.getHeight() + unit;
        String length = info.getLengthTotal() + unit;
        tv_line_dist.setText(dist);
        tv_line_direction.setText(direction);
        tv_line_direction_offset.setText(dirOffset);
        tv_line_height.setText(height);
        tv_line_length.setText(length);

        // Negative difference (design height below the station's origin Z) is shown as cut in red,
        // zero or positive as fill in blue; the label shows only the absolute value to three
        // decimals, e.g. 12.3 against 12.5 shows cut 0.200.
        double origin = Util.convertStrToDouble(info.getHeight()) - station.getOriginZ();
        if (origin < 0.0) {
            tv_cut_fill.setText(ConstantValueBase.getString(R.string.cut));
            tv_cut_fill.setTextColor(Util.getColor(mActivity, R.color.red));
            tv_height_diff.setTextColor(Util.getColor(mActivity, R.color.red));
        } else {
            tv_cut_fill.setText(ConstantValueBase.getString(R.string.fill));
            tv_cut_fill.setTextColor(Util.getColor(mActivity, R.color.blue));
            tv_height_diff.setTextColor(Util.getColor(mActivity, R.color.blue));
        }
        String heightDiff = Util.AppPointDecimalString(Math.abs(origin), 3) + unit;
        tv_height_diff.setText(heightDiff);

    }

    protected void setRealTimeInfo(Double[] station_info, measurepoint station) {
        try {
            // station_info must hold at least five entries; indices 0, 3 and 4 are read. Any
            // exception here is only logged, which can leave the display partly updated.
            if (station_info != null && station != null) {
                //station_info[0]: 측점
                //station_info[3]: 높이
                //station_info[4]: 거리오프셋

                double station_curr = station_info[0];

                tv_realtime_station.setText(Util.AppPointDecimalString(station_curr, 3));

                double dist_offset = station_info[4];

                // A zero offset is treated as right of the line.
                if (dist_offset >= 0) {
                    tv_realtime_direction.setText(R.string.realtime_right);
                } else {
                    tv_realtime_direction.setText(R.string.realtime_left);
                }
                tv_realtime_dist_offset.setText(Util.AppPointDecimalString(Math.abs(dist_offset), 3));


                double heightCurr;

                // When a VIP list exists the height is recomputed from the station value, and
                // station_info[3] is ignored.
                if(mVipList != null) {
                    heightCurr = mVipList.calcHeight(station_curr);
                } else {
                    heightCurr = station_info[3];
                }
                tv_realtime_height.setText(Util.AppPointDecimalString(heightCurr, 3));


                //cut or fill
                double origin = heightCurr - station.getOriginZ();
                if (origin < 0.0) {
                    tv_realtime_cut_fill.setText(ConstantValueBase.getString(R.string.cut));
                    tv_realtime_cut_fill.setTextColor(Util.getColor(mActivity, R.color.red));
                    tv_realtime_height_diff.setTextColor(Util.getColor(mActivity, R.color.red));
                } else {
                    tv_realtime_cut_fill.setText(ConstantValueBase.getString(R.string.fill));
                    tv_realtime_cut_fill.setTextColor(Util.getColor(mActivity, R.color.blue));
                    tv_realtime_height_diff.setTextColor(Util.getColor(mActivity, R.color.blue));
                }
                String heightDiff = Util.AppPointDecimalString(Math.abs(origin), 3);
                tv_realtime_height_diff.setText(heightDiff);

            } else {
                tv_realtime_station.setText("0.000");
                tv_realtime_direction.setText("-");
                tv_realtime_dist_offset.setText("0.000");
                tv_realtime_height.setText("0.000");
                tv_realtime_cut_fill.setText("-");
                tv_realtime_cut_fill.setTextColor(Util.getColor(mActivity, R.color.colorBlack));
                tv_realtime_height_diff.setText("0.000");
                tv_realtime_height_diff.setTextColor(Util.getColor(mActivity, R.color.colorBlack));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected TextView tv_ts_show_text1;
    protected TextView tv_ts_show_text2;
    protected TextView tv_ts_show_text3;

    protected void setMenuTsDataInfo(TSData tsData) {
        if (tsData == null) return;

        // Formatting failures are swallowed, leaving the previous texts on screen.
        try {
            tv_ts_show_text1.setText(TSDispFormat.getDist4Disp(tsData.getSlopeDist()));
            tv_ts_show_text2.setText(TSDispFormat.getAngle4Disp(tsData.getVertAngle()));
            tv_ts_show_text3.setText(TSDispFormat.getAngle4Disp(tsData.getHorzAngle()));
        } catch (Exception e) {
        }
    }

    protected void setMenuTsDataInfo(TSDataVO tsDataVO) {
        if (tsDataVO == null) return;

        // The VO is copied into a TSData so both input types share one display path.
        TSData tsData = new TSData();
        tsData.setSlopeDist(tsDataVO.getSd());
        tsData.setHorzDist(tsDataVO.getHd());
        tsData.setVertDist(tsDataVO.getVd());
        tsData.setVertAngle(tsDataVO.getVa());
        tsData.setHorzAngle(tsDataVO.getHa());
        setMenuTsDataInfo(tsData);
    }

    /**
     * Views 40000, 40010, 40100, 40200, 40300, 40400 and 130010 reload all points; 40500 only
     * refreshes the selection spinner; any other view does nothing.
     */
    private void updatePointInfo() {
        if (app != null) {
            switch (app.getCurrent_view()) {
                case 40000:
                case 40010: {
                    removePointAll();
                    reqPointList();
                }
                break;
                case 40100:
                case 40200: {
                    removePointAll();
                    reqPointList();
                }
                break;
                case 40300:
                case 40400: {
                    removePointAll();
                    reqPointList();
                }
                break;
                case 40500: {
                    setSelectSpinner();
                }
                break;
                case 130010: {
                    removePointAll();
                    reqPointList();
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * A stakeout index of -1 means no request is pending. The index is reset to -1 after every
     * attempt, even when no design point matches or an exception occurs, so a request is handled
     * once.
     */
    protected void moveToStakeout() {
        try {
            if (stakeoutPointIdx != -1) {

                int mode = VirStkManage.getMode();
                // The stakeout mode is switched to 0 before matching, because the search only
                // looks in the design point list.
                if(mode != 0) {
                    setModeStake(0);
                }

                if (getVec_design() != null && getVec_design().size() > 0) {

                    for (int i = 0; i < getVec_design().size(); i++) {
                        int pointIdx = getVec_design().get(i).getPointIndex();
                        // Only the first design point whose point index matches is selected.
                        if (pointIdx == stakeoutPointIdx) {
                            selectSpinner(stakeoutPointIdx, i, "");
                            break;
                        }
                    }
                }
                stakeoutPointIdx = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            stakeoutPointIdx = -1;
        }
    }

    @Override
    public void callback(Bundle data) {
        if (data != null) {
            stakeoutPointIdx = data.getInt("STAKEOUT_POINT_IDX", -1);
        }

        // After an edit the design, remaining and measured lists are cleared and reloaded instead
        // of moving to a stakeout point; these lists must already be set, or the clear calls fail.
        if (mBaseActivity != null && mBaseActivity.mEditFlag) {
            mBaseActivity.mEditFlag = false;
            getVec_design().clear();
            getVec_design_rest().clear();
            getVec_measure().clear();
            setNormalPointNameForStkMode();
            updatePointInfo();
        } else {
            moveToStakeout();
        }
    }

    protected ImageButton ibtn_mode_vc;
    protected ImageButton ibtn_mode_vc_survey;
    protected ImageButton ibtn_mode_vc_vertical;
    protected ImageButton ibtn_mode_vc_cross;

    protected LinearLayout lin_mode_vc;
    protected TextView tv_mode_vc;


    private void setInitVcMode() {
        // The VC mode panel and its listeners are set up only for views 40100 and 40200; elsewhere
        // the panel is hidden.
        if (app.getCurrent_view() == 40100 || app.getCurrent_view() == 40200) {
            lin_mode_vc.setVisibility(View.VISIBLE);
            setVCModeText();
            ibtn_mode_vc.setOnClickListener(clickListenerForVcMode);
            ibtn_mode_vc_survey.setOnClickListener(clickListenerForVcMode);
            ibtn_mode_vc_vertical.setOnClickListener(clickListenerForVcMode);
            ibtn_mode_vc_cross.setOnClickListener(clickListenerForVcMode);
        } else {
            lin_mode_vc.setVisibility(View.GONE);
        }
    }

    protected LinearLayout lin_select_mode_vc;

    protected void setModeVC(int mode) {
        setModeVC(mode, false);
    }


    /**
     * 측량 모드(VC) 변경
     * @param mode
     * 모드 ID
     * - 0: 측량 모드
     * - 1: 수직 모드
     * - 2: 종횡단 모드
     * @param forceChange 사용되지 않음
     *
     */
    protected void setModeVC(final int mode, boolean forceChange){
        try {
            // The side effects below run even when the mode is unchanged; only the point renaming
            // in changeVCMode is skipped when the mode is the same.
            int changeVCMode = (VcMeasureMode.getMode() == mode) ? 0 : 1;

            VcMeasureMode.setMode(mode);
            setVCModeText();
            spinnerRefreshFlag = true;
            moveCenterFlag = true;
            // Mode 0 leaves vertical_flag as it was; modes 1 and 2 set it and switch the view.
            switch (mode) {
                case 0:
                    break;
                case 1:
                    vertical_flag = true;
                    actionChangeVerticalMode();
                    break;
                case 2:
                    vertical_flag = false;
                    actionChangeCrossMode();
                    break;
            }
            lin_select_mode_vc.setVisibility(View.GONE);

            if (changeVCMode != 0) {
                changeVCMode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    protected void changeVCMode(){
        setNormalPointNameForVCMode();
        enabledPointNameInRightMenu();
        lin_line_info.setVisibility(View.GONE);
    }

    /**
     * With no earlier survey point the next name starts at "1000"; otherwise it follows the last
     * name. The name is written to the static field, the app info and the label so they stay in
     * step.
     */
    protected void setNormalPointNameForVCMode() {
        String tempPointName = getLastSurveyPointName(true);
        String t;
        if (tempPointName == null) {
            t = "1000";
        } else {
            t = Util.nextPointName(tempPointName);
        }
        MeasureCommonViewBaseFragment.pointNameNormal = t;
        app.getM_INFO().setPoint_name(t);
        tv_pinfo_name.setText(t);
        view_interface.rightSlideDataRefresh();
        // prepareMeasure marks that a new point name is ready for the next measurement.
        prepareMeasure = true;
    }


    protected boolean vertical_flag;


    private void setVCModeText() {
        switch (VcMeasureMode.getMode()) {
            case 0:
                tv_mode_vc.setText(R.string.mode_survey);
                tv_mode_vc.setTextColor(Util.getColor(mActivity, R.color.main_color));
                break;
            case 1:
                tv_mode_vc.setText(R.string.mode_vertical);
                tv_mode_vc.setTextColor(Util.getColor(mActivity, R.color.red));
                break;
            case 2:
                tv_mode_vc.setText(R.string.mode_cross);
                tv_mode_vc.setTextColor(Util.getColor(mActivity, R.color.colorGreen2));
                break;
        }
    }

    protected LinearLayout lin_select_mode_stakeout;
    protected ImageButton ibtn_mode_stakeout_design;
    protected ImageButton ibtn_mode_stakeout_virtual;
    protected ImageButton ibtn_mode_stakeout_survey;
    protected TextView tv_mode_stakeout_design;
    protected TextView tv_mode_stakeout_virtual;
    protected TextView tv_mode_stakeout_survey;

    protected Button btn_add_virtual;


    private void setInitStkMode() {
        // The stakeout mode selector is set up only for views 40300 and 40400.
        if (app.getCurrent_view() == 40300 || app.getCurrent_view() == 40400) {
            lin_select_mode_stakeout.setVisibility(View.VISIBLE);
            setStkModeUI();
            ibtn_mode_stakeout_design.setOnClickListener(clickListenerForStkMode);
            ibtn_mode_stakeout_virtual.setOnClickListener(clickListenerForStkMode);
            ibtn_mode_stakeout_survey.setOnClickListener(clickListenerForStkMode);
            btn_add_virtual.setOnClickListener(clickListenerForStkMode);
        } else {
            lin_select_mode_stakeout.setVisibility(View.GONE);
        }
    }

    /**
     * Every button is first reset to the unselected style, then only the one matching the current
     * mode is highlighted; a mode other than 0, 1 or 2 leaves all three unselected.
     */
    private void setStkModeUI() {
        ibtn_mode_stakeout_design.setBackgroundResource(R.drawable.button_bg_white);
        tv_mode_stakeout_design.setTextColor(Util.getColor(mActivity, R.color.main_color));

        ibtn_mode_stakeout_virtual.setBackgroundResource(R.drawable.button_bg_white);
        tv_mode_stakeout_virtual.setTextColor(Util.getColor(mActivity, R.color.red));

        ibtn_mode_stakeout_survey.setBackgroundResource(R.drawable.button_bg_white);
        tv_mode_stakeout_survey.setTextColor(Util.getColor(mActivity, R.color.colorGreen2));

        switch (VirStkManage.getMode()) {
            case 0: {
                ibtn_mode_stakeout_design.setBackgroundResource(R.drawable.button_bg_white_p);
                tv_mode_stakeout_design.setTextColor(Util.getColor(mActivity, R.color.colorWhite));
            }
            break;
            case 1: {
                ibtn_mode_stakeout_virtual.setBackgroundResource(R.drawable.button_bg_white_p);
                tv_mode_stakeout_virtual.setTextColor(Util.getColor(mActivity, R.color.colorWhite));
            }
            break;
            case 2: {
                ibtn_mode_stakeout_survey.setBackgroundResource(R.drawable.button_bg_white_p);
                tv_mode_stakeout_survey.setTextColor(Util.getColor(mActivity, R.color.colorWhite));
            }
            break;
        }
    }
}
