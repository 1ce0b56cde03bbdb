package com.quadaro.smartmagnetts.view.measure;
import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import com.quadaro.fisdrone.entity.LineSurveyInfo;
import com.quadaro.fisdrone.entity.RtkInfo;
import com.quadaro.fisdrone.entity.point.IpList;
import com.quadaro.fisdrone.entity.point.VirStkManage;
import com.quadaro.fisdrone.mbclib.MbcRtkRtcm;
import com.quadaro.fisdrone.utility.AppLocationListener;
import com.quadaro.fisdrone.utility.AppSensorListener;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.dgps.RTCM3Client;
import com.quadaro.fisdrone.view.main.FragmentCallBack;
import com.quadaro.fisdrone.view.map.PolarisCADMapBaseFragment;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.utility.MoveDisplay;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Vector;

public class MeasureCommonViewBaseFragment extends PolarisCADMapBaseFragment implements FragmentCallBack {

	public final static String TAG = "MeasureCommonViewBaseFragment";

	protected static boolean realtime_mode = false;	//realtime 사용여부
	protected static boolean line_mode = false;	//line 사용여부
	protected static boolean nearpoint_mode = false;	//near 사용여부

	// 0:2d, 1:3d, 2:ar
	protected int mViewerType;	// viewer type

	/**
	 * 멤버 변수
	 */
	protected LineSurveyInfo mLineSurveyInfo; // 지적-측량 정보
	protected measurepoint mLineTargetPoint;	// line 목표점
	protected measurepoint line_start;	// line 시작점
	protected measurepoint line_end;	// line 끝점

	// guide radio button, guide line, dist arrow
	public boolean useGuideLine = false, useDistArrows = false;

	// 전자나침반
	protected boolean first_compass_check = false;
	protected Sensor sensor_rotation;

	protected Spinner spinner_point;
	protected TextView tv_rtk_type;
	protected TextView tv_rtk_status;

	/**
	 * 멤버 변수
	 */
	protected int mGpsModelPos=0;
	protected RtkInfo rtkInfo;
	protected RTCM3Client rtcm3;
	protected MbcRtkRtcm rtcm_mbc;
	private AlertDialog mDialog;	// AlertDialog object
	boolean first_no_mount_flag = true;
	boolean first_no_id_flag = true;
	boolean first_no_bluetooth_flag = true;


	/**
	 * 위치 리스너에 전달하는 핸들러
	 */
	public Handler localLocationHandler;

	// 프레그먼트 네비게이션 컨트롤을 위한 유틸 객체.
	protected FragmentManager mFragmentManager;


	protected int mConDevice;	// connect device type

	/**
	 * mpoint(raw) 관련 정보
	 */
	protected measurepoint get_m_point;	// 가장 최근에 수신된 measurepoint(raw)
	protected measurepoint mCurTsData;		// 팝업디스플레이용 raw.
	protected IpList mIpList; // realtime 결과 계산용 리스트 객체.

	/**
	 * 센서
	 */
	protected SensorManager sensorManager;
	protected AppSensorListener sensorListener; // 센서 리스너
	protected LocationManager locationManager;
	protected AppLocationListener locationListener; // location - gps 리스너



	protected void addSensor(){

		if(sensorManager!=null){
			sensor_rotation = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);

			// registerListener is called even when getDefaultSensor returned null; the check for
			// that null happens afterward, in the toast branch below.
			sensorManager.registerListener(sensorListener, sensor_rotation,
					SensorManager.SENSOR_DELAY_GAME);

		}

