/*
 * Adds, edits or deletes the notebook or server address entry used for modeling. For a new entry
 * it runs a chain of remote calls before the entry is saved. Saving first validates the form into
 * the application's shared connection info. For an add it then gets a superuser token from the
 * modeling controller and reads the user list. It writes or checks an encrypted license record on
 * the superuser, activates the license, creates the user's own account if it is missing, and
 * finally registers the address. Controller replies arrive as messages in mOdmHandler and
 * account-service replies arrive in ariseGenEvent; each step sets processState, which error alerts
 * append in brackets to show where the chain stopped.
 */
package com.quadaro.fisdrone.view.settings.popup;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.UtilLogin;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.magnetlib.user.MsIpInfo;
import com.quadaro.magnetlib.user.MsRegHistoryInfo;
import com.quadaro.magnetlib.user.userinfo;
import com.quadaro.magnetlib.user.useroperation;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.MsConnectionInfo;
import com.quadaro.polarisms.utility.MsOdmConInfo;
import com.quadaro.polarisms.utility.MsOdmController;
import com.quadaro.polarisms.utility.MsOdmUserVO;
import com.quadaro.polarisms.utility.PdcGlobal;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements magnetListner so that useroperation, registered in setInit, delivers its add, modify,
 * delete and activation replies to ariseGenEvent.
 */
public class MsAddModelingIpDialog extends TSBaseDialogFragment implements magnetListner {

    public static final String TAG = MsAddModelingIpDialog.class.getName();

    /**
     * The mode chooses both how the form is first filled and which path actionSave takes: the full
     * token and license chain for an add, or a direct modify request.
     */
    public static final int MODE_ADD = 100;
    public static final int MODE_MOD = 200;

    /**
     * Values of mSelectType; checkInputValue stores connect type 2 for a notebook and 3 for
     * anything else in a new entry.
     */
    public static final int TYPE_NOTEBOOK = 2;
    public static final int TYPE_SERVER = 3;

    /**
     * Negative codes returned by checkInputValue. A valid form returns 1, and an exception while
     * reading the form returns -1.
     */
    public static final int ERROR_INPUT_NAME = -1000;
    public static final int ERROR_INPUT_IP = -2000;
    public static final int ERROR_FORMAT_IP = -2100;
    public static final int ERROR_PRIVATE_IP = -2200;
    public static final int ERROR_INPUT_PORT = -4000;

    /**
     * Superuser account names on the modeling side. License kind 2 selects the notebook name and
     * any other kind selects the server name, both in callGetTokenSuperUser and when the user list
     * is scanned.
     */
    public static final String SUPERUSER_NOTEBOOK = "quadaroT";
    public static final String SUPERUSER_SERVER = "quadaro";
    public static final String SUPERUSER_PASSWD = "<SUPERUSER_PASSWORD>";

    /**
     * Created in setInit with mOdmHandler, so every controller reply is handled there.
     */
    private MsOdmController msOdmController = null;
    useroperation user_operation = null;
    ProgressDialog mProgressDialog = null;
    private userinfo mUserInfo = null;
    private SharedPreferences pref = null;
    private SharedPreferences.Editor editor = null;

    /**
     * odmSecurityVO holds the superuser entry whose last name stores the encrypted license record.
     * odmMyUserVO holds the current user's own entry, and null means an account must still be
     * created. Both are cleared on every user-list reply.
     */
    MsOdmUserVO odmSecurityVO = null;
    MsOdmUserVO odmMyUserVO = null;

    /**
     * Step marker: 10000 token, 20000 user list, 30000 security write, 31000 activation, 40000
     * registration, 50000 security check, 90000 address add. Only a token reply that arrives while
     * this is 10000 moves on to the user list.
     */
    private int processState = 10000;

    private TextInputEditText ti_et_server_name = null;
    private LinearLayout lin_ip234 = null;
    private TextInputEditText ti_et_ip1 = null;
    private TextInputEditText ti_et_ip2 = null, ti_et_ip3 = null, ti_et_ip4 = null;
    private TextInputEditText ti_et_port = null;
    private TextInputEditText ti_et_memo = null;

    /**
     * Both values are read in onCreateDialog, so setViewMode and setSelectType must be called
     * before the dialog is shown or the add and notebook defaults apply.
     */
    private int mViewMode = MODE_ADD;
    private int mSelectType = TYPE_NOTEBOOK;

