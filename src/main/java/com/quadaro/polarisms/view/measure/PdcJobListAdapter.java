/*
 * Shows jobs in a RecyclerView, each row with the flight name and the registration date
 * reformatted to the yyyy.MM.dd pattern. setDataList copies the given vector into a new one and
 * refreshes every row, so later changes to the caller's vector are not shown. A tap on a row
 * reports the job and its position to the item click listener.
 */
package com.quadaro.polarisms.view.measure;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.fisdrone.utility.Util;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.GLVPdcJobInfo;

import java.util.Vector;

public class PdcJobListAdapter extends RecyclerView.Adapter<PdcJobListAdapter.ListViewHolder> {

    /**
     * This is the target pattern for Util.convertDateStr2Str. It is static so the static
     * ListViewHolder can use it.
     */
    private static String dateFormat = "yyyy.MM.dd";
    private Vector<GLVPdcJobInfo> data = null;

    public void setDataList(Vector<GLVPdcJobInfo> list) {
        // Each call builds a fresh vector, so a null list leaves an empty list instead of the old
        // entries.
        this.data = new Vector<>();
        if(list != null) this.data.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * OnItemClickListener
     */
    private OnItemClickListener mOnItemClickListener = null;
    public interface OnItemClickListener {
        void onItemClick(GLVPdcJobInfo jobInfo, int position);
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }


    @NonNull
    @Override
    public ListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pdc_list_job_view, parent, false);
        ListViewHolder vh = new ListViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ListViewHolder holder, final int position) {
        if(data != null && data.get(position) != null) {
            holder.setData(data.get(position));
            holder.lin_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The entry is looked up at click time with the position captured at bind, so
                    // the listener gets whatever is stored at that index then.
                    if(mOnItemClickListener != null) mOnItemClickListener.onItemClick(data.get(position), position);
                }
            });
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
        public TextView tv_job_name;
        public TextView tv_reg_date;

        ListViewHolder(View view) {
            super(view);
            lin_list = view.findViewById(R.id.lin_list);
            tv_job_name = view.findViewById(R.id.tv_job_name);
            tv_reg_date = view.findViewById(R.id.tv_reg_date);

            // New holders start with empty texts until setData fills them.
            tv_job_name.setText("");
            tv_reg_date.setText("");
        }

        public void setData(GLVPdcJobInfo jobInfo) {

            if(jobInfo == null) {
                tv_job_name.setText("");
                tv_reg_date.setText("");

                return;
            }

            tv_job_name.setText(jobInfo.getFlightName());

            String dateStr = jobInfo.getRegDate();
            // A null date is passed to setText unchanged, without reformatting.
            if(dateStr != null) {
                dateStr = Util.convertDateStr2Str(dateStr, dateFormat);
            }

            tv_reg_date.setText(dateStr);
        }
    }

}
