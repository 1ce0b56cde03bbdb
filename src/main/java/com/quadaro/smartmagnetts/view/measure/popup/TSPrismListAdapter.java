/*
 * Shows prism entries in a RecyclerView, one row per Item with its name, plain or 360-prism type
 * and constant, and keeps a single selection. The selection is held in two places: the selected
 * flag on each Item, and the adapter's selected_pos plus the row view last shown as selected. The
 * click handler uses that cached row view to clear the previous highlight at once, without a
 * rebind. setDataList rebuilds the cached position from the new list's flags, and onBindViewHolder
 * refreshes it whenever a selected item is bound. Callers learn of clicks through
 * OnItemClickListener and read the result with getSelectedItem.
 */
package com.quadaro.smartmagnetts.view.measure.popup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.polarisms.R;

import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.Vector;

public class TSPrismListAdapter extends RecyclerView.Adapter<TSPrismListAdapter.ListViewHolder> {

	/**
	 * Mutable row model. Its selected flag is written by row clicks and by setSelectItemAll, and
	 * getSelectedItem filters on it.
	 */
	public static class Item {
		public int idx = -1;
		public String name = "";		// 프리즘 이름
		public String constant = "0.0";	// 프리즘 상수
		public int prism360 = 0;		// 0: prism, 1: prism_360
		public boolean selected = false;

		public Item() {
		}

		public Item(int idx, String name, String constant, int prism360) {
			this.idx = idx;
			this.name = name;
			this.constant = constant;
			this.prism360 = prism360;		// 0: prism, 1: prism_360
		}
	}

	/**
	 * Index of the selected item in data, or -1 when nothing is selected; selected_list is the row
	 * view that last showed that item, kept so its highlight can be cleared directly.
	 */
	private int selected_pos = -1;
	private LinearLayout selected_list = null;
	/**
	 * Stays false in this class, so a click always deselects the previously selected item first.
	 */
	private boolean multiMode = false;

	public interface OnItemClickListener {
		void onItemClick(Item item, int pos);
	}

	private OnItemClickListener mOnItemClickListener = null;

	private List<Item> data;

	public TSPrismListAdapter() {
	}

	public TSPrismListAdapter(List<Item> list) {
		data = list;
	}

	public void setDataList(List<Item> list) {
		data = list;
		// the old position and row view do not belong to the new list; its selected item does
		selected_pos = -1;
		selected_list = null;
		// If several items arrive selected, the last one wins: flags at indices 1 and 4 leave
		// selected_pos at 4.
		for (int i = 0; list != null && i < list.size(); i++) {
			if (list.get(i).selected) selected_pos = i;
		}
		notifyDataSetChanged();
	}

	/**
	 * Reads data directly, so a list must have been supplied first; the result is a new Vector of
	 * the selected items in list order.
	 */
	public Vector<Item> getSelectedItem() {
		Vector<Item> result = new Vector<Item>();
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).selected) {
				result.add(data.get(i));
			}
		}
		return result;
	}

	public void setSelectItemAll(boolean select) {
		for (int i = 0; i < data.size(); i++) {
			data.get(i).selected = select;
		}
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}

	@NonNull
	@Override
	public TSPrismListAdapter.ListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ts_prism_list_view, parent, false);
		TSPrismListAdapter.ListViewHolder holder = new TSPrismListAdapter.ListViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(@NonNull @NotNull TSPrismListAdapter.ListViewHolder holder, int position) {
		if (data == null || data.get(position) == null) {
			return;
		}

		// Set item views based on your views and data model
		Item item = data.get(position);

		holder.tv_name.setText(item.name);
		// Only the value 1 picks the 360 label; 0 or any other value shows the plain prism label.
		if (item.prism360 == 1) holder.tv_type.setText(R.string.prism_360);
		else holder.tv_type.setText(R.string.prism);
		holder.tv_constant.setText(item.constant);

		holder.lin_list.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clicking a row that is already selected changes nothing but still notifies the
				// listener. Example with selected_pos 1 and a click on row 3: item 1 is cleared
				// and its cached row loses its highlight, then item 3 becomes selected,
				// highlighted and cached.
				if (!data.get(position).selected) {
					if (!multiMode && selected_pos != -1) {
						data.get(selected_pos).selected = false;
						if (selected_list != null) selected_list.setBackground(null);
						selected_list = null;
					}
					selected_pos = position;
					data.get(position).selected = true;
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

		// Runs on every bind so that recycled rows drop a stale highlight, and keeps the cached
		// position and row view pointing at the selected row currently on screen.
		if (data.get(position).selected) {
			holder.lin_list.setBackgroundResource(R.color.selected_image);
			selected_pos = position;
			selected_list = holder.lin_list;
		} else {
			holder.lin_list.setBackground(null);
		}

	}

	@Override
	public int getItemCount() {
		return data == null ? 0 : data.size();
	}

	public static class ListViewHolder extends RecyclerView.ViewHolder {
		public LinearLayout lin_list;
		public TextView tv_name;
		public TextView tv_type;
		public TextView tv_constant;

		ListViewHolder(View view) {
			super(view);

			lin_list = (LinearLayout) view.findViewById(R.id.lin_list);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_type = (TextView) view.findViewById(R.id.tv_type);
			tv_constant = (TextView) view.findViewById(R.id.tv_constant);
		}
	}
}
