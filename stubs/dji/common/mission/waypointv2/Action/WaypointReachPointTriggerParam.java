// Stand-in for the DJI Mobile SDK class dji.common.mission.waypointv2.Action.WaypointReachPointTriggerParam.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.common.mission.waypointv2.Action;

/** Fires when the aircraft reaches the waypoint of startIndex (and the autoTerminateCount after it). */
public class WaypointReachPointTriggerParam {
	private final int startIndex;
	private final int autoTerminateCount;

	private WaypointReachPointTriggerParam(Builder b) {
		startIndex = b.startIndex;
		autoTerminateCount = b.autoTerminateCount;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public int getAutoTerminateCount() {
		return autoTerminateCount;
	}

	public static class Builder {
		private int startIndex;
		private int autoTerminateCount;

		public Builder setStartIndex(int index) {
			startIndex = index;
			return this;
		}

		public Builder setAutoTerminateCount(int count) {
			autoTerminateCount = count;
			return this;
		}

		public WaypointReachPointTriggerParam build() {
			return new WaypointReachPointTriggerParam(this);
		}
	}
}
