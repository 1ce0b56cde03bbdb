package com.quadaro.smartmagnetts.view.measure;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.quadaro.fisdrone.androdxfglviewer.Environment;
import com.quadaro.fisdrone.entity.point.VirStkManage;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueLineData;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.commonTools.CadTools;
import com.quadaro.fisdrone.view.main.FragmentCallBack;
import com.quadaro.fisdrone.view.map.PolarisCADMapBaseFragment;
import com.quadaro.fisdrone.view.map.PolarisOffMapFragment;
import com.quadaro.fisdrone.view.measure.adapter.AddLinePointListAdapter;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.polarisms.R;
import java.util.Collections;
import java.util.Vector;

public class MeasureCommonViewBaseFragment extends PolarisCADMapBaseFragment implements  FragmentCallBack {

    public static final String TAG = MeasureSurveyFragment.class.getSimpleName();


    protected static boolean line_mode = false;

    protected LinearLayout lin_line_info;

    protected Fragment map_frag;
    protected ListViewAdapter mAdapter;     //선택된 좌표값을 보여주기 위한 어댑터
    String next_point_name = "" ;   // 디자인 포인트 추가시 사용할 다음 포인트 이름
    protected boolean add_direct_point_mode = false;
    protected boolean add_direct_line_mode = false;

    protected boolean mapInfoFlag = false;
    protected boolean showMoveMenu = false;
    protected int mViewerType = 1;                  // 0: web, 1: off, 2: gl
    public boolean useGuideLine = false;
    boolean useMagnify = false;
    boolean choiceManualConnection = false;

    LinearLayout lin_select_type;
    LinearLayout lin_zoom;      // 맵 확대축소 버튼 레이아웃

    Button btn_add_direct_point;
    Button btn_add_direct_line;

    /** Add Direct Line 관련 UI */
    LinearLayout lin_add_line_view;
    Vector<measurepoint> addLinePointInfo;
    AddLinePointListAdapter addLinePointListAdapter;

    TextView tv_add_line_empty_str;

    private ImageButton ibtn_refresh_add_line;
    private ImageButton ibtn_save_add_line;
    private ImageButton ibtn_line_add_from_list;            // 작업파일 포인트목록에서 선정
    private ImageButton ibtn_line_ent_virtual;

    private TextView tv_refresh_add_line;
    private TextView tv_save_add_line;
    private TextView tv_line_add_from_list;
    private TextView tv_line_ent_virtual;

    protected LinearLayout lin_point_pick;
    protected LinearLayout lin_random_point_pick;
    protected TextView tv_random_point_lon, tv_random_point_lat;

    LinearLayout lin_ruler_tools, lin_select_tool ;
    protected ImageButton btn_measure_start;
    protected ImageView btn_ExtruTmpPointDC, btn_ExtruInterDC, btn_cutlineDC;

    CadTools cad_tools;

