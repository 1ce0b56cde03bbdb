/*
 * Exercises the settings screens end to end: the app is driven from its start, and a paired
 * receiver is attached to the Bluetooth link for the tests that need one. Each test walks the
 * screens by their numeric flags and presses their controls. It then checks the commands the
 * receiver got, the saved preferences and the toasts or dialogs shown. Helpers wait on fragments
 * by tag and on conditions with until, because screen changes and device traffic finish
 * asynchronously. tearDown closes the link and stops the server only when a test created them.
 */
package com.quadaro.fisdrone.view.settings;

import static com.quadaro.fisdrone.view.settings.EquipmentRtkCodeSettingsTest.containsText;
import static com.quadaro.fisdrone.view.settings.EquipmentRtkCodeSettingsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;

import androidx.fragment.app.DialogFragment;

import com.quadaro.fisdrone.AppDriver;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.view.login.LoginActivity;
import com.quadaro.fisdrone.view.main.MainActivity;
import com.quadaro.polarisms.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.CompanyServer;
import standin.DeviceLink;
import standin.GnssReceiver;

/**
 * The base settings and the receiver set up as an RTK base at an entered
 * position, the SBAS and MBC correction types, and the device registration list against the company
 * server stand-in; from the app's start through the settings screens.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseCorrectionDeviceSettingsTest {

	private MainActivity main;
	private SmartMGApplication app;
	private SharedPreferences pref;
	/**
	 * Set only by the tests that need a receiver or a server; null otherwise, which tearDown
	 * checks.
	 */
	private DeviceLink link;
	private CompanyServer server;

	@After
	public void tearDown() {
		if (link != null) link.close();
		if (server != null) server.stop();
	}

	/**
	 * Must run once the main screen exists, since app and pref are read from the running
	 * application at that point.
	 */
	private void started(MainActivity m) {
		main = m;
		app = SmartMGApplication.getApp();
		pref = app.getPreferencesManager().getSharedPreferences();
	}

	/**
	 * Waits up to 3 s for the fragment tagged with the screen number to exist and have a view,
	 * then idles 500 ms so the layout settles before views are looked up.
	 */
	private View screen(int flag) {
		String tag = String.valueOf(flag);
		until(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null
				&& main.getSupportFragmentManager().findFragmentByTag(tag).getView() != null, 3000);
		AppDriver.idle(500);
		return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	/** Settings > RTK settings, with the given correction type picked. */
	private View rtkSettings(int type) {
		main.viewScreen(50000, null);
		screen(50000).findViewById(R.id.lin_rtk_settings).performClick();
		View rtk = screen(50300);
		// A negative type leaves the spinner as saved; the SBAS test uses this to see the kept
		// selection.
		if (type >= 0) ((Spinner) rtk.findViewById(R.id.spinner_rtk_type)).setSelection(type);
		AppDriver.idle(500);
		return rtk;
	}

	/** A latitude or longitude typed in the angle dialog the field opens. */
	private void angle(View field, String degrees) {
		field.performClick();
		AppDriver.idle(300);
		// The angle field opens its input as a dialog fragment, found by that dialog's tag.
		DialogFragment d = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(
				com.quadaro.smartmagnetts.view.measure.popup.TSAngleInputDialog.TAG);
		assertNotNull(d);
		((EditText) d.getDialog().findViewById(R.id.et_angle)).setText(degrees);
		d.getDialog().findViewById(R.id.btn_confirm).performClick();
		AppDriver.idle(300);
	}

	/** Start to the main menu, which joins the receiver paired in the last session. */
	private GnssReceiver startWithReceiver() throws Exception {
		LoginActivity login = AppDriver.login(AppDriver.next(AppDriver.intro(), 10000));
		Intent toMain = AppDriver.offlineSignIn(login, "surveyor", "secret");
		// A receiver reporting an RTK fixed solution at a set position; it records the commands it
		// gets for the assertions.
		GnssReceiver receiver = new GnssReceiver(37.5665, 126.978, 60.0, GnssReceiver.FIX_RTK_FIXED);
		link = DeviceLink.attach(DeviceLink.pair("GNSS RTK", "00:11:22:33:44:55"), receiver);
		SharedPreferences.Editor edit = SmartMGApplication.getApp().getPreferencesManager().getSharedPreferencesEditor();
		// The device name and address are saved as the last session's pairing, so the main screen
		// reconnects to the attached receiver on its own.
		edit.putString("DEVICE_NAME", "GNSS RTK").putString("DEVICE_ADDRESS", "00:11:22:33:44:55").commit();
		started(AppDriver.main(toMain).get());
		// Lets the link deliver pending traffic before the service state is read; the state must
		// then be 3.
		link.idle();
		assertEquals(3, app.getBluetoothSerialService().getState());
		return receiver;
	}

	@Test
	public void receiverIsSetUpAsBaseAtTheEnteredPosition() throws Exception {
		GnssReceiver receiver = startWithReceiver();

		// base settings: GPS output at 1 Hz
		main.viewScreen(50000, null);
		screen(50000).findViewById(R.id.lin_base_settings).performClick();
		screen(50100).findViewById(R.id.rbtn_gps_1).performClick();
		// The 1 Hz button saves 1.0 under SET_HZ_GPS at once.
		assertEquals(1f, pref.getFloat("SET_HZ_GPS", 0), 1e-6);
		main.viewPreviousScreen();
		AppDriver.idle(500);

		// RTK settings, the base type: no SBAS satellites, the position typed in
		View rtk = rtkSettings(6);
		assertEquals(View.VISIBLE, rtk.findViewById(R.id.lin_rtk_base_rover_info).getVisibility());
		assertEquals(View.GONE, rtk.findViewById(R.id.lin_rtk_network_info).getVisibility());
		((CheckBox) rtk.findViewById(R.id.cb_sbas)).setChecked(false);
		// typed as DD.MMSSs, the angle unit's input form: 37°33'59.4" N, 126°58'40.8" E
		angle(rtk.findViewById(R.id.tv_input_lat), "37.33594");
		angle(rtk.findViewById(R.id.tv_input_lon), "126.58408");
		((EditText) rtk.findViewById(R.id.et_input_alt)).setText("48.25");
		((EditText) rtk.findViewById(R.id.et_input_ant_height)).setText("1.5");
		rtk.findViewById(R.id.btn_rtk_apply).performClick();
		AppDriver.idle(100);
		assertEquals(main.getString(R.string.rtk_base_apply_success), ShadowToast.getTextOfLatestToast());
		// The apply sends its commands over time; this one is awaited, for up to 30 s, before the
		// full list is checked.
		until(() -> receiver.getCommands().contains("em,/cur/term,nmea/{GSV,GSA,GST,GGA}:1.0"), 30000);
		link.idle();

		// the receiver got the base position (height + antenna height + offset), its mark and RTCM out
		List<String> got = receiver.getCommands();
		// The typed DD.MMSSs values reach the receiver as decimal degrees, 37.5665 and 126.978.
		// The mark keeps the entered height of 48.25, while the base position carries more than
		// 48.25 + 1.5 = 49.75.
		assertTrue(got.contains("%CTrBASEPOS0%set,ref/pos//geo,{W84,N37.56650002929d0m0s,E126.97799996747d0m0s,+49.80610}"));
		assertTrue(got.contains("%CTrBASEMARKPOINT%set,bt/svc/a/pos/geo,{W84,N37.56650000000d0m0s,E126.97800000000d0m0s,+48.25000}"));
		assertTrue(got.contains("%CTrSERBASE2RTCM_MSM1%em,/dev/modem/a,rtcm3/{1073:1.00,1083:1.00}"));
		assertTrue(got.contains("set,pos/navsys/sbas,off"));

		// leaving the screen keeps the base and its type
		main.viewPreviousScreen();
		AppDriver.idle(500);
		assertEquals(6, pref.getInt("RTK_TYPE_POS", -1));
		// Coordinates are saved as decimal-degree strings, not in the typed form.
		assertEquals(37.5665, Double.parseDouble(pref.getString("RTK_BASE_LAT", "0")), 1e-9);
		assertEquals(126.978, Double.parseDouble(pref.getString("RTK_BASE_LON", "0")), 1e-9);
		assertEquals(48.25, Double.parseDouble(pref.getString("RTK_BASE_ALT", "0")), 1e-9);
		assertEquals(1.5, Double.parseDouble(pref.getString("RTK_BASE_ANT_H", "0")), 1e-9);
		assertFalse(pref.getBoolean("USE_SAT_SBAS", true));
	}

	@Test
	public void baseIsNotAppliedWithoutAReceiver() {
		// Starts without any paired receiver.
		started(AppDriver.start().get());
		View rtk = rtkSettings(6);
		rtk.findViewById(R.id.btn_rtk_apply).performClick();
		AppDriver.idle(100);
		// With no receiver, the apply shows the no-device toast.
		assertEquals(main.getString(R.string.no_detect_device), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sbasTypeIsKeptAndUsesNoCorrectionServer() throws Exception {
		GnssReceiver receiver = startWithReceiver();
		View rtk = rtkSettings(2);
		// The SBAS type shows none of the network, MBC or base panes.
		assertEquals(View.GONE, rtk.findViewById(R.id.lin_rtk_network_info).getVisibility());
		assertEquals(View.GONE, rtk.findViewById(R.id.lin_rtk_mbc_dmb_info).getVisibility());
		assertEquals(View.GONE, rtk.findViewById(R.id.lin_rtk_base_rover_info).getVisibility());
		main.viewPreviousScreen();
		AppDriver.idle(500);
		assertEquals(2, pref.getInt("RTK_TYPE_POS", -1));
		// RTK_TYPE holds the type's displayed string, so it follows the app's string resources.
		assertEquals(main.getString(R.string.rtk_type_sbas), pref.getString("RTK_TYPE", ""));
		assertFalse(pref.getBoolean("MBC_USE", true));
		assertEquals(2, app.getRtkInfo().getTypePos());
		// No correction server connection exists for SBAS.
		assertFalse(app.getRtcm().getRTKConnectionStatus());
		// shown again as kept
		View again = rtkSettings(-1);
		assertEquals(2, ((Spinner) again.findViewById(R.id.spinner_rtk_type)).getSelectedItemPosition());

		// a measure screen opened on a work sets the receiver up for SBAS: code differential from
		// SBAS, no network RTK, no RTCM input
		main.viewPreviousScreen();
		AppDriver.idle(500);
		CoordinateSettingsTest.newWork(app, "sbas site");
		pref.edit().putInt("MEASURE_VIEWER_TYPE", 1).commit();		// the offline map viewer
		// Only commands sent after this index are checked, so the receiver setup from the start
		// does not count.
		int before = receiver.getCommands().size();
		main.viewScreen(40000, null);
		AppDriver.idle(1000);
		// the screen's licence re-check (in force) refuses offline; its dialog is left unconfirmed
		AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.error_id_license_certification), org.robolectric.Shadows.shadowOf(refusal).getMessage().toString());
		refusal.dismiss();
		link.idle();
		List<String> got = receiver.getCommands().subList(before, receiver.getCommands().size());
		assertTrue(got.contains("set,pos/cd/src/sbas,on"));
		assertTrue(got.contains("set,pos/pd/vrs,off"));
		assertFalse(got.contains("%AIM3%set,dev/ntrip/a/imode,rtcm3"));
		// The receiver's current position mode parameter ends as cd.
		assertEquals("cd", receiver.getParameter("pos/mode/cur"));
	}

	@Test
	public void mbcLicenceIsKeptAndItsRefusalHandled() {
		// The MBC licence library and caster are stand-ins that always refuse (no device is
		// registered, no token issued): the job ends at that refusal, which the screen shows.
		started(AppDriver.start().get());
		View rtk = rtkSettings(3);
		assertEquals(View.VISIBLE, rtk.findViewById(R.id.lin_rtk_mbc_dmb_info).getVisibility());
		// Six licence fields; the saved key joins the six parts with dashes.
		int[] parts = {R.id.et_license1, R.id.et_license2, R.id.et_license3, R.id.et_license4, R.id.et_license5, R.id.et_license6};
		String[] key = {"AB12C", "DE34F", "GH56J", "KL78M", "NP90Q", "RS12T"};
		for (int i = 0; i < parts.length; i++) ((EditText) rtk.findViewById(parts[i])).setText(key[i]);
		AppDriver.idle(500);
		// The key is saved as the fields are filled, without pressing any button.
		assertEquals("AB12C-DE34F-GH56J-KL78M-NP90Q-RS12T", pref.getString("LICNESE", ""));
		assertEquals(main.getString(R.string.error_mbc_rtk), ShadowToast.getTextOfLatestToast());

		main.viewPreviousScreen();
		AppDriver.idle(500);
		assertEquals(3, pref.getInt("RTK_TYPE_POS", -1));
		assertTrue(pref.getBoolean("MBC_USE", false));
		assertFalse("not authorised: the licence was refused", pref.getBoolean("MBC_AUTH", true));
		// the correction start keeps MBC off while it is not authorised
		app.startRTK();
		AppDriver.idle(300);
		assertFalse(app.getMbcRtcm().getStatus());
		assertFalse(app.getRtcm().isRunning());
	}

	@Test
	public void registeredDeviceIsListedAndUnregistered() throws Exception {
		server = new CompanyServer();
		// Started before the app so that the online sign-in can reach it.
		server.start(CompanyServer.DEFAULT_PORT);
		// the server signs kim in with this device; the job begins behind the licence term check (in force)
		started(com.quadaro.fisdrone.view.design.DesignJobs.online(server).get());
		// The server holds exactly one device for the signed-in user.
		assertEquals(1, server.userDevices("kim").size());

		main.viewScreen(50000, null);
		screen(50000).findViewById(R.id.lin_device_reg_settings).performClick();
		View devices = screen(51000);
		TableLayout table = devices.findViewById(R.id.table_device_reg_info);
		assertEquals(1, table.getChildCount());
		assertTrue("the device is listed by its model", containsText(table, Build.MODEL));

		// nothing picked: nothing is sent
		devices.findViewById(R.id.btn_device_reg).performClick();
		AppDriver.idle(100);
		// Pressing the button with no row selected only shows this toast.
		assertEquals(main.getString(R.string.please_select_device), ShadowToast.getTextOfLatestToast());
		// Clicking the row selects it for the next press.
		table.getChildAt(0).performClick();
		devices.findViewById(R.id.btn_device_reg).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(confirm.isShowing());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Removal waits on the server; the table must empty within 10 s.
		until(() -> table.getChildCount() == 0, 10000);
		assertEquals(0, table.getChildCount());
		assertTrue("the server no longer holds the device", server.userDevices("kim").isEmpty());
		// The library's user record drops the device as well.
		assertTrue(app.getMagnet_libmain().getUserInfo().getConnectList().isEmpty());
	}
}
