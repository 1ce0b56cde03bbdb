/*
 * Lists every menu entry with a switch that sets whether the entry is shown on the main menu.
 * Items with certain keys also show a group header holding the parent title. Turning a switch
 * updates the "view"/"not view" label in place and reports the new state and adapter position to
 * OnCheckedChangeListener. The adapter does not write the new state back to the item, so a later
 * bind shows isUsed as stored unless the listener updates the list.
 */
package com.quadaro.fisdrone.view.settings.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.fisdrone.utility.PolarisCustomMenuItem;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.polarisms.R;

import java.util.List;

/**
 * 메뉴 표시 여부 설정용
 */
public class CustomMenuSettingAdapter extends RecyclerView.Adapter<CustomMenuSettingAdapter.ViewHolder> {
    private Activity mActivity;
    private List<PolarisCustomMenuItem> mMenuList;
    private OnCheckedChangeListener onCheckedChangeListener = null;

    /**
     * Stores the list through setData; getItemCount calls size() on it with no null check, so the
     * list given must not be null.
     */
    public CustomMenuSettingAdapter(Activity act, List<PolarisCustomMenuItem> list, OnCheckedChangeListener listener) {
        mActivity = act;
        setData(list);
        onCheckedChangeListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_menu_item, parent, false);

        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PolarisCustomMenuItem item = null;
        item = mMenuList.get(position);

        if (item != null) {
            // Only rows with one of these keys show the group header, so the header appears above
            // whichever row carries such a key.
            if (item.getKey() == 20000 || item.getKey() == 30100 || item.getKey() == 40000 || item.getKey() == 50100 || item.getKey() == 5010000 ) {
                holder.lin_p_title.setVisibility(View.VISIBLE);
                holder.tv_p_title.setText(item.getP_title());
            } else {
                holder.lin_p_title.setVisibility(View.GONE);
            }

            holder.tv_title.setText(item.getTitle());
            // Used items show the "view" text in white and unused ones "not view" in red. The
            // switch listener below applies the same rule, so both paths give the same look.
            holder.tv_used.setText(item.isUsed() ? mActivity.getString(R.string.view) : mActivity.getString(R.string.not_view));
            holder.tv_used.setTextColor(Util.getColor(mActivity, item.isUsed() ? R.color.white : R.color.red));
            holder.tg_used.setChecked(item.isUsed());
        } else {
            // A null entry only blanks the three texts; header visibility and the switch keep what
            // the recycled holder last showed.
            holder.tv_p_title.setText("");
            holder.tv_title.setText("");
            holder.tv_used.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return mMenuList.size();
    }

    /**
     * Only replaces the reference; no change notification is sent.
     */
    public void setData(List<PolarisCustomMenuItem> list) {
        mMenuList = list;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos, PolarisCustomMenuItem item);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CompoundButton view, boolean isChecked, int pos);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout lin_p_title = null;
        public TextView tv_p_title = null;
        public TextView tv_title = null;
        public TextView tv_used = null;
        public Switch tg_used = null;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            lin_p_title = itemView.findViewById(R.id.lin_p_title);
            tv_p_title = itemView.findViewById(R.id.tv_p_title);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_used = itemView.findViewById(R.id.tv_used);
            tg_used = itemView.findViewById(R.id.tg_used);


            tg_used.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton view, boolean isChecked) {

                    int pos = RecyclerView.NO_POSITION;
                    // Changes on a row that has no current position (for example during removal)
                    // are ignored entirely, label included.
                    pos = getAdapterPosition();

                    if (pos != RecyclerView.NO_POSITION) {
                        // Updates the label at once without rebinding, because the adapter does
                        // not change the item itself.
                        tv_used.setText(isChecked ? mActivity.getString(R.string.view) : mActivity.getString(R.string.not_view));
                        tv_used.setTextColor(Util.getColor(mActivity, isChecked ? R.color.white : R.color.red));
                        if (onCheckedChangeListener != null) {
                            onCheckedChangeListener.onCheckedChanged(view, isChecked, pos);
                        }
                    }
                }
            });
        }

    }
}
