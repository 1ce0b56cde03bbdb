/*
 * Row of the calibration file table, built either as a header or as one clickable file entry. The
 * one-argument constructor makes a header that shows the cal_file_list label. The four-argument
 * constructor shows a file name and, on tap, posts a Message to the given Handler whose data
 * carries "view", "pos" and "file_name". Position 0 is reserved for the no-use entry, whose name
 * is replaced by the cal_no_use string both in the message and in getfile_name.
 */
package com.quadaro.fisdrone.view.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.polarisms.R;

public class CalibrationFileTableRow extends TableRow {
	// setId 값
	final static public int VIEW_FILE_TEXT = 100;
	/**
	 * A width of 0 with a weight of 1 lets the single text cell fill the row.
	 */
	TableRow.LayoutParams param = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);

	Handler handler = null;
	int position = -1;
	String file_name = "";
	TextView tv_file_name = null;
	
	@SuppressLint("ClickableViewAccessibility")
	public CalibrationFileTableRow(Context context, Handler _handler, int _position, String _file_name) {
		super(context);
		
		try{
			handler = _handler;
			file_name = _file_name;
			position = _position;
			
			setBackgroundResource(R.drawable.table_content_click);
			setGravity(Gravity.CENTER);
			setShowDividers(TableRow.SHOW_DIVIDER_MIDDLE);
			setDividerDrawable(Util.getDrawable(getContext(),R.drawable.color_black));
			setPadding(20, 5, 20, 5);
	
			setAchieveDataView(context);
			
			// 클릭 이벤트
			this.setId(VIEW_FILE_TEXT);
			this.setOnClickListener(listener);
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Header row: it has no handler, position stays -1 and no click listener is set.
	 */
	public CalibrationFileTableRow(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setShowDividers(TableRow.SHOW_DIVIDER_MIDDLE);
		setDividerDrawable(Util.getDrawable(getContext(),R.drawable.color_black));
		setPadding(15, 0, 0, 0);
		
		setMenuView(context);
	}
	
	private void setMenuView(Context context){
		tv_file_name = new TextView(context);
		tv_file_name.setText(R.string.cal_file_list);
		// Below API 23 only setTextAppearance(Context, int) exists; the overload that takes just
		// the style id needs API 23.
		if (Build.VERSION.SDK_INT < 23) {
			tv_file_name.setTextAppearance(context, R.style.common_table_menu_text_style);
		}else{
			tv_file_name.setTextAppearance(R.style.common_table_menu_text_style);
		}
		tv_file_name.setGravity(Gravity.LEFT);
		
		addView(tv_file_name, param);
	}
	
	private void setAchieveDataView(Context context) {
		tv_file_name = new TextView(context);
		if (Build.VERSION.SDK_INT < 23) {
			tv_file_name.setTextAppearance(context, R.style.common_table_contents_text_style);
		}else{
			tv_file_name.setTextAppearance(R.style.common_table_contents_text_style);
		}
		tv_file_name.setGravity(Gravity.LEFT);

		tv_file_name.setText(file_name);
		addView(tv_file_name, param);
	}
	
	private View.OnClickListener listener = new OnSingleClickListener() {
		@Override
		public void onSingleClick(View v) {
			Message msg = handler.obtainMessage();
			Bundle 	b = new Bundle();
			
			if(v.getId() == VIEW_FILE_TEXT){
				b.putInt("view", VIEW_FILE_TEXT);
				b.putInt("pos", position);
				if(position == 0){		// 사용안함 선택시
					b.putString("file_name", getContext().getString(R.string.cal_no_use));
				}else{
					b.putString("file_name", file_name);
				}
				msg.setData(b);
				handler.sendMessage(msg);
			}
		}
	};
	
	public String getfile_name(){
		if(position == 0){
			return getContext().getString(R.string.cal_no_use);
		}
		else{
			return file_name;
		}
	}
}
