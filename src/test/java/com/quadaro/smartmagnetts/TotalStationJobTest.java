package com.quadaro.smartmagnetts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.fisdrone.AppDriver;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.androdxfglviewer.MyGLRenderer;
import com.quadaro.fisdrone.entity.crossStakeoutWork.CrossStakeoutVpointVO;
import com.quadaro.fisdrone.entity.crossStakeoutWork.CrossStakeoutWorkVO;
import com.quadaro.fisdrone.entity.settings.CrossStakeoutTemplateVO;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.dgps.bluetooth.BluetoothSerialService;
import com.quadaro.fisdrone.utility.polarisDB.PolaCrossStakeoutVpointDB;
import com.quadaro.fisdrone.utility.polarisDB.PolaCrossStakeoutWorkDB;
import com.quadaro.fisdrone.utility.polarisDB.PolaTemplateBpDB;
import com.quadaro.fisdrone.utility.polarisDB.PolaTemplateListDB;
import com.quadaro.fisdrone.utility.polarisDB.TSBackSightDB;
import com.quadaro.fisdrone.utility.polarisDB.TSDataDB;
import com.quadaro.fisdrone.view.main.MainActivity;
import com.quadaro.fisdrone.view.map.PolarisCADMapBaseFragment;
import com.quadaro.magnetlib.job.designoperarion;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.magnetlib.job.workoperation;
import com.quadaro.magnetlib.magnetLibMain;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.utility.LocalDB.TSDataVO;
import com.quadaro.smartmagnetts.utility.MoveDisplay;
import com.quadaro.smartmagnetts.view.design.popup.TSAddCrossStakeoutWorkPopup;
import com.quadaro.smartmagnetts.view.design.popup.TSAddCsoPointMenuPopup;
import com.quadaro.smartmagnetts.view.design.popup.TSAddPointSelfInputPopupDialog;
import com.quadaro.smartmagnetts.view.measure.MeasureCommonViewBaseFragment;
import com.quadaro.smartmagnetts.view.measure.popup.TSBackSightSettingDialog;
import com.quadaro.smartmagnetts.view.measure.popup.TSControllerDialog;
import com.quadaro.smartmagnetts.view.measure.popup.TSMeasureDialog;
import com.quadaro.smartmagnetts.view.measure.popup.TSResectionMeasureDialog;
import com.quadaro.smartmagnetts.view.measure.popup.TSResectionSettingDialog;
import com.quadaro.smartmagnetts.view.settings.popup.TSAddTemplateBreakPointPopup;
import com.quadaro.smartmagnetts.view.settings.popup.TSWiFiDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import standin.DeviceLink;
import standin.TotalStation;

/**
 * Total station jobs from the program's start: connect the instrument stand-in (iX and LN command
 * sets) through the equipment screen, set up station and backsight or resect, measure a point; TS
 * cross-section stakeout setup (work, template, station) and stakeout.
 */
@RunWith(RobolectricTestRunner.class)
public class TotalStationJobTest {

	private int releaseType;
	private boolean isTS;
	private int conDevice;
	private DeviceLink link;
	private MainActivity main;
	private SmartMGApplication app;

	@Before
	public void setUp() {
		// a product that shows the TS screens: Polaris (release type 0) in TS mode
		releaseType = AppDriver.product(0);
		isTS = GLV.isTS;
		conDevice = GLV.conDevice;
		GLV.isTS = true;
		GLV.conDevice = 1;
		GLV.tsBsData = null;
	}

	@After
	public void tearDown() {
		if (link != null) link.close();
		GLV.releaseType = releaseType;
		GLV.isTS = isTS;
		GLV.conDevice = conDevice;
		GLV.tsBsData = null;
	}

	/** Starts the app, makes and selects a work the way the work screen does. */
	private void startWithWork() throws Exception {
		main = AppDriver.start().get();
		app = (SmartMGApplication) RuntimeEnvironment.getApplication();
		magnetLibMain lib = app.getMagnet_libmain();
		final int[] done = {0};
		workoperation works = new workoperation(lib);
		works.setEventListener((obj, msg, code) -> {
			if (code == 10400) done[0]++;
		});
		workinfo work = new workinfo();
		work.workName = "ts site";
		// Korea central belt, GRS80 (coordinate 10000 + ellipsoid 10 + projection 300)
		work.workCoord.workCoord = 10000;
		work.workCoord.workEllipsoid = 10;
		work.workCoord.workProjection = 300;
		works.Add_Job(work);
		for (int i = 0; i < 200 && done[0] < 1; i++) AppDriver.idle(100);
		works.Get_JobList(new listpage());
		for (int i = 0; i < 200 && done[0] < 2; i++) AppDriver.idle(100);
		Vector list = lib.getWorkInfoList();
		assertTrue(lib.setWorkInfo(((workinfo) list.elementAt(list.size() - 1)).workIndex));
	}

