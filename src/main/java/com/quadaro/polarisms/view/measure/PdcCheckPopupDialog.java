/*
 * Every call to runChecks resets the rows and starts a background thread that runs doChecks. Each
 * row's result is posted to the main thread through setResult, which updates the PdcCheckList item
 * and redraws it in PdcCheckAdapter. When the thread ends, Start is enabled only if every row
 * passed, unless a recheck was requested meanwhile, in which case that runs instead. The mission
 * is uploaded on that thread, and the operators are kept in PdcGlobal static fields, where
 * startMissionOperation picks them up later. Home altitude, design altitude and compass
 * calibration are changed through child dialogs; the first two trigger a new run so the uploaded
 * mission matches them.
 */
package com.quadaro.polarisms.view.measure;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.fisdrone.DjiApplication;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.Drone.ContourFlightInfo;
import com.quadaro.fisdrone.utility.Drone.dji.BatteryInfo;
import com.quadaro.fisdrone.utility.Drone.dji.DjiDrone;
import com.quadaro.fisdrone.utility.Drone.dji.DjiMission;
import com.quadaro.magnetlib.pdc.PdcPointInfo;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.entity.pdc.PdcCheckInfo;
import com.quadaro.polarisms.entity.pdc.PdcCheckList;
import com.quadaro.polarisms.entity.pdc.PdcFlightDomain;
import com.quadaro.polarisms.entity.pdc.PdcHomeInfo;
import com.quadaro.polarisms.utility.ConstantValue.ConstantValuePdc;
import com.quadaro.polarisms.utility.GroupFlight.PdcGroupInfo;
import com.quadaro.polarisms.utility.GroupFlight.PdcGroupResultInfo;
import com.quadaro.polarisms.utility.PdcGlobal;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import dji.common.error.DJIError;
import dji.common.flightcontroller.FlightControllerState;
import dji.common.flightcontroller.FlightMode;
import dji.common.mission.waypoint.WaypointMission;
import dji.common.mission.waypointv2.Action.WaypointV2Action;
import dji.common.mission.waypointv2.WaypointV2Mission;
import dji.common.model.LocationCoordinate2D;
import dji.common.util.CommonCallbacks;
import dji.sdk.base.BaseProduct;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.mission.MissionControl;
import dji.sdk.mission.waypoint.WaypointMissionOperator;
import dji.sdk.mission.waypoint.WaypointV2MissionOperator;
import dji.sdk.products.Aircraft;

/**
 * Pre-flight checklist: checks the drone link, camera, compass, home point, distance to the
 * route, storage, GPS, flight mode and battery, and uploads the waypoint mission (a v2 mission with
 * its shoot actions on an M300). Start is allowed
 * only when every row passed; it hands the home info to the listener, and the flight screen then
 * starts the uploaded mission through startMissionOperation while this dialog is still open.
 */
public class PdcCheckPopupDialog extends DialogFragment {

	public static final String TAG = PdcCheckPopupDialog.class.getSimpleName();

	/** result code that asks the flight screen to draw a contour flight */
	public static final int RESULT_CONTOUR = 1020;
	/** result code that starts the mission */
	public static final int RESULT_START = 1010;

	/** DJI refuses a mission whose first waypoint is farther than this from the aircraft (m) */
	private static final double MAX_FIRST_WAYPOINT_DIST = 2000.0;
	/** free space needed on the device for the downloaded photos (bytes) */
	private static final long MIN_FREE_STORAGE = 500L * 1024L * 1024L;

	/**
	 * dialogListener gets RESULT_START with the PdcHomeInfo, or RESULT_CONTOUR with the
	 * ContourFlightInfo from the calibration dialog; EditAltListener gets a design altitude saved
	 * in the flight setting dialog.
	 */
	public interface DialogListener {
		void dialogListener(int result, Object object);

		void EditAltListener(double altitude);
	}

	private Activity mActivity = null;
	private SmartMGApplication app = null;
	private DialogListener mDialogListener = null;
	/**
	 * Called from onDismiss after the fragment's own handling, whatever closed the dialog.
	 */
	private DialogInterface.OnDismissListener mOnDismissListener = null;

