/*
 * Lists VIPPoint entries in a RecyclerView using vip_point_item rows that show the vip number,
 * station, height, width and a selection checkbox. Three flags on each VIPPoint drive the row:
 * isDel hides the row layout, isDelShow shows the checkbox and isDelCheck sets its check. A caller
 * therefore changes those flags on the data and rebinds rather than touching views. Taps on the
 * row layout go to OnItemClickListener with the adapter position.
 */
package com.quadaro.fisdrone.view.design.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.fisdrone.entity.point.VIPPoint;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.polarisms.R;

import java.util.List;

public class VIPPointListAdapter extends RecyclerView.Adapter<VIPPointListAdapter.ViewHolder> {
	
	// Fields
	private Activity mActivity;
	/**
	 * Assigned by reference through setDate and null until then; getItemCount treats null as zero
	 * rows.
	 */
	private List<VIPPoint> mList;
	private OnItemClickListener mOnItemClickListener;

	public VIPPointListAdapter(Activity activity, List<VIPPoint> list, OnItemClickListener onItemClickListener) {
		mActivity = activity;
		setDate(list);
		mOnItemClickListener = onItemClickListener;
		
	}
	
	/**
	 * Leaves mList null, so no rows appear until setDate is called.
	 */
	public VIPPointListAdapter(Activity activity, OnItemClickListener onItemClickListener) {
		mActivity = activity;
		mOnItemClickListener = onItemClickListener;
	}
	
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		Context context = parent.getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.vip_point_item, parent, false);
		return new ViewHolder(view);
	}
	
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// Each visibility and check state is set in both branches, so a recycled holder does not
		// keep another row's state.
		VIPPoint data = mList.get(position);

		// A deleted entry stays in the list and keeps its position; only its lin_item is hidden.
		if(data.isDel()) {
			holder.lin_item.setVisibility(View.GONE);
		}else {
			holder.lin_item.setVisibility(View.VISIBLE);
		}
		
		if(data.isDelShow()) {
			holder.ckb_select.setVisibility(View.VISIBLE);
		}else {
			holder.ckb_select.setVisibility(View.GONE);
		}

		if(data.isDelCheck()) {
			holder.ckb_select.setChecked(true);
		}else {
			holder.ckb_select.setChecked(false);
		}

		holder.tv_vip.setText(""+data.getVip());
		// Station and height are formatted to three decimals, while vip and width are shown by
		// plain string concatenation with no rounding.
		holder.tv_sta.setText(Util.AppPointDecimalString(data.getSta(), 3));
		holder.tv_height.setText(Util.AppPointDecimalString(data.getHeight(), 3));
		holder.tv_width.setText(""+data.getWidth());

	}
	
	@Override
	public int getItemCount() {
		return mList==null? 0:mList.size();
	}
	
	public void setDate(List<VIPPoint> list) {
		mList = list;
	}
	
	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}
	
	public class ViewHolder extends RecyclerView.ViewHolder {
		// Fields
		private LinearLayout lin_item;
		private CheckBox ckb_select;
		private TextView tv_vip;
		private TextView tv_sta;
		private TextView tv_height;
		private TextView tv_width;

		ViewHolder(View itemView) {
			super(itemView);
			
			lin_item = itemView.findViewById(R.id.lin_item);
			ckb_select = itemView.findViewById(R.id.ckb_select);
			tv_vip = itemView.findViewById(R.id.tv_vip);
			tv_sta = itemView.findViewById(R.id.tv_sta);
			tv_height = itemView.findViewById(R.id.tv_height);
			tv_width = itemView.findViewById(R.id.tv_width);

			// The listener is on lin_item rather than the whole item view, so a row hidden by
			// isDel cannot be tapped.
			lin_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mOnItemClickListener != null) {
						int pos = getAdapterPosition();
						if(pos != RecyclerView.NO_POSITION ) {
							mOnItemClickListener.onItemClick(v, pos);
						}
					}
					
				}
			});
			
		}
	}
}
