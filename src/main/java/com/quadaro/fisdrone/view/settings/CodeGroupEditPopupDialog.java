/*
 * Dialog for editing the name and memo of one existing code group. It reads the group index, name
 * and memo from the fragment arguments into its fields, and the Edit button sends them through
 * codegroupoperation.Mod_Job. The result comes back through ariseGenEvent: success hands RESULT_OK
 * to the target fragment and closes the dialog, while failure shows the library's message in a
 * toast.
 */
package com.quadaro.fisdrone.view.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.view.ViewInterface;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.magnetlib.type.codegroupoperation;
import com.quadaro.polarisms.R;

import java.util.Vector;

public class CodeGroupEditPopupDialog extends DialogFragment implements magnetListner  {
	static final String TAG = "CodeGroupEditPopupDialog";

	private SmartMGApplication app = null;
	
	private ViewInterface view_interface;
	codegroupoperation codegroup_operation = null;
	
	/**
	 * Index of the group being edited, read from the "group_idx" argument; it stays -1 if setFunc
	 * never reaches that read.
	 */
	int group_idx = -1;
	
	EditText et_input_code_group_edit_popup_name = null;
	EditText et_input_code_group_edit_popup_memo = null;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The host activity must implement ViewInterface, or this cast throws ClassCastException.
		this.view_interface = (ViewInterface) activity;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);

		//xml 레이아웃을 inflate시켜서 customLayout에 담습니다.
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View customLayout = inflater.inflate(R.layout.code_group_edit_popupdialog, null);
		// setView must run before setFunc, which writes into the fields that setView binds.
		// Exceptions, such as those from missing arguments, are only printed, and the dialog is
		// still shown.
		try {
			setInit();
			setView(customLayout);
			setFunc();
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		//builder에게 뷰를 설정합니다.
		builder.setView(customLayout);
		//그리고 나서 위에서 설정한 builder를 기반으로 다이얼로그 인스턴스를 생성합니다.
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
		view_interface.setAutoReCreateDialog(0);
		
		app = (SmartMGApplication)getActivity().getApplication();
		
		codegroup_operation = new codegroupoperation(app.getMagnet_libmain());
		// Results of Mod_Job come back to this fragment's ariseGenEvent.
		codegroup_operation.setEventListener(this);
	}
	
	private void setView(View customLayout) throws Exception {
		et_input_code_group_edit_popup_name = (EditText)customLayout.findViewById(R.id.et_input_code_group_edit_popup_name);
		et_input_code_group_edit_popup_memo = (EditText)customLayout.findViewById(R.id.et_input_code_group_edit_popup_memo);
		
		customLayout.findViewById(R.id.btn_code_group_edit_popup_edit).setOnClickListener(listener);
		customLayout.findViewById(R.id.btn_code_group_edit_popup_cancel).setOnClickListener(listener);
	}
	
	private void setFunc() throws Exception {
		// The caller must supply "group_idx", "group_name" and "group_memo" as arguments. With no
		// arguments set, getArguments() returns null and this line throws; a Bundle without the
		// "group_idx" key yields 0.
		group_idx = this.getArguments().getInt("group_idx"); 
		et_input_code_group_edit_popup_name.setText(this.getArguments().getString("group_name"));
		et_input_code_group_edit_popup_memo.setText(this.getArguments().getString("group_memo"));
	}
	
	public View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()) {	
			case R.id.btn_code_group_edit_popup_edit:
                try {
                    // Mod_Job receives a one-element index vector holding group_idx, together with
                    // the current texts of both fields.
                    listpage pginfo = new listpage();  
                    Vector<Integer> temp_itemIDX = new Vector<Integer>();
                    temp_itemIDX.add(group_idx);
                    pginfo.pick_itemIDX = temp_itemIDX;
                    pginfo.pick_groupName = et_input_code_group_edit_popup_name.getText().toString();
                    pginfo.pick_groupMemo = et_input_code_group_edit_popup_memo.getText().toString();    

                    // The dialog stays open until ariseGenEvent reports the result.
                    codegroup_operation.Mod_Job(pginfo);
                } catch(Exception e) {
                    e.printStackTrace();
                }
			break;
			case R.id.btn_code_group_edit_popup_cancel:
				try {
					getDialog().dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			break;
			}
		}
	};

	@Override
	public void ariseGenEvent(senderObject obj, String str, int action) {
		Log.i(TAG, "####  str = "+str+", action = "+action);
		switch(action) {
			// Only action 10400 with sub-code 7400 is handled: retCode -1 shows the library
			// message, 1 reports success, and any other code is ignored.
			case 10400:
				switch(obj.getSubActionCode()) {
					case 7400: {
						switch (obj.getRetCode()) {
							case -1: { 
								try {
									Toast.makeText(getActivity(), obj.getMessage()+", retCode = "+obj.getRetCode(), Toast.LENGTH_SHORT).show();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							break;
							case 1: {
								// The caller must have set a target fragment. It receives its
								// request code with RESULT_OK and an empty Intent, and then the
								// dialog is dismissed.
								Intent intent = new Intent();
								
								getTargetFragment().onActivityResult(getTargetRequestCode(), getActivity().RESULT_OK, intent);
								
								try {
									getDialog().dismiss();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							break;
						}
					}
					break;
				}//switch(obj.getSubActionCode())
				break;
		}//switch
	}
}
