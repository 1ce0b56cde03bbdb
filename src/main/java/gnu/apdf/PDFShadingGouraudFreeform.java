/*
 * Converts Canvas.drawVertices input into a type 4 free-form triangle mesh. The constructor
 * formats each vertex as a text line holding its edge flag, coordinates and RGB fractions.
 * writeBody later packs those lines into 12 bytes per vertex and writes them hex-encoded as the
 * stream.
 */
package gnu.apdf;

import android.graphics.Canvas;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

/**
 * A free-form Gouraud-shaded triangle mesh (shading type 4) made from Canvas.drawVertices
 * data: page coordinates (x,y pairs) and one ARGB colour per vertex.
 */
public class PDFShadingGouraudFreeform extends PDFObject {

	private final StringBuilder data = new StringBuilder();
	private int triangles = 0;

	/**
	 * vertexCount counts the floats of coords used from vertOffset on (as drawVertices does);
	 * TRIANGLES, TRIANGLE_STRIP and TRIANGLE_FAN set the edge flags of the mesh.
	 */
	public PDFShadingGouraudFreeform(Canvas.VertexMode mode, int vertexCount, float[] coords, int vertOffset, int[] colors, int colorOffset) {
		// vertexCount counts floats, so 10 floats give 5 vertices.
		int n = vertexCount / 2;
		for (int i = 0; i < n; i++) {
			// 0: new triangle, 1: strip (b, c, new), 2: fan (a, c, new)
			int flag = (i < 3 || mode == Canvas.VertexMode.TRIANGLES) ? 0 : (mode == Canvas.VertexMode.TRIANGLE_FAN ? 2 : 1);
			// Without colors every vertex is black; alpha is never written.
			int c = (colors == null) ? 0xff000000 : colors[colorOffset + i];
			float x = coords[vertOffset + 2 * i], y = coords[vertOffset + 2 * i + 1];
			// Coordinates are rounded to three decimals here, which is the precision pack() later
			// reads back.
			data.append(String.format(Locale.US, "%d %.3f %.3f %.4f %.4f %.4f\n", flag, x, y,
					((c >> 16) & 0xff) / 255.0, ((c >> 8) & 0xff) / 255.0, (c & 0xff) / 255.0));
		}
		// Five vertices make 1 triangle in TRIANGLES mode (the spare two are still written) and 3
		// as a strip or fan.
		triangles = (mode == Canvas.VertexMode.TRIANGLES) ? n / 3 : Math.max(0, n - 2);
	}

	/** The resource name ("/Sh7") used with sh. */
	public String getName() {
		return "/Sh" + number;
	}

	/** A one-line summary of the mesh (the page writes it as a comment). */
	public String getStreamDataString() {
		return "triangles " + triangles;
	}

	@Override
	void writeBody(OutputStream out) throws IOException {
		// type 4 shadings are stream objects; the mesh is written as ASCIIHex of its packed data
		byte[] packed = pack();
		StringBuilder hex = new StringBuilder();
		// Each packed byte becomes two hex digits and '>' ends the data for ASCIIHexDecode;
		// /Length counts those characters.
		for (byte b : packed) hex.append(String.format("%02x", b & 0xff));
		hex.append('>');
		write(out, "<< /ShadingType 4 /ColorSpace /DeviceRGB /BitsPerCoordinate 32 /BitsPerComponent 8 /BitsPerFlag 8"
				+ " /Decode [-32768 32768 -32768 32768 0 1 0 1 0 1] /Filter /ASCIIHexDecode /Length " + hex.length() + " >>\nstream\n");
		write(out, hex.toString());
		write(out, "\nendstream\n");
	}

	private byte[] pack() {
		String[] lines = data.toString().split("\n");
		java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
		for (String l : lines) {
			if (l.isEmpty()) continue;
			String[] f = l.split(" ");
			// One flag byte per vertex.
			bos.write(Integer.parseInt(f[0]));
			for (int k = 1; k <= 2; k++) {
				// Maps x from −32768…32768 onto 0…4294967295: x = 0 gives 2147483647, written
				// big-endian as 7f ff ff ff.
				long v = (long) ((Double.parseDouble(f[k]) + 32768.0) / 65536.0 * 4294967295.0);
				for (int s = 24; s >= 0; s -= 8) bos.write((int) (v >> s) & 0xff);
			}
			// Colours return to 0…255: 128/255 is stored as "0.5020", and 0.5020·255 = 128.01
			// rounds back to 128.
			for (int k = 3; k <= 5; k++) bos.write((int) Math.round(Double.parseDouble(f[k]) * 255));
		}
		return bos.toByteArray();
	}
}
