/*
 * Shows CrossStakeoutVpointVO rows, each with its station name, its left and right point names, a
 * delete check box that appears only when the row's show flag is set, and a background that marks
 * the selected row. The caller's Vector is held by reference through setDate, the row flags are
 * read only while binding, and taps on the whole item go to the listener with the adapter
 * position. Toggling the check box changes only the view, because the adapter writes nothing back
 * to the row, so the owner must update isCheck itself.
 */
package com.quadaro.smartmagnetts.view.design.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.fisdrone.entity.crossStakeoutWork.CrossStakeoutVpointVO;
import com.quadaro.polarisms.R;

import java.util.Vector;

public class CrossStakeoutVpointListAdapter extends RecyclerView.Adapter<CrossStakeoutVpointListAdapter.ViewHolder> {
    private Activity mActivity;
    private Vector<CrossStakeoutVpointVO> mList;
    private OnItemClickListener mOnItemClickListener;

    public CrossStakeoutVpointListAdapter(Activity mActivity, Vector<CrossStakeoutVpointVO> mList, OnItemClickListener mOnItemClickListener) {
        this.mActivity = mActivity;
        setDate(mList);
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public CrossStakeoutVpointListAdapter(Activity mActivity, OnItemClickListener mOnItemClickListener) {
        this.mActivity = mActivity;
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.csw_vpoint_list_item, parent, false);

        ViewHolder vh = new ViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Any exception while binding, such as one from a null point name, is printed and leaves
        // that item partly bound instead of stopping the list.
        try {
            CrossStakeoutVpointVO vCrossStakeOutPointVO = mList.get(position);
            if (mList == null || vCrossStakeOutPointVO == null)
                return;

            if (vCrossStakeOutPointVO.isShow()) {
                holder.ckb_del.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so the hidden check box takes up no space in the
                // item.
                holder.ckb_del.setVisibility(View.GONE);
            }

            holder.ckb_del.setChecked(vCrossStakeOutPointVO.isCheck());

            String pName = "";
            // A leading minus becomes the stn- prefix and is stripped from the name; any other
            // name gets stn+. Example: -12 shows stn- with 12 on the next line, and 12 shows stn+
            // with 12 on the next line.
            if (vCrossStakeOutPointVO.getpName().startsWith("-")) { // staion -
                pName = "stn-" + "\n" + vCrossStakeOutPointVO.getpName().substring(1);
            } else { // station +
                pName = "stn+" + "\n" + vCrossStakeOutPointVO.getpName();
            }
            holder.tv_vp_name.setText(pName);

            // lrType picks which sides have a point: 0 shows both names, 1 only the left and 2
            // only the right, with - on the missing side. Any other value leaves both texts as a
            // recycled holder last showed them.
            switch (vCrossStakeOutPointVO.getLrType()) {
                case 0:
                    holder.tv_left_tp.setText(vCrossStakeOutPointVO.getTpLeftName());
                    holder.tv_right_tp.setText(vCrossStakeOutPointVO.getTpRightName());
                    break;
                case 1:
                    holder.tv_left_tp.setText(vCrossStakeOutPointVO.getTpLeftName());
                    holder.tv_right_tp.setText("-");
                    break;
                case 2:
                    holder.tv_left_tp.setText("-");
                    holder.tv_right_tp.setText(vCrossStakeOutPointVO.getTpRightName());
                    break;
            }

            // Both branches set a background, so a recycled holder never keeps another row's
            // highlight.
            if(vCrossStakeOutPointVO.isSelect()){
                holder.itemView.setBackgroundResource(R.drawable.button_mid_n);
            }else{
                holder.itemView.setBackgroundResource(R.drawable.table_content_click);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return (mList == null) ? 0 : mList.size();
    }

    public void setDate(Vector<CrossStakeoutVpointVO> mList) {
        this.mList = mList;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private CheckBox ckb_del;
        private TextView tv_vp_name;
        private TextView tv_left_tp;
        private TextView tv_right_tp;

        ViewHolder(View v) {
            super(v);
            ckb_del         = (CheckBox) v.findViewById(R.id.ckb_del);
            tv_vp_name      = (TextView) v.findViewById(R.id.tv_vp_name);
            tv_left_tp      = (TextView) v.findViewById(R.id.tv_left_tp);
            tv_right_tp     = (TextView) v.findViewById(R.id.tv_right_tp);

            // The listener sits on the item root view, so a tap on the row reports its adapter
            // position, and a pending layout change, shown by NO_POSITION, drops the tap.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
