/*
 * Mutable holder for one GNSS sample. Every value starts at 0 or "" and is stored as given, with
 * no range check. Averaging or picking the best sample is left to the code that collects these
 * items.
 */
package com.quadaro.fisdrone.view.childItem;

/**
 * One GNSS sample taken while a point is measured: position, precision, satellites, fix
 * solution and the receiver's time; the samples are averaged or the best one is kept.
 */
public class MeasureInfoItem {
	/**
	 * Position of the sample as set by the caller, kept separate from the nmea_* values.
	 */
	private double x = 0;
	private double y = 0;
	private double z = 0;
	/**
	 * Dilution of precision values; lower is better, so these can be compared to pick the best
	 * sample.
	 */
	private double pdop = 0;
	private double hdop = 0;
	private double vdop = 0;
	/**
	 * Horizontal and vertical RMS error, stored as given.
	 */
	private double hrms = 0;
	private double vrms = 0;
	/**
	 * Position exactly as read from the NMEA sentence, kept so it is still there after x, y and z
	 * are filled in.
	 */
	private double nmea_lon = 0;
	private double nmea_lat = 0;
	private double nmea_height = 0;
	/**
	 * Nothing here adds geoid_h to nmea_height or takes it away; any height conversion is done by
	 * the caller.
	 */
	private double geoid_h = 0;
	private int sat_num = 0;
	/**
	 * Fix solution code as the receiver reports it; it is not mapped to any other value here.
	 */
	private int solution = 0;
	/**
	 * The receiver's time kept as text in the form it was given, not parsed.
	 */
	private String date = "";

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public double getZ() {
		return z;
	}

	public void setZ(double z) {
		this.z = z;
	}

	public double getPdop() {
		return pdop;
	}

	public void setPdop(double pdop) {
		this.pdop = pdop;
	}

	public double getHdop() {
		return hdop;
	}

	public void setHdop(double hdop) {
		this.hdop = hdop;
	}

	public double getVdop() {
		return vdop;
	}

	public void setVdop(double vdop) {
		this.vdop = vdop;
	}

	public double getHrms() {
		return hrms;
	}

	public void setHrms(double hrms) {
		this.hrms = hrms;
	}

	public double getVrms() {
		return vrms;
	}

	public void setVrms(double vrms) {
		this.vrms = vrms;
	}

	public double getNmea_lon() {
		return nmea_lon;
	}

	public void setNmea_lon(double nmea_lon) {
		this.nmea_lon = nmea_lon;
	}

	public double getNmea_lat() {
		return nmea_lat;
	}

	public void setNmea_lat(double nmea_lat) {
		this.nmea_lat = nmea_lat;
	}

	public double getNmea_height() {
		return nmea_height;
	}

	public void setNmea_height(double nmea_height) {
		this.nmea_height = nmea_height;
	}

	public double getGeoid_h() {
		return geoid_h;
	}

	public void setGeoid_h(double geoid_h) {
		this.geoid_h = geoid_h;
	}

	public int getSat_num() {
		return sat_num;
	}

	public void setSat_num(int sat_num) {
		this.sat_num = sat_num;
	}

	public int getSolution() {
		return solution;
	}

	public void setSolution(int solution) {
		this.solution = solution;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
