/*
 * A dialog that collects a license code in five two-character fields, saves it to preferences
 * under LOGIN_LICENSE and passes it back to the caller. onCreateDialog inflates the layout and
 * runs setInit, setView and setFunc in that order, because setFunc needs the fields that setView
 * binds. Confirm joins the padded fields, commits them and sets mEditFlag and mRetLicense.
 * onDestroyView then hands that value to mDialogListener with code -1. Cancel only clears the
 * flag, so nothing is reported.
 */
package com.quadaro.fisdrone.view.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.quadaro.fisdrone.utility.Util;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;

/**
 * < 시리얼 번호 입력 화면 >
 *
 */
public class LicenseUnlockDialog extends TSBaseDialogFragment {
	
	public static final String TAG = LicenseUnlockDialog.class.getName();
	
	private EditText et_license1 = null;
	private EditText et_license2 = null;
	private EditText et_license3 = null;
	private EditText et_license4 = null;
	private EditText et_license5 = null;
	
	/**
	 * Becomes true only after a confirm with non-blank input, so closing by cancel or by any other
	 * dismissal never calls the listener.
	 */
	private boolean mEditFlag = false;
	/**
	 * The exact string that was committed, delivered later from onDestroyView.
	 */
	private String mRetLicense = "";
	
	/**
	 * Shared by both buttons and told apart by view id.
	 */
	public View.OnClickListener listener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			switch (v.getId()) 
			{
				case R.id.btn_confirm:
				{
					// each field is padded to two characters so the stored value can be split again
					String msg = "";
					msg = msg + Util.convertPaddingString(et_license1.getText().toString(), 2, ' ');
					msg = msg + Util.convertPaddingString(et_license2.getText().toString(), 2, ' ');
					msg = msg + Util.convertPaddingString(et_license3.getText().toString(), 2, ' ');
					msg = msg + Util.convertPaddingString(et_license4.getText().toString(), 2, ' ');
					msg = msg + Util.convertPaddingString(et_license5.getText().toString(), 2, ' ');
					// If all five fields are empty, the joined string is only spaces and trims to
					// "", so a toast is shown and the dialog stays open. Partial input, such as
					// only the first field filled, is still saved.
					if("".equals(msg.trim()))
					{
						Toast.makeText(mActivity, mActivity.getString(R.string.please_input_license), Toast.LENGTH_SHORT).show();
						return;
					}
					
					// commit writes the value before returning, so it is stored by the time the
					// listener reads mRetLicense.
					edit.putString("LOGIN_LICENSE", msg);
					edit.commit();
					mEditFlag = true;
					mRetLicense = msg;
					// Dismissing leads to onDestroyView, where the result is actually delivered.
					getDialog().dismiss();
					break;
				}
				case R.id.btn_cancel:
				{
					mEditFlag = false;
					getDialog().dismiss();
					break;
				}
			}
		}
	};
	
	public LicenseUnlockDialog(){
  
    }
	
    @Override
    public void onAttach(Context context) 
    {
    	super.onAttach(context);
    }
      
  
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) 
    {
    	AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, 2);
		View v = mActivity.getLayoutInflater().inflate(R.layout.license_unlock_popupdialog, null);
		// Any setup exception is only printed and the dialog is still built, so some fields may be
		// left unbound.
		try 
		{
			// 초기화
			setInit();
			// UI 연결 및 이벤트 연결
			setView(v);
			// 사용자 함수 정의부
			setFunc();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		builder.setView(v); 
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
	public void onDestroyView() 
	{
		super.onDestroyView();
		// Hides the keyboard that setFunc raised when the dialog opened.
		Util.callHideSoftKeyBoard(mActivity);
		
		// A code of -1 goes with the license string; the listener is never called unless confirm
		// succeeded.
		if(mDialogListener != null && mEditFlag)
		{
			mDialogListener.dialogListener(-1, mRetLicense);
		}
	}
	
	@Override
	protected void setInit() throws Exception 
	{
		super.setInit();
	}
	
	@Override
	protected void setView(View v) throws Exception 
	{
		super.setView(v);
		
		et_license1 = (EditText) v.findViewById(R.id.et_license1);
		et_license2 = (EditText) v.findViewById(R.id.et_license2);
		et_license3 = (EditText) v.findViewById(R.id.et_license3);
		et_license4 = (EditText) v.findViewById(R.id.et_license4);
		et_license5 = (EditText) v.findViewById(R.id.et_license5);
		
		View btn_confirm = v.findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(listener);
		
		View btn_cancel = v.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(listener);
	}

	@Override
	protected void setFunc() throws Exception 
	{
		super.setFunc();
		
		// The stored value is cut into fixed two-character slices, and trim removes the padding.
		// For example, "ABC DEFGHI" fills the fields with "AB", "C", "DE", "FG" and "HI".
		String strSn  = pref.getString("LOGIN_LICENSE", "");
		if(!TextUtils.isEmpty(strSn))
		{
			try 
			{
				et_license1.setText(strSn.substring(0, 2).trim());
				et_license2.setText(strSn.substring(2, 4).trim());
				et_license3.setText(strSn.substring(4, 6).trim());
				et_license4.setText(strSn.substring(6, 8).trim());
				et_license5.setText(strSn.substring(8, 10).trim());
			} 
			catch (Exception e) 
			{
				// a shorter stored value leaves the remaining fields empty
			}
		}
		// The watchers are attached after the prefill, so the setText calls above do not fire the
		// focus jumps.
		licenseEditInit();
		
		// Raises the keyboard for the first edit; onDestroyView hides it again.
		Util.callSoftKeyBoard(mActivity);
	}
	
	/**
	 * Chains the five fields. A field that reaches two characters moves focus to the next one and
	 * selects its text, so typing there replaces the old value. A field that becomes empty moves
	 * focus back to the previous one, with the cursor at its end. The first field has no backward
	 * step and the last has no forward step.
	 */
	private void licenseEditInit()  
	{
	    et_license1.addTextChangedListener(new TextWatcher() 
	    {
	        @Override
	        public void afterTextChanged(Editable s) 
	        {
	        }

	        @Override
	        public void beforeTextChanged(CharSequence s, int start, int count, int after) 
	        {
	        }

	        @Override
	        public void onTextChanged(CharSequence s, int start, int before, int count) 
	        {	
	            // Length is checked after the change, so pasting or typing the second character
	            // both move focus on.
	            if (et_license1.length() == 2)
	            {
	                et_license2.requestFocus();
	                et_license2.selectAll();
	            }
	         }
	    });
	    
	    et_license2.addTextChangedListener(new TextWatcher() 
	    {
	        @Override
	        public void afterTextChanged(Editable s) 
	        {
	        }

	        @Override
	        public void beforeTextChanged(CharSequence s, int start, int count, int after) 
	        {
	        }

	        @Override
	        public void onTextChanged(CharSequence s, int start, int before, int count) 
	        {	
	            // Clearing this field with backspace returns focus to field 1, so the user can
	            // keep deleting across fields.
	            if (et_license2.length() == 0)
	            {
                    et_license1.requestFocus();
                    et_license1.setSelection(et_license1.length());
	            }
	            else if (et_license2.length() == 2) 
	            {
	                et_license3.requestFocus();
	                et_license3.selectAll();
	            }
	        }
	    });
	    
	    et_license3.addTextChangedListener(new TextWatcher() 
	    {
	        @Override
	        public void afterTextChanged(Editable s) 
	        {
	        }

	        @Override
	        public void beforeTextChanged(CharSequence s, int start, int count, int after) 
	        {
	        }

	        @Override
	        public void onTextChanged(CharSequence s, int start, int before, int count) 
	        {	
	        	if (et_license3.length() == 0)
	            {
                    et_license2.requestFocus();
                    et_license2.setSelection(et_license2.length());
	            }
	            else if (et_license3.length() == 2) 
	            {
	                et_license4.requestFocus();
	                et_license4.selectAll();
	            }
	        }
	    });
	    
	    et_license4.addTextChangedListener(new TextWatcher() 
	    {
	        @Override
	        public void afterTextChanged(Editable s) 
	        {
	        }

	        @Override
	        public void beforeTextChanged(CharSequence s, int start, int count, int after) 
	        {
	        }

	        @Override
	        public void onTextChanged(CharSequence s, int start, int before, int count) 
	        {	
	        	if (et_license4.length() == 0)
	            {
                    et_license3.requestFocus();
                    et_license3.setSelection(et_license3.length());
	            }
	            else if (et_license4.length() == 2) 
	            {
	                et_license5.requestFocus();
	                et_license5.selectAll();
	            }
	        }
	    });
	    
	    et_license5.addTextChangedListener(new TextWatcher() 
	    {
	        @Override
	        public void afterTextChanged(Editable s) 
	        {
	        }

	        @Override
	        public void beforeTextChanged(CharSequence s, int start, int count, int after) 
	        {
	        }

	        @Override
	        public void onTextChanged(CharSequence s, int start, int before, int count) 
	        {	
	        	// This is the last field, so a full entry keeps focus here and the user confirms
	        	// with the button.
	        	if (et_license5.length() == 0)
	            {
                    et_license4.requestFocus();
                    et_license4.setSelection(et_license4.length());
	            }
	        }
	    });  
	}
}
