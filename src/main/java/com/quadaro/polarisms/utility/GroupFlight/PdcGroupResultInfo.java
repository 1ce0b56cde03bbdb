/*
 * Describes the share of route points given to one drone in a group flight: where its range starts
 * and ends, how many points it flies, and how many points the whole route has.
 */
package com.quadaro.polarisms.utility.GroupFlight;

/**
 * The route point range one drone of a group flight takes.
 */
public class PdcGroupResultInfo {

	private int startIdx = 0;		// 시작 경로점 인덱스
	private int endIdx = 0;			// 끝 경로점 인덱스
	/**
	 * Set by the caller rather than computed from startIdx and endIdx, so the caller must keep the
	 * two consistent.
	 */
	private int flightNum = 0;		// 비행할 경로점 수
	private int flightTotal = 0;	// 전체 경로점 수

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

	public int getFlightNum() {
		return flightNum;
	}

	public void setFlightNum(int flightNum) {
		this.flightNum = flightNum;
	}

	public int getFlightTotal() {
		return flightTotal;
	}

	public void setFlightTotal(int flightTotal) {
		this.flightTotal = flightTotal;
	}
}
