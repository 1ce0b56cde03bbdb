// Stand-in for the DJI Mobile SDK class dji.common.mission.waypoint.GeoMath.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.common.mission.waypoint;

/** Distances and offsets on the WGS84 sphere approximation the aircraft navigates with. */
public final class GeoMath {
	private static final double EARTH_RADIUS = 6378137.0;

	private GeoMath() {
	}

	/** Great-circle distance (m). */
	public static double distance(double lat1, double lon1, double lat2, double lon2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(a)));
	}

	/** Metres north of (lat1, lon1) to (lat2, lon2). */
	public static double north(double lat1, double lat2) {
		return Math.toRadians(lat2 - lat1) * EARTH_RADIUS;
	}

	/** Metres east of (lat1, lon1) to (lat2, lon2). */
	public static double east(double lat1, double lon1, double lon2) {
		return Math.toRadians(lon2 - lon1) * EARTH_RADIUS * Math.cos(Math.toRadians(lat1));
	}

	public static double addNorth(double lat, double metres) {
		return lat + Math.toDegrees(metres / EARTH_RADIUS);
	}

	public static double addEast(double lat, double lon, double metres) {
		return lon + Math.toDegrees(metres / (EARTH_RADIUS * Math.cos(Math.toRadians(lat))));
	}
}
