/*
 * Forwards connectivity-change broadcasts to a Handler as an empty message with what 0. The
 * handler comes from the constructor or from setHandler and must be set before a broadcast
 * arrives.
 */
package com.quadaro.fisdrone.utility.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;

public class NetworkStateReceiver extends BroadcastReceiver {
    private static final String TAG = "NetworkStateReceiver";
    Handler returnHandler = null;

    public NetworkStateReceiver(){}

    public NetworkStateReceiver(Handler handler){
        returnHandler = handler;
    }

    public void setHandler(Handler handler){
        returnHandler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception, such as a null action or an unset handler, is caught and printed, so that
        // broadcast is dropped without reaching the handler.
        try{
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                returnHandler.sendEmptyMessage(0);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
