/*
 * Checks Util's site-calibration fit and geoid-height lookup against values built by hand. The
 * first two tests generate point pairs from a known similarity transform or a known tilted height
 * plane. They pass horizontal pairs as the first two vectors or height pairs as the last two to
 * getLocalizationParameters, then compare the returned CalibParameters and its transform with the
 * generating values. The geoid test needs the app's geoid tables built first. It reads the grid
 * file itself, interpolates one cell by hand and compares the result with getGeoidHeight.
 */
package com.quadaro.fisdrone.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quadaro.magnetlib.geo.CalibParameters;
import com.quadaro.magnetlib.geo.geopoint;
import com.quadaro.magnetlib.job.measurepoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * The rules under site calibration and geoid heights: the least-squares localization of
 * Util.getLocalizationParameters and the interpolation of Util.getGeoidHeight on the geoid grid.
 */
@RunWith(RobolectricTestRunner.class)
public class CalibrationGeoidRulesTest {

	/**
	 * Builds a point with only its plane coordinates set; the same helper serves both the measured
	 * and the known side of a pair.
	 */
	private static measurepoint plane(double x, double y, double z) {
		measurepoint p = new measurepoint();
		p.setXYZ(x, y, z);
		return p;
	}

	@Test
	public void leastSquaresFitsSimilarityWithResidualsSummingToZero() {
		// known = k R(theta) measured + (dx, dy); one known point off by 5 cm in x
		double k = 1.0002, th = Math.toRadians(0.4), dx = 120.5, dy = -80.25;
		// Four measured positions a few hundred metres apart and not on one line, so scale,
		// rotation and shift are all determined.
		double[][] m = {{451000, 197000}, {451300, 197050}, {451150, 197400}, {450900, 197300}};
		Vector<measurepoint> before = new Vector<>(), exact = new Vector<>(), after = new Vector<>();
		for (int i = 0; i < m.length; i++) {
			// x' = k (x cos θ − y sin θ) + dx and y' = k (x sin θ + y cos θ) + dy: the transform
			// the fit must recover.
			double x = k * (m[i][0] * Math.cos(th) - m[i][1] * Math.sin(th)) + dx;
			double y = k * (m[i][0] * Math.sin(th) + m[i][1] * Math.cos(th)) + dy;
			before.add(plane(m[i][0], m[i][1], 30));
			exact.add(plane(x, y, 30));
			// The same as exact except point 2, which is moved 5 cm in x, so no transform can
			// match every pair.
			after.add(plane(x + (i == 2 ? 0.05 : 0), y, 30));
		}
		// Exact pairs must return the generating parameters. The shift gets a wider tolerance
		// because any tiny error in θ or k is multiplied by coordinates near 451000 and 197000.
		CalibParameters e = Util.getLocalizationParameters(before, exact, new Vector<>(), new Vector<>());
		assertEquals(k, e.k, 1e-9);
		assertEquals(th, e.theta, 1e-9);
		assertEquals(dx, e.dx, 1e-4);
		assertEquals(dy, e.dy, 1e-4);
		CalibParameters p = Util.getLocalizationParameters(before, after, new Vector<>(), new Vector<>());
		// residuals of a least-squares fit with a free shift sum to zero; the bad point keeps the largest
		double sx = 0, sy = 0, worst = 0;
		int worstAt = -1;
		for (int i = 0; i < m.length; i++) {
			// Residual is the known position minus the fitted transform of the measured one, taken
			// per axis.
			geopoint t = p.transform(new geopoint(m[i][0], m[i][1], 0));
			double rx = after.get(i).getOriginX() - t.x, ry = after.get(i).getOriginY() - t.y;
			sx += rx;
			sy += ry;
			if (Math.hypot(rx, ry) > worst) {
				worst = Math.hypot(rx, ry);
				worstAt = i;
			}
		}
		assertEquals(0, sx, 1e-6);
		assertEquals(0, sy, 1e-6);
		// Point 2 carries the 5 cm error, so it keeps the largest residual.
		assertEquals(2, worstAt);

		// a single pair gives a shift only
		Vector<measurepoint> b1 = new Vector<>(), a1 = new Vector<>();
		b1.add(before.get(0));
		a1.add(after.get(0));
		// With one pair, k comes back exactly 1 and θ exactly 0 (zero tolerance), so dx is just
		// the difference of the x coordinates.
		CalibParameters one = Util.getLocalizationParameters(b1, a1, new Vector<>(), new Vector<>());
		assertEquals(1.0, one.k, 0);
		assertEquals(0.0, one.theta, 0);
		assertEquals(after.get(0).getOriginX() - 451000, one.dx, 1e-9);
	}