		try{

			// The missing-compass toast appears once per first_compass_check arm and never on view
			// 40500; clearing the flag before the check keeps a repeated addSensor call from
			// toasting again.
			if(app.getCurrent_view() != 40500 && first_compass_check == true) {
				first_compass_check = false;
				if(sensor_rotation==null) Util.showToast(mActivity, R.string.no_compass_device);

			}

		}catch(Exception e){
			e.printStackTrace();
		}

	} /* end addSensor */

	/**
	 * NMEA 설정
	 */
	protected GpsStatus gpsStatus;
	protected GpsStatus.Listener gpsStatusListener;
	protected GnssStatus gnssStatus;
	protected GnssStatus.Callback gnssStatusListener;

	private void addGnssStatusListener() {
		gnssStatusListener = new GnssStatus.Callback() {
			@Override
			public void onSatelliteStatusChanged(GnssStatus status) {
				gnssStatus = status;
			}
			@Override
			public void onStarted() {
				super.onStarted();
			}
			@Override
			public void onStopped() {
				super.onStopped();
			}
			@Override
			public void onFirstFix(int ttffMillis) {
				super.onFirstFix(ttffMillis);
			}
		};

		// The callback object is built before the permission check, so gnssStatusListener is
		// non-null even when registration was skipped for lack of permission.
		if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

			return;
		}
		locationManager.registerGnssStatusCallback(gnssStatusListener);
	}

	private void addgpsStatusListener()
	{
		gpsStatusListener = new GpsStatus.Listener() {
			public void onGpsStatusChanged(int gpsStatusListener) {

			if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

				return;
			}

			gpsStatus = locationManager.getGpsStatus(gpsStatus);

			switch (gpsStatusListener) {
			case GpsStatus.GPS_EVENT_STARTED:
				Log.i(TAG, "onGpsStatusChanged event = GPS_EVENT_STARTED");
				break;

			case GpsStatus.GPS_EVENT_STOPPED:
				Log.i(TAG, "onGpsStatusChanged event = GPS_EVENT_STOPPED");
				break;

			case GpsStatus.GPS_EVENT_FIRST_FIX:
				Log.i(TAG, "onGpsStatusChanged event = GPS_EVENT_FIRST_FIX");
				break;

			case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
				Log.i(TAG, "onGpsStatusChanged event = GPS_EVENT_SATELLITE_STATUS");
				break;
			}
			}
		}; // GpsStatus.Listener

		locationManager.addGpsStatusListener( gpsStatusListener );
	}

	// NMEA 출력정보를 받는 리스너 객체
	protected OnNmeaMessageListener nmeaMessageListener;
	/**
	 * NMEA 출력정보를 받을 수 있도록 리스너를 장착한다.
	 */
	protected void addNmeaListenerAndroidN () {
		// The NMEA listener is created once and reused, so repeated calls register the same
		// instance rather than stacking new ones.
		if (nmeaMessageListener == null) {
			nmeaMessageListener = new OnNmeaMessageListener() {
				@Override
				public void onNmeaMessage(String s, long timestamp) {
					try {
						Log.i(TAG, s);
						// Sentences are parsed only in simulation mode (phone GPS). GSA goes to
						// the satellite parser, GGA to the position parser, and RMC and every
						// other type are ignored. The 400 passed along is the same for every
						// parser.
						if (checkSimul()) {
							if(s.startsWith("$GNGSA")){
								getGNGSA_simul_info(s, 400);
							}	else if(s.startsWith("$GPGSA")){
								getGPGSA_simul_info(s, 400);
							}	else{
								// $GPRMC 는 처리하지 않는다.
								if(!s.startsWith("$GPRMC"))
								{
									if(s.startsWith("$GPGGA") || s.startsWith("$GNGGA"))
									{
										getGGA_info(s, 400);
									}
								}
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			};
		}
		if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		locationManager.addNmeaListener(nmeaMessageListener);
	}

	private void measureDataAllClear(){
		try{
			getVec_measure().clear();
			getVec_cross_measure().clear();
			getVec_design().clear();
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	protected void confirmNtripPopup(final int type)
	{
		try{
			// Only one notification dialog at a time; a second request while one is showing is
			// dropped, not queued.
			if (mDialog != null) {
				if (mDialog.isShowing()) { return; }
			}

			String msg = "";
			switch(type)
			{
				case -5:	msg = getString(R.string.ntrip_wrong_id);			break;
				// -4 has no case of its own and shares the no-ID message with -3.
				case -4:
				case -3:	msg = getString(R.string.ntrip_no_id);				break;
				case -1:	msg = getString(R.string.bluetooth_not_connect);	break;
				default:													break;
			}

			//오프워크 중일때는 블루투스 설정확인 예외(오프워크중일때 블루투스 문제 생길경우 자동 오프워크 중단 후, 설정변경 하도록 처리)
			if(app.isOffWork() && type != -1)
			{
				return;
			}

			if (!checkCurrentMeasureView())
				return;

			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			builder.setTitle(R.string.notification).setMessage(msg).setCancelable(false)
					.setPositiveButton(R.string.confirm,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									try{
										// Re-checked on click because the screen may have changed
										// while the non-cancelable dialog was open.
										if (!checkCurrentMeasureView()) {
											dialog.cancel();
											return;
										}
										switch(type)
										{
											case -5:
											case -4:
											// -5, -4 and -3 are all account or mount-point
											// problems, so they share the same settings screen
											// 50300.
											case -3: view_interface.viewScreen(50300, null);	break;
											case -1: MoveDisplay.moveEquipSetting(mActivity);	break;
											default:											break;
										}
									}catch(Exception e){
										e.printStackTrace();
									}
								}
							})
					.setNegativeButton(dji.midware.R.string.cancel,
							new DialogInterface.OnClickListener() {
								// 취소 버튼 클릭시 설정
								public void onClick(DialogInterface dialog, int whichButton) { dialog.cancel(); }
							});

			mDialog = builder.create();
			mDialog.show();
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * Returns true only when none of the listed screens (settings and measure views) are in the
	 * back stack by tag. A null manager counts as true, so popups still show before the manager is
	 * set.
	 */
	private boolean checkCurrentMeasureView(){
		if(mFragmentManager==null) return true;

		if(mFragmentManager.findFragmentByTag(String.valueOf(50300)) == null &&
				mFragmentManager.findFragmentByTag(String.valueOf(50200))==null &&
				mFragmentManager.findFragmentByTag(String.valueOf(50210))==null &&
				mFragmentManager.findFragmentByTag(String.valueOf(41000))==null &&
				mFragmentManager.findFragmentByTag(String.valueOf(42000))==null &&
				mFragmentManager.findFragmentByTag(String.valueOf(43000))==null &&
				mFragmentManager.findFragmentByTag(String.valueOf(44000))==null &&
				mFragmentManager.findFragmentByTag(String.valueOf(45000))==null )
		{
			return true;
		}

		return false;
	}

	/**
	 * In simulation mode phone GPS is started only when mConDevice is 0. Otherwise each NTRIP
	 * failure code shows its popup once per fragment instance; the first_* flags keep later
	 * retries silent.
	 */
	protected void checkConGps(){
		try{
			if(checkSimul()){
				if(mConDevice == 0)
					runSimul();
			}else{
				int result = initNTRIP();
				switch(result)
				{
					case -4:
						if(first_no_mount_flag) {
							confirmNtripPopup(-4);
							first_no_mount_flag = false;
						}
						return;
					case -3:
						if(first_no_id_flag) {
							confirmNtripPopup(-3);
							first_no_id_flag = false;
						}
						return;
					case -1:
						if(first_no_bluetooth_flag) {
							confirmNtripPopup(-1);
							first_no_bluetooth_flag = false;
						}
						return;
					default:	return;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * rtkInfo and both of its fields must be non-null; an empty ID or mount point counts as not
	 * configured.
	 */
	protected boolean checkRtcmPref(){
		return !rtkInfo.getId().equals("") && !rtkInfo.getMountPoint().equals("");
	}


	/**
	 * 4바이트 little-endian float 4개와 1바이트 상태값을 읽는다.
	 */
	private Vector parseSGCommand(ByteBuffer data){

		Vector<String> vResult = new Vector<String>();
		byte[] byte_buffer;

		try{

			// Rewinds so a buffer already read by someone else is parsed from its start; without
			// this, get() would continue from wherever the last reader stopped.
			data.position(0);

			byte_buffer = new byte[4];
			data.get(byte_buffer, 0, 4);
			// The hex string here is computed and discarded; only the float conversion below lands
			// in the result.
			Util.byteArrayToHexString(byte_buffer);
			vResult.add("" + ByteBuffer.wrap(byte_buffer, 0, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat());

			byte_buffer = new byte[4];
			data.get(byte_buffer, 0, 4);
			Util.byteArrayToHexString(byte_buffer);
			vResult.add("" + ByteBuffer.wrap(byte_buffer, 0, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat());

			byte_buffer = new byte[4];
			data.get(byte_buffer, 0, 4);
			Util.byteArrayToHexString(byte_buffer);
			vResult.add("" + ByteBuffer.wrap(byte_buffer, 0, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat());

			byte_buffer = new byte[4];
			data.get(byte_buffer, 0, 4);
			Util.byteArrayToHexString(byte_buffer);
			vResult.add("" + ByteBuffer.wrap(byte_buffer, 0, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat());

			byte_buffer = new byte[1];
			data.get(byte_buffer, 0, 1);
			vResult.add(Util.byteArrayToHexString(byte_buffer));

		} //end try
		catch(Exception e){
			try {
				// data.array() throws for buffers without an accessible backing array, so this
				// logging is wrapped in its own try to keep the original exception trace.
				Log.i("parseAZCommand","##############"+new String(data.array(),"US-ASCII"));
			} catch (Exception e1) {
			}
			e.printStackTrace();
		}

		return vResult;
	}

	/**
	 *
	 * RTK 연결 온,오프
	 *
	 * */
	protected void connectRTKOnOff() {
		// This toggles based on the RTCM3 client's state even when MBC is in use, so in MBC mode
		// the decision follows rtcm3, not rtcm_mbc.
		if(rtcm3.isRunning())	{
			connectRTKOff();
			Toast.makeText(mActivity, R.string.disconnect_network_rtk, Toast.LENGTH_SHORT).show();
		} else	{
			connectRTKOn();
			Toast.makeText(mActivity, R.string.connect_network_rtk, Toast.LENGTH_SHORT).show();
		}
	}
	protected void connectRTKOn() {
		// 계산서버 연결
		if(!rtkInfo.isMbcRtkUse())		app.startRTCM3Client();
		else								app.startRtcmMbc();
	}
	protected void connectRTKOff() {
		// 계산서버 중지
		if(!rtkInfo.isMbcRtkUse())	{
			// Exceptions while stopping are swallowed so that turning RTK off never aborts the
			// caller.
			try {	rtcm3.stop(false); } catch(Exception e)	{}
		} else	{
			app.stopRtcmMbc();
		}
	}
	protected void setRTKConnectInfo(ImageButton iv, int commandCode)	{	setRTKConnectInfo(iv, commandCode, true);	}
	protected void setRTKConnectInfo(ImageButton iv, int commandCode, boolean setServiceStatus)	{
		if(iv == null) return;
		if(rtkInfo == null) return;
		if(rtcm3 == null) return;

		if(!checkNetworkRtkAvail(false))	return;
		if(!rtkInfo.isMbcRtkUse())	{
			// In RTCM3 mode, setServiceStatus=false forces the disconnected display whatever the
			// link state is.
			if(setServiceStatus == true && rtcm3.getRTKConnectionStatus()) { // rtcm3 open 되고 자료 수신하면 true, 끊기면 false
				setRtkConnectStatus(true);
			} else {
				setRtkConnectStatus(false);
			}
		} else	{
			boolean isMbcOk = rtkInfo.isMbcRtkAuth() && rtcm_mbc.getStatus();
			// In MBC mode only codes 12 and 201 change the label; any other code leaves the
			// previous status showing.
			if(isMbcOk)	{
				if(commandCode == 12) { // Mbc 연결 시작
					setRtkConnectStatus(true);
				} else if(commandCode == 201) { // Mbc 끊기면
					setRtkConnectStatus(false);
				}
			} else {
				setRtkConnectStatus(false);
			}
		}
	}

	private void setRtkConnectStatus(boolean rtk_conn_status) {

		// 상태 표시 뷰가 없는 경우에는 그냥 return 한다.
		if(tv_rtk_status == null) return;

		if(rtk_conn_status) {
			tv_rtk_status.setText(ConstantValueBase.getString(R.string.rtk_conn));
			tv_rtk_status.setTextColor(Util.getColor(mActivity, R.color.colorGreen2));
		}
		else {

			tv_rtk_status.setText(ConstantValueBase.getString(R.string.rtk_disconn));
			tv_rtk_status.setTextColor(Util.getColor(mActivity, R.color.red));
		}

	}
	protected void setRtkType() {
		// 타입 표시 뷰가 없는 경우에는 그냥 return 한다.
		if(tv_rtk_type == null) return;

		String ntrip_type_str = "";
		// Any type position not in 1..6, including 0, is shown as VRS.
		switch(rtkInfo.getTypePos()) {

			case 1: ntrip_type_str = ConstantValueBase.getString(R.string.rtk_type_fkp); break;
			case 2: ntrip_type_str = ConstantValueBase.getString(R.string.rtk_type_sbas); break;
			case 3: ntrip_type_str = ConstantValueBase.getString(R.string.rtk_type_mbc); break;
			case 4: ntrip_type_str = ConstantValueBase.getString(R.string.rtk_type_gnss); break;
			case 5: ntrip_type_str = ConstantValueBase.getString(R.string.rtk_type_user); break;
			case 6: ntrip_type_str = ConstantValueBase.getString(R.string.rtk_type_rtk); break;
			default: ntrip_type_str = ConstantValueBase.getString(R.string.rtk_type_vrs);
		}
		tv_rtk_type.setText(ntrip_type_str);

		// When network RTK is unavailable, the status is shown as connected, presumably for a
		// locally corrected source.
		if(!checkNetworkRtkAvail(false))
			setRtkConnectStatus(true);
	}

	/**
	 * Model position 0 means phone-internal GPS (simulation); every other position is an external
	 * receiver.
	 */
	protected boolean checkSimul() throws Exception{
		return mGpsModelPos==0;
	}

	protected void runSimul() throws Exception{

		locationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
		locationListener = new AppLocationListener(mActivity, localLocationHandler);

		// LBS 서비스 활성화 상태 확인
		locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

		// 권한 확인
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			mActivity.checkSelfPermission( Manifest.permission.ACCESS_COARSE_LOCATION );
			mActivity.checkSelfPermission( Manifest.permission.ACCESS_FINE_LOCATION );
		}
		else
		{
			ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION);
			ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION);
		}

		if(Util.isGnssStatusListenerSupported())	{
			addGnssStatusListener();
			addNmeaListenerAndroidN();
		}	else	{
			addgpsStatusListener();
			addNmeaListener();
		}


		// Register the listener with the Location Manager to receive location updates
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0F, locationListener);

	} /* end runSimul */

	protected void searchNearPoint(measurepoint tmp_tspoint){

		/* m_point 와 가장 가까운 포인트를 찾아 스피너에 선택한다. */
		try{
			// Measure mode 2 is excluded from auto-selecting the nearest design point.
			if(nearpoint_mode && getMeasureMode() != 2)
			{
				int spinner_position = Util.searchNearPoint(tmp_tspoint, getVec_design_rest());
				spinner_point.setSelection(spinner_position);
			}
		}catch(Exception e){
			e.printStackTrace();
		}

	}

	protected void realtimeInfo(measurepoint tmp_tspoint){

		// realtime 사용시, realtime ip 정보를 계산하고, 실시간 정보를 디스플레이한다.
		try{
			if(realtime_mode){

				if(mIpList != null){
					// Circle data is computed lazily, only once per IpList. With a null mIpList,
					// searchRealTime still runs and receives null.
					if(!mIpList.isCheckCalcCircle())
						mIpList.calcCircleInfo();
				}
				Double[] arrResult = Util.searchRealTime(tmp_tspoint, mIpList);
				setRealTimeInfo(arrResult, tmp_tspoint);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * INFO_LINE
	 *
	 * @param tmp_tspoint	측점좌표.
	 */
	protected void lineMode(measurepoint tmp_tspoint){

		/* line 사용시, line 정보를 계산하고 guardline 을 디스플레이한다. */
		try{
			if(line_mode){
				// line survey 계산.
				if(VirStkManage.getMode()== 0)
				{
					mLineSurveyInfo = Util.searchLineSurvey(mActivity, tmp_tspoint, line_start, line_end);
				}
				else
				{
					mLineSurveyInfo = Util.searchLineSurvey(tmp_tspoint, VirStkManage.getVirStkInfo());
				}

				// The info is handed to the UI before the null check so the display can clear
				// itself when no line result exists.
				setLineSurveyInfo(mLineSurveyInfo, tmp_tspoint);
				if(mLineSurveyInfo == null) return;

				double dViewNorth = mLineSurveyInfo.getStnN();
				double dViewEast = mLineSurveyInfo.getStnE();
				switch(mViewerType){
					case 0: // 2D
						webViewLoadUrl("javascript:polaMap.removePnStakeoutDesignGuardLine()");

						// mLineTargetPoint is reused as scratch to convert the station N/E into
						// map lat/lon; it must be non-null when line mode is on.
						mLineTargetPoint.setXYZ(dViewNorth, dViewEast, 0);
						mLineTargetPoint.autoCalcByTm(); // EN맵기준 최신 경위도 불러오기.
						double pos_lat = mLineTargetPoint.getMpLatMap();
						double pos_lon = mLineTargetPoint.getMpLonMap();

						if(!mLineSurveyInfo.isOnLine()){
					    	double nearN = mLineSurveyInfo.getNearStnNMap();
						    double nearE = mLineSurveyInfo.getNearStnEMap();

						    webViewLoadUrl("javascript:polaMap.addPnStakeoutDesignGuardLineForLineMode('"+nearE+"', '"+nearN+"', '"+pos_lon+"', '"+pos_lat+"', '"+get_m_point.getMpLonMap()+"', '"+get_m_point.getMpLatMap()+"')");
					    }
						else
						    webViewLoadUrl("javascript:polaMap.addPnStakeoutDesignGuardLine('"+pos_lon+"', '"+pos_lat+"', '"+get_m_point.getMpLonMap()+"', '"+get_m_point.getMpLatMap()+"')");

						break;
					case 2: // AR
						communicate.gl_setGuideLineShow(false);
						// Layer 21 is cleared each update before being redrawn, so only the latest
						// guard line remains.
						communicate.gl_removeLineAll(21);

						if(GLV.checkTSMode()){
							if(mCurTsData != null){
								if( useGuideLine && useDistArrows)
								{
									// A zero longitude or latitude means the position is not yet
									// valid, so nothing is drawn and the layer stays cleared.
									if(mCurTsData.getMpLonMap()==0 || mCurTsData.getMpLatMap()==0)
										return;

									if(!mLineSurveyInfo.isOnLine()){
										// 1. 기본 guardline 그리기
										double nearN = mLineSurveyInfo.getNearStnN();
										double nearE = mLineSurveyInfo.getNearStnE();
										communicate.gl_drawLine(21, (float)dViewEast, (float)dViewNorth, (float)nearE, (float)nearN, "", "", "", Color.WHITE, Color.RED);
									}

									// 2. 화살표 그리기
									communicate.gl_drawGuideLine((float)dViewEast, (float)dViewNorth, (float)mCurTsData.getMpLonMap(), (float)mCurTsData.getMpLatMap(), true);
								}
							}
						}
						else {
							if(get_m_point != null){
								if( useGuideLine && useDistArrows) {

									if(get_m_point.getMpLonMap()==0 || get_m_point.getMpLatMap()==0)
										return;

									if(!mLineSurveyInfo.isOnLine()){

										// 1. 기본 guardline 그리기
										double nearN = mLineSurveyInfo.getNearStnN();
										double nearE = mLineSurveyInfo.getNearStnE();
										communicate.gl_drawLine(21, (float)dViewEast, (float)dViewNorth, (float)nearE, (float)nearN, "", "", "", Color.WHITE, Color.RED);
									}

									// 2. 화살표 그리기
									communicate.gl_drawGuideLine((float)dViewEast, (float)dViewNorth, (float)get_m_point.getMpLonMap(), (float)get_m_point.getMpLatMap(), true);
								}

							}

						}

						break;
					default:
						break;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
