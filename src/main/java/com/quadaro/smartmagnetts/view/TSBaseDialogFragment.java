/*
 * Gathers the activity, application, preferences and host interface a dialog needs, first in
 * onAttach and again in setInit. It offers empty setView, setFunc, actionDelete and actionExcute
 * hooks for subclasses to fill. alertDialog_show routes a confirmed yes to actionDelete or
 * actionExcute by type. closePopup ends the dialog even after the state has been saved.
 */
package com.quadaro.smartmagnetts.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.view.ViewInterface;

/**
 * Base of the popup dialogs: keeps the activity, the application, its preferences and the host's
 * ViewInterface, and hands a result back to the caller through DialogListener. Subclasses build
 * their view in onCreateDialog and call setInit, setView and setFunc in that order.
 */
public class TSBaseDialogFragment extends DialogFragment {

	protected Activity mActivity = null;
	protected SmartMGApplication app = null;
	protected SharedPreferences pref = null;
	protected SharedPreferences.Editor edit = null;
	protected ViewInterface view_interface = null;
	/**
	 * Null until setDialogListener is called.
	 */
	protected DialogListener mDialogListener = null;

	/** Result callback of a dialog: a result code and whatever data the dialog returns. */
	public interface DialogListener {
		void dialogListener(int resultCode, Object data);
	}

	public void setDialogListener(DialogListener listener) {
		mDialogListener = listener;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The casts require an Activity host whose application object is SmartMGApplication; any
		// other host throws ClassCastException.
		mActivity = (Activity) context;
		app = (SmartMGApplication) mActivity.getApplicationContext();
		pref = app.getPreferencesManager().getSharedPreferences();
		edit = app.getPreferencesManager().getSharedPreferencesEditor();
		// view_interface is left null when the activity does not implement ViewInterface.
		if (mActivity instanceof ViewInterface) {
			view_interface = (ViewInterface) mActivity;
		}
	}

	protected void setInit() throws Exception {
		// Falls back to getActivity() when onAttach has not filled app. pref and edit are always
		// re-read, which needs app to have been set by one of the two paths.
		if (app == null && getActivity() != null) {
			mActivity = getActivity();
			app = (SmartMGApplication) mActivity.getApplicationContext();
		}
		pref = app.getPreferencesManager().getSharedPreferences();
		edit = app.getPreferencesManager().getSharedPreferencesEditor();
	}

	protected void setView(View rootView) throws Exception {
	}

	protected void setFunc() throws Exception {
	}

	protected Fragment getThisFragment() {
		return this;
	}

	/** Confirmation type of alertDialog_show: yes runs actionDelete. */
	public static final int ALERT_DELETE = 1000;
	/** Confirmation type of alertDialog_show: yes runs actionExcute. */
	public static final int ALERT_EXCUTE = 1010;

	/**
	 * Asks for a confirmation; on the positive button the action of the given type runs
	 * (ALERT_DELETE: actionDelete, ALERT_EXCUTE: actionExcute), the negative one only closes.
	 */
	protected void alertDialog_show(String title, String message, String ok, String no, final int alertType) {
		// Not cancelable, so the back key and taps outside do nothing and only the two buttons
		// close it.
		new AlertDialog.Builder(mActivity)
				.setTitle(title)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The alert closes before the action runs; an alertType other than the two
						// constants only closes it.
						dialog.dismiss();
						switch (alertType) {
							case ALERT_DELETE:
								actionDelete();
								break;
							case ALERT_EXCUTE:
								actionExcute();
								break;
						}
					}
				})
				.setNegativeButton(no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
	}

	/** Runs when a delete is confirmed (ALERT_DELETE). */
	protected void actionDelete() {
	}

	/** Runs when an action is confirmed (ALERT_EXCUTE). */
	protected void actionExcute() {
	}

	/** Closes this popup. */
	protected void closePopup() {
		// getFragmentManager is null when the fragment is not added. dismissAllowingStateLoss also
		// works after onSaveInstanceState, where a plain dismiss would fail with an
		// IllegalStateException.
		if (getFragmentManager() != null) {
			dismissAllowingStateLoss();
		}
	}
}
