// Stand-in for the DJI Mobile SDK class dji.sdk.flightcontroller.FlightController.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.sdk.flightcontroller;

import android.os.Handler;
import android.os.Looper;

import dji.common.error.DJIError;
import dji.common.flightcontroller.FlightControllerState;
import dji.common.flightcontroller.FlightMode;
import dji.common.flightcontroller.GPSSignalLevel;
import dji.common.flightcontroller.LocationCoordinate3D;
import dji.common.mission.waypoint.GeoMath;
import dji.common.model.LocationCoordinate2D;
import dji.common.util.CommonCallbacks;
import dji.keysdk.FlightControllerKey;
import dji.keysdk.KeyManager;
import dji.sdk.mission.MissionControl;

/**
 * Flies the aircraft: take-off, landing, return to home, and the moves of a waypoint mission. The
 * aircraft's clock calls tick ten times a second; the state callback hears the state after each.
 * Without a GPS position (see Aircraft) the simulator or a mission start places it.
 */
public class FlightController extends dji.sdk.base.BaseComponent {
	private static final float TAKEOFF_ALTITUDE = 1.2f;
	private static final float VERTICAL_SPEED = 3f;
	private static final float GO_HOME_SPEED = 10f;
	private static final float GO_HOME_ALTITUDE = 30f;

	private enum Task {
		NONE, TAKEOFF, LANDING, GO_HOME, FLY_TO
	}

	private final FlightControllerState state = new FlightControllerState();
	private final Simulator simulator = new Simulator(this);
	private final Compass compass = new Compass(state);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private FlightControllerState.Callback stateCallback;
	private Task task = Task.NONE;
	private double targetLat, targetLon;
	private float targetAlt, targetSpeed;

	public FlightControllerState getState() {
		return state;
	}

	public synchronized void setStateCallback(FlightControllerState.Callback callback) {
		stateCallback = callback;
	}

	public Simulator getSimulator() {
		return simulator;
	}

	public Compass getCompass() {
		return compass;
	}

	public void startTakeoff(CommonCallbacks.CompletionCallback callback) {
		DJIError error = null;
		synchronized (this) {
			if (state.isFlying()) error = new DJIError("The aircraft is already flying", 3001);
			else takeOff();
		}
		result(callback, error);
	}

	public void startLanding(CommonCallbacks.CompletionCallback callback) {
		DJIError error = null;
		synchronized (this) {
			if (!state.isFlying()) error = new DJIError("The aircraft is not flying", 3002);
			else land();
		}
		if (error == null) MissionControl.getInstance().getWaypointMissionOperator().interrupt("landing");
		result(callback, error);
	}

	public void startGoHome(CommonCallbacks.CompletionCallback callback) {
		DJIError error = null;
		synchronized (this) {
			LocationCoordinate2D home = state.getHomeLocation();
			if (!state.isFlying()) error = new DJIError("The aircraft is not flying", 3002);
			else if (Double.isNaN(home.getLatitude())) error = new DJIError("The home point is not set", 3003);
			else goHome();
		}
		if (error == null) MissionControl.getInstance().getWaypointMissionOperator().interrupt("go home");
		result(callback, error);
	}

	public void cancelGoHome(CommonCallbacks.CompletionCallback callback) {
		DJIError error = null;
		synchronized (this) {
			if (task != Task.GO_HOME) {
				error = new DJIError("The aircraft is not going home", 3004);
			} else {
				task = Task.NONE;
				state.setGoingHome(false);
			}
		}
		result(callback, error);
	}

	public void setHomeLocation(LocationCoordinate2D home, CommonCallbacks.CompletionCallback callback) {
		setHome(home.getLatitude(), home.getLongitude());
		result(callback, null);
	}

	// The aircraft's own use.

	/** One step of the clock: the running task or mission moves the aircraft, then the state is reported. */
	public void tick(dji.sdk.products.Aircraft aircraft, double dt) {
		boolean busy;
		synchronized (this) {
			state.setVelocity(0f, 0f, 0f);
			busy = runTask(dt);
		}
		if (!busy) MissionControl.getInstance().getWaypointMissionOperator().tick(aircraft, dt);
		if (!busy) MissionControl.getInstance().getWaypointMissionV2Operator().tick(aircraft, dt);
		boolean missionRunning = MissionControl.getInstance().getWaypointMissionOperator().isRunning()
				|| MissionControl.getInstance().getWaypointMissionV2Operator().isRunning();
		FlightControllerState.Callback cb;
		synchronized (this) {
			if (state.isFlying()) state.addFlightTime(dt);
			LocationCoordinate3D p = state.getAircraftLocation();
			// Outside the simulator the count is fixed at 12 once a position is known, while the
			// DJI SDK reports the satellites the aircraft's receiver sees.
			int sats = Double.isNaN(p.getLatitude()) ? 0 : simulator.isSimulatorActive() ? simulator.getSatelliteCount() : 12;
			state.setGps(sats, sats == 0 ? GPSSignalLevel.NONE : sats >= 12 ? GPSSignalLevel.LEVEL_5 : sats >= 10 ? GPSSignalLevel.LEVEL_4
					: sats >= 8 ? GPSSignalLevel.LEVEL_3 : sats >= 6 ? GPSSignalLevel.LEVEL_2 : GPSSignalLevel.LEVEL_1);
			state.setFlightMode(task == Task.TAKEOFF ? FlightMode.AUTO_TAKEOFF : task == Task.LANDING ? FlightMode.AUTO_LANDING
					: task == Task.GO_HOME ? FlightMode.GO_HOME : missionRunning ? FlightMode.GPS_WAYPOINT : FlightMode.GPS_ATTI);
			cb = stateCallback;
		}
		if (cb != null) cb.onUpdate(state);
	}

