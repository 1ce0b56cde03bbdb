/*
 * Drives whole flight workflows on Robolectric against a local CompanyServer and the SDK's
 * Aircraft product instance. setUp starts the server on a free port, clears the static flight-job
 * state, and sets the pilot's location, permissions and storage. It then opens the job list and
 * parks the aircraft once it has landed. saveJob stores a job and its points through the app's own
 * operations, and chooseSavedJob selects it as a pilot would. flightScreen waits until battery
 * state, the private checkBatteryFlag and the server's repeat record have all arrived. waitFor
 * polls against wall-clock deadlines, and the static helpers are reused by DroneGroupCameraTest.
 */
package com.quadaro.polarisms.view.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import androidx.exifinterface.media.ExifInterface;

import com.quadaro.fisdrone.AppDriver;
import com.quadaro.fisdrone.DjiApplication;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.Drone.dji.BatteryInfo;
import com.quadaro.fisdrone.utility.Drone.dji.DjiMission;
import com.quadaro.fisdrone.view.main.MainActivity;
import com.quadaro.magnetlib.job.PdcGcpOperation;
import com.quadaro.magnetlib.job.PdcJobOperation;
import com.quadaro.magnetlib.job.PdcPointOperation;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.pdc.PdcPointInfo;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.entity.pdc.PdcFlightValueInfo;
import com.quadaro.polarisms.utility.AlarmAltUtil;
import com.quadaro.polarisms.utility.GLVPdcJobInfo;
import com.quadaro.polarisms.utility.PdcGlobal;
import com.quadaro.polarisms.view.design.FlightPlanTest;
import com.quadaro.polarisms.view.design.PdcJobFragment;
import com.quadaro.polarisms.view.design.PdcJobMapFragment;

import org.json.simple.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import dji.common.mission.waypoint.WaypointMission;
import dji.sdk.base.BaseProduct;
import dji.sdk.products.Aircraft;
import standin.CompanyServer;

/**
 * DJI flight and flight results: the flight job chosen in the job list opens on the flight
 * screen with the DJI stand-in aircraft connected; the company server stand-in makes the job's
 * first repeat with one result per shot point; the checklist uploads the waypoint mission, the
 * aircraft flies it to its finish shooting at each point, each shot is kept as a result; then the
 * photos on the aircraft's card come down with their EXIF, are matched to the shot points, and the
 * results screen zips them; the flight results list the flown job's result, Download asks first and
 * copies the waypoint CSV into the achievement folder; on GCP management a GCP's pin lists the photos
 * that show it, and no button without a use there shows.
 */
@RunWith(RobolectricTestRunner.class)
public class DroneFlightTest {

	/**
	 * These fields are package-visible so DroneGroupCameraTest, which holds an instance of this
	 * class, can reach the server, the activity and the application.
	 */
	final CompanyServer server = new CompanyServer();
	MainActivity main;
	SmartMGApplication app;

