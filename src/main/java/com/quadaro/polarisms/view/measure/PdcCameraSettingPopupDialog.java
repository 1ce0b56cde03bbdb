/*
 * Shows a drone camera's exposure settings (mode, ISO, aperture, shutter, EV) and its info (ratio,
 * format, white balance). It lets the user change exposure mode and EV, and format the SD card.
 * onCreateDialog inflates the layout and then calls setInit, setView and setFunc in that order;
 * setView binds every view the later steps write to. Camera values arrive through DjiCamera
 * callbacks into the shared mCameraInfo field and reach the screen through runnables posted to the
 * UI thread. setFunc registers a connect listener with DjiApplication, and onDismiss clears that
 * listener.
 */
package com.quadaro.polarisms.view.measure;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadaro.fisdrone.DjiApplication;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.Drone.CameraInfo;
import com.quadaro.fisdrone.utility.Drone.EVControl;
import com.quadaro.fisdrone.utility.Drone.ExposureSettings;
import com.quadaro.fisdrone.utility.Drone.dji.DjiCamera;
import com.quadaro.fisdrone.utility.Drone.dji.DjiDrone;
import com.quadaro.fisdrone.utility.Drone.dji.DjiMedia;
import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.PdcAsyncTask;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;

import java.util.concurrent.Callable;

public class PdcCameraSettingPopupDialog extends TSBaseDialogFragment {
	static final String TAG = PdcCameraSettingPopupDialog.class.getName();

	/**
	 * Codes passed as the first argument of mDialogListener.dialogListener. STATE_CONNECT is sent
	 * from both onConnect and onDisconnect, and STATE_CLOSE from onDismiss.
	 */
	public static final int STATE_CLOSE = 0;
	public static final int STATE_CONNECT = 1;

	/**
	 * Overlay that blocks the settings controls. Its visibility is changed only through
	 * setViewPreventClick.
	 */
	private View view_prevent_click = null;
	private Button btn_close = null;

	private Button btn_tab_setting_camera = null;
	private Button btn_tab_info_camera = null;

	private TextView tv_title_exposure_mode = null;
	private Button btn_tab_camera_auto = null;
	private Button btn_tab_camera_shutter = null;
	private Button btn_tab_camera_aperture = null;
	private Button btn_tab_camera_manual = null;
	private LinearLayout lin_setting_camera = null;
	private TextView tv_title_camera_iso = null;
	private TextView tv_camera_iso = null;
	private TextView tv_title_camera_aperture = null;
	private TextView tv_camera_aperture = null;
	private TextView tv_title_camera_shutter = null;
	private TextView tv_camera_shutter = null;
	private TextView tv_title_camera_ev = null;
	private TextView tv_camera_ev = null;
	private ImageButton ibtn_ev_minus = null;
	private ImageButton ibtn_ev_plus = null;

	private LinearLayout lin_info_camera = null;
	private TextView tv_title_info_ratio = null;
	private TextView tv_info_ratio = null;
	private TextView tv_title_info_format = null;
	private TextView tv_info_format = null;
	private TextView tv_title_info_white = null;
	private TextView tv_info_white = null;
	private Button btn_info_sd_format = null;

	/**
	 * Local model of the camera state. Starting with a fresh instance means callbacks never read a
	 * null model. It is replaced as a whole only by a non-null getCameraInfoAll result. Exposure
	 * settings, EV and mode are updated in place only after the camera confirms a write.
	 */
	private CameraInfo mCameraInfo = new CameraInfo();
	/**
	 * Reset to true before each camera info load. Only the first exposure-settings callback after
	 * a load may correct an invalid EV; later callbacks leave EV alone.
	 */
	private boolean mFlagFirstExposureSettings = true;

