/*
 * Hosts a WebView map page and drives it from Android for one of four modes read from the
 * "map_type" argument. setInit reads the arguments and shared services, setView shows the overlay
 * controls for the mode, and setWebView configures the WebView and loads one of three server pages
 * built from URL.REQ_URL. When the page finishes loading, onPageFinished either plots the current
 * job's points through drawingPoint, asks the page to render a drawing, or centres on the last
 * saved position; all plotting is done by passing polaMap JavaScript calls to loadUrl. The page
 * calls back through AndroidScrisptBridge, registered as "PolarisApp", whose methods post their
 * work to javascript_handler before touching views. Chosen points go back to the previous screen
 * as Bundle extras, either directly from the click listener or through showCheckDialog,
 * add_line_point, AsyncDxfPointAdd and add_handler.
 */
package com.quadaro.polarisms.view.map;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.control.MeasureLineManager;
import com.quadaro.fisdrone.entity.measureline;
import com.quadaro.fisdrone.utility.AppWebChromeClient;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueLineData;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.fisdrone.utility.URL;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.WebViewCallBack;
import com.quadaro.fisdrone.view.design.AsyncDxfPointAdd;
import com.quadaro.magnetlib.globalmain;
import com.quadaro.magnetlib.job.crossoperation;
import com.quadaro.magnetlib.job.designoperarion;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.magnetLog;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.magnetlib.setup.coord;
import com.quadaro.magnetlib.setup.displayvalue;
import com.quadaro.magnetlib.type.code;
import com.quadaro.polarisms.R;

import java.net.URLEncoder;
import java.util.Vector;

/**
 * Implements magnetListner so that both operation objects created in setInit report back to
 * ariseGenEvent on this fragment.
 */
public class PdcCommonMapFragment extends BaseFragment implements magnetListner {

	final static String TAG = PdcCommonMapFragment.class.getName();

	/**
	 * Mode codes compared with the "map_type" argument; each one picks the overlay controls in
	 * setView, the page URL in setWebView and the action after load in onPageFinished.
	 * MAP_DRAWING_FOR_DESIGN_ADD_POINT is also compared with the "CALL_TYPE" argument to decide
	 * whether a pick returns one line end point.
	 */
	public static final int MAP_TYPE_PICK_POINT = 1000, // 포인트 좌표 가져오기용 맵
							 MAP_TYPE_DISPLAY = 2000, 	 // 작업 디스플레이용 맵
							 MAP_TYPE_DRAWINGS = 3000, 	 // 도면 불러오기용 맵
							 MAP_DRAWING_FOR_DESIGN_ADD_POINT = 4000; // 도면작업용 설계포인트 추가용 맵
	
	public WebView webview = null;
	LinearLayout lin_add_click_point = null;
	/**
	 * tv_x and tv_y show the coordinates picked by clickMapPoint and are read back by
	 * btn_add_point; they are bound only in MAP_TYPE_PICK_POINT mode and stay null in the other
	 * modes.
	 */
	TextView tv_x = null, tv_y = null;
	Button btn_add_click = null, btn_cancel_point = null;
	/**
	 * lin_progressbar covers the page while it loads and is hidden at 100 percent or when loading
	 * finishes; lin_rendering_progressbar and tv_rendering_percent are driven only by the page's
	 * rendering callbacks on the bridge.
	 */
	public FrameLayout lin_progressbar = null, lin_rendering_progressbar = null;
	public TextView tv_rendering_percent = null;
	
	/** 특정 포인트명 선택하면 나오는 포인트 정보 테이블 */
	ListView list_point = null;
	/** 테이블(list_point) 내 건을 확인 버튼 클릭시 나오는 리니어레이아웃*/
	LinearLayout lin_point_pick = null;
	/** 지도에서 일반 포인트 클릭 시 나오는 좌표 리니어레이아웃*/
	LinearLayout lin_random_point_pick = null;
	TextView tv_random_point_lon = null,
			 tv_random_point_lat = null;
	
	// 라인추가 타입
	boolean lineAddFlag = false;
	
	/**
	 * select_type values for showCheckDialog; they only choose which confirmation message the
	 * dialog shows.
	 */
	public static final int SELECT_ALL_POINT = 111200;
	public static final int SELECT_POINT = 111201;
	// 지도 컨트롤 버튼
	RelativeLayout rlin_map_control = null;
	// 화면중앙 선택 초점 이미지 각각, 이동/모든 포인트/특정포인트/도면
	ImageView iv_select_move = null, iv_select_marker = null, iv_select_marker2 = null, iv_select_marker3 = null;
	/**
	 * Zoom and whole-drawing buttons are bound in every mode, but their clicks only reach the page
	 * while globalmain.g_onoffline_flag equals 2.
	 */
	ImageButton ibtn_zoom_out_map = null, ibtn_zoom_in = null, ibtn_zoom_out = null;
	
	/** 모든 포인트 버튼 클릭시 나오는 버튼 */
	LinearLayout lin_select_type = null;
	
	/**
	 * Stays -1 until setInit reads it; Bundle.getInt returns 0 for an absent key, so a missing
	 * argument matches none of the mode constants and every switch on it falls through.
	 */
	int map_type = -1;
	/**
	 * Values 4 (measure) and 5 are handled as well. viewAchievePoint draws cases 1 and 2 with this
	 * set to 1 and leaves it at 2 afterwards, and drawingPoint reads it for every point.
	 */
	int data_type = -1; // 데이터 타입을 구분 [0:design | 1:clear point | 2:cross point | 3:stakeout point]
	/**
	 * Position in surveyList of the point whose plan index is sent with Get_JobList;
	 * viewAchievePoint resets it to 0 each time it shows clear or cross points.
	 */
	int survey_point_count = 0;
	/**
	 * The survey list last plotted for clear or cross points; it refers to the job's own Vector,
	 * not a copy.
	 */
	Vector vec_survey = null;
	
	/**
	 * Both operations are created in setInit over the application's shared library object, with
	 * this fragment as their event listener.
	 */
	crossoperation cross_operation = null;
	designoperarion design_operation = null;
	int inc_value = 0;
	/**
	 * setInit sets both names to the one following "last_point_name", or to "1000". The add dialog
	 * copies next into first before a batch starts, Cancel copies first back into next, and
	 * add_line_point names its point with first_point_name.
	 */
	String first_point_name = "", next_point_name = "";
	
	public PdcCommonMapFragment() {
		super();
	}

	@Override
	@SuppressLint("WrongConstant")
	public void onAttach(Context context) {
		super.onAttach(context);
	}
	
