/*
 * Stand-in for com.jhlabs.map.Point2D of the Java Map Projection Library (javaproj), which the
 * served jar builds on java.awt.geom (not in Android): the point that geotrans hands to a projection.
 */
package com.jhlabs.map;

public class Point2D {

	public static class Double {
		public double x;
		public double y;

		public Double() {
		}

		public Double(double x, double y) {
			this.x = x;
			this.y = y;
		}
	}
}
