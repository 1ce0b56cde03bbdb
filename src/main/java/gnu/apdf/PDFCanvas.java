package gnu.apdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PathMeasure;
import android.graphics.Picture;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.Stack;

public class PDFCanvas extends Canvas {

    public enum EdgeType
    {
         BW(0),
          AA(1);

        EdgeType(int nativeInt) {
            this.nativeInt = nativeInt;
        }
        public final int nativeInt;
    }

	private class GraphicsState {
		Matrix javaTransformMatrix;
		Region clipRegion;

		public GraphicsState(Matrix matrix, Region region) {
			clipRegion = new Region(region);
			javaTransformMatrix = new Matrix(matrix);
		}
	}

	private static final DecimalFormat df = new DecimalFormat("#.###");
	private Paint currentPaint;
	private Matrix javaTransformMatrix = new Matrix();

	private Matrix javaToPDFGraphicsMatrix = new Matrix();
	private Matrix javaToPDFTextMatrix = new Matrix();
	private Matrix graphicsMatrix = new Matrix();
	private Matrix textMatrix = new Matrix();
	private Region clipRegion
	 = new Region(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);

	private PDFPageFormat pageFormat;
	private PDFPage page;
	private PrintWriter pw;
	private Stack<GraphicsState> graphicsStateStack = new Stack<GraphicsState>();
	protected int mDensity = Bitmap.DENSITY_NONE;
	
	// Maximum bitmap width and height reported by this canvas
	private static final int MAXMIMUM_BITMAP_SIZE = 32766;

	/** Line cap style of Butt, the default. */
	public static final int PDF_STROKE_CAP_BUTT = 0;

	/** Line cap style of Round. */
	public static final int PDF_STROKE_CAP_ROUND = 1;

	/** Line cap style of Projecting Square. */
	public static final int PDF_STROKE_CAP_PROJECTING_SQUARE = 2;

	/** Line join style of Miter, the default. */
	public static final int PDF_STROKE_JOIN_MITER = 0;

	/** Line join style of Round. */
	public static final int PDF_STROKE_JOIN_ROUND = 1;

	/** Line join style of Bevel. */
	public static final int PDF_STROKE_JOIN_BEVEL = 2;

	/** left to right text. This is the default. */
	public static final int DIRECTION_LTR = 0;

	/** righ to left text */
	public static final int DIRECTION_RTL = 1;
	
	public PDFCanvas(PDFPage page) {
		pageFormat = page.getPageFormat();
		this.page = page;
		PDFStream s = new PDFStream();
		page.getPDFDocument().add(s);
		page.add(s);
		pw = s.getWriter();
		clipRegion = new Region(page.getImageableArea());
		javaTransformMatrix = new Matrix();
		javaToPDFGraphicsMatrix = new Matrix();

		// flip
		javaToPDFGraphicsMatrix.setScale(1, -1);

		// move to top left corner
		javaToPDFGraphicsMatrix.postTranslate(pageFormat.getMargin(), pageFormat.getHeight() - pageFormat.getMargin());


		// The text matrix has no flip, because glyphs drawn with a flipped matrix would come out
		// upside down. setMatrix replaces it from graphicsMatrix right after this.
		javaToPDFTextMatrix = new Matrix();

		// move to top left corner
		javaToPDFTextMatrix.postTranslate(pageFormat.getMargin(), pageFormat.getHeight() - pageFormat.getMargin());


		setMatrix();
	}

	public PDFCanvas(Bitmap bitmap) {
		throw new UnsupportedOperationException(
				"Can't set a bitmap on a PDF canvas");
	}

	/**
	 * Not supported: a PDF canvas cannot draw into a bitmap.
	 * 
	 * @param bitmap
	 *            ignored
	 */
	public void setBitmap(Bitmap bitmap) {
		throw new UnsupportedOperationException(
				"Can't set a bitmap on a PDF canvas");
	}


	/*
	 * Get the width of the canvas, which is the imageable width of the page.
	 * 
	 * @return width of the imageable area.
	 */
	public int getWidth() {
		return (int) pageFormat.getImageableWidth();
	}

	/**
	 * Get the height of the canvas, which is the imageable height of the page.
	 * 
	 * @return The height of the imageable area.
	 */
	public int getHeight() {
		return (int) pageFormat.getImageableHeight();
	}

	/**
	 * Return the current density scale factor.
	 * 
	 * @return the current scale factor.
	 */
	public int getDensity() {
		return mDensity;
	}

	/**
	 * Set the density scale factor. This is used to return the current
	 * scale factor.
	 * 
	 * @param density
	 *            The new scale factor.
	 */
	public void setDensity(int density) {
		mDensity = density;
	}

	/**
	 * Saves the matrix and clip by pushing the current matrix and clip onto a
	 * private stack. Subsequent calls to translate, scale, rotate, skew,
	 * concat or clipRect, clipPath all operate as usual, but when the balancing
	 * call to restore() is made, the previous matrix and clip are restored.
	 * 
	 * @return The value to pass to restoreToCount() to balance this save()
	 */
	public int save() {
		// The Java state and the PDF q/Q stack are pushed together, so restore and restoreToCount
		// must pop both the same number of times.
		graphicsStateStack.push(new GraphicsState(javaTransformMatrix, clipRegion));
		pushState();
		// The value returned is the depth before this push, so restoreToCount with it pops back to
		// the state before this save.
		return graphicsStateStack.size() - 1;
	}

	/**
	 * Same as save(); the flags are ignored.
	 */
	public int save(int saveFlags) {
		return save();
	}

	/**
	 * Same as save(); layers are not supported.
	 */
	public int saveLayer(RectF bounds, Paint paint, int saveFlags) {
		// XXX - ignore alpha
		return save();
	}

	/**
	 * Same as save(); layers are not supported.
	 */
	public int saveLayer(float left, float top, float right, float bottom,
			Paint paint, int saveFlags) {
		// XXX - ignore alpha
		return save();
	}

	/**
	 * Same as save(); layers are not supported.
	 */
	public int saveLayerAlpha(RectF bounds, int alpha, int saveFlags) {
		// XXX - ignore alpha
		return save();
	}

	/**
	 * Same as save(); layers are not supported.
	 */
	public int saveLayerAlpha(float left, float top, float right,
			float bottom, int alpha, int saveFlags) {
		// XXX - ignore alpha
		return save();
	}
	
	
	/**
	 * This call balances a previous call to save(), and is used to remove all
	 * modifications to the matrix/clip state since the last save call. It is an
	 * error to call restore() more times than save() was called.
	 */
	public void restore() {
		// Throws EmptyStackException when there is no matching save.
		GraphicsState g = graphicsStateStack.pop();
		javaTransformMatrix = g.javaTransformMatrix;
		clipRegion = g.clipRegion;
		popState();
	}

	/**
	 * Returns the number of matrix/clip states on the Canvas' private stack.
	 * This will equal # save() calls - # restore() calls.
	 */
	public int getSaveCount() {
		return graphicsStateStack.size();
	}

	/**
	 * Efficient way to pop any calls to save() that happened after the save
	 * count reached saveCount. It is an error for saveCount to be less than 1.
	 * 
	 * Example: int count = canvas.save(); ... // more calls potentially to save()
	 * canvas.restoreToCount(count);
	 * // now the canvas is back in the same state it was before the
	 * initial call to // save().
	 * 
	 * @param saveCount
	 *            The save level to restore to.
	 */
	public void restoreToCount(int saveCount) {
		// Pops nothing when saveCount already equals the depth. The state kept in the end is the
		// oldest one popped, which is the state saved at the level being restored.
		GraphicsState g = null;
		while (graphicsStateStack.size() > saveCount) {
			g = graphicsStateStack.pop();
			popState();
		}
		if (g != null) {
			javaTransformMatrix = g.javaTransformMatrix;
			clipRegion = g.clipRegion;
		}
	}

	private void debugArray(String description, float[] coeffs) {

		int size = coeffs.length;

		pw.println("% " + description + ":");
		// not using debugMatrix, because it doesn't have as many
		// coeffs
		pw.print("% coeffs:     ");

		for (int i = 0; i < size; i++) {
			pw.print(" " + df.format(coeffs[i]));
		}
		pw.println();
	}

