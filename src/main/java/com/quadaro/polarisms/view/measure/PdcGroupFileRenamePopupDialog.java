/*
 * Lets the user pick a folder of images and, after a confirmation prompt, adds a prefix to the
 * name of each .jpg, .png, .tif or .dng file in it, optionally moving the files into the image
 * folder. onCreateDialog runs setInit, setView and setFunc in that order: they resolve the
 * folders, bind the widgets, and then fill those widgets from preferences. The chosen folder, the
 * prefix and the move option are written through edit, so the next opening restores them. The file
 * browser's reply arrives in onActivityResult and replaces mPath. The renaming runs in a Callable
 * given to PdcAsyncTask, whose listener closes the progress dialog and shows the outcome.
 */
package com.quadaro.polarisms.view.measure;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quadaro.fileexplorer.FileExplorer2;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.MediaScanner;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.globalmain;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.PdcAsyncTask;
import com.quadaro.polarisms.utility.PdcGlobal;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;

import java.io.File;
import java.io.FilenameFilter;
import java.util.concurrent.Callable;

public class PdcGroupFileRenamePopupDialog extends TSBaseDialogFragment {
	public static final String TAG = PdcGroupFileRenamePopupDialog.class.getName();
	
	private ImageButton iv_select_path = null;
	private TextView tv_file_path = null;
	private EditText et_prefix = null;
	private CheckBox ckb_move_flight_folder = null;
	private Button btn_cancel = null;
	private Button btn_change = null;
	
