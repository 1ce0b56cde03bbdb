// Stand-in for the DJI Mobile SDK interface dji.keysdk.callback.KeyListener.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.keysdk.callback;

public interface KeyListener {
	void onValueChange(Object oldValue, Object newValue);
}
