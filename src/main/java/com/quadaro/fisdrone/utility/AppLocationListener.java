package com.quadaro.fisdrone.utility;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Keeps the last position the device's location provider reported.
 */
public class AppLocationListener implements LocationListener {
	private Location mLastLocation = null;
	private final AppGeoPoint mPoint = new AppGeoPoint();

	@Override
	public void onLocationChanged(Location location) {
		if (location == null) return;
		mLastLocation = location;
		mPoint.setLat(location.getLatitude());
		mPoint.setLon(location.getLongitude());
		mPoint.setAlt(location.getAltitude());
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	public Location getLastLocation() {
		return mLastLocation;
	}

	public AppGeoPoint getPoint() {
		return mPoint;
	}
}
