// Stand-in for the DJI Mobile SDK enum dji.common.product.Model.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.common.product;

public enum Model {
	PHANTOM_4_PRO_V2("Phantom 4 Pro V2.0"),
	MAVIC_AIR_2("Mavic Air 2"),
	DJI_AIR_2S("DJI Air 2S"),
	MATRICE_300_RTK("Matrice 300 RTK"),
	UNKNOWN_AIRCRAFT("Unknown Aircraft");

	private final String displayName;

	Model(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}
}
