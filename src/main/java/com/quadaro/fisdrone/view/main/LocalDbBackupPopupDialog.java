/*
 * Dialog that backs up and restores a local database, either kept on the device or sent to and
 * fetched from a server through the achieveoperation job API. The user picks a local or server
 * tab; a restore button fills the shared vec_backup list shown by the RecyclerView adapter, the
 * user checks one entry, and the execute button takes a silent local backup and then restores from
 * the chosen file. Server requests report back through ariseGenEvent, keyed by sub-action code,
 * and GLV.uploadBackUpFileName carries the file name between a request and its result.
 */
package com.quadaro.fisdrone.view.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.fisdrone.BaseActivity;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.entity.BackupVO;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.FileAsyncTask.DownloadTaskBackupDb;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.URL;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.localDB.LocalDB;
import com.quadaro.fisdrone.view.main.adapter.BRListAdapter;
import com.quadaro.magnetlib.job.achieveoperation;
import com.quadaro.magnetlib.job.fileinfo;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.polarisms.R;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class LocalDbBackupPopupDialog extends DialogFragment implements magnetListner {
	public static final String TAG = "LocalDbBackupPopupDialog";
	
	/**
	 * Passed to LocalDB backup and restore calls to tell the local and server flows apart.
	 */
	public static final int TYPE_LOCAL = 10;
	public static final int TYPE_SERVER = 20;
	
	Activity mActivity = null;
	SmartMGApplication app = null;
	/**
	 * Created in setInit over the application's magnet library with this dialog as listener, so
	 * its results arrive in ariseGenEvent.
	 */
	achieveoperation achieve_operation = null;
	/**
	 * Progress dialog shown during a server upload and dismissed by the next 10400 event.
	 */
	Dialog dia = null;
	
	Button btn_local_toggle;
	Button btn_server_toggle;
	LinearLayout lin_main_toggle = null;
	LinearLayout lin_local_page;
	LinearLayout lin_server_page;
	LinearLayout lin_download_page;
	RecyclerView recycler_view = null;
	BRListAdapter brListAdapter = null;
	/**
	 * Null until a restore list is loaded; each load replaces it, and the item click keeps at most
	 * one entry checked.
	 */
	Vector<BackupVO> vec_backup = null;
	
	/**
	 * Decides which tab page btn_prev returns to and whether a restore runs straight away or
	 * downloads from the server first.
	 */
	boolean isLocalSelect = true;
	
	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity() ,AlertDialog.THEME_HOLO_DARK);
		View view = getActivity().getLayoutInflater().inflate(R.layout.local_db_backup_dialog, null);
		
		// setInit must come before setView, which hands brListAdapter to the RecyclerView; an
		// exception here is only printed, leaving the dialog partly wired.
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
	
	private void setInit() throws Exception {
		mActivity = getActivity();
		app = (SmartMGApplication)mActivity.getApplication();
		achieve_operation = new achieveoperation(app.getMagnet_libmain());
		achieve_operation.setEventListener(this);
		
		// Makes selection single: the tapped row is checked, every other row unchecked, and each
		// row refreshed; with three rows, tapping position 1 leaves false, true, false.
		brListAdapter = new BRListAdapter(getActivity(), new BRListAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				for(int i = 0; i < vec_backup.size(); i++) {
					if(i == position) {
						vec_backup.elementAt(i).setCheck(true);
					}
					else {
						vec_backup.elementAt(i).setCheck(false);
					}
					brListAdapter.notifyItemChanged(i);
				}
			}
		});
	}
	
	private void setView(View view) throws Exception {
		lin_main_toggle = view.findViewById(R.id.lin_main_toggle);
		
		btn_local_toggle = view.findViewById(R.id.btn_local_toggle);
		btn_local_toggle.setOnClickListener(listener);
		
		btn_server_toggle = view.findViewById(R.id.btn_server_toggle);
		btn_server_toggle.setOnClickListener(listener);
		
		lin_local_page = view.findViewById(R.id.lin_local_page);
		lin_server_page = view.findViewById(R.id.lin_server_page);
		lin_download_page = view.findViewById(R.id.lin_download_page);
		
		recycler_view = view.findViewById(R.id.recycler_view);
		RecyclerView.LayoutManager manager = new LinearLayoutManager(getActivity());
		recycler_view.setLayoutManager(manager);
		recycler_view.setAdapter(brListAdapter);
		
		view.findViewById(R.id.btn_backup_local).setOnClickListener(listener);
		view.findViewById(R.id.btn_restore_local).setOnClickListener(listener);
		view.findViewById(R.id.btn_backup_server).setOnClickListener(listener);
		view.findViewById(R.id.btn_restore_server).setOnClickListener(listener);
		view.findViewById(R.id.btn_prev).setOnClickListener(listener);
		view.findViewById(R.id.btn_restore_excute).setOnClickListener(listener);
	}
	
	private void setFunc() throws Exception {
	
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				// Switches to the local page and marks its button; background resource 0 clears
				// the other button's tab background.
				case R.id.btn_local_toggle:
					isLocalSelect = true;
					
					lin_local_page.setVisibility(View.VISIBLE);
					lin_server_page.setVisibility(View.GONE);
					
					btn_local_toggle.setBackgroundResource(R.drawable.bg_tab_select);
					btn_server_toggle.setBackgroundResource(0);
					
					btn_local_toggle.setTextColor(Util.getColor(mActivity, R.color.main_color));
					btn_server_toggle.setTextColor(Util.getColor(mActivity, R.color.white));
					break;
				case R.id.btn_server_toggle:
					isLocalSelect = false;
					
					lin_local_page.setVisibility(View.GONE);
					lin_server_page.setVisibility(View.VISIBLE);
					
					btn_server_toggle.setBackgroundResource(R.drawable.bg_tab_select);
					btn_local_toggle.setBackgroundResource(0);
					
					btn_server_toggle.setTextColor(Util.getColor(mActivity, R.color.main_color));
					btn_local_toggle.setTextColor(Util.getColor(mActivity, R.color.white));
					break;
				case R.id.btn_backup_local:
					actionBackupLocal(true);
					break;
				case R.id.btn_restore_local:
					localRestoreList();
					break;
				case R.id.btn_backup_server:
					actionBackupServer();
					break;
				case R.id.btn_restore_server:
					actionRestoreServer();
					break;
				// Leaves the file list for whichever tab was chosen before, and empties the shared
				// list in place so the adapter shows no rows.
				case R.id.btn_prev:
					lin_main_toggle.setVisibility(View.VISIBLE);
					if(isLocalSelect) {
						lin_local_page.setVisibility(View.VISIBLE);
					}
					else {
						lin_server_page.setVisibility(View.VISIBLE);
					}
					lin_download_page.setVisibility(View.GONE);
					vec_backup.clear();
					brListAdapter.setDate(vec_backup);
					brListAdapter.notifyDataSetChanged();
					break;
				case R.id.btn_restore_excute:
					actionRestoreLocalAlert();
					break;
			}
		}
	};
	
	/**
	 * Rebuilds vec_backup from the plain files in the backup folder, skipping subfolders, and
	 * walks listFiles() back to front, so rows appear in the reverse of that order. Each date is
	 * the file's last-modified time formatted down to milliseconds. An empty folder leaves the
	 * current page showing, and any exception, including one from a folder that cannot be listed,
	 * is only printed.
	 */
	private void localRestoreList() {
		try {
			vec_backup = new Vector<BackupVO>();
			File list[] = new File(AppPath.AppBackUpPath).listFiles();
			if(list.length > 0) {
				DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
				for(int i = list.length - 1; i >= 0; i--) {
					if(!list[i].isDirectory()) {
						BackupVO vo = new BackupVO();
						vo.setFileName(list[i].getName());
						vo.setFilePath(list[i].getAbsolutePath());
						vo.setUploadDate(formatter.format(new Date(list[i].lastModified())));
						vec_backup.add(vo);
					}
				}
				brListAdapter.setDate(vec_backup);
				brListAdapter.notifyDataSetChanged();
				
				lin_main_toggle.setVisibility(View.GONE);
				lin_local_page.setVisibility(View.GONE);
				lin_download_page.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Not cancelable, so only the restore or cancel button closes this confirmation.
	 */
	private void actionRestoreLocalAlert() {
		androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(mActivity);
		builder.setTitle(R.string.notification).setMessage(R.string.there_will_be_one_automatic_backup_before_restoring)
				.setCancelable(false).setPositiveButton(R.string.restore, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						try {
							// A local backup without a toast is taken first so the current data
							// can be recovered if the restore is unwanted; the restore runs only
							// if that backup succeeds.
							if(LocalDB.actionBackup(mActivity, TYPE_LOCAL)) {
								actionRestoreExcute();
							}
							dialog.cancel();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).setNegativeButton(dji.midware.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		androidx.appcompat.app.AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	
	/**
	 * With isMsg false a successful backup stays silent and keeps the dialog open; a failed backup
	 * shows nothing either way.
	 */
	private void actionBackupLocal(boolean isMsg) {
		try {
			boolean result = LocalDB.actionBackup(mActivity, TYPE_LOCAL);
			if(result && isMsg) {
				Util.showToast(mActivity, R.string.success_backup);
				closePopup();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Restores the file named by GLV.uploadBackUpFileName, which actionRestoreExcute sets just
	 * before calling this; success closes the dialog, failure asks the user to check the file.
	 */
	private void actionRestoreLocal() {
		try {
			boolean result = LocalDB.actionRestore(mActivity, GLV.uploadBackUpFileName, TYPE_LOCAL);
			if(result) {
				Util.showToast(mActivity, R.string.success_resotre);
				closePopup();
			}
			else {
				Util.showToast(mActivity, R.string.check_restore_file);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * After a successful server-type backup, uploads the file named by GLV.uploadBackUpFileName;
	 * the upload's result arrives as sub-action 12100.
	 */
	private void actionBackupServer() {
		try {
			boolean result = LocalDB.actionBackup(mActivity, TYPE_SERVER);
			if(result) {
				uploadBackupFile(GLV.uploadBackUpFileName);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void actionRestoreServer() {
		listpage obj_list = new listpage();
		// A work index of zero or below is sent as 0; for example -1 becomes 0.
		obj_list.workIdx = app.getCurrentWorkIndex() > 0 ? app.getCurrentWorkIndex() : 0;
		obj_list.userId = app.getMagnet_libmain().getUserInfo().userID;
		// File type 700 matches the type used for uploads, and the reply arrives as sub-action
		// 12300.
		obj_list.pick_fileType = 700;
		
		GLV.onNetworkArrow();
		achieve_operation.Down_JobList(obj_list);
		GLV.offNetworkArrow();
	}
	
	/**
	 * Takes the first checked entry, rejects no selection or a name that resolves outside the
	 * backup folder, then restores. filePath is where a server download is written; a local
	 * restore reads the file already in that folder.
	 */
	private void actionRestoreExcute() {
		BackupVO itemSelectBackup = null;
		for(int i = 0; i < vec_backup.size(); i++) {
			if(vec_backup.elementAt(i).isCheck()) {
				itemSelectBackup = vec_backup.elementAt(i);
				break;
			}
		}
		
		if(itemSelectBackup == null) {
			Util.showToast(mActivity, R.string.please_select_restore_file);
		}
		else if(!isInBackupFolder(itemSelectBackup.getFileName())) {
			Util.showToast(mActivity, R.string.check_restore_file);
		}
		else {
			String filePath = AppPath.AppBackUpPath + itemSelectBackup.getFileName();
			GLV.uploadBackUpFileName = itemSelectBackup.getFileName();
			if(isLocalSelect) {
				actionRestoreLocal();
			}
			else {
				// Server restores download the file by name from a fixed folder under
				// DB_BACKUP_URL.
				String restoreUrl = URL.Host_URL.DB_BACKUP_URL + "polaris_data/db_backup_data/" +itemSelectBackup.getFileName();
				
				// Message 1 restores the downloaded file and then deletes it whether or not the
				// restore worked; message 2 asks the user to check the network.
				DownloadTaskBackupDb downloadTask = new DownloadTaskBackupDb(mActivity, new Handler(new Handler.Callback() {
					@Override
					public boolean handleMessage(@NonNull Message msg) {
						boolean result = false;
						switch (msg.what) {
							case 1: // success
								result = LocalDB.actionRestore(mActivity, GLV.uploadBackUpFileName, TYPE_SERVER);
								if(result) {
									Util.showToast(mActivity, R.string.success_resotre);
									closePopup();
								}
								else {
									Util.showToast(mActivity, R.string.check_restore_file);
								}
								File file = new File(AppPath.AppBackUpPath + GLV.uploadBackUpFileName);
								if(file.exists()) {
									file.delete();
								}
								break;
							case 2: // fail
								Util.showToast(mActivity, R.string.check_your_network_and_retry);
								break;
						}
						return false;
					}
				}));
				downloadTask.execute(restoreUrl, filePath);
			}
		}
	}
	
	/**
	 * Canonical paths resolve ".." and symbolic links before comparing, so a name such as "../x"
	 * that lands above the folder fails. Appending the separator requires the target to lie
	 * strictly inside the folder, so a sibling folder whose path merely begins with the same text
	 * does not match. Null, empty or unresolvable names return false.
	 */
	private boolean isInBackupFolder(String fileName) {
		if(fileName == null || fileName.isEmpty()) {
			return false;
		}
		try {
			File base = new File(AppPath.AppBackUpPath).getCanonicalFile();
			File target = new File(AppPath.AppBackUpPath + fileName).getCanonicalFile();
			return target.getPath().startsWith(base.getPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Sends one backup file as a job whose upload is followed by a download. The progress dialog
	 * stays up until ariseGenEvent dismisses it on action 10400.
	 */
	private void uploadBackupFile(String uploadFileName) {
		try {
			String filePath = AppPath.AppBackUpPath + uploadFileName;
			
			Vector<String> pick_fileName = new Vector<>();
			pick_fileName.add(filePath);
			
			listpage obj_list = new listpage();
			obj_list.workIdx = app.getCurrentWorkIndex() > 0 ? app.getCurrentWorkIndex() : 0;
			obj_list.userId = app.getMagnet_libmain().getUserInfo().userID;
			obj_list.pick_fileName = pick_fileName;
			obj_list.pick_fileType = 700;
		
			obj_list.reqDownFlag = true;	//업로드후 다운로드
			obj_list.convertDwgFlag = false;
		
			GLV.onNetworkArrow();
			achieve_operation.Save_Job(obj_list);
			GLV.offNetworkArrow();
			
			dia = ((BaseActivity)mActivity).showProgressDialog(getString(R.string.upload_backup_file), mActivity);
			dia.show();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void closePopup() {
		getDialog().dismiss();
	}
	
	/**
	 * Only action 10400 is handled; it dismisses the progress dialog before looking at the
	 * sub-action, and return codes other than 1 and -1 are ignored.
	 */
	@Override
	public void ariseGenEvent(senderObject obj, String str, int action) {
		Log.i(TAG, "####  str = " + str + ", action = " + action);
		
		if (action == 10400) {
			if(dia != null) {
				dia.dismiss();
			}
			
			switch (obj.getSubActionCode()) {
				case 12100: {
					/* 작업 저장 */
					int retCode = obj.getRetCode();
					switch (retCode) {
						case 1: {
							if (obj != null) {
								try {
									// After a successful server upload the local copy of the
									// backup is deleted, so the backup is kept on the server only.
									File file = new File(AppPath.AppBackUpPath + GLV.uploadBackUpFileName);
									if (file.exists()) {
										file.delete();
									}
									Toast.makeText(getActivity(), R.string.backed_up_to_the_server, Toast.LENGTH_SHORT).show();
									closePopup();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							break;
						}
						case -1: {
							try {
								// Shows the server's message with its return code.
								Toast.makeText(getActivity(), obj.getMessage() + ", retCode = " + obj.getRetCode(), Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						}
					}
					break;
				}
				case 12300: {
					/* 파일 정보 리스트 불러오기 (다운로드 팝업 생성) */
					int retCode = obj.getRetCode();
					switch (retCode) {
						case 1: {
							if (obj != null) {
								try {
									// Each fileinfo becomes a BackupVO, replacing the shared list;
									// an empty reply keeps the server page and tells the user no
									// backup exists.
									Vector v_data = obj.getRetObject();
									if(v_data.size() > 0) {
										vec_backup = new Vector<BackupVO>();
										for(int i = 0; i < v_data.size(); i++) {
											BackupVO vo = new BackupVO();
											vo.setIdx(((fileinfo) v_data.elementAt(i)).idx);
											vo.setFileName(((fileinfo) v_data.elementAt(i)).fileName);
											vo.setFilePath(((fileinfo) v_data.elementAt(i)).filePath);
											vo.setUploadDate(((fileinfo) v_data.elementAt(i)).uploadDate);
											vec_backup.add(vo);
										}
										brListAdapter.setDate(vec_backup);
										brListAdapter.notifyDataSetChanged();
										
										lin_main_toggle.setVisibility(View.GONE);
										lin_server_page.setVisibility(View.GONE);
										lin_download_page.setVisibility(View.VISIBLE);
									}
									else {
										Util.showToast(mActivity, R.string.not_exist_backup_file);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							break;
						}
						case -1: {
							try {
								Toast.makeText(getActivity(), obj.getMessage() + ", retCode = " + obj.getRetCode(), Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						}
					}
					break;
				}
			}
		}
	}
}
