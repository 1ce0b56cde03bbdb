/*
 * Read-only view of one calibration pair, with a spinner for whether the pair is used. The known
 * point's and the measured point's name and X/Y/Z arrive as strings in the arguments and are shown
 * as given. setInit prepares the spinner adapter, setView binds the views and setFunc fills them,
 * so setFunc depends on both earlier steps. On close, the selected spinner text goes to the target
 * fragment's onActivityResult under "ret_cal_use", with RESULT_OK and the stored request code;
 * nothing else is edited here.
 */
package com.quadaro.fisdrone.view.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.view.ViewInterface;
import com.quadaro.polarisms.R;

public class CalibrationDisplayPopupDialog extends DialogFragment implements AdapterView.OnItemSelectedListener {
	static final String TAG = "CalibrationDisplayPopupDialog";
	SmartMGApplication app = null;
	private ViewInterface view_interface;
	
	TextView	tv_calib_known_name = null,
				tv_calib_known_x = null,
				tv_calib_known_y = null,
				tv_calib_known_z = null,
				tv_calib_measure_name = null,
				tv_calib_measure_x = null,
				tv_calib_measure_y = null,
				tv_calib_measure_z = null
	;
	Spinner	spinner_cal_use = null;			// 보정점 사용 여부
	
	/**
	 * Items come from the cal_use string array, and getPosition and getSelectedItem map to and
	 * from positions in that array.
	 */
	ArrayAdapter<CharSequence> 	adapter_cal_use = null;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		view_interface = (ViewInterface) activity;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);
		@SuppressLint("InflateParams") View view = getActivity().getLayoutInflater().inflate(R.layout.calibration_display_popupdialog, null);
		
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
		// Called with 0 on the hosting activity before anything else is set up.
		view_interface.setAutoReCreateDialog(0);
		app = (SmartMGApplication) getActivity().getApplication();

		// spinner 사용 여부
		adapter_cal_use = ArrayAdapter.createFromResource(getActivity(), R.array.cal_use, R.layout.spinner_custom_item);
		adapter_cal_use.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
	}
	
	private void setView(View view)throws Exception{
		tv_calib_known_name = view.findViewById(R.id.tv_calib_known_name);
		tv_calib_known_x = view.findViewById(R.id.tv_calib_known_x);
		tv_calib_known_y = view.findViewById(R.id.tv_calib_known_y);
		tv_calib_known_z = view.findViewById(R.id.tv_calib_known_z);
		tv_calib_measure_name = view.findViewById(R.id.tv_calib_measure_name);
		tv_calib_measure_x = view.findViewById(R.id.tv_calib_measure_x);
		tv_calib_measure_y = view.findViewById(R.id.tv_calib_measure_y);
		tv_calib_measure_z = view.findViewById(R.id.tv_calib_measure_z);
		spinner_cal_use = view.findViewById(R.id.spinner_cal_use);
		spinner_cal_use.setAdapter(adapter_cal_use);
		spinner_cal_use.setOnItemSelectedListener(this);
		
		view.findViewById(R.id.btn_cal_result_close).setOnClickListener(listener);
	}

	private void setFunc()throws Exception{
		Bundle b = getArguments();

        tv_calib_known_name.setText(b.getString("point_known_name"));
		tv_calib_known_x.setText(b.getString("point_known_x"));
		tv_calib_known_y.setText(b.getString("point_known_y"));
		tv_calib_known_z.setText(b.getString("point_known_z"));

		tv_calib_measure_name.setText(b.getString("point_measure_name"));
		tv_calib_measure_x.setText(b.getString("point_measure_x"));
		tv_calib_measure_y.setText(b.getString("point_measure_y"));
		tv_calib_measure_z.setText(b.getString("point_measure_z"));
		// The cal_use argument must equal one of the array's strings exactly.
		// ArrayAdapter.getPosition gives -1 for a missing or unmatched value.
		spinner_cal_use.setSelection(adapter_cal_use.getPosition(b.getString("cal_use")));
	}
	
	public View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_cal_result_close:
				// The label text is returned, not its index, so the receiver has to compare it
				// against the same cal_use strings.
				String cal_use = spinner_cal_use.getSelectedItem().toString();
				Intent intent = new Intent();
				intent.putExtra("ret_cal_use", cal_use);
				// This needs a target fragment set by whoever opened the dialog. The result is
				// delivered directly, and only then is the dialog dismissed.
				getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
				getDialog().dismiss();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Returns early when the callback arrives without a row view. The chosen value is read
		// again only at close, so this handler changes nothing.
		if(view == null){
			return;
		}
		try{
			String val = parent.getSelectedItem().toString();
			
			switch(parent.getId()){
				case R.id.spinner_cal_use:		// 보정점 사용여부 선택

					break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
}