	/**
	 * The three setup steps must run in this order, because setView and setWebView read map_type,
	 * app and pref set by setInit. An exception in any step is printed and the partly set-up view
	 * is still returned, so the steps after it are skipped.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { // 프래그먼트 생성
		// Inflated with no parent, so the root element's layout_ attributes are not applied at
		// this point.
		View v = inflater.inflate(R.layout.mapviewer_online, null);
		try {
			// init
			setInit();
			// view
			setView(v);
			// function
			setFunc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return v;
	}
	
	// View 의 하위 Fragment 를 포함한 모든 View가 메모리에서 해제되었을때 호출됩니다.
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	protected void setInit() throws Exception {
		// getArguments() must not be null here; both values fall back to 0 when the key is absent.
		map_type = getArguments().getInt("map_type");
		data_type = getArguments().getInt("type");
		
		try {
			// A missing or blank name starts numbering at "1000"; otherwise Util.nextPointName is
			// applied once, so the first new point follows the last existing name instead of
			// repeating it.
			if(getArguments().getString("last_point_name") != null) {
				first_point_name = getArguments().getString("last_point_name").toString().trim();
				if(first_point_name.equals("")) {
					first_point_name = "1000";
				} else {
					first_point_name = Util.nextPointName(first_point_name); // next point 함수 한번 호출
				}
			} else {
				first_point_name = "1000";
			}
			next_point_name = first_point_name;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// app, pref and edit are inherited from BaseFragment and are used by the WebView
		// callbacks, the bridge and the add paths later on.
		app = (SmartMGApplication) getActivity().getApplication();
		pref = ((SmartMGApplication)getActivity().getApplication()).getPreferencesManager().getSharedPreferences();
		edit = ((SmartMGApplication)getActivity().getApplication()).getPreferencesManager().getSharedPreferencesEditor();
		
		// The two operation objects share the application's library object; setting this fragment
		// as their listener routes their results to ariseGenEvent.
		cross_operation = new crossoperation(app.getMagnet_libmain());
		cross_operation.setEventListener(this);
		
		design_operation = new designoperarion(app.getMagnet_libmain());
		design_operation.setEventListener(this);
	}

	/**
	 * Binds the WebView, the progress overlays and the zoom buttons in every mode, then only the
	 * panels that the current mode uses; views of the other modes are left null.
	 */
	@Override
	protected void setView(View v) throws Exception {
		super.setView(v);
		
		webview = (WebView) v.findViewById(R.id.webview);
		lin_progressbar = (FrameLayout) v.findViewById(R.id.lin_progressbar);
		lin_rendering_progressbar = (FrameLayout) v.findViewById(R.id.lin_rendering_progressbar);
		tv_rendering_percent = (TextView) v.findViewById(R.id.tv_rendering_percent);
		
		rlin_map_control = (RelativeLayout) v.findViewById(R.id.rlin_map_control);
		ibtn_zoom_out_map = (ImageButton) v.findViewById(R.id.ibtn_zoom_out_map);
		ibtn_zoom_in = (ImageButton) v.findViewById(R.id.ibtn_zoom_in);
		ibtn_zoom_out = (ImageButton) v.findViewById(R.id.ibtn_zoom_out);
		ibtn_zoom_out_map.setOnClickListener(listener);
		ibtn_zoom_in.setOnClickListener(listener);
		ibtn_zoom_out.setOnClickListener(listener);
		
		switch (map_type) {
		case MAP_TYPE_DISPLAY:
			break;
			
		case MAP_TYPE_PICK_POINT:
			lin_add_click_point = (LinearLayout) v.findViewById(R.id.lin_add_click_point);
			tv_x = (TextView) v.findViewById(R.id.tv_x);
			tv_y = (TextView) v.findViewById(R.id.tv_y);
			
			// The panel colour follows the GLV flags, with isFisDrone checked before isLidar and
			// the plain background used when neither flag is set.
			if(GLV.isFisDrone) {
				lin_add_click_point.setBackgroundResource(R.drawable.bg_main_green);
			} else if(GLV.isLidar) {
				lin_add_click_point.setBackgroundResource(R.drawable.bg_main_mint);
			} else {
				lin_add_click_point.setBackgroundResource(R.drawable.bg_main);
			}
			
			lin_add_click_point.setVisibility(View.VISIBLE);
			// Both buttons go to the shared listener: Add returns the shown coordinates and Cancel
			// goes back without them.
			v.findViewById(R.id.btn_add_point).setOnClickListener(listener);
			v.findViewById(R.id.btn_cancel_point).setOnClickListener(listener);
			break;
			
		case MAP_TYPE_DRAWINGS:
			rlin_map_control.setVisibility(View.VISIBLE);
			break;
			
		case MAP_DRAWING_FOR_DESIGN_ADD_POINT:
			// Design-add mode starts in move mode: only iv_select_move is visible, and the three
			// marker images stay hidden until a selection mode is chosen.
			lin_select_type = (LinearLayout) v.findViewById(R.id.lin_select_type);
			lin_select_type.setVisibility(View.VISIBLE);
			
			rlin_map_control.setVisibility(View.VISIBLE);
			lin_point_pick = (LinearLayout) v.findViewById(R.id.lin_point_pick);
			lin_random_point_pick = (LinearLayout) v.findViewById(R.id.lin_random_point_pick);
			list_point = (ListView) v.findViewById(R.id.list_point);
			
			iv_select_move = (ImageView) v.findViewById(R.id.iv_select_move);
			iv_select_marker = (ImageView) v.findViewById(R.id.iv_select_marker);
			iv_select_marker2 = (ImageView) v.findViewById(R.id.iv_select_marker2);
			iv_select_marker3 = (ImageView) v.findViewById(R.id.iv_select_marker3);
			iv_select_move.setVisibility(View.VISIBLE);
			iv_select_marker.setVisibility(View.INVISIBLE);
			iv_select_marker2.setVisibility(View.INVISIBLE);
			iv_select_marker3.setVisibility(View.INVISIBLE);
			
			tv_random_point_lon = (TextView) v.findViewById(R.id.tv_random_point_lon);
			tv_random_point_lat = (TextView) v.findViewById(R.id.tv_random_point_lat);
			v.findViewById(R.id.lin_map_move).setOnClickListener(listener);
			v.findViewById(R.id.btn_random_point_add).setOnClickListener(listener);
			v.findViewById(R.id.btn_random_point_cancel).setOnClickListener(listener);
			
			v.findViewById(R.id.btn_add_cancel).setOnClickListener(listener);
			Button btn_add_all = v.findViewById(R.id.btn_add_all);
			btn_add_all.setOnClickListener(listener);
			Button btn_add_select = v.findViewById(R.id.btn_add_select);
			btn_add_select.setOnClickListener(listener);
			
			// When CALL_TYPE equals this same mode constant, one point is picked as a line end:
			// the "add all" button is hidden and the select button gets the button_left background
			// instead of button_mid.
			if(getArguments().getInt("CALL_TYPE") == MAP_DRAWING_FOR_DESIGN_ADD_POINT) {
				lineAddFlag = true;
			} else {
				lineAddFlag = false;
			}
			
			if(!lineAddFlag) {
				btn_add_all.setVisibility(View.VISIBLE);
				btn_add_select.setBackgroundResource(R.drawable.button_mid);
			} else {
				btn_add_all.setVisibility(View.INVISIBLE);
				btn_add_select.setBackgroundResource(R.drawable.button_left);
			}
			
			break;
		}
	}

	@Override
	protected void setFunc() throws Exception {
		// The only function step is the WebView setup, which also starts the first page load.
		this.setWebView();
	}
	
	/**
	 * Settings, the JavaScript bridge and both clients are all installed before the final loadUrl
	 * call, so the first page load already sees "PolarisApp" and reports to these clients.
	 */
	@SuppressLint("JavascriptInterface")
	@SuppressWarnings("deprecation")
	private void setWebView() throws Exception {
		PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
		// Appends " appver=" and the installed version name to the default user agent, so every
		// request from this WebView carries the app version.
		webview.getSettings().setUserAgentString(webview.getSettings().getUserAgentString() + " appver="	+ packageInfo.versionName);
		
		// History and cache are cleared here and LOAD_NO_CACHE is set below, so each load fetches
		// the page again instead of using stored copies.
		webview.clearHistory();
		webview.clearCache(true);
		webview.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
		webview.getSettings().setAllowFileAccess(true);
		// This is set again to false a few lines below, and that later value is the one in effect.
		webview.getSettings().setAllowFileAccessFromFileURLs(true);
		webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setUseWideViewPort(true);
	    webview.getSettings().setSupportZoom(true);
	    webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.getSettings().setBuiltInZoomControls(true);
		
		webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		
		webview.getSettings().setAllowFileAccessFromFileURLs(false);
		webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
		
		// The page reaches AndroidScrisptBridge through the global name "PolarisApp";
		// @JavascriptInterface methods run on a WebView background thread, which is why each
		// bridge method posts to javascript_handler.
		webview.addJavascriptInterface(new AndroidScrisptBridge(), "PolarisApp");
		// 페이지 로딩이 끝나고 호출됩니다.
		webview.setWebViewClient(new WebViewCallBack() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
			
			@Override
			public void onLoadResource(WebView view, String url) {
			}
			
			// Chooses the action after load from the "map_type" argument, which holds the same
			// value as the map_type field.
			@Override
			public void onPageFinished(WebView view, String url) {
				Log.i("yskim", "onPageFinished()");
				super.onPageFinished(view, url);
				
				int map_srl = getArguments().getInt("map_type");
				
				if(map_srl == MAP_TYPE_DISPLAY) {
					// Display mode plots the current job's points for data_type.
					viewAchievePoint();
				} else if(map_srl == MAP_TYPE_DRAWINGS) {
					// Both drawing modes ask the page to show the drawing named in the URL query.
					webview.loadUrl("javascript:polaMap.viewDrawing()");
				} else if(map_srl == MAP_DRAWING_FOR_DESIGN_ADD_POINT) {
					webview.loadUrl("javascript:polaMap.viewDrawing()");
				} else {
					// Pick-point mode (and any other code) centres on the position saved by
					// clickMapPoint. The default "-1" marks that nothing was saved, so the map
					// keeps its initial view; a value that fails to parse is caught and printed.
					try {
						String sLat = pref.getString("RECENT_CUR_POS_LAT", "-1");
						String sLon = pref.getString("RECENT_CUR_POS_LON", "-1");
						
						double cur_Lat = Double.valueOf(sLat);
						double cur_Lon = Double.valueOf(sLon);
						 
						// The saved lat/lon is turned into map coordinates with autoCalcByOne,
						// using the job's display and coordinate settings, and the page is centred
						// there at zoom level 12, the same level drawingPoint uses.
						if(cur_Lat != -1 && cur_Lon != -1) {
							measurepoint mpoint = new measurepoint();
							mpoint.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
							mpoint.setWorkCoord(app.getCurrentWorkInfo().workCoord);
							mpoint.setLatO(cur_Lat);
							mpoint.setLonO(cur_Lon);
							mpoint.setHeightO(0);
							mpoint.autoCalcByOne();
							
							int level = 12;
							String loadMapUrl = "javascript:polaMap.moveCenter_level("+mpoint.getMpLonMap()+", "+mpoint.getMpLatMap()+", "+level+")";
							webview.loadUrl(loadMapUrl);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				// Runs after every branch, including after a caught exception, so the loading
				// overlay never stays up once the page has loaded.
				lin_progressbar.setVisibility(View.GONE);
			}
		});
		
		// 페이지 로딩 진행 정도를 퍼센트 단위로 전해줍니다.
		webview.setWebChromeClient(new AppWebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				super.onProgressChanged(view, progress);
				lin_progressbar.setVisibility(View.VISIBLE);
				magnetLog.i("url loading = " + progress);
				if(progress >= 100) {
					lin_progressbar.setVisibility(View.GONE);
				}
			}
		});
		
		
		// Drawing modes load their own pages with the drawing file name; display and pick-point
		// modes use the common map page.
		if (getArguments().getInt("map_type") == MAP_TYPE_DRAWINGS) {
			this.drawingLoadUrl();
		} else if (getArguments().getInt("map_type") == MAP_DRAWING_FOR_DESIGN_ADD_POINT) {
			this.drawingPointPickLoadUrl();
		} else {
			this.loadUrl();
		}
	}
	
