package com.quadaro.smartmagnetts.view.measure;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.quadaro.fisdrone.entity.jijeog.PolaDczInfoVO;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.UtilCadTools;
import com.quadaro.fisdrone.utility.polarisDB.PolaDczInfoDB;
import com.quadaro.fisdrone.view.main.FragmentCallBack;
import com.quadaro.fisdrone.view.map.PolarisCADMapBaseFragment;
import com.quadaro.fisdrone.view.measure.data.SlopeInfo;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.setup.coord;
import com.quadaro.magnetlib.setup.displayvalue;
import com.quadaro.polarisms.R;
import java.util.List;
import java.util.Vector;

/**
 * Shared measuring-view base: holds the ruler point list, the CAD divide results and the menu
 * toggles used by the map fragments. mViewerType 2 draws through the GL layer and 0 through the
 * web map; other values skip drawing in removeAllCalPoint.
 */
public class MeasureCommonViewBaseFragment extends PolarisCADMapBaseFragment implements FragmentCallBack {

    protected int mViewerType = 0;

    protected coord mCoord;
    protected displayvalue mDisplayValue;

    protected int useRuler = 0;

    boolean showMiniMap = false;
    protected boolean showMoveMenu = false;
    public boolean useGuideLine = false;
    boolean useMagnify = false;

    protected RotateAnimation rotatieDirectAnimation = null;
    protected float currentDirect = 0;
    protected float compass_degree = 0;

    protected boolean add_direct_point_mode = false; // 직접 점 추가
    protected boolean add_direct_line_mode = false; // 직접 선 추가

    protected boolean mapInfoFlag = false; // 지적지목 표지
    boolean choiceManualConnection = false; // 수동 연결

    // 레이어
    protected PolaDczInfoVO jijeog_layer; // 지적도
    protected PolaDczInfoVO admin_layer; // 행정구역도
    protected PolaDczInfoVO contour_layer; // 등고선

    protected ListViewAdapter mAdapter;

    protected LinearLayout lin_move_menu;
    protected ImageButton ibtn_move_menu;
    protected TextView tv_move_menu;

    protected FrameLayout frame_minimap;
    protected ImageButton ibtn_mini_map;
    protected TextView tv_mini_map_str;

    protected TextView tv_cal_distance, tv_cal_angle, tv_cal_area, tv_cal_slope;
    protected RelativeLayout rlin_cal_slope;
    protected ImageButton ibtn_rtk, ibtn_bluetooth;
    protected ImageView ibtn_ts_bluetooth;
    protected ImageView iv_direct;

    LinearLayout lin_ruler_tools;
    protected List<measurepoint> calc_point_list;

    protected Vector<measurepoint> vecSelectList;
    protected Vector<measurepoint> vecCalcList;
    protected Vector<measurepoint> vecCopyCalcList;

    SlopeInfo mSlopeInfo;

    protected void setBluetoothImage(int resID) {
        ibtn_bluetooth.setImageResource(resID);

        ibtn_ts_bluetooth.setImageResource(resID);
    }

    protected void setRTKImage(int resID) {
        ibtn_rtk.setImageResource(resID);
    }

