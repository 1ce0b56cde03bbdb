/*
 * Lists the .dxf and .dwg files in a user-chosen local folder and applies the picked one as the
 * drawing file of the current work, or asks the server to convert a picked .dwg to .dxf. A row tap
 * reaches table_row_handler, which stores select_file_name/select_file_path; the select button
 * then applies the file directly, builds JS locally with JSGenerateTask, or uploads it through
 * layer_operation.Save_Job. Upload replies come back through ariseGenEvent, which may start
 * js/map-js downloads counted by js_handler or a DXF download reported to dxfDownHandler. The
 * progress dialog dia is shared by these paths and each ends by dismissing it. setInit, setView
 * and setFunc must run in that order, because setFunc fills the tables that setView looks up.
 */
package com.quadaro.fisdrone.view.work;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.quadaro.fileexplorer.FileExplorer2;
import com.quadaro.fisdrone.BaseActivity;
import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.FileAsyncTask.DownloadTaskDxf;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.GLVNetworkState;
import com.quadaro.fisdrone.utility.JSGenerator.JSGenerateTask;
import com.quadaro.fisdrone.utility.NetworkUtil;
import com.quadaro.fisdrone.utility.URL;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.quadaRoProgress;
import com.quadaro.magnetlib.format.StringUtils;
import com.quadaro.magnetlib.globalmain;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.magnetlib.setup.layeroperation;
import com.quadaro.polarisms.R;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Vector;

import org.json.JSONObject;

public class LocalFileList extends BaseFragment implements magnetListner {

	/**
	 * Canonical class name, used as the log tag in ariseGenEvent.
	 */
	public final static String TAG = LocalFileList.class.getCanonicalName();
	
	/**
	 * Replaced each time an upload, conversion or JS build starts; later closed by the result
	 * callbacks in ariseGenEvent, js_handler or the JSGenerateTask listener.
	 */
	quadaRoProgress dia = null; //하단 진행중 다이얼로그....
	/**
	 * Built in setInit with this fragment as listener, so replies to Save_Job arrive in
	 * ariseGenEvent.
	 */
	layeroperation layer_operation = null;
	/**
	 * Kept in a field so the progress dialog's cancel button can cancel the running task.
	 */
	JSGenerateTask jsGenerateTask = null;
	
	/**
	 * Current selection; set by a row tap or by preselecting the work's existing drawing, and
	 * empty while nothing is chosen.
	 */
	String select_file_name = ""; //선택 파일 명
	String select_file_path = ""; //선택 파일 경로
	/**
	 * Decoded in setFunc; used to preselect the matching row and to skip Mod_Job when the choice
	 * has not changed.
	 */
	String origFileName = "";      //원래 배경도면 파일명
	
	private TextView tv_local_path = null;
	private ScrollView scrollView = null;
	private TableLayout table_menu = null, table_list = null;
	
	/**
	 * Read from the "NO_USE_OBJ" preference in setFunc; when true, the select button applies the
	 * file without any upload or JS build.
	 */
	private boolean flagNoUseObj = false;
	
