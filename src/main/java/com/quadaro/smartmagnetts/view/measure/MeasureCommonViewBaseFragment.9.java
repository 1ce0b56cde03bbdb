package com.quadaro.smartmagnetts.view.measure;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.Vec3;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.JSGenerator.JSInfo;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.polarisDB.FlyImageAnalysisDB;
import com.quadaro.fisdrone.view.design.vo.AnalysisImageVO;
import com.quadaro.fisdrone.view.main.FragmentCallBack;
import com.quadaro.fisdrone.view.map.PolarisCADMapBaseFragment;
import com.quadaro.fisdrone.view.measure.PointPhotoViewPopupDialog2;
import com.quadaro.fisdrone.view.measure.PolaMapPointInfoPopupDialog;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.polaris.PolarisOperation;
import com.quadaro.magnetlib.setup.coord;
import com.quadaro.magnetlib.setup.displayvalue;
import com.quadaro.polarisms.R;
import java.util.List;
import java.util.Vector;
import org.json.JSONObject;

public class MeasureCommonViewBaseFragment extends PolarisCADMapBaseFragment implements FragmentCallBack {

    public static final String TAG = MeasureCommonViewBaseFragment.class.getSimpleName();

    protected ListViewAdapter mAdapter;
    protected PolarisOperation polaAddressOperation;

    protected boolean mapInfoFlag;                       // 토지 특성 정보 활성화 유무
    protected JSONObject pickPointInfo;                  // 특정 위치의 특성 정보
    String pick_lat;                                     // 위도
    String pick_lon;                                     // 경도

    protected displayvalue mDisplayValue;
    protected coord mCoord;

    protected Vector<measurepoint> vecSelectList;
    protected Vector<String> vecSelectObject;
    protected boolean usingBoxSelect; // 박스 선택

    private int pickMode;
    Button lin_select_anywhere;
    Button lin_select_drawing_single;
    Button lin_select_drawing_double;
    Button lin_select_drawing_multi;
    Button lin_map_move;
    
    protected FragmentManager mFragmentManager;

    // 도형 1개 선택 모드의 선택 박스
    protected LinearLayout lin_point_pick;
    // 임의 지점 선택 위치 정보
    protected LinearLayout lin_random_point_pick;
    protected TextView tv_random_point_lon;
    protected TextView tv_random_point_lat;

