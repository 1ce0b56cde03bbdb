/*
 * Shows a layer chooser dialog over a measurement screen and relays each layer change to that
 * screen's handler. onCreateDialog inflates the layout. setInit then loads the application, the
 * preferences and any saved row-state array from the arguments. setView wires the widgets and
 * hides sections by measure type, and setFunc fills the extra-layer checkboxes, the fixed map rows
 * and then the online rows. Row taps come back as Messages on table_row_handler and checkbox
 * toggles go through ckb_listener; both paths find the host fragment by a tag chosen from the
 * measure_type argument and post it a Message whose what is a layer code. Closing collects every
 * row's state into an array and hands it to the target fragment's onActivityResult.
 */
package com.quadaro.fisdrone.view.measure;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.fragment.app.DialogFragment;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.entity.layer.PolaListCommonOnlineLayer;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValue;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.magnetlib.setup.layer;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.ConstantValue.ConstantValuePdc;
import com.quadaro.polarisms.view.measure.PdcFlightFragment;
import com.quadaro.polarisms.view.measure.PdcGcpMeasureFragmentCurrent;

import java.util.Arrays;
import java.util.Vector;

/**
 * Callers must set arguments carrying an int measure_type and may add a boolean array
 * view_layer_val. getArguments() is dereferenced without a null check in setInit, setView and
 * several handlers, so a dialog created without arguments stops in setInit and shows an empty
 * table.
 */
public class LayerPopupDialog extends DialogFragment {
	
	static final String TAG = "LayerPopupDialog";
	/**
	 * Boundary between the two kinds of row in table_list: indices 0 to 2 are read and written as
	 * radio rows, index 3 and up as checkbox rows (see checkAction and the close handler).
	 * viewLayerControll also compares the computed tag against it, so tags 0 to 2 are posted with
	 * an empty bundle.
	 */
	public static final int layer_gubun = 3;
	
    /**
     * Set in onAttach and used for the inflater, the application object and the result intent; it
     * is null until attach, so onCreateDialog relies on the fragment lifecycle calling onAttach
     * first.
     */
    private Activity mActivity = null;
    
    /**
     * A row's child index in table_list is its identity: it is the pos in row handler messages,
     * the slot in view_layer_val and the key viewLayerControll maps to a layer tag, so row order
     * must not change once built.
     */
    TableLayout table_menu, table_list;

    /**
     * Read for the LAYER_STATE_<number> values that seed each fixed and online row; nothing in
     * this dialog writes those keys.
     */
    protected SharedPreferences pref = null;
    protected SharedPreferences.Editor edit = null;
    
    /**
     * Cast from the activity in setInit; supplies the preferences manager and the current work
     * info whose map selection chooses which rows are built.
     */
    private SmartMGApplication app;
    
    // 다운로드 레이어 layout 및 checkbox
    LinearLayout lin_download_layers = null;
    LinearLayout lin_etc_layer = null;
    LinearLayout lin_fly_img_analysis_layers = null;
    CheckBox ckb_img_analysis = null;						// 기타 - 비행영상분석 체크박스
    CheckBox ckb_download_jijeog = null;					// 기타 - 지적도 체크박스
    /**
     * Each of the checkboxes here mirrors one boolean preference and shares ckb_listener, which
     * tells them apart by view id.
     */
    CheckBox ckb_download_admin = null;
    CheckBox ckb_download_contour = null;					// 기타 - 등고선 체크박스
    CheckBox ckb_dogeunjeom = null;
    CheckBox ckb_calibration = null;
    
    /**
     * Per-row state carried between openings: read from the arguments in setInit, consulted by
     * viewLayerChecker while fixed rows are built, and rebuilt from all rows on close. Null means
     * no saved state, so each fixed row takes its preference default.
     */
    protected boolean[] view_layer_val = null;
    
