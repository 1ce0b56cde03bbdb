/*
 * Buffers page operators as ISO-8859-1 bytes in memory and writes them unfiltered as a stream
 * object whose /Length is the buffered byte count.
 */
package gnu.apdf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;

/**
 * A content stream: page operators are printed to getWriter().
 */
public class PDFStream extends PDFObject {

	private final ByteArrayOutputStream data = new ByteArrayOutputStream();
	private final PrintWriter writer = new PrintWriter(new OutputStreamWriter(data, Charset.forName("ISO-8859-1")));

	public PrintWriter getWriter() {
		return writer;
	}

	@Override
	void writeBody(OutputStream out) throws IOException {
		// The PrintWriter and its encoder buffer text; without this flush the last operators would
		// be missing from b and from /Length.
		writer.flush();
		byte[] b = data.toByteArray();
		// PrintWriter.println may end lines with \r\n; both are fine in PDF
		write(out, "<< /Length " + b.length + " >>\nstream\n");
		out.write(b);
		// The newline before endstream is not counted in /Length.
		write(out, "\nendstream\n");
	}
}
