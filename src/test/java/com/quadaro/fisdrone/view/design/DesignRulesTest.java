package com.quadaro.fisdrone.view.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.entity.FileLoadError;
import com.quadaro.fisdrone.entity.point.VipList;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.JSGenerator.JSGenerator;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.clothoid.dxfClothoid;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.workinfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

/** The rules the design jobs rest on: curve stations, vertical curves, point file rows, drawing JS. */
@RunWith(RobolectricTestRunner.class)
public class DesignRulesTest {

	private static String[] row(Vector out, String name) {
		for (Object o : out) {
			String[] r = o.toString().split(",", -1);
			if (name.equals(r[0])) return r;
		}
		throw new AssertionError("no " + name + " row in " + out);
	}

	private static double sta(Vector out, String name) {
		return Double.parseDouble(row(out, name)[1]);
	}

	@Test
	public void arcAndClothoidKeyStations() {
		// a 90 degree turn at IP (1400, 1000): arc R 100 -> tangent 100, arc length 50 pi
		Vector ips = new Vector();
		ips.add("BP,1000,1000,0,0,0,");
		ips.add("IP,1400,1000,100,0,0,");
		ips.add("EP,1400,1400,0,0,0,");
		Vector out = new dxfClothoid().MyClosoidCurve(ips, 20, 10, 10);
		assertEquals(300.0, sta(out, "BC"), 1e-3);
		assertEquals(1300.0, Double.parseDouble(row(out, "BC")[2]), 1e-3);
		assertEquals(1000.0, Double.parseDouble(row(out, "BC")[3]), 1e-3);
		assertEquals(300.0 + 50 * Math.PI, sta(out, "EC"), 1e-2);
		assertEquals(1400.0, Double.parseDouble(row(out, "EC")[2]), 1e-2);
		assertEquals(1100.0, Double.parseDouble(row(out, "EC")[3]), 1e-2);
		assertEquals(300.0 + 50 * Math.PI + 300.0, sta(out, "EP"), 1e-2);

		// the same turn with clothoids A 60 on both sides: L = A^2 / R = 36 each, and from the
		// start of the first to the end of the second clothoid L + R * IA
		ips.set(1, "IP,1400,1000,100,60,60,");
		out = new dxfClothoid().MyClosoidCurve(ips, 20, 10, 10);
		assertEquals(36.0, sta(out, "BC") - sta(out, "BTC"), 1e-2);
		assertEquals(36.0, sta(out, "ETC") - sta(out, "EC"), 1e-2);
		assertEquals(36.0 + 50 * Math.PI, sta(out, "ETC") - sta(out, "BTC"), 1e-2);
	}

	@Test
	public void sampleCurveRuns() {
		// the parameterless curve computes its own three sample IP rows
		new dxfClothoid().MyClosoidCurve();
		new com.quadaro.magnetlib.algorithm.dxfClothoid().MyClosoidCurve();
	}

	private static measurepoint vip(double sta, double h, double width) {
		measurepoint p = new measurepoint();
		p.setMpVipStationDist(sta);
		p.setMpVipHeight(h);
		p.setMpVipWidth(width);
		return p;
	}

	@Test
	public void verticalCurveHeights() {
		// grades +4 % and -4 % meeting at station 100 with a 40 m parabola; the ends get no curve
		Vector<measurepoint> v = new Vector<>();
		v.add(vip(200, 10, 30));
		v.add(vip(100, 14, 40));
		v.add(vip(0, 10, 30));
		v.add(vip(200, 11, 0));	// the same station twice: one is dropped
		VipList list = new VipList(v);
		assertEquals(3, list.mVipList.size());
		assertEquals(0.0, list.mVipList.get(0).getMpVipWidth(), 0);
		assertEquals(12.0, list.calcHeight(50), 1e-9);		// on the grade
		assertEquals(13.2, list.calcHeight(80), 1e-9);		// where the curve begins
		assertEquals(13.5, list.calcHeight(90), 1e-9);
		assertEquals(14 - 0.08 * 40 / 8, list.calcHeight(100), 1e-9);	// middle ordinate (g2 - g1) L / 8
		assertEquals(13.5, list.calcHeight(110), 1e-9);
		assertEquals(0.0, list.calcHeight(250), 0);		// outside the alignment
	}

