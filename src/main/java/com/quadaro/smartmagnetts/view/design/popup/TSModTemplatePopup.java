/*
 * Lets the user assign a side type and left/right cross-section templates to the stakeout points
 * of one work index, applied to all points, one point or a range of points. On creation it reads
 * the dialog arguments, binds the views, loads the points for that index and every template with
 * its breakpoint list, builds the spinners, then presets the selection. Spinner listeners keep the
 * preview canvas in step with the side type and the chosen templates. Apply writes the choice
 * through the point DB, reports RESULT_OK to the target fragment and closes the dialog.
 */
package com.quadaro.smartmagnetts.view.design.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.quadaro.fisdrone.entity.crossStakeoutWork.CrossStakeoutVpointVO;
import com.quadaro.fisdrone.entity.settings.CrossStakeoutTemplateVO;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.polarisDB.PolaCrossStakeoutVpointDB;
import com.quadaro.fisdrone.utility.polarisDB.PolaTemplateBpDB;
import com.quadaro.fisdrone.utility.polarisDB.PolaTemplateListDB;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.view.PreviewCanvasView;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;

import java.util.Vector;

public class TSModTemplatePopup extends TSBaseDialogFragment implements View.OnClickListener {
	public static final String TAG = "TSModTemplatePopup";
	
	/**
	 * Filled from the arguments in setInit, with -1 when a key is absent. selected_point_idx is
	 * only tested against -1, while selected_point_pos is used as a position in both pList and the
	 * start point spinner.
	 */
	int csw_idx = -1;
	int selected_point_idx = -1;
	int selected_point_pos = -1;
	
	RadioGroup radio_group = null;
	LinearLayout lin_point_spinner = null;
	LinearLayout lin_start_point_spinner = null;
	LinearLayout lin_end_point_spinner = null;
	Spinner spinner_start_point = null;
	Spinner spinner_end_point = null;
	TextView tv_start_point = null;
	
	LinearLayout lin_left_template = null;
	LinearLayout lin_right_template = null;
	Spinner spinner_lr_type = null;
	Spinner spinner_tp_left = null;
	Spinner spinner_tp_right = null;
	
	ImageView iv_show_hide = null;
	FrameLayout frame_canvas = null;
	PreviewCanvasView previewCanvasView = null;
	
	ArrayAdapter<String> adapter_point = null;
	ArrayAdapter<CharSequence> adapter_lr_type = null;
	ArrayAdapter<String> adapter_template = null;
	
