// Stand-in for the DJI Mobile SDK enum dji.common.flightcontroller.FlightMode.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.common.flightcontroller;

public enum FlightMode {
	GPS_ATTI, AUTO_TAKEOFF, AUTO_LANDING, GO_HOME, GPS_WAYPOINT
}
