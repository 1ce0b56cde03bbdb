/*
 * Runs the login screen: it reads an id and password, starts a server or local login through
 * loginoperation, and on the reply opens MainActivity and closes itself. setInit must run before
 * any button is used, because it creates the shared library object when needed and registers this
 * activity as the listener. Replies arrive in ariseGenEvent, which filters on action 10400 and
 * posts the result to the main thread. There the sub-action code picks finishServerLogin or
 * finishOfflineLogin. Both finish methods save the id, reset PdcAuthorInfo.authorInfo and create
 * the modeling connection info before switching screens.
 */
package com.quadaro.fisdrone.view.login;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quadaro.fisdrone.BaseActivity;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.NetworkUtil;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.UtilLogin;
import com.quadaro.fisdrone.view.main.MainActivity;
import com.quadaro.magnetlib.globalmain;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.magnetlib.user.licenseinfo;
import com.quadaro.magnetlib.user.loginoperation;
import com.quadaro.magnetlib.user.userinfo;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.GroupFlight.PdcAuthorInfo;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;

import org.json.JSONObject;

/**
 * 로그인 화면.
 * 서버 로그인(subaction 1100, g_onoffline_flag 2) 또는 로컬 로그인(LocalTask 13100, g_onoffline_flag 1) 후
 * MainActivity 를 시작한다. 글로벌 버전(releaseType 1)은 인증(활성화)된 경우에만 로컬 로그인한다.
 */
public class LoginActivity extends BaseActivity implements magnetListner {

	public static final String TAG = "LoginActivity";
	Context mContext = this;

	private EditText et_login_id = null;
	private EditText et_login_passwd = null;
	private Button btn_login = null;
	private Button btn_offline_login = null;
	private Button btn_register = null;
	private Button btn_certification = null;

	/**
	 * Created in setInit around the shared library object. Every login request goes through it,
	 * and its replies come back to ariseGenEvent.
	 */
	private loginoperation login_operation = null;

