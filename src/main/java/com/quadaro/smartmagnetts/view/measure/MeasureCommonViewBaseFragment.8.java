package com.quadaro.smartmagnetts.view.measure;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.main.FragmentCallBack;
import com.quadaro.fisdrone.view.map.PolarisCADMapBaseFragment;
import com.quadaro.magnetlib.job.cross;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.utility.TSCommand.TSCommand;
import java.util.Vector;

public class MeasureCommonViewBaseFragment extends PolarisCADMapBaseFragment implements FragmentCallBack {


    protected int mViewerType;
    public boolean useGuideLine;
    public boolean useDistNE;
    protected boolean first_compass_check;
    protected int mConDevice;

    protected int mTsGuideMode;
    protected measurepoint get_m_point;
    protected boolean onlyOnMagnify;
    protected boolean showMoveMenu;

    protected LinearLayout lin_common_spinner;
    protected Spinner spinner_point;
    protected RelativeLayout rlin_point_spinner;

    protected ImageButton ibtn_move_menu;
    protected TextView tv_move_menu;
    protected LinearLayout lin_move_menu;
    protected RelativeLayout rel_move_measurepoints;
    protected RelativeLayout rel_search_position;
    protected RelativeLayout rel_move_drawing_point;
    protected RelativeLayout rel_reference_position;
    protected RelativeLayout rel_calibration_position;
    protected RelativeLayout rel_zoom_out_map;
    protected RelativeLayout rel_bright;
    protected RelativeLayout rel_layer;
    protected RelativeLayout rel_option_connect;
    protected Button btn_option_same_code;
    protected RelativeLayout rel_mini_map;
    protected RelativeLayout rel_guideline;
    protected RelativeLayout rel_map_point_info;
    protected RelativeLayout rel_manual_connect_line;

    protected LinearLayout lin_dgps_top;
    protected LinearLayout lin_ts_top;
    protected ImageButton ibtn_setting_select_device_type;

    protected ImageView iv_title_toggle;

    /**
     * Builds the initial layout. The top bar is set before the buttons, because
     * setButtonVisibility depends on the same mConDevice value and can override some of the views.
     */
    private void setInitView() {

        // [상단] TS, DGPS 상단 레이아웃 구분
        setViewTopLayout();

        // [우측] 버튼 모양 및 보여지는 항목 구분
        setButtonVisibility();

        // [좌측] + /- 버튼 설정
        boolean zoom_inout = pref.getBoolean("DISPLAY_MAP_ZOOM_INOUT", false);
        setDispalyMapZoomInOut(zoom_inout);
        setNearPointButtonColor();
        setMyLocationButtonColor();
        // The mini map action runs only in view 40500, the one view where setButtonVisibility
        // shows rel_mini_map.
        if (app.getCurrent_view() == 40500) {
            actionButtonMiniMap();
        }

        // [상단] 타이틀바 사용설정에 따라 visibility
        boolean titlebar_onoff = pref.getBoolean("TITLE_BAR_SHOW", true);
        // View 130100 uses its own title bar preference, which defaults to hidden instead of
        // shown.
        if ( app.getCurrent_view() == 130100 ) {
            titlebar_onoff = pref.getBoolean("TITLE_BAR_SHOW_FLIGHT", false);
        }
        // The toggle icon shows an up arrow when the title bar is visible and a down arrow when it
        // is hidden.
        if ( titlebar_onoff ) {
            Util.setTitleBarOnOff(mActivity, true);
            iv_title_toggle.setImageResource(R.drawable.ic_up);
        } else {
            Util.setTitleBarOnOff(mActivity, false);
            iv_title_toggle.setImageResource(R.drawable.ic_down);
        }
    }

    RelativeLayout lin_ruler;

    RelativeLayout rel_ms_flight_functions;
    RelativeLayout rel_ts_tools;

    /** 빠른 부호 관련 */
    LinearLayout lin_recent_code;
    LinearLayout lin_recent_code_open;

