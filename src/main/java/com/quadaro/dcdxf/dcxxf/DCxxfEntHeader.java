/*
 * Shared base of drawing entities: setGroup keeps layer and line type as names, and resolve swaps
 * them for table entries. Subclasses call super.setGroup for codes they don't own, call
 * super.resolve first, and override addExtents to add their points through addExtent.
 */
package com.quadaro.dcdxf.dcxxf;

/**
 * Common data of a drawing entity: layer, line type, colour, line type scale, visibility.
 */
public class DCxxfEntHeader extends DCxxfEnt {

	public DCxxfTblLayer hdr_layer = null;
	public DCxxfTblLtype hdr_ltype = null;
	/** ACI colour; 256 = BYLAYER, 0 = BYBLOCK */
	public int hdr_aci = 256;
	public double hdr_ltypescale = 1.0;
	public boolean hdr_visible = true;
	/** true for paper space entities (group 67) */
	public boolean hdr_paperspace = false;
	public String hdr_handle = "";

	/**
	 * Names kept until resolve; copyHeader carries them too, so a copy can resolve again.
	 */
	String hdr_layername = "0";
	String hdr_ltypename = "BYLAYER";

	@Override
	public boolean setGroup(int code, String v) {
		switch (code) {
		case 5: hdr_handle = v.trim(); return true;
		case 8: hdr_layername = v.trim(); return true;
		case 6: hdr_ltypename = v.trim(); return true;
		case 62: hdr_aci = toInt(v); return true;
		case 48: hdr_ltypescale = toDouble(v); return true;
		// Only 0 means visible; any other value of group 60 hides the entity.
		case 60: hdr_visible = (toInt(v) == 0); return true;
		// Only the value 1 marks paper space.
		case 67: hdr_paperspace = (toInt(v) == 1); return true;
		default: return false;
		}
	}

	@Override
	public void resolve(DCxxf drawing) {
		hdr_layer = drawing.secTables.getLayer(hdr_layername);
		hdr_ltype = drawing.secTables.getLtype(hdr_ltypename);
	}

	/** Copies the header fields into another entity. */
	void copyHeader(DCxxfEntHeader to) {
		// The handle is not copied, so the target keeps its own.
		to.hdr_layer = hdr_layer;
		to.hdr_ltype = hdr_ltype;
		to.hdr_aci = hdr_aci;
		to.hdr_ltypescale = hdr_ltypescale;
		to.hdr_visible = hdr_visible;
		to.hdr_paperspace = hdr_paperspace;
		to.hdr_layername = hdr_layername;
		to.hdr_ltypename = hdr_ltypename;
	}

	/** Adds the entity's defining points, mapped by m, to the extents (min, max). */
	void addExtents(DCxxfGfxMatrix m, DCxxfGfxPointW min, DCxxfGfxPointW max) {
	}

	static void addExtent(DCxxfGfxMatrix m, DCxxfGfxPointW p, DCxxfGfxPointW min, DCxxfGfxPointW max) {
		// Transforms a copy and leaves p as it was; min and max should start at +MAX and -MAX so
		// the first point sets both.
		DCxxfGfxPointW w = m.mtxTransformPoint(new DCxxfGfxPointW(p));
		min.x = Math.min(min.x, w.x); min.y = Math.min(min.y, w.y); min.z = Math.min(min.z, w.z);
		max.x = Math.max(max.x, w.x); max.y = Math.max(max.y, w.y); max.z = Math.max(max.z, w.z);
	}
}
