/*
 * Shows a server map page in a WebView and, once the page has loaded, draws the GCP points held in
 * PdcGlobal as markers joined by lines. Drawing is done by loading javascript: URLs that call the
 * page's polaMap object. A bridge object exposed to the page as PolarisApp lets the page's script
 * call back into the app; each bridge method posts its work to a Handler before it touches the
 * WebView or other views. The zoom buttons act only when the global online/offline flag is 2.
 * setView must bind the views before setFunc configures the WebView and loads the page, and
 * drawing starts from onPageFinished.
 */
package com.quadaro.polarisms.view.design;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.utility.AppWebChromeClient;
import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.fisdrone.utility.URL;
import com.quadaro.fisdrone.utility.WebViewCallBack;
import com.quadaro.magnetlib.globalmain;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.magnetlib.setup.coord;
import com.quadaro.magnetlib.setup.displayvalue;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.PdcGlobal;

import java.util.Vector;

public class PdcGcpMapFragment extends BaseFragment implements magnetListner
{
    final static String TAG = PdcGcpMapFragment.class.getName();
    
    /**
     * The page-load overlay is lin_progressbar; lin_rendering_progressbar and tv_rendering_percent
     * are driven only by the bridge's rendering callbacks.
     */
    public WebView webview = null;
    public FrameLayout lin_progressbar = null;
    
    public FrameLayout lin_rendering_progressbar = null;
    public TextView tv_rendering_percent =null;

    ImageButton ibtn_zoom_out_map = null;
	ImageButton ibtn_zoom_in = null;
	ImageButton ibtn_zoom_out = null;

    @Override public void onAttach (Context context)
    {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.pdc_gcp_map_fragment, null);
    	try
    	{
    		setInit();
    		setView(view);
    		setFunc();
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
        return view;
    }

    @Override public void onResume()
    {

        super.onResume();
    }

    @Override public void onDestroyView()
    {
        super.onDestroyView();
    }
	@Override
	protected void setInit() throws Exception {

	}

	@Override
	protected void setView(View view) throws Exception {
		super.setView(view);
		webview = view.findViewById(R.id.webview);
        lin_progressbar = (FrameLayout) view.findViewById(R.id.lin_progressbar);
		lin_rendering_progressbar = view.findViewById(R.id.lin_rendering_progressbar);
		tv_rendering_percent = view.findViewById(R.id.tv_rendering_percent);

		ibtn_zoom_out_map = view.findViewById(R.id.ibtn_zoom_out_map);
		ibtn_zoom_out_map.setOnClickListener(listener);
		// This button is wired to the listener but starts hidden.
		ibtn_zoom_out_map.setVisibility(View.GONE);

		ibtn_zoom_in = view.findViewById(R.id.ibtn_zoom_in);
		ibtn_zoom_in.setOnClickListener(listener);
		ibtn_zoom_out = view.findViewById(R.id.ibtn_zoom_out);
		ibtn_zoom_out.setOnClickListener(listener);
	}
	@Override
	protected void setFunc() throws Exception {
		super.setFunc();
		// setWebView both configures the WebView and loads the page, so it needs the views bound
		// by setView.
		setWebView();
	}
	
	private void setWebView() throws Exception {
		// History and cache are cleared, and the cache mode below is LOAD_NO_CACHE, so each
		// opening fetches the page fresh.
		webview.clearHistory();
		webview.clearCache(true);
		
		webview.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
		webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setAllowFileAccessFromFileURLs(true);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webview.getSettings().setJavaScriptEnabled(true);
      	webview.getSettings().setUseWideViewPort(true);// 화면 사이즈 맞추기 허용 여부
      	webview.getSettings().setSupportZoom(true); // 화면 줌 허용 여부
      	webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);      	// 캐시 설정 - 캐시 사용 안함
      	webview.getSettings().setBuiltInZoomControls(true);     	
      	webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
      	
      	// This later call overrides the earlier true, so the effective value is false.
      	webview.getSettings().setAllowFileAccessFromFileURLs(false);
      	webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
      	
      	// Page scripts reach the inner bridge class through the global name PolarisApp, e.g.
      	// PolarisApp.zoomIn().
      	webview.addJavascriptInterface(new AndroidScrisptBridge(), "PolarisApp");

