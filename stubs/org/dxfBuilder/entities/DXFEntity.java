// Stand-in for the entity base of the dxfBuilder library (served by no registry): layer and
// colour groups shared by Line, Circle, Point, Text and AlignedDimension.
package org.dxfBuilder.entities;

public abstract class DXFEntity {

	protected String layer = "0";
	protected int colorNumber = 256;

	public void setColorNumber(int colorNumber) {
		this.colorNumber = colorNumber;
	}

	public void setLayer(String layer) {
		this.layer = layer;
	}

	protected String head(String type) {
		return "0\n" + type + "\n8\n" + layer + "\n62\n" + colorNumber + "\n";
	}

	public abstract String toDXF();
}