	/** Connects the instrument through the equipment settings screen (the menu's equipment item). */
	private TotalStation connect(int set, String model) throws Exception {
		TotalStation station = new TotalStation(set, model, true);
		BluetoothDevice device = DeviceLink.pair(model, "00:11:22:33:44:55");
		link = DeviceLink.attach(device, station);
		MoveDisplay.moveEquipSetting(main);
		AppDriver.idle(500);
		TableLayout table = main.findViewById(R.id.table_bluetooth_info);
		assertNotNull("the equipment screen lists devices", table);
		assertTrue("the paired instrument is listed", table.getChildCount() > 0);
		table.getChildAt(0).performClick();
		main.findViewById(R.id.btn_bluetooth_connect).performClick();
		link.idle();
		AppDriver.idle(2000);
		link.idle();
		assertEquals(BluetoothSerialService.STATE_CONNECTED, app.getBluetoothSerialService().getState());
		return station;
	}

	private static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	private static <T extends Fragment> T shown(FragmentManager fm, String tag) {
		AppDriver.idle(300);
		@SuppressWarnings("unchecked")
		T f = (T) fm.findFragmentByTag(tag);
		assertNotNull(tag + " is shown", f);
		return f;
	}

	/** Station and backsight set up in the backsight dialog the measure screen opens (select type 101010). */
	private void setUpBacksight(TotalStation station, Fragment measure, int backsight) throws Exception {
		Intent select = new Intent().putExtra("select_type", 101010);
		measure.onActivityResult(10105, Activity.RESULT_OK, select);
		TSBackSightSettingDialog dialog = shown(main.getSupportFragmentManager(), TSBackSightSettingDialog.TAG);
		View v = dialog.getDialog().getWindow().getDecorView();
		type(v, R.id.et_inst_name, "ST1");
		type(v, R.id.et_inst_n, "1000.000");
		type(v, R.id.et_inst_e, "2000.000");
		type(v, R.id.et_inst_z, "50.000");
		type(v, R.id.et_inst_height, "1.500");
		v.findViewById(R.id.btn_next).performClick();
		type(v, R.id.et_back_name, "BS1");
		type(v, R.id.et_back_n, "1100.000");
		type(v, R.id.et_back_e, "2000.000");
		type(v, R.id.et_back_z, "50.000");
		type(v, R.id.et_back_height, "1.800");
		v.findViewById(R.id.btn_next).performClick();
		station.sight(backsight);
		v.findViewById(R.id.btn_data_set).performClick();
		link.idle();
		link.tick(3);		// the LN set streams its measurements
		AppDriver.idle(1000);
		link.idle();
		AppDriver.idle(500);
	}

	/** The GL thread has made the CAD view's surface and drawn a frame (Robolectric runs no GL thread): the drawing loads. */
	private static void surfaceCreated(Fragment cad) {
		MyGLRenderer gl = ((PolarisCADMapBaseFragment) cad).mGLView.mRenderer;
		gl.onSurfaceCreated(null, null);
		gl.onSurfaceChanged(null, 1080, 1920);
		gl.onDrawFrame(null);
		AppDriver.idle(1000);
	}

	/** From the main menu: the measure button, the CAD viewer (the one the TS draws on), then an item of its sub-menu. */
	private Fragment measureMenu(int item, String screen) {
		main.viewScreen(10000, null);
		AppDriver.idle(500);
		main.findViewById(R.id.btn_measure).performClick();
		DialogFragment menu = shown(main.getSupportFragmentManager(), "10020");
		View m = menu.getDialog().getWindow().getDecorView();
		m.findViewById(R.id.rbtn_cad).performClick();
		m.findViewById(item).performClick();
		Fragment measure = shown(main.getSupportFragmentManager(), screen);
		surfaceCreated(measure);
		return measure;
	}

