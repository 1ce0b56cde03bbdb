/*
 * Shows the results summary for the most recently selected job and sends taps on its rows to the
 * result sub-screens. onCreateView calls setInit, setView and setFunc in that order. setInit
 * registers the fragment as listener on a workoperation and builds the adapters whose items serve
 * as display strings. setView wires the buttons and hides rows by build flags, and setFunc
 * requests the job. The reply reaches ariseGenEvent, which turns the job's numeric coordinate
 * codes into adapter item text for the fields, so the adapters must exist before that reply is
 * handled.
 */
package com.quadaro.fisdrone.view.achievement;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValue;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.work.WorkInfoPopupDialog;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.magnetlib.job.workoperation;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.ConstantValue.ConstantValuePdc;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * Implementing magnetListner lets the workoperation created in setInit deliver its results to
 * ariseGenEvent.
 */
public class AchievementFragment extends BaseFragment implements magnetListner {

	static final String TAG = AchievementFragment.class.getName();
	
	/**
	 * Created in setInit; setFunc calls Get_Job on it, so setInit must run first or setFunc
	 * throws.
	 */
	workoperation work_operation = null;
	/**
	 * A fresh workinfo used only to source the default map list for the plain drone build; the job
	 * actually shown comes from the event reply.
	 */
	workinfo m_work_info = null;

	/**
	 * These fields receive the text resolved from the job's codes in ariseGenEvent.
	 */
	EditText et_background_map;	
	EditText et_coord_ellipsoid;
	EditText et_coord_system;
	EditText et_coord_projection_origin;
	EditText et_geoid;
	
	LinearLayout lin_save_raw_data = null;
	
	LinearLayout lin_save_setting_value = null;
	
