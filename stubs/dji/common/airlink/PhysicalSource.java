// Stand-in for the DJI Mobile SDK enum dji.common.airlink.PhysicalSource.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.common.airlink;

public enum PhysicalSource {
	MAIN_CAM, LEFT_CAM, FPV_CAM, UNKNOWN
}
