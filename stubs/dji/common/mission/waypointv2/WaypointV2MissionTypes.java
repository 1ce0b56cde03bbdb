// Stand-in for the DJI Mobile SDK class dji.common.mission.waypointv2.WaypointV2MissionTypes.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.common.mission.waypointv2;

/** Mission settings of the second waypoint protocol, numbered as the first one's. */
public class WaypointV2MissionTypes {
	public enum MissionFinishedAction {
		NO_ACTION(0), GO_HOME(1), AUTO_LAND(2), GO_FIRST_WAYPOINT(3), CONTINUE_UNTIL_STOP(4), UNKNOWN(255);

		private final int value;

		MissionFinishedAction(int value) {
			this.value = value;
		}

		public static MissionFinishedAction find(int value) {
			for (MissionFinishedAction v : values()) {
				if (v.value == value) return v;
			}
			return UNKNOWN;
		}
	}

	public enum WaypointV2FlightPathMode {
		GOTO_POINT_STRAIGHT_LINE_AND_STOP(0), GOTO_POINT_CURVE_AND_STOP(1), UNKNOWN(255);

		private final int value;

		WaypointV2FlightPathMode(int value) {
			this.value = value;
		}

		public static WaypointV2FlightPathMode find(int value) {
			for (WaypointV2FlightPathMode v : values()) {
				if (v.value == value) return v;
			}
			return UNKNOWN;
		}
	}

	public enum MissionGotoWaypointMode {
		SAFELY(0), POINT_TO_POINT(1), UNKNOWN(255);

		private final int value;

		MissionGotoWaypointMode(int value) {
			this.value = value;
		}

		public static MissionGotoWaypointMode find(int value) {
			for (MissionGotoWaypointMode v : values()) {
				if (v.value == value) return v;
			}
			return UNKNOWN;
		}
	}

	public enum WaypointV2HeadingMode {
		AUTO(0), FIXED(1), MANUAL(2), WAYPOINT_CUSTOM(3), POINT_OF_INTEREST(4), UNKNOWN(255);

		private final int value;

		WaypointV2HeadingMode(int value) {
			this.value = value;
		}

		public static WaypointV2HeadingMode find(int value) {
			for (WaypointV2HeadingMode v : values()) {
				if (v.value == value) return v;
			}
			return UNKNOWN;
		}
	}
}
