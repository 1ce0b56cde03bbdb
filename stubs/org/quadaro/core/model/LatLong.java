/*
 * Stand-in for the org.quadaro offline map library (core model): a latitude/longitude pair,
 * handed on to mapsforge 0.21.0's org.mapsforge.core.model.LatLong, which it extends.
 */
package org.quadaro.core.model;

public class LatLong extends org.mapsforge.core.model.LatLong {

	/** latitude first, then longitude, in degrees */
	public LatLong(double latitude, double longitude) {
		super(latitude, longitude);
	}
}
