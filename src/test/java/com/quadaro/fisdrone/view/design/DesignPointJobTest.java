/*
 * Robolectric tests that drive the design point screens end to end. Each test starts the main
 * activity, creates and selects a work with DesignJobs.newWork, and opens point management by
 * flag. It then clicks through the add popups and dialogs and checks the work's design points,
 * either in memory or read back through designoperarion. tearDown closes the controller each test
 * stores in main. The map test runs against a CompanyServer on its default port and stops it in
 * finally. Steps rely on fixed idles or waitFor polls having let the previous click's work run.
 */
package com.quadaro.fisdrone.view.design;

import static com.quadaro.fisdrone.view.design.DesignJobs.dialog;
import static com.quadaro.fisdrone.view.design.DesignJobs.in;
import static com.quadaro.fisdrone.view.design.DesignJobs.screen;
import static com.quadaro.fisdrone.view.design.DesignJobs.shown;
import static com.quadaro.fisdrone.view.design.DesignJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;

import com.quadaro.fisdrone.AppDriver;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.androdxfglviewer.DXFFileDrawing;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.Vec2;
import com.quadaro.fisdrone.androdxfglviewer.MyGLRenderer;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.main.MainActivity;
import com.quadaro.fisdrone.view.map.PolarisCommonOnCADMapFragment;
import com.quadaro.fisdrone.view.work.LocalFileList;
import com.quadaro.magnetlib.job.currentoperation;
import com.quadaro.magnetlib.job.designoperarion;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.polarisms.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

/**
 * Design points, from the main menu's point management screen (30200): a point typed in,
 * points imported from a CSV file, a line between two typed points, and the points exported to CSV;
 * a point picked in the CAD view, or on the drawing's web map in online work; measured points copied.
 */
@RunWith(RobolectricTestRunner.class)
public class DesignPointJobTest {

	/**
	 * Set by each test so tearDown can close it; stays null if the test fails before starting the
	 * activity.
	 */
	private ActivityController<MainActivity> main;

	@After
	public void tearDown() {
		if (main != null) main.pause().stop().destroy();
	}

	/**
	 * Linear search by name in the work object's in-memory design list; returns the first match,
	 * or null when absent.
	 */
	private static measurepoint point(workinfo work, String name) {
		for (Object o : work.workMeasure.designPointList()) {
			if (name.equals(((measurepoint) o).getMeasurePointName())) return (measurepoint) o;
		}
		return null;
	}

	/** The design points as stored: the work's list read again from SQLite (designoperarion, 5100). */
	private static Vector stored(MainActivity a) {
		// Set by the listener on reply code 10400; the assertion after the wait fails if no reply
		// comes within 5000 ms.
		final boolean[] done = {false};
		designoperarion design = new designoperarion(((SmartMGApplication) a.getApplication()).getMagnet_libmain());
		design.setEventListener((o, s, c) -> { if (c == 10400) done[0] = true; });
		design.Get_JobList(new listpage());
		waitFor(() -> done[0], 5000);
		assertTrue("the design list is read", done[0]);
		// Reads the application's current work after the reload has refilled it, not the work
		// object a test holds.
		return ((SmartMGApplication) a.getApplication()).getCurrentWorkInfo().workMeasure.designPointList();
	}

	/**
	 * Same search as point, but over any list, such as the one stored returns.
	 */
	private static measurepoint named(Vector list, String name) {
		for (Object o : list) {
			if (name.equals(((measurepoint) o).getMeasurePointName())) return (measurepoint) o;
		}
		return null;
	}

	/** The self-input dialog: name and TM X, Y, Z, then Add. */
	private void type(MainActivity a, String name, String x, String y, String z) {
		// The self-input dialog must already be open; rbtn_xy is clicked before the fields are
		// filled so the values are taken in that mode.
		AddPointSelfInputPopupDialog self = dialog(a, AddPointSelfInputPopupDialog.class);
		in(self, R.id.rbtn_xy).performClick();
		((EditText) in(self, R.id.et_point_name)).setText(name);
		((EditText) in(self, R.id.et_input_x)).setText(x);
		((EditText) in(self, R.id.et_input_y)).setText(y);
		((EditText) in(self, R.id.et_input_z)).setText(z);
		in(self, R.id.btn_add).performClick();
		// 700 ms idle lets the Add click's work run before the caller waits or clicks on.
		AppDriver.idle(700);
	}

