package com.quadaro.fisdrone.view.map;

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

/*
* 지도레이어 클래스
* */
public class PolarisYskimTestOnMapFragment extends BaseFragment
{
    static final String TAG = "PolarisYskimTestOnMapFragment";
    public WebView webview = null;

    /**
     * Filled from the arguments; getArguments() is null when none were set, and the NPE is then
     * caught in onCreateView, skipping setView and setFunc.
     */
    int map_type = -1;

    /* Fragment 생성될때 호출되는 callback함수
     * */
    @Override    public void onAttach(Context context)
    {
        super.onAttach( context );
    }

    /* Fragment가 생성될때 생성되는 callback함수 Fragment의 레이아웃 호출
     * */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.mapviewer_yskim_test, null);
        try
        {
            // init
            setInit();
            // view
            setView(view);
            // view관련 setting
            setFunc();
        }
        catch (Exception e) { e.printStackTrace(); }
        return view;
    }

    /* 사용자에게 Fragment가 보여지기 시작할 때 호출
     * */
    @Override
    public void onResume()
    {
        super.onResume();
    }

    /* Fragment에서 만든 view가 제거될 때 호출되는 callback함수
     * */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    /* Frament 수행전 초기화 처리 함수
     * */
    @Override
    protected void setInit() throws Exception
    {
        //전달된 맵 타입 받기
        map_type = getArguments().getInt( "map_type" );
    }

    /* Activity에서 위젯들의 초기화를 위한 처리 함수
     * */
    @Override
    protected void setView(View view) throws Exception
    {
        super.setView( view );
        //화면에 필요한 위젯 초기화 반드시 개별화면의 Fragment에서 구현
        webview = (WebView) view.findViewById(R.id.webview);
        view.findViewById(R.id.ibtn_create_domain).setOnClickListener(btn_listener);
        view.findViewById(R.id.ibtn_save_domain).setOnClickListener(btn_listener);
    }

    /* 레이아웃 setView 이후 액션 처리 함수(버튼 액션 처리 등)
     * */
    @Override
    protected void setFunc() throws Exception
    {
        setWebView();
    }

    /* web 설정
     * */
    private void setWebView() throws Exception
    {
        webview.clearHistory();
        webview.clearCache(true);

        //플러그인(PDF, FLASH 등) 사용을 위한 기본 설정값
        webview.getSettings().setPluginState( WebSettings.PluginState.ON_DEMAND);

        //웹뷰에서 파일 액세스 사용 설정 - Javascript 코딩관련
        webview.getSettings().setAllowFileAccess(true);
        // Overridden to false further down; only the last value takes effect.
        webview.getSettings().setAllowFileAccessFromFileURLs(true);

        // 웹뷰가 맞닿은 사이드를 감싸는 고정된 영역으로 내용을 구성 - Screen 사용관련
        webview.getSettings().setLayoutAlgorithm( WebSettings.LayoutAlgorithm.NARROW_COLUMNS );

        // 웹페이지 로드를 위해 사용될 렌더링 우선순위 설정
        webview.getSettings().setRenderPriority( WebSettings.RenderPriority.HIGH);

        //자바스크립트 사용
        webview.getSettings().setJavaScriptEnabled(true);  		//평가(Evaluate) JavaScript를 가능하게 함. 즉, 자바스크립트 코드를 실행 가능하게 함.

        //레이아웃 구성 - 와이드 뷰 모드 설정
        webview.getSettings().setUseWideViewPort(true);

        //화면 가득 차게 처리(원래 보여지는 폼으로 확대 지원 유무 )
        webview.getSettings().setSupportZoom( true );

        //콘텐츠에 캐시 사용 설정
        webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        //내장 하드웨어 사용 설정(콘텐츠에 zoom in,out 가능)
        webview.getSettings().setBuiltInZoomControls(true);

        webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        //파일 URL 스크립트의 접근 제한
        webview.getSettings().setAllowFileAccessFromFileURLs(false);
        // Set to false, so file URLs cannot reach other origins.
        webview.getSettings().setAllowUniversalAccessFromFileURLs(false);

        //자바스크립트 인터페이스를 웹뷰 내 자바스크립트와 바인딩함.
        webview.addJavascriptInterface(new AndroidScrisptBridge(), "PolarisApp");

        //클래스 상속을 통해 callback 설정
        webview.setWebViewClient(new WebViewCallBack()
        {
            @Override
            public void onPageFinished (WebView view, String url)
            {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError (WebView view, int errorCode, String description, String failingUrl)
            {
                super.onReceivedError(view, errorCode, description, failingUrl);

            }

            @Override
            public void onLoadResource(WebView view, String url)
            {
            }
        });

        //WebView의 시각적인 렌더링 관련 처리 클리스 상속을 통해 callback 설정
        webview.setWebChromeClient(new AppWebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                super.onProgressChanged(view, newProgress);
            }
        });

        loadUrl();
    }

    private void loadUrl() throws Exception
    {
        // The result is discarded; it still throws if the work info chain is null, which aborts
        // the load.
        app.getCurrentWorkInfo().workCoord.workMap.getMapSelected();
        String param = "polaris_yskim_test_mobile_map.do";
        String url = URL.REQ_URL + param;
        webview.loadUrl(url);
    }

    View.OnClickListener btn_listener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            int clickid = view.getId();
            // Each button runs a polaMap method in the loaded page; nothing happens if the page
            // has not defined polaMap yet.
            if (clickid == R.id.ibtn_create_domain) {
                webview.loadUrl("javascript:polaMap.createDomain()");
            } else if (clickid == R.id.ibtn_save_domain) {
                webview.loadUrl("javascript:polaMap.saveDomain()");
            }
        }
    };

  
    // 자바스크립트, 안드로이드 매개변수 전달 처리
    private final Handler javascript_handler = new Handler();
    private class AndroidScrisptBridge    {

        @JavascriptInterface	public void checkAppCall()
        {
            javascript_handler.post(new Runnable()
            {
                @Override
                public void run() {
                    webview.loadUrl("javascript:checkAppCall()");
                }
            });
        }

        /**
         * Called from the page, this calls createDomain back on the handler's thread, the same
         * action as the create button.
         */
        @JavascriptInterface	public void viewDrawing()
        {
            javascript_handler.post(new Runnable()
            {
                @Override
                public void run() {
                    webview.loadUrl("javascript:polaMap.createDomain()");
                }
            });
        }
    }
 
   
}
