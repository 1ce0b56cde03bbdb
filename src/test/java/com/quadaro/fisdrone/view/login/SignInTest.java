package com.quadaro.fisdrone.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.quadaro.fisdrone.AppDriver;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.magnetlib.globalmain;
import com.quadaro.magnetlib.user.loginoperation;
import com.quadaro.polarisms.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.CompanyServer;

/**
 * Sign-in on the company server stand-in (the server .cfg asset points the app at 127.0.0.1:18080).
 * The stand-in's licence record is absent and expired, and LoginActivity checks the licence term after
 * a server sign-in, so a right password ends at the licence message, not at the main menu.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	private CompanyServer server;
	private LoginActivity login;

	@Before
	public void setUp() throws Exception {
		server = new CompanyServer();
		server.start(CompanyServer.DEFAULT_PORT);
		server.addUser("kim", "pw-right", "Kim");
		login = AppDriver.login(AppDriver.next(AppDriver.intro(), 10000));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private String serverSignIn(String id, String password) {
		((EditText) login.findViewById(R.id.et_login_id)).setText(id);
		((EditText) login.findViewById(R.id.et_login_passwd)).setText(password);
		String answer = answer(login.findViewById(R.id.btn_login));
		assertNull("no screen follows", org.robolectric.Shadows.shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
		return answer;
	}

	/** Clicks and returns the message the app answers with (and closes it). */
	private String answer(View button) {
		Dialog before = ShadowDialog.getLatestDialog();
		button.performClick();
		Dialog shown = null;
		for (int i = 0; i < 100 && shown == null; i++) {
			AppDriver.idle(100);
			Dialog d = ShadowDialog.getLatestDialog();
			if (d != before && d != null && d.isShowing() && !(d instanceof ProgressDialog)
					&& d.findViewById(android.R.id.message) != null) shown = d;
		}
		assertNotNull("the answer is shown", shown);
		shown.dismiss();
		return ((TextView) shown.findViewById(android.R.id.message)).getText().toString();
	}

	/** Sign-in -> Register, the form filled; ids are 7 characters at least, passwords 8. */
	private Dialog registerForm(String id, String password) {
		login.findViewById(R.id.btn_register).performClick();
		AppDriver.idle(500);
		Dialog reg = ((PolarisRegisterDialog) login.getSupportFragmentManager().findFragmentByTag(PolarisRegisterDialog.TAG)).getDialog();
		int[] fields = {R.id.et_input_id, R.id.et_input_passwd, R.id.et_input_passwd2, R.id.et_input_email,
				R.id.et_input_phonenum1, R.id.et_input_phonenum2, R.id.et_input_phonenum3};
		String[] values = {id, password, password, id + "@example.com", "010", "1234", "5678"};
		for (int i = 0; i < fields.length; i++) ((EditText) reg.findViewById(fields[i])).setText(values[i]);
		((CheckBox) reg.findViewById(R.id.cb_agree_terms)).setChecked(true);
		((CheckBox) reg.findViewById(R.id.cb_agree_policy)).setChecked(true);
		return reg;
	}

	@Test
	public void userRegisteredThroughTheAppSignsInAndItsIdIsTaken() {
		Dialog reg = registerForm("parkjiwoo", "pw-secret1");
		assertEquals(login.getString(R.string.available_id), answer(reg.findViewById(R.id.btn_dup_check_id)));
		assertEquals(login.getString(R.string.success_join), answer(reg.findViewById(R.id.btn_register)));
		assertEquals(login.getString(R.string.license_has_expired), serverSignIn("parkjiwoo", "pw-secret1"));

		reg = registerForm("parkjiwoo", "pw-other12");
		assertEquals(login.getString(R.string.error_exist_dup_id), answer(reg.findViewById(R.id.btn_dup_check_id)));
		// an id taken between the ID check and Register: register refuses it, the form stays open
		((EditText) reg.findViewById(R.id.et_input_id)).setText("leesurvey");
		assertEquals(login.getString(R.string.available_id), answer(reg.findViewById(R.id.btn_dup_check_id)));
		server.addUser("leesurvey", "pw-lee1234", "Lee");
		reg.findViewById(R.id.btn_register).performClick();
		AppDriver.idle(3000);
		assertTrue(reg.isShowing());
		assertEquals(login.getString(R.string.invalid_passwd), serverSignIn("leesurvey", "pw-other12"));
	}

	@Test
	public void serverSignInWithTheRightPasswordStopsAtTheExpiredLicence() {
		assertEquals(login.getString(R.string.license_has_expired), serverSignIn("kim", "pw-right"));
		assertEquals(2, globalmain.g_onoffline_flag);
		// the server knew the user: the lib holds the reply's user and its (expired) licence
		SmartMGApplication app = (SmartMGApplication) login.getApplication();
		assertEquals("Kim", app.getMagnet_libmain().getUserInfo().userName);
		assertNotNull(app.getMagnet_libmain().getUserInfo().getLicenseInfo());
		// the id is kept only after a sign-in that passes
		assertEquals("", app.getPreferencesManager().getSharedPreferences().getString("LOGIN_ID", ""));
	}

	@Test
	public void wrongPasswordIsRefused() {
		assertEquals(login.getString(R.string.invalid_passwd), serverSignIn("kim", "pw-wrong"));
	}

	@Test
	public void unknownIdIsRefused() {
		assertEquals(login.getString(R.string.id_not_exist), serverSignIn("nobody", "pw-right"));
	}

	@Test
	public void offlineSignInIsReportedAsSuccess() throws Exception {
		// the lib's offline sign-in, as the screen's offline button makes it
		loginoperation op = new loginoperation(((SmartMGApplication) login.getApplication()).getMagnet_libmain());
		final int[] ret = {0};
		op.setEventListener((obj, msg, code) -> {
			if (code == 10400) ret[0] = obj.getRetCode();
		});
		globalmain.g_onoffline_flag = 1;
		op.userOffLineLogin("kim", "device-1", "uuid-1");
		for (int i = 0; i < 50 && ret[0] == 0; i++) AppDriver.idle(100);
		assertEquals(1, ret[0]);
	}

	@Test
	public void offlineSignInWithoutIdIsRefused() {
		((EditText) login.findViewById(R.id.et_login_id)).setText("  ");
		login.findViewById(R.id.btn_offline_login).performClick();
		AppDriver.idle(1000);
		assertEquals(login.getString(R.string.check_input_id), ShadowToast.getTextOfLatestToast());
		assertNull(org.robolectric.Shadows.shadowOf(login).getNextStartedActivity());
	}
}
