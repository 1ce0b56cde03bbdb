/*
 * Runs the GNSS survey screens end to end against a paired receiver on a local link and, in one
 * test, a local NTRIP caster. start() stores a work and any design points through the library,
 * pairs the receiver, saves the settings the main screen reads and opens that screen. open() goes
 * through the measure menu and dismisses the licence refusal, and setPointInfo(), measure() and
 * epochs() drive a measurement. storedPoints() and the operation listeners read results back,
 * every request being counted in replies and awaited exactly. tm() and latLon() convert between
 * the receiver's latitude/longitude and the work's plane coordinates to give expected values.
 */
package com.quadaro.fisdrone.view.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quadaro.fisdrone.AppDriver;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.androdxfglviewer.MyGlSurfaceView;
import com.quadaro.fisdrone.entity.point.VcMeasureMode;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.StnDispType;
import com.quadaro.fisdrone.view.design.RoadDesignJobTest;
import com.quadaro.fisdrone.view.login.LoginActivity;
import com.quadaro.fisdrone.view.main.MainActivity;
import com.quadaro.fisdrone.view.main.MainSubMenuPopupDialog;
import com.quadaro.fisdrone.view.map.PolarisOnMapFragment;
import com.quadaro.magnetlib.job.crossoperation;
import com.quadaro.magnetlib.job.currentoperation;
import com.quadaro.magnetlib.job.designoperarion;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.stakeoutoperation;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.magnetlib.job.workoperation;
import com.quadaro.magnetlib.type.code;
import com.quadaro.polarisms.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.ProjCoordinate;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Vector;

import standin.DeviceLink;
import standin.GnssReceiver;
import standin.NtripCaster;

/**
 * GNSS point survey from the app's start: a work made in an earlier session, the receiver stand-in
 * paired and joined to BluetoothSerialService, the main menu's measure entry, NMEA in, averaging,
 * and the saved point read back from SQLite; likewise point stakeout (web map and CAD view) and the
 * cross-section survey on a road design.
 * The product flags are those of Polaris (release type 0), which shows the GNSS survey screens; they
 * are restored after each test. The licence re-check each survey screen makes stays in force and
 * refuses; the tests check that and begin behind it (see open()).
 */
@RunWith(RobolectricTestRunner.class)
public class GnssSurveyTest {

	/**
	 * Position the receiver reports unless it is moved: latitude and longitude in degrees and
	 * ellipsoidal height in metres.
	 */
	static final double LAT = 37.5665, LON = 126.9780, H = 60.0;

	/**
	 * Static values read in setUp and written back in tearDown, since the release type and measure
	 * mode outlive a test.
	 */
	private int releaseType;
	private int vcMode;
	private DeviceLink link;
	private GnssReceiver receiver;
	private NtripCaster caster;
	/**
	 * Count of listener events with code 10400 from every operation the tests create; await()
	 * compares it with an exact total.
	 */
	private int replies;

	@Before
	public void setUp() {
		// The return value of product(0) is what tearDown writes back into GLV.releaseType.
		releaseType = AppDriver.product(0);
		vcMode = VcMeasureMode.getMode();
	}

	@After
	public void tearDown() {
		GLV.releaseType = releaseType;
		VcMeasureMode.setMode(vcMode);
		if (link != null) link.close();
		// The app's RTCM client is stopped before the caster.
		if (caster != null) {
			SmartMGApplication.getApp().stopRTCM3Client();
			caster.stop();
		}
	}

	/** Start to the main menu, with a work made in an earlier session and the receiver paired. */
	/** Design points the work holds from an earlier session ({x north, y east, z}). */
	double[][] design = new double[0][];
	/** The receiver is connected on the equipment screen (Settings -> Equipment), not by the main menu. */
	boolean fromEquipmentScreen = false;

