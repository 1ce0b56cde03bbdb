/*
 * Hosts a WebView map page and relays between it and whichever measurement fragment is current. On
 * creation it takes that fragment's Handler, configures the WebView, exposes an inner bridge
 * object to the page under the name PolarisApp, and loads a map URL built from the current work
 * settings and preferences. Calls from the page arrive on a WebView thread and are posted to
 * javascript_handler. From there they either run a javascript: URL back into the page or send a
 * Message to the host handler, with what set to one of the codes declared here. Map clicks can
 * also reach a MapClickListener as a converted measurepoint.
 */
package com.quadaro.polarisms.view.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.utility.AppWebChromeClient;
import com.quadaro.fisdrone.utility.URL;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.WebViewCallBack;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.magnetLog;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.ConstantValue.ConstantValuePdc;
import com.quadaro.polarisms.view.measure.PdcFlightFragment;
import com.quadaro.polarisms.view.measure.PdcGcpManageFragment;
import com.quadaro.polarisms.view.measure.PdcResultFragment;

import java.net.URLEncoder;

/** 비행로그작업 지도 */

public class PdcFlightMapFragment extends BaseFragment{
	
	
	//
	public static final String ICON_GREEN = "green";
	public static final String ICON_GRAY = "gray";
	public static final String ICON_ORANGE = "orange";
	public static final String ICON_BLUE = "blue";
	//
	
	public Handler mapHandler = null;
	
	/**
	 * Message codes put into msg.what for the host fragment's mapHandler. LOAD_MAP_FINISH comes
	 * from page load, and the rest from page callbacks through the bridge. asb_returnToastMessage
	 * forwards raw numbers from the page as what, so codes chosen by the page share this
	 * numbering.
	 */
	public static final int LOAD_MAP_FINISH = 100;
	public static final int VERITCAL_POINT_MAP_SELECTED = 200;

	/** 현재 측량하는 파일의 기초측량 점 지도 선택 */
	public static final int STAKEOUT_POINT_MAP_SELECTED = 300;
	
	/** 현재 측량하는 파일의 측설측량 기준점 or  계획선 or 계획면 지도 선택 */
	public static final int MEASURE_POINT_MAP_SELECTED = 400;
	
	
	public static final int MEASURE_POINT_MAP_REMOVE_SELECTED = 500;
	
	public static final int FINISHED_LOADING_RENDERING = 600;
	
	public static final int CREATE_POPUP_1 = 1500;
	public static final int CREATE_POPUP_2 = 1600;
	public static final int ACTION_SELECT_CAMERA = 1700;
	
	public static final int SHOWSELECTMODE_TEXT = 2100;
	
	/** 측설(기준점)관리 점 추가2 */
	public static final int STAKEOUT_ADD_RANDOM_POINT = 3100;
	/** 측설(기준점)관리 점 추가 도면스케치 */
	public static final int STAKEOUT_ADD_DRAWING_POINT = 3200;
	/** 측설(기준점)관리 점 추가 선택 */
	public static final int STAKEOUT_ADD_SELECTION_POINT = 3300;
	/** 비행로그 이미지 분석하기 */
	public static final int ACTION_FLY_IMAGE_ANALYSIS = 4000;
	/** 지오펜스 드론 마지막 위치보기 */
	public static final int SHOW_DRONE_LAST_POSITION = 5000;
	
	/**
	 * These view references are assigned in setView and stay null until onCreateView has run, so
	 * any public method that calls webview before then fails.
	 */
	public WebView webview = null;
	public FrameLayout lin_progressbar = null;
	public FrameLayout lin_rendering_progressbar = null;
	public TextView tv_rendering_percent = null;
	
	/**
	 * Set through setListener and read only by clickMapPoint; while null, converted clicks are
	 * built and then dropped.
	 */
	private MapClickListener mMapClickListener = null;
    
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so layout params from the container are not applied to the
		// root view.
		View view = inflater.inflate(R.layout.mapviewer_online, null);
		try {
			// Order matters: setInit resolves mapHandler before setFunc loads the page, whose
			// onPageFinished callback reads mapHandler.
			setInit();
			setView(view);
			setFunc();
		}catch (Exception e) {
			// Any failure during setup is only printed; the view is still returned, possibly
			// without a loaded map.
			e.printStackTrace();
		}
        
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	protected void setInit() throws Exception {
		// Picks the host fragment by looking up the tag String.valueOf(current view constant) and
		// borrows its Handler. If the current view matches no case, or the fragment is not found,
		// mapHandler stays null.
		switch(app.getCurrent_view()){
			case ConstantValuePdc.PDC_GCP_MANAGE:
				PdcGcpManageFragment fragment_gcp_manage = (PdcGcpManageFragment) getFragmentManager().findFragmentByTag(String.valueOf(ConstantValuePdc.PDC_GCP_MANAGE));
				if(fragment_gcp_manage != null){
					this.mapHandler = fragment_gcp_manage.getMapHandler();
				}
				break;
				
			case ConstantValuePdc.PDC_FLIGHT:
				PdcFlightFragment fragment_measurement = (PdcFlightFragment) getFragmentManager().findFragmentByTag(String.valueOf(ConstantValuePdc.PDC_FLIGHT));
				if(fragment_measurement != null){
					this.mapHandler = fragment_measurement.getMapHandler();
				}
				break;
				
			case ConstantValuePdc.PDC_FLIGHT_RESULT:
				PdcResultFragment fragment_results = (PdcResultFragment) getFragmentManager().findFragmentByTag(String.valueOf(ConstantValuePdc.PDC_FLIGHT_RESULT));
				if(fragment_results != null){
					this.mapHandler = fragment_results.getMapHandler();
				}
				break;
		}
	}

