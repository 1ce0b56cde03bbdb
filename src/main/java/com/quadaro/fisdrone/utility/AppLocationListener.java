/*
 * Android LocationListener that forwards each new Location to a Handler as a message's obj field
 * and ignores provider status changes.
 */
package com.quadaro.fisdrone.utility;

import android.app.Activity;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Passes each position of the device's location provider to a handler (msg.obj: the Location).
 */
public class AppLocationListener implements LocationListener {
	private final Activity mActivity;
	private final Handler mHandler;

	public AppLocationListener(Activity activity, Handler handler) {
		mActivity = activity;
		mHandler = handler;
	}

	@Override
	public void onLocationChanged(Location location) {
		// A null location or a missing handler means no message is sent.
		if (location == null || mHandler == null) return;
		// obtainMessage targets mHandler, so the Location is delivered on that handler's thread;
		// what and arg stay 0.
		Message msg = mHandler.obtainMessage();
		msg.obj = location;
		mHandler.sendMessage(msg);
	}

	/**
	 * Status and provider on/off events are ignored on purpose; only position updates are
	 * forwarded.
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
