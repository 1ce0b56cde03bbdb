/*
 * Edits one existing work record and sends the changes to the server. setInit copies the work
 * chosen by the "index" argument into mWorkInfo and builds the spinner adapters, setView binds the
 * widgets, and setFunc either fills the screen right away or first requests the job list. Text
 * watchers and onItemSelected write each user edit back into mWorkInfo. The coordinate system,
 * ellipsoid and projection spinners are chained, so one choice can swap the lists and defaults of
 * the next. Confirm sends Mod_Job, and library replies come back through ariseGenEvent, which may
 * upload or generate drawing scripts before returning to the previous screen.
 */
package com.quadaro.fisdrone.view.work;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quadaro.fisdrone.BaseActivity;
import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValue;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.JSGenerator.JSGenerateTask;
import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.format.StringUtils;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.magnetlib.job.workoperation;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.magnetlib.type.codegroupinfo;
import com.quadaro.polarisms.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

/**
 * Receives library replies through magnetListner and serves as the single item-selected listener
 * for all eight spinners, telling them apart by parent id.
 */
public class EditWorkFragment extends BaseFragment implements magnetListner, AdapterView.OnItemSelectedListener{
	static final String TAG = EditWorkFragment.class.getName();

	/**
	 * Progress dialog shown while a drawing is uploaded or its scripts are generated; it is
	 * dismissed from the 12100 reply branch, the JSGenerateTask callback and js_handler.
	 */
	Dialog dia = null;
	// 화면 기능 객체  ************************************************************************************
	ArrayAdapter<String> adapter_background_map = null;
	/**
	 * The ellipsoid and projection adapters below are reassigned in setSelectCoord and
	 * setSelectEllip at the same time as setAdapter, so getPosition lookups search the list the
	 * spinner currently shows.
	 */
	ArrayAdapter<String> adapter_code			= null;
	ArrayAdapter<String> adapter_calibration	= null;
	ArrayAdapter<CharSequence> adapter_work_type	= null;
	ArrayAdapter<CharSequence> adapter_coord_system	= null;
	ArrayAdapter<CharSequence> adapter_coord_ellipsoid	= null;
	ArrayAdapter<CharSequence> adapter_coord_projection_origin	= null;
	ArrayAdapter<String> adapter_geoid	= null;
	
	/**
	 * This fragment is registered as its event listener, so replies to Get_JobList, Mod_Job and
	 * Save_Job arrive in ariseGenEvent.
	 */
	workoperation work_operation	= null;
	
	/**
	 * Working copy that the text watchers and onItemSelected edit; initView replaces it, and the
	 * watchers read the field on each change, so later edits go into the replacement.
	 */
	workinfo mWorkInfo= null;// 리스트에서 적용대상 작업
	
	// 화면 객체  ***************************************************************************************
	LinearLayout lin_projection	= null;
	ScrollView scroll_edit_work = null;
	TextView tv_work_reg_date = null;
	EditText et_work_name = null;
	EditText et_work_location = null;
	EditText et_work_memo = null;
	Spinner spinner_work_type = null;
	Spinner spinner_background_map = null;
	Spinner spinner_coord_system = null;
	Spinner spinner_coord_ellipsoid = null;
	Spinner spinner_coord_projection_origin = null;
	Spinner spinner_geoid = null;
	Spinner spinner_code = null;
	Spinner spinner_coord_calibration = null;
	TextView tv_drawing_file_path = null;
	
	/**
	 * Holds the decoded drawing file name; an empty string means no background drawing, and
	 * confirm then clears workBgFile.
	 */
	String draw_file= "";// 배경도면 선택하기 화면에서 넘어온 내역
	/**
	 * Set on confirm and read when the 1600 modify reply succeeds, to decide whether the drawing
	 * must be uploaded or converted.
	 */
	boolean reqFileDownFlag = true;// 도면 다운로드 대상 여부
	
	/**
	 * initView clears this on its first pass. On a later pass with arguments present, the work is
	 * rebuilt from the bundle, and setFunc scrolls to the bottom first.
	 */
	boolean initFlag = true;
	/**
	 * Becomes true on the first touch of any spinner; onItemSelected ignores events until then, so
	 * selections made while loading the work do not overwrite mWorkInfo.
	 */
	boolean interfaceFlag = false;
	/**
	 * Stays -1 when no arguments are given; otherwise it is the library index used for lookup, for
	 * workIndex in Mod_Job and for workIdx in Save_Job.
	 */
	int selectedWorkIndex = -1; // 수정 대상인 작업의 인덱스
	
