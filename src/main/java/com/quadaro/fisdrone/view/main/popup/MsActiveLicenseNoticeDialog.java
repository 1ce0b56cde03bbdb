/*
 * Builds the notice inside onCreateDialog by running setInit, setView and setFunc on the inflated
 * layout, printing any exception they throw, and then wrapping the view in an AlertDialog. Only
 * setView is overridden here: it wires the confirm button, which may write a preference before
 * closing.
 */
package com.quadaro.fisdrone.view.main.popup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;

/**
 * 모델링 라이선스 활성화 안내 팝업.
 * "다시 보지 않기" 를 선택하고 닫으면 IS_VIEW_MODELING_ACTIVATION_EXPLAIN_POPUP 을 저장해 다시 띄우지 않는다.
 */
public class MsActiveLicenseNoticeDialog extends TSBaseDialogFragment {

	public static final String TAG = MsActiveLicenseNoticeDialog.class.getName();

	private CheckBox ckb_not_view_again = null;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, 2);
		View view = mActivity.getLayoutInflater().inflate(R.layout.ms_active_license_notice_dialog, null);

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
	protected void setView(View view) throws Exception {
		super.setView(view);

		ckb_not_view_again = (CheckBox) view.findViewById(R.id.ckb_not_view_again);
		view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The preference is written only when the box is checked, and it is never reset
				// here. Closing with the box unchecked writes nothing.
				if (ckb_not_view_again.isChecked()) {
					edit.putBoolean("IS_VIEW_MODELING_ACTIVATION_EXPLAIN_POPUP", true);
					edit.commit();
				}
				closePopup();
			}
		});
	}
}
