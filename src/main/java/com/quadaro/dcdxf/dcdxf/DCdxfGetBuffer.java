/*
 * Splits a DXF text into (code, value) pairs on demand. The first next call reads the whole stream
 * into memory, decodes it with the chosen charset and splits it into lines; each later call
 * advances two lines. A single pushed-back group lets parsers peek at a 0 group and leave it for
 * their caller. setInput resets the position and lines, so one buffer can read several streams in
 * turn.
 */
package com.quadaro.dcdxf.dcdxf;

import com.quadaro.dcdxf.dcxxf.DCxxf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Input of an ASCII DXF file: hands out its groups (code line, value line) one by one and
 * holds the drawing they are read into.
 */
public class DCdxfGetBuffer {

	private InputStream in = null;
	private String encoding = "UTF-8";
	private DCxxf drawing = null;
	private String[] lines = null;
	private int pos = 0;

	/** the current group */
	public int code = -1;
	public String value = "";
	private boolean pushedBack = false;

	/**
	 * mode 1: ASCII DXF (the only one read). enc is the charset of the file's strings.
	 */
	public void setInput(int mode, InputStream in, DCxxf drawing, String enc) {
		this.in = in;
		this.drawing = drawing;
		// A null or empty charset name falls back to UTF-8.
		this.encoding = (enc == null || enc.equals("")) ? "UTF-8" : enc;
		lines = null;
		pos = 0;
		pushedBack = false;
	}

	public DCxxf getDrawing() {
		return drawing;
	}

	void setDrawingIfMissing(DCxxf d) {
		if (drawing == null) drawing = d;
	}

	public String getEncoding() {
		return encoding;
	}

	private void load() throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[65536];
		int n;
		while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
		Charset cs;
		try {
			cs = Charset.forName(encoding);
		} catch (Exception e) {
			cs = Charset.forName("ISO-8859-1");
		}
		String text = new String(bos.toByteArray(), cs);
		// A leading byte order mark would otherwise become part of the first group code.
		if (text.startsWith("\uFEFF")) text = text.substring(1);
		if (text.startsWith("AutoCAD Binary DXF")) throw new IOException("binary DXF is not supported");
		// Accepts CRLF, LF and CR endings; the -1 limit keeps trailing empty strings, so the line
		// count matches the text.
		lines = text.split("\r\n|\n|\r", -1);
	}

	/** Reads the next group into code and value; false at the end of the input. */
	public boolean next() throws IOException {
		// Only one group can be pushed back; code and value still hold it.
		if (pushedBack) {
			pushedBack = false;
			return true;
		}
		if (lines == null) load();
		while (pos + 1 < lines.length) {
			String c = lines[pos].trim();
			String v = lines[pos + 1];
			pos += 2;
			// Lines "", "0", "LINE" therefore read as code 0 with value LINE.
			if (c.length() == 0) {
				// blank line instead of a group code: resynchronise by one line
				pos--;
				continue;
			}
			try {
				code = Integer.parseInt(c);
			} catch (NumberFormatException e) {
				// pos has already moved past the pair, so pos - 1 is the 1-based number of the
				// code line.
				throw new IOException("bad group code '" + c + "' at line " + (pos - 1));
			}
			value = v;
			return true;
		}
		// At the end, code -1 and an empty value make is0 false for every name.
		code = -1;
		value = "";
		return false;
	}

	/** The next call to next() returns the current group again. */
	public void pushBack() {
		pushedBack = true;
	}

	/** true when the current group is a 0 group with this value */
	public boolean is0(String name) {
		return code == 0 && value.trim().equalsIgnoreCase(name);
	}
}
