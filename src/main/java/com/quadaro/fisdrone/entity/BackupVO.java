/*
 * Plain holder for one entry of the backup list, with a list index, the file's name and path, an
 * upload date kept as text, and a selection flag.
 */
package com.quadaro.fisdrone.entity;

/**
 * A local database backup file (local or uploaded) of the backup list.
 */
public class BackupVO {
	/**
	 * Strings default to empty text and numbers to 0, so getters return non-null values until a
	 * setter stores null.
	 */
	private int idx = 0;
	private String fileName = "";
	private String filePath = "";
	private String uploadDate = "";
	/**
	 * Starts false; only setCheck changes it.
	 */
	private boolean check = false;

	public int getIdx() {
		return idx;
	}

	public void setIdx(int idx) {
		this.idx = idx;
	}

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

	public String getUploadDate() {
		return uploadDate;
	}

	public void setUploadDate(String uploadDate) {
		this.uploadDate = uploadDate;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