    /**
     * Gates the private-address check, which applies only to the notebook type.
     */
    private boolean check_private_ip = true;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, android.app.AlertDialog.THEME_HOLO_DARK);

        View mainView = mActivity.getLayoutInflater().inflate(R.layout.ms_add_modeling_ip_dialog, null);

        // All three setup steps share one try block. An exception in setInit skips view binding
        // and listener setup, but the dialog is still built and returned.
        try {
            setInit();
            setView(mainView);
            setFunc();
        } catch (Exception e) {
            e.printStackTrace();
        }

        builder.setView(mainView);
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
        // The application object supplies the user info, the preferences and the library main
        // object that useroperation is built on.
        SmartMGApplication app = (SmartMGApplication) getActivity().getApplication();
        mUserInfo = app.getMagnet_libmain().getUserInfo();
        pref = app.getPreferencesManager().getSharedPreferences();
        editor = app.getPreferencesManager().getSharedPreferencesEditor();
        // The controller must exist before any save starts, because the add chain calls it for the
        // token, the user list, the superuser update and account creation.
        msOdmController = new MsOdmController(mActivity, mOdmHandler);

        user_operation = new useroperation(app.getMagnet_libmain());
        // Without this registration the library's replies would never reach ariseGenEvent, and the
        // add, modify and delete flows would never finish.
        user_operation.setEventListener(this);
    }

    @Override
    protected void setView(@NonNull View mainView) throws Exception {
        super.setView(mainView);

        ti_et_server_name = mainView.findViewById(R.id.ti_et_server_name);
        lin_ip234 = mainView.findViewById(R.id.lin_ip234);
        ti_et_ip1 = mainView.findViewById(R.id.ti_et_ip1);
        ti_et_ip2 = mainView.findViewById(R.id.ti_et_ip2);
        ti_et_ip3 = mainView.findViewById(R.id.ti_et_ip3);
        ti_et_ip4 = mainView.findViewById(R.id.ti_et_ip4);
        ti_et_port = mainView.findViewById(R.id.ti_et_port);
        ti_et_memo = mainView.findViewById(R.id.ti_et_memo);

        // Runs only after every field is bound, because it fills those fields and reads mViewMode
        // and mSelectType.
        setInitViewData(mainView);
        setViewListener(mainView);
    }

    @Override
    protected void setFunc() throws Exception {
        super.setFunc();
    }

    private void setInitViewData(View mainView) {
        try {

            // In add mode the delete button is hidden and a notebook entry gets port 8000 by
            // default. In modify mode the fields are filled from the entry held in the
            // application's connection info.
            if (mViewMode == MODE_ADD) {
                ((TextView) mainView.findViewById(R.id.tv_popup_title)).setText(R.string.ip_active_and_add);
                ((Button) mainView.findViewById(R.id.btn_delete)).setVisibility(View.GONE);
                if (mSelectType == TYPE_NOTEBOOK) {
                    ti_et_port.setText("8000");
                }
            } else if (mViewMode == MODE_MOD) {
                ((TextView) mainView.findViewById(R.id.tv_popup_title)).setText(R.string.mod_ip2);
                MsIpInfo info = app.getMsConnectionInfo().getConnectionIpInfo();
                if (info != null) {
                    // String concatenation turns a null name, address or note into the text "null"
                    // in the field, and checkInputValue would then save that text.
                    ti_et_server_name.setText(info.getName() + "");
                    ti_et_ip1.setText(info.getIp() + "");
                    ti_et_port.setText(info.getPort() + "");
                    ti_et_memo.setText(info.getNote() + "");
                }
                ((Button) mainView.findViewById(R.id.btn_delete)).setVisibility(View.VISIBLE);
            }

            // Hints and helper texts depend on the type. Only the notebook type is later held to
            // the four-part dotted address check.
            if (mSelectType == TYPE_NOTEBOOK) {
                ((TextInputLayout) mainView.findViewById(R.id.ti_layer_server_name)).setHelperText(getString(R.string.ex_help_text_notebook_name));
                ((TextInputLayout) mainView.findViewById(R.id.ti_layer_server_name)).setHint(getString(R.string.notebook_name));
                ((TextInputLayout) mainView.findViewById(R.id.ti_layer_ip)).setHint(getString(R.string.notebook_ip));
                ((TextInputLayout) mainView.findViewById(R.id.ti_layer_ip)).setHelperText(getString(R.string.ex_help_text_ip));
                ((TextInputLayout) mainView.findViewById(R.id.ti_layer_port)).setHint(getString(R.string.notebook_port));

            } else if (mSelectType == TYPE_SERVER) {
                ((TextInputLayout) mainView.findViewById(R.id.ti_layer_server_name)).setHelperText(getString(R.string.ex_help_text_server_name));
                ((TextInputLayout) mainView.findViewById(R.id.ti_layer_server_name)).setHint(getString(R.string.server_name));
                ((TextInputLayout) mainView.findViewById(R.id.ti_layer_ip)).setHint(getString(R.string.server_ip));
                ((TextInputLayout) mainView.findViewById(R.id.ti_layer_ip)).setHelperText(getString(R.string.ex_help_text_ip_domain));
                ((TextInputLayout) mainView.findViewById(R.id.ti_layer_port)).setHint(getString(R.string.server_port));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setViewListener(View mainView) {
        try {
            mainView.findViewById(R.id.btn_delete).setOnClickListener(listener);
            mainView.findViewById(R.id.btn_cancel).setOnClickListener(listener);
            mainView.findViewById(R.id.btn_save).setOnClickListener(listener);

            // The help button that opens the address-checking dialog is shown only for the
            // notebook type.
            Button btn_view_ip_check_way = mainView.findViewById(R.id.btn_view_ip_check_way);
            btn_view_ip_check_way.setOnClickListener(listener);
            if (mSelectType == TYPE_NOTEBOOK) {
                btn_view_ip_check_way.setVisibility(View.VISIBLE);
            } else {
                btn_view_ip_check_way.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setIp1Listener() {
        try {
            ti_et_ip1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Dispatches the four buttons by view id; a click from any other view does nothing.
     */
    public View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_delete:
                    actionDelete();
                    break;
                case R.id.btn_cancel:
                    closePopup();
                    break;
                case R.id.btn_save:
                    actionSave();
                    break;
                case R.id.btn_view_ip_check_way:
                    openIpCheckView();
                    break;
            }
        }
    };

    public void setViewMode(int mode) {
        this.mViewMode = mode;
    }

    public void setSelectType(int select) {
        this.mSelectType = select;
    }

    /**
     * Looks up the tag first so that repeated taps do not stack a second help dialog. The help
     * dialog is given the same type so that it can match this form.
     */
    private void openIpCheckView() {
        try {

            if (getFragmentManager().findFragmentByTag(MsCheckIpWayDialog.TAG) == null) {
                MsCheckIpWayDialog dialog = new MsCheckIpWayDialog();
                dialog.setSelectType(mSelectType);
                dialog.show(getFragmentManager(), MsCheckIpWayDialog.TAG);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only sends the delete request. The local lists and stored preferences change only when the
     * 70300 reply arrives in ariseGenEvent.
     */
    @Override
    protected void actionDelete() {
        reqDelIp();
    }


    /**
     * Validates the form first; each failure code shows its own alert and stops. A result of -1
     * from an exception matches none of the branches, so nothing is shown.
     */
    private void actionSave() {
        try {
            int result = checkInputValue();
            if (result == 1) {

                // The license check runs only after the form is valid, and an expired or missing
                // license stops the save before any network call.
                if (!checkUserLicense() ) {
                    Util.confirmAlert(mActivity, R.string.check_your_modeling_license);
                    return;
                }

                // An add starts the full token and license chain, which ends in reqAddIp. A modify
                // skips that chain and sends the modify request directly.
                if (mViewMode == MODE_ADD) {
                    callGetTokenSuperUser();
                } else if (mViewMode == MODE_MOD) {
                    reqModIp();
                }

            } else if (result == ERROR_INPUT_PORT) {
                Util.confirmAlert(mActivity, R.string.check_input_port);
            } else if (result == ERROR_PRIVATE_IP) {
                Util.confirmAlert(mActivity, R.string.check_format_ip);
            } else if (result == ERROR_FORMAT_IP) {
                Util.confirmAlert(mActivity, R.string.check_format_ip);
            } else if (result == ERROR_INPUT_IP) {
                Util.confirmAlert(mActivity, R.string.check_input_ip);
            } else if (result == ERROR_INPUT_NAME) {

                // The missing-name message follows the type; a type other than notebook or server
                // shows no alert.
                if (mSelectType == TYPE_NOTEBOOK) {
                    Util.confirmAlert(mActivity, R.string.check_input_notebook_name);

                } else if (mSelectType == TYPE_SERVER) {
                    Util.confirmAlert(mActivity, R.string.check_input_server_name);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Final step of the add chain. It is reached from reqModelingRegister when the account already
     * exists, or after the 9800 account-created reply.
     */
    private void successModelingAuth() {
        try {
            processState = 90000;

            reqAddIp();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the entry that checkInputValue placed in the shared connection info, keyed by the
     * stored login id. Both dates are set to the same current time in milliseconds. The reply is
     * handled under sub code 70100.
     */
    private void reqAddIp() {
        try {
            org.json.simple.JSONObject job = new org.json.simple.JSONObject();

            MsIpInfo info = app.getMsConnectionInfo().getConnectionIpInfo();
            job.put("id", pref.getString("LOGIN_ID", ""));
            job.put("name", info.getName());
            job.put("connect_type", info.getConnectType());
            job.put("deploy_type", info.getDeployType());
            job.put("ip", info.getIp());
            job.put("domain", info.getDomain());
            job.put("port", info.getPort());
            job.put("note", info.getNote());
            job.put("reg_date", System.currentTimeMillis());
            job.put("mod_date", System.currentTimeMillis());

            user_operation.msAddIp(job);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the spinner, which the 70200 reply stops. checkInputValue has already written the new
     * values into the shared entry, so the request carries them. An exception while building the
     * request stops the spinner at once.
     */
    private void reqModIp() {
        try {
            startProgressBar();
            org.json.simple.JSONObject job = new org.json.simple.JSONObject();

            MsIpInfo info = app.getMsConnectionInfo().getConnectionIpInfo();
            String userId = pref.getString("LOGIN_ID", "");
            job.put("idx", info.getIdx());
            job.put("id", app.getMsConnectionInfo().getConnectionId());
            job.put("name", info.getName());
            job.put("ip", info.getIp());
            job.put("domain", info.getDomain());
            job.put("port", info.getPort());
            job.put("note", info.getNote());
            job.put("mod_date", System.currentTimeMillis());

            user_operation.msModIp(job);
        } catch (Exception e) {
            e.printStackTrace();
            stopProgressBar();
        }
    }


    /**
     * The server identifies the entry to delete only by its index. The spinner started here is
     * stopped by the 70300 reply, or at once if building the request throws.
     */
    private void reqDelIp() {
        try {
            startProgressBar();
            org.json.simple.JSONObject job = new org.json.simple.JSONObject();

            MsIpInfo info = app.getMsConnectionInfo().getConnectionIpInfo();
            job.put("idx", info.getIdx());

            user_operation.msDelIp(job);
        } catch (Exception e) {
            e.printStackTrace();
            stopProgressBar();
        }
    }

    //===============================================================

    private String makeSecurityInfo() {
        try {

            // 보안 정보 구성 id|type|key|sdate|edate
            String loginId = pref.getString("LOGIN_ID", "");
            // The license kind comes from the registration history, while the key and validity
            // dates come from the license info. checkModelingSecurityInfo compares against the
            // same sources.
            int type = mUserInfo.getMsRegHistoryInfo().getMsLicenseInfo().getKind();
            String key = mUserInfo.getLicenseInfo().licenseKey;
            long sDate = mUserInfo.getLicenseInfo().licenseStartdate.getTime();
            long eDate = mUserInfo.getLicenseInfo().licenseEnddate.getTime();

            // Only the part after the last hyphen is kept. For example, "AAAA-BBBB-CCCC" gives
            // "CCCC", and a key with no hyphen is kept whole because lastIndexOf returns -1 and
            // the substring starts at 0.
            key = key.substring(key.lastIndexOf("-") + 1);
            // For example, login "user1", kind 2, suffix "CCCC" and dates 1000 and 2000 give
            // "user1|2|CCCC|1000|2000" before encryption. This field order must match the order
            // checkModelingSecurityInfo reads.
            String confirmMsg = loginId + "|" + type + "|" + key + "|" + sDate + "|" + eDate;
            return UtilLogin.encryptAria(confirmMsg);
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure an empty string is returned instead of the encrypted record.
            return "";
        }

    }

    /**
     * Used when the superuser already holds a record. The record is decrypted and must have five
     * non-empty fields. Then the id, the key suffix, the license kind and the validity window are
     * compared with the local license. Only full agreement continues to reqModelingRegister; each
     * mismatch shows its own alert tagged 50000 and stops the spinner.
     */
    private void checkModelingSecurityInfo() {
        try {
            processState = 50000;
            // superuser 의 last_name 에 저장된 보안 정보를 license 정보와 비교

            String confirmMsg = odmSecurityVO.getLast_name();
            // An empty record cannot be decrypted or split, so it ends the check with an alert
            // before decryption.
            if (confirmMsg.equals("")) {
                Util.confirmAlert(mActivity, getString(R.string.please_used_dc_modeling_software) + "[" + processState + "]");
                stopProgressBar();
                return;
            }
            confirmMsg = UtilLogin.decryptAria(confirmMsg);
            // The -1 limit keeps trailing empty fields. "a|2|K||" therefore gives five entries and
            // is caught by the empty-field scan instead of being shortened to three.
            String[] array = confirmMsg.split("\\|", -1);
            if (array.length == 5) {
                boolean isNoVal = false;
                for (int i = 0; i < array.length; i++) {
                    if (array[i].equals("")) {
                        isNoVal = true;
                        break;
                    }
                }
                if (!isNoVal) {
                    String id = array[0];                       // id
                    // A non-numeric type or date throws here. The outer catch then only stops the
                    // spinner and shows no alert.
                    int type = Integer.parseInt(array[1]);      // type
                    String key = array[2];                      // license key
                    long sDate = Long.parseLong(array[3]);      // sDate
                    long eDate = Long.parseLong(array[4]);      // eDate

                    if (id.equals(pref.getString("LOGIN_ID", ""))) {
                        //id가 같은지 검증

                        String licenseKey = mUserInfo.getLicenseInfo().licenseKey;
                        // Uses the same suffix rule as makeSecurityInfo, so a key stored as
                        // "AAAA-CCCC" and a local "BBBB-CCCC" still compare equal.
                        String localKey = licenseKey.substring(licenseKey.lastIndexOf("-") + 1);
                        if (key.equals(localKey)) {
                            //key가 같은지 검증

                            if (type == mUserInfo.getMsRegHistoryInfo().getMsLicenseInfo().getKind()) {
                                //type이 같은지 검증

                                long nowTime = new Date().getTime();
                                // The start must lie strictly before now, while the end is
                                // inclusive. With sDate 1000 and eDate 2000, a time of 1000 fails,
                                // 2000 passes and 2001 reports expiry.
                                if (nowTime > sDate) {
                                    //시작날짜 검증

                                    if (nowTime <= eDate) {
                                        //종료날짜 검증

                                        reqModelingRegister();

                                    } else {
                                        Util.confirmAlert(mActivity, getString(R.string.license_has_expired) + "[" + processState + "]");
                                        stopProgressBar();
                                        return;
                                    }
                                } else {
                                    Util.confirmAlert(mActivity, getString(R.string.it_is_not_a_license_term) + "[" + processState + "]");
                                    stopProgressBar();
                                    return;
                                }
                            } else {
                                Util.confirmAlert(mActivity, getString(R.string.the_purchased_product_info_is_different) + "[" + processState + "]");
                                stopProgressBar();
                                return;
                            }
                        } else {
                            Util.confirmAlert(mActivity, getString(R.string.the_license_is_different) + "[" + processState + "]");
                            stopProgressBar();
                            return;
                        }
                    } else {
                        Util.confirmAlert(mActivity, getString(R.string.the_authentication_id_is_different) + "[" + processState + "]");
                        stopProgressBar();
                        return;
                    }
                } else {
                    Util.confirmAlert(mActivity, getString(R.string.different_format_of_key) + "[" + processState + "]");
                    stopProgressBar();
                    return;
                }
            } else {
                Util.confirmAlert(mActivity, getString(R.string.different_format_of_key) + "[" + processState + "]");
                stopProgressBar();
            }
        } catch (Exception e) {
            e.printStackTrace();
            stopProgressBar();
        }
    }

    /**
     * Requests an activation count one higher than the local value. The local count is raised only
     * after the 71000 reply reports success, so a failed request leaves it unchanged.
     */
    private void reqLicenseActivation() {
        try {
            processState = 31000;

            org.json.simple.JSONObject job = new org.json.simple.JSONObject();
            job.put("idx", mUserInfo.getMsRegHistoryInfo().getIdx());
            job.put("id", mUserInfo.getMsRegHistoryInfo().getId());
            job.put("active_count", mUserInfo.getMsRegHistoryInfo().getActiveCount() + 1);
            user_operation.msLicenseActivation(job);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the user-list scan found no entry for the login id, an account is created with the stored
     * login id and password, and the 9800 reply continues the chain. Otherwise the chain goes
     * directly to adding the address.
     */
    private void reqModelingRegister() {
        try {
            processState = 40000;

            if (odmMyUserVO == null) {
                //회원가입이 되어있지 않는 상태로 추가해야함 (계정 생성 필요)
                String password = pref.getString("LOGIN_PASSWD", "");
                String id = pref.getString("LOGIN_ID", "");

                msOdmController.createUser(password, true, id, "", "", "", true, true, 1);

            } else {
                //이미 회원가입이 되어있는 상태로 로그인만 진행하면됨
                successModelingAuth();
            }
        } catch (Exception e) {
            e.printStackTrace();
            stopProgressBar();
        }
    }


    /**
     * First step of the add chain. processState is reset to 10000 so that the token reply advances
     * to the user list, even if an earlier attempt left it at a later step.
     */
    private void callGetTokenSuperUser() {
        String superuser = "";
        processState = 10000;
        if (mUserInfo.getMsRegHistoryInfo().getMsLicenseInfo().getKind() == 2) {
            superuser = SUPERUSER_NOTEBOOK;
        } else {
            superuser = SUPERUSER_SERVER;
        }
        // The superuser credentials are stored on the shared connection info for the following
        // controller calls. A successful 70100 reply replaces them with the user's own id and
        // password.
        app.getMsConnectionInfo().setConnectionId(superuser);
        app.getMsConnectionInfo().setConnectionPw(SUPERUSER_PASSWD);

        msOdmController.getMsAuthToken(superuser, SUPERUSER_PASSWD);
    }


    /**
     * First-time path, taken when the superuser's last name is empty. The encrypted license record
     * is written there, and the 9830 reply continues with license activation.
     */
    private void updateSuperuserSecurityInfo() {
        processState = 30000;
        // [id|type|key|sdate|edate] 보안 정보를 superuser 의 last_name 에 저장

        msOdmController.updateSuperuserSecurityInfo(odmSecurityVO.getId(), odmSecurityVO.getUsername(),
                odmSecurityVO.getPassword(), makeSecurityInfo());


    }


    /**
     * The reply arrives as message 9810, where the superuser and the user's own entry are picked
     * out.
     */
    private void callGetUserList() {
        processState = 20000;
        msOdmController.getUserList();
    }

    //===============================================================


    @SuppressLint("HandlerLeak")
    public Handler mOdmHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // Handles controller replies by message code: 9000 token, 9810 user list, 9830
            // superuser update, 9800 account creation. Each successful reply triggers the next
            // step of the add chain.
            try {
                String result = "";
                // Only a String payload is passed to checkError; any other payload is checked as
                // an empty string.
                if (msg.obj instanceof String) {
                    result = msg.obj.toString();
                }
                // When checkError reports an error, the library's alarm text for it is shown
                // instead of the code being dispatched.
                if (!MsOdmConInfo.checkError(result)) {

                    switch (msg.what) {
                        case 9000:
                            // 토큰 응답
                            if (!msg.obj.toString().equals("")) {
                                JSONObject jtoken = new JSONObject(msg.obj.toString());
                                // The token is kept both in PdcGlobal and on the shared connection
                                // info, so later controller calls can use either.
                                PdcGlobal.msWebToken = jtoken.getString("token");
                                Log.d(TAG, "MS_WEB_TOKEN received");
                                app.getMsConnectionInfo().setConnectionToken(PdcGlobal.msWebToken);

                                // A token reply at any other step is stored but does not trigger a
                                // further call.
                                if (processState == 10000) {
                                    //super user token get success -> go get odm user list
                                    callGetUserList();
                                }

                            } else {
                                Util.confirmAlert(mActivity, getString(R.string.get_token_error_msg1) + "[" + processState + "]\n" + getString(R.string.get_token_error_msg2));
                                stopProgressBar();
                            }
                            break;
                        case 9800:
                            // 유저 생성 응답
                            if (!msg.obj.toString().equals("")) {
                                successModelingAuth();
                            } else {
                                Util.confirmAlert(mActivity, getString(R.string.create_id_error_msg1) + "[" + processState + "]\n" + getString(R.string.create_id_error_msg2));
                                stopProgressBar();
                            }
                            break;
                        case 9810:
                            // 유저 리스트 응답

                            if (!msg.obj.toString().equals("")) {

                                JSONObject jobj = new JSONObject(msg.obj.toString());
                                Log.d(TAG, "Get User List = " + jobj.toString());
                                odmSecurityVO = null;
                                odmMyUserVO = null;
                                // A count of zero means no modeling users exist, so the superuser
                                // cannot be present and the chain stops with an alert.
                                int total = jobj.getInt("count");
                                if (total != 0) {

                                    String currentId = pref.getString("LOGIN_ID", "");
                                    String superuser = "";
                                    JSONArray array = jobj.getJSONArray("results");
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject user = array.getJSONObject(i);
                                        String username = user.getString("username");

                                        // The superuser name follows the license kind, as in
                                        // callGetTokenSuperUser. If several entries match, the
                                        // last one wins.
                                        if (mUserInfo.getMsRegHistoryInfo().getMsLicenseInfo().getKind() == 2) {
                                            //notebook
                                            superuser = SUPERUSER_NOTEBOOK;
                                            if (username.equals(superuser)) {
                                                odmSecurityVO = new MsOdmUserVO();
                                                odmSecurityVO.convertJsonToClass(user);
                                            }
                                        } else {
                                            //local server
                                            superuser = SUPERUSER_SERVER;
                                            if (username.equals(superuser)) {
                                                odmSecurityVO = new MsOdmUserVO();
                                                odmSecurityVO.convertJsonToClass(user);
                                            }
                                        }

                                        // An entry for the current login id fills odmMyUserVO;
                                        // without one, reqModelingRegister later creates the
                                        // account.
                                        if (username.equals(currentId)) {
                                            odmMyUserVO = new MsOdmUserVO();
                                            odmMyUserVO.convertJsonToClass(user);
                                        }
                                    }

                                    // Without a superuser entry the modeling software is treated
                                    // as not found. With one, an empty last name leads to the
                                    // first write and a filled one leads to the check.
                                    if (odmSecurityVO != null) {
                                        if (odmSecurityVO.getLast_name().equals("")) {
                                            // 동기화 정보가 저장되지 안았기 때문에 첫 저장
                                            updateSuperuserSecurityInfo();

                                        } else {
                                            // 이미 동기화 정보가 있기 때문에 연속하여 check
                                            checkModelingSecurityInfo();
                                        }
                                    } else {
                                        Util.confirmAlert(mActivity, getString(R.string.cannot_search_modeling_software) + "[" + processState + "]");
                                        stopProgressBar();
                                    }

                                } else {
                                    Util.confirmAlert(mActivity, getString(R.string.cannot_search_modeling_software) + "[" + processState + "]");
                                    stopProgressBar();
                                }
                            } else {
                                Util.confirmAlert(mActivity, getString(R.string.check_you_network_status) + "[" + processState + "]");
                                stopProgressBar();
                            }
                            break;
                        case 9830:
                            // 유저 정보 수정 응답
                            if (!msg.obj.toString().equals("")) {
                                // The superuser update succeeded, so the chain moves on to license
                                // activation through the account service.
                                reqLicenseActivation();
                            } else {
                                Util.confirmAlert(mActivity, getString(R.string.activate_error_msg1) + "[" + processState + "]\n" + getString(R.string.activate_error_msg2));
                                stopProgressBar();
                            }
                            break;
                    }
                } else {

                    String msg2 = MsOdmConInfo.getErrorAlarmMsg(result);
                    Util.confirmAlert(mActivity, msg2);
                    stopProgressBar();
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // This finally block runs after every message, including replies that started the
                // next request. The spinner is therefore dismissed each time a reply is handled,
                // not only at the end of the chain.
                stopProgressBar();
            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // for this plain Handler.
            return false;
        }
    });


    /**
     * Checks the name, the address, the format, the private-address rule and the port in that
     * order, and returns the first failure. On success it writes the form into the shared
     * connection info. Add mode installs a new MsConnectionInfo with a new entry, deploy type 200
     * and an empty domain; modify mode edits the existing entry in place.
     */
    private int checkInputValue() {
        try {
            String serverName = ti_et_server_name.getText().toString();
            String serverIp = ti_et_ip1.getText().toString();
            String port = ti_et_port.getText().toString();
            String memo = ti_et_memo.getText().toString();

            if (serverName.equals("")) {
                return ERROR_INPUT_NAME;
            } else if (serverIp.equals("")) {
                return ERROR_INPUT_IP;
            }

            // Only notebook addresses are format-checked; any non-empty text is accepted for a
            // server.
            if (mSelectType == TYPE_NOTEBOOK) {
                if (!checkIpFormat(serverIp)) {
                    return ERROR_FORMAT_IP;
                }
            }

            // checkPrivateIp returns true for every input, so this branch never yields
            // ERROR_PRIVATE_IP.
            if (check_private_ip) {
                if (mSelectType == TYPE_NOTEBOOK) {
                    if (!checkPrivateIp(serverIp)) {
                        return ERROR_PRIVATE_IP;
                    }
                }
            }

            if (port.equals("")) {
                return ERROR_INPUT_PORT;
            }

            if (mViewMode == MODE_ADD) {

                MsIpInfo info = new MsIpInfo();
                info.setName(serverName);
                info.setIp(serverIp);
                info.setDomain("");
                // A non-numeric port such as "80a" throws NumberFormatException here, and the
                // catch returns -1.
                info.setPort(Integer.parseInt(port));
                info.setNote(memo);
                info.setConnectType(mSelectType == TYPE_NOTEBOOK ? 2 : 3);
                info.setDeployType(200);

                MsConnectionInfo connectionInfo = new MsConnectionInfo();
                connectionInfo.setConnectionIpInfo(info);
                // Replaces the whole shared connection info, dropping any earlier token and
                // credentials. reqAddIp and the 70100 reply later read this new entry.
                app.setMsConnectionInfo(connectionInfo);

            } else if (mViewMode == MODE_MOD) {

                // The shared entry is edited before any request is sent, so reqModIp reads the new
                // values from it.
                MsIpInfo info = app.getMsConnectionInfo().getConnectionIpInfo();
                info.setName(serverName);
                info.setIp(serverIp);
                info.setDomain("");
                info.setPort(Integer.parseInt(port));
                info.setNote(memo);

            }
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }

    }


    private boolean checkIpFormat(String ip) {
        try {
            if (ip.contains(".")) {
                // The -1 limit keeps trailing empty parts, so "1.2.3." splits into four parts with
                // an empty last part and is rejected.
                String[] arrayIp = ip.split("\\.", -1);
                if (arrayIp.length == 4) {
                    for (int i = 0; i < arrayIp.length; i++) {
                        if (arrayIp[i].equals("")) {
                            return false;
                        }
                    }

                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean checkPrivateIp(String server_ip) {
        return true;
    }


    /**
     * Returns true only when a registration record exists, its state is 1 and its end date, parsed
     * as yyyy-MM-dd HH:mm:ss, lies after now. A time exactly at the end counts as expired. An
     * exception while reading or parsing falls through to the final true.
     */
    private boolean checkUserLicense() {
        try {
            MsRegHistoryInfo info = mUserInfo.getMsRegHistoryInfo();
            if (info != null && info.getState() == 1) {
                String strSdate = info.getEndDate();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date sdate = format.parse(strSdate);

                long nowTime = System.currentTimeMillis();
                if (nowTime >= sdate.getTime()) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Any spinner that is already showing is dismissed first, so only one is ever shown. The
     * spinner is not cancelable, so only stopProgressBar closes it.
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

    private void stopProgressBar() {

        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Handles account-service replies. Only action 10400 is handled; the sub code selects the
     * operation, a ret code of 1 is success and -1 is shown as a toast with the message.
     */
    @Override
    public void ariseGenEvent(senderObject sender, String str, int action) {
        Log.i(TAG, "####  str = " + str + ", action = " + action);

        switch (action) {
            case 10400: {
                switch (sender.getSubActionCode()) {
                    case 70100: {
                        // IP 추가
                        stopProgressBar();
                        switch (sender.getRetCode()) {
                            case 1: {
                                Log.i(TAG, sender.getMessage() + ", retCode = " + sender.getRetCode());
                                try {

                                    JSONObject jobj = new JSONObject(sender.getRetMessage());
                                    int idx = Integer.parseInt(jobj.getString("ret"));
                                    // A "ret" of -2 means the address already exists; the dialog
                                    // then stays open and nothing is added.
                                    if (idx == -2) {
                                        Util.confirmAlert(mActivity, R.string.error_exist_dup_ip);
                                    } else {

                                        MsIpInfo info = app.getMsConnectionInfo().getConnectionIpInfo();
                                        // Any other "ret" is the server-assigned index, which is
                                        // stored so that later modify and delete requests can
                                        // address the entry.
                                        info.setIdx(idx);
                                        if (mSelectType == TYPE_NOTEBOOK) {
                                            mUserInfo.getMsRegHistoryInfo().getNotebookIpList().add(info);
                                        } else if (mSelectType == TYPE_SERVER) {
                                            mUserInfo.getMsRegHistoryInfo().getLocalServerIpList().add(info);
                                        }
                                        // Replaces the superuser credentials set in
                                        // callGetTokenSuperUser with the user's own id and
                                        // password.
                                        app.getMsConnectionInfo().setConnectionId(mUserInfo.getMsRegHistoryInfo().getId());
                                        app.getMsConnectionInfo().setConnectionPw(mUserInfo.getMsRegHistoryInfo().getPassword());

                                        Util.showToast(mActivity, R.string.add_success);
                                        // Code 10004000 tells the caller that an add succeeded,
                                        // before the dialog closes.
                                        mDialogListener.dialogListener(10004000, null);
                                        closePopup();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                            case -1: {
                                try {

                                    Log.i(TAG, sender.getMessage() + ", retCode = " + sender.getRetCode());
                                    JSONObject jobj = new JSONObject(sender.getRetMessage());
                                    int idx = Integer.parseInt(jobj.getString("ret"));
                                    Toast.makeText(getActivity(), sender.getMessage() + ", retCode = " + sender.getRetCode(), Toast.LENGTH_SHORT).show();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                        }
                    }
                    break;
                    case 70200: {
                        // IP 수정
                        stopProgressBar();
                        switch (sender.getRetCode()) {
                            case 1: {
                                Log.i(TAG, sender.getMessage() + ", retCode = " + sender.getRetCode());
                                try {

                                    JSONObject jobj = new JSONObject(sender.getRetMessage());


                                    // Reads the form again instead of the reply. These are the
                                    // same values that checkInputValue already wrote into the
                                    // shared entry.
                                    String serverName = ti_et_server_name.getText().toString();
                                    String serverIp = ti_et_ip1.getText().toString();
                                    String port = ti_et_port.getText().toString();
                                    String memo = ti_et_memo.getText().toString();

                                    MsIpInfo info = app.getMsConnectionInfo().getConnectionIpInfo();
                                    info.setName(serverName);
                                    info.setIp(serverIp);
                                    info.setPort(Integer.parseInt(port));
                                    info.setNote(memo);

                                    Util.showToast(mActivity, R.string.mod_success);
                                    // Code 10002000 tells the caller that a modify succeeded.
                                    mDialogListener.dialogListener(10002000, null);
                                    closePopup();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                            case -1: {
                                try {

                                    Log.i(TAG, sender.getMessage() + ", retCode = " + sender.getRetCode());
                                    JSONObject jobj = new JSONObject(sender.getRetMessage());
                                    int idx = Integer.parseInt(jobj.getString("ret"));
                                    Toast.makeText(getActivity(), sender.getMessage() + ", retCode = " + sender.getRetCode(), Toast.LENGTH_SHORT).show();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                        }
                    }
                    break;
                    case 71000: {
                        // 라이선스 활성화
                        switch (sender.getRetCode()) {
                            case 1: {
                                Log.i(TAG, sender.getMessage() + ", retCode = " + sender.getRetCode());
                                try {
                                    JSONObject jobj = new JSONObject(sender.getRetMessage());
                                    int result = Integer.parseInt(jobj.getString("ret"));

                                    // On success the local count is raised to match the requested
                                    // value and the chain continues to reqModelingRegister. A
                                    // "ret" of -1 ends the chain without an alert.
                                    if (result != -1) {
                                        int active = mUserInfo.getMsRegHistoryInfo().getActiveCount();
                                        active++;
                                        mUserInfo.getMsRegHistoryInfo().setActiveCount(active);

                                        reqModelingRegister();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    stopProgressBar();
                                }
                                break;
                            }
                            case -1: {
                                stopProgressBar();
                                try {

                                    Log.i(TAG, sender.getMessage() + ", retCode = " + sender.getRetCode());
                                    JSONObject jobj = new JSONObject(sender.getRetMessage());
                                    int idx = Integer.parseInt(jobj.getString("ret"));
                                    Toast.makeText(getActivity(), sender.getMessage() + ", retCode = " + sender.getRetCode(), Toast.LENGTH_SHORT).show();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                        }
                    }
                    break;
                    case 70300: {
                        // IP 삭제
                        stopProgressBar();
                        switch (sender.getRetCode()) {
                            case 1: {
                                Log.i(TAG, sender.getMessage() + ", retCode = " + sender.getRetCode());
                                try {

                                    // The login id is used in the key of the stored
                                    // connection-index preference, which is reset below.
                                    String loginId = Util.getUserId();
                                    JSONObject jobj = new JSONObject(sender.getRetMessage());
                                    MsIpInfo info = app.getMsConnectionInfo().getConnectionIpInfo();
                                    // delIdx is read from the shared entry, which is the entry
                                    // that reqDelIp sent for deletion.
                                    int delIdx = info.getIdx();

                                    if (mSelectType == TYPE_NOTEBOOK) {
                                        // Removes only the first list item with that index, then
                                        // stops.
                                        for (int i = 0; i < mUserInfo.getMsRegHistoryInfo().getNotebookIpList().size(); i++) {
                                            MsIpInfo tmpIp = mUserInfo.getMsRegHistoryInfo().getNotebookIpList().get(i);
                                            if (tmpIp.getIdx() == delIdx) {
                                                mUserInfo.getMsRegHistoryInfo().getNotebookIpList().remove(i);
                                                break;
                                            }
                                        }

                                        // delIdx was read from this same info, so this condition
                                        // holds. The entry's fields are cleared and the stored
                                        // preferences are reset to index -1, an empty URL and port
                                        // 8000; commit writes them synchronously.
                                        if (info.getIdx() == delIdx) {
                                            info.setConnectType(0);
                                            info.setName("");
                                            info.setIp("");
                                            info.setPort(0);

                                            editor.putInt("MS_MODELING_CONNECTION_IDX_" + loginId, -1);
                                            editor.putString("WEB_ODM_URL", "");
                                            editor.putString("WEB_ODM_PORT", "8000");
                                            editor.commit();
                                        }

                                    } else if (mSelectType == TYPE_SERVER) {

                                        for (int i = 0; i < mUserInfo.getMsRegHistoryInfo().getLocalServerIpList().size(); i++) {
                                            MsIpInfo tmpIp = mUserInfo.getMsRegHistoryInfo().getLocalServerIpList().get(i);
                                            if (tmpIp.getIdx() == delIdx) {
                                                mUserInfo.getMsRegHistoryInfo().getLocalServerIpList().remove(i);
                                                break;
                                            }
                                        }

                                        // This compares the same shared entry, so the condition
                                        // holds. In the server branch only the stored preferences
                                        // are reset, and the entry's fields are kept.
                                        if (app.getMsConnectionInfo().getConnectionIpInfo().getIdx() == delIdx) {

                                            editor.putInt("MS_MODELING_CONNECTION_IDX_" + loginId, -1);
                                            editor.putString("WEB_ODM_URL", "");
                                            editor.putString("WEB_ODM_PORT", "8000");
                                            editor.commit();

                                        }
                                    }

                                    Util.showToast(mActivity, R.string.delete_success);
                                    // Code 10003000 tells the caller that a delete succeeded,
                                    // before the dialog closes.
                                    mDialogListener.dialogListener(10003000, null);
                                    closePopup();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                            case -1: {
                                try {
                                    Log.i(TAG, sender.getMessage() + ", retCode = " + sender.getRetCode());
                                    Toast.makeText(getActivity(), sender.getMessage() + ", retCode = " + sender.getRetCode(), Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                        }
                    }
                    break;
                }
            }
        }
    }
}
