package com.quadaro.fisdrone;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;

import com.quadaro.fisdrone.utility.GLVNetworkState;
import com.quadaro.fisdrone.utility.quadaRoProgress;

/**
 * Base of the app's activities: the application, its preferences, one progress dialog and the
 * network state (GLVNetworkState) kept up to date while the activity lives.
 */
public class BaseActivity extends AppCompatActivity {

	protected Activity mActivity = null;
	protected SmartMGApplication app = null;
	protected SharedPreferences pref = null;
	protected SharedPreferences.Editor editor = null;

	protected ConnectivityManager connectivityManager = null;
	protected ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
		@Override
		public void onAvailable(Network network) {
			GLVNetworkState.setConnected(true);
		}

		@Override
		public void onLost(Network network) {
			GLVNetworkState.update(BaseActivity.this);
		}
	};

	/** Receives the connectivity broadcasts (NetworkStateReceiver) and refreshes the state. */
	protected Handler network_state_handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			GLVNetworkState.update(BaseActivity.this);
		}
	};

	private quadaRoProgress mProgressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		app = (SmartMGApplication) getApplication();
		pref = app.getPreferencesManager().getSharedPreferences();
		editor = app.getPreferencesManager().getSharedPreferencesEditor();

		GLVNetworkState.update(this);
		try {
			connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				connectivityManager.registerDefaultNetworkCallback(networkCallback);
			} else {
				connectivityManager = null;
			}
		} catch (Exception e) {
			connectivityManager = null;
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		dismissProgressDialog();
		if (connectivityManager != null) {
			try {
				connectivityManager.unregisterNetworkCallback(networkCallback);
			} catch (Exception e) {
				e.printStackTrace();
			}
			connectivityManager = null;
		}
		super.onDestroy();
	}

	public Dialog showProgressDialog(String message, Activity activity) {
		return showProgressDialog(message, activity, false, null);
	}

	public Dialog showProgressDialog(String message, Activity activity, boolean cancelable) {
		return showProgressDialog(message, activity, cancelable, null);
	}

	public Dialog showProgressDialog(String message, Activity activity, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		try {
			Activity act = activity != null ? activity : this;
			if (act.isFinishing()) return null;
			if (mProgressDialog == null || !mProgressDialog.isShowing()) {
				mProgressDialog = new quadaRoProgress(act, act);
			}
			mProgressDialog.setMesssage(message);
			mProgressDialog.setCancelable(cancelable);
			mProgressDialog.setOnCancelListener(cancelListener);
			if (!mProgressDialog.isShowing()) mProgressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mProgressDialog;
	}

	public void dismissProgressDialog() {
		try {
			if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mProgressDialog = null;
	}

	public boolean isShowingProgressDialog() {
		return mProgressDialog != null && mProgressDialog.isShowing();
	}
}
