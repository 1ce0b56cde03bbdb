/*
 * Checks that a Matrice 300 RTK aircraft takes the waypoint v2 path. In the flight test, the
 * uploaded mission's waypoints match the saved job's route, the v2 operator flies it, and one
 * result per point reaches the server. A second test calls DjiMission.createWaypointV2Mission
 * directly on a two-point route, to pin down how long legs are split and where the shoot actions
 * sit. Both tests share a DroneFlightTest instance for app, server and aircraft setup, and setUp
 * sets the aircraft's model before any screen reads it.
 */
package com.quadaro.polarisms.view.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.quadaro.fisdrone.AppDriver;
import com.quadaro.fisdrone.DjiApplication;
import com.quadaro.fisdrone.utility.Drone.dji.DjiMission;
import com.quadaro.magnetlib.pdc.PdcPointInfo;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.entity.pdc.PdcFlightValueInfo;
import com.quadaro.polarisms.utility.GLVPdcJobInfo;
import com.quadaro.polarisms.utility.PdcGlobal;

import org.json.simple.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import dji.common.mission.waypointv2.Action.WaypointV2Action;
import dji.common.mission.waypointv2.WaypointV2;
import dji.common.mission.waypointv2.WaypointV2Mission;
import dji.common.model.LocationCoordinate2D;
import dji.common.product.Model;
import dji.sdk.mission.MissionControl;
import dji.sdk.products.Aircraft;

/**
 * DJI flight with a waypoint v2 mission: the connected aircraft is a Matrice 300 RTK, so
 * the checklist builds the second-protocol mission (a waypoint per route point, a shoot action at
 * each) and uploads it with its actions; the aircraft flies it and each shot is kept as a result.
 * Starts as DroneFlightTest does.
 */
@RunWith(RobolectricTestRunner.class)
public class DroneV2MissionTest {

	private final DroneFlightTest drone = new DroneFlightTest();
	private Aircraft aircraft;

	@Before
	public void setUp() throws Exception {
		drone.setUp();
		// The product instance is cast to Aircraft to set its model; this happens before
		// chooseSavedJob, so the checklist sees the M300 when it builds the mission.
		aircraft = (Aircraft) DjiApplication.getProductInstance();
		aircraft.setModel(Model.MATRICE_300_RTK);
	}

	@After
	public void tearDown() {
		// the sandbox keeps the stand-in aircraft for the next test classes
		aircraft.setModel(Model.PHANTOM_4_PRO_V2);
		drone.tearDown();
	}

	@Test
	public void m300FliesTheRouteAsAV2MissionShootingAtEachPoint() throws Exception {
		drone.chooseSavedJob();
		PdcFlightFragment flight = DroneFlightTest.flightScreen(drone.main, drone.server);

		flight.pdcStartMission();
		AppDriver.idle(300);
		PdcCheckPopupDialog check = (PdcCheckPopupDialog) flight.getFragmentManager().findFragmentByTag("130110");
		Button start = check.getDialog().findViewById(R.id.btn_start);
		DroneFlightTest.waitFor(start::isEnabled, 60);
		assertTrue("every check passes, the v2 mission and its actions are uploaded", start.isEnabled());

		// the v2 mission: the route's 4 shot points (legs under 1990 m get no mid points)
		WaypointV2Mission mission = MissionControl.getInstance().getWaypointMissionV2Operator().getLoadedMission();
		assertNotNull(mission);
		Set<String> planned = new HashSet<>();
		// Coordinates are compared as strings rounded to five decimals (about a metre) and as
		// sets, so order and float noise do not matter. With four waypoints and equal sets, each
		// route point is there once and no mid point was added.
		for (PdcPointInfo p : PdcGlobal.getSelectedFlightJob().getFlightRoute()) planned.add(String.format("%.5f,%.5f", p.getLat(), p.getLon()));
		Set<String> uploaded = new HashSet<>();
		for (WaypointV2 w : mission.getWaypointList()) uploaded.add(String.format("%.5f,%.5f", w.getCoordinate().getLatitude(), w.getCoordinate().getLongitude()));
		assertEquals(4, mission.getWaypointCount());
		assertEquals(planned, uploaded);

		// flown by the v2 operator, a photo at each point (the shoot actions) kept as a result
		start.performClick();
		// isRunning is polled up to 10 after the click and then asserted, so a start that never
		// happens fails here rather than as a results timeout.
		DroneFlightTest.waitFor(() -> MissionControl.getInstance().getWaypointMissionV2Operator().isRunning(), 10);
		assertTrue(MissionControl.getInstance().getWaypointMissionV2Operator().isRunning());
		DroneFlightTest.waitFor(() -> drone.server.records("flightResult").size() >= 4, 120);
		List<JSONObject> shots = drone.server.records("flightResult");
		assertEquals(4, shots.size());
		Set<String> points = new HashSet<>();
		for (JSONObject r : shots) points.add(String.valueOf(r.get("flightPointIdx")));
		assertEquals("one result per shot point", 4, points.size());
		// the mission's end completes the flight and the job
		List<JSONObject> reals = drone.server.records("flightReal");
		// reals is read once; the wait checks its first record's flightState, and the assert after
		// it repeats the check so a timed-out wait still fails.
		DroneFlightTest.waitFor(() -> "1".equals(String.valueOf(reals.get(0).get("flightState"))), 120);
		assertEquals("1", String.valueOf(reals.get(0).get("flightState")));
		assertEquals("1", String.valueOf(drone.server.records("flightJob").get(0).get("status")));
	}

