/*
 * Records Canvas drawing calls as DXF entity text instead of pixels. Each draw method maps its
 * coordinates through the affine matrix m and formats the entity with head and xyz, which also
 * widen the document's extents. The entity is then appended with addEntity. save and restore push
 * and pop copies of m, so transforms nest as on a screen canvas. Circles and arcs stay CIRCLE or
 * ARC only while m is a uniform scale with rotation or mirroring; otherwise they become 36-segment
 * polylines.
 */
package androdxf.quadaro.com.androdcdxf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.DxfColorSet;

import java.util.Stack;

/**
 * A Canvas that writes what is drawn on it as DXF entities of its DXFDocument (LINE, POINT,
 * CIRCLE, ARC, TEXT, POLYLINE) in drawing coordinates; save, restore, translate, scale and
 * rotate change the mapping as on a screen canvas. The 3D forms keep z.
 */
public class DXFCanvas extends Canvas {

	/**
	 * Receives every entity and extent; its layer table is also extended from here.
	 */
	private final DXFDocument doc;
	/** affine map x' = a x + c y + e, y' = b x + d y + f */
	private double[] m = { 1, 0, 0, 1, 0, 0 };
	/**
	 * save pushes a clone, so the saved matrix is never changed by later transforms.
	 */
	private final Stack<double[]> stack = new Stack<double[]>();
	/**
	 * Written as group 8 of every entity.
	 */
	private String layer = "0";

	DXFCanvas(DXFDocument doc) {
		this.doc = doc;
	}

	public DXFDocument getDocument() {
		return doc;
	}

	/** Entities drawn from now on go to this layer. */
	public void setLayer(String name) {
		layer = name;
		// Called for its side effect: a new name is added to the document's layer table with
		// colour 7.
		doc.getLayer(name, 7);
	}

	// ---- transform --------------------------------------------------------------------

	@Override
	public int save() {
		stack.push(m.clone());
		// Returns the depth after the push, which equals getSaveCount before the save; this
		// matches the Canvas convention that restoreToCount(save()) undoes that save.
		return stack.size();
	}

	@Override
	public void restore() {
		// A restore with an empty stack keeps the current matrix.
		if (!stack.isEmpty()) m = stack.pop();
	}

	@Override
	public int getSaveCount() {
		// One more than the stack depth, counting the base state, so a fresh canvas reports 1.
		return stack.size() + 1;
	}

	/**
	 * Pops while the depth is at least saveCount. If save() returned 2 at depth 2,
	 * restoreToCount(2) pops once, back to depth 1.
	 */
	@Override
	public void restoreToCount(int saveCount) {
		while (stack.size() >= saveCount && !stack.isEmpty()) m = stack.pop();
	}

	/**
	 * Post-multiplies: the new map is applied to drawn coordinates first, then the old m. With m
	 * translating by (10,0), scale(2,2) gives a = d = 2 and e = 10, so (1,0) maps to (12,0).
	 */
	private void concat(double a, double b, double c, double d, double e, double f) {
		m = new double[] { m[0] * a + m[2] * b, m[1] * a + m[3] * b, m[0] * c + m[2] * d, m[1] * c + m[3] * d,
				m[0] * e + m[2] * f + m[4], m[1] * e + m[3] * f + m[5] };
	}

	@Override
	public void translate(float dx, float dy) {
		concat(1, 0, 0, 1, dx, dy);
	}

	@Override
	public void scale(float sx, float sy) {
		concat(sx, 0, 0, sy, 0, 0);
	}

	@Override
	public void rotate(float degrees) {
		double r = Math.toRadians(degrees), c = Math.cos(r), s = Math.sin(r);
		// Positive degrees turn x toward y, the same sense Canvas uses in its y-down space.
		concat(c, s, -s, c, 0, 0);
	}

	private double tx(double x, double y) {
		return m[0] * x + m[2] * y + m[4];
	}

	private double ty(double x, double y) {
		return m[1] * x + m[3] * y + m[5];
	}

	/**
	 * The square root of |det| is the uniform scale, e.g. 3 after scale(3,3); it scales radii and
	 * text heights.
	 */
	private double scaleFactor() {
		return Math.sqrt(Math.abs(m[0] * m[3] - m[1] * m[2]));
	}

	/**
	 * The angle in degrees of the mapped x axis, taken from the first column of m.
	 */
	private double rotation() {
		return Math.toDegrees(Math.atan2(m[1], m[0]));
	}

	// ---- DXF output -------------------------------------------------------------------

	private StringBuilder head(String type, Paint paint) {
		// Every entity starts with its type (group 0), layer (group 8) and colour (group 62); a
		// null paint gives colour 7.
		StringBuilder sb = new StringBuilder();
		sb.append("0\n").append(type).append("\n8\n").append(layer).append('\n');
		int aci = (paint == null) ? 7 : DxfColorSet.getClosestACI(paint.getColor());
		sb.append("62\n").append(aci).append('\n');
		return sb;
	}

