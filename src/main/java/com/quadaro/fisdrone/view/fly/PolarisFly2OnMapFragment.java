/*
 * Loads a flight map page into a WebView. Each time a page finishes loading, it draws the four
 * stored corner points as a domain and then a fixed flight path. onCreateView runs setInit,
 * setView and setFunc in order: setView only finds the WebView, and setFunc configures it,
 * registers a JavaScript bridge as PolarisApp and starts the load. Path points are built as
 * PathPoint objects, turned into "x,y,alt,index" strings, kept in fly_path_arr and joined with '|'
 * before being passed to the page. The bridge methods post to a Handler and run scripts that name
 * page variables.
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

import java.util.ArrayList;
import java.util.List;

public class PolarisFly2OnMapFragment extends BaseFragment {

    static final String TAG = "Fly2OnMapFrag";

    public WebView webview = null;

    /**
     * Same default square as the domain screen, 100 units on a side. No code in this class changes
     * these values.
     */
    String vertex_point1 = "191602.77203,452816.70274";
    String vertex_point2 = "191702.77203,452816.70274";
    String vertex_point3 = "191702.77203,452716.70274";
    String vertex_point4 = "191602.77203,452716.70274";

    /**
     * Never cleared. Each onPageFinished call adds ten more entries, so a second page finish sends
     * all 20 accumulated points in the joined string.
     */
    List<String> fly_path_arr = new ArrayList<>();

    View.OnClickListener btn_listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {

            }
        }
    };

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters because setFunc needs the webview field assigned in setView.
        // Exceptions are only printed, and the view is returned either way.
        View view = inflater.inflate(R.layout.mapviewer_fly2, null);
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

    /**
     * Only the WebView is looked up here; no buttons are wired.
     */
    @Override
    protected void setView(View v) throws Exception {
        super.setView(v);

        webview = v.findViewById(R.id.webview);


    }

    @Override
    protected void setFunc() throws Exception {
        setWebView();
    }

    private void setWebView() throws Exception {
        String versionName="";
        PackageInfo pInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
        versionName = pInfo.versionName;
        String userAgent = webview.getSettings().getUserAgentString();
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
        // Unlike LOAD_CACHE_ELSE_NETWORK, this mode always fetches from the network.
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webview.getSettings().setAllowFileAccessFromFileURLs(false);
        webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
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

                    // Runs after every finished page load, and the domain call is made before the
                    // path is drawn.
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);

                        // The corner strings are placed as-is between single quotes, with no
                        // escaping.
                        webview.loadUrl("javascript:polaMap.viewDomain('"+vertex_point1+"','"+vertex_point2+"','"+vertex_point3+"','"+vertex_point4+"')");

                        // The first five points run down the column x = 191622.77203, which is 20
                        // in from the square's left edge. The y values are 452796.70274, then
                        // 452786.70274, then steps of 20 down to 452726.70274. Altitude is 0.0 and
                        // the index counts from 1.
                        fly_path_arr.add(new PathPoint(191622.77203,452796.70274, 0.0, 1).getDataStr());
                        fly_path_arr.add(new PathPoint(191622.77203,452786.70274, 0.0, 2).getDataStr());
                        fly_path_arr.add(new PathPoint(191622.77203,452766.70274, 0.0, 3).getDataStr());
                        fly_path_arr.add(new PathPoint(191622.77203,452746.70274, 0.0, 4).getDataStr());
                        fly_path_arr.add(new PathPoint(191622.77203,452726.70274, 0.0, 5).getDataStr());

                        // The second column, x = 191642.77203, runs the same y values upward. The
                        // path turns back at the bottom, and the indexes continue from 6 to 10.
                        fly_path_arr.add(new PathPoint(191642.77203,452726.70274, 0.0, 6).getDataStr());
                        fly_path_arr.add(new PathPoint(191642.77203,452746.70274, 0.0, 7).getDataStr());
                        fly_path_arr.add(new PathPoint(191642.77203,452766.70274, 0.0, 8).getDataStr());
                        fly_path_arr.add(new PathPoint(191642.77203,452786.70274, 0.0, 9).getDataStr());
                        fly_path_arr.add(new PathPoint(191642.77203,452796.70274, 0.0, 10).getDataStr());

                        // join path points with '|'
                        StringBuffer sb = new StringBuffer();
                        // A separator goes before every entry except the first, detected by the
                        // buffer still being empty. The result looks like
                        // "191622.77203,452796.70274,0.0,1|191622.77203,452786.70274,0.0,2|…".
                        for (String path:fly_path_arr) {
                            if (sb.toString().equals("")) {
                                sb.append(path);
                            } else {
                                sb.append("|");
                                sb.append(path);
                            }
                        }

                        // The joined path is wrapped in single quotes, and the page receives it as
                        // one string to split on '|'.
                        webview.loadUrl("javascript:polaMap.drawFlyPath('" + sb.toString() + "')");

                    }
                }
        );
        webview.setWebChromeClient(new AppWebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        loadUrl();
    }

    private void loadUrl()throws Exception{
        app.getCurrentWorkInfo().workCoord.workMap.getMapSelected();
        // The page address is URL.REQ_URL followed by the flight page name.
        String url = URL.REQ_URL + "polaris_fly2_mobile_map.do";
        webview.loadUrl(url);
    }

    /**
     * Created with the fragment object, so bridge calls run their WebView work on that thread's
     * looper instead of the thread the bridge method is called on.
     */
    private final Handler javascript_handler = new Handler();
    private class AndroidScrisptBridge {

        @JavascriptInterface
        public void viewFlyDomain() {
            javascript_handler.post(new Runnable() {
                @Override
                public void run() {
                    // The arguments name page variables; the Java corner fields are not inserted
                    // into the script.
                    webview.loadUrl("javascript:polaMap.viewFlyDomain(vertex_point1, vertex_point2, vertex_point3, vertex_point4)");
                }
            });
        }

        @JavascriptInterface
        public void drawFlyPath() {
            javascript_handler.post(new Runnable() {
                @Override
                public void run() {
                    // fly_path here is looked up in the page, not taken from fly_path_arr.
                    webview.loadUrl("javascript:polaMap.drawFlyPath(fly_path)");
                }
            });
        }
    }

    /**
     * A non-static inner class holding one path point. lon and lat carry whatever x and y values
     * are passed in, here the same kind of numbers as the corner strings.
     */
    private class PathPoint {

        double lon = 0.0;
        double lat = 0.0;
        double alt = 0.0;
        int p_idx = 0;

        public PathPoint(double lon, double lat, double alt, int p_idx) {
            this.lon = lon;
            this.lat = lat;
            this.alt = alt;
            this.p_idx = p_idx;
        }

        /**
         * Uses Double.toString for each number, so 0.0 prints as "0.0" and 191622.77203 as
         * "191622.77203", followed by the integer index.
         */
        public String getDataStr() {
            return lon + "," + lat + "," + alt + "," + p_idx;
        }

    }
}
