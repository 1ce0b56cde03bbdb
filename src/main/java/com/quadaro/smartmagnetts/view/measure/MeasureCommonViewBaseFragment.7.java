package com.quadaro.smartmagnetts.view.measure;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.quadaro.fisdrone.control.MeasureLineManager;
import com.quadaro.fisdrone.utility.AppAlarmSound;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueDefault;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.main.FragmentCallBack;
import com.quadaro.fisdrone.view.map.PolarisCADMapBaseFragment;
import com.quadaro.fisdrone.view.measure.adapter.AddLinePointListAdapter;
import com.quadaro.fisdrone.view.measure.vo.PickPointInfoVO;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.setup.coord;
import com.quadaro.magnetlib.setup.displayvalue;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.utility.LocalDB.TSBackSightVO;
import com.quadaro.smartmagnetts.utility.LocalDB.TSDataVO;
import com.quadaro.smartmagnetts.utility.TSCommand.TSCommand;
import com.quadaro.smartmagnetts.view.TSMeasureToolsLayout;
import com.quadaro.smartmagnetts.view.measure.popup.TSBackSightSettingDialog;
import java.util.Vector;

public class MeasureCommonViewBaseFragment extends PolarisCADMapBaseFragment implements FragmentCallBack {

    protected boolean initLoadingFlag;
    protected String mCadFileName;          // cad 파일명
    protected int mViewerType;              // 0: web, 2: cad
    protected coord mCoord;                 // 좌표 정보
    protected coord cadCoord;               // cad 좌표 정보
    protected displayvalue mDisplayValue;   // 디스플레이 표시 정보 : 좌표 형식, 표고 형식, 각도 형식
    protected int coord_decimal_num;        // 좌표, 표고 표시 소수점 자리수
    protected boolean mapCalibFlag;         // 지도 캘리브레이션 좌표 표시 여부
    protected boolean mylocation_mode;      // 실시간 위치정보 추적 모드
    protected int pos_disp_lonlat;          // 위치정보 좌표계 표시
    public boolean setMagnify;          // 돋보기기능 설정값
    boolean useMagnify;          // 돋보기기능 정지 처리
    protected boolean showMoveMenu;         //우측 editbox
    protected boolean add_direct_point_mode;      //직접 측볌 버튼 클릭 여부
    protected boolean add_direct_line_mode;      //직접 측볌 버튼 클릭 여부
    protected boolean mapInfoFlag;          //지도 정보 가져오기 버튼 클릭 여부
    protected boolean conline_mode;         //연결선 모드 true, 끊김선 모드 false
    boolean choiceManualConnection; //수동 연결선 구분 true, 자동 false(default)
    protected int lineFlag;                 //연결선 끊김선 구분 (default 0, 연결 1, 끊김 2)
    protected MeasureLineManager pickLineManager; // 면을 연결하는 class
    protected PickPointInfoVO firstPickPoint;   //최초 선택한 포인트 타입
    protected PickPointInfoVO secondPickPoint;  //2번째 선택한 포인트 타입
    protected AppAlarmSound appFinalSound;      //최종 포인트 알람 사운드
    protected AppAlarmSound appFixedSound;      //fixed 알람 사운드
    protected AppAlarmSound sound_use_magnify;      //돋보기 사용시 알람 사운드
    protected AppAlarmSound sound_bt_con;      //블루투스 디바이스 연결 사운드
    protected AppAlarmSound sound_bt_discon;    //블루투스 디바이스 연결 해제 사운드
    protected AppAlarmSound sound_fixed;      //RTK fixed 알람 사운드
    protected AppAlarmSound sound_float;    //RTK float 알람 사운드
    protected AppAlarmSound dist_1_0;      //1m 이내 알람 사운드
    protected AppAlarmSound dist_2_0;      //2m 이내 알람 사운드
    protected AppAlarmSound appSoundTsLock;      //Ts lock 알람 사운드
    public boolean useDistArrows;      //거리 측정 시 화살표 사용 유무
    public boolean useZCutFill;      //z 값 커팅, 필 사용 유무
    private boolean mTsTurnFlag;      //TS 선회 버튼 클릭 여부
    protected AppAlarmSound appMeasureError;
    protected int useRuler;     //툴바형 버튼 사용 구분
    /**
     * Static, so the last ruler tool is kept across instances of this fragment.
     */
    private static int lastSelectUseRuler;      //최종 선택한 런처 버튼 구분값
    AddLinePointListAdapter addLinePointListAdapter;  //관리 추가시 포인트 목록
    TextView tv_setting_prism;   //환경설정 prism 표시 정보
    LinearLayout lin_ruler_tools;                  // 측량 Ruler Layout 부모 layout
    protected LinearLayout lin_connectionline_tools;    // 수동 연결선 Layout
    ImageButton ibtn_ruler_option;              // 측량 옵션들 temp button
    protected ImageButton ibtn_conline;     // 수동 연결선 버튼
    protected ImageButton ibtn_disconline;     // 수동 끊김선 버튼
    protected ImageButton ibtn_manual_connect_line;     // 수동선 연결 버튼
    protected TextView tv_conline;              // 수동 연결선 타이틀
    protected TextView tv_disconline;              // 수동 끊김선 타이틀
    protected TextView tv_manual_connect_line;              // 수동선 연결 타이틀
    TextView tv_ruler_str;   // 측량 Ruler 레이어 텍스트
    Animation anim_magnify;
    TSCommand mTsCommand;
    TSMeasureToolsLayout ts_measure_tools;