	private Fragment openMeasureScreen() {
		return measureMenu(R.id.lin_measurement, "40010");
	}

	/** The controller, opened from the measure screen's backsight dialog; returns its view. */
	private View openController() {
		Fragment measure = openMeasureScreen();
		measure.onActivityResult(10105, Activity.RESULT_OK, new Intent().putExtra("select_type", 101010));
		TSBackSightSettingDialog bs = shown(main.getSupportFragmentManager(), TSBackSightSettingDialog.TAG);
		bs.getDialog().getWindow().getDecorView().findViewById(R.id.btn_ts_tools_controller).performClick();
		TSControllerDialog con = shown(main.getSupportFragmentManager(), TSControllerDialog.TAG);
		return con.getDialog().getWindow().getDecorView();
	}

	/** Sights the prism, measures it with the TS measure dialog; returns the point the screen computed. */
	private TSDataVO measure(TotalStation station, Fragment measure, int prism) throws Exception {
		station.sight(prism);
		measure.getView().findViewById(R.id.btn_measure_start).performClick();
		TSMeasureDialog dialog = shown(main.getSupportFragmentManager(), TSMeasureDialog.TAG);
		View v = dialog.getDialog().getWindow().getDecorView();
		v.findViewById(R.id.btn_start_measure).performClick();
		link.idle();
		link.tick(3);
		AppDriver.idle(1000);
		Field measured = MeasureCommonViewBaseFragment.class.getDeclaredField("mTSDataVO");
		measured.setAccessible(true);
		TSDataVO p = (TSDataVO) measured.get(measure);
		assertNotNull("the measurement reached the screen", p);
		return p;
	}

	@Test
	public void iXConnectSetUpBacksightAndMeasure() throws Exception {
		surveyPoint(TotalStation.SET_IX, "iX-1200");
	}

	@Test
	public void lnConnectSetUpBacksightAndMeasure() throws Exception {
		surveyPoint(TotalStation.SET_LN, "LN-100");
	}

	/** Connect, station and backsight setup, and a point measured: it comes out at the prism's coordinates. */
	private void surveyPoint(int set, String model) throws Exception {
		startWithWork();
		TotalStation station = connect(set, model);
		// the instrument stands on ST1 with its circle turned off north; prisms on BS1 and on P1
		station.setStation(1000, 2000, 50, 1.5);
		station.setOrientation(37.5);
		int bs = station.addPrism(1100, 2000, 50, 1.8);
		int target = station.addPrism(1050, 2080, 52, 1.8);
		station.setTargetHeight(1.8);

		Fragment measure = openMeasureScreen();
		setUpBacksight(station, measure, bs);
		assertNotNull("the backsight is set", GLV.tsBsData);
		assertEquals("ST1", GLV.tsBsData.getInstName());
		assertEquals(1, TSBackSightDB.selectDataListAll(main).size());

		TSDataVO p = measure(station, measure, target);
		assertEquals(1050.0, p.getN(), 0.005);
		assertEquals(2080.0, p.getE(), 0.005);
		assertEquals(52.0, p.getZ(), 0.005);
		// stored as a measured point (type 11) with its row in the work's points
		TSDataVO stored = TSDataDB.selectDataLast(main);
		assertEquals(11, stored.getpType());
		assertTrue(stored.getMpIdx() > 0);
		assertEquals(52.0, stored.getZ(), 0.005);
	}

	/** Types as a person does: focus the field, then type (the resection dialogs copy a field when it loses focus). */
	private static void enter(View root, int id, String text) {
		EditText et = root.findViewById(id);
		et.requestFocus();
		et.setText(text);
	}

