/*
 * Holds one LAYER table entry filled by setGroup; resolve looks up its line type by name in the
 * drawing's tables, and toString shows the name.
 */
package com.quadaro.dcdxf.dcxxf;

/**
 * A LAYER table entry. aci < 0 means the layer is off; flags bit 1 frozen, bit 4 locked.
 */
public class DCxxfTblLayer extends DCxxfEnt {

	public String name = "0";
	public int aci = 7;
	public int flags = 0;
	/**
	 * Looked up only in resolve; ltype stays null before that.
	 */
	public String ltypename = "CONTINUOUS";
	public DCxxfTblLtype ltype = null;

	public DCxxfTblLayer() {
	}

	public DCxxfTblLayer(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean setGroup(int code, String v) {
		switch (code) {
		case 2: name = v.trim(); return true;
		// A negative colour number is kept as read, sign included.
		case 62: aci = toInt(v); return true;
		case 70: flags = toInt(v); return true;
		case 6: ltypename = v.trim(); return true;
		default: return false;
		}
	}

	@Override
	public void resolve(DCxxf drawing) {
		ltype = drawing.secTables.getLtype(ltypename);
	}

	@Override
	public String toString() {
		return name;
	}
}
