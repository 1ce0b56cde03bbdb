/*
 * Two public fields describe an ellipsoid, and e2() is derived from them.
 */
package com.quadaro.magnetlib.geo;

/**
 * A reference ellipsoid: semi-major axis a [m] and flattening f.
 */
public class Ellipsoid {

	public double a;
	public double f;

	public Ellipsoid(double a, double f) {
		this.a = a;
		this.f = f;
	}

	// first eccentricity squared
	public double e2() {
		// Equals 2f - f², e.g. f = 0.01 gives 0.0199.
		return f * (2 - f);
	}
}
