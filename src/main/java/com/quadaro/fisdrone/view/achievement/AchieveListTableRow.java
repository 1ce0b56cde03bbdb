/*
 * Builds one row of a file table as a TableRow holding a hidden checkbox and a file-name label.
 * The four-argument constructor makes a clickable data row for one file, and the two-argument one
 * makes the header row. Taps are not handled here: the listeners package the row's state into a
 * Bundle and send it as a Message to the handler passed in, where the owner's code acts on it.
 */
package com.quadaro.fisdrone.view.achievement;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TableRow;
import android.widget.TextView;

import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.polarisms.R;

public class AchieveListTableRow  extends TableRow {

	/**
	 * param0 sizes the checkbox to its content, while param's width of 0 with weight 1 gives the
	 * label all the width that is left.
	 */
	TableRow.LayoutParams param0 = new TableRow.LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	TableRow.LayoutParams param = new TableRow.LayoutParams(
			0, LayoutParams.MATCH_PARENT, 1.0f);

	public static final int MENU_CHECKBOX = 100;
	public static final int VIEW_CHECKBOX = 200;
	public static final int VIEW_FILE_TEXT = 300;

	Handler handler = null;
	private CheckBox ckb_select = null;
	int position = -1;
	String file_name = "";
	TextView tv_file_name = null;

	public AchieveListTableRow(Context context, Handler handler, int position, String file_name) {
		super(context);
		try {
			this.handler = handler;
			this.file_name = file_name;
			this.position = position;

			// Only data rows get the click background, the VIEW_FILE_TEXT id and the row click
			// listeners; the header row has none of these.
			setBackgroundResource(R.drawable.table_content_click);
			setGravity(Gravity.CENTER);
			setShowDividers(TableRow.SHOW_DIVIDER_MIDDLE);
			setDividerDrawable( Util.getDrawable(getContext(), R.drawable.color_black) );

			setAchieveDataView(context);

			// The listeners choose their case by this id, so it must stay equal to the literal 300
			// used in their switches.
			setId(VIEW_FILE_TEXT);
			setOnClickListener(listener);
			setOnLongClickListener(long_listener);
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	public AchieveListTableRow(Context context, Handler handler) {
		super(context);

		this.handler = handler;

		setGravity(Gravity.CENTER);
		setShowDividers(TableRow.SHOW_DIVIDER_MIDDLE);
		setDividerDrawable( Util.getDrawable(getContext(), R.drawable.color_black) );

		setMenuView(context);
	}

	private void setMenuView(Context context) {

		ckb_select = new CheckBox(context);

		tv_file_name = new TextView(context);
		// Before API 23 only the deprecated setTextAppearance that takes a Context exists, so the
		// branch picks whichever form the device supports.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			tv_file_name.setTextAppearance(context, R.style.common_table_menu_text_style);
		} else {
			tv_file_name.setTextAppearance(R.style.common_table_menu_text_style);
		}

		ckb_select.setGravity(Gravity.CENTER);
		tv_file_name.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

		ckb_select.setChecked(false);
		ckb_select.setId(MENU_CHECKBOX);
		// The checkbox starts GONE and takes no width, so the label fills the row until
		// setDeleteMode shows it.
		ckb_select.setVisibility(View.GONE);
		ckb_select.setOnClickListener(listener);

		tv_file_name.setPadding(25, 5, 0, 5);
		tv_file_name.setText(R.string.file_name);

		addView(ckb_select, param0);
		addView(tv_file_name, param);
	}

	private void setAchieveDataView(Context context) {
		ckb_select = new CheckBox(context);

		tv_file_name = new TextView(context);
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			tv_file_name.setTextAppearance(context, R.style.common_table_contents_text_style);
		} else {
			tv_file_name.setTextAppearance(R.style.common_table_contents_text_style);
		}

		ckb_select.setGravity(Gravity.CENTER);
		tv_file_name.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

		ckb_select.setChecked(false);
		ckb_select.setId(VIEW_CHECKBOX);
		ckb_select.setVisibility(View.GONE);
		ckb_select.setOnClickListener(listener);

		tv_file_name.setPadding(20, 25, 0, 25);
		tv_file_name.setText(file_name);

		addView(ckb_select, param0);
		addView(tv_file_name, param);
	}

	/**
	 * When the checkbox goes from GONE to VISIBLE it takes its wrap-content width, and the
	 * weighted label shrinks to fit.
	 */
	public void setDeleteMode(boolean isDelete) {
		if(isDelete) {
			ckb_select.setVisibility(View.VISIBLE);
		} else {
			ckb_select.setVisibility(View.GONE);
		}

	}

	public void setChecked(boolean flag) {
		ckb_select.setChecked(flag);
	}

	public boolean getChecked() {
		return ckb_select.isChecked();
	}

	public String getfile_name() {
		return file_name;
	}

	private OnClickListener listener = new OnSingleClickListener() {
		@Override
		public void onSingleClick(View v) {
			Message msg = handler.obtainMessage();
			Bundle bundle = new Bundle();
			// The cases are literal ids: 100 is the header checkbox and 300 is a data row. Any
			// other id, including VIEW_CHECKBOX, sends no message.
			switch (v.getId()) {
				case 100:
					bundle.putInt("flag", MENU_CHECKBOX);
					// The header checkbox state is keyed by the string "100", so the receiver must
					// read it with that same key.
					bundle.putBoolean(String.valueOf(MENU_CHECKBOX), ckb_select.isChecked());
					msg.setData(bundle);
					handler.sendMessage(msg);
					break;
				case 300:
					bundle.putInt("view", VIEW_FILE_TEXT);
					bundle.putInt("pos", position);
					bundle.putString("file_name", file_name);
					msg.setData(bundle);
					handler.sendMessage(msg);
					break;
			}
		}
	};

	private View.OnLongClickListener long_listener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			Message msg = handler.obtainMessage();
			Bundle bundle = new Bundle();
			switch (v.getId()) {
				case 300:
					bundle.putInt("view_l", VIEW_FILE_TEXT);
					bundle.putInt("pos", position);
					bundle.putString("file_name", file_name);
					msg.setData(bundle);
					handler.sendMessage(msg);
					break;
			}
			// Returning true consumes the long press, so no ordinary click message follows it.
			return true;
		}
	};
}
