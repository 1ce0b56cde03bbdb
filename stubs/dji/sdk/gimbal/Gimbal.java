// Stand-in for the DJI Mobile SDK class dji.sdk.gimbal.Gimbal.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.sdk.gimbal;

/** The camera gimbal; waypoint actions tilt it. */
public class Gimbal extends dji.sdk.base.BaseComponent {
	private float pitch;

	/** Pitch in degrees, -90 (down) .. 0. */
	public synchronized float getPitch() {
		return pitch;
	}

	public synchronized void setPitch(float pitch) {
		this.pitch = Math.max(-90f, Math.min(30f, pitch));
	}
}
