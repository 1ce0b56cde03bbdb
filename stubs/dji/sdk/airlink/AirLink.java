// Stand-in for the DJI Mobile SDK class dji.sdk.airlink.AirLink.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.sdk.airlink;

/** The radio link between remote controller and aircraft. */
public class AirLink extends dji.sdk.base.BaseComponent {
	private final OcuSyncLink ocuSyncLink = new OcuSyncLink();

	public OcuSyncLink getOcuSyncLink() {
		return ocuSyncLink;
	}
}
