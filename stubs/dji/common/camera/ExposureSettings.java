// Stand-in for the DJI Mobile SDK class dji.common.camera.ExposureSettings.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.common.camera;

/** The exposure the camera is using now. */
public class ExposureSettings {
	public interface Callback {
		void onUpdate(ExposureSettings exposureSettings);
	}

	private final SettingsDefinitions.Aperture aperture;
	private final SettingsDefinitions.ShutterSpeed shutterSpeed;
	private final int iso;
	private final SettingsDefinitions.ExposureCompensation exposureCompensation;

	public ExposureSettings(SettingsDefinitions.Aperture aperture, SettingsDefinitions.ShutterSpeed shutterSpeed, int iso,
							SettingsDefinitions.ExposureCompensation exposureCompensation) {
		this.aperture = aperture;
		this.shutterSpeed = shutterSpeed;
		this.iso = iso;
		this.exposureCompensation = exposureCompensation;
	}

	public SettingsDefinitions.Aperture getAperture() {
		return aperture;
	}

	public SettingsDefinitions.ShutterSpeed getShutterSpeed() {
		return shutterSpeed;
	}

	public int getISO() {
		return iso;
	}

	public SettingsDefinitions.ExposureCompensation getExposureCompensation() {
		return exposureCompensation;
	}
}