    Vector<measurepoint> addLinePointInfo;    //관리 포인트 목록

    /**
     * 초기 데이터 설정
     */
    private void setInitData() {
        initLoadingFlag = true;
        mDisplayValue = app.getCurrentWorkInfo().workDisplay;
        mCoord = app.getCurrentWorkInfo().workCoord;

        appFinalSound = new AppAlarmSound(mActivity, R.raw.final_sound);   //최종 알람 사운드
        appFixedSound = new AppAlarmSound(mActivity, R.raw.fixed_sound);  //fixed 알람 사운드
        appMeasureError = new AppAlarmSound(mActivity, R.raw.error);  //측량 오류 알람 사운드
        sound_use_magnify = new AppAlarmSound(mActivity, R.raw.bubble_sound);   //돋보기 사용사 알람 사운드
        dist_1_0 = new AppAlarmSound(mActivity, R.raw.distance_1_0);      //1m 이내 알람 사운드
        dist_2_0 = new AppAlarmSound(mActivity, R.raw.distance_2_0);      //2m 이내 알람 사운드
        sound_bt_con = new AppAlarmSound(mActivity, R.raw.bt_con);      //블루투스 디바이스 연결 사운드
        sound_bt_discon = new AppAlarmSound(mActivity, R.raw.bt_discon);    //블루투스 디바이스 연결 해제 사운드
        sound_fixed = new AppAlarmSound(mActivity, R.raw.rtk_fixed);      //RTK fixed 알람 사운드
        sound_float = new AppAlarmSound(mActivity, R.raw.rtk_float);    //RTK float 알람 사운드
        // Reuses the 1 m distance sound for the TS lock alarm.
        appSoundTsLock = new AppAlarmSound(mActivity, R.raw.distance_1_0);   //Ts lock 알람 사운드

        addLinePointListAdapter = new AddLinePointListAdapter(mActivity, addLinePointInfo); //관리 포인트 목록 설정

        // Must run after mCoord is read from the work info, because initCad copies from it.
        if (mViewerType == 2) {
            initCad();
        }
        mCadFileName = app.getCurrentWorkInfo().workBgFile;
        mCadFileName = Util.decodeDrawFileName(mCadFileName);

        getPreferenceData();

        anim_magnify = new AlphaAnimation(0.0f, 1.0f);
        anim_magnify.setDuration(50); //You can manage the time of the blink with this parameter
        anim_magnify.setStartOffset(20);
        anim_magnify.setRepeatMode(Animation.REVERSE);
    }

    /**
     * Builds a CAD coordinate setup that shares the work's ellipsoid, projection, geoid,
     * calibration and parameters, with map id 100000, and makes it the active mCoord.
     */
    private void initCad(){
        coord coorder = mCoord;
        cadCoord = new coord();
        cadCoord.workMap.setMapSelected(100000);
        cadCoord.workEllipsoid = coorder.workEllipsoid;
        cadCoord.workCoord = coorder.workCoord;
        cadCoord.workProjection = coorder.workProjection;
        cadCoord.workGeoid = coorder.workGeoid;
        cadCoord.workCalib = coorder.workCalib;
        cadCoord.parameter = coorder.parameter;
        // parameter_map is given the same object as parameter.
        cadCoord.parameter_map = coorder.parameter;
        mCoord = cadCoord;
    }

