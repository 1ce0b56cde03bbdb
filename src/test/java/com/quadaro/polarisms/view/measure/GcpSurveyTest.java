/*
 * Runs a ground control point survey end to end, against a local CompanyServer and a GnssReceiver
 * linked through DeviceLink. The test signs in offline, creates a work and stores the paired
 * receiver and the work in preferences so the main menu connects to it. It then points the library
 * at the local server, adds a flight job and selects it on the job list screen, and opens the GCP
 * measure screen. Receiver epochs are fed in real time until the averaging count is reached, then
 * the point is saved. The stored record is checked for the job and work indexes, position,
 * antenna-reduced height and solution.
 */
package com.quadaro.polarisms.view.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.quadaro.fisdrone.AppDriver;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.view.login.LoginActivity;
import com.quadaro.fisdrone.view.main.MainActivity;
import com.quadaro.fisdrone.view.main.MainSubMenuPopupDialog;
import com.quadaro.fisdrone.view.map.PolarisOnMapFragment;
import com.quadaro.magnetlib.job.PdcJobOperation;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.GLVPdcJobInfo;
import com.quadaro.polarisms.utility.PdcGlobal;
import com.quadaro.polarisms.view.design.FlightPlanTest;
import com.quadaro.polarisms.view.design.PdcJobFragment;
import com.quadaro.polarisms.view.design.PdcJobMapFragment;
import com.quadaro.polarisms.view.design.PdcJobTableRow;

import org.json.simple.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.List;

import standin.CompanyServer;
import standin.DeviceLink;
import standin.GnssReceiver;

/**
 * GCP survey: with a flight job selected, the main menu's GCP measure screen takes the
 * receiver's RTK epochs (stand-in, joined to BluetoothSerialService), averages them and saves the
 * ground control point on the company server (stand-in) for that flight job.
 */
@RunWith(RobolectricTestRunner.class)
public class GcpSurveyTest {

	/**
	 * The receiver reports this fixed position; every displayed and stored coordinate is compared
	 * against it.
	 */
	static final double LAT = 37.5002, LON = 127.0002, H = 60.0;

	private final CompanyServer server = new CompanyServer();
	private DeviceLink link;

	@Before
	public void setUp() throws Exception {
		int port;
		// Port 0 lets the OS pick a free port; the socket is closed before server.start so the
		// server can bind that port.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		server.start(port);
		// no flight job chosen yet, as in a fresh process (the sandbox keeps statics between test classes)
		PdcGlobal.setSelectedFlightJobFromPos(-1);
		PdcGlobal.setPdcJobList(null);
	}

	@After
	public void tearDown() {
		// link stays null if the test fails before the receiver is attached.
		if (link != null) link.close();
		server.stop();
	}