    /** Add Direct Line */
    private void actionButtonAddLine(){

        // Needs at least two picked points, since each line is built from a consecutive pair; with
        // fewer the user gets a prompt and nothing is saved or reset.
        if(addLinePointInfo==null || addLinePointInfo.size()<2){
            Util.showToast(mActivity,R.string.please_select_point);
            return;
        }

        String mLastPN ="";
        // Walks consecutive pairs, so N picked points yield N-1 separate line segments; for points
        // A, B, C the segments are A-B and B-C, and B is processed twice, once as an end and once
        // as a start.
        for(int pointseq=0;pointseq<addLinePointInfo.size()-1;pointseq++){ // 선포인트 따오기 구간
            measurepoint strtPoint = addLinePointInfo.elementAt(pointseq);  // 시작점 포인트
            measurepoint endPoint = addLinePointInfo.elementAt(pointseq + 1);// 끝점 포인트

            // Any failure while converting coordinates is only logged; the pair is still named and
            // saved with whatever values the point already holds.
            try{
                // Both branches make the point carry grid and ellipsoid values; the first adds the
                // stored geoid_H to heightO after the TM calculation, the second fetches geoid_H
                // before the calculation, so swapping the order inside either branch changes the
                // saved height.
                if(Util.checkMeasurePointType(strtPoint.getMpType())){
                    strtPoint.autoCalcByTmNoCalib();
                    strtPoint.setHeightO(strtPoint.getHeightO() + strtPoint.geoid_H);
                }else {
                    strtPoint.geoid_H = Util.getGeoidHeight(mActivity,strtPoint);
                    strtPoint.autoCalcByOneNoCalib();
                }
                // 임시 디자인 포인트 타입
                strtPoint.setMpType(700);

                if(Util.checkMeasurePointType(endPoint.getMpType())){
                    endPoint.autoCalcByTmNoCalib();
                    endPoint.setHeightO(endPoint.getHeightO() + endPoint.geoid_H);
                }else{
                    endPoint.geoid_H = Util.getGeoidHeight(mActivity,endPoint);
                    endPoint.autoCalcByOneNoCalib();
                }
                // 임시 디자인 포인트 타입
                endPoint.setMpType(700);

            }catch (Exception e){
                e.printStackTrace();
            }

            // The design point list is scanned again for every pair, so the pair saved in the
            // previous iteration is seen here and each segment gets a fresh name.
            Vector<measurepoint> mList = app.getCurrentWorkInfo().workMeasure.designPointList();
            // Scans from the newest entry backwards and stops at the first point that has a line
            // label.
            for(int i=mList.size()-1;i>=0;i--){
                String line = mList.elementAt(i).getLine().trim();
                if(!TextUtils.isEmpty(line)){
                    // Stripping both postfixes leaves the bare line name shared by a start and an
                    // end point.
                    mLastPN = line.replace(ConstantValueLineData.POSTFIX_START,"");
                    mLastPN = mLastPN.replace(ConstantValueLineData.POSTFIX_END,"");
                    break;
                }
            }

            // With no labelled design point yet, "L0" is the seed, so the first generated name is
            // the one that follows it.
            if(TextUtils.isEmpty(mLastPN)) mLastPN = "L0";
            mLastPN = Util.nextPointName(mLastPN);
            // Start and end share one line name and differ only in the postfix, which is how the
            // pair is later recognised as one segment.
            strtPoint.setLine(mLastPN+ConstantValueLineData.POSTFIX_START);
            endPoint.setLine(mLastPN+ConstantValueLineData.POSTFIX_END);
            saveAddLine(strtPoint,endPoint);
        }
        // Clears the picked list and temporary markers once every segment has been saved.
        actionButtonInitAddLine();

    }

    /**
     * The virtual-entry button stays enabled in both states; only its colours flip, so it reads as
     * highlighted when the normal tools are active and inverted when they are disabled.
     */
    private void activateAddLine(boolean flag){
        ibtn_refresh_add_line.setEnabled(flag);
        ibtn_line_add_from_list.setEnabled(flag);
        ibtn_save_add_line.setEnabled(flag);
        ibtn_line_ent_virtual.setEnabled(true);

        if(flag){
            ibtn_refresh_add_line.clearColorFilter();
            ibtn_line_add_from_list.clearColorFilter();
            ibtn_save_add_line.clearColorFilter();
            tv_refresh_add_line.setTextColor(Util.getColor(mActivity, R.color.main_color));
            tv_save_add_line.setTextColor(Util.getColor(mActivity, R.color.main_color));
            tv_line_add_from_list.setTextColor(Util.getColor(mActivity, R.color.main_color));

            ibtn_line_ent_virtual.setColorFilter(Util.getColor(mActivity, R.color.red));
            ibtn_line_ent_virtual.setBackgroundResource(R.drawable.button_bg_white);
            tv_line_ent_virtual.setTextColor(Util.getColor(mActivity, R.color.red));
        }else{
            ibtn_refresh_add_line.setColorFilter(Util.getColor(mActivity, R.color.disable_gray));
            ibtn_line_add_from_list.setColorFilter(Util.getColor(mActivity, R.color.disable_gray));
            ibtn_save_add_line.setColorFilter(Util.getColor(mActivity, R.color.disable_gray));
            tv_refresh_add_line.setTextColor(Util.getColor(mActivity, R.color.disable_gray));
            tv_save_add_line.setTextColor(Util.getColor(mActivity, R.color.disable_gray));
            tv_line_add_from_list.setTextColor(Util.getColor(mActivity, R.color.disable_gray));

            ibtn_line_ent_virtual.setColorFilter(Util.getColor(mActivity, R.color.colorWhite));
            ibtn_line_ent_virtual.setBackgroundResource(R.drawable.button_bg_white_p);
            tv_line_ent_virtual.setTextColor(Util.getColor(mActivity, R.color.colorWhite));
        }
    }

