/*
 * Shows design points in a list whose rows give the point name and its X, Y and Z values as text,
 * with the row's checkbox hidden. The holder turns a tap anywhere on a row into a position and
 * passes it to the listener given in the constructor or through setOnItemClickListener. The point
 * Vector is held by reference and a null list counts as empty, so the listener-only constructor is
 * usable before setDate.
 */
package com.quadaro.fisdrone.view.measure.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.polarisms.R;

import java.util.Vector;

public class MeasureDesignPointListAdapter extends RecyclerView.Adapter<MeasureDesignPointListAdapter.ViewHolder> {

    private Vector<measurepoint> mList;
    private Activity mActivity;
    /**
     * Looked up when a row is tapped, not when it is bound, so replacing it through the setter
     * also affects rows already on screen.
     */
    private OnItemClickListener onItemClickListener;

    public MeasureDesignPointListAdapter(Activity activity, Vector<measurepoint> list, OnItemClickListener listener) {
        mActivity = activity;
        setDate(list);
        this.onItemClickListener = listener;
    }

    public MeasureDesignPointListAdapter(Activity activity, OnItemClickListener listener) {
        mActivity = activity;
        this.onItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.measure_design_point_item_from_cross_stakeout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        measurepoint point = mList.get(position);

        // Set on every bind because holders are recycled and this row layout includes a selection
        // checkbox that this list does not use.
        holder.ckb_select.setVisibility(View.GONE);
        holder.tv_point_name.setText(point.getMeasurePointName());
        // String.valueOf renders each coordinate with the default Java text form for its type; no
        // rounding is applied here.
        holder.tv_x.setText(String.valueOf(point.getX()));
        holder.tv_y.setText(String.valueOf(point.getY()));
        holder.tv_z.setText(String.valueOf(point.getZ()));
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public void setDate(Vector<measurepoint> list) {
        mList = list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout lin_item = null;
        private CheckBox ckb_select = null;
        private TextView tv_point_name = null;
        private TextView tv_x = null;
        private TextView tv_y = null;
        private TextView tv_z = null;
        private TextView tv_code = null;

        ViewHolder(final View itemView) {
            super(itemView);

            lin_item = itemView.findViewById(R.id.lin_item);
            ckb_select = itemView.findViewById(R.id.ckb_select);
            tv_point_name = itemView.findViewById(R.id.tv_point_name);
            tv_x = itemView.findViewById(R.id.tv_x);
            tv_y = itemView.findViewById(R.id.tv_y);
            tv_z = itemView.findViewById(R.id.tv_z);
            tv_code = itemView.findViewById(R.id.tv_code);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the live adapter position instead of a bind-time index. It is
                    // NO_POSITION while the item is being removed or while the list has pending
                    // changes, and the tap is dropped then.
                    int position = getAdapterPosition();

                    if (position != RecyclerView.NO_POSITION) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(view, position);
                        }
                    }
                }
            });
        }
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }
}