	/**
	 * Each pair is parallel: spinner position i names element i of pList or tpList. Both template
	 * spinners share tpList, so their positions index the same list.
	 */
	Vector<CrossStakeoutVpointVO> pList = null;
	Vector<String> pNameList = null;
	Vector<CrossStakeoutTemplateVO> tpList = null;
	Vector<String> tpNameList = null;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), 2);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.ts_mod_template_popup, null);
		// The order matters: setFunc fills spinners that setView binds and reads csw_idx that
		// setInit sets. An exception is only printed, and the dialog is still built around the
		// view as far as it got.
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
	protected void setInit() throws Exception {
		super.setInit();
		// getArguments() must be non-null here, or the call throws and the exception is caught in
		// onCreateDialog.
		csw_idx = getArguments().getInt("csw_idx", -1);
		selected_point_idx = getArguments().getInt("point_idx", -1);
		selected_point_pos = getArguments().getInt("point_pos", -1);
	}
	
	@Override
	protected void setView(View view) throws Exception {
		super.setView(view);
		
		/* Radio Group */
		radio_group = (RadioGroup) view.findViewById(R.id.radio_group);
		/* Point Layer */
		lin_point_spinner = (LinearLayout) view.findViewById(R.id.lin_point_spinner);
		/* Start point layer */
		lin_start_point_spinner = (LinearLayout) view.findViewById(R.id.lin_start_point_spinner);
		/* End point layer */
		lin_end_point_spinner = (LinearLayout) view.findViewById(R.id.lin_end_point_spinner);
		/* Spinner */
		spinner_start_point = (Spinner) view.findViewById(R.id.spinner_start_point);
		spinner_end_point = (Spinner) view.findViewById(R.id.spinner_end_point);
		tv_start_point = (TextView) view.findViewById(R.id.tv_start_point);
		
		/* Left Template Layer */
		lin_left_template = (LinearLayout) view.findViewById(R.id.lin_left_template);
		/* Right Template Layer */
		lin_right_template = (LinearLayout) view.findViewById(R.id.lin_right_template);
		/* Spinner */
		spinner_lr_type = (Spinner) view.findViewById(R.id.spinner_lr_type);
		spinner_tp_left = (Spinner) view.findViewById(R.id.spinner_tp_left);
		spinner_tp_right = (Spinner) view.findViewById(R.id.spinner_tp_right);
		
		/* Canvas */
		iv_show_hide = (ImageView) view.findViewById(R.id.iv_show_hide);
		frame_canvas = (FrameLayout) view.findViewById(R.id.frame_canvas);
		// The canvas is created in code and added to fill the frame. Direction 3 is the value the
		// side spinner sets for its position 0 (left and right), which matches the spinner's
		// starting position.
		previewCanvasView = new PreviewCanvasView(mActivity.getBaseContext());
		previewCanvasView.setDirection(3);	// for init
		frame_canvas.addView(previewCanvasView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		
		/* Radio Button */
		RadioButton rbtn_all = (RadioButton) view.findViewById(R.id.rbtn_all);
		// All three mode buttons share changeListener, which shows or hides the point spinner rows
		// for the chosen mode.
		rbtn_all.setOnCheckedChangeListener(changeListener);
		RadioButton rbtn_single = (RadioButton) view.findViewById(R.id.rbtn_single);
		rbtn_single.setOnCheckedChangeListener(changeListener);
		RadioButton rbtn_scope = (RadioButton) view.findViewById(R.id.rbtn_scope);
		rbtn_scope.setOnCheckedChangeListener(changeListener);
		/* Apply */
		view.findViewById(R.id.btn_apply).setOnClickListener(this);
		/* Close */
		view.findViewById(R.id.btn_close).setOnClickListener(this);
		/* Preview */
		view.findViewById(R.id.lin_preview).setOnClickListener(this);
		view.findViewById(R.id.ibtn_zoom_in).setOnClickListener(this);
		view.findViewById(R.id.ibtn_zoom_out).setOnClickListener(this);
	}
	
	@Override
	protected void setFunc() throws Exception {
		super.setFunc();
		
		// Points and templates must be loaded before settingSpinner builds adapters from the name
		// lists, and setInitData runs last because it sets selections on spinners that need those
		// adapters.
		loadVpointDB();
		loadTemplateList();
		settingSpinner();
		setInitData();
	}
	
	private void setInitData() {
		try {
	        // When a point was passed in, single mode is checked with that point preselected. Its
	        // stored lr type is used directly as a side spinner position, so it must be 0, 1 or 2.
	        // An out-of-range selected_point_pos throws in elementAt, which is caught and skips
	        // the rest of the preset.
	        if(selected_point_idx != -1) {
	        	radio_group.check(R.id.rbtn_single);
	        	spinner_start_point.setSelection(selected_point_pos);
		        spinner_lr_type.setSelection(pList.elementAt(selected_point_pos).getLrType());
		        // Points store template idx values, not list positions, so each is mapped back to
		        // its position in tpList. An idx that is not found gives -1.
		        // A -1 position is not applied, so that spinner keeps its default selection.
		        int tp_pos_left = getPosTemplate(pList.elementAt(selected_point_pos).getTpLeft());
		        int tp_pos_right = getPosTemplate(pList.elementAt(selected_point_pos).getTpRight());
		        if(tp_pos_left != -1) {
		        	spinner_tp_left.setSelection(tp_pos_left);
		        }
		        if(tp_pos_right != -1) {
		        	spinner_tp_right.setSelection(tp_pos_right);
		        }
		        // The positions are read back from the spinners rather than taken from tp_pos_*,
		        // so a template idx that was not found still previews whatever the spinner
		        // currently shows. Both templates are drawn here whatever the side type.
		        int pos_left = spinner_tp_left.getSelectedItemPosition();
		        int pos_right = spinner_tp_right.getSelectedItemPosition();
		        redrawPreviewCanvas(pos_left, pos_right);
	        } else {
	        	radio_group.check(R.id.rbtn_all);
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * by tp_idx
	 * @param idx
	 * @return position of tpList
	 */
	private int getPosTemplate(int idx) {
		// Linear scan that returns the first position whose template idx matches. Example: idx
		// values [5, 9, 12] give 1 for idx 9 and -1 for idx 7, and an empty list gives -1.
		int return_pos = -1;
		
		if(tpList.size() == 0) {
			return return_pos;
		} else {
			for (int i = 0; i < tpList.size(); i++) {
				CrossStakeoutTemplateVO vo = tpList.elementAt(i);
				if(vo.getIdx() == idx) {
					return_pos = i;
					break;
				}
			}
		}
		
		return return_pos;
	}
	
	private void loadVpointDB() {
		/* get Vpoint DB */
		pList = PolaCrossStakeoutVpointDB.selectVpointListByCswIdx(app, csw_idx);
		// The name list is created even when no points were returned, so the point adapter always
		// gets a list, possibly empty.
		pNameList = new Vector<String>();
		if(pList != null && pList.size() > 0) {
			for (CrossStakeoutVpointVO vo : pList) {
				pNameList.add(vo.getpName());
			}
		}
	}
	
	private void loadTemplateList() {
		try {
			/* get Template DB */
			tpList = PolaTemplateListDB.selectTemplateListAll(app);
			tpNameList = new Vector<String>();
			if(tpList != null && tpList.size() > 0) {
				for (CrossStakeoutTemplateVO vo : tpList) {
					/* get Template Breakpoint DB -> set list */
					vo.setBpList(PolaTemplateBpDB.selectBpListByTpIdx(app, vo.getIdx()));
					tpNameList.add(vo.getTpName());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void settingSpinner() {
		/* Start/End Spinner */
		adapter_point = new ArrayAdapter<>(mActivity, R.layout.spinner_custom_item, pNameList);
		adapter_point.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
		spinner_start_point.setAdapter(adapter_point);
		spinner_start_point.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// Moves the end spinner to the point after the start, or to the start itself when the
			// start is the last point. Example: with 5 points, start 2 gives end 3 and start 4
			// gives end 4. A new range therefore defaults to two adjacent points.
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				if(pos == pList.size()-1) {
					spinner_end_point.setSelection(pos);
				} else if(pos < pList.size()-1) {
					spinner_end_point.setSelection(pos+1);
				}
			}
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		
		// Both point spinners share one adapter, so their positions index the same pList.
		spinner_end_point.setAdapter(adapter_point);
		spinner_end_point.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
			}
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		
		/* L/R type Spinner */
		adapter_lr_type = ArrayAdapter.createFromResource(mActivity, R.array.ts_side_setting, R.layout.spinner_custom_item);	// default spinner item
		adapter_lr_type.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
		spinner_lr_type.setAdapter(adapter_lr_type);
		spinner_lr_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				// The side type position drives which template rows are shown, the canvas
				// direction, and which redraw overload runs. actionApply saves the same position
				// as lr_type.
				switch(pos) {
				case 0: // LR
					lin_left_template.setVisibility(View.VISIBLE);
					lin_right_template.setVisibility(View.VISIBLE);
					previewCanvasView.setDirection(3);
					redrawPreviewCanvas(spinner_tp_left.getSelectedItemPosition(), spinner_tp_right.getSelectedItemPosition());
					break;
				case 1: // L
					lin_left_template.setVisibility(View.VISIBLE);
					lin_right_template.setVisibility(View.GONE);
					previewCanvasView.setDirection(1);
					redrawPreviewCanvas(spinner_tp_left.getSelectedItemPosition());
					break;
				case 2: // R
					lin_left_template.setVisibility(View.GONE);
					lin_right_template.setVisibility(View.VISIBLE);
					previewCanvasView.setDirection(2);
					redrawPreviewCanvas(spinner_tp_right.getSelectedItemPosition());
					break;
				}
			}
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		
		/* Template spinner */
		adapter_template = new ArrayAdapter<>(mActivity, R.layout.spinner_custom_item, tpNameList);
		adapter_template.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
		spinner_tp_left.setAdapter(adapter_template);
		spinner_tp_left.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				// The left template only redraws while the left side is shown (types 0 and 1). The
				// right listener below mirrors this for types 0 and 2.
				if(spinner_lr_type.getSelectedItemPosition() == 0) {
					redrawPreviewCanvas(pos, spinner_tp_right.getSelectedItemPosition());
				}
				if(spinner_lr_type.getSelectedItemPosition() == 1) {
					redrawPreviewCanvas(pos);
				}
			}
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		
		spinner_tp_right.setAdapter(adapter_template);
		spinner_tp_right.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				if(spinner_lr_type.getSelectedItemPosition() == 0) {
					redrawPreviewCanvas(spinner_tp_left.getSelectedItemPosition(), pos);
				}
				if(spinner_lr_type.getSelectedItemPosition() == 2) {
					redrawPreviewCanvas(pos);
				}
			}
			public void onNothingSelected(AdapterView<?> parent) {}
		});
	}
	
	/**
	 * A template with no breakpoints passes null for its side rather than an empty list. Cut and
	 * fill are still set from both templates. When there are no templates at all, the canvas is
	 * cleared instead. Both positions must be valid tpList indexes.
	 */
	private void redrawPreviewCanvas(int pos_left, int pos_right) {
		if(tpList.size() > 0) {
			Vector bpDataList_left = null;
			Vector bpDataList_right = null;
			
			CrossStakeoutTemplateVO vo_left = tpList.elementAt(pos_left);
			if(vo_left.getBpList().size() > 0) {
				bpDataList_left = tpList.elementAt(pos_left).getBpList();
			}
			
			CrossStakeoutTemplateVO vo_right = tpList.elementAt(pos_right);
			if(vo_right.getBpList().size() > 0) {
				bpDataList_right = tpList.elementAt(pos_right).getBpList();
			}
			
			previewCanvasView.setbpDataList(bpDataList_left, bpDataList_right);
			
			previewCanvasView.setRight_cut(tpList.elementAt(pos_right).getCut());
			previewCanvasView.setRight_fill(tpList.elementAt(pos_right).getFill());
			
			previewCanvasView.setLeft_cut(tpList.elementAt(pos_left).getCut());
			previewCanvasView.setLeft_fill(tpList.elementAt(pos_left).getFill());
			
			/* re draw */
			previewCanvasView.invalidate();
		} else {
			clearPreviewCanvas();
		}
	}
	
	/**
	 * Used for the left-only and right-only types. The chosen template's cut and fill go to the
	 * right-side setters whichever side is selected. A template with no breakpoints clears the
	 * whole canvas rather than drawing an empty side.
	 */
	private void redrawPreviewCanvas(int pos) {
		if(tpList.size() > 0) {
			CrossStakeoutTemplateVO vo = tpList.elementAt(pos);
			if(vo.getBpList().size() > 0) {
				previewCanvasView.setbpDataList(tpList.elementAt(pos).getBpList());
			
				previewCanvasView.setRight_cut(tpList.elementAt(pos).getCut());
				previewCanvasView.setRight_fill(tpList.elementAt(pos).getFill());
				
				/* re draw */
				previewCanvasView.invalidate();
			} else {
				clearPreviewCanvas();
			}
		} else {
			clearPreviewCanvas();
		}
	}
	
	private void clearPreviewCanvas() {
		// Resets the data and all four cut and fill values to 0 before redrawing.
		previewCanvasView.setbpDataList(null);
		
		previewCanvasView.setRight_cut(0);
		previewCanvasView.setRight_fill(0);
		
		previewCanvasView.setLeft_cut(0);
		previewCanvasView.setLeft_fill(0);
		
		/* re draw */
		previewCanvasView.invalidate();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_apply:
			actionApply();
			break;
		case R.id.btn_close:
			closePopup();
			break;
		case R.id.lin_preview:
			// isShown is also false when an ancestor is hidden. The icon shows up while the canvas
			// is hidden and down while it is visible.
			if (frame_canvas.isShown()) {
				frame_canvas.setVisibility(View.GONE);
				iv_show_hide.setImageResource(R.drawable.ic_up);
			} else {
				frame_canvas.setVisibility(View.VISIBLE);
				iv_show_hide.setImageResource(R.drawable.ic_down);
			}
			break;
		case R.id.ibtn_zoom_in:
			// The zoom change only shows after invalidate forces a redraw.
			previewCanvasView.zoomIn();
			previewCanvasView.invalidate();
			break;
		case R.id.ibtn_zoom_out:
			previewCanvasView.zoomOut();
			previewCanvasView.invalidate();
			break;
		}
	}
	
	CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
		// Only the checked event is acted on. The group also sends an unchecked event for the
		// previous button, which is ignored. Single mode shows only the start spinner labelled as
		// the point name, and range mode shows both spinners with the start point label.
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
			/* all */
			case R.id.rbtn_all:
				if(isChecked) {
					// view
					lin_point_spinner.setVisibility(View.GONE);
				}
				break;
				
			/* 단일 */
			case R.id.rbtn_single:
				if(isChecked) {
					// view
					lin_point_spinner.setVisibility(View.VISIBLE);
					
					lin_start_point_spinner.setVisibility(View.VISIBLE);
					lin_end_point_spinner.setVisibility(View.GONE);
					tv_start_point.setText(R.string.point_name);
				}
				break;
				
			/* 구간 */
			case R.id.rbtn_scope:
				if(isChecked) {
					// view
					lin_point_spinner.setVisibility(View.VISIBLE);
					
					lin_start_point_spinner.setVisibility(View.VISIBLE);
					lin_end_point_spinner.setVisibility(View.VISIBLE);
					tv_start_point.setText(R.string.start_point);
				}
				break;
			}
		}
	};
	
	/**
	 * applied type
	 */
	private void actionApply() {
		try {
			// Both template idx values and names are taken even when one side is hidden, so the
			// hidden side's current template is saved too. An empty tpList makes elementAt throw,
			// and the exception is caught below with nothing saved.
			int lr_type = spinner_lr_type.getSelectedItemPosition();
			int tp_left = tpList.elementAt(spinner_tp_left.getSelectedItemPosition()).getIdx();
			int tp_right = tpList.elementAt(spinner_tp_right.getSelectedItemPosition()).getIdx();
			String tpname_left = tpList.elementAt(spinner_tp_left.getSelectedItemPosition()).getTpName();
			String tpname_right = tpList.elementAt(spinner_tp_right.getSelectedItemPosition()).getTpName();
			
			// Each mode shows the save toast, returns RESULT_OK with the activity's intent to the
			// target fragment and closes, but only on success. A failed update leaves the dialog
			// open with no message. A missing target fragment throws after the save, and the
			// exception is caught below.
			int id = radio_group.getCheckedRadioButtonId();
			switch (id) {
			case R.id.rbtn_all:
				// 현재 공선에 해당되는 rows 업데이트 한다
				if(PolaCrossStakeoutVpointDB.updateTemplateAll(app, csw_idx, lr_type, tp_left, tp_right, tpname_left, tpname_right)) {
					Util.showToast(mActivity, R.string.complete_save);
					
					Intent data = getActivity().getIntent();
		        	getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
					closePopup();
				}
				break;
			case R.id.rbtn_single:
				// Single mode updates the point at the start spinner's position, identified by its
				// DB idx.
				if(PolaCrossStakeoutVpointDB.updateTemplateByIdx(app, pList.elementAt(spinner_start_point.getSelectedItemPosition()).getIdx(), lr_type, tp_left, tp_right, tpname_left, tpname_right)) {
					Util.showToast(mActivity, R.string.complete_save);
					
					Intent data = getActivity().getIntent();
		        	getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
					closePopup();
				}
				break;
			case R.id.rbtn_scope:
				int start_point = spinner_start_point.getSelectedItemPosition();
				int end_point = spinner_end_point.getSelectedItemPosition();
				// Picking the end before the start is allowed. Example: start 6 and end 2 are
				// swapped to update positions 2 to 6, five rows.
				if(end_point < start_point) {
					int tmp_point = start_point;
					start_point = end_point;
					end_point = tmp_point;
				}
				
				// Range mode updates every point between the two selected positions, inclusive,
				// whichever order they were picked in. The success toast and result are sent only
				// when every per-row update reports success.
				boolean all_saved = true;
				// Failed rows do not stop the loop, so later rows are still updated even after a
				// failure.
				for (int i = start_point; i <= end_point; i++) {
					CrossStakeoutVpointVO vo = pList.elementAt(i);
					if(!PolaCrossStakeoutVpointDB.updateTemplateByIdx(app, vo.getIdx(), lr_type, tp_left, tp_right, tpname_left, tpname_right)) {
						all_saved = false;
					}
				}
				
				if(all_saved) {
					Util.showToast(mActivity, R.string.complete_save);
					
					Intent data = getActivity().getIntent();
		        	getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
					closePopup();
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