	@Test
	public void typedImportedLineAndExported() throws Exception {
		main = AppDriver.start();
		MainActivity a = main.get();
		// newWork also selects the work, so the screens below act on it and its list is the one
		// point() searches.
		workinfo work = DesignJobs.newWork(a, "design site");
		PointManagementFragment pm = screen(a, 30200, null, PointManagementFragment.class);

		// add by typing
		pm.getView().findViewById(R.id.lin_add_point).performClick();
		in(dialog(a, PointManagementAddPopupDialog.class), R.id.lin_selfinput).performClick();
		type(a, "P1", "451579.894", "197986.726", "12.5");
		// The typed point lands in the same workinfo object newWork returned, which is why polling
		// its list sees it.
		waitFor(() -> point(work, "P1") != null, 5000);
		measurepoint p1 = point(work, "P1");
		assertNotNull("the typed point is stored", p1);
		// A tolerance of 1e-3 accepts the three decimals typed.
		assertEquals(451579.894, p1.getOriginX(), 1e-3);
		assertEquals(197986.726, p1.getOriginY(), 1e-3);

		// import a CSV file the surveyor made: name, x, y, z[, code]; a short row is refused
		File dir = new File(a.getFilesDir(), "design");
		// mkdirs' result is ignored; the folder only has to exist for the write.
		dir.mkdirs();
		// C1 is a full row, C2 has an empty fifth field from the trailing comma, and "bad,1" has
		// only two fields; the file is written in EUC-KR.
		Files.write(new File(dir, "points.csv").toPath(),
				"C1,451600.000,198000.000,10.0\nC2,451650.5,198020.25,11.5,\nbad,1\n".getBytes(Charset.forName("EUC-KR")));
		AppDriver.idle(700);
		pm.getView().findViewById(R.id.lin_add_point).performClick();
		in(dialog(a, PointManagementAddPopupDialog.class), R.id.lin_add_file).performClick();
		// The file picker is never run; its result intent is fed back directly, with the folder in
		// GetPath and the name in GetFileName.
		Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(a).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putExtra("GetPath", dir.getPath()).putExtra("GetFileName", "points.csv"));
		// C2 is the later row, so once it is there C1 is checked without waiting.
		waitFor(() -> point(work, "C2") != null, 5000);
		assertNotNull(point(work, "C1"));
		assertEquals(198020.25, point(work, "C2").getOriginY(), 1e-3);
		assertEquals(null, point(work, "bad"));

		// a line between two typed points (section design element): stored as its start and end
		AppDriver.idle(700);
		pm.getView().findViewById(R.id.lin_add_line).performClick();
		// The line screen is opened by a click, so it is found by its tag "30230" rather than
		// through screen().
		LineAddFragment line = shown(a, "30230", LineAddFragment.class);
		// Each end point is typed through the same add popup and self-input dialog as a single
		// point.
		line.getView().findViewById(R.id.btn_add_line_start).performClick();
		in(dialog(a, PointManagementAddPopupDialog.class), R.id.lin_selfinput).performClick();
		type(a, "S1", "451700.0", "198100.0", "5.0");
		line.getView().findViewById(R.id.btn_add_line_end).performClick();
		in(dialog(a, PointManagementAddPopupDialog.class), R.id.lin_selfinput).performClick();
		type(a, "E1", "451800.0", "198200.0", "6.0");
		line.getView().findViewById(R.id.btn_add_line).performClick();
		waitFor(() -> point(work, "E1") != null, 5000);
		// The first line is L1; its start and end points are told apart by the POSTFIX_START and
		// POSTFIX_END suffixes on their line value.
		assertEquals("L1" + com.quadaro.fisdrone.utility.ConstantValue.ConstantValueLineData.POSTFIX_START, point(work, "S1").getLine());
		assertEquals("L1" + com.quadaro.fisdrone.utility.ConstantValue.ConstantValueLineData.POSTFIX_END, point(work, "E1").getLine());

