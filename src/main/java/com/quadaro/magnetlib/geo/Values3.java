/*
 * Mutable triple used as both input and output; toGeodetic overwrites all three fields of the
 * object it is given.
 */
package com.quadaro.magnetlib.geo;

/**
 * Three values handed to and from a datum transformation: latitude, longitude (degrees) and height (m).
 */
public class Values3 {

	public double V1;
	public double V2;
	public double V3;

	public Values3() {
	}

	public Values3(double v1, double v2, double v3) {
		V1 = v1;
		V2 = v2;
		V3 = v3;
	}
}
