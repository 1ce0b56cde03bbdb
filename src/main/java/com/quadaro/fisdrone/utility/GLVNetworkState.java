package com.quadaro.fisdrone.utility;

import android.content.Context;

/**
 * Whether the device has a network connection, kept up to date by BaseActivity.
 */
public class GLVNetworkState {
	private static boolean connected = false;

	public static boolean isConnected() {
		return connected;
	}

	public static void setConnected(boolean isConnected) {
		connected = isConnected;
	}

	/** Reads the connection state of the device again. */
	public static void update(Context context) {
		connected = NetworkUtil.getNetworkConnectionStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED;
	}
}