	/** Resection from three known points, then a point measured from the station it found. */
	@Test
	public void resectionThenMeasure() throws Exception {
		startWithWork();
		TotalStation station = connect(TotalStation.SET_IX, "iX-1200");
		station.setStation(1000, 2000, 50, 1.5);
		station.setOrientation(211.25);
		int[] known = {station.addPrism(1100, 2000, 50, 1.8), station.addPrism(1000, 2100, 51, 1.8), station.addPrism(930, 1940, 49, 1.8)};
		double[][] coords = {{1100, 2000, 50}, {1000, 2100, 51}, {930, 1940, 49}};
		int target = station.addPrism(1050, 2080, 52, 1.8);
		station.setTargetHeight(1.8);

		Fragment measure = openMeasureScreen();
		Intent select = new Intent().putExtra("select_type", 201010);
		measure.onActivityResult(10105, Activity.RESULT_OK, select);
		TSResectionSettingDialog resection = shown(main.getSupportFragmentManager(), TSResectionSettingDialog.TAG);
		View r = resection.getDialog().getWindow().getDecorView();
		type(r, R.id.et_inst_name, "ST2");
		type(r, R.id.et_inst_height, "1.500");
		r.findViewById(R.id.btn_next).performClick();
		for (int i = 0; i < known.length; i++) {
			addKnownPoint(r, station, known[i], "K" + (i + 1), coords[i]);
			if (i == 0) {
				// one known point cannot place the station: apply is refused
				r.findViewById(R.id.btn_apply).performClick();
				assertEquals(main.getString(R.string.cannot_calc_instrument_position), ShadowToast.getTextOfLatestToast());
				assertEquals(null, GLV.tsBsData);
			}
		}
		r.findViewById(R.id.btn_apply).performClick();
		AppDriver.idle(300);
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertNotNull("the app asks to save the resection", confirm);
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle(1000);

		assertNotNull("the resection is the station setup", GLV.tsBsData);
		assertEquals(1000.0, GLV.tsBsData.getInstN(), 0.005);
		assertEquals(2000.0, GLV.tsBsData.getInstE(), 0.005);
		assertEquals(50.0, GLV.tsBsData.getInstZ(), 0.005);

		TSDataVO p = measure(station, measure, target);
		assertEquals(1050.0, p.getN(), 0.005);
		assertEquals(2080.0, p.getE(), 0.005);
		assertEquals(52.0, p.getZ(), 0.005);
		// stored as a measured point (type 11) with its row in the work's points
		TSDataVO stored = TSDataDB.selectDataLast(main);
		assertEquals(11, stored.getpType());
		assertTrue(stored.getMpIdx() > 0);
		assertEquals(52.0, stored.getZ(), 0.005);
	}

	/** Adds a known point on the resection screen r: its name and coordinates typed in, then measured on the prism. */
	private void addKnownPoint(View r, TotalStation station, int prism, String name, double[] coord) throws Exception {
		r.findViewById(R.id.btn_add).performClick();
		TSResectionMeasureDialog add = shown(main.getSupportFragmentManager(), TSResectionMeasureDialog.TAG);
		View a = add.getDialog().getWindow().getDecorView();
		enter(a, R.id.et_back_name, name);
		enter(a, R.id.et_back_n, "" + coord[0]);
		enter(a, R.id.et_back_e, "" + coord[1]);
		enter(a, R.id.et_back_z, "" + coord[2]);
		enter(a, R.id.et_back_height, "1.800");
		a.findViewById(R.id.btn_next).performClick();
		station.sight(prism);
		a.findViewById(R.id.btn_measure).performClick();
		link.idle();
		AppDriver.idle(500);
		// link.idle() can return before the app's writer has sent the measure command: wait for the reply
		for (int i = 0; i < 50 && !measured(add); i++) {
			link.idle();
			AppDriver.idle(100);
		}
		assertTrue(name + " is measured", measured(add));
		a.findViewById(R.id.btn_add).performClick();
		AppDriver.idle(500);
	}

	/** The resection measure dialog has its measurement (the reply that enables its add button). */
	private static boolean measured(TSResectionMeasureDialog add) throws Exception {
		Field f = TSResectionMeasureDialog.class.getDeclaredField("mMeasureFlag");
		f.setAccessible(true);
		return f.getBoolean(add);
	}

