/*
 * Shows the details of the most recently selected work in a dialog. setInit builds adapters from
 * string resources and the library's map list. Those adapters serve as lookup tables that turn the
 * work's numeric codes into labels. setView binds the layout's fields, and setFunc then asks the
 * work library for one job by index. The job arrives in ariseGenEvent, which fills every field
 * from the returned workinfo. The three setup steps must run in that order, because the callback
 * writes into the views and reads from the adapters that the earlier steps stored in fields.
 */
package com.quadaro.fisdrone.view.work;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.ViewInterface;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.magnetlib.job.workoperation;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.magnetlib.setup.layeroperation;
import com.quadaro.magnetlib.type.codegroupinfo;
import com.quadaro.magnetlib.type.codegroupoperation;
import com.quadaro.polarisms.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * Implements magnetListner so that workoperation and codegroupoperation, once given this object as
 * their event listener, report results through ariseGenEvent.
 */
public class WorkInfoPopupDialog extends DialogFragment implements magnetListner {
	final static String TAG = WorkInfoPopupDialog.class.getSimpleName();
		
	/**
	 * Set in onAttach by casting the host context, so any activity that shows this dialog must
	 * implement ViewInterface or attaching throws ClassCastException.
	 */
	private ViewInterface view_interface;
	SmartMGApplication app = null;
	
	/**
	 * Sends the job query in setFunc; its answer is handled under action 10400 in ariseGenEvent.
	 */
	workoperation work_operation = null;
	/**
	 * A fresh, empty workinfo whose only use in this class is to supply the default background-map
	 * list in setInit.
	 */
	workinfo m_work_info = null;
	layeroperation layer_operation = null;		// μƒμΈµ μ‚¬μ©μ„ μ„ν• κ°μ²΄
	
	/**
	 * Registered with this dialog as listener, so its events also arrive in ariseGenEvent, where
	 * only action 10400 is acted on.
	 */
	codegroupoperation code_group_operation = null;	// μ½”λ“μ‚¬μ©μ„ μ„ν• κ°μ²΄
	
	//spinner
	ArrayAdapter<String> adapter_background_map = null;
	ArrayAdapter<String> adapter_custom_geoid = null;
	
	/**
	 * ariseGenEvent reads labels from these adapters by position, so the order of entries in each
	 * resource array fixes which stored code shows which text.
	 */
	ArrayAdapter<CharSequence> adapter_work_type = null;		// μ‘μ—…μ ν•
	ArrayAdapter<CharSequence> adapter_coord_ellipsoid = null;
	ArrayAdapter<CharSequence> adapter_coord_system = null;	// ν‰λ©΄μΆν‘κ³„
	ArrayAdapter<CharSequence> adapter_coord_projection_origin = null; //ν‰λ©΄μΆν‘κ³„ ν¬κ΄„μ„ 
	ArrayAdapter<CharSequence> adapter_coord_projection_origin_utm = null; //utm ν‰λ©΄μΆν‘κ³„ ν¬κ΄„μ„ 
	ArrayAdapter<String> adapter_geoid = null;	// νƒ€μ› μ¤‘μ‹¬μ„ 
	
	/**
	 * Made visible only when the displayed coordinate system has a projection origin to show, and
	 * hidden otherwise.
	 */
	LinearLayout lin_projection;
	TextView tv_work_reg_date;	// μ‘μ—…μƒμ„±μΌ
	EditText 
		et_work_name,
		et_work_location,
		et_work_memo,
		et_work_type,
		et_background_map,
		et_coord_ellipsoid,
		et_coord_system,
		et_coord_projection_origin,
		et_geoid,
		et_layer,
		et_code,
		et_coord_calibration
	;
	TextView
		tv_work_file_path,	// μ‘μ—… νμΌ κ²½λ΅
		tv_drawing_file_path	// λ„λ©΄ νμΌ κ²½λ΅
	;
	
