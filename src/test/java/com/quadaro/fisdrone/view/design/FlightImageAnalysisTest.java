/*
 * Checks that the flight-image analysis screen reads the EXIF of every JPEG in a chosen folder,
 * counts them and saves them through FlyImageAnalysisDB. photo writes a small green JPEG and then
 * adds camera model, GPS position and altitude tags to it. The test creates a work, writes two
 * photos, opens screen 120700 and hands it the folder as the picker's result would. It polls the
 * count label, saves with confirmation, and polls the database until both pins are there.
 */
package com.quadaro.fisdrone.view.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;

import com.quadaro.fisdrone.AppDriver;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.polarisDB.FlyImageAnalysisDB;
import com.quadaro.fisdrone.view.design.vo.AnalysisImageVO;
import com.quadaro.fisdrone.view.main.MainActivity;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.view.design.FlightPlanTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

/**
 * Flight-image analysis: from the design menu the surveyor opens a folder of flight photos;
 * the app reads each photo's EXIF (camera, position, height), lists them and keeps them as the
 * analysis pins in its local database.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightImageAnalysisTest {

	/** A small JPEG with the EXIF a drone camera writes. */
	private static void photo(File file, double lat, double lon, String alt) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.GREEN);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// JPEG at quality 90; the image content does not matter, only the EXIF added
			// afterwards.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Reopens the written file so its tags can be edited; saveAttributes writes them back into
		// the same file.
		ExifInterface exif = new ExifInterface(file.getAbsolutePath());
		exif.setAttribute(ExifInterface.TAG_MODEL, "FC6310S");
		// setLatLong also writes the N/S and E/W reference tags from the signs.
		exif.setLatLong(lat, lon);
		// EXIF altitude is a rational: 1205/10 = 120.5 m, the value asserted at the end.
		exif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE, alt);
		exif.saveAttributes();
	}

	@Test
	public void photosOfAFolderAreReadAndKeptAsAnalysisPins() throws Exception {
		MainActivity main = AppDriver.start().get();
		FlightPlanTest.createWork((SmartMGApplication) main.getApplication(), "analysis site");

		File dir = new File(main.getFilesDir(), "analysis");
		dir.mkdirs();
		photo(new File(dir, "DJI_0101.JPG"), 37.5012345, 127.0023456, "1205/10");
		photo(new File(dir, "DJI_0102.JPG"), 37.5022345, 127.0033456, "1210/10");

		main.viewScreen(120700, null);
		AppDriver.idle(500);
		FlyImageAnalysisFragment analysis = (FlyImageAnalysisFragment) main.getSupportFragmentManager().findFragmentByTag("120700");
		assertNotNull(analysis);
		// the folder picker answers with the photo folder
		Intent picked = new Intent();
		picked.putExtra("GetPath", dir.getAbsolutePath());
		// Calls the fragment's result handler directly with its folder request code, skipping the
		// picker screen.
		analysis.onActivityResult(FlyImageAnalysisFragment.GET_IMAGE_ANALYSIS_FOLDER, Activity.RESULT_OK, picked);
		// Polls up to 30 x 100 ms while the count still ends in ": 0"; the photos are read in the
		// background.
		for (int i = 0; i < 30 && analysis.getView().findViewById(R.id.recyclerview_presiding_list) != null
				&& ((TextView) analysis.getView().findViewById(R.id.tv_load_total_count)).getText().toString().endsWith(": 0"); i++) {
			AppDriver.idle(100);
		}
		// The regex replaces the label text before the colon with one space, so "Total: 2" and
		// "Total : 2" both become " : 2", whatever the label says.
		assertEquals(" : 2", ((TextView) analysis.getView().findViewById(R.id.tv_load_total_count)).getText().toString()
				.replaceAll("^[^:]*", " "));

		analysis.getView().findViewById(R.id.btn_save).performClick();
		AppDriver.idle(300);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Vector<AnalysisImageVO> pins = null;
		// Rows are written in the background, so the database is polled up to 30 times until two
		// pins appear.
		for (int i = 0; i < 30 && (pins == null || pins.size() < 2); i++) {
			AppDriver.idle(100);
			pins = FlyImageAnalysisDB.selectAllData(main);
		}
		assertEquals(2, pins.size());
		// The order of the stored rows is not relied on, so the first photo is found by file name.
		AnalysisImageVO first = pins.get(0).getFileName().equals("DJI_0101.JPG") ? pins.get(0) : pins.get(1);
		assertEquals("FC6310S", first.getCameraModelName());
		assertEquals(37.5012345, Double.parseDouble(first.getLat()), 1e-6);
		assertEquals(127.0023456, Double.parseDouble(first.getLon()), 1e-6);
		assertEquals(120.5, Double.parseDouble(first.getAlt()), 1e-6);
	}
}
