/*
 * Holds an MTEXT: groups 3 collect text chunks and group 1 closes them. resolve looks up the style
 * and builds M_mtext from the extrusion direction, and addExtents adds only the insertion point.
 */
package com.quadaro.dcdxf.dcxxf;

/** MTEXT; text is the joined groups 3 and 1 (format codes kept). */
public class DCxxfEntMtext extends DCxxfEntHeader {

	public DCxxfGfxPointW inspnt = new DCxxfGfxPointW();
	/**
	 * Stays the zero vector when group 11 is absent.
	 */
	public DCxxfGfxPointW xaxisdir = new DCxxfGfxPointW();
	public double height = 0.0;
	public double width = 0.0;
	public double rotang = 0.0;
	/** 1..9: top-left .. bottom-right */
	public int attachpointflag = 1;
	public int drawdirection = 1;
	public String text = "";
	public DCxxfGfxPointW xtruDir = new DCxxfGfxPointW(0.0, 0.0, 1.0);
	public DCxxfTblStyle style = null;
	public DCxxfGfxMatrix M_mtext = null;
	/**
	 * Style name kept until resolve swaps it for the table entry in style.
	 */
	String stylename = "STANDARD";
	private StringBuilder chunks = new StringBuilder();

	@Override
	public boolean setGroup(int code, String v) {
		if (setPoint(inspnt, 10, code, v) || setPoint(xaxisdir, 11, code, v) || setPoint(xtruDir, 210, code, v)) return true;
		switch (code) {
		case 3: chunks.append(v); return true;
		// Decodes the whole joined text, so group 3 chunks must come before it; a further group 1
		// appends and decodes again.
		case 1: chunks.append(v); text = DCxxf.decodeText(chunks.toString()); return true;
		case 7: stylename = v.trim(); return true;
		case 40: height = toDouble(v); return true;
		case 41: width = toDouble(v); return true;
		case 50: rotang = toDouble(v); return true;
		case 71: attachpointflag = toInt(v); return true;
		case 72: drawdirection = toInt(v); return true;
		default: return super.setGroup(code, v);
		}
	}

	@Override
	public void resolve(DCxxf drawing) {
		super.resolve(drawing);
		style = drawing.secTables.getStyle(stylename);
		M_mtext = ocsMatrix(xtruDir);
	}

	@Override
	void addExtents(DCxxfGfxMatrix m, DCxxfGfxPointW min, DCxxfGfxPointW max) {
		addExtent(m, inspnt, min, max);
	}
}
