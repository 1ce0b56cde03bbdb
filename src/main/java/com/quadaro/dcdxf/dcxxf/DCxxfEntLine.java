/*
 * Holds a LINE's two endpoints; addExtents maps them through the caller's matrix directly, with no
 * object coordinate transform.
 */
package com.quadaro.dcdxf.dcxxf;

/** LINE */
public class DCxxfEntLine extends DCxxfEntHeader {

	public DCxxfGfxPointW begpnt = new DCxxfGfxPointW();
	public DCxxfGfxPointW endpnt = new DCxxfGfxPointW();
	public double thickness = 0.0;
	public DCxxfGfxPointW xtruDir = new DCxxfGfxPointW(0.0, 0.0, 1.0);

	@Override
	public boolean setGroup(int code, String v) {
		// Each setPoint claims three codes, e.g. 11, 21 and 31 for the end point.
		if (setPoint(begpnt, 10, code, v) || setPoint(endpnt, 11, code, v) || setPoint(xtruDir, 210, code, v)) return true;
		if (code == 39) { thickness = toDouble(v); return true; }
		return super.setGroup(code, v);
	}

	@Override
	void addExtents(DCxxfGfxMatrix m, DCxxfGfxPointW min, DCxxfGfxPointW max) {
		addExtent(m, begpnt, min, max);
		addExtent(m, endpnt, min, max);
	}
}
