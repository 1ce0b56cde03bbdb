/*
 * Backs a list whose row layout supplies the views ckb_del, tv_vp_name, tv_left_tp and
 * tv_right_tp. It reports row taps by position to the listener passed in the constructor. The
 * point Vector is held by reference, and a null list gives a count of zero.
 */
package com.quadaro.fisdrone.view.measure.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.polarisms.R;

import java.util.Vector;

public class ResultPointListAdapter extends RecyclerView.Adapter<ResultPointListAdapter.ViewHolder> {

    private Vector<measurepoint> mList;
    private Activity mActivity;

    /**
     * Read when a row is tapped; a null value makes taps do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    public ResultPointListAdapter(Activity activity, Vector<measurepoint> list, OnItemClickListener onItemClickListener) {
        mActivity = activity;
        setDate(list);
        mOnItemClickListener = onItemClickListener;
    }

    public ResultPointListAdapter(Activity activity, OnItemClickListener onItemClickListener) {
        mActivity = activity;
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.csw_vpoint_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        try{
            // The lookup runs inside the try, so an out-of-range index or any other exception is
            // printed instead of crashing the list.
            measurepoint point = mList.get(position);

            if(mList == null || point == null){
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Swaps the list reference without notifying the RecyclerView, so the caller has to trigger
     * the refresh.
     */
    public void setDate(Vector<measurepoint> list) {
        mList = list;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private CheckBox ckb_del;
        private TextView tv_vp_name;
        private TextView tv_left_tp;
        private TextView tv_right_tp;

        ViewHolder(final View itemView) {
            super(itemView);

            ckb_del = itemView.findViewById(R.id.ckb_del);
            tv_vp_name = itemView.findViewById(R.id.tv_vp_name);
            tv_left_tp = itemView.findViewById(R.id.tv_left_tp);
            tv_right_tp = itemView.findViewById(R.id.tv_right_tp);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Resolved at tap time so the index matches the row's current place after
                    // inserts or removals. Taps that resolve to NO_POSITION are ignored.
                    final int position = getAdapterPosition();

                    if (position != RecyclerView.NO_POSITION) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(view, position);
                        }
                    }
                }
            });
        }
    }
}
