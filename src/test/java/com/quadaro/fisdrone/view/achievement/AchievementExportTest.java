/*
 * Robolectric tests that drive the results screens through MainActivity and read the exported
 * files back. Each test starts from setUp, which empties the export folder and creates and selects
 * a work with two measured points through the library operations. It waits on a shared counter of
 * code-10400 events, which keeps growing across all the operations of a test. Screens are opened
 * by number and looked up by the same number as the fragment tag. Exports go through the file
 * dialog, and the written file is then checked for rows, coordinates and names.
 */
package com.quadaro.fisdrone.view.achievement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TableLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.quadaro.fisdrone.AppDriver;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.dcdxf.dcdxf.DCdxfGet;
import com.quadaro.dcdxf.dcdxf.DCdxfGetBuffer;
import com.quadaro.dcdxf.dcxxf.DCxxf;
import com.quadaro.dcdxf.dcxxf.DCxxfEntPoint;
import com.quadaro.dcdxf.dcxxf.DCxxfEntText;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueFile;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.design.RoadDesignJobTest;
import com.quadaro.fisdrone.view.design.popup.FileSaveWithPathDialog;
import com.quadaro.fisdrone.view.main.MainActivity;
import com.quadaro.magnetlib.job.crossoperation;
import com.quadaro.magnetlib.job.currentoperation;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.stakeoutoperation;
import com.quadaro.magnetlib.job.surveydesignoperation;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.magnetlib.job.workoperation;
import com.quadaro.magnetlib.globalmain;
import com.quadaro.magnetlib.magnetLibMain;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.polarisms.R;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

import standin.CompanyServer;

/** Results export of measured points through AchievementFragment and AchievementDataFragment. */
@RunWith(RobolectricTestRunner.class)
public class AchievementExportTest {

	private MainActivity main;
	private SmartMGApplication app;
	/**
	 * Cumulative for the whole test: setUp leaves it at 4, so later waits either use absolute
	 * counts such as 5 or add to the current value.
	 */
	private int events;
	private final magnetListner count = (sender, msg, code) -> {
		if (code == 10400) events++;
	};

	private void await(int n) {
		// Idles in steps of 100 ms, at most 100 times, until n events have arrived. It then
		// asserts exactly n, so a missing event fails the test, and so does an extra one.
		for (int i = 0; i < 100 && events < n; i++) AppDriver.idle(100);
		assertEquals(n, events);
	}

	/** A current work with two measured points, made through the app's own operations. */
	@Before
	public void setUp() throws Exception {
		main = AppDriver.start().get();
		app = (SmartMGApplication) main.getApplication();
		// the app's folders are kept for the whole test run: no files of earlier tests
		File[] old = new File(AppPath.AchieveDataPath).listFiles();
		// Old exports are deleted so a file found later can only have been written by this test.
		if (old != null) for (File f : old) f.delete();
		magnetLibMain lib = app.getMagnet_libmain();
		workoperation works = new workoperation(lib);
		works.setEventListener(count);
		workinfo w = Util.getWorkInfoFromPref(main);
		w.workName = "Export site";
		works.Add_Job(w);
		await(1);
		// The job list is reloaded so the stored work and its assigned index can be read back;
		// element 0 is taken as the new work.
		works.Get_JobList(new listpage());
		await(2);
		workinfo stored = (workinfo) lib.getWorkInfoList().elementAt(0);
		listpage pick = new listpage();
		Vector<Integer> idx = new Vector<>();
		idx.add(stored.workIndex);
		pick.pick_itemIDX = idx;
		works.Select_Job(pick);
		// as WorkFragment.workSelect leaves it: the selected work is kept in the preferences
		app.getPreferencesManager().getSharedPreferencesEditor().putInt("RECENT_SELECTED_WORK_OFF", stored.workIndex).commit();
		assertEquals("Export site", app.getCurrentWorkName());

		currentoperation current = new currentoperation(lib);
		current.setEventListener(count);
		// measured one by one, as the survey screen stores them
		Vector<measurepoint> points = new Vector<>();
		points.add(point("P1", 37.5665, 126.9780, 38.0));
		current.Add_Job(points);
		await(3);
		// The Vector is reused: P2 replaces P1, so each Add_Job sends a single point, and after
		// the two calls the work holds P1 and P2.
		points.set(0, point("P2", 37.5671, 126.9792, 40.25));
		current.Add_Job(points);
		await(4);
		// the results screens of the survey products (the drone build, releaseType 2, shows only GCP data)
		AppDriver.product(0);
	}

