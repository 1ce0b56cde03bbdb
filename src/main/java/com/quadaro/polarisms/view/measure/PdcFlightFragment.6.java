package com.quadaro.polarisms.view.measure;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.quadaro.fisdrone.DjiApplication;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.Drone.dji.BatteryData;
import com.quadaro.fisdrone.utility.Drone.dji.BatteryInfo;
import com.quadaro.fisdrone.utility.Drone.dji.DjiCamera;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.measure.MeasureBaseFragment;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.pdc.PdcFlightRepeatInfo;
import com.quadaro.magnetlib.pdc.PdcPointInfo;
import com.quadaro.magnetlib.polaris.PolarisOperation;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.entity.pdc.PdcFlightDomain;
import com.quadaro.polarisms.entity.pdc.PdcHomeInfo;
import com.quadaro.polarisms.entity.pdc.PdcLocation3D;
import com.quadaro.polarisms.utility.GLVPdcJobInfo;
import com.quadaro.polarisms.utility.PdcGlobal;
import com.quadaro.polarisms.view.map.PdcFlightMapFragment;

import dji.common.battery.BatteryState;
import dji.common.error.DJIError;
import dji.common.flightcontroller.FlightControllerState;
import dji.common.flightcontroller.LocationCoordinate3D;
import dji.common.mission.waypoint.WaypointMission;
import dji.common.model.LocationCoordinate2D;
import dji.common.util.CommonCallbacks;
import dji.keysdk.CameraKey;
import dji.keysdk.KeyManager;
import dji.keysdk.callback.KeyListener;
import dji.sdk.base.BaseProduct;
import dji.sdk.battery.Battery;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.mission.MissionControl;
import dji.sdk.mission.waypoint.WaypointMissionOperatorListener;
import dji.sdk.products.Aircraft;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import org.json.JSONObject;

public class PdcFlightFragment extends MeasureBaseFragment implements magnetListner {

	static final String TAG;

	private PolarisOperation mPdcFlightPointNewOperation = null, mPdcFlightRealNewOperation = null;

	private TextView tv_con_drone_x = null;
	private Spinner spinner_flight = null;

	private GLVPdcJobInfo mPdcJobInfo = null;
	private FlightController mFlightController = null;

	private Vector<PdcPointInfo> mFlightRoute = null;

	private boolean missionFlag = false;

	private int getBatteryErrorCount = 0;

	private KeyListener mKeyListener = null;

	private SimpleDateFormat mSdf = null;

	private TextView tvFlightTimeTotal = null;
	private int mFlightTimeTotal = 0;
	private TextView tvFlightLength = null;
	private double mFlightLength = 0.0;

	private static double mDesignAlt;

	private File destDir = null;

	private String mMissionPhotoPath;
	private int mMissionRepeatIdx;
	private PdcFlightRepeatInfo mMissionRepeatInfo;
	private PdcFlightRepeatInfo mMissionRealInfo;
	private int mSelectedGroupNum;
	private int mGroupTotal;
	private PdcHomeInfo mHomeInfo;
	private TextView tv_flight_time_total_land;
	private TextView tv_flight_length_land;
	private String strDroneModelName;

	private FlightControllerState.Callback flightCallback;
	private WaypointMissionOperatorListener mWaypointMissionOperatorListener;

	protected Handler mapHandler = null;


