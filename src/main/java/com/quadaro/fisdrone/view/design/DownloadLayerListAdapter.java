/*
 * Shows a list of PolaDczInfoVO entries as checkboxes, each labelled with its file name and
 * address and checked from the entry's select flag. The adapter keeps the caller's list reference,
 * so changes to the list or its entries appear once rows are rebound. Checkbox changes go to the
 * supplied OnCheckedChangeListener together with the adapter position. The adapter itself never
 * writes the new state back into the entry.
 */
package com.quadaro.fisdrone.view.design;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.fisdrone.entity.jijeog.PolaDczInfoVO;
import com.quadaro.polarisms.R;

import java.util.List;

public class DownloadLayerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<PolaDczInfoVO> data;
    private OnCheckedChangeListener onCheckedChangeListener = null;

    /**
     * Callers receive the checkbox, its new state and the adapter position of the row that
     * changed.
     */
    public interface OnCheckedChangeListener{
        void onCheckedChanged(CompoundButton buttonView, boolean isChecked, int pos);
    }

    public DownloadLayerListAdapter(List<PolaDczInfoVO> item_list, OnCheckedChangeListener onCheckedChangeListener) {
        this.data = item_list;
        this.onCheckedChangeListener =  onCheckedChangeListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pola_download_list_item, parent, false);

        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final PolaDczInfoVO info = data.get(position);

        ((ListViewHolder) holder).ckb_file_name.setChecked(info.isSelect());
        ((ListViewHolder) holder).ckb_file_name.setText(info.getFileName() + "\n" + info.getAddress());
    }

    /**
     * 전부 체크 해제
     */
    public void unCheckedAll() {
        // Only the data objects change here; rows already on screen keep their checkbox state
        // until they are bound again, and a null list is caught and printed.
        try {
            for(PolaDczInfoVO info : data) {
                info.setSelect(false);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each distinct idx counts as its own view type, although onCreateViewHolder ignores
        // viewType and always inflates the same layout.
        return data.get(position).getIdx();
    }

    @Override
    public int getItemCount(){
        return data.size();
    }

    private class ListViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout lin_root;
        public CheckBox ckb_file_name;

        public ListViewHolder(View itemView) {
            super(itemView);

            lin_root = itemView.findViewById(R.id.lin_root);
            ckb_file_name = itemView.findViewById(R.id.ckb_file_name);
            ckb_file_name.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    int position = getAdapterPosition();

                    // Skips callbacks while the holder has no adapter position, such as during
                    // removal or before layout.
                    if (position != RecyclerView.NO_POSITION) {
                        if(onCheckedChangeListener != null) {
                            onCheckedChangeListener.onCheckedChanged(compoundButton, b, position);
                        }
                    }
                }
            });
        }
    }

}
