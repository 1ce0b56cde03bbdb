/*
 * Builds a multipart/form-data POST body on one HttpURLConnection. The constructor opens the
 * connection and sets the boundary; header fields must come next. Form fields and files are then
 * streamed as they are added, and finish writes the closing boundary and reads the reply. writer()
 * opens the output stream lazily, and once it is open, headers can no longer be set.
 */
package com.quadaro.magnetlib.comm;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends a multipart/form-data POST request: header fields, form fields and files, then reads the
 * reply lines in finish().
 */
public class multipartutility {

	private static final String LINE_FEED = "\r\n";
	private final String boundary;
	private final String charset;
	private HttpURLConnection httpConn;
	private OutputStream outputStream;
	private PrintWriter writer;

	public multipartutility(String requestURL, String charset) throws IOException {
		this.charset = charset;
		// The boundary is built from the current time and is never checked against the part
		// contents.
		boundary = "===" + System.currentTimeMillis() + "===";
		httpConn = (HttpURLConnection) new URL(requestURL).openConnection();
		httpConn.setUseCaches(false);
		httpConn.setDoOutput(true);
		httpConn.setDoInput(true);
		httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
	}

	public void addHeaderField(String name, String value) {
		httpConn.setRequestProperty(name, value);
	}

	/**
	 * Opening the output stream connects, so addHeaderField calls after the first part make
	 * HttpURLConnection throw.
	 */
	private PrintWriter writer() throws IOException {
		if (writer == null) {
			outputStream = httpConn.getOutputStream();
			writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);
		}
		return writer;
	}

	public void addFormField(String name, String value) throws IOException {
		writer().append("--").append(boundary).append(LINE_FEED)
				.append("Content-Disposition: form-data; name=\"").append(name).append("\"").append(LINE_FEED)
				.append("Content-Type: text/plain; charset=").append(charset).append(LINE_FEED)
				.append(LINE_FEED).append(value).append(LINE_FEED);
		writer.flush();
	}

	public void addFilePart(String fieldName, File uploadFile) throws IOException {
		String fileName = uploadFile.getName();
		writer().append("--").append(boundary).append(LINE_FEED)
				.append("Content-Disposition: form-data; name=\"").append(fieldName)
				.append("\"; filename=\"").append(fileName).append("\"").append(LINE_FEED)
				.append("Content-Type: ").append(URLConnectionTypeOf(fileName)).append(LINE_FEED)
				.append("Content-Transfer-Encoding: binary").append(LINE_FEED)
				.append(LINE_FEED);
		// This flush keeps the order: file bytes go straight to outputStream, and text still
		// buffered in the writer would otherwise land after them.
		writer.flush();
		try (FileInputStream inputStream = new FileInputStream(uploadFile)) {
			byte[] buffer = new byte[4096];
			int bytesRead;
			while ((bytesRead = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, bytesRead);
			}
		}
		outputStream.flush();
		writer.append(LINE_FEED);
		writer.flush();
	}

	private static String URLConnectionTypeOf(String fileName) {
		String type = java.net.URLConnection.guessContentTypeFromName(fileName);
		return type == null ? "application/octet-stream" : type;
	}

	/**
	 * Only status 200 counts as success; any other code, 201 included, raises IOException before
	 * the body is read. Each reply line becomes one list element, without its line ending.
	 */
	public List<String> finish() throws IOException {
		List<String> response = new ArrayList<String>();
		writer().append("--").append(boundary).append("--").append(LINE_FEED);
		// Closing the writer also closes the request stream and ends the body before the status is
		// read.
		writer.close();
		int status = httpConn.getResponseCode();
		if (status != HttpURLConnection.HTTP_OK) {
			throw new IOException("Server returned non-OK status: " + status);
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));
		String line;
		while ((line = reader.readLine()) != null) {
			response.add(line);
		}
		reader.close();
		httpConn.disconnect();
		return response;
	}
}
