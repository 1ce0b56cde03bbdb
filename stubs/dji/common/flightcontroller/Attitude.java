// Stand-in for the DJI Mobile SDK class dji.common.flightcontroller.Attitude.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.common.flightcontroller;

/** Pitch, roll and yaw of the aircraft in degrees. */
public class Attitude {
	public final double pitch;
	public final double roll;
	public final double yaw;

	public Attitude(double pitch, double roll, double yaw) {
		this.pitch = pitch;
		this.roll = roll;
		this.yaw = yaw;
	}
}
