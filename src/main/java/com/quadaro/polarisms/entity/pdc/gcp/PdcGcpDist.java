/*
 * Pairs a measurepoint and its name with a squared distance so that a list of these can be ordered
 * by nearness.
 */
package com.quadaro.polarisms.entity.pdc.gcp;

import com.quadaro.magnetlib.job.measurepoint;

/**
 * A GCP point with its squared distance from a ground position, for sorting by nearness.
 */
public class PdcGcpDist {

	/**
	 * Null until setPoint is called, so a reader must check it before use.
	 */
	private measurepoint point = null;
	private String name = "";
	/**
	 * The distance is kept squared because squaring preserves order, so nearer points still sort
	 * first without a square root.
	 */
	private double distPow = 0;	// 거리의 제곱

	public measurepoint getPoint() {
		return point;
	}

	public void setPoint(measurepoint point) {
		this.point = point;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getDistPow() {
		return distPow;
	}

	public void setDistPow(double distPow) {
		this.distPow = distPow;
	}
}