	private void debugMatrix(String description, Matrix matrix) {
		float[] coeffs = new float[9];
		matrix.getValues(coeffs);
		pw.println("% " + description + ":");
		pw.println("% { { " + df.format(coeffs[0]) + " " + df.format(coeffs[1])
				+ " " + df.format(coeffs[2]) + " }, { "
				+ df.format(coeffs[3]) + " " + df.format(coeffs[4]) + " "
				+ df.format(coeffs[5]) + " }, { 0 0 1 } }");

	}

	private void debugMatrices() {
		debugMatrix("javaTransformMatrix", javaTransformMatrix);
		debugMatrix("graphicsMatrix", graphicsMatrix);
		debugMatrix("textMatrix", textMatrix);
	}

	/*
	 * Recomputes graphicsMatrix and textMatrix. Only called by functions that
	 * handle java matrix operations ( translate, rotate, skew, scale, concat
	 * and setMatrix )
	 */
	private void setMatrix() {
		// graphicsMatrix maps canvas coordinates to page coordinates: first the canvas transform,
		// then the page flip and margin offset. cxy and startImage read it, so every transform
		// method must call this after changing javaTransformMatrix.
		graphicsMatrix.setConcat(javaToPDFGraphicsMatrix, javaTransformMatrix);

		float[] values = new float[9];
		graphicsMatrix.getValues(values);

		// text matrix: swap the skew terms and undo the y flip
		float skewY = values[3];
		values[3] = -values[1];
		values[1] = skewY;
		values[4] = -values[4];
		textMatrix.setValues(values);
	}

	private void setPaint(Paint p) {
		// Each attribute is written only when it differs from the last paint sent. A null
		// currentPaint, as at the start or after Q, writes them all. The same color is set for
		// stroking (RG) and for filling (rg), and alpha is dropped.
		if (currentPaint == null || currentPaint.getColor() != p.getColor()) {
			int rgbColor = p.getColor();
			float red = Color.red(rgbColor) / 255.0f;
			float blue = Color.blue(rgbColor) / 255.0f;
			float green = Color.green(rgbColor) / 255.0f;
			pw.println(df.format(red) + " " + df.format(green) + " "
					+ df.format(blue) + " RG");
			pw.println(df.format(red) + " " + df.format(green) + " "
					+ df.format(blue) + " rg");

		}
		if ( currentPaint == null || currentPaint.getStrokeWidth() != p.getStrokeWidth() ) {
			float width = p.getStrokeWidth();
		
			pw.println( df.format(width) + " w" );
		}
		if ( currentPaint == null || currentPaint.getStrokeCap() != p.getStrokeCap() ) {
			Paint.Cap cap = p.getStrokeCap();
			// Butt cap is PDF cap 0, so it is the value used for BUTT.
			int newCap = 0;
			switch ( cap ) {
			case ROUND:
				newCap = PDF_STROKE_CAP_ROUND;
				break;
				
			case SQUARE:
				newCap = PDF_STROKE_CAP_PROJECTING_SQUARE;
				break;
			}
			
			pw.println( newCap + " J" );
		}
		
		if ( currentPaint == null || currentPaint.getStrokeJoin() != p.getStrokeJoin() ) {
			Paint.Join join = p.getStrokeJoin();
			int newJoin = PDF_STROKE_JOIN_MITER;
			switch ( join ) {
			case BEVEL:
				newJoin = PDF_STROKE_JOIN_BEVEL;
				break;
				
			case ROUND:
				newJoin = PDF_STROKE_JOIN_ROUND;
				break;
			}
			
			pw.println( newJoin + " j" );
		}
		
		if ( currentPaint == null || currentPaint.getStrokeMiter() != p.getStrokeMiter() ) {
			
			float miter = p.getStrokeMiter();
			
			pw.println( df.format(miter) + " M" );
		}
		

		if ( currentPaint == null || currentPaint.getPathEffect() != p.getPathEffect() ) {
			PathEffect pe = p.getPathEffect();
			
			// NOTE: 
			// The other type of PathEffect is not supported at the moment
			
			if ( pe == null ) {
				pw.println( "[] 0 d" );
			} else {
				if ( pe instanceof DashPathEffect ) {
					
					// dash patterns are not written yet
				}
					
			}
		}
		
		// Type1 fonts only here at the moment.
		
		if ( currentPaint == null || currentPaint.getTypeface() != p.getTypeface() || currentPaint.getTextSize() != p.getTextSize() ){
			Typeface tf = p.getTypeface();			
			if ( tf == null ) {
				tf = Typeface.DEFAULT;
			}
			if ( tf != null ) {
				String fontName = page.getFont("/Type1", tf).getName();
				int textSize = (int)p.getTextSize();
				pw.println( fontName + " " + textSize + " Tf" );
			}
		}
		
		// A copy is kept so later changes to the caller's Paint cannot hide a difference from the
		// state already written.
		currentPaint = new Paint(p);
	}


	private void paintPath() {
		// A FILL paint writes f, FILL_AND_STROKE writes B, and STROKE writes only S.
		switch (currentPaint.getStyle()) {
		case FILL:
			pw.println("f");

			break;
		case FILL_AND_STROKE:
			pw.println("B");
			break;

		default:
			pw.println("S");
			break;
		}
	}

	/**
	 * W sets the clip from the current path and n ends the path without painting it. The clip
	 * takes effect on later drawing.
	 */
	private void clipPath() {
		pw.println("W");
		pw.println("n");
	}

	private void closePath() {
		pw.println("h");
	}

	private void startTextBlock(float x, float y) {

		pw.println("BT");
		float[] values = new float[9];
		textMatrix.getValues(values);
		pw.println(df.format(values[0]) + " " + df.format(values[1]) + " "
				+ df.format(values[3]) + " " + df.format(values[4]) + " "
				+ cxy(x, y) + "Tm");
	}

	private void endTextBlock() {
		pw.println("ET");
	}

	private void startImage(float x, float y, float scaleX, float scaleY) {

		pw.println("q");
		Matrix m = new Matrix( textMatrix );

		// images are drawn from their bottom left corner, scaled to size
		m.preScale(scaleX, scaleY);

		float[] coeffs = new float[9];
		m.getValues(coeffs);
		pw.println(df.format(coeffs[0]) + " " + df.format(coeffs[1]) + " "
				+ df.format(coeffs[3]) + " " + df.format(coeffs[4]) + " "
				+ cxy(x, y + scaleY) + "cm");

	}

	private void startImage(Matrix m) {
		pw.println("q");
		// the translation is taken from the matrix before the text matrix is
		// concatenated
		float[] c = new float[9];
		m.getValues(c);
		m.preConcat( textMatrix);
		float[] coeffs = new float[9];
		m.getValues(coeffs);
		pw.println(df.format(coeffs[0]) + " " + df.format(coeffs[1]) + " "
				+ df.format(coeffs[3]) + " " + df.format(coeffs[4]) + " "
				+ cxy(c[2], c[5]) + "cm");

	}

	private void endImage() {
		pw.println("Q");
	}

	private void pushState() {
		pw.println("q");
	}

	private void popState() {
		// Q resets the PDF graphics state to the last q, so the cached paint no longer matches
		// what the stream holds. Clearing currentPaint forces setPaint to write every attribute
		// again.
		pw.println("Q");
		Paint p = currentPaint;
		currentPaint = null;
		// re-emit the paint state that "Q" discarded
		if (p != null) {
			setPaint(p);
		}
	}

	/**
	 * Append the specified translation to the matrix.
	 * 
	 * @param dx
	 *            The distance to translate in X
	 * @param dy
	 *            The distance to translate in Y
	 */
	public void translate(float dx, float dy) {
		super.translate(dx, dy);
		javaTransformMatrix.preTranslate(dx, dy);
		setMatrix();
	}

	/**
	 * Append the specified scale to the matrix.
	 * 
	 * @param sx
	 *            The amount to scale in X
	 * @param sy
	 *            The amount to scale in Y
	 */
	public void scale(float sx, float sy) {
		super.scale(sx, sy);
		javaTransformMatrix.preScale(sx, sy);
		setMatrix();
	}

	/*
	 * Append the specified rotation to the current matrix. @param degrees
	 * The amount to rotate, in degrees
	 */
	public void rotate(float degrees) {
		super.rotate(degrees);
		javaTransformMatrix.preRotate(degrees);
		setMatrix();
	}

	/**
	 * Applies a skew to the current matrix.
	 * 
	 * @param sx
	 *            The amount to skew in X
	 * @param sy
	 *            The amount to skew in Y
	 */
	public void skew(float sx, float sy) {
		super.skew(sx, sy);
		javaTransformMatrix.preSkew(sx, sy);
		setMatrix();
	}

