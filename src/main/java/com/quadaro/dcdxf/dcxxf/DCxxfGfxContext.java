/*
 * A single angle helper.
 */
package com.quadaro.dcdxf.dcxxf;

/**
 * Drawing context helpers.
 */
public class DCxxfGfxContext {

	/** Angle (radians, 0 to 2 pi) of the direction from (x1,y1) to (x2,y2). */
	public static double calcangle(double x1, double y1, double x2, double y2) {
		double a = Math.atan2(y2 - y1, x2 - x1);
		// Shifts atan2's negative half: (0,0) to (0,-1) gives -pi/2, returned as 3pi/2.
		if (a < 0.0) a += 2.0 * Math.PI;
		return a;
	}
}
