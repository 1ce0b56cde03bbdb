package com.quadaro.fisdrone.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.quadaro.fisdrone.AppDriver;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.magnetlib.globalmain;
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
		login.findViewById(R.id.btn_login).performClick();
		Dialog shown = null;
		for (int i = 0; i < 100 && shown == null; i++) {
			AppDriver.idle(100);
			Dialog d = ShadowDialog.getLatestDialog();
			if (d != null && d.isShowing() && d.findViewById(android.R.id.message) != null) shown = d;
		}
		assertNotNull("the sign-in answer is shown", shown);
		assertNull("no screen follows", org.robolectric.Shadows.shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
		return ((TextView) shown.findViewById(android.R.id.message)).getText().toString();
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
	public void offlineSignInWithoutIdIsRefused() {
		((EditText) login.findViewById(R.id.et_login_id)).setText("  ");
		login.findViewById(R.id.btn_offline_login).performClick();
		AppDriver.idle(1000);
		assertEquals(login.getString(R.string.check_input_id), ShadowToast.getTextOfLatestToast());
		assertNull(org.robolectric.Shadows.shadowOf(login).getNextStartedActivity());
	}
}
