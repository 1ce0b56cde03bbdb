/*
 * Binds a list of PdcLayerItemVO rows to item views, each showing the layer name and a check box
 * set from isCheck(). Taps on a check box go to the caller's OnCheckedChangeListener with the
 * row's current adapter position. The adapter itself never changes the list or its items, so the
 * caller must update the item and notify the adapter if needed.
 */
package com.quadaro.polarisms.view.design.adapter;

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

import java.util.Vector;

/**
 * Lists the map layers, each with a check box for showing it.
 */
public class PdcLayerPopupAdapter extends RecyclerView.Adapter<PdcLayerPopupAdapter.ViewHolder> {

	/**
	 * Gets the check box, its new state and the row position, so the caller can find the item in
	 * the same list it passed in.
	 */
	public interface OnCheckedChangeListener {
		void onCheckedChanged(CompoundButton buttonView, boolean isChecked, int position);
	}

	private Activity mActivity;
	private Vector<PdcLayerItemVO> mList;
	private OnCheckedChangeListener mListener;

	public PdcLayerPopupAdapter(Activity activity, Vector<PdcLayerItemVO> list, OnCheckedChangeListener listener) {
		mActivity = activity;
		mList = list;
		mListener = listener;
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pdc_layer_popup_item, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		PdcLayerItemVO vo = mList.get(position);
		holder.tv_layer_name.setText(vo.getLayerName());
		// A recycled holder still carries the previous row's listener, so it is cleared first;
		// otherwise setChecked would report a change for the wrong row.
		holder.cb_layer.setOnCheckedChangeListener(null);
		holder.cb_layer.setChecked(vo.isCheck());
		holder.cb_layer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The position is read at click time rather than taken from the bind, since rows
				// can move after binding; NO_POSITION means the row is being removed, and the
				// event is dropped.
				int pos = holder.getAdapterPosition();
				if (pos == RecyclerView.NO_POSITION) return;
				if (mListener != null) {
					mListener.onCheckedChanged(buttonView, isChecked, pos);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null list shows as empty.
		return mList == null ? 0 : mList.size();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public CheckBox cb_layer;
		public TextView tv_layer_name;

		public ViewHolder(View itemView) {
			super(itemView);
			cb_layer = (CheckBox) itemView.findViewById(R.id.cb_layer);
			tv_layer_name = (TextView) itemView.findViewById(R.id.tv_layer_name);
		}
	}
}
