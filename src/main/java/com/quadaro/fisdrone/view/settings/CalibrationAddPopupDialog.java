/*
 * Menu dialog that lets the user choose where a new point comes from: typing it in, a design point
 * list, a file, or lists of measurement, stakeout and intersection results. The CALL_TYPE argument
 * decides the route. A value of 1000 shows the file and design-intersection entries and uses the
 * fragment tagged POINT_MANAGE_VIEW, and any other value hides them and uses the fragment tagged
 * CALIBRATION_ADD. List choices go through the hosting activity's viewScreen, while the file and
 * self-input choices hand their result to that tagged fragment. Every choice except close first
 * starts its next screen and then dismisses this dialog.
 */
package com.quadaro.fisdrone.view.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.quadaro.fileexplorer.FileExplorer;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValue;
import com.quadaro.fisdrone.view.ViewInterface;
import com.quadaro.fisdrone.view.design.AddPointSelfInputPopupDialog;
import com.quadaro.magnetlib.globalmain;
import com.quadaro.polarisms.R;

import java.io.File;

public class CalibrationAddPopupDialog extends DialogFragment {

	static final String TAG = "com.quadaro.fisdrone.view.settings.CalibrationAddPopupDialog";
	
	/**
	 * Hosting activity, cast in onAttach. The cast throws ClassCastException if the activity does
	 * not implement ViewInterface, and every list choice navigates through it.
	 */
	ViewInterface view_interface;

