// Stand-in for the DJI Mobile SDK class dji.common.camera.WhiteBalance.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.common.camera;

public class WhiteBalance {
	private final SettingsDefinitions.WhiteBalancePreset preset;

	public WhiteBalance(SettingsDefinitions.WhiteBalancePreset preset) {
		this.preset = preset;
	}

	public SettingsDefinitions.WhiteBalancePreset getWhiteBalancePreset() {
		return preset;
	}
}
