/*
 * Runs the GNSS measurement screen: it parses NMEA GGA and GSA sentences from the receiver, shows
 * position and precision, and while the measure mode is 2 it collects epochs that pass the chosen
 * solution and precision limits until the configured count is reached, or, in continuous mode,
 * saves one point per time or distance interval. Finished points go to the server through
 * currentoperation.Add_Job, and the replies, along with point lists, photo uploads and address
 * lookups, come back asynchronously to ariseGenEvent. That method draws markers and connecting
 * lines either on the online web map, through javascript: URLs, or on the offline map fragment.
 * Users can also pick two points to add or remove a line between them, and those lines are kept in
 * one MeasureLineManager per start point. setInit must run before any event arrives, because it
 * creates the operations and registers this class as their listener, and exeMeasure refuses to
 * start until a point list reply has set prepareMeasure.
 */
package com.quadaro.fisdrone.view.measure;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.quadaro.fisdrone.BaseActivity;
import com.quadaro.fisdrone.control.MeasureLineManager;
import com.quadaro.fisdrone.entity.measureline;
import com.quadaro.fisdrone.utility.AppGeoPoint;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.PolarisUrl;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.event.ActivityResultEvent;
import com.quadaro.fisdrone.view.childItem.MeasureInfoItem;
import com.quadaro.fisdrone.view.map.PolarisOffMapFragment;
import com.quadaro.fisdrone.view.map.PolarisOnMapFragment;
import com.quadaro.fisdrone.view.measure.vo.PickPointInfoVO;
import com.quadaro.magnetlib.format.StringUtils;
import com.quadaro.magnetlib.job.achieveoperation;
import com.quadaro.magnetlib.job.currentoperation;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.polaris.PolarisOperation;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.magnetlib.setup.coord;
import com.quadaro.magnetlib.setup.displayvalue;
import com.quadaro.magnetlib.type.code;
import com.quadaro.magnetlib.user.loginoperation;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the magnetListner of every operation it creates, so every server reply lands in
 * ariseGenEvent and is told apart by its sub-action code. Measure mode 1 means idle and 2 means
 * collecting. getGGA_info reads measure_option only in mode 2, and stopMeasure switches to mode 1
 * before it sets measure_option to null, so the GGA path never reads a cleared option.
 */
public class MeasureMentFragment extends MeasureBaseFragment implements magnetListner{

	static final String TAG = "MeasureMentFragment";

	/**
	 * Carries the job requests: the point list (Get_JobList), point saves (Add_Job) and photo
	 * uploads (Save_Job). Their replies arrive in ariseGenEvent under sub-actions 9500 or 12000,
	 * 9600 and 12100.
	 */
	currentoperation current_operation = null;
	achieveoperation achieve_operation = null;
	/**
	 * Progress dialog shown only while a photo upload started by uploadPhotoFile is pending; the
	 * 12100 branch of ariseGenEvent dismisses it.
	 */
	Dialog dia = null;
	measurepoint display_point = null;
	measurepoint m_result_point = null;					// result of the current measurement
	/**
	 * True while a continuous measurement point has been sent and its 9600 result has not arrived.
	 */
	private boolean seqSavePending = false;
	AppGeoPoint disp_point = null;
	
	/**
	 * Split fields of the most recent GGA sentence that carried a latitude; a sentence with an
	 * empty latitude field leaves it unchanged.
	 */
	String[] lastGGA = null;

