/*
 * Carries one area row of a flight job in a Serializable bean. The row records which flight and
 * which repetition it belongs to, the start and end route-point indexes it covers, its start and
 * end dates, a status, deletion marks, a note, and the speed and pitch to fly it with. Setters
 * assign without checks, so startIdx is not kept at or below endIdx unless the caller does so.
 */
package com.quadaro.polarisms.entity.pdc;

import java.io.Serializable;

/**
 * One part of a flight route: the route point range a flight covers, with its state.
 * areaNum 0 is the whole route.
 */
public class PdcFlightAreaVO implements Serializable {

	private int flightIdx = 0;		// 비행작업 idx
	private int sn = 0;				// 반복 순번
	private int areaNum = 0;		// 구간 번호
	private int startIdx = 0;		// 시작 경로점 인덱스
	private int endIdx = 0;			// 끝 경로점 인덱스
	/**
	 * The dates and delDate default to null, not to "", so readers must null-check them, unlike
	 * note.
	 */
	private String startDate = null;
	private String endDate = null;
	/**
	 * Starts at 0. The shown code gives no meaning to other status values.
	 */
	private int status = 0;
	/**
	 * The deletion mark is an int flag, not a boolean, and it sits beside delDate, which stays
	 * null until it is set.
	 */
	private int delFlag = 0;
	private String delDate = null;
	private String note = "";
	/**
	 * The defaults 15 and 90 apply to any area that is built without calling setFlightSpeed or
	 * setPitch.
	 */
	private int flightSpeed = 15;
	private int pitch = 90;

	public int getFlightIdx() {
		return flightIdx;
	}

	public void setFlightIdx(int flightIdx) {
		this.flightIdx = flightIdx;
	}

	public int getSn() {
		return sn;
	}

	public void setSn(int sn) {
		this.sn = sn;
	}

	public int getAreaNum() {
		return areaNum;
	}

	public void setAreaNum(int areaNum) {
		this.areaNum = areaNum;
	}

	public int getStartIdx() {
		return startIdx;
	}

	public void setStartIdx(int startIdx) {
		this.startIdx = startIdx;
	}

	public int getEndIdx() {
		return endIdx;
	}

	public void setEndIdx(int endIdx) {
		this.endIdx = endIdx;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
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

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public int getFlightSpeed() {
		return flightSpeed;
	}

	public void setFlightSpeed(int flightSpeed) {
		this.flightSpeed = flightSpeed;
	}

	public int getPitch() {
		return pitch;
	}

	public void setPitch(int pitch) {
		this.pitch = pitch;
	}
}
