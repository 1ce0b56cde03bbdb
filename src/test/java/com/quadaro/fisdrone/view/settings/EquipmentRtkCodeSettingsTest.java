/*
 * Drives the app from its start through equipment, RTK, code, measure, stakeout and custom menu
 * settings, and checks preferences, database rows and the screens shown again. A paired Bluetooth
 * receiver from DeviceLink and a local NtripCaster run in real time, so waits go through until
 * with deadlines. tearDown releases them, which is why they are fields. Screens are found by
 * fragment tag, and containsText searches view trees for exact text.
 */
package com.quadaro.fisdrone.view.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothDevice;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TableLayout;

import androidx.fragment.app.DialogFragment;

import com.quadaro.fisdrone.AppDriver;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.view.main.MainActivity;
import com.quadaro.magnetlib.database.magnetdb;
import com.quadaro.polarisms.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.DeviceLink;
import standin.GnssReceiver;
import standin.NtripCaster;

/**
 * Equipment (the GNSS receiver stand-in picked and connected over Bluetooth), RTK
 * correction settings against the NTRIP caster stand-in (mount point list and correction stream),
 * measure value, stakeout and custom menu settings, and feature codes (a code group and a code
 * stored and read back); from the app's start through the settings screens.
 */
@RunWith(RobolectricTestRunner.class)
public class EquipmentRtkCodeSettingsTest {

	/**
	 * caster and link are set only by the tests that use them; tearDown skips whichever is null.
	 */
	private MainActivity main;
	private SmartMGApplication app;
	private SharedPreferences pref;
	private NtripCaster caster;
	private DeviceLink link;

	@Before
	public void setUp() {
		main = AppDriver.start().get();
		app = SmartMGApplication.getApp();
		pref = app.getPreferencesManager().getSharedPreferences();
	}

	@After
	public void tearDown() {
		// Closes the device link, stops the app's RTCM client, then stops the caster. Each test
		// leaves them running on success or on failure.
		if (link != null) link.close();
		app.stopRTCM3Client();
		if (caster != null) caster.stop();
	}