	/** Puts the aircraft (on the ground) at a position; recordHome makes it the home point. */
	public synchronized void placeAt(double lat, double lon, boolean recordHome) {
		state.setAircraftLocation(lat, lon, 0f);
		if (recordHome) setHome(lat, lon);
	}

	/** Takes off here; the home point is where it takes off. */
	public synchronized void takeOff() {
		LocationCoordinate3D p = state.getAircraftLocation();
		if (!state.isFlying()) {
			state.setFlightTimeInSeconds(0);
			if (!Double.isNaN(p.getLatitude())) setHome(p.getLatitude(), p.getLongitude());
		}
		state.setFlying(true);
		task = Task.TAKEOFF;
	}

	public synchronized void land() {
		task = Task.LANDING;
		state.setGoingHome(false);
	}

	public synchronized void goHome() {
		task = Task.GO_HOME;
		state.setGoingHome(true);
	}

	public synchronized void flyTo(double lat, double lon, float alt, float speed) {
		targetLat = lat;
		targetLon = lon;
		targetAlt = alt;
		targetSpeed = speed;
		task = Task.FLY_TO;
	}

	public synchronized void setHeading(double yaw) {
		double y = ((yaw + 180) % 360 + 360) % 360 - 180;
		state.setAttitude(0, 0, y);
	}

	/**
	 * Moves for dt seconds towards the point at speed (m/s) and at most VERTICAL_SPEED up or down;
	 * true once there. faceCourse turns the aircraft to its course.
	 */
	public synchronized boolean flyToward(double lat, double lon, float alt, float speed, double dt, boolean faceCourse) {
		LocationCoordinate3D p = state.getAircraftLocation();
		if (Double.isNaN(p.getLatitude())) {
			state.setAircraftLocation(lat, lon, alt);
			return true;
		}
		double north = GeoMath.north(p.getLatitude(), lat);
		double east = GeoMath.east(p.getLatitude(), p.getLongitude(), lon);
		double h = Math.sqrt(north * north + east * east);
		double v = alt - p.getAltitude();
		double hStep = Math.max(0.0, speed) * dt;
		double vStep = VERTICAL_SPEED * dt;
		boolean hDone = h <= hStep;
		boolean vDone = Math.abs(v) <= vStep;
		double f = hDone ? 1.0 : hStep / h;
		double dv = vDone ? v : Math.signum(v) * vStep;
		double newLat = hDone ? lat : GeoMath.addNorth(p.getLatitude(), north * f);
		double newLon = hDone ? lon : GeoMath.addEast(p.getLatitude(), p.getLongitude(), east * f);
		state.setAircraftLocation(newLat, newLon, (float) (p.getAltitude() + dv));
		state.setVelocity((float) (north * f / dt), (float) (east * f / dt), (float) (-dv / dt));
		if (faceCourse && h * f > 0.01) setHeading(Math.toDegrees(Math.atan2(east, north)));
		return hDone && vDone;
	}

	private boolean runTask(double dt) {
		LocationCoordinate3D p = state.getAircraftLocation();
		switch (task) {
			case TAKEOFF:
				if (flyToward(p.getLatitude(), p.getLongitude(), TAKEOFF_ALTITUDE, 0f, dt, false)) task = Task.NONE;
				return true;
			case LANDING:
				if (flyToward(p.getLatitude(), p.getLongitude(), 0f, 0f, dt, false)) {
					task = Task.NONE;
					state.setFlying(false);
				}
				return true;
			case GO_HOME: {
				LocationCoordinate2D home = state.getHomeLocation();
				float alt = Math.max(p.getAltitude(), GO_HOME_ALTITUDE);
				if (p.getAltitude() < GO_HOME_ALTITUDE - 0.1f) {
					flyToward(p.getLatitude(), p.getLongitude(), alt, 0f, dt, false);
				} else if (flyToward(home.getLatitude(), home.getLongitude(), alt, GO_HOME_SPEED, dt, true)) {
					land();
				}
				return true;
			}
			case FLY_TO:
				if (flyToward(targetLat, targetLon, targetAlt, targetSpeed, dt, true)) task = Task.NONE;
				return true;
			default:
				return false;
		}
	}

	private void setHome(double lat, double lon) {
		state.setHomeLocation(lat, lon);
		KeyManager.report(FlightControllerKey.create(FlightControllerKey.HOME_LOCATION_LATITUDE), lat);
		KeyManager.report(FlightControllerKey.create(FlightControllerKey.HOME_LOCATION_LONGITUDE), lon);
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
