package com.quadaro.smartmagnetts.view.measure;

import android.graphics.Color;
import android.hardware.Sensor;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import com.quadaro.fisdrone.androdxfglviewer.Environment;
import com.quadaro.fisdrone.entity.jijeog.PolaDczInfoVO;
import com.quadaro.fisdrone.entity.point.VcMeasureMode;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.PolaGlobal;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.main.FragmentCallBack;
import com.quadaro.fisdrone.view.map.PolarisCADMapBaseFragment;
import com.quadaro.fisdrone.view.map.PolarisOnMapFragment;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.setup.coord;
import com.quadaro.magnetlib.setup.displayvalue;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.view.map.PdcFlightMapFragment;

/**
 * Base for the measure screens. It drives the same actions against either viewer, depending on
 * mViewerType: 2 sends gl_* calls to the native drawing viewer and 0 runs polaMap JavaScript in
 * the web map.
 */
public class MeasureCommonViewBaseFragment extends PolarisCADMapBaseFragment implements FragmentCallBack {
    protected int mViewerType;              //0:웹 지도, 2:네이티브 도면 뷰어
    protected String mCadFileName;
    protected int moveDrawFlag;

    protected displayvalue mDisplayValue;
    protected coord mCoord;

    protected PolaDczInfoVO jijeog_layer;
    protected PolaDczInfoVO admin_layer;
    protected PolaDczInfoVO contour_layer;

    protected Fragment map_frag;

    protected Sensor sensor_rotation;
    protected boolean first_compass_check = false;
    /**
     * This is static, so the near-point switch is shared by every instance of this fragment and
     * its subclasses, and it outlives any one screen.
     */
    protected static boolean nearpoint_mode 	= false;			//근접점 찾기 스위치
    protected boolean mylocation_mode = false;
    public boolean useDistArrows = false;
    int optConLine, optConCode;

    protected Spinner spinner_point;
    protected TextView tv_fix_mylocation;
    protected ImageButton ibtn_fix_mylocation;
    protected ImageButton ibtn_option_connect;
    protected TextView tv_option_connect;
    protected Button btn_option_same_code;
    protected ImageButton ibtn_guideline;
    protected ImageView iv_direct;
    protected Button btn_search_nearpoint;

    protected LinearLayout lin_guideline_info;
    protected LinearLayout lin_guideline_text_info;

