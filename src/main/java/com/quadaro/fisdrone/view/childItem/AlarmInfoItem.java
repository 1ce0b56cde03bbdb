/*
 * Mutable holder for one notice row. Values start at 0 or "" and are stored as given.
 */
package com.quadaro.fisdrone.view.childItem;

/**
 * One stored notice (row of tbl_notice): title, body, time in milliseconds, type and whether it
 * is still unread (new_flag 1).
 */
public class AlarmInfoItem {
	/**
	 * The row's key, used to find this notice again in the table.
	 */
	private int idx = 0;
	private String title = "";
	private String body = "";
	/**
	 * Milliseconds, so a caller can pass it straight to date formatting without converting it.
	 */
	private long time = 0;
	private int type = 0;
	/**
	 * The notice counts as unread while this is 1; any other value, including the default 0,
	 * counts as read.
	 */
	private int new_flag = 0;

	public int getIdx() {
		return idx;
	}

	public void setIdx(int idx) {
		this.idx = idx;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getNew_flag() {
		return new_flag;
	}

	public void setNew_flag(int new_flag) {
		this.new_flag = new_flag;
	}
}
