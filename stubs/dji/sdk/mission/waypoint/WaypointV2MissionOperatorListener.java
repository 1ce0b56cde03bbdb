// Stand-in for the DJI Mobile SDK interface dji.sdk.mission.waypoint.WaypointV2MissionOperatorListener.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.sdk.mission.waypoint;

import dji.common.error.DJIError;

/**
 * Only the start and finish callbacks exist here; the SDK's listener also reports upload, download
 * and execution progress.
 */
public interface WaypointV2MissionOperatorListener {
	void onExecutionStart();

	/** Null when the mission ended normally or was stopped. */
	void onExecutionFinish(DJIError error);
}
