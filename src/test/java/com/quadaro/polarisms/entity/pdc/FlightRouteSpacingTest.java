/*
 * Checks PdcFlightDomain's flight planning numbers on a fixed 200 m x 150 m area at 2 cm/px.
 * calcFlightSizeGapNum derives the strip and shot counts and their gaps, and createFlightRoute
 * lays out the waypoints. calcAreaDivList together with setSelected splits a long route into
 * parts. Each test builds its own domain through domain(), so nothing is shared between tests.
 */
package com.quadaro.polarisms.entity.pdc;

import static org.junit.Assert.assertEquals;

import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.pdc.PdcPointInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Vector;

/**
 * The rules a flight route rests on: strip and shot spacing from the camera footprint (GSD) and the
 * overlap, the overlap kept within 10..90 %, and the zigzag route over a rectangular area.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightRouteSpacingTest {

	/** A 200 m x 150 m area flown by a Phantom 4 Pro V2.0 (4864 x 3648 px) at 2 cm/px. */
	private static PdcFlightDomain domain(double overlap) {
		PdcFlightDomain d = new PdcFlightDomain(null, null);
		d.setModel(PdcDroneModelList.getInstance().get("PHANTOM4_PRO_V2"));
		d.setGsd(2.0);
		d.setOverlayRate(overlap);
		d.setWidth(200);
		d.setHeight(150);
		return d;
	}

	@Test
	public void spacingFollowsFootprintAndOverlapAndLandsOnTheEdges() {
		// footprint 97.28 m x 72.96 m; 70 % overlap leaves 29.18 m between strips, 21.89 m between shots
		PdcFlightDomain d = domain(70);
		d.calcFlightSizeGapNum();
		// 4864 px x 2 cm = 97.28 m of image width.
		assertEquals(97.28, d.getImageWidth(), 1e-9);
		// 200 / 29.18 = 6.85, rounded up to 7 gaps, gives 8 strips, and the gap becomes 200/7 =
		// 28.57 m so the outer strips lie on the edges. Along the strips, 150 / 21.89 = 6.85
		// likewise gives 8 shots 150/7 apart.
		assertEquals(8, d.getNormNum());
		assertEquals(200.0 / 7, d.getNormGap(), 1e-9);
		assertEquals(8, d.getDirNum());
		assertEquals(150.0 / 7, d.getDirGap(), 1e-9);
	}

	@Test
	public void overlapIsKeptBetweenTenAndNinetyPercent() {
		// 95 % is held at 90 %: 97.28 x 0.1 = 9.73 m spacing, and 200 / 9.73 = 20.6 rounds up to
		// 21 gaps, giving 22 strips.
		PdcFlightDomain high = domain(95);
		high.calcFlightSizeGapNum();
		PdcFlightDomain ninety = domain(90);
		ninety.calcFlightSizeGapNum();
		assertEquals(ninety.getNormNum(), high.getNormNum());
		assertEquals(22, high.getNormNum());

		// 0 % is raised to 10 %: 97.28 x 0.9 = 87.55 m spacing, and 200 / 87.55 = 2.3 rounds up to
		// 3 gaps, giving 4 strips 200/3 m apart.
		PdcFlightDomain low = domain(0);
		low.calcFlightSizeGapNum();
		assertEquals(4, low.getNormNum());
		assertEquals(200.0 / 3, low.getNormGap(), 1e-9);
	}

	@Test
	public void aFlatAreaIsOneStripAndASpotFlightOneShotPerSpot() {
		PdcFlightDomain flat = domain(70);
		// A zero width still gives one strip.
		flat.setWidth(0);
		flat.calcFlightSizeGapNum();
		assertEquals(1, flat.getNormNum());

		PdcFlightDomain spot = domain(70);
		// In spot mode the counts come from the spot list: one strip and one shot per spot.
		spot.setFlightDir(PdcFlightDomain.FLIGHT_DIR_SPOT);
		Vector<measurepoint> spots = new Vector<>();
		for (int i = 0; i < 3; i++) spots.add(new measurepoint());
		spot.setSpotList(spots);
		spot.calcFlightSizeGapNum();
		assertEquals(1, spot.getNormNum());
		assertEquals(3, spot.getDirNum());
	}

	@Test
	public void routeZigzagsOverTheAreaWithEdgeShotsMarked() {
		PdcFlightDomain d = domain(70);
		Vector<PdcLocation3D> corners = new Vector<>();
		corners.add(new PdcLocation3D(450000, 200000, 0));
		corners.add(new PdcLocation3D(450000, 200200, 0));
		corners.add(new PdcLocation3D(450150, 200200, 0));
		corners.add(new PdcLocation3D(450150, 200000, 0));
		d.setDomainTM(corners);
		d.createFlightRoute(null);

		Vector<PdcLocation3D> tm = d.getFlightRouteTM();
		Vector<PdcPointInfo> route = d.getFlightRoute();
		// 8 strips x 8 shots = 64 waypoints, listed strip by strip.
		assertEquals(64, tm.size());
		assertEquals(64, route.size());
		// strip 0 runs from the 0-3 edge to the 1-2 edge, strip 1 back
		assertEquals(450000, tm.get(0).getX(), 1e-6);
		assertEquals(450150, tm.get(7).getX(), 1e-6);
		assertEquals(450150, tm.get(8).getX(), 1e-6);
		// Strip 1 starts at the far edge, one gap (200/7 m) further along y.
		assertEquals(200000 + 200.0 / 7, tm.get(8).getY(), 1e-6);
		assertEquals(450000, tm.get(15).getX(), 1e-6);
		// The first and last shot of a strip have kind 10; the shots between them have kind 0.
		assertEquals(10, route.get(0).getKind());
		assertEquals(0, route.get(1).getKind());
		assertEquals(10, route.get(7).getKind());
	}

	@Test
	public void aChosenPartOfALongRouteIsFlownAlone() {
		// 4 strips of 20 shots (80 > 50) split into part 1 (strips 1-2) and part 2 (strips 3-4);
		// the flight screen's list is whole route, part 1, part 2
		PdcFlightDomain d = domain(70);
		Vector<Vector<PdcPosInfo>> route = new Vector<>();
		Vector<Vector<PdcPointInfo>> routeDef = new Vector<>();
		for (int i = 0; i < 4; i++) {
			route.add(new Vector<PdcPosInfo>());
			routeDef.add(new Vector<PdcPointInfo>());
			for (int j = 0; j < 20; j++) {
				route.get(i).add(new PdcPosInfo());
				routeDef.get(i).add(new PdcPointInfo());
			}
		}
		d.setRoute(route);
		d.setRouteDef(routeDef);
		// 80 shots over four strips of 20; the total is set by hand because no route was computed.
		d.setTotalRouteNum(80);
		assertEquals(3, d.calcAreaDivList().size());
		d.setSelected(1);
		// Selection 1 is the first part, strips 1 and 2, and selection 0 is the whole route.
		assertEquals(routeDef.subList(0, 2), d.getMissionFlightRoute());
		d.setSelected(0);
		assertEquals(routeDef, d.getMissionFlightRoute());
	}
}
