// Stand-in for the DJI Mobile SDK class dji.sdk.mission.waypoint.WaypointMissionOperator.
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
import dji.common.flightcontroller.LocationCoordinate3D;
import dji.common.mission.waypoint.GeoMath;
import dji.common.mission.waypoint.Waypoint;
import dji.common.mission.waypoint.WaypointAction;
import dji.common.mission.waypoint.WaypointActionType;
import dji.common.mission.waypoint.WaypointExecutionProgress;
import dji.common.mission.waypoint.WaypointMission;
import dji.common.mission.waypoint.WaypointMissionExecuteState;
import dji.common.mission.waypoint.WaypointMissionExecutionEvent;
import dji.common.mission.waypoint.WaypointMissionFinishedAction;
import dji.common.mission.waypoint.WaypointMissionGotoWaypointMode;
import dji.common.mission.waypoint.WaypointMissionHeadingMode;
import dji.common.mission.waypoint.WaypointMissionState;
import dji.common.mission.waypoint.WaypointMissionUploadEvent;
import dji.common.util.CommonCallbacks;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJISDKManager;

/**
 * Loads a waypoint mission, uploads it to the aircraft and flies it: READY_TO_UPLOAD, UPLOADING,
 * READY_TO_EXECUTE, EXECUTING (EXECUTION_PAUSED), and back to READY_TO_UPLOAD when it ends. The
 * aircraft flies leg by leg at the waypoints' speeds, runs each waypoint's actions (photos, stays,
 * gimbal pitch, turns), takes photos every shootPhotoDistanceInterval metres or
 * shootPhotoTimeInterval seconds, and at the end does the mission's finished action.
 */
public class WaypointMissionOperator {
	private enum Phase {
		CLIMB, MOVE, ACTION
	}

	private final List<WaypointMissionOperatorListener> listeners = new CopyOnWriteArrayList<>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private WaypointMissionState state = WaypointMissionState.READY_TO_UPLOAD;
	private WaypointMission loaded;
	private WaypointMission uploaded;

	// the running mission
	private int target;
	private int repeatsLeft;
	private Phase phase;
	private int actionIndex;
	private double stayLeft;
	private double legTravelled;
	private double nextShot;
	private double initialHeading;

	public void addListener(WaypointMissionOperatorListener listener) {
		if (listener != null && !listeners.contains(listener)) listeners.add(listener);
	}

	public void removeListener(WaypointMissionOperatorListener listener) {
		listeners.remove(listener);
	}

	public synchronized WaypointMissionState getCurrentState() {
		return aircraft() == null ? WaypointMissionState.DISCONNECTED : state;
	}

	/** Checks the mission and keeps it for upload; null on success. */
	public synchronized DJIError loadMission(WaypointMission mission) {
		if (state == WaypointMissionState.UPLOADING || isRunning()) return new DJIError("The operator is busy", 4001);
		if (mission == null) return new DJIError("No mission", 4002);
		DJIError error = mission.checkParameters();
		if (error != null) return error;
		loaded = mission;
		state = WaypointMissionState.READY_TO_UPLOAD;
		return null;
	}

	public synchronized WaypointMission getLoadedMission() {
		return loaded;
	}

	public synchronized WaypointMission.Builder getLoadedMissionBuilder() {
		return loaded == null ? null : loaded.getBuilder();
	}

	/** Sends the loaded mission to the aircraft, a waypoint at a time; the callback comes once it is ready to execute. */
	public void uploadMission(final CommonCallbacks.CompletionCallback callback) {
		final WaypointMission mission;
		synchronized (this) {
			if (aircraft() == null) {
				result(callback, DJIError.COMMON_DISCONNECTED);
				return;
			}
			if (loaded == null || state != WaypointMissionState.READY_TO_UPLOAD) {
				result(callback, new DJIError("No mission ready to upload", 4003));
				return;
			}
			mission = loaded;
			state = WaypointMissionState.UPLOADING;
		}
		Thread upload = new Thread(new Runnable() {
			@Override
			public void run() {
				// No mission data goes anywhere here: each waypoint only waits a fixed 20 ms and
				// sends an UPLOADING event, whereas the SDK transfers the mission to the aircraft
				// over its link, so the upload time there depends on that link.
				int n = mission.getWaypointList().size();
				for (int i = 0; i < n; i++) {
					uploadEvent(WaypointMissionState.UPLOADING);
					sleep(20);
				}
				synchronized (WaypointMissionOperator.this) {
					uploaded = mission;
					state = WaypointMissionState.READY_TO_EXECUTE;
				}
				uploadEvent(WaypointMissionState.READY_TO_EXECUTE);
				result(callback, null);
			}
		}, "dji-mission-upload");
		upload.setDaemon(true);
		upload.start();
	}

