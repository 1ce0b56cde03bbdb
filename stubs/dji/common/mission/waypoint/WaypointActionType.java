// Stand-in for the DJI Mobile SDK enum dji.common.mission.waypoint.WaypointActionType.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.common.mission.waypoint;

public enum WaypointActionType {
	/** Hover for actionParam milliseconds. */
	STAY,
	START_TAKE_PHOTO,
	START_RECORD,
	STOP_RECORD,
	/** Turn the aircraft to actionParam degrees (-180..180). */
	ROTATE_AIRCRAFT,
	/** Tilt the gimbal to actionParam degrees (-90..0). */
	GIMBAL_PITCH
}
