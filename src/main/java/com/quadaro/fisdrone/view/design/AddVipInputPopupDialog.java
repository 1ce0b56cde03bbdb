/*
 * Shows a popup that collects a station distance, a height and a width for a point, in add or
 * modify mode chosen by the "type" argument. onCreateDialog runs setInit, setView and setFunc in
 * that order: the mode must be read before the fields are filled and the labels chosen, and any
 * exception in these steps is printed while the dialog is still built. On the add button the
 * entries are parsed into a new measurepoint. That point is delivered by calling the target
 * fragment's onActivityResult directly, with the mode constant as the result code. The dialog is
 * then dismissed.
 */
package com.quadaro.fisdrone.view.design;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValue;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.ViewInterface;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.surveyvertoperation;
import com.quadaro.polarisms.R;

public class AddVipInputPopupDialog extends DialogFragment {
	final static String TAG = "AddVipInputPopupDialog";

	SmartMGApplication app = null;
	int mode = -1;

	ViewInterface view_interface;

	surveyvertoperation survey_vert_operation = null;

	TextView tv_popup_title = null;
	EditText et_vertical_station_dist = null;
    EditText et_vertical_height = null;
    EditText et_vertical_width = null;

    Button btn_add = null;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host activity must implement ViewInterface, or this cast throws while the fragment
		// attaches.
		view_interface = (ViewInterface) context;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.add_vip_input_popupdialog, null);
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
		app = (SmartMGApplication) getActivity().getApplicationContext();
		// The "type" argument selects add or modify mode for setView, setData and the add button.
		mode = getArguments().getInt("type");

		switch (mode){
			// add
			case ConstantValue.ADD_VIP_VIEW: {
				int size = getArguments().getInt("size");
			}
			
			break;
	
			// modify
			case ConstantValue.MOD_VIP_VIEW: {
				int size = getArguments().getInt("size");
				int idx = getArguments().getInt("idx");
			}
			
			break;
		}
        // Notifies the host through ViewInterface with 0 each time the dialog is built.
        view_interface.setAutoReCreateDialog(0);
	}

	private void setView(View view) throws Exception {
		tv_popup_title = (TextView)view.findViewById(R.id.tv_popup_title);
		btn_add = (Button)view.findViewById(R.id.btn_add);
		btn_add.setOnClickListener(listener);
		view.findViewById(R.id.btn_close).setOnClickListener(listener);
		et_vertical_station_dist = (EditText) view.findViewById(R.id.et_vertical_station_dist);
		et_vertical_height = (EditText) view.findViewById(R.id.et_vertical_height);
		et_vertical_width = (EditText) view.findViewById(R.id.et_vertical_width);
        // Defaults so that an untouched height or width reads as 0.0.
        et_vertical_height.setText("0.0");
        et_vertical_width.setText("0.0");
		if(mode == ConstantValue.MOD_VIP_VIEW){
			// In modify mode the current values arrive as strings and are shown with 3 decimals; a
			// missing string makes parseDouble throw, which onCreateDialog catches and prints.
			et_vertical_station_dist.setText(Util.AppPointDecimalString(Double.parseDouble(getArguments().getString("station_dist")),3));
			et_vertical_height.setText(Util.AppPointDecimalString(Double.parseDouble(getArguments().getString("height")),3));
			et_vertical_width.setText(Util.AppPointDecimalString(Double.parseDouble(getArguments().getString("width")),3));
		}
	}

	private void setFunc() throws Exception {
		setData();
	}

	private void setData() throws Exception {
		switch (mode){
			case ConstantValue.ADD_VIP_VIEW:{

			}
			break;

			case ConstantValue.MOD_VIP_VIEW:{
				// Modify mode swaps the title and button text; add mode keeps the layout's own
				// text.
				tv_popup_title.setText(R.string.mod_ip);
				btn_add.setText(R.string.mod);
			}
			break;
		}
	}

	private void addVIPPoint(measurepoint m_ip) throws Exception {
		// The host activity's own Intent carries the result, so these extras are added to it
		// rather than to a new Intent.
		Intent in = getActivity().getIntent();
		in.putExtra("add_vip_point", m_ip);
		// The mode constant goes in the result-code slot; a target fragment must have been set, or
		// getTargetFragment is null and the listener's catch prints the failure.
		getTargetFragment().onActivityResult(getTargetRequestCode(), ConstantValue.ADD_VIP_VIEW, in);
		getDialog().dismiss();
	}

	private void modVIPPoint(measurepoint m_ip) throws Exception {
		Intent in = getActivity().getIntent();
		in.putExtra("mod_vip_point", m_ip);
		// Passes on the "mod_pos" argument, or -1 when it is absent.
		in.putExtra("mod_pos",getArguments().getInt("mod_pos",-1));
		getTargetFragment().onActivityResult(getTargetRequestCode(), ConstantValue.MOD_VIP_VIEW, in);
		getDialog().dismiss();
	}

	public View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
					case R.id.btn_add:{
						int size = getArguments().getInt("size");
						String station_dist = et_vertical_station_dist.getText().toString().trim();
                        String height = et_vertical_height.getText().toString().trim();
                        String width = et_vertical_width.getText().toString().trim();
						// Only the station distance is required; for example, "12.5" with empty
						// height and width gives 12.5, 0.0 and 0.0.
						if(station_dist.equals("")){
							Toast.makeText(getActivity(), "값을 입력하세요.", Toast.LENGTH_SHORT).show();
							return;
						}
                        if(height.equals("")){
                            height = "0.0";
                        }
                        if(width.equals("")){
                            width = "0.0";
                        }

						measurepoint m_ip = new measurepoint();
						
						// A non-numeric entry is reported and the point is not sent.
						try{
							m_ip.setMpVipStationDist(Double.parseDouble(station_dist));
							m_ip.setMpVipHeight(Double.parseDouble(height));
							m_ip.setMpVipWidth(Double.parseDouble(width));
						}catch(Exception e){
							e.printStackTrace();
							Toast.makeText(getActivity(), "값을 입력하세요.", Toast.LENGTH_SHORT).show();
							return;
						}

						switch (mode){
							case ConstantValue.ADD_VIP_VIEW: {
								addVIPPoint(m_ip);
							}
							break;

							case ConstantValue.MOD_VIP_VIEW: {
								// The "idx" argument becomes the point's index so that the
								// receiver can match the edited point.
								int idx = getArguments().getInt("idx");
								m_ip.setMpIndex(idx);
								modVIPPoint(m_ip);
							}
							break;
						}
					}
					break;

					case R.id.btn_close: {
						// Closing sends no result to the target.
						getDialog().dismiss();
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	
}