	/**
	 * Signs in offline, then, before the main screen exists, stores a work and any design points
	 * and pairs the receiver, so the main screen finds them as if from an earlier session. Replies
	 * are awaited one by one: 1 after the add, 2 after the list, then 3 + i for design point i, so
	 * 3 for a one-point design.
	 */
	MainActivity start(int fix) throws Exception {
		LoginActivity login = AppDriver.login(AppDriver.next(AppDriver.intro(), 10000));
		Intent toMain = AppDriver.offlineSignIn(login, "surveyor", "secret");
		SmartMGApplication app = (SmartMGApplication) RuntimeEnvironment.getApplication();
		workoperation works = new workoperation(app.getMagnet_libmain());
		works.setEventListener((obj, msg, c) -> {
			if (c == 10400) replies++;
		});
		workinfo work = new workinfo();
		work.workName = "gnss site";		// GRS80, central belt TM (the work screen's defaults)
		works.Add_Job(work);
		await(1);
		works.Get_JobList(new listpage());
		await(2);
		// The list request fills the library's work list; its only entry is the stored work, now
		// with its index.
		workinfo stored = (workinfo) app.getMagnet_libmain().getWorkInfoList().elementAt(0);
		if (design.length > 0) {
			// Design points are added to the selected work, so it is selected by index first.
			app.getMagnet_libmain().setWorkInfo(stored.workIndex);
			designoperarion designs = new designoperarion(app.getMagnet_libmain());
			designs.setEventListener((obj, msg, c) -> {
				if (c == 10400) replies++;
			});
			for (int i = 0; i < design.length; i++) {
				// as the design screen's manual input makes it: plane coordinates, then lat/lon
				measurepoint mp = new measurepoint();
				mp.setDisplayValue(stored.workDisplay);
				mp.setWorkCoord(stored.workCoord);
				mp.setMeasurePointName("D" + (i + 1));
				mp.setXYZ(design[i][0], design[i][1], design[i][2]);
				// Derives lat/lon from the plane coordinates with the work's display and
				// coordinate settings.
				mp.autoCalcByTmNoCalib();
				Vector<measurepoint> one = new Vector<>();
				one.add(mp);
				designs.Add_Job(one);
				await(3 + i);
			}
		}

		// The device name and address saved below match this pairing, so the main screen connects
		// by itself; with fromEquipmentScreen they are left out and the equipment screen connects
		// instead.
		BluetoothDevice device = DeviceLink.pair("GNSS RTK", "00:11:22:33:44:55");
		receiver = new GnssReceiver(LAT, LON, H, fix);
		link = DeviceLink.attach(device, receiver);
		SharedPreferences.Editor edit = app.getPreferencesManager().getSharedPreferencesEditor();
		// With the work's index under this key, the main screen reselects the work.
		edit.putInt("RECENT_SELECTED_WORK_OFF", stored.workIndex);
		if (!fromEquipmentScreen) {
			edit.putString("DEVICE_NAME", "GNSS RTK");
			edit.putString("DEVICE_ADDRESS", "00:11:22:33:44:55");
		}
		edit.commit();
		MainActivity main = AppDriver.main(toMain).get();
		// Lets the link carry out the pending exchange before the checks.
		link.idle();
		assertEquals("the main menu reselects the work", "gnss site", app.getCurrentWorkName());
		if (fromEquipmentScreen) connectOnTheEquipmentScreen(main);
		// State 3 is what the assertion message calls connected.
		assertEquals("the paired receiver is connected", 3, app.getBluetoothSerialService().getState());
		return main;
	}

	/** Settings -> Equipment. */
	static View equipmentScreen(MainActivity main) {
		// Settings screen 50000, then its equipment entry; the equipment screen is tagged 50210 in
		// off-work mode and 50200 otherwise.
		main.viewScreen(50000, null);
		AppDriver.idle(500);
		main.getSupportFragmentManager().findFragmentByTag("50000").getView().findViewById(R.id.lin_equipment_settings).performClick();
		AppDriver.idle(1000);
		return main.getSupportFragmentManager().findFragmentByTag(((SmartMGApplication) main.getApplication()).isOffWork() ? "50210" : "50200").getView();
	}

	/** Picks the paired receiver on the equipment screen, connects it (the screen stops its output with "dm") and goes back. */
	void connectOnTheEquipmentScreen(MainActivity main) {
		View equip = equipmentScreen(main);
		ViewGroup devices = equip.findViewById(R.id.table_bluetooth_info);
		// The paired device is taken as the last row of the device table.
		devices.getChildAt(devices.getChildCount() - 1).performClick();
		equip.findViewById(R.id.btn_bluetooth_connect).performClick();
		link.idle();
		link.tick(2);
		// Two back steps leave the equipment screen and settings for the main menu.
		main.viewPreviousScreen();
		main.viewPreviousScreen();
		AppDriver.idle(500);
	}

