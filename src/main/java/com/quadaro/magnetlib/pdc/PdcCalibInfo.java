/*
 * Plain data holder for one calibration point: three index fields that start at -1, and a name and
 * coordinates as strings that start empty.
 */
package com.quadaro.magnetlib.pdc;

/**
 * One calibration point of a flight; coordinates are kept as text; -1 means an index is not set.
 */
public class PdcCalibInfo {

	private int idx = -1;
	private int flight_idx = -1;
	private int photo_idx = -1;
	private String name = "";
	/**
	 * x, y and z are stored unparsed, so callers convert them to numbers and handle the empty
	 * default themselves.
	 */
	private String x = "";
	private String y = "";
	private String z = "";

	public int getIdx() {
		return idx;
	}

	public void setIdx(int idx) {
		this.idx = idx;
	}

	public int getFlight_idx() {
		return flight_idx;
	}

	public void setFlight_idx(int flight_idx) {
		this.flight_idx = flight_idx;
	}

	public int getPhoto_idx() {
		return photo_idx;
	}

	public void setPhoto_idx(int photo_idx) {
		this.photo_idx = photo_idx;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}

	public String getZ() {
		return z;
	}

	public void setZ(String z) {
		this.z = z;
	}
}