	/**
	 * Items are read by position in ariseGenEvent, so the order of each resource array must stay
	 * aligned with the code-to-position switches there.
	 */
	ArrayAdapter<String> adapter_background_map = null;                 	// 배경지도
	ArrayAdapter<CharSequence> adapter_coord_ellipsoid = null;      			// 타원체
	ArrayAdapter<CharSequence> adapter_coord_system = null;      			// 좌표계
	ArrayAdapter<CharSequence> adapter_coord_projection_origin = null; 		// 원점
	ArrayAdapter<CharSequence> adapter_coord_projection_origin_utm = null;	// 원점(UTM)
	ArrayAdapter<CharSequence> adapter_geoid = null;					    	// 지오이드
	
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}
	
	/**
	 * Detaching and reattaching tears down and rebuilds the view through onCreateView, so the
	 * layout is reloaded for the new configuration and setup runs again; commitAllowingStateLoss
	 * keeps the commit from throwing if state has already been saved.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		FragmentManager fm = getFragmentManager();
		if (fm != null) {
	         fm.beginTransaction().detach(this).commitAllowingStateLoss();
	    }
	     super.onConfigurationChanged(newConfig);
        if (fm != null) {
	         fm.beginTransaction().attach(this).commitAllowingStateLoss();
	    }
     }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.achievement_fragment, null);
		// The order matters: setFunc uses work_operation from setInit. Any exception is only
		// printed, and the partly set up view is still returned.
		try {

			setInit(); 	
			
			setView(rootView);
			
			setFunc();
			
		} catch (Exception e) {e.printStackTrace();} 
		
		return rootView;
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
	    /*
		 * 작업 정보 수신 처리를 위한 리스너 설정
		 */
		work_operation = new workoperation(lib_main);
		// Registered before setFunc sends Get_Job, so the reply is not missed.
		work_operation.setEventListener(this);

		m_work_info = new workinfo();

		//배경지도
		if (GLV.isGS) {																	//gs
			List<String> list = Arrays.asList(getResources().getStringArray(R.array.gs_bg_map));
			adapter_background_map = new ArrayAdapter<String>(getActivity(), R.layout.spinner_custom_item, list);		
		} else if (GLV.droneGlobal) {                                                       //drone-global
			List<String> list = Arrays.asList(getResources().getStringArray(R.array.global_bg_map));
			adapter_background_map = new ArrayAdapter<String>(mActivity, R.layout.spinner_custom_item, list);		
		} else {																		//drone
			// The plain drone build takes its entries from whatever getMapList returns on a new
			// workinfo.
			adapter_background_map = new ArrayAdapter<String>(getActivity(), R.layout.spinner_custom_item, m_work_info.workCoord.workMap.getMapList());
		}		
		adapter_background_map.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);

		//타원체
		adapter_coord_ellipsoid = ArrayAdapter.createFromResource(getActivity(), R.array.coord_ellipsoid_wgs84, R.layout.spinner_custom_item);                     //wgs84
		adapter_coord_ellipsoid.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
		
		//좌표계
		adapter_coord_system = ArrayAdapter.createFromResource(getActivity(), (GLV.isGS) ? R.array.gs_coord_system : R.array.coord_system , R.layout.spinner_custom_item);     //gs일 경우에만 다른 리소스 사용			
		adapter_coord_system.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);

		//원점
		adapter_coord_projection_origin = ArrayAdapter.createFromResource(getActivity(), R.array.coord_projection_origin_bessel, R.layout.spinner_custom_item);
		adapter_coord_projection_origin.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
		
		// Release type 1 and the global build share the global UTM origin list.
		if(GLV.releaseType == 1 || GLV.droneGlobal == true) {
			adapter_coord_projection_origin_utm = ArrayAdapter.createFromResource(getActivity(), R.array.coord_projection_origin_utm_global, R.layout.spinner_custom_item);
		}else {
			adapter_coord_projection_origin_utm = ArrayAdapter.createFromResource(getActivity(), R.array.coord_projection_origin_utm, R.layout.spinner_custom_item);
		}
		
		adapter_coord_projection_origin_utm.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
		
		//지오이드
		adapter_geoid = ArrayAdapter.createFromResource(getActivity(), R.array.geoid, R.layout.spinner_custom_item);
		adapter_geoid.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
		
	}

	@Override
	protected void setView(View fragmentView) throws Exception {
	    super.setView(fragmentView);
		
		lin_save_raw_data = (LinearLayout)fragmentView.findViewById(R.id.lin_save_raw_data);
		lin_save_raw_data.setOnClickListener(listener);										//원시데이타 추출 버튼
		
		lin_save_setting_value = (LinearLayout)fragmentView.findViewById(R.id.lin_save_setting_value);
		lin_save_setting_value.setOnClickListener(listener);								//근무설정 값 저장 버튼
		
		et_background_map = (EditText)fragmentView.findViewById(R.id.et_background_map);	
		et_coord_ellipsoid = (EditText)fragmentView.findViewById(R.id.et_coord_ellipsoid);	  	
		et_coord_system = (EditText)fragmentView.findViewById(R.id.et_coord_system);
		et_coord_projection_origin = (EditText)fragmentView.findViewById(R.id.et_coord_projection_origin);	
		et_geoid = (EditText)fragmentView.findViewById(R.id.et_geoid);
		
		fragmentView.findViewById(R.id.iv_show_selected_work_info).setOnClickListener(listener);
		
		/* 측정데이터 */
		fragmentView.findViewById(R.id.lin_measure_data).setOnClickListener(listener);
		fragmentView.findViewById(R.id.lin_cross_measure_data).setOnClickListener(listener);									//교차측정
		fragmentView.findViewById(R.id.lin_stakeout_data).setOnClickListener(listener);											//포인트 출력성과
		fragmentView.findViewById(R.id.lin_measure_achievement_list).setOnClickListener(listener);								//실적관리		
		fragmentView.findViewById(R.id.lin_emerency_restore).setOnClickListener(listener);										//비상복구
		fragmentView.findViewById(R.id.lin_save_setting_value).setOnClickListener(listener);									//근무설정값 저장
		
		// Release type 2 replaces the measure/cross, restore/raw and stakeout rows with the GCP
		// row, whose click listener is wired only in this branch; a GS build hides just the
		// restore/raw row.
		if(GLV.releaseType == 2) {
			//측정/교차, 비상복구/원시데이타추출, 포인트 출력성과 대신 GCP 데이터 노출
			fragmentView.findViewById(R.id.lin_measure_and_cross).setVisibility(View.GONE);
			fragmentView.findViewById(R.id.lin_restore_and_raw).setVisibility(View.GONE);
			fragmentView.findViewById(R.id.lin_stakeout_data).setVisibility(View.GONE);
			fragmentView.findViewById(R.id.lin_gcp_data).setVisibility(View.VISIBLE);
			fragmentView.findViewById(R.id.lin_gcp_data).setOnClickListener(listener);
		}else if(GLV.isGS){
			fragmentView.findViewById(R.id.lin_restore_and_raw).setVisibility(View.GONE);									//비상복구, 원시데이타추출GONE
		}
	}
	
	@Override
	protected void setFunc() throws Exception {
	    super.setFunc();
		// Builds a one-item pick list holding the stored index of the last selected job, read
		// under a separate key when off work; -1 is used when nothing is stored.
		listpage listPage = new listpage();
		Vector<Integer> pickItemIdx = new Vector<Integer>();
		if(app.isOffWork() == false) pickItemIdx.add(pref.getInt("RECENT_SELECTED_WORK", -1));
		else pickItemIdx.add(pref.getInt("RECENT_SELECTED_WORK_OFF", -1));
		listPage.pick_itemIDX = pickItemIdx;
		// Results come back through the listener set in setInit.
		work_operation.Get_Job(listPage);
	}
	
	
	/*
	 * 원시 데이터 추출 팝업 다이얼로그 화면
	 */
	private void viewAchievementSaveRawDataPopupDialog() throws Exception {
		AchievementSaveRawDataPopupDialog popupDialog = new AchievementSaveRawDataPopupDialog();
		// The request code both targets the result at this fragment and, as a string, serves as
		// the dialog tag.
		popupDialog.setTargetFragment(AchievementFragment.this, ConstantValue.ACHIEVEMENT_RAWDATA_SAVE);

		popupDialog.show(getFragmentManager(), String.valueOf(ConstantValue.ACHIEVEMENT_RAWDATA_SAVE));
	}

	/**
	 * One listener serves every clickable row and branches on the view id; an id with no case does
	 * nothing.
	 */
	private View.OnClickListener listener = new OnSingleClickListener() {
		public void onSingleClick(View v) {
			switch (v.getId()) {
			
				case R.id.lin_measure_achievement_list: { 
					/* 실적관리 */
					view_interface.viewScreen(ConstantValue.ACHIEVEMENT_LIST, null);
					break;
				}
				
				case R.id.iv_show_selected_work_info:
					try {
						// The info dialog opens only when a job is selected, otherwise a toast
						// asks for one.
						if(lib_main.getSelectedWorkInfo() != null) {
							WorkInfoPopupDialog popupDialog = new WorkInfoPopupDialog();
							// The target is the parent fragment, so any dialog result goes to the
							// containing fragment rather than this one.
							popupDialog.setTargetFragment(getParentFragment(), ConstantValue.INFO_WORK);

							popupDialog.show(getFragmentManager(), String.valueOf(ConstantValue.INFO_WORK));
						}else Toast.makeText(getActivity(), R.string.please_select_an_work, Toast.LENGTH_SHORT).show();
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
					
				case R.id.lin_measure_data:
					/*
					 * 측정 데이터 화면(측정 점 리스트)
					 */
					view_interface.viewScreen(ConstantValue.ACHIEVEMENT_MEASURE_DATA_VIEW, null);
					break;
					
				case R.id.lin_cross_measure_data: 
					/*
					 * 교차 측정 데이터 화면
					 */
					view_interface.viewScreen(ConstantValue.ACHIEVEMENT_CROSS_MEASURE_DATA_VIEW, null);
					break;
					
				case R.id.lin_stakeout_data: 
					/*
					 * 포인트 출력 성과 화면
					 */
					view_interface.viewScreen(ConstantValue.ACHIEVEMENT_STAKEOUT_MEASURE_DATA_VIEW, null);
					break;
					
				case R.id.lin_gcp_data: 
					/*
					 * GCP Data
					 */
					view_interface.viewScreen(ConstantValuePdc.PDC_ACHIEVE_GCP, null); //GCP Data
					break;
					
				case R.id.lin_save_raw_data: 
					/*
					 * 원시 데이터 추출 팝업 다이얼로그 화면
					 */
					try {
						viewAchievementSaveRawDataPopupDialog();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				case R.id.lin_emerency_restore: 
					/* 비상복구 */
					view_interface.viewScreen(ConstantValue.ACHIEVEMENT_EMERGENCY_RESTORE_VIEW, null);
					break;
					
				}
			}
		};
		
	@Override
	public void ariseGenEvent(senderObject sender, String action, int nActionID) {
		
		Log.i(TAG,"####  str = "+action +", action = "+nActionID);
		
		switch (nActionID) {
		case 10400 :
			// The return code is first passed to logoutConcurrent; when it returns true, handling
			// stops before any view is touched.
			if(app.logoutConcurrent(sender.getRetCode(), getActivity())) return;
			
			switch (sender.getSubActionCode()) {
			case 1500 : //ObtainWorkInfo
				switch (sender.getRetCode()) {
				// A failure shows the sender's message with the return code appended.
				case -1 : 
					try{
						Toast.makeText(getActivity(), sender.getMessage()+", retCode = "+sender.getRetCode(), Toast.LENGTH_SHORT).show();
					}catch(Exception e) {e.printStackTrace();}
					break;
					
				case 1 : 
					try {
	
						// Only the first element of the returned Vector is used; an empty Vector
						// leaves every field unchanged.
						Vector<?> v = (Vector<?>)sender.getRetObject();
						if(v.size() > 0) {
							workinfo mWorkInfo = (workinfo) v.elementAt(0);
			
							tv_current_work_name.setText(mWorkInfo.getWorkInfoName()); //전체 화면 현재 작업 이름

							// 작업 정보의 코드 값을 각 어댑터의 표시 문자열로 변환
							//배경지도
							if(GLV.droneGlobal) {
								// In the global build code 100000 maps to item 0 and 160900 to
								// item 1; any other code leaves the field's previous text.
								switch (mWorkInfo.workCoord.workMap.getMapSelected()) {
								case 100000 : et_background_map.setText(adapter_background_map.getItem(0).toString()); break;
								case 160900 : et_background_map.setText(adapter_background_map.getItem(1).toString()); break;
								}
							}else {
								// Otherwise four codes map to positions 0 to 3, e.g. 150900 shows
								// item 1 and 20310 shows item 3.
								switch (mWorkInfo.workCoord.workMap.getMapSelected()) {
								case 100000 : et_background_map.setText(adapter_background_map.getItem(0).toString()); break;
								case 150900 : et_background_map.setText(adapter_background_map.getItem(1).toString()); break;
								case 160900 : et_background_map.setText(adapter_background_map.getItem(2).toString()); break;
								case 20310 : et_background_map.setText(adapter_background_map.getItem(3).toString()); break;
								}
							}

							//좌표계
							if(GLV.isGS) {
								switch (mWorkInfo.workCoord.workCoord) {
								case 10100 : et_coord_system.setText(adapter_coord_system.getItem(0).toString()); break;
								case 10200 : et_coord_system.setText(adapter_coord_system.getItem(1).toString()); break;
								case 10300 : et_coord_system.setText(adapter_coord_system.getItem(2).toString()); break;
								}
							}else {
								switch (mWorkInfo.workCoord.workCoord) {
								case 30000 : et_coord_system.setText(adapter_coord_system.getItem(0).toString()); break;
								case 10100 : et_coord_system.setText(adapter_coord_system.getItem(1).toString()); break;
								case 10200 : et_coord_system.setText(adapter_coord_system.getItem(2).toString()); break;
								case 10300 : et_coord_system.setText(adapter_coord_system.getItem(3).toString()); break;
								}
							}

							//타원체
							switch (mWorkInfo.workCoord.workEllipsoid) {
							case 10 : et_coord_ellipsoid.setText(adapter_coord_ellipsoid.getItem(0).toString()); break;
							case 20 : et_coord_ellipsoid.setText(adapter_coord_ellipsoid.getItem(1).toString()); break;
							case 30 : et_coord_ellipsoid.setText(adapter_coord_ellipsoid.getItem(2).toString()); break;
							}

							//원점
							String coordSystem = et_coord_system.getText().toString();
							// Under GS, item 0 (code 10100) uses origin codes 100 to 500 and item
							// 1 (code 10200) uses UTM codes 600 to 1000. For example, projection
							// 300 with system 10100 shows origin item 2.
							if(GLV.isGS) {
								if(coordSystem.equals(adapter_coord_system.getItem(0).toString())) {
									et_coord_projection_origin.setVisibility(View.VISIBLE);
									switch (mWorkInfo.workCoord.workProjection) {
									case 100 : et_coord_projection_origin.setText(adapter_coord_projection_origin.getItem(0).toString()); break;
									case 200 : et_coord_projection_origin.setText(adapter_coord_projection_origin.getItem(1).toString()); break;
									case 300 : et_coord_projection_origin.setText(adapter_coord_projection_origin.getItem(2).toString()); break;
									case 400 : et_coord_projection_origin.setText(adapter_coord_projection_origin.getItem(3).toString()); break;
									case 500 : et_coord_projection_origin.setText(adapter_coord_projection_origin.getItem(4).toString()); break;
									}
								}else if(coordSystem.equals(adapter_coord_system.getItem(1).toString())) {
									et_coord_projection_origin.setVisibility(View.VISIBLE);
									switch (mWorkInfo.workCoord.workProjection) {
									// UTM names are read straight from the global resource array,
									// not from adapter_coord_projection_origin_utm, so the global
									// list is used whatever the release type.
									case 600 : et_coord_projection_origin.setText(ConstantValueBase.getStringArray(R.array.coord_projection_origin_utm_global)[0]); break;
									case 700 : et_coord_projection_origin.setText(ConstantValueBase.getStringArray(R.array.coord_projection_origin_utm_global)[1]); break;
									case 800 : et_coord_projection_origin.setText(ConstantValueBase.getStringArray(R.array.coord_projection_origin_utm_global)[2]); break;
									case 900 : et_coord_projection_origin.setText(ConstantValueBase.getStringArray(R.array.coord_projection_origin_utm_global)[3]); break;
									case 1000 : et_coord_projection_origin.setText(ConstantValueBase.getStringArray(R.array.coord_projection_origin_utm_global)[4]); break;
									}
								}
							}else if(coordSystem.equals(adapter_coord_system.getItem(1).toString())) {
								et_coord_projection_origin.setVisibility(View.VISIBLE);
								switch (mWorkInfo.workCoord.workProjection) {
								case 100 : et_coord_projection_origin.setText(adapter_coord_projection_origin.getItem(0).toString()); break;
								case 200 : et_coord_projection_origin.setText(adapter_coord_projection_origin.getItem(1).toString()); break;
								case 300 : et_coord_projection_origin.setText(adapter_coord_projection_origin.getItem(2).toString()); break;
								case 400 : et_coord_projection_origin.setText(adapter_coord_projection_origin.getItem(3).toString()); break;
								case 500 : et_coord_projection_origin.setText(adapter_coord_projection_origin.getItem(4).toString()); break;
								}
							}else if(coordSystem.equals(adapter_coord_system.getItem(2).toString())) {
								et_coord_projection_origin.setVisibility(View.VISIBLE);
								switch (mWorkInfo.workCoord.workProjection) {
								case 600 : et_coord_projection_origin.setText(ConstantValueBase.getStringArray(R.array.coord_projection_origin_utm_global)[0]); break;
								case 700 : et_coord_projection_origin.setText(ConstantValueBase.getStringArray(R.array.coord_projection_origin_utm_global)[1]); break;
								case 800 : et_coord_projection_origin.setText(ConstantValueBase.getStringArray(R.array.coord_projection_origin_utm_global)[2]); break;
								case 900 : et_coord_projection_origin.setText(ConstantValueBase.getStringArray(R.array.coord_projection_origin_utm_global)[3]); break;
								case 1000 : et_coord_projection_origin.setText(ConstantValueBase.getStringArray(R.array.coord_projection_origin_utm_global)[4]); break;
								}
							}

							//지오이드
							int workGeoid = mWorkInfo.workCoord.workGeoid;
							if(GLV.releaseType != 1 && !GLV.droneGlobal) {
								String geoidName = Util.getStringFromWorkInfoInt(getActivity(), "COORD_GEOID", workGeoid);
								// A name containing the user-defined string is replaced by the
								// matching adapter entry instead of being shown as returned.
								if(geoidName.contains(getString(R.string.user_defined))) {
									// With exactly 3 entries the user-defined entry is taken as
									// the last one, index 2; with any other count index 3 is used,
									// e.g. 4 entries gives index 3.
									int geoidIndex = (adapter_geoid.getCount() == 3) ? 2 : 3;
									et_geoid.setText(adapter_geoid.getItem(geoidIndex).toString());
								}else {
									et_geoid.setText(geoidName);
								}
							}else {
								et_geoid.setText(adapter_geoid.getItem(0).toString());
							}
						}
					
					} catch(Exception e) { e.printStackTrace(); } 
					break;
				}
				break;
				
			default:
				break;
			}
			break;
	
		default:
			break;
		}
	}
}
