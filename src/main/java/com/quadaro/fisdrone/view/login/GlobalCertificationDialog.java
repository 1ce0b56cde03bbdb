/*
 * Shows a small menu of account actions and reports the user's choice to the inherited dialog
 * listener as REGISTER, ACT_DEACT, CHANGE_PW or LICENSE_INFO, then closes. The first entry changes
 * meaning with the GLOBAL_LICENSE_ACTIVATION preference: license info when it is set, registration
 * when it is not. When the view is torn down, the listener also receives 900, so a choice is
 * reported first and 900 follows when the dialog goes away.
 */
package com.quadaro.fisdrone.view.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;

public class GlobalCertificationDialog extends TSBaseDialogFragment {
    public final static String TAG = GlobalCertificationDialog.class.getName();
    /**
     * Result codes sent to mDialogListener; the 900 sent from onDestroyView is kept apart from
     * these.
     */
    public static final int REGISTER = 100;
    public static final int ACT_DEACT = 200;
    public static final int CHANGE_PW = 300;
    public static final int LICENSE_INFO = 400;
    public GlobalCertificationDialog() {
        super();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_DARK);
        View view = mActivity.getLayoutInflater().inflate(R.layout.global_certification_popupdialog, null);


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
        // 900 marks the dialog going away. It is sent on every teardown while a listener is set,
        // whether after a menu choice or a plain close.
        if(mDialogListener!=null) {
            mDialogListener.dialogListener(900, null);
        }
    }

    @Override
    protected void setInit() throws Exception {
        super.setInit();
    }

    @Override
    protected void setView(View view) throws Exception {
        super.setView(view);
        // This only changes the label. The click handler reads the same preference again to pick
        // LICENSE_INFO or REGISTER, so the label and the code follow one flag, which defaults to
        // false.
        if(pref.getBoolean("GLOBAL_LICENSE_ACTIVATION",false))
        {
            TextView tv = (TextView)view.findViewById(R.id.tv_register_and_show_info);
            tv.setText(R.string.license_info);
        }
        view.findViewById(R.id.tv_register_and_show_info).setOnClickListener(listener);
        view.findViewById(R.id.tv_activation_and_deactivation).setOnClickListener(listener);
        view.findViewById(R.id.tv_search_passwd).setOnClickListener(listener);
        view.findViewById(R.id.btn_close).setOnClickListener(listener);
    }

    @Override
    protected void setFunc() throws Exception {
        super.setFunc();
        // Back presses and taps outside the dialog dismiss the menu; those paths send only 900,
        // since no choice code is sent.
        setCancelable(true);
    }

    public View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_register_and_show_info:
                    // Example: with GLOBAL_LICENSE_ACTIVATION true, the listener receives 400 and
                    // then 900 on teardown; with the flag false or missing, it receives 100
                    // instead of 400.
                    mDialogListener.dialogListener(pref.getBoolean("GLOBAL_LICENSE_ACTIVATION",false)?LICENSE_INFO:REGISTER, null);
                    closePopup();
                    break;
                case R.id.tv_activation_and_deactivation:
                    mDialogListener.dialogListener(ACT_DEACT,null);
                    closePopup();
                    break;
                case R.id.tv_search_passwd:
                    mDialogListener.dialogListener(CHANGE_PW,null);
                    closePopup();
                    break;
                case R.id.btn_close:
                    closePopup();
                    break;
            }
        }
    };
}
