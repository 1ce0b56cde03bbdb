package com.quadaro.smartmagnetts.view.measure;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.quadaro.fisdrone.androdxfglviewer.Environment;
import com.quadaro.fisdrone.androdxfglviewer.PolarisObject.PolaPoly;
import com.quadaro.fisdrone.entity.jijeog.PolaDczInfoVO;
import com.quadaro.fisdrone.utility.AppAlarmSound;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.PolaGlobal;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.main.FragmentCallBack;
import com.quadaro.fisdrone.view.map.PolarisCADMapBaseFragment;
import com.quadaro.fisdrone.view.measure.LayerPopupDialog;
import com.quadaro.fisdrone.view.measure.MeasureInfo;
import com.quadaro.fisdrone.view.measure.adapter.AddLinePointListAdapter;
import com.quadaro.magnetlib.geo.geopoint;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.setup.coord;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.utility.LocalDB.TSBackSightVO;
import com.quadaro.smartmagnetts.utility.LocalDB.TSDataVO;
import com.quadaro.smartmagnetts.utility.MoveDisplay;
import com.quadaro.smartmagnetts.utility.TSCommand.TSCommand;
import com.quadaro.smartmagnetts.utility.TSData;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;
import com.quadaro.smartmagnetts.view.measure.popup.TSBackSightSettingDialog;
import com.quadaro.smartmagnetts.view.measure.popup.TSResectionSettingDialog;
import com.google.gson.Gson;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Map-based measuring screen that draws cadastral parcels, add-line guide segments and
 * total-station (TS) positions on either the web map (mViewerType 0) or the GL viewer (mViewerType
 * 2); other viewer types fall through every branch and draw nothing.
 */
public class MeasureCommonViewBaseFragment extends PolarisCADMapBaseFragment implements FragmentCallBack {

    protected TSData mTSData;
    protected WebView webview_minimap;
    protected Spinner spinner_point;
    protected coord mCoord;
    protected FragmentManager mFragmentManager;
    protected AppAlarmSound appSoundTsLock;
    protected measurepoint mTargetPoint;
    protected measurepoint mCurTsData;

    protected int mViewerType;
    protected Vector<measurepoint> vec_design;
    protected boolean[] view_layer_val;
    protected PolaDczInfoVO jijeog_layer;
    public boolean useGuideLine; // 가이드 라인 사용 여부.
    public boolean useDistArrows; // 거리 화살표 표시 여부.

    boolean mOnMapFlag; // 온라인<->오프라인 맵을 구분 하기위한 필드.
    RecyclerView recycler_list_add_line;
    AddLinePointListAdapter addLinePointListAdapter;
    TextView tv_add_line_empty_str;
    protected measurepoint get_m_point;
    protected int pos_disp_lonlat;
    protected MeasureInfo measure_option;

    protected int mConDevice;

    Vector<measurepoint> addLinePointInfo;
    TextView tv_ns;
    TextView tv_ew;
    TextView tv_ud;

    TextView tv_new_dist;
    TextView tv_new_design_height;

    /* 라인 모드 여부(라인 모드가 아닐 때만 가이드 라인을 그림) */
    protected static boolean line_mode = false;
    protected boolean mylocation_mode = false;

