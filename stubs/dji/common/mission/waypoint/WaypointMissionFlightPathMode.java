// Stand-in for the DJI Mobile SDK enum dji.common.mission.waypoint.WaypointMissionFlightPathMode.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.common.mission.waypoint;

/** Straight legs, or curves of cornerRadiusInMeters through the waypoints. */

public enum WaypointMissionFlightPathMode {
	NORMAL(0),
	CURVED(1),
	UNKNOWN(255);

	private final int value;

	WaypointMissionFlightPathMode(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}

	/** The constant of the value, or UNKNOWN. */
	public static WaypointMissionFlightPathMode find(int value) {
		for (WaypointMissionFlightPathMode v : values()) {
			if (v.value == value) return v;
		}
		return UNKNOWN;
	}
}
