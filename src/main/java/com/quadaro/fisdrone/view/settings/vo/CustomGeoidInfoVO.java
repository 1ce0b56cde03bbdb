/*
 * Serializable holder of one custom geoid record, its import file and its list check state; it has
 * no logic, only get and set pairs over fields that all start with non-null defaults.
 */
package com.quadaro.fisdrone.view.settings.vo;

import java.io.Serializable;

/**
 * 사용자 지오이드 정보 (tbl_custom_geoid 한 행): 이름, 격자 테이블, 위도/경도 격자 수, 등록일, 메모, 종류.
 * fileName/filePath are the imported file, select the list check state.
 */
public class CustomGeoidInfoVO implements Serializable {

	private int idx = 0;
	/**
	 * Strings start empty rather than null, so they can be read without a null check; the setters
	 * do not guard, so a null passed in is stored as is.
	 */
	private String geoidName = "";
	private String tableName = "";
	private int latCount = 0;
	private int lonCount = 0;
	private long regDate = 0;
	private String memo = "";
	private int type = -1;
	private String fileName = "";
	private String filePath = "";
	/**
	 * select is not transient, so serializing the object keeps the check state along with the
	 * record fields.
	 */
	private boolean select = false;

	public int getIdx() {
		return idx;
	}

	public void setIdx(int idx) {
		this.idx = idx;
	}

	public String getGeoidName() {
		return geoidName;
	}

	public void setGeoidName(String geoidName) {
		this.geoidName = geoidName;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public int getLatCount() {
		return latCount;
	}

	public void setLatCount(int latCount) {
		this.latCount = latCount;
	}

	public int getLonCount() {
		return lonCount;
	}

	public void setLonCount(int lonCount) {
		this.lonCount = lonCount;
	}

	public long getRegDate() {
		return regDate;
	}

	public void setRegDate(long regDate) {
		this.regDate = regDate;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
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

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