    /* 지적도 표출 */
    private void viewJijeog(JSONArray jsonArray){

        try{
            if(mViewerType == 0){
                /**
                 * WEBGIS(FISDRONE) 일경우
                 * JS 를 이용해 지적도 표출
                 * geom은 온라인, geomOffLine은 Offline 도면
                 */

                webViewLoadUrl("javascript:polaMap.removeAllJijeog()"); // 초기화
                webViewLoadUrl("javascript:polaMap.removeAllJijeogText()"); // 초기화

                for(int i=0; i<jsonArray.length();i++){
                    JSONObject jijeog_obj = jsonArray.getJSONObject(i);
                    String jijeog_geom = "";
                    // mOnMapFlag picks the online geometry field; otherwise the offline one.
                    // getString throws when the field is missing, which aborts the remaining
                    // parcels.
                    if(mOnMapFlag)
                        jijeog_geom = jijeog_obj.getString("geom"); // geom : 온라인 도면, geomOffLine : Offline 도면
                    else
                        jijeog_geom = jijeog_obj.getString("geomOffLine");

                    if(!"".equals(jijeog_geom)){
                        String lotnum = jijeog_obj.getString("a5");
                        String lottype = jijeog_obj.getString("a6");

                        for(String geom : Util.parsingPolygon(jijeog_geom)){
                            // The geometry and lot strings are placed inside single-quoted JS
                            // literals, so a quote in the data breaks the call.
                            webViewLoadUrl("javascript:polaMap.drawJijeog('"+geom+"', '"+lotnum+"', '"+lottype+"')");
                        }
                    }
                }
            }else if(mViewerType == 2){
                /**
                 * GLVIEWER 일 경우
                 * GL 을 이용해 지적도 표출
                 */
                PolaPoly polaPoly;
                String[] geom;
                String[] coord;

                double max_x = Double.NaN;
                double max_y = Double.NaN;
                double min_x = Double.NaN;
                double min_y = Double.NaN;
                for(int i=0; i<jsonArray.length();i++) {
                    JSONObject jijeog_obj = jsonArray.getJSONObject(i);

                    // A missing "geomOffLine" field stops the loop at that parcel, so parcels
                    // already drawn stay and later ones are skipped; the toast asks for a newer
                    // cadastral data download.
                    if(!jijeog_obj.has("geomOffLine")){
                        Util.showToast(mActivity, R.string.download_new_dcz_version);
                        break;
                    }
                    String jijeog_text = jijeog_obj.getString("geomOffLine"); // 오프라인 도면
                    if(!"".equals(jijeog_text)){
                        for(String geom_text : Util.parsingPolygon(jijeog_text)){
                            // The limit -1 keeps trailing empty pieces, so a trailing comma yields
                            // an empty vertex string and the index access below throws, ending the
                            // whole drawing inside the outer catch.
                            geom = geom_text.split("\\,", -1);
                            polaPoly = new PolaPoly();
                            for(int j=0; j<geom.length; j++){
                                coord = geom[j].split(" ", -1);
                                // Only the closing parenthesis is stripped from y and the opening
                                // one from x, which fits "(x y" at the first vertex and "x y)" at
                                // the last.
                                double y = Util.convertStrToDouble(coord[1].replaceAll("\\)", ""));
                                double x = Util.convertStrToDouble(coord[0].replaceAll("\\(", ""));

                                // NaN marks "no value yet", so the first vertex seeds both max and
                                // min; later vertices widen the range.
                                if(Double.isNaN(max_x) || Double.isNaN(min_x)){
                                    max_x = x;
                                    min_x = x;
                                }else{
                                    // The negated comparison also replaces a value that equals x,
                                    // which leaves the result unchanged.
                                    if(!(max_x > x)) max_x = x;
                                    if(!(min_x < x)) min_x = x;
                                }
                                if(Double.isNaN(max_y) || Double.isNaN(min_y)){
                                    max_y = y;
                                    min_y = y;
                                }else{
                                    if(!(max_y > y)) max_y = y;
                                    if(!(min_y < y)) min_y = y;
                                }

                                polaPoly.setVerties((float)x, (float)y, 0.0);
                            }

                            communicate.gl_drawPolyLine(12, polaPoly, "", "", "", i, Color.YELLOW);
                            // NaN bounds fall back to 0 so the center is never NaN; the center is
                            // recomputed after every polygon from bounds accumulated over all
                            // parcels so far, so the final value is the center of the whole
                            // extent.
                            if(Double.isNaN(max_x)) max_x = 0;
                            if(Double.isNaN(min_x)) min_x = 0;
                            if(Double.isNaN(max_y)) max_y = 0;
                            if(Double.isNaN(min_y)) min_y = 0;
                            jijeog_layer.setCenterX((max_x + min_x)/2.0d);
                            jijeog_layer.setCenterY((max_y + min_y)/2.0d);
                        }

                        String jijeog_lotnum = jijeog_obj.getString("a4");
                        String cpoint_text;
                        if(jijeog_obj.has("cPointOffLine")) cpoint_text = jijeog_obj.getString("cPointOffLine");
                        else cpoint_text = "";
                        if(!"".equals(cpoint_text)){
                            // Keeps only the text between "POINT(" and the last ")", then splits
                            // it into x and y; parseDouble throws on bad text and the outer catch
                            // ends all drawing.
                            cpoint_text = cpoint_text.substring(cpoint_text.indexOf("POINT(") + "POINT(".length(), cpoint_text.lastIndexOf(")"));
                            coord = cpoint_text.split(" ", -1);
                            double x = Double.parseDouble(coord[0]);
                            double y = Double.parseDouble(coord[1]);

                            communicate.gl_drawText(12, (float)x, (float)y, "", jijeog_lotnum, "", Color.WHITE, Color.YELLOW);
                        }

                    }
                }

                if(mGLView != null) mGLView.requestRender();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 지도 레이어 보기 popup layer
     */
    protected void viewLayer(int dialog_tpye){
        LayerPopupDialog layerPopupDialog = new LayerPopupDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("measure_type",dialog_tpye);
        bundle.putBooleanArray("view_layer_val", view_layer_val);
        layerPopupDialog.setArguments(bundle);
        // Request code 40020 routes the dialog result to the matching branch of onActivityResult.
        layerPopupDialog.setTargetFragment(this, 40020);
        layerPopupDialog.show(mFragmentManager, String.valueOf(40020));
    }

    protected void selectAddLineInfo(int idx){
        measurepoint selected_design = null;

        /* 설계 데이터 중 선택한 index의 measurepoint 를 찾는다. */
        for(measurepoint m_point : vec_design){
            if(idx == m_point.getPointIndex()) {
                selected_design = m_point;
                break;
            }
        }

        /* 실측 데이터 중 선택한 index의 measurepoint 를 찾는다. */
        if(selected_design == null){
            for(measurepoint m_point : getVec_measure()){
                if(idx == m_point.getPointIndex()) {
                    selected_design = m_point;
                    break;
                }
            }
        }

        selectAddLineInfo(selected_design);
    }

    protected void selectAddLineInfo(measurepoint selected_design) {
        // The list view and map are touched, so the work is posted to the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    // The empty-list hint is hidden before the null check, so it disappears even
                    // when no point matched.
                    tv_add_line_empty_str.setVisibility(View.GONE);
                    if(selected_design == null){
                        /* 측정, 설계 둘다 해당 index의 좌표가 없음 */
                        return;
                    }

                    // The same point index cannot be added twice in a row or anywhere else in the
                    // list; the user gets a toast instead.
                    boolean same_value = false;
                    for(measurepoint m_point : addLinePointInfo){
                        if(selected_design.getPointIndex() == m_point.getPointIndex()){
                            same_value = true;
                            break;
                        }
                    }
                    if(same_value){
                        Util.showToast(mActivity, R.string.select_same_point_please_select_different_point);
                        return;
                    }
                    // The Gson round trip gives the list its own instance, so later changes to the
                    // design or measure point do not alter the stored entry.
                    String value = new Gson().toJson(selected_design);
                    measurepoint add_Obj = new Gson().fromJson(value, measurepoint.class);

                    addLinePointInfo.add(add_Obj);
                    addLinePointListAdapter.setDate(addLinePointInfo);
                    addLinePointListAdapter.notifyDataSetChanged();
                    recycler_list_add_line.smoothScrollToPosition(addLinePointInfo.size()-1);

                    // Each new point after the first draws a segment from the previous point only,
                    // so n points give n-1 segments.
                    if(addLinePointInfo.size() >= 2){
                        measurepoint before_point = addLinePointInfo.elementAt(addLinePointInfo.size()-2);
                        measurepoint cur_point = addLinePointInfo.elementAt(addLinePointInfo.size()-1);

                        if(mViewerType == 2){
                            /**
                             * GLVIEWER 일 경우
                             * GL 을 이용해 가이드라인 그림
                             */
                            communicate.gl_drawLine(7,
                                    (float) before_point.getMpLonMap(),
                                    (float) before_point.getMpLatMap(),
                                    (float) cur_point.getMpLonMap(),
                                    (float) cur_point.getMpLatMap(),
                                    "",
                                    "",
                                    "", before_point.getMpIndex(), Color.RED);
                            if(mGLView != null) mGLView.requestRender();
                        }else if(mViewerType == 0){
                            /* 웹 지도 일경우, 가이드라인 그림 */
                            webViewLoadUrl("javascript:polaMap.addPnTempStakeoutLine('" + before_point.getMpLonMap() + "', '" + before_point.getMpLatMap() + "', '" + cur_point.getMpLonMap() + "', '" + cur_point.getMpLatMap() + "')");
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    //<editor-fold desc="[ TABLET GUIDE LINE ]">

    private void initViewGuideTextView(){
        try{
            // Each readout is reset to "0.0" so stale differences are not shown when no target is
            // selected.
            tv_ns.setText("0.0");
            tv_ew.setText("0.0");
            tv_ud.setText("0.0");

            tv_new_dist.setText("0.0");
            tv_new_design_height.setText("0.0");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    //</editor-fold>

    //<editor-fold desc="[ override function ]">
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 700){
            if (resultCode == Activity.RESULT_OK) {
                try{
                    // -1 means no position was selected, so the guide is turned off and its
                    // readouts reset to 0.0.
                    if(PolaGlobal.selectFlyImgPosIdx != -1){
                        /* 선택된 위치가 있음 */
                        useGuideLine = true;
                    }else{
                        /* 선택된 위치가 없음 */
                        useGuideLine = false;
                        initViewGuideTextView();
                    }
                    showGuide(useGuideLine);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }else if(requestCode == 10102){
            /* 기기 연결 결과 */
            if(resultCode == Activity.RESULT_OK){
                mConDevice = GLV.conDevice;
                setViewTopLayout();
                setButtonVisibility();
                // In TS mode the point display is forced to mode 2 before the TS data and units
                // are refreshed.
                if(GLV.checkTSMode()){
                    pos_disp_lonlat = 2;
                }
                setInitTsData();
                showPointDisplayUnit(get_m_point);
                setTargetHeightText();
                setTSGuideMode();
                app.getM_INFO().setInitRightMenu(true);
                Handler rightHandler = app.getRightHandler();
                if(rightHandler != null){
                    rightHandler.sendEmptyMessage(40);
                }
            }
        }else if(requestCode == 10105){
            /* 후시 / 후방교회 설정 선택 결과 */
            if(resultCode == Activity.RESULT_OK){
                // 101010 opens the back-sight setup and 201010 the resection setup; the success
                // code differs between them (-1 versus 301), while 10000 redraws both devices in
                // each.
                int select_type = data.getIntExtra("select_type", -1);
                if(select_type == 101010){
                    TSBackSightSettingDialog backSightDialog = MoveDisplay.showTSBackSightDialog(mFragmentManager);
                    if(backSightDialog != null){
                        backSightDialog.setDialogListener(new TSBaseDialogFragment.DialogListener() {
                            @Override
                            public void dialogListener(int code, Object o) {
                                if(code == -1){
                                    setTsTargetInfo();
                                }else if(code == 10000){
                                    drawInstDevice();
                                    drawBackDevice();
                                }
                            }
                        });
                    }
                }else if(select_type == 201010){
                    TSResectionSettingDialog resectionDialog = MoveDisplay.showTSResectionSettingDialog(mFragmentManager);
                    if(resectionDialog != null){
                        resectionDialog.setDialogListener(new TSBaseDialogFragment.DialogListener() {
                            @Override
                            public void dialogListener(int code, Object o) {
                                if(code == 301){
                                    setTsTargetInfo();
                                }else if(code == 10000){
                                    drawInstDevice();
                                    drawBackDevice();
                                }
                            }
                        });
                    }
                }
            }
        }else if(requestCode == 40020) {
            if(resultCode == Activity.RESULT_OK) {
                // The layer dialog returns its flags under the same key used when opening it in
                // viewLayer.
                view_layer_val = data.getBooleanArrayExtra("view_layer_val");
            }
        }
    }

    /** 교차 측설 화면에서 현재 TS 위치 처리 */
    protected void crossStakeoutReceiveDataProcess(){
        // mCurTsData must be set beforehand; showTSCurPos calls this right after computing it.
        drawCSMyPosition(mCurTsData);
        drawMiniMapMyPosPosition(mCurTsData.getOriginY(), mCurTsData.getOriginX());
        drawLockGuideLine(mCurTsData);
        showGuideInfo(mTargetPoint, mCurTsData, false);
    }

    /** 현재 TS 위치 보기 */
    private void showTSCurPos(TSData tsData){

        mTSData = tsData;
        setMenuTsDataInfo(tsData);
        drawTSMeasureLine(tsData);

        // Coordinates are computed only with a valid reading, a back-sight setting and measure
        // options; otherwise only the menu info and the measure line are updated.
        if(tsData.isValid() && GLV.tsBsData != null && measure_option != null){
            TSDataVO tsDataVO = tsData.convertTSDataVO();
            tsDataVO.calcNEZ(GLV.tsBsData, measure_option.getAnt_height());

            mCurTsData = calcMeasurePointFromTSData(tsDataVO, false); // TS 데이터로 측점 계산
            showPointDisplayUnitTM(mCurTsData); // 계산된 좌표 표시

            if(app.getCurrent_view() == 40500){
                crossStakeoutReceiveDataProcess();
            }else{
                if(TSCommand.checkTsModelLN()){
                    drawMyPosition(mCurTsData.getOriginY(), mCurTsData.getOriginX());
                    if(mylocation_mode){
                        communicate.gl_movePositionANDZoom((float)mCurTsData.getOriginY(), (float)mCurTsData.getOriginX(), Environment.mScale);
                    }

                    try{
                        // The selected spinner position indexes the design list; an out-of-range
                        // position throws and is silently ignored, skipping the guide and
                        // magnifier.
                        measurepoint stakeout_position = getVec_design().get(spinner_point.getSelectedItemPosition());
                        showGuideInfo(stakeout_position, mCurTsData); // 선택한 도면의 좌표와 현재 TS 좌표 차이 표시
                        startMagnify(mCurTsData);
                    }catch (Exception e){}
                }else{
                    // 현재 위치 표출
                    drawMyPosition(mCurTsData.getOriginY(), mCurTsData.getOriginX());

                    // 가이드 라인 및 돋보기
                    try{
                        // A zero northing or easting is treated as "no position" and skips the
                        // guide.
                        if((mCurTsData != null)
                                && useGuideLine
                                && useDistArrows
                                && mCurTsData.getOriginY() != 0 && mCurTsData.getOriginX() != 0
                                && mTargetPoint != null){

                            // The guide line is redrawn only when not in line mode; the distance
                            // info still updates.
                            if(!line_mode){
                                communicate.gl_removeLineAll(21);
                                communicate.gl_drawGuideLine((float)mTargetPoint.getOriginY(),
                                        (float)mTargetPoint.getOriginX(),
                                        (float)mCurTsData.getOriginY(),
                                        (float)mCurTsData.getOriginX(), true);
                            }

                            showGuideInfo(mTargetPoint, mCurTsData); // 선택한 도면의 좌표와 현재 TS 좌표 차이 표시
                            startMagnify(mCurTsData);
                        }
                    }catch (Exception e){

                    }
                }
            }
        }
    }

    protected void successTsTargetLock(){
        Util.playAlarmSound(mActivity, appSoundTsLock);
    }

    /** TS 측정 라인 표출
     * - TS 수평각과 현재 설정한 후시정보를 가지고 기계점에서 현재 방향으로 직선을 그림
     * */
    private void drawTSMeasureLine(TSData tsData){

        TSBackSightVO tsBackSightVO = GLV.tsBsData;

        try{
            // The GL line is drawn only outside views 40500 and 44000, and that branch returns
            // early; only those two views reach the minimap drawing below.
            if(app.getCurrent_view() != 40500 && app.getCurrent_view() != 44000){
                communicate.gl_removeLineAll(17);

                if(tsData != null && tsBackSightVO != null) {
                    double hError;
                    double hTs;
                    try {
                        hError = Util.convertStrToDouble(tsBackSightVO.getHaError()); // 초기 방향각
                        hTs = Double.parseDouble(tsData.getHorzAngle()); // 현재 방향각
                    } catch (Exception e) {
                        return;
                    }
                    // Line direction is the raw horizontal angle minus the back-sight angle error,
                    // in degrees, converted to radians; e.g. hTs 95.0 and hError 5.0 give 90
                    // degrees, about 1.5708 rad.
                    double target_angle = ((hTs - hError) * Math.PI / 180);
                    double distance = 10000; // 라인 길이

                    double center_x = tsBackSightVO.getInstN(); // TM 국토좌표(행)
                    double center_y = tsBackSightVO.getInstE();

                    geopoint geoTrans = Util.convertCalibTM(mCoord, center_x, center_y, 0.0d);
                    if(geoTrans != null){
                        center_x = geoTrans.getX();
                        center_y = geoTrans.getY();
                    }

                    // Cos goes to x (northing) and sin to y (easting), so the angle is measured
                    // from north toward east; with 90 degrees the end point lies 10000 east of the
                    // instrument point.
                    double new_x = center_x + (distance * Math.cos(target_angle));
                    double new_y = center_y + (distance * Math.sin(target_angle));

                    geopoint geo = Util.convertCalibTM(mCoord, new_x, new_y, 0.0d);
                    if(geo != null){
                        new_x = geo.getX();
                        new_y = geo.getY();
                    }

                    // Arguments are passed as (y, x) because x holds the northing and y the
                    // easting, so the viewer receives easting first.
                    communicate.gl_drawLine(17,
                            (float)center_y,
                            (float)center_x,
                            (float)new_y,
                            (float)new_x,
                            "",
                            "",
                            "", tsBackSightVO.getBsDataIdx(), Color.CYAN);
                }

                // 캔버스 갱신
                if(mGLView != null) mGLView.requestRender();
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
            return;
        }

        // 미니맵(웹)에 TS 측정 라인 표출
        TSBackSightVO curBsData;
        try {
            webview_minimap.loadUrl("javascript:polaMap.removeAllTsLine()");

            if(!GLV.checkTSMode()) return;
            curBsData = GLV.tsBsData;
            if(curBsData == null) return;
            if(mTSData == null) return;
        }catch (Exception e){
            return;
        }

        // This block reads tsBackSightVO and tsData, not curBsData and mTSData checked above;
        // tsBackSightVO is the GLV.tsBsData value read at method entry.
        double target_angle;
        try {
            double hError = Util.convertStrToDouble(tsBackSightVO.getHaError()); // 초기 방향각
            target_angle = ((Double.parseDouble(tsData.getHorzAngle()) - hError) * Math.PI / 180);
        } catch (Exception e) {
            return;
        }

        try {
            double distance = 10000; // 라인 길이

            double center_x = curBsData.getInstN(); // TM 국토좌표(행)
            double center_y = curBsData.getInstE();

            geopoint geoTrans = Util.convertCalibTM(mCoord, center_x, center_y, 0.0d);
            if(geoTrans != null){
                center_x = geoTrans.getX();
                center_y = geoTrans.getY();
            }

            double new_x = center_x + (distance * Math.cos(target_angle));
            double new_y = center_y + (distance * Math.sin(target_angle));

            geopoint geo = Util.convertCalibTM(mCoord, new_x, new_y, 0.0d);
            if(geo != null){
                new_x = geo.getX();
                new_y = geo.getY();
            }

            // Web format is "E,N,|E,N" for the start and end points, in that order.
            String sb = center_y + "," + center_x + ",|" + new_y + "," + new_x;
            webview_minimap.loadUrl("javascript:polaMap.drawTsLine('" + sb + "')");
        } catch (Exception e) {
        }
    }
    //</editor-fold>

}
