/*
 * Holds the DJI SDK state in static fields shared by the whole app. mDJISDKManagerCallback records
 * the registration result and the connected product, and starts the product connection once
 * registration succeeds. Connection changes reach the single ConnectListener on the main looper.
 * getProductInstance lets screens ask for the product even before a connect callback arrives. The
 * Otto bus from getEventBus carries app events such as activity results.
 */
package com.quadaro.fisdrone;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import dji.common.error.DJIError;
import dji.common.error.DJISDKError;
import dji.sdk.base.BaseComponent;
import dji.sdk.base.BaseProduct;
import dji.sdk.sdkmanager.DJISDKInitEvent;
import dji.sdk.sdkmanager.DJISDKManager;

/**
 * Keeps the state of the DJI SDK for the app: the registration result, the connected product and
 * the listener of the flight screens, and the event bus of the app.
 */
public class DjiApplication {
	private static final String TAG = "DjiApplication";

	/** Registration status: not yet, registered (100), failed (200). */
	public static final int REG_NONE = 0;
	public static final int REG_SUCCESS = 100;
	public static final int REG_FAIL = 200;

	public interface ConnectListener {
		void onConnect();

		void onDisconnect();

		void onChange(boolean isMission);
	}

	/**
	 * ThreadEnforcer.ANY lets events be posted from any thread.
	 */
	private static final Bus sEventBus = new Bus(ThreadEnforcer.ANY);
	private static BaseProduct sProduct = null;
	private static ConnectListener sConnectListener = null;
	private static int sRegStatus = REG_NONE;
	private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

	private SmartMGApplication mApplication = null;

	/** Callback given to DJISDKManager.registerApp. */
	public static final DJISDKManager.SDKManagerCallback mDJISDKManagerCallback = new DJISDKManager.SDKManagerCallback() {
		@Override
		public void onRegister(DJIError error) {
			if (error == DJISDKError.REGISTRATION_SUCCESS) {
				sRegStatus = REG_SUCCESS;
				// The product connection is started only after a successful registration.
				DJISDKManager.getInstance().startConnectionToProduct();
			} else {
				sRegStatus = REG_FAIL;
				// A null error also counts as a failure and logs an empty description.
				Log.e(TAG, "registration failed: " + (error == null ? "" : error.getDescription()));
			}
		}

		@Override
		public void onProductDisconnect() {
			sProduct = null;
			notifyConnect(false);
		}

		@Override
		public void onProductConnect(BaseProduct product) {
			sProduct = product;
			notifyConnect(true);
		}

		@Override
		public void onProductChanged(BaseProduct product) {
			sProduct = product;
			notifyChange();
		}

		@Override
		public void onComponentChange(BaseProduct.ComponentKey key, BaseComponent oldComponent, BaseComponent newComponent) {
			notifyChange();
		}

		@Override
		public void onInitProcess(DJISDKInitEvent event, int totalProcess) {
		}

		@Override
		public void onDatabaseDownloadProgress(long current, long total) {
		}
	};

	private static void notifyConnect(final boolean connected) {
		// Posting to the main handler makes the listener run on the UI thread, whatever thread the
		// SDK called from.
		sMainHandler.post(new Runnable() {
			@Override
			public void run() {
				// The listener is read inside the posted task, so whichever listener is set when
				// the task runs is the one notified.
				ConnectListener l = sConnectListener;
				if (l == null) return;
				if (connected) l.onConnect();
				else l.onDisconnect();
			}
		});
	}

	private static void notifyChange() {
		sMainHandler.post(new Runnable() {
			@Override
			public void run() {
				// onChange is always passed false from here.
				if (sConnectListener != null) sConnectListener.onChange(false);
			}
		});
	}

	public void setContext(SmartMGApplication application) {
		mApplication = application;
	}

	/** Called from SmartMGApplication.onCreate; the SDK registers later, from MainActivity. */
	public void onCreate() {
		sRegStatus = REG_NONE;
	}

	public int getDjiRegStatus() {
		return sRegStatus;
	}

	/** The connected product (aircraft or handheld), or null. */
	public static synchronized BaseProduct getProductInstance() {
		// Falls back to asking DJISDKManager when no connect callback has set the product; any
		// Throwable from that call yields null.
		if (sProduct == null) {
			try {
				sProduct = DJISDKManager.getInstance().getProduct();
			} catch (Throwable e) {
				sProduct = null;
			}
		}
		return sProduct;
	}

	public static void setConnectListener(ConnectListener listener) {
		// Only one listener is kept: a new one replaces the old, and null stops notifications.
		sConnectListener = listener;
	}

	public static Bus getEventBus() {
		return sEventBus;
	}
}
