/*
 * Lists backsight points for a resection, one row per TSDataVO. Each row shows the point's
 * residuals, coordinates, target details and observed angles and distance, plus two check boxes
 * that include the point in the horizontal or vertical solution. Row selection works like a
 * single-select list: each TSDataVO carries its own selected flag, and the adapter keeps
 * selected_pos and the selected row view so it can clear the previous highlight on click. Check
 * box changes are written into the TSDataVO and reported through onChecked, and row clicks through
 * onItemClick. ListViewHolder.setData fills the row first and onBindViewHolder then attaches the
 * listeners, an order the check boxes depend on.
 */
package com.quadaro.smartmagnetts.view.measure.popup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.fisdrone.utility.Util;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.utility.LocalDB.TSDataVO;
import com.quadaro.smartmagnetts.utility.TSDispFormat;

import org.jetbrains.annotations.NotNull;

import java.util.Vector;

public class TSResectionBsListAdapter extends RecyclerView.Adapter<TSResectionBsListAdapter.ListViewHolder> {

	/**
	 * Position of the selected item, or -1 when nothing is selected. removeItem resets it only
	 * when the removed index equals it; removals at other indices leave it unchanged.
	 */
	private int selected_pos = -1;
	private LinearLayout selected_list = null;
	/**
	 * Stays false in this class, so selecting a row always clears the previously selected one.
	 */
	private boolean multiMode = false;

	/**
	 * onChecked receives the new state from either check box without saying which one changed;
	 * isApplyHorz and isApplyVert on the item tell them apart.
	 */
	public interface OnItemClickListener {
		void onItemClick(TSDataVO data, int pos);
		void onChecked(TSDataVO data, int pos, boolean isChecked);
	}

	private OnItemClickListener mOnItemClickListener = null;

	private Vector<TSDataVO> data;

	public TSResectionBsListAdapter() {
	}

	public TSResectionBsListAdapter(Vector<TSDataVO> list) {
		this.data = list;
	}

	/**
	 * Refreshes the whole list but leaves selected_pos and selected_list as they are until a
	 * selected item is bound.
	 */
	public void setDataList(Vector<TSDataVO> list) {
		this.data = list;
		notifyDataSetChanged();
	}

