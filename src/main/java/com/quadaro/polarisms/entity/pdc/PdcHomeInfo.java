/*
 * Holds a home position (latitude, longitude, altitude) plus a second altitude used for contour
 * flight, as a Serializable bean.
 */
package com.quadaro.polarisms.entity.pdc;

import java.io.Serializable;

/**
 * The drone's home point as the pre-flight check found it: position, altitude, and the
 * contour-flight altitude. An empty object holds zeros.
 */
public class PdcHomeInfo implements Serializable {

	private double lat = 0;
	private double lon = 0;
	private double alt = 0;		// 홈 고도
	private double ctAlt = 0;	// 등고비행 홈 고도

	/**
	 * Leaves all four values at 0, so an unset home reads as the coordinate 0, 0.
	 */
	public PdcHomeInfo() {
	}

	/**
	 * The arguments are positional doubles, so swapping lat and lon still compiles and silently
	 * moves the point.
	 */
	public PdcHomeInfo(double lat, double lon, double alt, double ctAlt) {
		this.lat = lat;
		this.lon = lon;
		this.alt = alt;
		this.ctAlt = ctAlt;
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

	public double getCtAlt() {
		return ctAlt;
	}

	public void setCtAlt(double ctAlt) {
		this.ctAlt = ctAlt;
	}
}