    /**
     * This is static as well. While it is true, startGuideLine draws no point guideline in the
     * native viewer or in the stakeout web views, but the 40100 web view still gets one.
     */
    protected static boolean line_mode = false;
    /**
     * Shows or hides the guideline panels. Nothing happens until lin_guideline_info is bound. The
     * no-compass toast appears only when no rotation sensor was found and the compass has not yet
     * been checked.
     */
    public void showGuide(boolean showFlag) {
        try {
            if (lin_guideline_info != null) {
                if (showFlag) {
                    if (!first_compass_check && sensor_rotation == null) {
                        Toast.makeText(mActivity, R.string.no_compass_device, Toast.LENGTH_SHORT).show();
                    }
                    // useDistArrows picks the arrow panel or the text panel, and exactly one of
                    // them is shown.
                    if (useDistArrows) {
                        lin_cs_direct_view.setVisibility(View.VISIBLE);
                        lin_guideline_text_info.setVisibility(View.GONE);
                    } else {
                        lin_cs_direct_view.setVisibility(View.GONE);
                        lin_guideline_text_info.setVisibility(View.VISIBLE);
                    }
                    showCompassUI(true);

                    iv_direct.setAlpha(0.5f);
                    iv_direct.setVisibility(View.VISIBLE);
                    ibtn_guideline.setImageResource(R.drawable.ic_guardline);
                } else {
                    // The guideline is removed from the map before its panels are hidden, so no
                    // line is left drawn without its info.
                    stopGuideLine();
                    lin_cs_direct_view.setVisibility(View.GONE);
                    lin_guideline_text_info.setVisibility(View.GONE);

                    iv_direct.setAlpha(0.0f);
                    iv_direct.setVisibility(View.GONE);
                    ibtn_guideline.setImageResource(R.drawable.ic_x_guardline);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setNearPointButtonColor(){
        if (nearpoint_mode)
        {
            btn_search_nearpoint.setBackgroundResource(R.drawable.button_bg_white_p);
            btn_search_nearpoint.setTextColor(Util.getColor(mContext, R.color.white));
        }
        else
        {
            btn_search_nearpoint.setBackgroundResource(R.drawable.button_bg_white_n);
            btn_search_nearpoint.setTextColor(Util.getColor(mContext, R.color.main_color));
        }
    }

    protected void setMyLocationButtonColor(){
        if(mylocation_mode)
        {
            ibtn_fix_mylocation.setColorFilter(Util.getColor(mActivity, R.color.white));
            ibtn_fix_mylocation.setBackgroundResource(R.drawable.button_bg_white_p);
            tv_fix_mylocation.setTextColor(Util.getColor(mActivity, R.color.white));
        }
        else
        {
            ibtn_fix_mylocation.setColorFilter(Util.getColor(mActivity, R.color.main_color));
            ibtn_fix_mylocation.setBackgroundResource(R.drawable.button_bg_white_n);
            tv_fix_mylocation.setTextColor(Util.getColor(mActivity, R.color.main_color));
        }
    }

    /**
     * Resets the selected fly image index to -1.
     */
    protected void initFlyImagePosIdx()
    {
        PolaGlobal.selectFlyImgPosIdx = -1;
    }

    /**
     * Zoom-out button. When both a drawing and a boundary layer are available, moveDrawFlag
     * alternates the target on each press: 1 fits the drawing and sets 2, and 2 moves to the
     * boundary and sets 1. Any other flag value makes the press do nothing.
     */
    protected void actionButtonZoomOutMap() {
        if (mViewerType == 2) {
            if(isMoveDrawing() && isMoveJijeogAdminLayer()) {
                if (moveDrawFlag == 1) {
                    communicate.gl_zoomFit();
                    moveDrawFlag = 2;
                } else if (moveDrawFlag == 2) {
                    // FIS_DOWNLOAD_SELECT_TYPE 1 centres on jijeog_layer and 3 centres on
                    // contour_layer. With any other value the camera stays put, but moveDrawFlag
                    // still flips back to 1.
                    if(pref.getInt("FIS_DOWNLOAD_SELECT_TYPE", 1) == 1) {
                        // The -1 zoom argument is passed the same way for both layer centres.
                        communicate.gl_movePositionANDZoom((float)jijeog_layer.getCenterX(), (float)jijeog_layer.getCenterY(), -1);
                    } else if(pref.getInt("FIS_DOWNLOAD_SELECT_TYPE", 1) == 3) {
                        communicate.gl_movePositionANDZoom((float)contour_layer.getCenterX(), (float)contour_layer.getCenterY(), -1);
                    }
                    moveDrawFlag = 1;
                }
            } else if(isMoveDrawing() && !isMoveJijeogAdminLayer()) {
                if(mCadFileName != null && !"".equals(mCadFileName)) {
                    communicate.gl_zoomFit();
                } else {
                    Util.showToast(mActivity, R.string.no_selected_a_drawing_file );
                }
            } else if(!isMoveDrawing() && isMoveJijeogAdminLayer()) {
                if(pref.getInt("FIS_DOWNLOAD_SELECT_TYPE", 1) == 1) {
                    communicate.gl_movePositionANDZoom((float)jijeog_layer.getCenterX(), (float)jijeog_layer.getCenterY(), -1);
                } else if(pref.getInt("FIS_DOWNLOAD_SELECT_TYPE", 1) == 3) {
                    communicate.gl_movePositionANDZoom((float)contour_layer.getCenterX(), (float)contour_layer.getCenterY(), -1);
                }
            } else {
                Util.showToast(mActivity, R.string.no_selected_a_drawing_file);
            }
        } else if (mViewerType == 0) {
            if (isMoveDrawing() && isMoveJijeogAdminLayer()) {
                if (moveDrawFlag == 1) {
                    webViewLoadUrl("javascript:polaMap.viewDrawing()");
                    moveDrawFlag = 2;
                } else if (moveDrawFlag == 2) {
                    if (pref.getInt("FIS_DOWNLOAD_SELECT_TYPE", 1) == 1) {
                        webViewLoadUrl("javascript:polaMap.moveAdminBoundary()");
                    } else if (pref.getInt("FIS_DOWNLOAD_SELECT_TYPE", 1) == 3) {
                        webViewLoadUrl("javascript:polaMap.moveContourBoundary()");
                    }
                    moveDrawFlag = 1;
                }
            } else if (isMoveDrawing() && !isMoveJijeogAdminLayer()) {
                if (mCadFileName != null && !"".equals(mCadFileName)) {
                    // The web map shows the drawing only when both Util file checks pass.
                    // Otherwise the drawing-only message is shown.
                    if (Util.jsMapFileCheck(mCadFileName) && Util.jsFileCheck(mCadFileName)) {
                        webViewLoadUrl("javascript:polaMap.viewDrawing()");

                    } else {
                        Util.showToastForDccadOnlyNoObjDrawing(getActivity());
                    }
                } else {
                    Util.showToast(mActivity, R.string.no_selected_a_drawing_file);
                }
            } else if (!isMoveDrawing() && isMoveJijeogAdminLayer()) {
                if (pref.getInt("FIS_DOWNLOAD_SELECT_TYPE", 1) == 1) {
                    webViewLoadUrl("javascript:polaMap.moveAdminBoundary()");
                } else if (pref.getInt("FIS_DOWNLOAD_SELECT_TYPE", 1) == 3) {
                    webViewLoadUrl("javascript:polaMap.moveContourBoundary()");
                }
            } else {
                Util.showToast(mActivity, R.string.no_selected_a_drawing_file);
            }
        }
    }


    /**
     * 도면이 선택되어 있을때 true, 아니면 false
     * (웹 지도에서는 도면 레이어가 켜져 있어야 true)
     */
    public boolean isMoveDrawing() {
        // mCadFileName must be non-null here, because equals is called on it directly. An empty
        // name means no drawing. In the web map the drawing layer preference LAYER_STATE_9000 must
        // also be on.
        boolean status = false;
        if(mViewerType == 2) {
            if(mCadFileName.equals("")) {
                status = false;
            } else {
                status = true;
            }
        } else {
            if (mCadFileName.equals("")) {
                status = false;
            } else {
                if (pref.getBoolean("LAYER_STATE_9000", false)) {
                    status = true;
                } else {
                    status = false;
                }
            }
        }
        return status;
    }

    /**
     * Takes the target from the point spinner. The position is bounds-checked against
     * getVec_design(), so an empty list or no selection leaves selPoint null, and no guideline is
     * drawn.
     */
    protected void startGuideLine(measurepoint sdata) {
        measurepoint selPoint = null;

        if (spinner_point != null) {
            int position = spinner_point.getSelectedItemPosition();
            if (position >= 0 && position < getVec_design().size())
                selPoint = getVec_design().get(position);
        }

        startGuideLine(sdata, selPoint);
    }

    /**
     * Draws a guideline from the current position sdata to selPoint, then shows its info. It
     * returns at once when selPoint is null.
     */
    protected void startGuideLine(measurepoint sdata, measurepoint selPoint) {
        if(selPoint == null) {
            return;
        }
        try {
            double slon = sdata.getMpLonMap();
            double slat = sdata.getMpLatMap();
            double sz = sdata.getZ();

            measurepoint selPoint4View = null;
            double selected_slon = 0, selected_slat = 0, selected_selz = 0.0f;

            // Views 40100 and 40200 with measure mode 2 aim at the left (1233) or right (1234)
            // offset point of the selected point. The coordinates are recomputed into a new
            // measurepoint that uses the current display value and coordinate settings.
            if (app.getCurrent_view() == 40100 || app.getCurrent_view() == 40200) {
                if(VcMeasureMode.getMode() == 2 ) {
                    selPoint4View = new measurepoint();
                    selPoint4View.setDisplayValue(mDisplayValue);
                    selPoint4View.setWorkCoord(mCoord);
                    switch (VcMeasureMode.getOptionLR()) {
                        case 1233: {
                            selPoint4View.setXYZ(selPoint.getMpLEFTX(),selPoint.getMpLEFTY(),selPoint.getOriginZ());
                            // autoCalcByTmNoCalib runs before the NoCalib values are copied in, so
                            // the map coordinates read below come from the offset XYZ.
                            selPoint4View.autoCalcByTmNoCalib();
                            selPoint4View.setNoCalibX(selPoint.getMpLeftNoCalibX());
                            selPoint4View.setNoCalibY(selPoint.getMpLeftNoCalibY());
                            selPoint4View.setNoCalibZ(selPoint.getNoCalibZ());

                            selected_slon = selPoint4View.getMpLonMap();
                            selected_slat = selPoint4View.getMpLatMap();
                            selected_selz = selPoint4View.getZ();
                            break;
                        }
                        case 1234: {
                            selPoint4View.setXYZ(selPoint.getMpRIGHTX(),selPoint.getMpRIGHTY(),selPoint.getOriginZ());
                            selPoint4View.autoCalcByTmNoCalib();
                            selPoint4View.setNoCalibX(selPoint.getMpRightNoCalibX());
                            selPoint4View.setNoCalibY(selPoint.getMpRightNoCalibY());
                            selPoint4View.setNoCalibZ(selPoint.getNoCalibZ());

                            selected_slon = selPoint4View.getMpLonMap();
                            selected_slat = selPoint4View.getMpLatMap();
                            selected_selz = selPoint4View.getZ();
                            break;
                        }
                        // For any other option the target stays at 0,0 with z 0, and selPoint4View
                        // keeps no coordinates.
                        default:
                            selected_slon = 0;
                            selected_slat = 0;
                    }
                } else {
                    selPoint4View = selPoint;
                    selected_slon = selPoint.getMpLonMap();
                    selected_slat = selPoint.getMpLatMap();
                    selected_selz = selPoint.getZ();
                }
            } else {
                selPoint4View = selPoint;
                selected_slon = selPoint.getMpLonMap();
                selected_slat = selPoint.getMpLatMap();
                selected_selz = selPoint.getZ();
            }

            // A current position of exactly 0,0 is treated as unknown. Outside TS mode the user is
            // told and nothing is drawn. In TS mode the web map still goes on, but the native
            // viewer returns just below.
            if (slon == 0 && slat == 0) {
                if (GLV.checkTSMode()) {
                } else {
                    Toast.makeText(mActivity, R.string.my_position_not_known, Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            //현재 화면 분류
            if(mViewerType == 2) {
                if (slon == 0 && slat == 0)
                    return;

                if (!line_mode) {
                    // Line group 21 is cleared first so that only one native guideline exists at a
                    // time.
                    communicate.gl_removeLineAll(21);
                    //guideline for native
                    communicate.gl_drawGuideLine((float)selected_slon, (float)selected_slat, (float)slon, (float)slat, true);
                }
            }
            else if (mViewerType == 0)
            {
                // Only views 40100, 40300 and 130010 get a web guideline. The values are put into
                // the JavaScript call as quoted strings.
                if(app.getCurrent_view() == 40100) {
                    //guideline for web
                    String url = "javascript:polaMap.addPnVerticalDesignGuardLine('"+selected_slon+"', '"+selected_slat+"', '"+slon+"', '"+slat+"')";
                    webViewLoadUrl(url);
                } else if(app.getCurrent_view() == 40300) {  //point stakeout
                    if (!line_mode) {
                        String url = "javascript:polaMap.addPnStakeoutDesignGuardLine('"+selected_slon+"', '"+selected_slat+"', '"+slon+"', '"+slat+"')";
                        webViewLoadUrl(url);
                    }
                }
                else if(app.getCurrent_view() == 130010)
                {
                    if (!line_mode) {
                        String url = "javascript:polaMap.addPnStakeoutDesignGuardLine('"+selected_slon+"', '"+selected_slat+"', '"+slon+"', '"+slat+"')";
                        webViewLoadUrl(url);
                    }
                }
            }

            // This runs for both viewers, even when no line was drawn because of line_mode.
            showGuideInfo(selPoint4View, sdata);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the guideline drawn by startGuideLine. On the web map it picks the remove call by
     * view, so it must run while app.getCurrent_view() still names the view that drew the line.
     */
    protected void stopGuideLine() {
        try {
            if(mViewerType == 2) {
                //guideline for native
                communicate.gl_setGuideLineShow(false);
                communicate.gl_removeLineAll(21);

            } else if(mViewerType == 0) {
                // No map fragment means no web view to run the script in.
                if (map_frag == null) {
                    return;
                }

                if(app.getCurrent_view() == 40300) {    //point stakeout
                    //guideline for web
                    String url = "javascript:polaMap.removePnStakeoutDesignGuardLine()";
                    webViewLoadUrl(url);
                } else if(app.getCurrent_view() == 130010) {    //point stakeout
                    String url = "javascript:polaMap.removePnStakeoutDesignGuardLine()";
                    webViewLoadUrl(url);
                } else if (app.getCurrent_view() == 40100) {
                    String url = "javascript:polaMap.removePnVerticalDesignGuardLine()";
                    webViewLoadUrl(url);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs JavaScript only when map_frag is one of the two web map fragment types. For any other
     * fragment, or a null one, the call is silently ignored.
     */
    protected void webViewLoadUrl(String url) {
        try {
            if(map_frag instanceof PolarisOnMapFragment) {
                ((PolarisOnMapFragment)map_frag).webview.loadUrl(url);
            }
            else if(map_frag instanceof PdcFlightMapFragment) {
                ((PdcFlightMapFragment)map_frag).webview.loadUrl(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The native viewer opens its own layer dialog. The web map passes a layer set number chosen
     * by view, and views not listed do nothing.
     */
    private void actionButtonLayer() {
        if (mViewerType == 2) {
            openLayerDialog();
        } else if (mViewerType == 0) {
            if(app.getCurrent_view() == 40000) {
                viewLayer(1);
            } else if(app.getCurrent_view() == 40100){
                viewLayer(2);
            } else if(app.getCurrent_view() == 40300) {
                viewLayer(3);
            } else if(app.getCurrent_view() == 130010) {
                viewLayer(11);
            } else if(app.getCurrent_view() == 130100) {
                viewLayer(12);
            }
        } else {
            Util.showToast(mActivity, R.string.support_later);
        }
    }

    // 경계 레이어(지적/구획선 또는 등고선)가 활성화되어 이동 가능한지 여부
    public boolean isMoveJijeogAdminLayer() {
        // It is true only when boundary data for the selected download type is present and its
        // activation preference is on. Download types other than 1 and 3 always give false.
        boolean status = false;
        if (jijeog_layer == null && admin_layer == null && contour_layer == null) {          //지적경계와 구획선 데이터 가지고 있는지 아닌지 판단
            status = false;
        } else {
            if(pref.getInt("FIS_DOWNLOAD_SELECT_TYPE", 1) == 1) {    //지적도
                if (jijeog_layer != null && admin_layer == null) {              //지적경계만 가지고 있을때
                    if (pref.getBoolean("FIS_JIJEOG_LAYER_ACTIVATION", false) == true) {     //그리고 지적경계 레이어 활성화 되어있을때
                        status = true;
                    } else {
                        status = false;
                    }
                } else if(jijeog_layer == null && admin_layer != null) {        //구획선만 가지고 있을때
                    if (pref.getBoolean("FIS_ADMIN_LAYER_ACTIVATION", false) == true) {       //그리고 구획선 레이어 활성화 할때
                        status = true;
                    } else {
                        status = false;
                    }
                } else {
                    // When both jijeog and admin layers are present, either activation flag is
                    // enough.
                    if (pref.getBoolean("FIS_JIJEOG_LAYER_ACTIVATION", false)
                            || pref.getBoolean("FIS_ADMIN_LAYER_ACTIVATION", false)) {
                        status = true;
                    } else {
                        status = false;
                    }
                }
            } else if(pref.getInt("FIS_DOWNLOAD_SELECT_TYPE", 1) == 3) {    //등고선
                if(contour_layer != null) {
                    if (pref.getBoolean("FIS_CONTOUR_LAYER_ACTIVATION", false) == true) {     //그리고 등고선 레이어 활성화 되어있을때
                        status = true;
                    } else {
                        status = false;
                    }
                } else {
                    // With download type 3 but no contour layer, the result still follows the
                    // activation flag alone, as long as some other boundary layer is loaded.
                    if (pref.getBoolean("FIS_CONTOUR_LAYER_ACTIVATION", false)) {
                        status = true;
                    } else {
                        status = false;
                    }
                }
            }
        }
        return status;
    }

    /**
     * Background colour 5 gets black and every other value gets white. The same colour goes to the
     * scale bar background and the logo tint.
     */
    protected void setBtnColorReverse() {
        try {
            int color;

            if (Environment.BGColor == 5 ) {
                color = Color.BLACK;
            } else {
                color = Color.WHITE;
            }
            viewScale.setBackgroundColor(color);
            imgLogo.setColorFilter(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected View viewScale;
    protected ImageView imgLogo;
    protected int lineFlag = 0;
    //해당 뷰의 LinearLayout
    LinearLayout lin_cs_direct_view;
    TextView tv_show_select_point_msg;
    Button btn_point_connect_cancel;

    protected void show_select_point_message(int flag, String msg) {
        // lineFlag is stored even when msg is null, in which case the visible message is left as
        // it was.
        lineFlag = flag;
        if (msg == null) {
            return;
        }
        tv_show_select_point_msg.setText(msg);
        // Flag 1 shows the message together with its cancel button. Any other flag hides both.
        if(flag == 1) {
            tv_show_select_point_msg.setVisibility(View.VISIBLE);
            btn_point_connect_cancel.setVisibility(View.VISIBLE);
        } else {
            tv_show_select_point_msg.setVisibility(View.GONE);
            btn_point_connect_cancel.setVisibility(View.GONE);
        }
    }

    protected void setOptConLineButton() {

        // optConLine 2 means connecting to the previous point is on, so the button offers to
        // disconnect.
        if(optConLine == 2) {
            ibtn_option_connect.setImageResource(R.drawable.ic_disconnect_line);
            tv_option_connect.setText(R.string.disconnect_point);
        }
        else {
            ibtn_option_connect.setImageResource(R.drawable.ic_connect_line);
            tv_option_connect.setText(R.string.connect_before_point);
        }
    }


    protected void actionButtonOptionConnect() {

        // Toggles between 1 and 2, so any stored value other than 2 becomes 2. The value is
        // committed synchronously before the button and the side panel refresh, which means they
        // read the new setting.
        optConLine = optConLine==2 ? 1:2;
        edit.putInt("CON_BEFORE_POINT", optConLine);
        edit.commit();
        setOptConLineButton();
        view_interface.rightSlideDataRefresh();
    }

    protected void actionButtonOptionSameCode() {
        // Same toggle rule as for optConLine, stored under CON_SAME_CODE.
        optConCode = optConCode==2 ? 1:2;
        edit.putInt("CON_SAME_CODE", optConCode);
        edit.commit();
        setOptConCodeButton();
        view_interface.rightSlideDataRefresh();
    }

    protected void setOptConCodeButton() {

        // optConCode 2 gets the off background and text style, and every other value gets the on
        // style.
        if(optConCode == 2) {
            btn_option_same_code.setBackgroundResource(R.drawable.btn_mapicon_duo2_bg_n);
            Util.setTextAppearance(mActivity, btn_option_same_code, R.style.opt_connect_code_off_text_style);
        }
        else {
            btn_option_same_code.setBackgroundResource(R.drawable.btn_mapicon_duo2_bg_p);
            Util.setTextAppearance(mActivity, btn_option_same_code, R.style.opt_connect_code_on_text_style);
        }
    }
}
