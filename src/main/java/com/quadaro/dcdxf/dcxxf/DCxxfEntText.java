/*
 * Holds a TEXT: groups fill the insertion point, an optional alignment point, sizes and flags.
 * resolve looks up the style and defaults alnpnt, and addExtents adds only the insertion point
 * through the caller's matrix.
 */
package com.quadaro.dcdxf.dcxxf;

/** TEXT; alnpnt is the alignment point used when horzalignflags or vertalignflags are set. */
public class DCxxfEntText extends DCxxfEntHeader {

	public DCxxfGfxPointW inspnt = new DCxxfGfxPointW();
	public DCxxfGfxPointW alnpnt = null;
	public double height = 0.0;
	public double rotang = 0.0;
	public double widthfactor = 1.0;
	public String text = "";
	public double thickness = 0.0;
	public int horzalignflags = 0;
	public int vertalignflags = 0;
	public DCxxfGfxPointW xtruDir = new DCxxfGfxPointW(0.0, 0.0, 1.0);
	public DCxxfTblStyle style = null;
	public DCxxfGfxMatrix M_text = null;
	String stylename = "STANDARD";

	@Override
	public boolean setGroup(int code, String v) {
		if (setPoint(inspnt, 10, code, v) || setPoint(xtruDir, 210, code, v)) return true;
		if (code == 11 || code == 21 || code == 31) {
			// Created on the first of 11, 21 or 31, so a null alnpnt before resolve tells that no
			// alignment point was read.
			if (alnpnt == null) alnpnt = new DCxxfGfxPointW();
			return setPoint(alnpnt, 11, code, v);
		}
		switch (code) {
		case 1: text = DCxxf.decodeText(v); return true;
		case 7: stylename = v.trim(); return true;
		case 39: thickness = toDouble(v); return true;
		case 40: height = toDouble(v); return true;
		case 41: widthfactor = toDouble(v); return true;
		case 50: rotang = toDouble(v); return true;
		case 72: horzalignflags = toInt(v); return true;
		case 73: vertalignflags = toInt(v); return true;
		default: return super.setGroup(code, v);
		}
	}

	@Override
	public void resolve(DCxxf drawing) {
		super.resolve(drawing);
		style = drawing.secTables.getStyle(stylename);
		// Without an alignment point it becomes a copy of the insertion point, so alnpnt is never
		// null after resolve.
		if (alnpnt == null) alnpnt = new DCxxfGfxPointW(inspnt);
	}

	@Override
	void addExtents(DCxxfGfxMatrix m, DCxxfGfxPointW min, DCxxfGfxPointW max) {
		addExtent(m, inspnt, min, max);
	}
}
