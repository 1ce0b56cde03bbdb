/*
 * Shows one modeling achievement. setInit takes the entry from PdcGlobal.pdcModelingAchieveList by
 * the "pos" argument. setView finds the three labels and configures the web view with
 * PdcViewAchieveFragment.setWebView. setFunc fills the labels and loads the URL from
 * PdcViewAchieveFragment.getAchieveUrl.
 */
package com.quadaro.polarisms.view.achievement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.pdc.PdcAchieveInfo;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.PdcGlobal;

/**
 * Shows one modeling achievement (argument "pos" in PdcGlobal.pdcModelingAchieveList): its
 * flight, type and dates above a web view of its achieve path.
 */
public class PdcViewModelingAchieveFragment extends BaseFragment {

	final static String TAG = PdcViewModelingAchieveFragment.class.getSimpleName();

	WebView webview = null;
	TextView tv_flight_name = null;
	TextView tv_achieve_type = null;
	TextView tv_achieve_date = null;
	PdcAchieveInfo mAchieveInfo = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pdc_view_modeling_achieve_fragment, null);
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
		// Destroying the web view with the view frees it, and the cleared field keeps it from
		// being used afterwards.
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
		if (PdcGlobal.pdcModelingAchieveList != null && pos >= 0 && pos < PdcGlobal.pdcModelingAchieveList.size()) {
			mAchieveInfo = PdcGlobal.pdcModelingAchieveList.get(pos);
		}
	}

	@Override
	protected void setView(View v) throws Exception {
		super.setView(v);
		tv_flight_name = v.findViewById(R.id.tv_flight_name);
		tv_achieve_type = v.findViewById(R.id.tv_achieve_type);
		tv_achieve_date = v.findViewById(R.id.tv_achieve_date);
		webview = v.findViewById(R.id.webview);
		PdcViewAchieveFragment.setWebView(webview);
	}

	@Override
	protected void setFunc() throws Exception {
		super.setFunc();
		// Without an entry, the labels stay as laid out and nothing is loaded.
		if (mAchieveInfo == null) {
			Util.showToast(mActivity, getString(R.string.please_select_an_flight_achieve));
			return;
		}
		tv_flight_name.setText(mAchieveInfo.getFlight_name());
		tv_achieve_type.setText(mAchieveInfo.getType_name());
		String end = mAchieveInfo.getEnd_date() == null ? "" : mAchieveInfo.getEnd_date();
		// The date line is the registration date alone when the end date is null or empty, else
		// "reg ~ end".
		tv_achieve_date.setText(mAchieveInfo.getReg_date() + (end.equals("") ? "" : " ~ " + end));

		// The labels are filled first, so they still show when the file is missing and only the
		// web view stays empty.
		String url = PdcViewAchieveFragment.getAchieveUrl(mAchieveInfo);
		if (url == null) {
			Util.showToast(mActivity, getString(R.string.the_file_does_not_exist));
			return;
		}
		webview.loadUrl(url);
	}
}
