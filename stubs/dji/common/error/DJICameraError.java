// Stand-in for the DJI Mobile SDK class dji.common.error.DJICameraError.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.common.error;

/** Errors of the camera and its storage. */
public class DJICameraError extends DJIError {
	public static final DJICameraError NOT_SUPPORTED_IN_CURRENT_MODE = new DJICameraError("Not supported in the current camera mode", 1001);
	public static final DJICameraError NO_SDCARD_FILE = new DJICameraError("The file is not on the SD card", 1002);

	public DJICameraError(String description, int errorCode) {
		super(description, errorCode);
	}
}
