package com.quadaro.smartmagnetts.view.measure;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.quadaro.fisdrone.androdxfglviewer.PolarisObject.PolaPoint;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.main.FragmentCallBack;
import com.quadaro.fisdrone.view.map.PolarisCADMapBaseFragment;
import com.quadaro.fisdrone.view.measure.data.SlopeInfo;
import com.quadaro.fisdrone.view.measure.popup.SlopeAnalysisDialog;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.setup.coord;
import com.quadaro.magnetlib.setup.displayvalue;
import com.quadaro.polarisms.R;
import java.util.List;

public class MeasureCommonViewBaseFragment extends PolarisCADMapBaseFragment implements FragmentCallBack{

    /**
     * This is static, so the last chosen tool is shared by every instance of this fragment and any
     * subclass.
     */
    private static int lastSelectUseRuler;
    /**
     * This is static, so the point-selection mode carries over between fragment instances.
     */
    protected static boolean rulerSelectPointOption; //true: 임의점 선택, false: 표적점 선택
    protected int mViewerType; // 0:webMap 2:DAA
    protected displayvalue mDisplayValue; // 화면계산 기준 클래스
    protected coord mCoord; // 화면계산 좌표계 기준 클래스
    protected int useRuler; // -1:없음 1:직선거리 2:면적 3:각도 4:경사도
    protected boolean dcCadPickRealPoint;
    protected Fragment map_frag;

    protected TextView tv_ruler_random_point, tv_ruler_target_point;
    protected ImageButton ibtn_ruler, ibtn_area, ibtn_angle, ibtn_slope;
    private boolean showAlarmSlopeCalcFlag;
    TextView tv_ruler, tv_area, tv_angle, tv_slope;