	@After
	public void tearDown() {
		// Puts the build type back to 2 after setUp switched the product with
		// AppDriver.product(0).
		GLV.releaseType = 2;
	}

	/** A GNSS-measured point: latitude, longitude, ellipsoid height. */
	private static measurepoint point(String name, double lat, double lon, double h) {
		measurepoint mp = new measurepoint();
		mp.setMeasurePointName(name);
		mp.setLatO(lat);
		mp.setLonO(lon);
		mp.setHeightO(h);
		return mp;
	}

	private Fragment page(int flag) {
		// Idles a second so the screen switch settles, then returns the fragment tagged with that
		// number, or null if none is shown.
		AppDriver.idle(1000);
		return main.getSupportFragmentManager().findFragmentByTag(String.valueOf(flag));
	}

	/** The measured-points screen, from the results menu. */
	private Fragment measuredPoints() {
		main.viewScreen(20200, null);
		page(20200).getView().findViewById(R.id.lin_measure_data).performClick();
		Fragment data = page(20210);
		assertNotNull(data);
		return data;
	}

	/** Creation button, the format and file name in the file dialog, save. */
	private File export(Fragment data, int format, String name, String ext) {
		data.getView().findViewById(R.id.btn_creation).performClick();
		DialogFragment dialog = (DialogFragment) page(20260);
		assertNotNull("the file dialog opens", dialog);
		// The dialog's views are reached through the root view of the format radio button, which
		// lies inside the dialog's content.
		View v = dialog.getDialog().findViewById(format).getRootView();
		v.findViewById(format).performClick();
		((EditText) v.findViewById(R.id.et_file_name)).setText(name);
		v.findViewById(R.id.btn_file_save).performClick();
		AppDriver.idle(2000);
		// The expected path is the export folder plus name and extension, so one name can be
		// exported in several formats without the files overwriting each other.
		return new File(AppPath.AchieveDataPath, name + ext);
	}

	private static String read(File f) throws Exception {
		assertTrue(f + " is written", f.exists());
		// Files are decoded as EUC-KR; a failed existence check names the missing file.
		return new String(Files.readAllBytes(f.toPath()), Charset.forName("EUC-KR"));
	}

	/** CSV rows without quotes, header first. */
	private static List<String[]> rows(File f) throws Exception {
		List<String[]> out = new ArrayList<>();
		// Every quote is removed and the limit -1 keeps empty trailing fields, so the column
		// indices stay stable.
		for (String line : read(f).split("\r?\n")) out.add(line.replace("\"", "").split(",", -1));
		return out;
	}

