// Stand-in for the DJI Mobile SDK class dji.common.mission.waypointv2.Action.WaypointV2Action.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.common.mission.waypointv2.Action;

/** An action of a second-protocol mission: its trigger and its actuator, uploaded after the mission. */
public class WaypointV2Action {
	private final int actionID;
	private final WaypointTrigger trigger;
	private final WaypointActuator actuator;

	private WaypointV2Action(Builder b) {
		actionID = b.actionID;
		trigger = b.trigger;
		actuator = b.actuator;
	}

	public int getActionID() {
		return actionID;
	}

	public WaypointTrigger getTrigger() {
		return trigger;
	}

	public WaypointActuator getActuator() {
		return actuator;
	}

	public static class Builder {
		private int actionID;
		private WaypointTrigger trigger;
		private WaypointActuator actuator;

		public Builder setActionID(int id) {
			actionID = id;
			return this;
		}

		public Builder setTrigger(WaypointTrigger trigger) {
			this.trigger = trigger;
			return this;
		}

		public Builder setActuator(WaypointActuator actuator) {
			this.actuator = actuator;
			return this;
		}

		public WaypointV2Action build() {
			return new WaypointV2Action(this);
		}
	}
}
