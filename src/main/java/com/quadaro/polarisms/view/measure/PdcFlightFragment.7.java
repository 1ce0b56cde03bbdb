package com.quadaro.polarisms.view.measure;
import android.widget.TextView;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.Drone.dji.BatteryInfo;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.measure.MeasureBaseFragment;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.pdc.PdcFlightRepeatInfo;
import com.quadaro.magnetlib.pdc.PdcFlightResultInfo;
import com.quadaro.magnetlib.pdc.PdcPointInfo;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.entity.pdc.PdcFlightInfo;
import com.quadaro.polarisms.entity.pdc.PdcLocation3D;
import com.quadaro.polarisms.entity.pdc.PdcPathPoint;
import com.quadaro.polarisms.utility.GLVPdcJobInfo;
import com.quadaro.polarisms.utility.GroupFlight.PdcGroupInfo;
import com.quadaro.polarisms.utility.GroupFlight.PdcGroupResultInfo;
import com.quadaro.polarisms.utility.PdcGlobal;
import com.quadaro.polarisms.utility.PdcLog;
import com.quadaro.polarisms.view.map.PdcFlightMapFragment;
import dji.common.flightcontroller.GPSSignalLevel;
import dji.keysdk.KeyManager;
import dji.keysdk.callback.KeyListener;
import dji.sdk.mission.waypoint.WaypointMissionOperatorListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class PdcFlightFragment extends MeasureBaseFragment implements magnetListner {

	private GLVPdcJobInfo mPdcJobInfo = null;
	private boolean loadMapFlag = false;
	private Vector<PdcPointInfo> mFlightRoute = null;
	// 현재 드론 위치 (P/N 좌표 계산)
    private measurepoint mLocationPos = null;
    // 홈 포인트 (P/N 좌표 계산)
    private measurepoint mHomePos = null;
	
	// 비행 경로의 중심점 (지도 이동용)
	private PdcLocation3D centerLoc = null;
	
	// 비행 기록 데이터
	private PdcLog mPdcLog = null;
	private boolean checkBatteryFlag = false;
	private int getBatteryErrorCount = 0;
	
	private KeyListener mKeyListener = null;
	private SimpleDateFormat mSdf = null;
	
	double mLocationLat = -1;
	double mLocationLon = -1;
	double mLocationAlt = 0;
	
	private double mHomeLat = 0;
	private double mHomeLon = 0;
	
	// 비행시간 표시 컨트롤
    private TextView tvFlightTimeCur = null;
    private TextView tvFlightTimeRemain = null;
    // 전체 비행시간
    private int mFlightTimeTotal = 0;
    // 비행 시작부터 현재까지의 비행시간
    private int mFlightTimeCur = 0;
    // 남은 비행시간 (전체 비행시간 - 비행 시작부터 현재까지의 비행시간)
    private int mFlightTimeRemain = 0;
    
	private TextView tvGpsSignal = null;
	private int mFlightGpsCount = 0;
	private int mFlightGpsSignalLevel = 0;
	
	private int mBatteryRemain = 0;
	private double mBatteryVoltage = 0;
	
	private double mFlightPitch = 0;
	private double mFlightRoll = 0;
	private double mFlightYaw = 0;
	private double mFlightHeading = 0;
	
	private double mFlightVelocityX = 0;
	private double mFlightVelocityY = 0;
	private double mFlightVelocityZ = 0;
	
	private PdcFlightRepeatInfo mMissionRepeatInfo;
	private double mHomeAlt;
	private List<PdcFlightRepeatInfo> mRepeatInfoList;
	
	// 실행 모드
	private TextView tv_disp_x_land;
    private TextView tv_disp_y_land;
    private TextView tv_disp_z_land;
	
    private TextView tv_cur_x_land;
    private TextView tv_cur_y_land;
    private TextView tv_cur_z_land;
    
    private TextView tv_flight_time_cur_land;
    private TextView tv_flight_time_remain_land;
    
    private PdcFlightInfo mFlightInfo;
	
	
	private BatteryInfo mBatteryInfo;
	
	/**
     * 그룹비행 정보
     */
    private PdcGroupInfo mGroupInfo;
	
	/**
     * 비행체 상태정보 수신 콜백
     */
    private WaypointMissionOperatorListener mWaypointMissionOperatorListener;
	
	
	private void showBatteryTxtAndSetRemain(){
		// The error counter resets only on the first call after the flag is cleared.
		if(!checkBatteryFlag){
			checkBatteryFlag = true;
			getBatteryErrorCount = 0;
		}
		
		// 배터리 정보 구하기
		double val = BatteryInfo.getBatteryRemainAvg(mBatteryInfo, 0);
		// A NaN average becomes the sentinel -1 and is truncated to int, so callers see -1 rather
		// than NaN; writeLogData turns -1 back into NaN in the CSV row.
		double battery = Double.isNaN(val) ? -1 : val;
		// The shared global is updated too, so other screens read the same value.
		PdcGlobal.batteryRemain = (int)battery;
		mBatteryRemain = PdcGlobal.batteryRemain;
		
		// 전압 구하기
		val = BatteryInfo.getBatteryRemainAvg(mBatteryInfo, 1);
		mBatteryVoltage = Double.isNaN(val) ? -1 : val;
		
		// The text is built off the UI thread; only setText runs on it, guarded against a missing
		// view.
		final String infoStr = BatteryInfo.getBatteryInfoText(mBatteryInfo);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(tv_battery!=null){
					tv_battery.setText(infoStr);
				}
			}
		});
	}
	
	private void showBatteryInfoUsingColor(double batteryPercent){
		try{
			final double batteryVal = batteryPercent;
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Thresholds: 50 and above is green, 15 up to 50 is orange, and below 15 is
					// red.
					if(batteryVal >= 50){
						ibtn_battery.setImageResource(R.drawable.ic_battery_green);
					}else if(batteryVal >= 15){
						ibtn_battery.setImageResource(R.drawable.ic_battery_orange);
					}else{
						ibtn_battery.setImageResource(R.drawable.ic_battery_red);
					}
				}
			});
		}catch (Exception e){
			
		}
	}
	
	/**
	 * 드론 위치 정보 갱신 및 화면 표시
	 */
	private void updateDroneLocation(){
        boolean droneInfoUpdateFlag = true;
        // Position updates are skipped when either coordinate is NaN. The initial -1 values are
        // not NaN and so pass this check.
        if(Double.isNaN(mLocationLat) || Double.isNaN(mLocationLon)){
            droneInfoUpdateFlag = false;
        }
        
        if(droneInfoUpdateFlag){
        	mLocationPos.setLatO(mLocationLat);
            mLocationPos.setLonO(mLocationLon);
            // The geoid height is forced to 0, so the stored height equals the raw drone altitude.
            mLocationPos.geoid_H = 0d;
            mLocationPos.setHeightO(mLocationAlt + mLocationPos.geoid_H);
            // The N/E values read below are valid only after autoCalcByOne has run on the newly
            // set latitude, longitude and height.
            mLocationPos.autoCalcByOne();
            
            // An exception while filling the home or flight info is logged, and the screen update
            // below still runs with the drone position.
            try{
            	// 홈 포인트 좌표 설정
            	mHomePos.setLatO(mHomeLat);
            	mHomePos.setLonO(mHomeLon);
            	mHomePos.setHeightO(mHomeAlt);
                mHomePos.autoCalcByOne();
                
                // 드론 정보 갱신
                mFlightInfo.setDroneLat(mLocationLat);
                mFlightInfo.setDroneLon(mLocationLon);
                mFlightInfo.setDroneAlt(mLocationAlt);
                mFlightInfo.setFlightAlt(mLocationAlt);
                
                mFlightInfo.setDroneN(mLocationPos.getNoCalibX());
                mFlightInfo.setDroneE(mLocationPos.getNoCalibY());
                
                mFlightInfo.setHomeLat(mHomeLat);
                mFlightInfo.setHomeLon(mHomeLon);
                mFlightInfo.setHomeAlt(mHomeAlt);
                
                mFlightInfo.setHomeN(mHomePos.getNoCalibX());
                mFlightInfo.setHomeE(mHomePos.getNoCalibY());
                mFlightInfo.calcDistDrone();
            } catch(Exception e){
            	e.printStackTrace();
            }
            
            // 화면 업데이트
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                	try {
    					showPointDisplayUnit(mLocationPos);
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
                    
                    // 드론 위치 표시
                    if(loadMapFlag){
                        ((PdcFlightMapFragment)map_frag).webview.loadUrl("javascript:polaMap.addPnDronePositionMarkerWithHeading("
                                + mLocationPos.getMpLonMap()+","+mLocationPos.getMpLatMap()+","+(int)mFlightHeading+")");
                    }
                }
            });
        }
    }
	
	/**
	 * 드론 비행 유지시간 갱신
	 */
	private void updateDroneFlightTime(){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	// 비행 유지시간 갱신
                mFlightTimeRemain = mFlightTimeTotal - mFlightTimeCur;
                // Both the portrait and the landscape time views are updated so switching layouts
                // shows current values.
                tvFlightTimeCur.setText(Util.convertSecToTime(mFlightTimeCur));
                tvFlightTimeRemain.setText(Util.convertSecToTime(mFlightTimeRemain));
                tv_flight_time_cur_land.setText(Util.convertSecToTime(mFlightTimeCur));
                tv_flight_time_remain_land.setText(Util.convertSecToTime(mFlightTimeRemain));
            }
        });
    }
	
	/**
	 * P/N/E 위치 화면에 표시
	 * @param pt
	 * @param uiCoordUnit 표시 단위
	 */
	@Override
	protected void showPointDisplayUnit(measurepoint pt, int uiCoordUnit) {
		// Both the portrait and the landscape coordinate views are filled. A null view throws
		// inside Util and is only logged, so one missing layout does not break the other.
		try {
			Util.showPointDisplayUnit(
					uiCoordUnit ,pt
					,tv_disp_x ,tv_disp_y ,tv_disp_z
					,tv_cur_x ,tv_cur_y ,tv_cur_z
					,mHomeAlt ,coord_decimal_num);
			Util.showPointDisplayUnit(
					uiCoordUnit ,pt
					,tv_disp_x_land ,tv_disp_y_land ,tv_disp_z_land
					,tv_cur_x_land ,tv_cur_y_land ,tv_cur_z_land
					,mHomeAlt ,coord_decimal_num);
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * GPS signal 정보 갱신 및 화면 표시
	 */
	private void updateGpsInfo(){
		mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	// GPSSignalLevel.find maps the stored int level to its enum name for display.
            	tvGpsSignal.setText(GPSSignalLevel.find(mFlightGpsSignalLevel).name());
            	tv_gps_antenna_num.setText(mFlightGpsCount+"");
            }
        });
	}
	
	/**
	 * 지도 영역이동
	 */
	private void moveDeviceLocation(){
		PdcLocation3D center;
		// A position counts as known only when both values are positive. It is saved to
		// preferences so a later session without a position opens at the same place; otherwise the
		// saved value, or the built-in default, is used.
		if(PdcGlobal.lat > 0 && PdcGlobal.lon > 0){
        	// 지도 좌표로 변환
            center = Util.convertLatLonToMapTm(mActivity, new PdcLocation3D(PdcGlobal.lat, PdcGlobal.lon, 0));
            
            // 위경도 설정
            edit.putString("PDC_DOMAIN_LAT", PdcGlobal.lat+"");
            edit.putString("PDC_DOMAIN_LON", PdcGlobal.lon+"");
            edit.commit();
            
            // 지도 이동
            ((PdcFlightMapFragment)map_frag).webview.loadUrl("javascript:polaMap.moveCenter_level("+center.getY()+", "+center.getX()+", 12)");
        }else{
        	String curLat = pref.getString("PDC_DOMAIN_LAT", "37.574847");
            String curLon = pref.getString("PDC_DOMAIN_LON", "126.905039");
            double mLat = Util.convertStrToDouble(curLat);
            double mLon = Util.convertStrToDouble(curLon);
            
            center = Util.convertLatLonToMapTm(mActivity, new PdcLocation3D(mLat, mLon, 0));
            ((PdcFlightMapFragment)map_frag).webview.loadUrl("javascript:polaMap.moveCenter_level("+center.getY()+", "+center.getX()+", 12)");
        }
	}

	@Override
	protected void initShowDrawing() {
		// The drawing layer is shown by default when the preference has never been set.
		if(pref.getBoolean("LAYER_STATE_9000", true)) { // 작업공간				
			((PdcFlightMapFragment)map_frag).webview.loadUrl("javascript:polaMap.viewDrawingLayer(true)");		
		} else {
			((PdcFlightMapFragment)map_frag).webview.loadUrl("javascript:polaMap.viewDrawingLayer(false)"); 
		}
	}
	
	/**
	 * 지도에 비행경로 그리기
	 */
	private void drawFlightRoute(){
		// A null or empty route draws nothing and leaves the map where it is.
		if(mFlightRoute != null && mFlightRoute.size() > 0){
			List<String> strList = new ArrayList<String>();
			// 경로 그리기
			for(int i=0; i<mFlightRoute.size(); i++){
				// Coord converter
				PdcLocation3D wgsPos = new PdcLocation3D(mFlightRoute.get(i).getLat(), mFlightRoute.get(i).getLon(), mFlightRoute.get(i).getHeight());
				PdcLocation3D mapTm = Util.convertLatLonToMapTm(mActivity, wgsPos);
				
				// Add PdcPathPoint
				PdcPathPoint p = new PdcPathPoint(mapTm.getY(), mapTm.getX(), 0, i);
				strList.add(p.getDataStr());
			}

			// get center point
			Vector<PdcPointInfo> pdcDomain = mPdcJobInfo.getDomain();
			// The center is recomputed only when the job domain has points; an empty domain keeps
			// the previous centerLoc.
			if(pdcDomain.size() > 0){
				centerLoc = new PdcLocation3D(Util.getCenterFromPointListLatLon(mActivity, pdcDomain));
			}
			
			// Points are joined with "|" into one string for drawFlyPath. For example, three
			// points give "p0|p1|p2" with no separator at the ends.
			StringBuffer str = new StringBuffer();
			for(int i=0; i<strList.size(); i++){
				String temp = strList.get(i);
				if(i != 0){
					str.append("|");
				}
				str.append(temp);
			}
			
			((PdcFlightMapFragment)map_frag).webview.loadUrl("javascript:polaMap.drawFlyPath('"+str.toString()+"')");
			
			// The map is moved and contour settings applied only after the path is drawn, and only
			// when the route is non-empty.
			moveFlightArea();
            
            // SET contour flight information
            setContourFlight(PdcGlobal.contourFlightInfo);
		}
	}

	/**
	 * 지도의 등고선 값 초기화
	 */
	private void initMapContourValue(){
		try {
			((PdcFlightMapFragment)map_frag).webview.loadUrl("javascript:polaMap.initMapContourValue()");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 기존 임무 삭제
	 */
    private void initClearMission(){
    	PdcGlobal.waypointMissionOperator = null;
    	
    	// 비행체 상태정보 수신 listener 제거
    	if(PdcGlobal.waypointMissionOperator != null){
    		PdcGlobal.waypointMissionOperator.removeListener(mWaypointMissionOperatorListener);
    	}
    	
    	// 비행체 상태정보 수신 listener 제거
    	if(KeyManager.getInstance() != null){
    		KeyManager.getInstance().removeListener(mKeyListener);
    	}
    }

    /**
     * 선택된 비행의 촬영 지점 표시
     * @param indexPos
     */
    private void redrawSelectedFlight(int indexPos){
        try {
            ((PdcFlightMapFragment)map_frag).webview.loadUrl("javascript:polaMap.initAllPnDesignCameraImage(0,"+mFlightRoute.size()+")");
            
          //그룹비행 여부 체크
            boolean isGroupFlight = false;
            if(mGroupInfo!=null && mGroupInfo.isGroupFlight()){
               isGroupFlight = true; 
            }
            
            
            // 해당 index Position에 해당하는 그룹정보 구하기
            int groupStartIdx = -1;
            int groupEndIdx = -1;
            try {
            	// A null group result turns group coloring off, so every uncaptured point falls
            	// back to gray.
            	PdcGroupResultInfo groupInfo = PdcGroupInfo.getPointListByGroup(mGroupInfo, mFlightRoute.size());
            	 if(groupInfo == null){
                 	groupStartIdx = -1;
                 	groupEndIdx = -1;
                 	// 그룹정보가 없으면 모두 회색으로 표시
                 	isGroupFlight = false;
                 }else{
                 	groupStartIdx = groupInfo.getStartIdx();
                 	groupEndIdx = groupInfo.getEndIdx();
                 }
			} catch (Exception e) {
				e.printStackTrace();
			}
           
            String filterBlankStr = "";
            String idxList = "";
            String colorList = "";
            
            // When indexPos is past the end of the repeat list, it is treated as a fresh load with
            // nothing captured, and colors come from the route length alone.
            if(mRepeatInfoList.size() > indexPos){
                if(mRepeatInfoList!=null && mRepeatInfoList.size() > 0){
                    PdcFlightRepeatInfo repeatInfo = mRepeatInfoList.get(indexPos);
                    List<PdcFlightResultInfo> FlightResultInfoList = repeatInfo.getResultVO();
                    
                    for(int i=0; i<FlightResultInfoList.size(); i++){
                        // -1 이 아니면 측정 완료한 것이므로 파란색 표시
                        if(FlightResultInfoList.get(i).getIdx() != -1){
                            filterBlankStr = "blue";
                        }else{	// 해당 경로가 그룹에 포함되면서 + 사진을 찍지 않았으면 주황색으로 표시
                        	// Uncaptured points inside the group's [start, end] range, both ends
                        	// inclusive, are orange; all others are gray.
                        	if(isGroupFlight && (i >= groupStartIdx) && (i <= groupEndIdx)){
                        		filterBlankStr = "orange";
                    		}else{
                    			filterBlankStr = "gray";
                    		}
                        }
                        
                        // This builds parallel comma lists. For three points it gives "0,1,2" and,
                        // for example, "blue,orange,gray"; both lists must have the same length
                        // for the map call.
                        if(i>0){
                            idxList += ",";
                            colorList += ",";
                        }
                        
                        idxList += i;
                        colorList += filterBlankStr;
                    }
                }
            }else{ // 처음 로딩하소 아무것도 촬영안했을때 처리
                for (int i = 0; i < mFlightRoute.size(); i++) {
                	if(isGroupFlight && (i >= groupStartIdx) && (i <= groupEndIdx)){
                		filterBlankStr = "orange";
            		}else{
            			filterBlankStr = "gray";
            		}
                    
                    if(i>0){
                        idxList += ",";
                        colorList += ",";
                    }
                    
                    idxList += i;
                    colorList += filterBlankStr;
                }
            }
            
            // An empty index list means there are no points to paint, so the map call is skipped.
            if(!idxList.equals("")){
                ((PdcFlightMapFragment)map_frag).webview.loadUrl("javascript:polaMap.setPnDesignCameraImageOnce('"+idxList+"', '"+colorList+"')");
            }
        } catch(Exception e){
        	e.printStackTrace();
        }
    }
	
	/**
	 * 비행 기록 파일 설정
	 */
	private void setFlightLogInfo(){
		String fileName = PdcGlobal.getLogFileName(
				mPdcJobInfo, mMissionRepeatInfo, true);
        // The name comes from the job and the current repeat info, so each repeat gets its own
        // .csv file.
        fileName = fileName + ".csv";
        mPdcLog = new PdcLog(AppPath.PdcLogPath, fileName);
        // The header row is written only when the file does not exist yet, so reopening the same
        // repeat's log appends data without a second header.
        if(!mPdcLog.exist()){
            String[] writeArrStr = new String[]{getString(R.string.pdc_log_date)
                    ,getString(R.string.pdc_log_lat)
                    ,getString(R.string.pdc_log_lon)
                    ,getString(R.string.pdc_log_alt)
                    ,getString(R.string.pdc_log_gps_num)
                    ,getString(R.string.pdc_log_gps_level)
                    ,getString(R.string.pdc_log_battery_remain)
                    ,getString(R.string.pdc_log_battery_voltage)
                    ,getString(R.string.pdc_log_dir_pitch)
                    ,getString(R.string.pdc_log_dir_roll)
                    ,getString(R.string.pdc_log_dir_yaw)
                    ,getString(R.string.pdc_log_velocity_x)
                    ,getString(R.string.pdc_log_velocity_y)
                    ,getString(R.string.pdc_log_velocity_z)
            };
            // The log directory is created before the first write so the header write has a target
            // folder.
            mPdcLog.mkDir();
            mPdcLog.write(getString(R.string.pdc_log_action), writeArrStr);
        }
	}
	
	private void writeLogData(String action, boolean isPeriod){
		try {
			// The field order must match the header order built in setFlightLogInfo, or the CSV
			// columns shift. Battery values equal to -1 (the "unknown" sentinel) are written as
			// NaN, and voltage is formatted to 3 decimals.
			String[] writeArrStr = new String[]{mSdf.format(new Date())
		            ,mLocationLat+""
		            ,mLocationLon+""
		            ,mLocationAlt+""
		            ,mFlightGpsCount+""
		            ,GPSSignalLevel.find(mFlightGpsSignalLevel).name()
		            ,(""+(mBatteryRemain==-1 ? Double.NaN : mBatteryRemain))
		            ,(""+(mBatteryVoltage==-1 ? Double.NaN : Util.AppPointDecimalString(mBatteryVoltage, 3)))
		            ,mFlightPitch+""
		            ,mFlightRoll+""
		            ,mFlightYaw+""
		            ,mFlightVelocityX+""
		            ,mFlightVelocityY+""
		            ,mFlightVelocityZ+""
				};
            
			// Rows are written only when both latitude and longitude are numbers. The period
			// variant goes through writeInPeriod; the other writes every call.
			if(!Double.isNaN(mLocationLat) && !Double.isNaN(mLocationLon)){
	            if(isPeriod){
	            	mPdcLog.writeInPeriod(action, writeArrStr);
	            }else{
	            	mPdcLog.write(action, writeArrStr);
	            }
			}
        } catch (Exception e) {
        }
	}
	
	private void writeLogData(int messageResId, boolean isPeriod){
		// Resolves the resource text so the logged action is a readable string rather than an id.
		String action = ConstantValueBase.getString(messageResId);
		writeLogData(action, isPeriod);
	}
}
