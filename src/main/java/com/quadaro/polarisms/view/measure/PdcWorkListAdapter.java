/*
 * RecyclerView adapter that lists work info records, newest first, showing each record's name and
 * its registration date as yyyy.MM.dd, and reporting row taps to an optional listener. setDataList
 * copies and reverses the caller's list and refreshes the view, onCreateViewHolder inflates a row
 * layout into a ListViewHolder, and onBindViewHolder fills that holder through setData and
 * attaches the click handler.
 */
package com.quadaro.polarisms.view.measure;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.polarisms.R;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

public class PdcWorkListAdapter extends RecyclerView.Adapter<PdcWorkListAdapter.ListViewHolder> {
	
	// Work Info List (shown newest first)
	private Vector<workinfo> data = null;
	
	// Item Click Listener Interface
	public interface OnItemClickListener {
		public void onItemClick(workinfo data, int position);
	}

	// Click Listener Object
	private OnItemClickListener mOnItemClickListener = null;

	// Convert Date Type
	private static SimpleDateFormat mSdf = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());

	// Construct
	public PdcWorkListAdapter() { }

	// Set Data
	public void setDataList(Vector<workinfo> list) {
		
		// A fresh vector is built on every call, so reversing it leaves the caller's vector in its
		// original order; a null list gives zero rows. For example, [A, B, C] is stored as [C, B,
		// A], so position 0 shows C.
		data = new Vector<workinfo>();
		if(list != null) {			
			
			data.addAll(list);
			Collections.reverse(data);
		}
		// Needed so the RecyclerView rebinds every visible row against the new contents.
		notifyDataSetChanged();
	}

	// Set Click Listener
	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	@NonNull
	@Override
	public ListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		
		// Create New View.
		final Context context = parent.getContext();
		View view = LayoutInflater.from(context).inflate(R.layout.pdc_list_work_view, parent, false);
		
		return new ListViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ListViewHolder holder, final int position) {
		
		// A null entry is skipped entirely: no text is set and no click handler is attached for
		// that row.
		if(data != null && data.get(position) != null) {
			
			// Set Item Data
			holder.setData(data.get(position));
			
			// Set Click Listener
			holder.lin_list.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position reported is the one captured at bind time, and the record is
					// looked up again from the current list when the tap happens.
					if(mOnItemClickListener != null)
						mOnItemClickListener.onItemClick(data.get(position), position);
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		// Before the first setDataList call the list is null, so the adapter shows nothing.
		return (data == null) ? 0 : data.size();
	}

	/**
	 * Caches the row container and its two text views so binding does no view lookups.
	 */
	public static class ListViewHolder extends RecyclerView.ViewHolder {
		
		public LinearLayout lin_list = null;
		public TextView tv_work_name = null;
		public TextView tv_reg_date = null;
		
		/**
		 * Construct
		 *
		 * @param itemView Job PdcListView Layout
		 */
		ListViewHolder(View itemView) {
			super(itemView);
			
			lin_list = itemView.findViewById(R.id.lin_list);
			tv_work_name = itemView.findViewById(R.id.tv_work_name);
			tv_reg_date = itemView.findViewById(R.id.tv_reg_date);

			// Blank text until setData runs, so a new row never shows layout placeholder text.
			tv_work_name.setText("");
			tv_reg_date.setText("");
		}

		/**
		 * Data To View
		 *
		 * @param data Work Info Data
		 */
		public void setData(workinfo data) {
			// A null record clears both fields rather than leaving text from an earlier binding.
			if(data == null) {
				tv_work_name.setText("");
				tv_reg_date.setText("");

				return;
			}
			
			tv_work_name.setText(data.getWorkInfoName());		// 측정 작업명
			String regDate = "";								// 등록일
			// A missing date shows as an empty string instead of being formatted.
			if(data.workRegDate != null) {
				regDate = mSdf.format(data.workRegDate);
			}
			tv_reg_date.setText(regDate);
		}
	}
}
