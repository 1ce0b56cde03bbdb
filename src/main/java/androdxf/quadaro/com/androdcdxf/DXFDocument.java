/*
 * Gathers DXF entity text and the drawing's extents while its DXFCanvas draws, then assembles an
 * R12 ASCII file in toDXFString. The file holds a header with extents and point display settings,
 * VPORT, LTYPE, LAYER and STYLE tables, an empty BLOCKS section and the collected entities. The
 * canvas calls addEntity, addExtent and getLayer. toDXFString can run at any time and reflects
 * everything drawn so far.
 */
package androdxf.quadaro.com.androdcdxf;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Vector;

/**
 * An ASCII DXF (R12) drawing made by drawing on its DXFCanvas; toDXFString writes the file.
 */
public class DXFDocument {

	private final String comment;
	private final int pointStyle;
	private final float pointSize;
	private final double viewCenterX, viewCenterY, viewHeight;
	private final DXFCanvas canvas;
	/**
	 * Layer "0" is always first; getLayer appends the others in first-use order.
	 */
	final Vector<DXFLayer> layers = new Vector<DXFLayer>();
	final StringBuilder entities = new StringBuilder();
	/**
	 * Both start inverted so the first addExtent sets them; extmin > extmax means nothing was
	 * drawn yet.
	 */
	final double[] extmin = { Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE };
	final double[] extmax = { -Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE };
	int entityCount = 0;

	public DXFDocument(String comment) {
		this(0, 0.0f, 0.0, 0.0, 0.0, comment);
	}

	/**
	 * pointStyle/pointSize: $PDMODE/$PDSIZE of the POINT entities; the view (VPORT *ACTIVE)
	 * is centred on viewCenterX, viewCenterY with the height viewHeight (0: fit the drawing).
	 */
	public DXFDocument(int pointStyle, float pointSize, double viewCenterX, double viewCenterY, double viewHeight, String comment) {
		this.pointStyle = pointStyle;
		this.pointSize = pointSize;
		this.viewCenterX = viewCenterX;
		this.viewCenterY = viewCenterY;
		this.viewHeight = viewHeight;
		this.comment = comment;
		layers.add(new DXFLayer("0", 7));
		canvas = new DXFCanvas(this);
	}

	public DXFCanvas getCanvas() {
		return canvas;
	}

	/** The named layer, added with the colour when new. */
	public DXFLayer getLayer(String name, int color) {
		// Names match regardless of case, so "Walls" and "WALLS" are one layer with the first
		// spelling kept. The color argument is ignored when the layer already exists.
		for (DXFLayer l : layers)
			if (l.name.equalsIgnoreCase(name)) return l;
		DXFLayer l = new DXFLayer(name, color);
		layers.add(l);
		return l;
	}

	public int getEntityCount() {
		return entityCount;
	}

	void addEntity(String dxf) {
		entities.append(dxf);
		entityCount++;
	}

	void addExtent(double x, double y, double z) {
		extmin[0] = Math.min(extmin[0], x); extmin[1] = Math.min(extmin[1], y); extmin[2] = Math.min(extmin[2], z);
		extmax[0] = Math.max(extmax[0], x); extmax[1] = Math.max(extmax[1], y); extmax[2] = Math.max(extmax[2], z);
	}

	static String num(double v) {
		if (Double.isNaN(v) || Double.isInfinite(v)) return "0.0";
		// Rounds to 15 significant digits so 0.1 prints as 0.1 rather than its full binary
		// expansion, and uses plain notation without exponents. A whole number gets ".0", so 2
		// becomes "2.0"; NaN and infinities become "0.0".
		String s = new BigDecimal(v).round(new MathContext(15)).stripTrailingZeros().toPlainString();
		return s.indexOf('.') < 0 ? s + ".0" : s;
	}

	private static void point(StringBuilder sb, int code, double x, double y, double z) {
		sb.append(code).append('\n').append(num(x)).append('\n');
		sb.append(code + 10).append('\n').append(num(y)).append('\n');
		sb.append(code + 20).append('\n').append(num(z)).append('\n');
	}

	public String toDXFString() {
		// With nothing drawn, both corners are written as 0,0,0.
		boolean empty = extmin[0] > extmax[0];
		double[] lo = empty ? new double[3] : extmin, hi = empty ? new double[3] : extmax;
		StringBuilder sb = new StringBuilder();
		// The comment goes out as a group 999 line before the first section.
		if (comment != null && comment.length() > 0) sb.append("999\n").append(comment).append('\n');
		sb.append("0\nSECTION\n2\nHEADER\n");
		sb.append("9\n$ACADVER\n1\nAC1009\n");
		sb.append("9\n$EXTMIN\n"); point(sb, 10, lo[0], lo[1], lo[2]);
		sb.append("9\n$EXTMAX\n"); point(sb, 10, hi[0], hi[1], hi[2]);
		sb.append("9\n$PDMODE\n70\n").append(pointStyle).append('\n');
		sb.append("9\n$PDSIZE\n40\n").append(num(pointSize)).append('\n');
		sb.append("0\nENDSEC\n");
		sb.append("0\nSECTION\n2\nTABLES\n");
		// A height of 0 or less fits the view to the extents, using their height (at least 1) and
		// their middle. Extents 0..10 by 0..4 give centre 5,2 and height 4.
		double h = viewHeight > 0 ? viewHeight : Math.max(hi[1] - lo[1], 1.0);
		double cx = viewHeight > 0 ? viewCenterX : (lo[0] + hi[0]) / 2, cy = viewHeight > 0 ? viewCenterY : (lo[1] + hi[1]) / 2;
		sb.append("0\nTABLE\n2\nVPORT\n70\n1\n0\nVPORT\n2\n*ACTIVE\n70\n0\n");
		sb.append("10\n0.0\n20\n0.0\n11\n1.0\n21\n1.0\n");
		sb.append("12\n").append(num(cx)).append("\n22\n").append(num(cy)).append('\n');
		sb.append("40\n").append(num(h)).append("\n41\n1.0\n0\nENDTAB\n");
		sb.append("0\nTABLE\n2\nLTYPE\n70\n1\n0\nLTYPE\n2\nCONTINUOUS\n70\n0\n3\nSolid line\n72\n65\n73\n0\n40\n0.0\n0\nENDTAB\n");
		// The table's entry count is the number of layers, and each layer writes its own record.
		sb.append("0\nTABLE\n2\nLAYER\n70\n").append(layers.size()).append('\n');
		for (DXFLayer l : layers) sb.append(l.toDXFString());
		sb.append("0\nENDTAB\n");
		sb.append("0\nTABLE\n2\nSTYLE\n70\n1\n0\nSTYLE\n2\nSTANDARD\n70\n0\n40\n0.0\n41\n1.0\n50\n0.0\n71\n0\n42\n2.5\n3\ntxt\n4\n\n0\nENDTAB\n");
		sb.append("0\nENDSEC\n");
		sb.append("0\nSECTION\n2\nBLOCKS\n0\nENDSEC\n");
		sb.append("0\nSECTION\n2\nENTITIES\n");
		sb.append(entities);
		sb.append("0\nENDSEC\n0\nEOF\n");
		return sb.toString();
	}
}
