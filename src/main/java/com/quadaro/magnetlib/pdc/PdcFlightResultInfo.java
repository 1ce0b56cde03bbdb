/*
 * Serializable record of one flight result, tied by index to a flight, repeat, point, photo and
 * EXIF entry. It holds the position as text, registration and result dates, a note and deletion
 * state. convertClassToJson and convertJsonToClass map every field to a JSON key of the same name.
 * PdcFlightRepeatInfo uses them to nest these records in its flightResultList. Both methods print
 * and swallow any exception.
 */
package com.quadaro.magnetlib.pdc;

import java.io.Serializable;

import org.json.JSONObject;

public class PdcFlightResultInfo implements Serializable {
	/**
	 * Starts at 0 here, but convertJsonToClass sets -1 when idx is missing, so a new object and
	 * one parsed from {} differ in idx.
	 */
	private int idx = 0;
	private int flightIdx = -1;			
	private int flightRepeatIdx = -1;
	private int flightPointIdx = -1;
	private int photoIdx = -1;
	private int exifIdx = -1;
	/**
	 * 0 by default, yet -1 after parsing JSON that lacks kind.
	 */
	private int kind = 0;
	/**
	 * Coordinates and height are strings; a new object holds "0", but parsing JSON that lacks
	 * these keys leaves them as empty strings.
	 */
	private String lat = "0";
	private String lon = "0";
	private String height = "0";
	private String regDate = "";
	private int resultFlag = 0;
	private String resultDate = "";
	private String note = "";
	private int delFlag = 0;
	private String delDate = "";
	private String photoPath = "";

	
	public PdcFlightResultInfo() {
		
	}
	
	public int getIdx() {
		return idx;
	}

	public void setIdx(int idx) {
		this.idx = idx;
	}

	public int getFlightIdx() {
		return flightIdx;
	}

	public void setFlightIdx(int flightIdx) {
		this.flightIdx = flightIdx;
	}

	public int getFlightRepeatIdx() {
		return flightRepeatIdx;
	}

	public void setFlightRepeatIdx(int flightRepeatIdx) {
		this.flightRepeatIdx = flightRepeatIdx;
	}
	
	public int getFlightPointIdx() {
		return flightPointIdx;
	}

	public void setFlightPointIdx(int flightPointIdx) {
		this.flightPointIdx = flightPointIdx;
	}
	
	public int getPhotoIdx() {
		return photoIdx;
	}

	public void setPhotoIdx(int photoIdx) {
		this.photoIdx = photoIdx;
	}
	
	public int getExifIdx() {
		return exifIdx;
	}

	public void setExifIdx(int exifIdx) {
		this.exifIdx = exifIdx;
	}

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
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

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getRegDate() {
		return regDate;
	}

	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}

	public int getResultFlag() {
		return resultFlag;
	}

	public void setResultFlag(int resultFlag) {
		this.resultFlag = resultFlag;
	}

	public String getResultDate() {
		return resultDate;
	}

	public void setResultDate(String resultDate) {
		this.resultDate = resultDate;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public int getDelFlag() {
		return delFlag;
	}

	public void setDelFlag(int delFlag) {
		this.delFlag = delFlag;
	}

	public String getDelDate() {
		return delDate;
	}

	public void setDelDate(String delDate) {
		this.delDate = delDate;
	}
	
	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}
	
	/**
	 * On an exception the partly filled object is still returned as text.
	 */
	public String convertClassToJson() {
		JSONObject object = new JSONObject();
		
		try {
			object.put("idx", idx);
			object.put("flightIdx", getFlightIdx());
			object.put("flightRepeatIdx", getFlightRepeatIdx());
			object.put("flightPointIdx", getFlightPointIdx());
			object.put("photoIdx", getPhotoIdx());
			object.put("exifIdx", getExifIdx());
			object.put("kind", getKind());
			object.put("lat", getLat());
			object.put("lon", getLon());
			object.put("height", getHeight());
			object.put("regDate", getRegDate());
			object.put("resultFlag", getResultFlag());
			object.put("resultDate", getResultDate());
			object.put("note", getNote());
			object.put("delFlag", getDelFlag());
			object.put("delDate", getDelDate());
			object.put("photoPath", getPhotoPath());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return object.toString();
	}
	
	/**
	 * Fields are read in declaration order within one try, so a value of the wrong type stops the
	 * method there and the later fields keep their previous values. Each absent or null key gets a
	 * default; for example, a missing photoIdx gives -1 and a missing note gives an empty string.
	 */
	public void convertJsonToClass(JSONObject json) {
		try {
		    idx = json.isNull("idx") ? -1 : json.getInt("idx");
		    flightIdx = json.isNull("flightIdx") ? -1 : json.getInt("flightIdx");
		    flightRepeatIdx = json.isNull("flightRepeatIdx") ? -1 : json.getInt("flightRepeatIdx");
		    flightPointIdx = json.isNull("flightPointIdx") ? -1 : json.getInt("flightPointIdx");
		    photoIdx = json.isNull("photoIdx") ? -1 : json.getInt("photoIdx");
		    exifIdx = json.isNull("exifIdx") ? -1 : json.getInt("exifIdx");
		    kind = json.isNull("kind") ? -1 : json.getInt("kind");
		    lat = json.isNull("lat") ? "" : json.getString("lat");
		    lon = json.isNull("lon") ? "" : json.getString("lon");
		    height = json.isNull("height") ? "" : json.getString("height");
		    regDate = json.isNull("regDate") ? "" : json.getString("regDate");
		    resultFlag = json.isNull("resultFlag") ? 0 : json.getInt("resultFlag");
		    resultDate = json.isNull("resultDate") ? "" : json.getString("resultDate");
		    note = json.isNull("note") ? "" : json.getString("note");
		    delFlag = json.isNull("delFlag") ? 0 : json.getInt("delFlag");
		    delDate = json.isNull("delDate") ? "" : json.getString("delDate");
			photoPath = json.isNull("photoPath") ? "" : json.getString("photoPath");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
