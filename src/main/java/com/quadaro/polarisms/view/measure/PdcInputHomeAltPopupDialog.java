/*
 * Shows three home altitudes (the DEM value, the analysis or custom value, and an editable user
 * value) and passes the edited value back through a listener. Callers set the values with
 * setAltInfo and a listener with setDialogListener or setListener before showing the dialog.
 * onAttach stores the activity, and onCreateDialog inflates the layout and runs setInit, setView
 * and setFunc, which copies the stored values into the views. A blank entry is rejected, and
 * closing dismisses without calling the listener.
 */
package com.quadaro.polarisms.view.measure;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.quadaro.fisdrone.utility.Util;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.PdcGlobal;

public class PdcInputHomeAltPopupDialog extends DialogFragment {

    public static final String TAG = PdcInputHomeAltPopupDialog.class.getName();

    private Activity mActivity = null;

    private Button btn_close = null;
    private Button btn_input = null;

    private TextView tv_dem_alt = null;

    private TextView tv_modeling_alt_title = null;
    private TextView tv_modeling_alt = null;

    private EditText et_user_alt = null;

    private double mHomeAltDem = 0.0d;
    private double mPointAnalysisAlt = 0.0d;
    private double mUserAlt = 0.0d;

    /**
     * setDialogListener and setListener both assign this field, so whichever runs last wins.
     */
    protected DialogListener mDialogListener = null;

    public void setDialogListener(DialogListener listener) {
        mDialogListener = listener;
    }

    public interface DialogListener {
        void dialogListener(double userAlt);
    }

    public void setListener(DialogListener listener) {
        this.mDialogListener = listener;
    }

    public PdcInputHomeAltPopupDialog() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The host must be an Activity, because onCreateDialog uses it for the theme and the
        // inflater.
        mActivity = (Activity) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_DARK);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.pdc_input_home_alt_popupdialog, null);

        try {
            setInit();
            setView(layout);
            setFunc();
        } catch (Exception e) {
            e.printStackTrace();
        }

        builder.setView(layout);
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

    private void setInit() throws Exception {

    }

    private void setView(View view) throws Exception {
        btn_close = view.findViewById(R.id.btn_close);
        btn_close.setOnClickListener(clickListener);
        btn_input = view.findViewById(R.id.btn_input);
        btn_input.setOnClickListener(clickListener);

        tv_dem_alt = view.findViewById(R.id.tv_dem_alt);

        tv_modeling_alt_title = view.findViewById(R.id.tv_modeling_alt_title);
        tv_modeling_alt = view.findViewById(R.id.tv_modeling_alt);

        et_user_alt = view.findViewById(R.id.et_user_alt);
    }

    private void setFunc() throws Exception {

        int resId = R.string.pdc_input_home_alt_analysis_low_alt;
        // Contour type 3 gives the second altitude the custom title, and any other type keeps the
        // analysis title.
        if(PdcGlobal.getContourType() == 3) resId = R.string.pdc_input_home_alt_custom_low_alt;

        tv_modeling_alt_title.setText(resId);
        // All three values are formatted to 3 decimal places before display, including the
        // editable user altitude.
        String dem_alt = Util.AppPointDecimalString(mHomeAltDem, 3);
        String modeling_alt = Util.AppPointDecimalString(mPointAnalysisAlt, 3);
        String user_alt = Util.AppPointDecimalString(mUserAlt, 3);
        tv_dem_alt.setText(dem_alt);
        tv_modeling_alt.setText(modeling_alt);
        et_user_alt.setText(user_alt);

    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if(id == R.id.btn_input) {
                inputAlt();
            } else if(id == R.id.btn_close) {
                // Dismissing through getDialog() skips the listener, so closing reports nothing to
                // the caller.
                PdcInputHomeAltPopupDialog.this.getDialog().dismiss();
            }
        }
    };

    /**
     * Alt 정보 데이터 설정
     */
    public void setAltInfo(double homeAltDem, double pointAltModeling, double userAlt) {

        // The values are only stored here and reach the views in setFunc, so this must run before
        // the dialog is created for them to be shown.
        mHomeAltDem = homeAltDem;
        mPointAnalysisAlt = pointAltModeling;
        mUserAlt = userAlt;
    }

    /**
     * 입력 받은 UserAlt 데이터 DialogListener를 통해서 전달
     */
    private void inputAlt() {

        String str_user_alt = et_user_alt.getText().toString();

        // A blank or whitespace-only entry shows a toast and keeps the dialog open. Any other text
        // is parsed with Util.convertStrToDouble and sent to the listener.
        if("".equals(str_user_alt.trim())) {
            Util.showToast(mActivity, R.string.pdc_input_home_alt_input_value);
            return;
        } else {
            if(mDialogListener != null) {
                mDialogListener.dialogListener(Util.convertStrToDouble(str_user_alt));
            }
        }

        // The dialog is dismissed once a value was accepted, even when no listener is set.
        PdcInputHomeAltPopupDialog.this.getDialog().dismiss();
    }
}
