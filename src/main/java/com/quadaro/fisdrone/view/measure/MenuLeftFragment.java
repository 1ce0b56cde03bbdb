/*
 * Left slide-out menu for the measurement screens. It shows display toggles, a spinner for how
 * many recent codes to keep, and buttons that switch between measurement screens. onCreateView
 * runs setInit, setView and setFunc in that order: preferences and the spinner adapter must exist
 * before views are bound, and views must be bound before setDefaultValue copies preferences into
 * them. Each toggle click flips the toggle, commits the new value through the shared editor, then
 * pushes it into the MeasureCommonViewBaseFragment whose tag is the application's current view id.
 * leftHandler is registered with the application so that message 50 re-syncs the menu.
 */
package com.quadaro.fisdrone.view.measure;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValue;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueDefault;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.ViewInterface;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.view.measure.MeasureCommonViewBaseFragment;
import com.zcw.togglebutton.ToggleButton;

public class MenuLeftFragment extends Fragment{
	/**
	 * Host activity cast in onAttach; it switches screens through viewScreen and redraws point
	 * info through refresh_pinfo.
	 */
	ViewInterface view_interface;
	
	/**
	 * Set in setInit and null until onCreateView runs, so the click listener and handler rely on
	 * the view having been created.
	 */
	SmartMGApplication app = null;
	SharedPreferences pref = null;
	SharedPreferences.Editor edit = null;
	
	ArrayAdapter<CharSequence> adapter_use_code_count = null;
	
	ToggleButton toggle_view_compass = null;
	ToggleButton toggle_view_map_zoom_inout_button = null;
	ToggleButton toggle_view_dist_arrows = null;
	ToggleButton toggle_view_z_cut_fill = null;
	ToggleButton toggle_use_compass = null;
	ToggleButton toggle_view_dist = null;
	ToggleButton toggle_view_magnify = null;
	ToggleButton toggle_view_rms = null;
	ToggleButton toggle_view_recent_code = null;
	
	LinearLayout lin_move_measure=null;
	Button btn_move_measurement = null;
	Button btn_move_cross_measurement = null;
	Button btn_move_stakeout_measurement = null;
	Button btn_init_recent_code = null;
	Spinner spinner_use_code_count = null;
	
