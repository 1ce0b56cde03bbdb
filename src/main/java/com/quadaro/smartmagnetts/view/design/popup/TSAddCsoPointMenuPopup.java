/*
 * Offers a menu of three ways to add a cross stakeout point: entering one by hand, taking it from
 * vertical design points, or loading a file. Each choice puts its SELECT_* code under
 * SELECT_MENU_KEY on the activity's intent. It then passes that intent with RESULT_OK to the
 * target fragment's onActivityResult and closes. The close button dismisses without sending any
 * result. The dialog only reports the choice, and the target fragment acts on it.
 */
package com.quadaro.smartmagnetts.view.design.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;

public class TSAddCsoPointMenuPopup extends TSBaseDialogFragment implements View.OnClickListener{
	
	/**
	 * Extra key under which the chosen SELECT_* code is returned, for the receiver to read from
	 * the intent.
	 */
	public static final String SELECT_MENU_KEY = "select_menu";
	
	/**
	 * The three codes are distinct, 1001 to 1003, so the receiver can switch on the value it
	 * reads.
	 */
	public static final int SELECT_INPUT_SELF = 1001;
	public static final int SELECT_GET_DESIGN_VERTICAL_POINT = 1002;
	public static final int SELECT_OPEN_FILE = 1003;
	
	public static final String TAG = TSAddCsoPointMenuPopup.class.getSimpleName();
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.ts_add_cross_stakeout_point_menu_popup, null);
        
        // Setup follows the base dialog order of setInit, setView, then setFunc; a failure is
        // printed and the view is still shown.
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
	protected void setInit() throws Exception {
		super.setInit();
	}
	
	@Override
	protected void setView(View view) throws Exception {
		super.setView(view);
		
		view.findViewById(R.id.lin_self_input).setOnClickListener(this);
		view.findViewById(R.id.lin_load_vertical_point).setOnClickListener(this);
		view.findViewById(R.id.lin_load_file).setOnClickListener(this);
		
		view.findViewById(R.id.btn_close).setOnClickListener(this);
		
		
	}

	
	@Override
	protected void setFunc() throws Exception {
		super.setFunc();
		setModData();
		
	}
	
	
	private void setModData() {
		
	}

	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		
		case R.id.lin_self_input:
			actionSelfInput();
			
			break;
			
		case R.id.lin_load_vertical_point:
			actionVerticalDesginPoint();
			
			break;
			
		case R.id.lin_load_file:
			actionLoadFile();
			
			break;
			
		case R.id.btn_close:
			closePopup();
			break;
			
			
		default:
			break;
			
		}
		
		
	}
	

	private void actionSelfInput() {
		
		// The extra is written onto the hosting activity's own intent, not a new one, so the value
		// stays on that intent after this dialog closes.
		Intent intent1 = getActivity().getIntent();
		intent1.putExtra(SELECT_MENU_KEY, SELECT_INPUT_SELF);
		
		// The caller must have set a target fragment and request code; the result is delivered by
		// a direct call rather than through the activity.
		getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent1);
		
		closePopup();
		
	}

	private void actionVerticalDesginPoint() {

		Intent intent1 = getActivity().getIntent();
		intent1.putExtra(SELECT_MENU_KEY, SELECT_GET_DESIGN_VERTICAL_POINT);
		
		getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent1);
		
		closePopup();
		
	}
	
	private void actionLoadFile() {

		Intent intent1 = getActivity().getIntent();
		intent1.putExtra(SELECT_MENU_KEY, SELECT_OPEN_FILE);
		
		getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent1);
		closePopup();

		
	}

}
