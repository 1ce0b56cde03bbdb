/*
 * Builds a LWPOLYLINE as a POLYLINE: each group 10 starts a vertex, and later coordinate and bulge
 * groups fill the latest one. resolve copies this header into the polyline and its vertices before
 * the polyline works out arcs and OCS.
 */
package com.quadaro.dcdxf.dcxxf;

/** LWPOLYLINE, held as a POLYLINE (pline) with one vertex per point. */
public class DCxxfEntLwpolyline extends DCxxfEntHeader {

	public DCxxfEntPolyline pline = new DCxxfEntPolyline();
	public int count = 0;
	private DCxxfEntVertex cur = null;

	@Override
	public boolean setGroup(int code, String v) {
		switch (code) {
		case 10:
			cur = new DCxxfEntVertex();
			cur.pnt.x = toDouble(v);
			cur.pnt.z = pline.elevation;
			pline.vtxEntities.add(cur);
			return true;
		case 20:
			// Groups read before the first 10 are consumed but dropped.
			if (cur != null) cur.pnt.y = toDouble(v);
			return true;
		case 42:
			if (cur != null) cur.bulge = toDouble(v);
			return true;
		case 40: case 41: case 91:
			return true;
		case 38:
			pline.elevation = toDouble(v);
			// Elevation may come after some vertices, so those already read are raised too.
			for (DCxxfEntVertex vtx : pline.vtxEntities) vtx.pnt.z = pline.elevation;
			return true;
		case 90: count = toInt(v); return true;
		case 70: case 39: case 43: case 210: case 220: case 230:
			return pline.setGroup(code, v);
		default: return super.setGroup(code, v);
		}
	}

	@Override
	public void resolve(DCxxf drawing) {
		super.resolve(drawing);
		copyHeader(pline);
		for (DCxxfEntVertex vtx : pline.vtxEntities) copyHeader(vtx);
		pline.resolve(drawing);
	}

	@Override
	void addExtents(DCxxfGfxMatrix m, DCxxfGfxPointW min, DCxxfGfxPointW max) {
		pline.addExtents(m, min, max);
	}
}
