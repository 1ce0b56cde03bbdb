/*
 * Hosts a map web page in a WebView and, after each page load, draws the stored four-corner domain
 * and a fixed ten-point flight path on it. onCreateView runs setInit, then setView to bind the
 * WebView, then setFunc, which configures the WebView, registers a script bridge and loads the
 * page. The WebViewClient's onPageFinished does the drawing with two javascript: URLs. PathPoint
 * formats each point as text, fly_path_arr is rebuilt from those strings each time, and the
 * entries are joined with '|'. As in the bridge of the first screen, bridge calls are moved onto
 * the handler's thread before they touch the WebView.
 */
package com.quadaro.polarisms.view.fly;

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

import java.util.ArrayList;
import java.util.List;

public class PolarisFly2OnMapFragment extends BaseFragment {
    final static String TAG = "com.quadaro.polarisms.view.fly.PolarisFly2OnMapFragment";

    /**
     * Null until setView assigns it; onPageFinished and the bridge depend on that having happened.
     */
    public WebView webview = null;

    /**
     * Same 100-unit square as the defaults elsewhere; nothing in this class reassigns these
     * fields.
     */
    String vertex_point1 = "191602.77203,452816.70274",
            vertex_point2 = "191702.77203,452816.70274",
            vertex_point3 = "191702.77203,452716.70274",
            vertex_point4 = "191602.77203,452716.70274";

    /**
     * Cleared and refilled with the ten path entries on each onPageFinished.
     */
    List<String> fly_path_arr = new ArrayList<>();

    View.OnClickListener btn_listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    public PolarisFly2OnMapFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the framework attaches the returned root.
        View view = inflater.inflate(R.layout.mapviewer_fly2, null);

        // setView has to precede setFunc because setWebView uses webview; failures are only
        // printed and the view is still returned.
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
    protected void setView(View view) throws Exception {
        super.setView(view);

        // Only the WebView is bound here; no buttons are wired on this screen.
        webview = view.findViewById(R.id.webview);
    }

    @Override
    protected void setFunc() throws Exception {
        setWebView();
    }

    private void setWebView() throws Exception {
        // cache 및 history 삭제
        webview.clearHistory();
        webview.clearCache(true);
        // 웹설정 - 플러그인, 파일 등등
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
        webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // disallow file and universal access from file URLs
        webview.getSettings().setAllowFileAccessFromFileURLs(false);
        webview.getSettings().setAllowUniversalAccessFromFileURLs(false);

        // 자바스크립트 롸끼링
        webview.addJavascriptInterface(new AndroidScrisptBridge(), "PolarisApp");

        // 클라이언트
        webview.setWebViewClient(new WebViewCallBack() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Runs on every page finish, including reloads, so the domain is redrawn each
                // time.
                webview.loadUrl("javascript:polaMap.viewDomain('"+vertex_point1+"','"+vertex_point2+"','"+vertex_point3+"','"+vertex_point4+"')");
                // p1 to p5 share x 191622.77203 and step y down from 452796.70274 to 452726.70274
                // in gaps of 10, 20, 20, 20. p6 to p10 sit 20 units east and climb back in reverse
                // order, tracing a U inside the domain square at altitude 0 with indexes 1 to 10.
                PathPoint p1 = new PathPoint(191622.77203, 452796.70274, 0, 1);
                PathPoint p2 = new PathPoint(191622.77203, 452786.70274, 0, 2);
                PathPoint p3 = new PathPoint(191622.77203, 452766.70274, 0, 3);
                PathPoint p4 = new PathPoint(191622.77203, 452746.70274, 0, 4);
                PathPoint p5 = new PathPoint(191622.77203, 452726.70274, 0, 5);

                PathPoint p6 = new PathPoint(191642.77203, 452726.70274, 0, 6);
                PathPoint p7 = new PathPoint(191642.77203, 452746.70274, 0, 7);
                PathPoint p8 = new PathPoint(191642.77203, 452766.70274, 0, 8);
                PathPoint p9 = new PathPoint(191642.77203, 452786.70274, 0, 9);
                PathPoint p10 = new PathPoint(191642.77203, 452796.70274, 0, 10);

                // Clearing first keeps repeated page loads from appending a second copy of the ten
                // entries.
                fly_path_arr.clear();
                fly_path_arr.add(p1.getDataStr());
                fly_path_arr.add(p2.getDataStr());
                fly_path_arr.add(p3.getDataStr());
                fly_path_arr.add(p4.getDataStr());
                fly_path_arr.add(p5.getDataStr());
                fly_path_arr.add(p6.getDataStr());
                fly_path_arr.add(p7.getDataStr());
                fly_path_arr.add(p8.getDataStr());
                fly_path_arr.add(p9.getDataStr());
                fly_path_arr.add(p10.getDataStr());
                // join the path points with '|'
                StringBuffer sb = new StringBuffer();
                // The first entry goes in bare because the buffer is still empty, and each later
                // one gets a leading '|', giving
                // "191622.77203,452796.70274,0.0,1|191622.77203,452786.70274,0.0,2|...".
                for (String content : fly_path_arr) {
                    if (sb.toString().equals("")) {
                        sb.append(content);
                    }
                    else {
                        sb.append("|");
                        sb.append(content);
                    }
                }
                // The joined text is wrapped in single quotes; it holds only digits, dots,
                // minus-free numbers, commas and '|', so no quote escaping arises.
                webview.loadUrl("javascript:polaMap.drawFlyPath('"+sb.toString()+"')");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onLoadResource(WebView view, String url) {

            }
        });
        // 프로그레스
        webview.setWebChromeClient(new AppWebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        // Called last so the page loads with the bridge and the onPageFinished drawing already
        // installed.
        loadUrl();
    }