    private void drawDaaDcad() {
        // Old ruler lines and points are cleared first so each call redraws the whole list instead
        // of piling up on the previous drawing.
        communicate.gl_removeDaaLineAll();
        communicate.gl_removeDaaPointAll();

        if (mGLView != null) {
            mGLView.requestRender();
        }
        // useRuler 1: 거리, 2: 면적, 3: 각도, 4: 경사
        if(useRuler==1) {
            if(calc_point_list.size()>=2) {
                for(int i=0; i<calc_point_list.size()-1; i++) {
                    communicate.gl_drawDaaLine(14, (float)calc_point_list.get(i).getY(), (float)calc_point_list.get(i).getX(), (float)calc_point_list.get(i+1).getY(), (float)calc_point_list.get(i+1).getX(), "", "", "", i, Color.RED);
                }
            }
        } else if(useRuler==2) {
            if(calc_point_list.size() >=2) {
                for(int i=0; i<calc_point_list.size()-1; i++) {
                    communicate.gl_drawDaaLine(14, (float)calc_point_list.get(i).getY(), (float)calc_point_list.get(i).getX(), (float)calc_point_list.get(i+1).getY(), (float)calc_point_list.get(i+1).getX(), "", "", "", i, Color.RED);
                }
            }
            if(calc_point_list.size() >=3) {
                // In area mode the closing edge from the last point back to the first is drawn
                // only once there are three points, and it takes the next line index after the
                // open edges.
                communicate.gl_drawDaaLine(14, (float)calc_point_list.get(calc_point_list.size()-1).getY(), (float)calc_point_list.get(calc_point_list.size()-1).getX(), (float)calc_point_list.get(0).getY(), (float)calc_point_list.get(0).getX(), "", "", "", calc_point_list.size()-1, Color.RED);
            }
        } else if(useRuler==3) {
            // Angle mode draws both arms from point 0, so point 0 is the vertex; a fourth point
            // draws no lines, only dots.
            if(calc_point_list.size()==2) {
                communicate.gl_drawDaaLine(14, (float)calc_point_list.get(0).getY(), (float)calc_point_list.get(0).getX(), (float)calc_point_list.get(1).getY(), (float)calc_point_list.get(1).getX(), "", "", "", 0, Color.RED);
            }
            if(calc_point_list.size()==3) {
                communicate.gl_drawDaaLine(14, (float)calc_point_list.get(0).getY(), (float)calc_point_list.get(0).getX(), (float)calc_point_list.get(1).getY(), (float)calc_point_list.get(1).getX(), "", "", "", 0, Color.RED);
                communicate.gl_drawDaaLine(14, (float)calc_point_list.get(0).getY(), (float)calc_point_list.get(0).getX(), (float)calc_point_list.get(2).getY(), (float)calc_point_list.get(2).getX(), "", "", "", 1, Color.RED);
            }
        } else if(useRuler==4) {
            if(calc_point_list.size()>=2) {
                for(int i=0; i<calc_point_list.size()-1; i++) {
                    communicate.gl_drawDaaLine(14, (float)calc_point_list.get(i).getY(), (float)calc_point_list.get(i).getX(), (float)calc_point_list.get(i+1).getY(), (float)calc_point_list.get(i+1).getX(), "", "", "", i, Color.RED);
                }
            }
        }
        // Point markers are drawn in every ruler mode, including a single point or an unknown
        // mode.
        for(int i=0; i<calc_point_list.size(); i++) {
            communicate.gl_drawDaaPoint(14, (float)calc_point_list.get(i).getY(), (float)calc_point_list.get(i).getX(), (float)calc_point_list.get(i).getZ(), "", "", "", 0, Color.RED);
        }

        if (mGLView != null) {
            mGLView.requestRender();
        }
    }


    /**
     * Clears the points, the drawing on the active viewer and all four result labels, so no mode
     * keeps a stale value afterward.
     */
    protected void removeAllCalPoint() {
        calc_point_list.clear();

        if(mViewerType == 2) {
            communicate.gl_removeDaaLineAll();
            communicate.gl_removeDaaPointAll();

            if (mGLView != null) {
                mGLView.requestRender();
            }
        } else if(mViewerType == 0) {
            String url = "javascript:polaMap.removeAllCalcLayerPointData()";
            webViewLoadUrl(url);
        }

        tv_cal_distance.setText("");
        tv_cal_area.setText("");
        tv_cal_angle.setText("");
        tv_cal_slope.setText("");

        tv_cal_distance.setVisibility(View.GONE);
        tv_cal_area.setVisibility(View.GONE);
        tv_cal_angle.setVisibility(View.GONE);
        rlin_cal_slope.setVisibility(View.GONE);
    }

