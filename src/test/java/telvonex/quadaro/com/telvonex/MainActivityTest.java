/*
 * Robolectric tests that drive MainActivity the way a user would: setUp writes plan.dxf into the
 * cad folder and starts the activity, open() picks a file in the Open button's chooser, and
 * select() fires an options-menu export. Each export lands in the cad folder under a generated
 * name, which output() finds by prefix and suffix. The test then checks it by parsing DXF back
 * with DCdxfGet, decoding PNG or JPG, or searching SVG, JS or PDF text. Opened drawings and
 * rendered bitmaps are read from the static GlobalDxfInfo. Tests that wait for a new bitmap reset
 * bm_drawable to null before opening.
 */
package telvonex.quadaro.com.telvonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Debug;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quadaro.dcdxf.dcdxf.DCdxfGet;
import com.quadaro.dcdxf.dcdxf.DCdxfGetBuffer;
import com.quadaro.dcdxf.dcxxf.DCxxf;
import com.quadaro.dcdxf.dcxxf.DCxxfEntLine;
import com.quadaro.dcdxf.dcxxf.DCxxfGfxPointW;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The DXF test viewer's jobs, started from MainActivity: open a DXF file and draw it, and save
 * the drawing as DXF, PNG, JPG, PDF, SVG and JS.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MainActivityTest.MemoryInfoShadow.class)
public class MainActivityTest {