	void await(int n) {
		// Polls up to 500 times at 10 ms, about 5 s, then asserts equality, so both a missing
		// reply and an extra one fail.
		for (int i = 0; i < 500 && replies < n; i++) AppDriver.idle(10);
		assertEquals(n, replies);
	}

	/** Main menu -> measure -> one entry of the measure menu, in the map or CAD viewer. */
	static Fragment open(MainActivity main, int entry, boolean cad, String tag) {
		// Opens the measure popup tagged 10020; when cad is set, the CAD radio button is clicked
		// before the entry so that the CAD screen opens.
		main.findViewById(R.id.btn_measure).performClick();
		AppDriver.idle(500);
		MainSubMenuPopupDialog menu = (MainSubMenuPopupDialog) main.getSupportFragmentManager().findFragmentByTag("10020");
		if (cad) menu.getDialog().findViewById(R.id.rbtn_cad).performClick();
		menu.getDialog().findViewById(entry).performClick();
		AppDriver.idle(1000);
		Fragment screen = main.getSupportFragmentManager().findFragmentByTag(tag);
		assertNotNull("screen " + tag + " is open", screen);
		// The screen re-checks the licence (1101). In force, it is refused here (offline, no
		// licence) and a dialog whose confirm signs out covers the screen. The job begins behind
		// it: the dialog is closed unconfirmed, leaving the screen as a passed check leaves it.
		AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("the licence re-check ran", refusal);
		assertTrue(refusal.isShowing());
		assertEquals(main.getString(R.string.error_id_license_certification), Shadows.shadowOf(refusal).getMessage().toString());
		refusal.dismiss();
		// The web map fragment is tagged ONLINE and only exists for map screens, so CAD screens
		// skip this step.
		PolarisOnMapFragment map = (PolarisOnMapFragment) main.getSupportFragmentManager().findFragmentByTag("ONLINE");
		if (map != null) {
			// the web view has loaded the map page (Robolectric's WebView loads none)
			Shadows.shadowOf(map.webview).getWebViewClient().onPageFinished(map.webview, Shadows.shadowOf(map.webview).getLastLoadedUrl());
			AppDriver.idle(500);
		}
		return screen;
	}

	/** Name, antenna height and the first code of the work's code group, in the right-hand menu. */
	static String setPointInfo(MainActivity main, String name, String antenna) {
		// The focus-loss listeners are called by hand to act as leaving each field; refresh_pinfo
		// then pushes the values into the app's point info, whose code sign is returned for
		// comparison with the stored point.
		View right = main.findViewById(R.id.right_menu_frame);
		EditText et = right.findViewById(R.id.et_point_name);
		et.setText(name);
		et.getOnFocusChangeListener().onFocusChange(et, false);
		EditText ant = right.findViewById(R.id.et_ant_height);
		ant.setText(antenna);
		ant.getOnFocusChangeListener().onFocusChange(ant, false);
		Spinner codes = right.findViewById(R.id.spinner_code);
		assertTrue("the work's code group has codes", codes.getCount() > 1);
		// Index 1 is taken as the first code, index 0 being left out; the assertion above requires
		// at least two entries.
		codes.setSelection(1);
		AppDriver.idle(200);
		main.refresh_pinfo();
		AppDriver.idle(200);
		return ((SmartMGApplication) main.getApplication()).getM_INFO().getCode_sign();
	}

	/**
	 * Lists the current measurements of the selected work; the wait target, one reply above the
	 * present count, is fixed before the reply can arrive.
	 */
	Vector storedPoints(SmartMGApplication app) {
		currentoperation current = new currentoperation(app.getMagnet_libmain());
		current.setEventListener((obj, msg, c) -> {
			if (c == 10400) replies++;
		});
		current.Get_JobList(new listpage());
		await(replies + 1);
		return app.getMagnet_libmain().getSelectedWorkInfo().currentMeasure.designPointList();
	}

