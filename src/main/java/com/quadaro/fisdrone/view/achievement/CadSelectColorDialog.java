/*
 * Shows a dialog of eight color swatches, lets the user pick one and returns the choice to the
 * fragment that opened it. onCreateDialog inflates the layout and runs setInit, setView and
 * setFunc in that order. setView binds the swatch views and the shared click handler, and setFunc
 * must come after it because it highlights the default color through those views. Clicking a
 * swatch updates selectColor and the highlight. The select button sends the color code with the
 * caller's callType to the target fragment's onActivityResult, and cancel just closes.
 */
package com.quadaro.fisdrone.view.achievement;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.quadaro.fisdrone.utility.Util;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;

public class CadSelectColorDialog extends TSBaseDialogFragment {
	public static final String TAG = CadSelectColorDialog.class.getSimpleName();
	
	/**
	 * Color codes exchanged with the caller through the selectDefColor argument and the
	 * selectColor result extra; each swatch view maps onto one of these eight values.
	 */
	public static final int COLOR_RED = 1;
	public static final int COLOR_YELLOW = 2;
	public static final int COLOR_GREEN = 3;
	public static final int COLOR_CYAN = 4;
	public static final int COLOR_BLUE = 5;
	public static final int COLOR_MAGENTA = 6;
	public static final int COLOR_WHITE = 7;
	public static final int COLOR_GRAY = 8;
	
	private LinearLayout lin_color_red = null;
	private LinearLayout lin_color_yellow = null;
	private LinearLayout lin_color_green = null;
	private LinearLayout lin_color_cyan = null;
	private LinearLayout lin_color_blue = null;
	private LinearLayout lin_color_magenta = null;
	private LinearLayout lin_color_white = null;
	private LinearLayout lin_color_gray = null;
	
