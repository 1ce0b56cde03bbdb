/*
 * Builds one row of a local-file table: the one-argument constructor makes a header row with a
 * single centered title cell, and the four-argument constructor fills a data row from a File with
 * a checkbox plus a two-line cell holding the name and the size and date. Tapping a data row sends
 * a message to the supplied Handler with the row's position, name and path. The row never toggles
 * its own checkbox; whoever receives the message flips it through setRbtn_selected, and
 * getRbtn_selected reads it back.
 */
package com.quadaro.fisdrone.view.work;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.polarisms.R;

import java.io.File;

public class LocalFileTableRow extends TableRow {
	public static final int VIEW_CHECKBOX	= 100;

	/**
	 * Id given to every data row and sent as the "view" value; the click listener only reacts to a
	 * view with this id.
	 */
	public static final int VIEW_WORK_TEXT	= 200;

	private TextView tv_file_name = null;
	private TextView tv_file_info = null;
	private CheckBox ckb_select = null;

	/**
	 * The checkbox column takes its natural width; param1 uses zero width with weight 1 so the
	 * text column fills whatever width is left; param2 makes each text line span the vertical
	 * layout.
	 */
	TableRow.LayoutParams param = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	TableRow.LayoutParams param1 = new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
	TableRow.LayoutParams param2 = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f);
	
	/**
	 * Stays -1 on header rows; on data rows it is the row's index among its table's children,
	 * which the receiver uses with getChildAt to find this row again.
	 */
	int position = -1;
	
	String file_name = "";
	String file_path = "";
	String file_size = "";
	String file_date = "";

    Handler handler = null;
	
	public LocalFileTableRow(Context context)
	{
		super(context);

		this.setGravity(Gravity.CENTER);
		
		setMenuView(context);
	}
	
	public LocalFileTableRow(Context context, Handler h, File f, int pos){
		super(context);
		
		try {
			handler = h;
			position = pos;
			file_name = f.getName();
			file_path = f.getAbsolutePath();
			
			file_size = Util.getFileSizeString(f.length());
			try {
				// Formats the modification time as year.month.day with dots; if formatting fails
				// the date stays empty and the info line shows only the size.
				java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat("yyyy.MM.dd"); 
				file_date = formatter.format(new java.util.Date(f.lastModified()));
			} catch (Exception e) {
				// no action
			}
			
			this.setId(VIEW_WORK_TEXT);
			this.setGravity(Gravity.CENTER);
			this.setShowDividers(TableRow.SHOW_DIVIDER_MIDDLE);
			this.setDividerDrawable(Util.getDrawable(getContext(), R.drawable.color_black));
			this.setPadding(5, 5, 5, 5);
			this.setOnClickListener(listener);

			setDataView(context);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setMenuView(Context context){

		// layout 1
		tv_file_name = new TextView(context);
    	tv_file_name.setText(context.getString(R.string.local_file_name));
        // The one-argument setTextAppearance exists only from API 23, so older devices use the
        // Context overload.
        if(Build.VERSION.SDK_INT < 23) {
			tv_file_name.setTextAppearance(context, R.style.common_table_menu_text_style);
		}else {
			tv_file_name.setTextAppearance(R.style.common_table_menu_text_style);
		}
		tv_file_name.setGravity(Gravity.CENTER);
		addView(tv_file_name, param1);
    	
	}
	
	private void setDataView(Context context)
	{
		//layout 1
		ckb_select = new CheckBox(context);

		//layout 2
		tv_file_name = new TextView(context);
		tv_file_info = new TextView(context);
        if(Build.VERSION.SDK_INT < 23) {
			tv_file_name.setTextAppearance(context, R.style.common_table_contents_text_style);
		}else {
			tv_file_name.setTextAppearance(R.style.common_table_contents_text_style);
		}

		ckb_select.setChecked(false);
		// Not clickable, so taps go to the row's listener and the checked state changes only
		// through setRbtn_selected.
		ckb_select.setClickable(false);
		ckb_select.setGravity(Gravity.CENTER);

		tv_file_name.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		tv_file_name.setPadding(20, 0, 0, 0);
		tv_file_name.setText(file_name);
		tv_file_info.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		tv_file_info.setPadding(20, 0, 0, 0);
		// Size and date separated by three spaces on the second line under the name.
		tv_file_info.setText(file_size + "   " + file_date);
		LinearLayout layout2 = new LinearLayout(context);
		layout2.setOrientation(LinearLayout.VERTICAL);
		layout2.setGravity(Gravity.CENTER);
		layout2.addView(tv_file_name, param2);
		layout2.addView(tv_file_info, param2);
		
		addView(ckb_select, param);
		addView(layout2, param1);
	}
	
	public View.OnClickListener listener = new OnSingleClickListener() {
		
		@Override
		public void onSingleClick(View v) {
			Message msg = handler.obtainMessage();
			Bundle b  = new Bundle();
			
			// Only a view whose id is VIEW_WORK_TEXT sends a message; the keys view, pos,
			// file_name and file_path are what the receiving handler reads.
			switch(v.getId()){
			case VIEW_WORK_TEXT: 
				b.putInt("view", VIEW_WORK_TEXT);
				b.putInt("pos", position);
				b.putString("file_name", file_name);
				b.putString("file_path", file_path);
				msg.setData(b);
                handler.sendMessage(msg);
			}
		}
	};
	
	public boolean getRbtn_selected() {
		return ckb_select.isChecked();
	}

	public void setRbtn_selected(boolean rbtn_selected) {
		this.ckb_select.setChecked(rbtn_selected);
	}
	
	
}
