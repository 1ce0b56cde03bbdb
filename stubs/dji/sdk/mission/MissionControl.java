// Stand-in for the DJI Mobile SDK class dji.sdk.mission.MissionControl.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.sdk.mission;

import dji.sdk.mission.waypoint.WaypointMissionOperator;
import dji.sdk.mission.waypoint.WaypointV2MissionOperator;

/** Holds the aircraft's mission operators. */
public class MissionControl {
	private static final MissionControl INSTANCE = new MissionControl();

	private final WaypointMissionOperator waypointMissionOperator = new WaypointMissionOperator();
	private final WaypointV2MissionOperator waypointMissionV2Operator = new WaypointV2MissionOperator();

	public static MissionControl getInstance() {
		return INSTANCE;
	}

	public WaypointMissionOperator getWaypointMissionOperator() {
		return waypointMissionOperator;
	}

	public WaypointV2MissionOperator getWaypointMissionV2Operator() {
		return waypointMissionV2Operator;
	}
}
