/*
 * Drives the app from its start through the coordinate settings screens and checks what each
 * screen stores. The calibration test writes a .cdc file of known and measured pairs and opens it
 * on the calibration screen. It changes one pair's use, applies the file, and checks the
 * preferences, the work row in SQLite, the converted points and the state after a restart. The
 * geoid test imports a small grid through the add dialog, checks its table rows, selects it, and
 * creates a work that takes it. Both tests share the app, its preferences and the files under
 * AppPath, and move the app forward only through until, screen and AppDriver.idle.
 */
package com.quadaro.fisdrone.view.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.quadaro.fisdrone.AppDriver;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.polarisDB.PolaCustomGeoidDB;
import com.quadaro.fisdrone.view.main.MainActivity;
import com.quadaro.fisdrone.view.settings.popup.AddCustomGeoidDialog;
import com.quadaro.fisdrone.view.settings.vo.CustomGeoidInfoVO;
import com.quadaro.magnetlib.database.magnetdb;
import com.quadaro.magnetlib.geo.CalibParameters;
import com.quadaro.magnetlib.geo.geopoint;
import com.quadaro.magnetlib.globalmain;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.magnetlib.job.workoperation;
import com.quadaro.polarisms.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Vector;
import java.util.function.BooleanSupplier;

/**
 * Coordinate system settings, site calibration from a .cdc file of known/measured point
 * pairs, custom geoid import; from the app's start through the settings screens.
 */
@RunWith(RobolectricTestRunner.class)
public class CoordinateSettingsTest {

	/**
	 * setUp sets these again before each test; the calibration test replaces main after its
	 * restart.
	 */
	private MainActivity main;
	private SmartMGApplication app;
	private SharedPreferences pref;

	@Before
	public void setUp() {
		main = AppDriver.start().get();
		app = SmartMGApplication.getApp();
		pref = app.getPreferencesManager().getSharedPreferences();
	}