    // 드론 비행 이미지 분석 데이터
    protected Vector<AnalysisImageVO> img_analysis_vec;
    private void actionClickGetMapInfo() {
        try {
            // Turning the info mode on first closes the move menu, direct point and line modes,
            // the ruler tools and manual connection, and hides the magnifier. These modes would
            // compete for map taps with the point-info pick. Turning it off restores the magnifier
            // from useMagnify and clears the boundary and popup.
            mapInfoFlag = !mapInfoFlag;

            if(mapInfoFlag) {
                if(showMoveMenu) actionButtonMoveMenu();
                if(add_direct_point_mode) actionButtonAddDirectPoint();
                if(add_direct_line_mode) actionButtonAddDirectLine();
                if(lin_ruler_tools != null && lin_ruler_tools.isShown()) actionButtonOpenCloseCalcTools();
                if(choiceManualConnection) actionButtonShowManualConnectionLineToggle();

                showMagnify(false);
            }

            // The new flag goes to the map script after the competing modes are closed, and before
            // the button styling changes.
            webViewLoadUrl("javascript:polaMap.getMapPointInfoFlag(" + mapInfoFlag + ")");

            if(mapInfoFlag) {
                iv_map_point_info.setColorFilter(Util.getColor(mActivity, R.color.white));
                tv_map_point_info_str.setTextColor(Util.getColor(mActivity, R.color.white));
                iv_map_point_info.setBackgroundResource(R.drawable.button_bg_white_p);
            } else {
                iv_map_point_info.setColorFilter(Util.getColor(mActivity, R.color.main_color));
                tv_map_point_info_str.setTextColor(Util.getColor(mActivity, R.color.main_color));
                iv_map_point_info.setBackgroundResource(R.drawable.button_bg_white_n);

                removeAllMapPointInfoBoundary();   // 지도에 특정위치정보 지상경계라인 삭제
                rel_map_point_info_popup.setVisibility(View.GONE);

                showMagnify(useMagnify);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    protected TextView tv_map_point_info_str; // 특정 위치 정보 글자
    protected ImageView iv_map_point_info;
    protected RelativeLayout rel_map_point_info_popup;
    /**
     * The mode and the button styles change only while the current view is 40300; in any other
     * view the call does nothing and the old mode is kept. Mode 4 and any value above 5 store the
     * mode but leave every button as it was. Mode 5 highlights the double-drawing button, which
     * sits between single and multi.
     */
    protected void setPickMode(int pickMode) {
        if(app.getCurrent_view() != 40300) return;

        this.pickMode = pickMode;
        switch (pickMode) {
            case 0:
                lin_map_move.setBackgroundResource(R.drawable.button_bg_white_p);
                lin_select_anywhere.setBackgroundResource(R.drawable.btn_bg_transparent);
                lin_select_drawing_single.setBackgroundResource(R.drawable.btn_bg_transparent);
                lin_select_drawing_double.setBackgroundResource(R.drawable.btn_bg_transparent);
                lin_select_drawing_multi.setBackgroundResource(R.drawable.btn_bg_transparent);

                lin_map_move.setTextColor(Util.getColor(getContext(), R.color.white));
                lin_select_anywhere.setTextColor(Util.getColor(getContext(), R.color.main_color));
                lin_select_drawing_single.setTextColor(Util.getColor(getContext(), R.color.main_color));
                lin_select_drawing_double.setTextColor(Util.getColor(getContext(), R.color.main_color));
                lin_select_drawing_multi.setTextColor(Util.getColor(getContext(), R.color.main_color));
                break;

            case 1:
                lin_map_move.setBackgroundResource(R.drawable.btn_bg_transparent);
                lin_select_anywhere.setBackgroundResource(R.drawable.button_bg_white_p);
                lin_select_drawing_single.setBackgroundResource(R.drawable.btn_bg_transparent);
                lin_select_drawing_double.setBackgroundResource(R.drawable.btn_bg_transparent);
                lin_select_drawing_multi.setBackgroundResource(R.drawable.btn_bg_transparent);

                lin_map_move.setTextColor(Util.getColor(getContext(), R.color.main_color));
                lin_select_anywhere.setTextColor(Util.getColor(getContext(), R.color.white));
                lin_select_drawing_single.setTextColor(Util.getColor(getContext(), R.color.main_color));
                lin_select_drawing_double.setTextColor(Util.getColor(getContext(), R.color.main_color));
                lin_select_drawing_multi.setTextColor(Util.getColor(getContext(), R.color.main_color));
                break;

            case 2:
                lin_map_move.setBackgroundResource(R.drawable.btn_bg_transparent);
                lin_select_anywhere.setBackgroundResource(R.drawable.btn_bg_transparent);
                lin_select_drawing_single.setBackgroundResource(R.drawable.button_bg_white_p);
                lin_select_drawing_double.setBackgroundResource(R.drawable.btn_bg_transparent);
                lin_select_drawing_multi.setBackgroundResource(R.drawable.btn_bg_transparent);

                lin_map_move.setTextColor(Util.getColor(getContext(), R.color.main_color));
                lin_select_anywhere.setTextColor(Util.getColor(getContext(), R.color.main_color));
                lin_select_drawing_single.setTextColor(Util.getColor(getContext(), R.color.white));
                lin_select_drawing_double.setTextColor(Util.getColor(getContext(), R.color.main_color));
                lin_select_drawing_multi.setTextColor(Util.getColor(getContext(), R.color.main_color));
                break;

            case 3:
                lin_map_move.setBackgroundResource(R.drawable.btn_bg_transparent);
                lin_select_anywhere.setBackgroundResource(R.drawable.btn_bg_transparent);
                lin_select_drawing_single.setBackgroundResource(R.drawable.btn_bg_transparent);
                lin_select_drawing_double.setBackgroundResource(R.drawable.btn_bg_transparent);
                lin_select_drawing_multi.setBackgroundResource(R.drawable.button_bg_white_p);

                lin_map_move.setTextColor(Util.getColor(getContext(), R.color.main_color));
                lin_select_anywhere.setTextColor(Util.getColor(getContext(), R.color.main_color));
                lin_select_drawing_single.setTextColor(Util.getColor(getContext(), R.color.main_color));
                lin_select_drawing_double.setTextColor(Util.getColor(getContext(), R.color.main_color));
                lin_select_drawing_multi.setTextColor(Util.getColor(getContext(), R.color.white));

                break;
            case 5:
                lin_map_move.setBackgroundResource(R.drawable.btn_bg_transparent);
                lin_select_anywhere.setBackgroundResource(R.drawable.btn_bg_transparent);
                lin_select_drawing_single.setBackgroundResource(R.drawable.btn_bg_transparent);
                lin_select_drawing_double.setBackgroundResource(R.drawable.button_bg_white_p);
                lin_select_drawing_multi.setBackgroundResource(R.drawable.btn_bg_transparent);

                lin_map_move.setTextColor(Util.getColor(getContext(), R.color.main_color));
                lin_select_anywhere.setTextColor(Util.getColor(getContext(), R.color.main_color));
                lin_select_drawing_single.setTextColor(Util.getColor(getContext(), R.color.main_color));
                lin_select_drawing_double.setTextColor(Util.getColor(getContext(), R.color.white));
                lin_select_drawing_multi.setTextColor(Util.getColor(getContext(), R.color.main_color));

                break;
        }
    }

    protected int getPickMode() {
        return pickMode;
    }

    /**
     * Turning box select on clears the drawn pick point. Turning it off builds the selection list
     * from vecSelectObject, so that vector must be filled before this is called with false.
     */
    protected void setBoxSelector(boolean mode) {
        usingBoxSelect = mode;
        if(usingBoxSelect) {
            clearDrawPickPoint();
        } else {
            selectFinishSetDataList();
        }
    }

    protected boolean getBoxSelector() {
        return usingBoxSelect;
    }

    /*
     * 선택한 지적포인트들의 정보 받아오기
     * */
    private void selectFinishSetDataList() {
        // The list is created on first use and cleared on every call, so it holds only the latest
        // selection. vecSelectObject must not be null here.
        if(vecSelectList == null) {
            vecSelectList = new Vector<>();
        }

        vecSelectList.clear();
        String[] entry;
        int mode = getPickMode();
        int startIdx = 0; // 현재 객체의 첫 포인트 위치
        for (int i = 0; i < vecSelectObject.size(); i++) {
            // Each selected object is a string of points separated by "|", and each point holds
            // comma-separated fields: field 0 latitude, 1 longitude, 2 height and 3 the name. The
            // limit of -1 keeps trailing empty fields, so a point with fewer than four fields
            // throws when points[3] is read.
            entry = vecSelectObject.elementAt(i).split("\\|", -1);

            // 선택포인트x,y,z/드로잉
            for (int j = 0; j < entry.length; j++) {
                String[] points = entry[j].split("\\,", -1);
                measurepoint point = new measurepoint();
                point.setDisplayValue(mDisplayValue);
                point.setWorkCoord(mCoord);

                point.setMeasurePointName(points[3]);
                /*
                 * 지적도 포인트의 대한 선택을 하게 되면 lat, lon, alt 값이 넘어온다.
                 * JSInfo.version 에 따라 넘어온 값을 TM 값 등으로 변환한다.
                 * */
                if (JSInfo.version >= 2) {
                    point.setMpLonMap(Util.convertStrToDouble(points[1]));
                    point.setMpLatMap(Util.convertStrToDouble(points[0]));
                    point.setMpHeightMap(Util.convertStrToDouble(points[2]));
                    if(!JSInfo.mapFlag) {
                        // These copy the map values just set back into X, Y and Z, so the TM
                        // conversion starts from the values parsed above.
                        point.setX(point.getMpOrgLonMap());
                        point.setY(point.getMpOrgLatMap());
                        point.setZ(point.getMpOrgHeightMap());
                        point.autoCalcByTmNoCalib();          // tm -> daum tm, google tm 자동 변환
                    } else {
                        if(GLV.droneGlobal) {
                            point.autoCalcByGoogleTmNoCalib(); // google tm -> daum tm, tm 자동 변환
                        } else {
                            point.autoCalcByDaumTmNoCalib(); // daum tm -> google tm, tm 자동 변환
                        }
                    }
                } else if (JSInfo.version >= 1) {
                    // Longitude is passed before latitude, which is the reverse of the field order
                    // in the point string.
                    Vec3 coord_data = JSInfo.getOrigCoord(points[1], points[0], points[2]);
                    point.setX(coord_data.x);
                    point.setY(coord_data.y);
                    point.setZ(coord_data.z);

                    point.autoCalcByTmNoCalib(); // 원본
                } else {
                    point.setMpLonMap(Util.convertStrToDouble(points[1]));
                    point.setMpLatMap(Util.convertStrToDouble(points[0]));
                    point.setMpHeightMap(Util.convertStrToDouble(points[2]));
                    // TM conversion here happens only when a current work exists and its map
                    // selection equals 100000. Otherwise the point is converted from the Google or
                    // Daum map values, chosen by GLV.droneGlobal.
                    if (app.getCurrentWorkInfo() != null && mCoord.workMap.getMapSelected() == 100000) {
                        point.setX(point.getMpOrgLonMap());
                        point.setY(point.getMpOrgLatMap());
                        point.setZ(point.getMpOrgHeightMap());
                        point.autoCalcByTmNoCalib();          // tm -> daum tm, google tm 자동 변환
                    } else {
                        if(GLV.droneGlobal) {
                            point.autoCalcByGoogleTmNoCalib(); // google tm -> daum tm, tm 자동 변환
                        } else {
                            point.autoCalcByDaumTmNoCalib(); // daum tm -> google tm, tm 자동 변환
                        }
                    }
                }

                vecSelectList.add(point);

                // 변환한 데이터를 테이블에 추가
                if (entry.length > 1 && j == entry.length - 1) {
                    // The last point of a multi-point entry is left out of the table when its
                    // origin X, Y and Z all equal the first point of the same object, so a closed
                    // shape is listed once per vertex; a single-point entry is always added. Exact
                    // double comparison is used, so a closing point that differs only by rounding
                    // is still added.
                    if (vecSelectList.get(startIdx).getOriginX() == point.getOriginX() &&
                            vecSelectList.get(startIdx).getOriginY() == point.getOriginY() &&
                            vecSelectList.get(startIdx).getOriginZ() == point.getOriginZ()) {
                        // 마지막 좌표가 첫 좌표와 동일하면(닫힌 도형) 추가하지 않음
                    } else {
                        mAdapter.addItem(point);
                    }
                } else {
                    mAdapter.addItem(point);
                }
            }
            // startIdx moves to the first index the next object will take in vecSelectList. For
            // example, after an object of 4 points it becomes 4, and the next object's closing
            // check compares against element 4.
            startIdx = vecSelectList.size();

            // 도형 1개 선택 모드에서는 첫 객체만 추가
            if (mode == 2) break;
        }
        // 테이블 셋팅
        mAdapter.refresh();
        // These run after the table refresh, and setPickMode(0) comes last. Because setPickMode
        // returns early outside view 40300, the button highlight may stay as it was.
        setCheckAllCadPointList(true);
        webViewLoadUrl("javascript:polaMap.all_stop_stakeout_activate_select()");

        // 버튼박스 active 원복
        setPickMode(0);
    }

    /**
     * Params : 선택한 지점의 지도상의 경위도
     * Desc   : 토지 특성 정보 API호출
     */
    protected void returnMapPointInfo(String lon, String lat) {
        try {
            Log.i(TAG, "@@@@@@@@@@@@\nx = " + lon + ", y = " + lat);

            // The coordinates are kept so drawMapPointInfo can mark the same spot after the reply
            // arrives. They are stored before the request goes out.
            pick_lat = lat;
            pick_lon = lon;

            // 서버통신/ 지번주소 가져오기
            reqMapPointInfo(lon, lat);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 비행 이미지 분석 좌표에 핀표시 (로컬 DB 조회)
     */
    protected void drawFlyImageAnalysisLayers() {
        try {
            // Viewer type 0 is handled as 2D and clears the old pins before redrawing. Viewer type
            // 2 is handled as 3D. Any other type draws nothing.
            if(mViewerType == 0) {
                // 2D 인 경우
                webViewLoadUrl("javascript:polaMap.removeAllImageAnalysis()"); // 기존 핀 삭제 로직
                img_analysis_vec = FlyImageAnalysisDB.selectAllData(app);
                for (int idx = 0; idx < img_analysis_vec.size(); idx++) {
                    drawFlyImageAnalysis(img_analysis_vec.elementAt(idx), idx); // 이미지 핀 그리기
                }
                // The pins are made visible only when the FLY_IMAGE_ANALYSIS_ACTIVATION preference
                // is true; the default is false.
                webViewLoadUrl("javascript:polaMap.viewImageAnalysis(" + app.getPreferencesManager().getSharedPreferences().getBoolean("FLY_IMAGE_ANALYSIS_ACTIVATION", false) + ")"); // 이미지 핀 및 클릭 활성화
            } else if (mViewerType == 2) {
                // 3D 인 경우
                loadFlyImageAnalysisInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * param - vo : AnalysisImageVO(사진파일 정보)
     *         pos : 현재 분석 사진에 대한 index
     * desc - 2D 지도에 드론으로 촬영한 이미지의 영역 마커 설정
     */
    protected void drawFlyImageAnalysis(AnalysisImageVO vo, int pos) {
        try {
            measurepoint point = new measurepoint();
            point.setDisplayValue(mDisplayValue);
            point.setWorkCoord(mCoord);
            point.setLonO(Util.convertStrToDouble(vo.getLon()));
            point.setLatO(Util.convertStrToDouble(vo.getLat()));

            point.autoCalcByOne();
            Log.i(TAG, "## point.getMpLonMap() = " + point.getMpLonMap());
            Log.i(TAG, "## point.getMpLatMap() = " + point.getMpLatMap());
            Log.i(TAG, "## vo.getFileName() = " + vo.getFileName());
            Log.i(TAG, "## pos = " + pos);

            // The marker is sent to the map only in viewer type 0. For other types, the point is
            // still converted, but nothing is drawn.
            if(mViewerType == 0) {
                // The index sent with the marker is its position in img_analysis_vec, and
                // actionImageAnalysisView reads by that same index. The vector must not be
                // reloaded in a different order between drawing and tapping.
                webViewLoadUrl("javascript:polaMap.drawImageAnalysis('" + point.getMpLonMap() + "','" + point.getMpLatMap() + "','" + vo.getFileName() + "','" + pos + "')");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 드론 이미지 분석 정보 불러오기
     * */
    private void loadFlyImageAnalysisInfo() {
        try {
            img_analysis_vec = FlyImageAnalysisDB.selectAllData(app); // 전체 레코드 조회
            for (int idx=0; idx<img_analysis_vec.size(); idx++) {
                drawFlyImageAnalysis(img_analysis_vec.elementAt(idx), idx);
            }
            // A render request is made only when mGLView exists, so a 3D view that is not attached
            // yet just skips the redraw.
            if(mGLView != null) mGLView.requestRender();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void actionImageAnalysisView(int index) {
        actionImageAnalysisView(index, null);
    }

    protected void actionImageAnalysisView(int index, PointPhotoViewPopupDialog2.DialogListener listener) {
        try {
            // Checking the tag stops a second photo dialog from opening while one is already
            // shown. The index must be valid in img_analysis_vec; otherwise the exception is
            // caught, and no dialog appears.
            if (getFragmentManager().findFragmentByTag(PointPhotoViewPopupDialog2.TAG) == null) {
                PointPhotoViewPopupDialog2 popup = new PointPhotoViewPopupDialog2();
                Bundle bundle = new Bundle();
                bundle.putString("local_photo_url", img_analysis_vec.elementAt(index).getFilePath());
                bundle.putInt("pos_idx", index);
                bundle.putBoolean("image_info", true);
                bundle.putString("image_name", img_analysis_vec.elementAt(index).getFileName());
                bundle.putString("lat", img_analysis_vec.elementAt(index).getLat());
                bundle.putString("lon", img_analysis_vec.elementAt(index).getLon());
                bundle.putString("alt", img_analysis_vec.elementAt(index).getAlt());
                popup.setDialogListener(listener);
                popup.setArguments(bundle);
                popup.setTargetFragment(this, 700);
                popup.show(getFragmentManager(), PointPhotoViewPopupDialog2.TAG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*******************************************************************************************/
    /******************************* NETWORK 관련 START *******************************************/
    /*******************************************************************************************/
    // 지번 정보 번호 조회
    protected void reqMapPointInfo(String lon, String lat) throws Exception {
        // The progress dialog and network indicator are shown here, but nothing in this method
        // hides them. The reply from polaAddressOperation has to close them.
        view_interface.showProgressDialog(getString(R.string.wait_msg));
        GLV.onNetworkArrow();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("req_type", 2060);
        jsonObject.put("lat", lat);
        jsonObject.put("lon", lon);
        polaAddressOperation.Get_JobList(jsonObject);
    }

    /*******************************************************************************************/
    /******************************* NETWORK 관련 END *******************************************/
    /*******************************************************************************************/


    /**
     * Desc   : 토지 특성 정보 지상경계선 그리는 함수
     */
    protected void drawMapPointInfoBoundary() {
        try {
            // l_geom is split into polygons, and each one is drawn by a separate script call. A
            // missing key or a null pickPointInfo ends in the catch below, and nothing is drawn.
            List<String> list = Util.parsingPolygon(pickPointInfo.getString("l_geom"));
            for (String str : list) {
                webViewLoadUrl("javascript:polaMap.drawMapPointInfoBoundary('" + str + "')");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Desc   : 선택한 위치를 지도에 표시하는 함수
     */
    protected void drawMapPointInfo() {
        try {
            // The coordinates are joined into the script without quotes, so they must be numeric
            // strings. If they are null, the literal null is passed.
            webViewLoadUrl("javascript:polaMap.drawMapPointInfo(" + pick_lon + ", " + pick_lat + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Desc   : 쟈바스크립트를 이용한 특정위치의 지상경계선 지우기
     */
    protected void removeAllMapPointInfoBoundary() {
        try {
            webViewLoadUrl("javascript:polaMap.removeAllMapPointInfoBoundary()");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void actionButtonShowLandInfoPopup(JSONObject jsonObject) {
        try {
            // Only one land info popup is shown at a time, keyed by its tag. This uses
            // mFragmentManager, not getFragmentManager, so that field must be set first.
            if(mFragmentManager.findFragmentByTag(PolaMapPointInfoPopupDialog.TAG) == null) {
                PolaMapPointInfoPopupDialog polaMapPointInfoPopupDialog = new PolaMapPointInfoPopupDialog();
                Bundle bundle       = new Bundle();
                bundle.putString("data", jsonObject.toString());
                polaMapPointInfoPopupDialog.setArguments(bundle);
                polaMapPointInfoPopupDialog.setTargetFragment(this, 10108);
                polaMapPointInfoPopupDialog.show(mFragmentManager, PolaMapPointInfoPopupDialog.TAG);
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    protected int mViewerType;
    protected boolean add_direct_point_mode, add_direct_line_mode;
    protected boolean showMoveMenu;
    boolean useMagnify;
    boolean choiceManualConnection;
    LinearLayout lin_ruler_tools;

    private void actionButtonSelectDrawingDouble() {
        // 드론 뷰어일 때 드로잉 기능을 적용하지 않도록 처리
        if(mViewerType == 2){
            lin_point_pick.setVisibility(View.GONE);
            if (mAdapter != null) mAdapter.removeAll();
            tv_random_point_lon.setText("");
            tv_random_point_lat.setText("");
            lin_random_point_pick.setVisibility(View.GONE);
        } else if (mViewerType == 0) {
            // The double pick mode is set first, and then the feature, marker and stakeout scripts
            // run after the panels and table are cleared.
            webViewLoadUrl("javascript:polaMap.setPickDoubleMode()");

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

}
