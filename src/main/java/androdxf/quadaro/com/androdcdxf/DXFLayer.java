/*
 * Represents one layer: its name and ACI colour form its LAYER table record, and the polylines
 * DXFCanvas draws on it are kept as flat x,y,z arrays.
 */
package androdxf.quadaro.com.androdcdxf;

import java.util.Vector;

/**
 * A layer of a DXFDocument: its name, ACI colour and the polylines (point lists x,y,z,...)
 * written on it.
 */
public class DXFLayer {

	public String name = "0";
	public int color = 7;
	public Vector<double[]> polylines = new Vector<double[]>();

	public DXFLayer() {
	}

	public DXFLayer(String name) {
		this.name = name;
	}

	public DXFLayer(String name, int color) {
		this.name = name;
		this.color = color;
	}

	public String getName() {
		return name;
	}

	/** The LAYER table entry. */
	String toDXFString() {
		// Writes group 2 name, 70 flags 0, 62 colour and 6 line type CONTINUOUS, the only LTYPE
		// DXFDocument writes.
		return "0\nLAYER\n2\n" + name + "\n70\n0\n62\n" + color + "\n6\nCONTINUOUS\n";
	}
}
