// Stand-in for org.dxfBuilder.entities.Text of the dxfBuilder library (served by no registry):
// a TEXT with height, rotation and justification (72 horizontal, 73 vertical).
package org.dxfBuilder.entities;

import org.dxfBuilder.DXFFile;
import org.dxfBuilder.DXFPoint;

public class Text extends DXFEntity {

	private final String text;
	private final DXFPoint point;
	private double height = 1.0;
	private double rotation = 0.0;
	private int justification = 0;
	private int verticalAlignment = 0;

	public Text(String text, DXFPoint point) {
		this.text = text;
		this.point = point;
	}

	public void setTextHeight(double height) {
		this.height = height;
	}

	public void setTextRotation(double rotation) {
		this.rotation = rotation;
	}

	public void setJustification(int justification) {
		this.justification = justification;
	}

	public void setVerticalAlignment(int verticalAlignment) {
		this.verticalAlignment = verticalAlignment;
	}

	@Override
	public String toDXF() {
		StringBuilder sb = new StringBuilder(head("TEXT"));
		sb.append(point.toDXF(10)).append("40\n").append(DXFFile.num(height)).append('\n');
		sb.append("1\n").append(text.replace('\n', ' ')).append('\n');
		if (rotation != 0.0) sb.append("50\n").append(DXFFile.num(rotation)).append('\n');
		if (justification != 0 || verticalAlignment != 0) {
			// an aligned text is placed at its alignment point
			sb.append("72\n").append(justification).append('\n').append(point.toDXF(11));
			sb.append("73\n").append(verticalAlignment).append('\n');
		}
		return sb.toString();
	}
}
