/*
 * Shows a sign-up form in a dark alert dialog, checks the entered ID, password, email, phone
 * number and agreement boxes, and sends the registration through a useroperation whose replies
 * come back to ariseGenEvent. The ID must first pass a server duplicate check: its success sets
 * dup_check_id and confirmId, which checkInputData later compares with the current ID text.
 * register runs checkInputData and either shows the matching alert or calls reqRegister, which
 * encrypts the fields and, for user type 2, adds a WebodmHasher hash. A separate Handler receives
 * MsOdmController replies and can create the modeling-server user. A non-cancelable spinner is
 * shown before each request and dismissed in the reply paths.
 */
package com.quadaro.fisdrone.view.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.UtilLogin;
import com.quadaro.fisdrone.utility.WebodmHasher;
import com.quadaro.magnetlib.globalmain;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.magnetlib.user.guserinfo;
import com.quadaro.magnetlib.user.useroperation;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.MsOdmConInfo;
import com.quadaro.polarisms.utility.MsOdmController;
import com.quadaro.polarisms.utility.PdcGlobal;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;

import org.json.JSONObject;

public class PolarisRegisterDialog extends TSBaseDialogFragment implements magnetListner {

    public static final String TAG = PolarisRegisterDialog.class.getCanonicalName();

    /**
     * REGISTER_OK and CHECK_OK share the value 1, so the REGISTER_OK case in register is the one
     * that runs when checkInputData returns CHECK_OK.
     */
    public static final int REGISTER_OK = 1, CHECK_OK = 1;
    /**
     * Negative codes returned by checkInputData, each mapped to one alert string in register;
     * checkInputData returns 0 only when it throws, and 0 matches no case, so nothing is shown.
     */
    public static final int ERROR_ID = -3, ERROR_ID_VALIDATION =-4, ERROR_ID_BANWORD=-5, ERROR_ID_DUP=-6, ERROR_PASSWD=-7,
            ERROR_PASSWD2=-8, ERROR_PASSWD_DIFFERENT=-9, ERROR_PASSWD_SPECIAL_CHARACTERS=-10, ERROR_EMAIL=-11, ERROR_ID_LENGTH = -12,
            ERROR_PASSWD_LENGTH = -13, ERROR_NOT_INPUT_PHONENUMBER = -14, ERROR_AGREE_TERMS_POLICY = -15;
    /**
     * Positive 10 cannot collide with the negative validation codes and has its own license alert
     * case in register.
     */
    public static final int ERROR_LICENSE = 10;

    /**
     * Minimum lengths: an ID of 7 characters such as "abcdefg" passes while 6 fails, and a
     * password needs at least 8.
     */
    public static final int ID_LENGTH = 7, PW_LENGTH = 8, LISENCE_LENGTH = 4;
    /**
     * Same value as the result code passed to mDialogListener after a successful join.
     */
    public static final int SUCCESS_POLARIS_AUTH = 100;

    /**
     * Created in setInit on the app's magnet library instance; both the duplicate check and the
     * registration request go through it.
     */
    useroperation user_operation = null;
    /**
     * Built in setInit with mOdmHandler, so its replies reach that Handler rather than
     * ariseGenEvent.
     */
    private MsOdmController msOdmController = null;

    /**
     * Becomes true only after a 60100 reply with retCode 1; checkInputData clears it when the ID
     * text no longer matches confirmId.
     */
    private boolean dup_check_id = false;

    // data
    private TextView tv_id_title = null, tv_passwd_title = null, tv_passwd_title2 = null, tv_email_title = null, tv_phonenum_title = null;
    private EditText et_input_id = null, et_input_passwd = null, et_input_passwd2 = null, et_input_email = null,
            et_input_fname = null, et_input_lname = null, et_input_phonenum1 = null,et_input_phonenum2 = null,et_input_phonenum3 = null;

    private CheckBox cb_agree_terms = null, cb_agree_policy = null;
    private Button btn_view_terms = null, btn_view_policy = null;