	private RecyclerView rv_check_list = null;
	private Button btn_start = null;
	private Button btn_recheck = null;

	private PdcCheckList mCheckList = null;
	private PdcCheckAdapter mCheckAdapter = null;

	private PdcFlightDomain mFlightDomain = null;
	private PdcGroupInfo mGroupInfo = null;
	private int mSelectedFlightPos = 0;
	/**
	 * Only passed on to the flight setting dialog; the mission is built with mDesignAlt.
	 */
	private double mOrigDesignAlt = 0;
	private double mDesignAlt = 0;

	/**
	 * Lat and lon are overwritten on every run that finds a valid home; the altitudes are reset to
	 * 0 on each run unless mUserHomeAlt is set.
	 */
	private PdcHomeInfo mHomeInfo = new PdcHomeInfo();
	/**
	 * Set once the user enters a home altitude and never cleared, so later runs keep that
	 * altitude.
	 */
	private boolean mUserHomeAlt = false;
	/**
	 * Both flags are read and written only on the main thread, in runChecks and in the runnable
	 * posted when a run ends.
	 */
	private boolean mChecking = false;
	private boolean mRecheck = false;

	/**
	 * Background checks post row updates and the end of a run through this handler, since views
	 * may only be touched on the main thread.
	 */
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	public void setDialogListener(DialogListener listener) {
		mDialogListener = listener;
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		mOnDismissListener = listener;
	}

	/**
	 * The design altitude as first set and as edited; the mission is built with the edited one.
	 */
	public void setDesignAlt(double origDesignAlt, double designAlt) {
		mOrigDesignAlt = origDesignAlt;
		mDesignAlt = designAlt;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		mActivity = getActivity();
		app = (SmartMGApplication) mActivity.getApplicationContext();

		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		View v = mActivity.getLayoutInflater().inflate(R.layout.pdc_check_popupdialog, null);
		// setInit must come first because it creates the adapter that setView attaches, and
		// setView must precede runChecks, which uses the buttons. An exception is only printed, so
		// the dialog still opens, possibly with no run started.
		try {
			setInit();
			setView(v);
			runChecks();
		} catch (Exception e) {
			e.printStackTrace();
		}
		builder.setView(v);
		return builder.create();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (mOnDismissListener != null) {
			mOnDismissListener.onDismiss(dialog);
		}
	}

	private void setInit() {
		Bundle args = getArguments();
		if (args != null) {
			// Missing arguments leave mFlightDomain and mGroupInfo null; the route is then empty,
			// and the distance and upload rows fail.
			mFlightDomain = (PdcFlightDomain) args.getSerializable("FLIGHT_DOMAIN");
			mGroupInfo = (PdcGroupInfo) args.getSerializable("GROUP_FLIGHT_INFO");
			mSelectedFlightPos = args.getInt("SPINNER_FLIGHT_SELECTED_POS", 0);
		}
		mCheckList = new PdcCheckList(mActivity);
		mCheckAdapter = new PdcCheckAdapter(mActivity, mCheckList, new PdcCheckAdapter.DialogListener() {
			@Override
			public void dialogListener(PdcCheckInfo checkInfo) {
				actionCheckButton(checkInfo);
			}
		});
	}