	/**
	 * Inverts the stored option against 10: the default 5 gives 5, a stored 2 gives 8 and a stored
	 * 8 gives 2.
	 */
	private int getViewDrawOption() {
		int option = 5 + 5 - pref.getInt("VIEW_DRAWING_OPTION", 5);
		return option;
	}
	/**
	 * Inverts the stored text option against 4: the default 0 gives 4 and a stored 4 gives 0.
	 */
	private int getViewDrawTextOption() {
		int textOption = 5 - 1 - pref.getInt("VIEW_DRAWING_TEXT_OPTION", 0);
		return textOption;
	}
	
	/**
	 * Builds the drawing page request with the URL-encoded file name, the device address from app,
	 * the fixed port 7124 and both view options; for example "plan a.dxf" is sent as "plan+a.dxf".
	 */
	private void drawingLoadUrl() throws Exception {
		String draw_filename = "";
		try {
			// A missing "file_name" makes URLEncoder.encode throw, and the request is then sent
			// with an empty draw_file_name.
			draw_filename = java.net.URLEncoder.encode(getArguments().getString("file_name"), "utf-8");
		} catch (Exception e) {
			draw_filename = "";
			e.printStackTrace();
		}
		
		String url = URL.REQ_URL + "polaris_drawing.do";
		url += ("?draw_file_name=" + draw_filename);
		url += ("&nano_add=" + app.getNano_ip_address());
		url += ("&nano_port=7124");
		url += ("&view_option=" + getViewDrawOption());
		url += ("&view_text_option=" + getViewDrawTextOption());
		
		webview.loadUrl(url);
	}
	
	/**
	 * Same request pattern as drawingLoadUrl but for the point-picking page, which receives no
	 * text option.
	 */
	private void drawingPointPickLoadUrl() throws Exception {
		String draw_filename = "";
		try {
			draw_filename = java.net.URLEncoder.encode(getArguments().getString("file_name"), "utf-8");
		} catch (Exception e) {
			draw_filename = "";
			e.printStackTrace();
		}
		
		String url = URL.REQ_URL + "polaris_drawing_pick_point.do";
		url += ("?draw_file_name=" + draw_filename);
		url += ("&nano_add=" + app.getNano_ip_address());
		url += ("&nano_port=7124");
		url += ("&view_option=" + getViewDrawOption());
		
		webview.loadUrl(url);
	}
	
	/** web page 최초 세팅시 데이터 셋팅하여 호출 [타지도 points, drawings] */
	private void loadUrl() throws Exception {
		// Type sent to the common page: 4 for pick-point; in display mode 1 for data_type 0 or 4,
		// 2 for data_type 1, 2 or 5, and 3 for data_type 3. It stays -1 for any other mode or
		// data_type.
		int type = -1;
		
		switch (getArguments().getInt("map_type")) {
		case MAP_TYPE_PICK_POINT:
			type = 4;
			break;
		case MAP_TYPE_DRAWINGS:
			break;
		case MAP_TYPE_DISPLAY:
			switch (this.data_type) {
			case 0: // design
				type = 1;
				break;
			case 1: // clear point
			case 2: // cross point
				type = 2;
				break;
			case 3: // stakeout point
				type = 3;
				break;
			case 4: // measure
				type = 1;
				break;
			case 5:
				type = 2;
				break;
			}
			break;
		case MAP_DRAWING_FOR_DESIGN_ADD_POINT:
			break;
		}
		
		// The map selection code is sent as base_map, with the code 100000 replaced by 150900
		// before sending.
		int work_map = app.getCurrentWorkInfo().workCoord.workMap.getMapSelected();
		if(work_map == 100000) {
			work_map = 150900;
		}
		
		String url = URL.REQ_URL + "polaris_common_mobile_map.do";
		url += ("?work_idx="+app.getCurrentWorkIndex());
		url += ("&type="+type);
		url += ("&base_map="+work_map);						// target map
		// geojson_file is always sent empty from here.
		url += ("&geojson_file=");
		
		webview.loadUrl(url);
	}
	
	
	/**
	 * Chooses the list of points for data_type and hands it to drawingPoint. For data types 4 and
	 * 5 a clone is passed; Vector.clone is shallow, so the points are still the job's own objects
	 * and drawingPoint's setters change them.
	 */
	private void viewAchievePoint() {
		Vector vecPoint = null;
		listpage listinfo = null;
		
		switch (this.data_type) {
		case 0: // design
			this.drawingPoint(app.getCurrentWorkInfo().currentMeasure.designPointList());
			break;
		case 1: // clear points
			// Clear and cross points are drawn alike: plotted with data_type 1 (vertical points
			// joined by lines), after which data_type becomes 2 and job data is requested for the
			// plan index of the first survey point.
			this.data_type = 1;
			vecPoint = app.getCurrentWorkInfo().surveyMeasure.surveyList;
			this.drawingPoint(this.vec_survey = vecPoint);
			this.survey_point_count = 0;
			this.data_type = 2;
			listinfo = new listpage();
			// An empty survey list sends no request; drawingPoint has already returned early for
			// it.
			if (this.vec_survey.size() > 0) {
				measurepoint mpoint = (measurepoint) app.getCurrentWorkInfo().surveyMeasure.surveyList.elementAt(this.survey_point_count);
				listinfo.pick_SurveyPointIndex = mpoint.getPlanSurveyPointIndex();
				cross_operation.Get_JobList(listinfo);
			}
			break;
		case 2: // cross points
			this.data_type = 1;
			vecPoint = app.getCurrentWorkInfo().surveyMeasure.surveyList;
			this.drawingPoint(this.vec_survey = vecPoint);
			this.survey_point_count = 0;
			this.data_type = 2;
			listinfo = new listpage();
			if (this.vec_survey.size() > 0) {
				measurepoint mpoint = (measurepoint) app.getCurrentWorkInfo().surveyMeasure.surveyList.elementAt(this.survey_point_count);
				listinfo.pick_SurveyPointIndex = mpoint.getPlanSurveyPointIndex();
				cross_operation.Get_JobList(listinfo);
			}
			break;
		case 3: // Stakeout
			vecPoint = app.getCurrentWorkInfo().stakeoutMeasure.getStakeOutList();
			this.drawingPoint(vecPoint);
			break;
		case 4: // points = measure
			vecPoint = (Vector) app.getCurrentWorkInfo().workMeasure.designPointList().clone();
			this.drawingPoint(vecPoint);
			break;
		case 5:
			vecPoint = (Vector) app.getCurrentWorkInfo().workOutputSurveyDesign.getResultList().clone();
			this.drawingPoint(vecPoint);
			break;
		}
	}
	
