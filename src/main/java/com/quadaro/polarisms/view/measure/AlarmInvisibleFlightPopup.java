/*
 * Shows a dark alert dialog that warns about invisible flight and lets the user continue or
 * cancel. The caller passes a call type under the "call_type" argument key and registers a
 * DialogListener. setInit reads the call type, and setView chooses the message and confirm-button
 * label from it. The confirm button reports a status that also depends on the call type, and
 * either button then dismisses the dialog.
 */
package com.quadaro.polarisms.view.measure;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.ConstantValue.ConstantValuePdc;

public class AlarmInvisibleFlightPopup extends DialogFragment {
	public static final String TAG = AlarmInvisibleFlightPopup.class.getName();

	/**
	 * Statuses sent through dialogListener: STATUS_START_FLIGHT from flight mode,
	 * STATUS_CREATE_ROUTE from design mode, and STATUS_CANCEL from the cancel button.
	 */
	public static final int STATUS_START_FLIGHT = -1;
	public static final int STATUS_CREATE_ROUTE = -10;
	public static final int STATUS_CANCEL = -2;
	public static final int LIMIT_DISTANCE = 2000;
	
	public static final int CALL_TYPE_FLIGHT = 100;
	public static final int CALL_TYPE_DESIGN = 200;	
	public static final String CALL_TYPE = "call_type";
	
	//variable
	protected Activity mActivity = null;
	protected SmartMGApplication app = null;
	protected SharedPreferences pref = null;
	protected SharedPreferences.Editor edit = null;
	
	/**
	 * This default is overwritten in setInit. Bundle.getInt returns 0 when the "call_type" key is
	 * absent, which matches neither call type.
	 */
	private int getCallType = CALL_TYPE_FLIGHT;
	
	protected DialogListener mDialogListener = null;
	public interface DialogListener {
		/** 다이얼로그 리스너 */
		public void dialogListener(final int status, final Object data);
	}
	public void setDialogListener(DialogListener l) {
		mDialogListener = l;
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		
		mActivity = (Activity) context;
		app = (SmartMGApplication)mActivity.getApplicationContext();
		pref = app.getPreferencesManager().getSharedPreferences();
		edit = app.getPreferencesManager().getSharedPreferencesEditor();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_DARK);
		View v = mActivity.getLayoutInflater().inflate(R.layout.alarm_invisible_flight_popupdialog, null);
		try {
			// If setInit throws, for example because getArguments() is null, setView is skipped.
			// The dialog then shows the bare layout with no message and no button listeners.
			setInit();
			setView(v);
			setFunc();
		} catch(Exception e){
			e.printStackTrace();
		}
		builder.setView(v);
		return builder.create();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override public void onPause() {
		super.onPause();	
	}
	
	@Override public void onDestroyView() {
		super.onDestroyView();
	}
	
	protected void setInit() throws Exception {
		getCallType = getArguments().getInt(CALL_TYPE);
	}
	
	protected void setView(View v) throws Exception {
		String strAltMsg = "";
		// A call type other than CALL_TYPE_FLIGHT or CALL_TYPE_DESIGN leaves the message empty and
		// keeps the button label from the layout.
		switch (getCallType) {
		case CALL_TYPE_FLIGHT:
			strAltMsg = ConstantValueBase.getString(R.string.pdc_invisible_flight_alarm_msg_for_flight);
			((Button)v.findViewById(R.id.btn_start_flight)).setText(com.quadaro.polarisms.R.string.flight);
			break;
		case CALL_TYPE_DESIGN:
			strAltMsg = ConstantValueBase.getString(R.string.pdc_invisible_flight_alarm_msg_for_design);
			((Button)v.findViewById(R.id.btn_start_flight)).setText(com.quadaro.polarisms.R.string.create);
			break;
		}
		
		// 최저 비행고 설정값
		double minimum_alt = ConstantValuePdc.FlightConstant.flight_minimum_alt;
		
		// Newlines become <br> because Html.fromHtml ignores raw newlines. A blue line is appended
		// with the minimum flight altitude from Util.AppPointDecimal with 1 and the meter unit.
		Spanned string_data = Html.fromHtml(
				strAltMsg.replaceAll("\n", "<br>") 
				+ "<br><font color=\"#0000FF\">" 
				+ ConstantValueBase.getString(R.string.pdc_minimum_flight_alt) 
				+ " : " + Util.AppPointDecimal(minimum_alt, 1) 
				+ ConstantValueBase.getString(R.string.unit_m) + "</font>");
		((TextView)v.findViewById(R.id.tv_alarm_msg)).setText(string_data);
		
		v.findViewById(R.id.btn_cancel).setOnClickListener(listener);
		v.findViewById(R.id.btn_start_flight).setOnClickListener(listener);
	}
	
	public View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.btn_start_flight:
				actionButtonStartFlight();
				break;
			case R.id.btn_cancel:
				actionButtonCancel();
				break;
			}
		}
	};
	
	protected void setFunc() throws Exception {
		
	}
	
	/**
	 * 확인 버튼 클릭
	 */
	private void actionButtonStartFlight(){
		// Defaults to STATUS_START_FLIGHT, so any call type other than CALL_TYPE_DESIGN, including
		// 0 from a missing argument, reports a flight start.
		int nStatus = STATUS_START_FLIGHT;
		
		switch (getCallType) {
		case CALL_TYPE_DESIGN:
			nStatus = STATUS_CREATE_ROUTE;			
			break;
		}
		
		// mDialogListener must be set before a button is pressed, because this call has no null
		// check. The listener runs before the dialog is dismissed.
		mDialogListener.dialogListener(nStatus, null);
		getDialog().dismiss();
	}
	
	/**
	 * 취소 버튼 클릭
	 */
	private void actionButtonCancel(){
		mDialogListener.dialogListener(STATUS_CANCEL, null);
		getDialog().dismiss();
	}
}
