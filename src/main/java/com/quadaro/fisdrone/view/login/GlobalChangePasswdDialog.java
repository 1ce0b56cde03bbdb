/*
 * Shows a dialog where the user re-enters a five-part license key, user ID and e-mail plus a new
 * password twice, then sends a password change request through a guseroperation. onCreateDialog
 * runs setInit, setView and setFunc in that order: the operation object and its listener are
 * created first, then the widgets are looked up, and only then are titles, focus hopping and
 * stored values applied to them. The change button turns the input into a numeric code that either
 * shows an alert or builds an encrypted guserinfo and starts a spinner. The reply comes back to
 * ariseGenEvent, which stops the spinner and, on success, saves the returned info in preferences
 * and closes the dialog. Cancel reports 900 to the dialog listener; a successful change reports 0.
 */
package com.quadaro.fisdrone.view.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quadaro.fisdrone.utility.NetworkUtil;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.UtilLogin;
import com.quadaro.magnetlib.globalmain;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.magnetlib.user.guserinfo;
import com.quadaro.magnetlib.user.guseroperation;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;

import org.json.JSONObject;

/**
 * Implements magnetListner so that replies to the request made through guser_operation reach
 * ariseGenEvent.
 */
public class GlobalChangePasswdDialog extends TSBaseDialogFragment implements magnetListner {
    public static final String TAG = GlobalChangePasswdDialog.class.getCanonicalName();

    /**
     * Created in setInit and given this dialog as its event listener; reqChangePasswd sends the
     * change request through it.
     */
    guseroperation guser_operation = null;

    private TextView tv_license_title = null;
    private TextView tv_id_title = null;
    private TextView tv_passwd_title = null;
    private TextView tv_passwd_title2 = null;
    private TextView tv_email_title = null;

    private EditText et_license1 = null;
    private EditText et_license2 = null;
    private EditText et_license3 = null;
    private EditText et_license4 = null;
    private EditText et_license5 = null;
    private EditText et_input_id = null;
    private EditText et_input_passwd = null;
    private EditText et_input_passwd2 = null;
    private EditText et_input_email = null;

    /**
     * Holds at most one spinner. startProgressBar replaces it and stopProgressBar dismisses it
     * when the reply arrives.
     */
    ProgressDialog mProgressDialog = null;

