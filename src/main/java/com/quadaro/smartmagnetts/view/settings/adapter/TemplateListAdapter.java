/*
 * Lists cross stakeout templates in a RecyclerView with name, cut and fill, plus a checkbox and a
 * row highlight driven by flags on each item. It holds a reference to the caller's Vector, which
 * may be null, and reports taps by the row's current adapter position. After setDate, the caller
 * is left to notify the RecyclerView of the change.
 */
package com.quadaro.smartmagnetts.view.settings.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.fisdrone.entity.settings.CrossStakeoutTemplateVO;
import com.quadaro.polarisms.R;

import java.util.Vector;

public class TemplateListAdapter extends RecyclerView.Adapter<TemplateListAdapter.ViewHolder>{

    private Activity mActivity;
    private Vector<CrossStakeoutTemplateVO> mList;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public TemplateListAdapter(Activity activity, Vector<CrossStakeoutTemplateVO> list, OnItemClickListener onClickListener) {
        mActivity = activity;
        setDate(list);
        mOnItemClickListener = onClickListener;
    }

    /**
     * getItemCount returns 0 until setDate supplies a list.
     */
    public TemplateListAdapter(Activity activity, OnItemClickListener onClickListener) {
        mActivity = activity;
        mOnItemClickListener = onClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private CheckBox ckb_del;
        private TextView tv_tp_name;
        private TextView tv_cut;
        private TextView tv_fill;

        ViewHolder(View itemView) {
            super(itemView);
            ckb_del = itemView.findViewById(R.id.ckb_del);
            tv_tp_name = itemView.findViewById(R.id.tv_tp_name);
            tv_cut = itemView.findViewById(R.id.tv_cut);
            tv_fill = itemView.findViewById(R.id.tv_fill);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is looked up at click time because holders are reused for other
                    // rows. A holder at NO_POSITION is ignored, as is a tap when no listener was
                    // given.
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(view, pos);
                        }
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CrossStakeoutTemplateVO item = mList.get(position);
        if (mList != null && item != null) {

            // Visibility, checked state and background are set in both branches on every bind.
            // Otherwise a recycled holder would keep the previous row's checkbox and highlight.
            if(item.isShow()){
                holder.ckb_del.setVisibility(View.VISIBLE);
            }
            else{
                holder.ckb_del.setVisibility(View.GONE);
            }
            // The checkbox only reflects isCheck, and this adapter attaches no change listener to
            // it.
            holder.ckb_del.setChecked(item.isCheck());

            holder.tv_tp_name.setText(item.getTpName());
            holder.tv_cut.setText(String.valueOf(item.getCut()));
            holder.tv_fill.setText(String.valueOf(item.getFill()));

            if(item.isSelect()){
                // 선택
                holder.itemView.setBackgroundResource(R.drawable.button_mid_n);
            }
            else{
                //선택 안됨
                holder.itemView.setBackgroundResource(R.drawable.table_content_click);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Swaps the reference only, so a notify call has to follow for rows to be rebound.
     */
    public void setDate(Vector<CrossStakeoutTemplateVO> list) {
        mList = list;
    }

}