	/**
	 * Holds the drawing file name after decoding and the raw path, both taken from the application
	 * object in drawingFile.
	 */
	String
		select_d_file_name = "",
		select_d_file_path = ""
	;

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		// Throws ClassCastException here if the host does not implement ViewInterface, before any
		// dialog is built.
		view_interface = (ViewInterface)context;
	}
	
	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);
		
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// Inflated with a null parent because AlertDialog supplies its own container once the view
		// is passed to setView on the builder.
		View view = inflater.inflate(R.layout.work_info_popupdialog, null);
		
		// A failure in any step is printed and swallowed, so the dialog still opens; if setInit
		// throws, setView and setFunc are skipped and the fields stay as laid out.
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
	
	/**
	 * μ„μ ― μ΄κΈ°ν™”
	 * @throws Exception
	 */
	private void setInit() throws Exception {
		app = (SmartMGApplication)getActivity().getApplicationContext();
		view_interface.setAutoReCreateDialog(0);
		
		//κ°μ²΄
		work_operation = new workoperation(((SmartMGApplication)getActivity().getApplicationContext()).getMagnet_libmain());
		// Registering before setFunc calls Get_Job ensures the job result is delivered to this
		// dialog's ariseGenEvent.
		work_operation.setEventListener(this);
		layer_operation = new layeroperation(((SmartMGApplication)getActivity().getApplicationContext()).getMagnet_libmain());	// μƒμΈµ μ‚¬μ©μ„ μ„ν• κ°μ²΄
		m_work_info = new workinfo();
		
		code_group_operation = new codegroupoperation(((SmartMGApplication)getActivity().getApplication()).getMagnet_libmain());
		code_group_operation.setEventListener(this);
		
		//amv નિ“μ— μ•„μ΄ν… λ„£μ–΄μ£Όκ³ , ν•΄λ‹Ή spinner μ— ν• λ‹Ήν•΄μ£Όλ” ν•¨μ
		adapter_work_type = ArrayAdapter.createFromResource(
				getActivity(), R.array.work_type, R.layout.spinner_custom_item);
		adapter_work_type.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
		
		// The map list is chosen with isGS checked first, then droneGlobal, else the library's own
		// list. ariseGenEvent indexes into whichever list ends up here, so it needs enough entries
		// for the positions used there, up to position 3.
		if(GLV.isGS){
			List<String> list = Arrays.asList(getResources().getStringArray(R.array.gs_bg_map));
			adapter_background_map = new ArrayAdapter<>(getActivity(), R.layout.spinner_custom_item, list);
		}else{
			if(GLV.droneGlobal){ //global
				List<String> list = Arrays.asList(getResources().getStringArray(R.array.global_bg_map));
				adapter_background_map = new ArrayAdapter<>(getActivity(), R.layout.spinner_custom_item, list);
			}else{
				adapter_background_map = new ArrayAdapter<>(
						getActivity(),
						R.layout.spinner_custom_item,
						m_work_info.workCoord.workMap.getMapList()
				);
			}
		}
		
		adapter_background_map.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
		
		// GS builds use a different coordinate-system array, which is why ariseGenEvent has a
		// separate code-to-position table for GS.
		adapter_coord_system = ArrayAdapter.createFromResource(
				getActivity(),
				GLV.isGS ? R.array.gs_coord_system : R.array.coord_system,
				R.layout.spinner_custom_item
		);
		adapter_coord_system.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
		
		// The ellipsoid codes 10, 20 and 30 map to positions 0, 1 and 2 of this array in
		// ariseGenEvent.
		adapter_coord_ellipsoid = ArrayAdapter.createFromResource(getActivity(), R.array.coord_ellipsoid_wgs84, R.layout.spinner_custom_item);
		adapter_coord_ellipsoid.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
		
		adapter_coord_projection_origin = ArrayAdapter.createFromResource(
				getActivity(), R.array.coord_projection_origin_bessel, R.layout.spinner_custom_item);
		adapter_coord_projection_origin.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);

		//utm
		if (GLV.releaseType == 1 || GLV.droneGlobal) { //global
			adapter_coord_projection_origin_utm = ArrayAdapter.createFromResource(
					getActivity(),
					R.array.coord_projection_origin_utm_global,
					R.layout.spinner_custom_item
			);
		} else {
			adapter_coord_projection_origin_utm = ArrayAdapter.createFromResource(
					getActivity(),
					R.array.coord_projection_origin_utm,
					R.layout.spinner_custom_item
			);
		}
		adapter_coord_projection_origin_utm.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);

		// For global builds the geoid list holds only one entry, the user-defined label, and the
		// callback always shows position 0.
		if (GLV.releaseType == 1 || GLV.droneGlobal) { //global
			String mString = getString(R.string.user_defined);

			// A stored index of -1, the default when the key is absent, means no custom geoid was
			// chosen, so the label gets the "none" text in brackets instead of a geoid name.
			int select_custom_geoid_idx = app.getPreferencesManager().getSharedPreferences().getInt("SELECT_CUSTOM_GEOID", -1);

			if(select_custom_geoid_idx != -1){
				mString += "(" + Util.getSelectCustomGeoidName(app, select_custom_geoid_idx) + ")";
			}else{
				mString += "(" + getString(R.string.none) + ")";
			}

			List<String> list = new ArrayList<>();
			list.add(mString);

			adapter_geoid = new ArrayAdapter<>(getActivity(), R.layout.spinner_custom_item, list);
			adapter_geoid.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
		} else {
			List<String> list = new ArrayList<>();
			// The entries are copied into an ArrayList, because a list from Arrays.asList is
			// fixed-size and the user-defined entry must be appended after them.
			String[] getGeoid = getResources().getStringArray(R.array.geoid);
			for (String geoid : getGeoid) {
				list.add(geoid);
			}

			String mString = getString(R.string.user_defined);

			int select_custom_geoid_idx = app.getPreferencesManager().getSharedPreferences().getInt("SELECT_CUSTOM_GEOID", -1);

			if(select_custom_geoid_idx != -1){
				mString += "(" + Util.getSelectCustomGeoidName(app, select_custom_geoid_idx) + ")";
			}else{
				mString += "(" + getString(R.string.none) + ")";
			}

			// The user-defined entry is always last. For example, with three resource entries it
			// sits at position 3 of four, and the callback depends on that position.
			list.add(mString);

			adapter_geoid = new ArrayAdapter<>(getActivity(), R.layout.spinner_custom_item, list);
			adapter_geoid.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
		}
	}
	
	/**
	 * μ„μ ― setting
	 * @param view
	 * @throws Exception
	 */
	private void setView(View view) throws Exception {
		// The close button is the only control given a click handler.
		view.findViewById(R.id.btn_work_info_close).setOnClickListener(listener); // λ‹«κΈ°
		
		tv_work_reg_date = view.findViewById(R.id.tv_work_reg_date);	// μ‘μ—…μƒμ„±μΌ
		
		et_work_name = view.findViewById(R.id.et_work_name);
		et_work_location = view.findViewById(R.id.et_work_location);
		et_work_memo = view.findViewById(R.id.et_work_memo);
		et_work_type = view.findViewById(R.id.et_work_type);
		et_background_map = view.findViewById(R.id.et_background_map);
		et_coord_ellipsoid = view.findViewById(R.id.et_coord_ellipsoid);
		et_coord_system = view.findViewById(R.id.et_coord_system);
		et_coord_projection_origin = view.findViewById(R.id.et_coord_projection_origin);
		et_geoid = view.findViewById(R.id.et_geoid);
		et_layer = view.findViewById(R.id.et_layer);
		et_code = view.findViewById(R.id.et_code);
		et_coord_calibration = view.findViewById(R.id.et_coord_calibration);

		tv_drawing_file_path = view.findViewById(R.id.tv_drawing_file_path);	// λ„λ©΄ νμΌ κ²½λ΅

		lin_projection = view.findViewById(R.id.lin_projection);
	}
	
	/**
	 * κΈ°λ¥ setting
	 * @throws Exception
	 */
	private void setFunc() throws Exception {
		// μ¶λ ¥
		
		listpage page = new listpage();
		// Carries exactly one index, the recently selected work for the current on or off mode; a
		// missing preference yields -1.
		Vector<Integer> pick_arg = new Vector<>();

		if(!app.isOffWork()){
			pick_arg.add(app.getPreferencesManager().getSharedPreferences().getInt("RECENT_SELECTED_WORK", -1));
		}else{
			pick_arg.add(app.getPreferencesManager().getSharedPreferences().getInt("RECENT_SELECTED_WORK_OFF", -1));
		}
		
		page.pick_itemIDX = pick_arg;
		// The requested job comes back as action 10400, sub-action 1500 in ariseGenEvent, which
		// expects a Vector of workinfo.
		work_operation.Get_Job(page);
	}
	
	public View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.btn_work_info_close) {
				// Dismisses through getDialog(), which is the dialog built in onCreateDialog.
				getDialog().dismiss();
			}
		}
	};
	
	/**
	 * λ„λ©΄ νμΌμ— λ€ν• μ¶λ ¥
	 * @throws Exception
	 */
	private void drawingFile() throws Exception {
		// Reads the drawing file from the application object, so its result depends on what
		// Util.setDrawFileToWork did just before the callback calls this method.
		select_d_file_name = app.getDrawing_file_name();		// λ„λ©΄ νμΌ λ…
		select_d_file_path = app.getDrawing_file_path();		// λ„λ©΄ νμΌ κ²½λ΅
		// Only the decoded name is displayed; the path is kept in its field but not shown.
		select_d_file_name = Util.decodeDrawFileName(select_d_file_name);
		tv_drawing_file_path.setText(select_d_file_name);
	}
	
	@Override
	public void ariseGenEvent(senderObject sender_object, String library_name, int action) {
		Log.i(TAG, "####  str = " + library_name + ", action = " + action);
		// Only action 10400 is handled, and within it sub-actions 1500 and 7100; every other event
		// is logged and ignored.
		switch(action) {
			case 10400 : {
				switch (sender_object.getSubActionCode()) {
					case 1500 : {
						// A return code of 1 fills the fields and -1 shows the library message as
						// a toast; any other code does nothing.
						if(sender_object.getRetCode() == 1){
							try{
								Vector<workinfo> items = sender_object.getRetObject();
								// An empty result returns early and leaves every field with its
								// layout text.
								if(items.size() <= 0) {return;}
								
								// Only the first item is shown, matching the single index sent in
								// setFunc.
								workinfo work = items.elementAt(0);
								
								//μ¶λ ¥
								//μ‘μ—…μƒμ„±μΌ
								tv_work_reg_date.setText(Util.showDateFormat(work.workRegDate, 2));
								
								//μ‘μ—…λ…
								et_work_name.setText(work.workName);
								
								//μ‘μ—… μ„μΉ
								et_work_location.setText(work.workLocation.workLocationName);
								
								//μ‘μ—… λ©”λ¨
								et_work_memo.setText(work.workMemo);
								
								//μ‘μ—… μ ν•
								switch(work.workType){
									case 1 : et_work_type.setText(adapter_work_type.getItem(0).toString());	break;
									case 2 : et_work_type.setText(adapter_work_type.getItem(1).toString());	break;
									case 3 : et_work_type.setText(adapter_work_type.getItem(2).toString());	break;
									case 4 : et_work_type.setText(adapter_work_type.getItem(3).toString());	break;
								}
								
								//λ°°κ²½λ„ μ„ νƒ
								if(GLV.droneGlobal){ //global
									switch (work.workCoord.workMap.getMapSelected()) {// λ°°κ²½ μ§€λ„ μ„ νƒ
										case 100000: et_background_map.setText(adapter_background_map.getItem(0).toString());	break;//	μ„μ„±μμƒ
										case 160900: et_background_map.setText(adapter_background_map.getItem(1).toString());	break;//	νμƒ‰μ§€λ„
									}
								}else{
									switch (work.workCoord.workMap.getMapSelected()) {// λ°°κ²½ μ§€λ„ μ„ νƒ
										case 20310: et_background_map.setText(adapter_background_map.getItem(3).toString());	break;//	OSM
										case 100000: et_background_map.setText(adapter_background_map.getItem(0).toString());	break;//	μ„μ„±μμƒ
										case 150900: et_background_map.setText(adapter_background_map.getItem(1).toString());	break;//	νμƒ‰μ§€λ„
										case 160900: et_background_map.setText(adapter_background_map.getItem(2).toString());	break;//	μ¤ν”λ§µ
									}
								}
								
								// The two tables order the same codes differently. For example, on
								// a non-GS build 10100 shows position 1 and 30000 shows position
								// 0; on GS 10100 shows position 0.
								if(GLV.isGS){
									switch(work.workCoord.workCoord){// ν‰λ©΄ μΆν‘κ³„
										case 10100 : et_coord_system.setText(adapter_coord_system.getItem(0).toString());	break;//	UTM K
										case 10200 : et_coord_system.setText(adapter_coord_system.getItem(1).toString());	break;//	μ§€λ¦¬ν‘ν„
										case 10300 : et_coord_system.setText(adapter_coord_system.getItem(2).toString());	break;//	TM
									}
								}else{
									switch(work.workCoord.workCoord){// ν‰λ©΄ μΆν‘κ³„
										case 10100 : et_coord_system.setText(adapter_coord_system.getItem(1).toString());	break;//	UTM K
										case 10200 : et_coord_system.setText(adapter_coord_system.getItem(2).toString());	break;//	TM
										case 10300 : et_coord_system.setText(adapter_coord_system.getItem(3).toString());	break;//	UTM GRS80
										case 30000 : et_coord_system.setText(adapter_coord_system.getItem(0).toString());	break;//	μ§€λ¦¬ν‘ν„
									}
								}
								
								//μΆν‘κ³„ νƒ€μ› μ„ νƒ
								switch(work.workCoord.workEllipsoid){
									case 10 : et_coord_ellipsoid.setText(adapter_coord_ellipsoid.getItem(0).toString());	break;
									case 20 : et_coord_ellipsoid.setText(adapter_coord_ellipsoid.getItem(1).toString());	break;
									case 30 : et_coord_ellipsoid.setText(adapter_coord_ellipsoid.getItem(2).toString());	break;
								}
								
								//ν‰λ©΄ μΆν‘κ³„ ν¬κ΄„μ„ 
								if(GLV.isGS){
									if(et_coord_system.getText().toString().equals(adapter_coord_system.getItem(0).toString())){ // μΆν‘κ³„κ°€ UTM-KμΈ κ²½μ°
										lin_projection.setVisibility(View.VISIBLE);
										switch(work.workCoord.workProjection){
											case 100: et_coord_projection_origin.setText(adapter_coord_projection_origin.getItem(0).toString());	break; // ν¬λ¦¬μ¤νƒ€
											case 200: et_coord_projection_origin.setText(adapter_coord_projection_origin.getItem(1).toString());	break; // λ€μ „
											case 300: et_coord_projection_origin.setText(adapter_coord_projection_origin.getItem(2).toString());	break; // λΈμ—λ¦μ•„
											case 400: et_coord_projection_origin.setText(adapter_coord_projection_origin.getItem(3).toString());	break; // μ•„κ³ λ”
											case 500: et_coord_projection_origin.setText(adapter_coord_projection_origin.getItem(4).toString());	break; // μ§μ ‘μ…λ ¥
										}
									}else if(et_coord_system.getText().toString().equals(adapter_coord_system.getItem(1).toString())){
										lin_projection.setVisibility(View.VISIBLE);

										switch(work.workCoord.workProjection){
											// Projection codes 600, 700, 800, 900 and 1000 map to
											// positions 0 to 4 of the global UTM origin array,
											// read directly from resources.
											case 600: et_coord_projection_origin.setText(ConstantValueBase.getStringArray(R.array.coord_projection_origin_utm_global)[0]);	break; // UTM48N
											case 700: et_coord_projection_origin.setText(ConstantValueBase.getStringArray(R.array.coord_projection_origin_utm_global)[1]);	break; // UTM49N
											case 800: et_coord_projection_origin.setText(ConstantValueBase.getStringArray(R.array.coord_projection_origin_utm_global)[2]);	break; // UTM50N
											case 900: et_coord_projection_origin.setText(ConstantValueBase.getStringArray(R.array.coord_projection_origin_utm_global)[3]);	break; // UTM51N
											case 1000: et_coord_projection_origin.setText(ConstantValueBase.getStringArray(R.array.coord_projection_origin_utm_global)[4]);	break; // μ§μ ‘μ…λ ¥
										}
									}else{
										lin_projection.setVisibility(View.GONE);
									}
								}else{
									if(et_coord_system.getText().toString().equals(adapter_coord_system.getItem(1).toString())){ // μΆν‘κ³„κ°€ UTM-KμΈ κ²½μ°
										lin_projection.setVisibility(View.VISIBLE);
										switch(work.workCoord.workProjection){
											case 100: et_coord_projection_origin.setText(adapter_coord_projection_origin.getItem(0).toString());	break; // ν¬λ¦¬μ¤νƒ€
											case 200: et_coord_projection_origin.setText(adapter_coord_projection_origin.getItem(1).toString());	break; // λ€μ „
											case 300: et_coord_projection_origin.setText(adapter_coord_projection_origin.getItem(2).toString());	break; // λΈμ—λ¦μ•„
											case 400: et_coord_projection_origin.setText(adapter_coord_projection_origin.getItem(3).toString());	break; // μ•„κ³ λ”
											case 500: et_coord_projection_origin.setText(adapter_coord_projection_origin.getItem(4).toString());	break; // μ§μ ‘μ…λ ¥
										}
									}else if(et_coord_system.getText().toString().equals(adapter_coord_system.getItem(2).toString())){ // μΆν‘κ³„κ°€ UTMμΈ κ²½μ°
										lin_projection.setVisibility(View.VISIBLE);
										switch(work.workCoord.workProjection){
											case 600: et_coord_projection_origin.setText(ConstantValueBase.getStringArray(R.array.coord_projection_origin_utm_global)[0]);	break; // UTM48N
											case 700: et_coord_projection_origin.setText(ConstantValueBase.getStringArray(R.array.coord_projection_origin_utm_global)[1]);	break; // UTM49N
											case 800: et_coord_projection_origin.setText(ConstantValueBase.getStringArray(R.array.coord_projection_origin_utm_global)[2]);	break; // UTM50N
											case 900: et_coord_projection_origin.setText(ConstantValueBase.getStringArray(R.array.coord_projection_origin_utm_global)[3]);	break; // UTM51N
											case 1000: et_coord_projection_origin.setText(ConstantValueBase.getStringArray(R.array.coord_projection_origin_utm_global)[4]);	break; // μ§μ ‘μ…λ ¥
										}
									}else{
										lin_projection.setVisibility(View.GONE);
									}
								}
								
								//μ„¤μ • μ›μΈ
								//geoid νƒ€μ› μ„ νƒ
								int geoid_idx = work.workCoord.workGeoid;
								// Global builds always show the single user-defined entry,
								// whatever index the work stored.
								if(GLV.releaseType == 1 || GLV.droneGlobal){
									et_geoid.setText(adapter_geoid.getItem(0).toString());
								}else{
									// The stored index is turned into a label through the
									// COORD_GEOID table. If that label contains the user-defined
									// text, the adapter's user-defined entry is shown instead,
									// because it carries the selected custom geoid name.
									String coord_geoid = Util.getStringFromWorkInfoInt(getActivity(), "COORD_GEOID", geoid_idx);
									if(!coord_geoid.contains(getString(R.string.user_defined))){
										et_geoid.setText(coord_geoid);
									}else{
										// Picks the appended user-defined entry by count. With
										// four entries the count is not 3, giving position 3, the
										// last; with three entries it gives position 2, also the
										// last.
										et_geoid.setText(adapter_geoid.getItem(adapter_geoid.getCount() != 3 ? 3 : 2).toString());
									}
								}
								
								// Starts from the name stored with the work; the first entry in
								// the application's code-group list with the same groupIdx
								// replaces it, and with no match the stored name stays.
								String group_name = work.codeGroupInfo.groupName;
								int group_idx = work.codeGroupInfo.groupIdx;
								
								for(int idx = 0; idx < app.getCode_group_list().size(); idx++){
									codegroupinfo codegroup_info = app.getCode_group_list().elementAt(idx);
									
									if(codegroup_info.groupIdx == group_idx){
										group_name = codegroup_info.groupName;
										break;
									}
								}
								et_code.setText(group_name);
								
								//μΆν‘λ³΄μ • νμΌ (νμΌμ μ„ νƒν• κ²½μ° μ¶λ ¥, μ„ νƒλμ§€ μ•μ•SDλ” λ―Έμ¶λ ¥)
								String calibration_name = work.workCalib.calibFile;
								et_coord_calibration.setText(calibration_name);

								//λ„λ©΄νμΌ μ²λ¦¬
								String bgFileName = work.workBgFile;
								// The work's background file is handed over first, because
								// drawingFile then reads the drawing name back from the
								// application object.
								Util.setDrawFileToWork(getActivity(), bgFileName);
								drawingFile();

							}catch(Exception e){
								e.printStackTrace();
							}
						}else if(sender_object.getRetCode() == -1){
							try {
								Toast.makeText(getActivity(), sender_object.getMessage() + ", retCode = " + sender_object.getRetCode(), Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}						
					}break;
					
					// This sub-action only reports failures, as a toast with the library message;
					// success results are ignored here.
					case 7100 : {
						if(sender_object.getRetCode() == -1){
							try {
								Toast.makeText(getActivity(), sender_object.getMessage()+ ", retCode = " + sender_object.getRetCode(), Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}break;
				}
			}break;
		}
	}
}
