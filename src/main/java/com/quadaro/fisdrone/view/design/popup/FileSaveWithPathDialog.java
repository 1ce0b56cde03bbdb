/*
 * Asks the user for a folder and file name to save an export, and returns the choice through
 * DialogListener. The caller must set the listener and pass STR_CALL_SAVE_TYPE in the arguments,
 * plus STR_FILE_NAME for CALL_SAVE_ACHIEVE. onAttach fetches the app and its preferences, then
 * onCreateDialog runs setInit, setView and setFunc in that order. The save type selects a
 * preference key holding the last chosen folder, a default folder and a generated name. Picking a
 * folder opens FileExplorer2, and its result is stored under that key and shown again. Save
 * returns the stored path and the generated name in a Bundle, and Cancel returns null.
 */
package com.quadaro.fisdrone.view.design.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.quadaro.fileexplorer.FileExplorer2;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueFile;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.globalmain;
import com.quadaro.polarisms.R;

import java.io.File;

public class FileSaveWithPathDialog extends DialogFragment {
	public static final String TAG = FileSaveWithPathDialog.class.getName();
	
	// 반환값
	public static final int STATUS_OK = -1;
	public static final int STATUS_CANCEL = -2;
	
	// 호출값
	public static final String STR_CALL_SAVE_TYPE = "STR_CALL_SAVE_TYPE";		// 호출위치 구분값
	public static final String STR_FILE_NAME = "STR_FILE_NAME";		// 파일명
	public static final int CALL_SAVE_POINT_LIST = 1;		// 설계점리스트 확인창에서의 저장
	public static final int CALL_SAVE_VC_IP = 2;			// 설계점관리 IP 내보내기
	public static final int CALL_SAVE_ACHIEVE = 3;			// 당해기준점 리스트 내보내기
	public static final int CALL_SAVE_VC_VIP = 4;			// 설계점관리 VIP 내보내기
	public static final int CALL_SAVE_SURVEY_DESIGN = 5;	// 실설계 파일 저장
	public static final int CALL_SELECT_LOCAL_FILE = 10;

	// Fields
	protected Activity mActivity = null;
	protected SmartMGApplication app = null;
	protected SharedPreferences pref = null;
	protected SharedPreferences.Editor edit = null;

	protected FileSaveWithPathDialog.DialogListener mDialogListener = null;

	private TextView tv_file_path = null;
	private TextView tv_file_name = null;

	/**
	 * Stays -1 until setInit reads the argument. A type with no case in the switches gets an empty
	 * path and name, and savePath writes nothing for it.
	 */
	private int callSaveType = -1;
	
	public interface DialogListener {
		public void dialogListener(int status, Object statusData);
	}
	
	public void setDialogListener(FileSaveWithPathDialog.DialogListener dialogListener) {
		mDialogListener = dialogListener;
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		// The context must be an Activity or this cast throws. The preferences fetched here are
		// read and written by the path methods below.
		mActivity = (Activity)context;
		app = (SmartMGApplication)mActivity.getApplicationContext();
		pref = app.getPreferencesManager().getSharedPreferences();
		edit = app.getPreferencesManager().getSharedPreferencesEditor();
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, 2);

		LayoutInflater inflater = mActivity.getLayoutInflater();
		View view = inflater.inflate(R.layout.file_save_with_path_popupdialog, null);

