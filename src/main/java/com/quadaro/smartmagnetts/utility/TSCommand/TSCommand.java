/*
 * Gathers command names, mode constants, public mode flags, timers and handlers for instrument
 * commands, plus methods whose bodies here are empty, so their behaviour comes only from an
 * override. The constructor keeps the Bluetooth serial service, calls the setBtDataHandler hook,
 * and prepares a Handler and a Runnable that calls restartStOutputData. Outgoing text leaves
 * through sendCmd. The static model checks read TSConfigMeasure on every call.
 */
package com.quadaro.smartmagnetts.utility.TSCommand;

import android.app.Activity;
import android.os.Handler;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.dgps.bluetooth.BluetoothSerialService;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.utility.Config.TSConfigMeasure;

import java.util.Timer;

public class TSCommand {
	/**
	 * Looked up once, from the ts_data_na string resource, when the class is initialised.
	 */
	public final static String NO_DATA = ConstantValueBase.getString(R.string.ts_data_na);
	public final static String CMD_TS_MODEL = "CMD_TS_MODEL";
	public final static String CMD_ANGLE_AND_TILT = "CMD_ANGLE_AND_TILT";
	public final static String CMD_ST_DATA = "CMD_ST_DATA";
	public final static String CMD_ST_DIST_DATA = "CMD_ST_DIST_DATA";
	public final static String CMD_STOP_ST_DATA = "CMD_STOP_ST_DATA";
	public final static String CMD_MEASURE = "CMD_MEASURE";
	public final static String CMD_STOP_MEASURE = "CMD_STOP_MEASURE";
	public final static String CMD_AUTO_TRACKING_START = "CMD_AUTO_TRACKING_START";
	public final static String CMD_AUTO_TRACKING_STOP = "CMD_AUTO_TRACKING_STOP";
	public final static String CMD_SEARCH_TARGET = "CMD_SEARCH_TARGET";
	public final static String CMD_BATTERY = "CMD_BATTERY";
	public final static String CMD_LEVELING_START = "CMD_LEVELING_START";
	public final static String CMD_LEVELING_COMPLETE = "CMD_LEVELING_COMPLETE";
	public final static String CMD_LEVELING_STOP = "CMD_LEVELING_STOP";
	public final static String CMD_TURN = "CMD_TURN";
	public final static String CMD_TURN_CONTI = "CMD_TURN_CONTI";
	public final static String CMD_STOP_TURN = "CMD_STOP_TURN";
	public final static String CMD_PLUNGE = "CMD_PLUNGE";
	public final static String CMD_NEZ = "CMD_NEZ";
	public final static String CMD_SET_HA = "CMD_SET_HA";
	public final static String CMD_GUIDE_ON = "CMD_GUIDE_ON";
	public final static String CMD_GUIDE_OFF = "CMD_GUIDE_OFF";
	public final static String CMD_GUIDE_SET = "CMD_GUIDE_SET";

	public final static String RESULT_TURN = "RESULT_TURN";
	public final static String RESULT_SEARCH_TARGET = "RESULT_SEARCH_TARGET";

	/**
	 * ERR_NO_SEARCH_TARGET holds the same code as ErrorCode.ERR_TARGET_LOST, so a check against
	 * either matches the same reply.
	 */
	public static final String ERR_TIMEOUT = "E572";
	public static final String ERR_NO_SEARCH_TARGET = "E575";

	public static final int MODE_OFF = 0;
	public static final int MODE_ON = 1;
	public static final int MODE_PAUSE = 2;

	public static final int TURN_CW = 0;
	public static final int TURN_CCW = 1;

	public static final int SUPPORT_NO = 0;
	public static final int SUPPORT_OK = 1;

