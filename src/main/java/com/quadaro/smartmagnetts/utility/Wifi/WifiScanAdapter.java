/*
 * Shows scanned Wi-Fi networks as RecyclerView rows, one per WifiDevice, with the name on the
 * first line and the signal level plus BSSID on the second. A single click listener, set with
 * setOnClickListener, is attached to each row when the row is created. The row's tag holds its
 * WifiHolder and the SSID view's tag holds the bound WifiDevice, which gives a click handler the
 * item that was pressed.
 */
package com.quadaro.smartmagnetts.utility.Wifi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.polarisms.R;

import java.util.List;

public class WifiScanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<WifiDevice> wifiList;
    private Context context;
    private View.OnClickListener mOnClickListener;

    public WifiScanAdapter(List<WifiDevice> wifiList, Context context) {
        this.wifiList = wifiList;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ts_view_item_ssid, parent, false);
        WifiHolder holder = new WifiHolder(view);
        view.setTag(holder);
        // The listener is read when the row view is created, so setOnClickListener must run before
        // the list is first laid out. Rows created earlier keep the listener they were given,
        // possibly null.
        view.setOnClickListener(mOnClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WifiDevice wifiItem = wifiList.get(position);
        WifiHolder wifiHolder = (WifiHolder) holder;
        wifiHolder.tv_ssid.setTag(wifiItem);
        wifiHolder.tv_ssid.setText(wifiItem.getName());
        // For a signal level of 3, the second line reads "[3] " followed by the BSSID.
        String tmp = "["+wifiItem.getSignalLevel()+"] ";
        tmp += wifiItem.getBssid();
        wifiHolder.tv_bssid.setText(tmp);

        wifiHolder.context = context;
        // Set at each bind, so a recycled holder reports the position it was last bound to.
        wifiHolder.position = position;

    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return wifiList.size();
    }

    public class WifiHolder extends RecyclerView.ViewHolder {
        protected TextView tv_ssid;
        protected TextView tv_bssid;
        protected Context context;
        protected int position;

        public WifiHolder(View itemView) {
            super(itemView);

            tv_ssid = (TextView) itemView.findViewById(R.id.tv_ssid);
            tv_bssid = (TextView) itemView.findViewById(R.id.tv_bssid);
        }
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.mOnClickListener = listener;
    }
}
