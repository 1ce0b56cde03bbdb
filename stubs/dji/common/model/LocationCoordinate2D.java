// Stand-in for the DJI Mobile SDK class dji.common.model.LocationCoordinate2D.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.common.model;

public class LocationCoordinate2D {
	private final double latitude;
	private final double longitude;

	public LocationCoordinate2D(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
