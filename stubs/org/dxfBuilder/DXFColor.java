// Stand-in for org.dxfBuilder.DXFColor of the dxfBuilder library (served by no registry):
// the standard AutoCAD colour indices.
package org.dxfBuilder;

public enum DXFColor {
	BYBLOCK(0), RED(1), YELLOW(2), GREEN(3), CYAN(4), BLUE(5), MAGENTA(6), WHITE(7), GRAY(8), LIGHT_GRAY(9), BYLAYER(256);

	private final int code;

	DXFColor(int code) {
		this.code = code;
	}

	public int getColorCode() {
		return code;
	}
}
