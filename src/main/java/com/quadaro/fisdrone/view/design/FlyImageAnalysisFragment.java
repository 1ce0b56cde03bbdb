/*
 * Shows a list of flight images taken from a folder, lets the user mark and remove entries, and
 * writes the final list to FlyImageAnalysisDB. On view creation, setInit, setView and setFunc run
 * in order, and setFunc fills the list from the database. Picking a folder goes through
 * FileExplorer, then onActivityResult and reqImageListFromFolder, which starts
 * AsyncImageFilesOpen. Its results reach openHandler, and addDataList rebuilds the adapter from
 * mVecInv. Saving clears the table, writes mVecInv with AsyncFlyImageAnalysisSaveDb, and finishes
 * in saveHandler, which stores the folder path in preferences. The shared isSave flag gates
 * saving, and mode switches the buttons between viewing and deleting.
 */
package com.quadaro.fisdrone.view.design;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.fileexplorer.FileExplorer;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.entity.FileLoadError;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.polarisDB.FlyImageAnalysisDB;
import com.quadaro.fisdrone.view.ViewInterface;
import com.quadaro.fisdrone.view.design.adapter.FlyImageListAdapter;
import com.quadaro.fisdrone.view.design.vo.AnalysisImageVO;
import com.quadaro.magnetlib.globalmain;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.polarisms.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class FlyImageAnalysisFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
	/**
	 * The ACTION_ values select what the confirm button does in showDialogPopup.
	 */
	private static final int ACTION_CANCEL = 20;
	/**
	 * Request code for the folder picker; onActivityResult acts only on this code.
	 */
	public static final int GET_IMAGE_ANALYSIS_FOLDER = 1000;
	@SuppressWarnings("unused")
	static final String TAG = "FlyImageAnalysisFragment";
	private Activity mActivity = null;
	private SmartMGApplication app = null;
	private ViewInterface view_interface = null;
	private workinfo mWorkInfo = null;
	private SharedPreferences pref = null;
	private SharedPreferences.Editor edit = null;
	private FileLoadError mError = new FileLoadError();

	/**
	 * Current rows. The whole Vector is replaced on each load, and it is null between
	 * reqImageListFromFolder and openHandler receiving the list.
	 */
	private Vector<AnalysisImageVO> mVecInv = new Vector<>();

	LinearLayout lin_title_checkbox = null;
	CheckBox ckb_all = null;
	Button btn_del = null;
	Button btn_cancel = null;
	Button btn_save = null;


	FlyImageListAdapter adapter_fly_image_list = null;

	private TextView tv_folder_path = null, tv_load_total_count = null;
	private RecyclerView recyclerview_presiding_list = null;

	/**
	 * Becomes true once a folder is picked or at least one row is deleted; saveCheckPresidingData
	 * shows a toast instead of saving while it is false.
	 */
	private boolean isSave = false;
	public static final int MODE_VIEW = 100;
	public static final int MODE_DEL = 200;
	private int mode = MODE_VIEW;
	/**
	 * When true, a checked change on the header checkbox is applied to every row.
	 * ckbAllChangeHandler sets it false before syncing the header, so that sync does not overwrite
	 * the row checks.
	 */
	private boolean allCheckBySelf = true;


	private static final int ACTION_SAVE = 10;

	private static final int ACTION_READ = 30;


	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		this.mActivity = (Activity)context;
		// The hosting activity must implement ViewInterface, or this cast throws
		// ClassCastException.
		this.view_interface = (ViewInterface)this.mActivity;
	}

	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig) {
		// Detaching and reattaching recreates the view for the new configuration, so onCreateView
		// runs again and setFunc reloads the rows from the database.
		FragmentManager frgManager = this.getFragmentManager();
		if(frgManager != null){
			@SuppressLint("CommitTransaction")
			FragmentTransaction trt = frgManager.beginTransaction().detach(this);
			trt.commitAllowingStateLoss();
		}
		super.onConfigurationChanged(newConfig);
		if(frgManager != null){
			@SuppressLint("CommitTransaction")
			FragmentTransaction trt = frgManager.beginTransaction().attach(this);
			trt.commitAllowingStateLoss();
		}
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		View v_fly_image_analysis = inflater.inflate(R.layout.fly_image_analysis_fragment, null);
		// An exception during setup is only printed, and the inflated view is returned even if
		// some listeners were never wired.
		try{
			this.setInit();
			this.setView(v_fly_image_analysis);
			this.setFunc();
		}catch (Exception e){
			e.printStackTrace();
		}
	return v_fly_image_analysis;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Util.callHideSoftKeyBoard(mActivity);
	}

	private void setInit() throws Exception {
		this.app = (SmartMGApplication)this.mActivity.getApplicationContext();
		this.pref = app.getPreferencesManager().getSharedPreferences();
		this.edit = app.getPreferencesManager().getSharedPreferencesEditor();
		this.mWorkInfo = app.getCurrentWorkInfo();
	}

	private void setView(View v_fly_image_analysis) throws Exception {
		LinearLayout lin_root_view = (LinearLayout)v_fly_image_analysis.findViewById(R.id.main_root_view);
		if(lin_root_view != null){
			if(GLV.isFisDrone){
				lin_root_view.setBackgroundResource(R.drawable.bg_main_green);
			}
		}

		this.tv_folder_path = (TextView) v_fly_image_analysis.findViewById(R.id.tv_folder_path);
		this.tv_folder_path.setSelected(true);
		this.tv_load_total_count = (TextView) v_fly_image_analysis.findViewById(R.id.tv_load_total_count);
		// The count label reads 0 until addDataList sets the real size.
		this.tv_load_total_count.setText(getString(R.string.load_excel_row_total)+" : 0");
		this.recyclerview_presiding_list = (RecyclerView) v_fly_image_analysis.findViewById(R.id.recyclerview_presiding_list);
		this.recyclerview_presiding_list.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));

		View btn_open_folder = v_fly_image_analysis.findViewById(R.id.ibtn_open_folder);
		btn_open_folder.setOnClickListener(this);

		this.ckb_all = (CheckBox) v_fly_image_analysis.findViewById(R.id.ckb_all);
		// Both listeners are registered. For a CheckBox the checked change fires before the click,
		// and the two use allCheckBySelf to decide which of them applies allCheck.
		this.ckb_all.setOnCheckedChangeListener(this);
		this.ckb_all.setOnClickListener(this);
		this.lin_title_checkbox = (LinearLayout) v_fly_image_analysis.findViewById(R.id.lin_title_checkbox);
		this.btn_del = (Button) v_fly_image_analysis.findViewById(R.id.btn_del);
		this.btn_del.setOnClickListener(this);
		this.btn_cancel = (Button) v_fly_image_analysis.findViewById(R.id.btn_cancel);
		this.btn_cancel.setOnClickListener(this);
		this.btn_save = (Button) v_fly_image_analysis.findViewById(R.id.btn_save);
		this.btn_save.setOnClickListener(this);
	}

	private void setFunc() throws Exception {
		// The saved folder path is shown only when the database returns at least one row. On an
		// empty or null result the adapter stays null, so the delete button does nothing.
		Vector<AnalysisImageVO> vecInv = FlyImageAnalysisDB.selectAllData(mActivity);
		this.mVecInv = vecInv;
		if(vecInv != null){
			if(this.mVecInv.size() > 0){
				String path = this.pref.getString("FLY_IMAGE_ANALYSIS_PATH", "");
				this.tv_folder_path.setText(path);
				this.addDataList();
			}
		}
	}

	/**
	 * Needs a non-null adapter; sets the delete flag on every row and redraws.
	 */
	private void allCheck(boolean flag){
		List<AnalysisImageVO> itemList = adapter_fly_image_list.getData();
		for(AnalysisImageVO item : itemList){
			item.setDelCheck(flag);
		}
		adapter_fly_image_list.notifyDataSetChanged();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch(buttonView.getId()){
			case R.id.ckb_all:
				if(this.allCheckBySelf){
					allCheck(isChecked);
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.ibtn_open_folder:
				this.selectFlyImageFolder();
				break;
			case R.id.ckb_all:
				// onCheckedChanged skipped allCheck while the flag was false, so it is applied
				// here, and the flag is then reset.
				if(!this.allCheckBySelf) {
					allCheck(ckb_all.isChecked());
				}
				this.allCheckBySelf = true;
				break;
			case R.id.btn_del:
				if(this.adapter_fly_image_list == null) break;
				this.mode = MODE_DEL;
				this.chnageModeUI();
				break;
			case R.id.btn_cancel:
				// Cancel leaves delete mode; outside delete mode it leaves the screen, asking
				// first if rows exist.
				if(this.mode == MODE_DEL){
					this.mode = MODE_VIEW;
					this.chnageModeUI();
				}else{
					this.cancelCheckPresidingData();
				}
				break;
			case R.id.btn_save:
				// For example, with 5 rows and 2 checked, 3 rows remain, the label shows ": 3" and
				// isSave becomes true.
				if(this.mode == MODE_DEL){
					boolean flag = this.deleteCheckList();
					if(flag){
						this.adapter_fly_image_list.setData(this.mVecInv);
						this.mode = MODE_VIEW;
						this.chnageModeUI();
						tv_load_total_count.setText(getString(R.string.load_excel_row_total)+" : "+this.mVecInv.size());
					}
				}else{
					this.saveCheckPresidingData();
				}
				break;
		}
	}

	/**
	 * Delete mode shows the header checkbox, hides the delete button, relabels save as delete and
	 * clears all row checks. View mode reverses this. In both cases the adapter gets the new mode.
	 */
	private void chnageModeUI(){
		if(this.mode == MODE_DEL){
			this.lin_title_checkbox.setVisibility(View.VISIBLE);
			this.btn_del.setVisibility(View.INVISIBLE);
			this.btn_cancel.setBackgroundResource(R.drawable.button_left);
			this.btn_save.setText(R.string.delete);
			ckb_all.setChecked(false);
			List<AnalysisImageVO> itemList = adapter_fly_image_list.getData();
			for(AnalysisImageVO item : itemList){
				item.setDelCheck(false);
			}
		}else{
			this.lin_title_checkbox.setVisibility(View.GONE);
			this.btn_del.setVisibility(View.VISIBLE);
			this.btn_cancel.setBackgroundResource(R.drawable.button_mid);
			this.btn_save.setText(R.string.save);
		}
		adapter_fly_image_list.setMode(this.mode);
		adapter_fly_image_list.notifyDataSetChanged();
	}

	private boolean deleteCheckList(){
		try{
			boolean chkDel = false;
			// Walking from the end keeps unvisited indexes valid. With rows 0 to 3 and rows 1 and
			// 3 checked, removing 3 and then 1 leaves 0 and 2 untouched.
			for(int i=this.mVecInv.size()-1; i>=0; i--){
				AnalysisImageVO iaVo = this.mVecInv.get(i);
				if(iaVo.isDelCheck()){
					if(!chkDel){
						chkDel = true;
					}
					this.mVecInv.remove(i);
				}
			}
			if(chkDel){
				this.isSave = true;
			}
			// Returns true even when nothing was checked; only a caught exception gives false.
			return true;
		}catch (Exception e){
			e.printStackTrace();
			return false;
		}
	}


	private void saveCheckPresidingData() {
		try{
			if(this.isSave){
				this.showDialogPopup(this.mActivity.getString(R.string.check_msg_befor_save_image_analysis), ACTION_SAVE);
			}else{
				Util.showToast(this.mActivity, R.string.please_select_new_folder_path);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private void cancelCheckPresidingData(){
		try{
			// Asks for confirmation only when there are rows to lose.
			if(this.mVecInv.size() > 0){
				this.showDialogPopup(this.mActivity.getString(R.string.check_msg_before_move_out_image_analysis), ACTION_CANCEL);
			}else{
				this.moveOut();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private void selectFlyImageFolder(){
		try{
			this.openFileExpolor();
		}catch (Exception e){
			e.printStackTrace();
		}
	}


	private void moveOut(){
		this.view_interface.viewPreviousScreen();
	}

	/**
	 * type selects the confirm action. For the three ACTION_ types, the negative button only
	 * dismisses the dialog.
	 */
	private void showDialogPopup(String str, int type){
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(R.string.notification)
				.setMessage(str)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch(type){
							case ACTION_SAVE:
								saveImageAnalysisList();
								break;
							case ACTION_CANCEL:
								moveOut();
								break;
							case ACTION_READ:
								openFileExpolor();
								break;
						}
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch(type){
							case ACTION_SAVE:
							case ACTION_CANCEL:
							case ACTION_READ:
								dialog.dismiss();
								break;
						}
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private void saveImageAnalysisList(){
		try{
			// The progress dialog is dismissed in saveHandler.
			this.view_interface.showProgressDialog(this.getString(R.string.save_msg));
			// The table is cleared synchronously before the asynchronous write, so after a
			// successful save it holds exactly mVecInv.
			FlyImageAnalysisDB.deleteAll(this.mActivity); // 모두 지우고
			new AsyncFlyImageAnalysisSaveDb(this.mActivity, this.mVecInv, this.saveHandler).execute();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private void openFileExpolor(){
		try{
			Intent intent = new Intent(this.mActivity, FileExplorer.class);
			intent.putExtra("base_path", AppPath.FisFlyImageAnalysisPath); //루트경로
			intent.putExtra("work_type", globalmain.g_onoffline_flag); //온라인 작업 유무
			intent.putExtra("select_type", 20); //폴더경로 리턴
			intent.putExtra("root_path", AppPath.RootPath + File.separator + AppPath.PathAppName);
			// The chosen folder comes back through onActivityResult with
			// GET_IMAGE_ANALYSIS_FOLDER.
			startActivityForResult(intent, GET_IMAGE_ANALYSIS_FOLDER);
		}catch (Exception e){
			e.printStackTrace();
		}
	}


	//폴더경로리턴
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if(resultCode == Activity.RESULT_OK){
			switch(requestCode){
				case GET_IMAGE_ANALYSIS_FOLDER:
					// isSave is set for any successful pick, before the folder is checked for
					// files.
					this.isSave = true;
					String path = intent.getStringExtra("GetPath");
					this.tv_folder_path.setText(path);
					this.reqImageListFromFolder(path);
					break;
			}
		}
	}

	private void reqImageListFromFolder(String path){
		try{
			File settingsDir = new File(path);
			File[] files = settingsDir.listFiles();
			// listFiles returns null when the path is not a directory, and an empty folder gives a
			// zero-length array; both cases show the toast without loading.
			if (!settingsDir.isDirectory() || files == null || files.length == 0){
				Util.showToast(this.mActivity, R.string.the_file_does_not_exist);
			}else{
				this.view_interface.showProgressDialog(getString(R.string.wait_progress_msg_load_image_list));
				// Both fields are cleared so that openHandler can tell when both the list and the
				// error report have arrived.
				this.mVecInv = null;
				this.mError = null;
				new AsyncImageFilesOpen(this.mActivity, path, this.openHandler).execute();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Receives what 1010 when a row check changes. The header is checked only if every row is
	 * checked: with 3 rows and 2 checked, the loop meets the unchecked row and leaves it false. An
	 * empty list also leaves it false.
	 */
	public Handler ckbAllChangeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1010) {
				allCheckBySelf = false;
				boolean allCheck = false;
				for(AnalysisImageVO item : adapter_fly_image_list.getData()){
					if(!item.isDelCheck()){
						allCheck = false;
						break;
					}else{
						allCheck = true;
					}
				}
				ckb_all.setChecked(allCheck);
			}
		}
	};

	public Handler saveHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try {
				view_interface.dismissProgressDialog();
				// what 1 means the write succeeded. The path is stored under the key that setFunc
				// reads back.
				if(msg.what == 1){
					String path = tv_folder_path.getText().toString();
					edit.putString("FLY_IMAGE_ANALYSIS_PATH", path);

					// shared preference 사용
					edit.commit();
					Util.showToast(mActivity, R.string.saved);
					moveOut();
				}else {
					Util.showToast(mActivity, R.string.save_fail);
				}
			}catch (Exception e){
				e.printStackTrace();
				view_interface.dismissProgressDialog();
			}
		}
	};

	public Handler openHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try{
				// what 1 carries the image list and what 2 the error report. They may arrive in
				// either order.
				if(msg.what == 1){
					mVecInv = (Vector<AnalysisImageVO>) msg.obj;
				}
				if(msg.what == 2){
					mError = (FileLoadError) msg.obj;
				}
				// Nothing is shown until both have arrived. Load errors take precedence over
				// showing rows.
				if(mVecInv != null && mError != null){
					if(mError.getErrorList().size() > 0){
						view_interface.dismissProgressDialog();
						showLoadFileErrorDialog();
					}else if(mVecInv.size() > 0){
						addDataList();
					}else{
						view_interface.dismissProgressDialog();
						Util.showToast(mActivity, R.string.no_add_fly_image);
					}
				}
			}catch (Exception e){
				e.printStackTrace();
				view_interface.dismissProgressDialog();
			}
		}
	};

	private void addDataList(){
		try{
			// Copies the Vector into an ArrayList and builds a new adapter in the current mode
			// with the checkbox handler.
			ArrayList<AnalysisImageVO> data = Collections.list(mVecInv.elements());
			adapter_fly_image_list = new FlyImageListAdapter(data, this.mode, this.ckbAllChangeHandler);
			recyclerview_presiding_list.setAdapter(adapter_fly_image_list);
			tv_load_total_count.setText(getString(R.string.load_excel_row_total)+" : "+mVecInv.size());
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			// Dismisses the progress dialog whether or not the adapter was built.
			view_interface.dismissProgressDialog();
		}
	}

	private void showLoadFileErrorDialog(){
		try{
			if(mError.getErrorList().size() > 0){
				String show_msg="";

				// Only type 1 errors are listed. Entries [2, 5] give the error-value text, a
				// newline, then "2" plus unit_row, ", ", "5" plus unit_row. Other types add
				// nothing after read_file_error.
				Vector<Integer> abnom_list = mError.getErrorListWithType(1);
				if(abnom_list.size() > 0){
					show_msg = mActivity.getString(R.string.file_load_error_value)+"\n";
					for(int i=0; i<abnom_list.size(); i++){
						show_msg = show_msg+abnom_list.get(i)+this.mActivity.getString(R.string.unit_row);
						if(i != abnom_list.size() - 1){
							show_msg = show_msg+", ";
						}
					}
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				builder.setTitle(R.string.notification)
						.setMessage(getString(R.string.read_file_error)+show_msg)
						.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