	private void addRealInfo(){
		try {
			// The executing real index is cleared first, so a failed add does not leave an earlier
			// real entry marked as running. The real index is set again in
			// doActionStartMissionReal.
			saveMissionExecutingRealIndex(-1);

			String nowDate = mSdf.format(new Date());
			PdcFlightRepeatInfo info = new PdcFlightRepeatInfo();
			info.setIdx(-1);
			info.setFlightIdx(mPdcJobInfo.getIdx());
			info.setFlightRepeatIdx(mMissionRepeatIdx);
			info.setDelFlag(0);

			info.setDelDate("");
			info.setPhotoPath(mMissionPhotoPath);
			info.setFlightState(0);
			info.setType(200);
			info.setStartDate(nowDate);
			info.setEndDate(nowDate);

			// mMissionRepeatInfo, mHomeInfo and mPdcJobInfo must be loaded before this point. A
			// null among them ends in the catch and shows the select-flight error toast.
			info.setRepeatCount(mMissionRepeatInfo.getRepeatCount());
			info.setGroupNum(mSelectedGroupNum);

			info.setGroupTotal(mGroupTotal);

			info.setHomeLat(mHomeInfo.getLat());
			info.setHomeLon(mHomeInfo.getLon());
			info.setHomeAlt(mHomeInfo.getAlt());
			info.setHomeCtAlt(mHomeInfo.getCtAlt());

			info.setFlightAlt(mDesignAlt);

			info.setContourType(PdcGlobal.getContourType());

			info.setCameraSerial(DjiCamera.cameraSerial);
			info.setCameraName(DjiCamera.cameraName);

			JSONObject jobj = new JSONObject();
			jobj.put("realInfo", info.convertClassToJson());
			mPdcFlightRealNewOperation.Add_Job(jobj);

			view_interface.showProgressDialog(ConstantValueBase.getString(R.string.wait_msg2));
		} catch (Exception e) {
			e.printStackTrace();
			Util.showToast(mActivity, R.string.pdc_error_select_flight);
		}
	}

	private void actionStartMissionReal(){

		// Without the checklist popup under this tag nothing starts. The mission is only started
		// after the popup's own start operation reports no error.
		PdcCheckPopupDialog checklistPopup = (PdcCheckPopupDialog) getFragmentManager()
				.findFragmentByTag(String.valueOf(130110));

		if(checklistPopup != null){
			checklistPopup.startMissionOperation(new CommonCallbacks.CompletionCallback() {
				@Override
				public void onResult(DJIError djiError) {
					if(djiError == null){
						checklistPopup.dismiss();
						doActionStartMissionReal();
					}else{
						// On failure the executing flag is reset so the rest of the screen does
						// not treat the mission as running.
						PdcGlobal.missionExecuting = false;
						Util.showToast(mActivity, djiError.getDescription());
					}
				}
			});
		}
	}

	private void doActionStartMissionReal(){
		setFlightLogInfo();
		// The flag is set before setActionMission, so listeners registered there see a running
		// mission.
		PdcGlobal.missionExecuting = true;

		setActionMission();

		Util.showToast(mActivity, R.string.pdc_mission_start);

		setFlightSpinnerEnable(false);

		saveMissionExecutingRealIndex(mMissionRealInfo.getIdx());
	}

