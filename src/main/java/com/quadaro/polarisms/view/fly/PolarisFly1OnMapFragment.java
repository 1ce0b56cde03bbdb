/*
 * Hosts a map web page in a WebView, and two buttons push the four stored corner coordinates into
 * the page's polaMap script as a create or save request. onCreateView runs setInit, then setView,
 * then setFunc. setView binds the WebView and the button listener, and setFunc configures the
 * WebView, registers a script bridge and loads the page. The four vertex fields are shared state:
 * the button listener reads them, and the bridge's retSelectDomainPoints overwrites them on the
 * handler's thread. Later clicks therefore send whatever points the page last reported.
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

public class PolarisFly1OnMapFragment extends BaseFragment {
    final static String TAG = "com.quadaro.polarisms.view.fly.PolarisFly1OnMapFragment";

    /**
     * Stays null until setView runs, so the listener and bridge only work after onCreateView has
     * bound it.
     */
    public WebView webview = null;

    /**
     * Defaults are "x,y" pairs forming a 100-unit square, x from 191602.77203 to 191702.77203 and
     * y from 452716.70274 to 452816.70274, listed corner by corner.
     */
    String vertex_point1 = "191602.77203,452816.70274",
            vertex_point2 = "191702.77203,452816.70274",
            vertex_point3 = "191702.77203,452716.70274",
            vertex_point4 = "191602.77203,452716.70274";

    View.OnClickListener btn_listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Both buttons share this listener. Each builds a javascript: URL with the four
            // strings as single-quoted arguments, e.g.
            // createDomain('191602.77203,452816.70274','191702.77203,452816.70274',...).
            switch (view.getId()) {
                case R.id.ibtn_create_domain :
                    webview.loadUrl("javascript:polaMap.createDomain('"+vertex_point1+"','"+vertex_point2+"','"+vertex_point3+"','"+vertex_point4+"')");
                    break;
                case R.id.ibtn_save_domain :
                    webview.loadUrl("javascript:polaMap.saveDomain('"+vertex_point1+"','"+vertex_point2+"','"+vertex_point3+"','"+vertex_point4+"')");
                    break;
            }
        }
    };

    public PolarisFly1OnMapFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root is returned unattached and the fragment
        // framework adds it to the container.
        View view = inflater.inflate(R.layout.mapviewer_fly1, null);

        // setView must run before setFunc because setWebView dereferences webview; any exception
        // is only printed and the view is still returned, possibly with an unconfigured page.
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

        webview = view.findViewById(R.id.webview);
        view.findViewById(R.id.ibtn_create_domain).setOnClickListener(btn_listener);
        view.findViewById(R.id.ibtn_save_domain).setOnClickListener(btn_listener);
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

        // The page loads only after every setting, the bridge and both clients are in place, so
        // its script can reach PolarisApp from the start.
        loadUrl();
    }

    /** viewer start */
    private void loadUrl() throws Exception {
        app.getCurrentWorkInfo().workCoord.workMap.getMapSelected();

        // The address is fixed: URL.REQ_URL plus this page name.
        String load_url = URL.REQ_URL + "polaris_fly1_mobile_map.do";

        webview.loadUrl(load_url);
    }

    @Override
    protected void setInit() throws Exception {
    }

    /**
     * WebView calls these methods on its own background thread, so each one posts its work to
     * javascript_handler before touching webview or the vertex fields.
     */
    private class AndroidScrisptBridge {

        @JavascriptInterface
        public void createDomain() {
            javascript_handler.post(new Runnable() {
                @Override
                public void run() {
                    // Unlike the button path, the arguments here are bare names resolved in the
                    // page's script scope, not the Java field values.
                    webview.loadUrl("javascript:polaMap.createDomain(vertex_point1, vertex_point2, vertex_point3, vertex_point4)");
                }
            });
        }

        @JavascriptInterface
        public void retSelectDomainPoints(String retSelectDomainPoints) {
            javascript_handler.post(new Runnable() {
                @Override
                public void run() {
                    // A limit of -1 keeps trailing empty parts; "a|b|c|d" fills all four vertices
                    // and extra parts are ignored. Fewer than four parts throw
                    // ArrayIndexOutOfBoundsException inside run.
                    String[] vertices = retSelectDomainPoints.split("\\|", -1);
                    vertex_point1 = vertices[0];
                    vertex_point2 = vertices[1];
                    vertex_point3 = vertices[2];
                    vertex_point4 = vertices[3];
                }
            });
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment,
     * normally the main thread.
     */
    private final Handler javascript_handler = new Handler();
}
