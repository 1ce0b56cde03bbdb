/*
 * Shows flight jobs in a RecyclerView, one row per GLVPdcJobInfo with a radio mark, a name and a
 * date. The mark only mirrors each job's isSelect flag, so a tap on the row or on the radio
 * reports the row's position to the listener, which is expected to update the flags and refresh.
 * setDate swaps the list reference without notifying the adapter itself.
 */
package com.quadaro.polarisms.view.design.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.GLVPdcJobInfo;

import java.util.Vector;

/**
 * Lists the flight jobs with a selection mark; a tap reports the row's position.
 */
public class PdcFlightJobListAdapter extends RecyclerView.Adapter<PdcFlightJobListAdapter.ViewHolder> {

	public interface OnItemClickListener {
		void onItemClick(View view, int pos);
	}

	private Activity mActivity;
	/**
	 * Starts as an empty list so getItemCount is 0 before setDate; a null list also counts as 0.
	 */
	private Vector<GLVPdcJobInfo> mList = new Vector<>();
	private OnItemClickListener mListener;

	public PdcFlightJobListAdapter(Activity activity, OnItemClickListener listener) {
		mActivity = activity;
		mListener = listener;
	}

	public void setDate(Vector<GLVPdcJobInfo> list) {
		mList = list;
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pdc_flight_job_list_item, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		GLVPdcJobInfo info = mList.get(position);
		holder.rb_job_select.setChecked(info.isSelect());
		holder.tv_job_name.setText(info.getFlightName());
		// A job with no registration date shows an empty date instead of the text "null".
		holder.tv_job_date.setText(info.getRegDate() == null ? "" : info.getRegDate());

		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is read at click time rather than captured at bind time, because
				// rows can move after binding; NO_POSITION during a pending layout is ignored.
				int pos = holder.getAdapterPosition();
				if (pos != RecyclerView.NO_POSITION && mListener != null) mListener.onItemClick(v, pos);
			}
		};
		holder.itemView.setOnClickListener(click);
		// The row and its radio share one handler, so both report the same position.
		holder.rb_job_select.setOnClickListener(click);
	}

	@Override
	public int getItemCount() {
		return mList == null ? 0 : mList.size();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public RadioButton rb_job_select;
		public TextView tv_job_name;
		public TextView tv_job_date;

		public ViewHolder(View itemView) {
			super(itemView);
			rb_job_select = (RadioButton) itemView.findViewById(R.id.rb_job_select);
			tv_job_name = (TextView) itemView.findViewById(R.id.tv_job_name);
			tv_job_date = (TextView) itemView.findViewById(R.id.tv_job_date);
		}
	}
}