	/**
	 * Throws ClassCastException if the view is not a TextView, and NullPointerException if id is
	 * not found under v.
	 */
	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void gcpIsMeasuredAndStoredForTheFlightJob() throws Exception {
		LoginActivity login = AppDriver.login(AppDriver.next(AppDriver.intro(), 10000));
		Intent toMain = AppDriver.offlineSignIn(login, "surveyor", "secret");
		SmartMGApplication app = (SmartMGApplication) RuntimeEnvironment.getApplication();
		FlightPlanTest.createWork(app, "gcp site");
		// the receiver is paired; the main menu connects it
		BluetoothDevice device = DeviceLink.pair("GNSS RTK", "00:11:22:33:44:55");
		link = DeviceLink.attach(device, new GnssReceiver(LAT, LON, H, GnssReceiver.FIX_RTK_FIXED));
		SharedPreferences.Editor edit = app.getPreferencesManager().getSharedPreferencesEditor();
		edit.putInt("RECENT_SELECTED_WORK_OFF", app.getCurrentWorkIndex());
		edit.putString("DEVICE_NAME", "GNSS RTK");
		edit.putString("DEVICE_ADDRESS", "00:11:22:33:44:55");
		// commit writes synchronously, so work and device are in place before MainActivity starts
		// and reads them.
		edit.commit();
		MainActivity main = AppDriver.main(toMain).get();
		link.idle();
		assertEquals("the main menu connects the paired receiver", 3, app.getBluetoothSerialService().getState());
		// Both server URLs point at the local server's chosen port, and only from here on; the
		// main activity has already started with whatever was set before.
		app.getMagnet_libmain().setDevAppServerURL("http://127.0.0.1:" + server.getPort() + "/");
		app.getMagnet_libmain().setAppServerURL("http://127.0.0.1:" + server.getPort() + "/");

		// the flight job list: the drone screens work on the company server from here on. Online,
		// the measure screens' licence re-check (made for offline work, where it refuses) does not
		// run; nothing here makes it pass.
		main.viewScreen(120100, null);
		AppDriver.idle(1000);
		// a flight job of the work, chosen in the flight job list
		GLVPdcJobInfo job = new GLVPdcJobInfo();
		job.setPrjIdx(app.getCurrentWorkIndex());
		job.setFlightName("block 1");
		job.setValueInfo(app.getPrefFlightValueInfo());
		PdcJobOperation jobs = new PdcJobOperation(app.getMagnet_libmain());
		jobs.setEventListener((o, m, c) -> { });
		jobs.Add_Job(PdcJobMapFragment.toPdcJobInfo(job));
		// Polls up to 50 times 100 ms for the added job to reach the server.
		for (int i = 0; i < 50 && server.records("flightJob").isEmpty(); i++) AppDriver.idle(100);
		// Clearing the list in PdcGlobal makes the next visit to the job list load it again from
		// the server, now with the new job.
		PdcGlobal.setPdcJobList(null);
		main.viewScreen(120100, null);
		AppDriver.idle(1500);
		PdcJobFragment list = (PdcJobFragment) main.getSupportFragmentManager().findFragmentByTag("120100");
		android.os.Message msg = new android.os.Message();
		android.os.Bundle b = new android.os.Bundle();
		b.putInt("view", PdcJobTableRow.VIEW_RADIO);
		b.putInt("pos", 0);
		msg.setData(b);
		// The row's radio tap goes straight to the list's handler as a message with view
		// VIEW_RADIO and pos 0, which picks the first row, the only job added.
		list.table_row_handler.handleMessage(msg);
		AppDriver.idle(1100);
		list.getView().findViewById(R.id.btn_select).performClick();
		AppDriver.idle(300);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle(1500);
		assertNotNull(PdcGlobal.getSelectedFlightJob());
		main.viewPreviousScreen();
		AppDriver.idle(500);

		// main menu -> measure -> GCP measure
		main.findViewById(R.id.btn_measure).performClick();
		AppDriver.idle(500);
		MainSubMenuPopupDialog menu = (MainSubMenuPopupDialog) main.getSupportFragmentManager().findFragmentByTag("10020");
		menu.getDialog().findViewById(R.id.lin_gcp_measure).performClick();
		AppDriver.idle(1000);
		PdcGcpMeasureFragmentCurrent gcp = (PdcGcpMeasureFragmentCurrent) main.getSupportFragmentManager().findFragmentByTag("130010");
		assertNotNull("the GCP measure screen is open", gcp);
		// the web view has loaded the map page (Robolectric's WebView loads none)
		PolarisOnMapFragment map = (PolarisOnMapFragment) main.getSupportFragmentManager().findFragmentByTag("ONLINE");
		Shadows.shadowOf(map.webview).getWebViewClient().onPageFinished(map.webview, Shadows.shadowOf(map.webview).getLastLoadedUrl());
		AppDriver.idle(1000);

		View v = gcp.getView();
		// Three epochs first, so the screen shows a current position before measuring starts.
		link.tick(3);
		assertEquals(LAT, Double.parseDouble(text(v, R.id.tv_cur_x)), 1e-6);
		assertEquals(LON, Double.parseDouble(text(v, R.id.tv_cur_y)), 1e-6);
		// Point name and target count are read before the start press, to compare later with the
		// saved record and the screen's counter.
		String name = app.getM_INFO().getPoint_name();
		int count = app.getM_INFO().getMeasure_count();
		v.findViewById(R.id.btn_measure_start).performClick();
		// epochs a second apart in real time (the survey takes at most one epoch per 900 ms)
		for (int i = 0; i < count + 10 && !String.valueOf(count).equals(text(v, R.id.tv_get_measure_count)); i++) {
			Thread.sleep(950);
			link.tick();
		}
		assertEquals("epochs averaged", String.valueOf(count), text(v, R.id.tv_get_measure_count));
		v.findViewById(R.id.btn_save_measure).performClick();
		// Waits for the record to reach the server, then idles 500 ms more so the toast and the
		// popup have updated.
		for (int i = 0; i < 50 && server.records("flightGcp").isEmpty(); i++) AppDriver.idle(100);
		AppDriver.idle(500);
		assertEquals(main.getString(R.string.add_point_success), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, v.findViewById(R.id.lin_result_popup).getVisibility());

		List<JSONObject> stored = server.records("flightGcp");
		assertEquals(1, stored.size());
		JSONObject p = stored.get(0);
		assertEquals(name, p.get("name"));
		// Indexes are compared as strings, so the JSON may hold them as numbers or text.
		assertEquals(String.valueOf(PdcGlobal.getSelectedFlightJobIdx()), String.valueOf(p.get("flightIdx")));
		assertEquals(String.valueOf(app.getCurrentWorkIndex()), String.valueOf(p.get("prjIdx")));
		assertEquals(LAT, Double.parseDouble(String.valueOf(p.get("lat"))), 1e-6);
		assertEquals(LON, Double.parseDouble(String.valueOf(p.get("lon"))), 1e-6);
		// ellipsoidal height less the antenna height
		double ant = Double.parseDouble(String.valueOf(p.get("antHeight")));
		// The antenna height is taken from the record itself, so the check holds for whatever
		// height the app used; the tolerance is 0.1 m.
		assertEquals(H - ant, Double.parseDouble(String.valueOf(p.get("height"))), 0.1);
		assertEquals("RTK fixed", "4", String.valueOf(p.get("solution")));
		assertTrue(Double.parseDouble(String.valueOf(p.get("repeat"))) >= 1);
	}
}
