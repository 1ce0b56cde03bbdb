// Stand-in for the DJI Mobile SDK class dji.sdk.sdkmanager.DJISDKInitEvent.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.sdk.sdkmanager;

/** A step of the SDK's start-up, reported through onInitProcess; the stand-in has none to report. */
public final class DJISDKInitEvent {
	private DJISDKInitEvent() {
	}
}