	/**
	 * Modifies the current matrix by concatenating the specified matrix with
	 * it.
	 * 
	 * @param matrix
	 *            The matrix to concatenate with the current matrix
	 */
	public void concat(Matrix matrix) {
		super.concat(matrix);
		javaTransformMatrix.preConcat(matrix);
		setMatrix();
	}

	/**
	 * Replace the current matrix with a copy of the specified matrix.
	 * 
	 * @param matrix
	 *            The matrix that will be copied into the current matrix.
	 */
	public void setMatrix(Matrix matrix) {
		super.setMatrix(matrix);
		javaTransformMatrix.set(matrix);
		setMatrix();
	}

	/**
	 * Return a copy of the current matrix.
	 * 
	 * @param ctm
	 *            The matrix to copy the CTM into
	 */
	public void getMatrix(Matrix ctm) {
		ctm.set(javaTransformMatrix);
	}


	public boolean clipRect(RectF rect, Region.Op op) {

		if (op != Region.Op.INTERSECT) {
			throw new UnsupportedOperationException("Operation " + op
					+ " not supported in PDFCanvas clipRect function");
		}
		// Each edge is rounded to the nearest int, so 0.5 to 10.4 becomes 1 to 10, and the Region
		// clip follows those whole pixels.
		return clipRect(new Rect(Math.round(rect.left), Math.round(rect.top),
				Math.round(rect.right), Math.round(rect.bottom)), op);
	}

	/**
	 * Modify the current clip with the specified rectangle.
	 * 
	 * @param rect
	 *            (x0, y0, x1, y1) The new clip region
	 * @param op
	 *            The region op to apply to the current clip; only INTERSECT
	 *            is supported
	 */
	public boolean clipRect(Rect rect, Region.Op op) {

		if (op != Region.Op.INTERSECT) {
			throw new UnsupportedOperationException("Operation " + op
					+ " not supported in PDFCanvas clipRect function");
		}
		super.clipRect(rect, op);
		// The tracked region is kept in canvas coordinates with no transform applied, while the
		// PDF clip path goes through graphicsMatrix, so after a translate or scale the two can
		// differ.
		clipRegion.op(rect, op);
		// draw rectangle path
		moveto(rect.left, rect.top);

		lineto(rect.right, rect.top);

		lineto(rect.right, rect.bottom);

		lineto(rect.left, rect.bottom);

		lineto(rect.left, rect.top);

		closePath();

		clipPath();
		// Returns false once the intersection is empty, as Canvas.clipRect does.
		return !clipRegion.isEmpty();
	}

	/**
	 * Intersect the current clip with the specified rectangle. This is
	 * transformed by the current matrix.
	 * 
	 * @param rect
	 *            (x0, y0, x1, y1) The new clip region
	 */
	public boolean clipRect(RectF rect) {
		 return clipRect(rect, Region.Op.INTERSECT);
	}

	/**
	 * Intersect the current clip with the specified rectangle. This is
	 * transformed by the current matrix.
	 * 
	 * @param rect
	 *            (x0, y0, x1, y1) The new clip region
	 */
	public boolean clipRect(Rect rect) {
		return clipRect(rect, Region.Op.INTERSECT);
	}

	/**
	 * Modify the current clip with the specified rectangle. This is
	 * transformed by the current matrix.
	 * 
	 * @param left
	 *            The left of the rect being intersected with the clip
	 * @param top
	 *            The top of the rect being intersected with the clip
	 * @param right
	 *            The right of the rect being intersected with the clip
	 * @param bottom
	 *            The bottom of the rect being intersected with the clip
	 * @param op
	 *            The region op to apply to the current clip
	 */
	public boolean clipRect(float left, float top, float right, float bottom,
			Region.Op op) {

		return clipRect( new RectF(left, top, right, bottom), op );
	}

	/**
	 * Intersect the current clip with the specified rectangle. This is
	 * transformed by the current matrix.
	 * 
	 * @param left
	 *            The left of the rect being intersected with the clip
	 * @param top
	 *            The top of the rect being intersected with the clip
	 * @param right
	 *            The right of the rect being intersected with the clip
	 * @param bottom
	 *            The bottom of the rect being intersected with the clip
	 */
	public boolean clipRect(float left, float top, float right, float bottom) {
		
		return clipRect( new RectF(left, top, right, bottom) );

	}

	public boolean clipRect(int left, int top, int right, int bottom) {
		return clipRect( new RectF(left, top, right, bottom) );
	}

	/**
	 * Not supported in PDFCanvas.
	 * 
	 * @param path
	 *            The path to operate on
	 * @param op
	 *            The region op to apply to the current clip
	 */
	public boolean clipPath(Path path, Region.Op op) {
		throw new UnsupportedOperationException(
				"Operation clipPath not currently supported in PDFCanvas");
	}

	/**
	 * Not supported in PDFCanvas.
	 * 
	 * @param path
	 *            The path to operate on
	 */
	public boolean clipPath(Path path) {
		throw new UnsupportedOperationException(
		"Operation clipPath not currently supported in PDFCanvas");
	}

	/**
	 * Not supported in PDFCanvas.
	 * 
	 * @param region
	 *            The new clip.
	 */
	public boolean clipRegion(Region region, Region.Op op) {
		throw new UnsupportedOperationException(
		"clipRegion operation not supported in PDFCanvas");
	}

	/**
	 * Not supported in PDFCanvas.
	 * 
	 * @param region
	 *            The new clip.
	 */
	public boolean clipRegion(Region region) {
		return clipRegion(region, Region.Op.INTERSECT);
	}

	/**
	 * Not supported: a PDF canvas has no draw filter.
	 * 
	 * @param filter
	 *            ignored
	 */
	public void setDrawFilter(DrawFilter filter) {
		throw new UnsupportedOperationException(
				"No DrawFilter associated with PDF canvas");
	}

	/**
	 * Not supported: a PDF canvas has no draw filter.
	 */
	public DrawFilter getDrawFilter() {
		throw new UnsupportedOperationException(
				"No DrawFilter associated with PDF canvas");
	}

	/**
	 * Copies the bounds of the current clip into the given rect.
	 * 
	 * @return true if the current clip is not empty
	 */
	public boolean getClipBounds(Rect bounds) {
		if (bounds != null) {
			clipRegion.getBounds(bounds);
		}

		return !clipRegion.isEmpty();
	}

	// Drawing functions:

	/**
	 * Fill the imageable area with the specified RGB color.
	 * 
	 * @param r
	 *            red component (0..255) of the color to draw onto the canvas
	 * @param g
	 *            green component (0..255) of the color to draw onto the canvas
	 * @param b
	 *            blue component (0..255) of the color to draw onto the canvas
	 */
	public void drawRGB(int r, int g, int b) {
		// translate to integer representation, then fill with a paint

		int rgb = Color.rgb(r, g, b);
		Paint p = new Paint();
		p.setColor(rgb);
		p.setStyle(Paint.Style.FILL);
		drawPaint(p);

	}

	/**
	 * Fill the imageable area with the specified ARGB color.
	 * 
	 * @param a
	 *            alpha component (0..255) of the color to draw onto the canvas
	 * @param r
	 *            red component (0..255) of the color to draw onto the canvas
	 * @param g
	 *            green component (0..255) of the color to draw onto the canvas
	 * @param b
	 *            blue component (0..255) of the color to draw onto the canvas
	 */
	public void drawARGB(int a, int r, int g, int b) {
		// translate to integer representation, then fill with a paint
		int argb = Color.argb(a, r, g, b);
		Paint p = new Paint();
		p.setColor(argb);
		p.setStyle(Paint.Style.FILL);
		drawPaint(p);
	}

	/**
	 * Fill the imageable area with the specified color.
	 * 
	 * @param color
	 *            the color to draw onto the canvas
	 */
	public void drawColor(int color) {

		Paint p = new Paint();
		p.setColor(color);
		p.setStyle(Paint.Style.FILL);
		drawPaint(p);

	}

	/**
	 * Fill the imageable area with the specified color and porter-duff
	 * xfermode.
	 * 
	 * @param color
	 *            the color to draw with
	 * @param mode
	 *            the porter-duff mode to apply to the color
	 */
	public void drawColor(int color, PorterDuff.Mode mode) {
		Paint p = new Paint();
		p.setColor(color);
		PorterDuffXfermode xf = new PorterDuffXfermode(mode);
		p.setXfermode(xf);
		drawPaint(p);
	}

