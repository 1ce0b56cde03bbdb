/*
 * Plain carrier of seven public fields, read by the Helmert step of Ellip2Ellipsoid, which
 * converts the arc seconds to radians and the ppm to a scale factor itself.
 */
package com.quadaro.magnetlib.geo;

import com.quadaro.magnetlib.setup.coord;

/**
 * Seven datum shift parameters (coordinate frame rotation): translations dx, dy, dz [m],
 * rotations rx, ry, rz [arc seconds] and scale ds [ppm].
 */
public class Parameters7 {

	public double dx;
	public double dy;
	public double dz;
	public double rx;
	public double ry;
	public double rz;
	public double ds;

	public Parameters7(double dx, double dy, double dz, double rx, double ry, double rz, double ds, coord workCoord) {
		this.dx = dx;
		this.dy = dy;
		this.dz = dz;
		this.rx = rx;
		this.ry = ry;
		this.rz = rz;
		this.ds = ds;
	}
}
