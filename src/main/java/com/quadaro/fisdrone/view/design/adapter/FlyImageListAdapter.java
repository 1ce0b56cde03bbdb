/*
 * Binds a list of AnalysisImageVO entries to a RecyclerView, showing each row's one-based number,
 * file name, longitude and latitude. When mode is 100 the delete checkbox is hidden and rows
 * ignore taps. In any other mode, tapping a row flips the item's delete flag, mirrors it on the
 * checkbox and posts CHNAGE_CKB to the supplied handler. The list and mode are held by reference
 * and can be replaced with setData and setMode, which do not notify RecyclerView themselves, so
 * callers must do that after a change.
 */
package com.quadaro.fisdrone.view.design.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.fisdrone.view.design.vo.AnalysisImageVO;
import com.quadaro.polarisms.R;

import java.util.List;

public class FlyImageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = FlyImageListAdapter.class.getSimpleName();

    /**
     * Sent as the message "what" after a row tap toggles a delete flag; the message carries no
     * payload, so the receiver has to read the flags from the data list.
     */
    public final static int CHNAGE_CKB = 1010;              // handler - 체크박스 수정시 핸들러 이벤트

    private List<AnalysisImageVO> data;
    /**
     * Only 100 is treated specially (view mode); every other value, including this initial -1,
     * enables checkbox selection.
     */
    private int mode = -1;
    /**
     * Must be non-null whenever mode is not 100, because row taps send to it.
     */
    private Handler handler;

    public FlyImageListAdapter(List<AnalysisImageVO> data, int mode, Handler handler) {
        this.data = data;
        this.mode = mode;
        this.handler = handler;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.presiding_data_list_item, parent, false);

        return new ListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AnalysisImageVO item = data.get(position);

        ListViewHolder listController = (ListViewHolder) holder;

        // 조회 모드에서 체크박스 안보이게
        if(mode == 100) {
            // In view mode any click listener set at an earlier bind in another mode is removed,
            // so recycled rows do not toggle.
            listController.lin_checkbox.setVisibility(View.GONE);
            listController.lin_row.setOnClickListener(null);
        }
        else {
            listController.lin_checkbox.setVisibility(View.VISIBLE);
            // 이미지 목록 행 클릭 시에도 삭제(체크박스) 체크
            listController.lin_row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag lives on the item rather than the view, so it survives recycling;
                    // the checkbox is then re-synced from it, e.g. false becomes true, the box is
                    // checked and one message is sent.
                    item.setDelCheck(!item.isDelCheck());

                    listController.ckb_del.setChecked(item.isDelCheck());
                    handler.obtainMessage(CHNAGE_CKB).sendToTarget();
                }
            });
        }

        // Set on every bind in both modes so a recycled row never shows the previous item's check
        // state.
        listController.ckb_del.setChecked(item.isDelCheck());
        // Position 0 is shown as "1".
        listController.tv_num.setText(String.valueOf(position + 1));
        listController.tv_sn_label.setText(item.getFileName());
        // The x column shows longitude and the y column latitude, passed to setText unformatted.
        listController.tv_x.setText(item.getLon());
        listController.tv_y.setText(item.getLat());
    }

    @Override
    public int getItemViewType(int position) {
        // The item's idx becomes the view type, so RecyclerView keeps a separate recycle pool per
        // distinct idx, even though onCreateViewHolder ignores viewType and always inflates the
        // same layout.
        return data.get(position).getIdx();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public List<AnalysisImageVO> getData() {
        return data;
    }

    public void setData(List<AnalysisImageVO> data) {
        this.data = data;
    }

    /**
     * Looks up the row's child views once so binds reuse them.
     */
    private static class ListViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout lin_row;
        public LinearLayout lin_checkbox;
        public CheckBox ckb_del;
        public TextView tv_num;
        public TextView tv_sn_label;
        public TextView tv_x;
        public TextView tv_y;

        public ListViewHolder(@NonNull View itemView) {
            super(itemView);
            this.lin_row = itemView.findViewById(R.id.lin_row);
            this.lin_checkbox = itemView.findViewById(R.id.lin_checkbox);
            this.ckb_del = itemView.findViewById(R.id.ckb_del);
            this.tv_num = itemView.findViewById(R.id.tv_num);
            this.tv_sn_label = itemView.findViewById(R.id.tv_sn_label);
            this.tv_x = itemView.findViewById(R.id.tv_x);
            this.tv_y = itemView.findViewById(R.id.tv_y);
        }
    }
}
