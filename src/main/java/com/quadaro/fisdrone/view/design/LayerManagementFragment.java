/*
 * Shows a table of common online layers with checkboxes, the current work name and its background
 * drawing file. It lets the user save the checked layers, clear the background drawing, or open
 * the drawing. onCreateView runs setInit, setView and setFunc in that order, so the operation
 * objects and view references exist before the tables are filled and checked from saved
 * preferences. Row clicks arrive as Messages on table_row_handler and button clicks go through
 * listener. Results of library jobs come back through ariseGenEvent, which shares cancel_map_flag
 * with the cancel-map button to decide whether to leave the screen.
 */
package com.quadaro.fisdrone.view.design;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.entity.layer.PolaListCommonOnlineLayer;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValue;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.GLVNetworkState;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.work.WorkInfoPopupDialog;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.job.workoperation;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.magnetlib.setup.layer;
import com.quadaro.magnetlib.setup.layeroperation;
import com.quadaro.polarisms.R;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * 레이어 관리 Fragment
 * */
public class LayerManagementFragment extends BaseFragment implements magnetListner {

	public static final String TAG = "LayerManagementFragment";
	
	private layeroperation layer_operation = null;			// layeroperation 객체
	private TextView tv_current_work_name = null, tv_file_name = null;							// 작업명 표시
	private TableLayout table_menu = null, table_list = null;		// table_menu : 테이블 메뉴(전체선택, 레이어명), table_list : 테이블 list
	/**
	 * Layer names in table order; the index of a name here is the position its row reports when
	 * clicked.
	 */
	private Vector<String> layer_vec = null;
	private workoperation work_operation = null;

	/**
	 * Set by the cancel-map button and cleared by the next successful modify response, so only
	 * that response keeps the user on this screen.
	 */
	private boolean cancel_map_flag = false;	// 배경지도 지우고 완료(1), 배경지도만 지우고(2) 를 체크하기 위한 플래그
	private Button btn_view_rmap = null, btn_view_omap = null;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Detaching and re-attaching destroys the view and rebuilds it through onCreateView, so
		// the layout is inflated again for the new configuration and the tables are refilled from
		// saved preferences. commitAllowingStateLoss lets this run even after the state has been
		// saved.
		FragmentManager fragmentManager = getFragmentManager();
		if (fragmentManager != null) {
			fragmentManager.beginTransaction().detach(this).commitAllowingStateLoss();
		}
		super.onConfigurationChanged(newConfig);
		if (fragmentManager != null) {
			fragmentManager.beginTransaction().attach(this).commitAllowingStateLoss();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layer_managerment_fragment, null);
		
		// A failure anywhere in setup is only printed, so the view is still returned, possibly
		// with empty or unchecked tables.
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
	
	/**
	 * setInit : 초기화
	 * */
	@Override
	protected void setInit() throws Exception {
		// Both operations report back to this fragment through ariseGenEvent; work_operation uses
		// the app's library instance, layer_operation the inherited lib_main.
		work_operation = new workoperation(app.getMagnet_libmain());
		work_operation.setEventListener(this);
		
		layer_operation = new layeroperation(lib_main);
		layer_operation.setEventListener(this);
	}
	