	/** Takes off if needed (the home point is where it takes off) and flies the uploaded mission. */
	public void startMission(CommonCallbacks.CompletionCallback callback) {
		Aircraft aircraft = aircraft();
		WaypointMission mission;
		synchronized (this) {
			if (aircraft == null) {
				result(callback, DJIError.COMMON_DISCONNECTED);
				return;
			}
			if (state != WaypointMissionState.READY_TO_EXECUTE || uploaded == null) {
				result(callback, new DJIError("No uploaded mission", 4004));
				return;
			}
			mission = uploaded;
		}
		FlightController fc = aircraft.getFlightController();
		LocationCoordinate3D p = fc.getState().getAircraftLocation();
		if (Double.isNaN(p.getLatitude())) {
			Waypoint first = mission.getWaypointList().get(0);
			fc.placeAt(first.coordinate.getLatitude(), first.coordinate.getLongitude(), false);
		}
		if (!fc.getState().isFlying()) fc.takeOff();
		synchronized (this) {
			target = 0;
			repeatsLeft = Math.max(1, mission.getRepeatTimes());
			phase = mission.getGotoFirstWaypointMode() == WaypointMissionGotoWaypointMode.SAFELY ? Phase.CLIMB : Phase.MOVE;
			actionIndex = 0;
			stayLeft = -1;
			legTravelled = 0;
			nextShot = -1;
			initialHeading = fc.getState().getAttitude().yaw;
			state = WaypointMissionState.EXECUTING;
		}
		for (WaypointMissionOperatorListener l : listeners) {
			l.onExecutionStart();
		}
		result(callback, null);
	}

	public void pauseMission(CommonCallbacks.CompletionCallback callback) {
		DJIError error = null;
		synchronized (this) {
			if (state == WaypointMissionState.EXECUTING) state = WaypointMissionState.EXECUTION_PAUSED;
			else error = new DJIError("The mission is not executing", 4005);
		}
		result(callback, error);
	}

	public void resumeMission(CommonCallbacks.CompletionCallback callback) {
		DJIError error = null;
		synchronized (this) {
			if (state == WaypointMissionState.EXECUTION_PAUSED) state = WaypointMissionState.EXECUTING;
			else error = new DJIError("The mission is not paused", 4006);
		}
		result(callback, error);
	}

	/** Ends the mission; the aircraft hovers where it is. */
	public void stopMission(CommonCallbacks.CompletionCallback callback) {
		boolean stopped;
		synchronized (this) {
			stopped = isRunning();
			if (stopped) state = WaypointMissionState.READY_TO_UPLOAD;
		}
		if (stopped) finishEvent(null);
		result(callback, stopped ? null : new DJIError("The mission is not executing", 4005));
	}

	// The aircraft's own use.

	public synchronized boolean isRunning() {
		return state == WaypointMissionState.EXECUTING || state == WaypointMissionState.EXECUTION_PAUSED;
	}

	/** A landing or return to home ends the mission with an error. */
	public void interrupt(String reason) {
		boolean stopped;
		synchronized (this) {
			stopped = isRunning();
			if (stopped) state = WaypointMissionState.READY_TO_UPLOAD;
		}
		if (stopped) finishEvent(new DJIError("The mission was interrupted by " + reason, 4007));
	}

