/*
 * Exercises adding, editing, selecting and deleting works in offline mode through the app's real
 * screens. Each result is checked both in the app state and in what a separate workoperation reads
 * back from the database. Screens are found by their screen number used as fragment tag, and
 * spinners are set through choose. Each step idles the main looper long enough for the store to
 * finish. addWork picks a calibration file named site.csv, so every test that adds a work writes
 * that file first with writeCalibration.
 */
package com.quadaro.fisdrone.view.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quadaro.fisdrone.AppDriver;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.main.MainActivity;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.magnetLibMain;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.magnetlib.job.workoperation;
import com.quadaro.polarisms.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

/** Work management in offline mode, through WorkFragment, AddWorkFragment and EditWorkFragment. */
@RunWith(RobolectricTestRunner.class)
public class WorkJobTest {

	private MainActivity main;
	private SmartMGApplication app;

	@Before
	public void setUp() throws Exception {
		main = AppDriver.start().get();
		app = (SmartMGApplication) main.getApplication();
	}

	/**
	 * Idles 500 ms first so a screen just requested is attached; returns null when no fragment has
	 * that tag.
	 */
	private Fragment page(int flag) {
		AppDriver.idle(500);
		return main.getSupportFragmentManager().findFragmentByTag(String.valueOf(flag));
	}

