/*
 * Holds one polyline vertex. After resolve, the owning polyline calls calcArc with the next
 * vertex, which turns the bulge into the arc's center, radius and angles.
 */
package com.quadaro.dcdxf.dcxxf;

/**
 * VERTEX of a polyline. For a bulged segment (bulge != 0) to the next vertex, center, radius,
 * begang (radians, start angle) and swgang (radians, signed sweep) describe its arc; center is
 * null for a straight segment.
 */
public class DCxxfEntVertex extends DCxxfEntHeader {

	public DCxxfGfxPointW pnt = new DCxxfGfxPointW();
	public double bulge = 0.0;
	public int flags = 0;
	public DCxxfGfxPointW center = null;
	public double radius = 0.0;
	public double begang = 0.0;
	public double swgang = 0.0;

	@Override
	public boolean setGroup(int code, String v) {
		if (setPoint(pnt, 10, code, v)) return true;
		switch (code) {
		case 42: bulge = toDouble(v); return true;
		case 70: flags = toInt(v); return true;
		default: return super.setGroup(code, v);
		}
	}

	/** Works out the arc of the bulged segment from this vertex to next. */
	public void calcArc(DCxxfEntVertex next) {
		center = null;
		double dx = next.pnt.x - pnt.x, dy = next.pnt.y - pnt.y;
		double c = Math.sqrt(dx * dx + dy * dy);
		// A zero bulge or coincident ends leave center null, meaning a straight segment.
		if (bulge == 0.0 || c == 0.0) return;
		// included angle 4*atan(bulge); the center lies left of the chord for a positive bulge < 1
		double d = c * (1.0 - bulge * bulge) / (4.0 * bulge);
		center = new DCxxfGfxPointW((pnt.x + next.pnt.x) / 2.0 - dy / c * d, (pnt.y + next.pnt.y) / 2.0 + dx / c * d, pnt.z);
		// The absolute bulge keeps the radius positive; the sign stays in swgang.
		radius = c * (1.0 + bulge * bulge) / (4.0 * Math.abs(bulge));
		begang = Math.atan2(pnt.y - center.y, pnt.x - center.x);
		swgang = 4.0 * Math.atan(bulge);
	}
}