	/**
	 * Loaded from the NO_USE_OBJ preference; when true, a successful modify skips all drawing
	 * handling and simply returns.
	 */
	private boolean flagNoUseObj = false;
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	/**
	 * The order matters: setView binds the adapters that setInit builds, and setFunc reads the
	 * views that setView finds. An exception is only printed, and the view is returned partly set
	 * up.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.edit_work_fragment, null);
		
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
		// Runs on each resume, so the title is restored after coming back from the file list
		// screen.
		setTitleAndTopMenu(R.string.work_management, R.string.edit_work, 20);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	protected void setInit() throws Exception {
		super.setInit();
		
		// Cleared on each setup so that a touch from an earlier view does not let programmatic
		// selections through onItemSelected.
		interfaceFlag = false;
		work_operation	= new workoperation(app.getMagnet_libmain());
		work_operation.setEventListener(this);
		
		mWorkInfo = new workinfo();
		// Bundle.getInt returns 0 when "index" is missing. If the library has no work at that
		// index, mWorkInfo stays a fresh workinfo, which the map adapter below still reads.
		Bundle bundle = getArguments();
		if(bundle != null){
			selectedWorkIndex = bundle.getInt("index");
			workinfo mworkinfo =  app.getMagnet_libmain().getWorkInfo(selectedWorkIndex);
			if(mworkinfo != null)mWorkInfo = Util.copyWorkInfo(mworkinfo);
		}

		// work type
		adapter_work_type = ArrayAdapter.createFromResource(mActivity, R.array.work_type, R.layout.spinner_custom_item);
		adapter_work_type.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);

		// 배경도면
		if(GLV.isGS){
			// GS and global builds use fixed resource lists; Arrays.asList gives a fixed-size
			// list, so this adapter cannot add or remove items.
			List<String> list = Arrays.asList(getResources().getStringArray(R.array.gs_bg_map));
			adapter_background_map = new ArrayAdapter<String>(mActivity, R.layout.spinner_custom_item, list);
		}else if(GLV.droneGlobal){
			List<String> list = Arrays.asList(getResources().getStringArray(R.array.global_bg_map));
			adapter_background_map = new ArrayAdapter<String>(mActivity, R.layout.spinner_custom_item, list);
		}else{
			// Other builds take the map names from the work itself, so this branch needs mWorkInfo
			// to be set above.
			adapter_background_map = new ArrayAdapter<String>(mActivity, R.layout.spinner_custom_item, mWorkInfo.workCoord.workMap.getMapList());
		}
		adapter_background_map.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);

		// 좌표계
		adapter_coord_system = ArrayAdapter.createFromResource(mActivity, GLV.isGS?R.array.gs_coord_system:R.array.coord_system, R.layout.spinner_custom_item);
		adapter_coord_system.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);

		// 좌표계 타원체
		adapter_coord_ellipsoid = ArrayAdapter.createFromResource(mActivity, R.array.coord_ellipsoid_wgs84, R.layout.spinner_custom_item);
		adapter_coord_ellipsoid.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);

		// 좌표계 투영원점
		adapter_coord_projection_origin = ArrayAdapter.createFromResource(mActivity, R.array.coord_projection_origin, R.layout.spinner_custom_item);
		adapter_coord_projection_origin.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);

		// GEO ID
		if(GLV.releaseType == 1 || GLV.droneGlobal){
			String userDefined = getString(R.string.user_defined);
			String userDefinedText = "";

			int customGeoidIndex = pref.getInt("SELECT_CUSTOM_GEOID", -1);
			if(customGeoidIndex != -1) {
				userDefinedText = userDefined + "(" +Util.getSelectCustomGeoidName(app, customGeoidIndex) + ")";
			}else {
				userDefinedText = userDefined + "(" +getString(R.string.none) + ")";
			}

			List<String> list = new ArrayList<>();
			list.add(userDefinedText);
			adapter_geoid = new ArrayAdapter<>(mActivity, R.layout.spinner_custom_item, list);
		}else {
			// Other builds list the resource geoids and add the custom entry last only when a
			// custom geoid is selected, which is the count that setViewForWorkInfo uses to find
			// that entry.
			List<String> list = new ArrayList<>();
			String[] geoidArr = getResources().getStringArray(R.array.geoid);
			for(String item : geoidArr){
				list.add(item);
			}

			String userDefined = getString(R.string.user_defined);

			int customGeoidIndex = pref.getInt("SELECT_CUSTOM_GEOID", -1);
			if(customGeoidIndex != -1) {
				list.add(userDefined + "(" +Util.getSelectCustomGeoidName(app, customGeoidIndex) + ")");
			}

			adapter_geoid = new ArrayAdapter<>(mActivity, R.layout.spinner_custom_item, list);
		}
		adapter_geoid.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
		
		// code
		adapter_code = new ArrayAdapter<>(mActivity, R.layout.spinner_custom_item, Util.getCodeGroupList(mActivity));
		adapter_code.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
		
		// info calibration data
		adapter_calibration = new ArrayAdapter<>(mActivity, R.layout.spinner_custom_item, Util.getCalibrationList(mActivity));
		adapter_calibration.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
	}

	@Override
	protected void setView(View view) throws Exception {
		super.setView(view);
		
		// -- 객체
		// layout
		scroll_edit_work = (ScrollView)view.findViewById(R.id.scroll_edit_work);
		lin_projection = (LinearLayout)view.findViewById(R.id.lin_projection);
		
		// info work register date
		tv_work_reg_date = (TextView)view.findViewById(R.id.tv_work_reg_date);
		// info work name
		et_work_name = (EditText)view.findViewById(R.id.et_work_name);
		// info work location
		et_work_location = (EditText)view.findViewById(R.id.et_work_location);
		// info work memo
		et_work_memo = (EditText)view.findViewById(R.id.et_work_memo);
		// info work type
		spinner_work_type = (Spinner)view.findViewById(R.id.spinner_work_type);
		spinner_work_type.setAdapter(adapter_work_type);
		// Every spinner shares interfaceListener, so a touch on any one of them unlocks
		// onItemSelected for all of them.
		spinner_work_type.setOnTouchListener(interfaceListener);
		// 배경도면
		spinner_background_map = (Spinner)view.findViewById(R.id.spinner_background_map);
		spinner_background_map.setAdapter(adapter_background_map);
		spinner_background_map.setOnTouchListener(interfaceListener);
		// 좌표계
		spinner_coord_system = (Spinner)view.findViewById(R.id.spinner_coord_system);
		spinner_coord_system.setAdapter(adapter_coord_system);
		spinner_coord_system.setOnTouchListener(interfaceListener);
		// 좌표계 타원체
		spinner_coord_ellipsoid = (Spinner)view.findViewById(R.id.spinner_coord_ellipsoid);
		spinner_coord_ellipsoid.setAdapter(adapter_coord_ellipsoid);
		spinner_coord_ellipsoid.setOnTouchListener(interfaceListener);
		// 좌표계 투영원점
		spinner_coord_projection_origin = (Spinner)view.findViewById(R.id.spinner_coord_projection_origin);
		spinner_coord_projection_origin.setAdapter(adapter_coord_projection_origin);
		spinner_coord_projection_origin.setOnTouchListener(interfaceListener);
		// geo id
		spinner_geoid = (Spinner)view.findViewById(R.id.spinner_geoid);
		spinner_geoid.setAdapter(adapter_geoid);
		spinner_geoid.setOnTouchListener(interfaceListener);
		// code
		spinner_code = (Spinner)view.findViewById(R.id.spinner_code);
		spinner_code.setAdapter(adapter_code);
		spinner_code.setOnTouchListener(interfaceListener);
		// calibration data
		spinner_coord_calibration = (Spinner)view.findViewById(R.id.spinner_coord_calibration);
		spinner_coord_calibration.setAdapter(adapter_calibration);
		spinner_coord_calibration.setOnTouchListener(interfaceListener);
		
		// info drawing file name
		tv_drawing_file_path = (TextView)view.findViewById(R.id.tv_drawing_file_path);
		
		// All four buttons share one listener that switches on the view id.
		view.findViewById(R.id.btn_file_add).setOnClickListener(listener);
		view.findViewById(R.id.btn_file_cancel).setOnClickListener(listener);
		view.findViewById(R.id.btn_confirm_edit).setOnClickListener(listener);
		view.findViewById(R.id.btn_cancel_edit).setOnClickListener(listener);
		
		// The watchers also fire on setText in setViewForWorkInfo, which writes the loaded values
		// back unchanged; nullStrToEmpty keeps the fields non-null.
		et_work_name.addTextChangedListener(new TextWatcher() {
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
				mWorkInfo.workName = StringUtils.nullStrToEmpty(s);
			}
			
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override public void afterTextChanged(Editable s) {}
		});
		
		et_work_location.addTextChangedListener(new TextWatcher() {
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
				mWorkInfo.workLocation.workLocationName = StringUtils.nullStrToEmpty(s);
			}
			
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override public void afterTextChanged(Editable s) {}
		});
		
		et_work_memo.addTextChangedListener(new TextWatcher() {
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
				mWorkInfo.workMemo = StringUtils.nullStrToEmpty(s);
			}
			
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override public void afterTextChanged(Editable s) {}
		});
	}

	@Override
	protected void setFunc() throws Exception {
		super.setFunc();

		// Read again here because the fragment may be recreated when returning from another screen
		// with a new arguments bundle.
		Bundle bundle = getArguments();
		if(bundle != null){
			selectedWorkIndex = bundle.getInt("index");
		}
		
		// A false initFlag means initView has already run once, so this is a return from another
		// screen.
		if(!initFlag){
			scroll_edit_work.fullScroll(ScrollView.FOCUS_DOWN);// 다른 화면에서 돌아온 경우 아래로 스크롤
		}
		// When the library does not hold this work yet, the first page of 10 jobs is requested,
		// and initView runs later when the 1200 reply succeeds.
		if(app.getMagnet_libmain().getWorkInfo(selectedWorkIndex) != null) initView();
		else{// 서버에서 가져와야 출력이 가능한 경우
			listpage wlp = new listpage();
			wlp.itemCount = 10;
			wlp.startPage = 0;
			wlp.userId = app.getMagnet_libmain().getUserInfo().userID;
			view_interface.showProgressDialog(getString(R.string.wait_msg));
			work_operation.Get_JobList(wlp);// 작업 목록 요청
		}

		flagNoUseObj = pref.getBoolean("NO_USE_OBJ", false);
		// Runs after initView has set the calibration spinner, because it reads that spinner's
		// selected position.
		checkUseCalib();
	}
	

	/**
	 * 좌표계 사용 가능 여부 확인
	 * **/
	private void checkUseCalib(){
		// workCalib : 100->사용안함, 200->사용
		if(mWorkInfo.workCoord.workCalib == 200) {
			spinner_coord_system.setEnabled(false);// 좌표계 비활성 --> 회색
			spinner_coord_ellipsoid.setEnabled(false);// 좌표계 비활성 --> 회색
			spinner_coord_projection_origin.setEnabled(false);// 좌표계 비활성 --> 회색

			spinner_coord_system.setBackgroundResource(R.drawable.bg_spinner_disable);
			spinner_coord_ellipsoid.setBackgroundResource(R.drawable.bg_spinner_disable);
			spinner_coord_projection_origin.setBackgroundResource(R.drawable.bg_spinner_disable);


		}else {
			//초기값 (사용안함) 인지 확인
			int selectedPosition = spinner_coord_calibration.getSelectedItemPosition();
			if(selectedPosition > 0){
				spinner_coord_system.setEnabled(false);// 좌표계 비활성 --> 회색
				spinner_coord_ellipsoid.setEnabled(false);// 좌표계 비활성 --> 회색
				spinner_coord_projection_origin.setEnabled(false);// 좌표계 비활성 --> 회색

				spinner_coord_system.setBackgroundResource(R.drawable.bg_spinner_disable);
				spinner_coord_ellipsoid.setBackgroundResource(R.drawable.bg_spinner_disable);
				spinner_coord_projection_origin.setBackgroundResource(R.drawable.bg_spinner_disable);
			}else{
				spinner_coord_system.setEnabled(true);// 좌표계 활성
				try {
					if(mWorkInfo.workCoord.workCoord == 10200){ //wgs84
						spinner_coord_ellipsoid.setEnabled(false);// 좌표계 타원체 비활성
					}else if(mWorkInfo.workCoord.workCoord == 10300){ //공간
						spinner_coord_ellipsoid.setEnabled(false);// 좌표계 타원체 비활성
					}else{
						spinner_coord_ellipsoid.setEnabled(true);// 좌표계 타원체 활성
					}
				} catch (Exception e) {
				}
				spinner_coord_projection_origin.setEnabled(true);// 좌표계 투영원점 활성

				// All three backgrounds are reset to the normal drawable here, even when the
				// ellipsoid spinner was just left disabled.
				spinner_coord_system.setBackgroundResource(R.drawable.bg_spinner);
				spinner_coord_ellipsoid.setBackgroundResource(R.drawable.bg_spinner);
				spinner_coord_projection_origin.setBackgroundResource(R.drawable.bg_spinner);
			}
		}
	}
	
