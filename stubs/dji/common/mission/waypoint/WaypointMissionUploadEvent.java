// Stand-in for the DJI Mobile SDK class dji.common.mission.waypoint.WaypointMissionUploadEvent.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.common.mission.waypoint;

import dji.common.error.DJIError;

public class WaypointMissionUploadEvent {
	private final WaypointMissionState previousState;
	private final WaypointMissionState currentState;
	/** Index of the last uploaded waypoint, -1 before the first. */
	private final int uploadedWaypointIndex;
	private final DJIError error;

	public WaypointMissionUploadEvent(WaypointMissionState previousState, WaypointMissionState currentState, int uploadedWaypointIndex, DJIError error) {
		this.previousState = previousState;
		this.currentState = currentState;
		this.uploadedWaypointIndex = uploadedWaypointIndex;
		this.error = error;
	}

	public WaypointMissionState getPreviousState() {
		return previousState;
	}

	public WaypointMissionState getCurrentState() {
		return currentState;
	}

	public int getUploadedWaypointIndex() {
		return uploadedWaypointIndex;
	}

	public DJIError getError() {
		return error;
	}
}
