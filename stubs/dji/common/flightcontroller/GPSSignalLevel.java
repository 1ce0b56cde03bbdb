// Stand-in for the DJI Mobile SDK enum dji.common.flightcontroller.GPSSignalLevel.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.common.flightcontroller;

public enum GPSSignalLevel {
	LEVEL_0(0), LEVEL_1(1), LEVEL_2(2), LEVEL_3(3), LEVEL_4(4), LEVEL_5(5), NONE(255);

	private final int value;

	GPSSignalLevel(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}

	/** The level of the value, or NONE. */
	public static GPSSignalLevel find(int value) {
		for (GPSSignalLevel v : values()) {
			if (v.value == value) return v;
		}
		return NONE;
	}
}
