/*
 * Plain holder for a photo's metadata: the file, its name and format, two timestamps, and GPS,
 * altitude, focal-length and attitude values. Every measurement is kept as the text it was read
 * as, so callers must parse numbers themselves. Only the two date accessors at the end do any
 * work, formatting a timestamp or returning empty text when it is missing.
 */
package com.quadaro.fisdrone.entity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Metadata of a drone photo as read from its EXIF and XMP (values kept as text).
 */
public class PdcImageMetaInfo {
	/**
	 * file and the two dates start as null, and the text fields start as empty strings.
	 */
	private File file = null;
	private String fileName = "";
	private String format = "";
	private Date createDate = null;
	private Date modifyDate = null;
	private String imageWidth = "";
	private String imageHeight = "";
	/**
	 * Latitude and longitude text are stored separately from their reference letters, so the sign
	 * or hemisphere is not folded in here.
	 */
	private String gpsLat = "";
	private String gpsLon = "";
	private String gpsLatRef = "";
	private String gpsLonRef = "";
	private String gpsAlt = "";
	/**
	 * Relative and absolute altitude are kept side by side as separate text values; neither is
	 * derived from the other.
	 */
	private String relativeAltitude = "";
	private String absoluteAltitude = "";
	private String focalLen = "";
	private String focalLen35mm = "";
	/**
	 * Gimbal and flight attitude are separate triples of roll, yaw and pitch, all kept as text.
	 */
	private String gimbalRollDegree = "";
	private String gimbalYawDegree = "";
	private String gimbalPitchDegree = "";
	private String flightRollDegree = "";
	private String flightYawDegree = "";
	private String flightPitchDegree = "";

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Date getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(Date modifyDate) {
		this.modifyDate = modifyDate;
	}

	public String getImageWidth() {
		return imageWidth;
	}

	public void setImageWidth(String imageWidth) {
		this.imageWidth = imageWidth;
	}

	public String getImageHeight() {
		return imageHeight;
	}

	public void setImageHeight(String imageHeight) {
		this.imageHeight = imageHeight;
	}

	public String getGpsLat() {
		return gpsLat;
	}

	public void setGpsLat(String gpsLat) {
		this.gpsLat = gpsLat;
	}

	public String getGpsLon() {
		return gpsLon;
	}

	public void setGpsLon(String gpsLon) {
		this.gpsLon = gpsLon;
	}

	public String getGpsLatRef() {
		return gpsLatRef;
	}

	public void setGpsLatRef(String gpsLatRef) {
		this.gpsLatRef = gpsLatRef;
	}

	public String getGpsLonRef() {
		return gpsLonRef;
	}

	public void setGpsLonRef(String gpsLonRef) {
		this.gpsLonRef = gpsLonRef;
	}

	public String getGpsAlt() {
		return gpsAlt;
	}

	public void setGpsAlt(String gpsAlt) {
		this.gpsAlt = gpsAlt;
	}

	public String getRelativeAltitude() {
		return relativeAltitude;
	}

	public void setRelativeAltitude(String relativeAltitude) {
		this.relativeAltitude = relativeAltitude;
	}

	public String getAbsoluteAltitude() {
		return absoluteAltitude;
	}

	public void setAbsoluteAltitude(String absoluteAltitude) {
		this.absoluteAltitude = absoluteAltitude;
	}

	public String getFocalLen() {
		return focalLen;
	}

	public void setFocalLen(String focalLen) {
		this.focalLen = focalLen;
	}

	public String getFocalLen35mm() {
		return focalLen35mm;
	}

	public void setFocalLen35mm(String focalLen35mm) {
		this.focalLen35mm = focalLen35mm;
	}

	public String getGimbalRollDegree() {
		return gimbalRollDegree;
	}

	public void setGimbalRollDegree(String gimbalRollDegree) {
		this.gimbalRollDegree = gimbalRollDegree;
	}

	public String getGimbalYawDegree() {
		return gimbalYawDegree;
	}

	public void setGimbalYawDegree(String gimbalYawDegree) {
		this.gimbalYawDegree = gimbalYawDegree;
	}

	public String getGimbalPitchDegree() {
		return gimbalPitchDegree;
	}

	public void setGimbalPitchDegree(String gimbalPitchDegree) {
		this.gimbalPitchDegree = gimbalPitchDegree;
	}

	public String getFlightRollDegree() {
		return flightRollDegree;
	}

	public void setFlightRollDegree(String flightRollDegree) {
		this.flightRollDegree = flightRollDegree;
	}

	public String getFlightYawDegree() {
		return flightYawDegree;
	}

	public void setFlightYawDegree(String flightYawDegree) {
		this.flightYawDegree = flightYawDegree;
	}

	public String getFlightPitchDegree() {
		return flightPitchDegree;
	}

	public void setFlightPitchDegree(String flightPitchDegree) {
		this.flightPitchDegree = flightPitchDegree;
	}

	public String getCreateDateStr() {
		// A missing date gives empty text. Otherwise the pattern is a four-digit year, month, day,
		// then a 24-hour clock down to seconds, in the default time zone. Locale.US keeps the
		// digits ASCII, and a new formatter per call avoids sharing a SimpleDateFormat across
		// threads.
		return createDate == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(createDate);
	}

	public String getModifyDateStr() {
		// Same rules as getCreateDateStr, applied to modifyDate.
		return modifyDate == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(modifyDate);
	}

}
