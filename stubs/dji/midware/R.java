// Stand-in for the DJI Mobile SDK class dji.midware.R.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.midware;

/**
 * Resource ids of the SDK library. As when a library's resources are merged into the app, the
 * name the app shares with it resolves to the app's own resource.
 */
public final class R {
	public static final class string {
		public static final int cancel = com.quadaro.polarisms.R.string.cancel;
	}
}
