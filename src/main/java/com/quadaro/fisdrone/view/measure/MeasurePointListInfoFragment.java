/*
 * Lists the points of the current work in one of several modes and lets the user delete, add,
 * import or inspect them. The "type" argument sets data_type, and data_type decides which
 * magnet-library operation object reqPointList asks for a page of points. Every reply comes back
 * asynchronously through ariseGenEvent, which rebuilds either a table of
 * ResultTabMeasurePointListTableRow rows or, in cross-stakeout mode (data_type 7), a recycler
 * list. Delete, add, file-import and detail-popup results all end in another reqPointList call.
 * setInit must run before setView, because setView reads data_type. The tab buttons change
 * data_type and page_type later on.
 */
package com.quadaro.fisdrone.view.measure;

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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.fisdrone.BaseActivity;
import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.entity.FileLoadError;
import com.quadaro.fisdrone.entity.crossStakeoutWork.CrossStakeoutVpointVO;
import com.quadaro.fisdrone.entity.settings.CrossStakeoutTemplateBpVO;
import com.quadaro.fisdrone.entity.settings.CrossStakeoutTemplateVO;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValue;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueLineData;
import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.polarisDB.PolaCrossStakeoutVpointDB;
import com.quadaro.fisdrone.utility.polarisDB.PolaTemplateBpDB;
import com.quadaro.fisdrone.utility.polarisDB.PolaTemplateListDB;
import com.quadaro.fisdrone.view.design.AddPointSelfInputPopupDialog;
import com.quadaro.fisdrone.view.design.AsyncFileOpen;
import com.quadaro.fisdrone.view.design.PointManagementAddPopupDialog;
import com.quadaro.fisdrone.view.design.ViewPointDetailtPopupDialog;
import com.quadaro.fisdrone.view.design.ViewVerticalPlanDetailtPopupDialog;
import com.quadaro.fisdrone.view.main.FragmentCallBack;
import com.quadaro.fisdrone.view.measure.adapter.MeasureDesignPointListAdapter;
import com.quadaro.fisdrone.view.measure.adapter.MeasurePointListAdapter;
import com.quadaro.magnetlib.format.CSVReader;
import com.quadaro.magnetlib.format.CSVWriter;
import com.quadaro.magnetlib.job.PdcGcpOperation;
import com.quadaro.magnetlib.job.cross;
import com.quadaro.magnetlib.job.crossoperation;
import com.quadaro.magnetlib.job.currentoperation;
import com.quadaro.magnetlib.job.designoperarion;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.stakeoutoperation;
import com.quadaro.magnetlib.job.surveydesignoperation;
import com.quadaro.magnetlib.job.surveyoperation;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.magnetlib.setup.coord;
import com.quadaro.magnetlib.setup.displayvalue;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.GLVPdcJobInfo;
import com.quadaro.polarisms.utility.PdcGlobal;

import java.io.File;
import java.util.List;
import java.util.Vector;

/**
 * Registered as the listener of every operation object it creates, so ariseGenEvent receives all
 * list, add and delete replies for this screen.
 */
public class MeasurePointListInfoFragment extends BaseFragment implements magnetListner, AdapterView.OnItemSelectedListener, FragmentCallBack {

	/**
	 * Bundle key under which the stakeout button returns the chosen point's index to the previous
	 * screen.
	 */
	public static final String STAKEOUT_POINT_IDX = "STAKEOUT_POINT_IDX";

	static final String TAG = MeasurePointListInfoFragment.class.getSimpleName();
	
	TableLayout table_list;
	TableLayout table_menu;

	Bundle bundle = null;
	currentoperation current_operation = null;
	designoperarion design_operation = null;
	stakeoutoperation stake_operation = null;
	surveydesignoperation survey_design_operation = null;
	surveyoperation survey_operation = null;
	crossoperation cross_operation = null;
	private PdcGcpOperation mPdcGcpOperation = null;
	
	/**
	 * Set only by the design and measure tab buttons. In cross-stakeout mode it picks which
	 * adapter the recycler shows and whether a cross-list reply refreshes the list.
	 */
	int page_type = 0;	// 0 : design, 1 : measure
	/**
	 * Stays -1 until setInit maps the "type" argument. After that the tab buttons can switch it:
	 * 42000 between 4 and 3, 43000 between 5 and 1, and the two sub-tabs between 1 and 2.
	 * reqPointList and removePoint use it to choose the operation.
	 */
	int data_type = -1;
	
	LinearLayout lin_main_btn = null;
	Button btn_design = null;
	Button btn_measure = null;
	/**
	 * When data_type is 1, it is refilled from every list reply. Before a delete, showRemoveDialog
	 * points it at the work's survey list, and its size is the number of cross-read replies to
	 * wait for.
	 */
	Vector<measurepoint> survey_list = null;
	
	ArrayAdapter<String> adapter_point_list_vertical_point = null;
	/**
	 * Holds the last reply with sub action 8150. Positions in the vertical-point spinner index
	 * into it.
	 */
	Vector<measurepoint> designList = null;
	
	private LinearLayout lin_point_list_btns = null;
	private Button btn_point_list_vertical_item = null;
	private Button btn_point_list_cross_item = null;
	
	private LinearLayout  lin_point_list_spinner = null;
	private Spinner spinner_select_point_list_vertical_point = null;
	
	// 0 : survey, 1 : cross
	int tab_selected = 0;
	/**
	 * Mp index of the design point picked in the vertical-point spinner. It is sent as
	 * pick_SurveyPointIndex when data_type is 2.
	 */
	int survey_point_index = -1;

	LinearLayout lin_add = null;
	LinearLayout lin_add_line = null;
	LinearLayout lin_add_point = null;
	
	/**
	 * When false, the next change of ckb_all is not pushed to every cross item. The listener
	 * resets it to true after each change, so it suppresses at most one change.
	 */
	boolean check_self_all = true;
	CheckBox ckb_all = null;

	LinearLayout lin_table_part = null;
	LinearLayout lin_list_part = null;
	RecyclerView common_recycler_view = null;
	
	Button btn_delete = null;
	
	CSVWriter csv_write = null;
	CSVReader csv_read = null;
	
	FileLoadError error_row = null;
	Vector<measurepoint> vec_points = null;
	
	int design_point_field_num = 5;
	/**
	 * While true, list replies are only counted toward the pending delete. They are not shown.
	 */
	Boolean read_cross_mode = false;
	// set when one cross read of the read-before-delete fails; the delete is then dropped
	boolean read_cross_fail = false;
	/**
	 * Number of cross-read replies received during read-before-delete. It is compared with
	 * survey_list.size().
	 */
	int survey_point_count = -1;
	
	/**
	 * Decides whether the partner of a line start point is in the row above (true) or the row
	 * below (false) when removePoint pairs line ends.
	 */
	boolean name_order = false;

	ScrollView scrollView = null;
	EditText et_find_point = null;
	Button btn_find_point = null;
	Spinner spinner_find_point = null;
	LinearLayout lin_find_point = null;
	LinearLayout lin_point_spinner_part = null;
	
    Button btn_stakeout = null;
    
    /** 교차 정측 */
	Vector<CrossStakeoutVpointVO> pList = null;
	/**
	 * Measured cross-stakeout points of the selected station. A list reply with sub action 14100
	 * replaces it, and its checked flags drive deletion.
	 */
	Vector<measurepoint> pCrossList = new Vector<>();
	/**
	 * Spinner labels built from pList, in the same order, so a spinner position is also a pList
	 * index.
	 */
	Vector<String> pNameList = new Vector<String>();
	ArrayAdapter<String> adapter_point = null;
	Spinner spinner_point_list;
	
	/**
	 * Templates for the selected station's left and right sides. They are loaded again for each
	 * station and stay null when that side has none.
	 */
	CrossStakeoutTemplateVO tpLeft = null;
	CrossStakeoutTemplateVO tpRight = null;
	
	
	MeasureDesignPointListAdapter measureDesignPointListAdapter = null;
	MeasurePointListAdapter measurePointListAdapter = null;
	
	/**
	 * Rows of the cross-stakeout design list. The center point is always at index 0, followed by
	 * the left template points and then the right ones.
	 */
	Vector<measurepoint> mpointListForDesCs = null;
	
	boolean front_back = true;  //  true : front, false : back
	int draw_left_sign = -1;
	int draw_right_sign = 1;
    
    /**
     * Null when the host is not a BaseActivity. Every write to mEditFlag checks for that first.
     */
    private BaseActivity mBaseActivity = null;

