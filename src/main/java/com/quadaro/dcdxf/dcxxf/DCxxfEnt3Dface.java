/*
 * Holds a 3DFACE read group by group; resolve fills in a missing fourth corner, and addExtents
 * feeds the four corners through the caller's matrix into a bounding box.
 */
package com.quadaro.dcdxf.dcxxf;

/** 3DFACE: four corners (a missing fourth corner repeats the third). */
public class DCxxfEnt3Dface extends DCxxfEntHeader {

	public DCxxfGfxPointW pnt1 = new DCxxfGfxPointW();
	public DCxxfGfxPointW pnt2 = new DCxxfGfxPointW();
	public DCxxfGfxPointW pnt3 = new DCxxfGfxPointW();
	public DCxxfGfxPointW pnt4 = null;
	public double thickness = 0.0;
	public DCxxfGfxPointW xtruDir = new DCxxfGfxPointW(0.0, 0.0, 1.0);
	/** invisible edge flags */
	public int flags = 0;

	@Override
	public boolean setGroup(int code, String v) {
		if (setPoint(pnt1, 10, code, v) || setPoint(pnt2, 11, code, v) || setPoint(pnt3, 12, code, v) || setPoint(xtruDir, 210, code, v)) return true;
		if (code == 13 || code == 23 || code == 33) {
			// Any one of 13, 23 or 33 creates the corner, so a partly given fourth corner keeps
			// zeros in the coordinates never read.
			if (pnt4 == null) pnt4 = new DCxxfGfxPointW();
			return setPoint(pnt4, 13, code, v);
		}
		if (code == 39) { thickness = toDouble(v); return true; }
		if (code == 70) { flags = toInt(v); return true; }
		return super.setGroup(code, v);
	}

	@Override
	public void resolve(DCxxf drawing) {
		super.resolve(drawing);
		// A copy of the third corner, so later edits to pnt3 don't move pnt4.
		if (pnt4 == null) pnt4 = new DCxxfGfxPointW(pnt3);
	}

	@Override
	void addExtents(DCxxfGfxMatrix m, DCxxfGfxPointW min, DCxxfGfxPointW max) {
		addExtent(m, pnt1, min, max);
		addExtent(m, pnt2, min, max);
		addExtent(m, pnt3, min, max);
		addExtent(m, pnt4, min, max);
	}
}
