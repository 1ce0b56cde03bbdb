/*
 * Shows a web map page in a WebView and lets four buttons drive it. Two buttons send the four
 * stored corner points to the page's createDomain or saveDomain functions, and two start or clear
 * tile caching. onCreateView runs setInit, setView and setFunc in that order: setView finds the
 * WebView and wires the buttons, then setFunc configures the WebView, registers a JavaScript
 * bridge as PolarisApp and loads the page. The page can call retSelectDomainPoints on the bridge
 * to replace the four corner strings, which later button presses send back.
 */
package com.quadaro.fisdrone.view.fly;

import android.content.Context;
import android.content.pm.PackageInfo;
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

import org.json.JSONObject;

public class PolarisFly1OnMapFragment extends BaseFragment {

    static final String TAG = "PolarisFly1OnMapFragment";

    public WebView webview = null;

    /**
     * Each corner is an "x,y" string. The defaults span x 191602.77203 to 191702.77203 and y
     * 452716.70274 to 452816.70274, a square 100 units on a side, listed corner by corner around
     * it.
     */
    String vertex_point1 = "191602.77203,452816.70274";
    String vertex_point2 = "191702.77203,452816.70274";
    String vertex_point3 = "191702.77203,452716.70274";
    String vertex_point4 = "191602.77203,452716.70274";

    /**
     * Shared by all four buttons and dispatched on view id. Any other id falls through and does
     * nothing.
     */
    View.OnClickListener btn_listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ibtn_create_domain:
                    // Builds the call from the current field values, so it sends whatever
                    // retSelectDomainPoints stored last, or the defaults.
                    webview.evaluateJavascript("polaMap.createDomain("+jsString(vertex_point1)+","+jsString(vertex_point2)+","+jsString(vertex_point3)+","+jsString(vertex_point4)+")", null);
                    break;
                case R.id.ibtn_save_domain:
                    webview.evaluateJavascript("polaMap.saveDomain("+jsString(vertex_point1)+","+jsString(vertex_point2)+","+jsString(vertex_point3)+","+jsString(vertex_point4)+")", null);
                    break;
                case R.id.ibtn_save_cached_tiles:
                    // A "javascript:" URL runs the named page function instead of navigating away.
                    webview.loadUrl("javascript:startSeeding()");
                    break;
                case R.id.ibtn_clear_cached_tiles:
                    webview.loadUrl("javascript:clearCache()");
                    break;
            }
        }
    };

    /**
     * JSONObject.quote yields a double-quoted, escaped literal that is safe to splice into a
     * script. For example, 191602.77203,452816.70274 becomes "191602.77203,452816.70274" with the
     * quotes, and null becomes "".
     */
    private static String jsString(String value) {
        return JSONObject.quote(value == null ? "" : value);
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
    }

    /**
     * setView must run before setFunc because setFunc uses the webview field that setView assigns.
     * Any exception, including a failed package lookup, is only printed, and the partly set-up
     * view is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mapviewer_fly1, null);
        try {
            setInit();
            setView(view);
            setFunc();

        } catch (Exception e) {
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

    }

    @Override
    protected void setView(View v) throws Exception {
        super.setView(v);

        // Read later by the click listener and the bridge runnables, so the WebView must be found
        // before any button can be pressed.
        webview = v.findViewById(R.id.webview);

        v.findViewById(R.id.ibtn_create_domain).setOnClickListener(btn_listener);
        v.findViewById(R.id.ibtn_save_domain).setOnClickListener(btn_listener);
        v.findViewById(R.id.ibtn_save_cached_tiles).setOnClickListener(btn_listener);
        v.findViewById(R.id.ibtn_clear_cached_tiles).setOnClickListener(btn_listener);
    }

    @Override
    protected void setFunc() throws Exception {
        setWebView();
    }

    /**
     * Setup order matters: settings, the bridge and both clients are in place before loadUrl runs
     * at the end. That way the first page load already sees the bridge and callbacks.
     */
    private void setWebView() throws Exception {
        String versionName="";
        // getPackageInfo can throw, and the exception propagates out of setFunc to onCreateView's
        // catch, skipping the page load.
        PackageInfo pInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
        versionName = pInfo.versionName;
        String userAgent = webview.getSettings().getUserAgentString();
        // Appends a space, "appver=" and the app's versionName, so the server can read the app
        // version from each request.
        userAgent = userAgent + " appver=" + versionName ;
        webview.getSettings().setUserAgentString(userAgent);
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
        // Cached resources are used when available, even expired ones, and the network is used
        // only on a miss.
        webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // setAllowFileAccessFromFileURLs is also called a few lines above with true. This later
        // false is the value that stays in effect.
        webview.getSettings().setAllowFileAccessFromFileURLs(false);
        webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
        // Only methods marked @JavascriptInterface are reachable from the page, as
        // window.PolarisApp.
        webview.addJavascriptInterface(new AndroidScrisptBridge(), "PolarisApp");
        webview.setWebViewClient(
                new WebViewCallBack() {

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                    }

                    @Override
                    public void onLoadResource(WebView view, String url) {

                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }
                }
        );
        webview.setWebChromeClient(new AppWebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        // Comes last so the bridge and clients set above are registered before the page begins
        // loading.
        loadUrl();
    }

    private void loadUrl()throws Exception{
        app.getCurrentWorkInfo().workCoord.workMap.getMapSelected();
        // The page address is URL.REQ_URL followed by the page name.
        String url = URL.REQ_URL + "polaris_fly1_mobile_map.do";
        webview.loadUrl(url);
    }

    /**
     * Created when the fragment object is built, so it is tied to that thread's looper. WebView
     * calls from the bridge are posted here rather than made on the thread the bridge method is
     * called on.
     */
    private final Handler javascript_handler = new Handler();
    private class AndroidScrisptBridge {

        @JavascriptInterface
        public void createDomain() {
            javascript_handler.post(new Runnable() {
                @Override
                public void run() {
                    // The script names vertex_point1 through vertex_point4 as page variables. The
                    // Java fields of the same names are not inserted into it.
                    webview.loadUrl("javascript:polaMap.createDomain(vertex_point1, vertex_point2, vertex_point3, vertex_point4)");
                }
            });
        }

        @JavascriptInterface
        public void retSelectDomainPoints(String str) {
            javascript_handler.post(new Runnable() {
                @Override
                public void run() {
                    // points arrive as "x,y|x,y|x,y|x,y"
                    if (str == null) {
                        return;
                    }
                    // A limit of -1 keeps trailing empty pieces, so "a|b|c|" gives four pieces and
                    // is accepted with an empty fourth corner.
                    String[] selected_arr = str.split("\\|", -1);
                    // Fewer than four pieces leave the stored corners unchanged. Pieces after the
                    // fourth are ignored, so "1,2|3,4|5,6|7,8|9,10" keeps only the first four.
                    if (selected_arr.length < 4) {
                        return;
                    }
                    vertex_point1 = selected_arr[0];
                    vertex_point2 = selected_arr[1];
                    vertex_point3 = selected_arr[2];
                    vertex_point4 = selected_arr[3];
                }
            });
        }
    }

}
