/*
 * Holds a CIRCLE; resolve turns the extrusion direction into M_circle, and addExtents maps four
 * points of the circle to world and then through the caller's matrix.
 */
package com.quadaro.dcdxf.dcxxf;

/** CIRCLE; center is in the object coordinate system (M_circle maps it to world, null when plain). */
public class DCxxfEntCircle extends DCxxfEntHeader {

	public DCxxfGfxPointW center = new DCxxfGfxPointW();
	public double radius = 0.0;
	public double thickness = 0.0;
	public DCxxfGfxPointW xtruDir = new DCxxfGfxPointW(0.0, 0.0, 1.0);
	public DCxxfGfxMatrix M_circle = null;

	@Override
	public boolean setGroup(int code, String v) {
		if (setPoint(center, 10, code, v) || setPoint(xtruDir, 210, code, v)) return true;
		if (code == 40) { radius = toDouble(v); return true; }
		if (code == 39) { thickness = toDouble(v); return true; }
		return super.setGroup(code, v);
	}

	@Override
	public void resolve(DCxxf drawing) {
		super.resolve(drawing);
		M_circle = ocsMatrix(xtruDir);
	}

	@Override
	void addExtents(DCxxfGfxMatrix m, DCxxfGfxPointW min, DCxxfGfxPointW max) {
		// Quarter points at 0, 90, 180 and 270 degrees, which are the ends of the x and y
		// diameters in the circle's own plane.
		for (int i = 0; i < 4; i++) {
			double a = i * Math.PI / 2;
			DCxxfGfxPointW p = new DCxxfGfxPointW(center.x + radius * Math.cos(a), center.y + radius * Math.sin(a), center.z);
			if (M_circle != null) M_circle.mtxTransformPoint(p);
			addExtent(m, p, min, max);
		}
	}
}
