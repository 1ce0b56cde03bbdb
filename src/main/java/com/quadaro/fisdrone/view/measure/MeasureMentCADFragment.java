/*
 * Drives a CAD-map surveying screen. It parses GNSS NMEA sentences: GGA for position and fix
 * quality, and GSA for DOP values plus a separate accuracy array. Each fix is checked against the
 * current measurement option, and accepted samples collect in vec_measure_result until one point,
 * or a stream of continuous points, is ready to save. Saving goes through
 * current_operation.Add_Job, and the reply arrives later in ariseGenEvent: its 9600 branch stores,
 * draws and links the new point, while the 9500 and 12000 branches rebuild the point list. Line
 * editing is a two-tap flow through firstPickPoint and secondPickPoint that ends in modLine.
 * prepareMeasure stays false until a point list reply has been handled, and seqSavePending holds
 * back continuous saves until the previous save reply arrives.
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
import android.widget.ImageView;
import android.widget.Toast;

import com.quadaro.fisdrone.BaseActivity;
import com.quadaro.fisdrone.androdxfglviewer.Environment;
import com.quadaro.fisdrone.androdxfglviewer.PolarisObject.PolaPoint;
import com.quadaro.fisdrone.control.MeasureLineManager;
import com.quadaro.fisdrone.entity.measureline;
import com.quadaro.fisdrone.utility.AppGeoPoint;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.event.ActivityResultEvent;
import com.quadaro.fisdrone.utility.polarisDB.TSDataDB;
import com.quadaro.fisdrone.view.childItem.MeasureInfoItem;
import com.quadaro.fisdrone.view.measure.vo.PickPointInfoVO;
import com.quadaro.magnetlib.format.StringUtils;
import com.quadaro.magnetlib.job.achieveoperation;
import com.quadaro.magnetlib.job.currentoperation;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.magnetlib.setup.coord;
import com.quadaro.magnetlib.setup.displayvalue;
import com.quadaro.magnetlib.type.code;
import com.quadaro.magnetlib.user.loginoperation;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.utility.LocalDB.TSDataVO;
import com.quadaro.smartmagnetts.view.TSBaseDialogFragment;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import org.json.JSONObject;

/**
 * CAD용 측량 Fragment
 * 
 */
public class MeasureMentCADFragment extends MeasureBaseCADFragment implements magnetListner {
	
	/**
	 * Log tag built from the canonical class name; each Log call in this class uses it.
	 */
	final static String TAG = MeasureMentCADFragment.class.getCanonicalName();
	
	/**
	 * Library operation object used for the job list request, point saves and photo upload;
	 * setInit registers this fragment as its listener, so its results reach ariseGenEvent.
	 */
	currentoperation current_operation = null;
	/**
	 * Used here only by reqOfflinePointList to request jobs in a date range; its replies also go
	 * to ariseGenEvent through the listener set in setInit.
	 */
	achieveoperation achieve_operation = null;	
	/**
	 * Progress dialog shown during an automatic photo upload; uploadPhotoFile creates it and the
	 * 12100 branch of ariseGenEvent dismisses it.
	 */
	Dialog dia = null;
	measurepoint display_point = null;
	/**
	 * Point waiting to be saved. checkMeasure, saveSeqMeasure or saveMeasureTS build it, and the
	 * 9600 branch of ariseGenEvent reads it again to set the index returned in the reply, so it
	 * should not be replaced between Add_Job and that reply.
	 */
	measurepoint m_result_point = null;
	// true while a continuous measurement point has been sent and its 9600 result has not arrived
	boolean seqSavePending = false;
	AppGeoPoint disp_point = null;
	/**
	 * Comma-split fields of the last GGA sentence that carried a latitude, with the sentence
	 * header already removed.
	 */
	String[] lastGGA = null;
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the root's layout attributes are not resolved here; the
		// fragment framework attaches the returned view itself.
		View v = inflater.inflate(R.layout.measurement_cad_fragment, null);
		