	private void initView() throws Exception{
		
		spinner_background_map.setSelected(false);
		spinner_coord_system.setSelected(false);
		spinner_coord_ellipsoid.setSelected(false);
		spinner_coord_projection_origin.setSelected(false);
		spinner_code.setSelected(false);
		spinner_geoid.setSelected(false);
		spinner_coord_calibration.setSelected(false);

		Bundle bundle = getArguments();
		// A non-null bundle after the first pass is the one btn_file_add built with
		// Util.getBundleFromWorkInfo, so unsaved edits survive the trip to the file list, and the
		// drawing name comes from the app.
		if(bundle != null && !initFlag){
			mWorkInfo = Util.getWorkInfoFromBundle(bundle);
			setViewForWorkInfo(mWorkInfo);
			draw_file = app.getDrawing_file_name();
		}else{
			// First pass: the work comes from the library again, and the drawing name comes from
			// workBgFile.
			initFlag = false;
			mWorkInfo = Util.copyWorkInfo(app.getMagnet_libmain().getWorkInfo(selectedWorkIndex));
			setViewForWorkInfo(mWorkInfo);
			draw_file = mWorkInfo.workBgFile;
		}

		draw_file = Util.decodeDrawFileName(draw_file);
		tv_drawing_file_path.setText(draw_file);

		// Listeners are attached only after the stored values are shown; together with
		// interfaceFlag, this keeps the load from being read back as user choices.
		spinner_work_type.setOnItemSelectedListener(this);
		spinner_background_map.setOnItemSelectedListener(this);
		spinner_coord_system.setOnItemSelectedListener(this);
		spinner_coord_ellipsoid.setOnItemSelectedListener(this);
		spinner_coord_projection_origin.setOnItemSelectedListener(this);
		spinner_geoid.setOnItemSelectedListener(this);
		spinner_code.setOnItemSelectedListener(this);
		spinner_coord_calibration.setOnItemSelectedListener(this);
	}
	
