/*
 * Full-screen activity that opens a URL passed in its intent inside a WebView, sending the stored
 * web token as a JWT Authorization header on that first load. onCreate runs setInit, setView and
 * setFunc in that order: the first reads the project and flight names from the intent, the second
 * finds the WebView, and the third configures it and loads the page. Navigations started by the
 * page stay in the same WebView. Downloads it triggers go to the system DownloadManager and are
 * saved under a project/flight folder, with a name built from the flight name.
 */
package com.quadaro.polarisms.view.achievement;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.LocaleUtils;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.PdcGlobal;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows the 2D & 3D model (기준성과 -> 2D & 3D 모델) in a web view
 */

public class PdcAchieve2D3DModelView extends AppCompatActivity {
	public static final String TAG = PdcAchieve2D3DModelView.class.getSimpleName();
	
	private SmartMGApplication app = null;
	SharedPreferences pref = null;
	SharedPreferences.Editor edit = null;
	
	WebView mWebView = null;
	/**
	 * Filled from intent extras in setInit and null when an extra is absent; the download listener
	 * uses both to build the target folder and file name.
	 */
	String project_name = "";
	String flight_name = "";

	@Override
	protected void attachBaseContext(Context base) {
		// The base context is passed through LocaleUtils.updateResourcesContext before attaching,
		// so the activity looks up resources through the context it returns.
		super.attachBaseContext(LocaleUtils.updateResourcesContext(base));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must run before setContentView, because the window rejects feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.pdc_view_achieve_fragment);
		
		// Setup failures are only printed, so the activity still opens with whatever was
		// configured before the exception.
		try {
			setInit();
			setView();
			setFunc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "###  call onDestroy PdcAchieve2D3DModelView");
	}

	private void setInit() {
		app = (SmartMGApplication) getApplication();
		pref = app.getPreferencesManager().getSharedPreferences();
		edit = app.getPreferencesManager().getSharedPreferencesEditor();
		
		ActionBar actionBar = getActionBar();
		if(actionBar!=null){
			actionBar.hide();
		}

		project_name = getIntent().getStringExtra("project_name");
		flight_name = getIntent().getStringExtra("flight_name");
	}

	private void setView() {
		mWebView = findViewById(R.id.webview);
	}

	private void setFunc() {
		try {
			// Settings and clients are installed before loadUrl so the first page already runs
			// with them.
			setWebView(mWebView);
			String url = getIntent().getStringExtra("url");
			// Nothing is loaded when the url extra is missing or empty, which leaves a blank
			// WebView.
			if(url != null && !url.equals("")) {
				Map<String,String> header = new HashMap<>();
				// The header is sent only with this first request; pages the WebViewClient below
				// loads are requested with no extra headers.
				header.put("Authorization", "JWT " + PdcGlobal.msWebToken);
				mWebView.loadUrl(url,header);
			}
		}  catch (Exception e) {
			e.printStackTrace();
		}
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void setWebView(WebView webview) throws Exception {
		PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
		// Appends the installed version name to the default user agent; for example, versionName
		// 1.2.0 adds " appver=1.2.0".
		webview.getSettings().setUserAgentString(webview.getSettings().getUserAgentString() + " appver=" + pi.versionName);
		webview.getSettings().setJavaScriptEnabled(true);				                    // 자바스크립트 허용
		webview.getSettings().setSupportMultipleWindows(true);
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webview.getSettings().setAllowFileAccess(true);
		// Plain file access stays allowed, but scripts on file URLs may not read other files or
		// cross-origin content.
		webview.getSettings().setAllowFileAccessFromFileURLs(false);
		webview.getSettings().setAllowUniversalAccessFromFileURLs(false);

		webview.getSettings().setSupportZoom(true);									    // 확대,축소 기능을 사용할 수 있도록 설정
		webview.getSettings().setUseWideViewPort(true);								    // 메타태그 허용
		webview.getSettings().setLoadWithOverviewMode(true);							// 화면 사이즈 맞추기 허용
		webview.getSettings().setBuiltInZoomControls(true);							    // 화면 줌 허용 여부
		webview.getSettings().setDisplayZoomControls(false);							// 화면 확대 축소 컨트롤 표시 여부
		webview.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
		// Every load skips the cache and goes to the network.
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.getSettings().setAppCacheEnabled(false);

		//파일 다운로드 처리 설정
		webview.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

				DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

				String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);

				// Keeps only the guessed name's extension, so a guessed "result.zip" for flight
				// "F1" becomes "Contour(F1).zip".
				fileName = "Contour(" + flight_name + ")" + fileName.substring(fileName.lastIndexOf("."));

				// The target folder is the achievement path plus project and flight subfolders,
				// and it is created with mkdirs when missing.
				String sub_path = AppPath.PdcAchievePath + project_name + File.separator + flight_name + File.separator;

				File new_dir = new File(sub_path);
				if(!new_dir.exists())
				{
					new_dir.mkdirs();
				}

				request.setMimeType(mimetype);
				// Passing the page's cookies and user agent lets the DownloadManager request carry
				// the same session as the WebView.
				String cookies = CookieManager.getInstance().getCookie(url);
				request.addRequestHeader("cookie", cookies);
				request.addRequestHeader("User-Agent", userAgent);
				request.setDescription("Downloading file");
				request.setTitle(fileName);
				request.allowScanningByMediaScanner();
				request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
				// The file is written straight into the flight folder built above.
				request.setDestinationUri(Uri.fromFile(new File(new_dir, fileName)));
				DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
				dm.enqueue(request);
			}
		});

		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return shouldOverrideUrlLoading(url);
			}

			@TargetApi(Build.VERSION_CODES.N)
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				return shouldOverrideUrlLoading(request.getUrl().toString());
			}

			// Both overloads lead here: loading the URL in mWebView and returning true keeps every
			// link inside this activity instead of leaving it to the default handling.
			private boolean shouldOverrideUrlLoading(final String url) {
				mWebView.loadUrl(url);
				return true;
			}
		});
	}

	/**
	 * Returns true after stepping back in the page history and false when there is no history,
	 * leaving the caller to decide what happens next.
	 */
	public boolean goBackWebview(){
		if (mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		} else {
			return false;
		}
	}
}
