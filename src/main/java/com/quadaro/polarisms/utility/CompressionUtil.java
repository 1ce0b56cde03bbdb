/*
 * Streams a list of files into one ZIP archive written to a caller-supplied OutputStream. zip
 * wraps the stream, feeds each file to addFile, then finishes and closes the archive. addFile
 * copies one file's bytes into its own entry.
 */
package com.quadaro.polarisms.utility;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes files into one zip stream, each under its own file name.
 */
public class CompressionUtil {

	/**
	 * The 64 KiB size is used both for the input buffering and for the copy array.
	 */
	private static final int BUFFER_SIZE = 64 * 1024;

	/**
	 * Zips the files (folders and missing files are skipped) into os and finishes the zip; os is
	 * closed with it.
	 */
	public void zip(List<File> fileList, OutputStream os) throws IOException {
		ZipOutputStream zos = new ZipOutputStream(os);
		try {
			for (File file : fileList) {
				addFile(zos, file);
			}
			// finish writes the archive's central directory. The close in finally also closes os,
			// even when an entry fails partway.
			zos.finish();
		} finally {
			zos.close();
		}
	}

	/**
	 * Adds one file to the zip under its file name.
	 */
	public void addFile(ZipOutputStream zos, File file) throws IOException {
		// A null argument, a folder or a missing path is skipped silently rather than raising an
		// error.
		if (file == null || !file.isFile()) return;

		// Only the bare file name is used, so two files with the same name from different folders
		// make putNextEntry throw a ZipException for a duplicate entry.
		ZipEntry entry = new ZipEntry(file.getName());
		entry.setTime(file.lastModified());
		zos.putNextEntry(entry);

		BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file), BUFFER_SIZE);
		try {
			byte[] buffer = new byte[BUFFER_SIZE];
			int len;
			while ((len = bis.read(buffer, 0, BUFFER_SIZE)) != -1) {
				zos.write(buffer, 0, len);
			}
		} finally {
			bis.close();
		}
		// This is reached only if the copy succeeds. On a read error the exception goes up to zip,
		// whose finally closes the whole stream.
		zos.closeEntry();
	}
}
