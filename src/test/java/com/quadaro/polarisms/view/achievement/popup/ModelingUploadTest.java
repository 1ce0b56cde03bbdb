package com.quadaro.polarisms.view.achievement.popup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.fileexplorer.FileExplorer2;
import com.quadaro.fisdrone.AppDriver;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.view.main.MainActivity;
import com.quadaro.magnetlib.job.PdcJobOperation;
import com.quadaro.magnetlib.user.MsIpInfo;
import com.quadaro.magnetlib.user.MsLicenseInfo;
import com.quadaro.magnetlib.user.MsRegHistoryInfo;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.entity.pdc.gcp.PdcGcpInfo;
import com.quadaro.polarisms.entity.pdc.gcp.PdcGcpMatchInfo;
import com.quadaro.polarisms.utility.GLVPdcJobInfo;
import com.quadaro.polarisms.view.achievement.PdcAchieve2D3DModelView;
import com.quadaro.polarisms.view.design.FlightPlanTest;
import com.quadaro.polarisms.view.design.PdcJobMapFragment;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import standin.CompanyServer;
import standin.WebOdmServer;

/**
 * The flight photos of a flight job are uploaded for modeling to the WebODM server
 * (stand-in): token, a project named after the work, a task with the images; the project id is
 * kept on the flight job (company server stand-in). The task, viewed from the flight's task list,
 * completes; its all.zip is downloaded into the flight's achievement folder and 2D opens its map.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelingUploadTest {

	private final CompanyServer company = new CompanyServer();
	private final WebOdmServer odm = new WebOdmServer();
	private MainActivity main;
	private SmartMGApplication app;

	private static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	@Before
	public void setUp() throws Exception {
		int port = freePort();
		company.start(port);
		odm.start(freePort());
		odm.addUser("admin", "admin-pw", true);
		odm.addUser("surveyor", "secret", false);
		main = AppDriver.start().get();
		app = (SmartMGApplication) main.getApplication();
		app.getMagnet_libmain().setDevAppServerURL("http://127.0.0.1:" + port + "/");
		app.getMagnet_libmain().setAppServerURL("http://127.0.0.1:" + port + "/");
		FlightPlanTest.createWork(app, "modeling site");
		// the flight job list: the drone screens work on the company server from here on
		main.viewScreen(120100, null);
		AppDriver.idle(1000);
	}

	@After
	public void tearDown() {
		odm.stop();
		company.stop();
	}

	/**
	 * The modeling licence check stays in force: the stand-in server refuses every licence, so a
	 * sign-in never brings a modeling registration. The test begins behind that check: it gives the
	 * user the registration record a sign-in with a cloud modeling licence (kind 1) brings, its
	 * server address an MsIpInfo record of the WebODM stand-in, and lets the app make its
	 * connection from it as LoginActivity does.
	 */
	private void behindTheModelingLicenceCheck() {
		MsIpInfo ip = new MsIpInfo();
		ip.setIdx(1);
		ip.setDomain("127.0.0.1");
		ip.setPort(odm.getPort());
		List<MsIpInfo> cloud = new ArrayList<>();
		cloud.add(ip);
		MsLicenseInfo licence = new MsLicenseInfo();
		licence.setKind(1);
		MsRegHistoryInfo reg = new MsRegHistoryInfo();
		reg.setMsLicenseIdx(1);
		reg.setMsLicenseInfo(licence);
		reg.setId("surveyor");
		reg.setPassword("secret");
		reg.setCloudIpList(cloud);
		app.getMagnet_libmain().getUserInfo().setMsRegHistoryInfo(reg);
		app.createMsModelingConnectionInfo();
	}

	/** A flight job stored through the app's own job operation. */
	private GLVPdcJobInfo flightJob() throws Exception {
		GLVPdcJobInfo job = new GLVPdcJobInfo();
		job.setPrjIdx(app.getCurrentWorkIndex());
		job.setFlightName("block 7");
		job.setValueInfo(app.getPrefFlightValueInfo());
		PdcJobOperation op = new PdcJobOperation(app.getMagnet_libmain());
		op.setEventListener((o, m, code) -> { });
		op.Add_Job(PdcJobMapFragment.toPdcJobInfo(job));
		for (int i = 0; i < 50 && company.records("flightJob").isEmpty(); i++) AppDriver.idle(100);
		job.setIdx(Integer.parseInt(String.valueOf(company.records("flightJob").get(0).get("idx"))));
		return job;
	}

	private String http(String method, String path, String token, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + odm.getPort() + path).openConnection();
		c.setRequestMethod(method);
		if (token != null) c.setRequestProperty("Authorization", "JWT " + token);
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json");
			c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void flightPhotosAreUploadedAsAModelingTask() throws Exception {
		behindTheModelingLicenceCheck();
		GLVPdcJobInfo job = flightJob();

		// the photos of the flight, in the flight's image folder
		File dir = new File(main.getFilesDir(), "flight_images");
		assertTrue(dir.mkdirs() || dir.isDirectory());
		for (int i = 1; i <= 3; i++) {
			try (FileOutputStream out = new FileOutputStream(new File(dir, "DJI_000" + i + ".JPG"))) {
				out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) i, (byte) 0xFF, (byte) 0xD9});
			}
		}

		PdcUploadFlightImagePopupDialog upload = uploadScreen(job, dir);
		upload.setDialogListener((result, data) -> { });
		upload.getDialog().findViewById(R.id.btn_upload).performClick();
		AppDriver.idle(300);
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// what the WebODM server holds now, read through its API as the admin
		String token = (String) ((JSONObject) new JSONParser().parse(http("POST", "/api/token-auth/", null,
				"{\"username\":\"admin\",\"password\":\"admin-pw\"}"))).get("token");
		JSONArray tasks = new JSONArray();
		JSONObject project = null;
		for (int i = 0; i < 100 && tasks.isEmpty(); i++) {
			AppDriver.idle(100);
			JSONArray projects = (JSONArray) new JSONParser().parse(http("GET", "/api/projects/", token, null));
			if (projects.isEmpty()) continue;
			project = (JSONObject) projects.get(0);
			tasks = (JSONArray) new JSONParser().parse(http("GET", "/api/projects/" + project.get("id") + "/tasks/", token, null));
		}
		assertNotNull("a modeling project is created", project);
		assertTrue("named after the work: " + project.get("name"), String.valueOf(project.get("name")).startsWith("modeling site("));
		assertEquals("a modeling task is created", 1, tasks.size());
		String taskId = String.valueOf(((JSONObject) tasks.get(0)).get("id"));
		for (int i = 0; i < 50 && odm.taskImages(taskId).size() < 3; i++) AppDriver.idle(100);
		Map<String, byte[]> images = odm.taskImages(taskId);
		assertEquals(3, images.size());
		assertTrue(images.containsKey("DJI_0002.JPG"));

		// the project is kept on the flight job
		for (int i = 0; i < 50 && Integer.parseInt(String.valueOf(company.records("flightJob").get(0).get("odmProjectId"))) <= 0; i++) AppDriver.idle(100);
		JSONObject stored = company.records("flightJob").get(0);
		assertEquals(String.valueOf(project.get("id")), String.valueOf(stored.get("odmProjectId")));

		// the task's view, opened from the flight's task list as the achievement screen opens it
		upload.getDialog().findViewById(R.id.btn_close).performClick();
		AppDriver.idle(300);
		job.setOdmProjectId(Integer.parseInt(String.valueOf(stored.get("odmProjectId"))));
		PdcAchieveUploadFlightImagePopupDialog2 list = new PdcAchieveUploadFlightImagePopupDialog2();
		Bundle listArgs = new Bundle();
		listArgs.putSerializable("flight_job", job);
		list.setArguments(listArgs);
		list.show(main.getSupportFragmentManager(), PdcAchieveUploadFlightImagePopupDialog2.TAG);
		AppDriver.idle(1000);
		laidOut(list.getDialog().findViewById(R.id.recycler_task_list)).getChildAt(0).findViewById(R.id.btn_task_view).performClick();
		AppDriver.idle(1000);
		Dialog view = ((PdcUploadFlightImagePopupDialog) main.getSupportFragmentManager()
				.findFragmentByTag(PdcUploadFlightImagePopupDialog.TAG)).getDialog();
		TextView status = view.findViewById(R.id.tv_status);
		for (int i = 0; i < 10 && !status.getText().toString().equals(main.getString(R.string.pdc_status_comp)); i++) {
			view.findViewById(R.id.iv_refresh_status).performClick();
			AppDriver.idle(500);
		}
		assertEquals(main.getString(R.string.pdc_status_comp), status.getText().toString());

		// all.zip is listed; checked and downloaded into the flight's achievement folder
		RecyclerView assets = laidOut(view.findViewById(R.id.recyclerview_asset_list));
		View zipRow = null;
		for (int i = 0; i < assets.getChildCount(); i++) {
			TextView name = assets.getChildAt(i).findViewById(R.id.tv_asset_name);
			if (name.getText().toString().equals(main.getString(R.string.all_zip))) zipRow = assets.getChildAt(i);
		}
		assertNotNull("all.zip is listed", zipRow);
		zipRow.findViewById(R.id.cb_asset).performClick();
		view.findViewById(R.id.btn_download).performClick();
		AppDriver.idle(300);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		File achieve = new File(AppPath.PdcAchievePath + app.getCurrentWorkInfo().workName, job.getFlightName());
		for (int i = 0; i < 50 && (achieve.listFiles() == null || achieve.listFiles().length == 0); i++) AppDriver.idle(100);
		File[] saved = achieve.listFiles();
		assertNotNull(saved);
		assertEquals(1, saved.length);
		int entries = 0;
		try (ZipFile zip = new ZipFile(saved[0])) {
			for (ZipEntry e : Collections.list(zip.entries())) {
				assertArrayEquals(Files.readAllBytes(new File(dir, e.getName()).toPath()), zip.getInputStream(e).readAllBytes());
				entries++;
			}
		}
		assertEquals("the zip holds the uploaded images", 3, entries);

		// 2D opens the task's map
		view.findViewById(R.id.btn_view_modeling).performClick();
		Intent map;
		do {
			map = shadowOf(main).getNextStartedActivity();
		} while (map != null && !PdcAchieve2D3DModelView.class.getName().equals(map.getComponent().getClassName()));
		assertNotNull("2D starts the model view", map);
		assertEquals("http://127.0.0.1:" + odm.getPort() + "/map/project/" + project.get("id") + "/task/" + taskId,
				map.getStringExtra("url"));
	}

	/**
	 * A further photo folder of more than 2 GB (two 1.2 GB photos, written sparse) is added in the
	 * folder list of the upload screen: its row and the screen's total show its full size.
	 */
	@Test
	public void furtherFolderOfMoreThan2GbKeepsItsFullSize() throws Exception {
		GLVPdcJobInfo job = flightJob();
		File dir = new File(main.getFilesDir(), "flight_images");
		assertTrue(dir.mkdirs() || dir.isDirectory());
		try (FileOutputStream out = new FileOutputStream(new File(dir, "DJI_0001.JPG"))) {
			out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
		}
		File big = new File(main.getFilesDir(), "flight_images_2");
		assertTrue(big.mkdirs() || big.isDirectory());
		for (int i = 1; i <= 2; i++) {
			try (java.io.RandomAccessFile f = new java.io.RandomAccessFile(new File(big, "DJI_010" + i + ".JPG"), "rw")) {
				f.setLength(1_200_000_000L);
			}
		}

		PdcUploadFlightImagePopupDialog upload = uploadScreen(job, dir);

		upload.getDialog().findViewById(R.id.iv_select_multi_folder).performClick();
		AppDriver.idle(300);
		PdcSelectImageMultiPathPopupDialog paths = null;
		for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof PdcSelectImageMultiPathPopupDialog) paths = (PdcSelectImageMultiPathPopupDialog) f;
		}
		assertNotNull(paths);
		paths.onActivityResult(1010, Activity.RESULT_OK, new Intent().putExtra("GetPath", big.getAbsolutePath()));
		AppDriver.idle(300);
		RecyclerView rows = laidOut(paths.getDialog().findViewById(R.id.recyclerview_image_path_list));
		assertEquals(1, rows.getChildCount());
		assertEquals(android.text.format.Formatter.formatShortFileSize(main, 2_400_000_000L),
				((TextView) rows.getChildAt(0).findViewById(R.id.tv_image_size)).getText().toString());
		paths.getDialog().findViewById(R.id.btn_save).performClick();
		AppDriver.idle(300);
		assertEquals(com.quadaro.fisdrone.utility.Util.getFileSizeString(2_400_000_004L),
				((TextView) upload.getDialog().findViewById(R.id.tv_image_all_size)).getText().toString());
	}

	/** Opens the upload screen of the job, with the folder picker answering dir. */
	private PdcUploadFlightImagePopupDialog uploadScreen(GLVPdcJobInfo job, File dir) {
		PdcUploadFlightImagePopupDialog upload = new PdcUploadFlightImagePopupDialog();
		Bundle args = new Bundle();
		args.putSerializable("flight_job", job);
		args.putInt("mode", PdcAchieveUploadFlightImagePopupDialog2.MODE_UPLOAD);
		upload.setArguments(args);
		upload.show(main.getSupportFragmentManager(), PdcUploadFlightImagePopupDialog.TAG);
		AppDriver.idle(500);
		Intent picked = new Intent();
		picked.putExtra("GetPath", dir.getAbsolutePath());
		upload.onActivityResult(PdcUploadFlightImagePopupDialog.PDC_SELECT_IMAGE_PATH, Activity.RESULT_OK, picked);
		AppDriver.idle(1100);
		return upload;
	}

	/** Lays out a list so its rows exist. */
	private static RecyclerView laidOut(RecyclerView list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1000, 2000);
		return list;
	}

	/**
	 * The GCP file for modeling: the GCP matches of the flight (kept as the GCP manage screen and
	 * its matching dialog keep them) are saved as the GCP file in the flight's photo folder, the
	 * upload screen's GCP picker chooses it, and it goes with the photos into the modeling task.
	 */
	@Test
	public void gcpFileOfTheMatchesGoesWithThePhotosToModeling() throws Exception {
		behindTheModelingLicenceCheck();
		GLVPdcJobInfo job = flightJob();
		File dir = new File(AppPath.PdcImagePath + app.getCurrentWorkInfo().workName, job.getFlightName());
		assertTrue(dir.mkdirs() || dir.isDirectory());
		for (int i = 1; i <= 2; i++) {
			try (FileOutputStream out = new FileOutputStream(new File(dir, "DJI_000" + i + ".JPG"))) {
				out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) i, (byte) 0xFF, (byte) 0xD9});
			}
		}

		// the GCP record of the flight's repeat 1 and one match of GCP1 on a photo
		PdcGcpInfo gcp = new PdcGcpInfo();
		gcp.setPrjIdx(app.getCurrentWorkIndex());
		gcp.setJobIdx(job.getIdx());
		gcp.setRepeatIdx(1);
		assertTrue(PdcGcpInfo.updateOrInsertDataToDB(app, gcp));
		gcp = PdcGcpInfo.getGcpInfoFromDB(app, job.getIdx(), 1);
		PdcGcpMatchInfo match = new PdcGcpMatchInfo();
		match.setGcpInfoIdx(gcp.getIdx());
		match.setGcpIdx(7);
		match.setGcpName("GCP1");
		match.setN(37.5001234);
		match.setE(127.0004321);
		match.setZ(45.2);
		match.setPhotoName("DJI_0002.JPG");
		match.setPxX(2000.5);
		match.setPxY(1125.25);
		assertTrue(gcp.addOrEditMatchInfoByGcp(match, new Vector<PdcGcpMatchInfo>()));

		// saved as the GCP manage screen saves the matches
		PdcGcpInfo saved = PdcGcpInfo.getGcpInfoFromDB(app, job.getIdx(), 1);
		File gcpFile = new File(dir, "GCP_2026-01-01.txt");
		boolean[] written = new boolean[1];
		PdcGcpInfo.writeGcpFile(app, gcpFile.getAbsolutePath(), saved, res -> written[0] = res);
		for (int i = 0; i < 50 && !written[0]; i++) AppDriver.idle(100);
		assertTrue(written[0]);
		String[] lines = new String(Files.readAllBytes(gcpFile.toPath()), StandardCharsets.UTF_8).split("\n");
		assertEquals(2, lines.length);
		assertEquals("+proj=longlat +ellps=WGS84 +datum=WGS84 +no_defs", lines[0]);
		String z = new DecimalFormat("0.000").format(45.2 - saved.getMatchList().get(0).getGeoidH());
		assertEquals("127.0004321\t37.5001234\t" + z + "\t2000.500\t1125.250\tDJI_0002.JPG\tGCP1", lines[1]);

		PdcUploadFlightImagePopupDialog upload = uploadScreen(job, dir);

		// the GCP picker opens on the photo folder; the GCP file is chosen there
		upload.getDialog().findViewById(R.id.iv_gcp_select).performClick();
		Intent pick;
		do {
			pick = shadowOf(main).getNextStartedActivity();
		} while (pick != null && !FileExplorer2.class.getName().equals(pick.getComponent().getClassName()));
		assertNotNull(pick);
		FileExplorer2 explorer = Robolectric.buildActivity(FileExplorer2.class, pick).setup().get();
		ListView list = explorer.findViewById(R.id.lv_explorer_list);
		int pos = -1;
		for (int i = 0; i < list.getCount(); i++) if (gcpFile.getName().equals(list.getItemAtPosition(i))) pos = i;
		assertTrue("the GCP file is offered", pos >= 0);
		list.performItemClick(null, pos, pos);
		upload.onActivityResult(PdcUploadFlightImagePopupDialog.PDC_SELECT_IMAGE_PATH + 10, shadowOf(explorer).getResultCode(),
				shadowOf(explorer).getResultIntent());

		upload.getDialog().findViewById(R.id.btn_upload).performClick();
		AppDriver.idle(300);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		String token = (String) ((JSONObject) new JSONParser().parse(http("POST", "/api/token-auth/", null,
				"{\"username\":\"admin\",\"password\":\"admin-pw\"}"))).get("token");
		JSONArray tasks = new JSONArray();
		for (int i = 0; i < 100 && tasks.isEmpty(); i++) {
			AppDriver.idle(100);
			JSONArray projects = (JSONArray) new JSONParser().parse(http("GET", "/api/projects/", token, null));
			if (projects.isEmpty()) continue;
			tasks = (JSONArray) new JSONParser().parse(http("GET", "/api/projects/" + ((JSONObject) projects.get(0)).get("id") + "/tasks/", token, null));
		}
		assertEquals(1, tasks.size());
		Map<String, byte[]> sent = odm.taskImages(String.valueOf(((JSONObject) tasks.get(0)).get("id")));
		assertEquals("two photos and the GCP file", 3, sent.size());
		assertArrayEquals(Files.readAllBytes(gcpFile.toPath()), sent.get(gcpFile.getName()));
	}
}
