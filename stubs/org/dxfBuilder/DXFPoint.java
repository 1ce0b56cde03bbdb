// Stand-in for org.dxfBuilder.DXFPoint of the dxfBuilder library (served by no registry):
// a 2D/3D point, the members DxfWriter calls.
package org.dxfBuilder;

public class DXFPoint {

	private final double x, y, z;

	public DXFPoint(double x, double y) {
		this(x, y, 0.0);
	}

	public DXFPoint(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	/** Groups code, code+10, code+20 of this point. */
	public String toDXF(int code) {
		return code + "\n" + DXFFile.num(x) + "\n" + (code + 10) + "\n" + DXFFile.num(y) + "\n" + (code + 20) + "\n" + DXFFile.num(z) + "\n";
	}
}