	/**
	 * BATTERY_REQ_PERIOD is 30 * 1000 = 30000, thirty times ANGLE_REQ_PERIOD.
	 */
	public final static int ANGLE_REQ_PERIOD = 1000;
	protected final static int BATTERY_REQ_PERIOD = 30 * 1000;
	public static final int SET_HA_DELAY = 500;
	public static final int MEASURE_STOP_DELAY = 700;

	public static final int SPEED_MIN = 5;
	public static final int SPEED_MAX = 16;
	public static final int SPEED_MAX_IX = 18;
	public static final int SPEED_MAX_LN = 12;

	protected SmartMGApplication mApp = null;
	protected BluetoothSerialService mBts = null;
	protected Handler mHandler = null;
	/**
	 * checkMeasureAvailable reads searchTargetMode, measureMode and turningMode; stOutputMode
	 * starts at MODE_PAUSE.
	 */
	public boolean searchTargetMode = false;
	public boolean turningMode = false;
	public boolean measureMode = false;
	public int stOutputMode = MODE_PAUSE;
	public boolean autoTrackingMode = false;
	public boolean selfLevelingMode = false;
	public boolean reqMeasureMode = false;
	public boolean reqAutoTrackingMode = false;
	public boolean reqSearchTargetMode = false;

	protected Handler mStRestartHandler = null;
	protected Runnable mStRestartRunnable = null;

	protected boolean mReqAngleFlag = false;
	protected Timer mTimerAngle = null;
	protected long batteryReqTime = 0;
	protected Timer mTimerBattery = null;
	protected Handler btHandler = null;

	protected boolean mTrackingLockFlag = false;

	/**
	 * btHandler is never assigned in this class, so this returns null unless a subclass sets it.
	 */
	public Handler getBtHandler() {
		return btHandler;
	}

	/**
	 * A single-method callback taking a result object and a failed flag; startSelfLeveling and
	 * stopSelfLeveling accept one, and mResponseListener can hold one.
	 */
	public interface ResponseListener {
		void getResult(Object obj, boolean failed);
	}

	protected ResponseListener mResponseListener = null;

	/**
	 * setBtDataHandler runs before the Handler fields exist, and an override runs before the
	 * subclass's own field initialisers. new Handler() binds to the calling thread's Looper, so
	 * the constructor must run on a thread that has one.
	 */
	public TSCommand(SmartMGApplication app, BluetoothSerialService bts) {
		mBts = bts;
		mApp = app;

		setBtDataHandler();

		mStRestartHandler = new Handler();
		mStRestartRunnable = new Runnable() {
			public void run() {
				restartStOutputData();
			}
		};
	}

	/**
	 * Replaces any earlier handler; nothing in this class posts to it.
	 */
	public void setHandler(Handler handler) {
		this.mHandler = handler;
	}

	protected void setBtDataHandler() {
	}

	/**
	 * Every command string goes out through this one call to the Bluetooth service; a null service
	 * given to the constructor makes it throw NullPointerException.
	 */
	protected void sendCmd(String cmd) {
		mBts.commitACmd(null, false, cmd);
	}

	// models 2 and 3 have no automatic functions
	public static boolean checkAutoTsModel() {
		// Any configured model other than the two named returns true.
		return !(TSConfigMeasure.getConTsModel() == TSConfigMeasure.EQUIP_TS_CX || TSConfigMeasure.getConTsModel() == TSConfigMeasure.EQUIP_TS_IM);
	}

	// models 4 and 5 use the LN command set
	public static boolean checkTsModelLN() {
		// True only for these two models; any other configured value returns false.
		return (TSConfigMeasure.getConTsModel() == TSConfigMeasure.EQUIP_TS_LN_100 || TSConfigMeasure.getConTsModel() == TSConfigMeasure.EQUIP_TS_LN_150);
	}

	public boolean checkConnectDevice(Activity activity, boolean showMsg) {
		// Device detection is left to Util; the toast appears only when showMsg is true, and the
		// result is returned either way.
		if(!Util.checkConnectDevice(activity)) {
			if (showMsg)
				Util.showToast(activity, R.string.no_detect_device);
			return false;
		}
		return true;
	}

