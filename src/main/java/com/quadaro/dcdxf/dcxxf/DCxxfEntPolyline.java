/*
 * Holds a POLYLINE and its vertices: resolve builds M_polyline, resolves each vertex and asks it
 * for the arc to the next one. addExtents maps vertex points through M_polyline and then the
 * caller's matrix.
 */
package com.quadaro.dcdxf.dcxxf;

import java.util.Vector;

/** POLYLINE with its VERTEX entities; flags bit 1 = closed. */
public class DCxxfEntPolyline extends DCxxfEntHeader {

	public int flags = 0;
	public double thickness = 0.0;
	public double elevation = 0.0;
	public double width = 0.0;
	public DCxxfGfxPointW xtruDir = new DCxxfGfxPointW(0.0, 0.0, 1.0);
	public Vector<DCxxfEntVertex> vtxEntities = new Vector<DCxxfEntVertex>();
	public DCxxfGfxMatrix M_polyline = null;

	@Override
	public boolean setGroup(int code, String v) {
		if (setPoint(xtruDir, 210, code, v)) return true;
		switch (code) {
		// The polyline's own point carries no x or y here; its z comes as group 30 and becomes the
		// elevation.
		case 10: case 20: return true;
		case 30: elevation = toDouble(v); return true;
		case 39: thickness = toDouble(v); return true;
		case 40: case 43: width = toDouble(v); return true;
		case 66: return true;
		case 70: flags = toInt(v); return true;
		default: return super.setGroup(code, v);
		}
	}

	public boolean isClosed() {
		return (flags & 1) != 0;
	}

	@Override
	public void resolve(DCxxf drawing) {
		super.resolve(drawing);
		M_polyline = ocsMatrix(xtruDir);
		int n = vtxEntities.size();
		for (int i = 0; i < n; i++) {
			DCxxfEntVertex vtx = vtxEntities.get(i);
			vtx.resolve(drawing);
			// Each vertex gets the arc to its successor; the last one links back to the first only
			// when closed, and a single vertex gets no arc.
			if (i < n - 1) vtx.calcArc(vtxEntities.get(i + 1));
			else if (isClosed() && n > 1) vtx.calcArc(vtxEntities.get(0));
		}
	}

	@Override
	void addExtents(DCxxfGfxMatrix m, DCxxfGfxPointW min, DCxxfGfxPointW max) {
		for (DCxxfEntVertex vtx : vtxEntities) {
			DCxxfGfxPointW p = new DCxxfGfxPointW(vtx.pnt);
			if (M_polyline != null) M_polyline.mtxTransformPoint(p);
			addExtent(m, p, min, max);
		}
	}
}
