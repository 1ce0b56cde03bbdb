/*
 * Lists measured points with a selection checkbox, a name and X, Y, Z values in each row, and
 * routes both checkbox taps and row taps to a single item click listener. Binding reads the
 * checkbox state from the point's isCheck flag. The adapter never changes that flag, so a tap's
 * visual toggle survives a rebind only if the point itself is updated. The Vector is shared by
 * reference and a null list yields zero rows.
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

public class MeasurePointListAdapter extends RecyclerView.Adapter<MeasurePointListAdapter.ViewHolder> {

    private Vector<measurepoint> mList;
    private Activity mActivity;
    private OnItemClickListener onItemClickListener;

    /**
     * Sets no listener, so taps are ignored until setOnItemClickListener is called.
     */
    public MeasurePointListAdapter(Activity activity, Vector<measurepoint> list) {
        mActivity = activity;
        setDate(list);
    }

    public MeasurePointListAdapter(Activity activity, OnItemClickListener listener) {
        mActivity = activity;
        this.onItemClickListener = listener;
    }

    public interface OnItemCheckListener {
        void onCheckedChanged(View v, boolean b, int pos);
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.measure_point_item_from_cross_stakeout, parent, false);
        return new MeasurePointListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Reads the point at the adapter index. If the list shrinks before the matching notify
        // call, this get throws.
        measurepoint point = mList.get(position);

        // Re-applied on each bind so a recycled checkbox shows this point's stored flag rather
        // than the state left by the previous row.
        holder.ckb_select.setChecked(point.isCheck());
        holder.tv_point_name.setText(point.getMeasurePointName());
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

            // The checkbox consumes its own clicks, so it needs its own listener. The callback
            // receives the CheckBox as v, while a row tap passes the item view, which is how a
            // listener can tell the two apart.
            ckb_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();

                    if (position != RecyclerView.NO_POSITION) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(v, position);
                        }
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A NO_POSITION result, for an item being removed or during pending adapter
                    // updates, drops the tap instead of reporting a stale index.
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
}
