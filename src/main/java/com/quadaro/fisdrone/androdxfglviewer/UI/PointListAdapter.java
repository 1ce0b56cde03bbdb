/*
 * Binds a Vector of PointInfo rows into a RecyclerView, one item_point_list view per entry,
 * showing index, point name, object type and X/Y/Z. The list may be null until setDate supplies
 * one, and getItemCount then reports zero. A click on a row is passed, with the bound position, to
 * the listener given to the constructor. A checkbox change is written straight back into the
 * PointInfo at that position.
 */
package com.quadaro.fisdrone.androdxfglviewer.UI;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.polarisms.R;

import java.util.Vector;

public class PointListAdapter extends RecyclerView.Adapter<PointListAdapter.ViewHolder> {

    private Activity mActivity;
    /**
     * The caller's Vector itself, since setDate only stores the reference, so changes made by
     * either side are seen by the other.
     */
    private Vector<PointInfo> mList;
    private OnItemClickListener mOnItemClickListener;

    /**
     * RecyclerView Adapter 생성자
     */
    public PointListAdapter(Activity mActivity, Vector<PointInfo> pList, OnItemClickListener onItemClickListener) {
        this.mActivity = mActivity;
        // pList may be null; PointManageDialog builds the adapter this way and supplies its list
        // later.
        setDate(pList);
        this.mOnItemClickListener = onItemClickListener;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private View viewBound;
        private LinearLayout linItem;
        private CheckBox checkBox;
        private TextView tvIndex;
        private TextView tvPointName;
        private TextView tvObejctType;
        private TextView tvX;
        private TextView tvY;
        private TextView tvZ;

        ViewHolder(View itemView) {
            super(itemView);

            viewBound = itemView.findViewById(R.id.view_bound);
            linItem = itemView.findViewById(R.id.lin_item);
            checkBox = itemView.findViewById(R.id.cb_check);
            tvIndex = itemView.findViewById(R.id.tv_index);
            tvPointName = itemView.findViewById(R.id.tv_point_name);
            tvObejctType = itemView.findViewById(R.id.tv_object_type);
            tvX = itemView.findViewById(R.id.tv_x);
            tvY = itemView.findViewById(R.id.tv_y);
            tvZ = itemView.findViewById(R.id.tv_z);

        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // LayoutInflater 준비
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Layout inflate
        View view = inflater.inflate(R.layout.item_point_list, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PointListAdapter.ViewHolder holder, final int position) {
        // Item 을 하나, 하나 보여주는(bind 되는) 함수

        final PointInfo listItem = mList.get(position);
        if(listItem != null) {
            // 리스트 1번째 항목에는 상단 line 이 보이게 한다.
            if(position == 0) {
                // Only the first row shows the top border view; every other row hides it, which
                // also resets recycled views.
                holder.viewBound.setVisibility(View.VISIBLE);
            } else {
                holder.viewBound.setVisibility(View.GONE);
            }

            holder.tvIndex.setText(listItem.getIndex());
            holder.tvPointName.setText(listItem.getPointName());
            holder.tvObejctType.setText(listItem.getObjectType());
            holder.tvX.setText(listItem.getX());
            holder.tvY.setText(listItem.getY());
            holder.tvZ.setText(listItem.getZ());

            // The listener is replaced on each bind, so a recycled view reports the position it
            // was last bound to.
            holder.linItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener turns row clicks into no-ops.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(holder, position);
                    }
                }
            });

            // The checkbox is set from listItem.isCheck() after the listener is replaced, so a
            // recycled row shows its own box state. The listener is replaced on each bind so it
            // writes to the current row.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // 항목의 체크 여부 저장
                    mList.get(position).setCheck(isChecked);
                }
            });
            holder.checkBox.setChecked(listItem.isCheck());

        }

    }

    /**
     * A null list counts as zero rows, which lets the adapter be attached before it has data.
     */
    @Override
    public int getItemCount() {
        // RecyclerView 의 총 개수
        return (mList == null) ? 0 : mList.size();

    }

    /**
     * Swaps the reference only; the caller must call notifyDataSetChanged afterwards, as
     * PointManageDialog.setFunc does.
     */
    public void setDate(Vector<PointInfo> pList) {
        this.mList = pList;
    }

    /**
     * 아이템 클릭 리스너
     */
    public interface OnItemClickListener {
        /**
         * Receives the view holder and its adapter position at bind time.
         */
        void onItemClick(ViewHolder holder, int position) ;
    }

}
