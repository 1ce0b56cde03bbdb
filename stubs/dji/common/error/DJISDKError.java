// Stand-in for the DJI Mobile SDK class dji.common.error.DJISDKError.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.common.error;

/** Results of the SDK registration. */
public class DJISDKError extends DJIError {
	public static final DJISDKError REGISTRATION_SUCCESS = new DJISDKError("Registration success", 0);

	public DJISDKError(String description, int errorCode) {
		super(description, errorCode);
	}
}
