/*
 * Shows the stored survey results of the current work as a table of point rows, and lets the user
 * pick the kind of data, find, inspect and delete points, and export them to a file. The chosen
 * kind is kept in data_type, and reqPointList sends the matching request through one of the
 * operation objects built in setInit. All of those operations report back to ariseGenEvent, which
 * routes each reply by its sub action code and draws list results with tableList or
 * tableCrossList; both also rebuild the find spinner. For survey data a chain of replies first
 * fills mIpList and mVipList, then asks for the cross points of every design point and keeps the
 * progress dialog open until each reply has been counted. Row taps and the header's select-all
 * reach this fragment through table_row_handler, and dialogs return through onActivityResult.
 */
package com.quadaro.fisdrone.view.achievement;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.entity.point.IpList;
import com.quadaro.fisdrone.entity.point.VipList;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValue;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.design.ViewPointDetailtPopupDialog;
import com.quadaro.fisdrone.view.work.WorkInfoPopupDialog;
import com.quadaro.magnetlib.job.PdcGcpOperation;
import com.quadaro.magnetlib.job.cross;
import com.quadaro.magnetlib.job.crossoperation;
import com.quadaro.magnetlib.job.currentoperation;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.stakeoutoperation;
import com.quadaro.magnetlib.job.survey;
import com.quadaro.magnetlib.job.surveydesignoperation;
import com.quadaro.magnetlib.job.surveyoperation;
import com.quadaro.magnetlib.job.surveyvertoperation;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.GLVPdcJobInfo;
import com.quadaro.polarisms.utility.PdcGlobal;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class AchievementDataFragment extends BaseFragment implements magnetListner, AdapterView.OnItemSelectedListener{

	/**
	 * Tag for the log lines written in onItemSelected and ariseGenEvent.
	 */
	static final String TAG = AchievementDataFragment.class.getName();

	private Bundle bundle = null;
	/**
	 * Survey point list shown on the vertical tab; replaced by the list cached on the current work
	 * info when switching back to that tab.
	 */
	private Vector<measurepoint> survey_list = null;
	/**
	 * Design points taken from mIpList when reqCrossListAll ran; its size is the number of cross
	 * list replies awaited before the progress dialog is dismissed.
	 */
	private Vector<measurepoint> designList = null;
	/**
	 * Position in the vertical point spinner: 0 is the "All" entry, and position n maps to design
	 * point n-1.
	 */
	private int vertical_pos = 0;
	private ArrayAdapter<CharSequence> adapter_data_type = null;
	private LinearLayout lin_achievement_spinner = null;
	private LinearLayout lin_achievement_btns = null;
	private Button btn_achievement_vertical_item = null;
	private Button btn_achievement_cross_item = null;
	private Spinner spinner_select_achievement_vertical_point = null;
	private Spinner spinner_measure_data2 = null;
	private TextView tv_work_name = null;
	private Button btn_creation = null;
	private Button btn_achievement_list = null;
	private Button btn_remove = null;
	private Button btn_view_map = null;
	private LinearLayout lin_achievement_data_select = null;

	private ArrayAdapter<String> adapter_achievement_vertical_point = null;

	private currentoperation current_operation = null; 
	private surveyoperation survey_operation = null;
	private crossoperation cross_operation = null;
	private stakeoutoperation stake_operation = null;
	private PdcGcpOperation mPdcGcpOperation = null;
	/**
	 * Design data for survey mode, filled by the 8100 and 8150 replies and read by the cross list
	 * code and the file writer.
	 */
	protected IpList mIpList = null;
	/**
	 * Filled by the 8010 reply and reset together with mIpList in reqPointList.
	 */
	protected VipList mVipList = null;

	private surveydesignoperation survey_design_operation = null;
	private surveyvertoperation survey_vert_operation = null;

	private measurepoint m_point = null;
	/**
	 * 30 is also used, for the GCP list of the selected flight job.
	 */
	public int data_type = 0; //0 : current, 1 : survey, 2 : cross, 3 : stake

	/**
	 * 0 while the vertical tab is shown, 1 while the cross tab is shown; the tab buttons act only
	 * when switching away from the other value.
	 */
	private int tab_selected = 0;
	/**
	 * Last value read from the "type" argument by initDataTypeView.
	 */
	private int list_type = -1;
	/**
	 * Survey point that owns the cross points being listed; set by getCrossList, or from checked
	 * rows in removePoint, and sent along with a cross delete.
	 */
	private int survey_point_index = 0;
	/**
	 * Stays true until the user leaves for the list or map screen; once false, initDataTypeView
	 * reloads the current-measurement list itself when the view is built again.
	 */
	private boolean init_spinner_flag = true;
	/**
	 * True while the per-design-point cross list replies are still being counted in ariseGenEvent;
	 * while set, list replies only advance survey_point_count and are not drawn.
	 */
	private boolean cross_list_wait = false;
	/**
	 * Number of cross list replies received so far; set to 0 by reqCrossListAll and to -1 by
	 * initCrossView.
	 */
	private int survey_point_count = -1;
	
	private TableLayout table_menu;
	private TableLayout table_list;
	/**
	 * True while rows show check boxes for deletion; it changes what a row tap, the remove button
	 * and the map button do.
	 */
	private boolean delMode = false;
	private ScrollView scrollView = null;

	private EditText et_find_point = null;
	private Button btn_find_point = null;
	private Spinner spinner_find_point = null;

	TextView tv_save_path = null;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.achievement_data_fragment, null);

		// Setup runs in this order because setView binds the adapter made in setInit, and setFunc
		// uses the views bound by setView; any exception is only printed and the partly wired view
		// is still returned.
		try{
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

	@Override
	protected void setInit() throws Exception{

		survey_list = new Vector<>();
		// The bundle is created only the first time, so a view rebuilt on the same instance keeps
		// it.
		if(bundle == null) {
			bundle = new Bundle();
		}

		// Every operation registers this fragment as its listener, so all their results arrive in
		// ariseGenEvent.
		current_operation = new currentoperation(app.getMagnet_libmain());
		current_operation.setEventListener(this);
		
		survey_operation = new surveyoperation(app.getMagnet_libmain());
		survey_operation.setEventListener(this);
		
		cross_operation = new crossoperation(app.getMagnet_libmain());
		cross_operation.setEventListener(this);

		stake_operation = new stakeoutoperation(app.getMagnet_libmain());
		stake_operation.setEventListener(this);

		survey_design_operation = new surveydesignoperation(app.getMagnet_libmain());
		survey_design_operation.setEventListener(this);
	
		survey_vert_operation = new surveyvertoperation(app.getMagnet_libmain());
		survey_vert_operation.setEventListener(this);

		// Backs the type spinner; onItemSelected maps its positions 0 to 3 onto data_type 0, 1, 3
		// and 30.
		adapter_data_type = ArrayAdapter.createFromResource(mActivity, R.array.measurement_type, R.layout.spinner_custom_item);
		adapter_data_type.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);

		mPdcGcpOperation = new PdcGcpOperation(app.getMagnet_libmain()); 
		mPdcGcpOperation.setEventListener(this);
		
	}

	@Override
	protected void setView(View view) throws Exception {
		super.setView(view);
		
		lin_achievement_data_select = view.findViewById(R.id.lin_achievement_data_select);
		lin_achievement_spinner = view.findViewById(R.id.lin_achievement_spinner);
		lin_achievement_btns = view.findViewById(R.id.lin_achievement_btns);
		tv_work_name = view.findViewById(R.id.tv_work_name);
		btn_achievement_vertical_item = view.findViewById(R.id.btn_achievement_vertical_item);
		btn_achievement_vertical_item.setOnClickListener(listener);
		btn_achievement_cross_item = view.findViewById(R.id.btn_achievement_cross_item);
		btn_achievement_cross_item.setOnClickListener(listener);
		spinner_select_achievement_vertical_point = view.findViewById(R.id.spinner_select_achievement_vertical_point);
		spinner_select_achievement_vertical_point.setOnItemSelectedListener(this);
		spinner_measure_data2 = view.findViewById(R.id.spinner_measure_data2);
		spinner_measure_data2.setAdapter(adapter_data_type);
		spinner_measure_data2.setOnItemSelectedListener(this);
		table_menu = view.findViewById(R.id.table_menu);
		table_list = view.findViewById(R.id.table_list);
		btn_creation = view.findViewById(R.id.btn_creation);
		btn_creation.setOnClickListener(listener);
		btn_achievement_list = view.findViewById(R.id.btn_achievement_list);
		btn_achievement_list.setOnClickListener(listener);
		btn_remove = view.findViewById(R.id.btn_remove);
		btn_remove.setOnClickListener(listener);
		btn_view_map = view.findViewById(R.id.btn_view_map);
		btn_view_map.setOnClickListener(listener);
		view.findViewById(R.id.iv_work_detail).setOnClickListener(listener); //작업정보

		tv_save_path = view.findViewById(R.id.tv_save_path);

		//point find
		scrollView = view.findViewById(R.id.table_scrollview);		
		et_find_point = view.findViewById(R.id.et_find_point);
		btn_find_point = view.findViewById(R.id.btn_find_point);
		spinner_find_point = view.findViewById(R.id.spinner_find_point);
		
		initPointFind();
	}

	@Override
	protected void setFunc() throws Exception{

		checkCurrentWork();
		setSaveFilePath();
		initDataTypeView();

		// In this release type the type selector is hidden and the screen is fixed to the GCP
		// list: data_type 30 and type 110300, the same pair that spinner position 3 sets.
		if(GLV.releaseType == 2)
		{
			lin_achievement_data_select.setVisibility(View.GONE);
			data_type = 30;
			getArguments().putInt("type", 110300);
		
			initCurrentStakeView();
			reqPointList();
			initTableMenuView();
		}
	}

	private void setSaveFilePath()
	{
		// The path comes from the SAVE_FILE_PATH_3 preference, falling back to
		// AppPath.AchieveDataPath, and is shown simplified in brackets after the save_path text.
		String path = getString(R.string.save_path) + "(" + Util.simplifyPath(app.getPreferencesManager().getSharedPreferences().
				getString("SAVE_FILE_PATH_3", AppPath.AchieveDataPath)) + ")";
		tv_save_path.setText(path);
	}

	private void initPointFind() {

		// Scrolls to the first row whose point name contains the typed text; the emptiness check
		// uses the trimmed text but the match uses it as typed, and rows without a point are
		// skipped.
		btn_find_point.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				String sEnter = et_find_point.getText().toString();

				if (!TextUtils.isEmpty(sEnter.trim())) {

					int nScrollY = -1;

					for (int i = 0 ; i < table_list.getChildCount(); i ++) {

						AchievementPointTableRow row = (AchievementPointTableRow) table_list.getChildAt(i);

						measurepoint mes = row.getMeasurePoint();

						if (mes != null) {

							String sName = mes.getMeasurePointName();

							if (sName.contains(sEnter)) {

								// Stops at the first match, so later rows containing the same text
								// are never reached by this button.
								nScrollY = row.getTop();
								break;
							}
						}
					}

					// -1 means no row matched, and the view is not scrolled.
					if (nScrollY != -1) {

						scrollView.smoothScrollTo(0, nScrollY);
					}
				}

			}
		});



		// Entries are numbers, and entry n scrolls to row n-1, so entry 1 goes to the top row.
		spinner_find_point.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				try {

					String selected_item = (String) parent.getSelectedItem();

					// An entry that does not parse as an integer throws here and is ignored by the
					// empty catch below.
					int pos = Integer.parseInt(selected_item);

					// Keeps pos between 1 and the row count; with 12 rows, for example, 13 is
					// ignored.
					if (pos > 0 && pos <= table_list.getChildCount()) {

						int nscrollY = table_list.getChildAt(pos-1).getTop();

						scrollView.smoothScrollTo(0, nscrollY);
					}

				} catch (Exception e) {
				}
			}



			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}


		});

	}

	private void setPointFindList() {

		// Called after every table rebuild, so the jump list always matches the current row count.
		int count = table_list.getChildCount();


		List<String> entries = Util.getPointFindList(count);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity, R.layout.spinner_measure_custom_item, entries);
		adapter.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
		spinner_find_point.setAdapter(adapter);
	}

	
	private void checkCurrentWork() throws Exception{
		String currentWorkName = app.getCurrentWorkName();
		// An empty work name leaves the label as it is.
		if(!currentWorkName.equals("")) {
			tv_work_name.setText(currentWorkName);
		}
	}

	private void initDataTypeView() throws Exception{

		// A missing "type" argument reads as 0, which matches no case and leaves data_type
		// unchanged.
		list_type = getArguments().getInt("type");
		switch(list_type) {
		case 20210: //현재측량
			spinner_measure_data2.setSelection(adapter_data_type.getPosition(getString(R.string.measurement)));
			data_type = 0;
			// Only a view rebuilt after leaving for the list or map screen loads here; on first
			// creation this case only moves the spinner, and onItemSelected does the loading.
			if(init_spinner_flag == false) {
				reqPointList();
				initCurrentStakeView();
				initTableMenuView();
			}
			break;
		case 20220: //교차측량
			spinner_measure_data2.setSelection(adapter_data_type.getPosition(getString(R.string.cross_measurement)));
			data_type = 2;
			break;
		case 20230: //스테이크아웃
			spinner_measure_data2.setSelection(adapter_data_type.getPosition(getString(R.string.stakeout_measurement)));
			data_type = 3;
			break;
		}
	}

	private void initTableMenuView() throws Exception{
		// The header row is rebuilt for the current data_type and is the only child of table_menu,
		// which setDeleteMode and setNormalMode read at index 0.
		table_menu.removeAllViews();
		AchievementPointTableRow row = new AchievementPointTableRow(mActivity.getApplicationContext(), table_row_handler, data_type);
		table_menu.addView(row, new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
	}

	private void initCurrentStakeView() throws Exception{
		// Current, stake and GCP lists have no tabs or point spinner, so both bars are hidden.
		lin_achievement_btns.setVisibility(View.GONE);
		lin_achievement_spinner.setVisibility(View.GONE);
	}

	private void initCrossView() throws Exception{
		// Survey data opens on the vertical tab with the point spinner hidden; a
		// survey_point_count of -1 means no cross counting has started.
		tab_selected = 0;
		survey_point_count = -1;
		
		btn_achievement_vertical_item.setBackgroundResource(R.drawable.button_left_n);
		btn_achievement_cross_item.setBackgroundResource(R.drawable.button_right_p);
		lin_achievement_btns.setVisibility(View.VISIBLE);
		lin_achievement_spinner.setVisibility(View.GONE);
	}

	/**
	 * Click handler shared by the buttons bound in setView; OnSingleClickListener routes clicks to
	 * onSingleClick.
	 */
	private View.OnClickListener listener = new OnSingleClickListener() {
		
		@Override
		public void onSingleClick(View v) {
			switch(v.getId()) {
			case R.id.btn_achievement_vertical_item:
				setNormalMode(); // 삭제취소
				// Acts only when coming from the cross tab; it uses the survey list cached on the
				// current work and asks the library only when that cache is empty.
				if(tab_selected == 1) {
					tab_selected = 0;
					data_type = 1;
					try {
						survey_list = app.getCurrentWorkInfo().surveyMeasure.surveyList;
						if (survey_list == null || survey_list.size() == 0) {
							reqPointList();
						} else {
							tableList(survey_list);
						}
						initTableMenuView();
					} catch (Exception e) {
						e.printStackTrace();
					}
					btn_achievement_vertical_item.setBackgroundResource(R.drawable.button_left_n);
					btn_achievement_cross_item.setBackgroundResource(R.drawable.button_right_p);
					lin_achievement_spinner.setVisibility(View.GONE);
				}
				break;
			case R.id.btn_achievement_cross_item:
				setNormalMode(); // 삭제취소
				// Acts only when coming from the vertical tab; restoring the spinner to
				// vertical_pos makes the cross list match the point chosen last time.
				if(tab_selected == 0) {
					tab_selected = 1;
					data_type = 2;
					try {
						spinner_select_achievement_vertical_point.setSelection(vertical_pos);
						reqPointList();
						initTableMenuView();
					} catch (Exception e) {
						e.printStackTrace();
					}
					btn_achievement_vertical_item.setBackgroundResource(R.drawable.button_left_p);
					btn_achievement_cross_item.setBackgroundResource(R.drawable.button_right_n);
					lin_achievement_spinner.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.btn_creation:
				if(table_list.getChildCount() <= 0 && data_type != 2) { //교차측량일때는 table_list에 포인트가 없으므로 데이터 없음을 메세지를 띄워 주지 않고 통과시키기 위해 예외처리
					Toast.makeText(mActivity, R.string.no_save_data, Toast.LENGTH_SHORT).show();
				} else {
					viewAchievementFileSelectPopupDialog();
				}
				break;
			case R.id.btn_achievement_list:
				// Cleared before leaving, so initDataTypeView reloads the list when this view is
				// built again.
				init_spinner_flag = false;
				view_interface.viewScreen(ConstantValue.ACHIEVEMENT_LIST, null);
				break;
			case R.id.btn_remove:
				// In delete mode this button confirms the deletion and needs at least one checked
				// row; outside it, the button only turns delete mode on.
				if (delMode) {
					if (!checkDeletePoint()) {
						Toast.makeText(mActivity.getApplicationContext(), R.string.not_selected_point, Toast.LENGTH_SHORT).show();
					} else {
						showRemoveDialog();
					}
				} else {
					setDeleteMode();
				}
				break;
			case R.id.btn_view_map:
				// setDeleteMode relabels this button as close, so in delete mode it leaves that
				// mode instead of opening the map.
				if (delMode) {
					setNormalMode();
				} else {
					init_spinner_flag = false;
					Bundle bundle = new Bundle();
					// The map screen receives the current data_type under "type".
					bundle.putInt("type", data_type);
					view_interface.viewScreen(ConstantValue.DISPLAY_MAP_VIEW, bundle);
				}
				break;
			case R.id.iv_work_detail : //작업 상세정보

				try
				{
					// Work details need a selected work; without one, only a toast is shown.
					if(app.getMagnet_libmain().getSelectedWorkInfo() == null)
					{
						Toast.makeText(mActivity, R.string.please_select_an_work, Toast.LENGTH_SHORT).show();
						return;
					}

					WorkInfoPopupDialog workInfoPopupDialog = new WorkInfoPopupDialog();
					// The dialog's result goes to the parent fragment, not to this one.
					workInfoPopupDialog.setTargetFragment(getParentFragment(), ConstantValue.INFO_WORK);
					workInfoPopupDialog.show(getFragmentManager(), String.valueOf(ConstantValue.INFO_WORK));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				break;

			default:
				break;
			}

		}
	};

	/**
	 * Receives messages from the table rows, where the key "view" picks the action. A 200 from the
	 * header row sets every row's check to the boolean stored under "200". A 300 from a body row
	 * either toggles that row's check in delete mode or opens its details.
	 */
	public Handler table_row_handler	= new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.getData().getInt("view")) {
			case 200 : // 전체 선택
				boolean isChecked = msg.getData().getBoolean(String.valueOf(200));
				for (int i = 0; i < table_list.getChildCount(); i++) {
					AchievementPointTableRow row = (AchievementPointTableRow) table_list.getChildAt(i);
					row.setChecked(isChecked);
				}
				break;
			case 300: // 행 선택
				if (delMode) {
					// pos selects which child of table_list to toggle, while index is passed on
					// unchanged to the detail dialog.
					AchievementPointTableRow row = (AchievementPointTableRow) table_list.getChildAt(msg.getData().getInt("pos"));
					row.setChecked(!row.getChecked());
				} else {
					viewPointDetailInfoDialog(msg.getData().getInt("index"));
				}
				break;
			default :
				break;
			}
		}
	};
	
	/**
	 * Sends the list request for data_type; results arrive later in ariseGenEvent, which closes
	 * the progress dialog shown here. Cross data is built from mIpList and the work's cross data
	 * already held, so it shows no dialog.
	 */
	private void reqPointList() throws Exception{
		listpage page = new listpage();
		page.itemCount = 10;
		page.startPage = 0;
		
		switch(data_type) {
		case 0: // current
			current_operation.Get_JobList(page);
			view_interface.showProgressDialog(getString(R.string.wait_msg));
			break;
		case 1: // survey
			// Both lists are cleared before the requests, so the 8100, 8150 and 8010 replies fill
			// them fresh.
			mIpList = null;
			survey_design_operation.Get_JobList(page);
			mVipList = null;
			survey_vert_operation.Get_JobList(page);
			view_interface.showProgressDialog(getString(R.string.wait_msg));
			break;
		case 2: // cross
			// Position 0 is "All", which shows the cross points of every design point; any other
			// position shows only those of the chosen design point.
			if (vertical_pos == 0) {
				tableCrossList();
			} else {
				tableList(getCrossList(vertical_pos));
			}
			break;
		case 3: // stake
			stake_operation.Get_JobList(page);
			view_interface.showProgressDialog(getString(R.string.wait_msg));
			break;
				
		case 30: // GCP
			
			// The GCP list is tied to the selected flight job; without one, no request is made, no
			// dialog is shown and the table keeps its rows.
			GLVPdcJobInfo selectedJobInfo = PdcGlobal.getSelectedFlightJob();
					
			int currentPointIdx = -1;
			
			if(selectedJobInfo == null) {
				currentPointIdx = -1;
			}
			else
			{
				currentPointIdx = selectedJobInfo.getIdx();
			}
			
			// Cleared first, so the global GCP list stays empty until the 28100 reply stores the
			// new one.
			PdcGlobal.setGcpList(null);
				
			if(currentPointIdx != -1) { 
				Vector<Integer> pickindex = new Vector<Integer>();
				pickindex.add(currentPointIdx);
				// The request picks just this job's index.
				page.pick_itemIDX = pickindex;
				mPdcGcpOperation.Get_JobList(page);
				view_interface.showProgressDialog(getString(R.string.wait_msg));
			} 

			
			break;
		}
	}
	
	/**
	 * Second stage of the survey load, started from the 8100 reply: it asks for the design results
	 * and the survey point list, whose list reply is drawn by ariseGenEvent.
	 */
	protected void reqPointList2() {
		listpage page = new listpage();
		page.startPage = 0;
		page.itemCount = 10;
		
		survey_design_operation.Get_ResultJobList(page);
		survey_operation.Get_JobList(page);
	}

	/*
	 * 포인트의 상세정보를 보여주기 위한 다이얼로그를 생성
	 */
	private void viewPointDetailInfoDialog(int index) {

		// Only the known data_type values 0, 1, 2, 3 and 30 are copied into the bundle; any other
		// value leaves "data_type" out.
		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		switch (data_type) {
			case 0:
				bundle.putInt("data_type", 0);
				break;
			case 1 :
				bundle.putInt("data_type", 1);
				break;
			case 2 :
				bundle.putInt("data_type", 2);
				break;
			case 3 :
				bundle.putInt("data_type", 3);
				break;

			case 30 :
				bundle.putInt("data_type", 30);
				break;
		}

		ViewPointDetailtPopupDialog viewPointDetailtPopupDialog = new ViewPointDetailtPopupDialog();
		// Request code 30220 brings the result back to onActivityResult, which reloads the list
		// when the dialog reports an edit.
		viewPointDetailtPopupDialog.setTargetFragment(this, 30220);
		viewPointDetailtPopupDialog.setArguments(bundle);
		viewPointDetailtPopupDialog.show(getFragmentManager(), String.valueOf(30220));

	}

	/* 
	 * 측량 데이터 파일 생성시 선택해야하는 DXF, 내외업 성과부 생성 다이얼로그를 생성
	 * 해당 다이얼로그에서 OK 버튼 클릭시, 선택된 옵션을 이용하여 측량 데이터 생성
	 */
	private void viewAchievementFileSelectPopupDialog() {
		// The dialog returns its options to onActivityResult under ACHIEVEMENT_FILE_SAVE; the
		// listener set below only refreshes the save path label.
		AchievementFileSelectPopupDialog achievementFileSelectPopupDialog = new AchievementFileSelectPopupDialog();
		Bundle bundle = new Bundle();
		bundle.putInt("dataType", data_type);
		achievementFileSelectPopupDialog.setArguments(bundle);
		achievementFileSelectPopupDialog.setTargetFragment(this, ConstantValue.ACHIEVEMENT_FILE_SAVE);
		achievementFileSelectPopupDialog.show(getFragmentManager(), String.valueOf(ConstantValue.ACHIEVEMENT_FILE_SAVE));
		achievementFileSelectPopupDialog.setDialogListener(new AchievementFileSelectPopupDialog.DialogListener()
		{
			@Override
			public void dialogListener(int dialogType, Object extra)
			{
				// Re-reads the save path preference on any callback from the dialog, whatever
				// dialogType it reports.
				setSaveFilePath();
			}
		});
	}

	/*
	 * 포인트 삭제 모드로 변경
	 */
	private void setDeleteMode() {
		try {
			// Body rows and the header row switch together; then the buttons change so that remove
			// confirms and the map button closes.
			for (int i = 0; i < table_list.getChildCount(); i++) {
				AchievementPointTableRow row = (AchievementPointTableRow) table_list.getChildAt(i);
				row.setDeleteMode(true);
			}
			AchievementPointTableRow row = (AchievementPointTableRow) table_menu.getChildAt(0);
			row.setDeleteMode(true);
			delMode = true;

			// INVISIBLE hides creation and list but keeps their space in the layout.
			btn_creation.setVisibility(View.INVISIBLE);
			btn_achievement_list.setVisibility(View.INVISIBLE);
			btn_remove.setBackgroundResource(R.drawable.button_left);
			btn_view_map.setText(R.string.close);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 일반 모드로 변경
	 */
	private void setNormalMode() {
		try {
			// Rows and header are null-checked, so this can be called before any table exists, as
			// the tab buttons and spinners do.
			for (int i = 0; i < table_list.getChildCount(); i++) {
				AchievementPointTableRow row = (AchievementPointTableRow) table_list.getChildAt(i);
				if (row != null)
					row.setDeleteMode(false);
			}
			AchievementPointTableRow row = (AchievementPointTableRow) table_menu.getChildAt(0);
			if (row != null) {
				// Unchecks the header's select-all box; body rows are only taken out of delete
				// mode.
				row.setChecked(false);
				row.setDeleteMode(false);
			}

			delMode = false;

			btn_creation.setVisibility(View.VISIBLE);
			btn_achievement_list.setVisibility(View.VISIBLE);
			btn_remove.setBackgroundResource(R.drawable.button_mid);
			btn_view_map.setText(R.string.view_map);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 삭제할 포인트가 선택되었는지 확인
	 */
	private boolean checkDeletePoint() {
		// Stops at the first checked row.
		boolean check = false;
		for (int i = 0; i < table_list.getChildCount(); i++) {
			AchievementPointTableRow row = (AchievementPointTableRow) table_list.getChildAt(i);
			if (row.getChecked()) {
				check = true;
				break;
			}
		}
		return check;
	}

	/*
	 * 삭제 여부 확인 다이얼로그 생성
	 */
	private void showRemoveDialog() {
		AlertDialog.Builder alert_internet = new AlertDialog.Builder(mActivity);
		// Not cancelable, so only the two buttons close it; confirm starts removePoint.
		alert_internet.setTitle(R.string.notification).setMessage(R.string.are_you_sure_you_want_to_delete_this_point)
				.setCancelable(false).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, int which) {
				removePoint();
			}
		}).setNegativeButton(dji.midware.R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		AlertDialog alert = alert_internet.create();
		alert.show();
	}



	/**
	 * Starts the cross list load for all design points; survey_point_count is reset so that
	 * ariseGenEvent can count one reply per design point.
	 */
	private void reqCrossListAll() {
		listpage page = new listpage();
		page.itemCount = 10;
		page.startPage = 0;
		
		survey_point_count = 0;

		if (mIpList != null) {
			designList = mIpList.getDesignList();
			// With no design points there is nothing to wait for, so the wait flag is cleared and
			// the dialog closed at once.
			if (designList == null || designList.size() <= 0) {
				cross_list_wait = false;
				view_interface.dismissProgressDialog();
			} else {
				cross_operation.Get_JobListAllByDesignList(designList);
			}
		}
	}


	/**
	 * Deletes the checked rows with one library request for the current data_type; the reply in
	 * ariseGenEvent reloads the list and leaves delete mode.
	 */
	private void removePoint()
	{
		try {
			Vector<Integer> Delidx = new Vector<>();

			for (int i = 0; i < table_list.getChildCount(); i++) {
				AchievementPointTableRow row = (AchievementPointTableRow) table_list.getChildAt(i);
				if (row.getChecked()) {
					if (data_type == 1) {
						// Survey rows are deleted by plan survey point index, other kinds by point
						// index.
						Delidx.add(row.getMeasurePoint().getPlanSurveyPointIndex());

						// 측량삭제시 현재 측량점과 관련된 교차측량이 있으면 삭제가 불가능
						cross refCross = app.getCurrentWorkInfo().surveyMeasure.getCross(row.getMeasurePoint().getPlanSurveyPointIndex());
						// A single checked survey point that still has cross points cancels the
						// whole deletion, including rows already collected.
						if(refCross != null)
						{
							if(refCross.getCrossList() != null && refCross.getCrossList().size() > 0)
							{
								Toast.makeText(mActivity, R.string.cannot_delete_survey_point_for_cross_point, Toast.LENGTH_SHORT).show();
								return;
							}
						}

					} else {
						Delidx.add(row.getMeasurePoint().getPointIndex());
						// "All" lists the cross points of every survey point; each carries its own.
						if (data_type == 2 && vertical_pos == 0) survey_point_index = row.getMeasurePoint().getPlanSurveyPointIndex();
					}
					
				}
			}

			// Nothing is sent when no row was checked; btn_remove already checks this before
			// showing the dialog.
			if (Delidx.size() > 0) {
				listpage page = new listpage();
				page.pick_itemIDX = Delidx;
				view_interface.showProgressDialog(getString(R.string.del_msg));
				// The progress dialog is shown before dispatch and closed by the delete reply.
				switch (data_type) {
					case 0:
						current_operation.Del_Job(page);
						break;
					case 1:
						survey_operation.Del_Job(page);
						break;
					case 2:
						// Cross deletes also need the owning survey point, taken from the last
						// getCrossList call, or under "all" from the checked points.
						page.pick_SurveyPointIndex = survey_point_index;
						cross_operation.Del_Job(page);
						break;
					case 3:
						stake_operation.Del_Job(page);
						break;
					case 30:
						mPdcGcpOperation.Del_Job(page);
						break;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the table from the cross points of every design point in mIpList, in design list
	 * order; each row's index is its running position in the table, not its position in its own
	 * cross list. Needs mIpList to be set.
	 */
	private void tableCrossList() {
		TableLayout table_list = this.table_list;
		if (table_list != null) {
			table_list.removeAllViews();
		}
		
		Vector<measurepoint> design_ip_list = mIpList.getDesignList();
		for (int i = 0; i < design_ip_list.size(); i++) {
			measurepoint mp = design_ip_list.get(i);
			// Design points without cross data add no rows.
			cross cross = app.getCurrentWorkInfo().surveyMeasure.getCross(mp.getMpIndex());
			if (cross != null) {
				for (int j = 0; j < cross.getCrossList().size(); j++) {
					m_point = (measurepoint) cross.getCrossList().elementAt(j);
					m_point.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
					m_point.setWorkCoord(app.getCurrentWorkInfo().workCoord);

					// 지오이드 높이 포함된 값으로 계산
					if (m_point.geoid_H == 0) {
						// A stored 0 is treated as unset and replaced with Util.getGeoidHeight's
						// value, so a point whose geoid height really is 0 is looked up again on
						// each rebuild.
						double geoidH = Util.getGeoidHeight(mActivity, m_point);
						m_point.geoid_H = geoidH;
					}
					m_point.autoCalcByOne();

					AchievementPointTableRow row = new AchievementPointTableRow(mActivity.getApplicationContext(), m_point, this.table_list.getChildCount(), table_row_handler, data_type);
					this.table_list.addView(row, new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
				}
			}
		}
		// Refreshes the jump list to the new row count.
		setPointFindList();
	}

	/**
	 * Maps a spinner position to design point position-1; position 2, for example, gives design
	 * point 1. It stores that point's index in survey_point_index for a later cross delete, and
	 * returns null when the position is past the list or the point has no cross data.
	 */
	private Vector<measurepoint> getCrossList(int selected_position) {
		Vector<measurepoint> design_ip_list = mIpList.getDesignList();
		survey surveyMeasure = app.getCurrentWorkInfo().surveyMeasure;
		if (selected_position - 1 < design_ip_list.size()) {
			measurepoint mp = design_ip_list.get(selected_position - 1);

			survey_point_index = mp.getMpIndex();
			cross cross = surveyMeasure.getCross(survey_point_index);

			if (cross != null) {
				return cross.getCrossList();
			}
		}	
		return null;
	}

	/**
	 * Draws one row per point of a list reply. A null list only clears the table and returns
	 * before the jump list is rebuilt, and a list whose first element is null draws nothing.
	 */
	private void tableList(Vector list) {
		TableLayout table_list = this.table_list;

		if (table_list != null) {
			table_list.removeAllViews();
		}

		if (list == null) {
			return;
		}

		if (list.size() > 0) {
			if (list.elementAt(0) != null) {
				for (int i = 0; i < list.size(); i++) {
					// m_point is reused for each element; the work's display and coordinate
					// settings are applied before autoCalcByOne.
					m_point = (measurepoint) list.elementAt(i);
					m_point.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
					m_point.setWorkCoord(app.getCurrentWorkInfo().workCoord);

					// 지오이드 높이 포함된 값으로 계산
					if (m_point.geoid_H == 0) {
						double geoidH = Util.getGeoidHeight(mActivity, m_point);
						m_point.geoid_H = geoidH;
					}
					m_point.autoCalcByOne();

					AchievementPointTableRow row = new AchievementPointTableRow(mActivity.getApplicationContext(), m_point, i, table_row_handler, data_type);
					this.table_list.addView(row, new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
				}
			}
		}
		setPointFindList();
	}

	/**
	 * Every handled data_type goes to the same createAchievementFile; any other value writes
	 * nothing.
	 */
	private void reqCreateAchievementFile(DxfOutputOption dxfOutputOption) {
		try {
			switch (data_type) {
			case 0 : 
			case 1 : 
			case 2 :
			case 3 :
			case 30 :
				createAchievementFile(dxfOutputOption);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	public void createAchievementFile(DxfOutputOption dxfOutputOption) {
		// AsyncCreateAchieve gets the current data_type and the survey lists loaded earlier. Its
		// handler closes the progress dialog and reports what 1 as saved and 2 as failed; any
		// other value only closes the dialog.
		view_interface.showProgressDialog(getString(R.string.wait_save));
		new AsyncCreateAchieve(mActivity, dxfOutputOption, data_type, mIpList, mVipList, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					view_interface.dismissProgressDialog();
					switch (msg.what) {
					case 1 :
						Toast.makeText(mActivity, R.string.complete_save, Toast.LENGTH_SHORT).show();
						break;
					case 2 :
						Toast.makeText(mActivity, R.string.fail_save, Toast.LENGTH_SHORT).show();
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).execute();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// ACHIEVEMENT_FILE_SAVE comes from the file option dialog and 30220 from the point detail
		// dialog; any other request code reloads the list unconditionally.
		switch(requestCode) {
		case ConstantValue.ACHIEVEMENT_FILE_SAVE : 
			if (resultCode == Activity.RESULT_OK) {
				try {
					// The chosen options travel back as a serializable DxfOutputOption extra.
					DxfOutputOption dxfOutputOption = (DxfOutputOption) data.getSerializableExtra("dxfOutputOption");
					reqCreateAchievementFile(dxfOutputOption);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}				
			break;

		case 30220:

			try
			{
				if (resultCode == Activity.RESULT_OK) {
					boolean edit_check = data.getExtras().getBoolean("edit_check");
					// Reloads only when the detail dialog reports an edit.
					if (edit_check == true) {
						reqPointList();
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			break;

		default :

			try
			{
				reqPointList();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}


			break;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// A null view is ignored, so a selection callback without an item view does no loading.
		if(view == null)
			return;
		
		try {
			Log.i(TAG, "#### onItemSelected view.getId() = " + view.getId() + ", position = " + position);
			switch(parent.getId()) {
			case R.id.spinner_measure_data2:
				setNormalMode(); // 삭제취소

				// Position 1 is survey data, which opens on the vertical tab; cross data itself is
				// reached only through the tab button. The matching type code is stored in the
				// arguments, where initDataTypeView reads it.
				switch(position) {
				case 0:
					data_type = 0;
					getArguments().putInt("type", 20210);
					initCurrentStakeView();
					break;
				case 1:
					data_type = 1;
					getArguments().putInt("type", 20220);
					initCrossView();
					break;
				case 2:
					data_type = 3;
					getArguments().putInt("type", 20230);
					initCurrentStakeView();
					break;
				case 3:
					data_type = 30;
					getArguments().putInt("type", 110300);
					initCurrentStakeView();
					break;
				}
				// Every type change reloads the list and rebuilds the header for the new
				// data_type.
				reqPointList();
				initTableMenuView();
				break;
			case R.id.spinner_select_achievement_vertical_point:
				try {
					setNormalMode(); // 삭제취소

					// Stores the chosen point so that reqPointList, and later the cross tab
					// button, use it.
					vertical_pos = parent.getSelectedItemPosition();
					reqPointList();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default : 
				break;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Handles every library reply, but only action 10400 is processed. Within it, the sub action
	 * code tells which request replied. The return code is -1 for failure, shown as a toast with
	 * the message, or 1 for success.
	 */
	@Override
	public void ariseGenEvent(senderObject eventobj, String str, int arg2) {
		Log.i(TAG," ####  str = " + str + ", action = " + arg2 );


		switch ( arg2 ) {
		case   10400:
			// When logoutConcurrent returns true for this return code, nothing else is done.
			if ( app.logoutConcurrent(eventobj.getRetCode(), mActivity) )
				return;

			switch (eventobj.getSubActionCode()) {
			// While the cross lists are loading, sub action -1 counts as one answered design
			// point; when the count reaches the design point count, for example 3 of 3, the dialog
			// is closed.
			case -1:
				if (cross_list_wait == true) {
					survey_point_count++;
					if (survey_point_count >= designList.size()) {
						cross_list_wait = false;
						view_interface.dismissProgressDialog();
					}
				}
				break;
				
			// On success the returned object becomes mVipList, which createAchievementFile passes
			// on.
			case 8010:
				
				try {
					switch (eventobj.getRetCode()) {
					case -1:
						Toast.makeText(mActivity, eventobj.getMessage() + ", retCode = " + eventobj.getRetCode(), Toast.LENGTH_SHORT).show();
						break;
					case 1:
						if (eventobj != null && eventobj.getRetObject() != null) {


							mVipList = new VipList(eventobj.getRetObject());
						}
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
				break;
			// Success stores a shallow copy of the returned vector as mIpList's IP list, creating
			// mIpList if needed. Whatever the result, reqPointList2 follows, so a failure still
			// asks for the survey list.
			case 8100:

				switch (eventobj.getRetCode()) {
				case -1 : 
					try {
						Toast.makeText(mActivity, eventobj.getMessage() + ", retCode = " + eventobj.getRetCode(), Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					view_interface.dismissProgressDialog();
					break;
				case 1 :
					if (eventobj != null) {
						if (eventobj.getRetObject() != null) {
							if(mIpList == null) {
								mIpList = new IpList();
							}
							Vector<measurepoint> tempPointList = (Vector<measurepoint>) eventobj.getRetObject().clone();
							mIpList.setIpList(tempPointList);

						} 
					}
					break;
				}

				reqPointList2();

				break;

			// Success stores the returned vector as mIpList's design list, which later fills the
			// vertical point spinner and drives the cross list loading.
			case 8150:


				switch (eventobj.getRetCode()) {
					case -1 :
						try {
							Toast.makeText(mActivity, eventobj.getMessage() + ", retCode = " + eventobj.getRetCode(), Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 1 :
						if (eventobj != null) {
							Vector designList = eventobj.getRetObject();

							if(mIpList == null) {
								mIpList = new IpList();
							}
							mIpList.setDesignList(designList);

						}
						break;
				}
				break;

			// List replies for the several kinds; 28100 is the GCP list and is also stored in
			// PdcGlobal.
			case 9000: //측점리스트
			case 9500:
			case 10100:
			case 11500:
			case 28100:
				switch (eventobj.getRetCode()) {
				case -1 : 
					try {
						Toast.makeText(mActivity, eventobj.getMessage() + ", retCode = " + eventobj.getRetCode(), Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					view_interface.dismissProgressDialog();
					break;
				case 1 :

					// While the cross lists are loading, a reply is only counted:
					// survey_point_count goes up by one, and once it reaches designList.size() the
					// wait ends and the dialog closes. The reply itself is not drawn.
					if (cross_list_wait == true) {
						survey_point_count++;
						if (survey_point_count >= designList.size()) {
							cross_list_wait = false;
							view_interface.dismissProgressDialog();
						}
						break;
					} else {
						if (eventobj != null) {
							Vector list = eventobj.getRetObject();

							ArrayList<String> temp = new ArrayList<String>();
							tableList(list);
							if (eventobj.getSubActionCode() == 28100)
								PdcGlobal.setGcpList(list);
							// For survey data with design points, the reply also fills the
							// vertical point spinner and starts loading all cross lists; returning
							// early keeps the progress dialog open until the counting above closes
							// it.
							if (data_type == 1) {
								if(mIpList != null) {
									Vector<measurepoint> designList = mIpList.getDesignList();
									if(designList != null) {
										for(int i=0; i < designList.size(); i++) {
											measurepoint mp = designList.get(i);
											// Names starting with "-" are shown as "stn-" plus the
											// rest of the name, others as "stn+" plus the full
											// name, each on two lines; "-12", for example, becomes
											// "stn-\n12". A null point gives an empty entry.
											String name = mp != null ? mp.getMeasurePointName().startsWith("-") ? "stn-\n" + mp.getMeasurePointName().substring(1) : "stn+\n" + mp.getMeasurePointName() : "";
											temp.add(name);
										}
										// The "All" entry goes at position 0, so spinner positions
										// line up with vertical_pos and with getCrossList's
										// position-1 mapping.
										temp.add(0, getString(R.string.all));

										adapter_achievement_vertical_point = new ArrayAdapter<>(mActivity, R.layout.spinner_custom_item, temp);
										adapter_achievement_vertical_point.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
										spinner_select_achievement_vertical_point.setAdapter(adapter_achievement_vertical_point);

										cross_list_wait = true;
										reqCrossListAll();
										return;
									}
								}
							}
						}
					}

					// Reached for any other successful list reply; closes the dialog that
					// reqPointList opened.
					view_interface.dismissProgressDialog();
					break;
				}
				break;
			case 9100: //측점 추가
			case 9600:
			case 10200:
			case 11600:
			case 28200:
				// On success the list is reloaded before the toast; the dialog is closed for
				// either outcome.
				switch (eventobj.getRetCode()) {
				case -1 : 
					try {
						Toast.makeText(mActivity, eventobj.getMessage() + ", retCode = " + eventobj.getRetCode(), Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 1 :
					try {
						reqPointList();
					} catch (Exception e) {
						e.printStackTrace();
					}
					Toast.makeText(mActivity, R.string.add_success, Toast.LENGTH_SHORT).show();
					break;

				}
				view_interface.dismissProgressDialog();
				break;
			case 9200: //삭제
			case 9700:
			case 10300:
			case 11700:
			case 28300:
				// On success the list is reloaded and delete mode is left.
				switch (eventobj.getRetCode()) {
				case -1 : 
					try {
						Toast.makeText(mActivity, eventobj.getMessage() + ", retCode = " + eventobj.getRetCode(), Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 1 :
					try {
						reqPointList();
						setNormalMode();
					} catch (Exception e) {
						e.printStackTrace();
					}
					Toast.makeText(mActivity, R.string.delete_success, Toast.LENGTH_SHORT).show();
					break;
				}
				view_interface.dismissProgressDialog();
				break;
			case 9300: //수정
			case 9800:
			case 10400:
			case 11800:
			case 28500:
				// This 10400 is compared against the sub action code, not the outer action; on
				// success the list is reloaded.
				switch (eventobj.getRetCode()) {
				case -1 : 
					try {
						Toast.makeText(mActivity, eventobj.getMessage() + ", retCode = " + eventobj.getRetCode(), Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 1 :
					try {
						reqPointList();
					} catch (Exception e) {
						e.printStackTrace();
					}
					Toast.makeText(mActivity, R.string.mod_success, Toast.LENGTH_SHORT).show();
					break;
				}
				view_interface.dismissProgressDialog();
				break;

			}
			break;
		}
	}
}