	@Before
	public void setUp() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		server.start(port);
		// no flight job chosen yet, as in a fresh process (the sandbox keeps statics between test classes)
		PdcGlobal.setSelectedFlightJobFromPos(-1);
		PdcGlobal.setPdcJobList(null);
		// the pilot stands at the take-off point; the app asks for the DJI SDK's permissions
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(37.5000);
		here.setLongitude(127.0000);
		here.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// This becomes the last known GPS fix; the same coordinates are used for placeAt below and
		// for the job's first point.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		// the phone has room for the photos
		ShadowStatFs.registerStats("/", 1000000, 500000, 500000);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.VIBRATE, Manifest.permission.INTERNET,
				Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.WAKE_LOCK, Manifest.permission.ACCESS_NETWORK_STATE,
				Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
		main = AppDriver.start().get();
		app = (SmartMGApplication) main.getApplication();
		app.getMagnet_libmain().setDevAppServerURL("http://127.0.0.1:" + port + "/");
		app.getMagnet_libmain().setAppServerURL("http://127.0.0.1:" + port + "/");
		// createWork runs only after both URLs are set, so any requests it makes go to the local
		// server.
		FlightPlanTest.createWork(app, "flight site");
		main.viewScreen(120100, null);
		AppDriver.idle(1000);
		// the sandbox keeps the stand-in aircraft of an earlier test: once it has landed, it stands at the take-off point too
		Aircraft aircraft = (Aircraft) DjiApplication.getProductInstance();
		// Waits up to 180 s for any earlier flight to end before placeAt moves the aircraft back
		// to the take-off coordinates.
		waitFor(() -> !aircraft.getFlightController().getState().isFlying(), 180);
		aircraft.getFlightController().placeAt(37.5000, 127.0000, true);
	}

	@After
	public void tearDown() {
		// the pilot leaves the flight screen (a screen left open keeps the aircraft's callbacks)
		main.viewScreen(120100, null);
		AppDriver.idle(1000);
		server.stop();
	}

	/**
	 * Sets only the index, kind, position and result flag; every other field keeps PdcPointInfo's
	 * defaults.
	 */
	private static PdcPointInfo point(int idx, int kind, double lat, double lon, int flag) {
		PdcPointInfo p = new PdcPointInfo();
		p.setFlight_idx(idx);
		p.setKind(kind);
		p.setLat(lat);
		p.setLon(lon);
		p.setResult_flag(flag);
		return p;
	}

	/** A saved flight job of 2 strips x 2 shots, stored through the app's job and point operations. */
	void saveJob() throws Exception {
		GLVPdcJobInfo job = new GLVPdcJobInfo();
		job.setPrjIdx(app.getCurrentWorkIndex());
		job.setFlightName("short");
		job.setValueInfo(app.getPrefFlightValueInfo());
		PdcJobOperation jobs = new PdcJobOperation(app.getMagnet_libmain());
		// The listener is a no-op, because the test learns that the job was stored by polling the
		// server instead.
		jobs.setEventListener((o, m, c) -> { });
		jobs.Add_Job(PdcJobMapFragment.toPdcJobInfo(job));
		// Polls up to 50 × 100 ms for the job record, since the server's idx is needed for every
		// point below.
		for (int i = 0; i < 50 && server.records("flightJob").isEmpty(); i++) AppDriver.idle(100);
		// String.valueOf followed by parseInt reads the idx whatever type the JSON value holds.
		int idx = Integer.parseInt(String.valueOf(server.records("flightJob").get(0).get("idx")));
		Vector<PdcPointInfo> points = new Vector<>();
		// Eight points on a square 0.0003 degrees a side. Four are of kind 100 at its corners, the
		// first two with result flag 2, and four of kind 10 lie between them. The test later
		// expects a route of four points.
		points.add(point(idx, 100, 37.5000, 127.0000, 2));
		points.add(point(idx, 100, 37.5003, 127.0000, 2));
		points.add(point(idx, 100, 37.5003, 127.0003, 0));
		points.add(point(idx, 100, 37.5000, 127.0003, 0));
		points.add(point(idx, 10, 37.5000, 127.0001, 0));
		points.add(point(idx, 10, 37.5003, 127.0001, 0));
		points.add(point(idx, 10, 37.5003, 127.0002, 0));
		points.add(point(idx, 10, 37.5000, 127.0002, 0));
		PdcPointOperation pts = new PdcPointOperation(app.getMagnet_libmain());
		pts.setEventListener((o, m, c) -> { });
		pts.Add_Job(points);
		// Waits for all 8 point records for 5 s at most; it does not fail on its own when fewer
		// arrive.
		for (int i = 0; i < 50 && server.records("flightPoint").size() < 8; i++) AppDriver.idle(100);
	}

	/* the saved job chosen in the flight job list, as the pilot chooses it (radio, select, confirm) */
	void chooseSavedJob() throws Exception {
		saveJob();
		// The static job list is cleared before the job screen is shown again, because setUp's
		// visit listed no saved job yet.
		PdcGlobal.setPdcJobList(null);
		main.viewScreen(120100, null);
		AppDriver.idle(1500);
		PdcJobFragment list = (PdcJobFragment) main.getSupportFragmentManager().findFragmentByTag("120100");
		// A message with view VIEW_RADIO and pos 0 goes straight to the list's row handler, as a
		// tap on the first row's radio button would.
		android.os.Message msg = new android.os.Message();
		android.os.Bundle b = new android.os.Bundle();
		b.putInt("view", com.quadaro.polarisms.view.design.PdcJobTableRow.VIEW_RADIO);
		b.putInt("pos", 0);
		msg.setData(b);
		list.table_row_handler.handleMessage(msg);
		AppDriver.idle(1100);
		// Select opens a confirmation AlertDialog, and its positive button completes the choice.
		list.getView().findViewById(R.id.btn_select).performClick();
		AppDriver.idle(300);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle(1500);
	}

	/* the flight screen, once the aircraft's battery state (reported once a second) and the job's flight (repeat) have reached it */
	static PdcFlightFragment flightScreen(MainActivity main, CompanyServer server) throws Exception {
		main.viewScreen(130100, null);
		AppDriver.idle(5000);
		PdcFlightFragment flight = (PdcFlightFragment) main.getSupportFragmentManager().findFragmentByTag("130100");
		// checkBatteryFlag is private, so it is read through reflection; get wraps the checked
		// exception.
		java.lang.reflect.Field state = PdcFlightFragment.class.getDeclaredField("checkBatteryFlag");
		state.setAccessible(true);
		// All conditions must hold together: battery info present with at least one battery, the
		// flag set, and a repeat record on the server. Otherwise waitFor gives up after 60 s and
		// the caller's assertions report it.
		waitFor(() -> flight.getBatteryInfo() != null && BatteryInfo.getBatteryNum(flight.getBatteryInfo()) > 0
				&& (boolean) get(state, flight) && !server.records("flightRepeatNew").isEmpty(), 60);
		AppDriver.idle(1000);
		return flight;
	}

	/**
	 * Turns IllegalAccessException into an AssertionError so the read fits inside a
	 * BooleanSupplier lambda.
	 */
	private static Object get(java.lang.reflect.Field field, Object owner) {
		try {
			return field.get(owner);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	/* the stand-in aircraft flies on its own clock (real time): wait up to the given seconds */
	static void waitFor(java.util.function.BooleanSupplier done, int seconds) {
		// seconds * 1000L is computed as a long so large timeouts cannot overflow int. waitFor
		// returns quietly on timeout and leaves failing to the assertions that follow.
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) AppDriver.idle(100);
	}

	/**
	 * Returns the first non-empty .zip anywhere below dir; an empty one is skipped. An IOException
	 * from the walk yields null, so waitFor simply polls again.
	 */
	private static File zipUnder(File dir) {
		try (java.util.stream.Stream<java.nio.file.Path> all = java.nio.file.Files.walk(dir.toPath())) {
			return all.filter(p -> p.toString().endsWith(".zip") && p.toFile().length() > 0).map(java.nio.file.Path::toFile)
					.findFirst().orElse(null);
		} catch (java.io.IOException e) {
			return null;
		}
	}

	@Test
	public void selectedJobIsFlownAndItsPhotosComeDownMatchedAndZipped() throws Exception {
		chooseSavedJob();
		// The eight saved points become a route of four, one per shot of the 2 x 2 job.
		assertEquals(4, PdcGlobal.getSelectedFlightJob().getFlightRoute().size());

		// the flight screen: the stand-in aircraft (registered when the main menu started) is
		// connected, reports its battery, and the job's first flight (repeat) is kept on the server
		PdcFlightFragment flight = flightScreen(main, server);
		assertNotNull(flight);
		BaseProduct product = DjiApplication.getProductInstance();
		assertTrue(product instanceof Aircraft && product.isConnected());
		assertNotNull("battery state arrives from the aircraft", flight.getBatteryInfo());
		assertTrue(BatteryInfo.getBatteryNum(flight.getBatteryInfo()) > 0);
		List<JSONObject> repeats = server.records("flightRepeatNew");
		assertEquals(1, repeats.size());
		// Both sides go through String.valueOf, so a numeric JSON value compares equal to the int
		// index.
		assertEquals(String.valueOf(PdcGlobal.getSelectedFlightJobIdx()), String.valueOf(repeats.get(0).get("flightIdx")));
		assertEquals("/short", repeats.get(0).get("flight_photo_path"));

		// start: the checklist checks the aircraft and uploads the waypoint mission, "start" flies it
		flight.pdcStartMission();
		AppDriver.idle(300);
		PdcCheckPopupDialog check = (PdcCheckPopupDialog) flight.getFragmentManager().findFragmentByTag("130110");
		assertNotNull("the checklist opens: the repeat holds shots still to take", check);
		Button start = check.getDialog().findViewById(R.id.btn_start);
		// An enabled Start button is taken to mean every check has passed; up to 60 s is allowed.
		waitFor(start::isEnabled, 60);
		assertTrue("every check passes", start.isEnabled());
		start.performClick();
		// the stand-in aircraft flies the route and shoots at each point; each shot is a result
		waitFor(() -> server.records("flightResult").size() >= 4, 120);
		List<JSONObject> shots = server.records("flightResult");
		assertEquals(4, shots.size());
		List<JSONObject> reals = server.records("flightReal");
		assertEquals(1, reals.size());
		Set<String> points = new HashSet<>();
		// Collecting the point indices in a set proves that no point was shot twice: four results
		// must carry four distinct indices.
		for (JSONObject r : shots) points.add(String.valueOf(r.get("flightPointIdx")));
		assertEquals("one result per shot point", 4, points.size());

		// the mission ends, the job is done and the photos on the aircraft's card come down to the
		// flight's folder and are matched to the shot points
		waitFor(() -> "1".equals(String.valueOf(reals.get(0).get("flightState"))), 120);
		assertEquals("1", String.valueOf(server.records("flightJob").get(0).get("status")));
		// The photos land under AppPath.PdcImagePath, then the work name, then /short, which is
		// the flight name saveJob gave the job.
		File folder = new File(AppPath.PdcImagePath + app.getCurrentWorkInfo().workName + "/short");
		// folder.list() is null until the folder exists, so it is checked first; then four .JPG
		// files are awaited.
		waitFor(() -> folder.list() != null && folder.list((d, n) -> n.endsWith(".JPG")).length >= 4, 60);
		File[] photos = folder.listFiles((d, n) -> n.endsWith(".JPG"));
		assertEquals(4, photos.length);
		ExifInterface exif = new ExifInterface(photos[0].getAbsolutePath());
		assertNotNull(exif.getLatLong());
		// Every route latitude is 37.5000 or 37.5003, so any of the photos passes within the 0.001
		// tolerance.
		assertEquals(37.5, exif.getLatLong()[0], 0.001);
		// matched: each shot point of the route gets its own photo
		waitFor(() -> !PdcGlobal.getSelectedFlightJob().getFlightRoute().get(3).getPhoto_path().isEmpty(), 30);
		Set<String> matched = new HashSet<>();
		for (PdcPointInfo p : PdcGlobal.getSelectedFlightJob().getFlightRoute()) matched.add(new File(p.getPhoto_path()).getName());
		assertEquals(4, matched.size());

		// the results screen zips the flight's photos
		main.viewScreen(130200, null);
		AppDriver.idle(2000);
		PdcResultFragment results = (PdcResultFragment) main.getSupportFragmentManager().findFragmentByTag("130200");
		results.getView().findViewById(R.id.btn_local_zip).performClick();
		AppDriver.idle(300);
		AlertDialog ask = null;
		// Takes the last AlertDialog that is still open, since other dialogs were shown earlier in
		// the test.
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof AlertDialog && d.isShowing()) ask = (AlertDialog) d;
		assertNotNull("zip the photos?", ask);
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The zip is searched from the folder's parent, so a zip written beside the flight folder
		// counts too. It must hold four entries, one per photo.
		waitFor(() -> zipUnder(folder.getParentFile()) != null, 30);
		try (java.util.zip.ZipFile z = new java.util.zip.ZipFile(zipUnder(folder.getParentFile()))) {
			assertEquals(4, z.size());
		}

		// flight results (111000): the flown repeat's waypoint results are added (110100) and listed;
		// Download wants a selection, then asks first
		main.viewScreen(111000, null);
		AppDriver.idle(1500);
		// Add achievement opens the 110100 screen. The child at index 2 of its table is then
		// clicked as the flown repeat's row and confirmed.
		main.getSupportFragmentManager().findFragmentByTag("111000").getView().findViewById(R.id.lin_add_achieve).performClick();
		AppDriver.idle(1500);
		android.view.View add = main.getSupportFragmentManager().findFragmentByTag("110100").getView();
		((android.view.ViewGroup) add.findViewById(R.id.table_list)).getChildAt(2).performClick();
		AppDriver.idle(100);
		add.findViewById(R.id.btn_add).performClick();
		AppDriver.idle(300);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> !server.records("flightAchieve").isEmpty(), 30);
		AppDriver.idle(1500);
		android.view.View achieves = main.getSupportFragmentManager().findFragmentByTag("111000").getView();
		achieves.findViewById(R.id.btn_download).performClick();
		// Download with nothing selected only raises a toast. The row at index 0 is then selected,
		// and Download asks for confirmation.
		assertEquals(main.getString(R.string.please_select_an_flight_achieve), ShadowToast.getTextOfLatestToast());
		((android.view.ViewGroup) achieves.findViewById(R.id.table_list)).getChildAt(0).performClick();
		AppDriver.idle(700);
		achieves.findViewById(R.id.btn_download).performClick();
		AppDriver.idle(300);
		ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue("download the flight result?", ask.isShowing());
		assertEquals(main.getString(R.string.are_you_sure_you_want_to_download_flight_achieve), shadowOf(ask).getMessage().toString());
		// Yes: the waypoint result, a file on this phone, is copied into the achievement folder
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The source is the achievement's stored path. The copy's name joins the work name,
		// _short_ and the route-result postfix string, with a .csv extension.
		File csv = new File(PdcGlobal.pdcAchieveList.get(0).getAchieve_path());
		File copy = new File(AppPath.PdcAchievePath, app.getCurrentWorkName() + "_short_" + main.getString(R.string.pdc_achieve_postfix_route_result) + ".csv");
		String done = main.getString(R.string.complete_download);
		// Completion is known from the toast text, which is polled for up to 30 s before both
		// files' bytes are compared as strings.
		waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()), 30);
		assertEquals(done, ShadowToast.getTextOfLatestToast());
		assertEquals(new String(java.nio.file.Files.readAllBytes(csv.toPath())), new String(java.nio.file.Files.readAllBytes(copy.toPath())));

		// GCP management (130300): a GCP stands at the first shot point; once the map is ready the
		// GCPs are pinned and matched to the photos; tapping the pin lists the photos that show it
		PdcGcpOperation gcps = new PdcGcpOperation(app.getMagnet_libmain());
		gcps.setEventListener((o, m, c) -> { });
		measurepoint gcp = new measurepoint();
		gcp.setMeasurePointName("GCP1");
		gcp.setLatO(37.5000);
		gcp.setLonO(127.0000);
		gcps.Add_Job(new Vector<>(java.util.Collections.singletonList(gcp)));
		waitFor(() -> !server.records("flightGcp").isEmpty(), 10);
		main.viewScreen(130300, null);
		AppDriver.idle(2000);
		android.view.View manage = main.getSupportFragmentManager().findFragmentByTag("130300").getView();
		WebView web = manage.findViewById(R.id.webview);
		// Robolectric's WebView renders nothing, so the page-finished callback is invoked by hand
		// with the last loaded URL before the pins are awaited.
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		AppDriver.idle(3000);
		// Fetches the object registered as the PolarisApp JavaScript interface. createPnPopup is
		// then invoked on it by reflection with the GCP's server idx and the name GCP1, as a pin
		// tap from the page would.
		Object page = shadowOf(web).getJavascriptInterface("PolarisApp");
		java.lang.reflect.Method tap = page.getClass().getMethod("createPnPopup", String.class, String.class, String.class, String.class);
		tap.setAccessible(true);
		tap.invoke(page, String.valueOf(server.records("flightGcp").get(0).get("idx")), "0", "GCP1", "0");
		AppDriver.idle(1000);
		androidx.recyclerview.widget.RecyclerView rows = manage.findViewById(R.id.rv_image_list);
		// The item count shows the adapter holds photos, and the child count shows the
		// RecyclerView actually laid out rows for them.
		assertTrue("the pin's photos are listed", rows.getAdapter().getItemCount() > 0);
		assertTrue("their rows are bound", rows.getChildCount() > 0);
		// the buttons this screen has no use for are not shown
		for (int id : new int[] {R.id.btn_set_gcp, R.id.btn_add_point, R.id.btn_add_all, R.id.btn_add_select, R.id.btn_add_cancel,
				R.id.btn_cancel_point, R.id.btn_random_point_add, R.id.btn_random_point_cancel}) {
			// The resource entry name is the failure message, so any button that is shown is named
			// in the report.
			assertFalse(main.getResources().getResourceEntryName(id), manage.findViewById(id).isShown());
		}
	}

	/** An altitude saved while the checklist still uploads its mission is checked and uploaded again. */
	@Test
	public void altitudeSavedDuringTheCheckIsTheOneUploaded() throws Exception {
		chooseSavedJob();
		PdcFlightFragment flight = flightScreen(main, server);
		flight.pdcStartMission();
		AppDriver.idle(300);
		android.app.Dialog check = ((PdcCheckPopupDialog) flight.getFragmentManager().findFragmentByTag("130110")).getDialog();
		Button start = check.findViewById(R.id.btn_start);
		waitFor(start::isEnabled, 60);
		// Keeps the mission loaded before any change, so the final upload can be compared with it
		// waypoint by waypoint.
		WaypointMission first = PdcGlobal.waypointMissionOperator.getLoadedMission();
		// the flight settings: 80 m instead of the job's 50 m, typed in
		check.findViewById(R.id.btn_flight_setting).performClick();
		AppDriver.idle(300);
		android.app.Dialog setting = ((androidx.fragment.app.DialogFragment) flight.getFragmentManager().findFragmentByTag("130130")).getDialog();
		((android.widget.EditText) setting.findViewById(R.id.et_user_alt)).setText("80");
		// checked again; saved once that check has built its mission (the upload waits for the main looper)
		check.findViewById(R.id.btn_recheck).performClick();
		// Polls with Thread.sleep rather than AppDriver.idle, so the main looper runs nothing
		// meanwhile. It stops as soon as the loaded mission is no longer the first one, or after
		// 6000 × 5 ms = 30 s.
		for (int i = 0; i < 6000 && PdcGlobal.waypointMissionOperator.getLoadedMission() == first; i++) Thread.sleep(5);
		// Saving at this point puts the 80 m change between the recheck's mission build and its
		// upload.
		setting.findViewById(R.id.btn_edit).performClick();
		try {
			AppDriver.idle(300);
			waitFor(start::isEnabled, 60);
			assertTrue(start.isEnabled());
			WaypointMission uploaded = PdcGlobal.waypointMissionOperator.getLoadedMission();
			for (int i = 0; i < first.getWaypointList().size(); i++) {
				// 80 m typed against the job's 50 m means each uploaded waypoint must sit 30 m
				// above the first mission's, within 0.01 m.
				assertEquals(first.getWaypointList().get(i).altitude + 30, uploaded.getWaypointList().get(i).altitude, 0.01);
			}
		} finally {
			// the altitude stays with the job (a static); the next test's job takes its own again
			java.lang.reflect.Field job = PdcFlightFragment.class.getDeclaredField("mFlightIdx");
			// mFlightIdx is static. Resetting it to -1 in finally happens even when an assertion
			// fails, so later tests take their job's own altitude.
			job.setAccessible(true);
			job.set(null, -1);
		}
	}

	/** A GCP file of name, X and Y only (no header) opened on GCP management keeps its first point. */
	@Test
	public void gcpFileWithoutHeightKeepsItsFirstPoint() throws Exception {
		chooseSavedJob();
		main.viewScreen(130300, null);
		AppDriver.idle(2000);
		PdcGcpManageFragment manage = (PdcGcpManageFragment) main.getSupportFragmentManager().findFragmentByTag("130300");
		manage.getView().findViewById(R.id.btn_gcp_open).performClick();
		AppDriver.idle(500);
		android.app.Dialog open = ((PdcGcpOpenPopupDialog) manage.getFragmentManager().findFragmentByTag(PdcGcpOpenPopupDialog.TAG)).getDialog();
		File csv = new File(main.getFilesDir(), "gcp.csv");
		// Two rows of name, X and Y, with no height column and no header line; both must load,
		// with G1 first.
		java.nio.file.Files.write(csv.toPath(), "G1,451000.123,198000.456\nG2,451080.500,198050.250\n".getBytes());
		open.findViewById(R.id.ibtn_dem_user_file_select).performClick();
		// The file chooser started by the select button is answered directly: its intent comes
		// back with RESULT_OK and the full CSV path in GetPath.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
				new android.content.Intent().putExtra("GetPath", csv.getAbsolutePath()));
		AppDriver.idle(300);
		open.findViewById(R.id.btn_open).performClick();
		AppDriver.idle(2000);
		// vecGcpList is private, so the loaded points are read by reflection.
		java.lang.reflect.Field list = PdcGcpManageFragment.class.getDeclaredField("vecGcpList");
		list.setAccessible(true);
		Vector<?> gcps = (Vector<?>) list.get(manage);
		assertEquals(2, gcps.size());
		assertEquals("G1", ((measurepoint) gcps.get(0)).getMeasurePointName());
	}

	/* the colours of the alarm's two icons once the main looper has drawn them */
	private static void assertIcons(AlarmAltUtil alarm, int level1, int level2) {
		// The icon colours are applied on the main looper, so it is idled for 100 ms before they
		// are read.
		AppDriver.idle(100);
		int[] colours = {level1, level2};
		int[] ids = {R.id.iv_alarm_alt_level_1, R.id.iv_alarm_alt_level_2};
		for (int i = 0; i < 2; i++) {
			ImageView icon = alarm.findViewById(ids[i]);
			// Compares whole PorterDuffColorFilter objects, so both the colour and the SRC_ATOP
			// mode must match; the message names icon 1 or 2.
			assertEquals("icon " + (i + 1), new PorterDuffColorFilter(Util.getColor(alarm.getContext(), colours[i]), PorterDuff.Mode.SRC_ATOP), icon.getColorFilter());
		}
	}

	/**
	 * Altitude alarm (no screen of the app places it yet): the design height (held in the flight
	 * altitude range: 3 m counts as 10 m) plus the aircraft's altitude at or under the highest
	 * ground is danger (red, red), within 60 m above it caution (red, green), else safe (green,
	 * green); a contour flight (type 3) judges against the highest contour height of its route.
	 */
	@Test
	public void altitudeAlarmWarnsBelowTheHighestGround() {
		// initUserDemFile(0) is also the cleanup in finally below; the first checks run in that
		// reset state.
		PdcGlobal.initUserDemFile(0);
		AlarmAltUtil alarm = new AlarmAltUtil(main);
		// Design 50 plus current 100 gives 150, which is under the highest ground of 160, so the
		// level is danger (red, red).
		alarm.setAlarmDesignAlt(50);
		alarm.setAlarmHighestAlt(160);
		alarm.setAlarmCurAlt(100);
		assertIcons(alarm, R.color.red, R.color.red);
		// 150 is 30 m above 120, within 60 m, so the level is caution (red, green). Above 80 it is
		// 70 m, so the level is safe (green, green).
		alarm.setAlarmHighestAlt(120);
		assertIcons(alarm, R.color.red, R.color.green);
		alarm.setAlarmHighestAlt(80);
		assertIcons(alarm, R.color.green, R.color.green);
		// Design 3 counts as 10, so 10 + 100 = 110, only 2 m above 108: caution.
		alarm.setAlarmDesignAlt(3);
		alarm.setAlarmHighestAlt(108);
		assertIcons(alarm, R.color.red, R.color.green);

		Vector<PdcPointInfo> route = new Vector<>();
		for (double h : new double[] {650, 700, 640}) {
			PdcPointInfo p = new PdcPointInfo();
			p.setCtHeight(h);
			route.add(p);
		}
		// Type 3 with route contour heights 650, 700 and 640. The highest, 700, is far above 110,
		// so evalAndDispAlarmLevel must give danger.
		PdcGlobal.setUserDemFile(app.getCurrentWorkIndex(), 1, null, route, 3);
		try {
			alarm.evalAndDispAlarmLevel();
			assertIcons(alarm, R.color.red, R.color.red);
		} finally {
			PdcGlobal.initUserDemFile(0);
		}
	}

	/**
	 * Contour flight: in the contour dialog a user file with as many rows as the route is opened,
	 * and on closing the dialog it is kept as a user DEM (type 3).
	 */
	@Test
	public void userDemFileKeepsItsTypeWhenTheContourDialogCloses() throws Exception {
		chooseSavedJob();
		PdcFlightFragment flight = flightScreen(main, server);
		PdcGlobal.initUserDemFile(0);
		try {
			flight.getView().findViewById(R.id.btn_contour_select).performClick();
			AppDriver.idle(500);
			PdcContourFlightPopupDialog contour = (PdcContourFlightPopupDialog) flight.getFragmentManager().findFragmentByTag("140100");
			File csv = new File(main.getFilesDir(), "user dem.csv");
			// Four rows, as many as the saved route's four points, each holding a latitude, a
			// longitude and a value.
			java.nio.file.Files.write(csv.toPath(), "37.5000,127.0001,30\n37.5003,127.0001,31\n37.5003,127.0002,32\n37.5000,127.0002,33\n".getBytes());
			contour.getDialog().findViewById(R.id.ibtn_dem_user_file_select).performClick();
			shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
					new android.content.Intent().putExtra("GetPath", csv.getAbsolutePath()));
			AppDriver.idle(1000);
			assertEquals(main.getString(R.string.pdc_dem_user_success_to_open_file), ShadowToast.getTextOfLatestToast());
			contour.getDialog().findViewById(R.id.btn_close).performClick();
			AppDriver.idle(500);
			// After the dialog closes, the contour type must be 3. The finally block resets the
			// static DEM state for other tests.
			assertEquals(3, PdcGlobal.contourFlightInfo.getContourType());
		} finally {
			PdcGlobal.initUserDemFile(0);
		}
	}

	/** A spot route of 99 points flown at 20 m still fits the 99 waypoints a mission may hold. */
	@Test
	public void lowRouteOf99PointsStaysWithinTheMissionsWaypointLimit() {
		Vector<PdcPointInfo> route = new Vector<>();
		for (int i = 0; i < 99; i++) {
			PdcPointInfo p = new PdcPointInfo();
			// 99 points lie 0.0002 degrees of latitude apart on one meridian, flown at 20 m.
			p.setLat(37.5000 + i * 0.0002);
			p.setLon(127.0000);
			route.add(p);
		}
		WaypointMission mission = new DjiMission(app.getCurrentWorkInfo(), 0, true)
				.createWaypointMission(main, new PdcFlightValueInfo(), route, 20, 0, new GLVPdcJobInfo());
		// checkParameters must report no error, and all 99 points must become waypoints, none
		// dropped or split.
		assertNull(mission.checkParameters());
		assertEquals(99, mission.getWaypointList().size());
	}
}
