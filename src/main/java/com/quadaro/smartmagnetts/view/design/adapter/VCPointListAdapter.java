/*
 * Lists measurepointExtVO rows as measured points, showing a check box, the station name, a second
 * name, and the X, Y and Z values of the point returned by getM_point(). The caller's Vector is
 * kept by reference through setDate and is read only while binding. Taps on an item's lin_item go
 * to the listener with the adapter position, and the check box state is only read from isCheck,
 * never written back.
 */
package com.quadaro.smartmagnetts.view.design.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.fisdrone.entity.crossStakeoutWork.measurepointExtVO;
import com.quadaro.polarisms.R;

import java.util.Vector;

public class VCPointListAdapter extends RecyclerView.Adapter<VCPointListAdapter.ViewHolder> {
    private Activity mActivity;
    private Vector<measurepointExtVO> mList;
    private OnItemClickListener mOnItemClickListener;

    public VCPointListAdapter(Activity mActivity, Vector<measurepointExtVO> mList, OnItemClickListener mOnItemClickListener) {
        this.mActivity = mActivity;
        setDate(mList);
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public VCPointListAdapter(Activity mActivity, OnItemClickListener mOnItemClickListener) {
        this.mActivity = mActivity;
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @NonNull
    @Override
    public VCPointListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vc_point_item, parent, false);

        VCPointListAdapter.ViewHolder vh = new VCPointListAdapter.ViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull VCPointListAdapter.ViewHolder holder, int position) {
        measurepointExtVO vo = mList.get(position);
        // The item is bound only when the row exists; otherwise the holder keeps whatever a
        // recycled item showed before.
        if(mList != null && vo != null) {
            holder.ckb_select.setChecked(vo.isCheck());

            String measPointName = "";
            // A leading minus becomes stn- on its own line with the sign removed, and any other
            // name gets stn+. Example: -3 shows stn- with 3 below it, and 3 shows stn+ with 3
            // below it.
            if(vo.getM_point().getMeasurePointName().startsWith("-")) { // staion -
                measPointName = "stn-" + "\n" + vo.getM_point().getMeasurePointName().substring(1);
            } else { // station +
                measPointName = "stn+" + "\n" + vo.getM_point().getMeasurePointName();
            }
            holder.tv_stn.setText(measPointName);
            holder.tv_broken.setText(vo.getM_point().getMeasurePointSecondName());
            // Each coordinate is shown with String.valueOf of whatever getX, getY and getZ return,
            // with no rounding, fixed precision or unit added.
            holder.tv_x.setText(String.valueOf(vo.getM_point().getX()));
            holder.tv_y.setText(String.valueOf(vo.getM_point().getY()));
            holder.tv_z.setText(String.valueOf(vo.getM_point().getZ()));
        }
    }

    @Override
    public int getItemCount() {
        return (mList == null) ? 0 : mList.size();
    }

    public void setDate(Vector<measurepointExtVO> mList) {
        this.mList = mList;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout lin_item;
        private CheckBox ckb_select;
        private TextView tv_stn;
        private TextView tv_broken;
        private TextView tv_x;
        private TextView tv_y;
        private TextView tv_z;

        ViewHolder(View v) {
            super(v);
            lin_item        = (LinearLayout) v.findViewById(R.id.lin_item);
            ckb_select      = (CheckBox) v.findViewById(R.id.ckb_select);
            tv_stn          = (TextView) v.findViewById(R.id.tv_stn);
            tv_broken       = (TextView) v.findViewById(R.id.tv_broken);
            tv_x            = (TextView) v.findViewById(R.id.tv_x);
            tv_y            = (TextView) v.findViewById(R.id.tv_y);
            tv_z            = (TextView) v.findViewById(R.id.tv_z);

            lin_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are dropped while the position is NO_POSITION, so the listener never
                    // receives an index that no longer matches a row.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(v, position);
                        }
                    }
                }
            });
        }
    }
}