    /**
     * Recomputes only the result for the current useRuler mode; labels of other modes are left as
     * they are. With too few points (fewer than 2 for distance and slope, 3 for area, exactly 3
     * for angle) the label is hidden instead of showing 0.
     */
    private void calcData() {
        double sum = 0;
        if(useRuler==1) {
            if(calc_point_list.size()>=2) {
                for(int i=0; i<calc_point_list.size()-1; i++) {
                    // Distance uses the origin coordinates, not the GL-drawn X/Y, so lines are
                    // drawn in map coordinates while lengths are measured in the origin values.
                    sum += (Util.getDistancePointToPointTM(calc_point_list.get(i).getOriginX(), calc_point_list.get(i).getOriginY(), calc_point_list.get(i+1).getOriginX(), calc_point_list.get(i+1).getOriginY()));
                }
                tv_cal_distance.setText(Util.AppPointDecimalString(sum, 2) + "m");
                tv_cal_distance.setVisibility(View.VISIBLE);
            } else {
                tv_cal_distance.setVisibility(View.GONE);
            }
        } else if(useRuler==2) {
            if(calc_point_list.size() >=3) {
                sum = Util.getPolygonArea(calc_point_list, mViewerType);
                tv_cal_area.setVisibility(View.VISIBLE);
                tv_cal_area.setText(Util.AppPointDecimalString(sum, 2) + "\u33a1");
            } else {
                tv_cal_area.setVisibility(View.GONE);
            }
        } else if(useRuler==3) {
            if(calc_point_list.size()==3) {
                sum = Util.getAngle(calc_point_list, mViewerType);
                tv_cal_angle.setVisibility(View.VISIBLE);

                String sAngle = Util.AppPointDecimalString(sum, 2);
                // The reflex angle is taken from the already rounded string, not from sum, so both
                // lines add up to exactly 360.00; e.g. 123.456 shows as 123.46° and 236.54°.
                sAngle += "\u00b0\n" + Util.AppPointDecimalString(360.0 - Double.parseDouble(sAngle), 2) + "\u00b0";
                tv_cal_angle.setText(sAngle);
            } else {
                tv_cal_angle.setVisibility(View.GONE);
            }
        } else if(useRuler==4) {
            if(calc_point_list.size()>=2) {

                double dist1 = 0;
                double dd = 0;

                mSlopeInfo = new SlopeInfo();

                for(int i=0; i<calc_point_list.size()-1; i++) {

                    dd = Util.getDistancePointToPointTM(calc_point_list.get(i).getOriginX(), calc_point_list.get(i).getOriginY(), calc_point_list.get(i+1).getOriginX(), calc_point_list.get(i+1).getOriginY());
                    // Slope of one segment in degrees from height change over horizontal distance;
                    // atan2 keeps a zero-length segment from dividing by zero, e.g. rise 1 over 1
                    // m gives 45°, and equal points give 0° or ±90°.
                    sum = Math.atan2(calc_point_list.get(i+1).getOriginZ()-calc_point_list.get(i).getOriginZ(), dd)*180/Math.PI;

                    mSlopeInfo.vecSlope.add(sum);
                    // The first point adds a distance-0 entry, so vecDist and vecHeight hold one
                    // entry per point while vecSlope holds one per segment; three points give 3, 3
                    // and 2 entries.
                    if(i==0) {
                        mSlopeInfo.vecDist.add(0d);
                        mSlopeInfo.vecHeight.add(calc_point_list.get(i).getOriginZ());
                    }
                    dist1 += dd;
                    mSlopeInfo.vecDist.add(dist1);
                    mSlopeInfo.vecHeight.add(calc_point_list.get(i+1).getOriginZ());

                }
                if(mSlopeInfo.vecSlope.size() > 0) {
                    sum = 0;

                    for(int i=0; i<mSlopeInfo.vecSlope.size(); i++)
                        sum += mSlopeInfo.vecSlope.get(i);
                    // The shown slope is the plain mean of the segment angles, not weighted by
                    // segment length; e.g. 10° over 1 m and 0° over 100 m shows 5.00°.
                    sum = sum / mSlopeInfo.vecSlope.size();
                }

                String sSlope = Util.AppPointDecimalString(sum, 2) + ConstantValueBase.getString(R.string.unit_degree);
                tv_cal_slope.setText(sSlope);
                rlin_cal_slope.setVisibility(View.VISIBLE);

            } else {
                rlin_cal_slope.setVisibility(View.GONE);
            }
        }
    }

