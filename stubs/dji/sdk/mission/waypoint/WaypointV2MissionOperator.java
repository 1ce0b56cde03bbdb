// Stand-in for the DJI Mobile SDK class dji.sdk.mission.waypoint.WaypointV2MissionOperator.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.sdk.mission.waypoint;

/**
 * Operator of the second waypoint protocol (Matrice 300). The stand-in aircraft speaks the first
 * protocol (WaypointMissionOperator); the app only keeps a field of this type.
 */
public class WaypointV2MissionOperator {
}
