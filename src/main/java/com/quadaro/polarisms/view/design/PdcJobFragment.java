/*
 * Shows the flight jobs of the current work as a table of radio-button rows, and lets the user
 * pick, view, add or delete a job. setInit creates two library operation objects that report back
 * to this fragment. setFunc builds the header row, restores the selected position and fills the
 * table from the cached PdcGlobal list, or asks the server for it. Server replies arrive in
 * ariseGenEvent, keyed by a sub action code. Row clicks come back through table_row_handler to
 * radioAction, and mSelectedPos ties the table rows to positions in the PdcGlobal job list.
 */
package com.quadaro.polarisms.view.design;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.Toast;

import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.globalmain;
import com.quadaro.magnetlib.job.PdcJobOperation;
import com.quadaro.magnetlib.job.PdcPointOperation;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.pdc.PdcJobInfo;
import com.quadaro.magnetlib.pdc.PdcPointInfo;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.ConstantValue.ConstantValuePdc;
import com.quadaro.polarisms.utility.GLVPdcJobInfo;
import com.quadaro.polarisms.utility.PdcGlobal;

import java.io.File;
import java.util.Collections;
import java.util.Vector;

import org.json.JSONObject;

/**
 * <pre>
 * desc   : PdcJobFragment 프래그먼트
 * </pre>
 */
public class PdcJobFragment extends BaseFragment implements magnetListner {

	/**
	 * Used as the log tag in ariseGenEvent.
	 */
	static final String TAG = PdcJobFragment.class.getName();
	
	/** 사업마다 pdc서버와 연결하기 위한 PdcJobOperation 클래스 */
	PdcJobOperation pdcJobOperation = null;
	/** 작업 선택 후 경로 포인트를 가져 올때 사용하는 PdcPointOperation 클래스 */
	PdcPointOperation pdcPointOperation = null;
	
	TableLayout table_menu; // job 리스트 메뉴
	TableLayout table_list; // job 리스트
	
