/*
 * Holds an INSERT: resolve finds the block and composes M_insert from the block base, scale,
 * rotation and extrusion axes, and keeps the insertion point apart in Ip; getFullMatrix adds that
 * final move. addExtents boxes every block entity under the full matrix, then maps each box's
 * corners through the caller's matrix, which nests for inserts inside blocks.
 */
package com.quadaro.dcdxf.dcxxf;

/**
 * INSERT of a block. M_insert maps block coordinates to world coordinates except for the final
 * move to the insertion point: callers translate a copy by inspnt (Ip holds the world position).
 */
public class DCxxfEntInsert extends DCxxfEntHeader {

	public String blockname = "";
	public DCxxfEntBlock block = null;
	public DCxxfGfxPointW inspnt = new DCxxfGfxPointW();
	public DCxxfGfxPointW Ip = new DCxxfGfxPointW();
	public DCxxfGfxPointW scale = new DCxxfGfxPointW(1.0, 1.0, 1.0);
	public double rotang = 0.0;
	public DCxxfGfxPointW xtruDir = new DCxxfGfxPointW(0.0, 0.0, 1.0);
	public DCxxfGfxMatrix M_insert = new DCxxfGfxMatrix();
	public boolean attribsFollow = false;

	@Override
	public boolean setGroup(int code, String v) {
		if (setPoint(inspnt, 10, code, v) || setPoint(xtruDir, 210, code, v)) return true;
		switch (code) {
		case 2: blockname = v.trim(); return true;
		case 41: scale.x = toDouble(v); return true;
		case 42: scale.y = toDouble(v); return true;
		case 43: scale.z = toDouble(v); return true;
		case 50: rotang = toDouble(v); return true;
		case 66: attribsFollow = (toInt(v) == 1); return true;
		default: return super.setGroup(code, v);
		}
	}

	@Override
	public void resolve(DCxxf drawing) {
		super.resolve(drawing);
		// A block set before resolve is kept; otherwise the name is looked up.
		if (block == null) block = drawing.secBlocks.getBlock(blockname);
		M_insert = new DCxxfGfxMatrix();
		if (block != null) {
			DCxxfGfxPointW base = block.basepnt;
			// The block's base point becomes the origin, so it lands on the insertion point.
			M_insert.mtxTranslate(-base.x, -base.y, -base.z);
		}
		// Scale, then rotation about world z, each applied after the step before: with base
		// (1,0,0), scale (2,2,1) and rotation 90, block point (2,0,0) goes to (1,0,0), then
		// (2,0,0), then (0,2,0) before the move by Ip.
		M_insert.mtxScale(scale, DCxxfGfxPointW.W0);
		M_insert.mtxRotate(DCxxfGfxPointW.W0, DCxxfGfxPointW.Wz, Math.toRadians(rotang));
		// insertion point and axes are in the object coordinate system of the extrusion
		DCxxfGfxMatrix ocs = ocsMatrix(xtruDir);
		Ip.set(inspnt);
		if (ocs != null) {
			DCxxfGfxPointW ax = new DCxxfGfxPointW(), ay = new DCxxfGfxPointW();
			DCxxfGfxPointW az = new DCxxfGfxPointW(xtruDir).normalize();
			DCxxfGfxPointW.calcAAA(ax, ay, az);
			M_insert.mtxRotateAxes_World_to_Local(ax, ay, az);
			// Ip becomes the insertion point in world coordinates, and inspnt is overwritten with
			// it.
			ocs.mtxTransformPoint(Ip);
			inspnt.set(Ip);
		}
	}

	/** The model space: identity matrix, no layer lookups of its own. */
	void resolveAsModelSpace(DCxxf drawing) {
		super.resolve(drawing);
		// Identity replaces any earlier matrix; Ip is left as it is.
		M_insert = new DCxxfGfxMatrix();
	}

	/** The full block-to-world matrix (M_insert moved to the insertion point). */
	public DCxxfGfxMatrix getFullMatrix() {
		return new DCxxfGfxMatrix(M_insert).mtxTranslate(Ip);
	}

	@Override
	void addExtents(DCxxfGfxMatrix m, DCxxfGfxPointW min, DCxxfGfxPointW max) {
		if (block == null) {
			addExtent(m, Ip, min, max);
			return;
		}
		DCxxfGfxMatrix full = getFullMatrix();
		for (DCxxfEnt e : block.entities) {
			if (!(e instanceof DCxxfEntHeader)) continue;
			// child first, then this insert, then the parent's matrix
			DCxxfGfxPointW lo = new DCxxfGfxPointW(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
			DCxxfGfxPointW hi = new DCxxfGfxPointW(-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);
			((DCxxfEntHeader) e).addExtents(full, lo, hi);
			// A child that added nothing leaves lo above hi and is skipped.
			if (lo.x > hi.x) continue;
			// The eight corners of the child's box: bits 0, 1 and 2 of c pick low or high for x, y
			// and z.
			for (int c = 0; c < 8; c++)
				addExtent(m, new DCxxfGfxPointW((c & 1) == 0 ? lo.x : hi.x, (c & 2) == 0 ? lo.y : hi.y, (c & 4) == 0 ? lo.z : hi.z), min, max);
		}
	}
}
