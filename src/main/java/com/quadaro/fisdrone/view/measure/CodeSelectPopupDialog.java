/*
 * Shows a dialog with two spinners: one for the code groups held by the application, and one for
 * the codes of the chosen group. Choosing a group rebuilds the code spinner's adapter from the
 * application. The close button dismisses the dialog.
 */
package com.quadaro.fisdrone.view.measure;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.view.ViewInterface;
import com.quadaro.polarisms.R;

public class CodeSelectPopupDialog extends DialogFragment {
	
	ViewInterface view_interface;
	SmartMGApplication app = null;
	ArrayAdapter<String> adapter_code_group = null;
	ArrayAdapter<String> adapter_code = null;
	Spinner spinner_code_group = null;
	Spinner spinner_code = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement ViewInterface, or this cast throws a ClassCastException
		// on attach.
		view_interface = (ViewInterface) activity;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.code_select_popupdialog, null);
		// Setup exceptions are printed and swallowed, so a dialog is still built with whatever
		// views were set up.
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
	
	private void setInit() throws Exception {
		// Requires the application object to be a SmartMGApplication; it supplies both the group
		// list and the code lists.
		app = (SmartMGApplication) getActivity().getApplicationContext();
		adapter_code_group = new ArrayAdapter<String>(getActivity(), R.layout.spinner_custom_item, app.getCodeGroupList());
		adapter_code_group.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
	}
	
	private void setFunc() throws Exception {
		
	}

	private void setView(View view) throws Exception {
		spinner_code_group = view.findViewById(R.id.spinner_code_group);
		spinner_code_group.setAdapter(this.adapter_code_group);
		spinner_code_group.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				try {
					// Group positions are passed one-based: position 0 asks for getCodeList(1). A
					// new adapter is made on every group change.
					adapter_code = new ArrayAdapter<String>(getActivity(), R.layout.spinner_custom_item, app.getCodeList(position + 1));
					adapter_code.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
					// Uses spinner_code, which setView assigns after registering this listener.
					spinner_code.setAdapter(adapter_code);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		spinner_code = (Spinner) view.findViewById(R.id.spinner_code);
		spinner_code.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		view.findViewById(R.id.btn_select).setOnClickListener(listener);
		view.findViewById(R.id.btn_close).setOnClickListener(listener);
	}
	
	public View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
				case R.id.btn_select: {
					
				}break;
				
				case R.id.btn_close: {
					// Dismissing through getDialog closes the dialog hosted by this fragment.
					getDialog().dismiss();
				}break;
			}
		}
	};
}
