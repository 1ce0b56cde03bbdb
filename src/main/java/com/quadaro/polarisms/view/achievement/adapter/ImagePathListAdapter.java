/*
 * Binds ImagePathInfoVO entries to rows of path, file count and formatted size, and forwards
 * delete taps with the row position. The adapter only reports the tap; removing the entry and
 * notifying the change is left to the listener.
 */
package com.quadaro.polarisms.view.achievement.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.polarisms.R;
import com.quadaro.polarisms.view.achievement.vo.ImagePathInfoVO;

import java.util.List;

/**
 * Lists image folders with their image count and size; outside the read-only mode (2020) each
 * row has a delete button that reports its position.
 */
public class ImagePathListAdapter extends RecyclerView.Adapter<ImagePathListAdapter.ViewHolder> {

	public interface OnItemClickListener {
		void onItemClick(View v, int pos);
	}

	private Activity mActivity;
	private List<ImagePathInfoVO> mList;
	private int mOperationMode;
	private OnItemClickListener mListener;

	public ImagePathListAdapter(Activity activity, List<ImagePathInfoVO> list, int operationMode, OnItemClickListener listener) {
		mActivity = activity;
		mList = list;
		mOperationMode = operationMode;
		mListener = listener;
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pdc_image_path_list_item, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		ImagePathInfoVO vo = mList.get(position);
		holder.tv_image_path.setText(vo.getPath());
		holder.tv_image_count.setText(String.valueOf(vo.getFileCount()));
		// formatShortFileSize reads the value as a byte count and gives a short localized text
		// such as "1.5 MB".
		holder.tv_image_size.setText(android.text.format.Formatter.formatShortFileSize(mActivity, vo.getFileSize()));

		// Only the exact mode value 2020 hides the button; every other mode shows it. Visibility
		// is set on every bind because holders are reused between rows.
		holder.iv_delete_path.setVisibility(mOperationMode == 2020 ? View.GONE : View.VISIBLE);
		holder.iv_delete_path.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click reads the holder's current position, since rows shift after deletions;
				// NO_POSITION means the row is leaving, and the tap is ignored.
				int pos = holder.getAdapterPosition();
				if (pos == RecyclerView.NO_POSITION) return;
				if (mListener != null) {
					mListener.onItemClick(v, pos);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null list gives zero rows.
		return mList == null ? 0 : mList.size();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public TextView tv_image_path;
		public TextView tv_image_count;
		public TextView tv_image_size;
		public ImageView iv_delete_path;

		public ViewHolder(View itemView) {
			super(itemView);
			tv_image_path = (TextView) itemView.findViewById(R.id.tv_image_path);
			tv_image_count = (TextView) itemView.findViewById(R.id.tv_image_count);
			tv_image_size = (TextView) itemView.findViewById(R.id.tv_image_size);
			iv_delete_path = (ImageView) itemView.findViewById(R.id.iv_delete_path);
		}
	}
}
