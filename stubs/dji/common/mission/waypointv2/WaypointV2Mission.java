// Stand-in for the DJI Mobile SDK class dji.common.mission.waypointv2.WaypointV2Mission.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.common.mission.waypointv2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A mission of the second waypoint protocol: its waypoints and mission settings. */
public class WaypointV2Mission {
	private final List<WaypointV2> waypoints;
	private final WaypointV2MissionTypes.MissionFinishedAction finishedAction;
	private final WaypointV2MissionTypes.MissionGotoWaypointMode gotoFirstWaypointMode;
	private final float autoFlightSpeed;
	private final float maxFlightSpeed;
	private final int repeatTimes;

	private WaypointV2Mission(Builder b) {
		waypoints = Collections.unmodifiableList(new ArrayList<>(b.waypoints));
		finishedAction = b.finishedAction;
		gotoFirstWaypointMode = b.gotoFirstWaypointMode;
		autoFlightSpeed = b.autoFlightSpeed;
		maxFlightSpeed = b.maxFlightSpeed;
		repeatTimes = b.repeatTimes;
	}

	public List<WaypointV2> getWaypointList() {
		return waypoints;
	}

	public int getWaypointCount() {
		return waypoints.size();
	}

	public WaypointV2MissionTypes.MissionFinishedAction getFinishedAction() {
		return finishedAction;
	}

	public WaypointV2MissionTypes.MissionGotoWaypointMode getGotoFirstWaypointMode() {
		return gotoFirstWaypointMode;
	}

	public float getAutoFlightSpeed() {
		return autoFlightSpeed;
	}

	public float getMaxFlightSpeed() {
		return maxFlightSpeed;
	}

	public int getRepeatTimes() {
		return repeatTimes;
	}

	public static class Builder {
		private final List<WaypointV2> waypoints = new ArrayList<>();
		private WaypointV2MissionTypes.MissionFinishedAction finishedAction = WaypointV2MissionTypes.MissionFinishedAction.NO_ACTION;
		private WaypointV2MissionTypes.MissionGotoWaypointMode gotoFirstWaypointMode = WaypointV2MissionTypes.MissionGotoWaypointMode.SAFELY;
		private float autoFlightSpeed = 2f;
		private float maxFlightSpeed = 15f;
		private int repeatTimes = 1;

		public Builder setFinishedAction(WaypointV2MissionTypes.MissionFinishedAction action) {
			finishedAction = action;
			return this;
		}

		public Builder setGotoFirstWaypointMode(WaypointV2MissionTypes.MissionGotoWaypointMode mode) {
			gotoFirstWaypointMode = mode;
			return this;
		}

		public Builder setAutoFlightSpeed(float speed) {
			autoFlightSpeed = speed;
			return this;
		}

		public Builder setMaxFlightSpeed(float speed) {
			maxFlightSpeed = speed;
			return this;
		}

		public Builder setRepeatTimes(int times) {
			repeatTimes = times;
			return this;
		}

		public Builder addWaypoints(List<WaypointV2> list) {
			waypoints.addAll(list);
			return this;
		}

		public WaypointV2Mission build() {
			return new WaypointV2Mission(this);
		}
	}
}