	private void setView(View v) {
		rv_check_list = (RecyclerView) v.findViewById(R.id.rv_check_list);
		rv_check_list.setLayoutManager(new LinearLayoutManager(mActivity));
		rv_check_list.setAdapter(mCheckAdapter);

		btn_start = (Button) v.findViewById(R.id.btn_start);
		// Start stays disabled until a run ends with every row passed.
		btn_start.setEnabled(false);
		btn_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// the dialog stays open: the flight screen finds it by its tag to start the mission
				btn_start.setEnabled(false);
				if (mDialogListener != null) mDialogListener.dialogListener(RESULT_START, mHomeInfo);
			}
		});

		btn_recheck = (Button) v.findViewById(R.id.btn_recheck);
		btn_recheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Pressed during a run, this only queues one more run.
				runChecks();
			}
		});

		v.findViewById(R.id.btn_flight_setting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showFlightSettingDialog();
			}
		});

		v.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}

	/**
	 * Starts the mission uploaded by the checks; the callback gets null on success.
	 */
	public void startMissionOperation(CommonCallbacks.CompletionCallback callback) {
		// On an M300 the v2 operator stored by uploadMissionV2 starts the mission; if that
		// operator is still null, the v1 operator is used instead.
		if (DjiDrone.isM300() && PdcGlobal.waypointV2MissionOperator != null) {
			PdcGlobal.waypointV2MissionOperator.startMission(callback);
			return;
		}
		WaypointMissionOperator operator = getOperator();
		if (operator == null) {
			// Without a v1 operator the callback is answered at once with COMMON_DISCONNECTED
			// rather than never.
			if (callback != null) callback.onResult(DJIError.COMMON_DISCONNECTED);
			return;
		}
		operator.startMission(callback);
	}

	//---------------------------------------- checks ----------------------------------------//

	private void runChecks() {
		// A request during a run only sets mRecheck, so any number of such requests collapse into
		// a single extra run, started when the current one ends.
		if (mChecking) {
			mRecheck = true;
			return;
		}
		mChecking = true;
		btn_start.setEnabled(false);
		btn_recheck.setEnabled(false);
		// Rows are reset through init() and redrawn before the thread posts any new result.
		mCheckList.init();
		mCheckAdapter.notifyDataSetChanged();

		// A worker thread is used because doChecks can block for up to 60 s on a latch while the
		// mission uploads.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// An exception in doChecks leaves allOk false, so Start stays disabled.
				boolean allOk = false;
				try {
					allOk = doChecks();
				} catch (Exception e) {
					e.printStackTrace();
				}
				final boolean result = allOk;
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						mChecking = false;
						// A queued recheck runs before the buttons are touched, so a result that a
						// newer request has made stale never enables Start.
						if (mRecheck) {
							mRecheck = false;
							runChecks();
							return;
						}
						if (btn_start != null) btn_start.setEnabled(result);
						if (btn_recheck != null) btn_recheck.setEnabled(true);
					}
				});
			}
		}).start();
	}

	/** runs every row in order; the rows after a failed link are marked failed too */
	private boolean doChecks() {
		// Each row's result is ANDed into ok, so all later rows still run and show their state
		// after one fails; only a missing connection returns early.
		boolean ok = true;

		BaseProduct product = DjiApplication.getProductInstance();
		// A null product, a product that is not an Aircraft, or a disconnected one all fail this
		// row.
		boolean connected = product instanceof Aircraft && product.isConnected();
		setResult(ConstantValuePdc.PdcCheckList.KEY_DRONE_CONNECT, connected, null, getString(R.string.bluetooth_not_connect), null);
		if (!connected) {
			// With no aircraft nothing else can be read, so every following row is marked failed
			// without being tried.
			failRest(ConstantValuePdc.PdcCheckList.KEY_DRONE_CONNECT);
			return false;
		}
		Aircraft aircraft = (Aircraft) product;
		FlightController flightController = aircraft.getFlightController();
		// With no flight controller the state is null, and the home, distance, GPS, mode and
		// upload rows then fail.
		FlightControllerState state = flightController == null ? null : flightController.getState();

		// camera
		boolean cameraOk = aircraft.getCamera() != null;
		setResult(ConstantValuePdc.PdcCheckList.KEY_CAMERA, cameraOk, null, getString(R.string.pdc_check_error_no_camera_info), null);
		ok &= cameraOk;

		// compass
		boolean compassOk = flightController != null && flightController.getCompass() != null && !flightController.getCompass().hasError();
		// The calibration button text is always given, so this row shows its button whether it
		// passed or not.
		setResult(ConstantValuePdc.PdcCheckList.KEY_CALIB, compassOk, null, null, getString(R.string.pdc_calibration_start));
		ok &= compassOk;

		// home point
		boolean homeOk = false;
		LocationCoordinate2D home = null;
		if (state != null) {
			home = state.getHomeLocation();
			// A home at exactly (0, 0) counts as unset; a coordinate with only one zero, such as
			// (0, 127.5), passes.
			homeOk = home != null && !Double.isNaN(home.getLatitude()) && !Double.isNaN(home.getLongitude())
					&& !(home.getLatitude() == 0 && home.getLongitude() == 0);
		}
		if (homeOk) {
			mHomeInfo.setLat(home.getLatitude());
			mHomeInfo.setLon(home.getLongitude());
			// A user-entered altitude survives reruns; otherwise both altitudes go back to 0 on
			// each run.
			if (!mUserHomeAlt) {
				mHomeInfo.setAlt(0);
				mHomeInfo.setCtAlt(0);
			}
		}
		// The pass text shows the current home altitude, for example "(0.0m)" after a reset; the
		// home-altitude button is shown on pass and on fail.
		setResult(ConstantValuePdc.PdcCheckList.KEY_HOME_SET, homeOk, getString(R.string.pdc_check_home_set) + " (" + mHomeInfo.getAlt() + "m)", null, getString(R.string.pdc_input_home_alt_input_value));
		ok &= homeOk;

		// route of this flight
		Vector<PdcPointInfo> route = getMissionRoute();

		// distance from the aircraft to the first waypoint
		boolean distOk = false;
		String distStr = null;
		// Missing state, route or aircraft location fails the row with a null text, which
		// setResult leaves unchanged.
		if (state != null && route != null && route.size() > 0 && state.getAircraftLocation() != null) {
			float[] dist = new float[1];
			Location.distanceBetween(state.getAircraftLocation().getLatitude(), state.getAircraftLocation().getLongitude(),
					route.get(0).getLat(), route.get(0).getLon(), dist);
			// For example, 1999.6 m passes and shows as "(2000m)"; 2000.4 m fails, though rounding
			// makes it show "(2000m)" too.
			distOk = dist[0] <= MAX_FIRST_WAYPOINT_DIST;
			distStr = getString(R.string.pdc_check_distance) + " (" + Math.round(dist[0]) + "m)";
		}
		setResult(ConstantValuePdc.PdcCheckList.KEY_DISTANCE, distOk, distStr, distStr, null);
		ok &= distOk;

		// storage for the photos
		boolean storageOk = getFreeStorage() >= MIN_FREE_STORAGE;
		// Passes with at least 524,288,000 bytes free; no text is set either way.
		setResult(ConstantValuePdc.PdcCheckList.KEY_STORAGE, storageOk, null, null, null);
		ok &= storageOk;

		// GPS
		int satCount = state == null ? 0 : state.getSatelliteCount();
		// Without state the satellite count falls to 0, so the row fails and shows "(0)".
		boolean gpsOk = satCount >= ConstantValuePdc.PdcCheckList.MIN_SAT_NUM;
		String gpsStr = getString(R.string.pdc_check_gps) + " (" + satCount + ")";
		setResult(ConstantValuePdc.PdcCheckList.KEY_GPS, gpsOk, gpsStr, gpsStr, null);
		ok &= gpsOk;

		// flight mode: a mission needs the GPS mode
		FlightMode mode = state == null ? null : state.getFlightMode();
		// Any other mode, or a null one, fails; the text shows the enum name or "-".
		boolean modeOk = mode == FlightMode.GPS_ATTI;
		String modeStr = getString(R.string.pdc_check_mode) + " (" + (mode == null ? "-" : mode.name()) + ")";
		setResult(ConstantValuePdc.PdcCheckList.KEY_MODE, modeOk, modeStr, modeStr, null);
		ok &= modeOk;

		// battery
		double battery = getBatteryPercent();
		// NaN means no battery reading, which fails the row and shows "-"; otherwise the average
		// is rounded, for example 87.6 to "88%".
		boolean batteryOk = !Double.isNaN(battery) && battery >= ConstantValuePdc.FlightConstant.FLIGHT_BATTERY_MIN;
		String batteryStr = getString(R.string.pdc_check_battery) + " (" + (Double.isNaN(battery) ? "-" : Math.round(battery) + "%") + ")";
		setResult(ConstantValuePdc.PdcCheckList.KEY_BATTERY, batteryOk, batteryStr, batteryStr, null);
		ok &= batteryOk;

		// mission upload, last, with the home point found above
		boolean uploadOk = homeOk && route != null && route.size() > 0 && uploadMission(route, home);
		// The upload is attempted only with a valid home and a non-empty route. It comes last, so
		// the earlier rows are already posted while it blocks this thread.
		setResult(ConstantValuePdc.PdcCheckList.KEY_UPLOAD, uploadOk, null, null, null);
		ok &= uploadOk;

		return ok;
	}

	/** the waypoints of the selected flight part, cut to this drone's share of a group flight */
	private Vector<PdcPointInfo> getMissionRoute() {
		// Lines are flattened in order into one list; if that gives nothing, the job's own flight
		// route is used instead.
		Vector<PdcPointInfo> route = new Vector<>();
		if (mFlightDomain == null) return route;
		Vector<Vector<PdcPointInfo>> lines = mFlightDomain.getMissionFlightRoute();
		if (lines != null) {
			for (Vector<PdcPointInfo> line : lines) {
				if (line != null) route.addAll(line);
			}
		}
		if (route.size() <= 0 && mFlightDomain.getJobInfo() != null && mFlightDomain.getJobInfo().getFlightRoute() != null) {
			route.addAll(mFlightDomain.getJobInfo().getFlightRoute());
		}

		// When a group result is returned, only its inclusive index range is kept, clamped to the
		// route: with 10 points, start 3 and end 20 keep points 3 to 9, and a start past the end
		// leaves an empty route.
		PdcGroupResultInfo groupResult = PdcGroupInfo.getPointListByGroup(mGroupInfo, route.size());
		if (groupResult != null && route.size() > 0) {
			int start = Math.max(0, groupResult.getStartIdx());
			int end = Math.min(route.size() - 1, groupResult.getEndIdx());
			Vector<PdcPointInfo> part = new Vector<>();
			for (int i = start; i <= end; i++) part.add(route.get(i));
			route = part;
		}
		return route;
	}

	/** builds the waypoint mission, loads it into the operator and uploads it; waits for the upload */
	private boolean uploadMission(Vector<PdcPointInfo> route, LocationCoordinate2D home) {
		try {
			WaypointMissionOperator operator = getOperator();
			// The v1 operator and PdcGlobal.pdcFlightValueInfo are required even for an M300,
			// since this check comes before the branch.
			if (operator == null || PdcGlobal.pdcFlightValueInfo == null) return false;

			// Without a flight domain the spot flag is false and the gap is 0.
			boolean spotFlag = mFlightDomain != null && mFlightDomain.getFlightDir() == PdcFlightDomain.FLIGHT_DIR_SPOT;
			double gap = mFlightDomain != null ? mFlightDomain.getDirGap() : 0;
			DjiMission djiMission = new DjiMission(app.getCurrentWorkInfo(), gap, spotFlag);
			djiMission.setGroupFlightInfo(mGroupInfo);
			djiMission.setHomePos(home);
			if (DjiDrone.isM300()) return uploadMissionV2(djiMission, route);

			// The edited design altitude and the current home altitude go into the mission; the
			// job comes from the domain, or from PdcGlobal.getSelectedFlightJob() when there is
			// none.
			WaypointMission mission = djiMission.createWaypointMission(mActivity, PdcGlobal.pdcFlightValueInfo, route, mDesignAlt, mHomeInfo.getAlt(),
					mFlightDomain != null ? mFlightDomain.getJobInfo() : PdcGlobal.getSelectedFlightJob());
			if (mission == null) return false;

			// A load error returns at once; only a loaded mission is uploaded.
			DJIError loadError = operator.loadMission(mission);
			if (loadError != null) return false;

			// The latch turns the asynchronous upload callback into a blocking wait on the check
			// thread, and the one-element array is a holder that the callback can write to.
			final CountDownLatch latch = new CountDownLatch(1);
			final boolean[] uploaded = {false};
			operator.uploadMission(new CommonCallbacks.CompletionCallback() {
				@Override
				public void onResult(DJIError djiError) {
					uploaded[0] = (djiError == null);
					latch.countDown();
				}
			});
			// await returns after 60 s even if the callback never comes; uploaded[0] is then still
			// false, so a timeout counts as a failure.
			latch.await(60, TimeUnit.SECONDS);
			return uploaded[0];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/** M300 flies the second waypoint protocol: the mission is loaded and uploaded, then its shoot actions */
	private boolean uploadMissionV2(DjiMission djiMission, Vector<PdcPointInfo> route) throws InterruptedException {
		// The v2 operator is fetched once and kept in PdcGlobal, where startMissionOperation uses
		// it.
		if (PdcGlobal.waypointV2MissionOperator == null) {
			PdcGlobal.waypointV2MissionOperator = MissionControl.getInstance().getWaypointMissionV2Operator();
		}
		final WaypointV2MissionOperator operator = PdcGlobal.waypointV2MissionOperator;
		// The list is handed to createWaypointV2Mission, and whatever it holds afterwards is
		// uploaded as the mission's actions.
		final List<WaypointV2Action> actions = new ArrayList<>();
		WaypointV2Mission mission = djiMission.createWaypointV2Mission(PdcGlobal.pdcFlightValueInfo, route, mDesignAlt, mHomeInfo.getAlt(),
				mFlightDomain != null ? mFlightDomain.getJobInfo() : PdcGlobal.getSelectedFlightJob(), actions);
		final CountDownLatch latch = new CountDownLatch(1);
		final boolean[] uploaded = {false};
		// Load, upload and action upload are chained in callbacks. An error at any step counts the
		// latch down with uploaded[0] still false; only a clean action upload sets it true.
		operator.loadMission(mission, loadError -> {
			if (loadError != null) {
				latch.countDown();
				return;
			}
			operator.uploadMission(uploadError -> {
				if (uploadError != null) {
					latch.countDown();
					return;
				}
				operator.uploadWaypointActions(actions, actionError -> {
					uploaded[0] = (actionError == null);
					latch.countDown();
				});
			});
		});
		// Same 60 s limit as the v1 path; an InterruptedException goes up to uploadMission, which
		// catches it and returns false.
		latch.await(60, TimeUnit.SECONDS);
		return uploaded[0];
	}

	private WaypointMissionOperator getOperator() {
		// Fetched once and cached in PdcGlobal, shared with startMissionOperation.
		if (PdcGlobal.waypointMissionOperator == null) {
			PdcGlobal.waypointMissionOperator = MissionControl.getInstance().getWaypointMissionOperator();
		}
		return PdcGlobal.waypointMissionOperator;
	}

	private long getFreeStorage() {
		try {
			// StatFs needs an existing path, so the nearest existing ancestor is measured; if the
			// image folder is not created yet, its parent's filesystem is used.
			File dir = new File(AppPath.PdcImagePath);
			while (dir != null && !dir.exists()) dir = dir.getParentFile();
			// No existing ancestor, or any exception, gives 0, which fails the storage row.
			if (dir == null) return 0;
			StatFs stat = new StatFs(dir.getAbsolutePath());
			return stat.getAvailableBytes();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/** the average battery charge the flight screen keeps, NaN when it is not known */
	private double getBatteryPercent() {
		// The battery comes from the flight fragment found by the PDC_FLIGHT tag; without a
		// FragmentManager or that fragment, the result is NaN.
		Fragment fragment = getFragmentManager() == null ? null : getFragmentManager().findFragmentByTag(String.valueOf(ConstantValuePdc.PDC_FLIGHT));
		if (fragment instanceof PdcFlightFragment) {
			BatteryInfo info = ((PdcFlightFragment) fragment).getBatteryInfo();
			// Zero batteries also gives NaN, so no average is taken over nothing.
			if (info != null && BatteryInfo.getBatteryNum(info) > 0) {
				return BatteryInfo.getBatteryRemainAvg(info, BatteryInfo.UNIT_PERCENT);
			}
		}
		return Double.NaN;
	}

	/** marks every row after the given one as failed */
	private void failRest(String key) {
		// Walks the rows in list order; the row with the key keeps the result already set, and an
		// unknown key marks nothing.
		boolean after = false;
		for (int i = 0; i < mCheckList.size(); i++) {
			PdcCheckInfo info = mCheckList.get(i);
			if (after) setResult(info.getKey(), false, null, null, null);
			if (info.getKey().equals(key)) after = true;
		}
	}

	/** writes one row's result (texts and button are optional) and redraws it */
	private void setResult(final String key, final boolean check, final String okStr, final String failStr, final String btnStr) {
		// Posted because doChecks calls this from the worker thread; rows are found by key, and an
		// unknown key is ignored.
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				PdcCheckInfo info = mCheckList.get(key);
				if (info == null) return;
				info.setCheck(check);
				// Failed rows get red text; passed rows get 0.
				info.setStrColor(check ? 0 : R.color.red);
				String str = check ? okStr : failStr;
				// A null text for the outcome keeps whatever the row showed before.
				if (str != null) info.setDispString(str);
				// Passing null for the button hides it, so each call decides the button's
				// visibility anew.
				info.setShowBtn(btnStr != null);
				if (btnStr != null) info.setBtnStr(btnStr);
				mCheckAdapter.notifyItemChanged(info.getPos());
			}
		});
	}

	//---------------------------------------- buttons ----------------------------------------//

	private void actionCheckButton(PdcCheckInfo checkInfo) {
		// Only the compass and home rows have buttons that act; other keys are ignored.
		if (ConstantValuePdc.PdcCheckList.KEY_CALIB.equals(checkInfo.getKey())) {
			showCalibrationDialog();
		} else if (ConstantValuePdc.PdcCheckList.KEY_HOME_SET.equals(checkInfo.getKey())) {
			showHomeAltDialog();
		}
	}

	private void showCalibrationDialog() {
		PdcCalibrationPopupDialog dialog = new PdcCalibrationPopupDialog();
		dialog.setDialogListener(new PdcCalibrationPopupDialog.DialogListener() {
			@Override
			public void dialogListener(ContourFlightInfo contourFlightInfo) {
				// The calibration result goes straight to the flight screen; this dialog does not
				// recheck.
				if (mDialogListener != null) mDialogListener.dialogListener(RESULT_CONTOUR, contourFlightInfo);
			}
		});
		dialog.show(getFragmentManager(), PdcCalibrationPopupDialog.TAG);
	}

	private void showHomeAltDialog() {
		PdcInputHomeAltPopupDialog dialog = new PdcInputHomeAltPopupDialog();
		dialog.setAltInfo(mHomeInfo.getCtAlt(), 0, mHomeInfo.getAlt());
		dialog.setDialogListener(new PdcInputHomeAltPopupDialog.DialogListener() {
			@Override
			public void dialogListener(double userAlt) {
				// Both altitudes take the entered value, and the flag keeps later runs from
				// resetting them to 0.
				mUserHomeAlt = true;
				mHomeInfo.setAlt(userAlt);
				mHomeInfo.setCtAlt(userAlt);
				// the mission carries the home altitude, so it is built and uploaded again
				runChecks();
			}
		});
		dialog.show(getFragmentManager(), PdcInputHomeAltPopupDialog.TAG);
	}

	private void showFlightSettingDialog() {
		PdcFlightSettingPopupDialog dialog = new PdcFlightSettingPopupDialog();
		dialog.setArguments(new Bundle());
		dialog.setDesignAlt(mOrigDesignAlt, mDesignAlt);
		dialog.setIsFlight(false);
		dialog.setCancelable(true);
		dialog.setListener(new PdcFlightSettingPopupDialog.DialogListener() {
			@Override
			public void dialogListener(boolean isSave, double designAlt) {
				// Cancel does nothing. A save updates the altitude the mission is built with,
				// tells the listener and reruns the checks, so the uploaded mission uses the new
				// altitude.
				if (isSave) {
					mDesignAlt = designAlt;
					if (mDialogListener != null) mDialogListener.EditAltListener(designAlt);
					runChecks();
				}
			}
		});
		dialog.show(getFragmentManager(), String.valueOf(ConstantValuePdc.PDC_FLIGHT_SETTING_POPUP));
	}
}
