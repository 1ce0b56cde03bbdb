package com.quadaro.fisdrone.view.design;

import static com.quadaro.fisdrone.view.design.DesignJobs.screen;
import static com.quadaro.fisdrone.view.design.DesignJobs.shown;
import static com.quadaro.fisdrone.view.design.DesignJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static telvonex.quadaro.com.telvonex.MainActivityTest.lit;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.quadaro.fisdrone.AppDriver;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.androdxfglviewer.DXFFileDrawing;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.DxfImporter;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.Vec2;
import com.quadaro.fisdrone.androdxfglviewer.Environment;
import com.quadaro.fisdrone.androdxfglviewer.MyGLRenderer;
import com.quadaro.fisdrone.androdxfglviewer.UI.LayerCheckDialog;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.main.MainActivity;
import com.quadaro.fisdrone.view.map.PolarisCommonOnCADMapFragment;
import com.quadaro.fisdrone.view.work.LocalFileList;
import com.quadaro.magnetlib.globalmain;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.polarisms.R;

import telvonex.quadaro.com.telvonex.GlobalDxfInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * A DXF drawing: imported into a work from the layer screen (30100 -> local file list ->
 * JSGenerateTask), shown by the layer screen's viewer, loaded by the CAD view with a point picked on
 * it, and served as the web-map drawing by MainActivity's web server; a DWG converted by the company
 * server, its DXF fetched and set.
 */
@RunWith(RobolectricTestRunner.class)
public class DxfDrawingJobTest {

	private ActivityController<MainActivity> main;

	@After
	public void tearDown() {
		Environment.editable_flag = false;
		if (main != null) main.pause().stop().destroy();
		clearDrawings();
	}

	/** The app's folders stay those of the first test run, so each test leaves no drawing behind. */
	static void clearDrawings() {
		for (String dir : new String[]{AppPath.DrawingsFilePath, AppPath.ViewDrawingPath, AppPath.ViewMapBgPath}) {
			File[] old = new File(dir).listFiles(File::isFile);
			if (old != null) for (File f : old) f.delete();
		}
	}

	/** GET from the app's web server (port 7124); while the port is taken the activity restarts it on resume. */
	private String get(String query) throws Exception {
		for (int i = 0; ; i++) {
			try {
				HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:7124/" + query).openConnection();
				try (InputStream in = http.getInputStream()) {
					assertEquals(200, http.getResponseCode());
					return new String(in.readAllBytes(), StandardCharsets.UTF_8);
				}
			} catch (java.net.ConnectException e) {
				if (i == 20) throw e;
				main.pause().resume();
				Thread.sleep(250);
			}
		}
	}

	/** A small drawing in Korean TM metres: one line, one point, header extents. */
	static String planDxf() {
		return String.join("\n", "0", "SECTION", "2", "HEADER",
				"9", "$EXTMIN", "10", "200000.0", "20", "450000.0", "30", "0.0",
				"9", "$EXTMAX", "10", "200100.0", "20", "450050.0", "30", "0.0",
				"0", "ENDSEC", "0", "SECTION", "2", "ENTITIES",
				"0", "LINE", "8", "Road", "10", "200000.0", "20", "450000.0", "30", "0.0", "11", "200100.0", "21", "450050.0", "31", "0.0",
				"0", "POINT", "8", "Pts", "10", "200040.0", "20", "450030.0", "30", "0.0",
				"0", "ENDSEC", "0", "EOF", "");
	}

