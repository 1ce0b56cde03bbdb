/*
 * Drives the app from its intro and offline sign-in to the main screen, with a work and two
 * measured points created beforehand through the library's job objects, then opens the
 * measured-point list and works it through its own views. Each library request is answered by an
 * event callback. Every listener made here adds to one shared replies counter on code 10400, and
 * await blocks until that count reaches an exact total, so requests must go one at a time in the
 * order the totals assume. After the edit and the delete, stored re-reads the current work's
 * points, so the assertions check what the library holds as well as what the table shows.
 */
package com.quadaro.fisdrone.view.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TableLayout;

import com.quadaro.fisdrone.AppDriver;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.view.design.ViewPointDetailtPopupDialog;
import com.quadaro.fisdrone.view.login.LoginActivity;
import com.quadaro.fisdrone.view.main.MainActivity;
import com.quadaro.magnetlib.job.currentoperation;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.magnetlib.job.workoperation;
import com.quadaro.magnetlib.type.code;
import com.quadaro.polarisms.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Vector;

/**
 * Review and edit of measured points (MeasurePointListInfoFragment, page 41000, opened as the survey
 * screen's point-list button opens it): the list, a point's name and code edited in its detail
 * popup, a point deleted; each checked in SQLite. Product flags of Polaris (release type 0).
 */
@RunWith(RobolectricTestRunner.class)
public class MeasuredPointListTest {

	/**
	 * Release type as it was before the test changed it; tearDown writes it back to
	 * GLV.releaseType so later tests see the original.
	 */
	private int releaseType;
	/**
	 * Running count of library replies, shared by every listener made here; it only grows, so the
	 * await targets are cumulative totals.
	 */
	private int replies;
	private SmartMGApplication app;

	@Before
	public void setUp() {
		releaseType = AppDriver.product(0);
	}

	@After
	public void tearDown() {
		GLV.releaseType = releaseType;
	}

	/**
	 * Polls in 10 ms idle steps, at most 500 of them, until replies reaches n, then requires
	 * exactly n, so a missing reply and an extra reply both fail.
	 */
	private void await(int n) {
		for (int i = 0; i < 500 && replies < n; i++) AppDriver.idle(10);
		assertEquals(n, replies);
	}

	/**
	 * A new current-work point operation on the application's library instance, counting its
	 * replies into the same counter.
	 */
	private currentoperation points() {
		currentoperation current = new currentoperation(app.getMagnet_libmain());
		current.setEventListener((obj, msg, c) -> {
			if (c == 10400) replies++;
		});
		return current;
	}

	/**
	 * Requests the job list and waits for one more reply than the count read after the call, then
	 * returns the point list of the selected work's current measure.
	 */
	private Vector stored() {
		points().Get_JobList(new listpage());
		await(replies + 1);
		return app.getMagnet_libmain().getSelectedWorkInfo().currentMeasure.designPointList();
	}

	/** Start with a work holding two measured points from an earlier session; open the point list. */
	private MeasurePointListInfoFragment start() throws Exception {
		LoginActivity login = AppDriver.login(AppDriver.next(AppDriver.intro(), 10000));
		Intent toMain = AppDriver.offlineSignIn(login, "surveyor", "secret");
		app = (SmartMGApplication) RuntimeEnvironment.getApplication();
		// The work is added and then the list is read back, because the new work's index comes
		// from the read list; these take the reply total to 1 and then 2.
		workoperation works = new workoperation(app.getMagnet_libmain());
		works.setEventListener((obj, msg, c) -> {
			if (c == 10400) replies++;
		});
		workinfo work = new workinfo();
		work.workName = "review site";
		works.Add_Job(work);
		await(1);
		works.Get_JobList(new listpage());
		await(2);
		workinfo w = (workinfo) app.getMagnet_libmain().getWorkInfoList().elementAt(0);
		app.getMagnet_libmain().setWorkInfo(w.workIndex);
		// one point a request, as the survey screen saves them
		for (int i = 1; i <= 2; i++) {
			measurepoint mp = new measurepoint();
			mp.setMeasurePointName("P" + i);
			mp.setX(551880.0 + i);
			mp.setY(198050.0 + i);
			mp.setZ(35.0 + i);
			mp.setAnttenaHeight(1.8);
			mp.setMpType(100);
			Vector<measurepoint> one = new Vector<>();
			one.add(mp);
			// Each add is awaited before the next: the first point takes the total to 3, the
			// second to 4.
			points().Add_Job(one);
			await(2 + i);
		}
		// Saved as the last chosen work so the main screen opens on it; the assertion that follows
		// checks the work name.
		app.getPreferencesManager().getSharedPreferencesEditor().putInt("RECENT_SELECTED_WORK_OFF", w.workIndex).commit();
		MainActivity main = AppDriver.main(toMain).get();
		assertEquals("review site", app.getCurrentWorkName());

		main.viewScreen(41000, null);
		AppDriver.idle(1500);
		MeasurePointListInfoFragment list = (MeasurePointListInfoFragment) main.getSupportFragmentManager().findFragmentByTag("41000");
		assertNotNull(list);
		return list;
	}

