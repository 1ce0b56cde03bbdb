/*
 * Shows a settings screen for total-station measurement, filled from the static TSConfigMeasure
 * store and written back to it when the view is destroyed. onCreateView runs setInit, setView and
 * setFunc in that order. setView binds every widget and adapter, and setFunc hides two sections
 * and calls initView to load stored values. One interval field serves four stored
 * continuous-measurement values, and setContiView and saveData pick among them by the
 * continuous-method spinner position. Prism choice happens in a dialog opened with request code
 * 10104; onActivityResult then shows the name of the prism now stored in TSConfigMeasure.
 */
package com.quadaro.smartmagnetts.view.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.settings.MeasureValueSettingsFragment;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.utility.Config.TSConfigMeasure;
import com.quadaro.smartmagnetts.utility.MoveDisplay;
import com.quadaro.smartmagnetts.view.TSMeasureToolsLayout;

public class TSMeasureValueSettingsFragment extends MeasureValueSettingsFragment {
	
	public static final String TAG = "TSMeasureValueSettingsFragment";
	
//	================================================================ Configuration
	
//	---------------------------------------------------------------- RadioGroup
	RadioGroup rg_type = null;
	
//	---------------------------------------------------------------- LinearLayout
	LinearLayout layout_measure_value_settings_gps = null;
	LinearLayout layout_measure_value_settings_ts  = null;

//	---------------------------------------------------------------- EditText
	EditText et_search_horz = null;
	EditText et_search_vert = null;
	
//	---------------------------------------------------------------- Spinner
	Spinner 				spinner_turn_accuracy			= null;
	ArrayAdapter<CharSequence> adapter_turn_accuracy 		= null;		// 자동회전 정확도

