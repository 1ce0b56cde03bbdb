/*
 * Shows a dialog for typing an angle as text. The caller sets the starting text with initAngleView
 * before the dialog is created. setFunc then puts that text in the edit field, focuses it and
 * opens the soft keyboard. Confirm passes the typed text to the inherited mDialogListener with
 * flag -1 and closes; cancel only closes.
 */
package com.quadaro.polarisms.view.design.popup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quadaro.fisdrone.utility.Util;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;
import com.quadaro.smartmagnetts.view.measure.popup.TSAngleInputDialog;

public class PdcAngleInputDialog extends TSBaseDialogFragment {

    public static final String TAG = TSAngleInputDialog.class.getName();

    private TextView tv_title = null;
    private EditText et_angle = null;
    private Button btn_cancel = null;
    private Button btn_confirm = null;

    /**
     * Holds the starting text until setFunc copies it into et_angle; it is never null.
     */
    private String mAngleDegree = "";

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The keyboard is hidden on every click, before the action runs.
            Util.callHideSoftKeyBoard(mActivity, et_angle);
            switch(v.getId())   {
                case R.id.btn_confirm:
                    if(mDialogListener != null) {
                        // The text goes out exactly as typed; nothing here parses or validates it
                        // as a number.
                        mDialogListener.dialogListener(-1, et_angle.getText().toString());
                    }
                    closePopup();
                    break;
                case R.id.btn_cancel:
                    closePopup();
                    break;
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_DARK);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View view = inflater.inflate(R.layout.angle_input_dialog,null);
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
    protected void setView(View view) throws Exception {
        super.setView(view);

        tv_title = view.findViewById(R.id.tv_title);
        et_angle = view.findViewById(R.id.et_angle);
        btn_cancel = view.findViewById(R.id.btn_cancel);
        btn_confirm = view.findViewById(R.id.btn_confirm);

        btn_cancel.setOnClickListener(clickListener);
        btn_confirm.setOnClickListener(clickListener);

    }

    @Override
    protected void setFunc() throws Exception {
        super.setFunc();
        // The value is read only once, when the dialog is built, so later initAngleView calls do
        // not change the shown field.
        et_angle.setText(mAngleDegree);
        et_angle.requestFocus();
        Util.callSoftKeyBoard(mActivity);
    }

    /**
     * A null angle becomes an empty field rather than the text "null".
     */
    public void initAngleView(final String strAngle){
        mAngleDegree = strAngle == null ? "" : strAngle;
    }
}
