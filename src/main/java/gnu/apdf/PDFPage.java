/*
 * Holds one page's size, its content streams and the resources they name, and writes the page
 * dictionary. Content streams, images and shadings registered here are only referenced; they still
 * have to be added to the document, which numbers them. Fonts are different: getFont creates each
 * font once per page and adds it to the document itself, which needs the page added first.
 */
package gnu.apdf;

import android.graphics.Rect;
import android.graphics.Typeface;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * A page: its format, content streams and resources (fonts, images, shadings). Add it to a
 * PDFDocument before drawing on getCanvas().
 */
public class PDFPage extends PDFObject {

	private final PDFPageFormat format;
	private final List<PDFStream> contents = new ArrayList<PDFStream>();
	private final LinkedHashMap<String, PDFFont> fonts = new LinkedHashMap<String, PDFFont>();
	private final List<PDFImage> images = new ArrayList<PDFImage>();
	private final List<PDFShadingGouraudFreeform> shadings = new ArrayList<PDFShadingGouraudFreeform>();
	/**
	 * Insertion-ordered and free of duplicates, so adding the same name twice lists it once.
	 */
	private final LinkedHashSet<String> procset = new LinkedHashSet<String>();
	private PDFCanvas canvas = null;

	public PDFPage(PDFPageFormat format) {
		this.format = format;
		procset.add("/PDF");
		procset.add("/Text");
	}

	public PDFPageFormat getPageFormat() {
		return format;
	}

	public PDFDocument getPDFDocument() {
		return document;
	}

	/** The canvas drawing on this page (made on the first call). */
	public PDFCanvas getCanvas() {
		if (canvas == null) canvas = new PDFCanvas(this);
		return canvas;
	}

	/** The drawable area in canvas coordinates (origin at the top left inside the margin). */
	public Rect getImageableArea() {
		// Truncates to whole points: A4 with a 36 pt margin gives 523 by 770.
		return new Rect(0, 0, (int) format.getImageableWidth(), (int) format.getImageableHeight());
	}

	/** Adds a content stream (it must be added to the document too). */
	public void add(PDFStream s) {
		contents.add(s);
	}

	public void addImageResource(PDFImage image) {
		images.add(image);
	}

	public void addShadingResource(PDFShadingGouraudFreeform shading) {
		shadings.add(shading);
	}

	public void addToProcset(String name) {
		procset.add(name);
	}

	/** The font resource of a typeface, added to the page and document on first use. */
	public PDFFont getFont(String type, Typeface tf) {
		// The key joins the subtype and the base font name, so two typefaces that map to the same
		// standard font share one resource.
		String base = PDFFont.baseFont(tf);
		PDFFont f = fonts.get(type + base);
		if (f == null) {
			// Names count per page: the first font is /F1, the second /F2.
			f = new PDFFont(type, tf, "/F" + (fonts.size() + 1));
			fonts.put(type + base, f);
			// document is null until the page itself is added, so this needs that order.
			document.add(f);
		}
		return f;
	}

	@Override
	void writeBody(OutputStream out) throws IOException {
		StringBuilder sb = new StringBuilder();
		// The parent is always object 2, the page tree that PDFDocument writes.
		sb.append("<< /Type /Page /Parent ").append(document.getPagesReference());
		// MediaBox is the full sheet; the margin only shrinks the imageable area.
		sb.append(" /MediaBox [0 0 ").append(PDFDocument.num(format.getWidth())).append(' ').append(PDFDocument.num(format.getHeight())).append(']');
		sb.append(" /Resources << /ProcSet [");
		for (String p : procset) sb.append(p).append(' ');
		sb.append(']');
		// Empty resource dictionaries are left out; the names written here must match those the
		// content streams use with Tf, Do and sh.
		if (!fonts.isEmpty()) {
			sb.append(" /Font <<");
			for (PDFFont f : fonts.values()) sb.append(' ').append(f.getName()).append(' ').append(f.getReference());
			sb.append(" >>");
		}
		if (!images.isEmpty()) {
			sb.append(" /XObject <<");
			for (PDFImage i : images) sb.append(' ').append(i.getName()).append(' ').append(i.getReference());
			sb.append(" >>");
		}
		if (!shadings.isEmpty()) {
			sb.append(" /Shading <<");
			for (PDFShadingGouraudFreeform s : shadings) sb.append(' ').append(s.getName()).append(' ').append(s.getReference());
			sb.append(" >>");
		}
		sb.append(" >>");
		// One stream is referenced directly and several as an array in add order; with none,
		// /Contents is omitted.
		if (contents.size() == 1) sb.append(" /Contents ").append(contents.get(0).getReference());
		else if (contents.size() > 1) {
			sb.append(" /Contents [");
			for (PDFStream s : contents) sb.append(s.getReference()).append(' ');
			sb.append(']');
		}
		sb.append(" >>\n");
		write(out, sb.toString());
	}
}
