/*
 * Shows a popup with several ways to add points to a point list: manual entry, picking on a
 * drawing or CAD map, importing a file, or taking points from measurement, stakeout, cross-section
 * or design point lists. The CALL_TYPE argument (1000, 50402, 3000 or 4000) decides which rows
 * setView shows and where each choice is sent. Most choices fill a fresh Bundle, pass it to the
 * host activity through ViewInterface.viewScreen, then dismiss the dialog. File import starts
 * FileExplorer from a fragment found by tag, so that fragment receives the result. Manual entry
 * opens AddPointSelfInputPopupDialog with that fragment as its target.
 */
package com.quadaro.fisdrone.view.design;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.quadaro.fileexplorer.FileExplorer;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValue;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.ViewInterface;
import com.quadaro.magnetlib.globalmain;
import com.quadaro.polarisms.R;

import java.io.File;

public class PointManagementAddPopupDialog extends DialogFragment{
	static final String TAG = "PointManagementAddPopupDialog";

	/**
	 * Set in onAttach from the host context, so the host activity must implement ViewInterface or
	 * the cast there throws ClassCastException.
	 */
	ViewInterface view_interface;
	SmartMGApplication app=null;

	LinearLayout lin_add_drawings=null;
	LinearLayout lin_add_cad=null;
	LinearLayout lin_add_file=null;
	LinearLayout lin_add_design_point=null;
	