    protected void showDirectBearing(measurepoint rtk_measurepoint, measurepoint p_measurepoint) {
        double rtkX = rtk_measurepoint.getNoCalibX();
        double rtkY = rtk_measurepoint.getNoCalibY();
        double ndx = p_measurepoint.getNoCalibX();
        double ndy = p_measurepoint.getNoCalibY();

        // Azimuth from the target point to the RTK position, added to the compass heading so the
        // arrow points to the target relative to the device.
        double dDegree = Util.calcDegreeAzimuthFromNEZ(ndx, ndy, rtkX, rtkY);
        short degree = (short) dDegree;

        // A negative heading is moved into 0..360 before the sum; the stored compass_degree is
        // changed as a side effect.
        if(compass_degree < 0) {
            compass_degree = compass_degree + 360;
        }

        int totalDegree = (int)compass_degree + degree;

        // Both angles are reduced mod 360 so the start angle matches the end of the previous turn;
        // setFillAfter keeps the arrow where the animation stops.
        rotatieDirectAnimation = new RotateAnimation(currentDirect % 360,  totalDegree % 360 , Animation.RELATIVE_TO_SELF, 0.5f , Animation.RELATIVE_TO_SELF, 0.5f);
        rotatieDirectAnimation.setDuration(100);
        rotatieDirectAnimation.setFillAfter(true);
        iv_direct.startAnimation(rotatieDirectAnimation);
        currentDirect = totalDegree;
    }