	/** Resection from two known points, the second due north of the station: the station is found, not the other crossing of the two distances. */
	@Test
	public void resectionFromTwoPoints() throws Exception {
		startWithWork();
		TotalStation station = connect(TotalStation.SET_IX, "iX-1200");
		station.setStation(1000, 2000, 50, 1.5);
		station.setOrientation(0);
		double[][] coords = {{1060, 2080, 49.7}, {1100, 2000, 49.7}};		// 100 m level, at 53.13 and 0 degrees
		station.setTargetHeight(1.8);

		Fragment measure = openMeasureScreen();
		measure.onActivityResult(10105, Activity.RESULT_OK, new Intent().putExtra("select_type", 201010));
		TSResectionSettingDialog resection = shown(main.getSupportFragmentManager(), TSResectionSettingDialog.TAG);
		View r = resection.getDialog().getWindow().getDecorView();
		type(r, R.id.et_inst_name, "ST2");
		type(r, R.id.et_inst_height, "1.500");
		r.findViewById(R.id.btn_next).performClick();
		for (int i = 0; i < coords.length; i++) {
			addKnownPoint(r, station, station.addPrism(coords[i][0], coords[i][1], coords[i][2], 1.8), "K" + (i + 1), coords[i]);
		}
		r.findViewById(R.id.btn_apply).performClick();
		AppDriver.idle(300);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle(1000);
		assertNotNull("the resection is the station setup", GLV.tsBsData);
		assertEquals(1000.0, GLV.tsBsData.getInstN(), 0.005);
		assertEquals(2000.0, GLV.tsBsData.getInstE(), 0.005);
	}

