/*
 * Drives a DJI waypoint flight that is paused, left and reopened, and checks from the server
 * records that it carries on under the same real flight. All app start, saved job, server and
 * aircraft setup comes from a DroneFlightTest instance, whose setUp and tearDown run around each
 * test. startMission takes the saved job through the checklist to a started mission. The test then
 * pauses, moves away and back, fires the map page load by hand and presses restart.
 */
package com.quadaro.polarisms.view.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.Button;

import com.quadaro.fisdrone.AppDriver;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.view.map.PdcFlightMapFragment;

import org.json.simple.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import dji.common.mission.waypoint.WaypointMissionState;
import dji.sdk.mission.MissionControl;
import dji.sdk.mission.waypoint.WaypointMissionOperator;

/**
 * DJI flight resumed, in a JVM of its own (see pom.xml): DroneFlightTest's app start, saved job and
 * stand-in aircraft.
 */
@RunWith(RobolectricTestRunner.class)
public class DroneResumeTest {

	/**
	 * Used as a fixture, not run as a test here: its main, server and app fields are read
	 * directly, so its setUp must have run first.
	 */
	private final DroneFlightTest drone = new DroneFlightTest();

	@Before
	public void setUp() throws Exception {
		drone.setUp();
	}

	@After
	public void tearDown() {
		drone.tearDown();
	}

	/* the saved job chosen in the list, its flight screen opened and the checklist's start pressed */
	private PdcFlightFragment startMission() throws Exception {
		drone.chooseSavedJob();
		PdcFlightFragment flight = DroneFlightTest.flightScreen(drone.main, drone.server);
		flight.pdcStartMission();
		AppDriver.idle(300);
		// The checklist popup is found by tag; if pdcStartMission has not shown it within the 300
		// ms idle, findFragmentByTag returns null and getDialog throws NullPointerException.
		Button start = ((PdcCheckPopupDialog) flight.getFragmentManager().findFragmentByTag("130110")).getDialog().findViewById(R.id.btn_start);
		// Start stays disabled until the checklist's checks pass; waitFor polls start::isEnabled
		// up to its limit of 60 before the click.
		DroneFlightTest.waitFor(start::isEnabled, 60);
		start.performClick();
		return flight;
	}

	/**
	 * Resume: the pilot pauses the mission part-way and leaves the flight screen (the unfinished
	 * real flight stays recorded); back on the screen, the map load resumes that real flight,
	 * "restart" flies on and the remaining shots are kept under the same real flight.
	 */
	@Test
	public void pausedMissionIsResumedOnTheReopenedScreenAndFinishesItsShots() throws Exception {
		PdcFlightFragment flight = startMission();
		// Pausing only after two results have arrived, with the check that taken < 4 below, puts
		// the pause part-way: some of the route's four shots are done and some are left for the
		// resumed flight.
		DroneFlightTest.waitFor(() -> drone.server.records("flightResult").size() >= 2, 120);
		flight.getView().findViewById(R.id.btn_pause_mission).performClick();
		AppDriver.idle(500);
		WaypointMissionOperator operator = MissionControl.getInstance().getWaypointMissionOperator();
		assertEquals(WaypointMissionState.EXECUTION_PAUSED, operator.getCurrentState());
		int taken = drone.server.records("flightResult").size();
		assertTrue("shots are left to take", taken < 4);

		// away from the flight screen and back
		drone.main.viewScreen(120100, null);
		AppDriver.idle(1500);
		drone.main.viewScreen(130100, null);
		AppDriver.idle(5000);
		PdcFlightFragment again = (PdcFlightFragment) drone.main.getSupportFragmentManager().findFragmentByTag("130100");
		// A different fragment instance, so the resume cannot come from the old fragment's fields,
		// only from what was recorded.
		assertTrue(again != flight);
		// the web view has loaded the map page (Robolectric's WebView loads none)
		for (androidx.fragment.app.Fragment f : drone.main.getSupportFragmentManager().getFragments()) {
			if (f instanceof PdcFlightMapFragment) {
				WebView web = ((PdcFlightMapFragment) f).webview;
				shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
			}
		}
		AppDriver.idle(1000);
		// The restart button is looked up on the reopened fragment's view, not on the old one's.
		again.getView().findViewById(R.id.btn_restart_mission).performClick();
		DroneFlightTest.waitFor(() -> drone.server.records("flightResult").size() >= 4, 120);
		List<JSONObject> shots = drone.server.records("flightResult");
		assertEquals(4, shots.size());
		Set<String> points = new HashSet<>();
		// Results are keyed by flightPointIdx as strings; four distinct keys among four results
		// means the resumed part took only the points left, e.g. 2 before the pause and 2 after,
		// and none again.
		for (JSONObject r : shots) points.add(String.valueOf(r.get("flightPointIdx")));
		assertEquals("the remaining shot points are taken, none twice", 4, points.size());
		List<JSONObject> reals = drone.server.records("flightReal");
		assertEquals("the resumed flight is the same real flight", 1, reals.size());
		// The wait for flightState "1" comes before the job check, because the job's status is
		// read once without polling.
		DroneFlightTest.waitFor(() -> "1".equals(String.valueOf(reals.get(0).get("flightState"))), 120);
		assertEquals("1", String.valueOf(drone.server.records("flightJob").get(0).get("status")));
	}
}