	public Vector<TSDataVO> getSelectedItem() {
		Vector<TSDataVO> result = new Vector<TSDataVO>();
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).isSelected()) {
				result.add(data.get(i));
			}
		}
		return result;
	}

	public void setSelectItemAll(boolean select) {
		for (int i = 0; i < data.size(); i++) {
			data.get(i).setSelected(select);
		}
		notifyDataSetChanged();
	}

	/**
	 * A null list or an out-of-range pos skips the removal, but selected_pos is still cleared when
	 * it equals pos. No notify call is made, so the caller has to refresh the view.
	 */
	public void removeItem(int pos) {
		if (data != null && pos >= 0 && pos < data.size()) {
			data.remove(pos);
		}
		if (selected_pos == pos) selected_pos = -1;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}

	@NonNull
	@Override
	public TSResectionBsListAdapter.ListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ts_resection_bs_list_view, parent, false);
		return new TSResectionBsListAdapter.ListViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull @NotNull TSResectionBsListAdapter.ListViewHolder holder, int position) {
		if (data == null || data.get(position) == null) {
			return;
		}

		// Set item views based on your views and data model
		holder.setData(data.get(position));

		holder.lin_list.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!data.get(position).isSelected()) {
					// The bounds check stops a selected_pos left beyond the end of a shrunken list
					// from throwing on get.
					if (!multiMode && selected_pos >= 0 && selected_pos < data.size()) {
						data.get(selected_pos).setSelected(false);
						selected_list.setBackground(null);
						selected_list = null;
					}
					selected_pos = position;
					data.get(position).setSelected(true);
					view.setBackgroundResource(R.color.selected_image);
					if (view instanceof LinearLayout) {
						selected_list = (LinearLayout) view;
					}
				}
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(data.get(position), position);
				}
			}
		});

		// Runs on every bind so that recycled rows lose a stale highlight, and so the cached index
		// and row view follow the selected item that is on screen.
		if (data.get(position).isSelected()) {
			holder.lin_list.setBackgroundResource(R.color.selected_image);
			selected_pos = position;
			selected_list = holder.lin_list;
		} else {
			holder.lin_list.setBackground(null);
		}

		// Attached after setData has set the box, so the setChecked call there cannot reach this
		// listener. The position check skips the write when the list has shrunk below the index
		// captured at bind time.
		holder.ckb_apply_horz.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if (position >= 0 && position < data.size()) {
					data.get(position).setApplyHorz(b);
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onChecked(data.get(position), position, b);
					}
				}
			}
		});

		holder.ckb_apply_vert.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if (position >= 0 && position < data.size()) {
					data.get(position).setApplyVert(b);
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onChecked(data.get(position), position, b);
					}
				}
			}
		});

	}

	@Override
	public int getItemCount() {
		return data == null ? 0 : data.size();
	}

	public static class ListViewHolder extends RecyclerView.ViewHolder {
		public LinearLayout lin_list;
		public TextView tv_name;
		public TextView tv_error_ha;			// 평면 잔차
		public TextView tv_error_va;			// 고저 잔차
		public TextView tv_error_sd;			// 거리 잔차
		public CheckBox ckb_apply_horz;
		public CheckBox ckb_apply_vert;
		public TextView tv_bs_n;				// Northing
		public TextView tv_bs_e;				// Easting
		public TextView tv_bs_z;				// Elevation
		public TextView tv_target_height;		// 타겟높이
		public TextView tv_target_type;			// 타겟 타입
		public TextView tv_prism;				// 프리즘 상수
		public TextView tv_ha;					// 수평각
		public TextView tv_va;					// 수직각
		public TextView tv_sd;					// 거리

		ListViewHolder(View view) {
			super(view);

			lin_list = (LinearLayout) view.findViewById(R.id.lin_list);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_error_ha = (TextView) view.findViewById(R.id.tv_error_ha);
			tv_error_va = (TextView) view.findViewById(R.id.tv_error_va);
			tv_error_sd = (TextView) view.findViewById(R.id.tv_error_sd);
			ckb_apply_horz = (CheckBox) view.findViewById(R.id.ckb_apply_horz);
			ckb_apply_vert = (CheckBox) view.findViewById(R.id.ckb_apply_vert);
			tv_bs_n = (TextView) view.findViewById(R.id.tv_bs_n);
			tv_bs_e = (TextView) view.findViewById(R.id.tv_bs_e);
			tv_bs_z = (TextView) view.findViewById(R.id.tv_bs_z);
			tv_target_height = (TextView) view.findViewById(R.id.tv_target_height);
			tv_target_type = (TextView) view.findViewById(R.id.tv_target_type);
			tv_prism = (TextView) view.findViewById(R.id.tv_prism);
			tv_ha = (TextView) view.findViewById(R.id.tv_ha);
			tv_va = (TextView) view.findViewById(R.id.tv_va);
			tv_sd = (TextView) view.findViewById(R.id.tv_sd);
		}

		/**
		 * Each check box listener is removed before setChecked because a recycled holder still
		 * carries the previous row's listener, which would otherwise write this state into the old
		 * position and fire onChecked.
		 */
		public void setData(TSDataVO data) {
			if (data == null) return;

			tv_name.setText(data.getName());
			tv_error_ha.setText(TSDispFormat.getAngle4Disp(data.getErrorHa()));
			tv_error_va.setText(TSDispFormat.getAngle4Disp(data.getErrorVa()));
			tv_error_sd.setText(TSDispFormat.getDist4Disp(data.getErrorSd()));
			ckb_apply_horz.setOnCheckedChangeListener(null);
			ckb_apply_horz.setChecked(data.isApplyHorz());
			ckb_apply_vert.setOnCheckedChangeListener(null);
			ckb_apply_vert.setChecked(data.isApplyVert());
			// Coordinates and height become strings by concatenation before formatting, so each
			// formatter receives the number's default text form.
			tv_bs_n.setText(TSDispFormat.convertStrCoord(data.getN() + ""));
			tv_bs_e.setText(TSDispFormat.convertStrCoord(data.getE() + ""));
			tv_bs_z.setText(TSDispFormat.convertStrCoord(data.getZ() + ""));
			tv_target_height.setText(TSDispFormat.getHeight4Disp(data.getHeight() + ""));
			tv_target_type.setText(Util.getTsTargetInfoString(data.getTargetType(), false));
			// target types 1 and 2 have no prism constant
			String prism = data.getTargetType() == 1 ||
					data.getTargetType() == 2 ?
					"-" : data.getPrismConst();
			tv_prism.setText(prism);
			tv_ha.setText(TSDispFormat.getAngle4Disp(data.getHa()));
			tv_va.setText(TSDispFormat.getAngle4Disp(data.getVa()));
			tv_sd.setText(TSDispFormat.getDist4Disp(data.getSd()));
		}
	}
}