		// export: save, keep the offered folder and name, confirm; the points without a line, one row each
		waitFor(() -> false, 1000);
		// The point management fragment is fetched again by tag, since the line screen was shown
		// in between.
		pm = shown(a, "30200", PointManagementFragment.class);
		pm.getView().findViewById(R.id.btn_save_file).performClick();
		com.quadaro.fisdrone.view.design.popup.FileSaveWithPathDialog save =
				dialog(a, com.quadaro.fisdrone.view.design.popup.FileSaveWithPathDialog.class);
		// The offered file name is read before saving so the output can be found under
		// AppPath.DesignDataPath.
		String name = ((android.widget.TextView) in(save, R.id.tv_file_name)).getText().toString();
		in(save, R.id.btn_save).performClick();
		AppDriver.idle(300);
		// Confirms the alert the save raises with its positive button.
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle(300);
		File out = new File(AppPath.DesignDataPath, name);
		assertTrue(name, name.endsWith(".csv"));
		List<String> rows = Files.readAllLines(out.toPath(), Charset.forName("EUC-KR"));
		// P1, C1 and C2 make three rows; S1 and E1 carry a line value and are not written.
		assertEquals(rows.toString(), 3, rows.size());
		// Fields are written quoted, with X and Y as typed.
		assertTrue(rows.toString(), rows.stream().anyMatch(r -> r.startsWith("\"P1\",\"451579.894\",\"197986.726\",")));
	}

	/** The work's drawing plan.dxf, imported from the layer screen as DxfDrawingJobTest does. */
	private static void importPlan(MainActivity a, workinfo work) throws Exception {
		// The drawing text comes from DxfDrawingJobTest.planDxf() and is written as US-ASCII into
		// AppPath.DrawingsFilePath before the layer screen lists files.
		new File(AppPath.DrawingsFilePath).mkdirs();
		Files.write(new File(AppPath.DrawingsFilePath, "plan.dxf").toPath(), DxfDrawingJobTest.planDxf().getBytes(Charset.forName("US-ASCII")));
		LayerManagementFragment layers = screen(a, 30100, null, LayerManagementFragment.class);
		layers.getView().findViewById(R.id.lin_add_file).performClick();
		LocalFileList files = shown(a, "20012", LocalFileList.class);
		((TableLayout) files.getView().findViewById(R.id.table_list)).getChildAt(0).performClick();
		AppDriver.idle(200);
		files.getView().findViewById(R.id.btn_select_file).performClick();
		// Done when Util.jsMapFileCheck reports plan.dxf and the file list "20012" has closed; the
		// work's background file is then expected to be plan.dxf.
		waitFor(() -> Util.jsMapFileCheck("plan.dxf")
				&& a.getSupportFragmentManager().findFragmentByTag("20012") == null, 10000);
		assertEquals("plan.dxf", work.workBgFile);
	}

	/** Pick in the CAD view: the point management add popup's CAD row, a point of the work's drawing touched, "add selected". */
	@Test
	public void pickedInCadView() throws Exception {
		main = AppDriver.start();
		MainActivity a = main.get();
		workinfo work = DesignJobs.newWork(a, "pick site");
		importPlan(a, work);

		PointManagementFragment pm = screen(a, 30200, null, PointManagementFragment.class);
		pm.getView().findViewById(R.id.lin_add_point).performClick();
		PointManagementAddPopupDialog add = dialog(a, PointManagementAddPopupDialog.class);
		// In offline work the drawing-map row is hidden; the online test checks that it is
		// visible.
		assertEquals("offline work has no map row", android.view.View.GONE, in(add, R.id.lin_add_drawings).getVisibility());
		in(add, R.id.lin_add_cad).performClick();
		PolarisCommonOnCADMapFragment cad = shown(a, "70600", PolarisCommonOnCADMapFragment.class);
		MyGLRenderer gl = cad.mGLView.mRenderer;
		gl.onSurfaceCreated(null, null);	// no GL thread here: the test drives the surface callbacks
		gl.onSurfaceChanged(null, 1080, 1920);
		gl.onDrawFrame(null);
		AppDriver.idle(300);
		DXFFileDrawing drawing = gl.mObjDrawing.getDxfFileDrawing();
		assertNotNull("the drawing is loaded", drawing);

		// touch the drawing's point (200040, 450030)
		double px = 200040.0 - drawing.getTotalDistX(), py = 450030.0 - drawing.getTotalDistY();
		// Three screen points give the origin and one pixel's step along each axis in drawing
		// units. If the mapping is linear, (px - o.x) / (ex.x - o.x) is the screen x that lands on
		// px, and likewise for y.
		Vec2 o = gl.convertScreenCoords(0, 0), ex = gl.convertScreenCoords(1, 0), ey = gl.convertScreenCoords(0, 1);
		// A frame is drawn after the touch so the pick is handled before the list is read.
		gl.touchEvent((float) ((px - o.x) / (ex.x - o.x)), (float) ((py - o.y) / (ey.y - o.y)));
		gl.onDrawFrame(null);
		AppDriver.idle(300);
		ListView picked = cad.getView().findViewById(R.id.list_point);
		assertEquals("the picked position is listed", 1, picked.getAdapter().getCount());
		cad.getView().findViewById(R.id.btn_add_select).performClick();
		AppDriver.idle(200);
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// The picked point is named 1000; the wait watches the in-memory list, and stored() then
		// reloads it from the database.
		waitFor(() -> named(work.workMeasure.designPointList(), "1000") != null, 5000);

		measurepoint p = named(stored(a), "1000");
		assertNotNull("the picked point is stored as design point 1000", p);
		// The drawing's first coordinate, 200040, comes back as origin Y and the second, 450030,
		// as origin X.
		assertEquals(450030.0, p.getOriginX(), 1e-3);
		assertEquals(200040.0, p.getOriginY(), 1e-3);
	}

	/** Copy from the measured list: the add popup's measured-points row, one measured point ticked, Add. */
	@Test
	public void copiedFromMeasuredPoints() throws Exception {
		main = AppDriver.start();
		MainActivity a = main.get();
		workinfo work = DesignJobs.newWork(a, "copy site");
		// two measured points (receiver fixes: latitude, longitude, height), saved one a request as the survey screen saves them
		currentoperation current = new currentoperation(((SmartMGApplication) a.getApplication()).getMagnet_libmain());
		// Counts reply code 10400 from currentoperation, one per Add_Job.
		final int[] replies = {0};
		current.setEventListener((obj, msg, c) -> { if (c == 10400) replies[0]++; });
		// Each point is added and its reply awaited before the next; n copies i into a final
		// variable for the lambda.
		for (int i = 1; i <= 2; i++) {
			measurepoint mp = new measurepoint();
			mp.setMeasurePointName("M" + i);
			// Latitudes 37.501 and 37.502, longitude 127.0 and heights 36 and 37, so M2 has height
			// 37.
			mp.setLatO(37.5 + i * 0.001);
			mp.setLonO(127.0);
			mp.setHeightO(35.0 + i);
			mp.setDisplayValue(work.workDisplay);
			mp.setWorkCoord(work.workCoord);
			mp.autoCalcByOne();
			mp.setMpType(100);
			Vector<measurepoint> one = new Vector<>();
			one.add(mp);
			current.Add_Job(one);
			final int n = i;
			waitFor(() -> replies[0] >= n, 5000);
		}

		PointManagementFragment pm = screen(a, 30200, null, PointManagementFragment.class);
		pm.getView().findViewById(R.id.lin_add_point).performClick();
		in(dialog(a, PointManagementAddPopupDialog.class), R.id.lin_measurement_point).performClick();
		// The copy list is opened by the click and found by its tag "80100".
		CategoryPointListFragment copy = shown(a, "80100", CategoryPointListFragment.class);
		AppDriver.idle(700);
		TableLayout rows = copy.getView().findViewById(R.id.table_list);
		assertEquals("both measured points are listed", 2, rows.getChildCount());
		double[] shown = null;
		// Ticks the M2 row and keeps the X and Y it shows, to compare with the stored copy.
		for (int i = 0; i < rows.getChildCount(); i++) {
			AddPointTableRow1 row = (AddPointTableRow1) rows.getChildAt(i);
			if ("M2".equals(row.getMeasurepoint().getMeasurePointName())) {
				shown = new double[] {row.getMeasurepoint().getOriginX(), row.getMeasurepoint().getOriginY()};
				row.performClick();
			}
		}
		assertNotNull(shown);
		assertEquals("on the central meridian, 200 km east", 200000.0, shown[1], 1e-2);
		AppDriver.idle(100);
		copy.getView().findViewById(R.id.btn_add).performClick();
		// The list screen closing marks the add as finished.
		waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("80100") == null, 5000);

		Vector design = stored(a);
		// The count comes from the SQLite reload, so it checks what was written, not just the
		// in-memory list.
		assertEquals("only the ticked point is copied", 1, design.size());
		measurepoint p = named(design, "M2");
		assertNotNull(p);
		assertEquals("the TM position the list shows", shown[0], p.getOriginX(), 1e-3);
		assertEquals(shown[1], p.getOriginY(), 1e-3);
		// For M2 at latitude 37.502, X must fall between 540000 and 550000.
		assertTrue(String.valueOf(shown[0]), shown[0] > 540000 && shown[0] < 550000);
		assertEquals("the ellipsoidal height is kept (geoid added once)", 37.0, p.getOriginHeightO(), 1e-3);

		// the same point copied again: its name is taken, the surveyor confirms, it is stored under the next name
		AppDriver.idle(700);
		shown(a, "30200", PointManagementFragment.class).getView().findViewById(R.id.lin_add_point).performClick();
		in(dialog(a, PointManagementAddPopupDialog.class), R.id.lin_measurement_point).performClick();
		copy = shown(a, "80100", CategoryPointListFragment.class);
		// The rows are filled after the screen shows, so their count is awaited.
		TableLayout again = copy.getView().findViewById(R.id.table_list);
		waitFor(() -> again.getChildCount() == 2, 5000);
		for (int i = 0; i < again.getChildCount(); i++) {
			if ("M2".equals(((AddPointTableRow1) again.getChildAt(i)).getMeasurepoint().getMeasurePointName())) again.getChildAt(i).performClick();
		}
		AppDriver.idle(100);
		// Keeps the latest alert so the wait below can tell when a new one, the name-taken prompt,
		// appears.
		android.app.AlertDialog before = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		copy.getView().findViewById(R.id.btn_add).performClick();
		waitFor(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != before, 5000);
		// Confirming stores the copy under the next free name, M3.
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("80100") == null, 5000);
		AppDriver.idle(300);
		design = stored(a);
		// M2 and M3.
		assertEquals(2, design.size());
		assertNotNull("renamed to the next free name", named(design, "M3"));
		assertEquals(shown[0], named(design, "M3").getOriginX(), 1e-3);
	}

	/** Pick on the map (online work): the add popup's drawing-map row, the point the map page reports, "add selected". */
	@Test
	public void pickedOnMapStoredOnServer() throws Exception {
		standin.CompanyServer server = new standin.CompanyServer();
		// The server is stopped in finally, so it is shut down even when an assertion fails.
		server.start(standin.CompanyServer.DEFAULT_PORT);
		try {
			main = DesignJobs.online(server);
			MainActivity a = main.get();
			workinfo work = DesignJobs.newWork(a, "map pick site");
			// In online work newWork's Add_Job also creates one work record on the server.
			assertEquals("the work is stored on the server", 1, server.records("work").size());
			importPlan(a, work);

			PointManagementFragment pm = screen(a, 30200, null, PointManagementFragment.class);
			pm.getView().findViewById(R.id.lin_add_point).performClick();
			PointManagementAddPopupDialog add = dialog(a, PointManagementAddPopupDialog.class);
			assertEquals(android.view.View.VISIBLE, in(add, R.id.lin_add_drawings).getVisibility());
			in(add, R.id.lin_add_drawings).performClick();
			androidx.fragment.app.Fragment map = shown(a, "70300", androidx.fragment.app.Fragment.class);
			// the page reports the clicked drawing point: east, north
			Object bridge = shadowOf((android.webkit.WebView) map.getView().findViewById(R.id.webview)).getJavascriptInterface("PolarisApp");
			java.lang.reflect.Method click = bridge.getClass().getMethod("clickMapPoint2", double.class, double.class);
			// setAccessible lets the reflective call go through even when the bridge class is not
			// public.
			click.setAccessible(true);
			// East 200040 and north 450030, the same point the CAD test touches.
			click.invoke(bridge, 200040.0, 450030.0);
			AppDriver.idle(300);
			assertEquals("the picked position is listed", 1, ((ListView) map.getView().findViewById(R.id.list_point)).getAdapter().getCount());
			map.getView().findViewById(R.id.btn_add_select).performClick();
			AppDriver.idle(200);
			org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
			waitFor(() -> named(work.workMeasure.designPointList(), "1000") != null, 5000);

			// The first design record on the server carries mpName 1000, so the point was sent
			// there as well as stored locally.
			assertEquals("stored on the company server", "1000", server.records("design").get(0).get("mpName"));
			measurepoint p = named(stored(a), "1000");
			assertNotNull("the picked point is stored as design point 1000", p);
			// As in the CAD pick, north 450030 is origin X and east 200040 is origin Y.
			assertEquals(450030.0, p.getOriginX(), 1e-3);
			assertEquals(200040.0, p.getOriginY(), 1e-3);
		} finally {
			server.stop();
		}
	}
}
