/*
 * Edits one flight job on a map. Corners tapped on the child PdcFlightMapFragment, corners copied
 * from another job, or spot points from a file fill mDomain. PdcFlightDomain computes area and
 * route from mDomain and mJobInfo, and saveJob sends the job through PdcJobOperation. Server
 * replies come back in ariseGenEvent, which saves a new job's points through PdcPointOperation,
 * applies loaded points for the 25100 reply and closes the screen after a save. Every area change
 * goes through designChanged, which drops the route and redraws. Drawing is done by javascript
 * calls into the map's web view, first three seconds after setup.
 */
package com.quadaro.polarisms.view.design;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.job.PdcJobOperation;
import com.quadaro.magnetlib.job.PdcPointOperation;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.pdc.PdcFlightRepeatInfo;
import com.quadaro.magnetlib.pdc.PdcJobInfo;
import com.quadaro.magnetlib.pdc.PdcPointInfo;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.entity.pdc.PdcDroneModelList;
import com.quadaro.polarisms.entity.pdc.PdcFlightDomain;
import com.quadaro.polarisms.entity.pdc.PdcLocation3D;
import com.quadaro.polarisms.utility.ConstantValue.ConstantValuePdc;
import com.quadaro.polarisms.utility.GLVPdcJobInfo;
import com.quadaro.polarisms.utility.PdcGlobal;
import com.quadaro.polarisms.view.design.adapter.PdcLayerItemVO;
import com.quadaro.polarisms.view.design.popup.PdcAddSpotDialog;
import com.quadaro.polarisms.view.design.popup.PdcAngleInputDialog;
import com.quadaro.polarisms.view.design.popup.PdcFlightRouteFileSavePopupDialog;
import com.quadaro.polarisms.view.design.popup.PdcGetDomainListPopupDialog;
import com.quadaro.polarisms.view.design.popup.PdcSpotFileOpenPopupDialog;
import com.quadaro.polarisms.view.map.PdcFlightMapFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;

/**
 * Flight job design on the map: the flight area is drawn by tapping corners on the map (or taken
 * from another job, or given as spot points from a file), the route is laid over it with the job's
 * values, and the job is saved (new job: screen 120110, existing job: 120120 with "modeFlag" 2,
 * "pos" and "jobInfo"). The value editor (PdcEditJobFragment) opens beside the map for an
 * existing job.
 */
public class PdcJobMapFragment extends BaseFragment implements magnetListner {

	final static String TAG = PdcJobMapFragment.class.getSimpleName();

	/**
	 * MODE_VIEW edits a saved job: it shows the value editor button and, if the job came without
	 * points, loads them from the server. Anything else behaves as a new job.
	 */
	public static final int MODE_NEW = 1;
	public static final int MODE_VIEW = 2;

	private int mModeFlag = MODE_NEW;
	/**
	 * List position of the job in PdcGlobal, or -1; it is also passed to the value editor.
	 */
	private int mPos = -1;
	private GLVPdcJobInfo mJobInfo = null;
	private PdcFlightDomain mFlightDomain = null;
	/**
	 * Corners of the flight area in the order they were added. createFlightDomain hands this same
	 * vector to mJobInfo, while copyDomain, point loads and spot bounds replace it with a new one.
	 */
	private Vector<PdcPointInfo> mDomain = new Vector<>();
	/**
	 * A non-empty spot list makes the route a spot route through these points, whatever mFlightDir
	 * says.
	 */
	private Vector<measurepoint> mSpotList = null;
	private int mFlightDir = PdcFlightDomain.FLIGHT_DIR_SERO;
	/**
	 * Flight angle in degrees; the angle dialog keeps it in 0..359.
	 */
	private int mFlightAngle = 0;
	/**
	 * While true, map taps add corners and drawDesign does not recentre the map.
	 */
	private boolean mAddPointMode = false;
	/**
	 * True only while the load of this job's own points is pending, so the 25100 reply can tell it
	 * apart from a load for a job picked in the domain list.
	 */
	private boolean mLoadJobPoints = false;

	private PdcJobOperation pdcJobOperation = null;
	private Fragment map_frag = null;