	/**
	 * setView : 레이아웃 설정
	 * */
	@Override
	protected void setView(View view) throws Exception {
		super.setView(view);
		
		// The overlay is made clickable so it takes the touches meant for the controls beneath it,
		// leaving the screen visible but dimmed and locked.
		if (GLV.releaseType == 1 || GLV.droneGlobal) {
			view.findViewById(R.id.frame_click_lock).setVisibility(View.VISIBLE);
			view.findViewById(R.id.frame_click_lock).setClickable(true);
			view.findViewById(R.id.frame_click_lock).setBackgroundColor(Util.getColor(mContext, R.color.colorGray));
			view.findViewById(R.id.frame_click_lock).setAlpha(0.7f);
		}
		
		view.findViewById(R.id.iv_show_selected_work_info).setOnClickListener(listener);
		view.findViewById(R.id.btn_apply).setOnClickListener(listener);
		view.findViewById(R.id.lin_add_file).setOnClickListener(listener);
		view.findViewById(R.id.btn_cancel_map).setOnClickListener(listener);

		btn_view_rmap = view.findViewById(R.id.btn_view_rmap);
		btn_view_rmap.setOnClickListener(listener);
		btn_view_omap = view.findViewById(R.id.btn_view_omap);
		btn_view_omap.setOnClickListener(listener);
		// With only one map button left, it gets the single-button background.
		if (GLV.isFisDrone) {
			btn_view_rmap.setVisibility(View.GONE);
			btn_view_omap.setBackgroundResource(R.drawable.button_one);
		}

		tv_current_work_name = view.findViewById(R.id.tv_current_work_name);
		tv_file_name = view.findViewById(R.id.tv_file_name);
		table_menu = view.findViewById(R.id.table_menu);
		table_list = view.findViewById(R.id.table_list);

		TextView tv_yskim = (TextView) view.findViewById(R.id.tv_yskim_test);
		tv_yskim.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click does nothing unless the debug flag is set.
				if (GLV.yskimDeubg) {
					Bundle bundle = new Bundle();
					bundle.putInt("map_type", 3001);
					view_interface.viewScreen(ConstantValue.DRAWINGS_YSKIM_TEST_MAP_VIEW, bundle);
				}
			}
		});
	}
	
	/**
	 * setFunc : 로직구현
	 * */
	@Override
	protected void setFunc() throws Exception {
		// Order matters: rows must exist before requestLayerList checks them, and the header row
		// must be child 0 of table_menu because requestLayerList and ariseGenEvent cast it from
		// there.
		initTableMenuView();
		initTableListView();
		viewDrawingFile();
		checkCurrentWork();
		requestLayerList();
	}
	
	/**
	 * initTableMenuView : 테이블 메뉴 초기화
	 * */
	private void initTableMenuView() throws Exception {
		LayerTableRow table_row = new LayerTableRow(getActivity().getApplicationContext(), table_row_handler);
		table_menu.addView(table_row, new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
	}
	
	/**
	 * initTableListView : 테이블 리스트 초기화
	 * */
	private void initTableListView() throws Exception {
		// Row i shows the i-th name from PolaListCommonOnlineLayer and reports i as its position.
		layer_vec = new Vector<String>(PolaListCommonOnlineLayer.getStrList());
		
		for(int i=0; i<layer_vec.size(); i++){
			LayerTableRow table_row = new LayerTableRow(getActivity().getApplicationContext(), table_row_handler, layer_vec.elementAt(i), i);
			table_list.addView(table_row, new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
		}
	}
	
	/**
	 * checkCurrentWork : 현재 작업명 표시
	 * */
	private void checkCurrentWork() throws Exception {
		String current_work = app.getCurrentWorkName();
		
		// An empty name leaves whatever text the layout already shows.
		if(!current_work.equals("")) {
			tv_current_work_name.setText(current_work);
		}
	}
	
	/**
	 * requestLayerList : 레이어 리스트를 읽어서 선택한 레이어의 체크박스의 체크를 한다.<br>
	 * */
	private void requestLayerList() {
		try {
			// The saved value is a pipe-separated list of layer indices, with "0|5|9" used when
			// nothing is stored. split with limit -1 keeps empty trailing fields, so "0|5|" gives
			// three entries.
			String check_layers = app.getPreferencesManager().getSharedPreferences().getString("CHECK_COMMON_LAYERS", "0|5|9");
			String[] layerStringVec = check_layers.split("\\|", -1);
			Vector<String> layerVec = new Vector<String>(Arrays.asList(layerStringVec));
			
			if(layerVec.size() > 0) {
				// Only the count is compared: when the saved list has as many entries as there are
				// layers, the header checkbox and every individual row are checked.
				if(layer_vec.size() == layerVec.size()) {
					((LayerTableRow)table_menu.getChildAt(0)).setChecked(true);
					for(int i=0; i<table_list.getChildCount(); i++) {
						((LayerTableRow) table_list.getChildAt(i)).setChecked(true);
					}
				}
				else {
					for(int k=0; k<layerVec.size(); k++){
						String layer_name = layerVec.elementAt(k);
						
						for(int i=0; i<table_list.getChildCount(); i++) {
							LayerTableRow layerTableRow = (LayerTableRow) table_list.getChildAt(i);

							// Each saved index is mapped back to a layer name and the first row
							// with that name is checked; e.g. "5" checks the row whose name equals
							// getStrFromIdx(5). A non-numeric entry throws, which ends the whole
							// pass in the catch below.
							if(PolaListCommonOnlineLayer.getStrFromIdx(Integer.parseInt(layer_name)).equals(layerTableRow.getLayerName())){
								layerTableRow.setChecked(true);
								break;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * saveCheckLayers : 확인 버튼 클릭시, 체크된 레이어를 설정값에 저장한다.<br>
	 * */
	private boolean saveCheckLayers(String strLayers) {
		try {
			// Success here means only that no exception was thrown while storing and committing.
			app.getPreferencesManager().getSharedPreferencesEditor().putString("CHECK_COMMON_LAYERS", strLayers);
			app.getPreferencesManager().getSharedPreferencesEditor().commit();
			
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * checkAction : 리스트 행 클릭 시 해당 위치의 체크박스를 토글한다.<br>
	 * */
	private void checkAction(int position) {
		try {
			// Only the row at position toggles; a position outside the table leaves every row
			// unchanged.
			for(int i=0; i<table_list.getChildCount(); i++) {
				LayerTableRow table_row = (LayerTableRow) table_list.getChildAt(i);
				
				if(i==position) {
					table_row.setCkb_check(!table_row.isCkb_checked());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * viewDrawingFile : 선택된 도면파일을 표시한다<br>
	 * */
	private void viewDrawingFile() throws Exception {
		String drawing_file_name = "";
		
		// A drawing picked on another screen sets the change flag; it is consumed once here,
		// copying the picked name into the current work, so later visits read it back from
		// workBgFile.
		if (app.isDrawing_file_change_flag()) {
			app.setDrawing_file_change_flag(false);
			drawing_file_name = app.getDrawing_file_name();
			app.getCurrentWorkInfo().workBgFile = drawing_file_name;
		} else {
			drawing_file_name = app.getCurrentWorkInfo().workBgFile;
		}

		// The label shows the decoded name, while workBgFile keeps the stored form.
		drawing_file_name = Util.decodeDrawFileName(drawing_file_name);

		tv_file_name.setText(drawing_file_name);
	}

	/**
	 * Swaps the extension for .svg, e.g. "site.dwg" becomes "site.svg"; a name without a dot makes
	 * substring throw, and the method returns an empty string.
	 */
	private String changeBgFileName(String bgFileName) {
		String result = "";
		try {
			result = bgFileName.substring(0, bgFileName.lastIndexOf("."));
			result += ".svg";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Opens the file in another app that handles its MIME type and returns whether one was
	 * started: false when the MIME type is empty or no activity resolves the intent.
	 */
	public static boolean viewFile(Context context, String filePath, String fileName) { 
		 boolean isRunApp = false;
		 Intent intent = new Intent(Intent.ACTION_VIEW); 
		 intent.addCategory(Intent.CATEGORY_DEFAULT);
		 
		 Uri uri    = Util.getShareUri(context, new File(filePath, fileName));
		 // The read grant lets the receiving app open the content URI built by getShareUri.
		 intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		 String mime = Util.getMimeType(fileName);
		 
		 if(mime.equals("")){
			 isRunApp = false;
		 }else{
			 intent.setDataAndType(uri, mime);
			 PackageManager packageManager = context.getPackageManager();
			 List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.GET_META_DATA);
			 
			 if(resolveInfo.size() == 0){
				 isRunApp = false;
			 }else{
				 context.startActivity(intent); 
				 isRunApp = true;
			 }
		} 
	         
		return isRunApp; 
	}
	
	/**
	 * Listener : 각종 버튼들의 리스너
	 * */
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			
			switch(v.getId()) {
			
			case R.id.iv_show_selected_work_info:
				try {
					if (lib_main.getSelectedWorkInfo() != null) {
						WorkInfoPopupDialog dialog = new WorkInfoPopupDialog();
						dialog.setTargetFragment(getParentFragment(), 20040);
						dialog.show(getFragmentManager(), String.valueOf(20040));
					} else {
						Toast.makeText(getActivity(), R.string.please_select_an_work, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case R.id.btn_apply:
				String strDb = "";
				
				// Builds the saved string from checked rows in table order, e.g. checked rows for
				// indices 0 and 9 give "0|9"; no checked rows give an empty string.
				for(int i=0; i<table_list.getChildCount(); i++) {
					LayerTableRow layerTableRow = (LayerTableRow) table_list.getChildAt(i);
					
					if(layerTableRow.getChecked()) {
						if(strDb.equals("")) {
							strDb = strDb + PolaListCommonOnlineLayer.getIdxFromStr(layerTableRow.getLayerName());
						} else {
							strDb = strDb + "|" + PolaListCommonOnlineLayer.getIdxFromStr(layerTableRow.getLayerName());
						}
					}
				}
				
				if(saveCheckLayers(strDb)){
					Util.showToast(mActivity, R.string.saved);
				} else {
					Util.showToast(mActivity, R.string.error_retry);
				}
				break;
				
			case R.id.btn_cancel_map:	// 배경지도삭제

				// Clears the background drawing locally first, then asks the library to set the
				// current work's file name to empty; the flag makes the later successful response
				// keep this screen open.
				cancel_map_flag = true;
				tv_file_name.setText("");
				app.setDrawing_file_change_flag(true);
				app.setDrawing_file_path("");
				app.setDrawing_file_name("");
				app.getCurrentWorkInfo().workBgFile = "";

				Vector<Integer> idx_vec = new Vector<Integer>();
				Vector<String> file_vec = new Vector<String>();

				idx_vec.add(app.getCurrentWorkIndex());
				file_vec.add("");

				listpage pickedlist = new listpage();
				pickedlist.pick_itemIDX = idx_vec;
				pickedlist.pick_fileName = file_vec;

				// Mod_Job reads the two vectors in parallel: item index k pairs with file name k.
				layer_operation.Mod_Job(pickedlist);
				break;

			case R.id.btn_view_rmap:
				String map_file_name = tv_file_name.getText().toString();

				if ("".equals(map_file_name)) {
					Toast.makeText(getActivity(), R.string.no_selected_a_drawing_file, Toast.LENGTH_SHORT).show();
					return;
				}

				// The file is looked up by its displayed name in the configured local folder,
				// falling back to AppPath.DrawingsFilePath.
				File orgMapFile = new File(Util.setFileSeparator(pref.getString("LOCAL_FILE_PATH", AppPath.DrawingsFilePath)) + map_file_name);

				if (!orgMapFile.exists()) {
					Toast.makeText(getActivity(), R.string.please_check_drawing_file, Toast.LENGTH_SHORT).show();
					return;
				}

				// The extension is compared without case, so "plan.DWG" takes this path; DWG files
				// go to an external viewer, and a toast is shown whether or not one opened.
				if (".dwg".equalsIgnoreCase("." + Util.getExtension(map_file_name))) {
					if(viewFile(getActivity(), Util.setFileSeparator(pref.getString("LOCAL_FILE_PATH", AppPath.DrawingsFilePath)), map_file_name) == true) {
						Toast.makeText(getActivity(), R.string.no_support_dwg_file_use_external_program, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getActivity(), R.string.no_support_dwg_file, Toast.LENGTH_SHORT).show();
					}
				} else {
					view_interface.viewScreen(ConstantValue.DRAWINGS_RMAP_VIEW, null);
				}
				break;

			case R.id.btn_view_omap:
				if(!GLVNetworkState.isConnected()) {
					Toast.makeText(getActivity(), R.string.offline_work_not_used, Toast.LENGTH_SHORT).show();
					return;
				}

				if(tv_file_name.getText().toString().equals("")) {
					Toast.makeText(getActivity(), R.string.no_selected_a_drawing_file, Toast.LENGTH_SHORT).show();
					return;
				}

				// Both checks on the shown name must pass; the bundle then carries workBgFile
				// rather than the decoded label text.
				if ((Util.jsFileCheck(tv_file_name.getText().toString()) && Util.jsMapFileCheck(tv_file_name.getText().toString()))) {
					bundle.putInt("map_type", 3000);
					bundle.putString("file_name", app.getCurrentWorkInfo().workBgFile);

					view_interface.viewScreen(ConstantValue.DRAWINGS_MAP_VIEW, bundle);
				} else {
					Util.showToastForDccadOnlyNoObjDrawing(getActivity());
				}
				break;

			case R.id.lin_add_file:
				Util.setDrawFileToWork(getActivity(), tv_file_name.getText().toString());
				
				bundle.putInt("call_path", 30100);
				view_interface.viewScreen(ConstantValue.LOCAL_FILE_LIST, bundle);
				break;
			}
		}
	};
	
	/**
	 * table row click listener
	 * */
	public Handler table_row_handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Bundle bun = msg.getData();
			
			switch (bun.getInt("view")) {
				// click listener
			case LayerTableRow.VIEW_CHECKBOX:
				checkAction(bun.getInt("pos"));
				break;
			case LayerTableRow.MENU_CHECKBOX:
				// The header checkbox's new state, stored under the key "200", is copied to every
				// data row.
				for(int i=0; i<table_list.getChildCount(); i++) {
					LayerTableRow table_row = (LayerTableRow) table_list.getChildAt(i);
					table_row.setChecked(bun.getBoolean(String.valueOf(LayerTableRow.MENU_CHECKBOX)));
				}
				break;
			}
		}
	};

	@Override
	public void ariseGenEvent(senderObject sender, String str, int action) {
		Log.i(TAG, "####  str = " + str + ", action = " + action);
		
		switch(action) {
		    case 10400:
				// When logoutConcurrent handles the return code it returns true, and nothing else
				// runs.
				if(app.logoutConcurrent(sender.getRetCode(), getActivity())) return;
		    	
		    	switch(sender.getSubActionCode()) {
		    	case 1600:
		    		view_interface.dismissProgressDialog();

		            if(sender.getRetCode() == -1){
		            	try{
		            		Toast.makeText( getActivity(), sender.getMessage() + ", retCode = " + sender.getRetCode(), Toast.LENGTH_SHORT ).show();
		            	}catch(Exception e) {
		            		e.printStackTrace();
		            	}
		            }
		            break;

		    	case 2900:					// modify에 대한 action code
		    		view_interface.dismissProgressDialog();
		            
		            if(sender.getRetCode() == -1){
		            	try{
		            		Toast.makeText( getActivity(), sender.getMessage() + ", retCode = " + sender.getRetCode(), Toast.LENGTH_SHORT ).show();
		            	}catch(Exception e) {	    		
		            		e.printStackTrace();
		            	}
		            }
		            else if(sender.getRetCode() == 1){
		            	if(!cancel_map_flag) {  // 배경지도 지우고
		            		view_interface.viewPreviousScreen();
		            	}
		            	else{					// 배경지도만 지우고
		            		cancel_map_flag = false;
		            	}
		            }
		            break;
		            
		    	case 2950:					// list에 대한 action code
		            if(sender.getRetCode() == -1){
		            	try{
		            		Toast.makeText( getActivity(), sender.getMessage() + ", retCode = " + sender.getRetCode(), Toast.LENGTH_SHORT ).show();
		            	}catch(Exception e) {	    		
		            		e.printStackTrace();
		            	}
		            }else if(sender.getRetCode() == 1){
		            	// This local vector of library layers shadows the name field, which is
		            	// reached below as this.layer_vec.
		            	Vector<layer> layer_vec = layer_operation.getLayerSelectList();
		            	
		            	if(layer_vec != null){
		            		for(int k=0; k<layer_vec.size(); k++){
		            			layer selectLayer = layer_vec.elementAt(k);
		            			String layer_name = selectLayer.getLayerName();
		            			
		            			for(int i=0; i<table_list.getChildCount(); i++) {
		            				LayerTableRow layerTableRow = (LayerTableRow) table_list.getChildAt(i);
		            				
		            				// Rows are matched by exact name, and names with no row are
		            				// skipped; rows are only checked here, never unchecked.
		            				if(layer_name.equals(layerTableRow.getLayerName())){
		            					layerTableRow.setChecked(true);
		            					break;
		            				}
		            			}
		            		}
		            		// The header is checked when the selected count equals the number of
		            		// layer names.
		            		if(this.layer_vec.size() == layer_vec.size()) {
		            			((LayerTableRow)table_menu.getChildAt(0)).setChecked(true);
		            		}
		            	}
		            }
		            break;
		    	}
		    	break;
		}
	}
}
