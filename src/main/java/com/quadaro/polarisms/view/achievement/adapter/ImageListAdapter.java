/*
 * Shows each string of the given list, as it stands, as the text of one row; the rows have no
 * click handling.
 */
package com.quadaro.polarisms.view.achievement.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.polarisms.R;

import java.util.List;

/**
 * Lists image file names.
 */
public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ViewHolder> {

	private List<String> mList;

	public ImageListAdapter(List<String> list) {
		// The list is held by reference, so the caller must notify the adapter after changing it.
		mList = list;
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pdc_image_list_item, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		holder.tv_image_name.setText(mList.get(position));
	}

	@Override
	public int getItemCount() {
		// A null list gives zero rows, so onBindViewHolder is never asked for an entry.
		return mList == null ? 0 : mList.size();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public TextView tv_image_name;

		public ViewHolder(View itemView) {
			super(itemView);
			tv_image_name = (TextView) itemView.findViewById(R.id.tv_image_name);
		}
	}
}