	/**
	 * Writes code, code+10 and code+20 (10/20/30 for a first point, 11/21/31 for a second) and
	 * widens the extents, so every written point counts in $EXTMIN/$EXTMAX.
	 */
	private void xyz(StringBuilder sb, int code, double x, double y, double z) {
		sb.append(code).append('\n').append(DXFDocument.num(x)).append('\n');
		sb.append(code + 10).append('\n').append(DXFDocument.num(y)).append('\n');
		sb.append(code + 20).append('\n').append(DXFDocument.num(z)).append('\n');
		doc.addExtent(x, y, z);
	}

	private void line(double x1, double y1, double z1, double x2, double y2, double z2, Paint paint) {
		StringBuilder sb = head("LINE", paint);
		// Only x and y pass through m; z is written as given.
		xyz(sb, 10, tx(x1, y1), ty(x1, y1), z1);
		xyz(sb, 11, tx(x2, y2), ty(x2, y2), z2);
		doc.addEntity(sb.toString());
	}

	/** A POLYLINE through the points x,y (already in this canvas' coordinates). */
	private void polyline(double[] xy, boolean closed, Paint paint) {
		StringBuilder sb = head("POLYLINE", paint);
		// Group 66 = 1 marks that VERTEX entities follow; group 70 = 1 closes the polyline.
		sb.append("66\n1\n10\n0.0\n20\n0.0\n30\n0.0\n70\n").append(closed ? 1 : 0).append('\n');
		// The transformed vertices, with z left at 0, are also kept on the layer. An odd trailing
		// value in xy is ignored.
		double[] pts = new double[xy.length / 2 * 3];
		for (int i = 0; i + 1 < xy.length; i += 2) {
			double x = tx(xy[i], xy[i + 1]), y = ty(xy[i], xy[i + 1]);
			sb.append("0\nVERTEX\n8\n").append(layer).append('\n');
			xyz(sb, 10, x, y, 0.0);
			pts[i / 2 * 3] = x;
			pts[i / 2 * 3 + 1] = y;
		}
		sb.append("0\nSEQEND\n8\n").append(layer).append('\n');
		doc.getLayer(layer, 7).polylines.add(pts);
		doc.addEntity(sb.toString());
	}

	private void ellipse(RectF r, float start, float sweep, boolean useCenter, Paint paint) {
		double cx = r.centerX(), cy = r.centerY(), rx = r.width() / 2.0, ry = r.height() / 2.0;
		// The exact entity is used only when the rect is square and m is non-singular and
		// conformal; a circle then maps to a circle of radius rx times scaleFactor.
		if (Math.abs(rx - ry) < 1e-9 && Math.abs(m[0] * m[3] - m[1] * m[2]) > 0 && isConformal()) {
			double x = tx(cx, cy), y = ty(cx, cy), rr = rx * scaleFactor();
			StringBuilder sb;
			// A sweep of 360 or more in either direction writes a full CIRCLE.
			if (Math.abs(sweep) >= 360f) {
				sb = head("CIRCLE", paint);
				xyz(sb, 10, x, y, 0.0);
				sb.append("40\n").append(DXFDocument.num(rr)).append('\n');
			} else {
				// Start and end angles are shifted by the matrix rotation; a mirrored matrix (det
				// < 0) negates them.
				double a1 = start + rotation(), a2 = start + sweep + rotation();
				if (det() < 0) { a1 = rotation() - start; a2 = rotation() - start - sweep; }
				// DXF arcs run counter-clockwise from group 50 to 51, so a clockwise result swaps
				// the ends. Sweep -90 from 0 with no rotation gives a1 = -90 and a2 = 0, written
				// as 50 = 270 and 51 = 0.
				if ((sweep < 0) != (det() < 0)) { double t = a1; a1 = a2; a2 = t; }
				sb = head("ARC", paint);
				xyz(sb, 10, x, y, 0.0);
				sb.append("40\n").append(DXFDocument.num(rr)).append('\n');
				sb.append("50\n").append(DXFDocument.num(norm(a1))).append("\n51\n").append(DXFDocument.num(norm(a2))).append('\n');
			}
			// The extents get the circle's bounding box, not only the centre that xyz added.
			doc.addExtent(x - rr, y - rr, 0);
			doc.addExtent(x + rr, y + rr, 0);
			doc.addEntity(sb.toString());
		} else {
			// Ellipses, and circles under skew or unequal scaling, become 37 sampled local points;
			// polyline maps them through m.
			int n = 36;
			double[] xy = new double[(n + 1) * 2];
			for (int i = 0; i <= n; i++) {
				double a = Math.toRadians(start + sweep * i / n);
				xy[2 * i] = cx + rx * Math.cos(a);
				xy[2 * i + 1] = cy + ry * Math.sin(a);
			}
			polyline(xy, Math.abs(sweep) >= 360f, paint);
		}
		// For a partial sweep, useCenter adds two radius lines from the centre to the arc ends,
		// given in local coordinates so that line maps them.
		if (useCenter && Math.abs(sweep) < 360f) {
			double a1 = Math.toRadians(start), a2 = Math.toRadians(start + sweep);
			line(cx, cy, 0, cx + rx * Math.cos(a1), cy + ry * Math.sin(a1), 0, paint);
			line(cx, cy, 0, cx + rx * Math.cos(a2), cy + ry * Math.sin(a2), 0, paint);
		}
	}

