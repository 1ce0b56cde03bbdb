/*
 * A sign-up dialog for a global user account. It checks licence, ID, password and e-mail input,
 * asks the magnet server whether the ID is already taken, and then sends the registration. Server
 * replies come back through ariseGenEvent. When GLV.droneGlobal is set, each successful global
 * step goes on to an MS ODM step: it first gets an auth token, then either checks the ID by e-mail
 * filter or creates the modelling user. Those replies come back through mOdmHandler, and callType
 * decides which of the two requests follows the token. The shared flags dup_check_id and confirmId
 * connect the duplicate check with the later register step.
 */
package com.quadaro.fisdrone.view.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.UtilLogin;
import com.quadaro.magnetlib.globalmain;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.magnetlib.user.guserinfo;
import com.quadaro.magnetlib.user.guseroperation;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.MsOdmConInfo;
import com.quadaro.polarisms.utility.MsOdmController;
import com.quadaro.polarisms.utility.PdcGlobal;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;

import java.util.Locale;
import java.util.Vector;

import org.json.JSONObject;

/**
 * Dialog fragment that also acts as the magnetListner for its own guseroperation, so server
 * replies for both the duplicate check and the registration arrive in ariseGenEvent.
 */
public class GlobalRegisterDialog extends TSBaseDialogFragment implements magnetListner {

    public static final String TAG = GlobalRegisterDialog.class.getName();

    /**
     * Each of the five licence boxes must hold exactly this many characters; the focus-jump
     * watchers and checkInputData both use it.
     */
    public static final int LISENCE_LENGTH = 4;
    public static final int ID_LENGTH = 7;
    public static final int PW_LENGTH = 8;

    /**
     * Result code passed to mDialogListener once the whole registration, including the optional
     * ODM step, has succeeded.
     */
    public static final int SUCCESS_GLOBAL_AUTH = 100;
    /**
     * Has the same value as CHECK_OK, which is why register's REGISTER_OK case catches a
     * successful checkInputData result.
     */
    public static final int REGISTER_OK = 1;
    public static final int ERROR_LICENSE = 10;
    public static final int ERROR_ID = -3;
    public static final int ERROR_ID_VALIDATION = -4;
    public static final int ERROR_ID_BANWORD = -5;
    public static final int ERROR_ID_DUP = -6;
    public static final int ERROR_PASSWD = -7;
    public static final int ERROR_PASSWD2 = -8;
    public static final int ERROR_PASSWD_DIFFERENT = -9;
    public static final int ERROR_PASSWD_SPECIAL_CHARACTERS = -10;
    public static final int ERROR_EMAIL = -11;
    public static final int ERROR_ID_LENGTH = -12;
    public static final int ERROR_PASSWD_LENGTH = -13;

    /**
     * Returned by checkInputData when every required field passes; 0 is returned instead if a
     * check throws.
     */
    public static final int CHECK_OK = 1;

    private MsOdmController msOdmController = null;

    /**
     * Tag shown in brackets in ODM error alerts: 10000 while fetching the token, 25000 during the
     * e-mail filter check, 40000 during user creation.
     */
    private int processState = 10000;
    /**
     * Chooses what mOdmHandler does after a token arrives: 40000 creates the modelling user, 20000
     * runs the e-mail filter check, and the initial -1 matches neither.
     */
    private int callType = -1;
    private Vector<JSONObject> vecOdmUserList = null;

    guseroperation guser_operation = null;

    /**
     * Set only by finishDupId and cleared when the ID text no longer matches confirmId;
     * checkInputData refuses registration while it is false.
     */
    private boolean dup_check_id = false;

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
    private EditText et_input_fname = null;
    private EditText et_input_lname = null;
    private EditText et_input_country_code = null;
    private EditText et_input_phonenum = null;

    /**
     * At most one spinner is kept here; startProgressBar dismisses any previous one before it
     * replaces it.
     */
    ProgressDialog mProgressDialog = null;

    private Button btn_dup_check_id = null;

