/*
 * A plain value holder with one getter and one setter per field and no validation or conversion.
 * It is Serializable, so an instance can be written whole with Java object serialization.
 */
package com.quadaro.fisdrone.view.design.vo;

import java.io.Serializable;

/**
 * 비행 사진 분석 정보: 사진 파일과 EXIF 메타정보(해상도, 카메라, 초점거리, GPS 위치), 삭제 선택 여부.
 */
public class AnalysisImageVO implements Serializable {

	/**
	 * Defaults to 0, and nothing here keeps it unique between instances.
	 */
	private int idx = 0;
	/**
	 * Every text field starts as an empty string rather than null, so a fresh instance can be read
	 * without null checks. The setters still accept null.
	 */
	private String fileName = "";
	private String filePath = "";
	private String createDate = "";
	private String resolution = "";
	private String resolutionUnit = "";
	/**
	 * Resolution values, including X and Y, are kept as text, so any numeric use must parse them
	 * first.
	 */
	private String resolutionX = "";
	private String resolutionY = "";
	private String cameraModelName = "";
	private String fNumber = "";
	private String focalLen = "";
	private String focalLen35mm = "";
	/**
	 * Position and altitude are also stored as text. An unset field reads as an empty string, not
	 * as 0.
	 */
	private String lat = "";
	private String lon = "";
	private String alt = "";
	/**
	 * Starts false, and only setDelCheck changes it.
	 */
	private boolean delCheck = false;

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

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getResolution() {
		return resolution;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public String getResolutionUnit() {
		return resolutionUnit;
	}

	public void setResolutionUnit(String resolutionUnit) {
		this.resolutionUnit = resolutionUnit;
	}

	public String getResolutionX() {
		return resolutionX;
	}

	public void setResolutionX(String resolutionX) {
		this.resolutionX = resolutionX;
	}

	public String getResolutionY() {
		return resolutionY;
	}

	public void setResolutionY(String resolutionY) {
		this.resolutionY = resolutionY;
	}

	public String getCameraModelName() {
		return cameraModelName;
	}

	public void setCameraModelName(String cameraModelName) {
		this.cameraModelName = cameraModelName;
	}

	public String getfNumber() {
		return fNumber;
	}

	public void setfNumber(String fNumber) {
		this.fNumber = fNumber;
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

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getAlt() {
		return alt;
	}

	public void setAlt(String alt) {
		this.alt = alt;
	}

	public boolean isDelCheck() {
		return delCheck;
	}

	public void setDelCheck(boolean delCheck) {
		this.delCheck = delCheck;
	}
}
