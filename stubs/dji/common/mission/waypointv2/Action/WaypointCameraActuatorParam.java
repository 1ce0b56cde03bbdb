// Stand-in for the DJI Mobile SDK class dji.common.mission.waypointv2.Action.WaypointCameraActuatorParam.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.common.mission.waypointv2.Action;

/** What the camera does. */
public class WaypointCameraActuatorParam {
	private final ActionTypes.CameraOperationType operationType;

	private WaypointCameraActuatorParam(Builder b) {
		operationType = b.operationType;
	}

	public ActionTypes.CameraOperationType getCameraOperationType() {
		return operationType;
	}

	public static class Builder {
		private ActionTypes.CameraOperationType operationType = ActionTypes.CameraOperationType.UNKNOWN;

		public Builder setCameraOperationType(ActionTypes.CameraOperationType type) {
			operationType = type;
			return this;
		}

		public WaypointCameraActuatorParam build() {
			return new WaypointCameraActuatorParam(this);
		}
	}
}
