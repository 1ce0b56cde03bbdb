// Stand-in for the DJI Mobile SDK class dji.keysdk.DJIKey.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.keysdk;

/** A value of a component, named by its kind and parameter; keys with the same both are equal. */
public abstract class DJIKey {
	private final String paramKey;

	protected DJIKey(String paramKey) {
		this.paramKey = paramKey;
	}

	@Override
	public boolean equals(Object o) {
		return o != null && o.getClass() == getClass() && paramKey.equals(((DJIKey) o).paramKey);
	}

	@Override
	public int hashCode() {
		return getClass().hashCode() * 31 + paramKey.hashCode();
	}
}
