// Stand-in for the DJI Mobile SDK class dji.common.mission.waypoint.Waypoint.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.common.mission.waypoint;

import java.util.ArrayList;
import java.util.List;

import dji.common.model.LocationCoordinate2D;

public class Waypoint {
	/** At most this many actions per waypoint. */
	public static final int MAX_ACTION_COUNT = 15;

	public LocationCoordinate2D coordinate;
	/** Altitude above the home point (m). */
	public float altitude;
	/** Speed towards this waypoint (m/s); 0 means the mission's autoFlightSpeed. */
	public float speed;
	/** When above 0, a photo every this many metres on the leg from this waypoint to the next. */
	public float shootPhotoDistanceInterval;
	/** When above 0, a photo every this many seconds on the leg from this waypoint to the next. */
	public float shootPhotoTimeInterval;
	/** Corner radius of a curved path (m). */
	public float cornerRadiusInMeters = 0.2f;
	public List<WaypointAction> waypointActions = new ArrayList<>();

	public Waypoint(double latitude, double longitude, float altitude) {
		this.coordinate = new LocationCoordinate2D(latitude, longitude);
		this.altitude = altitude;
	}

	public boolean addAction(WaypointAction action) {
		if (waypointActions.size() >= MAX_ACTION_COUNT) return false;
		waypointActions.add(action);
		return true;
	}

	public boolean insertAction(WaypointAction action, int index) {
		if (waypointActions.size() >= MAX_ACTION_COUNT || index < 0 || index > waypointActions.size()) return false;
		waypointActions.add(index, action);
		return true;
	}
}
