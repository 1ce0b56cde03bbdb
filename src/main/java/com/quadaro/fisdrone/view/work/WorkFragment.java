/*
 * Lists the user's works from the magnet library, lets the user pick, add, edit or delete one, and
 * sets up the chosen work. Each request goes through workoperation, codeoperation or
 * PdcJobOperation, and every reply comes back through ariseGenEvent, where the sub-action code
 * picks the branch. Selecting a work asks the library to select it, saves its index in
 * preferences, rebuilds calibration parameters from a CSV file, and then requests the code list
 * and, for release type 2, the flight job list. The fields tmp_select_index, work_select_flag,
 * callFlightFlag and work_add_calib_flag carry state from one request to the reply that follows
 * it. onCreateView must run setInit, setView and setFunc in that order.
 */
package com.quadaro.fisdrone.view.work;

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
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValue;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.MediaScanner;
import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.polarisDB.TSBackSightDB;
import com.quadaro.magnetlib.format.CSVReader;
import com.quadaro.magnetlib.format.CSVWriter;
import com.quadaro.magnetlib.format.FileWriterWithEncoding;
import com.quadaro.magnetlib.geo.CalibParameters;
import com.quadaro.magnetlib.job.PdcJobOperation;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.magnetlib.job.workoperation;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.pdc.PdcJobInfo;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.magnetlib.type.codeoperation;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.GLVPdcJobInfo;
import com.quadaro.polarisms.utility.PdcGlobal;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.Vector;

