/*
 * Checks whether the device is on Wi-Fi and, if so, logs its DHCP-assigned address, netmask,
 * gateway and first DNS server in dotted form. getConnectionWifiInfo calls isConnectionWifi first
 * and returns early when it is false. Both methods catch any exception and print its stack trace.
 */
package com.quadaro.smartmagnetts.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

public class TSWifiUtil {
    public static final String TAG = TSWifiUtil.class.getSimpleName();

    // 와이파이 사용 여부 체크
    public static boolean isConnectionWifi (Context context) {
        try{
            ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            // getNetworkInfo returns null when the device has no Wi-Fi network type; the resulting
            // exception is caught below and yields false.
            return mWifi.isConnected() ? true : false;  // wifi가 연결되면 true return 안되면 false return.
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    public static void getConnectionWifiInfo(Context context){
        try{
            if (!isConnectionWifi(context)) return;

            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            DhcpInfo d = wifiMgr.getDhcpInfo(); // get DHCP information from WiFiManager

            int ip = d.ipAddress;   // assign ip address
            int subnet = d.netmask; // and netmask
            int gateway = d.gateway;
            int dns = d.dns1;

            // DhcpInfo packs each address low byte first, so the lowest byte is the first octet;
            // for example, 0x0100A8C0 gives 192.168.0.1. Masking with 0xff after each shift drops
            // the sign bits that the arithmetic shift brings in.
            String wifiIp = String.format("%d.%d.%d.%d",(ip & 0xff),(ip >> 8 & 0xff),(ip >> 16 & 0xff),(ip >> 24 & 0xff));
            String wifiSubnet = String.format("%d.%d.%d.%d",(subnet & 0xff),(subnet >> 8 & 0xff),(subnet >> 16 & 0xff),(subnet >> 24 & 0xff));
            String wifiGw = String.format("%d.%d.%d.%d",(gateway & 0xff),(gateway >> 8 & 0xff),(gateway >> 16 & 0xff),(gateway >> 24 & 0xff));
            String wifiDns = String.format("%d.%d.%d.%d",(dns & 0xff),(dns >> 8 & 0xff),(dns >> 16 & 0xff),(dns >> 24 & 0xff));
            Log.i(TAG, "## wifi ip = "+ wifiIp);
            Log.i(TAG, "## wifi subnet = "+ wifiSubnet);
            Log.i(TAG, "## wifi gateway = "+ wifiGw);
            Log.i(TAG, "## wifi dns = "+ wifiDns);

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
