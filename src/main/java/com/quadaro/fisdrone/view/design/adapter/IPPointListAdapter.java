/*
 * Shows IPPoint entries in a RecyclerView, each row giving the ip text, x and y formatted to three
 * decimals, and r, a1 and a2 as plain text. Items flagged as deleted are hidden rather than
 * removed from the list. The selection checkbox appears only while an item's delShow flag is set,
 * and its check follows delCheck. Row taps are forwarded to the OnItemClickListener with the
 * adapter position, and the listener decides what happens.
 */
package com.quadaro.fisdrone.view.design.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.fisdrone.entity.point.IPPoint;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.polarisms.R;

import java.util.List;

public class IPPointListAdapter extends RecyclerView.Adapter<IPPointListAdapter.ViewHolder> {

    private Activity mActivity;
    private List<IPPoint> mList;

    private OnItemClickListener mOnItemClickListener;

    public IPPointListAdapter(Activity mActivity, List<IPPoint> mList, OnItemClickListener onItemClickListener){
        this.mActivity = mActivity;
        // Stores the caller's list by reference; later changes to it show only after the caller
        // notifies the adapter.
        setDate(mList);
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Leaves mList null, so getItemCount returns 0 until setDate is called.
     */
    public IPPointListAdapter(Activity mActivity, OnItemClickListener onItemClickListener){
        this.mActivity = mActivity;
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ip_point_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(IPPointListAdapter.ViewHolder holder, int position) {
        IPPoint ipPoint = mList.get(position);

        // A deleted entry stays in mList and keeps its position, so positions passed to the
        // listener still index the full list.
        if(ipPoint.isDel()){
            holder.lin_item.setVisibility(View.GONE);
        }else{
            holder.lin_item.setVisibility(View.VISIBLE);
        }

        if(ipPoint.isDelShow()){
            holder.ckb_select.setVisibility(View.VISIBLE);
        }else{
            holder.ckb_select.setVisibility(View.GONE);
        }

        // Both states are set explicitly so a recycled holder never keeps a stale check.
        if(ipPoint.isDelCheck()){
            holder.ckb_select.setChecked(true);
        }else{
            holder.ckb_select.setChecked(false);
        }

        holder.tv_ip.setText(ipPoint.getIp());
        holder.tv_x.setText(Util.AppPointDecimalString(ipPoint.getX(), 3));
        holder.tv_y.setText(Util.AppPointDecimalString(ipPoint.getY(), 3));
        // Concatenating with "" turns the value into its string form.
        holder.tv_r.setText("" + ipPoint.getR());
        holder.tv_a1.setText("" + ipPoint.getA1());
        holder.tv_a2.setText("" + ipPoint.getA2());
    }

    @Override
    public int getItemCount() {
        return (null == mList ? 0 : mList.size());
    }

    public void setDate(List<IPPoint> list) {
        mList = list;
    }

    /**
     * Non-static so its click listener can reach the adapter's mOnItemClickListener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout lin_item;
        private CheckBox ckb_select;
        private TextView tv_ip;
        private TextView tv_x;
        private TextView tv_y;
        private TextView tv_r;
        private TextView tv_a1;
        private TextView tv_a2;

        ViewHolder(View itemView) {
            super(itemView);
            lin_item = itemView.findViewById(R.id.lin_item);
            ckb_select = itemView.findViewById(R.id.ckb_select);
            tv_ip = itemView.findViewById(R.id.tv_ip);
            tv_x = itemView.findViewById(R.id.tv_x);
            tv_y = itemView.findViewById(R.id.tv_y);
            tv_r = itemView.findViewById(R.id.tv_r);
            tv_a1 = itemView.findViewById(R.id.tv_a1);
            tv_a2 = itemView.findViewById(R.id.tv_a2);

            // The listener sits on lin_item, so taps on a row hidden as deleted never reach it.
            lin_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time rather than captured at bind, so it stays
                    // right after list changes; NO_POSITION, returned while a layout is pending,
                    // is ignored.
                    final int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
