/*
 * Mutable pair of doubles used both for geographic and for plane positions; both start at 0.0.
 */
package com.quadaro.fisdrone.utility;

/**
 * A position: longitude/latitude in degrees, or easting/northing of a plane coordinate system
 * (lon = x = easting, lat = y = northing).
 */
public class AppGeoPoint {
	private double lat = 0.0;
	private double lon = 0.0;

	public AppGeoPoint() {
	}

	/**
	 * The constructor takes x/longitude first, the reverse of the lat-before-lon getter order.
	 */
	public AppGeoPoint(double lon, double lat) {
		this.lon = lon;
		this.lat = lat;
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
}
