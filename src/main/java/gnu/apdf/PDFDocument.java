/*
 * Collects indirect objects, numbering them from 3 as they are added, and writes them as a PDF 1.4
 * file. write emits the header, the catalog (object 1) and a page tree (object 2) whose kids are
 * the added pages in order. It then writes every object in add order while a counting stream
 * records the byte offset of each, so the cross-reference table and trailer can point at them.
 * Objects must be added before write is called.
 */
package gnu.apdf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A PDF 1.4 file: its objects (pages, content streams, fonts, images, shadings) and the
 * catalog and page tree written around them with a cross-reference table.
 */
public class PDFDocument {

	private final List<PDFObject> objects = new ArrayList<PDFObject>();
	private final List<PDFPage> pages = new ArrayList<PDFPage>();

	// object 1 is the catalog, 2 the page tree
	private static final int FIRST = 3;

	public void add(PDFObject o) {
		// Adding an object twice to the same document is ignored, so it keeps one number and one
		// xref entry.
		if (o.document == this) return;
		o.document = this;
		// Numbers follow add order: the first object is 3 and the second 4, which is also its slot
		// in the offsets array.
		o.number = FIRST + objects.size();
		objects.add(o);
		if (o instanceof PDFPage) pages.add((PDFPage) o);
	}

	public void add(PDFPage page) {
		// The cast picks add(PDFObject); without it the call would resolve to this overload again
		// and recurse.
		add((PDFObject) page);
	}

	public void add(PDFStream s) {
		add((PDFObject) s);
	}

	public void add(PDFImage image) {
		add((PDFObject) image);
	}

	public void add(PDFShadingGouraudFreeform shading) {
		add((PDFObject) shading);
	}

	String getPagesReference() {
		return "2 0 R";
	}

	static String num(double v) {
		// Whole values print without decimals and others with three, always with a '.' separator:
		// 595.0 gives "595" and 841.89 gives "841.890".
		if (v == Math.rint(v)) return Long.toString((long) v);
		return String.format(Locale.US, "%.3f", v);
	}

	/** Writes the whole file. */
	public void write(OutputStream os) throws IOException {
		CountingStream out = new CountingStream(os);
		// Slot 0 stays unused for the free-list head; with two objects the array has 5 slots,
		// matching "0 5" in the xref and /Size 5.
		long[] offsets = new long[FIRST + objects.size()];
		// The second line holds four bytes above 127 (one byte each in ISO-8859-1), the usual mark
		// of a binary file; the header is 15 bytes, so the catalog starts at offset 15.
		PDFObject.write(out, "%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\n");
		offsets[1] = out.count;
		PDFObject.write(out, "1 0 obj\n<< /Type /Catalog /Pages 2 0 R >>\nendobj\n");
		offsets[2] = out.count;
		StringBuilder kids = new StringBuilder();
		for (PDFPage p : pages) kids.append(p.getReference()).append(' ');
		PDFObject.write(out, "2 0 obj\n<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + pages.size() + " >>\nendobj\n");
		for (PDFObject o : objects) {
			offsets[o.number] = out.count;
			PDFObject.write(out, o.number + " 0 obj\n");
			o.writeBody(out);
			PDFObject.write(out, "endobj\n");
		}
		long xref = out.count;
		StringBuilder sb = new StringBuilder();
		sb.append("xref\n0 ").append(offsets.length).append('\n');
		sb.append("0000000000 65535 f \n");
		// Each entry is exactly 20 bytes, as the xref format requires.
		for (int i = 1; i < offsets.length; i++) sb.append(String.format(Locale.US, "%010d 00000 n \n", offsets[i]));
		sb.append("trailer\n<< /Size ").append(offsets.length).append(" /Root 1 0 R >>\n");
		sb.append("startxref\n").append(xref).append("\n%%EOF\n");
		PDFObject.write(out, sb.toString());
		// The stream is only flushed, not closed: the caller owns os.
		out.flush();
	}

	public void write(ByteArrayOutputStream bos) throws IOException {
		// The cast selects write(OutputStream); without it this method would call itself.
		write((OutputStream) bos);
	}

	/**
	 * Passes bytes through and counts them; OutputStream.write(byte[]) delegates to the
	 * three-argument write, so whole arrays are counted too.
	 */
	private static class CountingStream extends OutputStream {
		private final OutputStream out;
		long count = 0;

		CountingStream(OutputStream out) {
			this.out = out;
		}

		@Override
		public void write(int b) throws IOException {
			out.write(b);
			count++;
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			out.write(b, off, len);
			count += len;
		}

		@Override
		public void flush() throws IOException {
			out.flush();
		}
	}
}