	/**
	 * One listener shared by every clickable view, dispatching on the view id.
	 */
	public View.OnClickListener listener = new OnSingleClickListener() {
		@Override
		public void onSingleClick(View view) {
			switch (view.getId()) {
				case R.id.btn_close:
					closePopup();
					break;
				case R.id.btn_tab_setting_camera:
					// Visibility must be set before setTabButton, because setTabButton reads
					// lin_setting_camera's visibility to choose which tab to highlight.
					lin_setting_camera.setVisibility(View.VISIBLE);
					lin_info_camera.setVisibility(View.GONE);
					setTabButton();
					break;
				case R.id.btn_tab_info_camera:
					lin_setting_camera.setVisibility(View.GONE);
					lin_info_camera.setVisibility(View.VISIBLE);
					setTabButton();
					break;
				case R.id.btn_tab_camera_auto:

					// The mode request goes to the camera; the mode tabs are redrawn only when the
					// camera reports success.
					setExposureMode(CameraInfo.ExposureMode.PROGRAM);
					break;
				case R.id.btn_tab_camera_shutter:
					// The shutter-priority request is still sent, and the support-later popup is
					// shown whatever the result. The aperture case below works the same way.
					setExposureMode(CameraInfo.ExposureMode.SHUTTER_PRIORITY);
					Util.showPopupSupportLater(mActivity);
					break;
				case R.id.btn_tab_camera_aperture:
					setExposureMode(CameraInfo.ExposureMode.APERTURE_PRIORITY);
					Util.showPopupSupportLater(mActivity);
					break;
				case R.id.btn_tab_camera_manual:

					// Manual mode sends no request and only shows the popup.
					Util.showPopupSupportLater(mActivity);

					break;
				case R.id.ibtn_ev_minus:
					// The bound check and the step both start from the EV cached in mCameraInfo.
					// The cache is updated only when the camera confirms, so taps made before that
					// confirmation all step from the same old value.
					if (EVControl.canMinusEv(mCameraInfo.getEv())) {
						setEvInfo(EVControl.minusEV(mCameraInfo.getEv()));
					}

					break;
				case R.id.ibtn_ev_plus:
					if (EVControl.canPlusEv(mCameraInfo.getEv())) {
						setEvInfo(EVControl.plusEV(mCameraInfo.getEv()));
					}

					break;
				case R.id.btn_info_sd_format:
					// Formatting needs a connected drone and no running mission; the confirmation
					// dialog appears only when both checks pass.
					if (!DjiDrone.isConnected()) {
						Util.showToast(mActivity, R.string.pdc_no_connect_drone);
						return;
					}

					if (DjiDrone.isMissionExecuting()) {
						Util.showToast(mActivity, R.string.pdc_mission_Executing);
						return;
					}
					showFormatSdCardDialog();
					break;
			}
		}
	};

	@Override
	protected void setInit() throws Exception {

	}

