/*
 * Holds a POINT; addExtents passes its one point through the caller's matrix without using the
 * extrusion direction.
 */
package com.quadaro.dcdxf.dcxxf;

/** POINT */
public class DCxxfEntPoint extends DCxxfEntHeader {

	public DCxxfGfxPointW pnt = new DCxxfGfxPointW();
	public double thickness = 0.0;
	public DCxxfGfxPointW xtruDir = new DCxxfGfxPointW(0.0, 0.0, 1.0);

	@Override
	public boolean setGroup(int code, String v) {
		if (setPoint(pnt, 10, code, v) || setPoint(xtruDir, 210, code, v)) return true;
		// Thickness is stored but does not affect the box.
		if (code == 39) { thickness = toDouble(v); return true; }
		return super.setGroup(code, v);
	}

	@Override
	void addExtents(DCxxfGfxMatrix m, DCxxfGfxPointW min, DCxxfGfxPointW max) {
		addExtent(m, pnt, min, max);
	}
}
