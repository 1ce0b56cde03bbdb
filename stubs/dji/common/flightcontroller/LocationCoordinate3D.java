// Stand-in for the DJI Mobile SDK class dji.common.flightcontroller.LocationCoordinate3D.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.common.flightcontroller;

/** Aircraft position: latitude, longitude and altitude above the home point (m). */
public class LocationCoordinate3D {
	private final double latitude;
	private final double longitude;
	private final float altitude;

	public LocationCoordinate3D(double latitude, double longitude, float altitude) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.altitude = altitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getAltitude() {
		return altitude;
	}
}