    private void viewAddLine(boolean isChecked){
        if(isChecked){

            // 가상 측량 모드에서는 일반 선 추가 버튼 비활성
            if( (VirStkManage.getMode() != 0 ) ){
                activateAddLine(false);
            }else{
                activateAddLine(true);
            }

            lin_add_line_view.setVisibility(View.VISIBLE);
        }else{
            lin_add_line_view.setVisibility(View.GONE);
        }
    }

    /** Add Direct Line 이 가상 모드(저장 버튼 비활성)인지 확인 */
    protected boolean checkLineVirtualMode(){
        // Before the view is bound there is no button, so this reports non-virtual rather than
        // failing.
        if(ibtn_save_add_line==null) return false;
        // Virtual mode is inferred from the save button's enabled state, so anything else that
        // disables that button also makes this return true.
        return !ibtn_save_add_line.isEnabled();
    }

    private void actionButtonInitAddLine(){

        tv_add_line_empty_str.setVisibility(View.VISIBLE);

        // The list is created lazily and otherwise reused, so the adapter keeps pointing at the
        // same Vector instance.
        if(addLinePointInfo==null){
            addLinePointInfo = new Vector<>();
        }else{
            addLinePointInfo.clear();
        }

        addLinePointListAdapter.setDate(addLinePointInfo);
        addLinePointListAdapter.notifyDataSetChanged();

        // 임시 스테이크 포인트 전부 삭제
        if(mViewerType==2){
            communicate.gl_removeLineAll(7);
            if (mGLView != null) mGLView.requestRender();
        }else if(mViewerType==0) {
            webViewLoadUrl("javascript:polaMap.removePnTempStakeoutPoint()");
        }
    }

    private void actionButtonReverseAddLine(){
        // Reversing swaps which end of each generated segment becomes the start when lines are
        // later added.
        if(addLinePointInfo != null && addLinePointInfo.size() > 0){
            Collections.reverse(addLinePointInfo);
            addLinePointListAdapter.setDate(addLinePointInfo);
            addLinePointListAdapter.notifyDataSetChanged();
        }
    }

