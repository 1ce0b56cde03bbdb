/*
 * Shows a map page from the remote server inside a WebView and ties it to whichever measuring
 * screen is active. onCreateView runs setInit, which borrows the Handler of the active measuring
 * fragment into mapHandler. It then runs setView, which binds the WebView and progress overlays,
 * and setFunc, which configures the WebView, registers the bridge and loads a URL built from the
 * current work, preferences and stored addresses. The page calls back through the bridge object
 * named PolarisApp, whose methods either run a javascript: URL back into the page or pack their
 * arguments into a Message for mapHandler. drawMyMarker and drawTempMeasurePoint let Java push
 * positions into the page directly.
 */
package com.quadaro.fisdrone.view.map;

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
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValue;
import com.quadaro.fisdrone.utility.JSGenerator.JSInfo;
import com.quadaro.fisdrone.utility.PolaGlobal;
import com.quadaro.fisdrone.utility.URL;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.WebViewCallBack;
import com.quadaro.fisdrone.view.measure.CrossMeasureMentFragment;
import com.quadaro.fisdrone.view.measure.MeasureMentFragment;
import com.quadaro.fisdrone.view.measure.StakOutMeasureMentFragment;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.magnetLog;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.ConstantValue.ConstantValuePdc;
import com.quadaro.polarisms.view.measure.PdcGcpMeasureFragmentCurrent;

public class PolarisOnMapFragment extends BaseFragment {
	
	/**
	 * Created without a Looper argument, so it posts to the Looper of the thread that constructs
	 * the fragment. Bridge methods run on a WebView worker thread and rely on this Handler to
	 * reach that thread before touching webview or the overlays.
	 */
	private final Handler javascript_handler = new Handler();
	
	// 웹뷰에서 이벤트를 받아서 핸들러를 통해 메인으로 전달하는 메시지
	public static final int LOAD_MAP_FINISH = 100;		// 맵이 로딩 되었음.
	
	/**
	 * Like the other constants in this block, this is a Message.what code that the bridge sends to
	 * mapHandler. A receiver can tell events apart only by this number and by the Bundle keys, so
	 * the values must stay distinct from each other and from the literal codes 4000 and 5000 used
	 * further down.
	 */
	public static final int VERITCAL_POINT_MAP_SELECTED = 200;		// 지적/연속 작업에서 맵에서 포인트가 선택되었음.
	public static final int STAKEOUT_POINT_MAP_SELECTED = 300;		// 스테이크 아웃 작업에서 맵에서 포인트가 선택되었음.
	
	public static final int MEASURE_POINT_MAP_SELECTED = 400;			// 실시간 계측에서 관측점 취득 포인트가 선택되었음.
	public static final int MEASURE_POINT_MAP_REMOVE_SELECTED = 500;	// 실시간 계측에서 관측점 삭제 포인트가 선택되었음.
	
	public static final int FINISHED_LOADING_RENDERING = 600;		// 렌더링 완료
	
	/**
	 * CREATE_POPUP_1 is sent both by createPnPopup, with point keys, and by createDcPopup, with a
	 * design_pidx key. CREATE_POPUP_3 is sent both by createReferencePointPopup, with gid, and by
	 * sendSelectImagePos, with pos.
	 */
	public static final int CREATE_POPUP_1 = 1500;		// 계측팝업
	public static final int CREATE_POPUP_2 = 1600;		// 거리 계산 팝업
	public static final int CREATE_POPUP_3 = 1700;		// 기준점 팝업
	public static final int CREATE_POPUP_4 = 1701;		// 기준점 설정 팝업
	
			
	/**
	 * Sent with no Bundle by showSelectPointText.
	 */
	public static final int SHOWSELECTMODE_TEXT = 2100;
	
	/**
	 * STAKEOUT_ADD_RANDOM_POINT carries random_point_lon and random_point_lat doubles from
	 * clickMapPoint2. STAKEOUT_ADD_SELECTION_POINT3 carries the raw plist string from
	 * asb_pickDrawingPoint3.
	 */
	public static final int STAKEOUT_ADD_RANDOM_POINT = 3100;
	public static final int STAKEOUT_ADD_DRAWING_POINT = 3200;
	public static final int STAKEOUT_ADD_SELECTION_POINT = 3300;
	public static final int STAKEOUT_ADD_SELECTION_POINT2 = 3400;
	public static final int STAKEOUT_ADD_SELECTION_POINT3 = 3500;
	
	// 맵화면에서 point 선택했을 때 
	public static final int SELECT_CALC_POINT = 4001;
	/**
	 * GET_MAP_POINT_INFO carries lon and lat as strings (from returnMapPointInfo), unlike
	 * SELECT_CALC_POINT, whose lon and lat are doubles. BOX_SELECTOR carries the isStart boolean.
	 */
	public static final int GET_MAP_POINT_INFO = 4002;
	public static final int BOX_SELECTOR = 4003;
	public static final int ADD_LINE_SELECT_POINT = 4400;	// 예비기준점 이을때 선택된 설계점
	
