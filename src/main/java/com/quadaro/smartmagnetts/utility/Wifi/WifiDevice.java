/*
 * Holds a scan entry for the network list; the ScanResult constructor converts the raw RSSI into
 * bars before storing it.
 */
package com.quadaro.smartmagnetts.utility.Wifi;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

/**
 * A scanned Wi-Fi network offered for the instrument link: its SSID, BSSID and signal level
 * (0 to 4 bars).
 */
public class WifiDevice {
    /**
     * Number of bars calculateSignalLevel divides the RSSI into, so signalLevel runs from 0 to
     * SIGNAL_LEVELS - 1.
     */
    public static final int SIGNAL_LEVELS = 5;

    private String name;
    private String bssid;
    private int signalLevel;
    /**
     * Security description text from the scan result, kept as given.
     */
    private String capabilities;

    public WifiDevice(String name, String bssid, int signalLevel, String capabilities) {
        this.name = name;
        this.bssid = bssid;
        this.signalLevel = signalLevel;
        this.capabilities = capabilities;
    }

    public WifiDevice(ScanResult result) {
        this(result.SSID, result.BSSID, WifiManager.calculateSignalLevel(result.level, SIGNAL_LEVELS), result.capabilities);
    }

    public String getName() {
        return name;
    }

    public String getBssid() {
        return bssid;
    }

    public int getSignalLevel() {
        return signalLevel;
    }

    public String getCapabilities() {
        return capabilities;
    }
}