	/**
	 * Fill the imageable area with the specified paint by drawing a
	 * rectangle over it.
	 * 
	 * @param paint
	 *            The paint used to draw onto the canvas
	 */
	public void drawPaint(Paint paint) {

		drawRect(0, 0, pageFormat.getImageableWidth(), pageFormat.getImageableHeight(),
				paint);

	}

	/**
	 * Draw a series of points, each as a zero length line with the given
	 * paint.
	 * 
	 * @param pts
	 *            Array of points to draw [x0 y0 x1 y1 x2 y2 ...]
	 * @param offset
	 *            Number of values to skip before starting to draw.
	 * @param count
	 *            The number of values to process, after skipping offset of
	 *            them. Since one point uses 2 values, the number of "points"
	 *            that are drawn is really (count >> 1).
	 * @param paint
	 *            The paint used to draw the points
	 */
	public void drawPoints(float[] pts, int offset, int count, Paint paint) {

		// Silently draws nothing when offset + count runs past the array or fewer than two values
		// remain. One odd value left over at the end is skipped.
		if (pts.length < offset + count || pts.length - offset < 2) {
			return;
		}
		// A point is a zero-length subpath. Whether it shows depends on the stroke cap and width
		// in the viewer.
		for (int i = offset; offset + count - i >= 2; i += 2) {

			drawPoint(pts[i], pts[i + 1], paint);

		}

	}

	/**
	 * Draw a series of points, each as a zero length line with the given
	 * paint.
	 * 
	 * @param pts
	 *            Array of points to draw [x0 y0 x1 y1 x2 y2 ...]
	 * @param paint
	 *            The paint used to draw the points
	 */
	public void drawPoints(float[] pts, Paint paint) {
		drawPoints(pts, 0, pts.length, paint);
	}

	/**
	 * Draw a point at (x,y).
	 * 
	 * @param x
	 *            The x-coordinate of the point being drawn
	 * @param y
	 *            The y-coordinate of the point being drawn
	 * @param paint
	 *            The paint used for the point
	 */
	public void drawPoint(float x, float y, Paint paint) {

		setPaint(paint);

		moveto(x, y);
		lineto(x, y);

		pw.println("S");
	}

	/**
	 * Draw a line segment with the specified start and stop x,y coordinates,
	 * using the specified paint.
	 * 
	 * @param startX
	 *            The x-coordinate of the start point of the line
	 * @param startY
	 *            The y-coordinate of the start point of the line
	 * @param stopX
	 *            The x-coordinate of the end point of the line
	 * @param stopY
	 *            The y-coordinate of the end point of the line
	 * @param paint
	 *            The paint used to draw the line
	 */
	public void drawLine(float startX, float startY, float stopX, float stopY,
			Paint paint) {

		setPaint(paint);

		moveto(startX, startY);
		lineto(stopX, stopY);

		pw.println("S");

	}

	/**
	 * Draw a series of lines. Each line is taken from 4 consecutive values in
	 * the pts array. Thus to draw 1 line, the array must contain at least 4
	 * values.
	 * 
	 * @param pts
	 *            Array of points to draw [x0 y0 x1 y1 x2 y2 ...]
	 * @param offset
	 *            Number of values in the array to skip before drawing.
	 * @param count
	 *            The number of values in the array to process, after skipping
	 *            "offset" of them. Since each line uses 4 values, the number of
	 *            "lines" that are drawn is really (count >> 2).
	 * @param paint
	 *            The paint used to draw the points
	 */
	public void drawLines(float[] pts, int offset, int count, Paint paint) {
		// Needs at least one full group of 4 values after offset. All the segments go into one
		// path and are painted once.
		if (pts.length < offset + count || pts.length - offset < 4) {
			return;
		}
		setPaint(paint);

		for (int i = offset; offset + count - i >= 4; i += 4) {
			moveto(pts[i], pts[i + 1]);
			lineto(pts[i + 2], pts[i + 3]);
		}

		pw.println("S");

	}



	/**
	 * Draw a series of lines. Each line is taken from 4 consecutive values in
	 * the pts array. Thus to draw 1 line, the array must contain at least 4
	 * values.
	 * 
	 * @param pts
	 *            Array of points to draw [x0 y0 x1 y1 x2 y2 ...]
	 * @param paint
	 *            The paint used to draw the points
	 */
	public void drawLines(float[] pts, Paint paint) {
		drawLines(pts, 0, pts.length, paint);
	}

	/**
	 * Draw the specified Rect using the specified Paint. The rectangle will be
	 * filled or framed based on the Style in the paint.
	 * 
	 * @param rect
	 *            The rect to be drawn
	 * @param paint
	 *            The paint used to draw the rect
	 */
	public void drawRect(RectF rect, Paint paint) {
		drawRect(rect.left, rect.top, rect.right, rect.bottom, paint);
	}

	/**
	 * Draw the specified Rect using the specified Paint. The rectangle will be
	 * filled or framed based on the Style in the paint.
	 * 
	 * @param rect
	 *            The rect to be drawn
	 * @param paint
	 *            The paint used to draw the rect
	 */
	public void drawRect(Rect rect, Paint paint) {
		drawRect(rect.left, rect.top, rect.right, rect.bottom,
				paint);
	}

	/**
	 * Draw the specified Rect using the specified paint. The rectangle will be
	 * filled or framed based on the Style in the paint.
	 * 
	 * @param left
	 *            The left side of the rectangle to be drawn
	 * @param top
	 *            The top side of the rectangle to be drawn
	 * @param right
	 *            The right side of the rectangle to be drawn
	 * @param bottom
	 *            The bottom side of the rectangle to be drawn
	 * @param paint
	 *            The paint used to draw the rect
	 */
	public void drawRect(float left, float top, float right, float bottom,
			Paint paint) {

		setPaint(paint);

		// draw rectangle path
		moveto(left, top);

		lineto(right, top);

		lineto(right, bottom);

		lineto(left, bottom);

		lineto(left, top);

		closePath();

		paintPath();

	}

	/**
	 * Draw the specified oval using the specified paint. The oval will be
	 * filled or framed based on the Style in the paint.
	 * 
	 * @param oval
	 *            The rectangle bounds of the oval to be drawn
	 * @param paint
	 *            The paint used to draw the oval
	 */
	@Override
	public void drawOval(RectF oval, Paint paint) {
		if (oval == null) {
			throw new NullPointerException();
		}
		drawArc(oval, 0, 360, false, paint);
	}

	/**
	 * Draw the specified circle using the specified paint. The circle will be
	 * filled or framed based on the Style in the paint.
	 * 
	 * @param cx
	 *            The x-coordinate of the center of the cirle to be drawn
	 * @param cy
	 *            The y-coordinate of the center of the cirle to be drawn
	 * @param radius
	 *            The radius of the cirle to be drawn
	 * @param paint
	 *            The paint used to draw the circle
	 */
	public void drawCircle(float cx, float cy, float radius, Paint paint) {
		drawOval(new RectF(cx - radius, cy - radius, cx + radius, cy + radius),
				paint);
	}

