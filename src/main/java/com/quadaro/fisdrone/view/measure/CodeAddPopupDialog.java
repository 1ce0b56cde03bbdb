/*
 * Lets the user pick an existing field code or add a new one to the currently selected code group.
 * setInit builds the spinner list from the application's code list, with a leading "none" entry.
 * The add button either resolves the input to a stored code, matching sign or name without regard
 * to case, or sends an add request through codeoperation. The server replies arrive in
 * ariseGenEvent: a successful add (6300) triggers a reload of the group's codes, and a successful
 * reload (6200) replaces the application's list, records the last code as recent and closes the
 * dialog. mCheckFlag marks that a code was chosen, and onDestroyView notifies mDialogListener only
 * then.
 */
package com.quadaro.fisdrone.view.measure;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueDefault;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.magnetlib.type.code;
import com.quadaro.magnetlib.type.codeoperation;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;

import java.util.ArrayList;
import java.util.Vector;

public class CodeAddPopupDialog extends TSBaseDialogFragment implements magnetListner {
	
	public static final String TAG = CodeAddPopupDialog.class.getName();
	
	/**
	 * Created in setInit with this dialog as its event listener, so replies to Add_Job and
	 * Get_JobList come back through ariseGenEvent.
	 */
	codeoperation code_operation = null;
	
	/**
	 * Ends up referring to the application's code list; after a successful reload it is replaced
	 * by the returned list.
	 */
	Vector<code> vec_selected_code_list = null; //코드 리스트
	ArrayList<CodeItem> arr_code_item = null;
	CodeCustomAdapter codeCustomAdapter = null;
	Spinner spinner_code_list = null;
	
	EditText et_input_code_add_name = null;
	EditText et_input_code_add_sign = null;
	/**
	 * Spinner position, or -1 until the first onItemSelected call. It indexes arr_code_item, where
	 * position 0 is the "none" entry.
	 */
	int pos_code = -1;
	
	String selected_group_name =""; //선택된 코드 그룹명
	int selected_group_idx = -1; //선택된 코드 그륩 index
	
	code m_code = null;
	
	String code_name = "";
	String code_sign = "";
	
