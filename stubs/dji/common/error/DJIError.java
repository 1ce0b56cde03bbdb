// Stand-in for the DJI Mobile SDK class dji.common.error.DJIError.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.common.error;

public class DJIError {
	public static final DJIError COMMON_EXECUTION_FAILED = new DJIError("Execution failed", -2);
	public static final DJIError COMMON_DISCONNECTED = new DJIError("The product is disconnected", -3);

	private final String description;
	private final int errorCode;

	public DJIError(String description, int errorCode) {
		this.description = description;
		this.errorCode = errorCode;
	}

	public String getDescription() {
		return description;
	}

	public int getErrorCode() {
		return errorCode;
	}

	@Override
	public String toString() {
		return description;
	}
}
