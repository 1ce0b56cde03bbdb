/*
 * Feeds a RecyclerView with one row per access point, showing its SSID and BSSID labels.
 * onCreateViewHolder inflates the shared SSID row layout and wraps it in an AccessPointHolder,
 * which caches the two text views. onBindViewHolder then fills those views from the Vector entry
 * at the given position, and getItemCount reports the Vector's current size.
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

import java.util.Vector;

public class AccessPointAdapter extends RecyclerView.Adapter {
    /**
     * The Vector is stored by reference, so the row count and contents follow whatever the caller
     * puts in it.
     */
    private Vector<AccessPoint> accessPoints;
    private Context context;

    public AccessPointAdapter(Vector<AccessPoint> accessPoints, Context context) {
        this.accessPoints = accessPoints;
        this.context = context;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ts_view_item_ssid, parent, false);
        AccessPointHolder holder = new AccessPointHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates AccessPointHolder instances.
        AccessPointAdapter.AccessPointHolder holder = (AccessPointAdapter.AccessPointHolder) viewHolder;
        // Labels are prefixed, so an SSID of "Lab" shows as "SSID : Lab".
        String ssid = "SSID : " + accessPoints.get(position).getSsid();
        String bssid = "BSSID : " + accessPoints.get(position).getBssid();
        accessPoints.get(position).getRssi();

        holder.tv_ssid.setText(ssid);
        holder.tv_bssid.setText(bssid);
    }

    @Override
    public int getItemCount() {
        return accessPoints.size();
    }

    private class AccessPointHolder extends RecyclerView.ViewHolder {
        public TextView tv_ssid;
        public TextView tv_bssid;

        public AccessPointHolder(@NonNull View itemView) {
            super(itemView);
            tv_ssid = (TextView) itemView.findViewById(R.id.tv_ssid);
            tv_bssid = (TextView) itemView.findViewById(R.id.tv_bssid);
        }
    }


}
