package com.quadaro.fisdrone.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connection type of the device: 1 Wi-Fi, 2 mobile, 3 not connected.
 */
public class NetworkUtil {
	public static final int TYPE_WIFI = 1;
	public static final int TYPE_MOBILE = 2;
	public static final int TYPE_NOT_CONNECTED = 3;

	public static int getNetworkConnectionStatus(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
			if (info != null && info.isConnected()) {
				if (info.getType() == ConnectivityManager.TYPE_WIFI) return TYPE_WIFI;
				return TYPE_MOBILE;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return TYPE_NOT_CONNECTED;
	}
}