		webview.setWebViewClient(new WebViewCallBack() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
                // Drawing waits for the page to finish because the javascript: calls need the
                // page's polaMap object to exist.
                viewPointList();
                lin_progressbar.setVisibility(View.GONE);
			}

			@Override
			public void onLoadResource(WebView view, String url) { }

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				
			}
		});
		
		webview.setWebChromeClient(new AppWebChromeClient()
		{
            @Override public void onProgressChanged(WebView view, int newProgress)
            {
                super.onProgressChanged(view, newProgress);
                // The overlay is shown on every progress update and hidden once progress reaches
                // 100; onPageFinished hides it as well.
                lin_progressbar.setVisibility(View.VISIBLE);
                if (newProgress >= 100)
                {
                    lin_progressbar.setVisibility(View.GONE);
                }
			}
		});

		loadUrl();
	}
	private void loadUrl() throws Exception {
		int mapSelected = app.getCurrentWorkInfo().workCoord.workMap.getMapSelected();
		// A map selection of 100000 is sent as 150900; every other value passes through unchanged.
		if (mapSelected == 100000) { mapSelected = 150900; }
		// For work index 7 and map 150900, this builds REQ_URL +
		// "polaris_common_mobile_map.do?work_idx=7&type=1&base_map=150900&geojson_file=", with
		// geojson_file left empty.
		String url = URL.REQ_URL + "polaris_common_mobile_map.do";
		url += "?work_idx=" + app.getCurrentWorkIndex();
		url += "&type=1";
		url += "&base_map=" + mapSelected;
		url += "&geojson_file=";
		webview.loadUrl(url);
	}
	private void viewPointList(){
		Vector points = PdcGlobal.getGcpList();
		drawingPoint(points);
	}
	public void drawingPoint(Vector points){
        // An empty vector returns at once, and a null first element skips the loop below.
        if (points.size() == 0) return;
        measurepoint point;
        displayvalue displayvalue;
        coord coord;
        String tmp_lon="";
        String tmp_lat="";
        String lon="";
        String lat="";
        String name="";
        displayvalue = app.getCurrentWorkInfo().workDisplay;
        coord = app.getCurrentWorkInfo().workCoord;
        if (points.size()> 0 && points.elementAt(0) != null) {
        	for(int i=0;i<points.size();i++){
                point = (measurepoint)points.elementAt(i);
                // Each point gets the current work's display and coordinate settings before
                // autoCalcByOne computes its map coordinates; a failed calculation is only
                // printed, and the point is still drawn with the values it already has.
                point.setDisplayValue(displayvalue);
                point.setWorkCoord(coord);
                try{
                    point.autoCalcByOne();
                }catch( Exception e ){
                    e.printStackTrace();
                }
                lon = point.getMpOrgLonMap()+"";
                lat = point.getMpOrgLatMap()+"";
                name = point.getMeasurePointName();
                // escape the name so it stays a JavaScript string literal
                if (name != null) {
                    // The backslash is escaped first so that the backslash added for a quote is
                    // not doubled, e.g. P'1 becomes P\'1. The numeric coordinates are not escaped.
                    name = name.replace("\\", "\\\\").replace("'", "\\'");
                }

                webview.loadUrl("javascript:polaMap.addPnMeasurePoint('"+lon+"', '"+lat+"', '"+name+"', '13')");

                if(i != 0) {//line이 선이 이어지지 않게 처음 포인트는 line을 그리지 않음
                    // A line from the previous point is drawn only when this point's
                    // prepoint_connect is 1. tmp_lon and tmp_lat are updated for every point, so
                    // the next line starts at the last marker even if that marker was not
                    // connected.
                    if(point.getPrepoint_connect() == 1){
                        webview.loadUrl("javascript:polaMap.addPnMeasureLine('"+tmp_lon+"', '"+tmp_lat+"', '"+lon+"', '"+lat+"')");
                    }
                }
                tmp_lon = lon;
                tmp_lat = lat;
                if(i == points.size()-1){
                    // After the last marker the map is centered on it at level 12; with three
                    // points it centers on the third.
                    webview.loadUrl("javascript:polaMap.moveCenter_level("+lon+", "+lat+", 12)");
                }
            }
		}
    }
    public View.OnClickListener listener  = new OnSingleClickListener() {
		
		@Override
		public void onSingleClick(View v) {
			int id = v.getId();
			switch (id) {
                case R.id.lin_map_move:
                	webview.loadUrl("javascript:polaMap.all_stop_activate_select()");
                    break;
                case R.id.ibtn_zoom_out_map://도면보기
                    // When the flag is not 2 these taps do nothing.
                    if(globalmain.g_onoffline_flag == 2){
                        webview.loadUrl("javascript:polaMap.viewDrawing()");
                    }
                    break;
                case R.id.ibtn_zoom_in:
                    if(globalmain.g_onoffline_flag == 2){
                        webview.loadUrl("javascript:polaMap.mapZoomIn()");
                    }
                    break;
                case R.id.ibtn_zoom_out:
                    if(globalmain.g_onoffline_flag == 2){
                        webview.loadUrl("javascript:polaMap.mapZoomOut()");
                    }
                    break;
			}	
		}
	};
	/**
	 * Created when the fragment is constructed, so it posts to the looper of the thread that
	 * creates the fragment.
	 */
	private final Handler javascript_handler = new Handler();
	/**
	 * JavascriptInterface methods are called from a WebView background thread, so every method
	 * here posts a Runnable to javascript_handler and touches the WebView or views only from
	 * there.
	 */
	private class AndroidScrisptBridge{
		@JavascriptInterface
		public void initPnDesignDrawingLayer(){
			javascript_handler.post(new Runnable() {
	            public void run() {
	            	webview.loadUrl("javascript:initPnDesignDrawingLayer()");
	            }
	        });
			
		}
		
		@JavascriptInterface
		public void initPnMeasureLayer(){
			javascript_handler.post(new Runnable() {
				public void run() {
					webview.loadUrl("javascript:initPnMeasureLayer()");
				}
			});
		}
		@JavascriptInterface
		public void initPnMyPosMarkerLayer(){
			javascript_handler.post(new Runnable() {
	            public void run() {
	            	webview.loadUrl("javascript:initPnMyPosMarkerLayer()");
	            }
	        });
		}
		@JavascriptInterface
		public void checkAppCall(){
			javascript_handler.post(new Runnable() {
	            public void run() {
	            	webview.loadUrl("javascript:checkAppCall()");
	            }
	        });
		}		
		@JavascriptInterface
		public void activate_select_drawing(){			
			javascript_handler.post(new Runnable() {			
				public void run() {
					webview.loadUrl("javascript:polaMap.activate_select_drawing()");
				}
			});
		}
		@JavascriptInterface
		public void activate_select_anywhere_point(){			
			javascript_handler.post(new Runnable() {			
				public void run() {
					webview.loadUrl("javascript:polaMap.activate_select_anywhere_point()");
				}
			});
		}
		@JavascriptInterface
		public void all_stop_activate_select(){			
			javascript_handler.post(new Runnable() {			
				public void run() {
					webview.loadUrl("javascript:polaMap.all_stop_activate_select()");
				}
			});
		}
		@JavascriptInterface
		public void addPnMeasurePoint(){
			javascript_handler.post(new Runnable() {
	            public void run() {
	            	// lon, lat, point_name and text_size are names resolved inside the page's
	            	// JavaScript, not Java values.
	            	webview.loadUrl("javascript:polaMap.addPnMeasurePoint(lon, lat, point_name, text_size)");
	            }
	        });
		}
		
		@JavascriptInterface
		public void addPnMeasureLine(){
			javascript_handler.post(new Runnable() {
	            public void run() {
	            	webview.loadUrl("javascript:polaMap.addPnMeasureLine(prePos_lon, prePos_lat, nowPos_lon, nowPos_lat)");
	            }
	        });
		}
		@JavascriptInterface
		public void addPnStakeoutPoint(){
			javascript_handler.post(new Runnable() {
	            public void run() {
	            	webview.loadUrl("javascript:polaMap.addPnStakeoutPoint(lon, lat, point_name, text_size)");
	            }
	        });
		}
		@JavascriptInterface
		public void addPnVerticalPoint(){
			javascript_handler.post(new Runnable() {
	            public void run() {
	            	webview.loadUrl("javascript:polaMap.addPnVerticalPoint(lon, lat, point_name, text_size)");
	            }
	        });
		}
		
		@JavascriptInterface
		public void addPnVerticalLine(){
			javascript_handler.post(new Runnable() {
	            public void run() {
	            	webview.loadUrl("javascript:polaMap.addPnVerticalLine(prePos_lon, prePos_lat, nowPos_lon, nowPos_lat)");
	            }
	        });
		}
		@JavascriptInterface
		public void addPnCrossPoint(){
			javascript_handler.post(new Runnable() {
	            public void run() {
	            	webview.loadUrl("javascript:polaMap.addPnCrossPoint(lon, lat, point_name, text_size)");
	            }
	        });
		}
		@JavascriptInterface
		public void addPnCrossDesignPointLine(){
			javascript_handler.post(new Runnable() {
	            public void run() {
	            	webview.loadUrl("javascript:polaMap.addPnCrossDesignPointLine(center_lon, center_lat, target_lon, target_lat)");
	            }
	        });
		}
		@JavascriptInterface
		public void moveCurrentPosition(){
			javascript_handler.post(new Runnable() {
	            public void run() {
	            	webview.loadUrl("javascript:polaMap.moveCenter(lon, lat, zoom_level)");
	            }
	        });
		}
		@JavascriptInterface
		public void moveCurrentPosition_level(){
			javascript_handler.post(new Runnable() {
	            public void run() {
	            	webview.loadUrl("javascript:polaMap.moveCenter_level(lon, lat, zoom_level)");
	            }
	        });
		}
		@JavascriptInterface
		public void drawings_unselect_feature(){
			javascript_handler.post(new Runnable() {
	            public void run() {
	            	webview.loadUrl("javascript:polaMap.drawings_unselect_feature()");
	            }
	        });
		}
		
		@JavascriptInterface
		public void viewDrawing(){			
			javascript_handler.post(new Runnable() {			
				public void run() {
					webview.loadUrl("javascript:polaMap.viewDrawing()");
				}
			});
		}
		@JavascriptInterface
		public void zoomIn(){
			javascript_handler.post(new Runnable() {			
				public void run() {					
					webview.loadUrl("javascript:polaMap.mapZoomIn()");
				}
			});
		}
		@JavascriptInterface
		public void zoomOut(){			
			javascript_handler.post(new Runnable() {			
				public void run() {					
					webview.loadUrl("javascript:polaMap.mapZoomOut()");
				}
			});
		}
		@JavascriptInterface
		public void startDrawingRendering(){
			javascript_handler.post(new Runnable() {
				public void run() {
					lin_rendering_progressbar.setVisibility(View.VISIBLE);
				}
			});
		}
		@JavascriptInterface
		public void endDrawingRendering(){
			// The rendering overlay hides 4000 ms after the page reports the end, and the text is
			// reset to "0%" so the next render starts from zero.
			javascript_handler.postDelayed(new Runnable() {
				public void run() {
					lin_rendering_progressbar.setVisibility(View.GONE);
					tv_rendering_percent.setText("0%");
				}
			}, 4000);
		}
		@JavascriptInterface
		public void sendRenderingPercent(int percent){
			javascript_handler.post(new Runnable() {
				public void run() {
					// percent is the value the page passed in, shown with a "%" suffix, e.g. 42
					// gives "42%".
					String percent_text = percent + "%";
					tv_rendering_percent.setText(percent_text);
				}
			});
		}
	}
    
	@Override
	public void ariseGenEvent(senderObject se, String ClassName, int ActionCode) {
		Log.i(TAG, "####  str = " + ClassName + ", action = " + ActionCode);
		if (ActionCode == 10400) {
			// Only ActionCode 10400 is examined, and the logout check is the only handling it
			// gets.
			if (app.logoutConcurrent(se.getRetCode(), getActivity())) {
				return;
			}
			se.getSubActionCode();
		}
	}
}
