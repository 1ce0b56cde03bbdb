/*
 * A dialog asking for a new name for a point whose name is already taken. onCreateDialog calls
 * setInit, then setView, so the arguments are read before the views show them. OK hands the result
 * to the target fragment through a direct onActivityResult call, not through the activity. Cancel
 * closes the dialog and sends no result.
 */
package com.quadaro.fisdrone.view.design;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.quadaro.polarisms.R;

/**
 * Dialog for renaming a point whose name already exists. Arguments "point_name_before" (the
 * existing name) and "point_name_after" (the proposed name); OK returns both to the target
 * fragment's onActivityResult with Activity.RESULT_OK, the new name under "point_name_after".
 */
public class EditPointNamePopupDialog extends DialogFragment {
	final static String TAG = "EditPointNamePopupDialog";

	TextView tv_point_name_before = null;
	EditText et_point_name_after = null;

	String point_name_before = "";
	String point_name_after = "";

	@NonNull
	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		// Uses the dark Holo theme, and the layout carries its own confirm and cancel buttons
		// instead of the builder's buttons.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.edit_point_name_popupdialog, null);
		try {
			setInit();
			setView(view);
		} catch (Exception e) {
			e.printStackTrace();
		}
		builder.setView(view);
		return builder.create();
	}

	private void setInit() throws Exception {
		Bundle b = getArguments();
		if (b != null) {
			// Missing arguments leave both names as "", so the views never get null text.
			point_name_before = b.getString("point_name_before", "");
			point_name_after = b.getString("point_name_after", "");
		}
	}

	private void setView(View view) throws Exception {
		tv_point_name_before = (TextView) view.findViewById(R.id.tv_point_name_before);
		et_point_name_after = (EditText) view.findViewById(R.id.et_point_name_after);

		tv_point_name_before.setText(point_name_before);
		et_point_name_after.setText(point_name_after);
		// Puts the cursor after the proposed name, so the user can edit its end without tapping
		// first.
		et_point_name_after.setSelection(et_point_name_after.getText().length());

		view.findViewById(R.id.btn_confirm).setOnClickListener(listener);
		view.findViewById(R.id.btn_cancel).setOnClickListener(listener);
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_confirm:
					// The name is trimmed, so a name of only spaces counts as empty and is
					// refused.
					String name = et_point_name_after.getText().toString().trim();
					// An empty name keeps the dialog open with a message and sends no result.
					if (name.length() == 0) {
						Toast.makeText(getActivity(), R.string.please_input_point_name, Toast.LENGTH_SHORT).show();
						return;
					}
					// The same name as before would be a duplicate again.
					if (name.equals(point_name_before)) {
						Toast.makeText(getActivity(), R.string.exist_same_point_name, Toast.LENGTH_SHORT).show();
						return;
					}
					Intent data = new Intent();
					data.putExtra("point_name_before", point_name_before);
					data.putExtra("point_name_after", name);
					// With no target fragment the new name is lost, but the dialog still closes.
					if (getTargetFragment() != null) {
						getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
					}
					dismiss();
					break;
				case R.id.btn_cancel:
					dismiss();
					break;
			}
		}
	};
}
