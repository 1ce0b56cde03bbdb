/*
 * A fragment screen that shows the files of one category on a server next to those in a matching
 * local directory, and downloads or uploads the checked ones. The spinner's label drives
 * everything: choosing an item asks achieve_operation for the server list and rebuilds the local
 * table at once, and the same label picks the numeric file type and local directory used for
 * transfers. Server requests are asynchronous; replies come back through ariseGenEvent, keyed by
 * sub-action code, which fills the server table, refreshes lists, clears checks and closes the
 * progress dialog. Row clicks arrive as messages in table_row_handler. setInit must run before
 * setView, because the spinner adapter it attaches is created there.
 */
package com.quadaro.fisdrone.view.work;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.GLVNetworkState;
import com.quadaro.fisdrone.utility.MediaScanner;
import com.quadaro.magnetlib.filemanage;
import com.quadaro.magnetlib.job.achieveoperation;
import com.quadaro.magnetlib.job.fileinfo;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.polarisms.R;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

public class ServerFileList extends BaseFragment implements magnetListner, AdapterView.OnItemSelectedListener {

	public static final String TAG = "ServerFileList";
	
	filemanage file_manager = null;
	/**
	 * Sends the list, download and upload requests; because this fragment is its listener, each
	 * reply lands in ariseGenEvent.
	 */
	achieveoperation achieve_operation = null;

	/* UI */
	private EditText et_down_path = null;
	private EditText et_server_path = null;
	private TableLayout table_menu = null;
	private TableLayout table_list = null;
	private TableLayout table_menu_local = null;
	private TableLayout table_list_local = null;
	private Spinner spinner_file_path = null;
	private Button btn_server_file_download = null;
	private Button btn_server_file_upload = null;
	
	ArrayAdapter<CharSequence> adapter_local_file_path = null;
	