	/**
	 * Counts spinner selection events caused by setup; once it reaches spinner_ui_count (1), later
	 * selections are saved to preferences.
	 */
	int spinner_first_check = 0;
	int spinner_ui_count = 1;
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// A host that does not implement ViewInterface fails here with ClassCastException.
		view_interface = (ViewInterface)context;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.left_menu, null);
		// Any exception stops the remaining setup steps, but the inflated view is still returned,
		// so the menu can appear with some views unbound.
		try {
			setInit();
			setView(view);
			setFunc();
		} catch (Exception e) {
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
	}
	
	private void setInit() throws Exception{
		app = ((SmartMGApplication)getActivity().getApplication());
		// Lets other code reach this menu by sending messages to leftHandler; only what == 50 is
		// acted on.
		app.setLeftHadler(leftHandler);
		pref = app.getPreferencesManager().getSharedPreferences();
		edit = app.getPreferencesManager().getSharedPreferencesEditor();
		// Items come from the use_code_count array; their text is parsed as an integer when saved,
		// so position n holds the count n + 1.
		adapter_use_code_count = ArrayAdapter.createFromResource(getActivity(), R.array.use_code_count, R.layout.spinner_custom_item2);
		adapter_use_code_count.setDropDownViewResource(R.layout.spinner_custom_dropdown_item2);
	}
	
	private void setView(View view) throws Exception{
		toggle_view_compass = view.findViewById(R.id.toggle_view_compass);				//전자나침반 on/off
		toggle_view_map_zoom_inout_button = view.findViewById(R.id.toggle_view_map_zoom_inout_button);	//지도화면 확대/축소 on/off
		toggle_view_dist_arrows = view.findViewById(R.id.toggle_view_dist_arrows);		//측정-현재좌표기준 화살표 on/off
		toggle_view_z_cut_fill = view.findViewById(R.id.toggle_view_z_cut_fill);		//측정-현재좌표기준 절삭/성토채로보기 on/off
		toggle_use_compass = view.findViewById(R.id.toggle_use_compass);				//측정-현재좌표기준 나침반 on/off
		toggle_view_dist = view.findViewById(R.id.toggle_view_dist);					//측정-현재좌표기준 거리 on/off
		toggle_view_magnify = view.findViewById(R.id.toggle_view_magnify);				//측정-현재좌표기준 확대경 on/off
		toggle_view_rms = view.findViewById(R.id.toggle_view_rms);						//정확도(RMS) on/off
		toggle_view_recent_code = view.findViewById(R.id.toggle_view_recent_code);		//최근 코드리스트 on/off
		toggle_view_compass.setOnClickListener(listener);
		toggle_view_map_zoom_inout_button.setOnClickListener(listener);
		toggle_view_dist_arrows.setOnClickListener(listener);
		toggle_view_z_cut_fill.setOnClickListener(listener);
		toggle_use_compass.setOnClickListener(listener);
		toggle_view_dist.setOnClickListener(listener);
		toggle_view_magnify.setOnClickListener(listener);
		toggle_view_rms.setOnClickListener(listener);
		toggle_view_recent_code.setOnClickListener(listener);
		
		spinner_use_code_count = view.findViewById(R.id.spinner_use_code_count);
		spinner_use_code_count.setAdapter(adapter_use_code_count);
		
		// Container of the three screen-switch buttons; leftHandler hides it when GLV.releaseType
		// is 2.
		lin_move_measure = view.findViewById(R.id.lin_move_measure);
		btn_move_measurement = view.findViewById(R.id.btn_move_measurement);
		btn_move_measurement.setOnClickListener(listener);
		btn_move_cross_measurement = view.findViewById(R.id.btn_move_cross_measurement);
		btn_move_cross_measurement.setOnClickListener(listener);
		btn_move_stakeout_measurement = view.findViewById(R.id.btn_move_stakeout_measurement);
		btn_move_stakeout_measurement.setOnClickListener(listener);;
		btn_init_recent_code = view.findViewById(R.id.btn_init_recent_code);
		btn_init_recent_code.setOnClickListener(listener);
	}
	
	private void setFunc() throws Exception{
		// Toggles are restored from preferences before the spinner listener is attached.
		setDefaultValue();
		viewListener();
	}
	
	
	//region <!-- Listener -->
	public Handler leftHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	try {
        		// Re-reads every toggle from preferences, so changes made elsewhere show in the
        		// menu, and updates the visibility of the screen-switch row.
        		if(msg.what==50){
					setDefaultValue();
					if(GLV.releaseType == 2){
						lin_move_measure.setVisibility(View.GONE);
					}else{
						lin_move_measure.setVisibility(View.VISIBLE);
					}
	    		}
        	} catch (Exception e) {
				e.printStackTrace();
			}
        }
	};
	
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// Viewer type defaults to 0, and NO_USE_OBJ forces type 2 whatever is stored; type
				// 2 picks the CAD variants of the screens below and type 1 blocks cross and
				// stakeout.
				int MEASURE_VIEWER_TYPE = pref.getInt("MEASURE_VIEWER_TYPE", 0);

				if(pref.getBoolean("NO_USE_OBJ", false)){
					MEASURE_VIEWER_TYPE = 2;
				}

				Fragment fragment=null;

				switch (v.getId()) {
					// If a fragment tagged with the target screen id already exists, a toast
					// reports that it is already selected; otherwise the top back stack entry is
					// popped and the host shows the screen.
					case R.id.btn_move_measurement:
						if(MEASURE_VIEWER_TYPE == 2){
							fragment = getFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.MEASURE_CAD_VIEW));
							if(fragment == null){
								getFragmentManager().popBackStack();
								view_interface.viewScreen(ConstantValue.MEASURE_CAD_VIEW, null);
							}else{
								Toast.makeText(getActivity(), R.string.already_selected_measure, Toast.LENGTH_SHORT).show();
							}
						}else{
							fragment = getFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.MEASURE_VIEW));
							if(fragment == null){
								getFragmentManager().popBackStack();
								view_interface.viewScreen(ConstantValue.MEASURE_VIEW, null);
							}else{
								Toast.makeText(getActivity(), R.string.already_selected_measure, Toast.LENGTH_SHORT).show();
							}
						}
						break;

					case R.id.btn_move_cross_measurement:
						// Viewer type 1 shows the unable_to_use_offline2 message instead of
						// switching screens.
						if(MEASURE_VIEWER_TYPE == 1){
							Util.showToast(getActivity(), R.string.unable_to_use_offline2);
						}else{
							int measure_screen_id;
							if(MEASURE_VIEWER_TYPE == 2){
								// Type 2 gives id 40200, any other value 40100; the id is also the
								// fragment tag, so the lookup uses the string "40200" or "40100".
								measure_screen_id = 40200;
							}else{
								measure_screen_id = 40100;
							}
							fragment = getFragmentManager().findFragmentByTag(String.valueOf(measure_screen_id));
							if(fragment == null){
								getFragmentManager().popBackStack();
								view_interface.viewScreen(measure_screen_id, null);
							}else{
								Toast.makeText(getActivity(), R.string.already_selected_measure, Toast.LENGTH_SHORT).show();
							}
						}
						break;

					case R.id.btn_move_stakeout_measurement:
						if(MEASURE_VIEWER_TYPE == 1){
							Util.showToast(getActivity(), R.string.unable_to_use_offline2);
						}else{
							int measure_screen_id;
							if(MEASURE_VIEWER_TYPE == 2){
								// Same selection as the cross button: type 2 gives 40400, any
								// other value 40300.
								measure_screen_id = 40400;
							}else{
								measure_screen_id = 40300;
							}
							fragment = getFragmentManager().findFragmentByTag(String.valueOf(measure_screen_id));
							if(fragment == null){
								getFragmentManager().popBackStack();
								view_interface.viewScreen(measure_screen_id, null);
							}else{
								Toast.makeText(getActivity(), R.string.already_selected_measure, Toast.LENGTH_SHORT).show();
							}
						}
						break;

					case R.id.btn_init_recent_code:
						// Clears both code lists and refreshes the point info only when the
						// history vector exists, while initRecentCode runs whenever M_INFO is
						// non-null.
						if(app.getM_INFO()!=null){
							if(app.getM_INFO().getVec_history_code()!=null){
								app.getM_INFO().getVec_history_code().clear();
								app.getM_INFO().getRecentCodeList().clear();
								view_interface.refresh_pinfo();
							}
							app.getRecentCodeInfo().initRecentCode();
						}
						break;

					case R.id.toggle_view_compass:
						// Each toggle case uses the same pattern: the new value is the opposite of
						// the toggle's current state, the toggle is switched to match, and the
						// value is committed before the open screen is updated.
						boolean on = false;
						if(toggle_view_compass.isToggleOn()){
							on = false;
							toggle_view_compass.toggleOff();
						}
						else{
							on = true;
							toggle_view_compass.toggleOn();
						}
						edit.putBoolean("ELECTRONIC_COMPASS", on);
						edit.commit();

						// Guide lines are not supported on the cross stakeout screen
						if( app.getCurrent_view() == 40500 ){
							Util.showToast(getActivity(), R.string.not_supported_on_the_cross_stakeout);
						}else{
							try {
								// The cast throws if the tagged fragment is not a
								// MeasureCommonViewBaseFragment; the inner catch logs it, and the
								// preference stays saved.
								MeasureCommonViewBaseFragment measureCommonViewBaseFragment  = (MeasureCommonViewBaseFragment) getFragmentManager().findFragmentByTag(String.valueOf(app.getCurrent_view()));
								if(measureCommonViewBaseFragment!=null){
									// The guide line changes only on screens whose checkUseGuide
									// returns true; other screens pick the value up from the
									// preference.
									if(measureCommonViewBaseFragment.checkUseGuide()){
										measureCommonViewBaseFragment.useGuideLine = on;
										measureCommonViewBaseFragment.showGuide(on);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						break;

					case R.id.toggle_view_map_zoom_inout_button:
						boolean zoomInOutVisible;
						if(toggle_view_map_zoom_inout_button.isToggleOn()){
							zoomInOutVisible = false;
							toggle_view_map_zoom_inout_button.toggleOff();
						}
						else{
							zoomInOutVisible = true;
							toggle_view_map_zoom_inout_button.toggleOn();
						}
						edit.putBoolean("DISPLAY_MAP_ZOOM_INOUT", zoomInOutVisible);
						edit.commit();
						// On viewer type 2 the toast reports that zoom buttons are not supported,
						// but the preference is still saved and passed on.
						if(pref.getInt("MEASURE_VIEWER_TYPE", 0)==2){
							Util.showToast(getActivity(), R.string.not_support_dccad);
						}
						setDisplayMapZoomInout(zoomInOutVisible);
						break;

					case R.id.toggle_view_dist:
						// on was declared in the compass case and is shared across the switch
						// block, so every case assigns it before use.
						on = false;
						if(toggle_view_dist.isToggleOn()){
							on = false;
							toggle_view_dist.toggleOff();
						}
						else{
							on = true;
							toggle_view_dist.toggleOn();
						}
						edit.putBoolean("ELECTRONIC_DISTANCE", on);
						edit.commit();
						try {
							MeasureCommonViewBaseFragment measureCommonViewBaseFragment  = (MeasureCommonViewBaseFragment) getFragmentManager().findFragmentByTag(String.valueOf(app.getCurrent_view()));
							if(measureCommonViewBaseFragment!=null){
								if(measureCommonViewBaseFragment.checkUseGuide()){
									measureCommonViewBaseFragment.useDistNE = on;
									// Turning on resets the north/east labels to their
									// north2/east2 strings; turning off leaves the labels as they
									// are.
									if(on) {
										measureCommonViewBaseFragment.tv_dist_north_disp.setText(R.string.north2);
										measureCommonViewBaseFragment.tv_dist_east_disp.setText(R.string.east2);
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;

					case R.id.toggle_view_dist_arrows:
						on = false;
						if(toggle_view_dist_arrows.isToggleOn()){
							on = false;
							toggle_view_dist_arrows.toggleOff();
						}
						else{
							on = true;
							toggle_view_dist_arrows.toggleOn();
						}
						edit.putBoolean("ARROWS_DISTANCE", on);
						edit.commit();
						try {
							MeasureCommonViewBaseFragment measureCommonViewBaseFragment  = (MeasureCommonViewBaseFragment) getFragmentManager().findFragmentByTag(String.valueOf(app.getCurrent_view()));
							if(measureCommonViewBaseFragment!=null){
								if(measureCommonViewBaseFragment.checkUseGuide()){
									measureCommonViewBaseFragment.setUseDisArrows(on);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;

					case R.id.toggle_view_z_cut_fill:
						on = false;
						if(toggle_view_z_cut_fill.isToggleOn()){
							on = false;
							toggle_view_z_cut_fill.toggleOff();
						}
						else{
							on = true;
							toggle_view_z_cut_fill.toggleOn();
						}
						edit.putBoolean("USE_Z_CUT_FILL", on);
						edit.commit();
						try {
							MeasureCommonViewBaseFragment measureCommonViewBaseFragment  = (MeasureCommonViewBaseFragment) getFragmentManager().findFragmentByTag(String.valueOf(app.getCurrent_view()));
							if(measureCommonViewBaseFragment!=null){
								if(measureCommonViewBaseFragment.checkUseGuide()){
									measureCommonViewBaseFragment.useZCutFill = on;
									// setArrowUpDown runs after useZCutFill is set, so the arrows
									// are redrawn with the new mode.
									measureCommonViewBaseFragment.setArrowUpDown();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;

					case R.id.toggle_view_magnify:
						on = false;
						if(toggle_view_magnify.isToggleOn()){
							on = false;
							toggle_view_magnify.toggleOff();
						}
						else{
							on = true;
							toggle_view_magnify.toggleOn();
						}
						edit.putBoolean("MAGNIFY", on);
						edit.commit();
						try {
							MeasureCommonViewBaseFragment measureCommonViewBaseFragment  = (MeasureCommonViewBaseFragment) getFragmentManager().findFragmentByTag(String.valueOf(app.getCurrent_view()));
							// With no fragment under the current view tag, this throws
							// NullPointerException, which the inner catch logs after the
							// preference has been saved.
							measureCommonViewBaseFragment.setMagnify = on;
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;

					case R.id.toggle_use_compass:
						on = true;
						if(toggle_use_compass.isToggleOn()){
							on = false;
							toggle_use_compass.toggleOff();
						}
						else{
							on = true;
							toggle_use_compass.toggleOn();
						}
						edit.putBoolean("USE_COMPASS", on);
						edit.commit();
						try {
							MeasureCommonViewBaseFragment measureCommonViewBaseFragment  = (MeasureCommonViewBaseFragment) getFragmentManager().findFragmentByTag(String.valueOf(app.getCurrent_view()));
							if(measureCommonViewBaseFragment!=null){
							measureCommonViewBaseFragment.showCompassUI(true);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;

					case R.id.toggle_view_rms:
						// The RMS state is read from and written to the application flag rather
						// than the toggle; this case writes no preference, so setDefaultValue
						// resets the flag from DISPLAY_RMS on the next sync.
						if(app.isDisplay_rms()){
							toggle_view_rms.toggleOff();
							app.setDisplay_rms(false);
						}else{
							toggle_view_rms.toggleOn();
							app.setDisplay_rms(true);
						}
					break;

					case R.id.toggle_view_recent_code:
						// Only the RECENT_CODE preference changes; no open screen is updated here.
						if(toggle_view_recent_code.isToggleOn()){
							toggle_view_recent_code.toggleOff();
							edit.putBoolean("RECENT_CODE", false);
						}else{
							toggle_view_recent_code.toggleOn();
							edit.putBoolean("RECENT_CODE", true);
						}
						edit.commit();
					break;

					default:
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private void viewListener() throws Exception{
		spinner_use_code_count.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// The first selection event comes from the UI setup and restores the saved count
				if(spinner_first_check>=spinner_ui_count){
					edit.putInt("RECENT_CODE_COUNT", Integer.parseInt(spinner_use_code_count.getSelectedItem().toString()));
					edit.commit();
				}else{
					spinner_first_check++;
					int recent_code_count = pref.getInt("RECENT_CODE_COUNT", 3);
					spinner_use_code_count.setSelection(recent_code_count-1, false);
				}
			}
			// Nothing is stored when the selection clears.
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	
	//endregion
	//region <!-- Grobal Method -->
	private void setDefaultValue() {
		try {
			// Runs at creation and on handler message 50. Most toggles default to on,
			// USE_Z_CUT_FILL defaults to ConstantValueDefault.use_z_cut_fill, and
			// DISPLAY_MAP_ZOOM_INOUT defaults to off.
			boolean on = false;
			if(pref.getBoolean("ELECTRONIC_COMPASS", true)) {
				toggle_view_compass.setToggleOn();
			}else{
				toggle_view_compass.setToggleOff();
			}
			if(pref.getBoolean("ARROWS_DISTANCE", true)) {
				toggle_view_dist_arrows.setToggleOn();
			}else{
				toggle_view_dist_arrows.setToggleOff();
			}
			if(pref.getBoolean("USE_Z_CUT_FILL", ConstantValueDefault.use_z_cut_fill)) {
				toggle_view_z_cut_fill.setToggleOn();
			}else{
				toggle_view_z_cut_fill.setToggleOff();
			}
			if(pref.getBoolean("ELECTRONIC_DISTANCE", true)) {
				toggle_view_dist.setToggleOn();
			}else{
				toggle_view_dist.setToggleOff();
			}
			if(pref.getBoolean("USE_COMPASS", true)) {
				toggle_use_compass.setToggleOn();
			}else{
				toggle_use_compass.setToggleOff();
			}
			if(pref.getBoolean("MAGNIFY", true)) {
				toggle_view_magnify.setToggleOn();
			}else{
				toggle_view_magnify.setToggleOff();
			}
			
			// Unlike the other toggles, this uses toggleOn/toggleOff and also copies the value
			// into the application, so the RMS flag follows DISPLAY_RMS each time the menu syncs.
			if(pref.getBoolean("DISPLAY_RMS", true)) {
				on = true;
				toggle_view_rms.toggleOn();
			}else{
				on = false;
				toggle_view_rms.toggleOff();
			}
			app.setDisplay_rms(on);
			
			if(pref.getBoolean("RECENT_CODE", true)) {
				toggle_view_recent_code.setToggleOn();
			}else{
				toggle_view_recent_code.setToggleOff();
			}

			if(pref.getBoolean("DISPLAY_MAP_ZOOM_INOUT", false)) {
				toggle_view_map_zoom_inout_button.setToggleOn();
			}else{
				toggle_view_map_zoom_inout_button.setToggleOff();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	private void setDisplayMapZoomInout(boolean display_zoom_inout) {
		try {
			// Applies the zoom button setting to the fragment tagged with the current view id; a
			// missing or differently typed fragment throws, and the exception is only logged.
			MeasureCommonViewBaseFragment measureCommonViewBaseFragment  = (MeasureCommonViewBaseFragment) getFragmentManager().findFragmentByTag(String.valueOf(app.getCurrent_view()));
			measureCommonViewBaseFragment.setDispalyMapZoomInOut(display_zoom_inout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//endregion
}