	/**
	 * -1 means no row is chosen. Rows are added in list order, so this value is both a child index
	 * of table_list and a position in PdcGlobal's job list.
	 */
	int mSelectedPos = -1; // 선택한 아이템 pos
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.pdc_job_fragment, null);
		// The order matters: setFunc calls requestJobList, which needs pdcJobOperation from
		// setInit and table_list from setView. On an exception the trace is printed and the
		// inflated view is still returned, possibly half set up.
		try {
			setInit();
			setView(v);
			setFunc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	protected void setInit() throws Exception {
		// Both operations share the library main object and report to this fragment, so every
		// server reply ends up in ariseGenEvent.
		pdcJobOperation = new PdcJobOperation(app.getMagnet_libmain());
		pdcJobOperation.setEventListener(this);
		
		pdcPointOperation = new PdcPointOperation(app.getMagnet_libmain());
		pdcPointOperation.setEventListener(this);
	}

	@Override
	protected void setView(View v) throws Exception {
		super.setView(v);
		
		v.findViewById(R.id.lin_add_job).setOnClickListener(listener);
		v.findViewById(R.id.btn_select).setOnClickListener(listener);
		v.findViewById(R.id.btn_view).setOnClickListener(listener);
		v.findViewById(R.id.btn_remove).setOnClickListener(listener);
		
		table_menu = (TableLayout) v.findViewById(R.id.table_menu);
		table_list = (TableLayout) v.findViewById(R.id.table_list);
	}

	@Override
	protected void setFunc() throws Exception {
		super.setFunc();
		
		//make menu table
		PdcJobTableRow menutable = new PdcJobTableRow(mActivity, table_row_handler);
		menutable.setMenu(table_menu);
		
		// Restores the position of the job already chosen, so that its radio button shows checked
		// once the table is built.
		mSelectedPos = PdcGlobal.getSelectedFlightJobPos();
		
		requestJobList();
	}

	/**
	 * desc   : job 목록 요청 함수 (저장된 목록이 있으면 바로 표시)
	 */
	private void requestJobList() {
		/**글로벌 변수를 사용한 Magnet Library를 사용함을 설정한다.*/
		globalmain.g_onoffline_flag = 2; //다른 글로벌 변수를 사용할 때 해당 코드를 넣어야 한다.
		
		// A cached list is shown at once. A null or empty cache both cause a server request.
		Vector<GLVPdcJobInfo> pdcJobList = PdcGlobal.getPdcJobList();
		if(pdcJobList == null || pdcJobList.size() <= 0) {
			listpage lp = new listpage();
			// Asks for the first page of 10 jobs, filtered by the current work index.
			lp.itemCount = 10;
			lp.startPage = 0;			// 리스트 시작 페이지
			Vector<Integer> pick_itemIDX = new Vector<Integer>();		// 프로젝트의 고유번호
			pick_itemIDX.add(app.getCurrentWorkIndex());
			lp.pick_itemIDX = pick_itemIDX;
			// The dialog is dismissed in the 21100 branch of ariseGenEvent.
			view_interface.showProgressDialog(getString(R.string.wait_msg));
			pdcJobOperation.Get_JobList(lp);
		} else {
			setTableList(pdcJobList);
		}
	}
	
	/**
	 * desc   : 작업 선택 완료 후 처리 함수
	 */
	private void completeSelectFlightJob() {
		// Leaving the screen is the last step of a selection, reached either directly or after the
		// route points arrive in the 25100 branch.
		view_interface.viewPreviousScreen();
	}
	
	/**
	 * desc   : 선택 버튼 클릭 시 알림 메시지 Dialog
	 */
	private void showSelectDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(R.string.notification)
        .setMessage(R.string.work_select_alert_msg)
        .setCancelable(false)
        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            	// The steps run in order: the job is marked selected, then the DEM file is reset
            	// with 2, then its index is stored before any route fetch.
            	PdcGlobal.setSelectedFlightJobFromPos(mSelectedPos);
            	
            	PdcGlobal.initUserDemFile(2);
            	
            	// The key is per work, so work 3 stores under "PDC_JOB_IDX_3". The delete path in
            	// ariseGenEvent writes the same key.
            	edit.putInt("PDC_JOB_IDX_" + app.getCurrentWorkIndex(), PdcGlobal.getSelectedFlightJobIdx());
				edit.commit();
            	
            	// If the selected job is null, the else branch leaves the screen at once without
            	// fetching points.
            	if(PdcGlobal.getSelectedFlightJob() != null && PdcGlobal.getSelectedFlightJob().getFlightRoute().size() <= 0) { // 경로 포인트가 없을 때만 호출
            		listpage lp = new listpage();
        			lp.startPage = 0;			// 리스트 시작 페이지
        			lp.itemCount = 10;
        			Vector<Integer> pick_itemIDX = new Vector<Integer>();		// 선택한 작업의 고유번호
        			pick_itemIDX.add(PdcGlobal.getSelectedFlightJobIdx());
        			lp.pick_itemIDX = pick_itemIDX;
        			view_interface.showProgressDialog(getString(R.string.wait_msg));
        			// The reply is handled under sub action code 25100, which splits the points
        			// and then calls completeSelectFlightJob.
        			pdcPointOperation.Get_JobList(lp);
            	} else {
            		completeSelectFlightJob();
            	}
            }
        })
        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
		builder.create().show();
	}
	
	/**
	 * desc   : 삭제 버튼 클릭 시 알림 메시지 Dialog
	 */
	private void showDeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(R.string.notification)
        .setMessage(R.string.are_you_sure_you_want_to_delete_flight_job)
        .setCancelable(false)
        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            	requestDeleteJob();
            }
        })
        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
		builder.create().show();
	}
	
	/**
	 * desc   : 선택 된 job 삭제 요청 함수
	 */
	private void requestDeleteJob() {
		// -1 from PdcGlobal means no job at this position, and then no request is sent and no
		// progress dialog is shown.
		int idx = PdcGlobal.getFlightJobIdxFromPos(mSelectedPos);
		
		if(idx != -1) {
			listpage lp = new listpage();
			Vector<Integer> pick_itemIDX = new Vector<Integer>();
			pick_itemIDX.add(idx);
			lp.pick_itemIDX = pick_itemIDX;
			// Dismissed in the 21300 branch of ariseGenEvent, whatever the return code.
			view_interface.showProgressDialog(getString(R.string.wait_msg2));
			pdcJobOperation.Del_Job(lp);
		}
	}
	
	/**
	 * desc   : job 목록 세팅함수
	 * @param data GLVPdcJobInfo 정보를 담은 Vector 타입
	 */
	private void setTableList(Vector<GLVPdcJobInfo> data) {
		// Clearing first keeps repeated calls, such as the one after a delete, from stacking
		// duplicate rows.
		table_list.removeAllViews();
		
		if(data != null && data.size() > 0) {
			for(int i=0; i<data.size(); i++) {
				GLVPdcJobInfo info = data.elementAt(i);
				// Each row records the child count at the moment it is added as its position, so
				// row i reports pos i in its click message.
				PdcJobTableRow row = new PdcJobTableRow(mActivity, table_row_handler);
				row.setData(table_list, info);
			}
			
			// Reapplies the saved selection to the new rows. With an empty list nothing is checked
			// and mSelectedPos keeps its value.
			radioAction(mSelectedPos);
		}
	}
	
	/**
	 * 라디오 버튼 컨트롤 하는 함수
	 * @param position tableLayout 선택한 포지션
	 */
	private void radioAction(int position) {
		try{
			// The position is stored even when it matches no row. For example, -1 leaves every
			// radio button unchecked.
			mSelectedPos = position;
			for (int i = 0; i < table_list.getChildCount(); i++) {
				// Every child of table_list is assumed to be a PdcJobTableRow. A wrong cast is
				// caught below and leaves the remaining rows unchanged.
				PdcJobTableRow row = (PdcJobTableRow) table_list
						.getChildAt(i);
				if (i == position) {
					// select
					row.setRbtnSelect(true);
				} else {
					// not select
					row.setRbtnSelect(false);
				}
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * desc   : 선택된 작업의 PDC Image 폴더가 비어 있으면 삭제
	 */
	private void deleteJobDir() {
		try {
			// The path is built from the image root, the current work's name and the currently
			// selected job's flight name.
			String deletePathStr = AppPath.PdcImagePath
					+ app.getCurrentWorkInfo().workName
					+ File.separator + PdcGlobal.getSelectedFlightJob().getFlightName();
			File file = new File(deletePathStr);
			// Only an empty directory is removed. A directory that still holds images stays on
			// disk.
			if(file.exists() && file.isDirectory() && file.listFiles().length == 0) {
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Receives the messages posted by row clicks. The "view" key says which control was hit, and
	 * only VIEW_RADIO changes the selection.
	 */
	public Handler table_row_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			
			switch (b.getInt("view")) {
			case PdcJobTableRow.VIEW_RADIO: //라디오 버튼
				int pos = b.getInt("pos");
				radioAction(pos);
				break;

			default:
				break;
			}
		}
	};
	
	private View.OnClickListener listener = new OnSingleClickListener() {
		@Override
		public void onSingleClick(View v) {
			
			switch (v.getId()) {
			case R.id.lin_add_job:
				view_interface.viewScreen(ConstantValuePdc.PDC_DESIGN, null);
				break;
			case R.id.btn_select:
				// Selecting needs a chosen row whose job index differs from the job already
				// selected, else a toast explains why nothing happens.
				if(PdcGlobal.getFlightJobFromPos(mSelectedPos) == null) {
					Util.showToast(mActivity, R.string.please_select_an_work);
				} else if(PdcGlobal.getSelectedFlightJobIdx() == PdcGlobal.getFlightJobFromPos(mSelectedPos).getIdx()) {
					Util.showToast(mActivity, R.string.already_selected_work);
				} else {
					showSelectDialog();
				}
				break;
			case R.id.btn_view:
				GLVPdcJobInfo data = PdcGlobal.getFlightJobFromPos(mSelectedPos);
				if(data == null){
					Util.showToast(mActivity, R.string.please_select_an_work);
				} else {
					Bundle bundle = new Bundle();
					// The view screen gets the position, the view mode flag and the job object
					// itself.
					bundle.putInt("pos", mSelectedPos);
					bundle.putInt("modeFlag", PdcJobMapFragment.MODE_VIEW);
					bundle.putSerializable("jobInfo", data);
					view_interface.viewScreen(ConstantValuePdc.PDC_VIEW, bundle);
				}
				break;
			case R.id.btn_remove:
				if(PdcGlobal.getFlightJobFromPos(mSelectedPos) == null) {
					Toast.makeText(mActivity, R.string.please_select_an_flight_job, Toast.LENGTH_SHORT).show();
				} else {
					showDeleteDialog();
				}
				break;
			}
		}
	};
	
	/**
	 * Magnet Library Listener
	 */
	@Override
	public void ariseGenEvent(senderObject arg0, String arg1, int actionID) {
		Log.i(TAG, "####  str = " + arg1 + ", action = " + actionID);
		
		// Only action 10400 is handled, and other action IDs are only logged.
		if (actionID == 10400) {				// http 통신
			// When logoutConcurrent returns true the handler returns at once, without dismissing
			// the progress dialog.
			if(app.logoutConcurrent(arg0.getRetCode(),mActivity)) return;
			
			switch (arg0.getSubActionCode()) {
			case 21300: //작업정보 삭제
				// -1 shows the library's error toast, 0 does nothing and 1 means success.
				switch (arg0.getRetCode()) {
				case -1:
					Util.showToastForLibResponse(mActivity, arg0);
					break;
				case 0:
					break;
				case 1:
					try {
						// After a successful delete, the DEM file is reset with 1 and the empty
						// image folder is removed. The job is then dropped from the global list,
						// the selected index is saved again and the table is rebuilt.
						PdcGlobal.initUserDemFile(1);
						deleteJobDir();
						PdcGlobal.deleteFlightJobFromPos(mSelectedPos);
						edit.putInt("PDC_JOB_IDX_" + app.getCurrentWorkIndex(), PdcGlobal.getSelectedFlightJobIdx());
						edit.commit();
						// Positions shift after a removal, so the selection is read back from
						// PdcGlobal rather than kept.
						mSelectedPos = PdcGlobal.getSelectedFlightJobPos();
						setTableList(PdcGlobal.getPdcJobList());
					} catch (Exception e) {}
					break;
				}
				
				view_interface.dismissProgressDialog();
				break;
			case 21100: //작업정보 리스트
				try {
					switch (arg0.getRetCode()) {
						case -1:
							Util.showToastForLibResponse(mActivity, arg0);
							break;
						case 0:
							break;
						case 1:
							// Each PdcJobInfo from the library is copied field by field into a
							// GLVPdcJobInfo, the app's own job type.
							Vector<PdcJobInfo> ret_JobList = (Vector<PdcJobInfo>) arg0.getRetObject();
							Vector<GLVPdcJobInfo> converterList = new Vector<GLVPdcJobInfo>();
							for(int i=0; i<ret_JobList.size(); i++) {
								GLVPdcJobInfo converterData = new GLVPdcJobInfo();
								converterData.setCalib(ret_JobList.get(i).getCalib());
								converterData.setDelDate(ret_JobList.get(i).getDelDate());
								converterData.setDelFlag(ret_JobList.get(i).getDelFlag());
								converterData.setDescript(ret_JobList.get(i).getDescript());
								converterData.setDomain(ret_JobList.get(i).getDomain());
								converterData.setFlightName(ret_JobList.get(i).getFlightName());
								converterData.setFlightRoute(ret_JobList.get(i).getFlightRoute());
								converterData.setIdx(ret_JobList.get(i).getIdx());
								converterData.setNote(ret_JobList.get(i).getNote());
								converterData.setOdmProjectId(ret_JobList.get(i).getOdmProjectId());
								converterData.setOdmTaskId(ret_JobList.get(i).getOdmTaskId());
								converterData.setCtFlight(ret_JobList.get(i).getCtFlight());
								converterData.setCtHighest(ret_JobList.get(i).getCtHighest());
								converterData.setDivType(ret_JobList.get(i).getDivType());
								converterData.setDivValue(ret_JobList.get(i).getDivValue());
								converterData.setDivDir(ret_JobList.get(i).getDivDir());
								converterData.setPrjIdx(ret_JobList.get(i).getPrjIdx());
								converterData.setRegDate(ret_JobList.get(i).getRegDate());
								converterData.setStatus(ret_JobList.get(i).getStatus());
								converterData.setValueInfo(ret_JobList.get(i).getValueInfo());
								
								// Collections.list turns each enumeration from elements() into an
								// ArrayList.
								converterData.setFlightRepeatList(Collections.list(ret_JobList.get(i).getFlightRepeatList().elements()));
								converterData.setFlightRealList(Collections.list(ret_JobList.get(i).getFlightRealList().elements()));
								converterList.add(converterData);
							}
							// Storing the list in PdcGlobal lets later calls to requestJobList
							// show it without a server request.
							PdcGlobal.setPdcJobList(converterList);
							setTableList(PdcGlobal.getPdcJobList());
							break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				view_interface.dismissProgressDialog();
				break;
			case 25100: // 작업 영역 및 경로 포인트
				try {
					switch (arg0.getRetCode()) {
						case -1:
							Util.showToastForLibResponse(getActivity(), arg0);
							break;
						case 0:
							break;
						case 1:
							String jsonData = arg0.getRetMessage();
							// Invalid JSON throws here, and the catch below then skips
							// completeSelectFlightJob while still dismissing the dialog.
							JSONObject jsonObj = new JSONObject(jsonData);
							Vector<PdcPointInfo> domainList = new Vector<PdcPointInfo>();
							Vector<PdcPointInfo> routeList = new Vector<PdcPointInfo>();
							if(arg0.getRetObject() != null) {
								Vector<PdcPointInfo> dataList = new Vector<PdcPointInfo>(arg0.getRetObject());
								for(int i=0; i<dataList.size(); i++) {
									// Points of kind DOMAIN go to the area list and every other
									// kind goes to the route list. A null result object leaves
									// both lists empty.
									if(!(dataList.get(i).getKind() == ConstantValuePdc.FlightPointKind.DOMAIN)) { // 100: 영역 포인트
										routeList.add(dataList.get(i));
									} else {
										domainList.add(dataList.get(i));
									}
								}
							}
							
							// Replaces the selected job's area and route, so the next selection of
							// this job finds a route and skips the fetch.
							if(PdcGlobal.getSelectedFlightJob() != null) {
								PdcGlobal.getSelectedFlightJob().setDomain(domainList);
								PdcGlobal.getSelectedFlightJob().setFlightRoute(routeList);
							}
							
							completeSelectFlightJob();
							break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				view_interface.dismissProgressDialog();
				break;
			default:
				// Replies with an unknown sub action code still close any open progress dialog.
				view_interface.dismissProgressDialog();
				break;
			}
		}
	}
}