	/**
	 * Local target paths of the current download. It is filled by requestDownload and read when
	 * the download succeeds, so each new file can be media-scanned.
	 */
	Vector vecDownloadFileList = new Vector();
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.server_file_list, null);

		try {
			setInit();						// 클레스 초기화

			setView(view);					// view 설정

			setFunc();						// 기능 셋팅
		} catch (Exception e) {
			// An exception in any step is logged, the later steps are skipped, and the view is
			// still returned.
			e.printStackTrace();
		}

		//뒤로가기를 누르면 이전 화면이 나옴
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.setOnKeyListener( new View.OnKeyListener()
		{
			@Override
			public boolean onKey( View v, int keyCode, KeyEvent event )
			{
				// Both the down and up events of the back key are consumed, but navigation happens
				// only on up, so one press moves back once.
				if( keyCode == KeyEvent.KEYCODE_BACK)
				{
					if( event.getAction() == KeyEvent.ACTION_UP )
						view_interface.viewPreviousScreen(getArguments());
					return true;
				}
				return false;
			}
		} );

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The network arrow is shown only while the app is off work and connected; onDestroyView
		// hides it again.
		if(app.isOffWork() && GLVNetworkState.isConnected()) GLV.onNetworkArrow();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		GLV.offNetworkArrow();
	}

	@Override
	protected void setInit() throws Exception {
		file_manager = new filemanage();
		file_manager.setEventListener(this);

		achieve_operation = new achieveoperation(app.getMagnet_libmain());
		achieve_operation.setEventListener(this);

		// The adapter items are path labels, which the request methods match by substring against
		// the AppPath names.
		adapter_local_file_path = ArrayAdapter.createFromResource(getActivity(), R.array.local_file_path, R.layout.spinner_custom_item);
		adapter_local_file_path.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
	}
	
	@Override
	protected void setView(View view) throws Exception {
		super.setView(view);

		btn_server_file_download = view.findViewById(R.id.btn_server_file_download);
		btn_server_file_download.setOnClickListener(listener);
		btn_server_file_upload = view.findViewById(R.id.btn_server_file_upload);
		btn_server_file_upload.setOnClickListener(listener);

		table_menu = view.findViewById(R.id.table_menu);
		table_list = view.findViewById(R.id.table_list);
		table_menu_local = view.findViewById(R.id.table_menu_local);
		table_list_local = view.findViewById(R.id.table_list_local);

		et_server_path = view.findViewById(R.id.et_server_path);

		spinner_file_path = view.findViewById(R.id.spinner_file_path);
		spinner_file_path.setAdapter(adapter_local_file_path);
		spinner_file_path.setOnItemSelectedListener(this);

	}

	@Override
	protected void setFunc() throws Exception {
		initTableMenuView();

		Bundle args = getArguments();
		String local_file_path = args.getString("local_file_path");

		// getPosition finds the item equal to the label passed in, so the screen opens on the
		// caller's category; that selection reaches onItemSelected, which loads both lists.
		spinner_file_path.setSelection(adapter_local_file_path.getPosition(local_file_path));
	}
	
	private void requestServerFileList() throws Exception{
		String local_file_path = spinner_file_path.getSelectedItem().toString();
		
		// The checks use contains and stop at the first hit, so a label holding two of the names
		// takes the earlier branch. Both drawing branches map to 200, and an unmatched label keeps
		// -1.
		int pick_fileType = -1;
		if(local_file_path.contains(AppPath.PathNameDrawing)){
			pick_fileType = 200;
		}else if(local_file_path.contains(AppPath.PathNameCalib)){
			pick_fileType = 100;
		}else if(local_file_path.contains(AppPath.PathNameSetup)){
			pick_fileType = 300;
		}else if(local_file_path.contains(AppPath.PathNameAchieve)){
			pick_fileType = 400;
		}else if(local_file_path.contains(AppPath.PathNameData)){
			pick_fileType = 500;
		}else if(local_file_path.contains(AppPath.PathNameDesign)){
			pick_fileType = 510;
		}else if(local_file_path.contains(AppPath.PathJijeogDrawing)){
			pick_fileType = 200;
		}
		
		listpage page = new listpage();
		// The work index is clamped at zero, so for example -1 is sent as 0.
		page.workIdx = app.getCurrentWorkIndex()>0?app.getCurrentWorkIndex():0;
		page.userId = app.getMagnet_libmain().getUserInfo().userID;
		page.pick_fileType = pick_fileType;
		
		// The reply arrives in ariseGenEvent as sub-action 12300.
		achieve_operation.Down_JobList(page);
	}
	
	private void requestLocalFileList() throws Exception{
		String local_file_path = spinner_file_path.getSelectedItem().toString();
		
		// The table is cleared first, so every row's stored position equals its child index, which
		// table_row_handler relies on.
		table_list_local.removeAllViews();
		
		File[] fileList = null;
		File dir = null;
		if(local_file_path.contains(AppPath.PathNameDrawing)){
			dir = new File(AppPath.DrawingsFilePath);		// 도면 데이터
		}else if(local_file_path.contains(AppPath.PathNameCalib)){
			dir = new File(AppPath.CalibrationFilePath);	// 보정 데이터
		}else if(local_file_path.contains(AppPath.PathNameSetup)){
			dir = new File(AppPath.SetupFilePath);		// 설정 데이터
		}else if(local_file_path.contains(AppPath.PathNameAchieve)){
			dir = new File(AppPath.AchieveDataPath);		// 성과 데이터
		}else if(local_file_path.contains(AppPath.PathNameData)){
			dir = new File(AppPath.DataFilePath);			// 작업 데이터
		}else if(local_file_path.contains(AppPath.PathNameDesign)){
			dir = new File(AppPath.DesignDataPath);		// 설계 데이터
		}else if(local_file_path.contains(AppPath.PathJijeogDrawing)){
			dir = new File(AppPath.JijeogDrawingsFilePath);		//지적도면 데이터
		}else{
			dir = null;
		}
		
		fileList = dir.listFiles();
		// File sorts by pathname, so within one directory the rows appear in name order.
		Arrays.sort(fileList);
		
		for(int i=0; i<fileList.length; i++){
			table_list_local.addView(new LocalFileTableRow(getActivity().getApplicationContext(), table_row_handler, fileList[i], i), new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
		}
	}
	
	private void initTableMenuView() throws Exception{
		// Header rows are added once, from setFunc; the data tables below them are rebuilt on
		// every reload.
		table_menu.addView(new ServerFileTableRow(getActivity().getApplicationContext(), table_row_handler), new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
		table_menu_local.addView(new LocalFileTableRow(getActivity().getApplicationContext()), new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
	}
	
	private void requestDownload(){
		try{
			Vector vecFileList = new Vector();
			// Cleared before any check, so an aborted or empty request leaves no old paths to
			// scan.
			vecDownloadFileList.clear();

			int pick_fileType = -1;
			String downDir = "";

			String local_file_path = spinner_file_path.getSelectedItem().toString();
			if(local_file_path.contains(AppPath.PathNameDrawing)){
				downDir = AppPath.DrawingsFilePath;
				pick_fileType = 200;
			}else if(local_file_path.contains(AppPath.PathNameCalib)){
				pick_fileType = 100;
				downDir = AppPath.CalibrationFilePath;
			}else if(local_file_path.contains(AppPath.PathNameSetup)){
				pick_fileType = 300;
				downDir = AppPath.SetupFilePath;
			}else if(local_file_path.contains(AppPath.PathNameAchieve)){
				pick_fileType = 400;
				downDir = AppPath.AchieveDataPath;
			}else if(local_file_path.contains(AppPath.PathNameData)){
				pick_fileType = 500;
				downDir = AppPath.DataFilePath;
			}else if(local_file_path.contains(AppPath.PathNameDesign)){
				pick_fileType = 510;
				downDir = AppPath.DesignDataPath;
			}else if(local_file_path.contains(AppPath.PathJijeogDrawing)){
				pick_fileType = 200;
				downDir = AppPath.JijeogDrawingsFilePath;
			}

			for(int i=0;i<table_list.getChildCount();i++){
				ServerFileTableRow data = (ServerFileTableRow) table_list.getChildAt(i);
				// For each checked server row, a file with the same name already in the local
				// table aborts the whole request, clears every server check and shows a toast.
				if(!data.getRbtn_selected()) continue;

				for(int j=0; j<table_list_local.getChildCount(); j++){
					LocalFileTableRow localRow = (LocalFileTableRow) table_list_local.getChildAt(j);
					if(localRow.file_name.equals(data.file_name)){
						uncheckServerList();
						Toast.makeText(getActivity(), R.string.already_exist_file, Toast.LENGTH_SHORT).show();
						return;
					}
				}

				// The remote name is the fixed prefix plus the file name, while the local target
				// is downDir plus the name, for example downDir followed by a.txt.
				vecFileList.add("polaris_data/draw_data/"+data.file_name);
				vecDownloadFileList.add(downDir+data.file_name);
			}

			// Nothing checked: the user is told to select a file and no request is sent.
			if(vecFileList.size() == 0){
				Toast.makeText(getActivity(), R.string.please_select_download_file, Toast.LENGTH_SHORT).show();
				return;
			}


			listpage page = new listpage();
			page.workIdx = app.getCurrentWorkIndex()>0?app.getCurrentWorkIndex():0;
			page.userId = app.getMagnet_libmain().getUserInfo().userID;
			page.pick_fileName = vecFileList;
			page.pick_fileType = pick_fileType;
			page.pick_downDir = downDir;
			// The reply arrives as sub-action 12200; the dialog shown next is closed in
			// ariseGenEvent.
			achieve_operation.Down_Job(page);

			view_interface.showProgressDialog(getString(R.string.wait_msg2));
		} catch (Exception e){
			e.printStackTrace();
		}
	}
		
	private void requestUpload(){
		try{
			Vector vecFileList = new Vector();

			int pick_fileType = -1;
			String dirPath = "";

			String local_file_path = spinner_file_path.getSelectedItem().toString();
			if(local_file_path.contains(AppPath.PathNameDrawing)){
				dirPath = AppPath.DrawingsFilePath;
				pick_fileType = 200;
			}else if(local_file_path.contains(AppPath.PathNameCalib)){
				pick_fileType = 100;
				dirPath = AppPath.CalibrationFilePath;
			}else if(local_file_path.contains(AppPath.PathNameSetup)){
				pick_fileType = 300;
				dirPath = AppPath.SetupFilePath;
			}else if(local_file_path.contains(AppPath.PathNameAchieve)){
				pick_fileType = 400;
				dirPath = AppPath.AchieveDataPath;
			}else if(local_file_path.contains(AppPath.PathNameData)){
				pick_fileType = 500;
				dirPath = AppPath.DataFilePath;
			}else if(local_file_path.contains(AppPath.PathNameDesign)){
				pick_fileType = 510;
				dirPath = AppPath.DesignDataPath;
			}else if(local_file_path.contains(AppPath.PathJijeogDrawing)){
				pick_fileType = 200;
				dirPath = AppPath.JijeogDrawingsFilePath;
			}

			// Reset for each checked row, so after the loop it reflects only the last checked
			// local row. Files already on the server are skipped rather than stopping the upload.
			boolean already_exist = false;			//서버에 이미 있는 경우
			for(int j=0; j<table_list_local.getChildCount(); j++){
				LocalFileTableRow localRow = (LocalFileTableRow) table_list_local.getChildAt(j);
				if(!localRow.getRbtn_selected()) continue;

				already_exist = false;
				for(int i=0;i<table_list.getChildCount();i++){
					ServerFileTableRow data = (ServerFileTableRow) table_list.getChildAt(i);
					if(data.file_name.equals(localRow.file_name)){
						already_exist = true;
						break;
					}
				}

				if(already_exist){
					//no action
				}else{
					vecFileList.add(dirPath+localRow.file_name);
				}
			}

			
			if(vecFileList.size() == 0){
				// With nothing left to upload, the message depends on the last checked row: if
				// only a.txt was checked and it is on the server, already_exist is true and that
				// toast shows; otherwise the user is told to select a file.
				if(already_exist) {
					Toast.makeText(getActivity(), R.string.already_exist_file, Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getActivity(), R.string.please_select_upload_file, Toast.LENGTH_SHORT).show();
				}
				return;
			}


			listpage page = new listpage();
			page.workIdx = app.getCurrentWorkIndex()>0?app.getCurrentWorkIndex():0;
			page.userId = app.getMagnet_libmain().getUserInfo().userID;
			page.pick_fileName = vecFileList;
			page.pick_fileType = pick_fileType;

			// The reply arrives as sub-action 12100.
			achieve_operation.Save_Job(page);

			view_interface.showProgressDialog(getString(R.string.wait_msg2));
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	private void uncheckServerList(){
		int child_size = table_list.getChildCount();
		//테이블에서 체크를 모두 해제한다.
		for(int i=0;i<child_size;i++){
			ServerFileTableRow serverRow = (ServerFileTableRow) table_list.getChildAt(i);
			serverRow.setRbtn_selected(false);
		}
	}
	
	private void uncheckLocalList(){
		for(int i=0;i<table_list_local.getChildCount();i++){
			LocalFileTableRow localRow = (LocalFileTableRow) table_list_local.getChildAt(i);
			localRow.setRbtn_selected(false);
		}
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {	
			
			switch(v.getId())
			{
			case R.id.btn_server_file_download:
				requestDownload();
				break;
			case R.id.btn_server_file_upload:
				requestUpload();
				break;
			}
		}
	};

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// With no item view supplied, no list is loaded.
		if(view == null) return;

		if (parent.getId() == R.id.spinner_file_path) {
			try {
				// The server request only starts here, while the local table is built at once, so
				// the local side fills first.
				requestServerFileList();
				requestLocalFileList();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void ariseGenEvent(senderObject send, String str, int action) {
		Log.i(TAG, "####  str = " + str + ", action = " + action);
		
		int retCode = -1;
		switch(action)
		{
			// Only action 10400 is handled. Sub-action 2000 shows a toast only on -1, while 12300,
			// 12200 and 12100 are the list, download and upload replies, each ending by closing
			// the progress dialog.
			case 10400  :		 
				
				switch(send.getSubActionCode())
				{
					case 2000     :
						
						if( send.getRetCode() == -1)
						{
							try {
								Toast.makeText(getActivity(), send.getMessage() + ", retCode = " + send.getRetCode(), Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						view_interface.dismissProgressDialog();
	                	break;
					
					case 12300           :
						retCode = send.getRetCode();
						switch(retCode)
						{
							case -1:	
								try {
									Toast.makeText(getActivity(), send.getMessage() + ", retCode = " + send.getRetCode(), Toast.LENGTH_SHORT).show();
								} catch (Exception e) {
									e.printStackTrace();
								}
								
								break;
							case 1:
								if(send != null)
								{
									try {
										Vector vec = send.getRetObject();
										// The server table is emptied before refilling, so an
										// empty result leaves it empty; the index i becomes each
										// row's position.
										table_list.removeAllViews();
										
										if(vec.size() <= 0) return;
										
										for(int i=0; i<vec.size(); i++){
											table_list.addView(new ServerFileTableRow(getActivity().getApplicationContext(), table_row_handler, (fileinfo)vec.elementAt(i), i), new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								
								break;
						}
						view_interface.dismissProgressDialog();
						break;
					case 12200       :
						retCode = send.getRetCode();
						switch(retCode)
						{
							case -1:	
								try {
									uncheckServerList();		//테이블에서 체크를 모두 해제한다.
									Toast.makeText(getActivity(), send.getMessage() + ", retCode = " + send.getRetCode(), Toast.LENGTH_SHORT).show();
								} catch (Exception e) {
									e.printStackTrace();
								}
								
								break;
							case 1:
								if(send != null)
								{
									try {
										// Each path recorded by requestDownload goes to the media
										// scanner. The local table is then rebuilt so the new
										// files appear, and the server checks are cleared.
										for(int i=0;i<vecDownloadFileList.size();i++){
											MediaScanner.newInstance().mediaScanning(getContext(), vecDownloadFileList.get(i).toString());
										}
										requestLocalFileList();
										Toast.makeText(getActivity(), R.string.complete_download, Toast.LENGTH_SHORT).show();

										//테이블에서 체크를 모두 해제한다.
										uncheckServerList();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								
								break;
						}
						view_interface.dismissProgressDialog();
						break;
					case 12100       :
						retCode = send.getRetCode();
						switch(retCode)
						{
							case -1:	
								try {
									Toast.makeText(getActivity(), send.getMessage() + ", retCode = " + send.getRetCode(), Toast.LENGTH_SHORT).show();
								} catch (Exception e) {
									e.printStackTrace();
								}
								
								break;
							case 1:
								if(send != null)
								{
									try {
										// The server list is requested again so the uploaded files
										// show up there, then the local checks are cleared.
										requestServerFileList();
										Toast.makeText(getActivity(), R.string.complete_upload, Toast.LENGTH_SHORT).show();
										uncheckLocalList();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								
								break;
						}
						view_interface.dismissProgressDialog();
						break;
				}
				break;
		}
	}

	/*******************************************************************************/
	/* table row handler */
	/*******************************************************************************/
	public Handler table_row_handler = new Handler() {
		
		public void handleMessage(Message msg) {

			Bundle d  = msg.getData();
			// A missing key reads as 0, so only messages that carry flag 200 reach the loop below.
			int Flag = d.getInt("flag");

			if(Flag==200){

				boolean checked = msg.getData().getBoolean("checked");

				//테이블에서 체크를 모두 해제한다.
				for(int i=0;i<table_list.getChildCount();i++){
					ServerFileTableRow serverRow = (ServerFileTableRow) table_list.getChildAt(i);
					// Every server row is set to the opposite of the sent checked value.
					serverRow.setRbtn_selected(!checked);
				}
			}

			if(d.getInt("view")==LocalFileTableRow.VIEW_WORK_TEXT)
			{
				// pos is the local row's index in table_list_local. Since the row's checkbox
				// cannot be clicked, this toggle is the only way a local row becomes selected.
				int pos = msg.getData().getInt("pos");
				LocalFileTableRow data = (LocalFileTableRow) table_list_local.getChildAt(pos);
				data.setRbtn_selected(!data.getRbtn_selected());

			}

		}
	};

}
