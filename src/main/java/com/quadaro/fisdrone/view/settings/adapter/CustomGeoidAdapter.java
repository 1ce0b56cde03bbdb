/*
 * Shows custom geoid records in a RecyclerView, one row per CustomGeoidInfoVO, with a selection
 * checkbox, a name, a registration date and a memo. The adapter keeps the caller's Vector by
 * reference and reads it at bind time, and setDate only swaps that reference without notifying, so
 * the caller triggers any refresh. A tap on a row goes to OnItemClickListener with the adapter
 * position. The checkbox only shows the stored isSelect flag and has no listener of its own.
 */
package com.quadaro.fisdrone.view.settings.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.fisdrone.view.settings.vo.CustomGeoidInfoVO;
import com.quadaro.polarisms.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class CustomGeoidAdapter extends RecyclerView.Adapter<CustomGeoidAdapter.ViewHolder> {

    private Activity mActivity;
    private OnItemClickListener mOnItemClickListener;
    private Vector<CustomGeoidInfoVO> mList;

    public CustomGeoidAdapter(Activity act, Vector<CustomGeoidInfoVO> list, OnItemClickListener listener) {
        mActivity = act;
        setDate(list);
        mOnItemClickListener = listener;
    }

    /**
     * Leaves mList null, so getItemCount reports 0 until setDate supplies a list.
     */
    public CustomGeoidAdapter(Activity act, OnItemClickListener listener) {
        mActivity = act;
        mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public CustomGeoidAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_geoid_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull CustomGeoidAdapter.ViewHolder holder, int position) {
        // Every view field is set on each bind, because holders are recycled and would otherwise
        // keep values from an earlier row.
        CustomGeoidInfoVO vo = mList.get(position);

        holder.ckb_select.setChecked(vo.isSelect());
        holder.tv_geoid_name.setText(vo.getGeoidName());

        // getRegDate is treated as epoch milliseconds and printed as a date only, in the device's
        // default time zone, so the time of day is dropped.
        Date date = new Date();
        date.setTime(vo.getRegDate());
        SimpleDateFormat dateFormat =new SimpleDateFormat("yyyy-MM-dd");
        String date_ret = dateFormat.format(date);
        holder.tv_reg_date.setText(date_ret);

        holder.tv_memo.setText(vo.getMemo());

    }

    @Override
    public int getItemCount() {
        if (mList == null) return 0;
        else return mList.size();
    }

    /**
     * Only replaces the reference; the RecyclerView is not told that the data changed.
     */
    public void setDate(Vector<CustomGeoidInfoVO> list) {
        mList = list;
    }

    public interface OnItemClickListener{
        void onItemClick(View v, int pos);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout lin_item;
        private CheckBox ckb_select;
        private TextView tv_geoid_name;
        private TextView tv_reg_date;
        private TextView tv_memo;

        ViewHolder(View view) {
            super(view);
            lin_item = view.findViewById(R.id.lin_item);
            ckb_select = view.findViewById(R.id.ckb_select);
            tv_geoid_name = view.findViewById(R.id.tv_geoid_name);
            tv_reg_date = view.findViewById(R.id.tv_reg_date);
            tv_memo = view.findViewById(R.id.tv_memo);


            lin_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is NO_POSITION while the row is being removed or before
                    // layout, so such taps are dropped rather than reported with a stale index.
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(v, pos);
                        }
                    }
                }
            });

        }
    }
}
