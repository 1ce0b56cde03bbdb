/*
 * Inflates four tool buttons and a target label into itself and turns taps into instrument
 * commands sent through the application's TSCommand. The host wires it with setFragment and
 * setCallbackListener. The host then calls resume to register tsHandler with the TS communication
 * object, and end to stop a running search and unregister. A target search is a toggle: the first
 * tap starts auto-target, and a second tap or a RESULT_SEARCH_TARGET message ends it. The guide
 * toggle is kept in a static flag, so every instance shows and sends the same state.
 */
package com.quadaro.smartmagnetts.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.utility.Config.TSConfigMeasure;
import com.quadaro.smartmagnetts.utility.MoveDisplay;
import com.quadaro.smartmagnetts.utility.TSCommand.TSCommand;
import com.quadaro.smartmagnetts.utility.TSData;
import com.quadaro.smartmagnetts.view.measure.popup.TSSelectPrismDialog;

/**
 * Tool bar of the total station measure screens: target search, guide light, remote control and
 * prism selection. It tells its host through CallbackListener: 100 before a target search starts,
 * 101 with the search result (TSData, result 0 found, 1 no target), 301 when the target (prism)
 * setting changed.
 */
public class TSMeasureToolsLayout extends LinearLayout {
	public static final int CB_ACTION_START = 100;
	public static final int CB_ACTION_END = 101;
	public static final int CB_TARGET_INFO = 301;

	/**
	 * Guide mode used when the guide is switched on (TSConfigMeasure GUIDE_OFF, GUIDE_LIGHT_ON,
	 * GUIDE_POINTER_ON); the TS settings screen updates it.
	 */
	public static int GUIDE_STATE = TSConfigMeasure.getGuide();
	/** Whether the guide is on, shared by every tool bar. */
	private static boolean sGuideOn = false;

	public interface CallbackListener {
		void callbackListener(int type, TSData tsData);
	}

	private FragmentManager mFragmentManager = null;
	private Fragment mFragment = null;
	private CallbackListener mCallbackListener = null;

	private Button btn_ts_tools_search = null;
	private Button btn_ts_tools_light = null;
	private Button btn_ts_tools_controller = null;
	private Button btn_ts_tools_prism = null;
	private TextView tv_ts_tools_target = null;

	private boolean mSearching = false;
	private boolean mRegistered = false;

