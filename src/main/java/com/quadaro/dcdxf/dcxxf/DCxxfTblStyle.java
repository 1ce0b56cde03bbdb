/*
 * Holds one text-style table entry built from DXF group codes. setGroup copies each known code's
 * value into its field and returns false for the rest.
 */
package com.quadaro.dcdxf.dcxxf;

/**
 * A STYLE (text style) table entry.
 */
public class DCxxfTblStyle extends DCxxfEnt {

	public String name = "STANDARD";
	public String fontname = "";
	public double height = 0.0;
	/**
	 * Starts at 1.0 rather than 0, so a style without group 41 keeps this value.
	 */
	public double widthfactor = 1.0;
	public double obliqueangle = 0.0;
	public int flags = 0;

	public DCxxfTblStyle() {
	}

	public DCxxfTblStyle(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean setGroup(int code, String v) {
		switch (code) {
		case 2: name = v.trim(); return true;
		case 3: fontname = v.trim(); return true;
		case 40: height = toDouble(v); return true;
		case 41: widthfactor = toDouble(v); return true;
		case 50: obliqueangle = toDouble(v); return true;
		case 70: flags = toInt(v); return true;
		default: return false;
		}
	}

	@Override
	public String toString() {
		return name;
	}
}
