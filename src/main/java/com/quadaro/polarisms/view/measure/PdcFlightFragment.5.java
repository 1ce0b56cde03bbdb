package com.quadaro.polarisms.view.measure;

import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quadaro.fisdrone.DjiApplication;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.Drone.ContourFlightInfo;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.main.popup.CheckDjiRegPopupDialog;
import com.quadaro.fisdrone.view.measure.MeasureBaseFragment;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.pdc.PdcFlightRepeatInfo;
import com.quadaro.magnetlib.pdc.PdcFlightResultInfo;
import com.quadaro.magnetlib.pdc.PdcPointInfo;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.entity.pdc.PdcFlightDomain;
import com.quadaro.polarisms.entity.pdc.PdcFlightInfo;
import com.quadaro.polarisms.entity.pdc.PdcHomeInfo;
import com.quadaro.polarisms.utility.GLVPdcJobInfo;
import com.quadaro.polarisms.utility.GpsLocation;
import com.quadaro.polarisms.utility.GroupFlight.PdcGroupInfo;
import com.quadaro.polarisms.utility.GroupFlight.PdcGroupResultInfo;
import com.quadaro.polarisms.utility.PdcGlobal;
import com.quadaro.polarisms.view.map.PdcFlightMapFragment;
import dji.common.flightcontroller.FlightControllerState;
import dji.common.mission.waypoint.WaypointMissionState;
import dji.sdk.base.BaseProduct;
import dji.sdk.battery.Battery;
import dji.sdk.flightcontroller.FlightController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class PdcFlightFragment extends MeasureBaseFragment implements magnetListner {
	static final String TAG;
	
	private long minTime = -1L; //선택한 이미지 중 최소 시간
	private long maxTime = -1L; //선택한 이미지 중 최대 시간

	private workinfo mWorkInfo = null;
	
	private double mOrigDesignAlt = 0.0;
	private static double mDesignAlt = 0.0;
	
	private TextView tv_con_drone_x = null;

	private List<PdcFlightRepeatInfo> mRepeatInfoList = null; // 반복비행정보
	private Spinner spinner_flight = null;
	protected ArrayAdapter<String> adapter_flight_path_title = null; // 촬영일자 경로 이름	

	private GLVPdcJobInfo mPdcJobInfo = null;
	
	private FlightController mFlightController = null;
	private BaseProduct mBaseProduct = null;

	private Vector<PdcPointInfo> mFlightRoute = null;
	private boolean checkBatteryFlag = false;
	
    private TextView tvFlightDomain = null;
    private TextView tvFlightAlt = null;
	
    //Group 비행 설정 정보
	private PdcFlightDomain mFlightDomain = null; //도엽
	
	// Mission Variable
	private int mMissionRepeatPos;
	private String mMissionPhotoPath;
	private int mMissionRepeatIdx;
	private int mSelectedGroupNum;
	private int mGroupTotal;
	private int mMissionType;
	private PdcFlightRepeatInfo mMissionRepeatInfo;
	private List<PdcFlightResultInfo> mMissionResultList = null;
	
	//비행시 Home POINT 정보
	private PdcHomeInfo mHomeInfo;
	private double mHomeAlt = 0.0;
	private boolean mHomeAltFlag = false;
	
	// Landscape mode
    private TextView tv_pinfo_name_land;
    private TextView tv_pinfo_ant_height_land;
    private TextView tv_pinfo_code_land;
    private TextView tv_flight_domain_land;
    private TextView tv_flight_alt_land;
    private TextView tv_flight_info;

    private PdcFlightInfo mFlightInfo;
    
    private PdcGroupInfo mGroupInfo;

    private DjiApplication.ConnectListener connectListener;
    private PdcFlightMapFragment.MapClickListener mapClickListener;
    private FlightControllerState.Callback flightCallback;

	private void checkDjiReg() {
		try {
			// Registration status -100 opens the registration popup and defers connecting. The
			// connect listener and flight controller are set up only when the popup reports 100.
			// Any other status connects right away.
			if(app.getDjiApplication().getDjiRegStatus() == -100) {
				try {
					FragmentManager fragmentManager = getParentFragmentManager();
					if(fragmentManager == null) {
						return;
					}
					// If the popup is already showing, nothing is done, so no second dialog or
					// listener is added.
					Fragment fragment = fragmentManager.findFragmentByTag(CheckDjiRegPopupDialog.TAG);
					if(fragment == null) {
						CheckDjiRegPopupDialog dialog = new CheckDjiRegPopupDialog();
						Bundle args = new Bundle();
						dialog.setCancelable(false);
						dialog.show(fragmentManager, CheckDjiRegPopupDialog.TAG);
						dialog.setDialogListener(new CheckDjiRegPopupDialog.DialogListener() {
							@Override
							public void dialogListener(int result, Object object) {
								switch (result) {
									case -100:
										Util.showToast(R.string.connecting_cancel);
										break;
									case 100:
										// ONLINE 체크 이후 다시 CONECTLISTENER 등록하고 INITFLIGHTCONCTROL 해줌.
										Util.showToast(R.string.connecting_success);
										DjiApplication.setConnectListener(connectListener);
										initFlightController();
										break;
									case -200:
										Util.showToast(R.string.connecting_error_time_limit);
										break;
								}
							}
						});
					} else {
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				DjiApplication.setConnectListener(connectListener);
				initFlightController();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void setFunc() throws Exception {
		// An empty repeat-flight list triggers a request for the initial repeat entry before the
		// UI is populated.
		if(mRepeatInfoList == null) {
			mRepeatInfoList = new ArrayList<>();
		}
		if(mRepeatInfoList.size()<=0) {
			reqAddInitRepeat();
		}
				
		tv_con_drone_x.setVisibility(View.VISIBLE);
		checkDjiReg();
		setMyLocationButtonColor();
		if(pref.getBoolean("FIS_DOWNLOAD_LAYER_ACTIVATION", true)) {
			checkDownloadLayer();
		}
		loadMapViewer();
		setSimButton(PdcGlobal.simFlag);
		displayDesignAlt();

		// The domain text is whole metres, e.g. width 120.4 and height 80.6 give "120x81" plus the
		// unit string.
		if( mPdcJobInfo != null && mPdcJobInfo.getValueInfo() != null ) {
			mFlightDomain = new PdcFlightDomain(mActivity, mPdcJobInfo);
			
			String val = Math.round(mFlightDomain.getWidth())+"x"+Math.round(mFlightDomain.getHeight()) + ConstantValueBase.getString(R.string.unit_m);
			tvFlightDomain.setText(val);
			tv_flight_domain_land.setText(val);
		}
		if(mFlightDomain != null) {
			mFlightInfo.setArea(mFlightDomain.getArea());
			mFlightInfo.setAreaHa(mFlightDomain.getAreaHa());
		}

		// The point count starts as the whole route size. When a group applies, it is replaced by
		// that group's flight count; total stays the full route size.
		int flightNum = mFlightRoute.size();
		PdcGroupResultInfo groupResult = null;
		try {
			groupResult = PdcGroupInfo.getPointListByGroup(mGroupInfo, flightNum);
			if (groupResult != null) {
				flightNum = groupResult.getFlightNum();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		mFlightInfo.setPointNum(flightNum);
		mFlightInfo.setTotalNum(mFlightRoute.size());
        tv_flight_info.setText(mFlightInfo.getInfoStr());

		// GPS Listener
		get_m_point = new measurepoint();
		get_m_point.setDisplayValue(mDisplayValue);
		get_m_point.setWorkCoord(mCoord);
		GpsLocation.setLocationListener(mActivity, new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				if(location != null) {
					try {
						// Get Wgs84 Lat/Lon
						get_m_point.setLatO(location.getLatitude());
						get_m_point.setLonO(location.getLongitude());
						// Height is fixed at 0.0; only latitude and longitude from the location
						// fix are used for the map marker.
						get_m_point.setHeightO(0.0);
						get_m_point.autoCalcByOne();
						
						// Map에 표시할 좌표 설정
						display_now_lat = get_m_point.getMpLatMap();
						display_now_lon = get_m_point.getMpLonMap();

						((PdcFlightMapFragment)map_frag).webview.loadUrl("javascript:polaMap.addPnMyPositionMarker("+ display_now_lon +", "+ display_now_lat +")");

						// Map Mylocation Mode
						if(mylocation_mode) {
							((PdcFlightMapFragment)map_frag).webview.loadUrl("javascript:polaMap.moveCenter("+ display_now_lon +", "+ display_now_lat +")");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onStatusChanged(String s, int i, Bundle bundle) {
			}

			@Override
			public void onProviderEnabled(String s) {
			}

			@Override
			public void onProviderDisabled(String s) {
			}
		});
		
		// TS or GS
		if(GLV.isGS) {
			lin_common_spinner.setVisibility(View.GONE);
		} else {
			if(mFlightDomain != null) {
				List<String> pointNameList = mFlightDomain.getFlightAreaList();
				adapter_point = new ArrayAdapter<>(mActivity, R.layout.spinner_measure_custom_item, pointNameList);
				adapter_point.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
				spinner_point.setAdapter(adapter_point);
				spinner_point.invalidate();
				adapter_point.notifyDataSetChanged();
			} else {
				lin_common_spinner.setVisibility(View.GONE);
			}
		}
		
		setRtkType();
		ibtnRtkCommon = ibtn_rtk;
		setRTKConnectInfo(ibtn_rtk, -1);
		
		setSettingThermal();
	}
	
	// 비행설계고도 표시
	private void displayDesignAlt() {
		try {
			// Shows the design altitude to one decimal. Once a home altitude is known it is
			// appended, e.g. "50.0/12.3" followed by the unit.
			String val = ""+Util.AppPointDecimal(mDesignAlt,1);
			if(mHomeAltFlag) {
				// HomeAlt거리 추가
				val = val+"/"+Util.AppPointDecimal(mHomeAlt,1);
			}
			val = val + ConstantValueBase.getString(R.string.unit_m);
			tvFlightAlt.setText(val);
			tv_flight_alt_land.setText(val);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void actionButtonDroneBattery() {
		// Callbacks on every battery and on the main battery are cleared before reconnecting, so
		// old callbacks do not keep firing alongside the new ones.
		if(mBaseProduct != null) {
			List<Battery> batteryList = mBaseProduct.getBatteries();
			if(batteryList != null) {
				for(Battery battery : batteryList) {
					battery.setStateCallback(null);
				}
			}
			if(mBaseProduct.getBattery() != null) {
				mBaseProduct.getBattery().setStateCallback(null);
			}
			connectDroneBattery();
		}
	}
	
	@Override
	protected void actionButtonFindMyLocation() {
		// Map에 표시할 좌표 설정
		if(display_now_lon != 0 && display_now_lat != 0) {
			// Viewer type 0 recentres the web map; type 2 moves the camera of the other viewer.
			// Other types do nothing.
			if(mViewerType == 0) {
				((PdcFlightMapFragment)map_frag).webview.loadUrl("javascript:polaMap.moveCenter("+ display_now_lon +", "+ display_now_lat +")");
			} else if(mViewerType == 2) {
				// 원격측량 카메라 이동
				communicate.gl_movePositionANDZoom((float)display_now_lon, (float)display_now_lat, -1);
			}
		} else {
			Util.showToast(mActivity, R.string.no_current_position_value);
		}
	}
	
	@Override
	protected void refreshPinfo() {
		try {
			tv_pinfo_name.setText(app.getM_INFO().getPoint_name());
			tv_pinfo_ant_height.setText(String.valueOf(app.getM_INFO().getAnt_height()));
			// An empty code sign is shown as the "none" string, in both the portrait and landscape
			// views.
			tv_pinfo_code.setText(app.getM_INFO().getCode_sign().equals("") ? getString(R.string.none) : app.getM_INFO().getCode_sign());

			tv_pinfo_name_land.setText(app.getM_INFO().getPoint_name());
			tv_pinfo_ant_height_land.setText(String.valueOf(app.getM_INFO().getAnt_height()));
			tv_pinfo_code_land.setText(app.getM_INFO().getCode_sign().equals("") ? getString(R.string.none) : app.getM_INFO().getCode_sign());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadMapViewer() throws Exception {
		map_frag = new PdcFlightMapFragment();
		((PdcFlightMapFragment)map_frag).setListener(mapClickListener);
		getFragmentManager().beginTransaction().replace(R.id.frame_map, map_frag, "").commit();
	}

	private void clickStartMission() {
		boolean next = true;// 비행 진행
		if(mBaseProduct != null && mBaseProduct.isConnected()) { // 드론이 연결 되어 있으면
			// A connected drone whose battery info has not been received (checkBatteryFlag false)
			// cannot start a mission.
			if(checkBatteryFlag == false) { // 배터리 연결
				Util.showToast(mActivity, R.string.pdc_no_connect_battery_info);
				next = false;
			} else { // 미션 상태체크
				// 미션 실행중에는 중지 눌러야 함
				if((mFlightController == null || mFlightController.getState().isFlying())
						&& PdcGlobal.waypointMissionOperator != null
						&& PdcGlobal.waypointMissionOperator.getCurrentState() == WaypointMissionState.EXECUTING) {
					Util.showToast(mActivity, R.string.pdc_mission_Executing);
					next = false;
				}
			}
		} else { // 테스트 비행 모드
			Util.showToast(mActivity, R.string.pdc_no_connect_drone);
			// With no drone connected, a flight goes ahead only in test mode, when
			// PdcGlobal.activateSimMode is 3 or more. The "no drone" toast is shown either way.
			next = PdcGlobal.activateSimMode >= 3;
		}
		if(next) {
			if(mRepeatInfoList != null && mRepeatInfoList.size() > 0) {
				int selRotate = spinner_flight.getSelectedItemPosition();
				if(selRotate >=0 && selRotate < mRepeatInfoList.size()) {
					PdcFlightRepeatInfo repeatInfo = mRepeatInfoList.get(selRotate);
					List<PdcFlightResultInfo> saveResultInfoList = repeatInfo.getResultVO();
					if(saveResultInfoList == null) {
						Util.showToast(mActivity, R.string.pdc_error_select_flight);
					} else {
						// 1. 반복비행정보에서 해당 그룹에 포함된 개수 확인
						PdcGroupResultInfo groupResult = null;
						try {
							groupResult = PdcGroupInfo.getPointListByGroup(mGroupInfo, saveResultInfoList.size());
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (groupResult == null) {
							Util.showToast(mActivity, R.string.pdc_group_flight_info_error);
							return;
						}

						// 2. 해당 그룹의 결과에서 누락 사진장 확인
						int startIdx = groupResult.getStartIdx();
						int endIdx = groupResult.getEndIdx();
						int flightNum = groupResult.getFlightNum();
						int checkNum = 0;
						// Scans the inclusive range startIdx..endIdx of the selected group and
						// counts results whose idx is -1. Those count as shots still to be taken;
						// at least one is needed before the checklist opens.
						for (int i = startIdx; i <= endIdx; i++) {
							if (saveResultInfoList.get(i).getIdx() == -1) {
								checkNum++;
							}
						}

						// 비행할 개수 확인 -> 0이면 비행불가 표시
						if (checkNum > 0) {
							viewCheckListPopup();
						} else {
							Util.showToast(mActivity, R.string.pdc_not_exist_missing_flight);
						}
					}
				}else {
					Util.showToast(mActivity, R.string.pdc_error_select_flight);
				}
			} else {
				Util.showToast(mActivity, R.string.pdc_error_select_flight);
			}
		}
	}
	

	// 체크리스트 팝업(start)
	private void viewCheckListPopup() {
		// The tag 130110 keeps a second checklist dialog from opening while one is already shown.
		// The same value is used as the target request code.
		Fragment fragment = getFragmentManager().findFragmentByTag(String.valueOf(130110));
		if (fragment != null) return;

		PdcCheckPopupDialog dialog = new PdcCheckPopupDialog();
		Bundle args = new Bundle();
		
		int pos = spinner_point.getSelectedItemPosition();

		if(mFlightDomain != null) {
			mFlightDomain.setSelected(pos);
		}
		args.putSerializable("FLIGHT_DOMAIN", mFlightDomain);
		args.putSerializable("CURRENT_POINT", get_m_point);
		args.putInt("SPINNER_FLIGHT_SELECTED_POS", spinner_flight.getSelectedItemPosition());

		args.putSerializable("GROUP_FLIGHT_INFO", mGroupInfo); // Default : null
		
		dialog.setArguments(args);
		dialog.setDesignAlt(mOrigDesignAlt, mDesignAlt);
		dialog.setCancelable(false);
		
        dialog.setTargetFragment(this.getParentFragment(), 130110);
        dialog.show(getFragmentManager(), String.valueOf(130110));
        
        // The flight state callback is detached while the checklist dialog is open. The dismiss
        // listener below puts flightCallback back, so these two steps must stay paired.
        if(mFlightController != null){
			mFlightController.setStateCallback(null);
        }
        
        dialog.setDialogListener(new PdcCheckPopupDialog.DialogListener() {
			@Override
			public void dialogListener(int result, Object object) {
				// Result 1020 asks for a contour flight drawing; the object may be null when it is
				// not a ContourFlightInfo. Any other result starts the mission.
				if(result == 1020) {
					ContourFlightInfo contour = null;
					if(object instanceof ContourFlightInfo) { //CONTOUR
						contour = (ContourFlightInfo) object;
					}
					setContourFlight(contour); //draw 함수	
				} else {
					// A result object that is not a PdcHomeInfo ends in the catch. There an empty
					// PdcHomeInfo is stored and mHomeAltFlag is cleared, so the altitude display
					// shows only the design altitude.
					mHomeAlt = 0;
					try { // INFO 등록
						mHomeInfo = (PdcHomeInfo) object;
						mHomeAlt = mHomeInfo.getAlt();
						mHomeAltFlag = true;
					} catch (Exception e) {
						e.printStackTrace();
						mHomeInfo = new PdcHomeInfo(); // 비어있는 객체 등록
						mHomeAltFlag = false;
					}
					displayDesignAlt();
					
					// 여기서 사진 폴더 생성
					minTime = -1;
					maxTime = -1;
					
					String selStr = spinner_flight.getSelectedItem().toString();
					String path = AppPath.PdcImagePath + mWorkInfo.workName + selStr;
					File f = new File(path);
					if (!f.exists()) { // 디렉토리가 없으면 생성
						f.mkdirs();
					}
					setDestDir(path);
					
					// 사진 경로 (두번 할 경우 초기화가 안되기 때문에.)
					for(int i = 0; i < mFlightRoute.size(); i++) {
						mFlightRoute.get(i).setPhoto_path("");
					}
					
					actionStartMission();
				}
			}
			@Override
			public void EditAltListener(double altitude) {
				// mDesignAlt is static, so an edited altitude is shared by every instance of this
				// fragment and stays after the fragment is recreated.
				mDesignAlt = altitude;
				displayDesignAlt();
			}
        });
        
        
        //체크리스트 팝업창 닫을시 
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            	if(mFlightController != null){
        			mFlightController.setStateCallback(flightCallback);
                }
            }
        });
		
	}
	// 체크리스트 팝업(end)
	

	
	
	private void actionStartMission() {
		try {
			// Drone 미션 실행
			
			// group 정보 넣어주기
			mSelectedGroupNum = PdcGroupInfo.getSelectedGroupNum(mGroupInfo);
			mGroupTotal = PdcGroupInfo.getGroupTotal(mGroupInfo);
			
			// The mission parameters are captured from the current spinner selection before
			// addRealInfo runs. The photo path title and repeat info share the same position, so
			// the adapter and mRepeatInfoList must stay index-aligned.
			mMissionType = 200;
			mMissionRepeatPos = spinner_flight.getSelectedItemPosition();
			mMissionPhotoPath = adapter_flight_path_title.getItem(mMissionRepeatPos);

			mMissionRepeatInfo = mRepeatInfoList.get(mMissionRepeatPos);
			mMissionRepeatIdx = mMissionRepeatInfo.getIdx();
			mMissionResultList = mMissionRepeatInfo.getResultVO();
			
			addRealInfo();
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


}
