/*
 * Shows processing tasks in a RecyclerView, each row with the task name and a status label chosen
 * from its numeric status code. setDataList copies the given vector into a fresh one and redraws
 * all rows, so later changes to the caller's vector are not shown. A tap on a non-null row reports
 * the task and its position to the item click listener.
 */
package com.quadaro.polarisms.view.measure;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.polarisms.R;
import com.quadaro.polarisms.view.achievement.vo.WebOdmTaskVO;

import java.util.Vector;

public class PdcResultListAdapter extends RecyclerView.Adapter<PdcResultListAdapter.ListViewHolder> {

    private Vector<WebOdmTaskVO> data = null;

    public void setDataList(Vector<WebOdmTaskVO> list) {
        // Each call builds a fresh vector, so passing null empties the list.
        this.data = new Vector<>();
        if(list != null) this.data.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * OnItemClickListener
     */
    private OnItemClickListener mOnItemClickListener = null;
    public interface OnItemClickListener {
        void onItemClick(WebOdmTaskVO version, int position);
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }


    @NonNull
    @Override
    public ListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pdc_list_result_view, parent, false);
        ListViewHolder vh = new ListViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ListViewHolder holder, final int position) {
        // Null entries are shown blank and get no click listener.
        if(data != null && data.get(position) != null) {
            holder.setData(data.get(position));
            holder.lin_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The entry is looked up at click time with the position captured at bind.
                    if(mOnItemClickListener != null) mOnItemClickListener.onItemClick(data.get(position), position);
                }
            });
        } else {
            holder.setData(null);
            holder.lin_list.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 until setDataList is first called.
        if(data == null) {
            return 0;
        } else {
            return data.size();
        }
    }

    public static class ListViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout lin_list;
        public TextView tv_result;
        public TextView tv_status;

        ListViewHolder(View view) {
            super(view);
            lin_list = view.findViewById(R.id.lin_list);
            tv_result = view.findViewById(R.id.tv_result);
            tv_status = view.findViewById(R.id.tv_status);

            tv_result.setText("");
            tv_status.setText("");
        }

        public void setData(WebOdmTaskVO data) {

            if(data == null) {
                tv_result.setText("");
                tv_status.setText("");

                return;
            }

            tv_result.setText(data.getName());
            // setStatusText returns a string resource id, so setText(int) shows the matching
            // label.
            tv_status.setText(setStatusText(data.getStatus()));
        }

        private int setStatusText(int status) {
            // Codes 20, 30, 40 and 50 map to the progress, fail, complete and cancel labels, and
            // any other code shows the waiting label. Example: status 40 shows pdc_status_comp,
            // and status 10 shows pdc_status_wait.
            switch (status) {
                case 20:
                    return R.string.pdc_status_prog;
                case 30:
                    return R.string.pdc_status_fail;
                case 40:
                    return R.string.pdc_status_comp;
                case 50:
                    return R.string.pdc_status_cancel;
                default:
                    return R.string.pdc_status_wait;
            }
        }
    }

}
