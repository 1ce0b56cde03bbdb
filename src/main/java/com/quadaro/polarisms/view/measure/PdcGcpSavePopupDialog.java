/*
 * Asks how a ground control point should be saved, with a radio choice between matching and
 * measuring. Save reports the choice to the listener as an option constant, and close dismisses
 * the dialog. Save does not dismiss the dialog itself, so the listener has to close it.
 */
package com.quadaro.polarisms.view.measure;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.view.ViewInterface;
import com.quadaro.polarisms.R;

public class PdcGcpSavePopupDialog extends DialogFragment {
	
	@SuppressWarnings("unused")
	public static final String TAG = "com.quadaro.polarisms.view.measure.PdcGcpSavePopupDialog";
    
    
	// 옵션 타입
	public static final int OPT_GCP_MATCH 		= 0;
	/**
	 * These are the only two values passed to DialogListener.dialogListener, as chosen on save.
	 */
	public static final int OPT_GCP_MEASURE 	= 1;
	
	private RadioGroup rg_gcp_save = null;
	private RadioButton rb_gcp_match = null;
	private RadioButton rb_gcp_measure = null;
	
	private Button btn_close = null;
	private Button btn_save = null;
	
	private Activity mActivity;
	private SmartMGApplication mApp;
	private ViewInterface view_interface;
	
	
	/** 다이얼로그 Listener */
    public interface DialogListener {
    	public void dialogListener(int option);
    }
    protected DialogListener mDialogListener = null;
    public void setListener(DialogListener dialogListener) {
    	this.mDialogListener = dialogListener;  
    }
	
	
	@Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        
        this.mApp = (SmartMGApplication)context.getApplicationContext();
        this.mActivity = (Activity) context;
        // The host activity must implement ViewInterface, or this cast throws when the dialog
        // attaches.
        this.view_interface = (ViewInterface) context;
        
    }
	
	@NonNull
	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, STYLE_NO_FRAME);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.pdc_gcp_save_popupdialog, null);
        
        try {
        	this.setInit();
        	this.setView(dialogView);
        	this.setFunc();
        } catch(Exception e) {
        	e.printStackTrace();
        }
 
        builder.setView(dialogView);

        // Create the AlertDialog object and return it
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
	
	@SuppressWarnings("EmptyMethod")
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
	
	
	private void setInit() throws Exception {
		
	}
	
	
	private void setView(View v) throws Exception {

		this.btn_close = v.findViewById(R.id.btn_close);
		this.btn_close.setOnClickListener(this.clickListener);
	
		this.btn_save = v.findViewById(R.id.btn_save);
		this.btn_save.setOnClickListener(this.clickListener);
		
		this.rg_gcp_save = v.findViewById(R.id.rg_gcp_save);
		this.rb_gcp_match = v.findViewById(R.id.rb_gcp_match);
		this.rb_gcp_measure = v.findViewById(R.id.rb_gcp_measure);

	}
	
	
	private void setFunc() throws Exception {
		
	}
	
	
	/**
	 * This field is initialised when the fragment is constructed, so it already exists when
	 * setView hands it to both buttons.
	 */
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_close:
				// This assumes the dialog is still showing; getDialog() is dereferenced without a
				// check.
				PdcGcpSavePopupDialog.this.getDialog().dismiss();
				break;
				
			case R.id.btn_save:
				if(PdcGcpSavePopupDialog.this.mDialogListener != null) {
					// Only an explicit measure choice gives OPT_GCP_MEASURE. Match, or no radio
					// checked at all, gives OPT_GCP_MATCH. With no listener set, save does
					// nothing.
					if(PdcGcpSavePopupDialog.this.rg_gcp_save.getCheckedRadioButtonId() != R.id.rb_gcp_measure) {
						PdcGcpSavePopupDialog.this.mDialogListener.dialogListener(OPT_GCP_MATCH);
					} else {
						PdcGcpSavePopupDialog.this.mDialogListener.dialogListener(OPT_GCP_MEASURE);
					}
				}
				break;
			}
		}
	};

}
