/*
 * Creates a new cross stakeout work record, or renames an existing one, from a single name field.
 * onCreateDialog runs setInit, setView and setFunc in that order. setInit reads the "mode" and
 * "idx" arguments and, in edit mode, loads the record into mod_item. setView binds the title and
 * buttons, and setFunc fills the field from mod_item. Saving checks that the name is non-empty and
 * writes through PolaCrossStakeoutWorkDB by insert or update. It then reports RESULT_OK to the
 * target fragment and hides the keyboard before closing.
 */
package com.quadaro.smartmagnetts.view.design.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quadaro.fisdrone.entity.crossStakeoutWork.CrossStakeoutWorkVO;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.polarisDB.PolaCrossStakeoutWorkDB;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;

import java.util.Vector;

public class TSAddCrossStakeoutWorkPopup extends TSBaseDialogFragment implements View.OnClickListener{
	
	public static final String TAG = TSAddCrossStakeoutWorkPopup.class.getSimpleName();
	
	public static final int CREATE_VIEW    = 10;
	public static final int MOD_VIEW       = 20;
	
	/**
	 * Holds CREATE_VIEW or MOD_VIEW, and it decides whether saving inserts or updates; setInit
	 * falls back to CREATE_VIEW whenever edit mode has no usable index.
	 */
	int op_mode = CREATE_VIEW;
	/**
	 * -1 means no record is being edited; otherwise it is the index passed to the select and
	 * update calls.
	 */
	int mod_idx = -1;
	
	CrossStakeoutWorkVO mod_item = null;
	
	EditText et_work_name = null;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.ts_add_cross_stakeout_work_popup, null);
        
        // An exception in any setup step is printed and the remaining steps are skipped, but the
        // dialog is still built and returned.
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
		

		// A missing "mode" argument defaults to 10, which equals CREATE_VIEW.
		op_mode = getArguments().getInt("mode", 10);
		
		if (op_mode == MOD_VIEW) {
			mod_idx = getArguments().getInt("idx", -1);
			
			// Edit mode without an "idx" argument is downgraded to create mode, so Save inserts a
			// new record instead of updating.
			if (mod_idx != -1) {
				loadDB();
			}else {
				op_mode = CREATE_VIEW;
				mod_idx = -1;
			}
		}else {
			op_mode = CREATE_VIEW;
			mod_idx = -1;
		}
	}
	
	@Override
	protected void setView(View view) throws Exception {
		super.setView(view);
		
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		
		
		// In create mode the title from the layout is left unchanged.
		if (op_mode == MOD_VIEW){
			tv_title.setText(R.string.mod_cross_stakeout_work);
		}
		
		et_work_name = (EditText) view.findViewById(R.id.et_work_name);
		
		
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		view.findViewById(R.id.btn_save).setOnClickListener(this);

		
	}
	
	@Override
	protected void setFunc() throws Exception {
		super.setFunc();
		setModData();
		
		// The name field takes focus and the soft keyboard opens as soon as the dialog is set up.
		et_work_name.requestFocus();
		Util.callSoftKeyBoard(mActivity);
	}

	private void setModData() {
		// The field stays empty in create mode, or when loadDB found no row.
		if (op_mode == CREATE_VIEW) return;
		if (mod_item == null) return;
		
		et_work_name.setText(mod_item.getWorkName());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			actionSave();
			break;
		case R.id.btn_cancel:
			actionCancel();
			break;
		}
	}

	private void actionCancel() {
		closeDialog();
	}

	private void actionSave() {
		
		// An empty name shows a prompt and keeps the dialog open; a name of only spaces counts as
		// non-empty and is saved.
		if (!checkInputData()) {
			Util.showToast(mActivity, R.string.please_input_value);
		}else {
			if (op_mode == CREATE_VIEW) {
				saveDB();
			}else {
				updateDB();
			}
		}
		
	}

	private void closeDialog() {
		// Hides the keyboard opened in setFunc before the popup closes.
		Util.callHideSoftKeyBoard(mActivity, et_work_name);
		
		closePopup();
	}
	
	
	private boolean checkInputData() {
		
		boolean check = true;
		
		try {
			String work_name = et_work_name.getText().toString();
			if (work_name.equals("")) {
				check = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			check = false;
		}
		
		return check;
	}
	
	private void saveDB() {
		try {
			
			int project_idx = app.getCurrentWorkInfo().workIndex; // 선택되어진 작업앤아디의 index..
			String work_name = et_work_name.getText().toString();
			// Both timestamps start equal, in epoch milliseconds.
			long create_date = System.currentTimeMillis();
			long modify_date = create_date;
			
			if (PolaCrossStakeoutWorkDB.insertCsow(app, project_idx, work_name, create_date, modify_date)) {
				Util.showToast(mActivity, R.string.complete_save);
				
				// The activity's own intent is returned as result data, so the caller must have
				// set a target fragment and request code.
				Intent intent = getActivity().getIntent();
				getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
				
				closeDialog();
				
			}else {
				Util.showToast(mActivity, R.string.fail_save);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	private void updateDB() {
		try {
			
			String work_name = et_work_name.getText().toString();
			// Only the name and a new modify time are passed to the update; the stored creation
			// time is not part of this call.
			long modify_date = System.currentTimeMillis();
			
			if (PolaCrossStakeoutWorkDB.updateCsowByIdx(app, mod_idx, work_name, modify_date)) {
				Util.showToast(mActivity, R.string.complete_save);
				
				Intent intent = getActivity().getIntent();
				getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
				
				closeDialog();
				
			}else {
				Util.showToast(mActivity, R.string.fail_save);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	private void loadDB() {
		try {
			Vector<CrossStakeoutWorkVO> list = PolaCrossStakeoutWorkDB.selectCsowByIdx(app, mod_idx);
			// Takes the first matching row; an empty result throws, is caught here, and leaves
			// mod_item null, so the field starts empty.
			mod_item = list.get(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
