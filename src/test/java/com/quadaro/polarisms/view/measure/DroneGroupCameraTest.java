package com.quadaro.polarisms.view.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quadaro.fisdrone.AppDriver;
import com.quadaro.fisdrone.DjiApplication;
import com.quadaro.fisdrone.utility.Drone.dji.DjiCamera;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.GroupFlight.PdcAuthorInfo;
import com.quadaro.polarisms.utility.GroupFlight.PdcGroupInfo;
import com.quadaro.polarisms.utility.PdcGlobal;

import org.json.simple.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import dji.common.camera.SettingsDefinitions;
import dji.common.util.CommonCallbacks;
import dji.sdk.camera.Camera;
import dji.sdk.sdkmanager.DJISDKManager;

/**
 * DJI flight: group flight (this drone flies one group's share of the route, the photos of
 * the group's other drones are renamed into the flight's folder) and the camera settings popup
 * (exposure mode and EV applied to the stand-in aircraft's camera). Starts as DroneFlightTest does.
 */
@RunWith(RobolectricTestRunner.class)
public class DroneGroupCameraTest {

	private final DroneFlightTest drone = new DroneFlightTest();

	@Before
	public void setUp() throws Exception {
		drone.setUp();
	}

	@After
	public void tearDown() {
		drone.tearDown();
	}

	/* the saved 2 x 2 job chosen in the job list, opened on the flight screen */
	private PdcFlightFragment openFlight() throws Exception {
		drone.chooseSavedJob();
		return DroneFlightTest.flightScreen(drone.main, drone.server);
	}