    /**
     * Single spinner instance: startProgressBar replaces it and stopProgressBar dismisses it.
     */
    ProgressDialog mProgressDialog = null;

    private Button btn_dup_check_id = null;
    /**
     * ID text captured when the duplicate check succeeded; checkInputData compares it with the
     * current text, so an edited ID must be checked again.
     */
    private String confirmId = "";

    public PolarisRegisterDialog() {}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_DARK);
        View dialogView = mActivity.getLayoutInflater().inflate(R.layout.polaris_register_popupdialog, null);
        // Order matters: setInit creates user_operation and msOdmController, setView binds the
        // widgets, and setFunc's setTitle writes into the title views that setView found. An
        // exception is only logged, and the dialog is still built from whatever was wired by then.
        try{
            setInit();
            setView(dialogView);
            setFunc();
        }catch(Exception e){
            e.printStackTrace();
        }
        builder.setView(dialogView);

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
        // Paired with the true set in setInit, so the flag stays true from setInit until this
        // dialog's view is destroyed.
        GLV.checkSingUpPage = false;
    }

    @Override
    protected void setInit() throws Exception {
        super.setInit();
        GLV.checkSingUpPage = true;
        user_operation = new useroperation(app.getMagnet_libmain());
        user_operation.setEventListener(this);

        msOdmController = new MsOdmController(mActivity, mOdmHandler);
    }

    @Override
    protected void setView(View dialogView) throws Exception {
        super.setView(dialogView);

        tv_id_title = (TextView) dialogView.findViewById(R.id.tv_id_title);
        tv_passwd_title = (TextView) dialogView.findViewById(R.id.tv_passwd_title);
        tv_passwd_title2 = (TextView) dialogView.findViewById(R.id.tv_passwd_title2);
        tv_email_title = (TextView) dialogView.findViewById(R.id.tv_email_title);
        tv_phonenum_title = (TextView) dialogView.findViewById(R.id.tv_phonenum_title);

        et_input_id = (EditText) dialogView.findViewById(R.id.et_input_id);
        et_input_passwd = (EditText) dialogView.findViewById(R.id.et_input_passwd);
        et_input_passwd2 = (EditText) dialogView.findViewById(R.id.et_input_passwd2);
        et_input_email = (EditText) dialogView.findViewById(R.id.et_input_email);
        et_input_fname = (EditText) dialogView.findViewById(R.id.et_input_fname);
        et_input_lname = (EditText) dialogView.findViewById(R.id.et_input_lname);
        et_input_phonenum1 = (EditText) dialogView.findViewById(R.id.et_input_phonenum1);
        et_input_phonenum2 = (EditText) dialogView.findViewById(R.id.et_input_phonenum2);
        et_input_phonenum3 = (EditText) dialogView.findViewById(R.id.et_input_phonenum3);

        cb_agree_terms = (CheckBox) dialogView.findViewById(R.id.cb_agree_terms);
        cb_agree_policy = (CheckBox) dialogView.findViewById(R.id.cb_agree_policy);

        btn_view_terms = (Button) dialogView.findViewById(R.id.btn_view_terms);
        // One shared listener serves all five buttons by switching on the view id.
        btn_view_terms.setOnClickListener(listener);

        btn_view_policy = (Button) dialogView.findViewById(R.id.btn_view_policy);
        btn_view_policy.setOnClickListener(listener);

        btn_dup_check_id = (Button) dialogView.findViewById(R.id.btn_dup_check_id);
        btn_dup_check_id.setOnClickListener(listener);
        dialogView.findViewById(R.id.btn_cancel).setOnClickListener(listener);
        dialogView.findViewById(R.id.btn_register).setOnClickListener(listener);
    }

    @Override
    protected void setFunc() throws Exception {
        super.setFunc();
        setTitle();
    }

    private void setTitle(){
        // Each of the five required fields gets a bold red "required" marker before its label
        // through Html.fromHtml; the name fields have no title view and get no marker.
        tv_id_title.setText(Html.fromHtml("<strong>"+"<font size=\"10\" color=\"#FF0000\">"+getString(R.string.required)+"</font>"+"</strong>"+" "+getString(R.string.id)));
        tv_passwd_title.setText(Html.fromHtml("<strong>"+"<font size=\"10\" color=\"#FF0000\">"+getString(R.string.required)+"</font>"+"</strong>"+" "+getString(R.string.passwd)));
        tv_passwd_title2.setText(Html.fromHtml("<strong>"+"<font size=\"10\" color=\"#FF0000\">"+getString(R.string.required)+"</font>"+"</strong>"+" "+getString(R.string.confirm_passwd)));
        tv_email_title.setText(Html.fromHtml("<strong>"+"<font size=\"10\" color=\"#FF0000\">"+getString(R.string.required)+"</font>"+"</strong>"+" "+getString(R.string.email)));
        tv_phonenum_title.setText(Html.fromHtml("<strong>"+"<font size=\"10\" color=\"#FF0000\">"+getString(R.string.required)+"</font>"+"</strong>"+" "+getString(R.string.phone_number)));
    }
    private void startProgressBar() {
        // Dismissing any existing spinner first keeps a repeated request from leaving an earlier
        // dialog on screen.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }

        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage(mActivity.getString(R.string.wait_msg2));
        // Not cancelable by the user, so it stays until a reply path calls stopProgressBar.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    private void stopProgressBar() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Checks the ID, password, confirmation, email, phone parts and agreement boxes in that order
     * and returns the first failing code, so only one problem is reported per tap.
     */
    private int checkInputData() {
        try {
            // ID
            if (et_input_id.getText().toString().equals("")) {
                return ERROR_ID;
            }else if(et_input_id.getText().toString().length() < ID_LENGTH){
                return ERROR_ID_LENGTH;
            }else if (!UtilLogin.idValidation(et_input_id.getText().toString())) {
                return ERROR_ID_VALIDATION;
            }else if (!UtilLogin.idBanWordValidation(et_input_id.getText().toString())) {
                return ERROR_ID_BANWORD;
            }else if(!dup_check_id){
                return ERROR_ID_DUP;
            }else if(!et_input_id.getText().toString().equals(confirmId)){
                btn_dup_check_id.setBackgroundResource(R.drawable.button_one_red);
                confirmId = "";
                dup_check_id = false;
                return ERROR_ID_DUP;
            }

            // PASSWD
            if (et_input_passwd.getText().toString().equals("")) {
                return ERROR_PASSWD;
            }else if(et_input_passwd.getText().toString().length() < PW_LENGTH){
                return ERROR_PASSWD_LENGTH;
            }

            // PASSWD2
            if (et_input_passwd2.getText().toString().length() < PW_LENGTH) {
                return ERROR_PASSWD2;
            }

            // check pwd
            if (!(et_input_passwd.getText().toString().equals(et_input_passwd2.getText().toString()))) {
                return ERROR_PASSWD_DIFFERENT;
            }

            // E-MAIL
            if (et_input_email.getText().toString().equals("")) {
                return ERROR_EMAIL;
            } else if (!et_input_email.getText().toString().contains("@")) {
                return ERROR_EMAIL;
            }

            // PHONE NUMBER
            if (et_input_phonenum1.getText().toString().trim().equals("")) {
                return ERROR_NOT_INPUT_PHONENUMBER;
            } else if (et_input_phonenum1.getText().toString().trim().length()!=3) {
                return ERROR_NOT_INPUT_PHONENUMBER;
            } else if (et_input_phonenum2.getText().toString().trim().equals("")) {
                return ERROR_NOT_INPUT_PHONENUMBER;
            } else if (et_input_phonenum2.getText().toString().trim().length()<3) {
                return ERROR_NOT_INPUT_PHONENUMBER;
            } else if (et_input_phonenum3.getText().toString().trim().equals("")) {
                return ERROR_NOT_INPUT_PHONENUMBER;
            } else if (et_input_phonenum3.getText().toString().trim().length()<3) {
                return ERROR_NOT_INPUT_PHONENUMBER;
            }

            // Both agreement boxes must be ticked; leaving either unticked gives
            // ERROR_AGREE_TERMS_POLICY.
            if(cb_agree_terms.isChecked() && cb_agree_policy.isChecked()){
                return CHECK_OK;
            }else{
                return ERROR_AGREE_TERMS_POLICY;
            }

        } catch (Exception e) {
            e.printStackTrace();
            // 0 matches no case in register, so an exception here leads to no alert and no
            // request.
            return 0;
        }
    }


    /**
     * Runs the same ID checks as checkInputData but shows each alert directly, and sends
     * checkDupId only when all pass; the reply is handled in the 60100 branch of ariseGenEvent.
     */
    private void actionIdDupCheck(){
        try{
            if (et_input_id.getText().toString().equals("")) {
                Util.confirmAlert(mActivity, R.string.check_input_id);
            }else if(et_input_id.getText().toString().length() < ID_LENGTH){
                Util.confirmAlert(mActivity, R.string.id_must_be_at_least7char);
            }else if (!UtilLogin.idValidation(et_input_id.getText().toString())) {
                Util.confirmAlert(mActivity, R.string.not_use_special_char_in_the_id);
            }else if (!UtilLogin.idBanWordValidation(et_input_id.getText().toString())) {
                Util.confirmAlert(mActivity, R.string.contains_an_invalid_word);
            }else {
                guserinfo guser = new guserinfo();
                // The ID is encrypted without trimming, matching the untrimmed text that confirmId
                // stores on success.
                guser.setUserId(UtilLogin.stringEncrypt(et_input_id.getText().toString()));

                startProgressBar();
                globalmain.g_onoffline_flag = 2;
                user_operation.checkDupId(guser);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Handler for the register button: each validation code maps to one alert, and only a passing
     * result reaches reqRegister.
     */
    private void register() {
        try {
            int result = checkInputData();

            switch (result) {
                case ERROR_ID:
                    Util.confirmAlert(mActivity, R.string.check_input_id);
                    break;
                case ERROR_ID_DUP:
                    Util.confirmAlert(mActivity, R.string.please_check_dup_id);
                    break;
                case ERROR_ID_LENGTH:
                    Util.confirmAlert(mActivity, R.string.id_must_be_at_least7char);
                    break;
                case ERROR_ID_VALIDATION:
                    Util.confirmAlert(mActivity, R.string.not_use_special_char_in_the_id);
                    break;
                case ERROR_ID_BANWORD:
                    Util.confirmAlert(mActivity, R.string.contains_an_invalid_word);
                    break;
                case ERROR_PASSWD:
                    Util.confirmAlert(mActivity, R.string.check_input_passwd);
                    break;
                case ERROR_PASSWD_LENGTH:
                    Util.confirmAlert(mActivity, R.string.pw_must_be_at_least8char);
                    break;
                case ERROR_PASSWD2:
                    Util.confirmAlert(mActivity, R.string.check_input_passwd);
                    break;
                case ERROR_PASSWD_DIFFERENT:
                    Util.confirmAlert(mActivity, R.string.the_password_you_entered_is_different);
                    break;
                case ERROR_PASSWD_SPECIAL_CHARACTERS:
                    Util.confirmAlert(mActivity, R.string.error_exist_special_char);
                    break;
                case ERROR_EMAIL:
                    Util.confirmAlert(mActivity, R.string.check_input_email);
                    break;
                case ERROR_NOT_INPUT_PHONENUMBER:
                    Util.confirmAlert(mActivity, R.string.please_input_your_phonenumber);
                    break;
                case ERROR_LICENSE:
                    Util.confirmAlert(mActivity, R.string.check_input_license);
                    break;
                case ERROR_AGREE_TERMS_POLICY:
                    Util.confirmAlert(mActivity, R.string.agree_terms_policy);
                    break;
                // Also taken for CHECK_OK, because both constants are 1.
                case REGISTER_OK:
                    reqRegister();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the guserinfo from trimmed fields: ID, password, email and the joined phone number go
     * through stringEncrypt, while first and last names are sent as typed.
     */
    private void reqRegister() {
        try {
            // MAGNET
            guserinfo guser = new guserinfo();
            guser.setUserId(UtilLogin.stringEncrypt(et_input_id.getText().toString().trim()));
            guser.setUserPasswd(UtilLogin.stringEncrypt(et_input_passwd.getText().toString().trim()));
            guser.setUserEmail(UtilLogin.stringEncrypt(et_input_email.getText().toString().trim()));
            guser.setUserFirstName(et_input_fname.getText().toString().trim());
            guser.setUserLastName(et_input_lname.getText().toString().trim());
            // Parts are joined with hyphens before encryption, so 010, 1234 and 5678 become
            // 010-1234-5678.
            guser.setUserPhonenum(UtilLogin.stringEncrypt(et_input_phonenum1.getText().toString().trim()+"-"+et_input_phonenum2.getText().toString().trim()+"-"+et_input_phonenum3.getText().toString().trim()));
            guser.setUserType(GLV.releaseType);

            // The user type comes from GLV.releaseType; the hash below is built from the untrimmed
            // password text with a fresh salt on every registration.
            if(guser.getUserType() == 2){ //MS 회원가입일 경우
                //웹odm 유저 해싱 (최초 회원가입 이므로 salt 생성)
                String salt = WebodmHasher.createSalt();
                String hash = WebodmHasher.encode(et_input_passwd.getText().toString(), salt);
                guser.setUserMsPasswd(hash);
            }

            // ACTIVITY
            startProgressBar();
            globalmain.g_onoffline_flag = 2;
            user_operation.register(guser);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * MSA - 회원가입 후 진행하는 함수
     */
    private void reqModelingRegister(){
        try {
            String userPasswd = "";

            // A new salt is made here as well, so this hash is independent of the one reqRegister
            // sent; this method is only reached from mOdmHandler's 9000 case when
            // PdcGlobal.msWebToken is non-empty.
            String hash = WebodmHasher.encode(et_input_passwd.getText().toString(), WebodmHasher.createSalt());
            userPasswd = hash;

            String userName = et_input_id.getText().toString();
            String last_name = et_input_lname.getText().toString();
            String first_name = et_input_fname.getText().toString();
            String email = et_input_email.getText().toString();
            int PERMISSION_STATE_CODE = 1;

            // Fields are passed untrimmed, the flags and permission code 1 are forwarded as they
            // are, and the reply arrives in mOdmHandler.
            msOdmController.createUser(userPasswd, false, userName, last_name, first_name, email, false, true, PERMISSION_STATE_CODE);

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * MSA - 토큰 가져오기 (여기서는 사용하지 않음)
     */
    private void callGetToken() {
        msOdmController.getMsAuthToken();
    }

    public View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_dup_check_id:
                    actionIdDupCheck();
                    break;
                case R.id.btn_register:
                    register();
                    break;
                case R.id.btn_cancel:
                    // Reports 900 to mDialogListener before closing, so the caller can tell a
                    // cancel from the 100 sent on success.
                    mDialogListener.dialogListener(900,null);
                    closePopup();
                    break;
                case R.id.btn_view_policy:
                    // The IS_Policy extra selects which text TermsAndPolicyActivity loads: true
                    // for the policy, false for the terms.
                    Intent intentPolicy = new Intent(mActivity, TermsAndPolicyActivity.class);
                    intentPolicy.putExtra(TermsAndPolicyActivity.IS_Policy, true);
                    startActivity(intentPolicy);
                    break;
                case R.id.btn_view_terms:
                    Intent intentTerms = new Intent(mActivity, TermsAndPolicyActivity.class);
                    intentTerms.putExtra(TermsAndPolicyActivity.IS_Policy, false);
                    startActivity(intentTerms);
                    break;
            }
        }
    };

    /**
     * MSA - MS erver Handler
     */
    public Handler mOdmHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                String retMessage = "";

                // A payload that is not a String leaves retMessage empty, and that empty text is
                // what MsOdmConInfo.checkError then inspects.
                if(msg.obj instanceof String){
                    retMessage = msg.obj.toString();
                }

                // An error reply shows its alarm text and stops the spinner before the what code
                // is looked at.
                if (MsOdmConInfo.checkError(retMessage)) {
                    String errorMessage = MsOdmConInfo.getErrorAlarmMsg(retMessage);
                    Util.confirmAlert(mActivity, errorMessage);
                    stopProgressBar();
                    return false;
                }

                switch(msg.what){
                    case 9000: {
                        // Goes on to create the modeling-server user only when a web token is
                        // present; otherwise the spinner is stopped and a network toast is shown.
                        if (!PdcGlobal.msWebToken.equals("")) {
                            reqModelingRegister();
                        }else {
                            stopProgressBar();
                            Util.showToast(mActivity, R.string.check_you_network_status);
                        }
                    }
                    break;
                    case 9800:   //회원가입 성공
                        stopProgressBar();

                        // An empty payload leaves the spinner stopped but the dialog open, with no
                        // message.
                        if (!msg.obj.toString().equals("")) {
                            Util.confirmAlert(mActivity, R.string.success_join);
                            // 100, the value of SUCCESS_POLARIS_AUTH, tells the caller that the
                            // join succeeded.
                            if(mDialogListener != null)
                                mDialogListener.dialogListener(100,null);
                            closePopup();
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    });


    @Override
    public void ariseGenEvent(senderObject sendobj, String eventKey, int eventType) {
        Log.i(TAG, "####  str = " + eventKey + ", action = " + eventType);

        switch(eventType){
                case 10400:

                    stopProgressBar();
                    switch (sendobj.getSubActionCode()) {
                        case 60200:
                            switch (sendobj.getRetCode()) {
                                case 1:
                                    Log.i(TAG, sendobj.getMessage() + ", retCode = " + sendobj.getRetCode());
                                    try {
                                        Util.confirmAlert(mActivity, R.string.success_join);

                                        // 가입한 아이디를 로그인 아이디로 저장
                                        if (GLV.releaseType == 2) {
                                            // For release type 2 the new ID is saved under
                                            // LOGIN_ID exactly as typed, without trimming.
                                            app.getPreferencesManager().getSharedPreferencesEditor().putString("LOGIN_ID", et_input_id.getText().toString());
                                            app.getPreferencesManager().getSharedPreferencesEditor().commit();
                                        }

                                        if(mDialogListener != null)
                                            mDialogListener.dialogListener(100,null);
                                        closePopup();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;

                                case -1:
                                    try {
                                        Log.i(TAG, sendobj.getMessage() + ", retCode = " + sendobj.getRetCode());
                                        JSONObject jsonObject = new JSONObject(sendobj.getRetMessage());
                                        // The failure reason is read from the "ret" field of the
                                        // JSON retMessage: 10 and 20 show license alerts, any
                                        // other value shows nothing, and unparsable JSON is only
                                        // logged.
                                        int ret = Integer.parseInt(jsonObject.getString("ret"));
                                        switch(ret){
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
                                    break;
                            }
                            break;
                        case 60100:
                            switch (sendobj.getRetCode()) {
                                case 1:
                                    // These three updates are what checkInputData later needs: the
                                    // flag, the green button, and confirmId equal to the current
                                    // text.
                                    dup_check_id = true;
                                    btn_dup_check_id.setBackgroundResource(R.drawable.button_one_green);
                                    confirmId = et_input_id.getText().toString();
                                    Util.confirmAlert(mActivity, R.string.available_id);
                                    break;
                                case -1:
                                    try {
                                        Log.i(TAG, sendobj.getMessage() + ", retCode = " + sendobj.getRetCode());
                                        JSONObject jsonObject = new JSONObject(sendobj.getRetMessage());
                                        String ret = jsonObject.getString("ret");

                                        // Only ret 30 shows an alert; any other failure code is
                                        // silent and leaves dup_check_id unchanged.
                                        if(Integer.parseInt(ret) == 30){
                                            Util.confirmAlert(mActivity, R.string.error_exist_dup_id);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                            }
                        break;
                    }

                    break;

        }
    }
}
