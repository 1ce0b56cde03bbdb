// Stand-in for the DJI Mobile SDK enum dji.common.mission.waypoint.WaypointMissionState.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.common.mission.waypoint;

public enum WaypointMissionState {
	DISCONNECTED, READY_TO_UPLOAD, UPLOADING, READY_TO_EXECUTE, EXECUTING, EXECUTION_PAUSED
}
