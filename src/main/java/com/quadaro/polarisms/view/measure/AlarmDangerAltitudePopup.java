/*
 * Shows a dark alert dialog that warns about a dangerous flight altitude level and asks whether to
 * create a route or cancel. The caller sets the level with setAlarmAltLevel and registers a
 * DialogListener before the dialog is created. onAttach caches the activity, application and
 * preferences. onCreateDialog inflates the layout, binds the widgets in setView, then setFunc
 * tints three level indicators and builds the message. Either button reports a status to the
 * listener and then dismisses the dialog.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.ConstantValue.ConstantValuePdc;

public class AlarmDangerAltitudePopup extends DialogFragment {
	public static final String TAG = AlarmDangerAltitudePopup.class.getName();

	/**
	 * These values equal DialogInterface.BUTTON_POSITIVE (-1) and BUTTON_NEGATIVE (-2); they are
	 * passed as the status argument of dialogListener.
	 */
	public static final int STATUS_OK = -1;
	public static final int STATUS_CANCEL = -2;
	
	//variable
	protected Activity mActivity = null;
	protected SmartMGApplication app = null;
	protected SharedPreferences pref = null;
	protected SharedPreferences.Editor edit = null;
	private int mAlarmAltLevel = 0;
	
	//widget
	private LinearLayout lin_alarm_alt = null;
	private ImageView iv_alarm_alt_level_0 = null;
	private ImageView iv_alarm_alt_level_1 = null;
	private ImageView iv_alarm_alt_level_2 = null;
	private TextView tv_alarm_msg = null;

	/**
	 * Must be set before the user presses a button, because both button actions call it without a
	 * null check.
	 */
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
		
		// The context is cast to Activity, so this fragment can only attach to an Activity host.
		// The application context is expected to be a SmartMGApplication.
		mActivity = (Activity) context;
		app = (SmartMGApplication)mActivity.getApplicationContext();
		pref = app.getPreferencesManager().getSharedPreferences();
		edit = app.getPreferencesManager().getSharedPreferencesEditor();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_DARK);
		View v = mActivity.getLayoutInflater().inflate(R.layout.alarm_danger_altitude_popupdialog, null);
		try {
			// setView runs before setFunc because setDispAlarmAltLevel uses the indicator and
			// message views that setView looks up. If any step throws, the exception is printed
			// and the dialog is still built from the partly set-up view.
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
		
	}
	
	protected void setView(View v) throws Exception {
		v.findViewById(R.id.btn_create_route).setOnClickListener(listener);
		v.findViewById(R.id.btn_cancel).setOnClickListener(listener);
		
		lin_alarm_alt = (LinearLayout)v.findViewById(R.id.lin_alarm_alt);
		iv_alarm_alt_level_0 = (ImageView)v.findViewById(R.id.iv_alarm_alt_level_0);
		iv_alarm_alt_level_1 = (ImageView)v.findViewById(R.id.iv_alarm_alt_level_1);
		iv_alarm_alt_level_2 = (ImageView)v.findViewById(R.id.iv_alarm_alt_level_2);
		tv_alarm_msg = (TextView)v.findViewById(R.id.tv_alarm_msg);
	}
	
	public View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.btn_create_route:
				actionButtonCreateRoute();
				break;
			case R.id.btn_cancel:
				actionButtonCancel();
				break;
			}
		}
	};
	
	protected void setFunc() throws Exception {
		setDispAlarmAltLevel();
	}
	
	/**
	 * The level is read only once, in setDispAlarmAltLevel during onCreateDialog, so it has to be
	 * set before the dialog is shown. A change afterwards does not update the display.
	 */
	public void setAlarmAltLevel(int iAlarmAltLevel){
		mAlarmAltLevel = iAlarmAltLevel;
	}
	
	/**
	 * 위험 고도 레벨별 메세지 표시
	 */
	private void setDispAlarmAltLevel(){
		String strAltLevelMsg = "";
		
		// Levels 0, 1 and 2 light only the matching indicator, green, yellow or red, and gray the
		// other two. Levels 3 and 4 light the middle indicator yellow but use their own messages
		// for missing current altitude and missing area altitude. Any other value leaves the
		// indicators untinted and the message text empty, so only the minimum-altitude line
		// appears.
		switch (mAlarmAltLevel) {
		case 0:		// Level 0
			strAltLevelMsg = ConstantValueBase.getString(R.string.pdc_danger_altitude_alarm_msg);
			
			iv_alarm_alt_level_0.setColorFilter(Util.getColor(mActivity, R.color.green));
			iv_alarm_alt_level_1.setColorFilter(Util.getColor(mActivity, R.color.colorGray));
			iv_alarm_alt_level_2.setColorFilter(Util.getColor(mActivity, R.color.colorGray));
			break;
		case 1:		// Level 1
			strAltLevelMsg = ConstantValueBase.getString(R.string.pdc_danger_altitude_alarm_msg);
			
			iv_alarm_alt_level_0.setColorFilter(Util.getColor(mActivity, R.color.colorGray));
			iv_alarm_alt_level_1.setColorFilter(Util.getColor(mActivity, R.color.yellow));
			iv_alarm_alt_level_2.setColorFilter(Util.getColor(mActivity, R.color.colorGray));
			break;
		case 2:		// Level 2
			strAltLevelMsg = ConstantValueBase.getString(R.string.pdc_danger_altitude_alarm_msg);
			
			iv_alarm_alt_level_0.setColorFilter(Util.getColor(mActivity, R.color.colorGray));
			iv_alarm_alt_level_1.setColorFilter(Util.getColor(mActivity, R.color.colorGray));
			iv_alarm_alt_level_2.setColorFilter(Util.getColor(mActivity, R.color.red));
			break;
		case 3:		// Level 3 : 현재 고도 정보 정상 아님
			strAltLevelMsg = ConstantValueBase.getString(R.string.pdc_danger_altitude_alarm_msg_no_cur_alt);
			
			iv_alarm_alt_level_0.setColorFilter(Util.getColor(mActivity, R.color.colorGray));
			iv_alarm_alt_level_1.setColorFilter(Util.getColor(mActivity, R.color.yellow));
			iv_alarm_alt_level_2.setColorFilter(Util.getColor(mActivity, R.color.colorGray));
			break;
		case 4:		// Level 4 : 해당지역의 고도 정보 정상 아님
			strAltLevelMsg = ConstantValueBase.getString(R.string.pdc_danger_altitude_alarm_msg_no_place_alt);
			
			iv_alarm_alt_level_0.setColorFilter(Util.getColor(mActivity, R.color.colorGray));
			iv_alarm_alt_level_1.setColorFilter(Util.getColor(mActivity, R.color.yellow));
			iv_alarm_alt_level_2.setColorFilter(Util.getColor(mActivity, R.color.colorGray));
			break;
		}
		
		// 최저 비행고 설정값
		double minimum_alt = ConstantValuePdc.FlightConstant.flight_minimum_alt;
		
		// Html.fromHtml ignores raw newlines, so each "\n" in the message becomes <br>. A blue
		// line is appended with the minimum flight altitude, formatted by Util.AppPointDecimal
		// with 1, followed by the meter unit string.
		Spanned string_data = Html.fromHtml(
				strAltLevelMsg.replaceAll("\n", "<br>") 
				+ "<br><font color=\"#0000FF\">" 
				+ ConstantValueBase.getString(R.string.pdc_minimum_flight_alt) 
				+ " : " + Util.AppPointDecimal(minimum_alt, 1) 
				+ ConstantValueBase.getString(R.string.unit_m) + "</font>");
		tv_alarm_msg.setText(string_data);
	}
	
	/**
	 * 경로 생성 버튼 클릭
	 */
	private void actionButtonCreateRoute(){
		// The listener is notified before the dialog is dismissed, so it runs while the dialog is
		// still showing.
		mDialogListener.dialogListener(STATUS_OK, null);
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
