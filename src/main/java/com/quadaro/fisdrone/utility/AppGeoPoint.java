package com.quadaro.fisdrone.utility;

/**
 * A geographic position (latitude, longitude in degrees, height in metres).
 */
public class AppGeoPoint {
	private double lat = 0.0;
	private double lon = 0.0;
	private double alt = 0.0;

	public AppGeoPoint() {
	}

	public AppGeoPoint(double lat, double lon, double alt) {
		this.lat = lat;
		this.lon = lon;
		this.alt = alt;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public double getAlt() {
		return alt;
	}

	public void setAlt(double alt) {
		this.alt = alt;
	}
}
