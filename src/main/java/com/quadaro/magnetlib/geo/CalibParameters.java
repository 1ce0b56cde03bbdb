/*
 * Holds the calibration as public fields and applies it forward or backward to a geopoint, each
 * time returning a new point and leaving the input untouched.
 */
package com.quadaro.magnetlib.geo;

import java.io.Serializable;

/**
 * Site calibration (localization) parameters: a plane similarity transformation with scale k,
 * rotation theta [rad] and shifts dx, dy, and a height plane of shift h0 and tilts a1, a2 [rad]
 * along x and y:
 *   x' = k (x cos theta - y sin theta) + dx
 *   y' = k (x sin theta + y cos theta) + dy
 *   z' = z + h0 + x tan a1 + y tan a2   (x, y before the transformation)
 */
public class CalibParameters implements Serializable {

	/**
	 * k starts at 1, so a fresh object, with all other fields 0, maps every point to itself.
	 */
	public double k = 1.0;
	public double theta;
	public double dx;
	public double dy;
	public double h0;
	public double a1;
	public double a2;

	public geopoint transform(geopoint p) {
		double c = Math.cos(theta), s = Math.sin(theta);
		return new geopoint(k * (p.x * c - p.y * s) + dx, k * (p.x * s + p.y * c) + dy,
				p.z + h0 + p.x * Math.tan(a1) + p.y * Math.tan(a2));
	}

	public geopoint reverseTransfom(geopoint p) {
		double c = Math.cos(theta), s = Math.sin(theta);
		double u = (p.x - dx) / k, v = (p.y - dy) / k;
		// Rotating by the transpose undoes theta. The height tilt then uses the recovered x and y,
		// as the forward step tilts with the input x and y; k must not be 0.
		double x = u * c + v * s, y = -u * s + v * c;
		return new geopoint(x, y, p.z - h0 - x * Math.tan(a1) - y * Math.tan(a2));
	}
}
