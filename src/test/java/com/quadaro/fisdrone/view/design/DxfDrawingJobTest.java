package com.quadaro.fisdrone.view.design;

import static com.quadaro.fisdrone.view.design.DesignJobs.screen;
import static com.quadaro.fisdrone.view.design.DesignJobs.shown;
import static com.quadaro.fisdrone.view.design.DesignJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.TableLayout;

import com.quadaro.fisdrone.AppDriver;
import com.quadaro.fisdrone.androdxfglviewer.DXFFileDrawing;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.Vec2;
import com.quadaro.fisdrone.androdxfglviewer.Environment;
import com.quadaro.fisdrone.androdxfglviewer.MyGLRenderer;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.main.MainActivity;
import com.quadaro.fisdrone.view.map.PolarisCommonOnCADMapFragment;
import com.quadaro.fisdrone.view.work.LocalFileList;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.polarisms.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Job 3, a DXF drawing: imported into a work from the layer screen (30100 -> local file list ->
 * JSGenerateTask), loaded by the CAD view with a point picked on it, and served as the web-map
 * drawing by MainActivity's web server.
 */
@RunWith(RobolectricTestRunner.class)
public class DxfDrawingJobTest {

	private ActivityController<MainActivity> main;

	@After
	public void tearDown() {
		Environment.editable_flag = false;
		if (main != null) main.pause().stop().destroy();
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
		new File(AppPath.DrawingsFilePath).mkdirs();
		Files.write(new File(AppPath.DrawingsFilePath, "plan.dxf").toPath(), planDxf().getBytes(StandardCharsets.US_ASCII));

		// layer management -> add a file -> pick plan.dxf in the local list -> select
		LayerManagementFragment layers = screen(a, 30100, null, LayerManagementFragment.class);
		layers.getView().findViewById(R.id.lin_add_file).performClick();
		LocalFileList files = shown(a, "20012", LocalFileList.class);
		TableLayout list = files.getView().findViewById(R.id.table_list);
		assertEquals(1, list.getChildCount());
		list.getChildAt(0).performClick();
		AppDriver.idle(200);
		files.getView().findViewById(R.id.btn_select_file).performClick();
		waitFor(() -> Util.jsFileCheck("plan.dxf") && Util.jsMapFileCheck("plan.dxf")
				&& a.getSupportFragmentManager().findFragmentByTag("20012") == null, 10000);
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

		// CAD view for adding design points: the renderer loads the drawing (no GL context here,
		// so the test drives the renderer's surface callbacks). The view lower-cases the drawing
		// folder's path, which the device's shared storage ignores; here a link stands for that.
		java.nio.file.Path drawings = new File(AppPath.DrawingsFilePath).toPath();
		java.nio.file.Path lower = new File(AppPath.DrawingsFilePath.toLowerCase()).toPath();
		if (!Files.exists(lower)) {
			Files.createDirectories(lower.getParent());
			Files.createSymbolicLink(lower, drawings);
		}
		Bundle args = new Bundle();
		args.putInt("map_type", PolarisCommonOnCADMapFragment.CADMAP_DRAWING_FOR_DESIGN_ADD_POINT);
		PolarisCommonOnCADMapFragment cad = screen(a, 70600, args, PolarisCommonOnCADMapFragment.class);
		MyGLRenderer gl = cad.mGLView.mRenderer;
		gl.onSurfaceCreated(null, null);
		gl.onSurfaceChanged(null, 1080, 1920);
		gl.onDrawFrame(null);
		AppDriver.idle(300);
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
}