	private EditText et_flight_name = null;
	private TextView tv_design_info = null;
	private TextView btn_add_point = null;
	private TextView btn_flight_dir = null;
	private FrameLayout frm_job_edit = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pdc_job_map_fragment, null);
		try {
			setInit();
			setView(view);
			setFunc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	@Override
	protected void setInit() throws Exception {
		super.setInit();
		pdcJobOperation = new PdcJobOperation(app.getMagnet_libmain());
		// The screen listens to its own job operation, and the replies arrive in ariseGenEvent.
		pdcJobOperation.setEventListener(this);

		Bundle args = getArguments();
		if (args != null) {
			mModeFlag = args.getInt("modeFlag", MODE_NEW);
			mPos = args.getInt("pos", -1);
			mJobInfo = (GLVPdcJobInfo) args.getSerializable("jobInfo");
		}
		// A job passed in the arguments wins; otherwise the position picks it from PdcGlobal.
		if (mJobInfo == null && mPos >= 0) mJobInfo = PdcGlobal.getFlightJobFromPos(mPos);
		// When no job is found, a new one is built and the mode is forced to MODE_NEW even if
		// "modeFlag" asked for view, so neither the editor button nor a point load applies.
		if (mJobInfo == null) {
			// a new job takes the flight values set in the settings
			mModeFlag = MODE_NEW;
			mJobInfo = new GLVPdcJobInfo();
			// The new job belongs to the current work; saveJob adds it as new while its idx is
			// below zero.
			mJobInfo.setPrjIdx(app.getCurrentWorkIndex());
			mJobInfo.setValueInfo(app.getPrefFlightValueInfo());
			// the route's spacing needs the GSD of the model at the altitude (as the value editor sets it)
			mJobInfo.getValueInfo().setGsd("" + Util.calcGsd(PdcDroneModelList.getInstance().get(mJobInfo.getValueInfo().getModel()),
					Util.convertStrToDouble(mJobInfo.getValueInfo().getAlt())));
		}

		// the stored domain: its first entries carry grid size, direction and angle in result_flag
		mDomain = new Vector<>(mJobInfo.getDomain());
		// With four or more corners, entry 2 gives the direction and entry 3 the angle. With
		// exactly three, only the direction is read and the angle stays 0, and with fewer both
		// keep their defaults.
		if (mDomain.size() >= 3) mFlightDir = mDomain.get(2).getResult_flag();
		if (mDomain.size() >= 4) mFlightAngle = mDomain.get(3).getResult_flag();
	}

	@Override
	protected void setView(View v) throws Exception {
		super.setView(v);
		et_flight_name = v.findViewById(R.id.et_flight_name);
		et_flight_name.setText(mJobInfo.getFlightName());
		tv_design_info = v.findViewById(R.id.tv_design_info);
		btn_add_point = v.findViewById(R.id.btn_add_point);
		btn_flight_dir = v.findViewById(R.id.btn_flight_dir);
		frm_job_edit = v.findViewById(R.id.frm_job_edit);

		int[] ids = {R.id.btn_add_point, R.id.btn_undo_point, R.id.btn_clear_domain, R.id.btn_flight_dir, R.id.btn_flight_angle,
				R.id.btn_create_route, R.id.btn_save_job, R.id.btn_open_domain, R.id.btn_add_spot, R.id.btn_route_file_save,
				R.id.btn_user_dem, R.id.btn_layer, R.id.btn_move_coord, R.id.btn_edit_value, R.id.btn_close};
		// All buttons share one listener that dispatches on the view id.
		for (int id : ids) v.findViewById(id).setOnClickListener(listener);

		// the value editor is for a saved job only
		v.findViewById(R.id.btn_edit_value).setVisibility(mModeFlag == MODE_VIEW ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void setFunc() throws Exception {
		super.setFunc();
		map_frag = new PdcFlightMapFragment();
		((PdcFlightMapFragment) map_frag).setListener(new PdcFlightMapFragment.MapClickListener() {
			@Override
			public void mapClickListener(measurepoint mp) {
				// Taps outside add-point mode are ignored.
				if (mAddPointMode) addDomainPoint(mp);
			}
		});
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		ft.replace(R.id.frame_map, map_frag, "");
		ft.commit();

		// The area is built before the first info line so that line can show the area; no route is
		// created yet.
		createFlightDomain(false);
		displayInfo();
		// the job list carries no points: a saved job's own points are loaded first (25100)
		mLoadJobPoints = mModeFlag == MODE_VIEW && mDomain.size() <= 0;
		// The reply arrives in ariseGenEvent and replaces the area and route shown until then.
		if (mLoadJobPoints) loadDomain(mJobInfo.getIdx());
		// the map page needs time to load before anything can be drawn on it
		getView_post(new Runnable() {
			@Override
			public void run() {
				drawDesign();
			}
		}, 3000);
	}

	private void getView_post(Runnable r, long delay) {
		// The delay is posted on one of this fragment's views; before setView has found that view,
		// nothing runs.
		if (et_flight_name != null) et_flight_name.postDelayed(r, delay);
	}

	private View.OnClickListener listener = new OnSingleClickListener() {
		@Override
		public void onSingleClick(View v) {
			int id = v.getId();
			if (id == R.id.btn_add_point) {
				setAddPointMode(!mAddPointMode);
			} else if (id == R.id.btn_undo_point) {
				// Undo on an empty area changes nothing, but it still clears the route and
				// redraws.
				if (mDomain.size() > 0) mDomain.remove(mDomain.size() - 1);
				designChanged();
			} else if (id == R.id.btn_clear_domain) {
				mDomain.clear();
				// Clearing also drops the spot list, so the next route goes back to mFlightDir.
				mSpotList = null;
				designChanged();
			} else if (id == R.id.btn_flight_dir) {
				// SERO switches to GARO, and any other stored direction, GARO included, switches
				// to SERO.
				mFlightDir = (mFlightDir == PdcFlightDomain.FLIGHT_DIR_SERO) ? PdcFlightDomain.FLIGHT_DIR_GARO : PdcFlightDomain.FLIGHT_DIR_SERO;
				designChanged();
			} else if (id == R.id.btn_flight_angle) {
				showAngleDialog();
			} else if (id == R.id.btn_create_route) {
				// Only this button and a loaded spot file create a route; every other change
				// clears it.
				createFlightDomain(true);
				displayInfo();
				drawDesign();
			} else if (id == R.id.btn_save_job) {
				saveJob();
			} else if (id == R.id.btn_open_domain) {
				showDomainListDialog();
			} else if (id == R.id.btn_add_spot) {
				showAddSpotDialog();
			} else if (id == R.id.btn_route_file_save) {
				showRouteFileSaveDialog();
			} else if (id == R.id.btn_user_dem) {
				showUserDemDialog();
			} else if (id == R.id.btn_layer) {
				showLayerDialog();
			} else if (id == R.id.btn_move_coord) {
				showInputCoordDialog();
			} else if (id == R.id.btn_edit_value) {
				toggleEditValue();
			} else if (id == R.id.btn_close) {
				view_interface.viewPreviousScreen();
			}
		}
	};

	//---------------------------------------- design ----------------------------------------//

	private void setAddPointMode(boolean flag) {
		mAddPointMode = flag;
		btn_add_point.setSelected(flag);
		btn_add_point.setText(flag ? "Stop adding" : "Add corner");
		// The map's own selection mode follows the flag, so the map reports taps only while
		// corners are being added.
		if (flag) {
			webLoad("javascript:polaMap.activate_select_anywhere_point()");
		} else {
			webLoad("javascript:polaMap.all_stop_activate_select()");
		}
	}

	private void addDomainPoint(measurepoint mp) {
		try {
			// Each tap makes a new corner with the job's idx, the tapped lat/lon, zero height and
			// the current time, in the same format saveJob uses for the registration date.
			PdcPointInfo point = new PdcPointInfo();
			point.setFlight_idx(mJobInfo.getIdx());
			point.setLat(mp.getLatO());
			point.setLon(mp.getLonO());
			point.setHeight(0);
			point.setReg_date(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.getDefault()).format(new Date()));
			mDomain.add(point);
			designChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** a changed area drops the old route until it is created again */
	private void designChanged() {
		// With the route cleared, saveJob and the route file dialog refuse until a route is
		// created again.
		mJobInfo.setFlightRoute(new Vector<PdcPointInfo>());
		createFlightDomain(false);
		displayInfo();
		drawDesign();
	}

	/**
	 * Builds the flight domain from the drawn area; with createRoute the route is laid over it
	 * with the job's values and kept in the job.
	 */
	private void createFlightDomain(boolean createRoute) {
		try {
			// mJobInfo now shares mDomain itself, so later corner edits reach the job until
			// mDomain is replaced by a new vector.
			mJobInfo.setDomain(mDomain);
			mFlightDomain = new PdcFlightDomain(mActivity, mJobInfo);
			mFlightDomain.setFlightDir(mSpotList != null && mSpotList.size() > 0 ? PdcFlightDomain.FLIGHT_DIR_SPOT : mFlightDir);
			mFlightDomain.setFlightAngle(mFlightAngle);
			if (mSpotList != null) mFlightDomain.setSpotList(mSpotList);
			if (!createRoute) return;

			boolean spot = mSpotList != null && mSpotList.size() > 0;
			// Without spots, at least three corners are needed: two tapped corners give the toast
			// and no route.
			if (!spot && mDomain.size() < 3) {
				Util.showToast(mActivity, R.string.pdc_no_flight_route);
				return;
			}
			mFlightDomain.createFlightRoute(mActivity);
			// The job keeps its own copy of the route vector.
			mJobInfo.setFlightRoute(new Vector<>(mFlightDomain.getFlightRoute()));

			// a spot route without a drawn area gets the bounds of its points as area
			if (spot && mDomain.size() < 4 && mJobInfo.getFlightRoute().size() > 0) {
				mDomain = PdcPhotoDesignFragment.makeDomain(mJobInfo.getFlightRoute());
				mJobInfo.setDomain(mDomain);
				// This branch stores no direction or angle flags in the generated corners.
				return;
			}

			// grid size, direction and angle are kept in the first domain entries
			if (mDomain.size() >= 4) {
				// Entry 0 takes getDirNum, entry 1 getNormNum, entry 2 the direction and entry 3
				// the angle. setInit, copyDomain and the 25100 reply read entries 2 and 3 back.
				mDomain.get(0).setResult_flag(mFlightDomain.getDirNum());
				mDomain.get(1).setResult_flag(mFlightDomain.getNormNum());
				mDomain.get(2).setResult_flag(mFlightDomain.getFlightDir());
				mDomain.get(3).setResult_flag(mFlightAngle);
			}
			// An empty result still replaces the job's route, so saving stays refused.
			if (mFlightDomain.getFlightRoute().size() <= 0) {
				Util.showToast(mActivity, R.string.pdc_no_flight_route);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void displayInfo() {
		StringBuilder sb = new StringBuilder();
		sb.append("Corners ").append(mDomain.size());
		if (mFlightDomain != null) {
			// The area is printed with one decimal and hectares with two, so 1234.567 shows as
			// 1234.6. Locale.US keeps a dot as the decimal mark in any device language.
			sb.append("  Area ").append(String.format(Locale.US, "%.1f", mFlightDomain.getArea())).append("m²");
			sb.append(" (").append(String.format(Locale.US, "%.2f", mFlightDomain.getAreaHa())).append("ha)");
		}
		sb.append("  Route ").append(mJobInfo.getFlightRoute() == null ? 0 : mJobInfo.getFlightRoute().size());
		sb.append("  Angle ").append(mFlightAngle).append("°");
		// Spots appear only while a spot list is loaded.
		if (mSpotList != null && mSpotList.size() > 0) sb.append("  Spots ").append(mSpotList.size());
		tv_design_info.setText(sb.toString());
		// Any direction other than SERO is labelled "Horizontal".
		btn_flight_dir.setText(mFlightDir == PdcFlightDomain.FLIGHT_DIR_SERO ? "Vertical" : "Horizontal");
	}

	/** draws the area and the route on the map and centres it */
	private void drawDesign() {
		try {
			if (mDomain.size() > 0) {
				// Corners go through Util.getFlightDomain into map locations and are joined with
				// "|" into one quoted javascript argument; an empty area passes ''.
				List<PdcLocation3D> domainList = Util.getFlightDomain(mActivity, mDomain);
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < domainList.size(); i++) {
					if (i > 0) sb.append("|");
					sb.append(domainList.get(i).getLocationStr2D());
				}
				webLoad("javascript:polaMap.viewDomain('" + sb.toString() + "')");
			} else {
				webLoad("javascript:polaMap.viewDomain('')");
			}

			// The route text comes from the current domain. When that is empty but the job holds a
			// route, such as one loaded with its points, the text is built from the job's route
			// points.
			String routeStr = mFlightDomain == null ? "" : mFlightDomain.getFlightRouteStrForMap();
			if (routeStr.equals("") && mJobInfo.getFlightRoute() != null && mJobInfo.getFlightRoute().size() > 0) {
				routeStr = getRouteStr(mJobInfo.getFlightRoute());
			}
			webLoad("javascript:polaMap.drawFlyPath('" + routeStr + "')");

			// The map is centred only outside add-point mode, so it doesn't jump while corners are
			// being tapped. The zoom is 17 when GLV.droneGlobal is set, else 12.
			if (mDomain.size() > 0 && !mAddPointMode) {
				PdcLocation3D center = new PdcLocation3D(Util.getCenterFromPointListLatLon(mActivity, mDomain));
				int zoomLevel = GLV.droneGlobal ? 17 : 12;
				webLoad("javascript:polaMap.moveCenter_level(" + center.getY() + ", " + center.getX() + ", " + zoomLevel + ")");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String getRouteStr(Vector<PdcPointInfo> route) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < route.size(); i++) {
			// Each route point is converted from lat/lon into the map's coordinates and written as
			// a PdcPathPoint with y first, x second, zero height and its index; the points are
			// joined with "|".
			PdcLocation3D loc = Util.convertLatLonToMapTm(mActivity, new PdcLocation3D(route.get(i).getLat(), route.get(i).getLon(), 0.0));
			if (i > 0) sb.append("|");
			sb.append(new com.quadaro.polarisms.entity.pdc.PdcPathPoint(loc.getY(), loc.getX(), 0.0, i).getDataStr());
		}
		return sb.toString();
	}

	private void webLoad(String url) {
		// Calls made before the map fragment has its web view are dropped.
		if (map_frag instanceof PdcFlightMapFragment && ((PdcFlightMapFragment) map_frag).webview != null) {
			((PdcFlightMapFragment) map_frag).webview.loadUrl(url);
		}
	}

	//---------------------------------------- save ----------------------------------------//

	private void saveJob() {
		// The name is trimmed, so a name of spaces only counts as empty.
		String name = et_flight_name.getText().toString().trim();
		if (name.equals("")) {
			Util.showToast(mActivity, R.string.please_input_flight_name);
			return;
		}
		if (mJobInfo.getFlightRoute() == null || mJobInfo.getFlightRoute().size() <= 0) {
			Util.showToast(mActivity, R.string.pdc_no_flight_route);
			return;
		}
		mJobInfo.setFlightName(name);
		mJobInfo.setDomain(mDomain);
		// A registration date is set only once; a job that already has one keeps it.
		if (mJobInfo.getRegDate() == null || mJobInfo.getRegDate().equals("")) {
			mJobInfo.setRegDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.getDefault()).format(new Date()));
		}

		view_interface.showProgressDialog(getString(R.string.wait_save));
		// An idx below zero means the job is not on the server yet and is added; otherwise it is
		// modified. The progress dialog is dismissed in ariseGenEvent when the save reply comes.
		if (mJobInfo.getIdx() < 0) {
			pdcJobOperation.Add_Job(toPdcJobInfo(mJobInfo));
		} else {
			pdcJobOperation.Mod_Job(toPdcJobInfo(mJobInfo));
		}
	}

	/** posts the area (kind DOMAIN) and the route points of the job added under idx */
	private void savePoints(int idx) throws Exception {
		Vector<PdcPointInfo> points = new Vector<>();
		// The corner objects themselves are marked DOMAIN. Route points are appended with their
		// kind unchanged, and every point gets the new job's idx.
		for (PdcPointInfo p : mDomain) {
			p.setKind(ConstantValuePdc.FlightPointKind.DOMAIN);
			points.add(p);
		}
		points.addAll(mJobInfo.getFlightRoute());
		for (PdcPointInfo p : points) p.setFlight_idx(idx);
		PdcPointOperation pointOperation = new PdcPointOperation(app.getMagnet_libmain());
		pointOperation.setEventListener(this);
		pointOperation.Add_Job(points);
	}

	/**
	 * The library's job object with the values of a flight job; the job operations take this type.
	 */
	public static PdcJobInfo toPdcJobInfo(GLVPdcJobInfo job) {
		// A plain field-by-field copy: the domain and route vectors and the value info are passed
		// as they are, while the two repeat lists are copied into new vectors when present.
		PdcJobInfo pdcJobInfo = new PdcJobInfo();
		pdcJobInfo.setCalib(job.getCalib());
		pdcJobInfo.setDelDate(job.getDelDate());
		pdcJobInfo.setDelFlag(job.getDelFlag());
		pdcJobInfo.setDescript(job.getDescript());
		pdcJobInfo.setDomain(job.getDomain());
		pdcJobInfo.setFlightName(job.getFlightName());
		pdcJobInfo.setFlightRoute(job.getFlightRoute());
		pdcJobInfo.setIdx(job.getIdx());
		pdcJobInfo.setNote(job.getNote());
		pdcJobInfo.setOdmProjectId(job.getOdmProjectId());
		pdcJobInfo.setOdmTaskId(job.getOdmTaskId());
		pdcJobInfo.setCtFlight(job.getCtFlight());
		pdcJobInfo.setCtHighest(job.getCtHighest());
		pdcJobInfo.setDivType(job.getDivType());
		pdcJobInfo.setDivValue(job.getDivValue());
		pdcJobInfo.setDivDir(job.getDivDir());
		pdcJobInfo.setPrjIdx(job.getPrjIdx());
		pdcJobInfo.setRegDate(job.getRegDate());
		pdcJobInfo.setStatus(job.getStatus());
		pdcJobInfo.setValueInfo(job.getValueInfo());
		if (job.getFlightRepeatList() != null)
			pdcJobInfo.setFlightRepeatList(new Vector<PdcFlightRepeatInfo>(job.getFlightRepeatList()));
		if (job.getFlightRealList() != null)
			pdcJobInfo.setFlightRealList(new Vector<PdcFlightRepeatInfo>(job.getFlightRealList()));
		return pdcJobInfo;
	}

	@Override
	public void ariseGenEvent(senderObject sendobj, String message, int subAction) {
		Log.i(TAG, "####  str = " + message + ", action = " + subAction);
		// Only subAction 10400 is handled; every other event is only logged.
		if (subAction != 10400) return;
		// When logoutConcurrent returns true for the return code, the event is dropped.
		if (app.logoutConcurrent(sendobj.getRetCode(), mActivity)) return;
		final int actionCode = sendobj.getSubActionCode();
		final int retCode = sendobj.getRetCode();
		// The codes are read first, and the handling runs on the UI thread because it touches
		// views, toasts and dialogs.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// For 21200 with retCode 1, the new job's idx is read from the "ans" field of
					// the reply and its points are saved, with the progress dialog left up. A
					// 21200 with any other retCode falls through to the save-result branch and
					// shows the failure toast.
					if (actionCode == 21200 && retCode == 1) {
						// the new job's area and route are kept as its flight points
						savePoints(Util.convertStrToInteger(new org.json.JSONObject(sendobj.getRetMessage()).optString("ans")));
					} else if (actionCode == 25100) {
						// a job's points: its corners (kind DOMAIN) and its route
						view_interface.dismissProgressDialog();
						// The flag is read and cleared before any early return, so a failed own
						// load doesn't make a later picked-job load count as own.
						boolean own = mLoadJobPoints;
						mLoadJobPoints = false;
						if (retCode != 1 || sendobj.getRetObject() == null) return;
						Vector<PdcPointInfo> domain = new Vector<>();
						Vector<PdcPointInfo> route = new Vector<>();
						// Points marked DOMAIN are corners; all others are taken as route points.
						for (PdcPointInfo p : new Vector<PdcPointInfo>(sendobj.getRetObject())) {
							if (p.getKind() == ConstantValuePdc.FlightPointKind.DOMAIN) domain.add(p);
							else route.add(p);
						}
						// the picked job's corners are the new area
						if (!own) {
							// A picked job's corners are copied, so its point objects are not
							// changed by this screen.
							copyDomain(domain);
							return;
						}
						// the shown job's own points are its area and route
						mDomain = domain;
						// Here the loaded route is kept as it is, and direction and angle come
						// back from entries 2 and 3, as in setInit.
						mJobInfo.setFlightRoute(route);
						if (mDomain.size() >= 3) mFlightDir = mDomain.get(2).getResult_flag();
						if (mDomain.size() >= 4) mFlightAngle = mDomain.get(3).getResult_flag();
						createFlightDomain(false);
						displayInfo();
						drawDesign();
					} else if (actionCode == 21200 || actionCode == 21500 || actionCode == 25200) {
						view_interface.dismissProgressDialog();
						// After a successful save the screen returns; on failure it stays, with
						// the design unchanged.
						if (retCode == 1) {
							Util.showToast(mActivity, R.string.complete_save);
							// the job list screen reloads the list when it shows again
							view_interface.viewPreviousScreen();
						} else {
							Util.showToast(mActivity, R.string.fail_save);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	//---------------------------------------- popups ----------------------------------------//

	private void showAngleDialog() {
		PdcAngleInputDialog dialog = new PdcAngleInputDialog();
		dialog.initAngleView(String.valueOf(mFlightAngle));
		dialog.setDialogListener(new TSBaseDialogFragment.DialogListener() {
			@Override
			public void dialogListener(int resultCode, Object data) {
				// A null or blank entry leaves the angle unchanged.
				if (data == null) return;
				String str = data.toString().trim();
				if (str.equals("")) return;
				// The angle is wrapped into 0..359: -30 gives (-30 + 360) % 360 = 330, and 725
				// gives 5.
				mFlightAngle = ((Util.convertStrToInteger(str) % 360) + 360) % 360;
				designChanged();
			}
		});
		dialog.show(getChildFragmentManager(), PdcAngleInputDialog.TAG);
	}

	/** takes the area of another saved job */
	private void showDomainListDialog() {
		PdcGetDomainListPopupDialog dialog = new PdcGetDomainListPopupDialog();
		dialog.setDialogListener(new PdcGetDomainListPopupDialog.DialogListener() {
			@Override
			public void dialogListener(int status, Object obj) {
				// Only a select result acts, and only the first job marked as selected in
				// PdcGlobal's list is used.
				if (status != PdcGetDomainListPopupDialog.STATUS_SELECT) return;
				for (GLVPdcJobInfo job : PdcGlobal.getPdcJobList()) {
					if (job.isSelect()) {
						// the job list carries no points: the job's points are loaded first (25100)
						if (job.getDomain().size() <= 0) loadDomain(job.getIdx());
						else copyDomain(job.getDomain());
						break;
					}
				}
			}
		});
		dialog.show(getChildFragmentManager(), PdcGetDomainListPopupDialog.TAG);
	}

	/** loads the points of the job idx, as the job list screen loads them */
	private void loadDomain(int idx) {
		try {
			// One page of up to ten items is requested, restricted to the single job idx. The
			// reply is the 25100 event, where the progress dialog is dismissed.
			listpage lp = new listpage();
			lp.startPage = 0;
			lp.itemCount = 10;
			Vector<Integer> pick_itemIDX = new Vector<Integer>();
			pick_itemIDX.add(idx);
			lp.pick_itemIDX = pick_itemIDX;
			PdcPointOperation pointOperation = new PdcPointOperation(app.getMagnet_libmain());
			pointOperation.setEventListener(this);
			view_interface.showProgressDialog(getString(R.string.wait_msg));
			pointOperation.Get_JobList(lp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void copyDomain(Vector<PdcPointInfo> domain) {
		// Fresh point objects carrying this job's idx are made, so the source job's points stay
		// untouched. result_flag is copied so direction and angle follow the source.
		mDomain = new Vector<>();
		for (PdcPointInfo p : domain) {
			PdcPointInfo copy = new PdcPointInfo();
			copy.setFlight_idx(mJobInfo.getIdx());
			copy.setLat(p.getLat());
			copy.setLon(p.getLon());
			copy.setHeight(p.getHeight());
			copy.setReg_date(p.getReg_date());
			copy.setResult_flag(p.getResult_flag());
			mDomain.add(copy);
		}
		if (mDomain.size() >= 3) mFlightDir = mDomain.get(2).getResult_flag();
		if (mDomain.size() >= 4) mFlightAngle = mDomain.get(3).getResult_flag();
		// designChanged then drops any old route and redraws with the new area.
		designChanged();
	}

	/** spot flight: the route goes through points taken from a file */
	private void showAddSpotDialog() {
		PdcAddSpotDialog dialog = new PdcAddSpotDialog();
		dialog.setDialogListener(new TSBaseDialogFragment.DialogListener() {
			@Override
			public void dialogListener(int resultCode, Object data) {
				if (resultCode == PdcAddSpotDialog.SELECT_ADD_FILE) {
					showSpotFileDialog();
				} else if (resultCode == PdcAddSpotDialog.SELECT_ADD_DRAWING) {
					// corners are then picked on the map, where the drawing is shown
					setAddPointMode(true);
				}
			}
		});
		dialog.show(getChildFragmentManager(), PdcAddSpotDialog.TAG);
	}

	private void showSpotFileDialog() {
		PdcSpotFileOpenPopupDialog dialog = new PdcSpotFileOpenPopupDialog();
		dialog.setDialogListener(new PdcSpotFileOpenPopupDialog.DialogListener() {
			@Override
			public void dialogListener(Vector<measurepoint> spotList) {
				// A chosen spot list replaces any previous one, and the route is created at once
				// without pressing the create button.
				mSpotList = spotList;
				createFlightDomain(true);
				displayInfo();
				drawDesign();
			}
		});
		dialog.show(getChildFragmentManager(), PdcSpotFileOpenPopupDialog.TAG);
	}

	private void showRouteFileSaveDialog() {
		// Saving a route file needs a route.
		if (mJobInfo.getFlightRoute() == null || mJobInfo.getFlightRoute().size() <= 0) {
			Util.showToast(mActivity, R.string.pdc_no_flight_route);
			return;
		}
		// The name is taken from the field first, so the file uses the text as typed.
		mJobInfo.setFlightName(et_flight_name.getText().toString().trim());
		PdcFlightRouteFileSavePopupDialog dialog = new PdcFlightRouteFileSavePopupDialog();
		dialog.setFlightInfo(app.getCurrentWorkInfo(), mJobInfo, mFlightDomain, true);
		dialog.show(getChildFragmentManager(), PdcFlightRouteFileSavePopupDialog.TAG);
	}

	private void showUserDemDialog() {
		// The current name is copied into the job before the dialog gets it.
		mJobInfo.setFlightName(et_flight_name.getText().toString().trim());
		PdcDesignUserDemPopupDialog dialog = new PdcDesignUserDemPopupDialog();
		dialog.setFlightInfo(app.getCurrentWorkInfo(), mJobInfo);
		dialog.show(getChildFragmentManager(), PdcDesignUserDemPopupDialog.TAG);
	}

	private void showLayerDialog() {
		LayerPopupForDroneDesignMap dialog = new LayerPopupForDroneDesignMap();
		dialog.setDialogListener(new LayerPopupForDroneDesignMap.DialogListener() {
			@Override
			public void dialogListener(int action, Object obj) {
				if (!(obj instanceof PdcLayerItemVO)) return;
				PdcLayerItemVO vo = (PdcLayerItemVO) obj;
				// Single quotes are escaped because the values go inside quoted javascript
				// strings: a layer named it's is passed as it\'s.
				String name = vo.getLayerName().replace("'", "\\'");
				if (action == LayerPopupForDroneDesignMap.ACTION_SHOW_LAYER) {
					webLoad("javascript:polaMap.addPublicLayer('" + name + "', '" + vo.getWmsName().replace("'", "\\'") + "', '"
							+ vo.getWmsStyle().replace("'", "\\'") + "', true)");
				} else if (action == LayerPopupForDroneDesignMap.ACTION_HIDE_LAYER) {
					webLoad("javascript:polaMap.viewPublicLayer('" + name + "', false)");
				}
			}
		});
		dialog.show(getChildFragmentManager(), LayerPopupForDroneDesignMap.TAG);
	}

	private void showInputCoordDialog() {
		PdcInputCoordPopup dialog = new PdcInputCoordPopup();
		dialog.setDialogListener(new PdcInputCoordPopup.DialogListener() {
			@Override
			public void dialogListener(int flag, Object object) {
				// Only the move action with a Bundle is handled.
				if (flag != PdcInputCoordPopup.ACTION_MOVE_COORD || !(object instanceof Bundle)) return;
				Bundle b = (Bundle) object;
				try {
					PdcLocation3D loc;
					// Either the lat/lon keys or the X/Y keys are read. Both paths end in map
					// coordinates and centre the map at the same zoom as drawDesign.
					if (b.containsKey("coordLat")) {
						double lat = Util.convertStrToDouble(b.getString("coordLat"));
						double lon = Util.convertStrToDouble(b.getString("coordLon"));
						loc = Util.convertLatLonToMapTm(mActivity, new PdcLocation3D(lat, lon, 0.0));
					} else {
						// X/Y of the work's coordinate system, to lat/lon, to the map's
						PdcLocation3D tm = new PdcLocation3D();
						tm.setX(Util.convertStrToDouble(b.getString("coordX")));
						tm.setY(Util.convertStrToDouble(b.getString("coordY")));
						measurepoint mp = Util.convertTmToLatLon(mActivity, tm);
						loc = Util.convertLatLonToMapTm(mActivity, new PdcLocation3D(mp.getLatO(), mp.getLonO(), 0.0));
					}
					webLoad("javascript:polaMap.moveCenter_level(" + loc.getY() + ", " + loc.getX() + ", " + (GLV.droneGlobal ? 17 : 12) + ")");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		dialog.show(getChildFragmentManager(), PdcInputCoordPopup.TAG);
	}

	/** the value editor of the saved job, beside the map */
	private void toggleEditValue() {
		// The edit button toggles the editor: an open editor is removed and its frame hidden;
		// otherwise a new one is opened with this job's list position.
		Fragment edit = getChildFragmentManager().findFragmentById(R.id.frm_job_edit);
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		if (edit != null) {
			ft.remove(edit);
			frm_job_edit.setVisibility(View.GONE);
		} else {
			PdcEditJobFragment fragment = new PdcEditJobFragment();
			Bundle b = new Bundle();
			b.putInt("pos", mPos);
			fragment.setArguments(b);
			ft.replace(R.id.frm_job_edit, fragment);
			frm_job_edit.setVisibility(View.VISIBLE);
		}
		ft.commit();
	}
}