	/** Touches the spinner (the screens take only touched choices) and picks the item. */
	static void choose(Spinner spinner, String item) {
		// Items are matched by prefix, so "East belt" picks "East belt (129°E)"; when nothing
		// matches, the test fails and names the missing item.
		long t = SystemClock.uptimeMillis();
		spinner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		SpinnerAdapter a = spinner.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			if (String.valueOf(a.getItem(i)).startsWith(item)) {
				spinner.setSelection(i);
				AppDriver.idle(200);
				return;
			}
		}
		throw new AssertionError(item + " is not offered");
	}

	/** The works as the app's own operation reads them back from SQLite. */
	private Vector<workinfo> storedWorks() throws Exception {
		// A fresh magnetLibMain with the app's user info reads the works through the same
		// operation the app uses, so the check sees what was actually stored.
		magnetLibMain lib = new magnetLibMain();
		lib.setActivityContext(app);
		lib.setUserInfo(app.getMagnet_libmain().getUserInfo());
		workoperation op = new workoperation(lib);
		// Counts completion events (code 10400); the one-element array lets the lambda change the
		// count.
		final int[] done = {0};
		op.setEventListener((sender, msg, code) -> {
			if (code == 10400) done[0]++;
		});
		listpage lp = new listpage();
		// Only the first 10 works are asked for, which is more than any test here creates.
		lp.itemCount = 10;
		op.Get_JobList(lp);
		// Waits up to 100 x 100 ms for the reply before reading the list.
		for (int i = 0; i < 100 && done[0] == 0; i++) AppDriver.idle(100);
		return (Vector<workinfo>) lib.getWorkInfoList();
	}

	private workinfo stored(String name) throws Exception {
		// Returns null when no stored work has exactly this name.
		for (workinfo w : storedWorks()) if (w.workName.equals(name)) return w;
		return null;
	}

	/** Opens the work list and ticks the row of the work. */
	private WorkFragment pickWork(String name) {
		// After the screen appears, a further 1 s idle lets the rows fill; the test fails if no
		// row carries the name.
		main.viewScreen(20000, null);
		WorkFragment works = (WorkFragment) page(20000);
		AppDriver.idle(1000);
		for (int i = 0; i < works.table_list.getChildCount(); i++) {
			WorkTableRow row = (WorkTableRow) works.table_list.getChildAt(i);
			if (row.getWorkName().equals(name)) {
				row.performClick();
				AppDriver.idle(300);
				return works;
			}
		}
		throw new AssertionError(name + " is not listed");
	}

	private static void writeCalibration(String name, double lat) throws Exception {
		// The GRID and GNSS lines give the same point, so the calibration maps a point at this
		// latitude and 127.0 onto itself, which the select step checks.
		File calib = new File(AppPath.CalibrationFilePath, name);
		calib.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(calib)) {
			out.write(("\"GRID\",\"C1\",\"" + lat + "\",\"127.0\",\"30.5\",\"Horizontal + vertical\",\"25.1\"\n"
					+ "\"GNSS\",\"C1\",\"" + lat + "\",\"127.0\",\"30.5\",\"Horizontal + vertical\",\"25.1\"\n").getBytes("EUC-KR"));
		}
	}

	private void addWork(String name) {
		// Fills the add screen (20010) with the name and a fixed projection, geoid, code group and
		// calibration, then saves; the 3 s idle covers the store and the move to the next screen.
		main.viewScreen(20000, null);
		page(20000).getView().findViewById(R.id.btn_add).performClick();
		View v = page(20010).getView();
		((EditText) v.findViewById(R.id.et_work_name)).setText(name);
		choose(v.findViewById(R.id.spinner_coord_projection_origin), "East belt");
		choose(v.findViewById(R.id.spinner_geoid), "KNGeoid14");
		choose(v.findViewById(R.id.spinner_code), "도로");
		choose(v.findViewById(R.id.spinner_coord_calibration), "site.csv");
		v.findViewById(R.id.btn_add_work).performClick();
		AppDriver.idle(3000);
	}

	/**
	 * Accepts the newest dialog, such as the select or delete question, then waits for the work it
	 * starts.
	 */
	private void confirmLatestDialog() {
		AppDriver.idle(300);
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle(3000);
	}

	/**
	 * Maps a label of a work-info list to the integer code stored in the work.
	 */
	private int code(String key, String item) {
		return Util.getIntFromWorkInfoString(main, key, item);
	}

	@Test
	public void createEditSelectAndDeleteAWork() throws Exception {
		writeCalibration("site.csv", 37.5);
		addWork("Bridge survey");

		// stored with its coordinate system, geoid, calibration and code group; a new work becomes the current one
		workinfo w = stored("Bridge survey");
		assertNotNull("the new work is stored", w);
		assertEquals(code("COORD_PROJECTION", "East belt (129°E)"), w.workCoord.workProjection);
		assertEquals(code("COORD_GEOID", "KNGeoid14"), w.workCoord.workGeoid);
		assertEquals(200, w.workCoord.workCalib);
		assertEquals("site.csv", w.workCalib.calibFile);
		assertEquals("도로", w.codeGroupInfo.groupName);
		assertEquals("Bridge survey", app.getCurrentWorkName());
		// Adding a work also moves the app to screen 10000.
		assertEquals(10000, app.getCurrent_view());
		// its work info names the ellipsoid of its code
		assertEquals(code("COORD_ELLIP", "GRS80"), w.workCoord.workEllipsoid);
		// The info popup (tag 20040) shows the ellipsoid name of the current work.
		main.viewScreen(20000, null);
		page(20000).getView().findViewById(R.id.iv_show_selected_work_info).performClick();
		AppDriver.idle(1000);
		WorkInfoPopupDialog info = (WorkInfoPopupDialog) main.getSupportFragmentManager().findFragmentByTag("20040");
		assertEquals("GRS80", ((TextView) info.getDialog().findViewById(R.id.et_coord_ellipsoid)).getText().toString());
		info.dismiss();

		// edit: a new name and geoid
		pickWork("Bridge survey").getView().findViewById(R.id.btn_edit).performClick();
		View e = page(20020).getView();
		((EditText) e.findViewById(R.id.et_work_name)).setText("Bridge survey 2");
		choose(e.findViewById(R.id.spinner_geoid), "KNGeoid18");
		e.findViewById(R.id.btn_confirm_edit).performClick();
		AppDriver.idle(3000);
		// Renaming replaces the record rather than adding one, so the old name is gone.
		assertNull(stored("Bridge survey"));
		w = stored("Bridge survey 2");
		assertEquals(code("COORD_GEOID", "KNGeoid18"), w.workCoord.workGeoid);
		// The projection was not edited and keeps its value.
		assertEquals(code("COORD_PROJECTION", "East belt (129°E)"), w.workCoord.workProjection);
		// Kept so the recent-work preference can be checked after this work is selected again.
		int bridge = w.workIndex;

		// A second work becomes current, so selecting the first one afterwards has something to
		// change.
		addWork("Road survey");
		assertEquals("Road survey", app.getCurrentWorkName());

		// select the first work again: the work-select question, then the work becomes current
		pickWork("Bridge survey 2").getView().findViewById(R.id.btn_select).performClick();
		confirmLatestDialog();
		assertEquals("Bridge survey 2", app.getCurrentWorkName());
		assertEquals(bridge, app.getPreferencesManager().getSharedPreferences().getInt("RECENT_SELECTED_WORK_OFF", -1));
		// with its calibration (measured on its known point): a point converts onto itself
		measurepoint mp = new measurepoint();
		mp.setLatO(37.5);
		mp.setLonO(127.0);
		mp.setWorkCoord(app.getCurrentWorkInfo().workCoord);
		// With lat 37.5 and lon 127.0, the point written into site.csv, the calibrated and
		// uncalibrated X agree within 1 mm.
		mp.autoCalcByOne();
		assertEquals(mp.getNoCalibX(), mp.getOriginX(), 0.001);

		// delete the other work
		pickWork("Road survey").getView().findViewById(R.id.btn_remove).performClick();
		confirmLatestDialog();
		assertNull(stored("Road survey"));
		// Only the selected work remains, and it stays current.
		assertEquals(1, storedWorks().size());
		assertEquals("Bridge survey 2", app.getCurrentWorkName());
	}

	@Test
	public void deletingTheCurrentWorkClearsTheSelection() throws Exception {
		writeCalibration("site.csv", 37.5);
		addWork("Only work");
		assertEquals("Only work", app.getCurrentWorkName());
		WorkFragment works = pickWork("Only work");
		works.getView().findViewById(R.id.btn_remove).performClick();
		confirmLatestDialog();
		assertEquals(0, storedWorks().size());
		// With no current work the name is empty; the preference is read with default -1, so the
		// check passes whether the key was removed or set to -1.
		assertEquals("", app.getCurrentWorkName());
		assertEquals(-1, app.getPreferencesManager().getSharedPreferences().getInt("RECENT_SELECTED_WORK_OFF", -1));
		// The work list clears its current-work label as well.
		assertEquals("", ((TextView) works.getView().findViewById(R.id.tv_current_work_name)).getText().toString());
	}

	@Test
	public void aWorkWithoutNameIsNotAdded() throws Exception {
		main.viewScreen(20000, null);
		page(20000).getView().findViewById(R.id.btn_add).performClick();
		View v = page(20010).getView();
		((EditText) v.findViewById(R.id.et_work_name)).setText("");
		v.findViewById(R.id.btn_add_work).performClick();
		AppDriver.idle(1000);
		// An empty name only raises this toast: nothing is stored and screen 20010 stays open.
		assertTrue(ShadowToast.showedToast(main.getString(R.string.please_input_work_name)));
		assertEquals(0, storedWorks().size());
		assertNotNull("the add screen stays", page(20010));
	}
}
