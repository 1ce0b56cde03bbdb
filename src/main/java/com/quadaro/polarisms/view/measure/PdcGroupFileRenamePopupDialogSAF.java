/*
 * Does the same group rename as the file-path dialog, but reaches the source folder through the
 * Storage Access Framework instead of java.io paths. The folder is a DocumentFile built from a
 * tree URI returned by the system folder picker. Read and write permission on that URI is made
 * persistable, and the URI string is stored in preferences. setInit, setView and setFunc run in
 * order from onCreateDialog, as in the other dialog. When the move option is off, each image is
 * renamed in place through DocumentFile. When it is on, each image is streamed by copyFile into a
 * plain File under mPhotoPathStr, carrying the prefixed name.
 */
package com.quadaro.polarisms.view.measure;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.UtilSAF;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.PdcAsyncTask;
import com.quadaro.polarisms.utility.PdcGlobal;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class PdcGroupFileRenamePopupDialogSAF extends TSBaseDialogFragment {
	public static final String TAG = PdcGroupFileRenamePopupDialogSAF.class.getName();
	
	private ImageButton iv_select_path = null;
	private TextView tv_file_path = null;
	private EditText et_prefix = null;
	private CheckBox ckb_move_flight_folder = null;
	private Button btn_cancel = null;
	private Button btn_change = null;
	
	/**
	 * The picked folder as a document tree; it is null if no saved URI resolves to a directory.
	 */
	private DocumentFile mPath = null;
	
	/**
	 * URI form of the image folder, compared with the picked folder and used as the saved-path
	 * default; setInit rebuilds it from mPhotoPathStr.
	 */
	private Uri mPhotoPath = UtilSAF.getUriFromFile(AppPath.PdcImagePath);
	/**
	 * Filesystem path of the image folder; the move branch creates its destination files here.
	 */
	private String mPhotoPathStr = "";
	
	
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

		// Runs before mPhotoPath is rebuilt below, so an unsaved default points at the field's
		// initial image folder.
		mPath = UtilSAF.getDocumentFileDir(mActivity, UtilSAF.getUriFromUriStr(getSavePath()));

		//이미지 파일 기본위치
		mPhotoPathStr = PdcGlobal.getImagePath(mActivity);
		
		if(getArguments() != null) {
			Bundle bundle = getArguments();
			String path = bundle.getString("photoPath", mPhotoPathStr);

			mPhotoPathStr = path;
		}

		// Rebuilt last, so the URI reflects any "photoPath" argument.
		mPhotoPath = UtilSAF.getUriFromFile(mPhotoPathStr);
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
		
		// Shows the folder as a readable path rather than a raw URI string.
		tv_file_path.setText(UtilSAF.getPathStr(UtilSAF.getUriFromFile(mPath)));
		
		String prefix = pref.getString("PDC_GROUP_FILE_RENAME_PREFIX", "g1_");
		et_prefix.setText(prefix);
		
		boolean flag = pref.getBoolean("PDC_GROUP_FILE_RENAME_MOVE", true);
		ckb_move_flight_folder.setChecked(flag);
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if(id == R.id.iv_select_path) {
				// Opens the system folder picker at the current folder. The result returns to
				// onActivityResult with request code 2000.
				UtilSAF.openSelectDir(getThisFragment(), UtilSAF.getUriFromFile(mPath), 2000);
			} else if(id == R.id.btn_change) {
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

					String prefix = et_prefix.getText().toString().trim();

					boolean result = false;

					// DocumentFile.listFiles returns every child, folders included; the loop below
					// keeps only the image names.
					DocumentFile[] files = (mPath.listFiles());

					List<DocumentFile> list = new ArrayList<DocumentFile>();
					for (int i = 0; i < files.length; i++) {
						DocumentFile file = files[i];

						String name = file.getName();
						// getName can be null for a document without a display name, so such
						// entries are skipped.
						if (name != null && (name.toLowerCase().endsWith(".jpg")
								|| name.toLowerCase().endsWith(".png")
								|| name.toLowerCase().endsWith(".tif")
								|| name.toLowerCase().endsWith(".dng")
						)) {
							list.add(file);
						}
					}

					// Turns the filtered list back into the array. When nothing matched it becomes
					// an empty array, and the size check below then yields false.
					if (list.size() > 0) {
						files = new DocumentFile[list.size()];
						for (int i = 0; i < list.size(); i++) {
							files[i] = list.get(i);
						}
					} else {
						files = new DocumentFile[0];
					}

					if(files != null && files.length > 0) {
						// As in the file-path dialog, an empty prefix with no move does nothing.
						boolean flag = ! "".equals(prefix);
						boolean moveFlag = ckb_move_flight_folder.isChecked();

						String dstPathStr = UtilSAF.getPathStr(mPhotoPath);
						String srcPathStr = UtilSAF.getPathStr(UtilSAF.getUriFromFile(mPath));

						// Compared as folder paths, since the picked folder is a tree URI and the
						// image folder a file URI; picking the image folder itself is no move.
						if(dstPathStr.equals(srcPathStr)) {
							moveFlag = false;
						}

						if(flag || moveFlag) {
							Uri path = UtilSAF.getUriFromFile(mPath);

							if(moveFlag) {
								path = mPhotoPath;
							}

							for(int i=0; i<files.length; i++) {
								DocumentFile src = files[i];

								if(src != null && src.isFile()) {
									// Example: prefix "g1_" and "DJI_0001.JPG" become
									// "g1_DJI_0001.JPG", either in mPhotoPathStr or renamed inside
									// the picked tree.
									if(moveFlag) {
										File dst = new File(mPhotoPathStr, prefix + src.getName());
										copyFile(src, dst);
									} else {
										src.renameTo(prefix + src.getName());
									}
								}
							}

							// Set after the loop regardless of each copy's or rename's return
							// value.
							result = true;
						}
					}

					return result;
				}
			}, new PdcAsyncTask.AsyncListener() {

				@Override
				public void getResult(boolean result) {
					// Closes the progress dialog opened after execute, then reports the outcome.
					view_interface.dismissProgressDialog();
					
					if(result) {
						Util.showToast(mActivity, R.string.pdc_group_file_rename_complete);
					} else {
						Util.showToast(mActivity, R.string.pdc_group_file_rename_no_file);
					}
				}
			}).execute();
			// Shown after execute is called; the listener or the catch block closes it.
			view_interface.showProgressDialog(getString(R.string.wait_msg2));
		} catch (Exception e) {
			e.printStackTrace();
			
			view_interface.dismissProgressDialog();
		}
	}

    //DocumentFile 내용을 지정한 파일로 복사
	public boolean copyFile(DocumentFile fromFile, File toFile) {
		// Streams the document through the content resolver into a FileOutputStream, 1024 bytes at
		// a time. It returns false when the resolver yields no stream or when reading or writing
		// throws, and true once the loop reaches end of input.
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			inputStream = mActivity.getContentResolver().openInputStream(fromFile.getUri());
			if (inputStream == null) return false;
			outputStream = new FileOutputStream(toFile);
			int read = 0;
			byte[] bytes = new byte[1024];
			// read returns -1 at end of stream, and each pass writes only the bytes just read.
			while ((read = inputStream.read(bytes)) != -1) {
				outputStream.write(bytes, 0, read);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				inputStream.close();
				outputStream.flush();
				outputStream.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return true;
	}
	
	private String getSavePath() {
		// The default URI string comes from mPhotoPath. setInit calls this before mPhotoPath is
		// set from the arguments, so the default is the image folder.
		return pref.getString("PDC_GROUP_FILE_RENAME_PATH_SAF", UtilSAF.getUriStrFromUri(mPhotoPath));
	}
	/**
	 * Stores the tree URI as a string; setInit turns it back into a DocumentFile on the next
	 * opening.
	 */
	private void savePath(DocumentFile path) {
		if(path != null) {
			edit.putString("PDC_GROUP_FILE_RENAME_PATH_SAF", UtilSAF.getUriStrFromUri(path.getUri()));
			edit.commit();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == Activity.RESULT_OK) {
			// The picker returns the chosen tree URI in getData; if there is none, the current
			// folder stays.
			if (data == null || data.getData() == null) {
				Util.showToast(mActivity, R.string.pdc_group_file_rename_invalid_path);
				return;
			}

			Uri uri = data.getData();
			// Persisting the grant lets the stored URI stay usable after the app restarts, which
			// getSavePath and setInit depend on.
			mActivity.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			DocumentFile path = UtilSAF.getDocumentFileDir(mActivity, uri);

			// A URI that does not resolve to an existing directory is rejected, and mPath stays as
			// it was.
			if (!path.exists() || !path.isDirectory()) {
				Util.showToast(mActivity, R.string.pdc_group_file_rename_invalid_path);
				return;
			}

			mPath = path;
			tv_file_path.setText(UtilSAF.getPathStr(UtilSAF.getUriFromFile(mPath)));

			savePath(mPath);
		}
	}

    /**
     * getExternalFilesDirs returns one entry per storage volume, with the primary one first. The
     * second entry is returned as the removable card's path. The method returns "" when there are
     * fewer than two volumes or when either entry is null because its volume is unavailable.
     */
    public static String getRemovableSDCardPath(Context context){
        File[] storages = ContextCompat.getExternalFilesDirs(context, null);
        if(storages.length > 1 && storages[0] !=null && storages[1] != null) return storages[1].toString();
        else return "";
    }
}
