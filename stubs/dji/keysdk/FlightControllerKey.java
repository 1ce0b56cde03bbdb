// Stand-in for the DJI Mobile SDK class dji.keysdk.FlightControllerKey.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.keysdk;

public class FlightControllerKey extends DJIKey {
	/** Double: latitude of the home point. */
	public static final String HOME_LOCATION_LATITUDE = "HomeLocationLatitude";
	/** Double: longitude of the home point. */
	public static final String HOME_LOCATION_LONGITUDE = "HomeLocationLongitude";

	private FlightControllerKey(String paramKey) {
		super(paramKey);
	}

	public static FlightControllerKey create(String paramKey) {
		return new FlightControllerKey(paramKey);
	}
}