	/** 자바스크립트 문자열 리터럴에 넣을 수 있도록 특수문자를 이스케이프 */
	private static String escapeJs(String value) {
		if(value == null) {
			return null;
		}
		// Backslashes are doubled first so the backslashes added for quotes and line breaks are
		// not doubled again; for example O'Neil becomes O\'Neil and a\b becomes a\\b, keeping the
		// name inside the single-quoted argument.
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}
	
	/**
	 * For each point, attaches the job's display and coordinate settings, computes map coordinates
	 * by a rule chosen from data_type and the point type, then issues the polaMap calls for
	 * data_type: a marker, any connecting lines, and finally a move to the last point at level 12.
	 * An empty Vector or a null first element returns before any drawing; only point names are
	 * escaped, while coordinates are put into the script as formatted numbers.
	 */
	public void drawingPoint(Vector vecPoint) {
		if(vecPoint.size() == 0)
			return;
		
		displayvalue jobDisplayValue = app.getCurrentWorkInfo().workDisplay;
		coord jobCoord = app.getCurrentWorkInfo().workCoord;

		if(vecPoint.size() > 0) {
			if(vecPoint.elementAt(0) == null)
				return;
		}
		
		// 이전 포인트의 지도 좌표
		String speLon = "";
		// Map coordinates of the previous point; data types 1, 4 and 5 use them to draw the
		// segment to the current point, and they stay empty on the first point.
		String speLat = "";
		
		measurepoint mpoint = null;
		for(int i = 0; i < vecPoint.size(); i++) {
			mpoint = (measurepoint) vecPoint.elementAt(i);
			
			mpoint.setDisplayValue(jobDisplayValue);
			mpoint.setWorkCoord(jobCoord);
			
			// data_type 5 and points of type 500 use autoCalcByTmNoCalib; for data_type 4 the
			// geoid height is looked up when it is 0 and autoCalcByOneNoCalib is used; everything
			// else uses autoCalcByOne. A failure is printed and the point is still plotted with
			// whatever coordinates it already holds.
			try {
				if(this.data_type == 5) {
					mpoint.autoCalcByTmNoCalib();
					
				} else {
					if(mpoint.getMpType() == 500) {
						mpoint.autoCalcByTmNoCalib();
						
					} else if(this.data_type == 4) {
						mpoint.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
						mpoint.setWorkCoord(app.getCurrentWorkInfo().workCoord);
						
						// A geoid height of 0 is taken as not yet computed, so the lookup runs
						// only for points that have none stored.
						if(mpoint.geoid_H == 0) {
							mpoint.geoid_H = Util.getGeoidHeight(getActivity(), mpoint);
						}
						mpoint.autoCalcByOneNoCalib();
						
					} else {
						mpoint.autoCalcByOne();
					}
				}
			} catch(Exception e) { e.printStackTrace(); }
			
			//get Original Longitude
			String lon = ""+mpoint.getMpOrgLonMap();
			//get Original Latitude
			String lat = ""+mpoint.getMpOrgLatMap();
			mpoint.getMpIndex();
			// 포인트 이름
			String ptName = escapeJs(mpoint.getMeasurePointName());
			
			// points = design
			if(this.data_type == 0) {
				// Design points are drawn as measure markers with the label size '13'.
				String addPnMeasurePoint_url="javascript:polaMap.addPnMeasurePoint('"+lon+"', '"+lat+"', '"+ptName+"', '13')";
				webview.loadUrl(addPnMeasurePoint_url);
				// 전포인트와 연결선이 있는지 체크하는 로직
				String ln = mpoint.getLineIndex();									//measure point line index
				// A line index of "0" gives no explicit target: the point joins an earlier one
				// only if prepoint_connect is 1. With samepoint_connect also 1 it joins the
				// nearest earlier point with the same codeIdx; for example, with codes 3, 5, 3 the
				// third point links to the first. Otherwise it links to the point just before it.
				if(ln.equals("0")) {
					if(i != 0) {
						// 전포인트가 연결선이 체크되어있으면
						if(mpoint.getPrepoint_connect() == 1) {
							// 같은 포인트에 체크되어 있으면
							if(mpoint.getSamepoint_connect() == 1) {
								// The search walks backwards from i-1, so the nearest earlier
								// point with the same code wins and the break stops after the
								// first match.
								code spoint = (code)mpoint.getCode();
								// 같은 포인트를 찾기 위해서 뒤에서부터 체크
								for(int j = i-1; j >= 0; j--) {
									measurepoint mpoint_tmp = (measurepoint) vecPoint.elementAt(j);
									code epoint = (code)mpoint_tmp.getCode();
									// 같은 포인트라면
									if(epoint.codeIdx == spoint.codeIdx) {
										measureline mline = new measureline();
										mline.setS_point_idx(mpoint.getPointIndex());
										mline.setS_x(String.valueOf(mpoint.getX()));
										mline.setS_y(String.valueOf(mpoint.getY()));
										mline.setS_map_x(String.valueOf(mpoint.getMpLonMap()));
										mline.setS_map_y(String.valueOf(mpoint.getMpLatMap()));
										mline.setS_lon(String.valueOf(mpoint.getLonO()));
										mline.setS_lat(String.valueOf(mpoint.getLatO()));
										//전 포인트
										mpoint_tmp.setDisplayValue(jobDisplayValue);
										mpoint_tmp.setWorkCoord(jobCoord);
										mpoint_tmp.autoCalcByOne();
										
										mline.setE_point_idx(mpoint_tmp.getPointIndex());
										mline.setE_x(String.valueOf(mpoint_tmp.getX()));
										mline.setE_y(String.valueOf(mpoint_tmp.getY()));
										mline.setE_map_x(String.valueOf(mpoint_tmp.getMpLonMap()));
										mline.setE_map_y(String.valueOf(mpoint_tmp.getMpLatMap()));
										mline.setE_lon(String.valueOf(mpoint_tmp.getLonO()));
										mline.setE_lat(String.valueOf(mpoint_tmp.getLatO()));
										// addPnMeasureLine receives the earlier point's map
										// coordinates first and the current point's second; the
										// other design line branches keep this end-then-start
										// order.
										String addPnLine_url="javascript:polaMap.addPnMeasureLine('"+mline.getE_map_x()+"', '"+mline.getE_map_y()+"', '"+mline.getS_map_x()+"', '"+mline.getS_map_y()+"')";
										webview.loadUrl(addPnLine_url);
										break;
									}
								}
								
							// 바로 전 포인트와 연결
							} else {
								MeasureLineManager lineManager = new MeasureLineManager();
								measureline mline = new measureline();
								mline.setS_point_idx(mpoint.getPointIndex());
								mline.setS_x(String.valueOf(mpoint.getX()));
								mline.setS_y(String.valueOf(mpoint.getY()));
								mline.setS_map_x(String.valueOf(mpoint.getMpLonMap()));
								mline.setS_map_y(String.valueOf(mpoint.getMpLatMap()));
								mline.setS_lon(String.valueOf(mpoint.getLonO()));
								mline.setS_lat(String.valueOf(mpoint.getLatO()));
								//전 포인트
								mpoint = (measurepoint) vecPoint.elementAt(i-1);
								mpoint.setDisplayValue(jobDisplayValue);
								mpoint.setWorkCoord(jobCoord);
								mpoint.autoCalcByOne();
								
								mline.setE_point_idx(mpoint.getPointIndex());
								mline.setE_x(String.valueOf(mpoint.getX()));
								mline.setE_y(String.valueOf(mpoint.getY()));
								mline.setE_map_x(String.valueOf(mpoint.getMpLonMap()));
								mline.setE_map_y(String.valueOf(mpoint.getMpLatMap()));
								mline.setE_lon(String.valueOf(mpoint.getLonO()));
								mline.setE_lat(String.valueOf(mpoint.getLatO()));
								String addPnLine_url="javascript:polaMap.addPnMeasureLine('"+mline.getE_map_x()+"', '"+mline.getE_map_y()+"', '"+mline.getS_map_x()+"', '"+mline.getS_map_y()+"')";
								webview.loadUrl(addPnLine_url);
							}
						}
					}
				}
								
				// ',' 가 없는 경우 : 연결할 포인트 인덱스 (여러 개면 '|' 로 구분)
				else if(ln.contains(",") == false) {
					//연결선에 현재포인트를 연결할 포인트가 포함되어 있는지 확인한다.
					if(ln.contains("|") == false) {
						// A single target index, such as "12", is matched against getPointIndex of
						// every point in vecPoint, including points after the current one.
						measurepoint mpoint_tmp = null;
						// mpoint_tmp stays null when no index matches, so no line is drawn; the
						// value is parsed as an int and throws on non-numeric text.
						for(int j = 0; j<vecPoint.size(); j++) {
							mpoint_tmp = (measurepoint) vecPoint.elementAt(j);
							//연결하고자 하는 포인트가 있는 경우
							if(mpoint_tmp.getPointIndex() == Integer.parseInt(mpoint.getLineIndex())) {
								break;
							}
							mpoint_tmp = null;
						}
						
						// Only a found target gets a line, drawn from the target point to the
						// current point.
						if(mpoint_tmp != null) {
							MeasureLineManager lineManager = new MeasureLineManager();
							measureline mline = new measureline();
							mline.setS_point_idx(mpoint.getPointIndex());
							mline.setS_x(String.valueOf(mpoint.getX()));
							mline.setS_y(String.valueOf(mpoint.getY()));
							mline.setS_map_x(String.valueOf(mpoint.getMpLonMap()));
							mline.setS_map_y(String.valueOf(mpoint.getMpLatMap()));
							mline.setS_lon(String.valueOf(mpoint.getLonO()));
							mline.setS_lat(String.valueOf(mpoint.getLatO()));
							//연결하고자 하는 포인트 위태 : 미리 생성된 포인트
							mpoint_tmp.setDisplayValue(jobDisplayValue);
							mpoint_tmp.setWorkCoord(jobCoord);
							mpoint_tmp.autoCalcByOne();
							
							mline.setE_point_idx(mpoint_tmp.getPointIndex());
							mline.setE_x(String.valueOf(mpoint_tmp.getX()));
							mline.setE_y(String.valueOf(mpoint_tmp.getY()));
							mline.setE_map_x(String.valueOf(mpoint_tmp.getMpLonMap()));
							mline.setE_map_y(String.valueOf(mpoint_tmp.getMpLatMap()));
							mline.setE_lon(String.valueOf(mpoint_tmp.getLonO()));
							mline.setE_lat(String.valueOf(mpoint_tmp.getLatO()));
							String addPnLine_url="javascript:polaMap.addPnMeasureLine('"+mline.getE_map_x()+"', '"+mline.getE_map_y()+"', '"+mline.getS_map_x()+"', '"+mline.getS_map_y()+"')";
							webview.loadUrl(addPnLine_url);
						}
						
					} else {
						// The pattern "\\" + "|" is the regex \|; a bare | would be an empty
						// alternation and split between every character. "12|15" gives ["12",
						// "15"], and each target found gets its own line to the current point.
						String[] pointIdx = mpoint.getLineIndex().split("\\" + "|",-1);
						for(int k = 0; k < pointIdx.length; k++) {
							measurepoint mpoint_tmp = null;
							for(int j = 0; j<vecPoint.size(); j++) {
								mpoint_tmp = (measurepoint) vecPoint.elementAt(j);
								//연결하고자 하는 포인트가 있는 경우
								if(mpoint_tmp.getPointIndex() == Integer.parseInt(pointIdx[k])) {
									break;
								}
								mpoint_tmp = null;
							}
							
							if(mpoint_tmp != null) {
								measureline mline = new measureline();
								mline.setS_point_idx(mpoint.getPointIndex());
								mline.setS_x(String.valueOf(mpoint.getX()));
								mline.setS_y(String.valueOf(mpoint.getY()));
								mline.setS_map_x(String.valueOf(mpoint.getMpLonMap()));
								mline.setS_map_y(String.valueOf(mpoint.getMpLatMap()));
								mline.setS_lon(String.valueOf(mpoint.getLonO()));
								mline.setS_lat(String.valueOf(mpoint.getLatO()));
								//연결하고자 하는 포인트 위태 : 미리 생성된 포인트
								mpoint_tmp.setDisplayValue(jobDisplayValue);
								mpoint_tmp.setWorkCoord(jobCoord);
								mpoint_tmp.autoCalcByOne();
								
								mline.setE_point_idx(mpoint_tmp.getPointIndex());
								mline.setE_x(String.valueOf(mpoint_tmp.getX()));
								mline.setE_y(String.valueOf(mpoint_tmp.getY()));
								mline.setE_map_x(String.valueOf(mpoint_tmp.getMpLonMap()));
								mline.setE_map_y(String.valueOf(mpoint_tmp.getMpLatMap()));
								mline.setE_lon(String.valueOf(mpoint_tmp.getLonO()));
								mline.setE_lat(String.valueOf(mpoint_tmp.getLatO()));
								String addPnLine_url="javascript:polaMap.addPnMeasureLine('"+mline.getE_map_x()+"', '"+mline.getE_map_y()+"', '"+mline.getS_map_x()+"', '"+mline.getS_map_y()+"')";
								webview.loadUrl(addPnLine_url);
							}
						}
					}
					
				// ',' 만 오는 경우 : 라인 정보 한 건 (라인번호,시작PT,X,Y,끝PT,X,Y,색상,두께,시작경도,시작위도,끝경도,끝위도)
				} else if(ln.contains("|") == false) {
					// A full line record must hold at least 13 comma-separated fields: line
					// number, start index, start X, start Y, end index, end X, end Y, colour,
					// width, start lon, start lat, end lon, end lat. Fields 0, 1 and 4 must parse
					// as integers.
					String[] ptArr = mpoint.getLineIndex().split("\\,",-1);
					measureline mline = new measureline();
					mline.setLine_idx(Integer.parseInt(ptArr[0]));
					mline.setS_point_idx(Integer.parseInt(ptArr[1]));
					mline.setS_x(ptArr[2]);
					mline.setS_y(ptArr[3]);
					mline.setE_point_idx(Integer.parseInt(ptArr[4]));
					mline.setE_x(ptArr[5]);
					mline.setE_y(ptArr[6]);
					mline.setColor(ptArr[7]);
					mline.setWidth(ptArr[8]);
					mline.setS_lon(ptArr[9]);
					mline.setS_lat(ptArr[10]);
					mline.setE_lon(ptArr[11]);
					mline.setE_lat(ptArr[12]);
					// The start of the drawn line is the current point's map position, not the
					// start coordinates stored in the record.
					mline.setS_map_x(String.valueOf(mpoint.getMpLonMap()));
					mline.setS_map_y(String.valueOf(mpoint.getMpLatMap()));
					
					// The record stores only geographic end coordinates, so a temporary point
					// converts fields 11 and 12 into map coordinates for the end of the line.
					measurepoint mpoint_tmp = new measurepoint();
					mpoint_tmp.setLonO(Double.parseDouble(mline.getE_lon()));
					mpoint_tmp.setLatO(Double.parseDouble(mline.getE_lat()));
					mpoint_tmp.setDisplayValue(jobDisplayValue);
					mpoint_tmp.setWorkCoord(jobCoord);
					mpoint_tmp.autoCalcByOne();
					mline.setE_map_x(String.valueOf(mpoint_tmp.getMpLonMap()));
					mline.setE_map_y(String.valueOf(mpoint_tmp.getMpLatMap()));
					String addPnLine_url="javascript:polaMap.addPnMeasureLine('"+mline.getE_map_x()+"', '"+mline.getE_map_y()+"', '"+mline.getS_map_x()+"', '"+mline.getS_map_y()+"')";
					webview.loadUrl(addPnLine_url);
					
				// ',' 와 '|' 가 오는 경우 : '|' 로 구분된 라인 정보 여러 건
				} else {
					// Several records separated by '|', such as "r1|r2", are each parsed and drawn
					// exactly as the single-record case above.
					String[] ptArr = ln.split("\\" + "|",-1);
					for(int j = 0; j < ptArr.length; j++) {
						String[] ptArr2 = ptArr[j].split("\\,",-1);
						measureline mline = new measureline();
						mline.setLine_idx(Integer.parseInt(ptArr2[0]));
						mline.setS_point_idx(Integer.parseInt(ptArr2[1]));
						mline.setS_x(ptArr2[2]);
						mline.setS_y(ptArr2[3]);
						mline.setE_point_idx(Integer.parseInt(ptArr2[4]));
						mline.setE_x(ptArr2[5]);
						mline.setE_y(ptArr2[6]);
						mline.setColor(ptArr2[7]);
						mline.setWidth(ptArr2[8]);
						mline.setS_lon(ptArr2[9]);
						mline.setS_lat(ptArr2[10]);
						mline.setE_lon(ptArr2[11]);
						mline.setE_lat(ptArr2[12]);
						mline.setS_map_x(String.valueOf(mpoint.getMpLonMap()));
						mline.setS_map_y(String.valueOf(mpoint.getMpLatMap()));
						
						measurepoint mpoint_tmp = new measurepoint();
						mpoint_tmp.setLonO(Double.parseDouble(mline.getE_lon()));
						mpoint_tmp.setLatO(Double.parseDouble(mline.getE_lat()));
						mpoint_tmp.setDisplayValue(jobDisplayValue);
						mpoint_tmp.setWorkCoord(jobCoord);
						mpoint_tmp.autoCalcByOne();
						mline.setE_map_x(String.valueOf(mpoint_tmp.getMpLonMap()));
						mline.setE_map_y(String.valueOf(mpoint_tmp.getMpLatMap()));
						String addPnLine_url="javascript:polaMap.addPnMeasureLine('"+mline.getE_map_x()+"', '"+mline.getE_map_y()+"', '"+mline.getS_map_x()+"', '"+mline.getS_map_y()+"')";
						webview.loadUrl(addPnLine_url);
					}
				}
							
				// 마지막 포인트로 이동
				if(i == vecPoint.size()-1){
					// Centring happens only after the last point's markers and lines are queued,
					// and it uses the original map coordinates at zoom level 12.
					String moveCenter_url="javascript:polaMap.moveCenter_level("+lon+", "+lat+", "+12+")";
					webview.loadUrl(moveCenter_url);
				}
				
			} else if(this.data_type == 3) {
				// points = stakeout
				String addPnPoint_url="javascript:polaMap.addPnStakeoutPoint('"+lon+"', '"+lat+"', '"+ptName+"', '13')";
				// Stakeout points get a marker only, with no connecting lines.
				webview.loadUrl(addPnPoint_url);
				
				// 마지막 포인트로 이동
				if(i == vecPoint.size()-1){
					String moveCenter_url="javascript:polaMap.moveCenter_level("+lon+", "+lat+", "+12+")";
					webview.loadUrl(moveCenter_url);
				}
				
			} else if(this.data_type == 1) {
				// points = clear
				String addPnPoint_url="javascript:polaMap.addPnVerticalPoint('"+lon+"', '"+lat+"', '"+ptName+"', '15')";
				// Clear points form a chain: each point after the first is joined to the one
				// before it by a vertical line, and speLon/speLat then move on to the current
				// point.
				webview.loadUrl(addPnPoint_url);
				
				if(i==0) {
					speLon = lon;
					speLat = lat;
				} else {
					String addPnLine_url="javascript:polaMap.addPnVerticalLine('"+speLon+"', '"+speLat+"', '"+lon+"', '"+lat+"')";
					webview.loadUrl(addPnLine_url);
					speLon = lon;
					speLat = lat;
				}
				
				// 마지막 포인트로 이동
				if(i == vecPoint.size()-1){
					String moveCenter_url="javascript:polaMap.moveCenter_level("+lon+", "+lat+", "+12+")";
					webview.loadUrl(moveCenter_url);
				}
				
			} else if(this.data_type == 2) {
				// points = Cross
				String addPnPoint_url="javascript:polaMap.addPnCrossPoint('"+lon+"', '"+lat+"', '"+ptName+"', '15')";
				// Cross points get a marker only, with no connecting lines.
				webview.loadUrl(addPnPoint_url);
				
				// 마지막 포인트로 이동
				if(i == vecPoint.size()-1){
					String moveCenter_url="javascript:polaMap.moveCenter_level("+lon+", "+lat+", "+12+")";
					webview.loadUrl(moveCenter_url);
				}
			} else if(this.data_type == 4) {
				// points = measure
				String addPnMeasurePoint_url = "javascript:polaMap.addPnMeasurePoint('"+lon+"', '"+lat+"', '"+ptName+"', '13')";
				webview.loadUrl(addPnMeasurePoint_url);
				
				// 전포인트와 연결선이 있는지 체크하는 로직
				if(i != 0) {
					// A measure point joins the previous point when prepoint_connect is 1;
					// speLon/speLat hold that point's coordinates because they are updated at the
					// end of every measure iteration.
					if(mpoint.getPrepoint_connect() == 1) {
						String addPnLine_url="javascript:polaMap.addPnMeasureLine('"+speLon+"', '"+speLat+"', '"+lon+"', '"+lat+"')";
						webview.loadUrl(addPnLine_url);
					}
				}
				
				// 마지막 포인트로 이동
				if(i == vecPoint.size()-1){
					String moveCenter_url="javascript:polaMap.moveCenter_level("+lon+", "+lat+", "+12+")";
					webview.loadUrl(moveCenter_url);
				}
				
				// 라인 끝 포인트인 경우 전포인트와 연결하고 중간 지점에 포인트 표시
				String code = mpoint.getLine();
				// A point whose line code contains POSTFIX_END gets a segment to the previous
				// point plus an unnamed marker at the midpoint; for example, previous 100.0, 200.0
				// and current 110.0, 220.0 give 105.0, 210.0. On the first point speLon is empty,
				// so parsing fails and the midpoint marker is sent with empty coordinates.
				if(code.indexOf(ConstantValueLineData.POSTFIX_END) != -1) {
					String addPnLine_url="javascript:polaMap.addPnMeasureLine('"+speLon+"', '"+speLat+"', '"+lon+"', '"+lat+"')";
					webview.loadUrl(addPnLine_url);
					String crossLon = "";
					String crossLat = "";
					try {
						crossLon = String.valueOf((Double.parseDouble(speLon) + Double.parseDouble(lon)) / 2);
						crossLat = String.valueOf((Double.parseDouble(speLat) + Double.parseDouble(lat)) / 2);
					} catch(Exception e) {
					}
					
					addPnMeasurePoint_url = "javascript:polaMap.addPnMeasurePoint('"+crossLon+"', '"+crossLat+"', '', '13')";
					webview.loadUrl(addPnMeasurePoint_url);
				}
				
				// 다음 지점을 위해서 기록
				speLon = lon;
				speLat = lat;
				
			} else if(this.data_type == 5) {
				// data_type 5 points are drawn like clear points, as vertical markers chained by
				// vertical lines.
				String addPnPoint_url="javascript:polaMap.addPnVerticalPoint('"+lon+"', '"+lat+"', '"+ptName+"', '15')";
				webview.loadUrl(addPnPoint_url);
				
				if(i==0) {
					speLon = lon;
					speLat = lat;
				} else {
					String addPnLine_url="javascript:polaMap.addPnVerticalLine('"+speLon+"', '"+speLat+"', '"+lon+"', '"+lat+"')";
					webview.loadUrl(addPnLine_url);
					speLon = lon;
					speLat = lat;
				}
				
				// 마지막 포인트로 이동
				if(i == vecPoint.size()-1){
					String moveCenter_url="javascript:polaMap.moveCenter_level("+lon+", "+lat+", "+12+")";
					webview.loadUrl(moveCenter_url);
				}
			}
		}
	}
	