public class WorkFragment extends BaseFragment implements magnetListner {
	 /**
	  * Tag for the log line that ariseGenEvent writes for every library event.
	  */
	 static final String TAG =WorkFragment.class.getName();
	/**
	 * Static, so all instances of this fragment share it and a flipped order survives when the
	 * view is re-created. With false, the default, orderWorkList draws vec_worklist from its last
	 * element to its first.
	 */
	static boolean list_order; // false: 역순, true: 정순
	/**
	 * table_menu holds only the header row. table_list holds one WorkTableRow per work, and
	 * orderWorkList rebuilds it from scratch.
	 */
	TableLayout table_menu, table_list;
	workoperation work_operation = null;
	codeoperation code_operation = null;
	/**
	 * Requests flight jobs. Its replies arrive in ariseGenEvent under sub-action 21100.
	 */
	private PdcJobOperation pdcJobOperation = null;
	TextView tv_current_work_name = null;
	ImageView iv_show_selected_work_info = null;
	/**
	 * Library index of the work whose radio button was tapped, or -1 for none. It is also reloaded
	 * from preferences in setInit and in every work list reply. The edit, remove and delete-dialog
	 * paths read it.
	 */
	int tmp_select_index = -1; // 임시로 선택한 work index를 담아둘 변수
	/**
	 * Set to the current work index just before that work is sent to Mod_Job with calibration
	 * switched off.
	 */
	int work_index = -1; // work에 calibration을 적용하는 경우 calibration 적용을 하려는 work index를 담아둘 변수
	/**
	 * Set after a newly added work is auto-selected. The next successful 1600 reply clears it
	 * instead of reloading the work list.
	 */
	boolean work_add_calib_flag = false; // 새로 생성된 work에 calibration 적용 여부를 확인하기 위한 flag
	/**
	 * When true, the next code list reply (6200) or flight job reply (21100) clears it and returns
	 * to the previous screen.
	 */
	boolean work_select_flag = false; // work 선택 후 이전 화면으로 돌아가야 하는지 여부
	/**
	 * Raw Vector that each successful work list reply replaces. orderWorkList casts each element
	 * to workinfo.
	 */
	Vector vec_worklist = new Vector<>();

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.work_fragment, null);

		// Order matters: setInit creates the operations and reads the saved index, setView looks
		// up the views, and setFunc uses both to fill the screen. Any exception is only printed,
		// and the view is returned anyway.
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
	} // end onResume

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	protected void setInit() throws Exception {

		//work operation 객체 생성
		work_operation = new workoperation(lib_main);
		// The three operations all register this fragment, so all of their replies land in
		// ariseGenEvent and are told apart by sub-action code.
		work_operation.setEventListener(this);

		//code operation 객체 생성
		code_operation = new codeoperation(lib_main);
		code_operation.setEventListener(this);

		//PolarisMS Job operation
		pdcJobOperation = new PdcJobOperation(app.getMagnet_libmain());
		pdcJobOperation.setEventListener(this);

		// Lets the host post a message to handler. A bundle with work_select true then runs
		// work_select().
		view_interface.setHandler(handler);

		// shared preference에서 최근에 선택된 work index를 가져온다.
		if(app.isOffWork() == false){
			// Online and offline modes keep separate preference keys, so each mode remembers its
			// own last work. -1 means none is stored.
			tmp_select_index = pref.getInt("RECENT_SELECTED_WORK", -1);
		}else{
			tmp_select_index = pref.getInt("RECENT_SELECTED_WORK_OFF", -1);
		}

		work_select_flag = false; // work_select()가 호출되었는지 확인하기 위한 flag
	} // end setInit()

	@Override
	protected void setView(View v) throws Exception {
		super.setView(v);
		tv_current_work_name = (TextView) v.findViewById(R.id.tv_current_work_name);
		// The info icon, the add-work row and the five buttons all share one listener, which
		// switches on the view id.
		v.findViewById(R.id.iv_show_selected_work_info).setOnClickListener(listener);
		View lin_add_work = v.findViewById(R.id.lin_add_work);
		lin_add_work.setOnClickListener(listener);

		View btn_select = v.findViewById(R.id.btn_select);
		View btn_add = v.findViewById(R.id.btn_add);
		View btn_edit = v.findViewById(R.id.btn_edit);
		View btn_remove = v.findViewById(R.id.btn_remove);
		View btn_download  = v.findViewById(R.id.btn_download);

		btn_select.setOnClickListener(listener);
		btn_add.setOnClickListener(listener);
		btn_edit.setOnClickListener(listener);
		btn_remove.setOnClickListener(listener);
		btn_download.setOnClickListener(listener);

		table_menu = (TableLayout) v.findViewById(R.id.table_menu);
		table_list = (TableLayout) v.findViewById(R.id.table_list);
	} // end setView(View v)

	@Override
	protected void setFunc() throws Exception {
		// The label is filled from app state and the header row is added right away. The work rows
		// only appear once the 1200 reply reaches orderWorkList.
		initWorkName();
		initTableMenuView();

		requestWorkList();
	} //end setFunc()

	/**
	 * 프로젝트(Work) 목록 요청
	 * 
	 * @throws Exception
	 */
	private void requestWorkList() throws Exception {
		// Asks for page 0 with 10 items for the logged-in user. The progress dialog shown here is
		// dismissed at the end of the 1200 branch.
		listpage lp = new listpage();
		lp.itemCount = 10;
		lp.startPage = 0; // zero base
		lp.userId = lib_main.getUserInfo().userID;
		view_interface.showProgressDialog(getString(R.string.wait_msg));
		work_operation.Get_JobList(lp);
	} // end requestWorkList()

	/**
	 * 등록된 프로젝트(Work) 명 설정
	 * 
	 * @throws Exception
	 */
	private void initWorkName() throws Exception {
		tv_current_work_name.setText(app.getCurrentWorkName());
	} //end initWorkName()

	/**
	 * 테이블 메뉴뷰 초기화, Work name, created, rbtn의 셀들을 담고 있는 뷰
	 * 
	 * @throws Exception
	 */
	private void initTableMenuView() throws Exception {
		// The header row uses the constructor without a workinfo and posts its messages to the
		// same table_row_handler as the list rows.
		WorkTableRow tableRow = new WorkTableRow(getActivity().getApplicationContext(), table_row_handler);
		table_menu.addView(tableRow, new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
	}//end initTableMenuView()

	/**
	 * 현재 선택된 프로젝트(Work)의 이름을 표시하고 목록에서 해당 항목을 선택 상태로 맞춘다.
	 * 
	 * @throws Exception
	 */
	private void checkCurrentWork() throws Exception {
		String work_name = app.getCurrentWorkName();
		// An empty name leaves the label as it is instead of clearing it.
		if (!work_name.equals("")) {
			tv_current_work_name.setText(work_name);
		}
		int work_idx = app.getCurrentWorkIndex();
		// Rows are matched by their library index, not their position, so this works in either
		// sort order. For example, if the current index is 7, the row holding work 7 is checked
		// wherever it sits. With -1, all radio states are left untouched.
		if (work_idx != -1) { // -1 means nothing
			for (int i = 0; i < table_list.getChildCount(); i++) {
				WorkTableRow tableRow = (WorkTableRow) table_list.getChildAt(i);
				if (tableRow.getIndex() == work_idx) {
					tableRow.setRbtn_selected(true);
				} else {
					tableRow.setRbtn_selected(false);
				}
			}
		}
	} //end checkCurrentWork()

	/**
	 * 현재 work에 설정된 calibration 파일을 읽어 calibration parameter를 계산하고 저장한다.
	 * calibration 파일을 사용할 수 없으면 calibration을 사용하지 않도록 설정한다.
	 */
	private void applyCalibration() {
		// GRID rows fill m and m_use, GNSS rows fill p and p_use. The first list of each pair
		// holds control points and the second holds calculation points, chosen by the use column.
		Vector<measurepoint> m = new Vector<measurepoint>(); // GRID(control)
		Vector<measurepoint> m_use = new Vector<measurepoint>(); // GRID(calculate)
		Vector<measurepoint> p = new Vector<measurepoint>(); // GNSS(control)
		Vector<measurepoint> p_use = new Vector<measurepoint>(); // GNSS(calculate)

		m.clear();
		m_use.clear();
		p.clear();
		p_use.clear();

		// Does nothing when there is no current work, so preferences and parameters keep their old
		// values.
		if (app.getCurrentWorkInfo() != null) {

			String fileName = app.getCurrentWorkInfo().workCalib.calibFile;
			String fullpath = AppPath.CalibrationFilePath + fileName;
			try {

				File file = new File(fullpath);
				// Ends up true in two cases: the work names the no-use entry, or the file is
				// missing and the work has no stored calibData to rebuild it from.
				boolean file_create_flag = false; // calibration 파일을 사용할 수 없으면 true
				String calibData = "";

				if (fileName.equals(getString(R.string.cal_no_use))) {
					file_create_flag = true;
				} else if (!file.exists()) {
					/*********************************************
					 * work에 calibData 정보가 있으면 이 정보를 이용해 calibration에 이용될 파일을 생성한다.
					 */
					calibData = app.getCurrentWorkInfo().workCalib.calibData;
					// Stored calibData keeps rows separated by '|' and fields by ','. The -1 limit
					// keeps trailing empty fields. For example, "a,b|c,d" is written as two CSV
					// rows, [a,b] and [c,d].
					if (!calibData.equals("")) {
						try {

							// Written as EUC-KR so that the reader below, which also decodes
							// EUC-KR, gets the same text back.
							CSVWriter csvWriter = new CSVWriter(new FileWriterWithEncoding(fullpath, "EUC-KR"));
							String[] source = calibData.split("\\|", -1);
							for (int i = 0; i < source.length; i++) {
								csvWriter.writeNext(source[i].split(",", -1));
							}
							csvWriter.close();

							// MediaScanner is given the path only after csvWriter.close(), so the
							// file is complete when it is scanned.
							MediaScanner ms = MediaScanner.newInstance();
							ms.mediaScanning(getContext(), fullpath);

						} catch (Exception e) {
							// A write failure is only printed. file_create_flag stays false, so
							// the read below is still attempted and its own catch prints any
							// error.
							e.printStackTrace();
						}
					} else { // calib data 정보가 없으면 calibration을 사용하지 않도록 설정한다.
						file_create_flag = true;
					}
				}

				if (!file_create_flag) { //기존에 파일이 존재하면 파일을 메모리로 읽어들인다.
					try {
						// Expected columns are: 0 type (GRID or GNSS), 1 name, 2 latitude, 3
						// longitude, 4 height, 5 use, and 6 an optional geoid height. A short row
						// or a non-numeric value in columns 2 to 4 throws, which ends the loop
						// through the outer catch and keeps the points already collected.
						CSVReader csv = new CSVReader(new BufferedReader(new InputStreamReader(new FileInputStream(fullpath), "EUC-KR")));
						// use type
						String[] useArray = getResources().getStringArray(R.array.cal_use);

						// calibration 파일을 읽어 와서 점 목록에 저장한다.
						String[] next = {};
						while ((next = csv.readNext()) != null) {
							double lat, lon, h;
							double geoid_h = 0;
							String use;
							lat = Double.valueOf(next[2]);
							lon = Double.valueOf(next[3]);
							h = Double.valueOf(next[4]);
							use = next[5];
							// If column 6 is missing or not a number, geoid_h stays 0. Just below,
							// that makes the point's geoid height come from Util.getGeoidHeight.
							try {
								geoid_h = Double.valueOf(next[6]);
							} catch (Exception e) {
								e.printStackTrace();
							}

							if (next[0].equals("GRID")) {
								measurepoint point = new measurepoint();
								point.setMeasurePointName(next[1]);
								point.setLatO(lat);
								point.setLonO(lon);
								point.setHeightO(h);
								point.geoid_H = geoid_h;
								point.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
								point.setWorkCoord(app.getCurrentWorkInfo().workCoord);
								// A stored geoid height of exactly 0 is treated as absent.
								if (point.geoid_H == 0) {//no geiod height 
									point.geoid_H = Util.getGeoidHeight(getActivity(), point);
								}
								point.autoCalcByOneNoCalib();

								// For example, a GRID row whose use equals useArray[2] goes only
								// into m_use, while an unrecognised use value goes into both m and
								// m_use.
								if (!use.equals(useArray[0])) {
									if (use.equals(useArray[1])) {
										// control
										m.add(point);
									} else if (use.equals(useArray[2])) {
										// spot
										m_use.add(point);
									} else {
										// all
										m.add(point);
										m_use.add(point);
									}
								}

								// gnss
							} else if (next[0].equals("GNSS")) {
								// Same handling as GRID, but into p and p_use. Rows of any other
								// type are ignored.
								measurepoint point = new measurepoint();
								point.setMeasurePointName(next[1]);
								point.setLatO(lat);
								point.setLonO(lon);
								point.setHeightO(h);
								point.geoid_H = geoid_h;
								point.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
								point.setWorkCoord(app.getCurrentWorkInfo().workCoord);
								if (point.geoid_H == 0) {//no geiod height 
									point.geoid_H = Util.getGeoidHeight(getActivity(), point);
								}
								point.autoCalcByOneNoCalib();
								if (use.equals(useArray[0])) {
									/* don't add */
								} else if (use.equals(useArray[1])) {
									/* control spot */
									p.add(point);
								} else if (use.equals(useArray[2])) {
									/* calculate spot */
									p_use.add(point);
								} else {
									/* all */
									p.add(point);
									p_use.add(point);
								}
							}
						}
						csv.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Fallback: the current workinfo and the preferences are switched to the no-use
				// name, workCalib 100 and empty calibData. The toast appears only when a real file
				// name could not be used, not when no-use was chosen.
				if (file_create_flag) { // calibration을 사용할 수 없으면 no use로 설정한다.
					if (!fileName.equals(getString(R.string.cal_no_use))) {
						Toast.makeText(getActivity(), R.string.can_not_use_this_calibration_file, Toast.LENGTH_SHORT).show();
					}
					String cal_no_use = getString(R.string.cal_no_use);
					// current workinfo
					if (app.getCurrentWorkInfo() != null) {
						app.getCurrentWorkInfo().workCalib.calibFile = cal_no_use;
						app.getCurrentWorkInfo().workCoord.workCalib = 100;
						app.getCurrentWorkInfo().workCalib.calibData = "";
					}
					// Shared Preferences
					edit.putString("COORD_CALIB_FILE_NAME", getString(R.string.cal_no_use));
					edit.putInt("COORD_CALIB", 100);
					edit.commit();
					// Polaris library
					if (!fileName.equals(getString(R.string.cal_no_use))) { //파일이름이 calibration NO USE가 아니었는데 사용할 수 없는 경우... no use를 라이브러리에 적용
						work_index = app.getCurrentWorkIndex();
						workinfo work = app.getCurrentWorkInfo();
						work.workCalib.calibFile = cal_no_use;
						work.workCoord.workCalib = 100;
						work.workCalib.calibData = "";

						view_interface.showProgressDialog(getString(R.string.wait_msg2));
						work_operation.Mod_Job(work);
					}
				} else { // calibration file name을 shared preference에 저장하고 calib parameter를 생성하여 workCoord에 설정한다.
					// Success path: the file name and workCalib are saved, then two parameter sets
					// are built from the same four point lists. One goes to workCoord.parameter
					// and the CALIB_* keys, the other to parameter_map and the CALIB_MAP_* keys,
					// each value stored as a string.
					edit.putString("COORD_CALIB_FILE_NAME", app.getCurrentWorkInfo().workCalib.calibFile);
					edit.putInt("COORD_CALIB", app.getCurrentWorkInfo().workCoord.workCalib);
					edit.commit();

					/**
					 * calibration parameter 생성
					 */
					CalibParameters cp = Util.getLocalizationParameters(p, m, p_use, m_use);
					app.getCurrentWorkInfo().workCoord.parameter = cp;
					// save calibration parameter
					edit.putString("CALIB_K", String.valueOf(cp.k));
					edit.putString("CALIB_THETA", String.valueOf(cp.theta));
					edit.putString("CALIB_DX", String.valueOf(cp.dx));
					edit.putString("CALIB_DY", String.valueOf(cp.dy));
					edit.putString("CALIB_H0", String.valueOf(cp.h0));
					edit.putString("CALIB_A1", String.valueOf(cp.a1));
					edit.putString("CALIB_A2", String.valueOf(cp.a2));
					edit.commit();

					CalibParameters cp_map = Util.getLocalizationParameters4Map(p, m, p_use, m_use);
					app.getCurrentWorkInfo().workCoord.parameter_map = cp_map;
					edit.putString("CALIB_MAP_K", String.valueOf(cp_map.k));
					edit.putString("CALIB_MAP_THETA", String.valueOf(cp_map.theta));
					edit.putString("CALIB_MAP_DX", String.valueOf(cp_map.dx));
					edit.putString("CALIB_MAP_DY", String.valueOf(cp_map.dy));
					edit.putString("CALIB_MAP_H0", String.valueOf(cp_map.h0));
					edit.putString("CALIB_MAP_A1", String.valueOf(cp_map.a1));
					edit.putString("CALIB_MAP_A2", String.valueOf(cp_map.a2));
					edit.commit();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	} //end applyCalibration()

	/**
	 * 프로젝트(Work) 선택. 목록에서 라디오 버튼으로 선택된 프로젝트(Work)를 현재 work로 설정한다.
	 */
	public void work_select() {
		// Takes the first row whose radio is checked and uses its library index. If no row is
		// checked, a toast is shown and work_select_flag stays false.
		try {
			int item_idx = -1;
			String item_name = "";
			for (int i = 0; i < table_list.getChildCount(); i++) {
				WorkTableRow tableRow = (WorkTableRow) table_list.getChildAt(i);
				if (tableRow.getRbtn_selected()) {
					item_idx = tableRow.getIndex();
					item_name = tableRow.getWorkName();
					break;
				}
			}
			if (item_idx == -1) {
				Toast.makeText(getActivity(), R.string.please_select_an_work, Toast.LENGTH_SHORT).show();
				return;
			}
			
			workSelect(item_idx, item_name);
			// Set only after workSelect returns, so the later 6200 or 21100 reply navigates back.
			// If workSelect throws, the flag stays false.
			work_select_flag = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	} // end work_select()

	/**
	 * work select
	 * 선택한 work을 라이브러리에 선택 요청하고, 선택된 work 정보를 preference에 저장한 뒤 code 목록을 요청한다.
	 * @param item_idx
	 * @param item_name
	 * @param isCallFlight code 목록 수신 후 flight job 목록을 요청할지 여부
	 * @throws Exception
	 */

	private void workSelect(int item_idx, String item_name, boolean isCallFlight) throws Exception{
		// Kept in a field because it is read later, in the 6200 branch of ariseGenEvent, when the
		// code list reply arrives.
		callFlightFlag = isCallFlight;

		// Polaris library 호출
		listpage lp = new listpage();
		Vector<Integer> idx = new Vector<Integer>();
		idx.add(item_idx);
		lp.pick_itemIDX = idx;
		// Everything after this call reads app.getCurrentWorkInfo() for the work just requested.
		work_operation.Select_Job(lp);

		// release type에 따라 선택된 map 설정을 변경한다.
		if((GLV.releaseType == 1 || GLV.droneGlobal) && app.getCurrentWorkInfo() != null && app.getCurrentWorkInfo().workCoord.workMap.getMapSelected() != 100000 ) {
			app.getCurrentWorkInfo().workCoord.workMap.setMapSelected(160900);
		}

		// With no current work, only the back-sight data is cleared. No preference, calibration or
		// code list request follows, and no progress dialog is shown.
		if (app.getCurrentWorkInfo() == null) {
			GLV.tsBsData = null;
			return;
		}
		GLV.tsBsData = TSBackSightDB.getSelectedBackSight(mActivity, item_idx);
		
		// Automatic selections from the list reply pass an empty name. The label is then left to
		// checkCurrentWork.
		if (!item_name.equals("")) {
			tv_current_work_name.setText(item_name);
		}
		
		// Uses the same per-mode key as setInit and the delete branch, so the work is restored on
		// the next list reply.
		if (app.isOffWork() == false) {
			// preference에 선택된 work index 저장
			edit.putInt("RECENT_SELECTED_WORK", item_idx);
		} else {
			// preference에 선택된 work index 저장
			edit.putInt("RECENT_SELECTED_WORK_OFF", item_idx);
		}
		edit.commit();
		
		// display value 설정
		Util.setDisplayValueToWorkInfo(getActivity());
		// calibration 설정
		applyCalibration();

		// 선택된 work의 code group 정보를 shared preference에 저장함
		String code_group_name = app.getCurrentWorkInfo().codeGroupInfo.groupName;
		// The group index is saved and also used as the single pick index of the code list
		// request.
		int code_group_idx = app.getCurrentWorkInfo().codeGroupInfo.groupIdx;
		edit.putString("CODE_GROUP", code_group_name);
		edit.putInt("CODE_GROUP_IDX", code_group_idx);
		edit.commit();

		/**
		 * code 목록 요청
		 */
		view_interface.showProgressDialog(getString(R.string.wait_msg));
		listpage lp2 = new listpage();
		Vector<Integer> val = new Vector<Integer>();
		val.add(code_group_idx);
		lp2.pick_itemIDX = val;
		code_operation.Get_JobList(lp2);
	} //end workSelect(int item_idx, String item_name, boolean isCallFlight)

	/**
	 * The two-argument form always asks for flight jobs after the code list. The automatic
	 * re-selection in the 1200 branch calls the three-argument form with false instead.
	 */
	private void workSelect(int item_idx, String item_name) throws Exception {
		workSelect(item_idx, item_name, true);
	}

	/**
	 * 선택된 프로젝트(Work) 대한 라디오 버튼 동작 처리
	 * 
	 * @param pos
	 */
	private void radioAction(int pos) {
		// pos is a row position, unlike the library index that checkCurrentWork compares. A pos in
		// range leaves exactly one row checked, and an out-of-range pos clears them all.
		try {
			int size = table_list.getChildCount();
			for (int i = 0; i < size; i++) {
				WorkTableRow tableRow = (WorkTableRow) table_list.getChildAt(i);
				if (i == pos) {
					tableRow.setRbtn_selected(true);
				} else {
					tableRow.setRbtn_selected(false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}//end radioAction(int pos)

	/**
	 * Receives messages from the table rows. The bundle's view value picks the action.
	 */
	public Handler table_row_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			int view = bundle.getInt("view");
			switch (view) {
				case 100: // 라디오 버튼 선택
					// The tapped position comes from the bundle, but tmp_select_index stores that
					// row's library index. Edit and delete therefore act on the work, not the
					// position.
					int pos = bundle.getInt("pos");
					radioAction(pos);
					WorkTableRow tableRow = (WorkTableRow) table_list.getChildAt(pos);
					tmp_select_index = tableRow.getIndex();
					break;
				// Needs an earlier radio pick. The bundle's index value is passed on to the
				// VIEW_WORK screen. The return only ends this message's handling.
				case 200:
					int mode = bundle.getInt("index");
					Bundle bun = new Bundle();
					bun.putInt("index", mode);
					// 클릭후 work 화면으로 이동
					if (tmp_select_index == -1) {
						Toast.makeText(getActivity(), R.string.please_select_an_work, Toast.LENGTH_SHORT).show();
						return;
					}
					view_interface.viewScreen(ConstantValue.VIEW_WORK, bun);
					break;
				case 400: // 목록 정렬
					try {
						// 리스트 정렬 순서를 뒤집는다.
						list_order = !list_order;
						orderWorkList();
						checkCurrentWork();
						app.setTmpNewAddIdx(0);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}
		}
	};

	/**
	 * PdcGlobal.initUserDemFile(2) runs before work_select() for every message carrying
	 * work_select true.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			boolean work_select = bundle.getBoolean("work_select");
			if (work_select) {
				PdcGlobal.initUserDemFile(2);
				work_select();
			}
		}
	};

	/**
	 * 하나의 라인을 눌렀을때 처음부터 나오는 메뉴 처리 buttons : 선택된 프로젝트(Work) 선택, 프로젝트(Work)추가 기능,
	 * 프로젝트(Work) 수정기능, 프로젝트(Work) 삭제기능
	 */
	private View.OnClickListener listener = new OnSingleClickListener() {
		@Override
		public void onSingleClick (View v) {
			switch (v.getId()) {
				// Does not select by itself. It checks that a row is picked and that it differs
				// from the current work, then asks the host to open alert 50.
				case R.id.btn_select:
					try {
						int item_idx = -1;
						for (int i = 0; i < table_list.getChildCount(); i++) {
							WorkTableRow tableRow = (WorkTableRow) table_list.getChildAt(i);
							if (tableRow.getRbtn_selected()) {
								item_idx = tableRow.getIndex();
								tableRow.getWorkName();
								break;
							}
						}
						if (item_idx == -1) {
							Util.showToast(mActivity, R.string.please_select_an_work);
							break;
						}

						// Compares library indexes, so re-picking the work that is already current
						// only shows a toast.
						if(app.getCurrentWorkIndex() == item_idx){
							Util.showToast(mActivity, R.string.already_selected_work);
							break;
						}

						view_interface.openAlertDialog(50);

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case R.id.btn_add:
					view_interface.viewScreen(ConstantValue.ADD_WORK, null);
					break;
				case R.id.btn_edit:
					// 선택된 라디오 버튼이 없으면 알림 메시지를 띄운다.
					if (tmp_select_index == -1) {
						Toast.makeText(getActivity(), R.string.please_select_an_work, Toast.LENGTH_SHORT).show();
						return;
					}
					Bundle bun = new Bundle();
					bun.putInt("index", tmp_select_index);
					view_interface.viewScreen(ConstantValue.EDIT_WORK, bun);
					break;
				case R.id.btn_remove:
					// 선택된 라디오 버튼이 없으면 알림 메시지를 띄운다.
					if (tmp_select_index == -1) {
						Toast.makeText(getActivity(), R.string.please_select_an_work, Toast.LENGTH_SHORT).show();
						return;
					}
					showDeleteCalDialog();
					break;
				case R.id.iv_show_selected_work_info:
					try {
						// The popup opens only when the library reports a selected work. Its
						// target is the parent fragment with request code INFO_WORK.
						workinfo winfo = lib_main.getSelectedWorkInfo();
						if (winfo != null) {
							WorkInfoPopupDialog popup = new WorkInfoPopupDialog();
							popup.setTargetFragment(getParentFragment(), ConstantValue.INFO_WORK);
							popup.show(getFragmentManager(), String.valueOf(ConstantValue.INFO_WORK));
						} else {
							Toast.makeText(getActivity(), R.string.please_select_an_work, Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case R.id.lin_add_work:
					view_interface.viewScreen(ConstantValue.ADD_WORK, null);
					break;
			}
		}
	};

	/**
	 * 선택한 프로젝트(Work)를 삭제하려는지 삭제여부를 알려주는 대화창 띄워주기 확인 버튼 작업( 선택한 프로젝트(Work)
	 * 삭제 )
	 */
	private void showDeleteCalDialog(){
		// The dialog cannot be dismissed by back or outside taps. Confirm sends Del_Job for
		// tmp_select_index, and the result arrives as sub-action 1400.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setTitle(R.string.notification)
				.setMessage(R.string.are_you_sure_you_want_to_delete_work)
				.setCancelable(false)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						/**
						 * 선택된 프로젝트(Work)가 삭제되도록 라이브러리 연동
						 * */
						listpage lp = new listpage();
						Vector<Integer> val = new Vector<Integer>();
						val.add(tmp_select_index);
						lp.pick_itemIDX = val;

						view_interface.showProgressDialog(getString(R.string.wait_msg2));
						work_operation.Del_Job(lp);
					}
				})
				.setNegativeButton(dji.midware.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}//end showDeleteCalDialog()

	/**
	 * list_order에 따라 Work 목록 표시하기 (false: 역순, true: 정순)
	 */
	private void orderWorkList() {
		// The table is always cleared first, so an empty or null list leaves it empty.
		table_list.removeAllViews();
		if (vec_worklist == null || vec_worklist.size() <= 0) {
			return;
		}

		if (!list_order) { // 역순정렬
			for (int i = vec_worklist.size() - 1; i >= 0; i--) {
				workinfo w_info = (workinfo) vec_worklist.elementAt(i);
				// The last argument is the current child count, so rows are numbered 0, 1, 2 in
				// display order, matching the pos that radioAction uses. With three works in
				// reverse order, element 2 gets position 0.
				WorkTableRow tableRow = new WorkTableRow(getActivity().getApplicationContext(), table_row_handler, w_info, table_list.getChildCount());
				table_list.addView(tableRow, new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
			}
		} else { // 정순정렬
			for (int i = 0; i < vec_worklist.size(); i++) {
				workinfo w_info = (workinfo) vec_worklist.elementAt(i);
				WorkTableRow tableRow = new WorkTableRow(getActivity().getApplicationContext(), table_row_handler, w_info, table_list.getChildCount());
				table_list.addView(tableRow, new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
			}
		}
	} //end orderWorkList()

	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 라이브러리에서 보낸 데이타 처리
	 */
	@Override
	public void ariseGenEvent(senderObject sender, String str, int action) {
		Log.i(TAG, "####  str = " + str + ", action = " + action);

		// Only action 10400 is handled. All other events are just logged.
		if (action == 10400) {
			// 동시 로그인 처리
			if (app.logoutConcurrent(sender.getRetCode(), getActivity())) {
				return;
			}

			try {
				switch (sender.getSubActionCode()) {
					case 1600:
						if (sender.getRetCode() == -1) {
							try {
								Toast.makeText(getActivity(), sender.getMessage() + ", retCode = " + sender.getRetCode(), Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (sender.getRetCode() == 1) {
							// After an auto-selected new work the flag is consumed and no reload
							// happens. Otherwise page 0 is requested again without showing a
							// dialog.
							if (work_add_calib_flag) {
								work_add_calib_flag = false;
							} else {
								listpage lp = new listpage();
								lp.startPage = 0; // zero base
								lp.itemCount = 10;
								lp.userId = lib_main.getUserInfo().userID;

								work_operation.Get_JobList(lp);
							}
						}
						break;
					case 1400: // work 삭제
						if (sender.getRetCode() == -1) {
							view_interface.dismissProgressDialog();

							try {
								Toast.makeText(getActivity(), sender.getMessage() + ", retCode = " + sender.getRetCode(), Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (sender.getRetCode() == 1) {
							try {
								// Runs before the list is reloaded, on every successful delete.
								PdcGlobal.initUserDemFile(1);
								
								int old_index = -1;
								if(app.isOffWork() == false){
									old_index = pref.getInt("RECENT_SELECTED_WORK", -1);
								}else{
									old_index = pref.getInt("RECENT_SELECTED_WORK_OFF", -1);
								}
								// Compares against the stored recent index. Only when the deleted
								// work matches is the selection cleared in the library, in
								// preferences (set to -1), on the label and in the back-sight
								// data.
								if (tmp_select_index == old_index) {
									// 현재 work이 삭제되었으므로 status를 변경한다.
									lib_main.setDeSelectAllWorkInfo();

									// work을 삭제했으므로 preference 저장된 선택 work도 삭제한다.
									if(app.isOffWork() == false){
										edit.putInt("RECENT_SELECTED_WORK", -1);
									}else{
										edit.putInt("RECENT_SELECTED_WORK_OFF", -1);
									}
									edit.commit();

									tv_current_work_name.setText("");

									GLV.tsBsData = null;
								}
								
								listpage lp = new listpage();
								lp.startPage = 0; // zero base
								lp.itemCount = 10;
								lp.userId = lib_main.getUserInfo().userID;

								view_interface.showProgressDialog(getString(R.string.wait_msg));
								work_operation.Get_JobList(lp);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						break;
					case 1200: // work 목록
						if (sender.getRetCode() == -1) {
							try {
								Toast.makeText(getActivity(), sender.getMessage() + ", retCode = " + sender.getRetCode(), Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (sender.getRetCode() == 1) {
							if (sender != null) {
								try {
									// Unchecked cast of the reply object. The new vector replaces
									// vec_worklist whole.
									Vector<workinfo> v = (Vector<workinfo>) sender.getRetObject();
									vec_worklist = v;
									// A positive new-add index selects that work with a flight
									// request, sets both flags and returns early. It skips
									// orderWorkList and checkCurrentWork on this path.
									if(app.getTmpNewAddIdx() > 0 ) // 새로 추가된 work은 자동으로 선택한다.
									{
										workSelect(app.getTmpNewAddIdx(), "");
										app.setTmpNewAddIdx(0);
										work_add_calib_flag =true;
										work_select_flag = true;
										view_interface.dismissProgressDialog();
										return;
									}
									if(app.isOffWork() == false){
										tmp_select_index = pref.getInt("RECENT_SELECTED_WORK", -1);
										if (tmp_select_index != -1) {
											// Re-selects the stored work without a flight request,
											// so the 6200 reply will close the dialog this path
											// opens.
											workSelect(tmp_select_index, "", false);
										}

									}else{
										tmp_select_index = pref.getInt("RECENT_SELECTED_WORK_OFF", -1);
										if (tmp_select_index != -1) {
											workSelect(tmp_select_index, "", false);
										}
									}
									// The rows are drawn only after any re-selection above, and
									// checkCurrentWork then checks the current one.
									orderWorkList();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							try {
								checkCurrentWork();
								app.setTmpNewAddIdx(0);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// Runs on both failure and success, except on the early-return new-work
						// path.
						view_interface.dismissProgressDialog();
						break;
					case 6200: // code 목록
						if (sender.getRetCode() == -1) {
							try {
								Toast.makeText(getActivity(), sender.getMessage() + ", retCode = " + sender.getRetCode(), Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (sender.getRetCode() == 1) {
							if (sender != null) {
								try {
									Vector v = sender.getRetObject();

									// 받아온 code 정보를 전역으로 이용하기 위해 저장한다.
									app.getCode_list().clear();
									// The app-wide code list is cleared and refilled in place, so
									// holders of that list see the new codes.
									app.getCode_list().addAll(v);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							if (callFlightFlag && GLV.releaseType == 2) {
								requestFlightJobList();
							}
						}

						// releaseType 2는 flight job 목록 수신 후 progress dialog를 닫는다.
						if (GLV.releaseType != 2 || sender.getRetCode() != 1 || !callFlightFlag) {
							view_interface.dismissProgressDialog();
							// The flag is consumed here, so the return to the previous screen
							// happens once.
							if(work_select_flag) {
								work_select_flag = false;
								view_interface.viewPreviousScreen();
							}
						}

						break;
					case 21100: // flight job 목록
						if (sender.getRetCode() == 1) {
							try {
								if (sender != null) {
									Vector retObject = sender.getRetObject();
									// Each PdcJobInfo is copied field by field into a
									// GLVPdcJobInfo. Its repeat and real lists become new lists
									// through Collections.list.
									Vector<GLVPdcJobInfo> jobList = new Vector<GLVPdcJobInfo>();
									for (int i = 0; i < retObject.size(); i++) {
										PdcJobInfo job = (PdcJobInfo) retObject.get(i);
										GLVPdcJobInfo info = new GLVPdcJobInfo();
										info.setCalib(job.getCalib());
										info.setDelDate(job.getDelDate());
										info.setDelFlag(job.getDelFlag());
										info.setDescript(job.getDescript());
										info.setDomain(job.getDomain());
										info.setFlightName(job.getFlightName());
										info.setFlightRoute(job.getFlightRoute());
										info.setIdx(job.getIdx());
										info.setNote(job.getNote());
										info.setOdmProjectId(job.getOdmProjectId());
										info.setOdmTaskId(job.getOdmTaskId());
										info.setCtFlight(job.getCtFlight());
										info.setCtHighest(job.getCtHighest());
										info.setDivType(job.getDivType());
										info.setDivValue(job.getDivValue());
										info.setDivDir(job.getDivDir());
										info.setPrjIdx(job.getPrjIdx());
										info.setRegDate(job.getRegDate());
										info.setStatus(job.getStatus());
										info.setValueInfo(job.getValueInfo());
										info.setFlightRepeatList(Collections.list(job.getFlightRepeatList().elements()));
										info.setFlightRealList(Collections.list(job.getFlightRealList().elements()));
										jobList.add(info);
									}
									PdcGlobal.setPdcJobList(jobList);
									// The selected flight job is reset to -1 whenever a new list
									// is stored.
									PdcGlobal.setSelectedFlightJob(-1);
								} else {
									PdcGlobal.setPdcJobList(null);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// Runs whatever the return code, and finishes a pending selection by going
						// back.
						view_interface.dismissProgressDialog();
						if (work_select_flag) {
							work_select_flag = false;
							view_interface.viewPreviousScreen();
						}
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// An exception in any branch still closes the progress dialog.
				view_interface.dismissProgressDialog();
			}
		}
	}

	// 현재 work의 flight job 목록 요청
	private void requestFlightJobList() {
		// Asks for the first 10 flight jobs of the current work. The reply is sub-action 21100.
		listpage lp = new listpage();
		lp.itemCount = 10;
		lp.startPage = 0; // zero base

		Vector<Integer> idx = new Vector<Integer>();
		idx.add(app.getCurrentWorkIndex());
		lp.pick_itemIDX = idx;

		pdcJobOperation.Get_JobList(lp);
	}

	/**
	 * Defaults to true. The field is initialised when the fragment is created, so it is set before
	 * any method reads it.
	 */
	private boolean callFlightFlag = true; // code 목록 수신 후 flight job 목록을 요청할지 여부
}
