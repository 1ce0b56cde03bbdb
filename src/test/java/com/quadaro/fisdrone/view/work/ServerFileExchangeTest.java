/*
 * Drives the app's server file screen end to end against a local CompanyServer. setUp points both
 * server URLs at that server and creates a current work, and open() shows screen 20011 on the
 * drawing folder. The test then uploads one DXF file and checks the bytes the server holds. It
 * deletes the local copy, reopens the screen and downloads the file back. Screens run on the main
 * looper, so every click is followed by AppDriver.idle, and results that arrive later are polled
 * in loops with a bound rather than a single fixed wait.
 */
package com.quadaro.fisdrone.view.work;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.TableLayout;

import com.quadaro.fisdrone.AppDriver;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.view.main.MainActivity;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.view.design.FlightPlanTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.CompanyServer;

/**
 * Server file exchange: a drawing of the work folder is uploaded to the company server
 * (stand-in), listed there, and downloaded back into the folder after the local copy is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerFileExchangeTest {

	private final CompanyServer server = new CompanyServer();
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		// Binding to port 0 lets the system pick a free port; the socket is closed again so the
		// server can bind that port itself.
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		server.start(port);
		main = AppDriver.start().get();
		SmartMGApplication app = (SmartMGApplication) main.getApplication();
		// Both the development and the regular server URL lead to the local server, so requests
		// reach it whichever of the two the app uses.
		app.getMagnet_libmain().setDevAppServerURL("http://127.0.0.1:" + port + "/");
		app.getMagnet_libmain().setAppServerURL("http://127.0.0.1:" + port + "/");
		FlightPlanTest.createWork(app, "file site");
		// the flight job list: the drone screens work on the company server from here on
		main.viewScreen(120100, null);
		AppDriver.idle(1000);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Opens screen 20011 on the drawing folder and returns its fragment, which is found by the
	 * screen number used as its tag; the test fails if the screen did not appear.
	 */
	private ServerFileList open() {
		Bundle b = new Bundle();
		b.putString("local_file_path", main.getString(R.string.app_path_drawing));
		main.viewScreen(20011, b);
		AppDriver.idle(2000);
		ServerFileList files = (ServerFileList) main.getSupportFragmentManager().findFragmentByTag("20011");
		assertNotNull(files);
		return files;
	}

	@Test
	public void drawingIsUploadedListedAndDownloadedBack() throws Exception {
		// A minimal DXF text; its exact bytes are compared after the upload and again after the
		// download.
		byte[] dxf = "0\nSECTION\n2\nENTITIES\n0\nENDSEC\n0\nEOF\n".getBytes(StandardCharsets.US_ASCII);
		File local = new File(AppPath.DrawingsFilePath, "site_a.dxf");
		local.getParentFile().mkdirs();
		// AppPath is static: earlier tests in this JVM may have left drawings there
		for (File f : local.getParentFile().listFiles()) f.delete();
		try (FileOutputStream out = new FileOutputStream(local)) {
			out.write(dxf);
		}

		ServerFileList files = open();
		TableLayout localList = files.getView().findViewById(R.id.table_list_local);
		// The folder was emptied above, so the local list holds exactly the one drawing.
		assertEquals(1, localList.getChildCount());
		((LocalFileTableRow) localList.getChildAt(0)).setRbtn_selected(true);
		files.getView().findViewById(R.id.btn_server_file_upload).performClick();
		// Waits up to 50 x 100 ms for the upload to reach the server before comparing bytes.
		for (int i = 0; i < 50 && server.file("site_a.dxf") == null; i++) AppDriver.idle(100);
		assertArrayEquals(dxf, server.file("site_a.dxf"));

		// the local copy is gone; the server list offers it for download
		assertTrue(local.delete());
		// Leaving and reopening the screen rebuilds both lists, so the server list now offers the
		// uploaded drawing while the local list is empty.
		main.viewPreviousScreen();
		AppDriver.idle(500);
		files = open();
		TableLayout serverList = files.getView().findViewById(R.id.table_list);
		// The server list fills only after the server replies, so up to 3 s are allowed.
		for (int i = 0; i < 30 && serverList.getChildCount() == 0; i++) AppDriver.idle(100);
		assertEquals(1, serverList.getChildCount());
		((ServerFileTableRow) serverList.getChildAt(0)).setRbtn_selected(true);
		files.getView().findViewById(R.id.btn_server_file_download).performClick();
		for (int i = 0; i < 50 && !local.exists(); i++) AppDriver.idle(100);
		// The file can exist before all its bytes are written, so one more idle comes before it is
		// read.
		AppDriver.idle(300);
		assertArrayEquals(dxf, Files.readAllBytes(local.toPath()));
	}
}