    private void actionButtonMiniMap() {
        try {
            showMiniMap = !showMiniMap;

            ibtn_mini_map.setBackgroundResource(showMiniMap ? R.drawable.button_bg_white_p : R.drawable.button_bg_white_n);
            ibtn_mini_map.setColorFilter(Util.getColor(mActivity, showMiniMap ? R.color.colorWhite : R.color.main_color));

            tv_mini_map_str.setTextColor(Util.getColor(mActivity, showMiniMap ? R.color.colorWhite : R.color.main_color));

            frame_minimap.setVisibility(!showMiniMap ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opening the move menu turns off every other active tool mode by calling its own toggle, so
     * each toggle keeps its own flag and UI in step; this only works while those toggles flip
     * state.
     */
    private void actionButtonMoveMenu() {
        try {
            showMoveMenu = !showMoveMenu;

            actionButtonCadTools();
            if(showMoveMenu) {
                if(add_direct_point_mode) {
                    actionButtonAddDirectPoint();
                }
                if(add_direct_line_mode) {
                    actionButtonAddDirectLine();
                }
                // The ruler tools are closed only when they are visible, because the call toggles
                // them.
                if(lin_ruler_tools!=null && lin_ruler_tools.isShown()) {
                    actionButtonOpenCloseCalcTools();
                }
                if(mapInfoFlag) {
                    actionClickGetMapInfo();
                }
                if(choiceManualConnection) {
                    actionButtonShowManualConnectionLineToggle();
                }
                showMagnify(false);
            } else {
                showMagnify(useMagnify);
            }
            // Guide lines are hidden while the move menu is open and put back to the user's
            // setting on close, only for these four views.
            if(app.getCurrent_view() == 40300 || app.getCurrent_view() == 40400 || app.getCurrent_view() == 40100 || app.getCurrent_view() == 40200) {
                if(showMoveMenu) {
                    showGuide(false);
                } else {
                    showGuide(useGuideLine);
                }
            }

            ibtn_move_menu.setBackgroundResource(showMoveMenu ? R.drawable.button_bg_white_p : R.drawable.button_bg_white_n);
            ibtn_move_menu.setColorFilter(Util.getColor(mActivity, showMoveMenu ? R.color.colorWhite : R.color.main_color));

            tv_move_menu.setTextColor(Util.getColor(mActivity, showMoveMenu ? R.color.colorWhite : R.color.main_color));

            lin_move_menu.setVisibility(!showMoveMenu ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A stored index of 0 means nothing was downloaded; a layer field is set only when the lookup
     * returns a row and otherwise keeps its old value.
     */
    protected void checkDownloadLayer() {
        // 다운로드 받은 레이어 정보
        int downLoadDcaIdx = pref.getInt("FIS_DOWNLOAD_ADMIN_IDX", 0);
        if(downLoadDcaIdx > 0) {
            Vector<PolaDczInfoVO> polaDczInfoVOS = PolaDczInfoDB.selectForIndexDca(mActivity, downLoadDcaIdx);
            if(polaDczInfoVOS.size() > 0) {
                admin_layer = polaDczInfoVOS.elementAt(0);
            }
        }

        int downLoadDczJijeogIdx = pref.getInt("FIS_DOWNLOAD_JIJEOG_IDX", 0);
        if(downLoadDczJijeogIdx > 0) {
            Vector<PolaDczInfoVO> polaDczInfoVOS = PolaDczInfoDB.selectForIndexDcz(mActivity, downLoadDczJijeogIdx);
            if(polaDczInfoVOS.size() > 0) {
                jijeog_layer = polaDczInfoVOS.elementAt(0);
            }
        }

        int downLoadDczContourIdx = pref.getInt("FIS_DOWNLOAD_CONTOUR_IDX", 0);
        if(downLoadDczContourIdx > 0) {
            Vector<PolaDczInfoVO> polaDczInfoVOS = PolaDczInfoDB.selectForIndexDcz(mActivity, downLoadDczContourIdx);
            if(polaDczInfoVOS.size() > 0) {
                contour_layer = polaDczInfoVOS.elementAt(0);
            }
        }
    }

    /**
     * Running the same divide type again flips calcFlag; switching types resets it to false, so
     * the first run of a type always uses false.
     */
    protected void calcNDivideObj(String inputStr) {
        if(calcType == 2) {
            calcFlag = !calcFlag;
        } else {
            calcFlag = false;
            calcType = 2;
        }

        int calcNum = Util.convertStrToInteger(inputStr);

            Vector<measurepoint> vecSelectList = null;
            if(this.vecSelectList!=null) {
                // Working on a clone keeps the selected list itself unchanged when the closing
                // duplicate point is removed.
                vecSelectList = (Vector<measurepoint>) this.vecSelectList.clone();
            }
            if(vecSelectList==null) {
                Util.showToast(mActivity, R.string.dccad_no_selected_point);
                return;
            }
            if(vecSelectList.size()==0) {
                Util.showToast(mActivity, R.string.dccad_no_selected_point);
                return;
            }

            // 닫힌 도형이면 마지막 중복 점 제거
            boolean isFirstLastEquals = false;
            // A closed shape needs at least four entries (three corners plus the repeated start),
            // so shorter lists are never treated as closed.
            if (vecSelectList.size() >= 4) {
                isFirstLastEquals = UtilCadTools.compareEquals(vecSelectList.elementAt(0), vecSelectList.elementAt(vecSelectList.size() - 1));
            }
            if(isFirstLastEquals) {
                vecSelectList.removeElementAt(vecSelectList.size()-1);
            }

            vecCalcList = UtilCadTools.getDividePointByNum(vecSelectList, calcNum, isFirstLastEquals, calcFlag);
            // Keeps a separate copy of the result list before the points are renamed and
            // recalculated for display.
            vecCopyCalcList = (Vector<measurepoint>) vecCalcList.clone();
            String coordStr = "";
            for(int i=0; i<vecCalcList.size(); i++) {
                measurepoint mp = vecCalcList.elementAt(i);
                mp.setMeasurePointName(String.valueOf(i+1));

                mp.setDisplayValue(mDisplayValue);
                mp.setWorkCoord(mCoord);
                // Each point gets the current display settings and coordinate system before its
                // map values are read for the web map string.
                mp.autoCalcByTmNoCalib();

                if(coordStr.equals("")) {
                    // Points are sent as "lon,lat,height,name" joined by '|'; the names are
                    // 1-based order numbers.
                    coordStr = mp.getMpLonMap()+","+mp.getMpLatMap()+","+mp.getMpHeightMap()+","+mp.getMeasurePointName();
                } else {
                    coordStr += "|"+mp.getMpLonMap()+","+mp.getMpLatMap()+","+mp.getMpHeightMap()+","+mp.getMeasurePointName();
                }
            }

            String url = "javascript:polaMap.draw_calc_app_point('"+coordStr+"')";
            webViewLoadUrl(url);

            mAdapter.setList(vecCalcList);
            mAdapter.refresh();

            // All new result points are shown checked in the list.
            setCheckAllCadPointList(true);
    }

    /**
     * Same flow as calcNDivideObj, but divides by a distance in meters and uses calcType 3.
     */
    protected void calcMeterDivideObj(String inputStr) {
        if(calcType == 3) {
            calcFlag = !calcFlag;
        } else {
            calcFlag = false;
            calcType = 3;
        }

        double calcMeter = Util.convertStrToDouble(inputStr);

            Vector<measurepoint> vecSelectList = null;
            if(this.vecSelectList!=null) {
                vecSelectList = (Vector<measurepoint>) this.vecSelectList.clone();
            }
            if(vecSelectList==null) {
                Util.showToast(mActivity, R.string.dccad_no_selected_point);
                return;
            }
            if(vecSelectList.size()==0) {
                Util.showToast(mActivity, R.string.dccad_no_selected_point);
                return;
            }

            // 닫힌 도형이면 마지막 중복 점 제거
            boolean isFirstLastEquals = false;
            if (vecSelectList.size() >= 4) {
                isFirstLastEquals = UtilCadTools.compareEquals(vecSelectList.elementAt(0), vecSelectList.elementAt(vecSelectList.size() - 1));
            }
            if(isFirstLastEquals) {
                vecSelectList.removeElementAt(vecSelectList.size()-1);
            }

            vecCalcList = UtilCadTools.getDividePointByMeter(vecSelectList, calcMeter, isFirstLastEquals, calcFlag);
            vecCopyCalcList = (Vector<measurepoint>) vecCalcList.clone();

            String coordStr = "";
            for(int i=0; i<vecCalcList.size(); i++) {
                measurepoint mp = vecCalcList.elementAt(i);
                mp.setMeasurePointName(String.valueOf(i+1));

                mp.setDisplayValue(mDisplayValue);
                mp.setWorkCoord(mCoord);
                mp.autoCalcByTmNoCalib();

                if(coordStr.equals("")) {
                    coordStr = mp.getMpLonMap()+","+mp.getMpLatMap()+","+mp.getMpHeightMap()+","+mp.getMeasurePointName();
                } else {
                    coordStr += "|"+mp.getMpLonMap()+","+mp.getMpLatMap()+","+mp.getMpHeightMap()+","+mp.getMeasurePointName();
                }
            }
            String url = "javascript:polaMap.draw_calc_app_point('"+coordStr+"')";
            webViewLoadUrl(url);

            mAdapter.setList(vecCalcList);
            mAdapter.refresh();
            setCheckAllCadPointList(true);
    }
}
