// Stand-in for the DJI Mobile SDK enum dji.common.mission.waypoint.WaypointMissionFinishedAction.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.common.mission.waypoint;

/** What the aircraft does after the last waypoint. */

public enum WaypointMissionFinishedAction {
	NO_ACTION(0),
	GO_HOME(1),
	AUTO_LAND(2),
	GO_FIRST_WAYPOINT(3),
	CONTINUE_UNTIL_END(4),
	UNKNOWN(255);

	private final int value;

	WaypointMissionFinishedAction(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}

	/** The constant of the value, or UNKNOWN. */
	public static WaypointMissionFinishedAction find(int value) {
		for (WaypointMissionFinishedAction v : values()) {
			if (v.value == value) return v;
		}
		return UNKNOWN;
	}
}