	private void setActionMission(){
		missionFlag = true;

		if (PdcGlobal.waypointMissionOperator!=null) {
			PdcGlobal.waypointMissionOperator.addListener(mWaypointMissionOperatorListener);
		}

		if (mFlightController!=null) {
			// Flight time is zeroed before the totals are read so the timer counts from this
			// mission's start.
			mFlightController.getState().setFlightTimeInSeconds(0);
			LocationCoordinate2D home = mFlightController.getState().getHomeLocation();
			// The home point can be NaN before a home fix exists. In that case no drone home
			// marker is drawn.
			if (!Double.isNaN(home.getLatitude()) && !Double.isNaN(home.getLongitude())) {

				PdcLocation3D convHP = Util.convertLatLonToMapTm(mActivity, new PdcLocation3D(home.getLatitude(), home.getLongitude(), 0.0));
				mActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						((PdcFlightMapFragment)map_frag).webview.loadUrl("javascript:polaMap.createDroneHome('" +convHP.getY()+ "','"+convHP.getX()+"'"+")");
					}
				});
			}
		}

		if (PdcGlobal.waypointMissionOperator!=null) {
			if (PdcGlobal.waypointMissionOperator.getLoadedMissionBuilder()!=null) {
				WaypointMission.Builder builder = PdcGlobal.waypointMissionOperator.getLoadedMissionBuilder();
				// Distance and time come from the mission actually loaded in the operator. If none
				// is loaded, the previous totals are passed to setStartFlightDate.
				mFlightLength = builder.calculateTotalDistance();
				mFlightTimeTotal = builder.calculateTotalTime().intValue();

				mActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						String modText = Util.AppPointDecimalString(mFlightLength, 2) + getString(R.string.unit_m);
						tvFlightLength.setText(modText);
						tvFlightTimeTotal.setText(Util.convertSecToTime(mFlightTimeTotal));

						tv_flight_length_land.setText(modText);
						tv_flight_time_total_land.setText(Util.convertSecToTime(mFlightTimeTotal));

					}
				});

			}
		}

		setStartFlightDate(mFlightTimeTotal);

		CameraKey key = CameraKey.create(CameraKey.IS_SHOOTING_PHOTO);
		mKeyListener = new KeyListener() {
			@Override
			public void onValueChange(Object oldValue, Object newValue) {
				// Only a false-to-true transition counts as a new capture. A null old value (first
				// report) or a repeated true is ignored, so each photo produces at most one point
				// update.
				if(newValue != null && newValue.equals(true) && oldValue!=null && oldValue.equals(false)){
					try {
						writeLogData(R.string.pdc_log_action_capture, false);
						if(mFlightController == null){
							return;
						}

						if (mFlightRoute == null){
							return;
						}

						LocationCoordinate3D loc = mFlightController.getState().getAircraftLocation();
						double lat = loc.getLatitude();
						double lon = loc.getLongitude();
						float gAlt = loc.getAltitude();

						// The capture is matched to the nearest design point of the route by
						// horizontal position. -1 means no point could be matched, and the capture
						// is dropped after it has been logged.
						int curIdx = PdcFlightDomain.getNearPointIndex(mFlightRoute, lat, lon, false);
						if (curIdx==-1) {
							return;
						}

						SimpleDateFormat nowDateSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.getDefault());
						Date comDate = new Date();
						String resultDate = mSdf.format(comDate);
						String strDate = nowDateSdf.format(comDate);
						long l_date = comDate.getTime();

						String	msg = "insert point result date = " + strDate + "(" + l_date + ")";

						sendMessageToService(msg);

						// A clone is edited so the design point stored in mFlightRoute keeps its
						// planned coordinates. Only the copy sent to the job gets the measured
						// lat, lon and height.
						PdcPointInfo resInfo = mFlightRoute.get(curIdx).clone();
						resInfo.setResult_date(resultDate);
						resInfo.setLat(lat);
						resInfo.setLon(lon);
						resInfo.setHeight(gAlt);
						resInfo.setResult_flag(1);

						// Each capture moves the end date forward to the real capture time,
						// replacing the estimate from setStartFlightDate. The last photo therefore
						// defines the recorded end of the flight.
						l_endFlightDateActionRedButton = l_date;
						endFlightDateActionRedButton = resultDate;
						int repeatIdx = mMissionRepeatInfo.getIdx();
						int repeatCount = mMissionRepeatInfo.getRepeatCount();
						String startDate = startFlightDateActionRedButton;
						String endDate = endFlightDateActionRedButton;

						JSONObject jobj = new JSONObject();
						jobj.put("repeatIdx", repeatIdx);
						jobj.put("repeatCount", repeatCount);
						jobj.put("realIdx", mMissionRealInfo.getIdx());
						jobj.put("startDate", startDate);
						jobj.put("endDate", endDate);
						jobj.put("pointInfo", resInfo.convertClassToJson());
						jobj.put("realStateEnd", 1);

						// The in-memory real info is updated together with the stored job, so
						// later saves carry the same end date as the last capture.
						mMissionRealInfo.setEndDate(endDate);
						mPdcFlightPointNewOperation.Mod_Job(jobj);

						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								((PdcFlightMapFragment)map_frag).webview.loadUrl("javascript:polaMap.setPnDesignCameraImage(" +curIdx+ ")");
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};

		// The capture listener is registered only when a KeyManager exists; otherwise no photo
		// points are recorded.
		if(KeyManager.getInstance() != null){
			KeyManager.getInstance().addListener(key, mKeyListener);
		}
	}

	private void setDestDir(String fn){
		destDir = null;
		destDir = new File(fn);
	}

	private void setFlightSpinnerEnable(final boolean bool){
		try {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					spinner_flight.setEnabled(bool);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Handler getMapHandler() {
		return mapHandler;
	}

	private String startFlightDateActionRedButton;
	private long l_startFlightDateActionRedButton;
	private String endFlightDateActionRedButton;
	private long l_endFlightDateActionRedButton;
	private void setStartFlightDate(int flightTimeTotal){
		try {
			l_startFlightDateActionRedButton = 0;
			startFlightDateActionRedButton = "";
			l_endFlightDateActionRedButton = 0;
			endFlightDateActionRedButton = "";

			Date date = new Date();
			startFlightDateActionRedButton = mSdf.format(date);
			l_startFlightDateActionRedButton = date.getTime();

			// end date is estimated as three minutes plus the mission time
			l_endFlightDateActionRedButton = l_startFlightDateActionRedButton + 180000 + flightTimeTotal*1000;

			date = new Date(l_endFlightDateActionRedButton);
			endFlightDateActionRedButton = mSdf.format(date);

			Log.i(TAG, "startFlightDateActionRedButton = " + startFlightDateActionRedButton);
			Log.i(TAG, "endFlightDateActionRedButton = " + endFlightDateActionRedButton);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	private void connectDroneCamera() {
		try {
			initGetCamera();
			flagOnCameraView = false;
			setViewCameraSizePos(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private BatteryInfo mBatteryInfo = null;
	private void connectDroneBattery(){

		try {
			setBatteryListener();

			Vector<Integer>	vecNOC = new Vector<>();
			// mBaseProduct must have been set by initFlightController; a null product ends in the
			// catch before any cell counts are stored.
			List<Battery> batteryList = mBaseProduct.getBatteries();
			if(batteryList != null){
				for(int i=0; i<batteryList.size(); i++){
					vecNOC.add(batteryList.get(i).getNumberOfCells());
				}
			}
			mBatteryInfo.setBatteryInfo(vecNOC);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	private BaseProduct mBaseProduct = null;
	private void initFlightController() {

		mBaseProduct = DjiApplication.getProductInstance();
		if(mBaseProduct != null && mBaseProduct.isConnected()) {
			if (mBaseProduct instanceof Aircraft){
				mFlightController = ((Aircraft) mBaseProduct).getFlightController();
				// The operator is shared through PdcGlobal and created only once, so listeners
				// added earlier remain attached to the same instance.
				if (PdcGlobal.waypointMissionOperator==null) {
					PdcGlobal.waypointMissionOperator = MissionControl.getInstance().getWaypointMissionOperator();
				}
				if(mFlightController != null){
					mFlightController.setStateCallback(flightCallback);
				}
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(tv_con_drone_x != null)
							tv_con_drone_x.setVisibility(View.GONE);
					}
				});
				connectDroneCamera();
				connectDroneBattery();

			}
		}else {
			// A disconnected product and a missing product both show the not-connected label.
			if(mBaseProduct != null && !mBaseProduct.isConnected()) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(tv_con_drone_x != null)
							tv_con_drone_x.setVisibility(View.VISIBLE);
					}
				});
			}else if(mBaseProduct == null){
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(tv_con_drone_x != null)
							tv_con_drone_x.setVisibility(View.VISIBLE);
					}
				});
			}

		}
	}

	private void setBatteryListener() {
		try {
			Log.d(TAG, "@@@@@@@@@@@@@@@@ call setBatteryListener() @@@@@@@@@@@@@@@@");

			final BaseProduct product = DjiApplication.getProductInstance();
			if (product == null) {
				return;
			}

			final List<Battery> batteryList = product.getBatteries();
			if(batteryList == null) {

				// strDroneModelName must be set before this point, or contains() throws and the
				// whole listener setup is abandoned by the catch.
				if(strDroneModelName.contains("Matrice 300")){

					// battery list may not be ready yet; retry a limited number of times
					android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// The retry stops after the counter reaches 10, i.e. about 5 seconds
							// of 500 ms retries. The counter is never reset here, so the limit
							// applies across all calls for this fragment instance.
							if(getBatteryErrorCount == 10){
								return;
							}
							// This calls connectDroneBattery and not this method, so the cell
							// counts are rebuilt once the list appears. That call re-enters here
							// and may schedule the next retry.
							connectDroneBattery();
							getBatteryErrorCount++;
						}
					}, 500);
				}else{

					Log.d(TAG, "############ batteryList IS NULL ###############");
					if (product.getBattery() != null) {
						product.getBattery().setStateCallback(new BatteryState.Callback() {
							@Override
							public void onUpdate(BatteryState batteryState) {
								actionShowBatteryInfo(batteryState, 0);
							}
						});
					} else {
						Log.d(TAG, "############ batteryList not registered setStateCallback() ###############");
					}
				}
			} else {
				// The callback index equals the position in getBatteries(). It must match the
				// order used for the cell counts in connectDroneBattery, because
				// actionShowBatteryInfo looks up BatteryData by that index.
				for(int i=0; i<batteryList.size(); i++){
					Log.d(TAG, "############ batteryList registered setStateCallback() success!! ###############");
					final int tmp = i;
					batteryList.get(i).setStateCallback(new BatteryState.Callback() {
						@Override
						public void onUpdate(BatteryState batteryState) {
							actionShowBatteryInfo(batteryState, tmp);
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void removeBatteryListener() {
		try {
			if (mBaseProduct == null) {
				return;
			}

			// Listeners are removed from the same source they were set on: each battery in the
			// list, or the single battery when there is no list.
			final List<Battery> batteryList = mBaseProduct.getBatteries();
			if(batteryList == null) {
				if (mBaseProduct.getBattery() != null) {
					mBaseProduct.getBattery().setStateCallback(null);
				}
			} else {
				for(int i=0; i<batteryList.size(); i++){
					batteryList.get(i).setStateCallback(null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void actionShowBatteryInfo(BatteryState batteryState, int index){
		if (batteryState != null) {
			try {
				BatteryData batteryData = BatteryInfo.getBatteryData(mBatteryInfo, index);

				if (batteryData != null) {
					// Without per-cell voltage levels the SDK percentage is shown as is (display
					// unit 0). Otherwise the percentage is derived from the pack voltage and the
					// cell count (display unit 1).
					if(batteryState.getCellVoltageLevel() == null){
						batteryData.setRemainPercent(batteryState.getChargeRemainingInPercent());
						batteryData.setRemainVoltage(Double.NaN);
						batteryData.setDisplayUnit(0);
					}else{
						// A non-positive voltage leaves the previous values unchanged but still
						// refreshes the display below.
						if(batteryState.getVoltage() > 0){
							// getVoltage is in millivolts; for example 22800 becomes 22.8 V before
							// the percentage is computed.
							double volt = batteryState.getVoltage() / 1000.0;
							batteryData.setRemainPercent(BatteryInfo.calcBatteryPercent(volt, batteryData.getCellNum()));
							batteryData.setRemainVoltage(volt);
							batteryData.setDisplayUnit(1);
						}
					}

					showBatteryTxtAndSetRemain();
					showBatteryInfoUsingColor(PdcGlobal.batteryRemain);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private boolean flagOnCameraView = false;

}