	private double det() {
		return m[0] * m[3] - m[1] * m[2];
	}

	private boolean isConformal() {
		return Math.abs(Math.abs(m[0]) - Math.abs(m[3])) < 1e-9 && Math.abs(Math.abs(m[1]) - Math.abs(m[2])) < 1e-9;
	}

	/**
	 * Brings an angle into 0..360: -90 gives 270, and 450 gives 90.
	 */
	private static double norm(double a) {
		a %= 360.0;
		return a < 0 ? a + 360.0 : a;
	}

	// ---- drawing ----------------------------------------------------------------------

	/** The background is no entity. */
	@Override
	public void drawPaint(Paint paint) {
	}

	@Override
	public void drawColor(int color) {
	}

	@Override
	public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
		line(startX, startY, 0, stopX, stopY, 0, paint);
	}

	public void drawLine(double x1, double y1, double z1, double x2, double y2, double z2, Paint paint) {
		line(x1, y1, z1, x2, y2, z2, paint);
	}

	@Override
	public void drawLines(float[] pts, int offset, int count, Paint paint) {
		// Reads only whole groups of four values, stopping at count or at the end of pts, so a
		// short trailing group is dropped.
		for (int i = offset; i + 3 < offset + count && i + 3 < pts.length; i += 4)
			line(pts[i], pts[i + 1], 0, pts[i + 2], pts[i + 3], 0, paint);
	}

	@Override
	public void drawLines(float[] pts, Paint paint) {
		drawLines(pts, 0, pts.length, paint);
	}

	public void drawPoint(double x, double y, double z, Paint paint) {
		StringBuilder sb = head("POINT", paint);
		xyz(sb, 10, tx(x, y), ty(x, y), z);
		doc.addEntity(sb.toString());
	}

	@Override
	public void drawPoint(float x, float y, Paint paint) {
		drawPoint(x, y, 0.0, paint);
	}

	@Override
	public void drawPoints(float[] pts, int offset, int count, Paint paint) {
		// Whole x,y pairs only; a lone trailing value is dropped.
		for (int i = offset; i + 1 < offset + count && i + 1 < pts.length; i += 2)
			drawPoint(pts[i], pts[i + 1], 0.0, paint);
	}

	@Override
	public void drawPoints(float[] pts, Paint paint) {
		drawPoints(pts, 0, pts.length, paint);
	}

	@Override
	public void drawCircle(float cx, float cy, float radius, Paint paint) {
		ellipse(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), 0f, 360f, false, paint);
	}

	@Override
	public void drawOval(RectF oval, Paint paint) {
		ellipse(oval, 0f, 360f, false, paint);
	}

	@Override
	public void drawOval(float left, float top, float right, float bottom, Paint paint) {
		ellipse(new RectF(left, top, right, bottom), 0f, 360f, false, paint);
	}

	@Override
	public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
		ellipse(oval, startAngle, sweepAngle, useCenter, paint);
	}

	@Override
	public void drawArc(float left, float top, float right, float bottom, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
		ellipse(new RectF(left, top, right, bottom), startAngle, sweepAngle, useCenter, paint);
	}

	@Override
	public void drawRect(float left, float top, float right, float bottom, Paint paint) {
		polyline(new double[] { left, top, right, top, right, bottom, left, bottom }, true, paint);
	}

	@Override
	public void drawRect(RectF r, Paint paint) {
		drawRect(r.left, r.top, r.right, r.bottom, paint);
	}

	@Override
	public void drawRect(Rect r, Paint paint) {
		drawRect(r.left, r.top, r.right, r.bottom, paint);
	}

	/** Written as its rectangle. */
	@Override
	public void drawRoundRect(RectF r, float rx, float ry, Paint paint) {
		drawRect(r.left, r.top, r.right, r.bottom, paint);
	}

	public void drawText(String text, double x, double y, double z, Paint paint) {
		StringBuilder sb = head("TEXT", paint);
		xyz(sb, 10, tx(x, y), ty(x, y), z);
		// The height is the paint's text size times the matrix scale; without a paint it is 1
		// times the scale.
		double h = (paint == null ? 1.0 : paint.getTextSize()) * scaleFactor();
		sb.append("40\n").append(DXFDocument.num(h)).append('\n');
		// Line breaks become spaces because each DXF value must stay on one line.
		sb.append("1\n").append(text.replace('\n', ' ').replace('\r', ' ')).append('\n');
		double rot = rotation();
		// Group 50 is written only when the matrix is rotated.
		if (rot != 0.0) sb.append("50\n").append(DXFDocument.num(norm(rot))).append('\n');
		doc.addEntity(sb.toString());
	}

	@Override
	public void drawText(String text, float x, float y, Paint paint) {
		drawText(text, x, y, 0.0, paint);
	}

	@Override
	public void drawText(String text, int start, int end, float x, float y, Paint paint) {
		drawText(text.substring(start, end), x, y, 0.0, paint);
	}

	@Override
	public void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
		drawText(new String(text, index, count), x, y, 0.0, paint);
	}
}
