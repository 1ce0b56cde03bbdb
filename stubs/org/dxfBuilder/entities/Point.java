// Stand-in for org.dxfBuilder.entities.Point of the dxfBuilder library (served by no registry).
package org.dxfBuilder.entities;

import org.dxfBuilder.DXFPoint;

public class Point extends DXFEntity {

	private final DXFPoint point;

	public Point(DXFPoint point) {
		this.point = point;
	}

	@Override
	public String toDXF() {
		return head("POINT") + point.toDXF(10);
	}
}
