// Stand-in for the DJI Mobile SDK class dji.common.mission.waypoint.WaypointMission.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.common.mission.waypoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import dji.common.error.DJIError;

/** A waypoint mission as built by its Builder; the mission operator loads and flies it. */
public class WaypointMission {
	public static final int MAX_WAYPOINT_COUNT = 99;
	public static final int MIN_WAYPOINT_COUNT = 2;
	public static final float MAX_FLIGHT_SPEED = 15f;

	private final Builder builder;
	private final List<Waypoint> waypoints;

	private WaypointMission(Builder builder) {
		this.builder = builder;
		this.waypoints = Collections.unmodifiableList(new ArrayList<>(builder.waypointList));
	}

	public List<Waypoint> getWaypointList() {
		return waypoints;
	}

	public float getAutoFlightSpeed() {
		return builder.autoFlightSpeed;
	}

	public WaypointMissionFinishedAction getFinishedAction() {
		return builder.finishedAction;
	}

	public WaypointMissionGotoWaypointMode getGotoFirstWaypointMode() {
		return builder.gotoFirstWaypointMode;
	}

	public WaypointMissionHeadingMode getHeadingMode() {
		return builder.headingMode;
	}

	public int getRepeatTimes() {
		return builder.repeatTimes;
	}

	/** The builder the mission was built from. */
	public Builder getBuilder() {
		return builder;
	}

	/** Null when the aircraft can fly the mission, otherwise what is wrong with it. */
	public DJIError checkParameters() {
		int n = waypoints.size();
		if (n < MIN_WAYPOINT_COUNT || n > MAX_WAYPOINT_COUNT || n != builder.waypointCount) {
			return new DJIError("The waypoint count must be " + MIN_WAYPOINT_COUNT + " to " + MAX_WAYPOINT_COUNT + " and match waypointCount", 2001);
		}
		if (builder.maxFlightSpeed <= 0 || builder.maxFlightSpeed > MAX_FLIGHT_SPEED || Math.abs(builder.autoFlightSpeed) > builder.maxFlightSpeed) {
			return new DJIError("The flight speeds are out of range", 2002);
		}
		for (Waypoint wp : waypoints) {
			if (wp.coordinate == null || Double.isNaN(wp.coordinate.getLatitude()) || Double.isNaN(wp.coordinate.getLongitude())
					|| Math.abs(wp.coordinate.getLatitude()) > 90 || Math.abs(wp.coordinate.getLongitude()) > 180) {
				return new DJIError("A waypoint has an invalid coordinate", 2003);
			}
			if (wp.altitude < -200 || wp.altitude > 500) {
				return new DJIError("A waypoint altitude is out of range", 2004);
			}
		}
		return null;
	}

	public static class Builder {
		private final List<Waypoint> waypointList = new ArrayList<>();
		private int waypointCount;
		private float autoFlightSpeed;
		private float maxFlightSpeed;
		private boolean exitMissionOnRCSignalLost;
		private boolean gimbalPitchRotationEnabled;
		private WaypointMissionFinishedAction finishedAction = WaypointMissionFinishedAction.NO_ACTION;
		private WaypointMissionFlightPathMode flightPathMode = WaypointMissionFlightPathMode.NORMAL;
		private WaypointMissionGotoWaypointMode gotoFirstWaypointMode = WaypointMissionGotoWaypointMode.SAFELY;
		private WaypointMissionHeadingMode headingMode = WaypointMissionHeadingMode.AUTO;
		private int repeatTimes = 1;

		public Builder waypointList(List<Waypoint> list) {
			waypointList.clear();
			if (list != null) waypointList.addAll(list);
			return this;
		}

		public Builder addWaypoint(Waypoint waypoint) {
			waypointList.add(waypoint);
			return this;
		}

		public Builder waypointCount(int count) {
			waypointCount = count;
			return this;
		}

		public Builder autoFlightSpeed(float speed) {
			autoFlightSpeed = speed;
			return this;
		}

		public Builder maxFlightSpeed(float speed) {
			maxFlightSpeed = speed;
			return this;
		}

		public Builder setExitMissionOnRCSignalLostEnabled(boolean enabled) {
			exitMissionOnRCSignalLost = enabled;
			return this;
		}

		public Builder setGimbalPitchRotationEnabled(boolean enabled) {
			gimbalPitchRotationEnabled = enabled;
			return this;
		}

		public Builder finishedAction(WaypointMissionFinishedAction action) {
			finishedAction = action;
			return this;
		}

		public Builder flightPathMode(WaypointMissionFlightPathMode mode) {
			flightPathMode = mode;
			return this;
		}

		public Builder gotoFirstWaypointMode(WaypointMissionGotoWaypointMode mode) {
			gotoFirstWaypointMode = mode;
			return this;
		}

		public Builder headingMode(WaypointMissionHeadingMode mode) {
			headingMode = mode;
			return this;
		}

		public Builder repeatTimes(int times) {
			repeatTimes = times;
			return this;
		}

		/** Length of the route through all waypoints (m), altitude changes included. */
		public float calculateTotalDistance() {
			double sum = 0;
			for (int i = 1; i < waypointList.size(); i++) {
				sum += legLength(waypointList.get(i - 1), waypointList.get(i));
			}
			return (float) sum;
		}

		/** Time to fly the route (s): each leg at its waypoint's speed or autoFlightSpeed, plus STAY actions. */
		public Float calculateTotalTime() {
			double sum = 0;
			for (int i = 0; i < waypointList.size(); i++) {
				Waypoint wp = waypointList.get(i);
				if (i > 0) {
					float speed = wp.speed > 0 ? wp.speed : Math.abs(autoFlightSpeed);
					if (speed > 0) sum += legLength(waypointList.get(i - 1), wp) / speed;
				}
				for (WaypointAction a : wp.waypointActions) {
					if (a.actionType == WaypointActionType.STAY) sum += a.actionParam / 1000.0;
				}
			}
			return (float) sum;
		}

		public WaypointMission build() {
			return new WaypointMission(this);
		}

		private static double legLength(Waypoint a, Waypoint b) {
			double h = GeoMath.distance(a.coordinate.getLatitude(), a.coordinate.getLongitude(),
					b.coordinate.getLatitude(), b.coordinate.getLongitude());
			double v = b.altitude - a.altitude;
			return Math.sqrt(h * h + v * v);
		}
	}
}
