// Stand-in for the DJI Mobile SDK enum dji.common.camera.CameraVideoStreamSource.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.common.camera;

/** The lens whose video a multi-lens camera streams. */
public enum CameraVideoStreamSource {
	DEFAULT(0), WIDE(1), ZOOM(2), INFRARED_THERMAL(3);

	public interface Callback {
		void onUpdate(CameraVideoStreamSource source);
	}

	private final int value;

	CameraVideoStreamSource(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}
}