    /** viewer start */
    private void loadUrl() throws Exception {
        app.getCurrentWorkInfo().workCoord.workMap.getMapSelected();

        // Fixed address: URL.REQ_URL plus this screen's page name.
        String load_url = URL.REQ_URL + "polaris_fly2_mobile_map.do";

        webview.loadUrl(load_url);
    }

    @Override
    protected void setInit() throws Exception {
    }

    /**
     * WebView invokes these methods off the main thread, so each one posts to javascript_handler
     * before calling loadUrl.
     */
    private class AndroidScrisptBridge {

        @JavascriptInterface
        public void viewFlyDomain() {
            javascript_handler.post(new Runnable() {
                @Override
                public void run() {
                    webview.loadUrl("javascript:polaMap.viewFlyDomain(vertex_point1, vertex_point2, vertex_point3, vertex_point4)");
                }
            });
        }

        @JavascriptInterface
        public void drawFlyPath() {
            javascript_handler.post(new Runnable() {
                @Override
                public void run() {
                    // fly_path is a bare name resolved in the page's script scope, not the Java
                    // list.
                    webview.loadUrl("javascript:polaMap.drawFlyPath(fly_path)");
                }
            });
        }
    }

    /**
     * The no-argument Handler uses the Looper of the thread that constructs the fragment, normally
     * the main thread.
     */
    private final Handler javascript_handler = new Handler();

    /**
     * Holds one path vertex: a position, an altitude and its 1-based order in the path.
     */
    private class PathPoint {
        double lon = 0, lat = 0, alt = 0;
        int p_idx = 0;

        public PathPoint (double lon, double lat, double alt, int p_idx) {
            this.lon = lon;
            this.lat = lat;
            this.alt = alt;
            this.p_idx = p_idx;
        }

        public String getDataStr() {
            // Concatenation prints the doubles with Double.toString, so an altitude of 0 appears
            // as "0.0": PathPoint(191622.77203, 452796.70274, 0, 1) gives
            // "191622.77203,452796.70274,0.0,1".
            return lon+","+lat+","+alt+","+p_idx;
        }
    }
}
