package com.quadaro.polarisms.view.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.quadaro.fisdrone.AppDriver;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.main.MainActivity;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.magnetlib.job.workoperation;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.entity.pdc.PdcLocation3D;
import com.quadaro.polarisms.utility.PdcGlobal;
import com.quadaro.polarisms.view.design.popup.PdcAddSpotDialog;
import com.quadaro.polarisms.view.design.popup.PdcSpotFileOpenPopupDialog;
import com.quadaro.polarisms.view.map.PdcFlightMapFragment;
import com.quadaro.polarisms.view.settings.PdcValueFragment;

import org.json.simple.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import standin.CompanyServer;

/**
 * Flight plan: from the main menu the surveyor sets overlap and altitude (flight values),
 * draws a flight area on the job map, lays the route and saves the flight job on the company
 * server (stand-in); then selects it in the flight job list, which reads its route back.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightPlanTest {

	private final CompanyServer server = new CompanyServer();
	private MainActivity main;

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
		main = AppDriver.start().get();
		SmartMGApplication app = (SmartMGApplication) main.getApplication();
		app.getMagnet_libmain().setDevAppServerURL("http://127.0.0.1:" + port + "/");
		app.getMagnet_libmain().setAppServerURL("http://127.0.0.1:" + port + "/");
		createWork(app, "drone site");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** A work (offline, as the work screen adds it) on the Google map, selected. */
	public static void createWork(SmartMGApplication app, String name) throws Exception {
		workoperation works = new workoperation(app.getMagnet_libmain());
		final int[] done = {0};
		works.setEventListener((o, m, code) -> {
			if (code == 10400) done[0]++;
		});
		workinfo work = new workinfo();
		work.workName = name;
		work.workCoord.workMap.setMapSelected(160900);
		works.Add_Job(work);
		for (int i = 0; i < 100 && done[0] < 1; i++) AppDriver.idle(100);
		works.Get_JobList(new listpage());
		for (int i = 0; i < 100 && done[0] < 2; i++) AppDriver.idle(100);
		workinfo stored = (workinfo) app.getMagnet_libmain().getWorkInfoList().lastElement();
		assertTrue(app.getMagnet_libmain().setWorkInfo(stored.workIndex));
		app.getCurrentWorkInfo().workCoord.workMap.setMapSelected(160900);
	}

	private <T> T screen(int flag, Class<T> type) {
		AppDriver.idle(500);
		Object f = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(flag));
		assertNotNull("screen " + flag + " is shown", f);
		return type.cast(f);
	}

	/** A click as a person gives it (the app's listeners ignore a second click within a second). */
	private static void click(android.view.View root, int id) {
		AppDriver.idle(1100);
		root.findViewById(id).performClick();
		AppDriver.idle(200);
	}

	/** Taps the map where the map page would report the point (lat, lon). */
	private void tapMap(PdcFlightMapFragment map, double lat, double lon) throws Exception {
		PdcLocation3D loc = Util.convertLatLonToMapTm(main, new PdcLocation3D(lat, lon, 0.0));
		Object bridge = shadowOf(map.webview).getJavascriptInterface("PolarisApp");
		Method click = bridge.getClass().getMethod("clickMapPoint", double.class, double.class);
		click.setAccessible(true);
		click.invoke(bridge, loc.getY(), loc.getX());
		AppDriver.idle(200);
	}

	/* a new job on the job map: the name typed, the corners of a lat x lon rectangle tapped from (lat, lon), the route laid */
	private PdcJobMapFragment designRoute(String name, double lat, double lon, double dLat, double dLon) throws Exception {
		main.viewScreen(120100, null);
		click(screen(120100, PdcJobFragment.class).getView(), R.id.lin_add_job);
		PdcJobMapFragment design = screen(120110, PdcJobMapFragment.class);
		AppDriver.idle(3500);
		PdcFlightMapFragment map = (PdcFlightMapFragment) design.getChildFragmentManager().getFragments().get(0);
		((EditText) design.getView().findViewById(R.id.et_flight_name)).setText(name);
		click(design.getView(), R.id.btn_add_point);
		tapMap(map, lat, lon);
		tapMap(map, lat + dLat, lon);
		tapMap(map, lat + dLat, lon + dLon);
		tapMap(map, lat, lon + dLon);
		click(design.getView(), R.id.btn_add_point);
		click(design.getView(), R.id.btn_create_route);
		return design;
	}

	@Test
	public void flightJobIsDesignedSavedAndSelected() throws Exception {
		// flight values: overlap 70 %, altitude 80 m (kept when the screen is left)
		main.viewScreen(140200, null);
		PdcValueFragment values = screen(140200, PdcValueFragment.class);
		((EditText) values.getView().findViewById(R.id.et_overlay_rate)).setText("70");
		((EditText) values.getView().findViewById(R.id.et_flight_alt)).setText("80");
		main.viewPreviousScreen();
		AppDriver.idle(500);

		// flight job list -> new job on the map, a field of about 200 m x 150 m
		PdcJobMapFragment design = designRoute("block 1", 37.5000, 127.0000, 0.0018, 0.0017);
		click(design.getView(), R.id.btn_save_job);
		for (int i = 0; i < 50 && server.records("flightPoint").isEmpty(); i++) AppDriver.idle(100);
		AppDriver.idle(500);

		List<JSONObject> saved = server.records("flightJob");
		assertEquals(1, saved.size());
		JSONObject job = saved.get(0);
		assertEquals("block 1", job.get("flightName"));
		assertEquals("70", job.get("overlayRate"));
		assertEquals("80", job.get("alt"));
		assertEquals("PHANTOM4_PRO_V2", job.get("model"));
		// the GSD the route is spaced by: the model's 35 mm equivalent focal length (24) and image width at 80 m
		assertEquals(36.0 * 80 / (24 * 4864) * 100, Double.parseDouble(String.valueOf(job.get("gsd"))), 0.001);
		long idx = Long.parseLong(String.valueOf(job.get("idx")));

		List<JSONObject> points = server.records("flightPoint");
		int corners = 0, route = 0;
		for (JSONObject p : points) {
			assertEquals(idx, Long.parseLong(String.valueOf(p.get("flightIdx"))));
			if (Integer.parseInt(String.valueOf(p.get("kind"))) == 100) {
				corners++;
				continue;
			}
			route++;
			// every shot lies over the drawn area
			double lat = Double.parseDouble(String.valueOf(p.get("lat"))), lon = Double.parseDouble(String.valueOf(p.get("lon")));
			assertTrue("shot inside the area: " + lat + "," + lon, lat > 37.49999 && lat < 37.50181 && lon > 126.99999 && lon < 127.00171);
		}
		assertEquals(4, corners);
		assertTrue("the route has several strips of shots: " + route, route > 6);

		// back on the list: the saved job is listed; select it, its route is read back
		main.viewScreen(120100, null);
		PdcGlobal.setPdcJobList(null);
		PdcJobFragment jobs = screen(120100, PdcJobFragment.class);
		for (int i = 0; i < 30 && (PdcGlobal.getPdcJobList() == null || PdcGlobal.getPdcJobList().isEmpty()); i++) AppDriver.idle(100);
		assertEquals("block 1", PdcGlobal.getFlightJobFromPos(0).getFlightName());
		android.widget.TableLayout table = jobs.getView().findViewById(R.id.table_list);
		assertEquals(1, table.getChildCount());
		jobs.table_row_handler.handleMessage(radio(0));
		click(jobs.getView(), R.id.btn_select);
		AppDriver.idle(300);
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle(300);
		assertNotNull("the job is selected", PdcGlobal.getSelectedFlightJob());
		for (int i = 0; i < 30 && PdcGlobal.getSelectedFlightJob().getFlightRoute().isEmpty(); i++) AppDriver.idle(100);
		assertEquals(route, PdcGlobal.getSelectedFlightJob().getFlightRoute().size());
		assertEquals(4, PdcGlobal.getSelectedFlightJob().getDomain().size());
	}

	/** A lone point left in the altitude counts as 0: it is raised to the least altitude, 10 m, and kept so. */
	@Test
	public void aLonePointLeftInTheAltitudeIsRaisedToTheLeastAltitude() throws Exception {
		main.viewScreen(140200, null);
		android.view.View root = screen(140200, PdcValueFragment.class).getView();
		EditText alt = root.findViewById(R.id.et_flight_alt);
		alt.requestFocus();
		alt.setText(".");
		root.findViewById(R.id.et_overlay_rate).requestFocus();
		assertEquals("10.0", alt.getText().toString());
		main.viewPreviousScreen();
		AppDriver.idle(500);
		assertEquals("10.0", SmartMGApplication.getPref().getString("PDC_ALT", ""));
	}

	/** Spot points from a TM file (Central belt) with "GRS80" chosen are placed by GRS80 (EPSG:5186), which is kept for the next open. */
	@Test
	public void spotFileInGrs80IsReadAsEpsg5186() throws Exception {
		measurepoint s1 = openSpotFile("S1,417650.200,235410.700,50.0\n".getBytes(), "GRS80").get(0);
		// EPSG:5186 as proj4j gives it (EPSG:5174, Bessel, would be 37.260121, 127.399972)
		assertEquals(36.356277, s1.getLatO(), 1e-5);
		assertEquals(127.394519, s1.getLonO(), 1e-5);
		assertEquals(5186, SmartMGApplication.getPref().getInt("PDC_SPOT_OPEN_EPSG", 0));
	}

	/** A UTF-8 spot file of Korean names, longer than the 64 KB the charset check reads and cut inside a character there, keeps its names. */
	@Test
	public void longUtf8SpotFileCutInsideACharacterKeepsItsKoreanNames() throws Exception {
		StringBuilder rows = new StringBuilder();
		for (int i = 1; i <= 80; i++) rows.append("\uCE21\uC810" + i + ",417650.200,235410.700,50.0," + "\uBE44\uACE0".repeat(150) + "\n");
		byte[] bytes = rows.toString().getBytes("UTF-8");
		assertEquals(0x80, bytes[65536] & 0xC0);
		Vector<measurepoint> list = openSpotFile(bytes, null);
		assertEquals(80, list.size());
		assertEquals("\uCE21\uC8101", list.get(0).getMeasurePointName());
		assertEquals("\uCE21\uC81080", list.get(79).getMeasurePointName());
	}

	/** Opens a spot file of these bytes from a new job's map (Add spot, file, Open), with the named ellipsoid when one is given, and gives the spots read. */
	private Vector<measurepoint> openSpotFile(byte[] bytes, String ellipsoidName) throws Exception {
		File csv = new File(main.getCacheDir(), "spots.csv");
		Files.write(csv.toPath(), bytes);
		main.viewScreen(120100, null);
		click(screen(120100, PdcJobFragment.class).getView(), R.id.lin_add_job);
		PdcJobMapFragment design = screen(120110, PdcJobMapFragment.class);
		AppDriver.idle(3500);
		click(design.getView(), R.id.btn_add_spot);
		PdcAddSpotDialog add = (PdcAddSpotDialog) design.getChildFragmentManager().findFragmentByTag(PdcAddSpotDialog.TAG);
		click(add.getDialog().getWindow().getDecorView(), R.id.lin_add_file);
		PdcSpotFileOpenPopupDialog open = (PdcSpotFileOpenPopupDialog) design.getChildFragmentManager().findFragmentByTag(PdcSpotFileOpenPopupDialog.TAG);
		open.onActivityResult(1000, Activity.RESULT_OK, new Intent().putExtra("GetPath", csv.getAbsolutePath()));
		if (ellipsoidName != null) {
			Spinner ellipsoid = open.getDialog().findViewById(R.id.spinner_coord_ellipsoid);
			for (int i = 0; i < ellipsoid.getCount(); i++) {
				if (ellipsoidName.equals(ellipsoid.getItemAtPosition(i).toString())) ellipsoid.setSelection(i);
			}
			AppDriver.idle(500);
		}
		click(open.getDialog().getWindow().getDecorView(), R.id.btn_open);
		Field spots = PdcJobMapFragment.class.getDeclaredField("mSpotList");
		spots.setAccessible(true);
		for (int i = 0; i < 100 && spots.get(design) == null; i++) AppDriver.idle(100);
		return (Vector<measurepoint>) spots.get(design);
	}

	/** The typed flight name reaches the route file, which, given heights, reads back as the user DEM; the map is
	 * centred in map coordinates; another job's area copies its corners. */
	@Test
	public void routeFileOfTheTypedFlightReadsBackAsUserDemAndAnotherJobsAreaIsCopied() throws Exception {
		PdcJobMapFragment design = designRoute("hill west", 36.4460, 127.1200, 0.0018, 0.0017);
		PdcFlightMapFragment map = (PdcFlightMapFragment) design.getChildFragmentManager().getFragments().get(0);

		String url = shadowOf(map.webview).getLastLoadedUrl();
		assertTrue(url, url.startsWith("javascript:polaMap.moveCenter_level("));
		String[] yx = url.substring(url.indexOf('(') + 1, url.indexOf(')')).split(",");
		PdcLocation3D center = Util.convertLatLonToMapTm(main, new PdcLocation3D(36.4469, 127.12085, 0.0));
		assertEquals(center.getY(), Double.parseDouble(yx[0]), 0.01);
		assertEquals(center.getX(), Double.parseDouble(yx[1]), 0.01);

		// route file save (CSV), named after the typed flight; then the user gives each way point a height
		click(design.getView(), R.id.btn_route_file_save);
		android.app.Dialog save = ((androidx.fragment.app.DialogFragment) design.getChildFragmentManager()
				.findFragmentByTag(com.quadaro.polarisms.view.design.popup.PdcFlightRouteFileSavePopupDialog.TAG)).getDialog();
		save.findViewById(R.id.btn_save).performClick();
		AppDriver.idle(300);
		((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle(1000);
		java.io.File file = new java.io.File(com.quadaro.fisdrone.utility.AppPath.PdcDesignPath, "hill west_Route.csv");
		assertTrue("route file of hill west", file.isFile());
		java.util.Vector<String[]> rows = Util.readCsvFile(file);
		for (int i = 1; i < rows.size(); i++) rows.get(i)[3] = String.valueOf(50.5 + i);
		assertTrue(Util.createCsvFile(main, file, rows));

		// user DEM: Browse, the file picked
		click(design.getView(), R.id.btn_user_dem);
		android.app.Dialog dem = ((androidx.fragment.app.DialogFragment) design.getChildFragmentManager()
				.findFragmentByTag(PdcDesignUserDemPopupDialog.TAG)).getDialog();
		dem.findViewById(R.id.ibtn_dem_user_file_select).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult browse = shadowOf(main).getNextStartedActivityForResult();
		shadowOf(main).receiveResult(browse.intent, android.app.Activity.RESULT_OK,
				new android.content.Intent().putExtra("GetPath", file.getAbsolutePath()));
		AppDriver.idle(1000);
		java.util.Vector<com.quadaro.magnetlib.pdc.PdcPointInfo> dems = PdcGlobal.contourFlightInfo.getUserRoute();
		assertEquals(rows.size() - 1, dems.size());
		for (int i = 1; i < rows.size(); i++) {
			com.quadaro.magnetlib.pdc.PdcPointInfo p = dems.get(i - 1);
			assertEquals(Double.parseDouble(rows.get(i)[1]), p.getLat(), 1e-9);
			assertEquals(Double.parseDouble(rows.get(i)[2]), p.getLon(), 1e-9);
			assertEquals(50.5 + i, p.getHeight(), 1e-9);
			assertEquals(50.5 + i, p.getCtHeight(), 1e-9);
		}
		PdcGlobal.initUserDemFile(0);

		click(design.getView(), R.id.btn_save_job);
		for (int i = 0; i < 50 && server.records("flightPoint").isEmpty(); i++) AppDriver.idle(100);
		AppDriver.idle(500);

		// a new job takes the area of "hill west" (listed without its points): its 4 corners are copied
		PdcGlobal.setPdcJobList(null);
		main.viewScreen(120100, null);
		PdcJobFragment jobs = screen(120100, PdcJobFragment.class);
		for (int i = 0; i < 30 && (PdcGlobal.getPdcJobList() == null || PdcGlobal.getPdcJobList().isEmpty()); i++) AppDriver.idle(100);
		click(jobs.getView(), R.id.lin_add_job);
		design = screen(120110, PdcJobMapFragment.class);
		AppDriver.idle(3500);
		click(design.getView(), R.id.btn_open_domain);
		androidx.fragment.app.DialogFragment domains = (androidx.fragment.app.DialogFragment) design.getChildFragmentManager()
				.findFragmentByTag(com.quadaro.polarisms.view.design.popup.PdcGetDomainListPopupDialog.TAG);
		androidx.recyclerview.widget.RecyclerView list = domains.getDialog().findViewById(R.id.common_recycler_view);
		list.measure(0, 0);
		list.layout(0, 0, 800, 600);
		list.getChildAt(0).performClick();
		domains.getDialog().findViewById(R.id.btn_select).performClick();
		android.widget.TextView info = design.getView().findViewById(R.id.tv_design_info);
		for (int i = 0; i < 30 && !info.getText().toString().startsWith("Corners 4 "); i++) AppDriver.idle(100);
		assertTrue(info.getText().toString(), info.getText().toString().startsWith("Corners 4 "));
	}

	/** View of a saved job that isn't selected (listed without its points) shows its corners and route, and an
	 * edited value saves. */
	@Test
	public void viewOfAnUnselectedJobShowsItsRouteAndSavesAnEditedValue() throws Exception {
		PdcJobMapFragment design = designRoute("hill west", 36.4460, 127.1200, 0.0018, 0.0017);
		click(design.getView(), R.id.btn_save_job);
		for (int i = 0; i < 50 && server.records("flightPoint").isEmpty(); i++) AppDriver.idle(100);
		AppDriver.idle(500);
		int route = server.records("flightPoint").size() - 4;

		// the job list: the row tapped (not selected), View
		PdcGlobal.setPdcJobList(null);
		main.viewScreen(120100, null);
		PdcJobFragment jobs = screen(120100, PdcJobFragment.class);
		for (int i = 0; i < 30 && (PdcGlobal.getPdcJobList() == null || PdcGlobal.getPdcJobList().isEmpty()); i++) AppDriver.idle(100);
		jobs.table_row_handler.handleMessage(radio(0));
		click(jobs.getView(), R.id.btn_view);
		PdcJobMapFragment view = screen(120120, PdcJobMapFragment.class);
		android.widget.TextView info = view.getView().findViewById(R.id.tv_design_info);
		for (int i = 0; i < 30 && !info.getText().toString().startsWith("Corners 4 "); i++) AppDriver.idle(100);
		String shown = info.getText().toString();
		assertTrue(shown, shown.startsWith("Corners 4  Area ") && !shown.contains("Area 0.0m²") && shown.contains("  Route " + route + "  "));
		assertTrue(PdcGlobal.getSelectedFlightJob() == null);

		// the value editor: altitude 95, then Save on the map
		click(view.getView(), R.id.btn_edit_value);
		AppDriver.idle(500);
		((EditText) view.getView().findViewById(R.id.frm_job_edit).findViewById(R.id.et_flight_alt)).setText("95");
		click(view.getView(), R.id.btn_save_job);
		AppDriver.idle(1000);
		assertEquals(1, server.records("flightJob").size());
		assertEquals("95.0", server.records("flightJob").get(0).get("alt"));
	}

	/** The number popup window, shown over the main screen, shows its title and picker; confirm reports the value. */
	@Test
	public void numberPopupWindowShowsItsTitleAndPicker() throws Exception {
		android.os.Bundle b = new android.os.Bundle();
		b.putString(com.quadaro.polarisms.view.design.popup.SelectNumberPopupWindow.DATA_TITLE, "Groups");
		b.putDouble(com.quadaro.polarisms.view.design.popup.SelectNumberPopupWindow.DATA_MIN, 1);
		b.putDouble(com.quadaro.polarisms.view.design.popup.SelectNumberPopupWindow.DATA_MAX, 9);
		b.putDouble(com.quadaro.polarisms.view.design.popup.SelectNumberPopupWindow.DATA_CUR, 3);
		com.quadaro.polarisms.view.design.popup.SelectNumberPopupWindow popup = new com.quadaro.polarisms.view.design.popup.SelectNumberPopupWindow(main, b);
		Object[] picked = {null};
		popup.setOnChildViewClickListener((v, code, data) -> picked[0] = code + ":" + data);
		popup.showAtLocation(main.getWindow().getDecorView(), android.view.Gravity.CENTER, 0, 0);
		AppDriver.idle(200);
		assertTrue(popup.isShowing());
		assertEquals("Groups", ((android.widget.TextView) popup.getContentView().findViewById(R.id.tv_title)).getText().toString());
		assertEquals(3, ((android.widget.NumberPicker) popup.getContentView().findViewById(R.id.numberPicker)).getValue());
		popup.getContentView().findViewById(R.id.btn_confirm).performClick();
		assertEquals("100:3", picked[0]);
	}

	private static android.os.Message radio(int pos) {
		android.os.Message msg = new android.os.Message();
		android.os.Bundle b = new android.os.Bundle();
		b.putInt("view", PdcJobTableRow.VIEW_RADIO);
		b.putInt("pos", pos);
		msg.setData(b);
		return msg;
	}
}
