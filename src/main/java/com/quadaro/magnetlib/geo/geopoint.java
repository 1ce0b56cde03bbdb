/*
 * Mutable three-coordinate point; its public fields and its getters and setters reach the same
 * values, so both styles read and write one point.
 */
package com.quadaro.magnetlib.geo;

import java.io.Serializable;

/**
 * A point of three coordinates: x is the northing (or latitude), y the easting (or longitude), z the height.
 */
public class geopoint implements Serializable {

	public double x;
	public double y;
	public double z;

	public geopoint() {
	}

	public geopoint(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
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

	public double getZ() {
		return z;
	}

	public void setZ(double z) {
		this.z = z;
	}
}