	/**
	 * Set true only on the paths that finish with a chosen code; cancel clears it, so
	 * onDestroyView sends no notification.
	 */
	private boolean mCheckFlag = false;
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_DARK);
		LayoutInflater inflater = mActivity.getLayoutInflater();
		View view = inflater.inflate(R.layout.code_add_popupdialog, null);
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
		
		// Closes the keyboard that setFunc opened when the dialog was built.
		Util.callHideSoftKeyBoard(mActivity);
		
		// The listener is called with -1 and null only after a successful selection or add.
		if(mDialogListener != null && mCheckFlag) {
			mDialogListener.dialogListener(-1, null);
		}
	}
	
	@Override
	protected void setInit() throws Exception {
		
		view_interface.setAutoReCreateDialog(0);
		
		/* magnet listener */
		code_operation = new codeoperation(app.getMagnet_libmain());
		code_operation.setEventListener(this);
		
		vec_selected_code_list = new Vector<code>(); //코드 리스트
		
		//선택된 코드 그룹명
		selected_group_name = pref.getString("CODE_GROUP", ConstantValueDefault.code_group);
		
		//선택된 코드 그룹 index
		selected_group_idx = pref.getInt("CODE_GROUP_IDX", 1);
		
		vec_selected_code_list = app.getCode_list();
		
		arr_code_item = new ArrayList<CodeItem>();
		
		// 코드 목록 선택시 처음에 추가하고 싶은 값을 세팅
		CodeItem noItem = new CodeItem(-1,getString(R.string.none),"","");
		// Because the "none" entry sits at index 0, spinner positions are one ahead of the
		// application list: position 3 shows element 2.
		arr_code_item.add(noItem);
		
		for(int i=0; i<vec_selected_code_list.size(); i++) {
			code c_code = vec_selected_code_list.elementAt(i);
			
			// Each application code is copied into a CodeItem with its index, name, uri and sign,
			// keeping the application list's order.
			CodeItem code_item = new CodeItem(c_code.codeIdx,c_code.codeName,c_code.codeUri,c_code.codeSign);
			arr_code_item.add(code_item);
		}
	}
	
	@Override
	protected void setView(View view) throws Exception {
		et_input_code_add_name = view.findViewById(R.id.et_input_code_add_name);
		et_input_code_add_sign = view.findViewById(R.id.et_input_code_add_sign);
		view.findViewById(R.id.btn_code_add).setOnClickListener(listener);
		view.findViewById(R.id.btn_code_cancel).setOnClickListener(listener);
		spinner_code_list = view.findViewById(R.id.spinner_code);
		
		codeCustomAdapter = new CodeCustomAdapter(mActivity,arr_code_item);
		spinner_code_list.setAdapter(codeCustomAdapter);
		spinner_code_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				pos_code = position;
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}
	
	@Override
	protected void setFunc() throws Exception {
		// Opens the soft keyboard for the input fields; onDestroyView hides it again.
		Util.callSoftKeyBoard(mActivity);
	}
	
	
	public View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
				
				case R.id.btn_code_cancel: {
					try {
						mCheckFlag = false;
						getDialog().dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}break;
				
				case R.id.btn_code_add: {
					
					try {
						// checkFlag true means an existing code is used, and no add request is
						// sent. selectedIdx stays -1 unless the duplicate check finds a stored
						// code.
						boolean checkFlag = false;
						int selectedIdx = -1;
						
						/* 코드약칭 입력 하지 않으면 선택한 코드 아이템의 코드약칭을 자동 세팅 */
						if(!et_input_code_add_name.getText().toString().trim().equals("") 
								|| !et_input_code_add_sign.getText().toString().trim().equals("")) {
							// If exactly one field is filled, its text is copied into the other
							// field, and the sign is always upper-cased. Example: name blank and
							// sign "ab " give name "ab" and sign "AB".
							if(et_input_code_add_name.getText().toString().trim().equals("")) {
								et_input_code_add_name.setText(et_input_code_add_sign.getText().toString().trim());
								code_name = et_input_code_add_name.getText().toString().trim();
								code_sign =	et_input_code_add_sign.getText().toString().trim().toUpperCase();
							}else if(et_input_code_add_sign.getText().toString().trim().equals("")) {
								et_input_code_add_sign.setText(et_input_code_add_name.getText().toString().trim());
								code_name = et_input_code_add_name.getText().toString().trim();
								code_sign =	et_input_code_add_sign.getText().toString().trim().toUpperCase();
							}else{
								code_name = et_input_code_add_name.getText().toString().trim();
								code_sign =	et_input_code_add_sign.getText().toString().trim().toUpperCase();
							}
						}else {
							// Both fields are blank, so the spinner choice is used. With no
							// selection it falls back to position 0, giving an empty name and the
							// "none" label as the sign.
							if(pos_code == -1) {
								pos_code = 0;
								code_name = "";
								code_sign = arr_code_item.get(pos_code).getCode_name();
							}else {
								code_name = arr_code_item.get(pos_code).getCode_name();
								code_sign = arr_code_item.get(pos_code).getCode_sign();
							}
							// The spinner path skips the duplicate check. selectedIdx stays -1, so
							// only the sign string goes into the history below.
							checkFlag = true;
						}
						
						if(!checkFlag) {
							/* 현재 이미 저장된 코드와 비교 */
							for(int i=0; i<vec_selected_code_list.size(); i++) {
								if(code_sign.equalsIgnoreCase(vec_selected_code_list.elementAt(i).codeSign) 
										|| code_name.equalsIgnoreCase(vec_selected_code_list.elementAt(i).codeName)) {
									if(!code_sign.equalsIgnoreCase(vec_selected_code_list.elementAt(i).codeSign)) {
										code_sign = vec_selected_code_list.elementAt(i).codeSign;
									}
									checkFlag = true;
									selectedIdx = i;
									break;
								}
							}
						}
						
						if(!checkFlag) {
							// No match, so a type 1 code for the selected group is sent with
							// Add_Job. The dialog stays open until the 6300 reply and the reload
							// that follows.
							m_code = new code();
							m_code.codeName = code_name;
							
							m_code.codeSign = code_sign;
							m_code.codeType = 1;
							m_code.codeGroupIdx = selected_group_idx;
							
							if(m_code != null) {
								code_operation.Add_Job(m_code);
							}
						}else {
							
							app.getM_INFO().setCode_sign(code_sign);
							
							// History is skipped when the sign or name equals the "none" label, as
							// in the blank fallback. A code object is recorded only when the
							// duplicate check found one.
							if(!(code_sign.equals(getString(R.string.none))) && !(code_name.equals(getString(R.string.none)))) {
								
								app.getM_INFO().setCodeHistory(code_sign); //최근 코드 저장
								
								if(selectedIdx >= 0) {
									code selectedCode = vec_selected_code_list.get(selectedIdx);
									app.getM_INFO().setCodeHistory(selectedCode);
									app.getRecentCodeInfo().addRecentCode(selectedCode);
								}
							}
							
							// Posts message 40 to the right handler, the same message sent after a
							// reload.
							app.getRightHandler().sendEmptyMessage(40);
							
							// The flag is set before dismiss so that onDestroyView sees it and
							// notifies the listener.
							mCheckFlag = true;
							getDialog().dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}break;
			}
		}
	};

	@Override
	public void ariseGenEvent(senderObject event, String actionCode, int subActionCode) {
		Log.i(TAG, "####  str = "+actionCode+", action = "+subActionCode);
		// Only subActionCode 10400 is handled; the event's own sub action code then separates
		// reload replies (6200) from add replies (6300).
		switch (subActionCode) {
			case 10400: {
				
				// When logoutConcurrent returns true for the return code, the reply is not
				// processed further.
				if(app.logoutConcurrent(event.getRetCode(), mActivity)) {
					return;
				}
				
				switch(event.getSubActionCode()) {
					case 6200: {// 해당 그룹의 코드리스트 반환
						switch(event.getRetCode()) {
							case 1: {
								
								if(event != null) {
									try {
										vec_selected_code_list = event.getRetObject();
										
										// Updates the application's list object in place, clearing
										// and refilling it rather than replacing the reference.
										app.getCode_list().clear();
										app.getCode_list().addAll(vec_selected_code_list);
										app.getM_INFO().setCode_sign(code_sign);
										
										if(!(code_sign.equals(getString(R.string.none)))) {
											app.getM_INFO().setCodeHistory(code_sign); //최근 코드 저장
											
											if(vec_selected_code_list.size() > 0) {
												// The last element of the returned list is taken as
												// the code to record in the history and the recent
												// codes.
												code selectedCode = vec_selected_code_list.get(vec_selected_code_list.size()-1);
												app.getM_INFO().setCodeHistory(selectedCode);
												app.getRecentCodeInfo().addRecentCode(selectedCode);
											}
										}
										
										Handler rHandler = app.getRightHandler();
										rHandler.sendEmptyMessage(40);
										// Posts message 40 and then 60, then sets the flag and
										// closes the dialog as on the direct selection path.
										rHandler.sendEmptyMessage(60);
										
										mCheckFlag = true;
										getDialog().dismiss();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								
							}break;
							// A return code of 0 leaves the dialog open and shows nothing.
							case 0: {//코드리스트 없을때
								
							}break;
							case -1: {
								try {
									// Shows the server message with its return code, for example
									// "..., retCode = -1".
									Toast.makeText(mActivity, event.getMessage() + ", retCode = " + event.getRetCode(), Toast.LENGTH_SHORT).show();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}break;
						}
					}break;
					
					case 6300: {// 코드추가 응답에 대한 반환
						switch(event.getRetCode()) {
							case 1: {
								try {
									// After a successful add, requests the code list for the one
									// selected group index. The reply returns here as 6200.
									listpage listpage = new listpage();
									Vector<Object> vec_code_group_idx = new Vector<>();
									vec_code_group_idx.add(selected_group_idx);
									listpage.pick_itemIDX = vec_code_group_idx;
									
									code_operation.Get_JobList(listpage);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}break;
							// A failed add leaves the dialog open with the inputs unchanged.
							case 0: {//실패
								
							}break;
							case -1: {
								try {
									Toast.makeText(mActivity, event.getMessage() + ", retCode = " + event.getRetCode(), Toast.LENGTH_SHORT).show();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}break;
						}
					}break;
				}
				
			}break;
		}
	}
	
	/** 필드 코드 아이템 */
	class CodeItem {
		
		private int code_idx = 0;
		private String code_name = "";
		private String code_url = "";
		private String code_sign = "";
		
		public CodeItem(int code_idx,String code_name,String code_url,String code_sign) {
			this.code_idx = code_idx;
			this.code_name = code_name;
			this.code_url = code_url;
			this.code_sign = code_sign;
		}

		public int getCode_idx() {
			return code_idx;
		}

		public void setCode_idx(int code_idx) {
			this.code_idx = code_idx;
		}

		public String getCode_name() {
			return code_name;
		}

		public void setCode_name(String code_name) {
			this.code_name = code_name;
		}

		public String getCode_url() {
			return code_url;
		}

		public void setCode_url(String code_url) {
			this.code_url = code_url;
		}

		public String getCode_sign() {
			return code_sign;
		}

		public void setCode_sign(String code_sign) {
			this.code_sign = code_sign;
		}
		
		
		
	}
	
	/**
	 * Spinner adapter over the same CodeItem list the dialog built in setInit. Each row shows an
	 * icon looked up from the code's sign and the code's name.
	 */
	class CodeCustomAdapter extends BaseAdapter {
		
		Context context = null;
		ArrayList<CodeItem> arr_code_item = null;
		LayoutInflater inflater = null;
		
		
		public CodeCustomAdapter(Context context, ArrayList<CodeItem> arr_code_item) {
			this.context = context;
			this.arr_code_item = arr_code_item;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getCount() {
			return arr_code_item.size();
		}

		@Override
		public Object getItem(int position) {
			return arr_code_item.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Always returns 0; the dialog reads the selection by position only.
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			
			ViewHolder holder = null;
			
			// Rows are inflated once and reused through a ViewHolder stored in the view tag, which
			// avoids repeated findViewById calls.
			if(convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.spinner_custom_code_item, null);
				holder.iv_code_image = convertView.findViewById(R.id.iv_code_image);
				holder.tv_code_name = convertView.findViewById(R.id.tv_code_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The drawable name is the sign in lower case, so sign "AB" looks up "@drawable/ab".
			// getIdentifier returns 0 when no such drawable exists.
			String image_string = "@drawable/" + arr_code_item.get(position).getCode_sign().toLowerCase();
			int imageResource = context.getResources().getIdentifier(image_string, "drawable", context.getPackageName());
			holder.iv_code_image.setImageResource(imageResource);
			holder.tv_code_name.setText(arr_code_item.get(position).getCode_name());
			
			return convertView;
		}
		
		public class ViewHolder {
			
			public ImageView iv_code_image = null;
			public TextView tv_code_name = null;
		}
	}
}
