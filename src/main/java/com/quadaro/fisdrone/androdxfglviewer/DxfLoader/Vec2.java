/*
 * Mutable pair of public double coordinates with a readable toString and no arithmetic.
 */
package com.quadaro.fisdrone.androdxfglviewer.DxfLoader;

/**
 * A 2D point or vector.
 */
public class Vec2 {

	public double x;
	public double y;

	public Vec2() {
	}

	public Vec2(double x, double y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ")";
	}
}
