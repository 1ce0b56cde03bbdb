/*
 * A dialog fragment that starts a compass calibration on the connected aircraft as soon as it is
 * created, shows the live calibration state in a text view, and stops the calibration when it is
 * destroyed. onCreate runs setInit, which registers a flight-controller state callback, takes the
 * compass and starts calibration with a toast. onCreateDialog later inflates the layout and wires
 * the close and restart buttons. Each state update builds a status text from the compass and posts
 * it to the UI thread. onDestroy silently stops calibration, clears the state callback and
 * notifies the listener.
 */
package com.quadaro.polarisms.view.measure;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.quadaro.fisdrone.DjiApplication;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.Drone.ContourFlightInfo;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.ViewInterface;
import com.quadaro.polarisms.R;

import dji.common.error.DJIError;
import dji.common.flightcontroller.FlightControllerState;
import dji.common.util.CommonCallbacks;
import dji.sdk.base.BaseProduct;
import dji.sdk.flightcontroller.Compass;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.products.Aircraft;

public class PdcCalibrationPopupDialog extends DialogFragment {
	
	public static final String TAG = "com.quadaro.polarisms.view.measure.PdcCalibrationPopupDialog";
	private SmartMGApplication mApp;
	
	private Activity						mActivity						= null;
	private ViewInterface					view_interface					= null;

	private Button							btn_close						= null;
	private Button							btn_restart						= null;
	private TextView						tv_calibration_disp				= null;
	
	
	/**
	 * Stays null unless a connected Aircraft with a flight controller was found in setInit, and
	 * then no calibration or status updates happen.
	 */
	private FlightController 				mFlightController				= null;
	private Compass 						mCompass						= null;
	