	/**
	 * Folder whose images get renamed. setInit fills it from the saved path, and onActivityResult
	 * replaces it with the user's choice.
	 */
	private File mPath = null;
	/**
	 * Destination for moved files. setInit overwrites it, first from PdcGlobal and then from the
	 * "photoPath" argument if one is given.
	 */
	private String mPhotoPath = AppPath.PdcImagePath; //이미지 파일 기본위치
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_DARK);

		
		View view = mActivity.getLayoutInflater().inflate(R.layout.pdc_group_file_rename_dialog, null);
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
		
		try {
			// Saved when the view is torn down, so whatever is in the box, even blank, becomes the
			// default next time.
			edit.putString("PDC_GROUP_FILE_RENAME_PREFIX", et_prefix.getText().toString());
			edit.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void setInit() throws Exception {
		super.setInit();
		
		setCancelable(true);
		
		//이미지 파일 기본위치
		mPath = new File(getSavePath());
		// mPath was resolved before this line, so a missing saved path falls back to the field's
		// initial value, not to this one.
		mPhotoPath = PdcGlobal.getImagePath(mActivity);
		
		if(getArguments() != null) {
			Bundle bundle = getArguments();
			// An argument overrides the global image folder, for example when a caller opens the
			// dialog for a specific flight.
			String path = bundle.getString("photoPath", mPhotoPath);
			
			mPhotoPath = path;
		}
	}
	
	@Override
	protected void setView(View view) throws Exception {
		super.setView(view);
		
		iv_select_path = (ImageButton) view.findViewById(R.id.iv_select_path);
		iv_select_path.setOnClickListener(clickListener);
		
		tv_file_path = (TextView) view.findViewById(R.id.tv_file_path);
		tv_file_path.setMovementMethod(new ScrollingMovementMethod());
		
		et_prefix = (EditText) view.findViewById(R.id.et_prefix);
		
		ckb_move_flight_folder = (CheckBox) view.findViewById(R.id.ckb_move_flight_folder);
		ckb_move_flight_folder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Saved on every toggle instead of on close, unlike the prefix.
				edit.putBoolean("PDC_GROUP_FILE_RENAME_MOVE", isChecked);
				edit.commit();
			}
			
		});
		
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(clickListener);
		
		btn_change = (Button) view.findViewById(R.id.btn_change);
		btn_change.setOnClickListener(clickListener);
	}
	
	@Override
	protected void setFunc() throws Exception {
		super.setFunc();
		
		tv_file_path.setText(Util.simplifyPath(mPath.getAbsolutePath()));
		
		// "g1_" is used only when no prefix has been saved yet.
		String prefix = pref.getString("PDC_GROUP_FILE_RENAME_PREFIX", "g1_");
		et_prefix.setText(prefix);
		
		// Moving is on by default until the user unchecks it once.
		boolean flag = pref.getBoolean("PDC_GROUP_FILE_RENAME_MOVE", true);
		ckb_move_flight_folder.setChecked(flag);
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Cancel, and any view not matched here, falls to closePopup.
			if(id == R.id.iv_select_path) {
				actionSelectPath(mPath.getAbsolutePath());
			} else if(id == R.id.btn_change) {
				// A saved folder may have been deleted since it was chosen, so existence is
				// checked before asking for confirmation.
				if(mPath == null || !mPath.exists()) {
					Util.showToast(mActivity, R.string.pdc_group_file_rename_no_file);
					
					return;
				}
				
				showRenameGroupFileDialog();
			} else {
				closePopup();
			}
		}
	};
	
	private void showRenameGroupFileDialog() {
		AlertDialog.Builder alert_confirm = new AlertDialog.Builder(mActivity);
		alert_confirm.setTitle(R.string.notification)
		.setMessage(R.string.pdc_group_file_rename_do_you_want_to_do)
		.setCancelable(false).setPositiveButton(R.string.confirm,
				// 'Yes'
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						renameGroupFile();
					}
				})
		.setNegativeButton(R.string.cancel,
				// 'No'
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		AlertDialog alert = alert_confirm.create();
		alert.show();
	}
	
	private void renameGroupFile() {
		try {
			new PdcAsyncTask(new Callable<Boolean>() {

				@Override
				public Boolean call() throws Exception {

					// Read at run time and trimmed, so a prefix of spaces counts as empty.
					String prefix = et_prefix.getText().toString().trim();

					boolean result = false;

					// The extension match is case-insensitive, so "DJI_0001.JPG" is accepted.
					// listFiles yields null when mPath is not a readable directory, and the check
					// below handles that.
					File[] files = mPath.listFiles(new FilenameFilter() {
						
						@Override
						public boolean accept(File dir, String name) {
							boolean flag = false;
							
							if(name.toLowerCase().endsWith(".jpg")
									|| name.toLowerCase().endsWith(".png")
									|| name.toLowerCase().endsWith(".tif")
									|| name.toLowerCase().endsWith(".dng")
									) {
								flag = true;
							}
							
							return flag;
						}
					});
					if(files != null && files.length > 0) {
						// An empty prefix means names stay as they are; the files can still move.
						boolean flag = ! "".equals(prefix);
						boolean moveFlag = ckb_move_flight_folder.isChecked();
						
						// Both paths go through the same Util calls before comparison, so choosing
						// the image folder itself cancels the move.
						String dstPathStr = Util.setFileSeparator(Util.getPath(mPhotoPath));
						String srcPathStr = Util.setFileSeparator(Util.getPath(mPath.getAbsolutePath()));
						
						if(dstPathStr.equals(srcPathStr)) {
							moveFlag = false;
						}
						
						// With an empty prefix and no move there is nothing to do, result stays
						// false, and the user sees the no-file toast.
						if(flag || moveFlag) {
							String path = mPath.getAbsolutePath();
							
							if(moveFlag) {
								path = mPhotoPath;
							}
							
							for(int i=0; i<files.length; i++) {
								File src = files[i];
								
								if(src != null && src.isFile()) {
									// Example: prefix "g1_" and file "DJI_0001.JPG" give
									// "g1_DJI_0001.JPG", placed in mPath, or in mPhotoPath when
									// moving.
									File dst = new File(path, prefix + src.getName());
									
									// renameTo can fail, for example across storage volumes. The
									// fallback copies and then deletes the source only when the
									// copy exists with the same length.
									boolean flag2 = src.renameTo(dst);
									if(! flag2) {
										Util.copyFile(src, dst);
										if(dst.exists() && dst.length() == src.length()) {
											src.delete();
										}
									}
								}
							}

							// Both folders are rescanned so gallery listings show the new names
							// and locations.
							MediaScanner.newInstance().mediaScanning(mActivity, mPhotoPath);
							MediaScanner.newInstance().mediaScanning(mActivity, mPath);
							
							// Set once the loop finishes, whatever the outcome of each individual
							// rename or copy.
							result = true;
						}
					}
					
					return result;
				}
			}, new PdcAsyncTask.AsyncListener() {

				@Override
				public void getResult(boolean result) {
					// Runs with the Callable's return value; true means at least one matching file
					// was processed.
					view_interface.dismissProgressDialog();
					
					if(result) {
						Util.showToast(mActivity, R.string.pdc_group_file_rename_complete);
					} else {
						Util.showToast(mActivity, R.string.pdc_group_file_rename_no_file);
					}
				}
			}).execute();
			// The progress dialog opens after execute is called; the listener and the catch block
			// below each close it.
			view_interface.showProgressDialog(getString(R.string.wait_msg2));
		} catch (Exception e) {
			e.printStackTrace();
			
			view_interface.dismissProgressDialog();
		}
	}
	
	private String getSavePath() {
		// Holds an absolute file path; the SAF variant uses a separate key for its URI string.
		return pref.getString("PDC_GROUP_FILE_RENAME_PATH", mPhotoPath);
	}
	private void savePath(File path) {
		// A null folder leaves the stored value unchanged.
		if(path != null) {
			edit.putString("PDC_GROUP_FILE_RENAME_PATH", path.getAbsolutePath());
			edit.commit();
		}
	}
	private void actionSelectPath(String basePath) {
		Intent intent = new Intent(mActivity, FileExplorer2.class);
		intent.putExtra("init_path", mPhotoPath);
		intent.putExtra("base_path", basePath);
		intent.putExtra("work_type", globalmain.g_onoffline_flag);
		// These extras configure FileExplorer2. init_path opens it at the image folder, and
		// base_path is the current choice.
		intent.putExtra("type", 3010);
		intent.putExtra("root_path", AppPath.RootPath + File.separator + AppPath.PathAppName);
		
		startActivityForResult(intent, 1000);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked; any OK reply is read for a "GetPath" string.
		if(resultCode == Activity.RESULT_OK) {
			String pathStr = data.getStringExtra("GetPath");
			
			if(pathStr != null && ! "".equals(pathStr)) {
				File path = new File(pathStr);
				
				// A path that is missing or is a file is rejected, and the previous mPath stays in
				// effect.
				if(!path.exists() || !path.isDirectory()) {
					Util.showToast(mActivity, R.string.pdc_group_file_rename_invalid_path);
					
					return;
				}
				
				mPath = path;
				tv_file_path.setText(Util.simplifyPath(mPath.getAbsolutePath()));
				
				// Persisted at once so a later opening starts in this folder.
				savePath(mPath);
			} else {
				Util.showToast(mActivity, R.string.pdc_group_file_rename_invalid_path);
			}
		}
	}

}
