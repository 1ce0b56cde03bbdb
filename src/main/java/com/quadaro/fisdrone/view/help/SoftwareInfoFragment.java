package com.quadaro.fisdrone.view.help;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.fisdrone.utility.UpdateCheck;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.globalmain;
import com.quadaro.polarisms.R;

public class SoftwareInfoFragment extends BaseFragment{
	private TextView tv_quadaro_korean_tel;
	private TextView tv_skyforest_korean_tel;
	private TextView tv_sokkia_korean_tel;
	private TextView tv_app_url;
	/**
	 * Stays null until setInit runs; setFunc reads versionName from it.
	 */
	private PackageInfo package_info = null;
	private Button btn_app_download;
	private TextView tv_cur_version, tv_new_version, tv_license_key, tv_reg_date, tv_expiration_date, tv_version_type;
	private LinearLayout lin_new_version;
	/**
	 * The four URLs start empty and are replaced in setInit; the click listener reads them when a
	 * logo or the app link is tapped.
	 */
	private String dc_url = "";
	private String sokkia_url = "";
	private String skyforest_url = "";
	private String app_url = "";
	private ImageView iv_polaris_title = null;
	private TextView tv_sokkia_copyright = null;
	private TextView tv_quadaro_copyright = null;
	private TextView tv_bottom_copyright = null;
	private TextView tv_source_owner = null;
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Detaching and then re-attaching in separate transactions tears down and rebuilds the
		// view hierarchy, so onCreateView runs again under the new configuration.
		// commitAllowingStateLoss lets this go through even after the state has been saved.
		FragmentManager fragmentManager = getFragmentManager();
		if(fragmentManager != null){
			fragmentManager.beginTransaction().detach(this).commitAllowingStateLoss();
		}
	    super.onConfigurationChanged(newConfig);
	    if(fragmentManager != null){
			fragmentManager.beginTransaction().attach(this).commitAllowingStateLoss();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		// The lidar and FisDrone builds share the _fis layout. Some views may be missing from one
		// of the two layouts, which is why setView null-checks the sky logo and the skyforest
		// phone number.
		if(GLV.isLidar || GLV.isFisDrone)
			view = inflater.inflate(R.layout.software_info_fragment_fis, null);
		else
			view = inflater.inflate(R.layout.software_info_fragment, null);
		// If setInit fails, for example because getPackageInfo throws, setView and setFunc are
		// skipped and the inflated but unbound view is still returned.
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
		package_info = mActivity.getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
		dc_url = ConstantValueBase.getString(R.string.dc_url);
		sokkia_url = ConstantValueBase.getString(R.string.sokkia_url);
		skyforest_url = ConstantValueBase.getString(R.string.skyforest_url);
		// isFisDrone takes precedence over releaseType, so a FisDrone build with releaseType 2
		// still gets the FisDrone URL.
		if(GLV.isFisDrone)
			app_url = ConstantValueBase.getString(R.string.app_url_fisdrone);
		else if(GLV.releaseType == 2)
			app_url = ConstantValueBase.getString(R.string.app_url_ms);
		else
			app_url = ConstantValueBase.getString(R.string.app_url);
	}
	
	@Override
	protected void setView(View view) throws Exception {
		super.setView(view);
		iv_polaris_title = (ImageView)view.findViewById(R.id.iv_polaris_title);
		// Lidar builds get their own logo and hide both seller rows. Other builds swap the logo
		// only when they are not FisDrone and releaseType is 1 or 2; any other case keeps the
		// layout's default image.
		if(GLV.isLidar) {
			iv_polaris_title.setImageResource(R.drawable.lidar_logo_app);
			view.findViewById(R.id.lin_seller_1).setVisibility(View.GONE);
			view.findViewById(R.id.lin_seller_2).setVisibility(View.GONE);
		} else {
			if(!GLV.isFisDrone) {
				if(GLV.releaseType == 2) {
					iv_polaris_title.setImageResource(R.drawable.login_title_ms);
				} else if(GLV.releaseType == 1){
					iv_polaris_title.setImageResource(R.drawable.intro_global_polaris);
				}
			}
		}
		((ImageView) view.findViewById(R.id.img_dc_logo)).setOnClickListener(listener);
		((ImageView) view.findViewById(R.id.img_sokkia_logo)).setOnClickListener(listener);
		// This view may be absent from the inflated layout, so a listener is attached only when it
		// is found.
		ImageView img_skyforest_logo = (ImageView) view.findViewById(R.id.img_sky_logo);
		if(img_skyforest_logo != null)
			img_skyforest_logo.setOnClickListener(listener);
		
		tv_cur_version = (TextView) view.findViewById(R.id.tv_cur_version);
		tv_new_version = (TextView) view.findViewById(R.id.tv_new_version);
		tv_version_type = (TextView) view.findViewById(R.id.tv_version_type);
		lin_new_version = (LinearLayout) view.findViewById(R.id.lin_new_version);
		// Hidden by default; nothing in this class shows it again.
		lin_new_version.setVisibility(View.GONE);
		
		tv_sokkia_copyright = (TextView) view.findViewById(R.id.tv_sokkia_copyright);
		tv_quadaro_copyright = (TextView) view.findViewById(R.id.tv_quadaro_copyright);
		tv_bottom_copyright = (TextView) view.findViewById(R.id.tv_bottom_copyright);
		tv_source_owner = (TextView) view.findViewById(R.id.tv_source_owner);
		if(GLV.releaseType == 1) {
			tv_sokkia_copyright.setVisibility(View.GONE);
			tv_quadaro_copyright.setText(R.string.copyright);
			tv_bottom_copyright.setText(R.string.copyright_kr_quadaro);
			tv_source_owner.setVisibility(View.GONE);
		} else if(GLV.releaseType == 2){
			tv_sokkia_copyright.setVisibility(View.GONE);
			tv_bottom_copyright.setText(R.string.copyright_kr_quadaro);
			tv_source_owner.setVisibility(View.GONE);
		}
		
		tv_license_key = (TextView) view.findViewById(R.id.tv_license_key);
		tv_reg_date = (TextView) view.findViewById(R.id.tv_reg_date);
		tv_expiration_date = (TextView) view.findViewById(R.id.tv_expiration_date);
		
		tv_sokkia_korean_tel = (TextView) view.findViewById(R.id.tv_sokkia_korean_tel);
		tv_quadaro_korean_tel = (TextView) view.findViewById(R.id.tv_quadaro_korean_tel);
		tv_skyforest_korean_tel = (TextView) view.findViewById(R.id.tv_skyforest_korean_tel);
		tv_app_url = (TextView) view.findViewById(R.id.tv_app_url);
		
		tv_sokkia_korean_tel.setOnClickListener(listener);
		tv_quadaro_korean_tel.setOnClickListener(listener);
		if(tv_skyforest_korean_tel != null)
			tv_skyforest_korean_tel.setOnClickListener(listener);
		tv_app_url.setOnClickListener(listener);
		
		btn_app_download = (Button) view.findViewById(R.id.btn_app_download);
		btn_app_download.setOnClickListener(listener);
	}
	
