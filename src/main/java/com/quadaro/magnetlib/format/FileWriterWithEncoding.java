/*
 * Keeps three constructors of the commons-io writer that encodes text with a named character set:
 * by path, by path with an append flag, and by File.
 */
package com.quadaro.magnetlib.format;

import java.io.File;
import java.io.IOException;

/**
 * File writer with a named character set (EUC-KR for the exported CSV files), on commons-io.
 */
public class FileWriterWithEncoding extends org.apache.commons.io.output.FileWriterWithEncoding {

	public FileWriterWithEncoding(String filename, String encoding) throws IOException {
		super(filename, encoding);
	}

	/**
	 * With append true, text goes after an existing file's content instead of replacing it.
	 */
	public FileWriterWithEncoding(String filename, String encoding, boolean append) throws IOException {
		super(filename, encoding, append);
	}

	public FileWriterWithEncoding(File file, String encoding) throws IOException {
		super(file, encoding);
	}
}
