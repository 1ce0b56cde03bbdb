/*
 * Shows a web map page inside a WebView and lets native buttons drive it. onCreateView inflates
 * the layout, then runs three steps in order: setInit reads the map type argument, setView binds
 * the WebView and two buttons, and setFunc configures the WebView and loads the page from
 * URL.REQ_URL. Native buttons call functions on the page through javascript: URLs. The page calls
 * back into the app through a bridge object registered as PolarisApp, and the bridge posts each
 * WebView call onto a Handler.
 */
package com.quadaro.polarisms.view.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.utility.AppWebChromeClient;
import com.quadaro.fisdrone.utility.URL;
import com.quadaro.fisdrone.utility.WebViewCallBack;
import com.quadaro.polarisms.R;

public class PolarisYskimTestOnMapFragment extends BaseFragment {

	final static String TAG = PolarisYskimTestOnMapFragment.class.getName();
	
	public WebView webview = null;
		
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.mapviewer_yskim_test, null);
		
		// The order matters because setFunc configures the webview field that setView assigns. Any
		// exception stops the remaining steps and is only printed, so the inflated view is still
		// returned, possibly without button listeners or a loaded page.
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
	
	/**recevied data from prev activity*/
	int map_type = -1;

	/**
	 * Bundle.getInt returns 0 when the "map_type" key is absent, so map_type becomes 0 rather than
	 * staying -1. If there are no arguments at all, getArguments() returns null, and the exception
	 * skips setView and setFunc in onCreateView.
	 */
	@Override
	protected void setInit() throws Exception {
		
		//get choiced map_type
		map_type = getArguments().getInt("map_type");	
	}
	
	@Override
	protected void setView(View v) throws Exception {
		super.setView(v);
		// add webview
		webview		= (WebView)v.findViewById(R.id.webview);

		
		v.findViewById(R.id.ibtn_create_domain).setOnClickListener(btn_listener);
		v.findViewById(R.id.ibtn_save_domain).setOnClickListener(btn_listener);
	}
	
	View.OnClickListener btn_listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Each button runs a function of the page's polaMap object through a javascript: URL,
			// so it relies on the page having loaded and defined polaMap.
			switch (v.getId()) {
			case R.id.ibtn_create_domain :
				webview.loadUrl("javascript:polaMap.createDomain()");
				break;
			case R.id.ibtn_save_domain :
				webview.loadUrl("javascript:polaMap.saveDomain()");
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void setFunc() throws Exception {
		setWebView();
	}
	
	/**setting webview */
    @SuppressLint("SetJavaScriptEnabled")
	private void setWebView() throws Exception {
        // Clearing history and cache, together with LOAD_NO_CACHE below, makes each load fetch the
        // page from the network instead of the WebView cache.
        webview.clearHistory();
        webview.clearCache(true);
        webview.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setAllowFileAccessFromFileURLs(true);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.setLayerType(View.LAYER_TYPE_HARDWARE,null); //히드웨어 가속
        // This call sets the same option as the earlier true call, and the later call is the one
        // in effect, so file URLs cannot read other file URLs. Universal access from file URLs is
        // also off, while plain file access stays enabled.
        webview.getSettings().setAllowFileAccessFromFileURLs(false);
        webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
        
        // webview 에서 호출할 Javascript Interface 등록
            webview.addJavascriptInterface(new AndroidScrisptBridge(), "PolarisApp");
        
        // webview 에서 callback 을 받기 위한 설정
        // Class extended from WebViewCallBack
        webview.setWebViewClient(new WebViewCallBack(){

			// These overrides only defer to WebViewCallBack, except onLoadResource, which ignores
			// the call and so does not pass per-resource loads to the superclass.
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
										String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description,
						failingUrl);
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
        // The page is loaded last, so the PolarisApp bridge and both clients are in place before
        // any page script runs.
        loadUrl();
	}
    
    private void loadUrl() throws Exception {
    	app.getCurrentWorkInfo().workCoord.workMap.getMapSelected();
    	
    	// The address is URL.REQ_URL followed by a fixed page name; map_type is not added to it.
    	String url = URL.REQ_URL + "polaris_yskim_test_mobile_map.do";
    	
    	webview.loadUrl(url);
    }
    
    /**
     * Android Javascript Bridge
     */
    private class AndroidScrisptBridge {

        /**
         * Page script calls this as PolarisApp.checkAppCall(), and it answers by calling the
         * page's own global checkAppCall function, making a round trip from page to app and back.
         */
        @JavascriptInterface
        public void checkAppCall() {
        	// Bridge methods are invoked on a WebView background thread, not the UI thread, so the
        	// loadUrl call is posted to javascript_handler instead of touching the WebView
        	// directly.
        	javascript_handler.post(new Runnable() {
                public void run() {
                	webview.loadUrl("javascript:checkAppCall()");
                }        
            });
        }
        
        /**
         * Lets page script trigger the same polaMap.createDomain() call that the create-domain
         * button runs.
         */
        @JavascriptInterface
        public void viewDrawing() {
        	javascript_handler.post(new Runnable() {
                public void run() {
                    webview.loadUrl("javascript:polaMap.createDomain()");
                }        
            });
        }

    }
	
    /**
     * Handler() with no arguments binds to the Looper of the thread that constructs the fragment,
     * which is where the posted bridge callbacks then run.
     */
    private final Handler javascript_handler = new Handler();	
}
