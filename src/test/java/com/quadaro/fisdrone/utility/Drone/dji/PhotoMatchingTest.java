/*
 * Starts the app with the DJI SDK's permissions granted so an aircraft is connected. It then fills
 * that aircraft camera's card directory with dated photo files and lets DjiMedia match them
 * against a list of flight time windows. The results arrive asynchronously through the DjiMedia
 * listener: the matched list comes with COMPLETE_PREPARE_MISSION_IMAGE, and failures arrive as
 * errors. The test idles the main looper until one of them comes, then fixes which photos count
 * and which group each one is tagged with.
 */
package com.quadaro.fisdrone.utility.Drone.dji;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.quadaro.fisdrone.AppDriver;
import com.quadaro.fisdrone.DjiApplication;
import com.quadaro.fisdrone.utility.Drone.TimeData;
import com.quadaro.fisdrone.view.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import dji.sdk.media.MediaFile;
import dji.sdk.products.Aircraft;

/**
 * Which photos on the aircraft's SD card belong to a flight: those taken inside a flight's time
 * window of this camera (up to a minute after its end), tagged with the flight's group; an open
 * flight ends when the next one of the camera starts, else after 30 minutes; other cameras'
 * flights count for nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoMatchingTest {

	/**
	 * One minute in milliseconds.
	 */
	private static final long MIN = 60 * 1000;

	private static TimeData flight(long start, long end, int group, String serial) {
		TimeData t = new TimeData();
		t.setStartTime(start);
		t.setEndTime(end);
		t.setGroupNum(group);
		t.setCameraSerial(serial);
		return t;
	}

	/**
	 * Writes a tiny file and sets its modification time, which stands for the time the photo was
	 * taken in this test.
	 */
	private static void photo(File card, String name, long taken) throws Exception {
		File f = new File(card, name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
		}
		f.setLastModified(taken);
	}

	@SuppressWarnings("unchecked")
	@Test
	public void photosAreMatchedToTheFlightsOfThisCamera() throws Exception {
		// the DJI SDK's permissions, so the main menu registers it and the aircraft connects
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.VIBRATE, Manifest.permission.INTERNET,
				Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.WAKE_LOCK, Manifest.permission.ACCESS_NETWORK_STATE,
				Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
		MainActivity main = AppDriver.start().get();

		// One hour back, truncated to whole seconds, so every time derived below is a whole
		// second.
		long t0 = (System.currentTimeMillis() / 1000 - 3600) * 1000;
		// the SD card of the connected stand-in aircraft's camera
		File card = ((Aircraft) DjiApplication.getProductInstance()).getCamera().getDirectory();
		card.mkdirs();
		// Empties the card so that only the five photos below are seen.
		for (File f : card.listFiles()) f.delete();
		photo(card, "DJI_0001.JPG", t0 - 5 * MIN);                 // before any flight of this camera
		photo(card, "DJI_0002.JPG", t0 + MIN);                     // flight 1
		photo(card, "DJI_0003.JPG", t0 + 10 * MIN + 30 * 1000);    // half a minute after flight 1 ended
		photo(card, "DJI_0004.JPG", t0 + 13 * MIN);                // between the flights
		photo(card, "DJI_0005.JPG", t0 + 25 * MIN);                // flight 2, still open

		Vector<TimeData> flights = new Vector<>();
		// This window covers DJI_0001 at t0 − 5 min, which must still not match, because the
		// flight's camera serial differs.
		flights.add(flight(t0 - 10 * MIN, t0 - MIN, 7, "OTHER-CAMERA"));
		// Flight 1 runs from t0 to t0 + 10 min. With the one-minute grace its window ends at t0 +
		// 11 min, which takes DJI_0003 at 10.5 min but not DJI_0004 at 13 min.
		flights.add(flight(t0, t0 + 10 * MIN, 1, "STANDIN0001"));
		// An end of −1 marks an open flight. No later flight of this camera follows, so its window
		// runs 30 minutes from t0 + 20 min and covers DJI_0005 at t0 + 25 min.
		flights.add(flight(t0 + 20 * MIN, -1, 2, "STANDIN0001"));

		final List<MediaFile> matched = new ArrayList<>();
		final List<Object> errors = new ArrayList<>();
		DjiMedia media = new DjiMedia(main, new File(main.getFilesDir(), "photos"), flights);
		media.setListener(new DjiMedia.Listener() {
			@Override
			public void onAction(DjiMedia.Action action, Object obj) {
				if (action == DjiMedia.Action.COMPLETE_PREPARE_MISSION_IMAGE) matched.addAll((List<MediaFile>) obj);
			}

			@Override
			public void onError(DjiMedia.Error error, Object obj) {
				errors.add(error);
			}
		});
		media.prepareMissionImage(null);
		// Idles for up to 50 × 100 ms = 5 s and stops at the first result or error.
		for (int i = 0; i < 50 && matched.isEmpty() && errors.isEmpty(); i++) AppDriver.idle(100);

		// Comparing the list as text puts any error values into the failure message.
		assertEquals("[]", errors.toString());
		assertEquals(3, matched.size());
		// The expected order is by capture time: DJI_0002 and DJI_0003 carry group 1, and DJI_0005
		// carries group 2.
		assertEquals("DJI_0002.JPG", matched.get(0).getFileName());
		assertEquals("1", matched.get(0).getCustomInformation());
		assertEquals("DJI_0003.JPG", matched.get(1).getFileName());
		assertEquals("DJI_0005.JPG", matched.get(2).getFileName());
		assertEquals("2", matched.get(2).getCustomInformation());
	}
}
