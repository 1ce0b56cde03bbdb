/*
 * Base for the survey-map screens. It drives a web-based map by sending `javascript:polaMap.*`
 * calls through `webViewLoadUrl`, restores and saves layer visibility in preferences, turns map
 * and network events into `Handler` messages, reduces GNSS measurement samples to one result, and
 * runs the point popups, line connections and a two-point distance tool. The map-ready message 100
 * on `mapHandler` starts the set-up sequence. Within it, `setLayerState` queues one message per
 * layer on `layerHandler`. That handler writes each state back as `LAYER_STATE_<id>` and issues
 * the matching script call. Many methods here are empty hooks that the concrete measurement
 * screens fill in.
 */
package com.quadaro.fisdrone.view.measure;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.control.MeasureLineManager;
import com.quadaro.fisdrone.entity.layer.PolaListCommonOnlineLayer;
import com.quadaro.fisdrone.entity.measureline;
import com.quadaro.fisdrone.entity.point.VcMeasureMode;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValue;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.URL;
import com.quadaro.fisdrone.utility.UrlTask;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.childItem.MeasureInfoItem;
import com.quadaro.fisdrone.view.design.ViewPointDetailtPopupDialog;
import com.quadaro.fisdrone.view.design.ViewVerticalPlanDetailtPopupDialog;
import com.quadaro.fisdrone.view.map.PolarisOffMapFragment;
import com.quadaro.fisdrone.view.map.PolarisOnMapFragment;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.ConstantValue.ConstantValuePdc;
import com.quadaro.polarisms.view.map.PdcFlightMapFragment;
import com.quadaro.smartmagnetts.view.measure.MeasureCommonViewBaseFragment;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import org.json.simple.JSONObject;

/**
 * Unqualified fields used below (`pref`, `edit`, `mCoord`, `map_frag`, `vec_measure_result`,
 * `firstPickPoint` and others) are not declared here, so they come from
 * `MeasureCommonViewBaseFragment` or its ancestors.
 */
public class MeasureBaseFragment extends MeasureCommonViewBaseFragment{

	final static String TAG = MeasureBaseFragment.class.getSimpleName();
    /**
     * When false, `setInit`, `setView` and `setFunc` skip the superclass step and run only the
     * additions made in this class.
     */
    protected boolean callSuper = true;

    /**
     * Set to false the first time drawing layer 9000 is shown with no drawing file chosen, so that
     * toast appears at most once per fragment instance.
     */
    private boolean firstDrawingAlarmFlag = true;

    /**
     * The lifecycle overrides down to `onDestroyView` only delegate to the superclass and add no
     * behaviour.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
    	super.onResume();
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    }

    @Override
    public void onDestroyView() {
    	super.onDestroyView();
    }
    
    @Override
    protected void setInit() throws Exception {
    	// With `callSuper` true, the superclass set-up runs before the distance endpoints below
    	// are configured.
    	if(callSuper) super.setInit();

    	// Both distance endpoints get the same display value and work coordinate; `calDistance`
    	// compares and measures their map coordinates directly.
    	cal_distance_startpoint.setDisplayValue(mDisplayValue);
		cal_distance_startpoint.setWorkCoord(mCoord);
		cal_distance_endpoint.setDisplayValue(mDisplayValue);
		cal_distance_endpoint.setWorkCoord(mCoord);

        // Defaults to false when the preference has never been written.
        mapCalibFlag = pref.getBoolean("MAP_CALIB_ON", false);
        // The background file of the current work, after decoding, is what layer case 9000 checks
        // for; null or empty means no drawing is chosen.
        mCadFileName = app.getCurrentWorkInfo().workBgFile;
        mCadFileName = Util.decodeDrawFileName(mCadFileName);
    }
    
    @Override
	protected void setView(View v) throws Exception{
    	if(callSuper) super.setView(v);

        // The lookup may find nothing in some layouts, so the green background is applied only
        // when the view exists and `GLV.isFisDrone` is set.
        LinearLayout main_root_view = (LinearLayout) v.findViewById(R.id.main_root_view);
        if(main_root_view != null) {
            if(GLV.isFisDrone){
                main_root_view.setBackgroundResource(R.drawable.bg_main_green);
            }
        }

	}

	@Override
    protected void setFunc() throws Exception {
		if(callSuper) super.setFunc();

		// `setStorageVolume` has an empty body, so this step currently has no effect.
		setStorageVolume();
	}

	private void setStorageVolume() throws Exception{
	}

	/**
	 * Runs first in the map-ready sequence (message 100), before layers and points are loaded.
	 */
	protected void setInitZoom(){
		webViewLoadUrl("javascript:polaMap.setExtZoom()");
	}

