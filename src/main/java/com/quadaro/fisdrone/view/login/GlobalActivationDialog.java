/*
 * Collects a five-part license key plus an account ID and password, checks them locally, and sends
 * an activation or deactivation request through guseroperation. The reply comes back on
 * ariseGenEvent because this dialog registers itself as that object's listener. Activation state
 * lives in the inherited preferences under GLOBAL_AUTH_USER_INFO: activation is refused while that
 * value exists, and deactivation is refused while it is empty. A non-cancelable spinner covers the
 * screen from the request until the reply arrives. On success the outcome goes to the inherited
 * dialog listener as ACTIVATION or DEACTIVATION before the popup closes.
 */
package com.quadaro.fisdrone.view.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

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

public class GlobalActivationDialog extends TSBaseDialogFragment implements magnetListner {
    public final static String TAG = GlobalActivationDialog.class.getName();


    /**
     * Request types passed to reqAactivation; the same values are reported to mDialogListener
     * after a successful reply.
     */
    public static final int ACTIVATION = 100;
    public static final int DEACTIVATION = 200;

    /**
     * Created in setInit with this dialog as its event listener, so it exists before any button
     * can be pressed; every request to the server goes through it.
     */
    guseroperation guser_operation = null;
    private EditText et_license1 = null;
    private EditText et_license2 = null;
    private EditText et_license3 = null;
    private EditText et_license4 = null;
    private EditText et_license5 = null;
    private EditText et_input_id = null;
    private EditText et_input_passwd = null;
    /**
     * While false, onDestroyView sends nothing to the listener; when true it sends -1 together
     * with mRetLicense.
     */
    private boolean                         mEditFlag              = false;
    private String                          mRetLicense            = "";
    /**
     * Holds at most one spinner at a time: startProgressBar replaces it, and the reply handler
     * dismisses it.
     */
    ProgressDialog mProgressDialog = null;

    public GlobalActivationDialog() {
        super();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {


        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_DARK);
        View view = mActivity.getLayoutInflater().inflate(R.layout.global_activation_popupdialog, null);


        // setFunc fills the fields that setView looks up, so this order matters. One try around
        // all three means a failure in an early step skips the later ones, but the dialog is still
        // shown.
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
            // The soft keyboard is hidden on every teardown, including after a successful reply
            // closes the popup.
            Util.callHideSoftKeyBoard(mActivity);
            if(mDialogListener!=null&&mEditFlag==true) {
                mDialogListener.dialogListener(-1,mRetLicense);
            }

    }

    @Override
    protected void setInit() throws Exception {
        super.setInit();
        // The listener must be registered before any request is sent, since the reply reaches this
        // dialog only through ariseGenEvent.
        guser_operation = new guseroperation(app.getMagnet_libmain());
        guser_operation.setEventListener(this);
    }

    @Override
    protected void setView(View view) throws Exception {
        super.setView(view);

        et_license1 = (EditText)view.findViewById(R.id.et_license1);
        et_license2 = (EditText)view.findViewById(R.id.et_license2);
        et_license3 = (EditText)view.findViewById(R.id.et_license3);
        et_license4 = (EditText)view.findViewById(R.id.et_license4);
        et_license5 = (EditText)view.findViewById(R.id.et_license5);
        et_input_id = (EditText)view.findViewById(R.id.et_input_id);
        et_input_passwd = (EditText)view.findViewById(R.id.et_input_passwd);

        view.findViewById(R.id.btn_close).setOnClickListener(listener);
        view.findViewById(R.id.btn_deactivation).setOnClickListener(listener);
        view.findViewById(R.id.btn_activation).setOnClickListener(listener);

        // Wires the automatic focus movement between the five license fields, once all of them
        // have been found.
        licenseEditInit();
    }

    @Override
    protected void setFunc() throws Exception {
        super.setFunc();
        // The form is prefilled only when checkCertification returns true; otherwise it opens
        // empty.
        if(UtilLogin.checkCertification(mActivity,false))
        {
            setInitValue();
        }
    }