	@Test
	public void pointFileRows() throws Exception {
		SmartMGApplication app = (SmartMGApplication) RuntimeEnvironment.getApplication();
		app.createMagnetLibMain();	// as the sign-in does
		workinfo work = new workinfo();
		work.workIndex = 7;
		Vector<workinfo> works = new Vector<>();
		works.add(work);
		app.getMagnet_libmain().setWorkInfoList(works);
		app.getMagnet_libmain().setWorkInfo(7);

		File dir = RuntimeEnvironment.getApplication().getFilesDir();
		File csv = new File(dir, "rows.csv");
		// full row, a row without height, a short row, an unknown code
		Files.write(csv.toPath(), "A,451600,198000,10\nB,451610,198010\nC,5\nD,451620,198020,3,NOSUCHCODE\n".getBytes(Charset.forName("EUC-KR")));
		Object[] got = read(app, csv, true);
		Vector<measurepoint> pts = (Vector<measurepoint>) got[0];
		FileLoadError err = (FileLoadError) got[1];
		assertEquals(3, pts.size());
		assertEquals("B", pts.get(1).getMeasurePointName());
		assertEquals(198010.0, pts.get(1).getOriginY(), 1e-6);
		assertEquals(200, pts.get(0).getMpType());
		assertEquals("[3]", err.getErrorListWithType(0).toString());
		assertEquals("[4]", err.getErrorListWithType(2).toString());

		// TXT: a line with a tab splits on tabs only
		File txt = new File(dir, "rows.txt");
		Files.write(txt.toPath(), "T1\t451600,5\t198000\t1\nT2,451700,198100,2\n".getBytes(Charset.forName("EUC-KR")));
		got = read(app, txt, false);
		pts = (Vector<measurepoint>) got[0];
		assertEquals(2, pts.size());
		assertEquals(0.0, pts.get(0).getOriginX(), 0);	// "451600,5" is no number
		assertEquals(451700.0, pts.get(1).getOriginX(), 1e-6);
		assertEquals(400, pts.get(1).getMpType());
	}

	private static Object[] read(SmartMGApplication app, File f, boolean csv) throws Exception {
		Object[] got = new Object[2];
		Handler h = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				got[msg.what - 1] = msg.obj;
			}
		};
		new AsyncFileOpen(app, f, csv, h).execute();
		for (int i = 0; i < 100 && got[1] == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(got[0]);
		assertNotNull(got[1]);
		return got;
	}

	@Test
	public void drawingScriptAndWhenItIsMade() throws Exception {
		new File(AppPath.DrawingsFilePath).mkdirs();
		new File(AppPath.ViewDrawingPath).mkdirs();
		new File(AppPath.ViewMapBgPath).mkdirs();
		String dxf = String.join("\n", "0", "SECTION", "2", "ENTITIES",
				"0", "LWPOLYLINE", "8", "Lot(1)", "90", "3", "70", "1", "10", "0", "20", "0", "10", "30", "20", "0", "10", "30", "20", "40",
				"0", "TEXT", "8", "Txt", "10", "5", "20", "6", "40", "2", "1", "it's [A]",
				"0", "ENDSEC", "0", "EOF", "");
		Files.write(new File(AppPath.DrawingsFilePath, "lot.dxf").toPath(), dxf.getBytes(StandardCharsets.US_ASCII));
		assertFalse("no name, nothing to make", Util.checkDrawFileDown(null, null, ""));
		assertTrue("the drawing has no script yet", Util.checkDrawFileDown(null, null, "lot.dxf"));

		workinfo work = new workinfo();
		JSGenerator gen = new JSGenerator(work);
		gen.generatorJS(AppPath.DrawingsFilePath, "lot.dxf", AppPath.ViewDrawingPath, "lot.js", false);
		assertTrue("one script is not enough", Util.checkDrawFileDown(null, null, "lot.dxf"));
		gen.generatorJS(AppPath.DrawingsFilePath, "lot.dxf", AppPath.ViewMapBgPath, "lot.js", true);
		assertFalse("both scripts made", Util.checkDrawFileDown(null, null, "lot.dxf"));

		String js = new String(Files.readAllBytes(new File(AppPath.ViewDrawingPath, "lot.js").toPath()), StandardCharsets.UTF_8);
		// a closed polyline repeats its first vertex; the text and layer names lose quote and brackets
		assertTrue(js, js.contains("[[0.0,0.0,0.0],[30.0,0.0,0.0],[30.0,40.0,0.0],[0.0,0.0,0.0]]"));
		assertTrue(js, js.contains("'it s  A  '"));
		assertTrue(js, js.contains("polaMap.drawing_addlayer('Lot 1  ');"));
		// the extents come from the entities when the header has none
		assertTrue(js, js.contains("var boundary_lt_x=0.0;var boundary_lt_y=40.0;var boundary_rb_x=30.0;var boundary_rb_y=0.0;"));
	}
}
