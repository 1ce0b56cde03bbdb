/*
 * Holds one route or area point of a flight: position, links to photo and EXIF records, processing
 * and deletion flags, and the photo file name. Besides getters and setters, it offers clone for a
 * field-for-field copy and a JSON round trip. convertClassToJson writes every field under a
 * camelCase key, and convertJsonToClass reads the same keys back into this object. A field added
 * to the class must also be added to clone's fallback and to both JSON methods, or it is lost in
 * copying and transfer.
 */
package com.quadaro.magnetlib.pdc;

import com.quadaro.magnetlib.format.StringUtils;
import com.quadaro.magnetlib.magnetLog;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Cloneable lets Object.clone copy it. Every field is a primitive or an immutable String, so that
 * shallow copy shares nothing a caller can change.
 */
public class PdcPointInfo implements Serializable, Cloneable {
	private int idx = -1;			//자동 일련번호
	private int flight_idx = -1;	//비행 idx
	private int photo_idx = -1;		//사진 정보 idx
	private int exif_idx = -1;		//exif 정보 idx
	private int kind = 0;			//0:마지막포인트, 1:중간, 2:처음포인트 (또는 0:off, 1:on, 2:수동리모콘 사진?)
	private double lat = 0.0;		//위도
	private double lon = 0.0;		//경도
	private double height = 0.0;	//WGS84 높이
	private double ctHeight = 0.0;		//지형고 (계획 실행 중에 구함.)
	private String reg_date = "";	//등록일
	private int result_flag = 0;	//처리완성 여부.
	private String result_date = "";	//처리완성 일시.
	private String note = "";		//비고.
	private int del_flag = 0;		//0:미삭제, 1:삭제
	private String del_date = "";	//삭제 일시
	private String photo_path = "";	//사진 저장명(이름) => 숫자_숫자_숫자.jpg
	private int flightOption = -1;	//비행 방식. 0:stop & go, 1:fly and go
	
	
	public PdcPointInfo() {};
	
	///////////////////////////////////////////////////////////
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
	
	public int getExif_idx() {
		return exif_idx;
	}
	public void setExif_idx(int exif_idx) {
		this.exif_idx = exif_idx;
	}
	
