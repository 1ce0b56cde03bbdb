/*
 * Plain holder for one photo record: numeric links to a flight and a point, a kind code, and the
 * path, stored name and original name of the file, each read and written by a bare getter and
 * setter. Unlike the other pdc classes here, it does not implement Serializable, so it cannot be
 * carried inside a serialized PdcJobInfo.
 */
package com.quadaro.magnetlib.pdc;

public class PdcPhotoInfo {
	/**
	 * The three int keys start at -1 and the strings start empty, so no field is null unless a
	 * setter is given null.
	 */
	private int idx = -1;		//자동 일련번호
	private int flight_idx = -1;	//비행 idx
	private int point_idx = -1;		//맥스큐브 db 포인트 인덱스
	private int kind = 0;			//0:off, 1:on, 2: 수동리모콘  (또는 0:마지막포인트, 1:중간, 2:처음포인트, 3:수동리모컨 사진)
	private String photo_path = "";	//경로
	private String photo_save_name = "";	//저장명. 중복 막기 위함.
	private String photo_name = "";	//최초 파일명
	private String reg_date = "";	//등록일

	public PdcPhotoInfo() {};
	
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
	
	public int getPoint_idx() {
		return point_idx;
	}
	public void setPoint_idx(int point_idx) {
		this.point_idx = point_idx;
	}
	
	public int getKind() {
		return kind;
	}
	public void setKind(int kind) {
		this.kind = kind;
	}
	
	public String getPhoto_path() {
		return photo_path;
	}
	public void setPhoto_path(String photo_path) {
		this.photo_path = photo_path;
	}
	
	public String getPhoto_save_name() {
		return photo_save_name;
	}
	public void setPhoto_save_name(String photo_save_name) {
		this.photo_save_name = photo_save_name;
	}
	
	public String getPhoto_name() {
		return photo_name;
	}
	public void setPhoto_name(String photo_name) {
		this.photo_name = photo_name;
	}
	
	public String getReg_date() {
		return reg_date;
	}
	public void setReg_date(String reg_date) {
		this.reg_date = reg_date;
	}

}
