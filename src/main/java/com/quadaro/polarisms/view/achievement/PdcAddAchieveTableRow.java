/*
 * Builds one four-column TableRow that serves either as a header row (setMenu) or as a selectable
 * data row for one achievement type (setData), and adds itself to the given TableLayout. Before
 * adding itself, the row records its index in that table. When a data row is tapped, the listener
 * posts a Message to the owning Handler whose Bundle carries the view code and that index, so the
 * owner can mark the row as selected. A row should get only one of setMenu or setData, and the
 * radio accessors need setData to have run.
 */
package com.quadaro.polarisms.view.achievement;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.quadaro.fisdrone.utility.Util;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.entity.pdc.PdcAchieveType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PdcAddAchieveTableRow extends TableRow {
	
	public final static int VIEW_RADIO = 100;
	public final static int VIEW_TEXT = 200;
	public final static int VIEW_DETAIL_INFO = 300;
	public final static int VIEW_MENU = 400;
	
	private Context mContext = null;
	
	private Handler mHandler = null;
	private RadioButton rbtnSelect;

	private TableRow.LayoutParams mLayoutParams = null;
	/**
	 * Each column has width 0 plus a weight, so the four columns split the row width by weight.
	 * The weights 1, 3, 3.5 and 1 add up to 8.5, so the first column gets 1/8.5, about 12% of the
	 * width, and the description column about 41%.
	 */
	TableRow.LayoutParams mParam = new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
	TableRow.LayoutParams mParam1 = new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, 3);
	TableRow.LayoutParams mParam2 = new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, 3.5f);
	TableRow.LayoutParams mParam3 = new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
	
	/**
	 * The list index is the column index: 0 selector, 1 type, 2 description, 3 note. setMenu and
	 * setData both look up their params by this index.
	 */
	List<TableRow.LayoutParams> mParamList = Arrays.asList(mParam, mParam1, mParam2, mParam3);
	
	List<String> menuList = new ArrayList<>();
	
	TableLayout mTableMenu = null;
	TableLayout mTableData = null;
	
	/**
	 * Stays -1 until setMenu or setData runs. After that it is the table's child count taken just
	 * before this row is added, which is this row's own index in that table.
	 */
	int mPosition = -1;
	
	public PdcAddAchieveTableRow(Context context, Handler handler) {
		super(context);
		
		mContext = context;
		mHandler = handler;
		mLayoutParams = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		setGravity(Gravity.CENTER);
		setShowDividers(TableRow.SHOW_DIVIDER_MIDDLE); 
		setDividerDrawable(Util.getDrawable(getContext(), R.drawable.color_black));
		// The listener is attached to the row itself, so the View passed to onClick is the row.
		// Its id therefore decides which message is sent.
		setOnClickListener(listener); 
		
		// The order of these four header labels must match the column order of mParamList and the
		// child order used by setData.
		menuList.add(mContext.getString(R.string.pdc_achieve_select));
		menuList.add(mContext.getString(R.string.pdc_achieve_type));
		menuList.add(mContext.getString(R.string.pdc_achieve_type_descript));
		menuList.add(mContext.getString(R.string.pdc_achieve_note));
	}
	
	public void setMenu(TableLayout table) {
		if (table == null) {
			return;
		}
		this.mTableMenu = table;
		
		// For a header row the index is kept, but no message ever carries it, because the row's id
		// is never set to one of the switch codes.
		mPosition = this.mTableMenu.getChildCount();
		
		for (int i=0; i<menuList.size(); i++) {
			TextView mTv = new TextView(mContext);
			mTv.setText(menuList.get(i));
			Util.setTextAppearance((Activity) mContext, mTv, R.style.common_table_menu_text_style);			
			mTv.setGravity(Gravity.CENTER);
			addView(mTv, mParamList.get(i));
		}
		
		this.mTableMenu.addView(this, mLayoutParams);
	}
	
	public void setData(TableLayout table, PdcAchieveType achieveType) {
		if (table == null || achieveType == null) {
			return;
		}
		this.mTableData = table;
        
		// The owner adds data rows to their table in typeList order, so this index is also the
		// row's index in the type list and its child index for getChildAt.
		mPosition = this.mTableData.getChildCount();

		setBackgroundResource(R.drawable.table_content_click);
	    setPadding(0, 5, 0, 5);
	    // The row's id must be VIEW_RADIO so that a tap on any part of the row reaches the
	    // VIEW_RADIO case and reports this row's position.
	    setId(VIEW_RADIO);
	    
		rbtnSelect = new RadioButton(mContext);
		TextView tvType = new TextView(mContext);
		TextView tvDescript = new TextView(mContext);
		TextView tvNote = new TextView(mContext);

		rbtnSelect.setId(VIEW_RADIO);
		rbtnSelect.setPadding(0, 5, 0, 5);
		
		Util.setTextAppearance((Activity) mContext, rbtnSelect, R.style.common_table_contents_text_style);
		Util.setTextAppearance((Activity) mContext, tvType, R.style.common_table_contents_text_style);			
		Util.setTextAppearance((Activity) mContext, tvDescript, R.style.common_table_contents_text_style);			
		Util.setTextAppearance((Activity) mContext, tvNote, R.style.common_table_contents_text_style);			

		rbtnSelect.setGravity(Gravity.CENTER);
        tvType.setGravity(Gravity.CENTER);
        tvDescript.setGravity(Gravity.CENTER);
        tvNote.setGravity(Gravity.CENTER);
        
	    rbtnSelect.setChecked(false);
	    // The radio button is not clickable, so the user cannot toggle it directly. Its checked
	    // state changes only through setRbtnSelect, called by the owner when it handles the click
	    // message.
	    rbtnSelect.setClickable(false);
        
        tvType.setText(achieveType.getAchieveType());
        tvDescript.setText(achieveType.getAchieveTypeDescript());
        tvNote.setText(achieveType.getNote());

        addView(rbtnSelect, mParamList.get(0));
        addView(tvType, mParamList.get(1));
        addView(tvDescript, mParamList.get(2));
        addView(tvNote, mParamList.get(3));

		this.mTableData.addView(this, mLayoutParams);
	}
	
	/**
	 * rbtnSelect is created only in setData. Both accessors therefore need a data row and throw on
	 * a header row.
	 */
	public boolean getRbtnSelect() {
		return rbtnSelect.isChecked();
	}
	
	public void setRbtnSelect(boolean select) {
		rbtnSelect.setChecked(select);
	}
	

	private View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
	        Handler curHandler = mHandler; 
	        Message msg = curHandler.obtainMessage();
	        Bundle b = new Bundle();  
	        int id = v.getId();
	        // Every case sends a Bundle with "view" set to the matched code. All cases except
	        // VIEW_MENU also put "pos", this row's table index.
	        switch(id) {	        
		        case VIEW_RADIO:
					b.putInt("view", VIEW_RADIO);
					b.putInt("pos", mPosition);
					msg.setData(b);
					mHandler.sendMessage(msg);
					break;
		        case VIEW_TEXT:
					b.putInt("view", VIEW_TEXT);
					b.putInt("pos", mPosition);
					msg.setData(b);
					mHandler.sendMessage(msg);
					break;
		        case VIEW_DETAIL_INFO:
					b.putInt("view", VIEW_DETAIL_INFO);
					b.putInt("pos", mPosition);
					msg.setData(b);
					mHandler.sendMessage(msg);
					break;
		        // This case sends no "pos". A receiver that reads "pos" from it gets
		        // Bundle.getInt's default of 0.
		        case VIEW_MENU:
					b.putInt("view", VIEW_MENU);
					msg.setData(b);
					mHandler.sendMessage(msg);
					break;
	        }
		}
	};
}
