// Stand-in for the DJI Mobile SDK class dji.common.mission.waypoint.WaypointAction.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.common.mission.waypoint;

public class WaypointAction {
	public WaypointActionType actionType;
	public int actionParam;

	public WaypointAction(WaypointActionType actionType, int actionParam) {
		this.actionType = actionType;
		this.actionParam = actionParam;
	}
}
