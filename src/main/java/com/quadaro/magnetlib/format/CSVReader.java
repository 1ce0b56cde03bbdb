/*
 * Adds no behavior: opencsv's reader under a name in this package.
 */
package com.quadaro.magnetlib.format;

import java.io.Reader;

/**
 * CSV reader of the format package, on opencsv.
 */
public class CSVReader extends au.com.bytecode.opencsv.CSVReader {

	public CSVReader(Reader reader) {
		super(reader);
	}
}
