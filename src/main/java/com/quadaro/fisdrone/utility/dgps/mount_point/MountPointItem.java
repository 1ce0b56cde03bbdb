/*
 * Plain holder for one source table entry: every text field starts as "" and the distance starts
 * at 0.0. Setters store values as given, so getters return null only if null was set. No field is
 * parsed or checked here; whoever fills the item decides what each string holds.
 */
package com.quadaro.fisdrone.utility.dgps.mount_point;

/**
 * One STR line of an NTRIP source table, field by field, with its distance from the current
 * position for the list sorted by distance.
 */
public class MountPointItem {
	/**
	 * The record type at the start of the source table line, which is "STR" for a mount point
	 * entry.
	 */
	private String type = "";
	/**
	 * The name a client asks for when it connects to the caster for this stream.
	 */
	private String mountPoint = "";
	private String identifier = "";
	private String format = "";
	private String formatDetail = "";
	private String carrier = "";
	private String satelliteSystem = "";
	private String network = "";
	private String country = "";
	/**
	 * Latitude and longitude stay text exactly as read, so they must be parsed to numbers before
	 * any distance is worked out from them.
	 */
	private String latitude = "";
	private String longitude = "";
	private String solution = "";
	/**
	 * Held as text from the table, which in NTRIP says whether the caster wants the client's NMEA
	 * position sent to it.
	 */
	private String nmea = "";
	private String generator = "";
	private String compress_passwd = "";
	/**
	 * Text field saying what login the stream needs, kept exactly as listed in the table.
	 */
	private String auth = "";
	private String fee = "";
	private String rates = "";
	private String desc = "";
	/**
	 * Text shown for the distance, kept apart from dist so sorting uses the number and not this
	 * text.
	 */
	private String distDisp = "";
	private String mountpoint_info = "";
	/**
	 * Distance from the current position, filled in by the caller; 0.0 until set, so items never
	 * given a distance sort as nearest.
	 */
	private double dist = 0.0;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMountPoint() {
		return mountPoint;
	}

	public void setMountPoint(String mountPoint) {
		this.mountPoint = mountPoint;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getFormatDetail() {
		return formatDetail;
	}

	public void setFormatDetail(String formatDetail) {
		this.formatDetail = formatDetail;
	}

	public String getCarrier() {
		return carrier;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public String getSatelliteSystem() {
		return satelliteSystem;
	}

	public void setSatelliteSystem(String satelliteSystem) {
		this.satelliteSystem = satelliteSystem;
	}

	public String getNetwork() {
		return network;
	}

	public void setNetwork(String network) {
		this.network = network;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getSolution() {
		return solution;
	}

	public void setSolution(String solution) {
		this.solution = solution;
	}

	public String getNmea() {
		return nmea;
	}

	public void setNmea(String nmea) {
		this.nmea = nmea;
	}

	public String getGenerator() {
		return generator;
	}

	public void setGenerator(String generator) {
		this.generator = generator;
	}

	public String getCompress_passwd() {
		return compress_passwd;
	}

	public void setCompress_passwd(String compress_passwd) {
		this.compress_passwd = compress_passwd;
	}

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getRates() {
		return rates;
	}

	public void setRates(String rates) {
		this.rates = rates;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDistDisp() {
		return distDisp;
	}

	public void setDistDisp(String distDisp) {
		this.distDisp = distDisp;
	}

	public String getMountpoint_info() {
		return mountpoint_info;
	}

	public void setMountpoint_info(String mountpoint_info) {
		this.mountpoint_info = mountpoint_info;
	}

	public double getDist() {
		return dist;
	}

	/**
	 * Nothing here rounds the value or keeps distDisp in step with it; the caller sets both.
	 */
	public void setDist(double dist) {
		this.dist = dist;
	}
}