	/** Lays out a list so its rows exist, and taps the view with this id in the given row. */
	private static void tapRow(RecyclerView list, int row, int id) {
		list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1000, 2000);
		View item = list.getChildAt(row);
		assertNotNull("row " + row + " is listed", item);
		View target = item.getId() == id ? item : item.findViewById(id);
		target.performClick();
		AppDriver.idle(300);
	}

	/** TS cross-section stakeout: a stakeout work, a station on it, selected; then staked out with the TS. */
	@Test
	public void crossSectionStakeout() throws Exception {
		startWithWork();
		FragmentManager fm = main.getSupportFragmentManager();
		// setup: the design menu's cross-section stakeout management
		main.viewScreen(30400, null);
		Fragment works = shown(fm, "30400");
		works.getView().findViewById(R.id.lin_add_cross_stakeout_work).performClick();
		Fragment add = shown(fm, TSAddCrossStakeoutWorkPopup.TAG);
		View a = ((DialogFragment) add).getDialog().getWindow().getDecorView();
		type(a, R.id.et_work_name, "road A");
		a.findViewById(R.id.btn_save).performClick();
		AppDriver.idle(500);
		Vector<CrossStakeoutWorkVO> csw = PolaCrossStakeoutWorkDB.selectcswListByWorkIdx(app, app.getCurrentWorkInfo().workIndex);
		assertEquals(1, csw.size());
		assertEquals("road A", csw.get(0).getWorkName());

		// a template: the management screen's template item, one break point 5 m out and 0.1 m down
		works.getView().findViewById(R.id.btn_template_manage).performClick();
		Fragment templates = shown(fm, "50700");
		templates.getView().findViewById(R.id.btn_add).performClick();
		Fragment template = shown(fm, "50710");
		type(template.getView(), R.id.et_template_name, "100");		// the screen puts "TP-" before it
		type(template.getView(), R.id.et_cut, "1.5");
		type(template.getView(), R.id.et_fill, "1.5");
		template.getView().findViewById(R.id.btn_add_point).performClick();
		Fragment bp = shown(fm, TSAddTemplateBreakPointPopup.TAG);
		View b = ((DialogFragment) bp).getDialog().getWindow().getDecorView();
		type(b, R.id.et_bp_name, "edge");
		type(b, R.id.et_horizontal, "-");
		type(b, R.id.et_vertical, "-0.1");
		b.findViewById(R.id.btn_add).performClick();
		AppDriver.idle(300);
		// an offset that is only a sign is refused, the popup stays open
		assertEquals(main.getString(R.string.please_input_value), ShadowToast.getTextOfLatestToast());
		assertNotNull(fm.findFragmentByTag(TSAddTemplateBreakPointPopup.TAG));
		type(b, R.id.et_horizontal, "5.0");
		b.findViewById(R.id.btn_add).performClick();
		AppDriver.idle(300);
		template.getView().findViewById(R.id.btn_save).performClick();
		AppDriver.idle(500);
		Vector<CrossStakeoutTemplateVO> tps = PolaTemplateListDB.selectTemplateListAll(app);
		assertEquals(1, tps.size());
		assertEquals("TP-100", tps.get(0).getTpName());
		assertEquals(1, PolaTemplateBpDB.selectBpListByTpIdx(app, tps.get(0).getIdx()).size());

		main.viewScreen(30400, null);
		works = shown(fm, "30400");
		tapRow(works.getView().findViewById(R.id.common_recycler_view), 0, R.id.lin_item);
		works.getView().findViewById(R.id.btn_design).performClick();
		Fragment stations = shown(fm, "30410");
		stations.getView().findViewById(R.id.btn_add_point).performClick();
		Fragment menu = shown(fm, TSAddCsoPointMenuPopup.TAG);
		((DialogFragment) menu).getDialog().getWindow().getDecorView().findViewById(R.id.lin_self_input).performClick();
		Fragment input = shown(fm, TSAddPointSelfInputPopupDialog.TAG);
		View in = ((DialogFragment) input).getDialog().getWindow().getDecorView();
		// station 0+000 on the centre line at (1050, 2080), ends 5 m left and right across it
		type(in, R.id.et_point_name, "0+000");
		type(in, R.id.et_input_x, "1050.000");
		type(in, R.id.et_input_y, "2080.000");
		type(in, R.id.et_input_z, "52.000");
		type(in, R.id.et_left_input_x, "1050.000");
		type(in, R.id.et_left_input_y, "2075.000");
		type(in, R.id.et_left_input_z, "52.000");
		type(in, R.id.et_right_input_x, "1050.000");
		type(in, R.id.et_right_input_y, "2085.000");
		type(in, R.id.et_right_input_z, "52.000");
		in.findViewById(R.id.btn_add).performClick();
		AppDriver.idle(500);
		Vector<CrossStakeoutVpointVO> points = PolaCrossStakeoutVpointDB.selectVpointListByCswIdx(app, csw.get(0).getIdx());
		assertEquals(1, points.size());
		assertEquals("0+000", points.get(0).getpName());
		assertEquals(tps.get(0).getIdx(), points.get(0).getTpLeft());

		// select the stakeout work for the measure menu
		main.viewScreen(30400, null);
		works = shown(fm, "30400");
		tapRow(works.getView().findViewById(R.id.common_recycler_view), 0, R.id.lin_item);
		works.getView().findViewById(R.id.btn_select).performClick();
		assertEquals(csw.get(0).getIdx(), app.getCrossStaekoutWorkSelectedIdx());

		// stakeout: the instrument on ST1, its station set up on the stakeout screen, the prism on the centre stake
		TotalStation station = connect(TotalStation.SET_IX, "iX-1200");
		station.setStation(1000, 2000, 50, 1.5);
		station.setOrientation(37.5);
		int bs = station.addPrism(1100, 2000, 50, 1.8);
		int stake = station.addPrism(1050, 2080, 52, 1.8);
		station.setTargetHeight(1.8);
		Fragment stakeout = measureMenu(R.id.lin_cross_stakeout_measurement, "40500");
		setUpBacksight(station, stakeout, bs);
		assertNotNull("the backsight is set", GLV.tsBsData);
		TSDataVO p = measure(station, stakeout, stake);
		assertEquals(1050.0, p.getN(), 0.005);
		assertEquals(2080.0, p.getE(), 0.005);
		// stored as a cross-section stakeout measurement (type 22) of the stake, from this setup
		TSDataVO stored = TSDataDB.selectDataLast(main);
		assertEquals(22, stored.getpType());
		assertEquals(GLV.tsBsData.getIdx(), stored.getBsIdx());
		assertEquals(1050.0, stored.getN(), 0.005);
		assertEquals(2080.0, stored.getE(), 0.005);
	}

	/** Point stakeout (40400), TS guide (mode 1): the prism 10 m short of the design point and 3 m east of the instrument's line to it reads 10 m front, 3 m left. */
	@Test
	public void pointStakeoutTsGuideGivesDistanceToGo() throws Exception {
		startWithWork();
		workinfo work = app.getCurrentWorkInfo();
		measurepoint d = new measurepoint();		// the design point, 50 m due north of the instrument
		d.setDisplayValue(work.workDisplay);
		d.setWorkCoord(work.workCoord);
		d.setMeasurePointName("D1");
		d.setXYZ(1050, 2000, 50);
		d.autoCalcByTmNoCalib();
		Vector<measurepoint> one = new Vector<>();
		one.add(d);
		new designoperarion(app.getMagnet_libmain()).Add_Job(one);
		AppDriver.idle(1000);
		TotalStation station = connect(TotalStation.SET_IX, "iX-1200");
		station.setStation(1000, 2000, 50, 1.5);
		station.setOrientation(0);
		int bs = station.addPrism(1100, 2000, 50, 1.8);
		int prism = station.addPrism(1040, 2003, 50, 1.8);
		station.setTargetHeight(1.8);
		Fragment stakeout = measureMenu(R.id.lin_stakeout_measurement, "40400");
		setUpBacksight(station, stakeout, bs);
		View v = stakeout.getView();
		Spinner target = v.findViewById(R.id.spinner_point);
		assertEquals("the design point is offered", 1, target.getCount());
		v.findViewById(R.id.ibtn_guideline).performClick();		// the guide is off in the CAD view until turned on
		target.setSelection(0);
		target.getOnItemSelectedListener().onItemSelected(target, null, 0, 0);
		v.findViewById(R.id.lin_arrow_disp_option).performClick();		// guide mode 0 -> 1, TS
		measure(station, stakeout, prism);
		assertEquals("10.000m " + main.getString(R.string.str_front), ((TextView) v.findViewById(R.id.tv_ns)).getText() + " " + ((TextView) v.findViewById(R.id.tv_ns_text)).getText());
		assertEquals("3.000m " + main.getString(R.string.str_left), ((TextView) v.findViewById(R.id.tv_ew)).getText() + " " + ((TextView) v.findViewById(R.id.tv_ew_text)).getText());
	}

	/** The controller's hold-to-turn button: a touch that the system cancels stops the turn as a release does. */
	@Test
	public void controllerStopsTurnOnCancelledTouch() throws Exception {
		startWithWork();
		TotalStation station = connect(TotalStation.SET_IX, "iX-1200");
		View left = openController().findViewById(R.id.ibtn_left);
		double start = station.getHorizontalAngle();
		left.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		link.idle();
		link.tick(2);
		double turned = station.getHorizontalAngle();
		assertNotEquals("held down, the instrument turns", start, turned, 1e-6);
		left.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10, 10, 0));
		link.idle();
		link.tick(2);
		assertEquals("the cancelled touch stopped the turn", turned, station.getHorizontalAngle(), 1e-6);
	}

	/** The controller's two left buttons, the tap-to-turn one and the hold-to-turn one, both turn the instrument left (its right-reading circle counts down). */
	@Test
	public void controllerLeftButtonsTurnTheSameWay() throws Exception {
		startWithWork();
		TotalStation station = connect(TotalStation.SET_IX, "iX-1200");
		View c = openController();
		double start = station.getHorizontalAngle();
		c.findViewById(R.id.ibtn_turn_left).performClick();
		link.idle();
		link.tick(2);
		c.findViewById(R.id.ibtn_turn_stop).performClick();
		link.idle();
		double tapped = (station.getHorizontalAngle() - start + 540) % 360 - 180;
		start = station.getHorizontalAngle();
		View left = c.findViewById(R.id.ibtn_left);
		left.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		link.idle();
		link.tick(2);
		left.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		link.idle();
		double held = (station.getHorizontalAngle() - start + 540) % 360 - 180;
		assertTrue("the tap-to-turn left button turns left: " + tapped, tapped < 0);
		assertTrue("the hold-to-turn left button turns left: " + held, held < 0);
	}

	/** The equipment screen's Wi-Fi list: tapping a scanned network joins that network. */
	@Test
	public void wifiListJoinsTappedNetwork() throws Exception {
		startWithWork();
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		Shadows.shadowOf(wifi).setScanResults(Arrays.asList(ShadowScanResult.newInstance("LN-100_LZ5021", "00:11:22:33:44:66", "[WPA2-PSK-CCMP]", -50, 2412)));
		MoveDisplay.moveEquipSetting(main);
		AppDriver.idle(500);
		main.findViewById(R.id.btn_connect_wifi).performClick();
		TSWiFiDialog dialog = shown(main.getSupportFragmentManager(), TSWiFiDialog.TAG);
		// the row itself (it has no id) takes the tap
		tapRow(dialog.getDialog().getWindow().getDecorView().findViewById(R.id.recycler_wifi), 0, View.NO_ID);
		List<WifiConfiguration> added = wifi.getConfiguredNetworks();
		assertEquals(1, added.size());
		assertEquals("\"LN-100_LZ5021\"", added.get(0).SSID);
	}
}
