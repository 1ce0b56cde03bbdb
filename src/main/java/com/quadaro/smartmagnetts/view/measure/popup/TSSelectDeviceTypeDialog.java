/*
 * Lets the user choose between a DGPS and a total-station connection with two radio buttons,
 * starting from the current GLV.conDevice value. On apply it updates the global GLV.isTS and
 * GLV.conDevice flags and stores conDevice under APP_MEASURE_TYPE through the inherited
 * preferences editor. It then reports RESULT_OK to the target fragment with the activity's intent
 * and closes. setView must run before setFunc, because setFunc reads radio_group.
 */
package com.quadaro.smartmagnetts.view.measure.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.utility.TSCommand.TSCommand;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;

public class TSSelectDeviceTypeDialog extends TSBaseDialogFragment {

    public static final String TAG = TSSelectDeviceTypeDialog.class.getName();

    RadioGroup radio_group = null;

    private TSCommand mTsCommand = null;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_apply) {
                actionApply();
            } else if (id == R.id.btn_close) {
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
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_DARK);
        View view = mActivity.getLayoutInflater().inflate(R.layout.ts_select_device_type_dialog, null);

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
        // Allows the dialog to be dismissed without going through apply.
        setCancelable(true);
    }

    @Override
    protected void setView(View v) throws Exception {
        super.setView(v);

        radio_group = (RadioGroup) v.findViewById(R.id.radio_group);
        v.findViewById(R.id.btn_close).setOnClickListener(clickListener);
        v.findViewById(R.id.btn_apply).setOnClickListener(clickListener);
    }

    @Override
    protected void setFunc() throws Exception {
        super.setFunc();
        // A conDevice of 0 checks DGPS; any other value, such as 1, checks the total-station
        // button.
        radio_group.check(GLV.conDevice == 0 ? R.id.rbtn_dgps : R.id.rbtn_ts);
    }

    private void actionApply() {
        try {
            // Anything other than the total-station button, including no checked button (-1),
            // falls back to DGPS with conDevice 0.
            if (radio_group.getCheckedRadioButtonId() != R.id.rbtn_ts) {
                GLV.isTS = false;
                GLV.conDevice = 0;
            } else {
                GLV.isTS = true;
                GLV.conDevice = 1;
            }
            edit.putInt("APP_MEASURE_TYPE", GLV.conDevice);
            // commit writes synchronously, so the stored type is in place before the target
            // fragment is notified.
            edit.commit();

            Intent intent = mActivity.getIntent();
            // Requires a target fragment set through setTargetFragment. Without one,
            // getTargetFragment returns null and the call throws; the catch prints the exception,
            // and closePopup is skipped, so the popup stays open.
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);

            closePopup();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
