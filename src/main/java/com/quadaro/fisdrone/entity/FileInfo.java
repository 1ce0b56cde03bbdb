/*
 * Plain holder for one file entry: its name, full path, size and last-change time, with empty or
 * zero defaults.
 */
package com.quadaro.fisdrone.entity;

/**
 * A file of the app folder: its name, path, size and time of last change.
 */
public class FileInfo {
	private String fileName = "";
	private String filePath = "";
	/**
	 * Kept as a long, so sizes over 2 GB fit.
	 */
	private long fileSize = 0L;
	/**
	 * Stored exactly as given; this class does no time conversion.
	 */
	private long modified = 0L;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public long getModified() {
		return modified;
	}

	public void setModified(long modified) {
		this.modified = modified;
	}
}