    /**
     * One LayoutParams instance shared by every addView in initTableListView; requestLayerList and
     * initTableMenuView create fresh ones per row instead.
     */
    TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host context is not an Activity.
        this.mActivity = (Activity) context;
    }

    @SuppressLint("InflateParams") @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.mActivity, 2);

        // Inflated with a null parent, so the root's XML layout params are not applied; the lint
        // suppression on this method covers that.
        View view = this.mActivity.getLayoutInflater().inflate(R.layout.layer_popupdialog, null);

        // The order matters: setInit must run first because setView reads app, and setFunc must
        // follow setView because it fills the checkboxes and tables that setView looks up. Any
        // exception stops the remaining steps and is printed, and the dialog is still built with
        // whatever rows were added up to that point.
        try {
        	
        	this.setInit();
			this.setView(view);
            this.setFunc();
        } catch (Exception ex) {
            ex.printStackTrace();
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
    	
    	// Must be set before setView and initEtcLayer, which both read preferences through app.
    	app = (SmartMGApplication) mActivity.getApplication();
    	pref = app.getPreferencesManager().getSharedPreferences();
    	edit = app.getPreferencesManager().getSharedPreferencesEditor();
    	
    	// getBooleanArray returns null when the key is absent, which viewLayerChecker treats as no
    	// saved state. With no arguments at all this line throws, and onCreateDialog's catch
    	// leaves the dialog unwired.
    	view_layer_val = this.getArguments().getBooleanArray("view_layer_val");
	}
	
	@SuppressLint("CutPasteId") private void setView(View view) throws Exception {
		table_menu = (TableLayout)view.findViewById(R.id.table_menu);
        table_list = (TableLayout)view.findViewById(R.id.table_list);
        
        // 다운로드 레이어 영역
		lin_download_layers = (LinearLayout) view.findViewById(R.id.lin_download_layers);
        // Download area visibility starts from the FIS_DOWNLOAD_LAYER_ACTIVATION preference,
        // default visible. The measure_type switch below may hide it again, so this must stay
        // before the switch.
        if(app.getPreferencesManager().getSharedPreferences().getBoolean("FIS_DOWNLOAD_LAYER_ACTIVATION", true)) {
        	lin_download_layers.setVisibility(View.VISIBLE);
        } else {
        	lin_download_layers.setVisibility(View.GONE);
        }
        lin_etc_layer = (LinearLayout) view.findViewById(R.id.lin_etc_layer);
        lin_fly_img_analysis_layers = (LinearLayout) view.findViewById(R.id.lin_fly_img_analysis_layers);
        // getInt returns 0 when measure_type is absent. Only 11 and 12 are handled here; every
        // other value leaves the other-layer and image-analysis sections at their layout
        // visibility.
        int measure_type = this.getArguments().getInt("measure_type");
        switch (measure_type) {
				
			// GCP 측량
			case 11:
				
				lin_etc_layer.setVisibility(View.GONE);
				// Case 11 swaps the other-layer section for the image-analysis section.
				lin_fly_img_analysis_layers.setVisibility(View.VISIBLE);
				
				// On the GLV.isFisDrone build the download area is hidden for this measure type
				// even when the preference made it visible above.
				if(GLV.isFisDrone) {
					lin_download_layers.setVisibility(View.GONE);
				}
				
				break;
				
			// 비행성능시험
			case 12:
				
				// Case 12 hides both the other-layer and image-analysis sections.
				lin_etc_layer.setVisibility(View.GONE);
				lin_fly_img_analysis_layers.setVisibility(View.GONE);
				
				if(GLV.isFisDrone) {
					lin_download_layers.setVisibility(View.GONE);
				}
				
				break;
        }
        
        // Listeners are attached here, before setFunc runs initEtcLayer. setChecked there
        // therefore fires ckb_listener whenever a saved value differs from the layout's initial
        // state, which rewrites the same preference and sends a layer message to the host
        // fragment.
        ckb_download_jijeog = (CheckBox) view.findViewById(R.id.ckb_download_jijeog);
        ckb_download_jijeog.setOnCheckedChangeListener(ckb_listener);
        ckb_download_admin = (CheckBox) view.findViewById(R.id.ckb_download_admin);
        ckb_download_admin.setOnCheckedChangeListener(ckb_listener);
        ckb_download_contour = (CheckBox) view.findViewById(R.id.ckb_download_contour);
        ckb_download_contour.setOnCheckedChangeListener(ckb_listener);
        ckb_img_analysis = (CheckBox) view.findViewById(R.id.ckb_img_analysis);
        ckb_img_analysis.setOnCheckedChangeListener(ckb_listener);
        ckb_dogeunjeom = (CheckBox) view.findViewById(R.id.ckb_dogeunjeom);
        ckb_dogeunjeom.setOnCheckedChangeListener(ckb_listener);
        ckb_calibration = (CheckBox) view.findViewById(R.id.ckb_calibration);
        ckb_calibration.setOnCheckedChangeListener(ckb_listener);
        
		// Only the close button goes through listener; any other way of dismissing skips the
		// result delivery in onSingleClick.
		view.findViewById(R.id.btn_close).setOnClickListener(listener);
	}
	
	private void setFunc() throws Exception {
		// Order is fixed: checkbox states, then the fixed map rows, then the online rows. Online
		// rows therefore always land after the fixed rows, and their indices start at the fixed
		// row count.
		initEtcLayer();		// 다운로드 레이어 영역 check box 초기화
        initTableListView();
        requestLayerList();
	}
	
	/**
	 * 다운로드 레이어 영역 check box 초기화
	 */
	private void initEtcLayer() {
		
		// FIS_DOWNLOAD_SELECT_TYPE defaults to 1. Type 1 shows the first two download boxes and
		// hides contour, type 3 does the reverse, and any other value keeps the layout's
		// visibility.
		int download_select_type = app.getPreferencesManager().getSharedPreferences().getInt("FIS_DOWNLOAD_SELECT_TYPE", 1);
		if(download_select_type == 1) {
			
			ckb_download_jijeog.setVisibility(View.VISIBLE);
			ckb_download_admin.setVisibility(View.VISIBLE);
			ckb_download_contour.setVisibility(View.GONE);
			
		} else if(download_select_type == 3) {
			
			ckb_download_jijeog.setVisibility(View.GONE);
			ckb_download_admin.setVisibility(View.GONE);
			ckb_download_contour.setVisibility(View.VISIBLE);
			
		}
		
		// 글로벌 경우 모든 레이어 보이지 않게
		if(GLV.droneGlobal) {
			// Runs after the select-type branch, so the global flag overrides it, and it also
			// hides the two boxes that the select type never touches.
			ckb_download_jijeog.setVisibility(View.GONE);
			ckb_download_admin.setVisibility(View.GONE);
			ckb_download_contour.setVisibility(View.GONE);
			ckb_dogeunjeom.setVisibility(View.GONE);
			ckb_calibration.setVisibility(View.GONE);
		}
		
		// 지적도
		boolean check_download_jijeog = app.getPreferencesManager().getSharedPreferences().getBoolean("FIS_JIJEOG_LAYER_ACTIVATION", false);
		// Checked states are restored from their own preferences, default false, whether or not
		// the box is visible. A hidden box can still be checked here and still fire ckb_listener
		// if its value changed.
		ckb_download_jijeog.setChecked(check_download_jijeog);
		
		boolean check_download_admin = app.getPreferencesManager().getSharedPreferences().getBoolean("FIS_ADMIN_LAYER_ACTIVATION", false);
		ckb_download_admin.setChecked(check_download_admin);
		
		// 등고선
		boolean check_download_contour = app.getPreferencesManager().getSharedPreferences().getBoolean("FIS_CONTOUR_LAYER_ACTIVATION", false);
		ckb_download_contour.setChecked(check_download_contour);
		
		// 비행영상분석 activation 처리
		boolean check_img_analysis = app.getPreferencesManager().getSharedPreferences().getBoolean("FLY_IMAGE_ANALYSIS_ACTIVATION", false);
		ckb_img_analysis.setChecked(check_img_analysis);
		
		boolean check_dogeunjeom = app.getPreferencesManager().getSharedPreferences().getBoolean("DOGEUNJEOM_LAYER_ACTIVATION", false);
		ckb_dogeunjeom.setChecked(check_dogeunjeom);
		
		boolean check_calibration = app.getPreferencesManager().getSharedPreferences().getBoolean("CALIBRATION_LAYER_ACTIVATION", false);
		ckb_calibration.setChecked(check_calibration);
		
	}

	/**
	 * Each branch first commits the new value to its preference and then forwards the change.
	 * commit writes synchronously, while sendMessage only queues, so the stored value already
	 * matches when the host fragment handles the message.
	 */
	private CompoundButton.OnCheckedChangeListener ckb_listener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			
			// Dispatches on the view id; a view not listed falls through with no effect.
			switch (buttonView.getId()) {
			case R.id.ckb_calibration:
				
				app.getPreferencesManager().getSharedPreferencesEditor().putBoolean("CALIBRATION_LAYER_ACTIVATION", isChecked);
		        app.getPreferencesManager().getSharedPreferencesEditor().commit();
				
				// The checkbox's own view id becomes the message what, so the host fragment's
				// handler must recognise these resource ids as layer codes.
				callLayerAction(R.id.ckb_calibration, isChecked);
				
				break;
			case R.id.ckb_download_jijeog:
				
				app.getPreferencesManager().getSharedPreferencesEditor().putBoolean("FIS_JIJEOG_LAYER_ACTIVATION", isChecked);
		        app.getPreferencesManager().getSharedPreferencesEditor().commit();
				callLayerAction(R.id.ckb_download_jijeog, isChecked);
				
				break;
				
			case R.id.ckb_download_admin:
				
				app.getPreferencesManager().getSharedPreferencesEditor().putBoolean("FIS_ADMIN_LAYER_ACTIVATION", isChecked);
		        app.getPreferencesManager().getSharedPreferencesEditor().commit();
				callLayerAction(R.id.ckb_download_admin, isChecked);
				
				break;
				
			case R.id.ckb_download_contour:
				
				app.getPreferencesManager().getSharedPreferencesEditor().putBoolean("FIS_CONTOUR_LAYER_ACTIVATION", isChecked);
		        app.getPreferencesManager().getSharedPreferencesEditor().commit();
				callLayerAction(R.id.ckb_download_contour, isChecked);
				
				break;
				
			// 비행영상 분석 activation 설정
			case R.id.ckb_img_analysis:
				
				app.getPreferencesManager().getSharedPreferencesEditor().putBoolean("FLY_IMAGE_ANALYSIS_ACTIVATION", isChecked);
		        app.getPreferencesManager().getSharedPreferencesEditor().commit();
				callLayerAction(R.id.ckb_img_analysis, isChecked);
				
				break;
			case R.id.ckb_dogeunjeom:
				
				app.getPreferencesManager().getSharedPreferencesEditor().putBoolean("DOGEUNJEOM_LAYER_ACTIVATION", isChecked);
		        app.getPreferencesManager().getSharedPreferencesEditor().commit();
				callLayerAction(R.id.ckb_dogeunjeom, isChecked);
				
				break;
			}
			
		}
	};
	
	/**
	 * Sends one Message to the host fragment chosen by measure_type. Types 1, 2 and 3 use
	 * fragments tagged by ConstantValue, and types 11 and 12 use those tagged by ConstantValuePdc.
	 * what is the checkbox id, and the bundle holds is_create true plus is_show with the new
	 * checked state. Any other measure type sends nothing.
	 */
	private void callLayerAction(int type, boolean isChecked) {
		
		try {
			int type_select = this.getArguments().getInt("measure_type");
			
			switch (type_select) {
			
				case 1:
					
					// The tag is the decimal string of the constant, so the host must have been
					// added under that exact string. A miss returns null, and the null check then
					// skips the send.
					MeasureMentFragment fragment = (MeasureMentFragment) getFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.MEASURE_VIEW));
					
					if(fragment != null) {
						
						// obtainMessage targets the fragment's own handler, so the work runs later
						// on that handler's looper, not inside this listener call.
						Message layerHandlerMessage = fragment.layerHandler.obtainMessage();
						layerHandlerMessage.what = type;
						Bundle layerBundle = new Bundle();
						layerBundle.putBoolean("is_create", true);
						layerBundle.putBoolean("is_show", isChecked);
						layerHandlerMessage.setData(layerBundle);
						fragment.layerHandler.sendMessage(layerHandlerMessage);
					}
					
					break;
					
				case 2:
					
					CrossMeasureMentFragment fragCross = (CrossMeasureMentFragment) getFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.CROSS_MEASURE_VIEW));
					if(fragCross != null) {
						Message layerHandlerMessage = fragCross.layerHandler.obtainMessage();
						layerHandlerMessage.what = type;
						Bundle layerBundle = new Bundle();
						layerBundle.putBoolean("is_create", true);
						layerBundle.putBoolean("is_show", isChecked);
						layerHandlerMessage.setData(layerBundle);
						fragCross.layerHandler.sendMessage(layerHandlerMessage);
					}

					break;
					
				case 3:
					
					StakOutMeasureMentFragment fragStack = (StakOutMeasureMentFragment) getFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.STAKEOUT_VIEW));
					if(fragStack != null) {
						Message layerHandlerMessage = fragStack.layerHandler.obtainMessage();
						layerHandlerMessage.what = type;
						Bundle layerBundle = new Bundle();
						layerBundle.putBoolean("is_create", true);
						layerBundle.putBoolean("is_show", isChecked);
						layerHandlerMessage.setData(layerBundle);
						fragStack.layerHandler.sendMessage(layerHandlerMessage);
					}

					break;
					
				// GCP 측량
				case 11:
					
					PdcGcpMeasureFragmentCurrent fragGCPCurrent = (PdcGcpMeasureFragmentCurrent) getFragmentManager().findFragmentByTag(String.valueOf(ConstantValuePdc.PDC_GCP_MEASURE));
					if(fragGCPCurrent != null) {
						Message layerHandlerMessage = fragGCPCurrent.layerHandler.obtainMessage();
						layerHandlerMessage.what = type;
						Bundle layerBundle = new Bundle();
						layerBundle.putBoolean("is_create", true);
						layerBundle.putBoolean("is_show", isChecked);
						layerHandlerMessage.setData(layerBundle);
						fragGCPCurrent.layerHandler.sendMessage(layerHandlerMessage);
					}
					
					break;
					
				// 비행성능시험
				case 12:
					
					PdcFlightFragment fragPdcflight = (PdcFlightFragment) getFragmentManager().findFragmentByTag(String.valueOf(ConstantValuePdc.PDC_FLIGHT));
					if(fragPdcflight != null) {
						Message layerHandlerMessage = fragPdcflight.layerHandler.obtainMessage();
						layerHandlerMessage.what = type;
						Bundle layerBundle = new Bundle();
						layerBundle.putBoolean("is_create", true);
						layerBundle.putBoolean("is_show", isChecked);
						layerHandlerMessage.setData(layerBundle);
						fragPdcflight.layerHandler.sendMessage(layerHandlerMessage);
					}
					
					break;
			}
			
		} catch (Exception e) {
			// A wrong fragment cast or a missing fragment manager ends here; the error is only
			// printed and no layer message is sent.
			e.printStackTrace();
		}
	}
	
	private void initTableMenuView() throws Exception{
		// Adds a single row built from only the context and the row handler, with fresh
		// LayoutParams.
		table_menu.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler), new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Builds the fixed rows of table_list from two keys: measure_type picks which layer rows
	 * exist, and the current map selection picks the base rows and their preference defaults. Each
	 * row's index is the child count read just before its addView, so rows are numbered 0, 1, 2 in
	 * insertion order. Selections 100000 and 150900 are handled for every listed measure type, and
	 * 160900 only for 11 and 12; any other combination adds no rows.
	 */
	private void initTableListView() throws Exception{
    	
    	int type_select = this.getArguments().getInt("measure_type");
		
		switch (type_select) {
		
		case 1:
			
			// In the 100000 branch the none row reads no preference and defaults to selected, and
			// the three map rows get an extra 100000 argument. The 150900 branch reads
			// LAYER_STATE_0 for the none row and defaults the street row to selected instead.
			switch (app.getCurrentWorkInfo().workCoord.workMap.getMapSelected()) {
			case 100000: {
				
				layer none_layer = new layer();
				none_layer.setLayerName(getString(R.string.none));
				// Example: with view_layer_val null this row starts selected; with a saved array
				// of length 7 it takes view_layer_val[0] instead of the default.
				none_layer.setLayerSelect(viewLayerChecker(true, table_list.getChildCount()));
				table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, none_layer, table_list.getChildCount()), params);
				
				boolean sat_layer_state = pref.getBoolean("LAYER_STATE_1", false);
				layer sat_layer = new layer();
				sat_layer.setLayerName("Daum(Satellite)");
				sat_layer.setLayerSelect(viewLayerChecker(sat_layer_state, table_list.getChildCount()));
				table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, sat_layer, table_list.getChildCount(), 100000), params);
				
				boolean street_layer_state = pref.getBoolean("LAYER_STATE_2", false);
				layer street_layer = new layer();
				street_layer.setLayerName("Daum(Street)");
				street_layer.setLayerSelect(viewLayerChecker(street_layer_state, table_list.getChildCount()));
				table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, street_layer, table_list.getChildCount(), 100000), params);
				
				boolean hybrid_layer_state = pref.getBoolean("LAYER_STATE_3", false);
				layer hybrid_layer = new layer();
				hybrid_layer.setLayerName("Daum(Hybrid)");
				hybrid_layer.setLayerSelect(viewLayerChecker(hybrid_layer_state, table_list.getChildCount()));
				table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, hybrid_layer, table_list.getChildCount(), 100000), params);
				
				// The drawing row lands at index 4 here, which viewLayerControll maps to tag 9000,
				// the same number as this preference key. Inserting a row above it would shift
				// every later index and break that mapping.
				boolean drawing_layer_state = pref.getBoolean("LAYER_STATE_9000", true);
				layer drawing_layer = new layer();
				drawing_layer.setLayerName(getString(R.string.drawing));
				drawing_layer.setLayerSelect(viewLayerChecker(drawing_layer_state, table_list.getChildCount()));
				table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, drawing_layer, table_list.getChildCount()), params);
				
				// Index 5, which viewLayerControll maps to tag 9001.
				boolean mylocation_layer_state = pref.getBoolean("LAYER_STATE_9001", true);
				layer mylocation_layer = new layer();
				mylocation_layer.setLayerName(getString(R.string.current_position_layer));
				mylocation_layer.setLayerSelect(viewLayerChecker(mylocation_layer_state, table_list.getChildCount()));
				table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, mylocation_layer, table_list.getChildCount()), params);
				
				// Index 6 for measure type 1, mapped to tag 1000. This list ends with seven rows,
				// so requestLayerList's first online row, where one is added, takes index 7.
				boolean measure_point_layer_state = pref.getBoolean("LAYER_STATE_1000", true);
				layer measure_point_layer = new layer();
				measure_point_layer.setLayerName(getString(R.string.measure_point_layer));
				measure_point_layer.setLayerSelect(viewLayerChecker(measure_point_layer_state, table_list.getChildCount()));
				table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, measure_point_layer, table_list.getChildCount()), params);
				
				break;
			}
				
			// Unlike 100000, the map rows in this branch are created without the extra 100000
			// argument.
			case 150900: {
				
				boolean none_layer_state = pref.getBoolean("LAYER_STATE_0", false);
				layer none_layer = new layer();
				none_layer.setLayerName(getString(R.string.none));
				none_layer.setLayerSelect(viewLayerChecker(none_layer_state, table_list.getChildCount()));
				table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, none_layer, table_list.getChildCount()), params);
				
				boolean sat_layer_state = pref.getBoolean("LAYER_STATE_1", false);
				layer sat_layer = new layer();
				sat_layer.setLayerName("Daum(Satellite)");
				sat_layer.setLayerSelect(viewLayerChecker(sat_layer_state, table_list.getChildCount()));
				table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, sat_layer, table_list.getChildCount()), params);
				
				// Here the street row defaults to selected and the none row to unselected. With no
				// saved state and no stored preferences, exactly one base row starts selected in
				// either branch.
				boolean street_layer_state = pref.getBoolean("LAYER_STATE_2", true);
				layer street_layer = new layer();
				street_layer.setLayerName("Daum(Street)");
				street_layer.setLayerSelect(viewLayerChecker(street_layer_state, table_list.getChildCount()));
				table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, street_layer, table_list.getChildCount()), params);
				
				boolean hybrid_layer_state = pref.getBoolean("LAYER_STATE_3", false);
				layer hybrid_layer = new layer();
				hybrid_layer.setLayerName("Daum(Hybrid)");
				hybrid_layer.setLayerSelect(viewLayerChecker(hybrid_layer_state, table_list.getChildCount()));
				table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, hybrid_layer, table_list.getChildCount()), params);
				
				boolean drawing_layer_state = pref.getBoolean("LAYER_STATE_9000", true);
				layer drawing_layer = new layer();
				drawing_layer.setLayerName(getString(R.string.drawing));
				drawing_layer.setLayerSelect(viewLayerChecker(drawing_layer_state, table_list.getChildCount()));
				table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, drawing_layer, table_list.getChildCount()), params);
				
				boolean mylocation_layer_state = pref.getBoolean("LAYER_STATE_9001", true);
				layer mylocation_layer = new layer();
				mylocation_layer.setLayerName(getString(R.string.current_position_layer));
				mylocation_layer.setLayerSelect(viewLayerChecker(mylocation_layer_state, table_list.getChildCount()));
				table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, mylocation_layer, table_list.getChildCount()), params);
				
				boolean measure_point_layer_state = pref.getBoolean("LAYER_STATE_1000", true);
				layer measure_point_layer = new layer();
				measure_point_layer.setLayerName(getString(R.string.measure_point_layer));
				measure_point_layer.setLayerSelect(viewLayerChecker(measure_point_layer_state, table_list.getChildCount()));
				table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, measure_point_layer, table_list.getChildCount()), params);
				
				break;
			}
				
			default:
				break;
			}
			
			break;
			
		case 2:
			switch (app.getCurrentWorkInfo().workCoord.workMap.getMapSelected()) {
			case 100000: {
				
				layer none_layer = new layer();
				none_layer.setLayerName(getString(R.string.none));
				none_layer.setLayerSelect(viewLayerChecker(true, table_list.getChildCount()));
				table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, none_layer, table_list.getChildCount()), params);
				
				boolean sat_layer_state = pref.getBoolean("LAYER_STATE_1", false);
				layer sat_layer = new layer();
				sat_layer.setLayerName("Daum(Satellite)");
				sat_layer.setLayerSelect(viewLayerChecker(sat_layer_state, table_list.getChildCount()));
				table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, sat_layer, table_list.getChildCount(), 100000), params);
				
				boolean street_layer_state = pref.getBoolean("LAYER_STATE_2", false);
				layer street_layer = new layer();
				street_layer.setLayerName("Daum(Street)");
				street_layer.setLayerSelect(viewLayerChecker(street_layer_state, table_list.getChildCount()));
				table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, street_layer, table_list.getChildCount(), 100000), params);
				
				boolean hybrid_layer_state = pref.getBoolean("LAYER_STATE_3", false);
				layer hybrid_layer = new layer();
				hybrid_layer.setLayerName("Daum(Hybrid)");
				hybrid_layer.setLayerSelect(viewLayerChecker(hybrid_layer_state, table_list.getChildCount()));
				table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, hybrid_layer, table_list.getChildCount(), 100000), params);
				
				boolean drawing_layer_state = pref.getBoolean("LAYER_STATE_9000", true);
				layer drawing_layer = new layer();
				drawing_layer.setLayerName(getString(R.string.drawing));
				drawing_layer.setLayerSelect(viewLayerChecker(drawing_layer_state, table_list.getChildCount()));
				table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, drawing_layer, table_list.getChildCount()), params);
				
				boolean mylocation_layer_state = pref.getBoolean("LAYER_STATE_9001", true);
				layer mylocation_layer = new layer();
				mylocation_layer.setLayerName(getString(R.string.current_position_layer));
				mylocation_layer.setLayerSelect(viewLayerChecker(mylocation_layer_state, table_list.getChildCount()));
				table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, mylocation_layer, table_list.getChildCount()), params);
				
				// Measure type 2 appends four cross-survey rows at indices 6 to 9, matching
				// viewLayerControll's fixed mapping of 6, 7, 8 and 9 to 20000, 20100, 30000 and
				// 30100, the same numbers as these preference keys.
				boolean vertical_design_layer_state = pref.getBoolean("LAYER_STATE_20000", true);
				layer vertical_design_layer = new layer();
				vertical_design_layer.setLayerName(getString(R.string.vertical_design_point_layer));
				vertical_design_layer.setLayerSelect(viewLayerChecker(vertical_design_layer_state, table_list.getChildCount()));
				table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, vertical_design_layer, table_list.getChildCount()), params);
				
				boolean vertical_measure_layer_state = pref.getBoolean("LAYER_STATE_20100", true);
				layer vertical_measure_layer = new layer();
				vertical_measure_layer.setLayerName(getString(R.string.vertical_measure_point_layer));
				vertical_measure_layer.setLayerSelect(viewLayerChecker(vertical_measure_layer_state, table_list.getChildCount()));
				table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, vertical_measure_layer, table_list.getChildCount()), params);
				
				boolean mGCPGuideLineLayerState = pref.getBoolean("LAYER_STATE_30000", true);
				layer mGCPGuideLineLayer = new layer();
				mGCPGuideLineLayer.setLayerName(getString(R.string.cross_guideline_layer));
				mGCPGuideLineLayer.setLayerSelect(viewLayerChecker(mGCPGuideLineLayerState, table_list.getChildCount()));
				table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, mGCPGuideLineLayer, table_list.getChildCount()), params);
				
				boolean mGCPLocationLayerState = pref.getBoolean("LAYER_STATE_30100", true);
				layer mGCPLocationLayer = new layer();
				mGCPLocationLayer.setLayerName(getString(R.string.cross_measure_point_layer));
				mGCPLocationLayer.setLayerSelect(viewLayerChecker(mGCPLocationLayerState, table_list.getChildCount()));
				table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, mGCPLocationLayer, table_list.getChildCount()), params);
				
				break;
			}
				
			case 150900: {
				
				boolean none_layer_state = pref.getBoolean("LAYER_STATE_0", false);
				layer none_layer = new layer();
				none_layer.setLayerName(getString(R.string.none));
				none_layer.setLayerSelect(viewLayerChecker(none_layer_state, table_list.getChildCount()));
				table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, none_layer, table_list.getChildCount()), params);
				
				boolean sat_layer_state = pref.getBoolean("LAYER_STATE_1", false);
				layer sat_layer = new layer();
				sat_layer.setLayerName("Daum(Satellite)");
				sat_layer.setLayerSelect(viewLayerChecker(sat_layer_state, table_list.getChildCount()));
				table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, sat_layer, table_list.getChildCount()), params);
				
				boolean street_layer_state = pref.getBoolean("LAYER_STATE_2", true);
				layer street_layer = new layer();
				street_layer.setLayerName("Daum(Street)");
				street_layer.setLayerSelect(viewLayerChecker(street_layer_state, table_list.getChildCount()));
				table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, street_layer, table_list.getChildCount()), params);
				
				boolean hybrid_layer_state = pref.getBoolean("LAYER_STATE_3", false);
				layer hybrid_layer = new layer();
				hybrid_layer.setLayerName("Daum(Hybrid)");
				hybrid_layer.setLayerSelect(viewLayerChecker(hybrid_layer_state, table_list.getChildCount()));
				table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, hybrid_layer, table_list.getChildCount()), params);
				
				boolean drawing_layer_state = pref.getBoolean("LAYER_STATE_9000", true);
				layer drawing_layer = new layer();
				drawing_layer.setLayerName(getString(R.string.drawing));
				drawing_layer.setLayerSelect(viewLayerChecker(drawing_layer_state, table_list.getChildCount()));
				table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, drawing_layer, table_list.getChildCount()), params);
				
				boolean mylocation_layer_state = pref.getBoolean("LAYER_STATE_9001", true);
				layer mylocation_layer = new layer();
				mylocation_layer.setLayerName(getString(R.string.current_position_layer));
				mylocation_layer.setLayerSelect(viewLayerChecker(mylocation_layer_state, table_list.getChildCount()));
				table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, mylocation_layer, table_list.getChildCount()), params);
				
				// The indices are again 6 to 9, since this branch also adds four base rows plus
				// drawing and position first.
				boolean vertical_design_layer_state = pref.getBoolean("LAYER_STATE_20000", true);
				layer vertical_design_layer = new layer();
				vertical_design_layer.setLayerName(getString(R.string.vertical_design_point_layer));
				vertical_design_layer.setLayerSelect(viewLayerChecker(vertical_design_layer_state, table_list.getChildCount()));
				table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, vertical_design_layer, table_list.getChildCount()), params);
				
				boolean vertical_measure_layer_state = pref.getBoolean("LAYER_STATE_20100", true);
				layer vertical_measure_layer = new layer();
				vertical_measure_layer.setLayerName(getString(R.string.vertical_measure_point_layer));
				vertical_measure_layer.setLayerSelect(viewLayerChecker(vertical_measure_layer_state, table_list.getChildCount()));
				table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, vertical_measure_layer, table_list.getChildCount()), params);
				
				boolean mGCPGuideLineLayerState = pref.getBoolean("LAYER_STATE_30000", true);
				layer mGCPGuideLineLayer = new layer();
				mGCPGuideLineLayer.setLayerName(getString(R.string.cross_guideline_layer));
				mGCPGuideLineLayer.setLayerSelect(viewLayerChecker(mGCPGuideLineLayerState, table_list.getChildCount()));
				table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, mGCPGuideLineLayer, table_list.getChildCount()), params);
				
				boolean mGCPLocationLayerState = pref.getBoolean("LAYER_STATE_30100", true);
				layer mGCPLocationLayer = new layer();
				mGCPLocationLayer.setLayerName(getString(R.string.cross_measure_point_layer));
				mGCPLocationLayer.setLayerSelect(viewLayerChecker(mGCPLocationLayerState, table_list.getChildCount()));
				table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, mGCPLocationLayer, table_list.getChildCount()), params);
				
				break;
			}
			
			default:
				break;
			}
			
			break;
		case 11:
		
			switch (app.getCurrentWorkInfo().workCoord.workMap.getMapSelected()) {
				case 100000: {

					layer none_layer = new layer();
					none_layer.setLayerName(getString(R.string.none));
					none_layer.setLayerSelect(viewLayerChecker(true, table_list.getChildCount()));
					table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, none_layer, table_list.getChildCount()), params);

					boolean sat_layer_state = pref.getBoolean("LAYER_STATE_1", false);
					layer sat_layer = new layer();
					sat_layer.setLayerName("Daum(Satellite)");
					sat_layer.setLayerSelect(viewLayerChecker(sat_layer_state, table_list.getChildCount()));
					table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, sat_layer, table_list.getChildCount(), 100000), params);

					boolean street_layer_state = pref.getBoolean("LAYER_STATE_2", false);
					layer street_layer = new layer();
					street_layer.setLayerName("Daum(Street)");
					street_layer.setLayerSelect(viewLayerChecker(street_layer_state, table_list.getChildCount()));
					table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, street_layer, table_list.getChildCount(), 100000), params);

					boolean hybrid_layer_state = pref.getBoolean("LAYER_STATE_3", false);
					layer hybrid_layer = new layer();
					hybrid_layer.setLayerName("Daum(Hybrid)");
					hybrid_layer.setLayerSelect(viewLayerChecker(hybrid_layer_state, table_list.getChildCount()));
					table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, hybrid_layer, table_list.getChildCount(), 100000), params);

					boolean drawing_layer_state = pref.getBoolean("LAYER_STATE_9000", true);
					layer drawing_layer = new layer();
					drawing_layer.setLayerName(getString(R.string.drawing));
					drawing_layer.setLayerSelect(viewLayerChecker(drawing_layer_state, table_list.getChildCount()));
					table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, drawing_layer, table_list.getChildCount()), params);

					boolean mylocation_layer_state = pref.getBoolean("LAYER_STATE_9001", true);
					layer mylocation_layer = new layer();
					mylocation_layer.setLayerName(getString(R.string.current_position_layer));
					mylocation_layer.setLayerSelect(viewLayerChecker(mylocation_layer_state, table_list.getChildCount()));
					table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, mylocation_layer, table_list.getChildCount()), params);

					// For measure type 11 the GCP row sits at index 6, which viewLayerControll
					// maps to 50100 on its non-global path.
					boolean gcp_layer_state = pref.getBoolean("LAYER_STATE_50100", true);
					layer gcp_layer = new layer();
					gcp_layer.setLayerName(getString(R.string.pdc_gcp_measure_layer));
					gcp_layer.setLayerSelect(viewLayerChecker(gcp_layer_state, table_list.getChildCount()));
					table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, gcp_layer, table_list.getChildCount()), params);

					break;
				}

				case 150900: {
					boolean none_layer_state = pref.getBoolean("LAYER_STATE_0", false);
					layer none_layer = new layer();
					none_layer.setLayerName(getString(R.string.none));
					none_layer.setLayerSelect(viewLayerChecker(none_layer_state, table_list.getChildCount()));
					table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, none_layer, table_list.getChildCount()), params);
					boolean sat_layer_state = pref.getBoolean("LAYER_STATE_1", false);
					layer sat_layer = new layer();
					sat_layer.setLayerName("Daum(Satellite)");
					sat_layer.setLayerSelect(viewLayerChecker(sat_layer_state, table_list.getChildCount()));
					table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, sat_layer, table_list.getChildCount()), params);
					boolean street_layer_state = pref.getBoolean("LAYER_STATE_2", true);
					layer street_layer = new layer();
					street_layer.setLayerName("Daum(Street)");
					street_layer.setLayerSelect(viewLayerChecker(street_layer_state, table_list.getChildCount()));
					table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, street_layer, table_list.getChildCount()), params);
					boolean hybrid_layer_state = pref.getBoolean("LAYER_STATE_3", false);
					layer hybrid_layer = new layer();
					hybrid_layer.setLayerName("Daum(Hybrid)");
					hybrid_layer.setLayerSelect(viewLayerChecker(hybrid_layer_state, table_list.getChildCount()));
					table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, hybrid_layer, table_list.getChildCount()), params);

					boolean drawing_layer_state = pref.getBoolean("LAYER_STATE_9000", true);
					layer drawing_layer = new layer();
					drawing_layer.setLayerName(getString(R.string.drawing));
					drawing_layer.setLayerSelect(viewLayerChecker(drawing_layer_state, table_list.getChildCount()));
					table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, drawing_layer, table_list.getChildCount()), params);

					boolean mylocation_layer_state = pref.getBoolean("LAYER_STATE_9001", true);
					layer mylocation_layer = new layer();
					mylocation_layer.setLayerName(getString(R.string.current_position_layer));
					mylocation_layer.setLayerSelect(viewLayerChecker(mylocation_layer_state, table_list.getChildCount()));
					table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, mylocation_layer, table_list.getChildCount()), params);

					boolean gcp_layer_state = pref.getBoolean("LAYER_STATE_50100", true);
					layer gcp_layer = new layer();
					gcp_layer.setLayerName(getString(R.string.pdc_gcp_measure_layer));
					gcp_layer.setLayerSelect(viewLayerChecker(gcp_layer_state, table_list.getChildCount()));
					table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, gcp_layer, table_list.getChildCount()), params);

					break;
				}

				// The 160900 list has no hybrid row, so drawing, position and GCP sit at indices
				// 3, 4 and 5. Those are the indices viewLayerControll's droneGlobal path maps to
				// 9000, 9001 and 50100. Because layer_gubun is 3, the drawing row here is treated
				// as a checkbox row.
				case 160900: {
					boolean none_layer_state = pref.getBoolean("LAYER_STATE_0", false);
					layer none_layer = new layer();
					none_layer.setLayerName(getString(R.string.none));
					none_layer.setLayerSelect(viewLayerChecker(none_layer_state, table_list.getChildCount()));
					table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, none_layer, table_list.getChildCount()), params);

					// Reuses the LAYER_STATE_1 and LAYER_STATE_2 keys of the other branches, so
					// these two rows share stored state with the satellite and street rows of
					// other map selections.
					boolean google_sat_layer_state = pref.getBoolean("LAYER_STATE_1", false);
					layer google_sat_layer = new layer();
					google_sat_layer.setLayerName("Google(Satellite)");
					google_sat_layer.setLayerSelect(viewLayerChecker(google_sat_layer_state, table_list.getChildCount()));
					table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, google_sat_layer, table_list.getChildCount()), params);

					boolean google_nor_layer_state = pref.getBoolean("LAYER_STATE_2", true);
					layer google_nor_layer = new layer();
					google_nor_layer.setLayerName("Google(Street)");
					google_nor_layer.setLayerSelect(viewLayerChecker(google_nor_layer_state, table_list.getChildCount()));
					table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, google_nor_layer, table_list.getChildCount()), params);

					boolean drawing_layer_state = pref.getBoolean("LAYER_STATE_9000", true);
					layer drawing_layer = new layer();
					drawing_layer.setLayerName(getString(R.string.drawing));
					drawing_layer.setLayerSelect(viewLayerChecker(drawing_layer_state, table_list.getChildCount()));
					table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, drawing_layer, table_list.getChildCount()), params);

					boolean mylocation_layer_state = pref.getBoolean("LAYER_STATE_9001", true);
					layer mylocation_layer = new layer();
					mylocation_layer.setLayerName(getString(R.string.current_position_layer));
					mylocation_layer.setLayerSelect(viewLayerChecker(mylocation_layer_state, table_list.getChildCount()));
					table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, mylocation_layer, table_list.getChildCount()), params);

					boolean gcp_layer_state = pref.getBoolean("LAYER_STATE_50100", true);
					layer gcp_layer = new layer();
					gcp_layer.setLayerName(getString(R.string.pdc_gcp_measure_layer));
					gcp_layer.setLayerSelect(viewLayerChecker(gcp_layer_state, table_list.getChildCount()));
					table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, gcp_layer, table_list.getChildCount()), params);

					break;
				}
			}
		
			break;
			
		case 12:

			switch (app.getCurrentWorkInfo().workCoord.workMap.getMapSelected()) {
				case 100000: {

					// Measure type 12 adds only the base rows plus drawing and position, so no
					// fixed index above 5 exists; any later rows come from requestLayerList.
					layer none_layer = new layer();
					none_layer.setLayerName(getString(R.string.none));
					none_layer.setLayerSelect(viewLayerChecker(true, table_list.getChildCount()));
					table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, none_layer, table_list.getChildCount()), params);

					boolean sat_layer_state = pref.getBoolean("LAYER_STATE_1", false);
					layer sat_layer = new layer();
					sat_layer.setLayerName("Daum(Satellite)");
					sat_layer.setLayerSelect(viewLayerChecker(sat_layer_state, table_list.getChildCount()));
					table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, sat_layer, table_list.getChildCount(), 100000), params);

					boolean street_layer_state = pref.getBoolean("LAYER_STATE_2", false);
					layer street_layer = new layer();
					street_layer.setLayerName("Daum(Street)");
					street_layer.setLayerSelect(viewLayerChecker(street_layer_state, table_list.getChildCount()));
					table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, street_layer, table_list.getChildCount(), 100000), params);

					boolean hybrid_layer_state = pref.getBoolean("LAYER_STATE_3", false);
					layer hybrid_layer = new layer();
					hybrid_layer.setLayerName("Daum(Hybrid)");
					hybrid_layer.setLayerSelect(viewLayerChecker(hybrid_layer_state, table_list.getChildCount()));
					table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, hybrid_layer, table_list.getChildCount(), 100000), params);

					boolean drawing_layer_state = pref.getBoolean("LAYER_STATE_9000", true);
					layer drawing_layer = new layer();
					drawing_layer.setLayerName(getString(R.string.drawing));
					drawing_layer.setLayerSelect(viewLayerChecker(drawing_layer_state, table_list.getChildCount()));
					table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, drawing_layer, table_list.getChildCount()), params);

					boolean mylocation_layer_state = pref.getBoolean("LAYER_STATE_9001", true);
					layer mylocation_layer = new layer();
					mylocation_layer.setLayerName(getString(R.string.current_position_layer));
					mylocation_layer.setLayerSelect(viewLayerChecker(mylocation_layer_state, table_list.getChildCount()));
					table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, mylocation_layer, table_list.getChildCount()), params);

					break;
				}

				case 150900: {

					boolean none_layer_state = pref.getBoolean("LAYER_STATE_0", false);
					layer none_layer = new layer();
					none_layer.setLayerName(getString(R.string.none));
					none_layer.setLayerSelect(viewLayerChecker(none_layer_state, table_list.getChildCount()));
					table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, none_layer, table_list.getChildCount()), params);
					boolean sat_layer_state = pref.getBoolean("LAYER_STATE_1", false);
					layer sat_layer = new layer();
					sat_layer.setLayerName("Daum(Satellite)");
					sat_layer.setLayerSelect(viewLayerChecker(sat_layer_state, table_list.getChildCount()));
					table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, sat_layer, table_list.getChildCount()), params);
					boolean street_layer_state = pref.getBoolean("LAYER_STATE_2", true);
					layer street_layer = new layer();
					street_layer.setLayerName("Daum(Street)");
					street_layer.setLayerSelect(viewLayerChecker(street_layer_state, table_list.getChildCount()));
					table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, street_layer, table_list.getChildCount()), params);
					boolean hybrid_layer_state = pref.getBoolean("LAYER_STATE_3", false);
					layer hybrid_layer = new layer();
					hybrid_layer.setLayerName("Daum(Hybrid)");
					hybrid_layer.setLayerSelect(viewLayerChecker(hybrid_layer_state, table_list.getChildCount()));
					table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, hybrid_layer, table_list.getChildCount()), params);

					boolean drawing_layer_state = pref.getBoolean("LAYER_STATE_9000", true);
					layer drawing_layer = new layer();
					drawing_layer.setLayerName(getString(R.string.drawing));
					drawing_layer.setLayerSelect(viewLayerChecker(drawing_layer_state, table_list.getChildCount()));
					table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, drawing_layer, table_list.getChildCount()), params);

					boolean mylocation_layer_state = pref.getBoolean("LAYER_STATE_9001", true);
					layer mylocation_layer = new layer();
					mylocation_layer.setLayerName(getString(R.string.current_position_layer));
					mylocation_layer.setLayerSelect(viewLayerChecker(mylocation_layer_state, table_list.getChildCount()));
					table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, mylocation_layer, table_list.getChildCount()), params);

					break;
				}

				// As with type 11, dropping the hybrid row shifts drawing and position to indices
				// 3 and 4, which the droneGlobal path of viewLayerControll expects.
				case 160900: {

					boolean none_layer_state = pref.getBoolean("LAYER_STATE_0", false);
					layer none_layer = new layer();
					none_layer.setLayerName(getString(R.string.none));
					none_layer.setLayerSelect(viewLayerChecker(none_layer_state, table_list.getChildCount()));
					table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, none_layer, table_list.getChildCount()), params);

					boolean google_sat_layer_state = pref.getBoolean("LAYER_STATE_1", false);
					layer google_sat_layer = new layer();
					google_sat_layer.setLayerName("Google(Satellite)");
					google_sat_layer.setLayerSelect(viewLayerChecker(google_sat_layer_state, table_list.getChildCount()));
					table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, google_sat_layer, table_list.getChildCount()), params);

					boolean google_nor_layer_state = pref.getBoolean("LAYER_STATE_2", true);
					layer google_nor_layer = new layer();
					google_nor_layer.setLayerName("Google(Street)");
					google_nor_layer.setLayerSelect(viewLayerChecker(google_nor_layer_state, table_list.getChildCount()));
					table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, google_nor_layer, table_list.getChildCount()), params);

					boolean drawing_layer_state = pref.getBoolean("LAYER_STATE_9000", true);
					layer drawing_layer = new layer();
					drawing_layer.setLayerName(getString(R.string.drawing));
					drawing_layer.setLayerSelect(viewLayerChecker(drawing_layer_state, table_list.getChildCount()));
					table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, drawing_layer, table_list.getChildCount()), params);

					boolean mylocation_layer_state = pref.getBoolean("LAYER_STATE_9001", true);
					layer mylocation_layer = new layer();
					mylocation_layer.setLayerName(getString(R.string.current_position_layer));
					mylocation_layer.setLayerSelect(viewLayerChecker(mylocation_layer_state, table_list.getChildCount()));
					table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, mylocation_layer, table_list.getChildCount()), params);

					break;
				}
			}
		
			break;
			
		case 3:
			
			switch (app.getCurrentWorkInfo().workCoord.workMap.getMapSelected()) {
			case 100000: {
				
				layer none_layer = new layer();
				none_layer.setLayerName(getString(R.string.none));
				none_layer.setLayerSelect(viewLayerChecker(true, table_list.getChildCount()));
				table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, none_layer, table_list.getChildCount()), params);
				
				boolean sat_layer_state = pref.getBoolean("LAYER_STATE_1", false);
				layer sat_layer = new layer();
				sat_layer.setLayerName("Daum(Satellite)");
				sat_layer.setLayerSelect(viewLayerChecker(sat_layer_state, table_list.getChildCount()));
				table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, sat_layer, table_list.getChildCount(), 100000), params);
				
				boolean street_layer_state = pref.getBoolean("LAYER_STATE_2", false);
				layer street_layer = new layer();
				street_layer.setLayerName("Daum(Street)");
				street_layer.setLayerSelect(viewLayerChecker(street_layer_state, table_list.getChildCount()));
				table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, street_layer, table_list.getChildCount(), 100000), params);
				
				boolean hybrid_layer_state = pref.getBoolean("LAYER_STATE_3", false);
				layer hybrid_layer = new layer();
				hybrid_layer.setLayerName("Daum(Hybrid)");
				hybrid_layer.setLayerSelect(viewLayerChecker(hybrid_layer_state, table_list.getChildCount()));
				table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, hybrid_layer, table_list.getChildCount(), 100000), params);

				boolean drawing_layer_state = pref.getBoolean("LAYER_STATE_9000", true);
				layer drawing_layer = new layer();
				drawing_layer.setLayerName(getString(R.string.drawing));
				drawing_layer.setLayerSelect(viewLayerChecker(drawing_layer_state, table_list.getChildCount()));
				table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, drawing_layer, table_list.getChildCount()), params);

				boolean mylocation_layer_state = pref.getBoolean("LAYER_STATE_9001", true);
				layer mylocation_layer = new layer();
				mylocation_layer.setLayerName(getString(R.string.current_position_layer));
				mylocation_layer.setLayerSelect(viewLayerChecker(mylocation_layer_state, table_list.getChildCount()));
				table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, mylocation_layer, table_list.getChildCount()), params);
				
				// Stakeout rows land at indices 6 and 7, matched to 40000 and 40100 in
				// viewLayerControll.
				boolean mSatirouteLayerState = pref.getBoolean("LAYER_STATE_40000", true);
				layer mSatirouteLayer = new layer();
				mSatirouteLayer.setLayerName(getString(R.string.stakeout_design_point_layer));
				mSatirouteLayer.setLayerSelect(viewLayerChecker(mSatirouteLayerState, table_list.getChildCount()));
				table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, mSatirouteLayer, table_list.getChildCount()), params);

				boolean mMeasurePointLayerState = pref.getBoolean("LAYER_STATE_40100", true);
				layer mMeasurePointLayer = new layer();
				mMeasurePointLayer.setLayerName(getString(R.string.stakeout_measure_point_layer));
				mMeasurePointLayer.setLayerSelect(viewLayerChecker(mMeasurePointLayerState, table_list.getChildCount()));
				table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, mMeasurePointLayer, table_list.getChildCount()), params);
				
				break;
			}
				
			case 150900: {
					
				boolean none_layer_state = pref.getBoolean("LAYER_STATE_0", false);
				layer none_layer = new layer();
				none_layer.setLayerName(getString(R.string.none));
				none_layer.setLayerSelect(viewLayerChecker(none_layer_state, table_list.getChildCount()));
				table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, none_layer, table_list.getChildCount()), params);
				boolean sat_layer_state = pref.getBoolean("LAYER_STATE_1", false);
				layer sat_layer = new layer();
				sat_layer.setLayerName("Daum(Satellite)");
				sat_layer.setLayerSelect(viewLayerChecker(sat_layer_state, table_list.getChildCount()));
				table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, sat_layer, table_list.getChildCount()), params);
				boolean street_layer_state = pref.getBoolean("LAYER_STATE_2", true);
				layer street_layer = new layer();
				street_layer.setLayerName("Daum(Street)");
				street_layer.setLayerSelect(viewLayerChecker(street_layer_state, table_list.getChildCount()));
				table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, street_layer, table_list.getChildCount()), params);
				boolean hybrid_layer_state = pref.getBoolean("LAYER_STATE_3", false);
				layer hybrid_layer = new layer();
				hybrid_layer.setLayerName("Daum(Hybrid)");
				hybrid_layer.setLayerSelect(viewLayerChecker(hybrid_layer_state, table_list.getChildCount()));
				table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, hybrid_layer, table_list.getChildCount()), params);

				boolean drawing_layer_state = pref.getBoolean("LAYER_STATE_9000", true);
				layer drawing_layer = new layer();
				drawing_layer.setLayerName(getString(R.string.drawing));
				drawing_layer.setLayerSelect(viewLayerChecker(drawing_layer_state, table_list.getChildCount()));
				table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, drawing_layer, table_list.getChildCount()), params);

				boolean mylocation_layer_state = pref.getBoolean("LAYER_STATE_9001", true);
				layer mylocation_layer = new layer();
				mylocation_layer.setLayerName(getString(R.string.current_position_layer));
				mylocation_layer.setLayerSelect(viewLayerChecker(mylocation_layer_state, table_list.getChildCount()));
				table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, mylocation_layer, table_list.getChildCount()), params);
				
				boolean mSatirouteLayerState = pref.getBoolean("LAYER_STATE_40000", true);
				layer mSatirouteLayer = new layer();
				mSatirouteLayer.setLayerName(getString(R.string.stakeout_design_point_layer));
				mSatirouteLayer.setLayerSelect(viewLayerChecker(mSatirouteLayerState, table_list.getChildCount()));
				table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, mSatirouteLayer, table_list.getChildCount()), params);

				boolean mMeasurePointLayerState = pref.getBoolean("LAYER_STATE_40100", true);
				layer mMeasurePointLayer = new layer();
				mMeasurePointLayer.setLayerName(getString(R.string.stakeout_measure_point_layer));
				mMeasurePointLayer.setLayerSelect(viewLayerChecker(mMeasurePointLayerState, table_list.getChildCount()));
				table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, mMeasurePointLayer, table_list.getChildCount()), params);
				
				break;
			}
			}
		
			break;
		}
	}
    
    /**
     * Appends one row per common online layer listed in the CHECK_COMMON_LAYERS preference and
     * tells the host fragment to create each layer right away, shown or hidden per its stored
     * state. Returns without adding anything for map selection 100000 or when GLV.droneGlobal is
     * set.
     */
    private void requestLayerList() throws Exception {
		
    	if(app.getCurrentWorkInfo().workCoord.workMap.getMapSelected() == 100000) {
    		return;
    	}

		// 글로벌 - 온라인 레이어 불러오지 않게
		if(GLV.droneGlobal) {
			return;
		}

		// Default list is 0|5|9. Splitting with limit -1 keeps empty pieces, so "0|5|9" gives
		// three entries, but "0|5|" gives "0", "5" and an empty piece. parseInt throws on that
		// empty piece, and the exception travels through setFunc to onCreateDialog's catch after
		// rows 0 and 5 were already added.
		String strCommonOnlineLayer = app.getPreferencesManager().getSharedPreferences().getString("CHECK_COMMON_LAYERS", "0|5|9");
    	
		Vector<String> vCheckedLayers = new Vector<String>(Arrays.asList(strCommonOnlineLayer.split("\\|", -1)));

		for(int i = 0; i < vCheckedLayers.size() ;i++){
			// A piece that is not a decimal integer throws NumberFormatException here and ends the
			// loop for all remaining entries.
			int idx = Integer.parseInt(vCheckedLayers.elementAt(i));
        	
			// Index goes to a display name and back through getLayerTag. The tag is 771000 plus
			// the index only if getIdxFromStr returns the same index for that name; otherwise it
			// falls back to idx itself.
			String name = PolaListCommonOnlineLayer.getStrFromIdx(idx);
        	int tag = getLayerTag(name, idx);
    		// Example: idx 5 round-trips to tag 771005, so this reads LAYER_STATE_771005 with
    		// default false. view_layer_val is not consulted, so these rows always start from the
    		// preference, even after a saved close.
    		boolean measure_layer_state_tmp = pref.getBoolean("LAYER_STATE_"+tag, false);
			layer measure_layer_state = new layer();
			measure_layer_state.setLayerName(name);
			measure_layer_state.setLayerSelect(measure_layer_state_tmp);
			// The child count before adding is the row's index. For measure type 1 on selection
			// 150900, the first online row is index 7.
			table_list.addView(new MapLayerTableRow(getActivity().getApplicationContext(), table_row_handler, measure_layer_state, table_list.getChildCount()), new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

			int type_select = this.getArguments().getInt("measure_type");
        	
    		switch (type_select) {
    		
	            case 1 :
	            	
	            	// The fragment lookups in this switch have no null check. A missing host
	            	// fragment throws NullPointerException, which ends the loop and reaches
	            	// onCreateDialog's catch.
	            	MeasureMentFragment fragment = (MeasureMentFragment) getFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.MEASURE_VIEW));
	            	Message layerHandlerMessage = fragment.layerHandler.obtainMessage();
					// what carries the layer tag rather than a view id, and layer_name tells the
					// host which online layer to create.
					layerHandlerMessage.what = tag;
					Bundle layerBundle = new Bundle();
					layerBundle.putString("layer_name", measure_layer_state.getLayerName());
					layerBundle.putBoolean("is_create", true);
					layerBundle.putBoolean("is_show", measure_layer_state_tmp);
		            layerHandlerMessage.setData(layerBundle);
					fragment.layerHandler.sendMessage(layerHandlerMessage);

	            	break;
	                
	            case 2 :
	            	
	            	CrossMeasureMentFragment fragCross = (CrossMeasureMentFragment) getFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.CROSS_MEASURE_VIEW));
	            	Message layerHandlerMessageCross = fragCross.layerHandler.obtainMessage();
					layerHandlerMessageCross.what = tag;
					Bundle layerBundleCross = new Bundle();
					layerBundleCross.putString("layer_name", measure_layer_state.getLayerName());
					layerBundleCross.putBoolean("is_create", true);
					layerBundleCross.putBoolean("is_show", measure_layer_state_tmp);
					layerHandlerMessageCross.setData(layerBundleCross);
					fragCross.layerHandler.sendMessage(layerHandlerMessageCross);

	            	break;
	            	
	            case 3 :
	            	
	            	StakOutMeasureMentFragment fragStack = (StakOutMeasureMentFragment) getFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.STAKEOUT_VIEW));
	            	Message layerHandlerMessageStack = fragStack.layerHandler.obtainMessage();
					layerHandlerMessageStack.what = tag;
					Bundle layerBundleStack = new Bundle();
					layerBundleStack.putString("layer_name", measure_layer_state.getLayerName());
					layerBundleStack.putBoolean("is_create", true);
					layerBundleStack.putBoolean("is_show", measure_layer_state_tmp);
					layerHandlerMessageStack.setData(layerBundleStack);
					fragStack.layerHandler.sendMessage(layerHandlerMessageStack);

	            	break;
	            	
	            // GCP 측량
	 			case 11:
	 				
	 				PdcGcpMeasureFragmentCurrent fragPdcGcp = (PdcGcpMeasureFragmentCurrent) getFragmentManager().findFragmentByTag(String.valueOf(ConstantValuePdc.PDC_GCP_MEASURE));
	 				Message layerHandlerMessagePdcGcp = fragPdcGcp.layerHandler.obtainMessage();
					layerHandlerMessagePdcGcp.what = tag;
					Bundle layerBundlePdcGcp = new Bundle();
					layerBundlePdcGcp.putString("layer_name", measure_layer_state.getLayerName());
					layerBundlePdcGcp.putBoolean("is_create", true);
					layerBundlePdcGcp.putBoolean("is_show", measure_layer_state_tmp);
					layerHandlerMessagePdcGcp.setData(layerBundlePdcGcp);
					fragPdcGcp.layerHandler.sendMessage(layerHandlerMessagePdcGcp);

	 				break;
	 				
                // 비행성능시험
	 			case 12:
	 				
	 				PdcFlightFragment fragPdcFlight = (PdcFlightFragment) getFragmentManager().findFragmentByTag(String.valueOf(ConstantValuePdc.PDC_FLIGHT));
	 				Message layerHandlerMessagePdcFlight = fragPdcFlight.layerHandler.obtainMessage();
	 				layerHandlerMessagePdcFlight.what = tag;
					Bundle layerBundlePdcFlight = new Bundle();
					layerBundlePdcFlight.putString("layer_name", measure_layer_state.getLayerName());
					layerBundlePdcFlight.putBoolean("is_create", true);
					layerBundlePdcFlight.putBoolean("is_show", measure_layer_state_tmp);
					layerHandlerMessagePdcFlight.setData(layerBundlePdcFlight);
					fragPdcFlight.layerHandler.sendMessage(layerHandlerMessagePdcFlight);

	 				break;
	            }
        	
		}
	}

	/**
	 * Toggles the checkbox of the row at pos and forwards the new state. Any pos past the last row
	 * matches nothing. Example: pos 5 flips row 5 and calls viewLayerControll(5, newState).
	 */
	private void checkAction(int pos){
    	try {
    		// 선택형 지도 행(0~2)은 토글 대상이 아님
    		for(int i=layer_gubun; i<table_list.getChildCount(); i++){
    			MapLayerTableRow row = (MapLayerTableRow) table_list.getChildAt(i);
    			
    			if(i == pos){
    				// Flips before reading back, so viewLayerControll receives the state after the
    				// toggle.
    				row.setCkb_check(!row.isCkb_checked());
        			
    				this.viewLayerControll(i, row.isCkb_checked());
        			
        			break;
        		}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Turns a row index into a layer tag and posts it to the host fragment's layerHandler. Fixed
	 * rows use hard-coded index-to-tag tables that must match the row order built in
	 * initTableListView. Every other index passes the row's name through getLayerTag, which gives
	 * 771000 plus the online index for online rows, or the index itself otherwise. When the tag is
	 * at least layer_gubun the bundle holds layer_name, is_create true and is_show; below that it
	 * goes out empty.
	 */
	private void viewLayerControll(int view_index, boolean is_show){
       
		try {
			
			// Keeps its initial value in the fixed-index cases; only the default branches read a
			// name from the row.
			String layerName = "";
			int layerTag = 0;
			int type_select = this.getArguments().getInt("measure_type");
			
			switch (type_select) {
			
                case 1 :
					
					// The lookup has no null check; a missing fragment throws, and the outer catch
					// prints it without sending anything.
					MeasureMentFragment fragment = (MeasureMentFragment) getFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.MEASURE_VIEW));
					Message layerHandlerMessage = fragment.layerHandler.obtainMessage();
					switch (view_index) {
					// For measure type 1, index 4 is the drawing row, 5 the position row and 6 the
					// measure-point row, following initTableListView's insertion order.
					case 4:
						layerTag = 9000;
						break;
					case 5:
						layerTag = 9001;
						break;
					case 6:
						layerTag = 1000;
						break;

					default:
						// 레이어 이름을 이용하여 태그 확인
						layerName = ((MapLayerTableRow)table_list.getChildAt(view_index)).getLayerName();
						layerTag = getLayerTag(layerName, view_index);
						break;
					}

					layerHandlerMessage.what = layerTag;
					
					Bundle layerBundle = new Bundle();
					// Worked values: tag 1 is below 3, so only what reaches the host; tags 9000 or
					// 771000 pass, and the full bundle is filled.
					if(layerTag >= layer_gubun){
						layerBundle.putString("layer_name", layerName);
						layerBundle.putBoolean("is_create", true);
						layerBundle.putBoolean("is_show", is_show);
					}
		            layerHandlerMessage.setData(layerBundle);
					
					fragment.layerHandler.sendMessage(layerHandlerMessage);

	            	break;
					
	                case 2 :
	            	
	                	CrossMeasureMentFragment fragCross = (CrossMeasureMentFragment) getFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.CROSS_MEASURE_VIEW));
	                	Message layerHandlerMessageCross = fragCross.layerHandler.obtainMessage();
	                	// Type 2 shares indices 4 and 5 with type 1 and adds 6 to 9 for its four
	                	// cross-survey rows.
	                	switch (view_index) {
						case 4:
							layerTag = 9000;
							break;
						case 5:
							layerTag = 9001;
							break;
						case 6:
							layerTag = 20000;
							break;
						case 7:
							layerTag = 20100;
							break;
						case 8:
							layerTag = 30000;
							break;
						case 9:
							layerTag = 30100;
							break;

						default:
							// 레이어 이름을 이용하여 태그 확인
							layerName = ((MapLayerTableRow)table_list.getChildAt(view_index)).getLayerName();
							layerTag = getLayerTag(layerName, view_index);
							break;

						}

						layerHandlerMessageCross.what = layerTag;
						
						Bundle layerBundleCross = new Bundle();

						if(layerTag >= layer_gubun){
							layerBundleCross.putString("layer_name", layerName);
							layerBundleCross.putBoolean("is_create", true);
							layerBundleCross.putBoolean("is_show", is_show);
						}
						layerHandlerMessageCross.setData(layerBundleCross);
						
						fragCross.layerHandler.sendMessage(layerHandlerMessageCross);

	            	break;
	            	
	                case 3 :
	            	
	                	StakOutMeasureMentFragment fragStack = (StakOutMeasureMentFragment) getFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.STAKEOUT_VIEW));
						Message layerHandlerMessageStack = fragStack.layerHandler.obtainMessage();
						// Type 3 maps its two stakeout rows at 6 and 7.
						switch (view_index) {
							case 4:
								layerTag = 9000;
								break;
							case 5:
								layerTag = 9001;
								break;
							case 6:
								layerTag = 40000;
								break;
							case 7:
								layerTag = 40100;
								break;

							default:
								// 레이어 이름을 이용하여 태그 확인
								layerName = ((MapLayerTableRow) table_list.getChildAt(view_index)).getLayerName();
								layerTag = getLayerTag(layerName, view_index);
								break;
						}

						layerHandlerMessageStack.what = layerTag;
						
						Bundle layerBundleStack = new Bundle();

						if(layerTag >= layer_gubun){
							layerBundleStack.putString("layer_name", layerName);
							layerBundleStack.putBoolean("is_create", true);
							layerBundleStack.putBoolean("is_show", is_show);
						}
						layerHandlerMessageStack.setData(layerBundleStack);
						
						fragStack.layerHandler.sendMessage(layerHandlerMessageStack);

	            	break;

	                // GCP 측량
	                case 11:
	                	
	                	PdcGcpMeasureFragmentCurrent fragPdcGcp = (PdcGcpMeasureFragmentCurrent) getFragmentManager().findFragmentByTag(String.valueOf(ConstantValuePdc.PDC_GCP_MEASURE));
	                	Message layerHandlerMessagePdc = fragPdcGcp.layerHandler.obtainMessage();
	                	// The droneGlobal path shifts the table one place down to match the 160900
	                	// list, which has no hybrid row; the else path matches the lists that
	                	// include it. The switch keys on the global flag, not on the current map
	                	// selection.
	                	if(GLV.droneGlobal) {
	                		switch (view_index) {
							case 3:
								layerTag = 9000;
								break;
							case 4:
								layerTag = 9001;
								break;
							case 5:
								layerTag = 50100;
								break;

							default:
								// 레이어 이름을 이용하여 태그 확인
								layerName = ((MapLayerTableRow) table_list.getChildAt(view_index)).getLayerName();
								layerTag = getLayerTag(layerName, view_index);
								break;
	                		}
	                	} else {
	                		switch (view_index) {
							case 4:
								layerTag = 9000;
								break;
							case 5:
								layerTag = 9001;
								break;
							case 6:
								layerTag = 50100;
								break;

							default:
								// 레이어 이름을 이용하여 태그 확인
								layerName = ((MapLayerTableRow) table_list.getChildAt(view_index)).getLayerName();
								layerTag = getLayerTag(layerName, view_index);
								break;
	                		}
						}

						layerHandlerMessagePdc.what = layerTag;
						
						Bundle layerBundlePdc = new Bundle();
						if(layerTag >= layer_gubun){
							layerBundlePdc.putString("layer_name", layerName);
							layerBundlePdc.putBoolean("is_create", true);
							layerBundlePdc.putBoolean("is_show", is_show);
						}
						layerHandlerMessagePdc.setData(layerBundlePdc);
					
						fragPdcGcp.layerHandler.sendMessage(layerHandlerMessagePdc);
	            	break;
	            	
	                // 비행성능시험
	                case 12:
	                	
	                	PdcFlightFragment fragPdcFlight = (PdcFlightFragment) getFragmentManager().findFragmentByTag(String.valueOf(ConstantValuePdc.PDC_FLIGHT));
						Message layerHandlerMessagePdcFlight = fragPdcFlight.layerHandler.obtainMessage();
						// Same one-place shift as for type 11, but with no GCP row, so only
						// drawing and position have fixed tags.
						if(GLV.droneGlobal) {
							switch (view_index) {
								case 3:
									layerTag = 9000;
									break;
								case 4:
									layerTag = 9001;
									break;

								default:
									// 레이어 이름을 이용하여 태그 확인
									layerName = ((MapLayerTableRow) table_list.getChildAt(view_index)).getLayerName();
									layerTag = getLayerTag(layerName, view_index);
									break;
							}
						} else {
							switch (view_index) {
								case 4:
									layerTag = 9000;
									break;
								case 5:
									layerTag = 9001;
									break;

								default:
									// 레이어 이름을 이용하여 태그 확인
									layerName = ((MapLayerTableRow) table_list.getChildAt(view_index)).getLayerName();
									layerTag = getLayerTag(layerName, view_index);
									break;
							}
						}

						layerHandlerMessagePdcFlight.what = layerTag;
						
						Bundle layerBundlePdcFlight = new Bundle();
						if(layerTag >= layer_gubun){
							layerBundlePdcFlight.putString("layer_name", layerName);
							layerBundlePdcFlight.putBoolean("is_create", true);
							layerBundlePdcFlight.putBoolean("is_show", is_show);
						}
						layerHandlerMessagePdcFlight.setData(layerBundlePdcFlight);
					
						fragPdcFlight.layerHandler.sendMessage(layerHandlerMessagePdcFlight);
	            	break;
            }
            
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Receives row events from MapLayerTableRow, with pos as the row index and view as the event
	 * kind: 50 is a selection among rows 0 to 2, and 100 is a checkbox tap. The no-argument
	 * Handler binds to the looper of the thread that constructs this fragment, and handleMessage
	 * runs there. Any other view value is ignored.
	 */
	public Handler table_row_handler = new Handler(){
    	
    	@Override
    	public void handleMessage(Message msg) {
    		
    		Bundle b = msg.getData();
			int pos = b.getInt("pos");
			int view_id = b.getInt("view");
			
    		switch (view_id) {
    		case 50:
    			
    			// Rows 0, 1 and 2 act as one radio group: for pos 0 to 2 exactly one of them is
    			// set. Any other pos leaves all three unchanged but still reaches
    			// viewLayerControll below.
    			MapLayerTableRow google_sat_nor_row = (MapLayerTableRow) table_list.getChildAt(0);
    			MapLayerTableRow google_sat_sat_row = (MapLayerTableRow) table_list.getChildAt(1);
    			MapLayerTableRow google_sat_hyb_row = (MapLayerTableRow) table_list.getChildAt(2);

				if(pos == 0){
					google_sat_nor_row.setRbtn_select(true);
					google_sat_sat_row.setRbtn_select(false);
					google_sat_hyb_row.setRbtn_select(false);
				} else if(pos == 1){
					google_sat_nor_row.setRbtn_select(false);
					google_sat_sat_row.setRbtn_select(true);
					google_sat_hyb_row.setRbtn_select(false);
				} else if(pos == 2){
					google_sat_nor_row.setRbtn_select(false);
					google_sat_sat_row.setRbtn_select(false);
					google_sat_hyb_row.setRbtn_select(true);
				}
				// is_show is passed as false for a selection. For indices 0 to 2 whose names map
				// to no online layer the tag stays below 3, so the host receives only the index as
				// what.
				viewLayerControll(pos, false);
				
    			break;
    			
    		case 100:
    			
    			int type_select = LayerPopupDialog.this.getArguments().getInt("measure_type");
    			
    			// Checkbox taps go through checkAction, whose loop starts at layer_gubun, so taps
    			// on rows 0 to 2 change nothing.
    			checkAction(pos);
    			
    			break;
    		}
    		
    	}
    };
    
    /**
     * Chooses a fixed row's initial state: the saved view_layer_val entry at that row's index when
     * an array was passed, otherwise default_state.
     */
    private boolean viewLayerChecker(boolean default_state, int index){
		
		boolean ready_state = default_state;
		
		try {
			
			if(view_layer_val != null){
				
				// Example: a saved array of length 7 and a new row at index 7 throw
				// ArrayIndexOutOfBoundsException, which is caught below, so that row falls back to
				// default_state.
				ready_state = view_layer_val[index];
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ready_state;
		
	}
    
    private View.OnClickListener listener = new OnSingleClickListener() {
		
		@Override
		public void onSingleClick(View v) {
			switch (v.getId()) {
			
			case R.id.btn_close:
				
				// The array is sized to the current row count, online rows included, and slot i
				// holds row i's state. That is the layout viewLayerChecker reads on the next
				// opening.
				view_layer_val = new boolean[table_list.getChildCount()];
				
				for(int i=0; i<table_list.getChildCount(); i++){
					
					MapLayerTableRow row = (MapLayerTableRow) table_list.getChildAt(i);
					
					if(i >= layer_gubun){
						// Rows from layer_gubun up report their checkbox, and rows 0 to 2 report
						// their radio selection.
						view_layer_val[i] = row.isCkb_checked();
					} else{
						view_layer_val[i] = row.getRbtn_select();
					}
					
				}
				
				// The extra is put on the activity's own intent, so it stays attached there after
				// the dialog closes; the key is the same one setInit reads from the arguments.
				Intent intent = mActivity.getIntent();
				
				intent.putExtra("view_layer_val", view_layer_val);
				
				// Calls the target fragment's onActivityResult directly with RESULT_OK, so the
				// caller must have set a target fragment. With none, getTargetFragment returns
				// null and this line throws before dismiss runs.
				getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
				getDialog().dismiss();
				
				break;

			default:
				break;
			}
		}
	};

    // 레이어 이름과 인덱스를 이용하여 레이어 태그 확인
	public static int getLayerTag( String layerName, int layerIdx ) {

		// Looks up the online-layer index for the name: indices 0 to 9 map to 771000 to 771009, so
		// index 3 gives 771003. Any other result returns layerIdx unchanged, which is the table
		// index when viewLayerControll calls and the configured index when requestLayerList calls.
		// Being static, it can be used without a dialog instance.
		int ret = 0;
    	int idx = PolaListCommonOnlineLayer.getIdxFromStr(layerName);
    	switch(idx) {
    	case 0:		ret = 771000;		break;
    	case 1:		ret = 771001;		break;
    	case 2:		ret = 771002;		break;
    	case 3:		ret = 771003;		break;
    	case 4:		ret = 771004;		break;
    	case 5:		ret = 771005;		break;
    	case 6:		ret = 771006;		break;
    	case 7:		ret = 771007;		break;
    	case 8:		ret = 771008;		break;
    	case 9:		ret = 771009;		break;
    	// For a name outside the online list the tag equals the caller's index, so a base row at
    	// index 2 yields tag 2 and viewLayerControll then posts it with an empty bundle.
    	default:	ret = layerIdx;		break;
    	}
    	return ret;
	}
}