    /**
     * Keeps a typed reference to the host so the edit flag can be set after changes.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if(context instanceof BaseActivity){
            mBaseActivity = (BaseActivity) context;
        }
    }
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; the system attaches the returned view.
		View v = inflater.inflate(R.layout.result_tab_measure_point_list_fragment2, null);
		
		// Order matters: setInit fixes data_type, setView reads it to set visibility, and setFunc
		// loads data. An exception in any step is printed, the later steps are skipped, and the
		// partly wired view is still returned.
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
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
    
    @Override
	public void onDestroyView() {
    	// Unlocks the slide menu that setInit locked while this list was shown.
    	super.onDestroyView();
    	
    	view_interface.setLockSlideMenuActivation(true); //슬라이드 막기제거
    }

	/**
	 * Resets the file-import state, clears the host's edit flag, and creates one operation object
	 * per list kind, each reporting to this fragment. It needs arguments, because getArguments()
	 * is read without a null check.
	 */
	@Override
	protected void setInit() throws Exception {	
		error_row = new FileLoadError();
		vec_points = new Vector<measurepoint>();
		
		if(mBaseActivity != null){
			mBaseActivity.mEditFlag = false;  // 트랜잭션 편집 플래그 설정
		}
		
		view_interface.setLockSlideMenuActivation(false); //슬라이드 막기
		
		// Uses the bundle field only; arguments are read straight from getArguments elsewhere.
		if (bundle == null) {
			bundle = new Bundle();
		}

		current_operation = new currentoperation(app.getMagnet_libmain());
		current_operation.setEventListener(this);
		
		design_operation = new designoperarion(app.getMagnet_libmain());
		design_operation.setEventListener(this);
		
		stake_operation = new stakeoutoperation(app.getMagnet_libmain());
		stake_operation.setEventListener(this);
		
		survey_design_operation = new surveydesignoperation(app.getMagnet_libmain());
		survey_design_operation.setEventListener(this);

		survey_operation = new surveyoperation(app.getMagnet_libmain());
		survey_operation.setEventListener(this);
		
		cross_operation = new crossoperation(app.getMagnet_libmain());
		cross_operation.setEventListener(this);
		
		mPdcGcpOperation = new PdcGcpOperation(app.getMagnet_libmain());
		mPdcGcpOperation.setEventListener(this);
		
		survey_list = new Vector<>();
		
		// 설계 점, 측정 점, 교차 설계 점, 교차 측정 점 등을 나눈다.
		switch(getArguments().getInt("type")){
			case 41000:
				data_type = 0;
				break;
				
			case 42000:
				data_type = 4;
				break;
			
			case 43000:
				data_type = 5;
				break;
			
			case 44000:
				data_type = 7;
				break;
				
			case 45000:
				data_type = 30;
				break;
		}
		
	}

