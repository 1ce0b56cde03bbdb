/*
 * Builds a spot flight job from a folder of photos. A folder picked in the file explorer comes
 * back through onActivityResult, and loadPhotos reads each photo's metadata on a worker task. It
 * sorts them by capture time and turns every photo with a position into a route point. The
 * UI-thread callback then publishes the points to mRoute and the list rows. saveJob packages
 * mRoute, a mean altitude and a bounding domain into a job and hands it to PdcJobOperation, whose
 * result comes back asynchronously through ariseGenEvent.
 */
package com.quadaro.polarisms.view.design;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quadaro.fileexplorer.FileExplorer2;
import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.entity.PdcImageMetaInfo;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.Drone.ImageUtil;
import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.globalmain;
import com.quadaro.magnetlib.job.PdcJobOperation;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.pdc.PdcPointInfo;
import com.quadaro.magnetlib.pdc.PdcValueInfo;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.entity.pdc.PdcFlightDomain;
import com.quadaro.polarisms.utility.ConstantValue.ConstantValuePdc;
import com.quadaro.polarisms.utility.GLVPdcJobInfo;
import com.quadaro.polarisms.utility.PdcAsyncTask;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.Callable;

/**
 * Photo flight design: the shot positions of a folder of drone photos (EXIF position, XMP relative
 * altitude), in the order they were taken, become the waypoints of a new spot flight job, so the
 * same photos can be taken again.
 */
public class PdcPhotoDesignFragment extends BaseFragment implements magnetListner {

	final static String TAG = PdcPhotoDesignFragment.class.getSimpleName();

	private static final int REQ_SELECT_FOLDER = 120011;

	private EditText et_flight_name = null;
	private TextView tv_path = null;
	private TextView tv_photo_info = null;
	private ListView lv_photo_list = null;

