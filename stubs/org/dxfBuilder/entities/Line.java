// Stand-in for org.dxfBuilder.entities.Line of the dxfBuilder library (served by no registry).
package org.dxfBuilder.entities;

import org.dxfBuilder.DXFPoint;

public class Line extends DXFEntity {

	private final DXFPoint start, end;

	public Line(DXFPoint start, DXFPoint end) {
		this.start = start;
		this.end = end;
	}

	@Override
	public String toDXF() {
		return head("LINE") + start.toDXF(10) + end.toDXF(11);
	}
}
