/*
 * Immutable page size with one margin applied on all four sides, plus presets for the ISO A sizes
 * and US Letter.
 */
package gnu.apdf;

/**
 * Page size and margin in points (1/72 inch).
 */
public class PDFPageFormat {

	public static final PDFPageFormat A0 = new PDFPageFormat(2384f, 3370f, 36f);
	public static final PDFPageFormat A1 = new PDFPageFormat(1684f, 2384f, 36f);
	public static final PDFPageFormat A2 = new PDFPageFormat(1191f, 1684f, 36f);
	public static final PDFPageFormat A3 = new PDFPageFormat(842f, 1191f, 36f);
	/**
	 * A4 is 595 by 842 points; the 36 pt margin is half an inch.
	 */
	public static final PDFPageFormat A4 = new PDFPageFormat(595f, 842f, 36f);
	public static final PDFPageFormat LETTER = new PDFPageFormat(612f, 792f, 36f);

	private final float width;
	private final float height;
	private final float margin;

	public PDFPageFormat(float width, float height, float margin) {
		this.width = width;
		this.height = height;
		this.margin = margin;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public float getMargin() {
		return margin;
	}

	public float getImageableWidth() {
		// The margin is subtracted on both sides: 595 − 2·36 = 523 for A4.
		return width - 2 * margin;
	}

	public float getImageableHeight() {
		return height - 2 * margin;
	}
}