    private void actionButtonAddDirectLine(){
        // Add Direct Line 초기화
        actionButtonInitAddLine();

        add_direct_line_mode = !add_direct_line_mode;

        // Turning this mode on closes every other interactive mode first so only one map tool
        // reacts to taps.
        if(add_direct_line_mode){            //DirectLine On

            if(showMoveMenu) actionButtonMoveMenu();                    // 이동메뉴 닫기
            // actionButtonAddDirectPoint in turn calls back here only when add_direct_line_mode is
            // true; the flag is already flipped on, so this call would turn the line mode back off
            // if that branch were reached.
            if(add_direct_point_mode) actionButtonAddDirectPoint();   // 디자인포인트 모드 오프
            if(lin_ruler_tools != null && lin_ruler_tools.isShown()) actionButtonOpenCloseCalcTools();
            if(mapInfoFlag) actionClickGetMapInfo();
            if(choiceManualConnection) actionButtonShowManualConnectionLineToggle();
        }

        // Viewer type 1 gets only the flag change and reset; no buttons or panels are updated for
        // it.
        if (mViewerType ==2) {
            if(add_direct_line_mode){

                btn_add_direct_line.setBackgroundResource(R.drawable.button_bg_white_p);
                Util.setTextAppearance(mActivity, btn_add_direct_line, R.style.nearpoint_search_on_text_style);

                showMagnify(false);
                btn_measure_start.setVisibility(View.GONE);
                viewAddLine(true);
            }else{

                btn_add_direct_line.setBackgroundResource(R.drawable.button_bg_white_n);
                Util.setTextAppearance(mActivity, btn_add_direct_line, R.style.nearpoint_search_off_text_style);
                showMagnify(useMagnify);
                showGuide(useGuideLine);
                btn_measure_start.setVisibility(View.VISIBLE);
                // The line info panel is shown again only when line mode is set; it is not hidden
                // here on entry.
                if(line_mode){
                    lin_line_info.setVisibility(View.VISIBLE);
                }
                viewAddLine(false);
            }
        } else if (mViewerType == 0) {
            if(add_direct_line_mode){

                btn_add_direct_line.setBackgroundResource(R.drawable.button_bg_white_p);
                Util.setTextAppearance(mActivity, btn_add_direct_line, R.style.nearpoint_search_on_text_style);

                showMagnify(false);
                btn_measure_start.setVisibility(View.GONE);
                viewAddLine(true);

                webViewLoadUrl("javascript:polaMap.activate_add_line_select(true)");
            }else{

                btn_add_direct_line.setBackgroundResource(R.drawable.button_bg_white_n);
                Util.setTextAppearance(mActivity, btn_add_direct_line, R.style.nearpoint_search_off_text_style);
                showMagnify(useMagnify);
                showGuide(useGuideLine);
                btn_measure_start.setVisibility(View.VISIBLE);
                if(line_mode){
                    lin_line_info.setVisibility(View.VISIBLE);
                }

                viewAddLine(false);

                // On exit the map page is told to stop every selection mode it may be in, not only
                // line selection.
                webViewLoadUrl("javascript:polaMap.activate_add_line_select(false)");
                webViewLoadUrl("javascript:polaMap.set_activate_add_stakeout_point(false)");
                webViewLoadUrl("javascript:polaMap.drawings_unselect_feature()");
                webViewLoadUrl("javascript:polaMap.all_stop_stakeout_activate_select()");
            }

        }
    }

