/*
 * Copies a region of a bitmap's pixels when constructed and writes them as a Flate-compressed
 * 8-bit RGB image XObject; alpha is dropped.
 */
package gnu.apdf;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.DeflaterOutputStream;

/**
 * An image XObject: the RGB pixels of a bitmap (or of a part of it), Flate compressed.
 */
public class PDFImage extends PDFObject {

	private final int width;
	private final int height;
	private final int[] pixels;

	public PDFImage(Bitmap bitmap) {
		this(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
	}

	public PDFImage(Bitmap bitmap, int x, int y, int width, int height) {
		this.width = width;
		this.height = height;
		pixels = new int[width * height];
		// The stride equals the width, so rows land packed in pixels; a 2×1 region yields 6 RGB
		// bytes before compression.
		bitmap.getPixels(pixels, 0, width, x, y, width, height);
	}

	/** The resource name ("/Im5") used with Do. */
	public String getName() {
		// The number stays 0 until the image is added to a document, so the name only identifies
		// the image after that.
		return "/Im" + number;
	}

	@Override
	void writeBody(OutputStream out) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DeflaterOutputStream z = new DeflaterOutputStream(bos);
		for (int p : pixels) {
			z.write((p >> 16) & 0xff);
			z.write((p >> 8) & 0xff);
			z.write(p & 0xff);
		}
		// close() finishes the deflate stream; reading bos before it would miss the last
		// compressed bytes.
		z.close();
		byte[] b = bos.toByteArray();
		// /Length is the compressed size, not width*height*3.
		write(out, "<< /Type /XObject /Subtype /Image /Width " + width + " /Height " + height
				+ " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode /Length " + b.length + " >>\nstream\n");
		out.write(b);
		write(out, "\nendstream\n");
	}
}