	/**
	 * Stays -1 until setInit reads CALL_TYPE. If the key is absent, Bundle.getInt returns 0, no
	 * branch in setView matches, and the four optional rows keep their inflated visibility.
	 */
	int call_type=-1;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		view_interface=(ViewInterface) context;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),AlertDialog.THEME_HOLO_DARK);

		View view = getActivity().getLayoutInflater().inflate(R.layout.point_management_add_popupdialog, null);
	
		// setInit must run before setView, because setView reads call_type and app. Any exception
		// is only printed, so the dialog still appears, but it may lack some click listeners or
		// visibility settings.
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
	
	//START FRAGMENT ----------------------------------------------------------------------------------------------------------------------------------
	private void setInit() throws Exception {
		app = (SmartMGApplication)getActivity().getApplication();
		// getArguments() must be non-null here; otherwise the exception is caught in
		// onCreateDialog and setView never runs.
		call_type = getArguments().getInt("CALL_TYPE");
	}
	
	private void setView(View view) throws Exception {
		
		// All ten rows share one listener, which picks its action by view id.
		view.findViewById(R.id.btn_close).setOnClickListener(listener);   
		view.findViewById(R.id.lin_selfinput).setOnClickListener(listener);  
		view.findViewById(R.id.lin_add_file).setOnClickListener(listener);
		view.findViewById(R.id.lin_add_drawings).setOnClickListener(listener);
		view.findViewById(R.id.lin_add_cad).setOnClickListener(listener);
		view.findViewById(R.id.lin_add_design_point).setOnClickListener(listener);
		view.findViewById(R.id.lin_measurement_point).setOnClickListener(listener);
		view.findViewById(R.id.lin_stakeout_point).setOnClickListener(listener);
		view.findViewById(R.id.lin_cross_measurement_point).setOnClickListener(listener);
		view.findViewById(R.id.lin_cross_design_point).setOnClickListener(listener);
		
		lin_add_drawings = (LinearLayout)view.findViewById(R.id.lin_add_drawings);
		lin_add_cad = (LinearLayout)view.findViewById(R.id.lin_add_cad);
		lin_add_file = (LinearLayout)view.findViewById(R.id.lin_add_file);
		lin_add_design_point = (LinearLayout)view.findViewById(R.id.lin_add_design_point);
		
		// Each caller sees its own set of rows. For example, call_type 3000 shows the drawing and
		// file rows and hides the CAD and design point rows.
		if(call_type==1000){ //설계점 메인 리스트.
			lin_add_drawings.setVisibility(View.VISIBLE);
			lin_add_cad.setVisibility(View.VISIBLE);
			lin_add_file.setVisibility(View.VISIBLE);
			lin_add_design_point.setVisibility(View.GONE);
		}else if(call_type==50402) { //설계점목록 위성도에서 불러온리스트.
			lin_add_drawings.setVisibility(View.VISIBLE);
			lin_add_cad.setVisibility(View.VISIBLE);
			lin_add_file.setVisibility(View.GONE);
			lin_add_design_point.setVisibility(View.VISIBLE);
		}else if(call_type==3000) { //측설.
			lin_add_drawings.setVisibility(View.VISIBLE);
			lin_add_cad.setVisibility(View.GONE);
			lin_add_file.setVisibility(View.VISIBLE);
			lin_add_design_point.setVisibility(View.GONE);
		}else if(call_type==4000) { //다각형 트래버스.
			lin_add_drawings.setVisibility(View.VISIBLE);
			// For traverse (4000), the CAD row is shown only when the application is not in
			// measure mode, and it is hidden when app is null.
			if(app!=null) {
				if(!app.isMeasure()) {
					lin_add_cad.setVisibility(View.VISIBLE);
				}else{
					lin_add_cad.setVisibility(View.GONE);
				}
			}else{
				lin_add_cad.setVisibility(View.GONE);
			}
			lin_add_file.setVisibility(View.GONE);
			lin_add_design_point.setVisibility(View.VISIBLE);
		}
		// Off-work mode hides the drawing row for every call type and overrides the choices above.
		if(app.isOffWork()) {
			lin_add_drawings.setVisibility(View.GONE);
		}
		
	}
	
	private void setFunc() throws Exception {
		
	}
	
	public View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// A new Bundle is built on each click, so extras from an earlier click never carry
			// over.
			Bundle bd=new Bundle();
			switch (view.getId()) {
			case R.id.btn_close:
				getDialog().dismiss();
				break;
			case R.id.lin_selfinput:
				viewSelfInputDialog();
				getDialog().dismiss();
				break;
			case R.id.lin_add_drawings:

				try {
					// The current work's background file name is decoded. An empty result means no
					// drawing is selected, so a toast is shown and the dialog stays open.
					String filename = Util.decodeDrawFileName(app.getCurrentWorkInfo().workBgFile);

					if(filename.equals("")){
						Toast.makeText(getActivity(), R.string.no_selected_a_drawing_file, Toast.LENGTH_SHORT).show();
					}else{
						// The drawing map opens only when both jsFileCheck and jsMapFileCheck
						// pass. Otherwise the same toast is shown and the dialog stays open.
						if(Util.jsFileCheck(filename)) {
							if(Util.jsMapFileCheck(filename)) {
								// LINE_TYPE and CALL_TYPE are forwarded only for traverse.
								// map_type is 4000 for every caller.
								if(call_type==4000) {
									bd.putInt("LINE_TYPE",getArguments().getInt("LINE_TYPE"));
									bd.putInt("CALL_TYPE", 4000);
								}
								bd.putInt("map_type", 4000);
								bd.putString("file_name", filename);
								bd.putString("last_point_name", getArguments().getString("last_point_name"));

								view_interface.viewScreen(ConstantValue.DRAWING_MAP_FOR_DESIGN_ADD_POINT, bd);
								getDialog().dismiss();
								// This break leaves the switch right after a successful hand-off.
								// The break after the catch covers the toast and exception paths.
								break;
							}else{
								Util.showToastForDccadOnlyNoObjDrawing(getActivity());
							}
						}else{
							Util.showToastForDccadOnlyNoObjDrawing(getActivity());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case R.id.lin_add_cad:
				// Unlike the drawing row, the CAD row needs only a non-empty file name and skips
				// the jsFileCheck checks.
				String filename = Util.decodeDrawFileName(app.getCurrentWorkInfo().workBgFile);

				if(filename.equals("")){
					Toast.makeText(getActivity(), R.string.no_selected_a_drawing_file, Toast.LENGTH_SHORT).show();
				}else{
					if(call_type==4000) {
						bd.putInt("LINE_TYPE",getArguments().getInt("LINE_TYPE"));
						bd.putInt("CALL_TYPE", 4000);
					}
					bd.putInt("map_type", 4000);
					bd.putString("file_name", filename);
					bd.putString("last_point_name", getArguments().getString("last_point_name"));

					view_interface.viewScreen(ConstantValue.DRAWING_CADMAP_FOR_DESIGN_ADD_POINT, bd);
					getDialog().dismiss();
				}
				break;
			case R.id.lin_add_file: {
				String def_lan_sorce;

				// 콜한 곳이 어떤 리스트 인지 체크하자
				Intent intent = new Intent(getActivity(), FileExplorer.class);
				// The explorer starts in the folder saved under SAVE_FILE_PATH_1 and falls back to
				// AppPath.DesignDataPath when nothing is saved.
				def_lan_sorce = SmartMGApplication.getPref().getString("SAVE_FILE_PATH_1", AppPath.DesignDataPath);
				intent.putExtra("base_path", def_lan_sorce);
				intent.putExtra("work_type", globalmain.g_onoffline_flag);
				intent.putExtra("root_path", AppPath.RootPath + File.separator + AppPath.PathAppName);

				// startActivityForResult is called on the caller's fragment with request code 1,
				// so the result goes to that fragment's onActivityResult, not to this dialog. The
				// tags used are POINT_MANAGE_VIEW, CALIBRATION_ADD, the STAKEOUT_POINTLIST_TAG
				// argument, or "4000".
				if (call_type == 1000) {
					getFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.POINT_MANAGE_VIEW)).startActivityForResult(intent, 1);
				} else if (call_type == 50402) {
					getFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.CALIBRATION_ADD)).startActivityForResult(intent, 1);
				} else if (call_type == 3000) {
					getFragmentManager().findFragmentByTag(getArguments().getString("STAKEOUT_POINTLIST_TAG")).startActivityForResult(intent, 1);
				} else if (call_type == 4000) {
					intent.putExtra("LINE_TYPE",getArguments().getInt("LINE_TYPE")); //선에 대한 라인타입 세팅값 구분자.
					getFragmentManager().findFragmentByTag(String.valueOf(4000)).startActivityForResult(intent, 1);
				}
			}
			
				// The dialog is dismissed for any call type, including one that matched no branch
				// and launched nothing.
				getDialog().dismiss();
				break;
			// The caller's type is converted before it is forwarded. 50402 becomes 2000, while
			// 1000, 3000 and 4000 pass through unchanged, and 4000 also carries LINE_TYPE. The
			// three list cases that follow use the same mapping.
			case R.id.lin_measurement_point:
				if(call_type==1000){
					bd.putInt("CALL_TYPE",1000);
				}else if(call_type==50402) { //설계점목록 위성도에서 불러온리스트.
					bd.putInt("CALL_TYPE",2000);
				}else if(call_type==3000) { //측설
					bd.putInt("CALL_TYPE",3000);
				}else if(call_type==4000) { //다각형 트래버스.
					bd.putInt("LINE_TYPE",getArguments().getInt("LINE_TYPE"));
					bd.putInt("CALL_TYPE", 4000);
				}
				view_interface.viewScreen(ConstantValue.CATEGORY_MEASUREMENT_RESULT_POINT_LIST, bd);
				getDialog().dismiss();
				break;
			case R.id.lin_stakeout_point:
				if(call_type==1000){
					bd.putInt("CALL_TYPE",1000);
				}else if(call_type==50402) { //설계점목록 위성도에서 불러온리스트.
					bd.putInt("CALL_TYPE",2000);
				}else if(call_type==3000) { //측설
					bd.putInt("CALL_TYPE",3000);
				}else if(call_type==4000) { //다각형 트래버스.
					bd.putInt("LINE_TYPE",getArguments().getInt("LINE_TYPE"));
					bd.putInt("CALL_TYPE", 4000);
				}
				view_interface.viewScreen(ConstantValue.CATEGORY_STAKEOUT_RESULT_POINT_LIST, bd);
				getDialog().dismiss();
				break;
			case R.id.lin_cross_measurement_point:
				if(call_type==1000){
					bd.putInt("CALL_TYPE",1000);
				}else if(call_type==50402) { //설계점목록 위성도에서 불러온리스트.
					bd.putInt("CALL_TYPE",2000);
				}else if(call_type==3000) { //측설
					bd.putInt("CALL_TYPE",3000);
				}else if(call_type==4000) { //다각형 트래버스.
					bd.putInt("LINE_TYPE",getArguments().getInt("LINE_TYPE"));
					bd.putInt("CALL_TYPE", 4000);
				}
				view_interface.viewScreen(ConstantValue.CATEGORY_CROSS_RESULT_POINT_LIST, bd);
				getDialog().dismiss();
				break;
			case R.id.lin_cross_design_point:
				if(call_type==1000){
					bd.putInt("CALL_TYPE",1000);
				}else if(call_type==50402) { //설계점목록 위성도에서 불러온리스트.
					bd.putInt("CALL_TYPE",2000);
				}else if(call_type==3000) { //측설
					bd.putInt("CALL_TYPE",3000);
				}else if(call_type==4000) { //다각형 트래버스.
					bd.putInt("LINE_TYPE",getArguments().getInt("LINE_TYPE"));
					bd.putInt("CALL_TYPE", 4000);
				}
				view_interface.viewScreen(ConstantValue.CATEGORY_CROSS_DESIGNE_POINT_LIST, bd);
				getDialog().dismiss();
				break;
			// Unlike the other list rows, the design point list receives 50402 unchanged rather
			// than 2000.
			case R.id.lin_add_design_point:
				if(call_type==1000){
					bd.putInt("CALL_TYPE",1000);
				}else if(call_type==50402) { //설계점목록 위성도에서 불러온리스트.
					bd.putInt("CALL_TYPE",50402);
				}else if(call_type==3000) { //측설
					bd.putInt("CALL_TYPE",3000);
				}else if(call_type==4000) { //다각형 트래버스.
					bd.putInt("LINE_TYPE",getArguments().getInt("LINE_TYPE"));
					bd.putInt("CALL_TYPE", 4000);
				}
				view_interface.viewScreen(ConstantValue.CATEGORY_DESIGN_POINT_LIST, bd);
				getDialog().dismiss();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Sets up manual entry for the caller. It forwards last_point_name and sets the target
	 * fragment that will receive the entered point. Request code 30210 is used both as the target
	 * request code and as the dialog's fragment tag.
	 */
	private void viewSelfInputDialog() {
		AddPointSelfInputPopupDialog dialog = new AddPointSelfInputPopupDialog();
		Bundle bd = new Bundle();
		bd.putString("last_point_name", getArguments().getString("last_point_name"));
		
		if(call_type==1000){ //설계점 메인 리스트.
			// For 1000, the target is the fragment tagged POINT_MANAGE_VIEW, and CALL_TYPE is
			// forwarded as 1000.
			dialog.setTargetFragment(getFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.POINT_MANAGE_VIEW)), 30210);
			bd.putInt("CALL_TYPE",1000);
		}else if(call_type==50402) { //설계점목록 위성도에서 불러온리스트.
			// As with the list rows, 50402 is forwarded as 2000, and the target is the
			// CALIBRATION_ADD fragment.
			dialog.setTargetFragment(getFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.CALIBRATION_ADD)), 30210);
			bd.putInt("CALL_TYPE",2000);
		}else if(call_type==3000) { //측설.
			// For stakeout, the target fragment's tag comes from the caller's
			// STAKEOUT_POINTLIST_TAG argument.
			dialog.setTargetFragment(getFragmentManager().findFragmentByTag(getArguments().getString("STAKEOUT_POINTLIST_TAG")), 30210);
			bd.putInt("CALL_TYPE",3000);
		}else if(call_type==4000) { //다각형 트래버스.
			// For traverse, the target is the LINE_ADD_VIEW fragment, whereas file import looks up
			// the fragment tagged "4000".
			dialog.setTargetFragment(getFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.LINE_ADD_VIEW)), 30210);
			bd.putInt("CALL_TYPE", 4000);
			bd.putInt("LINE_TYPE",getArguments().getInt("LINE_TYPE"));
		}

		// The Bundle is attached before show so the new dialog can read these values.
		dialog.setArguments(bd);
		dialog.show(getFragmentManager(), String.valueOf(30210));
	}
}
