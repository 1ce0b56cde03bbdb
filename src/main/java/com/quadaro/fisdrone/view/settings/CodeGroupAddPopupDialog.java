/*
 * Dialog for creating a new code group from a name and a memo. On creation it wires a
 * codegroupoperation to this fragment as its event listener, binds the input fields and buttons,
 * and copies the app's existing group names for a duplicate check. The Add button validates the
 * name and calls Add_Job. The outcome arrives later through ariseGenEvent: success reports
 * RESULT_OK to the target fragment and closes the dialog, while failure shows the library's
 * message in a toast.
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
import com.quadaro.magnetlib.type.codegroupinfo;
import com.quadaro.magnetlib.type.codegroupoperation;
import com.quadaro.polarisms.R;

import java.util.Vector;

public class CodeGroupAddPopupDialog extends DialogFragment implements magnetListner {
	static final String TAG = "CodeGroupAddPopupDialog";
	private SmartMGApplication app = null;

	private ViewInterface view_interface;
	codegroupoperation codegroup_operation = null;
	
	Vector<String> code_group = null;
	
	EditText et_input_code_group_add_popup_name = null;
	EditText et_input_code_group_add_popup_memo = null;
	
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
		View customLayout = inflater.inflate(R.layout.code_group_add_popupdialog, null);
		// setInit must run before setFunc, which fills the code_group vector that setInit creates;
		// setView binds the fields the click listener reads. Any exception is only printed, and
		// the dialog is built anyway.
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
		app = (SmartMGApplication)getActivity().getApplication();
		
		view_interface.setAutoReCreateDialog(0);

		codegroup_operation = new codegroupoperation(app.getMagnet_libmain());
		// Results of Add_Job come back to this fragment's ariseGenEvent.
		codegroup_operation.setEventListener(this);
		
		code_group = new Vector<String>();
	}
	
	private void setView(View customLayout) throws Exception {
		et_input_code_group_add_popup_name = (EditText)customLayout.findViewById(R.id.et_input_code_group_add_popup_name);
		et_input_code_group_add_popup_memo = (EditText)customLayout.findViewById(R.id.et_input_code_group_add_popup_memo);
		
		customLayout.findViewById(R.id.btn_code_group_add_popup_add).setOnClickListener(listener);
		customLayout.findViewById(R.id.btn_code_group_add_popup_cancel).setOnClickListener(listener);
	}
	
	private void setFunc() throws Exception {
		try {
			code_group.clear();
			
			// With no existing groups the vector stays empty, so every non-blank name passes the
			// duplicate check.
			if(app.getCode_group_list().size() <= 0) {
				return;
			}
			
			for(int i = 0; i < app.getCode_group_list().size(); i++) {
				codegroupinfo temp = app.getCode_group_list().elementAt(i);
				code_group.add(temp.groupName);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()) {	
			case R.id.btn_code_group_add_popup_add:
				String input_code_group_name = et_input_code_group_add_popup_name.getText().toString();
				String input_code_group_memo = et_input_code_group_add_popup_memo.getText().toString();
				
				// A name that is empty or only whitespace is rejected with a toast.
				if(input_code_group_name.trim().equals("")) {
					Toast.makeText(getActivity(), R.string.please_input_group_name, Toast.LENGTH_SHORT).show();
					return;
				}
				
				if(code_group != null && code_group.size() > 0) {
					for(int i = 0; i < code_group.size(); i++) {
						// The comparison is exact and case-sensitive against the untrimmed input,
						// so "A " does not match an existing "A".
						if(code_group.elementAt(i).toString().equals(input_code_group_name)) {
							Toast.makeText(getActivity(), R.string.exist_same_code_group_name, Toast.LENGTH_SHORT).show();
							return;
						}
					}	
				}
				
				listpage pginfo = new listpage();
				pginfo.pick_groupName = input_code_group_name;
				pginfo.pick_groupMemo = input_code_group_memo;
				pginfo.userId = app.getMagnet_libmain().getUserInfo().userID;
				
				// The dialog stays open here; it closes only when ariseGenEvent receives a success
				// result.
				codegroup_operation.Add_Job(pginfo);
			break;
			case R.id.btn_code_group_add_popup_cancel:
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
			// Only action 10400 is handled. Sub-code 7100 with retCode -1 shows a toast, and
			// sub-code 7200 carries the add result; any other retCode is ignored.
			case 10400:
				switch(obj.getSubActionCode()) {
					case 7100: {
						if(obj.getRetCode() == -1) {
							Toast.makeText(getActivity(), obj.getMessage()+", retCode = "+obj.getRetCode(), Toast.LENGTH_SHORT).show();
						}
					}
					break;
					case 7200: {
						int resultCode = obj.getRetCode();
						switch (resultCode) {
							case -1:
							{
								try {
									Toast.makeText(getActivity(), obj.getMessage()+", retCode = "+obj.getRetCode(), Toast.LENGTH_SHORT).show();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							break;
							case 1:
							{
								// For retCode 1 the caller must have set a target fragment. That
								// fragment receives its request code with RESULT_OK and an empty
								// Intent, and then the dialog is dismissed.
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
