/*
 * Converts latitude, longitude and height between two ellipsoids. The point becomes earth-centred
 * X, Y, Z on its own ellipsoid, is shifted, rotated and scaled by the seven parameters, and then
 * turns back into latitude, longitude and height on the other ellipsoid. Results go into the
 * caller's Values3.
 */
package com.quadaro.magnetlib.geo;

import com.quadaro.magnetlib.setup.coord;

/**
 * Datum transformation between two ellipsoids through geocentric coordinates and a 7-parameter
 * Helmert transformation. transfom goes from the source ellipsoid to the target one, reverseTransform back.
 */
public class Ellip2Ellipsoid {

	/**
	 * One arc second in radians, for the rotation parameters.
	 */
	private static final double SEC = Math.PI / 180.0 / 3600.0;

	private Ellipsoid src;
	private Ellipsoid dst;
	private Parameters7 param;

	public Ellip2Ellipsoid(Ellipsoid src, Ellipsoid dst, Parameters7 param, coord workCoord) {
		this.src = src;
		this.dst = dst;
		this.param = param;
	}

	public void transfom(Values3 from, Values3 to) {
		double[] xyz = toGeocentric(src, from);
		toGeodetic(dst, helmert(xyz, 1), to);
	}

	public void reverseTransform(Values3 from, Values3 to) {
		double[] xyz = toGeocentric(dst, from);
		toGeodetic(src, helmert(xyz, -1), to);
	}

	// sign 1: forward; -1: the inverse (small rotation) transformation
	private double[] helmert(double[] p, int sign) {
		double rx = sign * param.rx * SEC;
		double ry = sign * param.ry * SEC;
		double rz = sign * param.rz * SEC;
		double k = 1 + sign * param.ds * 1.0e-6;
		double x = p[0], y = p[1], z = p[2];
		// The inverse removes the translation before rotating, while the forward step adds it
		// after, so each approximately undoes the other.
		if (sign < 0) {
			x -= param.dx;
			y -= param.dy;
			z -= param.dz;
		}
		double nx = k * (x + rz * y - ry * z);
		double ny = k * (-rz * x + y + rx * z);
		double nz = k * (ry * x - rx * y + z);
		if (sign > 0) {
			nx += param.dx;
			ny += param.dy;
			nz += param.dz;
		}
		return new double[] {nx, ny, nz};
	}

	private static double[] toGeocentric(Ellipsoid e, Values3 v) {
		double lat = Math.toRadians(v.V1);
		double lon = Math.toRadians(v.V2);
		double e2 = e.e2();
		// n is the prime-vertical radius of curvature at this latitude.
		double n = e.a / Math.sqrt(1 - e2 * Math.sin(lat) * Math.sin(lat));
		return new double[] {
				(n + v.V3) * Math.cos(lat) * Math.cos(lon),
				(n + v.V3) * Math.cos(lat) * Math.sin(lon),
				(n * (1 - e2) + v.V3) * Math.sin(lat)};
	}

	/**
	 * Starts from a latitude computed as if the height were zero and refines latitude and height
	 * ten times; there is no tolerance test, so all ten passes always run. Longitude comes
	 * straight from atan2, in the range -180 to 180.
	 */
	private static void toGeodetic(Ellipsoid e, double[] p, Values3 v) {
		double e2 = e.e2();
		double r = Math.sqrt(p[0] * p[0] + p[1] * p[1]);
		double lat = Math.atan2(p[2], r * (1 - e2));
		double h = 0;
		for (int i = 0; i < 10; i++) {
			double n = e.a / Math.sqrt(1 - e2 * Math.sin(lat) * Math.sin(lat));
			h = r / Math.cos(lat) - n;
			lat = Math.atan2(p[2], r * (1 - e2 * n / (n + h)));
		}
		v.V1 = Math.toDegrees(lat);
		v.V2 = Math.toDegrees(Math.atan2(p[1], p[0]));
		v.V3 = h;
	}
}
