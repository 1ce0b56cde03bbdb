// Stand-in for the DJI Mobile SDK class dji.common.mission.waypoint.WaypointMissionExecutionEvent.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.common.mission.waypoint;

/** A step of a running mission. */
public class WaypointMissionExecutionEvent {
	private final WaypointMissionState currentState;
	private final WaypointExecutionProgress progress;

	public WaypointMissionExecutionEvent(WaypointMissionState currentState, WaypointExecutionProgress progress) {
		this.currentState = currentState;
		this.progress = progress;
	}

	public WaypointMissionState getCurrentState() {
		return currentState;
	}

	public WaypointExecutionProgress getProgress() {
		return progress;
	}
}