	@Override
	protected void setFunc() throws Exception {
		tv_app_url.setText(app_url);
		// Both labels receive the same string. For example, versionName "1.2.3" with g_app_version
		// 45 produces "v1.2.3(v45)".
		tv_cur_version.setText("v"+ package_info.versionName +"(v"+ globalmain.g_app_version +")");
		tv_new_version.setText("v"+ package_info.versionName +"(v"+ globalmain.g_app_version +")");
		String version_type = "";
		// Type 1 is labelled global and type 0 Korea. For any other type, FisDrone builds show no
		// label and all other builds follow droneGlobal.
		switch (GLV.releaseType) {
			case 1:
				version_type = getString(R.string.version_global);
				break;
			case 0:
				version_type = getString(R.string.version_korea);
				break;
			default: {
				if(GLV.isFisDrone)
					version_type = "";
				else {
					if(GLV.droneGlobal)
						version_type = getString(R.string.version_global);
					else
						version_type = getString(R.string.version_korea);
				}
				break;
			}
		}
		tv_version_type.setText(version_type);
		tv_license_key.setText(lib_main.getUserInfo().getLicenseInfo().licenseKey);
		// The registration and expiry dates pass through Util.showDateFormat with format mode 2.
		tv_reg_date.setText(Util.showDateFormat(lib_main.getUserInfo().getLicenseInfo().licenseRegdate, 2));
		tv_expiration_date.setText(Util.showDateFormat(lib_main.getUserInfo().getLicenseInfo().licenseEnddate, 2));
	}
	
	/**
	 * Every clickable view in setView shares this listener, which dispatches on the view id.
	 */
	private View.OnClickListener listener = new OnSingleClickListener() {
		@Override
		public void onSingleClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
				case R.id.img_dc_logo:
					intent = new Intent(Intent.ACTION_VIEW, Util.getUri(dc_url));
					startActivity(intent);
					break;
				case R.id.tv_quadaro_korean_tel:
					// The dial URI is built from the displayed text by turning "." into ":" and
					// lowercasing it, so text "Tel.021234" becomes "tel:021234".
					startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(tv_quadaro_korean_tel.getText().toString().replace(".", ":").toLowerCase())));
					break;
				case R.id.img_sokkia_logo:
					intent = new Intent(Intent.ACTION_VIEW, Util.getUri(sokkia_url));
					startActivity(intent);
					break;
				case R.id.img_sky_logo:
					intent = new Intent(Intent.ACTION_VIEW, Util.getUri(skyforest_url));
					startActivity(intent);
					break;
				case R.id.tv_sokkia_korean_tel:
					startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(tv_sokkia_korean_tel.getText().toString().replace(".", ":").toLowerCase())));
					break;
				case R.id.tv_skyforest_korean_tel:
					startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(tv_skyforest_korean_tel.getText().toString().replace(".", ":").toLowerCase())));
					break;
				case R.id.tv_app_url:
					intent = new Intent(Intent.ACTION_VIEW, Util.getUri(app_url));
					startActivity(intent);
					break;
				case R.id.btn_app_download:
					// In droneGlobal builds the in-app update check always runs, whatever
					// GLV.update is set to.
					if(GLV.droneGlobal){
						UpdateCheck.checkUpdate(mActivity);
						return;
					}
					switch (GLV.update){
						case LOCAL:
							UpdateCheck.checkUpdate(mActivity);
							return;
						case ONE_STORE:
							intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.onestore.co.kr/mobilepoc/apps/appsDetail.omp?prodId="+ GLV.prodIdOneStore));
							break;
						default:
							intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mActivity.getPackageName()));
							break;
					}
					// Only the two store branches reach this line, since both in-app update paths
					// return early.
					startActivity(intent);
					break;
			}
		}
	};

}
