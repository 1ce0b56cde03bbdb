/*
 * Builds the right-hand measurement options panel: point name, antenna or target height, feature
 * code, point and code connection options, measurement mode, count or continuous interval, and the
 * auto-save toggle. Widget listeners write each change into the shared measurement info from
 * app.getM_INFO() and, for most settings, into SharedPreferences, committing at once. Other
 * screens drive the panel through rightHandler, which setInit registers on the application;
 * message codes switch visibility per view, focus fields or reload every widget from the current
 * state. Setup order matters: onAttach supplies mActivity, then onCreateView runs setInit, setView
 * and setFunc. setView installs adapters that setInit creates, and setFunc fills widgets that
 * setView looks up. setMeasureMode is the single place where a mode value becomes counts, quality
 * thresholds, visible sections and toggle state.
 */
package com.quadaro.fisdrone.view.measure;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.entity.point.VirStkManage;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.ViewInterface;
import com.quadaro.magnetlib.type.code;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.utility.Config.TSConfigMeasure;
import com.quadaro.smartmagnetts.utility.MoveDisplay;
import com.quadaro.smartmagnetts.view.measure.MeasureCommonViewBaseFragment;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.Vector;

public class MenuRightFragment extends Fragment {

	/* class OBJ */
	SmartMGApplication app = null;
	/**
	 * Reader and editor for the application's preferences, assigned in setInit. Every listener
	 * below dereferences them, so they must be set before any listener can fire.
	 */
	SharedPreferences pref = null;
	SharedPreferences.Editor edit = null;

	/* class OBJ */
	ViewInterface view_interface;

	/* LAYOUT OBJ */
	LinearLayout lin_current_option = null;

	/* LAYOUT OBJ */
	TextView tv_target_height = null;
	/**
	 * Committed to M_INFO only when focus leaves it. Whether it is editable depends on the current
	 * view code and the STK suffix state.
	 */
	EditText et_point_name = null;
	EditText et_ant_height = null;

	/* LAYOUT OBJ */
	RadioButton rbtn_connect_before_point = null;	
	/**
	 * The two radio buttons are set as a pair by setOptConLine. Their listeners store 1 for
	 * "before point" and 2 for "new point" under CON_BEFORE_POINT.
	 */
	RadioButton rbtn_connect_new_point = null;
	CheckBox ckb_connect_same_code = null;

	/* LAYOUT OBJ */
	RadioButton rbtn_accu = null;
	/**
	 * All three share ckc_listener, which maps rbtn_accu to mode 0, rbtn_consecution to mode 2 and
	 * anything else to mode 1.
	 */
	RadioButton rbtn_fast = null;
	RadioButton rbtn_consecution = null;

	/* LAYOUT OBJ */
	EditText et_measure_count = null;
	/**
	 * Its onToggle listener persists MEASURE_RESULT_AUTOSAVE and copies the value into M_INFO.
	 */
	ToggleButton toggle_autosave = null;

	/* LAYOUT OBJ */
	LinearLayout lin_count_measure = null;
	/**
	 * setMeasureMode shows exactly one of these two: the count section for modes 0 and 1, the
	 * continuous section for mode 2.
	 */
	LinearLayout lin_seq_measure = null;

	/* LAYOUT OBJ */
	Spinner spinner_seq_type = null;
	/**
	 * Input type is switched in mode 2 of setMeasureMode: decimal in TS mode, integer otherwise.
	 * This matches how f_listener parses the text.
	 */
	EditText et_seq_interval = null;
	TextView tv_seq_unit = null;
	/**
	 * Rebuilt in setInitValue and in mode 2 of setMeasureMode, using the TS method array or the
	 * seq_type array depending on GLV.checkTSMode().
	 */
	ArrayAdapter<CharSequence> adapter_seq_type = null;

	/**
	 * The adapter's list starts with a "none" entry, so spinner position p corresponds to
	 * vec_code_list index p-1. vec_code_list is whatever reqCodeList last fetched from
	 * app.getCode_list().
	 */
	CodeCustomAdapter codeCustomAdapter = null;
	Vector<code> vec_code_list = null;
	Spinner spinner_code_list = null;

	/* class OBJ */
	Activity mActivity = null;

	/* Variable */
	private int mMeasureMode = 1;						// 측량 모드 정보(0:정밀, 1:간이(default), 2:연속)
	/**
	 * Last view code received by rightHandler. Message 40 keeps a stored mode 2 only when this is
	 * 40000 or 40010.
	 */
	private int mMeasureView = 40010;	// 측량 화면 정보
	/**
	 * mUseStkSuffix is loaded from USE_STK_SUFFIX (default true) in setView and updated by the
	 * checkbox listener.
	 */
	private CheckBox ckb_use_stk_suffix = null;		// STK 접미어 숫자붙임
	private boolean mUseStkSuffix = true;				// STK 접미어 사용 여부

