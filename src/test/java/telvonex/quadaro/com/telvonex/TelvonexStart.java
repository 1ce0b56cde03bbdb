/*
 * A Robolectric run that prints, rather than asserts, what the viewer shows. It puts a DXF file in
 * TelvoNex/cad (a copy of the -Ddxf file, or MainActivityTest's sample) and starts MainActivity
 * with the same faked memory and shadow. It then prints the buttons found in the window and the
 * options menu titles. Finally it opens the file through the chooser and prints the drawing's
 * size, its layers and its model-space entity counts.
 */
package telvonex.quadaro.com.telvonex;

import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.quadaro.dcdxf.dcxxf.DCxxfEnt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.TreeMap;

/**
 * Starts the DXF viewer (README, "DXF viewer (telvonex)") and prints what it shows: its
 * buttons, its menu and, after opening a DXF file (-Ddxf=path, else a small sample), the
 * drawing's entities.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MainActivityTest.MemoryInfoShadow.class)
public class TelvonexStart {

	@Test
	public void start() throws Exception {
		File cad = new File(Environment.getExternalStorageDirectory(), "TelvoNex/cad");
		cad.mkdirs();
		String dxf = System.getProperty("dxf", "");
		// A given file is copied under its own name, so the chooser finds it by that name.
		// REPLACE_EXISTING overwrites a copy left by an earlier run.
		File in = new File(cad, dxf.isEmpty() ? "sample.dxf" : new File(dxf).getName());
		if (dxf.isEmpty()) {
			try (FileWriter w = new FileWriter(in)) {
				w.write(MainActivityTest.DXF);
			}
		} else {
			Files.copy(new File(dxf).toPath(), in.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		ActivityController<MainActivity> controller = MainActivityTest.start();
		MainActivity activity = controller.get();
		StringBuilder buttons = new StringBuilder();
		listButtons(activity.getWindow().getDecorView(), buttons);
		System.out.println("telvonex MainActivity buttons:" + buttons);
		// The RoboMenu is filled by the activity's own onCreateOptionsMenu, as an options menu
		// would be.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		StringBuilder items = new StringBuilder();
		for (int i = 0; i < menu.size(); i++) items.append(" [").append(menu.getItem(i).getTitle()).append(']');
		System.out.println("menu:" + items);

		MainActivityTest.open(activity, in.getName());
		TreeMap<String, Integer> count = new TreeMap<String, Integer>();
		// Walks entities until nextEntity returns null. Each class name loses its DCxxfEnt part,
		// so DCxxfEntLine counts as Line, and the TreeMap prints the names sorted.
		for (int i = 0; GlobalDxfInfo.drawing.secEntities.insMSpace.block.nextEntity(i) != null; i++) {
			DCxxfEnt e = (DCxxfEnt) GlobalDxfInfo.drawing.secEntities.insMSpace.block.nextEntity(i);
			count.merge(e.getClass().getSimpleName().replace("DCxxfEnt", ""), 1, Integer::sum);
		}
		System.out.println("opened " + in.getName() + ": " + String.format("%.1f x %.1f", GlobalDxfInfo.getDxfWidth(), GlobalDxfInfo.getDxfHeight())
				+ ", layers " + GlobalDxfInfo.list_layer + ", entities " + count);
		System.out.println("DXF view visible: " + (activity.graphicsView2.getVisibility() == View.VISIBLE));
		// The same shutdown order as MainActivityTest.tearDown: pause the view's thread first,
		// then drive the activity down.
		activity.graphicsView2.setThreadPause();
		controller.pause().stop().destroy();
	}

	/**
	 * Depth-first in child order, so the buttons are printed in the order they appear in the view
	 * tree.
	 */
	private static void listButtons(View v, StringBuilder sb) {
		if (v instanceof Button) sb.append(" [").append(((Button) v).getText()).append(']');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) listButtons(((ViewGroup) v).getChildAt(i), sb);
	}
}
