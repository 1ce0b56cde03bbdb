/*
 * Displays one achievement in a WebView. setInit picks the entry from PdcGlobal.pdcAchieveList by
 * the "pos" argument, and setView configures the web view. setFunc turns the entry into a URL and
 * loads it, or shows a missing-file toast. The static getAchieveUrl and setWebView are also used
 * by PdcViewModelingAchieveFragment.
 */
package com.quadaro.polarisms.view.achievement;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.format.StringUtils;
import com.quadaro.magnetlib.pdc.PdcAchieveInfo;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.PdcGlobal;

import java.io.File;

/**
 * Shows one flight achievement (argument "pos" in PdcGlobal.pdcAchieveList) in a web view: its
 * achieve path is loaded as a URL, or as a local file when it is one.
 */
public class PdcViewAchieveFragment extends BaseFragment {

	final static String TAG = PdcViewAchieveFragment.class.getSimpleName();

	WebView webview = null;
	PdcAchieveInfo mAchieveInfo = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pdc_view_achieve_fragment, null);
		// The order matters: setFunc needs the entry from setInit and the web view from setView.
		// An exception in any step is printed and the bare view is still returned.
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
	public void onDestroyView() {
		// The web view is stopped and destroyed along with the view, and the field is cleared so
		// it is not used after the view is gone.
		if (webview != null) {
			webview.stopLoading();
			webview.destroy();
			webview = null;
		}
		super.onDestroyView();
	}

	@Override
	protected void setInit() throws Exception {
		super.setInit();
		int pos = (getArguments() != null) ? getArguments().getInt("pos", -1) : -1;
		// A missing argument gives -1, and any position outside the list leaves mAchieveInfo null.
		// getAchieveUrl turns that into null, and setFunc into the toast.
		if (PdcGlobal.pdcAchieveList != null && pos >= 0 && pos < PdcGlobal.pdcAchieveList.size()) {
			mAchieveInfo = PdcGlobal.pdcAchieveList.get(pos);
		}
	}

	@Override
	protected void setView(View v) throws Exception {
		super.setView(v);
		webview = v.findViewById(R.id.webview);
		setWebView(webview);
	}

	@Override
	protected void setFunc() throws Exception {
		super.setFunc();
		String url = getAchieveUrl(mAchieveInfo);
		if (url == null) {
			Util.showToast(mActivity, getString(R.string.the_file_does_not_exist));
			return;
		}
		webview.loadUrl(url);
	}

	/**
	 * The URL to show for an achievement: its path when it is a web address, a file URL when it
	 * is an existing local file, else null.
	 */
	static String getAchieveUrl(PdcAchieveInfo info) {
		if (info == null) return null;
		String path = info.getAchieve_path();
		if (StringUtils.isEmpty(path)) return null;
		if (path.startsWith("http://") || path.startsWith("https://") || path.startsWith("file://")) return path;
		File file = new File(path);
		if (file.exists()) return "file://" + file.getAbsolutePath();
		return null;
	}

	@SuppressLint("SetJavaScriptEnabled")
	static void setWebView(WebView webview) {
		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		// Local file URLs may be loaded, but scripts in a page loaded from one may not read other
		// files or other origins.
		settings.setAllowFileAccessFromFileURLs(false);
		settings.setAllowUniversalAccessFromFileURLs(false);
		settings.setSupportZoom(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// A plain WebViewClient keeps followed links inside this web view instead of handing them
		// to another app.
		webview.setWebViewClient(new WebViewClient());
	}
}