	/** Runs the app until done, at most millis of real time (servers and the device link run in real time). */
	static void until(BooleanSupplier done, long millis) {
		// Same polling as in the other settings test: it stops at the deadline without failing, so
		// the following assertion reports a timeout.
		long end = System.currentTimeMillis() + millis;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) AppDriver.idle(100);
	}

	/**
	 * Also waits for the fragment's view, since a fragment can be tagged before onCreateView has
	 * run, and getView would then be null.
	 */
	private View screen(int flag) {
		until(() -> main.getSupportFragmentManager().findFragmentByTag(String.valueOf(flag)) != null
				&& main.getSupportFragmentManager().findFragmentByTag(String.valueOf(flag)).getView() != null, 3000);
		AppDriver.idle(500);
		return main.getSupportFragmentManager().findFragmentByTag(String.valueOf(flag)).getView();
	}

	private static String text(int res) {
		return SmartMGApplication.getApp().getString(res);
	}

	@Test
	public void receiverIsPickedConnectedAndKeptWithItsAntennaHeight() throws Exception {
		// The receiver reports an RTK fixed position at 37.5665, 126.978, 60.0 m over the attached
		// link.
		BluetoothDevice device = DeviceLink.pair("GNSS RTK", "00:11:22:33:44:55");
		link = DeviceLink.attach(device, new GnssReceiver(37.5665, 126.978, 60.0, GnssReceiver.FIX_RTK_FIXED));

		// settings > equipment: the paired receiver is listed; pick it and connect
		main.viewScreen(50000, null);
		screen(50000).findViewById(R.id.lin_equipment_settings).performClick();
		// The equipment screen's flag depends on isOffWork, so the test opens whichever one the
		// app shows.
		int flag = app.isOffWork() ? 50210 : 50200;
		View equip = screen(flag);
		TableLayout devices = equip.findViewById(R.id.table_bluetooth_info);
		assertTrue("the paired receiver is listed", containsText(devices, "00:11:22:33:44:55"));
		// The last row holding the address is kept. The assertTrue above ensures there is one, so
		// row is not null on the click.
		View row = null;
		for (int i = 0; i < devices.getChildCount(); i++) {
			if (containsText(devices.getChildAt(i), "00:11:22:33:44:55")) row = devices.getChildAt(i);
		}
		row.performClick();
		equip.findViewById(R.id.btn_bluetooth_connect).performClick();
		link.idle();
		// Waits up to 5 s for the serial service to reach state 3, then asserts that state, so a
		// timeout fails here.
		until(() -> app.getBluetoothSerialService().getState() == 3, 5000);
		assertEquals(3, app.getBluetoothSerialService().getState());
		link.tick(2);
		assertEquals("GNSS RTK", pref.getString("DEVICE_NAME", ""));
		assertEquals("00:11:22:33:44:55", pref.getString("DEVICE_ADDRESS", ""));
		assertEquals("00:11:22:33:44:55", pref.getString("EQUIP_RECENT_ADDRESS", ""));

		// antenna height typed on the screen
		((EditText) equip.findViewById(R.id.et_input_ant_height)).setText("2.05");
		// Asserted with no idle in between, so typing alone must store the height in the
		// preferences and in M_INFO.
		assertEquals(2.05, Double.parseDouble(pref.getString("ANTENNA_HEIGHT", "0")), 1e-9);
		assertEquals(2.05, app.getM_INFO().getAnt_height(), 1e-9);
	}

	@Test
	public void ntripMountPointsAreListedAndTheCorrectionStreamOpens() throws Exception {
		caster = new NtripCaster();
		caster.addMountPoint("SEOUL", 11, 37.5665, 126.978, 60.0, "surveyor", "rtkpw");
		caster.addMountPoint("SUWON", 12, 37.2636, 127.0286, 55.0, "surveyor", "rtkpw");
		// The test reads the port back with getPort instead of using a fixed one.
		caster.start(0);

		// settings > RTK settings, user-entered caster
		main.viewScreen(50000, null);
		screen(50000).findViewById(R.id.lin_rtk_settings).performClick();
		View rtk = screen(50300);
		((Spinner) rtk.findViewById(R.id.spinner_rtk_type)).setSelection(5);
		AppDriver.idle(500);
		((EditText) rtk.findViewById(R.id.et_input_rtk_address)).setText("127.0.0.1");
		((EditText) rtk.findViewById(R.id.et_input_rtk_port)).setText(String.valueOf(caster.getPort()));
		((EditText) rtk.findViewById(R.id.et_input_rtk_id)).setText("surveyor");
		((EditText) rtk.findViewById(R.id.et_input_rtk_pw)).setText("wrong");
		// Asserted right after typing, so each field is stored as its text changes.
		assertEquals("127.0.0.1", pref.getString("RTK_ADDRESS_USER", ""));
		assertEquals("surveyor", pref.getString("RTK_ID_USER", ""));

		rtk.findViewById(R.id.btn_rtk_mount_update).performClick();
		Spinner mounts = rtk.findViewById(R.id.spinner_rtk_mount_point);
		// Both mount points must arrive, in the caster's add order: SEOUL, then SUWON.
		until(() -> mounts.getAdapter() != null && mounts.getAdapter().getCount() == 2, 10000);
		assertEquals(2, mounts.getAdapter().getCount());
		assertEquals("SEOUL", mounts.getAdapter().getItem(0));
		assertEquals("SUWON", mounts.getAdapter().getItem(1));
		mounts.setSelection(1);
		AppDriver.idle(300);

		// wrong password: the caster refuses
		rtk.findViewById(R.id.btn_rtk_connection_test).performClick();
		// With the wrong password the toast is wrong_rtk_info, and the RTCM connection status
		// stays false.
		until(() -> text(R.string.wrong_rtk_info).equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertEquals(text(R.string.wrong_rtk_info), ShadowToast.getTextOfLatestToast());
		assertFalse(app.getRtcm().getRTKConnectionStatus());

		// right password: "ICY 200 OK", the stream runs and the caster gets the position (GGA)
		((EditText) rtk.findViewById(R.id.et_input_rtk_pw)).setText("rtkpw");
		AppDriver.idle(700);
		rtk.findViewById(R.id.btn_rtk_connection_test).performClick();
		until(() -> text(R.string.correct_rtk_info).equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertEquals(text(R.string.correct_rtk_info), ShadowToast.getTextOfLatestToast());
		// A GGA sentence sent back to the caster shows the stream is live in both directions,
		// beyond the toast.
		until(() -> !caster.receivedGga().isEmpty(), 5000);
		assertTrue(app.getRtcm().getRTKConnectionStatus());
		assertTrue(caster.receivedGga().get(0).startsWith("$GPGGA"));
	}

	@Test
	public void codeGroupAndCodeAreStoredAndReadBack() throws Exception {
		// settings > code management > group management > add
		main.viewScreen(50000, null);
		screen(50000).findViewById(R.id.lin_code_management).performClick();
		screen(50800).findViewById(R.id.btn_code_group_manage).performClick();
		View groups = screen(50810);
		groups.findViewById(R.id.btn_code_group_add).performClick();
		AppDriver.idle(500);
		// The add-group dialog is found by tag 50811; its disappearing marks that the add is done.
		DialogFragment add = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("50811");
		assertNotNull(add);
		((EditText) add.getDialog().findViewById(R.id.et_input_code_group_add_popup_name)).setText("Road works");
		((EditText) add.getDialog().findViewById(R.id.et_input_code_group_add_popup_memo)).setText("kerbs and drains");
		add.getDialog().findViewById(R.id.btn_code_group_add_popup_add).performClick();
		until(() -> main.getSupportFragmentManager().findFragmentByTag("50811") == null, 5000);
		AppDriver.idle(500);

		magnetdb db = new magnetdb(app);
		Cursor c = db.getReadDBConnection().rawQuery("SELECT grp_Idx, memo FROM tbl_codegroup WHERE groupName = ?", new String[]{"Road works"});
		assertTrue("the group is stored", c.moveToFirst());
		// The stored group index is later expected to be what selecting the group writes to
		// CODE_GROUP_IDX.
		int groupIdx = c.getInt(0);
		assertEquals("kerbs and drains", c.getString(1));
		c.close();
		// the group table lists it
		TableLayout table = groups.findViewById(R.id.table_code_group_info);
		assertTrue("the group table shows the new group", containsText(table, "Road works"));

		// back to the code list, pick the new group, add a code
		main.viewPreviousScreen();
		View codes = screen(50800);
		Spinner groupSpinner = codes.findViewById(R.id.spinner_code_group);
		until(() -> groupSpinner.getAdapter() != null, 3000);
		int pos = -1;
		// The spinner items are compared as plain strings. If the name appears twice, the last
		// position wins.
		for (int i = 0; i < groupSpinner.getAdapter().getCount(); i++) {
			if ("Road works".equals(groupSpinner.getAdapter().getItem(i))) pos = i;
		}
		assertTrue("the spinner offers the new group", pos >= 0);
		groupSpinner.setSelection(pos);
		AppDriver.idle(1000);
		assertEquals(groupIdx, pref.getInt("CODE_GROUP_IDX", -1));
		codes.findViewById(R.id.btn_code_add).performClick();
		View addCode = screen(50820);
		((RadioButton) addCode.findViewById(R.id.rb_new_code_add)).setChecked(true);
		((EditText) addCode.findViewById(R.id.et_input_code_add_name)).setText("Manhole");
		((EditText) addCode.findViewById(R.id.et_input_code_add_sign)).setText("mh");
		addCode.findViewById(R.id.btn_code_add_button).performClick();
		until(() -> text(R.string.complete_add_code).equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertEquals(text(R.string.complete_add_code), ShadowToast.getTextOfLatestToast());

		c = db.getReadDBConnection().rawQuery("SELECT codeName, codeSign, codeType FROM tbl_code WHERE grp_Idx = ?", new String[]{String.valueOf(groupIdx)});
		assertTrue("the code is stored in its group", c.moveToFirst());
		assertEquals("Manhole", c.getString(0));
		// The sign was typed as "mh" and is expected stored upper-cased as "MH".
		assertEquals("MH", c.getString(1));
		assertEquals(1, c.getInt(2));
		// No second row: the group holds exactly the one code.
		assertFalse(c.moveToNext());
		c.close();

		// the code list of the group shows it
		View list = screen(50800);
		AppDriver.idle(1000);
		assertTrue(containsText(list.findViewById(R.id.table_code_list_info), "Manhole"));
	}

	@Test
	public void measureStakeoutAndMenuSettingsAreKeptAndShownAgain() throws Exception {
		// measure value settings (GPS mode): the fast survey limits
		main.viewScreen(50500, null);
		View measure = screen(50500);
		((Spinner) measure.findViewById(R.id.spinner_measure_setting_type)).setSelection(1);
		AppDriver.idle(300);
		((EditText) measure.findViewById(R.id.et_input_fast_pdop)).setText("2.5");
		((EditText) measure.findViewById(R.id.et_input_fast_rms_h)).setText("0.03");
		((EditText) measure.findViewById(R.id.et_input_fast_rms_v)).setText("0.06");
		((EditText) measure.findViewById(R.id.et_input_fast_epoch)).setText("10");
		// Leaving the screen comes before the asserts. The values are read after that, and the
		// vertical RMS is typed but not checked.
		main.viewPreviousScreen();
		AppDriver.idle(500);
		assertEquals(2.5f, pref.getFloat("FAST_PDOP", 0), 1e-6);
		assertEquals(0.03f, pref.getFloat("FAST_HRMS", 0), 1e-6);
		assertEquals(10, pref.getInt("FAST_COUNT", 0));
		main.viewScreen(50500, null);
		measure = screen(50500);
		((Spinner) measure.findViewById(R.id.spinner_measure_setting_type)).setSelection(1);
		// After reopening, GPS mode must be chosen again before the fast fields show the stored
		// values.
		AppDriver.idle(300);
		assertEquals(2.5, Double.parseDouble(((EditText) measure.findViewById(R.id.et_input_fast_pdop)).getText().toString()), 1e-6);
		main.viewPreviousScreen();
		AppDriver.idle(500);

		// stakeout settings: suffix of staked points, point names on the map
		main.viewScreen(50600, null);
		View stakeout = screen(50600);
		((EditText) stakeout.findViewById(R.id.et_input_stakeout_suffix)).setText("_SO");
		android.widget.CheckBox names = stakeout.findViewById(R.id.ckb_point_name);
		// The starting state is recorded, so the toggle check holds whichever default the checkbox
		// has.
		boolean shown = names.isChecked();
		names.performClick();
		assertEquals("_SO", pref.getString("MEASURE_SUFFIX", ""));
		assertEquals(!shown, pref.getBoolean("DISPLAY_POINT_NAME", shown));
		main.viewPreviousScreen();
		AppDriver.idle(500);
		main.viewScreen(50600, null);
		stakeout = screen(50600);
		assertEquals("_SO", ((EditText) stakeout.findViewById(R.id.et_input_stakeout_suffix)).getText().toString());
		assertEquals(!shown, ((android.widget.CheckBox) stakeout.findViewById(R.id.ckb_point_name)).isChecked());
		main.viewPreviousScreen();
		AppDriver.idle(500);

		// custom menu: four to a row, saved list
		main.viewScreen(50110, null);
		View menu = screen(50110);
		((RadioButton) menu.findViewById(R.id.rbtn_row4)).performClick();
		menu.findViewById(R.id.btn_save).performClick();
		AppDriver.idle(300);
		assertEquals(CustomMenuSettingsFragment.ALIGN_ROW4, pref.getInt("CUSTOM_MENU_ALIGN_OPTION", -1));
		// The saved list goes under one of two keys, depending on isOffWork.
		assertTrue(pref.contains(app.isOffWork() ? "SELECTED_CUSTOM_TS_MENU_LIST" : "SELECTED_CUSTOM_DGPS_MENU_LIST"));
	}

	/**
	 * Depth-first search of the view tree that returns true at the first TextView whose text
	 * equals the given text exactly. EditText and Button are TextViews, so their text counts too.
	 */
	static boolean containsText(View v, String text) {
		if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) return true;
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				if (containsText(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
			}
		}
		return false;
	}
}
