package com.quadaro.fisdrone;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quadaro.fisdrone.view.ViewInterface;
import com.quadaro.magnetlib.magnetLibMain;

/**
 * Base of the app's screens (fragments): the hosting activity, the application, its preferences
 * and the ViewInterface of the host, set when the fragment attaches.
 */
public class BaseFragment extends Fragment {

	protected FragmentActivity mActivity = null;
	protected Context mContext = null;
	protected SmartMGApplication app = null;
	protected SharedPreferences pref = null;
	protected SharedPreferences.Editor edit = null;
	protected ViewInterface view_interface = null;
	protected magnetLibMain lib_main = null;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
		mActivity = getActivity();
		if (mActivity != null) {
			app = (SmartMGApplication) mActivity.getApplication();
			pref = app.getPreferencesManager().getSharedPreferences();
			edit = app.getPreferencesManager().getSharedPreferencesEditor();
			lib_main = app.getMagnet_libmain();
			if (mActivity instanceof ViewInterface) view_interface = (ViewInterface) mActivity;
		}
	}
}