	/** 다이얼로그 콜백 */
	protected DialogListener 				mDialogListener					= null;	
	/**
	 * Writes the same field as setListener, so whichever is called last wins.
	 */
	public void setDialogListener(DialogListener dialogListener ) {
		this.mDialogListener = dialogListener;
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mApp = (SmartMGApplication)context.getApplicationContext();
		
		// The host must be an Activity that also implements ViewInterface, or these casts throw
		// ClassCastException.
		this.mActivity    = (Activity)context;
		this.view_interface    = (ViewInterface)context;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A failure here is only printed, so the dialog still opens but shows no calibration
		// status.
		try {
			setInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Relies on mActivity from onAttach, which runs before this.
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_DARK);
		View dialogview = mActivity.getLayoutInflater().inflate(R.layout.pdc_calibration_popupdialog, null);	
		
		// If a view id is missing, setView throws and the exception is only printed, so the dialog
		// is still created without working buttons.
		try {
			setView(dialogview);
			setFunc();
		} catch (Exception e) {
			e.printStackTrace();
		}

		builder.setView(dialogview);		
		return builder.create();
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
	public void onDestroy() {
		super.onDestroy();

		try {			
			// Uses the no-toast variant, so closing the dialog shows no stop message.
			stopCalibration();
			
			// Clearing the callback keeps state updates from building text for this destroyed
			// fragment.
			if(mFlightController != null)
				mFlightController.setStateCallback(null);
			
			if (mDialogListener != null) {
				try {
					// The listener always receives null here, since this dialog has no
					// ContourFlightInfo to return.
					mDialogListener.dialogListener(null);	
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void setInit() throws Exception {
		BaseProduct product = DjiApplication.getProductInstance();
		if (product != null && product.isConnected()) {
			if (product instanceof Aircraft) {
				mFlightController = ((Aircraft) product).getFlightController();
				if(mFlightController != null) {
					// Registered before mCompass is set below, so updates in between are skipped
					// by the null check.
					mFlightController.setStateCallback(new dji.common.flightcontroller.FlightControllerState.Callback() {
						
						@Override
						public void onUpdate(FlightControllerState state) {
							if (mCompass != null) {
								String calibrationString = "";
								
								// Builds three lines, e.g. "<status label> : <state>\n<heading
								// label> : <heading>\n<calib label> : <normal or abnormal>", with
								// labels taken from string resources.
								calibrationString += ConstantValueBase.getString(R.string.pdc_calibration_status)+" : "+String.valueOf(mCompass.getCalibrationState());
								calibrationString += "\n";
								calibrationString += ConstantValueBase.getString(R.string.pdc_calibration_heading)+" : "+mCompass.getHeading();
								calibrationString += "\n";
								calibrationString += ConstantValueBase.getString(R.string.pdc_calibration_calib)+" : ";
								if (!mCompass.hasError()) {
									calibrationString += ConstantValueBase.getString(R.string.pdc_calibration_normal);
								}else{
									calibrationString += ConstantValueBase.getString(R.string.pdc_calibration_abnormal);
								}
								
								// Before onCreateDialog has run setView the text view is still
								// null, so these early updates are dropped.
								showCalibrationStatus(calibrationString);
							}
						}
					});
					
					mCompass = mFlightController.getCompass();
					// Passes true, so the user sees a toast for both success and the SDK error
					// description.
					startCalibration(true);
				}
			}
		}
	}
	
	private void setView(View view) throws Exception{	
		btn_close						= (Button)view.findViewById(R.id.btn_close);
		btn_close.setOnClickListener(clickListener);
		
		btn_restart						= (Button)view.findViewById(R.id.btn_restart);
		btn_restart.setOnClickListener(clickListener);
		
		tv_calibration_disp				= (TextView)view.findViewById(R.id.tv_calibration_disp);
	}
	
	private void setFunc() throws Exception{
		
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////////
	// Define
	///////////////////////////////////////////////////////////////////////////////////////////////////
	/** 다이얼로그 콜백 */
	public interface DialogListener { void dialogListener(ContourFlightInfo  contourFlightInfo); }
	
	///////////////////////////////////////////////////////////////////////////////////////////////////
	// Listener
	///////////////////////////////////////////////////////////////////////////////////////////////////
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int id = view.getId();
			if (id == R.id.btn_close) {
				getDialog().dismiss();
				
			}else if (id == R.id.btn_restart) {
				// The restart also shows a toast with the result.
				restartCalibration(true);
			}
		}
	};
	
	/**
	 * 등록 알람 유무
	 * @param alarmFlag
	 * true 알람 등록
	 * false 알람 미등록
	 */
	private void startCalibration(boolean alarmFlag) {
		// Does nothing without a compass, so neither a toast nor an error appears.
		if (mCompass != null) { 
			mCompass.startCalibration(new CommonCallbacks.CompletionCallback() {
				
				@Override
				public void onResult(DJIError err) {
					// A null error means the SDK accepted the request.
					if (err == null) {
						if (alarmFlag) {
							Util.showToast(mActivity, R.string.pdc_calibration_start);	
						}
					}else{
						if (alarmFlag) {
							Util.showToast(mActivity, err.getDescription());
						}
					}
				}
			});
		}
	}
	
	/**
	 * 등록 알람 미등록
	 */
	private void startCalibration() {
		// Silent variant: the result is never shown.
		startCalibration(false);
	}
	
	/**
	 * 등록 알람 유무
	 * @param alarmFlag
	 * true 알람 등록
	 * false 알람 미등록
	 */
	private void stopCalibration(boolean alarmFlag) {
		if (mCompass != null) { 
			mCompass.stopCalibration(new CommonCallbacks.CompletionCallback() {
				
				@Override
				public void onResult(DJIError err) {
					if (err == null) {
						if (alarmFlag) {
							Util.showToast(mActivity, R.string.pdc_calibration_stop);	
						}
					}else{
						if (alarmFlag) {
							Util.showToast(mActivity, err.getDescription());
						}
					}
				}
			});
		}
	}
	
	/**
	 * 등록 알람 미등록
	 */
	private void stopCalibration() {
		// Silent variant, used from onDestroy.
		stopCalibration(false);
	}
	
	/**
	 * 등록 알람 유무
	 * @param alarmFlag
	 * true 알람 등록
	 * false 알람 미등록
	 */
	private void restartCalibration(boolean alarmFlag) {
		if (mCompass != null) {
			// Start is issued inside stop's completion, so the two requests never overlap.
			mCompass.stopCalibration(new CommonCallbacks.CompletionCallback() {
				
				@Override
				public void onResult(DJIError err) {
					// Runs whatever stop's error was, and only this start result is reported.
					mCompass.startCalibration(new CommonCallbacks.CompletionCallback() {
						
						@Override
						public void onResult(DJIError err) {
							if (err == null) {
								if (alarmFlag) {
									Util.showToast(mActivity, R.string.pdc_calibration_start);	
								}
							}else{
								if (alarmFlag) {
									Util.showToast(mActivity, err.getDescription());
								}
							}
						}
					});
				}
			});
		}
	}
	
	private void showCalibrationStatus(final String str) {
		if (tv_calibration_disp != null) {
			// Posts to the UI thread so the text view is set there, whichever thread the state
			// callback runs on.
			mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					tv_calibration_disp.setText(str);
				}
			});
		}
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////////
	// Function
	///////////////////////////////////////////////////////////////////////////////////////////////////
	
	public void setListener(DialogListener listener) {
		// Same effect as setDialogListener.
		mDialogListener = listener;
	}
	
}
