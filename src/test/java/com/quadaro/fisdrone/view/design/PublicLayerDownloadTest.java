/*
 * Checks the public layer download screen against a local CompanyServer that serves areas and
 * parcels the test adds. Areas are picked province, district, then town in the address popup, each
 * choice filling the next spinner from the server. The download then writes the area's parcels and
 * boundary as JSON files and records them for the current work in PolaDczInfoDB, where the test
 * reads them back. The server field is shared by the test and tearDown, which stops it whether or
 * not the test passes.
 */
package com.quadaro.fisdrone.view.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.quadaro.fisdrone.AppDriver;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.entity.jijeog.PolaDczInfoVO;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.polarisDB.PolaDczInfoDB;
import com.quadaro.fisdrone.view.main.MainActivity;
import com.quadaro.magnetlib.globalmain;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.view.design.FlightPlanTest;

import org.json.JSONArray;
import org.json.simple.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

import standin.CompanyServer;

/**
 * Public layer download: the address is picked level by level in the search popup (areas
 * the test gives the company server stand-in), the area's boundary and parcels are fetched and
 * drawn, and "download" stores them as the work's parcel (.DCZ) and boundary (.DCA) layers.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicLayerDownloadTest {

	/**
	 * One server per test instance; it is started inside the test once a free port is known.
	 */
	private final CompanyServer server = new CompanyServer();

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Takes alternating keys and values; the count must be even, since kv[i + 1] is read for every
	 * key.
	 */
	private static JSONObject rec(Object... kv) {
		JSONObject jo = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) jo.put(kv[i], kv[i + 1]);
		return jo;
	}

	/**
	 * Items are matched by equals on the spinner's item, so the name must match exactly.
	 */
	private static void pick(Spinner spinner, String name) {
		for (int i = 0; i < spinner.getCount(); i++) {
			if (name.equals(spinner.getItemAtPosition(i))) {
				// Selecting an item makes the next level load; the 1 s idle lets that list arrive
				// before the next pick.
				spinner.setSelection(i);
				AppDriver.idle(1000);
				return;
			}
		}
		// Fails the test when the name is not among the items, instead of carrying on with the old
		// selection.
		throw new AssertionError(name + " not offered");
	}

	@Test
	public void pickedAreaIsDownloadedAsParcelAndBoundaryLayers() throws Exception {
		// Area levels are told apart by their code key: ctprvnCd for the province, sigCd for
		// districts, emdCd for the town. Only the town has a boundary polygon; the others have an
		// empty geom.
		server.addArea(rec("ogcFid", 1, "ctprvnCd", "41", "ctpKorNm", "Gyeonggi", "geom", ""));
		server.addArea(rec("ogcFid", 2, "sigCd", "41110", "sigKorNm", "Suwon", "geom", ""));
		// Chuncheon's code 42110 does not begin with Gyeonggi's 41, unlike Suwon's 41110.
		server.addArea(rec("ogcFid", 3, "sigCd", "42110", "sigKorNm", "Chuncheon", "geom", ""));
		server.addArea(rec("ogcFid", 4, "emdCd", "41110101", "emdKorNm", "Pajang", "geom",
				"MULTIPOLYGON(((127.00 37.50, 127.01 37.50, 127.01 37.51, 127.00 37.51, 127.00 37.50)))"));
		// Parcel PNUs begin with the town code 41110101, so both belong to Pajang.
		server.addParcel(rec("pnu", "4111010100100120000", "a5", "12", "a6", "field",
				"geom", "MULTIPOLYGON(((127.001 37.501, 127.002 37.501, 127.002 37.502, 127.001 37.501)))"));
		server.addParcel(rec("pnu", "4111010100100130001", "a5", "13-1", "a6", "road",
				"geom", "MULTIPOLYGON(((127.003 37.503, 127.004 37.503, 127.004 37.504, 127.003 37.503)))"));
		// This PNU begins 42110101, outside Pajang, so it must not be downloaded: the stored file
		// holds two parcels, not three.
		server.addParcel(rec("pnu", "4211010100100010000", "a5", "1", "a6", "other area", "geom", "MULTIPOLYGON(((128 37, 128.1 37, 128 37.1, 128 37)))"));
		int port;
		// Port 0 lets the system pick a free port; the socket is closed so the server can bind
		// that port.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		server.start(port);
		MainActivity main = AppDriver.start().get();
		SmartMGApplication app = (SmartMGApplication) main.getApplication();
		// Both the development and the production server URLs point at the local server, whichever
		// one the screen uses.
		app.getMagnet_libmain().setDevAppServerURL("http://127.0.0.1:" + port + "/");
		app.getMagnet_libmain().setAppServerURL("http://127.0.0.1:" + port + "/");
		FlightPlanTest.createWork(app, "layer site");
		// the layers come from the server: a server sign-in stops at the licence check in force
		// (SignInTest), so the test begins behind it, working online as that sign-in leaves the app
		globalmain.g_onoffline_flag = 2;

		// Screen 30110 is the public layer download screen, found afterwards by that tag.
		main.viewScreen(30110, null);
		AppDriver.idle(1000);
		DownloadPublicLayerFragment screen = (DownloadPublicLayerFragment) main.getSupportFragmentManager().findFragmentByTag("30110");
		assertNotNull(screen);
		screen.getView().findViewById(R.id.ibtn_addr_search).performClick();
		AppDriver.idle(1500);
		// The popup is shown through the screen's own fragment manager, so it is looked up there
		// by its TAG.
		SearchAddressPopupDialog popup = (SearchAddressPopupDialog) screen.getFragmentManager().findFragmentByTag(SearchAddressPopupDialog.TAG);
		assertNotNull(popup);
		// The spinners sit in the dialog's window, so they are found from its decor view, not the
		// fragment's view.
		View view = popup.getDialog().getWindow().getDecorView();
		Spinner sig = view.findViewById(R.id.spinner_sig);
		// The order matters: the district list is only filled after a province is picked, and the
		// town list after a district.
		pick(view.findViewById(R.id.spinner_ctprvn), "Gyeonggi");
		assertEquals("the province's districts only", 2, sig.getCount());
		pick(sig, "Suwon");
		pick(view.findViewById(R.id.spinner_emd), "Pajang");
		// Searching closes the popup and sets the chosen town on the screen.
		view.findViewById(R.id.btn_search).performClick();
		AppDriver.idle(2000);
		assertTrue(((TextView) screen.getView().findViewById(R.id.tv_address)).getText().toString().endsWith("Pajang"));

		// Downloads the boundary and all parcels of the chosen town; the 1 s idle is all the wait
		// it gets.
		screen.getView().findViewById(R.id.btn_download_all).performClick();
		AppDriver.idle(1000);
		// The last parcel record and the last boundary record are read back for the current work.
		int work = app.getCurrentWorkInfo().workIndex;
		Vector<PolaDczInfoVO> parcels = PolaDczInfoDB.selectForWorkLastJijeog(app, work);
		Vector<PolaDczInfoVO> admin = PolaDczInfoDB.selectForWorkLastAdmin(app, work);
		assertEquals(1, parcels.size());
		assertEquals(1, admin.size());
		// The parcel file, named by its record, is a JSON array of the parcel objects as the
		// server sent them.
		JSONArray stored = new JSONArray(new String(Files.readAllBytes(new File(AppPath.AppDczFilePath, parcels.get(0).getFileName()).toPath()),
				StandardCharsets.UTF_8));
		assertEquals("the area's two parcels", 2, stored.length());
		// The second parcel added to the server is at index 1, so the order is kept.
		assertEquals("13-1", stored.getJSONObject(1).getString("a5"));
		JSONArray boundary = new JSONArray(new String(Files.readAllBytes(new File(AppPath.AppDczFilePath, admin.get(0).getFileName()).toPath()),
				StandardCharsets.UTF_8));
		// "127.01 37.51" is a corner of Pajang's polygon, proving the stored boundary is the
		// town's.
		assertTrue(boundary.getJSONObject(0).getString("geom").contains("127.01 37.51"));
	}
}