	@Test
	public void measuredPointsExportToCsvDxfAndKml() throws Exception {
		Fragment data = measuredPoints();
		assertEquals(2, ((TableLayout) data.getView().findViewById(R.id.table_list)).getChildCount());

		// CSV: a header and one row per point, grid coordinates computed from the measured position
		List<String[]> csv = rows(export(data, R.id.radio_csv, "points", ".csv"));
		// A header plus one row per point. Column 1 is X (north), 2 is Y (east), 4 and 5 are
		// latitude and longitude with 8 decimals, and 6 is height with 4 decimals.
		assertEquals(3, csv.size());
		assertEquals("name", csv.get(0)[0]);
		assertEquals("P1", csv.get(1)[0]);
		assertEquals("37.56650000", csv.get(1)[4]);
		assertEquals("126.97800000", csv.get(1)[5]);
		assertEquals("40.2500", csv.get(2)[6]);
		double x1 = Double.parseDouble(csv.get(1)[1]), y1 = Double.parseDouble(csv.get(1)[2]);
		// central belt (127°E, 38°N, 600000/200000): a little south and west of its origin
		assertEquals(551885, x1, 50);
		assertEquals(198056, y1, 50);

		// DXF, read back with the app's DXF reader: a point per measured point, east as X, north as Y
		File dxfFile = export(data, R.id.radio_dxf, "points", ".dxf");
		DCdxfGetBuffer buf = new DCdxfGetBuffer();
		buf.setInput(1, new FileInputStream(dxfFile), new DCxxf(), "EUC-KR");
		DCdxfGet.get(buf);
		DCxxf dxf = buf.getDrawing();
		List<DCxxfEntPoint> points = new ArrayList<>();
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < dxf.secEntities.insMSpace.block.size(); i++) {
			Object e = dxf.secEntities.insMSpace.block.nextEntity(i);
			if (e instanceof DCxxfEntPoint) points.add((DCxxfEntPoint) e);
			if (e instanceof DCxxfEntText) texts.add(((DCxxfEntText) e).text);
		}
		assertEquals(2, points.size());
		// In the DXF the axes are swapped against the CSV: the point's x is the CSV's Y and its y
		// is the CSV's X. The second point is checked against P2's east value.
		assertEquals(y1, points.get(0).pnt.x, 1e-3);
		assertEquals(x1, points.get(0).pnt.y, 1e-3);
		assertEquals(Double.parseDouble(csv.get(2)[2]), points.get(1).pnt.x, 1e-3);
		assertTrue(texts.contains("P1") && texts.contains("P2"));

