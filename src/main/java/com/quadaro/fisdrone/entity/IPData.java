/*
 * Plain holder for one intersection point of an alignment: its name, three coordinates plus zW,
 * the curve radius and two clothoid parameters, and three stations. All numbers start at 0.0 and
 * are stored as given, with no validation.
 */
package com.quadaro.fisdrone.entity;

/**
 * An intersection point (IP) of a road centre line: its name, coordinates, curve (radius, clothoid parameters) and stations.
 */
public class IPData {
	private String ip = "";
	/**
	 * n, e and z are kept as separate doubles and are read with getN, getE and getZ.
	 */
	private double n = 0.0;
	private double e = 0.0;
	private double z = 0.0;
	private double zW = 0.0;
	/**
	 * With r, a1 and a2 all at their 0.0 default, no curve data has been set for the point.
	 */
	private double r = 0.0;
	private double a1 = 0.0;
	private double a2 = 0.0;
	/**
	 * The three station values are independent; nothing here keeps them consistent with each other
	 * or with the coordinates.
	 */
	private double sta = 0.0;
	private double beforeSta = 0.0;
	private double aheadSta = 0.0;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public double getN() {
		return n;
	}

	public void setN(double n) {
		this.n = n;
	}

	public double getE() {
		return e;
	}

	public void setE(double e) {
		this.e = e;
	}

	public double getZ() {
		return z;
	}

	public void setZ(double z) {
		this.z = z;
	}

	public double getzW() {
		return zW;
	}

	public void setzW(double zW) {
		this.zW = zW;
	}

	public double getR() {
		return r;
	}

	public void setR(double r) {
		this.r = r;
	}

	public double getA1() {
		return a1;
	}

	public void setA1(double a1) {
		this.a1 = a1;
	}

	public double getA2() {
		return a2;
	}

	public void setA2(double a2) {
		this.a2 = a2;
	}

	public double getSta() {
		return sta;
	}

	public void setSta(double sta) {
		this.sta = sta;
	}

	public double getBeforeSta() {
		return beforeSta;
	}

	public void setBeforeSta(double beforeSta) {
		this.beforeSta = beforeSta;
	}

	public double getAheadSta() {
		return aheadSta;
	}

	public void setAheadSta(double aheadSta) {
		this.aheadSta = aheadSta;
	}
}