	/**
	 * checkInput sets both values from the trimmed fields. The finish methods read them later, so
	 * they hold the values of the last request.
	 */
	private String mLoginId = "";
	private String mLoginPasswd = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);

		// A failure in any step is only printed, leaving the screen partly set up. If setInit
		// throws, login_operation stays null, and pressing login then throws inside the click
		// handler, where that exception is also printed.
		try {
			setInit();
			setView();
			setFunc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setInit() throws Exception {
		// The library object lives in the application and is created only when it is missing, so
		// later screens reuse it.
		if (app.getMagnet_libmain() == null) {
			app.createMagnetLibMain();
		}
		app.getMagnet_libmain().setActivityContext(getBaseContext());

		login_operation = new loginoperation(app.getMagnet_libmain());
		// Registering this activity makes ariseGenEvent receive the replies to every request sent
		// below.
		login_operation.setEventListener(this);
	}

	private void setView() throws Exception {
		et_login_id = (EditText) findViewById(R.id.et_login_id);
		et_login_passwd = (EditText) findViewById(R.id.et_login_passwd);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_offline_login = (Button) findViewById(R.id.btn_offline_login);
		btn_register = (Button) findViewById(R.id.btn_register);
		btn_certification = (Button) findViewById(R.id.btn_certification);

		btn_login.setOnClickListener(listener);
		btn_offline_login.setOnClickListener(listener);
		btn_register.setOnClickListener(listener);
		btn_certification.setOnClickListener(listener);
		findViewById(R.id.btn_license).setOnClickListener(listener);
		findViewById(R.id.btn_agency_list).setOnClickListener(listener);
		findViewById(R.id.btn_view_terms).setOnClickListener(listener);
		findViewById(R.id.btn_view_policy).setOnClickListener(listener);

		// 글로벌 버전은 인증 후 로컬 로그인만 사용
		if (GLV.releaseType == 1) {
			btn_offline_login.setVisibility(View.GONE);
			btn_register.setVisibility(View.GONE);
			btn_certification.setVisibility(View.VISIBLE);
		} else {
			btn_certification.setVisibility(View.GONE);
		}
	}

	private void setFunc() throws Exception {
		// Pre-fills the id saved by the last successful login. The password field is left empty.
		et_login_id.setText(pref.getString("LOGIN_ID", ""));
	}

	/**
	 * One listener serves all eight buttons by switching on the view id. Exceptions from any
	 * action are printed, not shown to the user.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
					case R.id.btn_login:
						// In the global release the main login button runs the certification check
						// and a local login instead of a server request.
						if (GLV.releaseType == 1) {
							reqGlobalLogin();
						} else {
							reqServerLogin();
						}
						break;
					case R.id.btn_offline_login:
						reqOfflineLogin();
						break;
					case R.id.btn_register:
						openRegisterDialog();
						break;
					case R.id.btn_certification:
						openGlobalCertificationDialog();
						break;
					case R.id.btn_license:
						openLicenseUnlockDialog();
						break;
					case R.id.btn_agency_list:
						// The tag lookup stops a second tap from adding a duplicate dialog while
						// one is already showing.
						if (getSupportFragmentManager().findFragmentByTag(AgencyListPopupDialog.TAG) == null) {
							new AgencyListPopupDialog().show(getSupportFragmentManager(), AgencyListPopupDialog.TAG);
						}
						break;
					case R.id.btn_view_terms:
					case R.id.btn_view_policy:
						Intent intent = new Intent(mActivity, TermsAndPolicyActivity.class);
						// The same screen serves both buttons; the extra is true only for the
						// policy button.
						intent.putExtra(TermsAndPolicyActivity.IS_Policy, v.getId() == R.id.btn_view_policy);
						startActivity(intent);
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/** 입력값 확인, 아이디와 (필요하면) 비밀번호 */
	private boolean checkInput(boolean needPasswd) {
		// Both fields are read and trimmed every time, even when no password is needed, so a
		// password made only of spaces counts as empty.
		mLoginId = et_login_id.getText().toString().trim();
		mLoginPasswd = et_login_passwd.getText().toString().trim();

		if (TextUtils.isEmpty(mLoginId)) {
			Util.showToast(mActivity, R.string.check_input_id);
			return false;
		}
		// reqOfflineLogin passes false, so a local login proceeds with just an id.
		if (needPasswd && TextUtils.isEmpty(mLoginPasswd)) {
			Util.showToast(mActivity, R.string.check_input_passwd);
			return false;
		}
		return true;
	}

	/** 서버 로그인 (subaction 1100) */
	private void reqServerLogin() throws Exception {
		if (!checkInput(true)) return;

		// A status of 3 stops the request and shows the network-retry message.
		if (NetworkUtil.getNetworkConnectionStatus(getApplicationContext()) == 3) {
			Util.showToast(mActivity, R.string.check_your_network_and_retry);
			return;
		}
		Util.callHideSoftKeyBoard(mActivity);

		// The mode flag is static in the library. It is set before the request, so it is already
		// in place when the reply arrives.
		globalmain.g_onoffline_flag = 2;
		showProgressDialog(getString(R.string.wait_msg2), mActivity);
		login_operation.userLogin(mLoginId, mLoginPasswd, "",
				Util.getDeviceId(getApplicationContext()),
				Util.getDeviceUUID(getApplicationContext(), app),
				Build.MODEL, app.getMyPhonenum(),
				Util.getCountryCode(getApplicationContext()));
	}

	/** 로컬 로그인 (LocalTask 13100) */
	private void reqOfflineLogin() throws Exception {
		if (!checkInput(false)) return;
		Util.callHideSoftKeyBoard(mActivity);

		globalmain.g_onoffline_flag = 1;
		showProgressDialog(getString(R.string.wait_msg2), mActivity);
		// Only the id and the device identifiers are sent; the password is not part of the local
		// request.
		login_operation.userOffLineLogin(mLoginId,
				Util.getDeviceId(getApplicationContext()),
				Util.getDeviceUUID(getApplicationContext(), app));
	}

	/** 글로벌 버전: 인증(활성화)된 단말만 로컬 로그인 */
	private void reqGlobalLogin() throws Exception {
		// If checkCertification returns false, the certification dialog opens and no login is
		// sent. Otherwise this is the same as the offline button.
		if (!UtilLogin.checkCertification(mActivity, true)) {
			openGlobalCertificationDialog();
			return;
		}
		reqOfflineLogin();
	}

	@Override
	public void ariseGenEvent(senderObject sender, String msg, int action) {
		Log.i(TAG, "####  str = " + msg + ", action = " + action);
		// Events with any other action code are logged and ignored.
		if (action != 10400) return;

		// The progress dialog is dismissed before the result is checked, so it closes on success
		// and on failure alike.
		dismissProgressDialog();
		// The codes are copied into finals now, because the posted task runs later and can only
		// capture final values.
		final int subAction = sender.getSubActionCode();
		final int retCode = sender.getRetCode();
		final int errCode = sender.getErrCode();

		// loginoperation stores the user info in the lib only after this callback returns
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					// A server reply with a retCode other than 1 shows the error. A local reply
					// (13100) always continues to finishOfflineLogin whatever retCode is. Any
					// other sub-action does nothing.
					if (subAction == 1100) {
						if (retCode == 1) {
							finishServerLogin();
						} else {
							showLoginError(errCode);
						}
					} else if (subAction == 13100) {
						finishOfflineLogin();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Three codes have their own message. Any other code shows the generic failure text with the
	 * code appended in brackets.
	 */
	private void showLoginError(int errCode) {
		switch (errCode) {
			case 5150:
				Util.confirmAlert(mActivity, R.string.id_not_exist);
				break;
			case 5160:
				Util.confirmAlert(mActivity, R.string.invalid_passwd);
				break;
			case 5120:
				Util.confirmAlert(mActivity, R.string.check_your_network_and_retry);
				break;
			default:
				Util.confirmAlert(mActivity, getString(R.string.login_failed) + " [" + errCode + "]");
				break;
		}
	}

	private void finishServerLogin() throws Exception {
		userinfo uinfo = app.getMagnet_libmain().getUserInfo();

		// 라이선스 기간 확인
		licenseinfo linfo = uinfo.getLicenseInfo();
		if (linfo == null) {
			// A missing license reuses the error path with code 5110, which has no case of its
			// own, so the user sees the generic failure text followed by " [5110]".
			showLoginError(5110);
			return;
		}
		// Each bound is checked only when it is set, so a license with no start or end date passes
		// that check. If either check fails, nothing is written to preferences and the screen
		// stays.
		long now = System.currentTimeMillis();
		if (linfo.licenseStartdate != null && now < linfo.licenseStartdate.getTime()) {
			Util.confirmAlert(mActivity, R.string.it_is_not_a_license_term);
			return;
		}
		if (linfo.licenseEnddate != null && now > linfo.licenseEnddate.getTime()) {
			Util.confirmAlert(mActivity, R.string.license_has_expired);
			return;
		}

		// These are saved only after the license checks pass, so a rejected login leaves the
		// previously stored id in place.
		editor.putString("LOGIN_ID", mLoginId);
		editor.putString("LOGIN_PASSWD", mLoginPasswd);
		editor.commit();

		// 그룹비행/동시접속 권한
		PdcAuthorInfo.authorInfo = null;
		// authorInfo was cleared just above, so a previous login's rights never carry over. An
		// authority string that is not valid JSON throws here; the caller prints it, and the main
		// screen is not opened.
		if (!TextUtils.isEmpty(uinfo.getAuthority())) {
			PdcAuthorInfo.authorInfo = new PdcAuthorInfo().convertJsonToClass(new JSONObject(uinfo.getAuthority()));
		}

		// 모델링 접속 정보
		app.createMsModelingConnectionInfo();

		goMainActivity();
	}

	private void finishOfflineLogin() throws Exception {
		// the offline reply carries no user, so the lib keeps the entered id
		userinfo uinfo = app.getMagnet_libmain().getUserInfo();
		// A null user info is skipped; the id is still saved and the main screen is still opened.
		if (uinfo != null) uinfo.userID = mLoginId;

		editor.putString("LOGIN_ID", mLoginId);
		// A blank password leaves the stored password unchanged, because a local login does not
		// require one.
		if (!TextUtils.isEmpty(mLoginPasswd)) {
			editor.putString("LOGIN_PASSWD", mLoginPasswd);
		}
		editor.commit();

		// Only cleared here, so after a local login no earlier rights remain in authorInfo.
		PdcAuthorInfo.authorInfo = null;
		app.createMsModelingConnectionInfo();

		goMainActivity();
	}

	private void goMainActivity() {
		Intent intent = new Intent(LoginActivity.this, MainActivity.class);
		startActivity(intent);
		// finish removes the login screen, so going back from MainActivity does not return here.
		finish();
	}

	/* dialogs */
	private void openRegisterDialog() {
		// Returns early if a dialog with this tag already exists, so repeated taps open only one.
		if (getSupportFragmentManager().findFragmentByTag(PolarisRegisterDialog.TAG) != null) return;
		PolarisRegisterDialog dialog = new PolarisRegisterDialog();
		dialog.setDialogListener(new TSBaseDialogFragment.DialogListener() {
			@Override
			public void dialogListener(int resultCode, Object data) {
				// Only a successful registration refreshes the id field, using the id saved to
				// preferences.
				if (resultCode == PolarisRegisterDialog.SUCCESS_POLARIS_AUTH) {
					et_login_id.setText(pref.getString("LOGIN_ID", ""));
				}
			}
		});
		dialog.show(getSupportFragmentManager(), PolarisRegisterDialog.TAG);
	}

	private void openLicenseUnlockDialog() {
		if (getSupportFragmentManager().findFragmentByTag(LicenseUnlockDialog.TAG) != null) return;
		new LicenseUnlockDialog().show(getSupportFragmentManager(), LicenseUnlockDialog.TAG);
	}

	private void openGlobalCertificationDialog() {
		if (getSupportFragmentManager().findFragmentByTag(GlobalCertificationDialog.TAG) != null) return;
		GlobalCertificationDialog dialog = new GlobalCertificationDialog();
		dialog.setDialogListener(new TSBaseDialogFragment.DialogListener() {
			@Override
			public void dialogListener(int resultCode, Object data) {
				// Each choice opens its own dialog through showGlobalDialog. Any other result code
				// does nothing.
				switch (resultCode) {
					case GlobalCertificationDialog.REGISTER:
						showGlobalDialog(new GlobalRegisterDialog(), GlobalRegisterDialog.TAG);
						break;
					case GlobalCertificationDialog.ACT_DEACT:
						showGlobalDialog(new GlobalActivationDialog(), GlobalActivationDialog.TAG);
						break;
					case GlobalCertificationDialog.CHANGE_PW:
						showGlobalDialog(new GlobalChangePasswdDialog(), GlobalChangePasswdDialog.TAG);
						break;
					case GlobalCertificationDialog.LICENSE_INFO:
						showGlobalDialog(new GlobalLicenseInfoDialog(), GlobalLicenseInfoDialog.TAG);
						break;
				}
			}
		});
		dialog.show(getSupportFragmentManager(), GlobalCertificationDialog.TAG);
	}

	/**
	 * Shared by the four global dialogs. It skips if a dialog with the tag is already showing, and
	 * on any result code it re-reads the saved id into the field.
	 */
	private void showGlobalDialog(TSBaseDialogFragment dialog, String tag) {
		if (getSupportFragmentManager().findFragmentByTag(tag) != null) return;
		dialog.setDialogListener(new TSBaseDialogFragment.DialogListener() {
			@Override
			public void dialogListener(int resultCode, Object data) {
				// 활성화/가입 후 저장된 아이디 표시
				if (et_login_id != null) et_login_id.setText(pref.getString("LOGIN_ID", ""));
			}
		});
		dialog.show(getSupportFragmentManager(), tag);
	}
}
