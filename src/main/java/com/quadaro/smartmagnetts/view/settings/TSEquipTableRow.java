/*
 * Builds one row of a two-column table listing Bluetooth equipment, with equal-width centred cells
 * separated by black dividers. The one-argument constructor makes a header row from string
 * resources. The three-argument constructor makes a data row from a device's name and address, and
 * makes the row clickable. Clicking a data row toggles its highlight and clears the highlight of
 * every other row in the table `R.id.table_bluetooth_info` found in the given view, so at most one
 * row is selected at a time.
 */
package com.quadaro.smartmagnetts.view.settings;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.quadaro.fisdrone.utility.Util;
import com.quadaro.polarisms.R;

public class TSEquipTableRow extends TableRow {
	/**
	 * Selection flag that the click listener flips. Setting it through either setCheckedRow
	 * overload does not change the background colour; only the listener repaints.
	 */
	private boolean checkedRow = false;
	/**
	 * One LayoutParams object is shared by every cell. Width 0 with weight 1 splits the row
	 * equally, so each of the two cells gets half the width.
	 */
	TableRow.LayoutParams param = new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
	
	TextView tv_recent_conn_equip_name;
	TextView tv_recent_conn_equip_MACaddr;
	
	TextView tv_recent_conn_equip_name_info;
	TextView tv_recent_conn_equip_MACaddr_info;
	
	TableLayout table_info;


	/**
	 * Header row: unlike data rows it gets no padding, no click background and no click listener.
	 */
	public TSEquipTableRow(Context context){
		super(context);
		this.setGravity(Gravity.CENTER);
		this.setShowDividers(SHOW_DIVIDER_MIDDLE);
		this.setDividerDrawable(Util.getDrawable(this.getContext(), R.drawable.color_black));
		setMenuView(context);
	}
	
	public TSEquipTableRow(Context context, View v, TSEquipmentSettingsFragment.Device d){
		super(context);
		
		// The click loop casts every child of this table to TSEquipTableRow. Every row added to
		// that table, header included, must be of this class or the cast throws
		// ClassCastException.
		table_info = (TableLayout) v.findViewById(R.id.table_bluetooth_info);
		
		this.setPadding(0, 10, 0, 10);
		this.setBackgroundResource(R.drawable.table_content_click);
		this.setGravity(Gravity.CENTER);
		this.setShowDividers(SHOW_DIVIDER_MIDDLE);
		this.setDividerDrawable(Util.getDrawable(this.getContext(), R.drawable.color_black));

		setDataView(context, d);

		this.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trace: on an unselected row it paints the selected colour, unchecks and clears
				// any other checked row, then flips itself to true. On a selected row it only
				// clears its own colour and flips to false.
				if(!checkedRow) {
					setBackgroundColor(Util.getColor(getContext(), R.color.table_selected_bg_color));

					// Only one row in the table may be selected at a time
					for (int i=0; i<table_info.getChildCount(); i++) {
						TSEquipTableRow row = (TSEquipTableRow) table_info.getChildAt(i);
						if(row.isCheckedRow()) {
							// Only rows that are already checked reach this line, so it always
							// sets them to false.
							row.setCheckedRow(!row.isCheckedRow());
							row.setBackgroundColor(Color.TRANSPARENT);
						}
					}
				} else {
					setBackgroundColor(Color.TRANSPARENT);
				}
				checkedRow = !checkedRow;
			}
		});
	}

	public boolean isCheckedRow() {
		return checkedRow;
	}

	/**
	 * The Boolean overload unboxes its argument, so passing null throws NullPointerException. A
	 * primitive boolean argument resolves to the overload below instead.
	 */
	public void setCheckedRow(Boolean checkedRow) {
		this.checkedRow = checkedRow;
	}
	
	/**
	 * Only rows built with the device constructor have the info TextViews. On a header row this
	 * field is null and the call throws.
	 */
	public String getNameInfo() {
		return tv_recent_conn_equip_name_info.getText().toString();
	}
	
	public void setNameInfo(String name) {
		// A null name is shown as an empty string rather than passed to setText.
		if (name == null) name = "";
		tv_recent_conn_equip_name_info.setText(name);
	}
	
	public String getAddressInfo() {
		return tv_recent_conn_equip_MACaddr_info.getText().toString();
	}

	public void setCheckedRow(boolean checkedRow) {
		this.checkedRow = checkedRow;
	}

	private void setMenuView(Context context) {
		tv_recent_conn_equip_name = new TextView(context);
		tv_recent_conn_equip_MACaddr = new TextView(context);
		
		tv_recent_conn_equip_name.setText(context.getString(R.string.recent_conn_equip_name));
		tv_recent_conn_equip_MACaddr.setText(context.getString(R.string.recent_conn_equip_MACaddr));

		// setTextAppearance(int) exists from API 23. Older devices need the deprecated overload
		// that takes a Context.
		if(Build.VERSION.SDK_INT < 23) {
			tv_recent_conn_equip_name.setTextAppearance(context, R.style.common_table_menu_text_style);
			tv_recent_conn_equip_MACaddr.setTextAppearance(context, R.style.common_table_menu_text_style);
		} 
		else {
			tv_recent_conn_equip_name.setTextAppearance(R.style.common_table_menu_text_style);
			tv_recent_conn_equip_MACaddr.setTextAppearance(R.style.common_table_menu_text_style);
		}
		tv_recent_conn_equip_name.setGravity(Gravity.CENTER);
		tv_recent_conn_equip_MACaddr.setGravity(Gravity.CENTER);

		addView(tv_recent_conn_equip_name, param);
		addView(tv_recent_conn_equip_MACaddr, param);

	}

	private void setDataView(Context context, TSEquipmentSettingsFragment.Device d) {
		tv_recent_conn_equip_name_info = new TextView(context);
		tv_recent_conn_equip_MACaddr_info = new TextView(context);
		
		// toString() is called on the name and address, so the Device must return non-null values
		// for both.
		tv_recent_conn_equip_name_info.setText(d.getName().toString());
		tv_recent_conn_equip_MACaddr_info.setText(d.getAddress().toString());
		
		if(Build.VERSION.SDK_INT < 23) {
			tv_recent_conn_equip_name_info.setTextAppearance(context, R.style.common_table_contents_text_style);
			tv_recent_conn_equip_MACaddr_info.setTextAppearance(context, R.style.common_table_contents_text_style);
		} 
		else {
			tv_recent_conn_equip_name_info.setTextAppearance(R.style.common_table_contents_text_style);
			tv_recent_conn_equip_MACaddr_info.setTextAppearance(R.style.common_table_contents_text_style);
		}
		tv_recent_conn_equip_name_info.setGravity(Gravity.CENTER);
		tv_recent_conn_equip_MACaddr_info.setGravity(Gravity.CENTER);

		addView(tv_recent_conn_equip_name_info, param);
		addView(tv_recent_conn_equip_MACaddr_info, param);

	}

}
