/*
 * Builds a dark-themed alert dialog from the ts_point_add_popupdialog layout and attaches one
 * shared click listener to its five point-type rows and its close button. onCreateDialog runs the
 * inherited setInit, setView and setFunc steps in that order before handing the view to the
 * builder, so the view lookups happen while the dialog is being created. Any exception from those
 * steps is printed, and the dialog is still created with whatever had been set up by then.
 */
package com.quadaro.smartmagnetts.view.measure.popup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;

/**
 * 포인트 추가 팝업 다이얼로그
 */
public class TSPointAddPopupDialog extends TSBaseDialogFragment {

	public static final String TAG = TSPointAddPopupDialog.class.getName();

	private LinearLayout lin_design_point = null;			// 설계점
	private LinearLayout lin_measurement_point = null;		// 측정점
	private LinearLayout lin_stakeout_point = null;			// 스테이크아웃
	private LinearLayout lin_cross_design_point = null;
	private LinearLayout lin_cross_measurement_point = null;
	private Button btn_close = null;

	/**
	 * All six views share this listener, and it acts only on the close button id, so a click on a
	 * point row reaches it and returns without doing anything.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_close) {
				closePopup();
			}
		}
	};

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		// mActivity comes from TSBaseDialogFragment and is dereferenced here and by the inflater,
		// so it must already be set when the dialog is created.
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_DARK);
		// Inflated with a null parent because the builder, not a container, hosts the view.
		View view = mActivity.getLayoutInflater().inflate(R.layout.ts_point_add_popupdialog, null);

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
	
	@Override
	protected void setInit() throws Exception {
		super.setInit();
	}

	@Override
	protected void setView(View v) throws Exception {
		super.setView(v);
		// Each lookup is cast and used without a null check, so every id must exist in the
		// inflated layout; otherwise the setOnClickListener calls below throw, and onCreateDialog
		// catches and prints the exception.
		lin_design_point = (LinearLayout) v.findViewById(R.id.lin_design_point);					// 설계점
		lin_measurement_point = (LinearLayout) v.findViewById(R.id.lin_measurement_point);			// 측정점
		lin_stakeout_point = (LinearLayout) v.findViewById(R.id.lin_stakeout_point);				// 스테이크아웃
		lin_cross_design_point = (LinearLayout) v.findViewById(R.id.lin_cross_design_point);
		lin_cross_measurement_point = (LinearLayout) v.findViewById(R.id.lin_cross_measurement_point);
		btn_close = (Button) v.findViewById(R.id.btn_close);		// 닫기

		lin_design_point.setOnClickListener(clickListener);
		lin_measurement_point.setOnClickListener(clickListener);
		lin_stakeout_point.setOnClickListener(clickListener);
		lin_cross_design_point.setOnClickListener(clickListener);
		lin_cross_measurement_point.setOnClickListener(clickListener);
		btn_close.setOnClickListener(clickListener);
	}

	@Override
	protected void setFunc() throws Exception {
		super.setFunc();
	}
}
