/*
 * Keeps every link a page opens inside the same WebView and writes load errors to the log.
 */
package com.quadaro.fisdrone.utility;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient of the map pages: links stay in the WebView, and errors are logged.
 */
public class WebViewCallBack extends WebViewClient {

	/**
	 * The String overload serves devices older than API 24. Both overloads load the URL into this
	 * view and return true, so no other app handles the link.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		view.loadUrl(request.getUrl().toString());
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		android.util.Log.e("WebViewCallBack", "error " + errorCode + " " + description + " : " + failingUrl);
	}
}