    /** 통합메뉴 부분 */
    protected Button btn_search_nearpoint;
    RelativeLayout rel_magnify;
    protected Button btn_search_realtime;
    RelativeLayout rel_add_direct_point;
    RelativeLayout rel_add_direct_line;

    /** [형상도 보기 추가] */
    LinearLayout lin_cs_direct_view;

    /** TS GUIDE MODE LAYOUT */
    LinearLayout lin_arrow_disp_option;
    TextView tv_arrow_disp_option;

    /**
     * Steps the point spinner one item back (direction -1) or forward (direction 1); any other
     * direction changes nothing. If the move menu is open it is closed first, even when the
     * spinner is missing or empty and the method returns early.
     */
    protected void moveSpinner(int direction) {
        try {
            if (showMoveMenu) {
                showMoveMenu = !showMoveMenu;
                ibtn_move_menu.setBackgroundResource(showMoveMenu ? R.drawable.button_bg_white_p : R.drawable.button_bg_white_n);
                ibtn_move_menu.setColorFilter(Util.getColor(mActivity, showMoveMenu ? R.color.colorWhite : R.color.main_color));
                tv_move_menu.setTextColor(Util.getColor(mActivity, !showMoveMenu ? R.color.main_color : R.color.colorWhite));
                lin_move_menu.setVisibility(!showMoveMenu ? View.GONE : View.VISIBLE);
            }

            if (null == spinner_point) {
                return;
            }
            // getChildCount() counts item views that have been laid out, not adapter items, so a
            // spinner that has data but has not been drawn yet is also skipped.
            if (spinner_point.getChildCount() == 0) {
                return;
            }

            int sel = spinner_point.getSelectedItemPosition();
            int max = spinner_point.getCount() - 1;

            // At the first item (position 0) a back step returns without calling setSelection, so
            // the selection does not wrap around.
            if (direction == -1) {
                if (sel > 0) {
                    sel--;
                } else if (sel == 0) {
                    return;
                }
                spinner_point.setSelection(sel);
            } else if (direction == 1) {
                // At the last item a forward step likewise returns without wrapping. For example,
                // with 5 items, max is 4 and selection 4 stays at 4.
                if (sel == max) {
                    return;
                }
                if (sel < max) {
                    sel++;
                }
                spinner_point.setSelection(sel);
            }

            // The onlyOnMagnify flag is only set in view 40100, and only when the selection
            // actually moved, since the boundary cases above return before reaching this line.
            if (app.getCurrent_view() == 40100) {
                onlyOnMagnify = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The state icon is tinted red when status is null or empty and green for any other text. A
     * null imageView is ignored.
     */
    protected void setRefStationState(ImageView imageView, String status) {
        if (imageView == null) {
            return;
        }
        if (null == status || "".equals(status)) {
            imageView.setColorFilter(Util.getColor(mActivity, R.color.red));
        } else {
            imageView.setColorFilter(Util.getColor(mActivity, R.color.colorGreen));
        }
    }

    protected void setViewTopLayout() {
        // mConDevice 0 shows the DGPS top bar, and every other value shows the TS top bar with an
        // icon chosen by TS model.
        if (mConDevice == 0) {
            lin_dgps_top.setVisibility(View.VISIBLE);
            lin_ts_top.setVisibility(View.GONE);
        } else {
            lin_ts_top.setVisibility(View.VISIBLE);
            lin_dgps_top.setVisibility(View.GONE);
            if (TSCommand.checkTsModelLN()) {
                ibtn_setting_select_device_type.setImageResource(R.drawable.img_new_ln100);
            } else {
                ibtn_setting_select_device_type.setImageResource(R.drawable.img_new_ix);
            }
        }
    }

    /**
     * Outside TS mode the guide mode is forced to 0, so the stored TS_GUIDE_MODE preference
     * applies only while in TS mode. Mode 1 is labelled TS, mode 2 angle, and 0 or any unknown
     * value azimuth.
     */
    protected void setTSGuideMode() {
        if( GLV.checkTSMode() ) {
            lin_arrow_disp_option.setVisibility(View.VISIBLE);
            mTsGuideMode = pref.getInt("TS_GUIDE_MODE", 0);
        } else {
            lin_arrow_disp_option.setVisibility(View.GONE);
            mTsGuideMode = 0;
        }

        String str;
        switch (mTsGuideMode) {
            case 1:
                str = ConstantValueBase.getString(R.string.ts_guide_ts);
                break;
            case 2:
                str = ConstantValueBase.getString(R.string.ts_guide_angle);
                break;
            default:
                str = ConstantValueBase.getString(R.string.ts_guide_azimuth);
                break;
        }
        tv_arrow_disp_option.setText(str);

        // A guide line that is already running is restarted, so the new mode takes effect
        // immediately.
        if (null != get_m_point) {
            startGuideLine(get_m_point);
        }
    }

    /**
     * Chooses which right-side buttons are shown, first by mViewerType (2, 0 or anything else) and
     * then by the current view code. Within a branch, later calls override earlier ones, so
     * rel_ts_tools ends up visible only when mConDevice is 1, even if it was hidden first.
     */
    protected void setButtonVisibility() {
        if( mViewerType == 2 ) {
            rel_bright.setVisibility(View.VISIBLE);
            rel_ts_tools.setVisibility(View.GONE);
            rel_mini_map.setVisibility(View.GONE);
            rel_map_point_info.setVisibility(View.GONE);
            if (app.getCurrent_view() == 40010) {
                lin_common_spinner.setVisibility(View.GONE);
                rel_guideline.setVisibility(View.GONE);
                rel_magnify.setVisibility(View.GONE);
                btn_search_nearpoint.setVisibility(View.GONE);
                rel_add_direct_point.setVisibility(View.GONE);
                rel_add_direct_line.setVisibility(View.GONE);
                btn_search_realtime.setVisibility(View.GONE);
            if (mConDevice == 0) {
                rel_ts_tools.setVisibility(View.GONE);
            } else if (mConDevice == 1) {
                rel_ts_tools.setVisibility(View.VISIBLE);
            }
            } else if ( app.getCurrent_view() == 40200 ) {

                // ELECTRONIC_COMPASS is read only while first_compass_check is set; otherwise the
                // current useGuideLine value is kept and reapplied.
                if( first_compass_check ) {
                    useGuideLine = pref.getBoolean("ELECTRONIC_COMPASS", true);
                }
                showGuide(useGuideLine);
                useDistNE = pref.getBoolean("ELECTRONIC_DISTANCE", true);

                rel_option_connect.setVisibility(View.GONE);
                btn_option_same_code.setVisibility(View.GONE);
                rel_add_direct_point.setVisibility(View.GONE);
                rel_add_direct_line.setVisibility(View.GONE);
                rel_ts_tools.setVisibility(View.GONE);
                rel_mini_map.setVisibility(View.GONE);
                rel_manual_connect_line.setVisibility(View.GONE);
            if (mConDevice == 0) {
                rel_ts_tools.setVisibility(View.GONE);
            } else if (mConDevice == 1) {
                rel_ts_tools.setVisibility(View.VISIBLE);
            }
            } else if ( app.getCurrent_view() == 40400 ) {

                if( first_compass_check ) {
                    useGuideLine = pref.getBoolean("ELECTRONIC_COMPASS", true);
                }
                showGuide(useGuideLine);
                useDistNE = pref.getBoolean("ELECTRONIC_DISTANCE", true);

                rel_option_connect.setVisibility(View.GONE);
                btn_option_same_code.setVisibility(View.GONE);
                rel_ts_tools.setVisibility(View.GONE);
                rel_mini_map.setVisibility(View.GONE);
                rel_manual_connect_line.setVisibility(View.GONE);
                setPickMode(0);
                btn_search_realtime.setVisibility(View.GONE);
            if (mConDevice == 0) {
                rel_ts_tools.setVisibility(View.GONE);
            } else if (mConDevice == 1) {
                rel_ts_tools.setVisibility(View.VISIBLE);
            }
            } else if (app.getCurrent_view() == 40500) {
                rel_zoom_out_map.setVisibility(View.GONE);
                rel_bright.setVisibility(View.VISIBLE);
                rel_guideline.setVisibility(View.GONE);
                rel_magnify.setVisibility(View.GONE);
                btn_search_nearpoint.setVisibility(View.GONE);
                rel_add_direct_point.setVisibility(View.GONE);
                rel_add_direct_line.setVisibility(View.GONE);
                btn_search_realtime.setVisibility(View.GONE);
                lin_recent_code.setVisibility(View.GONE); //filter
                lin_recent_code_open.setVisibility(View.GONE); //filteropen
                rel_layer.setVisibility(View.GONE); //layer
                rel_option_connect.setVisibility(View.GONE); //line
                btn_option_same_code.setVisibility(View.GONE); //option
                lin_ruler.setVisibility(View.GONE); //ruler
                rel_manual_connect_line.setVisibility(View.GONE);

                //[형상도 보기 추가]
                lin_cs_direct_view.setVisibility(View.VISIBLE);
                rel_move_measurepoints.setVisibility(View.GONE); //m/s
                rel_search_position.setVisibility(View.GONE);
                rel_move_drawing_point.setVisibility(View.GONE);
                rel_reference_position.setVisibility(View.GONE);
                rel_calibration_position.setVisibility(View.GONE); //보정치적용.

            if (mConDevice == 0) {
                rel_ts_tools.setVisibility(View.GONE);
            } else if (mConDevice == 1) {
                rel_ts_tools.setVisibility(View.VISIBLE);
            }
            rel_mini_map.setVisibility(View.VISIBLE);
            }
        } else if( mViewerType == 0 ) {
            rel_bright.setVisibility(View.GONE);
            rel_ts_tools.setVisibility(View.GONE);
            rel_mini_map.setVisibility(View.GONE);
            if( GLV.droneGlobal ) {
                rel_map_point_info.setVisibility(View.GONE);
            } else {
                rel_map_point_info.setVisibility(View.VISIBLE);
            }

            if (app.getCurrent_view() == 40000) {
                lin_common_spinner.setVisibility(View.GONE);
                rel_guideline.setVisibility(View.GONE);
                rel_magnify.setVisibility(View.GONE);
                btn_search_nearpoint.setVisibility(View.GONE);
                rel_add_direct_point.setVisibility(View.GONE);
                rel_add_direct_line.setVisibility(View.GONE);
                btn_search_realtime.setVisibility(View.GONE);
            if (mConDevice == 0) {
                rel_ts_tools.setVisibility(View.GONE);
            } else if (mConDevice == 1) {
                rel_ts_tools.setVisibility(View.VISIBLE);
            }
            } else if ( app.getCurrent_view() == 40100 ) {

                if( first_compass_check ) {
                    useGuideLine = pref.getBoolean("ELECTRONIC_COMPASS", true);
                }
                showGuide(useGuideLine);
                useDistNE = pref.getBoolean("ELECTRONIC_DISTANCE", true);

                rel_option_connect.setVisibility(View.GONE);
                btn_option_same_code.setVisibility(View.GONE);
                rel_add_direct_point.setVisibility(View.GONE);
                rel_add_direct_line.setVisibility(View.GONE);
                rel_manual_connect_line.setVisibility(View.GONE);

            if (mConDevice == 0) {
                rel_ts_tools.setVisibility(View.GONE);
            } else if (mConDevice == 1) {
                rel_ts_tools.setVisibility(View.VISIBLE);
            }

            } else if( app.getCurrent_view() == 40300 ) {

                if( first_compass_check ) {
                    useGuideLine = pref.getBoolean("ELECTRONIC_COMPASS", true);
                }
                showGuide(useGuideLine);
                useDistNE = pref.getBoolean("ELECTRONIC_DISTANCE", true);

                rel_option_connect.setVisibility(View.GONE);
                btn_option_same_code.setVisibility(View.GONE);
                rel_manual_connect_line.setVisibility(View.GONE);
                setPickMode(0);
                btn_search_realtime.setVisibility(View.GONE);

            if (mConDevice == 0) {
                rel_ts_tools.setVisibility(View.GONE);
            } else if (mConDevice == 1) {
                rel_ts_tools.setVisibility(View.VISIBLE);
            }

            } else if( app.getCurrent_view() == 130010 ) {

                // In view 130010 the guide line is always turned off, whatever the compass
                // preference says.
                useGuideLine = false;
                showGuide(useGuideLine);
                useDistNE = pref.getBoolean("ELECTRONIC_DISTANCE", true);

                rlin_point_spinner.setVisibility(View.GONE);
                lin_common_spinner.setVisibility(View.VISIBLE);
                rel_option_connect.setVisibility(View.GONE);
                btn_option_same_code.setVisibility(View.GONE);
                rel_manual_connect_line.setVisibility(View.GONE);
                rel_guideline.setVisibility(View.VISIBLE);
                rel_magnify.setVisibility(View.GONE);
                btn_search_nearpoint.setVisibility(View.GONE);
                rel_add_direct_point.setVisibility(View.GONE);
                rel_add_direct_line.setVisibility(View.GONE);
                btn_search_realtime.setVisibility(View.GONE);
                rel_mini_map.setVisibility(View.GONE);
                rel_ts_tools.setVisibility(View.GONE);
                rel_reference_position.setVisibility(View.GONE);
                rel_calibration_position.setVisibility(View.GONE);

            } else if (app.getCurrent_view() == 130100) {
                lin_common_spinner.setVisibility(View.VISIBLE);
                rel_option_connect.setVisibility(View.GONE);
                btn_option_same_code.setVisibility(View.GONE);
                rel_manual_connect_line.setVisibility(View.GONE);
                rel_guideline.setVisibility(View.GONE);
                rel_magnify.setVisibility(View.GONE);
                btn_search_nearpoint.setVisibility(View.GONE);
                rel_add_direct_point.setVisibility(View.GONE);
                rel_add_direct_line.setVisibility(View.GONE);
                btn_search_realtime.setVisibility(View.GONE);
                rel_mini_map.setVisibility(View.GONE);
                rel_ts_tools.setVisibility(View.GONE);
                rel_ms_flight_functions.setVisibility(View.VISIBLE);
            }

        } else {
            // Any other viewer type hides the spinner, the tools and every search and add button.
            lin_common_spinner.setVisibility(View.GONE);
            rel_bright.setVisibility(View.GONE);
            rel_ts_tools.setVisibility(View.GONE);
            rel_mini_map.setVisibility(View.GONE);
            rel_guideline.setVisibility(View.GONE);
            rel_magnify.setVisibility(View.GONE);
            btn_search_nearpoint.setVisibility(View.GONE);
            rel_add_direct_point.setVisibility(View.GONE);
            rel_add_direct_line.setVisibility(View.GONE);
            btn_search_realtime.setVisibility(View.GONE);
            rel_map_point_info.setVisibility(View.GONE);
        }
    }


    protected measurepoint getPointInfo(int view, int pointIndex, boolean isToast) {

        // Collects the candidate points for the requested list kind, then returns the first whose
        // point index equals pointIndex. Returns null when there is no current work info, when the
        // view code has no case, when nothing was collected or when no index matches; in each of
        // these null cases a toast is shown only if isToast is true.
        Vector<measurepoint> vec_target = new Vector<measurepoint>();
        workinfo wi = app.getCurrentWorkInfo();

        if( null != wi ) {
            switch( view ) {
                case 0:
                    if( null != wi.currentMeasure ) {
                        vec_target.addAll(wi.currentMeasure.designPointList());
                    }
                    if( null != getVec_measure() ) {
                        vec_target.addAll(getVec_measure());
                    }

                    break;
                case 1:
                    if( null != wi.surveyMeasure ) {
                        vec_target.addAll(wi.surveyMeasure.surveyList);
                    }
                    if( null != getVec_measure() ) {
                        vec_target.addAll(getVec_measure());
                    }
                    break;
                case 2:
                    Vector<measurepoint> surveyList = null;
                    if( null != wi.surveyMeasure ) {
                        surveyList =  wi.surveyMeasure.surveyList;
                    }

                    if( surveyList != null && surveyList.size() > 0 ) {
                        for( int i = 0; i < surveyList.size(); i++ ) {
                            // Each survey entry carries a plan survey point index, and that index
                            // selects the cross whose points are searched here.
                            int surveyIndex = surveyList.elementAt(i).getPlanSurveyPointIndex();
                            cross cr = wi.surveyMeasure.getCross(surveyIndex);
                            if( cr != null ) {
                                Vector<measurepoint> vec = cr.getCrossList();
                                if( vec != null && vec.size() > 0 ) {
                                    for( int j = 0; j < vec.size(); j++ ){
                                        measurepoint mp = vec.elementAt(j);
                                        vec_target.add(mp);
                                        // A match inside a cross list is returned at once, so the
                                        // common search below is never reached for cross points.
                                        if( mp.getPointIndex() == pointIndex ) {
                                            return mp;
                                        }
                                    } // end of for
                                }
                            }
                        } // end of for
                        // When no cross point matched, the cross points gathered above are dropped
                        // and only getVec_cross_measure() is searched. If surveyList is null or
                        // empty, this step is skipped, vec_target stays empty and the call ends in
                        // the not-found path.
                        vec_target.clear();
                        if( null != getVec_cross_measure() ) {
                            vec_target.addAll(getVec_cross_measure());
                        }
                    }

                    break;

                case 3:
                    if( null != wi.stakeoutMeasure ) {
                        vec_target.addAll(wi.stakeoutMeasure.getStakeOutList());
                    }
                    if( null != getVec_measure() ) {
                        vec_target.addAll(getVec_measure());
                    }
                    break;

                case 4:
                    if( null != wi.workMeasure ) {
                        vec_target.addAll(wi.workMeasure.designPointList());
                    }
                    if( null != getVec_design() ) {
                        vec_target.addAll(getVec_design());
                    }
                    break;
                case 5:
                // View codes 5 and 1233 share one branch, and 1234 gathers the same two sources in
                // its own branch.
                case 1233:
                    if( null != wi.workOutputSurveyDesign ) {
                        vec_target.addAll(wi.workOutputSurveyDesign.getResultList());
                    }
                    if( null != getVec_design() ) {
                        vec_target.addAll(getVec_design());
                    }
                    break;

                case 1234:
                    if( null != wi.workOutputSurveyDesign ) {
                        vec_target.addAll(wi.workOutputSurveyDesign.getResultList());
                    }
                    if( null != getVec_design() ) {
                        vec_target.addAll(getVec_design());
                    }
                    break;
            }
        }

        // An empty candidate list is reported the same way as a missing point, so callers only
        // need to check for null.
        if( vec_target.size() <= 0 ) {
            if (isToast) {
                Util.showToast(mActivity, R.string.ts_error_point_info);
            }
            return null;
        }

        measurepoint target = null;
        for(int i = 0; i < vec_target.size(); i++ ) {

            // The loop resets target to null after every element that does not match, so target
            // ends up non-null only when a point with the requested index was found. If several
            // points share that index, the first one in collection order wins.
            if( vec_target.get(i) instanceof measurepoint) {
                target = vec_target.get(i);
                if( target.getPointIndex() == pointIndex  ) {
                  break;
                }
            }
            target = null;
        }

        if( null == target) {
            if (isToast) {
                Util.showToast(mActivity, R.string.ts_error_point_info);
            }
            return null;
        }

        return target;
    }

}
