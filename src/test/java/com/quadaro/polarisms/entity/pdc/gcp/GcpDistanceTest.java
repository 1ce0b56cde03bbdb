/*
 * Checks PdcConverterPxToLoc on a synthetic photo taken at 37.5, 127.0 with a relative altitude of
 * 100 m. setMetaInfo takes the photo's metadata, and getGcpNearList places a pixel on the ground
 * and sorts the GCPs by squared distance from that point. convertLocToPx maps a ground point back
 * to a pixel. The GCPs are placed at fixed offsets from the photo position converted to grid
 * coordinates, so the expected distances follow directly from those offsets.
 */
package com.quadaro.polarisms.entity.pdc.gcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.fisdrone.entity.PdcImageMetaInfo;
import com.quadaro.polarisms.entity.pdc.PdcLocation3D;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Vector;

/**
 * GCP matching in a flight photo: a pixel is put on the ground from the photo's position, height,
 * lens and gimbal yaw, and the GCPs are ordered by their distance from it; tilted photos and pixels
 * outside the image give no position.
 */
@RunWith(RobolectricTestRunner.class)
public class GcpDistanceTest {

	private static final double LAT = 37.5, LON = 127.0;

	/**
	 * Every metadata value is passed as text.
	 */
	private static PdcImageMetaInfo photo(String yaw, String pitch) {
		PdcImageMetaInfo m = new PdcImageMetaInfo();
		m.setImageWidth("4864");
		m.setImageHeight("3648");
		m.setFocalLen35mm("24");
		m.setGimbalRollDegree("0");
		m.setGimbalYawDegree(yaw);
		m.setGimbalPitchDegree(pitch);
		m.setGpsLat("" + LAT);
		m.setGpsLon("" + LON);
		m.setGpsAlt("150");
		m.setRelativeAltitude("100");
		return m;
	}

	private static measurepoint gcp(String name, double n, double e) {
		measurepoint mp = new measurepoint();
		mp.setMeasurePointName(name);
		mp.setXYZ(n, e, 0);
		return mp;
	}

	@Test
	public void gcpsAreOrderedByDistanceFromTheGroundPointOfThePixel() {
		PdcLocation3D at = Util.convertLatLonToTm(null, new PdcLocation3D(LAT, LON, 150));
		Vector<measurepoint> gcps = new Vector<>();
		// 30 m north, 10 m east and 30 m east of the point under the drone.
		gcps.add(gcp("north30", at.getX() + 30, at.getY()));
		gcps.add(gcp("east10", at.getX(), at.getY() + 10));
		gcps.add(gcp("east30", at.getX(), at.getY() + 30));

		PdcConverterPxToLoc north = new PdcConverterPxToLoc();
		north.setMetaInfo(null, photo("0", "-90"));
		// the image centre lies under the drone
		Vector<PdcGcpDist> centre = north.getGcpNearList(2432, 1824, gcps);
		assertEquals("east10", centre.get(0).getName());
		// getDistPow is the squared distance, so 10 m gives 100.
		assertEquals(100.0, centre.get(0).getDistPow(), 1e-3);
		// 1000 px above the centre: 100 m * 3500 / (24 mm * 4864 px) = 2.998 cm a pixel, ~30 m north
		Vector<PdcGcpDist> up = north.getGcpNearList(2432, 824, gcps);
		assertEquals("north30", up.get(0).getName());
		// From a point 30 m north of the drone, east30 is the farthest, at 30·√2 m, so dividing by
		// √2 gives back 30.
		assertEquals(30.0, Math.sqrt(up.get(2).getDistPow()) / Math.sqrt(2), 0.05);

		// the camera turned east: the same pixel lies ~30 m east
		PdcConverterPxToLoc east = new PdcConverterPxToLoc();
		east.setMetaInfo(null, photo("90", "-90"));
		assertEquals("east30", east.getGcpNearList(2432, 824, gcps).get(0).getName());
		// convertLocToPx inverts the mapping: the point 30 m east lands within 5 px of 2432, 824.
		PdcLocation3D px = east.convertLocToPx(at.getX(), at.getY() + 30);
		assertEquals(2432, px.getX(), 5);
		assertEquals(824, px.getY(), 5);
	}

	@Test
	public void tiltedPhotosAndPixelsOutsideTheImageGiveNoPosition() {
		PdcConverterPxToLoc tilted = new PdcConverterPxToLoc();
		tilted.setMetaInfo(null, photo("0", "-75"));
		// A pitch of -75 degrees is not straight down, so no ground point is returned.
		assertNull(tilted.convertPxToLoc(2432, 1824));

		PdcConverterPxToLoc nadir = new PdcConverterPxToLoc();
		nadir.setMetaInfo(null, photo("0", "-90"));
		// 4865 lies just beyond the 4864 px width; an empty GCP list also gives null rather than
		// an empty list.
		assertNull(nadir.convertPxToLoc(4865, 10));
		assertNull(nadir.getGcpNearList(10, 10, new Vector<measurepoint>()));
	}
}
