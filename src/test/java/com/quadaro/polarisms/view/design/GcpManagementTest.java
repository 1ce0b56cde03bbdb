/*
 * Checks GCP import end to end against a local CompanyServer. setUp starts the server on a free
 * port, points both of the app's server URLs at it, creates a work and opens the job list. The
 * test then writes a two-row CSV, hands it to the GCP design fragment as a picked file, and checks
 * the server's flightGcp records and the fragment's table. A second import of the same file must
 * leave the record count at two and raise the same-name toast.
 */
package com.quadaro.polarisms.view.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.TableLayout;

import com.quadaro.fisdrone.AppDriver;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.view.main.MainActivity;
import com.quadaro.polarisms.R;

import org.json.simple.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.util.List;

import standin.CompanyServer;

/**
 * GCP management: the GCP design screen imports the surveyed ground control points of a
 * CSV file onto the company server (stand-in) and lists them; importing points whose names are
 * already there is refused as a whole.
 */
@RunWith(RobolectricTestRunner.class)
public class GcpManagementTest {

	private final CompanyServer server = new CompanyServer();
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		int port;
		// Port 0 lets the OS pick a free port, and the socket is closed again before the
		// CompanyServer binds that port.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		server.start(port);
		main = AppDriver.start().get();
		SmartMGApplication app = (SmartMGApplication) main.getApplication();
		// Both URLs point at the local server, so the app reaches it whichever one it reads.
		app.getMagnet_libmain().setDevAppServerURL("http://127.0.0.1:" + port + "/");
		app.getMagnet_libmain().setAppServerURL("http://127.0.0.1:" + port + "/");
		FlightPlanTest.createWork(app, "gcp site");
		// the flight job list: the drone screens work on the company server from here on
		main.viewScreen(120100, null);
		AppDriver.idle(1000);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Mimics the file picker's reply: folder and file name travel as separate extras, and the
	 * fragment gets request code 1 with RESULT_OK directly.
	 */
	private void importFile(PdcGcpDesignFragment gcp, File file) {
		Intent picked = new Intent();
		picked.putExtra("GetPath", file.getParent());
		picked.putExtra("GetFileName", file.getName());
		gcp.onActivityResult(1, Activity.RESULT_OK, picked);
		// the file is read in the background, then the points are posted
		AppDriver.idle(3000);
	}

	@Test
	public void gcpsAreImportedListedAndDuplicateNamesRefused() throws Exception {
		File csv = new File(main.getFilesDir(), "gcp.csv");
		try (FileWriter w = new FileWriter(csv)) {
			w.write("GCP1,451000.123,198000.456,35.2\n");
			w.write("GCP2,451080.500,198050.250,36.8\n");
		}

		main.viewScreen(120200, null);
		AppDriver.idle(1000);
		PdcGcpDesignFragment gcp = (PdcGcpDesignFragment) main.getSupportFragmentManager().findFragmentByTag("120200");
		assertNotNull(gcp);
		importFile(gcp, csv);

		List<JSONObject> stored = server.records("flightGcp");
		assertEquals(2, stored.size());
		assertEquals("GCP1", stored.get(0).get("name"));
		assertEquals("GCP2", stored.get(1).get("name"));
		TableLayout table = gcp.getView().findViewById(R.id.table_list);
		// The rows appear only after the points are posted, so this polls up to 20 × 100 ms before
		// asserting.
		for (int i = 0; i < 20 && table.getChildCount() < 2; i++) AppDriver.idle(100);
		assertEquals(2, table.getChildCount());

		// the same names again: nothing is added
		importFile(gcp, csv);
		assertEquals(main.getString(R.string.exist_same_point_name), ShadowToast.getTextOfLatestToast());
		assertEquals(2, server.records("flightGcp").size());
	}
}
