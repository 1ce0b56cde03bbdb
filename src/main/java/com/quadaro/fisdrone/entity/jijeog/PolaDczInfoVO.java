/*
 * Plain holder for one downloaded layer-file row: indexes of the row and its work, an address, a
 * file name, an integer type, a registration date as text, a selection flag and a display centre.
 * All fields start empty or zero and are stored as given.
 */
package com.quadaro.fisdrone.entity.jijeog;

/**
 * A public layer file (cadastral, administrative or contour) downloaded for a work (tbl_dcz_info), with its display centre.
 */
public class PolaDczInfoVO {
	private int idx = 0;
	private int workIdx = 0;
	private String address = "";
	private String fileName = "";
	/**
	 * The meaning of each type value is decided by callers; this class only stores the int.
	 */
	private int type = 0;
	private String regDate = "";
	/**
	 * Selection state for display; it starts false.
	 */
	private boolean select = false;
	/**
	 * The centre defaults to (0.0, 0.0), so a row that was never centred reports the origin.
	 */
	private double centerX = 0.0;
	private double centerY = 0.0;

	public int getIdx() {
		return idx;
	}

	public void setIdx(int idx) {
		this.idx = idx;
	}

	public int getWorkIdx() {
		return workIdx;
	}

	public void setWorkIdx(int workIdx) {
		this.workIdx = workIdx;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getRegDate() {
		return regDate;
	}

	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public double getCenterX() {
		return centerX;
	}

	public void setCenterX(double centerX) {
		this.centerX = centerX;
	}

	public double getCenterY() {
		return centerY;
	}

	public void setCenterY(double centerY) {
		this.centerY = centerY;
	}
}
