// Stand-in for org.dxfBuilder.tables.VPort of the dxfBuilder library (served by no registry):
// the active viewport, centred on a point with a view height.
package org.dxfBuilder.tables;

import org.dxfBuilder.DXFFile;
import org.dxfBuilder.DXFPoint;

public class VPort {

	private final DXFPoint center;
	private final double height;

	public VPort(DXFPoint center, double height) {
		this.center = center;
		this.height = height;
	}

	public String toDXF() {
		return "0\nVPORT\n2\n*ACTIVE\n70\n0\n10\n0.0\n20\n0.0\n11\n1.0\n21\n1.0\n12\n" + DXFFile.num(center.getX()) + "\n22\n"
				+ DXFFile.num(center.getY()) + "\n40\n" + DXFFile.num(height) + "\n41\n1.0\n";
	}
}