    private void getPreferenceData() {
        initLoadingFlag = true;
        mylocation_mode = pref.getBoolean("REALTIME_MY_LOCATION", false);        // Current Location 값 가져오기
        mapCalibFlag = pref.getBoolean("MAP_CALIB_ON", false);
        pos_disp_lonlat = pref.getInt("DISPLAY_POS", 1);      //Location Display Format
        // Depends on mDisplayValue, which setInitData assigns before calling this method.
        coord_decimal_num = Util.decimal2Num(mDisplayValue.coordFormat);                //Decimal Place Coordinate Values
        setMagnify = pref.getBoolean("MAGNIFY", true);     //Application : 돋보기기능
        useDistArrows = pref.getBoolean("ARROWS_DISTANCE", true);     //거리 측정 시 화살표 사용 유무
        useZCutFill = pref.getBoolean("USE_Z_CUT_FILL", ConstantValueDefault.use_z_cut_fill);     //z 값 커팅, 필 사용 유무
    }

    private void setInitTsData() {
        // In TS mode the configuration is sent, the prism info is shown and real-time angle data
        // is started; otherwise real-time data is stopped.
        if(GLV.checkTSMode()){
            mTsCommand.setInitTsConfig();//TS 환경 설정
            setTsTargetInfo();
            mTsCommand.getRealTimeAngleData();
        } else {
            mTsCommand.stopRealTimeData(); //TS 실시간 데이터 중지
        }
    }

    /**
     * TS Prism 정보 표시
     */
    private void setTsTargetInfo() {
        tv_setting_prism.setText(Util.getTsTargetInfoString());
        ts_measure_tools.setTsTargetInfo();
    }