	@Test
	public void importedDrawingIsViewedPickedAndServed() throws Exception {
		main = AppDriver.start();
		MainActivity a = main.get();
		workinfo work = DesignJobs.newWork(a, "cad site");
		writeDrawing("plan.dxf", planDxf().getBytes(StandardCharsets.US_ASCII));

		// layer management -> add a file -> pick plan.dxf in the local list -> select
		importDrawing(a, "plan.dxf");
		assertTrue("the viewer drawing is made", Util.jsFileCheck("plan.dxf"));
		assertTrue("the map drawing is made", Util.jsMapFileCheck("plan.dxf"));
		assertEquals("plan.dxf", work.workBgFile);
		String js = new String(Files.readAllBytes(new File(AppPath.ViewDrawingPath, "plan.js").toPath()), StandardCharsets.UTF_8);
		// the viewer drawing keeps the work's TM coordinates (EPSG 5186); the map drawing is for the web
		// map's projection (with the plane map selected, 100000, its points stay plane coordinates)
		assertTrue(js.substring(0, Math.min(400, js.length())), js.startsWith("polaMap.startDrawingRendering();"));
		assertTrue(js.contains("var boundary_lt_x=200000.0;var boundary_lt_y=450050.0;var boundary_rb_x=200100.0;var boundary_rb_y=450000.0;"));
		assertTrue(js.contains("/*version=2;epsg=5186*/"));
		assertTrue(js.contains("[[200000.0,450000.0,0.0],[200100.0,450050.0,0.0]]"));
		assertTrue(js.endsWith("polaMap.endDrawingRendering();"));
		String mapJs = new String(Files.readAllBytes(new File(AppPath.ViewMapBgPath, "plan.js").toPath()), StandardCharsets.UTF_8);
		assertTrue(mapJs.contains("epsg=" + com.quadaro.fisdrone.utility.JSGenerator.JSInfo.EPSG_DAUM + "*/"));

		// the web map asks MainActivity's web server for the drawing
		String served = get("?path=x&name=plan.dxf&base_map=100000");
		assertEquals(js.replace("\n", ""), served);
		// a name that climbs out of the drawing folder is refused, though the file is there
		Files.write(new File(AppPath.AppMainPath, "secret.js").toPath(), "var secret = 1;".getBytes(StandardCharsets.US_ASCII));
		assertEquals("", get("?path=x&name=..%2Fsecret.dxf&base_map=100000"));

		// the layer screen's viewer opens it with its entities and extents
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.threshold = 256L << 20;	// the device's memory, which the viewer sizes its bitmap by
		shadowOf(a.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
		screen(a, 30100, null, LayerManagementFragment.class).getView().findViewById(R.id.btn_view_rmap).performClick();
		shown(a, "70400", RAmapViewerFragment.class);
		assertNotNull("the viewer has the drawing", GlobalDxfInfo.drawing);
		assertEquals(2, GlobalDxfInfo.drawing.secEntities.insMSpace.block.size());
		assertEquals(100.0, GlobalDxfInfo.getDxfWidth(), 1e-6);
		assertEquals(50.0, GlobalDxfInfo.getDxfHeight(), 1e-6);

		// CAD view for adding design points: the renderer loads the drawing (no GL context here,
		// so the test drives the renderer's surface callbacks)
		MyGLRenderer gl = cadForDesign(a).mGLView.mRenderer;
		DXFFileDrawing drawing = gl.mObjDrawing.getDxfFileDrawing();
		assertNotNull("the drawing is loaded", drawing);
		assertEquals("plan.dxf", drawing.file_information.File_Name);
		assertEquals(2, drawing.mDxfDrawing.secEntities.insMSpace.block.size());
		assertEquals(200000.0, drawing.getDxf_lefttopx(), 1e-6);
		assertEquals(100.0, drawing.getDxfWidth(), 1e-6);
		assertEquals(50.0, drawing.getDxfHeight(), 1e-6);

		// pick: touch the screen where the point (moved with the drawing's centre to the origin) is
		double px = 200040.0 - drawing.getTotalDistX(), py = 450030.0 - drawing.getTotalDistY();
		Vec2 o = gl.convertScreenCoords(0, 0), ex = gl.convertScreenCoords(1, 0), ey = gl.convertScreenCoords(0, 1);
		float sx = (float) ((px - o.x) / (ex.x - o.x)), sy = (float) ((py - o.y) / (ey.y - o.y));
		assertTrue("edit mode for picking", Environment.editable_flag);
		gl.touchEvent(sx, sy);
		gl.onDrawFrame(null);
		AppDriver.idle(300);
		assertNotNull("the point is picked", Environment.Select_Obj.selectPoint);
		assertEquals("Pts", Environment.Select_Obj.selectPoint.getLayer_name());
		assertEquals(px, Environment.Select_Obj.selectPoint.GetVertsPoint().x, 1e-3);
		assertEquals(py, Environment.Select_Obj.selectPoint.GetVertsPoint().y, 1e-3);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void nestedBlockIsViewedWhereItsOuterInsertPutsIt() throws Exception {
		// block IN holds the line (0,0)-(10,0); block OUT holds IN inserted at (20,30); OUT is
		// inserted at (50,10), which puts the line from (70,40) to (80,40)
		String dxf = String.join("\n", "0", "SECTION", "2", "HEADER",
				"9", "$EXTMIN", "10", "0.0", "20", "0.0", "30", "0.0",
				"9", "$EXTMAX", "10", "100.0", "20", "50.0", "30", "0.0", "0", "ENDSEC",
				"0", "SECTION", "2", "BLOCKS",
				"0", "BLOCK", "8", "0", "2", "IN", "70", "0", "10", "0", "20", "0", "30", "0",
				"0", "LINE", "8", "0", "10", "0", "20", "0", "11", "10", "21", "0", "0", "ENDBLK",
				"0", "BLOCK", "8", "0", "2", "OUT", "70", "0", "10", "0", "20", "0", "30", "0",
				"0", "INSERT", "8", "0", "2", "IN", "10", "20", "20", "30", "0", "ENDBLK", "0", "ENDSEC",
				"0", "SECTION", "2", "ENTITIES", "0", "INSERT", "8", "0", "2", "OUT", "10", "50", "20", "10",
				"0", "ENDSEC", "0", "EOF", "");
		main = AppDriver.start();
		MainActivity a = main.get();
		DesignJobs.newWork(a, "block site");
		writeDrawing("blocks.dxf", dxf.getBytes(StandardCharsets.US_ASCII));
		importDrawing(a, "blocks.dxf");

		// the layer screen's viewer draws the drawing into its bitmap, one pixel a metre
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.threshold = 256L << 20;
		shadowOf(a.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
		GlobalDxfInfo.bm_drawable = null;
		screen(a, 30100, null, LayerManagementFragment.class).getView().findViewById(R.id.btn_view_rmap).performClick();
		shown(a, "70400", RAmapViewerFragment.class);
		waitFor(() -> GlobalDxfInfo.bm_drawable != null, 10000);
		Bitmap bm = GlobalDxfInfo.bm_drawable.getBitmap();
		assertEquals(100, bm.getWidth());
		assertTrue("the line is where both inserts put it", lit(bm, 75, 40));
		assertTrue("not where the inner insert alone puts it", !lit(bm, 25, 30));
	}

	@Test
	public void frozenAndLockedLayerIsLeftOut() throws Exception {
		// layer Old is frozen and locked (70 = 5), layer Road only locked (70 = 4)
		String dxf = String.join("\n", "0", "SECTION", "2", "TABLES", "0", "TABLE", "2", "LAYER",
				"0", "LAYER", "2", "Old", "70", "5", "62", "7", "0", "LAYER", "2", "Road", "70", "4", "62", "7",
				"0", "ENDTAB", "0", "ENDSEC", "0", "SECTION", "2", "ENTITIES",
				"0", "LINE", "8", "Old", "10", "0", "20", "0", "11", "1", "21", "1",
				"0", "LINE", "8", "Road", "10", "0", "20", "0", "11", "2", "21", "1",
				"0", "ENDSEC", "0", "EOF", "");
		writeDrawing("layers.dxf", dxf.getBytes(StandardCharsets.US_ASCII));
		DxfImporter importer = new DxfImporter();
		importer.importFile(new File(AppPath.DrawingsFilePath, "layers.dxf").getPath());
		assertEquals(Arrays.asList("Old"), importer.desel_layerlist);
	}

	@Test
	public void layerDialogWithoutDrawingShowsNothing() throws Exception {
		main = AppDriver.start();
		MainActivity a = main.get();
		DesignJobs.newWork(a, "no drawing");
		Bundle args = new Bundle();
		args.putInt("map_type", PolarisCommonOnCADMapFragment.CADMAP_DRAWING_FOR_DESIGN_ADD_POINT);
		MyGLRenderer gl = screen(a, 70600, args, PolarisCommonOnCADMapFragment.class).mGLView.mRenderer;

		// the renderer has no drawing object yet: the layer dialog shows nothing
		assertNull(gl.mObjDrawing);
		LayerCheckDialog layers = new LayerCheckDialog();
		layers.show(a.getSupportFragmentManager(), "LayerList");
		AppDriver.idle(300);
		assertNull(layers.getDialog());

		// a drawing object with no file drawing loaded: nothing either
		gl.onSurfaceCreated(null, null);
		assertNull(gl.mObjDrawing.getDxfFileDrawing());
		layers = new LayerCheckDialog();
		layers.show(a.getSupportFragmentManager(), "LayerList2");
		AppDriver.idle(300);
		assertNull(layers.getDialog());
	}

	/** Writes the one drawing of the drawing folder (what another test class left there goes first). */
	static void writeDrawing(String name, byte[] content) throws Exception {
		clearDrawings();
		new File(AppPath.DrawingsFilePath).mkdirs();
		Files.write(new File(AppPath.DrawingsFilePath, name).toPath(), content);
	}

	/** Layer management -> add a file -> the one file of the local list -> select. */
	static void importDrawing(MainActivity a, String name) {
		LayerManagementFragment layers = screen(a, 30100, null, LayerManagementFragment.class);
		layers.getView().findViewById(R.id.lin_add_file).performClick();
		LocalFileList files = shown(a, "20012", LocalFileList.class);
		TableLayout list = files.getView().findViewById(R.id.table_list);
		assertEquals(1, list.getChildCount());
		list.getChildAt(0).performClick();
		AppDriver.idle(200);
		files.getView().findViewById(R.id.btn_select_file).performClick();
		waitFor(() -> name.equals(a.getSupportFragmentManager().findFragmentByTag("20012") == null
				? SmartMGApplication.getApp().getCurrentWorkInfo().workBgFile : ""), 10000);
	}

	/** The CAD view for adding design points, with the work's drawing loaded. */
	static PolarisCommonOnCADMapFragment cadForDesign(MainActivity a) throws Exception {
		Bundle args = new Bundle();
		args.putInt("map_type", PolarisCommonOnCADMapFragment.CADMAP_DRAWING_FOR_DESIGN_ADD_POINT);
		PolarisCommonOnCADMapFragment cad = screen(a, 70600, args, PolarisCommonOnCADMapFragment.class);
		MyGLRenderer gl = cad.mGLView.mRenderer;
		gl.onSurfaceCreated(null, null);
		gl.onSurfaceChanged(null, 1080, 1920);
		gl.onDrawFrame(null);
		AppDriver.idle(300);
		assertNotNull("the drawing is loaded", gl.mObjDrawing.getDxfFileDrawing());
		return cad;
	}

	/** Touches the screen where the drawing's TM point (x, y) is shown. */
	static void touch(MyGLRenderer gl, double x, double y) {
		DXFFileDrawing drawing = gl.mObjDrawing.getDxfFileDrawing();
		double px = x - drawing.getTotalDistX(), py = y - drawing.getTotalDistY();
		Vec2 o = gl.convertScreenCoords(0, 0), ex = gl.convertScreenCoords(1, 0), ey = gl.convertScreenCoords(0, 1);
		gl.touchEvent((float) ((px - o.x) / (ex.x - o.x)), (float) ((py - o.y) / (ey.y - o.y)));
		gl.onDrawFrame(null);
		AppDriver.idle(300);
	}

	/** Design points stored in SQLite for the work: name, X (north), Y (east), in the order added. */
	private static List<Object[]> storedDesignPoints(MainActivity a, int work) {
		List<Object[]> rows = new ArrayList<>();
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(a.getDatabasePath(globalmain.dbName).getPath(), null, SQLiteDatabase.OPEN_READONLY);
				Cursor c = db.rawQuery("SELECT m.mpName, m.mpX, m.mpY FROM tbl_measure m, tbl_surveydesign d"
				+ " WHERE d.measureidx = m.measureidx AND d.work_Idx = ? ORDER BY m.measureidx", new String[]{String.valueOf(work)})) {
			while (c.moveToNext()) rows.add(new Object[]{c.getString(0), c.getDouble(1), c.getDouble(2)});
		}
		return rows;
	}

	@Test
	public void lineDividedIntoDesignPoints() throws Exception {
		main = AppDriver.start();
		MainActivity a = main.get();
		workinfo work = DesignJobs.newWork(a, "divide site");
		writeDrawing("plan.dxf", planDxf().getBytes(StandardCharsets.US_ASCII));
		importDrawing(a, "plan.dxf");
		PolarisCommonOnCADMapFragment cad = cadForDesign(a);

		// pick the road line (200000,450000)-(200100,450050) away from the point, divide it into 4
		touch(cad.mGLView.mRenderer, 200020.0, 450010.0);
		assertNotNull("the line is picked", Environment.Select_Obj.selectLine);
		EditText n = cad.getView().findViewById(R.id.et_ExtruNgap);
		n.setText("4");
		cad.getView().findViewById(R.id.btn_ExtruNgap).performClick();
		AppDriver.idle(300);
		ListView list = cad.getView().findViewById(R.id.list_point);
		assertEquals("both ends and three points between", 5, list.getAdapter().getCount());
		// pressed again, the same division runs from the other end; a third press turns it back
		cad.getView().findViewById(R.id.btn_ExtruNgap).performClick();
		AppDriver.idle(300);
		assertEquals(5, list.getAdapter().getCount());
		assertEquals(200100.0, ((measurepoint) list.getAdapter().getItem(0)).getOriginY(), 1e-3);
		cad.getView().findViewById(R.id.btn_ExtruNgap).performClick();
		AppDriver.idle(300);
		assertEquals(200000.0, ((measurepoint) list.getAdapter().getItem(0)).getOriginY(), 1e-3);

		// add them all as design points, named from the typed name on
		((EditText) cad.getView().findViewById(R.id.et_point_name)).setText("D1");
		cad.getView().findViewById(R.id.btn_add_all).performClick();
		AppDriver.idle(300);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> storedDesignPoints(a, work.workIndex).size() >= 5, 10000);
		List<Object[]> rows = storedDesignPoints(a, work.workIndex);
		assertEquals(5, rows.size());
		for (int i = 0; i < 5; i++) {
			// X is the north (drawing y), Y the east (drawing x); even steps of 25 m east, 12.5 m north
			assertEquals(450000.0 + 12.5 * i, (double) rows.get(i)[1], 1e-3);
			assertEquals(200000.0 + 25.0 * i, (double) rows.get(i)[2], 1e-3);
		}
		assertEquals("D1", rows.get(0)[0]);
		// and the screen's design list holds them once the add is answered
		waitFor(() -> work.workMeasure.designPointList().size() >= 5, 5000);
		assertEquals(5, work.workMeasure.designPointList().size());
	}

	@Test
	public void dwgDrawingIsSetOnTheWorkAndViewedOutside() throws Exception {
		main = AppDriver.start();
		MainActivity a = main.get();
		workinfo work = DesignJobs.newWork(a, "dwg site");
		// the app never reads a DWG itself (no DWG reader): a file with an R2000 signature will do
		byte[] dwg = new byte[256];
		System.arraycopy("AC1015".getBytes(StandardCharsets.US_ASCII), 0, dwg, 0, 6);
		writeDrawing("plan.dwg", dwg);

		// offline work in the field, no network: the device loses its connection
		ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
		shadowOf(cm).setActiveNetworkInfo(null);
		for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) cb.onLost(ShadowNetwork.newInstance(1));

		LayerManagementFragment layers = screen(a, 30100, null, LayerManagementFragment.class);
		layers.getView().findViewById(R.id.lin_add_file).performClick();
		LocalFileList files = shown(a, "20012", LocalFileList.class);
		TableLayout list = files.getView().findViewById(R.id.table_list);
		assertEquals(1, list.getChildCount());
		list.getChildAt(0).performClick();
		AppDriver.idle(200);
		// the DWG-to-DXF conversion is the company server's: without a network it is refused
		AlertDialog shownBefore = ShadowAlertDialog.getLatestAlertDialog();
		files.getView().findViewById(R.id.btn_dwg_to_dxf).performClick();
		AppDriver.idle(200);
		assertEquals(a.getString(R.string.check_you_network_status), ShadowToast.getTextOfLatestToast());
		assertSame(shownBefore, ShadowAlertDialog.getLatestAlertDialog());
		// selected as it is, the DWG becomes the work's drawing (no drawing script is made from it)
		files.getView().findViewById(R.id.btn_select_file).performClick();
		waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("20012") == null, 10000);
		assertEquals("plan.dwg", work.workBgFile);
		assertTrue(!Util.jsFileCheck("plan.dwg") && !Util.jsMapFileCheck("plan.dwg"));
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(a.getDatabasePath(globalmain.dbName).getPath(), null, SQLiteDatabase.OPEN_READONLY);
				Cursor c = db.rawQuery("SELECT workBgFile FROM tbl_workinfo WHERE work_Idx = ?", new String[]{String.valueOf(work.workIndex)})) {
			assertTrue(c.moveToFirst());
			assertEquals("plan.dwg", c.getString(0));
		}

		// the layer screen shows it, and viewing it hands it to a DWG viewer installed on the device
		shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("dwg", "image/vnd.dwg");
		ComponentName viewer = new ComponentName("org.example.dwgviewer", "org.example.dwgviewer.View");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("file");
		filter.addDataScheme("content");
		filter.addDataType("image/vnd.dwg");
		shadowOf(a.getPackageManager()).addActivityIfNotPresent(viewer);
		shadowOf(a.getPackageManager()).addIntentFilterForActivity(viewer, filter);
		layers = screen(a, 30100, null, LayerManagementFragment.class);
		assertEquals("plan.dwg", ((TextView) layers.getView().findViewById(R.id.tv_file_name)).getText().toString());
		// the app's folders stay those of the first test run: the storage root the file provider
		// shares from is set to theirs, as on a device, where it never moves
		ShadowEnvironment.setExternalStorageDirectory(new File(AppPath.RootPath).toPath());
		ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
		// as on a device for an app targeting API 24 and later, a file:// URI handed out is fatal
		ReflectionHelpers.callStaticMethod(StrictMode.class, "enableDeathOnFileUriExposure");
		try {
			layers.getView().findViewById(R.id.btn_view_rmap).performClick();
		} finally {
			ReflectionHelpers.callStaticMethod(StrictMode.class, "disableDeathOnFileUriExposure");
		}
		Intent view = shadowOf(a).getNextStartedActivity();
		assertNotNull("the DWG goes to the outside viewer", view);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("content", view.getData().getScheme());
		assertTrue("the viewer may read it", (view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		try (InputStream in = a.getContentResolver().openInputStream(view.getData())) {
			assertTrue("the viewer reads the DWG", Arrays.equals(dwg, in.readAllBytes()));
		}
		assertEquals("image/vnd.dwg", view.getType());
	}

	@Test
	public void dwgConvertedOnTheServerIsFetchedAndSet() throws Exception {
		standin.CompanyServer server = new standin.CompanyServer();
		server.start(standin.CompanyServer.DEFAULT_PORT);
		try {
			main = DesignJobs.online(server);
			MainActivity a = main.get();
			workinfo work = DesignJobs.newWork(a, "dwg online site");
			byte[] dwg = new byte[256];
			System.arraycopy("AC1015".getBytes(StandardCharsets.US_ASCII), 0, dwg, 0, 6);
			writeDrawing("plan.dwg", dwg);

			// layer management -> add a file -> plan.dwg -> convert on the server, confirmed
			LayerManagementFragment layers = screen(a, 30100, null, LayerManagementFragment.class);
			layers.getView().findViewById(R.id.lin_add_file).performClick();
			LocalFileList files = shown(a, "20012", LocalFileList.class);
			TableLayout list = files.getView().findViewById(R.id.table_list);
			list.getChildAt(0).performClick();
			AppDriver.idle(200);
			files.getView().findViewById(R.id.btn_dwg_to_dxf).performClick();
			AppDriver.idle(200);
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// the converted drawing is fetched into the drawing folder and listed beside the DWG
			File dxf = new File(AppPath.DrawingsFilePath, "plan.dxf");
			waitFor(() -> list.getChildCount() == 2, 10000);
			assertTrue("the DXF is fetched", dxf.isFile());
			assertEquals(new String(server.file("plan.dxf"), StandardCharsets.US_ASCII), new String(Files.readAllBytes(dxf.toPath()), StandardCharsets.US_ASCII));

			// picked (the list is by name: plan.dwg, plan.dxf) and selected, it is the work's drawing
			list.getChildAt(1).performClick();
			AppDriver.idle(200);
			files.getView().findViewById(R.id.btn_select_file).performClick();
			waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("20012") == null, 10000);
			assertEquals("plan.dxf", work.workBgFile);
		} finally {
			server.stop();
		}
	}
}
