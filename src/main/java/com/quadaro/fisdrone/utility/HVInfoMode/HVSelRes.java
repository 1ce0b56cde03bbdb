/*
 * Carries the three offsets calcInfo stores for the selected point: perpendicular offset from the
 * section line, distance along it from the candidate, and height difference.
 */
package com.quadaro.fisdrone.utility.HVInfoMode;

public class HVSelRes {
	double stnOffset = 0;
	double offset = 0;
	double zOffset = 0;
	public double getStnOffset() {
		return stnOffset;
	}
	public void setStnOffset(double stnOffset) {
		this.stnOffset = stnOffset;
	}
	public double getOffset() {
		return offset;
	}
	public void setOffset(double offset) {
		this.offset = offset;
	}
	public double getzOffset() {
		return zOffset;
	}
	public void setzOffset(double zOffset) {
		this.zOffset = zOffset;
	}
	
}