	/**
	 * Methods the page calls through "PolarisApp". Each one posts to javascript_handler so that
	 * WebView and view calls run on the handler's thread and not on the bridge thread. Many of
	 * them just call the matching polaMap function back; names such as lon and lat in those
	 * scripts are resolved in the page's global scope, not supplied from Java.
	 */
	private class AndroidScrisptBridge {
		@JavascriptInterface
		public void checkAppCall() {
			 // javascript_handler is declared further down but is an instance field set during
			 // construction, so it exists before the page can call any bridge method.
			 javascript_handler.post(new Runnable() {
		        @Override
		        public void run() {
		        	webview.loadUrl("javascript:checkAppCall()");
		        }
		     });
		}
		
		@JavascriptInterface
		public void activate_select_drawing() {
			 javascript_handler.post(new Runnable() {
		        @Override
		        public void run() {
		        	webview.loadUrl("javascript:polaMap.activate_select_drawing()");
		        }
		     });
		}
		@JavascriptInterface
		public void activate_select_anywhere_point() {
			 javascript_handler.post(new Runnable() {
		        @Override
		        public void run() {
		        	webview.loadUrl("javascript:polaMap.activate_select_anywhere_point()");
		        }
		     });
		}
		@JavascriptInterface
		public void all_stop_activate_select() {
			 javascript_handler.post(new Runnable() {
		        @Override
		        public void run() {
		        	webview.loadUrl("javascript:polaMap.all_stop_activate_select()");
		        }
		     });
		}
		/**
		 * Turns a tapped map position into work coordinates, shows X and Y in tv_x and tv_y, and
		 * stores the geographic lat/lon in preferences, where onPageFinished reads them to centre
		 * the next pick-point map.
		 */
		@JavascriptInterface
		public void clickMapPoint(final double lon, final double lat) {  
			 javascript_handler.post(new Runnable() {
		        @Override
		        public void run() {
		        	measurepoint pickMpoint = new measurepoint();
					pickMpoint.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
					pickMpoint.setWorkCoord(app.getCurrentWorkInfo().workCoord);
					pickMpoint.setMpLatMap(lon);
					pickMpoint.setMpLonMap(lat);
					
					try {
						// The conversion is chosen by map selection code: 100000 and 150900 share
						// one method and 160900 uses another; any other code skips the conversion,
						// and the point keeps only the values set above.
						switch (app.getCurrentWorkInfo().workCoord.workMap.getMapSelected()) {
						case 100000 :
						case 150900 :
							pickMpoint.autoCalcByDaumTmNoCalib();
							break;
						case 160900 :
							pickMpoint.autoCalcByGoogleTmNoCalib();
							break;
						}
					} catch(Exception e) { e.printStackTrace(); }
					
					try {
						// Index 0 of getOrginXYZ is shown as X and index 1 as Y.
						double[] pickXY = pickMpoint.getOrginXYZ();
						// 클릭한 포인트 좌표를 보여주는 리니어레이아웃에 표시
						tv_x.setText(String.valueOf(pickXY[0]));
						tv_y.setText(String.valueOf(pickXY[1]));
						
						edit.putString("RECENT_CUR_POS_LAT", ""+pickMpoint.getLatO());
						edit.putString("RECENT_CUR_POS_LON", ""+pickMpoint.getLonO());
						// commit writes synchronously, so the position is stored before this task
						// returns.
						edit.commit();
						
					} catch(Exception e) { e.printStackTrace(); }
		        }
		     });
		}
		