	@Test
	public void heightsFitAPlaneFromThreePairsAndAMeanShiftBelow() {
		// dz = 0.3 + 0.0001 (x - 451000) - 0.0002 (y - 197000)
		double[][] m = {{451000, 197000}, {451200, 197000}, {451000, 197300}, {451150, 197250}};
		Vector<measurepoint> before = new Vector<>(), after = new Vector<>();
		for (double[] q : m) {
			before.add(plane(q[0], q[1], 40));
			// For point 2 at (451200, 197000): dz = 0.3 + 0.0001 × 200 = 0.32.
			after.add(plane(q[0], q[1], 40 + 0.3 + 0.0001 * (q[0] - 451000) - 0.0002 * (q[1] - 197000)));
		}
		CalibParameters p = Util.getLocalizationParameters(new Vector<>(), new Vector<>(), before, after);
		// The tilts come back as angles whose tangents are the plane's slopes per metre in x and
		// in y.
		assertEquals(0.0001, Math.tan(p.a1), 1e-12);
		assertEquals(-0.0002, Math.tan(p.a2), 1e-12);
		for (int i = 0; i < m.length; i++) {
			// Every pair, including the fourth, maps exactly onto its known height.
			assertEquals(after.get(i).getOriginZ(), p.transform(new geopoint(m[i][0], m[i][1], 40)).z, 1e-6);
		}
		// two pairs: the mean height difference, no tilt
		Vector<measurepoint> b2 = new Vector<>(before.subList(0, 2)), a2 = new Vector<>(after.subList(0, 2));
		CalibParameters two = Util.getLocalizationParameters(new Vector<>(), new Vector<>(), b2, a2);
		// Points 0 and 1 have dz of 0.3 and 0.32, so h0 is their mean, 0.31.
		assertEquals((0.3 + 0.32) / 2, two.h0, 1e-9);
		assertEquals(0.0, two.a1, 0);
		assertEquals(0.0, two.a2, 0);
	}

	@Test
	public void geoidHeightIsBilinearInTheGridCell() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Building the tables is a precondition of getGeoidHeight.
		assertTrue("the app built its geoid tables", Util.checkLocalDBGeoid(context));
		// the nodes around 37.53N 127.07E from the grid file the tables are made of
		Map<String, Double> node = new HashMap<>();
		BufferedReader r = new BufferedReader(new InputStreamReader(context.getAssets().open("geoid/KNGeoid18.gdc")));
		// Only three-field lines (latitude, longitude, value) become nodes; every other line is
		// skipped.
		for (String line; (line = r.readLine()) != null; ) {
			String[] f = line.trim().split("\\s+");
			// Keys are formatted to one decimal, which matches the 0.1-degree node spacing looked
			// up below.
			if (f.length == 3) node.put(String.format("%.1f,%.1f", Double.parseDouble(f[0]), Double.parseDouble(f[1])), Double.parseDouble(f[2]));
		}
		r.close();
		double v00 = node.get("37.5,127.0"), v01 = node.get("37.5,127.1"), v10 = node.get("37.6,127.0"), v11 = node.get("37.6,127.1");
		// 37.53 is 0.3 of the way from 37.5 to 37.6, and 127.07 is 0.7 of the way from 127.0 to
		// 127.1.
		double t = 0.3, u = 0.7;
		// Bilinear: the function interpolates along longitude within each latitude row, then
		// between the two rows.
		double expected = (1 - t) * ((1 - u) * v00 + u * v01) + t * ((1 - u) * v10 + u * v11);

		measurepoint p = new measurepoint();
		p.setLatO(37.53);
		p.setLonO(127.07);
		// The third argument 400 yields an interpolated height here, while 100 below yields none;
		// the 1 mm tolerance allows for rounding in the tables.
		assertEquals(expected, Util.getGeoidHeight(context, p, 400), 1e-3);
		// on a node: the node's value
		p.setLatO(37.5);
		p.setLonO(127.0);
		assertEquals(v00, Util.getGeoidHeight(context, p, 400), 1e-3);
		// no geoid model: no height
		assertEquals(0.0, Util.getGeoidHeight(context, p, 100), 0);
	}
}