	/**
	 * Last picked color code; -1 until a swatch is chosen, either by setFunc's default or by a
	 * click.
	 */
	private int selectColor = -1;
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		// The view is inflated before the setup calls so setView can look up its children; an
		// exception during setup is only logged, and the dialog still shows the inflated layout.
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_DARK);
		View v = mActivity.getLayoutInflater().inflate(R.layout.cad_select_color_dialog, null);
		try{
			this.setInit();
			this.setView(v);
			this.setFunc();
			
		}catch(Exception e){
			e.printStackTrace();
		}
		builder.setView(v); 
		
		return builder.create();
	}
	
	
	@Override
	public void onResume(){
		super.onResume();
	}
	
	@Override
	public void onPause(){
		super.onPause();
	}
	
	@Override
	public void onDestroyView(){
		super.onDestroyView();
	}
	
	
	
	protected void setInit() throws Exception{
		super.setInit();
		
		
			
	}
	
	
	/**
	 * Every swatch and both buttons share one listener that dispatches on the view id.
	 */
	protected void setView(View rootView) throws Exception{
		this.lin_color_red = (LinearLayout)rootView.findViewById(R.id.lin_color_red);
		this.lin_color_yellow = (LinearLayout)rootView.findViewById(R.id.lin_color_yellow);
		this.lin_color_green = (LinearLayout)rootView.findViewById(R.id.lin_color_green);
		this.lin_color_cyan = (LinearLayout)rootView.findViewById(R.id.lin_color_cyan);
		this.lin_color_blue = (LinearLayout)rootView.findViewById(R.id.lin_color_blue);
		this.lin_color_magenta = (LinearLayout)rootView.findViewById(R.id.lin_color_magenta);
		this.lin_color_white = (LinearLayout)rootView.findViewById(R.id.lin_color_white);
		this.lin_color_gray = (LinearLayout)rootView.findViewById(R.id.lin_color_gray);
		
		this.lin_color_red.setOnClickListener(this.clickListener);
		this.lin_color_yellow.setOnClickListener(this.clickListener);
		this.lin_color_green.setOnClickListener(this.clickListener);
		this.lin_color_cyan.setOnClickListener(this.clickListener);
		this.lin_color_blue.setOnClickListener(this.clickListener);
		this.lin_color_magenta.setOnClickListener(this.clickListener);
		this.lin_color_white.setOnClickListener(this.clickListener);
		this.lin_color_gray.setOnClickListener(this.clickListener);
		
		
		rootView.findViewById(R.id.btn_cancel).setOnClickListener(this.clickListener);
		rootView.findViewById(R.id.btn_select).setOnClickListener(this.clickListener);
		
	}
	
	
	protected void setFunc() throws Exception{
		
		// The default comes from the fragment arguments and falls back to white; a code outside 1
		// to 8 matches no case, so nothing is highlighted and selectColor stays -1.
		int defColor = getArguments().getInt("selectDefColor", COLOR_WHITE);
		
		switch(defColor){
		case COLOR_RED:			this.changeSelectColor(this.lin_color_red);			break;
		case COLOR_YELLOW:		this.changeSelectColor(this.lin_color_yellow);			break;
		case COLOR_GREEN:			this.changeSelectColor(this.lin_color_green);			break;
		case COLOR_CYAN:			this.changeSelectColor(this.lin_color_cyan);			break;
		case COLOR_BLUE:			this.changeSelectColor(this.lin_color_blue);			break;
		case COLOR_MAGENTA:		this.changeSelectColor(this.lin_color_magenta);			break;
		case COLOR_WHITE:			this.changeSelectColor(this.lin_color_white);			break;
		case COLOR_GRAY:			this.changeSelectColor(this.lin_color_gray);			break;
		
		
		}
		
		
	}
	
	
	/**
	 * Swatch clicks only move the highlight and record the code; nothing is sent back until the
	 * select button is pressed.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.btn_cancel:								closePopup();		break;
			case R.id.btn_select:								actionSelectColor();		break;
			
			case R.id.lin_color_red:
			case R.id.lin_color_yellow:
			case R.id.lin_color_green:
			case R.id.lin_color_cyan:
			case R.id.lin_color_blue:
			case R.id.lin_color_magenta:
			case R.id.lin_color_white:
			case R.id.lin_color_gray:						changeSelectColor(v);		break;
			
			}
		}
	};
	
	
	/**
	 * Clears every swatch background to 0 first so only the target ends up highlighted; picking
	 * blue after red resets red and sets selectColor to 5.
	 */
	private void changeSelectColor(View target){
		
		this.lin_color_red.setBackgroundColor(0);
		this.lin_color_yellow.setBackgroundColor(0);
		this.lin_color_green.setBackgroundColor(0);
		this.lin_color_cyan.setBackgroundColor(0);
		this.lin_color_blue.setBackgroundColor(0);
		this.lin_color_magenta.setBackgroundColor(0);
		this.lin_color_white.setBackgroundColor(0);
		this.lin_color_gray.setBackgroundColor(0);
		
		switch(target.getId()){
		case R.id.lin_color_red:			this.selectColor = COLOR_RED;				this.lin_color_red.setBackgroundColor(Util.getColor(this.mActivity, R.color.selected_image));			break;
		case R.id.lin_color_yellow:			this.selectColor = COLOR_YELLOW;				this.lin_color_yellow.setBackgroundColor(Util.getColor(this.mActivity, R.color.selected_image));			break;
		case R.id.lin_color_green:			this.selectColor = COLOR_GREEN;				this.lin_color_green.setBackgroundColor(Util.getColor(this.mActivity, R.color.selected_image));			break;
		case R.id.lin_color_cyan:			this.selectColor = COLOR_CYAN;				this.lin_color_cyan.setBackgroundColor(Util.getColor(this.mActivity, R.color.selected_image));			break;
		case R.id.lin_color_blue:			this.selectColor = COLOR_BLUE;				this.lin_color_blue.setBackgroundColor(Util.getColor(this.mActivity, R.color.selected_image));			break;
		case R.id.lin_color_magenta:			this.selectColor = COLOR_MAGENTA;				this.lin_color_magenta.setBackgroundColor(Util.getColor(this.mActivity, R.color.selected_image));			break;
		case R.id.lin_color_white:			this.selectColor = COLOR_WHITE;				this.lin_color_white.setBackgroundColor(Util.getColor(this.mActivity, R.color.selected_image));			break;
		case R.id.lin_color_gray:			this.selectColor = COLOR_GRAY;				this.lin_color_gray.setBackgroundColor(Util.getColor(this.mActivity, R.color.selected_image));			break;
		}
		
	}
	
	
	
	private void actionSelectColor(){
		
		if(this.selectColor == -1){
			closePopup();
		}
		
		// The caller's callType argument is echoed back unchanged beside the chosen code; a
		// missing callType reads as 0.
		Intent intent = new Intent();
		intent.putExtra("callType", getArguments().getInt("callType"));
		intent.putExtra("selectColor", this.selectColor);
		
		// Calls the target fragment's onActivityResult directly with RESULT_OK, so the caller must
		// set a target fragment and request code before showing the dialog.
		this.getTargetFragment().onActivityResult(this.getTargetRequestCode(), getActivity().RESULT_OK, intent);
		
		closePopup();
	}
}
