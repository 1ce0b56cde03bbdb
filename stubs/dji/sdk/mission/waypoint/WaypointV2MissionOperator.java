// Stand-in for the DJI Mobile SDK class dji.sdk.mission.waypoint.WaypointV2MissionOperator.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.sdk.mission.waypoint;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import dji.common.error.DJIError;
import dji.common.mission.waypoint.Waypoint;
import dji.common.mission.waypoint.WaypointAction;
import dji.common.mission.waypoint.WaypointActionType;
import dji.common.mission.waypoint.WaypointMission;
import dji.common.mission.waypoint.WaypointMissionFinishedAction;
import dji.common.mission.waypoint.WaypointMissionGotoWaypointMode;
import dji.common.mission.waypoint.WaypointMissionHeadingMode;
import dji.common.mission.waypointv2.Action.ActionTypes;
import dji.common.mission.waypointv2.Action.WaypointReachPointTriggerParam;
import dji.common.mission.waypointv2.Action.WaypointV2Action;
import dji.common.mission.waypointv2.WaypointV2;
import dji.common.mission.waypointv2.WaypointV2Mission;
import dji.common.mission.waypointv2.WaypointV2MissionTypes;
import dji.common.util.CommonCallbacks;
import dji.sdk.base.BaseProduct;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJISDKManager;

/**
 * Operator of the second waypoint protocol (Matrice 300): loads a mission, uploads it, then its
 * actions, and flies it. The aircraft flies it as it flies a first-protocol mission (an own
 * WaypointMissionOperator, ticked by the aircraft's clock): each waypoint at the mission's speed,
 * a photo wherever a reach-point action with the camera's single shot fires, and the finished
 * action at the end.
 */
public class WaypointV2MissionOperator {
	private final List<WaypointV2MissionOperatorListener> listeners = new CopyOnWriteArrayList<>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final WaypointMissionOperator flight = new WaypointMissionOperator();
	private WaypointV2Mission loaded;
	private WaypointV2Mission uploaded;
	private List<WaypointV2Action> actions;

	public WaypointV2MissionOperator() {
		flight.addListener(new WaypointMissionOperatorListener() {
			@Override
			public void onDownloadUpdate(dji.common.mission.waypoint.WaypointMissionDownloadEvent event) {
			}

			@Override
			public void onUploadUpdate(dji.common.mission.waypoint.WaypointMissionUploadEvent event) {
			}

			@Override
			public void onExecutionUpdate(dji.common.mission.waypoint.WaypointMissionExecutionEvent event) {
			}

			@Override
			public void onExecutionStart() {
				for (WaypointV2MissionOperatorListener l : listeners) l.onExecutionStart();
			}

			@Override
			public void onExecutionFinish(DJIError error) {
				for (WaypointV2MissionOperatorListener l : new ArrayList<>(listeners)) l.onExecutionFinish(error);
			}
		});
	}

	public void addWaypointEventListener(WaypointV2MissionOperatorListener listener) {
		if (listener != null && !listeners.contains(listener)) listeners.add(listener);
	}

	public void removeWaypointListener(WaypointV2MissionOperatorListener listener) {
		listeners.remove(listener);
	}

	/** Checks the mission and keeps it for upload. */
	public void loadMission(WaypointV2Mission mission, CommonCallbacks.CompletionCallback callback) {
		DJIError error = null;
		synchronized (this) {
			// Only these two checks are made here; the SDK's loadMission also checks the mission's
			// parameters before accepting it, while this stub accepts any mission with two or more
			// waypoints.
			if (flight.isRunning()) error = new DJIError("The operator is busy", 4001);
			else if (mission == null || mission.getWaypointCount() < 2) error = new DJIError("A mission needs 2 or more waypoints", 4002);
			else {
				loaded = mission;
				uploaded = null;
				actions = null;
			}
		}
		result(callback, error);
	}

	public synchronized WaypointV2Mission getLoadedMission() {
		return loaded;
	}

	/** Sends the loaded mission's waypoints to the aircraft. */
	public void uploadMission(final CommonCallbacks.CompletionCallback callback) {
		final WaypointV2Mission mission;
		synchronized (this) {
			mission = loaded;
		}
		if (aircraft() == null) {
			result(callback, DJIError.COMMON_DISCONNECTED);
			return;
		}
		if (mission == null) {
			result(callback, new DJIError("No mission loaded", 4003));
			return;
		}
		// The stub sends nothing to an aircraft. It waits 20 ms per waypoint on a daemon thread
		// and then marks the mission as uploaded, whereas the SDK sends the mission over the link
		// to the aircraft.
		Thread upload = new Thread(new Runnable() {
			@Override
			public void run() {
				sleep(20L * mission.getWaypointCount());
				synchronized (WaypointV2MissionOperator.this) {
					uploaded = mission;
				}
				result(callback, null);
			}
		}, "dji-mission-v2-upload");
		upload.setDaemon(true);
		upload.start();
	}

