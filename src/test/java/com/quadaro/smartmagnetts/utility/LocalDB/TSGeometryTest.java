/*
 * Checks the station-setup geometry of TSBackSightVO and TSDataVO against numbers worked by hand.
 * setup() builds a station at (1000, 2000, 50) with a backsight 100 m due north, and observation()
 * builds a raw slope distance, zenith and circle reading. Each test feeds these to a calculation
 * and compares the coordinates, scale or errors that come out. Calls on one VO depend on the
 * fields set just before them, so each test sets the setup fields it needs before it calculates.
 */
package com.quadaro.smartmagnetts.utility.LocalDB;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The station setup rules the TS jobs rest on: a measurement turned into N, E, Z from the backsight,
 * the backsight's own errors and automatic scale, and the errors of a resection backsight.
 */
public class TSGeometryTest {

	/**
	 * The two points are 100 m apart on grid, at azimuth 0 and with no difference in ground
	 * height, so every expected value below can be worked from these figures.
	 */
	private static TSBackSightVO setup() {
		// station ST1 (1000, 2000, 50), instrument height 1.5, backsight BS1 due north, target height 1.8
		TSBackSightVO bs = new TSBackSightVO();
		bs.setInstN(1000);
		bs.setInstE(2000);
		bs.setInstZ(50);
		bs.setInstHeight(1.5);
		bs.setBsN(1100);
		bs.setBsE(2000);
		bs.setBsZ(50);
		bs.setBsHeight(1.8);
		return bs;
	}

	private static TSDataVO observation(double sd, double va, double ha) {
		TSDataVO vo = new TSDataVO();
		// The VOs keep readings as strings, so each double is turned into text, for example 100.0
		// becomes "100.0".
		vo.setSd("" + sd);
		vo.setVa("" + va);
		vo.setHa("" + ha);
		return vo;
	}

	@Test
	public void measurementTurnsFromTheBacksightCircleReading() {
		TSBackSightVO bs = setup();
		bs.setAzimuth(0);
		bs.setCircle("30.0");		// the circle read 30 degrees on the backsight
		bs.setScale(1);
		bs.setOffsetN("0");
		bs.setOffsetE("0");
		bs.setOffsetZ("0");
		// target 100 m level, 120 degrees on the circle: azimuth 90, due east
		TSDataVO p = observation(100, 90, 120);
		// Circle 120 minus the backsight reading 30 gives 90, added to azimuth 0; zenith 90 makes
		// the horizontal distance the full 100, so E grows by 100 and N does not change.
		p.calcNEZ(bs, 1.5);
		assertEquals(1000.0, p.getN(), 1e-6);
		assertEquals(2100.0, p.getE(), 1e-6);
		assertEquals(50.0, p.getZ(), 1e-6);
		// scale and offsets of the setup apply
		bs.setScale(0.5);
		bs.setOffsetZ("2");
		p.calcNEZ(bs, 1.5);
		assertEquals(2050.0, p.getE(), 1e-6);
		assertEquals(52.0, p.getZ(), 1e-6);
	}

	@Test
	public void backsightErrorsAndAutomaticScale() {
		TSBackSightVO bs = setup();
		// measured 101 m (level, as the prism heights differ by 0.3 m: zenith from that), HA 0.01 off
		double hd = 101;
		// atan2(101, 0.3) gives a zenith just under 90 degrees, so the vertical part of the shot
		// is exactly the 0.3 m height difference (1.8 minus 1.5) and the height error is zero.
		double va = Math.toDegrees(Math.atan2(hd, 0.3));
		TSDataVO m = observation(Math.hypot(hd, 0.3), va, 0.01);
		bs.calcBackSightData(m, true, false);
		assertEquals(0.0, Double.parseDouble(bs.getCalcTsData().getHa()), 1e-9);
		// Grid distance 100 over the measured 101 gives the scale; once it is applied, the
		// horizontal distance matches and its error is 0.
		assertEquals(100.0 / 101.0, bs.getScale(), 1e-9);
		assertEquals(0.01, Double.parseDouble(bs.getErrorTsData().getHa()), 1e-9);
		assertEquals(0.0, Double.parseDouble(bs.getErrorTsData().getHd()), 1e-6);
		// an HA error across north stays small: 359.99 is -0.01
		bs.calcBackSightData(observation(100, 90, 359.99), false, false);
		assertEquals(-0.01, Double.parseDouble(bs.getErrorTsData().getHa()), 1e-9);
	}

	@Test
	public void resectionBacksightErrors() {
		TSDataVO inst = new TSDataVO();
		inst.setN(1000);
		inst.setE(2000);
		inst.setZ(50);
		inst.setHeight(1.5);
		TSDataVO p = new TSDataVO();
		p.setN(1000);
		p.setE(2100);
		p.setZ(50);
		p.setHeight(1.5);
		p.setSd("100.02");
		p.setVa("90");
		p.setHa("80");
		// Both points have equal Z and height and lie 100 m apart, so the measured 100.02 gives an
		// SD error of 0.02 and zenith 90 gives no VA error.
		TSDataVO err = p.calcErrorNEZForResection(inst);
		assertEquals(0.02, Double.parseDouble(err.getErrorSd()), 1e-9);
		assertEquals(0.0, Double.parseDouble(err.getErrorVa()), 1e-9);
		// grid azimuth 90 minus measured 80: the circle is turned 10 degrees
		assertEquals(10.0, Double.parseDouble(err.getErrorHa()), 1e-9);
		p.setHa("100");
		// The sign follows grid azimuth minus measured reading: 90 - 100 = -10.
		assertEquals(-10.0, Double.parseDouble(p.calcErrorNEZForResection(inst).getErrorHa()), 1e-9);
	}
}
