/*
 * Plain data holder for one achievement row. It has no logic, only a getter and setter per field,
 * and every field starts with a non-null default.
 */
package com.quadaro.magnetlib.pdc;

/**
 * One flight achievement (orthophoto, model ...) of a project; -1 means an index is not set.
 */
public class PdcAchieveInfo {

	/**
	 * idx, prj_idx, flight_idx and photo_idx all start at -1, the same text
	 * StringUtils.nullStrToIdx returns for a missing index.
	 */
	private int idx = -1;
	private int prj_idx = -1;
	private int flight_idx = -1;
	private String flight_name = "";
	/**
	 * type and status start at 0 rather than -1, so a 0 cannot be told apart from a value never
	 * set.
	 */
	private int type = 0;
	private String type_name = "";
	private String descript = "";
	private int status = 0;
	/**
	 * Dates are kept as text and are never parsed or checked here.
	 */
	private String reg_date = "";
	private String end_date = "";
	private String achieve_path = "";
	private int photo_idx = -1;

	public int getIdx() {
		return idx;
	}

	public void setIdx(int idx) {
		this.idx = idx;
	}

	public int getPrj_idx() {
		return prj_idx;
	}

	public void setPrj_idx(int prj_idx) {
		this.prj_idx = prj_idx;
	}

	public int getFlight_idx() {
		return flight_idx;
	}

	public void setFlight_idx(int flight_idx) {
		this.flight_idx = flight_idx;
	}

	public String getFlight_name() {
		return flight_name;
	}

	public void setFlight_name(String flight_name) {
		this.flight_name = flight_name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public String getDescript() {
		return descript;
	}

	public void setDescript(String descript) {
		this.descript = descript;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getReg_date() {
		return reg_date;
	}

	public void setReg_date(String reg_date) {
		this.reg_date = reg_date;
	}

	public String getEnd_date() {
		return end_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public String getAchieve_path() {
		return achieve_path;
	}

	public void setAchieve_path(String achieve_path) {
		this.achieve_path = achieve_path;
	}

	public int getPhoto_idx() {
		return photo_idx;
	}

	public void setPhoto_idx(int photo_idx) {
		this.photo_idx = photo_idx;
	}
}
