/*
 * Shows one calibration row in a dark-theme popup and, on some screens, lets the user register it
 * as a design point through the magnet library. onAttach caches the activity, application and
 * preferences, and onCreateDialog then runs setInit, setView and setFunc in that order. The row at
 * argument "pos" in the first calibration set becomes the measurepoint held in mPoint, and its
 * converted coordinates fill the labels. The add button passes mPoint to designoperarion.Add_Job,
 * and ariseGenEvent handles the reply by reporting success to the DialogListener and dismissing,
 * or by showing a toast. The close button reports STATUS_CANCEL.
 */
package com.quadaro.fisdrone.view.measure.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.PolaGlobal;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.measure.data.CalibrationRowVO;
import com.quadaro.magnetlib.job.designoperarion;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.polarisms.R;

import java.util.Vector;

public class ViewDetailCalibrationPointPopupDialog extends DialogFragment implements magnetListner {
	
	public static final String TAG = ViewDetailCalibrationPointPopupDialog.class.getCanonicalName();

	/**
	 * Created in setInit with this fragment as its event listener, so Add_Job replies are handled
	 * in ariseGenEvent.
	 */
	designoperarion design_operation = null;
	
	protected Activity mActivity = null;

	protected SmartMGApplication app = null;

	protected SharedPreferences pref = null;
	protected SharedPreferences.Editor edit = null;

	protected Dialog dia = null;
	protected CalibrationRowVO select_vo = null;

	protected DialogListener mDialogListener = null; 

	/**
	 * Status codes passed as the first argument of DialogListener.dialogListener.
	 */
	public static final int STATUS_OK     = -1;
	public static final int STATUS_CANCEL = -2;
	
	public interface DialogListener {
		/**
		 * On success status is STATUS_OK, e is the senderObject and point is mPoint. On close
		 * status is STATUS_CANCEL and both objects are null. Both close and add-success call the
		 * listener without a null check, so a listener must be set before the user can press
		 * either button.
		 */
		void dialogListener(int status, Object e, measurepoint point);
	}
	
	public void setDialogListener(DialogListener sampleDialogListener) {
		mDialogListener = sampleDialogListener;
	}
	
	protected TextView tv_type = null;
	protected TextView tv_name = null;
	protected TextView tv_lat = null;
	protected TextView tv_lon = null;
	protected TextView tv_xn = null;
	protected TextView tv_ye = null;
	protected TextView tv_type_vh = null;
	protected Button btn_close = null;
	protected Button btn_add_design_point = null;

	/**
	 * Stays null when the selected row is null, and the add button then only shows an error toast.
	 */
	private measurepoint mPoint = null;
	
	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		
		// The host context must be an Activity whose application object is a SmartMGApplication,
		// or these casts throw ClassCastException.
		this.mActivity = (Activity)context;
		this.app = (SmartMGApplication)mActivity.getApplicationContext();

