/*
 * Dialog fragment on TSBaseDialogFragment that shows a title and a NumberPicker configured from
 * its arguments bundle, then reports the user's choice. onCreateDialog runs setInit, setView and
 * setFunc in that order: setView looks up the title and picker views, and setFunc then fills them
 * from the DATA_* keys. Cancel reports code -100 with no value, confirm reports code 100 with the
 * picked int, and both then close the popup through the base class.
 */
package com.quadaro.polarisms.view.design.popup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;

public class SelectNumberDialog extends TSBaseDialogFragment {
	public static final String TAG = SelectNumberDialog.class.getName();

	/**
	 * Argument keys. The three numeric values are read with getDouble, so callers must store
	 * doubles; a missing or differently typed key reads as 0.0.
	 */
	public static final String DATA_CUR = "DATA_CUR";
	public static final String DATA_MIN = "DATA_MIN";
	public static final String DATA_MAX = "DATA_MAX";
	public static final String DATA_TITLE = "DATA_TITLE";
	
	/**
	 * Must be set before a button is pressed, because the click handler calls it without a null
	 * check.
	 */
	private OnChildViewClickListener onChildViewClickListener = null;	
	private Bundle mBunlde = null;

	private TextView tv_title = null;
	private NumberPicker numberPicker = null;
	
	public interface OnChildViewClickListener {
		/**
		 * code is -100 for cancel with a null obj, or 100 for confirm with the picked value boxed
		 * as an Integer.
		 */
		public void onViewClick(View view, int code, Object obj);
	}
	
	@Override
	public void onAttach(@NonNull Context context) {		
		super.onAttach(context);
	}
		
	@NonNull
	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_DARK);
		LayoutInflater inflator = mActivity.getLayoutInflater();
		View view = inflator.inflate(R.layout.select_number_popup_window, null);

		// setFunc writes into tv_title and numberPicker, so it depends on setView having found
		// them first.
		try {	
			setInit();
			setView(view);
			setFunc();
		} catch (Exception e) {
			e.printStackTrace();
		}

		builder.setView(view);
		return builder.create();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	/*****************************************************************************
	 * @brief  :  the initial value of the object is created and initialized.
	 * @method : setInit
	 * @returns: void
	 * @throws Exception 
	 ****************************************************************************/
	@Override
	protected void setInit() throws Exception {		
		super.setInit();
	}
	
	/*****************************************************************************
	 * @brief  :  create and initialize a screen design.
	 * @method : setView
	 * @param oldView
	 * @returns: void
	 * @throws Exception 
	 ****************************************************************************/
	@Override
	protected void setView(View oldView) throws Exception {
		super.setView(oldView);

		//init view
		tv_title = oldView.findViewById(R.id.tv_title);
		numberPicker = oldView.findViewById(R.id.numberPicker);
		// The change callback does nothing; the value is read only when confirm is pressed.
		numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker numberPicker, int i, int i1) {

			}
		});
		
		//set listener
		oldView.findViewById(R.id.btn_cancel).setOnClickListener(onClickListener);
		oldView.findViewById(R.id.btn_confirm).setOnClickListener(onClickListener);
	}
	
	/*****************************************************************************
	 * @brief  : function configuration.
	 * @method : setFunc
	 * @returns: void
	 * @throws Exception 
	 ****************************************************************************/
	@Override
	protected void setFunc() throws Exception {
		super.setFunc();

		// Without arguments the title and picker keep their layout defaults.
		mBunlde = getArguments();
		if(mBunlde != null) {
			String title = mBunlde.getString(DATA_TITLE);
			double min = mBunlde.getDouble(DATA_MIN);
			double max = mBunlde.getDouble(DATA_MAX);
			double cur = mBunlde.getDouble(DATA_CUR);

			tv_title.setText(title);
			// The casts truncate toward zero: min 0.0, max 10.9 and cur 5.7 become 0, 10 and 5.
			numberPicker.setMinValue((int)min);
			numberPicker.setMaxValue((int)max);
			numberPicker.setValue((int)cur);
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
				onChildViewClickListener.onViewClick(v, -100, null);
				closePopup();
			} else if (id == R.id.btn_confirm) {
				// The current picker value at the moment of the click is what gets reported.
				int sel = numberPicker.getValue();
				onChildViewClickListener.onViewClick(v, 100, sel);
				closePopup();
			}
		}
	};

	public OnChildViewClickListener getOnChildViewClickListener(){
		return onChildViewClickListener;
	}

	public void setOnChildViewClickListener(OnChildViewClickListener listener){
		this.onChildViewClickListener = listener;
	}
}