    private void actionButtonAddDirectPoint(){

        add_direct_point_mode = !add_direct_point_mode;
        // Any picked point marker is cleared on each toggle, before the new state is applied.
        clearDrawPickPoint();

        if(add_direct_point_mode){

            if(showMoveMenu) actionButtonMoveMenu();                    // 이동메뉴 닫기
            // Mutual exclusion with direct line mode; that method re-enters no point handling
            // because this flag is already toggled.
            if(add_direct_line_mode) actionButtonAddDirectLine();       //DirectLine 모드 오프
            if(lin_ruler_tools != null && lin_ruler_tools.isShown()) actionButtonOpenCloseCalcTools();
            if(mapInfoFlag) actionClickGetMapInfo();
            if(choiceManualConnection) actionButtonShowManualConnectionLineToggle();

            // The compass UI is hidden while points are placed and restored when leaving the mode.
            showCompassUI(false);

        }else{
            showCompassUI(true);
        }

        if(mViewerType == 2){
            if(add_direct_point_mode){

                btn_add_direct_point.setBackgroundResource(R.drawable.button_bg_white_p);
                Util.setTextAppearance(mActivity, btn_add_direct_point, R.style.nearpoint_search_on_text_style);

                editMode();

                lin_select_tool.setVisibility(View.VISIBLE);
                showMagnify(false);
                showGuide(false);
                btn_measure_start.setVisibility(View.GONE);
                lin_line_info.setVisibility(View.GONE);

                // Precomputes the name the next added design point will receive.
                setNextDesignPointName();
            }else{

                btn_add_direct_point.setBackgroundResource(R.drawable.button_bg_white_n);
                Util.setTextAppearance(mActivity, btn_add_direct_point, R.style.nearpoint_search_off_text_style);
                viewMode();
                selectTempPoint(btn_ExtruTmpPointDC,false);
                calcTwoLineMeetPoint(btn_ExtruInterDC,false);
                selectCutLine(btn_cutlineDC,false);
                // Editing is switched off globally in the shared Environment, affecting every GL
                // view that reads it.
                Environment.editable_flag = false;
                lin_select_tool.setVisibility(View.GONE);
                showMagnify(useMagnify);
                showGuide(useGuideLine);
                btn_measure_start.setVisibility(View.VISIBLE);
                if(line_mode){
                    lin_line_info.setVisibility(View.VISIBLE);
                }

                tv_random_point_lon.setText("");
                tv_random_point_lat.setText("");
                lin_random_point_pick.setVisibility(View.GONE);
                lin_point_pick.setVisibility(View.GONE);

            }

        }else if(mViewerType == 0){
            // Runs before the button update so the CAD tools visibility follows the new flag
            // value.
            actionButtonCadTools();
            if(add_direct_point_mode){

                btn_add_direct_point.setBackgroundResource(R.drawable.button_bg_white_p);
                Util.setTextAppearance(mActivity, btn_add_direct_point, R.style.nearpoint_search_on_text_style);

                webViewLoadUrl("javascript:polaMap.set_activate_add_stakeout_point(true)");

                showMagnify(false);
                showGuide(false);
                btn_measure_start.setVisibility(View.GONE);
                lin_line_info.setVisibility(View.GONE);
                lin_select_type.setVisibility(View.VISIBLE);
                setNextDesignPointName();
            }else{

                btn_add_direct_point.setBackgroundResource(R.drawable.button_bg_white_n);
                Util.setTextAppearance(mActivity, btn_add_direct_point, R.style.nearpoint_search_off_text_style);

                webViewLoadUrl("javascript:polaMap.set_activate_add_stakeout_point(false)");
                lin_select_type.setVisibility(View.GONE);

                showMagnify(useMagnify);
                showGuide(useGuideLine);
                btn_measure_start.setVisibility(View.VISIBLE);
                if(line_mode){
                    lin_line_info.setVisibility(View.VISIBLE);
                }

                tv_random_point_lon.setText("");
                tv_random_point_lat.setText("");
                lin_random_point_pick.setVisibility(View.GONE);

                webViewLoadUrl("javascript:polaMap.removePnClickMarker()");

                lin_point_pick.setVisibility(View.GONE);
                webViewLoadUrl("javascript:polaMap.drawings_unselect_feature()");
                webViewLoadUrl("javascript:polaMap.all_stop_stakeout_activate_select()");

            }

        }

    }

    private void setNextDesignPointName(){
        Vector<measurepoint> designList = VirStkManage.getDesignList();
        // With an empty or missing design list the previous next_point_name is kept unchanged.
        if(designList != null && designList.size() > 0){
            next_point_name = Util.getLastPointNameNext(designList);
        }
    }

