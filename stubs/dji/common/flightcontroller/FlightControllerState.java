// Stand-in for the DJI Mobile SDK class dji.common.flightcontroller.FlightControllerState.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.common.flightcontroller;

import dji.common.model.LocationCoordinate2D;

/**
 * The state of the aircraft. The flight controller keeps one and updates it ten times a second;
 * getState() and the state callback hand out that object.
 */
public class FlightControllerState {
	public interface Callback {
		void onUpdate(FlightControllerState state);
	}

	private double latitude = Double.NaN;
	private double longitude = Double.NaN;
	private float altitude;
	private double homeLatitude = Double.NaN;
	private double homeLongitude = Double.NaN;
	private float velocityX;
	private float velocityY;
	private float velocityZ;
	private double pitch;
	private double roll;
	private double yaw;
	private double flightTime;
	private int satelliteCount;
	private GPSSignalLevel gpsSignalLevel = GPSSignalLevel.NONE;
	private FlightMode flightMode = FlightMode.GPS_ATTI;
	private boolean flying;
	private boolean goingHome;

	public synchronized LocationCoordinate3D getAircraftLocation() {
		return new LocationCoordinate3D(latitude, longitude, altitude);
	}

	public synchronized LocationCoordinate2D getHomeLocation() {
		return new LocationCoordinate2D(homeLatitude, homeLongitude);
	}

	/** Velocity north (m/s). */
	public synchronized float getVelocityX() {
		return velocityX;
	}

	/** Velocity east (m/s). */
	public synchronized float getVelocityY() {
		return velocityY;
	}

	/** Velocity down (m/s). */
	public synchronized float getVelocityZ() {
		return velocityZ;
	}

	/** Heading in degrees, -180..180, 0 north. */
	public synchronized int getAircraftHeadDirection() {
		return (int) Math.round(yaw);
	}

	public synchronized Attitude getAttitude() {
		return new Attitude(pitch, roll, yaw);
	}

	/** Seconds flown since take-off (or since the count was set). */
	public synchronized int getFlightTimeInSeconds() {
		return (int) flightTime;
	}

	public synchronized void setFlightTimeInSeconds(int seconds) {
		flightTime = seconds;
	}

	public synchronized int getSatelliteCount() {
		return satelliteCount;
	}

	public synchronized GPSSignalLevel getGPSSignalLevel() {
		return gpsSignalLevel;
	}

	public synchronized FlightMode getFlightMode() {
		return flightMode;
	}

	public synchronized void setFlightMode(FlightMode flightMode) {
		this.flightMode = flightMode;
	}

	public synchronized boolean isFlying() {
		return flying;
	}

	public synchronized boolean isGoingHome() {
		return goingHome;
	}

	// Updates from the stand-in flight controller.

	public synchronized void setAircraftLocation(double latitude, double longitude, float altitude) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.altitude = altitude;
	}

	public synchronized void setHomeLocation(double latitude, double longitude) {
		homeLatitude = latitude;
		homeLongitude = longitude;
	}

	public synchronized void setVelocity(float north, float east, float down) {
		velocityX = north;
		velocityY = east;
		velocityZ = down;
	}

	public synchronized void setAttitude(double pitch, double roll, double yaw) {
		this.pitch = pitch;
		this.roll = roll;
		this.yaw = yaw;
	}

	public synchronized void addFlightTime(double seconds) {
		flightTime += seconds;
	}

	public synchronized void setGps(int satelliteCount, GPSSignalLevel level) {
		this.satelliteCount = satelliteCount;
		gpsSignalLevel = level;
	}

	public synchronized void setFlying(boolean flying) {
		this.flying = flying;
	}

	public synchronized void setGoingHome(boolean goingHome) {
		this.goingHome = goingHome;
	}
}
