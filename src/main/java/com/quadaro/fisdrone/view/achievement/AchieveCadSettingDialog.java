/*
 * Shows a dark-themed dialog for editing DXF export options: one of six point shapes, six on/off
 * options, six colour codes, and the point and text sizes, all kept in preferences. onCreateDialog
 * inflates the layout and runs setInit, setView and setFunc in that order; setFunc loads the
 * stored values into the widgets and only then attaches the click listener. Each colour row opens
 * a separate colour dialog aimed back at this fragment, and its result comes in through
 * onActivityResult into setResultColor, which updates both the colour field and its swatch. Save
 * writes every value back, commits, reports RESULT_OK to the target fragment and closes; Cancel
 * only closes.
 */
package com.quadaro.fisdrone.view.achievement;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadaro.fisdrone.utility.Util;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.utility.MoveDisplay;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;

public class AchieveCadSettingDialog extends TSBaseDialogFragment {
	public static final String TAG = AchieveCadSettingDialog.class.getName();

	//SETTING VALUE
	public static final int CAD_POINT_1 = 3;
	public static final int CAD_POINT_2 = 0;
	public static final int CAD_POINT_3 = 32;
	public static final int CAD_POINT_4 = 65;
	public static final int CAD_POINT_5 = 35;
	public static final int CAD_POINT_6 = 67;

	/**
	 * The six shape images act as a single-choice group; changeSelectCadPointImage keeps exactly
	 * one of them highlighted when it gets one of their ids.
	 */
	private ImageView iv_cad_point_1 = null;
	private ImageView iv_cad_point_2 = null;
	private ImageView iv_cad_point_3 = null;
	private ImageView iv_cad_point_4 = null;
	private ImageView iv_cad_point_5 = null;
	private ImageView iv_cad_point_6 = null;

	private LinearLayout lin_color_point = null;
	private LinearLayout lin_color_point_name = null;
	private LinearLayout lin_color_coord = null;
	private LinearLayout lin_color_level = null;
	private LinearLayout lin_color_code = null;
	private LinearLayout lin_color_line = null;

	private View view_point = null;
	private View view_point_name = null;
	private View view_coord = null;
	private View view_level = null;
	private View view_code = null;
	private View view_line = null;

	private TextView tv_point = null;
	private TextView tv_point_name = null;
	private TextView tv_coord = null;
	private TextView tv_level = null;
	private TextView tv_code = null;
	private TextView tv_line = null;

	private CheckBox ckb_point = null;
	private CheckBox ckb_point_name = null;
	private CheckBox ckb_coord = null;
	private CheckBox ckb_level = null;
	private CheckBox ckb_code = null;
	private CheckBox ckb_line = null;
	
	private EditText et_point_size = null;
	private EditText et_text_size = null;
	
	/**
	 * Holds the shape value that Save writes. It starts at CAD_POINT_1 and is only changed by
	 * changeSelectCadPointImage, so a stored shape that matches none of the six constants leaves
	 * it at CAD_POINT_1.
	 */
	private int selected_cad_point = CAD_POINT_1;

	/**
	 * Colour codes 1 to 8, mapped by setSelectColor and setSelectColorText; 7 maps to white, and
	 * is also the preference default.
	 */
	private int point_color = 7;
	private int point_name_color = 7;
	private int coord_color = 7;
	private int level_color = 7;
	private int code_color = 7;
	private int line_color = 7;

	/**
	 * Call types that tell setResultColor which of the six colour fields a returned colour belongs
	 * to; they are passed to the colour dialog and come back in the "callType" extra.
	 */
	public static final int POINT = 100;
	public static final int POINT_NAME = 200;
	public static final int COORD = 300;
	public static final int LEVEL = 400;
	public static final int CODE = 500;
	public static final int LINE = 600;

	/**
	 * Only results with this request code are treated as colour choices in onActivityResult.
	 */
	public static final int REQ_SELECT_COLOR = 100000;