	private TableLayout rows(MeasurePointListInfoFragment list) {
		return list.getView().findViewById(R.id.table_list);
	}

	@Test
	public void listEditAndDelete() throws Exception {
		MeasurePointListInfoFragment list = start();
		TableLayout table = rows(list);
		assertEquals("both points are listed", 2, table.getChildCount());
		ResultTabMeasurePointListTableRow first = (ResultTabMeasurePointListTableRow) table.getChildAt(0);
		assertEquals("P1", first.getMeasurePoint().getMeasurePointName());

		// edit: open the point, switch to edit mode, new name and an existing code, save
		first.performClick();
		AppDriver.idle(500);
		ViewPointDetailtPopupDialog detail = (ViewPointDetailtPopupDialog) list.getActivity().getSupportFragmentManager().findFragmentByTag("30220");
		assertNotNull("the point's detail popup opens", detail);
		// The first press switches the popup into edit mode; the same button pressed again later
		// saves.
		detail.getDialog().findViewById(R.id.btn_mod).performClick();
		// Takes the first user code when any exists, otherwise the first base code; the stored
		// point is matched against it by codeIdx, not by its sign.
		code c = app.getCode_list().size() > 0 ? app.getCode_list().elementAt(0) : app.getBase_code_list().elementAt(0);
		((EditText) detail.getDialog().findViewById(R.id.et_point_name)).setText("P1-edited");
		((EditText) detail.getDialog().findViewById(R.id.et_input_code_name)).setText(c.codeSign);
		AppDriver.idle(800);		// the button takes one click in 600 ms
		detail.getDialog().findViewById(R.id.btn_mod).performClick();
		AppDriver.idle(1000);

		// Read back from the library, so the check covers the stored record; the point is found by
		// its new name because the test does not rely on the list order.
		Vector read = stored();
		measurepoint edited = null;
		for (Object o : read) {
			if (((measurepoint) o).getMeasurePointName().equals("P1-edited")) edited = (measurepoint) o;
		}
		assertNotNull("the new name is stored", edited);
		assertEquals(c.codeIdx, ((code) edited.getCode()).codeIdx);

		// delete: tick the second point, delete, confirm
		table = rows(list);
		ResultTabMeasurePointListTableRow second = null;
		for (int i = 0; i < table.getChildCount(); i++) {
			ResultTabMeasurePointListTableRow r = (ResultTabMeasurePointListTableRow) table.getChildAt(i);
			if ("P2".equals(r.getMeasurePoint().getMeasurePointName())) second = r;
		}
		assertNotNull(second);
		second.setChecked(true);
		list.getView().findViewById(R.id.btn_delete).performClick();
		AppDriver.idle(200);
		// The most recent dialog is the delete confirmation that the button opened.
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle(1000);

		read = stored();
		// Of the two points, only the edited one remains, and the table shrinks with it.
		assertEquals(1, read.size());
		assertEquals("P1-edited", ((measurepoint) read.elementAt(0)).getMeasurePointName());
		assertEquals("the list shows what is left", 1, rows(list).getChildCount());
	}
}