	/** Legs over 1990 m are split evenly at the higher end's altitude; only route points shoot. */
	@Test
	public void longLegsGetMidPointsAtTheHigherAltitude() {
		// The mission is built with no screen involved, from the app's current work info; the home
		// position set next is the first leg's start.
		DjiMission djiMission = new DjiMission(drone.app.getCurrentWorkInfo(), 0, false);
		djiMission.setHomePos(new LocationCoordinate2D(37.5000, 127.0000));
		Vector<PdcPointInfo> route = new Vector<>();
		// 4.4 km north of the take-off point, then 2.1 km back
		for (double lat : new double[] {37.5400, 37.5210}) {
			PdcPointInfo p = new PdcPointInfo();
			p.setLat(lat);
			p.setLon(127.0000);
			route.add(p);
		}
		List<WaypointV2Action> actions = new ArrayList<>();
		// actions is filled by the call as an out-parameter; 80 is the altitude every waypoint is
		// expected to carry below.
		WaypointV2Mission mission = djiMission.createWaypointV2Mission(new PdcFlightValueInfo(), route, 80, 0, new GLVPdcJobInfo(), actions);
		List<WaypointV2> wps = mission.getWaypointList();
		// lead-in: 2 mid points, route point 0, 1 mid point, route point 1
		assertEquals(5, wps.size());
		// Home to route point 0 is 0.04 degrees of latitude, about 4.45 km, which the test expects
		// cut into three equal pieces of about 1.48 km: home + 0.04/3 and home + 0.08/3. The 0.019
		// degree leg back is about 2.11 km, so two pieces and one mid point at the mean. The
		// 0.0005 degree tolerance is about 55 m.
		double[] lats = {37.5000 + 0.0400 / 3, 37.5000 + 0.0800 / 3, 37.5400, (37.5400 + 37.5210) / 2, 37.5210};
		for (int i = 0; i < wps.size(); i++) {
			assertEquals(lats[i], wps.get(i).getCoordinate().getLatitude(), 0.0005);
			assertEquals(127.0000, wps.get(i).getCoordinate().getLongitude(), 0.0005);
			assertEquals(80f, wps.get(i).getAltitude(), 0.01);
		}
		// Only the two route points get a shoot action, and each trigger's start index is that
		// point's place in the waypoint list. That is index 2 for route point 0, after two lead-in
		// mid points, and index 4 for route point 1, after one more.
		assertEquals(2, actions.size());
		assertEquals(2, actions.get(0).getTrigger().getReachPointTriggerParam().getStartIndex());
		assertEquals(4, actions.get(1).getTrigger().getReachPointTriggerParam().getStartIndex());
	}
}