	/**
	 * Container for the measure-method and turn-and-search spinners. setFunc hides it, but both
	 * spinners are still loaded and saved.
	 */
	LinearLayout lin_ts_reverse_method = null;
	Spinner 				spinner_measure_method			= null;		// 측정 방법
	Spinner 				spinner_turn_and_search			= null;		// 회전 및 탐색
	ArrayAdapter<CharSequence> adapter_measure_method 		= null;
	ArrayAdapter<CharSequence> adapter_turn_and_search 		= null;

//	---------------------------------------------------------------- CheckBox
	CheckBox ckb_auto_measure 	 	= null;								// 자동 관측
	CheckBox ckb_measure_reverse 	= null;								// 정/반위 관측
	
//	---------------------------------------------------------------- LinearLayout
	LinearLayout lin_ts_reverse_tol = null;
	
//	---------------------------------------------------------------- EditText
	EditText et_tol_horz 		= null;								// 회전공차_수평
	EditText et_tol_dist 		= null;								// 회전공차_거리
	EditText et_tol_vert_angle 	= null;								// 회전공차_연직각
	
//	---------------------------------------------------------------- Spinner
	Spinner 				spinner_measure_type			= null;		// 측정 종류
	Spinner 				spinner_target_type				= null;		// 목표물 종류
	Spinner 				spinner_guide					= null;		// 안내
	ArrayAdapter<CharSequence> adapter_measure_type 		= null;
	ArrayAdapter<CharSequence> adapter_target_type  		= null;
	ArrayAdapter<CharSequence> adapter_guide   				= null;

//	---------------------------------------------------------------- TextView
	TextView tv_prism = null;

//	---------------------------------------------------------------- Button
	Button btn_select_prism = null;

//	---------------------------------------------------------------- Spinner
	Spinner 				spinner_tilt_compensation	 					= null;		// 경사보정
	ArrayAdapter<CharSequence> adapter_tilt_compensation 					= null;

//	---------------------------------------------------------------- CheckBox
	CheckBox ckb_no_target_conti_dist 	= null;														// 무목표 연속거리

//	---------------------------------------------------------------- Spinner
	Spinner 				spinner_edm_mode_precision						= null;		// 정밀 관측 EDM 모드
	ArrayAdapter<CharSequence> adapter_edm_mode_precision 					= null;

//	---------------------------------------------------------------- CheckBox
	CheckBox ckb_measure_conti 				= null;												// 연속 관측
	CheckBox ckb_auto_save 					= null;												// 자동 저장	

//	---------------------------------------------------------------- EditText
	EditText et_measure_num_precision 		= null;										// 관측 횟수

//	---------------------------------------------------------------- Spinner
	Spinner 				spinner_edm_mode_quick 							= null;		// 신속 관측 EDM 모드
	ArrayAdapter<CharSequence> adapter_edm_mode_quick	 					= null;

//	---------------------------------------------------------------- EditText
	EditText et_measure_num_quick 		= null;										// 관측 횟수

//	---------------------------------------------------------------- Spinner
	Spinner 				spinner_conti_method 							= null;		// 연속 관측 방식
	ArrayAdapter<CharSequence> adapter_conti_method  						= null;
	
//	---------------------------------------------------------------- EditText
	EditText et_conti_interval 			= null;										// 연속 관측 간격

//	---------------------------------------------------------------- TextView
	TextView tv_conti_interval_unit 	= null;										// 연속 관측 간격 단위

//	================================================================ Configuration

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent means the layout's root LayoutParams are not applied from a
		// container here.
		View v = inflater.inflate(R.layout.ts_measure_value_settings_fragment, null);
		// Order matters: initView inside setFunc reads widgets that setView assigns. An exception
		// is only printed, and the possibly half-bound view is still returned.
		try {
			setInit();
			setView(v);
			setFunc();
		} catch(Exception e) {
			e.printStackTrace();
		}
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitleAndTopMenu(R.string.settings, R.string.measure_value_settings, 20);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Saving here, before the views are released, reads the widgets' final values. Leaving the
		// screen therefore commits the edits without any explicit save button.
		saveData();
		app.getM_INFO().setInitRightMenu(true);
	}

	protected void setInit() throws Exception {
		super.setInit();
	}

	protected void setView(View v) throws Exception {
		super.setView(v);

		layout_measure_value_settings_gps = (LinearLayout) v.findViewById(R.id.layout_measure_value_settings_gps);
		layout_measure_value_settings_ts = (LinearLayout) v.findViewById(R.id.layout_measure_value_settings_ts);
		
		rg_type = (RadioGroup) v.findViewById(R.id.rg_type);
		rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// default sits on the TS case, so any id other than the GPS button, including -1
				// when nothing is checked, shows the TS panel.
				switch(checkedId) {
					default :
					case R.id.rbtn_ts : 
					{
						layout_measure_value_settings_gps.setVisibility(View.GONE);
						layout_measure_value_settings_ts.setVisibility(View.VISIBLE);
						break;
					}
					case R.id.rbtn_gps : 
					{
						layout_measure_value_settings_gps.setVisibility(View.VISIBLE);
						layout_measure_value_settings_ts.setVisibility(View.GONE);
						break;
					}
				}
			}
		});

		// check() fires the listener above, which makes the TS panel visible. Hiding the group
		// afterwards leaves the GPS panel unreachable from this screen.
		rg_type.check(R.id.rbtn_ts);
		rg_type.setVisibility(View.GONE);

		et_search_horz = (EditText) v.findViewById(R.id.et_search_horz);
		et_search_vert = (EditText) v.findViewById(R.id.et_search_vert);

		spinner_turn_accuracy = (Spinner) v.findViewById(R.id.spinner_turn_accuracy);
		// Each spinner's position is what gets stored in TSConfigMeasure. The order of items in
		// each string-array resource must stay in step with the saved indices.
		adapter_turn_accuracy = ArrayAdapter.createFromResource(mActivity, R.array.ts_turn_accuracy, R.layout.spinner_custom_item);
		adapter_turn_accuracy.setDropDownViewResource(R.layout.spinner_custom_dropdown_item); 
		spinner_turn_accuracy.setAdapter(adapter_turn_accuracy); 
		spinner_turn_accuracy.setOnItemSelectedListener(spinnerListener);	

		lin_ts_reverse_method = (LinearLayout) v.findViewById(R.id.lin_ts_reverse_method);
		spinner_measure_method = (Spinner) v.findViewById(R.id.spinner_measure_method);
		spinner_turn_and_search = (Spinner) v.findViewById(R.id.spinner_turn_and_search);
		adapter_measure_method = ArrayAdapter.createFromResource(mActivity, R.array.ts_measure_method, R.layout.spinner_custom_item);
		adapter_measure_method.setDropDownViewResource(R.layout.spinner_custom_dropdown_item); 
		spinner_measure_method.setAdapter(adapter_measure_method); 
		// All spinners share spinnerListener, which acts only for spinner_conti_method. For the
		// rest the callback is a no-op.
		spinner_measure_method.setOnItemSelectedListener(spinnerListener);
		adapter_turn_and_search = ArrayAdapter.createFromResource(mActivity, R.array.ts_turn_and_search, R.layout.spinner_custom_item);
		adapter_turn_and_search.setDropDownViewResource(R.layout.spinner_custom_dropdown_item); 
		spinner_turn_and_search.setAdapter(adapter_turn_and_search); 
		spinner_turn_and_search.setOnItemSelectedListener(spinnerListener);

		ckb_auto_measure = (CheckBox) v.findViewById(R.id.ckb_auto_measure);
		ckb_measure_reverse = (CheckBox) v.findViewById(R.id.ckb_measure_reverse);
		
		lin_ts_reverse_tol = (LinearLayout) v.findViewById(R.id.lin_ts_reverse_tol);

		et_tol_horz = (EditText) v.findViewById(R.id.et_tol_horz);
		et_tol_dist = (EditText) v.findViewById(R.id.et_tol_dist);
		et_tol_vert_angle = (EditText) v.findViewById(R.id.et_tol_vert_angle);

		spinner_measure_type = (Spinner) v.findViewById(R.id.spinner_measure_type);
		adapter_measure_type = ArrayAdapter.createFromResource(mActivity, R.array.ts_measure_type, R.layout.spinner_custom_item);
		adapter_measure_type.setDropDownViewResource(R.layout.spinner_custom_dropdown_item); 
		spinner_measure_type.setAdapter(adapter_measure_type); 
		spinner_measure_type.setOnItemSelectedListener(spinnerListener);

		spinner_target_type = (Spinner) v.findViewById(R.id.spinner_target_type);
		adapter_target_type = ArrayAdapter.createFromResource(mActivity, R.array.ts_target_type, R.layout.spinner_custom_item);
		adapter_target_type.setDropDownViewResource(R.layout.spinner_custom_dropdown_item); 
		spinner_target_type.setAdapter(adapter_target_type); 
		spinner_target_type.setOnItemSelectedListener(spinnerListener);

		spinner_guide = (Spinner) v.findViewById(R.id.spinner_guide);
		adapter_guide = ArrayAdapter.createFromResource(mActivity, R.array.ts_guide, R.layout.spinner_custom_item);
		adapter_guide.setDropDownViewResource(R.layout.spinner_custom_dropdown_item); 
		spinner_guide.setAdapter(adapter_guide); 
		spinner_guide.setOnItemSelectedListener(spinnerListener);

		tv_prism = (TextView) v.findViewById(R.id.tv_prism);
		
		btn_select_prism = (Button) v.findViewById(R.id.btn_select_prism);
		btn_select_prism.setOnClickListener(clickListener);

		spinner_tilt_compensation = (Spinner) v.findViewById(R.id.spinner_tilt_compensation);
		adapter_tilt_compensation = ArrayAdapter.createFromResource(mActivity, R.array.ts_tilt_compensation, R.layout.spinner_custom_item);
		adapter_tilt_compensation.setDropDownViewResource(R.layout.spinner_custom_dropdown_item); 
		// This spinner is not given spinnerListener. Its position is still read in saveData.
		spinner_tilt_compensation.setAdapter(adapter_tilt_compensation);

		ckb_no_target_conti_dist = (CheckBox) v.findViewById(R.id.ckb_no_target_conti_dist);

		spinner_edm_mode_precision = (Spinner) v.findViewById(R.id.spinner_edm_mode_precision);
		adapter_edm_mode_precision = ArrayAdapter.createFromResource(mActivity, R.array.ts_edm, R.layout.spinner_custom_item);
		adapter_edm_mode_precision.setDropDownViewResource(R.layout.spinner_custom_dropdown_item); 
		spinner_edm_mode_precision.setAdapter(adapter_edm_mode_precision); 
		spinner_edm_mode_precision.setOnItemSelectedListener(spinnerListener);

		ckb_measure_conti = (CheckBox) v.findViewById(R.id.ckb_measure_conti);
		ckb_auto_save = (CheckBox) v.findViewById(R.id.ckb_auto_save);
		
		et_measure_num_precision = (EditText) v.findViewById(R.id.et_measure_num_precision);

		spinner_edm_mode_quick = (Spinner) v.findViewById(R.id.spinner_edm_mode_quick);
		// The quick and precise EDM spinners share the same ts_edm item list, so the same index
		// means the same mode in both.
		adapter_edm_mode_quick = ArrayAdapter.createFromResource(mActivity, R.array.ts_edm, R.layout.spinner_custom_item);
		adapter_edm_mode_quick.setDropDownViewResource(R.layout.spinner_custom_dropdown_item); 
		spinner_edm_mode_quick.setAdapter(adapter_edm_mode_quick); 
		spinner_edm_mode_quick.setOnItemSelectedListener(spinnerListener);

		et_measure_num_quick = (EditText) v.findViewById(R.id.et_measure_num_quick);

		spinner_conti_method = (Spinner) v.findViewById(R.id.spinner_conti_method);
		adapter_conti_method = ArrayAdapter.createFromResource(mActivity, R.array.ts_conti_method, R.layout.spinner_custom_item);
		adapter_conti_method.setDropDownViewResource(R.layout.spinner_custom_dropdown_item); 
		spinner_conti_method.setAdapter(adapter_conti_method); 
		spinner_conti_method.setOnItemSelectedListener(spinnerListener);

		et_conti_interval = (EditText) v.findViewById(R.id.et_conti_interval);
		tv_conti_interval_unit = (TextView) v.findViewById(R.id.tv_conti_interval_unit);
	}	
	
	protected void setFunc() throws Exception {
		super.setFunc();
		// Both sections stay hidden regardless of the reverse-observation checkbox. Their fields
		// are still filled by initView and written back by saveData.
		lin_ts_reverse_method.setVisibility(View.GONE);		// 정/반위 관측에 따른 관측 방법
		lin_ts_reverse_tol.setVisibility(View.GONE);			// 정/반위 관측에 따른 관측 공차
		initView();
	}
	
	private void initView() {
		et_search_horz.setText(TSConfigMeasure.getSearchAreaHorz());									//	[홈] 검색영역_수평
		et_search_vert.setText(TSConfigMeasure.getSearchAreaVert());									//	[홈] 검색영역_연직
		
		// setSelection uses the stored integer directly as the list position, for example stored 2
		// selects the third item of ts_turn_accuracy.
		spinner_turn_accuracy.setSelection(TSConfigMeasure.getTurnAccuracy());						//	[설정] 자동회전 정확도
		spinner_measure_method.setSelection(TSConfigMeasure.getMeasureMethod());						//	[설정] 측정 방법
		spinner_turn_and_search.setSelection(TSConfigMeasure.getTurnAndSearch());					//	[설정] 회전 및 탐색
		ckb_auto_measure.setChecked(TSConfigMeasure.isAutoMeasure()); 								//	[설정] 자동 관측
		ckb_measure_reverse.setChecked(TSConfigMeasure.isMeasureReverse()); 							//	[설정] 정/반위 관측
		et_tol_horz.setText(TSConfigMeasure.getTolHz());												//	[설정] 회전공차_수평
		et_tol_dist.setText(TSConfigMeasure.getTolDist());											//	[설정] 회전공차_거리
		et_tol_vert_angle.setText(TSConfigMeasure.getTolVa());										//	[설정] 회전공차_연직각
		spinner_measure_type.setSelection(TSConfigMeasure.getMeasureType());							//	[설정] 측정 종류
		spinner_target_type.setSelection(TSConfigMeasure.getTargetType()); 							//	[설정] 목표물 종류
		// The prism name is read from the selected prism object, so getSelectedPrism() must not
		// return null here.
		tv_prism.setText(TSConfigMeasure.getSelectedPrism().getPrismName()); 							//	프리즘명.
		spinner_guide.setSelection(TSConfigMeasure.getGuide()); 										//	[설정] 안내
		spinner_tilt_compensation.setSelection(TSConfigMeasure.getTilt_compensation()); 				//	[설정] 경사보정 
		ckb_no_target_conti_dist.setChecked(TSConfigMeasure.isMeasureNoTargetContiDist()); 			//	[설정] 무목표 연속거리
		spinner_edm_mode_precision.setSelection(TSConfigMeasure.getPreciseEdmMode()); 				//	[설정] 정밀 관측		EDM 모드
		ckb_measure_conti.setChecked(TSConfigMeasure.isPreciseMeasureConti()); 						//	[설정] 정밀 관측		연속관측
		ckb_auto_save.setChecked(TSConfigMeasure.isPreciseAutoSave());								//	[설정] 정밀 관측		자동 저장
		// Concatenating with "" turns the stored int into text, for example 3 becomes "3".
		et_measure_num_precision.setText("" + TSConfigMeasure.getPreciseMeasureNum()); 				// 	[설정] 정밀 관측		관측 횟수. int > 문자열
		spinner_edm_mode_quick.setSelection(TSConfigMeasure.getQuickEdmMode());						//	[설정] 신속 관측 		EDM 모드
		et_measure_num_quick.setText("" + TSConfigMeasure.getQuickMeasureNum()); 						//	[설정] 신속 관측		관측 횟수. int > 문자열
		spinner_conti_method.setSelection(TSConfigMeasure.getContiMethod());							//	[설정] 연속 관측 방식
		
//		==================================================================== 연속 관측 간격
		setContiView(TSConfigMeasure.getContiMethod());	// 연속 관측 간격
		
	}
	
	/**
	 * Maps the continuous-method position to its stored value and unit: 0 loads the time value in
	 * seconds, and 1, 2 and 3 load horizontal distance, slope distance and height in metres. Any
	 * other position leaves the field and unit as they were. Because the spinner listener calls
	 * this on every change, switching method replaces the text with the new method's stored value
	 * and discards an unsaved edit made under the previous method.
	 */
	private void setContiView(int id) {
		switch (id) {
			case 0 :		// 시간 
			{
				et_conti_interval.setText(TSConfigMeasure.getContiTime());
				tv_conti_interval_unit.setText(R.string.unit_sec);
				break;
			} 
			case 1 :		// 수평거리
			{
				et_conti_interval.setText(TSConfigMeasure.getContiHzDist());
				tv_conti_interval_unit.setText(R.string.unit_m);
				break;
			} 
			case 2 :		// 사거리
			{
				et_conti_interval.setText(TSConfigMeasure.getContiSlopeDist());
				tv_conti_interval_unit.setText(R.string.unit_m);
				break;
			} 
			case 3 :		// 높이
			{
				et_conti_interval.setText(TSConfigMeasure.getContiElev());
				tv_conti_interval_unit.setText(R.string.unit_m);
				break;
			} 
		}
	}
	
	/**
	 * Writes each widget back in turn and then calls TSConfigMeasure.save(). If any step throws,
	 * the catch prints it and skips the remaining setters and the final save.
	 */
	private void saveData() {
		try {
			TSConfigMeasure.setSearchAreaHorz(et_search_horz.getText().toString());						//	[홈] 검색영역_수평
			TSConfigMeasure.setSearchAreaVert(et_search_vert.getText().toString());						//	[홈] 검색영역_연직
			TSConfigMeasure.setTurnAccuracy(spinner_turn_accuracy.getSelectedItemPosition());				//	[설정] 자동회전 정확도
			TSConfigMeasure.setMeasureMethod(spinner_measure_method.getSelectedItemPosition());				//	[설정] 측정 방법
			TSConfigMeasure.setTurnAndSearch(spinner_turn_and_search.getSelectedItemPosition());			//	[설정] 회전 및 탐색		
			TSConfigMeasure.setAutoMeasure(ckb_auto_measure.isChecked()); 								// 	[설정] 자동 관측
			TSConfigMeasure.setMeasureReverse(ckb_measure_reverse.isChecked());							//	[설정] 정/반위 관측
			TSConfigMeasure.setTolHz(et_tol_horz.getText().toString());									//	[설정] 회전공차_수평
			TSConfigMeasure.setTolDist(et_tol_dist.getText().toString());									//	[설정] 회전공차_거리
			TSConfigMeasure.setTolVa(et_tol_vert_angle.getText().toString());								//	[설정] 회전공차_연직각
			TSConfigMeasure.setMeasureType(spinner_measure_type.getSelectedItemPosition());					//	[설정] 측정 종류
			TSConfigMeasure.setTargetType(spinner_target_type.getSelectedItemPosition());					//	[설정] 목표물 종류
			TSConfigMeasure.setGuide(spinner_guide.getSelectedItemPosition());								//	[설정] 안내
			// The guide choice is copied into the static TSMeasureToolsLayout.GUIDE_STATE straight
			// after being set, so that field follows the saved value.
			TSMeasureToolsLayout.GUIDE_STATE = TSConfigMeasure.getGuide();								// 	[설정] 안내
			TSConfigMeasure.setTilt_compensation(spinner_tilt_compensation.getSelectedItemPosition());		//	[설정] 경사보정
			TSConfigMeasure.setMeasureNoTargetContiDist(ckb_no_target_conti_dist.isChecked()); 				//	[설정] 무목표 연속 거리
			TSConfigMeasure.setPreciseEdmMode(spinner_edm_mode_precision.getSelectedItemPosition());		//	[설정] 정밀 관측		EDM 모드
			TSConfigMeasure.setPreciseMeasureConti(ckb_measure_conti.isChecked());			//	[설정] 정밀 관측 		연속 관측
			TSConfigMeasure.setPreciseAutoSave(ckb_auto_save.isChecked());					//	[설정] 정밀 관측 		자동 저장
			// The text field is converted back to an int through Util.convertStrToInteger before
			// storing, mirroring the int-to-text step in initView.
			TSConfigMeasure.setPreciseMeasureNum(
					Util.convertStrToInteger(et_measure_num_precision.getText().toString()));		//	[설정] 정밀 관측 		관측 횟수. 문자열 > int
			TSConfigMeasure.setQuickEdmMode(spinner_edm_mode_quick.getSelectedItemPosition()); 				//	[설정] 신속 관측		EDM 모드
			TSConfigMeasure.setQuickMeasureNum(
					Util.convertStrToInteger(et_measure_num_quick.getText().toString()));			//	[설정] 신속 관측		관측 횟수. 문자열 > int
			TSConfigMeasure.setContiMethod(spinner_conti_method.getSelectedItemPosition());					// 	[설정] 연속 관측 방식
			// 연속 관측 간격은 선택된 방식의 값으로 저장
			int id = TSConfigMeasure.getContiMethod();
			// Only the value for the selected method is overwritten. For example, with position 1
			// and text "5", setContiHzDist("5") runs and the time, slope-distance and height
			// values keep their stored values.
			switch (id) {
				case 0 : 	// 시간
				{
					TSConfigMeasure.setContiTime(et_conti_interval.getText().toString());
					break;
				} 
				case 1 : 	// 수평거리
				{
					TSConfigMeasure.setContiHzDist(et_conti_interval.getText().toString());
					break;
				} 
				case 2 : 	// 사거리
				{
					TSConfigMeasure.setContiSlopeDist(et_conti_interval.getText().toString());
					break;
				} 
				case 3 : 	// 높이
				{
					TSConfigMeasure.setContiElev(et_conti_interval.getText().toString());
					break;
				} 
			}
			
			TSConfigMeasure.save();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	private void showTSPrismSelectDialog() {
		// Passes this fragment and request code 10104, the same code onActivityResult matches when
		// the dialog returns.
		MoveDisplay.showTSPrismSelectDialog(getFragmentManager(), this, 10104);
	}
	
	
//	================================================================	Click Listener

	private AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Dispatch is by view id, so adding handling for another spinner means adding a case
			// here. Every shared spinner already reaches this switch.
			switch (parent.getId()) {
			case R.id.spinner_conti_method :
			{
				setContiView(position);
				break;
			}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.btn_select_prism : {
				showTSPrismSelectDialog();
				break;
			}
			}
		}
	};
	
//	================================================================	Click Listener

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as a cancelled dialog, leaves the shown prism
		// unchanged.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {

//			------------------------------------------- 목표물 - 프리즘-> 프리즘리스트
			case 10104 : {
				// The returned Intent is not read. The name comes from TSConfigMeasure, so the
				// selection must already be stored there when the result arrives.
				tv_prism.setText(TSConfigMeasure.getSelectedPrism().getPrismName());
				break;
			}

		}
	}

}