	/**
	 * Bound in setView; nothing else in this class writes to it.
	 */
	TextView tv_nmea_test = null;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.measurement_fragment, null);
		
		// The order matters: setInit creates the operations and listeners that setFunc relies on,
		// and setView binds the widgets before setFunc touches them. An exception is only printed,
		// so the inflated view is still returned, possibly half initialised.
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
	public void onResume() {
		super.onResume();
		try {
			// Rebinds the receiver to this fragment's handler on every resume, so incoming
			// receiver data is routed here again after another screen has taken it.
			mBtm.getReceiver().setHandler(handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	protected void setInit() throws Exception {

		super.setInit();

		// Each operation gets this fragment as its event listener. Without that, replies to the
		// point list, save, address and login requests would never reach ariseGenEvent.
		current_operation = new currentoperation(app.getMagnet_libmain());
		current_operation.setEventListener(this);
		
		achieve_operation = new achieveoperation(app.getMagnet_libmain());
		achieve_operation.setEventListener(this);
		
		polaAddressOperation = new PolarisOperation(app.getMagnet_libmain(), PolarisUrl.address);
		polaAddressOperation.setEventListener(this);
		
		login_operation = new loginoperation(app.getMagnet_libmain());
		login_operation.setEventListener(this);

		display_point = new measurepoint();
		disp_point = new AppGeoPoint();
	
		// Stays false until a point list reply (9500 or 12000) has been handled. exeMeasure checks
		// it, so a measurement cannot start before the existing points and the next point name are
		// known.
		prepareMeasure = false;
	}

	@Override
	protected void setView(View view) throws Exception {

		super.setView(view);
		
		tv_nmea_test = view.findViewById(R.id.tv_nmea_test);
	}
	
	@Override
	protected void setFunc() throws Exception {

		super.setFunc();

		// Chooses the online or offline map before checking RTCM settings. In offline mode it also
		// asks for the point list right away.
		loadMapViewer();

		checkRtcmPref();
		
		// Element 0 of the code history is taken as the most recent code and becomes both the
		// current code sign and the code history entry. With an empty history both keep their
		// previous values.
		if(app.getM_INFO().getVec_history_code().size() > 0) {
			// use the most recent code
			String history_code = app.getM_INFO().getVec_history_code().elementAt(0);
			app.getM_INFO().setCode_sign(history_code);
			app.getM_INFO().setCodeHistory(history_code);
		}
		
		// Shares this screen's RTK button with the common RTK handling. The call that follows
		// passes -1 as connection info because no GGA has arrived yet; getGGA_info later passes
		// the real value.
		ibtnRtkCommon = ibtn_rtk;
		
		setRTKConnectInfo(ibtn_rtk, -1);
	}

	@Override
	protected void removePointAll() {
		((PolarisOnMapFragment)map_frag).webview.loadUrl("javascript:polaMap.removePnMeasurePoint()");
		((PolarisOnMapFragment)map_frag).webview.loadUrl("javascript:polaMap.removePnMeasurePoint()");
		((PolarisOnMapFragment)map_frag).webview.loadUrl("javascript:polaMap.removePnMeasurePoint()");
	}

	// request the point list
	@Override
	protected void reqPointList() {
		// Asks for page 0 with 10 items. The reply comes back through ariseGenEvent, because
		// current_operation reports to this fragment.
		listpage pointListPage = new listpage();
		pointListPage.startPage = 0;
		pointListPage.itemCount = 10;
		current_operation.Get_JobList(pointListPage);
	}
	
	// pick two points and connect them with a line
	@Override
	protected void selectMeasruePoint(int target_point_idx, int target_point_position, String target_point_id) {
		// Works as a two-tap state machine across calls. The first tap stores firstPickPoint and
		// highlights it. The second tap is checked against the first, then a new line is built
		// from first to second and sent with modLine. Any rejection calls initLinePickInfo and
		// ends this pair.
		try {
			Log.i(TAG,"target_point_idx = "+target_point_idx);
			Log.i(TAG,"target_point_position = "+target_point_position);
			Log.i(TAG,"target_point_id = "+target_point_id);
			
			MeasureLineManager select_ml = null;
			// first pick
			if(firstPickPoint == null) {
				// First tap of a pair: remember index, list position and id, highlight the point
				// on the web map, and wait for the next tap.
				firstPickPoint = new PickPointInfoVO();
				firstPickPoint.setPointIdx(target_point_idx);
				firstPickPoint.setPointPosition(target_point_position);
				firstPickPoint.setPointId(target_point_id);
				
				if(firstPickPoint != null) {
					((PolarisOnMapFragment)map_frag).webview.loadUrl("javascript:polaMap.selectPointColorForConline(" + firstPickPoint.getPointIdx() + ", 1)");
				}
				
				return;
			} else {
				// same point picked twice
				if(firstPickPoint.getPointIdx() == target_point_idx) {
					// Tapping the same point twice cannot form a line, so the pair is abandoned.
					Util.showToast(mActivity, R.string.select_same_point_please_select_different_point);
					
					initLinePickInfo();
					return;
				} else {
					// line manager of the first point
					for(int i=0; i<getVec_measure_line().size(); i++) {
						// Finds the manager holding the lines that start at the first point. It is
						// stored on firstPickPoint so the new line can be appended to it later.
						MeasureLineManager mlm = getVec_measure_line().elementAt(i);
						if(mlm.getPoint_idx() == firstPickPoint.getPointIdx()) {
							firstPickPoint.setLineManager(mlm);
							select_ml = mlm;
							break;
						}
					}
					
					// Duplicate check in both directions. For example, with A tapped first and B
					// second, the code rejects the pair if A's manager already has a line ending
					// at B, or if B's manager has one ending at A. The reverse check runs only
					// when A already has a manager.
					boolean check_reverse_line = false;
					// a line from the first point to the target already exists
					if(select_ml != null) {
						for(int i=0; i<select_ml.getVec_line().size(); i++) {
							measureline ml = select_ml.getVec_line().elementAt(i);
							
							if(ml.getE_point_idx() == target_point_idx) {
								Util.showToast(mActivity, R.string.already_connected_line_exist_please_select_different_point);
								
								initLinePickInfo();
								return;
							}
						}
						// Set only after A's lines were scanned without finding one to B; when A
						// has no manager this stays false and the B-to-A check is skipped.
						check_reverse_line = true;
					}

					// a line from the target to the first point already exists
					if(check_reverse_line) {
						for(int i=0; i<getVec_measure_line().size(); i++) {
							MeasureLineManager mlm = getVec_measure_line().elementAt(i);
							if(mlm.getPoint_idx() == target_point_idx) {
								select_ml = mlm;
								break;
							}
						}
						
						if(select_ml != null) {
							for(int i=0; i<select_ml.getVec_line().size(); i++) {
								measureline ml = select_ml.getVec_line().elementAt(i);
								
								if(ml.getE_point_idx() == firstPickPoint.getPointIdx()) {
									Util.showToast(mActivity, R.string.already_connected_line_exist_please_select_different_point);
									
									initLinePickInfo();
									return;
								}
							}
						}
					}
					
					// second pick
					secondPickPoint = new PickPointInfoVO();
					// After the loops, select_ml is A's manager or B's manager, depending on which
					// lookup ran last. It is stored on secondPickPoint but not used later in this
					// method.
					secondPickPoint.setPointIdx(target_point_idx);
					secondPickPoint.setPointPosition(target_point_position);
					secondPickPoint.setPointId(target_point_id);
					secondPickPoint.setLineManager(select_ml);
					if(secondPickPoint != null) {
						((PolarisOnMapFragment)map_frag).webview.loadUrl("javascript:polaMap.selectPointColorForConline(" + secondPickPoint.getPointIdx() + ", 1)");
					}
				} 
			}
			
			// Builds the new line from the points at the picked list positions, so both positions
			// must be valid indexes into getVec_measure.
			measureline mline = new measureline();
			
			// start point
			measurepoint mpoint1 = getVec_measure().elementAt(firstPickPoint.getPointPosition());
			// Each endpoint is recalculated with the current display value, work coordinate and
			// map calibration flag before its X/Y, map and lon/lat values are copied into the
			// line.
			mpoint1.setDisplayValue(mDisplayValue);
			mpoint1.setWorkCoord(mCoord);
			Util.autoCalcByOneForMapCalib(mpoint1, mapCalibFlag);
			firstPickPoint.setMpoint(mpoint1);
			
			// end point
			measurepoint mpoint2 = getVec_measure().elementAt(secondPickPoint.getPointPosition());
			mpoint2.setDisplayValue(mDisplayValue);
			mpoint2.setWorkCoord(mCoord);
			Util.autoCalcByOneForMapCalib(mpoint2, mapCalibFlag);
			secondPickPoint.setMpoint(mpoint2);
			
			// new line, not stored yet
			mline.setLine_idx(-1);
			
			// Start and end values are stored as strings because they later form the comma-joined
			// parameter and the stored line format that the 9500 branch parses.
			mline.setS_point_idx(mpoint1.getPointIndex());
			mline.setS_x(String.valueOf(mpoint1.getX()));
			mline.setS_y(String.valueOf(mpoint1.getY()));
			mline.setS_map_x(String.valueOf(mpoint1.getMpLonMap()));
			mline.setS_map_y(String.valueOf(mpoint1.getMpLatMap()));
			mline.setS_lon(String.valueOf(mpoint1.getLonO()));
			mline.setS_lat(String.valueOf(mpoint1.getLatO()));
			
			mline.setE_point_idx(mpoint2.getPointIndex());
			mline.setE_x(String.valueOf(mpoint2.getX()));
			mline.setE_y(String.valueOf(mpoint2.getY()));
			mline.setE_map_x(String.valueOf(mpoint2.getMpLonMap()));
			mline.setE_map_y(String.valueOf(mpoint2.getMpLatMap()));
			mline.setE_lon(String.valueOf(mpoint2.getLonO()));
			mline.setE_lat(String.valueOf(mpoint2.getLatO()));

			// the line belongs to the start point's line manager
			if(firstPickPoint.getLineManager() == null) {
				// A start point with no manager gets a new one, added to the shared line list.
				// Later picks from the same point then find it and append to it instead of
				// creating a second manager.
				MeasureLineManager ml = new MeasureLineManager();
				ml.setPoint_idx(firstPickPoint.getPointIdx());
				ml.getVec_line().add(mline);			
				getVec_measure_line().add(ml);
				firstPickPoint.setLineManager(ml);
			} else {
				firstPickPoint.getLineManager().getVec_line().add(mline);
			}
			
			String param = "";
			// line_idx == -1 , append
			param = mline.getLine_idx()+","+ mline.getS_point_idx() +","+ mline.getS_x() +","+ mline.getS_y() +","+ mline.getE_point_idx() +","+ mline.getE_x() +","+ mline.getE_y() +","+ mline.getColor() +","+ mline.getWidth() +","+ mline.getS_lon() +","+ mline.getS_lat() +","+ mline.getE_lon() +","+ mline.getE_lat() ;				
			
			// Sends 13 comma-joined fields in the order
			// idx,s_idx,s_x,s_y,e_idx,e_x,e_y,color,width,s_lon,s_lat,e_lon,e_lat, the same order
			// the 9500 branch splits. Mode 1 with line index -1 adds a new line;
			// selectRemoveMeasruePoint uses mode 2 with a stored index.
			modLine(1, firstPickPoint.getPointIdx(), String.valueOf(secondPickPoint.getPointIdx()), param);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// pick two points and remove the line between them
	@Override
	protected void selectRemoveMeasruePoint(int target_point_idx, int target_point_position, String target_point_id) {
		// Mirrors selectMeasruePoint, but removes a line. The first tap is only stored. On the
		// second tap the existing line is looked for from the first point to the target, then from
		// the target to the first point. The picks are ordered so that firstPickPoint is the
		// line's start, and modLine mode 2 receives the stored line's fields.
		Log.i(TAG,"target_point_idx = "+target_point_idx);
		Log.i(TAG,"target_point_position = "+target_point_position);
		Log.i(TAG,"target_point_id = "+target_point_id);
		
		MeasureLineManager select_ml = null;
		boolean hit_first_line = false;
		boolean hit_second_line = false;
		
		// first pick
		if(firstPickPoint == null) {
			firstPickPoint = new PickPointInfoVO();
			firstPickPoint.setPointIdx(target_point_idx);
			firstPickPoint.setPointPosition(target_point_position);
			firstPickPoint.setPointId(target_point_id);
			
			if(firstPickPoint != null) {
				((PolarisOnMapFragment)map_frag).webview.loadUrl("javascript:polaMap.selectPointColorForConline(" + firstPickPoint.getPointIdx() + ", 1)");
			}
			
			return;
		} else {
			// same point picked twice
			if(firstPickPoint.getPointIdx() == target_point_idx) {
				Util.showToast(mActivity, R.string.select_same_point_please_select_different_point);
				initLinePickInfo();
				return;
			} else {
				// line manager of the first point
				for(int i=0; i<getVec_measure_line().size(); i++) {
					MeasureLineManager mlm = getVec_measure_line().elementAt(i);
					if(mlm.getPoint_idx() == firstPickPoint.getPointIdx()) {
						// The first manager whose point index equals the first pick is used; later
						// managers with the same index are not looked at.
						select_ml = mlm;
						
						break;
					}
				}
				
				// line from the first point to the target
				if(select_ml != null) {
					// pickLineManager records which manager owns the found line. The parameter
					// loop below searches only that manager.
					MeasureLineManager first_lm = select_ml;
					for(int i=0; i<select_ml.getVec_line().size(); i++) {
						measureline ml = select_ml.getVec_line().elementAt(i);
						
						if(ml.getE_point_idx() == target_point_idx) {
							hit_first_line = true;
							
							pickLineManager = first_lm;
							break;
						}
					}
				}

				// otherwise a line from the target to the first point
				if(!hit_first_line) {
					// Runs only when no line from the first point to the target exists. It
					// switches select_ml to the target's manager and looks for a line ending back
					// at the first point.
					for(int i=0; i<getVec_measure_line().size(); i++) {
						MeasureLineManager mlm = getVec_measure_line().elementAt(i);
						if(mlm.getPoint_idx() == target_point_idx) {
							select_ml = mlm;
							break;
						}
					}
					
					if(select_ml != null) {
						MeasureLineManager last_lm = select_ml;
						for(int i=0; i<select_ml.getVec_line().size(); i++) {
							measureline ml = select_ml.getVec_line().elementAt(i);
							
							if(ml.getE_point_idx() == firstPickPoint.getPointIdx()) {
								hit_second_line = true;

								pickLineManager = last_lm;
								break;
							}
						}
					}
				}
				
				// no line between the two points
				if(!hit_first_line && !hit_second_line) {
					// Neither direction has a line, so nothing can be removed and the pair is
					// abandoned.
					Util.showToast(mActivity, R.string.not_exist_delete_line);
					initLinePickInfo();
					return;
				}
			}
			
			// Example: A tapped, then B, and only B→A exists. The picks are swapped so that
			// firstPickPoint is B with B's manager and secondPickPoint is A. The search below then
			// finds B's line whose end index is A.
			if(hit_second_line) {
				// the line starts at the target, so swap the picks
				secondPickPoint = new PickPointInfoVO();
				secondPickPoint.setPointIdx(firstPickPoint.getPointIdx());
				secondPickPoint.setPointPosition(firstPickPoint.getPointPosition());
				secondPickPoint.setPointId(firstPickPoint.getPointId());
				secondPickPoint.setLineManager(firstPickPoint.getLineManager());
				
				if(secondPickPoint != null) {
					((PolarisOnMapFragment)map_frag).webview.loadUrl("javascript:polaMap.selectPointColorForConline(" + secondPickPoint.getPointIdx() + ", 1)");
				}
				
				firstPickPoint = new PickPointInfoVO();
				firstPickPoint.setPointIdx(target_point_idx);
				firstPickPoint.setPointPosition(target_point_position);
				firstPickPoint.setPointId(target_point_id);
				firstPickPoint.setLineManager(pickLineManager);
				
				if(firstPickPoint != null) {
					((PolarisOnMapFragment)map_frag).webview.loadUrl("javascript:polaMap.selectPointColorForConline(" + firstPickPoint.getPointIdx() + ", 1)");
				}
			} else {
				secondPickPoint = new PickPointInfoVO();
				secondPickPoint.setPointIdx(target_point_idx);
				secondPickPoint.setPointPosition(target_point_position);
				secondPickPoint.setPointId(target_point_id);
				
				if(secondPickPoint != null) {
					((PolarisOnMapFragment)map_frag).webview.loadUrl("javascript:polaMap.selectPointColorForConline(" + secondPickPoint.getPointIdx() + ", 1)");
				}
			}
			
			// param stays empty if no line in pickLineManager ends at the second pick. The check
			// after the loop turns that case into a toast instead of a modLine call.
			String param = "";
			
			// find the line ending at the second point
			for(measureline ml : pickLineManager.getVec_line()) {
				if(ml.getE_point_idx() == secondPickPoint.getPointIdx()) {
					param = ml.getLine_idx()+","+ ml.getS_point_idx() +","+ ml.getS_x() +","+ ml.getS_y() +","+ ml.getE_point_idx() +","+ ml.getE_x() +","+ ml.getE_y() +","+ ml.getColor() +","+ ml.getWidth() +","+ ml.getS_lon() +","+ ml.getS_lat() +","+ ml.getE_lon() +","+ ml.getE_lat() ;				
					break;
				}
			}

			if(!param.equals("")) {
				modLine(2, firstPickPoint.getPointIdx(), String.valueOf(secondPickPoint.getPointIdx()), param);
			} else {
				Util.showToast(mActivity, R.string.not_exist_delete_line);
			}
		} 
	}

	/**
	 * Preference MEASURE_VIEWER_TYPE 0 selects the web map, which hides the map contributors
	 * label. Any other value selects the offline map, which shows the label, hides the layer
	 * button, requests the point list and checks the GPS connection right away. mViewerType is
	 * compared elsewhere with the same 0/1 split.
	 */
	private void loadMapViewer() throws Exception{
		String fragment_tag = "";

		if(pref.getInt("MEASURE_VIEWER_TYPE", 0) == 0){
			fragment_tag = "ONLINE";
			map_frag = new PolarisOnMapFragment();
			tv_osm_contributors.setVisibility(View.GONE);
		}else{
			fragment_tag = "OFFLINE";
			map_frag = new PolarisOffMapFragment();
			tv_osm_contributors.setVisibility(View.VISIBLE);
			ibtn_layer.setVisibility(View.GONE);
			
			reqPointList();
			checkConGps();
		}

		// Replaces whatever map fragment is in frame_map. The tag (ONLINE or OFFLINE) tells the
		// two kinds apart in the fragment manager.
		getFragmentManager().beginTransaction().replace(R.id.frame_map, map_frag, fragment_tag).commit();
	}

	public Handler getMapHandler() {
		// Exposes the handler that map fragments use to post back into this screen.
		return mapHandler;
	}

	@Override
	protected void exeMeasure() {
		// the device must be connected
		if(mGpsModelPos != 0 && !Util.checkConnectDevice(mActivity)) {
			// The connection check is skipped when mGpsModelPos is 0. The same value also bypasses
			// the precision, period and validity gates in getGGA_info.
			Util.showToast(mActivity, R.string.no_detect_device);
			return;
		}

		// the point list must be loaded first
		if(prepareMeasure == false){
			Util.showToast(mActivity, R.string.wait_msg);
			return;
		}

		// createMeasureOption must come first: startMeasure switches to mode 2, and from the next
		// GGA on getGGA_info reads measure_option's limits and counts.
		createMeasureOption();

		startMeasure();
	}

	@Override
	protected void viewCodeAddPopup() {
		// Whatever the dialog returns, refreshPinfo runs, so the shown point info picks up a newly
		// added code.
		CodeAddPopupDialog codePopupDialog = new CodeAddPopupDialog();
		codePopupDialog.show(getFragmentManager(), CodeAddPopupDialog.TAG);

		codePopupDialog.setDialogListener(new TSBaseDialogFragment.DialogListener() {

			@Override
			public void dialogListener(int resultCode, Object resultInfo) {
				refreshPinfo();
			}
		});
	}

	@Subscribe
	public void onActivityResult(ActivityResultEvent event) {
		// Otto delivers activity results posted on the event bus, and they are passed to the
		// fragment's own onActivityResult handling.
		super.onActivityResult(event.getRequestCode(), event.getResultCode(), event.getData());
	}

	private void startMeasure() {
		// Clears the continuous-save wait, so a save reply left over from a previous run cannot
		// block the first point. Then it enters mode 2, empties the epoch list and zeroes every
		// result label.
		seqSavePending = false;
		setMeasureMode(2);
		vec_measure_result.clear();
		progress_measure_result.setVisibility(View.VISIBLE);
		tv_get_measure_count.setText("0");
		tv_result_x.setText("0");
		tv_result_y.setText("0");
		tv_result_z.setText("0");
		tv_result_pdop.setText("0");
		tv_result_hrms.setText("0");
		tv_result_vrms.setText("0");

		// Measure type 2 (continuous) uses its own result popup; any other type shows the normal
		// popup.
		if(app.getM_INFO().getMeasure_type() == 2) {
			// continuous measurement
			lin_seq_result_popup.setVisibility(View.VISIBLE);
		} else {
			lin_result_popup.setVisibility(View.VISIBLE);

			// The popup's button row depends on MEASURE_RESULT_AUTOSAVE, which also decides in
			// checkMeasure whether saveMeasure runs on its own.
			if(pref.getBoolean("MEASURE_RESULT_AUTOSAVE",false)) {
				lin_btn_auto_save.setVisibility(View.VISIBLE);
				lin_btn_not_auto_save.setVisibility(View.GONE);
			}else {
				lin_btn_auto_save.setVisibility(View.GONE);
				lin_btn_not_auto_save.setVisibility(View.VISIBLE);
			}

		}
	}
	
	
	@Override
	protected void reStartMeasure(){
		// Same reset as startMeasure, but it builds a fresh option and clears the temporary web
		// map marker. It leaves seqSavePending and the popup visibility as they were.
		setMeasureMode(2);
		vec_measure_result.clear();
		progress_measure_result.setVisibility(View.VISIBLE);
		tv_get_measure_count.setText("0");
		tv_result_x.setText("0");
		tv_result_y.setText("0");
		tv_result_z.setText("0");
		tv_result_pdop.setText("0");
		tv_result_hrms.setText("0");
		tv_result_vrms.setText("0");

		createMeasureOption();
		((PolarisOnMapFragment)map_frag).webview.loadUrl("javascript:polaMap.removePnTempMeasurePoint()");
	}

	@Override
	protected void reStartMeasure_offline(){
		// Offline version of reStartMeasure: drawing the temporary marker at 0,0 takes the place
		// of removing it from the web map.
		setMeasureMode(2);
		vec_measure_result.clear();
		progress_measure_result.setVisibility(View.VISIBLE);
		tv_get_measure_count.setText("0");
		tv_result_x.setText("0");
		tv_result_y.setText("0");
		tv_result_z.setText("0");
		tv_result_pdop.setText("0");
		tv_result_hrms.setText("0");
		tv_result_vrms.setText("0");

		createMeasureOption();
		((PolarisOffMapFragment)map_frag).drawTempMeasureMarker(0, 0);
	}

	@Override
	protected void stopMeasure() {
		// Returns to mode 1 and drops the option and the collected epochs. Both popups are hidden
		// and the temporary web map marker is removed.
		setMeasureMode(1);
		vec_measure_result.clear();
		measure_option = null;

		lin_result_popup.setVisibility(View.GONE);
		lin_seq_result_popup.setVisibility(View.GONE);

		((PolarisOnMapFragment)map_frag).webview.loadUrl("javascript:polaMap.removePnTempMeasurePoint()");
	}

	@Override
	protected void stopMeasure_offline() {
		// Offline version of stopMeasure; the temporary marker is reset by drawing it at 0,0.
		setMeasureMode(1);
		vec_measure_result.clear();
		measure_option = null;

		lin_result_popup.setVisibility(View.GONE);
		lin_seq_result_popup.setVisibility(View.GONE);
		((PolarisOffMapFragment)map_frag).drawTempMeasureMarker(0,0);
	}

	// show the averaged result and finish when enough epochs were collected
	protected void checkMeasure() {
		// Runs after each accepted epoch. The averaged result comes from calcMeasureResult, is
		// turned into m_result_point and is shown. When the count in measure_option is reached,
		// measuring stops and the point is either kept as a temporary marker or saved, depending
		// on the autosave setting.
		int size = vec_measure_result.size();

		// The spinner is hidden when the count matches the app's stored measure count, while
		// completion below checks measure_option's count.
		if(size == app.getM_INFO().getMeasure_count()) {
			progress_measure_result.setVisibility(View.GONE);
		}
		tv_get_measure_count.setText(String.valueOf(size));

		// The averaged NMEA longitude, latitude and height are set on a fresh point together with
		// the current display value and work coordinate. autoCalcNmeaToOne and the map calibration
		// then derive the X, Y, Z and map values shown below.
		MeasureInfoItem minfo = calcMeasureResult();
		
		m_result_point = new measurepoint();
		m_result_point.setDisplayValue(mDisplayValue);
		m_result_point.setWorkCoord(mCoord);
		
		m_result_point.setLonNmeaOne(minfo.getNmea_lon());
		m_result_point.setLatNmeaOne(minfo.getNmea_lat());
		m_result_point.setHeightNmeaOne(minfo.getNmea_height());
		
        // Every DOP and RMS value is rounded to 3 decimals before it is stored on the point; the
        // labels use coord_decimal_num for coordinates.
        m_result_point.setPdop(Util.AppPointDecimal(minfo.getPdop(), 3));
		m_result_point.setMpHdop(Util.AppPointDecimal(minfo.getHdop(), 3));
        m_result_point.setMpVdop(Util.AppPointDecimal(minfo.getVdop(), 3));
		m_result_point.setRmsh(Util.AppPointDecimal(minfo.getHrms(), 3));
		m_result_point.setRmsv(Util.AppPointDecimal(minfo.getVrms(), 3));
		m_result_point.setMpSatGpsNum(minfo.getSat_num());
		m_result_point.setMpSolution(minfo.getSolution());
		m_result_point.autoCalcNmeaToOne();
		m_result_point.geoid_H = minfo.getGeoid_h();
		Util.autoCalcByOneForMapCalib(m_result_point, mapCalibFlag);
		
		tv_result_x.setText(Util.AppPointDecimalString(m_result_point.getX(), coord_decimal_num));
		tv_result_y.setText(Util.AppPointDecimalString(m_result_point.getY(), coord_decimal_num));
		tv_result_z.setText(Util.AppPointDecimalString(m_result_point.getZ(), coord_decimal_num));
		tv_result_pdop.setText(Util.AppPointDecimalString(minfo.getPdop(), 3));
		tv_result_hrms.setText(Util.AppPointDecimalString(minfo.getHrms(), 3));
		tv_result_vrms.setText(Util.AppPointDecimalString(minfo.getVrms(), 3));

		// Equality, not greater-or-equal: getGGA_info adds epochs only while the list is below the
		// count, so the size hits the count exactly once. Example: with a count of 5, the fifth
		// accepted GGA ends the measurement.
		if(size == measure_option.getMeasure_count()) {
			Util.playAlarmSound(mActivity, appFinalSound);

			setMeasureMode(1);

			// Without autosave the result waits for the user. On the web map, any old temporary
			// marker is replaced by one named "temp_" plus the point name, and the view is centred
			// on it.
			if(!pref.getBoolean("MEASURE_RESULT_AUTOSAVE",false)) {
				// show a temporary marker until the user saves
				if (mViewerType == 0) {
					String name = "temp_" + measure_option.getPoint_name();
					((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.removePnTempMeasurePoint()");
					((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.addPnTempMeasurePoint('" + m_result_point.getMpLonMap() + "', '" + m_result_point.getMpLatMap() + "', " + jsStringLiteral(name) + ", '13')");
					((PolarisOnMapFragment) map_frag).webview.loadUrl("javascript:polaMap.moveCenter(" + m_result_point.getMpLonMap() + ", " + m_result_point.getMpLatMap() + ", 12)");
				} else {
					// The offline map marks the temporary result at the display_now_lon and
					// display_now_lat values, not at m_result_point's coordinates.
					String name = measure_option.getPoint_name();

					((PolarisOffMapFragment) map_frag).drawTempMeasureMarker(display_now_lon, display_now_lat);
					((PolarisOffMapFragment) map_frag).map_moveTargetCenter(display_now_lon, display_now_lat);
				}
			}else{
				// With autosave on, the finished result goes straight to the server; the 9600
				// reply then adds it to the list and the map.
				saveMeasure();
			}
		}
	}

	// save one point of a continuous measurement
	public void saveSeqMeasure(MeasureInfoItem minfo) {
		// Saves one continuous-mode sample. The single epoch becomes m_result_point with identical
		// start and end times taken from its GGA time. Then seqSavePending blocks further samples
		// until the 9600 reply arrives, so m_result_point is not overwritten while its save is
		// pending.
		try {
			// wait for the result of the previous point
			if(seqSavePending) {
				return;
			}
			m_result_point = new measurepoint();
			m_result_point.setDisplayValue(mDisplayValue);
			m_result_point.setWorkCoord(mCoord);

			m_result_point.setLonNmeaOne(minfo.getNmea_lon());
			m_result_point.setLatNmeaOne(minfo.getNmea_lat());
			m_result_point.setHeightNmeaOne(minfo.getNmea_height());

			m_result_point.setPdop(Util.AppPointDecimal(minfo.getPdop(), 3));
			m_result_point.setMpHdop(Util.AppPointDecimal(minfo.getHdop(), 3));
			m_result_point.setMpVdop(Util.AppPointDecimal(minfo.getVdop(), 3));
			m_result_point.setRmsh(Util.AppPointDecimal(minfo.getHrms(), 3));
			m_result_point.setRmsv(Util.AppPointDecimal(minfo.getVrms(), 3));
			m_result_point.setMpSatGpsNum(minfo.getSat_num());
			m_result_point.setMpSolution(minfo.getSolution());
			m_result_point.setMpDate(Util.convertGGATime(minfo.getDate()));
			m_result_point.setMpEndDate(Util.convertGGATime(minfo.getDate()));
			m_result_point.autoCalcNmeaToOne();
			m_result_point.geoid_H = minfo.getGeoid_h();
			Util.autoCalcByOneForMapCalib(m_result_point, mapCalibFlag);

			Util.playAlarmSound(mActivity, appFinalSound);

			// Must be set before the request is sent, because the 9600 reply clears it and a
			// synchronous reply would otherwise be undone.
			seqSavePending = true;
			autoSaveMeasure();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void saveMeasure() {

		// A manual save needs an active option, a computed result and at least one epoch;
		// otherwise only the measuring toast is shown.
		if(measure_option == null || m_result_point == null || vec_measure_result == null || vec_measure_result.size() == 0){
			Util.showToast(mActivity, R.string.measuring);
			return;
		}

		// saved before all epochs were collected
		if(measure_option.getMeasure_count() != vec_measure_result.size()){
			// The user may save before the count is reached. In that case the finish sound plays
			// and the measurement ends here, because checkMeasure never reaches its own completion
			// branch.
			Util.playAlarmSound(mActivity, appFinalSound);

			setMeasureMode(1);
		}

		m_result_point.setMeasurePointName(measure_option.getPoint_name());
		m_result_point.setPrepoint_connect(measure_option.getPoint_connect());
		m_result_point.setSamepoint_connect(measure_option.getCode_connect());
		m_result_point.setAnttenaHeight(measure_option.getAnt_height());
		// Repeat records the number of epochs actually collected, which can be fewer than the
		// configured count after an early save.
		m_result_point.setRepeat(vec_measure_result.size());
		m_result_point.setMpType(100);

		// The current code is attached only when getCodeInfo returns one.
		code c = getCodeInfo();
		if(c != null){
			m_result_point.setCodetoMeasure(c);
		}

		// start and end time of the measurement
		if(vec_measure_result.size() > 0) {
			// The start and end times come from the first and last epochs' GGA times. With one
			// epoch both are the same; with 10 they are elements 0 and 9.
			if(vec_measure_result.size() == 1) {
				m_result_point.setMpDate(Util.convertGGATime(vec_measure_result.elementAt(0).getDate()));
				m_result_point.setMpEndDate(Util.convertGGATime(vec_measure_result.elementAt(0).getDate()));
			} else {
				m_result_point.setMpDate(Util.convertGGATime(vec_measure_result.elementAt(0).getDate()));
				m_result_point.setMpEndDate(Util.convertGGATime(vec_measure_result.elementAt(vec_measure_result.size()-1).getDate()));
			}
		}

		// The library call takes a Vector of points; exactly one point is sent, and the reply
		// comes back as sub-action 9600.
		Vector pointsToServer = new Vector();
		pointsToServer.add(m_result_point);
		current_operation.Add_Job(pointsToServer);
	}

	protected void autoSaveMeasure(){

		// Used for continuous-mode samples, which already have their times set. Unlike saveMeasure
		// it does not attach the code and does not stop measuring. Repeat is taken from the
		// configured count, not from the epoch list.
		m_result_point.setMeasurePointName(measure_option.getPoint_name());
		m_result_point.setPrepoint_connect(measure_option.getPoint_connect());
		m_result_point.setSamepoint_connect(measure_option.getCode_connect());
		m_result_point.setAnttenaHeight(measure_option.getAnt_height());
		m_result_point.setRepeat(measure_option.getMeasure_count());
		m_result_point.setMpType(100);

		Vector pointsToServer = new Vector();
		pointsToServer.add(m_result_point);
		current_operation.Add_Job(pointsToServer);
	}

	@Override
	protected void uploadPhotoFile(String filePath, String fileName) {

		try {
			// Builds the upload request and a local photo record. The record holds type 600, the
			// selected point index, the local path, the name, the current time as yyyy-MM-dd
			// HH:mm:ss in the default locale, and the work index.
			Vector vec_path = new Vector();
			vec_path.add(filePath);

			listpage pagelist = new listpage();
			pagelist.pick_fileName = vec_path;
			pagelist.userId = app.getMagnet_libmain().getUserInfo().userID;
			pagelist.workIdx = app.getCurrentWorkIndex();
			pagelist.pick_fileType = 600;

			JSONObject obj = new JSONObject();
			obj.put("photoType", pagelist.pick_fileType);
			obj.put("targetIdx", this.select_point_idx);
			obj.put("localPath", filePath);
			obj.put("photoName", fileName);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			String regDtm = sdf.format(new Date());
			obj.put("regDate", regDtm);
			obj.put("workIdx", pagelist.workIdx);
			
			// Three outcomes. Online work with UPLOAD_PHOTO_ACTIVATION stores the record locally
			// and then uploads it. Online work without that setting, and offline work, only store
			// it locally. A failed local insert shows the fail toast and nothing is uploaded.
			if(!app.isOffWork()) {
				// upload enabled: save locally, then upload
				if(pref.getBoolean("UPLOAD_PHOTO_ACTIVATION",false) == true) {
					if(insertLocalPhotoData(obj)) {
						// The dialog is assigned before Save_Job, because the 12100 reply
						// dismisses it; this is the only path that starts an upload.
						dia = ((BaseActivity) mActivity).showProgressDialog(getString(R.string.upload_photo_file), mActivity);
						dia.show();
						current_operation.Save_Job(pagelist);
					} else {
						Util.showToast(mActivity, R.string.fail_save);
					}
				}
				// upload disabled: save locally only
				else {
					if(insertLocalPhotoData(obj)) {
						Util.showToast(mActivity, R.string.saved);
					} else {
						Util.showToast(mActivity, R.string.fail_save);
					}
				}
			} else {
				// offline work: save locally only
				if(insertLocalPhotoData(obj)) {
					Util.showToast(mActivity, R.string.saved);
				} else {
					Util.showToast(mActivity, R.string.fail_save);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void dismissCalDistance(){
		// The endpoint map coordinates are reset to 0.0, along with the line removal and hiding of
		// the distance label, so the next distance measurement starts from blank points.
		removeCalLineLayer();

		tv_cal_distance.setVisibility(View.GONE);

		cal_distance_startpoint.setMpLonMap(0.0);
		cal_distance_startpoint.setMpLatMap(0.0);
		cal_distance_endpoint.setMpLonMap(0.0);
		cal_distance_endpoint.setMpLatMap(0.0);
	}

	@Override
	protected void removeCalLineLayer() {
		((PolarisOnMapFragment)map_frag).webview.loadUrl("javascript:polaMap.removePnTmpLine()");
	}

	// RTK ui change
	@Override
	protected void setRTKImage(int stateConnect) {
		ibtn_rtk.setImageResource(stateConnect);
	}

	/**
	 * Shows a toast for a message code sent by the map script.
	 * @param scriptType 1401 : the drawing cannot be displayed with the map
	 */
	@Override
	protected void showToastMessageByScript(int scriptType) {
		// Only code 1401 produces a message; other codes are ignored.
		if(scriptType == 1401) {
			Toast.makeText(mActivity, R.string.please_check_the_drawing_cannot_be_displayed_with_a_map, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Reads PDOP, HDOP, VDOP from a GSA sentence and the RMS values.
	 * @param data  GSA fields, the last three are PDOP, HDOP, VDOP
	 * @param data2 data2[0] = h rms, data2[1] = v rms
	 */
	@Override
	protected void getGNGSA_info(String[] data, String[] data2) throws Exception {
		// All five values are reset first, so a short or malformed sentence shows "0.0" for the
		// values not reached. The finally block always pushes whatever was parsed into the labels.
		PDOP="0.0";
		HDOP="0.0";
		VDOP="0.0";
		HRMS="0.0";
		VRMS="0.0";

		try {
			// The last three fields of the split sentence are PDOP, HDOP and VDOP. The last one
			// still carries the checksum, for example "1.1*3A".
			PDOP = Util.convertStr(data[data.length - 3]).trim();
			HDOP = Util.convertStr(data[data.length - 2]).trim();
			VDOP = Util.convertStr(data[data.length - 1]).trim();

			// strip the checksum
			int vdop = VDOP.indexOf("*");
			// Example: "1.1*3A" has "*" at index 3, so VDOP becomes "1.1". A field without "*" is
			// kept as is.
			if(vdop >= 0){
				VDOP = VDOP.substring(0, vdop);
			}

			HRMS = Util.convertStr(data2[0]).trim();
			VRMS = Util.convertStr(data2[1]).trim();
		}catch(Exception e){
			e.printStackTrace();
		}finally {
			tv_pdop.setText(PDOP);
			tv_hrms.setText(HRMS);
			tv_vrms.setText(VRMS);
			tv_hdop.setText(HDOP);
			tv_vdop.setText(VDOP);

			// When RMS display is off, both RMS labels show "-" whatever was parsed.
			if(!app.isDisplay_rms()){
				tv_hrms.setText("-");
				tv_vrms.setText("-");
			}
		}
	
	}
	
	/**
	 * Reads PDOP, HDOP, VDOP from a GSA sentence and the RMS values.
	 * @param data  GSA fields, the last three are PDOP, HDOP, VDOP
	 * @param data2 data2[0] = h rms, data2[1] = v rms
	 */
	@Override
	protected void getGPGSA_info(String[] data, String[] data2) throws Exception {
		// Same parsing as getGNGSA_info, applied to GPGSA data; the reset and finally block serve
		// the same purpose.
		PDOP="0.0";
		HDOP="0.0";
		VDOP="0.0";
		HRMS="0.0";
		VRMS="0.0";

		try {
			PDOP = Util.convertStr(data[data.length - 3]).trim();
			HDOP = Util.convertStr(data[data.length - 2]).trim();
			VDOP = Util.convertStr(data[data.length - 1]).trim();

			// strip the checksum
			int vdop = VDOP.indexOf("*");
			if(vdop >= 0){
				VDOP = VDOP.substring(0, vdop);
			}

			HRMS = Util.convertStr(data2[0]).trim();
			VRMS = Util.convertStr(data2[1]).trim();
		}catch(Exception e){
			e.printStackTrace();
		}finally {
			tv_pdop.setText(PDOP);
			tv_hrms.setText(HRMS);
			tv_vrms.setText(VRMS);
			tv_hdop.setText(HDOP);
			tv_vdop.setText(VDOP);

			if(!app.isDisplay_rms()){
				tv_hrms.setText("-");
				tv_vrms.setText("-");
			}
		}
	}

	/**
	 * Reads PDOP, HDOP, VDOP from a raw GNGSA sentence of the simulator;
	 * HDOP and VDOP are shown in place of the RMS values.
	 */
	@Override
	protected void getGNGSA_simul_info(String data, int simulState) throws Exception {
		
		// Simulator sentences arrive whole, so they are split here with -1 to keep empty trailing
		// fields. No RMS values are available, so HDOP and VDOP are shown in the RMS labels.
		PDOP="0.0";
		HDOP="0.0";
		VDOP="0.0";
		HRMS="0.0";
		VRMS="0.0";
		
		try {
			String[] split = data.split("\\,", -1);
			// The last field is read first to find out which layout the sentence has.
			VDOP = Util.convertStr(split[split.length - 1]).trim();

			int idx = VDOP.indexOf("*");
			if(idx >= 0){
				VDOP = VDOP.substring(0, idx);
			}

			// a one-character last field is an extra trailing field, the DOPs sit one place earlier
			if(VDOP.length() == 1) {
				// Example: a sentence ending in ",1.2,0.9,0.8,1*4F" gives a last field of "1" once
				// the checksum is cut off. That is one character long, so PDOP, HDOP and VDOP are
				// read from the fourth-, third- and second-to-last fields: 1.2, 0.9, 0.8.
				PDOP = Util.convertStr(split[split.length - 4]).trim();
				HDOP = Util.convertStr(split[split.length - 3]).trim();
				VDOP = Util.convertStr(split[split.length - 2]).trim();
			} else {
				// In the shorter layout the last field, without its checksum, is already VDOP, and
				// the two before it are PDOP and HDOP.
				PDOP = Util.convertStr(split[split.length - 3]).trim();
				HDOP = Util.convertStr(split[split.length - 2]).trim();
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally {
			tv_pdop.setText(PDOP);
			tv_hrms.setText(HDOP);
			tv_vrms.setText(VDOP);
			if(!app.isDisplay_rms()) {
				tv_hrms.setText("-");
				tv_vrms.setText("-");
			}
		}
	}

	/**
	 * Reads PDOP, HDOP, VDOP from a raw GPGSA sentence of the simulator;
	 * HDOP and VDOP are shown in place of the RMS values.
	 */
	@Override
	protected void getGPGSA_simul_info(String data, int simulState) throws Exception {
		
		PDOP="0.0";
		HDOP="0.0";
		VDOP="0.0";
		HRMS="0.0";
		VRMS="0.0";
		
		try {
			// GPGSA simulator data is read with the fixed layout only: the last three fields with
			// the checksum removed, without the one-character check used for GNGSA.
			String[] split = data.split("\\,", -1);
			PDOP = Util.convertStr(split[split.length - 3]).trim();
			HDOP = Util.convertStr(split[split.length - 2]).trim();
			VDOP = Util.convertStr(split[split.length - 1]).trim();

			int idx = VDOP.indexOf("*");
			if(idx >= 0){
				VDOP = VDOP.substring(0, idx);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally {
			tv_pdop.setText(PDOP);
			tv_hrms.setText(HDOP);
			tv_vrms.setText(VDOP);
			if(!app.isDisplay_rms()) {
				tv_hrms.setText("-");
				tv_vrms.setText("-");
			}
		}
	}

	/**
	 * Handles a GGA sentence: updates the current position and, while measuring,
	 * collects the epoch or saves a continuous measurement point.
	 * @param str the GGA sentence
	 * @param gi  RTK connection info
	 */
	@Override
	protected void getGGA_info(String str, int gi) throws Exception {
		try {
			// Anything that is not a GGA sentence is ignored before the RTK indicator is updated.
			if(str.equals("") || !str.contains("GGA")) {
				return;
			}
			
			setRTKConnectInfo(ibtn_rtk, gi);
			
			// drop the sentence header ("$GPGGA," / "$GNGGA,")
			String tempGga = str.substring(7);
			// substring(7) drops the seven characters of "$GPGGA," or "$GNGGA,", so index 0 is the
			// UTC time, 1 latitude, 3 longitude, 5 fix quality, 6 satellites, 8 altitude, 10 geoid
			// separation and 13 station id with checksum. The -1 limit keeps empty fields, so
			// these indexes stay fixed.
			String[] mSplit = tempGga.trim().split("\\,", -1);

			// An empty latitude means no fix. get_m_point is cleared, the displays are zeroed and
			// the reference station state is blanked, and the sentence is not used for measuring.
			if(mSplit[1].toString().trim().equals("")) {
				// no position: no signal
				get_m_point = null;

				noGpsSignalDisplay();

				setRefStationState(img_ref_state, "");

				return;
			}else{
				get_m_point = new measurepoint();
			}
			
			get_m_point.setDisplayValue(mDisplayValue);
			get_m_point.setWorkCoord(mCoord);

			lastGGA = mSplit;

			String utc 			= mSplit[0].toString().trim();
			double gps_lat 		= Double.parseDouble(mSplit[1].toString().trim());
			double gps_lon 		= Double.parseDouble(mSplit[3].toString().trim());
			/* 0: Fix not available or invalid
			   1: GPS SPS Mode, fix valid
			   2: Differential GPS , SPS Mode, fix valid
			   3: GPS PPS Mode, fix valid
			   4: Real Time Kinematic
			   5: Float RTK
			   6: Estimated (dead reckoning) Mode
			   7: Manual Input Mode
			   8: Simulation Mode */
			gps_type 			= Integer.parseInt(mSplit[5].toString().trim());
			/* Total number of satellites in use, 00-12 */
			String gps_antenna_num 	= mSplit[6].toString().trim();
			/* Orthometric altitude (MSL reference)  */
			String mGgaH 		= mSplit[8].toString().trim();
			/* Geoid separation */
			String mGgaAgeOfGeo = mSplit[10].toString().trim();
			/* reference station id before the checksum */
			String ref_state;
			String sub_ref_state="";
			
			// Example: "0001*5C" gives ref_state "0001" and sub_ref_state "*5C". A field without
			// "*" gives an empty station state.
			if(!StringUtils.isEmpty(mSplit[13].toString().trim())&&mSplit[13].toString().trim().contains("*")) {
				int index= mSplit[13].toString().trim().indexOf("*");
				
				ref_state = mSplit[13].toString().trim().substring(0,index);
				sub_ref_state = mSplit[13].toString().trim().substring(index);
			}else {
				ref_state ="";
			}
			
			setRefStationState(img_ref_state, ref_state);
			
			get_m_point.setLatNmeaOne(gps_lat);
			get_m_point.setLonNmeaOne(gps_lon);
			get_m_point.setMpSolution(gps_type);
			get_m_point.setMpSatGpsNum(Integer.parseInt(gps_antenna_num));

			// ellipsoidal height = orthometric height + geoid separation
			Double h = Double.parseDouble(mGgaH) + Double.parseDouble(mGgaAgeOfGeo);
			get_m_point.setHeightNmeaOne(h);

			// The NMEA degree-minute values must be set before autoCalcNmeaToOne derives the
			// point's coordinates. The geoid height and map calibration are then computed from
			// those results.
			get_m_point.autoCalcNmeaToOne();

			get_m_point.geoid_H = Util.getGeoidHeight(mActivity, get_m_point);
				
			Util.autoCalcByOneForMapCalib(get_m_point, mapCalibFlag);
			
			showPointDisplayUnit(get_m_point);

			tv_gps_antenna_num.setText(gps_antenna_num);

			// solution icon; a sound when the fix is gained or lost
			switch (gps_type) {
				// fixed_flag remembers whether the last GGA had quality 4, so a sound plays only
				// on a change. Example: going from 5 to 4 plays sound_fixed once; going from 4 to
				// 1, 2, 5 or anything else plays sound_float once; repeated values are silent.
				case 1:
					ibtn_solution.setImageResource(R.drawable.rtk_status_1);
					if (fixed_flag) {
						Util.playAlarmSound(mActivity, sound_float);
						fixed_flag = false;
					}
					break;
				case 2:
					ibtn_solution.setImageResource(R.drawable.rtk_status_2);
					if (fixed_flag) {
						Util.playAlarmSound(mActivity, sound_float);
						fixed_flag = false;
					}
					break;
				case 4:
					ibtn_solution.setImageResource(R.drawable.rtk_status_4);
					if (!fixed_flag) {
						Util.playAlarmSound(mActivity, sound_fixed);
						fixed_flag = true;
					}
					break;
				case 5:
					ibtn_solution.setImageResource(R.drawable.rtk_status_5);
					if (fixed_flag) {
						Util.playAlarmSound(mActivity, sound_float);
						fixed_flag = false;
					}
					break;
				default:
					ibtn_solution.setImageResource(R.drawable.rtk_status_0);
					if (fixed_flag) {
						Util.playAlarmSound(mActivity, sound_float);
						fixed_flag = false;
					}
					break;
			}
			
			// mViewerType 0 is the web map; the else branch further down serves the offline map
			// with its own, looser collection rules.
			if(mViewerType == 0){
				drawMyPosition(get_m_point.getMpLonMap(), get_m_point.getMpLatMap());

				// The map is centred on the first fix and on every fix while my-location mode is
				// on, and the position is saved as both the recent current and recent own
				// position.
				if(first_move_pos || mylocation_mode){

					first_move_pos = false;

					((PolarisOnMapFragment)map_frag).webview.loadUrl("javascript:polaMap.moveCenter("+ get_m_point.getMpLonMap() +", "+ get_m_point.getMpLatMap() +", "+ 12 +")");

					edit.putString("RECENT_CUR_POS_LAT", get_m_point.getOriginLatO()+"");
					edit.putString("RECENT_CUR_POS_LON", get_m_point.getOriginLonO()+"");
					edit.putString("RECENT_MY_POS_LAT", get_m_point.getOriginLatO()+"");
					edit.putString("RECENT_MY_POS_LON", get_m_point.getOriginLonO()+"");
					edit.commit();
				}

				// Outside mode 2 the sentence only updates the display.
				if(getMeasureMode() == 1) {

					return;
				} else if(getMeasureMode() == 2) {

					float chk_pdop = measure_option.getPdop();
					float chk_hrms = measure_option.getHrms();
					float chk_vrms = measure_option.getVrms();

					// required GGA fix quality
					int chk_solution = 0;

					// Translates the option's solution choice into the GGA fix quality it
					// requires: 0 needs 4, 1 needs 5, 2 needs 2 and 3 needs 1. Any other choice
					// leaves 0. solutionCheck compares the current quality with that value.
					switch (measure_option.getSolution()) {

						case 0:
							chk_solution = 4;
							break;
						case 1:
							chk_solution = 5;
							break;
						case 2:
							chk_solution = 2;
							break;
						case 3:
							chk_solution = 1;
							break;
					}

					if (solutionCheck(gps_type, chk_solution)) {

						// These read the fields last set by the GSA handlers; an empty string
						// counts as 0. A value that is not numeric throws, and the outer catch
						// drops the whole sentence.
						double pdop = !PDOP.equals("") ? Double.parseDouble(PDOP) : 0;
						double hrms = !HRMS.equals("") ? Double.parseDouble(HRMS) : 0;
						double vrms = !VRMS.equals("") ? Double.parseDouble(VRMS) : 0;
						double hdop = !HDOP.equals("") ? Double.parseDouble(HDOP) : 0;
						double vdop = !VDOP.equals("") ? Double.parseDouble(VDOP) : 0;

						// Measure type 2 is continuous; every other type averages a fixed number
						// of epochs.
						if (measure_option.getMeasure_type() != 2) {

							// precision limits
							if (((pdop <= chk_pdop) && (hrms <= chk_hrms) && (vrms <= chk_vrms)) || (mGpsModelPos == 0)) {

								// An epoch is added only when all of these hold: the PDOP, HRMS
								// and VRMS limits pass (or mGpsModelPos is 0), the count is not
								// yet reached, the period check passes, and Util.validCheck
								// accepts it against the earlier epochs. The last two are also
								// waived when mGpsModelPos is 0.
								if (vec_measure_result.size() < measure_option.getMeasure_count()) {
									if(mGpsModelPos == 0 || checkGpsMeasurePeriod()) {
										if (Util.validCheck(vec_measure_result, measure_option) || mGpsModelPos == 0) {

											// The web map path stores the original longitude and
											// latitude as X and Y, unlike the continuous and
											// offline paths, which use getOriginX and getOriginY.
											double nmea_x = get_m_point.getOriginLonO();
											double nmea_y = get_m_point.getOriginLatO();
											double height = get_m_point.getHeightNmeaOne();
											int satpo = get_m_point.getMpSatGpsNum();
											int gpssol = get_m_point.getMpSolution();

											MeasureInfoItem minfo = new MeasureInfoItem();
											minfo.setX(nmea_x);
											minfo.setY(nmea_y);
											minfo.setZ(height);
											minfo.setPdop(pdop);
											minfo.setHdop(hdop);
											minfo.setVdop(vdop);
											minfo.setHrms(hrms);
											minfo.setVrms(vrms);

											minfo.setNmea_lon(gps_lon);
											minfo.setNmea_lat(gps_lat);
											minfo.setNmea_height(h);
											minfo.setGeoid_h(get_m_point.geoid_H);
											minfo.setSat_num(satpo);
											minfo.setSolution(gpssol);
											minfo.setDate(utc);

											vec_measure_result.add(minfo);

											checkMeasure();
										} else {
											// An epoch rejected by validCheck ends the whole
											// measurement, including the collected epochs, and
											// plays the error sound.
											Toast.makeText(mActivity, R.string.point_valid_distance_error, Toast.LENGTH_SHORT).show();
											stopMeasure();
											Util.playAlarmSound(mActivity, appMeasureError);
										}
									}
								}
							}
						} else {		// continuous measurement
							// The last saved position and time act as the reference for the next
							// continuous sample. While any of the three is zero or less, the
							// sentence is treated as the first sample and saved without an
							// interval check.
							if(seq_save_lon > 0 && seq_save_lat > 0 && seq_save_time > 0){
								
								double begin_time = 0;
								int save_interval = measure_option.getInterval();
								int type = measure_option.getConti_type();
								
								if(type == 0){
									// by time
									begin_time = System.currentTimeMillis();

									// Time mode compares milliseconds, with time_error as slack.
									// Example: with a 5 s interval and a time_error of 200, a
									// sample is due once 4800 ms have passed since the last save.
									// The reference time moves forward only when the 9600 reply
									// succeeds.
									if( begin_time - seq_save_time >= (save_interval * 1000) - time_error) {
										double nmea_x = get_m_point.getOriginX();
										double nmea_y = get_m_point.getOriginY();
										double height = get_m_point.getHeightNmeaOne();
										int satpo = get_m_point.getMpSatGpsNum();
										int gpssol = get_m_point.getMpSolution();

										MeasureInfoItem minfo = new MeasureInfoItem();
										minfo.setX(nmea_x);
										minfo.setY(nmea_y);
										minfo.setZ(height);
										minfo.setPdop(pdop);
										minfo.setHdop(hdop);
										minfo.setVdop(vdop);
										minfo.setHrms(hrms);
										minfo.setVrms(vrms);

										minfo.setNmea_lon(gps_lon);
										minfo.setNmea_lat(gps_lat);
										minfo.setNmea_height(h);
										minfo.setGeoid_h(get_m_point.geoid_H);
										minfo.setSat_num(satpo);
										minfo.setSolution(gpssol);
										minfo.setDate(utc);

										saveSeqMeasure(minfo);
									}
								}else{
									// by distance from the last saved point
									double cur_lat = get_m_point.getMpLatMap();
									double cur_lon = get_m_point.getMpLonMap();

									// Distance mode compares the map-coordinate distance from the
									// last saved point with the interval, so the interval is in
									// the same units as getDistancePointToPointTM returns.
									double distance = Util.getDistancePointToPointTM(cur_lon, cur_lat, seq_save_lon, seq_save_lat);

									if (distance >= save_interval) {

										double nmea_x = get_m_point.getOriginX();
										double nmea_y = get_m_point.getOriginY();
										double height = get_m_point.getHeightNmeaOne();
										int satpo = get_m_point.getMpSatGpsNum();
										int gpssol = get_m_point.getMpSolution();

										MeasureInfoItem minfo = new MeasureInfoItem();
										minfo.setX(nmea_x);
										minfo.setY(nmea_y);
										minfo.setZ(height);
										minfo.setPdop(pdop);
										minfo.setHdop(hdop);
										minfo.setVdop(vdop);
										minfo.setHrms(hrms);
										minfo.setVrms(vrms);

										minfo.setNmea_lon(gps_lon);
										minfo.setNmea_lat(gps_lat);
										minfo.setNmea_height(h);
										minfo.setGeoid_h(get_m_point.geoid_H);
										minfo.setSat_num(satpo);
										minfo.setSolution(gpssol);
										minfo.setDate(utc);

										saveSeqMeasure(minfo);
									}
								}
							}else{
								// first point of the continuous measurement
								seq_save_time = System.currentTimeMillis();
								// The reference is set right away, so the next sentences are
								// measured against this first sample even before its save reply
								// arrives; saveSeqMeasure also skips them while seqSavePending is
								// true.
								seq_save_lon = get_m_point.getMpLonMap();
								seq_save_lat = get_m_point.getMpLatMap();

								double nmea_x = get_m_point.getOriginX();
								double nmea_y = get_m_point.getOriginY();
								double height = get_m_point.getHeightNmeaOne();
								int satpo = get_m_point.getMpSatGpsNum();
								int gpssol = get_m_point.getMpSolution();

								MeasureInfoItem minfo = new MeasureInfoItem();
								minfo.setX(nmea_x);
								minfo.setY(nmea_y);
								minfo.setZ(height);
								minfo.setPdop(pdop);
								minfo.setHdop(hdop);
								minfo.setVdop(vdop);
								minfo.setHrms(hrms);
								minfo.setVrms(vrms);

								minfo.setNmea_lon(gps_lon);
								minfo.setNmea_lat(gps_lat);
								minfo.setNmea_height(h);
								minfo.setGeoid_h(get_m_point.geoid_H);
								minfo.setSat_num(satpo);
								minfo.setSolution(gpssol);
								minfo.setDate(utc);

								saveSeqMeasure(minfo);
							}
						}
					}
				}
			}else{
				// The offline map receives the GPS values after Util.GPStoWGS conversion, not the
				// calibrated map coordinates.
				double lon = Util.GPStoWGS(gps_lon);
				double lat = Util.GPStoWGS(gps_lat);

				drawMyPosition(lon, lat);

				if(getMeasureMode() != 2) {
					return;
				}

				double pdop 	= 0;
				double hrms 	= 0;
				double vrms 	= 0;
				double hdop 	= 0;
				double vdop 	= 0;

				// a value that fails to parse leaves itself and the following ones at 0
				try {
					// The values are parsed in sequence, so one that fails leaves it and all later
					// ones at 0 and the epoch is still recorded. No solution or precision limit is
					// applied on the offline map.
					pdop = Double.parseDouble(PDOP);
					hrms = Double.parseDouble(HRMS);
					vrms = Double.parseDouble(VRMS);
					hdop = Double.parseDouble(HDOP);
					vdop = Double.parseDouble(VDOP);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if(measure_option.getMeasure_type() != 2) {

					// The only gates here are the count and, unless mGpsModelPos is 0, the period
					// check; validCheck is not applied in this branch.
					if (vec_measure_result.size() < measure_option.getMeasure_count()
							&& (mGpsModelPos == 0 || checkGpsMeasurePeriod())) {

						double nmea_x 	= get_m_point.getOriginX();
						double nmea_y 	= get_m_point.getOriginY();
						double height 	= get_m_point.getHeightNmeaOne();
						int satpo 		= get_m_point.getMpSatGpsNum();
						int gpssol 		= get_m_point.getMpSolution();

						MeasureInfoItem minfo = new MeasureInfoItem();
						minfo.setX(nmea_x);
						minfo.setY(nmea_y);
						minfo.setZ(height);
						minfo.setPdop(pdop);
						minfo.setHdop(hdop);
						minfo.setVdop(vdop);
						minfo.setHrms(hrms);
						minfo.setVrms(vrms);

						minfo.setNmea_lon(gps_lon);
						minfo.setNmea_lat(gps_lat);
						minfo.setNmea_height(h);

						minfo.setGeoid_h(get_m_point.geoid_H);
						minfo.setSat_num(satpo);
						minfo.setSolution(gpssol);
						minfo.setDate(utc);

						vec_measure_result.add(minfo);

						checkMeasure();
					}
				} else {

					// Same continuous logic as the web map branch: the first sample sets the
					// reference, and later samples need the time or distance interval.
					if (seq_save_lon > 0 && seq_save_lat > 0 && seq_save_time > 0) {

						double begin_time = 0;
						int save_interval = measure_option.getInterval();
						int type = measure_option.getConti_type();

						if (type == 0) {
							// by time
							begin_time = System.currentTimeMillis();

							// Same time test as on the web map: the gap in milliseconds must reach
							// the interval times 1000, less time_error.
							if (begin_time - seq_save_time >= (save_interval * 1000) - time_error) {

								double nmea_x 	= get_m_point.getOriginX();
								double nmea_y 	= get_m_point.getOriginY();
								double height 	= get_m_point.getHeightNmeaOne();
								int satpo 		= get_m_point.getMpSatGpsNum();
								int gpssol 		= get_m_point.getMpSolution();

								MeasureInfoItem minfo = new MeasureInfoItem();
								minfo.setX(nmea_x);
								minfo.setY(nmea_y);
								minfo.setZ(height);
								minfo.setPdop(pdop);
								minfo.setHdop(hdop);
								minfo.setVdop(vdop);
								minfo.setHrms(hrms);
								minfo.setVrms(vrms);

								minfo.setNmea_lon(gps_lon);
								minfo.setNmea_lat(gps_lat);
								minfo.setNmea_height(h);
								minfo.setGeoid_h(get_m_point.geoid_H);
								minfo.setSat_num(satpo);
								minfo.setSolution(gpssol);
								minfo.setDate(utc);

								saveSeqMeasure(minfo);
							}
						} else {
							// by distance from the last saved point
							double cur_lat 	= get_m_point.getMpLatMap();
							double cur_lon 	= get_m_point.getMpLonMap();
							double at_lat 	= seq_save_lat;
							double at_long 	= seq_save_lon;

							// The distance is taken in map coordinates from the last saved sample,
							// which the 9600 reply resets on success.
							double distance = Util.getDistancePointToPointTM(cur_lon, cur_lat, at_long, at_lat);

							if (distance >= save_interval) {

								double nmea_x 	= get_m_point.getOriginX();
								double nmea_y 	= get_m_point.getOriginY();
								double height 	= get_m_point.getHeightNmeaOne();
								int satpo 		= get_m_point.getMpSatGpsNum();
								int gpssol 		= get_m_point.getMpSolution();

								MeasureInfoItem minfo = new MeasureInfoItem();
								minfo.setX(nmea_x);
								minfo.setY(nmea_y);
								minfo.setZ(height);
								minfo.setPdop(pdop);
								minfo.setHdop(hdop);
								minfo.setVdop(vdop);
								minfo.setHrms(hrms);
								minfo.setVrms(vrms);

								minfo.setNmea_lon(gps_lon);
								minfo.setNmea_lat(gps_lat);
								minfo.setNmea_height(h);
								minfo.setGeoid_h(get_m_point.geoid_H);
								minfo.setSat_num(satpo);
								minfo.setSolution(gpssol);
								minfo.setDate(utc);

								saveSeqMeasure(minfo);
							}
						}
					} else {
						// first point of the continuous measurement
						seq_save_time = System.currentTimeMillis();
						// The first offline continuous sample sets the reference, like its web map
						// counterpart.
						seq_save_lon = get_m_point.getMpLonMap();
						seq_save_lat = get_m_point.getMpLatMap();

						double nmea_x 	= get_m_point.getOriginX();
						double nmea_y 	= get_m_point.getOriginY();
						double height 	= get_m_point.getHeightNmeaOne();
						int satpo 		= get_m_point.getMpSatGpsNum();
						int gpssol 		= get_m_point.getMpSolution();

						MeasureInfoItem minfo = new MeasureInfoItem();
						minfo.setX(nmea_x);
						minfo.setY(nmea_y);
						minfo.setZ(height);
						minfo.setPdop(pdop);
						minfo.setHdop(hdop);
						minfo.setVdop(vdop);
						minfo.setHrms(hrms);
						minfo.setVrms(vrms);

						minfo.setNmea_lon(gps_lon);
						minfo.setNmea_lat(gps_lat);
						minfo.setNmea_height(h);
						minfo.setGeoid_h(get_m_point.geoid_H);
						minfo.setSat_num(satpo);
						minfo.setSolution(gpssol);
						minfo.setDate(utc);

						saveSeqMeasure(minfo);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// quoted JavaScript string literal for a javascript: URL
	private static String jsStringLiteral(String value) {
		return JSONObject.quote(String.valueOf(value)).replace("%", "\\u0025");
	}

	private void noGpsSignalDisplay() {
		// Zeroes every quality label and shows the status 1 icon while there is no position; when
		// RMS display is off the RMS labels show "-".
		showPointDisplayUnit(null);

		tv_gps_antenna_num.setText("0");
		ibtn_solution.setImageResource(R.drawable.rtk_status_1);
		tv_pdop.setText("0");
		tv_hrms.setText("0");
		tv_vrms.setText("0");
		tv_hdop.setText("0");
		tv_vdop.setText("0");

		if(!app.isDisplay_rms()){
			tv_hrms.setText("-");
			tv_vrms.setText("-");
		}
	}

	@Override
	public void ariseGenEvent(senderObject sender, String EventName, int iAction) {

		// Only action 10400 is handled. The sub-action code picks the request type: 1101 license,
		// 9500 online point list, 9600 point saved, 12000 offline point list, 12100 photo upload
		// and 30100 address lookup. A logout caused by a concurrent session stops processing
		// before any of them.
		Log.i(TAG, "####  str = "+EventName+", action = "+iAction);

		if(iAction == 10400) {

			if(app.logoutConcurrent(sender.getRetCode(), mActivity)) {
				return;
			}

			String read_str = "";
			int actionIdx = sender.getSubActionCode();
			int retcode;

			switch (actionIdx) {
				case 1101:	// license check
					// A license error is reported only for a -1 return when the release type is
					// not 1 and the drone global flag is off.
					if(sender.getRetCode() == -1 && GLV.releaseType != 1 && !GLV.droneGlobal) {
						Util.checkLicenseError(mContext);
					}
					break;

				case 9500:	// point list (online map)
					retcode = sender.getRetCode();
					switch(retcode) {
						case 1: //success
							// During offline work with the offline viewer, the reply is relabelled
							// 12000 and handled again by a recursive call, so offline markers are
							// drawn instead of web map ones. Returning right after keeps the 9500
							// steps below from running as well.
							if(app.isOffWork() && mViewerType == 1) {
								// offline work uses the offline map handling
								sender.setSubActionCode(12000);
								ariseGenEvent(sender, EventName, iAction);
								return;
							}

							Vector pointvec = sender.getRetObject();
							// The local point list is replaced with the reply's points in reply
							// order; list positions used by line picking index into this list.
							getVec_measure().clear();
							for(int i=0; i<pointvec.size(); i++){
								measurepoint now_point = (measurepoint)pointvec.elementAt(i);
								getVec_measure().add(now_point);
							}

							displayvalue dv = mDisplayValue;
							coord c = mCoord;

							// Each point is recalculated with the current display value and
							// coordinates, then added to the web map with its name, the index from
							// getMpIndex and its list position i.
							if(getVec_measure().size() > 0 && getVec_measure().elementAt(0) != null) {
								measurepoint disp = null;
								for(int i=0; i<getVec_measure().size(); i++) {
									disp = getVec_measure().elementAt(i);
									disp.setDisplayValue(dv);
									disp.setWorkCoord(c);
									Util.autoCalcByOneForMapCalib(disp, mapCalibFlag);

									String lon = "" + disp.getMpLonMap();
									String lat = "" + disp.getMpLatMap();
									String name = disp.getMeasurePointName();
									((PolarisOnMapFragment)map_frag).webview.loadUrl("javascript:polaMap.addPnMeasurePoint('" + lon + "', '" + lat + "', " + jsStringLiteral(name) + ", '13'," + disp.getMpIndex() + ", " + i + ", 0)");

									try {
										// connection to a previous point
										if(i != 0 && disp.getPrepoint_connect() == 1) {
											// A point that connects to its predecessor gets a line
											// to the nearest earlier point with the same code when
											// its same-code flag is 1. Otherwise the line goes to
											// the point right before it. Example: with codes A, B,
											// A at positions 0 to 2, position 2 connects to
											// position 0.
											if(disp.getSamepoint_connect() == 1) {
												// the nearest previous point with the same code
												code c_code = (code) disp.getCode();
												MeasureLineManager mlm = new MeasureLineManager();
												// The search walks backwards from i-1 and stops at
												// the first code match. If none matches, an empty
												// manager for this point is still added below.
												for(int j = i - 1; j >= 0; j--) {
													measurepoint pre = getVec_measure().elementAt(j);
													if(((code) pre.getCode()).codeIdx == c_code.codeIdx) {
														measureline ml = new measureline();
														ml.setS_point_idx(disp.getPointIndex());
														ml.setS_x(String.valueOf(disp.getX()));
														ml.setS_y(String.valueOf(disp.getY()));
														ml.setS_map_x(String.valueOf(disp.getMpLonMap()));
														ml.setS_map_y(String.valueOf(disp.getMpLatMap()));
														ml.setS_lon(String.valueOf(disp.getLonO()));
														ml.setS_lat(String.valueOf(disp.getLatO()));
														pre.setDisplayValue(dv);
														pre.setWorkCoord(c);
														Util.autoCalcByOneForMapCalib(pre, mapCalibFlag);
														ml.setE_point_idx(pre.getPointIndex());
														ml.setE_x(String.valueOf(pre.getX()));
														ml.setE_y(String.valueOf(pre.getY()));
														ml.setE_map_x(String.valueOf(pre.getMpLonMap()));
														ml.setE_map_y(String.valueOf(pre.getMpLatMap()));
														ml.setE_lon(String.valueOf(pre.getLonO()));
														ml.setE_lat(String.valueOf(pre.getLatO()));
														mlm.setPoint_idx(ml.getS_point_idx());
														mlm.getVec_line().add(ml);
														drawLine(ml.getS_point_idx(), ml.getLine_idx(), ml.getS_map_x(), ml.getS_map_y(), ml.getE_map_x(), ml.getE_map_y());
														break;
													}
												}
												// The connection line lives in its own manager; the
												// point's stored lines below get a separate one, so
												// one point index can own two managers. The line
												// pickers use the first match.
												getVec_measure_line().add(mlm);
											} else {
												// the point right before
												MeasureLineManager mlm = new MeasureLineManager();
												measureline ml = new measureline();
												ml.setS_point_idx(disp.getPointIndex());
												ml.setS_x(String.valueOf(disp.getX()));
												ml.setS_y(String.valueOf(disp.getY()));
												ml.setS_map_x(String.valueOf(disp.getMpLonMap()));
												ml.setS_map_y(String.valueOf(disp.getMpLatMap()));
												ml.setS_lon(String.valueOf(disp.getLonO()));
												ml.setS_lat(String.valueOf(disp.getLatO()));
												// The plain predecessor is always the previous list
												// entry, i-1; i is never 0 here because of the check
												// above.
												measurepoint pre = getVec_measure().elementAt(i - 1);
												pre.setDisplayValue(dv);
												pre.setWorkCoord(c);
												Util.autoCalcByOneForMapCalib(pre, mapCalibFlag);
												ml.setE_point_idx(pre.getPointIndex());
												ml.setE_x(String.valueOf(pre.getX()));
												ml.setE_y(String.valueOf(pre.getY()));
												ml.setE_map_x(String.valueOf(pre.getMpLonMap()));
												ml.setE_map_y(String.valueOf(pre.getMpLatMap()));
												ml.setE_lon(String.valueOf(pre.getLonO()));
												ml.setE_lat(String.valueOf(pre.getLatO()));
												mlm.setPoint_idx(ml.getS_point_idx());
												mlm.getVec_line().add(ml);
												getVec_measure_line().add(mlm);
												drawLine(ml.getS_point_idx(), ml.getLine_idx(), ml.getS_map_x(), ml.getS_map_y(), ml.getE_map_x(), ml.getE_map_y());
											}
										}

										// stored lines of the point: "idx,s_idx,s_x,s_y,e_idx,e_x,e_y,color,width,s_lon,s_lat,e_lon,e_lat|..."
										if(!disp.getLineIndex().equals("0")) {
											// The value "0" means no stored lines. Otherwise lines
											// are separated by "|" and each has 13 comma fields in
											// the same order as the parameter built in
											// selectMeasruePoint. A line with fewer fields throws,
											// and the catch skips the rest of this point's lines.
											String[] lines = disp.getLineIndex().split("\\|", -1);
											MeasureLineManager mlm = new MeasureLineManager();
											for(int j = 0; j < lines.length; j++) {
												String[] values = lines[j].split("\\,", -1);
												measureline ml = new measureline();
												ml.setLine_idx(Integer.parseInt(values[0]));
												ml.setS_point_idx(Integer.parseInt(values[1]));
												ml.setS_x(values[2]);
												ml.setS_y(values[3]);
												ml.setE_point_idx(Integer.parseInt(values[4]));
												ml.setE_x(values[5]);
												ml.setE_y(values[6]);
												ml.setColor(values[7]);
												ml.setWidth(values[8]);
												ml.setS_lon(values[9]);
												ml.setS_lat(values[10]);
												ml.setE_lon(values[11]);
												ml.setE_lat(values[12]);
												// The start map position is the current point's own
												// calibrated position. The end map position is
												// recomputed from the stored end longitude and
												// latitude through a temporary point, so both ends
												// follow the current calibration.
												ml.setS_map_x(String.valueOf(disp.getMpLonMap()));
												ml.setS_map_y(String.valueOf(disp.getMpLatMap()));
												measurepoint end_point = new measurepoint();
												end_point.setLonO(Double.parseDouble(ml.getE_lon()));
												end_point.setLatO(Double.parseDouble(ml.getE_lat()));
												end_point.setDisplayValue(dv);
												end_point.setWorkCoord(c);
												Util.autoCalcByOneForMapCalib(end_point, mapCalibFlag);
												ml.setE_map_x(String.valueOf(end_point.getMpLonMap()));
												ml.setE_map_y(String.valueOf(end_point.getMpLatMap()));
												mlm.setPoint_idx(ml.getS_point_idx());
												mlm.getVec_line().add(ml);
												drawLine(ml.getS_point_idx(), ml.getLine_idx(), ml.getS_map_x(), ml.getS_map_y(), ml.getE_map_x(), ml.getE_map_y());
											}
											getVec_measure_line().add(mlm);
										} else {
											// A point without stored lines still gets an empty
											// manager, so later line picks find one for it.
											MeasureLineManager mlm = new MeasureLineManager();
											mlm.setPoint_idx(disp.getPointIndex());
											getVec_measure_line().add(mlm);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}

									// move to the last point
									if(i == getVec_measure().size() - 1 && !editPointFlag) {
										((PolarisOnMapFragment)map_frag).webview.loadUrl("javascript:polaMap.moveCenter(" + lon + ", " + lat + ")");
									}
								}

								// disp is the last list entry after the loop, so the next
								// suggested name follows from the last point's name.
								String next_name = Util.nextPointName(disp.getMeasurePointName());
								app.getM_INFO().setPoint_name(next_name);
								refreshPinfo();
							}

							view_interface.rightSlideDataRefresh();
							break;

						case -1: // fail
							try {
								Toast.makeText(mActivity, sender.getMessage()+", retCode = "+sender.getRetCode(), Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
					}

					// Set after success and after failure alike, so a failed list request still
					// allows measuring.
					prepareMeasure = true;
					break;

				case 9600:	// point saved
					// Cleared before the result is checked, so a failed save also lets the next
					// continuous sample through.
					seqSavePending = false;
					retcode = sender.getRetCode();
					switch(retcode) {
						case 1: //success
							try {
								// The offline viewer does not read an index from the reply: it
								// appends the point, moves the marker from temporary to final,
								// advances the point name and, in continuous mode, resets the
								// reference to this point.
								if(mViewerType != 0) {
									getVec_measure().add(m_result_point);
									measurepoint last = getVec_measure().get(getVec_measure().size() - 1);
									double lon = last.getLonO();
									double lat = last.getLatO();

									((PolarisOffMapFragment)map_frag).drawTempMeasureMarker(0, 0);
									((PolarisOffMapFragment)map_frag).drawMeasureMarker(lon, lat);
									((PolarisOffMapFragment)map_frag).map_moveTargetCenter(lon, lat);

									String next_name = Util.nextPointName(last.getMeasurePointName());
									app.getM_INFO().setPoint_name(next_name);
									refreshPinfo();
									view_interface.rightSlideDataRefresh();

									if(lin_result_popup.isShown()) {
										lin_result_popup.setVisibility(View.GONE);
										measure_option = null;
										tv_get_measure_count.setText("0");
										tv_result_x.setText("0");
										tv_result_y.setText("0");
										tv_result_z.setText("0");
										tv_result_pdop.setText("0");
										tv_result_hrms.setText("0");
										tv_result_vrms.setText("0");
									}

									Util.showToast(mActivity, R.string.add_point_success);

									// In continuous mode the reference time and position move to
									// the saved point, and the option takes the next name, so the
									// next sample is measured from here and saved under a new
									// name.
									if(app.getM_INFO().getMeasure_type() == 2) {
										seq_save_lon = last.getMpLonMap();
										seq_save_lat = last.getMpLatMap();
										seq_save_time = System.currentTimeMillis();
										measure_option.setPoint_name(app.getM_INFO().getPoint_name());
									}
									return;
								}

								// The reply's "rs" field holds the new point's index and is parsed
								// as an integer. The other fields are read only so that a missing
								// key throws and skips the rest of this branch.
								JSONObject json = new JSONObject(sender.getRetMessage());
								json.getString("cmd");
								json.getInt("ans");
								String ret = json.getString("rs");
								json.getString("ret");

								// The saved point gets its server index before it is appended, so
								// the marker and any line refer to that index. position is its
								// index in getVec_measure, the same kind of position the line
								// pickers receive.
								m_result_point.setMpIndex(Integer.parseInt(ret));
								getVec_measure().add(m_result_point);
								measurepoint last = getVec_measure().get(getVec_measure().size() - 1);
								double lon = last.getMpLonMap();
								double lat = last.getMpLatMap();
								String name = last.getMeasurePointName();
								int point_idx = last.getPointIndex();
								int position = getVec_measure().size() - 1;

								((PolarisOnMapFragment)map_frag).webview.loadUrl("javascript:polaMap.removePnTempMeasurePoint()");
								((PolarisOnMapFragment)map_frag).webview.loadUrl("javascript:polaMap.addPnMeasurePoint('" + lon + "', '" + lat + "', " + jsStringLiteral(name) + ", '13'," + point_idx + ", " + position + ", 0)");

								try {
									displayvalue dv = mDisplayValue;
									coord c = mCoord;
									// connection to a previous point
									if(getVec_measure().size() >= 2 && last.getPrepoint_connect() == 1) {
										// The connection rule matches the 9500 branch: the nearest
										// earlier point with the same code, or else the point
										// right before. Here the search starts at size - 2 because
										// the last entry is the new point itself.
										if(last.getSamepoint_connect() == 1) {
											// the nearest previous point with the same code
											code c_code = (code) last.getCode();
											MeasureLineManager mlm = new MeasureLineManager();
											for(int j = getVec_measure().size() - 2; j >= 0; j--) {
												measurepoint pre = getVec_measure().elementAt(j);
												if(((code) pre.getCode()).codeIdx == c_code.codeIdx) {
													measureline ml = new measureline();
													ml.setS_point_idx(last.getPointIndex());
													ml.setS_x(String.valueOf(last.getX()));
													ml.setS_y(String.valueOf(last.getY()));
													ml.setS_map_x(String.valueOf(last.getMpLonMap()));
													ml.setS_map_y(String.valueOf(last.getMpLatMap()));
													ml.setS_lon(String.valueOf(last.getLonO()));
													ml.setS_lat(String.valueOf(last.getLatO()));
													pre.setDisplayValue(dv);
													pre.setWorkCoord(c);
													Util.autoCalcByOneForMapCalib(pre, mapCalibFlag);
													ml.setE_point_idx(pre.getPointIndex());
													ml.setE_x(String.valueOf(pre.getX()));
													ml.setE_y(String.valueOf(pre.getY()));
													ml.setE_map_x(String.valueOf(pre.getMpLonMap()));
													ml.setE_map_y(String.valueOf(pre.getMpLatMap()));
													ml.setE_lon(String.valueOf(pre.getLonO()));
													ml.setE_lat(String.valueOf(pre.getLatO()));
													mlm.setPoint_idx(ml.getS_point_idx());
													mlm.getVec_line().add(ml);
													drawLine(ml.getS_point_idx(), ml.getLine_idx(), ml.getS_map_x(), ml.getS_map_y(), ml.getE_map_x(), ml.getE_map_y());
													break;
												}
											}
											getVec_measure_line().add(mlm);
										} else {
											// the point right before
											MeasureLineManager mlm = new MeasureLineManager();
											measureline ml = new measureline();
											ml.setS_point_idx(last.getPointIndex());
											ml.setS_x(String.valueOf(last.getX()));
											ml.setS_y(String.valueOf(last.getY()));
											ml.setS_map_x(String.valueOf(last.getMpLonMap()));
											ml.setS_map_y(String.valueOf(last.getMpLatMap()));
											ml.setS_lon(String.valueOf(last.getLonO()));
											ml.setS_lat(String.valueOf(last.getLatO()));
											// size - 2 is the point saved before this one, which
											// exists because of the size check above.
											measurepoint pre = getVec_measure().get(getVec_measure().size() - 2);
											pre.setDisplayValue(dv);
											pre.setWorkCoord(c);
											Util.autoCalcByOneForMapCalib(pre, mapCalibFlag);
											ml.setE_point_idx(pre.getPointIndex());
											ml.setE_x(String.valueOf(pre.getX()));
											ml.setE_y(String.valueOf(pre.getY()));
											ml.setE_map_x(String.valueOf(pre.getMpLonMap()));
											ml.setE_map_y(String.valueOf(pre.getMpLatMap()));
											ml.setE_lon(String.valueOf(pre.getLonO()));
											ml.setE_lat(String.valueOf(pre.getLatO()));
											mlm.setPoint_idx(ml.getS_point_idx());
											mlm.getVec_line().add(ml);
											getVec_measure_line().add(mlm);
											drawLine(ml.getS_point_idx(), ml.getLine_idx(), ml.getS_map_x(), ml.getS_map_y(), ml.getE_map_x(), ml.getE_map_y());
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

								((PolarisOnMapFragment)map_frag).webview.loadUrl("javascript:polaMap.moveCenter(" + lon + ", " + lat + ", 12)");

								String next_name = Util.nextPointName(last.getMeasurePointName());
								app.getM_INFO().setPoint_name(next_name);
								refreshPinfo();
								view_interface.rightSlideDataRefresh();

								// Only a visible normal result popup is closed and reset, with its
								// option cleared; the continuous popup stays open.
								if(lin_result_popup.isShown()) {
									lin_result_popup.setVisibility(View.GONE);
									measure_option = null;
									tv_get_measure_count.setText("0");
									tv_result_x.setText("0");
									tv_result_y.setText("0");
									tv_result_z.setText("0");
									tv_result_pdop.setText("0");
									tv_result_hrms.setText("0");
									tv_result_vrms.setText("0");
								}

								Util.showToast(mActivity, R.string.add_point_success);

								// Same continuous-mode reference reset as in the offline branch,
								// keyed on the app's stored measure type.
								if(app.getM_INFO().getMeasure_type() == 2) {
									seq_save_lon = last.getMpLonMap();
									seq_save_lat = last.getMpLatMap();
									seq_save_time = System.currentTimeMillis();
									measure_option.setPoint_name(app.getM_INFO().getPoint_name());
								}
								return;
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;

						case -1: // fail
							try {
								Toast.makeText(mActivity, sender.getMessage()+", retCode = "+sender.getRetCode(), Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
					}
					break;

				case 12000:	// point list (offline map)
					retcode = sender.getRetCode();
					switch(retcode) {
						case 1: //success
							// Offline list reply: the local list is replaced and each point gets
							// an offline marker at its original lon/lat. The map centres on the
							// last point, and the next name follows from that point.
							if(sender != null) {

								Vector pointvec = sender.getRetObject();
								getVec_measure().clear();
								for(int i=0; i<pointvec.size(); i++){
									measurepoint now_point = (measurepoint)pointvec.elementAt(i);
									getVec_measure().add(now_point);
								}

								measurepoint disp = null;
								displayvalue dv = mDisplayValue;
								coord c = mCoord;
								
								if(getVec_measure().size() > 0 && getVec_measure().elementAt(0) != null) {
									for(int i=0; i<getVec_measure().size(); i++) {
										disp = getVec_measure().elementAt(i);
										disp.setDisplayValue(dv);
										disp.setWorkCoord(c);
										Util.autoCalcByOneForMapCalib(disp, mapCalibFlag);
										
										((PolarisOffMapFragment)map_frag).drawMeasureMarker(disp.getOriginLonO(), disp.getOriginLatO());
										
										// move to the last point
										if(i == (getVec_measure().size()-1)) {
											((PolarisOffMapFragment)map_frag).map_moveTargetCenter(disp.getOriginLonO(), disp.getOriginLatO());
										}
									}

									String name = Util.nextPointName(disp.getMeasurePointName());
									app.getM_INFO().setPoint_name(name);
									refreshPinfo();
								}

								view_interface.rightSlideDataRefresh();
							}

							break;

						case -1: // fail
							try {
								Toast.makeText(mActivity, sender.getMessage()+", retCode = "+sender.getRetCode(), Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
					}

					// The progress dialog is dismissed and measuring is allowed after success and
					// failure alike.
					view_interface.dismissProgressDialog();
					prepareMeasure = true;

					break;

				case 12100: // photo upload

					// Only -1 and 1 show a message; the upload dialog is dismissed for any return
					// code.
					int retCode = sender.getRetCode();
					switch (retCode) {
						case -1: //error
							try {
								Toast.makeText(mActivity, R.string.an_error_has_occurred_please_try_again, Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;

						case 1: //success
							try {
								Toast.makeText(mActivity, R.string.complete_save, Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
					}

					dia.dismiss();
					break;

				case 30100:		// address lookup of a picked map point
					GLV.offNetworkArrow();

					try {
						read_str = sender.getRetMessage();
						JSONObject json_result;

						// An empty reply is treated as an empty JSON object; that leaves cmd
						// empty, so the check below ignores the reply.
						if("".equals(read_str)) {
							json_result = new JSONObject();
						} else {
							json_result = new JSONObject(read_str);
						}

						String cmd = "";
						String ans = "";

						if(json_result.has("cmd")) {
							cmd = json_result.getString("cmd");
						}

						if(json_result.has("ans")) {
							ans = json_result.getString("ans");
						}

						// Replies whose cmd differs from the address request's cmd are ignored,
						// since other requests share this sub-action; only a matching reply
						// dismisses the progress dialog.
						if(PolarisUrl.address.get("cmd").equals(cmd)) {
							view_interface.dismissProgressDialog();
						} else {
							return;
						}

						JSONArray jsonarray = null;
						Vector objList;

						switch (sender.getRetCode()) {
							case -1: //fail
								Util.showToast(mActivity, R.string.not_exsit_info_retry_picking_map_point);
								break;

							case 1: //success
								objList = sender.getRetObject();

								// An empty result list returns without changing the popup or the
								// previous pick info.
								if(objList.size() <= 0){
									return;
								}

								pickPointInfo = null;

								try {
									// The first element is parsed as a JSON array, and only its
									// first object is used, and only if it has "l_geom". A parse
									// error leaves pickPointInfo null, so the no-info path below
									// runs.
									jsonarray = new JSONArray(Util.convertStr(objList.get(0)));

									if(jsonarray.length() > 0) {

										JSONObject jsObj = jsonarray.getJSONObject(0);

										// only results with a geometry are shown
										if(jsObj.has("l_geom")) {
											pickPointInfo = jsObj;
											
										}
									}
									
								} catch (Exception e) {
								}

								// With a result, the popup, boundary and info are drawn. Without
								// one, the popup is hidden, boundaries are removed and
								// drawMapPointInfo runs with the null info.
								if(pickPointInfo != null) {
									rel_map_point_info_popup.setVisibility(View.VISIBLE);

									drawMapPointInfoBoundary();

									drawMapPointInfo();

								} else {
									rel_map_point_info_popup.setVisibility(View.GONE);

									Util.showToast(mActivity, R.string.not_exsit_info_retry_picking_map_point);

									removeAllMapPointInfoBoundary();

									drawMapPointInfo();
								}
								break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
			}
		}
	}
}
