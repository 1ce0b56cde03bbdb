// Stand-in for the DJI Mobile SDK class dji.common.flightcontroller.simulator.InitializationData.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.common.flightcontroller.simulator;

import dji.common.model.LocationCoordinate2D;

/** Start values of the simulator: location, state update rate (Hz) and satellite count. */
public class InitializationData {
	private final LocationCoordinate2D location;
	private final int updateFrequency;
	private final int satelliteCount;

	private InitializationData(LocationCoordinate2D location, int updateFrequency, int satelliteCount) {
		this.location = location;
		this.updateFrequency = updateFrequency;
		this.satelliteCount = satelliteCount;
	}

	public static InitializationData createInstance(LocationCoordinate2D location, int updateFrequency, int satelliteCount) {
		return new InitializationData(location, updateFrequency, satelliteCount);
	}

	public LocationCoordinate2D getLocation() {
		return location;
	}

	public int getUpdateFrequency() {
		return updateFrequency;
	}

	public int getSatelliteCount() {
		return satelliteCount;
	}
}
