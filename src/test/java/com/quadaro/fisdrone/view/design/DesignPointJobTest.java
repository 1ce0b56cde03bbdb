package com.quadaro.fisdrone.view.design;

import static com.quadaro.fisdrone.view.design.DesignJobs.dialog;
import static com.quadaro.fisdrone.view.design.DesignJobs.in;
import static com.quadaro.fisdrone.view.design.DesignJobs.screen;
import static com.quadaro.fisdrone.view.design.DesignJobs.shown;
import static com.quadaro.fisdrone.view.design.DesignJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.quadaro.fisdrone.AppDriver;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.view.main.MainActivity;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.polarisms.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.List;

/**
 * Job 4, design points, from the main menu's point management screen (30200): a point typed in,
 * points imported from a CSV file, a line between two typed points, and the points exported to CSV.
 */
@RunWith(RobolectricTestRunner.class)
public class DesignPointJobTest {

	private ActivityController<MainActivity> main;

	@After
	public void tearDown() {
		if (main != null) main.pause().stop().destroy();
	}

	private static measurepoint point(workinfo work, String name) {
		for (Object o : work.workMeasure.designPointList()) {
			if (name.equals(((measurepoint) o).getMeasurePointName())) return (measurepoint) o;
		}
		return null;
	}

	/** The self-input dialog: name and TM X, Y, Z, then Add. */
	private void type(MainActivity a, String name, String x, String y, String z) {
		AddPointSelfInputPopupDialog self = dialog(a, AddPointSelfInputPopupDialog.class);
		in(self, R.id.rbtn_xy).performClick();
		((EditText) in(self, R.id.et_point_name)).setText(name);
		((EditText) in(self, R.id.et_input_x)).setText(x);
		((EditText) in(self, R.id.et_input_y)).setText(y);
		((EditText) in(self, R.id.et_input_z)).setText(z);
		in(self, R.id.btn_add).performClick();
		AppDriver.idle(700);
	}

	@Test
	public void typedImportedLineAndExported() throws Exception {
		main = AppDriver.start();
		MainActivity a = main.get();
		workinfo work = DesignJobs.newWork(a, "design site");
		PointManagementFragment pm = screen(a, 30200, null, PointManagementFragment.class);

		// add by typing
		pm.getView().findViewById(R.id.lin_add_point).performClick();
		in(dialog(a, PointManagementAddPopupDialog.class), R.id.lin_selfinput).performClick();
		type(a, "P1", "451579.894", "197986.726", "12.5");
		waitFor(() -> point(work, "P1") != null, 5000);
		measurepoint p1 = point(work, "P1");
		assertNotNull("the typed point is stored", p1);
		assertEquals(451579.894, p1.getOriginX(), 1e-3);
		assertEquals(197986.726, p1.getOriginY(), 1e-3);

		// import a CSV file the surveyor made: name, x, y, z[, code]; a short row is refused
		File dir = new File(a.getFilesDir(), "design");
		dir.mkdirs();
		Files.write(new File(dir, "points.csv").toPath(),
				"C1,451600.000,198000.000,10.0\nC2,451650.5,198020.25,11.5,\nbad,1\n".getBytes(Charset.forName("EUC-KR")));
		AppDriver.idle(700);
		pm.getView().findViewById(R.id.lin_add_point).performClick();
		in(dialog(a, PointManagementAddPopupDialog.class), R.id.lin_add_file).performClick();
		Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(a).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putExtra("GetPath", dir.getPath()).putExtra("GetFileName", "points.csv"));
		waitFor(() -> point(work, "C2") != null, 5000);
		assertNotNull(point(work, "C1"));
		assertEquals(198020.25, point(work, "C2").getOriginY(), 1e-3);
		assertEquals(null, point(work, "bad"));

		// a line between two typed points (section design element): stored as its start and end
		AppDriver.idle(700);
		pm.getView().findViewById(R.id.lin_add_line).performClick();
		LineAddFragment line = shown(a, "30230", LineAddFragment.class);
		line.getView().findViewById(R.id.btn_add_line_start).performClick();
		in(dialog(a, PointManagementAddPopupDialog.class), R.id.lin_selfinput).performClick();
		type(a, "S1", "451700.0", "198100.0", "5.0");
		line.getView().findViewById(R.id.btn_add_line_end).performClick();
		in(dialog(a, PointManagementAddPopupDialog.class), R.id.lin_selfinput).performClick();
		type(a, "E1", "451800.0", "198200.0", "6.0");
		line.getView().findViewById(R.id.btn_add_line).performClick();
		waitFor(() -> point(work, "E1") != null, 5000);
		assertEquals("L1" + com.quadaro.fisdrone.utility.ConstantValue.ConstantValueLineData.POSTFIX_START, point(work, "S1").getLine());
		assertEquals("L1" + com.quadaro.fisdrone.utility.ConstantValue.ConstantValueLineData.POSTFIX_END, point(work, "E1").getLine());

		// export: save, keep the offered folder and name, confirm; the points without a line, one row each
		waitFor(() -> false, 1000);
		pm = shown(a, "30200", PointManagementFragment.class);
		pm.getView().findViewById(R.id.btn_save_file).performClick();
		com.quadaro.fisdrone.view.design.popup.FileSaveWithPathDialog save =
				dialog(a, com.quadaro.fisdrone.view.design.popup.FileSaveWithPathDialog.class);
		String name = ((android.widget.TextView) in(save, R.id.tv_file_name)).getText().toString();
		in(save, R.id.btn_save).performClick();
		AppDriver.idle(300);
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle(300);
		File out = new File(AppPath.DesignDataPath, name);
		assertTrue(name, name.endsWith(".csv"));
		List<String> rows = Files.readAllLines(out.toPath(), Charset.forName("EUC-KR"));
		assertEquals(rows.toString(), 3, rows.size());
		assertTrue(rows.toString(), rows.stream().anyMatch(r -> r.startsWith("\"P1\",\"451579.894\",\"197986.726\",")));
	}
}
