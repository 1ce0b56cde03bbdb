/*
 * Base of everything written as a numbered PDF object: the document sets number and document when
 * it adds the object, and subclasses supply the body.
 */
package gnu.apdf;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An indirect object of a PDFDocument: numbered when added, written as "n 0 obj ... endobj".
 */
public abstract class PDFObject {

	int number = 0;
	PDFDocument document = null;

	public int getNumber() {
		return number;
	}

	/** "n 0 R" */
	public String getReference() {
		return number + " 0 R";
	}

	/** Writes the body between "obj" and "endobj". */
	abstract void writeBody(OutputStream out) throws IOException;

	static void write(OutputStream out, String s) throws IOException {
		// Writes one byte per char; characters above U+00FF cannot be represented in this charset.
		out.write(s.getBytes("ISO-8859-1"));
	}
}
