// Stand-in for the DJI Mobile SDK interface dji.sdk.mission.waypoint.WaypointMissionOperatorListener.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.sdk.mission.waypoint;

import dji.common.error.DJIError;
import dji.common.mission.waypoint.WaypointMissionDownloadEvent;
import dji.common.mission.waypoint.WaypointMissionExecutionEvent;
import dji.common.mission.waypoint.WaypointMissionUploadEvent;

public interface WaypointMissionOperatorListener {
	void onDownloadUpdate(WaypointMissionDownloadEvent event);

	void onUploadUpdate(WaypointMissionUploadEvent event);

	void onExecutionUpdate(WaypointMissionExecutionEvent event);

	void onExecutionStart();

	/** Null when the mission ended normally or was stopped. */
	void onExecutionFinish(DJIError error);
}
