/*
 * Shared setup for the app's activities. onCreate takes the application's preferences, reads the
 * network state and the country once, and from API 24 on registers a default-network callback that
 * onDestroy unregisters. The dialog helpers keep at most one progress dialog in mProgressDialog.
 * alertDialog_show routes a confirmed question through onAlertDialogPositive by its type constant.
 * Results of started activities go out as ActivityResultEvent on the shared event bus.
 */
package com.quadaro.fisdrone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;

import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.GLVNetworkState;
import com.quadaro.fisdrone.utility.URL;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.customUi.InterfaceAlertDialogAppQuit;
import com.quadaro.fisdrone.utility.event.ActivityResultEvent;
import com.quadaro.fisdrone.utility.quadaRoProgress;
import com.quadaro.fisdrone.view.ViewInterface;

import java.io.File;
import java.util.Locale;

/**
 * Base of the app's activities: the application, its preferences, one progress dialog and the
 * network state (GLVNetworkState) kept up to date while the activity lives.
 */
public class BaseActivity extends AppCompatActivity {

	protected Activity mActivity = null;
	protected SmartMGApplication app = null;
	protected SharedPreferences pref = null;
	protected SharedPreferences.Editor editor = null;

	/** Country of the device, shown on the main screen. */
	public static String current_location_state = "";
	/** Set by screens that changed design data while this activity showed them. */
	public boolean mEditFlag = false;

	/** Confirmations of alertDialog_show: log out, leave the measuring screen, get the offline map. */
	public static final int ALERT_LOGOUT = 40;
	public static final int ALERT_EXIT_MEASURE = 60;
	public static final int ALERT_OFFLINE_MAP_DOWNLOAD = 1122;

	protected ConnectivityManager connectivityManager = null;
	/**
	 * onAvailable marks the state connected at once. onLost asks GLVNetworkState to work the state
	 * out again, since losing one network need not mean losing all.
	 */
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
		// A Locale holding only a country code yields that country's name in the device's
		// language.
		current_location_state = new Locale("", Util.getCountryCode(this)).getDisplayCountry();
		try {
			connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			// registerDefaultNetworkCallback needs API 24 (N). On older devices, or without the
			// service, the field is cleared so onDestroy does not unregister a callback that was
			// never registered.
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
		// The progress dialog is closed here so it does not outlive the activity's window.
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

	/** Results of activities started by the activity are passed on the event bus to the screens. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is posted, whatever its request code, and subscribers pick out their own.
		DjiApplication.getEventBus().post(new ActivityResultEvent(requestCode, resultCode, data));
	}

	public Dialog showProgressDialog(String message, Activity activity) {
		return showProgressDialog(message, activity, false, null);
	}

	public Dialog showProgressDialog(String message, Activity activity, boolean cancelable) {
		return showProgressDialog(message, activity, cancelable, null);
	}

	public Dialog showProgressDialog(String message, Activity activity, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		try {
			// A null activity means this one. A finishing activity gets no dialog, and the method
			// returns null.
			Activity act = activity != null ? activity : this;
			if (act.isFinishing()) return null;
			// A dialog already showing is reused and only gets the new message, cancel flag and
			// listener, so repeated calls never stack dialogs.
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
		// Null if creating the first dialog failed; errors are printed, not thrown.
		return mProgressDialog;
	}

	/** The progress dialog with a cancel button (quadaRoProgress.FUNCTION_CANCEL). */
	public Dialog showProgressDialogBtnCancel(String message, Activity activity) {
		try {
			Activity act = activity != null ? activity : this;
			if (act.isFinishing()) return null;
			// Any old dialog is closed first, because this one must be built with the cancel
			// button.
			dismissProgressDialog();
			mProgressDialog = new quadaRoProgress(act, act, quadaRoProgress.FUNCTION_CANCEL);
			mProgressDialog.show();
			mProgressDialog.setMesssage(message);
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
		// Cleared even if dismiss threw, so the next show call builds a new dialog.
		mProgressDialog = null;
	}

	public boolean isShowingProgressDialog() {
		return mProgressDialog != null && mProgressDialog.isShowing();
	}

	/** A question; "ok" runs the action of the type (see onAlertDialogPositive). */
	public AlertDialog alertDialog_show(Context context, String title, String message, String ok, String cancel, final int type) {
		// The dialog is not cancelable, so only its two buttons close it. A null context falls
		// back to this activity.
		return new AlertDialog.Builder(context != null ? context : this)
				.setTitle(title)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						onAlertDialogPositive(type);
					}
				})
				.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * Unknown types do nothing. ALERT_EXIT_MEASURE also does nothing unless the activity is a
	 * ViewInterface.
	 */
	protected void onAlertDialogPositive(int type) {
		switch (type) {
			case ALERT_LOGOUT:
				// Activities implementing InterfaceAlertDialogAppQuit handle logout themselves;
				// the others use Util.logout.
				if (this instanceof InterfaceAlertDialogAppQuit) ((InterfaceAlertDialogAppQuit) this).actionLogout();
				else Util.logout(this);
				break;
			case ALERT_EXIT_MEASURE:
				if (this instanceof ViewInterface) ((ViewInterface) this).viewPreviousScreen();
				break;
			case ALERT_OFFLINE_MAP_DOWNLOAD:
				downloadOfflineMap();
				break;
		}
	}

	/** Downloads the offline map of the server into the map folder (DownloadManager). */
	private void downloadOfflineMap() {
		try {
			// Any existing map file is deleted first, and that same path then becomes the
			// download's destination.
			File old = new File(AppPath.MapDataPath + AppPath.OfflineMapFileName);
			if (old.exists()) old.delete();
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(URL.HOST_URL + "polaris_data/map/" + AppPath.OfflineMapFileName));
			request.setTitle(AppPath.OfflineMapFileName);
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			request.setDestinationUri(Uri.fromFile(old));
			DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
			// After enqueue the system service runs the download, so this method does not see its
			// later failures.
			if (dm != null) dm.enqueue(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
