// Stand-in for the DJI Mobile SDK class dji.common.mission.waypoint.WaypointExecutionProgress.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.common.mission.waypoint;

/** Where the running mission is. */
public class WaypointExecutionProgress {
	public final int targetWaypointIndex;
	public final boolean isWaypointReached;
	public final WaypointMissionExecuteState executeState;
	public final int totalWaypointCount;

	public WaypointExecutionProgress(int targetWaypointIndex, boolean isWaypointReached, WaypointMissionExecuteState executeState, int totalWaypointCount) {
		this.targetWaypointIndex = targetWaypointIndex;
		this.isWaypointReached = isWaypointReached;
		this.executeState = executeState;
		this.totalWaypointCount = totalWaypointCount;
	}
}
