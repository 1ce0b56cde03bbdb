/*
 * Holds one line-type table entry built from DXF group codes. setGroup stores each value in its
 * field and returns false for unknown codes, which leaves them to the caller.
 */
package com.quadaro.dcdxf.dcxxf;

import java.util.Vector;

/**
 * An LTYPE table entry: the dash pattern (namelist holds the element lengths, group 49).
 */
public class DCxxfTblLtype extends DCxxfEnt {

	public String name = "CONTINUOUS";
	public String description = "";
	public int flags = 0;
	public double patternlen = 0.0;
	public Vector<Double> namelist = new Vector<Double>();

	public DCxxfTblLtype() {
	}

	public DCxxfTblLtype(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean setGroup(int code, String v) {
		switch (code) {
		case 2: name = v.trim(); return true;
		case 3: description = v; return true;
		case 70: flags = toInt(v); return true;
		case 40: patternlen = toDouble(v); return true;
		// Each group 49 appends one element, so the elements keep the file's order.
		case 49: namelist.add(toDouble(v)); return true;
		default: return false;
		}
	}

	@Override
	public String toString() {
		return name;
	}
}