    private void actionButtonCadTools(){
        try{
            if(!add_direct_point_mode){
                if(cad_tools != null) cad_tools.setVisibility(View.GONE);
            }else{
                if(cad_tools != null) cad_tools.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each selection-mode switch clears picked points and coordinates so results from the previous
     * mode do not linger.
     */
    private void actionButtonSelectDrawingSingle(){
        if(mViewerType==2) {
            lin_point_pick.setVisibility(View.GONE);
            if (mAdapter != null) {
                mAdapter.removeAll();
            }
            tv_random_point_lon.setText("");
            tv_random_point_lat.setText("");
            lin_random_point_pick.setVisibility(View.GONE);
        }else if(mViewerType==0){

            // The map page is told the pick mode before its selection is cleared and selection is
            // reactivated.
            webViewLoadUrl("javascript:polaMap.setPickSingleMode()");

            lin_point_pick.setVisibility(View.GONE);
            if (mAdapter != null) {
                mAdapter.removeAll();
            }
            webViewLoadUrl("javascript:polaMap.drawings_unselect_feature()");

            tv_random_point_lon.setText("");
            tv_random_point_lat.setText("");
            lin_random_point_pick.setVisibility(View.GONE);

            webViewLoadUrl("javascript:polaMap.removePnClickMarker()");
            webViewLoadUrl("javascript:polaMap.activate_stakeout_select_drawing()");


        }
    }

    private void actionButtonSelectDrawingMulti(){

        if(mViewerType==2) {
            lin_point_pick.setVisibility(View.GONE);
            if (mAdapter != null) {
                mAdapter.removeAll();
            }
            tv_random_point_lon.setText("");
            tv_random_point_lat.setText("");
            lin_random_point_pick.setVisibility(View.GONE);
        }else if(mViewerType==0){

            webViewLoadUrl("javascript:polaMap.setPickMultiMode()");

            lin_point_pick.setVisibility(View.GONE);
            if (mAdapter != null) {
                mAdapter.removeAll();
            }
            webViewLoadUrl("javascript:polaMap.drawings_unselect_feature()");

            tv_random_point_lon.setText("");
            tv_random_point_lat.setText("");
            lin_random_point_pick.setVisibility(View.GONE);

            webViewLoadUrl("javascript:polaMap.removePnClickMarker()");
            webViewLoadUrl("javascript:polaMap.activate_stakeout_select_drawing()");

        }
    }

    private void actionButtonSelectAnywhere(){
        if(mViewerType==2) {
            lin_point_pick.setVisibility(View.GONE);
            if (mAdapter != null) {
                mAdapter.removeAll();
            }

            lin_point_pick.setVisibility(View.GONE);

        }else if(mViewerType==0) {


            lin_point_pick.setVisibility(View.GONE);
            if (mAdapter != null) {
                mAdapter.removeAll();
            }

            lin_point_pick.setVisibility(View.GONE);

            webViewLoadUrl("javascript:polaMap.drawings_unselect_feature()");
            webViewLoadUrl("javascript:polaMap.activate_stakeout_select_anywhere_point()");

        }

    }

    /**
     * Maps the current measure screen id to its matching point list screen; unknown ids leave
     * screen at -1 and nothing opens.
     */
    private void actionButtonPointList(){

        // 현재 화면에 해당하는 포인트 목록 화면으로 이동
        int screen = -1;

        switch (app.getCurrent_view()){

            case 40000:
            case 40010:
                screen = 41000;
                break;
            case 40100:
            case 40200:
                screen = 43000;
                break;
            case 40300:
            case 40400:
                screen = 42000;
                break;
            case 40500:
                screen = 44000;
                break;
            case 130010:
                screen = 45000;
                break;
        }

        if(screen != -1){
            Bundle pBundle = new Bundle();
            view_interface.viewScreen(screen,pBundle);
        }

    }

    protected void actionButtonZoomIn(){

        if(mViewerType==2){
            Log.i(TAG,"Environment.mScale = "+Environment.mScale);
            // Zooming in halves the scale, with 0.001 as the floor; from 0.0015 it would become
            // 0.00075 and be clamped to 0.001.
            Environment.mScale = Environment.mScale / 2.0f;
            if(0.001f > Environment.mScale) Environment.mScale = 0.001f;
            // mGLView is dereferenced here before the null check on the next line.
            mGLView.displayScreenZoomRate(Environment.mScale);
            if (mGLView != null) mGLView.requestRender();
        }else if(mViewerType==0){
            webViewLoadUrl("javascript:polaMap.mapZoomIn()");
        }else{
            ((PolarisOffMapFragment) map_frag).map_zoomIn();
        }
    }

    protected void actionButtonZoomOut(){
        if(mViewerType==2){
            // Zooming out doubles the scale with no upper bound.
            Environment.mScale = Environment.mScale * 2.0f;
            mGLView.displayScreenZoomRate(Environment.mScale);
            if (mGLView != null) mGLView.requestRender();
        }else if(mViewerType==0) {
            webViewLoadUrl("javascript:polaMap.mapZoomOut()");
        }else {
            ((PolarisOffMapFragment) map_frag).map_zoomOut();
        }
    }

    /**
     * 맵 확대축소 버튼 Visibility setting
     * @param flag
     */
    public void setDispalyMapZoomInOut(boolean flag){
        if(flag)    lin_zoom.setVisibility(View.VISIBLE);
        else        lin_zoom.setVisibility(View.GONE);
    }
}
