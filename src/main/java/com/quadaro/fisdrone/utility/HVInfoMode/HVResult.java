/*
 * Holds the horizontal, vertical and normal distances from calcInfo, each paired with a flag that
 * calcInfo sets false, alongside a zero distance, when that distance cannot be found.
 */
package com.quadaro.fisdrone.utility.HVInfoMode;

public class HVResult {
	double horzDist = 0, vertDist = 0, normDist = 0;
	/**
	 * Flags start true, so a new instance reads as valid until a setter clears them.
	 */
	boolean validHorz = true, validVert = true, validNorm = true;
	public double getHorzDist() {
		return horzDist;
	}
	public void setHorzDist(double horzDist) {
		this.horzDist = horzDist;
	}
	public double getVertDist() {
		return vertDist;
	}
	public void setVertDist(double vertDist) {
		this.vertDist = vertDist;
	}
	public double getNormDist() {
		return normDist;
	}
	public void setNormDist(double normDist) {
		this.normDist = normDist;
	}
	public boolean isValidHorz() {
		return validHorz;
	}
	public void setValidHorz(boolean validHorz) {
		this.validHorz = validHorz;
	}
	public boolean isValidVert() {
		return validVert;
	}
	public void setValidVert(boolean validVert) {
		this.validVert = validVert;
	}
	public boolean isValidNorm() {
		return validNorm;
	}
	public void setValidNorm(boolean validNorm) {
		this.validNorm = validNorm;
	}
}
