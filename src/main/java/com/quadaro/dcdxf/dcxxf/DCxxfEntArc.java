/*
 * Holds an ARC in its object coordinate system; resolve builds M_arc from the extrusion direction,
 * and addExtents samples points along the arc, maps them to world and then through the caller's
 * matrix.
 */
package com.quadaro.dcdxf.dcxxf;

/** ARC; angles in degrees, counter-clockwise from entbegang to entendang. */
public class DCxxfEntArc extends DCxxfEntHeader {

	public DCxxfGfxPointW center = new DCxxfGfxPointW();
	public double radius = 0.0;
	public double entbegang = 0.0;
	public double entendang = 0.0;
	public double thickness = 0.0;
	public DCxxfGfxPointW xtruDir = new DCxxfGfxPointW(0.0, 0.0, 1.0);
	public DCxxfGfxMatrix M_arc = null;

	@Override
	public boolean setGroup(int code, String v) {
		if (setPoint(center, 10, code, v) || setPoint(xtruDir, 210, code, v)) return true;
		switch (code) {
		case 40: radius = toDouble(v); return true;
		case 50: entbegang = toDouble(v); return true;
		case 51: entendang = toDouble(v); return true;
		case 39: thickness = toDouble(v); return true;
		default: return super.setGroup(code, v);
		}
	}

	@Override
	public void resolve(DCxxf drawing) {
		super.resolve(drawing);
		M_arc = ocsMatrix(xtruDir);
	}

	@Override
	void addExtents(DCxxfGfxMatrix m, DCxxfGfxPointW min, DCxxfGfxPointW max) {
		double sweep = entendang - entbegang;
		while (sweep < 0) sweep += 360.0;
		// Nine evenly spaced samples with both ends included; the box holds these samples only.
		for (int i = 0; i <= 8; i++) {
			double a = Math.toRadians(entbegang + sweep * i / 8);
			DCxxfGfxPointW p = new DCxxfGfxPointW(center.x + radius * Math.cos(a), center.y + radius * Math.sin(a), center.z);
			if (M_arc != null) M_arc.mtxTransformPoint(p);
			addExtent(m, p, min, max);
		}
	}
}