		this.pref = app.getPreferencesManager().getSharedPreferences();
		this.edit = app.getPreferencesManager().getSharedPreferencesEditor();
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_DARK);
		LayoutInflater inflater = mActivity.getLayoutInflater();
		View view = inflater.inflate(R.layout.viewdetail_calibration_point_popupdialog, null);

		// setView must run before setFunc because setInitData writes into the TextViews that
		// setView looks up. Any exception is only printed, so the dialog is still built, possibly
		// with blank fields.
		try {
			this.setInit();
			this.setView(view);
			this.setFunc();
		} catch (Exception e) {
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

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	protected void setInit() throws Exception {
		Log.i(TAG, "curent_view = "+app.getCurrent_view());
		// Each dialog builds its own designoperarion on the application's magnet library object.
		design_operation = new designoperarion(app.getMagnet_libmain());
		design_operation.setEventListener(this);
	}
	
	protected void setView(View view) throws Exception {
		tv_type = (TextView)view.findViewById(R.id.tv_type);
		tv_name = (TextView)view.findViewById(R.id.tv_name);
		tv_lat = (TextView)view.findViewById(R.id.tv_lat);
		tv_lon = (TextView)view.findViewById(R.id.tv_lon);
		tv_xn = (TextView)view.findViewById(R.id.tv_xn);
		tv_ye = (TextView)view.findViewById(R.id.tv_ye);
		tv_type_vh = (TextView)view.findViewById(R.id.tv_type_vh);
		
		btn_close = (Button)view.findViewById(R.id.btn_close);
		btn_close.setOnClickListener(listener);
		btn_add_design_point = (Button)view.findViewById(R.id.btn_add_design_point);
		btn_add_design_point.setOnClickListener(listener);
	}
	
	protected void setFunc() throws Exception {
		setInitData();
		setInitView();
	}

	private void setInitData(){
	
		// getArguments() must not be null. A missing "pos" reads as 0, and an index outside the
		// first set's row list throws, which onCreateDialog catches.
		int pos = getArguments().getInt("pos");
		select_vo = PolaGlobal.vecCalibration.elementAt(0).getRowList().elementAt(pos);
		
		if (select_vo != null) {
			tv_type.setText(select_vo.getType());
			tv_name.setText(select_vo.getName());
			
			// The point takes the current work's coordinate and display settings and the row's
			// lon/lat/alt as its original values. geoid_H comes from the row's getHori. The name
			// is "(" + the dogeun string + ")" + the row name, and the type is 100.
			// autoCalcByOneNoCalib then derives the origin X/Y shown below.
			mPoint = new measurepoint();
			mPoint.setWorkCoord(app.getCurrentWorkInfo().workCoord);
			mPoint.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
			
			mPoint.setLonO(select_vo.getLon());
			mPoint.setLatO(select_vo.getLat());
			mPoint.setHeightO(select_vo.getAlt());
			mPoint.geoid_H = select_vo.getHori();
			mPoint.setMeasurePointName("("+getString(R.string.dogeun)+")"+select_vo.getName());
			mPoint.setMpType(100);
			mPoint.autoCalcByOneNoCalib();
			
			// Lat/lon are shown as the row's raw values. X and Y are formatted by Util to 3
			// decimals.
			tv_lat.setText(""+select_vo.getLat());
			tv_lon.setText(""+select_vo.getLon());
			tv_xn.setText(""+Util.AppPointDecimalString(mPoint.getOriginX(), 3));
			tv_ye.setText(""+Util.AppPointDecimalString(mPoint.getOriginY(), 3));
			tv_type_vh.setText(select_vo.getTypeVH());
		}
	}
	
	private void setInitView(){
		
		// The add-design-point button is shown only for the views that allow adding
		switch (app.getCurrent_view()) {
		// Views 40000, 40010, 40100 and 40200 hide the add button and give close a single-button
		// background. 40300 and 40400 show it, with close styled as the left half. Any other view
		// value leaves the layout's defaults unchanged.
		case 40000:
		case 40010:
		case 40100:
		case 40200:
			
			btn_add_design_point.setVisibility(View.GONE);
			btn_close.setBackgroundResource(R.drawable.button_one);
			
			break;
			
		case 40300:
		case 40400:
			
			btn_add_design_point.setVisibility(View.VISIBLE);
			btn_close.setBackgroundResource(R.drawable.button_left);
			
			break;
		}
	}
	
	/**
	 * One listener serves both buttons and dispatches on the clicked view's id.
	 */
	public View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View view) {
			int id = view.getId();
			
			switch (id) {
			case R.id.btn_add_design_point:
				// 설계점포인트 추가하기
				actionButtonAddDesignPoint();
				break;
				
			case R.id.btn_close:
				// 닫기
				actionButtonClose();
				break;
			}
		}
	};
	
	/**
	 * 팝업창 닫기
	 */
	private void actionButtonClose(){
		// Cancel is reported to the listener before the dialog is dismissed.
		mDialogListener.dialogListener(STATUS_CANCEL, null, null);
		this.getDialog().dismiss();
	}
	
	/**
	 * 설계점포인트 추가하기
	 */
	private void actionButtonAddDesignPoint(){
		
		if (mPoint == null) {
			Util.showToast(mActivity, R.string.ts_error_point_info);
			return;
		}

		// Add_Job takes a vector, so the single point is wrapped. Nothing is returned here, and
		// the outcome is handled in ariseGenEvent.
		Vector<measurepoint> vec_add = new Vector<>();
		vec_add.add(mPoint);
		design_operation.Add_Job(vec_add);
	}
	
	@Override
	public void ariseGenEvent(senderObject sObj, String cmdType, int actionCode) {

		Log.i(TAG, "####  str = " + cmdType + ", action = " + actionCode);

		// Only action 10400 with sub-action 5200 is acted on, and every other code is just logged.
		// If logoutConcurrent returns true for the return code, nothing else happens. Return code
		// 1 reports STATUS_OK with sObj and mPoint and dismisses. -1 shows the message with its
		// code. Any other code leaves the dialog open.
		switch (actionCode) {
		case 10400:
			if (app.logoutConcurrent(sObj.getRetCode(), mActivity)) {
				return;
			}
			
			switch (sObj.getSubActionCode()) {
			case 5200:
				switch (sObj.getRetCode()) {
				case 1:
					if (sObj != null) {
						mDialogListener.dialogListener(STATUS_OK, sObj, mPoint);
						this.getDialog().dismiss();
					}
					break;
					
				case -1:
					try{
						Toast.makeText(mActivity, sObj.getMessage() + ", retCode = " + sObj.getRetCode(), Toast.LENGTH_SHORT).show();						
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
				}
				break;
			}
			break;
		}
	}
}
