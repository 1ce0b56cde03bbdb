// Stand-in for the DJI Mobile SDK class dji.common.mission.waypoint.WaypointMissionDownloadEvent.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.common.mission.waypoint;

/** A mission read back from the aircraft; the app never asks for one, so none is sent. */
public class WaypointMissionDownloadEvent {
}
