/*
 * Multipart HTTP body that counts the bytes written while it is sent and reports the running total
 * to a ProgressListener. writeTo wraps the target stream in a counting filter, and the parent
 * class writes all the parts through it.
 */
package com.quadaro.fisdrone.utility.FileAsyncTask;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Multipart request body that reports the number of bytes written so far to a ProgressListener.
 */
public class CustomMultipartEntity extends MultipartEntity {
	private final ProgressListener listener;

	public CustomMultipartEntity(ProgressListener listener) {
		// Browser-compatible mode is passed to the parent MultipartEntity.
		super(HttpMultipartMode.BROWSER_COMPATIBLE);
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		// A new counter is made for each writeTo, so sending the body again starts again from 0.
		super.writeTo(new CountingOutputStream(out, listener));
	}

	private static class CountingOutputStream extends FilterOutputStream {
		private final ProgressListener listener;
		/**
		 * Running total of bytes for one writeTo call, not the size of the last chunk.
		 */
		private long transferred = 0;

		CountingOutputStream(OutputStream out, ProgressListener listener) {
			super(out);
			this.listener = listener;
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			// Passes the whole chunk on at once instead of FilterOutputStream's byte-by-byte
			// default, and counts it only after it was written without an exception.
			out.write(b, off, len);
			transferred += len;
			// The listener gets the cumulative total; for example, chunks of 4096 and then 100
			// bytes report 4096 and then 4196.
			if (listener != null) listener.transferred(transferred);
		}

		@Override
		public void write(int b) throws IOException {
			// Single-byte writes add one to the same total.
			out.write(b);
			transferred++;
			if (listener != null) listener.transferred(transferred);
		}
	}
}