    /**
     * The ID text that passed the duplicate check. Comparing it with the current text catches
     * edits made after the check.
     */
    private String confirmId = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Builds a dark-themed AlertDialog around the inflated layout. setInit must run before
     * setView, and setView before setFunc, because setFunc writes into views that setView binds.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_DARK);
        LayoutInflater mInflater = mActivity.getLayoutInflater();
        View mView = mInflater.inflate(R.layout.global_register_popupdialog, null);

        // If any step throws, the error is only printed and the dialog is still created with the
        // same view, so it may come up partly wired.
        try {
            setInit();
            setView(mView);
            setFunc();

        } catch (Exception e) {
            e.printStackTrace();
        }

        mBuilder.setView(mView);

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

    /**
     * Creates the server operation object with this fragment as its listener, and the ODM
     * controller bound to mOdmHandler. The handler field is already set by then, because field
     * initialisers run at construction.
     */
    @Override
    protected void setInit() throws Exception {
        super.setInit();

        guser_operation = new guseroperation(app.getMagnet_libmain());
        guser_operation.setEventListener(this);

        msOdmController = new MsOdmController(mActivity, mOdmHandler);
    }

    /**
     * Binds every title, input field and button. All three buttons share the one click listener,
     * which tells them apart by view ID.
     */
    @Override
    protected void setView(View mView) throws Exception {
        super.setView(mView);

        tv_license_title = mView.findViewById(R.id.tv_license_title);
        tv_id_title = mView.findViewById(R.id.tv_id_title);
        tv_passwd_title = mView.findViewById(R.id.tv_passwd_title);
        tv_passwd_title2 = mView.findViewById(R.id.tv_passwd_title2);
        tv_email_title = mView.findViewById(R.id.tv_email_title);

        et_license1 = mView.findViewById(R.id.et_license1);
        et_license2 = mView.findViewById(R.id.et_license2);
        et_license3 = mView.findViewById(R.id.et_license3);
        et_license4 = mView.findViewById(R.id.et_license4);
        et_license5 = mView.findViewById(R.id.et_license5);
        et_input_id = mView.findViewById(R.id.et_input_id);
        et_input_passwd = mView.findViewById(R.id.et_input_passwd);
        et_input_passwd2 = mView.findViewById(R.id.et_input_passwd2);
        et_input_email = mView.findViewById(R.id.et_input_email);
        et_input_fname = mView.findViewById(R.id.et_input_fname);
        et_input_lname = mView.findViewById(R.id.et_input_lname);
        et_input_country_code = mView.findViewById(R.id.et_input_country_code);
        et_input_phonenum = mView.findViewById(R.id.et_input_phonenum);

        btn_dup_check_id = mView.findViewById(R.id.btn_dup_check_id);
        btn_dup_check_id.setOnClickListener(listener);
        mView.findViewById(R.id.btn_cancel).setOnClickListener(listener);
        mView.findViewById(R.id.btn_register).setOnClickListener(listener);

    }

    /**
     * Sets the required-field titles and attaches the licence auto-advance watchers; both need the
     * views bound by setView.
     */
    @Override
    protected void setFunc() throws Exception {
        super.setFunc();

        setTitle();

        licenseEditInit();
    }

    /**
     * Puts a bold red required marker, built as an HTML fragment, in front of each of the five
     * mandatory field titles.
     */
    private void setTitle() {
        tv_license_title.setText(Html.fromHtml("<strong><font size=\"10\" color=\"#FF0000\">" + getString(R.string.required) + "</font></strong> " + getString(R.string.license)));
        tv_id_title.setText(Html.fromHtml("<strong><font size=\"10\" color=\"#FF0000\">" + getString(R.string.required) + "</font></strong> " + getString(R.string.id)));
        tv_passwd_title.setText(Html.fromHtml("<strong><font size=\"10\" color=\"#FF0000\">" + getString(R.string.required) + "</font></strong> " + getString(R.string.passwd)));
        tv_passwd_title2.setText(Html.fromHtml("<strong><font size=\"10\" color=\"#FF0000\">" + getString(R.string.required) + "</font></strong> " + getString(R.string.confirm_passwd)));
        tv_email_title.setText(Html.fromHtml("<strong><font size=\"10\" color=\"#FF0000\">" + getString(R.string.required) + "</font></strong> " + getString(R.string.email)));
    }

    /**
     * 라이선스 입력 EditText 초기화
     */
    private void licenseEditInit() {
        // Each licence box moves focus forward when it reaches LISENCE_LENGTH and selects the next
        // box's text, so typing overwrites it. Emptying a box moves back to the end of the
        // previous one. The first box has no back step.
        et_license1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length is read from the field itself rather than from s. For example, typing
                // the fourth character into "123" gives length 4 and focus jumps to box two.
                if (et_license1.length() == LISENCE_LENGTH) {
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
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Length 0 also triggers on a programmatic setText(""), not only on backspace.
                if (et_license2.length() == 0) {
                    et_license1.requestFocus();
                    et_license1.setSelection(et_license1.length());
                } else if (et_license2.length() == LISENCE_LENGTH) {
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
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (et_license3.length() == 0) {
                    et_license2.requestFocus();
                    et_license2.setSelection(et_license2.length());
                } else if (et_license3.length() == LISENCE_LENGTH) {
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
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (et_license4.length() == 0) {
                    et_license3.requestFocus();
                    et_license3.setSelection(et_license3.length());
                } else if (et_license4.length() == LISENCE_LENGTH) {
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
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (et_license5.length() == 0) {
                    et_license4.requestFocus();
                    et_license4.setSelection(et_license4.length());
                } else if (et_license5.length() == LISENCE_LENGTH) {
                    // The last box forwards to the ID field and selects nothing there, so existing
                    // ID text is kept.
                    et_input_id.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 창 클릭 리스너 지정
     */
    public View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatch on the clicked view's ID; any other view does nothing.
            switch (v.getId()) {
                case R.id.btn_dup_check_id: {   // ID 중복 확인 버튼
                    actionIdDupCheck();
                    break;
                }
                case R.id.btn_register: {   // 회원 등록 버튼
                    register();
                    break;
                }
                // Cancel reports code 900 to the parent listener before it closes, unlike
                // finishRegister, which first checks that the listener is not null.
                case R.id.btn_cancel: {    // 닫기 버튼
                    /** 팝업창 닫음. */
                    mDialogListener.dialogListener(900, null);
                    closePopup();
                    break;
                }
            }
        }
    };

    /**
     * Called right before each server request; setCancelable(false) keeps the user from dismissing
     * the spinner while a reply is pending.
     */
    private void startProgressBar() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }

        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage(mActivity.getString(R.string.wait_msg2));
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * Only dismisses the dialog and keeps the reference, so calling it again is harmless.
     */
    private void stopProgressBar() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    private void testInput() {
        et_license1.setText("1111");
        et_license2.setText("2222");
        et_license3.setText("3333");
        et_license4.setText("4444");
        et_license5.setText("5555");
        et_input_id.setText("id1234");
        et_input_passwd.setText("pw1234");
        et_input_passwd2.setText("pw1234");
        et_input_email.setText("email@company.example");
        et_input_fname.setText("Test");
        et_input_lname.setText("User");
        et_input_country_code.setText("+82");
        et_input_phonenum.setText("01000000000");
    }

    /**
     * Checks fields in a fixed order and returns the code of the first failure only. Licence boxes
     * come first, then the ID rules, the duplicate-check state, the passwords and the e-mail.
     */
    private int checkInputData() {
        try {
            if (et_license1.getText().toString().length() < LISENCE_LENGTH) {
                return ERROR_LICENSE;
            } else if (et_license2.getText().toString().length() < LISENCE_LENGTH) {
                return ERROR_LICENSE;
            } else if (et_license3.getText().toString().length() < LISENCE_LENGTH) {
                return ERROR_LICENSE;
            } else if (et_license4.getText().toString().length() < LISENCE_LENGTH) {
                return ERROR_LICENSE;
            } else if (et_license5.getText().toString().length() < LISENCE_LENGTH) {
                return ERROR_LICENSE;
            } else if (et_input_id.getText().toString().equals("")) {
                return ERROR_ID;
            } else if (et_input_id.getText().toString().length() < ID_LENGTH) {
                return ERROR_ID_LENGTH;
            } else if (!UtilLogin.idValidation(et_input_id.getText().toString())) {
                return ERROR_ID_VALIDATION;
            } else if (!UtilLogin.idBanWordValidation(et_input_id.getText().toString())) {
                return ERROR_ID_BANWORD;
            } else if (!dup_check_id) {
                return ERROR_ID_DUP;
            } else if (!et_input_id.getText().toString().equals(confirmId)) {
                btn_dup_check_id.setBackgroundResource(R.drawable.button_one_red);
                confirmId = "";
                dup_check_id = false;
                return ERROR_ID_DUP;
            } else if (et_input_passwd.getText().toString().equals("")) {
                return ERROR_PASSWD;
            } else if (et_input_passwd.getText().toString().length() < PW_LENGTH) {
                return ERROR_PASSWD_LENGTH;
            } else if (et_input_passwd2.getText().toString().length() < PW_LENGTH) {
                return ERROR_PASSWD2;
            } else if (!et_input_passwd.getText().toString().equals(et_input_passwd2.getText().toString())) {
                return ERROR_PASSWD_DIFFERENT;
            } else if (!UtilLogin.checkPasswordCombination(et_input_passwd.getText().toString())) {
                return ERROR_PASSWD_SPECIAL_CHARACTERS;
            } else if (et_input_email.getText().toString().equals("")) {
                return ERROR_EMAIL;
            } else if (!et_input_email.getText().toString().contains("@")) {
                return ERROR_EMAIL;
            } else {
                return CHECK_OK;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * ID 중복 확인 액션 버튼
     */
    private void actionIdDupCheck() {
        // Runs the same four local ID checks as checkInputData, with the same alert texts, before
        // it contacts the server; the first failure shows an alert and stops.
        try {
            if (et_input_id.getText().toString().equals("")) {
                Util.confirmAlert(mActivity, R.string.check_input_id);
                return;
            } else if (et_input_id.getText().toString().length() < ID_LENGTH) {
                Util.confirmAlert(mActivity, R.string.id_must_be_at_least7char);
                return;
            } else if (!UtilLogin.idValidation(et_input_id.getText().toString())) {
                Util.confirmAlert(mActivity, R.string.not_use_special_char_in_the_id);
                return;
            } else if (!UtilLogin.idBanWordValidation(et_input_id.getText().toString())) {
                Util.confirmAlert(mActivity, R.string.contains_an_invalid_word);
                return;
            } else {
                // Only the encrypted ID is sent. The reply arrives as sub-action 50100 in
                // ariseGenEvent, which ends in finishDupId or in a duplicate alert.
                guserinfo info = new guserinfo();
                info.setUserId(UtilLogin.stringEncrypt(et_input_id.getText().toString()));

                startProgressBar();
                // The global flag is set to 2 before every guseroperation call in this dialog,
                // here and in reqRegister.
                globalmain.g_onoffline_flag = 2;
                guser_operation.checkDupId(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the checkInputData result to one alert string, or starts the registration request on
     * success.
     */
    private void register() {
        try {
            int checkInput = checkInputData();
            switch (checkInput) {
                case REGISTER_OK:    // 회원가입 진행
                    reqRegister();
                    break;
                case ERROR_LICENSE: // 라이선스를 다 입력하지 않았을 때
                    Util.confirmAlert(mActivity, R.string.check_input_license);
                    break;
                case ERROR_ID: // ID를 입력하지 않았을 때
                    Util.confirmAlert(mActivity, R.string.check_input_id);
                    break;
                case ERROR_ID_VALIDATION:    // id 의 유효성이 맞지않을때 ( 특수문자가 있을경우 )
                    Util.confirmAlert(mActivity, R.string.not_use_special_char_in_the_id);
                    break;
                case ERROR_ID_BANWORD:   // ban word 가 있을때
                    Util.confirmAlert(mActivity, R.string.contains_an_invalid_word);
                    break;
                case ERROR_ID_DUP:   // 아이디 중복 체크를 하지않았을때
                    Util.confirmAlert(mActivity, R.string.please_check_dup_id);
                    break;
                case ERROR_PASSWD: // 1번째 Password 를 공백으로 했을때
                // Both the empty first password and a too-short confirmation share the same "check
                // password" alert.
                case ERROR_PASSWD2:  // 2번째 Password 를 공백으로 했을때
                    Util.confirmAlert(mActivity, R.string.check_input_passwd);
                    break;
                case ERROR_PASSWD_DIFFERENT: // 1번재, 2번째 Password 가 다를때
                    Util.confirmAlert(mActivity, R.string.the_password_you_entered_is_different);
                    break;
                case ERROR_PASSWD_SPECIAL_CHARACTERS:    // 비밀번호 규칙에 위반되었을때 (알파벳, 특수문자, 기호의 조합)
                    Util.confirmAlert(mActivity, R.string.error_exist_special_char);
                    break;
                case ERROR_EMAIL:    // email 을 입력하지 않았을때
                    Util.confirmAlert(mActivity, R.string.check_input_email);
                    break;
                case ERROR_ID_LENGTH:    // 아이디 글자수가 제한 미만일 때
                    Util.confirmAlert(mActivity, R.string.id_must_be_at_least7char);
                    break;
                case ERROR_PASSWD_LENGTH:    // 비밀번호 글자수가 제한 미만일 때
                    Util.confirmAlert(mActivity, R.string.pw_must_be_at_least8char);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 회원가입 API 호출
     */
    private void reqRegister() {
        // Collects the form fields plus locale and device details into a guserinfo and sends them.
        // The reply arrives as sub-action 50200 in ariseGenEvent.
        try {
            // Country and language come from the application's current configuration locale and
            // are sent unencrypted.
            Locale loc = getActivity().getApplicationContext().getResources().getConfiguration().locale;
            String country = loc.getCountry();
            String language = loc.getLanguage();
            String deviceSerial = Build.SERIAL;
            String deviceModel = Build.MODEL;

            // Licence parts, ID, password, e-mail, phone number, serial and model go through
            // UtilLogin.stringEncrypt. Names, country number, locale and the Util device values
            // are sent as read.
            guserinfo info = new guserinfo();
            info.setLicense1(UtilLogin.stringEncrypt(et_license1.getText().toString()));
            info.setLicense2(UtilLogin.stringEncrypt(et_license2.getText().toString()));
            info.setLicense3(UtilLogin.stringEncrypt(et_license3.getText().toString()));
            info.setLicense4(UtilLogin.stringEncrypt(et_license4.getText().toString()));
            info.setLicense5(UtilLogin.stringEncrypt(et_license5.getText().toString()));

            // ID, password, e-mail and phone are trimmed here, but the licence boxes and the
            // confirmId comparison use the raw text.
            info.setUserId(UtilLogin.stringEncrypt(et_input_id.getText().toString().trim()));
            info.setUserPasswd(UtilLogin.stringEncrypt(et_input_passwd.getText().toString().trim()));
            info.setUserEmail(UtilLogin.stringEncrypt(et_input_email.getText().toString().trim()));
            info.setUserFirstName(et_input_fname.getText().toString().trim());
            info.setUserLastName(et_input_lname.getText().toString().trim());
            info.setCountryNum(et_input_country_code.getText().toString().trim());
            info.setUserPhonenum(UtilLogin.stringEncrypt(et_input_phonenum.getText().toString().trim()));
            info.setDeviceSerial(UtilLogin.stringEncrypt(deviceSerial));  // 단말 시리얼 번호(단말고유값)
            info.setDeviceModel(UtilLogin.stringEncrypt(deviceModel)); //단말 모델명
            info.setCountryCode(country);
            info.setUseLanguage(language);

            info.setDeviceUuid(Util.getDeviceUUID(getActivity().getApplicationContext(), app));
            info.setDeviceId(Util.getDeviceId(getActivity().getApplicationContext()));
            info.setDeviceName(Util.getDeviceName(getActivity().getApplicationContext()));

            // The spinner stays up until ariseGenEvent receives the action 10400 reply.
            startProgressBar();
            globalmain.g_onoffline_flag = 2;
            guser_operation.Add_Job(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 회원가입 완료 처리
     */
    public void finishRegister() {
        // Last step of a successful sign-up, reached either directly from the 50200 reply or after
        // the ODM user is created. It alerts, tells the parent with SUCCESS_GLOBAL_AUTH, then
        // closes.
        try {
            /** 글로벌 회원 가입 성공 */
            /** 상위 콜백으로 가입 성공 전달 */
            Util.confirmAlert(mActivity, R.string.success_global_join);
            if (mDialogListener != null) {
                mDialogListener.dialogListener(SUCCESS_GLOBAL_AUTH, null);
            }
            closePopup();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ID 중복확인 완료 처리
     */
    public void finishDupId() {
        // Marks the current ID as checked: the flag, the green button and confirmId together let
        // checkInputData pass the duplicate step until the ID text changes.
        try {
            dup_check_id = true;
            btn_dup_check_id.setBackgroundResource(R.drawable.button_one_green);
            confirmId = et_input_id.getText().toString();
            Util.confirmAlert(mActivity, R.string.available_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles only action 10400 and dismisses the spinner first. Sub-action 50200 is the
     * registration reply and 50100 the ID duplicate reply; retCode 1 means success and -1 carries
     * a numeric reason in the JSON "ret" field.
     */
    @Override
    public void ariseGenEvent(senderObject senderobj, String message, int actionCode) {
        Log.i(TAG, "####  str = " + message + ", action = " + actionCode);
        if (actionCode == 10400) {
            stopProgressBar();
            switch (senderobj.getSubActionCode()) {
                case 50200: { // 글로벌 유저 회원가입 및 탭랫 등록 응답 메시지
                    // On success, "ret" holds the user info string. It is written to the security
                    // file and stored under GLOBAL_AUTH_USER_INFO with a synchronous commit before
                    // anything else runs.
                    if (senderobj.getRetCode() == 1) {
                        Log.i(TAG, senderobj.getMessage() + ", retCode = " + senderobj.getRetCode());

                        try {
                            JSONObject retJson = new JSONObject(senderobj.getRetMessage());
                            String plainInfo = retJson.getString("ret");
                            UtilLogin.makeGlobalSecurityFile(plainInfo, "UTF-8");

                            edit.putString("GLOBAL_AUTH_USER_INFO", plainInfo);
                            edit.commit();

                            // With droneGlobal set, registration is not finished yet: callType
                            // 40000 makes the token reply start ODM user creation, and
                            // finishRegister runs only after that succeeds.
                            if (GLV.droneGlobal) {
                                callType = 40000;
                                callGetTokenSuperUser();
                            } else {
                                finishRegister();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (senderobj.getRetCode() == -1) {
                        // 비정상적인 상태
                        try {
                            Log.i(TAG, senderobj.getMessage() + ", retCode = " + senderobj.getRetCode());

                            // Reason 10 and reason 20 each get their own licence alert. Any other
                            // value, or a non-numeric "ret", shows nothing, and a parse failure is
                            // only printed.
                            JSONObject retJson = new JSONObject(senderobj.getRetMessage());
                            String result = retJson.getString("ret");
                            int ret = Integer.parseInt(result);
                            switch (ret) {
                                case 10: {
                                    Util.confirmAlert(mActivity, R.string.error_exist_license);
                                    break;
                                }
                                case 20: {
                                    Util.confirmAlert(mActivity, R.string.error_used_license);
                                    break;
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case 50100: {   // 글로벌 유저 ID 중복 체크 응답 메시지
                    if (senderobj.getRetCode() == 1) { // 글로벌 아이디 가용
                        // The same two-step pattern as registration: with droneGlobal set,
                        // callType 20000 routes the token reply into the ODM e-mail filter check,
                        // and finishDupId waits for that result.
                        if (GLV.droneGlobal) {
                            callType = 20000;
                            callGetTokenSuperUser();
                        } else {
                            finishDupId();
                        }
                    } else if (senderobj.getRetCode() == -1) {
                        try {
                            Log.i(TAG, senderobj.getMessage() + ", retCode = " + senderobj.getRetCode());

                            JSONObject retJson = new JSONObject(senderobj.getRetMessage());
                            // Only reason 30 is shown, as a duplicate-ID alert; other reasons are
                            // ignored.
                            int result = Integer.parseInt(retJson.getString("ret"));
                            switch (result) {
                                case 30: {
                                    Util.confirmAlert(mActivity, R.string.error_exist_dup_id);
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Receives MsOdmController results: what 9000 is the token reply, 9800 the user-creation
     * reply, and 9810 the e-mail filter reply. A non-String obj is checked as an empty response.
     */
    public Handler mOdmHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                String response = "";
                if (msg.obj instanceof String) {
                    response = msg.obj.toString();
                }

                // If MsOdmConInfo reports an error in the response, its alarm text is shown and
                // none of the what cases run.
                if (!MsOdmConInfo.checkError(response)) {
                    switch (msg.what) {
                        case 9000: { // Auth token 요청 성공
                            if (!msg.obj.toString().equals("")) {
                                JSONObject msgInfo = new JSONObject(msg.obj.toString());
                                PdcGlobal.msWebToken = msgInfo.getString("token");
                                Log.d(TAG, "MS_WEB_TOKEN received");

                                // callType was set by ariseGenEvent right before the token
                                // request, so one token reply can lead to either follow-up
                                // request.
                                switch (callType) {
                                    case 40000: {   // 글로벌 회원가입 후 모델링 회원가입
                                        reqModelingRegister();
                                        break;
                                    }
                                    case 20000: {   // 글로벌 ID 중복 체크 후 모델링 ID 중복 체크
                                        // The ODM side has no separate ID lookup here: the ID plus
                                        // a fixed mail domain is used as the filter e-mail, and
                                        // the same form is used as the e-mail in
                                        // reqModelingRegister.
                                        String email = et_input_id.getText().toString() + "@company.example";
                                        callGetUserFilterEmail(email);
                                        break;
                                    }
                                }
                            } else {
                                Util.confirmAlert(mActivity, getString(R.string.get_token_error_msg1) + "[" + processState + "]\n" + getString(R.string.get_token_error_msg2));
                                stopProgressBar();
                            }
                            break;
                        }
                        case 9800: { // MS 사용자 생성 요청 성공
                            // Any non-empty creation reply counts as success; an empty reply shows
                            // the create-ID error tagged with processState 40000.
                            if (!msg.obj.toString().equals("")) {
                                /** 모델링 회원가입 후 글로벌 회원가입 완료 */
                                finishRegister();
                            } else {
                                Util.confirmAlert(mActivity, getString(R.string.create_id_error_msg1) + "[" + processState + "]\n" + getString(R.string.create_id_error_msg2));
                                stopProgressBar();
                            }
                            break;
                        }
                        case 9810: {    // MS 사용자 ID 중복 체크 요청 성공
                            if (!msg.obj.toString().equals("")) {
                                JSONObject msgInfo = new JSONObject(msg.obj.toString());
                                Log.d(TAG, "Get User List = " + msgInfo.toString());
                                // A count of 0 means no ODM user has that derived e-mail, so the
                                // ID is accepted; any other count is treated as a duplicate.
                                if (msgInfo.getInt("count") != 0) {
                                    Util.confirmAlert(mActivity, R.string.error_exist_dup_id);
                                } else {
                                    finishDupId();
                                }
                            } else {
                                Util.confirmAlert(mActivity, getString(R.string.check_you_network_status) + "[" + processState + "]");
                                stopProgressBar();
                            }
                            break;
                        }
                    }
                } else {
                    /** MS AUTH 에러 메시지 */
                    String errMsg = MsOdmConInfo.getErrorAlarmMsg(response);
                    Util.confirmAlert(mActivity, errMsg);
                    stopProgressBar();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs after every message, including ones that have just started a follow-up
                // request, so the spinner is dismissed while that request is still pending.
                stopProgressBar();
            }
            // Returning false lets the Handler's own handleMessage run after this callback as
            // well.
            return false;
        }
    });

    /**
     * Resets processState to the token stage and stores the same account name and password in the
     * app's connection info before it requests the token. The result arrives as what 9000.
     */
    private void callGetTokenSuperUser() {
        processState = 10000;
        app.getMsConnectionInfo().setConnectionId("admin");
        app.getMsConnectionInfo().setConnectionPw("YOUR_MS_SUPER_PASSWORD");
        msOdmController.getMsAuthToken(
                "admin",
                "YOUR_MS_SUPER_PASSWORD");
    }

    /**
     * Creates the ODM user from the raw, untrimmed form values, with the ID as staff member name
     * and the derived e-mail. A thrown exception dismisses the spinner, because no reply will
     * arrive.
     */
    private void reqModelingRegister() {
        try {
            processState = 40000;
            String password = et_input_passwd.getText().toString();
            String staff_member_name = et_input_id.getText().toString();
            String first_name = et_input_fname.getText().toString();
            String last_name = et_input_lname.getText().toString();
            String email = et_input_id.getText().toString() + "@company.example";
            msOdmController.createUser(
                    password,
                    false,
                    staff_member_name,
                    first_name,
                    last_name,
                    email,
                    false,
                    true,
                    1);

        } catch (Exception e) {
            e.printStackTrace();
            stopProgressBar();
        }
    }

    /**
     * Tags the stage as 25000 for error alerts; the reply arrives as what 9810.
     */
    private void callGetUserFilterEmail(String email) {
        processState = 25000;
        msOdmController.getUserFilterEmail(email);
    }

    private boolean checkIdDupForOdm() {
        try {
            String newId = et_input_id.getText().toString();
            for (JSONObject user : vecOdmUserList) {
                String user_id = user.getString("username");
                if (newId.equals(user_id)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }
}