	/**
	 * webview and the overlays below stay null until setView runs. drawMyMarker,
	 * drawTempMeasurePoint and every bridge callback dereference them, so none of these may run
	 * before onCreateView.
	 */
	public WebView webview 	= null;
	/**
	 * Borrowed from the active measuring fragment in setInit, not created here. It stays null if
	 * no matching fragment is found. Only onPageFinished, endDrawingRendering and clickMapPoint2
	 * check for null before sending.
	 */
	public Handler mapHandler = null;
	/**
	 * lin_progressbar covers the page while it loads. lin_rendering_progressbar and
	 * tv_rendering_percent show drawing-rendering progress reported by the page.
	 */
	public FrameLayout lin_progressbar = null;	
	public FrameLayout lin_rendering_progressbar = null;	
	public TextView tv_rendering_percent = null;
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so layout parameters on the layout's root element are not
		// applied against the container.
		View v = inflater.inflate(R.layout.mapviewer_online, null);
		
		// Order matters: setInit must fill mapHandler and setView must bind webview before setFunc
		// configures and loads the page, since both are read there and in page callbacks. Any
		// exception in the chain is printed and the inflated view is still returned, possibly with
		// a WebView that was never configured or loaded.
		try {
			setInit();
			setView(v);
			setFunc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return v;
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
		// Maps the current view code to the tag of the fragment that owns the map's event Handler:
		// 40000 to MeasureMentFragment, 40300 to StakOutMeasureMentFragment, 40100 to
		// CrossMeasureMentFragment and 130010 to PdcGcpMeasureFragmentCurrent. Any other code, or
		// a fragment not found under its tag, leaves mapHandler null. A fragment of another type
		// under a tag makes the cast throw, and the exception is caught in onCreateView.
		switch(app.getCurrent_view()) {			
		case 40000:
			MeasureMentFragment fragment2 = (MeasureMentFragment)getFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.MEASURE_VIEW));
			if(fragment2!=null)	mapHandler = fragment2.getMapHandler();
			break;
		case 40300:	
			StakOutMeasureMentFragment fragment3 = (StakOutMeasureMentFragment)getFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.STAKEOUT_VIEW));
			if(fragment3!=null)	mapHandler = fragment3.getMapHandler();
			break;
		case 40100:		
			CrossMeasureMentFragment fragment4 = (CrossMeasureMentFragment)getFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.CROSS_MEASURE_VIEW));
			if(fragment4!=null)	mapHandler = fragment4.getMapHandler();		
			break;
		case 130010:
			PdcGcpMeasureFragmentCurrent fragment5 = (PdcGcpMeasureFragmentCurrent)getFragmentManager().findFragmentByTag(String.valueOf(ConstantValuePdc.PDC_GCP_MEASURE));
			if(fragment5!=null) mapHandler = fragment5.getMapHandler();
			break;
		}
	}

	@Override
	protected void setView(View v) throws Exception {
		super.setView(v);
				
		// Binds the views that the WebView callbacks and every bridge method write to.
		webview 	= (WebView)v.findViewById(R.id.webview);
		lin_progressbar = (FrameLayout)v.findViewById(R.id.lin_progressbar);		
		lin_rendering_progressbar = (FrameLayout)v.findViewById(R.id.lin_rendering_progressbar);
		tv_rendering_percent = (TextView)v.findViewById(R.id.tv_rendering_percent);
	}

	@Override
	protected void setFunc() throws Exception {
		setWebView();
	}
		
	private void setWebView() throws Exception {		
		// initialize
		PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
		// Appends " appver=" and the installed package's versionName to the WebView's default user
		// agent. Every request for the map page then carries the app version.
		String new_usr_agent = webview.getSettings().getUserAgentString()+" appver="+packageInfo.versionName;
		webview.getSettings().setUserAgentString(new_usr_agent);
		
		// JavaScript must be on both for the page's scripts and for the javascript: URLs this
		// class loads.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setAppCacheMaxSize(1024*1024*8);
		// LOAD_NO_CACHE, together with the app cache being off, makes each load fetch the page and
		// its scripts from the network instead of a stored copy.
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.getSettings().setAppCacheEnabled(false);	
		webview.getSettings().setBuiltInZoomControls(true);	

		// JS 로 접근하기 위한 인터페이스
		final AndroidScrisptBridge asb = new AndroidScrisptBridge();
		webview.addJavascriptInterface(asb, "PolarisApp");
		
		// 파일 URL 에서의 파일 접근 비활성화
		webview.getSettings().setAllowFileAccessFromFileURLs(false);
		webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
		
		// onPageFinished tells the owning fragment the map is ready (LOAD_MAP_FINISH) when a
		// Handler was found, then hides the load overlay either way. onLoadResource is replaced
		// with an empty body that does not call the parent.
		webview.setWebViewClient(new WebViewCallBack() {			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);				
				if(mapHandler!=null) mapHandler.sendEmptyMessage(LOAD_MAP_FINISH);
									
				lin_progressbar.setVisibility(View.GONE);
			}
						
			@Override
			public void onLoadResource(WebView view, String url) {		}
									
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {	
				super.onReceivedError(view, errorCode, description, failingUrl);
			}						    
		});	
					
		// Every progress step shows the load overlay again and logs the percentage. At 100 the
		// overlay is hidden, so each reload brings it back until loading completes.
		webview.setWebChromeClient(new AppWebChromeClient() {			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				lin_progressbar.setVisibility(View.VISIBLE);
				magnetLog.i("url loading = "+newProgress);
				if(newProgress>=100) lin_progressbar.setVisibility(View.GONE);
			}
		});
				
		loadUrl();
	}
	
	private void loadUrl() throws Exception {
		JSInfo.init();
		int input_file_type = -1;
		// Chooses the page's type parameter from the current view: 40000 gives 1, 40100 gives 2,
		// 40300 gives 3, and a view code equal to R.id.dcp_layout gives 6. Anything else sends -1,
		// including 130010, which setInit does handle.
		switch(app.getCurrent_view()) {			
		case 40000:
			input_file_type = 1;
			break;
		case 40100:		
			input_file_type = 2;
			break;
		case 40300:
			input_file_type = 3;
			break;
		case R.id.dcp_layout:		
			input_file_type = 6;
			break;
		}
		
		// 도면 js 로드
		String file_project_name = app.getCurrentWorkInfo().workBgFile;
		String js_drawing_file_name = "";
		if(!file_project_name.equals("")) {
			js_drawing_file_name = file_project_name.substring(0, file_project_name.lastIndexOf("."))+".js";
		}
		String encode_js_drawing_file_name = "";
		// If encoding fails, the exception is printed and geojson_file is sent empty, so the page
		// still loads without a drawing name.
		try {
			encode_js_drawing_file_name = Util.encodeDrawFileName(js_drawing_file_name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The query carries the type, the selected base map, the encoded drawing script name, the
		// value from getNano_ip_address with the fixed port 7124, and both drawing options. Only
		// geojson_file goes through an encoding step; the other values are appended as their plain
		// string forms.
		String url = URL.REQ_URL+"polaris_req_mobile_map.do";
		url += "?type="+input_file_type;
		url += "&base_map="+app.getCurrentWorkInfo().workCoord.workMap.getMapSelected();
		url += "&geojson_file="+encode_js_drawing_file_name;
		url += "&nano_add="+app.getNano_ip_address();
		url += "&nano_port=7124";
		url += "&view_option="+getViewDrawOption();
		url += "&view_text_option="+getViewDrawTextOption();
		webview.loadUrl(url);
	}
	
	private int getViewDrawOption() {
		// Subtracts the stored preference from 10: the default 5 sends 5, a stored 3 sends 7, and
		// a stored 10 sends 0.
		return 10 - pref.getInt("VIEW_DRAWING_OPTION", 5);
	}
	
	private int getViewDrawTextOption() {
		// Subtracts the stored preference from 4: the default 0 sends 4, and a stored 1 sends 3.
		return 4 - pref.getInt("VIEW_DRAWING_TEXT_OPTION", 0);
	}
	
	/**
	 * Builds the call from the doubles' Java string forms, e.g. lon 127.0 and lat 37.5 give
	 * "javascript:polaMap.addPnMyPositionMarker(127.0, 37.5)". Unlike the bridge methods it posts
	 * nothing, so the caller must already be on the WebView's thread and call it after setView.
	 */
	public void drawMyMarker(double lon, double lat) throws Exception {
		webview.loadUrl("javascript:polaMap.addPnMyPositionMarker("+lon+", "+lat+")");
	}
	
	/**
	 * pname is wrapped in single quotes, so the page receives it as a string: pname 12 arrives as
	 * '12'.
	 */
	public void drawTempMeasurePoint(double lon, double lat, int pname) throws Exception {
		webview.loadUrl("javascript:polaMap.stakedout_temp_posMap("+String.valueOf(lon)+", "+String.valueOf(lat)+", '"+pname+"')");
	}
	
	private class AndroidScrisptBridge {
		@JavascriptInterface
		public void checkAppCall() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					// Calls a global page function checkAppCall, not a polaMap member.
					webview.loadUrl("javascript:checkAppCall()");
				}
			});	
		}
		
		@JavascriptInterface
		public void callLoadScript() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					// file_path is a page variable; loadScript receives whatever value the page
					// holds at that moment.
					webview.loadUrl("javascript:loadScript(file_path)");
				}
			});	
		}
								
		@JavascriptInterface
		public void moveCurrentPosition() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					// moveCenter here and moveCenter_level below take the same three page
					// variables: lon, lat and zoom_level.
					webview.loadUrl("javascript:polaMap.moveCenter(lon, lat, zoom_level)");
				}
			});	
		}
		
		@JavascriptInterface
		public void moveCurrentPosition_level() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.moveCenter_level(lon, lat, zoom_level)");
				}
			});	
		}

		@JavascriptInterface
		public void zoomIn() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.mapZoomIn()");
				}
			});			
		}

		@JavascriptInterface
		public void zoomOut() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.mapZoomOut()");
				}
			});		
		}
										
		@JavascriptInterface
		public void viewNonMapLayer() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.viewNonMapLayer()");
				}
			});	
		}
		
		// 카카오맵
		@JavascriptInterface
		public void viewDaumSatelliteLayer() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					// The satellite and street layer calls take no arguments. The hybrid call, and
					// the drawing, position, measure, vertical, cross and stakeout layer calls,
					// pass the page's isShow flag.
					webview.loadUrl("javascript:polaMap.viewDaumSatelliteLayer()");
				}
			});	
		}
		
		// 카카오맵
		@JavascriptInterface
		public void viewDaumStreetLayer() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.viewDaumStreetLayer()");
				}
			});	
		}
		
		// 카카오맵
		@JavascriptInterface
		public void viewDaumHybridLayer() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.viewDaumHybridLayer(isShow)");
				}
			});	
		}
		
		@JavascriptInterface
		public void viewDrawingLayer() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.viewDrawingLayer(isShow)");
				}
			});	
		}
										
		@JavascriptInterface
		public void viewMyPositionLayer() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.viewMyPositionLayer(isShow)");
				}
			});	
		}
		
		@JavascriptInterface
		public void viewMeasureLayer() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.viewMeasureLayer(isShow)");
				}
			});	
		}
		
		@JavascriptInterface
		public void viewDVerticalLayer() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.viewDVerticalLayer(isShow)");
				}
			});	
		}
		
		@JavascriptInterface
		public void viewMVerticalLayer() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.viewMVerticalLayer(isShow)");
				}
			});	
		}
		
		@JavascriptInterface
		public void viewDCrossLayer() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.viewDCrossLayer(isShow)");
				}
			});	
		}
		
		@JavascriptInterface
		public void viewMCrossLayer() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.viewMCrossLayer(isShow)");
				}
			});	
		}
		
		@JavascriptInterface
		public void viewDStakeoutLayer() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.viewDStakeoutLayer(isShow)");
				}
			});	
		}
		
		@JavascriptInterface
		public void viewMStakeoutLayer() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.viewMStakeoutLayer(isShow)");
				}
			});	
		}

		@JavascriptInterface
		public void addPnMyPositionMarker() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					// Calls the same page function as drawMyMarker, but here lon and lat come from
					// page variables rather than Java doubles.
					webview.loadUrl("javascript:polaMap.addPnMyPositionMarker(lon, lat)");
				}
			});		
		}
										
		@JavascriptInterface
		public void removePnMyMarker() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.removePnMyMarker()");
				}
			});			
		}

		@JavascriptInterface
		public void addPnMeasurePoint() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					// Page variables supply the point name, label size, index, position and data
					// type. The design, stakeout, vertical and cross add-point calls below use the
					// same seven names.
					webview.loadUrl("javascript:polaMap.addPnMeasurePoint(lon, lat, point_name, text_size, point_idx, position, data_type)");
				}
			});		
		}
		
		@JavascriptInterface
		public void addPnMeasureLine() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.addPnMeasureLine(prePos_lon, prePos_lat, nowPos_lon, nowPos_lat)");
				}
			});		
		}
		
		@JavascriptInterface
		public void addPnMeasureLine2() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					// addPnMeasureLine2 adds point_idx to the four endpoint variables.
					// addPnMeasureLine3 adds both point_idx and line_idx.
					webview.loadUrl("javascript:polaMap.addPnMeasureLine2(point_idx, prePos_lon, prePos_lat, nowPos_lon, nowPos_lat)");
				}
			});		
		}
		
		@JavascriptInterface
		public void addPnMeasureLine3() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.addPnMeasureLine3(point_idx, line_idx, prePos_lon, prePos_lat, nowPos_lon, nowPos_lat)");
				}
			});		
		}
		
		@JavascriptInterface
		public void removePnMeasureLine() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.removePnMeasureLine(point_idx, point_id)");
				}
			});		
		}
		
		@JavascriptInterface
		public void removeAllPnMeasureLine() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					// Passes point_idx and point_id, the same variables as removePnMeasureLine.
					webview.loadUrl("javascript:polaMap.removeAllPnMeasureLine(point_idx, point_id)");
				}
			});		
		}
										
		@JavascriptInterface
		public void addPnTempMeasurePoint() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.addPnTempMeasurePoint(lon, lat, point_name, text_size)");
				}
			});	
		}
									
		@JavascriptInterface
		public void removePnTempMeasurePoint() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.removePnTempMeasurePoint()");
				}
			});	
		}
		
		@JavascriptInterface
		public void removePnMeasurePoint() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.removePnMeasurePoint()");
				}
			});			
		}		

		@JavascriptInterface
		public void addPnStakeoutDesignPoint() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.addPnStakeoutDesignPoint(lon, lat, point_name, text_size, point_idx, position, data_type)");
				}
			});		
		}	
		
		@JavascriptInterface
		public void addPnStakeoutDesignLine() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.addPnStakeoutDesignLine(prePos_lon, prePos_lat, nowPos_lon, nowPos_lat)");
				}
			});		
		}	
		
		public void selectPnStakeoutDesignPointFromAppSpinner() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.selectPnStakeoutDesignPointFromAppSpinner(point_idx)");
				}
			});		
		}	
		
		@JavascriptInterface
		public void addPnStakeoutDesignGuardLine() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.addPnStakeoutDesignGuardLine(prePos_lon, prePos_lat, nowPos_lon, nowPos_lat)");
				}
			});		
		}	
		
		@JavascriptInterface
		public void addPnStakeoutDesignGuardLineForLineMode() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					// Passes a third coordinate pair, center_lon and center_lat, between the
					// previous and current positions.
					webview.loadUrl("javascript:polaMap.addPnStakeoutDesignGuardLineForLineMode(prePos_lon, prePos_lat, center_lon, center_lat, nowPos_lon, nowPos_lat)");
				}
			});		
		}	
		
		@JavascriptInterface
		public void removePnStakeoutDesignGuardLine() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.removePnStakeoutDesignGuardLine()");
				}
			});			
		}	
		
										
		@JavascriptInterface
		public void addPnTempStakeoutPoint() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.addPnTempStakeoutPoint(lon, lat, point_name, text_size)");
				}
			});	
		}
									
		@JavascriptInterface
		public void removePnTempStakeoutPoint() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.removePnTempStakeoutPoint()");
				}
			});	
		}
		
		@JavascriptInterface
		public void addPnStakeoutPoint() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.addPnStakeoutPoint(lon, lat, point_name, text_size, point_idx, position, data_type)");
				}
			});	
		}	
		
		@JavascriptInterface
		public void removePnStakeoutPoint() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.removePnStakeoutPoint()");
				}
			});			
		}

		@JavascriptInterface
		public void removePnStakeoutDesignPoint() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.removePnStakeoutDesignPoint()");
				}
			});			
		}			 

		@JavascriptInterface
		public void addPnVerticalDesignPoint() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.addPnVerticalDesignPoint(lon, lat, point_name, text_size, point_idx, position, data_type)");
				}
			});		
		}		
				 
		@JavascriptInterface
		public void addPnVerticalDesignGuardLine() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.addPnVerticalDesignGuardLine(prePos_lon, prePos_lat, nowPos_lon, nowPos_lat)");
				}
			});		
		}	
		
		@JavascriptInterface
		public void removePnVerticalDesignGuardLine() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.removePnVerticalDesignGuardLine()");
				}
			});			
		}

		@JavascriptInterface
		public void addPnVerticalDesignLine() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.addPnVerticalDesignLine(prePos_lon, prePos_lat, nowPos_lon, nowPos_lat)");
				}
			});		
		}	
		
		@JavascriptInterface
		public void addPnTempVerticalCrossPoint() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.addPnTempVerticalCrossPoint(lon, lat, point_name, text_size)");
				}
			});	
		}
									
		@JavascriptInterface
		public void removePnTempVerticalCrossPoint() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.removePnTempVerticalCrossPoint()");
				}
			});	
		}
		
		@JavascriptInterface
		public void selectPnVerticalDesignPointFromAppSpinner() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					// Which point is selected is decided by the page's point_idx variable.
					webview.loadUrl("javascript:polaMap.selectPnVerticalDesignPointFromAppSpinner(point_idx)");
				}
			});		
		}	
		
		@JavascriptInterface
		public void addPnVerticalPoint() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.addPnVerticalPoint(lon, lat, point_name, text_size, point_idx, position, data_type)");
				}
			});	
		}	
		
		@JavascriptInterface
		public void removePnVerticalPoint() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.removePnVerticalPoint()");
				}
			});			
		}	
		
		@JavascriptInterface
		public void addPnVerticalLine() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.addPnVerticalLine(prePos_lon, prePos_lat, nowPos_lon, nowPos_lat)");
				}
			});		
		}	
		
		@JavascriptInterface
		public void removeAllPnVerticalMeasureLine() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.removeAllPnVerticalMeasureLine()");
				}
			});		
		}			

		@JavascriptInterface
		public void addPnCrossDesignPointLine() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					// Uses its own set of variables: a center pair, a target pair, and the
					// target's index, position and type.
					webview.loadUrl("javascript:polaMap.addPnCrossDesignPointLine(center_lon, center_lat, target_lon, target_lat, target_point_idx, target_position, target_type)");
				}
			});		
		}	
		
		@JavascriptInterface
		public void removePnCrossDesignPointLine() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.removePnCrossDesignPointLine()");
				}
			});			
		}
		
		@JavascriptInterface
		public void addPnCrossPoint() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.addPnCrossPoint(lon, lat, point_name, text_size, point_idx, position, data_type)");
				}
			});	
		}	
		
		@JavascriptInterface
		public void removePnCrossPoint() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.removePnCrossPoint()");
				}
			});			
		} 
		

		@JavascriptInterface
		public void addTempPoint() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {				
					// Reads pname from the page, whereas drawTempMeasurePoint sends it from Java
					// in quotes.
					webview.loadUrl("javascript:polaMap.stakedout_temp_posMap(lon, lat, pname)");		
				}
			});	
		}	
		
		@JavascriptInterface
		public void addPublicLayer() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					// sqlStr is a list of page variable names, not data. The result is
					// "javascript:polaMap.addPublicLayer(layer_name, layers, styles, is_show)".
					String sqlStr = "";
					sqlStr = "layer_name, layers, styles, is_show";
					String url = "javascript:polaMap.addPublicLayer("+sqlStr+")";
					webview.loadUrl(url);
				}
			});			
		}
		

		@JavascriptInterface
		public void viewPublicLayer() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					// Produces "javascript:polaMap.viewPublicLayer(layer_name, is_show)".
					String sqlStr = "";
					sqlStr = "layer_name, is_show";
					String url = "javascript:polaMap.viewPublicLayer("+sqlStr+")";
					webview.loadUrl(url);
				}
			});			
		
		}	
		
		@JavascriptInterface
		public void viewDrawing() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.viewDrawing()");
				}
			});			
		}	
		
		/**
		 * Both point_idx and point_position must parse as ints, e.g. "7" works but "7.0" throws. A
		 * parse failure or a null mapHandler is caught and printed, and nothing is sent. what is
		 * set only in view 40000; in other views the obtained Message keeps what 0 and is still
		 * sent.
		 */
		@JavascriptInterface
		public void selectPnMeasurePoint(String point_idx, String point_position, String point_id) {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						Message message = mapHandler.obtainMessage();
						Bundle b = new Bundle();
						b.putInt("point_idx", Integer.parseInt(point_idx));
						b.putInt("point_position", Integer.parseInt(point_position));
						b.putString("point_id", point_id);
						message.setData(b);
						switch (app.getCurrent_view()) {
						case 40000:
							message.what = MEASURE_POINT_MAP_SELECTED;
							break;
						}
						mapHandler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
					}	
				}
			});		
		} 
		
		/**
		 * Uses the same Bundle and parsing as selectPnMeasurePoint but reports a removal choice.
		 * Again, only view 40000 sets what; other views send what 0.
		 */
		@JavascriptInterface
		public void selectRemovePnMeasurePoint(String point_idx, String point_position, String point_id) {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						Message message = mapHandler.obtainMessage();
						Bundle b = new Bundle();
						b.putInt("point_idx", Integer.parseInt(point_idx));
						b.putInt("point_position", Integer.parseInt(point_position));
						b.putString("point_id", point_id);
						message.setData(b);
						switch (app.getCurrent_view()) {
						case 40000:
							message.what = MEASURE_POINT_MAP_REMOVE_SELECTED;
							break;
						}
						mapHandler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
					}	
				}
			});		
		} 

		/**
		 * View 40100 reports VERITCAL_POINT_MAP_SELECTED and view 40300 reports
		 * STAKEOUT_POINT_MAP_SELECTED. Other views send what 0 with the same Bundle.
		 */
		@JavascriptInterface
		public void selectPnDesignPoint(String point_idx, String point_position, String point_id) {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						Message message = mapHandler.obtainMessage();
						Bundle b = new Bundle();
						b.putInt("point_idx", Integer.parseInt(point_idx));
						b.putInt("point_position", Integer.parseInt(point_position));
						b.putString("point_id", point_id);
						message.setData(b);
						switch (app.getCurrent_view()) {
						case 40100:
							message.what = VERITCAL_POINT_MAP_SELECTED;
							break;
						case 40300:
							message.what = STAKEOUT_POINT_MAP_SELECTED;
							break;
						}
						mapHandler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
					}	
				}
			});		 			
		}   
		
		/**
		 * Sends ADD_LINE_SELECT_POINT whatever the current view is.
		 */
		@JavascriptInterface
		public void selectPnDesignPointForAddLine(String point_idx, String point_position, String point_id) {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						Message message = mapHandler.obtainMessage();
						Bundle b = new Bundle();
						b.putInt("point_idx", Integer.parseInt(point_idx));
						b.putInt("point_position", Integer.parseInt(point_position));
						b.putString("point_id", point_id);
						message.setData(b);
						message.what = ADD_LINE_SELECT_POINT;
						mapHandler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
					}	
				}
			});		 			
		}  

		/**
		 * Adds the data type as a string next to the three point keys. The same int parsing
		 * applies, and a failure sends nothing.
		 */
		@JavascriptInterface
		public void createPnPopup(String point_idx, String point_position, String point_id, String point_data_type) {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						Message message = mapHandler.obtainMessage();
						Bundle b = new Bundle();
						b.putInt("point_idx", Integer.parseInt(point_idx));
						b.putInt("point_position", Integer.parseInt(point_position));
						b.putString("point_id", point_id);
						b.putString("point_data_type", point_data_type);
						message.setData(b);
						message.what = CREATE_POPUP_1;		
						mapHandler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
					}	
				}
			});		
		} 
	
		/**
		 * gid must parse as an int. The Bundle holds only gid, which is how this CREATE_POPUP_3
		 * differs from the one sent by sendSelectImagePos.
		 */
		@JavascriptInterface
		public void createReferencePointPopup(String gid) {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						Message message = mapHandler.obtainMessage();
						Bundle b = new Bundle();
						b.putInt("gid", Integer.parseInt(gid));
						message.setData(b);
						message.what = CREATE_POPUP_3;		
						mapHandler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
					}	
				}
			});		
		} 
		
		/**
		 * pos must parse as an int and is sent under CREATE_POPUP_4.
		 */
		@JavascriptInterface
		public void createCalibrationPointPopup(String pos) {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						Message message = mapHandler.obtainMessage();
						Bundle b = new Bundle();
						b.putInt("pos", Integer.parseInt(pos));
						message.setData(b);
						message.what = CREATE_POPUP_4;	
						mapHandler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
					}	
				}
			});		
		}
		
		/**
		 * lon and lat stay strings under point_lon and point_lat, while clickCalcPoint2 sends the
		 * same keys as doubles. A receiver must know which event it is reading before calling
		 * getString or getDouble.
		 */
		@JavascriptInterface
		public void createPnDistancePopup(String point_idx, String point_position, String point_id, String point_data_type, String lon, String lat) {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						Message message = mapHandler.obtainMessage();
						Bundle b = new Bundle();
						b.putInt("point_idx", Integer.parseInt(point_idx));
						b.putInt("point_position", Integer.parseInt(point_position));
						b.putString("point_id", point_id);
						b.putString("point_data_type", point_data_type);
						b.putString("point_lon", lon);
						b.putString("point_lat", lat);
						message.setData(b);
						message.what = CREATE_POPUP_2;	
						mapHandler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
					}	
				}
			});		
		}
		
		@JavascriptInterface
		public void setPointSelectMode() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					// Passes the page's select_mode variable.
					webview.loadUrl("javascript:polaMap.setPointSelectMode(select_mode)");
				}
			});	
		}
		
		@JavascriptInterface
		public void showSelectPointText() {
			// Sends SHOWSELECTMODE_TEXT without a Bundle. A null mapHandler is caught by the try.
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						Message message = mapHandler.obtainMessage();						
						message.what = SHOWSELECTMODE_TEXT;
						mapHandler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
					}	
				}
			});			
		}
		
		@JavascriptInterface
		public void startDrawingRendering() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					// Shown when the page reports that rendering has begun; endDrawingRendering
					// hides it again.
					lin_rendering_progressbar.setVisibility(View.VISIBLE);
				}
			});			
		}	
				
		@JavascriptInterface
		public void endDrawingRendering() {
			// Waits 4000 ms before hiding the overlay, resetting the text to "0%" and sending
			// FINISHED_LOADING_RENDERING. The owner therefore hears of the end four seconds after
			// the page reports it. The delayed hide still runs if startDrawingRendering arrives
			// within those four seconds.
			javascript_handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					lin_rendering_progressbar.setVisibility(View.GONE);
					tv_rendering_percent.setText("0%");
					if(mapHandler!=null) {
						Message message = mapHandler.obtainMessage();
						message.what = FINISHED_LOADING_RENDERING;
						mapHandler.sendMessage(message);
					}
				}
			}, 4000);			
		}	
		
		@JavascriptInterface
		public void sendRenderingPercent(final int percent) {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					// The value is shown as given, without clamping: percent 37 shows "37%".
					String percent_text = percent+"%";
					tv_rendering_percent.setText(percent_text);
				}
			});	
		}	
		
		@JavascriptInterface
		public void sendLayerNmArr(String[] layerNms) {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {}
			});	
		}
		
		@JavascriptInterface
		public void setActivate_add_stakeout_point(final boolean is) {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					// The boolean is concatenated as the JavaScript literal true or false.
					webview.loadUrl("javascript:polaMap.set_activate_add_stakeout_point("+ is +")");
				}
			});	
		}
		
		@JavascriptInterface
		public void activate_stakeout_select_drawing() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.activate_stakeout_select_drawing()");
				}
			});	
		}
		
		@JavascriptInterface
		public void activate_stakeout_select_anywhere_point() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.activate_stakeout_select_anywhere_point()");
				}
			});	
		}
		
		@JavascriptInterface
		public void all_stop_activate_stakeout_select() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.all_stop_activate_stakeout_select()");
				}
			});	
		}
		
		@JavascriptInterface
		public void clickMapPoint2(final double x, final double y) {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					// No try block here, so a missing mapHandler is checked first.
					if(mapHandler == null){
						return;
					}
					// Axes are stored crosswise: x goes under random_point_lat and y under
					// random_point_lon. For example, x 37.5 and y 127.0 give random_point_lat 37.5
					// and random_point_lon 127.0.
					Message msg = mapHandler.obtainMessage();
					Bundle b = new Bundle();
					b.putDouble("random_point_lon", y);
					b.putDouble("random_point_lat", x);
					msg.what = STAKEOUT_ADD_RANDOM_POINT;
					msg.setData(b);
					mapHandler.sendMessage(msg);
				}
			});	
		}
		
		@JavascriptInterface
		public void asb_pickDrawingPoint3(final String plist) {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					// There is no null check or try here, so mapHandler must already be set. plist
					// is forwarded unparsed.
					Message msg = mapHandler.obtainMessage();
					Bundle b = new Bundle();
					b.putString("plist", plist);
					msg.setData(b);
					msg.what = STAKEOUT_ADD_SELECTION_POINT3;
					mapHandler.sendMessage(msg);
				}
			});	
		}
		
		@JavascriptInterface
		public void asb_isStartSelectBox(final boolean isStart) {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					// Also relies on mapHandler being set. isStart is forwarded unchanged under
					// BOX_SELECTOR.
					Message msg = mapHandler.obtainMessage();
					Bundle b = new Bundle();
					b.putBoolean("isStart", isStart);
					msg.setData(b);
					msg.what = BOX_SELECTOR;
					mapHandler.sendMessage(msg);
				}
			});	
		}
		
		@JavascriptInterface
		public void all_stop_stakeout_activate_select() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.all_stop_stakeout_activate_select()");
				}
			});	
		}
		
		@JavascriptInterface
		public void asb_returnToastMessage(final int ret) {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					// The page's number becomes what directly, so the page picks the code the
					// receiver sees. No Bundle is attached, and mapHandler must be set.
					Message msg = mapHandler.obtainMessage();
					msg.what = ret;
					mapHandler.sendMessage(msg);
				}
			});	
		}
		
		@JavascriptInterface
		public void getMapCenter(final double lon, final double lat) {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					// Stores the raw map center in PolaGlobal, lat as the n value and lon as the e
					// value.
					PolaGlobal.center_map_n = lat;
					PolaGlobal.center_map_e = lon;
					
					// A temporary measurepoint is given the current work's coordinate and display
					// settings, the center and a height of 0. After autoCalcByDaumTm runs,
					// getOriginX is stored as the north value and getOriginY as the east value.
					measurepoint t = new measurepoint();
					t.setWorkCoord(app.getCurrentWorkInfo().workCoord);
					t.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
					t.setMpLonMap(lat);
					t.setMpLatMap(lon);
					t.setMpHeightMap(0.0);
					t.autoCalcByDaumTm();
					
					PolaGlobal.center_coord_n = t.getOriginX();
					PolaGlobal.center_coord_e = t.getOriginY();
				}
			});	
		}
		
		@JavascriptInterface
		public void setPToPDistance() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					// Passes the page's flag_cal_distance variable.
					webview.loadUrl("javascript:polaMap.setPToPDistance(flag_cal_distance)");
				}
			});			
		}
		
		@JavascriptInterface
		public void clickCalcPoint(final double x, final double y, final int type) {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					// Requires a non-null mapHandler. Here x is stored as lon and y as lat, the
					// reverse of clickMapPoint2.
					Message msg = mapHandler.obtainMessage();
					Bundle b = new Bundle();
					b.putDouble("lon", x);
					b.putDouble("lat", y);
					b.putInt("type", type);
					msg.setData(b);
					msg.what = SELECT_CALC_POINT;
					mapHandler.sendMessage(msg);
				}
			});	
		}
		
		/**
		 * String form of the same event. x and y go through Util.convertStrToDouble before being
		 * stored, so the receiver sees doubles either way.
		 */
		@JavascriptInterface
		public void clickCalcPoint(final String x, final String y, final int type) {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					Message msg = mapHandler.obtainMessage();
					Bundle b = new Bundle();
					b.putDouble("lon", Util.convertStrToDouble(x));
					b.putDouble("lat", Util.convertStrToDouble(y));
					b.putInt("type", type);
					msg.setData(b);
					msg.what = SELECT_CALC_POINT;
					mapHandler.sendMessage(msg);
				}
			});	
		}
		
		@JavascriptInterface
		public void clickCalcPoint2(final String idx, final String x, final String y, final String dataType, final int type) {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					Message msg = mapHandler.obtainMessage();
					Bundle b = new Bundle();
					// idx and dataType go through convertStrToInteger and the coordinates through
					// convertStrToDouble. The event shares SELECT_CALC_POINT and type with
					// clickCalcPoint but carries point_idx, point_lon, point_lat and
					// point_data_type instead of lon and lat.
					b.putInt("point_idx", Util.convertStrToInteger(idx));
					b.putDouble("point_lon", Util.convertStrToDouble(x));
					b.putDouble("point_lat", Util.convertStrToDouble(y));
					b.putInt("point_data_type", Util.convertStrToInteger(dataType));
					b.putInt("type", type);
					msg.setData(b);
					msg.what = SELECT_CALC_POINT;
					mapHandler.sendMessage(msg);
				}
			});	
		}
		
		@JavascriptInterface
		public void returnMapPointInfo(final double x, final double y) {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						Message msg = mapHandler.obtainMessage();
						Bundle b = new Bundle();
						// The doubles become strings through String.valueOf, e.g. 127.0 becomes
						// "127.0".
						b.putString("lon", String.valueOf(x));
						b.putString("lat", String.valueOf(y));
						msg.setData(b);
						msg.what = GET_MAP_POINT_INFO;
						mapHandler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});			
		}
				
		@JavascriptInterface
		public void drawFlyPath() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {					
					// Passes the page's fly_path variable.
					webview.loadUrl("javascript:polaMap.drawFlyPath(fly_path)");
				}
			});			
		}
		
		
		@JavascriptInterface
		public void addPnDronePositionMarker() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.addPnDronePositionMarker(lon, lat)");
				}
			});			
		}
		
		@JavascriptInterface
		public void removePnDronePositionMarker() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.removePnDronePositionMarker()");
				}
			});			
		}
		
		@JavascriptInterface
		public void createDcPopup(String designe_pidx) {
			// Sent under CREATE_POPUP_1 like createPnPopup, but the Bundle holds only design_pidx,
			// which must parse as an int.
			final String design_pidx = designe_pidx;
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						Message message = mapHandler.obtainMessage();
						Bundle b = new Bundle();
						b.putInt("design_pidx", Integer.parseInt(design_pidx));
						message.setData(b);
						message.what = CREATE_POPUP_1;		
						mapHandler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
					}	
				}
			});	
		}
		
		@JavascriptInterface
		public void sendSelectImagePos(String p) {
			final String pos = p;
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						// The literal text "undefined" sends nothing. Other non-numeric text
						// throws inside the try, is printed, and also sends nothing.
						if(pos.equals("undefined")) return;
						Message message = mapHandler.obtainMessage();
						Bundle b = new Bundle();
						b.putInt("pos", Integer.parseInt(pos));
						message.setData(b);
						message.what = CREATE_POPUP_3;		
						mapHandler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
					}	
				}
			});	
		}
		
		@JavascriptInterface
		public void setPnDesignCameraImage() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.setPnDesignCameraImage(pidx)");
				}
			});			
		}
		
		@JavascriptInterface
		public void createDroneHome() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.createDroneHome(lon, lat)");
				}
			});			
		}
		
		@JavascriptInterface
		public void selectImageAnalysis(String pos_idx) {
			final String pidx = pos_idx;
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						Message message = mapHandler.obtainMessage();
						Bundle b = new Bundle();
						b.putInt("pos_idx", Integer.parseInt(pidx));
						message.setData(b);
						// The literal 4000 is used as what, with pos_idx parsed as an int. It is
						// not one of the named constants above.
						message.what = 4000;		
						mapHandler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
					}	
				}
			});	
		}
		
		@JavascriptInterface
		public void showStartRescueDroneAlarm() {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						Message message = mapHandler.obtainMessage();
						Bundle b = new Bundle();
						message.setData(b);
						// Sends the literal 5000 with an empty Bundle.
						message.what = 5000;		
						mapHandler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
					}	
				}
			});	
		}
	}
}