    protected List<measurepoint> calc_point_list;
    SlopeInfo mSlopeInfo;
    protected FragmentManager mFragmentManager;
    //계산툴
    //초기화처리
    private void initBgRulerTools(){
        // The point reset must run before the buttons are recoloured, so every tool change starts
        // from an empty list.
        removeAllCalPoint(); //계산포인트 초기화

        // Each case paints exactly one button white-pressed and the rest in the main colour. For
        // -1 all four are unpressed. Any value not listed leaves the colours as they were.
        switch (useRuler){

            case -1 :
                ibtn_ruler.setColorFilter(Util.getColor(mActivity, R.color.main_color));
                ibtn_ruler.setBackgroundResource(R.drawable.button_bg_white_n);
                tv_ruler.setTextColor(Util.getColor(mActivity, R.color.main_color));
                ibtn_area.setColorFilter(Util.getColor(mActivity, R.color.main_color));
                ibtn_area.setBackgroundResource(R.drawable.button_bg_white_n);
                tv_area.setTextColor(Util.getColor(mActivity, R.color.main_color));
                ibtn_angle.setColorFilter(Util.getColor(mActivity, R.color.main_color));
                ibtn_angle.setBackgroundResource(R.drawable.button_bg_white_n);
                tv_angle.setTextColor(Util.getColor(mActivity, R.color.main_color));
                ibtn_slope.setColorFilter(Util.getColor(mActivity, R.color.main_color));
                ibtn_slope.setBackgroundResource(R.drawable.button_bg_white_n);
                tv_slope.setTextColor(Util.getColor(mActivity, R.color.main_color));
                break;
            case 1:

                ibtn_ruler.setColorFilter(Util.getColor(mActivity, R.color.white));
                ibtn_ruler.setBackgroundResource(R.drawable.button_bg_white_p);
                tv_ruler.setTextColor(Util.getColor(mActivity, R.color.white));
                ibtn_area.setColorFilter(Util.getColor(mActivity, R.color.main_color));
                ibtn_area.setBackgroundResource(R.drawable.button_bg_white_n);
                tv_area.setTextColor(Util.getColor(mActivity, R.color.main_color));
                ibtn_angle.setColorFilter(Util.getColor(mActivity, R.color.main_color));
                ibtn_angle.setBackgroundResource(R.drawable.button_bg_white_n);
                tv_angle.setTextColor(Util.getColor(mActivity, R.color.main_color));
                ibtn_slope.setColorFilter(Util.getColor(mActivity, R.color.main_color));
                ibtn_slope.setBackgroundResource(R.drawable.button_bg_white_n);
                tv_slope.setTextColor(Util.getColor(mActivity, R.color.main_color));
                break;
            case 2:

                ibtn_ruler.setColorFilter(Util.getColor(mActivity, R.color.main_color));
                ibtn_ruler.setBackgroundResource(R.drawable.button_bg_white_n);
                tv_ruler.setTextColor(Util.getColor(mActivity, R.color.main_color));
                ibtn_area.setColorFilter(Util.getColor(mActivity, R.color.white));
                ibtn_area.setBackgroundResource(R.drawable.button_bg_white_p);
                tv_area.setTextColor(Util.getColor(mActivity, R.color.white));
                ibtn_angle.setColorFilter(Util.getColor(mActivity, R.color.main_color));
                ibtn_angle.setBackgroundResource(R.drawable.button_bg_white_n);
                tv_angle.setTextColor(Util.getColor(mActivity, R.color.main_color));
                ibtn_slope.setColorFilter(Util.getColor(mActivity, R.color.main_color));
                ibtn_slope.setBackgroundResource(R.drawable.button_bg_white_n);
                tv_slope.setTextColor(Util.getColor(mActivity, R.color.main_color));
                break;
            case 3:
                ibtn_ruler.setColorFilter(Util.getColor(mActivity, R.color.main_color));
                ibtn_ruler.setBackgroundResource(R.drawable.button_bg_white_n);
                tv_ruler.setTextColor(Util.getColor(mActivity, R.color.main_color));
                ibtn_area.setColorFilter(Util.getColor(mActivity, R.color.main_color));
                ibtn_area.setBackgroundResource(R.drawable.button_bg_white_n);
                tv_area.setTextColor(Util.getColor(mActivity, R.color.main_color));
                ibtn_angle.setColorFilter(Util.getColor(mActivity, R.color.white));
                ibtn_angle.setBackgroundResource(R.drawable.button_bg_white_p);
                tv_angle.setTextColor(Util.getColor(mActivity, R.color.white));
                ibtn_slope.setColorFilter(Util.getColor(mActivity, R.color.main_color));
                ibtn_slope.setBackgroundResource(R.drawable.button_bg_white_n);
                tv_slope.setTextColor(Util.getColor(mActivity, R.color.main_color));
                break;
            case 4:
                ibtn_ruler.setColorFilter(Util.getColor(mActivity, R.color.main_color));
                ibtn_ruler.setBackgroundResource(R.drawable.button_bg_white_n);
                tv_ruler.setTextColor(Util.getColor(mActivity, R.color.main_color));
                ibtn_area.setColorFilter(Util.getColor(mActivity, R.color.main_color));
                ibtn_area.setBackgroundResource(R.drawable.button_bg_white_n);
                tv_area.setTextColor(Util.getColor(mActivity, R.color.main_color));
                ibtn_angle.setColorFilter(Util.getColor(mActivity, R.color.main_color));
                ibtn_angle.setBackgroundResource(R.drawable.button_bg_white_n);
                tv_angle.setTextColor(Util.getColor(mActivity, R.color.main_color));
                ibtn_slope.setColorFilter(Util.getColor(mActivity, R.color.white));
                ibtn_slope.setBackgroundResource(R.drawable.button_bg_white_p);
                tv_slope.setTextColor(Util.getColor(mActivity, R.color.white));
                break;
        }
    }
    private void showAlarmSlopeCalc(){
        if(showAlarmSlopeCalcFlag && rulerSelectPointOption
                && useRuler == 4)
        {
            // The flag is cleared before the toast is shown, so the geoid-height notice appears at
            // most once while the flag stays false. It needs random-point mode and the slope tool
            // at the same time.
            showAlarmSlopeCalcFlag=false;
            Util.showToast(mActivity, R.string.using_geoid_height_for_slope_calc);
        }
    }
    //계산점 선택 방식 변경
    private void actionButtonSelectCalcPointOption(){

        // This is checked here and again after choosing slope, so the notice appears whichever of
        // the two is set last.
        showAlarmSlopeCalc();
        if(rulerSelectPointOption){
            //임의점
            tv_ruler_random_point.setBackgroundResource(R.drawable.button_half_top_bg_white_p);
            tv_ruler_target_point.setBackgroundResource(R.drawable.button_half_bottom_bg_white_n);
            tv_ruler_random_point.setTextColor(Util.getColor(mActivity, R.color.white));
            tv_ruler_target_point.setTextColor(Util.getColor(mActivity, R.color.main_color));
            // In random-point mode dcCadPickRealPoint is false, and actionCalcPoint ignores object
            // picks.
            dcCadPickRealPoint = false;
        }else{
            //표적점
            tv_ruler_random_point.setBackgroundResource(R.drawable.button_half_top_bg_white_n);
            tv_ruler_target_point.setBackgroundResource(R.drawable.button_half_bottom_bg_white_p);
            tv_ruler_random_point.setTextColor(Util.getColor(mActivity, R.color.main_color));
            tv_ruler_target_point.setTextColor(Util.getColor(mActivity, R.color.white));
            dcCadPickRealPoint = true; //표적점 변환
        }
        if(map_frag != null){
            // The web map is told the current pick mode, so it matches dcCadPickRealPoint.
            webViewLoadUrl("javascript:polaMap.setPToPDistance(true, "+dcCadPickRealPoint+")");
        }
    }
    //계산점 삭제 all true-> 모두 삭제
    private void actionButtonDeleteCalcPoint(boolean isAll){
        try{
            // An empty list is a no-op, so nothing is redrawn and calcData is not called.
            if(calc_point_list.size() >= 1){
                if(isAll){
                    calc_point_list.clear();
                }else{
                    calc_point_list.remove(calc_point_list.size()-1);
                }
                // The DAA viewer redraws everything from calc_point_list. The web map keeps its
                // own copy of the points, so it needs matching remove calls.
                if(mViewerType == 2){
                    drawDaaDcad();
                }else if(mViewerType == 0){
                    if(isAll){
                        webViewLoadUrl("javascript:polaMap.removeAllCalcLayerPointData()");
                    }else{
                        // Only the last point is dropped on the web map, and then the calc layer
                        // is redrawn with the current ruler code.
                        webViewLoadUrl("javascript:polaMap.removeLastOneCalcLayerPointData()");
                        webViewLoadUrl("javascript:polaMap.drawCalcLayerPoint('"+useRuler+"')");
                    }
                }

                // The results are recomputed from whatever points remain, which includes zero
                // points after a full clear.
                calcData();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    //직선거리
    private void actionButtonRuler(){

        try{
            if(useRuler == 1){
                // Pressing the active tool again clears all its points, but useRuler keeps its
                // value, so the tool stays selected.
                actionButtonDeleteCalcPoint(true); //같은 버튼을 klick한 경우는 취소 처리
            }else{
                useRuler = 1;
                lastSelectUseRuler = 1;
                // initBgRulerTools first clears every calc point, so switching tools never mixes
                // points from different measurements. It then highlights only the button that
                // matches useRuler.
                initBgRulerTools();
                if(mViewerType == 2) {
                    if (useRuler == 1) mGLView.pUnit.setDaaTempPointShow(true);
                    else mGLView.pUnit.setDaaTempPointShow(false);
                }else if(mViewerType == 0){
                    //웹맵은 js로 직접 처리
                    if(useRuler == 1) webViewLoadUrl("javascript:polaMap.setPToPDistance(true, "+dcCadPickRealPoint+")");
                    else webViewLoadUrl("javascript:polaMap.setPToPDistance(false, "+dcCadPickRealPoint+")");
                }
            }

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    //면적
    private void actionButtonArea(){
        try{
            if(useRuler == 2){
                actionButtonDeleteCalcPoint(true); //같은 버튼을 klick한 경우는 취소 처리
            }else{
                useRuler = 2;
                lastSelectUseRuler = 2;
                initBgRulerTools();
                if(mViewerType == 2) {
                    if (useRuler == 2) mGLView.pUnit.setDaaTempPointShow(true);
                    else mGLView.pUnit.setDaaTempPointShow(false);
                }else if(mViewerType == 0){
                    //웹맵은 js로 직접 처리
                    if(useRuler == 2) webViewLoadUrl("javascript:polaMap.setPToPDistance(true, "+dcCadPickRealPoint+")");
                    else webViewLoadUrl("javascript:polaMap.setPToPDistance(false, "+dcCadPickRealPoint+")");
                }
            }

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    //각도
    private void actionButtonAngle(){
        try{
            if(useRuler == 3){
                actionButtonDeleteCalcPoint(true); //같은 버튼을 klick한 경우는 취소 처리
            }else {
                useRuler = 3;
                lastSelectUseRuler = 3;
                initBgRulerTools();
                if (mViewerType == 2) {
                    if (useRuler == 3) mGLView.pUnit.setDaaTempPointShow(true);
                    else mGLView.pUnit.setDaaTempPointShow(false);
                } else if(mViewerType == 0){
                    //웹맵은 js로 직접 처리
                    if(useRuler == 3) webViewLoadUrl("javascript:polaMap.setPToPDistance(true, "+dcCadPickRealPoint+")");
                    else webViewLoadUrl("javascript:polaMap.setPToPDistance(false, "+dcCadPickRealPoint+")");
                }
            }

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    //경사도
    private void actionButtonSlope(){
        try{
            if(useRuler == 4){
                actionButtonDeleteCalcPoint(true); //같은 버튼을 klick한 경우는 취소 처리
            }else {
                useRuler = 4;
                lastSelectUseRuler = 4;
                initBgRulerTools();
                if (mViewerType == 2) {
                    if (useRuler == 4) mGLView.pUnit.setDaaTempPointShow(true);
                    else mGLView.pUnit.setDaaTempPointShow(false);
                } else if(mViewerType == 0){
                    //웹맵은 js로 직접 처리
                    if(useRuler == 4) webViewLoadUrl("javascript:polaMap.setPToPDistance(true, "+dcCadPickRealPoint+")");
                    else webViewLoadUrl("javascript:polaMap.setPToPDistance(false, "+dcCadPickRealPoint+")");
                }
            }

        }catch(Exception e){
            e.printStackTrace();
        }
        // This is called after the tool switch, so the notice sees useRuler already equal to 4.
        showAlarmSlopeCalc();
    }


    private void showSlopeAnalysis(){
        if(mFragmentManager != null){
            // Looking up the tag first keeps a second slope analysis dialog from opening while one
            // is already shown.
            if(mFragmentManager.findFragmentByTag(SlopeAnalysisDialog.TAG)==null){
                SlopeAnalysisDialog mSlopeAnalysisDialog;
                mSlopeAnalysisDialog = new SlopeAnalysisDialog();
                // The dialog gets the mSlopeInfo object as it is at this moment.
                mSlopeAnalysisDialog.setData(mSlopeInfo);
                mSlopeAnalysisDialog.show(mFragmentManager, SlopeAnalysisDialog.TAG);
            }
        }
    }

    /**
     * A picked map object is turned into a calc point and added to the current measurement.
     */
    protected void actionCalcPoint(PolaPoint polaPoint){
        //표적점 선택 상태에서만 계산점을 추가한다
        if(dcCadPickRealPoint){
            // Building the point and redrawing are posted to the UI thread because addCalcPoint
            // touches the web view and the GL view.
            mActivity.runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    measurepoint mp = getPointInfo(polaPoint.getDataType(), polaPoint.getIndex(), false);
                    //1233(왼측 점), 1234(오른측 점)
                    measurepoint calc_mp=null;
                    // Layer "1233" stands for the left point and "1234" for the right point of the
                    // picked object. Either one replaces mp with a new point built from that
                    // side's origin X/Y, with Z fixed at 0.0. This path does not add a geoid
                    // height.
                    if(polaPoint.getLayer_Name().equals("1233")){

                        calc_mp = new measurepoint();
                        calc_mp.setDisplayValue(mDisplayValue);
                        calc_mp.setWorkCoord(mCoord);
                        calc_mp.setXYZ(mp.getMpOriginLEFTX(), mp.getMpOriginLEFTY(), 0.0);
                        calc_mp.autoCalcByTmNoCalib();
                        mp=calc_mp;
                    }
                    else if(polaPoint.getLayer_Name().equals("1234")){


                        calc_mp = new measurepoint();
                        calc_mp.setDisplayValue(mDisplayValue);
                        calc_mp.setWorkCoord(mCoord);
                        calc_mp.setXYZ(mp.getMpOriginRIGHTX(), mp.getMpOriginRIGHTY(), 0.0);
                        calc_mp.autoCalcByTmNoCalib();
                        mp=calc_mp;
                    }

                    //점 정보가 없으면 맵 위치로 계산
                    if(mp==null){
                        mp = calcPointByMapPosForDCCAD(polaPoint.getCurPos().y, polaPoint.getCurPos().x, polaPoint.getCurPos().z);
                    }
                    addCalcPoint(mp);
                }
            });
        }
    }
    /**
     * The lat value goes to X and lon goes to Y, then the TM calculation with calibration runs.
     * The height steps below follow the same pattern as calcPointByMapPosForOBJ.
     */
    protected measurepoint calcPointByMapPosForDCCAD(double lat, double lon, double alt){
        measurepoint calc_mp = new measurepoint();
        calc_mp.setDisplayValue(mDisplayValue);
        calc_mp.setWorkCoord(mCoord);
        calc_mp.setX(lat);
        calc_mp.setY(lon);
        calc_mp.setZ(alt);
        calc_mp.autoCalcByTm();
        calc_mp.geoid_H = Util.getGeoidHeight(mActivity, calc_mp);
        calc_mp.setHeightO(calc_mp.getOriginHeightO() + calc_mp.geoid_H);
        // After this step Z holds only the geoid height, while HeightO holds the original height
        // plus the geoid height. Code reading Z here gets the geoid value, not the picked
        // altitude.
        calc_mp.setZ(calc_mp.geoid_H);
        return calc_mp;
    }

    /**
     * The arguments come in lon, lat order, unlike calcPointByMapPosForDCCAD.
     */
    protected measurepoint calcPointByMapPosForOBJ(double lon, double lat, double alt){
        measurepoint calc_mp = new measurepoint();
        calc_mp.setDisplayValue(mDisplayValue);
        calc_mp.setWorkCoord(mCoord);
        calc_mp.setMpLatMap(lat);
        calc_mp.setMpLonMap(lon);
        calc_mp.setMpHeightMap(alt);
        // Map id 100000 takes the original map coordinates through the TM calculation. Every other
        // map goes through the Google or Daum TM path, chosen by GLV.droneGlobal.
        if((app.getCurrentWorkInfo() != null) && (mCoord.workMap.getMapSelected() == 100000)) { //작업 지도가 100000이면 원본 맵 좌표로 계산
            calc_mp.setX(calc_mp.getMpOrgLonMap());
            calc_mp.setY(calc_mp.getMpOrgLatMap());
            calc_mp.setZ(calc_mp.getMpOrgHeightMap());
            calc_mp.autoCalcByTmNoCalib();
        }else {
            if (GLV.droneGlobal) {
                // The Google or Daum TM calculation is chosen only when the work map is not
                // 100000.
                calc_mp.autoCalcByGoogleTmNoCalib();
            } else {
                calc_mp.autoCalcByDaumTmNoCalib();
            }
            calc_mp.setMpLatMap(lon);
            calc_mp.setMpLonMap(lat);
        }
        // Both position paths finish the same way: the geoid height is looked up for the computed
        // point and added to the original height.
        calc_mp.geoid_H = Util.getGeoidHeight(mActivity, calc_mp);
        calc_mp.setHeightO(calc_mp.getOriginHeightO() + calc_mp.geoid_H);
        calc_mp.setZ(calc_mp.geoid_H);
        return calc_mp;
    }

    /**
     * The point is added to the list, the active viewer is redrawn, and the results are
     * recomputed.
     */
    protected void addCalcPoint(measurepoint mp){

        // The angle tool uses three points, so once three are held a new pick replaces the third
        // and the first two stay fixed. Other tools keep appending without a limit.
        if(useRuler == 3 && calc_point_list.size() == 3){//각도는 3포인트까지만 사용하므로 세번째 포인트를 교체
            calc_point_list.remove(2);
        }
        calc_point_list.add(mp);
        // Viewer type 2 redraws from the list. Type 0 pushes the single new point to the web map
        // by its map longitude and latitude, then redraws that layer. Any other viewer type only
        // recalculates.
        if(mViewerType == 2){ //daa
            drawDaaDcad();
        }else if(mViewerType == 0){//map
            //웹맵은 js로 직접 처리
            int ruler = useRuler;
            // The web map has no separate slope drawing, so slope points are sent with ruler code
            // 1 and drawn like straight-line distance points. useRuler itself keeps the value 4.
            if(ruler==4){ //경사도는 직선거리 코드에서 동일 적용...
                ruler = 1;
            }

            webViewLoadUrl("javascript:polaMap.addCalcLayerPointData('"+mp.getMpLonMap()+"', '"+mp.getMpLatMap()+"', '" + ruler + "')");
            webViewLoadUrl("javascript:polaMap.drawCalcLayerPoint('" + ruler + "')");
        }
        // The results are recalculated after every added point, including the replaced third point
        // of an angle.
        calcData();
    }

}
