// Stand-in for the DJI Mobile SDK class dji.common.mission.waypoint.WaypointMissionUploadEvent.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.common.mission.waypoint;

/** A step of a mission upload. */
public class WaypointMissionUploadEvent {
	private final WaypointMissionState currentState;

	public WaypointMissionUploadEvent(WaypointMissionState currentState) {
		this.currentState = currentState;
	}

	public WaypointMissionState getCurrentState() {
		return currentState;
	}
}
