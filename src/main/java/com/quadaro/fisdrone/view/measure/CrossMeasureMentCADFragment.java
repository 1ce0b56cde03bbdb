/*
 * Drives a map survey screen that guides the user to design points and records measured points,
 * either as vertical points or as left/right cross points of the selected design point. Data
 * requests go to library operations whose replies arrive in ariseGenEvent, which fills the shared
 * design, measured and cross vectors, draws them on numbered map layers and fills the point
 * spinner. GGA sentences reaching getGGA_info update the live position and, while the measure mode
 * is 2, collect samples that checkMeasure averages and saveMeasure or saveMeasureTS submit; the
 * save replies then update the lists, the map and the next point name.
 */
package com.quadaro.fisdrone.view.measure;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.quadaro.fisdrone.BaseActivity;
import com.quadaro.fisdrone.androdxfglviewer.Environment;
import com.quadaro.fisdrone.androdxfglviewer.PolarisObject.PolaPoint;
import com.quadaro.fisdrone.entity.MeasurePointCheck;
import com.quadaro.fisdrone.entity.point.IpList;
import com.quadaro.fisdrone.entity.point.VcMeasureMode;
import com.quadaro.fisdrone.entity.point.VipList;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.StnDispType;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.polarisDB.TSDataDB;
import com.quadaro.fisdrone.view.childItem.MeasureInfoItem;
import com.quadaro.fisdrone.view.design.ViewVerticalPlanDetailtPopupDialog;
import com.quadaro.magnetlib.format.StringUtils;
import com.quadaro.magnetlib.geo.geopoint;
import com.quadaro.magnetlib.job.cross;
import com.quadaro.magnetlib.job.crossoperation;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.survey;
import com.quadaro.magnetlib.job.surveydesignoperation;
import com.quadaro.magnetlib.job.surveyoperation;
import com.quadaro.magnetlib.job.surveyvertoperation;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.magnetlib.setup.coord;
import com.quadaro.magnetlib.setup.displayvalue;
import com.quadaro.magnetlib.type.code;
import com.quadaro.magnetlib.user.loginoperation;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.utility.LocalDB.TSDataVO;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import org.json.JSONObject;

/**
 * Implementing magnetListner lets every operation created in setInit report back through
 * ariseGenEvent, so that method is the single place where asynchronous list and save results are
 * applied to this screen.
 */
public class CrossMeasureMentCADFragment extends MeasureBaseCADFragment implements magnetListner {

	static final String TAG = CrossMeasureMentCADFragment.class.getName();

	/**
	 * All four operations stay null until setInit runs, and each is given this fragment as its
	 * event listener, so their replies are dispatched by sub action code in ariseGenEvent rather
	 * than returned to the caller.
	 */
	surveydesignoperation survey_design_operation = null;
	surveyvertoperation survey_vert_operation = null;//수직설계 
	surveyoperation survey_operation = null;
	crossoperation cross_operation = null;

	/**
	 * Only created when uploadPhotoFile actually sends a photo, and dismissed by the upload result
	 * branch of ariseGenEvent.
	 */
	Dialog dia = null;//progress dialog

	//현재 선택한 설계점
	measurepoint display_point = null;

	//측정 결과
	measurepoint m_result_point = null;

	//마지막 GGA 데이터
	String[] lastGGA = null;

	/**
	 * Reset to "1000" on every design point selection in actionSelectSpinner.
	 */
	String cross_name = "1000";

