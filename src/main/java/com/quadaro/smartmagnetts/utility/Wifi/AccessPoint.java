/*
 * Fixed holder of a Wi-Fi scan entry: the constructor sets name, BSSID and RSSI once, and only
 * getters follow.
 */
package com.quadaro.smartmagnetts.utility.Wifi;

/**
 * One access point seen by a Wi-Fi scan: network name, hardware address and signal strength.
 */
public class AccessPoint {
    private String ssid;
    private String bssid;
    private int rssi;

    public AccessPoint(String ssid, String bssid, int rssi) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.rssi = rssi;
    }

    public String getSsid() {
        return ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public int getRssi() {
        return rssi;
    }
}