		/**
		 * Shows the free-point panel with the tapped values; these views are bound only in
		 * design-add mode.
		 */
		@JavascriptInterface
		public void clickMapPoint2(final double lon, final double lat) {  
			 javascript_handler.post(new Runnable() {
		        @Override public void run() {
		        	lin_random_point_pick.setVisibility(View.VISIBLE);
		        	tv_random_point_lon.setText(String.valueOf(lat));
		        	tv_random_point_lat.setText(String.valueOf(lon));
		        }
		     });
		}
		
		@JavascriptInterface
		public void addPnMeasurePoint() {
			 javascript_handler.post(new Runnable() {
		        @Override 
		        public void run() {
		        	webview.loadUrl("javascript:polaMap.addPnMeasurePoint(lon, lat, point_name, text_size)");
		        }
		     });
		}
		
		@JavascriptInterface
		public void addPnMeasureLine() {
			 javascript_handler.post(new Runnable() {
		        @Override public void run() {
		        	webview.loadUrl("javascript:polaMap.addPnMeasureLine(prePos_lon, prePos_lat, nowPos_lon, nowPos_lat)");
		        }
		     });
		}
		
		@JavascriptInterface
		public void addPnStakeoutPoint() {
			 javascript_handler.post(new Runnable() {
		        @Override public void run() {
		        	webview.loadUrl("javascript:polaMap.addPnStakeoutPoint(lon, lat, point_name, text_size)");
		        }
		     });
		}
		
