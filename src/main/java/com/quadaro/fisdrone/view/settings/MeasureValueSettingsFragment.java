/*
 * Lets the user view and edit three groups of survey acceptance thresholds (a PDOP limit,
 * horizontal and vertical RMS limits, an epoch count or interval, and a solution choice) for fast,
 * precision and continuous measuring. Values are loaded from preferences into fields by setInit,
 * shown in the layout for the type chosen on the top spinner, and read back from the edit boxes
 * into the fields whenever the user leaves a type. onDestroyView reads the type still on screen,
 * writes every field back to preferences and reports the selected type to the app info object. The
 * fields are the only copy between screens, so a group is saved from its last read-back or, if
 * never shown, from what was loaded.
 */
package com.quadaro.fisdrone.view.settings;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.polarisms.R;

public class MeasureValueSettingsFragment extends BaseFragment {
	/**
	 * Used as the log tag when a measure type is selected.
	 */
	public final static String TAG = "com.quadaro.fisdrone.view.settings.MeasureValueSettingsFragment";
	
	/**
	 * Only one of these three panels is visible at a time; the type spinner's listener switches
	 * them.
	 */
	LinearLayout
	lin_fast_measure_setting, 	//고속측량 
	lin_accu_measure_setting,	//정밀측량 
	lin_seq_measure_setting;	//연속측량 

	Spinner 
	spinner_measure_setting_type = null,
	spinner_fast_solution = null,
	spinner_accu_solution = null,
	spinner_seq_solution = null,
	spinner_seq_type = null;
	//고속측량
	EditText 
	et_input_fast_pdop = null,
	et_input_fast_rms_v = null,
	et_input_fast_rms_h = null,
	et_input_fast_epoch = null;
	//정밀측량
	EditText 
	et_input_accu_pdop = null,
	et_input_accu_rms_v = null,
	et_input_accu_rms_h = null,
	et_input_accu_epoch = null;
	//연속측량
	EditText
	et_input_conti_pdop = null,
	et_input_conti_rms_v = null,
	et_input_conti_rms_h = null,
	et_input_seq_interval = null; 
	
	/**
	 * Unit label next to the continuous interval box; it shows seconds for continuous type 0 and
	 * metres for type 1.
	 */
	TextView tv_unit = null;
	
	// drop-down items for the setting spinners
	ArrayAdapter<CharSequence>
	adapter_measure_setting_type = null,
	adapter_fast_solution = null,
	adapter_accu_solution = null,
	adapter_seq_solution = null,
	adapter_seq_type = null;
	
	/**
	 * Working values for fast measuring. initValueSetting fills them, inputValueFast overwrites
	 * them from the screen, and saveValueAll persists them.
	 */
	float
	fast_pdop = 0,
	fast_hrms = 0,
	fast_vrms = 0;
	
	int
	fast_count = 0,
	fast_solution = 0; 
	
	float
	accu_pdop = 0,
	accu_hrms = 0,
	accu_vrms = 0;
	
	int 
	accu_count = 0,
	accu_solution = 0; 
	
	float
	conti_pdop = 0,
	conti_hrms = 0,
	conti_vrms = 0;
	
	int 
	conti_type = 0,
	conti_interval = 0,
	conti_solution = 0;

	/**
	 * Position of the type whose panel is currently shown. It selects which group is read back
	 * from the screen: position 0 reads the precision boxes, 1 the fast boxes and 2 the continuous
	 * boxes.
	 */
	int selected_measure_type_prev = 0;
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated without a parent, so the layout's root layout parameters are not
		// applied against the container.
		final View view = inflater.inflate(R.layout.measure_value_settings_fragment, null);
		
