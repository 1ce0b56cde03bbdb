/*
 * A mutable three-component point or vector with in-place setters that return this for chaining,
 * plus the cross product and the DXF arbitrary axis algorithm used to build object coordinate
 * systems.
 */
package com.quadaro.dcdxf.dcxxf;

/**
 * A point (or direction) in world coordinates.
 */
public class DCxxfGfxPointW {

	/**
	 * Shared instances, so they must stay inputs: calling set, normalize or cross on one changes
	 * it everywhere.
	 */
	public static final DCxxfGfxPointW W0 = new DCxxfGfxPointW(0.0, 0.0, 0.0);
	public static final DCxxfGfxPointW Wx = new DCxxfGfxPointW(1.0, 0.0, 0.0);
	public static final DCxxfGfxPointW Wy = new DCxxfGfxPointW(0.0, 1.0, 0.0);
	public static final DCxxfGfxPointW Wz = new DCxxfGfxPointW(0.0, 0.0, 1.0);

	public double x;
	public double y;
	public double z;

	public DCxxfGfxPointW() {
	}

	public DCxxfGfxPointW(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public DCxxfGfxPointW(DCxxfGfxPointW p) {
		// A null source leaves the point at (0,0,0).
		if (p != null) set(p);
	}

	public DCxxfGfxPointW set(DCxxfGfxPointW p) {
		x = p.x;
		y = p.y;
		z = p.z;
		return this;
	}

	public DCxxfGfxPointW set(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
		return this;
	}

	public double length() {
		return Math.sqrt(x * x + y * y + z * z);
	}

	public DCxxfGfxPointW normalize() {
		double l = length();
		// A zero vector is returned unchanged.
		if (l > 0.0) {
			x /= l;
			y /= l;
			z /= l;
		}
		return this;
	}

	/** a x b into this */
	public DCxxfGfxPointW cross(DCxxfGfxPointW a, DCxxfGfxPointW b) {
		// All three results are computed before set writes, so this may be a or b.
		return set(a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x);
	}

	/**
	 * Arbitrary axis algorithm of DXF: the x and y axes of the object coordinate system whose z
	 * axis (extrusion direction, normalized) is az.
	 */
	public static void calcAAA(DCxxfGfxPointW ax, DCxxfGfxPointW ay, DCxxfGfxPointW az) {
		// For az (0,0,1) this branch gives ax = Wy x az = (1,0,0) and then ay = az x ax = (0,1,0).
		if (Math.abs(az.x) < 1.0 / 64.0 && Math.abs(az.y) < 1.0 / 64.0)
			ax.cross(Wy, az);
		else
			ax.cross(Wz, az);
		ax.normalize();
		ay.cross(az, ax);
		ay.normalize();
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ", " + z + ")";
	}
}
