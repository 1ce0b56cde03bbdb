/*
 * Shows the stored license key, user ID and a masked e-mail as read-only text, with one confirm
 * button that reports 900 to the dialog listener and closes. As in the change dialog,
 * onCreateDialog runs setInit, setView and setFunc in order, so the widgets exist before
 * setLicenseData fills them from the decrypted GLOBAL_AUTH_USER_INFO preference. A guseroperation
 * is created with this dialog as listener, but ariseGenEvent only logs what it receives.
 */
package com.quadaro.fisdrone.view.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quadaro.fisdrone.utility.UtilLogin;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.magnetlib.user.guseroperation;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;

import org.json.JSONObject;

public class GlobalLicenseInfoDialog extends TSBaseDialogFragment implements magnetListner {
    /**
     * These error values and the three length values match the codes that
     * GlobalChangePasswdDialog.checkInputData returns and the minimum lengths it checks.
     */
    public static final int ERROR_EMAIL = -11;
    public static final int ERROR_ID = -3;
    public static final int ERROR_ID_BANWORD = -5;
    public static final int ERROR_ID_DUP = -6;
    public static final int ERROR_ID_VALIDATION = -4;
    public static final int ERROR_LICENSE = 10;
    public static final int ERROR_PASSWD = -7;
    public static final int ERROR_PASSWD2 = -8;
    public static final int ERROR_PASSWD_DIFFERENT = -9;
    public static final int ERROR_PASSWD_SPECIAL_CHARACTERS = -10;
    public static final int ID_LENGTH = 7;
    public static final int LISENCE_LENGTH = 4;
    public static final int PW_LENGTH = 8;
    public static final int REGISTER_OK = 1;
    public static final int SUCCESS_GLOBAL_AUTH = 100;
    public static final String TAG = GlobalLicenseInfoDialog.class.getCanonicalName();

    guseroperation guser_operation = null;

    private TextView tv_license_title = null;
    private TextView tv_id_title = null;
    private TextView tv_passwd_title = null;
    private TextView tv_email_title = null;

    private TextView tv_license1 = null;
    private TextView tv_license2 = null;
    private TextView tv_license3 = null;
    private TextView tv_license4 = null;
    private TextView tv_license5 = null;
    private TextView tv_input_id = null;
    private TextView tv_input_passwd = null;
    private TextView tv_input_email = null;

    public GlobalLicenseInfoDialog() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_DARK);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View view = inflater.inflate(R.layout.global_license_info_popupdialog, null);
        try {
            setInit();
            setView(view);
            setFunc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mBuilder.setView(view);
        return mBuilder.create();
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
        // Registering this dialog routes the operation's events to ariseGenEvent, which only logs
        // them.
        guser_operation = new guseroperation(app.getMagnet_libmain());
        guser_operation.setEventListener(this);
    }

    @Override
    protected void setView(View view) throws Exception {
        super.setView(view);
        tv_license_title = view.findViewById(R.id.tv_license_title);
        tv_id_title = view.findViewById(R.id.tv_id_title);
        tv_passwd_title = view.findViewById(R.id.tv_passwd_title);
        tv_email_title = view.findViewById(R.id.tv_email_title);

        tv_license1 = view.findViewById(R.id.tv_license1);
        tv_license2 = view.findViewById(R.id.tv_license2);
        tv_license3 = view.findViewById(R.id.tv_license3);
        tv_license4 = view.findViewById(R.id.tv_license4);
        tv_license5 = view.findViewById(R.id.tv_license5);
        tv_input_id = view.findViewById(R.id.tv_input_id);
        tv_input_passwd = view.findViewById(R.id.tv_input_passwd);
        tv_input_email = view.findViewById(R.id.tv_input_email);

        Button btn_confirm = view.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(listener);
    }

    @Override
    protected void setFunc() throws Exception {
        super.setFunc();
        setTitle();
        setLicenseData();
    }

    public View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int itemId = v.getId();
            if (itemId == R.id.btn_confirm) {
                // The same code 900 that the change dialog uses for cancel is reported here before
                // closing.
                mDialogListener.dialogListener(900, null);
                closePopup();
            }
        }
    };

    private void setTitle(){
        tv_license_title.setText(R.string.license);
        tv_id_title.setText(R.string.id);
        tv_passwd_title.setText(R.string.passwd);
        tv_email_title.setText(R.string.email);
    }

    private void setLicenseData() {
        // The decryption runs outside the try block. A failure there passes up through setFunc to
        // onCreateDialog, whose catch only logs it.
        String guserinfo_str = UtilLogin.stringDecrypt(pref.getString("GLOBAL_AUTH_USER_INFO", ""));
        try {
            // A missing key throws and is caught below, leaving that view and every later view
            // without text.
            JSONObject json_obj_ret = new JSONObject(guserinfo_str);
            String license1 = json_obj_ret.getString("license1");
            String license2 = json_obj_ret.getString("license2");
            String license3 = json_obj_ret.getString("license3");
            String license4 = json_obj_ret.getString("license4");
            String license5 = json_obj_ret.getString("license5");
            tv_license1.setText(license1);
            tv_license2.setText(license2);
            tv_license3.setText(license3);
            tv_license4.setText(license4);
            tv_license5.setText(license5);
            String userId = json_obj_ret.getString("userId");
            tv_input_id.setText(userId);
            // Show the e-mail masked: first two characters and the domain part only
            String userEmail = json_obj_ret.getString("userEmail");
            String userEmail2 = "";
            String userEmail3 = "";
            if(!userEmail.equals("")) userEmail2 = userEmail.substring(0, 2);
            if(!userEmail.equals("")) userEmail3 = userEmail.substring(userEmail.lastIndexOf("@"));
            tv_input_email.setText(userEmail2+"*****"+userEmail3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void ariseGenEvent(senderObject s_obj, String arise_code, int action_code) {
        // Events are only logged here; this dialog sends no request whose reply it acts on.
        Log.i(TAG, "####  str = " + arise_code + ", action = " + action_code);
    }
}
