/*
 * Binds CrossStakeoutWorkVO rows to list items that each show a radio button, the work name and
 * the modification time formatted by TimeUtil, and reports taps on an item's lin_item to a
 * listener along with the adapter position. The adapter keeps the caller's Vector by reference and
 * never changes it, so the owner edits the list and then calls a notify method.
 */
package com.quadaro.smartmagnetts.view.design.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.fisdrone.entity.crossStakeoutWork.CrossStakeoutWorkVO;
import com.quadaro.fisdrone.utility.TimeUtil;
import com.quadaro.polarisms.R;

import java.util.Vector;

public class CrossStakeOutListAdapter extends RecyclerView.Adapter<CrossStakeOutListAdapter.ViewHolder> {
    private Activity mActivity;
    /**
     * Set through setDate and not copied; getItemCount reports 0 while it is null, as it is after
     * the two-argument constructor.
     */
    private Vector<CrossStakeoutWorkVO> mList;
    private OnItemClickListener mOnItemClickListener;

    public CrossStakeOutListAdapter(Activity mActivity, Vector<CrossStakeoutWorkVO> mList, OnItemClickListener mOnItemClickListener) {
        this.mActivity = mActivity;
        setDate(mList);
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public CrossStakeOutListAdapter(Activity mActivity, OnItemClickListener mOnItemClickListener) {
        this.mActivity = mActivity;
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cross_stakeout_work_list_item, parent, false);
        ViewHolder vh = new ViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CrossStakeoutWorkVO vo = mList.get(position);
        if (mList == null || vo == null)
            return;

        // The radio button only displays isSelect; selection changes come from the owner updating
        // the flags and notifying the adapter.
        holder.rbtn_select.setChecked(vo.isSelect());
        holder.tv_work_name.setText(vo.getWorkName());
        holder.tv_mod_date.setText(TimeUtil.converTimeMillisToStringTimeDate(vo.getModDate()));
    }

    @Override
    public int getItemCount() {
        return (mList == null) ? 0 : mList.size();
    }

    public void setDate(Vector<CrossStakeoutWorkVO> mList) {
        this.mList = mList;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout lin_item;
        private RadioButton rbtn_select;
        private TextView tv_work_name;
        private TextView tv_mod_date;

        ViewHolder(View v) {
            super(v);
            lin_item        = (LinearLayout) v.findViewById(R.id.lin_item);
            rbtn_select     = (RadioButton) v.findViewById(R.id.rbtn_select);
            tv_work_name    = (TextView) v.findViewById(R.id.tv_work_name);
            tv_mod_date     = (TextView) v.findViewById(R.id.tv_mod_date);

            lin_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the current position even after earlier removals,
                    // and NO_POSITION while a layout change is pending, in which case the tap is
                    // dropped.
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