	/*
	 * 연속측량 형태/시간 
	 * */
	private AdapterView.OnItemSelectedListener contiTypeListener = new AdapterView.OnItemSelectedListener() {

		// arg2 is the selected spinner position. It is interpreted differently in TS and non-TS
		// mode.
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int arg2,
				long id) {
			
			// In TS mode the position is the continuous method index. The interval stored for that
			// method is fetched and shown, and the unit is seconds for method 0 and metres for any
			// other.
			if(GLV.checkTSMode()){
				TSConfigMeasure.setContiMethod(arg2);
				
				String interval = getTsInterval(arg2);
				
				app.getM_INFO().setTsContiMethod(arg2);
				app.getM_INFO().setTsInterval(interval);
				et_seq_interval.setText(interval);
		        
				if(arg2 == 0) tv_seq_unit.setText(getString(R.string.unit_sec));
				else tv_seq_unit.setText(getString(R.string.unit_m));
				
			}else{
				// Outside TS mode only position 1 gives conti type 1 (metres). Every other
				// position gives 0 (seconds).
				if(arg2 != 1) {
					tv_seq_unit.setText(getString(R.string.unit_sec));
					app.getM_INFO().setConti_type(0);
				} else {
					tv_seq_unit.setText(getString(R.string.unit_m));
					app.getM_INFO().setConti_type(1);
				}
				
				// The raw position, not the mapped type, is persisted. For example, position 2
				// stores CONTI_TYPE 2 while M_INFO gets conti type 0.
				edit.putInt("CONTI_TYPE", arg2);
				edit.commit();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	};

	/*
	 * CheckBox, RadioButton Listener 
	 * */
	private CompoundButton.OnCheckedChangeListener ckc_listener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Unchecked events are ignored, so a switch is applied once, from the button that
			// became checked.
			if (isChecked) {

				switch (buttonView.getId()) {
				case R.id.rbtn_accu:
					mMeasureMode = 0;
					break;
				case R.id.rbtn_consecution:
					mMeasureMode = 2;
					break;
				default:
					mMeasureMode = 1;
					break;
				}
				// reload true reloads the count and thresholds from stored settings, so switching
				// mode replaces any count typed into et_measure_count.
				setMeasureMode(mMeasureMode, true);

				edit.putInt("MENU_RIGHT_MEASURE_MODE", mMeasureMode);
				edit.commit();
			};
		}
	};

	/*
	 *	EditText FOCUS 변경, 저장 이벤트
	 * */
	private View.OnFocusChangeListener f_listener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			try {
				// Each case acts only when focus is lost, copying the field's text into M_INFO. A
				// null view reference returns without saving anything.
				switch (v.getId()) {
				case R.id.et_point_name:
					if (!hasFocus) {
						if (et_point_name == null) {
							return;
						}
						String s_point_name = et_point_name.getText().toString();
						app.getM_INFO().setPoint_name(s_point_name);
					}
					break;

				case R.id.et_ant_height:
					if (!hasFocus) {

						if (et_ant_height == null) {
							return;
						}

						String s_ant_height = et_ant_height.getText().toString();
						// The parsed height is also copied into the current work's display info,
						// so the display matches M_INFO.
						app.getM_INFO().setAnt_height(Util.convertStrToDouble(s_ant_height));
						app.getCurrentWorkInfo().workDisplay.antenna_h = app.getM_INFO().getAnt_height();

						// The raw text is stored, not the parsed double, and setInitValue parses
						// it again on the next start.
						edit.putString("ANTENNA_HEIGHT", s_ant_height);
						edit.commit();

					}
					break;

				case R.id.et_measure_count:
					if (!hasFocus) {

						if (et_measure_count == null) {
							return;
						}

						String s_measure_count = et_measure_count.getText().toString();
						int n_measure_count = Util.convertStrToInteger(s_measure_count);

						// A parsed count of 0 or below is replaced by 1, and the field is
						// rewritten to "1" so it matches M_INFO.
						if (n_measure_count <= 0) {
							n_measure_count = 1;
							et_measure_count.setText("" + n_measure_count);
						}

						app.getM_INFO().setMeasure_count(n_measure_count);
					}
					break;

				case R.id.et_seq_interval:
					if (!hasFocus) {

						if (et_seq_interval == null) {
							return;
						}

						// TS mode parses a double and stores it as text, so "2" is saved as "2.0".
						// Otherwise Integer.parseInt is used: empty or decimal text throws
						// NumberFormatException, the catch below prints it, and the interval in
						// M_INFO keeps its previous value.
						if(GLV.checkTSMode()){
							double db_seq_interval = Util.convertStrToDouble(et_seq_interval.getText().toString());
							app.getM_INFO().setTsInterval(db_seq_interval+"");
						}else{
							int n_seq_interval = Integer.parseInt(et_seq_interval.getText().toString());
							app.getM_INFO().setInterval(n_seq_interval);
						}
						
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/*
	 *	Button 이벤트 
	 * */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.btn_select_no_code: // 코드 미선택
				// Position 0 is the "none" entry that reqCodeList puts first.
				spinner_code_list.setSelection(0);
				break;

			case R.id.btn_select_recent_code: // 최근 선택 코드
				
				// Element 0 of the history vector is taken as the most recent code. getPosition
				// matches it by sign or name, and a miss (-1) falls back to position 0, the "none"
				// entry.
				Vector<String> vec_code_history = app.getM_INFO().getVec_history_code();

				if (vec_code_history != null && vec_code_history.size() > 0){
	            	
	            	String code_sign = vec_code_history.get(0);
	            	if (codeCustomAdapter != null) {
	            		int position = codeCustomAdapter.getPosition(code_sign);
	            		if (position < 0) position = 0;
	            		spinner_code_list.setSelection(position);
	            	}
	            }
				break;

			case R.id.ibtn_add_code: // 코드를 추가 할 수 없는 코드일 경우

				
				// CODE_GROUP_IDX defaults to 1. Only values above 4 open the add dialog; anything
				// else shows a toast instead.
				if(pref.getInt("CODE_GROUP_IDX", 1) > 4) {
					CodeAddPopupDialog dialog = new CodeAddPopupDialog();
					dialog.show(getFragmentManager(), CodeAddPopupDialog.TAG);	
				}else{
					Toast.makeText(mActivity, R.string.impossible_new_code_add, Toast.LENGTH_SHORT).show();
				}
				
				break;

			case R.id.btn_measure_count_setting:

				// The current mode is passed under measure_value_type so the settings screen knows
				// which mode's values to edit.
				int MeasureType = mMeasureMode;

				Bundle bundle = new Bundle();
				bundle.putInt("measure_value_type", MeasureType);
				MoveDisplay.moveMeasureValueSetting(mActivity, bundle);

				break;

			case R.id.btn_code_select :
				
				CodeSelectPopupDialog codeList = new CodeSelectPopupDialog();
				// The dialog is shown under the tag "40010".
				codeList.show(getFragmentManager(), String.valueOf(40010));						
				
				break;
			
			}
		}

	};
	
	/*
	 *	Handler (화면뷰에 따른 처리이벤트) 
	 * */
	public Handler rightHandler = new Handler() {
		// Message codes fall into groups. View codes set mMeasureView and visibility, 10 and 20
		// focus a field and raise the keyboard, 40 reloads every widget, 60 selects the last code
		// and 70 reapplies the suffix rule. Any exception is caught and printed, so a failing step
		// leaves the rest of that message unapplied.
		public void handleMessage(Message msg) {
			try {
				
				switch (msg.what) {
				
				// These two views allow continuous mode, an editable point name and the connection
				// options; the suffix checkbox stays hidden.
				case 40000:
				case 40010:
					mMeasureView = msg.what;
					rbtn_consecution.setVisibility(View.VISIBLE); 	// 연속 모드 표시
					et_point_name.setEnabled(true);						// 점 이름 변경 가능
					lin_current_option.setVisibility(View.VISIBLE);		// 현재 옵션(연결선 관련)
					
					ckb_use_stk_suffix.setVisibility(View.GONE);		// STK 접미어 붙임
					
					break;
				// In these views continuous mode, the connection options and the suffix checkbox
				// are hidden, and the point name is locked.
				case 40100:
				case 40200:
					mMeasureView = msg.what;
					rbtn_consecution.setVisibility(View.GONE);
					et_point_name.setEnabled(false);
					lin_current_option.setVisibility(View.GONE);
					
					ckb_use_stk_suffix.setVisibility(View.GONE);
					
					break;
				// Here the point name's editability comes from the suffix state and the
				// VirStkManage mode, and the suffix checkbox is shown.
				case 40300:
				case 40400:
				case 40500:
					mMeasureView = msg.what;
					rbtn_consecution.setVisibility(View.GONE);							// 연속 조절 불가능
					setUseStkSuffixCheckEnabled(mUseStkSuffix);
					lin_current_option.setVisibility(View.GONE);							// 현재 옵션(연결선 관련) 제거
					
					ckb_use_stk_suffix.setVisibility(View.VISIBLE);						// STK 접미어 붙임 사용
					break;
				// USE_STK_SUFFIX is written as false without changing mUseStkSuffix or the
				// checkbox. The false value is therefore only picked up when setView next reads
				// the preference.
				case 130010:
					mMeasureView = msg.what;
					rbtn_consecution.setVisibility(View.GONE);	// 연속 조절 불가능
					et_point_name.setEnabled(true);				// Point 아이디 설정 가능
					setUseStkSuffixCheckEnabled(false);
					edit.putBoolean("USE_STK_SUFFIX", false);	// STK 접미어 사용 안 함
					edit.commit();
					lin_current_option.setVisibility(View.GONE);
					
					ckb_use_stk_suffix.setVisibility(View.GONE);	// STK 접미어 붙임 숨김
					break;
				case 20:
					et_ant_height.requestFocus();
					Util.callSoftKeyBoard(mActivity);
					break;

				case 60:
					// Selects the adapter's final entry. If the code list is empty, getCount()-1
					// is 0 and the "none" entry is selected.
					spinner_code_list.setSelection(codeCustomAdapter.getCount()-1);
					break;
					
				case 10: 
					et_point_name.requestFocus();
					et_point_name.setSelection(et_point_name.getText().length());
					Util.callSoftKeyBoard(mActivity);
					break;
					
				case 40:
					/* CODE LIST 생성 */
					codeCustomAdapter = new CodeCustomAdapter(mActivity, reqCodeList());
					spinner_code_list.setAdapter(codeCustomAdapter);
					/* point_name ItemVieww*/
					et_point_name.setText(app.getM_INFO().getPoint_name());
		            et_point_name.setSelection(et_point_name.getText().length());
		            

		            /* ant_h ItemVieww*/
		            if(GLV.checkTSMode()){
		        		tv_target_height.setText(R.string.target_height);
					}else{
						tv_target_height.setText(R.string.ant_height);
					}
					// A height of 0 in M_INFO is treated as unset and falls back to the stored
					// text. For example, with 0 in M_INFO and nothing stored, "1.8" is shown and
					// M_INFO is set to 1.8.
					String recvAntH = "";
					if(app.getM_INFO().getAnt_height() == 0){	
						recvAntH = pref.getString("ANTENNA_HEIGHT", "1.8");
					}else{
						recvAntH = String.valueOf(app.getM_INFO().getAnt_height());
					}
					app.getM_INFO().setAnt_height(Util.convertStrToDouble(recvAntH));	// str<->double 변환
					et_ant_height.setText(recvAntH);
					app.getCurrentWorkInfo().workDisplay.antenna_h = app.getM_INFO().getAnt_height();
					
					/* 연결선 옵션 */
					setOptConLine();				
		            
		        	// Mode 2 survives only in views 40000 and 40010. For example, a stored 2 with
		        	// mMeasureView 40100 becomes 1 in M_INFO, and rbtn_fast is checked.
		        	int measureType = app.getM_INFO().getMeasure_type();
		            
					if(measureType == 2){
						if(mMeasureView != 40000 && mMeasureView != 40010){
							measureType = 1;
							app.getM_INFO().setMeasure_type(1);
						}
					}
					
					mMeasureMode = measureType;
					
					switch(measureType){
						case 0:
							// setChecked runs ckc_listener only if the button's state changes.
							// That path calls setMeasureMode with reload true and persists
							// MENU_RIGHT_MEASURE_MODE before the explicit call below.
							rbtn_accu.setChecked(true);
							break;
						case 2:
							rbtn_consecution.setChecked(true);
							break;
						default :
							rbtn_fast.setChecked(true);
							break;
					}
					
					// The init flag makes the first load pull counts and intervals from stored
					// settings and then clears itself. Later loads pass reload false and keep the
					// values already in M_INFO.
					if (app.getM_INFO().isInitRightMenu()){
						app.getM_INFO().setInitRightMenu(false);
						setMeasureMode(mMeasureMode, true);
					} else {
						setMeasureMode(mMeasureMode, false);
					}

					if (codeCustomAdapter == null) {
						codeCustomAdapter = new CodeCustomAdapter(mActivity, reqCodeList());
						spinner_code_list.setAdapter(codeCustomAdapter);

						codeCustomAdapter.notifyDataSetChanged();
						spinner_code_list.invalidate();
					}else {
						if (codeCustomAdapter != null && vec_code_list == null) {
							codeCustomAdapter = new CodeCustomAdapter(mActivity, reqCodeList());
							spinner_code_list.setAdapter(codeCustomAdapter);

							codeCustomAdapter.notifyDataSetChanged();
							spinner_code_list.invalidate();
						}
					}
					
					
					/* select current code */
					for(int i=0; i<vec_code_list.size(); i++){
						if(vec_code_list.elementAt(i).codeSign.equals(app.getM_INFO().getCode_sign())){
							spinner_code_list.setSelection(i+1);
							spinner_code_list.invalidate();
							break;
						}
					}
					
					break;
					
				case 70:
					/* STK 접미어 사용 여부에 따라 점 이름 입력 활성화 */
					setUseStkSuffixCheckEnabled(mUseStkSuffix);
					break;

				}	
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * STK 접미어 사용 여부에 따라 점 이름 입력란의 활성화를 설정
	 * @param checked
	 */
	private void setUseStkSuffixCheckEnabled(boolean checked) {
		// With the suffix on, VirStkManage modes 0 and 1 lock the point name, mode 2 unlocks it,
		// and any other mode leaves it as it is. With the suffix off the name is always editable.
		if(checked) {
    		switch (VirStkManage.getMode()) {
			case 0://설계 점 기준 스테이킹 아웃
				//접미어 붙임 사용, 설계 점 기준 : 비활성화
				et_point_name.setEnabled(false);
				break;
			case 1://가상 점 기준 스테이킹 아웃
				//접미어 붙임 사용, 가상 점 기준 : 비활성화
				et_point_name.setEnabled(false);
				break;
			case 2:
				//접미어 붙임 사용 : 활성화
				et_point_name.setEnabled(true);
				break;
			default:
				break;
    		}
    	}else {
    		et_point_name.setEnabled(true);
    	}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// The host context is cast to both Activity and ViewInterface, so a host that is not a
		// ViewInterface fails here with ClassCastException.
		mActivity = (Activity) context;
		view_interface = (ViewInterface) context;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated without a parent. A setup exception is only printed, so the
		// returned view may be partly wired.
		View v = inflater.inflate(R.layout.right_menu, null);
		try {
			setInit();
			setView(v);
			setFunc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			// Persists the TS measurement configuration when the view is torn down, so spinner and
			// toggle changes made in TS mode are kept.
			TSConfigMeasure.save();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Class 변수 초기화
	 */
	private void setInit() throws Exception {

		// Registering rightHandler lets other components send this panel the message codes handled
		// above.
		app = (SmartMGApplication) mActivity.getApplication();
		app.setRightHandler(rightHandler);
		pref = app.getPreferencesManager().getSharedPreferences();
		edit = app.getPreferencesManager().getSharedPreferencesEditor();

		// reqCodeList also fills vec_code_list. It must run before setView, which installs this
		// adapter on the code spinner.
		codeCustomAdapter = new CodeCustomAdapter(mActivity, reqCodeList());

		// Initial continuous-type adapter; setInitValue replaces it with the TS or non-TS array.
		adapter_seq_type = ArrayAdapter.createFromResource(mActivity, R.array.seq_type, R.layout.spinner_custom_item2);
		adapter_seq_type.setDropDownViewResource(R.layout.spinner_custom_dropdown_item2);
	}

	/**
	 * 레이아웃 View 초기화
	 * 
	 * @param v
	 */
	private void setView(View v) throws Exception {

		lin_current_option = (LinearLayout) v.findViewById(R.id.lin_current_option);
		lin_count_measure = (LinearLayout) v.findViewById(R.id.lin_count_measure);
		lin_seq_measure = (LinearLayout) v.findViewById(R.id.lin_seq_measure);

		spinner_seq_type = (Spinner) v.findViewById(R.id.spinner_seq_type);
		spinner_seq_type = (Spinner) v.findViewById(R.id.spinner_seq_type);
		spinner_seq_type.setAdapter(adapter_seq_type);
		spinner_seq_type.setOnItemSelectedListener(contiTypeListener);

		et_seq_interval = (EditText)  v.findViewById(R.id.et_seq_interval);
		tv_seq_unit = (TextView) v.findViewById(R.id.tv_seq_unit);

		tv_target_height = (TextView) v.findViewById(R.id.tv_target_height);
		et_point_name = (EditText) v.findViewById(R.id.et_point_name);
		et_ant_height = (EditText) v.findViewById(R.id.et_ant_height);

		spinner_code_list = (Spinner) v.findViewById(R.id.spinner_code);
		spinner_code_list.setAdapter(codeCustomAdapter);
		// Position 0 stores the localized "none" text as the code sign and touches no history. Any
		// other position records the code object in M_INFO history and in recent codes, and then
		// records its sign string in history too.
		spinner_code_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				String selCodeSign = "";

				if(arg2 == 0) {
					selCodeSign = getString(R.string.none);
				} else {
					selCodeSign = vec_code_list.get(arg2-1).codeSign;
					code selCodeRoot = vec_code_list.get(arg2-1);
					app.getM_INFO().setCodeHistory(selCodeRoot);
					app.getRecentCodeInfo().addRecentCode(selCodeRoot);
				}

				app.getM_INFO().setCode_sign(selCodeSign);
				if (!selCodeSign.equals(getString(R.string.none))) {
					app.getM_INFO().setCodeHistory(selCodeSign);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		/* CheckBox : 측점 연결 */
		rbtn_connect_before_point = (RadioButton) v.findViewById(R.id.rbtn_connect_before_point);
		rbtn_connect_before_point.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				// Both radio listeners fire when their button's state flips, and each writes the
				// value for the button that ends up checked. Unchecking "before point" stores 2,
				// and checking "new point" also stores 2.
				int con_before_point = -1;

				if(isChecked)
					con_before_point = 1;
				else
					con_before_point = 2;

				edit.putInt("CON_BEFORE_POINT", con_before_point);
				edit.commit();

				app.getM_INFO().setPoint_connect(con_before_point);
			}
		});

		rbtn_connect_new_point = (RadioButton) v.findViewById(R.id.rbtn_connect_new_point);
		rbtn_connect_new_point.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				int con_before_point = -1;

				if(isChecked)
					con_before_point = 2;
				else
					con_before_point = 1;

				edit.putInt("CON_BEFORE_POINT", con_before_point);
				edit.commit();

				app.getM_INFO().setPoint_connect(con_before_point);
			}
		});

		ckb_connect_same_code = (CheckBox) v.findViewById(R.id.ckb_connect_same_code);
		ckb_connect_same_code.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				// Stores 1 when checked and 2 when unchecked. setOptConLine's default of 2 means
				// unchecked.
				int con_same_code = -1;

				if(isChecked)
					con_same_code = 1;
				else
					con_same_code = 2;

				edit.putInt("CON_SAME_CODE", con_same_code);
				edit.commit();

				app.getM_INFO().setCode_connect(con_same_code);
			}
		});

		rbtn_accu = (RadioButton) v.findViewById(R.id.rbtn_accu);
		rbtn_fast = (RadioButton) v.findViewById(R.id.rbtn_fast);
		rbtn_consecution = (RadioButton) v.findViewById(R.id.rbtn_consecution);

		et_measure_count = (EditText) v.findViewById(R.id.et_measure_count);

		toggle_autosave = (ToggleButton) v.findViewById(R.id.toggle_result_popup);
		toggle_autosave.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

			@Override
			public void onToggle(boolean on) {
				edit.putBoolean("MEASURE_RESULT_AUTOSAVE", on);
				edit.commit();

				app.getM_INFO().setTsAutoSave(on);
			}
		});

		v.findViewById(R.id.btn_select_no_code).setOnClickListener(listener);
		v.findViewById(R.id.btn_select_recent_code).setOnClickListener(listener);
		
		// With GLV.isGS set, the add-code button is hidden and gets no listener.
		if (GLV.isGS == true) {
			v.findViewById(R.id.ibtn_add_code).setVisibility(View.GONE);
		} else {
			v.findViewById(R.id.ibtn_add_code).setOnClickListener(listener);
		}

		/* Measuretype Click */
		v.findViewById(R.id.btn_measure_count_setting).setOnClickListener(listener);
		v.findViewById(R.id.btn_code_select).setOnClickListener(listener);
		
		/* EditText Focus-Save */
		et_point_name.setOnFocusChangeListener(f_listener);
		et_ant_height.setOnFocusChangeListener(f_listener);
		et_measure_count.setOnFocusChangeListener(f_listener);
		et_seq_interval.setOnFocusChangeListener(f_listener);

		/*CheckBox Change Event	*/
		rbtn_accu.setOnCheckedChangeListener(ckc_listener);
		rbtn_fast.setOnCheckedChangeListener(ckc_listener);
		rbtn_consecution.setOnCheckedChangeListener(ckc_listener);
		
		ckb_use_stk_suffix = (CheckBox) v.findViewById(R.id.ckb_use_stk_suffix);
		ckb_use_stk_suffix.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Persists the choice, mirrors it into the static
				// MeasureCommonViewBaseFragment.useStkSuffix, updates the name field's
				// editability, and then picks a point name.
				String pointInfo = null;
				mUseStkSuffix = isChecked;
				edit.putBoolean("USE_STK_SUFFIX", mUseStkSuffix);
				edit.commit();
				
				MeasureCommonViewBaseFragment.useStkSuffix = mUseStkSuffix;		// value save 
				
				setUseStkSuffixCheckEnabled(mUseStkSuffix);

				if(mUseStkSuffix) {
					
					// Mode 0 uses the design suffixed name and mode 1 the virtual one, with an
					// empty string treated as absent. Any other mode leaves pointInfo null. When
					// the suffix is off, the plain name is used.
					int virStkMode = VirStkManage.getMode();
					switch (virStkMode) {
					case 0://설계 점 기준 스테이킹 아웃
						pointInfo = "".equalsIgnoreCase(MeasureCommonViewBaseFragment.pointNameWithStkSuffixDesign) ? null : MeasureCommonViewBaseFragment.pointNameWithStkSuffixDesign;
						break;
					case 1://가상 점 기준 스테이킹 아웃
						pointInfo = "".equalsIgnoreCase(MeasureCommonViewBaseFragment.pointNameWithStkSuffixVirtual) ? null : MeasureCommonViewBaseFragment.pointNameWithStkSuffixVirtual;
						break;
					}
		    	}else {
		    		pointInfo = MeasureCommonViewBaseFragment.pointNameNormal;
		    	}
				
				// pointInfo 가 null 이 아닐 시에만 적용시킨다. 
				if(pointInfo != null) {
					et_point_name.setText(String.valueOf(pointInfo));
					et_point_name.setSelection(et_point_name.getText().length());
					
					app.getM_INFO().setPoint_name(pointInfo);
					view_interface.refresh_pinfo();
				}
				
			}
		});
		// true, false 는 STK 접미어 붙임 스위치의 값
		mUseStkSuffix = pref.getBoolean("USE_STK_SUFFIX", true); 
		ckb_use_stk_suffix.setChecked(mUseStkSuffix);
		
		setUseStkSuffixCheckEnabled(mUseStkSuffix);
	}

	/**
	 * 초기 변수 
	 */
	private void setFunc() throws Exception {

		// 초기 값
		setInitValue();

	}

	/**
	 * 레이아웃 해당 초기값 설정
	 */
	private void setInitValue() throws Exception {

		// Starts the name at "1000". Message 40 later replaces it with the name held in M_INFO.
		et_point_name.setText(String.valueOf(1000));
		et_point_name.setSelection(et_point_name.getText().length());

		String s_ant_h = pref.getString("ANTENNA_HEIGHT", "1.8");
		double ant_h = Util.convertStrToDouble(s_ant_h);
		// The text shown is the formatted double, so a stored "1.80" appears as "1.8".
		et_ant_height.setText(String.valueOf(ant_h));
		app.getM_INFO().setAnt_height(ant_h);

		setOptConLine();

		// Mode 0 checks rbtn_accu, 2 checks rbtn_consecution, and any other value checks
		// rbtn_fast. setMeasureMode then applies it with reload true either way.
		mMeasureMode = pref.getInt("MENU_RIGHT_MEASURE_MODE", 1);
		if (mMeasureMode == 0) rbtn_accu.setChecked(true);
		else if (mMeasureMode == 2) rbtn_consecution.setChecked(true);
		else rbtn_fast.setChecked(true);
		setMeasureMode(mMeasureMode, true);

		/*
		 * 연속측량 형태/시각 초기값 설정
		 * */
		if(GLV.checkTSMode()){
			adapter_seq_type = ArrayAdapter.createFromResource(mActivity, R.array.ts_conti_method_simple, R.layout.spinner_custom_item2);
			adapter_seq_type.setDropDownViewResource(R.layout.spinner_custom_dropdown_item2);
			spinner_seq_type.setAdapter(adapter_seq_type);

			int method = TSConfigMeasure.getContiMethod();
			String interval = getTsInterval(method);

			app.getM_INFO().setTsContiMethod(method);
			app.getM_INFO().setTsInterval(interval);

			// The range check only clamps the spinner position. M_INFO keeps the unclamped method:
			// with a three-entry array and method 3, the spinner shows 0 but setTsContiMethod(3)
			// has already run.
			if(adapter_seq_type.getCount() <= method){
				method = 0;
			}

			spinner_seq_type.setSelection(method, false);
			
		}else{
			adapter_seq_type = ArrayAdapter.createFromResource(mActivity, R.array.seq_type, R.layout.spinner_custom_item2);
			adapter_seq_type.setDropDownViewResource(R.layout.spinner_custom_dropdown_item2);
			spinner_seq_type.setAdapter(adapter_seq_type);

			int conti_type = pref.getInt("CONTI_TYPE", 0);
			// The key is spelled CONTI_INVERTAL and must match every other reader and writer; the
			// default is 5.
			int interval = pref.getInt("CONTI_INVERTAL", 5);

			app.getM_INFO().setConti_type(conti_type);
			app.getM_INFO().setInterval(interval);

			spinner_seq_type.setSelection(adapter_seq_type.getCount() <= conti_type ? 0 : conti_type, false);
		}

		// In TS mode auto-save is forced on and the toggle is disabled. Otherwise the toggle
		// follows MEASURE_RESULT_AUTOSAVE, which defaults to false.
		if(GLV.checkTSMode()){
			toggle_autosave.setEnabled(false);
			toggle_autosave.setToggleOn();
			
			app.getM_INFO().setTsAutoSave(true);
		}else{
			toggle_autosave.setEnabled(true);

			if(pref.getBoolean("MEASURE_RESULT_AUTOSAVE",  false)) {
				toggle_autosave.setToggleOn();
			}else {
				toggle_autosave.setToggleOff();
			}
		}
	}

	/**
	 * Methods 1, 2 and 3 map to the horizontal-distance, slope-distance and elevation intervals. 0
	 * and any other value fall through the default case to the time interval.
	 */
	private String getTsInterval(int method){
		String interval = null;
		switch (method) {
		default:	// time
			interval = TSConfigMeasure.getContiTime();
			break;
		case 1:	// hz d
			interval = TSConfigMeasure.getContiHzDist();
			break;
		case 2:	// slope d
			interval = TSConfigMeasure.getContiSlopeDist();
			break;
		case 3:	// elev
			interval = TSConfigMeasure.getContiElev();
			break;
		}
		return interval;
	}

	/**
	 * 경로 연결 설정 CheckBox 설정
	 */
	private void setOptConLine() {

		// 측점 연결 선택시 이전측점/새측점 선택

		int point = pref.getInt("CON_BEFORE_POINT", 1);

		if(point == 1) {
			rbtn_connect_before_point.setChecked(true);
			rbtn_connect_new_point.setChecked(false);
		}
		else {
			rbtn_connect_before_point.setChecked(false);
			rbtn_connect_new_point.setChecked(true);
		}

		// 코드 연결 선택시 동일 코드 체크

		int code = pref.getInt("CON_SAME_CODE", 2);

		if(code == 1) {
			ckb_connect_same_code.setChecked(true);
		}
		else {
			ckb_connect_same_code.setChecked(false);
		}

		// Copies both stored values into M_INFO unchanged, so measurements use the same settings
		// the widgets show.
		app.getM_INFO().setPoint_connect(point);
		app.getM_INFO().setCode_connect(code);
	}

	/**
	 * Spinner 코드 리스트 호출 후 Custom Adapter 생성
	 * @return
	 */
	private ArrayList<CodeItem> reqCodeList() throws Exception {

		// The first item is the "none" entry, with index -1 and empty url and sign. It is followed
		// by one item per code, in list order.
		ArrayList<CodeItem> arrPicItem = new ArrayList<CodeItem>();
		
		vec_code_list = app.getCode_list();

		arrPicItem.add(new CodeItem(-1, getString(R.string.none), "", ""));

		for(int i=0; i<vec_code_list.size(); i++){
			arrPicItem.add(new CodeItem(vec_code_list.elementAt(i).codeIdx, vec_code_list.elementAt(i).codeName, vec_code_list.elementAt(i).codeUri, vec_code_list.elementAt(i).codeSign));
		}
		
		return arrPicItem;
	}

	/**
	 * 측량 방식에 따른 설정 적용
	 * @param val : 측량방식 값
	 * @param reload : true면 저장된 설정값, false면 현재 측량 정보 사용
	 */
	private void setMeasureMode(int val, boolean reload) {
		// Mode 0 and mode 1 (the default branch, which also catches any unknown value such as 5)
		// show the count section. Mode 2 shows the continuous section. With reload false the count
		// or interval comes from M_INFO; with reload true it comes from TSConfigMeasure or
		// preferences, defaulting to 5. PDOP, HRMS, VRMS and solution always come from the mode's
		// own preference keys.
		switch(val) {
		case 0: 
			// 측량 정보 저장
			app.getM_INFO().setMeasure_type(0);

			// 측정 횟수 설정
			lin_count_measure.setVisibility(View.VISIBLE);
			lin_seq_measure.setVisibility(View.GONE);

			// In TS mode the toggle is enabled. Its state comes from M_INFO, or from the
			// precise-mode auto-save setting when reload is true.
			if(GLV.checkTSMode()){
				toggle_autosave.setEnabled(true);
				boolean mode = app.getM_INFO().isTsAutoSave();
				if(reload) mode = TSConfigMeasure.isPreciseAutoSave();
				
				if(mode) toggle_autosave.setToggleOn();
				else toggle_autosave.setToggleOff();
				
				app.getM_INFO().setTsAutoSave(mode);
				
			}else toggle_autosave.setEnabled(true);

			int accu_count = 5;
			if(!reload){
				accu_count = app.getM_INFO().getMeasure_count();
			}else{
				if(GLV.checkTSMode()){
					accu_count = TSConfigMeasure.getPreciseMeasureNum();
				}else{
					accu_count = pref.getInt("ACCU_COUNT", 5);
				}
			}
			
			float accu_pdop = pref.getFloat("ACCU_PDOP", 3.0f);
			float accu_hrms = pref.getFloat("ACCU_HRMS", 0.05f);
			float accu_vrms = pref.getFloat("ACCU_VRMS", 0.1f);
			int accu_solu = pref.getInt("ACCU_SOLU", 0);

			app.getM_INFO().setMeasure_count(accu_count);
			app.getM_INFO().setPdop(accu_pdop);
			app.getM_INFO().setHrms(accu_hrms);
			app.getM_INFO().setVrms(accu_vrms);
			app.getM_INFO().setSolution(accu_solu);

			et_measure_count.setText(String.valueOf(accu_count));

			break;

		default: 
			// 측량 정보 저장
			app.getM_INFO().setMeasure_type(1);

			// 측정 횟수 설정
			lin_count_measure.setVisibility(View.VISIBLE);
			lin_seq_measure.setVisibility(View.GONE);

			// In TS mode quick measurement forces auto-save on and disables the toggle.
			if(GLV.checkTSMode()){
				toggle_autosave.setEnabled(false);
				toggle_autosave.setToggleOn();
				
				app.getM_INFO().setTsAutoSave(true);
				
			}else toggle_autosave.setEnabled(true);
			
			int fdron_count = 5;
			if(!reload){
				fdron_count = app.getM_INFO().getMeasure_count();
			}else{
				if(GLV.checkTSMode()){
					fdron_count = TSConfigMeasure.getQuickMeasureNum();
				}else{
					fdron_count = pref.getInt("FAST_COUNT", 5);
				}
			}
			
			float fdron_pdop = pref.getFloat("FAST_PDOP", 3.0f);
			float fdron_hrms = pref.getFloat("FAST_HRMS", 0.05f);
			float fdron_vrms = pref.getFloat("FAST_VRMS", 0.1f);
			int fdron_solu = pref.getInt("FAST_SOLU", 0);

			app.getM_INFO().setMeasure_count(fdron_count);
			app.getM_INFO().setPdop(fdron_pdop);
			app.getM_INFO().setHrms(fdron_hrms);
			app.getM_INFO().setVrms(fdron_vrms);
			app.getM_INFO().setSolution(fdron_solu);

			et_measure_count.setText(String.valueOf(fdron_count));

			break;

		case 2: 
			// 측량 정보 저장
			app.getM_INFO().setMeasure_type(2);

			// 측정 횟수 설정
			lin_count_measure.setVisibility(View.GONE);
			lin_seq_measure.setVisibility(View.VISIBLE);

			// In TS mode auto-save is forced off. Otherwise the toggle is shown on but disabled,
			// while the stored MEASURE_RESULT_AUTOSAVE is set to false.
			if(GLV.checkTSMode()){
				toggle_autosave.setEnabled(false);
				toggle_autosave.setToggleOff();
				
				app.getM_INFO().setTsAutoSave(false);
			}else{
				toggle_autosave.setToggleOn();
				toggle_autosave.setEnabled(false);

				edit.putBoolean("MEASURE_RESULT_AUTOSAVE", false);
				edit.commit();
			}
			
			if(GLV.checkTSMode()){
				adapter_seq_type = ArrayAdapter.createFromResource(mActivity, R.array.ts_conti_method_simple, R.layout.spinner_custom_item2);
				adapter_seq_type.setDropDownViewResource(R.layout.spinner_custom_dropdown_item2);
				spinner_seq_type.setAdapter(adapter_seq_type);
				et_seq_interval.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);

				int method = 0;
				String interval = null;
				
				if(!reload){
					method = app.getM_INFO().getTsContiMethod();
					interval = app.getM_INFO().getTsInterval();
				}else{
					method = TSConfigMeasure.getContiMethod();
					interval = getTsInterval(method);
				}

				app.getM_INFO().setTsContiMethod(method);
				app.getM_INFO().setTsInterval(interval);
				
				if(adapter_seq_type.getCount() <= method){
					method = 0;
				}
				
				// 선택 이벤트 없이 선택값 설정
				spinner_seq_type.setOnItemSelectedListener(null);
				spinner_seq_type.setSelection(method, false);
				spinner_seq_type.setOnItemSelectedListener(contiTypeListener);

				et_seq_interval.setText(interval);
				if(method == 0) tv_seq_unit.setText(getString(R.string.unit_sec));
				else tv_seq_unit.setText(getString(R.string.unit_m));
				
			}else{
				adapter_seq_type = ArrayAdapter.createFromResource(mActivity, R.array.seq_type, R.layout.spinner_custom_item2);
				adapter_seq_type.setDropDownViewResource(R.layout.spinner_custom_dropdown_item2);
				spinner_seq_type.setAdapter(adapter_seq_type);
				et_seq_interval.setInputType(InputType.TYPE_CLASS_NUMBER);
				
				int interval = 5;
				if(!reload){
					interval = app.getM_INFO().getInterval();
				}else{
					interval = pref.getInt("CONTI_INVERTAL", 5);
				}

				app.getM_INFO().setInterval(interval);
				
				// The continuous type is always read from preferences, whatever reload says. Only
				// the spinner position is clamped to the array size.
				int conti_type = pref.getInt("CONTI_TYPE", 0);
				app.getM_INFO().setConti_type(conti_type);
				
				if(adapter_seq_type.getCount() <= conti_type){
					conti_type = 0;
				}
				
				// 선택 이벤트 없이 선택값 설정
				spinner_seq_type.setOnItemSelectedListener(null);
				spinner_seq_type.setSelection(conti_type, false);
				spinner_seq_type.setOnItemSelectedListener(contiTypeListener);
				
				et_seq_interval.setText(String.valueOf(interval));
				if(conti_type == 0) tv_seq_unit.setText(getString(R.string.unit_sec));
				else tv_seq_unit.setText(getString(R.string.unit_m));
			}
			
			float conti_pdop = pref.getFloat("CONTI_PDOP", 3.0f);
			float conti_hrms = pref.getFloat("CONTI_HRMS", 0.05f);
			float conti_vrms = pref.getFloat("CONTI_VRMS", 0.1f);
			int conti_solu = pref.getInt("CONTI_SOLU", 1);

			// The count is fixed at 1 in continuous mode. The solution default here is 1, while
			// the other modes default to 0.
			app.getM_INFO().setMeasure_count(1);
			app.getM_INFO().setPdop(conti_pdop);
			app.getM_INFO().setHrms(conti_hrms);
			app.getM_INFO().setVrms(conti_vrms);
			app.getM_INFO().setSolution(conti_solu);

			break;
		}

	}

	/**
	 * 코드 리스트 객체
	 * 코드 뷰를 통해 보여지길 원할 경우 사용
	 *
	 */
	class CodeItem {
		
		/**
		 * One spinner entry: the code's index, display name, URI and sign. The "none" entry uses
		 * index -1 with empty strings.
		 */
		private int code_idx = 0;
		private String code_name = "";
		private String code_url = "";
		private String code_sign = "";
		
		public CodeItem(int code_idx, String name, String url, String sign) {
			super();
			this.code_idx = code_idx;
			this.code_name = name;
			this.code_url = url;
			this.code_sign = sign;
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
	 * 코드 리스트 Spinner Custom Adapter
	 *
	 */
	class CodeCustomAdapter extends BaseAdapter {
		Context context = null;
		ArrayList<CodeItem> arr_code_item = null;
		
		LayoutInflater inflater = null;
		
		/**
		 * Keeps a reference to the given list, so getCount and getView reflect that list.
		 * getItemId returns 0 for every position.
		 */
		public CodeCustomAdapter(Context context, ArrayList<CodeItem> arr_code_item) {
			this.context = context;
			this.arr_code_item = arr_code_item;
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewholder;
			String drawable_str = "";
			int drawable_code = 0;
			
			if(convertView==null) {
				viewholder = new ViewHolder();
				convertView = inflater.inflate(R.layout.spinner_custom_code_item2, null);
				
				viewholder.iv_code_image = (ImageView) convertView.findViewById(R.id.iv_code_image);
				viewholder.tv_code_name = (TextView) convertView.findViewById(R.id.tv_code_name);
				
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			
			// The icon is looked up as a drawable named after the lower-cased sign. getIdentifier
			// returns 0 when no such drawable exists, as for the "none" entry's empty sign, and
			// that 0 is passed to setImageResource.
			drawable_str = "@drawable/"+arr_code_item.get(position).getCode_sign().toLowerCase();
			drawable_code = getResources().getIdentifier(drawable_str, "drawable", context.getPackageName());

			viewholder.iv_code_image.setImageResource(drawable_code);
			viewholder.tv_code_name.setText(arr_code_item.get(position).getCode_name());
			
			return convertView;
		}
		
		public class ViewHolder {
			public ImageView iv_code_image = null;
			public TextView tv_code_name = null;
		}

		/**
		 * Checks each item's sign first and then its name, and returns the first matching
		 * position, or -1 if none match. Passing the localized "none" text therefore returns 0.
		 */
		public int getPosition(String code_sign_or_name) {
			for (int i = 0; i < arr_code_item.size(); i++) {
				CodeItem codeItem = arr_code_item.get(i);
				if (codeItem.code_sign != null && codeItem.code_sign.equals(code_sign_or_name)) {
					return i;
				} else 	if (codeItem.code_name != null && codeItem.code_name.equals(code_sign_or_name)) {
					return i;
				}
			}

			return -1;
		} 
		
	}



}
