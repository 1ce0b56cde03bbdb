/*
 * Base type for every DXF record: a reader passes group pairs to setGroup, subclasses chain to
 * super for codes they don't own, and resolve runs once tables and blocks are known. The static
 * helpers parse values leniently, fill point coordinates and build the object-to-world matrix
 * shared by entities with an extrusion direction.
 */
package com.quadaro.dcdxf.dcxxf;

/**
 * Base of everything read from a DXF file: takes the groups (code, value) of its record.
 */
public class DCxxfEnt {

	/** Takes one group of this record; false when the code is not one of its own. */
	public boolean setGroup(int code, String value) {
		return false;
	}

	/** Called once the record is read and the tables and blocks are known. */
	public void resolve(DCxxf drawing) {
	}

	protected static int toInt(String v) {
		try {
			return Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			// Falls back to the double parse and truncates, so "12.0" gives 12 and text that is no
			// number gives 0.
			return (int) toDouble(v);
		}
	}

	protected static double toDouble(String v) {
		try {
			return Double.parseDouble(v.trim());
		} catch (NumberFormatException e) {
			return 0.0;
		}
	}

	/** Sets x, y or z of p for the codes base, base+10, base+20 (e.g. 10/20/30). */
	protected static boolean setPoint(DCxxfGfxPointW p, int base, int code, String v) {
		if (code == base) p.x = toDouble(v);
		else if (code == base + 10) p.y = toDouble(v);
		else if (code == base + 20) p.z = toDouble(v);
		else return false;
		return true;
	}

	/** OCS to world matrix of an extrusion direction, or null for the default (0,0,1). */
	protected static DCxxfGfxMatrix ocsMatrix(DCxxfGfxPointW xtru) {
		// Only the exact default skips the matrix, so callers treat null as the identity.
		if (xtru == null || (xtru.x == 0.0 && xtru.y == 0.0 && xtru.z == 1.0)) return null;
		DCxxfGfxPointW ax = new DCxxfGfxPointW(), ay = new DCxxfGfxPointW();
		DCxxfGfxPointW az = new DCxxfGfxPointW(xtru).normalize();
		DCxxfGfxPointW.calcAAA(ax, ay, az);
		return new DCxxfGfxMatrix().mtxRotateAxes_World_to_Local(ax, ay, az);
	}
}