	/**
	 * Each stored integer code is turned into its display string by Util.getStringFromWorkInfoInt
	 * under a category key, and the adapter position of that string is then selected without
	 * animation. ArrayAdapter.getPosition returns -1 when the string is not in the list.
	 */
	private void setViewForWorkInfo(workinfo winfo){
		if(winfo == null){
			return;
		}
		
		int pos = 0;
		
		tv_work_reg_date.setText(Util.showDateFormat(winfo.workRegDate, 2));
		et_work_name.setText(winfo.workName);
		// Puts the cursor at the end of the loaded name.
		et_work_name.setSelection(winfo.workName.length());
		et_work_location.setText(winfo.workLocation.workLocationName);
		et_work_memo.setText(winfo.workMemo);
		// workType
		int workType = winfo.workType;// 실제 작업 type index값
		String stringWorkType = Util.getStringFromWorkInfoInt(mActivity, "WORK_TYPE", workType);// 실제 작업 type index값을 이용하여 한글스트링 구하기
		int posWorkType = adapter_work_type.getPosition(stringWorkType);
		spinner_work_type.setSelection(posWorkType, false);
		// bgmap
		int bgmap = winfo.workCoord.workMap.getMapSelected();
		String stringBgMap = Util.getStringFromWorkInfoInt(mActivity, "COORD_BGMAP", bgmap);// 실제 작업 bgmap index값을 이용하여 한글스트링 구하기
		int posBgmap = adapter_background_map.getPosition(stringBgMap);
		spinner_background_map.setSelection(posBgmap, false);
		// May override the map selection just made and show the support-later popup for map codes
		// the current build rejects.
		setSelectMap(bgmap);
		// coord system
		int coordSystemVal = winfo.workCoord.workCoord;// 실제 작업 coord system index값
		String stringCoordSystem = Util.getStringFromWorkInfoInt(mActivity, "COORD_SYSTEM", coordSystemVal);// 실제 작업 coord system index값을 이용하여 한글스트링 구하기
		int posCoordSystem = adapter_coord_system.getPosition(stringCoordSystem);
		spinner_coord_system.setSelection(posCoordSystem, false);
		// Called with flag false, so the ellipsoid and projection adapters are swapped without
		// overwriting the stored ellipsoid or projection.
		setSelectCoord(coordSystemVal, false);
		// coord ellipsoid
		int coordEllipsoidVal = winfo.workCoord.workEllipsoid;// 실제 작업 coord Ellipsoid index값
		String stringCoordEllipsoid = Util.getStringFromWorkInfoInt(mActivity, "COORD_ELLIP", coordEllipsoidVal);// 실제 작업 coord Ellipsoid index값을 이용하여 한글스트링 구하기
		int posCoordEllipsoid = adapter_coord_ellipsoid.getPosition(stringCoordEllipsoid);
		spinner_coord_ellipsoid.setSelection(posCoordEllipsoid, false);
		// Sets the projection list that matches the stored system and ellipsoid; this must run
		// before the projection lookup below, or the position would be searched in the wrong list.
		setSelectEllip(coordSystemVal, coordEllipsoidVal, false);
		// coord projection
		int coordProjectionVal = winfo.workCoord.workProjection;// 실제 작업 coord Projection index값
		String stringCoordProjection = Util.getStringFromWorkInfoInt(mActivity, "COORD_PROJECTION", coordProjectionVal);// 실제 작업 coord Projection index값을 이용하여 한글스트링 구하기
		int posCoordProjection = adapter_coord_projection_origin.getPosition(stringCoordProjection);
		spinner_coord_projection_origin.setSelection(posCoordProjection, false);
		// Geoid
		if(GLV.releaseType == 1 || GLV.droneGlobal){
			// pos is still 0 here, which selects the single user-defined entry.
			spinner_geoid.setSelection(pos, false);
		}else {
			int geoidVal = winfo.workCoord.workGeoid;// 실제 작업 Geoid index값
			String stringGeoid = Util.getStringFromWorkInfoInt(mActivity, "COORD_GEOID", geoidVal);// 실제 작업 Geoid index값을 이용하여 한글스트링 구하기
			// A custom geoid is matched by the "user defined" text instead of an exact string.
			// With a count of 3, position 2 (the last entry) is chosen; any other count gives 3,
			// so with four entries the custom one at index 3 is selected.
			if(stringGeoid.contains(getString(R.string.user_defined))){
				int geoidCount = adapter_geoid.getCount();
				pos = geoidCount == 3 ? 2 : 3;
			}else{
				pos = adapter_geoid.getPosition(stringGeoid);
			}
			spinner_geoid.setSelection(pos, false);
		}
		// Code
		String codeGroupName = winfo.codeGroupInfo.groupName;
		// Code group and calibration are matched by their names, not by codes.
		pos = adapter_code.getPosition(codeGroupName);
		spinner_code.setSelection(pos, false);
		// Calibration
		String calFile = winfo.workCalib.calibFile;
		pos = adapter_calibration.getPosition(calFile);
		spinner_coord_calibration.setSelection(pos, false);
	}
	