	private void addArcSegment(RectF oval, float startAngle, float sweepAngle,
			Paint paint) {

		if (null == oval)
			throw new NullPointerException();

		setPaint(paint);

		// the sweep is split into segments of at most 30 degrees, each drawn
		// as one bezier curve
		int beziersNeeded = (int) Math.ceil(Math.abs(sweepAngle / 30.0f));

		// Get size of single bezier segment
		float segmentSweep = sweepAngle / beziersNeeded;

		float halfSegmentSweep = segmentSweep / 2;

		float centerX = (oval.right + oval.left) / 2;
		float centerY = (oval.bottom + oval.top) / 2;

		float radiusX = (oval.right - oval.left) / 2;
		float radiusY = (oval.bottom - oval.top) / 2;

		final double halfSweepRadians = (float) (halfSegmentSweep * (Math.PI / 180));

		float cosHalfSweepAngle = (float) Math.cos(halfSweepRadians);
		float sinHalfSweepAngle = (float) Math.sin(halfSweepRadians);

		// For a unit arc of half-angle a centred on the x axis, the control points are ((4 - cos
		// a)/3, ±(1 - cos a)(3 - cos a)/(3 sin a)). Its end points are (cos a, ±sin a).
		float bezierX = (float) (4 - Math.cos(halfSweepRadians)) / 3;

		float bezierY = (float) ((1 - Math.cos(halfSweepRadians))
				* (3 - Math.cos(halfSweepRadians)) / (3 * Math
				.sin(halfSweepRadians)));

		// control points of one unit arc segment, symmetric about the x axis
		float[] modified = new float[] {
				0, 0, // 0p1
				bezierX, -bezierY, // 1p1
				bezierX, bezierY, // 2p1
				cosHalfSweepAngle, sinHalfSweepAngle, // 3p1
		};
		float[] unmodified = new float[] {
				cosHalfSweepAngle, -sinHalfSweepAngle, // 0p1
				bezierX, -bezierY, // 1p1
				bezierX, bezierY, // 2p1
				cosHalfSweepAngle, sinHalfSweepAngle, // 3p1
		};

		for (int i = 0; i < beziersNeeded; i++) {
			Matrix m = new Matrix();

			// Each piece is rotated to its own mid-angle, then scaled by the radii and moved to
			// the centre. The unit-circle points thus become points on the ellipse.
			m.setRotate(startAngle + i * segmentSweep + halfSegmentSweep);
			m.postScale(radiusX, radiusY);

			m.postTranslate(centerX, centerY);

			m.mapPoints(modified, unmodified);

			// Only the control points and the end are written, because the start of each piece is
			// the end of the one before, or the moveto from moveToArcStart.
			curveto(modified[2], modified[3], modified[4], modified[5],
					modified[6], modified[7]);
		}
	}

	private void moveToArcStart(RectF oval, float startAngle) {
		// arc starts at zero degrees, relative to x axis
		// then rotates startAngle degrees from there.

		// find center of ellipse
		float centerX = (oval.right + oval.left) / 2;
		float centerY = (oval.bottom + oval.top) / 2;

		// find x and y radius of ellipse
		float radiusX = (oval.right - oval.left) / 2;
		float radiusY = (oval.bottom - oval.top) / 2;

		// degrees to radians
		final float radMeasure = startAngle * 0.017453292f;

		float xEnd = radiusX * (float) Math.cos(radMeasure);
		float yEnd = radiusY * (float) Math.sin(radMeasure);

		moveto(centerX + xEnd, centerY + yEnd);
	}

	/**
	 * Draw the specified arc, which will be scaled to fit inside the specified
	 * oval. If the sweep angle is >= 360, then the oval is drawn completely.
	 * 
	 * @param oval
	 *            The bounds of oval used to define the shape and size of the
	 *            arc
	 * @param startAngle
	 *            The angle (in degrees) that the arc begins at
	 * @param sweepAngle
	 *            The sweep angle (in degrees) measured clockwise
	 * @param useCenter
	 *            ignored
	 * @param paint
	 *            The paint used to draw the arc
	 */
	public void drawArc(RectF oval, float startAngle, float sweepAngle,
			boolean useCenter, Paint paint) {

		// Sweeps above 360 are capped, and only an exact full turn closes the path. Negative
		// sweeps are passed on unchanged.
		if (sweepAngle > 360) {
			sweepAngle = 360;
		}


		moveToArcStart(oval, startAngle);
		addArcSegment(oval, startAngle, sweepAngle, paint);

		if (sweepAngle == 360) {
			closePath();
		}
		paintPath();
	}

	/**
	 * Draw the specified round-rect using the specified paint. The roundrect
	 * will be filled or framed based on the Style in the paint.
	 * 
	 * @param rect
	 *            The rectangular bounds of the roundRect to be drawn
	 * @param rx
	 *            The x-radius of the oval used to round the corners
	 * @param ry
	 *            The y-radius of the oval used to round the corners
	 * @param paint
	 *            The paint used to draw the roundRect
	 */
	public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {

		if (rect == null) {
			throw new NullPointerException();
		}

		setPaint(paint);

		// path needs to make sure it starts form top corner rather
		// than halfway across top edge
		moveto(rect.left + rx, rect.top);
		lineto(rect.right - rx, rect.top);
		addArcSegment(new RectF(rect.right - rx * 2, rect.top, rect.right, rect.top + ry * 2),
				270f, 90f, paint);
		lineto(rect.right, rect.bottom - ry);
		addArcSegment(new RectF(rect.right - rx * 2, rect.bottom - ry * 2, rect.right, rect.bottom),
				0f, 90f, paint);
		lineto(rect.left + rx, rect.bottom);
		addArcSegment(new RectF(rect.left, rect.bottom - ry * 2, rect.left + rx * 2, rect.bottom),
				90f, 90f, paint);
		lineto(rect.left, rect.top + ry);
		addArcSegment(new RectF(rect.left, rect.top, rect.left + rx * 2, rect.top + ry * 2),
				180f, 90f, paint);
		closePath();
		paintPath();
	}

	/**
	 * Not supported in PDFCanvas.
	 * 
	 * @param path
	 *            The path to be drawn
	 * @param paint
	 *            The paint used to draw the path
	 */
	public void drawPath(Path path, Paint paint) {

		throw new UnsupportedOperationException(
				"Operation drawPath not currently supported in PDFCanvas");

	}

	/**
	 * Not supported in PDFCanvas.
	 * 
	 * @param bitmap
	 *            The bitmap to be drawn
	 * @param patch
	 *            The ninepatch object to render
	 * @param dst
	 *            The destination rectangle.
	 * @param paint
	 *            The paint to draw the bitmap with. may be null
	 */
	public void drawPatch(Bitmap bitmap, byte[] patch, RectF dst, Paint paint) {
		throw new UnsupportedOperationException(
				"Operation drawPatch not currently supported in PDFCanvas");
	}

	/**
	 * Draw the bitmap, with its top/left corner at (x,y), transformed by the
	 * current matrix. The paint is ignored.
	 * 
	 * @param bitmap
	 *            The bitmap to be drawn
	 * @param left
	 *            The position of the left side of the bitmap being drawn
	 * @param top
	 *            The position of the top side of the bitmap being drawn
	 * @param paint
	 *            The paint used to draw the bitmap (may be null)
	 */
	public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
		PDFImage image = new PDFImage(bitmap);
		page.getPDFDocument().add(image);
		page.addImageResource(image);
		page.addToProcset("/ImageC");

		startImage(left, top, bitmap.getWidth(), bitmap.getHeight());

		pw.println(image.getName() + " Do");