	/**
	 * The checks run in a fixed order, so only the first active mode is reported: with both
	 * measureMode and turningMode set, the measure message is shown and false is returned.
	 */
	public boolean checkMeasureAvailable(Activity activity, boolean showMsg) {
		if(searchTargetMode) {
			if (showMsg)
				Util.showToast(activity, R.string.ts_search_target_mode);
			return false;
		}
		if(measureMode) {
			if (showMsg)
				Util.showToast(activity, R.string.ts_measure_target_mode);
			return false;
		}
		if(turningMode) {
			if (showMsg)
				Util.showToast(activity, R.string.ts_turn_mode);
			return false;
		}
		return true;
	}

	/**
	 * From here to the end every method body is empty, so calling one on a plain TSCommand does
	 * nothing.
	 */
	protected void returnToMeasureMode() {

	}


	protected void timerForAngleData() {
	}

	public void setInitTsConfig() {
	}

	public void getInstrumentInfo() {
	}

	public void getAccuracy() {
	}

	public void setAccuracy(int accuracy) {
	}

	public void getStandardAngleData() {
	}

	/**
	 * This version never calls the listener, so a caller waiting on getResult gets no answer
	 * unless an override calls it.
	 */
	public void startSelfLeveling(final ResponseListener responseListener) {
	}

	public void stopSelfLeveling(final ResponseListener responseListener) {
	}

	public void getSearchSetting() {
	}

	public void setSearchSetting(int searchMode) {
	}

	public void getSearchParameter() {
	}

	public void setSearchParameter(int searchMode, String azimuth, String distance) {
	}

	public void stopAutoTracking() {
	}

	public void getTurnAccuracy() {
	}

	public void setTurnAccuracy(String accuracy) {
	}

	public void startAutoTracking() {
	}

	public void actionAutoTarget() {
	}

	public void getBatteryInfo() {
	}

	public void getRealTimeAngleData() {
	}

	public void getRealTimeDistData() {
	}

	protected void actionStopRealTimeData() {
	}

	public void stopRealTimeData() {
	}

	public void stopRealTimeDataForce() {
	}

	protected void pauseStOutputData() {
	}

	protected void restartStOutputData() {
	}

	public void getAngleData() {
	}

	public void getMeasureData() {
	}

	public void setStopMeasure() {
	}

	public void setAzimuth() {
	}

	public void setEnvironment() {
	}

	public void setParameter() {
	}

	public void setTsTargetInfo() {
	}

	public void setTargetType(int targetType, String prismCnt, String metriMode) {
	}

	public void setLight(int light) {
	}

	public void setBeepSound(int beepSound) {
	}

	public void setEdmMode(int edmMode) {
	}

	public void setHA(String ha) {
	}

	public void setHA0() {
	}

	public void setHAL() {
	}

	public void setHAR() {
	}

	public void actionTurnToAngle(String ha, String va) {
	}

	public void actionTurnHA(int degree, int speed) {
	}

	public void actionTurnVA(int degree, int speed) {
	}

	public void actionTurnStop() {
	}

	/**
	 * This version ignores all four arguments, and none is range-checked here against SPEED_MIN or
	 * SPEED_MAX.
	 */
	public void actionTurn(int ha, int va, int speed, int delay) {
	}

	public void actionPlungeTS() {
	}

	public void actionStop() {
	}

	/**
	 * Both the on case and the off case do nothing here.
	 */
	public void actionLightOnOff(boolean isOn) {

	}

	public void actionStopMeasure() {
	}

	/**
	 * reqStopAutoTracking and actionStopAutoTracking are separate empty hooks; neither clears
	 * autoTrackingMode or reqAutoTrackingMode.
	 */
	public void reqStopAutoTracking() {
	}

	public void actionStopAutoTracking() {
	}

}
