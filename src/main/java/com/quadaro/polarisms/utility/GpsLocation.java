/*
 * Static location helper built on one shared LocationManager, created lazily from the first
 * Context passed in and set up with fine-accuracy criteria requiring altitude, bearing and speed.
 * getCurLocation asks for the best enabled provider and returns its last known fix, or null.
 * setLocationListener registers a listener for updates at most every 1000 ms and 1 m of movement,
 * and removeLocationListener unregisters it. Only one listener reference is kept, so a later
 * registration replaces it and removal then affects only the latest; every exception is printed
 * and swallowed.
 */
package com.quadaro.polarisms.utility;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

/**
 * GPS 위치 정보를 위한 클래스
 */

public class GpsLocation {

    /**
     * Shared by all callers for the life of the process; it is created once and never cleared.
     */
    private static LocationManager mLocationManager = null;

    private static LocationListener mLocationListener = null;

    private static Criteria mCriteria;

    /**
     * The context is used only to look up the location service; the criteria rank providers for
     * getBestProvider.
     */
    private static void setLocationManager(Context context) {
        // GPS 서비스 시작
        mLocationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        mCriteria = new Criteria();
        mCriteria.setAccuracy(Criteria.ACCURACY_FINE);
        mCriteria.setPowerRequirement(Criteria.POWER_HIGH);
        mCriteria.setAltitudeRequired(true);
        mCriteria.setBearingRequired(true);
        mCriteria.setSpeedRequired(true);
        mCriteria.setCostAllowed(true);
    }

    private static void checkPermission(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int permissionCheck1 = context.checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION);
                int permissionCheck2 = context.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION);
            } else {
                int permissionCheck1 = ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION);
                int permissionCheck2 = ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 현재 위치 정보
     * @param context
     * @return : 마지막으로 알려진 위치
     */
    public static Location getCurLocation (Context context) {
        Location retLocation = null;
        try {
            if (mLocationManager == null) {
                setLocationManager (context);
            }
            if (mLocationManager != null && mCriteria != null) {
                // The true argument limits the choice to enabled providers, so null means none is
                // enabled and the method returns null.
                String provider = mLocationManager.getBestProvider(mCriteria, true);

                if (provider != null) {
                    checkPermission(context);
                    // Returns a cached fix without starting a new request, so it may be old, or
                    // null if none is stored.
                    Location location = mLocationManager.getLastKnownLocation(provider);
                    if (location != null) {
                        retLocation = location;
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return retLocation;
    }

    /**
     * Location 리스너 객체 설정
     * @param context
     * @param locationListener : Location을 받을 리스너
     */
    public static void setLocationListener(Context context, LocationListener locationListener) {
        try {
            if (mLocationManager == null) {
                setLocationManager (context);
            }
            /** 1초, 1m 간격으로 location update 받는 LocationListener 등록 */
            mLocationListener = locationListener;
            // A null argument only clears the stored reference, without unregistering anything or
            // requesting updates.
            if (mLocationListener != null) {
                // With no enabled provider this is null, and the request below throws an exception
                // that the catch prints.
                String provider = mLocationManager.getBestProvider(mCriteria, true);
                checkPermission(context);
                mLocationManager.requestLocationUpdates(provider, 1000, 1, mLocationListener);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removeLocationListener () {
        try {
            // Does nothing when no listener is stored; clearing the reference afterwards makes a
            // second call a no-op.
            if (mLocationListener != null) {
                mLocationManager.removeUpdates(mLocationListener);
                mLocationListener = null;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
