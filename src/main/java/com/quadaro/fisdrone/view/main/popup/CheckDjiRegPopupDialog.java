/*
 * Waits while DJI registration completes and reports the outcome through DialogListener. A Timer
 * polls every 500 ms and reports REG_SUCCESS once the registration status is 100 and a product
 * instance exists. After 60 seconds of ticks it reports REG_ERROR_TIME_OUT, and the cancel button
 * reports REG_CANCEL. Each outcome calls closeDialog, which cancels the timer before dismissing.
 * setDialogListener must be called before the dialog is shown, because every outcome calls the
 * listener.
 */
package com.quadaro.fisdrone.view.main.popup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.quadaro.fisdrone.DjiApplication;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.polarisms.R;

import java.util.Timer;
import java.util.TimerTask;

public class CheckDjiRegPopupDialog extends DialogFragment {

	public static final String TAG = CheckDjiRegPopupDialog.class.getName();   
	
	private SmartMGApplication app; 
	
	/**
	 * Result codes passed to DialogListener.dialogListener, always with null data.
	 */
	public static final int REG_CANCEL = -100;
	public static final int REG_ERROR_TIME_OUT = -200;
	
	public static final int REG_SUCCESS = 100;
	
	Timer djiRegCheckTimer;
	TimerTask djiRegTimerTask;
	
	/**
	 * Milliseconds counted by the timer, 500 per tick. The limit of 60000 is reached on the 120th
	 * tick.
	 */
	int errorCount = 0;
	int errorCountLimit = 60*1000; // 60초

	Button btn_cancel = null;
		
	protected DialogListener mDialogListener = null;
	
	public void setDialogListener(DialogListener l) {
		mDialogListener = l;
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity(), 2);
		   
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.check_dji_reg_popupdialog, null);
		  
		try{  
			//		1.	변수 할당 
			setInit();
			//		2.	view 매칭
			setView(view);
			//		3.	추가 기능 및 listener 등록 
			setFunc(); 
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		builder.setView(view);
		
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

	/**
	 * Stops polling when the dialog goes away by a path other than closeDialog, such as the back
	 * button.
	 */
	@Override
	public void onDestroyView() {
		if(djiRegCheckTimer != null) {
			djiRegCheckTimer.cancel();
		}
		super.onDestroyView();
	}
	
/************************************************************************************
 *	[Process]	1.	변수 할당 
 ************************************************************************************/
	/**
	 * 변수 할당 
	 * @throws Exception
	 */
	private void setInit() throws Exception{
		app = (SmartMGApplication) getActivity().getApplication();
	}

/************************************************************************************
 *	[Process] 2. view 매칭
 ************************************************************************************/
	/**
	 * view 매칭 
	 * @param view
	 * @throws Exception
	 */
	private void setView(View view) throws Exception{
		
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				// The listener is called without a null check, so setDialogListener must already
				// have been called.
				mDialogListener.dialogListener(REG_CANCEL, null);
				closeDialog();
			}
		});
	}
	
/************************************************************************************
 *	[Process] 3. 추가 기능 및 listener 등록 
 ************************************************************************************/
	/**
	 * 추가 기능 및 listener 등록 
	 * @throws Exception
	 */
	private void setFunc() throws Exception{
		// 500ms 마다 DJI 등록 상태 확인, 제한 시간 초과 시 오류 처리
		djiRegTimerTask = new TimerTask() {
			public void run() {
				// Both conditions are needed, since a status of 100 alone does not report success.
				if(app.getDjiApplication().getDjiRegStatus()  == 100){
					if(DjiApplication.getProductInstance() != null) {
						successReg();
					}
				}
				// Runs on every tick, including the one that reported success.
				errorCount = errorCount + 500;
				if(errorCount >= errorCountLimit) {
					errorReg();
				}
			}
		};
		djiRegCheckTimer = new Timer();
		// The first check runs after 500 ms and then every 500 ms on the Timer's own background
		// thread, not the UI thread.
		djiRegCheckTimer.schedule(djiRegTimerTask, 500,500);
	}

	/**
	 * Exceptions from the listener or from dismissing are caught and printed.
	 */
	private void successReg(){
		try {
			mDialogListener.dialogListener(REG_SUCCESS, null);
			closeDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void errorReg(){
		try {
			mDialogListener.dialogListener(REG_ERROR_TIME_OUT, null);
			closeDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cancelling first stops further ticks, and Timer.cancel may be called from inside a running
	 * task. A null dialog is caught by the try block.
	 */
	private void closeDialog(){
		try {
			if(djiRegCheckTimer != null) {
				djiRegCheckTimer.cancel();
			}
			getDialog().dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Implemented by the caller to receive REG_SUCCESS, REG_CANCEL or REG_ERROR_TIME_OUT.
	 */
	public interface DialogListener {
		void dialogListener(int result, Object data);
	}
	
}