		// KML: placemarks at longitude,latitude
		String kml = read(export(data, R.id.radio_kml, "points", ".kml"));
		assertTrue(kml.contains("<name>P1</name>"));
		// KML coordinates print longitude first and drop trailing zeros (126.978), with no height.
		assertTrue(kml.contains("<coordinates>126.978,37.5665</coordinates>"));
		assertTrue(kml.contains("<coordinates>126.9792,37.5671</coordinates>"));
	}

	@Test
	public void stakeoutPointsExportToCsv() throws Exception {
		stakeoutoperation stake = new stakeoutoperation(app.getMagnet_libmain());
		stake.setEventListener(count);
		Vector<measurepoint> staked = new Vector<>();
		staked.add(point("S1", 37.5668, 126.9785, 39.0));
		stake.Add_Job(staked);
		// setUp left 4 events, so the staked point's add must bring the count to 5.
		await(5);

		main.viewScreen(20200, null);
		page(20200).getView().findViewById(R.id.lin_stakeout_data).performClick();
		Fragment data = page(20230);
		assertEquals(1, ((TableLayout) data.getView().findViewById(R.id.table_list)).getChildCount());
		List<String[]> csv = rows(export(data, R.id.radio_csv, "staked", ".csv"));
		assertEquals(2, csv.size());
		assertEquals("S1", csv.get(1)[0]);
		assertEquals("37.56680000", csv.get(1)[4]);
		assertEquals("126.97850000", csv.get(1)[5]);
	}

	@Test
	public void rawDataOfMeasuredPoints() throws Exception {
		main.viewScreen(20200, null);
		page(20200).getView().findViewById(R.id.lin_save_raw_data).performClick();
		DialogFragment dialog = (DialogFragment) page(20270);
		assertNotNull("the raw data dialog opens", dialog);
		View v = dialog.getDialog().findViewById(R.id.btn_file_save).getRootView();
		CheckBox current = v.findViewById(R.id.cb_measurement);
		// performClick toggles the box, so it is clicked only when it is unchecked.
		if (!current.isChecked()) current.performClick();
		v.findViewById(R.id.btn_file_save).performClick();
		AppDriver.idle(2000);

		File raw = new File(AppPath.AchieveDataPath, "Export site_" + ConstantValueFile.CURRENT + "_" + ConstantValueFile.RAWDATA + ".sdc");
		List<String[]> rows = rows(raw);
		// Row 0 is a header block with the surveyor field and row 1 is the column header, so 4
		// rows means both points. Only the first 7 characters of P2's latitude are compared, so
		// the number of decimals does not matter.
		assertEquals("surveyor", rows.get(0)[1]);
		assertEquals("name", rows.get(1)[0]);
		assertEquals(4, rows.size());
		assertEquals("P2", rows.get(3)[0]);
		assertEquals("37.5671", rows.get(3)[4].substring(0, 7));
	}

	@Test
	public void emergencyRestoreOfTodaysPoints() throws Exception {
		main.viewScreen(20200, null);
		page(20200).getView().findViewById(R.id.lin_emerency_restore).performClick();
		Fragment restore = page(20250);
		assertNotNull(restore);
		// the day the points were measured
		restore.getView().findViewById(R.id.btn_select_date).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar today = Calendar.getInstance();
		// The picker is set to today, because setUp measured the points during this run.
		picker.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle(2000);
		assertEquals(2, ((TableLayout) restore.getView().findViewById(R.id.table_list)).getChildCount());

		// save: the file dialog, then the question
		restore.getView().findViewById(R.id.btn_save_restore).performClick();
		AppDriver.idle(500);
		DialogFragment save = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(FileSaveWithPathDialog.TAG);
		save.getDialog().findViewById(R.id.btn_save).performClick();
		AppDriver.idle(500);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle(1000);

		List<String[]> rows = rows(new File(AppPath.AchieveDataPath, "Export site_" + ConstantValueFile.CURRENT + "_" + ConstantValueFile.RESTORE + ".csv"));
		assertEquals(3, rows.size());
		assertEquals("name", rows.get(0)[0]);
		// the table's last row comes first
		assertTrue(rows.get(1)[0].equals("P1") || rows.get(1)[0].equals("P2"));
		assertTrue(!rows.get(1)[0].equals(rows.get(2)[0]));
	}

	@Test
	public void nothingToSaveIsRefused() throws Exception {
		// no stakeout points in the work: no file dialog
		main.viewScreen(20200, null);
		page(20200).getView().findViewById(R.id.lin_stakeout_data).performClick();
		Fragment stakeout = page(20230);
		assertEquals(0, ((TableLayout) stakeout.getView().findViewById(R.id.table_list)).getChildCount());
		stakeout.getView().findViewById(R.id.btn_creation).performClick();
		AppDriver.idle(500);
		assertEquals(main.getString(R.string.no_save_data), ShadowToast.getTextOfLatestToast());
		// After the refusal, no fragment tagged 20260 exists, so the file dialog never opened.
		assertNull(main.getSupportFragmentManager().findFragmentByTag("20260"));

		// emergency restore of a day without points: nothing listed, nothing saved
		main.viewScreen(20250, null);
		Fragment restore = page(20250);
		restore.getView().findViewById(R.id.btn_select_date).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// A fixed day on which setUp measured nothing, so the table stays empty.
		picker.updateDate(2020, 0, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle(2000);
		assertEquals(0, ((TableLayout) restore.getView().findViewById(R.id.table_list)).getChildCount());
		restore.getView().findViewById(R.id.btn_save_restore).performClick();
		AppDriver.idle(500);
		assertEquals(main.getString(R.string.no_save_data), ShadowToast.getTextOfLatestToast());
		assertNull(main.getSupportFragmentManager().findFragmentByTag(FileSaveWithPathDialog.TAG));
	}

	/**
	 * Cross-section points of two stations, listed together under "all" on the cross data screen:
	 * the delete of a checked point names the station that point belongs to.
	 */
	@Test
	public void crossPointDeletedUnderItsStation() throws Exception {
		RoadDesignJobTest.designRoad(main, "cross site");
		// the station points as stored, with their indices
		surveydesignoperation design = new surveydesignoperation(app.getMagnet_libmain());
		design.setEventListener(count);
		design.Get_ResultJobList(new listpage());
		// The waits here are relative because designRoad fires an unknown number of events before
		// this point.
		await(events + 1);
		crossoperation crosses = new crossoperation(app.getMagnet_libmain());
		crosses.setEventListener(count);
		int owner = 0;
		for (String sta : new String[] {"300.0", "400.0"}) {
			for (Object o : app.getCurrentWorkInfo().workOutputSurveyDesign.getResultList()) {
				// The owner is the index of the result point named like the station. It is
				// reassigned on each pass, so after the loop it holds station 400's index, which
				// the final assertion expects.
				if (sta.equals(((measurepoint) o).getMeasurePointName())) owner = ((measurepoint) o).getPointIndex();
			}
			measurepoint mp = point(sta + "_1000", 37.5668, 126.9785, 39.0);
			mp.setPlanSurveyPointIndex(owner);
			Vector<measurepoint> one = new Vector<>();
			one.add(mp);
			listpage lp = new listpage();
			lp.pick_SurveyPointIndex = owner;
			crosses.Add_Job(one, lp);
			await(events + 1);
		}

		main.viewScreen(20200, null);
		page(20200).getView().findViewById(R.id.lin_cross_measure_data).performClick();
		Fragment data = page(20220);
		AppDriver.idle(2000);
		data.getView().findViewById(R.id.btn_achievement_cross_item).performClick();
		AppDriver.idle(500);
		TableLayout table = data.getView().findViewById(R.id.table_list);
		assertEquals("both stations' points under all", 2, table.getChildCount());
		// The first click on the remove button comes before any row is checked; the rows are
		// checked after it, and the second click, followed by the confirmation, performs the
		// delete.
		data.getView().findViewById(R.id.btn_remove).performClick();
		for (int i = 0; i < table.getChildCount(); i++) {
			AchievementPointTableRow row = (AchievementPointTableRow) table.getChildAt(i);
			if (row.getMeasurePoint().getMeasurePointName().equals("400.0_1000")) row.setChecked(true);
		}
		AppDriver.idle(800);		// the button takes one click in 600 ms
		data.getView().findViewById(R.id.btn_remove).performClick();
		AppDriver.idle(300);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle(1000);

		// the delete request the screen sent: owner is station 400's index
		Field op = AchievementDataFragment.class.getDeclaredField("cross_operation");
		op.setAccessible(true);
		Field sender = crossoperation.class.getDeclaredField("mSenderObj");
		sender.setAccessible(true);
		JSONObject sent = (JSONObject) new JSONParser().parse(((senderObject) sender.get(op.get(data))).getParam());
		// Both sides are compared as strings, because the parsed JSON number is a Long and owner
		// is an int.
		assertEquals(String.valueOf(owner), String.valueOf(sent.get("pick_SurveyPointIndex")));
	}

	/**
	 * Online: a cross-section point saved on the company server and deleted there is then modified
	 * (as from a screen that still lists it). The server refuses the modify; the caller is told so.
	 */
	@Test
	public void crossPointModifyRefusedByServer() throws Exception {
		CompanyServer server = new CompanyServer();
		server.start(CompanyServer.DEFAULT_PORT);
		try {
			// Flag 2 sends the operations to the server started above; the finally block sets it
			// back to 1 for the tests that follow.
			globalmain.g_onoffline_flag = 2;
			// A one-element array, so the lambda can store the return code of the last event.
			final int[] ret = {0};
			crossoperation crosses = new crossoperation(app.getMagnet_libmain());
			crosses.setEventListener((sender, msg, code) -> {
				if (code == 10400) {
					ret[0] = sender.getRetCode();
					events++;
				}
			});
			Vector<measurepoint> one = new Vector<>();
			one.add(point("300.0_1000", 37.5668, 126.9785, 39.0));
			listpage lp = new listpage();
			crosses.Add_Job(one, lp);
			await(events + 1);
			assertEquals(1, ret[0]);
			// json-simple parses integers as Long, so the index the server assigned is read as a
			// Long and narrowed.
			int idx = ((Long) server.records("cross").get(0).get("mpIdx")).intValue();
			lp.pick_itemIDX = new Vector<>();
			lp.pick_itemIDX.add(idx);
			crosses.Del_Job(lp);
			await(events + 1);
			assertTrue(server.records("cross").isEmpty());

			// The modify carries the index of the record already deleted on the server, which is
			// why the server refuses it.
			one.elementAt(0).setMpIndex(idx);
			crosses.Mod_Job(one, lp);
			await(events + 1);
			assertEquals("the server's refusal", -1, ret[0]);
		} finally {
			server.stop();
			globalmain.g_onoffline_flag = 1;
		}
	}
}
