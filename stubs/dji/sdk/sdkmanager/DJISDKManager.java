// Stand-in for the DJI Mobile SDK class dji.sdk.sdkmanager.DJISDKManager.
// The served SDK jar (com.dji:dji-sdk-provided) can't initialise its classes on a JVM and the
// aircraft is a device, so this plain replacement holds only what the app calls and answers as a
// connected aircraft would.
package dji.sdk.sdkmanager;

import android.content.Context;

import dji.common.error.DJIError;
import dji.common.error.DJISDKError;
import dji.sdk.base.BaseComponent;
import dji.sdk.base.BaseProduct;
import dji.sdk.products.Aircraft;

/**
 * Registers the app with the SDK and connects the product. The stand-in has no DJI server to ask,
 * so registration succeeds; startConnectionToProduct then connects the stand-in aircraft.
 */
public class DJISDKManager {
	private static final DJISDKManager INSTANCE = new DJISDKManager();

	public interface SDKManagerCallback {
		void onRegister(DJIError error);

		void onProductDisconnect();

		void onProductConnect(BaseProduct product);

		void onProductChanged(BaseProduct product);

		void onComponentChange(BaseProduct.ComponentKey key, BaseComponent oldComponent, BaseComponent newComponent);

		void onInitProcess(DJISDKInitEvent event, int totalProcess);

		void onDatabaseDownloadProgress(long current, long total);
	}

	private Context context;
	private SDKManagerCallback callback;
	private boolean registered;
	private Aircraft product;

	public static DJISDKManager getInstance() {
		return INSTANCE;
	}

	public String getSDKVersion() {
		return "4.16.4";
	}

	public void registerApp(Context context, SDKManagerCallback callback) {
		synchronized (this) {
			this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
			this.callback = callback;
			registered = true;
		}
		// Registration always succeeds at once, on the calling thread, and without any check of
		// the app key. The SDK instead checks the key with DJI's server and reports the result
		// later.
		if (callback != null) callback.onRegister(DJISDKError.REGISTRATION_SUCCESS);
	}

	public synchronized boolean hasSDKRegistered() {
		return registered;
	}

	/** Connects the aircraft; false before registration. */
	public boolean startConnectionToProduct() {
		Aircraft connected;
		SDKManagerCallback cb;
		synchronized (this) {
			if (!registered) return false;
			if (product != null) return true;
			product = new Aircraft(context);
			connected = product;
			cb = callback;
		}
		if (cb != null) cb.onProductConnect(connected);
		return true;
	}

	/** The connected product, null before connection. */
	public synchronized BaseProduct getProduct() {
		return product;
	}
}