	/**
	 * 배경도면 선택 disable 여부를 판단
	 * **/
	private void setSelectMap(int bgmapIndex){
		if(!GLV.droneGlobal) {
			boolean flag = false;
			if(bgmapIndex == 100000)
				flag = false;
			else if(bgmapIndex == 160900 || bgmapIndex == 20310)// 150900 변경
				flag = true;

			if(flag){
				// disable일 때 150900 으로 고정
				int posBgmap = adapter_background_map.getPosition(Util.getStringFromWorkInfoInt(mActivity, "COORD_BGMAP", 150900));
				spinner_background_map.setSelection(posBgmap, false);

				Util.showPopupSupportLater(mActivity);
			}
		}else{
			boolean flag = false;
			if(bgmapIndex == 100000)
				flag = false;
			else if(bgmapIndex == 150900 || bgmapIndex == 20310)// 160900 변경
				flag = true;

			if(flag){
				// disable일 때 160900 으로 고정
				int posBgmap = adapter_background_map.getPosition(Util.getStringFromWorkInfoInt(mActivity, "COORD_BGMAP", 160900));
				spinner_background_map.setSelection(posBgmap, false);

				Util.showPopupSupportLater(mActivity);
			}
		}
	}
	
	/**
	 * flag is true for user-driven changes, which then reset the stored ellipsoid; during loading
	 * it is false, and only the lists and enabled states change. System 30000 is moved to the
	 * 10100 entry with a popup. 10200 uses the WGS84 list with ellipsoid 30, 10300 uses the full
	 * list with 10, both disabled, and any other system uses the full list with 10, enabled.
	 */
	private void setSelectCoord(int coordSystemVal, boolean flag){
		if(coordSystemVal == 30000){
			// 지원하지 않는 좌표계는 10100 으로 고정
			int posCoordSystem = adapter_coord_system.getPosition(Util.getStringFromWorkInfoInt(mActivity, "COORD_SYSTEM", 10100));
			spinner_coord_system.setSelection(posCoordSystem);
			
			Util.showPopupSupportLater(mActivity);
			
		}else if(coordSystemVal == 10200){ //WGS84
			
			adapter_coord_ellipsoid = ArrayAdapter.createFromResource(mActivity, R.array.coord_ellipsoid_wgs84, R.layout.spinner_custom_item);
			adapter_coord_ellipsoid.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
			spinner_coord_ellipsoid.setAdapter(adapter_coord_ellipsoid);
			
			if (flag) mWorkInfo.workCoord.workEllipsoid = 30;
			
			int posCoordEllipsoid = adapter_coord_ellipsoid.getPosition(Util.getStringFromWorkInfoInt(mActivity, "COORD_ELLIP", 30));
			spinner_coord_ellipsoid.setSelection(posCoordEllipsoid, false);
			spinner_coord_ellipsoid.setEnabled(false);
			// When flag is false, the spinner shows entry 30 while setSelectEllip receives the
			// stored ellipsoid, which then picks the projection list.
			setSelectEllip(coordSystemVal, mWorkInfo.workCoord.workEllipsoid, flag);
			
		}else if(coordSystemVal == 10300) { //공간
			
			adapter_coord_ellipsoid = ArrayAdapter.createFromResource(mActivity, R.array.coord_ellipsoid, R.layout.spinner_custom_item);
			adapter_coord_ellipsoid.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
			spinner_coord_ellipsoid.setAdapter(adapter_coord_ellipsoid);
			
			if (flag) mWorkInfo.workCoord.workEllipsoid = 10;
			
			int posCoordEllipsoid = adapter_coord_ellipsoid.getPosition(Util.getStringFromWorkInfoInt(mActivity, "COORD_ELLIP", 10));
			spinner_coord_ellipsoid.setSelection(posCoordEllipsoid, false);
			spinner_coord_ellipsoid.setEnabled(false);
			setSelectEllip(coordSystemVal, mWorkInfo.workCoord.workEllipsoid, flag);
			
		}else{
			adapter_coord_ellipsoid = ArrayAdapter.createFromResource(mActivity, R.array.coord_ellipsoid, R.layout.spinner_custom_item);
			adapter_coord_ellipsoid.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
			spinner_coord_ellipsoid.setAdapter(adapter_coord_ellipsoid);
			
			if (flag) mWorkInfo.workCoord.workEllipsoid = 10;
			
			int posCoordEllipsoid = adapter_coord_ellipsoid.getPosition(Util.getStringFromWorkInfoInt(mActivity, "COORD_ELLIP", 10));
			spinner_coord_ellipsoid.setSelection(posCoordEllipsoid, false);
			spinner_coord_ellipsoid.setEnabled(true);
			setSelectEllip(coordSystemVal, mWorkInfo.workCoord.workEllipsoid, flag);
		}
	}
	