	public int getKind() {
		return kind;
	}
	public void setKind(int kind) {
		this.kind = kind;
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

	public double getHeight() {
		return height;
	}
	public void setHeight(double height) {
		this.height = height;
	}

	public double getCtHeight() {
		return ctHeight;
	}
	public void setCtHeight(double ctHeight) {
		this.ctHeight = ctHeight;
	}



	public String getReg_date() {
		return reg_date;
	}
	public void setReg_date(String reg_date) {
		this.reg_date = reg_date;
	}

	public int getResult_flag() {
		return result_flag;
	}
	public void setResult_flag(int result_flag) {
		this.result_flag = result_flag;
	}
	
	public String getResult_date() {
		return result_date;
	}
	public void setResult_date(String result_date) {
		this.result_date = result_date;
	}
	
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	
	public int getDel_flag() {
		return del_flag;
	}
	public void setDel_flag(int del_flag) {
		this.del_flag = del_flag;
	}
	
	public String getDel_date() {
		return del_date;
	}
	public void setDel_date(String del_date) {
		this.del_date = del_date;
	}
	
	public String getPhoto_path() {
		return photo_path;
	}
	public void setPhoto_path(String photo_path) {
		this.photo_path = photo_path;
	}
	
	public int getFlightOption() {
		return flightOption;
	}
	public void setFlightOption(int flightOption) {
		this.flightOption = flightOption;
	}

	@Override
	public PdcPointInfo clone() {
		try {
			return (PdcPointInfo)super.clone();
		}catch (Exception e) {
			PdcPointInfo clone = new PdcPointInfo();
			clone.setIdx(this.idx);
			clone.setFlight_idx(this.flight_idx);
			clone.setPhoto_idx(this.photo_idx);
			clone.setExif_idx(this.exif_idx);
			clone.setKind(this.kind);
			clone.setLat(this.lat);
			clone.setLon(this.lon);
			clone.setHeight(this.height);
			clone.setCtHeight(this.ctHeight);
			clone.setReg_date(this.reg_date);
			clone.setResult_flag(this.result_flag);
			clone.setResult_date(this.result_date);
			clone.setNote(this.note);
			clone.setDel_flag(this.del_flag);
			clone.setDel_date(this.del_date);
			clone.setPhoto_path(this.photo_path);
			clone.setFlightOption(this.flightOption);
			
			return clone;
		}
	}


	/**
	 * Builds a JSONObject with keys renamed from the snake_case fields (flight_idx becomes
	 * flightIdx, del_flag becomes delFlag) and returns its string form, with doubles stored as
	 * JSON numbers. If a put throws, the trace is printed and the string holds only the keys added
	 * before the failure.
	 */
	public String convertClassToJson(){
		JSONObject jo = new JSONObject();

		try {
			jo.put("idx", getIdx());
			jo.put("flightIdx", getFlight_idx());
			jo.put("photoIdx", getPhoto_idx());
			jo.put("exifIdx", getExif_idx());
			jo.put("kind", getKind());
			jo.put("lat", getLat());
			jo.put("lon", getLon());
			jo.put("height", getHeight());
			jo.put("ctHeight", getCtHeight());
			jo.put("regDate", getReg_date());
			jo.put("resultFlag", getResult_flag());
			jo.put("resultDate", getResult_date());
			jo.put("note", getNote());
			jo.put("delFlag", getDel_flag());
			jo.put("delDate", getDel_date());
			jo.put("photoPath", getPhoto_path());
			jo.put("flightOption", getFlightOption());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jo.toString();
	}

	/**
	 * Fills this existing object in the fixed order shown, reading the keys that
	 * convertClassToJson writes. Each value goes through a StringUtils helper and then
	 * Integer.parseInt or Double.parseDouble. A missing key makes JSONObject.get throw, and a
	 * non-numeric value makes parsing throw. In either case the trace is printed, fields set
	 * before the failure keep their new values, the rest keep their old ones, and the method still
	 * returns normally.
	 */
	public void convertJsonToClass(JSONObject jo) {
		// The start and end log lines bracket the parse even when it fails, because the catch
		// swallows the exception.
		magnetLog.i("@@@@ convertJsonToClass start   !!!!");

		try {
			// The four index keys go through nullStrToIdx and the other numeric keys through
			// nullStrToZero; keep that split when adding a key.
			setIdx(Integer.parseInt(StringUtils.nullStrToIdx(jo.get("idx"))));
			setFlight_idx(Integer.parseInt(StringUtils.nullStrToIdx(jo.get("flightIdx"))));
			setPhoto_idx(Integer.parseInt(StringUtils.nullStrToIdx(jo.get("photoIdx"))));
			setExif_idx(Integer.parseInt(StringUtils.nullStrToIdx(jo.get("exifIdx"))));
			setKind(Integer.parseInt(StringUtils.nullStrToZero(jo.get("kind"))));
			setLat(Double.parseDouble(StringUtils.nullStrToZero(jo.get("lat"))));
			setLon(Double.parseDouble(StringUtils.nullStrToZero(jo.get("lon"))));
			setHeight(Double.parseDouble(StringUtils.nullStrToZero(jo.get("height"))));
			setCtHeight(Double.parseDouble(StringUtils.nullStrToZero(jo.get("ctHeight"))));
			// String fields skip the parse step; only the get call and the helper run for them.
			setReg_date(StringUtils.nullStrToEmpty(jo.get("regDate")));
			setResult_flag(Integer.parseInt(StringUtils.nullStrToZero(jo.get("resultFlag"))));
			setResult_date(StringUtils.nullStrToEmpty(jo.get("resultDate")));
			setNote(StringUtils.nullStrToEmpty(jo.get("note")));
			setDel_flag(Integer.parseInt(StringUtils.nullStrToZero(jo.get("delFlag"))));
			setDel_date(StringUtils.nullStrToEmpty(jo.get("delDate")));
			setPhoto_path(StringUtils.nullStrToEmpty(jo.get("photoPath")));
			setFlightOption(Integer.parseInt(StringUtils.nullStrToZero(jo.get("flightOption"))));
		} catch (Exception e){
			e.printStackTrace();
		}

		magnetLog.i("@@@@ convertJsonToClass end   !!!!");
	}
}