	@Override
	protected void setView(View view) throws Exception {
		super.setView(view);
		
		// Looks up the WebView and the two overlays: lin_progressbar for page loading, and
		// lin_rendering_progressbar with tv_rendering_percent for drawing rendering.
		webview = (WebView) view.findViewById(R.id.webview);
		lin_progressbar = (FrameLayout) view.findViewById(R.id.lin_progressbar);
		lin_rendering_progressbar = (FrameLayout) view.findViewById(R.id.lin_rendering_progressbar);
		tv_rendering_percent = (TextView) view.findViewById(R.id.tv_rendering_percent);
	}

	@Override
	protected void setFunc() throws Exception {
		setWebView();
	}
	
	private void setWebView() throws Exception{

		// Reads this app's own package info, used only for its versionName; a lookup failure
		// throws out of setWebView to onCreateView's catch.
		PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(
				getActivity().getPackageName(), 0);

		// Appends " appver=<versionName>" to the default user agent, so each page request carries
		// the app version.
		webview.getSettings().setUserAgentString(webview.getSettings().getUserAgentString() + " appver="+pInfo.versionName);

		// JavaScript must be on both for the map page and for the javascript: URLs and the
		// PolarisApp bridge used below.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setAppCacheMaxSize(8*1024*1024); // 8MB
		// Each load goes to the network instead of the HTTP cache, and the application cache stays
		// off.
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.getSettings().setAppCacheEnabled(false);
		webview.getSettings().setBuiltInZoomControls(true);
		
		// Pages loaded from file URLs may not read other files or reach other origins through
		// scripts.
		webview.getSettings().setAllowFileAccessFromFileURLs(false);
		webview.getSettings().setAllowUniversalAccessFromFileURLs(false);

		// The page reaches AndroidScrisptBridge methods as PolarisApp.<method>(); only methods
		// annotated with @JavascriptInterface are visible to it.
		webview.addJavascriptInterface(new AndroidScrisptBridge(), "PolarisApp");
		
		webview.setWebViewClient(new WebViewCallBack() {
			
			@SuppressLint("NewApi")
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				
				// Tells the host that the map page has finished loading; skipped when no host
				// handler was found in setInit.
				if(mapHandler != null){
					mapHandler.sendEmptyMessage(LOAD_MAP_FINISH);
				}
				
				// onProgressChanged can also hide this overlay at 100 percent; hiding here covers
				// a finish that arrives without a final 100 report.
				lin_progressbar.setVisibility(View.GONE);
			}
			
			@Override
			public void onLoadResource(WebView view, String url) {}
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});