		// Order matters: setInit sets callSaveType, setView binds the text views, and setFunc uses
		// both. An exception is printed and the dialog is still shown with whatever was set before
		// it.
		try {
			setInit();
			setView(view);
			setFunc();
		}catch(Exception e) {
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

	/**
	 *  기본 세팅: 초기값 할당 및 변수 초기화
	 */
	protected void setInit() throws Exception {
		// With no arguments this throws and is caught in onCreateDialog, leaving callSaveType at
		// -1; a missing key also gives -1.
		callSaveType = getArguments().getInt(STR_CALL_SAVE_TYPE, -1);
	}
	
	/**
	 *  View 세팅: View 할당, 필요시 기능 연결
	 */
	protected void setView(View v) throws Exception {

		tv_file_path = v.findViewById(R.id.tv_file_path);
		tv_file_name = v.findViewById(R.id.tv_file_name);

		v.findViewById(R.id.iv_select_path).setOnClickListener(listener);
		v.findViewById(R.id.btn_save).setOnClickListener(listener);
		v.findViewById(R.id.btn_cancel).setOnClickListener(listener);
	}
	
	/**
	 *  기능 세팅: UI에 경로와 파일명을 세팅
	 */
	protected void setFunc() throws Exception {
		// Shows the stored folder through Util.simplifyPath. setSelected(true) lets the path
		// scroll when the layout uses marquee.
		tv_file_path.setText(Util.simplifyPath(getPathByCallSaveType(callSaveType)));
		tv_file_path.setSelected(true);
		tv_file_name.setText(getFileName(callSaveType));

	}

	/**
	 * Generated names are the current work name passed through Util.convertFileName, plus "_", a
	 * ConstantValueFile suffix and ".csv". For example, work "A" with CALL_SAVE_POINT_LIST gives
	 * "A_" + DESIGN + ".csv". CALL_SAVE_ACHIEVE instead uses the caller's STR_FILE_NAME,
	 * defaulting to empty.
	 */
	private String getFileName(int type) {
		String rtnStr = "";
		switch(type) {
			case CALL_SAVE_POINT_LIST :
				rtnStr = Util.convertFileName(app.getCurrentWorkName()) + "_" + ConstantValueFile.DESIGN + ".csv";
				break;
			case CALL_SAVE_VC_IP :
				rtnStr = Util.convertFileName(app.getCurrentWorkName()) + "_" + ConstantValueFile.IP_LIST + ".csv";
				break;
			case CALL_SAVE_VC_VIP :
				rtnStr = Util.convertFileName(app.getCurrentWorkName()) + "_" + ConstantValueFile.VIP_LIST + ".csv";
				break;
			case CALL_SAVE_SURVEY_DESIGN :
				rtnStr = Util.convertFileName(app.getCurrentWorkName()) + "_" + ConstantValueFile.SURVEY_DESIGN + ".csv";
				break;
			case CALL_SAVE_ACHIEVE :
				if(getArguments() != null) {
					rtnStr = getArguments().getString(STR_FILE_NAME, "");
				}
				break;
		}
		return rtnStr;
	}

	/**
	 * Three preference keys group the types: the point list uses key 1, IP, VIP and survey design
	 * share key 2, and achieve uses key 3. Choosing a folder for any type in group 2 therefore
	 * changes it for the other two. Each key falls back to its default folder until a path is
	 * saved.
	 */
	private String getPathByCallSaveType(int type) {
		String rtnStr = "";
		switch(type) {
			case CALL_SAVE_POINT_LIST :
				rtnStr = pref.getString("SAVE_FILE_PATH_1", AppPath.DesignDataPath);
				break;
			case CALL_SAVE_VC_IP :
			case CALL_SAVE_VC_VIP :
			case CALL_SAVE_SURVEY_DESIGN :
				rtnStr = pref.getString("SAVE_FILE_PATH_2", AppPath.DesignDataPath);
				break;
			case CALL_SAVE_ACHIEVE :
				rtnStr = pref.getString("SAVE_FILE_PATH_3", AppPath.AchieveDataPath);
				break;
		}
		return rtnStr;
	}

	/**
	 * Returns only the default folders, ignoring saved preferences. It is passed to the explorer
	 * as init_path, while the saved folder goes as base_path.
	 */
	private String getInitPathByCallSaveType(int type) {
		String rtnStr = "";
		switch(type) {
			case CALL_SAVE_POINT_LIST :
				rtnStr = AppPath.DesignDataPath;
				break;
			case CALL_SAVE_VC_IP :
			case CALL_SAVE_VC_VIP :
			case CALL_SAVE_SURVEY_DESIGN :
				rtnStr = AppPath.DesignDataPath;
				break;
			case CALL_SAVE_ACHIEVE :
				rtnStr = AppPath.AchieveDataPath;
				break;
		}
		return rtnStr;
	}

	/**
	 * Writes to the same key that getPathByCallSaveType reads. commit() writes synchronously, so
	 * the next read sees the new path; an unknown type still commits with nothing changed.
	 */
	private void savePath(int type, String path) {
		switch(type) {
			case CALL_SAVE_POINT_LIST :
				edit.putString("SAVE_FILE_PATH_1", path);
				break;
			case CALL_SAVE_VC_IP :
			case CALL_SAVE_VC_VIP :
			case CALL_SAVE_SURVEY_DESIGN :
				edit.putString("SAVE_FILE_PATH_2", path);
				break;
			case CALL_SAVE_ACHIEVE :
				edit.putString("SAVE_FILE_PATH_3", path);
				break;
		}
		edit.commit();

	}

	/**
	 *  버튼 클릭리스너 함수 모음
	 */
	public View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Dispatches by view id across the three views registered in setView.
			switch(v.getId()) {
				case R.id.iv_select_path :
					actionSelectPath(getPathByCallSaveType(callSaveType));
					break;
				case R.id.btn_save :
					actionSave();
					break;
				case R.id.btn_cancel :
					actionCancel();
					break;
			}
		}
	};

	/**
	 * The path is read again from preferences at save time, so it reflects any folder picked since
	 * the dialog opened. The name is generated again rather than read from tv_file_name.
	 */
	private void actionSave() {
		Bundle bun = new Bundle();
		bun.putString("path", getPathByCallSaveType(callSaveType));
		bun.putString("name", getFileName(callSaveType));
		mDialogListener.dialogListener(FileSaveWithPathDialog.STATUS_OK, bun);
		getDialog().dismiss();
	}
	
	private void actionCancel() {
		mDialogListener.dialogListener(FileSaveWithPathDialog.STATUS_CANCEL, null);
		getDialog().dismiss();
	}
	
	/**
	 * The save type is used as the request code, and onActivityResult relies on callSaveType when
	 * the result comes back.
	 */
	private void actionSelectPath(String path) {
		Intent fileExplorerIntent = new Intent(getActivity(), FileExplorer2.class);
		fileExplorerIntent.putExtra("init_path", getInitPathByCallSaveType(callSaveType));
		fileExplorerIntent.putExtra("base_path", path);
		fileExplorerIntent.putExtra("work_type", globalmain.g_onoffline_flag);
		fileExplorerIntent.putExtra("type", 3010);
		fileExplorerIntent.putExtra("root_path", AppPath.RootPath+ File.separator+AppPath.PathAppName);
		startActivityForResult(fileExplorerIntent, callSaveType);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result is stored. The path is then read back from preferences for display, so
		// the label and a later Save use the same value.
		if(resultCode == Activity.RESULT_OK) {
			String path = data.getStringExtra("GetPath");
			savePath(callSaveType, path);
			tv_file_path.setText(Util.simplifyPath(getPathByCallSaveType(callSaveType)));
		}


	}
}