		@JavascriptInterface
		public void addPnVerticalPoint() {
			 javascript_handler.post(new Runnable() {
		        @Override public void run() {
		        	webview.loadUrl("javascript:polaMap.addPnVerticalPoint(lon, lat, point_name, text_size)");
		        }
		     });
		}
		
		@JavascriptInterface
		public void addPnVerticalLine() {
			 javascript_handler.post(new Runnable() {
		        @Override public void run() {
		        	webview.loadUrl("javascript:polaMap.addPnVerticalLine(prePos_lon, prePos_lat, nowPos_lon, nowPos_lat)");
		        }
		     });
		}
		
		@JavascriptInterface
		public void addPnCrossPoint() {
			 javascript_handler.post(new Runnable() {
		        @Override public void run() {
		        	webview.loadUrl("javascript:polaMap.addPnCrossPoint(lon, lat, point_name, text_size)");
		        }
		     });
		}
		
		@JavascriptInterface
		public void addPnCrossDesignPointLine() {
			 javascript_handler.post(new Runnable() {
		        @Override public void run() {
		        	webview.loadUrl("javascript:polaMap.addPnCrossDesignPointLine(center_lon, center_lat, target_lon, target_lat)");
		        }
		     });
		}
		
		@JavascriptInterface
		public void moveCurrentPosition() {
			 javascript_handler.post(new Runnable() {
		        @Override public void run() {
		        	webview.loadUrl("javascript:polaMap.moveCenter(lon, lat, zoom_level)");
		        }
		     });
		}
		
		@JavascriptInterface
		public void moveCurrentPosition_level() {
			 javascript_handler.post(new Runnable() {
		        @Override public void run() {
		        	webview.loadUrl("javascript:polaMap.moveCenter_level(lon, lat, zoom_level)");
		        }
		     });
		}
		
		@JavascriptInterface
		public void removePnClickMarker() {
			 javascript_handler.post(new Runnable() {
		        @Override public void run() {
		        	webview.loadUrl("javascript:polaMap.removePnClickMarker()");
		        }
		     });
		}
		
		@JavascriptInterface
		public void drawings_unselect_feature() {
			 javascript_handler.post(new Runnable() {
		        @Override public void run() {
		        	webview.loadUrl("javascript:polaMap.drawings_unselect_feature()");
		        }
		     });
		}
		
		/**
		 * Only opens the point table panel; the feature JSON is not read here.
		 */
		@JavascriptInterface
		public void asb_pickDrawingPoint(final String feature_json) {
			 javascript_handler.post(new Runnable() {
		        @Override public void run() {
					lin_point_pick.setVisibility(View.VISIBLE);
		        }
		     });
		}
		
		/**
		 * Code 1000 returns to move mode the way the move button does and asks the user to zoom
		 * in; 1401 warns that the drawing cannot be shown with the map; any other code is ignored.
		 */
		@JavascriptInterface
		public void asb_returnToastMessage(final int ret) {
			 javascript_handler.post(new Runnable() {
				@Override
				public void run() {
		        	switch(ret) {
		        	case 1000:
		        		// zoom을 조금더 해주시도록
		        		webview.loadUrl("javascript:polaMap.all_stop_activate_select()");
		        		iv_select_move.setVisibility(View.VISIBLE);
		        		iv_select_marker.setVisibility(View.INVISIBLE);
		        		iv_select_marker2.setVisibility(View.INVISIBLE);
		        		iv_select_marker3.setVisibility(View.INVISIBLE);
		        		Toast.makeText(getActivity(), R.string.please_try_after_zooming, Toast.LENGTH_SHORT).show();
		        		break;
		        	case 1401:
		        		Toast.makeText(getActivity(), R.string.please_check_the_drawing_cannot_be_displayed_with_a_map, Toast.LENGTH_LONG).show();
		        		break;
		        	}
				}
		     });
		}
		
		@JavascriptInterface
		public void viewDrawing() {
			 javascript_handler.post(new Runnable() {
		        @Override public void run() {
		        	webview.loadUrl("javascript:polaMap.viewDrawing()");
		        }
		     });
		}
		
		@JavascriptInterface
		public void zoomIn() {
			 javascript_handler.post(new Runnable() {
		        @Override public void run() {
		        	webview.loadUrl("javascript:polaMap.mapZoomIn()");
		        }
		     });
		}
		
		@JavascriptInterface
		public void zoomOut() {
			 javascript_handler.post(new Runnable() {
		        @Override public void run() {
		        	webview.loadUrl("javascript:polaMap.mapZoomOut()");
		        }
		     });
		}
		
		@JavascriptInterface
		public void startDrawingRendering() {
			 javascript_handler.post(new Runnable() {
		        @Override public void run() {
		        	lin_rendering_progressbar.setVisibility(View.VISIBLE);
		        }
		     });
		}
		
		/**
		 * The overlay is hidden 4000 ms after the page reports the end of rendering, and the
		 * percent text is reset to "0%" for the next render.
		 */
		@JavascriptInterface
		public void endDrawingRendering() {
			 javascript_handler.postDelayed(new Runnable() {
		        @Override public void run() {
		        	lin_rendering_progressbar.setVisibility(View.GONE);
		        	tv_rendering_percent.setText("0%");
		        }
		     }, 4000);
		}
		
		/**
		 * The page's integer is shown with a percent sign, so 45 is displayed as "45%".
		 */
		@JavascriptInterface
		public void sendRenderingPercent(final int percent) {
			 javascript_handler.post(new Runnable() {
		        @Override public void run() {
		        	String percent_str = String.valueOf(percent) + "%";
		        	tv_rendering_percent.setText(percent_str);
		        }
		     });
		}
	}

