/*
 * Binds PdcModelingOptionVO presets to rows of a check box and a name, and forwards user check
 * changes with the row position. The adapter does not write check back into the preset; the
 * listener must do so, or a rebind restores the stored state.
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
import com.quadaro.polarisms.view.achievement.PdcModelingOptionVO;

import java.util.Vector;

/**
 * Lists the modeling option presets, each with a check box; disabled presets can't be checked.
 */
public class PdcModelingPopupAdapter extends RecyclerView.Adapter<PdcModelingPopupAdapter.ViewHolder> {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(CompoundButton buttonView, boolean isChecked, int position);
	}

	private Activity mActivity;
	private Vector<PdcModelingOptionVO> mList;
	private OnCheckedChangeListener mListener;

	public PdcModelingPopupAdapter(Activity activity, Vector<PdcModelingOptionVO> list, OnCheckedChangeListener listener) {
		mActivity = activity;
		mList = list;
		mListener = listener;
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pdc_modeling_popup_item, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		PdcModelingOptionVO vo = mList.get(position);
		holder.tv_option_name.setText(vo.getName());
		// The old listener is removed before setChecked, so restoring a recycled row's state is
		// not reported as a user change.
		holder.cb_option.setOnCheckedChangeListener(null);
		holder.cb_option.setChecked(vo.isCheck());
		// A disabled box still shows its stored check but can't be toggled by the user, and the
		// name is greyed along with it.
		holder.cb_option.setEnabled(vo.isEnable());
		holder.tv_option_name.setEnabled(vo.isEnable());
		holder.cb_option.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The current adapter position is used, since the row may have moved after
				// binding; NO_POSITION is ignored.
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
		// A null vector gives zero rows.
		return mList == null ? 0 : mList.size();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public CheckBox cb_option;
		public TextView tv_option_name;

		public ViewHolder(View itemView) {
			super(itemView);
			cb_option = (CheckBox) itemView.findViewById(R.id.cb_option);
			tv_option_name = (TextView) itemView.findViewById(R.id.tv_option_name);
		}
	}
}