	/** Sends the actions of the uploaded mission; then it is ready to start. */
	public void uploadWaypointActions(List<WaypointV2Action> list, CommonCallbacks.CompletionCallback callback) {
		WaypointV2Mission mission;
		synchronized (this) {
			mission = uploaded;
		}
		if (mission == null) {
			result(callback, new DJIError("Upload the mission before its actions", 4008));
			return;
		}
		for (WaypointV2Action a : list) {
			WaypointReachPointTriggerParam p = a.getTrigger() == null ? null : a.getTrigger().getReachPointTriggerParam();
			if (p != null && (p.getStartIndex() < 0 || p.getStartIndex() >= mission.getWaypointCount())) {
				result(callback, new DJIError("An action's waypoint is not in the mission", 4009));
				return;
			}
		}
		// the aircraft flies it as a first-protocol mission with the same waypoints and photos
		WaypointMission.Builder b = new WaypointMission.Builder();
		List<WaypointV2> wps = mission.getWaypointList();
		for (int i = 0; i < wps.size(); i++) {
			WaypointV2 v = wps.get(i);
			Waypoint wp = new Waypoint(v.getCoordinate().getLatitude(), v.getCoordinate().getLongitude(), v.getAltitude());
			wp.speed = mission.getAutoFlightSpeed();
			// Only actions that fire on reaching a waypoint and shoot a single photo with the
			// camera take effect here. Every other action is accepted and then ignored, unlike the
			// SDK, where the aircraft performs them.
			for (WaypointV2Action a : list) {
				if (shootsAt(a, i)) wp.addAction(new WaypointAction(WaypointActionType.START_TAKE_PHOTO, 1));
			}
			b.addWaypoint(wp);
		}
		// The heading mode is always AUTO, whatever heading the mission's waypoints set. The SDK's
		// aircraft follows each waypoint's own heading instead.
		b.waypointCount(wps.size()).autoFlightSpeed(mission.getAutoFlightSpeed()).maxFlightSpeed(mission.getMaxFlightSpeed())
				.repeatTimes(mission.getRepeatTimes()).headingMode(WaypointMissionHeadingMode.AUTO)
				.gotoFirstWaypointMode(mission.getGotoFirstWaypointMode() == WaypointV2MissionTypes.MissionGotoWaypointMode.POINT_TO_POINT
						? WaypointMissionGotoWaypointMode.POINT_TO_POINT : WaypointMissionGotoWaypointMode.SAFELY);
		WaypointV2MissionTypes.MissionFinishedAction fa = mission.getFinishedAction();
		b.finishedAction(fa == WaypointV2MissionTypes.MissionFinishedAction.GO_HOME ? WaypointMissionFinishedAction.GO_HOME
				: fa == WaypointV2MissionTypes.MissionFinishedAction.AUTO_LAND ? WaypointMissionFinishedAction.AUTO_LAND
				: fa == WaypointV2MissionTypes.MissionFinishedAction.GO_FIRST_WAYPOINT ? WaypointMissionFinishedAction.GO_FIRST_WAYPOINT
				: WaypointMissionFinishedAction.NO_ACTION);
		DJIError error = flight.loadMission(b.build());
		if (error != null) {
			result(callback, error);
			return;
		}
		synchronized (this) {
			actions = new ArrayList<>(list);
		}
		flight.uploadMission(callback);
	}

	/** Takes off if needed and flies the mission whose waypoints and actions were uploaded. */
	public void startMission(CommonCallbacks.CompletionCallback callback) {
		synchronized (this) {
			if (uploaded == null || actions == null) {
				result(callback, new DJIError("No uploaded mission", 4004));
				return;
			}
		}
		flight.startMission(callback);
	}

	// The aircraft's own use.

	public boolean isRunning() {
		return flight.isRunning();
	}

	/** One step of the aircraft's clock (dt seconds). */
	public void tick(Aircraft aircraft, double dt) {
		flight.tick(aircraft, dt);
	}

	private static boolean shootsAt(WaypointV2Action a, int index) {
		if (a.getTrigger() == null || a.getActuator() == null || a.getActuator().getCameraActuatorParam() == null) return false;
		WaypointReachPointTriggerParam p = a.getTrigger().getReachPointTriggerParam();
		return a.getTrigger().getTriggerType() == ActionTypes.ActionTriggerType.REACH_POINT && p != null
				&& index >= p.getStartIndex() && index <= p.getStartIndex() + p.getAutoTerminateCount()
				&& a.getActuator().getActuatorType() == ActionTypes.ActionActuatorType.CAMERA
				&& a.getActuator().getCameraActuatorParam().getCameraOperationType() == ActionTypes.CameraOperationType.SHOOT_SINGLE_PHOTO;
	}

	private static Aircraft aircraft() {
		BaseProduct p = DJISDKManager.getInstance().getProduct();
		return p instanceof Aircraft && p.isConnected() ? (Aircraft) p : null;
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException ignore) {
		}
	}

	private void result(final CommonCallbacks.CompletionCallback callback, final DJIError error) {
		if (callback == null) return;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onResult(error);
			}
		});
	}
}
