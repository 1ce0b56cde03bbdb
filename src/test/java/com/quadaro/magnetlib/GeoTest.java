/*
 * Checks the coordinate routines in isolation with fixed numbers. It covers projection to grid and
 * back, the datum shift, the site calibration formula and its inverse, and degree-minute-second
 * text. It also covers coordinate rounding under a decimal-comma locale and the block cipher
 * against a known vector. Each test builds its input directly, and none depends on another.
 */
package com.quadaro.magnetlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.quadaro.magnetlib.algorithm.KISA_HIGHT_ECB;
import com.quadaro.magnetlib.geo.CalibParameters;
import com.quadaro.magnetlib.geo.geopoint;
import com.quadaro.magnetlib.geo.geotrans;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.setup.coord;
import com.quadaro.magnetlib.setup.displayvalue;

import org.junit.Test;

import java.util.Locale;
import java.util.Vector;

public class GeoTest {

	@Test
	public void utmkProjectsTheKnownOriginAndBack() {
		// UTM-K (code 20310): 38N 127.5E is the false origin N 2,000,000 E 1,000,000
		geopoint origin = geotrans.convertCoordProj(20310, new geopoint(38.0, 127.5, 0));
		// In these points x is the northing and y the easting.
		assertEquals(2000000.0, origin.x, 1e-3);
		assertEquals(1000000.0, origin.y, 1e-3);
		// Seoul City Hall
		geopoint tm = geotrans.convertCoordProj(20310, new geopoint(37.5665, 126.978, 10));
		assertEquals(1952032.1, tm.x, 0.5);
		assertEquals(953901.2, tm.y, 0.5);
		geopoint ll = geotrans.convertReverseCoordProj(20310, tm);
		// The reverse projection returns latitude and longitude to 1e-9 degrees and passes the
		// height through unchanged.
		assertEquals(37.5665, ll.x, 1e-9);
		assertEquals(126.978, ll.y, 1e-9);
		assertEquals(10, ll.z, 0);
	}

	@Test
	public void besselDatumShiftRoundTrips() {
		// WGS84 -> Bessel (Korean 7 parameters) -> central belt TM, and back
		coord c = new coord();
		geopoint wgs = new geopoint(37.5665, 126.978, 10);
		Vector forward = geotrans.convert(c, 30, 20, 10320, wgs, true, false, false);
		// Index 1 of the result is the Bessel geographic point and index 2 the projected one,
		// which is how this test and the reverse call use them.
		geopoint bessel = (geopoint) forward.get(1);
		// Bessel latitude lies about 10" south, longitude about 7.6" east of WGS84 here
		assertEquals(-10.0 / 3600, bessel.x - wgs.x, 1.0 / 3600);
		assertEquals(7.6 / 3600, bessel.y - wgs.y, 1.0 / 3600);
		Vector back = geotrans.convertReverse(c, 30, 20, 10320, (geopoint) forward.get(2), false, false);
		geopoint again = (geopoint) back.get(0);
		assertEquals(wgs.x, again.x, 1e-7);
		assertEquals(wgs.y, again.y, 1e-7);
	}

	@Test
	public void calibrationTransformsAndReverses() {
		CalibParameters p = new CalibParameters();
		p.k = 1.0002;
		p.theta = Math.toRadians(0.5);
		p.dx = 12.3;
		p.dy = -45.6;
		p.h0 = 0.8;
		p.a1 = 1e-6;
		p.a2 = -2e-6;
		geopoint g = new geopoint(451579.894, 197986.726, 30.0);
		geopoint local = p.transform(g);
		double c = Math.cos(p.theta), s = Math.sin(p.theta);
		// The expected values spell out the transform: rotate by theta, scale by k, then shift by
		// dx and dy. The height adds h0 and the tilts a1 and a2 along x and y.
		assertEquals(1.0002 * (g.x * c - g.y * s) + 12.3, local.x, 1e-6);
		assertEquals(1.0002 * (g.x * s + g.y * c) - 45.6, local.y, 1e-6);
		assertEquals(30.0 + 0.8 + g.x * Math.tan(1e-6) + g.y * Math.tan(-2e-6), local.z, 1e-9);
		// reverseTransfom must undo the whole transform to within 1e-6.
		geopoint back = p.reverseTransfom(local);
		assertEquals(g.x, back.x, 1e-6);
		assertEquals(g.y, back.y, 1e-6);
		assertEquals(g.z, back.z, 1e-6);
	}

	@Test
	public void dmsTextCarriesRoundedSeconds() {
		// 37.5 degrees is 37 degrees, 30 minutes and 0 seconds.
		assertEquals("37:30.0/000", geotrans.DegreeToDMS(37.5));
		// 59.9996" rounds to 60 and carries into the minutes
		assertEquals("37:31.0/000", geotrans.DegreeToDMS(37 + 30 / 60.0 + 59.9996 / 3600));
		// "30.15/5" reads as 30 minutes 15.5 seconds: 127 + 30/60 + 15.5/3600 = 127.5043056.
		assertEquals(127.50430555555556, geotrans.DMSToDegree("127:30.15/5"), 1e-12);
	}

	@Test
	public void pointCoordinatesAreShownOnADeviceWithADecimalComma() {
		Locale before = Locale.getDefault();
		// A German locale formats numbers with a decimal comma, and the setters must still round X
		// to 3 decimals and latitude to 7. The finally block restores the default so later tests
		// keep their locale.
		Locale.setDefault(Locale.GERMANY);
		try {
			measurepoint mp = new measurepoint();
			mp.setDisplayValue(new displayvalue());
			mp.setX(451579.89449);
			mp.setLatO(37.566512345678);
			assertEquals(451579.894, mp.getX(), 1e-9);
			assertEquals(37.5665123, mp.getLatO(), 1e-9);
		} finally {
			Locale.setDefault(before);
		}
	}

	@Test
	public void hightMatchesTheSpecificationVector() {
		// key 00 11 .. ff and plain text 0 give 00 f4 18 ae d9 4f 03 f2 (written most significant byte first)
		byte[] key = new byte[16];
		// The key is stored in reverse, from key[0] = 0xff down to key[15] = 0x00, and the
		// expected bytes below are likewise in reverse order.
		for (int i = 0; i < 16; i++) key[15 - i] = (byte) (i * 0x11);
		byte[] cipher = KISA_HIGHT_ECB.HIGHT_ECB_Encrypt(key, new byte[8], 0, 8);
		byte[] expected = {(byte) 0xf2, 0x03, 0x4f, (byte) 0xd9, (byte) 0xae, 0x18, (byte) 0xf4, 0x00};
		byte[] first = new byte[8];
		System.arraycopy(cipher, 0, first, 0, 8);
		assertArrayEquals(expected, first);
		// The 9-byte text spans two 8-byte blocks, so decryption is given 16 bytes and must return
		// exactly the original 9.
		byte[] text = "user-1234".getBytes();
		assertArrayEquals(text, KISA_HIGHT_ECB.HIGHT_ECB_Decrypt(key, KISA_HIGHT_ECB.HIGHT_ECB_Encrypt(key, text, 0, text.length), 0, 16));
	}
}