	/** Runs the app until done, at most millis of real time (servers and the device link run in real time). */
	static void until(BooleanSupplier done, long millis) {
		// The condition is checked before each 100 ms idle step. At the deadline the loop just
		// stops without failing, so a timeout shows up only in the assertion that comes after the
		// call.
		long end = System.currentTimeMillis() + millis;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) AppDriver.idle(100);
	}

	/** A new work, stored through the app's work operation and selected as the recent work. */
	static workinfo newWork(SmartMGApplication app, String name) throws Exception {
		// A one-element array, so the listener lambda can change the count. Only events whose
		// third argument is 10400 are counted. The add and the list query are each awaited as one
		// such event, so the count must reach 1 and then 2.
		final int[] events = {0};
		workoperation ops = new workoperation(app.getMagnet_libmain());
		ops.setEventListener((o, s, a) -> {
			if (a == 10400) events[0]++;
		});
		workinfo w = new workinfo();
		w.workName = name;
		ops.Add_Job(w);
		until(() -> events[0] >= 1, 5000);
		// Reloads the work list that the loop below searches; without it the new work may not be
		// in getWorkInfoList yet.
		ops.Get_JobList(new listpage());
		until(() -> events[0] >= 2, 5000);
		// The first stored work whose name is exactly equal is taken. A duplicate name picks
		// whichever comes first in the list.
		for (Object o : app.getMagnet_libmain().getWorkInfoList()) {
			workinfo stored = (workinfo) o;
			if (name.equals(stored.workName)) {
				// commit writes synchronously, so the recent-work index is in the preferences
				// before this returns and before any later restart reads it.
				app.getPreferencesManager().getSharedPreferences().edit().putInt("RECENT_SELECTED_WORK_OFF", stored.workIndex).commit();
				app.getMagnet_libmain().setWorkInfo(stored.workIndex);
				return stored;
			}
		}
		// Reached when the name is not in the reloaded list, for example when neither event
		// arrived within its 5 s.
		throw new AssertionError("work " + name + " not stored");
	}

	/**
	 * A screen is the fragment tagged with the flag's decimal string. If it never appears within 3
	 * s, findFragmentByTag returns null and the test ends with a NullPointerException. The 500 ms
	 * idle lets the fragment finish filling its views.
	 */
	private View screen(int flag) {
		until(() -> main.getSupportFragmentManager().findFragmentByTag(String.valueOf(flag)) != null, 3000);
		AppDriver.idle(500);
		return main.getSupportFragmentManager().findFragmentByTag(String.valueOf(flag)).getView();
	}

	/** A point measured at (lat, lon, height), converted in the current work's coordinates. */
	private measurepoint measured(double[] llh) {
		// Only the original lat, lon and height are set. Display and coordinate settings come from
		// the current work, so the result depends on which work is selected and on its calibration
		// at the time of the call.
		measurepoint mp = new measurepoint();
		mp.setLatO(llh[0]);
		mp.setLonO(llh[1]);
		mp.setHeightO(llh[2]);
		mp.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
		mp.setWorkCoord(app.getCurrentWorkInfo().workCoord);
		mp.autoCalcByOne();
		return mp;
	}

	private static void write(File f, String text, String charset) throws Exception {
		// Creates the folder if it is absent. try-with-resources closes the stream, so the whole
		// text is on disk before the app reads it.
		f.getParentFile().mkdirs();
		try (Writer w = new OutputStreamWriter(new FileOutputStream(f), charset)) {
			w.write(text);
		}
	}

	@Test
	public void calibrationFileGivesParametersResidualsAndIsAppliedToTheWork() throws Exception {
		workinfo work = newWork(app, "calib site");
		// three measured points (GNSS) and their known points 0.0001 deg north, 1.5 m higher
		String use = main.getResources().getStringArray(R.array.cal_use)[3];
		StringBuilder cdc = new StringBuilder();
		// Each pair gives one GRID line (known) and one GNSS line (measured). For pair 0 the known
		// line holds 37.5001, 127.0, 51.5 and the measured line holds 37.5, 127.0, 50.0. Field 5
		// is the use text and is later compared against horizontal.
		double[][] p = {{37.5000, 127.0000, 50.0}, {37.5020, 127.0030, 52.0}, {37.4980, 127.0040, 48.0}};
		for (int i = 0; i < p.length; i++) {
			cdc.append("GRID,K").append(i).append(',').append(p[i][0] + 0.0001).append(',').append(p[i][1]).append(',')
					.append(p[i][2] + 1.5).append(',').append(use).append(",25.0,0\n");
			cdc.append("GNSS,M").append(i).append(',').append(p[i][0]).append(',').append(p[i][1]).append(',')
					.append(p[i][2]).append(',').append(use).append(",25.0,0\n");
		}
		// Written as EUC-KR and read back below in the same charset, so the non-ASCII use text
		// compares equal.
		write(new File(AppPath.CalibrationFilePath, "site.cdc"), cdc.toString(), "EUC-KR");

		// settings > coordinate system > site calibration
		main.viewScreen(50400, null);
		View coord = screen(50400);
		// the work's coordinate system and geoid model, no calibration yet
		String geoid = ((TextView) coord.findViewById(R.id.tv_geoid)).getText().toString();
		// Before any calibration the geoid text must match the work's own workGeoid through the
		// app's lookup, and the calibration row must show the no-use text.
		assertFalse(geoid.isEmpty());
		assertEquals(com.quadaro.fisdrone.utility.Util.getStringFromWorkInfoInt(main, "COORD_GEOID", work.workCoord.workGeoid), geoid);
		assertFalse(((TextView) coord.findViewById(R.id.tv_coord_system)).getText().toString().isEmpty());
		assertEquals(main.getString(R.string.cal_no_use), ((TextView) coord.findViewById(R.id.tv_coord_calibration)).getText().toString());
		coord.findViewById(R.id.lin_coord_calibration).performClick();
		View cal = screen(50401);

		TableLayout files = cal.findViewById(R.id.table_cal_file_info);
		CalibrationFileTableRow fileRow = null;
		// Every child of the table is cast to CalibrationFileTableRow. If a row is listed twice,
		// the last one with this name is kept.
		for (int i = 0; i < files.getChildCount(); i++) {
			if ("site.cdc".equals(((CalibrationFileTableRow) files.getChildAt(i)).file_name)) fileRow = (CalibrationFileTableRow) files.getChildAt(i);
		}
		assertNotNull("the .cdc file is listed", fileRow);
		fileRow.performClick();
		AppDriver.idle(500);

		// the pairs read back, each with its residuals after the least-squares fit
		TableLayout pairs = cal.findViewById(R.id.table_cal_content_info);
		// Three rows come from six lines: each row joins the known and measured point with the
		// same index.
		assertEquals(3, pairs.getChildCount());
		for (int i = 0; i < 3; i++) {
			CalibrationTableRow row = (CalibrationTableRow) pairs.getChildAt(i);
			assertEquals("K" + i, row.tv_name.getText().toString());
			// Every known point is its measured point plus one and the same offset, so a pure
			// translation fits exactly. Residuals are therefore expected to be 0 within 2 mm.
			assertEquals(0.0, Double.parseDouble(row.tv_residual_h.getText().toString()), 0.002);
			assertEquals(0.0, Double.parseDouble(row.tv_residual_v.getText().toString()), 0.002);
		}
		// the third pair set to horizontal only: the file is saved with it and read back
		String horizontal = main.getResources().getStringArray(R.array.cal_use)[1];
		// Selecting row 2 makes it the pair that the display dialog, tag 50406, edits.
		pairs.getChildAt(2).performClick();
		AppDriver.idle(300);
		cal.findViewById(R.id.btn_cal_display).performClick();
		AppDriver.idle(300);
		androidx.fragment.app.DialogFragment display = (androidx.fragment.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag("50406");
		((android.widget.Spinner) display.getDialog().findViewById(R.id.spinner_cal_use)).setSelection(1);
		display.getDialog().findViewById(R.id.btn_cal_result_close).performClick();
		AppDriver.idle(300);
		String saved = new String(java.nio.file.Files.readAllBytes(new File(AppPath.CalibrationFilePath, "site.cdc").toPath()), "EUC-KR");
		int hLines = 0;
		for (String line : saved.split("\n")) {
			// Quotes are stripped so that a file saved with quoted fields still splits to the same
			// values. Index 5 is the use field, and both lines of pair 2 must carry the horizontal
			// text.
			String[] f = line.replace("\"", "").split(",");
			if (f.length > 5 && f[5].equals(horizontal)) hLines++;
		}
		assertEquals("the GRID and GNSS lines of the pair", 2, hLines);
		assertEquals(3, pairs.getChildCount());
		// For a horizontal-only pair the vertical residual is shown in parentheses.
		assertTrue(((CalibrationTableRow) pairs.getChildAt(2)).tv_residual_v.getText().toString().startsWith("("));
		assertEquals(horizontal, ((CalibrationTableRow) pairs.getChildAt(2)).getCal_use());

		CalibrationTableRow first = (CalibrationTableRow) pairs.getChildAt(0);
		// 0.0001 deg of latitude is about 11.1 m (one degree is about 111 km), so X is the north
		// coordinate here.
		double northShift = first.getPoint_known().getOriginX() - first.getPoint_measure().getOriginX();
		assertEquals(11.1, northShift, 0.1);

		// apply: parameters into the preferences, the file into the work (SQLite)
		cal.findViewById(R.id.btn_cal_select_file).performClick();
		// The calibration screen closes on apply; the asserts read its results only after it is
		// gone.
		until(() -> main.getSupportFragmentManager().findFragmentByTag("50401") == null, 5000);
		assertEquals("site.cdc", pref.getString("COORD_CALIB_FILE_NAME", ""));
		assertEquals(200, pref.getInt("COORD_CALIB", 0));
		// The fit expects scale 1, rotation 0 and a height shift of 1.5 m from the uniform +1.5 m.
		// The defaults "0" for K and "1" for theta differ from these expected values, so a key
		// that was never written makes its assertion fail.
		assertEquals(1.0, Double.parseDouble(pref.getString("CALIB_K", "0")), 1e-5);
		assertEquals(0.0, Double.parseDouble(pref.getString("CALIB_THETA", "1")), 1e-5);
		assertEquals(1.5, Double.parseDouble(pref.getString("CALIB_H0", "0")), 0.01);
		assertEquals(200, app.getCurrentWorkInfo().workCoord.workCalib);
		// a point measured at the pair's GNSS position now converts onto the known point the calibration shows
		measurepoint after = measured(p[0]);
		assertEquals(first.getPoint_known().getOriginX(), after.getOriginX(), 0.005);
		assertEquals(first.getPoint_known().getOriginY(), after.getOriginY(), 0.005);
		// the stored parameters carry the measured point onto its known point
		CalibParameters cp = new CalibParameters();
		cp.k = Double.parseDouble(pref.getString("CALIB_K", "0"));
		cp.theta = Double.parseDouble(pref.getString("CALIB_THETA", "0"));
		cp.dx = Double.parseDouble(pref.getString("CALIB_DX", "0"));
		cp.dy = Double.parseDouble(pref.getString("CALIB_DY", "0"));
		// Only the horizontal part is checked, so the height passed is 0.
		geopoint onKnown = cp.transform(new geopoint(first.getPoint_measure().getOriginX(), first.getPoint_measure().getOriginY(), 0));
		assertEquals(first.getPoint_known().getOriginX(), onKnown.x, 0.005);
		assertEquals(first.getPoint_known().getOriginY(), onKnown.y, 0.005);

		AppDriver.idle(500);
		View back = screen(50400);
		assertEquals("site.cdc", ((TextView) back.findViewById(R.id.tv_coord_calibration)).getText().toString());

		Cursor c = new magnetdb(app).getReadDBConnection().rawQuery(
				"SELECT workCalibFile FROM tbl_workinfo WHERE work_Idx = ?", new String[]{String.valueOf(work.workIndex)});
		assertTrue(c.moveToFirst());
		assertEquals("site.cdc", c.getString(0));
		c.close();

		// after a restart the recent work, selected at the start, converts the same way
		workinfo applied = app.getCurrentWorkInfo();
		while (org.robolectric.Shadows.shadowOf(main).getNextStartedActivity() != null) ;
		// The loop above drains the activities that were queued. Starting again then reloads the
		// recent work from storage: the object is new, but the index is the same.
		main = AppDriver.start().get();
		assertTrue(applied != app.getCurrentWorkInfo() && work.workIndex == app.getCurrentWorkIndex());
		measurepoint again = measured(p[0]);
		assertEquals(first.getPoint_known().getOriginX(), again.getOriginX(), 0.005);
		assertEquals(first.getPoint_known().getOriginY(), again.getOriginY(), 0.005);
	}

	@Test
	public void customGeoidFileIsImportedIntoItsTableAndSelected() throws Exception {
		// a 3 x 3 grid, "lat lon N" lines
		StringBuilder grid = new StringBuilder();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				// Values are 20 + i + 0.5·j, from 20.0 at (37.0, 127.0) to 23.0 at (37.2, 127.2).
				// Columns are separated by tabs.
				grid.append(37.0 + i * 0.1).append('\t').append(127.0 + j * 0.1).append('\t').append(20 + i + j * 0.5).append('\n');
			}
		}
		File file = new File(AppPath.AppDownloadsPath, "SiteGeoid.gdc");
		write(file, grid.toString(), "UTF-8");

		main.viewScreen(50900, null);
		View screen = screen(50900);
		screen.findViewById(R.id.btn_add).performClick();
		AppDriver.idle(500);
		AddCustomGeoidDialog dialog = (AddCustomGeoidDialog) main.getSupportFragmentManager().findFragmentByTag(AddCustomGeoidDialog.TAG);
		assertNotNull(dialog);
		// the file picker's answer
		dialog.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("GetPath", file.getAbsolutePath()).putExtra("GetFileName", file.getName()));
		TextView name = (TextView) dialog.getDialog().findViewById(R.id.et_input_geoid_name);
		assertEquals("SiteGeoid", name.getText().toString());
		// the national models' names are refused
		name.setText("KNGeoid18");
		dialog.getDialog().findViewById(R.id.btn_add).performClick();
		assertEquals(main.getString(R.string.cannot_be_used_as_a_geoid_name), ShadowToast.getTextOfLatestToast());
		name.setText("SiteGeoid");
		dialog.getDialog().findViewById(R.id.btn_add).performClick();
		// Import runs until the dialog closes; 10 s allows for writing the grid rows.
		until(() -> main.getSupportFragmentManager().findFragmentByTag(AddCustomGeoidDialog.TAG) == null, 10000);

		Vector<CustomGeoidInfoVO> list = PolaCustomGeoidDB.selectGeoidAllList(app);
		assertEquals(1, list.size());
		CustomGeoidInfoVO info = list.get(0);
		assertEquals("SiteGeoid", info.getGeoidName());
		// The table name is expected as tbl_ plus the lower-cased geoid name. Both counts are 3
		// for the 3 by 3 grid.
		assertEquals("tbl_sitegeoid", info.getTableName());
		assertEquals(3, info.getLatCount());
		assertEquals(3, info.getLonCount());

		// the grid rows are in the geoid database, lat/lon in millionths of a degree
		magnetdb db = new magnetdb(app);
		int old = globalmain.connectDbType;
		// connectDbType 1 makes magnetdb open the geoid database. It is restored right after the
		// query so that the rest of the app sees the old value again.
		globalmain.connectDbType = 1;
		Cursor c = db.getReadDBConnection().rawQuery("SELECT count(*), max(value) FROM tbl_sitegeoid", null);
		globalmain.connectDbType = old;
		assertTrue(c.moveToFirst());
		assertEquals(9, c.getInt(0));
		// Nine rows, one per node. The largest value is 23, at i = 2, j = 2: 20 + 2 + 1.0.
		assertEquals(23, c.getInt(1));
		c.close();

		// the list shows it; select it (new works take the selected custom geoid)
		AppDriver.idle(500);
		androidx.recyclerview.widget.RecyclerView rv = screen.findViewById(R.id.recycler_view);
		assertEquals(1, rv.getAdapter().getItemCount());
		// A RecyclerView creates view holders only after measure and layout. Without these calls
		// findViewHolderForAdapterPosition returns null.
		rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		rv.layout(0, 0, 800, 600);
		rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lin_item).performClick();
		screen.findViewById(R.id.btn_select).performClick();
		AppDriver.idle(300);
		// Confirms the selection in the alert dialog; the preference is written only after this.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle(300);
		assertEquals(info.getIdx(), pref.getInt("SELECT_CUSTOM_GEOID", -1));
		assertEquals("SiteGeoid", ((TextView) screen.findViewById(R.id.tv_select_geoid_name)).getText().toString());

		// a new work takes it; its geoid height at a grid node is that node's value
		main.viewScreen(20000, null);
		screen(20000).findViewById(R.id.btn_add).performClick();
		View add = screen(20010);
		((TextView) add.findViewById(R.id.et_work_name)).setText("geoid site");
		add.findViewById(R.id.btn_add_work).performClick();
		until(() -> "geoid site".equals(app.getCurrentWorkName()), 10000);
		assertEquals(99999, app.getCurrentWorkInfo().workCoord.workGeoid);
		measurepoint node = new measurepoint();
		// Node i = 1, j = 1 of the grid: 20 + 1 + 0.5 = 21.5, so the lookup must return the stored
		// value with no interpolation error.
		node.setLatO(37.1);
		node.setLonO(127.1);
		assertEquals(21.5, com.quadaro.fisdrone.utility.Util.getGeoidHeight(main, node), 1e-3);
	}
}
