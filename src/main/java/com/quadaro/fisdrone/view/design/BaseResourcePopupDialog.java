/*
 * Shows a dialog where the user edits four road values: the left and right driveway width and the
 * left and right cross slope. The values are read from shared preferences, falling back to 10 for
 * widths and 2 for slopes, and are written back only after all four parse as floats.
 * onCreateDialog runs setInit, setView and setFunc in that order, because setView reads
 * preferences through the app set in setInit. The dialog also registers itself as the event
 * listener of a survey design operation. For action 10400, ariseGenEvent reports failures and
 * dismisses the host's progress dialog.
 */
package com.quadaro.fisdrone.view.design;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.view.ViewInterface;
import com.quadaro.magnetlib.job.surveydesignoperation;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.polarisms.R;

public class BaseResourcePopupDialog extends DialogFragment implements magnetListner{

	/**
	 * These are the fallbacks shown when no preference is stored, so a first opening shows "10.0"
	 * for both widths and "2.0" for both slopes.
	 */
	public static final float ROAD_WIDTH = 10f;
	public static final float ROAD_SLOPE = 2f;
	
	/**
	 * Assigned in onAttach by casting the host activity, so a host that does not implement
	 * ViewInterface fails there with a ClassCastException.
	 */
	ViewInterface view_interface;
	SmartMGApplication app = null;
	surveydesignoperation survey_design_operation = null;
	
	EditText et_driveway_width_left = null;
	EditText et_driveway_width_right = null;
	EditText et_cross_slop_left = null;
	EditText et_cross_slop_right = null;
	
	
	@Override
	public void onAttach(@NonNull Activity activity) {
		super.onAttach(activity);
		view_interface = (ViewInterface) activity;
	}
	
	@NonNull
	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), 2);
		final View view = getActivity().getLayoutInflater().inflate(R.layout.base_resource_popupdialog, null);
		
		// Any exception from the three setup steps is only printed, and the dialog is still built
		// around the inflated view, with whatever fields were filled before the failure.
		try {

			setInit();		
			setView(view);			
			setFunc();
			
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
	
	private void setInit() throws Exception{
		
		app = (SmartMGApplication) getActivity().getApplication();		
		survey_design_operation = new surveydesignoperation(app.getMagnet_libmain());
		survey_design_operation.setEventListener(this);
	}
	
	private void setView(View v) throws Exception{
		
		et_driveway_width_left = v.findViewById(R.id.et_driveway_width_left);
		et_driveway_width_right = v.findViewById(R.id.et_driveway_width_right);
		et_cross_slop_left = v.findViewById(R.id.et_cross_slop_left);
		et_cross_slop_right = v.findViewById(R.id.et_cross_slop_right);
		
		// getFloat returns the constant when the key is absent; String.valueOf of the float
		// renders it with a decimal point, e.g. 10f becomes "10.0".
		et_driveway_width_left.setText(String.valueOf(app.getPreferencesManager().getSharedPreferences().getFloat("ROAD_LEFT", ROAD_WIDTH)));
		et_driveway_width_right.setText(String.valueOf(app.getPreferencesManager().getSharedPreferences().getFloat("ROAD_RIGHT", ROAD_WIDTH)));
		et_cross_slop_left.setText(String.valueOf(app.getPreferencesManager().getSharedPreferences().getFloat("ROAD_LEFT_SLOPE", ROAD_SLOPE)));
		et_cross_slop_right.setText(String.valueOf(app.getPreferencesManager().getSharedPreferences().getFloat("ROAD_RIGHT_SLOPE", ROAD_SLOPE)));
		
		// Both buttons share one listener, which dispatches on the clicked view's id.
		v.findViewById(R.id.btn_save).setOnClickListener(listener);
		v.findViewById(R.id.btn_cancel).setOnClickListener(listener);
	}
	
	private void setFunc() throws Exception{

	}
	
	
	public View.OnClickListener listener = new View.OnClickListener() {				
		
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {			
			case R.id.btn_save:		
				
				String leftWidth 	= et_driveway_width_left.getText().toString();
				String rightWidth 	= et_driveway_width_right.getText().toString();
				String leftSlope 	= et_cross_slop_left.getText().toString();
				String rightSlope 	= et_cross_slop_right.getText().toString();
				
				String msg;
				
				// Only completely empty fields are caught here; text made only of spaces passes,
				// and Float.parseFloat then rejects it once trimmed.
				if(leftWidth.equals("") || rightWidth.equals("") || leftSlope.equals("") || rightSlope.equals("")) {
					Toast.makeText(getActivity(), R.string.please_check_input_value, Toast.LENGTH_SHORT).show();
					break;
				}
				
				float leftW = 0;
				float rightW = 0;
				float leftS = 0;
				float rightS = 0;
								
				// If any of the four values fails to parse, the break leaves before any preference
				// is written, so the stored values are either all replaced or all kept.
				try {
					leftW = Float.parseFloat(leftWidth);
					rightW = Float.parseFloat(rightWidth);
					leftS = Float.parseFloat(leftSlope);
					rightS = Float.parseFloat(rightSlope);
				} catch (Exception e) {
					Toast.makeText(getActivity(), R.string.invalid_numeric_value, Toast.LENGTH_SHORT).show();
					break;
				}
					
				app.getPreferencesManager().getSharedPreferencesEditor().putFloat("ROAD_LEFT", leftW);      
				app.getPreferencesManager().getSharedPreferencesEditor().putFloat("ROAD_RIGHT", rightW);      
				app.getPreferencesManager().getSharedPreferencesEditor().putFloat("ROAD_LEFT_SLOPE", leftS);      
				app.getPreferencesManager().getSharedPreferencesEditor().putFloat("ROAD_RIGHT_SLOPE", rightS);      
				// commit writes synchronously, so the new values are stored before the
				// confirmation toast and the dismissal.
				app.getPreferencesManager().getSharedPreferencesEditor().commit();  

				msg = getString(R.string.saved);
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();	
				// The dialog closes only on a successful save; on a validation failure it stays
				// open, so the user can correct the input.
				getDialog().dismiss();
				break;
			case R.id.btn_cancel:		
				getDialog().dismiss();
				break;
			}
		}
	};
	
	
	
	@Override
	public void ariseGenEvent(senderObject receiveObj, String uid, int receiveAction){
		// Only action 10400 is handled; inside it, sub-action 8150 with return code -1 shows the
		// library message with its code. The progress dialog is dismissed for every sub-action of
		// 10400, matched or not.
		if(receiveAction == 10400){
			switch (receiveObj.getSubActionCode()) {
			case 8150:
				
				switch(receiveObj.getRetCode())
				{
					case -1:					
						try	{
							// The try keeps an exception from building the toast, for example once
							// the fragment is detached and getActivity returns null, from escaping
							// the callback.
							Toast.makeText(getActivity(), receiveObj.getMessage() + ", retCode = " + receiveObj.getRetCode(), Toast.LENGTH_SHORT).show();						
					   	}
						catch(Exception e)
					   	{				    			
							e.printStackTrace();
					   	}
						break;	
																								
					case 1:								
						if(receiveObj != null) {	
							receiveObj.getRetObject();
						}			
						break;
				}	
				break;
			}
			view_interface.dismissProgressDialog();
		}
	}

}