	/** One step of the aircraft's clock (dt seconds). */
	public void tick(Aircraft aircraft, double dt) {
		WaypointMission mission;
		int index;
		Phase ph;
		synchronized (this) {
			if (state != WaypointMissionState.EXECUTING) return;
			mission = uploaded;
			index = target;
			ph = phase;
		}
		FlightController fc = aircraft.getFlightController();
		List<Waypoint> wps = mission.getWaypointList();
		Waypoint wp = wps.get(index);
		Waypoint prev = index > 0 ? wps.get(index - 1) : null;
		boolean faceCourse = mission.getHeadingMode() == WaypointMissionHeadingMode.AUTO;
		WaypointMissionExecuteState exec = WaypointMissionExecuteState.MOVING;
		boolean reached = false;
		boolean finished = false;
		if (ph == Phase.CLIMB) {
			LocationCoordinate3D p = fc.getState().getAircraftLocation();
			if (p.getAltitude() >= wp.altitude || fc.flyToward(p.getLatitude(), p.getLongitude(), wp.altitude, 0f, dt, false)) {
				setPhase(Phase.MOVE);
			}
			exec = WaypointMissionExecuteState.INITIALIZING;
		} else if (ph == Phase.MOVE) {
			float speed = prev != null && prev.speed > 0 ? prev.speed : Math.abs(mission.getAutoFlightSpeed());
			if (speed <= 0) speed = 2f;
			LocationCoordinate3D p = fc.getState().getAircraftLocation();
			boolean there = fc.flyToward(wp.coordinate.getLatitude(), wp.coordinate.getLongitude(), wp.altitude, speed, dt, faceCourse);
			if (!faceCourse && mission.getHeadingMode() == WaypointMissionHeadingMode.USING_INITIAL_DIRECTION) fc.setHeading(initialHeading);
			LocationCoordinate3D q = fc.getState().getAircraftLocation();
			// interval photos on the leg: by distance (m) or by time (s) from the previous waypoint
			float interval = prev == null ? 0f : prev.shootPhotoDistanceInterval > 0 ? prev.shootPhotoDistanceInterval : prev.shootPhotoTimeInterval;
			if (interval > 0) {
				double step = prev.shootPhotoDistanceInterval > 0
						? GeoMath.distance(p.getLatitude(), p.getLongitude(), q.getLatitude(), q.getLongitude()) : dt;
				boolean shoot = false;
				synchronized (this) {
					if (nextShot < 0) nextShot = hasPhotoAction(prev) ? interval : 0;
					legTravelled += step;
					if (legTravelled >= nextShot && !there) {
						shoot = true;
						while (nextShot <= legTravelled) nextShot += interval;
					}
				}
				if (shoot) aircraft.shootPhoto();
			}
			if (there) {
				reached = true;
				setPhase(Phase.ACTION);
			}
		} else {
			exec = WaypointMissionExecuteState.DOING_ACTION;
			reached = true;
			WaypointAction action = null;
			synchronized (this) {
				if (actionIndex < wp.waypointActions.size()) action = wp.waypointActions.get(actionIndex);
			}
			boolean done = true;
			if (action != null) {
				switch (action.actionType) {
					case STAY:
						synchronized (this) {
							if (stayLeft < 0) stayLeft = action.actionParam / 1000.0;
							stayLeft -= dt;
							done = stayLeft <= 0;
						}
						break;
					case START_TAKE_PHOTO:
						aircraft.shootPhoto();
						break;
					case GIMBAL_PITCH:
						aircraft.getGimbal().setPitch(action.actionParam);
						break;
					case ROTATE_AIRCRAFT:
						fc.setHeading(action.actionParam);
						break;
					default:
						// START_RECORD, STOP_RECORD: the stand-in camera records no video
						break;
				}
				if (done) {
					synchronized (this) {
						actionIndex++;
						stayLeft = -1;
					}
				}
			} else {
				exec = WaypointMissionExecuteState.FINISHED_ACTION;
				synchronized (this) {
					actionIndex = 0;
					legTravelled = 0;
					nextShot = -1;
					phase = Phase.MOVE;
					target++;
					if (target >= wps.size()) {
						repeatsLeft--;
						if (repeatsLeft > 0) {
							target = 0;
						} else {
							target = wps.size() - 1;
							finished = true;
							state = WaypointMissionState.READY_TO_UPLOAD;
						}
					}
				}
			}
		}
		WaypointMissionState cur;
		int tgt;
		synchronized (this) {
			cur = state;
			tgt = target;
		}
		WaypointMissionExecutionEvent event = new WaypointMissionExecutionEvent(cur,
				new WaypointExecutionProgress(tgt, reached, exec, wps.size()));
		for (WaypointMissionOperatorListener l : listeners) {
			l.onExecutionUpdate(event);
		}
		if (finished) {
			finishedAction(fc, mission);
			finishEvent(null);
		}
	}

	private void finishedAction(FlightController fc, WaypointMission mission) {
		WaypointMissionFinishedAction action = mission.getFinishedAction();
		if (action == WaypointMissionFinishedAction.GO_HOME) {
			fc.goHome();
		} else if (action == WaypointMissionFinishedAction.AUTO_LAND) {
			fc.land();
		} else if (action == WaypointMissionFinishedAction.GO_FIRST_WAYPOINT) {
			Waypoint first = mission.getWaypointList().get(0);
			float speed = Math.abs(mission.getAutoFlightSpeed());
			fc.flyTo(first.coordinate.getLatitude(), first.coordinate.getLongitude(), first.altitude, speed > 0 ? speed : 2f);
		}
	}

	private static boolean hasPhotoAction(Waypoint wp) {
		for (WaypointAction a : wp.waypointActions) {
			if (a.actionType == WaypointActionType.START_TAKE_PHOTO) return true;
		}
		return false;
	}

	private synchronized void setPhase(Phase p) {
		phase = p;
	}

	private static Aircraft aircraft() {
		dji.sdk.base.BaseProduct p = DJISDKManager.getInstance().getProduct();
		return p instanceof Aircraft && p.isConnected() ? (Aircraft) p : null;
	}

	private void uploadEvent(WaypointMissionState current) {
		WaypointMissionUploadEvent event = new WaypointMissionUploadEvent(current);
		for (WaypointMissionOperatorListener l : listeners) {
			l.onUploadUpdate(event);
		}
	}

	private void finishEvent(DJIError error) {
		for (WaypointMissionOperatorListener l : new ArrayList<>(listeners)) {
			l.onExecutionFinish(error);
		}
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