	int call_type = -1;			// 구분(1000:기지점, 2000:보정점)
	/**
	 * CAL_POINT_TYPE from the arguments. It is read here and passed on only when the self-input
	 * dialog is opened with a CALL_TYPE other than 1000.
	 */
	int calib_type = -1;
	LinearLayout 	lin_add_file, lin_add_design_point, lin_selfinput;
	LinearLayout    lin_measurement_point, lin_cross_measurement_point, lin_cross_design_point;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		view_interface = (ViewInterface) activity;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);
		@SuppressLint("InflateParams") View view = getActivity().getLayoutInflater().inflate(R.layout.calibration_add_popupdialog, null);
		
		// The three steps run in this order because setView reads the call_type that setInit sets.
		// Any exception is only printed, the remaining steps are skipped, and the dialog is still
		// built from the inflated view.
		try{
    		setInit();
    		setView(view);	
    		setFunc();
    	}catch(Exception e){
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
	
	private void setInit()throws Exception{
		
		// Bundle.getInt returns 0 for a missing key, so an absent CALL_TYPE behaves like any other
		// value that is not 1000.
		call_type = getArguments().getInt("CALL_TYPE");
		calib_type = getArguments().getInt("CAL_POINT_TYPE");
	}
	
	private void setView(View v)throws Exception{
		
		v.findViewById(R.id.btn_close).setOnClickListener(listener);
		
		v.findViewById(R.id.lin_selfinput).setOnClickListener(listener);
		
		lin_add_file = v.findViewById(R.id.lin_add_file);
		lin_add_file.setOnClickListener(listener);
		
		v.findViewById(R.id.lin_add_design_point).setOnClickListener(listener);
		
		v.findViewById(R.id.lin_measurement_point).setOnClickListener(listener);
		
		v.findViewById(R.id.lin_stakeout_point).setOnClickListener(listener);
		
		v.findViewById(R.id.lin_cross_measurement_point).setOnClickListener(listener);
		
		lin_cross_design_point = v.findViewById(R.id.lin_cross_design_point);
		lin_cross_design_point.setOnClickListener(listener);

		// 파일 읽기와 설계 교점은 기지점(1000)일 때만 표시
		if(call_type == 1000){
			lin_add_file.setVisibility(View.VISIBLE);
			lin_cross_design_point.setVisibility(View.VISIBLE);
		}else{
			lin_add_file.setVisibility(View.GONE);
			lin_cross_design_point.setVisibility(View.GONE);
		}


	}

	private void setFunc()throws Exception{

	}
	
	public View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			Bundle b = new Bundle();
			// The new Bundle is replaced by this dialog's own arguments object. The CALL_TYPE
			// written below therefore lands in those arguments, and every other key they hold,
			// such as CAL_POINT_TYPE, goes with them to viewScreen.
			b = getArguments();
			
			switch (v.getId()) {
			case R.id.lin_selfinput:			 // 입력
				viewSelfInputDialog();
				getDialog().dismiss();
				break;
			case R.id.lin_add_design_point:		 // 설계.수동 포인트 추가
				// Normalises the call type: 1000 stays 1000, and anything else, for example 0 or
				// -1, becomes 2000. The same check repeats for each list choice below.
				if(getArguments().getInt("CALL_TYPE") == 1000){
					b.putInt("CALL_TYPE", 1000);
				}else{
					b.putInt("CALL_TYPE", 2000);
				}
				view_interface.viewScreen(ConstantValue.CATEGORY_DESIGN_POINT_LIST, b);
				getDialog().dismiss();
				break;
			case R.id.lin_add_file:				// 파일 포인트 추가
				// Opens the file browser at the downloads path, with the app folder under RootPath
				// as root and the shared globalmain.g_onoffline_flag passed as work_type.
				Intent intent = new Intent(getActivity(), FileExplorer.class);
				intent.putExtra("base_path", AppPath.AppDownloadsPath);
				intent.putExtra("work_type", globalmain.g_onoffline_flag);
				intent.putExtra("root_path", AppPath.RootPath + File.separator + AppPath.PathAppName);
                if (getArguments().getInt("CALL_TYPE") == 1000) {
                    // The activity is started from the tagged fragment rather than from this
                    // dialog. Its onActivityResult, with request code 1, therefore reaches that
                    // fragment after this dialog is gone.
                    getFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.POINT_MANAGE_VIEW)).startActivityForResult(intent, 1);
                } else {
                    getFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.CALIBRATION_ADD)).startActivityForResult(intent, 1);
                }
                getDialog().dismiss();
			    break;
			case R.id.lin_measurement_point:		// 현재측정 X
				if(getArguments().getInt("CALL_TYPE") == 1000){
					b.putInt("CALL_TYPE", 1000);
				}else{
					b.putInt("CALL_TYPE", 2000);
				}
				view_interface.viewScreen(ConstantValue.CATEGORY_MEASUREMENT_RESULT_POINT_LIST, b);
				getDialog().dismiss();
				break;
			case R.id.lin_cross_measurement_point:		// 교점 X
				if(getArguments().getInt("CALL_TYPE") == 1000){
					b.putInt("CALL_TYPE", 1000);
				}else{
					b.putInt("CALL_TYPE", 2000);
				}
				view_interface.viewScreen(ConstantValue.CATEGORY_CROSS_RESULT_POINT_LIST, b);
				getDialog().dismiss();
				break;
			case R.id.lin_cross_design_point:		// 설계 교점
				if(getArguments().getInt("CALL_TYPE") == 1000){
					b.putInt("CALL_TYPE", 1000);
				}else{
					b.putInt("CALL_TYPE", 2000);
				}
				view_interface.viewScreen(ConstantValue.CATEGORY_CROSS_DESIGNE_POINT_LIST, b);
				getDialog().dismiss();
				break;
			case R.id.lin_stakeout_point:		// 현재측정 O
				if(getArguments().getInt("CALL_TYPE") == 1000){
					b.putInt("CALL_TYPE", 1000);
				}else{
					b.putInt("CALL_TYPE", 2000);
				}
				view_interface.viewScreen(ConstantValue.CATEGORY_STAKEOUT_RESULT_POINT_LIST, b);
				getDialog().dismiss();
				break;
			case R.id.btn_close:	// 닫기
				getDialog().dismiss();
				break;	
			default:
				break;
			}
		}
	};
	
	/**
	 * Builds the typing dialog with fresh arguments that hold only CALL_TYPE (1000 or 2000) and,
	 * for 2000, CAL_POINT_TYPE. Its target is the same tagged fragment the file choice uses, with
	 * request code SELF_INPUT_DIALOG, so it can report back to that fragment.
	 */
	private void viewSelfInputDialog(){
		AddPointSelfInputPopupDialog addPointSelfInputPopupDialog = new AddPointSelfInputPopupDialog();
		Bundle b = new Bundle();
		
		if(getArguments().getInt("CALL_TYPE") == 1000){
			addPointSelfInputPopupDialog.setTargetFragment(getFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.POINT_MANAGE_VIEW)), ConstantValue.SELF_INPUT_DIALOG);
			b.putInt("CALL_TYPE", 1000);
		}else{					// 보정점데이터추가
			addPointSelfInputPopupDialog.setTargetFragment(getFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.CALIBRATION_ADD)), ConstantValue.SELF_INPUT_DIALOG);
			b.putInt("CALL_TYPE", 2000);
			b.putInt("CAL_POINT_TYPE", calib_type);
		}
		addPointSelfInputPopupDialog.setArguments(b);
		// Shown through the same fragment manager, with the request-code constant as its tag,
		// before the caller dismisses this dialog.
		addPointSelfInputPopupDialog.show(getFragmentManager(), String.valueOf(ConstantValue.SELF_INPUT_DIALOG));
	}

	
}