	/** The viewer logs each process' memory; Robolectric's ActivityManager has none to give. */
	@Implements(ActivityManager.class)
	public static class MemoryInfoShadow extends ShadowActivityManager {
		@Implementation
		protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
			// One empty MemoryInfo per pid, so the result has the same length as pids; an empty
			// pids array gives an empty result.
			Debug.MemoryInfo[] info = new Debug.MemoryInfo[pids.length];
			for (int i = 0; i < pids.length; i++) info[i] = new Debug.MemoryInfo();
			return info;
		}
	}

	/** lines, an arc, a circle, a text, a polyline (with a bulge) and a block insert: 7 entities */
	static final String DXF = String.join("\n",
			"0", "SECTION", "2", "TABLES", "0", "TABLE", "2", "LAYER",
			"0", "LAYER", "2", "WALLS", "70", "0", "62", "1", "6", "CONTINUOUS", "0", "ENDTAB", "0", "ENDSEC",
			"0", "SECTION", "2", "BLOCKS",
			"0", "BLOCK", "8", "0", "2", "MARK", "70", "0", "10", "0.0", "20", "0.0", "30", "0.0",
			"0", "LINE", "8", "0", "10", "-5", "20", "0", "11", "5", "21", "0",
			"0", "CIRCLE", "8", "0", "10", "0", "20", "0", "40", "5",
			"0", "ENDBLK", "0", "ENDSEC",
			"0", "SECTION", "2", "ENTITIES",
			"0", "LINE", "8", "WALLS", "10", "0", "20", "0", "30", "0", "11", "400", "21", "0", "31", "0",
			"0", "LINE", "8", "WALLS", "62", "3", "10", "400", "20", "0", "11", "400", "21", "300",
			"0", "ARC", "8", "0", "10", "200", "20", "150", "40", "50", "50", "0", "51", "90",
			"0", "CIRCLE", "8", "0", "10", "100", "20", "100", "40", "30",
			"0", "TEXT", "8", "0", "10", "50", "20", "250", "40", "12", "1", "Plan A",
			"0", "LWPOLYLINE", "8", "WALLS", "90", "3", "70", "1", "10", "10", "20", "10", "42", "1.0", "10", "60", "20", "10", "10", "60", "20", "60",
			"0", "INSERT", "8", "0", "2", "MARK", "10", "300", "20", "200", "41", "2", "42", "2", "50", "45",
			"0", "ENDSEC", "0", "EOF", "");

	/** a closed triangle, whose edge from (100,100) back to (0,0) comes from its closed flag, and a point */
	static final String SHAPES = String.join("\n",
			"0", "SECTION", "2", "ENTITIES",
			"0", "LWPOLYLINE", "8", "0", "90", "3", "70", "1", "10", "0", "20", "0", "10", "100", "20", "0", "10", "100", "20", "100",
			"0", "POINT", "8", "0", "10", "20", "20", "80",
			"0", "ENDSEC", "0", "EOF", "");

	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	/**
	 * The cad folder under external storage, which holds both the files the tests open and the
	 * files the viewer writes; output() searches it.
	 */
	private File cad;

	@Before
	public void setUp() throws Exception {
		// mkdirs returns false when the folder already exists, and that result is not checked.
		cad = new File(Environment.getExternalStorageDirectory(), "TelvoNex/cad");
		cad.mkdirs();
		try (FileWriter w = new FileWriter(new File(cad, "plan.dxf"))) {
			w.write(DXF);
		}
		// plan.dxf is written before the activity starts.
		controller = start();
		activity = controller.get();
	}

	/** Starts the viewer on a device with 512 MB (it sizes its bitmaps by the memory threshold). */
	static ActivityController<MainActivity> start() {
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 64L << 20 is 67,108,864 bytes (64 MB) and 512L << 20 is 536,870,912 bytes (512 MB); the
		// chained assignment gives availMem and totalMem the same value.
		memory.threshold = 64L << 20;
		memory.availMem = memory.totalMem = 512L << 20;
		// Set before buildActivity, so the activity's creation already sees these memory figures.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setMemoryInfo(memory);
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	@After
	public void tearDown() {
		// activity is null when setUp failed before assigning it, and there is then nothing to
		// tear down.
		if (activity == null) return;
		// The view's thread is paused first; then the controller walks the lifecycle back through
		// pause, stop and destroy.
		activity.graphicsView2.setThreadPause();
		controller.pause().stop().destroy();
	}

	private void openPlan() {
		open(activity, "plan.dxf");
	}

	/** Opens a file of the cad folder through the file chooser of the Open button. */
	static void open(MainActivity activity, String name) {
		activity.findViewById(R.id.fileOpenButton).performClick();
		// The chooser dialog's content view holds the ListView as its first child; its items are
		// file names compared with equals.
		ListView list = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		int pos = -1;
		for (int i = 0; i < list.getCount(); i++)
			if (name.equals(list.getItemAtPosition(i))) pos = i;
		// When several items match, the last matching position is the one clicked.
		list.performItemClick(null, pos, pos);
		// Runs what the click posted to the main looper, so the file is opened before open()
		// returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private File output(String prefix, String suffix) {
		// Generated names carry more text between prefix and suffix, for example gen_plan…dxf for
		// ("gen_plan", ".dxf"). The first match in listFiles order is returned.
		for (File f : cad.listFiles())
			if (f.getName().startsWith(prefix) && f.getName().endsWith(suffix)) return f;
		// An AssertionError, so a missing export fails the test with the folder's path.
		throw new AssertionError("no " + prefix + "*" + suffix + " in " + cad);
	}

	private void select(int itemId) {
		// The menu item carries only its id and is passed straight to onOptionsItemSelected,
		// without inflating a menu.
		activity.onOptionsItemSelected(new RoboMenuItem(itemId));
	}

	@Test
	public void opensTheChosenDxfAndDrawsIt() throws Exception {
		openPlan();
		DCxxf drawing = GlobalDxfInfo.drawing;
		assertNotNull(drawing);
		// Seven top-level entities in DXF: two LINEs, ARC, CIRCLE, TEXT, LWPOLYLINE and INSERT;
		// the block's own LINE and CIRCLE are not counted here.
		assertEquals(7, drawing.secEntities.insMSpace.block.size());
		// About 400, the x span of the first LINE from 0 to 400, within 1.0.
		assertEquals(400.0, GlobalDxfInfo.getDxfWidth(), 1.0);
		assertTrue(GlobalDxfInfo.list_layer.contains("WALLS"));
		// the bitmap thread renders the drawing; the view then shows it
		for (int i = 0; i < 100 && GlobalDxfInfo.bm_drawable == null; i++) Thread.sleep(50);
		assertNotNull(GlobalDxfInfo.bm_drawable);
		Bitmap screen = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
		activity.graphicsView2.draw(new Canvas(screen));
		// More than 100 non-black pixels on a 600 by 400 canvas counts as drawn.
		assertTrue(countLit(screen) > 100);
	}

	@Test
	public void savesDxfThatReadsBackWithTheSameEntities() throws Exception {
		openPlan();
		select(R.id.generateDXFItem);
		File out = output("gen_plan", ".dxf");
		DCdxfGetBuffer buf = new DCdxfGetBuffer();
		try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(out))) {
			buf.setInput(1, in, new DCxxf(), "UTF-8");
			DCdxfGet.get(buf);
		}
		// arcs, circles and block contents are written as lines, texts as texts
		assertTrue(buf.getDrawing().secEntities.insMSpace.block.size() >= 7);
		// The raw file must still hold the TEXT entity's string.
		assertTrue(new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8).contains("Plan A"));
	}

	@Test
	public void savedDxfKeepsASlotEndAndAClosed3dPolyline() throws Exception {
		// a half circle from (100,0) to (100,20) about (100,10), as at the end of a slot, closed by
		// its straight edge back to (100,0); a half circle at x = -200 in a block inserted at (300,0),
		// so on the first one; a closed 3D polyline (70 = 9)
		try (FileWriter w = new FileWriter(new File(cad, "corner.dxf"))) {
			w.write(String.join("\n", "0", "SECTION", "2", "BLOCKS", "0", "BLOCK", "8", "0", "2", "END", "70", "0", "10", "0", "20", "0",
					"0", "LWPOLYLINE", "8", "0", "90", "2", "70", "0", "10", "-200", "20", "0", "42", "1", "10", "-200", "20", "20",
					"0", "ENDBLK", "0", "ENDSEC", "0", "SECTION", "2", "ENTITIES", "0", "INSERT", "8", "0", "2", "END", "10", "300", "20", "0",
					"0", "LWPOLYLINE", "8", "0", "90", "2", "70", "1", "10", "100", "20", "0", "42", "1", "10", "100", "20", "20",
					"0", "POLYLINE", "8", "0", "66", "1", "70", "9", "10", "0", "20", "0", "30", "0",
					"0", "VERTEX", "8", "0", "10", "200", "20", "0", "30", "0", "70", "32",
					"0", "VERTEX", "8", "0", "10", "260", "20", "0", "30", "0", "70", "32",
					"0", "VERTEX", "8", "0", "10", "260", "20", "40", "30", "0", "70", "32",
					"0", "SEQEND", "0", "ENDSEC", "0", "EOF", ""));
		}
		open(activity, "corner.dxf");
		select(R.id.generateDXFItem);
		DCdxfGetBuffer buf = new DCdxfGetBuffer();
		try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(output("gen_corner", ".dxf")))) {
			buf.setInput(1, in, new DCxxf(), "UTF-8");
			DCdxfGet.get(buf);
		}
		boolean closing = false, slotEdge = false;
		// Walks entities from index 0 and stops at the first one that is not a DCxxfEntLine.
		for (int i = 0; buf.getDrawing().secEntities.insMSpace.block.nextEntity(i) instanceof DCxxfEntLine; i++) {
			DCxxfEntLine l = (DCxxfEntLine) buf.getDrawing().secEntities.insMSpace.block.nextEntity(i);
			for (DCxxfGfxPointW p : new DCxxfGfxPointW[]{l.begpnt, l.endpnt})
				if (p.x < 150) assertTrue("arc point " + p.x + "," + p.y, p.x > 99.99 && p.x < 110.01 && p.y > -0.01 && p.y < 20.01);
			// The 3D polyline closes from (260,40) back to (200,0): x sums to 460 and y to 40.
			// Comparing sums accepts the segment in either direction.
			closing |= l.begpnt.x + l.endpnt.x == 460 && l.begpnt.y + l.endpnt.y == 40;
			// The straight edge between (100,20) and (100,0) sums to 200 in x and 20 in y.
			slotEdge |= l.begpnt.x + l.endpnt.x == 200 && l.begpnt.y + l.endpnt.y == 20;
		}
		assertTrue("the closing segment of the 3D polyline", closing);
		assertTrue("the closing edge of the closed half circle", slotEdge);
	}

	@Test
	public void savesPngAndJpg() throws Exception {
		openPlan();
		select(R.id.generatePNGItem);
		select(R.id.generateJPGItem);
		Bitmap png = decode(output("gen_plan", ".png"));
		assertEquals(400, png.getWidth());
		// 400 by 300 are the plan's extents, from the LINE to x = 400 and the second LINE up to y
		// = 300.
		assertEquals(300, png.getHeight());
		assertTrue(countLit(png) > 100);
		assertNotNull(decode(output("gen_plan", ".jpg")));
	}

	@Test
	public void savesPdfWithItsPage() throws Exception {
		openPlan();
		select(R.id.generatePDFItem);
		// ISO-8859-1 maps every byte to one char, so binary stream data decodes without error and
		// the markers can be searched.
		String pdf = new String(Files.readAllBytes(output("plan", ".pdf").toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(pdf.startsWith("%PDF-1."));
		assertTrue(pdf.contains("/Type /Page /Parent"));
		// the drawing's lines as path operators of the page's content stream
		assertTrue(pdf.contains("l \n") && pdf.contains("/Contents "));
		// trim drops any line break after the final %%EOF.
		assertTrue(pdf.trim().endsWith("%%EOF"));
	}

	@Test
	public void savesSvgAndJs() throws Exception {
		openPlan();
		select(R.id.generateSVGItem);
		select(R.id.generateJS_OItem);
		// the SVG text is written as gen_<name><time>.dcv
		String s = new String(Files.readAllBytes(output("gen_plan", ".dcv").toPath()), StandardCharsets.UTF_8);
		assertTrue(s.contains("<svg") && s.contains("Plan A"));
		String js = new String(Files.readAllBytes(output("gen_ORG_plan", ".js").toPath()), StandardCharsets.UTF_8);
		assertTrue(js.contains("c_array"));
	}

	@Test
	public void drawsAndSavesANestedInsertWhereItsParentPutsIt() throws Exception {
		// block IN holds the line (0,50)-(40,50); block OUT holds IN inserted at (100,0); OUT is
		// inserted at (200,100), which puts the line from (300,150) to (340,150)
		try (FileWriter w = new FileWriter(new File(cad, "nested.dxf"))) {
			w.write(String.join("\n", "0", "SECTION", "2", "BLOCKS",
					"0", "BLOCK", "8", "0", "2", "IN", "70", "0", "10", "0", "20", "0",
					"0", "LINE", "8", "0", "10", "0", "20", "50", "11", "40", "21", "50", "0", "ENDBLK",
					"0", "BLOCK", "8", "0", "2", "OUT", "70", "0", "10", "0", "20", "0",
					"0", "INSERT", "8", "0", "2", "IN", "10", "100", "20", "0", "0", "ENDBLK", "0", "ENDSEC",
					"0", "SECTION", "2", "ENTITIES", "0", "LINE", "8", "0", "10", "0", "20", "0", "11", "400", "21", "300",
					"0", "INSERT", "8", "0", "2", "OUT", "10", "200", "20", "100", "0", "ENDSEC", "0", "EOF", ""));
		}
		// Cleared so the poll below waits for this file's bitmap, not the one left from the
		// previous drawing.
		GlobalDxfInfo.bm_drawable = null;
		open(activity, "nested.dxf");
		for (int i = 0; i < 100 && GlobalDxfInfo.bm_drawable == null; i++) Thread.sleep(50);
		Bitmap bm = GlobalDxfInfo.bm_drawable.getBitmap();
		// z is bitmap pixels per drawing unit. If the 400-unit-wide drawing renders 800 pixels
		// wide, z = 2 and the point (320,150) is checked at pixel (640,300).
		double z = bm.getWidth() / GlobalDxfInfo.getDxfWidth();
		// 320 is the midpoint of the nested line from x 300 to 340.
		assertTrue("drawn", lit(bm, 320 * z, 150 * z));
		select(R.id.generatePNGItem);
		// Checked at drawing coordinates, one pixel per unit, as the plan's PNG came out 400
		// pixels wide for its 400-unit width.
		assertTrue("png", lit(decode(output("gen_nested", ".png")), 320, 150));
		select(R.id.generateDXFItem);
		DCdxfGetBuffer buf = new DCdxfGetBuffer();
		try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(output("gen_nested", ".dxf")))) {
			buf.setInput(1, in, new DCxxf(), "UTF-8");
			DCdxfGet.get(buf);
		}
		boolean saved = false;
		for (int i = 0; buf.getDrawing().secEntities.insMSpace.block.nextEntity(i) instanceof DCxxfEntLine; i++) {
			DCxxfEntLine l = (DCxxfEntLine) buf.getDrawing().secEntities.insMSpace.block.nextEntity(i);
			// Exact coordinates: the saved line must already carry both insert offsets, (100,0)
			// plus (200,100).
			saved |= l.begpnt.x == 300 && l.begpnt.y == 150 && l.endpnt.x == 340 && l.endpnt.y == 150;
		}
		assertTrue("dxf", saved);
		select(R.id.generateSVGItem);
		// The SVG path of the nested line, at its placed coordinates.
		assertTrue("svg", new String(Files.readAllBytes(output("gen_nested", ".dcv").toPath()), StandardCharsets.UTF_8).contains("M300.0,150.0L340.0,150.0\""));
		select(R.id.generateJS_SOItem);
		// The simplified JS export lists the same line as a pair of x,y,z triples.
		assertTrue("js", new String(Files.readAllBytes(output("gen_ORG_sim_nested", ".js").toPath()), StandardCharsets.UTF_8).contains("[[300.0,150.0,0.0],[340.0,150.0,0.0]]"));
	}

	@Test
	public void drawsTheClosingEdgeAndThePoint() throws Exception {
		try (FileWriter w = new FileWriter(new File(cad, "shapes.dxf"))) {
			w.write(SHAPES);
		}
		// Cleared so the poll waits for shapes.dxf's bitmap.
		GlobalDxfInfo.bm_drawable = null;
		open(activity, "shapes.dxf");
		for (int i = 0; i < 100 && GlobalDxfInfo.bm_drawable == null; i++) Thread.sleep(50);
		Bitmap bm = GlobalDxfInfo.bm_drawable.getBitmap();
		double z = bm.getWidth() / GlobalDxfInfo.getDxfWidth();
		// the closing edge from (100,100) back to (0,0), and the point at (20,80)
		assertTrue(lit(bm, 50 * z, 50 * z));
		assertTrue(lit(bm, 20 * z, 80 * z));
	}

	@Test
	public void savesJsWithTheClosingEdgeAndThePoint() throws Exception {
		try (FileWriter w = new FileWriter(new File(cad, "shapes.dxf"))) {
			w.write(SHAPES);
		}
		open(activity, "shapes.dxf");
		select(R.id.generateJS_SOItem);
		String js = new String(Files.readAllBytes(output("gen_ORG_sim_shapes", ".js").toPath()), StandardCharsets.UTF_8);
		// The closing edge from (100,100) back to (0,0), as one segment.
		assertTrue(js.contains("[[100.0,100.0,0.0],[0.0,0.0,0.0]]"));
		// The POINT at (20,80) is written as its own call, with a blank label.
		assertTrue(js.contains("polaMap.drawing_addpoint(20.0,80.0,0.0,' ');"));
	}

	/** The viewer's thumbnail cache is opened for one value (a thumbnail) per entry. */
	@Test
	public void thumbnailCacheTakesOneValuePerEntry() throws Exception {
		File journal = new File(activity.getExternalCacheDir(), "thumbnails/journal");
		// The cache writes its journal in the background; this polls up to about 5 seconds for it.
		for (int i = 0; i < 100 && !journal.exists(); i++) Thread.sleep(50);
		// magic, journal version, app version, values per entry
		assertEquals("1", Files.readAllLines(journal.toPath()).get(3));
	}

	/** a lit pixel within one pixel of (x, y) */
	public static boolean lit(Bitmap bm, double x, double y) {
		for (int dy = -1; dy <= 1; dy++)
			for (int dx = -1; dx <= 1; dx++)
				if ((bm.getPixel((int) x + dx, (int) y + dy) & 0xffffff) != 0) return true;
		return false;
	}

	private static Bitmap decode(File f) throws Exception {
		byte[] b = Files.readAllBytes(f.toPath());
		// BitmapFactory returns null for bytes it cannot decode, which the JPG check in
		// savesPngAndJpg relies on.
		return BitmapFactory.decodeByteArray(b, 0, b.length);
	}

	private static int countLit(Bitmap bm) {
		int n = 0;
		for (int y = 0; y < bm.getHeight(); y++)
			for (int x = 0; x < bm.getWidth(); x++)
				if ((bm.getPixel(x, y) & 0xffffff) != 0) n++;
		return n;
	}
}