	/**
	 * The first fragment tag found, checked in the order measure, cross, stakeout, GCP, flight,
	 * decides which layer ids are restored. Each id's saved `LAYER_STATE_<id>` flag is posted to
	 * `layerHandler` as `is_show`. For example, the stakeout view with a selected map value of 2
	 * gives the list 9000, 9001, 40000, 40100, 2, 3. Layers 9000 to 40100 default to shown, 2 to
	 * shown and 3 to hidden.
	 */
	protected void setLayerState() {

		Vector<Integer> vec_layer_list = new Vector<Integer>();

		try {
			// Measure view restores the drawing (9000), my-position (9001) and measurement (1000)
			// layers.
			if(mFragmentManager.findFragmentByTag(String.valueOf(ConstantValue.MEASURE_VIEW)) != null) {
				vec_layer_list.clear();

				vec_layer_list.add(9000);
				vec_layer_list.add(9001);
				vec_layer_list.add(1000);

				// The saved base-map id (default 2) is queued before 3, so the base layer is
				// switched before the hybrid overlay is toggled; `sendMessage` keeps this order.
				if(mCoord.workMap.getMapSelected() != 100000) { //비지도가 아닌경우 레이어 순서 추가
					vec_layer_list.add(pref.getInt("LAYER_STATE_LAYER_MAP", 2));
					vec_layer_list.add(3);
				}

				for (int i=0; i < vec_layer_list.size(); i++) {
					int get_layer_id = vec_layer_list.elementAt(i);

					boolean get_layer_status;

					// Only id 3 defaults to hidden when no preference exists; every other id
					// defaults to shown.
					if(get_layer_id == 3){
						get_layer_status = pref.getBoolean("LAYER_STATE_"+get_layer_id, false); /*하이브리드 지도 기본 false*/
					}else{
						get_layer_status = pref.getBoolean("LAYER_STATE_"+get_layer_id, true);
					}
					// The message is queued, not handled inline, so the script calls run after
					// `setLayerState` returns, in list order. `layerHandler` then writes the same
					// flag back to preferences.
					Message msg = layerHandler.obtainMessage();
					msg.what = get_layer_id;
					Bundle bundle = new Bundle();
					bundle.putBoolean("is_show", get_layer_status);
					msg.setData(bundle);

					layerHandler.sendMessage(msg);
				}
			}else if(mFragmentManager.findFragmentByTag(String.valueOf(ConstantValue.CROSS_MEASURE_VIEW)) != null) {
				vec_layer_list.clear();

				vec_layer_list.add(9000);
				vec_layer_list.add(9001);
				vec_layer_list.add(20000);
				vec_layer_list.add(20100);
				vec_layer_list.add(30000);
				vec_layer_list.add(30100);

				if(mCoord.workMap.getMapSelected() != 100000) { //비지도가 아닌경우 레이어 순서 추가
					vec_layer_list.add(pref.getInt("LAYER_STATE_LAYER_MAP", 2));
					vec_layer_list.add(3);
				}

				for (int i=0; i < vec_layer_list.size(); i++) {
					int get_layer_id = vec_layer_list.elementAt(i);

					boolean get_layer_status;

					if(get_layer_id == 3){
						get_layer_status = pref.getBoolean("LAYER_STATE_"+get_layer_id, false); /*하이브리드 지도 기본 false*/
					}else{
						get_layer_status = pref.getBoolean("LAYER_STATE_"+get_layer_id, true);
					}
					Message msg = layerHandler.obtainMessage();
					msg.what = get_layer_id;
					Bundle bundle = new Bundle();
					bundle.putBoolean("is_show", get_layer_status);
					msg.setData(bundle);

					layerHandler.sendMessage(msg);
				}
			}else if(mFragmentManager.findFragmentByTag(String.valueOf(ConstantValue.STAKEOUT_VIEW)) != null) {
				vec_layer_list.clear();

				vec_layer_list.add(9000);
				vec_layer_list.add(9001);
				vec_layer_list.add(40000);
				vec_layer_list.add(40100);

				if(mCoord.workMap.getMapSelected() != 100000) { //비지도가 아닌경우 레이어 순서 추가
					vec_layer_list.add(pref.getInt("LAYER_STATE_LAYER_MAP", 2));
					vec_layer_list.add(3);
				}

				for (int i=0; i < vec_layer_list.size(); i++) {
					int get_layer_id = vec_layer_list.elementAt(i);

					boolean get_layer_status;

					if(get_layer_id == 3){
						get_layer_status = pref.getBoolean("LAYER_STATE_"+get_layer_id, false); /*하이브리드 지도 기본 false*/
					}else{
						get_layer_status = pref.getBoolean("LAYER_STATE_"+get_layer_id, true);
					}
					Message msg = layerHandler.obtainMessage();
					msg.what = get_layer_id;
					Bundle bundle = new Bundle();
					bundle.putBoolean("is_show", get_layer_status);
					msg.setData(bundle);

					layerHandler.sendMessage(msg);
				}
			}else if(mFragmentManager.findFragmentByTag(String.valueOf(ConstantValuePdc.PDC_GCP_MEASURE)) != null) {
				vec_layer_list.clear();

				vec_layer_list.add(9000);
				vec_layer_list.add(9001);

				vec_layer_list.add(50100);

				if(mCoord.workMap.getMapSelected() != 100000) { //비지도가 아닌경우 레이어 순서 추가
					vec_layer_list.add(pref.getInt("LAYER_STATE_LAYER_MAP", 2));
					vec_layer_list.add(3);
				}

				for (int i=0; i < vec_layer_list.size(); i++) {
					int get_layer_id = vec_layer_list.elementAt(i);
					boolean get_layer_status;

					if(get_layer_id == 3){
						get_layer_status = pref.getBoolean("LAYER_STATE_"+get_layer_id, false); /*하이브리드 지도 기본 false*/
					}else{
						get_layer_status = pref.getBoolean("LAYER_STATE_"+get_layer_id, true);
					}
					Message msg = layerHandler.obtainMessage();
					msg.what = get_layer_id;
					Bundle bundle = new Bundle();
					bundle.putBoolean("is_show", get_layer_status);
					msg.setData(bundle);

					layerHandler.sendMessage(msg);
				}
			}else if(mFragmentManager.findFragmentByTag(String.valueOf(ConstantValuePdc.PDC_FLIGHT)) != null) {
				vec_layer_list.clear();

				vec_layer_list.add(9000);
				vec_layer_list.add(9001);

				if(mCoord.workMap.getMapSelected() != 100000) { //비지도가 아닌경우 레이어 순서 추가
					vec_layer_list.add(pref.getInt("LAYER_STATE_LAYER_MAP", 2));
					vec_layer_list.add(3);
				}

				for (int i=0; i < vec_layer_list.size(); i++) {
					int get_layer_id = vec_layer_list.elementAt(i);
					boolean get_layer_status;

					if(get_layer_id == 3){
						get_layer_status = pref.getBoolean("LAYER_STATE_"+get_layer_id, false); /*하이브리드 지도 기본 false*/
					}else{
						get_layer_status = pref.getBoolean("LAYER_STATE_"+get_layer_id, true);
					}
					Message msg = layerHandler.obtainMessage();
					msg.what = get_layer_id;
					Bundle bundle = new Bundle();
					bundle.putBoolean("is_show", get_layer_status);
					msg.setData(bundle);

					layerHandler.sendMessage(msg);
				}
			}

			// Common online layers come from a pipe-separated preference, default `0|5|9`. Each
			// index is turned into a name and then into a message tag, and sent with `is_create`
			// true so `layerHandler` adds the layer before setting its visibility. A name of "" is
			// skipped. An entry that fails `Integer.parseInt` throws, which ends this inner loop
			// and is only logged.
			if(mCoord.workMap.getMapSelected() != 100000) { //비지도가 아닌경우 레이어 순서 추가
				try {
					String layer_name_arr = SmartMGApplication.getPref().getString("CHECK_COMMON_LAYERS", "0|5|9");
					Vector<String> vec_layer_id = new Vector<String>(Arrays.asList(layer_name_arr.split("\\|", -1)));

					for(int i = 0; i < vec_layer_id.size(); i++){
						int get_layer_id = Integer.parseInt(vec_layer_id.elementAt(i));

						String get_layer_name = PolaListCommonOnlineLayer.getStrFromIdx(get_layer_id);
						if("".equals(get_layer_name)) continue;

						int weight_tag = LayerPopupDialog.getLayerTag(get_layer_name, get_layer_id);
						// Unlike the fixed layers above, these online layers default to hidden.
						boolean get_layer_status = pref.getBoolean("LAYER_STATE_"+weight_tag, false);

						Message msg = layerHandler.obtainMessage();
						msg.what = weight_tag;
						Bundle bundle = new Bundle();
						bundle.putString("layer_name", get_layer_name);
						bundle.putBoolean("is_create", true);
						bundle.putBoolean("is_show", get_layer_status);
						msg.setData(bundle);
						layerHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the last position in `display_now_lat` and `display_now_lon`. `initShowDrawing` and
	 * message 600 treat 0,0 as "no position yet". Viewer type 0 draws on whichever online map
	 * fragment type is present; any other type casts to the offline map, and a failed cast is
	 * caught and logged.
	 */
	@Override
	protected void drawMyPosition(double lon, double lat){
		try {
			display_now_lat = lat;
			display_now_lon = lon;

			if(mViewerType == 0){
				if(map_frag instanceof PolarisOnMapFragment) {
					((PolarisOnMapFragment) map_frag).drawMyMarker(lon, lat);
				}else if(map_frag instanceof PdcFlightMapFragment){
					((PdcFlightMapFragment) map_frag).drawMyMarker(lon, lat);
				}
			}else{
				((PolarisOffMapFragment) map_frag).drawMyMarker(lon, lat);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns 13 values in this order: lon, lat, alt, pdop, hdop, vdop, hrms, vrms, NMEA lon, NMEA
	 * lat, NMEA height, the largest satellite count (a maximum, not a mean), and a solution code.
	 * With no samples, all 13 are 0.
	 */
	protected double[] calcMeasureResult_average() {	// 평균값
		int size = vec_measure_result.size();

		if(size == 0) return new double[]{0,0,0,0,0,0,0,0,0,0,0,0,0};

		double avg_lon = 0;
		double avg_lat = 0;
		double avg_alt = 0;
		double avg_pdop = 0;
		double avg_hdop = 0;
		double avg_vdop = 0;
		double avg_hrms = 0;
		double avg_vrms = 0;
		double avg_nmea_lon = 0;
		double avg_nmea_lat = 0;
		double avg_nmea_height = 0;
		double num_sat_max = 0;

		int solution_sum[] = {0,0,0,0};
		int solution_avg;

		int get_solution;
		for (int i = 0; i < size; i++) {
			MeasureInfoItem qi = vec_measure_result.elementAt(i);
			avg_lon += qi.getX();
			avg_lat += qi.getY();
			avg_alt += qi.getZ();
			avg_pdop += qi.getPdop();
			avg_hdop += qi.getHdop();
			avg_vdop += qi.getVdop();
			avg_hrms += qi.getHrms();
			avg_vrms += qi.getVrms();
			avg_nmea_lon += qi.getNmea_lon();
			avg_nmea_lat += qi.getNmea_lat();
			avg_nmea_height += qi.getNmea_height();

			if (num_sat_max < qi.getSat_num()){
				num_sat_max = qi.getSat_num();
			}

			// Each sample adds a rank to one bucket: solution 1 or any unknown value adds 1, 2
			// adds 2, 5 adds 3 and 4 adds 4. Only the sum of the four buckets is used afterwards.
			get_solution = qi.getSolution();
			/*해의 종류 카운트*/
			switch (get_solution) {
				case 5:
					solution_sum[2] = solution_sum[2]+3;
					break;
				case 4:
					solution_sum[3] = solution_sum[3]+4;
					break;
				case 2:
					solution_sum[1] = solution_sum[1]+2;
					break;
				case 1:
					solution_sum[0] = solution_sum[0]+1;
					break;
				default:{
					solution_sum[0] = solution_sum[0]+1;
					break;
				}
			}
		}

		// The sum is divided by `size` in integer arithmetic, so the fraction is dropped before
		// `Math.round`. For example, solutions 4, 4 and 5 give 4+4+3 = 11, and 11/3 = 3, which the
		// switch below turns back into code 5.
		solution_avg = Math.round((solution_sum[0] + solution_sum[1] + solution_sum[2] + solution_sum[3]) / size);

		// Maps the averaged rank back to a solution code: 1→1, 2→2, 3→5, 4→4, anything else →1.
		switch (solution_avg) {
			case 1:
				solution_avg = 1;
				break;
			case 2:
				solution_avg = 2;
				break;
			case 3:
				solution_avg = 5;
				break;
			case 4:
				solution_avg = 4;
				break;
			default:
				solution_avg = 1;
				break;
		}

		return new double[]{avg_lon / size, avg_lat / size, avg_alt / size
				, avg_pdop / size, avg_hdop / size, avg_vdop / size
				, avg_hrms / size, avg_vrms / size, avg_nmea_lon / size
				, avg_nmea_lat / size, avg_nmea_height / size, num_sat_max
				, solution_avg};
	}

	/**
	 * Picks the single sample with the lowest `hrms` and `vrms` together; an empty list gives a
	 * new, empty `MeasureInfoItem`.
	 */
	protected MeasureInfoItem calcMeasureResult() {
		int size = vec_measure_result.size();

		if(size == 0) return new MeasureInfoItem();

		int top_idx = size - 1;

		// The scan starts from the last sample. A sample replaces the current choice only when
		// both `hrms` and `vrms` are less than or equal to it, so on ties a later sample wins. For
		// example, with A(0.02,0.03), B(0.01,0.05) and last C(0.03,0.04), A replaces C, B fails on
		// `vrms`, and A is returned.
		MeasureInfoItem top_qi = vec_measure_result.elementAt(top_idx);

		double min_hrms = top_qi.getHrms();
		double min_vrms = top_qi.getVrms();

		for (int i = 0; i < size; i++) {
			MeasureInfoItem qi = vec_measure_result.elementAt(i);

			if (qi.getHrms() <= min_hrms && qi.getVrms() <= min_vrms) {
				min_hrms = qi.getHrms();
				min_vrms = qi.getVrms();

				top_qi = vec_measure_result.elementAt(i);
			}
		}

		return top_qi;
	}

	/**
	 * Otto calls this for `Integer` events while the object is registered on a bus.
	 */
	@Subscribe
	public void getPost(Integer post) 
    {
		Toast.makeText(mActivity,""+post,Toast.LENGTH_SHORT);
	}

    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	// The superclass handles the result first; the cases below add handling for this class.
    	super.onActivityResult(requestCode, resultCode, intent);

    	switch (requestCode) {
    		case 40020:{
    			if (resultCode == Activity.RESULT_OK) {
    				// Stores the layer visibility array returned under request code 40020.
    				view_layer_val =intent.getBooleanArrayExtra("view_layer_val");
                }
    			break;
            }

            case REQ_CODE_PICK_CAMERA: {
                // Orientation is corrected on the file before any post-processing. When a crop was
                // requested, the final processing is not started here.
                if (requestCode == REQ_CODE_PICK_CAMERA) {
                    if (resultCode == Activity.RESULT_OK) {

                        File tempImgFile = getTempImageFile();

                        /*이미지 회전 적용*/
                        correctCameraOrientation(tempImgFile);

                        if (!mCropRequested) {
                            /*촬영한 이미지의 후처리 진행*/
                            doFinalCameraProcess(tempImgFile.getAbsolutePath(), tempImgFile.getName());
                        }
                    }
                }
                break;
            }
    	}// end of switch
    	
    	// 30220 is the target request code given to both point detail dialogs below. A result with
    	// `edit_check` set reloads the points of whichever view is active.
    	if(requestCode == 30220) {
    		if(resultCode == Activity.RESULT_OK) {
    			try {
    				Bundle b = intent.getExtras();
    				if(b != null){
    					boolean edit_check = b.getBoolean("edit_check", false);
                        if(edit_check){
                        	editPointFlag = true;

							// In stakeout, `design_check` decides whether the design or the
							// measured set is cleared and re-requested, and `editDesignFlag`
							// records which one.
							if(mFragmentManager.findFragmentByTag(String.valueOf(ConstantValue.STAKEOUT_VIEW)) != null) {
								boolean design_check = b.getBoolean("design_check", false);
								if(design_check){
									editDesignFlag = true;
									removePointAllDesign();
									reqDesignPoint();
								}else{
									editDesignFlag = false;
									removePointAllMeasure();
									reqMeasurePoint();
								}
							}else if(mFragmentManager.findFragmentByTag(String.valueOf(ConstantValue.MEASURE_VIEW)) != null) {
								removePointAll();
								reqPointList();
							}else if(mFragmentManager.findFragmentByTag(String.valueOf(ConstantValue.CROSS_MEASURE_VIEW)) != null) {
								removePointAll();
								reqMeasurePointList();
							}else if(mFragmentManager.findFragmentByTag(String.valueOf(ConstantValuePdc.PDC_GCP_MEASURE)) != null) {
								removePointAll();
								reqPointList();
							}
                        }
    				}

                } catch (Exception e) {
					e.printStackTrace();
                }
    		}
    	}
    }
    
    /**
     * Layer 9000 defaults to shown here. When there is no position fix yet (both values 0), the
     * map is also asked to show the drawing itself.
     */
    protected void initShowDrawing(){
    	if(pref.getBoolean("LAYER_STATE_9000", true)){
    		webViewLoadUrl("javascript:polaMap.viewDrawingLayer(true)");

			if(display_now_lat == 0 && display_now_lon == 0){
				webViewLoadUrl("javascript:polaMap.viewDrawing()");
			}
        }else{
			webViewLoadUrl("javascript:polaMap.viewDrawingLayer(false)");
		}
    }
    

	/**
	 * Dispatches map events by message code. `modLine` also hands this handler to `UrlTask`, and
	 * the `POLARIS_MOD_LINE` case reads a `JSONObject` from `m.obj`. An exception in any case is
	 * only logged.
	 */
	protected Handler mapHandler = new Handler() {
		@Override
		public void handleMessage(Message m) {
			try {
				switch (m.what) {
					// Map-ready set-up. `setLayerState` only queues messages on `layerHandler`, so
					// those layer changes run after this whole case has finished.
					case 100: {
						setInitZoom();
						setLayerState();
						first_move_pos = true;
						reqPointList();
						checkConGps();
						loadDczLayers();
						initShowDrawing();
						drawFlyImageAnalysisLayers();
						break;
					}
					case 200: {
						m.getData().getInt("point_idx");
						m.getData().getInt("point_position");
						m.getData().getString("point_id");
						break;
					}
					case 300: {
						int point_idx = m.getData().getInt("point_idx");
						int point_position = m.getData().getInt("point_position");
						String point_id = m.getData().getString("point_id");
						selectSpinner(point_idx, point_position, point_id);
						break;
					}
					case 400: {
						int point_idx = m.getData().getInt("point_idx");
						int point_position = m.getData().getInt("point_position");
						String point_id = m.getData().getString("point_id");
						selectMeasruePoint(point_idx, point_position, point_id);
						break;
					}
					case 500: {
						int point_idx = m.getData().getInt("point_idx");
						int point_position = m.getData().getInt("point_position");
						String point_id = m.getData().getString("point_id");
						selectRemoveMeasruePoint(point_idx, point_position, point_id);
						break;
					}
					// Unlike `initShowDrawing`, layer 9000 defaults to hidden in this check. The
					// drawing and its first zoom level are applied only while no position has
					// arrived.
					case 600: {
						if(display_now_lat == 0 && display_now_lon == 0 && pref.getBoolean("LAYER_STATE_9000", false)) {
							webViewLoadUrl("javascript:polaMap.viewDrawing()");
							webViewLoadUrl("javascript:polaMap.setFirstDrawingZoomLevel()");
						}
						break;
					}
					// Both codes are passed unchanged to `showToastMessageByScript`, which is
					// empty in this class.
					case 1000:
					case 1401: {
						showToastMessageByScript(m.what);
						break;
					}
					case 1500: {
						int point_idx = m.getData().getInt("point_idx");
						int point_position = m.getData().getInt("point_position");
						String point_id = m.getData().getString("point_id");
						String point_data_type = m.getData().getString("point_data_type");
						createPointPopup(point_idx, point_position, point_id, point_data_type);
						break;
					}
					case 1600: {
						int point_idx = m.getData().getInt("point_idx");
						int point_position = m.getData().getInt("point_position");
						String point_id = m.getData().getString("point_id");
						String point_data_type = m.getData().getString("point_data_type");
						String str_lon = m.getData().getString("point_lon");
						String str_lat = m.getData().getString("point_lat");
						createPointDistancePopup(point_idx, point_position, point_id, point_data_type, str_lon, str_lat);
						break;
					}
					case 1700: {
						int gid = m.getData().getInt("gid");
						createPointDogeunjeomPopup(gid);
						break;
					}
					case 1701: {
						int pos = m.getData().getInt("pos");
						createPointCalibrationPopup(pos);
						break;
					}
					case 3100: {
						double lat = m.getData().getDouble("random_point_lat");
						double lon = m.getData().getDouble("random_point_lon");
						sendStakeout_select_random_point(lat, lon);
						break;
					}
					case 3300: {
						String geometry_str = m.getData().getString("geometry_str");
						sendStakeout_select_drawing_point(geometry_str);
						break;
					}
					case 3400: {
						String lon = m.getData().getString("lon");
						String lat = m.getData().getString("lat");
						String alt = m.getData().getString("alt");
						String text = m.getData().getString("text");
						sendStakeout_select_drawing_point(lon, lat, alt, text);
						break;
					}
					case 3500: {
						String plist = m.getData().getString("plist");
						sendStakeout_select_drawing_point2(plist);
						break;
					}
					case 4000: {
						int pos_idx = m.getData().getInt("pos_idx");
						actionImageAnalysisView(pos_idx);
						break;
					}
					// Adds a calculation point. A `point_idx` of -1 (the default when absent)
					// means no stored point is looked up. Type 1 needs a stored point and
					// otherwise returns without adding anything. Type 0 with no stored point
					// builds one from the tapped lat/lon.
					case 4001: {
						measurepoint calc_point = null;
						int get_type = m.getData().getInt("type");
						if (m.getData().getInt("point_idx", -1) != -1) {
							int get_point_idx = m.getData().getInt("point_idx");
							int get_point_data_type = m.getData().getInt("point_data_type");
							Log.i(TAG, "#### SELECT_CALC_POINT              get_point_idx = " + get_point_idx);
							Log.i(TAG, "#### SELECT_CALC_POINT              get_point_data_type = " + get_point_data_type);
							Log.i(TAG, "#### SELECT_CALC_POINT              get_type = " + get_type);
							calc_point = getPointInfo(get_point_data_type, get_point_idx, false);
						}
						if (calc_point == null && get_type == 1) {
							return;
						}
						if (calc_point == null && get_type == 0) {
							double lat = m.getData().getDouble("lat");
							double lon = m.getData().getDouble("lon");
							Log.i(TAG, "#### SELECT_CALC_POINT              lat = " + lat);
							Log.i(TAG, "#### SELECT_CALC_POINT              lon = " + lon);
							Log.i(TAG, "#### SELECT_CALC_POINT              type = " + get_type);
							calc_point = calcPointByMapPosForOBJ(lat, lon, 0.0);
						} else {
							// 좌/우 십자 점은 해당 쪽의 원점 좌표로 새 점을 만든다
							measurepoint cross_point;
							// Data types 1233 and 1234 replace the looked-up point with a fresh
							// point at height 0.0, built with the current work's coordinate and
							// display settings.
							if (m.getData().getInt("point_data_type") == 1233) {
								cross_point = new measurepoint();
								cross_point.setWorkCoord(app.getCurrentWorkInfo().workCoord);
								cross_point.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
								cross_point.setXYZ(calc_point.getMpOriginLEFTX(), calc_point.getMpOriginLEFTY(), 0.0);
								cross_point.autoCalcByTmNoCalib();
								calc_point = cross_point;
							} else if (m.getData().getInt("point_data_type") == 1234) {
								cross_point = new measurepoint();
								cross_point.setWorkCoord(app.getCurrentWorkInfo().workCoord);
								cross_point.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
								cross_point.setXYZ(calc_point.getMpOriginRIGHTX(), calc_point.getMpOriginRIGHTY(), 0.0);
								cross_point.autoCalcByTmNoCalib();
								calc_point = cross_point;
							}
						}
						addCalcPoint(calc_point);
						break;
					}
					case 4002: {
						String lon = m.getData().getString("lon");
						String lat = m.getData().getString("lat");
						returnMapPointInfo(lon, lat);
						break;
					}
					case 4003: {
						boolean isStart = m.getData().getBoolean("isStart");
						setBoxSelector(isStart);
						break;
					}
					case 4400: {
						int point_idx = m.getData().getInt("point_idx");
						m.getData().getInt("point_position");
						m.getData().getString("point_id");
						selectAddLineInfo(point_idx);
						break;
					}
					// A reply with `connect_type` "2" matches `modLine(2, ...)` from the
					// disconnect button and removes the line. Any other value draws it, passing
					// `point_position` as the comma-separated line id. The pick state is reset in
					// both cases.
					case ConstantValue.POLARIS_MOD_LINE: {
						JSONObject result = (JSONObject) m.obj;
						String connect_type = result.get("connect_type").toString();
						int point_idx = Integer.parseInt(result.get("point_idx").toString());
						String point_position = result.get("point_position").toString();
						String point_id = result.get("point_id").toString();
						if (connect_type.equals("2")) {
							resetLineManager_and_removeline(point_idx, point_id, point_position);
							show_select_point_message(0, "");
						} else {
							resetLineManager_and_drawline(point_position);
							show_select_point_message(0, "");
						}
						initLinePickInfo();
						break;
					}
					default:
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Every message first saves `LAYER_STATE_<what>` = `is_show`, and flags that are absent read
	 * as false, before the layer-specific script call runs.
	 */
	protected Handler layerHandler = new Handler() {
		@Override
		public void handleMessage(Message m) {
			try {

				boolean is_create = m.getData().getBoolean("is_create");
				boolean is_show = m.getData().getBoolean("is_show");

				edit.putBoolean("LAYER_STATE_"+m.what, is_show);
				// `commit` writes synchronously, so later reads of `pref`, such as in
				// `initShowDrawing`, already see the new value.
				edit.commit();

				switch (m.what) {
					// LAYER_STATE_LAYER_MAP[ 0 : 비지도, 1 : 위성지도, 2 : 일반지도, 3 : 하이브리드 맵]
					case 0: {
						// For base maps 0–2, the choice is saved and exactly one of
						// `LAYER_STATE_0`/`1`/`2` is left true. This is skipped when the selected
						// map is 100000, but the script call below still runs.
						if(mCoord.workMap.getMapSelected() != 100000) {
							edit.putInt("LAYER_STATE_LAYER_MAP", m.what);
							edit.putBoolean("LAYER_STATE_0", true);
							edit.putBoolean("LAYER_STATE_1", false);
							edit.putBoolean("LAYER_STATE_2", false);

							edit.commit();
						}

						webViewLoadUrl("javascript:polaMap.viewNonMapLayer()");

						break;
					}
					case 1: {
						if(mCoord.workMap.getMapSelected() != 100000) {
							edit.putInt("LAYER_STATE_LAYER_MAP", m.what);
							edit.putBoolean("LAYER_STATE_0", false);
							edit.putBoolean("LAYER_STATE_1", true);
							edit.putBoolean("LAYER_STATE_2", false);

							edit.commit();
						}

						webViewLoadUrl("javascript:polaMap.viewDaumSatelliteLayer()");
						break;
					}
					case 2: {/*기본 맵*/
						if(mCoord.workMap.getMapSelected() != 100000) {
							edit.putInt("LAYER_STATE_LAYER_MAP", m.what);
							edit.putBoolean("LAYER_STATE_0", false);
							edit.putBoolean("LAYER_STATE_1", false);
							edit.putBoolean("LAYER_STATE_2", true);

							edit.commit();
						}

						webViewLoadUrl("javascript:polaMap.viewDaumStreetLayer()");
						break;
					}
					case 3: {
						if(mCoord.workMap.getMapSelected() != 100000) {
							// The hybrid overlay is toggled only when the selected map is not
							// 100000.
							webViewLoadUrl("javascript:polaMap.viewDaumHybridLayer(" + is_show + ")");
						}
						break;
					}
					case R.id.ckb_dogeunjeom: {
						webViewLoadUrl("javascript:polaMap.viewDogeun(" + is_show + ")");
						break;
					}
					case 40100: {
						webViewLoadUrl("javascript:polaMap.viewMStakeoutLayer(" +is_show + ")");
						break;
					}
					case 40000: {
						webViewLoadUrl("javascript:polaMap.viewDStakeoutLayer(" +is_show + ")");
						break;
					}
					case 20000: {
						webViewLoadUrl("javascript:polaMap.viewDVerticalLayer(" +is_show + ")");
						break;
					}
					case 20100: {
						webViewLoadUrl("javascript:polaMap.viewMVerticalLayer(" + is_show + ")");
						break;
					}
					case 30000: {
						webViewLoadUrl("javascript:polaMap.viewDCrossLayer(" +is_show + ")");
						break;
					}
					case 30100: {
						webViewLoadUrl("javascript:polaMap.viewMCrossLayer(" +is_show + ")");
						break;
					}
					case 50100: {
						webViewLoadUrl("javascript:polaMap.viewMeasureLayer(" +is_show + ")");
						break;
					}
					case R.id.ckb_download_admin: {  // 행정경계
						webViewLoadUrl("javascript:polaMap.viewAdminBoundary("+is_show+")");
						break;
					}
					case R.id.ckb_download_jijeog: { // 토지지적
						webViewLoadUrl("javascript:polaMap.viewJijeog("+is_show+")");
						break;
					}
					case R.id.ckb_download_contour: {  // 등고선
						webViewLoadUrl("javascript:polaMap.viewContour("+is_show+")");
						break;
					}
					// Showing the drawing needs a chosen file whose script map and script files
					// both pass the checks. `initShowDrawing` then takes its "show" branch,
					// because `LAYER_STATE_9000` was already committed as true above. Hiding calls
					// the script directly.
					case 9000: {
						if (m.getData().getBoolean("is_show")) {

							if(mCadFileName != null && !"".equals(mCadFileName)) {
								// DC 자체 캐드 도면 처리를 위한 파일명 체크 로직
								// js 도면 파일을 체크해서 있으면 도면 생성을 하게 된다. 아닌 경우 js 도면 파일이 있어야 한다는 메세지를 보여 주고 패스
								if (Util.jsMapFileCheck(mCadFileName) && Util.jsFileCheck(mCadFileName)) {
									initShowDrawing();
								} else {
									Util.showToastForDccadOnlyNoObjDrawing(getActivity());
								}
							}else{
								// 도면 선택을 아직 안한 경우에만 Toast 메세지 1번 보여주고 그 후로 안나옴
								if(firstDrawingAlarmFlag) {
									firstDrawingAlarmFlag = false;
									Util.showToast(mActivity, R.string.no_selected_a_drawing_file);
								}
							}
						}else{
							webViewLoadUrl("javascript:polaMap.viewDrawingLayer(" +is_show + ")");
						}

						edit.putBoolean("LAYER_STATE_9000", is_show);
						edit.commit();
						break;
					}
					case 9001: {
						webViewLoadUrl("javascript:polaMap.viewMyPositionLayer(" +is_show + ")");
						break;
					}
					case 1000: {
						webViewLoadUrl("javascript:polaMap.viewMeasureLayer(" +is_show + ")");
						break;
					}
					case R.id.ckb_img_analysis: {
						webViewLoadUrl("javascript:polaMap.viewImageAnalysis(" +is_show + ")");

						break;
					}
					case R.id.ckb_calibration: {
						webViewLoadUrl("javascript:polaMap.viewCalibration(" +is_show + ")");
						break;
					}
					// Tags 771000–771009 give an index from 0 to 9 into the WMS name and style
					// tables; for example, 771005 becomes `public_layer_5`. When `is_create` is
					// set, the layer is added hidden first, and the visibility call then applies
					// `is_show`.
					case 771000:
					case 771001:
					case 771002:
					case 771003:
					case 771004:
					case 771005:
					case 771006:
					case 771007:
					case 771008:
					case 771009:
					{

						int indexLayer = m.what - 771000;
						if(is_create) {
							webViewLoadUrl("javascript:polaMap.addPublicLayer('"
									+ "public_layer_" + indexLayer + "', '" + ConstantValue.LayerWMSName[indexLayer] + "', '" + ConstantValue.LayerWMSStyle[indexLayer] + "', false)");
						}
						webViewLoadUrl("javascript:polaMap.viewPublicLayer('"
								+ "public_layer_" + indexLayer + "', "+is_show+")");
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * An empty id redraws every line of the manager. Any other id draws only the newest (last)
	 * line, which throws if the manager has no lines.
	 */
	private void drawLineByConLine(MeasureLineManager clm, String get_line_id) {
		measureline line;
		if(get_line_id.equals("")){
			if(clm.getVec_line().size() > 0){
				for(int i = 0; i < clm.getVec_line().size(); i++){
					line = clm.getVec_line().elementAt(i);
					drawLine(line.getS_point_idx(), line.getLine_idx(), line.getS_map_x(), line.getS_map_y(), line.getE_map_x(), line.getE_map_y());
				}
			}
		}else{
			line = clm.getVec_line().elementAt(clm.getVec_line().size()-1);
			drawLine(line.getS_point_idx(), line.getLine_idx(), line.getS_map_x(), line.getS_map_y(), line.getE_map_x(), line.getE_map_y());
		}
	}

	/**
	 * Finds the line manager of `firstPickPoint` and gives the first line still marked -1 the
	 * first comma-separated id; for example, "57,58" sets 57. It then draws the newest line. Any
	 * exception, including a missing manager, is caught and logged.
	 */
	protected void resetLineManager_and_drawline(String get_line_id) {
		try {
			Vector<MeasureLineManager> vec_line_manager = getVec_measure_line();

			MeasureLineManager clm = null;
			for (MeasureLineManager check_clm : vec_line_manager) {
				if (check_clm.getPoint_idx() == firstPickPoint.getPointIdx()) {
					clm = check_clm;
					break;
				}
			}

			measureline line;
			String[] s_line_idx_arr = get_line_id.split("\\,", -1);

			for (int i = 0; i < clm.getVec_line().size(); i++) {
				if (clm.getVec_line().elementAt(i).getLine_idx() == -1) {
					line = clm.getVec_line().elementAt(i);
					line.setLine_idx(Integer.parseInt(s_line_idx_arr[0]));
					break;
				}
			}

			drawLineByConLine(clm, get_line_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes from `firstPickPoint`'s manager the first line ending at `secondPickPoint`. It then
	 * clears all of that point's drawn lines on the map and redraws the remaining ones. Exceptions
	 * propagate to the caller, which in `mapHandler` logs them.
	 */
	protected void resetLineManager_and_removeline(int point_idx, String point_id, String get_line_id) {
		Vector<MeasureLineManager> vec_line_manager = getVec_measure_line();

		MeasureLineManager clm = null;
		for(MeasureLineManager check_clm : vec_line_manager) {
			if (check_clm.getPoint_idx() == firstPickPoint.getPointIdx()) {
				clm = check_clm;
				break;
			}
		}

		measureline line;
		for(int i = 0; i < clm.getVec_line().size(); i++){
			line = clm.getVec_line().elementAt(i);
			if(line.getE_point_idx() == secondPickPoint.getPointIdx()){
				clm.getVec_line().removeElementAt(i);
				Log.i(TAG, "$$$$ line data remove ok");
				break;
			}
		}

		webViewLoadUrl("javascript:polaMap.removeAllPnMeasureLine(" + point_idx + ", '" + point_id + "')");
		drawLineByConLine(clm, "");
	}
	
	/**
	 * Empty hook, called from `mapHandler` case 400.
	 */
	protected void selectMeasruePoint(int point_idx, int point_position, String point_data_type) {
		
	}
	
	/**
	 * Empty hook, called from `mapHandler` case 500.
	 */
	protected void selectRemoveMeasruePoint(int point_idx, int point_position, String point_data_type) {
		
	}

    /**
     * Needs both endpoints. Identical map coordinates show a toast, and an endpoint still at 0,0
     * counts as unset, so nothing happens. For example, after only the start is chosen the method
     * returns silently; once the end is set, the TM distance is computed, the old temporary line
     * is cleared, and a new one is drawn.
     */
    protected void calDistance(){
    	if (cal_distance_startpoint != null && cal_distance_endpoint != null){
    		if (cal_distance_startpoint.getMpLonMap() == cal_distance_endpoint.getMpLonMap() &&
    				cal_distance_startpoint.getMpLatMap() == cal_distance_endpoint.getMpLatMap()){
    			Toast.makeText(getContext(), R.string.select_same_point_please_select_different_point, Toast.LENGTH_SHORT).show();
    		}else if (cal_distance_startpoint.getMpLonMap() == 0 && cal_distance_startpoint.getMpLatMap() == 0){

    		}else if (cal_distance_endpoint.getMpLonMap() == 0 && cal_distance_endpoint.getMpLatMap() == 0){

    		}else {
    			double distance = Util.getDistancePointToPointTM(cal_distance_startpoint.getMpLonMap(), cal_distance_startpoint.getMpLatMap(),
    					cal_distance_endpoint.getMpLonMap(), cal_distance_endpoint.getMpLatMap());

				removeCalLineLayer();

				String str_s_map_x =  cal_distance_startpoint.getMpLonMap()+"";
				String str_s_map_y =  cal_distance_startpoint.getMpLatMap()+"";
				String str_e_map_x =  cal_distance_endpoint.getMpLonMap()+"";
				String str_e_map_y =  cal_distance_endpoint.getMpLatMap()+"";

				webViewLoadUrl("javascript:polaMap.addPnTmpLine(" + str_s_map_x + ", " + str_s_map_y + "," + str_e_map_x + ", " + str_e_map_y + ")");

				showCalDistance(distance);


    		}
    	}
    	
    }

	/**
	 * The tapped point's map coordinates arrive as strings and become either the start or the end
	 * point, depending on the button. The distance is recomputed after each choice.
	 */
	protected void createPointDistancePopup(int point_idx, int point_position, String point_id, String point_data_type, final String str_lon, final String str_lat) {
		LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(mActivity.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.point_popup_2, null);
		
		final PopupWindow popup = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {}
		});
		
		ImageView iv_close = (ImageView) view.findViewById(R.id.iv_popup_close); 
		iv_close.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popup.dismiss();
			}
		});
		
		ImageButton ibtn_distance_start_point = (ImageButton) view.findViewById(R.id.ibtn_distance_start_point);
		ibtn_distance_start_point.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				cal_distance_startpoint.setMpLonMap(Double.parseDouble(str_lon));
				cal_distance_startpoint.setMpLatMap(Double.parseDouble(str_lat));
				
				calDistance();
				popup.dismiss();
			}
		});
		
		ImageButton ibtn_distance_end_point = (ImageButton) view.findViewById(R.id.ibtn_distance_end_point);
		ibtn_distance_end_point.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				cal_distance_endpoint.setMpLonMap(Double.parseDouble(str_lon));
				cal_distance_endpoint.setMpLatMap(Double.parseDouble(str_lat));

				calDistance();
				popup.dismiss();
			}
		});
		
		popup.setBackgroundDrawable(new BitmapDrawable());
		// Centred, then shifted 300 pixels to the right.
		popup.showAtLocation(view, Gravity.CENTER, 300, 0);
	}
	
	
	
    /**
     * Stores the selected index and position first; the disconnect button reads the index back
     * through `getSelect_point_idx`, and the guide button uses the position for the spinner.
     * Button visibility and the popup's x offset depend on the current view and the point data
     * type.
     */
    protected void createPointPopup(final int point_idx, final int point_position, String point_id, final String point_data_type) {
    	try {
    		select_point_idx = point_idx;
			select_point_pos = point_position;

    		LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(mActivity.LAYOUT_INFLATER_SERVICE);

    		View view;
    		view = inflater.inflate(R.layout.point_popup_1, null);

    		final PopupWindow popup = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    		popup.setFocusable(true);
    		popup.setOutsideTouchable(true);
    		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
    			public void onDismiss() {}
    		});

    		ImageView iv_close = (ImageView) view.findViewById(R.id.iv_popup_close); 
    		iv_close.setOnClickListener(new OnClickListener() {
    			public void onClick(View v) {
    				popup.dismiss();
    			}
    		});

    		ImageButton ibtn_camera = (ImageButton) view.findViewById(R.id.ibtn_camera);
    		ibtn_camera.setOnClickListener(new OnClickListener() {
    			public void onClick(View v) {
    				try {
    					startCamera(point_idx);
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    			}
    		});

    		ImageButton ibtn_connect_line = (ImageButton) view.findViewById(R.id.ibtn_connect_line);
    		ibtn_connect_line.setOnClickListener(new OnClickListener() {
    			public void onClick(View v) {
    				popup.dismiss();

    				// Select mode 1 makes the map wait for a second point; the connection result
    				// later arrives on `mapHandler`.
    				webViewLoadUrl("javascript:polaMap.setPointSelectMode(1)");
    				show_select_point_message(1, getString(R.string.select_a_selection_point_and_a_selection_point));
    			}
    		});

    		ImageButton ibtn_disconnect_line = (ImageButton) view.findViewById(R.id.ibtn_disconnect_line);
    		ibtn_disconnect_line.setOnClickListener(new OnClickListener() {
    			public void onClick(View v) {
    				Vector<MeasureLineManager> vec_line_manager = getVec_measure_line();
        			MeasureLineManager clm = null;
        			for(MeasureLineManager check_clm : vec_line_manager) {
        				if (check_clm.getPoint_idx() == getSelect_point_idx()) {
        					clm = check_clm;
        					break;
        				}
        			}
        			if(clm == null) {
        				Toast.makeText(mActivity, R.string.not_exist_delete_line, Toast.LENGTH_SHORT).show();
        			} else {
        				// With exactly one line, removal is requested at once: a line index of 0
        				// sends an empty line info, otherwise the index itself. With two or more
        				// lines, select mode 2 lets the user pick which one to remove.
        				if (clm.getVec_line().size() == 1) {
        					popup.dismiss();
        					measureline line = clm.getVec_line().elementAt(0);
        					if (line.getLine_idx() == 0) {
        						modLine(2, point_idx, "0", "");
        					} else {
        						modLine(2, point_idx, "0", String.valueOf(line.getLine_idx()));
        					}
        				} else if (clm.getVec_line().size() >= 2) {
        					popup.dismiss();
        					
        					webViewLoadUrl("javascript:polaMap.setPointSelectMode(2)");
        					show_select_point_message(1, getString(R.string.select_the_point_of_the_line_you_want_to_delete));
        				}
        			}
    			}
    		});

    		ImageButton ibtn_guide = (ImageButton) view.findViewById(R.id.ibtn_guide);
    		ibtn_guide.setOnClickListener(new OnClickListener() {
    			public void onClick(View v) {

    				// Type "5" starts guide mode 1 on the selected spinner position. Types 1233
    				// and 1234 start mode 2 and record which side was chosen.
    				if (point_data_type.equals(String.valueOf(5))){
    					Log.d(TAG, "@@@@@@@@@@@@@ START GUIDE VERTICAL POINT !!!!!!!!!!");

    					useGuideLine = true;
    					setModeVC(1);

    					spinner_point.setSelection(select_point_pos, false);

    				} else if (point_data_type.equals("1233")
    						|| point_data_type.equals("1234")){
    					Log.d(TAG, "@@@@@@@@@@@@@ START GUIDE CROSS POINT !!!!!!!!!!");
    					
    					useGuideLine = true;
    					setModeVC(2);

    					if (point_data_type.equals("1233")){
    						VcMeasureMode.setOptionLR(1233);
    					}else{
    						VcMeasureMode.setOptionLR(1234);
    					}

    					spinner_point.setSelection(select_point_pos, false);

    				}
    				popup.dismiss();

    			}
    		});

    		ImageButton ibtn_point_info = (ImageButton) view.findViewById(R.id.ibtn_point_info);
    		ibtn_point_info.setOnClickListener(new OnClickListener() {
    			public void onClick(View v) {

    				editPointFlag = false;
    				editDesignFlag = false;

    				// Type "5" opens the vertical detail dialog, and the cross types go to
    				// `viewPointDetailCrossInfoDialog`, which is empty here. Other types send the
    				// index, the numeric data type and, if found, the serialized point. In
    				// stakeout, the design position is also recorded first.
    				if (point_data_type.equals(String.valueOf(5))){
    					viewPointDetailInfoDialog(point_position);
    				}else if(point_data_type.equals("1233")
    						|| point_data_type.equals("1234")){
    					viewPointDetailCrossInfoDialog(point_idx, point_position, point_data_type);
    				}else{
    					Bundle b = new Bundle();
    					b.putInt("index", point_idx);
    					b.putInt("data_type", Integer.parseInt(point_data_type));
    					if(mFragmentManager.findFragmentByTag(String.valueOf(ConstantValue.STAKEOUT_VIEW)) != null) {
    						StakOutMeasureMentFragment frag = (StakOutMeasureMentFragment) mFragmentManager.findFragmentByTag(String.valueOf(ConstantValue.STAKEOUT_VIEW));
    						selectDesignPosition = frag.getDesignPointPosition();
    					}

    					measurepoint get_point = getPointInfo(Util.convertStrToInteger(point_data_type), point_idx, false);

    					if(get_point != null){
    						b.putSerializable("pola_point_data", get_point);
    					}
						viewPointDetailtPopupDialog(b);
    				}
    				popup.dismiss();
    			}
    		});

    		// 300 is the default shift; views or types that hide the camera button use 150.
    		int x_offset = 300;
    		
    		// View 40100 always hides line connect/disconnect, and shows guide and hides camera
    		// for vertical and cross points. View 40300 hides the connect buttons, and hides
    		// camera for type "4". Other views keep the layout's defaults.
    		switch (app.getCurrent_view()) {
    			case 40100: {
    				if (point_data_type.equals(String.valueOf(5))) {
    					ibtn_guide.setVisibility(View.VISIBLE);
						ibtn_camera.setVisibility(View.GONE);
    					x_offset = 150;
    				} else if (point_data_type.equals("1233") || point_data_type.equals("1234")) {
        				ibtn_guide.setVisibility(View.VISIBLE);
        				ibtn_camera.setVisibility(View.GONE);
        				x_offset = 150;
        			}

    				ibtn_connect_line.setVisibility(View.GONE);
    				ibtn_disconnect_line.setVisibility(View.GONE);
    				break;
    			}
    			case 40300 :
    				if (point_data_type.equals(String.valueOf(4))) {
    						x_offset = 150;
							ibtn_camera.setVisibility(View.GONE);
					}
    				ibtn_connect_line.setVisibility(View.GONE);
    				ibtn_disconnect_line.setVisibility(View.GONE);
    			break;
    		}
    		
    		// Cross points always hide the camera, whatever the view.
    		if (point_data_type.equals("1233") || point_data_type.equals("1234")) {
    			ibtn_camera.setVisibility(View.GONE);
    			x_offset = 150;
        	}

    		popup.setBackgroundDrawable(new BitmapDrawable());
    		popup.showAtLocation(view, Gravity.CENTER, x_offset, 0);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }

    /**
     * Request code 30220 sends the dialog's result to the edit branch in `onActivityResult`.
     */
    protected void viewPointDetailtPopupDialog(Bundle b){
		ViewPointDetailtPopupDialog d = new ViewPointDetailtPopupDialog();
		d.setArguments(b);
		d.setTargetFragment(this, 30220);
		d.show(mFragmentManager, String.valueOf(30220));

    }
    
    protected void viewPointDetailCrossInfoDialog(int point_idx, int point_position, String data_type) {
    }
    
    protected void viewPointDetailInfoDialog(int pos) {
    	Bundle b = new Bundle();
		b.putInt("pos", pos);

		ViewVerticalPlanDetailtPopupDialog d = new ViewVerticalPlanDetailtPopupDialog();
		d.setTargetFragment(this, 30220);

		d.setArguments(b);
		d.show(mFragmentManager, String.valueOf(30220));
    }

	
	/**
	 * The third argument is sent as `target_point_idx` and the fourth as `line_info`, while the
	 * query's own `point_position` and `point_id` are always 0 and empty. For example, `modLine(2,
	 * 7, "0", "12")` sends
	 * `point_idx=7&connect_type=2&point_position=0&point_id=&target_point_idx=0&line_info=12`.
	 */
	protected void modLine(int connect_type, int point_idx, String point_position, String point_id) {
		try {
			String strUrl = URL.REQ_URL+"polaris_mod_line.do";
			String param = "point_idx="+point_idx+"&connect_type="+connect_type+"&point_position=0&point_id=&target_point_idx="+point_position+"&line_info="+point_id;

			UrlTask task = new UrlTask(mActivity, mapHandler);
			task.execute(strUrl, param);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	protected void removeCalLineLayer() {}

	/**
	 * The first parameter receives a start point index from `drawLineByConLine`. All six values
	 * are passed to the script as quoted strings.
	 */
	protected void drawLine(int point_id, int line_id, String start_map_x, String start_map_y, String end_map_x, String end_map_y){
		try {
			Log.i(TAG, "point_idx = "+point_id+", line_idx = "+line_id);
			webViewLoadUrl("javascript:polaMap.addPnMeasureLine3('"
					+ point_id + "', '" + line_id + "', '" + start_map_x + "', '" + start_map_y + "', '" + end_map_x + "', '" + end_map_y + "')");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
	/**
	 * From here on, every method has an empty body, so these callbacks, including the GNSS and
	 * NMEA ones, do nothing at this level unless a subclass overrides them.
	 */
	@Override
	protected void removePointAll() {}

	protected void moveCurPosition() {}

	protected void sendStakeout_select_random_point(double lat, double lon) {}

	protected void sendStakeout_select_drawing_point(String wkt){}
	protected void sendStakeout_select_drawing_point(String lon, String lat, String alt, String text){}

	protected void sendStakeout_select_drawing_point2(String line_point_list){}

	protected void showToastMessageByScript(int msgType){}

	@Override
	protected void show_select_point_message(int type, String msg) {}

	@Override
	protected void reqPointList() {}

	/**
	 * These overrides replace the superclass receiver callbacks with empty bodies, so DGPS, Ntrip,
	 * GGA and GSA updates are not processed in this class.
	 */
	@Override
	protected void changeDGPSState(int state) throws Exception {}

	@Override
	protected void changeNtripState(int state) throws Exception {}

	@Override
	protected void getGGA_info(String gga, int type) throws Exception {}

	@Override
	protected void getGGA_info(String[] gga, int type) throws Exception {}

	@Override
	protected void getGNGSA_info(String gsa, int type) throws Exception {}

	@Override
	protected void getGNGSA_info(String[] gsa) throws Exception {}

	@Override
	protected void getGNGSA_info(String[] gsa, String[] gsa2) throws Exception {}

	@Override
	protected void getGPGSA_info(String gsa, int type) throws Exception {}

	@Override
	protected void getGPGSA_info(String[] gsa) throws Exception {}

	@Override
	protected void getGPGSA_info(String[] gsa, String[] gsa2) throws Exception {}

	@Override
	protected void getGPS_info(String[] gps) throws Exception {}

	@Override
	protected void getGSA_info(Vector<String> vec_gsa) throws Exception {}
}
