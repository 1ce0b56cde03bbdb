// Stand-in for org.dxfBuilder.entities.AlignedDimension of the dxfBuilder library (served by no
// registry): an aligned DIMENSION between two points, its text the measured distance.
package org.dxfBuilder.entities;

import org.dxfBuilder.DXFFile;
import org.dxfBuilder.DXFPoint;

public class AlignedDimension extends DXFEntity {

	private final DXFPoint p1, p2;

	public AlignedDimension(DXFPoint p1, DXFPoint p2) {
		this.p1 = p1;
		this.p2 = p2;
	}

	@Override
	public String toDXF() {
		double dx = p2.getX() - p1.getX(), dy = p2.getY() - p1.getY();
		double len = Math.sqrt(dx * dx + dy * dy + Math.pow(p2.getZ() - p1.getZ(), 2));
		DXFPoint mid = new DXFPoint((p1.getX() + p2.getX()) / 2, (p1.getY() + p2.getY()) / 2, (p1.getZ() + p2.getZ()) / 2);
		// 70 = 1: aligned; 10 dimension line point, 11 text middle, 13/14 extension line origins
		return head("DIMENSION") + p2.toDXF(10) + mid.toDXF(11) + "70\n1\n1\n" + DXFFile.num(Math.round(len * 1000) / 1000.0) + "\n3\nSTANDARD\n"
				+ p1.toDXF(13) + p2.toDXF(14);
	}
}
