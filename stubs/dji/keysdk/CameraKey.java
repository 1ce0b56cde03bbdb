// Stand-in for the DJI Mobile SDK class dji.keysdk.CameraKey.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.keysdk;

public class CameraKey extends DJIKey {
	/** Boolean: true while the camera takes a photo. */
	public static final String IS_SHOOTING_PHOTO = "IsShootingPhoto";

	private CameraKey(String paramKey) {
		super(paramKey);
	}

	public static CameraKey create(String paramKey) {
		return new CameraKey(paramKey);
	}
}
