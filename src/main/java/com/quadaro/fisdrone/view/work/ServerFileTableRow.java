/*
 * Builds one row of a two-column table of server files: a checkbox cell sized to its content and a
 * file-name cell that takes the remaining width. The two-argument constructor makes the header
 * row, whose checkbox click is reported to the caller's Handler. The four-argument constructor
 * makes a data row showing a fileinfo name, where tapping anywhere on the row toggles its
 * checkbox. Both kinds share one click listener that tells them apart by view id, and callers read
 * or set the selection through getRbtn_selected and setRbtn_selected.
 */
package com.quadaro.fisdrone.view.work;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TableRow;
import android.widget.TextView;

import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.job.fileinfo;
import com.quadaro.polarisms.R;

public class ServerFileTableRow extends TableRow {
	
	private CheckBox ckb_select = null;
	private TextView tv_file_name = null;
	
	/**
	 * Width 0 with weight 1 makes the name cell stretch over all the width left after the
	 * checkbox.
	 */
	TableRow.LayoutParams param1 = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
	
	
	/**
	 * Given to a data row itself, not to its checkbox; the listener switches on this id.
	 */
	public static final int VIEW_CHECKBOX = 100;
	/**
	 * Given to the header row's checkbox, so its clicks take the message-sending branch of the
	 * listener.
	 */
	public static final int VIEW_MENU = 200;
	int position = -1;
	String file_name = "";
	String file_url = "";
	Handler handler = null;
	
	public ServerFileTableRow(Context context, Handler h) {
		super(context);
		handler = h;
		setGravity(Gravity.CENTER); 
		setShowDividers(SHOW_DIVIDER_MIDDLE); 
		setDividerDrawable(Util.getDrawable(getContext(), R.drawable.color_black)); 
		
		setMenuView(context);
	}
	
	public ServerFileTableRow(Context context, Handler h, fileinfo FS, int pos) {
		super(context);
		try {
			handler = h;
			position = pos;
			file_name = FS.pName;
			file_url = FS.pUrl;
			// Here the row, not the checkbox, receives clicks; setDataView makes the checkbox
			// non-clickable so taps on it reach this listener.
			setId(VIEW_CHECKBOX);
			setGravity(Gravity.CENTER); 
			setShowDividers(SHOW_DIVIDER_MIDDLE); 
			setDividerDrawable(Util.getDrawable(getContext(), R.drawable.color_black)); 
			setPadding(5, 5, 5, 5); 
			setOnClickListener(listener);
			

			setDataView(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	} 
	
	/**
	 * Field initializers run before constructor bodies, so this is ready when setMenuView and
	 * setDataView use it even though it is declared below the constructors; the same holds for
	 * listener.
	 */
	TableRow.LayoutParams param = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
	
	/**
	 * 메뉴셀
	 * @param c
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void setMenuView(Context c) {

		ckb_select = new CheckBox (c);
		tv_file_name = new TextView(c);
		
		ckb_select.setChecked(false);
		ckb_select.setId(VIEW_MENU);
		ckb_select.setOnClickListener(listener);
		// 버전에 따른 분기 처리
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { // API 23 미만
			tv_file_name.setTextAppearance(c, R.style.common_table_menu_text_style);
		} else
			tv_file_name.setTextAppearance(R.style.common_table_menu_text_style);
		
		tv_file_name.setText(c.getString(R.string.server_file_name));
		ckb_select.setGravity(Gravity.CENTER);
		tv_file_name.setGravity(Gravity.CENTER);

		addView(ckb_select, param);
		addView(tv_file_name, param1);
	}
	
	
	/**
	 * 데이터 셀
	 * @param c
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private void setDataView(Context c) {
		
		ckb_select = new CheckBox (c);
		tv_file_name = new TextView(c);
		
		// 버전에 따른 분기 처리
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {	// API 23 미만
			tv_file_name.setTextAppearance(c, R.style.common_table_contents_text_style);
		} else
			tv_file_name.setTextAppearance(R.style.common_table_contents_text_style);
		
		ckb_select.setChecked(false);
		ckb_select.setClickable(false);
		
		ckb_select.setGravity(Gravity.CENTER);		
		tv_file_name.setGravity(Gravity.CENTER);
		tv_file_name.setText(this.file_name);	
		
		addView(ckb_select, param);
		addView(tv_file_name, param1);
	}

	
	public OnClickListener listener = new OnSingleClickListener() {
		
		@Override
		public void onSingleClick(View v) {
			
			Bundle b = new Bundle();
			// The message is obtained before the switch, so handler must be non-null even for
			// data-row clicks, which send nothing.
			Message msg = handler.obtainMessage();
			switch (v.getId()) {
				case VIEW_CHECKBOX:	// 데이터 Row
					// The data checkbox cannot be clicked itself, so the row flips it here.
					setRbtn_selected(!getRbtn_selected());
					
					break;
					
				case VIEW_MENU:	// 메뉴 Row
					
					b.putInt("flag", VIEW_MENU);
					// Puts the negation of the checkbox state read at click time in the bundle,
					// next to flag VIEW_MENU.
					b.putBoolean("checked", !getRbtn_selected());
					
					msg.setData(b);
					handler.sendMessage(msg);
					break;
					
				default:
					break;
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