	@Override public void onAttach(Context context) { super.onAttach(context); }

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_DARK);
		// Get the layout inflater
		LayoutInflater inflater = mActivity.getLayoutInflater();
		View view = inflater.inflate(R.layout.achieve_cad_setting_dialog, null);

		// Order matters: setFunc reads and fills the widgets that setView looks up. An exception
		// in any step is only printed, and the dialog is still built with whatever was bound so
		// far.
		try {
			setInit();
			setView(view);
			setFunc();
		} catch(Exception e){
			e.printStackTrace();
		}

		dialog.setView(view);

		return dialog.create();
	}

	@Override public void onResume() { super.onResume(); }
	@Override public void onPause() {
		super.onPause();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override protected void setInit() throws Exception { }
	@Override
	protected void setView(View view) throws Exception {
		iv_cad_point_1 = view.findViewById(R.id.iv_cad_point_1);
		iv_cad_point_2 = view.findViewById(R.id.iv_cad_point_2);
		iv_cad_point_3 = view.findViewById(R.id.iv_cad_point_3);
		iv_cad_point_4 = view.findViewById(R.id.iv_cad_point_4);
		iv_cad_point_5 = view.findViewById(R.id.iv_cad_point_5);
		iv_cad_point_6 = view.findViewById(R.id.iv_cad_point_6);

		lin_color_point = view.findViewById(R.id.lin_color_point);
		lin_color_point_name = view.findViewById(R.id.lin_color_point_name);
		lin_color_coord = view.findViewById(R.id.lin_color_coord);
		lin_color_level = view.findViewById(R.id.lin_color_level);
		lin_color_code = view.findViewById(R.id.lin_color_code);
		lin_color_line = view.findViewById(R.id.lin_color_line);

		view_point = view.findViewById(R.id.view_point);
		view_point_name = view.findViewById(R.id.view_point_name);
		view_coord = view.findViewById(R.id.view_coord);
		view_level = view.findViewById(R.id.view_level);
		view_code = view.findViewById(R.id.view_code);
		view_line = view.findViewById(R.id.view_line);

		tv_point = view.findViewById(R.id.tv_point);
		tv_point_name = view.findViewById(R.id.tv_point_name);
		tv_coord = view.findViewById(R.id.tv_coord);
		tv_level = view.findViewById(R.id.tv_level);
		tv_code = view.findViewById(R.id.tv_code);
		tv_line = view.findViewById(R.id.tv_line);

		ckb_point = view.findViewById(R.id.ckb_point);
		ckb_point_name = view.findViewById(R.id.ckb_point_name);
		ckb_coord = view.findViewById(R.id.ckb_coord);
		ckb_level = view.findViewById(R.id.ckb_level);
		ckb_code = view.findViewById(R.id.ckb_code);
		ckb_line = view.findViewById(R.id.ckb_line);
		
		et_point_size = view.findViewById(R.id.et_point_size);
		et_text_size = view.findViewById(R.id.et_text_size);

		// clickListener is a field initializer, so it already exists here even though it is
		// declared further down.
		view.findViewById(R.id.btn_cancel).setOnClickListener(clickListener);
		view.findViewById(R.id.btn_save).setOnClickListener(clickListener);
	}

	@Override
	protected void setFunc() throws Exception {
		// Values are loaded before the listeners are attached, so filling the widgets cannot
		// trigger clicks.
		setInitPrefValue();
		setViewListener();
	}

	private void setInitPrefValue() {
		// Maps the stored shape value back to its image. A value matching no case highlights
		// nothing.
		switch (pref.getInt("ACHIEVE_DXF_OPTION_POINT_SHAPE", CAD_POINT_1)) {
			case CAD_POINT_1:
				changeSelectCadPointImage(iv_cad_point_1);
				break;
			case CAD_POINT_2:
				changeSelectCadPointImage(iv_cad_point_2);
				break;
			case CAD_POINT_3:
				changeSelectCadPointImage(iv_cad_point_3);
				break;
			case CAD_POINT_4:
				changeSelectCadPointImage(iv_cad_point_4);
				break;
			case CAD_POINT_5:
				changeSelectCadPointImage(iv_cad_point_5);
				break;
			case CAD_POINT_6:
				changeSelectCadPointImage(iv_cad_point_6);
				break;
		}
		// Every option defaults to checked except the coordinate one, which defaults to unchecked.
		ckb_point.setChecked(pref.getBoolean("ACHIEVE_SAVE_DXF_POINT_X", true));
		ckb_point_name.setChecked(pref.getBoolean("ACHIEVE_SAVE_DXF_NAME", true));
		ckb_coord.setChecked(pref.getBoolean("ACHIEVE_SAVE_DXF_POS", false));
		ckb_level.setChecked(pref.getBoolean("ACHIEVE_SAVE_DXF_POS_LEVEL", true));
		ckb_code.setChecked(pref.getBoolean("ACHIEVE_SAVE_DXF_CODE", true));
		ckb_line.setChecked(pref.getBoolean("ACHIEVE_SAVE_DXF_LINE", true));

		point_color = pref.getInt("ACHIEVE_DXF_OPTION_POINT_COLOR", 7);
		point_name_color = pref.getInt("ACHIEVE_DXF_OPTION_POINT_NAME_COLOR", 7);
		coord_color = pref.getInt("ACHIEVE_DXF_OPTION_COORD_COLOR", 7);
		level_color = pref.getInt("ACHIEVE_DXF_OPTION_LEVEL_COLOR", 7);
		code_color = pref.getInt("ACHIEVE_DXF_OPTION_CODE_COLOR", 7);
		line_color = pref.getInt("ACHIEVE_DXF_OPTION_LINE_COLOR", 7);

		// setResultColor is reused here so the fields and their swatches start out in step. With
		// no stored value, point_color is 7, so view_point turns white and tv_point shows the
		// white colour label.
		setResultColor(POINT, point_color);
		setResultColor(POINT_NAME, point_name_color);
		setResultColor(COORD, coord_color);
		setResultColor(LEVEL, level_color);
		setResultColor(CODE, code_color);
		setResultColor(LINE, line_color);

		// With no stored size, the field shows "0.2", because concatenating 0.2f with a string
		// gives that text.
		et_point_size.setText(""+pref.getFloat("ACHIEVE_DXF_OPTION_POINT_SIZE", 0.2f));
		et_text_size.setText(""+pref.getFloat("ACHIEVE_DXF_OPTION_TEXT_SIZE", 0.2f));
	}

	private void setViewListener() {
		iv_cad_point_1.setOnClickListener(clickListener);
		iv_cad_point_2.setOnClickListener(clickListener);
		iv_cad_point_3.setOnClickListener(clickListener);
		iv_cad_point_4.setOnClickListener(clickListener);
		iv_cad_point_5.setOnClickListener(clickListener);
		iv_cad_point_6.setOnClickListener(clickListener);
		lin_color_point.setOnClickListener(clickListener);
		lin_color_point_name.setOnClickListener(clickListener);
		lin_color_coord.setOnClickListener(clickListener);
		lin_color_level.setOnClickListener(clickListener);
		lin_color_code.setOnClickListener(clickListener);
		lin_color_line.setOnClickListener(clickListener);
	}

	/**
	 * Clears all six backgrounds first so that a previously selected image does not stay
	 * highlighted. It then selects by view id, so it must be passed one of the six image views;
	 * any other view leaves all six cleared and selected_cad_point unchanged.
	 */
	private void changeSelectCadPointImage(View v) {
		iv_cad_point_1.setBackgroundColor(Color.TRANSPARENT);
		iv_cad_point_2.setBackgroundColor(Color.TRANSPARENT);
		iv_cad_point_3.setBackgroundColor(Color.TRANSPARENT);
		iv_cad_point_4.setBackgroundColor(Color.TRANSPARENT);
		iv_cad_point_5.setBackgroundColor(Color.TRANSPARENT);
		iv_cad_point_6.setBackgroundColor(Color.TRANSPARENT);

		switch (v.getId()) {
			case R.id.iv_cad_point_1:
				selected_cad_point = CAD_POINT_1;
				iv_cad_point_1.setBackgroundColor(Util.getColor(mActivity, R.color.selected_image));
				break;
			case R.id.iv_cad_point_2:
				selected_cad_point = CAD_POINT_2;
				iv_cad_point_2.setBackgroundColor(Util.getColor(mActivity, R.color.selected_image));
				break;
			case R.id.iv_cad_point_3:
				selected_cad_point = CAD_POINT_3;
				iv_cad_point_3.setBackgroundColor(Util.getColor(mActivity, R.color.selected_image));
				break;
			case R.id.iv_cad_point_4:
				selected_cad_point = CAD_POINT_4;
				iv_cad_point_4.setBackgroundColor(Util.getColor(mActivity, R.color.selected_image));
				break;
			case R.id.iv_cad_point_5:
				selected_cad_point = CAD_POINT_5;
				iv_cad_point_5.setBackgroundColor(Util.getColor(mActivity, R.color.selected_image));
				break;
			case R.id.iv_cad_point_6:
				selected_cad_point = CAD_POINT_6;
				iv_cad_point_6.setBackgroundColor(Util.getColor(mActivity, R.color.selected_image));
				break;
		}
	}

	/**
	 * Copies every widget and colour field into the preference editor. Only Save persists
	 * anything, so a colour picked and then cancelled is lost.
	 */
	private void actionSave() {
		// 저장
		edit.putInt("ACHIEVE_DXF_OPTION_POINT_SHAPE", selected_cad_point);
		// An empty field, or text that Float.valueOf cannot parse, is saved as 0.
		edit.putFloat("ACHIEVE_DXF_OPTION_POINT_SIZE", parseSize(et_point_size.getText().toString()));
		edit.putFloat("ACHIEVE_DXF_OPTION_TEXT_SIZE", parseSize(et_text_size.getText().toString()));
		edit.putBoolean("ACHIEVE_SAVE_DXF_POINT_X", ckb_point.isChecked());
		edit.putBoolean("ACHIEVE_SAVE_DXF_NAME", ckb_point_name.isChecked());
		edit.putBoolean("ACHIEVE_SAVE_DXF_POS", ckb_coord.isChecked());
		edit.putBoolean("ACHIEVE_SAVE_DXF_POS_LEVEL", ckb_level.isChecked());
		edit.putBoolean("ACHIEVE_SAVE_DXF_CODE", ckb_code.isChecked());
		edit.putBoolean("ACHIEVE_SAVE_DXF_LINE", ckb_line.isChecked());
		edit.putInt("ACHIEVE_DXF_OPTION_POINT_COLOR", point_color);
		edit.putInt("ACHIEVE_DXF_OPTION_POINT_NAME_COLOR", point_name_color);
		edit.putInt("ACHIEVE_DXF_OPTION_COORD_COLOR", coord_color);
		edit.putInt("ACHIEVE_DXF_OPTION_LEVEL_COLOR", level_color);
		edit.putInt("ACHIEVE_DXF_OPTION_CODE_COLOR", code_color);
		edit.putInt("ACHIEVE_DXF_OPTION_LINE_COLOR", line_color);
		// commit writes synchronously, so the values are stored before the target fragment is
		// notified below.
		edit.commit();
		Intent i = new Intent();
		// Reports the change directly to the target fragment with an empty intent, so the receiver
		// gets only the request code and RESULT_OK.
		getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, i);
		closePopup();
	}

	/**
	 * Shared by the six images, the six colour rows and the two buttons; each case is picked by
	 * view id.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.iv_cad_point_1:
				case R.id.iv_cad_point_2:
				case R.id.iv_cad_point_3:
				case R.id.iv_cad_point_4:
				case R.id.iv_cad_point_5:
				case R.id.iv_cad_point_6:
					changeSelectCadPointImage(v);
					break;
				case R.id.lin_color_point:
					// Passes the current colour and the call type so the chosen colour can be
					// routed back to the right field. getThis is used because `this` inside this
					// anonymous listener would be the listener, not the fragment.
					MoveDisplay.showCADColorDialog(getFragmentManager(), getThis(), POINT, point_color);
					break;
				case R.id.lin_color_point_name:
					MoveDisplay.showCADColorDialog(getFragmentManager(), getThis(), POINT_NAME, point_name_color);
					break;
				case R.id.lin_color_coord:
					MoveDisplay.showCADColorDialog(getFragmentManager(), getThis(), COORD, coord_color);
					break;
				case R.id.lin_color_level:
					MoveDisplay.showCADColorDialog(getFragmentManager(), getThis(), LEVEL, level_color);
					break;
				case R.id.lin_color_code:
					MoveDisplay.showCADColorDialog(getFragmentManager(), getThis(), CODE, code_color);
					break;
				case R.id.lin_color_line:
					MoveDisplay.showCADColorDialog(getFragmentManager(), getThis(), LINE, line_color);
					break;
				case R.id.btn_cancel:
					closePopup();
					break;
				case R.id.btn_save:
					actionSave();
					break;
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Ignores other request codes and any result other than RESULT_OK, such as a dismissed
		// colour dialog.
		if (requestCode == REQ_SELECT_COLOR) {
			if (resultCode == Activity.RESULT_OK) {
				// A missing extra reads as -1. A callType of -1 matches no case in setResultColor,
				// so nothing changes.
				setResultColor(intent.getIntExtra("callType", -1), intent.getIntExtra("selectColor", -1));
			}
		}
	}

	/**
	 * Stores the colour code in the field that Save will persist and updates both the swatch
	 * background and the label text. An unknown call type is ignored.
	 */
	private void setResultColor(int calltype, int selectColor) {
		switch (calltype) {
			case POINT:
				point_color = selectColor;
				view_point.setBackgroundColor(Util.getColor(mActivity, setSelectColor(point_color)));
				tv_point.setText(setSelectColorText(point_color));
				break;
			case POINT_NAME:
				point_name_color = selectColor;
				view_point_name.setBackgroundColor(Util.getColor(mActivity, setSelectColor(point_name_color)));
				tv_point_name.setText(setSelectColorText(point_name_color));
				break;
			case COORD:
				coord_color = selectColor;
				view_coord.setBackgroundColor(Util.getColor(mActivity, setSelectColor(coord_color)));
				tv_coord.setText(setSelectColorText(coord_color));
				break;
			case LEVEL:
				level_color = selectColor;
				view_level.setBackgroundColor(Util.getColor(mActivity, setSelectColor(level_color)));
				tv_level.setText(setSelectColorText(level_color));
				break;
			case CODE:
				code_color = selectColor;
				view_code.setBackgroundColor(Util.getColor(mActivity, setSelectColor(code_color)));
				tv_code.setText(setSelectColorText(code_color));
				break;
			case LINE:
				line_color = selectColor;
				view_line.setBackgroundColor(Util.getColor(mActivity, setSelectColor(line_color)));
				tv_line.setText(setSelectColorText(line_color));
				break;
		}
	}

	private AchieveCadSettingDialog getThis() { return this; }

	/**
	 * Float.valueOf allows surrounding whitespace and exponent form, so " 2e-1 " gives 0.2.
	 * Negative values are not rejected here.
	 */
	private float parseSize(String text) {
		try {
			return text.equals("") ? 0 : Float.valueOf(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Turns a colour code into a colour resource id, for example 3 into R.color.green. Codes
	 * outside 1 to 8 return 0.
	 */
	private int setSelectColor(int selectColor) {
		int resId = 0;

		switch (selectColor) {
			case 1:
				resId = R.color.red;
				break;
			case 2:
				resId = R.color.yellow;
				break;
			case 3:
				resId = R.color.green;
				break;
			case 4:
				resId = R.color.cyan;
				break;
			case 5:
				resId = R.color.blue;
				break;
			case 6:
				resId = R.color.magenta;
				break;
			case 7:
				resId = R.color.white;
				break;
			case 8:
				resId = R.color.colorGray;
				break;
		}

		return resId;
	}

	/**
	 * Parallel to setSelectColor, but returns the string resource for the label. The two switches
	 * must keep the same codes.
	 */
	private int setSelectColorText(int selectColor) {
		int resId = 0;

		switch (selectColor) {
			case 1:
				resId = R.string.color_red;
				break;
			case 2:
				resId = R.string.color_yellow;
				break;
			case 3:
				resId = R.string.color_green;
				break;
			case 4:
				resId = R.string.color_cyan;
				break;
			case 5:
				resId = R.string.color_blue;
				break;
			case 6:
				resId = R.string.color_magenta;
				break;
			case 7:
				resId = R.string.color_white;
				break;
			case 8:
				resId = R.string.color_gray;
				break;
		}

		return resId;
	}
}