		try {
			// The order matters. setInit creates the operation objects, setView binds the widgets,
			// and setFunc then uses widgets such as ibtn_rtk. An exception in any step is only
			// logged, and the partly prepared view is still returned.
			setInit();
			setView(v);
			setFunc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();

		try {
			// Hands this fragment's handler to the receiver of mBtm on every resume, not only once
			// at creation.
			mBtm.getReceiver().setHandler(handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		try {
			// Leaves view mode and then persists the map options; a failure in either step is only
			// logged.
			viewMode(false);
			saveCadMapOptions();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void saveCadMapOptions() {
		// Stores the CAD background colour under CAD_OPTS_BRIGHT. commit writes synchronously, so
		// the value is saved before the view is gone.
		edit.putInt("CAD_OPTS_BRIGHT", Environment.BGColor);
		edit.commit();
	}

	/**
	 * setInit 객체 초기화
	 */
	@Override
	protected void setInit() throws Exception {	
		// Base initialisation runs first. The three operation objects are then bound to the
		// library main object, and each reports back to this fragment through ariseGenEvent.
		super.setInit();
		
		current_operation = new currentoperation(app.getMagnet_libmain());
		current_operation.setEventListener(this);
		
		achieve_operation = new achieveoperation(app.getMagnet_libmain());
		achieve_operation.setEventListener(this);
		
		login_operation = new loginoperation(app.getMagnet_libmain());
		login_operation.setEventListener(this);

		display_point = new measurepoint();
		disp_point = new AppGeoPoint();
		// Measurement stays locked until a 9500 or 12000 reply sets this to true. Until then,
		// exeMeasure and saveMeasureTS only show the wait toast.
		prepareMeasure = false;
	}
	
	/**
	 * setView 객체 연결
	 */
	@Override
	protected void setView(View v) throws Exception {
		super.setView(v);
		
		viewScale = v.findViewById(R.id.tv_bar);
		imgLogo = (ImageView) v.findViewById(R.id.quadaro);
	}
	
	/**
	 * setFunc 이벤트 처리기 초기화
	 */
	@Override
	protected void setFunc() throws Exception {
		super.setFunc();

		// RTCM 설정 체크
		checkRtcmPref();

		// 코드 최근리스트 설정
		if (app.getM_INFO().getVec_history_code().size() > 0) {
			// The newest history entry (element 0) becomes both the active code sign and the code
			// history. With an empty history, the current code is left unchanged.
			String code = app.getM_INFO().getVec_history_code().elementAt(0);
			app.getM_INFO().setCode_sign(code);
			app.getM_INFO().setCodeHistory(code);
		}

		// ibtnRtkCommon is pointed at the same button. The RTK display then starts with device
		// type -1, before any GGA sentence has reported a real type.
		ibtnRtkCommon = ibtn_rtk;
		setRTKConnectInfo(ibtn_rtk, -1);
	}

	@Override
	protected void actionSelectPosker(PolaPoint point) {
		// With useRuler at -1, lineFlag picks the action: 0 opens the point popup and centres the
		// map on the point, 1 feeds the tap into line creation, and 2 feeds it into line removal.
		// Any other useRuler value passes the point to actionCalcPoint instead.
		if (useRuler == -1) {
			if (lineFlag == 0) {
				createPointPopup(point, 0);
				communicate.gl_movePositionANDZoom((float) point.getCurPos().x, (float) point.getCurPos().y, -1);
			} else if (lineFlag == 1) {
				selectMeasruePoint(point.getIndex());
			} else if (lineFlag == 2) {
				selectRemoveMeasruePoint(point.getIndex());
			}
		} else {
			// 특정점 결과 확인
			actionCalcPoint(point);
		}
	}
	
	@Override
	protected void removePointAll() {
		// Clears layer 0, the layer on which the 9600, 9500 and 12000 branches draw saved and
		// loaded points.
		communicate.gl_removePointAll(0);
	}
	
	@Override
	protected void reqPointList() {
		// Requests the first page, ten items, of the job list from current_operation; the reply
		// comes back through the listener registered in setInit.
		listpage page = new listpage();
		page.startPage = 0;
		page.itemCount = 10;
		current_operation.Get_JobList(page);
	}
	
	private void reqOfflinePointList() {
		try {
			// Builds a window from today at 00:00:00 to the same calendar day three years ahead at
			// 23:59:59, both in yyyy-MM-dd HH:mm:ss form.
			Date toDate = new Date();
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			String startDate = format.format(toDate);
			
			// d starts as the current time and is then overwritten with the calendar value, so
			// only the three-year offset matters.
			Date d = new Date();
			Calendar cal = Calendar.getInstance();
			
			cal.add(Calendar.YEAR, 3);
			d.setTime(cal.getTimeInMillis());
			String endDate = format.format(d);
		
			listpage page = new listpage();
			page.srart_date = startDate + " 00:00:00";
			page.end_date = endDate + " 23:59:59";
			// Survey kind 100 is the same value that saveMeasure, saveMeasureTS and
			// autoSaveMeasure pass to setMpType.
			page.pick_SurveyKind = 100;

			achieve_operation.Get_JobList(page);
			
			// This dialog is closed by the dismissProgressDialog call in the 12000 branch of
			// ariseGenEvent.
			view_interface.showProgressDialog(getString(R.string.wait_msg));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Linear search that maps a point index to its position in getVec_measure. It returns -1 when
	 * no point has that index; if indices repeat, the first match wins.
	 */
	protected int getVecMeasurePosition(int point_idx) {
		int position = -1;
		
		try {
			for (int i = 0; i < getVec_measure().size(); i++) {
				if (getVec_measure().elementAt(i).getPointIndex() == point_idx) {
					position = i;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return position;
	}
	
	protected void selectMeasruePoint(int target_point_idx) {
		Log.i(TAG, "target_point_idx = " + target_point_idx);

		try {
			// First tap of a line-creation pair. Only the index and the vector position are
			// stored, and nothing is drawn until the second tap.
			if (firstPickPoint == null) {
				firstPickPoint = new PickPointInfoVO();
				firstPickPoint.setPointIdx(target_point_idx);
				firstPickPoint.setPointPosition(getVecMeasurePosition(target_point_idx));
			} else {
				// Tapping the same point twice cancels the pair instead of producing a zero-length
				// line.
				if (firstPickPoint.getPointIdx() == target_point_idx) {
					Util.showToast(mActivity, R.string.select_same_point_please_select_different_point);
					initLinePickInfo();
				} else {
					boolean closeLine = false;

					MeasureLineManager line_manager = null;
					// Line managers are keyed by the point a line starts from, so this finds the
					// lines the first point already owns. The loop stops at the first manager with
					// that key.
					for (int i = 0; i < getVec_measure_line().size(); i++) {
						MeasureLineManager manager = getVec_measure_line().elementAt(i);
						if (manager.getPoint_idx() == firstPickPoint.getPointIdx()) {
							firstPickPoint.setLineManager(manager);
							line_manager = manager;
							break;
						}
					}

					if (line_manager != null) {
						// A line from the first point whose end index equals the target means the
						// two points are already linked in this direction.
						for (int j = 0; j < line_manager.getVec_line().size(); j++) {
							measureline line = line_manager.getVec_line().elementAt(j);

							if (line.getE_point_idx() == target_point_idx) {
								closeLine = true;
								break;
							}
						}
					}

					if (closeLine) {
						Util.showToast(mActivity, R.string.already_connected_line_exist_please_select_different_point);
						initLinePickInfo();
					} else {
						// 첫번째 점에 라인이 있을 때만 역방향 연결 확인
						if (line_manager != null) {
							// Starts from the first point's manager. If the target has no manager
							// of its own, the following scan therefore runs over the first point's
							// lines, looking for one that ends at the first point.
							MeasureLineManager reverse_line_manager = line_manager;
							for (int i = 0; i < getVec_measure_line().size(); i++) {
								MeasureLineManager manager = getVec_measure_line().elementAt(i);

								if (manager.getPoint_idx() == target_point_idx) {
									reverse_line_manager = manager;
									break;
								}
							}

							// A line owned by the target that ends at the first point also counts
							// as an existing link, so an existing B-to-A line blocks adding
							// A-to-B.
							if (reverse_line_manager != null) {
								for (int j = 0; j < reverse_line_manager.getVec_line().size(); j++) {
									measureline line = reverse_line_manager.getVec_line().elementAt(j);
									if (line.getE_point_idx() == firstPickPoint.getPointIdx()) {
										closeLine = true;
										break;
									}
								}
							}

							if (closeLine) {
								Util.showToast(mActivity, R.string.already_connected_line_exist_please_select_different_point);
								initLinePickInfo();
								return;
							}

							secondPickPoint = new PickPointInfoVO();
							secondPickPoint.setPointIdx(target_point_idx);
							secondPickPoint.setPointPosition(getVecMeasurePosition(target_point_idx));
							secondPickPoint.setLineManager(reverse_line_manager);
						} else {
							secondPickPoint = new PickPointInfoVO();
							secondPickPoint.setPointIdx(target_point_idx);
							secondPickPoint.setPointPosition(getVecMeasurePosition(target_point_idx));
						}

						// If getVecMeasurePosition returned -1 for either pick, elementAt below
						// throws. The catch at the end of the method logs it, and firstPickPoint
						// stays set for the next tap.
						measureline line = new measureline();

						// 첫번째 점 nmea
						measurepoint first_measure_point = getVec_measure().elementAt(firstPickPoint.getPointPosition());
						// Display settings and the CAD coordinate system are applied, and the
						// map-calibration helper recalculates the point before its coordinates are
						// copied into the line.
						first_measure_point.setDisplayValue(mDisplayValue);
						first_measure_point.setWorkCoord(cadCoord);
						Util.autoCalcByOneForMapCalib(first_measure_point, mapCalibFlag);
						firstPickPoint.setMpoint(first_measure_point);

						// 두번째 점 nmea
						measurepoint second_measure_point = getVec_measure().elementAt(secondPickPoint.getPointPosition());
						second_measure_point.setDisplayValue(mDisplayValue);
						second_measure_point.setWorkCoord(cadCoord);
						Util.autoCalcByOneForMapCalib(second_measure_point, mapCalibFlag);
						secondPickPoint.setMpoint(second_measure_point);

						// -1 marks a line that has no stored index yet. The removal flow instead
						// sends the index the line already carries.
						line.setLine_idx(-1);
						line.setS_point_idx(first_measure_point.getPointIndex());
						line.setS_x(String.valueOf(first_measure_point.getX()));
						line.setS_y(String.valueOf(first_measure_point.getY()));
						line.setS_map_x(String.valueOf(first_measure_point.getMpLonMap()));
						line.setS_map_y(String.valueOf(first_measure_point.getMpLatMap()));
						line.setS_lon(String.valueOf(first_measure_point.getLonO()));
						line.setS_lat(String.valueOf(first_measure_point.getLatO()));
						line.setE_point_idx(second_measure_point.getPointIndex());
						line.setE_x(String.valueOf(second_measure_point.getX()));
						line.setE_y(String.valueOf(second_measure_point.getY()));
						line.setE_map_x(String.valueOf(second_measure_point.getMpLonMap()));
						line.setE_map_y(String.valueOf(second_measure_point.getMpLatMap()));
						line.setE_lon(String.valueOf(second_measure_point.getLonO()));
						line.setE_lat(String.valueOf(second_measure_point.getLatO()));

						// If the first point owns no lines yet, a new manager keyed by that point
						// is created and registered. Otherwise the line is appended to its
						// existing manager.
						if (firstPickPoint.getLineManager() == null) {
							MeasureLineManager newManager = new MeasureLineManager();
							newManager.setPoint_idx(firstPickPoint.getPointIdx());
							newManager.getVec_line().add(line);
							getVec_measure_line().add(newManager);
							firstPickPoint.setLineManager(newManager);
						} else {
							firstPickPoint.getLineManager().getVec_line().add(line);
						}

						// Serialises the line as 13 comma-separated fields: index, start index,
						// start x, start y, end index, end x, end y, colour, width, start lon,
						// start lat, end lon, end lat. The 9500 branch parses getLineIndex in this
						// same order. Example: a line from point 3 to point 7 starts
						// "-1,3,<x>,<y>,7,...".
						String commaJoiner = "-1";
						commaJoiner = commaJoiner + "," + line.getS_point_idx();
						commaJoiner = commaJoiner + "," + line.getS_x();
						commaJoiner = commaJoiner + "," + line.getS_y();
						commaJoiner = commaJoiner + "," + line.getE_point_idx();
						commaJoiner = commaJoiner + "," + line.getE_x();
						commaJoiner = commaJoiner + "," + line.getE_y();
						commaJoiner = commaJoiner + "," + line.getColor();
						commaJoiner = commaJoiner + "," + line.getWidth();
						commaJoiner = commaJoiner + "," + line.getS_lon();
						commaJoiner = commaJoiner + "," + line.getS_lat();
						commaJoiner = commaJoiner + "," + line.getE_lon();
						commaJoiner = commaJoiner + "," + line.getE_lat();

						// Mode 1 is passed when adding; selectRemoveMeasruePoint passes 2 with the
						// same 13-field serialisation.
						modLine(1, firstPickPoint.getPointIdx(), String.valueOf(secondPickPoint.getPointIdx()), commaJoiner);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void selectRemoveMeasruePoint(int target_point_idx) {
		Log.i(TAG, "target_point_idx = " + target_point_idx);

		// First tap of a removal pair; only the index is stored.
		if (firstPickPoint == null) {
			firstPickPoint = new PickPointInfoVO();
			firstPickPoint.setPointIdx(target_point_idx);
		} else {
			if (firstPickPoint.getPointIdx() == target_point_idx) {
				Util.showToast(mActivity, R.string.select_same_point_please_select_different_point);
				initLinePickInfo();
			} else {
				boolean finded_line = false;
				boolean reverse_find_line = false;

				// First looks for a line owned by the first point that ends at the target.
				// pickLineManager records the manager that holds the match.
				MeasureLineManager line_manager = null;
				for (int i = 0; i < getVec_measure_line().size(); i++) {
					MeasureLineManager manager = getVec_measure_line().elementAt(i);
					if (manager.getPoint_idx() == firstPickPoint.getPointIdx()) {
						line_manager = manager;
						break;
					}
				}

				if (line_manager != null) {
					for (int j = 0; j < line_manager.getVec_line().size(); j++) {
						measureline line = line_manager.getVec_line().elementAt(j);

						if (line.getE_point_idx() == target_point_idx) {
							finded_line = true;
							pickLineManager = line_manager;
							break;
						}
					}
				}

				// Only when no forward line exists does this search the target's lines for one
				// that ends at the first point.
				if (!finded_line) {
					for (int i = 0; i < getVec_measure_line().size(); i++) {
						MeasureLineManager manager = getVec_measure_line().elementAt(i);
						if (manager.getPoint_idx() == target_point_idx) {
							line_manager = manager;
							break;
						}
					}

					if (line_manager != null) {
						for (int j = 0; j < line_manager.getVec_line().size(); j++) {
							measureline line = line_manager.getVec_line().elementAt(j);
							if (line.getE_point_idx() == firstPickPoint.getPointIdx()) {
								reverse_find_line = true;
								pickLineManager = line_manager;
								break;
							}
						}
					}
				}

				if (!finded_line && !reverse_find_line) {
					Util.showToast(mActivity, R.string.not_exist_delete_line);
					initLinePickInfo();
				} else {
					// On a reverse match the picks are swapped, so firstPickPoint is the line's
					// owner (the tapped target) and secondPickPoint is its end. This matches the
					// direction stored in pickLineManager.
					if (reverse_find_line) {
						secondPickPoint = new PickPointInfoVO();
						secondPickPoint.setPointIdx(firstPickPoint.getPointIdx());
						secondPickPoint.setLineManager(firstPickPoint.getLineManager());

						firstPickPoint = new PickPointInfoVO();
						firstPickPoint.setPointIdx(target_point_idx);
						firstPickPoint.setLineManager(pickLineManager);
					} else {
						secondPickPoint = new PickPointInfoVO();
						secondPickPoint.setPointIdx(target_point_idx);
					}

					// Finds the line in pickLineManager that ends at the second pick. Its stored
					// line index, not -1, leads the serialisation below.
					measureline find_int_line = null;
					for (Object obj : pickLineManager.getVec_line()) {
						measureline line = (measureline) obj;
						if (line.getE_point_idx() == secondPickPoint.getPointIdx()) {
							find_int_line = line;
							break;
						}
					}

					String commaJoiner = "";
					if (find_int_line != null) {
						commaJoiner = "" + find_int_line.getLine_idx();
						commaJoiner = commaJoiner + "," + find_int_line.getS_point_idx();
						commaJoiner = commaJoiner + "," + find_int_line.getS_x();
						commaJoiner = commaJoiner + "," + find_int_line.getS_y();
						commaJoiner = commaJoiner + "," + find_int_line.getE_point_idx();
						commaJoiner = commaJoiner + "," + find_int_line.getE_x();
						commaJoiner = commaJoiner + "," + find_int_line.getE_y();
						commaJoiner = commaJoiner + "," + find_int_line.getColor();
						commaJoiner = commaJoiner + "," + find_int_line.getWidth();
						commaJoiner = commaJoiner + "," + find_int_line.getS_lon();
						commaJoiner = commaJoiner + "," + find_int_line.getS_lat();
						commaJoiner = commaJoiner + "," + find_int_line.getE_lon();
						commaJoiner = commaJoiner + "," + find_int_line.getE_lat();
					}

					// An empty string means no line in pickLineManager ended at the second pick,
					// so modLine is not called.
					if (!commaJoiner.equals("")) {
						modLine(2, firstPickPoint.getPointIdx(), String.valueOf(secondPickPoint.getPointIdx()), commaJoiner);
					} else {
						Util.showToast(mActivity, R.string.not_exist_delete_line);
					}
				}
			}
		}
	}
	
	/**
	 * Exposes the base class's mapHandler to callers outside the fragment.
	 */
	public Handler getMapHandler() {
		return mapHandler;
	}

	@Override
	protected void exeMeasure() {
		// A nonzero mGpsModelPos requires a connected device. With 0 this check is skipped, just
		// as getGGA_info then skips the quality, period and distance checks.
		if (mGpsModelPos != 0) {
			if (Util.checkConnectDevice(mActivity) == false) {
				Util.showToast(mActivity, R.string.no_detect_device);
				return;
			}
		}

		// prepareMeasure is set only after a point list reply has been handled, so a run cannot
		// start before the existing points are loaded.
		if (prepareMeasure == false) {
			Util.showToast(mActivity, R.string.wait_msg);
			return;
		}

		// The option must exist before startMeasure sets mode 2, because getGGA_info reads
		// measure_option on every sentence in that mode.
		createMeasureOption();
		startMeasure();
	}
	
	@Override
	protected void viewCodeAddPopup() {
		CodeAddPopupDialog dialog = new CodeAddPopupDialog();
		dialog.show(getFragmentManager(), CodeAddPopupDialog.TAG);
		
		dialog.setDialogListener(new TSBaseDialogFragment.DialogListener() {
			@Override
			public void dialogListener(int type, Object obj) {
				// The point info is refreshed for every dialog result, whatever type or object it
				// reports.
				refreshPinfo();
			}
		});
	}
	
	@Subscribe
	public void onActivityResult(ActivityResultEvent event) {
		// Otto delivers ActivityResultEvent here through @Subscribe. The request code, result code
		// and data are forwarded to the fragment's own onActivityResult.
		super.onActivityResult(event.getRequestCode(), event.getResultCode(), event.getData());
	}
	
	protected void startMeasure() {
		// Clears the continuous-save gate, so a pending flag left by an earlier run cannot block
		// the first continuous save of this one.
		seqSavePending = false;
		// 측정 시작
		setMeasureMode(2);

		// Old samples are dropped so the list size counts only this run; checkMeasure compares
		// that size with the target count.
		vec_measure_result.clear();

		// 측정결과 초기화
		progress_measure_result.setVisibility(View.VISIBLE);
		tv_get_measure_count.setText("0");
		tv_result_x.setText("0");
		tv_result_y.setText("0");
		tv_result_z.setText("0");
		tv_result_pdop.setText("0");
		tv_result_hrms.setText("0");
		tv_result_vrms.setText("0");

		// Measure type 2 opens the continuous result popup, where every accepted fix is saved at
		// once through saveSeqMeasure. Other types open the single result popup, with auto or
		// manual save buttons chosen by the MEASURE_RESULT_AUTOSAVE preference.
		if (app.getM_INFO().getMeasure_type() == 2) {
			// 연속 측위 결과 팝업 열기
			lin_seq_result_popup.setVisibility(View.VISIBLE);

		} else {
			// 측위 결과 팝업 열기
			lin_result_popup.setVisibility(View.VISIBLE);
			
			if (pref.getBoolean("MEASURE_RESULT_AUTOSAVE", false)) {
				// 자동 기록 모드
				lin_btn_auto_save.setVisibility(View.VISIBLE);
				lin_btn_not_auto_save.setVisibility(View.GONE);
			} else {
				// 미자동 기록 모드
				lin_btn_auto_save.setVisibility(View.GONE);
				lin_btn_not_auto_save.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void reStartMeasure() {
		// Unlike startMeasure, this leaves seqSavePending and the popups as they are. It builds a
		// fresh option after clearing and removes the temporary point that checkMeasure drew on
		// layer 7.
		setMeasureMode(2);

		vec_measure_result.clear();

		// 측정결과 초기화
		progress_measure_result.setVisibility(View.VISIBLE);
		tv_get_measure_count.setText("0");
		tv_result_x.setText("0");
		tv_result_y.setText("0");
		tv_result_z.setText("0");
		tv_result_pdop.setText("0");
		tv_result_hrms.setText("0");
		tv_result_vrms.setText("0");

		createMeasureOption();

		// 임시 측정점 삭제
		communicate.gl_removePointAll(7);
	}

	@Override
	protected void stopMeasure() {
		// Mode 1 stops sample collection in getGGA_info. measure_option is released until
		// createMeasureOption builds a new one.
		setMeasureMode(1);

		vec_measure_result.clear();

		measure_option = null;

		// 일반 측위 결과 팝업 닫기
		lin_result_popup.setVisibility(View.GONE);

		// 연속 측위 결과 팝업 닫기
		lin_seq_result_popup.setVisibility(View.GONE);

		// 임시 측정점 삭제
		communicate.gl_removePointAll(7);
	}
	
	/**
	 * Called after each accepted sample. It updates the counter, turns the samples into one result
	 * through calcMeasureResult and shows it, and once the option's count is reached it either
	 * saves or draws a temporary point.
	 */
	protected void checkMeasure() {
		int measureCount = vec_measure_result.size();

		// The progress bar hides when the size matches the count in M_INFO, while completion below
		// compares against measure_option's count.
		if (measureCount == app.getM_INFO().getMeasure_count()) {
			progress_measure_result.setVisibility(View.GONE);
		}

		tv_get_measure_count.setText(String.valueOf(measureCount));

		MeasureInfoItem item = calcMeasureResult();

		// A new object on every call, so the point shown and later saved carries the latest
		// calcMeasureResult values.
		m_result_point = new measurepoint();
		m_result_point.setDisplayValue(mDisplayValue);
		m_result_point.setWorkCoord(cadCoord);

		m_result_point.setLonNmeaOne(item.getNmea_lon());
		m_result_point.setLatNmeaOne(item.getNmea_lat());
		m_result_point.setHeightNmeaOne(item.getNmea_height());
		m_result_point.setPdop(Util.AppPointDecimal(item.getPdop(), 3));
		m_result_point.setMpHdop(Util.AppPointDecimal(item.getHdop(), 3));
		m_result_point.setMpVdop(Util.AppPointDecimal(item.getVdop(), 3));
		m_result_point.setRmsh(Util.AppPointDecimal(item.getHrms(), 3));
		m_result_point.setRmsv(Util.AppPointDecimal(item.getVrms(), 3));
		m_result_point.setMpSatGpsNum(item.getSat_num());
		m_result_point.setMpSolution(item.getSolution());

		// The order matters: NMEA values are converted first, then the geoid height is set, and
		// only then is autoCalcByOne called, before X, Y and Z are read for display.
		m_result_point.autoCalcNmeaToOne();
		m_result_point.geoid_H = item.getGeoid_h();
		m_result_point.autoCalcByOne();

		tv_result_x.setText(Util.AppPointDecimalString(m_result_point.getX(), coord_decimal_num));
		tv_result_y.setText(Util.AppPointDecimalString(m_result_point.getY(), coord_decimal_num));
		tv_result_z.setText(Util.AppPointDecimalString(m_result_point.getZ(), coord_decimal_num));
		tv_result_pdop.setText(Util.AppPointDecimalString(item.getPdop(), 3));
		tv_result_hrms.setText(Util.AppPointDecimalString(item.getHrms(), 3));
		tv_result_vrms.setText(Util.AppPointDecimalString(item.getVrms(), 3));

		// Example: with a count of 5, the fifth accepted sample ends the run, while the first four
		// only update the popup.
		if (measureCount == measure_option.getMeasure_count()) {

			Util.playAlarmSound(mActivity, appFinalSound);

			// 측정 상태 중지
			setMeasureMode(1);

			// Without auto save, the result is drawn on layer 7 as "temp_" plus the point name,
			// e.g. "temp_P12", and left for a manual save. With auto save it is sent through
			// saveMeasure at once.
			if (!pref.getBoolean("MEASURE_RESULT_AUTOSAVE", false)) {

				// 임시 측정점 삭제
				communicate.gl_removePointAll(7);

				// 측정점 그리기
				float drawLon = (float) m_result_point.getMpLonMap();
				float drawLat = (float) m_result_point.getMpLatMap();
				String pointName = "temp_" + measure_option.getPoint_name();
				communicate.gl_drawPoint(7, drawLon, drawLat, "", pointName, "", 0, -65536);
				communicate.gl_movePositionANDZoom(drawLon, drawLat, -1);

			} else {
				saveMeasure();
			}
		}
	}
	
	/**
	 * Saves one continuous fix as its own point, with start and end time both taken from that fix.
	 * While an earlier save is pending the fix is dropped, not queued. Because the reference time
	 * and position are unchanged, the next fix that passes the interval check is tried instead.
	 */
	public void saveSeqMeasure(MeasureInfoItem item) {
		try {
			// wait for the result of the previous point
			if (seqSavePending) {
				return;
			}
			m_result_point = new measurepoint();
			m_result_point.setDisplayValue(mDisplayValue);
			m_result_point.setWorkCoord(cadCoord);

			m_result_point.setLonNmeaOne(item.getNmea_lon());
			m_result_point.setLatNmeaOne(item.getNmea_lat());
			m_result_point.setHeightNmeaOne(item.getNmea_height());
			m_result_point.setPdop(Util.AppPointDecimal(item.getPdop(), 3));
			m_result_point.setMpHdop(Util.AppPointDecimal(item.getHdop(), 3));
			m_result_point.setMpVdop(Util.AppPointDecimal(item.getVdop(), 3));
			m_result_point.setRmsh(Util.AppPointDecimal(item.getHrms(), 3));
			m_result_point.setRmsv(Util.AppPointDecimal(item.getVrms(), 3));
			m_result_point.setMpSatGpsNum(item.getSat_num());
			m_result_point.setMpSolution(item.getSolution());
			m_result_point.setMpDate(Util.convertGGATime(item.getDate()));
			m_result_point.setMpEndDate(Util.convertGGATime(item.getDate()));

			m_result_point.autoCalcNmeaToOne();
			m_result_point.geoid_H = item.getGeoid_h();
			m_result_point.autoCalcByOne();

			// 기록
			Util.playAlarmSound(mActivity, appFinalSound);
			// Set before Add_Job so that fixes arriving before the 9600 reply return early. The
			// reply clears the flag whatever its result code.
			seqSavePending = true;
			autoSaveMeasure();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void saveMeasure() {
		// Stops a manual save before any sample or result exists; only the measuring toast is
		// shown.
		if (measure_option == null || m_result_point == null || vec_measure_result == null || vec_measure_result.size() == 0) {
			Util.showToast(mActivity, R.string.measuring);
			return;
		}

		// A manual save before the target count is reached also ends the run, with the same alarm
		// as a completed run.
		if (measure_option.getMeasure_count() != vec_measure_result.size()) {
			Util.playAlarmSound(mActivity, appFinalSound);

			// 측정 상태 중지
			setMeasureMode(1);
		}

		// 측정옵션 설정 데이터 (명칭, 선행점연결, 같은점연결, 안테나높이)
		m_result_point.setMeasurePointName(measure_option.getPoint_name());
		m_result_point.setPrepoint_connect(measure_option.getPoint_connect());
		m_result_point.setSamepoint_connect(measure_option.getCode_connect());
		m_result_point.setAnttenaHeight(measure_option.getAnt_height());

		// Repeat records how many samples were actually used, which is fewer than the option's
		// count on an early save.
		m_result_point.setRepeat(vec_measure_result.size());
		m_result_point.setMpType(100);

		code info = getCodeInfo();
		if (info != null) {
			m_result_point.setCodetoMeasure(info);
		}

		// 측정 시작시간, 종료시간
		if (vec_measure_result.size() > 0) {
			// With one sample, start and end time are the same. Otherwise they come from the first
			// and last samples in arrival order.
			if (vec_measure_result.size() == 1) {
				m_result_point.setMpDate(Util.convertGGATime(vec_measure_result.elementAt(0).getDate()));
				m_result_point.setMpEndDate(Util.convertGGATime(vec_measure_result.elementAt(0).getDate()));
			} else {
				m_result_point.setMpDate(Util.convertGGATime(vec_measure_result.elementAt(0).getDate()));
				m_result_point.setMpEndDate(Util.convertGGATime(vec_measure_result.elementAt(vec_measure_result.size() - 1).getDate()));
			}
		}

		Vector<measurepoint> vecMp = new Vector<measurepoint>();
		vecMp.add(m_result_point);
		// The result arrives later in the 9600 branch of ariseGenEvent, which reads m_result_point
		// again.
		current_operation.Add_Job(vecMp);
	}
	
	@Override
	protected void saveMeasureTS() {
		// This save path uses get_m_point from the last GGA sentence and mTSDataVO instead of
		// collected samples.
		if (prepareMeasure == false) {
			Util.showToast(mActivity, R.string.wait_msg);
			return;
		}

		if (get_m_point == null || mTSDataVO == null) {
			Util.showToast(mActivity, R.string.measuring);
			return;
		}

		// The option is built here because this path does not go through exeMeasure.
		createMeasureOption();

		mTSDataVO.setDataForSave(GLV.tsBsData, app.getCurrentWorkInfo(), measure_option.getPoint_name(), 11);

		// m_result_point now refers to the same object as get_m_point, so the setters below also
		// change it. This lasts until the next GGA sentence replaces get_m_point with a new
		// object.
		m_result_point = get_m_point;

		Util.playAlarmSound(mActivity, appFinalSound);

		// 측정 상태 중지
		setMeasureMode(1);

		// 줌인
		float zoomX = (float) m_result_point.getMpLonMap();
		float zoomY = (float) m_result_point.getMpLatMap();
		communicate.gl_movePositionANDZoom(zoomX, zoomY, -1);

		// 측정옵션 설정 데이터 (명칭, 선행점연결, 같은점연결, 안테나높이)
		m_result_point.setMeasurePointName(measure_option.getPoint_name());
		m_result_point.setPrepoint_connect(measure_option.getPoint_connect());
		m_result_point.setSamepoint_connect(measure_option.getCode_connect());
		m_result_point.setAnttenaHeight(measure_option.getAnt_height());

		// Repeat count and both times come from mTSDataVO rather than vec_measure_result.
		m_result_point.setRepeat(mTSDataVO.getMeasureNum());
		m_result_point.setMpType(100);

		// 측정 시작시간, 종료시간설정
		m_result_point.setMpDate(mTSDataVO.getRegDate());
		m_result_point.setMpEndDate(mTSDataVO.getEndDate());

		code info = getCodeInfo();
		if (info != null) {
			m_result_point.setCodetoMeasure(info);
		}

		// 저장
		Vector<measurepoint> vecMp = new Vector<measurepoint>();
		vecMp.add(m_result_point);
		current_operation.Add_Job(vecMp);
	}
	
	/**
	 * Shared end of continuous saves: it fills option data into m_result_point and sends it.
	 * Repeat is the option's count, not a sample count. The caller must already have set
	 * m_result_point and measure_option.
	 */
	protected void autoSaveMeasure() {
		// 측정옵션 설정 데이터 (명칭, 선행점연결, 같은점연결, 안테나높이)
		m_result_point.setMeasurePointName(measure_option.getPoint_name());
		m_result_point.setPrepoint_connect(measure_option.getPoint_connect());
		m_result_point.setSamepoint_connect(measure_option.getCode_connect());
		m_result_point.setAnttenaHeight(measure_option.getAnt_height());

		m_result_point.setRepeat(measure_option.getMeasure_count());
		m_result_point.setMpType(100);
		
		Vector<measurepoint> vecMp = new Vector<measurepoint>();
		vecMp.add(m_result_point);
		current_operation.Add_Job(vecMp);
	}
	
	@Override
	protected void uploadPhotoFile(String filePath, String fileName) {
		try {
			// The request carries the photo path, user ID, work index and file type 600; the same
			// type is written into the metadata as photoType.
			Vector<String> arrFilePath = new Vector<String>();
			arrFilePath.add(filePath);

			final listpage page = new listpage();
			page.pick_fileName = arrFilePath;
			page.userId = app.getMagnet_libmain().getUserInfo().userID;
			page.workIdx = app.getCurrentWorkIndex();
			page.pick_fileType = 600;

			JSONObject metaData = new JSONObject();
			metaData.put("photoType", page.pick_fileType);
			// select_point_idx ties the photo to the currently selected point.
			metaData.put("targetIdx", select_point_idx);
			metaData.put("localPath", filePath);
			metaData.put("photoName", fileName);
			metaData.put("regDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
			metaData.put("workIdx", page.workIdx);

			// The photo is first written locally through insertLocalPhotoData. Only online work
			// with UPLOAD_PHOTO_ACTIVATION set then uploads it, and a failed local insert stops
			// before any upload.
			if (app.isOffWork()) {
				if (insertLocalPhotoData(metaData)) {
					Util.showToast(mActivity, R.string.saved);
				} else {
					Util.showToast(mActivity, R.string.fail_save);
				}
			} else {
				boolean isAutoUpload = pref.getBoolean("UPLOAD_PHOTO_ACTIVATION", false);
				if (isAutoUpload) {
					if (insertLocalPhotoData(metaData)) {
						// Kept in the field so the 12100 branch can dismiss it once the upload
						// result arrives.
						dia = ((BaseActivity) mActivity).showProgressDialog(getString(R.string.upload_photo_file), mActivity);
						dia.show();

						// 사진 업로드
						current_operation.Save_Job(page);
					} else {
						Util.showToast(mActivity, R.string.fail_save);
					}
				} else {
					if (insertLocalPhotoData(metaData)) {
						Util.showToast(mActivity, R.string.saved);
					} else {
						Util.showToast(mActivity, R.string.fail_save);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	

	@Override
	protected void dismissCalDistance() {
		// Removes the distance overlay and resets both endpoints' map coordinates to 0.0.
		removeCalLineLayer();

		tv_cal_distance.setVisibility(View.GONE);

		cal_distance_startpoint.setMpLonMap(0.0);
		cal_distance_startpoint.setMpLatMap(0.0);

		cal_distance_endpoint.setMpLonMap(0.0);
		cal_distance_endpoint.setMpLatMap(0.0);
	}
	
	@Override
	protected void showToastMessageByScript(int return_val) {
		// Only return value 1401 produces a message; every other value is ignored.
		switch (return_val) {
		case 1401:
			Toast makeText_not_exist_vector = Toast.makeText(mActivity, R.string.please_check_the_drawing_cannot_be_displayed_with_a_map, Toast.LENGTH_LONG);
			makeText_not_exist_vector.show();
			break;
			
		default:
			break;
		}
	}
	
	@Override
	protected void getGNGSA_info(String[] arrStringValue, String[] arrAccuracyValue) throws Exception {
		// Defaults are set first, so a short or malformed sentence that throws inside the try
		// still leaves "0.0" in the fields and views through finally.
		PDOP = "0.0";
		HDOP = "0.0";
		VDOP = "0.0";
		HRMS = "0.0";
		VRMS = "0.0";
		
		try {
			// In GSA, the last three fields are PDOP, HDOP and VDOP, with the checksum attached to
			// VDOP; for example "1.2*3A" becomes "1.2". HRMS and VRMS come from indices 0 and 1 of
			// the separate accuracy array.
			PDOP = Util.convertStr(arrStringValue[arrStringValue.length - 3]).trim();
			HDOP = Util.convertStr(arrStringValue[arrStringValue.length - 2]).trim();
			VDOP = Util.convertStr(arrStringValue[arrStringValue.length - 1]).trim();

			if (VDOP.contains("*") == true) {
				VDOP = VDOP.substring(0, VDOP.indexOf("*"));
			}

			HRMS = Util.convertStr(arrAccuracyValue[0]).trim();
			VRMS = Util.convertStr(arrAccuracyValue[1]).trim();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			tv_pdop.setText(PDOP);
			tv_hrms.setText(HRMS);
			tv_vrms.setText(VRMS);
			tv_hdop.setText(HDOP);
			tv_vdop.setText(VDOP);

			// With RMS display off the views show "-", but HRMS and VRMS are still kept for the
			// filters in getGGA_info.
			if (app.isDisplay_rms() == false) {
				tv_hrms.setText("-");
				tv_vrms.setText("-");
			}
		}
	}

	@Override
	protected void getGPGSA_info(String[] arrStringValue, String[] arrAccuracyValue) throws Exception {

		// Parses exactly as getGNGSA_info does, from the same two arrays.
		PDOP = "0.0";
		HDOP = "0.0";
		VDOP = "0.0";
		HRMS = "0.0";
		VRMS = "0.0";
		
		try {
			PDOP = Util.convertStr(arrStringValue[arrStringValue.length - 3]).trim();
			HDOP = Util.convertStr(arrStringValue[arrStringValue.length - 2]).trim();
			VDOP = Util.convertStr(arrStringValue[arrStringValue.length - 1]).trim();

			if (VDOP.contains("*") == true) {
				VDOP = VDOP.substring(0, VDOP.indexOf("*"));
			}

			HRMS = Util.convertStr(arrAccuracyValue[0]).trim();
			VRMS = Util.convertStr(arrAccuracyValue[1]).trim();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			tv_pdop.setText(PDOP);
			tv_hrms.setText(HRMS);
			tv_vrms.setText(VRMS);
			tv_hdop.setText(HDOP);
			tv_vdop.setText(VDOP);

			if (app.isDisplay_rms() == false) {
				tv_hrms.setText("-");
				tv_vrms.setText("-");
			}
		}
	}

	@Override
	protected void getGNGSA_simul_info(String receiveBuf, int device_type) throws Exception {
		// Parses a raw GSA line given as one string. Splitting with limit -1 keeps trailing empty
		// fields, so counting from the end still lands on the right fields.
		PDOP = "0.0";
		HDOP = "0.0";
		VDOP = "0.0";
		HRMS = "0.0";
		VRMS = "0.0";
		
		try {
			String arrStringValue[] = receiveBuf.split("\\,", -1);

			VDOP = Util.convertStr(arrStringValue[arrStringValue.length - 1]).trim();

			if (VDOP.contains("*") == true) {
				VDOP = VDOP.substring(0, VDOP.indexOf("*"));
			}

			// A one-character last field, after the checksum is stripped, is taken as an extra
			// trailing field, so the DOPs sit one place earlier. Example: "...,1.5,0.9,1.2,1*3C"
			// gives PDOP 1.5, HDOP 0.9 and VDOP 1.2. Otherwise VDOP is the stripped last field
			// itself.
			if (VDOP.length() == 1) {
				// 정상
				PDOP = Util.convertStr(arrStringValue[arrStringValue.length - 4]).trim();
				HDOP = Util.convertStr(arrStringValue[arrStringValue.length - 3]).trim();
				VDOP = Util.convertStr(arrStringValue[arrStringValue.length - 2]).trim();
			} else {
				PDOP = Util.convertStr(arrStringValue[arrStringValue.length - 3]).trim();
				HDOP = Util.convertStr(arrStringValue[arrStringValue.length - 2]).trim();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// In this variant tv_hrms and tv_vrms display HDOP and VDOP. HRMS and VRMS stay "0.0",
			// so the RMS limits in getGGA_info compare against zero.
			tv_pdop.setText(PDOP);
			tv_hrms.setText(HDOP);
			tv_vrms.setText(VDOP);

			if (app.isDisplay_rms() == false) {
				tv_hrms.setText("-");
				tv_vrms.setText("-");
			}
		}
	}

	@Override
	protected void getGPGSA_simul_info(String receiveBuf, int device_type) throws Exception {
		// Same field positions as getGPGSA_info, but read from a raw string; there is no
		// extra-field check here.
		PDOP = "0.0";
		HDOP = "0.0";
		VDOP = "0.0";
		HRMS = "0.0";
		VRMS = "0.0";
		
		try {
			String arrStringValue[] = receiveBuf.split("\\,", -1);

			PDOP = Util.convertStr(arrStringValue[arrStringValue.length - 3]).trim();
			HDOP = Util.convertStr(arrStringValue[arrStringValue.length - 2]).trim();
			VDOP = Util.convertStr(arrStringValue[arrStringValue.length - 1]).trim();

			if (VDOP.contains("*") == true) {
				VDOP = VDOP.substring(0, VDOP.indexOf("*"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			tv_pdop.setText(PDOP);
			tv_hrms.setText(HDOP);
			tv_vrms.setText(VDOP);

			if (app.isDisplay_rms() == false) {
				tv_hrms.setText("-");
				tv_vrms.setText("-");
			}
		}
	}

	@Override
	protected void getGGA_info(String receiveBuf, int device_type) throws Exception {
		try {
			// Lines without "GGA" are ignored entirely, so the previous get_m_point stays in
			// place.
			if (receiveBuf.equals("") == false && (receiveBuf.contains("GGA") == true)) {

				setRTKConnectInfo(ibtn_rtk, device_type);

				// Drops the seven-character header such as "$GPGGA,". After that, index 0 is the
				// UTC time, 1 latitude, 3 longitude, 5 fix quality, 6 satellite count, 8 altitude,
				// 10 geoid separation and 13 the reference station ID with the checksum.
				receiveBuf = receiveBuf.substring(7).trim();
				String arrStringValue[] = receiveBuf.split("\\,", -1);

				// An empty latitude means no position; the else branch clears get_m_point and
				// shows the no-signal state.
				if (arrStringValue[1].toString().trim().equals("") == false) {
					get_m_point = new measurepoint();
					get_m_point.setDisplayValue(mDisplayValue);
					get_m_point.setWorkCoord(cadCoord);
					// Parse failures after this point throw and are logged by the outer catch,
					// which skips the rest of the sentence; lastGGA has already been updated by
					// then.
					lastGGA = arrStringValue;

					String Measure_Time = arrStringValue[0].toString().trim();
					double Measure_Latitude = Double.parseDouble(arrStringValue[1].toString().trim());
					double Measure_Longitude = Double.parseDouble(arrStringValue[3].toString().trim());
					gps_type = Integer.parseInt(arrStringValue[5].toString().trim());
					String Measure_Satellites = arrStringValue[6].toString().trim();
					String Measure_Geiod_Height = arrStringValue[8].toString().trim();
					String Measure_Geiod_Height_Unit = arrStringValue[10].toString().trim();
					// 차분 보정 경과시간 필드 (값은 사용하지 않음)
					arrStringValue[12].toString().trim();
					String sBaseID = arrStringValue[13].toString().trim();

					String strRefStationID = "";

					// The station ID is cut at "*", so "0001*6A" gives "0001". A field without "*"
					// leaves the ID empty.
					if (StringUtils.isEmpty(sBaseID) == false && sBaseID.contains("*") == true) {
						int nChecksumPos = sBaseID.indexOf("*");
						String sID = sBaseID.substring(0, nChecksumPos);
						strRefStationID = sID;
					}

					setRefStationState(img_ref_state, strRefStationID);

					get_m_point.setLatNmeaOne(Measure_Latitude);
					get_m_point.setLonNmeaOne(Measure_Longitude);
					get_m_point.setMpSolution(gps_type);
					get_m_point.setMpSatGpsNum(Integer.parseInt(Measure_Satellites));
					// Height is altitude plus geoid separation; for example, altitude 40.2 and
					// separation 25.3 give 65.5.
					Double height = (Double.parseDouble(Measure_Geiod_Height_Unit) + Double.parseDouble(Measure_Geiod_Height));
					get_m_point.setHeightNmeaOne(height);

					get_m_point.autoCalcNmeaToOne();
					// The geoid height is set before autoCalcByOne, the same order checkMeasure
					// uses.
					get_m_point.geoid_H = Util.getGeoidHeight(mActivity, get_m_point);
					get_m_point.autoCalcByOne();

					showPointDisplayUnit(get_m_point);
					tv_gps_antenna_num.setText(Measure_Satellites);

					// 위성 상태
					switch (gps_type) {
					// Sounds play only on a change. The fixed sound plays when quality becomes 4
					// from anything else, and the float sound when it leaves 4. Example: qualities
					// 1, 4, 4, 5 give the fixed sound at the first 4 and the float sound at 5.
					// Unlisted qualities show the status-0 icon.
					case 0:
						ibtn_solution.setImageResource(R.drawable.rtk_status_0);
						if (fixed_flag) {
							Util.playAlarmSound(mActivity, sound_float);
							fixed_flag = false;
						}
						break;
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

					// 측정 GPS Marker 전송
					drawMyPosition(get_m_point.getMpLonMap(), get_m_point.getMpLatMap());

					// 첫이동이거나 모드가 현재위치 이동모드일때
					if (first_move_pos == true || mylocation_mode == true) {
						// The map follows the position on the first fix and whenever my-location
						// mode is on. Both pairs of RECENT keys receive the same origin
						// coordinates.
						first_move_pos = false;

						// 포지션 이동
						communicate.gl_movePositionANDZoom((float) get_m_point.getMpLonMap(), (float) get_m_point.getMpLatMap(), -1);

						// 마지막 좌표 저장
						edit.putString("RECENT_CUR_POS_LAT", "" + get_m_point.getOriginLatO());
						edit.putString("RECENT_CUR_POS_LON", "" + get_m_point.getOriginLonO());

						edit.putString("RECENT_MY_POS_LAT", "" + get_m_point.getOriginLatO());
						edit.putString("RECENT_MY_POS_LON", "" + get_m_point.getOriginLonO());

						edit.commit();
					}

					// 측정중
					if (getMeasureMode() == 2) {

						// Samples are collected only in mode 2, which startMeasure and
						// reStartMeasure set. measure_option is read without a null check, so it
						// must exist in this mode.
						float measure_pdop = measure_option.getPdop();
						float measure_hrms = measure_option.getHrms();
						float measure_vrms = measure_option.getVrms();
						int measure_solution = measure_option.getSolution();
						// Option 0 requires quality 4, 1 requires 5, 2 requires 2 and 3 requires
						// 1. Any other option value leaves 0 for solutionCheck.
						int solution = 0;

						// 측정 옵션의 솔루션을 GGA 품질 값으로 변환
						if (measure_solution == 0) {
							solution = 4;
						} else if (measure_solution == 1) {
							solution = 5;
						} else if (measure_solution == 2) {
							solution = 2;
						} else if (measure_solution == 3) {
							solution = 1;
						}

						boolean match_solution = solutionCheck(gps_type, solution);

						// 측정 솔루션 체크
						if (match_solution == true) {
							// The DOP and RMS strings come from the last GSA parse. An empty
							// string counts as 0.0; a non-numeric one throws and drops the
							// sentence.
							double pdop_d = 0.0;
							if (!PDOP.equals(""))
								pdop_d = Double.parseDouble(PDOP);

							double hrms_d = 0.0;
							if (!HRMS.equals(""))
								hrms_d = Double.parseDouble(HRMS);

							double vrms_d = 0.0;
							if (!VRMS.equals(""))
								vrms_d = Double.parseDouble(VRMS);

							double hdop_d = 0.0;
							if (!HDOP.equals(""))
								hdop_d = Double.parseDouble(HDOP);

							double vdop_d = 0.0;
							if (!VDOP.equals(""))
								vdop_d = Double.parseDouble(VDOP);

							if (measure_option.getMeasure_type() != 2) {

								// With mGpsModelPos 0, the DOP and RMS limits, the period check
								// and the validity check are all bypassed. Example: limits of PDOP
								// 3.0, HRMS 0.02 and VRMS 0.03 accept a fix with 2.1, 0.015 and
								// 0.02, but reject one with HRMS 0.025.
								if ((pdop_d <= measure_pdop && hrms_d <= measure_hrms && vrms_d <= measure_vrms) || mGpsModelPos == 0) {
									// 측정 카운트 검사
									if (vec_measure_result.size() < measure_option.getMeasure_count() && (mGpsModelPos == 0 || checkGpsMeasurePeriod())) {
										// A failed validCheck stops the whole run and plays the
										// error sound, rather than skipping only this sample.
										boolean valid = Util.validCheck(vec_measure_result, measure_option);

										if (valid == false && mGpsModelPos != 0) {
											Toast.makeText(mActivity, R.string.point_valid_distance_error, Toast.LENGTH_SHORT).show();
											stopMeasure();
											Util.playAlarmSound(mActivity, appMeasureError);
										} else {
											// 측정 값 저장
											double cur_x = get_m_point.getOriginLonO();
											double cur_y = get_m_point.getOriginLatO();
											double cur_h = get_m_point.getHeightNmeaOne();
											int cur_sat = get_m_point.getMpSatGpsNum();
											int cur_solution = get_m_point.getMpSolution();

											MeasureInfoItem item = new MeasureInfoItem();
											item.setX(cur_x);
											item.setY(cur_y);
											item.setZ(cur_h);
											item.setPdop(pdop_d);
											item.setHdop(hdop_d);
											item.setVdop(vdop_d);
											item.setHrms(hrms_d);
											item.setVrms(vrms_d);
											item.setNmea_lon(Measure_Longitude);
											item.setNmea_lat(Measure_Latitude);
											item.setNmea_height(height);
											item.setGeoid_h(get_m_point.geoid_H);
											item.setSat_num(cur_sat);
											item.setSolution(cur_solution);
											item.setDate(Measure_Time);

											vec_measure_result.add(item);

											// 측정 값 검사
											checkMeasure();
										}
									}
								}

							} else {
								// The first continuous fix is saved at once whenever any stored
								// reference value (lon, lat or time) is not positive; this fix
								// then becomes the new reference.
								if (!(seq_save_lon > 0) || !(seq_save_lat > 0) || !(seq_save_time > 0)) {
									// 연속측위 첫번째 측위
									seq_save_time = System.currentTimeMillis();
									seq_save_lon = get_m_point.getMpLonMap();
									seq_save_lat = get_m_point.getMpLatMap();

									// 측정 값 저장
									double cur_x = get_m_point.getOriginX();
									double cur_y = get_m_point.getOriginY();
									double cur_h = get_m_point.getHeightNmeaOne();
									int cur_sat = get_m_point.getMpSatGpsNum();
									int cur_solution = get_m_point.getMpSolution();

									MeasureInfoItem item = new MeasureInfoItem();
									item.setX(cur_x);
									item.setY(cur_y);
									item.setZ(cur_h);
									item.setPdop(pdop_d);
									item.setHdop(hdop_d);
									item.setVdop(vdop_d);
									item.setHrms(hrms_d);
									item.setVrms(vrms_d);
									item.setNmea_lon(Measure_Longitude);
									item.setNmea_lat(Measure_Latitude);
									item.setNmea_height(height);
									item.setGeoid_h(get_m_point.geoid_H);
									item.setSat_num(cur_sat);
									item.setSolution(cur_solution);
									item.setDate(Measure_Time);

									saveSeqMeasure(item);

								} else {
									// Later fixes are saved when the elapsed time or distance
									// since the reference reaches the interval. After a successful
									// save, the 9600 branch moves the reference.
									int interval = measure_option.getInterval();
									if (measure_option.getConti_type() == 0) {
										// 시간 간격 측정
										long time_cur = System.currentTimeMillis();
										// The interval is in seconds, and time_error shortens it;
										// for example, interval 5 and time_error 200 give a
										// threshold of 4800 ms.
										long measure_interval_millsec = ((interval * 1000) - time_error);

										if ((time_cur - seq_save_time) >= measure_interval_millsec) {

											// 측정 값 저장
											double cur_x = get_m_point.getOriginX();
											double cur_y = get_m_point.getOriginY();
											double cur_h = get_m_point.getHeightNmeaOne();
											int cur_sat = get_m_point.getMpSatGpsNum();
											int cur_solution = get_m_point.getMpSolution();

											MeasureInfoItem item = new MeasureInfoItem();
											item.setX(cur_x);
											item.setY(cur_y);
											item.setZ(cur_h);
											item.setPdop(pdop_d);
											item.setHdop(hdop_d);
											item.setVdop(vdop_d);
											item.setHrms(hrms_d);
											item.setVrms(vrms_d);
											item.setNmea_lon(Measure_Longitude);
											item.setNmea_lat(Measure_Latitude);
											item.setNmea_height(height);
											item.setGeoid_h(get_m_point.geoid_H);
											item.setSat_num(cur_sat);
											item.setSolution(cur_solution);
											item.setDate(Measure_Time);

											saveSeqMeasure(item);
										}
									} else {
										// 간격 단위 측정 (거리 기준)
										double interval_distance = Util.getDistancePointToPointTM(get_m_point.getMpLonMap(), get_m_point.getMpLatMap(), seq_save_lon, seq_save_lat);

										// The interval is compared directly with the distance
										// between map coordinates; for example, interval 10 saves
										// once the fix is 10 or more units from the reference.
										if (interval_distance >= interval) {

											// 측정 값 저장
											double cur_x = get_m_point.getOriginX();
											double cur_y = get_m_point.getOriginY();
											double cur_h = get_m_point.getHeightNmeaOne();
											int cur_sat = get_m_point.getMpSatGpsNum();
											int cur_solution = get_m_point.getMpSolution();

											MeasureInfoItem item = new MeasureInfoItem();
											item.setX(cur_x);
											item.setY(cur_y);
											item.setZ(cur_h);
											item.setPdop(pdop_d);
											item.setHdop(hdop_d);
											item.setVdop(vdop_d);
											item.setHrms(hrms_d);
											item.setVrms(vrms_d);
											item.setNmea_lon(Measure_Longitude);
											item.setNmea_lat(Measure_Latitude);
											item.setNmea_height(height);
											item.setGeoid_h(get_m_point.geoid_H);
											item.setSat_num(cur_sat);
											item.setSolution(cur_solution);
											item.setDate(Measure_Time);

											saveSeqMeasure(item);
										}
									}
								}
							}
						}
					}
				} else {
					// Clearing get_m_point makes saveMeasureTS refuse to save until a sentence
					// with a position arrives.
					get_m_point = null;

					noGpsSignalDisplay();
					
					String strRefStationID = "";
					setRefStationState(img_ref_state, strRefStationID);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void noGpsSignalDisplay() {
		// Resets every status view to zero and sets the solution icon, showing "-" for RMS when
		// that display is off.
		showPointDisplayUnit(null);

		tv_gps_antenna_num.setText("0");

		// 위성 상태
		ibtn_solution.setImageResource(R.drawable.rtk_status_1);

		tv_pdop.setText("0");
		tv_hrms.setText("0");
		tv_vrms.setText("0");
		tv_hdop.setText("0");
		tv_vdop.setText("0");

		if (app.isDisplay_rms() == false) {
			tv_hrms.setText("-");
			tv_vrms.setText("-");
		}
	}

	@Override
	public void ariseGenEvent(senderObject sender, String varStr, int bResult) {
		Log.i(TAG, "####  str = " + varStr + ", action = " + bResult);

		// Only 10400 is handled. Within it, the sub-action code selects the reply type, and
		// nothing is processed when logoutConcurrent returns true for the return code.
		switch (bResult) {
			case 10400 : {
				// 서버 결과
				if (app.logoutConcurrent(sender.getRetCode(), mActivity) == false) {
					switch (sender.getSubActionCode()) {
						case 1101 : {
							// 라이선스 확인
							if (sender.getRetCode() == -1 && GLV.releaseType != 1 && !GLV.droneGlobal) {
								Util.checkLicenseError(mContext);
							}
						}
						break;

						case 9600 : {
							// 측정점 저장 결과
							seqSavePending = false;
							// The pending flag was cleared just above, before the result code is
							// checked, so a failed save also reopens continuous saving. A code of
							// -1 shows the library message, 1 runs the success path, and any other
							// code does nothing.
							int retCode = sender.getRetCode();
							if (retCode != -1) {
								if (retCode == 1) {
									try {
										String retMessage = sender.getRetMessage();
										// An unparsable message throws here and the catch below
										// skips the success path. getString and getInt on cmd, ans
										// and ret throw when a key is missing, with the same
										// effect. rs is parsed as the new point's index.
										JSONObject mOriginJsonObj = new JSONObject(retMessage);
										
										mOriginJsonObj.getString("cmd");
										mOriginJsonObj.getInt("ans");
										String rs = mOriginJsonObj.getString("rs");
										mOriginJsonObj.getString("ret");
										
										m_result_point.setMpIndex(Integer.parseInt(rs));
										
										// Appended last, so the connection code below can look
										// backwards from this point for earlier points.
										getVec_measure().add(m_result_point);
										
										// TS 측정 데이터 관리
										mTSDataVO.setMpIdx(m_result_point.getMpIndex());

										// mTSDataVO receives the new index, and after a successful
										// insert its idx is taken from the last stored row.
										if (TSDataDB.insertData(mActivity, mTSDataVO)) {
											
											TSDataVO data = TSDataDB.selectDataLast(mActivity);
											if(data != null) {
												mTSDataVO.setIdx(data.getIdx());
											}
										}
										
										try {
											// A failure to add the point to the design point list
											// is logged and does not stop the drawing below.
											app.getCurrentWorkInfo().currentMeasure.designPointList().add(m_result_point);
										} catch (Exception e) {
											e.printStackTrace();
										}

										// 벡터 전송
										m_result_point = getVec_measure().get(getVec_measure().size() - 1);
										double zoom_lon = m_result_point.getMpLonMap();
										double zoom_lat = m_result_point.getMpLatMap();

										String pointName = m_result_point.getMeasurePointName();
										int pointIdx = m_result_point.getPointIndex();

										// The temporary layer-7 point is replaced by a permanent
										// point on layer 0, labelled with the point name and code
										// sign.
										communicate.gl_removePointAll(7);
										communicate.gl_drawPoint(0, (float) zoom_lon, (float) zoom_lat, "", pointName, ((code) m_result_point.getCode()).codeSign, pointIdx, -16776961);

										try {
											// Auto-connection needs at least two points and
											// prepoint connect set to 1. With samepoint connect 1,
											// it searches backwards for the nearest earlier point
											// with the same codeIdx and draws one line to it.
											// Otherwise the line goes to the immediately previous
											// point.
											if (getVec_measure().size() >= 2 && m_result_point.getPrepoint_connect() == 1) {
												if (m_result_point.getSamepoint_connect() == 1) {
													// 같은 코드의 이전 점과 연결
													code pointCode = (code) m_result_point.getCode();
													MeasureLineManager manager = new MeasureLineManager();
													for (int j = (getVec_measure().size() - 2); j >= 0; j--) {
														measurepoint s_point = getVec_measure().elementAt(j);
														
														if (((code) s_point.getCode()).codeIdx == pointCode.codeIdx) {
															measureline line = new measureline();
															line.setS_point_idx(m_result_point.getPointIndex());
															line.setS_x(String.valueOf(m_result_point.getX()));
															line.setS_y(String.valueOf(m_result_point.getY()));
															line.setS_map_x(String.valueOf(m_result_point.getMpLonMap()));
															line.setS_map_y(String.valueOf(m_result_point.getMpLatMap()));
															line.setS_lon(String.valueOf(m_result_point.getLonO()));
															line.setS_lat(String.valueOf(m_result_point.getLatO()));
															
															s_point.setDisplayValue(mDisplayValue);
															s_point.setWorkCoord(cadCoord);
															s_point.autoCalcByOne();
															line.setE_point_idx(s_point.getPointIndex());
															line.setE_x(String.valueOf(s_point.getX()));
															line.setE_y(String.valueOf(s_point.getY()));
															line.setE_map_x(String.valueOf(s_point.getMpLonMap()));
															line.setE_map_y(String.valueOf(s_point.getMpLatMap()));
															line.setE_lon(String.valueOf(s_point.getLonO()));
															line.setE_lat(String.valueOf(s_point.getLatO()));
															
															manager.setPoint_idx(line.getS_point_idx());
															manager.getVec_line().add(line);
															
															drawLine(line.getS_point_idx(), line.getLine_idx(), line.getS_map_x(), line.getS_map_y(), line.getE_map_x(), line.getE_map_y());
															break;
														}
													}
													// The manager is added even when no earlier point
													// shares the code; in that case its point index is
													// never set.
													getVec_measure_line().add(manager);
												} else {
													MeasureLineManager manager = new MeasureLineManager();
													measureline line = new measureline();
													line.setS_point_idx(m_result_point.getPointIndex());
													line.setS_x(String.valueOf(m_result_point.getX()));
													line.setS_y(String.valueOf(m_result_point.getY()));
													line.setS_map_x(String.valueOf(m_result_point.getMpLonMap()));
													line.setS_map_y(String.valueOf(m_result_point.getMpLatMap()));
													line.setS_lon(String.valueOf(m_result_point.getLonO()));
													line.setS_lat(String.valueOf(m_result_point.getLatO()));

													// 연결할 포인트
													measurepoint s_point = getVec_measure().get(getVec_measure().size() - 2);
													s_point.setDisplayValue(mDisplayValue);
													s_point.setWorkCoord(cadCoord);
													s_point.autoCalcByOne();
													line.setE_point_idx(s_point.getPointIndex());
													line.setE_x(String.valueOf(s_point.getX()));
													line.setE_y(String.valueOf(s_point.getY()));
													line.setE_map_x(String.valueOf(s_point.getMpLonMap()));
													line.setE_map_y(String.valueOf(s_point.getMpLatMap()));
													line.setE_lon(String.valueOf(s_point.getLonO()));
													line.setE_lat(String.valueOf(s_point.getLatO()));

													manager.setPoint_idx(line.getS_point_idx());
													manager.getVec_line().add(line);
													getVec_measure_line().add(manager);

													drawLine(line.getS_point_idx(), line.getLine_idx(), line.getS_map_x(), line.getS_map_y(), line.getE_map_x(), line.getE_map_y());
												}
											}
										} catch (Exception e) {
											e.printStackTrace();
										} finally {
											// 줌인 및 화면 이동
											communicate.gl_movePositionANDZoom((float) zoom_lon, (float) zoom_lat, -1);

											// The next point name is derived from the saved one
											// and stored in M_INFO for the following measurement,
											// whether or not the line step above failed.
											String tmpPoitnName = Util.nextPointName(m_result_point.getMeasurePointName());
											app.getM_INFO().setPoint_name(tmpPoitnName);
											refreshPinfo();

											// 오른쪽 슬라이드 스크린 데이터 갱신
											view_interface.rightSlideDataRefresh();

											// A visible single-result popup is closed and its
											// option cleared, so the next point needs a new
											// exeMeasure.
											if (lin_result_popup.isShown()) {
												lin_result_popup.setVisibility(View.GONE);

												// 초기화
												measure_option = null;

												// 측정결과 초기화
												tv_get_measure_count.setText("0");
												tv_result_x.setText("0");
												tv_result_y.setText("0");
												tv_result_z.setText("0");
												tv_result_pdop.setText("0");
												tv_result_hrms.setText("0");
												tv_result_vrms.setText("0");
											}

											Util.showToast(mActivity, R.string.add_point_success);

											// 연속 측위 기록시
											if (app.getM_INFO().getMeasure_type() == 2) {
												// 연속측위 기준 위치/시간 저장
												seq_save_lon = m_result_point.getMpLonMap();
												seq_save_lat = m_result_point.getMpLatMap();
												seq_save_time = System.currentTimeMillis();

												// The option takes the new name so the next
												// continuous fix is saved under it, while the
												// reference position and time set just above restart
												// the interval from this point.
												measure_option.setPoint_name(app.getM_INFO().getPoint_name());
											}
										}
										
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							} else {
								try {
									Toast.makeText(mActivity, sender.getMessage() + ", retCode = " + sender.getRetCode(), Toast.LENGTH_SHORT).show();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						break;

						case 9500 : {
							// 측정점 목록 수신
							measurepoint p = null;
							int retCode = sender.getRetCode();
							if (retCode != -1) {
								if (retCode == 1) {
									// When working offline with viewer type 1, the same sender is
									// relabelled 12000 and handled again by a recursive call, so
									// the offline drawing path runs instead.
									if (app.isOffWork() && mViewerType == 1) {
										sender.setSubActionCode(12000);
										ariseGenEvent(sender, varStr, bResult);
										return;
									}

									// 초기화
									Vector vecResult = sender.getRetObject();
									// The point list is replaced by the reply's objects in reply
									// order; the connection code below relies on that order when
									// it looks back to earlier indices.
									getVec_measure().clear();

									for (int i = 0; i < vecResult.size(); i++) {
										getVec_measure().add((measurepoint) vecResult.elementAt(i));
									}

									displayvalue mDisplayValue = this.mDisplayValue;
									coord cadCoord = this.cadCoord;

									// 기존 라인 삭제
									communicate.gl_removeLineAll(0);

									// Nothing is drawn when the reply is empty or starts with
									// null, and the name update below is skipped with it.
									if (getVec_measure().size() > 0 && getVec_measure().elementAt(0) != null) {
										for (int i = 0; i < getVec_measure().size(); i++) {
											p = getVec_measure().elementAt(i);
											p.setDisplayValue(mDisplayValue);
											p.setWorkCoord(cadCoord);
											Util.autoCalcByOneForMapCalib(p, mapCalibFlag);

											double zoom_lon = p.getMpLonMap();
											double zoom_lat = p.getMpLatMap();

											String pointName = p.getMeasurePointName();
											int pointIdx = p.getPointIndex();
											communicate.gl_drawPoint(0, (float) zoom_lon, (float) zoom_lat, "", pointName, ((code) p.getCode()).codeSign, pointIdx, -16776961);

											try {
												// Same auto-connection rule as the 9600 branch,
												// applied to each loaded point against the points
												// before it; the first point never connects
												// backwards.
												if (i != 0 && p.getPrepoint_connect() == 1) {
													if (p.getSamepoint_connect() == 1) {
														// 같은 코드의 이전 점과 연결
														code pointCode = (code) p.getCode();
														MeasureLineManager manager = new MeasureLineManager();
														for (int j = i - 1; j >= 0; j--) {
															measurepoint s_point = getVec_measure().elementAt(j);
															int lastCode = ((code) s_point.getCode()).codeIdx;
															int currentCode = pointCode.codeIdx;
															
															if (lastCode == currentCode) {
																measureline line = new measureline();
																line.setS_point_idx(p.getPointIndex());
																line.setS_x(String.valueOf(p.getX()));
																line.setS_y(String.valueOf(p.getY()));
																line.setS_map_x(String.valueOf(p.getMpLonMap()));
																line.setS_map_y(String.valueOf(p.getMpLatMap()));
																line.setS_lon(String.valueOf(p.getLonO()));
																line.setS_lat(String.valueOf(p.getLatO()));
																
																s_point.setDisplayValue(mDisplayValue);
																s_point.setWorkCoord(cadCoord);
																Util.autoCalcByOneForMapCalib(s_point, mapCalibFlag);
																line.setE_point_idx(s_point.getPointIndex());
																line.setE_x(String.valueOf(s_point.getX()));
																line.setE_y(String.valueOf(s_point.getY()));
																line.setE_map_x(String.valueOf(s_point.getMpLonMap()));
																line.setE_map_y(String.valueOf(s_point.getMpLatMap()));
																line.setE_lon(String.valueOf(s_point.getLonO()));
																line.setE_lat(String.valueOf(s_point.getLatO()));
																
																manager.setPoint_idx(line.getS_point_idx());
																manager.getVec_line().add(line);
																
																drawLine(line.getS_point_idx(), line.getLine_idx(), line.getS_map_x(), line.getS_map_y(), line.getE_map_x(), line.getE_map_y());
																break;
															}
														}
														getVec_measure_line().add(manager);
													} else {
														MeasureLineManager manager = new MeasureLineManager();
														measureline line = new measureline();
														line.setS_point_idx(p.getPointIndex());
														line.setS_x(String.valueOf(p.getX()));
														line.setS_y(String.valueOf(p.getY()));
														line.setS_map_x(String.valueOf(p.getMpLonMap()));
														line.setS_map_y(String.valueOf(p.getMpLatMap()));
														line.setS_lon(String.valueOf(p.getLonO()));
														line.setS_lat(String.valueOf(p.getLatO()));
														
														measurepoint s_point = getVec_measure().elementAt(i - 1);
														s_point.setDisplayValue(mDisplayValue);
														s_point.setWorkCoord(cadCoord);
														Util.autoCalcByOneForMapCalib(s_point, mapCalibFlag);
														line.setE_point_idx(s_point.getPointIndex());
														line.setE_x(String.valueOf(s_point.getX()));
														line.setE_y(String.valueOf(s_point.getY()));
														line.setE_map_x(String.valueOf(s_point.getMpLonMap()));
														line.setE_map_y(String.valueOf(s_point.getMpLatMap()));
														line.setE_lon(String.valueOf(s_point.getLonO()));
														line.setE_lat(String.valueOf(s_point.getLatO()));
														
														manager.setPoint_idx(line.getS_point_idx());
														manager.getVec_line().add(line);
														getVec_measure_line().add(manager);
														
														drawLine(line.getS_point_idx(), line.getLine_idx(), line.getS_map_x(), line.getS_map_y(), line.getE_map_x(), line.getE_map_y());
													}
												}

												// 연결 되었을 경우 라인을 만들어서 보내줌
												if (p.getLineIndex().equals("0") == false) {
													// getLineIndex holds stored lines separated by "|",
													// each with the 13 comma fields that
													// selectMeasruePoint writes, while "0" means none.
													// Example: "5,3,...|6,3,..." yields two lines in one
													// manager.
													String[] vecLine = p.getLineIndex().split("\\|", -1);
													MeasureLineManager manager = new MeasureLineManager();
													for (int k = 0; k < vecLine.length; k++) {
														String[] item = vecLine[k].split("\\,", -1);
														measureline l = new measureline();
														l.setLine_idx(Integer.parseInt(item[0]));
														l.setS_point_idx(Integer.parseInt(item[1]));
														l.setS_x(item[2]);
														l.setS_y(item[3]);
														l.setE_point_idx(Integer.parseInt(item[4]));
														l.setE_x(item[5]);
														l.setE_y(item[6]);
														l.setColor(item[7]);
														l.setWidth(item[8]);
														l.setS_lon(item[9]);
														l.setS_lat(item[10]);
														l.setE_lon(item[11]);
														l.setE_lat(item[12]);
														// Start map coordinates come from the owning point.
														// End map coordinates are recomputed from the stored
														// end lon and lat through a temporary point under
														// the same calibration.
														l.setS_map_x(String.valueOf(p.getMpLonMap()));
														l.setS_map_y(String.valueOf(p.getMpLatMap()));

														measurepoint l_point = new measurepoint();
														l_point.setLonO(Double.parseDouble(l.getE_lon()));
														l_point.setLatO(Double.parseDouble(l.getE_lat()));
														l_point.setDisplayValue(mDisplayValue);
														l_point.setWorkCoord(cadCoord);
														Util.autoCalcByOneForMapCalib(l_point, mapCalibFlag);
														l.setE_map_x(String.valueOf(l_point.getMpLonMap()));
														l.setE_map_y(String.valueOf(l_point.getMpLatMap()));
														
														// Set on every pass, so the manager ends up keyed by
														// the last entry's start index.
														manager.setPoint_idx(l.getS_point_idx());
														manager.getVec_line().add(l);
														
														drawLine(l.getS_point_idx(), l.getLine_idx(), l.getS_map_x(), l.getS_map_y(), l.getE_map_x(), l.getE_map_y());
													}
													getVec_measure_line().add(manager);
													
												} else {
													// 아무 설정 없이 등록된 NMEA 라인정보(0)일때는 라인을 그리지 않는다.
													MeasureLineManager manager = new MeasureLineManager();
													// An empty manager is still registered, so
													// selectMeasruePoint finds it by point index and
													// appends to it instead of creating one.
													manager.setPoint_idx(p.getPointIndex());
													getVec_measure_line().add(manager);
												}
											} catch (Exception e) {
												e.printStackTrace();
											}

											// 마지막에 줌
											if (i == (getVec_measure().size() - 1)) {
												// The map zooms to the last point only when
												// point-edit mode is off.
												if (editPointFlag == false)
													communicate.gl_movePositionANDZoom((float) zoom_lon, (float) zoom_lat, -1);
											}
										}

										// The next point name continues from the last point in the
										// reply.
										String tmpPoitnName = Util.nextPointName(p.getMeasurePointName());
										app.getM_INFO().setPoint_name(tmpPoitnName);
										refreshPinfo();
									}
									
									// 오른쪽 슬라이드 스크린 데이터 갱신
									view_interface.rightSlideDataRefresh();
								}
							} else {
								try {
									Toast.makeText(mActivity, sender.getMessage() + ", retCode = " + sender.getRetCode(), Toast.LENGTH_SHORT).show();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							
							// Measurement is unlocked after any 9500 reply, successful or not,
							// except the offline hand-off, which returns early and unlocks in
							// 12000 instead.
							prepareMeasure = true;
						}
						break;

						case 12000 : {
							// 오프라인 측정점 목록 수신
							int retCode = sender.getRetCode();
							if (retCode != -1) {
								// Offline points are only drawn on layer 0, with no line
								// reconstruction, and are recalculated with autoCalcByOne rather
								// than the map-calibration helper.
								if (retCode == 1 && sender != null) {
									Vector vecResult = sender.getRetObject();
									getVec_measure().clear();

									for (int i = 0; i < vecResult.size(); i++) {
										getVec_measure().add((measurepoint) vecResult.elementAt(i));
									}

									displayvalue mDisplayValue = this.mDisplayValue;
									coord cadCoord = this.cadCoord;

									if (getVec_measure().size() > 0 && getVec_measure().elementAt(0) != null) {
										measurepoint p = null;

										for (int i = 0; i < getVec_measure().size(); i++) {
											p = getVec_measure().elementAt(i);
											p.setDisplayValue(mDisplayValue);
											p.setWorkCoord(cadCoord);
											p.autoCalcByOne();

											double zoom_lon = p.getMpLonMap();
											double zoom_lat = p.getMpLatMap();
											String pointName = p.getMeasurePointName();

											communicate.gl_drawPoint(0, (float) zoom_lon, (float) zoom_lat, "", pointName, ((code) p.getCode()).codeSign, p.getPointIndex(), -16776961);

											// 마지막에 줌
											if (i == (getVec_measure().size() - 1)) {
												communicate.gl_movePositionANDZoom((float) zoom_lon, (float) zoom_lat, -1);
											}
										}

										String tmpPoitnName = Util.nextPointName(p.getMeasurePointName());
										app.getM_INFO().setPoint_name(tmpPoitnName);
										refreshPinfo();
									}

									// 오른쪽 슬라이드 스크린 데이터 갱신
									view_interface.rightSlideDataRefresh();
								}
							} else {
								try {
									Toast.makeText(mActivity, sender.getMessage() + ", retCode = " + sender.getRetCode(), Toast.LENGTH_SHORT).show();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							// The dialog is dismissed and measurement unlocked whatever the result
							// code was.
							view_interface.dismissProgressDialog();
							prepareMeasure = true;
						}
						break;

						case 12100 : {
							// 사진 업로드 결과
							int retCode = sender.getRetCode();
							if (retCode != -1) {
								if (retCode == 1) {
									try {
										Toast makeText = Toast.makeText(mActivity, R.string.complete_save, Toast.LENGTH_SHORT);
										makeText.show();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							} else {
								try {
									Toast makeText = Toast.makeText(mActivity, R.string.an_error_has_occurred_please_try_again, Toast.LENGTH_SHORT);
									makeText.show();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							// Runs for every result code, closing the dialog that uploadPhotoFile
							// opened before Save_Job.
							dia.dismiss();
						}
						break;

						default :
						break;
					}
				}
			}
			break;
		}
	}
}