	/**
	 * Only action 10400 is handled; when app.logoutConcurrent returns true for the result code,
	 * handling stops there.
	 */
	@Override
	public void ariseGenEvent(senderObject sender, String str, int genActionCd) {
		Log.i(TAG, "####  str = " + str + ", action = " + genActionCd);
		
		switch(genActionCd) {
			case 10400: {
				if(app.logoutConcurrent(sender.getRetCode(), getActivity()))
					return;
				
				sender.getSubActionCode();
				break;
			}
		}
	}
	
	/**
	 * OnSingleClickListener dispatches on the view id; ids whose views are not bound in the
	 * current mode never reach it.
	 */
	public View.OnClickListener listener = new OnSingleClickListener() {
		
		@Override
		public void onSingleClick(View v) {
			switch(v.getId()) {
				// Returns the coordinate texts exactly as shown, tv_x as "add_lon" and tv_y as
				// "add_lat", to the previous screen; before any tap they are whatever the layout
				// shows.
				case R.id.btn_add_point: {
					String lon = tv_x.getText().toString();
					String lat = tv_y.getText().toString();
					
					Bundle b = new Bundle();
					b.putString("add_lon", lon);
					b.putString("add_lat", lat);
					view_interface.viewPreviousScreen(b);
					break;
				}
				case R.id.btn_cancel_point: {
					view_interface.viewPreviousScreen();
					break;
				}
				
				// Hides the point table panel and clears the feature selected on the page.
				case R.id.btn_add_cancel: {
					lin_point_pick.setVisibility(View.GONE);
					webview.loadUrl("javascript:polaMap.drawings_unselect_feature()");
					break;
				}
				
				// Clears and hides the free-point panel and removes the tap marker from the page,
				// so the next tap starts from nothing.
				case R.id.btn_random_point_cancel: {
					tv_random_point_lon.setText("");
					tv_random_point_lat.setText("");
					lin_random_point_pick.setVisibility(View.GONE);
					webview.loadUrl("javascript:polaMap.removePnClickMarker()");
					break;
				}
				
				// Stops every page selection mode and shows only the move image, the same reset
				// used for the page's code 1000.
				case R.id.lin_map_move: {
					webview.loadUrl("javascript:polaMap.all_stop_activate_select()");
					iv_select_move.setVisibility(View.VISIBLE);
	        		iv_select_marker.setVisibility(View.INVISIBLE);
	        		iv_select_marker2.setVisibility(View.INVISIBLE);
	        		iv_select_marker3.setVisibility(View.INVISIBLE);
					break;
				}
				
				case R.id.ibtn_zoom_out_map: {
					// The zoom and whole-drawing buttons act only while g_onoffline_flag is 2;
					// with any other value the tap is ignored.
					if(globalmain.g_onoffline_flag == 2) {
						webview.loadUrl("javascript:polaMap.viewDrawing()");
					}
					break;
				}
				case R.id.ibtn_zoom_in: {
					if(globalmain.g_onoffline_flag == 2) {
						webview.loadUrl("javascript:polaMap.mapZoomIn()");
					}
					break;
				}
				case R.id.ibtn_zoom_out: {
					if(globalmain.g_onoffline_flag == 2) {
						webview.loadUrl("javascript:polaMap.mapZoomOut()");
					}
					break;
				}
			}
		}
	};
	
	/**
	 * A Handler built with no arguments binds to the looper of the thread that constructs the
	 * fragment, and all bridge work runs there.
	 */
	private final Handler javascript_handler = new Handler();
	
	/**
	 * Shows a non-cancelable confirmation whose message depends on select_type; an unknown type
	 * leaves the message empty. Add shows a progress dialog and either starts AsyncDxfPointAdd
	 * with add_handler or, in line-add mode, returns one point through add_line_point. Cancel
	 * resets next_point_name to first_point_name.
	 */
	private void showCheckDialog(final int select_type, final Vector vec_point) {
		String alert_msg = "";
		
		switch(select_type) {
		
		// 드로잉에서 현재 위치 전부에 point 추가
		case SELECT_ALL_POINT:
			alert_msg = getString(R.string.drawings_add_all_select_point);
			break;
		
		// 드로잉에서 터치한 포인트에만 point 추가
		case SELECT_POINT:
			alert_msg = getString(R.string.drawings_add_select_point);
			break;
		}
		
		AlertDialog.Builder alert_confirm = null;
		alert_confirm = new AlertDialog.Builder(getActivity());
		alert_confirm.setTitle(R.string.notification).setMessage(alert_msg).setCancelable(false).setPositiveButton(R.string.add, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				view_interface.showProgressDialog(getString(R.string.add_msg));
				if(!lineAddFlag) {
					// first_point_name takes next_point_name before the batch starts, so Cancel on
					// a later dialog can restore numbering to this starting name.
					first_point_name = next_point_name;
					new AsyncDxfPointAdd(getActivity(), vec_point, add_handler).execute();
				} else {
					add_line_point(vec_point);
				}
			}
		}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				next_point_name = first_point_name;
				dialog.cancel();
			}
		}).create().show();
	}
	
	/**
	 * Uses only the first point of add_vec, so an empty Vector throws here. The point is
	 * converted, the geoid height is added to both heights (for example, 10.0 plus a geoid height
	 * of 25.0 gives 35.0), and it is named with first_point_name and returned to the previous
	 * screen.
	 */
	@SuppressWarnings("unchecked")
	private void add_line_point(Vector add_vec) {
		measurepoint mpoint;

		mpoint = (measurepoint) add_vec.elementAt(0);

		mpoint.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
		mpoint.setWorkCoord(app.getCurrentWorkInfo().workCoord);
		mpoint.autoCalcByTmNoCalib();
		
		mpoint.geoid_H = Util.getGeoidHeight(getActivity(), mpoint); 
		mpoint.setHeightO(mpoint.getHeightO()+mpoint.geoid_H);
		// getHeightT holds text, so it must parse as a double for this step.
		mpoint.setHeightT(String.valueOf(Double.parseDouble(mpoint.getHeightT())+mpoint.geoid_H));
		
		mpoint.setMeasurePointName(first_point_name);
		
		Bundle b = new Bundle();
		
		// LINE_TYPE 1001 returns the point under the LINE_START_ keys and 1002 under the LINE_END_
		// keys; any other value returns only LINE_TYPE.
		if(getArguments().getInt("LINE_TYPE") == 1001) {
			b.putInt("LINE_TYPE", 1001);
			b.putString("LINE_START_NAME", mpoint.getMeasurePointName());
			b.putDouble("LINE_START_LAT", mpoint.getOriginLatO());
			b.putDouble("LINE_START_LON", mpoint.getOriginLonO());
			b.putDouble("LINE_START_H", mpoint.getOriginHeightO());
			b.putDouble("LINE_START_GEOID_H", mpoint.geoid_H);
			b.putDouble("LINE_START_ELLIP_H", mpoint.getEllipHeight());
		} else if(getArguments().getInt("LINE_TYPE") == 1002) {
			b.putInt("LINE_TYPE", 1002);
			b.putString("LINE_END_NAME", mpoint.getMeasurePointName());
			b.putDouble("LINE_END_LAT", mpoint.getOriginLatO());
			b.putDouble("LINE_END_LON", mpoint.getOriginLonO());
			b.putDouble("LINE_END_H", mpoint.getOriginHeightO());
			b.putDouble("LINE_END_GEOID_H", mpoint.geoid_H);
			b.putDouble("LINE_END_ELLIP_H", mpoint.getEllipHeight());
		}
		
		// Writes LINE_TYPE again from the argument; for 1001 and 1002 this is the same value the
		// branches stored.
		b.putInt("LINE_TYPE", getArguments().getInt("LINE_TYPE"));
		view_interface.viewPreviousScreen(b);
		
		// The progress dialog opened by showCheckDialog is dismissed only after the result has
		// been handed back.
		view_interface.dismissProgressDialog();
	}
	
	@SuppressLint("HandlerLeak")
	public Handler add_handler = new Handler() {
		@SuppressWarnings({ "unchecked", "unused" })
		@Override
		public void handleMessage(Message msg) {
			try {
				if(msg.what == 1) {
					Vector<measurepoint> add_vec = (Vector<measurepoint>)msg.obj;
					
					design_operation.Add_Job(add_vec);
				}
			} catch(Exception e) { e.printStackTrace(); }
		}
	};
}
