/*
 * Exposes two of opencsv's writer constructors under this package's name; the second sets the
 * separator, quote, escape character and line ending.
 */
package com.quadaro.magnetlib.format;

import java.io.Writer;

/**
 * CSV writer of the format package, on opencsv.
 */
public class CSVWriter extends au.com.bytecode.opencsv.CSVWriter {

	public CSVWriter(Writer writer) {
		super(writer);
	}

	public CSVWriter(Writer writer, char separator, char quotechar, char escapechar, String lineEnd) {
		super(writer, separator, quotechar, escapechar, lineEnd);
	}
}
