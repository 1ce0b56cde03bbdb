// Stand-in for the DJI Mobile SDK class dji.common.mission.waypointv2.Action.ActionTypes.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.common.mission.waypointv2.Action;

/** Kinds of trigger and actuator of a waypoint action. */
public class ActionTypes {
	public enum ActionTriggerType {
		REACH_POINT, UNKNOWN
	}

	public enum ActionActuatorType {
		CAMERA, UNKNOWN
	}

	public enum CameraOperationType {
		SHOOT_SINGLE_PHOTO, UNKNOWN
	}
}
