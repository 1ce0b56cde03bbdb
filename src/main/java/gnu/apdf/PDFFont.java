/*
 * Maps an Android typeface to one of the standard Type 1 font names and writes the font dictionary
 * that a page lists under /Font.
 */
package gnu.apdf;

import android.graphics.Typeface;

import java.io.IOException;
import java.io.OutputStream;

/**
 * One of the standard 14 fonts, chosen by the typeface's family and style.
 */
public class PDFFont extends PDFObject {

	private final String type;
	private final String baseFont;
	private final String name;

	PDFFont(String type, Typeface tf, String name) {
		this.type = type;
		this.name = name;
		this.baseFont = baseFont(tf);
	}

	static String baseFont(Typeface tf) {
		// A null typeface counts as plain, neither bold nor italic.
		boolean bold = tf != null && tf.isBold(), italic = tf != null && tf.isItalic();
		String family;
		String suffixB, suffixI, suffixBI;
		// Only the exact SERIF and MONOSPACE typefaces pick Times and Courier; any other typeface,
		// null included, falls back to Helvetica. For example, bold SERIF gives "Times-Bold" and
		// italic default gives "Helvetica-Oblique".
		if (tf != null && tf.equals(Typeface.SERIF)) {
			family = "Times"; suffixB = "-Bold"; suffixI = "-Italic"; suffixBI = "-BoldItalic";
			// The plain Times font is named "Times-Roman", not the bare family, so this case
			// returns early.
			if (!bold && !italic) return "Times-Roman";
		} else if (tf != null && tf.equals(Typeface.MONOSPACE)) {
			family = "Courier"; suffixB = "-Bold"; suffixI = "-Oblique"; suffixBI = "-BoldOblique";
		} else {
			family = "Helvetica"; suffixB = "-Bold"; suffixI = "-Oblique"; suffixBI = "-BoldOblique";
		}
		if (bold && italic) return family + suffixBI;
		if (bold) return family + suffixB;
		if (italic) return family + suffixI;
		return family;
	}

	String getBaseFont() {
		return baseFont;
	}

	/** The resource name ("/F1") used with Tf. */
	public String getName() {
		return name;
	}

	@Override
	void writeBody(OutputStream out) throws IOException {
		// WinAnsiEncoding fixes the meaning of single-byte text codes in the content streams.
		write(out, "<< /Type /Font /Subtype " + type + " /BaseFont /" + baseFont + " /Encoding /WinAnsiEncoding >>\n");
	}
}
