// Stand-in for the DJI Mobile SDK class dji.common.mission.waypointv2.Action.WaypointActuator.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.common.mission.waypointv2.Action;

/** What a waypoint action does. */
public class WaypointActuator {
	private final ActionTypes.ActionActuatorType actuatorType;
	private final WaypointCameraActuatorParam cameraActuatorParam;

	private WaypointActuator(Builder b) {
		actuatorType = b.actuatorType;
		cameraActuatorParam = b.cameraActuatorParam;
	}

	public ActionTypes.ActionActuatorType getActuatorType() {
		return actuatorType;
	}

	public WaypointCameraActuatorParam getCameraActuatorParam() {
		return cameraActuatorParam;
	}

	public static class Builder {
		private ActionTypes.ActionActuatorType actuatorType = ActionTypes.ActionActuatorType.UNKNOWN;
		private WaypointCameraActuatorParam cameraActuatorParam;

		public Builder setActuatorType(ActionTypes.ActionActuatorType type) {
			actuatorType = type;
			return this;
		}

		public Builder setCameraActuatorParam(WaypointCameraActuatorParam param) {
			cameraActuatorParam = param;
			return this;
		}

		public WaypointActuator build() {
			return new WaypointActuator(this);
		}
	}
}
