/*
 * Shows the ground control points of the current work as a table and lets the user add, import,
 * inspect and delete them. setInit creates a PdcGcpOperation with this fragment as its listener,
 * setView binds the buttons and tables, and setFunc adds the header row and requests the list.
 * Every list, add and delete request runs asynchronously, and the replies arrive in ariseGenEvent,
 * which rebuilds the table together with PdcGlobal's GCP list. The delMode flag changes what the
 * two buttons do. A file import waits for two AsyncFileOpen messages before it adds the points.
 */
package com.quadaro.polarisms.view.design;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.Toast;

import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.entity.FileLoadError;
import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.design.AddPointSelfInputPopupDialog;
import com.quadaro.fisdrone.view.design.AsyncFileOpen;
import com.quadaro.magnetlib.job.PdcGcpOperation;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.ConstantValue.ConstantValuePdc;
import com.quadaro.polarisms.utility.PdcGlobal;

import java.io.File;
import java.util.Vector;

public class PdcGcpDesignFragment extends BaseFragment implements magnetListner {
	static final String TAG = PdcGcpDesignFragment.class.getName();
	
	/**
	 * Created in setInit with this fragment as event listener; the list, add and delete requests
	 * all go through it, and their replies come back through ariseGenEvent.
	 */
	PdcGcpOperation pdcGcpOperation = null;
	
	/**
	 * Holds the header row only, at child index 0; setDeleteMode, setNormalMode and deleteGcp cast
	 * that child to PdcGcpTableRow, so the header must have been added in setFunc first.
	 */
	TableLayout table_menu = null;
	TableLayout table_list = null;
	Button btn_delete = null;
	Button btn_save_file = null;
	Button btn_view_map = null;
	
	/**
	 * When false, btn_delete enters delete mode and btn_view_map opens the map; when true,
	 * btn_delete deletes the checked rows and btn_view_map leaves delete mode.
	 */
	boolean delMode = false;

