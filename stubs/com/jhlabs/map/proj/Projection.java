/*
 * Stand-in for com.jhlabs.map.proj.Projection of the Java Map Projection Library: the members
 * geotrans calls, handing the projection work on to org.locationtech.proj4j.
 */
package com.jhlabs.map.proj;

import com.jhlabs.map.Point2D;

import org.locationtech.proj4j.ProjCoordinate;

public class Projection {

	private final org.locationtech.proj4j.proj.Projection proj;

	Projection(org.locationtech.proj4j.proj.Projection proj) {
		this.proj = proj;
	}

	// longitude/latitude in degrees (x, y) to projected metres
	public Point2D.Double transform(Point2D.Double src, Point2D.Double dst) {
		ProjCoordinate out = proj.project(new ProjCoordinate(src.x, src.y), new ProjCoordinate());
		dst.x = out.x;
		dst.y = out.y;
		return dst;
	}

	// projected metres to longitude/latitude in degrees (x, y)
	public Point2D.Double inverseTransform(Point2D.Double src, Point2D.Double dst) {
		ProjCoordinate out = proj.inverseProject(new ProjCoordinate(src.x, src.y), new ProjCoordinate());
		dst.x = out.x;
		dst.y = out.y;
		return dst;
	}
}
