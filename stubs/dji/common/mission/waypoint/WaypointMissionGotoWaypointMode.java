// Stand-in for the DJI Mobile SDK enum dji.common.mission.waypoint.WaypointMissionGotoWaypointMode.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.common.mission.waypoint;

/** SAFELY climbs to the first waypoint's altitude before flying to it. */

public enum WaypointMissionGotoWaypointMode {
	SAFELY(0),
	POINT_TO_POINT(1),
	UNKNOWN(255);

	private final int value;

	WaypointMissionGotoWaypointMode(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}

	/** The constant of the value, or UNKNOWN. */
	public static WaypointMissionGotoWaypointMode find(int value) {
		for (WaypointMissionGotoWaypointMode v : values()) {
			if (v.value == value) return v;
		}
		return UNKNOWN;
	}
}
