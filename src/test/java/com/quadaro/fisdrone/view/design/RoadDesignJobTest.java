/*
 * Drives the road design screens from a new work to a stored design, then checks the result.
 * designRoad() opens the cross management screen and switches to self input. It adds each plane IP
 * through ip() and each vertical IP through vip(), sets the start station and interval, and asks
 * for resource creation. It waits for the input screen to close. The test then checks the design
 * the work holds in memory, drops it, and reopens the screen to check that the rows read back from
 * the database match.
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

import android.widget.EditText;
import android.widget.TableLayout;

import com.quadaro.fisdrone.AppDriver;
import com.quadaro.fisdrone.view.main.MainActivity;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.polarisms.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Vector;

/**
 * Road alignment and cross-section design, from the main menu's cross management screen
 * (30300): plane IPs with clothoid and arc curves and vertical IPs typed in, the design made, and
 * the station points it yields stored with the work.
 */
@RunWith(RobolectricTestRunner.class)
public class RoadDesignJobTest {

	/**
	 * Null when a test never started the activity; tearDown only takes it through pause, stop and
	 * destroy when set.
	 */
	private ActivityController<MainActivity> main;

	@After
	public void tearDown() {
		if (main != null) main.pause().stop().destroy();
	}

	/**
	 * Fills the add-IP dialog with plane x, y, the radius and the two clothoid parameters, then
	 * clicks add. It idles 300 ms so the dialog's handling ends before the next add click opens a
	 * fresh dialog.
	 */
	private static void ip(MainActivity a, String x, String y, String r, String a1, String a2) {
		AddIpInputPopupDialog d = dialog(a, AddIpInputPopupDialog.class);
		((EditText) in(d, R.id.et_x)).setText(x);
		((EditText) in(d, R.id.et_y)).setText(y);
		((EditText) in(d, R.id.et_r)).setText(r);
		((EditText) in(d, R.id.et_a1)).setText(a1);
		((EditText) in(d, R.id.et_a2)).setText(a2);
		in(d, R.id.btn_add).performClick();
		AppDriver.idle(300);
	}

	/**
	 * Same flow as ip() for a vertical IP: station distance, then height.
	 */
	private static void vip(MainActivity a, String sta, String height) {
		AddVipInputPopupDialog d = dialog(a, AddVipInputPopupDialog.class);
		((EditText) in(d, R.id.et_vertical_station_dist)).setText(sta);
		((EditText) in(d, R.id.et_vertical_height)).setText(height);
		in(d, R.id.btn_add).performClick();
		AppDriver.idle(300);
	}

	/**
	 * Linear scan by point name, returning null when no point has that name so the callers'
	 * assertNotNull reports a missing station; names are station numbers with one decimal, such as
	 * "100.0".
	 */
	private static measurepoint station(Vector<measurepoint> list, String sta) {
		for (measurepoint p : list) if (sta.equals(p.getMeasurePointName())) return p;
		return null;
	}

	/**
	 * Makes this job's road in a new work, typed in on the cross management screen (30300), and
	 * returns the work, which holds the design. Stations run north from BP (450000, 200000).
	 */
	public static workinfo designRoad(MainActivity a, String workName) throws Exception {
		workinfo work = DesignJobs.newWork(a, workName);
		CrossManagementFragment cross = screen(a, 30300, null, CrossManagementFragment.class);
		AppDriver.idle(500);
		cross.getView().findViewById(R.id.btn_self_input).performClick();
		// The self input click replaces the screen with the one tagged 30310, which shown()
		// fetches by that tag.
		VerticalResourceFragment vr = shown(a, "30310", VerticalResourceFragment.class);
		AppDriver.idle(500);

		// BP, IP1 (clothoid A 60, R 200), IP2 (arc R 150), EP: two 45 degree turns
		for (String[] p : new String[][] {{"450000", "200000", "0", "0", "0"}, {"450400", "200000", "200", "60", "60"},
				{"450700", "200300", "150", "0", "0"}, {"450700", "200700", "0", "0", "0"}}) {
			// Each IP needs its own add click, which opens the dialog ip() then finds and fills;
			// the order BP, IP1, IP2, EP is the order the alignment is built in.
			vr.getView().findViewById(R.id.btn_add_ip).performClick();
			ip(a, p[0], p[1], p[2], p[3], p[4]);
		}
		// stations start at 100 every 20 m; vertical IPs: 50 m at 100, 62 m at 700, 55 m at 1400
		((EditText) vr.getView().findViewById(R.id.et_start_station)).setText("100");
		((EditText) vr.getView().findViewById(R.id.et_interval_station)).setText("20");
		// Switches the list to vertical IPs, so the same add button now opens the vertical IP
		// dialog.
		vr.getView().findViewById(R.id.btn_vertical_curve).performClick();
		for (String[] v : new String[][] {{"100", "50"}, {"700", "62"}, {"1400", "55"}}) {
			vr.getView().findViewById(R.id.btn_add_ip).performClick();
			vip(a, v[0], v[1]);
		}
		vr.getView().findViewById(R.id.btn_resource_creation).performClick();
		// Creation finishes when the 30310 input screen has left the fragment manager; that is
		// waited on for up to 10 s.
		waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("30310") == null, 10000);
		return work;
	}

	@Test
	public void ipsAndVipsMakeTheStationPoints() throws Exception {
		main = AppDriver.start();
		MainActivity a = main.get();
		workinfo work = designRoad(a, "road site");

		assertNotNull("the design is made", work.workOutputSurveyDesign);
		Vector<measurepoint> made = work.workOutputSurveyDesign.getResultList();
		// Stations every 20 m along the alignment are expected to yield more than 50 points.
		assertTrue("station points: " + made.size(), made.size() > 50);
		assertNotNull("the first station is the start station", station(made, "100.0"));
		// heights follow the vertical IPs: 50 + 12/600 * 300 at station 400
		assertEquals(56.0, station(made, "400.0").getZ(), 1e-6);

		// what the work holds in SQLite: the screen reads it back when opened again
		work.workOutputSurveyDesign = null;
		// With the in-memory design cleared, leaving and reopening the screen makes it load the
		// design from the database; the wait below watches for the field to be set again.
		a.viewPreviousScreen();
		AppDriver.idle(500);
		CrossManagementFragment cross = screen(a, 30300, null, CrossManagementFragment.class);
		waitFor(() -> work.workOutputSurveyDesign != null, 5000);
		AppDriver.idle(500);
		TableLayout rows = cross.getView().findViewById(R.id.table_list);
		// One table row per stored station point, compared with the count made before.
		assertEquals(made.size(), rows.getChildCount());
	}
}