    /**
     * Any spinner still showing is dismissed first, so a repeated press never leaves an orphaned
     * dialog. Because it is non-cancelable, the user cannot dismiss it; it stays until
     * stopProgressBar runs on the reply.
     */
    private void startProgressBar() {
        if(mProgressDialog!=null)
        {
            mProgressDialog.dismiss();
        }
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage(mActivity.getString(R.string.wait_msg2));
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * Dismisses the spinner but keeps the reference; a later startProgressBar dismisses it again
     * harmlessly before replacing it.
     */
    private void stopProgressBar() {
        if(mProgressDialog!=null)
        {
            mProgressDialog.dismiss();
        }
    }



    private void setInitValue() {
        try {
            // A missing key yields an empty string, and the decrypted result is checked for
            // emptiness before any parsing.
            String encAuthUserInfo = pref.getString("GLOBAL_AUTH_USER_INFO","");
            encAuthUserInfo = UtilLogin.stringDecrypt(encAuthUserInfo);
			// The stored value is JSON with license1 to license5 and userId. The password is never
			// restored, so the user types it every time.
			if(!encAuthUserInfo.equals("")) {
			    JSONObject jobj = new JSONObject(encAuthUserInfo);
				// Fields are set one at a time. If a key is missing, getString throws, the earlier
				// fields stay filled, and the catch below only logs.
				et_license1.setText(jobj.getString("license1"));
				et_license2.setText(jobj.getString("license2"));
				et_license3.setText(jobj.getString("license3"));
				et_license4.setText(jobj.getString("license4"));
				et_license5.setText(jobj.getString("license5"));
				et_input_id.setText(jobj.getString("userId"));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each field holds one four-character group. Reaching four characters moves focus forward and
     * selects the next field's text, so further typing replaces it. Emptying a field moves focus
     * back, with the caret at the end of the previous field. Example: typing the fourth character
     * into et_license2 jumps to et_license3, and deleting et_license3 down to empty returns to
     * et_license2.
     */
    private void licenseEditInit() {

        et_license1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){
                // The first field has no previous field, so only the forward step applies.
                if(et_license1.length() == 4) {
                    et_license2.requestFocus();
                    et_license2.selectAll();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        et_license2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){
                // The empty case is checked before the four-character case, so deleting the last
                // character steps back instead of forward.
                if(et_license2.length() == 0) {
                    et_license1.requestFocus();
                    et_license1.setSelection(et_license1.length());
                }
                else if(et_license2.length() == 4) {
                    et_license3.requestFocus();
                    et_license3.selectAll();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        et_license3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){
                if(et_license3.length() == 0) {
                    et_license2.requestFocus();
                    et_license2.setSelection(et_license2.length());
                }
                else if(et_license3.length() == 4) {
                    et_license4.requestFocus();
                    et_license4.selectAll();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        et_license4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){
                if(et_license4.length() == 0) {
                    et_license3.requestFocus();
                    et_license3.setSelection(et_license3.length());
                }
                else if(et_license4.length() == 4) {
                    et_license5.requestFocus();
                    et_license5.selectAll();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        et_license5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){
                if(et_license5.length() == 0) {
                    et_license4.requestFocus();
                    et_license4.setSelection(et_license4.length());
                }
                else if(et_license5.length() == 4) {
                    // The last group hands focus to the ID field without selecting its text.
                    et_input_id.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * The ID of the clicked view picks the action; clicks on any other view are ignored.
     */
    public View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_close:
                    closePopup();
                    break;
                case R.id.btn_deactivation:
                    reqAactivation(DEACTIVATION);
                    break;
                case R.id.btn_activation:
                    reqAactivation(ACTIVATION);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Proceeds only with a network status of 1 or 2. Status 3 shows a retry toast, and any other
     * value does nothing. Local validation then decides the path: only a result of 1 sends a
     * request, and every other code shows its matching alert.
     */
    private void reqAactivation(int actType) {
        int setChk = 0;
        guserinfo guser_info = new guserinfo();
        int NetworkConnectionStatus = 0;
        NetworkConnectionStatus = NetworkUtil.getNetworkConnectionStatus(mActivity.getApplicationContext());
        if(NetworkConnectionStatus == 1 || NetworkConnectionStatus == 2) {
            setChk = checkInputData();
            // A 0 from checkInputData, which only an exception produces, matches no case, so
            // nothing happens.
            switch(setChk) {
                case -13:
                    Util.confirmAlert(mActivity,R.string.pw_must_be_at_least8char);
                    break;
                case -12:
                    Util.confirmAlert(mActivity,R.string.id_must_be_at_least7char);
                    break;
                case -7:
                    Util.confirmAlert(mActivity,R.string.check_input_passwd);
                    break;
                case -3:
                    Util.confirmAlert(mActivity,R.string.check_input_id);
                    break;
                case 1:
                    if(actType == ACTIVATION) {
                        // Any stored auth info means the device counts as already activated, so no
                        // request is sent.
                        if(!pref.getString("GLOBAL_AUTH_USER_INFO","").equals(""))
                        {
                            Util.showToast(mActivity,R.string.your_account_and_license_are_already_activated);
                            return;
                        }
                        else {
                            // The licenses, ID and password each pass through
                            // UtilLogin.stringEncrypt. The ID and password are trimmed first; the
                            // license groups are not.
                            guser_info.setLicense1(UtilLogin.stringEncrypt(et_license1.getText().toString()));
                            guser_info.setLicense2(UtilLogin.stringEncrypt(et_license2.getText().toString()));
                            guser_info.setLicense3(UtilLogin.stringEncrypt(et_license3.getText().toString()));
                            guser_info.setLicense4(UtilLogin.stringEncrypt(et_license4.getText().toString()));
                            guser_info.setLicense5(UtilLogin.stringEncrypt(et_license5.getText().toString()));
                            guser_info.setUserId(UtilLogin.stringEncrypt(et_input_id.getText().toString().trim()));
                            guser_info.setUserPasswd(UtilLogin.stringEncrypt(et_input_passwd.getText().toString().trim()));
                            guser_info.setDeviceSerial(UtilLogin.stringEncrypt(Build.SERIAL));
                            guser_info.setDeviceModel(UtilLogin.stringEncrypt(Build.MODEL));
                            // The device UUID, ID and name are used as Util returns them, without
                            // the stringEncrypt step applied to the other fields.
                            guser_info.setDeviceUuid(Util.getDeviceUUID(getActivity().getApplicationContext(),app));
                            guser_info.setDeviceId(Util.getDeviceId(getActivity().getApplicationContext()));
                            guser_info.setDeviceName(Util.getDeviceName(getActivity().getApplicationContext()));

                            // Set to 2 before each request, in both the activation and
                            // deactivation branches.
                            globalmain.g_onoffline_flag = 2;
                            startProgressBar();
                            // Returns before the result is known; the spinner stays up until
                            // ariseGenEvent receives action 10400.
                            guser_operation.activationAuthInfo(guser_info);
                        }

                    }
                    else if(actType == DEACTIVATION) {

                        // Deactivation needs stored auth info, which is sent back unchanged
                        // alongside the credentials typed in again.
                        if(pref.getString("GLOBAL_AUTH_USER_INFO","").equals(""))
                        {
                            Util.showToast(mActivity,R.string.license_and_account_are_not_active);
                            return;
                        }
                        else {
                            guser_info.setLicense1(UtilLogin.stringEncrypt(et_license1.getText().toString()));
                            guser_info.setLicense2(UtilLogin.stringEncrypt(et_license2.getText().toString()));
                            guser_info.setLicense3(UtilLogin.stringEncrypt(et_license3.getText().toString()));
                            guser_info.setLicense4(UtilLogin.stringEncrypt(et_license4.getText().toString()));
                            guser_info.setLicense5(UtilLogin.stringEncrypt(et_license5.getText().toString()));
                            guser_info.setUserId(UtilLogin.stringEncrypt(et_input_id.getText().toString().trim()));
                            guser_info.setUserPasswd(UtilLogin.stringEncrypt(et_input_passwd.getText().toString().trim()));
                            guser_info.setEncAuthInfo(pref.getString("GLOBAL_AUTH_USER_INFO",""));

                            globalmain.g_onoffline_flag = 2;
                            startProgressBar();
                            guser_operation.deactivationAuthInfo(guser_info);
                        }

                    }

                    break;
                case 10:
                    Util.confirmAlert(mActivity,R.string.check_input_license);
                    break;
            }

        }
        else if(NetworkConnectionStatus == 3) {
            Util.showToast(mActivity,R.string.check_your_network_and_retry);
        }
    }

    /**
     * Checks run in a fixed order, and the first failure wins. Any license group shorter than four
     * characters gives 10; then an empty ID gives -3, an ID under seven characters -12, an empty
     * password -7, a password under eight characters -13, and otherwise 1. Example: four-character
     * groups, ID "pilot01" (seven characters) and password "1234567" (seven) give -13. Lengths
     * count the untrimmed text.
     */
    private int checkInputData() {

        try {
            if(et_license1.getText().toString().length() < 4) {
                return 10;
            }
            else if(et_license2.getText().toString().length() < 4) {
                return 10;
            }
            else if(et_license3.getText().toString().length() < 4) {
                return 10;
            }
            else if(et_license4.getText().toString().length() < 4) {
                return 10;
            }
            else if(et_license5.getText().toString().length() < 4) {
                return 10;
            }
            else if(et_input_id.getText().toString().equals("")) {
                return -3;
            }
            else if(et_input_id.getText().toString().length() < 7) {
                return -12;
            }
            else if(et_input_passwd.getText().toString().equals("")) {
                return -7;
            }
            else if(et_input_passwd.getText().toString().length() < 8) {
                return -13;
            }

            return 1;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when reading a field throws; reqAactivation has no case for 0.
        return 0;
    }

    @Override
    public void ariseGenEvent(senderObject sender, String str, int action) {

        int retCode = 0;

        Log.i(TAG, "####  str = " + str + ", action = " + action);

        // asynchronous server response
        if(action == 10400) {
            // The spinner is stopped before the result is examined, so the screen is freed on
            // success, on failure, and for an unrecognised sub-action.
            stopProgressBar();
            switch(sender.getSubActionCode()) {

                // activation result
                case 51200:

                    retCode = sender.getRetCode();
                    if(retCode == 1) {
                        try {
                            // The reply message is JSON whose ret field holds the auth info
                            // string. That string is written to the security file and stored under
                            // GLOBAL_AUTH_USER_INFO, so later activation presses stop at the
                            // already-activated check.
                            JSONObject jobj2 = new JSONObject(sender.getRetMessage());
                            String authUserInfoStr = jobj2.getString("ret");
                            UtilLogin.makeGlobalSecurityFile(authUserInfoStr,"UTF-8");
                            edit.putString("GLOBAL_AUTH_USER_INFO",authUserInfoStr);
                            // The ID and password exactly as typed, untrimmed, are also put under
                            // LOGIN_ID and LOGIN_PASSWD in the application's preferences editor.
                            app.getPreferencesManager().getSharedPreferencesEditor().putString("LOGIN_ID", et_input_id.getText().toString());
                            app.getPreferencesManager().getSharedPreferencesEditor().putString("LOGIN_PASSWD", et_input_passwd.getText().toString());

                            edit.commit();
                            Util.confirmAlert(mActivity,R.string.activated);
                            // The listener is told before the popup closes, so it receives
                            // ACTIVATION while this dialog still exists.
                            if(mDialogListener!=null)
                            {
                                mDialogListener.dialogListener(ACTIVATION,null);
                            }
                            // If anything above throws, the catch only logs, and the popup stays
                            // open with the spinner already gone.
                            closePopup();
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else if(retCode == -1) {
                        try {
                            Log.i(TAG, sender.getMessage() + ", retCode = " + sender.getRetCode());
                            JSONObject jobj2 = new JSONObject(sender.getRetMessage());
                            // A non-numeric ret makes parseInt throw; the catch logs it and the
                            // user gets no feedback.
                            int resCode = Integer.parseInt(jobj2.getString("ret"));
                            switch(resCode) {
                                case 10:
                                    Util.showToast(mActivity,R.string.error_id_license_certification);
                                    break;
                                case -3:
                                    Util.showToast(mActivity,R.string.id_not_exist);
                                    break;
                                case -4:
                                    Util.showToast(mActivity,R.string.invalid_passwd);
                                    break;
                            }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // deactivation result
                case 51300:

                    retCode = sender.getRetCode();
                    if(retCode == 1) {
                        try {
                            // Success here also needs exeGlobalAuthDeactivation to return true. If
                            // it returns false, there is no alert and no listener call, and the
                            // popup stays open.
                            if(UtilLogin.exeGlobalAuthDeactivation(app))
                            {
                                Util.confirmAlert(mActivity,R.string.deactivated);
                               if(mDialogListener!=null)
                               {
                                   mDialogListener.dialogListener(DEACTIVATION,null);
                               }
                                closePopup();
                            }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else if(retCode == -1) {
                        try {
                            Log.i(TAG, sender.getMessage() + ", retCode = " + sender.getRetCode());
                            JSONObject jobj2 = new JSONObject(sender.getRetMessage());
                            int resCode = Integer.parseInt(jobj2.getString("ret"));
                            switch(resCode) {
                                case 10:
                                    Util.showToast(mActivity,R.string.error_id_license_certification);
                                    break;
                                case -3:
                                    Util.showToast(mActivity,R.string.id_not_exist);
                                    break;
                                case -4:
                                    Util.showToast(mActivity,R.string.invalid_passwd);
                                    break;
                            }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

}
