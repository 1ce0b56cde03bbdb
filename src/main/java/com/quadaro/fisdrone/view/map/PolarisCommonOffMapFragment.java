/*
 * Shows a remote web page in a WebView and lets that page's scripts call back into the app through
 * a bridge object. onAttach stores the host activity as a ViewInterface. onCreateView inflates the
 * layout, then runs setInit, setView and setFunc in that order. All the WebView setup and the page
 * load happen in setView.
 */
package com.quadaro.fisdrone.view.map;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.quadaro.fisdrone.view.ViewInterface;
import com.quadaro.polarisms.R;

/*
* 지도레이어 클래스
* */
public class PolarisCommonOffMapFragment extends Fragment
{

    /**
     * Assigned in setView, so it stays null until onCreateView has run.
     */
    WebView webview = null;
    ViewInterface view_interface = null;

    /* Fragment 생성될때 호출되는 callback함수
     * */
    @Override    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement
        // ViewInterface, so only such activities can host this fragment.
        view_interface  = (ViewInterface) activity;
    }

    /* Fragment가 생성될때 생성되는 callback함수 Fragment의 레이아웃 호출
     * */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.common_map_view_fragment, null);
        try
        {
            // Any exception from these three steps is printed and swallowed. The inflated view is
            // still returned, possibly with the WebView not configured.
            setInit();
            setView(view);
            setFunc();
        }
        catch (Exception e) { e.printStackTrace(); }
        return view;
    }

    public void onResuem()
    {
        super.onResume();
    }


    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    private void setView(View view) throws Exception {

        webview = (WebView) view.findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setBuiltInZoomControls(true);
        // Page scripts reach the bridge through the global name PolarisApp. Only methods marked
        // @JavascriptInterface are callable from the page.
        webview.addJavascriptInterface(new AndroidScrisptBridge(), "PolarisApp"); // 자바스크립트 인터페이스
        webview.setWebChromeClient(new WebChromeClient() {
            @Override   public void onProgressChanged(WebView view, int newProgress){
                super.onProgressChanged(view, newProgress);
                // newProgress runs from 0 to 100 and is logged at each step under the tag Juno.
                Log.i("Juno", "url loading = "+newProgress);
            }
        });
        // Loading starts only after the settings, bridge and chrome client above are in place, so
        // the first page already sees them.
        webview.loadUrl("https://onlinedemo.cadviewerjs.com/CV-JS_2_5_2/samples/CVJS_fileloader_red_41.html");
    }

    /* 레이아웃 setView 이후 액션 처리 함수(버튼 액션 처리 등)
     * */
    private void setFunc() throws Exception {}

    /* Frament 수행전 초기화 처리 함수
     * */
    private void setInit() throws Exception {}

    private View.OnClickListener listener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {

        }

    };

    /**
     * The no-argument constructor binds this handler to the looper of the thread that creates the
     * fragment, normally the main thread. Bridge calls arrive on a WebView background thread, so
     * they must post through this handler before touching views.
     */
    private final Handler javascript_handler = new Handler();
    private class AndroidScrisptBridge    {
        @JavascriptInterface	public void checkAppCall()
        {
            javascript_handler.post(new Runnable()
            {
                @Override
                public void run() {
                }
            });
        }
    }

}
