/*
 * Converts a point between coordinate systems by going through GEO: the source is first turned
 * into longitude/latitude and then projected into the target, using magnetlib's geotrans.
 * planeCoord supplies the library settings for each supported plane system. Each conversion
 * returns a new AppGeoPoint, except when no conversion is needed.
 */
package com.quadaro.fisdrone.utility;

import com.quadaro.magnetlib.geo.geopoint;
import com.quadaro.magnetlib.geo.geotrans;
import com.quadaro.magnetlib.setup.coord;

import java.util.Vector;

/**
 * Conversion of a position between WGS84 longitude/latitude (GEO) and the Korean plane
 * coordinate systems: TM (Bessel, central belt), GRS80 TM (central belt) and UTM-K.
 */
public class AppGeoTrans {
	/**
	 * Pass these as src and dst to convert. KATEC is declared, but planeCoord does not accept it.
	 */
	public static final int GEO = 0;
	public static final int KATEC = 1;
	public static final int TM = 2;
	public static final int GRS80 = 3;
	public static final int UTMK = 4;

	/** coord of a plane system: system, ellipsoid, projection origin. */
	private static coord planeCoord(int type) {
		coord c = new coord();
		switch (type) {
			case TM: c.workCoord = 10100; c.workEllipsoid = 20; c.workProjection = 200; break;
			case GRS80: c.workCoord = 10100; c.workEllipsoid = 10; c.workProjection = 200; break;
			case UTMK: c.workCoord = 10300; c.workEllipsoid = 10; c.workProjection = 10000; break;
			// Every type except TM, GRS80 and UTMK lands here, including GEO, so callers must
			// handle GEO before calling.
			default: throw new IllegalArgumentException("coordinate system " + type + " is not supported");
		}
		// The same calibration value is used for all three plane systems.
		c.workCalib = 100;
		return c;
	}

	private static AppGeoPoint toGeo(int src, AppGeoPoint p) {
		// GEO input is returned as the same instance, not a copy.
		if (src == GEO) return p;
		coord c = planeCoord(src);
		// The geopoint is built with lat before lon. The library result is read back with getY as
		// longitude and getX as latitude, so the axis order matches the input.
		Vector v = geotrans.convertReverse(c, 10, c.workEllipsoid, c.workCoord + c.workEllipsoid + c.workProjection,
				new geopoint(p.getLat(), p.getLon(), 0.0), false, false);
		// The reverse conversion reads its result from the first element of the returned Vector.
		geopoint g = (geopoint) v.elementAt(0);
		return new AppGeoPoint(g.getY(), g.getX());
	}

	private static AppGeoPoint fromGeo(int dst, AppGeoPoint p) {
		if (dst == GEO) return p;
		coord c = planeCoord(dst);
		Vector v = geotrans.convert(c, 10, c.workEllipsoid, c.workCoord + c.workEllipsoid + c.workProjection,
				new geopoint(p.getLat(), p.getLon(), 0.0), false, false, false);
		// The forward conversion reads its result from the third element of the returned Vector.
		geopoint g = (geopoint) v.elementAt(2);
		return new AppGeoPoint(g.getY(), g.getX());
	}

	/** The point p of system src in system dst (GEO, TM, GRS80 or UTMK). */
	public static AppGeoPoint convert(int src, int dst, AppGeoPoint p) {
		// With equal systems the caller's own object comes back unchanged.
		if (src == dst) return p;
		// Every other pair goes through GEO in two steps; for example, TM to UTMK is inverse TM
		// followed by forward UTM-K.
		return fromGeo(dst, toGeo(src, p));
	}
}