	/** The GL thread has made the CAD view's surface and drawn a frame (Robolectric runs no GL thread). */
	static void surfaceCreated(View v) {
		// Walks the view tree and, for each GL surface view, calls the renderer's create, resize
		// (800 by 600) and draw callbacks on the test thread.
		if (v instanceof MyGlSurfaceView) {
			((MyGlSurfaceView) v).mRenderer.onSurfaceCreated(null, null);
			((MyGlSurfaceView) v).mRenderer.onSurfaceChanged(null, 800, 600);
			((MyGlSurfaceView) v).mRenderer.onDrawFrame(null);		// loads the drawing the view opened
			AppDriver.idle(1000);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) surfaceCreated(((ViewGroup) v).getChildAt(i));
		}
	}

	/** Epochs a second apart in real time (the survey takes at most one epoch per 900 ms). */
	static void epochs(DeviceLink link, int n) {
		// Sleeps 950 ms of real time before each tick, just over the 900 ms spacing, so every
		// epoch can count; an interrupt ends the feed early.
		for (int i = 0; i < n; i++) {
			try {
				Thread.sleep(950);
			} catch (InterruptedException e) {
				return;
			}
			link.tick();
		}
	}

	/** Feeds epochs until the screen has taken count of them, then one more (a busy machine may miss one). */
	void measure(View v, int count) {
		// Stops once the counter text equals count, feeding at most count + 10 epochs: for count
		// 5, up to 15, plus the extra one after the loop.
		for (int i = 0; i < count + 10 && !String.valueOf(count).equals(text(v, R.id.tv_get_measure_count)); i++) {
			epochs(link, 1);
		}
		epochs(link, 1);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Central belt TM of the work (GRS80, 38N 127E, 600 km N / 200 km E), by proj4j: {x north, y east}. */
	static double[] tm(double lat, double lon) {
		// proj4j puts easting or longitude in x and northing or latitude in y, so the input is
		// (lon, lat) and the output is swapped into {north, east}.
		CRSFactory f = new CRSFactory();
		ProjCoordinate out = new ProjCoordinate();
		new CoordinateTransformFactory().createTransform(f.createFromParameters("wgs", "+proj=longlat +ellps=GRS80"),
				f.createFromParameters("tm", "+proj=tmerc +lat_0=38 +lon_0=127 +k=1 +x_0=200000 +y_0=600000 +ellps=GRS80 +units=m"))
				.transform(new ProjCoordinate(lon, lat), out);
		return new double[] {out.y, out.x};
	}

	/** The inverse of tm(): {lat, lon} of a plane point of the work. */
	static double[] latLon(double x, double y) {
		CRSFactory f = new CRSFactory();
		ProjCoordinate out = new ProjCoordinate();
		// Input is (easting y, northing x); in the output, y is latitude and x is longitude.
		new CoordinateTransformFactory().createTransform(
				f.createFromParameters("tm", "+proj=tmerc +lat_0=38 +lon_0=127 +k=1 +x_0=200000 +y_0=600000 +ellps=GRS80 +units=m"),
				f.createFromParameters("wgs", "+proj=longlat +ellps=GRS80")).transform(new ProjCoordinate(y, x), out);
		return new double[] {out.y, out.x};
	}

	/**
	 * Full point survey check on whichever survey view v is given, map or CAD: the display, a
	 * measurement, the save, and the stored point read back.
	 */
	void checkSurvey(MainActivity main, View v) {
		SmartMGApplication app = (SmartMGApplication) main.getApplication();
		link.tick(3);
		// NMEA -> position shown (lat/lon display) and satellites in use
		assertEquals(LAT, Double.parseDouble(text(v, R.id.tv_cur_x)), 1e-6);
		assertEquals(LON, Double.parseDouble(text(v, R.id.tv_cur_y)), 1e-6);
		assertEquals("11", text(v, R.id.tv_gps_antenna_num));

		String code = setPointInfo(main, "P-101", "2.0");
		// The configured epoch count the screen must reach before the save.
		int count = app.getM_INFO().getMeasure_count();
		v.findViewById(R.id.btn_measure_start).performClick();
		measure(v, count);
		assertEquals("epochs averaged", String.valueOf(count), text(v, R.id.tv_get_measure_count));
		v.findViewById(R.id.btn_save_measure).performClick();
		AppDriver.idle(1000);

		Vector points = storedPoints(app);
		assertEquals(1, points.size());
		measurepoint p = (measurepoint) points.elementAt(0);
		assertEquals("P-101", p.getMeasurePointName());
		assertEquals(2.0, p.getMpAnttenaHeight(), 1e-9);
		assertEquals(code, ((code) p.getCode()).codeSign);
		assertEquals("RTK fixed", 4, p.getMpSolution());
		// Plane position expected from the same TM projection as the work, within 5 cm.
		double[] xy = tm(LAT, LON);
		assertEquals(xy[0], p.getOriginX(), 0.05);
		assertEquals(xy[1], p.getOriginY(), 0.05);
		// ground height: ellipsoidal height less antenna height (and the offset of the model the equipment screen shows) and the geoid
		double geoid = com.quadaro.fisdrone.utility.Util.getGeoidHeight(main, p);
		double offset = Double.parseDouble(app.getPreferencesManager().getSharedPreferences().getString("ANTENNA_OFFSET", "0"));
		// Ground height = 60 - 2.0 - offset - geoid; the offset preference counts as "0" when
		// unset.
		assertEquals(H - 2.0 - offset - geoid, p.getOriginZ(), 0.05);
		assertEquals("the next point name follows", "P-102", text(v, R.id.tv_pinfo_name));
	}

	@Test
	public void pointSurveyOnTheWebMap() throws Exception {
		// RTK fixed solution, on the map survey screen tagged 40000.
		MainActivity main = start(GnssReceiver.FIX_RTK_FIXED);
		MeasureMentFragment survey = (MeasureMentFragment) open(main, R.id.lin_measurement, false, "40000");
		checkSurvey(main, survey.getView());
	}

	/**
	 * Connected on the equipment screen, with the NTRIP caster of the RTK settings: the survey screen
	 * turns the receiver's NMEA on again, shows its position and stores two points; back on the
	 * equipment screen, the corrections reach the receiver in that screen's framing.
	 */
	@Test
	public void pointSurveyAfterConnectingOnTheEquipmentScreen() throws Exception {
		// A caster on a free port with one mount point at the receiver's position; the preferences
		// below point the RTK settings at it, and init reloads them.
		caster = new NtripCaster();
		caster.addMountPoint("SEOUL", 11, LAT, LON, H, "surveyor", "rtkpw");
		caster.start(0);
		SmartMGApplication app = (SmartMGApplication) RuntimeEnvironment.getApplication();
		// as the RTK settings screen leaves them for a user-entered caster
		app.getPreferencesManager().getSharedPreferencesEditor().putInt("RTK_TYPE_POS", 5).putString("RTK_ADDRESS_USER", "127.0.0.1")
				.putString("RTK_PORT_USER", String.valueOf(caster.getPort())).putString("RTK_ID_USER", "surveyor")
				.putString("RTK_PW_USER", "rtkpw").putString("RTK_MOUNT_POINT", "SEOUL").commit();
		app.getRtkInfo().init(app.getPreferencesManager().getSharedPreferences());
		// Set before start(), so no device name or address is saved and the receiver is connected
		// through the equipment screen instead.
		fromEquipmentScreen = true;
		MainActivity main = start(GnssReceiver.FIX_RTK_FIXED);
		MeasureMentFragment survey = (MeasureMentFragment) open(main, R.id.lin_measurement, false, "40000");
		View v = survey.getView();
		link.idle();			// the survey screen's configuration, NMEA output on again at its end
		checkSurvey(main, v);
		// A second point, measured after checkSurvey's P-101, makes two stored points.
		v.findViewById(R.id.btn_measure_start).performClick();
		measure(v, app.getM_INFO().getMeasure_count());
		v.findViewById(R.id.btn_save_measure).performClick();
		AppDriver.idle(1000);
		assertEquals("P-102 stored too", 2, storedPoints(app).size());

		main.viewPreviousScreen();
		equipmentScreen(main);
		// Back on the equipment screen, the written bytes are cleared and epochs run, at most 50
		// of them, until the receiver counts two more RTCM frames. The written data must then
		// start with ">>" and no frame may be bad.
		int before = receiver.getRtcmFrames();
		link.clearWritten();
		for (int i = 0; i < 50 && receiver.getRtcmFrames() < before + 2; i++) epochs(link, 1);
		assertTrue("framed corrections counted", receiver.getRtcmFrames() >= before + 2);
		assertTrue(link.written().startsWith(">>"));
		assertEquals(0, receiver.getRtcmBadFrames());
	}

	@Test
	public void pointSurveyInTheCadView() throws Exception {
		MainActivity main = start(GnssReceiver.FIX_RTK_FIXED);
		// The CAD survey screen 40010 needs its GL callbacks run before the checks.
		MeasureMentCADFragment survey = (MeasureMentCADFragment) open(main, R.id.lin_measurement, true, "40010");
		surfaceCreated(survey.getView());
		checkSurvey(main, survey.getView());
	}

	/** Point stakeout: the guide shows how far north/east the chosen design point lies from the antenna. */
	@Test
	public void pointStakeoutOnTheWebMap() throws Exception {
		// The design point lies 12 m north and 5 m west of the receiver's plane position; design
		// is set before start() so the point is stored with the work.
		double[] here = tm(LAT, LON);
		design = new double[][] {{here[0] + 12.0, here[1] - 5.0, 30.0}};
		MainActivity main = start(GnssReceiver.FIX_RTK_FIXED);
		StakOutMeasureMentFragment stakeout = (StakOutMeasureMentFragment) open(main, R.id.lin_stakeout_measurement, false, "40300");
		View v = stakeout.getView();
		link.tick(3);
		Spinner target = v.findViewById(R.id.spinner_point);
		assertEquals("the design point is offered", 1, target.getCount());
		// the surveyor picks it in the target list
		target.getOnItemSelectedListener().onItemSelected(target, null, 0, 0);
		link.tick(2);
		// signed north / east offsets (the default display): 12 m north, 5 m west
		assertEquals(12.0, Double.parseDouble(text(v, R.id.tv_dist_north)), 0.05);
		assertEquals(-5.0, Double.parseDouble(text(v, R.id.tv_dist_east)), 0.05);
		assertEquals("m", text(v, R.id.tv_unit_north));
	}

	/** Point stakeout in the CAD view (40400): at the design point, the staked point is measured and stored. */
	@Test
	public void pointStakeoutSavedInTheCadView() throws Exception {
		double[] here = tm(LAT, LON);
		design = new double[][] {{here[0] + 12.0, here[1] - 5.0, 30.0}};
		MainActivity main = start(GnssReceiver.FIX_RTK_FIXED);
		StakOutMeasureMentCADFragment stakeout = (StakOutMeasureMentCADFragment) open(main, R.id.lin_stakeout_measurement, true, "40400");
		surfaceCreated(stakeout.getView());
		View v = stakeout.getView();
		link.tick(3);
		Spinner target = v.findViewById(R.id.spinner_point);
		assertEquals("the design point is offered", 1, target.getCount());
		v.findViewById(R.id.ibtn_guideline).performClick();		// the guide is off in the CAD view until turned on
		target.setSelection(0);
		target.getOnItemSelectedListener().onItemSelected(target, null, 0, 0);
		// the surveyor walks to the design point
		double[] ll = latLon(here[0] + 12.0, here[1] - 5.0);
		receiver.setPosition(ll[0], ll[1], H);
		link.tick(2);
		assertEquals(0.0, Double.parseDouble(text(v, R.id.tv_dist_north)), 0.05);
		assertEquals(0.0, Double.parseDouble(text(v, R.id.tv_dist_east)), 0.05);

		String code = setPointInfo(main, "S-1", "2.0");
		SmartMGApplication app = (SmartMGApplication) main.getApplication();
		int count = app.getM_INFO().getMeasure_count();
		v.findViewById(R.id.btn_measure_start).performClick();
		measure(v, count);
		v.findViewById(R.id.btn_save_measure).performClick();
		AppDriver.idle(1000);

		// The stakeout results are read through their own operation; the lambda keeps the returned
		// vector in the array.
		final Vector<?>[] stored = {null};
		stakeoutoperation staked = new stakeoutoperation(app.getMagnet_libmain());
		staked.setEventListener((obj, msg, c) -> {
			if (c == 10400) {
				stored[0] = obj.getRetObject();
				replies++;
			}
		});
		int before = replies;
		staked.Get_JobList(new listpage());
		await(before + 1);
		assertEquals(1, stored[0].size());
		measurepoint p = (measurepoint) stored[0].elementAt(0);
		assertEquals("S-1", p.getMeasurePointName());
		// Type 110 is what the assertion names a stakeout result, and the point must link to a
		// design point index above 0.
		assertEquals("a stakeout result", 110, p.getMpType());
		assertTrue("tied to the design point", p.getPlanSurveyPointIndex() > 0);
		assertEquals(code, ((code) p.getCode()).codeSign);
		// The stored position is the design point, where the receiver stood.
		assertEquals(here[0] + 12.0, p.getOriginX(), 0.05);
		assertEquals(here[1] - 5.0, p.getOriginY(), 0.05);
		assertEquals(H - 2.0 - com.quadaro.fisdrone.utility.Util.getGeoidHeight(main, p), p.getOriginZ(), 0.05);
	}

	/**
	 * Cross-section survey (40100) on a road made through the app as RoadDesignJobTest
	 * makes it. The receiver stands 4 m right of station 300 (first straight, heading north): the
	 * real-time display shows station, offset and cut/fill against the design height, and a point
	 * measured in cross mode is stored as a cross-section point of that station.
	 */
	@Test
	public void crossSectionSurveyOnTheWebMap() throws Exception {
		// Builds the road on a second work through RoadDesignJobTest.designRoad, then goes back to
		// the main menu.
		MainActivity main = start(GnssReceiver.FIX_RTK_FIXED);
		RoadDesignJobTest.designRoad(main, "road site");
		main.viewPreviousScreen();
		AppDriver.idle(500);
		// Station 300 is 200 m north of BP (450000, 200000) on the first straight, which runs
		// north to IP1 at 450400; y 200004 puts the receiver 4 m east, right of the heading.
		double[] ll = latLon(450200.0, 200004.0);
		receiver.setPosition(ll[0], ll[1], H);
		CrossMeasureMentFragment survey = (CrossMeasureMentFragment) open(main, R.id.lin_cross_measurement, false, "40100");
		View v = survey.getView();
		link.tick(3);

		v.findViewById(R.id.btn_search_realtime).performClick();
		link.tick(2);
		assertEquals(300.0, Double.parseDouble(text(v, R.id.tv_realtime_station)), 0.05);
		assertEquals(main.getString(R.string.realtime_right), text(v, R.id.tv_realtime_direction));
		assertEquals(4.0, Double.parseDouble(text(v, R.id.tv_realtime_dist_offset)), 0.05);
		assertEquals("design height at 300 (vertical IPs 50 m at 100, 62 m at 700)", 54.0, Double.parseDouble(text(v, R.id.tv_realtime_height)), 1e-3);
		// Design height at 300 is 50 + (62 - 50) / 600 * 200 = 54. The cut/fill text and height
		// difference are kept to check against the stored ground height.
		String cutFill = text(v, R.id.tv_realtime_cut_fill);
		double heightDiff = Double.parseDouble(text(v, R.id.tv_realtime_height_diff));
		// Both readings are taken before this second click and the switch to cross mode.
		v.findViewById(R.id.btn_search_realtime).performClick();

		// cross mode, on station 300
		v.findViewById(R.id.ibtn_mode_vc).performClick();
		AppDriver.idle(300);
		assertEquals(VcMeasureMode.MODE_CROSS, VcMeasureMode.getMode());
		Spinner stations = v.findViewById(R.id.spinner_point);
		int at = -1;
		// Finds station 300 in the spinner by the display name StnDispType builds for "300.0"; if
		// several match, the last one wins.
		for (int i = 0; i < stations.getCount(); i++) {
			if (StnDispType.getStationName("300.0", false).equals(stations.getItemAtPosition(i))) at = i;
		}
		assertTrue("station 300 is offered", at >= 0);
		stations.setSelection(at);
		stations.getOnItemSelectedListener().onItemSelected(stations, null, at, at);
		AppDriver.idle(500);
		assertEquals("the station's first cross-section point", "300.0_1000", text(v, R.id.tv_pinfo_name));

		SmartMGApplication app = (SmartMGApplication) main.getApplication();
		int count = app.getM_INFO().getMeasure_count();
		v.findViewById(R.id.btn_measure_start).performClick();
		measure(v, count);
		v.findViewById(R.id.btn_save_measure).performClick();
		AppDriver.idle(1000);
		// Saving moves the next point name on by one, from 1000 to 1001.
		assertEquals("300.0_1001", text(v, R.id.tv_pinfo_name));

		// the station points as the screen read them from SQLite, in the spinner's order
		int station = ((measurepoint) app.getCurrentWorkInfo().workOutputSurveyDesign.getResultList().elementAt(at)).getPointIndex();
		final Vector<?>[] stored = {null};
		crossoperation crosses = new crossoperation(app.getMagnet_libmain());
		crosses.setEventListener((obj, msg, c) -> {
			if (c == 10400) {
				stored[0] = obj.getRetObject();
				replies++;
			}
		});
		listpage lp = new listpage();
		// Restricts the cross-section list to points tied to that station's index.
		lp.pick_SurveyPointIndex = station;
		int before = replies;
		crosses.Get_JobList(lp);
		await(before + 1);
		assertEquals(1, stored[0].size());
		measurepoint p = (measurepoint) stored[0].elementAt(0);
		assertEquals("300.0_1000", p.getMeasurePointName());
		assertEquals("a cross-section point", 30, p.getMpType());
		assertEquals(station, p.getPlanSurveyPointIndex());
		assertEquals(450200.0, p.getOriginX(), 0.05);
		assertEquals(200004.0, p.getOriginY(), 0.05);
		// ground height: ellipsoidal height less antenna height and the geoid
		double ground = H - p.getMpAnttenaHeight() - com.quadaro.fisdrone.utility.Util.getGeoidHeight(main, p);
		assertEquals(ground, p.getOriginZ(), 0.05);
		// the ground lies below the design height there: fill
		assertTrue(ground < 54.0);
		assertEquals(main.getString(R.string.fill), cutFill);
		assertEquals(54.0 - ground, heightDiff, 0.05);
	}

	/** The measure mode and continuous type saved in an earlier session are those the right-hand menu shows and keeps. */
	@Test
	public void savedMeasureModeIsKept() throws Exception {
		// Written before start(), so the main screen reads measure mode 0 and continuous type 1
		// when it is created.
		SmartMGApplication app = (SmartMGApplication) RuntimeEnvironment.getApplication();
		app.getPreferencesManager().getSharedPreferencesEditor().putInt("MENU_RIGHT_MEASURE_MODE", 0).putInt("CONTI_TYPE", 1).commit();
		MainActivity main = start(GnssReceiver.FIX_RTK_FIXED);
		AppDriver.idle(500);
		View right = main.findViewById(R.id.right_menu_frame);
		// Mode 0 shows as the precise radio button and measure type 0, and neither preference is
		// rewritten.
		assertTrue("precise", ((RadioButton) right.findViewById(R.id.rbtn_accu)).isChecked());
		assertEquals(0, app.getM_INFO().getMeasure_type());
		assertEquals(0, app.getPreferencesManager().getSharedPreferences().getInt("MENU_RIGHT_MEASURE_MODE", -1));
		assertEquals("by distance", 1, app.getPreferencesManager().getSharedPreferences().getInt("CONTI_TYPE", -1));
	}

	/** A float solution is shown but not taken (the default option takes fixed epochs only); a lost fix clears the display. */
	@Test
	public void epochsWithoutRtkFixAreNotTaken() throws Exception {
		// With a float solution the position still shows to 1e-5 degrees, but three epochs leave
		// the counter at 0, saving shows the measuring toast and nothing is stored.
		MainActivity main = start(GnssReceiver.FIX_RTK_FLOAT);
		MeasureMentFragment survey = (MeasureMentFragment) open(main, R.id.lin_measurement, false, "40000");
		View v = survey.getView();
		link.tick(2);
		assertEquals(LAT, Double.parseDouble(text(v, R.id.tv_cur_x)), 1e-5);
		v.findViewById(R.id.btn_measure_start).performClick();
		epochs(link, 3);
		assertEquals("0", text(v, R.id.tv_get_measure_count));
		v.findViewById(R.id.btn_save_measure).performClick();
		AppDriver.idle(500);
		assertEquals(main.getString(R.string.measuring), ShadowToast.getTextOfLatestToast());
		assertEquals(0, storedPoints((SmartMGApplication) main.getApplication()).size());
		// the fix is lost: GGA without a position clears the satellite count and accuracy
		receiver.setFix(GnssReceiver.FIX_NONE);
		// After FIX_NONE, two ticks bring the satellite count and PDOP to 0.
		link.tick(2);
		assertEquals("0", text(v, R.id.tv_gps_antenna_num));
		assertEquals("0", text(v, R.id.tv_pdop));
	}
}