	/**
	 * Both fields are set to null before a file read; open_handler acts only once both are
	 * non-null again.
	 */
	FileLoadError error_row = null;	// 파일 오픈 오류 점 리스트
	Vector<measurepoint> vec_points = null;	// 파일에서 읽은 포인트
	
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pdc_gcp_design_fragment, null);
		
		// setInit must come first, because setFunc's requestPointList uses pdcGcpOperation; an
		// exception in any step is only printed and the partly set up view is still returned.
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

	private View.OnClickListener listener = new OnSingleClickListener() {
		@Override
		public void onSingleClick(View v) {
			try{
				switch(v.getId()) {
					case R.id.btn_delete : 
						// The first press only shows the checkboxes; a later press with at least
						// one checked row asks for confirmation before deleting.
						if(delMode){
							// 삭제 확인
							if(checkDeletePoint() == false) {
								Toast.makeText(getActivity().getApplicationContext(), R.string.not_selected_point, Toast.LENGTH_SHORT).show();
							} else {
								showDeleteDialog();
							}
						} else {
							setDeleteMode();
						}
						
						break;
					case R.id.btn_view_map :
						if(delMode){
							setNormalMode();
						} else {
							// The map screen opens only when the table has rows, with type 4
							// passed in the bundle.
							if (table_list.getChildCount() > 0) {
								Bundle bundle = new Bundle();
								bundle.putInt("type", 4);
								view_interface.viewScreen(ConstantValuePdc.PDC_VIEW_MAP_GCP, bundle);
							} else {
								Toast.makeText(getActivity(), R.string.not_show_exist_point, Toast.LENGTH_SHORT).show();
							}
						}
						
						break;
					case R.id.lin_add_point :
						addDesignPoint();
						break;
				}
			} catch(Exception e){
				e.printStackTrace();
			}
		}
	};
			
	@Override
	protected void setInit() throws Exception {
		pdcGcpOperation = new PdcGcpOperation(app.getMagnet_libmain());
		pdcGcpOperation.setEventListener(this);
		
		error_row = new FileLoadError();
		vec_points = new Vector<measurepoint>();
	}

	@Override
	protected void setView(View v) throws Exception {
		super.setView(v);
		v.findViewById(R.id.lin_add_point).setOnClickListener(listener);
		btn_delete = (Button)v.findViewById(R.id.btn_delete);
		btn_delete.setOnClickListener(listener);
		btn_view_map = (Button)v.findViewById(R.id.btn_view_map);
		btn_view_map.setOnClickListener(listener);
		
		table_menu = (TableLayout)v.findViewById(R.id.table_menu);
		table_list = (TableLayout)v.findViewById(R.id.table_list);
	}
	
	@Override
	protected void setFunc() throws Exception {
		super.setFunc();
		
		// 테이블 헤더 생성
		PdcGcpTableRow header = new PdcGcpTableRow(getActivity().getApplicationContext(), table_row_handler);
		table_menu.addView(header, new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
		
		requestPointList();
	}
	
	private void requestPointList() throws Exception {
		// Asks for page 0 with 10 items, limited to the current work index; the progress dialog
		// shown here is dismissed at the end of the 10400 branch of ariseGenEvent.
		listpage listpage = new listpage();
		listpage.itemCount = 10;
		listpage.startPage = 0;
		Vector<Integer> indexs = new Vector<Integer>();
		indexs.add(app.getCurrentWorkIndex());
		listpage.pick_itemIDX = indexs;
		
		view_interface.showProgressDialog(getString(R.string.wait_msg));
		pdcGcpOperation.Get_JobList(listpage);
	}
	
	private void viewPointDetailInfoDialog(int index){
		Bundle bundle = new Bundle();
		// The index comes from the row's MOD_VIEW_POPUP_DIALOG message; request code 30220 matches
		// the onActivityResult case that refreshes after an edit.
		bundle.putInt("index", index);
		bundle.putInt("data_type", 30);
		
		PdcViewPointDetailtPopupDialog dialog = new PdcViewPointDetailtPopupDialog();
		dialog.setTargetFragment(this, 30220);
		dialog.setArguments(bundle);
		dialog.show(getFragmentManager(), String.valueOf(30220));
	}

	/**
	 * 기준점 리스트 갱신
	 * @throws Exception
	 */
	private void refreshPointList() throws Exception {
		// Clears the rows at once so stale points are not shown while the new list request is
		// pending.
		table_list.removeAllViews();
		requestPointList();
	}
	
	private void addDesignPoint() {
		PdcGcpDesignAddPopupDialog dialog = new PdcGcpDesignAddPopupDialog();

		Bundle bundle = null;
		// When this fragment has arguments, that same bundle is reused, so CALL_TYPE and
		// last_point_name are also written into this fragment's own arguments.
		if(getArguments() == null){
			bundle = new Bundle();
		} else {
			bundle = this.getArguments();
		}
		
		bundle.putInt("CALL_TYPE", 5000);
		// 점 추가 시, 최종점번 전달
		Vector<measurepoint> gcpList = PdcGlobal.getGcpList();
		// An empty GCP list sends an empty string instead of calling Util.getLastPointName.
		bundle.putString("last_point_name", gcpList.size() > 0 ?Util.getLastPointName(gcpList) : "");
		dialog.setArguments(bundle);
		dialog.setTargetFragment(this, 300);
		dialog.show(getFragmentManager(), String.valueOf(300));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode) {
			case 1 :	// 파일 선택 결과 값 처리
				// -1 is the value of Activity.RESULT_OK; the picker returns the folder and the
				// file name as separate extras.
				if(resultCode == -1){
					requestGetPointToFile(data.getStringExtra("GetPath"), data.getStringExtra("GetFileName"));
				}
				
				break;
			case 30220:	//기준점 상세 정보 팝업창 결과 값 처리
				try{
					if(resultCode == -1){
						if(data.getExtras().getBoolean("edit_check"))	refreshPointList();
					}
				} catch(Exception e){
					e.printStackTrace();
				}
				
				break;
			case 30210:	// 사용자 점 추가 결과 값 처리
				// Only result code 5200 from the self-input dialog triggers a reload; any other
				// result leaves the table unchanged.
				if(resultCode == 5200){
					try {
						refreshPointList();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				break;
		}
	}
	
	public Handler table_row_handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The row sends its action under the key "flag"; for select-all, the header's checkbox
			// state is stored under String.valueOf(MENU_CHECKBOX) and copied to every list row.
			int type = msg.getData().getInt("flag");
			
			switch(type){
				case PdcGcpTableRow.MENU_CHECKBOX:	// 전체 선택
					for(int i=0; i<table_list.getChildCount(); i++){
						PdcGcpTableRow row = (PdcGcpTableRow)table_list.getChildAt(i);
						row.setChecked(msg.getData().getBoolean(String.valueOf(PdcGcpTableRow.MENU_CHECKBOX)));
					}
					
					break;
				case PdcGcpTableRow.MOD_VIEW_POPUP_DIALOG:	// 포인트 클릭 시 상세정보 show
					viewPointDetailInfoDialog(msg.getData().getInt("index"));
					break;
			}
		}
	};
	
	/**
	 * 테이블 Row 삭제 모드 
	 */
	private void setDeleteMode(){
		try{
			// 기준점 리스트 체크박스 디스플레이
			for(int i=0; i<table_list.getChildCount(); i++){
				PdcGcpTableRow row = (PdcGcpTableRow)table_list.getChildAt(i);
				row.setDeleteMode(true);
			}
			
			// 테이블 메뉴 삭제모드 디스플레이
			PdcGcpTableRow row = (PdcGcpTableRow)(table_menu.getChildAt(0));
			row.setDeleteMode(true);
			row.setChecked(false);
			
			delMode = true;
			
			// 버튼 표시 변경
			btn_delete.setBackgroundResource(R.drawable.button_left);
			btn_view_map.setText(R.string.close);
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 테이블 Row 일반 모드
	 */
	private void setNormalMode(){
		try{
			// 기준점 리스트 체크박스 숨김
			for(int i=0; i<table_list.getChildCount(); i++){
				PdcGcpTableRow row = (PdcGcpTableRow)table_list.getChildAt(i);
				row.setDeleteMode(false);
			}
			
			// 테이블 메뉴 일반모드 디스플레이
			PdcGcpTableRow row = (PdcGcpTableRow)(table_menu.getChildAt(0));
			row.setDeleteMode(false);
			
			delMode = false;
			
			// 버튼 복귀
			btn_delete.setBackgroundResource(R.drawable.button_left);
			btn_view_map.setText(R.string.view_map);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 삭제할 점 체크
	 * @return 삭제할 점 존재 여부
	 */
	private boolean checkDeletePoint(){
		boolean result = false;
		
		// Stops at the first checked row; an empty table returns false, which leads to the
		// not_selected_point toast.
		for(int i=0; i<table_list.getChildCount(); i++){
			PdcGcpTableRow row = (PdcGcpTableRow)table_list.getChildAt(i);
			if(row.getChecked()){
				result = true;
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * 삭제 확인 다이얼로그
	 */
	private void showDeleteDialog(){
		AlertDialog.Builder alert_confirm = new AlertDialog.Builder(getActivity());
		
		alert_confirm.setTitle(R.string.notification).setMessage(R.string.are_you_sure_you_want_to_delete_this_point);
		// Not cancelable, so the dialog closes only through confirm or cancel.
		alert_confirm.setCancelable(false).setPositiveButton(R.string.confirm,
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					deleteGcp();
				}
			});
		
		alert_confirm.setNegativeButton(R.string.cancel,
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 'No'
					dialog.cancel();
				}
			});
		
		AlertDialog alert = alert_confirm.create();
		alert.show();
	}
	
	/**
	 * 기준점 삭제
	 */
	private void deleteGcp(){
		try{
			// 삭제할 점 수 체크
			Vector<Integer> pick_itemIDX = new Vector<Integer>();
			
			// The header checkbox is cleared before the checked rows are collected.
			PdcGcpTableRow row0 = (PdcGcpTableRow)table_menu.getChildAt(0);
			row0.setChecked(false);
			
			for(int i=0; i<table_list.getChildCount(); i++){
				PdcGcpTableRow row = (PdcGcpTableRow)table_list.getChildAt(i);
				if(row.getChecked()){
					try {
						// A row whose index lookup throws is skipped, and the other checked rows
						// are still deleted.
						pick_itemIDX.add(row.getMeasurePoint().getPointIndex());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
			// When nothing was collected, no request is sent and no progress dialog is shown.
			if(pick_itemIDX.size() > 0){
				listpage listpage = new listpage();
				listpage.pick_itemIDX = pick_itemIDX;
				view_interface.showProgressDialog(getString(R.string.del_msg));
				pdcGcpOperation.Del_Job(listpage);
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 선택된 파일에서 점 정보 가져오기 요청
	 * @param path
	 * @param file_name
	 */
	private void requestGetPointToFile(String path, String file_name){
		try{
			// An empty path or name returns without any message; a null value throws and is only
			// printed.
			if(path.equals("")){
				return;
			} else if(file_name.equals("")){
				return;
			} else {
				File up = new File(path, file_name);
				
				if(!up.exists()){
					Toast.makeText(getActivity(), getString(R.string.the_file_does_not_exist), Toast.LENGTH_SHORT).show();
				} else {
					// Takes the text after the last dot and makes it upper case, e.g. "pts.csv"
					// gives "CSV"; a name without a dot gives the whole name, since lastIndexOf
					// returns -1 and substring(0) is used. CSV passes true and TXT passes false to
					// AsyncFileOpen.
					String file_ext = file_name.substring(file_name.lastIndexOf(".")+1).toUpperCase();

					view_interface.showProgressDialog(getString(R.string.add_msg));
					// Clearing both fields makes open_handler wait for this read's two results
					// instead of reusing earlier ones.
					error_row = null;
					vec_points = null;
					if(file_ext.equals("CSV")){
						new AsyncFileOpen(getActivity(), up, true, open_handler).execute();
					} else if(file_ext.equals("TXT")){
						new AsyncFileOpen(getActivity(), up, false, open_handler).execute();
					}
					else{
						Toast.makeText(getActivity(), getString(R.string.unsupported_format) + "\n" + getString(R.string.supported_format_info), Toast.LENGTH_SHORT).show();
						view_interface.dismissProgressDialog();
					}
				}
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 파일 읽기 결과 핸들러
	 */
	public Handler open_handler = new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			try{
				// what 1 carries the parsed points and what 2 carries the error rows; they may
				// come in either order, and nothing happens until both are set.
				if(msg.what == 1){
					vec_points = (Vector<measurepoint>)msg.obj;
				}
				if(msg.what == 2){
					error_row = (FileLoadError)msg.obj;
				}
				
				if(vec_points != null && error_row != null){
					// When points exist, the errors are not shown here; the 28200 success reply
					// calls showLoadFileErrorDialog after the add. The progress dialog stays open
					// until that reply arrives or the duplicate-name check closes it.
					if(vec_points.size() > 0){		// 오류와 상관없이 저장할 데이터가 있는 경우에는 저장 수행
						// 기존 포인트와 이름 비교
						add_check_point(vec_points);
					} else {
						if(error_row.getErrorList().size() > 0){
							showLoadFileErrorDialog();
						} else {
							Toast.makeText(getActivity(), getString(R.string.no_added_point), Toast.LENGTH_SHORT).show();
						}
						view_interface.dismissProgressDialog();
					}
				}
			} catch(Exception e){
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * 포인트 저장 전, 포인트 이름 비교
	 * @param check_list
	 */
	private void add_check_point(Vector<measurepoint> check_list){
		try{
			if(check_list != null){
				// 같은 정보가 있는지 체크
				boolean checked = false;

				// Compares every existing name with every imported name; a single match rejects
				// the whole import, e.g. existing "P1" and a file with "P1","P2" adds nothing.
				Vector<measurepoint> gcpList = PdcGlobal.getGcpList();
				for(int i=0; i<gcpList.size(); i++){
					for(int j=0; j<check_list.size(); j++){
						measurepoint sp = gcpList.elementAt(i);
						measurepoint t = check_list.elementAt(j);
						if(sp.getMeasurePointName().equals(t.getMeasurePointName())){
							checked = true;
							break;
						}
					}

					if(checked) break;
				}
				
				if(checked){
					Toast.makeText(getActivity(), getString(R.string.exist_same_point_name), Toast.LENGTH_SHORT).show();
					
					view_interface.dismissProgressDialog();
				} else {
					// 기지점 리스트 매그넷에 업데이트
					pdcGcpOperation.Add_Job(check_list);
				}
			} else {
				view_interface.dismissProgressDialog();
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 파일 읽기 오류 발생 내역 보기
	 */
	private void showLoadFileErrorDialog(){
		if(error_row.getErrorList().size() > 0){
			String value = "";
			Vector<Integer> error_line = error_row.getErrorListWithoutType(2);
			if(error_line.size() > 0){
				value = getString(R.string.file_load_error_value) + "\n";
				for(int i=0; i<error_line.size(); i++){
					value += error_line.get(i) + getString(R.string.unit_row);
					if(i != error_line.size()-1) value += ", ";
				}
			}
			error_line = error_row.getErrorListWithType(2);
			if(error_line.size() > 0){
				if(error_row.getErrorListWithoutType(2).size() > 0){
					value += "\n\n";		// 오류 멘트 사이 공백
				}
				
				value += getString(R.string.file_load_error_code) + "\n";
				for(int i=0; i<error_line.size(); i++){
					value += error_line.get(i) + getString(R.string.unit_row);
					if(i != error_line.size()-1) value += ", ";
				}
			}
			
			AlertDialog.Builder alert_confirm = new AlertDialog.Builder(getActivity());
			alert_confirm.setTitle(R.string.notification).setMessage(getString(R.string.read_file_error) + value);
			alert_confirm.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			AlertDialog alert = alert_confirm.create();
			alert.show();
		}
	}
	
	/**
	 * Other code gets this through getHandler and sends what 30210 to open the self-input dialog;
	 * its result comes back to onActivityResult under the same request code.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			if(msg.what == 30210) {
				// 직접 입력
				viewSelfInputDialog();
			}
		}
	};
	
	public Handler getHandler() {
		return handler;
	}
	
	/**
	 * 점 직접 추가
	 */
	private void viewSelfInputDialog(){
		AddPointSelfInputPopupDialog dialog = new AddPointSelfInputPopupDialog();
		
		Bundle bundle = null;
		if(getArguments() == null){
			bundle = new Bundle();
		} else {
			bundle = this.getArguments();
		}
		bundle.putInt("CALL_TYPE", 5000);
		dialog.setArguments(bundle);
		
		dialog.setTargetFragment(this, 30210);
		dialog.show(getFragmentManager(), String.valueOf(30210));
	}

	@Override
	public void ariseGenEvent(senderObject sender, String msg1, int actionCode) {
		/* PdcGcpOperation 이벤트 수신
		 * subActionCode : 28100 조회 / 28200 추가 / 28300 삭제
		 * sender.retCode (int) : 1:success / -1:error
		 */
		Log.i(TAG, "####  str = "+msg1 + ", action = "+actionCode);
		// Only action 10400 is handled; when logoutConcurrent returns true, the method returns
		// before any progress dialog is dismissed.
		if(actionCode == 10400){
			if(app.logoutConcurrent(sender.getRetCode(), getActivity())) return;
			
			switch(sender.getSubActionCode()){
				case 28100:		// 기준점 목록 조회
					// retCode -1 shows the message with the code; any other code besides 1 does
					// nothing here.
					switch(sender.getRetCode()){
						case -1:
							try {
								Toast.makeText(getActivity(), sender.getMessage()+", retCode = "+sender.getRetCode(), Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						case 1:
							if(sender != null){
								try{
									table_list.removeAllViews();
									// The table and the global GCP list are cleared and refilled
									// in the same loop, so row i matches element i of PdcGlobal's
									// list, and the row index passed is the child count at that
									// time.
									PdcGlobal.getGcpList().clear();
									
									Vector<measurepoint> check = (Vector<measurepoint>)sender.getRetObject();
									if(check != null){
										for(int i=0; i<check.size(); i++){
											measurepoint pt = check.elementAt(i);
											// A null element ends the loop, so no entries after it
											// are shown.
											if(pt == null){
												break;
											} else {
												pt.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
												pt.setWorkCoord(app.getCurrentWorkInfo().workCoord);

												// A geoid height of 0 counts as missing and is
												// filled in from Util.getGeoidHeight before the
												// recalculation.
												if(pt.geoid_H == 0){
													pt.geoid_H = Util.getGeoidHeight(getActivity(),pt);
												}
												// 1점계산 재계산
												pt.autoCalcByOneNoCalib();

												PdcGlobal.getGcpList().add(pt);
												
												table_list.addView(new PdcGcpTableRow(app, table_row_handler, pt, table_list.getChildCount()), new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
											}
										}
									}								
								} catch(Exception e){
									e.printStackTrace();
								}
							}
							break;
					}
					
					break;
				case 28200:		// 기준점 추가
					switch(sender.getRetCode()){
						case -1:
							try {
								Toast.makeText(getActivity(), sender.getMessage()+", retCode = "+sender.getRetCode(), Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						case 1:
							try{
								// After a file import this reports the skipped lines together with
								// the added points; it shows nothing when the error list is empty.
								showLoadFileErrorDialog();
								refreshPointList();
							} catch(Exception e){
								e.printStackTrace();
							}
							break;
					}

					// For an add, the dialog is dismissed here and again at the end of the 10400
					// branch.
					view_interface.dismissProgressDialog();
					break;
				case 28300:		// 기지점 삭제
					switch(sender.getRetCode()){
						case -1:
							Toast.makeText(getActivity(), sender.getMessage()+", retCode = "+sender.getRetCode(), Toast.LENGTH_SHORT).show();
							break;
						case 1:
							// Leaves delete mode first, so the buttons go back to normal before
							// the list is requested again.
							setNormalMode();
							try{
								refreshPointList();
							} catch(Exception e){
								e.printStackTrace();
							}
							break;
					}
					
					break;
			}
			
			// Runs after each handled sub-action, including the 28100 reply that closes the dialog
			// opened by requestPointList.
			view_interface.dismissProgressDialog();
		}
	}
}