	/**
	 * Finds the views and sets what is visible from data_type and the "type" argument. The add,
	 * delete and stakeout buttons depend on which list is shown.
	 */
	@Override
	protected void setView(View v) throws Exception	{
		super.setView(v);

        lin_add = (LinearLayout)v.findViewById(R.id.lin_add);
        lin_add_line = (LinearLayout)v.findViewById(R.id.lin_add_line);
        lin_add_point = (LinearLayout)v.findViewById(R.id.lin_add_point);
        lin_find_point = (LinearLayout)v.findViewById(R.id.lin_find_point);
        lin_point_spinner_part = (LinearLayout)v.findViewById(R.id.lin_point_spinner_part);

        // Only the design route list (data_type 4) gets the add-line and add-point buttons.
        if (data_type == 4) {
            lin_add.setVisibility(View.VISIBLE);

            lin_add_line.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    viewLineAddFragment();
                }
            });

            lin_add_point.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    addDesignPoint();
                }
            });
        } else {
            lin_add.setVisibility(View.GONE);
        }
		
		ckb_all = (CheckBox)v.findViewById(R.id.ckb_all);
		ckb_all.setVisibility(View.GONE);

		// Ticks or unticks every cross measured point, unless check_self_all was cleared just
		// before a programmatic setChecked from the item click handler.
		ckb_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (check_self_all) {
					for (measurepoint mp : pCrossList) {
						mp.setCheck(isChecked);
					}
					measurePointListAdapter.notifyDataSetChanged();
				}
				check_self_all = true;
			}
		});
		
		lin_table_part = (LinearLayout)v.findViewById(R.id.lin_table_part);
		lin_list_part = (LinearLayout)v.findViewById(R.id.lin_list_part);
		common_recycler_view = v.findViewById(R.id.common_recycler_view);
		common_recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));

		table_menu = (TableLayout)v.findViewById(R.id.table_menu);
		table_list = (TableLayout)v.findViewById(R.id.table_list);
		
		btn_delete = (Button)v.findViewById(R.id.btn_delete);
		// Deletion first checks that something is selected in the current mode, then asks for
		// confirmation.
		btn_delete.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				if(!checkDeletePoint()) {
					Util.showToast(mActivity, R.string.not_selected_point);
					return;
				}
				
				showRemoveDialog();
			}
		});
		
		lin_main_btn = (LinearLayout)v.findViewById(R.id.lin_main_btn);
		btn_design = (Button)v.findViewById(R.id.btn_design);
		btn_design.setOnClickListener(listener);
		btn_measure = (Button)v.findViewById(R.id.btn_measure);
		btn_measure.setOnClickListener(listener);

		lin_point_list_btns = (LinearLayout)v.findViewById(R.id.lin_point_list_btns);
		
		lin_point_list_spinner = (LinearLayout)v.findViewById(R.id.lin_point_list_spinner);
		btn_point_list_vertical_item = (Button)v.findViewById(R.id.btn_point_list_vertical_item);
		btn_point_list_vertical_item.setOnClickListener(listener);
		
		btn_point_list_cross_item = (Button)v.findViewById(R.id.btn_point_list_cross_item);
		btn_point_list_cross_item.setOnClickListener(listener);

		spinner_select_point_list_vertical_point = (Spinner)v.findViewById(R.id.spinner_select_point_list_vertical_point);
		spinner_select_point_list_vertical_point.setOnItemSelectedListener(this);
		
		// Single-list modes (data_type 0 and 30) hide the design/measure tab pair. The other types
		// relabel the two tabs, and types 43000 and 44000 start with delete hidden.
		if (data_type == 0 || data_type == 30) {
			lin_main_btn.setVisibility(View.GONE);
		} else {
			lin_main_btn.setVisibility(View.VISIBLE);
			
			if(getArguments().getInt("type") == 42000){
				btn_design.setText(R.string.design_stakeout_point_list);	
				btn_measure.setText(R.string.measure_stakeout_point_list);
			}else if(getArguments().getInt("type") == 43000){
				btn_design.setText(R.string.desing_point_list);	
				btn_measure.setText(R.string.vertical_cross_point_list);
				btn_delete.setVisibility(View.GONE);
			}else if(getArguments().getInt("type") == 44000){
				btn_design.setText(R.string.cross_stakeout_design_point_list);	
				btn_measure.setText(R.string.cross_stakeout_measure_point_list);
				btn_delete.setVisibility(View.GONE);
			}
		}
			
		if(data_type==1){
			lin_point_list_btns.setVisibility(View.VISIBLE);
			
			if(data_type==2){
				lin_point_list_spinner.setVisibility(View.VISIBLE);
			}else{
				lin_point_list_spinner.setVisibility(View.GONE);
			}
		}else if(data_type ==7){
			lin_find_point.setVisibility(View.GONE);
			lin_point_spinner_part.setVisibility(View.VISIBLE);
			lin_point_list_btns.setVisibility(View.GONE);
			lin_point_list_spinner.setVisibility(View.GONE);
			lin_list_part.setVisibility(View.VISIBLE);
			lin_table_part.setVisibility(View.GONE);
			
			
		}else{
			lin_point_list_btns.setVisibility(View.GONE);
			lin_point_list_spinner.setVisibility(View.GONE);
		}
		
		scrollView = (ScrollView)v.findViewById(R.id.table_scrollview);
		et_find_point = (EditText)v.findViewById(R.id.et_find_point);
		btn_find_point = (Button)v.findViewById(R.id.btn_find_point);
		spinner_find_point = (Spinner)v.findViewById(R.id.spinner_find_point);

        btn_stakeout = (Button)v.findViewById(R.id.btn_stakeout);
        btn_stakeout.setOnClickListener(listener);
        // Called again on every tab switch, because the stakeout button belongs only to the design
        // route list.
        setMoveToStakeoutEnable();
		
		initCommonSpinner(v);
		initPointFind();
	}
	
	

	/**
	 * Runs at creation and again from callback. Cross-stakeout mode loads stations and fills the
	 * spinner, and the spinner's first selection then builds the list. Otherwise it adds a pending
	 * line from the arguments or requests the point list.
	 */
	@Override
	protected void setFunc() throws Exception {
		if(data_type == 7) {
			loadDbCrossStakeout();
			setSpinnerAdapter();
		}else {
			initTableMenuView();

			try {
				Bundle bundle = getArguments();
				if(bundle != null && !bundle.isEmpty()){
					// A missing key reads as 0, so only arguments that carry LINE_TYPE 1000, 1001
					// or 1002 add a line. addLineInfo removes the key afterwards.
					int type = getArguments().getInt("LINE_TYPE");
					if(type == 1000 || type == 1001 || type == 1002){
						addLineInfo(bundle);
					}else{
						reqPointList();
					}
				}else{
					// Shows the progress dialog only on these paths; the non-empty-arguments path
					// requests without it.
					view_interface.showProgressDialog(getString(R.string.wait_msg));
					reqPointList();
				}
			} catch(Exception e) {
				view_interface.showProgressDialog(getString(R.string.wait_msg));
				reqPointList();
			}					
		}
	}
	
	/**
	 * Lets other components post a what=30210 message that opens the self-input dialog.
	 */
	public Handler getHandler(){
		return handler;
	}
	
    Handler handler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);

    		if(msg.what == 30210){
    			viewSelfInputDialog();
			}
    	}
    };
	
	/**
	 * The stakeout button appears only for the design route list (data_type 4). Delete changes its
	 * background to match: left half of a pair, or a single button.
	 */
	private void setMoveToStakeoutEnable() {
		boolean isDesignPage = data_type == 4;
		if(isDesignPage){
			btn_delete.setBackground(Util.getDrawable(mActivity,R.drawable.button_left));
			btn_stakeout.setVisibility(View.VISIBLE);
		}else{
			btn_delete.setBackground(Util.getDrawable(mActivity,R.drawable.button_one));
			btn_stakeout.setVisibility(View.GONE);
		}
	}

	/**
	 * Selecting a station reloads the list for the current tab. On the design tab the center and
	 * template points are built locally; on both tabs a cross-list request goes out.
	 */
	private void initCommonSpinner(View v) {
		spinner_point_list = (Spinner)v.findViewById(R.id.spinner_point_list);
		spinner_point_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// The request on the design tab keeps pCrossList current, so the measure tab can
				// show it without asking again.
				if(data_type==7) {
					if(page_type==0) {	// 교차 설계
						
						measureDesignPointListAdapter = new MeasureDesignPointListAdapter(mActivity, dItemClickListener);
						common_recycler_view.setAdapter(measureDesignPointListAdapter);
						
						mpointListForDesCs = new Vector<>();

						getCenterCrossStakeoutPoint(i);	// 중심 점 뽑고

						loadTpDbInfo(i); // tp 불러오고
						// Depends on getCenterCrossStakeoutPoint having just put the center at
						// index 0 of the fresh vector.
						drawTpCrossLine(mpointListForDesCs.elementAt(0), i);	// tp 표시하고, center는 index 0 번쨰에 있다.

						measureDesignPointListAdapter.setDate(mpointListForDesCs);
						measureDesignPointListAdapter.notifyDataSetChanged();
						reqCrossStakeoutPointList(i);
					}else {	// 교차 측정
						reqCrossStakeoutPointList(i);	
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
	}
	
	/**
	 * Requests the first 10 cross points of station i within its cross-stakeout work; the result
	 * comes back in ariseGenEvent. A null pList or an out-of-range index is printed and swallowed,
	 * and no request is sent.
	 */
	private void reqCrossStakeoutPointList(int i) {
		try {
			int pIndex = pList.elementAt(i).getIdx();
			int cswIndex = pList.elementAt(i).getCswIdx();
		
			listpage temp = new listpage();
			temp.itemCount = 10;
			temp.startPage = 0;
			temp.pick_SurveyKind = 40;
			temp.pick_SurveyPointIndex = pIndex;
			temp.crossStakeoutWorkIndex = cswIndex;
			
			cross_operation.Get_JobList(temp);
			
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	//	교차정측 리스트 중심 점 그리기(설계)
	private void getCenterCrossStakeoutPoint(int i) {
		CrossStakeoutVpointVO vo = pList.elementAt(i);
		measurepoint mp = Util.getMappingMeasureInfo(vo, 0 /** 중심 점*/, app.getCurrentWorkInfo().workDisplay, app.getCurrentWorkInfo().workCoord);
		mp.setMeasurePointName(vo.getpName().startsWith("-") ? "stn-\n" + vo.getpName().substring(1) : "stn+\n" + vo.getpName());
		mpointListForDesCs.add(mp);
	}

	/**
	 * Reads the stations of the selected cross-stakeout work only when pList is null or empty;
	 * later calls reuse the cached list. Labels are always rebuilt so spinner positions match
	 * pList indexes.
	 */
	private void loadDbCrossStakeout() {
		try {
			if(pList==null || pList.size()==0) 
				pList = PolaCrossStakeoutVpointDB.selectVpointListByCswIdx(app, app.getCrossStaekoutWorkSelectedIdx());
			
			pNameList.clear();
			
			for(CrossStakeoutVpointVO vo : pList) {				
				pNameList.add(setStnPointName(vo.getpName()));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same sign rule as the center label but on one line: "-3" becomes "stn-3" and "3" becomes
	 * "stn+3".
	 */
	private String setStnPointName(String pointName) {
        return pointName.startsWith("-") ? "stn-" + pointName.substring(1) : "stn+" + pointName;
	}
	
	/**
	 * Binds pNameList to the station spinner. Setting the adapter lets the spinner report its
	 * first selection, which builds the list.
	 */
	private void setSpinnerAdapter() {
		try {
			adapter_point = new ArrayAdapter<String>(mActivity,
					R.layout.spinner_custom_item3, pNameList);
			adapter_point.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
			spinner_point_list.setAdapter(adapter_point);
			adapter_point.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * lrType 0 loads both sides, 1 only the left and 2 only the right. A template index of -1, or
	 * no matching row, leaves that side null. Break points are attached to each template here.
	 */
	private void loadTpDbInfo(int i) {
		try {
			// 이전 점의 템플릿이 남지 않도록 초기화
			tpLeft = null;
			tpRight = null;

			int tpLeftIdx = pList.elementAt(i).getTpLeft();
			int tpRightIdx = pList.elementAt(i).getTpRight();
				
			if(pList.elementAt(i).getLrType()==0 || pList.elementAt(i).getLrType()==1) {
				if(tpLeftIdx != -1) {
					Vector<CrossStakeoutTemplateVO> tpList = PolaTemplateListDB.selectOneByIdx(app, tpLeftIdx);
					if(tpList.size() > 0) {
						tpLeft = tpList.elementAt(0);
						tpLeft.setBpList(PolaTemplateBpDB.selectBpListByTpIdx(app, tpLeftIdx));
					}
				}
			}
		
			if(pList.elementAt(i).getLrType()==0 || pList.elementAt(i).getLrType()==2) {
				if(tpRightIdx != -1) {
					Vector<CrossStakeoutTemplateVO> tpList = PolaTemplateListDB.selectOneByIdx(app, tpRightIdx);
					if(tpList.size() > 0) {
						tpRight = tpList.elementAt(0);
						tpRight.setBpList(PolaTemplateBpDB.selectBpListByTpIdx(app, tpRightIdx));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Places each template break point on the line from the center toward that side's mapped point
	 * (slot 1 for the left, slot 2 for the right). It scales the coordinate gaps by bpHori over
	 * their distance, and the signs come from Util.getSignType. A distance of 0 makes the ratio
	 * infinite or NaN.
	 */
	private void drawTpCrossLine(measurepoint pCenter, int i) {
		try {
			CrossStakeoutVpointVO vo = pList.elementAt(i);
			
			if(tpLeft != null && tpLeft.getBpList().size()>0) {
				double y = pCenter.getY();
				double x = pCenter.getX();
				double z = pCenter.getZ();
				
				double pntLat = pCenter.getY();

				measurepoint bpMp = Util.getMappingMeasureInfo(vo, 1 /** Left */, app.getCurrentWorkInfo().workDisplay, app.getCurrentWorkInfo().workCoord);
				int sign = Util.getSignType(pCenter, bpMp);
				
				for(int j=0; j<tpLeft.getBpList().size(); j++) {
					CrossStakeoutTemplateBpVO bpVo = tpLeft.getBpList().elementAt(j);
					bpVo.calcHeight();
					
					double bpHori = bpVo.getBpHori();
					double bpVeri = bpVo.getBpVeri();
					
					// 중심좌표(x다이콤, y다이콤)  ,  교차좌표(x다이콤, y다이콤) 거리구하기
					double distance = Util.getDistancePointToPointTM(y, x, bpMp.getY(), bpMp.getX());		// 거리
					double hori = bpHori / distance;
							
					// Worked example: center y=100, side point y=110, distance 10, bpHori 5, so
					// hori is 0.5 and lat is 100 + 0.5 × 10 × sign, which gives 105 when
					// getSignLat returns 1.
					double lat = y + (hori * (Math.abs(Math.abs( bpMp.getY() ) - Math.abs( y))) * Util.getSignLat(sign));
					double lon = x + (hori * (Math.abs(Math.abs( bpMp.getX() ) - Math.abs( x))) * Util.getSignLon(sign));
					
					double height = z;
					
					int bpVertType = bpVo.getBpVertType();
					// Types 0 and 1 add or subtract bpVeri from the center height. Types 2 and 3
					// both add the height from calcHeight. Any other type keeps the center height.
					switch(bpVertType) {
					
					case 0:		// 교차레벨 +
						height = z + bpVeri;
						break;
						
					case 1:		// 교차레벨 -
						height = z - bpVeri;
						break;
						
					case 2:		// 타원체고 +
					case 3:		// 타원체고 -
						height = z + bpVo.getHeight();	
						break;
					}
					
					measurepoint bpPoint = new measurepoint();
					bpPoint.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
					bpPoint.setWorkCoord(app.getCurrentWorkInfo().workCoord);
					bpPoint.setX(lon);
					bpPoint.setY(lat);
					bpPoint.setZ(height);
					// The "(L)" prefix tells left break points apart from right ones, which get
					// "(R)" in the same list.
					bpPoint.setMeasurePointName("(L)"+bpVo.getBpName());
					mpointListForDesCs.add(bpPoint);
				}
			}
			
			// Same construction for the right template, using mapping slot 2 and the "(R)" prefix.
			if(tpRight != null && tpRight.getBpList().size()>0) {
				double y = pCenter.getY();
				double x = pCenter.getX();
				double z = pCenter.getZ();

				double pntLat = pCenter.getY();

				measurepoint bpMp = Util.getMappingMeasureInfo(vo, 2 /** Right */, app.getCurrentWorkInfo().workDisplay, app.getCurrentWorkInfo().workCoord);
				int sign = Util.getSignType(pCenter, bpMp);
				
				for(int j=0; j<tpRight.getBpList().size(); j++) {
					CrossStakeoutTemplateBpVO bpVo = tpRight.getBpList().elementAt(j);
					bpVo.calcHeight();
					
					double bpHori = bpVo.getBpHori();
					double bpVeri = bpVo.getBpVeri();
					
					// 중심좌표(x다이콤, y다이콤)  ,  교차좌표(x다이콤, y다이콤) 거리구하기
					double distance = Util.getDistancePointToPointTM(y, x, bpMp.getY(), bpMp.getX());		// 거리
					double hori = bpHori / distance;
							
					double lat = y + (hori * (Math.abs(Math.abs( bpMp.getY() ) - Math.abs(y))) * Util.getSignLat(sign));
					double lon = x + (hori * (Math.abs(Math.abs( bpMp.getX() ) - Math.abs(x))) * Util.getSignLon(sign));
					
					double height = z;
					
					int bpVertType = bpVo.getBpVertType();
					switch(bpVertType) {
					
					case 0:		// 교차레벨 +
						height = z + bpVeri;	
						break;
						
					case 1:		// 교차레벨 -
						height = z - bpVeri;	
						break;
						
					case 2:		// 타원체고 +
					case 3:		// 타원체고 -
						height = z + bpVo.getHeight();			
						break;
					}
					
					measurepoint bpPoint = new measurepoint();
					bpPoint.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
					bpPoint.setWorkCoord(app.getCurrentWorkInfo().workCoord);
					bpPoint.setX(lon);
					bpPoint.setY(lat);
					bpPoint.setZ(height);
					bpPoint.setMeasurePointName("(R)"+bpVo.getBpName());
					mpointListForDesCs.add(bpPoint);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Text search scrolls to the first table row whose point name contains the typed text, matched
	 * case-sensitively. Blank input and no match leave the scroll unchanged.
	 */
	private void initPointFind() {
		btn_find_point.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String findPointName = et_find_point.getText().toString();
				if(TextUtils.isEmpty(findPointName.trim())) {
					return;
				}
				
				int scrollY = -1;	
				for(int i=0; i<table_list.getChildCount(); i++) {
					// Every child of table_list is a ResultTabMeasurePointListTableRow, because
					// only the list reply handler adds children.
					ResultTabMeasurePointListTableRow row = (ResultTabMeasurePointListTableRow)table_list.getChildAt(i);
					measurepoint mp = row.getMeasurePoint();
					if(mp != null && mp.getMeasurePointName().contains(findPointName)) {
						scrollY = row.getTop();
						break;
					}
				}
				
				if(scrollY != -1) {
					scrollView.smoothScrollTo(0, scrollY);
				}
				
			}
		});
		
		spinner_find_point.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				try {
					// Spinner items are 1-based row numbers. For example, "3" scrolls to child 2.
					// Values outside 1..row count, and text that is not a number, are ignored.
					int index = Integer.parseInt((String)parent.getSelectedItem());
					if(index > 0 && index <= table_list.getChildCount()) {
						index -= 1;	//  0부터 인덱스 계산
						
						int scrollY = table_list.getChildAt(index).getTop();
						scrollView.smoothScrollTo(0, scrollY);
					}
				} catch(Exception e) {					

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}
	
	/**
	 * Rebuilt after each list reply so the row-number choices match the current table size.
	 */
	private void setPointFindList() {
		List<String> strArr = Util.getPointFindList(table_list.getChildCount());
		ArrayAdapter<String> adapter = new ArrayAdapter<>(mActivity, R.layout.spinner_measure_custom_item, strArr);
		adapter.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
		spinner_find_point.setAdapter(adapter);
	}

	/**
	 * Builds the start and end design points from the LINE_START_* and LINE_END_* bundle keys,
	 * fills a geoid height when it is 0, and computes coordinates. It tags the two points as the
	 * next line's start and end and sends both in one Add_Job.
	 */
	private void addLineInfo(Bundle b){
		measurepoint designPoint1 = new measurepoint();
		measurepoint designPoint2 = new measurepoint();
	
		// START
		String start_name = b.getString("LINE_START_NAME");
		designPoint1.setMeasurePointName(start_name);

		double start_lat = b.getDouble("LINE_START_LAT");
		double start_lon = b.getDouble("LINE_START_LON");
		double start_h = b.getDouble("LINE_START_H");

		double start_geoid = b.getDouble("LINE_START_GEOID_H");
		double start_ellip = b.getDouble("LINE_START_ELLIP_H");
		
		designPoint1.setLatO(start_lat);
		designPoint1.setLonO(start_lon);
		designPoint1.setHeightO(start_h);
		designPoint1.geoid_H = start_geoid;
		designPoint1.setEllipHeight(start_ellip);
		designPoint1.setMpType(700);

		try {
			if(designPoint1.geoid_H==0){
				// 지오이드 없을겨우 얻기
				designPoint1.geoid_H = Util.getGeoidHeight(mActivity,designPoint1);
			}

			// 좌표, 높이, 높이 타입에 따른 다이콤 좌표 얻기
			designPoint1.autoCalcByOneNoCalib();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// END
		String end_name = b.getString("LINE_END_NAME");
		designPoint2.setMeasurePointName(end_name);

		double end_lat = b.getDouble("LINE_END_LAT");
		double end_lon = b.getDouble("LINE_END_LON");
		double end_h = b.getDouble("LINE_END_H");

		double end_geoid = b.getDouble("LINE_END_GEOID_H");
		double end_ellip = b.getDouble("LINE_END_ELLIP_H");
		
		designPoint2.setLatO(end_lat);
		designPoint2.setLonO(end_lon);
		designPoint2.setHeightO(end_h);
		designPoint2.geoid_H = end_geoid;
		designPoint2.setEllipHeight(end_ellip);
		designPoint2.setMpType(700);

		try {
			if(designPoint2.geoid_H==0){
				// 지오이드 없을겨우 얻기
				designPoint2.geoid_H = Util.getGeoidHeight(mActivity,designPoint2);
			}

			// 좌표, 높이, 높이 타입에 따른 다이콤 좌표 얻기
			designPoint2.autoCalcByOneNoCalib();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 지점명 생성
		Vector<measurepoint> vec = app.getCurrentWorkInfo().workMeasure.designPointList();

		// Scans design points from the end for the last non-empty line tag and strips the
		// start/end postfix to get the base. With no tagged point the base is "L0", and
		// Util.nextPointName derives the new line name from it.
		String baseLine = "";
		for(int i=vec.size() -1; i>=0; i--){
			String postFix = vec.elementAt(i).getLine().trim();
			if(!TextUtils.isEmpty(postFix)){
				baseLine = postFix.replace(ConstantValueLineData.POSTFIX_START,"").replace(ConstantValueLineData.POSTFIX_END,"");
				break;
			}
		}

		if(TextUtils.isEmpty(baseLine)){
			baseLine = "L0";
		}

		String lineName = Util.nextPointName(baseLine);

		String startName = lineName + ConstantValueLineData.POSTFIX_START;
		String endName = lineName + ConstantValueLineData.POSTFIX_END;

		designPoint1.setLine(startName);
		designPoint2.setLine(endName);
		
		// 1회성 추가하기 위해 지우기
		getArguments().remove("LINE_TYPE");

		Vector<measurepoint> lineVec = new Vector<>();
		lineVec.add(designPoint1);
		lineVec.add(designPoint2);

		design_operation.Add_Job(lineVec);
	}

	/**
	 * Replaces the header row, which raises select-all (200) messages through table_row_handler.
	 * It runs before each load and after each reply.
	 */
	private void initTableMenuView() throws Exception{
		table_menu.removeAllViews();
		table_menu.addView(new ResultTabMeasurePointListTableRow(mActivity.getApplicationContext(), table_row_handler, data_type), new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Every mode asks for page 0 of 10 items. data_type 7 and unmapped values send nothing here;
	 * cross stakeout uses reqCrossStakeoutPointList.
	 */
	private void reqPointList() throws Exception{
		listpage temp = new listpage();
		temp.startPage = 0;
		temp.itemCount = 10;
		
		switch (data_type) {
		case 0:		// 설계 측정 모드의 설계
			current_operation.Get_JobList(temp);
			break;

		case 1:		// 교차 설계
			survey_operation.Get_JobList(temp);
			break;
			
		case 2:		// 교차 측정
			temp.pick_SurveyPointIndex = survey_point_index;
			cross_operation.Get_JobList(temp);
			break;
			
		case 3:		// 노선 측정 선택
			stake_operation.Get_JobList(temp);
			break;

		case 4:		// 노선 설계 선택
			design_operation.Get_JobList(temp);
			break;

		case 5:		// 교차정측 설계
			survey_design_operation.Get_ResultJobList(temp);
			break;
			
		case 30:
			GLVPdcJobInfo jobInfo = PdcGlobal.getSelectedFlightJob();
			// With no selected flight job, -1 is sent as the only picked index.
			int pick_itemIDX = jobInfo == null ? -1 : jobInfo.getIdx();
			
			Vector<Integer> mPickitemIDX = new Vector<Integer>();
			mPickitemIDX.add(pick_itemIDX);
			
			temp.pick_itemIDX = mPickitemIDX;
			mPdcGcpOperation.Get_JobList(temp);
			
			break;
		}
	}

	/**
	 * Design-list taps compute coordinates from the TM values and open the detail popup with
	 * data_type 6. The popup's target is the parent fragment, so its result does not reach this
	 * onActivityResult.
	 */
	public MeasureDesignPointListAdapter.OnItemClickListener dItemClickListener = new MeasureDesignPointListAdapter.OnItemClickListener() {
		@Override
		public void onItemClick(View view, int position) {
			Log.i(TAG, "##############    design item click !!!!");
			
			measurepoint mp = mpointListForDesCs.elementAt(position);
			mp.autoCalcByTmNoCalib();

			Bundle bundle = new Bundle();
			bundle.putInt("index", mp.getMpIndex());
			bundle.putInt("data_type", 6);
			bundle.putSerializable("pola_point_data", mp);

			ViewPointDetailtPopupDialog viewPointDetailInfoDatailtPopupDialog = new ViewPointDetailtPopupDialog();
			viewPointDetailInfoDatailtPopupDialog.setArguments(bundle);
			viewPointDetailInfoDatailtPopupDialog.setTargetFragment(getParentFragment(), 30220);
			viewPointDetailInfoDatailtPopupDialog.show(getFragmentManager(), String.valueOf(30220));		

		}
	};

	/**
	 * A tap on the checkbox toggles that item and keeps ckb_all in step; a tap elsewhere opens the
	 * detail popup with data_type 7, targeted at the parent fragment.
	 */
	public MeasurePointListAdapter.OnItemClickListener mItemClickListener = new MeasurePointListAdapter.OnItemClickListener() {
		@Override
		public void onItemClick(View view, int position) {
			Log.i(TAG, "##############    measure item click !!!!");
			
			if(view instanceof CheckBox){
				pCrossList.elementAt(position).setCheck(!pCrossList.elementAt(position).isCheck());

				if(!pCrossList.elementAt(position).isCheck()) {
					// 전체 해제일때 전체선택 해제
					check_self_all = !ckb_all.isChecked();
					ckb_all.setChecked(false);
				} else {
					if(checkedAllItem(pCrossList)) {
						// 전체 선택일때 전체선택 바꾸기
						check_self_all = false;
						ckb_all.setChecked(true);
					}
				}

				// Posted so the item refresh runs after the current click handling returns.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						measurePointListAdapter.notifyItemChanged(position);
					}
				});
			}
			else {
				measurepoint mp = pCrossList.elementAt(position);
	
				Bundle bundle = new Bundle();
				bundle.putInt("index", mp.getMpIndex());
				bundle.putInt("data_type", 7);
				bundle.putSerializable("pola_point_data", mp);
	
				ViewPointDetailtPopupDialog viewPointDetailInfoDatailtPopupDialog = new ViewPointDetailtPopupDialog();
				viewPointDetailInfoDatailtPopupDialog.setArguments(bundle);
				viewPointDetailInfoDatailtPopupDialog.setTargetFragment(getParentFragment(), 30220);
				viewPointDetailInfoDatailtPopupDialog.show(getFragmentManager(), String.valueOf(30220));		
			}
		}
	};
	
    /**
     * In cross-stakeout mode only the measure tab can delete, and it needs at least one checked
     * cross point. Every other mode needs at least one checked table row.
     */
    private boolean checkDeletePoint(){
    	if(data_type == 7) {
    		if(page_type==1) {
    			for(measurepoint mp : pCrossList){
    				if(mp.isCheck()) {
    					return true;
    				}
    			}
    		}
    	}
    	else {
    		boolean isSel = false;
    		for(int i=0; i<table_list.getChildCount(); i++){
    			ResultTabMeasurePointListTableRow t = (ResultTabMeasurePointListTableRow)table_list.getChildAt(i);
    			isSel = t.getChecked();
    			if( isSel ) break;
    		}
    		
    		return isSel;
    	}
    	
    	return false;
    }

	private void showRemoveDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(R.string.notification)
		.setMessage(R.string.are_you_sure_you_want_to_delete_this_point)
		.setCancelable(false)
		.setPositiveButton(R.string.confirm,
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {				
					// Cross measure (data_type 1) reads each survey point's cross list first. The
					// replies are counted in ariseGenEvent, and removePoint runs only after the
					// last reply, if none failed.
					if (data_type == 1) {
						listpage temp = new listpage();
						temp.itemCount = 10;
						temp.startPage = 0;

						read_cross_mode = true;
						read_cross_fail = false;
						survey_point_count = 0;
						survey_list = app.getCurrentWorkInfo().surveyMeasure.surveyList;
						for (int i = 0; i < survey_list.size(); i++) {
							temp.pick_SurveyPointIndex = survey_list.elementAt(i)
									.getPlanSurveyPointIndex();
							cross_operation.Get_JobList(temp);
						}
					}
					else if(data_type == 7) {
						// Cross stakeout deletes the checked measured points by their mp index;
						// the reply reloads the station's list.
						Vector<Integer> del_idx = new Vector<Integer>();
						
						for (measurepoint mp : pCrossList) {
							if(mp.isCheck()) {
								del_idx.add(mp.getMpIndex());
							}
						}
						listpage temp = new listpage();						
						temp.pick_itemIDX = del_idx;
						
						cross_operation.Del_Job(temp);
					}
					else {
						removePoint();
					}
				}
			}
		)
		.setNegativeButton(dji.midware.R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	
	/**
	 * Collects the indexes of the checked rows and sends one delete for the current data_type. If
	 * nothing ends up collected, no request or progress dialog is shown.
	 */
	private void removePoint(){
		try {			
			Vector<Integer> check_vec = new Vector<Integer>();
			for (int i = 0; i < table_list.getChildCount(); i++) {
				ResultTabMeasurePointListTableRow row = (ResultTabMeasurePointListTableRow) table_list.getChildAt(i);
				if(row.getChecked()){
					// Online, points are deleted by plan index and offline by their own point
					// index. If any checked point still has cross points, a toast is shown and
					// nothing is deleted.
					if(data_type == 1)	{
						// 교차 측정일때 점의 plan 포인트 idx
						int idx = row.getMeasurePoint().getPlanSurveyPointIndex();
						
						if(app.isOffWork()){
							// 오프라인에서는 점 자체의 index로 삭제
							check_vec.add(row.getMeasurePoint().getPointIndex());
						} else {
							check_vec.add(idx);
						}
						
						// 삭제할 정측점에 교차점이 벡터가 있는 경우 막기
						cross cr = app.getCurrentWorkInfo().surveyMeasure.getCross(idx);
						if(cr!=null) {
							if(cr.getCrossList()!=null && cr.getCrossList().size()>0) {
								Toast.makeText(mActivity, R.string.cannot_delete_survey_point_for_cross_point, Toast.LENGTH_SHORT).show();
								return;
							}	
						}
					} else {
						// Line ends are deleted in pairs. Example with name_order false and rows
						// [A start, A end], where only A end is ticked: at row 1 the end branch
						// adds row 0's index and ticks it, then adds row 1. A ticked start row
						// instead ticks the row below, which is added when the loop reaches it.
						String pointLine = row.getMeasurePoint().getLine().trim();
						
						if(pointLine.indexOf(ConstantValueLineData.POSTFIX_START) != -1) {
							ResultTabMeasurePointListTableRow rowTo;
							if(name_order){
								rowTo = (ResultTabMeasurePointListTableRow)table_list.getChildAt(i -1);
								if(!rowTo.getChecked()) {
									check_vec.add(rowTo.getMeasurePoint().getPointIndex());
								}
								rowTo.setChecked(true);
							} else{
								rowTo = (ResultTabMeasurePointListTableRow)table_list.getChildAt(i + 1);
								rowTo.setChecked(true);
							}
							
						} else if(pointLine.indexOf(ConstantValueLineData.POSTFIX_END) != -1) {
							ResultTabMeasurePointListTableRow rowTo;
							if(name_order){
								rowTo = (ResultTabMeasurePointListTableRow)table_list.getChildAt(i + 1);
								rowTo.setChecked(true);
							} else{
								rowTo = (ResultTabMeasurePointListTableRow)table_list.getChildAt(i - 1);
								if(!rowTo.getChecked()) {
									check_vec.add(rowTo.getMeasurePoint().getPointIndex());
								}
								rowTo.setChecked(true);
							}
						}

						check_vec.add(row.getMeasurePoint().getPointIndex());
					}
				}
			}

			if(check_vec.size() > 0){
				listpage temp = new listpage();
				temp.pick_itemIDX = check_vec;

				view_interface.showProgressDialog(getString(R.string.del_msg));
				switch (data_type) {
					case 0:
						current_operation.Del_Job(temp);
						break;
					case 1:
						survey_operation.Del_Job(temp);
						break;
					case 2:
						temp.pick_SurveyPointIndex = survey_point_index;
						cross_operation.Del_Job(temp);
						break;
					case 3:
						stake_operation.Del_Job(temp);
						break;
					case 4:
						design_operation.Del_Job(temp);
						break;
					case 5:
						survey_design_operation.Del_Job(temp);
						break;
					case 30:
						mPdcGcpOperation.Del_Job(temp);
						break;
				}	
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Opens the add-point dialog with the fragment's own argument bundle (it puts CALL_TYPE and
	 * the list tag into it) and the last design point name. Request code 400 reaches the default
	 * branch of onActivityResult, which reloads.
	 */
	private void addDesignPoint(){

		PointManagementAddPopupDialog pointManagementPopupDialog = new PointManagementAddPopupDialog();
		
		Bundle bundle;
		if(getArguments() == null) {
			bundle = new Bundle();
		}
		else {
			bundle = getArguments();
		}
		bundle.putInt("CALL_TYPE", 3000);
		bundle.putString("STAKEOUT_POINTLIST_TAG", getTag());

		Vector<measurepoint> vec = app.getCurrentWorkInfo().workMeasure.designPointList();
		if(vec.size() > 0){
			bundle.putString("last_point_name", Util.getLastPointName(vec));
		} else {
			bundle.putString("last_point_name", "");
		}

		pointManagementPopupDialog.setArguments(bundle);
		pointManagementPopupDialog.setTargetFragment(this, 400);
		pointManagementPopupDialog.show(getFragmentManager(), String.valueOf(400));
	}

	private void viewLineAddFragment(){
		view_interface.viewScreen(ConstantValue.LINE_ADD_VIEW, null);
	}
	
	/**
	 * Opens the detail popup for a table row. An edit reported under 30220 reloads the list.
	 */
	private void viewPointDetailInfoDialog(int index){		
		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		bundle.putInt("data_type", data_type);
		
		ViewPointDetailtPopupDialog viewPointDetailInfoDatailtPopupDialog = new ViewPointDetailtPopupDialog();		
		viewPointDetailInfoDatailtPopupDialog.setTargetFragment(this, 30220);
		viewPointDetailInfoDatailtPopupDialog.setArguments(bundle);		
		viewPointDetailInfoDatailtPopupDialog.show(getFragmentManager(), String.valueOf(30220));		
	}
	/**
	 * Vertical-plan detail for the data_type 5 list, keyed by row position instead of point index.
	 */
	private void viewSurveyDesignPointDetailInfoDialog(int pos){
		Bundle bundle =new Bundle();
		bundle.putInt("pos", pos);
		ViewVerticalPlanDetailtPopupDialog viewVerticalPlanDetailtPopupDialog = new ViewVerticalPlanDetailtPopupDialog();
		viewVerticalPlanDetailtPopupDialog.setTargetFragment(this, 30220);
		viewVerticalPlanDetailtPopupDialog.setArguments(bundle);
		viewVerticalPlanDetailtPopupDialog.show(getFragmentManager(), String.valueOf(30220));
	}
	
    /**
     * Result code 5200 under request 30210 sets the edit flag and reloads.
     */
    private void viewSelfInputDialog(){		
		AddPointSelfInputPopupDialog pointSelfInputPopupDialog = new AddPointSelfInputPopupDialog();

		Bundle bundle;
		if(getArguments() == null) {
			bundle = new Bundle();
		}
		else {
			bundle = getArguments();
		}
		bundle.putInt("CALL_TYPE", 3000);

		pointSelfInputPopupDialog.setArguments(bundle);
		pointSelfInputPopupDialog.setTargetFragment(this, 30210);
		pointSelfInputPopupDialog.show(getFragmentManager(), String.valueOf(30210));
	}
    
    /**
     * Empty arguments or a missing file stop here. The extension after the last dot is compared in
     * upper case, so "pts.csv" opens as CSV and "pts.txt" as text. Clearing both fields makes
     * open_handler wait for a fresh points message and a fresh error message.
     */
    private void requestGetPointToFile(String strDir, String strFileName)
	{
		try {
			if(strDir.equals(""))
				return;
			if(strFileName.equals(""))
				return;
			File file = new File(strDir, strFileName);
			// 파일 존재여부 확인
			if(!file.exists())
			{
				Toast.makeText(mActivity, R.string.the_file_does_not_exist, Toast.LENGTH_SHORT).show();
				return;
			}

			// 확장자 추출 (csv, txt 지원)
			String strExt = strFileName.substring(strFileName.lastIndexOf(".") + 1);
			strExt = strExt.toUpperCase();
			AsyncFileOpen asyncFileOpen = null;
			view_interface.showProgressDialog(getString(R.string.add_msg));
			error_row = null;
			vec_points = null;

			if(strExt.equals("CSV"))
			{
				asyncFileOpen = new AsyncFileOpen(mActivity, file, true, open_handler);
				asyncFileOpen.execute();
			}
			else if(strExt.equals("TXT"))
			{
				asyncFileOpen = new AsyncFileOpen(mActivity, file, false, open_handler);
				asyncFileOpen.execute();
			}
			else
			{
				Toast.makeText(mActivity, mActivity.getString(R.string.unsupported_format) + "\n"
						+ mActivity.getString(R.string.supported_format_info), Toast.LENGTH_SHORT).show();
				view_interface.dismissProgressDialog();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    // 포인트 리스트 선 입력 파일 가져오기 ===============================================================================

    public Handler open_handler = new Handler()
	{
		// AsyncFileOpen sends the points as what=1 and the error rows as what=2. Nothing happens
		// until both have arrived, in either order. Then points are added, or the errors or a
		// "none added" toast are shown.
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				if(msg.what == 1)
					vec_points = (Vector<measurepoint>)msg.obj;
				if(msg.what == 2)
					error_row = (FileLoadError)msg.obj;

				if(vec_points == null || error_row == null)
					return;

				// When points exist the progress dialog stays open, because add_check_point or the
				// add reply closes it.
				if(vec_points.size() > 0)
				{
					add_check_point();
				}
				else
				{
					if(error_row.getErrorList().size() > 0)
						showLoadFileErrorDialog();
					else
						Toast.makeText(mActivity,  R.string.no_added_point, Toast.LENGTH_SHORT).show();

					view_interface.dismissProgressDialog();
				}
			}
			catch(Exception e) { e.printStackTrace(); view_interface.dismissProgressDialog(); }
		}
	};
	
	/**
	 * Util.checkSamePointName returns null on error, true when names collide with existing design
	 * points, and false when they are clear. Only false adds the points straight away.
	 */
	private void add_check_point()
	{
		try
		{
			// 이름이 중복되는 요소가 있는지 검사
			Boolean type = Util.checkSamePointName(app.getCurrentWorkInfo().workMeasure.designPointList(), vec_points, false);

			// 오류가 발생한 경우
			if(type == null) {
				view_interface.dismissProgressDialog();
			}
			// 이름이 같은 요소가 있고, 유지할지 여부를 물어봐야 하는 경우
			else if(type)
			{
				view_interface.dismissProgressDialog();
				showSamePointNameDialog();
			}
			// 이름이 같은 요소가 없는 경우
			else
			{
				design_operation.Add_Job(vec_points);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			view_interface.dismissProgressDialog();
		}
	}
	
	/**
	 * Confirming calls checkSamePointName again with true before adding. Cancel adds nothing.
	 */
	private void showSamePointNameDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(R.string.notification)
		.setMessage(R.string.exist_same_point_name_but_add_point)
		.setCancelable(true)
		.setPositiveButton(R.string.confirm,
			new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int id)
				{
					view_interface.showProgressDialog(getString(R.string.add_msg));
					try
					{

						Util.checkSamePointName(app.getCurrentWorkInfo().workMeasure.designPointList(), vec_points, true);
						design_operation.Add_Job(vec_points);
					}
					catch (Exception e)
					{
						view_interface.dismissProgressDialog();
					}
				}
			}
		)
		.setNegativeButton(dji.midware.R.string.cancel, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.cancel();
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Builds two sections: rows whose error type is not 2, then rows of type 2, separated by a
	 * blank line. For example, rows 3 and 7 give "3", the row unit, ", ", then "7" and the row
	 * unit. The dialog appears only when the error list is not empty.
	 */
	private void showLoadFileErrorDialog()
	{
		if(error_row.getErrorList().size() > 0)
		{
			String msg = "";
			Vector<Integer> error_lists = error_row.getErrorListWithoutType(2);
			int lists_count = error_lists.size();

			if(lists_count > 0)
			{
				msg = mActivity.getString(R.string.file_load_error_value) + "\n";
				int i;
				for(i = 0; i < error_lists.size(); i++)
				{
					msg += error_lists.get(i) + mActivity.getString(R.string.unit_row);

					if(i != (error_lists.size() - 1))
						msg += ", ";
				}
			}

			error_lists = error_row.getErrorListWithType(2);
			int error_lists_size = error_lists.size();
			if(error_lists_size > 0)
			{
				if(lists_count > 0)
					msg += "\n\n";

				msg += mActivity.getString(R.string.file_load_error_code) + "\n";
				int i;
				for(i = 0; i < error_lists.size(); i++)
				{
					msg += error_lists.get(i) + mActivity.getString(R.string.unit_row);

					if(i != (error_lists.size() - 1))
						msg += ", ";
				}
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			builder.setTitle(R.string.notification)
			.setMessage(getString( R.string.read_file_error) + msg)
			.setPositiveButton(R.string.confirm,
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
					}
				}
			);

			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		}
	}
    
	/**
	 * Request codes: 30210 is the self-input dialog, 30220 the detail popups, and 1 the file
	 * picker. Every other code reloads the list whatever the result.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch(requestCode){
			case 30210:
				if(resultCode == 5200) {
					if(mBaseActivity != null){
						/** 트랜잭션 편집 플래그 설정 */
						mBaseActivity.mEditFlag = true;
					}

					try {
						view_interface.showProgressDialog(getString(R.string.wait_msg));
						reqPointList();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			case 30220:
				try {
					// Reloads only when the popup reports edit_check. Data without extras throws,
					// and the exception is printed.
					if(resultCode == Activity.RESULT_OK && data.getExtras().getBoolean("edit_check", false)) {
						if(mBaseActivity != null){
							/** 트랜잭션 편집 플래그 설정 */
							mBaseActivity.mEditFlag = true;
						}

						table_list.removeAllViews();
						view_interface.showProgressDialog(getString(R.string.wait_msg));
						reqPointList();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 1:
				// 파일 가져오기 결과가 취소가 아닌경우
				if(resultCode == Activity.RESULT_OK)
				{
					// The picker returns a directory and a file name separately.
					String strFilePathName = data.getStringExtra("GetPath");
					String strFileName = data.getStringExtra("GetFileName");

					requestGetPointToFile(strFilePathName, strFileName);
				}
				break;
			
			default :
				try {
					table_list.removeAllViews();
					view_interface.showProgressDialog(getString(R.string.wait_msg));
					reqPointList();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
	}		
	
	/**
	 * Handles the two main tabs, the vertical and cross sub-tabs, and stakeout. Main tabs change
	 * page_type, and outside cross stakeout also data_type, before reloading.
	 */
	private View.OnClickListener listener = new OnSingleClickListener() {
		@Override
		public void onSingleClick(View v) {
			switch (v.getId()) {
			case R.id.btn_design:
				page_type = 0;
				
				btn_design.setBackgroundResource(R.drawable.bg_tab_select);
				btn_measure.setBackgroundResource(0);
				
				btn_design.setTextColor(Util.getColor(mActivity, R.color.main_color));
				btn_measure.setTextColor(Util.getColor(mActivity, R.color.white));
				
				// The design list is rebuilt only after the spinner has created its adapter. The
				// measure-only delete controls are hidden.
				if(data_type == 7) {
					if(measureDesignPointListAdapter != null) {
						common_recycler_view.setAdapter(measureDesignPointListAdapter);
						
						mpointListForDesCs = new Vector<>();
						
						int idx = spinner_point_list.getSelectedItemPosition();	// 선택된 점
						// Guards against an empty spinner, where the position is -1.
						if(idx>=0 && idx<pList.size()) {
							getCenterCrossStakeoutPoint(idx);	// 중심 점 뽑고
							loadTpDbInfo(idx); // tp 불러오고
							drawTpCrossLine(mpointListForDesCs.elementAt(0), idx);	// tp 표시하고, center는 index 0 번쨰에 있다.
						}
						
						measureDesignPointListAdapter.setDate(mpointListForDesCs);
						measureDesignPointListAdapter.notifyDataSetChanged();
					}
					
					btn_delete.setVisibility(View.GONE);
					ckb_all.setVisibility(View.GONE);	
				}
				else {
              	   if(getArguments().getInt("type") == 42000){
						data_type = 4;
						lin_add.setVisibility(View.VISIBLE);
					} else if(getArguments().getInt("type") == 43000) {
						data_type = 5; // 교차 측정에서의 설계
						btn_delete.setVisibility(View.GONE);
						// 점 리스트 버튼과 spinner지움.
						lin_point_list_btns.setVisibility(View.GONE);
						lin_point_list_spinner.setVisibility(View.GONE);
					}
                  
					try {
						view_interface.showProgressDialog(getString(R.string.wait_msg));
						reqPointList();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				setMoveToStakeoutEnable();
				break;

			case R.id.btn_measure:
				page_type = 1;
				
				btn_design.setBackgroundResource(0);
				btn_measure.setBackgroundResource(R.drawable.bg_tab_select);
				
				btn_design.setTextColor(Util.getColor(mActivity, R.color.white));
				btn_measure.setTextColor(Util.getColor(mActivity, R.color.main_color));
				
				// Shows the last cross list received; it is not requested again here.
				if(data_type == 7) {					
					measurePointListAdapter = new MeasurePointListAdapter(mActivity, mItemClickListener);
					common_recycler_view.setAdapter(measurePointListAdapter);
					measurePointListAdapter.setDate(pCrossList);
					measurePointListAdapter.notifyDataSetChanged();
					
					btn_delete.setVisibility(View.VISIBLE);
					ckb_all.setVisibility(View.VISIBLE);
				}
				else {
					if(getArguments().getInt("type") == 42000){
						data_type = 3;
						lin_add.setVisibility(View.GONE);
					}else if(getArguments().getInt("type") == 43000){
						// Entering cross measure always resets to the vertical sub-tab and hides
						// the point spinner.
						data_type = 1; // 노선 측정에서의 교차 측정
						btn_delete.setVisibility(View.VISIBLE);

						// 점 리스트 버튼과 spinner 보여줌.
						lin_point_list_btns.setVisibility(View.VISIBLE);
						tab_selected = 0;
						btn_point_list_vertical_item.setBackgroundResource(R.drawable.button_left_n);
						btn_point_list_cross_item.setBackgroundResource(R.drawable.button_right_p);
						lin_point_list_spinner.setVisibility(View.GONE);
					}
					
					try {
						view_interface.showProgressDialog(getString(R.string.wait_msg));
						reqPointList();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				setMoveToStakeoutEnable();
				break;
				
			// Sub-tabs act only when switching. Vertical sets data_type 1 and cross sets data_type
			// 2, which reads the cross points of survey_point_index.
			case R.id.btn_point_list_vertical_item:
				if(tab_selected==1){
					tab_selected=0;
					data_type = 1;

					try {
						view_interface.showProgressDialog(getString(R.string.wait_msg));
						reqPointList();
					} catch (Exception e) {
						e.printStackTrace();
					}

					btn_point_list_vertical_item.setBackgroundResource(R.drawable.button_left_n);
					btn_point_list_cross_item.setBackgroundResource(R.drawable.button_right_p);
					lin_point_list_spinner.setVisibility(View.GONE);
				}
				break;

			case R.id.btn_point_list_cross_item:
				if(tab_selected==0){
					tab_selected=1;
					data_type = 2;
					try {
						view_interface.showProgressDialog(getString(R.string.wait_msg));
						reqPointList();
					} catch (Exception e) {
						e.printStackTrace();
					}
					btn_point_list_vertical_item.setBackgroundResource(R.drawable.button_left_p);
					btn_point_list_cross_item.setBackgroundResource(R.drawable.button_right_n);
					lin_point_list_spinner.setVisibility(View.VISIBLE);
				}
				break;

			// Takes the first checked row's point index, top to bottom, and returns it to the
			// previous screen. With nothing checked it shows a toast and stays.
			case R.id.btn_stakeout:
					int pntIdx = -1;	//  dbIndex
					for (int i=0; i<table_list.getChildCount(); i++) {
						ResultTabMeasurePointListTableRow r = (ResultTabMeasurePointListTableRow)table_list.getChildAt(i);	
						if(r.getChecked()) {
							pntIdx = r.getMeasurePoint().getPointIndex();
                            break;
						}
					}
					
					if(pntIdx== -1) {
						Util.showToast(mActivity, R.string.not_selected_point);
						return;	
					}
	                
					Bundle b = new Bundle();
					b.putInt(STAKEOUT_POINT_IDX, pntIdx);
					view_interface.viewPreviousScreen(b);
				break;
			}
		}		
	};
	
	/**
	 * Returns true for an empty list. An exception is printed and also yields true.
	 */
	private boolean checkedAllItem(Vector<measurepoint> mPlist)
	{
		boolean ishave = true;
		try {
			if(mPlist.size() > 0)
			{
				for(int i=0; i<mPlist.size(); i++){
					if(!mPlist.elementAt(i).isCheck()) return false;
				}
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}

		return ishave;
	}
    
    /**
     * Rows send a Bundle keyed "view": 200 ticks or unticks every row, and 300 opens details by
     * position for data_type 5 and by point index otherwise.
     */
    public Handler table_row_handler = new Handler()
    {
    	@Override
    	public void handleMessage(Message msg)
    	{
    		Bundle b = msg.getData();
    		switch(b.getInt("view"))
    		{
    		case 200:	// 전체선택
    			boolean is_check = msg.getData().getBoolean(String.valueOf(200));
    			
    			for(int i = 0; i < table_list.getChildCount(); i++)
    				((ResultTabMeasurePointListTableRow)table_list.getChildAt(i)).setChecked(is_check);
    			
    			break;
    			
    		case 300:	// 상세정보 팝업
    			if(data_type == 5) {
    				viewSurveyDesignPointDetailInfoDialog(msg.getData().getInt("pos"));
    			}else{
        			viewPointDetailInfoDialog(msg.getData().getInt("index"));
    			}
        		break;
    		}    		
    	}
    };
    
	/**
	 * Re-runs the data load, so a LINE_TYPE left in the arguments is added then.
	 */
	@Override
	public void callback(Bundle b) {
		try {
			setFunc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Only event 10400 is handled. The sub action code picks the kind of reply, and the return
	 * code decides success (1) or a toast (-1). A concurrent-logout return ends handling first.
	 */
	@Override
	public void ariseGenEvent(senderObject so, String str, int event) {
		Log.i(TAG, "####  str = " + str + ", action = " + event);
		
		Vector mRetObect;
        String[] arr_data;

        switch (event) {            
    	
        case 10400: 
        	if (app.logoutConcurrent(so.getRetCode(), mActivity))
        		return;
        	
        	switch(so.getSubActionCode())
            {
        	case 5100:
        	case 8150:
        	case 9000:
        	case 9500:
        	case 10100:
        	case 11500:
        	case 28100:
        		
        		// In normal mode a successful list reply clears the table and fills it again. In
        		// read-before-delete mode it is only counted.
        		switch(so.getRetCode()) {
        		case 1:
                	if(!read_cross_mode) {
                		if(table_list != null)
                			table_list.removeAllViews();
                		
                		if(data_type == 1)
                			survey_list.clear();
                		
                		try
                		{
                			mRetObect = so.getRetObject();
                			arr_data = new String[mRetObect.size()];
                			
                			// 8150 replies are kept as designList and also fill the vertical-point
                			// spinner with labels that spell out the sign.
                			if(so.getSubActionCode() == 8150)
                				designList = mRetObect;
                			
                			if(data_type == 30) {
                				PdcGlobal.setGcpList(mRetObect);
                			}
                			
                			if(mRetObect.size() > 0)
                			{
                				if(mRetObect.elementAt(0) != null)
                				{
									int point_position = 0;
									for (int i = 0; i < mRetObect.size(); i++) {
										measurepoint mp = (measurepoint) mRetObect.elementAt(i);

										// Design route points (4) get a geoid height if 0 and
										// coordinates without calibration. Cross-plan points (5)
										// only get the display and coordinate settings. All others
										// get a geoid height if 0 and calibrated coordinates.
										if(data_type == 4) {
											// 설계 모드에서의 설계는 그자리에서 레벨 타입에 따른 계산을 한다.
											mp.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
											mp.setWorkCoord(app.getCurrentWorkInfo().workCoord);
											// 지오이드 없을겨우 얻기
											if(mp.geoid_H==0){
												mp.geoid_H = Util.getGeoidHeight(mActivity, mp);
											}
											// 좌표, 높이, 높이 타입에 따른 다이콤 좌표 얻기
											mp.autoCalcByOneNoCalib();
										} else if(data_type == 5) {
											// 다이콤 좌표 세팅
											mp.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
											mp.setWorkCoord(app.getCurrentWorkInfo().workCoord);
										} else {
											// 다이콤 좌표 세팅
											mp.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
											mp.setWorkCoord(app.getCurrentWorkInfo().workCoord);
											// 지오이드 없을겨우 얻기
											if(mp.geoid_H==0){
												mp.geoid_H = Util.getGeoidHeight(mActivity, mp);
											}
											// 좌표, 높이, 높이 타입에 따른 다이콤 좌표 얻기
											mp.autoCalcByOne();
										}
										
										if(data_type == 1)
											survey_list.add(mp);
										
										// Rows are numbered 0, 1, 2 in reply order; that number is
										// the row's position.
										table_list.addView(new ResultTabMeasurePointListTableRow(mActivity.getApplicationContext(), mp, point_position++, table_row_handler, data_type), new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

										
										if(so.getSubActionCode() == 8150) {
											arr_data[i] = mp.getMeasurePointName().startsWith("-") ?
														"stn-\n" + mp.getMeasurePointName().substring(1) : "stn+\n" + mp.getMeasurePointName();
										} else {
											arr_data[i] = mp.getMeasurePointName();	
										}
									}
									
									table_list.invalidate();
									
									if(so.getSubActionCode() == 8150) {
										adapter_point_list_vertical_point = new ArrayAdapter<String>(mActivity,
												R.layout.spinner_custom_item, arr_data);
										adapter_point_list_vertical_point.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);

										spinner_select_point_list_vertical_point.setAdapter(adapter_point_list_vertical_point);									
									}
                				}
                			}

            				// Runs even for an empty reply, so the header and the row-number
            				// spinner match the new table.
            				initTableMenuView();
            				setPointFindList();
                		}
                		catch (Exception e) {e.printStackTrace();}

                		view_interface.dismissProgressDialog();
                	} else {    // 읽어서 삭제 옵션
            			if(data_type == 1) {
            				survey_point_count++;
                			if(survey_point_count == survey_list.size()) {
                    			read_cross_mode = false;
                    			if(!read_cross_fail) removePoint();
                			}
            			}	
                	}

                	break;
                case -1:
                	// A failed cross read still counts as a reply, so the read mode ends with the
                	// last reply, but the delete is dropped.
                	if(read_cross_mode && data_type == 1) {
                		read_cross_fail = true;
                		if(++survey_point_count == survey_list.size()) read_cross_mode = false;
                	}
                	// The header row is rebuilt on failure too, so the select-all box starts
                	// unticked.
                	try {
                		initTableMenuView();
						Toast.makeText(mActivity,  so.getMessage() + ", retCode = " + so.getRetCode(), Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
        			view_interface.dismissProgressDialog();
                	break;
        		}
            
                break;

        	// Sub action 5200: on success the edit flag is set, file errors are shown, and the
        	// list is reloaded. On failure a toast is shown. The progress dialog is closed in both
        	// cases.
        	case 5200:
	        	switch(so.getRetCode()) {
	        	case 1:    
					try {
						if(mBaseActivity != null){
							/** 트랜잭션 편집 플래그 설정 */
							mBaseActivity.mEditFlag = true;
						}

						showLoadFileErrorDialog();

						view_interface.showProgressDialog(getString(R.string.wait_msg));
				 		reqPointList();
					} catch (Exception e) {
						e.printStackTrace();
					}
	        		break;
	        	case -1:
	        		try {
						Toast.makeText(mActivity,  so.getMessage() + ", retCode = " + so.getRetCode(), Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
	            	break;
	        	}
	        	
	        	view_interface.dismissProgressDialog();
	        	break;

	        // Sub actions 5300, 9200, 9700, 10300, 11700 and 28300 all get the same handling:
	        // success sets the edit flag, reloads the current list and unticks the header; failure
	        // shows a toast.
	        case 5300:	// job 삭제 응답
	        case 9200:
	        case 9700:
	        case 10300:
	        case 11700:
	        case 28300:
	        	
	        	switch(so.getRetCode()) {
	        	case 1:
	        		
	        		if(mBaseActivity != null){
						/** 트랜잭션 편집 플래그 설정 */
						mBaseActivity.mEditFlag = true;
					}
	        		// Cross stakeout reloads only the station shown in the spinner.
	        		if(data_type == 7) {
	        			int i = spinner_point_list.getSelectedItemPosition();
	        			reqCrossStakeoutPointList(i);
	        			
	        			Toast.makeText(mActivity,  R.string.delete_success, Toast.LENGTH_SHORT).show();
	        		} else {
	        			try {
	        				view_interface.showProgressDialog(getString(R.string.wait_msg));
							reqPointList();
						} catch (Exception e) {
							e.printStackTrace();
						}
		                // 전체 선택을 푼다.
		                ((ResultTabMeasurePointListTableRow)table_menu.getChildAt(0)).setChecked(false);
		                
		                Toast.makeText(mActivity,  R.string.delete_success, Toast.LENGTH_SHORT).show();
	        		}
	        		
	        		break;
				case -1:
					try {
						Toast.makeText(mActivity,  so.getMessage() + ", retCode = " + so.getRetCode(), Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
	        	}
	        	
	        	view_interface.dismissProgressDialog();
	            break;
	            
	        // Sub action 14100 replaces pCrossList and attaches the work's display and coordinate
	        // settings. The recycler is rebuilt only on the measure tab; the design tab keeps the
	        // list for later.
	        case 14100:
	        	switch(so.getRetCode()) {
	        	case 1:
	        		mRetObect = (Vector<measurepoint>)so.getRetObject();
	        		pCrossList = (Vector<measurepoint>)so.getRetObject();
	        		if(pCrossList!=null && pCrossList.size()>0) {
						final coord coorddata = app.getCurrentWorkInfo().workCoord;
						final displayvalue displaydata = app.getCurrentWorkInfo().workDisplay;

						for(int i=0;i<pCrossList.size();i++){
							pCrossList.elementAt(i).setDisplayValue(displaydata);
							pCrossList.elementAt(i).setWorkCoord(coorddata);

						}
					}

	        		if(page_type == 1) {
	        			measurePointListAdapter = new MeasurePointListAdapter(mActivity, mItemClickListener);
	    				common_recycler_view.setAdapter(measurePointListAdapter);
	    				measurePointListAdapter.setDate(pCrossList);
	    				measurePointListAdapter.notifyDataSetChanged();
	        		}
	        		break;
				case -1:
					try {
						Toast.makeText(mActivity,  so.getMessage() + ", retCode = " + so.getRetCode(), Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
	        	}
	        	
	        	break;
            }
        	
            break;            
        }
    }
	
	/**
	 * Handles only the vertical-point spinner. It reads the picked design point's mp index from
	 * designList and requests that point's list for the current data_type. A null view returns at
	 * once.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if(view==null)
			return;
		
		try
		{
			Log.i(TAG, "#### onItemSelected view.getId() = " + view.getId() +  ", position = " + position);
			
			switch(parent.getId()) {
			case R.id.spinner_select_point_list_vertical_point:
				try {
					// Positions beyond designList are ignored, so a spinner filled from a
					// different reply does not throw.
					if(designList != null && designList.size() > position) {
						survey_point_index = designList.get(position).getMpIndex();
						reqPointList();
					}
	               
				} catch (Exception e) {
					e.printStackTrace();
				}
			break;
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}



	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