		// The order matters: setInit must build the adapters and load values before setView
		// attaches them, and setFunc needs the spinners that setView finds.
		try {	
			setInit();
			setView(view);
			setFunc();
		}catch(Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
    public void onDestroyView() {
		super.onDestroyView();
		try {
			// The inner catch means an unparsable box (for example an empty one, which
			// Float.valueOf rejects) still lets saveValueAll run. Fields read before the failing
			// box keep their new values; the rest keep their old ones.
			try {
			switch(selected_measure_type_prev) {
			//정밀측량
			case 0:
				inputValueAccu();
				break;
			//고속측량
			case 1:
				inputValueFast();
				break;
			//연속측량
			case 2:
				inputValueConti();
				break;
			}
			
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Writes all three groups, not just the one on screen, so groups never shown are
			// written back unchanged.
			saveValueAll();
			app.getM_INFO().setInitRightMenu(true);
			app.getM_INFO().setMeasure_type(selected_measure_type_prev);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void setInit() throws Exception {
		// The three solution adapters use the same array but are separate objects, one per
		// spinner.
		adapter_measure_setting_type = ArrayAdapter.createFromResource(mActivity, R.array.measure_setting_type, R.layout.spinner_custom_item);
		adapter_measure_setting_type.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
		
		adapter_fast_solution = ArrayAdapter.createFromResource(mActivity, R.array.solution, R.layout.spinner_custom_item);
		adapter_fast_solution.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
		
		adapter_accu_solution = ArrayAdapter.createFromResource(mActivity, R.array.solution, R.layout.spinner_custom_item);
		adapter_accu_solution.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
		
		adapter_seq_solution = ArrayAdapter.createFromResource(mActivity, R.array.solution, R.layout.spinner_custom_item);
		adapter_seq_solution.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);

		adapter_seq_type = ArrayAdapter.createFromResource(mActivity, R.array.seq_type, R.layout.spinner_custom_item);
		adapter_seq_type.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);

		// Loading values here, before any spinner exists, ensures the first selection callback has
		// real values to put into the boxes.
		initValueSetting();
	}

	@Override
	protected void setView(View view) throws Exception {
		super.setView(view);

		et_input_seq_interval = view.findViewById(R.id.et_input_seq_interval);
		tv_unit = view.findViewById(R.id.tv_unit);
		
		lin_fast_measure_setting = (LinearLayout)view.findViewById(R.id.lin_fast_measure_setting);
		lin_accu_measure_setting = (LinearLayout)view.findViewById(R.id.lin_accu_measure_setting);
		lin_seq_measure_setting = (LinearLayout)view.findViewById(R.id.lin_seq_measure_setting);
		//고속측량
		et_input_fast_pdop = view.findViewById(R.id.et_input_fast_pdop);
		et_input_fast_rms_v = view.findViewById(R.id.et_input_fast_rms_v);
		et_input_fast_rms_h = view.findViewById(R.id.et_input_fast_rms_h);
		et_input_fast_epoch = view.findViewById(R.id.et_input_fast_epoch);
		//정밀측량
		et_input_accu_pdop = view.findViewById(R.id.et_input_accu_pdop);
		et_input_accu_rms_v = view.findViewById(R.id.et_input_accu_rms_v);
		et_input_accu_rms_h = view.findViewById(R.id.et_input_accu_rms_h);
		et_input_accu_epoch = view.findViewById(R.id.et_input_accu_epoch);
		//연속측량
		et_input_conti_pdop = view.findViewById(R.id.et_input_conti_pdop);
		et_input_conti_rms_v = view.findViewById(R.id.et_input_conti_rms_v);
		et_input_conti_rms_h = view.findViewById(R.id.et_input_conti_rms_h);
		
		spinner_measure_setting_type = (Spinner)view.findViewById(R.id.spinner_measure_setting_type);
		spinner_measure_setting_type.setAdapter(adapter_measure_setting_type);
		// All five spinners share one listener, which dispatches on the parent's view id.
		spinner_measure_setting_type.setOnItemSelectedListener(onItemSelectedListener);
		spinner_fast_solution = view.findViewById(R.id.spinner_fast_solution);
		spinner_fast_solution.setAdapter(adapter_fast_solution);
		spinner_fast_solution.setOnItemSelectedListener(onItemSelectedListener);
		spinner_accu_solution = view.findViewById(R.id.spinner_accu_solution);
		spinner_accu_solution.setAdapter(adapter_accu_solution);
		spinner_accu_solution.setOnItemSelectedListener(onItemSelectedListener);
		spinner_seq_solution = view.findViewById(R.id.spinner_seq_solution);
		spinner_seq_solution.setAdapter(adapter_seq_solution);
		spinner_seq_solution.setOnItemSelectedListener(onItemSelectedListener);
		spinner_seq_type = view.findViewById(R.id.spinner_seq_type);
		spinner_seq_type.setAdapter(adapter_seq_type);
		spinner_seq_type.setOnItemSelectedListener(onItemSelectedListener);
	}

	@Override
	protected void setFunc() throws Exception {
		// The caller may pass a starting type as "measure_value_type". Without arguments, the
		// spinner keeps its default position.
		Bundle args = this.getArguments();
		if(args != null) {
			spinner_measure_setting_type.setSelection(args.getInt("measure_value_type"));
		}
		// Recording the position here means the first selection callback sees position equal to
		// the previous one. It then fills the panel without reading the still-empty boxes back.
		selected_measure_type_prev = spinner_measure_setting_type.getSelectedItemPosition();
	}
	
	/**
	 * 프리퍼런스에서 불러오기
	 * @throws Exception
	 */
	private void initValueSetting() throws Exception{
		// Defaults apply only when a key was never saved. For example, a fresh install shows PDOP
		// 3.0, HRMS 0.05, VRMS 0.1 and 5 epochs for fast measuring.
		fast_pdop = pref.getFloat("FAST_PDOP", 3f);
		fast_hrms = pref.getFloat("FAST_HRMS", 0.05f);
		fast_vrms = pref.getFloat("FAST_VRMS", 0.1f);
		fast_count = pref.getInt("FAST_COUNT", 5);
		fast_solution = pref.getInt("FAST_SOLU", 0);
		
		accu_pdop = pref.getFloat("ACCU_PDOP", 3f);
		accu_hrms = pref.getFloat("ACCU_HRMS", (float) 0.05);
		accu_vrms = pref.getFloat("ACCU_VRMS", (float) 0.1);
		accu_count = pref.getInt("ACCU_COUNT", 5);
		accu_solution = pref.getInt("ACCU_SOLU", 0);
		
		conti_pdop = pref.getFloat("CONTI_PDOP", 3f);
		conti_hrms = pref.getFloat("CONTI_HRMS", (float) 0.05);
		conti_vrms = pref.getFloat("CONTI_VRMS", (float) 0.1);
		conti_type = pref.getInt("CONTI_TYPE", 0);
		// The key must match the one used in saveValueAll character for character, or the saved
		// interval would never be read back.
		conti_interval = pref.getInt("CONTI_INVERTAL", 5);
		// Continuous measuring defaults to solution position 1, while the other two types default
		// to 0.
		conti_solution = pref.getInt("CONTI_SOLU", 1);
	}

	/**
	 * 프리퍼런스에 저장
	 * @throws Exception
	 */
	private void saveValueAll() throws Exception{
		//고속측량
		edit.putFloat("FAST_PDOP", fast_pdop);
		edit.putFloat("FAST_HRMS", fast_hrms);
		edit.putFloat("FAST_VRMS", fast_vrms);
		edit.putInt("FAST_COUNT", fast_count);
		edit.putInt("FAST_SOLU", fast_solution);
		//정밀측량
		edit.putFloat("ACCU_PDOP", accu_pdop);
		edit.putFloat("ACCU_HRMS", accu_hrms);
		edit.putFloat("ACCU_VRMS", accu_vrms);
		edit.putInt("ACCU_COUNT", accu_count);
		edit.putInt("ACCU_SOLU", accu_solution);
		//연속측량
		edit.putFloat("CONTI_PDOP", conti_pdop);
		edit.putFloat("CONTI_HRMS", conti_hrms);
		edit.putFloat("CONTI_VRMS", conti_vrms);
		edit.putInt("CONTI_TYPE", conti_type);
		edit.putInt("CONTI_INVERTAL", conti_interval);
		edit.putInt("CONTI_SOLU", conti_solution);
		
		// commit writes synchronously, so the values are stored before the app info is updated in
		// onDestroyView.
		edit.commit();
	}
	
	private int mCount = 0;
	private int mContiType = 0;
	private int mInterval = 0;
	
	//고속측량값 받아오기
	private void inputValueFast() throws Exception{
		// The boxes are parsed in order and the first bad one throws. Earlier fields in this
		// method have already been overwritten by then, and mCount is left unchanged.
		fast_pdop = Float.valueOf(et_input_fast_pdop.getText().toString());
		fast_hrms = Float.valueOf(et_input_fast_rms_h.getText().toString());
		fast_vrms = Float.valueOf(et_input_fast_rms_v.getText().toString());
		fast_count = Integer.valueOf(et_input_fast_epoch.getText().toString());
		fast_solution = spinner_fast_solution.getSelectedItemPosition();
		
		mCount = fast_count;
	}
	//정밀측량값 받아오기
	private void inputValueAccu() throws Exception{
		accu_pdop = Float.valueOf(et_input_accu_pdop.getText().toString());
		accu_hrms = Float.valueOf(et_input_accu_rms_h.getText().toString());
		accu_vrms = Float.valueOf(et_input_accu_rms_v.getText().toString());
		accu_count = Integer.valueOf(et_input_accu_epoch.getText().toString());
		accu_solution = spinner_accu_solution.getSelectedItemPosition();

		mCount = accu_count;
	}
	//연속측량값 받아오기
	private void inputValueConti() throws Exception{
		conti_pdop = Float.valueOf(et_input_conti_pdop.getText().toString());
		conti_hrms = Float.valueOf(et_input_conti_rms_h.getText().toString());
		conti_vrms = Float.valueOf(et_input_conti_rms_v.getText().toString());
		conti_type = spinner_seq_type.getSelectedItemPosition();
		conti_interval = Integer.valueOf(et_input_seq_interval.getText().toString());

		// The continuous type is read before the interval, but the interval's meaning (seconds or
		// metres) follows that type and is not converted.
		conti_solution = spinner_seq_solution.getSelectedItemPosition();
		mContiType = conti_type;
		mInterval = conti_interval;
	}
	
	/**
	 * 측량방법셋팅 spinner select listener
	 */
	private AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Callbacks without an item view are ignored, so no panel is switched and no boxes are
			// read.
			if(view == null)
				return;
			
			try {
				// The displayed text of the selected item is used below to choose the panel, so it
				// must match the string resources exactly.
				String select_measure_setting_type = parent.getSelectedItem().toString();
				Log.i(TAG, "select_measure_setting_type = "+select_measure_setting_type);
				
				switch(parent.getId()) {
				case R.id.spinner_measure_setting_type:
					// keep the values of the previously shown type before switching
					try {
					// The boxes of the type being left are read back only on a real change.
					// Reselecting the same type therefore refills the boxes from the fields and
					// drops unread edits.
					if(position != selected_measure_type_prev) {
						switch(selected_measure_type_prev) {
						//정밀측량
						case 0:
							inputValueAccu();
							break;
						//고속측량
						case 1:
							inputValueFast();
							break;
						//연속측량
						case 2:
							inputValueConti();
							break;
						}
					}
					
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Updated even if reading the old boxes failed, so a failed read loses those
					// edits rather than blocking the switch.
					selected_measure_type_prev=position;
					
					//고속측량
					if(select_measure_setting_type.equals(getString(R.string.measure_setting_fast))) {
						lin_fast_measure_setting.setVisibility(View.VISIBLE);	//고속
						lin_accu_measure_setting.setVisibility(View.GONE);	//정밀
						lin_seq_measure_setting.setVisibility(View.GONE);	//연속
						et_input_fast_pdop.setText(String.valueOf(fast_pdop));
						et_input_fast_rms_h.setText(String.valueOf(fast_hrms));
						et_input_fast_rms_v.setText(String.valueOf(fast_vrms));
						et_input_fast_epoch.setText(String.valueOf(fast_count));
						// Setting the solution spinner here triggers the shared listener again for
						// that spinner, but its id matches no case, so nothing else happens.
						spinner_fast_solution.setSelection(fast_solution);
					}
					//정밀측량
					else if(select_measure_setting_type.equals(getString(R.string.measure_setting_accu))) {
						lin_fast_measure_setting.setVisibility(View.GONE);	//고속
						lin_accu_measure_setting.setVisibility(View.VISIBLE);	//정밀
						lin_seq_measure_setting.setVisibility(View.GONE);	//연속
						et_input_accu_pdop.setText(String.valueOf(accu_pdop));
						et_input_accu_rms_h.setText(String.valueOf(accu_hrms));
						et_input_accu_rms_v.setText(String.valueOf(accu_vrms));
						et_input_accu_epoch.setText(String.valueOf(accu_count));
						spinner_accu_solution.setSelection(accu_solution);
					}
					//연속측량
					else if(select_measure_setting_type.equals(getString(R.string.measure_setting_seq))) {
						lin_fast_measure_setting.setVisibility(View.GONE);	//고속
						lin_accu_measure_setting.setVisibility(View.GONE);	//정밀
						lin_seq_measure_setting.setVisibility(View.VISIBLE);	//연속
						et_input_conti_pdop.setText(String.valueOf(conti_pdop));
						et_input_conti_rms_h.setText(String.valueOf(conti_hrms));
						et_input_conti_rms_v.setText(String.valueOf(conti_vrms));
						spinner_seq_type.setSelection(conti_type);
						et_input_seq_interval.setText(String.valueOf(conti_interval));
						spinner_seq_solution.setSelection(conti_solution);
					}
					break;

				// Changing the continuous type only relabels the unit and keeps the same numeric
				// input; the stored interval value is untouched.
				case R.id.spinner_seq_type:
					int selected_conti_type = spinner_seq_type.getSelectedItemPosition();
					switch (selected_conti_type) {
						case 0:
							tv_unit.setText( getString(R.string.unit_sec) );
							et_input_seq_interval.setInputType(2);
							break;
						case 1:
							tv_unit.setText( getString(R.string.unit_m) );
							et_input_seq_interval.setInputType(2);
							break;
					}
			}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
	};
	
}
