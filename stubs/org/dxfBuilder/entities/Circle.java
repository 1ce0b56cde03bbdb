// Stand-in for org.dxfBuilder.entities.Circle of the dxfBuilder library (served by no registry).
package org.dxfBuilder.entities;

import org.dxfBuilder.DXFFile;
import org.dxfBuilder.DXFPoint;

public class Circle extends DXFEntity {

	private final DXFPoint center;
	private final double radius;

	public Circle(DXFPoint center, double radius) {
		this.center = center;
		this.radius = radius;
	}

	@Override
	public String toDXF() {
		return head("CIRCLE") + center.toDXF(10) + "40\n" + DXFFile.num(radius) + "\n";
	}
}