    public GlobalChangePasswdDialog() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_DARK);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View view = inflater.inflate(R.layout.global_change_passwd_popupdialog, null);
        // The order matters because setFunc writes to the widgets that setView looks up. Any
        // exception is only logged, and the dialog is still built around a view that may be only
        // partly wired.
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
        // Registering this dialog as listener sends every event from the operation, including the
        // password change reply, to ariseGenEvent.
        guser_operation = new guseroperation(app.getMagnet_libmain());
        guser_operation.setEventListener(this);
    }

    @Override
    protected void setView(View view) throws Exception {
        super.setView(view);
        tv_license_title = view.findViewById(R.id.tv_license_title);
        tv_id_title = view.findViewById(R.id.tv_id_title);
        tv_passwd_title = view.findViewById(R.id.tv_passwd_title);
        tv_passwd_title2 = view.findViewById(R.id.tv_passwd_title2);
        tv_email_title = view.findViewById(R.id.tv_email_title);

        et_license1 = view.findViewById(R.id.et_license1);
        et_license2 = view.findViewById(R.id.et_license2);
        et_license3 = view.findViewById(R.id.et_license3);
        et_license4 = view.findViewById(R.id.et_license4);
        et_license5 = view.findViewById(R.id.et_license5);
        et_input_id = view.findViewById(R.id.et_input_id);
        et_input_passwd = view.findViewById(R.id.et_input_passwd);
        et_input_passwd2 = view.findViewById(R.id.et_input_passwd2);
        et_input_email = view.findViewById(R.id.et_input_email);

        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        // Both buttons share the one listener field, which tells them apart by view id.
        btn_cancel.setOnClickListener(listener);
        Button btn_change_passwd = view.findViewById(R.id.btn_change_passwd);
        btn_change_passwd.setOnClickListener(listener);
    }

    @Override
    protected void setFunc() throws Exception {
        super.setFunc();
        setTitle();
        licenseEditInit();
        setInitValue();
    }

    /**
     * The field initializer runs when the fragment is constructed, so the listener already exists
     * when setView attaches it.
     */
    public View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int itemId = v.getId();
            if (itemId == R.id.btn_cancel) {
                // The cancel code 900 is reported before the popup closes, and it differs from the
                // 0 sent after a successful change.
                mDialogListener.dialogListener(900, null);
                closePopup();
            } else if (itemId == R.id.btn_change_passwd) {
                changePasswd();
            }
        }
    };

    private void setTitle(){
        // Each title gets a bold red marker from the required string in front of its label. The
        // resource strings are joined into the markup, so Html.fromHtml also parses any markup
        // they contain.
        tv_license_title.setText(Html.fromHtml("<strong><font size=\"10\" color=\"#FF0000\">"+getString(R.string.required)+"</font></strong> "+getString(R.string.license)));
        tv_id_title.setText(Html.fromHtml("<strong><font size=\"10\" color=\"#FF0000\">"+getString(R.string.required)+"</font></strong> "+getString(R.string.id)));
        tv_passwd_title.setText(Html.fromHtml("<strong><font size=\"10\" color=\"#FF0000\">"+getString(R.string.required)+"</font></strong> "+getString(R.string.new_passwd)));
        tv_passwd_title2.setText(Html.fromHtml("<strong><font size=\"10\" color=\"#FF0000\">"+getString(R.string.required)+"</font></strong> "+getString(R.string.new_passwd_confirm)));
        tv_email_title.setText(Html.fromHtml("<strong><font size=\"10\" color=\"#FF0000\">"+getString(R.string.required)+"</font></strong> "+getString(R.string.email)));
    }

    // Moves focus between the license fields as each block of 4 characters is filled or cleared
    private void licenseEditInit() {
        et_license1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int lengthChanged) {
                // The first field has no field before it, so it only moves forward. It selects all
                // text in the next field so that typing replaces what is already there.
                if (et_license1.length() == 4) {
                    et_license2.requestFocus();
                    et_license2.selectAll();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        et_license2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int lengthChanged) {

                // Clearing this field sends focus back to the previous one with the cursor at its
                // end, so further backspaces keep deleting there.
                if (et_license2.length() == 0) {
                    et_license1.requestFocus();
                    et_license1.setSelection(et_license1.length());
                } else if (et_license2.length() == 4) {
                    et_license3.requestFocus();
                    et_license3.selectAll();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        et_license3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int lengthChanged) {
                if (et_license3.length() == 0) {
                    et_license2.requestFocus();
                    et_license2.setSelection(et_license2.length());
                } else if (et_license3.length() == 4) {
                    et_license4.requestFocus();
                    et_license4.selectAll();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        et_license4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int lengthChanged) {
                if (et_license4.length() == 0) {
                    et_license3.requestFocus();
                    et_license3.setSelection(et_license3.length());
                } else if (et_license4.length() == 4) {
                    et_license5.requestFocus();
                    et_license5.selectAll();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        et_license5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int lengthChanged) {
                if (et_license5.length() == 0) {
                    et_license4.requestFocus();
                    et_license4.setSelection(et_license4.length());
                } else if (et_license5.length() == 4) {
                    // The last block moves on to the ID field without selecting its text.
                    et_input_id.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void setInitValue() {
        try {
            // The stored auth info is decrypted from preferences. An empty result skips the
            // prefill. Because these setText calls fire the watchers, loading four-character
            // blocks moves focus from block to block until it reaches the ID field.
            String guserinfo_str = UtilLogin.stringDecrypt(pref.getString("GLOBAL_AUTH_USER_INFO", ""));
            if (!guserinfo_str.equals("")) {
                JSONObject json_obj_ret = new JSONObject(guserinfo_str);
                // getString throws if a key is missing. The catch below then leaves that field and
                // every later field unset, while fields filled before it keep their values.
                et_license1.setText(json_obj_ret.getString("license1"));
                et_license2.setText(json_obj_ret.getString("license2"));
                et_license3.setText(json_obj_ret.getString("license3"));
                et_license4.setText(json_obj_ret.getString("license4"));
                et_license5.setText(json_obj_ret.getString("license5"));
                et_input_id.setText(json_obj_ret.getString("userId"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startProgressBar() {
        // Any earlier spinner is dismissed first so that it is not left on screen once the
        // reference is replaced.
        if (mProgressDialog != null) mProgressDialog.dismiss();
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage(mActivity.getString(R.string.wait_msg2));
        // Not cancelable, so the user cannot close it while waiting; only stopProgressBar removes
        // it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    private void stopProgressBar() {
        if (mProgressDialog != null) mProgressDialog.dismiss();
    }

    // Returns 1 when all input is valid, 0 on an unexpected failure, otherwise an error code
    private int checkInputData() {
        int ret = 0;
        try {
            // Only a minimum length is checked here, and the text is taken untrimmed.
            if (et_license1.getText().toString().length() < 4) {
                return 10;
            } else if (et_license2.getText().toString().length() < 4) {
                return 10;
            } else if (et_license3.getText().toString().length() < 4) {
                return 10;
            } else if (et_license4.getText().toString().length() < 4) {
                return 10;
            } else if (et_license5.getText().toString().length() < 4) {
                return 10;
            } else if (et_input_id.getText().toString().equals("")) {
                return -3;
            } else if (et_input_id.getText().toString().length() < 7) {
                return -12;
            } else if (!UtilLogin.idValidation(et_input_id.getText().toString())) {
                return -4;
            } else if (!UtilLogin.idBanWordValidation(et_input_id.getText().toString())) {
                return -5;
            } else if (et_input_passwd.getText().toString().equals("")) {
                return -7;
            } else if (et_input_passwd.getText().toString().length() < 8) {
                return -13;
            } else if (et_input_passwd2.getText().toString().length() < 8) {
                return -8;
            } else if (!et_input_passwd.getText().toString().equals(et_input_passwd2.getText().toString())) {
                return -9;
            } else if (!UtilLogin.checkPasswordCombination(et_input_passwd.getText().toString())) {
                return -10;
            } else if (et_input_email.getText().toString().equals("")) {
                return -11;
            } else if (!et_input_email.getText().toString().contains("@")) {
                // The e-mail rule only requires an "@" somewhere in the text.
                return -11;
            }
            ret = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    private void changePasswd() {
        try {
            int ret = checkInputData();
            // Each error code maps to an alert string. Code 1 goes on to the request; 0 and codes
            // with no case do nothing.
            switch (ret) {
                case 10:
                    Util.confirmAlert(mActivity, R.string.check_input_license);
                    break;
                case -3:
                    Util.confirmAlert(mActivity, R.string.check_input_id);
                    break;
                case -12:
                    Util.confirmAlert(mActivity, R.string.id_must_be_at_least7char);
                    break;
                case -4:
                    Util.confirmAlert(mActivity, R.string.not_use_special_char_in_the_id);
                    break;
                case -5:
                    Util.confirmAlert(mActivity, R.string.contains_an_invalid_word);
                    break;
                case -6:
                    Util.confirmAlert(mActivity, R.string.please_check_dup_id);
                    break;
                case -7:
                case -8:
                    Util.confirmAlert(mActivity, R.string.check_input_passwd);
                    break;
                case -13:
                    Util.confirmAlert(mActivity, R.string.pw_must_be_at_least8char);
                    break;
                case -9:
                    Util.confirmAlert(mActivity, R.string.the_password_you_entered_is_different);
                    break;
                case -10:
                    Util.confirmAlert(mActivity, R.string.error_exist_special_char);
                    break;
                case -11:
                    Util.confirmAlert(mActivity, R.string.check_input_email);
                    break;
                case 1:
                    reqChangePasswd();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reqChangePasswd() {
        try {
            // A status of 3 aborts with a toast. This happens before the spinner starts, so there
            // is nothing to stop.
            if (NetworkUtil.getNetworkConnectionStatus(mActivity.getApplicationContext()) == 3) {
                Util.showToast(mActivity, R.string.check_you_network_status);
                return;
            }

            // The password, ID and e-mail are trimmed before encryption; the license blocks are
            // not.
            String passwd = et_input_passwd.getText().toString().trim();

            guserinfo userinfo = new guserinfo();
            userinfo.setLicense1(UtilLogin.stringEncrypt(et_license1.getText().toString()));
            userinfo.setLicense2(UtilLogin.stringEncrypt(et_license2.getText().toString()));
            userinfo.setLicense3(UtilLogin.stringEncrypt(et_license3.getText().toString()));
            userinfo.setLicense4(UtilLogin.stringEncrypt(et_license4.getText().toString()));
            userinfo.setLicense5(UtilLogin.stringEncrypt(et_license5.getText().toString()));
            userinfo.setUserId(UtilLogin.stringEncrypt(et_input_id.getText().toString().trim()));
            userinfo.setUserPasswd(UtilLogin.stringEncrypt(passwd));
            userinfo.setUserEmail(UtilLogin.stringEncrypt(et_input_email.getText().toString().trim()));
            // The stored auth info is sent still encrypted, exactly as it sits in preferences.
            userinfo.setEncAuthInfo(pref.getString("GLOBAL_AUTH_USER_INFO", ""));

            startProgressBar();
            // Sets the shared static flag in globalmain to 2 before the request is sent.
            globalmain.g_onoffline_flag = 2;
            // The result arrives through ariseGenEvent as action 10400, and that is where the
            // spinner is stopped.
            guser_operation.changePasswd(userinfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void ariseGenEvent(senderObject s_obj, String arise_code, int action_code) {
        Log.i(TAG, "####  str = " + arise_code + ", action = " + action_code);
        // Only action 10400 is handled. The spinner stops for any 10400 event, whatever its
        // sub-action or return code.
        switch (action_code) {
            case 10400:
                stopProgressBar();
                // Sub-action 51400 is the password change result: retCode 1 means success and -1
                // carries a numeric server error.
                if (s_obj.getSubActionCode() == 51400) {
                    if (s_obj.getRetCode() == 1) {
                        try {
                            Log.i(TAG, s_obj.getMessage() + ", retCode = " + s_obj.getRetCode());
                            JSONObject json_obj_ret = new JSONObject(s_obj.getRetMessage());
                            // The "ret" string is written to the security file as UTF-8 and stored
                            // verbatim as the new auth info. The saved login password is cleared
                            // so the old one is not kept.
                            String userinfo = json_obj_ret.getString("ret");
                            UtilLogin.makeGlobalSecurityFile(userinfo, "UTF-8");
                            edit.putString("GLOBAL_AUTH_USER_INFO", userinfo);
                            edit.putString("LOGIN_PASSWD", "");
                            // commit writes the preferences synchronously before the success alert
                            // is shown.
                            edit.commit();
                            Util.confirmAlert(mActivity, R.string.passwd_changed);
                            closePopup();
                            // The success code 0 goes to the dialog listener after the popup
                            // closes. The return skips the break.
                            mDialogListener.dialogListener(0, null);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (s_obj.getRetCode() == -1) {
                        try {
                            Log.i(TAG, s_obj.getMessage() + ", retCode = " + s_obj.getRetCode());
                            JSONObject json_obj_ret = new JSONObject(s_obj.getRetMessage());
                            // The "ret" value is parsed as an integer. 10 and 20 show license
                            // alerts, other numbers show nothing, and non-numeric text throws and
                            // is caught.
                            int err_num = Integer.parseInt(json_obj_ret.getString("ret"));
                            switch (err_num) {
                                case 10:
                                    Util.confirmAlert(mActivity, R.string.error_exist_license);
                                    break;
                                case 20:
                                    Util.confirmAlert(mActivity, R.string.error_used_license);
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
    }
}
