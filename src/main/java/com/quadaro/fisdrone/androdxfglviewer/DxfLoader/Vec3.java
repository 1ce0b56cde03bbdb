/*
 * Mutable 3D vector with public fields. set and normalize change this object and return it so
 * calls can be chained, while the distance methods leave both vectors unchanged.
 */
package com.quadaro.fisdrone.androdxfglviewer.DxfLoader;

/**
 * A 3D point or vector of the DXF viewers.
 */
public class Vec3 {

	public double x;
	public double y;
	public double z;

	public Vec3() {
	}

	public Vec3(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Vec3 set(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
		return this;
	}

	public double length() {
		return Math.sqrt(x * x + y * y + z * z);
	}

	/** Scales to length 1 (a zero vector stays zero). */
	public Vec3 normalize() {
		// Example: (3, 4, 0) has length 5 and becomes (0.6, 0.8, 0).
		double l = length();
		if (l > 0.0) {
			x /= l;
			y /= l;
			z /= l;
		}
		return this;
	}

	public double distance(Vec3 v) {
		double dx = v.x - x, dy = v.y - y, dz = v.z - z;
		return Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	/** Distance in the x-y plane. */
	public double distance2D(Vec3 v) {
		// z is ignored. Example: (0, 0, 0) to (3, 4, 9) gives 5.
		double dx = v.x - x, dy = v.y - y;
		return Math.sqrt(dx * dx + dy * dy);
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ", " + z + ")";
	}
}