	/**
	 * Built on the main looper so instrument messages are handled on the UI thread, where the
	 * buttons can be changed.
	 */
	private final Handler tsHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (!(msg.obj instanceof TSData)) {
				return;
			}
			TSData data = (TSData) msg.obj;
			// Only a search result that arrives while a search is running ends it; every other
			// message, and a result that comes after the user stopped, is ignored.
			if (mSearching && TSCommand.RESULT_SEARCH_TARGET.equals(data.getCmd())) {
				mSearching = false;
				setButtonState();
				if (mCallbackListener != null) {
					mCallbackListener.callbackListener(CB_ACTION_END, data);
				}
			}
		}
	};

	public TSMeasureToolsLayout(Context context) {
		super(context);
		init(context);
	}

	public TSMeasureToolsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		// attachToRoot is true, so the inflated views become children of this layout and
		// findViewById below finds them.
		LayoutInflater.from(context).inflate(R.layout.ts_measure_tools_layout, this, true);

		btn_ts_tools_search = findViewById(R.id.btn_ts_tools_search);
		btn_ts_tools_light = findViewById(R.id.btn_ts_tools_light);
		btn_ts_tools_controller = findViewById(R.id.btn_ts_tools_controller);
		btn_ts_tools_prism = findViewById(R.id.btn_ts_tools_prism);
		tv_ts_tools_target = findViewById(R.id.tv_ts_tools_target);

		btn_ts_tools_search.setOnClickListener(clickListener);
		btn_ts_tools_light.setOnClickListener(clickListener);
		btn_ts_tools_controller.setOnClickListener(clickListener);
		btn_ts_tools_prism.setOnClickListener(clickListener);
	}

	private TSCommand getTsCommand() {
		// In the layout editor there is no application and so no command object; every action
		// returns early on null.
		if (isInEditMode()) {
			return null;
		}
		return ((SmartMGApplication) getContext().getApplicationContext()).getTsCommand();
	}

	private Activity getActivity() {
		// Prefers the fragment's activity, then the context when it is an Activity, else null.
		if (mFragment != null && mFragment.getActivity() != null) {
			return mFragment.getActivity();
		}
		return getContext() instanceof Activity ? (Activity) getContext() : null;
	}

	/**
	 * The prism and controller buttons pass mFragmentManager, which stays null until this is
	 * called.
	 */
	public void setFragment(FragmentManager fragmentManager, Fragment fragment) {
		mFragmentManager = fragmentManager;
		mFragment = fragment;
		setTsTargetInfo();
	}

	public void setCallbackListener(CallbackListener listener) {
		mCallbackListener = listener;
	}

	/**
	 * Puts the guide back as the tool bar shows it, after a distance measurement that switched it
	 * off on the instrument; with lightOff the guide is switched off instead.
	 */
	public void setRestoreGuideLight(boolean lightOff) {
		// With lightOff false and the guide already off, nothing is sent.
		if (lightOff) {
			sGuideOn = false;
			applyGuide();
			setButtonState();
		} else if (sGuideOn) {
			applyGuide();
		}
	}

	/** Starts listening to the instrument; the host calls it from onResume. */
	public void resume() {
		// mRegistered keeps repeated resume calls from registering tsHandler twice.
		if (!mRegistered && !isInEditMode()) {
			((SmartMGApplication) getContext().getApplicationContext()).getTSCommunicate().registerHandler(tsHandler);
			mRegistered = true;
		}
		setTsTargetInfo();
		setButtonState();
	}

	/** Stops a running search and listening; the host calls it when it goes away. */
	public void end() {
		TSCommand tsCommand = getTsCommand();
		// A running search is stopped on the instrument before the handler is unregistered; an
		// idle tool bar sends nothing.
		if (mSearching && tsCommand != null) {
			tsCommand.actionStop();
		}
		mSearching = false;
		if (mRegistered) {
			((SmartMGApplication) getContext().getApplicationContext()).getTSCommunicate().unregisterHandler(tsHandler);
			mRegistered = false;
		}
		setButtonState();
	}

	/** Shows the current target (prism) setting. */
	public void setTsTargetInfo() {
		if (tv_ts_tools_target != null && !isInEditMode()) {
			tv_ts_tools_target.setText(Util.getTsTargetInfoString());
		}
	}

	private void setButtonState() {
		// Selected state draws the buttons as active for a running search and for an enabled
		// guide.
		btn_ts_tools_search.setSelected(mSearching);
		btn_ts_tools_light.setSelected(sGuideOn);
	}

	private void actionSearchTarget() {
		TSCommand tsCommand = getTsCommand();
		// checkMeasureAvailable decides whether a measurement may start; when it returns false
		// nothing changes, and even a running search is not stopped.
		if (tsCommand == null || !tsCommand.checkMeasureAvailable(getActivity(), true)) {
			return;
		}
		if (mSearching) {
			// second tap stops the search
			tsCommand.actionStop();
			mSearching = false;
			setButtonState();
			if (mCallbackListener != null) {
				// A stop by the user reports END with null data, where the handler reports END
				// with the TSData result.
				mCallbackListener.callbackListener(CB_ACTION_END, null);
			}
			return;
		}
		// START goes to the host before the command is sent, so the host knows a search begins
		// before any result can arrive.
		if (mCallbackListener != null) {
			mCallbackListener.callbackListener(CB_ACTION_START, null);
		}
		mSearching = true;
		setButtonState();
		tsCommand.actionAutoTarget();
	}

	private void actionGuideLight() {
		TSCommand tsCommand = getTsCommand();
		if (tsCommand == null || !tsCommand.checkConnectDevice(getActivity(), true)) {
			return;
		}
		// The flag is static, so toggling here changes what every other tool bar shows on its next
		// setButtonState.
		sGuideOn = !sGuideOn;
		applyGuide();
		setButtonState();
	}

	/** Sends the guide state to the instrument: the configured light or pointer, or off. */
	private void applyGuide() {
		TSCommand tsCommand = getTsCommand();
		if (tsCommand == null) {
			return;
		}
		if (sGuideOn) {
			// A configured GUIDE_OFF still switches on the light when the user turns the guide on;
			// otherwise the configured light or pointer mode is set before switching it on.
			int mode = GUIDE_STATE == TSConfigMeasure.GUIDE_OFF ? TSConfigMeasure.GUIDE_LIGHT_ON : GUIDE_STATE;
			tsCommand.setLight(mode);
			tsCommand.actionLightOnOff(true);
		} else {
			tsCommand.actionLightOnOff(false);
		}
	}

	private void actionSelectPrism() {
		// No listener is attached when MoveDisplay returns no dialog.
		TSSelectPrismDialog dialog = MoveDisplay.showTSPrismSelectDialog(mFragmentManager);
		if (dialog != null) {
			dialog.setDialogListener(new TSBaseDialogFragment.DialogListener() {
				@Override
				public void dialogListener(int resultCode, Object data) {
					// Only an OK result refreshes the label and tells the host; any other result
					// changes nothing.
					if (resultCode == Activity.RESULT_OK) {
						setTsTargetInfo();
						if (mCallbackListener != null) {
							mCallbackListener.callbackListener(CB_TARGET_INFO, null);
						}
					}
				}
			});
		}
	}

	private final View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.btn_ts_tools_search) {
				actionSearchTarget();
			} else if (id == R.id.btn_ts_tools_light) {
				actionGuideLight();
			} else if (id == R.id.btn_ts_tools_controller) {
				MoveDisplay.showTSConDialog(mFragmentManager);
			} else if (id == R.id.btn_ts_tools_prism) {
				actionSelectPrism();
			}
		}
	};
}
