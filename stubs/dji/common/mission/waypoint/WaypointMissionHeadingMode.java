// Stand-in for the DJI Mobile SDK enum dji.common.mission.waypoint.WaypointMissionHeadingMode.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.common.mission.waypoint;

/** AUTO turns the aircraft to its course; USING_INITIAL_DIRECTION keeps the heading it had at the start. */

public enum WaypointMissionHeadingMode {
	AUTO(0),
	USING_INITIAL_DIRECTION(1),
	CONTROL_BY_REMOTE_CONTROLLER(2),
	USING_WAYPOINT_HEADING(3),
	TOWARD_POINT_OF_INTEREST(4),
	UNKNOWN(255);

	private final int value;

	WaypointMissionHeadingMode(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}

	/** The constant of the value, or UNKNOWN. */
	public static WaypointMissionHeadingMode find(int value) {
		for (WaypointMissionHeadingMode v : values()) {
			if (v.value == value) return v;
		}
		return UNKNOWN;
	}
}
