// Stand-in for the DJI Mobile SDK class dji.keysdk.KeyManager.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.keysdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dji.keysdk.callback.KeyListener;
import dji.sdk.sdkmanager.DJISDKManager;

/**
 * Values of the aircraft's components by key. The aircraft reports its values here (report);
 * listeners hear each change. There is no KeyManager before the SDK is registered.
 */
public class KeyManager {
	private static final KeyManager INSTANCE = new KeyManager();

	private final Map<DJIKey, Object> values = new HashMap<>();
	private final Map<DJIKey, List<KeyListener>> listeners = new HashMap<>();

	public static KeyManager getInstance() {
		return DJISDKManager.getInstance().hasSDKRegistered() ? INSTANCE : null;
	}

	/** The value the aircraft last reported under key, or null. */
	public synchronized Object getValue(DJIKey key) {
		return values.get(key);
	}

	public synchronized void addListener(DJIKey key, KeyListener listener) {
		List<KeyListener> list = listeners.get(key);
		if (list == null) {
			list = new ArrayList<>();
			listeners.put(key, list);
		}
		if (!list.contains(listener)) list.add(listener);
	}

	public synchronized void removeListener(KeyListener listener) {
		for (List<KeyListener> list : listeners.values()) {
			list.remove(listener);
		}
	}

	/** Called by the aircraft's components when a value changes. */
	public static void report(DJIKey key, Object value) {
		List<KeyListener> targets;
		Object old;
		synchronized (INSTANCE) {
			old = INSTANCE.values.put(key, value);
			if (old == null ? value == null : old.equals(value)) return;
			List<KeyListener> list = INSTANCE.listeners.get(key);
			targets = list == null ? new ArrayList<KeyListener>() : new ArrayList<>(list);
		}
		for (KeyListener l : targets) {
			l.onValueChange(old, value);
		}
	}
}
