/*
 * Builds one row of the layer table: a checkbox beside a text cell that takes the remaining width.
 * The two-argument constructor makes the header row, whose own checkbox is clickable. The
 * four-argument constructor makes a data row, where the whole row is clickable and its checkbox is
 * not. Clicks are not acted on here; they are sent as a Message with a Bundle to the handler given
 * by the owning screen, which decides what to toggle.
 */
package com.quadaro.fisdrone.view.design;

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
import com.quadaro.polarisms.R;

/**
 * 레이어 관리 TableRow
 * */
public class LayerTableRow extends TableRow {

	private CheckBox ckb_select = null;										// 레이어 테이블의 체크 박스
	private TextView tv_layer_name = null;									// 레이어 테이블의 레이어명
	TableRow.LayoutParams param = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	TableRow.LayoutParams param1 = new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
	/**
	 * Stays -1, and mlayerName stays null, for the header row.
	 */
	int position = -1;
	String mlayerName = null;
	Handler handler = null;
	
	/**
	 * These values serve both as view ids and as the "view" value in messages, so the click
	 * listener tells a data row from the header checkbox by id.
	 */
	public final static int VIEW_CHECKBOX = 100;
	public final static int MENU_CHECKBOX = 200;
	
	public LayerTableRow(Context context, Handler handler) {
		super(context);
		
		try {
			this.handler = handler;
			this.setGravity(Gravity.CENTER);
			this.setMenuView(context);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public LayerTableRow(Context context, Handler handler, String layerName, int position) {
		super(context);
		
		try {
			this.handler = handler;
			this.position = position;
			this.mlayerName = layerName;
			
			this.setGravity(Gravity.CENTER_HORIZONTAL);
			this.setPadding(0, 5, 0, 5);
			// The row's own id marks clicks on it as data-row clicks.
			this.setId(VIEW_CHECKBOX);
			this.setOnClickListener(listener);
			this.setBackgroundResource(R.drawable.table_content_click);
			
			this.setDataView(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void setMenuView(Context context) {
		ckb_select = new CheckBox(context);
		tv_layer_name = new TextView(context);
		
		ckb_select.setChecked(false);
		ckb_select.setId(MENU_CHECKBOX);
		ckb_select.setGravity(Gravity.CENTER_HORIZONTAL);
		ckb_select.setOnClickListener(this.listener);
		
		tv_layer_name.setGravity(Gravity.CENTER);
		tv_layer_name.setText(context.getString(R.string.layer_name));
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			this.tv_layer_name.setTextAppearance(context, R.style.common_table_menu_text_style);
		} else {
			this.tv_layer_name.setTextAppearance(R.style.common_table_menu_text_style);
		}
		this.addView(ckb_select, param);
		this.addView(tv_layer_name, param1);
	}

	private void setDataView(Context context) {
		ckb_select = new CheckBox(context);
		tv_layer_name = new TextView(context);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			this.tv_layer_name.setTextAppearance(context, R.style.common_table_contents_text_style);
		} else {
			this.tv_layer_name.setTextAppearance(R.style.common_table_contents_text_style);
		}
		
		ckb_select.setChecked(false);
		// Not clickable, so a tap anywhere in the row reaches the row listener, and the handler
		// toggles the box.
		ckb_select.setClickable(false);
		ckb_select.setGravity(Gravity.CENTER_HORIZONTAL);
		// Padding values are in pixels.
		tv_layer_name.setPadding(100, 0, 0, 0);
		tv_layer_name.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		tv_layer_name.setText(mlayerName);
		
		this.addView(ckb_select, param);
		this.addView(tv_layer_name, param1);
	}
	
	public void setChecked(boolean checked) {
		ckb_select.setChecked(checked);
	}
	
	public boolean getChecked() {
		return ckb_select.isChecked();
	}
	
	public String getLayerName() {
		return mlayerName;
	}
	
	public OnClickListener listener = new OnSingleClickListener() {

		@Override
		public void onSingleClick(View v) {
			// In the header case, isChecked is read after the CheckBox has already toggled itself
			// on this click, so the new state is sent.
			Message msg = handler.obtainMessage();
			Bundle b = new Bundle();
			
			switch(v.getId()) {
				
			case VIEW_CHECKBOX:
				b.putInt("view", VIEW_CHECKBOX);
				b.putInt("pos", position);
				msg.setData(b);
				handler.sendMessage(msg);
				break;
				
			case MENU_CHECKBOX:
				b.putInt("view", MENU_CHECKBOX);
				// The key is "200", the same one the handler reads.
				b.putBoolean( String.valueOf(MENU_CHECKBOX), ckb_select.isChecked());
				msg.setData(b);
				handler.sendMessage(msg);
				break;
			}
		}
	};
	
	public boolean isCkb_checked() {
		return ckb_select.isChecked();
	}
	
	public void setCkb_check(boolean checked) {
		ckb_select.setChecked(checked);
	}
}