	@Override
	protected void setView(View view) throws Exception {
		// Tapping the overlay repeats the connection and mission checks. It removes the overlay
		// only if both pass; otherwise it shows a toast and the overlay stays.
		view_prevent_click = view.findViewById(R.id.view_prevent_click);
		view_prevent_click.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View view) {
				if (!DjiDrone.isConnected()) {
					Util.showToast(mActivity, R.string.pdc_no_connect_drone);
					return;
				}

				if (DjiDrone.isMissionExecuting()) {
					Util.showToast(mActivity, R.string.pdc_mission_Executing);
					return;
				}
				setViewPreventClick(true);
			}
		});
		// Hidden for now; setFunc sets the real state right after setView returns.
		setViewPreventClick(true);

		btn_close = (Button) view.findViewById(R.id.btn_close);
		btn_close.setOnClickListener(listener);

		btn_tab_setting_camera = (Button) view.findViewById(R.id.btn_tab_setting_camera);
		btn_tab_setting_camera.setOnClickListener(listener);
		btn_tab_info_camera = (Button) view.findViewById(R.id.btn_tab_info_camera);
		btn_tab_info_camera.setOnClickListener(listener);

		tv_title_exposure_mode = (TextView) view.findViewById(R.id.tv_title_exposure_mode);
		btn_tab_camera_auto = (Button) view.findViewById(R.id.btn_tab_camera_auto);
		btn_tab_camera_auto.setOnClickListener(listener);

		btn_tab_camera_shutter = (Button) view.findViewById(R.id.btn_tab_camera_shutter);
		btn_tab_camera_shutter.setOnClickListener(listener);

		btn_tab_camera_aperture = (Button) view.findViewById(R.id.btn_tab_camera_aperture);
		btn_tab_camera_aperture.setOnClickListener(listener);

		btn_tab_camera_manual = (Button) view.findViewById(R.id.btn_tab_camera_manual);
		btn_tab_camera_manual.setOnClickListener(listener);

		lin_setting_camera = (LinearLayout) view.findViewById(R.id.lin_setting_camera);
		tv_title_camera_iso = (TextView) view.findViewById(R.id.tv_title_camera_iso);
		tv_camera_iso = (TextView) view.findViewById(R.id.tv_camera_iso);
		tv_title_camera_aperture = (TextView) view.findViewById(R.id.tv_title_camera_aperture);
		tv_camera_aperture = (TextView) view.findViewById(R.id.tv_camera_aperture);
		tv_title_camera_shutter = (TextView) view.findViewById(R.id.tv_title_camera_shutter);
		tv_camera_shutter = (TextView) view.findViewById(R.id.tv_camera_shutter);
		tv_title_camera_ev = (TextView) view.findViewById(R.id.tv_title_camera_ev);
		tv_camera_ev = (TextView) view.findViewById(R.id.tv_camera_ev);
		ibtn_ev_minus = (ImageButton) view.findViewById(R.id.ibtn_ev_minus);
		ibtn_ev_minus.setOnClickListener(listener);
		ibtn_ev_plus = (ImageButton) view.findViewById(R.id.ibtn_ev_plus);
		ibtn_ev_plus.setOnClickListener(listener);

		lin_info_camera = (LinearLayout) view.findViewById(R.id.lin_info_camera);
		tv_title_info_ratio = (TextView) view.findViewById(R.id.tv_title_info_ratio);
		tv_info_ratio = (TextView) view.findViewById(R.id.tv_info_ratio);
		tv_title_info_format = (TextView) view.findViewById(R.id.tv_title_info_format);
		tv_info_format = (TextView) view.findViewById(R.id.tv_info_format);
		tv_title_info_white = (TextView) view.findViewById(R.id.tv_title_info_white);
		tv_info_white = (TextView) view.findViewById(R.id.tv_info_white);
		btn_info_sd_format = (Button) view.findViewById(R.id.btn_info_sd_format);
		btn_info_sd_format.setOnClickListener(listener);

	}

	@Override
	protected void setFunc() throws Exception {
		// The dialog always opens on the settings tab.
		lin_setting_camera.setVisibility(View.VISIBLE);
		lin_info_camera.setVisibility(View.GONE);

		setTabButton();

		// The overlay is hidden only when connected with no mission running. For example,
		// connected while a mission runs leaves the overlay showing.
		if (DjiDrone.isConnected() && !DjiDrone.isMissionExecuting()) {
			setViewPreventClick(true);
		} else {
			setViewPreventClick(false);
		}

		// Camera info loads only when connected. The flag is reset so the first exposure result
		// may correct EV.
		if (DjiDrone.isConnected()) {
			mFlagFirstExposureSettings = true;
			getCameraInfo();
		}
		// While registered, a reconnect unblocks the controls, notifies the owner and reloads the
		// camera info with the flag reset. A disconnect blocks the controls, notifies the owner
		// and closes the popup.
		DjiApplication.setConnectListener(new DjiApplication.ConnectListener() {
			@Override
			public void onConnect() {
				setViewPreventClick(true);
				if (mDialogListener != null) {
					mDialogListener.dialogListener(STATE_CONNECT, null);
				}

				mFlagFirstExposureSettings = true;
				getCameraInfo();
			}

			@Override
			public void onDisconnect() {
				setViewPreventClick(false);
				if (mDialogListener != null) {
					mDialogListener.dialogListener(STATE_CONNECT, null);
				}

				closePopup();
			}

			@Override
			public void onChange(boolean isMission) { }
		});
	}

	/**
	 * Whichever panel is visible decides the highlight. That tab gets bg_tab_select with
	 * main_color text; the other gets no background (resource 0) and white text.
	 */
	private void setTabButton() {
		if (lin_setting_camera.getVisibility() == View.VISIBLE) {
			btn_tab_setting_camera.setBackgroundResource(R.drawable.bg_tab_select);
			btn_tab_setting_camera.setTextColor(Util.getColor(mActivity, R.color.main_color));
			btn_tab_info_camera.setBackgroundResource(0);
			btn_tab_info_camera.setTextColor(Util.getColor(mActivity, R.color.colorWhite));
		} else {
			btn_tab_setting_camera.setBackgroundResource(0);
			btn_tab_setting_camera.setTextColor(Util.getColor(mActivity, R.color.colorWhite));
			btn_tab_info_camera.setBackgroundResource(R.drawable.bg_tab_select);
			btn_tab_info_camera.setTextColor(Util.getColor(mActivity, R.color.main_color));
		}

	}

	// true hides the overlay that blocks the settings, false shows it
	private void setViewPreventClick(final boolean onOff) {
		// Posting to the UI thread lets this be called from SDK callbacks and the connect listener
		// as well as from click handlers.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (onOff) {
					view_prevent_click.setVisibility(View.GONE);
				} else {
					view_prevent_click.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Loads in two stages. The callable issues the all-info request and returns true without
	 * waiting for its callback. The AsyncListener then requests exposure settings, ignoring the
	 * success flag.
	 */
	private void getCameraInfo() {
		try {
			new PdcAsyncTask(new Callable<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					DjiCamera.getCameraInfoAll(new DjiCamera.CameraInfoAllListener() {
						@Override
						public void getInfo(CameraInfo cameraInfo) {
							// A null result keeps the previous model, which is still redrawn.
							if (cameraInfo != null) {
								mCameraInfo = cameraInfo;
							}
							setViewInfo(mCameraInfo);
						}
					});
					return true;
				}
			}, new PdcAsyncTask.AsyncListener() {
				@Override
				public void getResult(boolean success) {

					DjiCamera.getExposureSettings(new DjiCamera.ExposureSettingsListener() {
						@Override
						public void getInfo(ExposureSettings exposureSettings) {
							// The settings are stored before drawing. setViewInfoExposureSettings
							// draws nothing while they are null.
							mCameraInfo.setExposureSettings(exposureSettings);
							setViewInfoExposureSettings(mCameraInfo);

							// The flag is cleared before the check, so only this first callback
							// pushes a corrected EV. If the cached EV fails checkValid, the value
							// from validEV is written to the camera through setEvInfo.
							if (mFlagFirstExposureSettings) {
								mFlagFirstExposureSettings = false;
								if (!EVControl.checkValid(mCameraInfo.getEv())) {
									setEvInfo(EVControl.validEV(mCameraInfo.getEv()));
								}
							}
						}
					});

				}
			}).execute();
		} catch (Exception e) {
			// If the task fails to start, the error is only printed and the screen keeps its old
			// values.
			e.printStackTrace();
		}
	}

	/**
	 * Fills the info tab from the toString of ratio, format and white balance. A null model leaves
	 * the tab unchanged.
	 */
	private void setViewInfo(final CameraInfo cameraInfo) {
		if (cameraInfo == null) {
			return;
		}

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				tv_info_ratio.setText(cameraInfo.getRatio().toString());
				tv_info_format.setText(cameraInfo.getFormat().toString());
				tv_info_white.setText(cameraInfo.getWhiteBalance().toString());
			}
		});
	}

	/**
	 * Writes the title as "<exposure title> : <mode text>" and highlights one of four mode
	 * buttons, clearing the other three. For example, SHUTTER_PRIORITY highlights the shutter
	 * button and leaves auto, aperture and manual white with no background. Any mode not listed is
	 * drawn like PROGRAM. Callers reach this only from a runnable on the UI thread.
	 */
	private void setTabButtonExposureMode(CameraInfo.ExposureMode mode) {
		switch (mode) {
			case PROGRAM: {
				String txt = ConstantValueBase.getString(R.string.pdc_setting_camera_exposure_title) + " : " + ConstantValueBase.getString(R.string.pdc_setting_camera_auto_txt);
				tv_title_exposure_mode.setText(txt);
				btn_tab_camera_auto.setBackgroundResource(R.drawable.bg_tab_select);
				btn_tab_camera_auto.setTextColor(Util.getColor(mActivity, R.color.main_color));
				btn_tab_camera_shutter.setBackgroundResource(0);
				btn_tab_camera_shutter.setTextColor(Util.getColor(mActivity, R.color.colorWhite));
				btn_tab_camera_aperture.setBackgroundResource(0);
				btn_tab_camera_aperture.setTextColor(Util.getColor(mActivity, R.color.colorWhite));
				btn_tab_camera_manual.setBackgroundResource(0);
				btn_tab_camera_manual.setTextColor(Util.getColor(mActivity, R.color.colorWhite));
			}
			break;

			case SHUTTER_PRIORITY: {
				String txt = ConstantValueBase.getString(R.string.pdc_setting_camera_exposure_title) + " : " + ConstantValueBase.getString(R.string.pdc_setting_camera_shutter_txt);
				tv_title_exposure_mode.setText(txt);
				btn_tab_camera_auto.setBackgroundResource(0);
				btn_tab_camera_auto.setTextColor(Util.getColor(mActivity, R.color.colorWhite));
				btn_tab_camera_shutter.setBackgroundResource(R.drawable.bg_tab_select);
				btn_tab_camera_shutter.setTextColor(Util.getColor(mActivity, R.color.main_color));
				btn_tab_camera_aperture.setBackgroundResource(0);
				btn_tab_camera_aperture.setTextColor(Util.getColor(mActivity, R.color.colorWhite));
				btn_tab_camera_manual.setBackgroundResource(0);
				btn_tab_camera_manual.setTextColor(Util.getColor(mActivity, R.color.colorWhite));
			}
			break;

			case APERTURE_PRIORITY: {
				String txt = ConstantValueBase.getString(R.string.pdc_setting_camera_exposure_title) + " : " + ConstantValueBase.getString(R.string.pdc_setting_camera_aperture_txt);
				tv_title_exposure_mode.setText(txt);
				btn_tab_camera_auto.setBackgroundResource(0);
				btn_tab_camera_auto.setTextColor(Util.getColor(mActivity, R.color.colorWhite));
				btn_tab_camera_shutter.setBackgroundResource(0);
				btn_tab_camera_shutter.setTextColor(Util.getColor(mActivity, R.color.colorWhite));
				btn_tab_camera_aperture.setBackgroundResource(R.drawable.bg_tab_select);
				btn_tab_camera_aperture.setTextColor(Util.getColor(mActivity, R.color.main_color));
				btn_tab_camera_manual.setBackgroundResource(0);
				btn_tab_camera_manual.setTextColor(Util.getColor(mActivity, R.color.colorWhite));
			}
			break;

			case MANUAL: {
				String txt = ConstantValueBase.getString(R.string.pdc_setting_camera_exposure_title) + " : " + ConstantValueBase.getString(R.string.pdc_setting_camera_manual_txt);
				tv_title_exposure_mode.setText(txt);
				btn_tab_camera_auto.setBackgroundResource(0);
				btn_tab_camera_auto.setTextColor(Util.getColor(mActivity, R.color.colorWhite));
				btn_tab_camera_shutter.setBackgroundResource(0);
				btn_tab_camera_shutter.setTextColor(Util.getColor(mActivity, R.color.colorWhite));
				btn_tab_camera_aperture.setBackgroundResource(0);
				btn_tab_camera_aperture.setTextColor(Util.getColor(mActivity, R.color.colorWhite));
				btn_tab_camera_manual.setBackgroundResource(R.drawable.bg_tab_select);
				btn_tab_camera_manual.setTextColor(Util.getColor(mActivity, R.color.main_color));
			}
			break;

			default: {
				String txt = ConstantValueBase.getString(R.string.pdc_setting_camera_exposure_title) + " : " + ConstantValueBase.getString(R.string.pdc_setting_camera_auto_txt);
				tv_title_exposure_mode.setText(txt);
				btn_tab_camera_auto.setBackgroundResource(R.drawable.bg_tab_select);
				btn_tab_camera_auto.setTextColor(Util.getColor(mActivity, R.color.main_color));
				btn_tab_camera_shutter.setBackgroundResource(0);
				btn_tab_camera_shutter.setTextColor(Util.getColor(mActivity, R.color.colorWhite));
				btn_tab_camera_aperture.setBackgroundResource(0);
				btn_tab_camera_aperture.setTextColor(Util.getColor(mActivity, R.color.colorWhite));
				btn_tab_camera_manual.setBackgroundResource(0);
				btn_tab_camera_manual.setTextColor(Util.getColor(mActivity, R.color.colorWhite));
			}
			break;
		}
	}

	/**
	 * Both the model and its exposure settings must be non-null. Until the first exposure callback
	 * arrives, confirmed EV or mode changes update mCameraInfo but do not redraw.
	 */
	private void setViewInfoExposureSettings(final CameraInfo cameraInfo) {
		if (cameraInfo == null) {
			return;
		}
		final ExposureSettings exposureSettings = cameraInfo.getExposureSettings();
		if (exposureSettings == null) {
			return;
		}

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setTabButtonExposureMode(cameraInfo.getExposureMode());
				tv_camera_iso.setText("" + exposureSettings.getIso());
				tv_camera_aperture.setText(exposureSettings.getAperture().toString());
				tv_camera_shutter.setText(exposureSettings.getShutterSpeed().toString());
				tv_camera_ev.setText(cameraInfo.getEv().toString());
			}
		});
	}

	/**
	 * Changes EV by write then confirm: the camera gets the new EV first, and mCameraInfo and the
	 * display change only on success. On failure the old EV stays shown.
	 */
	private void setEvInfo(final CameraInfo.EV ev) {
		DjiCamera.setCameraEvInfo(ev, new DjiCamera.SetEvListener() {
			@Override
			public void getInfo(boolean success) {
				if (success) {
					mCameraInfo.setEv(ev);
					setViewInfoExposureSettings(mCameraInfo);
				}
			}
		});
	}

	/**
	 * Uses the same write-then-confirm order as setEvInfo, applied to the exposure mode.
	 */
	private void setExposureMode(final CameraInfo.ExposureMode mode) {
		DjiCamera.setExposureMode(mode, new DjiCamera.SetExposureListener() {
			@Override
			public void getInfo(boolean success) {
				if (success) {
					mCameraInfo.setExposureMode(mode);
					setViewInfoExposureSettings(mCameraInfo);
				}
			}
		});
	}

	/**
	 * Non-cancelable confirmation, so back or an outside tap cannot dismiss it. Only the confirm
	 * button starts formatting; cancel just closes the dialog.
	 */
	private void showFormatSdCardDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

		builder.setTitle(R.string.notification).setMessage(R.string.pdc_do_you_want_to_format_sdcard).setCancelable(false).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				actionFormatSdCard();
			}
		}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		AlertDialog alert = builder.create();

		alert.show();
	}

	private void actionFormatSdCard() {
		try {
			// Formatting runs inside a PdcAsyncTask, with a DjiMedia built from the activity and
			// two null arguments.
			new PdcAsyncTask(new Callable<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					DjiMedia media = new DjiMedia(mActivity, null, null);
					media.setListener(new DjiMedia.Listener() {
						@Override
						public void onError(DjiMedia.Error error, Object data) {
							// Only FAILED_FORMAT_SDCARD produces a toast; any other error is
							// ignored.
							switch (error) {
								case FAILED_FORMAT_SDCARD:
									Util.showToast(mActivity, R.string.pdc_fail_to_format_sdcard);
									break;
							}
						}

						@Override
						public void onAction(DjiMedia.Action action, Object data) {
							// Only COMPLETE_FORMAT_SDCARD produces a toast; other actions are
							// ignored.
							switch (action) {
								case COMPLETE_FORMAT_SDCARD:
									Util.showToast(mActivity, R.string.pdc_complete_format_sdcard);
									break;
							}
						}
					});
					media.formatSdCard();
					return true;
				}
			}, new PdcAsyncTask.AsyncListener() {
				// The outcome is reported only through the media listener, so the task result is
				// not used.
				@Override
				public void getResult(boolean success) {

				}
			}).execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Builds a holo-dark dialog around the inflated layout.
		AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_DARK);
		LayoutInflater inflater = mActivity.getLayoutInflater();
		View view = inflater.inflate(R.layout.pdc_camera_setting_popupdialog, null);

		// All three setup steps share one try. An exception in setView skips setFunc, so no camera
		// info loads and no connect listener is registered, yet the dialog is still created and
		// returned.
		try {
			setInit();
			setView(view);
			setFunc();
		} catch (Exception e) {
			e.printStackTrace();
		}

		dialog.setView(view);

		return dialog.create();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);

		// the application no longer holds this popup; the owner may take the listener back on STATE_CLOSE
		DjiApplication.setConnectListener(null);

		if (mDialogListener != null) {
			mDialogListener.dialogListener(STATE_CLOSE, null);
		}
	}
}
