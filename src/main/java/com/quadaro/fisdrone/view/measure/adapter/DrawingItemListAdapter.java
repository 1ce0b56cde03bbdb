/*
 * Lists drawing items as checkboxes, taking each label from one list and each checked state from a
 * parallel Boolean list at the same index. Binding copies both values into the row. When the user
 * toggles a box, the holder writes the new state back into the Boolean list and then forwards the
 * position and state to the callback. Both lists are shared with the caller, which sees these
 * updates directly.
 */
package com.quadaro.fisdrone.view.measure.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.polarisms.R;

import java.util.List;

public class DrawingItemListAdapter extends RecyclerView.Adapter<DrawingItemListAdapter.ViewHolder> {

    private List<String> mList;
    /**
     * Must hold at least as many entries as mList, since every bound position indexes both lists.
     */
    private List<Boolean> mBlist;
    private Activity mActivity;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    public DrawingItemListAdapter(Activity activity, List<String> list, List<Boolean> blist, OnCheckedChangeListener onCheckedChangeListener) {
        mActivity = activity;
        setData(list);
        setBdata(blist);
        mOnCheckedChangeListener = onCheckedChangeListener;
    }

    public DrawingItemListAdapter(Activity activity, OnCheckedChangeListener onCheckedChangeListener) {
        mActivity = activity;
        mOnCheckedChangeListener = onCheckedChangeListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawing_checkbox_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String name = mList.get(position);
        boolean check = mBlist.get(position);

        holder.ckb_drawing_item.setText(name);
        // setChecked runs the listener attached in ViewHolder when it changes a recycled box's
        // state, so binding can also write to mBlist and reach the callback.
        holder.ckb_drawing_item.setChecked(check);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public void setData(List<String> list) {
        mList = list;
    }

    public void setBdata(List<Boolean> blist) {
        mBlist = blist;
    }

    public interface OnCheckedChangeListener {
        public void onCheckedChanged(int pos, boolean check);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout lin_item;
        private CheckBox ckb_drawing_item;

        ViewHolder(final View itemView) {
            super(itemView);
            lin_item = itemView.findViewById(R.id.lin_item);
            ckb_drawing_item = itemView.findViewById(R.id.ckb_drawing_item);

            // Attached once per holder rather than on every bind, with getAdapterPosition finding
            // the current row. For example, checking the third row gives mBlist.set(2, true) and
            // then onCheckedChanged(2, true).
            ckb_drawing_item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    int position = getAdapterPosition();

                    if (position != RecyclerView.NO_POSITION) {
                        mBlist.set(position, b);

                        if (mOnCheckedChangeListener != null) {
                            mOnCheckedChangeListener.onCheckedChanged(position, b);
                        }
                    }

                }
            });
        }
    }
}
