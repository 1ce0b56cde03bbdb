/*
 * Builds one clickable row of the layer table: either a header with a hidden check box and a
 * title, or a data row. A data row shows a layer's name and selection through a radio button below
 * position 3, or through a check box from position 3 up. The row id records its kind, and the
 * shared listener reads that id to post a Message with the kind and the position to the given
 * Handler. The owner decides what the tap changes and pushes the new state back through the
 * setters.
 */
package com.quadaro.fisdrone.view.measure;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.magnetlib.setup.layer;
import com.quadaro.polarisms.R;

@SuppressLint({"ResourceAsColor", "ViewConstructor"})
public class MapLayerTableRow extends TableRow {

	// Serves both as the id of data rows and as the "view" value in posted messages, so the
	// receiver can tell radio rows from check box rows.
	public static final int VIEW_MAPLAYER = 50;
	public static final int VIEW_APPLAYER = 100;

	private TextView tv_layer_name = null;
	private CheckBox ckb_select = null;
	private RadioButton rbtn_select = null;

	// Width wraps content, while param1 gives zero width and weight 1 so its child takes all the
	// width left in the row.
	TableRow.LayoutParams param = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
	TableRow.LayoutParams param1 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1f);

	int position = -1;
	layer mlayer = null;

	Handler handler = null;

	// Constructor
	public MapLayerTableRow(Context context, Handler handler) {
		super(context);

		try {
			this.handler = handler;
			this.setGravity(Gravity.CENTER);		
			setMenuView(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public MapLayerTableRow(Context context, Handler handler, layer data, int pos) {
		super(context);

		// Setup errors, such as a ClassCastException when the context is not the
		// SmartMGApplication instance, are only printed, so the row can end up without children.
		try {
			this.handler = handler;
			position = pos;
			mlayer = data;

			this.setGravity(Gravity.CENTER_HORIZONTAL);
			this.setPadding(0, 5, 0, 5);
			// listener is a field initialized before this constructor body runs, so it is already
			// set here, and taps land on the row itself.
			this.setOnClickListener(listener);
			this.setBackgroundResource(R.drawable.table_content_click);

			// the first three rows are map layers (radio buttons), the rest app layers (check boxes)
			if (position >= 3) {
				this.setId(VIEW_APPLAYER);
				setDataView(context);
			} else {
				this.setId(VIEW_MAPLAYER);
				setDataViewRadio(context);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public MapLayerTableRow(Context context, Handler handler, layer data, int pos, int vis) {
		super(context);

		try {
			this.handler = handler;
			position = pos;
			mlayer = data;

			this.setGravity(Gravity.CENTER_HORIZONTAL);
			this.setPadding(0, 5, 0, 5);
			this.setOnClickListener(listener);
			this.setBackgroundResource(R.drawable.table_content_click);
			if (position >= 3) {
				this.setId(VIEW_APPLAYER);
				setDataView(context);
			} else {
				this.setId(VIEW_MAPLAYER);
				setDataViewRadio(context);
			}

			// Only this exact value hides the row; it is still fully built, with its id and
			// position set.
			if (vis == 100000) {
				this.setVisibility(GONE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setMenuView(Context context) {

		ckb_select = new CheckBox(context);
		tv_layer_name = new TextView(context);

		ckb_select.setChecked(false);
		ckb_select.setGravity(Gravity.CENTER_HORIZONTAL);
		// Kept out of the layout; even if shown, a click on it would post nothing, since its id
		// matches neither row kind.
		ckb_select.setVisibility(View.GONE);
		ckb_select.setOnClickListener(listener);

		tv_layer_name.setGravity(Gravity.CENTER);
		tv_layer_name.setText(context.getString(R.string.layer_name));
		if (Build.VERSION.SDK_INT < 23) {
			tv_layer_name.setTextAppearance(context, R.style.common_table_menu_text_style);
		} else {
			tv_layer_name.setTextAppearance(R.style.common_table_menu_text_style);
		}

		this.addView(ckb_select, param);
		this.addView(tv_layer_name, param1);
	}

	private void setDataView(Context context) {

		LayoutInflater inflater = ((SmartMGApplication) context).getMain_activity().getLayoutInflater();
		// Inflated without a parent, so the layout's own root params are dropped and param1
		// applies when it is added.
		View v = inflater.inflate(R.layout.layer_checkbox_item, null);
		ckb_select = (CheckBox) v.findViewById(R.id.ckb_layer);
		ckb_select.setChecked(mlayer.getLayerSelect());
		// Not clickable, so a tap reaches the row's listener instead of toggling the box; the box
		// changes only through the setters.
		ckb_select.setClickable(false);
		ckb_select.setText(mlayer.getLayerName());

		this.addView(v, param1);
	}

	private void setDataViewRadio(Context context) {
		LayoutInflater inflater = ((SmartMGApplication) context).getMain_activity().getLayoutInflater();
		View v = inflater.inflate(R.layout.layer_radiobutton_item, null);
		rbtn_select = (RadioButton) v.findViewById(R.id.rbtn_select);
		rbtn_select.setChecked(mlayer.getLayerSelect());
		rbtn_select.setClickable(false);
		rbtn_select.setText(mlayer.getLayerName());

		this.addView(v, param1);
	}

	// Needs a check box row or the header, since radio rows never create ckb_select.
	public void setChecked(boolean checked) {
		ckb_select.setChecked(checked);
	}

	public boolean getChecked() {
		return ckb_select.isChecked();
	}

	public String getLayerName() {
		return mlayer.getLayerName();
	}


	public boolean isCkb_checked() {
		return ckb_select.isChecked();
	}

	public void setCkb_check(boolean ckb_checked) {
		this.ckb_select.setChecked(ckb_checked);
	}

	public boolean getRbtn_select() {
		return rbtn_select.isChecked();
	}

	public void setRbtn_select(boolean rbtn_select) {
		this.rbtn_select.setChecked(rbtn_select);
	}

	public OnClickListener listener = new OnSingleClickListener() {
		@Override
		public void onSingleClick(View v) {

			// handler is read at click time, and a message goes out only for the two row ids; e.g.
			// a tap on the row at position 1 posts view 50 and pos 1.
			Message msg = handler.obtainMessage();
			Bundle b = new Bundle();

			switch (v.getId()) {
			case VIEW_MAPLAYER:
				b.putInt("view", VIEW_MAPLAYER);
				b.putInt("pos", position);
				msg.setData(b);
				handler.sendMessage(msg);
				break;

			case VIEW_APPLAYER:
				b.putInt("view", VIEW_APPLAYER);
				b.putInt("pos", position);
				msg.setData(b);
				handler.sendMessage(msg);
				break;
			}
		}
	};

}
