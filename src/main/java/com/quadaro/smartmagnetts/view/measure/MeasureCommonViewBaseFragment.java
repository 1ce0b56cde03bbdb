package com.quadaro.smartmagnetts.view.measure;

import android.bluetooth.BluetoothAdapter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.GnssMeasurementsEvent;
import android.location.GnssNavigationMessage;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.net.Uri;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.quadaro.fisdrone.control.BluetoothManager;
import com.quadaro.fisdrone.control.MeasureLineManager;
import com.quadaro.fisdrone.entity.LineSurveyInfo;
import com.quadaro.fisdrone.entity.MeasurePointCheck;
import com.quadaro.fisdrone.entity.RtkInfo;
import com.quadaro.fisdrone.entity.jijeog.PolaDczInfoVO;
import com.quadaro.fisdrone.mbclib.CTSLocation;
import com.quadaro.fisdrone.mbclib.MbcRtkRtcm;
import com.quadaro.fisdrone.utility.AppAlarmSound;
import com.quadaro.fisdrone.utility.AppLocationListener;
import com.quadaro.fisdrone.utility.AppSensorListener;
import com.quadaro.fisdrone.utility.dgps.RTCM3Client;
import com.quadaro.fisdrone.utility.dgps.bluetooth.BluetoothSerialService;
import com.quadaro.fisdrone.view.childItem.MeasureInfoItem;
import com.quadaro.fisdrone.view.design.vo.AnalysisImageVO;
import com.quadaro.fisdrone.view.main.FragmentCallBack;
import com.quadaro.fisdrone.view.map.PolarisCADMapBaseFragment;
import com.quadaro.fisdrone.view.measure.MagnifyView;
import com.quadaro.fisdrone.view.measure.MagnifyViewForLine;
import com.quadaro.fisdrone.view.measure.RecentCodeAdapter;
import com.quadaro.fisdrone.view.measure.adapter.AddLinePointListAdapter;
import com.quadaro.fisdrone.view.measure.vo.PickPointInfoVO;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.log.dgpslog;
import com.quadaro.magnetlib.polaris.PolarisOperation;
import com.quadaro.magnetlib.setup.coord;
import com.quadaro.magnetlib.setup.displayvalue;
import com.quadaro.magnetlib.user.loginoperation;
import com.quadaro.smartmagnetts.utility.LocalDB.TSDataVO;
import com.quadaro.smartmagnetts.utility.TSData;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import org.json.JSONObject;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import com.quadaro.fisdrone.androdxfglviewer.Environment;
import com.quadaro.fisdrone.entity.point.VcMeasureMode;
import com.quadaro.fisdrone.entity.point.VirStkManage;
import com.quadaro.fisdrone.mbclib.SendRequestToServer;
import com.quadaro.fisdrone.utility.AppGeoPoint;
import com.quadaro.fisdrone.utility.AppGeoTrans;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueDefault;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.HVInfoMode.HVInfoMode;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.design.popup.StakePointManagerPopup;
import com.quadaro.fisdrone.view.design.vo.PointManagerVO;
import com.quadaro.fisdrone.view.measure.SubViewActivity;
import com.quadaro.magnetlib.format.StringUtils;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.utility.MoveDisplay;
import com.quadaro.smartmagnetts.utility.TSCommand.TSCommand;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;
import com.quadaro.smartmagnetts.view.measure.popup.TSEdmDialog;
import com.quadaro.smartmagnetts.view.measure.popup.TSMeasureDialog;
import java.util.ArrayList;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import androidx.fragment.app.FragmentManager;
import com.quadaro.fisdrone.BaseActivity;
import com.quadaro.smartmagnetts.view.TSMeasureToolsLayout;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import com.quadaro.magnetlib.job.designoperarion;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.quadaro.fisdrone.view.commonTools.CadTools;
import com.quadaro.magnetlib.type.code;
import android.content.DialogInterface;
import android.widget.CheckBox;
import com.quadaro.fisdrone.utility.PolaGlobal;
import com.quadaro.magnetlib.algorithm.KISA_HIGHT_ECB;
import com.quadaro.fisdrone.view.design.AsyncDxfPointAdd;
import com.quadaro.magnetlib.geo.geopoint;
import com.quadaro.magnetlib.globalmain;
import com.quadaro.smartmagnetts.utility.LocalDB.TSBackSightVO;
import android.content.pm.PackageInfo;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import com.quadaro.fisdrone.utility.AppWebChromeClient;
import com.quadaro.fisdrone.utility.WebViewCallBack;
import com.quadaro.fisdrone.utility.customUi.CustomToast;
import com.quadaro.fisdrone.view.measure.MeasureInfo;
import com.quadaro.smartmagnetts.utility.TSDispFormat;
import com.quadaro.smartmagnetts.view.measure.popup.TSSelectDeviceTypeDialog;
import com.quadaro.smartmagnetts.view.measure.popup.TSSelectSetBackSightDialog;
import android.view.animation.AlphaAnimation;
import android.widget.PopupWindow;
import com.quadaro.smartmagnetts.view.measure.popup.TSBackSightSettingDialog;
import com.quadaro.magnetlib.job.cross;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.Vec3;
import com.quadaro.fisdrone.utility.JSGenerator.JSInfo;
import com.quadaro.fisdrone.utility.polarisDB.FlyImageAnalysisDB;
import com.quadaro.fisdrone.view.measure.PointPhotoViewPopupDialog2;
import com.quadaro.fisdrone.view.measure.PolaMapPointInfoPopupDialog;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueLineData;
import com.quadaro.fisdrone.view.map.PolarisOffMapFragment;
import java.util.Collections;
import com.quadaro.fisdrone.androdxfglviewer.PolarisObject.PolaPoint;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.view.measure.data.CalibrationFile;
import com.quadaro.fisdrone.view.measure.data.CalibrationRowVO;
import com.quadaro.fisdrone.view.measure.data.DogeunjeomVO;
import com.quadaro.fisdrone.view.measure.popup.SearchLocationPopupDialog;
import com.quadaro.fisdrone.view.measure.popup.SearchReferencePointPopupDialog;
import com.quadaro.fisdrone.view.measure.popup.ViewDetailCalibrationPointPopupDialog;
import com.quadaro.fisdrone.view.measure.popup.ViewDetailReferencePointPopupDialog;
import java.util.Random;
import android.graphics.Color;
import com.quadaro.fisdrone.view.map.PolarisOnMapFragment;
import com.quadaro.polarisms.view.map.PdcFlightMapFragment;
import com.quadaro.fisdrone.view.measure.data.SlopeInfo;
import com.quadaro.fisdrone.view.measure.popup.SlopeAnalysisDialog;
import com.quadaro.fisdrone.utility.UtilCadTools;
import com.quadaro.fisdrone.utility.polarisDB.PolaDczInfoDB;
import com.quadaro.fisdrone.utility.dgps.GpsConfig;
import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import androidx.core.app.ActivityCompat;
import com.quadaro.fisdrone.entity.point.IpList;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.provider.MediaStore;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;
import com.quadaro.fisdrone.androdxfglviewer.PolarisObject.PolaPoly;
import com.quadaro.fisdrone.utility.polarisDB.PolaPhotoDB;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import org.json.JSONArray;
import com.quadaro.fisdrone.view.measure.LayerPopupDialog;
import com.quadaro.smartmagnetts.view.measure.popup.TSResectionSettingDialog;
import com.google.gson.Gson;
import com.quadaro.fisdrone.androdxfglviewer.InterfaceMethod.ZoomRate;
import com.quadaro.fisdrone.entity.point.VipList;
import java.util.Date;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import com.quadaro.fisdrone.entity.point.VirStkInfo;
import java.util.Comparator;

/**
 * Shared base for the measure, stakeout and CAD viewer fragments: it declares the state, views
 * and constants, and holds the shared code that subclasses or inherited map code bind and drive.
 */
/*
 * Base fragment of the measure screens: holds the shared view state and sets up the click,
 * long-click, message handler and listener objects.
 */
/**
 제목: 측량 기본 화면 프레그먼트
 기능: 측량 기본의 모든 기능을 관리
 */
/**
 * Shared base for the measure screens. setFunc runs the common startup. The map is drawn through
 * the CAD layer when mViewerType is 2 and through the object layer when it is 0.
 */
/**
 * 관측 화면에서 수행하는 각각의 작업들을 선택적으로 사용하기 위해 만들어진 베이스 Fragment.
 */
/**
 * Base fragment shared by the measure screens: guide display, magnifier control,
 * recent-code buttons, battery readouts and point-name handling.
 */
/**
 * Base for the measure screens. It drives the same actions against either viewer, depending on
 * mViewerType: 2 sends gl_* calls to the native drawing viewer and 0 runs polaMap JavaScript in
 * the web map.
 */
/**
 * Shared measuring-view base: holds the ruler point list, the CAD divide results and the menu
 * toggles used by the map fragments. mViewerType 2 draws through the GL layer and 0 through the
 * web map; other values skip drawing in removeAllCalPoint.
 */
/**
 * Map-based measuring screen that draws cadastral parcels, add-line guide segments and
 * total-station (TS) positions on either the web map (mViewerType 0) or the GL viewer (mViewerType
 * 2); other viewer types fall through every branch and draw nothing.
 */
public class MeasureCommonViewBaseFragment extends PolarisCADMapBaseFragment implements FragmentCallBack {
    // ---------------------------------------------------------------------------------
    public static final String TAG = MeasureCommonViewBaseFragment.class.getSimpleName();

    protected static final String OFFLINE = "OFFLINE";
    protected static final String ONLINE = "ONLINE";

    /**
     * These four are static, so every fragment instance and every later screen in the same process
     * sees the last value written; reset them explicitly when a new job starts.
     */
    /**
     * 스테이크아웃 필터 관련
     */
    public static boolean useStkSuffix;
    /**
     * Empty string means no name has been prepared yet; callers must not treat it as a valid point
     * name.
     */
    public static String pointNameNormal = "";
    public static String pointNameWithStkSuffixDesign = "";
    public static String pointNameWithStkSuffixVirtual = "";

    protected PolarisOperation polaAddressOperation;

    protected loginoperation login_operation;
    // 드론 비행 이미지 분석 데이터
    protected Vector<AnalysisImageVO> img_analysis_vec;

    protected Sensor sensor_rotation;

    protected HashMap<Integer, Integer> measure_code_hashmap = new HashMap<>();
    protected Vector<measurepoint> vec_measure = new Vector<>();//정측 리스트
    protected HashMap<Integer, Integer> hash_mesure = new HashMap<>();
    protected Vector<measurepoint> vec_design = new Vector<>();//설계 리스트
    protected Vector<MeasureLineManager> vec_measure_line = new Vector<>();//선측량 라인 리스트
    protected Vector<MeasurePointCheck> vec_design_rest = new Vector<>();//설계 체크 하지 않은 리스트

    protected Vector<measurepoint> vec_cross_measure = new Vector<>();//교차점 정측 리스트

    //최종 포인트 알람 사운드
    //fixed 알람 사운드
    protected AppAlarmSound appFinalSound, appFixedSound, appMeasureError;
    //돋보기 사용시 알람 사운드
    protected AppAlarmSound sound_use_magnify;
    //1m 이내 알람 사운드
    protected AppAlarmSound dist_1_0; //1번 미터
    //2m 이내 알람 사운드
    protected AppAlarmSound dist_2_0; //2번 미터
    //블루투스 디바이스 연결 사운드
    //블루투스 디바이스 연결 해제 사운드
    protected AppAlarmSound sound_bt_con, sound_bt_discon;
    //RTK fixed 알람 사운드
    //RTK float 알람 사운드
    protected AppAlarmSound sound_fixed, sound_float;
    //Ts lock 알람 사운드
    protected AppAlarmSound appSoundTsLock;

    /**
     * Starts as 1, which equals MEASURE_TYPE, so a fragment that never sets a mode behaves as
     * plain measurement.
     */
    protected int measureMode = 1;
    /**
     * MEASURE_TYPE, VC_TYPE and STAKEOUT_TYPE are the values measureMode is compared against; keep
     * them distinct from the MS_* codes below, which start at 11 so the two sets never collide.
     */
    public static final int MEASURE_TYPE = 1;
    public static final int VC_TYPE = 2;
    public static final int STAKEOUT_TYPE = 3;

    /**
     * Only 0, 1 and 2 are meaningful; any other value matches none of the viewer branches.
     */
    // 변수
    // 0:2d, 1:3d, 2:ar
    // 0: web, 2: cad
    // 0: web, 1: off, 2: gl
    //0:웹 지도, 2:네이티브 도면 뷰어
    // 0:webMap 2:DAA
    // viewer type
    protected int mViewerType = 0; //0: 마그넷(맵), 1: dxf viewer, 2: dcz viewer

    /**
     * These prefixes are prepended to the numeric DOP and RMS readings, so the numbers must be
     * appended after them, e.g. "HDOP: " + 0.8 gives "HDOP: 0.8".
     */
    protected String PDOP = "PDOP: ";
    protected String HDOP = "HDOP: ";
    protected String VDOP = "VDOP: ";
    protected String HRMS = "h: ";
    protected String VRMS = "v: ";


    // 실시간 위치정보 추적 모드
    // true: 내위치를 항상 따라간다.
    protected boolean mylocation_mode = true; //init map 최초 위치로 맵센터.

    int optConLine;
    int optConCode;

    //CAD
    // 지도 캘리브레이션 좌표 표시 여부
    protected boolean mapCalibFlag = false;

    // 객체
    // 화면표시값
    // 디스플레이 표시 정보 : 좌표 형식, 표고 형식, 각도 형식
    // 화면계산 기준 클래스
    protected displayvalue mDisplayValue;
    // 좌표 정보
    // 화면계산 좌표계 기준 클래스
    protected coord mCoord;
    // 레이어
    // 지적도
    protected PolaDczInfoVO jijeog_layer;               //지적 canvasjs val로 사용
    // 행정구역도
    protected PolaDczInfoVO admin_layer;                //행정구역선 canvasjs val로 사용
    // 등고선
    protected PolaDczInfoVO contour_layer;              //등고선 canvasjs val로 사용

    /**
     * moveDxf and moveDcz are the values stored in moveDrawFlag to tell which drawing type a move
     * applies to.
     */
    public static final int moveDxf = 1;
    public static final int moveDcz = 2;

    public static final int MS_GCP_MEASURE_TYPE = 11;//gcp_match point measure type
    public static final int MS_FLIGHT_TYPE = 12;//fly edit measure type
    public static final int MS_FLIGHT_RESULT = 13;//fly result measure type
    public static final int MS_GCP_MATCH = 14;//GCP Match calib


    // cad 파일명
    protected String mCadFileName = "";

    protected int moveDrawFlag = 1;

    //use ruler
    //1 거리, 2 면적, 3 각도, 4 경사
    //툴바형 버튼 사용 구분
    // -1:없음 1:직선거리 2:면적 3:각도 4:경사도
    protected int useRuler = -1;
    /**
     * RULER_NONE is -1 so it can never equal a real ruler type, which all start at 1.
     */
    protected static final int RULER_NONE = -1;
    protected static final int RULER_DIST = 1;
    protected static final int RULER_AREA = 2;
    protected static final int RULER_ANGLE = 3;
    protected static final int RULER_SLOPE = 4;

    /**
     * Static, so the last ruler type chosen survives fragment recreation within the process; it
     * defaults to distance so reopening the ruler never lands on RULER_NONE.
     */
    /**
     * Static, so the last ruler tool is kept across instances of this fragment.
     */
    //최종 선택한 런처 버튼 구분값
    /**
     * This is static, so the last chosen tool is shared by every instance of this fragment and any
     * subclass.
     */
    private static int lastSelectUseRuler = RULER_DIST;

    protected boolean dcCadPickRealPoint = true;

    /**
     * nearpoint mode : 도면 3개의 오른쪽과 아래에서만 보여 지기
     * realtime mode : 가로 모드
     */
    /* 라인 모드 여부(라인 모드가 아닐 때만 가이드 라인을 그림) */
    /**
     * This is static, so the near-point switch is shared by every instance of this fragment and
     * its subclasses, and it outlives any one screen.
     */
    //근접점 찾기 스위치
    //near 사용여부
    //realtime 사용여부
    /**
     * This is static, so the point-selection mode carries over between fragment instances.
     */
    //true: 임의점 선택, false: 표적점 선택
    // true:라인 측량중
    /**
     * This is static as well. While it is true, startGuideLine draws no point guideline in the
     * native viewer or in the stakeout web views, but the 40100 web view still gets one.
     */
    //line 사용여부
    protected static boolean nearpoint_mode, realtime_mode, rulerSelectPointOption, line_mode;
    /**
     * Distance gaps in metres used to switch the magnifier camera zoom; BIG must stay larger than
     * SMALL or the zoom steps overlap.
     */
    private static final double MAGNIFY_DIST_BIG = 2, MAGNIFY_DIST_SMALL = 1; //돋보기 카메라 거리 차이.
    /**
     * Line thickness steps for the magnifier; ordered BIG > MID > SMALL so thinner lines are drawn
     * as the view zooms in.
     */
    private static final double MAGNIFY_LINE_BIG = 0.3, MAGNIFY_LINE_MID = 0.15, MAGNIFY_LINE_SMALL = 0.05;
    /**
     * Length used when drawing the total station measure line, long enough that it reaches past
     * the visible map edge.
     */
    protected static final double TS_MEASURE_LINE_LENGTH = 10000;

    //dcz mini map
    boolean showMiniMap;

    //Cad move value
    //우측 editbox
    protected boolean showMoveMenu;
    /**
     * MOVE_PREV and MOVE_NEXT are the direction values passed when stepping through points with
     * the previous and next buttons.
     */
    public final int MOVE_PREV =0;//prev button
    public final int MOVE_NEXT =1;//next button

    protected boolean initLoadingFlag = true;

    protected boolean [] view_layer_val;
    // cad 좌표 정보
    protected coord cadCoord;                //cad variable in coord var
    protected boolean editPointFlag;         //CAD start/end point marker(start:startPos, end:endPos) in measure marker flag

    /**
     * seq_save_time, time_error and seq_save_lon/lat hold the last sequential save, so the next
     * save can be compared against it in time and position.
     */
    protected long seq_save_time;
    protected long time_error = 700;
    protected double seq_save_lon, seq_save_lat;

    //use magnify
    // 돋보기기능 정지 처리
    boolean useMagnify;
    protected boolean onlyOnMagnify = true;
    /**
     * Request codes identify which result returns to onActivityResult, so every REQ_* value here
     * must stay unique across this class and its subclasses.
     */
    public static final int REQ_FLY_IMAGE_INFO = 700;

    //use guideline
    // 돋보기기능 설정값
    public boolean setMagnify = true;
    // guide radio button, guide line, dist arrow
    // 가이드 라인 사용 여부.
    public boolean useGuideLine;
    /**
     * Guide modes are index-like values starting at 0; add new modes after GUIDE_MODE_TARGET so
     * stored values keep their meaning.
     */
    public static final int GUIDE_MODE_DIST_AZIMUTH = 0;
    public static final int GUIDE_MODE_DIST_TS = 1;
    public static final int GUIDE_MODE_ANGLE = 2;
    public static final int GUIDE_MODE_TARGET = 3;

    protected float compass_degree;
    /**
     * False until the first compass reading arrives, so the first value can be taken as is instead
     * of animating from 0 degrees.
     */
    // 전자나침반
    protected boolean first_compass_check;
    protected float currentDegree;
    protected float currentDirect;

    /*
    distance north, east
     */
    //거리 측정 시 화살표 사용 유무
    // 거리 화살표 표시 여부.
    public boolean useDistArrows;
    //z 값 커팅, 필 사용 유무
    public boolean useZCutFill = ConstantValueDefault.use_z_cut_fill;
    public boolean useDistNE = true;

    protected boolean vertical_flag = true;
    protected boolean flagDesignPointUpdate = true;


    //animation
    protected RotateAnimation rotateAnimation;
    protected RotateAnimation rotatieDirectAnimation;
    /**
	 * 멤버 변수
	 */
    // 지적-측량 정보
    protected LineSurveyInfo mLineSurveyInfo; //선측량 시작, 끝 저장용.
    // line 목표점
    protected measurepoint mLineTargetPoint = new measurepoint();

    //직접 측볌 버튼 클릭 여부
    // 직접 점 추가
    protected boolean add_direct_point_mode;
    // 좌표직접추가 -- 직선추가 모드
    // 직접 선 추가
    protected boolean add_direct_line_mode;

    //use spinner putValue member
    protected boolean spinnerRefreshFlag;

    protected boolean moveCenterFlag = true;

    //선택된 좌표값을 보여주기 위한 어댑터
    protected ListViewAdapter mAdapter;

    boolean lineAddFlag;

    //연결선 끊김선 구분 (default 0, 연결 1, 끊김 2)
    protected int lineFlag;

    // 디자인 포인트 추가시 사용할 다음 포인트 이름
    String next_point_name = "1000";

    protected Vector<measurepoint> vec_line = new Vector<>();
    // line 끝점
    // line 시작점
    protected measurepoint line_end, line_start;

    protected Fragment map_frag;

    //top
    protected TextView tv_osm_contributors;

    // 포인트 이동 버튼
    protected ImageButton ibtn_prev_move, ibtn_next_move;

    //data call flag in common view
    protected TSData mTSData = new TSData();
    protected TSDataVO mTSDataVO = new TSDataVO();

    //view
    // 미니 지도
    protected FrameLayout frame_minimap;
    protected WebView webview_minimap;

    protected LinearLayout lin_common_spinner;
    protected Spinner spinner_point;
    // 포인트 콤보
    protected RelativeLayout rlin_point_spinner;
    protected ArrayAdapter<String> adapter_point;
    protected List<String> point_list;
    protected measurepoint spinner_select_point;

    // 좌측 메뉴
    protected ImageButton ibtn_move_menu;
    protected TextView tv_move_menu;
    protected LinearLayout lin_move_menu;

    // 좌측 버튼
    protected LinearLayout lin_mode_line;
    protected Button btn_add_virtual, btn_add_select;
    // stake out
    protected LinearLayout lin_select_mode_stakeout;
    protected ImageButton ibtn_mode_stakeout_design, ibtn_mode_stakeout_virtual, ibtn_mode_stakeout_survey;
    protected TextView tv_mode_stakeout_design, tv_mode_stakeout_virtual, tv_mode_stakeout_survey;
    // VC
    protected LinearLayout lin_mode_vc;
    protected ImageButton ibtn_mode_vc; //액션바 버튼
    protected TextView tv_mode_vc; //액션바 텍스트(수직확대 - 전환)
    protected LinearLayout lin_select_mode_vc;
    protected ImageButton ibtn_mode_vc_survey, ibtn_mode_vc_vertical, ibtn_mode_vc_cross;
    // 내 위치
    protected TextView tv_find_mylocation_str; //(밤기둥)내위치 찾기 -> 변경할 때 앞부분 구분지을 글자
    protected ImageButton ibtn_find_mylocation;
    protected TextView tv_fix_mylocation;//남서향 (고정)
    protected ImageButton ibtn_fix_mylocation;
    // 기기 포인트 이동
    protected RelativeLayout rel_move_measurepoints;
    protected ImageButton ibtn_move_measurepoints;

    // 좌표 추적
    protected RelativeLayout rel_search_position;
    protected ImageButton ibtn_search_position;

    // 도면 포인트 이동
    protected RelativeLayout rel_move_drawing_point;
    protected ImageButton ibtn_move_drawing_point;
    // 기준국 좌표
    protected RelativeLayout rel_reference_position;
    protected ImageButton ibtn_reference_position;

    // 지도 영점설정
    protected RelativeLayout rel_calibration_position;
    protected ImageButton ibtn_calibration_position;
    // 지도 전체보기
    protected RelativeLayout rel_zoom_out_map;
    protected ImageButton ibtn_zoom_out_map;
    // 밝기
    protected RelativeLayout rel_bright;
    protected ImageButton ibtn_bright;
    protected RelativeLayout rel_layer;
    protected ImageButton ibtn_layer;
    // 선택 기능
    protected RelativeLayout rel_option_connect;
    protected ImageButton ibtn_option_connect;
    protected TextView tv_option_connect;//연계 linear+code
    // 선택 기능 창 - 동일 코드로 다중 포인트 선택
    protected Button btn_option_same_code; //연계 색상같게 button
    // 측정
    protected LinearLayout lin_ruler_random_target_toggle;
    protected TextView tv_ruler_random_point, tv_ruler_target_point;//랜덤, 타겟
    // 길이 & 면적
    protected ImageButton ibtn_ruler;
    protected TextView tv_cal_distance; //거리 textview
    protected TextView tv_cal_area; //면적 textview
    protected TextView tv_cal_angle; //각도 textview
    protected TextView tv_cal_slope; //경사 textview
    protected RelativeLayout rlin_cal_slope;
    // 각도 & 구배
    // 면적
    protected ImageButton ibtn_area, ibtn_angle, ibtn_slope;
    protected RelativeLayout rel_mini_map;
    protected TextView tv_mini_map_str;
    protected ImageButton ibtn_mini_map;
    protected TextView tv_zoomrate;//현재 맵 줌 레벨

    // 가이드라인
    protected RelativeLayout rel_guideline;
    protected ImageButton ibtn_guideline;

    // 방향 표시
    protected ImageView iv_direct;

    // MAP정보 포인트 정보
    protected RelativeLayout rel_map_point_info;
    // 특정 위치 정보 글자
    protected TextView tv_map_point_info_str; //변경할 때 앞부분 구분지을 글자
    protected ImageView iv_map_point_info;
    protected RelativeLayout rel_map_point_info_popup;
    protected ImageView iv_map_point_info_popup;
    //지도 정보 가져오기 버튼 클릭 여부
    // 토지 특성 정보 활성화 유무
    // 지적지목 표지
    protected boolean mapInfoFlag; //define on btn click, and reset on point click
    // 특정 위치의 특성 정보
    protected JSONObject pickPointInfo; //add on MbcMessage.POLA_PNT_CLICK
    // 위도
    // 경도
    String pick_lat, pick_lon;
    //수동 연결선 구분 true, 자동 false(default)
    // 수동 연결
    boolean choiceManualConnection; //connection choice mode flag between auto and manual

    //연결선 모드 true, 끊김선 모드 false
    protected boolean conline_mode; //카메라 화면 모드 or 연계선측량 모드 conline mode true 일때 연계 선측량임
    // 좌측 수동연결선
    protected RelativeLayout rel_manual_connect_line;
    // 수동선 연결 버튼
    protected ImageButton ibtn_manual_connect_line;
    // 수동선 연결 타이틀
    protected TextView tv_manual_connect_line;
    // 연결선 확인, 삭제
    // 수동 연결선 Layout
    protected LinearLayout lin_connectionline_tools;
    // 수동 연결선 버튼
    protected ImageButton ibtn_conline;
    // 수동 연결선 타이틀
    protected TextView tv_conline;
    // 수동 끊김선 버튼
    protected ImageButton ibtn_disconline;
    // 수동 끊김선 타이틀
    protected TextView tv_disconline;

    // 좌표계 정보
    protected LinearLayout lin_cs_hvge;//왼쪽 상단 좌표계, 축척계수 전체Linear
    protected LinearLayout lin_cs_horizontal; // (평면직각) 좌표 특정 TM 변경 기능 조건 적용
    protected LinearLayout lin_cs_vertical;
    protected LinearLayout lin_cs_geoid;
    protected LinearLayout lin_cs_extend;
    protected TextView tv_cs_horizontal;//좌표계-평면좌표계
    protected TextView tv_cs_vertical; //좌표계-높이좌표계
    protected TextView tv_cs_geoid; //좌표계-축척계수
    protected TextView tv_cs_extend; //좌표계-확장식
    // 상단 정보 레이아웃
    protected LinearLayout lin_dgps_top;
    protected LinearLayout lin_ts_top;
    // 관측 해법
    protected ImageButton ibtn_solution;
    // gps countView
    protected TextView tv_gps_antenna_num; //허용횟수
    protected ImageButton ibtn_point_list;//포인트리스트
    protected FrameLayout frm_gps_antenna;

    // RTK, BT
    protected ImageButton ibtn_rtk;
    protected TextView tv_rtk_type; // (GPS, GLONASS...)
    protected TextView tv_rtk_status; //(Simple, Float, Fixed)
    protected ImageButton ibtn_bluetooth; //top amc gps 블루투스 연결
    protected ImageButton ibtn_onoffline; //top cad ONLINE/OFFLINE
    // ref satellite
    protected ImageView img_ref_state;//top
    protected ImageButton ibtn_battery;//배터리 GPS, TS
    protected TextView tv_battery;
    protected ImageButton ibtn_ts_point_list;//ts top fly(cad) or top(fly)
    protected ImageView ibtn_ts_bluetooth; //ts top top 블루투스 연결
    // 측량기 배터리
    protected ImageButton ibtn_ts_battery;//ts top top 배터리
    // 측량기 % 텍스트뷰			
    protected TextView tv_ts_battery;//ts top top 배터리 잔량 텍스트

    protected TextView tv_ts_show_text1; //textview for show auto msg string
    protected TextView tv_ts_show_text2;
    protected TextView tv_ts_show_text3;

    //equip model select gps
    protected ImageButton ibtn_setting_select_device_type; //gps 디바이스 타입 선택

    protected LinearLayout lin_cur_pos; //하단 실제 좌표
    protected TextView tv_pdop;
    protected TextView tv_hrms;
    protected TextView tv_vrms;
    protected TextView tv_hdop;
    protected TextView tv_vdop;

    protected TextView tv_cur_x;
    protected TextView tv_cur_y;
    protected TextView tv_cur_z;

    protected TextView tv_disp_x; //x
    protected TextView tv_disp_y; //y
    protected TextView tv_disp_z; //z

    protected TextView tv_pinfo_height_title; //지반고 (도면 편집시 표시 할 지 true false)
    protected TextView tv_pinfo_name; //이름 (도면 편집시 표시 할 지 true false)
    protected TextView tv_pinfo_ant_height; //안테나고 (도면 편집시 표시 할 지 true false)
    protected TextView tv_pinfo_code; //코드 (도면 편집시 표시 할 지 true false)

    /**
     * Position display formats cycled by iv_change_point_unit_type; keep them 0..2 and contiguous
     * if the toggle advances by one and wraps.
     */
    public static final int POSITION_DISP_LATLON = 0;
    public static final int POSITION_DISP_DMS = 1;
    public static final int POSITION_DISP_TM = 2;
    protected ImageView iv_change_point_unit_type; //위경도 DMS TM
    // 상태바 토글 버튼.
    protected ImageView iv_title_toggle; //하단 실제 좌표 변경 버튼

    /**
	 * 센서
	 */
    protected SensorManager sensorManager;
    // 센서 리스너
    protected AppSensorListener sensorListener;
    /**
     * 기기별 설정 값
     */
    protected int mGpsModelPos;
    protected String equip_model;
    protected int critical_angle;

    /**
     * Gallery, camera and crop request codes are consecutive so the photo flow can be matched as a
     * group; don't reuse 941–943 elsewhere.
     */
    public static final int REQ_CODE_PICK_GALLERY = 941;
    public static final int REQ_CODE_PICK_CAMERA = 942;
    public static final int REQ_CODE_PICK_CROP = 943;
    /**
     * The 10101–10109 range is reserved for this screen's setup dialogs and point lists; add new
     * codes past 10109.
     */
    public static final int REQ_OPEN_VALUE_ROTATION = 10101;
    public static final int REQ_OPEN_SELECT_DEVICE_TYPE = 10102;
    public static final int REQ_OPEN_SELECT_EDM = 10103;
    public static final int REQ_OPEN_SELECT_PRISM = 10104;
    public static final int REQ_OPEN_SELECT_BACK_SIGHT = 10105;
    public static final int REQ_OPEN_SET_BACK_SIGHT = 10106;
    public static final int REQ_OPEN_SET_REAR = 10107;
    public static final int REQ_MAP_POINT_INFO = 10108;
    public static final int REQ_LINE_POINT_LIST = 10109;
    /**
     * Time in milliseconds of the last battery check; 0 forces a check on the first update.
     */
    protected long mBatteryCheckTime = 0;
    /**
     * Battery status is refreshed at most once per 60000 ms, i.e. once a minute, counted from
     * mBatteryCheckTime.
     */
    protected int BATTERY_CHECK_INTERVAL = 60000;// 1분에 한번씩체크

    /**
     * bluetooth 관련
     */
    boolean bluetooth_recon_flag;
    protected BluetoothSerialService mBts;
    protected BluetoothManager mBtm;
    protected BluetoothAdapter mBta;
    protected RtkInfo rtkInfo;
    protected RTCM3Client rtcm3;
    protected MbcRtkRtcm rtcm_mbc;
    protected CTSLocation best_station;

    private measurepoint mbc_point;

    /**
     * Both flags start false and are set after the first error so the same RTK error is reported
     * only once per session.
     */
    public boolean mbc_rtk_first_error_flag; //init flag
    public boolean mbc_rtk_first_connect_error_flag; //init flag connect rtk 1st:false

    private boolean recentGgaFlag;

    protected ImageButton ibtnRtkCommon;

    protected dgpslog nmeaLog, testLog;

    /**
     * location manager
     */
    protected LocationManager locationManager;
    // location - gps 리스너
    protected AppLocationListener locationListener;


    /**
     * status, location provider
     */
    /**
	 * NMEA 설정
	 */
    protected GpsStatus gpsStatus;
    protected GpsStatus.Listener gpsStatusListener;
    protected GnssStatus gnssStatus;
    protected GnssStatus.Callback gnssStatusListener;
    protected GnssMeasurementsEvent.Callback gnssMeasurementsListener;
    // NMEA 출력정보를 받는 리스너 객체
    protected OnNmeaMessageListener nmeaMessageListener;
    protected GnssNavigationMessage.Callback gnssNavMessageListener;

    /**
     * Single dialog reference so a new DGPS message can replace the shown one instead of stacking
     * dialogs.
     */
    // AlertDialog object
    private AlertDialog mDialog; //for dgps mbc msg
    /**
     * 고정 flag
     */
    protected boolean fixed_flag;
    protected double hrms;
    protected double vrms;

    protected int selectDesignPosition;             //설계점 선택 하기
    protected boolean editDesignFlag;               //designpoint list point edit flag

    protected String camera_image_name; //minicad camera takes photo

    //gps type
    protected int gps_type; //dual: 0 or single: 1

    /**
     * These first_* flags stop the same warning popup from reappearing; each starts false and is
     * set once its popup has been shown.
     */
    //prevent re-popup for no mounted filename at minicad
    boolean first_no_mount_flag = true;
    boolean first_no_id_flag = true;
    boolean first_wrong_id_flag;
    boolean first_no_bluetooth_flag = true;
    boolean first_wrong_rtk_info_flag;
    /**
     * Prevents setmappoint from jumping back to the start position after the first move.
     */
    protected boolean first_move_pos; // setmappoint 최초 1회 StartPos로 back으로 이동x

    private boolean showAlarmSlopeCalcFlag;

    protected int select_point_idx;
    protected int select_point_pos;
    protected measurepoint cal_distance_startpoint;
    protected measurepoint cal_distance_endpoint;

    protected Vector<MeasureInfoItem> vec_measure_result;//for Minimum Enclosure Rectangle

    /**
     * Upper size bound applied to picked images before they are used.
     */
    protected int mImageSizeBoundary = 1024;
    protected boolean mCropRequested;
    protected Uri photoUri; //gallery
    // 면을 연결하는 class
    protected MeasureLineManager pickLineManager;

    /**
     * firstPickPoint and secondPickPoint hold the two ends picked on the drawing; the second is
     * only meaningful once the first is set.
     */
    //최초 선택한 포인트 타입
    protected PickPointInfoVO firstPickPoint;
    //2번째 선택한 포인트 타입
    protected PickPointInfoVO secondPickPoint;


    RelativeLayout rel_ms_flight_functions;
    RelativeLayout rel_ts_tools;
    ImageButton ibtn_ts_tools;

    //환경설정 prism 표시 정보
    TextView tv_setting_prism; //+설정
    TextView tv_setting_back_sight; // + 보정

    // 맵 확대축소 버튼 레이아웃
    LinearLayout lin_zoom;
    /** 빠른 부호 관련 */
    LinearLayout lin_recent_code; //recent code
    ImageButton ibtn_code_1;
    ImageButton ibtn_code_2;
    ImageButton ibtn_code_3;
    // 최근 코드
    TextView tv_code_1;
    TextView tv_code_2;
    TextView tv_code_3;

    RecyclerView rv_recent_code;
    LinearLayout lin_recent_code_page;
    RecentCodeAdapter mRecentCodeAdapter;

    LinearLayout lin_recent_code_open;
    ImageButton ibtn_recent_code_open;

    /** 통합메뉴 부분 */
    protected Button btn_search_nearpoint; //근접점 찾기
    RelativeLayout rel_magnify;
    ImageButton ibtn_magnify;
    FrameLayout frame_magnify;
    MagnifyView magnifyView;
    Animation anim_magnify;

    // Line
    protected MagnifyViewForLine magnifyViewForLine;
    protected FrameLayout frame_magnify_txt;

    protected FrameLayout frame_magnify_line_txt;

    protected Button btn_search_realtime; // 실시간 거리
    protected LinearLayout lin_realtime_info; // 실시간 문자 layout
    // Station survey real time display part	
    protected TextView tv_realtime_station;
    protected TextView tv_realtime_direction;
    protected TextView tv_realtime_dist_offset;
    protected TextView tv_realtime_height;
    protected TextView tv_realtime_cut_fill;
    protected TextView tv_realtime_height_diff;

    protected LinearLayout lin_guideline_info;
    protected LinearLayout lin_guideline_text_info;


    RelativeLayout rel_compass;
    TextView tv_dist;
    TextView tv_dist_unit;
    TextView tv_new_dist;
    // N, S / E, W 출력
    public TextView tv_dist_north_disp;
    public TextView tv_dist_east_disp;
    // 동서남북 거리
    TextView tv_dist_north;
    TextView tv_dist_east;
    // 단위
    TextView tv_unit_north;
    TextView tv_unit_east;
    TextView tv_design_height;
    TextView tv_interval_height;
    TextView tv_new_design_height;
    protected ImageView iv_compass;
    // Cross section measurement display part	
    protected LinearLayout lin_line_info;
    protected TextView tv_line_dist;
    protected TextView tv_line_direction;
    protected TextView tv_line_direction_offset;
    protected TextView tv_line_height;
    protected TextView tv_line_length;
    protected TextView tv_cut_fill;
    protected TextView tv_height_diff;

    LinearLayout lin_select_type;
    Button btn_add_direct_point, btn_add_direct_line; // add orthogonal direct point
    RecyclerView recycler_list_add_line;
    //관리 추가시 포인트 목록
    AddLinePointListAdapter addLinePointListAdapter;
    TextView tv_add_line_empty_str;

    private ImageButton ibtn_refresh_add_line; //add line point list
    private ImageButton ibtn_save_add_line;
    // 작업파일 포인트목록에서 선정
    private ImageButton ibtn_line_add_from_list;
    private ImageButton ibtn_line_ent_virtual;

    private TextView tv_refresh_add_line; //add line point list
    private TextView tv_save_add_line;
    private TextView tv_line_add_from_list;
    private TextView tv_line_ent_virtual;

    Button lin_map_move;
    Button lin_select_anywhere; // to choose type for anywhere off
    Button lin_select_drawing_single;
    Button lin_select_drawing_double;
    Button lin_select_drawing_multi;

    protected ListView list_point; // for random point pick at cad
    // 도형 1개 선택 모드의 선택 박스
    protected LinearLayout lin_point_pick;
    // 임의 지점 선택 위치 정보
    protected LinearLayout lin_random_point_pick;
    protected TextView tv_random_point_lon;
    protected TextView tv_random_point_lat;

    RelativeLayout rel_add_direct_point; // add orthogonal direct point
    /** Add Direct Line 관련 UI */
    LinearLayout lin_add_line_view;
    RelativeLayout rel_add_direct_line;
    //해당 뷰의 LinearLayout
    /** [형상도 보기 추가] */
    LinearLayout lin_cs_direct_view;
    ImageView iv_ns, iv_ew;

	// Sets the defaults of the view state and builds the listeners and handlers
	public MeasureCommonViewBaseFragment() {
		tv_find_mylocation_str = null;
		ibtn_find_mylocation = null;
		ibtn_fix_mylocation = null;
		rel_move_measurepoints = null;
		ibtn_move_measurepoints = null;
		rel_search_position = null;
		ibtn_search_position = null;
		rel_move_drawing_point = null;
		ibtn_move_drawing_point = null;
		rel_reference_position = null;
		ibtn_reference_position = null;
		rel_calibration_position = null;
		ibtn_calibration_position = null;
		rel_zoom_out_map = null;
		ibtn_zoom_out_map = null;
		rel_bright = null;
		ibtn_bright = null;
		rel_layer = null;
		ibtn_layer = null;
		rel_option_connect = null;
		ibtn_option_connect = null;
		tv_option_connect = null;
		btn_option_same_code = null;
		lin_ruler_random_target_toggle = null;
		tv_ruler_random_point = null;
		tv_ruler_target_point = null;
		ibtn_ruler = null;
		tv_cal_distance = null;
		tv_cal_area = null;
		tv_cal_angle = null;
		tv_cal_slope = null;
		rlin_cal_slope = null;
		ibtn_area = null;
		ibtn_angle = null;
		ibtn_slope = null;
		rel_mini_map = null;
		tv_mini_map_str = null;
		ibtn_mini_map = null;
		tv_zoomrate = null;
		rel_guideline = null;
		ibtn_guideline = null;
		iv_direct = null;
		rel_map_point_info = null;
		tv_map_point_info_str = null;
		iv_map_point_info = null;
		rel_map_point_info_popup = null;
		iv_map_point_info_popup = null;
		mapInfoFlag = false;
		pickPointInfo = null;
		pick_lat = "";
		pick_lon = "";
		choiceManualConnection = false;
		conline_mode = true;
		rel_manual_connect_line = null;
		ibtn_manual_connect_line = null;
		tv_manual_connect_line = null;
		lin_connectionline_tools = null;
		ibtn_conline = null;
		tv_conline = null;
		ibtn_disconline = null;
		tv_disconline = null;
		lin_cs_hvge = null;
		lin_cs_horizontal = null;
		lin_cs_vertical = null;
		lin_cs_geoid = null;
		lin_cs_extend = null;
		tv_cs_horizontal = null;
		tv_cs_vertical = null;
		tv_cs_geoid = null;
		tv_cs_extend = null;
		lin_dgps_top = null;
		lin_ts_top = null;
		ibtn_solution = null;
		tv_gps_antenna_num = null;
		ibtn_point_list = null;
		frm_gps_antenna = null;
		ibtn_rtk = null;
		tv_rtk_type = null;
		tv_rtk_status = null;
		ibtn_bluetooth = null;
		ibtn_onoffline = null;
		img_ref_state = null;
		ibtn_battery = null;
		tv_battery = null;
		ibtn_ts_point_list = null;
		ibtn_ts_bluetooth = null;
		ibtn_ts_battery = null;
		tv_ts_battery = null;
		tv_ts_show_text1 = null;
		tv_ts_show_text2 = null;
		tv_ts_show_text3 = null;
		ibtn_setting_select_device_type = null;
		lin_cur_pos = null;
		tv_pdop = null;
		tv_hrms = null;
		tv_vrms = null;
		tv_hdop = null;
		tv_vdop = null;
		tv_cur_x = null;
		tv_cur_y = null;
		tv_cur_z = null;
		tv_disp_x = null;
		tv_disp_y = null;
		tv_disp_z = null;
		tv_pinfo_height_title = null;
		tv_pinfo_name = null;
		tv_pinfo_ant_height = null;
		tv_pinfo_code = null;
		iv_change_point_unit_type = null;
		iv_title_toggle = null;
		sensorManager = null;
		sensorListener = null;
		// The GS build uses model position 1; other builds use 4.
		mGpsModelPos = GLV.isGS ? 1 : 4;
		equip_model = "";
		critical_angle = 15;
		mBatteryCheckTime = 0L;
		BATTERY_CHECK_INTERVAL = 60;
		bluetooth_recon_flag = false;
		mBts = null;
		mBtm = null;
		mBta = null;
		rtkInfo = null;
		rtcm3 = null;
		rtcm_mbc = null;
		best_station = null;
		mbc_point = null;
		mbc_rtk_first_error_flag = true;
		mbc_rtk_first_connect_error_flag = true;
		recentGgaFlag = true;
		ibtnRtkCommon = null;
		nmeaLog = null;
		testLog = null;
		locationManager = null;
		locationListener = null;
		gpsStatus = null;
		gpsStatusListener = null;
		gnssStatus = null;
		gnssStatusListener = null;
		gnssMeasurementsListener = null;
		nmeaMessageListener = null;
		gnssNavMessageListener = null;
		mDialog = null;
		fixed_flag = false;
		hrms = 0.0;
		vrms = 0.0;
		selectDesignPosition = 0;
		editDesignFlag = false;
		camera_image_name = "";
		gps_type = 0;
		first_no_mount_flag = true;
		first_no_id_flag = true;
		first_wrong_id_flag = true;
		first_no_bluetooth_flag = true;
		first_wrong_rtk_info_flag = true;
		first_move_pos = false;
		showAlarmSlopeCalcFlag = true;
		select_point_idx = 0;
		select_point_pos = -1;
		cal_distance_startpoint = new measurepoint();
		cal_distance_endpoint = new measurepoint();
		vec_measure_result = new Vector<>();
		mImageSizeBoundary = 500;
		mCropRequested = false;
		photoUri = null;
		pickLineManager = null;
		firstPickPoint = null;
		secondPickPoint = null;
		rel_ms_flight_functions = null;
		rel_ts_tools = null;
		ibtn_ts_tools = null;
		tv_setting_prism = null;
		tv_setting_back_sight = null;
		lin_zoom = null;
		lin_recent_code = null;
		ibtn_code_1 = null;
		ibtn_code_2 = null;
		ibtn_code_3 = null;
		tv_code_1 = null;
		tv_code_2 = null;
		tv_code_3 = null;
		rv_recent_code = null;
		lin_recent_code_page = null;
		mRecentCodeAdapter = null;
		lin_recent_code_open = null;
		ibtn_recent_code_open = null;
		btn_search_nearpoint = null;
		rel_magnify = null;
		ibtn_magnify = null;
		frame_magnify = null;
		magnifyView = null;
		anim_magnify = null;
		magnifyViewForLine = null;
		frame_magnify_txt = null;
		frame_magnify_line_txt = null;
		btn_search_realtime = null;
		lin_realtime_info = null;
		tv_realtime_station = null;
		tv_realtime_direction = null;
		tv_realtime_dist_offset = null;
		tv_realtime_height = null;
		tv_realtime_cut_fill = null;
		tv_realtime_height_diff = null;
		lin_guideline_info = null;
		lin_guideline_text_info = null;
		rel_compass = null;
		tv_dist = null;
		tv_dist_unit = null;
		tv_new_dist = null;
		tv_dist_north_disp = null;
		tv_dist_east_disp = null;
		tv_dist_north = null;
		tv_dist_east = null;
		tv_unit_north = null;
		tv_unit_east = null;
		tv_design_height = null;
		tv_interval_height = null;
		tv_new_design_height = null;
		iv_compass = null;
		lin_line_info = null;
		tv_line_dist = null;
		tv_line_direction = null;
		tv_line_direction_offset = null;
		tv_line_height = null;
		tv_line_length = null;
		tv_cut_fill = null;
		tv_height_diff = null;
		lin_select_type = null;
		btn_add_direct_point = null;
		btn_add_direct_line = null;
		recycler_list_add_line = null;
		addLinePointListAdapter = null;
		tv_add_line_empty_str = null;
		ibtn_refresh_add_line = null;
		ibtn_save_add_line = null;
		ibtn_line_add_from_list = null;
		ibtn_line_ent_virtual = null;
		tv_refresh_add_line = null;
		tv_save_add_line = null;
		tv_line_add_from_list = null;
		tv_line_ent_virtual = null;
		lin_map_move = null;
		lin_select_anywhere = null;
		lin_select_drawing_single = null;
		lin_select_drawing_double = null;
		lin_select_drawing_multi = null;
		list_point = null;
		lin_point_pick = null;
		lin_random_point_pick = null;
		tv_random_point_lon = null;
		tv_random_point_lat = null;
		rel_add_direct_point = null;
		lin_add_line_view = null;
		rel_add_direct_line = null;
		lin_cs_direct_view = null;
		iv_ns = null;
		iv_ew = null;
		iv_ud = null;
		tv_ns = null;
		tv_ew = null;
		tv_ud = null;
		tv_ns_text = null;
		tv_ew_text = null;
		tv_ud_text = null;
		lin_arrow_disp_option = null;
		tv_arrow_disp_option = null;
		mTsGuideMode = 0;
		ibtn_cancel_calc_point = null;
		ibtn_ruler_option = null;
		lin_ruler = null;
		tv_ruler_str = null;
		lin_ruler_tools = null;
		tv_ruler = null;
		tv_area = null;
		tv_angle = null;
		tv_slope = null;
		btn_measure_start = null;
		tv_show_select_point_msg = null;
		btn_point_connect_cancel = null;
		lin_result_popup = null;
		progress_measure_result = null;
		tv_get_measure_count = null;
		tv_result_x = null;
		tv_result_y = null;
		tv_result_z = null;
		tv_result_pdop = null;
		tv_result_hrms = null;
		tv_result_vrms = null;
		lin_btn_auto_save = null;
		lin_btn_not_auto_save = null;
		lin_seq_result_popup = null;
		mTsCommand = null;
		mTsMeasureDialog = new TSMeasureDialog();
		lin_progressbar = null;
		lin_rendering_progressbar = null;
		tv_rendering_percent = null;
		lin_select_tool = null;
		ExtruMeter = null;
		ExtruNgap = null;
		ExtruOffset = null;
		ExtruCross = null;
		btn_input_coord_dc = null;
		btn_ExtruTmpPointDC = null;
		btn_ExtruNgapDC = null;
		btn_ExtruMeterDC = null;
		btn_ExtruCenterDC = null;
		btn_ExtruInterDC = null;
		btn_offsetDC = null;
		btn_cutlineDC = null;
		btn_TempSaveDC = null;
		btn_CrossDC = null;
		viewScale = null;
		imgLogo = null;
		get_m_point = new measurepoint();
		mCalcPoint = new measurepoint();
		pos_disp_lonlat = 1;
		coord_decimal_num = 3;
		display_now_lat = 0.0;
		display_now_lon = 0.0;
		display_now_alt = 0.0;
		mConDevice = GLV.conDevice;
		calc_point_list = new ArrayList<>();
		ts_measure_tools = null;
		addLinePointInfo = null;
		measure_option = null;
		mCurTsData = new measurepoint();
		mTsTurnFlag = false;
		mTargetPoint = new measurepoint();
		mBaseActivity = null;
		stakeoutPointIdx = -1;
		cad_tools = null;
		pickMode = 0;
		vecSelectObject = new Vector<>();
		vecSelectList = null;
		vecCalcList = null;
		vecCopyCalcList = null;
		vecCrossList = null;
		usingBoxSelect = false;
		mSlopeInfo = null;
		mFragmentManager = null;
		mIpList = null;
		mVipList = null;
		stkSuffix = "";
		et_point_name = null;
		ckb_select_all = null;
		ckb_mode_line = null;
		addDesignPoint = null;
		design_operation = null;
		prepareMeasure = false;
		lin_mode_lock = null;
		ibtn_mode_lock = null;
		tv_mode_lock = null;
		lin_select_mode_lock = null;
		ibtn_mode_lock_none = null;
		ibtn_mode_lock_h = null;
		ibtn_mode_lock_v = null;
		ibtn_mode_lock_n = null;
		ibtn_mode_lock_ext = null;
		GPS_MEASURE_PERIOD = 1000;
		mGpsMeasurePeriodCheck = 0L;
		ALARM_PERIOD = 1000;
		mAlarmPeriodCheck = 0L;
		mOnMapFlag = true;

		add_handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				try {
					switch (msg.what) {
						case 1:

							try {
								int mode = VirStkManage.getMode();
								if (mode != 0) {
									setModeStake(0);
								}

								// Stakeout is forced back to mode 0 before the design points are
								// added, so a virtual or survey mode never receives them.
								addDesignPoint = (Vector<measurepoint>) msg.obj;

								design_operation.Add_Job(addDesignPoint);
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		longClickListener = new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				switch (v.getId()) {
					case R.id.ibtn_bluetooth:
					case R.id.ibtn_ts_bluetooth:
						MoveDisplay.moveEquipSetting(mActivity);
						break;
					case R.id.ibtn_rtk:
						view_interface.viewScreen(50300, null);
						break;
				}
				return false;
			}
		};

		clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {

	                case R.id.ibtn_area:
	                    actionButtonArea();
	                    break;
	                case R.id.ibtn_angle:
	                    actionButtonAngle();
	                    break;
	                case R.id.ibtn_slope:
	                    actionButtonSlope();
	                    break;
					case R.id.ibtn_ruler:
						actionButtonRuler();
						break;

	                case R.id.ibtn_mini_map:
	                    actionButtonMiniMap();
	                    break;
					case R.id.ibtn_setting_select_device_type:
					case R.id.ibtn_solution:
						if (GLV.checkTSModeByViewerType(mViewerType)) {
							openSelectDeviceTypeDialog();
						}
						break;
	                case R.id.ibtn_magnify:

	                    if (!canDisplayMagnify()) {
	                        return;
	                    }

						useMagnify = !useMagnify;

	                    showMagnify(useMagnify);

	                    break;

	                case R.id.ibtn_guideline:
	                    try {
	                        if (!canDisplayGuide()) {
	                            return;
	                        }


	                        useGuideLine = !useGuideLine;

	                        if (!useGuideLine) {
	                            initFlyImagePosIdx();
	                        }

	                        showGuide(useGuideLine);
	                    } catch (Exception e) {
	                        e.printStackTrace();
	                    }
	                    break;
					case R.id.ibtn_prev_move:
						moveSpinner(MOVE_PREV);
						break;
					case R.id.ibtn_next_move:
						moveSpinner(MOVE_NEXT);
						break;
					case R.id.ibtn_move_menu:
						actionButtonMoveMenu();
						break;
					case R.id.ibtn_code_1:
					case R.id.ibtn_code_2:
					case R.id.ibtn_code_3:
						setRecentCode(v.getId());
						exeMeasure();
						break;
					case R.id.iv_title_toggle:
						toggleTitle();
						break;
					case R.id.lin_pinfo_name:
						view_interface.openSlideMenu("right", 10);
						break;
					case R.id.lin_pinfo_ant_height:
						view_interface.openSlideMenu("right", 20);
						break;
					case R.id.lin_pinfo_code:
						// Code groups up to index 4 (the default is 1) do not accept new codes;
						// only higher groups open the add popup.
						if(pref.getInt("CODE_GROUP_IDX", 1) <= 4)
						{
							Toast.makeText(mActivity, R.string.impossible_new_code_add, Toast.LENGTH_SHORT).show();
						}
						else
						{
							viewCodeAddPopup();
						}
						break;
					case R.id.iv_change_point_unit_type:
						changePointUnitType();
						break;
					case R.id.btn_left_menu:
						view_interface.openSlideMenu("left");
						break;
					case R.id.btn_right_menu:
						view_interface.openSlideMenu("right");
						break;
					case R.id.btn_add_all:

						// Every row is checked before the whole list is passed on, so the list
						// shows what is being added.
						if (mAdapter.getCount() > 0) {

							for (int i = 0; i < mAdapter.getCount(); i++) {
								mAdapter.setChecked(i, true);
							}
							mAdapter.notifyDataSetChanged();

							Vector<measurepoint> vec_aa = new Vector();

							try {
								for (int idx = 0; idx < mAdapter.getCount(); idx++) {
									measurepoint measurepoint = (measurepoint) mAdapter.getItem(idx);
									vec_aa.add(measurepoint);
								}

								if (vec_aa.size() > 0) {
									showCheckDialog(111200, vec_aa);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						clearDrawPickPoint();
						break;
					case R.id.btn_add_cancel:
					case R.id.btn_random_point_cancel:
						clearDrawPickPoint();

						if (mViewerType == 2) {
							tv_random_point_lon.setText("");
							tv_random_point_lat.setText("");
							lin_random_point_pick.setVisibility(View.GONE);
							lin_point_pick.setVisibility(View.GONE);
							communicate.gl_deselectObject();
						} else if (mViewerType == 0) {
							tv_random_point_lon.setText("");
							tv_random_point_lat.setText("");
							lin_random_point_pick.setVisibility(View.GONE);
							webViewLoadUrl("javascript:polaMap.removePnClickMarker()");
							lin_point_pick.setVisibility(View.GONE);
							webViewLoadUrl("javascript:polaMap.drawings_unselect_feature()");
						}
						break;
					case R.id.btn_add_select:

						if (mAdapter.getCount() > 0) {

							Vector<measurepoint> vec = new Vector();

							try {
								for (int idx = 0; idx < mAdapter.getCount(); idx++) {
									if (mAdapter.getChecked(idx)) {
										measurepoint measurepoint = (measurepoint) mAdapter.getItem(idx);
										vec.add(measurepoint);
									}
								}

								if (vec.size() > 0) {
									showCheckDialog(111201, vec);
								} else {
									Toast.makeText(mActivity, R.string.not_selected_point, Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						clearDrawPickPoint();
						break;
					case R.id.btn_random_point_add:
						Vector<measurepoint> temp = new Vector<>();
						measurepoint mpoint = new measurepoint();
						// Both fields must hold numbers; an empty or non-numeric field throws
						// NumberFormatException, which nothing here catches.
						mpoint.setXYZ(Double.parseDouble(tv_random_point_lon.getText().toString()), Double.parseDouble(tv_random_point_lat.getText().toString()), 0.0);
						temp.add(mpoint);
						showCheckDialog(111201, temp);
						break;

					case R.id.ibtn_find_mylocation:
						actionButtonFindMyLocation();
						break;

					case R.id.ibtn_fix_mylocation:
						actionButtonFixMyLocation();
						break;

					case R.id.ibtn_move_measurepoints:
						actionButtonMoveMeasurePoints();
						break;

	                case R.id.ibtn_search_position:
	                    actionButtonSearchPosition();
	                    break;

					case R.id.ibtn_move_drawing_point:
						actionButtonMoveDrawingPoint();
						break;
					case R.id.ibtn_reference_position:
						actionButtonReferencePosition();
						break;
					case R.id.ibtn_calibration_position:
						actionButtonCalibrationPosition();
						break;
					case R.id.ibtn_zoom_out_map:
						actionButtonZoomOutMap();
						break;
					case R.id.ibtn_zoom_in:
						actionButtonZoomIn();
						break;
					case R.id.ibtn_zoom_out:
						actionButtonZoomOut();
						break;
					case R.id.ibtn_bright:
						setBright();
						setBtnColorReverse();
						break;
					case R.id.ibtn_layer:
						actionButtonLayer();
						break;
					case R.id.ibtn_option_connect:
						actionButtonOptionConnect();
						break;
					case R.id.ibtn_conline:
						actionButtonManualLineConnection();
						break;
					case R.id.ibtn_disconline:
						actionButtonManualLineDisconnection();
						break;
					case R.id.ibtn_ruler_option:
						actionButtonOpenCloseCalcTools();
						break;
					case R.id.btn_option_same_code:
						actionButtonOptionSameCode();
						break;
					case R.id.rlin_cal_slope:
						showSlopeAnalysis();
						break;
					case R.id.ibtn_cancel_calc_point:
						actionButtonDeleteCalcPoint(false);
						break;
					case R.id.lin_ruler_random_target_toggle:
						rulerSelectPointOption = !rulerSelectPointOption;
						actionButtonSelectCalcPointOption();
						break;
	                case R.id.ibtn_manual_connect_line:
	                    actionButtonShowManualConnectionLineToggle();
	                    break;
	                case R.id.iv_map_point_info:

	                    actionClickGetMapInfo();

	                    break;
	                case R.id.iv_map_point_info_popup:

	                    actionButtonShowLandInfoPopup(pickPointInfo);

	                    break;
	                case R.id.btn_point_connect_cancel:

	                    show_select_point_message(0, "");

	                    if (mViewerType == 0) {
	                        webViewLoadUrl("javascript:polaMap.setPointSelectMode(" + 0 + ")");
	                    }
	                    break;
					case R.id.ibtn_battery:
						actionButtonDroneBattery();
						break;
					case R.id.frm_gps_antenna:
						Intent intent = new Intent(mActivity, SubViewActivity.class);
						startActivity(intent);
						break;
					case R.id.btn_re_measure:
						reStartMeasure();
						break;
					case R.id.btn_cancel_auto_save:
					case R.id.btn_cancel_measure:
						stopMeasure();
						break;
					case R.id.btn_save_measure:
						editPointFlag = false;
						saveMeasure();
						break;
					case R.id.btn_measure_start:
						actionButtonStartMeasure();
						break;
					case R.id.ibtn_bluetooth:
					case R.id.ibtn_ts_bluetooth:

						// The equipment settings open only when the Bluetooth service is not in
						// state 3; the long click opens them in any state.
						if (mBts.getState() != 3) {
							MoveDisplay.moveEquipSetting(mActivity);
						}
						break;
					case R.id.ibtn_point_list:
					case R.id.ibtn_ts_point_list:
						actionButtonPointList();
						break;

					case R.id.ibtn_rtk:
						if (checkNetworkRtkAvail(true)) {
							connectRTKOnOff();
						}
						break;
					case R.id.ibtn_refresh_add_line:
						actionButtonInitAddLine();
						break;
					case R.id.ibtn_save_add_line:
						actionButtonAddLine();
						break;
					case R.id.lin_select_anywhere:
						setPickMode(1);
						actionButtonSelectAnywhere();
						clearDrawPickPoint();
						break;
					case R.id.btn_search_nearpoint:
						try {

							// The static flag is shared by every instance of the measure screens.
							nearpoint_mode = !nearpoint_mode ? true : false;

							if (nearpoint_mode) {

								btn_search_nearpoint.setBackgroundResource(R.drawable.button_bg_white_p);
								btn_search_nearpoint.setTextColor(Util.getColor(mContext, R.color.white));
							} else {
								btn_search_nearpoint.setBackgroundResource(R.drawable.button_bg_white_n);
								btn_search_nearpoint.setTextColor(Util.getColor(mContext, R.color.main_color));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}


						break;
					case R.id.btn_search_realtime:

						try {

							realtime_mode = !realtime_mode ? true : false;

							setRealTimeMode();

						} catch (Exception e) {
							e.printStackTrace();
						}

						break;
					case R.id.btn_add_direct_point:

						try {
							// Adding is refused until prepareMeasure is set, and a wait message is
							// shown instead.
							if (!prepareMeasure) {
								Util.showToast(mActivity, R.string.wait_msg);
								return;
							}

							setPickMode(0);
							actionButtonAddDirectPoint();

						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case R.id.btn_add_direct_line:

						try {
							actionButtonAddDirectLine();
						} catch (Exception e) {
							e.printStackTrace();
						}

						break;
					case R.id.ibtn_line_ent_virtual:
						boolean isVirtualLineAvail = checkLineVirtualMode();

						int mode = VirStkManage.getMode();
						// In design mode, a line that cannot be virtual switches to virtual mode
						// and point adding. In virtual or survey mode, a line that can be virtual
						// switches back to design mode.
						if (mode == 0) {

							if (!isVirtualLineAvail) {
								setModeStake(1);
								activateAddLine(false);
								Util.showToast(mActivity, R.string.this_function_is_the_same_as_add_point_in_virtual_mode);
								ckb_mode_line.setChecked(true);
							} else {
								activateAddLine(true);
								ckb_mode_line.setChecked(false);
							}
						} else if (mode == 1
								|| mode == 2) {

							if (!isVirtualLineAvail) {
								activateAddLine(false);
								ckb_mode_line.setChecked(true);
							} else {
								setModeStake(0);
								activateAddLine(true);
								ckb_mode_line.setChecked(false);
							}
						}
						break;
					case R.id.ibtn_line_add_from_list:

						if (!prepareMeasure) {
							Util.showToast(mActivity, R.string.wait_msg);
							return;
						}

						StakePointManagerPopup popup = MoveDisplay.showSelectStakeListPopupDialog(getFragmentManager(), getThisFragment(), REQ_LINE_POINT_LIST);
						popup.setPointList(getVec_design(), getVec_measure());
						popup.setDialogListener(new TSBaseDialogFragment.DialogListener() {
							@Override
							public void dialogListener(int resultCode, Object obj) {
								if (resultCode == Activity.RESULT_OK) {
									if (obj instanceof PointManagerVO) {
										PointManagerVO vo = (PointManagerVO) obj;
										selectAddLineInfo(vo.getM_point());
									}
								}
							}
						});
						break;

	                case R.id.btn_seq_cancel_measure:

	                    stopMeasure();

	                    seq_save_time = 0;
	                    seq_save_lon = 0;
	                    seq_save_lat = 0;

	                    break;

	                case R.id.lin_select_drawing_single:
	                    setPickMode(2);
	                    actionButtonSelectDrawingSingle();
	                    clearDrawPickPoint();
	                    break;
	                case R.id.lin_select_drawing_double:
	                    setPickMode(5);
	                    actionButtonSelectDrawingDouble();
	                    clearDrawPickPoint();
	                    break;
	                case R.id.lin_select_drawing_multi:
	                    setPickMode(3);
	                    actionButtonSelectDrawingMulti();
	                    clearDrawPickPoint();
	                    break;
					case R.id.lin_map_move:
						setPickMode(0);
						webViewLoadUrl("javascript:polaMap.all_stop_stakeout_activate_select()");
						clearDrawPickPoint();
						break;

	                case R.id.ibtn_ts_tools:
	                    actionTsOpenCloseTools();
	                    break;
	                case R.id.btn_TempSaveDC:
	                    if (mGLView.pUnit.isTempPointShow()) {
							Util.showToast(mActivity, R.string.dccad_extru_temp_point_select_mode);
	                    } else if (Environment.OBJECT_SNAP_MODE) {
							Util.showToast(mActivity, R.string.dccad_inter_select_mode);
	                    } else {
							Util.showToast(mActivity, R.string.dccad_tempsaveString);
	                        saveTempObject();
	                    }
	                    break;

	                case R.id.btn_CrossDC:
	                    if (mGLView.pUnit.isTempPointShow()) {
							Util.showToast(mActivity, R.string.dccad_extru_temp_point_select_mode);
	                    } else if (Environment.OBJECT_SNAP_MODE) {
							Util.showToast(mActivity, R.string.dccad_inter_select_mode);
	                    } else {
							Util.showToast(mActivity, R.string.dccad_crossString);
	                        makeCrossLines(ExtruCross.getText().toString());
	                    }
	                    Util.callHideSoftKeyBoard(mActivity);

	                    break;

	                case R.id.btn_offsetDC:
	                    if (mGLView.pUnit.isTempPointShow()) {
							Util.showToast(mActivity, R.string.dccad_extru_temp_point_select_mode);
	                    } else if (Environment.OBJECT_SNAP_MODE) {
							Util.showToast(mActivity, R.string.dccad_inter_select_mode);
	                    } else {
							Util.showToast(mActivity, R.string.dccad_offsetString);
	                        calcOffsetPolyLine(ExtruOffset.getText().toString());
	                    }
	                    Util.callHideSoftKeyBoard(mActivity);
	                    break;

	                case R.id.btn_cutlineDC:
	                    Environment.Select_Obj.initialize();
	                    // The selection is cleared before the mode flips, so no object picked in
	                    // the old mode carries over.
	                    Environment.OBJECT_ONE_MODE = !Environment.OBJECT_ONE_MODE;
	                    selectCutLine(btn_cutlineDC);
	                    break;

	                case R.id.btn_ExtruNgapDC:
	                    if (mGLView.pUnit.isTempPointShow()) {
							Util.showToast(mActivity, R.string.dccad_extru_temp_point_select_mode);
	                    } else if (Environment.OBJECT_SNAP_MODE) {
							Util.showToast(mActivity, R.string.dccad_inter_select_mode);
	                    } else {
	                        setPointDraw(null);
	                        deactiveTwoLineMeetPoint();
							Util.showToast(mActivity, R.string.dccad_extru_ngap);
	                        calcNDivide(ExtruNgap.getText().toString());
	                    }
	                    Util.callHideSoftKeyBoard(mActivity);
	                    break;
	                case R.id.btn_ExtruMeterDC:
	                    if (mGLView.pUnit.isTempPointShow()) {
							Util.showToast(mActivity, R.string.dccad_extru_temp_point_select_mode);
	                    } else if (Environment.OBJECT_SNAP_MODE) {
							Util.showToast(mActivity, R.string.dccad_inter_select_mode);
	                    } else {
	                        setPointDraw(null);
	                        deactiveTwoLineMeetPoint();
							Util.showToast(mActivity, R.string.dccad_extru_meter);
	                        calcMeterDivide(ExtruMeter.getText().toString());
	                    }
	                    Util.callHideSoftKeyBoard(mActivity);
	                    break;
	                case R.id.btn_ExtruCenterDC:
	                    if (mGLView.pUnit.isTempPointShow()) {
							Util.showToast(mActivity, R.string.dccad_extru_temp_point_select_mode);
	                    } else if (Environment.OBJECT_SNAP_MODE) {
							Util.showToast(mActivity, R.string.dccad_inter_select_mode);
	                    } else {
	                        setPointDraw(null);
	                        deactiveTwoLineMeetPoint();
							Util.showToast(mActivity, R.string.dccad_extru_center);
	                        calcCenterPolygon();
	                    }
	                    break;
	                case R.id.btn_ExtruInterDC:
	                    if (mGLView.pUnit.isTempPointShow()) {
							Util.showToast(mActivity, R.string.dccad_extru_temp_point_select_mode);
	                    } else {
	                        setPointDraw(null);
	                        Environment.Select_Obj.initialize();
	                        Environment.OBJECT_SNAP_MODE = !Environment.OBJECT_SNAP_MODE;
	                        calcTwoLineMeetPoint(btn_ExtruInterDC);
	                    }
	                    break;
	                case R.id.btn_ExtruTmpPointDC:
	                    // Temp-point and snap modes exclude each other; a tool is refused while
	                    // the other mode is on.
	                    if (Environment.OBJECT_SNAP_MODE) {
							Util.showToast(mActivity, R.string.dccad_inter_select_mode);
	                    } else {
	                        mGLView.pUnit.setTempPointShow(!mGLView.pUnit.isTempPointShow());
	                        selectTempPoint(btn_ExtruTmpPointDC);
	                    }
	                    break;
					case R.id.tv_setting_prism:
						if (!mTsCommand.checkMeasureAvailable(mActivity, true)) {
							return;
						}

						if (mTsCommand.autoTrackingMode) {
							Util.showToast(mActivity, R.string.ts_auto_tracking_mode);
							return;
						}

						TSEdmDialog dialog = MoveDisplay.showTSEdmDialog(mFragmentManager);
						if (dialog != null) {
							dialog.setDialogListener(new TSBaseDialogFragment.DialogListener() {
								@Override
								public void dialogListener(int resultCode, Object obj) {
									if (resultCode == Activity.RESULT_OK) {
										setTsTargetInfo();
									}
								}
							});
						}
						break;
					case R.id.tv_setting_back_sight:
						// A missing device only shows a toast; the back-sight dialog opens either
						// way.
						if (!Util.checkConnectDevice(mActivity)) {
							Util.showToast(mActivity, R.string.no_detect_device);
						}
						showTSSelectSetBackSight();
						break;
				}
			}
		};

		javascript_handler = new Handler();

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				msg.getData().getInt("bluetooth_enable_return");
				msg.getData().equals("android.bluetooth.adapter.action.STATE_CHANGED");
			}
		};

		receiverHandler = new Handler() {
			public void handleMessage(Message msg) {
	            if(msg == null) return;
				// A message whose arg1 is zero is ignored on every path, including NMEA data,
				// which is read using arg1 as its length.
				if (msg.arg1 == 0)
					return;
				if (msg.what == 1) {
					String message = (String) msg.obj;
					// NTRIP status lines are matched by substring. An unauthorized reply shows the
					// credentials popup only on its first occurrence while Bluetooth state is 3;
					// after that it only toasts, unless the app is off work.
					if (message.contains("401 Unauthorized")) {

						if (first_wrong_id_flag) {

							// first_wrong_id_flag is cleared only when the popup is actually
							// shown, so an unauthorized reply received while disconnected still
							// gets its popup later.
							if(mBts.getState() == 3) {
								first_wrong_id_flag = false;
								confirmNtripPopup(-5);
							}
						} else {
							if (!app.isOffWork()) {
								Toast.makeText(mActivity, R.string.wrong_rtk_info, Toast.LENGTH_SHORT).show();
							}
						}
						setRTKConnectInfo(ibtnRtkCommon, -1, false);
					} else if (message.contains("ICY 200 OK")) {
						setRTKConnectInfo(ibtnRtkCommon, -1);
					}
				} else if (msg.what == 2) {
					if (first_wrong_rtk_info_flag) {

						setRTKConnectInfo(ibtnRtkCommon, -1, false);
						if(mBts.getState() == 3) {
							first_wrong_rtk_info_flag = false;
							confirmNtripPopup(-5);
						}
					}
				} else if (msg.what == 10) {
					try {
						switch (msg.arg1) {
	                        case 3:   // connected

								Util.playAlarmSound(mActivity, sound_bt_con);

								view_interface.changeConDev();
								setBluetoothImage(R.drawable.bluetooth_enable);

								bluetooth_recon_flag = false;
								initNTRIP();
								connectRTKOn();
								break;

							case 9:   // disconnected
								setBluetoothImage(R.drawable.bluetooth_disable);

								// bluetooth_recon_flag allows only one reconnect attempt per
								// disconnect. It is cleared again only by the connected case, so
								// repeated disconnect messages neither replay the sound nor
								// restart the service.
								if (!bluetooth_recon_flag) {
									Util.playAlarmSound(mActivity, sound_bt_discon);

									view_interface.changeConDev();
									bluetooth_recon_flag = true;
									// The service is stopped and restarted before connecting again
									// to the device address saved in preferences.
									mBts.stop();
									mBts.start();
									try {
										if (mBtm.getBluetoothState()) {
											String device_address = pref.getString("DEVICE_ADDRESS", "");
											BluetoothDevice device = mBta.getRemoteDevice(device_address);
											mBts.connect(device);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								// RTK corrections are switched off on every disconnect message,
								// even when a reconnect has already been attempted.
								connectRTKOff();
								break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (msg.what == 10001) {
					setRTKConnectInfo(ibtnRtkCommon, -1);
				} else if (msg.what == 300) {
					try {
						changeNtripState(1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (msg.what == 30) {
					Log.i(TAG, "#### NTRIP MESSAGE_WRITE");
					try {
						byte[] writeBuf = (byte[]) msg.obj;
						Log.i("ntrip_write", "<< " + new String(writeBuf));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (msg.what == 20) {
					Log.i("subHandler", "#### NTRIP MESSAGE_READ");
					try {
						byte[] readBuf = (byte[]) msg.obj;
						Log.i("ntrip_write", ">> " + new String(readBuf));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (msg.what == 91) {
					Log.i(TAG, "#### MESSAGE_WEB_LOG");
				} else if (msg.what == 11) {
					try {
						Log.d("subHandler", "#### MESSAGE_READ_VRS_DATA");
						byte[] vrs_buffer = (byte[]) msg.obj;

						byte[] ggaMsg;
						// A non-RTCM correction source has its data converted before it is sent to
						// the receiver; RTCM data is passed through unchanged.
						if (!RtkInfo.checkRtcmMode(rtkInfo)) {
							ggaMsg = Util.convertTpsMessage(vrs_buffer);
						} else {
							ggaMsg = vrs_buffer;
						}
						mBts.commitACmd(null, true, ggaMsg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else { // NMEA output of the receiver

					// The battery query runs at most once every BATTERY_CHECK_INTERVAL seconds (60
					// by default, so 60000 ms), paced by NMEA traffic rather than by a timer.
					long now_time = System.currentTimeMillis();
					if ((now_time - mBatteryCheckTime) >= BATTERY_CHECK_INTERVAL * 1000) {
						checkBatteryInfo();
						mBatteryCheckTime = now_time;
					}

					String gga = "";
					String gsa = "";
					String rev = "";

					try {
						if(msg.obj == null) return;
						// The byte array's real length overrides arg1, so the String constructor
						// below never reads past the end of the buffer when the sender passed a
						// stale or larger count.
						if(((byte[]) msg.obj).length != msg.arg1) {
							msg.arg1 = ((byte[]) msg.obj).length;
						}
						rev = new String((byte[]) msg.obj, 0, msg.arg1);
						if(StringUtils.isEmpty(rev)) {
							return;
						}

						rev = rev.trim();
						// A reply starting with "ER012" is dropped before any parsing, so it never
						// reaches the sentence loop or the battery and DOP updates below.
						if(rev.startsWith("ER012")) return;

						String[] sentences;
						// Sentences may end in CRLF or a bare LF; the limit of -1 keeps trailing
						// empty entries, which the contains() tests below simply skip.
						sentences = rev.split("\\r?\\n", -1);

						for (int i = 0; i < sentences.length; i++){
							String sent = sentences[i].trim();
							// Matching uses contains(), not a talker prefix, so GPGGA, GNGGA and
							// similar all match; the last matching sentence in the buffer wins.
							if (sent.contains("GGA")) {
								gga = sent;
								rtcm3.setNtripGAA(sent);
							} else if (sent.contains("GSA")) {
								gsa = sent;
							} else if (sent.contains("GST")) {
								// The limit of -1 keeps empty fields, so field positions stay
								// fixed even when values are blank. The length check only guards
								// against zero, so a GST line with fewer than nine fields throws
								// here and the outer catch logs it and skips the rest of the
								// buffer.
								String[] values = sent.split(",", -1);
								if (values.length > 0) {
									if (!values[6].equals("") && !values[7].equals("")) {
										double lat = Double.parseDouble(values[6]);
										double lon = Double.parseDouble(values[7]);
										// The horizontal figure combines the latitude and
										// longitude errors as a root sum of squares, e.g. 0.006
										// and 0.008 give 0.010.
										hrms = Math.sqrt(Math.pow(lat, 2) + Math.pow(lon, 2));
										// The last field carries the checksum after '*', so only
										// the text before it is parsed as the vertical figure.
										String vr = values[8].split("[*]", -1)[0];
										vrms = Double.parseDouble(vr);
									}
								}
							} else if (sent.contains("RE")) {
								if (sent.contains("%BATTERY%")) {
									String[] tmpValue = sent.split("=", -1);
									String batteryStr = tmpValue[tmpValue.length - 1].replaceAll("[}]", "");
									getBattery_info(batteryStr);
								} else if(sent.contains("%BATTERY_A%")) {
									// 11 is the length of "%BATTERY_A%", so the substring starts
									// right after the marker; the same holds for "%BATTERY_B%"
									// below.
									String batteryStr = sent.substring(sent.indexOf("%BATTERY_A%") + 11);
									getBattery_info(batteryStr);
								} else if(sent.contains("%BATTERY_B%")) {
									String batteryStr = sent.substring(sent.indexOf("%BATTERY_B%") + 11);
									getBattery_info(batteryStr);
								}
							}
						}

						Log.i(TAG, ">> " + rev);

					} catch (Exception e) {
						Log.i(TAG, "BluetoothSerialService err : " + e.toString() + " >>>>>>>>> " + rev);
					}

					try {
						if (!"".equals(gsa)) {
							// substring(7) drops the first seven characters of the sentence before
							// splitting, so values[0] is the field after the sentence header.
							String[] values = gsa.substring(7).trim().split(",", -1);
							String[] dops = new String[2];

	                        // Both slots of dops stay null unless both error figures are non-zero
	                        // and the sentence has at least 17 fields; in that case getGNGSA_info
	                        // receives nulls.
	                        if(hrms != 0 && (vrms != 0 && values.length >= 17)){
	                            // Formatted to three decimals, e.g. 0.0123 becomes "0.012";
	                            // String.format uses the default locale, so some locales print a
	                            // comma instead of a point.
	                            dops[0] = String.format("%.3f", hrms);
	                            dops[1] = String.format("%.3f", vrms);
	                        }

	                        getGNGSA_info(values, dops);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					switch (msg.what) {
						case 12:
							try {
								if (rtcm3 != null && rtcm3.isRunning()) {
									changeNtripState(2);
								}

								// When neither GGA nor GSA arrived in this buffer, the position
								// update is skipped, but the NTRIP state may already have been set
								// to 2 above.
								if (gga.equals("") && gsa.equals("")) {
									return;
								}

								if (rtcm3 != null) {
									// Only a GGA that rtcm3 accepts is forwarded as the NTRIP
									// position and sets state 5; any other GGA sets state 4.
									if (rtcm3.isValidGGA(gga)) {
										changeNtripState(5);
										rtcm3.setNtripGAA(gga);
									} else {
										changeNtripState(4);
									}
								}
								getGGA_info(gga, 12);
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;

						case 201:
							try {
								changeNtripState(1);
								if(rtcm3 != null && rtcm_mbc != null) {
									if (!gga.equals("") && gga.contains("GGA")) {
										String[] value = gga.substring(7).trim().split("\\,", -1);
										// value[1] holds the NMEA latitude; mbc_point is rebuilt
										// only when it is non-blank, so an earlier fix survives a
										// GGA without a position.
										if(!value[1].toString().trim().equals("")) {
											mbc_point = new measurepoint();
											mbc_point.setDisplayValue(mDisplayValue);
											mbc_point.setWorkCoord(mCoord);
											double nmea_Lat = Double.parseDouble(value[1].toString().trim());
											double nmea_Lon = Double.parseDouble(value[3].toString().trim());
											mbc_point.setLatNmeaOne(nmea_Lat);
											mbc_point.setLonNmeaOne(nmea_Lon);
										}
									}

									if (!rtcm3.isValidGGA(gga)) {
										changeNtripState(4);
									} else {
										// keep the first valid GGA for a later reconnect
										if (recentGgaFlag && (!rtkInfo.isMbcRtkUse() && rtcm3.getRTKConnectionStatus())) {
											recentGgaFlag = false;
											rtcm3.setNtripGAA(gga);
											edit.putString("RECENT_GGA", gga);
											edit.commit();
										}
									}
								}
								getGGA_info(gga, 201);
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
					}
				}
			}
		};

		rtcm_mbc_handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
					case 0:
						Log.d(TAG, "\uc0dd\uc131\ub41c \ud1a0\ud070\uc744 \ubc1b\uc558\uc2b5\ub2c8\ub2e4.");
						if (!TextUtils.isEmpty(rtcm_mbc.getM_Token())) {
							new SendRequestToServer(mActivity, 160, rtcm_mbc.getM_Token(), null, rtcm_mbc.getM_RequestCallback()).start();
						}
						break;
					case 1:
						Log.d(TAG, "\uae30\uc900\uad6d \ub9ac\uc2a4\ud2b8\ub97c \ubc1b\uc558\uc2b5\ub2c8\ub2e4.");
						CTSLocation[] stations = (CTSLocation[]) msg.obj;
						if (stations != null && stations.length > 0) {
							if (mbc_point != null) {
								Toast.makeText(mActivity, R.string.connect_mbc_rtk, Toast.LENGTH_SHORT).show();
								mbc_point.autoCalcByNmea();
								int nearIdx = Util.getNearBaseStationMbcRtk(mbc_point, stations);
								// The station nearest to the last receiver position is chosen.
								// mbc_point must have been filled from a GGA (case 201 above), or
								// no station request is made.
								best_station = stations[nearIdx];
								new SendRequestToServer(mActivity, 161, rtcm_mbc.getM_Token(), best_station.id, rtcm_mbc.getM_RequestCallback()).start();
								rtcm_mbc.setStatus(true);
							}
						} else {
							if (mbc_rtk_first_error_flag) {
								mbc_rtk_first_error_flag = false;
								Toast.makeText(mActivity, R.string.error_mbc_rtk, Toast.LENGTH_SHORT).show();
							}
							rtcm_mbc.setStatus(false);
						}
						break;
					case 2:
						Log.d(TAG, "QuickFix \uc815\ubcf4 \uc218\uc2e0 : " + (String) msg.obj);
						// best_station is set only in case 1, so this request relies on a station
						// list having arrived first.
						new SendRequestToServer(mActivity, 161, rtcm_mbc.getM_Token(), best_station.id, rtcm_mbc.getM_RequestCallback()).start();
						break;
					case 3:
						Log.d(TAG, "\ubcf4\uc815\uc815\ubcf4 \uc218\uc2e0 \uc911 : " + (String) msg.obj);
						byte[] rtcmData = msg.getData().getByteArray("rtcm");
						// Correction bytes are routed to receiverHandler as message 11 with arg1
						// set to the length, since receiverHandler drops messages whose arg1 is
						// zero.
						receiverHandler.obtainMessage(11, rtcmData.length, -1, rtcmData).sendToTarget();
						break;
					case 4:
						Log.d(TAG, "\ubcf4\uc815\uc815\ubcf4 \uc218\uc2e0 \uc911\uc9c0");
						break;
					case 9:
						Log.d(TAG, "errorCode=0x" + Integer.toHexString(msg.arg1) + ", errorMessage=" + (String) msg.obj);
						Log.d(TAG, "\uc5d0\ub7ec \uba54\uc2dc\uc9c0 \ubc1c\uc0dd. \uc624\ub958 \uba54\uc2dc\uc9c0\ub97c \ud655\uc778\ud558\uc138\uc694.");
						String errorMessage = (String) msg.obj;
						// Only the first connection error is reported; an invalid key also sends
						// request 162, and "Already Registered Device ID" is reported silently.
						if (mbc_rtk_first_connect_error_flag) {
							mbc_rtk_first_connect_error_flag = false;
							if (errorMessage.trim().equalsIgnoreCase("Invalid Serial Key")) {
								Toast.makeText(mActivity, R.string.wrong_mbc_license_info, Toast.LENGTH_SHORT).show();
								new SendRequestToServer(mActivity, 162, rtcm_mbc.getM_Token(), null, rtcm_mbc.getM_RequestCallback()).start();
							} else if (!errorMessage.trim().equalsIgnoreCase("Already Registered Device ID")) {
								Toast.makeText(mActivity, R.string.error_mbc_rtk, Toast.LENGTH_SHORT).show();
							}
						}
						break;
				}
				return false;
			}
		});

		// Handler for locations coming from the location providers
		localLocationHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				try {
					Location loc = (Location) msg.obj;
					loc.getBearing();
					if (mViewerType == 0) {
						AppGeoPoint WGS84TransCoord = AppGeoTrans.convert(0, 3, new AppGeoPoint(loc.getLongitude(), loc.getLatitude()));
						Log.i("app", "@@@@ 11 lat \t   ==>  " + WGS84TransCoord.getLat());
						Log.i("app", "@@@@ 11 lon  \t   ==>  " + WGS84TransCoord.getLon());
						Log.i("app", "@@@@ 11 bearing  ==>  " + loc.getBearing());

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		sensorHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				try {
					switch (msg.what) {
						case 101010:
							float annularVelocity_x = msg.getData().getFloat("sensor_data_x");
							setSensorData(annularVelocity_x);
							break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		tsHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				// Only TSData payloads with a non-zero arg1 are processed; everything else is
				// dropped.
				if (msg == null || !(msg.obj instanceof TSData)) {
					return;
				}

				if (msg.arg1 == 0) {
					return;
				}

				TSData tsData = (TSData) msg.obj;

				// Only position and distance data drive the guide, magnify, near-point and
				// realtime updates. Any other command resets mCurTsData to zero so stale
				// coordinates are not reused.
				if ("CMD_ST_DATA".equals(tsData.getCmd()) || "CMD_ST_DIST_DATA".equals(tsData.getCmd())) {

					// The battery is read from data frames only on auto models other than LN; the
					// other models report it through CMD_BATTERY.
					if (TSCommand.checkAutoTsModel() && !TSCommand.checkTsModelLN()) {
						setTSBatteryInfo(tsData.getBatteryRemain());
					}


					showTSCurPos(tsData);

					if (tsData.getAutoTrackingStatus() == 2) {
						successTsTargetLock();
					}

					try {
						// Views 40100 and 40200 get the realtime info; 40300 and 40400 get the
						// line-mode update instead.
						if (app.getCurrent_view() == 40100 ||
								app.getCurrent_view() == 40200) {

							showGuideLine(mCurTsData);
							startMagnify(mCurTsData);
							searchNearPoint(mCurTsData);
							realtimeInfo(mCurTsData);

						} else if (app.getCurrent_view() == 40300 ||
								app.getCurrent_view() == 40400) {

							lineMode(mCurTsData);
							showGuideLine(mCurTsData);
							startMagnify(mCurTsData);
							searchNearPoint(mCurTsData);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {

					mCurTsData.setXYZ(0.0, 0.0, 0.0);

					if ("CMD_BATTERY".equals(tsData.getCmd())) {
						setTSBatteryInfo(tsData.getBatteryRemain());
					}
				}

				if ("CMD_TURN".equals(tsData.getCmd())) {
					if (mTsTurnFlag) {
						view_interface.showProgressDialog(ConstantValueBase.getString(R.string.ts_turn_mode));
					}
				} else if ("RESULT_TURN".equals(tsData.getCmd())) {
					// Result 3 of a turn shows the timeout popup; the progress dialog is closed
					// only when this fragment started the turn.
					if (tsData.getResult() == 3) {
						MoveDisplay.showTimeoutPopup(mActivity);
					}

					if (mTsTurnFlag) {
						mTsTurnFlag = false;
						view_interface.dismissProgressDialog();
					}
				}

			}
		};

		fragmentHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
					case 60:
	                    view_interface.viewPreviousScreen();
						break;
					case 100:
						refreshPinfo();
						break;
				}
			}
		};

		clickListenerForVcMode = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
					case R.id.ibtn_mode_vc:
						int currentVcMode = VcMeasureMode.getMode();
						// The mode button toggles between 1 and 2; from mode 0 it goes to 1.
						if (currentVcMode == 1) {
							setModeVC(2);
						} else {
							setModeVC(1);
						}
						break;
					case R.id.ibtn_mode_vc_cross:
						if (VcMeasureMode.getMode() != 2) {
							setModeVC(2);
						}
						lin_select_mode_vc.setVisibility(View.GONE);
						break;
					case R.id.ibtn_mode_vc_survey:
						if (VcMeasureMode.getMode() != 0) {
							setModeVC(0);
						}
						lin_select_mode_vc.setVisibility(View.GONE);
						break;
					case R.id.ibtn_mode_vc_vertical:
						if (VcMeasureMode.getMode() != 1) {
							setModeVC(1);
						}
						lin_select_mode_vc.setVisibility(View.GONE);
						break;
				}
			}
		};

		add_virtual_handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					addVirtualDesignPoint((Vector<measurepoint>) msg.obj);
				}
			}
		};

		clickListenerForStkMode = new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				switch (view.getId()) {
					case R.id.ibtn_mode_stakeout_design:
						if (VirStkManage.getMode() != 0) {

							// Add-line stays active only in design mode; the virtual and survey
							// modes below turn it off.
							if (add_direct_line_mode) {
								activateAddLine(true);
							}

							setModeStake(0);
							setStkModeUI();
						}
						break;
					case R.id.ibtn_mode_stakeout_virtual:
						stopGuideLine();
						if (VirStkManage.getMode() != 1) {

							if (add_direct_line_mode) {
								activateAddLine(false);
							}

							setModeStake(1);
							setStkModeUI();
						}
						break;
					case R.id.ibtn_mode_stakeout_survey:
						stopGuideLine();
						if (VirStkManage.getMode() != 2) {

							if (add_direct_line_mode) {
								activateAddLine(false);
							}

							setModeStake(2);
							setStkModeUI();
						}
						break;
					case R.id.btn_add_virtual:

						if (mAdapter.getCount() > 0) {

							try {

								Vector<measurepoint> vec_aa = new Vector<>();

								for (int idx = 0; idx < mAdapter.getCount(); idx++) {
									if (mAdapter.getChecked(idx)) {
										measurepoint measurepoint = (measurepoint) mAdapter.getItem(idx);
										vec_aa.add(measurepoint);
									}
								}

								if (vec_aa.size() > 0) {
									showCheckDialogForVirtualStk(vec_aa);
								} else {
									Util.showToast(mActivity, R.string.not_selected_point);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						clearDrawPickPoint();
						break;
				}
			}
		};

		clickListenerForLockMode = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
					case R.id.ibtn_mode_lock_none:
						HVInfoMode.setMode(-1);
						lin_select_mode_lock.setVisibility(View.GONE);
						setLockModeText();
						lin_cs_hvge.setVisibility(View.VISIBLE);
						lin_cs_horizontal.setVisibility(View.VISIBLE);
						lin_cs_geoid.setVisibility(View.VISIBLE);
						lin_cs_vertical.setVisibility(View.GONE);
						lin_cs_extend.setVisibility(View.GONE);
						break;
					case R.id.ibtn_mode_lock_h:
						HVInfoMode.setMode(0);
						lin_select_mode_lock.setVisibility(View.GONE);
						setLockModeText();
						break;
					case R.id.ibtn_mode_lock_v:
						HVInfoMode.setMode(1);
						lin_select_mode_lock.setVisibility(View.GONE);
						setLockModeText();
						lin_cs_hvge.setVisibility(View.VISIBLE);
						lin_cs_horizontal.setVisibility(View.GONE);
						lin_cs_geoid.setVisibility(View.GONE);
						lin_cs_vertical.setVisibility(View.VISIBLE);
						lin_cs_extend.setVisibility(View.GONE);
						break;
					case R.id.ibtn_mode_lock_n:
						HVInfoMode.setMode(2);
						lin_select_mode_lock.setVisibility(View.GONE);
						setLockModeText();
						break;
					case R.id.ibtn_mode_lock_ext:
						HVInfoMode.setMode(3);
						lin_select_mode_lock.setVisibility(View.GONE);
						setLockModeText();
						lin_cs_hvge.setVisibility(View.VISIBLE);
						lin_cs_horizontal.setVisibility(View.GONE);
						lin_cs_vertical.setVisibility(View.GONE);
						lin_cs_geoid.setVisibility(View.GONE);
						lin_cs_extend.setVisibility(View.VISIBLE);
						// Selecting mode 3 still changes the mode and layout, then shows the
						// "support later" message.
						Util.showToast(mActivity, R.string.support_later);
						break;
					case R.id.ibtn_mode_lock:


						// The lock button only shows or hides the mode list; the mode itself does
						// not change.
						if (lin_select_mode_lock.getVisibility() == View.VISIBLE) {
							lin_select_mode_lock.setVisibility(View.GONE);
						} else {
							lin_select_mode_lock.setVisibility(View.VISIBLE);
						}
						break;
				}
			}
		};
	}
    BaseActivity mBaseActivity;
    // 프레그먼트 네비게이션 컨트롤을 위한 유틸 객체.
    protected FragmentManager mFragmentManager;
    protected void setMeasureMode(int measureMode) {
        this.measureMode = measureMode;
    }
    protected int getMeasureMode() {
        return measureMode;
    }

    TSCommand mTsCommand;
    // connect device type
    protected int mConDevice;
    TSMeasureToolsLayout ts_measure_tools;
    // 팝업디스플레이용 raw.
    protected measurepoint mCurTsData;

    public Handler receiverHandler;
    private Handler tsHandler;
    protected Handler fragmentHandler;
    protected Handler sensorHandler;
    public Handler rtcm_mbc_handler;
    // 온라인<->오프라인 맵을 구분 하기위한 필드.
    boolean mOnMapFlag;

    //name of stakeout point should include this suffix.
    protected String stkSuffix;

    protected int getSelect_point_idx() {
        return select_point_idx;
    }

    protected int getSelect_point_pos() {
        return select_point_pos;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mBaseActivity stays null when the host is not a BaseActivity.
        if (context instanceof BaseActivity) {
            mBaseActivity = (BaseActivity) context;
        }
        mFragmentManager = getFragmentManager();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle();

        if(ts_measure_tools != null) {
            ts_measure_tools.resume();
        }
        // Handlers are re-registered on every resume because the shared app objects may have been
        // pointed at another screen's handlers while this one was paused.
        setHandlerAndListener();
        // Sensor listening is added here and removed in onPause, so it runs only while the
        // fragment is in the foreground.
        addSensor();

        try {
            // Pan mode keeps the map from resizing when the keyboard opens; onDestroy restores
            // resize mode.
            mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void setTitle() {
        if (app == null) {
            return;
        }
        // Each measure view code picks its title; codes not listed leave the title unchanged.
        switch (app.getCurrent_view()) {
            case 40000:
            case 40010:
                setTitleAndTopMenu(R.string.measure, R.string.measurement, 20);
                break;
            case 40100:
            case 40200:
                setTitleAndTopMenu(R.string.measure, R.string.cross_measurement, 20);
                break;
            case 40300:
            case 40400:
                setTitleAndTopMenu(R.string.measure, R.string.stakeout_measurement, 20);
                break;
            case 40500:
                setTitleAndTopMenu(R.string.measure, R.string.cross_stakeout_management, 20);
                break;
        }
    }
    private void setHandlerAndListener() {
        // Any failure here is only printed, so a handler that fails to register leaves the
        // remaining ones unset for this resume.
        try{
            app.setMeasureTargetHandler(receiverHandler);

            //Bluetooth
            if(mBts != null) {
                // The serial service and RTCM3 client report to the app-wide handler, while the
                // Bluetooth manager's receiver reports to this fragment's handler.
                mBts.registorHandler(app.MainMeasureInfoHandler);
            }
            if(mBtm != null) {
                mBtm.getReceiver().setHandler(receiverHandler);
            }
            if(rtcm3 != null) {
                rtcm3.setHandler(app.MainMeasureInfoHandler);
            }
            if(rtcm_mbc != null) {
                rtcm_mbc.setMbcHandler(rtcm_mbc_handler);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onPause() {
        super.onPause();

        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }
    }
    public void onDestroy() {
        super.onDestroy();
        try {
            // line_mode is static, so it is reset here to stop the next instance inheriting it.
            showMoveMenu = false;
            add_direct_point_mode = false;
            add_direct_line_mode = false;
            mapInfoFlag = false;
            useMagnify = false;
            line_mode = false;

            //측량 끝났으면 현재 측량 상태 false 바꾸기
            app.setMeasure(false);

            //화면 켜짐 유지 해제
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // The point name is reset to 1000 for the next measurement session.
            app.getM_INFO().setPoint_name(String.valueOf(1000));
            app.getM_INFO().setCode_sign(getString(R.string.none));

            view_interface.setLockSlideMenuActivation(false);
            Util.setTitleBarOnOff(mActivity, true);


            //Handler, listener 제거
            app.getTSCommunicate().unregisterHandler(tsHandler);
            // The real-time stop is sent only when measure tools exist, and it assumes mTsCommand
            // was set in setInit.
            if(ts_measure_tools != null) {
                ts_measure_tools.end();
                mTsCommand.stopRealTimeDataForce();
            }

            //측량 끝
            app.setMeasure(false);

            // 센서 리스너 해제
            if (sensorManager != null) {
                sensorManager.unregisterListener(sensorListener);
            }

            // Every location callback is removed one at a time with its own null check, so any
            // listener that was never created is skipped.
            if (locationManager != null) {
                if (locationListener != null) {
                    locationManager.removeUpdates(locationListener);
                }
            }

            if(locationManager != null) {
                if(gpsStatusListener != null) {
                    locationManager.removeGpsStatusListener(gpsStatusListener);
                }
            }

            if(locationManager != null) {
                if(gnssStatusListener != null) {
                    locationManager.unregisterGnssStatusCallback(gnssStatusListener);
                }
            }

            if(locationManager != null) {
                if(gnssMeasurementsListener != null) {
                    locationManager.unregisterGnssMeasurementsCallback(gnssMeasurementsListener);
                }
            }

            if(locationManager != null) {
                if(gnssNavMessageListener != null) {
                    locationManager.unregisterGnssNavigationMessageCallback(gnssNavMessageListener);
                }
            }

            if(locationManager != null) {
                if(nmeaMessageListener != null) {
                    locationManager.removeNmeaListener(nmeaMessageListener);
                }
            }

            // Measure data is cleared last, after all handlers and listeners are gone, so no late
            // callback can refill it.
            measureDataAllClear();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The soft input mode goes back to resize in its own try block, so it still runs if the
        // cleanup above throws.
        try {
            mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void setInit() throws Exception {
        mViewerType = pref.getInt("MEASURE_VIEWER_TYPE", 0);
        // The "NO_USE_OBJ" preference overrides the stored viewer type; when set, viewer type is
        // always 2.
        if(pref.getBoolean("NO_USE_OBJ", false))
            mViewerType = 2;

        // View 40500 forces viewer type 2 no matter what the stored preference says, so that
        // screen always takes the map setup path below.
        if(app.getCurrent_view() == 40500) {
            mViewerType = 2;
        }

        // The connected device code is taken from GLV only when the viewer type is a TS mode;
        // otherwise it is 0.
        if(GLV.checkTSModeByViewerType(mViewerType))
            mConDevice = GLV.conDevice;
        else
            mConDevice = 0;

        // Only viewer type 2 runs the parent map initialisation; other viewer types skip it.
        if(mViewerType == 2)
            super.setInit();

        //화면 켜짐 유지
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        view_interface.setLockSlideMenuActivation(true);
        view_interface.rightSlideViewSetting(app.getCurrent_view());
        view_interface.rightSlideDataRefresh();
        //fragment handler
        view_interface.setHandler(fragmentHandler);

        //Handler, listener 등록
        mTsCommand = app.getTsCommand();
        app.getTSCommunicate().registerHandler(tsHandler);

        // setInitData must fill mCurTsData, mDisplayValue and mCoord first, because the next lines
        // dereference mCurTsData, and mCoord is used again at the end of this method.
        setInitData();
        mCurTsData.setDisplayValue(mDisplayValue);
        mCurTsData.setWorkCoord(mCoord);
        createMeasureOption();

        //측량 시작 설정
        app.setMeasure(true);

        sensorManager = (SensorManager) mActivity.getSystemService(Context.SENSOR_SERVICE);
        WindowManager windowManager = mActivity.getWindowManager();
        sensorListener = new AppSensorListener(sensorManager, windowManager, sensorHandler);

        mBts = app.getBluetoothSerialService();
        mBta = app.getBluetoothAdapter();
        mBtm = app.getBluetoothManager();
        rtkInfo = app.getRtkInfo();
        rtcm3 = app.getRtcm();

        // With no stored position, the default is 1 when GLV.isGS is set, otherwise 4.
        mGpsModelPos = pref.getInt("EQUIP_GPS_MODEL_POS", GLV.isGS ? 1 : 4);
        equip_model = pref.getString("EQUIP_GPS_MODEL", "GSX2");
        // The critical angle is stored as a string and defaults to "15".
        critical_angle = Util.convertStrToInteger(pref.getString("CRITICAL_ANGLE", "15"));
        // mBts is used without a null check, so setInit throws if the application has no serial
        // service, unlike setHandlerAndListener, which checks it.
        mBts.setGps_model(equip_model);

        bluetooth_recon_flag = false;
        // A serial state other than 3 marks that a Bluetooth reconnect is pending.
        if(mBts.getState() != 3) {
            bluetooth_recon_flag = true;
        }

        rtcm_mbc = app.getMbcRtcm();
        // Both MBC error flags start true on every init so the first error after entering the
        // screen is handled as a first occurrence.
        mbc_rtk_first_error_flag = true;
        mbc_rtk_first_connect_error_flag = true;

        editPointFlag = false;
        stkSuffix = pref.getString("MEASURE_SUFFIX", "_stk");
        useStkSuffix = pref.getBoolean("USE_STK_SUFFIX", true);

        // Map selection value 100000 means no map is on, so the flag is true for any other value.
        mOnMapFlag = mCoord.workMap.getMapSelected()!=100000?true:false;
    }

    @Override
    protected void setView(View v) throws Exception {
        // Only viewer type 2 runs the parent's setView; for every other value the parent's view
        // setup is skipped and only the lookups below bind views.
        if (mViewerType == 2) {
            super.setView(v);
        }

        tv_osm_contributors = (TextView) v.findViewById(R.id.tv_osm_contributors);
        // Attribution text for the map tiles. Html.fromHtml turns the anchor and font tags into
        // spans, so the TextView shows styled text rather than raw markup.
        Spanned spanned = Html.fromHtml("©  <font color='#0100FF'><a href='http://www.openstreetmap.org/copyright'>OpenStreetMap</a></font> contributors");
        tv_osm_contributors.setText(spanned);

        //RTK 정보 레이아웃
        lin_dgps_top = v.findViewById(R.id.lin_dgps_top);

        //TS 정보 레이아웃
        lin_ts_top = v.findViewById(R.id.lin_ts_top);

        //현재 위치
        lin_cur_pos = v.findViewById(R.id.lin_cur_pos);
        tv_pdop = v.findViewById(R.id.tv_pdop);
        tv_hrms = v.findViewById(R.id.tv_hrms);
        tv_vrms = v.findViewById(R.id.tv_vrms);
        tv_hdop = v.findViewById(R.id.tv_hdop);
        tv_vdop = v.findViewById(R.id.tv_vdop);

        tv_disp_x = v.findViewById(R.id.tv_disp_x);
        tv_disp_y = v.findViewById(R.id.tv_disp_y);
        tv_disp_z = v.findViewById(R.id.tv_disp_z);

        tv_cur_x = v.findViewById(R.id.tv_cur_x);
        tv_cur_y = v.findViewById(R.id.tv_cur_y);
        tv_cur_z = v.findViewById(R.id.tv_cur_z);

        //측점 정보
        tv_pinfo_height_title = v.findViewById(R.id.tv_pinfo_height_title);
        tv_pinfo_name = v.findViewById(R.id.tv_pinfo_name);
        tv_pinfo_ant_height = v.findViewById(R.id.tv_pinfo_ant_height);
        tv_pinfo_code = v.findViewById(R.id.tv_pinfo_code);
        v.findViewById(R.id.lin_pinfo_name).setOnClickListener(clickListener);
        v.findViewById(R.id.lin_pinfo_ant_height).setOnClickListener(clickListener);

        // When GLV.isGS is set, the code row gets no click listener, so tapping it does nothing in
        // that mode.
        if(!GLV.isGS) v.findViewById(R.id.lin_pinfo_code).setOnClickListener(clickListener);
        //톨글
        iv_change_point_unit_type = (ImageView) v.findViewById(R.id.iv_change_point_unit_type);
        iv_change_point_unit_type.setOnClickListener(clickListener);

        //상,하위 toggle
        iv_title_toggle = v.findViewById(R.id.iv_title_toggle);
        iv_title_toggle.setOnClickListener(clickListener);

        //포인트 리스트 보기
        ibtn_point_list = (ImageButton) v.findViewById(R.id.ibtn_point_list);
        // The point list button may be absent from some layouts, so it is null-checked before a
        // listener is attached. The same pattern guards the other optional controls below.
        if(ibtn_point_list != null) {
            ibtn_point_list.setOnClickListener(clickListener);
        }

        //관측 해법
        ibtn_solution = v.findViewById(R.id.ibtn_solution);
        if(ibtn_solution != null) {
            ibtn_solution.setOnClickListener(clickListener);
        }

        // 안테나 count
        tv_gps_antenna_num = (TextView) v.findViewById(R.id.tv_gps_antenna_num);
        frm_gps_antenna = (FrameLayout) v.findViewById(R.id.frm_gps_antenna);
        if(frm_gps_antenna != null) {
            frm_gps_antenna.setOnClickListener(clickListener);
        }

        // RTK popup
        ibtn_rtk = v.findViewById(R.id.ibtn_rtk);
        if(ibtn_rtk != null) {
            ibtn_rtk.setOnClickListener(clickListener);
            // The long-click popup on the RTK button is attached only outside GS mode and outside
            // view 130100. The short click is attached in every case.
            if(!GLV.isGS && app.getCurrent_view() != 130100) ibtn_rtk.setOnLongClickListener(longClickListener);
        }
        tv_rtk_type = v.findViewById(R.id.tv_rtk_type);
        tv_rtk_status = v.findViewById(R.id.tv_rtk_status);
        // bluetoth & radio lq
        ibtn_bluetooth = v.findViewById(R.id.ibtn_bluetooth);
        if(ibtn_bluetooth != null) {
            ibtn_bluetooth.setOnClickListener(clickListener);
            ibtn_bluetooth.setOnLongClickListener(longClickListener);
        }
        // online, offline
        ibtn_onoffline = v.findViewById(R.id.ibtn_onoffline);
        if(ibtn_onoffline != null) {
            ibtn_onoffline.setOnClickListener(clickListener);
        }
        // Unlike the optional controls above, the battery button is used without a null check, so
        // every layout given to this method must contain R.id.ibtn_battery.
        ibtn_battery = v.findViewById(R.id.ibtn_battery);
        ibtn_battery.setOnClickListener(clickListener);
        tv_battery = v.findViewById(R.id.tv_battery);

        img_ref_state = v.findViewById(R.id.img_ref_state);

        //select device type, prism height, back sight
        ibtn_setting_select_device_type = v.findViewById(R.id.ibtn_setting_select_device_type);
        ibtn_setting_select_device_type.setOnClickListener(clickListener);

        tv_setting_prism = v.findViewById(R.id.tv_setting_prism);
        tv_setting_prism.setOnClickListener(clickListener);

        tv_setting_back_sight = v.findViewById(R.id.tv_setting_back_sight);
        tv_setting_back_sight.setOnClickListener(clickListener);


        //ts view
        //point list
        ibtn_ts_point_list = (ImageButton) v.findViewById(R.id.ibtn_ts_point_list);
        if(ibtn_ts_point_list != null) {
            ibtn_ts_point_list.setOnClickListener(clickListener);
        }

        // TS 블루투스
        ibtn_ts_bluetooth = (ImageView) v.findViewById(R.id.ibtn_ts_bluetooth);
        if(ibtn_ts_bluetooth != null) {
            ibtn_ts_bluetooth.setOnClickListener(clickListener);
            ibtn_ts_bluetooth.setOnLongClickListener(longClickListener);
        }
        ibtn_ts_battery = (ImageButton) v.findViewById(R.id.ibtn_ts_battery);
        tv_ts_battery = (TextView) v.findViewById(R.id.tv_ts_battery);
        tv_ts_show_text1 = (TextView) v.findViewById(R.id.tv_ts_show_text1);
        tv_ts_show_text2 = (TextView) v.findViewById(R.id.tv_ts_show_text2);
        tv_ts_show_text3 = (TextView) v.findViewById(R.id.tv_ts_show_text3);


        //축척 표시
        tv_zoomrate = v.findViewById(R.id.tv_scale);

        //포인트 콤보
        lin_common_spinner = v.findViewById(R.id.lin_common_spinner);
        spinner_point = v.findViewById(R.id.spinner_point);
        rlin_point_spinner = v.findViewById(R.id.rlin_point_spinner);

        //포인트 이동 버튼
        ibtn_prev_move = v.findViewById(R.id.ibtn_prev_move);
        ibtn_prev_move.setOnClickListener(clickListener);
        ibtn_next_move = v.findViewById(R.id.ibtn_next_move);
        ibtn_next_move.setOnClickListener(clickListener);

        // 좌측 메뉴
        ibtn_move_menu = v.findViewById(R.id.ibtn_move_menu);
        ibtn_move_menu.setOnClickListener(clickListener);
        tv_move_menu = v.findViewById(R.id.tv_move_menu);
        lin_move_menu = v.findViewById(R.id.lin_move_menu);

        // stake out
        lin_select_mode_stakeout = v.findViewById(R.id.lin_select_mode_stakeout);

        ibtn_mode_stakeout_design = v.findViewById(R.id.ibtn_mode_stakeout_design);
        ibtn_mode_stakeout_virtual = v.findViewById(R.id.ibtn_mode_stakeout_virtual);
        ibtn_mode_stakeout_survey = v.findViewById(R.id.ibtn_mode_stakeout_survey);
        tv_mode_stakeout_design = v.findViewById(R.id.tv_mode_stakeout_design);
        tv_mode_stakeout_virtual = v.findViewById(R.id.tv_mode_stakeout_virtual);
        tv_mode_stakeout_survey = v.findViewById(R.id.tv_mode_stakeout_survey);


        // VC
        lin_mode_vc = v.findViewById(R.id.lin_mode_vc);
        ibtn_mode_vc = v.findViewById(R.id.ibtn_mode_vc);
        tv_mode_vc = v.findViewById(R.id.tv_mode_vc);
        lin_select_mode_vc = v.findViewById(R.id.lin_select_mode_vc);
        ibtn_mode_vc_survey = v.findViewById(R.id.ibtn_mode_vc_survey);
        ibtn_mode_vc_vertical = v.findViewById(R.id.ibtn_mode_vc_vertical);
        ibtn_mode_vc_cross = v.findViewById(R.id.ibtn_mode_vc_cross);

        lin_cs_hvge = v.findViewById(R.id.lin_cs_hvge);
        lin_cs_horizontal = v.findViewById(R.id.lin_cs_horizontal);
        lin_cs_vertical = v.findViewById(R.id.lin_cs_vertical);
        lin_cs_geoid = v.findViewById(R.id.lin_cs_geoid);
        lin_cs_extend = v.findViewById(R.id.lin_cs_extend);
        tv_cs_horizontal = v.findViewById(R.id.tv_cs_horizontal);
        tv_cs_vertical = v.findViewById(R.id.tv_cs_vertical);
        tv_cs_geoid = v.findViewById(R.id.tv_cs_geoid);
        tv_cs_extend = v.findViewById(R.id.tv_cs_extend);


        // 좌측 버튼
        lin_mode_line = v.findViewById(R.id.lin_mode_line);
        btn_add_virtual = v.findViewById(R.id.btn_add_virtual);

        tv_find_mylocation_str = v.findViewById(R.id.tv_find_mylocation_str);

        ibtn_find_mylocation = v.findViewById(R.id.ibtn_find_mylocation);
        ibtn_find_mylocation.setOnClickListener(clickListener);
        tv_fix_mylocation = v.findViewById(R.id.tv_fix_mylocation);
        ibtn_fix_mylocation = v.findViewById(R.id.ibtn_fix_mylocation);
        ibtn_fix_mylocation.setOnClickListener(clickListener);

        // 기기 포인트 이동
        rel_move_measurepoints = v.findViewById(R.id.rel_move_measurepoints);
        // The device-point move control is made visible and wired only in views 40000 and 40010.
        // In other views ibtn_move_measurepoints stays unassigned here, so code that uses it must
        // check the current view or check for null first.
        if (app.getCurrent_view() == 40000 || app.getCurrent_view() == 40010) {
            rel_move_measurepoints.setVisibility(View.VISIBLE);

            ibtn_move_measurepoints = v.findViewById(R.id.ibtn_move_measurepoints);
            ibtn_move_measurepoints.setOnClickListener(clickListener);
        }

        // 좌표 추적
        rel_search_position = v.findViewById(R.id.rel_search_position);
        ibtn_search_position = v.findViewById(R.id.ibtn_search_position);
        ibtn_search_position.setOnClickListener(clickListener);

        // 도면 포인트 이동
        rel_move_drawing_point = v.findViewById(R.id.rel_move_drawing_point);
        ibtn_move_drawing_point = v.findViewById(R.id.ibtn_move_drawing_point);
        ibtn_move_drawing_point.setOnClickListener(clickListener);

        // 기준국 위치
        rel_reference_position = v.findViewById(R.id.rel_reference_position);
        ibtn_reference_position = v.findViewById(R.id.ibtn_reference_position);
        ibtn_reference_position.setOnClickListener(clickListener);

        // 지도 영점설정
        rel_calibration_position = v.findViewById(R.id.rel_calibration_position);
        ibtn_calibration_position = v.findViewById(R.id.ibtn_calibration_position);
        ibtn_calibration_position.setOnClickListener(clickListener);

        // GS에서는 숨김
        if(GLV.isGS) {
            rel_calibration_position.setVisibility(View.GONE);
        }

        // 지도 전체보기
        rel_zoom_out_map = v.findViewById(R.id.rel_zoom_out_map);
        ibtn_zoom_out_map = v.findViewById(R.id.ibtn_zoom_out_map);
        ibtn_zoom_out_map.setOnClickListener(clickListener);

        // zoom_in_out
        lin_zoom = v.findViewById(R.id.lin_zoom);
        v.findViewById(R.id.ibtn_zoom_in).setOnClickListener(clickListener);
        v.findViewById(R.id.ibtn_zoom_out).setOnClickListener(clickListener);

        // 도면 및 지도 스크린 밝기
        rel_bright = v.findViewById(R.id.rel_bright);
        ibtn_bright = v.findViewById(R.id.ibtn_bright);
        ibtn_bright.setOnClickListener(clickListener);

        // 레이어
        rel_layer = v.findViewById(R.id.rel_layer);
        ibtn_layer = v.findViewById(R.id.ibtn_layer);
        ibtn_layer.setOnClickListener(clickListener);

        // 좌우 메뉴
        v.findViewById(R.id.btn_left_menu).setOnClickListener(clickListener);
        v.findViewById(R.id.btn_right_menu).setOnClickListener(clickListener);

        // 선택 기능
        rel_option_connect = v.findViewById(R.id.rel_option_connect);
        rel_option_connect.setOnClickListener(clickListener);
        ibtn_option_connect = v.findViewById(R.id.ibtn_option_connect);
        ibtn_option_connect.setOnClickListener(clickListener);
        tv_option_connect = v.findViewById(R.id.tv_option_connect);

        // 수동 연결선
        rel_manual_connect_line = v.findViewById(R.id.rel_manual_connect_line);
        ibtn_manual_connect_line = v.findViewById(R.id.ibtn_manual_connect_line);
        ibtn_manual_connect_line.setOnClickListener(clickListener);
        tv_manual_connect_line = v.findViewById(R.id.tv_manual_connect_line);

        // 연결선 도구
        lin_connectionline_tools = v.findViewById(R.id.lin_connectionline_tools);

        // 수동 연결선 - 연결선 확인
        ibtn_conline = v.findViewById(R.id.ibtn_conline);
        ibtn_conline.setOnClickListener(clickListener);
        tv_conline = v.findViewById(R.id.tv_conline);

        // 수동 연결선 - 연결선 삭제
        ibtn_disconline = v.findViewById(R.id.ibtn_disconline);
        ibtn_disconline.setOnClickListener(clickListener);
        tv_disconline = v.findViewById(R.id.tv_disconline);

        // 동일코드 다중선택
        btn_option_same_code = v.findViewById(R.id.btn_option_same_code);
        btn_option_same_code.setOnClickListener(clickListener);

        // toggle
        lin_ruler_random_target_toggle = v.findViewById(R.id.lin_ruler_random_target_toggle);
        lin_ruler_random_target_toggle.setOnClickListener(clickListener);
        tv_ruler_random_point = v.findViewById(R.id.tv_ruler_random_point);
        tv_ruler_target_point = v.findViewById(R.id.tv_ruler_target_point);

        // 길이
        ibtn_ruler = v.findViewById(R.id.ibtn_ruler);
        ibtn_ruler.setOnClickListener(clickListener);
        ibtn_area = v.findViewById(R.id.ibtn_area);
        ibtn_area.setOnClickListener(clickListener);

        // 각도
        ibtn_angle = v.findViewById(R.id.ibtn_angle);
        ibtn_angle.setOnClickListener(clickListener);

        // 구배
        ibtn_slope = v.findViewById(R.id.ibtn_slope);
        ibtn_slope.setOnClickListener(clickListener);

        tv_cal_distance = v.findViewById(R.id.tv_cal_distance);
        tv_cal_area = v.findViewById(R.id.tv_cal_area);
        tv_cal_angle = v.findViewById(R.id.tv_cal_angle);
        tv_cal_slope = v.findViewById(R.id.tv_cal_slope);
        rlin_cal_slope = v.findViewById(R.id.rlin_cal_slope);
        rlin_cal_slope.setOnClickListener(clickListener);
        // 미니 지도
        rel_mini_map = v.findViewById(R.id.rel_mini_map);
        tv_mini_map_str = v.findViewById(R.id.tv_mini_map_str);
        ibtn_mini_map = v.findViewById(R.id.ibtn_mini_map);
        ibtn_mini_map.setOnClickListener(clickListener);

        // 포인트 정보
        rel_map_point_info = v.findViewById(R.id.rel_map_point_info);
        tv_map_point_info_str = v.findViewById(R.id.tv_map_point_info_str);
        iv_map_point_info = v.findViewById(R.id.iv_map_point_info);
        iv_map_point_info.setOnClickListener(clickListener);

        rel_map_point_info_popup = v.findViewById(R.id.rel_map_point_info_popup);
        iv_map_point_info_popup = v.findViewById(R.id.iv_map_point_info_popup);
        iv_map_point_info_popup.setOnClickListener(clickListener);

        // 근처 포인트 검색
        btn_search_nearpoint = v.findViewById(R.id.btn_search_nearpoint);
        btn_search_nearpoint.setOnClickListener(clickListener);

        // 가이드라인
        rel_guideline      = v.findViewById(R.id.rel_guideline);
        ibtn_guideline     = v.findViewById(R.id.ibtn_guideline);
        if(ibtn_guideline != null) {
            ibtn_guideline.setOnClickListener(clickListener);
        }

        // 디렉션
        iv_direct          = v.findViewById(R.id.iv_direct);

        // Tool magnify
        frame_magnify = (FrameLayout)v.findViewById(R.id.frame_magnify);

        // mini map
        frame_minimap = (FrameLayout)v.findViewById(R.id.frame_minimap);
        webview_minimap = (WebView)v.findViewById(R.id.webview_minimap);


        rel_magnify = (RelativeLayout)v.findViewById(R.id.rel_magnify);
        ibtn_magnify = (ImageButton)v.findViewById(R.id.ibtn_magnify);
        ibtn_magnify.setOnClickListener(clickListener);

        frame_magnify_txt = (FrameLayout)v.findViewById(R.id.frame_magnify_txt);
        frame_magnify_line_txt = (FrameLayout)v.findViewById(R.id.frame_magnify_line_txt);

        // magnify pointview, lineview
        magnifyView = new MagnifyView(mActivity);
        magnifyView.setVisibility(View.VISIBLE);
        // The frame is a FrameLayout, yet LinearLayout.LayoutParams are passed. Only the
        // MATCH_PARENT width and height carry over, so each magnifier fills the frame.
        frame_magnify.addView(magnifyView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        magnifyViewForLine = new MagnifyViewForLine(mActivity);
        magnifyViewForLine.setVisibility(View.GONE);
        frame_magnify.addView(magnifyViewForLine, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));


        //실시간 좌표 추적
        btn_search_realtime = v.findViewById(R.id.btn_search_realtime);
        btn_search_realtime.setOnClickListener(clickListener);

        rel_ms_flight_functions = (RelativeLayout)v.findViewById(R.id.rel_ms_flight_functions);

        rel_ts_tools = (RelativeLayout)v.findViewById(R.id.rel_ts_tools);
        ibtn_ts_tools = v.findViewById(R.id.ibtn_ts_tools);
        ibtn_ts_tools.setOnClickListener(clickListener);

        ts_measure_tools = v.findViewById(R.id.ts_measure_tools);
        // The fragment manager and this fragment must be set before the callback below, so results
        // reported by the tools layout can reach this fragment.
        ts_measure_tools.setFragment(mFragmentManager, getThisFragment());
        ts_measure_tools.setCallbackListener(new TSMeasureToolsLayout.CallbackListener() {
            @Override
            public void callbackListener(int flag, TSData tsData) {
                switch(flag) {
                    // target search
                    case 101:
                        if(tsData != null) {
                            int result = tsData.getResult();
                            // success
                            if(result == 0) {
                                successTsTargetLock();
                                setMenuTsDataInfo(tsData);
                            }
                            // no target
                            else if(result == 1) {
                                MoveDisplay.showNoTargetPopup(mActivity);
                            }
                        }
                        break;
                    // target info
                    case 301:
                        setTsTargetInfo();
                        break;
                }
            }
        });

        btn_measure_start = v.findViewById(R.id.btn_measure_start);
        btn_measure_start.setOnClickListener(clickListener);

        // 맨 밑줄 메뉴
        lin_recent_code = v.findViewById(R.id.lin_recent_code);

        ibtn_code_1 = v.findViewById(R.id.ibtn_code_1);
        ibtn_code_2 = v.findViewById(R.id.ibtn_code_2);
        ibtn_code_3 = v.findViewById(R.id.ibtn_code_3);

        ibtn_code_1.setOnClickListener(clickListener);
        ibtn_code_2.setOnClickListener(clickListener);
        ibtn_code_3.setOnClickListener(clickListener);

        tv_code_1 = v.findViewById(R.id.tv_code_1);
        tv_code_2 = v.findViewById(R.id.tv_code_2);
        tv_code_3 = v.findViewById(R.id.tv_code_3);

        lin_recent_code_page = v.findViewById(R.id.lin_recent_code_page);

        lin_recent_code_open = v.findViewById(R.id.lin_recent_code_open);

        ibtn_recent_code_open = v.findViewById(R.id.ibtn_recent_code_open);
        // Each tap flips the recent code page between VISIBLE and GONE. A page that starts
        // INVISIBLE counts as not visible and becomes VISIBLE on the first tap.
        ibtn_recent_code_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(lin_recent_code_page.getVisibility() == View.VISIBLE) {
                    lin_recent_code_page.setVisibility(View.GONE);
                }else{
                    lin_recent_code_page.setVisibility(View.VISIBLE);
                }
            }
        });

        rv_recent_code = v.findViewById(R.id.rv_recent_code);

        RecentCodeAdapter recentCodeAdapter;
        // The recent codes are laid out in a grid of 4 columns, so for example 10 codes fill 3
        // rows: 4, 4 and 2.
        rv_recent_code.setLayoutManager(new GridLayoutManager(mActivity, 4));
        recentCodeAdapter = new RecentCodeAdapter(
                mActivity
                ,app.getRecentCodeInfo().getRecentCode()
                , new RecentCodeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, code item) {
                // A tap on a null item does nothing. Otherwise the order matters: the code sign is
                // stored first, then the values are reset, then the right slide panel is
                // refreshed, and only then does measurement start, so the measurement runs with
                // the newly chosen code.
                if (item != null) {
                    String code_sign = item.codeSign;
                    app.getM_INFO().setCode_sign(code_sign);
                    app.getM_INFO().setCodeHistory(code_sign);
                    setInitValues();

                    view_interface.rightSlideDataRefresh();

                    exeMeasure();

                }
            }
        });
        mRecentCodeAdapter = recentCodeAdapter;
        rv_recent_code.setAdapter(recentCodeAdapter);

        // The same adapter instance is handed to the recent code info, so changes made there can
        // be shown through this list.
        app.getRecentCodeInfo().setAdapter(mRecentCodeAdapter);



        //연결선 언급된 포인트 선택
        tv_show_select_point_msg = v.findViewById(R.id.tv_show_select_point_msg);
        String str = getString(R.string.select_a_selection_point_and_a_selection_point);
        tv_show_select_point_msg.setText(str);

        btn_point_connect_cancel = v.findViewById(R.id.btn_point_connect_cancel);
        btn_point_connect_cancel.setOnClickListener(clickListener);

        // cad - 결과값 팝업
        lin_result_popup = (LinearLayout) v.findViewById(R.id.lin_result_popup);
        progress_measure_result = (ProgressBar) v.findViewById(R.id.progress_measure_result);
        tv_get_measure_count = (TextView) v.findViewById(R.id.tv_get_measure_count);
        tv_result_x   = (TextView) v.findViewById(R.id.tv_result_x);
        tv_result_y   = (TextView) v.findViewById(R.id.tv_result_y);
        tv_result_z   = (TextView) v.findViewById(R.id.tv_result_z);
        tv_result_pdop  = (TextView) v.findViewById(R.id.tv_result_pdop);
        tv_result_hrms  = (TextView) v.findViewById(R.id.tv_result_hrms);
        tv_result_vrms  = (TextView) v.findViewById(R.id.tv_result_vrms);
        lin_btn_auto_save = (LinearLayout) v.findViewById(R.id.lin_btn_auto_save);
        lin_btn_not_auto_save = (LinearLayout) v.findViewById(R.id.lin_btn_not_auto_save);
        v.findViewById(R.id.btn_re_measure).setOnClickListener(clickListener);
        v.findViewById(R.id.btn_save_measure).setOnClickListener(clickListener);
        v.findViewById(R.id.btn_cancel_measure).setOnClickListener(clickListener);
        v.findViewById(R.id.btn_cancel_auto_save).setOnClickListener(clickListener);

        // cad - 연속측량 결과 팝업
        lin_seq_result_popup = (LinearLayout) v.findViewById(R.id.lin_seq_result_popup);
        v.findViewById(R.id.btn_seq_cancel_measure).setOnClickListener(clickListener);

        //guideline info
        lin_guideline_info = v.findViewById(R.id.lin_guideline_info);

        //기준선(좌,우선택), 상하간격 결과값
        lin_guideline_text_info = v.findViewById(R.id.lin_guideline_text_info);
        //좌,우선택 결과값
        tv_dist_north_disp = v.findViewById(R.id.tv_dist_north_disp);
        tv_dist_east_disp = v.findViewById(R.id.tv_dist_east_disp);
        tv_dist_north = v.findViewById(R.id.tv_dist_north);
        tv_dist_east = v.findViewById(R.id.tv_dist_east);
        //상하간격 결과값
        tv_dist = v.findViewById(R.id.tv_dist);
        tv_dist_unit = v.findViewById(R.id.tv_dist_unit);

        tv_unit_north = v.findViewById(R.id.tv_unit_north);
        tv_unit_east = v.findViewById(R.id.tv_unit_east);

        //나침판
        rel_compass = v.findViewById(R.id.rel_compass);
        iv_compass = v.findViewById(R.id.iv_compass);

        if(GLV.droneGlobal) iv_compass.setImageResource(R.drawable.compass2);
        else iv_compass.setImageResource(R.drawable.compass2_ko);


        //기준선 정보
        tv_design_height = v.findViewById(R.id.tv_design_height);
        tv_interval_height = v.findViewById(R.id.tv_interval_height);

        tv_new_dist = v.findViewById(R.id.tv_new_dist);
        tv_new_design_height = v.findViewById(R.id.tv_new_design_height);


        //기준선 - 실시간
        lin_realtime_info = v.findViewById(R.id.lin_realtime_info);
        tv_realtime_station         = v.findViewById(R.id.tv_realtime_station);
        tv_realtime_direction       = v.findViewById(R.id.tv_realtime_direction);
        tv_realtime_dist_offset     = v.findViewById(R.id.tv_realtime_dist_offset);
        tv_realtime_height          = v.findViewById(R.id.tv_realtime_height);
        tv_realtime_cut_fill        = v.findViewById(R.id.tv_realtime_cut_fill);
        tv_realtime_height_diff     = v.findViewById(R.id.tv_realtime_height_diff);

        // 연결선 - 정보
        lin_line_info               = v.findViewById(R.id.lin_line_info);
        tv_line_dist                = v.findViewById(R.id.tv_line_dist);
        tv_line_direction           = v.findViewById(R.id.tv_line_direction);
        tv_line_direction_offset    = v.findViewById(R.id.tv_line_direction_offset);
        tv_line_height              = v.findViewById(R.id.tv_line_height);
        tv_line_length              = v.findViewById(R.id.tv_line_length);
        tv_cut_fill                 = v.findViewById(R.id.tv_cut_fill);
        tv_height_diff              = v.findViewById(R.id.tv_height_diff);

        // 방향 표시 - 실시간
        lin_cs_direct_view = v.findViewById(R.id.lin_cs_direct_view);
        iv_ns = v.findViewById(R.id.iv_ns);
        iv_ew = v.findViewById(R.id.iv_ew);
        iv_ud = v.findViewById(R.id.iv_ud);

        tv_ns = v.findViewById(R.id.tv_ns);
        tv_ew = v.findViewById(R.id.tv_ew);
        tv_ud = v.findViewById(R.id.tv_ud);

        tv_ns_text = v.findViewById(R.id.tv_ns_text);
        tv_ew_text = v.findViewById(R.id.tv_ew_text);
        tv_ud_text = v.findViewById(R.id.tv_ud_text);

        lin_arrow_disp_option = v.findViewById(R.id.lin_arrow_disp_option);
        lin_arrow_disp_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each tap advances to the next guide mode and saves it under TS_GUIDE_MODE with a
                // synchronous commit before the mode is applied. The arrows are recalculated last
                // because they depend on the mode just set.
                mTsGuideMode = nextGuideMode(mTsGuideMode);
                edit.putInt("TS_GUIDE_MODE", mTsGuideMode);
                edit.commit();

                // 방향 옵션 설정
                setTSGuideMode();

                //화살표 방향 계산
                calcArrowData();
            }
        });

        tv_arrow_disp_option = v.findViewById(R.id.tv_arrow_disp_option);


        //구배 방향 꺽쇠 표시
        setArrowUpDown();


        //측량계산 - 적용, 취소 버튼
        ibtn_ruler_option = v.findViewById(R.id.ibtn_ruler_option);
        ibtn_ruler_option.setOnClickListener(clickListener);

        //측량계산
        lin_ruler = v.findViewById(R.id.lin_ruler);
        tv_ruler_str = v.findViewById(R.id.tv_ruler_str);

        //측량계산 - 거리, 면적, 각도, 구배
        lin_ruler_tools = v.findViewById(R.id.lin_ruler_tools);
        ibtn_cancel_calc_point = v.findViewById(R.id.ibtn_cancel_calc_point);
        ibtn_cancel_calc_point.setOnClickListener(clickListener);
        tv_ruler = v.findViewById(R.id.tv_ruler);
        tv_area = v.findViewById(R.id.tv_area);
        tv_angle = v.findViewById(R.id.tv_angle);
        tv_slope = v.findViewById(R.id.tv_slope);

        lin_select_type = v.findViewById(R.id.lin_select_type);

        rel_add_direct_point = v.findViewById(R.id.rel_add_direct_point);

        lin_add_line_view = v.findViewById(R.id.lin_add_line_view);

        // 직접입력
        rel_add_direct_line = v.findViewById(R.id.rel_add_direct_line);

        btn_add_direct_point = v.findViewById(R.id.btn_add_direct_point);
        btn_add_direct_point.setOnClickListener(clickListener);

        btn_add_direct_line = v.findViewById(R.id.btn_add_direct_line);
        btn_add_direct_line.setOnClickListener(clickListener);

        recycler_list_add_line = v.findViewById(R.id.recycler_list_add_line);
        recycler_list_add_line.setLayoutManager(new LinearLayoutManager(mActivity));
        // addLinePointListAdapter is not created in this method, so it must already exist before
        // setView runs, or the list gets a null adapter and the next call throws.
        recycler_list_add_line.setAdapter(addLinePointListAdapter);


        // Tapping any row ignores the position and always calls actionButtonReverseAddLine.
        addLinePointListAdapter.setItemClickListener(new AddLinePointListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                actionButtonReverseAddLine();
            }
        });

        tv_add_line_empty_str = (TextView) v.findViewById(R.id.tv_add_line_empty_str);

        ibtn_refresh_add_line = v.findViewById(R.id.ibtn_refresh_add_line);
        ibtn_refresh_add_line.setOnClickListener(clickListener);

        ibtn_save_add_line = v.findViewById(R.id.ibtn_save_add_line);
        ibtn_save_add_line.setOnClickListener(clickListener);

        ibtn_line_add_from_list = v.findViewById(R.id.ibtn_line_add_from_list);
        ibtn_line_add_from_list.setOnClickListener(clickListener);

        ibtn_line_ent_virtual = v.findViewById(R.id.ibtn_line_ent_virtual);
        ibtn_line_ent_virtual.setOnClickListener(clickListener);

        tv_refresh_add_line = v.findViewById(R.id.tv_refresh_add_line);
        tv_save_add_line = v.findViewById(R.id.tv_save_add_line);
        tv_line_add_from_list = v.findViewById(R.id.tv_line_add_from_list);
        tv_line_ent_virtual = v.findViewById(R.id.tv_line_ent_virtual);

        lin_map_move = v.findViewById(R.id.lin_map_move);
        lin_map_move.setOnClickListener(clickListener);

        lin_select_anywhere = v.findViewById(R.id.lin_select_anywhere);
        lin_select_anywhere.setOnClickListener(clickListener);

        lin_select_drawing_single = v.findViewById(R.id.lin_select_drawing_single);
        lin_select_drawing_single.setOnClickListener(clickListener);

        lin_select_drawing_double = v.findViewById(R.id.lin_select_drawing_double);
        lin_select_drawing_double.setOnClickListener(clickListener);

        lin_select_drawing_multi = v.findViewById(R.id.lin_select_drawing_multi);
        lin_select_drawing_multi.setOnClickListener(clickListener);

        // 선택 메뉴 표시 설정
        if(app.getCurrent_view() == 40300) {
            lin_map_move.setVisibility(View.VISIBLE);
            lin_select_anywhere.setVisibility(View.VISIBLE);
            lin_select_drawing_single.setVisibility(View.VISIBLE);
            lin_select_drawing_double.setVisibility(View.VISIBLE);
            lin_select_drawing_multi.setVisibility(View.VISIBLE);
        }else {
            lin_map_move.setVisibility(View.GONE);
            lin_select_anywhere.setVisibility(View.GONE);
            lin_select_drawing_single.setVisibility(View.GONE);
            lin_select_drawing_double.setVisibility(View.GONE);
            lin_select_drawing_multi.setVisibility(View.GONE);
        }

        lin_point_pick = v.findViewById(R.id.lin_point_pick);
        lin_random_point_pick = v.findViewById(R.id.lin_random_point_pick);
        list_point = v.findViewById(R.id.list_point);

        //캐드좌표
        tv_random_point_lon = v.findViewById(R.id.tv_random_point_lon);
        tv_random_point_lat = v.findViewById(R.id.tv_random_point_lat);

        //포인트명
        et_point_name = v.findViewById(R.id.et_point_name);

        ckb_select_all = v.findViewById(R.id.ckb_select_all);
        ckb_select_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // cad 포인트 선택 커트롤
                setCheckAllCadPointList(isChecked);
            }
        });

        ckb_mode_line = v.findViewById(R.id.ckb_mode_line);

        // 확인
        v.findViewById(R.id.btn_random_point_add).setOnClickListener(clickListener);
        // 취소
        v.findViewById(R.id.btn_random_point_cancel).setOnClickListener(clickListener);

        v.findViewById(R.id.btn_add_all).setOnClickListener(clickListener);

        btn_add_select = v.findViewById(R.id.btn_add_select);
        btn_add_select.setOnClickListener(clickListener);

        v.findViewById(R.id.btn_add_cancel).setOnClickListener(clickListener);

        lin_mode_lock = v.findViewById(R.id.lin_mode_lock);
        ibtn_mode_lock = v.findViewById(R.id.ibtn_mode_lock);
        tv_mode_lock = v.findViewById(R.id.tv_mode_lock);
        lin_select_mode_lock = v.findViewById(R.id.lin_select_mode_lock);
        ibtn_mode_lock_none = v.findViewById(R.id.ibtn_mode_lock_none);
        ibtn_mode_lock_h = v.findViewById(R.id.ibtn_mode_lock_h);
        ibtn_mode_lock_v = v.findViewById(R.id.ibtn_mode_lock_v);
        ibtn_mode_lock_n = v.findViewById(R.id.ibtn_mode_lock_n);
        ibtn_mode_lock_ext = v.findViewById(R.id.ibtn_mode_lock_ext);

        // The extrusion fields and buttons are bound only in view 40400, and the CadTools panel
        // only in view 40300. In other views all of these fields stay unassigned.
        if(app.getCurrent_view() == 40400) {
            // 속성
            lin_select_tool = (LinearLayout) v.findViewById(R.id.lin_select_tool);

            ExtruMeter = (EditText) v.findViewById(R.id.et_ExtruMeterDC);
            // When nothing is saved yet, the defaults are 5.0 for the meter value, 4 for the gap,
            // 2.0 for the offset and 5.0 for the cross value.
            ExtruMeter.setText(String.valueOf(pref.getFloat("CAD_OPTS_METER", 5.0f)));
            ExtruNgap = (EditText) v.findViewById(R.id.et_ExtruNgapDC);
            ExtruNgap.setText(String.valueOf(pref.getInt("CAD_OPTS_NGAP", 4)));
            ExtruOffset = (EditText) v.findViewById(R.id.et_ExtruOffsetDC);
            ExtruOffset.setText(String.valueOf(pref.getFloat("CAD_OPTS_OFFSET", 2.0f)));
            ExtruCross = (EditText) v.findViewById(R.id.et_ExtruCrossDC);
            ExtruCross.setText(String.valueOf(pref.getFloat("CAD_OPTS_CROSS", 5.0f)));


            // Every text change is saved immediately with a synchronous commit, so partial input
            // such as an empty field or a lone minus sign is stored as whatever
            // Util.convertStrToDouble returns for it.
            ExtruMeter.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    edit.putFloat("CAD_OPTS_METER", (float) Util.convertStrToDouble(ExtruMeter.getText().toString()));
                    edit.commit();
                }
            });

            ExtruNgap.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The gap value is saved as an integer, so it is parsed with
                    // Util.convertStrToInteger rather than the double parser used by the other
                    // fields.
                    edit.putInt("CAD_OPTS_NGAP", Util.convertStrToInteger( ExtruNgap.getText().toString()));
                    edit.commit();
                }
            });

            ExtruOffset.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    edit.putFloat("CAD_OPTS_OFFSET", (float) Util.convertStrToDouble( ExtruOffset.getText().toString()));
                    edit.commit();
                }
            });


            ExtruCross.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    edit.putFloat("CAD_OPTS_CROSS", (float) Util.convertStrToDouble(ExtruCross.getText().toString()));
                    edit.commit();
                }
            });


            // 선택
            btn_ExtruTmpPointDC = v.findViewById(R.id.btn_ExtruTmpPointDC);
            btn_ExtruTmpPointDC.setOnClickListener(clickListener);
            // N 분할
            btn_ExtruNgapDC = v.findViewById(R.id.btn_ExtruNgapDC);
            btn_ExtruNgapDC.setOnClickListener(clickListener);
            // M 선택
            btn_ExtruMeterDC = v.findViewById(R.id.btn_ExtruMeterDC);
            btn_ExtruMeterDC.setOnClickListener(clickListener);
            // 중심
            btn_ExtruCenterDC = v.findViewById(R.id.btn_ExtruCenterDC);
            btn_ExtruCenterDC.setOnClickListener(clickListener);
            // 교차
            btn_ExtruInterDC = v.findViewById(R.id.btn_ExtruInterDC);
            btn_ExtruInterDC.setOnClickListener(clickListener);
            // 오프셋
            btn_offsetDC = v.findViewById(R.id.btn_offsetDC);
            btn_offsetDC.setOnClickListener(clickListener);
            // 컷라인
            btn_cutlineDC = v.findViewById(R.id.btn_cutlineDC);
            btn_cutlineDC.setOnClickListener(clickListener);
            // 임시저장
            btn_TempSaveDC = v.findViewById(R.id.btn_TempSaveDC);
            btn_TempSaveDC.setOnClickListener(clickListener);
            // 십자선
            btn_CrossDC = v.findViewById(R.id.btn_CrossDC);
            btn_CrossDC.setOnClickListener(clickListener);
        } else if (app.getCurrent_view() == 40300) {
            // 속성
            cad_tools = (CadTools) v.findViewById(R.id.cad_tools);
            cad_tools.setClickListener(new CadTools.CadToolsClickListener() {
                @Override
                public void clickListener(int action, double value) {
                    // Each action code maps to one CAD operation: 100 is N-divide, 200 is meter
                    // divide, 300 is center, 400 is intersection, 500 is cross line and 700 is
                    // offset. Any other code does nothing.
                    switch(action) {
                        case 100: // N 분할
                            // Pick mode 1 means a temporary point is being selected. In that mode
                            // every action only shows a reminder toast and skips the calculation.
                            if (getPickMode() == 1) {
                                Util.showToast(mActivity, R.string.dccad_extru_temp_point_select_mode);
                            } else {
                                Util.showToast(mActivity, R.string.dccad_extru_ngap);
                                // The numeric value is passed to the calc method as a string.
                                // Concatenating a double gives decimal text, for example 4.0
                                // becomes "4.0".
                                calcNDivideObj("" + value);
                            }

                            // KeyPad 내리기
                            if (mActivity.getCurrentFocus() != null) {
                                mActivity.getCurrentFocus().clearFocus();
                            }
                            Util.callHideSoftKeyBoard(mActivity);
                            break;
                        case 200: // M 선택
                            if (getPickMode() == 1) {
                                Util.showToast(mActivity, R.string.dccad_extru_temp_point_select_mode);
                            } else {
                                Util.showToast(mActivity, R.string.dccad_extru_meter);
                                calcMeterDivideObj("" + value);
                            }

                            // KeyPad 내리기
                            if (mActivity.getCurrentFocus() != null) {
                                mActivity.getCurrentFocus().clearFocus();
                            }
                            Util.callHideSoftKeyBoard(mActivity);
                            break;
                        case 300: // 중심
                            if (getPickMode() == 1) {
                                Util.showToast(mActivity, R.string.dccad_extru_temp_point_select_mode);
                            } else {
                                Util.showToast(mActivity, R.string.dccad_extru_center);
                                calcCenterPolygonObj();
                            }
                            break;
                        case 400: // 교차
                            if (getPickMode() == 1) {
                                Util.showToast(mActivity, R.string.dccad_extru_temp_point_select_mode);
                            } else {
                                // An intersection needs at least two selected objects. With fewer
                                // than two, only a toast is shown.
                                if(vecSelectObject.size() < 2) {
                                    Util.showToast(mActivity, R.string.two_objects_are_not_selected);
                                }else{
                                    calcTwoLineMeetPointObj();
                                }
                            }

                            break;
                        case 500: // 십자선
                            if (getPickMode() == 1) {
                                Util.showToast(mActivity, R.string.dccad_extru_temp_point_select_mode);
                            } else {
                                calcCrossLineObj("" + value);
                            }

                            // KeyPad 내리기
                            if (mActivity.getCurrentFocus() != null) {
                                mActivity.getCurrentFocus().clearFocus();
                            }
                            Util.callHideSoftKeyBoard(mActivity);
                            break;
                        case 700: // 오프셋
                            if (getPickMode() == 1) {
                                Util.showToast(mActivity, R.string.dccad_extru_temp_point_select_mode);
                            } else {
                                Util.showToast(mActivity, R.string.dccad_offsetString);
                                calcOffsetPolyLineObj("" + value);
                            }

                            // KeyPad 내리기
                            if (mActivity.getCurrentFocus() != null) {
                                mActivity.getCurrentFocus().clearFocus();
                            }
                            Util.callHideSoftKeyBoard(mActivity);
                            break;
                    }

                }
            });

        }


        lin_progressbar = v.findViewById(R.id.lin_progressbar);
        lin_rendering_progressbar = v.findViewById(R.id.lin_rendering_progressbar);
        tv_rendering_percent = v.findViewById(R.id.tv_rendering_percent);

    }
	// 측량 Ruler Layout 부모 layout
	LinearLayout lin_ruler_tools;
	protected EditText et_point_name;
	protected CheckBox ckb_select_all;

	/**
	 * mpoint(raw) 관련 정보
	 */
	// 가장 최근에 수신된 measurepoint(raw)
	protected measurepoint get_m_point;
	protected measurepoint mCalcPoint;
	// 위치정보 좌표계 표시
	protected int pos_disp_lonlat;

	protected Vector<measurepoint> addDesignPoint;
	public Handler add_handler;

	/**
	 * The order matters. View and value setup run before the three measurepoint objects are built,
	 * because those objects take mDisplayValue and mCoord. The height title and the RTK checks
	 * come after.
	 */
	@Override
	protected void setFunc() throws Exception {

		showCompassUI(true);
		// Only viewer type 2 calls the parent setup. View 40500 uses the variant that passes
		// false, and every other view uses the plain one.
		if(app.getCurrent_view() == 40500){
			if(mViewerType == 2){
				super.setFunc(false);
			}
		}else{
			if(mViewerType == 2){
				super.setFunc();
			}
		}

		setInitStkMode();
		setInitVcMode();
		setInitLockMode();
		setInitView();
		setInitValues();
		if(mViewerType == 2){
			setBtnColorReverse();
		}
		setOptConButtonColor();

		// TS mode always starts on display 2, whatever was restored before.
		if(GLV.checkTSMode()) {
			pos_disp_lonlat = 2;
		}

		// View 화면에 표시할 포인트 객체.
		get_m_point = new measurepoint();
		get_m_point.setDisplayValue(mDisplayValue); // 객체 생성 후 반드시 datatype 설정.
		get_m_point.setWorkCoord(mCoord);
		showPointDisplayUnit(get_m_point);

		// 계산할 포인트 객체
		mCalcPoint = new measurepoint();
		mCalcPoint.setDisplayValue(mDisplayValue); 	// 객체 생성 후 반드시 datatype 설정.
		mCalcPoint.setWorkCoord(mCoord);

		mLineTargetPoint = new measurepoint();
		mLineTargetPoint.setDisplayValue(mDisplayValue);
		mLineTargetPoint.setWorkCoord(mCoord);

		setInitTsData();

		// 높이 제목 텍스트 초기화.
		setTargetHeightText();

		actionButtonSelectCalcPointOption();

		// 블루투스 상태 아이콘 설정.
		if(mBts.getState() == 3){
			setBluetoothImage(R.drawable.bluetooth_enable);
		}else{
			setBluetoothImage(R.drawable.bluetooth_disable);
		}

		if(pref.getBoolean("FIS_DOWNLOAD_LAYER_ACTIVATION", true)){
			checkDownloadLayer();
		}

		setRtkType();
		// Network RTK starts only when it is available and an id is set. Otherwise both correction
		// clients are stopped so no stream keeps running.
		if(checkNetworkRtkAvail(false)){
			if(!"".equals(rtkInfo.getId()))
				app.startRTK();
		}else{
			app.stopRTCM3Client();
			app.stopRtcmMbc();
		}

		checkLicense();

		// Only views 40100 and 40200 show the realtime panel.
		if( app.getCurrent_view() == 40100 || app.getCurrent_view() == 40200 ){
			setRealTimeMode();
		}
		
		setTSGuideMode();
	}

	/**
	 * Steps through guide modes 0..3 and wraps back: 3 -> (3 + 1) % 4 = 0. Any input is reduced
	 * into that range.
	 */
	protected int nextGuideMode(int finalGuideMode){
		return (finalGuideMode + 1) % 4;
	}

	/**
	 * View 40500 always hides the guide panel. Otherwise, with arrows turned off the panel stays
	 * visible and only the compass toggles. With arrows on, the whole panel follows the compass
	 * setting.
	 */
	public void showCompassUI(boolean pShowUI){
		if(app.getCurrent_view() == 40500){
			lin_guideline_info.setVisibility(View.INVISIBLE);
		} else {
			if(!pShowUI){
				lin_guideline_info.setVisibility(View.INVISIBLE);
			}else{
				boolean useArrow = pref.getBoolean("ARROWS_DISTANCE", true);
				boolean useCompass = pref.getBoolean("USE_COMPASS", true);
				if(!useArrow){
					lin_guideline_info.setVisibility(View.VISIBLE);
					if(useCompass){
						rel_compass.setVisibility(View.VISIBLE);
					}else{
						rel_compass.setVisibility(View.GONE);
					}
				}else{
					if(useCompass){
						lin_guideline_info.setVisibility(View.VISIBLE);
						rel_compass.setVisibility(View.VISIBLE);
					}else{
						lin_guideline_info.setVisibility(View.INVISIBLE);
						rel_compass.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	private void initViewDogeunPoint(){
		try{
			if(PolaGlobal.dogeunjeomVOVector.size() > 0){
				if(mViewerType == 2){
					drawDogeunDccad(false);
				}else if(mViewerType == 0){
					drawDogeunObjcad(pref.getBoolean("DOGEUNJEOM_LAYER_ACTIVATION", false), false);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private void initViewCalibrationPoint(){
		try{
			if( PolaGlobal.vecCalibration.size() > 0 ){
				if(mViewerType == 2){
					drawCalibrationPointDccad(false);
				}else if(mViewerType == 0) {
					drawCalibrationPointObjcad(pref.getBoolean("CALIBRATION_LAYER_ACTIVATION", false), false);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}


	protected void checkLicense() {
		try {
			// The license check runs only when g_onoffline_flag is 1 and the release type is not
			// 1. Any exception is printed and swallowed, so a failure never stops screen setup.
			if (globalmain.g_onoffline_flag == 1 && GLV.releaseType != 1){
				if(Util.checkLicense(getContext(), false)){
					String U_ID = pref.getString("LOGIN_ID", "");
					String U_PW = pref.getString("LOGIN_PASSWD", "");
					String device_info = Util.getDeviceUUID(mContext, app);

					byte[] d_info = Util.ascii_to_byte(device_info);
					byte[] key = "HIGHT_KEY_16BYTE".getBytes();

					// The device info is decrypted with HIGHT in ECB mode using the fixed 16-byte
					// key, and the result is sent as the license key.
					d_info = KISA_HIGHT_ECB.HIGHT_ECB_Decrypt(key, d_info, 0, d_info.length);
					String U_KEY = new String(d_info);
					// The network arrow is turned off only when checkLicense returns. If it
					// throws, the arrow stays on.
					GLV.onNetworkArrow();
					login_operation.checkLicense(U_ID, U_PW, U_KEY, Util.getCountryCode(mContext));
					GLV.offNetworkArrow();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	///////////////////// cad 선택 리스트 공통 /////////////////////////////////

	protected void setCheckAllCadPointList(boolean pCheck){
		if(mAdapter != null && mAdapter.getCount() > 0){
			for(int i=0; i<mAdapter.getCount(); i++){
				mAdapter.setChecked(i, pCheck);
			}
			mAdapter.notifyDataSetChanged();
		}
		if(ckb_select_all != null){
			if(!(pCheck == ckb_select_all.isChecked())){
				ckb_select_all.setChecked(pCheck);
			}
		}
	}

	protected void showSelectCadPointList(){
		if(lin_point_pick != null){
			// The name field is reset only when the panel is first opened. The hint shows the next
			// point name and the text is cleared.
			if(!lin_point_pick.isShown()){
				lin_point_pick.setVisibility(View.VISIBLE);
				if(et_point_name != null){
					et_point_name.setHint(next_point_name);
					et_point_name.setText("");
				}
			}
		}
	}

	/**
	 * A blank or whitespace-only entry keeps the previous next_point_name.
	 */
	protected void setInitCadPointName(){
		if(et_point_name != null){
			String pointName = et_point_name.getText().toString();
			if(!"".equalsIgnoreCase(pointName.trim())){
				next_point_name = pointName;
			}
		}
	}

	////////////////// Floating Button 공통 ///////////////////////////////////
	public boolean checkUseGuide(){

		if(app == null){
			return false;
		}

		switch(app.getCurrent_view()){
			case 40100 :
			case 40200 :
			case 40300 :
			case 40400 :
			case 130010 :
				return true;
			default:
				return false;
		}
	}

	// 선택한 도면 포인트를 추가할지 확인 후 추가.
	protected void showCheckDialog(int pType, Vector vec_point){
		String strMsg;
		switch(pType){
			// Any other type shows an empty message.
			case 111200:
				strMsg = getString(R.string.drawings_add_all_select_point);
				break;
			case 111201:
				strMsg = getString(R.string.drawings_add_select_point);
				break;
			default:
				strMsg = "";
				break;
		}

		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mActivity);
		builder.setTitle(R.string.notification).setMessage(strMsg).setCancelable(false)
				.setPositiveButton(R.string.add, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						view_interface.showProgressDialog(getString(R.string.add_msg));
						setInitCadPointName();
						for(int i=0; i<vec_point.size(); i++){
							measurepoint point = (measurepoint) vec_point.get(i);
							point.setMpType(500);
							point.setDisplayValue(mDisplayValue);
							point.setWorkCoord(mCoord);
							point.setMeasurePointName(makePointName());
						}
						addDesignPoint = null;
						new AsyncDxfPointAdd(mActivity, vec_point, add_handler).execute();
					}
				}).setNegativeButton(dji.midware.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		builder.create().show();
	}

	protected boolean canDisplayGuide(){
		return !add_direct_point_mode;
	}

	/**
	 * The magnifier stays off in direct point mode, in direct line mode, while the ruler tools are
	 * shown, or while map info is open.
	 */
	private boolean canDisplayMagnify(){
		if( add_direct_point_mode ){
			return false;
		}
		if( add_direct_line_mode ){
			return false;
		}
		if( lin_ruler_tools != null ){
			if( lin_ruler_tools.isShown() ){
				return false;
			}
		}
		return !mapInfoFlag;
	}

	////////////////////////////////////////////////////////////////////////////
	protected Vector<String> vecSelectObject; // 선택된 도면ID
	protected Vector<measurepoint> vecSelectList;
	private void clearDrawPickPoint(){
		if(vecSelectList != null){
			vecSelectList.clear();
		}
		if(vecSelectObject != null){
			vecSelectObject.clear();
		}
	}

	protected void setTitleAndTopMenu(int pIntId, int pStringId, int pIntMenu){
		try{
			String strTitle = "";
			if (pIntId != 0) strTitle = getString(pIntId);
			String strSubTitle = "";
			if (pStringId != 0) strSubTitle = getString(pStringId);
			view_interface.setTitle(strTitle, strSubTitle);
			view_interface.setTopMenu(pIntMenu);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	protected void toggleTitle(){

		// Inverts the saved title-bar state, applies it, and saves the new value. The default is
		// true, so the first toggle hides the bar.
		boolean show = !pref.getBoolean( "TITLE_BAR_SHOW", true);
		if(show){
			Util.setTitleBarOnOff(mActivity, true);
			iv_title_toggle.setImageResource(R.drawable.ic_up);
		}else{
			Util.setTitleBarOnOff(mActivity, false);
			iv_title_toggle.setImageResource(R.drawable.ic_down);
		}
		edit.putBoolean( "TITLE_BAR_SHOW", show);
		edit.commit();
		viewTitleToggle(show);
	}

	/**
	 * Network RTK is never used in TS mode or for position types 2 and 6. The toast explains why
	 * only when pToast is true.
	 */
	private boolean checkNetworkRtkAvail(boolean pToast){

		if( GLV.checkTSMode() ){
			return false;
		}

		if(rtkInfo.getTypePos() == 2){
			if(pToast){
				Util.showToast(mActivity, R.string.sbas_mode);
			}
			return false;
		}else if(rtkInfo.getTypePos() == 6){
			if(pToast){
				Util.showToast(mActivity, R.string.rtk_mode);
			}
			return false;
		}else{
			return true;
		}
	}

	private void setTargetHeightText(){
		if(GLV.checkTSMode()){
			tv_pinfo_height_title.setText(R.string.target_height2);
		}else{
			tv_pinfo_height_title.setText(R.string.ant_height2);
		}
	}

	// 후시점 표시.
	protected void drawBackDevice(){
		try{
			// Views 40500 and 80200 never draw backsight points.
			if(app.getCurrent_view() == 40500 || app.getCurrent_view() == 80200){
				return;
			}
			TSBackSightVO tsBsData = GLV.tsBsData;
			// Layer 16 is cleared every time, so old backsight marks disappear even when no
			// backsight data exists.
			communicate.gl_removePointAll(16);
			if(tsBsData != null){
				TSDataVO bsMeasureData = tsBsData.getBsMeasureData();
				if(bsMeasureData != null){
					// Type 2 draws the single backsight point. Type 4 draws every point used in
					// the resection. Each point is converted to calibrated TM when a conversion
					// exists, and otherwise keeps its raw N/E/Z.
					if(bsMeasureData.getpType() == 2){
						double dN = bsMeasureData.getN();
						double dE = bsMeasureData.getE();
						double dZ = bsMeasureData.getZ();
						geopoint calibPoint = Util.convertCalibTM(mCoord, dN, dE, dZ);
						if(calibPoint != null){
							dN = calibPoint.getX();
							dE = calibPoint.getY();
							dZ = calibPoint.getZ();
						}
						// The arguments are passed as E, N, Z, so easting goes in the x slot.
						communicate.gl_drawTsPoint(16, (float)dE, (float)dN, (float)dZ, "", tsBsData.getBsName(), "", tsBsData.getBsDataIdx(), -16711681);
					}else if(bsMeasureData.getpType() == 4){
						// 후방교회의 경우 사용된 모든 점 표시.
						Vector<TSDataVO> resectionList = tsBsData.getResectionList();
						if(resectionList != null){
							for(int i=0; i<resectionList.size(); i++){
								TSDataVO vo = resectionList.get(i);
								double dN = vo.getN();
								double dE = vo.getE();
								double dZ = vo.getZ();
								geopoint calibPoint = Util.convertCalibTM(mCoord, dN, dE, dZ);
								if(calibPoint != null){
									dN = calibPoint.getX();
									dE = calibPoint.getY();
									dZ = calibPoint.getZ();
								}
								communicate.gl_drawTsPoint(16, (float)dE, (float)dN, (float)dZ, "", vo.getName(), "", vo.getIdx(), -16711681);
							}
						}
					}
				}
			}
			if(mGLView != null){
				mGLView.requestRender();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	// 기기점 표시.
	protected void drawInstDevice(){
		try{
			TSBackSightVO tsBsData = GLV.tsBsData;
			// View 40500 draws on the web minimap with 2D coordinates only. The model flag is sent
			// as 1 or 0. Other views redraw layer 15 in the GL map.
			if(app.getCurrent_view() == 40500){
				// 미니맵에 표시.
				webview_minimap.loadUrl("javascript:polaMap.removeTsDevice()");
				if(tsBsData != null){
					double instN = tsBsData.getInstN();
					double instE = tsBsData.getInstE();
					geopoint calibPoint = Util.convertCalibTM(mCoord, instN, instE, 0.0);
					if(calibPoint != null){
						instN = calibPoint.getX();
						instE = calibPoint.getY();
					}
					int modelLN = TSCommand.checkTsModelLN() ? 1 : 0;
					webview_minimap.loadUrl("javascript:polaMap.drawTsDevicePoint('" + instE + "', '" + instN + "', " + modelLN + ")");
				}
			}else{
				communicate.gl_removePointAll(15);
				if(tsBsData != null){
					double instN = tsBsData.getInstN();
					double instE = tsBsData.getInstE();
					double instZ = tsBsData.getInstZ();
					geopoint calibPoint = Util.convertCalibTM(mCoord, instN, instE, instZ);
					if(calibPoint != null){
						instN = calibPoint.getX();
						instE = calibPoint.getY();
						instZ = calibPoint.getZ();
					}
					communicate.gl_drawTsPoint(15, (float)instE, (float)instN, (float)instZ, "", tsBsData.getInstName(), "", tsBsData.getIdx(), -16711681);
					// The camera moves to the raw instrument N/E, not the calibrated values drawn
					// above.
					communicate.gl_movePositionANDZoom((float)tsBsData.getInstN(), (float)tsBsData.getInstE(), -1);
				}
				if(mGLView != null){
					mGLView.requestRender();
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private void setRealTimeMode() {
		if(realtime_mode){
			lin_realtime_info.setVisibility(View.VISIBLE);
			btn_search_realtime.setBackgroundResource(R.drawable.button_bg_white_p);
			btn_search_realtime.setTextColor(Util.getColor(mContext, R.color.white));
		}else{
			lin_realtime_info.setVisibility(View.GONE);
			btn_search_realtime.setBackgroundResource(R.drawable.button_bg_white_n);
			btn_search_realtime.setTextColor(Util.getColor(mContext, R.color.main_color));
		}
	}

	protected void changePointUnitType(){
		// Cycles the coordinate display among 0, 1 and 2 and saves the choice as DISPLAY_POS. For
		// example, 2 -> 3 % 3 = 0. The pre-increment writes the field before the modulo, and the
		// modulo result is what is kept.
		pos_disp_lonlat = ++pos_disp_lonlat % 3;

		// In TS mode the cycle is overridden so only display 2 is ever shown or saved, the same
		// value setFunc forces.
		if(GLV.checkTSMode()) {
			pos_disp_lonlat = 2;
		}

		showPointDisplayUnit(get_m_point);
		edit.putInt("DISPLAY_POS", pos_disp_lonlat );
		edit.commit();
	}
    ImageView iv_ud;
    TextView tv_ns;
    TextView tv_ew;
    TextView tv_ud;
    TextView tv_ns_text;
    TextView tv_ew_text;
    TextView tv_ud_text;

    protected int mTsGuideMode;

    TSMeasureDialog mTsMeasureDialog;

    // 좌표, 표고 표시 소수점 자리수
    protected int coord_decimal_num;

    // 측량 옵션
    protected MeasureInfo measure_option;

    protected boolean prepareMeasure;

    protected class AndroidScrisptBridge {
    }

    protected void calcArrowData() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Shows the direction and distance from p_to to p_from according to the current guide mode.
     */
    protected void calcArrowData(measurepoint p_from, measurepoint p_to) {
        measurepoint from_p = p_from;
        measurepoint to_p = p_to;

        // A null point is replaced by a new measurepoint, so a missing point is never
        // dereferenced. Its coordinates come from the measurepoint defaults.
        if (from_p == null) {
           from_p = new measurepoint();
        }
        if (to_p == null) {
            to_p = new measurepoint();
        }

        double top_x = from_p.getNoCalibX();
        double top_y = from_p.getNoCalibY();
        double top_z = from_p.getNoCalibZ();
        double bottom_x = to_p.getNoCalibX();
        double bottom_y = to_p.getNoCalibY();
        double bottom_z = to_p.getNoCalibZ();

        // All differences are taken as from-point minus to-point on the uncalibrated coordinates.
        // This sign convention drives every arrow direction below.
        double dx = top_x - bottom_x;
        double dy = top_y - bottom_y;
        double dz = top_z - bottom_z;

        TSBackSightVO bsInfo;
        double instN;
        double instE;
        double instZ;
        double instH;

        double ant_height;

        // Mode 1 uses the line from the instrument to the to-point. Mode 2 uses angles seen from
        // the instrument. Any other value falls back to plain north/east offsets.
        switch (mTsGuideMode) {
            case 1: // distance from the line between instrument and target point
                bsInfo = GLV.tsBsData;

                if (bsInfo == null) {
                    tv_ns.setText(Util.AppPointDecimalString(Math.abs(0.0),3) + ConstantValueBase.getString(R.string.unit_m));
                    iv_ns.setRotation(0);
                    tv_ns_text.setText(R.string.str_front);
                    tv_ew.setText(TSDispFormat.convertDegreeToDMSFormat("" + Math.abs(0.0), "0.0"));
                    iv_ew.setRotation(90);
                    tv_ew_text.setText(R.string.str_right);
                    // With no backsight there is nothing to measure from, so placeholders are
                    // shown. dz is zeroed so the height row also reads 0 and the arrow points
                    // down.
                    dz = 0.0;

                } else {
                    instN = bsInfo.getInstN();
                    instE = bsInfo.getInstE();
                    instZ = bsInfo.getInstZ();
                    measurepoint p1 = new measurepoint();
                    p1.setXYZ(instN, instE, instZ);
                    measurepoint p2 = new measurepoint();
                    measurepoint targetP = new measurepoint();

                    p2.setXYZ(to_p.getNoCalibX(), to_p.getNoCalibY(), to_p.getNoCalibZ());
                    targetP.setXYZ(from_p.getNoCalibX(), from_p.getNoCalibY(), from_p.getNoCalibZ());

                    // A null result leaves the front/back and left/right views unchanged from the
                    // previous call. Only the up/down part below is updated in that case.
                    Double[] newP = Util.calcNormalDistFromLine(targetP, p1, p2);
                    if (newP != null) {
                        double inaN = newP[0];
                        // Element 0 is shown as the front/back offset and element 4 as the signed
                        // offset to the side. A zero or positive value counts as front or right,
                        // and a negative one as back or left.
                        double norD = newP[4];

                        if (Math.abs(inaN) >= 1000) {
                            inaN /= 1000.0;
                            tv_ns.setText(Util.AppPointDecimalString(Math.abs(inaN),1) + ConstantValueBase.getString(R.string.unit_km));
                        } else {
                            tv_ns.setText(Util.AppPointDecimalString(Math.abs(inaN),3) + ConstantValueBase.getString(R.string.unit_m));
                        }

                        if (inaN >= 0) {
                            iv_ns.setRotation(0);
                            tv_ns_text.setText(R.string.str_front);
                        } else {
                            iv_ns.setRotation(180);
                            tv_ns_text.setText(R.string.str_back);
                        }

                        if (Math.abs(norD) >= 1000) {
                            norD /= 1000.0;
                            tv_ew.setText(Util.AppPointDecimalString(Math.abs(norD),1) + ConstantValueBase.getString(R.string.unit_km));
                        } else {
                            tv_ew.setText(Util.AppPointDecimalString(Math.abs(norD),3) + ConstantValueBase.getString(R.string.unit_m));
                        }

                        if (norD >= 0) {
                            iv_ew.setRotation(90);
                            tv_ew_text.setText(R.string.str_right);
                        } else {
                            iv_ew.setRotation(270);
                            tv_ew_text.setText(R.string.str_left);
                        }
                    }
                }

                break;
            case 2: // angle difference seen from the instrument

                bsInfo = GLV.tsBsData;
                if (bsInfo == null) {
                    tv_ns.setText(Util.AppPointDecimalString(Math.abs(0.0),3) + ConstantValueBase.getString(R.string.unit_m));
                    iv_ns.setRotation(0);
                    tv_ns_text.setText(R.string.ts_hd);
                    tv_ew.setText(TSDispFormat.convertDegreeToDMSFormat("" + Math.abs(0.0), "0.0"));
                    iv_ew.setRotation(90);
                    tv_ew_text.setText(R.string.ts_ha);
                    // With no backsight the placeholders show zero, and dz is forced to 0 so the
                    // height row reads 0 and the arrow points down.
                    dz = 0.0;

                } else {
                    instN = bsInfo.getInstN();
                    instE = bsInfo.getInstE();
                    instZ = bsInfo.getInstZ();
                    instH = bsInfo.getInstHeight();
                    // The antenna height is read live from the app's measure info on each call,
                    // not from measure_option.
                    ant_height = app.getM_INFO().getAnt_height();

                    // Index 0 of the returned array is used as the horizontal angle and index 2 as
                    // the vertical angle. Both points are computed from the same instrument
                    // station, instrument height and antenna height.
                    double[] xyza1 = Util.calcDegreeAngleFromNEZH(instN, instE, instZ, instH, top_x, top_y, top_z, ant_height);

                    // Both horizontal angles get the same backsight HA error added, so it cancels
                    // out of t_HA1 - t_HA2. It still shifts each angle before the modulo is taken.
                    double t_HA1 = xyza1[0] + Util.convertStrToDouble(bsInfo.getHaError());
                    double t_VA1 = xyza1[2];

                    double[] xyza2 = Util.calcDegreeAngleFromNEZH(instN, instE, instZ, instH, bottom_x, bottom_y, bottom_z, ant_height);

                    double t_HA2 = xyza2[0] + Util.convertStrToDouble(bsInfo.getHaError());

                    double dVA = t_VA1 - xyza2[2];
                    // Taking the difference modulo 360 and then adding 360 to a negative result
                    // keeps dHA in [0, 360). For example, 10 - 350 gives -340, and adding 360
                    // gives 20.
                    double dHA = (t_HA1 - t_HA2) % 360;
                    if (dHA < 0) {
                        dHA += 360;
                    }

                    // Any magnitude of 1000 or more is divided by 1000 and shown with one decimal
                    // in km. Smaller values get three decimals in m, so 1234.5 shows as 1.2 km and
                    // 12.3456 shows as 12.346 m.
                    if (Math.abs(dVA) >= 1000) {
                        dVA /= 1000.0;
                        tv_ns.setText(Util.AppPointDecimalString(Math.abs(dVA),1) + ConstantValueBase.getString(R.string.unit_km));
                    } else {
                        tv_ns.setText(Util.AppPointDecimalString(Math.abs(dVA),3) + ConstantValueBase.getString(R.string.unit_m));
                    }

                    // Only the arrow depends on the sign of the vertical-angle difference. The
                    // label is hd for both signs, and the value uses the m/km distance formatting
                    // even though it comes from an angle.
                    if (dVA >= 0) {
                        iv_ns.setRotation(180);
                        tv_ns_text.setText(R.string.ts_hd);
                    } else {
                        iv_ns.setRotation(0);
                        tv_ns_text.setText(R.string.ts_hd);
                    }

                    // A difference above 180 degrees is shown as the shorter turn the other way.
                    // For example, 350 becomes (360 - 350) * -1 = -10, so at most 180 degrees is
                    // ever displayed.
                    if (dHA > 180) {
                        dHA = (360 - dHA) * -1; // turn the other way
                    }

                    tv_ew.setText(TSDispFormat.convertDegreeToDMSFormat("" + Math.abs(dHA), "0.0"));

                    // The arrow points the opposite way from the sign of dHA. A positive
                    // difference rotates the arrow to 270 and a zero or negative one to 90, and
                    // the label is ha in both cases.
                    if (dHA > 0) {
                        iv_ew.setRotation(270);
                        tv_ew_text.setText(R.string.ts_ha);
                    } else {
                        iv_ew.setRotation(90);
                        tv_ew_text.setText(R.string.ts_ha);
                    }
                }
                break;
            default: // north/south and east/west
                if (Math.abs(dx) >= 1000) {
                    dx /= 1000.0;
                    tv_ns.setText(Util.AppPointDecimalString(Math.abs(dx),1) + ConstantValueBase.getString(R.string.unit_km));
                } else {
                    tv_ns.setText(Util.AppPointDecimalString(Math.abs(dx),3) + ConstantValueBase.getString(R.string.unit_m));
                }

                // A zero or positive dx means the to-point lies south, or at the same northing, so
                // the arrow turns to 180 and reads S.
                if (dx >= 0) {
                    iv_ns.setRotation(180);
                    tv_ns_text.setText(R.string.s);
                } else {
                    iv_ns.setRotation(0);
                    tv_ns_text.setText(R.string.n);
                }

                if (Math.abs(dy) >= 1000) {
                    dy /= 1000.0;
                    tv_ew.setText(Util.AppPointDecimalString(Math.abs(dy),1) + ConstantValueBase.getString(R.string.unit_km));
                } else {
                    tv_ew.setText(Util.AppPointDecimalString(Math.abs(dy),3) + ConstantValueBase.getString(R.string.unit_m));
                }

                // A zero or positive dy means the to-point lies west, so the arrow turns to 270
                // and reads W. A negative dy reads E.
                if (dy >= 0) {
                    iv_ew.setRotation(270);
                    tv_ew_text.setText(R.string.w);
                } else {
                    iv_ew.setRotation(90);
                    tv_ew_text.setText(R.string.e);
                }
                break;
        }

        // height difference between the two points
        if (Math.abs(dz) >= 1000) {
            dz /= 1000.0;
            tv_ud.setText(Util.AppPointDecimalString(Math.abs(dz),1) + ConstantValueBase.getString(R.string.unit_km));
        } else {
            tv_ud.setText(Util.AppPointDecimalString(Math.abs(dz),3) + ConstantValueBase.getString(R.string.unit_m));
        }

        // A zero or positive dz turns the arrow to 180, which setArrowUpDown reads as down or cut.
        // A negative dz reads as up or fill.
        if (dz >= 0) {
            iv_ud.setRotation(180);
        } else {
            iv_ud.setRotation(0);
        }

        // This must run after iv_ud's rotation is set, because the label is derived from that
        // rotation.
        setArrowUpDown();
    }

    public void setArrowUpDown(){
        if (iv_ud == null) return;

        // This depends on the rotation being exactly 180. Any other rotation, including an unset
        // one, is treated as up or fill.
        if (iv_ud.getRotation() == 180) {
            if(useZCutFill) {
                tv_ud_text.setText(R.string.cut);
                tv_ud_text.setTextColor(Util.getColor(mActivity, R.color.red));
            } else {
                tv_ud_text.setText(R.string.str_down);
                tv_ud_text.setTextColor(Util.getColor(mActivity, R.color.colorBlack));
            }
        } else {
            if (useZCutFill) {
                tv_ud_text.setText(R.string.fill);
                tv_ud_text.setTextColor(Util.getColor(mActivity, R.color.blue));
            } else {
                tv_ud_text.setText(R.string.str_up);
                tv_ud_text.setTextColor(Util.getColor(mActivity, R.color.colorBlack));
            }
        }
    }

    /**
     * Hides the direction view.
     */
    protected void disableArrowData() {
        lin_cs_direct_view.setVisibility(View.GONE);
    }

    protected void showPointDisplayUnit(measurepoint curPoint, int unit) {
        try {
            Util.showPointDisplayUnit(unit, curPoint, tv_disp_x, tv_disp_y, tv_disp_z, tv_cur_x, tv_cur_y, tv_cur_z, coord_decimal_num);
        } catch (NullPointerException ne){
            ne.printStackTrace();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    protected void showPointDisplayUnit(measurepoint curPoint) {
        showPointDisplayUnit(curPoint, pos_disp_lonlat);
    }

    protected void showPointDisplayUnitTM(measurepoint curPoint) {
        // Unit 2 forces TM display regardless of pos_disp_lonlat.
        showPointDisplayUnit(curPoint, 2);
    }

    protected void setWebView(WebView webview) throws Exception {
        PackageInfo packageInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
        // The app version is appended to the default user agent string so pages can read it.
        webview.getSettings().setUserAgentString(webview.getSettings().getUserAgentString() + " appver=" + packageInfo.versionName);

        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.getSettings().setAppCacheEnabled(false);

        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setAllowFileAccessFromFileURLs(false);
        webview.getSettings().setAllowUniversalAccessFromFileURLs(false);

        // The bridge object is exposed to page scripts under the name PolarisApp. It only works
        // because JavaScript is enabled above.
        webview.addJavascriptInterface(new AndroidScrisptBridge(), "PolarisApp");

        webview.setWebViewClient(new WebViewCallBack() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The mini map is loaded only after the page finishes loading, because it needs
                // the page to be present.
                loadMiniMap();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
            }
        });
        webview.setWebChromeClient(new AppWebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    protected void loadUrl(WebView webview, String url) throws Exception {
        webview.loadUrl(url);
    }

    /**
     * Copies the current measure settings into measure_option.
     */
    protected void createMeasureOption() {
        measure_option = new MeasureInfo();
        measure_option.setSolution(app.getM_INFO().getSolution());
        measure_option.setPdop(app.getM_INFO().getPdop());
        measure_option.setVrms(app.getM_INFO().getVrms());
        measure_option.setHrms(app.getM_INFO().getHrms());
        measure_option.setMeasure_type(app.getM_INFO().getMeasure_type());
        measure_option.setAnt_height(app.getM_INFO().getAnt_height());
        measure_option.setPoint_connect(app.getM_INFO().getPoint_connect());

        measure_option.setCode_connect(app.getM_INFO().getCode_connect());
        measure_option.setCode_group(app.getM_INFO().getCode_group());
        measure_option.setCode_name(app.getM_INFO().getCode_name());
        measure_option.setCode_url(app.getM_INFO().getCode_url());
        measure_option.setMeasure_count(app.getM_INFO().getMeasure_count());

        // This repeats the point_connect copy made a few lines above, with the same value.
        measure_option.setPoint_connect(app.getM_INFO().getPoint_connect());
        measure_option.setPoint_name(app.getM_INFO().getPoint_name());
        measure_option.setPoint_size(app.getM_INFO().getPoint_size());
        measure_option.setInterval(app.getM_INFO().getInterval());
        measure_option.setConti_type(app.getM_INFO().getConti_type());
    }

    private void openSelectDeviceTypeDialog() {
        try {
            // The dialog opens only when the app reports off-work. In any other state it returns
            // without showing anything.
            if (!app.isOffWork()) {
                return;
            }

            FragmentManager fm = mFragmentManager;

            // The tag lookup prevents stacking a second copy of the dialog when the action is
            // triggered twice. The same check is used for the backsight dialog.
            if (fm.findFragmentByTag(TSSelectDeviceTypeDialog.TAG) == null) {
                TSSelectDeviceTypeDialog dialog = new TSSelectDeviceTypeDialog();
                dialog.setTargetFragment(this, REQ_OPEN_SELECT_DEVICE_TYPE);
                dialog.show(fm, TSSelectDeviceTypeDialog.TAG);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void showTSMeasureDialog() {

        if (Util.checkConnectDevice(mActivity) == false) {
            Util.showToast(mActivity, R.string.no_detect_device);
            return;
        }

        // Views 40100 and 40200 require a selected design point. When vertical_flag is set, they
        // also reject a point whose index is already in hash_mesure.
        if(app.getCurrent_view() == 40100 || app.getCurrent_view() == 40200) {
            if (spinner_point != null && hash_mesure != null && spinner_select_point != null) {
                if (spinner_point.getSelectedItemPosition() == AdapterView.INVALID_POSITION) {
                    Util.showToast(mActivity, R.string.please_select_design_point);
                    return;
                }
                if (vertical_flag) {
                    if (hash_mesure.containsKey(spinner_select_point.getMpIndex())) {
                        // the selected design point has already been measured
                        Util.showToast(mActivity, R.string.already_measured_design_point);
                        return;
                    }
                }
            }
        } else if (app.getCurrent_view() == 40300 || app.getCurrent_view() == 40400) {
            if (spinner_point != null) {
                // Views 40300 and 40400 allow no selection only in VirStkManage mode 2. With a
                // selection, or in that mode, measuring waits until prepareMeasure is true.
                if ((spinner_point.getSelectedItemPosition() == AdapterView.INVALID_POSITION) && VirStkManage.getMode() != 2) {
                    Util.showToast(mActivity, R.string.please_select_design_point);
                    return;
                } else {
                    if (!prepareMeasure) {
                        Util.showToast(mActivity, R.string.wait_msg);
                        return;
                    }
                }
            }
        }

        // Measuring needs backsight data, because the result is converted to NEZ from it in the
        // listener below.
        if (GLV.tsBsData == null) {
            Util.showToast(mActivity, R.string.ts_no_backsight_data);
            return;
        }

        // The option snapshot must be taken before the dialog opens, because the listener reads
        // the antenna height from measure_option.
        createMeasureOption();

        if (mFragmentManager != null) {
            if (mFragmentManager.findFragmentByTag(TSMeasureDialog.TAG) == null) {
                // The shared mTsMeasureDialog instance is reused. Its data and listener are reset
                // each time before it is shown.
                mTsMeasureDialog.setMeasureData(mTSData);
                mTsMeasureDialog.setDialogListener(new TSBaseDialogFragment.DialogListener() {
                    @Override
					public void dialogListener(int dialogCode, Object obj) {

						switch (dialogCode) {
							case 1:
                                if (obj instanceof TSDataVO) {
									mTSDataVO = (TSDataVO) obj;
                                    // The NEZ is computed before the point info is set and saved,
                                    // so both of those steps use the converted coordinates.
                                    mTSDataVO.calcNEZ(GLV.tsBsData, measure_option.getAnt_height());
									setMeasurePointInfo(mTSDataVO);
                                    saveMeasureTS();
                                }

								break;

							case 2:
                                successTsTargetLock();
                                CustomToast.makeCustomToast(mActivity, 100, R.string.ts_success_measure, Toast.LENGTH_SHORT).show();
                                if (obj instanceof TSData) {
                                    showTSCurPos((TSData) obj);
                                }
								break;

							case 301:
                                setTsTargetInfo();

								break;
						}
					}
				});
                mTsMeasureDialog.show(mFragmentManager, TSMeasureDialog.TAG);
            }
        }
    }

    private void actionButtonStartMeasure() {
        // View 130100 starts a mission instead of measuring. Every other view measures directly
        // when mConDevice is 0 and opens the TS dialog otherwise, whatever mViewerType is.
        if (app.getCurrent_view() == 130100) {
            pdcStartMission();
        } else {
            if (mViewerType == 2) {
                if (mConDevice == 0) {
                    exeMeasure();
                } else {
                    showTSMeasureDialog();
                }
            } else if (mViewerType == 0) {
                if (mConDevice == 0) {
                    exeMeasure();
                } else {
                    showTSMeasureDialog();
                }
            } else {
                if (mConDevice == 0) {
                    exeMeasure();
                } else {
                    showTSMeasureDialog();
                }
            }
        }
    }

    private void showTSSelectSetBackSight() {
        try {
            FragmentManager fm = mFragmentManager;

            if (fm.findFragmentByTag(TSSelectSetBackSightDialog.TAG) == null) {
                TSSelectSetBackSightDialog dialog = new TSSelectSetBackSightDialog();
                dialog.setTargetFragment(this, REQ_OPEN_SELECT_BACK_SIGHT);
                dialog.show(fm, TSSelectSetBackSightDialog.TAG);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    private boolean mTsTurnFlag;      //TS 선회 버튼 클릭 여부
    ImageButton ibtn_ruler_option;              // 측량 옵션들 temp button
    TextView tv_ruler_str;   // 측량 Ruler 레이어 텍스트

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
    protected boolean usingBoxSelect; // 박스 선택

    private int pickMode;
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
                popup.setTargetFragment(this, REQ_FLY_IMAGE_INFO);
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
                polaMapPointInfoPopupDialog.setTargetFragment(this, REQ_MAP_POINT_INFO);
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

    LinearLayout lin_select_tool;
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
	protected double display_now_lat = 0;
	protected double display_now_lon = 0;
	protected double display_now_alt = 0;
	// ---------------------------------------------------------------------------------
	/*
	 * 내 위치 보기, 측설점 보기, 기준점 정보, 지도 검색, 그림파일 보기, 정준/보정, 원점 위치
	 */
	protected void actionButtonFindMyLocation() {
		if(app.getCurrent_view() == 40500){
			// A zero latitude or longitude means no fix has been received yet. In screen 40500,
			// only viewer type 2 reacts; the other types do nothing.
			if(display_now_lon != 0 && display_now_lat != 0 && display_now_lat != 0) {
				if(mViewerType == 2){
					csFindMyLocation();
				}
			} else {
				Util.showToast(mActivity, R.string.no_current_position_value);
			}
			
		} else {
			if(display_now_lon != 0 && display_now_lat != 0) {
				if(mViewerType == 2){
					communicate.gl_movePositionANDZoom((float) display_now_lon, (float) display_now_lat, -1);
				} else if(mViewerType == 0){
					// Viewer 0 is the web map and gets longitude first; viewer 2 is the GL CAD
					// view; any other type is treated as the offline map fragment.
					webViewLoadUrl("javascript:polaMap.moveCenter(" + display_now_lon + ", " + display_now_lat + ", 12)");
				} else {
					PolarisOffMapFragment off = ((PolarisOffMapFragment) map_frag);
					off.map_moveTargetCenter(display_now_lon, display_now_lat);
				}
			} else {
				Util.showToast(mActivity, R.string.no_current_position_value);
			}
		}
	}
	private void actionButtonFixMyLocation() {
		try {
			// Toggles follow-my-location mode and persists it with a synchronous commit, so the
			// saved value is written before the button colour is refreshed.
			mylocation_mode = !mylocation_mode;
			edit.putBoolean("REALTIME_MY_LOCATION", mylocation_mode);
			edit.commit();
			setMyLocationButtonColor();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void actionButtonMoveMeasurePoints() {
		try {
			Vector<measurepoint> vec_m = getVec_measure();
			if(vec_m == null){
				return;
			}
			if(vec_m.size() == 0){
				return;
			}
			double left, bottom, right, top;
			if(vec_m.size() == 1){
				measurepoint mp = vec_m.elementAt(0);
				mp.setDisplayValue(mDisplayValue);
				mp.setWorkCoord(mCoord);
				if(mViewerType == 2){
					// In the GL viewer, Y is passed as the first (east) argument and X as the
					// second, because getOriginX holds northing and getOriginY easting. Keep this
					// order in every gl_movePositionANDZoom call.
					communicate.gl_movePositionANDZoom((float) mp.getOriginY(), (float) mp.getOriginX(), -1);
				} else if(mViewerType == 0){
					webViewLoadUrl("javascript:polaMap.moveCenter_level(" + mp.getMpLonMap() + ", " + mp.getMpLatMap() + ", 10)");
				}
			} else {
				if(mViewerType == 2){
					// Bounds start at zero and are widened by the Util boundary helpers. If those
					// helpers fold in the starting value, the box always contains the origin.
					left = bottom = right = top = 0;
					for(int i = 0; i < vec_m.size(); i++){
						left	= Util.checkLeftBoundary(vec_m.elementAt(i).getOriginX(), left);
						bottom	= Util.checkBottomBoundary(vec_m.elementAt(i).getOriginY(), bottom);
						right	= Util.checkRightBoundary(vec_m.elementAt(i).getOriginX(), right);
						top		= Util.checkTopBoundary(vec_m.elementAt(i).getOriginY(), top);
					}
					Log.d(TAG, "########" +
								"\nleft = " + left +
								"\nbottom = " + bottom +
								"\nright = " + right +
								"\ntop = " + top
					);
					// Centre of the box. For example, left 100 and right 300 give 100 + 200 / 2 =
					// 200.
					double target_e = left + (right - left) / 2;
					double target_n = bottom + (top - bottom) / 2;
					// Northing is passed first, matching the single-point branch, where getOriginY
					// comes first.
					communicate.gl_movePositionANDZoom((float) target_n, (float) target_e, -1);
				} else if(mViewerType == 0){
					webViewLoadUrl("javascript:polaMap.moveMeasurePointBoundary()");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/*
	 * 지도 중심에서 좌표 검색
	 */
	private void actionButtonSearchPosition(){
		try {
			// The tag lookup keeps a second tap from opening a duplicate dialog while one is still
			// shown. The same guard is used for every popup in this class.
			if(mFragmentManager.findFragmentByTag(SearchLocationPopupDialog.TAG) == null){ 
				SearchLocationPopupDialog infoPopup = new SearchLocationPopupDialog();
				infoPopup.setDialogListener(new SearchLocationPopupDialog.DialogListener() {
					@Override
					public void dialogListener(int result, Object obj) {
						if(result == Activity.RESULT_OK){
							Bundle b = (Bundle) obj;
							double lat 	= b.getDouble("KEY_SEARCH_LAT", 0);
							double lon 	= b.getDouble("KEY_SEARCH_LON", 0);
							// A zero coordinate on either axis is treated as "no result", so a
							// point exactly on the equator or prime meridian is ignored.
							if(lat != 0 && lon != 0){
								moveSearchPoint(lat, lon);
							}
						}
					}
				});
				infoPopup.show(mFragmentManager, SearchLocationPopupDialog.TAG);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void moveSearchPoint(double lat, double lon){
		if(mViewerType == 2){
			measurepoint mp = new measurepoint();
			mp.setDisplayValue(mDisplayValue);
			mp.setWorkCoord(mCoord);
			// Lat is stored through setMpLonMap and lon through setMpLatMap. drawDogeunDccad uses
			// the same swap, and the TM conversion below relies on that order.
			mp.setMpLonMap(lat);
			mp.setMpLatMap(lon);
			mp.setMpHeightMap(0);
			// The conversion is chosen by the global/domestic flag and is done without
			// calibration, so the search point lands in raw map coordinates.
			if(GLV.droneGlobal){
				mp.autoCalcByGoogleTmNoCalib();
			}else{
				mp.autoCalcByDaumTmNoCalib();
			}
			communicate.gl_movePositionANDZoom((float) mp.getOriginY(), (float) mp.getOriginX(), -1);
		} else if(mViewerType == 0) {
			if(GLV.droneGlobal){
				// The global map uses zoom level 17 and the other map level 10, since the two maps
				// number their levels differently.
				webViewLoadUrl("javascript:polaMap.moveCenter_level(" + lon + ", " + lat + ", 17)");
			}else{
				webViewLoadUrl("javascript:polaMap.moveCenter_level(" + lon + ", " + lat + ", 10)");
			}
		}
	}
	/*
	 * 무작위 그림점 생성
	 */
	private void actionButtonMoveDrawingPoint() {
		try {
			if (!(mCadFileName == null || mCadFileName.equals(""))) {
				if (mViewerType == 2) {
					communicate.gl_moveRandomPoint();
				} else if (mViewerType == 0) {
					// Random drawing points on the web map need both map files for the CAD file.
					// Otherwise a toast reports that only the other viewer supports it.
					if(Util.jsMapFileCheck(mCadFileName) && Util.jsFileCheck(mCadFileName)){
						Random rand = new Random();
						// Picks a value from 1 to 16, which is passed to the web map's
						// moveDrawingPoint.
						int ran = rand.nextInt(16) + 1;
						webViewLoadUrl("javascript:polaMap.moveDrawingPoint(" + ran + ")");							
					}else{
						Util.showToastForDccadOnlyNoObjDrawing(getActivity());
					}
				}
			} else {
				Util.showToast(mActivity, R.string.no_selected_a_drawing_file);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/*
	 * 원점 위치	
	 */
	private void actionButtonReferencePosition() {
		try {
			if (mViewerType == 2) {
				// The GL view has no centre query, so the current position becomes the reference
				// centre; with no fix it stops before opening the dialog.
				if(display_now_lon == 0){
					Util.showToast(mActivity, R.string.no_current_position_value);
					return;
				}
				if((display_now_lat == 0) || (display_now_lat == 0)){
					Util.showToast(mActivity, R.string.no_current_position_value);
					return;
				}
				PolaGlobal.center_map_n = display_now_lat;
				PolaGlobal.center_map_e = display_now_lon;
				// The coordinate centre is set equal to the map centre; both are later read by
				// drawDogeunDccad and drawDogeunObjcad.
				PolaGlobal.center_coord_n = PolaGlobal.center_map_n;
				PolaGlobal.center_coord_e = PolaGlobal.center_map_e;
			} else if (mViewerType == 0) {
				// The web map reports its centre asynchronously, so the popup may open before
				// PolaGlobal.center_map_* is updated.
				webViewLoadUrl("javascript:polaMap.getMapCenter()");
			}
			if(mFragmentManager.findFragmentByTag(SearchReferencePointPopupDialog.TAG) == null){
				SearchReferencePointPopupDialog infoPopup = new SearchReferencePointPopupDialog();
				infoPopup.setDialogListener(new SearchReferencePointPopupDialog.DialogListener() {
					@Override
					public void dialogListener(int result, Object obj) {
						if(result == Activity.RESULT_OK){
							if (mViewerType == 2) {
								drawDogeunDccad(true);
							} else if (mViewerType == 0) {
								drawDogeunObjcad(true, true);
							}
						}
					}
				});
				infoPopup.show(mFragmentManager, SearchReferencePointPopupDialog.TAG);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	private void drawDogeunDccad(boolean isCenter){
		try {
			// A null vector means the reference-point list was never loaded, hence the prompt to
			// retry the connection.
			if(PolaGlobal.dogeunjeomVOVector == null){
				Util.showToast(mActivity, R.string.please_retry_and_confirm_connection);
				return;
			}
			
			for(DogeunjeomVO vo : PolaGlobal.dogeunjeomVOVector){
				measurepoint mp = new measurepoint();
				mp.setDisplayValue(mDisplayValue);
				mp.setWorkCoord(mCoord);
				mp.setMpLonMap(vo.getLat());
				mp.setMpLatMap(vo.getLon());
				mp.setMpHeightMap(0);
				if(GLV.droneGlobal){
					mp.autoCalcByGoogleTmNoCalib();
				}else{
					mp.autoCalcByDaumTmNoCalib();
				}
				communicate.gl_drawRefPoint(8, (float)mp.getOriginY(), (float)mp.getOriginX(), "", vo.getDogeun_poi(), "", vo.getGid(), COLOR_POINT_DOGEUN);
			}
			if(isCenter){
				// Passes center_map_e first, consistent with the east-first order used for the GL
				// view.
				communicate.gl_movePositionANDZoom((float) PolaGlobal.center_map_e, (float) PolaGlobal.center_map_n, -1);
			}
			if(mGLView != null){
				mGLView.requestRender();
			}
		} catch (Exception e) {
		}
	}
	private void drawDogeunObjcad(boolean isShow, boolean isCenter){
		try {
			if(PolaGlobal.dogeunjeomVOVector == null){
				Util.showToast(mActivity, R.string.please_retry_and_confirm_connection);
				return;
			}
			String locationString = "";
			for(DogeunjeomVO vo : PolaGlobal.dogeunjeomVOVector){
				// Builds "gid,poi,lon,lat" records joined by '|'. An empty vector yields an empty
				// string, so drawDogeun still runs and receives ''.
				if(locationString.equals("")){
					locationString =  vo.getGid() + "," +
									vo.getDogeun_poi() + "," +
									vo.getLon() + "," +
									vo.getLat();
				} else{
					locationString += "|" + vo.getGid() + "," +
									vo.getDogeun_poi() + "," +
									vo.getLon() + "," +
									vo.getLat();
				}
			}
			// Only the packed string is escaped; isShow and the coordinates are booleans and
			// doubles, so their text cannot break out of the call.
			webViewLoadUrl("javascript:polaMap.drawDogeun('" + escapeJsString(locationString) + "')");
			webViewLoadUrl("javascript:polaMap.viewDogeun(" + isShow + ")");
			if(isCenter){
				webViewLoadUrl("javascript:polaMap.moveCenter_level(" + PolaGlobal.center_map_e + "," + PolaGlobal.center_map_n + ",11)");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private static String escapeJsString(String s) {
		if (s == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '%'
					|| c == '<' || c == '>' || c == '&' || c == 0x2028 || c == 0x2029) {
				sb.append(String.format("\\u%04X", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
	@Override
	protected void actionSelectPoskerDogeun(PolaPoint pp){
		createPointDogeunjeomPopup(pp.getIndex());
	}
	@Override
	protected void actionSelectPoskerCalibration(PolaPoint pp){
		createPointCalibrationPopup(pp.getIndex());
	}
	protected void createPointDogeunjeomPopup(int pos){
		if(mFragmentManager.findFragmentByTag(ViewDetailReferencePointPopupDialog.TAG) == null){
			Bundle b = new Bundle();
			// The selected point's index is sent under the key "gid"; the calibration popup uses
			// "pos".
			b.putInt("gid", pos);
			ViewDetailReferencePointPopupDialog viewDetailReferencePointPopupDialog = new ViewDetailReferencePointPopupDialog();
			viewDetailReferencePointPopupDialog.setArguments(b);
			viewDetailReferencePointPopupDialog.setDialogListener(new ViewDetailReferencePointPopupDialog.DialogListener(){
				@Override
				public void dialogListener(int result, Object obj, measurepoint mp) {
					if(result == Activity.RESULT_OK){
						// Cleared before each result, so a popup that returns no point leaves no
						// stale design point.
						addDesignPoint = null;
						if(mp != null){
							// 도근점을 지목했을 경우
							addDesignPoint = new Vector<measurepoint>();
							addDesignPoint.add(mp);
						}
						refreshAddDesignPointComplete(obj);
					}
				}
			});
			viewDetailReferencePointPopupDialog.show(mFragmentManager, ViewDetailReferencePointPopupDialog.TAG);
		}
	}
	protected void createPointCalibrationPopup(int pos){
		if(mFragmentManager.findFragmentByTag(ViewDetailCalibrationPointPopupDialog.TAG) == null){
			Bundle b = new Bundle();
			b.putInt("pos", pos);
			ViewDetailCalibrationPointPopupDialog viewDetailCalibrationPointPopupDialog = new ViewDetailCalibrationPointPopupDialog();
			viewDetailCalibrationPointPopupDialog.setArguments(b);
			viewDetailCalibrationPointPopupDialog.setDialogListener(new ViewDetailCalibrationPointPopupDialog.DialogListener(){
				@Override
				public void dialogListener(int result, Object obj, measurepoint mp) {
					if(result == Activity.RESULT_OK){
						addDesignPoint = null;
						if(mp != null){
							addDesignPoint = new Vector<measurepoint>();
							addDesignPoint.add(mp);
						}
						refreshAddDesignPointComplete(obj);
					}
				}
			});
			viewDetailCalibrationPointPopupDialog.show(mFragmentManager, ViewDetailCalibrationPointPopupDialog.TAG);
		}
	}
	protected void actionButtonCalibrationPosition(){
    	try {
			String str_data = app.getCurrentWorkInfo().workCalib.calibData;
			String str_file = app.getCurrentWorkInfo().workCalib.calibFile;
			Vector<?> vec_list = app.getCurrentWorkInfo().workCalib.CalibList;
			Log.d(TAG, "data = " + str_data);
			Log.d(TAG, "file = " + str_file);
			Log.d(TAG, "list size = " + vec_list.size());
			
			// The "not used" entry is compared by its localized label, so the stored calibFile
			// must hold the string in the current locale.
			if (str_file.equals(getString(R.string.cal_no_use))) {
				Util.showToast(mActivity, R.string.no_localization_file_is_selected);
				return;
			}
			
			
			// Cleared before the read, so a failed read leaves no file from the previous selection
			// behind.
			if(PolaGlobal.vecCalibration == null){
				PolaGlobal.vecCalibration = new Vector<>();
			}else{
				PolaGlobal.vecCalibration.clear();
			}
			CalibrationFile calfile = Util.readCalibrationFile(AppPath.CalibrationFilePath, str_file);
			if(calfile == null){
				Util.showToast(mActivity, R.string.file_cannot_be_read);
				return;
			}
			PolaGlobal.vecCalibration.add(calfile);
			
			
			if (mViewerType == 2) {
				drawCalibrationPointDccad(true);
			} else if (mViewerType == 0) {
				drawCalibrationPointObjcad(true, true);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void drawCalibrationPointDccad(boolean isCenter){
		try {
			// The draw loop below reads elementAt(0), so it needs a non-empty vector.
			if(PolaGlobal.vecCalibration == null && PolaGlobal.vecCalibration.size() > 0){
				Util.showToast(mActivity, R.string.please_retry_and_confirm_connection);
				return;
			}
			
			// mp keeps the last row drawn, and the view is centred on that point. If the row list
			// is empty, mp stays null and the centring step throws, which the catch absorbs.
			measurepoint mp = null;
			// The running index becomes the point's index, so selecting the point opens the
			// calibration popup for that row.
			int loop_count = 0;
			for(CalibrationRowVO vo : PolaGlobal.vecCalibration.elementAt(0).getRowList()){
				mp = new measurepoint();
				mp.setDisplayValue(mDisplayValue);
				mp.setWorkCoord(mCoord);
				mp.setLonO(vo.getLon());
				mp.setLatO(vo.getLat());
				mp.setHeightO(vo.getAlt());
				mp.autoCalcByOneNoCalib();
				communicate.gl_drawCalibrationPoint(9, (float)mp.getOriginY(), (float)mp.getOriginX(), "", "(" + getString(R.string.dogeun) + ")" + vo.getName(), "", loop_count++, COLOR_POINT_CALIBRATION);
			}
			
			if(isCenter){
				communicate.gl_movePositionANDZoom((float) mp.getOriginY(), (float) mp.getOriginX(), -1);
			}
			if(mGLView != null){
				mGLView.requestRender();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void drawCalibrationPointObjcad(boolean isShow, boolean isCenter){
		try {
			// Only the first file is drawn; actionButtonCalibrationPosition keeps at most one file
			// in the vector.
			if(PolaGlobal.vecCalibration.size() > 0){
				CalibrationFile file = PolaGlobal.vecCalibration.elementAt(0);
				measurepoint mp = null;
				String locationString = "";
				for(int i = 0; i < file.getRowList().size(); i++){
					CalibrationRowVO vo = file.getRowList().elementAt(i);
					mp = new measurepoint();
					mp.setDisplayValue(mDisplayValue);
					mp.setWorkCoord(mCoord);
					mp.setLonO(vo.getLon());
					mp.setLatO(vo.getLat());
					mp.setHeightO(vo.getAlt());
					mp.autoCalcByOneNoCalib();
					
					// Same '|'-joined record format as the reference points, with nine
					// comma-separated fields per row. The last field is the row index i, the same
					// position the calibration popup later receives as "pos".
					if(locationString.equals("")){
						locationString += 
								vo.getType() + "," +
								vo.getName() + "," +
								mp.getMpLonMap()+ "," +
								mp.getMpLatMap() + "," +  
								mp.getMpHeightMap()+ "," +  
								vo.getTypeVH() + "," + 
								vo.getHori()+ "," + 
								vo.getVert() + "," + 
								i;

					} else {
						locationString +=
									"|" +
									vo.getType() + "," +
									vo.getName() + "," +
									mp.getMpLonMap()+ "," +
									mp.getMpLatMap() + "," +  
									mp.getMpHeightMap()+ "," +  
									vo.getTypeVH() + "," + 
									vo.getHori()+ "," + 
									vo.getVert() + "," + 
									i;
					}
				}
				
				webViewLoadUrl("javascript:polaMap.drawCalibration('" + escapeJsString(locationString) + "')");
				webViewLoadUrl("javascript:polaMap.viewCalibration(" + isShow + ")");
				if(isCenter){
					webViewLoadUrl("javascript:polaMap.moveCenter_level(" + mp.getMpLonMap() + ", " + mp.getMpLatMap() + ", 10)");
				}

				// The layer flag is saved only after a file has actually been drawn.
				app.getPreferencesManager().getSharedPreferencesEditor().putBoolean("CALIBRATION_LAYER_ACTIVATION", true);
				app.getPreferencesManager().getSharedPreferencesEditor().commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	protected void setRecentCode(int btnId){
    	// Any other button id falls back to the first slot.
    	int n = 0;
        if (btnId == R.id.ibtn_code_1) {
            n = 0;
        } else if (btnId == R.id.ibtn_code_2) {
            n = 1;
        } else if (btnId == R.id.ibtn_code_3) {
            n = 2;
        }
        // The history may hold fewer than three codes; a button with no entry does nothing.
        if (app.getM_INFO().getVec_history_code().size() <= n) { return; }
        String code_sel = app.getM_INFO().getVec_history_code().elementAt(n);
        	app.getM_INFO().setCode_sign(code_sel);
        	app.getM_INFO().setCodeHistory(code_sel);

        	setInitValues();

		// Assumes getRecentCodeList has at least n + 1 entries, like the history vector checked
		// above.
		code code = app.getM_INFO().getRecentCodeList().get(n);
        	app.getM_INFO().setCodeHistory(code);

		app.getRecentCodeInfo().addRecentCode(code);

        	view_interface.rightSlideDataRefresh();
	}

	/**
	 * Method Name : setInitValues
	 * 	 - 좌측 정보창(포인트명, 안테나 높이, 코드) 초기값 설정
	 */
	protected void setInitValues() { // 측량 초기 설정
		try {
			String point_name = app.getM_INFO().getPoint_name();
			String ant_height = String.valueOf(app.getM_INFO().getAnt_height());
			String code = app.getM_INFO().getCode_sign();

			// An antenna height of exactly 0.0 is treated as unset, and the stored preference
			// (default "1.8") is displayed instead.
			if(app.getM_INFO().getAnt_height() == 0.0) // 안테나 높이가 없으면 설정값 사용
				ant_height = pref.getString("ANTENNA_HEIGHT", "1.8");

			// 좌측 정보바
			tv_pinfo_name.setText(point_name);
			tv_pinfo_ant_height.setText(ant_height);
			tv_pinfo_code.setText(code.equals("") ? getString(R.string.none) : code);
			
			showRecentCode();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Method Name : showRecentCode
	 * 	 - 최근 사용된 code 리스트 출력
	 */
	protected void showRecentCode(){
		try{
			// 최근 사용 코드 - 정보바 출력
			if(pref.getBoolean("RECENT_CODE", true)){	// true : 사용, false : 미사용
				int show_info = pref.getInt("RECENT_CODE_COUNT", 3);

				Vector<String> vec_history_code = app.getM_INFO().getVec_history_code();
				if(vec_history_code.size() > 0){
					// If the most recent entry is the "none" string, visibility is left as it was.
					if(!vec_history_code.get(0).equals(getString(R.string.none))){
						// Counts other than 1 to 3 change no visibility here, and the loop below
						// touches only slots 0 to 2.
						if(show_info == 1){	//최근 1개
							ibtn_code_1.setVisibility(View.VISIBLE); ibtn_code_2.setVisibility(View.GONE); ibtn_code_3.setVisibility(View.GONE);
							tv_code_1.setVisibility(View.VISIBLE); tv_code_2.setVisibility(View.GONE); tv_code_3.setVisibility(View.GONE);
						}else if(show_info == 2){	//최근 2개
							ibtn_code_1.setVisibility(View.VISIBLE); ibtn_code_2.setVisibility(View.VISIBLE); ibtn_code_3.setVisibility(View.GONE);
							tv_code_1.setVisibility(View.VISIBLE); tv_code_2.setVisibility(View.VISIBLE); tv_code_3.setVisibility(View.GONE);
						}else if(show_info == 3){	//최근 3개
							ibtn_code_1.setVisibility(View.VISIBLE); ibtn_code_2.setVisibility(View.VISIBLE); ibtn_code_3.setVisibility(View.VISIBLE);
							tv_code_1.setVisibility(View.VISIBLE); tv_code_2.setVisibility(View.VISIBLE); tv_code_3.setVisibility(View.VISIBLE);
						}
						
						for(int i=0; i<show_info; i++){
							if(i<vec_history_code.size()){
								String code_sign = vec_history_code.elementAt(i);
								// The code sign is lowercased to match drawable resource naming.
								String code_sign_range = "@drawable/" + code_sign.toLowerCase();
								int code_icon = getResources().getIdentifier(code_sign_range, "drawable", mActivity.getPackageName());
								// With no drawable for the code, the fallback icon is shown with
								// the code text. With a drawable, the icon alone is shown.
								if(code_icon == 0){
									code_sign_range = "@drawable/none";
									code_icon = getResources().getIdentifier(code_sign_range, "drawable", mActivity.getPackageName());
								}else{// 코드 아이콘이 있으면 텍스트 미표시
									code_sign = "";
								}
								switch(i){
								case 0:
									ibtn_code_1.setVisibility(View.VISIBLE);  ibtn_code_1.setImageResource(code_icon);
									tv_code_1.setVisibility(View.VISIBLE); tv_code_1.setText(code_sign);
									break;
								case 1: 
									ibtn_code_2.setVisibility(View.VISIBLE);  ibtn_code_2.setImageResource(code_icon);
									tv_code_2.setVisibility(View.VISIBLE); tv_code_2.setText(code_sign);
									break;
								case 2: 
									ibtn_code_3.setVisibility(View.VISIBLE);  ibtn_code_3.setImageResource(code_icon);
									tv_code_3.setVisibility(View.VISIBLE); tv_code_3.setText(code_sign);
									break;
								}
								
							}else{
								switch(i){
								case 0: 
									ibtn_code_1.setVisibility(View.GONE);
									tv_code_1.setVisibility(View.GONE);
									break;
								case 1: 
									ibtn_code_2.setVisibility(View.GONE); 
									tv_code_2.setVisibility(View.GONE);
									break;
								case 2: ibtn_code_3.setVisibility(View.GONE); 
								tv_code_3.setVisibility(View.GONE);
								break;
								}
							}
						}// for End
					}
				}else{
					ibtn_code_1.setVisibility(View.GONE); ibtn_code_2.setVisibility(View.GONE); ibtn_code_3.setVisibility(View.GONE);
					tv_code_1.setVisibility(View.GONE); tv_code_2.setVisibility(View.GONE); tv_code_3.setVisibility(View.GONE);
				}
			}else{
				ibtn_code_1.setVisibility(View.GONE); ibtn_code_2.setVisibility(View.GONE); ibtn_code_3.setVisibility(View.GONE);
				tv_code_1.setVisibility(View.GONE); tv_code_2.setVisibility(View.GONE); tv_code_3.setVisibility(View.GONE);
			}// R_code 끝
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Method Name : startMagnify
	 * 	돋보기 그리기 (스피너에서 선택된 설계 포인트 기준)
	 * @param mp 현재 측량 포인트
	 */
	protected void startMagnify(measurepoint mp){
		measurepoint design = null;
		try{
			// 선택 위치가 설계 포인트 범위 안일 때만 사용
			if(spinner_point != null) {
				// The spinner position is used only when it indexes into the design list.
				// Otherwise design stays null and the magnifier gets no point update.
				int selectedPos = spinner_point.getSelectedItemPosition();
				if(selectedPos >= 0 && selectedPos < getVec_design().size()) {
					design = getVec_design().get(selectedPos);
				}
			}
			startMagnify(mp, design);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void startMagnify(measurepoint mp, measurepoint design){
		try{
			// The visible magnifier view must match the current mode before its handler is fed.
			setMagnifyMode();
			// Line mode sends the whole line info to the line magnifier. Point mode sends current
			// and target coordinates, and only when a design point exists.
			if(line_mode){
				if(mLineSurveyInfo != null) {
					Message msg = magnifyViewForLine.getMagnifyHandler().obtainMessage();
					Bundle bundle = new Bundle();
					bundle.putSerializable("lineInfo", mLineSurveyInfo);
					msg.setData(bundle);
					magnifyViewForLine.getMagnifyHandler().sendMessage(msg);
				}
			}else{
				if(design != null){
					Message msg = magnifyView.getMagnifyHandler().obtainMessage();
					Bundle bundle = new Bundle();
					
					double current_lon = mp.getNoCalibY();
					double current_lat = mp.getNoCalibX();
					double design_lon = design.getNoCalibY();
					double design_lat = design.getNoCalibX();

					// In mode 2 the target may be the design's left or right offset point, chosen
					// by the LR option value. Any other option keeps the design's centre
					// coordinates.
					if(VcMeasureMode.getMode() == 2){
						if(VcMeasureMode.getOptionLR() == 1233){ // 좌측 포인트 설정 시
							design_lon = design.getMpLeftNoCalibY();
							design_lat = design.getMpLeftNoCalibX();
						}else if(VcMeasureMode.getOptionLR() == 1234){ // 우측 포인트 설정 시
							design_lon = design.getMpRightNoCalibY();
							design_lat = design.getMpRightNoCalibX();
						}
					}
					bundle.putDouble("current_lon", current_lon);
					bundle.putDouble("current_lat", current_lat);
					bundle.putDouble("target_lon", design_lon);
					bundle.putDouble("target_lat", design_lat);

					msg.setData(bundle);
					magnifyView.getMagnifyHandler().sendMessage(msg);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Method Name : showGuideInfo
	 * 	 - 연결 포인트와 설계 포인트 간 dist, 높이 등 정보 출력
	 * 	 - 사운드알림, 돋보기(즉시 또는 현재위치와 설계포인트 거리 1.0m 이하시에 작동) 
	 * @param point  : 연결 포인트
	 * @param design : 설계 포인트
	 */
	protected void showGuideInfo(measurepoint point, measurepoint design){
		showGuideInfo(point, design, true);
	}
	protected void showGuideInfo(measurepoint point, measurepoint design, boolean checkPeriod){
		try{
			double n_x = point.getNoCalibY();
			double n_y = point.getNoCalibX();
			double n_z = point.getNoCalibZ();
			
			double y = design.getNoCalibY();
			double x = design.getNoCalibX();
			double z = design.getNoCalibZ();
			
			calcArrowData(design, point);
			
			int p_dist = 3;
			// n_x holds the point's NoCalibY and y the design's NoCalibY, so this is the east
			// offset of the point from the design. A positive value shows east and a negative one
			// west.
			double dist = n_x - y;

			// At 1000 m or more the value switches to km with a single decimal, e.g. 1534.2 m
			// shows as 1.5 km.
			if(Math.abs(n_x - y) >= 1000){
				dist = dist/1000.0;
				if(useDistNE){
					tv_dist_east.setText(Util.AppPointDecimalString(dist, 1));
				}else{
					tv_dist_east.setText(Util.AppPointDecimalString(Math.abs(dist), 1));
					if(dist < 0){
						tv_dist_east_disp.setText(R.string.west2);
					}else{
						tv_dist_east_disp.setText(R.string.east2);
					}
				}
				tv_unit_east.setText("km");
			}else{
				// Digits before the decimal point shrink the decimals so the figure keeps its
				// width: 3 decimals up to 4 integer digits, then one fewer per extra digit, never
				// below 1. A negative value counts its minus sign, e.g. -123.4 gives length 4 and
				// keeps 3 decimals.
				int length = String.valueOf(dist).substring(0, String.valueOf(dist).lastIndexOf(".")).length();
				if(length > 4){
					p_dist = p_dist - (length - 4);
				}
				p_dist = p_dist <= 0 ? 1 : p_dist;
				
				if(useDistNE){
					tv_dist_east.setText(Util.AppPointDecimalString(dist, p_dist));
				}else{
					tv_dist_east.setText(Util.AppPointDecimalString(Math.abs(dist), p_dist));
					if(dist < 0){
						tv_dist_east_disp.setText(R.string.west2);
					}else{
						tv_dist_east_disp.setText(R.string.east2);
					}
				}
				tv_unit_east.setText("m");
			}
			// The north offset is built the same way from the NoCalibX values. Negative shows
			// south and positive north.
			dist = n_y - x;
			if(Math.abs(n_y - x) >= 1000){
				dist = n_y - x;
				dist = dist/1000.0;
				if(useDistNE){
					tv_dist_north.setText(Util.AppPointDecimalString(dist, 1));
				}else{
					tv_dist_north.setText(Util.AppPointDecimalString(Math.abs(dist), 1));
					if(dist < 0){
						tv_dist_north_disp.setText(R.string.south2);
					}else{
						tv_dist_north_disp.setText(R.string.north2);
					}
				}
				tv_unit_north.setText("km");
			}else{
				int length = String.valueOf(dist).substring(0, String.valueOf(dist).lastIndexOf(".")).length();
				if(length > 4){
					// Unlike the east branch, this restarts from 3. If the north length is 4 or
					// less, p_dist keeps whatever value the east axis left.
					p_dist = 3 - (length - 4);
				}
				p_dist = p_dist <= 0 ? 1 : p_dist;
				
				if(useDistNE){
					tv_dist_north.setText(Util.AppPointDecimalString(dist, p_dist));
				}else{
					tv_dist_north.setText(Util.AppPointDecimalString(Math.abs(dist), p_dist));
					if(dist < 0){
						tv_dist_north_disp.setText(R.string.south2);
					}else{
						tv_dist_north_disp.setText(R.string.north2);
					}
				}
				tv_unit_north.setText("m");
			}

			// Both height fields show the point's own origin Z, not the design Z. The interval
			// line below uses the uncalibrated Z difference.
			tv_design_height.setText(Util.AppPointDecimalString(point.getOriginZ(), 3));
			tv_new_design_height.setText(Util.AppPointDecimalString(point.getOriginZ(), 3) + "m");
			tv_interval_height.setText(Util.AppPointDecimalString(n_z - z, 3));
			
			double distance = Util.getDistancePointToPointTM(n_x, n_y, y, x);
			if(Math.abs(distance) >= 1000){
				dist = distance/1000.0;
				tv_dist.setText(Util.AppPointDecimalString(dist, 1));
				tv_dist_unit.setText("km");
				tv_new_dist.setText(Util.AppPointDecimalString(dist, 1) + "km");
			}else{
				// The straight-line distance is capped at 2 integer digits before decimals drop:
				// 12.3 keeps 3 decimals, 123.4 keeps 2, 999.9 keeps 2.
				int length = String.valueOf(distance).substring(0, String.valueOf(distance).lastIndexOf(".")).length();
				p_dist = 3;
				if(length > 2){
					p_dist = p_dist - (length - 2);
				}
				p_dist = p_dist <= 0 ? 1 : p_dist;
				
				tv_dist.setText(Util.AppPointDecimalString(distance, p_dist));
				tv_dist_unit.setText("m");
				tv_new_dist.setText(Util.AppPointDecimalString(distance, p_dist) + "m");
			}

			// Text fields refresh on every call. Sound, animation and magnifier changes happen
			// only when the period check is requested and passes.
			if(!checkPeriod || !checkAlarmPeriod()){
				return;
			}
			
			if(line_mode && mLineSurveyInfo != null){
				// In line mode the thresholds apply to the absolute direction offset taken from
				// the line info, not to the point-to-design distance.
				double overDist = Math.abs(Util.convertStrToDouble(mLineSurveyInfo.getDirectionOffset()));
				// Within 0.3 the alert uses three tiers: 0.05 or less plays the magnify sound,
				// 0.15 or less the first distance sound, anything else the second.
				if(overDist <= 0.3){
					ibtn_magnify.startAnimation(anim_magnify);
					// No sound and no magnifier change when measureMode is 2.
					if(measureMode != 2){
						if(app.isForground()){
							if(overDist <= 0.05){
								Util.playAlarmSound(mActivity, sound_use_magnify);
							}else if(overDist <= 0.15){
								Util.playAlarmSound(mActivity, dist_1_0);
							}else{
								Util.playAlarmSound(mActivity, dist_2_0);
							}
						}
						if(setMagnify || useMagnify){
							// This still compares the point distance, not overDist. The line_mode
							// return just below makes this path end before showing the magnifier
							// in line mode.
							if(distance <= 1.0){
								if(!canDisplayMagnify())
									return;
								if(line_mode)
									return;
								// With always-on magnify, the frame is reopened only once per
								// onlyOnMagnify flag. The flag is cleared here so repeated updates
								// do not reshow it.
								if(!useMagnify){// 상시 출력이 아닌 경우에만
									showMagnify(true);
								}else{
									if(onlyOnMagnify){
										onlyOnMagnify = false;
										showMagnify(true);
									}
								}
							}
						}else{
							showMagnify(false);
						}
					}
				}else{
					if(!useMagnify){// 상시 출력이 아닌 경우에만
						showMagnify(false);
					}
				}
			}else{
				// Point mode alerts within 2.0 m: 0.05 or less plays the magnify sound, 1.0 or
				// less the first distance sound, otherwise the second.
				if(distance <= 2.0){
					ibtn_magnify.startAnimation(anim_magnify);
					if(measureMode != 2){
						if(app.isForground()){
							if(distance <= 0.05){
								Util.playAlarmSound(mActivity, sound_use_magnify);
							}else if(distance <= 1.0){
								Util.playAlarmSound(mActivity, dist_1_0);
							}else{
								Util.playAlarmSound(mActivity, dist_2_0);
							}
						}
						if(setMagnify || useMagnify){
							if(distance <= 1.0){
								if(!canDisplayMagnify())
									return;
								if(line_mode)
									return;
								if(!useMagnify){// 상시 출력이 아닌 경우에만
									showMagnify(true);
								}else{
									if(onlyOnMagnify){
										onlyOnMagnify = false;
										showMagnify(true);
									}
								}
							}
						}else{
							showMagnify(false);
						}
					}
				}else{
					if(!useMagnify){// 상시 출력이 아닌 경우에만
						showMagnify(false);
					}
				}
			}

		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Method Name : showMagnify
	 * 	 - 돋보기 표시
	 * @param state true : 돋보기 표시, false : 돋보기 미표시
	 */
	protected void showMagnify(boolean state){
		setMagnifyMode();
		if(state){
			frame_magnify.setVisibility(View.VISIBLE);
		}else{
			frame_magnify.setVisibility(View.GONE);
		}
	}

	protected void setMagnifyMode() {
		if(line_mode){
			// line mode
			magnifyView.setVisibility(View.GONE);
			frame_magnify_txt.setVisibility(View.GONE);
			magnifyViewForLine.setVisibility(View.VISIBLE);
			frame_magnify_line_txt.setVisibility(View.VISIBLE);
		}else{
			// point mode
			magnifyView.setVisibility(View.VISIBLE);
			frame_magnify_txt.setVisibility(View.VISIBLE);
			magnifyViewForLine.setVisibility(View.GONE);
			frame_magnify_line_txt.setVisibility(View.GONE);

		}
	}
	
	/**
	 * Method Name : showCalDistance
	 * 	 - 계산된 거리 표시
	 * @param caldist
	 */
	protected void showCalDistance(double caldist){
		tv_cal_distance.setVisibility(View.VISIBLE);
		tv_cal_distance.setText(Util.AppPointDecimalString(caldist, 3) + "m");
	}
	
	
		
	/**
	 * Method Name : makePointName
	 * 	 - 현재 Point 명을 반환하고 다음 Point 명을 생성
	 */
	protected String makePointName(){
		String point_name = "";
		try{
			// Returns the stored next name and advances it. The first call returns whatever
			// next_point_name held, possibly null.
			point_name = next_point_name;
			next_point_name = Util.nextPointName(point_name);
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return point_name;
	}

	// 포인트 이동 버튼 활성화
	protected void setPointMoveButton(int point_pos) throws Exception {
		// Position 0 with a non-empty list disables only "previous". The last position disables
		// only "next".
		if(point_pos == 0 && point_pos != getVec_design().size()){
			ibtn_prev_move.setEnabled(false);
			ibtn_next_move.setEnabled(true);
		}else if(point_pos == getVec_design().size() - 1){
			ibtn_prev_move.setEnabled(true);
			ibtn_next_move.setEnabled(false);
		}else if(point_pos == 0 && point_pos == getVec_design().size()){
			ibtn_prev_move.setEnabled(false);
			ibtn_next_move.setEnabled(false);
		}else{
			ibtn_prev_move.setEnabled(true);
			ibtn_next_move.setEnabled(true);
		}
	}
	
	
	/**
	 * Method Name : getCodeInfo
	 * 	 - 포인트에 적용될 코드의 정보를 반환
	 * @return 포인트에 적용될 코드의 정보
	 */
	protected code getCodeInfo(){
		code info = null;
		try{

			String code_sign = app.getM_INFO().getCode_sign();
			// A blank code or the "none" string yields a placeholder code with index -1 instead of
			// null.
			if(code_sign.trim().equals(getString(R.string.none)) || code_sign.trim().equals("")){
				info = new code();
				info.codeIdx = -1;
				info.codeSign = "";
				info.codeName = getString(R.string.none);
				info.codeUri = "";
				info.codeType = 0;
				
			}else{
				
				code tmp_item = null;
				Vector<code> all_code = new Vector<code>();
				// User codes are searched before base codes, so a user code wins when both share a
				// sign. Matching ignores case.
				all_code.addAll(app.getCode_list());
				all_code.addAll(app.getBase_code_list());
				for(int i=0; i<all_code.size(); i++){
					tmp_item = all_code.elementAt(i);
					if(code_sign.equalsIgnoreCase(tmp_item.codeSign)){
						info = tmp_item;
						break;
					}
				}
				if(info == null){
					info = new code();
					info.codeIdx = -1;
					info.codeSign = "";
					info.codeName = getString(R.string.none);
					info.codeUri = "";
					info.codeType = 0;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// Returns null only if an exception occurs before info is assigned.
		return info;
	}

	protected void refreshPinfo(){
		try{
			double ant_height = app.getM_INFO().getAnt_height();
			tv_pinfo_name.setText(app.getM_INFO().getPoint_name());
			tv_pinfo_ant_height.setText(ant_height+"");
			String code = app.getM_INFO().getCode_sign().equals("") ?
					getString(R.string.none) : app.getM_INFO().getCode_sign();
			tv_pinfo_code.setText(code);
			
			// Keeps the measure option's antenna height in sync with the displayed value.
			if(measure_option != null)
				measure_option.setAnt_height(ant_height);
			
			// 최근 사용 설정 처리
			showRecentCode();

			setOptConButtonColor();

		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Method Name : setOptConButtonColor
	 * 	 - 포인트연속등록, 동일코드연속등록 활성화 기능 적용
	 */
	protected void setOptConButtonColor(){
		//포인트연속등록 활성화
		optConLine = pref.getInt("CON_BEFORE_POINT", 1);
		optConCode = pref.getInt("CON_SAME_CODE", 2);

		setOptConLineButton();
		setOptConCodeButton();
	}
	
	// 배터리 아이콘 설정
	protected void getBattery_info(String e_per){
		try{
			// An empty or null reading leaves the icon and text unchanged. Unparsable input is
			// dropped silently.
			if(e_per == null || "".equals(e_per)) return;
			double per = Double.parseDouble(e_per);
			
			// Icon thresholds: 50% or more is green, 15% or more orange, below that red.
			if(per >= 50){
				ibtn_battery.setImageResource(R.drawable.ic_battery_green);
			}else if(per >= 15){
				ibtn_battery.setImageResource(R.drawable.ic_battery_orange);
			}else{
				ibtn_battery.setImageResource(R.drawable.ic_battery_red);
			}
			tv_battery.setText(per + "%");
			
		}catch(Exception e){
			
		}
	}
	
	//측량기 배터리
	protected void setTSBatteryInfo(String battery){
		try{
			// Unparsable input clears the text but keeps the previous icon.
			double bat = Double.parseDouble(battery);
			if(bat >= 50){
				ibtn_ts_battery.setImageResource(R.drawable.ic_battery_green);
			}else if(bat >= 15){
				ibtn_ts_battery.setImageResource(R.drawable.ic_battery_orange);
			}else{
				ibtn_ts_battery.setImageResource(R.drawable.ic_battery_red);
			}
			tv_ts_battery.setText(bat + "%");
		}catch(Exception e){
			tv_ts_battery.setText("");
		}
	}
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
    TextView tv_ruler, tv_area, tv_angle, tv_slope;

    protected List<measurepoint> calc_point_list;
    SlopeInfo mSlopeInfo;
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
    protected Vector<measurepoint> vecCalcList;
    protected Vector<measurepoint> vecCopyCalcList;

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
    protected Vector<Vector<measurepoint>> vecCrossList;
    protected long mGpsMeasurePeriodCheck, mAlarmPeriodCheck;
    // minimum gaps (ms) between GPS measure updates and between alarms
    protected long GPS_MEASURE_PERIOD, ALARM_PERIOD;

    /**
     * 주요객체 중심점 만들기.
     */
    protected void calcCenterPolygonObj() {
        if(calcType == 4) {
            calcFlag = !calcFlag;
        } else {
            calcFlag = false;
            calcType = 4;
        }

        Vector<measurepoint> createVec = null;
        // Works on a clone, so dropping the closing point below does not change the selection
        // itself.
        if(vecSelectList != null) createVec = (Vector<measurepoint>)vecSelectList.clone();
        if(createVec == null) {
            Util.showToast(this.mActivity, R.string.dccad_no_selected_point);
            return;
        }
        if(createVec.size() == 0) {
            Util.showToast(this.mActivity, R.string.dccad_no_selected_point);
            return;
        }

        //처음과 끝이 같은지 체크
        boolean isCloseObj = false;
        // Only selections of four or more points count as closed. A closed ring has at least three
        // distinct points plus the repeated first point.
        if(createVec.size() >= 4) {
            isCloseObj =  UtilCadTools.compareEquals(createVec.elementAt(0), createVec.elementAt(createVec.size()-1));
        }
        //처음과 끝이 같으면 마지막 점 삭제
        if(isCloseObj) {
            // The duplicated closing point is dropped so it is not counted twice when computing
            // the center.
            createVec.removeElementAt(createVec.size()-1);
        }

        //중심점 구하기.
        measurepoint centerPoint = UtilCadTools.getCenterFromObject(createVec, isCloseObj);
        centerPoint.setMeasurePointName(String.valueOf(1));
        centerPoint.setDisplayValue(mDisplayValue);
        centerPoint.setWorkCoord(mCoord);
        centerPoint.autoCalcByTmNoCalib();

        // The JS payload is "lon,lat,height,name"; the center is always named "1".
        StringBuilder centerPointForJS = new StringBuilder();
        centerPointForJS.append(centerPoint.getMpLonMap());
        centerPointForJS.append(",");
        centerPointForJS.append(centerPoint.getMpLatMap());
        centerPointForJS.append(",");
        centerPointForJS.append(centerPoint.getMpHeightMap());
        centerPointForJS.append(",");
        centerPointForJS.append(centerPoint.getMeasurePointName());
        webViewLoadUrl("javascript:polaMap.draw_calc_app_point('" + centerPointForJS.toString() + "')");

        vecCalcList = new Vector<>();
        vecCalcList.add(centerPoint);

        mAdapter.setList(vecCalcList);
        mAdapter.refresh();
        setCheckAllCadPointList(true);
    }

    /**
     * 두선의 교차점 찾기.
     */
    protected void calcTwoLineMeetPointObj() {
        String tag_num1 = null, tag_num2 = null;
        Vector<measurepoint> vec_result = new Vector<>();

        if(vecSelectObject.size() >= 2) {
            tag_num1 = vecSelectObject.elementAt(0);
            tag_num2 = vecSelectObject.elementAt(1);

            String[] tag1_point = tag_num1.split("\\|",-1);
            String[] tag2_point = tag_num2.split("\\|",-1);

            if(tag1_point.length >= 2 && tag2_point.length >= 2) {
                for(int i = 0; i < tag1_point.length; i++) {
                    if(i != tag1_point.length-1) {
                        String[] xlon1 = tag1_point[i].split("\\,",-1);
                        String[] xlon2 = tag1_point[i+1].split("\\,",-1);

                        measurepoint seg1Start = new measurepoint();
                        seg1Start.setDisplayValue(mDisplayValue);
                        seg1Start.setWorkCoord(mCoord);
                        // Field 0 is passed as the second argument and field 1 as the first,
                        // matching the LON, LAT order of setXYZ.
                        seg1Start.setXYZ(Double.parseDouble(xlon1[1]),Double.parseDouble(xlon1[0]),Double.parseDouble(xlon1[2]));	//LON, LAT, HEIGHT
                        seg1Start.setMeasurePointName(xlon1[3]);

                        measurepoint seg1End = new measurepoint();
                        seg1End.setDisplayValue(mDisplayValue);
                        seg1End.setWorkCoord(mCoord);
                        seg1End.setXYZ(Double.parseDouble(xlon2[1]),Double.parseDouble(xlon2[0]),Double.parseDouble(xlon2[2]));	//LON, LAT, HEIGHT
                        seg1End.setMeasurePointName(xlon2[3]);

                        for(int j = 0; j < tag2_point.length; j++) {
                            if(j != tag2_point.length-1) {
                                String[] dlon1 = tag2_point[j].split("\\,",-1);
                                String[] dlon2 = tag2_point[j+1].split("\\,",-1);

                                measurepoint seg2Start = new measurepoint();
                                seg2Start.setDisplayValue(mDisplayValue);
                                seg2Start.setWorkCoord(mCoord);
                                seg2Start.setXYZ(Double.parseDouble(dlon1[1]),Double.parseDouble(dlon1[0]),Double.parseDouble(dlon1[2]));	//LON, LAT, HEIGHT
                                seg2Start.setMeasurePointName(dlon1[3]);

                                measurepoint seg2End = new measurepoint();
                                seg2End.setDisplayValue(mDisplayValue);
                                seg2End.setWorkCoord(mCoord);
                                seg2End.setXYZ(Double.parseDouble(dlon2[1]),Double.parseDouble(dlon2[0]),Double.parseDouble(dlon2[2]));	//LON, LAT, HEIGHT
                                seg2End.setMeasurePointName(dlon2[3]);

                                measurepoint intersectionPoint = UtilCadTools.calcSelectObjAdd(seg1Start, seg1End, seg2Start, seg2End);

                                if(intersectionPoint != null) {
                                    vec_result.add(intersectionPoint);
                                }
                            }
                        }
                    }
                }

                Log.i(TAG, "EINTER POINT SIZE = " + vec_result.size());
                vecCalcList = new Vector<>();
                String calcPointForJS = "";
                for(int i = 0; i < vec_result.size(); i++) {
                    measurepoint calcPoint = vec_result.elementAt(i);
                    calcPoint.setMeasurePointName(String.valueOf(i + 1));
                    calcPoint.setDisplayValue(mDisplayValue);
                    calcPoint.setWorkCoord(mCoord);

                    // The intersection comes back in origin coordinates, which are copied into the
                    // map fields before the TM conversion.
                    calcPoint.setMpLonMap(calcPoint.getOriginX());
                    calcPoint.setMpLatMap(calcPoint.getOriginY());
                    calcPoint.setMpHeightMap(calcPoint.getOriginZ());

                    if (app.getCurrentWorkInfo() != null) {
                        // Map selection 100000 converts from explicit XYZ; other maps use the
                        // Google or Daum conversion depending on GLV.droneGlobal. With no current
                        // work info the latter path is always used.
                        if (mCoord.workMap.getMapSelected() == 100000) {
                            calcPoint.setX(calcPoint.getOriginX());
                            calcPoint.setY(calcPoint.getOriginY());
                            calcPoint.setZ(calcPoint.getOriginZ());
                            calcPoint.autoCalcByTmNoCalib();
                        } else {
                            if (GLV.droneGlobal) {
                                calcPoint.autoCalcByGoogleTmNoCalib();
                            } else {
                                calcPoint.autoCalcByDaumTmNoCalib();
                            }
                        }
                    } else {
                        if (GLV.droneGlobal) {
                            calcPoint.autoCalcByGoogleTmNoCalib();
                        } else {
                            calcPoint.autoCalcByDaumTmNoCalib();
                        }
                    }

                    if(calcPointForJS.equals("")) {
                        StringBuilder calcPointForJSBuilder = new StringBuilder();
                        // Unlike the other calculations, this payload puts latitude before
                        // longitude. Points are joined with "|".
                        calcPointForJSBuilder.append(calcPoint.getMpLatMap());
                        calcPointForJSBuilder.append(",");
                        calcPointForJSBuilder.append(calcPoint.getMpLonMap());
                        calcPointForJSBuilder.append(",");
                        calcPointForJSBuilder.append(calcPoint.getMpHeightMap());
                        calcPointForJSBuilder.append(",");
                        calcPointForJSBuilder.append(calcPoint.getMeasurePointName());
                        calcPointForJS = calcPointForJSBuilder.toString();
                    } else {
                        StringBuilder calcPointForJSBuilder = new StringBuilder();
                        calcPointForJSBuilder.append(calcPoint.getMpLatMap());
                        calcPointForJSBuilder.append(",");
                        calcPointForJSBuilder.append(calcPoint.getMpLonMap());
                        calcPointForJSBuilder.append(",");
                        calcPointForJSBuilder.append(calcPoint.getMpHeightMap());
                        calcPointForJSBuilder.append(",");
                        calcPointForJSBuilder.append(calcPoint.getMeasurePointName());
                        calcPointForJS = calcPointForJS + "|" + calcPointForJSBuilder.toString();
                    }

                    // A fresh point is built from the converted map values, and that point is what
                    // the list shows.
                    measurepoint addPoint = new measurepoint();
                    addPoint.setMeasurePointName(String.valueOf(i + 1));
                    addPoint.setDisplayValue(mDisplayValue);
                    addPoint.setWorkCoord(mCoord);

                    addPoint.setMpLonMap(calcPoint.getMpLonMap());
                    addPoint.setMpLatMap(calcPoint.getMpLatMap());
                    addPoint.setMpHeightMap(calcPoint.getMpHeightMap());

                    if (app.getCurrentWorkInfo() != null) {
                        if (mCoord.workMap.getMapSelected() == 100000) {
                            addPoint.setX(calcPoint.getMpLonMap());
                            addPoint.setY(calcPoint.getMpLatMap());
                            addPoint.setZ(calcPoint.getMpHeightMap());
                            addPoint.autoCalcByTmNoCalib();
                        } else {
                            if (GLV.droneGlobal) {
                                addPoint.autoCalcByGoogleTmNoCalib();
                            } else {
                                addPoint.autoCalcByDaumTmNoCalib();
                            }
                        }
                    } else {
                        if (GLV.droneGlobal) {
                            addPoint.autoCalcByGoogleTmNoCalib();
                        } else {
                            addPoint.autoCalcByDaumTmNoCalib();
                        }
                    }

                    vecCalcList.add(addPoint);
                }
                webViewLoadUrl("javascript:polaMap.draw_calc_app_point('" + calcPointForJS + "')");

                mAdapter.setList(vecCalcList);
                mAdapter.refresh();
                setCheckAllCadPointList(true);
            }
        }
    }

    /**
     * 오프셋 객체 만들기(센터선)
     */
    private void calcOffsetPolyLineObj(String offset) {
        // Offset type 5 follows the same toggle rule as the center calculation and is also passed
        // to the line-draw script.
        int offset_type = 5;
        if(calcType == offset_type) {
            calcFlag = !calcFlag;
        } else {
            calcFlag = false;
            calcType = offset_type;
        }

        double dOffset = Util.convertStrToDouble(offset);
        Vector<measurepoint> createVec = null;
        if(vecSelectList != null) createVec = (Vector<measurepoint>)vecSelectList.clone();
        if(createVec == null) {
            Util.showToast(this.mActivity, R.string.dccad_no_selected_point);
            return;
        }
        if(createVec.size() == 0) {
            Util.showToast(this.mActivity, R.string.dccad_no_selected_point);
            return;
        }

        if(createVec.size() > 0) {
            //처음과 끝이 같은지 체크
            boolean isCloseObj = false;
            if(createVec.size() >= 4) {
                isCloseObj =  UtilCadTools.compareEquals(createVec.elementAt(0), createVec.elementAt(createVec.size()-1));
            }
            //처음과 끝이 같으면 마지막 점 삭제
            if(isCloseObj) {
                createVec.removeElementAt(createVec.size()-1);
            }


            Vector<measurepoint> left_offset = null;
            Vector<measurepoint> right_offset = null;
            // Two points are always treated as an open line; three or more honour the closed flag.
            // A single point shows a toast and stops.
            if(createVec.size() == 2) {
                left_offset = UtilCadTools.getOffsetObject(createVec, dOffset, true, false);
                right_offset = UtilCadTools.getOffsetObject(createVec, dOffset, false, false);
            } else if(createVec.size() >= 3){
                left_offset = UtilCadTools.getOffsetObject(createVec, dOffset, true, isCloseObj);
                right_offset = UtilCadTools.getOffsetObject(createVec, dOffset, false, isCloseObj);
            } else {
                Util.showToast(this.mActivity, R.string.select_an_object_with_two_or_more_points);
                return;
            }

            vecCalcList = new Vector<>();
            // Left offset points come first, then right, and numbering runs 1..n across both.
            for(int i = 0 ; i < left_offset.size(); i++) {
                vecCalcList.add(left_offset.elementAt(i));
            }
            for(int i = 0 ; i < right_offset.size(); i++) {
                vecCalcList.add(right_offset.elementAt(i));
            }

            String calcPointForJS = "";
            for(int i = 0; i < vecCalcList.size(); i++) {
                measurepoint calcPoint = vecCalcList.elementAt(i);
                calcPoint.setMeasurePointName(String.valueOf(i + 1));
                calcPoint.setDisplayValue(mDisplayValue);
                calcPoint.setWorkCoord(mCoord);
                calcPoint.autoCalcByTmNoCalib();

                if(calcPointForJS.equals("")) {
                    StringBuilder calcPointForJSBuilder = new StringBuilder();
                    calcPointForJSBuilder.append(calcPoint.getMpLonMap());
                    calcPointForJSBuilder.append(",");
                    calcPointForJSBuilder.append(calcPoint.getMpLatMap());
                    calcPointForJSBuilder.append(",");
                    calcPointForJSBuilder.append(calcPoint.getMpHeightMap());
                    calcPointForJSBuilder.append(",");
                    calcPointForJSBuilder.append(calcPoint.getMeasurePointName());
                    calcPointForJS = calcPointForJSBuilder.toString();
                } else {
                    StringBuilder calcPointForJSBuilder = new StringBuilder();
                    calcPointForJSBuilder.append(calcPoint.getMpLonMap());
                    calcPointForJSBuilder.append(",");
                    calcPointForJSBuilder.append(calcPoint.getMpLatMap());
                    calcPointForJSBuilder.append(",");
                    calcPointForJSBuilder.append(calcPoint.getMpHeightMap());
                    calcPointForJSBuilder.append(",");
                    calcPointForJSBuilder.append(calcPoint.getMeasurePointName());
                    calcPointForJS = calcPointForJS + "|" + calcPointForJSBuilder.toString();
                }
            }
            //경위도 좌표계로 교체하여 보내기.
            webViewLoadUrl("javascript:polaMap.draw_calc_app_point('" + calcPointForJS + "')");
            // The same point string is drawn as points and as a line; isCloseObj tells the script
            // whether to close the ring.
            webViewLoadUrl("javascript:polaMap.draw_calc_app_line('" + calcPointForJS + "', " + offset_type + ", " + isCloseObj + ")");

            mAdapter.setList(vecCalcList);
            mAdapter.refresh();
            setCheckAllCadPointList(true);
        } else {
            Util.showToast(this.mActivity, R.string.dccad_no_selected_object);
        }
    }

    /**
     * 교차선 객체 만들기(중앙선)
     */
    private void calcCrossLineObj(String length) {
        // Repeated presses cycle calcCrossType 0→1→2→3→0. The first press captures calcFlag as the
        // reverse setting and resets options.
        if(calcType == 6) {
            calcCrossType = (calcCrossType + 1) % 4;
        } else {
            calcType = 6;
            mCrossReverse = calcFlag;
            initCalcOption();
        }

        double dLength = Util.convertStrToDouble(length);
        Vector<measurepoint> createVec = null;
        if(vecSelectList != null) createVec = (Vector<measurepoint>)vecSelectList.clone();
        if(createVec == null) {
            Util.showToast(this.mActivity, R.string.dccad_no_selected_point);
            return;
        }
        if(createVec.size() == 0) {
            Util.showToast(this.mActivity, R.string.dccad_no_selected_point);
            return;
        }

        //처음과 끝이 같은지 체크
        boolean isCloseObj = false;
        // A single point builds the cross line directly. Multiple points need an earlier division
        // result with more than one point in vecCopyCalcList.
        if(createVec.size() == 1) {
            vecCrossList = UtilCadTools.getCrossLine(createVec, dLength);
        } else {
            if (createVec.size() < 2) {
                Util.showToast(this.mActivity, R.string.dccad_no_selected_object);
                return;
            }
            if (createVec.size() >= 4) {
                isCloseObj = UtilCadTools.compareEquals(createVec.elementAt(0), createVec.elementAt(createVec.size() - 1));
            }
            //처음과 끝이 같으면 마지막 점 삭제
            if (isCloseObj) {
                createVec.removeElementAt(createVec.size() - 1);
            }
            //첫번째 조사 방향, 두번째 조사방향
            boolean firstDirect = false;
            boolean secondDirect = false;

            // Type 0 leaves both directions off, 1 sets only the first, 2 sets only the second,
            // and 3 sets both.
            switch (calcCrossType) {
                case 0: break;
                case 1: firstDirect = true; secondDirect = false; break;
                case 2: firstDirect = false; secondDirect = true; break;
                case 3: firstDirect = true; secondDirect = true; break;
            }
            if (vecCopyCalcList != null && vecCopyCalcList.size() > 1) {
                vecCrossList = UtilCadTools.getCrossPolyLine(createVec, vecCopyCalcList, dLength, dLength, isCloseObj, firstDirect, secondDirect, mCrossReverse);
            } else {
                Util.showToast(this.mActivity, "n등분 또는 미터 등분후 사용하세요.");
                return;
            }
        }
        // If nothing is produced, the earlier vecCalcList and the map stay unchanged. Otherwise
        // points are renumbered continuously across all cross lines.
        if(vecCrossList != null && vecCrossList.size() > 0) {
            if(vecCalcList != null) {
                vecCalcList.clear();
            } else {
                vecCalcList = new Vector<>();
            }
            int pointCount = 0;
            String calcPointForJS = "";
            for(Vector<measurepoint> vec_array : vecCrossList) {
                for(measurepoint point_object : vec_array) {
                    pointCount++;
                    point_object.setMeasurePointName(String.valueOf(pointCount));
                    point_object.setDisplayValue(mDisplayValue);
                    point_object.setWorkCoord(mCoord);
                    point_object.autoCalcByTmNoCalib();

                    vecCalcList.add(point_object);
                    if(calcPointForJS.equals("")) {
                        StringBuilder calcPointForJSBuilder = new StringBuilder();
                        calcPointForJSBuilder.append(point_object.getMpLonMap());
                        calcPointForJSBuilder.append(",");
                        calcPointForJSBuilder.append(point_object.getMpLatMap());
                        calcPointForJSBuilder.append(",");
                        calcPointForJSBuilder.append(point_object.getMpHeightMap());
                        calcPointForJSBuilder.append(",");
                        calcPointForJSBuilder.append(point_object.getMeasurePointName());
                        calcPointForJS = calcPointForJSBuilder.toString();
                    } else {
                        StringBuilder calcPointForJSBuilder = new StringBuilder();
                        calcPointForJSBuilder.append(point_object.getMpLonMap());
                        calcPointForJSBuilder.append(",");
                        calcPointForJSBuilder.append(point_object.getMpLatMap());
                        calcPointForJSBuilder.append(",");
                        calcPointForJSBuilder.append(point_object.getMpHeightMap());
                        calcPointForJSBuilder.append(",");
                        calcPointForJSBuilder.append(point_object.getMeasurePointName());
                        calcPointForJS = calcPointForJS + "|" + calcPointForJSBuilder.toString();
                    }
                }
            }
            webViewLoadUrl("javascript:polaMap.draw_calc_app_point('" + calcPointForJS + "')");
            webViewLoadUrl("javascript:polaMap.draw_calc_app_line('" + calcPointForJS + "', " + 6 + ", " + isCloseObj + ")");

            mAdapter.setList(vecCalcList);
            mAdapter.refresh();
            setCheckAllCadPointList(true);
        }
    }

    public void setUseDisArrows(boolean isUse) {
        try{
            useDistArrows = isUse;
            // The flag is stored before the check, so it is kept even when the guide cannot be
            // shown yet.
            if(!canDisplayGuide()) return;
            showGuide(useGuideLine);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With GPS model position 0 every fix is accepted. Otherwise solution 1 always passes,
     * solution 2 needs correction 2, 4 or 5, solution 4 needs correction 4, and solution 5 needs
     * correction 4 or 5. Any other solution value is rejected.
     */
    protected boolean solutionCheck(int correction, int solution) {
        if(mGpsModelPos == 0) {
            return true;
        } else {
            switch (solution) {
                case 1:
                    return true;
                case 2:
                    if (correction == 4
                            || correction == 5
                            || correction == 2)
                        return true;
                    else
                        return false;
                case 4:
                    return (correction == 4) ? true : false;
                case 5:
                    return (correction == 4 || correction == 5) ? true : false;
            }
        }
        return false;
    }

    /**
     * Throttles to at most one true result per 900 ms. The timestamp is only reset on a true
     * result, so calls in between do not push the window forward. A zero start value makes the
     * first call pass.
     */
    protected boolean checkGpsMeasurePeriod(){
        long measurePeriod = 1000 - 100;	// 900ms 주기 체크
        long period = System.currentTimeMillis() - mGpsMeasurePeriodCheck;	//milisecond
        boolean ret = false;
        if(period >= measurePeriod) {
            mGpsMeasurePeriodCheck = System.currentTimeMillis();
            ret = true;
        }
        return ret;
    }

    /**
     * Same 900 ms throttle as the GPS measure check, but it uses its own timestamp, so the two
     * never block each other.
     */
    protected boolean checkAlarmPeriod(){
        long measurePeriod = 1000 - 100;	// 900ms 주기 체크
        long period = System.currentTimeMillis() - mAlarmPeriodCheck;	//milisecond
        boolean ret = false;
        if(period >= measurePeriod) {
            mAlarmPeriodCheck = System.currentTimeMillis();
            ret = true;
        }
        return ret;
    }

    protected void checkBatteryInfo() {
        try {
            // In TS mode no battery commands are sent. Exceptions from setCmd are caught and
            // logged here, so a failed send does not stop initNTRIP.
            if(GLV.checkTSMode()) {
                return;
            }
            setCmd("%BATTERY%print,pwr/charge:on");
            setCmd("%BATTERY_A%print,pwr/pb/bat/a/cap");
            setCmd("%BATTERY_B%print,pwr/pb/bat/b/cap");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected int initNTRIP() throws Exception {
        // Returns -1 unless the serial service reports state 3; nothing is configured in that
        // case.
        if (mBts.getState() != 3) {
            return -1;
        }
        // Any value other than 0 in mConDevice returns 1 straight away, skipping battery queries,
        // GPS configuration and the RTCM auto-start.
        if (mConDevice != 0) {
            return 1;
        }

        // Return code: 1 by default, -4 for an empty mount point, -3 for an empty id. The id check
        // runs second, so when both are empty the result is -3.
        int reVal = 1;
        boolean tf = checkNetworkRtkAvail(false) ;
        if(tf) {
            if(rtkInfo.getTypePos() != 3) {
                reVal = 1;
                if("".equals(rtkInfo.getMountPoint())) {
                    reVal = -4;
                }
                if("".equals(rtkInfo.getId())) {
                    reVal = -3;
                }
            }
        }
        // Write mode 3 is set before the battery commands and GPS configuration are sent, so those
        // writes go out in this mode; startGPSDeviceLocation switches to mode 2 instead.
        BluetoothSerialService.writeMode = 3;

        checkBatteryInfo();

        GpsConfig gpsConfig = new GpsConfig(mActivity);
        // RTK type 6 gets the rover configuration; every other type gets the default
        // configuration.
        if(rtkInfo.getTypePos() == 6) {
            gpsConfig.setGpsConfigRtkRover();
        } else {
            gpsConfig.setGpsConfig();
        }

        // Auto-start is armed even when reVal is negative. The caller has to act on the returned
        // code.
        rtcm3.setAutoStartCheck(true);
        return reVal;
    }

    /**
     * Order matters: leave the interactive mode, disable output with dm, then enable NMEA
     * GSV/GSA/GST/GGA and jps/SG messages.
     */
    protected void startGPSDeviceLocation() throws Exception {
        BluetoothSerialService.writeMode = 2;
        setCmd("%AIM_EXIT%set,cur/term/imode,cmd");
        setCmd("%DM%dm");
        setCmd("%EM%em,/cur/term,nmea/{GSV,GSA,GST,GGA}:1");    //command
        setCmd("%EM%em,/cur/term,jps/SG:1");
    }

    protected void setCmd(String cmd) throws Exception{
        mBts.commitACmd(null, false, cmd);
    }

    /**
     * The request is only sent when an RTCM client exists. It is addressed to the remote device
     * whose address the Bluetooth manager holds.
     */
    protected void reqGGA2SendVRS() {
        Log.i(TAG, "#########    call reqGGA2SendVRS");
        if(rtcm3 != null) {
            BluetoothDevice device = mBta.getRemoteDevice(mBtm.getDeviceAddress());
            mBts.putRequestDGPSData(device, false, 3);
        }
    }

    protected static String parseGGA(String gga) {
        // Splits on LF or CRLF, and the loop keeps overwriting the result, so the last valid
        // sentence wins. Input with no qualifying line returns an empty string, never null.
        String[] temp = gga.split("\\r?\\n");
        String nmeaStr = "";
        if(temp.length > 0) {
            for(int i = 0; i < temp.length; i++) {
                // Lines of eight characters or fewer are skipped before any index checks.
                if(temp[i].length() > 8) {
                    // 문장 시작($)이 없는 줄은 건너뜀
                    if(temp[i].lastIndexOf("*")+3 == temp[i].length() && temp[i].lastIndexOf("$") >= 0) {
                        nmeaStr = temp[i].substring(temp[i].lastIndexOf("$"));
                    }
                }
            }
        }
        return nmeaStr;
    }


	/**
	 * 위치 리스너에 전달하는 핸들러
	 */
	public Handler localLocationHandler;
	protected IpList mIpList; // realtime 결과 계산용 리스트 객체.



	protected void addSensor(){

		if(sensorManager!=null){
			sensor_rotation = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);

			// registerListener is called even when getDefaultSensor returned null; the check for
			// that null happens afterward, in the toast branch below.
			sensorManager.registerListener(sensorListener, sensor_rotation,
					SensorManager.SENSOR_DELAY_GAME);

		}

		try{

			// The missing-compass toast appears once per first_compass_check arm and never on view
			// 40500; clearing the flag before the check keeps a repeated addSensor call from
			// toasting again.
			if(app.getCurrent_view() != 40500 && first_compass_check == true) {
				first_compass_check = false;
				if(sensor_rotation==null) Util.showToast(mActivity, R.string.no_compass_device);

			}

		}catch(Exception e){
			e.printStackTrace();
		}

	} /* end addSensor */

	private void addGnssStatusListener() {
		gnssStatusListener = new GnssStatus.Callback() {
			@Override
			public void onSatelliteStatusChanged(GnssStatus status) {
				gnssStatus = status;
			}
			@Override
			public void onStarted() {
				super.onStarted();
			}
			@Override
			public void onStopped() {
				super.onStopped();
			}
			@Override
			public void onFirstFix(int ttffMillis) {
				super.onFirstFix(ttffMillis);
			}
		};

		// The callback object is built before the permission check, so gnssStatusListener is
		// non-null even when registration was skipped for lack of permission.
		if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

			return;
		}
		locationManager.registerGnssStatusCallback(gnssStatusListener);
	}

	private void addgpsStatusListener()
	{
		gpsStatusListener = new GpsStatus.Listener() {
			public void onGpsStatusChanged(int gpsStatusListener) {

			if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

				return;
			}

			gpsStatus = locationManager.getGpsStatus(gpsStatus);

			switch (gpsStatusListener) {
			case GpsStatus.GPS_EVENT_STARTED:
				Log.i(TAG, "onGpsStatusChanged event = GPS_EVENT_STARTED");
				break;

			case GpsStatus.GPS_EVENT_STOPPED:
				Log.i(TAG, "onGpsStatusChanged event = GPS_EVENT_STOPPED");
				break;

			case GpsStatus.GPS_EVENT_FIRST_FIX:
				Log.i(TAG, "onGpsStatusChanged event = GPS_EVENT_FIRST_FIX");
				break;

			case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
				Log.i(TAG, "onGpsStatusChanged event = GPS_EVENT_SATELLITE_STATUS");
				break;
			}
			}
		}; // GpsStatus.Listener

		locationManager.addGpsStatusListener( gpsStatusListener );
	}
	/**
	 * NMEA 출력정보를 받을 수 있도록 리스너를 장착한다.
	 */
	protected void addNmeaListenerAndroidN () {
		// The NMEA listener is created once and reused, so repeated calls register the same
		// instance rather than stacking new ones.
		if (nmeaMessageListener == null) {
			nmeaMessageListener = new OnNmeaMessageListener() {
				@Override
				public void onNmeaMessage(String s, long timestamp) {
					try {
						Log.i(TAG, s);
						// Sentences are parsed only in simulation mode (phone GPS). GSA goes to
						// the satellite parser, GGA to the position parser, and RMC and every
						// other type are ignored. The 400 passed along is the same for every
						// parser.
						if (checkSimul()) {
							if(s.startsWith("$GNGSA")){
								getGNGSA_simul_info(s, 400);
							}	else if(s.startsWith("$GPGSA")){
								getGPGSA_simul_info(s, 400);
							}	else{
								// $GPRMC 는 처리하지 않는다.
								if(!s.startsWith("$GPRMC"))
								{
									if(s.startsWith("$GPGGA") || s.startsWith("$GNGGA"))
									{
										getGGA_info(s, 400);
									}
								}
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			};
		}
		if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		locationManager.addNmeaListener(nmeaMessageListener);
	}

	private void measureDataAllClear(){
		try{
			getVec_measure().clear();
			getVec_cross_measure().clear();
			getVec_design().clear();
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	protected void confirmNtripPopup(final int type)
	{
		try{
			// Only one notification dialog at a time; a second request while one is showing is
			// dropped, not queued.
			if (mDialog != null) {
				if (mDialog.isShowing()) { return; }
			}

			String msg = "";
			switch(type)
			{
				case -5:	msg = getString(R.string.ntrip_wrong_id);			break;
				// -4 has no case of its own and shares the no-ID message with -3.
				case -4:
				case -3:	msg = getString(R.string.ntrip_no_id);				break;
				case -1:	msg = getString(R.string.bluetooth_not_connect);	break;
				default:													break;
			}

			//오프워크 중일때는 블루투스 설정확인 예외(오프워크중일때 블루투스 문제 생길경우 자동 오프워크 중단 후, 설정변경 하도록 처리)
			if(app.isOffWork() && type != -1)
			{
				return;
			}

			if (!checkCurrentMeasureView())
				return;

			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			builder.setTitle(R.string.notification).setMessage(msg).setCancelable(false)
					.setPositiveButton(R.string.confirm,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									try{
										// Re-checked on click because the screen may have changed
										// while the non-cancelable dialog was open.
										if (!checkCurrentMeasureView()) {
											dialog.cancel();
											return;
										}
										switch(type)
										{
											case -5:
											case -4:
											// -5, -4 and -3 are all account or mount-point
											// problems, so they share the same settings screen
											// 50300.
											case -3: view_interface.viewScreen(50300, null);	break;
											case -1: MoveDisplay.moveEquipSetting(mActivity);	break;
											default:											break;
										}
									}catch(Exception e){
										e.printStackTrace();
									}
								}
							})
					.setNegativeButton(dji.midware.R.string.cancel,
							new DialogInterface.OnClickListener() {
								// 취소 버튼 클릭시 설정
								public void onClick(DialogInterface dialog, int whichButton) { dialog.cancel(); }
							});

			mDialog = builder.create();
			mDialog.show();
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * Returns true only when none of the listed screens (settings and measure views) are in the
	 * back stack by tag. A null manager counts as true, so popups still show before the manager is
	 * set.
	 */
	private boolean checkCurrentMeasureView(){
		if(mFragmentManager==null) return true;

		if(mFragmentManager.findFragmentByTag(String.valueOf(50300)) == null &&
				mFragmentManager.findFragmentByTag(String.valueOf(50200))==null &&
				mFragmentManager.findFragmentByTag(String.valueOf(50210))==null &&
				mFragmentManager.findFragmentByTag(String.valueOf(41000))==null &&
				mFragmentManager.findFragmentByTag(String.valueOf(42000))==null &&
				mFragmentManager.findFragmentByTag(String.valueOf(43000))==null &&
				mFragmentManager.findFragmentByTag(String.valueOf(44000))==null &&
				mFragmentManager.findFragmentByTag(String.valueOf(45000))==null )
		{
			return true;
		}

		return false;
	}

	/**
	 * In simulation mode phone GPS is started only when mConDevice is 0. Otherwise each NTRIP
	 * failure code shows its popup once per fragment instance; the first_* flags keep later
	 * retries silent.
	 */
	protected void checkConGps(){
		try{
			if(checkSimul()){
				if(mConDevice == 0)
					runSimul();
			}else{
				int result = initNTRIP();
				switch(result)
				{
					case -4:
						if(first_no_mount_flag) {
							confirmNtripPopup(-4);
							first_no_mount_flag = false;
						}
						return;
					case -3:
						if(first_no_id_flag) {
							confirmNtripPopup(-3);
							first_no_id_flag = false;
						}
						return;
					case -1:
						if(first_no_bluetooth_flag) {
							confirmNtripPopup(-1);
							first_no_bluetooth_flag = false;
						}
						return;
					default:	return;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * rtkInfo and both of its fields must be non-null; an empty ID or mount point counts as not
	 * configured.
	 */
	protected boolean checkRtcmPref(){
		return !rtkInfo.getId().equals("") && !rtkInfo.getMountPoint().equals("");
	}


	/**
	 * 4바이트 little-endian float 4개와 1바이트 상태값을 읽는다.
	 */
	private Vector parseSGCommand(ByteBuffer data){

		Vector<String> vResult = new Vector<String>();
		byte[] byte_buffer;

		try{

			// Rewinds so a buffer already read by someone else is parsed from its start; without
			// this, get() would continue from wherever the last reader stopped.
			data.position(0);

			byte_buffer = new byte[4];
			data.get(byte_buffer, 0, 4);
			// The hex string here is computed and discarded; only the float conversion below lands
			// in the result.
			Util.byteArrayToHexString(byte_buffer);
			vResult.add("" + ByteBuffer.wrap(byte_buffer, 0, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat());

			byte_buffer = new byte[4];
			data.get(byte_buffer, 0, 4);
			Util.byteArrayToHexString(byte_buffer);
			vResult.add("" + ByteBuffer.wrap(byte_buffer, 0, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat());

			byte_buffer = new byte[4];
			data.get(byte_buffer, 0, 4);
			Util.byteArrayToHexString(byte_buffer);
			vResult.add("" + ByteBuffer.wrap(byte_buffer, 0, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat());

			byte_buffer = new byte[4];
			data.get(byte_buffer, 0, 4);
			Util.byteArrayToHexString(byte_buffer);
			vResult.add("" + ByteBuffer.wrap(byte_buffer, 0, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat());

			byte_buffer = new byte[1];
			data.get(byte_buffer, 0, 1);
			vResult.add(Util.byteArrayToHexString(byte_buffer));

		} //end try
		catch(Exception e){
			try {
				// data.array() throws for buffers without an accessible backing array, so this
				// logging is wrapped in its own try to keep the original exception trace.
				Log.i("parseAZCommand","##############"+new String(data.array(),"US-ASCII"));
			} catch (Exception e1) {
			}
			e.printStackTrace();
		}

		return vResult;
	}

	/**
	 *
	 * RTK 연결 온,오프
	 *
	 * */
	protected void connectRTKOnOff() {
		// This toggles based on the RTCM3 client's state even when MBC is in use, so in MBC mode
		// the decision follows rtcm3, not rtcm_mbc.
		if(rtcm3.isRunning())	{
			connectRTKOff();
			Toast.makeText(mActivity, R.string.disconnect_network_rtk, Toast.LENGTH_SHORT).show();
		} else	{
			connectRTKOn();
			Toast.makeText(mActivity, R.string.connect_network_rtk, Toast.LENGTH_SHORT).show();
		}
	}
	protected void connectRTKOn() {
		// 계산서버 연결
		if(!rtkInfo.isMbcRtkUse())		app.startRTCM3Client();
		else								app.startRtcmMbc();
	}
	protected void connectRTKOff() {
		// 계산서버 중지
		if(!rtkInfo.isMbcRtkUse())	{
			// Exceptions while stopping are swallowed so that turning RTK off never aborts the
			// caller.
			try {	rtcm3.stop(false); } catch(Exception e)	{}
		} else	{
			app.stopRtcmMbc();
		}
	}
	protected void setRTKConnectInfo(ImageButton iv, int commandCode)	{	setRTKConnectInfo(iv, commandCode, true);	}
	protected void setRTKConnectInfo(ImageButton iv, int commandCode, boolean setServiceStatus)	{
		if(iv == null) return;
		if(rtkInfo == null) return;
		if(rtcm3 == null) return;

		if(!checkNetworkRtkAvail(false))	return;
		if(!rtkInfo.isMbcRtkUse())	{
			// In RTCM3 mode, setServiceStatus=false forces the disconnected display whatever the
			// link state is.
			if(setServiceStatus == true && rtcm3.getRTKConnectionStatus()) { // rtcm3 open 되고 자료 수신하면 true, 끊기면 false
				setRtkConnectStatus(true);
			} else {
				setRtkConnectStatus(false);
			}
		} else	{
			boolean isMbcOk = rtkInfo.isMbcRtkAuth() && rtcm_mbc.getStatus();
			// In MBC mode only codes 12 and 201 change the label; any other code leaves the
			// previous status showing.
			if(isMbcOk)	{
				if(commandCode == 12) { // Mbc 연결 시작
					setRtkConnectStatus(true);
				} else if(commandCode == 201) { // Mbc 끊기면
					setRtkConnectStatus(false);
				}
			} else {
				setRtkConnectStatus(false);
			}
		}
	}

	private void setRtkConnectStatus(boolean rtk_conn_status) {

		// 상태 표시 뷰가 없는 경우에는 그냥 return 한다.
		if(tv_rtk_status == null) return;

		if(rtk_conn_status) {
			tv_rtk_status.setText(ConstantValueBase.getString(R.string.rtk_conn));
			tv_rtk_status.setTextColor(Util.getColor(mActivity, R.color.colorGreen2));
		}
		else {

			tv_rtk_status.setText(ConstantValueBase.getString(R.string.rtk_disconn));
			tv_rtk_status.setTextColor(Util.getColor(mActivity, R.color.red));
		}

	}
	protected void setRtkType() {
		// 타입 표시 뷰가 없는 경우에는 그냥 return 한다.
		if(tv_rtk_type == null) return;

		String ntrip_type_str = "";
		// Any type position not in 1..6, including 0, is shown as VRS.
		switch(rtkInfo.getTypePos()) {

			case 1: ntrip_type_str = ConstantValueBase.getString(R.string.rtk_type_fkp); break;
			case 2: ntrip_type_str = ConstantValueBase.getString(R.string.rtk_type_sbas); break;
			case 3: ntrip_type_str = ConstantValueBase.getString(R.string.rtk_type_mbc); break;
			case 4: ntrip_type_str = ConstantValueBase.getString(R.string.rtk_type_gnss); break;
			case 5: ntrip_type_str = ConstantValueBase.getString(R.string.rtk_type_user); break;
			case 6: ntrip_type_str = ConstantValueBase.getString(R.string.rtk_type_rtk); break;
			default: ntrip_type_str = ConstantValueBase.getString(R.string.rtk_type_vrs);
		}
		tv_rtk_type.setText(ntrip_type_str);

		// When network RTK is unavailable, the status is shown as connected, presumably for a
		// locally corrected source.
		if(!checkNetworkRtkAvail(false))
			setRtkConnectStatus(true);
	}

	/**
	 * Model position 0 means phone-internal GPS (simulation); every other position is an external
	 * receiver.
	 */
	protected boolean checkSimul() throws Exception{
		return mGpsModelPos==0;
	}

	protected void runSimul() throws Exception{

		locationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
		locationListener = new AppLocationListener(mActivity, localLocationHandler);

		// LBS 서비스 활성화 상태 확인
		locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

		// 권한 확인
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			mActivity.checkSelfPermission( Manifest.permission.ACCESS_COARSE_LOCATION );
			mActivity.checkSelfPermission( Manifest.permission.ACCESS_FINE_LOCATION );
		}
		else
		{
			ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION);
			ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION);
		}

		if(Util.isGnssStatusListenerSupported())	{
			addGnssStatusListener();
			addNmeaListenerAndroidN();
		}	else	{
			addgpsStatusListener();
			addNmeaListener();
		}


		// Register the listener with the Location Manager to receive location updates
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0F, locationListener);

	} /* end runSimul */

	protected void searchNearPoint(measurepoint tmp_tspoint){

		/* m_point 와 가장 가까운 포인트를 찾아 스피너에 선택한다. */
		try{
			// Measure mode 2 is excluded from auto-selecting the nearest design point.
			if(nearpoint_mode && getMeasureMode() != 2)
			{
				int spinner_position = Util.searchNearPoint(tmp_tspoint, getVec_design_rest());
				spinner_point.setSelection(spinner_position);
			}
		}catch(Exception e){
			e.printStackTrace();
		}

	}

	protected void realtimeInfo(measurepoint tmp_tspoint){

		// realtime 사용시, realtime ip 정보를 계산하고, 실시간 정보를 디스플레이한다.
		try{
			if(realtime_mode){

				if(mIpList != null){
					// Circle data is computed lazily, only once per IpList. With a null mIpList,
					// searchRealTime still runs and receives null.
					if(!mIpList.isCheckCalcCircle())
						mIpList.calcCircleInfo();
				}
				Double[] arrResult = Util.searchRealTime(tmp_tspoint, mIpList);
				setRealTimeInfo(arrResult, tmp_tspoint);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * INFO_LINE
	 *
	 * @param tmp_tspoint	측점좌표.
	 */
	protected void lineMode(measurepoint tmp_tspoint){

		/* line 사용시, line 정보를 계산하고 guardline 을 디스플레이한다. */
		try{
			if(line_mode){
				// line survey 계산.
				if(VirStkManage.getMode()== 0)
				{
					mLineSurveyInfo = Util.searchLineSurvey(mActivity, tmp_tspoint, line_start, line_end);
				}
				else
				{
					mLineSurveyInfo = Util.searchLineSurvey(tmp_tspoint, VirStkManage.getVirStkInfo());
				}

				// The info is handed to the UI before the null check so the display can clear
				// itself when no line result exists.
				setLineSurveyInfo(mLineSurveyInfo, tmp_tspoint);
				if(mLineSurveyInfo == null) return;

				double dViewNorth = mLineSurveyInfo.getStnN();
				double dViewEast = mLineSurveyInfo.getStnE();
				switch(mViewerType){
					case 0: // 2D
						webViewLoadUrl("javascript:polaMap.removePnStakeoutDesignGuardLine()");

						// mLineTargetPoint is reused as scratch to convert the station N/E into
						// map lat/lon; it must be non-null when line mode is on.
						mLineTargetPoint.setXYZ(dViewNorth, dViewEast, 0);
						mLineTargetPoint.autoCalcByTm(); // EN맵기준 최신 경위도 불러오기.
						double pos_lat = mLineTargetPoint.getMpLatMap();
						double pos_lon = mLineTargetPoint.getMpLonMap();

						if(!mLineSurveyInfo.isOnLine()){
					    	double nearN = mLineSurveyInfo.getNearStnNMap();
						    double nearE = mLineSurveyInfo.getNearStnEMap();

						    webViewLoadUrl("javascript:polaMap.addPnStakeoutDesignGuardLineForLineMode('"+nearE+"', '"+nearN+"', '"+pos_lon+"', '"+pos_lat+"', '"+get_m_point.getMpLonMap()+"', '"+get_m_point.getMpLatMap()+"')");
					    }
						else
						    webViewLoadUrl("javascript:polaMap.addPnStakeoutDesignGuardLine('"+pos_lon+"', '"+pos_lat+"', '"+get_m_point.getMpLonMap()+"', '"+get_m_point.getMpLatMap()+"')");

						break;
					case 2: // AR
						communicate.gl_setGuideLineShow(false);
						// Layer 21 is cleared each update before being redrawn, so only the latest
						// guard line remains.
						communicate.gl_removeLineAll(21);

						if(GLV.checkTSMode()){
							if(mCurTsData != null){
								if( useGuideLine && useDistArrows)
								{
									// A zero longitude or latitude means the position is not yet
									// valid, so nothing is drawn and the layer stays cleared.
									if(mCurTsData.getMpLonMap()==0 || mCurTsData.getMpLatMap()==0)
										return;

									if(!mLineSurveyInfo.isOnLine()){
										// 1. 기본 guardline 그리기
										double nearN = mLineSurveyInfo.getNearStnN();
										double nearE = mLineSurveyInfo.getNearStnE();
										communicate.gl_drawLine(21, (float)dViewEast, (float)dViewNorth, (float)nearE, (float)nearN, "", "", "", Color.WHITE, Color.RED);
									}

									// 2. 화살표 그리기
									communicate.gl_drawGuideLine((float)dViewEast, (float)dViewNorth, (float)mCurTsData.getMpLonMap(), (float)mCurTsData.getMpLatMap(), true);
								}
							}
						}
						else {
							if(get_m_point != null){
								if( useGuideLine && useDistArrows) {

									if(get_m_point.getMpLonMap()==0 || get_m_point.getMpLatMap()==0)
										return;

									if(!mLineSurveyInfo.isOnLine()){

										// 1. 기본 guardline 그리기
										double nearN = mLineSurveyInfo.getNearStnN();
										double nearE = mLineSurveyInfo.getNearStnE();
										communicate.gl_drawLine(21, (float)dViewEast, (float)dViewNorth, (float)nearE, (float)nearN, "", "", "", Color.WHITE, Color.RED);
									}

									// 2. 화살표 그리기
									communicate.gl_drawGuideLine((float)dViewEast, (float)dViewNorth, (float)get_m_point.getMpLonMap(), (float)get_m_point.getMpLatMap(), true);
								}

							}

						}

						break;
					default:
						break;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	protected FrameLayout lin_rendering_progressbar;
	protected LinearLayout lin_progressbar;
	protected TextView tv_rendering_percent;

	// shared listeners and handlers, created in the constructor
	protected View.OnClickListener clickListener;
	protected View.OnLongClickListener longClickListener;
	protected Handler handler;
	protected Handler javascript_handler;
	protected designoperarion design_operation;

	// measure result popup
	protected LinearLayout lin_result_popup;
	protected ProgressBar progress_measure_result;
	protected TextView tv_get_measure_count;
	protected TextView tv_result_x, tv_result_y, tv_result_z;
	protected TextView tv_result_pdop, tv_result_hrms, tv_result_vrms;
	protected LinearLayout lin_btn_auto_save, lin_btn_not_auto_save;
	protected LinearLayout lin_seq_result_popup;

	// CAD divide / offset / cross tools
	protected EditText ExtruMeter, ExtruNgap, ExtruOffset, ExtruCross;
	protected ImageView btn_input_coord_dc, btn_ExtruNgapDC, btn_ExtruMeterDC, btn_ExtruCenterDC;
	protected ImageView btn_offsetDC, btn_TempSaveDC, btn_CrossDC;
	protected ImageButton ibtn_cancel_calc_point;
	protected LinearLayout lin_select_mode_lock;
	protected void showGuideLine(measurepoint curPoint) {
		try {
			measurepoint design = null;
			if(spinner_point != null) {
				int currentPosition = spinner_point.getSelectedItemPosition();
				// The index is checked against the design list so that an empty or shorter list
				// yields null instead of an out-of-range error.
				if(currentPosition >=0 && currentPosition < getVec_design().size()) {
					design = getVec_design().get(currentPosition);
				}
			}
			showGuideLine(curPoint, design);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    protected void showGuideLine(measurepoint curPoint, measurepoint designPoint) {
        try {
            /** 설계점 인위적으로 추가할 때 스피너로 등록될 수 있으니 체크!! **/
			if (useGuideLine && designPoint != null) {
				startGuideLine(curPoint, designPoint);
				
				if (app.getCurrent_view() == 40100 || app.getCurrent_view() == 40200)
				{
					/* 편심 Option 에 따른 좌표 세팅 */
					if(VcMeasureMode.getMode() == 2) {
						measurepoint mpCentering = new measurepoint();
						mpCentering.setDisplayValue(mDisplayValue);
						mpCentering.setWorkCoord(mCoord);
						switch (VcMeasureMode.getOptionLR()) {
						case 1233:									       // 왼쪽 편심
							mpCentering.setXYZ(designPoint.getMpLEFTX(), designPoint.getMpLEFTY(), designPoint.getOriginZ());
							// The no-calib values are derived by autoCalcByTmNoCalib first and
							// then overwritten with the design point's own stored values, so this
							// order has to stay.
							mpCentering.autoCalcByTmNoCalib(); // no clib 자동으로 계산
							mpCentering.setNoCalibX(designPoint.getMpLeftNoCalibX());
							mpCentering.setNoCalibY(designPoint.getMpLeftNoCalibY());
							mpCentering.setNoCalibZ(designPoint.getNoCalibZ());
							designPoint = mpCentering;
							break;
						case 1234:								// 오른쪽 편심
							mpCentering.setXYZ(designPoint.getMpRIGHTX(), designPoint.getMpRIGHTY(), designPoint.getOriginZ());
							mpCentering.autoCalcByTmNoCalib(); // no clib 자동으로 계산
							mpCentering.setNoCalibX(designPoint.getMpRightNoCalibX());
							mpCentering.setNoCalibY(designPoint.getMpRightNoCalibY());
							mpCentering.setNoCalibZ(designPoint.getNoCalibZ());
							designPoint = mpCentering;
							break;
						}
					}
					/* 편심 Option 에 따른 좌표 세팅 */
					showGuideInfo(designPoint, curPoint);
				}

                // The bearing uses the offset-adjusted design point whenever the offset branch
                // above replaced it.
                showDirectBearing(designPoint, curPoint);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    /**
     * Synchronized so that concurrent sensor updates do not mix up currentDegree and
     * rotateAnimation.
     */
    protected synchronized void setSensorData(final float degree) {
        try {
			if (iv_compass != null) {
				// The image turns opposite to the heading so the compass needle keeps pointing
				// north.
				compass_degree = -degree;
				rotateAnimation = new RotateAnimation(currentDegree, compass_degree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				//animate the compass picture
				rotateAnimation.setDuration(100);
				// FillAfter keeps the end angle shown, and currentDegree stores it so the next
				// animation starts from where this one stopped.
				rotateAnimation.setFillAfter(true);
				iv_compass.startAnimation(rotateAnimation);
				currentDegree = compass_degree;
			}
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
	/**
	 * 로컬 사진 데이터 등록
	 */
	protected boolean insertLocalPhotoData(JSONObject obj_photo) throws Exception {
		try {
			
			int wkno = obj_photo.getInt("workIdx");
			int photoType = obj_photo.getInt("photoType");
			int targetPk = obj_photo.getInt("targetIdx");
			String photoName = obj_photo.getString("photoName");
			String localPath = obj_photo.getString("localPath");
			// The size is read from the file on disk and cast to int; a missing file gives 0.
			int photoSize = (int) new File(localPath).length();
			String regDate = obj_photo.getString("regDate");
			PolaPhotoDB.insertPhoto(app, wkno, photoType, targetPk, photoName, photoSize, regDate);
			
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	protected void doFinalCameraProcess(String localPath, String uniNm) {
		uploadPhotoFile(localPath, uniNm);
	}
	protected File getTempImageFile() {
		File dir = new File(AppPath.CameraImagePath);
		if (!dir.exists()) {
			// mkdir creates only the last directory, so the parent path has to exist already.
			dir.mkdir();
		}
		// camera_image_name must have been set by startCamera, otherwise this file has no name.
		File file = new File(dir, camera_image_name);
		return file;
	}
	
	/**
	 * EXIF Orientation 체크하고 이미지 방향 알아서 정렬시켜 다시 저장
	 */
	protected void correctCameraOrientation(File pictureImage) {
		// The bitmap is decoded before EXIF is read, so the saved file is the downsampled image
		// rather than the full-resolution original.
		Bitmap bitMaybeRotated = loadImageWithSampleSize(pictureImage);
        try {
            final ExifInterface exif = new ExifInterface(pictureImage.getAbsolutePath());
            final int currentOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            final int degrees = exifOrientationToDegrees(currentOrientation);
            Bitmap bitxxx = rotateImage(bitMaybeRotated, degrees);
			// The rotated bitmap is saved as PNG over the temp image file, replacing the camera
			// output with an upright, downsampled copy.
			saveBitmapToFile(bitxxx);
        } catch (IOException e) {
            e.printStackTrace();
        }
	}
    protected Bitmap rotateImage(final Bitmap bitmap, final int degrees) {
        if (degrees != 0 && bitmap != null) {
            final Matrix m = new Matrix();
            m.setRotate(degrees, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
            try {
                final Bitmap converted = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                // createBitmap can return the source itself, which must not be recycled. The
                // source is recycled only when a new bitmap was produced.
                if (bitmap != converted) {
                    bitmap.recycle();
                    return converted;
                }
            } catch (OutOfMemoryError ex) {
				// On OutOfMemoryError the unrotated bitmap is returned so the caller still has an
				// image.
				return bitmap;
            }
        }
        return bitmap;
    }
    protected void saveBitmapToFile(Bitmap bitmap) {
		FileOutputStream fos;
		File file = getTempImageFile();
		try {
			fos = new FileOutputStream(file, false);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    protected Bitmap loadImageWithSampleSize(File pictureImage) {
        // Load image size
        BitmapFactory.Options boundsOpts = new BitmapFactory.Options();
            // The first decode only fills outWidth and outHeight and allocates no pixels, so the
            // real size is known before picking a sample size.
            boundsOpts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(pictureImage.getAbsolutePath(), boundsOpts);
			
			// OutOfMemoryError 회피를 위한 적절한 크기 계산
            int scale = Math.max(boundsOpts.outWidth, boundsOpts.outHeight) > mImageSizeBoundary ? Math.max(boundsOpts.outWidth, boundsOpts.outHeight) / mImageSizeBoundary : 1;
			
			// Load and scale bitmap with calculated sample size
            BitmapFactory.Options frameOpts = new BitmapFactory.Options();
            frameOpts.inJustDecodeBounds = false;
            frameOpts.inSampleSize = scale;
            frameOpts.inPurgeable = true;
            frameOpts.inDither = false;
		return BitmapFactory.decodeFile(pictureImage.getAbsolutePath(), frameOpts);
    }
    
	public void startCamera(int selectPhotoNo) throws Exception {
		try {
			// The file name combines the work index, the photo number and the current time in
			// milliseconds so that each shot gets a new file.
			camera_image_name = "" + app.getCurrentWorkIndex() + "_"+ selectPhotoNo + "_"+ System.currentTimeMillis() + ".png";
			
			/* 시스템의 현재 설정된 시간을얻어온다. 
			 * since the midnight, January 1, 1970 UTC 
			 * */
			
			String MY_PROVIDER = "com.quadaro.fisdrone.provider";
			if (GLV.releaseType == 0)
			{
				MY_PROVIDER = "com.quadaro.smartmagnet2.provider";
			}
			else if (GLV.releaseType == 1)
			{
				MY_PROVIDER = "com.quadaro.gsmartmagnet2.provider";
			}
			else if (GLV.releaseType == 2)
			{
				if (GLV.isFisDrone) {
					MY_PROVIDER = "com.quadaro.fisdrone.provider";
				} else {
					MY_PROVIDER = "com.quadaro.polarisms.provider";
				}
			}

			try
			{
				// The provider authority is finally taken from the running package name, which
				// replaces the releaseType choice above whenever the lookup succeeds.
				PackageInfo pInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
				MY_PROVIDER = pInfo.packageName+".provider";
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The camera app writes into getTempImageFile through this content URI; the result
			// arrives with request code 942.
			photoUri = FileProvider.getUriForFile(mActivity, MY_PROVIDER, getTempImageFile());

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			intent.putExtra("return-data", true);

			mActivity.startActivityForResult(intent, REQ_CODE_PICK_CAMERA);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void actionProgressLoading(String str) {
		lin_rendering_progressbar.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void actionCheckDownloadJijeogLayer(boolean b) {
        communicate.gl_setPolyLineShow(b);
        communicate.gl_setPointShow(12, b);
        if(mGLView != null)
            mGLView.requestRender();
	}

	@Override
	public void actionCheckDownloadAdminLayer(boolean b) {
		if(b) {
			drawDcaAdmin();
		} else {
				communicate.gl_removeLineAll(11);
                if(mGLView != null)
                    mGLView.requestRender();
		}
	}

	@Override
	public void actionCheckDownloadContourLayer(boolean b) {
		communicate.gl_setPolyLineShow(b);
		communicate.gl_setPointShow(20, b);
        if(mGLView != null)
            mGLView.requestRender();
	}
	@Override
	public void actionCheckDogeunjeomLayer(boolean b) {
		if(b) {
			drawDogeunDccad(false);
		} else {
            communicate.gl_removePointAll(8);
            if(mGLView != null)
                mGLView.requestRender();
		}
	}
	@Override
	public void actionCheckCalibrationLayer(boolean b) {
		if(b) {
			drawCalibrationPointDccad(false);
		} else {
            communicate.gl_removePointAll(9);
            if(mGLView != null)
                mGLView.requestRender();
		}
	}

	
	protected void loadDczLayers() {
        try {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The layers are drawn on the UI thread because drawing them loads URLs into
					// the web view.
					if(pref.getBoolean("FIS_DOWNLOAD_LAYER_ACTIVATION", true)) {
						drawDownloadLayers();
					}
					if(mGLView != null) {
                        mGLView.requestRender();
                    }
				}
			});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    protected void drawDcaAdmin() {
        try {
            if(admin_layer != null) {
                String boundaryData = Util.readLocalFileToString(AppPath.AppDczFilePath, admin_layer.getFileName());
                try {
                    JSONArray refinedPnu = new JSONArray(boundaryData);
                    viewBoundary(refinedPnu);
                } catch (Exception e) {
                    e.printStackTrace();
                }
				boolean isDrawLayer = app.getPreferencesManager().getSharedPreferences().getBoolean("FIS_ADMIN_LAYER_ACTIVATION", false);
				// Only web viewer type 0 gets the JavaScript visibility call; type 2 reads the
				// preference inside viewBoundary.
				if(mViewerType == 0) {
					webViewLoadUrl("javascript:polaMap.viewAdminBoundary("+isDrawLayer+")");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void drawDczJijeog() {
        try {
			if(jijeog_layer != null) {
				String jijeogDeta = Util.readLocalFileToString(AppPath.AppDczFilePath, jijeog_layer.getFileName());
				try {
					JSONArray refinedJijeog = new JSONArray(jijeogDeta);
					viewJijeog(refinedJijeog);
				} catch (Exception e) {
					e.printStackTrace();
				}
				boolean isDrawLayer = app.getPreferencesManager().getSharedPreferences().getBoolean("FIS_JIJEOG_LAYER_ACTIVATION", false);
				if(mViewerType == 0) {
					webViewLoadUrl("javascript:polaMap.viewJijeog("+isDrawLayer+")");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void drawDczContour() {
        try {
			if(contour_layer != null) {
				String contourDeta = Util.readLocalFileToString(AppPath.AppDczFilePath, contour_layer.getFileName());
				try {
					JSONArray refinedContour = new JSONArray(contourDeta);
					viewContour(refinedContour);
				} catch (Exception e) {
					e.printStackTrace();
				}
				boolean isDrawLayer = app.getPreferencesManager().getSharedPreferences().getBoolean("FIS_CONTOUR_LAYER_ACTIVATION", false);
				if(mViewerType == 0) {
					webViewLoadUrl("javascript:polaMap.viewContour("+isDrawLayer+")");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void drawDownloadLayers() {
		if(pref.getBoolean("FIS_DOWNLOAD_LAYER_ACTIVATION", true)) {
			drawDcaAdmin();
			drawDczJijeog();
			drawDczContour();
		}
	}

    private void viewBoundary(JSONArray boundaryArray)
    {
    	try {
    		if(mViewerType == 0) {
    			webViewLoadUrl("javascript:polaMap.removeAllAdminBoundary()");
                    
    			for (int i=0; i<boundaryArray.length(); i++) {
    				JSONObject boundaryObj = boundaryArray.getJSONObject(i);
    				
    				String geom_key = "geom";
    				// Without the online map flag, the offline geometry field is read instead.
    				if(!mOnMapFlag) {
    					geom_key = "geomOffLine";
    				}
    				String geom = boundaryObj.getString(geom_key);
    				Log.i(TAG,"Admin geom = "+geom);
    				List<String> polygonArr = Util.parsingPolygon(geom);
    				for (String polygon : polygonArr) {
    					webViewLoadUrl("javascript:polaMap.drawAdminBoundary("+toJsString(polygon)+", "+true+")");
    				}
    			}
    		} else if(mViewerType == 2) {
    			for (int i=0; i<boundaryArray.length(); i++) {
    				JSONObject boundaryObj = boundaryArray.getJSONObject(i);
    				
    				// In viewer type 2 the whole boundary load stops at the first record without
    				// geomOffLine; segments already drawn stay, and no render is requested on this
    				// path.
    				if(!boundaryObj.has("geomOffLine")) {
    					Util.showToast(mActivity, R.string.download_new_dcz_version);
    					return;
    				}
    				String geom = boundaryObj.getString("geomOffLine");
    				Log.i(TAG,"Admin geom = "+geom);
    				boolean isDrawLayer = app.getPreferencesManager().getSharedPreferences().getBoolean("FIS_ADMIN_LAYER_ACTIVATION", false);
    				if(isDrawLayer) {
	    				List<String> polygonArr = Util.parsingPolygon(geom);
	    				for (String polygon : polygonArr) {
	    					String[] linePoint = polygon.split("\\,", -1);
	    					double beforeX=0;
	    					double beforeY=0;
	    					for(int k=0; k<linePoint.length; k++){
	    						String[] firstPoint = linePoint[k].split(" ", -1);
	    						// Each vertex is "a b" separated by one space; index 1 is used as
	    						// X and index 0 as Y, and both are swapped again when passed to
	    						// gl_drawLine.
	    						double minPtX = Double.parseDouble(firstPoint[1]);
	    						double minPtY = Double.parseDouble(firstPoint[0]);
	    						// 이전 점이 없으면 선을 그리지 않고 현재 점만 기억
	    						if(beforeX==0 || beforeY==0) {
	    							beforeX=minPtX;
	    							beforeY=minPtY;
	    						} else {
	    							// Layer id 11 is the one actionCheckDownloadAdminLayer clears
	    							// when the admin layer is switched off.
	    							communicate.gl_drawLine(11, (float)beforeY, (float)beforeX, (float)minPtY, (float)minPtX, "", "", "", k, Color.BLUE);
	    							beforeX=minPtX;
	    							beforeY=minPtY;
	    						}
	    					}
	    				}
    				} else {
                        communicate.gl_removeLineAll(11);
    				}
    			}
                if(mGLView != null)
                    mGLView.requestRender();
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    protected void viewContour(JSONArray contourArray) {
    	try {
    		if(mViewerType == 0) {
    			webViewLoadUrl("javascript:polaMap.removeAllContour()");
				webViewLoadUrl("javascript:polaMap.removeAllContourText()");
    			for (int i=0; i<contourArray.length(); i++) {
    				JSONObject contourObj = contourArray.getJSONObject(i);

    				String geom_key = "geom";
    				if(!mOnMapFlag) {
    					geom_key = "geomOffLine";
    				}
    				String geom = contourObj.getString(geom_key);
    				if(!"".equals(geom)) {
    					String cont = "" + contourObj.getDouble("cont");

						String divi = "" + contourObj.getString("divi");

						List<String> polygonArr = Util.parsingMultiLineString(geom);
						for (String polyline : polygonArr) {
							webViewLoadUrl("javascript:polaMap.drawContour("+toJsString(polyline)+", "+toJsString(cont)+", "+toJsString(divi)+")");
						}
    				}
    			}
    		} else if(mViewerType == 2) {
    			double minY, maxY, minX, maxX;
    			// NaN marks "no point seen yet". The first vertex seeds min and max, and later
    			// vertices widen them with negated comparisons.
    			minY = maxY = minX = maxX = Double.NaN;
                
    			for (int i=0; i<contourArray.length(); i++) {
    				JSONObject contourObj = contourArray.getJSONObject(i);

    				// Unlike the boundary code, a missing geomOffLine only ends the loop, so the
    				// render request below still runs for contours drawn so far.
    				if(!contourObj.has("geomOffLine")) {
    					Util.showToast(mActivity, R.string.download_new_dcz_version);
    					break;
    				}
    				
    				String geom = contourObj.getString("geomOffLine");
    				if(!"".equals(geom)) {
    					String cont = "" + contourObj.getDouble("cont");
    					contourObj.getString("divi");
                        
    					List<String> lineArr = Util.parsingMultiLineString(geom);
    					for (String line : lineArr) {
                            String[] points = line.split("\\,", -1);
                            PolaPoly poly = new PolaPoly();
                            
                            for(int j=0; j<points.length; j++){
                            	String[] firstPoint = points[j].split(" ", -1);
                            	// Parentheses are removed from each coordinate so the first and
                            	// last points of a line string parse like the others.
                            	double minPtY = Util.convertStrToDouble(firstPoint[1].replaceAll("\\)", ""));
                            	double minPtX = Util.convertStrToDouble(firstPoint[0].replaceAll("\\(", ""));
                            	
                            	if(!Double.isNaN(minY) && !Double.isNaN(maxY)) {
                            		// The negated test also replaces the bound when the current
                            		// bound is NaN, so a bound can never stay NaN once a point has
                            		// been read.
                            		if(!(minY < minPtY)) minY = minPtY;
                            		if(!(maxY > minPtY)) maxY = minPtY;
    							} else {
                            		minY = minPtY;
                            		maxY = minPtY;
    							}
                            	if(!Double.isNaN(minX) && !Double.isNaN(maxX)) {
                            		if(!(minX < minPtX)) minX = minPtX;
                            		if(!(maxX > minPtX)) maxX = minPtX;
    							} else {
                            		minX = minPtX;
                            		maxX = minPtX;
    							}
                            	
                            	poly.setVerties((float) minPtX, (float) minPtY, 0);
                            }
                            
                            // The contour value is labelled at the first vertex, and again at the
                            // middle vertex of lines with 30 or more vertices. For 40 vertices the
                            // second label goes at index 20.
                            communicate.gl_drawText(20, (float)poly.getPoint(0).x, (float)poly.getPoint(0).y, "", cont, "", Color.WHITE, Color.YELLOW);
                            if(poly.getVertiesSize() >= 30) {
                            	int index = poly.getVertiesSize() / 2;
                            	communicate.gl_drawText(20, (float) poly.getPoint(index).x, (float)poly.getPoint(index).y, "", cont, "", Color.WHITE, Color.YELLOW);
                            }
                            
                            communicate.gl_drawPolyLine(20, poly, "", "", "", i, Color.YELLOW);

                            // Any bound still NaN falls back to 0 so the centre set below is
                            // always a number.
                            if(Double.isNaN(minY)) minY = 0;
                            if(Double.isNaN(maxY)) maxY = 0;
                            if(Double.isNaN(minX)) minX = 0;
                            if(Double.isNaN(maxX)) maxX = 0;

                            // The centre is rewritten after every line, so it ends as the midpoint
                            // of the bounds of every contour processed up to that point. Bounds of
                            // X 100..300 give a centre X of 200.
                            contour_layer.setCenterX((minX + maxX) / 2);
                            contour_layer.setCenterY((minY + maxY) / 2);
    					}
    				}
    			}
    			
				if(mGLView != null)
					mGLView.requestRender();
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }

	/**
	 * Wraps a value as a quoted JS string literal for the javascript: URLs built here.
	 * JSONObject.quote escapes quotes and backslashes; U+2028 and U+2029 are escaped on top
	 * because JavaScript treats them as line terminators, so left raw they would cut the generated
	 * call in two.
	 */
	private static String toJsString(String value) {
		return JSONObject.quote(value)
				.replace(String.valueOf((char) 0x2028), "\\u2028")
				.replace(String.valueOf((char) 0x2029), "\\u2029");
	}
    protected measurepoint mTargetPoint;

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
        if(requestCode == REQ_FLY_IMAGE_INFO){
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
        }else if(requestCode == REQ_OPEN_SELECT_DEVICE_TYPE){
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
        }else if(requestCode == REQ_OPEN_SELECT_BACK_SIGHT){
            /* 후시 / 후방교회 설정 선택 결과 */
            if(resultCode == Activity.RESULT_OK){
                // 101010 opens the back-sight setup and 201010 the resection setup; the success
                // code differs between them (-1 versus 301), while 10000 redraws both devices in
                // each.
                int select_type = data.getIntExtra("select_type", -1);
                if(select_type == TSSelectSetBackSightDialog.SELECT_BACKSIGHT){
                    TSBackSightSettingDialog backSightDialog = MoveDisplay.showTSBackSightDialog(mFragmentManager);
                    if(backSightDialog != null){
                        backSightDialog.setDialogListener(new TSBaseDialogFragment.DialogListener() {
                            @Override
                            public void dialogListener(int code, Object o) {
                                if(code == -1){
                                    setTsTargetInfo();
                                }else if(code == TSBackSightSettingDialog.BACKSIGHT_SET_OK){
                                    drawInstDevice();
                                    drawBackDevice();
                                }
                            }
                        });
                    }
                }else if(select_type == TSSelectSetBackSightDialog.SELECT_RESECTION){
                    TSResectionSettingDialog resectionDialog = MoveDisplay.showTSResectionSettingDialog(mFragmentManager);
                    if(resectionDialog != null){
                        resectionDialog.setDialogListener(new TSBaseDialogFragment.DialogListener() {
                            @Override
                            public void dialogListener(int code, Object o) {
                                if(code == 301){
                                    setTsTargetInfo();
                                }else if(code == TSResectionSettingDialog.RESECTION_SET_OK){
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


    private View.OnClickListener clickListenerForVcMode;
    private View.OnClickListener clickListenerForStkMode;

    protected int stakeoutPointIdx;

    protected VipList mVipList;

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

    protected LinearLayout lin_mode_lock;
    protected ImageButton ibtn_mode_lock;       //축 변경 열림 버튼
    protected TextView tv_mode_lock;
    protected ImageButton ibtn_mode_lock_none;  //축 변경 버튼 : 잠금해제
    protected ImageButton ibtn_mode_lock_h;     //축 변경 버튼 : 수평 고정 잠금
    protected ImageButton ibtn_mode_lock_v;     //축 변경 버튼 : 수직 고정 잠금
    protected ImageButton ibtn_mode_lock_n;     //축 변경 버튼 : 표고 고정 잠금
    protected ImageButton ibtn_mode_lock_ext;     //축 변경 버튼 : 연장선 잠금
    private View.OnClickListener clickListenerForLockMode;

    public Handler add_virtual_handler;
    protected CheckBox ckb_mode_line;

    /**
     * 가상 측설 시작 확인 후, 선택된 포인트들을 가상 설계점으로 추가
     */
    protected void showCheckDialogForVirtualStk(final Vector vec_point) {
        String msg = getString(R.string.start_virtual_stakeout);
        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(mActivity);
        dialog.setTitle(R.string.notification).setMessage(msg).setCancelable(false)
                .setPositiveButton(R.string.add, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dlg, int which)
                            {
                                view_interface.showProgressDialog(getString(R.string.add_msg));
                                // Resets the CAD point naming first, so makePointName numbers
                                // these points from its starting value and not from an earlier
                                // batch.
                                setInitCadPointName();
                                for (int i = 0; i < vec_point.size(); i++) {
                                    measurepoint mp = (measurepoint) vec_point.get(i);
                                    mp.setMpType(500);
                                    mp.setDisplayValue(mDisplayValue);
                                    mp.setWorkCoord(mCoord);
                                    mp.setMeasurePointName(makePointName());
                                    //가상점 인덱스는 -2 부터 음수로 부여
                                    mp.setMpIndex((i + 2) * -1);
                                }
                                // The cached design-point list is dropped before the async add, so
                                // that nothing reads the old list while add_virtual_handler waits
                                // for the result.
                                addDesignPoint = null;
                                new AsyncDxfPointAdd(mActivity, vec_point, add_virtual_handler).execute();
                            }
                        })
                .setNegativeButton(dji.midware.R.string.cancel, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dlg, int which)
                            {
                                dlg.cancel();
                            }
                        });
        dialog.create().show();
    }

    /*
    * 가상 점(정점 1개 또는 선점 1개)만, 추가 할 때 사용.
    * */
    private void addVirtualDesignPoint(Vector<measurepoint> add_list, boolean isContainsExistingList, boolean canAddDirectPoint) {
        try {
            boolean isLineMode = ckb_mode_line.isChecked();

            // A null list is treated as empty, which gives a type 0 entry with no points.
            if(add_list == null) {
                add_list = new Vector<>();
            }

            /* ArrayList to VirStkInfo */
            VirStkInfo info = new VirStkInfo();
            // In line mode, more than two points is type 2, exactly two is type 1, and zero or one
            // point falls back to type 0 with line mode turned off. That way a lone point never
            // gets a length.
            if (isLineMode) {
                if (add_list.size() > 2) {
                    info.setType(2);
                } else if (add_list.size() == 2) {
                    info.setType(1);
                } else {
                    info.setType(0);
                    isLineMode = false;
                }

                if (isLineMode) {
                    // Total length is the sum of the straight segments between consecutive points.
                    // For example, (0,0) to (3,4) to (3,10) gives 5 + 6 = 11. Each segment takes
                    // the square root of Util.calcDistPow.
                    double length = 0;
                    for (int i = 0; i < add_list.size() - 1; i++) {
                        measurepoint front = add_list.get(i);
                        measurepoint rear = add_list.get(i + 1);

                        double temp = Math.sqrt(Util.calcDistPow(front.getX(), front.getY(), rear.getX(), rear.getY()));
                        length += temp;
                    }
                    info.setLength(length);
                }
            } else {
                info.setType(0);
            }

            info.setPointList(add_list);

            // Appending only happens when the stored list is type 0. If the stored list is already
            // a line (type 1 or 2), it is always replaced, so the manager never holds a line mixed
            // with other entries.
            if(isContainsExistingList){                         //overwirte,append 구분하기
                if((VirStkManage.getVirStkType()==1)||(VirStkManage.getVirStkType()==2))
                {
                    VirStkManage.addListWithClear(info);
                }else {
                    VirStkManage.addList(info);
                }
            }else {                     //overwrite
                VirStkManage.addListWithClear(info);
            }

            if(canAddDirectPoint)
                actionButtonAddDirectPoint();
            // Switches to mode 1 after the manager is updated, so setModeStake(1) rebuilds the
            // design list from the new VirStkInfo entries.
            setModeStake(1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after the catch, so the progress dialog opened in showCheckDialogForVirtualStk
        // closes even when building the list throws.
        view_interface.dismissProgressDialog();
    }
    private void addVirtualDesignPoint(Vector<measurepoint> add_list)
    {
        addVirtualDesignPoint(add_list, false, true);
    }

    /* 스테이크 아웃 관련 */
    protected void saveDesignPointList(Vector<measurepoint> add_list) {
        VirStkManage.setDesignList(add_list);
    }

    /**
     * 스테이크아웃 모드 전환 및 UI, 설계점 목록 갱신
     */
    protected void setModeStake(int mode, boolean directAdd){
        // Read before setMode, because afterwards the manager always reports the new mode.
        // changeStkMode then runs only on a real change.
        boolean modeChanged = (VirStkManage.getMode()!=mode);
        VirStkManage.setMode(mode);
        setStkModeUI();

        switch (mode) {
            case 0:
                lin_mode_line.setVisibility(View.GONE);
                btn_add_virtual.setVisibility(View.GONE);
                btn_add_select.setVisibility(View.VISIBLE);
                btn_add_select.setBackgroundResource(R.drawable.button_left);
                break;
            case 1:
                lin_mode_line.setVisibility(View.VISIBLE);
                btn_add_virtual.setVisibility(View.VISIBLE);
                btn_add_select.setVisibility(View.GONE);
                btn_add_select.setBackgroundResource(R.drawable.button_mid);

                break;
            case 2:
                lin_mode_line.setVisibility(View.VISIBLE);
                btn_add_virtual.setVisibility(View.VISIBLE);
                btn_add_select.setVisibility(View.VISIBLE);
                btn_add_select.setBackgroundResource(R.drawable.button_mid);
                break;
        }

        // Both flags are set before completeAddDesignPoint runs, so that the rebuild refreshes the
        // spinner and recentres the map.
        spinnerRefreshFlag = true;
        moveCenterFlag = true;
        switch (mode)
        {
            // Mode 0 uses the saved design list, mode 1 joins the point lists of every virtual
            // entry in order, and mode 2 passes null. Any other value only updates the manager and
            // the stake UI.
            case 0:
                Vector<measurepoint> design_list = VirStkManage.getDesignList();
                completeAddDesignPoint(design_list, directAdd);

                break;
            case 1:
            {
                Vector<measurepoint> add_list = new Vector<>();
                Vector<VirStkInfo> virStkInfo_list;
                virStkInfo_list = VirStkManage.getList();

                if (virStkInfo_list!=null && virStkInfo_list.size()>0) {

                    for (int i=0; i<virStkInfo_list.size(); i++) {

                        VirStkInfo virStkInfo = virStkInfo_list.get(i);
                        // Entries with no point list are skipped and do not stop the join.
                        if ((virStkInfo!=null) && (virStkInfo.getPointList()!=null)) {
                            add_list.addAll(virStkInfo.getPointList());
                        }
                    }
                }
                completeAddDesignPoint(add_list, directAdd);

                // line_mode is static, so this value is shared by every instance of this fragment.
                if(VirStkManage.getVirStkType()==1 || VirStkManage.getVirStkType()==2){
                    line_mode=true;
                }else{
                    line_mode=false;
                }
            }
            break;
            case 2:
                completeAddDesignPoint(null, directAdd);
                break;
        }

        if(modeChanged)
            changeStkMode();
    }
    protected void setModeStake(int mode) {
        setModeStake(mode, false);
    }


    /**
     * 스테이크아웃 모드 변경시 포인트명 및 화면 갱신
     */
    protected void changeStkMode(){

        setNormalPointNameForStkMode();
        enabledPointNameInRightMenu();

        lin_line_info.setVisibility(View.GONE);
    }



    /*
     * 중복 방지를 위한 측량점 설계이름 설정
     * 예) 이름_WP, 중복되면 이름_WP#1, 이름_WP#2 ...
     */
    protected void setStkPointNameForStkMode(String spinnerPointName){
        try {
            // Drops an earlier "#n" counter first, so that picking "A_WP#2" starts again from
            // "A_WP" and does not build "A_WP#2#1".
            if (spinnerPointName.contains("#")) {
                spinnerPointName = spinnerPointName.substring(0, spinnerPointName.lastIndexOf("#"));
            }

            String pointName = spinnerPointName;
            // Cuts at the last occurrence of the suffix and adds it back once. This way "A" and
            // "A_WP" both give "A_WP" and the suffix is never doubled.
            if (spinnerPointName.contains(stkSuffix)) {
                pointName = spinnerPointName.substring(0, spinnerPointName.lastIndexOf(stkSuffix));
            }
            pointName = pointName + stkSuffix;

            int nameCheckCount = 0;
            String tempName;
            measurepoint tempMeasurePoint;
            boolean isOvered;
            // Tries the bare name, then #1, #2 and so on, until no measured point has that name.
            // For example, if "A_WP" and "A_WP#1" exist, the result is "A_WP#2". The loop ends
            // because the list of measured points is finite.
            do {
                if(nameCheckCount==0) {
                    tempName = pointName;
                }
                else {
                    tempName = pointName + "#" +nameCheckCount;
                }

                isOvered = false;
                for (int i=0; i<getVec_measure().size(); i++) {
                    tempMeasurePoint = getVec_measure().elementAt(i);

                    if (tempMeasurePoint.getMeasurePointName().equals(tempName)) {
                        isOvered = true;
                        break;
                    }
                }

                if (isOvered) {
                    nameCheckCount++;
                } else {
                    break;
                }
            }
            while (true);

            // Each stake mode remembers its own suffixed name. Mode 2 stores none and never
            // changes the current point name.
            if (VirStkManage.getMode() == 0)
            {
                pointNameWithStkSuffixDesign = tempName;
            } else if (VirStkManage.getMode() == 1)
            {
                pointNameWithStkSuffixVirtual = tempName;
            }
            if ((VirStkManage.getMode()!=2) && (useStkSuffix)) {
                app.getM_INFO().setPoint_name(tempName);
                tv_pinfo_name.setText(tempName);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set even when naming throws (for example, a null spinner name), so measuring is not
        // blocked by a naming failure.
        prepareMeasure = true;
    }



    /**
     * 일반모드에서 순수 측점명 업데이트
     * 1) 측량 데이터가 없는 경우 -> "1000" 고정
     * 2) 측량 데이터가 있는 경우 -> 마지막 point의 이름을 참조
     */
    protected void setNormalPointNameForStkMode(){
        // Names carrying the stake suffix are skipped, so normal numbering continues from the last
        // plain point and not from a stake point.
        String last_point_name=getLastSurveyPointName(true);
        String newPointName;
        // With no usable plain point name, numbering starts at "1000".
        if(last_point_name==null)
             newPointName="1000";
        else
            newPointName = Util.nextPointName(last_point_name);
        pointNameNormal = newPointName;

        app.getM_INFO().setPoint_name(newPointName);
        tv_pinfo_name.setText(newPointName);
        view_interface.rightSlideDataRefresh();
        prepareMeasure = true;
    }

    private void enabledPointNameInRightMenu()
    {
        Handler rightHandler = app.getRightHandler();
        if(rightHandler != null){
            // Message 70 is sent to the right menu handler only if it exists. If there is no
            // handler, nothing happens.
            rightHandler.sendEmptyMessage(70);
        }
    }

    /*
     * @param skipStkName 스테이크아웃 접미어가 포함된 포인트명 제외 여부
     * 측정시간 기준 가장 최근 측량점의 포인트명을 반환
     */
    protected String getLastSurveyPointName(boolean skipStkName){
        if(getVec_measure() != null && getVec_measure().size() > 0) {
            //최신 포인트 부터 추출...
            Vector<measurepoint> temp = sortMeasureTime(getVec_measure());

            for(int idx = temp.size()-1; idx >= 0 ; idx--) {
                String tempName = temp.get(idx).getMeasurePointName();
                // Null names are always skipped. Suffixed names are skipped only when skipStkName
                // is true.
                if ((tempName != null) && (!skipStkName || !tempName.contains(stkSuffix))) {
                    return tempName;
                }
            }
        }
        return null;
    }

    /**
     * 측정시간 기준 orderby 처리해주는 함수
     */
    private Vector<measurepoint> sortMeasureTime(Vector<measurepoint> points){
        // A null input gives null, and getLastSurveyPointName never calls this with null.
        if(points == null) return null;

        Vector<measurepoint> ret = new Vector<>();
        ret.addAll(points);
        Collections.sort(ret, new Comparator<measurepoint>() {
            @Override
            public int compare(measurepoint obj1, measurepoint obj2) {
                // A pair where either date is null compares equal. Collections.sort is stable, so
                // such points keep their original relative order.
                if (obj1.getDate()!=null && obj2.getDate()!=null) {
                    if (obj1.getDate().getTime() < obj2.getDate().getTime()) {
                        return -1;
                    } else if (obj1.getDate().getTime() == obj2.getDate().getTime()) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
                else {
                    return 0;
                }
            }
        });
        return ret;
    }

    /**
     * 선택된 설계점을 반환하고, 측점에 계획측량 인덱스를 지정
     */
    protected measurepoint setDesignIdx(measurepoint mp)
    {
        measurepoint tempVecDesignPoint = null;
        // Guards against an empty spinner (position -1) and against a spinner position left over
        // from a longer design list.
        if ((spinner_point !=null) && (spinner_point.getSelectedItemPosition()>=0) && (getVec_design().size() > spinner_point.getSelectedItemPosition())) {
            tempVecDesignPoint = getVec_design().get(spinner_point.getSelectedItemPosition());
        }
        if (mp!=null) {
            int idx = -1;
            if (tempVecDesignPoint!=null) {
                int designIdx = tempVecDesignPoint.getMpIndex();
                // A negative design index marks a virtual point (see
                // showCheckDialogForVirtualStk), so all virtual targets are stored as -2. No
                // selection, or an out-of-range one, leaves -1.
                idx = (designIdx >= 0) ? designIdx : -2;
            }
            mp.setPlanSurveyPointIndex(idx);
        }
        return tempVecDesignPoint;
    }


    /**
     * 축 잠금 모드 UI 초기화
     */
    private void setInitLockMode()
    {
        // The lock-mode bar and its click listeners are set up only when the current view is
        // 40500. Any other view just hides the bar.
        if (app.getCurrent_view() == 40500)
        {
            lin_mode_lock.setVisibility(View.VISIBLE);

            setLockModeText();

            lin_cs_hvge.setVisibility(View.VISIBLE);
            lin_cs_horizontal.setVisibility(View.VISIBLE);
            lin_cs_geoid.setVisibility(View.VISIBLE);
            lin_cs_vertical.setVisibility(View.GONE);
            lin_cs_extend.setVisibility(View.GONE);

            ibtn_mode_lock.setOnClickListener(clickListenerForLockMode);
            ibtn_mode_lock_none.setOnClickListener(clickListenerForLockMode);
            ibtn_mode_lock_h.setOnClickListener(clickListenerForLockMode);
            ibtn_mode_lock_v.setOnClickListener(clickListenerForLockMode);
            ibtn_mode_lock_n.setOnClickListener(clickListenerForLockMode);
            ibtn_mode_lock_ext.setOnClickListener(clickListenerForLockMode);

        }
        else
        {
            lin_mode_lock.setVisibility(View.GONE);
        }
    }


    /**
     * mode_lock 관련...
     */
    private void setLockModeText()
    {
        // Lock modes -1 to 3 each set a label and a colour. Any other mode leaves the previous
        // text unchanged.
        switch (HVInfoMode.getMode())
        {
            case -1:
                tv_mode_lock.setText(R.string.mode_lock_none);
                tv_mode_lock.setTextColor(Util.getColor(mActivity, R.color.blue));
                break;
            case 0:
                tv_mode_lock.setText(R.string.mode_lock_h);
                tv_mode_lock.setTextColor(Util.getColor(mActivity, R.color.blue));
                break;
            case 1:
                tv_mode_lock.setText(R.string.mode_lock_v);
                tv_mode_lock.setTextColor(Util.getColor(mActivity, R.color.red));
                break;
            case 2:
                tv_mode_lock.setText(R.string.mode_lock_n);
                tv_mode_lock.setTextColor(Util.getColor(mActivity, R.color.colorGreen2));
                break;
            case 3:
                tv_mode_lock.setText(R.string.mode_lock_ext);
                tv_mode_lock.setTextColor(Util.getColor(mActivity, R.color.black));
                break;
        }
    }


    private void addNmeaListener(){

    }

    protected void startLoadData() {
    }


    protected void viewTitleToggle(boolean b){

    }

    protected void uploadPhotoFile(String pointFileName, String content) {

    }
    


    protected void reStartMeasure() {

    }

    protected void reStartMeasure_offline() {

    }

    protected void exeMeasure() {

    }
    protected void actionButtonDroneBattery() {

    }

    protected void saveMeasureTS() {

    }
    protected void saveMeasure() {

    }
    protected void stopMeasure_offline() {

    }

    protected void reqMeasurePoint(){

    }
    protected void pdcStartMission() {

    }

    protected void changeNtripState(int status) throws Exception{

    }
    protected void changeDGPSState(int sub_type) throws Exception{

    }

    protected void actionChangeVerticalMode(){

    }

    protected void actionChangeCrossMode(){

    }

    protected void reqPointList(){

    }
    protected void saveAddLine(measurepoint start, measurepoint end) {

    }
    private void selectConLine(){

    }


    protected void reqMeasurePointList() {

    }

    protected void reqCrossStakeoutPointList() {

    }

    protected void completeAddDesignPoint(Vector<measurepoint> add_list, boolean isContainsExistingList) {

    }

    protected void refreshAddDesignPointComplete(Object obj) {

    }
    
    protected void removePointAllMeasure(){
        
    }
    
    protected void removePointAllDesign(){
        
    }

    protected void drawCSMyPosition(measurepoint mp) {

    }
    protected void drawCSMyPosition(double lat, double lon, double eleg)
    {

    }

    protected void drawLockGuideLine(measurepoint mp) {

    }


    protected void removePointAll() {
        
    }

    private class ViewHolder {
        public CheckBox ckb_select = null;
        public TextView tv_pick_num = null;
        public TextView tv_pick_lon = null;
        public TextView tv_pick_lat = null;
        public TextView tv_point_text = null;
    }

    /**
     * list_data and list_checked are parallel lists: the flag at index i belongs to the point at
     * index i. addItem, removeItem and removeAll change both together.
     */
    public class ListViewAdapter extends BaseAdapter {
        private Context context = null;
        private ArrayList<measurepoint> list_data = new ArrayList<>();
        private ArrayList<Boolean> list_checked = new ArrayList<>();
        private LayoutInflater inflater = null;

        public ListViewAdapter(Context context) {
            this.context = context;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void addItem(measurepoint item) {
            list_data.add(item);
            list_checked.add(false);
        }

        /**
         * Removes the point and its flag at the same index, then redraws at once.
         */
        public void removeItem(int idx) {
            list_data.remove(idx);
            list_checked.remove(idx);
            refresh();
        }

        public void refresh() {
            mAdapter.notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return list_data.size();
        }

        @Override
        public Object getItem(int i) {
            return list_data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        public void removeAll() {
            list_data.clear();
            list_checked.clear();
        }

        public void setList(Vector<measurepoint> point_list) {
            list_data = new ArrayList<>(point_list);

            for (int i = 0; i < list_data.size(); i++) {
                list_checked.add(false);
            }
        }

        /**
         * Returns a copy, so changes to the returned vector do not reach the adapter.
         */
        public Vector<measurepoint> getList() {
            return new Vector<>(list_data);
        }

        public void setChecked(int idx, boolean flag) {
            list_checked.set(idx, flag);
        }

        public boolean getChecked(int idx) {
            return list_checked.get(idx);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.point_pick_list_item, null);
                holder.ckb_select = (CheckBox) convertView.findViewById(R.id.ckb_select);
                holder.tv_pick_num = (TextView) convertView.findViewById(R.id.tv_pick_num);
                holder.tv_pick_lon = (TextView) convertView.findViewById(R.id.tv_pick_lon);
                holder.tv_pick_lat = (TextView) convertView.findViewById(R.id.tv_pick_lat);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final measurepoint mData = list_data.get(position);

            holder.ckb_select.setChecked(list_checked.get(position));
            holder.tv_pick_num.setText("[" + mData.getMeasurePointName() + "]");
            holder.tv_pick_lon.setText(Util.AppPointDecimalString(mData.getOriginX(), 3));
            holder.tv_pick_lat.setText(Util.AppPointDecimalString(mData.getOriginY(), 3));
            // The checkbox ignores direct taps. A tap on the row is the only way to toggle it,
            // through the listener below.
            holder.ckb_select.setClickable(false);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In normal mode each row toggles on its own. In line-add mode every flag is
                    // cleared first, so at most one row stays checked.
                    if (!lineAddFlag) {
                        list_checked.set(position, !holder.ckb_select.isChecked());
                        mAdapter.refresh();
                    } else {
                        if (mAdapter.getCount() > 0)  {
                            //라인 추가 모드에서는 선택한 항목만 체크
                            for (int i=0; i<mAdapter.getCount(); i++) {
                                mAdapter.setChecked(i, false);
                            }
                            list_checked.set(position, !holder.ckb_select.isChecked());
                            mAdapter.refresh();
                        }
                    }
                }
            });

            return convertView;
        }
    }

    protected void drawMyPosition(double lat, double lon){
    }
    protected void drawMiniMapMyPosPosition(double Lat, double Lon) {

    }
    protected void stopMeasure() {

    }

    protected int exifOrientationToDegrees(int exifOrientation) {
        // Maps the EXIF rotation tags to clockwise degrees. Normal, flipped and unknown
        // orientations all give 0.
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90)
        {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180)
        {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270)
        {
            return 270;
        }
        return 0;
    }

    private Fragment getThisFragment(){ return this; }


    ////////////////////////////////////////////////////////
    protected void getGPS_info(String[] arr) throws Exception {

    }

    protected void getGGA_info(String s, int type) throws Exception {

    }

    protected void getGNGSA_info(String s, int type) throws Exception {

    }
    protected void getGPGSA_info(String s, int type) throws Exception {

    }

    protected void getGPGSA_simul_info(String s, int type) throws Exception {

    }
    protected void getGNGSA_simul_info(String s, int type) throws Exception {

    }

    protected void getGGA_info(String[] arr, int cmd) throws Exception {

    }
    protected void getGNGSA_info(String[] arr) throws Exception {

    }
    protected void getGPGSA_info(String[] arr) throws Exception {

    }
    protected void getGNGSA_info(String[] arr1, String[] arr2) throws Exception {

    }
    protected void getGPGSA_info(String[] arr1, String[] arr2) throws Exception {

    }

    protected void getGSA_info(Vector<String> nmea) throws Exception {  }

    ////////////////////////////////////////////////////////


    protected void dismissCalDistance(){
        
    }

    protected void setSelectSpinner() {
    }

    protected void viewCodeAddPopup() {}

    protected void selectSpinner(int selSpinnerIdx, int selCADMapPointIdx, String typeName) {
        
    }
    
    
    protected void reqDesignPoint() {
    }

    /**
     * 십자선 관련
     */
    protected void deleteCrossLine() {
    }
    
    protected void loadMiniMap() {
    }
}