	@Test
	public void groupFlightFliesTheChosenGroupAndRenamesTheGroupsPhotosIn() throws Exception {
		// group flight is a right the company server grants with the sign-in (PdcAuthorInfo); the
		// offline sign-in brings none, so the settings and the flight screen hide the group menus.
		// The test shows that refusal and begins behind it, at the hidden menu's button (no right
		// is granted).
		assertFalse(PdcAuthorInfo.validCheckGroupFlight());
		drone.main.viewScreen(140200, null);
		AppDriver.idle(500);
		View values = drone.main.getSupportFragmentManager().findFragmentByTag("140200").getView();
		assertTrue(values.findViewById(R.id.et_return_home_alt).isShown());
		assertFalse(values.findViewById(R.id.et_return_home_alt_group_gap).isShown());
		PdcFlightFragment flight = openFlight();
		View screen = flight.getView();
		assertFalse(screen.findViewById(R.id.btn_group_flight).isShown());
		screen.findViewById(R.id.btn_group_flight).performClick();
		AppDriver.idle(300);
		PdcGroupFlightSettingPopupDialog setting = (PdcGroupFlightSettingPopupDialog) flight.getFragmentManager()
				.findFragmentByTag(PdcGroupFlightSettingPopupDialog.TAG);
		Dialog d = setting.getDialog();
		((RadioGroup) d.findViewById(R.id.radio_group)).check(R.id.rbtn_group);
		EditText groups = d.findViewById(R.id.et_group_num);
		EditText select = d.findViewById(R.id.et_select_group);
		// more groups than shot points is refused: the count falls back to the 4 points
		groups.setText("5");
		select.setText("2");
		d.findViewById(R.id.btn_confirm).performClick();
		AppDriver.idle(300);
		assertEquals("4", groups.getText().toString());
		assertFalse(PdcGroupInfo.readInfoFromPref().isGroupFlight());
		// 2 groups, this drone flies the second
		groups.setText("2");
		d.findViewById(R.id.btn_confirm).performClick();
		AppDriver.idle(300);
		PdcGroupInfo saved = PdcGroupInfo.readInfoFromPref();
		assertTrue(saved.isGroupFlight());
		assertEquals(2, saved.getGroupNum());
		assertEquals(2, saved.getSelectNum());
		assertTrue(((Button) screen.findViewById(R.id.btn_group_flight)).getText().toString().contains("2 / 2"));
		assertTrue(((TextView) screen.findViewById(R.id.tv_flight_info)).getText().toString().contains("2/4"));

		// the checklist uploads the group's share only: the stand-in aircraft shoots the last 2 points
		flight.pdcStartMission();
		AppDriver.idle(300);
		PdcCheckPopupDialog check = (PdcCheckPopupDialog) flight.getFragmentManager().findFragmentByTag("130110");
		assertNotNull(check);
		Button start = check.getDialog().findViewById(R.id.btn_start);
		DroneFlightTest.waitFor(start::isEnabled, 60);
		assertTrue(start.isEnabled());
		start.performClick();
		List<JSONObject> reals = drone.server.records("flightReal");
		DroneFlightTest.waitFor(() -> reals.size() == 1 && "1".equals(String.valueOf(reals.get(0).get("flightState"))), 120);
		assertEquals("2", String.valueOf(reals.get(0).get("groupNum")));
		assertEquals("2", String.valueOf(reals.get(0).get("groupTotal")));
		Set<String> shot = new HashSet<>();
		for (JSONObject r : drone.server.records("flightResult")) shot.add(String.valueOf(r.get("flightPointIdx")));
		Set<String> share = new HashSet<>();
		for (int i = 2; i < 4; i++) share.add(String.valueOf(PdcGlobal.getSelectedFlightJob().getFlightRoute().get(i).getIdx()));
		assertEquals(share, shot);

		// results: the photos of the group's first drone, in a folder of their own, are renamed with
		// its group prefix into this flight's folder (again behind the hidden menu's button)
		drone.main.viewScreen(130200, null);
		AppDriver.idle(2000);
		PdcResultFragment results = (PdcResultFragment) drone.main.getSupportFragmentManager().findFragmentByTag("130200");
		assertFalse(results.getView().findViewById(R.id.ibtn_group_file_rename).isShown());
		File other = new File(drone.app.getExternalCacheDir(), "drone1");
		other.mkdirs();
		for (int i = 1; i <= 2; i++) {
			try (FileOutputStream out = new FileOutputStream(new File(other, "DJI_000" + i + ".JPG"))) {
				out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) i, (byte) 0xFF, (byte) 0xD9});
			}
		}
		results.getView().findViewById(R.id.ibtn_group_file_rename).performClick();
		AppDriver.idle(300);
		PdcGroupFileRenamePopupDialog rename = (PdcGroupFileRenamePopupDialog) results.getFragmentManager()
				.findFragmentByTag(PdcGroupFileRenamePopupDialog.TAG);
		rename.onActivityResult(1000, Activity.RESULT_OK, new Intent().putExtra("GetPath", other.getAbsolutePath()));
		assertEquals("g1_", ((EditText) rename.getDialog().findViewById(R.id.et_prefix)).getText().toString());
		rename.getDialog().findViewById(R.id.btn_change).performClick();
		AppDriver.idle(300);
		AlertDialog ask = null;
		for (Dialog shown : ShadowDialog.getShownDialogs()) if (shown instanceof AlertDialog && shown.isShowing()) ask = (AlertDialog) shown;
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		File folder = new File(PdcGlobal.getImagePath(drone.main));
		DroneFlightTest.waitFor(() -> new File(folder, "g1_DJI_0002.JPG").exists(), 10);
		assertTrue(new File(folder, "g1_DJI_0001.JPG").exists());
		assertTrue(new File(folder, "g1_DJI_0002.JPG").exists());
		assertEquals(0, other.list().length);
	}

	/**
	 * The phone's storage as its documents provider answers the picked folder's tree URIs: document
	 * "primary:a/b" is the file a/b of the storage.
	 */
	public static class Storage extends android.content.ContentProvider {
		static final String AUTHORITY = "com.android.externalstorage.documents";

		private static File file(String docId) {
			return new File(android.os.Environment.getExternalStorageDirectory(), docId.substring(docId.indexOf(':') + 1));
		}

		@Override
		public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String sort) {
			String docId = android.provider.DocumentsContract.getDocumentId(uri);
			List<String> docs = new java.util.ArrayList<>();
			if (uri.getPath().endsWith("/children")) {
				String[] names = file(docId).list();
				if (names != null) for (String n : names) docs.add(docId + "/" + n);
			} else if (file(docId).exists()) {
				docs.add(docId);
			}
			android.database.MatrixCursor c = new android.database.MatrixCursor(projection);
			for (String doc : docs) {
				File f = file(doc);
				c.newRow().add(android.provider.DocumentsContract.Document.COLUMN_DOCUMENT_ID, doc)
						.add(android.provider.DocumentsContract.Document.COLUMN_DISPLAY_NAME, f.getName())
						.add(android.provider.DocumentsContract.Document.COLUMN_MIME_TYPE,
								f.isDirectory() ? android.provider.DocumentsContract.Document.MIME_TYPE_DIR : "image/jpeg")
						.add(android.provider.DocumentsContract.Document.COLUMN_FLAGS, 0);
			}
			return c;
		}

		@Override
		public android.os.ParcelFileDescriptor openFile(android.net.Uri uri, String mode) throws java.io.FileNotFoundException {
			return android.os.ParcelFileDescriptor.open(file(android.provider.DocumentsContract.getDocumentId(uri)),
					android.os.ParcelFileDescriptor.parseMode(mode));
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(android.net.Uri uri) {
			return null;
		}

		@Override
		public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
			return null;
		}

		@Override
		public int delete(android.net.Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Group rename through the storage's folder picker: the flight's own image folder is picked, move
	 * to the flight folder checked, no prefix: the photos are already there and stay whole.
	 */
	@Test
	public void renamingInTheFlightsOwnFolderLeavesItsPhotosWhole() throws Exception {
		org.robolectric.Robolectric.setupContentProvider(Storage.class, Storage.AUTHORITY);
		File folder = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/flight1");
		folder.mkdirs();
		byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, (byte) 1, (byte) 0xFF, (byte) 0xD9};
		for (int i = 1; i <= 2; i++) {
			try (FileOutputStream out = new FileOutputStream(new File(folder, "DJI_000" + i + ".JPG"))) {
				out.write(jpeg);
			}
		}

		PdcGroupFileRenamePopupDialogSAF rename = openRename(folder);
		rename.onActivityResult(2000, Activity.RESULT_OK,
				new Intent().setData(android.provider.DocumentsContract.buildTreeDocumentUri(Storage.AUTHORITY, "primary:DCIM/flight1")));
		Dialog d = rename.getDialog();
		assertTrue(((android.widget.CheckBox) d.findViewById(R.id.ckb_move_flight_folder)).isChecked());
		((EditText) d.findViewById(R.id.et_prefix)).setText("");
		d.findViewById(R.id.btn_change).performClick();
		AppDriver.idle(300);
		AlertDialog ask = null;
		for (Dialog shown : ShadowDialog.getShownDialogs()) if (shown instanceof AlertDialog && shown.isShowing()) ask = (AlertDialog) shown;
		int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		DroneFlightTest.waitFor(() -> org.robolectric.shadows.ShadowToast.shownToastCount() > toasts, 10);
		assertEquals(2, folder.list().length);
		for (int i = 1; i <= 2; i++) {
			assertEquals(jpeg.length, new File(folder, "DJI_000" + i + ".JPG").length());
		}
	}

	/**
	 * Group rename through the folder picker, opened the first time (no folder picked before): it
	 * starts in the image folder, whose photos are renamed into the flight's folder.
	 */
	@Test
	public void firstRenameStartsInTheImageFolder() throws Exception {
		File images = new File(com.quadaro.fisdrone.utility.AppPath.PdcImagePath);
		File flight = new File(images, "flight1");
		flight.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(images, "DJI_0001.JPG"))) {
			out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 1, (byte) 0xFF, (byte) 0xD9});
		}

		PdcGroupFileRenamePopupDialogSAF rename = openRename(flight);
		Dialog d = rename.getDialog();
		assertEquals(com.quadaro.fisdrone.utility.Util.simplifyPath(images.getAbsolutePath()),
				((TextView) d.findViewById(R.id.tv_file_path)).getText().toString());
		d.findViewById(R.id.btn_change).performClick();
		AppDriver.idle(300);
		AlertDialog ask = null;
		for (Dialog shown : ShadowDialog.getShownDialogs()) if (shown instanceof AlertDialog && shown.isShowing()) ask = (AlertDialog) shown;
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		DroneFlightTest.waitFor(() -> new File(flight, "g1_DJI_0001.JPG").exists(), 10);
		assertTrue(new File(flight, "g1_DJI_0001.JPG").exists());
	}

	/** The group rename through the folder picker, opened on the flight's photo folder. */
	private PdcGroupFileRenamePopupDialogSAF openRename(File photoPath) {
		PdcGroupFileRenamePopupDialogSAF rename = new PdcGroupFileRenamePopupDialogSAF();
		android.os.Bundle args = new android.os.Bundle();
		args.putString("photoPath", photoPath.getAbsolutePath());
		rename.setArguments(args);
		rename.show(drone.main.getSupportFragmentManager(), PdcGroupFileRenamePopupDialogSAF.TAG);
		AppDriver.idle(300);
		return rename;
	}

	private static <T> T read(java.util.function.Consumer<CommonCallbacks.CompletionCallbackWith<T>> get) {
		final Object[] got = {null};
		get.accept(new CommonCallbacks.CompletionCallbackWith<T>() {
			@Override
			public void onSuccess(T value) {
				got[0] = value;
			}

			@Override
			public void onFailure(dji.common.error.DJIError error) {
			}
		});
		AppDriver.idle(200);
		@SuppressWarnings("unchecked") T value = (T) got[0];
		return value;
	}

	@Test
	public void cameraSettingsAreAppliedToTheAircraftsCamera() throws Exception {
		PdcFlightFragment flight = openFlight();
		Camera camera = DjiCamera.getNormalCamera();
		assertNotNull(camera);
		// the pilot left the camera at +4.0 EV, past the app's -3.0..+3.0
		camera.setExposureCompensation(SettingsDefinitions.ExposureCompensation.P_4_0, null);
		AppDriver.idle(200);

		assertTrue(flight.getView().findViewById(R.id.btn_setting_camera).isShown());
		flight.getView().findViewById(R.id.btn_setting_camera).performClick();
		AppDriver.idle(2000);
		PdcCameraSettingPopupDialog popup = (PdcCameraSettingPopupDialog) flight.getFragmentManager()
				.findFragmentByTag(PdcCameraSettingPopupDialog.TAG);
		Dialog d = popup.getDialog();
		assertEquals(View.GONE, d.findViewById(R.id.view_prevent_click).getVisibility());
		// the first reading brings the EV back into range, on the camera too
		assertEquals(SettingsDefinitions.ExposureCompensation.P_3_0, read(camera::getExposureCompensation));
		assertEquals("+3.0", ((TextView) d.findViewById(R.id.tv_camera_ev)).getText().toString());
		assertEquals("100", ((TextView) d.findViewById(R.id.tv_camera_iso)).getText().toString());

		// at the top of the range "+" does nothing, "-" steps down one third
		d.findViewById(R.id.ibtn_ev_plus).performClick();
		AppDriver.idle(1500);
		assertEquals(SettingsDefinitions.ExposureCompensation.P_3_0, read(camera::getExposureCompensation));
		d.findViewById(R.id.ibtn_ev_minus).performClick();
		AppDriver.idle(1500);
		assertEquals(SettingsDefinitions.ExposureCompensation.P_2_7, read(camera::getExposureCompensation));
		assertEquals("+2.7", ((TextView) d.findViewById(R.id.tv_camera_ev)).getText().toString());

		// shutter priority goes to the camera (the popup says the rest comes later)
		d.findViewById(R.id.btn_tab_camera_shutter).performClick();
		AppDriver.idle(1500);
		assertEquals(SettingsDefinitions.ExposureMode.SHUTTER_PRIORITY, read(camera::getExposureMode));
		// the info tab shows the camera's ratio, format and white balance
		d.findViewById(R.id.btn_tab_info_camera).performClick();
		AppDriver.idle(1500);
		assertEquals(View.VISIBLE, d.findViewById(R.id.lin_info_camera).getVisibility());
		assertFalse(((TextView) d.findViewById(R.id.tv_info_ratio)).getText().toString().isEmpty());

		// once the popup closes, the flight screen hears the aircraft drop and come back again
		popup.dismiss();
		AppDriver.idle(300);
		View lost = flight.getView().findViewById(R.id.tv_con_drone_x);
		assertEquals(View.GONE, lost.getVisibility());
		DjiApplication.mDJISDKManagerCallback.onProductDisconnect();
		AppDriver.idle(300);
		assertEquals(View.VISIBLE, lost.getVisibility());
		DjiApplication.mDJISDKManagerCallback.onProductConnect(DJISDKManager.getInstance().getProduct());
		AppDriver.idle(1000);
		assertEquals(View.GONE, lost.getVisibility());
	}
}