	/**
	 * Installed on the Bluetooth receiver in onResume, so receiver messages are delivered here on
	 * the thread that created this Handler.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			msg.getData().equals("android.bluetooth.adapter.action.STATE_CHANGED");
		}
	};

	/**
	 * 프래그먼트가 액티비티와 연결될 때 항상 호출 된다.
	 */
	@Override
	public void onAttach(Context mContext) {
		super.onAttach(mContext);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent means layout parameters on the XML root are not resolved
		// against the container.
		View v = inflater.inflate(R.layout.cross_measurement_cad_fragment, null);

		// setInit creates the operations and flags, setView wires the spinner and setFunc sets up
		// the RTK button, in that order; an exception in one skips the later ones and is only
		// printed, so the returned view may be only partly wired.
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
		try {

			// Re-registering on every resume routes receiver messages to this fragment's handler
			// again; a failure, for example no receiver yet, is printed and resume continues.
			mBtm.getReceiver().setHandler(handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * onDestoryView(): Fragment에서 사용된 View를 제거한다.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();

		try {
			// Both steps run after the superclass tears down the view; if viewMode throws, the
			// background colour is not saved either.
			viewMode(false);
			saveCadMapOptions();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Persists the current map background colour under CAD_OPTS_BRIGHT; commit writes the
	 * preference synchronously before returning.
	 */
	private void saveCadMapOptions() {
		edit.putInt("CAD_OPTS_BRIGHT", Environment.BGColor);
		edit.commit();
	}

	@Override
	protected void setInit() throws Exception {
		// The superclass runs first so the application object used for the library main handle is
		// available here.
		super.setInit();

		survey_design_operation = new surveydesignoperation(app.getMagnet_libmain());
		survey_design_operation.setEventListener(this);

		survey_vert_operation = new surveyvertoperation(app.getMagnet_libmain());
		survey_vert_operation.setEventListener(this);
		survey_operation = new surveyoperation(app.getMagnet_libmain());
		survey_operation.setEventListener(this);
		cross_operation = new crossoperation(app.getMagnet_libmain());
		cross_operation.setEventListener(this);

		//사용자 정보
		login_operation = new loginoperation(app.getMagnet_libmain());
		login_operation.setEventListener(this);

		// Starts as an empty point so code reading the displayed point never sees null.
		display_point = new measurepoint();

		// True only when the measure mode is 1, which the switch in actionSelectSpinner labels
		// vertical; this flag then picks the save path, the naming rule and whether cross markers
		// are drawn.
		vertical_flag = VcMeasureMode.getMode() == 1 ? true: false;
	}

	@Override
	protected void setView(View v) throws Exception {
		super.setView(v);

		spinner_point = (Spinner) v.findViewById(R.id.spinner_point);
		// Every user or programmatic selection change funnels into actionSelectSpinner with the
		// new position.
		spinner_point.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view_p, int position, long id) {
				actionSelectSpinner(position);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		viewScale = v.findViewById(R.id.tv_bar);
		imgLogo = (ImageView) v.findViewById(R.id.quadaro);
	}

	@Override
	protected void setFunc() throws Exception {
		super.setFunc();

		// The RTK button from the base view is mirrored into ibtnRtkCommon and shown with
		// connection type -1 before any GGA sentence supplies a real type.
		checkRtcmPref();
		ibtnRtkCommon = ibtn_rtk;
		setRTKConnectInfo(ibtnRtkCommon, -1);

	}

	@Override
	protected void setSelectSpinner() {
		// Re-applies the current selection; with nothing selected the position is -1, so the
		// design lookup throws and the catch in actionSelectSpinner ends the call.
		actionSelectSpinner(spinner_point.getSelectedItemPosition());
	}

	/**
	 * Makes the design point at pos the current target: highlights it, recentres the map,
	 * recomputes the guide line to it and, in cross mode, redraws its left and right markers and
	 * requests its cross results.
	 */
	private void actionSelectSpinner(int pos){
		try {
			//측정중일때는 선택 제한
			if(getMeasureMode() == 2)
			{
				// Mode 2 is set by startMeasure, so the target cannot change while samples are
				// being collected for it.
				return;
			}

			//포인트 버튼 셋팅
			setPointMoveButton(pos);

			//전역변수로 저장
			spinner_select_point = getVec_design().get(pos);

			int idx = spinner_select_point.getPointIndex();
			String name = spinner_select_point.getMeasurePointName();
			double mpLon = spinner_select_point.getMpLonMap();
			double mpLat = spinner_select_point.getMpLatMap();
			double mpZ = spinner_select_point.getZ();

			// Layer 5 is the layer the design points are drawn on in the 8150 branch of
			// ariseGenEvent, so the highlight uses the same point index they were drawn with.
			communicate.gl_selectPoint(5, idx);
			if(!nearpoint_mode)
			{
				// The camera is moved only when nearpoint_mode is off; -1 is passed for zoom, as
				// at every other camera move in this class.
				communicate.gl_movePositionANDZoom((float)mpLon, (float)mpLat, -1);
			}

			if(GLV.checkTSMode())
			{
				// In total station mode the latest total station reading replaces the GNSS
				// position as the guide source.
				get_m_point = mCurTsData;
			}

			// The guide is computed only when a current position exists and both the guide line
			// and distance arrow options are on.
			if(get_m_point != null && useGuideLine && useDistArrows)
			{
				// calc_point becomes the guide target; in mode 0 it stays an empty point carrying
				// only display settings while mpLon and mpLat keep the design point's map
				// position.
				measurepoint calc_point = new measurepoint();
				calc_point.setDisplayValue(mDisplayValue);
				calc_point.setWorkCoord(mCoord);
				int mode = VcMeasureMode.getMode();
				switch (mode) {
					case 0://평면
						break;
					case 1://수직
						// Vertical mode guides straight to the design point itself.
						calc_point = spinner_select_point;
						mpLon = calc_point.getMpLonMap();
						mpLat = calc_point.getMpLatMap();
						mpZ = calc_point.getZ();
						break;
					case 2://교차
						// Any option value other than 1233 or 1234 leaves calc_point empty and the
						// guide pointing at the design point.
						int optionLR = VcMeasureMode.getOptionLR();
						switch (optionLR) {
							case 1233://좌
								// The left offset point uses the design point's original Z;
								// autoCalcByTmNoCalib fills map coordinates, then the uncalibrated
								// values precomputed in the 8150 branch overwrite its own.
								calc_point.setXYZ(spinner_select_point.getMpLEFTX(), spinner_select_point.getMpLEFTY(), spinner_select_point.getOriginZ());
								calc_point.autoCalcByTmNoCalib();
								calc_point.setNoCalibX(spinner_select_point.getMpLeftNoCalibX());
								calc_point.setNoCalibY(spinner_select_point.getMpLeftNoCalibY());
								calc_point.setNoCalibZ(spinner_select_point.getNoCalibZ());
								mpLon = calc_point.getMpLonMap();
								mpLat = calc_point.getMpLatMap();
								mpZ = calc_point.getZ();
								break;
							case 1234://우
								// Same as the left case but built from the right offset
								// coordinates and right uncalibrated values.
								calc_point.setXYZ(spinner_select_point.getMpRIGHTX(), spinner_select_point.getMpRIGHTY(), spinner_select_point.getOriginZ());
								calc_point.autoCalcByTmNoCalib();
								calc_point.setNoCalibX(spinner_select_point.getMpRightNoCalibX());
								calc_point.setNoCalibY(spinner_select_point.getMpRightNoCalibY());
								calc_point.setNoCalibZ(spinner_select_point.getNoCalibZ());
								mpLon = calc_point.getMpLonMap();
								mpLat = calc_point.getMpLatMap();
								mpZ = calc_point.getZ();
								break;
						}
						break;
				}

				// mTargetPoint is the shared target the arrow calculation reads, so it must be set
				// before calcArrowData, which only runs when mTsGuideMode is 3.
				mTargetPoint = calc_point;
				if(mTsGuideMode == 3)
					calcArrowData();

				// A map longitude or latitude of exactly 0.0 is treated as having no usable
				// position, so no guide line is drawn.
				if(get_m_point.getMpLonMap() != 0.0 && get_m_point.getMpLatMap() != 0.0)
				{
					//가이드 라인 그리게
					communicate.gl_drawGuideLine((float) mpLon, (float) mpLat, (float) get_m_point.getMpLonMap(), (float) get_m_point.getMpLatMap(), true);
					showGuideInfo(calc_point, get_m_point);
				}
			}

			//수직은 현재 포인트 자동 증가시키기.
			if(vertical_flag)
			{
				// The next vertical point name is derived from the existing measured points; with
				// an empty list the current name is kept.
				Vector<measurepoint> vec = getVec_measure();
				if(vec != null && vec.size() > 0)
				{
					app.getM_INFO().setPoint_name(Util.getLastPointNameNext(vec));
					tv_pinfo_name.setText(app.getM_INFO().getPoint_name());
				}
			}
			view_interface.rightSlideDataRefresh();

			// Cross mode redraws the red offset lines and cyan markers for the new design point
			// and asks for its cross results, whose reply sets the next point name.
			cross_name = "1000";
			if(!vertical_flag)
				actionChangeCrossMode();

			// The map only shows the highlight, camera move and guide line after a render request.
			mGLView.requestRender();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both requests share one page of start 0 and 10 items; clearing the two lists first means the
	 * reply branches rebuild them instead of merging with old contents.
	 */
	@Override
	protected void reqPointList(){
		//설계포인트
		listpage page = new listpage();
		page.startPage = 0;
		page.itemCount = 10;
		mIpList = null;
		survey_design_operation.Get_JobList(page);

		//수직포인트
		mVipList = null;
		survey_vert_operation.Get_JobList(page);
	}

	/**
	 * Called from the 8100 branch of ariseGenEvent; setting flagDesignPointUpdate makes the next
	 * 9000 reply rebuild the spinner adapter from point_list once and then clear the flag.
	 */
	protected void reqPointList2(){
		listpage page = new listpage();
		page.startPage = 0;
		page.itemCount = 10;
		survey_design_operation.Get_ResultJobList(page);

		flagDesignPointUpdate = true;
		survey_operation.Get_JobList(page);
	}
	/**
	 * Requests only the measured points; without flagDesignPointUpdate the 9000 reply leaves the
	 * spinner adapter alone.
	 */
	@Override
	protected void reqMeasurePointList(){

		listpage page = new listpage();
		page.startPage = 0;
		page.itemCount = 10;
		survey_operation.Get_JobList(page);
	}

	/**
	 * 교차측량 결과점 리스트 요청
	 * @param design_idx : 설계점 idx
	 */
	private void reqCrossPointList(int design_idx) {
		try {
			listpage page = new listpage();
			page.itemCount = 10;
			page.startPage = 0;
			// pick_SurveyPointIndex limits the returned cross results to those belonging to this
			// design point.
			page.pick_SurveyPointIndex = design_idx;
			cross_operation.Get_JobList(page);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//교차측량 좌우측점 선택 처리
	@Override
	protected void actionSelectOnlyViewCrossPoint(PolaPoint pp){
		//선택된 설계점 검색(설계된 점 중에서 검색을 해야한다.)

		Vector<measurepoint> temp = getVec_design();
		// The tapped marker carries the design point's index, so its position in the design vector
		// is looked up; -1 means no design point matched.
		int pos = findPosFromIndex(temp, pp.getIndex());
		if(pos > -1) {
			measurepoint mPoint = temp.get(pos);//설계점

			// Markers drawn in the 8150 branch carry "1233" for the left offset and "1234" for the
			// right one as their layer name.
			if (pp.getLayer_Name().equals("1233")) {
				// When useRuler is -1, the camera is moved to the left offset point built from the
				// original left coordinates with Z 0.
				if (useRuler == -1) {//루러
					measurepoint point = new measurepoint();
					point.setDisplayValue(mDisplayValue);
					point.setWorkCoord(mCoord);
					point.setXYZ(mPoint.getMpOriginLEFTX(), mPoint.getMpOriginLEFTY(), 0.0);
					point.autoCalcByTmNoCalib();
					communicate.gl_movePositionANDZoom((float) point.getMpLonMap(), (float) point.getMpLatMap(), -1);
				}
				//교차 좌우 타입 설정하기
				pp.setDataType(Integer.parseInt("1233"));
			} else if (pp.getLayer_Name().equals("1234")) {
				if (useRuler == -1) {//루러
					measurepoint point = new measurepoint();
					point.setDisplayValue(mDisplayValue);
					point.setWorkCoord(mCoord);
					point.setXYZ(mPoint.getMpOriginRIGHTX(), mPoint.getMpOriginRIGHTY(), 0.0);
					point.autoCalcByTmNoCalib();
					communicate.gl_movePositionANDZoom((float) point.getMpLonMap(), (float) point.getMpLatMap(), -1);
				}

				//교차 좌우 타입 설정하기
				pp.setDataType(Integer.parseInt("1234"));
			}

			// With useRuler at -1 a detail popup opens for the design position; any other value
			// hands the point to actionCalcPoint instead.
			if (useRuler == -1) {//루러
				createPointPopup(pp, pos);
			} else {
				actionCalcPoint(pp);
			}

		} else if (useRuler != -1) {
			// A tapped point that is not a design point is only used when useRuler is not -1;
			// otherwise the tap is ignored.
			actionCalcPoint(pp);
		}
	}

	@Override
	protected void actionSelectPosker(PolaPoint pPoint) {
		// Data type 5 matches the design layer and 1 the measured layer; any other type leaves
		// temp null, so findPosFromIndex returns -1 and the fallback popup at position 0 is shown.
		if(useRuler == -1) {
			Vector<measurepoint> temp = null;
			if (pPoint.getDataType() == 5) {
				temp = getVec_design();
			} else if (pPoint.getDataType() == 1) {
				temp = getVec_measure();
			}
			final int pos = findPosFromIndex(temp, pPoint.getIndex());
			if (pos > -1) {
				measurepoint mPoint = temp.get(pos);
				//화살표 위치 이동
				communicate.gl_movePositionANDZoom((float) mPoint.getMpLonMap(), (float) mPoint.getMpLatMap(), -1);
				//팝업
				createPointPopup(pPoint, pos);
				if (pPoint.getDataType() == 5) {
					// The spinner is changed through runOnUiThread so it is touched on the main
					// thread; the selection then fires actionSelectSpinner only if the position
					// actually changes.
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							//스피너 자동선택
							spinner_point.setSelection(pos);
						}
					});
				}
			} else {
				createPointPopup(pPoint, 0);
				//화살표 위치 이동
				communicate.gl_movePositionANDZoom((float) pPoint.getCurPos().x, (float) pPoint.getCurPos().y, -1);
			}
		} else {
			actionSelectOnlyViewCrossPoint(pPoint);
		}
	}

	/**
	 * Linear scan returning the position of the first point whose point index equals idx, or -1
	 * for a null list or no match; for indexes [7, 9, 9] and idx 9 it returns 1.
	 */
	private int findPosFromIndex(Vector<measurepoint> temp, int idx) {
		if(temp == null)
			return -1;

		int pos = -1;
		for (int i = 0; i < temp.size(); i++) {
			measurepoint mPoint = temp.get(i);
			if (mPoint.getPointIndex() == idx) {
				pos = i;
				break;
			}
		}
		return pos;
	}

	@Override
	protected void removePointAll(){
		// Layers 1 and 2 are where the measured points and the cross result points are drawn in
		// ariseGenEvent.
		communicate.gl_removePointAll(1);
		communicate.gl_removePointAll(2);
	}

	@Override
	protected void selectSpinner(int type, int pos, String name){
		try {
			spinner_point.setSelection(pos);
			onlyOnMagnify = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected int getDesignPointPosition(){
		return spinner_point.getSelectedItemPosition();
	}

	protected int getDesignPointCount(){
		return spinner_point.getCount();
	}

	/**
	 * Out-of-range positions fall back to the first item; with 5 items, 7 and -1 both become 0.
	 */
	protected void setDesignPointPosition(int pos){
		if(pos < 0 || pos >= spinner_point.getCount())
			pos = 0;
		spinner_point.setSelection(pos);
	}

	public void settingMeasureOption()
	{
		try{
			// With an empty measured list the index is -1, so the lookup throws and the exception
			// is printed.
			int size = getVec_measure().size();
			measurepoint mPoint = getVec_measure().get(size - 1);
			String cod = mPoint.getMeasurePointName();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Handler getMapHandler() {
		return mapHandler;
	}

	@Override
	protected void dismissCalDistance() {
		// Zeroing both endpoints resets the distance tool, since 0 coordinates are how the start
		// and end points are left after dismissal.
		removeCalLineLayer();
		tv_cal_distance.setVisibility(View.GONE);
		cal_distance_startpoint.setMpLonMap(0);
		cal_distance_startpoint.setMpLatMap(0);
		cal_distance_endpoint.setMpLonMap(0);
		cal_distance_endpoint.setMpLatMap(0);
	}

	//측정 시작
	@Override
	protected void exeMeasure(){
		// An mGpsModelPos of 0 skips the device check; the same value also bypasses the quality,
		// period and distance checks in getGGA_info.
		if(mGpsModelPos != 0 && !Util.checkConnectDevice(mActivity)){
			//접속된 장치가 없습니다.
			Util.showToast(mActivity, R.string.no_detect_device);
			return;
		}
		//설계점 선택이 되지 않았으면
		if (spinner_point.getSelectedItemPosition() == AdapterView.INVALID_POSITION){
			Toast.makeText(mActivity, R.string.please_select_design_point, Toast.LENGTH_SHORT).show();
			return;
		}
		//수직측량이면서 이미 측량된 점이라면 측량 막기.
		if(vertical_flag && hash_mesure.containsKey(spinner_select_point.getMpIndex()))
		{
			Util.showToast(mActivity, R.string.already_measured_design_point);
			return;
		}
		//밑에 띄우고 측량 시작.
		createMeasureOption();
		startMeasure();
	}

	@Override
	protected void viewCodeAddPopup() {
		CodeAddPopupDialog codePopup = new CodeAddPopupDialog();
		codePopup.show(getFragmentManager(), CodeAddPopupDialog.TAG);
		// The listener refreshes the point info for any result type, so cancelling the dialog also
		// triggers a refresh.
		codePopup.setDialogListener(new TSBaseDialogFragment.DialogListener() {
			@Override
			public void dialogListener(int type, Object data) {
				refreshPinfo();
			}
		});
	}

	//코드
	@Override
	public code getCodeInfo(){
		// Returns a placeholder code with index -1, empty sign and the localized none name when
		// the app's code sign is blank or equals that name, or when no code matches; if an
		// exception occurs, for example a null sign, the result is null, which callers check.
		code code_info = null;
		try {
			String code_sign = app.getM_INFO().getCode_sign();
			if(code_sign.trim().equals(getString(R.string.none)) || code_sign.trim().equals("")){
				code_info = new code();
				code_info.codeIdx = -1;
				code_info.codeSign = "";
				code_info.codeName = getString(R.string.none);
				code_info.codeUri = "";
				code_info.codeType = 0;

			} else {
				// User codes are copied before base codes, so with the same sign in both lists the
				// user code wins; signs are compared ignoring case.
				Vector<code> temp = new Vector<code>();
				temp.addAll(app.getCode_list());
				temp.addAll(app.getBase_code_list());
				for(int i=0; i<temp.size(); i++){
					code mCode = temp.elementAt(i);
					if(code_sign.equalsIgnoreCase(mCode.codeSign)){
						code_info = mCode;
						break;
					}
				}

				if(code_info == null){
					code_info = new code();
					code_info.codeIdx = -1;
					code_info.codeSign = "";
					code_info.codeName = getString(R.string.none);
					code_info.codeUri = "";
					code_info.codeType = 0;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return code_info;
	}

	protected void startMeasure(){
		// Mode 2 is what getGGA_info waits for before it collects samples, and clearing the result
		// vector makes the sample count start from 0.
		setMeasureMode(2);
		vec_measure_result.clear();
		progress_measure_result.setVisibility(View.VISIBLE);
		tv_get_measure_count.setText("0");
		tv_result_x.setText("0");
		tv_result_y.setText("0");
		tv_result_z.setText("0");
		tv_result_pdop.setText("0");
		tv_result_hrms.setText("0");
		tv_result_vrms.setText("0");

		// Measure type 2 is continuous measurement, which shows the sequence popup; otherwise the
		// single result popup shows the auto-save or manual-save buttons according to
		// MEASURE_RESULT_AUTOSAVE.
		if(app.getM_INFO().getMeasure_type() == 2){
			//실시간 측량 버튼으로 시작
			lin_seq_result_popup.setVisibility(View.VISIBLE);
		} else {
			//단일 측량 버튼으로 시작
			lin_result_popup.setVisibility(View.VISIBLE);
			if (pref.getBoolean("MEASURE_RESULT_AUTOSAVE", false)) {
				lin_btn_auto_save.setVisibility(View.VISIBLE);
				lin_btn_not_auto_save.setVisibility(View.GONE);
			} else {
				lin_btn_auto_save.setVisibility(View.GONE);
				lin_btn_not_auto_save.setVisibility(View.VISIBLE);
			}
		}


	}

	@Override
	protected void reStartMeasure(){
		setMeasureMode(2);//측정중

		vec_measure_result.clear();
		progress_measure_result.setVisibility(View.VISIBLE);

		tv_get_measure_count.setText("0");
		tv_result_x.setText("0");
		tv_result_y.setText("0");
		tv_result_z.setText("0");
		tv_result_pdop.setText("0");
		tv_result_hrms.setText("0");
		tv_result_vrms.setText("0");

		//팝업 새로 셋팅하기
		createMeasureOption();

		//측정포인트 삭제
		communicate.gl_removePointAll(7);
	}

	@Override
	protected void stopMeasure(){
		//측정모드 취소.
		setMeasureMode(1);

		vec_measure_result.clear();
		measure_option = null;
		lin_result_popup.setVisibility(View.GONE);
		lin_seq_result_popup.setVisibility(View.GONE);
		//임시 측정 포인트 삭제
		communicate.gl_removePointAll(7);
	}

	//반복 측정 결과 갱신
	protected void checkMeasure(){
		// Runs after each accepted sample; the progress bar hides when the count reaches the
		// app-wide setting while completion is judged against measure_option, and these two counts
		// are read from different objects.
		int count = vec_measure_result.size();
		if(count == app.getM_INFO().getMeasure_count())
			progress_measure_result.setVisibility(View.GONE);
		tv_get_measure_count.setText(String.valueOf(count));

		// The averaged sample is converted into a fresh result point in the CAD coordinate system,
		// replacing any earlier result.
		MeasureInfoItem item = calcMeasureResult();//평균 계산

		m_result_point = new measurepoint();

		m_result_point.setDisplayValue(mDisplayValue);
		m_result_point.setWorkCoord(cadCoord);
		m_result_point.setLonNmeaOne(item.getNmea_lon());
		m_result_point.setLatNmeaOne(item.getNmea_lat());
		m_result_point.setHeightNmeaOne(item.getNmea_height());
		m_result_point.setPdop(Util.AppPointDecimal(item.getPdop(), 3));
		m_result_point.setMpHdop(Util.AppPointDecimal(item.getHdop(), 3));
		m_result_point.setMpVdop(Util.AppPointDecimal(item.getVdop(), 3));
		m_result_point.setRmsh(Util.AppPointDecimal(item.getHrms(), 3));
		m_result_point.setRmsv(Util.AppPointDecimal(item.getVrms(), 3));
		m_result_point.setMpSatGpsNum(item.getSat_num());
		m_result_point.setMpSolution(item.getSolution());
		// As in getGGA_info, NMEA values are converted first, the geoid height is assigned, and
		// autoCalcByOne then derives the X, Y and Z shown below.
		m_result_point.autoCalcNmeaToOne();
		m_result_point.geoid_H = item.getGeoid_h();
		m_result_point.autoCalcByOne();
		tv_result_x.setText(Util.AppPointDecimalString(m_result_point.getX(), coord_decimal_num));
		tv_result_y.setText(Util.AppPointDecimalString(m_result_point.getY(), coord_decimal_num));
		tv_result_z.setText(Util.AppPointDecimalString(m_result_point.getZ(), coord_decimal_num));
		tv_result_pdop.setText(Util.AppPointDecimalString(item.getPdop(), 3));
		tv_result_hrms.setText(Util.AppPointDecimalString(item.getHrms(), 3));
		tv_result_vrms.setText(Util.AppPointDecimalString(item.getVrms(), 3));

		// On the final sample the alarm plays and the mode returns to 1, so later GGA sentences
		// stop adding samples.
		if(count == measure_option.getMeasure_count()) {
			//종료
			Util.playAlarmSound(mActivity, appFinalSound);
			setMeasureMode(1);
			// Without auto-save the result is only previewed: a red temporary point on layer 7
			// named, for cross mode with design point P1 and 2 existing results, temp_P1_1002, and
			// the camera moves to it.
			if(pref.getBoolean("MEASURE_RESULT_AUTOSAVE", false) == false) {
				//임시 측정 포인트 삭제
				communicate.gl_removePointAll(7);
				//임시 화면이동 및 포인트 표출.
				float lon = (float)m_result_point.getMpLonMap();
				float lat = (float)m_result_point.getMpLatMap();
				String point_name = null;
				if(vertical_flag) {
					point_name = "temp_" + measure_option.getPoint_name();
				}
				else {
					point_name = "temp_" + spinner_select_point.getMeasurePointName() + "_" + (getVec_cross_measure().size() + 1000);
				}
				communicate.gl_drawPoint(7, lon, lat, "", point_name, "", 0, Color.RED);
				communicate.gl_movePositionANDZoom(lon, lat, -1);
			} else {
				//바로 저장
				saveMeasure();
			}
		}
    }

	/**
	 * Continuous mode saves each accepted sample as its own point, stamping start and end date
	 * with that sample's UTC time.
	 */
	public void saveSeqMeasure(MeasureInfoItem item){
		//저장 가능한 measurepoint객체 만든다.
		try {
			m_result_point = new measurepoint();

			m_result_point.setDisplayValue(mDisplayValue);
			m_result_point.setWorkCoord(cadCoord);
			m_result_point.setLonNmeaOne(item.getNmea_lon());
			m_result_point.setLatNmeaOne(item.getNmea_lat());
			m_result_point.setHeightNmeaOne(item.getNmea_height());
			m_result_point.setPdop(Util.AppPointDecimal(item.getPdop(), 3));
			m_result_point.setMpHdop(Util.AppPointDecimal(item.getHdop(), 3));
			m_result_point.setMpVdop(Util.AppPointDecimal(item.getVdop(), 3));
			m_result_point.setRmsh(Util.AppPointDecimal(item.getHrms(), 3));
			m_result_point.setRmsv(Util.AppPointDecimal(item.getVrms(), 3));
			m_result_point.setMpSatGpsNum(item.getSat_num());
			m_result_point.setMpSolution(item.getSolution());
			m_result_point.setMpDate(Util.convertGGATime(item.getDate()));
			m_result_point.setMpEndDate(Util.convertGGATime(item.getDate()));
			m_result_point.autoCalcNmeaToOne();
			m_result_point.geoid_H = item.getGeoid_h();
			m_result_point.autoCalcByOne();

			Util.playAlarmSound(mActivity, appFinalSound);
			// The result vector is reset to this single item so saveMeasure sees one sample and
			// its guard against an empty list passes.
			vec_measure_result.clear();
			vec_measure_result.add(item);
			//포인트바로 추가
			saveMeasure();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	//저장
	@Override
	protected void saveMeasure() {
		// Any missing piece means no complete measurement exists yet, so only the measuring toast
		// is shown.
		if(measure_option == null || m_result_point == null || vec_measure_result == null || vec_measure_result.size() == 0){
			Util.showToast(mActivity, R.string.measuring);
			return;
		}
		// Saving a single-point measurement before all samples arrived stops the measurement, with
		// the alarm, at the samples collected so far.
		if(measure_option.getMeasure_type() != 2 && measure_option.getMeasure_count() != vec_measure_result.size()){
			Util.playAlarmSound(mActivity, appFinalSound);
			setMeasureMode(1);
		}

		m_result_point.setMeasurePointName(measure_option.getPoint_name());
		m_result_point.setPrepoint_connect(measure_option.getPoint_connect());
		m_result_point.setSamepoint_connect(measure_option.getCode_connect());
		m_result_point.setAnttenaHeight(measure_option.getAnt_height());
		// Repeat records how many samples were averaged into this point.
		m_result_point.setRepeat(vec_measure_result.size());

		// Vertical results get type 20, take the plan index from the spinner's current design
		// point and go to survey_operation, whose reply is sub code 9100.
		if(vertical_flag) {
			m_result_point.setPlanSurveyPointIndex(getVec_design().get(spinner_point.getSelectedItemPosition()).getPointIndex());	//setPlan_survey_point_index는 설계점 인덱스
			m_result_point.setMpType(20);

			code calc_code = getCodeInfo();
			if(calc_code != null){
				m_result_point.setCodetoMeasure(calc_code);
			}

			// Start and end dates come from the first and last sample; with one sample both hold
			// the same time.
			if(vec_measure_result.size() > 0) {
				if (vec_measure_result.size() == 1) {//1개면
					m_result_point.setMpDate(Util.convertGGATime(vec_measure_result.elementAt(0).getDate()));
					m_result_point.setMpEndDate(Util.convertGGATime(vec_measure_result.elementAt(0).getDate()));
				} else {
					m_result_point.setMpDate(Util.convertGGATime(vec_measure_result.elementAt(0).getDate()));
					m_result_point.setMpEndDate(Util.convertGGATime(vec_measure_result.elementAt(vec_measure_result.size() - 1).getDate()));
				}
			}

			Vector<measurepoint> m_points = new Vector<measurepoint>();
			m_points.add(m_result_point);
			survey_operation.Add_Job(m_points);
		} else {
			// Cross results get type 30 and go to cross_operation filtered by this design point,
			// whose reply is sub code 11600.
			m_result_point.setPlanSurveyPointIndex(spinner_select_point.getPointIndex());
			m_result_point.setMpType(30);
			code calc_code = getCodeInfo();
			if(calc_code != null){
				m_result_point.setCodetoMeasure(calc_code);
			}
			if(vec_measure_result.size() > 0) {
				if (vec_measure_result.size() == 1) {//1개면
					m_result_point.setMpDate(Util.convertGGATime(vec_measure_result.elementAt(0).getDate()));
					m_result_point.setMpEndDate(Util.convertGGATime(vec_measure_result.elementAt(0).getDate()));
				} else {
					m_result_point.setMpDate(Util.convertGGATime(vec_measure_result.elementAt(0).getDate()));
					m_result_point.setMpEndDate(Util.convertGGATime(vec_measure_result.elementAt(vec_measure_result.size() - 1).getDate()));
				}
			}
			// The cross name from the option is replaced by the app's current point name, which
			// the cross result replies advance with Util.nextPointName.
			String cc = app.getM_INFO().getPoint_name();
			m_result_point.setMeasurePointName(cc);

			Vector<measurepoint> m_points = new Vector<measurepoint>();
			m_points.add(m_result_point);

			listpage page = new listpage();
			page.startPage = 0;
			page.itemCount = 10;
			page.pick_SurveyPointIndex = spinner_select_point.getPointIndex();
			cross_operation.Add_Job(m_points, page);
		}
	}

	//TS 측정 저장
	@Override
	protected void saveMeasureTS() {
		// A total station save needs both a current reading and its measurement record.
		if(get_m_point == null || mTSDataVO == null){
			Util.showToast(mActivity, R.string.measuring);
			return;
		}
		createMeasureOption();

		try {
			// The JSON round trip through Gson gives an independent copy, so naming and typing the
			// result does not alter get_m_point; if it fails the same object is used.
			String sJson = new Gson().toJson(get_m_point);
			m_result_point = new Gson().fromJson(sJson, measurepoint.class);
		}
		catch (Exception e) {
			e.printStackTrace();
			m_result_point = get_m_point;
		}

		if(measure_option == null || m_result_point == null || vec_measure_result == null){
			Util.showToast(mActivity, R.string.measuring);
			return;
		}
		// Here measure_option's count is compared with the GNSS result vector; when they differ
		// the alarm plays and the mode returns to 1.
		if(measure_option.getMeasure_count() != vec_measure_result.size()){
			Util.playAlarmSound(mActivity, appFinalSound);
			setMeasureMode(1);
		}

		m_result_point.setMeasurePointName(measure_option.getPoint_name());
		m_result_point.setPrepoint_connect(measure_option.getPoint_connect());
		m_result_point.setSamepoint_connect(measure_option.getCode_connect());
		m_result_point.setAnttenaHeight(measure_option.getAnt_height());
		// The repeat count comes from the total station record rather than the GNSS sample vector.
		m_result_point.setRepeat(mTSDataVO.getMeasureNum());
		if(vertical_flag) {
			// The total station record is prepared with kind 21 for vertical saves and 22 for
			// cross saves; the reply branch later writes it to the local database.
			mTSDataVO.setDataForSave(GLV.tsBsData, app.getCurrentWorkInfo(), measure_option.getPoint_name(), 21);
			m_result_point.setPlanSurveyPointIndex(getVec_design().get(spinner_point.getSelectedItemPosition()).getPointIndex());	//setPlan_survey_point_index는 설계점 인덱스
			m_result_point.setMpType(20);
			code calc_code = getCodeInfo();
			if(calc_code != null){
				m_result_point.setCodetoMeasure(calc_code);
			}
			// Dates come from the total station record's registration and end dates.
			m_result_point.setMpDate(mTSDataVO.getRegDate());
			m_result_point.setMpEndDate(mTSDataVO.getEndDate());

			Vector<measurepoint> m_points = new Vector<measurepoint>();
			m_points.add(m_result_point);
			survey_operation.Add_Job(m_points);

		} else {
			mTSDataVO.setDataForSave(GLV.tsBsData, app.getCurrentWorkInfo(), measure_option.getPoint_name(), 22);
			m_result_point.setPlanSurveyPointIndex(spinner_select_point.getPointIndex());
			m_result_point.setMpType(30);
			code calc_code = getCodeInfo();
			if(calc_code != null){
				m_result_point.setCodetoMeasure(calc_code);
			}
			m_result_point.setMpDate(mTSDataVO.getRegDate());
			m_result_point.setMpEndDate(mTSDataVO.getEndDate());

			String cc = app.getM_INFO().getPoint_name();
			m_result_point.setMeasurePointName(cc);

			Vector<measurepoint> m_points = new Vector<measurepoint>();
			m_points.add(m_result_point);

			listpage page = new listpage();
			page.startPage = 0;
			page.itemCount = 10;
			page.pick_SurveyPointIndex = spinner_select_point.getPointIndex();
			cross_operation.Add_Job(m_points, page);
		}
	}

	//사진저장
	@Override
	protected void uploadPhotoFile(String path, String name){
		try{
			// The photo metadata is always stored locally first; the server upload is sent only
			// when the work is online and UPLOAD_PHOTO_ACTIVATION is on.
			Vector<String> pick_fileName = new Vector<String>();
			pick_fileName.add(path);
			listpage page = new listpage();
			page.pick_fileName = pick_fileName;
			page.userId = app.getMagnet_libmain().getUserInfo().userID;
			page.workIdx = app.getCurrentWorkIndex();
			// The same file type value is written to the JSON metadata as photoType.
			page.pick_fileType = 600;

			JSONObject json = new JSONObject();
			json.put("photoType", page.pick_fileType);
			json.put("targetIdx", select_point_idx);
			json.put("localPath", path);
			json.put("photoName", name);
			// The registration time uses the device's local time zone and default locale.
			String regDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
			json.put("regDate", regDate);
			json.put("workIdx", page.workIdx);

			if (!app.isOffWork()){
				if(pref.getBoolean("UPLOAD_PHOTO_ACTIVATION", false)){
					if(insertLocalPhotoData(json)){
						// The progress dialog stays up until the upload result branch of
						// ariseGenEvent dismisses it.
						dia = ((BaseActivity) mActivity).showProgressDialog(getString(R.string.upload_photo_file),mActivity);
						dia.show();
						survey_operation.Save_Job(page);
					}else{
						Util.showToast(mActivity, R.string.fail_save);
					}
				}else{
					if(insertLocalPhotoData(json)){
						Util.showToast(mActivity, R.string.saved);
					}else{
						Util.showToast(mActivity, R.string.fail_save);
					}
				}
			}else{
				if(insertLocalPhotoData(json)){
					Util.showToast(mActivity, R.string.saved);
				}else{
					Util.showToast(mActivity, R.string.fail_save);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	//교차측량 좌우측점 상세 팝업
	@Override
	protected void viewPointDetailCrossInfoDialog(int idx, int pos, String none) {
		// Sets spinner_select_point from pos as a side effect, then sends the chosen side's offset
		// coordinates to the detail dialog.
		displayvalue mDisplayValue = this.mDisplayValue;
		coord cadCoord = this.cadCoord;
		spinner_select_point = getVec_design().get(pos);

		int poin_idx = spinner_select_point.getPointIndex();
		String point_info = spinner_select_point.getMeasurePointName();
		double LEFTX = 0.0;
		double LEFTY = 0.0;
		double Z = 0.0;
		// Only "1233" selects the left offsets; any other value shows the right ones, both with
		// the design point's original Z.
		if(none.equals("1233")) {
			LEFTX = spinner_select_point.getMpLEFTX();
			LEFTY = spinner_select_point.getMpLEFTY();
			Z = spinner_select_point.getOriginZ();
		}
		else{
			LEFTX = spinner_select_point.getMpRIGHTX();
			LEFTY = spinner_select_point.getMpRIGHTY();
			Z = spinner_select_point.getOriginZ();
		}


		Bundle bund = new Bundle();
		bund.putString("data_type", none);
		bund.putDouble("x", LEFTX);
		bund.putDouble("y", LEFTY);
		bund.putDouble("z", Z);

		ViewVerticalPlanDetailtPopupDialog viewVerticalPlanDetail = new ViewVerticalPlanDetailtPopupDialog();
		viewVerticalPlanDetail.setArguments(bund);
		// The dialog is shown under the fixed tag "30330".
		viewVerticalPlanDetail.show(getFragmentManager(), String.valueOf(30330));
	}

	@Override
	protected void showToastMessageByScript(int point_idx) {
        // Only code 1401 produces a message; other codes are ignored.
        switch (point_idx) {
	        case 1401:
	        	Toast.makeText(mActivity, R.string.please_check_the_drawing_cannot_be_displayed_with_a_map, Toast.LENGTH_LONG).show();
	        	break;
        }
	}

	@Override
	protected void getGNGSA_info(String[] data, String[] data2) throws Exception {
		// The shared DOP and RMS strings are reset to "0.0" first, so a failed parse leaves
		// defaults that getGGA_info later parses as zero.
		PDOP = "0.0";
		HDOP= "0.0";
		VDOP= "0.0";
		HRMS= "0.0";
		VRMS= "0.0";
		try {
			// The last three fields are PDOP, HDOP and VDOP; the checksum is cut from VDOP, so a
			// last field of "1.5*3C" becomes "1.5".
			PDOP = Util.convertStr(data[data.length - 3]).trim();
			HDOP = Util.convertStr(data[data.length - 2]).trim();
			VDOP = Util.convertStr(data[data.length - 1]).trim();
			if(VDOP.contains("*"))
				VDOP = VDOP.substring(0, VDOP.indexOf("*"));
			// data2 carries the horizontal and vertical RMS in its first two slots.
			HRMS = Util.convertStr(data2[0]).trim();
			VRMS = Util.convertStr(data2[1]).trim();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The finally block updates the views even after a parse failure; RMS values become
			// "-" when RMS display is off.
			tv_pdop.setText(PDOP);
			tv_hrms.setText(HRMS);
			tv_vrms.setText(VRMS);
			tv_hdop.setText(HDOP);
			tv_vdop.setText(VDOP);
			if(!app.isDisplay_rms()){
				tv_hrms.setText("-");
				tv_vrms.setText("-");
			}
		}
	}

	@Override
	protected void getGPGSA_info(String[] data, String[] data2) throws Exception {
		// Same parsing as getGNGSA_info, applied to GPGSA sentences.
		PDOP = "0.0";
		HDOP= "0.0";
		VDOP= "0.0";
		HRMS= "0.0";
		VRMS= "0.0";
		try {
			PDOP = Util.convertStr(data[data.length - 3]).trim();
			HDOP = Util.convertStr(data[data.length - 2]).trim();
			VDOP = Util.convertStr(data[data.length - 1]).trim();
			if(VDOP.contains("*"))
				VDOP = VDOP.substring(0, VDOP.indexOf("*"));
			HRMS = Util.convertStr(data2[0]).trim();
			VRMS = Util.convertStr(data2[1]).trim();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			tv_pdop.setText(PDOP);
			tv_hrms.setText(HRMS);
			tv_vrms.setText(VRMS);
			tv_hdop.setText(HDOP);
			tv_vdop.setText(VDOP);
			if(!app.isDisplay_rms()){
				tv_hrms.setText("-");
				tv_vrms.setText("-");
			}
		}
	}

	@Override
	protected void getGNGSA_simul_info(String data, int type) throws Exception {
		PDOP = "0.0";
		HDOP= "0.0";
		VDOP= "0.0";
		HRMS= "0.0";
		VRMS= "0.0";
		try {
			// The -1 limit keeps trailing empty fields, so counting from the end stays aligned.
			String[] temp = data.split("\\,",-1);
			VDOP = Util.convertStr(temp[temp.length - 1]).trim();
			if(VDOP.contains("*"))
				VDOP = VDOP.substring(0, VDOP.indexOf("*"));

			// A last field of one character after removing the checksum means one extra trailing
			// field, so the DOP values sit one place further left; for ",2.1,1.2,1.7,1*4A" PDOP is
			// 2.1, HDOP 1.2 and VDOP 1.7.
			if(VDOP.length() == 1){
				//44.0	19.0	12.0	10.0
				PDOP = Util.convertStr(temp[temp.length - 4]).trim();
				HDOP = Util.convertStr(temp[temp.length - 3]).trim();
				VDOP = Util.convertStr(temp[temp.length - 2]).trim();
			} else{
				//19.0	12.0	10.0
				PDOP = Util.convertStr(temp[temp.length - 3]).trim();
				HDOP = Util.convertStr(temp[temp.length - 2]).trim();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			tv_pdop.setText(PDOP);
			// In simulation the RMS views show HDOP and VDOP, while HRMS and VRMS stay "0.0" for
			// the threshold checks in getGGA_info.
			tv_hrms.setText(HDOP);
			tv_vrms.setText(VDOP);
			if(!app.isDisplay_rms()){
				tv_hrms.setText("-");
				tv_vrms.setText("-");
			}
		}
	}

	@Override
	protected void getGPGSA_simul_info(String data, int type) throws Exception {
		PDOP = "0.0";
		HDOP= "0.0";
		VDOP= "0.0";
		HRMS= "0.0";
		VRMS= "0.0";
		try {
			String[] temp = data.split("\\,",-1);
			// Simulated GPGSA sentences always end with PDOP, HDOP and VDOP plus checksum.
			PDOP = Util.convertStr(temp[temp.length - 3]).trim();
			HDOP = Util.convertStr(temp[temp.length - 2]).trim();
			VDOP = Util.convertStr(temp[temp.length - 1]).trim();
			if(VDOP.contains("*"))
				VDOP = VDOP.substring(0, VDOP.indexOf("*"));

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			tv_pdop.setText(PDOP);
			tv_hrms.setText(HDOP);
			tv_vrms.setText(VDOP);
			if(!app.isDisplay_rms()){
				tv_hrms.setText("-");
				tv_vrms.setText("-");
			}
		}
	}

	@Override
	protected void getGGA_info(String data_p, int type) throws Exception {
        // Parses each GGA sentence into the live position, refreshes position, guides and status,
        // and, while measuring, decides whether this epoch becomes a sample.
        try {
	        if(data_p.equals(""))
	        	return;
	        if(!data_p.contains("GGA"))
	        	return;
            setRTKConnectInfo(ibtn_rtk, type);

	        // substring(7) drops the sentence header such as "$GPGGA,", so data[0] is the UTC time
	        // and the field indexes below follow from that.
	        String[] data = data_p.substring(7).trim().split(",", -1);	//NMEA정보
	        // An empty latitude means no position in this sentence, so the live point is cleared
	        // and the display shows the no-signal state.
	        if(data[1].toString().trim().equals("")){
	        	get_m_point = null;
				noGpsSignalDisplay();
				setRefStationState(img_ref_state, "");
	        	return;
	        }

			get_m_point = new measurepoint();

			get_m_point.setDisplayValue(mDisplayValue);
			get_m_point.setWorkCoord(cadCoord);

			double NmeaLat = 0.0;
			double NmeaLon = 0.0;
			double NmeaHei = 0.0;
			int GPS_state = 0;
			String str_sats = "";
			String Altitude = "";
			String Geoid = "";
			String AGE = "";
			String sRefrecno = "";
			String Refrecno = "";
			String gga_utc = "";

			// lastGGA keeps the raw fields of the last sentence that carried a latitude.
			lastGGA = data;

			gga_utc = data[0].toString().trim();	//utc time
			NmeaLat = Double.parseDouble(data[1].toString().trim());//1 latitude	(ddmm.mmmmmmm)
			NmeaLon = Double.parseDouble(data[3].toString().trim());//3 longitude	(dddmm.mmmmmmm)
			GPS_state = Integer.parseInt(data[5].toString().trim());//5 fix quality
			gps_type = GPS_state;
			str_sats = data[6].toString().trim();	//7 satelite number
			Altitude = data[8].toString().trim();	//9 altitude
			Geoid = data[10].toString().trim();		//11 geoid height
			AGE = data[12].toString().trim();
			Refrecno = data[13].toString().trim();	//14 station id
			// The station id field ends with the "*" checksum, which is stripped; without a "*"
			// the station id stays empty.
			if(!StringUtils.isEmpty(Refrecno) && Refrecno.contains("*")) {
				int pos = Refrecno.indexOf("*");
				sRefrecno = Refrecno.substring(0, pos);
				String hex = Refrecno.substring(pos);
			}

			setRefStationState(img_ref_state, sRefrecno);

			// A bad number here is printed and the partly filled point is still drawn and used
			// below.
			try {
                get_m_point.setLatNmeaOne(NmeaLat);
                get_m_point.setLonNmeaOne(NmeaLon);
				get_m_point.setMpSolution(GPS_state);
				get_m_point.setMpSatGpsNum(Integer.parseInt(str_sats));
				//ellipse height(호칭타원체고) = geoid height + altitude
				NmeaHei = Double.parseDouble(Geoid) + Double.parseDouble(Altitude);
				get_m_point.setHeightNmeaOne(NmeaHei);
				get_m_point.autoCalcNmeaToOne();//ellipse height(호칭타원체고)
				get_m_point.geoid_H = Util.getGeoidHeight(mActivity, get_m_point);		//geoid height(지오이드고)
				get_m_point.autoCalcByOne();
			} catch (Exception e) {
				e.printStackTrace();
			}


			drawMyPosition(get_m_point.getMpLonMap(), get_m_point.getMpLatMap());
			//지도 이동하기
			if (first_move_pos || mylocation_mode) {
				first_move_pos = false;
				communicate.gl_movePositionANDZoom((float)get_m_point.getMpLonMap(), (float)get_m_point.getMpLatMap(), -1);
				edit.putString("RECENT_CUR_POS_LAT", get_m_point.getOriginLatO() + "");
				edit.putString("RECENT_CUR_POS_LON", get_m_point.getOriginLonO() + "");
				//최근 내위치 갱신
				edit.putString("RECENT_MY_POS_LAT", get_m_point.getOriginLatO() + "");
				edit.putString("RECENT_MY_POS_LON", get_m_point.getOriginLonO() + "");
				edit.commit();
			}

            showGuideLine(get_m_point);
			startMagnify(get_m_point);
            searchNearPoint(get_m_point);
			realtimeInfo(get_m_point);
            showPointDisplayUnit(get_m_point);//실시간 좌표 표기


			//상태표시
			String sats = str_sats;
			tv_gps_antenna_num.setText(sats);

			// Sounds play only on transitions: reaching fix quality 4 plays sound_fixed once and
			// leaving it plays sound_float once, so the sequence 5, 4, 4, 5 gives one fixed sound
			// then one float sound.
			switch (gps_type) {
				case 0:
					ibtn_solution.setImageResource(R.drawable.rtk_status_0);
					if(fixed_flag)
					{
						Util.playAlarmSound(mActivity, sound_float);
						fixed_flag = false;
					}
					break;
				case 1:
					ibtn_solution.setImageResource(R.drawable.rtk_status_1);
					if(fixed_flag)
					{
						Util.playAlarmSound(mActivity, sound_float);
						fixed_flag = false;
					}
					break;
				case 5:
					ibtn_solution.setImageResource(R.drawable.rtk_status_5);
					if(fixed_flag)
					{
						Util.playAlarmSound(mActivity, sound_float);
						fixed_flag = false;
					}
					break;
				case 2:
					ibtn_solution.setImageResource(R.drawable.rtk_status_2);
					if(fixed_flag)
					{
						Util.playAlarmSound(mActivity, sound_float);
						fixed_flag = false;
					}
					break;
				case 4:
					ibtn_solution.setImageResource(R.drawable.rtk_status_4);
					if(!fixed_flag)
					{
						Util.playAlarmSound(mActivity, sound_fixed);
						fixed_flag = true;
					}
					break;
				default:
					ibtn_solution.setImageResource(R.drawable.rtk_status_0);
					if(fixed_flag)
					{
						Util.playAlarmSound(mActivity, sound_float);
						fixed_flag = false;
					}
					break;
			}

			//측정 전일 때.
			if (getMeasureMode() == 1) {
				return;
			}

			//측정중이 아닐 때
			if (getMeasureMode() != 2) {
				return;
            }

			//현재 측정 조건
			double m_pdop = measure_option.getPdop();
			double m_hrms = measure_option.getHrms();
			double m_vrms = measure_option.getVrms();
			//측정 조건 솔루션
			int m_sol_type = measure_option.getSolution();

			//실제 app gps 값
			double pdop = 0.0;
			double hrms = 0.0;
			double vrms = 0.0;
			double hdop = 0.0;
			double vdop = 0.0;

			//측정 조건 솔루션을 NMEA fix quality 값으로 변환
            switch (m_sol_type) {
                case 0:
                    m_sol_type = 4;//fix
                    break;
                case 1:
                    m_sol_type = 5;//float
                    break;
                case 2:
                    m_sol_type = 2;//dgps
                    break;
                case 3:
                    m_sol_type = 1;//autonomous
                    break;
                default:
                    m_sol_type = 0;//none
                    break;
            }


			boolean first = false;
			// first becomes true when the current fix quality does not meet the required one, and
			// then the epoch is skipped.
			if (!solutionCheck(gps_type, m_sol_type)) {
				first = true;
			}

			if (!first) {
				try {
					// These strings were last written by the GSA handlers; a parse failure leaves
					// the remaining values at 0.0.
					pdop = Double.parseDouble(PDOP);
					hrms = Double.parseDouble(HRMS);
					vrms = Double.parseDouble(VRMS);
					hdop = Double.parseDouble(HDOP);
					vdop = Double.parseDouble(VDOP);
				} catch (Exception e) {
					e.printStackTrace();
				}

                // Measure type 2 is continuous measurement; any other type collects a fixed number
                // of averaged samples.
                if(measure_option.getMeasure_type() != 2) {
					//가상환경에서는 테스트를 위해서 예외
					if(pdop <= m_pdop && hrms <= m_hrms && vrms <= m_vrms || mGpsModelPos == 0) {
					} else {
						return;
					}
					//측정 결과 저장.
					if (vec_measure_result.size() < measure_option.getMeasure_count()) {
						if (mGpsModelPos == 0 || checkGpsMeasurePeriod()) {
						} else
							return;
					} else {
						return;
					}

					//측점 간 거리 검사
					if (Util.validCheck(vec_measure_result, measure_option) || mGpsModelPos == 0) {
					} else {
						Toast.makeText(mActivity, R.string.point_valid_distance_error, Toast.LENGTH_SHORT).show();
						stopMeasure();
						Util.playAlarmSound(mActivity, appMeasureError);
						return;
					}

					double x = 0.0;
					double y = 0.0;
					double z = 0.0;

					// The sample keeps the original longitude and latitude plus the raw NMEA
					// values, which checkMeasure averages into the result point.
					x = get_m_point.getOriginLonO();
					y = get_m_point.getOriginLatO();
					z = get_m_point.getHeightNmeaOne();

					int sat_num = get_m_point.getMpSatGpsNum();	//nmea data
					int solution = get_m_point.getMpSolution();

					MeasureInfoItem item = new MeasureInfoItem();
					item.setX(x);
					item.setY(y);
					item.setZ(z);
					item.setPdop(pdop);
					item.setHdop(hdop);
					item.setVdop(vdop);
					item.setHrms(hrms);
					item.setVrms(vrms);
					item.setNmea_lon(NmeaLon);	//nmea longitude
					item.setNmea_lat(NmeaLat);	//nmea latitude
					item.setNmea_height(NmeaHei);	//nmea height
					item.setGeoid_h(get_m_point.geoid_H);
					item.setSat_num(sat_num);
					item.setSolution(solution);
					item.setDate(gga_utc);

					vec_measure_result.add(item);

					// checkMeasure recalculates the average and finishes or saves when the count
					// is complete.
					checkMeasure();
				} else {//실시간 측정
					// The saved time and position stay at 0 until the first continuous point; the
					// first epoch is saved at once and sets that baseline.
					if(seq_save_lon > 0 && seq_save_lat > 0 && seq_save_time > 0)
					{
						//interval
						int interval = measure_option.getInterval();
						if(measure_option.getConti_type() == 0) {//시간 측정
							// Time mode needs interval seconds minus time_error milliseconds to
							// pass; with interval 5 and time_error 200 a point is saved once 4800
							// ms have elapsed.
							if((System.currentTimeMillis() - seq_save_time) >= (interval * 1000 - time_error))
							{
							}
							else
								return;
						} else {//거리 측정
							//m간 거리 안 됐으면 아무것도 안함.
							if(Util.getDistancePointToPointTM(get_m_point.getMpLonMap(), get_m_point.getMpLatMap(), seq_save_lon, seq_save_lat) >= interval)
							{
							}
							else
								return;
						}

						double x = 0.0;
						double y = 0.0;
						double z = 0.0;
						x = get_m_point.getX();
						y = get_m_point.getY();
						z = get_m_point.getHeightNmeaOne();

						int sat_num = get_m_point.getMpSatGpsNum();
						int solution = get_m_point.getMpSolution();

						MeasureInfoItem item = new MeasureInfoItem();
						item.setX(x);
						item.setY(y);
						item.setZ(z);
						item.setPdop(pdop);
						item.setHdop(hdop);
						item.setVdop(vdop);
						item.setHrms(hrms);
						item.setVrms(vrms);
						item.setNmea_lon(NmeaLon);
						item.setNmea_lat(NmeaLat);
						item.setNmea_height(NmeaHei);
						item.setGeoid_h(get_m_point.geoid_H);
						item.setSat_num(sat_num);
						item.setSolution(solution);
						item.setDate(gga_utc);

						// The baseline is updated before saving, so the next point is measured
						// from this one.
						seq_save_time = System.currentTimeMillis();
						seq_save_lon = get_m_point.getMpLonMap();
						seq_save_lat = get_m_point.getMpLatMap();

						//포인트바로 추가
						saveSeqMeasure(item);
					} else {
						seq_save_time = System.currentTimeMillis();
						seq_save_lon = get_m_point.getMpLonMap();
						seq_save_lat = get_m_point.getMpLatMap();

						double x = 0.0;
						double y = 0.0;
						double z = 0.0;

						x = get_m_point.getX();
						y = get_m_point.getY();
						z = get_m_point.getHeightNmeaOne();

						int sat_num = get_m_point.getMpSatGpsNum();
						int solution = get_m_point.getMpSolution();

						MeasureInfoItem item = new MeasureInfoItem();
						item.setX(x);
						item.setY(y);
						item.setZ(z);

						item.setPdop(pdop);
						item.setHdop(hdop);
						item.setVdop(vdop);
						item.setHrms(hrms);
						item.setVrms(vrms);
						item.setNmea_lon(NmeaLon);
						item.setNmea_lat(NmeaLat);
						item.setNmea_height(NmeaHei);
						item.setGeoid_h(get_m_point.geoid_H);
						item.setSat_num(sat_num);
						item.setSolution(solution);
						item.setDate(gga_utc);

						//1차측점 추가
						saveSeqMeasure(item);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void noGpsSignalDisplay() {
		// Clears the live coordinate readout, shows satellite count 0 and the status 1 image, and
		// zeroes the DOP and RMS views.
		showPointDisplayUnit(null);

		tv_gps_antenna_num.setText("0");	//안테나수 초기값 셋팅
		ibtn_solution.setImageResource(R.drawable.rtk_status_1);

		//gps 정보
		tv_pdop.setText(String.valueOf("0"));
		tv_hrms.setText(String.valueOf("0"));
		tv_vrms.setText(String.valueOf("0"));
		tv_hdop.setText(String.valueOf("0"));
		tv_vdop.setText(String.valueOf("0"));
		if(!app.isDisplay_rms()){
			tv_hrms.setText("-");
			tv_vrms.setText("-");
		}
	}

	@Override
	protected void actionChangeVerticalMode() {
		//이전 교차측 표출 시 생기는 선 삭제
		communicate.gl_removeLineAll(6);
		communicate.gl_removePointAll(Integer.parseInt("1233"));
		communicate.gl_removePointAll(Integer.parseInt("1234"));
		communicate.gl_removePointAll(2);
	}

	@Override
	protected void actionChangeCrossMode() {
		//이전 교차측 표출 시 생기는 선 삭제
		communicate.gl_removeLineAll(6);

		communicate.gl_removePointAll(Integer.parseInt("1233"));//좌
		communicate.gl_removePointAll(Integer.parseInt("1234"));//우
		communicate.gl_removePointAll(2);

		// Without a selected design point only the clearing is done and no cross results are
		// requested.
		if(spinner_select_point == null)
			return;

		//LEFT
		measurepoint leftP = new measurepoint();
		// Offset markers are placed with Z 0 and converted in the CAD coordinate system to map
		// coordinates.
		leftP.setXYZ(spinner_select_point.getMpLEFTX(), spinner_select_point.getMpLEFTY(), 0);
		leftP.setDisplayValue(mDisplayValue);
		leftP.setWorkCoord(cadCoord);
		leftP.autoCalcByTmNoCalib();
		double leftLon = leftP.getMpLonMap();
		double leftLat = leftP.getMpLatMap();

		//left line
		communicate.gl_drawLine(6, (float) spinner_select_point.getMpLonMap(),
				(float) spinner_select_point.getMpLatMap(), (float) leftLon,
				(float) leftLat, "", "", "", spinner_select_point.getMpIndex(), Color.RED);
		communicate.gl_drawPoint(Integer.parseInt("1233"), (float) leftLon, (float) leftLat, "", "", "", 0, Color.CYAN);



		//RIGHT
		measurepoint rightP = new measurepoint();
		rightP.setXYZ(spinner_select_point.getMpRIGHTX(), spinner_select_point.getMpRIGHTY(), 0);
		rightP.setDisplayValue(mDisplayValue);
		rightP.setWorkCoord(cadCoord);
		rightP.autoCalcByTmNoCalib();
		double rightLon = rightP.getMpLonMap();
		double rightLat = rightP.getMpLatMap();

		//right line
		communicate.gl_drawLine(6, (float) spinner_select_point.getMpLonMap(),
				(float) spinner_select_point.getMpLatMap(), (float) rightLon,
				(float) rightLat, "", "", "", spinner_select_point.getMpIndex(), Color.RED);
		communicate.gl_drawPoint(Integer.parseInt("1234"), (float) rightLon, (float) rightLat, "", "", "", 0, Color.CYAN);
		//교차측량 결과점 요청
		reqCrossPointList(spinner_select_point.getMpIndex());
	}

	/**
	 * Single entry point for all library replies; only event type 10400 is handled, and a
	 * concurrent-logout result stops processing before any branch runs.
	 */
	@Override
	public void ariseGenEvent(senderObject sobj, String methodName, int eventType) {
		Log.i(TAG, "####  str = " + methodName + ", action = " + eventType);

		if (eventType != 10400)
			return;

		if(app.logoutConcurrent(sobj.getRetCode(), mActivity))
			return;

		int subCode = sobj.getSubActionCode();
		switch (subCode) {
			case 1101:
				// A license error is shown only for a failed call when releaseType is not 1 and
				// droneGlobal is off.
				if (sobj.getRetCode() == -1 && GLV.releaseType != 1 && GLV.droneGlobal == false) {
					Util.checkLicenseError(mContext);
				}
				break;
			case 8010://수직포인트 리스트 반환
				try {
					int ret_code = sobj.getRetCode();
					switch (ret_code) {
						case -1:
							try {
								Toast.makeText(mActivity, sobj.getMessage()+", retCode = "+sobj.getRetCode(), Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						case 1:
							if(sobj.getRetObject() != null){
								// The vertical list is replaced only on success with a non-null
								// result.
								mVipList = new VipList(sobj.getRetObject());
							}
							break;
						default:
							break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 8100://IP 리스트 반환
			{
				int ret_code = sobj.getRetCode();
				switch (ret_code) {
					case -1:
						try {
							Toast.makeText(mActivity, sobj.getMessage()+", retCode = "+sobj.getRetCode(), Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 1:
						if(sobj.getRetObject() != null)
						{
							if(mIpList == null){
								mIpList = new IpList();
							}
							// Vector.clone makes a shallow copy, so the IpList holds its own list
							// of the same elements.
							mIpList.setIpList((Vector) sobj.getRetObject().clone());
						}
						break;
					default:
						break;
				}

				//설계 측량 결과 리스트 요청
				reqPointList2();
				break;
			}
			case 8150://설계점 리스트 반환
			{
				int ret_code = sobj.getRetCode();
				switch (ret_code) {
					case -1:
						try {
							Toast.makeText(mActivity, sobj.getMessage()+", retCode = "+sobj.getRetCode(), Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 1:
						Vector<measurepoint> vec = (Vector<measurepoint>) sobj.getRetObject();
						// Design points and their measured flags are rebuilt in step, so index i
						// in the design vector, the flag vector and the spinner labels refers to
						// the same point.
						getVec_design().clear();
						getVec_design_rest().clear();

						for (int i = 0; i < vec.size(); i++) {
							getVec_design().add(vec.elementAt(i));

							MeasurePointCheck check = new MeasurePointCheck();
							check.setM_point(vec.elementAt(i));
							getVec_design_rest().add(check);
						}

						if(mIpList == null){
							mIpList = new IpList();
						}
						mIpList.setDesignList(getVec_design());

						// point_list becomes the spinner labels, applied later by the 9000 branch
						// when flagDesignPointUpdate is set; it stays empty when no design points
						// came back.
						point_list = new ArrayList<String>();

						displayvalue pValue = mDisplayValue;
						coord pCoord = cadCoord;

						if(getVec_design().size() > 0 && getVec_design().elementAt(0) != null)
						{
							double beforeLon = 0.0;
							double beforeLat = 0.0;
							for(int i=0; i<getVec_design().size(); i++){
								measurepoint mPoint = getVec_design().elementAt(i);

								mPoint.setDisplayValue(pValue);
								mPoint.setWorkCoord(pCoord);
								mPoint.autoCalcByTmNoCalib();

								try{
									// Uncalibrated coordinates are worked out from the work
									// coordinate system and stored on the design point for the
									// guide target in actionSelectSpinner.
									geopoint assist = Util.convertCalib(mCoord, mPoint.getOriginX(), mPoint.getOriginY(), mPoint.getOriginZ(), false, true);
									if(assist != null){
										mPoint.setNoCalibX(assist.getX());
										mPoint.setNoCalibY(assist.getY());
										mPoint.setNoCalibZ(assist.getZ());
									}
								} catch(Exception e){
									e.printStackTrace();
								}

								int index = mPoint.getMpIndex();
								double lon = mPoint.getMpLonMap();
								double lat = mPoint.getMpLatMap();
								String desc = mPoint.getMeasurePointIpKind();
								String name = StnDispType.getStationName(mPoint.getMeasurePointName(), false);
								int pointIp = mPoint.getPointIndex();

								// Design points are drawn on layer 5 with their point index, which
								// is what a later tap reports back.
								communicate.gl_drawPoint(5, (float)lon, (float)lat, "", name, ((code)mPoint.getCode()).codeSign, pointIp, Color.CYAN);

								measurepoint left_point = new measurepoint();
								left_point.setDisplayValue(mDisplayValue);
								left_point.setWorkCoord(mCoord);
								// Left and right offsets use the original offset coordinates with
								// Z 0; their uncalibrated X and Y are stored on the design point
								// for left and right guide targets.
								left_point.setXYZ(mPoint.getMpOriginLEFTX(), mPoint.getMpOriginLEFTY(), 0.0);
								left_point.autoCalcByTmNoCalib();

								try{
									geopoint assist = Util.convertCalib(mCoord, left_point.getOriginX(), left_point.getOriginY(), left_point.getOriginZ(), false, true);
									if(assist != null){
										mPoint.setMpLeftNoCalibX(assist.getX());
										mPoint.setMpLeftNoCalibY(assist.getY());
									}
								} catch(Exception e){
									e.printStackTrace();
								}

								measurepoint right_point = new measurepoint();
								right_point.setDisplayValue(mDisplayValue);
								right_point.setWorkCoord(mCoord);
								right_point.setXYZ(mPoint.getMpOriginRIGHTX(), mPoint.getMpOriginRIGHTY(), 0.0);
								right_point.autoCalcByTmNoCalib();

								try{
									geopoint assist = Util.convertCalib(mCoord, right_point.getOriginX(), right_point.getOriginY(), right_point.getOriginZ(), false, true);
									if(assist != null){
										mPoint.setMpRightNoCalibX(assist.getX());
										mPoint.setMpRightNoCalibY(assist.getY());
									}
								} catch(Exception e){
									e.printStackTrace();
								}

								//좌우 연결선
								communicate.gl_drawLine(10, (float) left_point.getMpLonMap(), (float) left_point.getMpLatMap(), (float) right_point.getMpLonMap(), (float)right_point.getMpLatMap(), "", "", "", 0, COLOR_LINE_ONLY_VIEW_CROSS_LINE);
								//좌
								communicate.gl_drawPoint(10, (float) left_point.getMpLonMap(), (float) left_point.getMpLatMap(), "1233", "", "", mPoint.getMpIndex(), COLOR_LINE_ONLY_VIEW_CROSS_LINE);
								//우
								communicate.gl_drawPoint(10, (float) right_point.getMpLonMap(), (float) right_point.getMpLatMap(), "1234", "", "", mPoint.getMpIndex(), COLOR_LINE_ONLY_VIEW_CROSS_LINE);
								// Consecutive design points are joined by blue lines, so the first
								// point only records the start position.
								if (i != 0) {
									communicate.gl_drawLine(5, (float) beforeLon, (float) beforeLat, (float) lon, (float) lat, "", "", "", index, Color.BLUE);
								}

								point_list.add(name);

								beforeLon = lon;
								beforeLat = lat;
							}

							mGLView.requestRender();
						}
						break;
					default:
						break;
				}
				break;
			}
			case 9000://측량점 리스트 반환
			{
				int ret_code = sobj.getRetCode();
				switch (ret_code) {
					case -1:
						try {
							Toast.makeText(mActivity, sobj.getMessage()+", retCode = "+sobj.getRetCode(), Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 1:
						Vector<measurepoint> vec = (Vector<measurepoint>) sobj.getRetObject();
						// The measured list and the plan-index map are rebuilt from scratch on
						// success, even when the reply is empty.
						getVec_measure().clear();
						hash_mesure.clear();
						if(vec.size() > 0 && vec.elementAt(0) != null)
						{
							setVec_measure(Util.sortVerticalMeasurePoint(vec));
							//측량된 설계점 표시
							for(int i=0; i<getVec_measure().size(); i++)
							{
								// Each measured point marks the design point whose index equals
								// its plan index, so the spinner can later skip measured design
								// points.
								int pp_idx = getVec_measure().elementAt(i).getPlanSurveyPointIndex();
								for(int k=0; k<getVec_design_rest().size(); k++)
								{
									if(getVec_design_rest().elementAt(k).getM_point().getMpIndex() == pp_idx)
									{
										getVec_design_rest().elementAt(k).setMeasure_flag(true);
										break;
									}
								}
							}

							displayvalue pValue = mDisplayValue;
							coord pCoord = cadCoord;
							// Measured points are redrawn on layer 1 in sorted order, joined by
							// lines, and the camera goes to the last one unless a point is being
							// edited.
							communicate.gl_removeLineAll(1);
							double beforeLon = 0.0, beforeLat = 0.0;
							for(int i=0; i<getVec_measure().size(); i++)
							{
								measurepoint mPoint = getVec_measure().elementAt(i);
								mPoint.setDisplayValue(pValue);
								mPoint.setWorkCoord(pCoord);
								mPoint.autoCalcByOne();

								int point_idx = mPoint.getPointIndex();
								double lon = mPoint.getMpLonMap();
								double lat = mPoint.getMpLatMap();
								String name = mPoint.getMeasurePointName();

								communicate.gl_drawPoint(1, (float)lon, (float)lat, "", name, ((code)mPoint.getCode()).codeSign, mPoint.getPointIndex(), Color.BLUE);
								if(i != 0) {
									communicate.gl_drawLine(1, (float)beforeLon, (float)beforeLat, (float)lon, (float)lat, "", "", "", point_idx, Color.BLUE);
								}
								if(i == getVec_measure().size() - 1 && !editPointFlag) {
									communicate.gl_movePositionANDZoom((float)lon, (float)lat, -1);
								}
								if(hash_mesure != null)
								{
									// Only positive plan indexes are mapped, so results not tied
									// to a design point get no entry; a later duplicate overwrites
									// the earlier position.
									int design_pos = mPoint.getPlanSurveyPointIndex();
									if(design_pos > 0)
										hash_mesure.put(design_pos, i);
								}

								beforeLon = lon;
								beforeLat = lat;
							}
							mGLView.requestRender();
							settingMeasureOption();
						}
						break;
					default:
						break;
				}

				try {
					// The adapter is rebuilt only on the reply that follows reqPointList2; the
					// first unmeasured design point is then selected, for flags [true, true,
					// false] position 2, and if all are measured the adapter's default selection
					// stays.
					if(flagDesignPointUpdate) {
						flagDesignPointUpdate = false;
						adapter_point = new ArrayAdapter<>(mActivity, R.layout.spinner_measure_custom_item, point_list);
						adapter_point.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
						spinner_point.setAdapter(adapter_point);
						spinner_point.invalidate();
						adapter_point.notifyDataSetChanged();
						//측량되지 않은 첫 설계점 선택
						if(getVec_design_rest() != null && getVec_design_rest().size() > 0) {
							for(int i=0; i<getVec_design_rest().size(); i++) {
								if(!getVec_design_rest().get(i).isMeasure_flag()) {
									spinner_point.setSelection(i);
									break;
								}
							}
						}
					} else if(editPointFlag) {
						// In edit mode the cross results of the current design point are requested
						// again.
						reqCrossPointList(spinner_select_point.getPointIndex());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			case 9100://측량점 저장 결과
			{
				int ret_code = sobj.getRetCode();
				switch (ret_code) {
					case -1:
						Toast.makeText(mActivity, sobj.getMessage()+", retCode = "+sobj.getRetCode(), Toast.LENGTH_SHORT).show();
						break;
					case 1:
						try {
							String sJson = sobj.getRetMessage();
							JSONObject jsonData = new JSONObject(sJson);
							String rs = jsonData.getString("rs");
							// The new record index comes from the rs field of the JSON reply; if
							// it cannot be read the point is still added without it.
							m_result_point.setMpIndex(Integer.parseInt(rs));
						} catch (Exception e) {
							e.printStackTrace();
						}

						//측량 결과 포인트 추가
						getVec_measure().add(m_result_point);

						int pp_idx = m_result_point.getPlanSurveyPointIndex();
						for(int i=0; i<getVec_design_rest().size(); i++)
						{
							if(getVec_design_rest().elementAt(i).getM_point().getMpIndex() == pp_idx)
							{
								getVec_design_rest().elementAt(i).setMeasure_flag(true);
								break;
							}
						}

						//TS 측정 데이터 저장
						mTSDataVO.setMpIdx(m_result_point.getMpIndex());
						// The total station record is written locally with the new index, and its
						// local id is read back from the last inserted row.
						if(TSDataDB.insertData(mActivity, mTSDataVO)) {
							TSDataVO tsData = TSDataDB.selectDataLast(mActivity);
							if(tsData != null)
								mTSDataVO.setIdx(tsData.getIdx());
						}

						try {
							app.getCurrentWorkInfo().surveyMeasure.surveyList.add(m_result_point);
						}
						catch (Exception e) {
							e.printStackTrace();
						}
						// measure_list 정렬, hash_measure 새로 생성
						setVec_measure(Util.sortVerticalMeasurePoint(getVec_measure()));
						measurepoint new_point = m_result_point;
						hash_mesure.clear();
						for(int i=0; i<getVec_measure().size(); i++)
						{
							measurepoint mPoint = getVec_measure().elementAt(i);
							if(hash_mesure != null)
							{
								int design_pos = mPoint.getPlanSurveyPointIndex();
								if(design_pos > 0)
									hash_mesure.put(design_pos, i);
							}
						}
						double lon = new_point.getMpLonMap();
						double lat = new_point.getMpLatMap();
						String name = new_point.getMeasurePointName();
						int point_idx = new_point.getPointIndex();
						// The temporary preview point is replaced by the saved point on layer 1,
						// and all layer 1 lines are redrawn in sorted order.
						communicate.gl_removePointAll(7);
						communicate.gl_drawPoint(1, (float)lon, (float)lat, "", name, ((code)new_point.getCode()).codeSign, point_idx, Color.BLUE);
						communicate.gl_removeLineAll(1);
						//측정결과점 연결선 다시 그려주기.
						Vector<measurepoint> vec_measure = getVec_measure();
						double beforeLon = 0.0, beforeLat = 0.0;
						for(int i=0; i<vec_measure.size(); i++)
						{
							double lineLon = vec_measure.elementAt(i).getMpLonMap();
							double lineLat = vec_measure.elementAt(i).getMpLatMap();
							if(i != 0) {
								communicate.gl_drawLine(1, (float)beforeLon, (float)beforeLat, (float)lineLon, (float)lineLat, "", "", "", 0, Color.BLUE);
							}

							beforeLon = lineLon;
							beforeLat = lineLat;
						}

						//카메라 이동시키기
						communicate.gl_movePositionANDZoom((float)lon, (float)lat, -1);

						refreshPinfo();

						//측정결과 팝업 없애주고
						if(lin_result_popup.isShown()){
							setMeasureMode(1);
							lin_result_popup.setVisibility(View.GONE);
							measure_option = null;

							tv_get_measure_count.setText("0");
							tv_result_x.setText("0");
							tv_result_y.setText("0");
							tv_result_z.setText("0");
							tv_result_pdop.setText("0");
							tv_result_hrms.setText("0");
							tv_result_vrms.setText("0");
						}

						Util.showToast(mActivity, R.string.add_point_success);
						break;
					default:
						break;
				}
				break;
			}
			case 11500://교차측량 결과점 리스트 반환
			{
				int ret_code = sobj.getRetCode();
				switch (ret_code) {
					case -1:
						try {
							Toast.makeText(mActivity, sobj.getMessage()+", retCode = "+sobj.getRetCode(), Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 1:
						Vector<measurepoint> mCrossPoints = (Vector<measurepoint>)sobj.getRetObject();
						// The cross results are replaced by the reply and drawn green on layer 2.
						getVec_cross_measure().clear();
						if(mCrossPoints.size() > 0 && mCrossPoints.elementAt(0) != null)
						{
							for(int i=0; i<mCrossPoints.size(); i++){
								getVec_cross_measure().add(mCrossPoints.elementAt(i));
							}
							displayvalue pValue = mDisplayValue;
							coord pCoord = cadCoord;
							for(int i=0; i<getVec_cross_measure().size(); i++){
								measurepoint mPoint = getVec_cross_measure().elementAt(i);

								mPoint.setDisplayValue(pValue);
								mPoint.setWorkCoord(pCoord);
								mPoint.autoCalcByOne();

								int poin_idx = mPoint.getPointIndex();
								double lon = mPoint.getMpLonMap();
								double lat = mPoint.getMpLatMap();
								String name = mPoint.getMeasurePointName();

								communicate.gl_drawPoint(2, (float)lon, (float)lat, "", name, ((code)mPoint.getCode()).codeSign, mPoint.getPointIndex(), Color.GREEN);
							}
						}

						try {
							//교차측량(결과)포인트의 다음 이름 설정
							if(!vertical_flag){
								String lastName = "";
								// With no results the next name is the design point name plus
								// "_1000", for design point P1 that is P1_1000; otherwise it
								// follows from the last result's name.
								if(mCrossPoints.size() == 0) {
									lastName = spinner_select_point.getMeasurePointName() + "_" + 1000;
								} else {
									int lastIdx = mCrossPoints.size() - 1;
									lastName = mCrossPoints.elementAt(lastIdx).getMeasurePointName();
									lastName = Util.nextPointName(lastName);
								}
								app.getM_INFO().setPoint_name(lastName);
								tv_pinfo_name.setText(app.getM_INFO().getPoint_name());

								view_interface.rightSlideDataRefresh();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					default:
						break;
				}
				break;
			}
			case 11600://교차측량 결과점 저장 결과
			{
				int ret_code = sobj.getRetCode();
				switch (ret_code) {
					case -1:
						Toast.makeText(mActivity, sobj.getMessage() + ", retCode = " + sobj.getRetCode(), Toast.LENGTH_SHORT).show();
						break;
					case 1:
						try {
							String sJson = sobj.getRetMessage();
							JSONObject jsonData = new JSONObject(sJson);
							String rs = jsonData.getString("rs");
							// The new record index comes from the rs field of the JSON reply; if
							// it cannot be read the point is still added without it.
							m_result_point.setMpIndex(Integer.parseInt(rs));
						} catch (Exception e) {
							e.printStackTrace();
						}

						getVec_cross_measure().add(m_result_point);

						//TS 측정 데이터 저장
						mTSDataVO.setMpIdx(m_result_point.getMpIndex());
						if(TSDataDB.insertData(mActivity, mTSDataVO)) {
							TSDataVO tsData = TSDataDB.selectDataLast(mActivity);
							if(tsData != null)
								mTSDataVO.setIdx(tsData.getIdx());
						}

						//교차측량 측량점들 관리
						try {
							survey mCrossMeasureMent = app.getCurrentWorkInfo().surveyMeasure;
							int pp_idx = m_result_point.getPlanSurveyPointIndex();
							// The result is also kept in the work's cross entry for its design
							// point, created on first use.
							cross current = mCrossMeasureMent.getCross(pp_idx);

							if (current == null) {
								mCrossMeasureMent.addCross(pp_idx, new cross(pp_idx));
								current = mCrossMeasureMent.getCross(pp_idx);
							}
							if (current != null)
								current.getCrossList().add(m_result_point);
						} catch (Exception e) {
							e.printStackTrace();
						}


						// This is the result just appended, so lon and lat are those of
						// m_result_point.
						measurepoint getPoint = getVec_cross_measure().get(getVec_cross_measure().size() - 1);
						getPoint.getLonO();
						getPoint.getLatO();
						double lon = getPoint.getMpLonMap();
						double lat = getPoint.getMpLatMap();

						getPoint.getMeasurePointName();
						String dd = app.getM_INFO().getPoint_name();
						int dd2 = getPoint.getPointIndex();

						//임시 측정 포인트 삭제
						communicate.gl_removePointAll(7);
						// The saved point is drawn under the app's current point name, which is
						// then advanced with Util.nextPointName for the next cross result.
						communicate.gl_drawPoint(2, (float)lon, (float)lat, "", dd, ((code)getPoint.getCode()).codeSign, dd2, Color.GREEN);
						communicate.gl_movePositionANDZoom((float) lon, (float) lat, -1);

						refreshPinfo();

						// The single result popup is reset only if it is visible; continuous saves
						// leave the sequence popup and measure mode as they are.
						if(lin_result_popup.isShown()){
							setMeasureMode(1);
							lin_result_popup.setVisibility(View.GONE);
							measure_option = null;

							tv_get_measure_count.setText("0");
							tv_result_x.setText("0");
							tv_result_y.setText("0");
							tv_result_z.setText("0");
							tv_result_pdop.setText("0");
							tv_result_hrms.setText("0");
							tv_result_vrms.setText("0");
						}

						//다음 포인트 이름 설정
						String new_name = Util.nextPointName(dd);
						app.getM_INFO().setPoint_name(String.valueOf(new_name));
						tv_pinfo_name.setText(app.getM_INFO().getPoint_name());
						view_interface.rightSlideDataRefresh();
						Util.showToast(mActivity, R.string.add_point_success);
						break;
					default:
						break;
				}
				break;
			}
			case 12100://사진 업로드 결과
			{
				int ret_code = sobj.getRetCode();
				switch (ret_code) {
					case -1:
						try {
							Toast.makeText(mActivity, R.string.an_error_has_occurred_please_try_again, Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 1:
						try {
							Toast.makeText(mActivity, R.string.complete_save, Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					default:
						break;
				}
				// The upload progress dialog is dismissed for every result code.
				dia.dismiss();
				break;
			}
			default:
				break;
		}

	}
	
}
