/*
 * A plain holder for one calibration row, with a getter and setter per field and no checks. Text
 * fields start empty and numbers start at 0, so an unfilled row reads as a point at 0,0 with zero
 * height.
 */
package com.quadaro.fisdrone.view.measure.data;

/**
 * One row of a localization (calibration) file: the reference point's type and name, its
 * latitude, longitude and height, and its horizontal/vertical use (typeVH, hori, vert).
 */
public class CalibrationRowVO {
	private String type = "";
	private String name = "";
	private double lat = 0;
	private double lon = 0;
	private double alt = 0;
	/**
	 * Kept as free text; nothing here ties it to the hori and vert values.
	 */
	private String typeVH = "";
	/**
	 * Both hori and vert default to 0 and are stored as given, with no range check.
	 */
	private double hori = 0;
	private double vert = 0;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public double getAlt() {
		return alt;
	}

	public void setAlt(double alt) {
		this.alt = alt;
	}

	public String getTypeVH() {
		return typeVH;
	}

	public void setTypeVH(String typeVH) {
		this.typeVH = typeVH;
	}

	public double getHori() {
		return hori;
	}

	public void setHori(double hori) {
		this.hori = hori;
	}

	public double getVert() {
		return vert;
	}

	public void setVert(double vert) {
		this.vert = vert;
	}
}
