/*
 * Popup window on BasePopupWindow with the same title and NumberPicker layout as
 * SelectNumberDialog, configured from a bundle passed to the constructor. The constructor stores
 * the bundle and then builds the view, and setViewData fills the title and picker range from the
 * DATA_* keys. Both buttons report to the inherited onChildViewClickListener, but only cancel
 * closes the window.
 */
package com.quadaro.polarisms.view.design.popup;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.quadaro.fisdrone.BasePopupWindow;
import com.quadaro.polarisms.R;

public class SelectNumberPopupWindow extends BasePopupWindow {
	public static final String TAG = "SelectNumberPopupWindow";

	/**
	 * Bundle keys; numeric values are read with getDouble, so a missing key gives 0.0.
	 */
	public static final String DATA_CUR = "DATA_CUR";
	public static final String DATA_MIN = "DATA_MIN";
	public static final String DATA_MAX = "DATA_MAX";
	public static final String DATA_TITLE = "DATA_TITLE";
	
	private Bundle mBunlde = null;


	private TextView tv_title = null;
	private NumberPicker numberPicker = null;
	
	/******************************************************************************
	 * @brief  : constructor function.
	 * @method : SelectNumberPopupWindow
	 * @param context
	 * @param bundle
	 ******************************************************************************/
	public SelectNumberPopupWindow(Context context, Bundle bundle) {
		super(context);
		// Stored before setView because setViewData reads the bundle during construction.
		mBunlde = bundle;
		setView();
	}
	
	/*******************************************************************************
	 * @brief  : create and initialize a screen design.
	 * @method : setView
	 * @returns: void
	 ******************************************************************************/
	private void setView() {
		try {
			//create view
			View layout = LayoutInflater.from(mContext).inflate(R.layout.select_number_popup_window, null);
			setContentView(layout);

			// A null bundle makes setViewData throw inside its own try, so the title and picker
			// keep their layout defaults.
			tv_title = (TextView)layout.findViewById(R.id.tv_title);

			//set view
			numberPicker = layout.findViewById(R.id.numberPicker);
			numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker numberPicker, int i, int i1) {

				}
			});
			
			//set listener
			layout.findViewById(R.id.btn_cancel).setOnClickListener(onClickListener);
			layout.findViewById(R.id.btn_confirm).setOnClickListener(onClickListener);
			
			//set data
			setViewData(layout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/*****************************************************************************
	 * @brief  : set data to view.
	 * @method : setViewData
	 * @param layout
	 * @returns: void
	 ****************************************************************************/
	private void setViewData(View layout) {
		try {
			String title = mBunlde.getString(DATA_TITLE);
			double min = mBunlde.getDouble(DATA_MIN);
			double max = mBunlde.getDouble(DATA_MAX);
			double cur = mBunlde.getDouble(DATA_CUR);

			tv_title.setText(title);
			// The casts truncate toward zero: 3.8 becomes 3 and -1.5 becomes -1.
			numberPicker.setMinValue((int)min);
			numberPicker.setMaxValue((int)max);
			numberPicker.setValue((int)cur);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/*****************************************************************************
	 * @brief  : function when button is clicked.
	 * @method : onClickListener
	 * @returns: void
	 ****************************************************************************/
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.btn_cancel) {
				// Cancel reports -100 with a null value and then closes the window.
				onChildViewClickListener.onViewClick(v, -100, null);
				close();
			} else if (id == R.id.btn_confirm) {
				int sel = numberPicker.getValue();
				// Confirm reports 100 with the picked value but leaves the window open.
				onChildViewClickListener.onViewClick(v, 100, sel);
			}
		}
	};
}
