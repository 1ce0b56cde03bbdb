/*
 * Shows measure points in a RecyclerView list where each row displays a point name and reports
 * taps on that name to an optional listener. The adapter holds the Vector passed to the
 * constructor or to setDate by reference and reads it on each bind. A null list counts as empty.
 */
package com.quadaro.fisdrone.view.measure.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.polarisms.R;

import java.util.Vector;

public class AddLinePointListAdapter extends RecyclerView.Adapter<AddLinePointListAdapter.ViewHolder> {
    private Vector<measurepoint> mList;
    private Activity mActivity;
    /**
     * Null until setItemClickListener is called. It is read at tap time, so a listener set after
     * binding still receives clicks.
     */
    private OnItemClickListener mItemClickListener = null;

    public AddLinePointListAdapter(Activity activity) {
        mActivity = activity;
    }

    public AddLinePointListAdapter(Activity activity, Vector<measurepoint> list) {
        mActivity = activity;
        setDate(list);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_line_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        measurepoint point = mList.get(position);

        viewHolder.tv_point_name.setText(point.getMeasurePointName());

        // Only the name TextView is clickable. The callback gets that TextView plus the position
        // this holder was bound with.
        viewHolder.tv_point_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(viewHolder.tv_point_name, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Replaces the list reference only; the RecyclerView shows the new contents once the caller
     * issues a notify call.
     */
    public void setDate(Vector<measurepoint> list) {
        mList = list;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_point_name;

        ViewHolder(View itemView) {
            super(itemView);
            tv_point_name = itemView.findViewById(R.id.tv_point_name);
        }
    }
}
