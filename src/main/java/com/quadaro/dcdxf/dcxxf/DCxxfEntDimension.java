/*
 * Holds a DIMENSION's definition points, text and style name. resolve looks up the block named by
 * group 2 in the drawing's blocks. addExtents adds only the first definition point, so the picture
 * in the block does not count towards the box.
 */
package com.quadaro.dcdxf.dcxxf;

/** DIMENSION; its picture is the anonymous block (block) it names. */
public class DCxxfEntDimension extends DCxxfEntHeader {

	public String blockname = "";
	public DCxxfEntBlock block = null;
	public String dimstylename = "STANDARD";
	public String text = "";
	public int dimtype = 0;
	public DCxxfGfxPointW defpnt = new DCxxfGfxPointW();
	public DCxxfGfxPointW txtmidpnt = new DCxxfGfxPointW();
	public DCxxfGfxPointW defpnt2 = new DCxxfGfxPointW();
	public DCxxfGfxPointW defpnt3 = new DCxxfGfxPointW();
	public double measurement = 0.0;
	public DCxxfGfxPointW xtruDir = new DCxxfGfxPointW(0.0, 0.0, 1.0);

	@Override
	public boolean setGroup(int code, String v) {
		if (setPoint(defpnt, 10, code, v) || setPoint(txtmidpnt, 11, code, v) || setPoint(defpnt2, 13, code, v)
				|| setPoint(defpnt3, 14, code, v) || setPoint(xtruDir, 210, code, v)) return true;
		switch (code) {
		// Group 1 goes through the drawing's text decoding; the names are only trimmed.
		case 1: text = DCxxf.decodeText(v); return true;
		case 2: blockname = v.trim(); return true;
		case 3: dimstylename = v.trim(); return true;
		case 42: measurement = toDouble(v); return true;
		case 70: dimtype = toInt(v); return true;
		default: return super.setGroup(code, v);
		}
	}

	@Override
	public void resolve(DCxxf drawing) {
		super.resolve(drawing);
		// The blocks section must be filled before resolve runs.
		block = drawing.secBlocks.getBlock(blockname);
	}

	@Override
	void addExtents(DCxxfGfxMatrix m, DCxxfGfxPointW min, DCxxfGfxPointW max) {
		addExtent(m, defpnt, min, max);
	}
}