		webview.setWebChromeClient(new AppWebChromeClient() {
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				

				// The overlay is shown again on every progress report, so it reappears for later
				// loads, including javascript: URLs, and hides once progress reaches 100.
				lin_progressbar.setVisibility(View.VISIBLE);
				magnetLog.i("url loading = " + newProgress);
				if(newProgress >= 100){
					lin_progressbar.setVisibility(View.GONE);
				}
			}
		});

		// Runs after all clients and the bridge are set, so the first page load already sees them.
		loadUrl();
	}
	public void testFunc(){
		// Shows a fixed toast on the host activity and touches no map state.
		Util.showToast(getActivity(), "테스트 입니다.");
	}

	private void loadUrl() throws Exception{
		// Map type 5 is the default, and the two GCP views select 6. The value is passed to the
		// server unchanged as the type parameter.
		int map_type = 5;
		switch(app.getCurrent_view()){
			case ConstantValuePdc.PDC_GCP_MEASURE:
			case ConstantValuePdc.PDC_GCP_MANAGE:
				map_type = 6;
				break;
		}
		
		//geojson 파일 이름은 URL 인코딩해서 넘긴다.
		String workBgFileName = app.getCurrentWorkInfo().workBgFile;
		String workBgFileName_encode = "";
		
		// An empty background file name skips the rename, so geojson_file is sent as an empty
		// value. A non-empty name must contain a dot, because substring(0, lastIndexOf("."))
		// throws for -1.
		if(workBgFileName.equals("") == false){
			// Replaces the extension with .js. For example, "site plan.dxf" becomes "site
			// plan.js", and URLEncoder then turns it into "site+plan.js".
			workBgFileName = workBgFileName.substring(0, workBgFileName.lastIndexOf(".")) + ".js";
			try {
				// If encoding fails, the exception is printed and the parameter stays as the empty
				// string.
				workBgFileName_encode = URLEncoder.encode(workBgFileName, "utf-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
	    } 
		
		// The query is built by plain concatenation. Only the file name is encoded; map id, nano
		// address, the fixed port 7124 and the two view options are appended as they are.
		String url = URL.REQ_URL+"polaris_req_mobile_map.do";
		url = url + "?type=" + map_type;
		url = url + "&base_map=" + app.getCurrentWorkInfo().workCoord.workMap.getMapSelected();
		url = url + "&geojson_file=" + workBgFileName_encode;
		url = url + "&nano_add=" + app.getNano_ip_address();
		url = url + "&nano_port=" + "7124";
		url = url + "&view_option=" + getViewDrawOption();
		url = url + "&view_text_option=" + getViewDrawTextOption();
		
		// Called from setWebView during onCreateView, so it runs on the main thread as WebView
		// requires.
		webview.loadUrl(url);
	}

	private int getViewDrawOption(){
		String str_view_draw_option = "VIEW_DRAWING_OPTION";
		
		// Stored values are inverted against 10. The default 5 sends 5, and a stored 3 sends 7.
		int prefValue = pref.getInt(str_view_draw_option, 5);
		return 10 - prefValue;
	}

	private int getViewDrawTextOption(){
		String str_view_draw_text_option = "VIEW_DRAWING_TEXT_OPTION";

		// Stored values are inverted against 4. The default 0 sends 4, and a stored 1 sends 3.
		int prefValue = pref.getInt(str_view_draw_text_option, 0);
		return 4 - prefValue;
	}
	
	/**
	 * 폴라리스맵 drone의 현재 위치로 이동.
	 * @param lon
	 * @param lat
	 * @throws Exception 
	 */
	public void drawMyMarker(double lon, double lat) throws Exception {
		// The doubles are inlined as literals, so 127.1 and 37.5 give
		// addPnDronePositionMarker(127.1, 37.5). The call goes straight to the WebView without
		// javascript_handler, so callers must be on the main thread.
		String url = "javascript:polaMap.addPnDronePositionMarker("+lon+", "+lat+")";
		webview.loadUrl(url);
	}

	public void drawTempMeasurePoint(double lon, double lat, int pname) throws Exception {
		// pname is wrapped in single quotes, so the page receives it as a string: 7 becomes '7'.
		String url = "javascript:polaMap.stakedout_temp_posMap(" + String.valueOf(lon) + ", " + String.valueOf(lat) + ", '" + pname + "')";
		webview.loadUrl(url);
	}

	public void setListener(MapClickListener mMapClickListener) {
		// Replaces any earlier listener; passing null stops delivery of map clicks.
		this.mMapClickListener = mMapClickListener;
	}
 	
	
	/**
	 * Its annotated methods run on a WebView background thread. Each one posts its work to
	 * javascript_handler so that webview and the views are touched on the thread that owns them,
	 * and the calls run in posting order.
	 */
	private class AndroidScrisptBridge{ // 자바스크립트 함수와 연결된 jsb
		
		@JavascriptInterface
		public void checkAppCall(){
			// Calls the page's global checkAppCall function, so the page can call
			// PolarisApp.checkAppCall and see whether the app replies.
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:checkAppCall()";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void callLoadScript(){
			javascript_handler.post(new Runnable() {
				public void run() {
					// file_path is not supplied from Java. It is a name resolved in the page's
					// global scope when the URL runs, so the page must define it before calling
					// this.
					String url = "javascript:loadScript(file_path)";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void moveCurrentPosition(){
			javascript_handler.post(new Runnable() {
				public void run() {
					// Like most bridge methods below, this passes page-side variable names (lon,
					// lat, zoom_level), not values. The page sets those globals, calls the bridge,
					// and gets its own polaMap function called back with them.
					String url = "javascript:polaMap.moveCenter(lon, lat, zoom_level)";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void moveCurrentPosition_level(){
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.moveCenter_level(lon, lat, zoom_level)";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void zoomIn(){
			javascript_handler.post(new Runnable() {
				public void run() {
					// Argument-free round trips like this one only trigger the named polaMap
					// function from the app side.
					String url = "javascript:polaMap.mapZoomIn()";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void zoomOut(){
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.mapZoomOut()";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void viewNonMapLayer(){
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.viewNonMapLayer()";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void viewDaumSatelliteLayer(){
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.viewDaumSatelliteLayer()";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void viewDaumStreetLayer(){
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.viewDaumStreetLayer()";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void viewDaumHybridLayer(){
			javascript_handler.post(new Runnable() {
				public void run() {
					// isShow is read from the page's scope, as in the other layer toggles below.
					String url = "javascript:polaMap.viewDaumHybridLayer(isShow)";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void viewDrawingLayer(){
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.viewDrawingLayer(isShow)";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void viewMyPositionLayer(){
			//내 위치 볼건지 말건지(측량위치 표시 여부)
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.viewMyPositionLayer(isShow)";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void viewMeasureLayer(){
			//측정점 볼건지 안볼건지(측량점 표시여부)
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.viewMeasureLayer(isShow)";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void viewDVerticalLayer(){
			//스케치 수직점 보기(설계)
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.viewDVerticalLayer(isShow)";
					webview.loadUrl(url);
				}
			});
		}
		//스케치 수직점 보기(실측)
		@JavascriptInterface
		public void viewMVerticalLayer(){
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.viewMVerticalLayer(isShow)";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void viewDCrossLayer(){
			//스케치 평단 교차점 보기(설계)
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.viewDCrossLayer(isShow)";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void viewMCrossLayer(){
			//스케치 평단 교차점 보기(실측)
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.viewMCrossLayer(isShow)";
					webview.loadUrl(url);
				}
			});
		}
		
		@JavascriptInterface
		public void viewDStakeoutLayer(){
			//측설 기준점 설계 보기
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.viewDStakeoutLayer(isShow)";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void viewMStakeoutLayer(){
			//측설 기준점 실측 보기
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.viewMStakeoutLayer(isShow)";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void addPnMyPositionMarker(){
			/**
			 * 측량위치 포인트 지도에 추가하는 함수
			 */
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.addPnMyPositionMarker(lon, lat)";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void removePnMyMarker(){
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.removePnMyMarker()";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void addPnMeasurePoint(){
			/**
			 * 측정 포인트 지도에 추가하는 함수
			 */
			javascript_handler.post(new Runnable() {
				public void run() {
					// All seven arguments are page globals. A missing one raises a ReferenceError
					// inside the page, and no error reaches Java.
					String url = "javascript:polaMap.addPnMeasurePoint(lon, lat, point_name, text_size, point_idx, position, data_type)";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void addPnMeasureLine(){
			/**
			 * 측정 라인(수직점) 지도의 측정계획선에 추가하는 함수
			 */
			javascript_handler.post(new Runnable() {
				public void run() {
					// prePos_* and nowPos_* name the two line end points held by the page.
					String url = "javascript:polaMap.addPnMeasureLine(prePos_lon, prePos_lat, nowPos_lon, nowPos_lat)";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void addPnMeasureLine2(){
			/**
			* 측정 평단면 교차점 지도에 추가하는 함수
			 */
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.addPnMeasureLine2(point_idx, prePos_lon, prePos_lat, nowPos_lon, nowPos_lat)";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void addPnMeasureLine3(){
			/**
			 * 수직점 실측 라이너 지도 라인에추가하는함수(lineIdx : 0[설계라인], 0이외의숫자[실측라인])
			 */
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.addPnMeasureLine3(point_idx, line_idx, prePos_lon, prePos_lat, nowPos_lon, nowPos_lat)";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void removePnMeasureLine(){
			/**
			 * point가 속해 있는 라인 지우기
			 */
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.removePnMeasureLine(point_idx, point_id)";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void removeAllPnMeasureLine(){
			/**
			 * 지도상 point와 속해 있는 라인 전부 지우기
			 */
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.removeAllPnMeasureLine(point_idx, point_id)";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void addPnTempMeasurePoint(){
			/**
			 * 실시간 측정좌표 지도에 추가하는 함수
			 */
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.addPnTempMeasurePoint(lon, lat, point_name, text_size)";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void removePnTempMeasurePoint(){
			/**
			 * 실시간 측정좌표 지도에서 지우기
			 */
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.removePnTempMeasurePoint()";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void removePnMeasurePoint(){
			/**
			 * 지도 위 계획점 전체 제거하는 함수
			 */
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.removePnMeasurePoint()";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void addPnStakeoutDesignPoint(){
			/**
			 * 측설 설계좌표 지도 위에 추가하는 함수
			 */
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.addPnStakeoutDesignPoint(lon, lat, point_name, text_size, point_idx, position, data_type)";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void addPnStakeoutDesignLine(){
			/**
			 * 설계 유도선 지도 위에 추가하는 함수
			 */
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.addPnStakeoutDesignLine(prePos_lon, prePos_lat, nowPos_lon, nowPos_lat)";
					webview.loadUrl(url);
				}
			});
		}
		//앱 어댑터의 point_idx(JSON 배열에서의 position)에 맞게 선택한다.
		public void selectPnStakeoutDesignPointFromAppSpinner(){
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.selectPnStakeoutDesignPointFromAppSpinner(point_idx)";
					webview.loadUrl(url);
				}
			});
		}
		/**
		 * 측설 위에 에러 이격거리 선추가하는 함수
		 */
		@JavascriptInterface
		public void addPnStakeoutDesignGuardLine(){
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.addPnStakeoutDesignGuardLine(prePos_lon, prePos_lat, nowPos_lon, nowPos_lat)";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void removePnStakeoutDesignGuardLine(){
			/**
			 * 측설 가이드라인 지도에서 제거하는 함수
			 */
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.removePnStakeoutDesignGuardLine()";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void addPnTempStakeoutPoint(){
			/**
			 * 실시간 측설좌표 지도에 추가하는 함수
			 */
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.addPnTempStakeoutPoint(lon, lat, point_name, text_size)";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void removePnTempStakeoutPoint(){
			/**
			 * 실시간 측설좌표 지도에서 지우기
			 */
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.removePnTempStakeoutPoint()";
					webview.loadUrl(url);
				}
			});
		}
		
		@JavascriptInterface
		public void addPnStakeoutPoint(){
			/**
			 * 측설 측정좌표 지도에 추가하는 함수
			 */
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.addPnStakeoutPoint(lon, lat, point_name, text_size, point_idx, position, data_type)";
					webview.loadUrl(url);
				}
			});
		}
		
		@JavascriptInterface
		public void removePnStakeoutPoint(){
			/**
			 * 지도 위 측설 측정좌표 전체 제거하는 함수
			 */
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.removePnStakeoutPoint()";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void removePnStakeoutDesignPoint(){
			/**
			 * 지도 위 측설 설계좌표 전체 제거하는 함수
			 */
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.removePnStakeoutDesignPoint()";
					webview.loadUrl(url);
				}
			});
		}
		
		@JavascriptInterface
		public void addPnVerticalDesignPoint(){
			/**
			 * 수직점 설계좌표 지도에 추가하는 함수
			 */
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.addPnVerticalDesignPoint(lon, lat, point_name, text_size, point_idx, position, data_type)";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void addPnVerticalDesignGuardLine(){
			/**
			 * 수직점 지도 위에 설계좌표랑 측량위치 가이드라인 추가하는 함수
			 */
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.addPnVerticalDesignGuardLine(prePos_lon, prePos_lat, nowPos_lon, nowPos_lat)";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void removePnVerticalDesignGuardLine(){
			/**
			 * 수직점 지도 위 설계좌표랑 측량위치 가이드라인 제거하는 함수
			 */
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.removePnVerticalDesignGuardLine()";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void addPnVerticalDesignLine(){
			/**
			 * 수직점 설계지도 라인에추가하는함수
			 */
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.addPnVerticalDesignLine(prePos_lon, prePos_lat, nowPos_lon, nowPos_lat)";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void addPnTempVerticalCrossPoint(){
			/**
			 * 실시간 수직점 교차점 지도에 추가하는 함수
			 */
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.addPnTempVerticalCrossPoint(lon, lat, point_name, text_size)";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void removePnTempVerticalCrossPoint(){
			/**
			 * 실시간 수직점 교차점 지도에서 지우기
			 */
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.removePnTempVerticalCrossPoint()";
					webview.loadUrl(url);
				}
			});
		}
		//앱 어댑터의 point_idx(JSON 배열에서의 position)에 맞게 선택한다.
		@JavascriptInterface
		public void selectPnVerticalDesignPointFromAppSpinner(){
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.selectPnVerticalDesignPointFromAppSpinner(point_idx)";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void addPnVerticalPoint(){
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.addPnVerticalPoint(lon, lat, point_name, text_size, point_idx, position, data_type)";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void removePnVerticalPoint(){
			/**
			 * 지도 위 수직점 실측 전체 제거하는 함수
			 */
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.removePnVerticalPoint()";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void addPnVerticalLine(){
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.addPnVerticalLine(prePos_lon, prePos_lat, nowPos_lon, nowPos_lat)";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void removeAllPnVerticalMeasureLine(){
			/**
			 * 수직점 point랑 라인 전부 지우기
			 */
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.removeAllPnVerticalMeasureLine()";
					webview.loadUrl(url);
				}
			});
		}
		
		@JavascriptInterface
		public void addPnCrossDesignPointLine(){
			/**
			 * 평단면교차점 designPoint와 measurePoint 연결선 긋기
			 */
			javascript_handler.post(new Runnable() {
				public void run() {
					// Argument names are page globals, as with the other page-side names; center_*
					// and target_* are the two end points.
					String url = "javascript:polaMap.addPnCrossDesignPointLine(center_lon, center_lat, target_lon, target_lat, target_point_idx, target_position, target_type)";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void removePnCrossDesignPointLine(){
			/**
			 * 연결선 지우기
			 */
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.removePnCrossDesignPointLine()";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void addPnCrossPoint(){
			/**
			 * 평단면 지도 위 실측 포인트 추가하는 함수
			 */
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.addPnCrossPoint(lon, lat, point_name, text_size, point_idx, position, data_type)";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void removePnCrossPoint(){
			/**
			 *평단면 포인트 지우기
			 */
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.removePnCrossPoint()";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void addTempPoint(){
			/**
			 * 임시 포인트 지도에 추가하는 함수
			 */
			javascript_handler.post(new Runnable() {
				public void run() {
					// Calls the same page function as drawTempMeasurePoint, but here lon, lat and
					// pname come from page globals, while drawTempMeasurePoint inlines Java
					// values.
					String url = "javascript:polaMap.stakedout_temp_posMap(lon, lat, pname)";
					webview.loadUrl(url);
				}
			});
		}
		
		@JavascriptInterface
		public void addPublicLayer(){
			javascript_handler.post(new Runnable() {
				public void run() {
					// layer_name, layers, styles and is_show must exist in the page scope when
					// this URL runs.
					String url = "javascript:polaMap.addPublicLayer(layer_name, layers, styles, is_show)";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void viewPublicLayer(){
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.viewPublicLayer(layer_name, is_show)";
					webview.loadUrl(url);
				}
			});
		}
		
		@JavascriptInterface
		public void viewDrawing(){
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.viewDrawing()";
					webview.loadUrl(url);
				}
			});
		}
		
		@JavascriptInterface
		public void selectPnMeasurePoint(final String point_idx, final String point_position, final String point_id) {
			/**
			 * 지도에서 선택한 포인트 정보를 현재 뷰로 보낸다.(point_idx : 어댑터 position && point_id)
			 */
			javascript_handler.post(new Runnable() {
				public void run() {
					try {
						// Both index strings go through Integer.parseInt. A non-numeric value
						// throws NumberFormatException, which is printed, and no message is sent.
						Message msg = mapHandler.obtainMessage();
						
						Bundle data = new Bundle();
						data.putInt("point_idx", Integer.parseInt(point_idx));
						data.putInt("point_position", Integer.parseInt(point_position));
						data.putString("point_id", point_id);
						
						msg.setData(data);
						
						// what is set only when the current view equals 40000; otherwise it keeps
						// the 0 that obtainMessage starts with, and the message is still sent.
						switch(app.getCurrent_view()){
							case 40000:
								msg.what = MEASURE_POINT_MAP_SELECTED;
								break;
						}
						
						mapHandler.sendMessage(msg);
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		
		@JavascriptInterface
		public void selectRemovePnMeasurePoint(final String point_idx, final String point_position, final String point_id) {
			/**
			 * 지도 위에 포인트 삭제할 때 리스트에서도 선택해서 지워주려고(point_idx : 어댑터 position && point_id)
			 */
			javascript_handler.post(new Runnable() {
				public void run() {
					try {
						Message msg = mapHandler.obtainMessage();
						
						Bundle data = new Bundle();
						// Same Bundle keys as selectPnMeasurePoint, so the host tells select from
						// remove only by what.
						data.putInt("point_idx", Integer.parseInt(point_idx));
						data.putInt("point_position", Integer.parseInt(point_position));
						data.putString("point_id", point_id);
						
						msg.setData(data);
						
						// Only the view 40000 gets MEASURE_POINT_MAP_REMOVE_SELECTED; other views
						// send the message with what 0.
						switch(app.getCurrent_view()){
							case 40000:
								msg.what = MEASURE_POINT_MAP_REMOVE_SELECTED;
								break;
						}
						
						mapHandler.sendMessage(msg);
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		
		@JavascriptInterface
		public void selectPnDesignPoint(final String point_idx, final String point_position, final String point_id){
			/**
			 * 지도에서 선택한 설계 포인트 정보를 현재 뷰로 보낸다.
			 */
			javascript_handler.post(new Runnable() {
				public void run() {
					try {
						Message msg = mapHandler.obtainMessage();
						
						Bundle data = new Bundle();
						data.putInt("point_idx", Integer.parseInt(point_idx));
						data.putInt("point_position", Integer.parseInt(point_position));
						data.putString("point_id", point_id);
						
						msg.setData(data);
						
						// View 40100 maps to VERITCAL_POINT_MAP_SELECTED and 40300 to
						// STAKEOUT_POINT_MAP_SELECTED; any other view sends what 0.
						switch(app.getCurrent_view()){
							case 40100:
								msg.what = VERITCAL_POINT_MAP_SELECTED;
								break;
							case 40300:
								msg.what = STAKEOUT_POINT_MAP_SELECTED;
								break;
						}
						mapHandler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		@JavascriptInterface
		public void createPnPopup(final String point_idx, final String point_position, final String point_id, final String point_data_type){
			/**
			 * 계획좌표 팝업창 보이게
			 */
			javascript_handler.post(new Runnable() {
				public void run() {
					try {
						Message msg = mapHandler.obtainMessage();
						
						Bundle data = new Bundle();
						// Parsing happens before sending, so a bad index drops the popup request
						// after the exception is printed.
						data.putInt("point_idx", Integer.parseInt(point_idx));
						data.putInt("point_position", Integer.parseInt(point_position));
						data.putString("point_id", point_id);
						data.putString("point_data_type", point_data_type);
						
						msg.setData(data);
						
						// createDcPopup sends the same CREATE_POPUP_1 code with a "design_pidx"
						// key instead, so the host tells the two apart by Bundle keys.
						msg.what = CREATE_POPUP_1;
						
						mapHandler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		@JavascriptInterface
		public void setPointSelectMode(){
			/**
			 * 포인트 선택 모드 변경
			 */
			javascript_handler.post(new Runnable() {
				public void run() {
					// select_mode is a page global, passed by name like the other page-side
					// arguments.
					String url = "javascript:polaMap.setPointSelectMode(select_mode)";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void showSelectPointText(){
			/**
			 * 선택된 포인트를 텍스트로 보기 위해서
			 */
			javascript_handler.post(new Runnable() {
				public void run() {
					try {
						Message msg = mapHandler.obtainMessage();
						// Carries no data; the host reacts to the code alone.
						msg.what = SHOWSELECTMODE_TEXT;
						mapHandler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		@JavascriptInterface
		public void startDrawingRendering(){
			javascript_handler.post(new Runnable() {
				public void run() {
					// Shows the rendering overlay; sendRenderingPercent updates its text and
					// endDrawingRendering hides it.
					lin_rendering_progressbar.setVisibility(View.VISIBLE);
				}
			});
		}
		@JavascriptInterface
		public void endDrawingRendering(){
			// The overlay is hidden 4000 ms after the page reports the end, not at the moment it
			// reports it.
			int delay_time = 4000;
			javascript_handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					lin_rendering_progressbar.setVisibility(View.GONE);
					// Resets the label so the next rendering starts its display at "0%".
					tv_rendering_percent.setText("0%");
                    
                    // Like clickMapPoint2, this message path checks for a missing handler
                    // before obtaining a message.
                    if(mapHandler != null){
						Message msg = mapHandler.obtainMessage();
						msg.what = FINISHED_LOADING_RENDERING;
						mapHandler.sendMessage(msg);
					}
				}
			}, delay_time);
		}
		@JavascriptInterface
		public void sendRenderingPercent(final int percent){
			javascript_handler.post(new Runnable() {
				public void run() {
					// The integer is shown as given, so 42 becomes "42%"; no range check is
					// applied.
					String percent_str = percent + "%";
					tv_rendering_percent.setText(percent_str);
				}
			});
		}
		@JavascriptInterface
		public void setActivate_add_stakeout_point(final boolean isAdd) {
			/**
			 * 클릭모드 활성화 여부 설정
			 */
			javascript_handler.post(new Runnable() {
				public void run() {
					// The boolean is concatenated as the literal true or false into the page call.
					String url = "javascript:polaMap.set_activate_add_stakeout_point("+isAdd+")";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void activate_stakeout_select_drawing() {
			/**
			 * 스케치 선택에서 방점 그리려고
			 */
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.activate_stakeout_select_drawing()";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void activate_stakeout_select_anywhere_point() {
			/**
			 * 터치해서 좌표보기
			 */
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.activate_stakeout_select_anywhere_point()";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void all_stop_activate_stakeout_select() {
			/**
			 * 스케치 수동방점 등 액티브 되어있는 부분 비활성화(클릭, 선택막기) 시켜주기 위해서.
			 */
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.all_stop_activate_stakeout_select()";
					webview.loadUrl(url);
				}
			});
		}
		
		@JavascriptInterface
		public void clickMapPoint(final double lon, final double lat) {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					// Builds a measurepoint from the current work's display and coordinate
					// settings plus the clicked map coordinates, then converts it according to the
					// selected base map.
					measurepoint mp = new measurepoint();

					mp.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
					mp.setWorkCoord(app.getCurrentWorkInfo().workCoord);
					mp.setMpLatMap(lon);
					mp.setMpLonMap(lat);

					try {
						int mapType = app.getCurrentWorkInfo().workCoord.workMap.getMapSelected();

						// Map ids 100000 and 150900 share one conversion routine and 160900 uses
						// another. Any other id leaves the point unconverted but still delivers
						// it.
						switch (mapType) {
							case 100000:
							case 150900:
								mp.autoCalcByDaumTmNoCalib();
								break;
							case 160900:
								mp.autoCalcByGoogleTmNoCalib();
								break;
						}
					} catch (Exception e) {
						// A conversion failure is only printed; the listener still receives the
						// point, in whatever state the failed conversion left it.
						e.printStackTrace();
					}

					// Without a listener the click is discarded after the work above.
					if(mMapClickListener != null){
						mMapClickListener.mapClickListener(mp);
					}
				}
			});
		}
		@JavascriptInterface
		public void clickMapPoint2(final double lon, final double lat) {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					/** 현재 뷰로 지도에서 클릭한 좌표 보낸다. */
					if(mapHandler == null){
						// With no host handler the click is dropped silently.
						return;
					}
					Message msg = mapHandler.obtainMessage();
					Bundle data = new Bundle();
					data.putDouble("random_point_lon", lat); // 키 이름과 값이 서로 바뀌어 들어간다
					data.putDouble("random_point_lat", lon);
					msg.what = STAKEOUT_ADD_RANDOM_POINT;
					msg.setData(data);
					mapHandler.sendMessage(msg);
				}
			});
		}
		@JavascriptInterface
		public void asb_pickDrawingPoint(final String geometry_str) {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					Message msg = mapHandler.obtainMessage();
					Bundle data = new Bundle();
					// The geometry string from the page is forwarded unchanged; parsing it is left
					// to the host.
					data.putString("geometry_str", geometry_str);
					msg.setData(data);
					msg.what = STAKEOUT_ADD_SELECTION_POINT;
					mapHandler.sendMessage(msg);
				}
			});
		}
		@JavascriptInterface
		public void all_stop_stakeout_activate_select() {
			/**
			 * 지도의 선택 활성화 전부 멈추기
			 */
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.all_stop_stakeout_activate_select()";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void asb_returnToastMessage(final int ret) {
			/**
			 * 자바스크립트에서 받은 메세지 코드를 현재 뷰로 보낸다.
			 */
			javascript_handler.post(new Runnable() {
				public void run() {
					Message msg = mapHandler.obtainMessage();
					// The page's number becomes what directly, with no mapping or range check.
					msg.what = ret;
					mapHandler.sendMessage(msg);
				}
			});
		}
		@JavascriptInterface
		public void drawFlyPath(){
			/**
			 * 비행로그 중 이동 경로 표시.
			 */
			javascript_handler.post(new Runnable() {
				public void run() {
					// fly_path is the page's own variable holding the path to draw.
					String url = "javascript:polaMap.drawFlyPath(fly_path)";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void addPnDronePositionMarker(){
			/**
			 * 드론 위치 마커 표시.
			 */
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.addPnDronePositionMarker(lon, lat)";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void removePnDronePositionMarker(){
			/**
			 * 드론 위치 마커 지우기.
			 */
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.removePnDronePositionMarker()";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void createDcPopup(final String designe_pidx){
			javascript_handler.post(new Runnable() {
				public void run() {
					try {
						Message msg = mapHandler.obtainMessage();
						Bundle data = new Bundle();
						// Uses the key "design_pidx", unlike the "point_idx" key in createPnPopup,
						// for the same CREATE_POPUP_1 code.
						data.putInt("design_pidx", Integer.parseInt(designe_pidx));
						msg.setData(data);
						msg.what = CREATE_POPUP_1;
						mapHandler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		@JavascriptInterface
		public void sendSelectImagePos(final String pos){
			javascript_handler.post(new Runnable() {
				public void run() {
					try {
						// The page sends the text "undefined" when it has no selected position;
						// that case sends nothing.
						if(pos.equals("undefined") == false) {
							Message msg = mapHandler.obtainMessage();
							Bundle data = new Bundle();
							// A numeric string such as "3" becomes pos 3 for ACTION_SELECT_CAMERA;
							// any other text fails in parseInt and is only printed.
							data.putInt("pos", Integer.parseInt(pos));
							msg.setData(data);
							msg.what = ACTION_SELECT_CAMERA;
							mapHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		@JavascriptInterface
		public void setPnDesignCameraImage() {
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.setPnDesignCameraImage(pidx)";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void createDroneHome(){
			javascript_handler.post(new Runnable() {
				public void run() {
					String url = "javascript:polaMap.createDroneHome(lon, lat)";
					webview.loadUrl(url);
				}
			});
		}
		@JavascriptInterface
		public void selectImageAnalysis(final String pos_idx){
			javascript_handler.post(new Runnable() {
				public void run() {
					try {
						Message msg = mapHandler.obtainMessage();
						
						Bundle data = new Bundle();
						// pos_idx must be numeric; otherwise parseInt throws, the exception is
						// printed, and ACTION_FLY_IMAGE_ANALYSIS is not sent.
						data.putInt("pos_idx", Integer.parseInt(pos_idx));
						
						msg.setData(data);
						
						msg.what = ACTION_FLY_IMAGE_ANALYSIS;
						
						mapHandler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	/**
	 * Implemented by the host and registered with setListener; it receives each map click that
	 * clickMapPoint converts.
	 */
	public interface MapClickListener{
		void mapClickListener(measurepoint mp);
	}
	/**
	 * Created with the no-argument Handler constructor during field initialisation, so it binds to
	 * the looper of the thread that constructs the fragment. The bridge posts all its work here.
	 */
	private final Handler javascript_handler = new Handler();

}