    /**
     * 위치 버튼 - 수동 연결선 버튼
     * - 포인트 초기화
     * - 연결선/끊김선 버튼 색상 변경
     * - 연결선 모드
     * - 선모드에서 포인트 선택만 되도록 설정
     */
    private void actionButtonManualLineConnection() {
        try {
            initLinePickInfo();

            conline_mode = true;
            ibtn_conline.setColorFilter(Util.getColor(mActivity, R.color.white));
            ibtn_conline.setBackgroundResource(R.drawable.btn_mapicon_duo1_bg_p);
            tv_conline.setTextColor(Util.getColor(mActivity, R.color.white));
            ibtn_disconline.setColorFilter(Util.getColor(mActivity, R.color.main_color));
            ibtn_disconline.setBackgroundResource(R.drawable.btn_mapicon_duo2_bg_n);
            tv_disconline.setTextColor(Util.getColor(mActivity, R.color.main_color));

            setLineMode(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 위치 버튼 - 수동 끊김선 버튼
     * - 포인트 초기화
     * - 연결선/끊김선 버튼 색상 변경
     * - 끊김선 모드
     * - 선모드에서 포인트 선택만 되도록 설정
     */
    private void actionButtonManualLineDisconnection() {
        try {
            initLinePickInfo();

            conline_mode = false;
            // In CAD view setLineMode(2) sets lineFlag to 2 again; this line also sets it in web
            // view.
            lineFlag = 2; //끊김선 모드
            ibtn_disconline.setColorFilter(Util.getColor(mActivity, R.color.white));
            ibtn_disconline.setBackgroundResource(R.drawable.btn_mapicon_duo2_bg_p);
            tv_disconline.setTextColor(Util.getColor(mActivity, R.color.white));
            ibtn_conline.setColorFilter(Util.getColor(mActivity, R.color.main_color));
            ibtn_conline.setBackgroundResource(R.drawable.btn_mapicon_duo1_bg_n);
            tv_conline.setTextColor(Util.getColor(mActivity, R.color.main_color));

            setLineMode(2); //선모드
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 연결선/끊김선 라인 모드 설정
     * - javascript/cad 처리
     *
     *  @param mode LineMode ( 0 : 기본, 1: 연결선, 2: 끊김선)
     */
    private void setLineMode(int mode) {
        // In CAD view the mode is kept in lineFlag; in web view it is sent to the page script.
        // Other viewer types and modes do nothing.
        switch (mode) {
            case 1:
                if (mViewerType == 2) {
                    lineFlag = 1; //연결선 모드
                } else if (mViewerType == 0) {
                    webViewLoadUrl("javascript:polaMap.setPointSelectMode(1)"); //연결선 모드
                }
                break;
            case 2:
                if (mViewerType == 2) {
                    lineFlag = 2; //끊김선 모드
                } else if (mViewerType == 0) {
                    webViewLoadUrl("javascript:polaMap.setPointSelectMode(2)"); //끊김선 모드
                }
                break;
            case 0:
                if (mViewerType == 2) {
                    lineFlag = 0; //기본
                } else if (mViewerType == 0) {
                    webViewLoadUrl("javascript:polaMap.setPointSelectMode(0)"); //기본
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clears the highlight of picked points in the web map only, then drops both picks and the
     * line manager for either viewer.
     */
    protected void initLinePickInfo() {
        if (mViewerType == 0) {
            if (firstPickPoint != null) {
                webViewLoadUrl("javascript:polaMap.selectPointColorForConline(" + firstPickPoint.getPointIdx() + ", 0)"); // 첫번 째 선택 되었던 포인트가 있으면 선택되었던 색 제거
            }
            if (secondPickPoint != null) {
                webViewLoadUrl("javascript:polaMap.selectPointColorForConline(" + secondPickPoint.getPointIdx() + ", 0)"); // 두번 째 선택 되었던 포인트가 있으면 선택되었던 색 제거
            }
        }

        pickLineManager = null;
        firstPickPoint = null;
        secondPickPoint = null;
    }

    //############ 툴바 타입 작업 처리
    /**
     * 상단 측량 툴바를 표시/숨김 처리.
     * - 표시하는 경우 메뉴 이동/점직선/지도정보/수동선연결 해제 처리
     */
    private void actionButtonOpenCloseCalcTools() {
        // -1 marks no ruler tool as selected while the toolbar is rebuilt.
        useRuler = -1; //선택 유무 서로 상관 없음.

        initBgRulerTools();
        // When the toolbar is visible this call hides it and restores the magnifier; otherwise it
        // closes the other tools and opens the toolbar.
        if (lin_ruler_tools.isShown()) {
            showMagnify(useMagnify); // 초기 설정값에 의하여 결정
            lin_ruler_tools.setVisibility(View.GONE);
            tv_ruler_str.setTextColor(Util.getColor(mActivity, R.color.main_color));
            ibtn_ruler_option.setColorFilter(Util.getColor(mActivity, R.color.main_color));
            ibtn_ruler_option.setBackgroundResource(R.drawable.button_bg_white_n);
            if (mViewerType == 2) {
                mGLView.pUnit.setDaaTempPointShow(false);
            } else if (mViewerType == 0) {
                webViewLoadUrl("javascript:polaMap.setPToPDistance(false)"); // p to p dist display 처리.
            }
        } else {
            if (showMoveMenu) {
                actionButtonMoveMenu();
            }
            if(add_direct_point_mode) {
                actionButtonAddDirectPoint();
            }
            if(add_direct_line_mode) {
                actionButtonAddDirectLine();
            }
            if(mapInfoFlag) {
                actionClickGetMapInfo();
            }
            // Opening the ruler toolbar switches manual line mode off; its toggle in turn only
            // closes the toolbar when it is shown, so the calls do not loop.
            if(choiceManualConnection) {
                actionButtonShowManualConnectionLineToggle();
            }

            // The magnifier stays off while the ruler tools are open.
            showMagnify(false);
            lin_ruler_tools.setVisibility(View.VISIBLE);
            tv_ruler_str.setTextColor(Util.getColor(mActivity,R.color.white));
            ibtn_ruler_option.setColorFilter(Util.getColor(mActivity,R.color.white));
            ibtn_ruler_option.setBackgroundResource(R.drawable.button_bg_white_p);
            // Reopens the last chosen tool: 2 area, 3 angle, 4 slope, -1 none, and any other value
            // opens the plain ruler.
            switch (lastSelectUseRuler) {
                case -1:
                    break;
                case 2:
                    actionButtonArea();
                    break;
                case 3:
                    actionButtonAngle();
                    break;
                case 4:
                    actionButtonSlope();
                    break;
                default:
                    actionButtonRuler();
                    break;
            }
        }
    }

    /**
     * 상단 툴바의 수동선 연결 버튼 선택/해제 처리
     * - 툴바 메뉴에 관리탭 메뉴 이동/점,직선 메뉴 선택 유무 해제된 상태이면 각 메뉴 해제 처리
     * - 수동선 선택 되었을때 이전에 선택되어있던 모드로 만듬.
     */
    private void actionButtonShowManualConnectionLineToggle() {
        try {
            // Before manual line mode is toggled, the other exclusive tools (move menu, direct
            // point, direct line, ruler toolbar, map info) are switched off by calling their own
            // toggles.
            if (showMoveMenu) {
                actionButtonMoveMenu();
            }
            if(add_direct_point_mode) {
                actionButtonAddDirectPoint();
            }
            if(add_direct_line_mode) {
                actionButtonAddDirectLine();
            }
            if(lin_ruler_tools != null && lin_ruler_tools.isShown()) {
                actionButtonOpenCloseCalcTools();
            }
            if(mapInfoFlag){
                actionClickGetMapInfo();
            }

            // Any half-finished point pick is cleared, so turning the mode on or off never keeps a
            // stale first or second point.
            initLinePickInfo();

            // Flips the flag; the branch below applies the state it has just taken.
            choiceManualConnection = choiceManualConnection != true;
            if (choiceManualConnection) {
                ibtn_manual_connect_line.setColorFilter(Util.getColor(mActivity, R.color.white));
                ibtn_manual_connect_line.setBackgroundResource(R.drawable.button_bg_white_p);
                tv_manual_connect_line.setTextColor(Util.getColor(mActivity, R.color.white));
                lin_connectionline_tools.setVisibility(View.VISIBLE);
                // Turning the mode on restores the connect/disconnect choice held in conline_mode,
                // which the off branch never resets.
                if (conline_mode) { //이전에 선택되어있던 mode 로 setting
                    actionButtonManualLineConnection();
                } else {
                    actionButtonManualLineDisconnection();
                }
            } else {
                ibtn_manual_connect_line.setColorFilter(Util.getColor(mActivity, R.color.main_color));
                ibtn_manual_connect_line.setBackgroundResource(R.drawable.button_bg_white_n);
                tv_manual_connect_line.setTextColor(Util.getColor(mActivity, R.color.main_color));
                lin_connectionline_tools.setVisibility(View.GONE);
                // Turning off sets point selection mode 0 in the active viewer.
                setLineMode(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * TS 측량 툴 표시/숨김 처리
     */
    private void actionTsOpenCloseTools() {
        if (ts_measure_tools.isShown()) {
            ts_measure_tools.setVisibility(View.GONE);
        } else {
            ts_measure_tools.setVisibility(View.VISIBLE);
        }
    }

    protected void setInstAndBsPoint(TSDataVO bsPoint, int tsPointKind, Button button, boolean cancelFlag, boolean alertFlag) {
        if(bsPoint == null) { return; }

        TSDataVO compareData = null;
        // Kind 15 compares against the instrument point and kind 16 against the backsight point;
        // any other kind leaves compareData null, which always counts as different.
        if (tsPointKind == 15) {
            compareData = TSBackSightSettingDialog.mInstPoint;
        } else if (tsPointKind == 16) {
            compareData = TSBackSightSettingDialog.mBsPoint;
        }

        // A point counts as the same only when both pType and idx match the stored one; with
        // nothing stored for this kind, every point is different.
        boolean isDiff = (compareData == null || compareData.getpType() != bsPoint.getpType() || compareData.getIdx() != bsPoint.getIdx());
        // With alertFlag set, a differing point is ignored completely: nothing is stored and the
        // button is left as it is.
        if (isDiff && alertFlag) {
            return;
        }
        if (isDiff) {
            // cancelFlag only redraws the button, without touching the stored point; a differing
            // point shows as unselected, a matching one as selected.
            if (cancelFlag) {
                if(button != null) {
                    button.setBackgroundResource(R.drawable.button_bg_white_n);
                    button.setTextColor(Util.getColor(mActivity, R.color.main_color));
                }
            } else {
                // Selecting a new point replaces the stored instrument point (kind 15) or
                // backsight point (kind 16); any other kind stores nothing and only recolours the
                // button.
                if (tsPointKind == 15) {
                    TSBackSightSettingDialog.mInstPoint = bsPoint;
                } else if (tsPointKind == 16) {
                    TSBackSightSettingDialog.mBsPoint = bsPoint;
                }
                if(button != null) {
                    button.setBackgroundResource(R.drawable.button_bg_white_p);
                    button.setTextColor(Util.getColor(mActivity, R.color.colorWhite));
                }
            }
        } else {
            if (cancelFlag) {
                if(button != null) {
                    button.setBackgroundResource(R.drawable.button_bg_white_p);
                    button.setTextColor(Util.getColor(mActivity, R.color.colorWhite));
                }
            } else {
                // Choosing the point that is already stored clears it, so the same button toggles
                // the selection off.
                if (tsPointKind == 15) {
                    TSBackSightSettingDialog.mInstPoint = null;
                } else if (tsPointKind == 16) {
                    TSBackSightSettingDialog.mBsPoint = null;
                }
                if(button != null) {
                    button.setBackgroundResource(R.drawable.button_bg_white_n);
                    button.setTextColor(Util.getColor(mActivity, R.color.main_color));
                }
            }
        }
    }

    protected void actionTSTurnToPoint(TSDataVO point, PopupWindow pw){
        try {
            if (point == null) {
                Util.showToast(mActivity, R.string.ts_error_point_info);
                return;
            }
            if (!mTsCommand.checkConnectDevice(mActivity, true)) {
                return;
            }
            if (!mTsCommand.checkMeasureAvailable(mActivity, true)) {
                return;
            }
            // Turning is refused in auto tracking mode; each check returns before any command is
            // sent.
            if (mTsCommand.autoTrackingMode) {
                Util.showToast(mActivity, R.string.ts_auto_tracking_mode);
                return;
            }
            if (GLV.tsBsData == null) {
                Util.showToast(mActivity, R.string.ts_no_backsight_data);
                return;
            }

            TSBackSightVO tsBsData = GLV.tsBsData;

            // pType 16 turns back to the backsight using the stored measured HA/VA instead of
            // computing an angle from coordinates.
            if (point.getpType() == 16) {
                // 후시 선회
                TSDataVO bsData = tsBsData.getBsMeasureData();
                if(bsData != null) {
                    // With pType 2 the resection list is never searched.
                    if(bsData.getpType() != 2){
                        // For pType 4 the backsight is a resection: the resection point whose idx
                        // matches the requested point is used, and the general backsight data is
                        // kept if none matches.
                        if (bsData.getpType() == 4) {
                            Vector<TSDataVO> rsList = tsBsData.getResectionList();
                            if (rsList != null) {
                                for (int i = 0; i < rsList.size(); i++) {
                                    TSDataVO rsPoint = rsList.get(i);
                                    if (point.getIdx() == rsPoint.getIdx()) {
                                        bsData = rsPoint;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                if (bsData == null) {
                    Util.showToast(mActivity, R.string.ts_no_backsight_data);
                    return;
                }

                // Set before the turn command so that an error reported afterwards can be handled
                // with a dialog in the current fragment.
                mTsTurnFlag = true; // 선회 버튼 누르고 오차 발생 시 currentFragment 에서 dialog 처리유무
                mTsCommand.actionTurnToAngle(bsData.getHa(), bsData.getVa());
            } else {
                // 포인트 선회
                double instN = tsBsData.getInstN();
                double instE = tsBsData.getInstE();
                double instZ = tsBsData.getInstZ();
                double instH = tsBsData.getInstHeight();

                double ptN = point.getN();
                double ptE = point.getE();
                double ptZ = point.getZ();
                double ptH = point.getHeight();

                // For these point types the stored point height is replaced by the current antenna
                // height before the angle is computed.
                if(point.getpType() == 4 || point.getpType() == 5 || point.getpType() == 1233
                || point.getpType() == 1234){
                    ptH = app.getM_INFO().getAnt_height();
                }

                double[] resultPoint = Util.calcDegreeAngleFromNEZH(instN, instE, instZ, instH, ptN, ptE, ptZ, ptH);

                double turnDegreeH = resultPoint[0];
                double turnDegreeV = resultPoint[1];

                // The horizontal backsight error is added to the computed angle so the turn
                // matches the instrument's oriented circle; an unparsable string gives whatever
                // convertStrToDouble returns.
                double backSightError = Util.convertStrToDouble(tsBsData.getHaError());
                turnDegreeH += backSightError;

                mTsTurnFlag = true; // 선회 버튼 누르고 오차 발생 시 currentFragment 에서 dialog 처리유무
                // The angles are passed as strings, built from the doubles by string
                // concatenation.
                mTsCommand.actionTurnToAngle(turnDegreeH + "", turnDegreeV + "");
            }
            // The popup is dismissed only after a turn command was sent; every early return leaves
            // it open.
            if (pw != null) {
                pw.dismiss();
            }
        } catch(Exception e) {
            e.printStackTrace();
            Util.showToast(mActivity, R.string.ts_error_point_info);
        }
    }

}
