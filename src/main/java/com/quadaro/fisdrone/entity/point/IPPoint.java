/*
 * Serializable holder for one intersection point in an editable list: name, x/y, radius and two
 * clothoid parameters, an attached measurepoint, and edit-state flags. getAllDataString turns the
 * numbers into one comma-separated line.
 */
package com.quadaro.fisdrone.entity.point;

import com.quadaro.magnetlib.job.measurepoint;

import java.io.Serializable;

/**
 * An intersection point of the vertical resource list with its edit state (added, modified, deleted).
 */
public class IPPoint implements Serializable {
	private String ip = "";
	private double x = 0.0;
	private double y = 0.0;
	private double r = 0.0;
	private double a1 = 0.0;
	private double a2 = 0.0;
	/**
	 * Optional link to the matching measurepoint; it stays null until set.
	 */
	private measurepoint m_point = null;
	/**
	 * The add, mod and del flags are independent booleans; nothing here stops more than one from
	 * being true.
	 */
	private boolean add = false;
	private boolean mod = false;
	private boolean del = false;
	/**
	 * delCheck and delShow are separate from del; setting one does not change the others.
	 */
	private boolean delCheck = false;
	private boolean delShow = false;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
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

	public measurepoint getM_point() {
		return m_point;
	}

	public void setM_point(measurepoint m_point) {
		this.m_point = m_point;
	}

	public boolean isAdd() {
		return add;
	}

	public void setAdd(boolean add) {
		this.add = add;
	}

	public boolean isMod() {
		return mod;
	}

	public void setMod(boolean mod) {
		this.mod = mod;
	}

	public boolean isDel() {
		return del;
	}

	public void setDel(boolean del) {
		this.del = del;
	}

	public boolean isDelCheck() {
		return delCheck;
	}

	public void setDelCheck(boolean delCheck) {
		this.delCheck = delCheck;
	}

	public boolean isDelShow() {
		return delShow;
	}

	public void setDelShow(boolean delShow) {
		this.delShow = delShow;
	}

	/** The point as one clothoid input line: name, x, y, radius, A1, A2, broken-chain station (none). */
	public String getAllDataString() {
		// Builds the line with Java's double-to-text rules. For example, ip "IP1" at x 100.5, y
		// 200.0 with zeros elsewhere gives "IP1,100.5,200.0,0.0,0.0,0.0,". Values of 10^7 or more
		// come out in E notation, such as 1.2345678E7. The trailing comma leaves the last field
		// empty.
		return ip + "," + x + "," + y + "," + r + "," + a1 + "," + a2 + ",";
	}

}