	private PdcJobOperation pdcJobOperation = null;
	/**
	 * Replaced as a whole by each load and read by saveJob; it starts empty, so saving before any
	 * folder is loaded is refused.
	 */
	private Vector<PdcPointInfo> mRoute = new Vector<>();
	/**
	 * Final because the adapter keeps this exact list, so reloads clear and refill it in place
	 * instead of assigning a new one.
	 */
	private final List<String> mRowList = new ArrayList<>();
	private ArrayAdapter<String> mAdapter = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pdc_photo_design_fragment, null);
		try {
			// Order matters: setInit creates the job operation and setView wires the widgets, and
			// an exception in any step skips the remaining ones but still returns the inflated
			// view.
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
		// Registering the fragment as listener is what routes the save result to ariseGenEvent.
		pdcJobOperation.setEventListener(this);
	}

	@Override
	protected void setView(View v) throws Exception {
		super.setView(v);
		et_flight_name = v.findViewById(R.id.et_flight_name);
		tv_path = v.findViewById(R.id.tv_path);
		tv_photo_info = v.findViewById(R.id.tv_photo_info);
		lv_photo_list = v.findViewById(R.id.lv_photo_list);
		mAdapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1, mRowList);
		lv_photo_list.setAdapter(mAdapter);

		v.findViewById(R.id.btn_select_folder).setOnClickListener(listener);
		v.findViewById(R.id.btn_save).setOnClickListener(listener);
		v.findViewById(R.id.btn_close).setOnClickListener(listener);
	}

	private View.OnClickListener listener = new OnSingleClickListener() {
		@Override
		public void onSingleClick(View v) {
			int id = v.getId();
			if (id == R.id.btn_select_folder) {
				selectFolder();
			} else if (id == R.id.btn_save) {
				saveJob();
			} else if (id == R.id.btn_close) {
				view_interface.viewPreviousScreen();
			}
		}
	};

	private void selectFolder() {
		try {
			Intent intent = new Intent(getActivity(), FileExplorer2.class);
			// The explorer opens on the current work's folder under the image path.
			intent.putExtra("init_path", AppPath.PdcImagePath + app.getCurrentWorkInfo().workName);
			intent.putExtra("base_path", AppPath.PdcImagePath);
			intent.putExtra("work_type", globalmain.g_onoffline_flag);
			intent.putExtra("type", 3010);
			intent.putExtra("root_path", AppPath.RootPath + File.separator + AppPath.PathAppName);
			startActivityForResult(intent, REQ_SELECT_FOLDER);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores other requests, a cancelled picker and a missing result intent.
		if (requestCode != REQ_SELECT_FOLDER || resultCode != Activity.RESULT_OK || data == null) return;
		String path = data.getStringExtra("GetPath");
		if (path == null || path.equals("")) return;
		tv_path.setText(path);
		// The folder name is offered as the flight name only when the field is blank, so a name
		// the user already typed is kept.
		if (et_flight_name.getText().toString().trim().equals("")) {
			et_flight_name.setText(new File(path).getName());
		}
		loadPhotos(path);
	}

	/** reads the photos' positions off the main thread and lists them */
	private void loadPhotos(final String path) {
		// The worker fills these local collections, and the fields and the adapter's list are
		// touched only in the UI-thread callback.
		final Vector<PdcPointInfo> route = new Vector<>();
		final List<String> rows = new ArrayList<>();
		view_interface.showProgressDialog(getString(R.string.wait_msg));
		new PdcAsyncTask(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				Vector<PdcImageMetaInfo> metaList = ImageUtil.getImageMetaList(new File(path));
				// in the order the photos were taken
				Collections.sort(metaList, new Comparator<PdcImageMetaInfo>() {
					@Override
					public int compare(PdcImageMetaInfo a, PdcImageMetaInfo b) {
						Date da = a.getCreateDate(), db = b.getCreateDate();
						if (da != null && db != null && !da.equals(db)) return da.compareTo(db);
						// Dated photos come before undated ones, and equal or missing dates fall
						// back to file-name order; for example, two undated files are ordered by
						// name alone.
						if ((da == null) != (db == null)) return da == null ? 1 : -1;
						return a.getFileName().compareTo(b.getFileName());
					}
				});
				// One timestamp is shared by every point of a load.
				String sysdate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.getDefault()).format(new Date());
				for (PdcImageMetaInfo meta : metaList) {
					if (meta.getGpsLat() == null || meta.getGpsLon() == null) continue;
					double lat = Util.convertStrToDouble(meta.getGpsLat());
					double lon = Util.convertStrToDouble(meta.getGpsLon());
					// A point at exactly 0,0 is dropped along with photos that have no
					// coordinates.
					if (lat == 0 && lon == 0) continue;
					// Without a relative altitude the point's height is 0, which also lowers the
					// mean altitude used by saveJob.
					double alt = meta.getRelativeAltitude() != null ? Util.convertStrToDouble(meta.getRelativeAltitude()) : 0;

					PdcPointInfo point = new PdcPointInfo();
					point.setFlight_idx(-1);
					point.setKind(ConstantValuePdc.FlightPointKind.PLAN_P);
					point.setLat(lat);
					point.setLon(lon);
					point.setHeight(alt);
					point.setReg_date(sysdate);
					route.add(point);
					// The number is taken after the add, so it is 1-based and counts only kept
					// photos; for example, lat 1.5, lon 2.25, alt 30 gives "1. name  1.5000000,
					// 2.2500000, 30.0m".
					rows.add(route.size() + ". " + meta.getFileName() + "  " + String.format(Locale.US, "%.7f, %.7f, %.1fm", lat, lon, alt));
				}
				return true;
			}
		}, new PdcAsyncTask.AsyncListener() {
			@Override
			public void getResult(boolean flag) {
				view_interface.dismissProgressDialog();
				mRoute = route;
				mRowList.clear();
				mRowList.addAll(rows);
				mAdapter.notifyDataSetChanged();
				tv_photo_info.setText(String.valueOf(route.size()));
				// The result flag is not consulted; an empty route only produces a toast, and
				// mRoute is still replaced by the empty one.
				if (route.size() <= 0) Util.showToast(mActivity, R.string.pdc_no_flight_route);
			}
		}).execute();
	}

	/** saves the photo positions as a new spot flight job */
	private void saveJob() {
		String name = et_flight_name.getText().toString().trim();
		if (name.equals("")) {
			Util.showToast(mActivity, R.string.please_input_flight_name);
			return;
		}
		if (mRoute.size() <= 0) {
			Util.showToast(mActivity, R.string.pdc_no_flight_route);
			return;
		}

		GLVPdcJobInfo job = new GLVPdcJobInfo();
		job.setPrjIdx(app.getCurrentWorkIndex());
		job.setFlightName(name);
		job.setRegDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.getDefault()).format(new Date()));
		PdcValueInfo valueInfo = app.getPrefFlightValueInfo();
		// the design altitude is the mean shot altitude
		double sum = 0;
		for (PdcPointInfo p : mRoute) sum += p.getHeight();
		// The mean is rounded to a whole number: heights 30 and 31 sum to 61, 61 / 2 = 30.5, and
		// Math.round gives "31". The division is safe because an empty route returned earlier.
		valueInfo.setAlt(String.valueOf(Math.round(sum / mRoute.size())));
		job.setValueInfo(valueInfo);
		job.setFlightRoute(mRoute);
		job.setDomain(makeDomain(mRoute));

		view_interface.showProgressDialog(getString(R.string.wait_save));
		// The progress dialog stays up until ariseGenEvent receives the matching result.
		pdcJobOperation.Add_Job(PdcJobMapFragment.toPdcJobInfo(job));
	}

	/**
	 * The four corners of the route's bounds; as in every flight domain the first entries carry
	 * the grid (all points in one row), the spot direction and the angle in result_flag.
	 */
	static Vector<PdcPointInfo> makeDomain(Vector<PdcPointInfo> route) {
		// -Double.MAX_VALUE is the lowest finite double; Double.MIN_VALUE would be the smallest
		// positive one and break the max search.
		double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE, minLon = Double.MAX_VALUE, maxLon = -Double.MAX_VALUE;
		for (PdcPointInfo p : route) {
			minLat = Math.min(minLat, p.getLat());
			maxLat = Math.max(maxLat, p.getLat());
			minLon = Math.min(minLon, p.getLon());
			maxLon = Math.max(maxLon, p.getLon());
		}
		// The corners go min/min, max/min, max/max, min/max; for example, points (1,5), (2,4) and
		// (3,6) give corners (1,4), (3,4), (3,6), (1,6).
		double[][] corners = {{minLat, minLon}, {maxLat, minLon}, {maxLat, maxLon}, {minLat, maxLon}};
		// For three points the corners' flags become 3, 1, the spot direction and 0.
		int[] flags = {route.size(), 1, PdcFlightDomain.FLIGHT_DIR_SPOT, 0};
		Vector<PdcPointInfo> domain = new Vector<>();
		for (int i = 0; i < 4; i++) {
			PdcPointInfo p = new PdcPointInfo();
			p.setFlight_idx(-1);
			p.setKind(ConstantValuePdc.FlightPointKind.DOMAIN);
			p.setLat(corners[i][0]);
			p.setLon(corners[i][1]);
			p.setResult_flag(flags[i]);
			domain.add(p);
		}
		return domain;
	}

	@Override
	public void ariseGenEvent(senderObject sendobj, String message, int subAction) {
		Log.i(TAG, "####  str = " + message + ", action = " + subAction);
		if (subAction != 10400) return;
		if (app.logoutConcurrent(sendobj.getRetCode(), mActivity)) return;
		// The codes are copied into finals so the Runnable can use them after this callback
		// returns.
		final int actionCode = sendobj.getSubActionCode();
		final int retCode = sendobj.getRetCode();
		// The dialog and toast work is posted to the main thread because the event callback is not
		// guaranteed to run there.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (actionCode != 21200) return;
				view_interface.dismissProgressDialog();
				if (retCode == 1) {
					Util.showToast(mActivity, R.string.complete_save);
				} else {
					Util.showToast(mActivity, R.string.fail_save);
				}
			}
		});
	}
}