		endImage();
	}

	/**
	 * Draw the bitmap, scaling/translating automatically to fill the destination
	 * rectangle. If the source rectangle is not null, it specifies the subset of
	 * the bitmap to draw. The paint is ignored.
	 * 
	 * @param bitmap
	 *            The bitmap to be drawn
	 * @param src
	 *            May be null. The subset of the bitmap to be drawn
	 * @param dst
	 *            The rectangle that the bitmap will be scaled/translated to fit
	 *            into
	 * @param paint
	 *            May be null. The paint used to draw the bitmap
	 */
	public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {

		if (dst == null) {
			throw new NullPointerException();
		}
		PDFImage image = null;
		if (src != null) {
			image = new PDFImage(bitmap, src.left, src.top, src.width(), src.height());
		} else {
			image = new PDFImage(bitmap);
		}

		page.getPDFDocument().add(image);
		page.addImageResource(image);
		page.addToProcset("/ImageC");

		// we'll draw this rect with the CTM and get what we want
		// (keep in mind the CTM includes translation)
		startImage(dst.left, dst.top, dst.width(), dst.height());

		pw.println(image.getName() + " Do");

		endImage();

	}

	/**
	 * Draw the bitmap, scaling/translating automatically to fill the destination
	 * rectangle. If the source rectangle is not null, it specifies the subset of
	 * the bitmap to draw.
	 * 
	 * @param bitmap
	 *            The bitmap to be drawn
	 * @param src
	 *            May be null. The subset of the bitmap to be drawn
	 * @param dst
	 *            The rectangle that the bitmap will be scaled/translated to fit
	 *            into
	 * @param paint
	 *            May be null. The paint used to draw the bitmap
	 */
	public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {

		if (dst == null) {
			throw new NullPointerException();
		}
		drawBitmap(bitmap, src, new RectF(dst), paint);
	}


    /**
     * Treat the specified array of colors as a bitmap, and draw it. This gives
     * the same result as first creating a Bitmap object with the array
     * colors, and then calling {@link #drawBitmap(Bitmap, float, float, Paint)}.
     *
     * @param colors   Array of {@link android.graphics.Color} used for the
     *                 pixels of the bitmap
     * @param offset   offset into the array of colors for the first pixel
     * @param stride   the number of colors in the array between rows (must be
     *                 >= width or <= -width)
     * @param x        The X coordinate for where to draw the bitmap
     * @param y        The Y coordinate for where to draw the bitmap
     * @param width    The width of the bitmap
     * @param height   The height of the bitmap
     * @param hasAlpha ignored
     * @param paint    May be NULL.  The paint used to draw the bitmap
     */
    public void drawBitmap(int[] colors, int offset, int stride, float x,
    		float y, int width, int height, boolean hasAlpha, Paint paint) {
        // don't throw squat for w/h <= 0
        if (width < 0) {
            throw new IllegalArgumentException("width must be >= 0");
        }

        if (height < 0) {
            throw new IllegalArgumentException("height must be >= 0");
        }

        // Index of the first pixel of the last row. It can fall below offset when stride is
        // negative, so both ends are range-checked.
        int lastScanline = offset + (height - 1) * stride;
        int length = colors.length;

        if (Math.abs(stride) < width) {
            throw new IllegalArgumentException("abs(stride) must be >= width");
        }
        if (offset < 0 || (offset + width > length)
                || lastScanline < 0
                || (lastScanline + width > length)) {
            throw new ArrayIndexOutOfBoundsException();
        }
        // Zero width or height is accepted and draws nothing, but only after the range checks have
        // passed.
        if (width == 0 || height == 0) {
            return; // nothing to draw
        }
        Bitmap bitmap = Bitmap.createBitmap(colors, offset, stride, width,
        		height, Bitmap.Config.ARGB_8888);
        drawBitmap(bitmap, x, y, paint);
    }


    /**
     * Treat the specified array of colors as a bitmap, and draw it. This gives
     * the same result as first creating a Bitmap object with the array
     * colors, and then calling {@link #drawBitmap(Bitmap, float, float, Paint)}.
     *
     * @param colors   Array of {@link android.graphics.Color} used for the
     *                 pixels of the bitmap
     * @param offset   offset into the array of colors for the first pixel
     * @param stride   the number of colors in the array between rows (must be
     *                 >= width or <= -width)
     * @param x        The X coordinate for where to draw the bitmap
     * @param y        The Y coordinate for where to draw the bitmap
     * @param width    The width of the bitmap
     * @param height   The height of the bitmap
     * @param hasAlpha ignored
     * @param paint    May be NULL.  The paint used to draw the bitmap
     */
    public void drawBitmap(int[] colors, int offset, int stride, int x,
    		int y, int width, int height, boolean hasAlpha, Paint paint) {
        drawBitmap(colors, offset, stride, (float) x, (float) y,
        		width, height, hasAlpha, paint);
    }

    /**
     * Draw the specified bitmap, transformed by the given matrix. The paint
     * is ignored.
     *
     * @param bitmap The bitmap to be drawn
     * @param matrix The matrix used to transform the bitmap when it is drawn
     * @param paint  May be null. The paint used to draw the bitmap
     */

    public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
        PDFImage image = new PDFImage(bitmap);

        page.getPDFDocument().add(image);
        page.addImageResource(image);
        page.addToProcset("/ImageC");


        Matrix iMatrix = new Matrix( matrix );

        // PDF images occupy the unit square from their bottom left corner
        iMatrix.preTranslate( 0, bitmap.getHeight() );
        iMatrix.preScale(
        				bitmap.getWidth(), bitmap.getHeight() );
        startImage( iMatrix );

        pw.println(image.getName() + " Do");

        endImage();

    }

    protected static void checkArrayRange(int length, int offset, int count) {
        // (offset | count) < 0 catches either value being negative in one test.
        if ((offset | count) < 0 || offset + count > length) {
            throw new ArrayIndexOutOfBoundsException();
        }
    }


	/**
	 * Draw the bitmap through a mesh, one tile per mesh cell.
	 * 
	 * @param bitmap
	 *            The bitmap to draw
	 * @param meshWidth
	 *            The number of columns in the mesh. Nothing is drawn if 0.
	 * @param meshHeight
	 *            The number of rows in the mesh. Nothing is drawn if 0.
	 * @param verts
	 *			The array of x,y coordinates used to specify the position of
	 *			each vertex in the mesh.
	 * @param vertOffset
	 *			The number of values in verts to skip before drawing.
	 * @param colors
	 *			May be null. Only checked for range.
	 * @param colorOffset
	 *			Number of values in colors to skip before drawing.
	 * @param paint
	 *			May be null.  The paint used to draw the bitmap.
	 */

	public void drawBitmapMesh(Bitmap bitmap, int meshWidth, int meshHeight, float[] verts,
			int vertOffset, int[] colors, int colorOffset, Paint paint) {
		// Or-ing the values gives a negative result if any of them is negative, because the sign
		// bit survives the or.
		if ( (meshWidth | meshHeight | vertOffset | colorOffset ) < 0) {
			throw new ArrayIndexOutOfBoundsException();
		}
		
		if ( meshWidth != 0 && meshHeight != 0) {
			// The vertex array contains x,y values for each grid point.  These
			// index into the location in the bitmap as if there are meshWidth
			// x meshHeight tiles to the bitmap.
			
			int rowWidth = meshWidth + 1; 
			
			// A mesh of 2 x 3 cells has 3 x 4 = 12 grid points, which take 24 floats in verts.
			int totalVertCount = rowWidth * (meshHeight + 1);
			
			checkArrayRange(verts.length, vertOffset, totalVertCount * 2);
			
			if  (colors != null ) {
				checkArrayRange( colors.length, colorOffset, totalVertCount);
			}
			
			for (int i = 0; i < meshWidth; i++) {
				for (int j = 0; j < meshHeight; j++) {
					// any four adjacent grid points make a cell, drawn as
					// two triangles

					// pointIndex is the upper left vertex of the cell
					int pointIndex = (rowWidth * j + i ) * 2 + vertOffset;
	
					// get right point in verts
					int rightIndex = ( rowWidth * j + i + 1 ) * 2 + vertOffset;
					// get lower point in verts
					int lowerIndex = ( rowWidth * ( j + 1 ) + i ) * 2 + vertOffset;
					// get lower right point in verts
					int lowerRightIndex = ( rowWidth * ( j + 1 ) + i + 1 ) * 2 + vertOffset;
					
					
					// each index is a x,y pair, so add 1 to get y
					
					PointF pA = new PointF( verts[pointIndex], verts[pointIndex + 1] );
					PointF pB = new PointF( verts[rightIndex], verts[rightIndex + 1] );
					PointF pC = new PointF( verts[lowerIndex], verts[lowerIndex + 1] );
					PointF pD = new PointF( verts[lowerRightIndex], verts[lowerRightIndex + 1] );
					
					// the bitmap tile that belongs to this cell
					int drawWidth = bitmap.getWidth() / meshWidth;
					int drawHeight = bitmap.getHeight() / meshHeight;
					
					PDFImage image = new PDFImage(bitmap,
							i * drawWidth, j * drawHeight,
							drawWidth, drawHeight);
					page.getPDFDocument().add( image );
					page.addImageResource( image );
					page.addToProcset("/ImageC");
					
					// upper right triangle
					Matrix m = new Matrix();
					float[] upperTriangleValues = new float[] {
						pA.x, pA.y,
						pB.x, pB.y,
						pD.x, pD.y
					};

					float[] matrixValues =  new float[]
					    {
				       	pB.x -  pA.x,          -( pB.y -  pA.y),   pA.x + ( pD.x -  pB.x), 
				  	    pB.x -  pD.x,          -( pB.y -  pD.y),   pA.y + ( pD.y -  pB.y), 
					    			0,                   0,                          1
					    	};

					m.setValues( matrixValues );
			
					// Each triangle gets its own save and restore so the clip from clipPoly does
					// not narrow the next triangle's clip; the q/Q pair written by save and
					// restore bounds the PDF clip the same way.
					save();
					
					clipPoly( upperTriangleValues );
					
					startImage( m );
					
					pw.println(image.getName() + " Do");
					endImage();
				
					restore();

					// lower left triangle
					float[] lowerTriangleValues = new float[] {
							pC.x, pC.y,
							pA.x, pA.y,
							pD.x, pD.y
						};
					
					matrixValues =  new float[]
					 				    {
					 				       	pD.x -  pC.x,          -( pD.y -  pC.y),   pC.x, 
					 				  	    pA.x -  pC.x,          -( pA.y -  pC.y),   pC.y, 
					 				    			0,                   0,                          1
					 				    	};

					m.setValues( matrixValues );

					save();

					clipPoly( lowerTriangleValues );
					
					startImage( m );
					
					pw.println(image.getName() + " Do");
					endImage();

					restore();
				}
			}
			
		}
	}

    /**
     * Draw the text, with origin at (x,y), using the specified paint.
     * 
     * @param text
     *            The text to be drawn
     * @param index
     *            The index of the first character to draw
     * @param count
     *            The number of characters to draw, starting from index.
     * @param x
     *            The x-coordinate of the origin of the text being drawn
     * @param y
     *            The y-coordinate of the baseline of the text being drawn
     * @param paint
     *            The paint used for the text (e.g. color, size, style)
     */
	public void drawText(char[] text, int index, int count, float x,
			float y, Paint paint) {
		// Or-ing the bounds catches a negative index or count, an int overflow of index + count,
		// or a range past the end of the array.
		if ((index | count | (index + count) | (text.length - index - count)) < 0) {
			throw new IndexOutOfBoundsException();
		}
		drawText(new String(text, index, count), x, y, paint);

	}


    /**
     * Draw the text, with origin at (x,y), using the specified paint.
     * 
     * @param text
     *            The text to be drawn
     * @param x
     *            The x-coordinate of the origin of the text being drawn
     * @param y
     *            The y-coordinate of the baseline of the text being drawn
     * @param paint
     *            The paint used for the text (e.g. color, size, style)
     */
	public void drawText(String text, float x, float y, Paint paint) {

		setPaint(paint);
		startTextBlock(x, y);
		pw.println("(" + escapeString(text) + ") Tj");
		endTextBlock();
	}

    /**
     * Draw the text, with origin at (x,y), using the specified paint.
     * 
     * @param text
     *            The text to be drawn
     * @param start
     *            The index of the first character in text to draw
     * @param end
     *            (end - 1) is the index of the last character in text to draw
     * @param x
     *            The x-coordinate of the origin of the text being drawn
     * @param y
     *            The y-coordinate of the baseline of the text being drawn
     * @param paint
     *            The paint used for the text (e.g. color, size, style)
     */
	public void drawText(String text, int start, int end, float x,
			float y, Paint paint) {
		// Negative start, end before start, or end past the length all make the or negative.
		if ((start | end | (end - start) | (text.length() - end)) < 0) {
			throw new IndexOutOfBoundsException();
		}

		drawText(text.substring(start, end), x, y, paint);

	}

    /**
     * Draw the text, with origin at (x,y), using the specified paint.
     * 
     * @param text
     *            The text to be drawn
     * @param start
     *            The index of the first character in text to draw
     * @param end
     *            (end - 1) is the index of the last character in text to draw
     * @param x
     *            The x-coordinate of the origin of the text being drawn
     * @param y
     *            The y-coordinate of the baseline of the text being drawn
     * @param paint
     *            The paint used for the text (e.g. color, size, style)
     */
	public void drawText(CharSequence text, int start, int end,
			float x, float y, Paint paint) {

		char[] buf = new char[end - start];
		TextUtils.getChars(text, start, end, buf, 0);
		drawText(buf, 0, end - start, x, y, paint);

	}

    /**
     * Not supported in PDFCanvas; the arguments are checked first.
     *
     * @param text the text to render
     * @param index the index of the first character to render
     * @param count the number of characters to render
     * @param contextStart the start of the context for shaping
     * @param contextEnd the end of the context for shaping
     * @param x the x origin of the left edge of the run
     * @param y the baseline of the run
     * @param dir the run direction, either DIRECTION_LTR or DIRECTION_RTL
     * @param paint the paint used to render the text
     */
    public void drawTextRun(char[] text, int index, int count,
            int contextStart, int contextEnd,
            float x, float y, int dir, Paint paint) {

        if (text == null) {
            throw new NullPointerException("text is null");
        }
        if (paint == null) {
            throw new NullPointerException("paint is null");
        }
        if ((index | count | text.length - index - count) < 0) {
            throw new IndexOutOfBoundsException();
        }
        if (dir != DIRECTION_LTR && dir != DIRECTION_RTL) {
            throw new IllegalArgumentException("unknown dir: " + dir);
        }

        throw new UnsupportedOperationException("Operation drawTextRun not currently supported in PDFCanvas");
    }

    /**
     * Not supported in PDFCanvas; the arguments are checked first.
     *
     * @param text the text to render
     * @param start the start of the range of characters to render
     * @param end the end of the range of characters to render
     * @param contextStart the start of the context for shaping
     * @param contextEnd the end of the context for shaping
     * @param x the x origin of the left edge of the run
     * @param y the baseline of the run
     * @param dir the run direction, either DIRECTION_LTR or DIRECTION_RTL
     * @param paint the paint used to render the text
     */
    public void drawTextRun(CharSequence text, int start, int end,
            int contextStart, int contextEnd,
            float x, float y, int dir, Paint paint) {

        if (text == null) {
            throw new NullPointerException("text is null");
        }
        if (paint == null) {
            throw new NullPointerException("paint is null");
        }
        if ((start | end | end - start | text.length() - end) < 0) {
            throw new IndexOutOfBoundsException();
        }

        throw new UnsupportedOperationException("Operation drawTextRun not currently supported in PDFCanvas");
    }

    /**
     * Draw the text in the array, with each character's origin specified by
     * the pos array.
     * 
     * @param text
     *            The text to be drawn
     * @param index
     *            The index of the first character to draw
     * @param count
     *            The number of characters to draw, starting from index.
     * @param pos
     *            Array of [x,y] positions, used to position each character
     * @param paint
     *            The paint used for the text (e.g. color, size, style)
     */
    public void drawPosText(char[] text, int index, int count, float[] pos,
			Paint paint) {
		// Each character takes one x,y pair from pos. Each character gets its own BT/ET block set
		// by startTextBlock, so the canvas transform is used for every glyph.
		if ((index < 0) || (index + count > text.length) || (count*2 > pos.length))  {
			  throw new IndexOutOfBoundsException();
			}
		
		setPaint(paint);
		
		for (int i = 0; i < count; i++) {
			int i2 = i * 2;
			startTextBlock( pos[i2], pos[i2 + 1] );
			pw.println("(" + escapeString(String.valueOf(text[i + index])) + ") Tj");
			endTextBlock();
		}
	}

    /**
     * Draw the text in the array, with each character's origin specified by
     * the pos array.
     * 
     * @param text
     *            The text to be drawn
     * @param pos
     *            Array of [x,y] positions, used to position each character
     * @param paint
     *            The paint used for the text (e.g. color, size, style)
     */
    public void drawPosText(String text, float[] pos, Paint paint) {
		if (text.length()*2 > pos.length) {
			throw new ArrayIndexOutOfBoundsException();
		}

		char[] charArray = text.toCharArray();
		
		drawPosText(charArray, 0, charArray.length, pos, paint);
	}

	private void drawChar(char characterToDraw, float x, float y, Matrix m, Paint paint) {
		
		pw.println("BT");
        float[] coeffs = new float[9];
		m.getValues(coeffs);
        pw.println(df.format(coeffs[0]) + " " + df.format(coeffs[1]) + " "
				+ df.format(coeffs[3]) + " " + df.format(coeffs[4]) + " "
				+ cxy(x, y) + "Tm");
		pw.println("(" + escapeString(String.valueOf(characterToDraw)) + ") Tj");
		pw.println("ET");
    	
    }
    
    /**
     * Draw the text along the path, one character at a time.
     */
    public void drawTextOnPath(char[] text, int index, int count, Path path, float hOffset, float vOffset, Paint paint) {
		if ( index < 0 || index + count > text.length ) {
			throw new ArrayIndexOutOfBoundsException();
		}
		
		drawTextOnPath(new String(text,index, count), path, hOffset, vOffset, paint);
	}

    /**
     * Draw the text along the path, one character at a time.
     */
    public void drawTextOnPath(String text, Path path, float hOffset,
			float vOffset, Paint paint) {
		
    	if ( text.length() > 0 ) {
			
    		setPaint( paint );
    		PathMeasure pathMeasure = new PathMeasure(path, false);
			
			float pathLength = pathMeasure.getLength();
			
			// An offset past the end of the path or a zero-length path draws nothing.
			if ( hOffset > pathLength || pathLength == 0 ) {
				return;
			}
			
			float[] widths = new float[text.length()];
			// The width of each glyph moves the offset along the path, so the next character
			// starts where the last one ends.
			paint.getTextWidths(text, widths);
						
			float[] position = new float[2];
			float[] tangent = new float[2];			
						
			pathMeasure.getPosTan( hOffset, position, tangent );
			
			// shift along the normal by vOffset
			position[0] += -tangent[1] * vOffset;
			position[1] += tangent[0] * vOffset;

			Matrix m = new Matrix();
			
			// The angle is the direction of the tangent. A tangent of (0,1) gives 90 degrees,
			// one of (0,-1) gives -90 and one of (-1,0) gives 180.
			m.setRotate( (float) Math.toDegrees( Math.atan2( tangent[1], tangent[0] ) ) );
			
			for ( int i = 0; i < text.length(); i++) {
				// Draw a character, at the coords, with rot set from tan				
				drawChar( text.charAt( i ), position[0], position[1], m, paint );

				hOffset += widths[i];
				
				pathMeasure.getPosTan( hOffset, position, tangent );
				position[0] += -tangent[1] * vOffset;
				position[1] += tangent[0] * vOffset;

				m.setRotate( (float) Math.toDegrees( Math.atan2( tangent[1], tangent[0] ) ) );
			}
    	}
	}

    /**
     * Not supported in PDFCanvas.
     */
    public void drawPicture(Picture picture) {
   	 	throw new UnsupportedOperationException("Operation drawPicture not supported in PDFCanvas");
    }

    /**
     * Not supported in PDFCanvas.
     */
	public void drawPicture(Picture picture, RectF dst) {
		throw new UnsupportedOperationException("Operation drawPicture not supported in PDFCanvas");
	}

    /**
     * Not supported in PDFCanvas.
     */
	public void drawPicture(Picture picture, Rect dst) {
        throw new UnsupportedOperationException("Operation drawPicture not supported in PDFCanvas");
    }


	/**
	 * Escapes the characters that delimit a PDF string literal
	 */
	private static String escapeString(String text) {
		// Backslash is escaped first so the backslashes added for the parentheses are not doubled.
		return String.valueOf(text).replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
	}

	/**
	 * Add a line to the path
	 */
	private void lineto(float endPointX, float endPointY) {
		pw.println(cxy(endPointX, endPointY) + "l ");

	}

	/**
	 * Add a line to the path
	 */
	private void lineto(int endPointX, int endPointY) {
		pw.println(cxy(endPointX, endPointY) + "l ");

	}

	/**
	 * make current point
	 */
	private void moveto(float pointX, float pointY) {

		pw.println(cxy(pointX, pointY) + "m ");
	}

	/**
	 * make current point
	 */
	private void moveto(int pointX, int pointY) {

		pw.println(cxy(pointX, pointY) + "m ");
	}

	/**
	 * Return a string of y flipped, translated (based on graphicsMatrix)
	 * coordinates
	 */
	private String cxy(float x, float y) {

		float coords[] = new float[2];
		coords[0] = x;
		coords[1] = y;

		// Every path coordinate goes through graphicsMatrix here, so the canvas transform is
		// applied when each point is written and not by a PDF cm.
		graphicsMatrix.mapPoints(coords);

		return df.format(coords[0]) + " " + df.format(coords[1]) + " ";

	}

	/**
	 * Return a string of y flipped, translated (based on graphicsMatrix)
	 * coordinates
	 */
	private String cxy(int x, int y) {
		return cxy((float) x, (float) y);
	}

	/**
	 * copy current point to first control point
	 * use second control point as endpoint
	 */
	private void curveto(float controlPoint2x, float controlPoint2y,
			float endPointx, float endPointy) {

		pw.println(cxy(controlPoint2x, controlPoint2y)
				+ cxy(endPointx, endPointy) + "v");

	}

	/**
	 * add a bezier curve to path
	 */
	private void curveto(float controlPoint1x, float controlPoint1y,
			float controlPoint2x, float controlPoint2y, float endPointx,
			float endPointy) {

		pw.println(cxy(controlPoint1x, controlPoint1y)
				+ cxy(controlPoint2x, controlPoint2y) + cxy(endPointx, endPointy) + "c");

	}

	/**
	 * add a bezier curve to path
	 */
	private void curveto(int controlPoint1x, int controlPoint1y,
			int controlPoint2x, int controlPoint2y) {

		pw.println(cxy(controlPoint1x, controlPoint1y)
				+ cxy(controlPoint2x, controlPoint2y) + "v");

	}

	/**
	 * add a bezier curve to path
	 */
	private void curveto(int controlPoint1x, int controlPoint1y,
			int controlPoint2x, int controlPoint2y, int endPointx, int endPointy) {

		pw.println(cxy(controlPoint1x, controlPoint1y)
				+ cxy(controlPoint2x, controlPoint2y) + cxy(endPointx, endPointy) + "c");

	}

	/**
	 * add a bezier curve to path using the PDF "y" operator
	 */
	private void curveto2(float controlPoint2x, float controlPoint2y,
			float endPointx, float endPointy) {

		pw.println(cxy(controlPoint2x, controlPoint2y)
				+ cxy(endPointx, endPointy) + "y");

	}

	/**
	 * add a bezier curve to path using the PDF "y" operator
	 */
	private void curveto2(int controlPoint2x, int controlPoint2y, int endPointx,
			int endPointy) {

		pw.println(cxy(controlPoint2x, controlPoint2y)
				+ cxy(endPointx, endPointy) + "y");

	}

	public int getMaximumBitmapHeight() 
	{
	        return MAXMIMUM_BITMAP_SIZE;
	}	

	public int getMaximumBitmapWidth() 
	{
	        return MAXMIMUM_BITMAP_SIZE;
	}
	
	public boolean isHardwareAccelerated() 
	{
	        return false;
	}
	public boolean isOpaque() 
	{
	        return true;
	}
	
	public boolean quickReject(float left, float top, float right, float bottom, EdgeType edgeType) 
	{
	        return false;
	}
	public boolean quickReject(Path path, EdgeType edgeType)
	{
	        return false;
	}
	public boolean quickReject(RectF rect, EdgeType edgeType) 
	{
	        return false;
	}	
	public void setScreenDensity(int density)
	{
	}
	
	public void setViewport(int width, int height)
	{
		
	}

    private void clipPoly( float[] coords ) {
		final int vertexCount = coords.length / 2;
		
		// Fewer than 3 vertices make no clip, and the caller's drawing then goes ahead unclipped.
		if ( vertexCount >= 3 ) {
			moveto( coords[ 0 ], coords[ 1 ] );
			for ( int i = 1; i < vertexCount; i++ ) {
				int baseCoordIndex = i * 2;
				lineto( coords[ baseCoordIndex ], coords[ baseCoordIndex + 1 ] );
			}
			lineto ( coords[ 0 ], coords[ 1 ] );
			clipPath();
		}

    }
    
    public void drawVertices(VertexMode mode, int vertexCount,
            float[] verts, int vertOffset, float[] texs, int texOffset,
            int[] colors, int colorOffset, short[] indices,
            int indexOffset, int indexCount, Paint paint) 
    {
        checkArrayRange(verts.length, vertOffset, vertexCount);
        if (texs != null) {
            checkArrayRange(texs.length, texOffset, vertexCount);
        }
        if (colors != null) {
            // The colors are checked for vertexCount / 2 entries, because vertexCount counts
            // floats (x,y pairs) as in verts.
            checkArrayRange(colors.length, colorOffset, vertexCount / 2);
        }
        if (indices != null) {
            checkArrayRange(indices.length, indexOffset, indexCount);
        }

        float[] newCoords = new float[verts.length];
        // The whole verts array is mapped, not just the range from vertOffset. The shading gets
        // page coordinates because sh paints outside of any path.
        graphicsMatrix.mapPoints( newCoords, verts );
        
        // the vertices are written as a shading resource
        PDFShadingGouraudFreeform shading = new PDFShadingGouraudFreeform( mode, vertexCount, newCoords, vertOffset, colors, colorOffset );
        page.getPDFDocument().add(shading);
        page.addShadingResource(shading);
        
        pw.println( shading.getName() + " sh" );
        pw.println("%" + shading.getStreamDataString());
    }
}
