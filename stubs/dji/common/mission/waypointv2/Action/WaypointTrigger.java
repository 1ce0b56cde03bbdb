// Stand-in for the DJI Mobile SDK class dji.common.mission.waypointv2.Action.WaypointTrigger.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.common.mission.waypointv2.Action;

/** When a waypoint action runs. */
public class WaypointTrigger {
	private final ActionTypes.ActionTriggerType triggerType;
	private final WaypointReachPointTriggerParam reachPointParam;

	private WaypointTrigger(Builder b) {
		triggerType = b.triggerType;
		reachPointParam = b.reachPointParam;
	}

	public ActionTypes.ActionTriggerType getTriggerType() {
		return triggerType;
	}

	public WaypointReachPointTriggerParam getReachPointTriggerParam() {
		return reachPointParam;
	}

	public static class Builder {
		private ActionTypes.ActionTriggerType triggerType = ActionTypes.ActionTriggerType.UNKNOWN;
		private WaypointReachPointTriggerParam reachPointParam;

		public Builder setTriggerType(ActionTypes.ActionTriggerType type) {
			triggerType = type;
			return this;
		}

		public Builder setReachPointParam(WaypointReachPointTriggerParam param) {
			reachPointParam = param;
			return this;
		}

		public WaypointTrigger build() {
			return new WaypointTrigger(this);
		}
	}
}
