// Stand-in for the DJI Mobile SDK class dji.common.mission.waypointv2.WaypointV2.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.common.mission.waypointv2;

import dji.common.model.LocationCoordinate2D;

public class WaypointV2 {
	private final LocationCoordinate2D coordinate;
	private final float altitude;

	private WaypointV2(Builder b) {
		coordinate = b.coordinate;
		altitude = b.altitude;
	}

	public LocationCoordinate2D getCoordinate() {
		return coordinate;
	}

	public float getAltitude() {
		return altitude;
	}

	public static class Builder {
		private LocationCoordinate2D coordinate;
		private float altitude;

		public Builder setCoordinate(LocationCoordinate2D coordinate) {
			this.coordinate = coordinate;
			return this;
		}

		public Builder setAltitude(float altitude) {
			this.altitude = altitude;
			return this;
		}

		public WaypointV2 build() {
			return new WaypointV2(this);
		}
	}
}
