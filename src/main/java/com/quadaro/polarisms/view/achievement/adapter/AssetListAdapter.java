/*
 * Binds DownloadAssetItem entries to rows of a name and a check box, and forwards check changes to
 * the caller with the row position. The adapter never writes isCheck back: the caller's listener
 * must update the item, or the next bind resets the box to the stored state.
 */
package com.quadaro.polarisms.view.achievement.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.DownloadAssetItem;

import java.util.List;

/**
 * Lists the downloadable assets of a modeling task, each with a check box.
 */
public class AssetListAdapter extends RecyclerView.Adapter<AssetListAdapter.ViewHolder> {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(CompoundButton buttonView, boolean isChecked, int position);
	}

	private Activity mActivity;
	private List<DownloadAssetItem> mList;
	private OnCheckedChangeListener mListener;

	public AssetListAdapter(Activity activity, List<DownloadAssetItem> list, OnCheckedChangeListener listener) {
		mActivity = activity;
		// The caller's list is kept as given, so changes to it need a notify call before they
		// show.
		mList = list;
		mListener = listener;
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pdc_asset_list_item, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		DownloadAssetItem item = mList.get(position);
		holder.tv_asset_name.setText(item.getAssetViewName());
		// the listener is set after the state, so binding does not report a change
		holder.cb_asset.setOnCheckedChangeListener(null);
		holder.cb_asset.setChecked(item.isCheck());
		holder.cb_asset.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The position is read at click time, since the row may have moved after it was
				// bound; NO_POSITION during a pending removal or layout is ignored.
				int pos = holder.getAdapterPosition();
				if (pos == RecyclerView.NO_POSITION) return;
				if (mListener != null) {
					mListener.onCheckedChanged(buttonView, isChecked, pos);
				}
			}
		});
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggling the box fires its listener above, so a tap anywhere on the row reports
				// the same as a tap on the box.
				holder.cb_asset.toggle();
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null list shows no rows.
		return mList == null ? 0 : mList.size();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public CheckBox cb_asset;
		public TextView tv_asset_name;

		public ViewHolder(View itemView) {
			super(itemView);
			cb_asset = (CheckBox) itemView.findViewById(R.id.cb_asset);
			tv_asset_name = (TextView) itemView.findViewById(R.id.tv_asset_name);
		}
	}
}
