/*
 * Shared setup for the app's fragment screens. onAttach fills the activity, context, application,
 * preferences, magnetLibMain and, when the host implements it, its ViewInterface. Screens then run
 * setInit, setView and setFunc, overriding what they need; setInit fills again what onAttach may
 * have missed. alertDialog_show sends a confirmed delete or cancel to actionDelete or
 * actionCancel, which subclasses override.
 */
package com.quadaro.fisdrone;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quadaro.fisdrone.view.ViewInterface;
import com.quadaro.magnetlib.magnetLibMain;
import com.quadaro.polarisms.R;

/**
 * Base of the app's screens (fragments): the hosting activity, the application, its preferences
 * and the ViewInterface of the host, set when the fragment attaches, and the setInit / setView /
 * setFunc steps the screens run in onCreateView.
 */
public class BaseFragment extends Fragment {

	protected FragmentActivity mActivity = null;
	protected Context mContext = null;
	protected SmartMGApplication app = null;
	protected SharedPreferences pref = null;
	protected SharedPreferences.Editor edit = null;
	protected ViewInterface view_interface = null;
	protected magnetLibMain lib_main = null;
	/** Name of the current work, when the screen's layout shows it. */
	protected TextView tv_current_work_name = null;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
		mActivity = getActivity();
		// getActivity can still be null here. In that case only mContext is set, and setInit fills
		// the rest later.
		if (mActivity != null) {
			app = (SmartMGApplication) mActivity.getApplication();
			pref = app.getPreferencesManager().getSharedPreferences();
			edit = app.getPreferencesManager().getSharedPreferencesEditor();
			lib_main = app.getMagnet_libmain();
			// A host that is not a ViewInterface leaves view_interface null, and
			// setTitleAndTopMenu then does nothing.
			if (mActivity instanceof ViewInterface) view_interface = (ViewInterface) mActivity;
		}
	}

	/** Initialises the screen's values; the application and its preferences are read again. */
	protected void setInit() throws Exception {
		// Also runs when onAttach already set these fields; preferences and lib_main are fetched
		// again from the application each time.
		if (mActivity == null) mActivity = getActivity();
		if (app == null && mActivity != null) app = (SmartMGApplication) mActivity.getApplication();
		if (app != null) {
			pref = app.getPreferencesManager().getSharedPreferences();
			edit = app.getPreferencesManager().getSharedPreferencesEditor();
			lib_main = app.getMagnet_libmain();
		}
	}

	/** Finds the views every screen shares (the current work's name). */
	protected void setView(View v) throws Exception {
		if (v == null) return;
		// The name is filled only if app is already set, through onAttach or setInit.
		tv_current_work_name = v.findViewById(R.id.tv_current_work_name);
		// Only layouts that contain tv_current_work_name show the name; in other layouts the field
		// stays null.
		if (tv_current_work_name != null && app != null) tv_current_work_name.setText(app.getCurrentWorkName());
	}

	/** Sets the screen's listeners and functions. */
	protected void setFunc() throws Exception {
	}

	/** Title (menu > screen) and top menu of the host activity. */
	protected void setTitleAndTopMenu(int titleId, int subTitleId, int topMenu) {
		if (view_interface == null) return;
		// A subtitle id of 0 means no subtitle, so setTitleAndTopMenu(t, 0, m) passes "".
		view_interface.setTitle(getString(titleId), subTitleId == 0 ? "" : getString(subTitleId));
		view_interface.setTopMenu(topMenu);
	}

	/** Confirmations of alertDialog_show: yes runs actionDelete (1000) or actionCancel (1010). */
	public static final int ALERT_DELETE = 1000;
	public static final int ALERT_CANCEL = 1010;

	/** A question; yes runs the action of the type (ALERT_DELETE, ALERT_CANCEL). */
	protected AlertDialog alertDialog_show(String title, String message, String ok, String no, final int type) {
		// Returns null before the fragment has an activity.
		if (mActivity == null) return null;
		return new AlertDialog.Builder(mActivity)
				.setTitle(title)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Any other type only closes the dialog.
						if (type == ALERT_DELETE) actionDelete();
						else if (type == ALERT_CANCEL) actionCancel();
					}
				})
				.setNegativeButton(no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/** Runs when a delete is confirmed. */
	protected void actionDelete() {
	}

	/** Runs when leaving without saving is confirmed. */
	protected void actionCancel() {
	}

	/** A message with one button. */
	protected AlertDialog alertDialog_show(Context context, String title, String message, String ok) {
		// The context falls back to the attached activity. With neither, no dialog is shown and
		// null is returned.
		Context ctx = context != null ? context : mActivity;
		if (ctx == null) return null;
		return new AlertDialog.Builder(ctx)
				.setTitle(title)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}
}
