/*
 * Read-only dialog that lists a calibration result: scale k, rotation theta, shifts dx and dy,
 * height h0 and the two axis tilts a1 and a2, all taken as doubles from the arguments. The values
 * are copied into a CalibParameters object and formatted for display. k is shown to 10 decimals,
 * and dx, dy and h0 to 3. The three angles are converted from radians to degrees and shown as
 * degree-minute-second text. Closing only dismisses the dialog; nothing is returned to a caller.
 */
package com.quadaro.fisdrone.view.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.ViewInterface;
import com.quadaro.magnetlib.geo.CalibParameters;
import com.quadaro.magnetlib.geo.geotrans;
import com.quadaro.polarisms.R;

public class CalibrationResultPopupDialog extends DialogFragment {
	static final String TAG = "CalibrationResultPopupDialog";
	SmartMGApplication app = null;
	private ViewInterface view_interface;
	
	TextView	tv_calibration_k = null,
				tv_calibration_theta = null,
				tv_calibration_dx = null,
				tv_calibration_dy = null,
				tv_calibration_h0 = null,
				tv_calibration_a1 = null,
				tv_calibration_a2 = null
	;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		view_interface = (ViewInterface) activity;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);
		@SuppressLint("InflateParams") View view = getActivity().getLayoutInflater().inflate(R.layout.calibration_result_popupdialog, null);
		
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
		// Called with 0 on the hosting activity, as CalibrationDisplayPopupDialog also does.
		view_interface.setAutoReCreateDialog(0);
		app = (SmartMGApplication) getActivity().getApplication();
	}
	
	private void setView(View view)throws Exception{
		tv_calibration_k = view.findViewById(R.id.tv_calibration_k);
		tv_calibration_theta = view.findViewById(R.id.tv_calibration_theta);
		tv_calibration_dx = view.findViewById(R.id.tv_calibration_dx);
		tv_calibration_dy = view.findViewById(R.id.tv_calibration_dy);
		tv_calibration_h0 = view.findViewById(R.id.tv_calibration_h0);
		tv_calibration_a1 = view.findViewById(R.id.tv_calibration_a1);
		tv_calibration_a2 = view.findViewById(R.id.tv_calibration_a2);

		view.findViewById(R.id.btn_cal_result_close).setOnClickListener(listener);
	}

	private void setFunc()throws Exception{
		// Any failure here, such as missing arguments, is printed, and the remaining fields keep
		// whatever the layout gives them.
		try{
			geotrans geo = new geotrans();
			CalibParameters calibParameters = new CalibParameters();
			Bundle b = this.getArguments();
			
			// Bundle.getDouble returns 0.0 for a missing key, so an absent parameter shows as zero
			// instead of failing.
			calibParameters.k = b.getDouble("CALIB_K");
			calibParameters.theta = b.getDouble("CALIB_THETA");
			calibParameters.dx = b.getDouble("CALIB_DX");
			calibParameters.dy = b.getDouble("CALIB_DY");
			calibParameters.h0 = b.getDouble("CALIB_H0");
			calibParameters.a1 = b.getDouble("CALIB_A1");
			calibParameters.a2 = b.getDouble("CALIB_A2");
			
			tv_calibration_k.setText(Util.AppPointDecimalString(calibParameters.k, 10));
			// Angles are stored in radians, and dividing by π then multiplying by 180 gives
			// degrees before the DMS conversion. For example, theta = π/6 (0.5235987756) becomes
			// 30.0.
			tv_calibration_theta.setText(Util.convertDisplayDMS(geotrans.DegreeToDMS(calibParameters.theta/Math.PI*180)));		// 회전각
			tv_calibration_dx.setText(Util.AppPointDecimalString(calibParameters.dx, 3));
			tv_calibration_dy.setText(Util.AppPointDecimalString(calibParameters.dy, 3));
			tv_calibration_h0.setText(Util.AppPointDecimalString(calibParameters.h0, 3));
			tv_calibration_a1.setText(Util.convertDisplayDMS(geotrans.DegreeToDMS(calibParameters.a1/Math.PI*180)));		// X축방향 틀어짐
			tv_calibration_a2.setText(Util.convertDisplayDMS(geotrans.DegreeToDMS(calibParameters.a2/Math.PI*180)));		// Y축방향 틀어짐
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_cal_result_close:
				getDialog().dismiss();
				break;
			default:
				break;
			}
		}
	};

}