	/**
	 * Set just before a .dwg upload when the work is offline, then checked and cleared by the
	 * 12100 reply in ariseGenEvent.
	 */
	private boolean blockJsFlag = false;	//오프라인 동작시 js,jsmap 다운을 방지하기 위한 Flag.
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.local_file_list, null);
		
		// Exceptions are only printed, so the fragment still shows even if a step fails.
		try {
			setInit();
			setView(v);
			setFunc();
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		
		// The view must hold focus for the key listener below to receive the back key.
		v.setFocusableInTouchMode(true);
		v.requestFocus();
		v.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Back is consumed on both down and up, but navigation happens only on up, so one
				// press goes back once.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (event.getAction() == KeyEvent.ACTION_UP) {
						view_interface.viewPreviousScreen(getArguments());
					}
					return true;
				}
				return false;
			}
		});
		
		return v;
	}
	
	@Override
    public void onResume() {
        super.onResume();
		
        setTitleAndTopMenu(R.string.local_file_list, 0, 20);
    }
	
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	


	@Override
	protected void setInit() throws Exception {
		super.setInit();

		//using Magnet Lib.
		layer_operation  = new layeroperation(app.getMagnet_libmain());
		// Registers this fragment so layer_operation results reach ariseGenEvent.
		layer_operation.setEventListener(this);
		
	}



	@Override
	protected void setView(View v) throws Exception {
		super.setView(v);
		
		//select file to change drawing_file_name
		v.findViewById(R.id.btn_select_file).setOnClickListener(listener);
		//select download path
		v.findViewById(R.id.iv_select_path).setOnClickListener(listener);
		//dwg to dxf
		v.findViewById(R.id.btn_dwg_to_dxf).setOnClickListener(listener);
		
		scrollView = (ScrollView) v.findViewById(R.id.scrollView);
		table_menu = (TableLayout) v.findViewById(R.id.table_menu);
		table_list = (TableLayout) v.findViewById(R.id.table_list);
		
		tv_local_path = (TextView) v.findViewById(R.id.tv_local_path);
		tv_local_path.setSelected(true);
		// Falls back to AppPath.DrawingsFilePath when no folder has been saved yet.
		tv_local_path.setText(Util.simplifyPath(getLocalFilePath()));
	}

	
	
	@Override
	protected void setFunc() throws Exception {
		super.setFunc();
		
		//getArguments(). select Drawing File call_path==30100
		
		origFileName = Util.decodeDrawFileName(app.getDrawing_file_name());
		Util.callHideSoftKeyBoard(mActivity);
		
		initTableMenuView();
		initTableListView();
		
		// Read after the tables are filled; the flag is consulted only when the select button is
		// pressed.
		flagNoUseObj = pref.getBoolean("NO_USE_OBJ", false);
	}
	
	
	
	private View.OnClickListener listener = new View.OnClickListener() {
		
		public void onClick(View v) {
			switch(v.getId()) {
			case R.id.btn_select_file: //select a file
				
				// Call path 30100 changes the current work's drawing; any other path only records
				// the choice for the previous screen.
				if (getArguments().getInt("call_path") == 30100) // select file for drawing file change
				{
					// The change flag is raised first; a failed JS build or a cancelled dialog
					// later sets it back to false.
					app.setDrawing_file_change_flag(true);
					app.setDrawing_file_path(select_file_path);
					app.setDrawing_file_name(select_file_name);
					
					// With nothing selected, an empty drawing name is written to the current work
					// and the screen closes at once.
					if (StringUtils.isEmpty(select_file_name)) {
						select_file_name = "";
						
						Vector<Integer> pick_itemIDX = new Vector<Integer>();
						Vector<String> pick_fileName = new Vector<String>();
						
						pick_itemIDX.add(app.getCurrentWorkIndex());
						pick_fileName.add(select_file_name);
						
						listpage inData = new listpage();
						inData.pick_itemIDX = pick_itemIDX;
						inData.pick_fileName = pick_fileName;
						
						layer_operation.Mod_Job(inData);
						app.getCurrentWorkInfo().workBgFile = select_file_name;
						Util.setDrawFileToWork(mActivity, select_file_name);
						
						//return to previous view
						view_interface.viewPreviousScreen(getArguments());
					}
					else {
						workinfo currentWorkInfo = app.getCurrentWorkInfo();
						// reqDownFlag comes from Util.checkDrawFileDown for this work and name;
						// the upload/build branch runs only if it is true and flagNoUseObj is
						// false.
						boolean reqDownFlag = Util.checkDrawFileDown(mActivity, currentWorkInfo, select_file_name);
						
						if ( reqDownFlag && !flagNoUseObj) { //변경한 기존 도면 파일이 없다. 그런데 다운 받을 수 있다.
							// The extension is compared case-insensitively: "site.dxf" gives
							// ".dxf" and takes the JS-build path, while "Site.DWG" matches ".dwg"
							// and falls through to the upload below.
							if (!".dwg".equalsIgnoreCase("." + Util.getExtension(select_file_name))) {			// dwg 파일이 아닐때만 
								// 선택한 도면을 다운한다. -> js 생성하고 -> jsp를 변경한다.
								jsGenerateTask = new JSGenerateTask(mActivity, select_file_path, select_file_name, new JSGenerateTask.Listener() {
									@Override
									public void onResult(boolean isSuccess, Object result) {
										if (isSuccess) {
											// Mod_Job runs only for a new name; the work's
											// background file is still rewritten either way.
											if (!select_file_name.equals(origFileName)) {
												//기존 도면 파일과 새로 선택한 도면 파일이 다를때만 작업을 수정한다.
												Vector<Integer> pick_itemIDX = new Vector<Integer>();
												Vector<String> pick_fileName = new Vector<String>();

												pick_itemIDX.add(app.getCurrentWorkIndex());
												pick_fileName.add(select_file_name);

												listpage inData = new listpage();
												inData.pick_itemIDX = pick_itemIDX;
												inData.pick_fileName = pick_fileName;

												layer_operation.Mod_Job(inData);
											}

											app.getCurrentWorkInfo().workBgFile = select_file_name;
											Util.setDrawFileToWork(mActivity, select_file_name);

											dia.dismiss();
											view_interface.viewPreviousScreen(getArguments());

											// After leaving, a toast appears if the js or map-js
											// file for the name is still missing.
											if (StringUtils.isEmpty(select_file_name) ||
													!Util.jsFileCheck(select_file_name) ||
													!Util.jsMapFileCheck(select_file_name)) {
												Util.showToast(mActivity, R.string.draw_error_occur_give_us_feedback);
											}

										}
										else {
											app.setDrawing_file_change_flag(false);
										}
									}
								});
								jsGenerateTask.execute();

								// The dialog is created after the task starts; its button code 100
								// resets the change flag and cancels the task.
								dia = (quadaRoProgress) ((BaseActivity) mActivity).showProgressDialogBtnCancel(getString(R.string.upload_drawing_file),  mActivity);
								dia.setDialogButtonClickListener(new quadaRoProgress.DialogButtonClickListener() {
									@Override
									public void clickListener(int which, Bundle data) {
										if (which == 100) {
											app.setDrawing_file_change_flag(false);

											if (!(jsGenerateTask.isCancelled())) {
												jsGenerateTask.cancel(true);
											}
										}
									}
								});
								dia.show();
								// Returning here keeps the .dwg upload below from also running.
								return;
							}
							
							// dwg 파일을 업로드한다.
							
							Vector<String> pick_filePath = new Vector<String>();
							pick_filePath.add(select_file_path);
							
							listpage inData_add = new listpage();
							inData_add.pick_fileName = pick_filePath;
							inData_add.userId = app.getMagnet_libmain().getUserInfo().userID;
							inData_add.workIdx = app.getCurrentWorkIndex();
							inData_add.pick_fileType = 200;		//drawing file
							inData_add.reqDownFlag = reqDownFlag;
							inData_add.convertDwgFlag = false;
							
							// blockJsFlag mirrors the work's offline state, so the 12100 reply
							// knows whether to skip the JS download.
							if (app.isOffWork()) {
								blockJsFlag = true;
							}
							else {
								blockJsFlag = false;
							}

							// The network arrow is switched on only around the Save_Job call
							// itself.
							GLV.onNetworkArrow();
							layer_operation.Save_Job(inData_add);
							GLV.offNetworkArrow();
							
							//jsp와 js생성을 위해 dwg파일을 업로드하는 작업....
							dia = (quadaRoProgress) ((BaseActivity) mActivity).showProgressDialogBtnCancel(getString(R.string.upload_drawing_file), mActivity);
							dia.setDialogButtonClickListener(new quadaRoProgress.DialogButtonClickListener() {
								@Override
								public void clickListener(int which, Bundle data) {
									if (which == 100) {
										app.setDrawing_file_change_flag(false);
									}
								}
							});
							dia.show();
						}
						else {
							// No download is needed, or flagNoUseObj is set: the file is applied
							// at once with no dialog.
							if (!select_file_name.equals(origFileName)) {
								//기존 도면 파일과 새로 선택한 도면 파일이 다를때만 작업을 수정한다.
								Vector<Integer> pick_itemIDX = new Vector<Integer>();
								Vector<String> pick_fileName = new Vector<String>();
								
								pick_itemIDX.add(app.getCurrentWorkIndex());
								pick_fileName.add(select_file_name);
								
								listpage inData = new listpage();
								inData.pick_itemIDX = pick_itemIDX;
								inData.pick_fileName = pick_fileName;
								
								layer_operation.Mod_Job(inData);
							}
							
							app.getCurrentWorkInfo().workBgFile = select_file_name;
							Util.setDrawFileToWork(mActivity, select_file_name);
							
							//return to previous view
							view_interface.viewPreviousScreen(getArguments());
						}
					}
				}
				else {
					// Other callers read the recorded path and name from app after returning.
					app.setDrawing_file_change_flag(true);
					app.setDrawing_file_path(select_file_path);
					app.setDrawing_file_name(select_file_name);
					view_interface.viewPreviousScreen(getArguments());
				}
				
				break;
			case R.id.iv_select_path:  // select download path
				actionSelectPath(getLocalFilePath());
				break;
			case R.id.btn_dwg_to_dxf:
				actionButtonDwgToDxf();
				break;
			default:
				break;
			}
		}
	};
	
	
	private String getLocalFilePath() {
		// The saved folder if one exists, otherwise the default drawings folder.
		return pref.getString("LOCAL_FILE_PATH", AppPath.DrawingsFilePath);
	}
	
	private void saveLocalFilePath(String path) {
		edit.putString("LOCAL_FILE_PATH", path);
		// commit writes synchronously, so the table reload that follows reads the new path.
		edit.commit();
	}
	
	private void initTableMenuView() throws Exception {
		LocalFileTableRow tr_head = new LocalFileTableRow(mActivity.getApplicationContext());
		table_menu.addView(tr_head, new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
	}
	
	 //local directory에 있는 파일을 색출하여, TBLView에 표시한다.
	private void initTableListView() throws Exception {
		// Matching is case-insensitive on the ending: "A.DXF" passes, "a.dxf.bak" does not.
		FilenameFilter fileFilter = new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.toLowerCase().endsWith(".dxf") || name.toLowerCase().endsWith(".dwg");  //dxf, dwg 만 가져오기
            }
        };
        File filePathObj = new File(getLocalFilePath());
        File[] fileList = filePathObj.listFiles(fileFilter);
        // listFiles returns null when the folder is missing or unreadable; an empty array leaves
        // the table empty.
        if (fileList == null) {  //폴더가 없거나 읽을 수 없는 경우
        	fileList = new File[0];
        }
        
        // File ordering compares path names, and since every file is in one folder this is name
        // order.
        Arrays.sort(fileList);  //파일을 이름순으로 리스팅한다.
        
        // Cleared first because the list is rebuilt after a folder change and after a DXF
        // download.
        table_list.removeAllViews();
        for(int i=0; i<fileList.length; i++) {
        	// The row's index i is what it later sends back as "pos" to table_row_handler.
        	LocalFileTableRow tr_list = new LocalFileTableRow(mActivity.getApplicationContext(), table_row_handler, fileList[i], i);
			table_list.addView(tr_list, new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
			
			if (fileList[i].getName().equals(origFileName)) {
				//기존 동일한 도면 파일은 선택해 놓는다.
				final LocalFileTableRow row = (LocalFileTableRow) table_list.getChildAt(i);
				row.setRbtn_selected(true);
				select_file_path = row.file_path;
				select_file_name = row.file_name;
				
				// Posted so the scroll runs after layout has given the row its top position.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						scrollView.scrollTo(0, row.getTop());
					}
				});
			}
        }
	}

	

	
	//선택한 DWG 파일 DXF로 변환요청 (요청후 자동다운됨.)
	private void actionButtonDwgToDxf() {
		try {
			// Connection status 3 stops the request with a toast asking the user to check the
			// network.
			if (NetworkUtil.getNetworkConnectionStatus(mContext) == 3) {
				Util.showToast(mActivity, R.string.check_you_network_status);
				return;
			}
			
			if(select_file_name.equals("")) { //선택된 파일이 없는 경우,
				Util.showToast(mActivity, R.string.please_select_file);
				return;
			}
			
			// Text after the last dot: "site.DWG" gives "DWG", which lowercases to "dwg" and
			// passes; a name without a dot yields the whole name and fails.
			String ext =  select_file_name.substring(select_file_name.lastIndexOf(".")+1);
			if(!ext.toLowerCase().equals("dwg")) {  //선택된 파일이 dwg가 아닌 경우,
				Util.showToast(mActivity, R.string.not_a_dwg_file);
				return;
			}
			
			// Not cancelable, so the user must choose Convert or Cancel.
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			builder.setTitle(R.string.notification)
			       .setMessage(R.string.msg_dwg_to_dxf)
			       .setCancelable(false)
			       .setPositiveButton(R.string.convert, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						exeConvertDwgToDxf();
					}
			       })
			       .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
			       });
			
			AlertDialog alert = builder.create();
			alert.show();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	private void exeConvertDwgToDxf() {
		// Same upload as the .dwg branch of the select button, but both reqDownFlag and
		// convertDwgFlag are true; the reply, whose rs starts with "convertDwg", is handled in
		// ariseGenEvent.
		Vector<String> pick_filePath = new Vector<String>();
		pick_filePath.add(select_file_path);
		
		listpage inData_add = new listpage();
		inData_add.pick_fileName = pick_filePath;
		inData_add.userId = app.getMagnet_libmain().getUserInfo().userID;
		inData_add.workIdx = app.getCurrentWorkIndex();
		inData_add.pick_fileType = 200;		//drawing file
		inData_add.reqDownFlag = true;
		inData_add.convertDwgFlag = true; //서버에서 dwg2dxf 컨버팅 요청.
		
		GLV.onNetworkArrow();
		layer_operation.Save_Job(inData_add);
		GLV.offNetworkArrow();
		
		dia = (quadaRoProgress) ((BaseActivity) mActivity).showProgressDialogBtnCancel(getString(R.string.upload_drawing_file), mActivity);
		dia.setDialogButtonClickListener(new quadaRoProgress.DialogButtonClickListener() {
			@Override
			public void clickListener(int which, Bundle data) {
				if (which == 100) {
					app.setDrawing_file_change_flag(false);
				}
			}
		});
		dia.show();
	}
	
	
	
	//파일 탐색기로 로컬 경로를 선택한다.
	//preCallee : 현재 로컬 경로
	private void actionSelectPath(String preCallee) {
		// Opens the folder picker in directory mode, starting at the current folder; request code
		// 10 is matched in onActivityResult.
		Intent intent = new Intent(getActivity(), FileExplorer2.class);
		intent.putExtra("init_path", AppPath.DrawingsFilePath);	// local에서 빠져나갈 default 폴더를 지정한다.
		intent.putExtra("base_path", preCallee);	// 현재 디렉토리를 지정한다.
		intent.putExtra("work_type", globalmain.g_onoffline_flag);
		intent.putExtra("type", FileExplorer2.TYPE_SELECT_DIR);
		intent.putExtra("root_path", AppPath.RootPath + File.separator + AppPath.PathAppName);
		startActivityForResult(intent, 10);
	}
	
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The picked folder arrives as the "GetPath" extra; it is saved, then the label and table
		// are rebuilt from it.
		if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
			try {
				saveLocalFilePath(data.getStringExtra("GetPath"));
				
				// update UI
				tv_local_path.setText(Util.simplifyPath(getLocalFilePath()));
				initTableListView();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	

	/**
	 * Rows send a message with "view" 200, their index and file name/path; any other message is
	 * ignored.
	 */
	public Handler table_row_handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			if(msg.getData().getInt("view") == 200) {
				int position = msg.getData().getInt("pos");
				select_file_name = msg.getData().getString("file_name");
				select_file_path = msg.getData().getString("file_path");
				
				radioAction(position);
			}
		}
	};
	
	//js, map js 다운로드가 모두 끝나면 이전 화면으로 돌아간다.
	public Handler js_handler = new Handler()
	{
		// Counts finished downloads; messages 1 and 2 each add one, any other code only dismisses
		// the dialog.
		int downCheck = 0;
		
		@Override
		public void handleMessage(Message msg) {
			try {
				if (msg.what == 1) {
					downCheck++;
				}
				else if (msg.what == 2) {
					downCheck++;
				}
				else {
					dia.dismiss();
				}
				
				// Two counts mean both js and map js are accounted for: when only js had to be
				// fetched, ariseGenEvent supplies the second count itself by sending 2.
				if (downCheck >= 2) {
					dia.dismiss();
					view_interface.viewPreviousScreen(getArguments());
					
					if (StringUtils.isEmpty(select_file_name) ||
							!Util.jsFileCheck(select_file_name) ||
							!Util.jsMapFileCheck(select_file_name)) {
						Util.showToast(mActivity, R.string.draw_error_occur_give_us_feedback);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				dia.dismiss();
			}
		}
	};
	
	/**
	 * Makes the row at position the only selected radio button; every other row is cleared.
	 */
	private void radioAction(int position) {
		try {
			int cnt = table_list.getChildCount();
			LocalFileTableRow childView = null;
			
			for (int i=0; i<cnt; i++) {
				childView = (LocalFileTableRow) table_list.getChildAt(i);
				if (i == position) childView.setRbtn_selected(true);
				else childView.setRbtn_selected(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	@Override
	public void ariseGenEvent(senderObject o, String str, int action) {
		Log.i(TAG, "####  str = " + str + ", action = " + action);

		// Only action 10400 is handled; all other actions are only logged.
		if (action == 10400) {
			
			int subActionCode = o.getSubActionCode();
			switch (subActionCode) {
			// Sub-code 2000 with retCode -1 closes the view's progress dialog and shows the server
			// message with its code.
			case 2000:		//뒷단에서 packet error가 왔을때.
				if(o.getRetCode() == -1)
				{
					view_interface.dismissProgressDialog();
					try{
						Util.showToast(mActivity, o.getMessage() + ", retCode = " + o.getRetCode());
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
		
				break;
				
			case 12100:
				// Replies are ignored unless the current view is 20012.
				if(app.getCurrent_view() != 20012) break;
				
				int retCode = o.getRetCode();
				if (retCode == 1) {
					try {
						// Offline upload: the drawing is applied and a second Save_Job with
						// workIdx -1 and reqDownFlag true is sent; the flag is cleared first, so
						// the reply to that request is parsed as JSON below.
						if (app.isOffWork() && blockJsFlag) {
							//오프라인 작업: js 다운 없이 도면만 적용하고 파일을 다운로드 요청한다.
							blockJsFlag = false;
							app.getCurrentWorkInfo().workBgFile = select_file_name;
							Util.setDrawFileToWork(mActivity, select_file_name);
							
							listpage inData_down = new listpage();
							Vector<String> pick_filePath = new Vector<String>();
							pick_filePath.add(select_file_path);
							inData_down.pick_fileName = pick_filePath;
							inData_down.userId = app.getMagnet_libmain().getUserInfo().userID;
							inData_down.workIdx = -1;
							inData_down.pick_fileType = 200;		//drawing file
							inData_down.reqDownFlag = true;
							inData_down.convertDwgFlag = false;
							
							GLV.onNetworkArrow();
							layer_operation.Save_Job(inData_down);
							GLV.offNetworkArrow();
							return;
						}
						
						// getString/getInt throw if a key is missing, which lands in the catch
						// below that dismisses the dialog and goes back.
						JSONObject jsonObj = new JSONObject(o.getRetMessage());
						String cmd = jsonObj.getString("cmd");
						int ans = jsonObj.getInt("ans");
						String rs = jsonObj.getString("rs");
						String ret = jsonObj.getString("ret");
						
						if (rs.startsWith("convertDwg")) 
						{
							if (dia != null) dia.dismiss();
							
							// Only the last path segment is kept, for example
							// ".../draw_data/site.dxf" gives "site.dxf"; reqDxfDownload
							// URL-decodes it.
							String file_fix = rs.substring(rs.lastIndexOf("/")+1);
							
							reqDxfDownload(file_fix);		//dxf만들어진 파일 다운로드
							return;
						}
						else
						{
							String un_Decoded_file_name = Util.decodeDrawFileName(rs);		//decode utf-8
							String uploaded_file_name = "";		//server upload 시 날려준 변환명.
							String input_file_ext = Util.getExtension(select_file_name);
							
							// The server path may use either separator: "up\\123.dwg" and
							// "up/123.dwg" both give "123.dwg", whose extension is then replaced
							// by the selected file's.
							if(un_Decoded_file_name.contains("\\"))
							{
								uploaded_file_name = un_Decoded_file_name.substring(un_Decoded_file_name.lastIndexOf("\\")+1, un_Decoded_file_name.length());
							}
							else
							{
								uploaded_file_name = un_Decoded_file_name.substring(un_Decoded_file_name.lastIndexOf("/")+1, un_Decoded_file_name.length());
							}
							uploaded_file_name = Util.convertFileNameExt(uploaded_file_name, input_file_ext); //extension exchange
							
							app.getCurrentWorkInfo().workBgFile = select_file_name;
							Util.setDrawFileToWork(mActivity, select_file_name);

							// dia_flag 1 means no js download was started, so this method closes
							// the screen; 0 hands that job to js_handler once its count reaches 2.
							int dia_flag = 1;
							if (GLVNetworkState.isConnected()) {
								try {
									if (Util.jsFileCheck(select_file_name) == false) {
										Util.jsDownload(mActivity, js_handler, uploaded_file_name, select_file_name);
										dia_flag = 0;
									}
									
									// If js exists but map js is missing, the map download starts
									// but dia_flag stays 1, so the screen closes without waiting
									// for it.
									if (Util.jsMapFileCheck(select_file_name) == false) {
										Util.mapJsDownload(mActivity, js_handler, uploaded_file_name, select_file_name);
									} else if (dia_flag == 0) {
										// Only js is being fetched, so this adds the second count
										// for map js.
										js_handler.sendEmptyMessage(2);
									}
									
									if (dia_flag != 0) {
										dia.dismiss();
										view_interface.viewPreviousScreen(getArguments());
									}
								}
								catch (Exception e) {
									e.printStackTrace();
									dia.dismiss();
								}
							}
							else { //offline mode
								dia.dismiss();
								view_interface.viewPreviousScreen(getArguments());
							}
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
						dia.dismiss();
						view_interface.viewPreviousScreen(getArguments());
					}
				}
				else if (retCode == -1) {
					if (GLVNetworkState.isConnected()) {
						try {
							dia.dismiss();
							Util.showToast(mActivity, R.string.fail_to_set_the_drawing_file_please_check_drawing_file);
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}
					else { //offline mode
						app.getCurrentWorkInfo().workBgFile = select_file_name;
						Util.setDrawFileToWork(mActivity, select_file_name);
						dia.dismiss();
						view_interface.viewPreviousScreen(getArguments());
					}
				}
				break;

			default:
				break;
			}

		} 
	}
	

	public void reqDxfDownload(String file_fix)
	{
		// Stays empty if file_fix is empty or cannot be decoded, so the target becomes the folder
		// path itself.
		String decoded_file_name = "";
		try {
			/* 형식 확인 http://(server)/polaris_data/draw_data/ */
			
			if (!file_fix.equals(""))
			{
				decoded_file_name = URLDecoder.decode(file_fix, "UTF-8");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		String uploaded_server_url = URL.HOST_URL + "polaris_data/draw_data/" + decoded_file_name;
		String xml_path = AppPath.DrawingsFilePath + decoded_file_name;
		// A decoded name such as "../x.dxf" resolves outside the drawings folder and is refused
		// with a save-failure toast.
		if (!isInsideDrawingsFolder(xml_path)) {
			Util.showToast(mActivity, R.string.fail_save);
			return;
		}
		// The arrow switched on here is switched off in dxfDownHandler when the task reports back.
		GLV.onNetworkArrow();
		new DownloadTaskDxf(mActivity, dxfDownHandler).execute(uploaded_server_url, xml_path);
	}
	
	private boolean isInsideDrawingsFolder(String path) {
		try {
			String base = new File(AppPath.DrawingsFilePath).getCanonicalPath();
			// The trailing separator keeps a sibling folder such as "drawings2" from matching the
			// base path "drawings".
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return new File(path).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public Handler dxfDownHandler = new Handler(new Handler.Callback() 
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			GLV.offNetworkArrow();
			
			if(msg.what == 1) {
				Util.showToast(mActivity, R.string.complete_download);
				try {
					// Reloading shows the new .dxf only when the listed folder is the drawings
					// folder it was saved into.
					initTableListView();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if(msg.what == 2) {
				Util.showToast(mActivity, R.string.fail_save);
			}
			// Returning false lets the Handler's own handleMessage run as well.
			return false;
		}
	});
	
}