	/**
	 * Chooses the projection list and default for a system and ellipsoid pair. Example: a user
	 * picks a system other than 30000, 10200 and 10300, so setSelectCoord stores ellipsoid 10, and
	 * this branch then loads coord_projection_origin, stores projection 100 and shows
	 * lin_projection.
	 */
	private void setSelectEllip(int coordVal, int ellipsoidVal, boolean flag){
		// Systems 30000 and 10300 hide the projection row and pin the stored projection to 0 or
		// 10000, but only when flag is set.
		if(coordVal == 30000){
			// 좌표계 disable일 때 투영원점 0으로 고정
			if (flag) mWorkInfo.workCoord.workProjection = 0;
			lin_projection.setVisibility(View.GONE);
			
		}else if(coordVal == 10200){ // wgs84
			// For 10200, only ellipsoid 30 is handled; any other ellipsoid leaves the projection
			// adapter and the row visibility as they were. Release type 1 and global builds use
			// the global UTM list, and 600 is the default.
			if(ellipsoidVal == 30){
				if(GLV.releaseType == 1 || GLV.droneGlobal) {
					adapter_coord_projection_origin = ArrayAdapter.createFromResource(mActivity, R.array.coord_projection_origin_utm_global, R.layout.spinner_custom_item);
				}else{
					adapter_coord_projection_origin = ArrayAdapter.createFromResource(mActivity, R.array.coord_projection_origin_utm, R.layout.spinner_custom_item);
				}
	        	adapter_coord_projection_origin.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
				spinner_coord_projection_origin.setAdapter(adapter_coord_projection_origin);
				
				if (flag) mWorkInfo.workCoord.workProjection = 600;
					
				int posCoordProjection = adapter_coord_projection_origin.getPosition(Util.getStringFromWorkInfoInt(mActivity, "COORD_PROJECTION", 600));
				spinner_coord_projection_origin.setSelection(posCoordProjection, false);
				lin_projection.setVisibility(View.VISIBLE);
			}
		}else if(coordVal == 10300){// 공간이면
			// 투영원점 10000으로 고정
			if (flag) mWorkInfo.workCoord.workProjection = 10000;
			lin_projection.setVisibility(View.GONE);
		}else{
			if(ellipsoidVal == 10){
				adapter_coord_projection_origin = ArrayAdapter.createFromResource(mActivity, R.array.coord_projection_origin, R.layout.spinner_custom_item);
	        	adapter_coord_projection_origin.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
				spinner_coord_projection_origin.setAdapter(adapter_coord_projection_origin);
				
				if (flag) mWorkInfo.workCoord.workProjection = 100;
					
				int posCoordProjection = adapter_coord_projection_origin.getPosition(Util.getStringFromWorkInfoInt(mActivity, "COORD_PROJECTION", 100));
				spinner_coord_projection_origin.setSelection(posCoordProjection, false);
				lin_projection.setVisibility(View.VISIBLE);
				
			}else if(ellipsoidVal == 20){
				adapter_coord_projection_origin = ArrayAdapter.createFromResource(mActivity, R.array.coord_projection_origin_bessel, R.layout.spinner_custom_item);
	        	adapter_coord_projection_origin.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
				spinner_coord_projection_origin.setAdapter(adapter_coord_projection_origin);
				
				if (flag) mWorkInfo.workCoord.workProjection = 100;
					
				int posCoordProjection = adapter_coord_projection_origin.getPosition(Util.getStringFromWorkInfoInt(mActivity, "COORD_PROJECTION", 100));
				spinner_coord_projection_origin.setSelection(posCoordProjection, false);
				lin_projection.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Returns false so the spinner still handles the touch and opens its dropdown; the flag stays
	 * true until setInit runs again.
	 */
	private View.OnTouchListener interfaceListener = new View.OnTouchListener(){
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			interfaceFlag=true;
			return false;
		}		
	};
	
	private View.OnClickListener listener = new OnSingleClickListener() {
		@Override
		public void onSingleClick(View v) {
			switch(v.getId()){
			// The current drawing is set on the work before leaving, and the edits travel in the
			// bundle with "index", so initView can restore them on return.
			case R.id.btn_file_add:
				// 화면 전환 전에 현재 도면 파일을 작업에 설정해 둔다.
				Util.setDrawFileToWork(mActivity, draw_file);
				Bundle bundle = Util.getBundleFromWorkInfo(mWorkInfo);// 작업정보를 담은 번들 객체를 생성
				bundle.putInt("index", selectedWorkIndex);
				view_interface.viewScreen(ConstantValue.LOCAL_FILE_LIST, bundle);
				break;
				
			case R.id.btn_file_cancel:
				tv_drawing_file_path.setText("");
				draw_file="";
				break;
				
			case R.id.btn_confirm_edit:
				// An empty name only shows a toast; nothing is sent.
				if(et_work_name != null && et_work_name.getText().toString().equals("")) Util.showToast(mActivity, R.string.please_input_work_name);
				else{
					//code index 세팅
					String selectedGroupName = mWorkInfo.codeGroupInfo.groupName;
					int groupIdx = -1;
					for(int i = 0; i < app.getCode_group_list().size() ; i++){
						codegroupinfo item = app.getCode_group_list().elementAt(i);
						if(item.groupName.equals(selectedGroupName)){
							groupIdx = item.groupIdx;
							break;
						}
					}
					if(groupIdx == -1) groupIdx = 1;//못찾을경우 표준 코드로 등록

					mWorkInfo.codeGroupInfo.groupIdx = groupIdx;
					
					String fileName = mWorkInfo.workCalib.calibFile;
					String calibDataString = "";
					// A calibration file that fails to load is swallowed and leaves an empty
					// string. For example, an unreadable file gives "" so workCalib becomes 100,
					// while any non-empty content gives 200 and is stored in calibData.
					try {
						calibDataString = Util.calibFileToStringData(fileName);
					} catch (Exception e) {
					}
					
					if("".equals(calibDataString)){
						mWorkInfo.workCoord.workCalib = 100;
					}else{
						mWorkInfo.workCoord.workCalib = 200;
					}
					mWorkInfo.workCalib.calibData = calibDataString;
					
					if(StringUtils.isEmpty(draw_file)) {// 배경도면 선택 No File인 경우
						mWorkInfo.workBgFile = "";// 배경도면 파일은 "" 처리
						reqFileDownFlag = false;// 다운로드 않함
					}else{// No File외
						mWorkInfo.workBgFile = draw_file;
						// Util.checkDrawFileDown decides whether the chosen drawing still needs
						// the upload or generation step after the modify succeeds.
						reqFileDownFlag = Util.checkDrawFileDown(mActivity, mWorkInfo, draw_file);// 도면 다운로드 필요 여부
					}
					// The work is saved to preferences before workIndex is set on the next line.
					Util.setWorkInfoToPref(mActivity, mWorkInfo);

					mWorkInfo.workIndex = selectedWorkIndex;
					view_interface.showProgressDialog(getString(R.string.wait_msg2));// 처리중 메시지 출력
					// The progress dialog opened above is closed when the 1600 reply arrives.
					work_operation.Mod_Job(mWorkInfo);// 작업 수정 내역을 서버에 요청
				}
				break;
					
			case R.id.btn_cancel_edit:
				view_interface.viewPreviousScreen(null);
				break;

			}
		}
	};
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// A null view or an untouched screen means the event came from code, not the user, so it
		// is ignored. The selected string is turned back into its stored integer by
		// Util.getIntFromWorkInfoString with the same category key used for display.
		if(view != null && interfaceFlag){// 사용자가 직접 선택한 경우만 처리
			try {
				Log.i(TAG, "#### onItemSelected view.getId() = " + view.getId() + ", position = " + position);
				String val = (String)parent.getSelectedItem();
				switch(parent.getId()){
				case R.id.spinner_work_type:// 작업 종류
					mWorkInfo.workType = Util.getIntFromWorkInfoString(mActivity, "WORK_TYPE", val);// 현재 선택 항목을 index값으로 변환해 기록
					break;
					
				case R.id.spinner_background_map:// 지도 선택
					int mapVal = Util.getIntFromWorkInfoString(mActivity, "COORD_BGMAP", val);
					
					mWorkInfo.workCoord.workMap.setMapSelected(mapVal);
					
					setSelectMap(mapVal);
					break;
					
				case R.id.spinner_coord_system:// 좌표계
					int coordVal = Util.getIntFromWorkInfoString(mActivity, "COORD_SYSTEM", val);
					
					mWorkInfo.workCoord.workCoord = coordVal;

					// flag true lets the new system reset the stored ellipsoid and, through
					// setSelectEllip, the stored projection.
					setSelectCoord(coordVal, true);
					break;
					
				case R.id.spinner_coord_ellipsoid:// 좌표계 타원체
					int ellipsoidVal = Util.getIntFromWorkInfoString(mActivity, "COORD_ELLIP", val);
					
					mWorkInfo.workCoord.workEllipsoid = ellipsoidVal;
					
					setSelectEllip(mWorkInfo.workCoord.workCoord, ellipsoidVal, true);
					break;
					
				case R.id.spinner_coord_projection_origin:// 좌표계 투영원점
					int projectionVal = Util.getIntFromWorkInfoString(mActivity, "COORD_PROJECTION", val);
					
					mWorkInfo.workCoord.workProjection = projectionVal;
					break;
					
				case R.id.spinner_geoid:// GEOID
					// Release type 1 and global builds store 99999 for any geoid choice, because
					// their spinner holds only the user-defined entry.
					int geoid = 99999;
					if(!(GLV.releaseType == 1 || GLV.droneGlobal))
						geoid = Util.getIntFromWorkInfoString(mActivity, "COORD_GEOID", val);
					
					mWorkInfo.workCoord.workGeoid = geoid;
					break;
					
				case R.id.spinner_code:// 코드
					mWorkInfo.codeGroupInfo.groupName = val;
					break;
					
				case R.id.spinner_coord_calibration:// 캘리브레이션
					// Only the file name is stored here; workCalib and calibData are worked out on
					// confirm, while checkUseCalib updates the locks right away.
					mWorkInfo.workCalib.calibFile = val;
					checkUseCalib();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	/**
	 * 서비스의 lib 객체에서 보내지는 메시지 처리
	 * **/
	@Override
	public void ariseGenEvent(senderObject sender, String jobname, int jobtype) {
		
		Log.i(TAG, "####  str = "+jobname+", action = "+jobtype);
		switch (jobtype) {
		case 10400:
			try {
				int ret = -1; 

				// A true return from logoutConcurrent ends handling at once, before any progress
				// dialog is dismissed.
				if(app.logoutConcurrent(sender.getRetCode(), mActivity)) return; // 중복 로그인 체크 후 로그아웃

				switch (sender.getSubActionCode()) {
				case 1200:// 작업 목록 수신
					ret = sender.getRetCode();
						
					switch (ret) {
					case 1: 
						try {
							initView();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
						
					case -1:
						try {
							Toast.makeText(mActivity, sender.getMessage()+", retCode = "+sender.getRetCode(), Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}
					// Dismissed for every 1200 result, including codes other than 1 and -1.
					view_interface.dismissProgressDialog();// 로딩 프로그래스바 종료
					break;
				case 1500:
					ret = sender.getRetCode();

					switch (ret) {
						case 1:
							try {
								if (sender != null) {
									if (sender.getRetObject().size() > 0) {
										// 수신 결과에 대한 별도 처리 없음
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;

						case -1:
							try {
								Toast.makeText(mActivity, sender.getMessage()+", retCode = "+sender.getRetCode(), Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
					}
					break;
						
				case 1600:// 작업 수정 응답
					// Dismissed before the result is checked, because the drawing branches below
					// open their own dialog.
					view_interface.dismissProgressDialog();// 로딩 프로그래스바 종료
					
					ret = sender.getRetCode();
					
					switch (ret) {
					case 1: 
						if(reqFileDownFlag && !flagNoUseObj){// 도면 다운로드 요청
							// The extension is prefixed with a dot and compared without case, so
							// both "plan.DWG" and "plan.dwg" go down the upload path.
							String ext = "." + Util.getExtension(draw_file);
							if(".dwg".equalsIgnoreCase(ext)){// 파일이 dwg이면
                                Vector<String> fileNameList = new Vector<String>();
                                // The full local path is the LOCAL_FILE_PATH preference, with
                                // AppPath.DrawingsFilePath as its default, plus the file name. The
                                // request carries the work's coordinate settings, and its reply
                                // comes back as sub-action 12100.
                                fileNameList.add(Util.setFileSeparator(pref.getString("LOCAL_FILE_PATH", AppPath.DrawingsFilePath))+draw_file);
                                listpage dwg_reqFile = new listpage();
                                dwg_reqFile.pick_fileName = fileNameList;
                                dwg_reqFile.userId = app.getMagnet_libmain().getUserInfo().userID;
                                dwg_reqFile.workIdx =  selectedWorkIndex;
                                dwg_reqFile.coord = mWorkInfo.workCoord.workCoord;
                                dwg_reqFile.ellipse = mWorkInfo.workCoord.workEllipsoid;
                                dwg_reqFile.projection = mWorkInfo.workCoord.workProjection;
                                dwg_reqFile.selectedmap = mWorkInfo.workCoord.workMap.getMapSelected();
                                dwg_reqFile.pick_fileType = 200;
                                dwg_reqFile.reqDownFlag = reqFileDownFlag;
                                dwg_reqFile.convertDwgFlag = false;
                                work_operation.Save_Job(dwg_reqFile);// 설정된 내역을 서버에 전달한다.
								dia = ((BaseActivity)mActivity).showProgressDialog(getString(R.string.upload_drawing_file), mActivity);
								dia.show();
                            }else{
								// Any other drawing type has its scripts built locally; the
								// callback closes dia, returns with the arguments bundle, and
								// shows a toast if either script file is still missing.
								new JSGenerateTask(mWorkInfo, app.getDrawing_file_path(), draw_file, new JSGenerateTask.Listener() {
									@Override public void onResult(boolean success, Object result) {
										dia.dismiss();// 로딩 프로그래스바 종료
										view_interface.viewPreviousScreen(getArguments());// 이전 화면으로 복귀

										if (StringUtils.isEmpty(draw_file) || !Util.jsFileCheck(draw_file) || !Util.jsMapFileCheck(draw_file)) {
											Util.showToast(mActivity, R.string.draw_error_occur_give_us_feedback);
										}
									}
								}).execute();

								dia = ((BaseActivity)mActivity).showProgressDialog(getString(R.string.upload_drawing_file), mActivity);
								dia.show();
                            }
						}else {// 도면 다운로드 미발생, 계속 진행
							// With nothing to upload, or when NO_USE_OBJ is set, the screen
							// returns with no bundle.
							view_interface.viewPreviousScreen(null);
						}
						break;
	
					case -1:
						try {
							Toast.makeText(mActivity, sender.getMessage()+", retCode = "+sender.getRetCode(), Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}
					break;

				case 12100:// 도면 변환 결과
					ret = sender.getRetCode();
					switch (ret) {
						case -1:
							try {
								dia.dismiss();
								Util.showToast(mActivity, R.string.fail_to_set_the_drawing_file_please_check_drawing_file);
							} catch (Exception e) {
								e.printStackTrace();
							}

							view_interface.viewPreviousScreen(null);
							break;
						case 1:
							String fileName;
							try {
								String msg = sender.getRetMessage();
								JSONObject dataobject = new JSONObject(msg);
								// org.json getString and getInt throw when a key is missing, so
								// these unused reads make a reply without cmd, ans or ret fall
								// into the catch below.
								dataobject.getString("cmd");
								dataobject.getInt("ans");
								String rs = dataobject.getString("rs");
								dataobject.getString("ret");
								fileName = Util.decodeDrawFileName(rs);
								String ext = Util.getExtension(draw_file);
								// Keeps the part after the last backslash when there is one,
								// otherwise after the last slash, then swaps in the drawing's
								// extension. For example, "dir/sub/plan.dxf" becomes "plan.dxf"
								// before the extension change; with no separator, lastIndexOf
								// gives -1 and the whole name is kept.
								fileName = Util.convertFileNameExt(fileName.contains("\\") ? fileName.substring(fileName.lastIndexOf("\\")+1, fileName.length()) : fileName.substring(fileName.lastIndexOf("/")+1, fileName.length()), ext);
							} catch (Exception e) {
								e.printStackTrace();
								dia.dismiss();

								view_interface.viewPreviousScreen(getArguments());
								break;
							}

							try {
								// Counts the scripts already present: a missing main script starts
								// jsDownload, and a missing map script starts mapJsDownload. When
								// both already exist, message 2 is sent to js_handler; when the
								// main script already exists, the screen returns here.
								int downCheck = 0;

								if (!Util.jsFileCheck(draw_file)) {
									Util.jsDownload(mActivity, js_handler, fileName, draw_file);
								} else downCheck++;

								if(!Util.jsMapFileCheck(draw_file)){
									Util.mapJsDownload(mActivity, js_handler, fileName, draw_file);
								} else if (downCheck == 0) js_handler.sendEmptyMessage(2);// 맵 스크립트는 이미 존재

								if (downCheck > 0) {
									dia.dismiss();// 로딩 프로그래스바 종료
									view_interface.viewPreviousScreen(getArguments());// 이전 화면으로 복귀
								}
							} catch (Exception e) {
								e.printStackTrace();
								dia.dismiss();
							}
							break;
					}
					break;
				}
			} catch (Exception e1) {
				// Any failure in the handling above closes the general progress dialog.
				e1.printStackTrace();
				view_interface.dismissProgressDialog();// 로딩 프로그래스바 종료
			}
			break;
		}
	}

	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that builds
	 * the fragment. downCheck is a field of this handler, so counts build up across messages.
	 */
	public Handler js_handler = new Handler(){
		int downCheck = 0;
		@Override
		public void handleMessage(Message msg) {
			try {
				// Messages 1 and 2 each count one finished script; any other what value only
				// dismisses the dialog. Once the count reaches 2, the handler closes dia, returns
				// with the arguments bundle and shows a toast if a script is still missing.
				if(msg.what == 1){
					downCheck++;
				}else if(msg.what == 2){
					downCheck++;
				}else {
					dia.dismiss();
				}

				if(downCheck >= 2){
					dia.dismiss();// 로딩 프로그래스바 종료
					view_interface.viewPreviousScreen(getArguments());// 이전 화면으로 복귀
					if (StringUtils.isEmpty(draw_file) || !Util.jsFileCheck(draw_file) || !Util.jsMapFileCheck(draw_file)) {
						Util.showToast(mActivity, R.string.draw_error_occur_give_us_feedback);
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				dia.dismiss();
			}
		}
	};
}
