/*
 * Unit checks of the survey screen's rule methods and of two utilities, run without showing any
 * screen. Survey subclasses the measure fragment only to set its receiver model position and epoch
 * list directly and to reach its rules. Each test builds the epochs it needs and calls the rule,
 * with no receiver or UI involved.
 */
package com.quadaro.fisdrone.view.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.dgps.RTCM3Client;
import com.quadaro.fisdrone.view.childItem.MeasureInfoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Vector;

import standin.GnssReceiver;

/**
 * The rules the GNSS survey rests on: which fix states an epoch may have, how the epochs of one
 * measurement become the point, which NMEA GGA counts as a position, and the stakeout direction.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyRulesTest {

	/** The survey screen's own rule methods, on a screen that is not shown. */
	static class Survey extends MeasureMentFragment {
		/**
		 * Sets only the fields the rules read; the fragment is never attached, so nothing else is
		 * initialised.
		 */
		Survey(int gpsModelPos) {
			mGpsModelPos = gpsModelPos;
			vec_measure_result = new Vector<>();
		}

		boolean accepts(int fix, int required) {
			return solutionCheck(fix, required);
		}

		/**
		 * Appends one epoch in arrival order; best and average both read the whole list.
		 */
		void epoch(double x, double y, double z, double hrms, double vrms, int fix) {
			MeasureInfoItem e = new MeasureInfoItem();
			e.setX(x);
			e.setY(y);
			e.setZ(z);
			e.setHrms(hrms);
			e.setVrms(vrms);
			e.setSolution(fix);
			vec_measure_result.add(e);
		}

		MeasureInfoItem best() {
			return calcMeasureResult();
		}

		double[] average() {
			return calcMeasureResult_average();
		}

		MeasureInfoItem last() {
			return vec_measure_result.lastElement();
		}
	}

	/** GGA quality of an epoch against the solution the survey option asks for (4 fixed, 5 float, 2 DGPS, 1 any). */
	@Test
	public void fixStateRules() {
		Survey receiver = new Survey(4);
		assertTrue(receiver.accepts(4, 4));
		assertFalse("float is not fixed", receiver.accepts(5, 4));
		assertTrue(receiver.accepts(4, 5));
		assertTrue(receiver.accepts(5, 5));
		assertFalse("DGPS is not RTK", receiver.accepts(2, 5));
		assertTrue(receiver.accepts(2, 2));
		assertFalse("single is not DGPS", receiver.accepts(1, 2));
		assertTrue("any solution", receiver.accepts(0, 1));
		assertFalse("an unknown requirement takes nothing", receiver.accepts(4, 3));
		// the phone's own GPS (model position 0) takes every epoch
		assertTrue(new Survey(0).accepts(1, 4));
	}

	/** The point of a measurement is its epoch best on both rms (from the last one on); the mean of all epochs beside it. */
	@Test
	public void epochsOfOneMeasurement() {
		Survey s = new Survey(4);
		assertEquals("no epoch: an empty result", 0.0, s.best().getX(), 0);
		s.epoch(100.00, 200.00, 10.0, 0.010, 0.020, 4);
		s.epoch(100.02, 200.04, 10.3, 0.008, 0.015, 4);
		MeasureInfoItem second = s.last();
		s.epoch(100.04, 200.02, 10.6, 0.009, 0.016, 5);
		// The second epoch has hrms 0.008 and vrms 0.015, below both the first (0.010, 0.020) and
		// the third (0.009, 0.016), so that same object is returned.
		assertSame("the epoch best on both rms", second, s.best());
		double[] avg = s.average();
		// Plain means: x is (100.00 + 100.02 + 100.04) / 3 = 100.02, y is (200.00 + 200.04 +
		// 200.02) / 3 = 200.02, and z is (10.0 + 10.3 + 10.6) / 3 = 10.3.
		assertEquals(100.02, avg[0], 1e-9);
		assertEquals(200.02, avg[1], 1e-9);
		assertEquals(10.3, avg[2], 1e-9);
		// weights 4 + 4 + 3 over 3 epochs: 3, the float code
		assertEquals(5.0, avg[12], 0);
		Survey fixed = new Survey(4);
		fixed.epoch(1, 2, 3, 0.01, 0.01, 4);
		fixed.epoch(1, 2, 3, 0.01, 0.01, 4);
		// With only fixed epochs, the fix slot of the average stays 4.
		assertEquals(4.0, fixed.average()[12], 0);
	}

	/** Only a GGA with a position and a fix is a position the caster may be sent. */
	@Test
	public void ggaValidation() {
		RTCM3Client client = new RTCM3Client();
		String fixed = GnssReceiver.sentence("GPGGA,031500.00,3733.9900000,N,12658.6800000,E,4,11,0.9,35.000,M,25.000,M,1.0,0001");
		// Fix quality 4 with latitude and longitude present is accepted.
		assertTrue(client.isValidGGA(fixed));
		assertTrue("another talker", client.isValidGGA(fixed.replace("$GPGGA", "$GNGGA")));
		assertFalse("no fix", client.isValidGGA(GnssReceiver.sentence("GPGGA,031500.00,,,,,0,00,99.9,,M,,M,,")));
		assertFalse("fix without position", client.isValidGGA(GnssReceiver.sentence("GPGGA,031500.00,,N,,E,1,05,1.0,,M,,M,,")));
		assertFalse("not a GGA", client.isValidGGA(GnssReceiver.sentence("GNGSA,A,3,02,05,,,,,,,,,,,1.2,0.8,1.0")));
		// A sentence cut before the fix field and a null sentence are both rejected rather than
		// throwing.
		assertFalse("cut short", client.isValidGGA("$GPGGA,031500.00,3733.99"));
		assertFalse(client.isValidGGA(null));
	}

	/** Stakeout direction: azimuth clockwise from grid north, from the antenna to the target. */
	@Test
	public void stakeoutAzimuth() {
		// The arguments are the from-north and from-east, then the to-north and to-east: a target
		// due north gives 0, and one due east gives 90.
		assertEquals(0.0, Util.calcDegreeAzimuthFromNEZ(0, 0, 10, 0), 1e-9);
		assertEquals(90.0, Util.calcDegreeAzimuthFromNEZ(0, 0, 0, 10), 1e-9);
		assertEquals(180.0, Util.calcDegreeAzimuthFromNEZ(0, 0, -10, 0), 1e-9);
		assertEquals(270.0, Util.calcDegreeAzimuthFromNEZ(0, 0, 0, -10), 1e-9);
		// The north difference is 12 and the east difference is -5: atan2(-5, 12) is -22.62
		// degrees, which becomes 337.38 when brought into the 0 to 360 range.
		assertEquals(337.38, Util.calcDegreeAzimuthFromNEZ(551885.0, 198056.0, 551897.0, 198051.0), 0.01);
	}
}
