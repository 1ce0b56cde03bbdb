package com.quadaro.fisdrone.view.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.utility.AppWebChromeClient;
import com.quadaro.fisdrone.utility.URL;
import com.quadaro.fisdrone.utility.WebViewCallBack;
import com.quadaro.polarisms.R;

public class PolarisOnMapForDesignFragment  extends BaseFragment 
{
    public static final String TAG = "PolarisOnMapForDesignFragment";

    public static final int CLICK_POINT 	= 10000;

    public WebView webview = null;
    private ProgressBar webview_progressbar = null;
    
    /**
     * Stays -1 because this class never reads the arguments.
     */
    int 		map_type			= -1;

    Handler 		mapHandler			= null;

    /* Fragment 생성될때 호출되는 callback함수
     * */
    @Override    
    public void onAttach(Context context) 
    {
        super.onAttach(context);
    }

    /* Fragment가 생성될때 생성되는 callback함수 Fragment의 레이아웃 호출 
     * */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
    	View view = inflater.inflate(R.layout.polaris_onmap_for_design_fragment, null);  
    	
    	try
    	{
	    	// init
	    	setInit();
	    	// view
	    	setView(view);
	    	// view관련 setting
	    	setFunc();
    	}

    	catch (Exception e) {	e.printStackTrace();	}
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
        // The return value is discarded.
        getHandler();
    }

    /* Activity에서 위젯들의 초기화를 위한 처리 함수
     * */
    @Override
    protected void setView(View view) throws Exception 
    {
        super.setView(view);
        
        //화면에 필요한 위젯 초기화 반드시 개별화면의 Fragment에서 구현
        webview = (WebView) view.findViewById(R.id.webview);
        webview_progressbar = (ProgressBar) view.findViewById(R.id.webview_progressbar);
    }

    /* 레이아웃 setView 이후 액션 처리 함수(버튼 액션 처리 등)
     * */
    @Override
    protected void setFunc() throws Exception 
    {
        //화면에 필요한 기능 처리 구현 
        setWebView();
    }
  
    /* web 설정
     * */
    private void setWebView() throws Exception
    {
    	webview.clearHistory();
    	webview.clearCache(true);
    	
    	//플러그인(PDF, FLASH 등) 사용을 위한 기본 설정값
    	webview.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
    	
    	//웹뷰에서 파일 액세스 사용 설정 - Javascript 코딩관련
    	webview.getSettings().setAllowFileAccess(true);
    	webview.getSettings().setAllowFileAccessFromFileURLs(true);
    	
    	// 웹뷰가 맞닿은 사이드를 감싸는 고정된 영역으로 내용을 구성 - Screen 사용관련
    	webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    	
    	// 웹페이지 로드를 위해 사용될 렌더링 우선순위 설정
    	webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
    	
    	//자바스크립트 사용
    	webview.getSettings().setJavaScriptEnabled( true );  		//평가(Evaluate) JavaScript를 가능하게 함. 즉, 자바스크립트 코드를 실행 가능하게 함.
		
		//레이아웃 구성 - 와이드 뷰 모드 설정
		webview.getSettings().setUseWideViewPort( true );

		//화면 가득 차게 처리(원래 보여지는 폼으로 확대 지원 유무 )
	    webview.getSettings().setSupportZoom( true ); 

		//콘텐츠 캐시 사용 안 함
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		
        //내장 하드웨어 사용 설정(콘텐츠에 zoom in,out 가능)
		webview.getSettings().setBuiltInZoomControls( true );

		// Hardware layer rendering for the web content.
		webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		
		//파일 URL 스크립트의 접근 제한
    	webview.getSettings().setAllowFileAccessFromFileURLs(false);
    	webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
		
		//자바스크립트 인터페이스를 웹뷰 내 자바스크립트와 바인딩함.
        webview.addJavascriptInterface(new AndroidScrisptBridge(), "PolarisApp");

        //클래스 상속을 통해 callback 설정 
        webview.setWebViewClient(new WebViewCallBack()
        {
            @Override
            public void onPageStarted (WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
                // Shown on every page start and hidden on finish, including redirects.
                webview_progressbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished (WebView view, String url)
            {
                super.onPageFinished(view, url);
                webview_progressbar.setVisibility(View.GONE);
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
		
		// Loads relative to URL.REQ_URL; for example, a prefix "X/" gives
		// "X/fis_map_for_design.do".
		loadUrl("fis_map_for_design.do");
    }

	public void loadUrl(String param) throws Exception
	{
		String url = URL.REQ_URL + param;
		webview.loadUrl(url);
	}
    
    public void getHandler()
    {
        app.getCurrent_view();
    }

    // 자바스크립트, 안드로이드 매개변수 전달 처리
    private final Handler javascript_handler = new Handler();
    private class AndroidScrisptBridge    {

        /**
         * Runs on a bridge thread; the post moves the WebView call to the handler's thread, since
         * WebView must be used on the thread that created it.
         */
        @JavascriptInterface	public void checkAppCall()
        {
            javascript_handler.post(new Runnable()
            {
                @Override
                public void run() {
                    // Calls back into the page's checkAppCall function.
                    webview.loadUrl("javascript:checkAppCall()");
                }
            });
        }
    }
    
    
    View.OnClickListener btn_listener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
        	int clickid = view.getId();
              
        }
    };



}
