/*
 * Builds a Wi-Fi configuration for a given SSID, registers it with WifiManager and asks the system
 * to connect to it; disconnectWifi drops the current connection. connectWifi needs a constructor
 * that supplies a WifiManager, because the no-argument constructor leaves wifiManager null.
 */
package com.quadaro.smartmagnetts.utility.Wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.widget.Button;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adds the given instrument network as a WPA-PSK configuration and enables it.
 */
public class WifiConnect {

    Context context;
    private WifiManager wifiManager;
    private ConnectivityManager connManager;

    private SimpleAdapter adapter;
    private ArrayList<HashMap<String, String>> list;
    private List<ScanResult> scanResult;
    private Button btnRefresh;

    public WifiConnect() {

    }

    public WifiConnect(Context context) {
        this.context = context;
        this.wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
    }

    public WifiConnect(Context context, WifiManager wifiManager) {
        this.context = context;
        this.wifiManager = wifiManager;
    }

    public boolean connectWifi(String ssid) {
        boolean result = false;

        WifiConfiguration wifiConfig = new WifiConfiguration();
        // The SSID is wrapped in quotes, else it is read as hex.
        wifiConfig.SSID = "\"" + ssid + "\"";
        // Saved as disabled; enableNetwork below switches it on once addNetwork has accepted it.
        wifiConfig.status = WifiConfiguration.Status.DISABLED;
        wifiConfig.priority = 40;

        wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);

        // Allowing both ciphers lets the configuration match an access point that uses either TKIP
        // or CCMP.
        wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
        wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);//TKIP는 WPA에서 사용됨.
        wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);

        wifiConfig.preSharedKey = "\"".concat("WIFI_PSK_PLACEHOLDER").concat("\"");
        // addNetwork returns -1 when the configuration is rejected, and that is the only case in
        // which this method reports false.
        int netId = wifiManager.addNetwork(wifiConfig);

        if(netId != -1) {
            // Passing true asks the system to disable the other configured networks so that it
            // connects to this one.
            wifiManager.enableNetwork(netId, true);
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    public boolean disconnectWifi() {
        wifiManager.disconnect();
        // Returns false in every case, whatever disconnect() did.
        return false;
    }
}
