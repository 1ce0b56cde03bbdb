package com.quadaro.smartmagnetts.view.measure;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quadaro.fisdrone.androdxfglviewer.PolarisObject.PolaPoint;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.PolaGlobal;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.main.FragmentCallBack;
import com.quadaro.fisdrone.view.map.PolarisCADMapBaseFragment;
import com.quadaro.fisdrone.view.map.PolarisOffMapFragment;
import com.quadaro.fisdrone.view.measure.data.CalibrationFile;
import com.quadaro.fisdrone.view.measure.data.CalibrationRowVO;
import com.quadaro.fisdrone.view.measure.data.DogeunjeomVO;
import com.quadaro.fisdrone.view.measure.popup.SearchLocationPopupDialog;
import com.quadaro.fisdrone.view.measure.popup.SearchReferencePointPopupDialog;
import com.quadaro.fisdrone.view.measure.popup.ViewDetailCalibrationPointPopupDialog;
import com.quadaro.fisdrone.view.measure.popup.ViewDetailReferencePointPopupDialog;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.setup.coord;
import com.quadaro.magnetlib.setup.displayvalue;
import com.quadaro.magnetlib.type.code;
import com.quadaro.polarisms.R;

import java.util.Random;
import java.util.Vector;

public class MeasureCommonViewBaseFragment extends PolarisCADMapBaseFragment implements FragmentCallBack {
	// ---------------------------------------------------------------------------------
	public static final String TAG = MeasureCommonViewBaseFragment.class.getSimpleName();
	// ---------------------------------------------------------------------------------
	// 변수
	// ---------------------------------------------------------------------------------
	protected int mViewerType;
	protected Fragment map_frag;
	protected double display_now_lat = 0;
	protected double display_now_lon = 0;
	protected boolean mylocation_mode = false; // true: 내위치를 항상 따라간다.
	protected FragmentManager mFragmentManager;
	protected Vector<measurepoint> vec_measure, addDesignPoint;
	protected String mCadFileName;
	// ---------------------------------------------------------------------------------
	// 객체
	// ---------------------------------------------------------------------------------
	protected displayvalue mDisplayValue;
	protected coord mCoord;
	// ---------------------------------------------------------------------------------
	/*
	 * 내 위치 보기, 측설점 보기, 기준점 정보, 지도 검색, 그림파일 보기, 정준/보정, 원점 위치
	 */
	protected void actionButtonFindMyLocation() {
		if(app.getCurrent_view() == 40500){
			// A zero latitude or longitude means no fix has been received yet. In screen 40500,
			// only viewer type 2 reacts; the other types do nothing.
			if(display_now_lon != 0 && display_now_lat != 0 && display_now_lat != 0) {
				if(mViewerType == 2){
					csFindMyLocation();
				}
			} else {
				Util.showToast(mActivity, R.string.no_current_position_value);
			}
			
		} else {
			if(display_now_lon != 0 && display_now_lat != 0) {
				if(mViewerType == 2){
					communicate.gl_movePositionANDZoom((float) display_now_lon, (float) display_now_lat, -1);
				} else if(mViewerType == 0){
					// Viewer 0 is the web map and gets longitude first; viewer 2 is the GL CAD
					// view; any other type is treated as the offline map fragment.
					webViewLoadUrl("javascript:polaMap.moveCenter(" + display_now_lon + ", " + display_now_lat + ", 12)");
				} else {
					PolarisOffMapFragment off = ((PolarisOffMapFragment) map_frag);
					off.map_moveTargetCenter(display_now_lon, display_now_lat);
				}
			} else {
				Util.showToast(mActivity, R.string.no_current_position_value);
			}
		}
	}
	private void actionButtonFixMyLocation() {
		try {
			// Toggles follow-my-location mode and persists it with a synchronous commit, so the
			// saved value is written before the button colour is refreshed.
			mylocation_mode = !mylocation_mode;
			edit.putBoolean("REALTIME_MY_LOCATION", mylocation_mode);
			edit.commit();
			setMyLocationButtonColor();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void actionButtonMoveMeasurePoints() {
		try {
			Vector<measurepoint> vec_m = getVec_measure();
			if(vec_m == null){
				return;
			}
			if(vec_m.size() == 0){
				return;
			}
			double left, bottom, right, top;
			if(vec_m.size() == 1){
				measurepoint mp = vec_m.elementAt(0);
				mp.setDisplayValue(mDisplayValue);
				mp.setWorkCoord(mCoord);
				if(mViewerType == 2){
					// In the GL viewer, Y is passed as the first (east) argument and X as the
					// second, because getOriginX holds northing and getOriginY easting. Keep this
					// order in every gl_movePositionANDZoom call.
					communicate.gl_movePositionANDZoom((float) mp.getOriginY(), (float) mp.getOriginX(), -1);
				} else if(mViewerType == 0){
					webViewLoadUrl("javascript:polaMap.moveCenter_level(" + mp.getMpLonMap() + ", " + mp.getMpLatMap() + ", 10)");
				}
			} else {
				if(mViewerType == 2){
					// Bounds start at zero and are widened by the Util boundary helpers. If those
					// helpers fold in the starting value, the box always contains the origin.
					left = bottom = right = top = 0;
					for(int i = 0; i < vec_m.size(); i++){
						left	= Util.checkLeftBoundary(vec_m.elementAt(i).getOriginX(), left);
						bottom	= Util.checkBottomBoundary(vec_m.elementAt(i).getOriginY(), bottom);
						right	= Util.checkRightBoundary(vec_m.elementAt(i).getOriginX(), right);
						top		= Util.checkTopBoundary(vec_m.elementAt(i).getOriginY(), top);
					}
					Log.d(TAG, "########" +
								"\nleft = " + left +
								"\nbottom = " + bottom +
								"\nright = " + right +
								"\ntop = " + top
					);
					// Centre of the box. For example, left 100 and right 300 give 100 + 200 / 2 =
					// 200.
					double target_e = left + (right - left) / 2;
					double target_n = bottom + (top - bottom) / 2;
					// Northing is passed first, matching the single-point branch, where getOriginY
					// comes first.
					communicate.gl_movePositionANDZoom((float) target_n, (float) target_e, -1);
				} else if(mViewerType == 0){
					webViewLoadUrl("javascript:polaMap.moveMeasurePointBoundary()");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/*
	 * 지도 중심에서 좌표 검색
	 */
	private void actionButtonSearchPosition(){
		try {
			// The tag lookup keeps a second tap from opening a duplicate dialog while one is still
			// shown. The same guard is used for every popup in this class.
			if(mFragmentManager.findFragmentByTag(SearchLocationPopupDialog.TAG) == null){ 
				SearchLocationPopupDialog infoPopup = new SearchLocationPopupDialog();
				infoPopup.setDialogListener(new SearchLocationPopupDialog.DialogListener() {
					@Override
					public void dialogListener(int result, Object obj) {
						if(result == Activity.RESULT_OK){
							Bundle b = (Bundle) obj;
							double lat 	= b.getDouble("KEY_SEARCH_LAT", 0);
							double lon 	= b.getDouble("KEY_SEARCH_LON", 0);
							// A zero coordinate on either axis is treated as "no result", so a
							// point exactly on the equator or prime meridian is ignored.
							if(lat != 0 && lon != 0){
								moveSearchPoint(lat, lon);
							}
						}
					}
				});
				infoPopup.show(mFragmentManager, SearchLocationPopupDialog.TAG);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void moveSearchPoint(double lat, double lon){
		if(mViewerType == 2){
			measurepoint mp = new measurepoint();
			mp.setDisplayValue(mDisplayValue);
			mp.setWorkCoord(mCoord);
			// Lat is stored through setMpLonMap and lon through setMpLatMap. drawDogeunDccad uses
			// the same swap, and the TM conversion below relies on that order.
			mp.setMpLonMap(lat);
			mp.setMpLatMap(lon);
			mp.setMpHeightMap(0);
			// The conversion is chosen by the global/domestic flag and is done without
			// calibration, so the search point lands in raw map coordinates.
			if(GLV.droneGlobal){
				mp.autoCalcByGoogleTmNoCalib();
			}else{
				mp.autoCalcByDaumTmNoCalib();
			}
			communicate.gl_movePositionANDZoom((float) mp.getOriginY(), (float) mp.getOriginX(), -1);
		} else if(mViewerType == 0) {
			if(GLV.droneGlobal){
				// The global map uses zoom level 17 and the other map level 10, since the two maps
				// number their levels differently.
				webViewLoadUrl("javascript:polaMap.moveCenter_level(" + lon + ", " + lat + ", 17)");
			}else{
				webViewLoadUrl("javascript:polaMap.moveCenter_level(" + lon + ", " + lat + ", 10)");
			}
		}
	}
	/*
	 * 무작위 그림점 생성
	 */
	private void actionButtonMoveDrawingPoint() {
		try {
			if (!(mCadFileName == null || mCadFileName.equals(""))) {
				if (mViewerType == 2) {
					communicate.gl_moveRandomPoint();
				} else if (mViewerType == 0) {
					// Random drawing points on the web map need both map files for the CAD file.
					// Otherwise a toast reports that only the other viewer supports it.
					if(Util.jsMapFileCheck(mCadFileName) && Util.jsFileCheck(mCadFileName)){
						Random rand = new Random();
						// Picks a value from 1 to 16, which is passed to the web map's
						// moveDrawingPoint.
						int ran = rand.nextInt(16) + 1;
						webViewLoadUrl("javascript:polaMap.moveDrawingPoint(" + ran + ")");							
					}else{
						Util.showToastForDccadOnlyNoObjDrawing(getActivity());
					}
				}
			} else {
				Util.showToast(mActivity, R.string.no_selected_a_drawing_file);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/*
	 * 원점 위치	
	 */
	private void actionButtonReferencePosition() {
		try {
			if (mViewerType == 2) {
				// The GL view has no centre query, so the current position becomes the reference
				// centre; with no fix it stops before opening the dialog.
				if(display_now_lon == 0){
					Util.showToast(mActivity, R.string.no_current_position_value);
					return;
				}
				if((display_now_lat == 0) || (display_now_lat == 0)){
					Util.showToast(mActivity, R.string.no_current_position_value);
					return;
				}
				PolaGlobal.center_map_n = display_now_lat;
				PolaGlobal.center_map_e = display_now_lon;
				// The coordinate centre is set equal to the map centre; both are later read by
				// drawDogeunDccad and drawDogeunObjcad.
				PolaGlobal.center_coord_n = PolaGlobal.center_map_n;
				PolaGlobal.center_coord_e = PolaGlobal.center_map_e;
			} else if (mViewerType == 0) {
				// The web map reports its centre asynchronously, so the popup may open before
				// PolaGlobal.center_map_* is updated.
				webViewLoadUrl("javascript:polaMap.getMapCenter()");
			}
			if(mFragmentManager.findFragmentByTag(SearchReferencePointPopupDialog.TAG) == null){
				SearchReferencePointPopupDialog infoPopup = new SearchReferencePointPopupDialog();
				infoPopup.setDialogListener(new SearchReferencePointPopupDialog.DialogListener() {
					@Override
					public void dialogListener(int result, Object obj) {
						if(result == Activity.RESULT_OK){
							if (mViewerType == 2) {
								drawDogeunDccad(true);
							} else if (mViewerType == 0) {
								drawDogeunObjcad(true, true);
							}
						}
					}
				});
				infoPopup.show(mFragmentManager, SearchReferencePointPopupDialog.TAG);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	private void drawDogeunDccad(boolean isCenter){
		try {
			// A null vector means the reference-point list was never loaded, hence the prompt to
			// retry the connection.
			if(PolaGlobal.dogeunjeomVOVector == null){
				Util.showToast(mActivity, R.string.please_retry_and_confirm_connection);
				return;
			}
			
			for(DogeunjeomVO vo : PolaGlobal.dogeunjeomVOVector){
				measurepoint mp = new measurepoint();
				mp.setDisplayValue(mDisplayValue);
				mp.setWorkCoord(mCoord);
				mp.setMpLonMap(vo.getLat());
				mp.setMpLatMap(vo.getLon());
				mp.setMpHeightMap(0);
				if(GLV.droneGlobal){
					mp.autoCalcByGoogleTmNoCalib();
				}else{
					mp.autoCalcByDaumTmNoCalib();
				}
				communicate.gl_drawRefPoint(8, (float)mp.getOriginY(), (float)mp.getOriginX(), "", vo.getDogeun_poi(), "", vo.getGid(), COLOR_POINT_DOGEUN);
			}
			if(isCenter){
				// Passes center_map_e first, consistent with the east-first order used for the GL
				// view.
				communicate.gl_movePositionANDZoom((float) PolaGlobal.center_map_e, (float) PolaGlobal.center_map_n, -1);
			}
			if(mGLView != null){
				mGLView.requestRender();
			}
		} catch (Exception e) {
		}
	}
	private void drawDogeunObjcad(boolean isShow, boolean isCenter){
		try {
			if(PolaGlobal.dogeunjeomVOVector == null){
				Util.showToast(mActivity, R.string.please_retry_and_confirm_connection);
				return;
			}
			String locationString = "";
			for(DogeunjeomVO vo : PolaGlobal.dogeunjeomVOVector){
				// Builds "gid,poi,lon,lat" records joined by '|'. An empty vector yields an empty
				// string, so drawDogeun still runs and receives ''.
				if(locationString.equals("")){
					locationString =  vo.getGid() + "," +
									vo.getDogeun_poi() + "," +
									vo.getLon() + "," +
									vo.getLat();
				} else{
					locationString += "|" + vo.getGid() + "," +
									vo.getDogeun_poi() + "," +
									vo.getLon() + "," +
									vo.getLat();
				}
			}
			// Only the packed string is escaped; isShow and the coordinates are booleans and
			// doubles, so their text cannot break out of the call.
			webViewLoadUrl("javascript:polaMap.drawDogeun('" + escapeJsString(locationString) + "')");
			webViewLoadUrl("javascript:polaMap.viewDogeun(" + isShow + ")");
			if(isCenter){
				webViewLoadUrl("javascript:polaMap.moveCenter_level(" + PolaGlobal.center_map_e + "," + PolaGlobal.center_map_n + ",11)");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private static String escapeJsString(String s) {
		if (s == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '%'
					|| c == '<' || c == '>' || c == '&' || c == 0x2028 || c == 0x2029) {
				sb.append(String.format("\\u%04X", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
	@Override
	protected void actionSelectPoskerDogeun(PolaPoint pp){
		createPointDogeunjeomPopup(pp.getIndex());
	}
	@Override
	protected void actionSelectPoskerCalibration(PolaPoint pp){
		createPointCalibrationPopup(pp.getIndex());
	}
	protected void createPointDogeunjeomPopup(int pos){
		if(mFragmentManager.findFragmentByTag(ViewDetailReferencePointPopupDialog.TAG) == null){
			Bundle b = new Bundle();
			// The selected point's index is sent under the key "gid"; the calibration popup uses
			// "pos".
			b.putInt("gid", pos);
			ViewDetailReferencePointPopupDialog viewDetailReferencePointPopupDialog = new ViewDetailReferencePointPopupDialog();
			viewDetailReferencePointPopupDialog.setArguments(b);
			viewDetailReferencePointPopupDialog.setDialogListener(new ViewDetailReferencePointPopupDialog.DialogListener(){
				@Override
				public void dialogListener(int result, Object obj, measurepoint mp) {
					if(result == Activity.RESULT_OK){
						// Cleared before each result, so a popup that returns no point leaves no
						// stale design point.
						addDesignPoint = null;
						if(mp != null){
							// 도근점을 지목했을 경우
							addDesignPoint = new Vector<measurepoint>();
							addDesignPoint.add(mp);
						}
						refreshAddDesignPointComplete(obj);
					}
				}
			});
			viewDetailReferencePointPopupDialog.show(mFragmentManager, ViewDetailReferencePointPopupDialog.TAG);
		}
	}
	protected void createPointCalibrationPopup(int pos){
		if(mFragmentManager.findFragmentByTag(ViewDetailCalibrationPointPopupDialog.TAG) == null){
			Bundle b = new Bundle();
			b.putInt("pos", pos);
			ViewDetailCalibrationPointPopupDialog viewDetailCalibrationPointPopupDialog = new ViewDetailCalibrationPointPopupDialog();
			viewDetailCalibrationPointPopupDialog.setArguments(b);
			viewDetailCalibrationPointPopupDialog.setDialogListener(new ViewDetailCalibrationPointPopupDialog.DialogListener(){
				@Override
				public void dialogListener(int result, Object obj, measurepoint mp) {
					if(result == Activity.RESULT_OK){
						addDesignPoint = null;
						if(mp != null){
							addDesignPoint = new Vector<measurepoint>();
							addDesignPoint.add(mp);
						}
						refreshAddDesignPointComplete(obj);
					}
				}
			});
			viewDetailCalibrationPointPopupDialog.show(mFragmentManager, ViewDetailCalibrationPointPopupDialog.TAG);
		}
	}
	protected void actionButtonCalibrationPosition(){
    	try {
			String str_data = app.getCurrentWorkInfo().workCalib.calibData;
			String str_file = app.getCurrentWorkInfo().workCalib.calibFile;
			Vector<?> vec_list = app.getCurrentWorkInfo().workCalib.CalibList;
			Log.d(TAG, "data = " + str_data);
			Log.d(TAG, "file = " + str_file);
			Log.d(TAG, "list size = " + vec_list.size());
			
			// The "not used" entry is compared by its localized label, so the stored calibFile
			// must hold the string in the current locale.
			if (str_file.equals(getString(R.string.cal_no_use))) {
				Util.showToast(mActivity, R.string.no_localization_file_is_selected);
				return;
			}
			
			
			// Cleared before the read, so a failed read leaves no file from the previous selection
			// behind.
			if(PolaGlobal.vecCalibration == null){
				PolaGlobal.vecCalibration = new Vector<>();
			}else{
				PolaGlobal.vecCalibration.clear();
			}
			CalibrationFile calfile = Util.readCalibrationFile(AppPath.CalibrationFilePath, str_file);
			if(calfile == null){
				Util.showToast(mActivity, R.string.file_cannot_be_read);
				return;
			}
			PolaGlobal.vecCalibration.add(calfile);
			
			
			if (mViewerType == 2) {
				drawCalibrationPointDccad(true);
			} else if (mViewerType == 0) {
				drawCalibrationPointObjcad(true, true);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void drawCalibrationPointDccad(boolean isCenter){
		try {
			// The draw loop below reads elementAt(0), so it needs a non-empty vector.
			if(PolaGlobal.vecCalibration == null && PolaGlobal.vecCalibration.size() > 0){
				Util.showToast(mActivity, R.string.please_retry_and_confirm_connection);
				return;
			}
			
			// mp keeps the last row drawn, and the view is centred on that point. If the row list
			// is empty, mp stays null and the centring step throws, which the catch absorbs.
			measurepoint mp = null;
			// The running index becomes the point's index, so selecting the point opens the
			// calibration popup for that row.
			int loop_count = 0;
			for(CalibrationRowVO vo : PolaGlobal.vecCalibration.elementAt(0).getRowList()){
				mp = new measurepoint();
				mp.setDisplayValue(mDisplayValue);
				mp.setWorkCoord(mCoord);
				mp.setLonO(vo.getLon());
				mp.setLatO(vo.getLat());
				mp.setHeightO(vo.getAlt());
				mp.autoCalcByOneNoCalib();
				communicate.gl_drawCalibrationPoint(9, (float)mp.getOriginY(), (float)mp.getOriginX(), "", "(" + getString(R.string.dogeun) + ")" + vo.getName(), "", loop_count++, COLOR_POINT_CALIBRATION);
			}
			
			if(isCenter){
				communicate.gl_movePositionANDZoom((float) mp.getOriginY(), (float) mp.getOriginX(), -1);
			}
			if(mGLView != null){
				mGLView.requestRender();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void drawCalibrationPointObjcad(boolean isShow, boolean isCenter){
		try {
			// Only the first file is drawn; actionButtonCalibrationPosition keeps at most one file
			// in the vector.
			if(PolaGlobal.vecCalibration.size() > 0){
				CalibrationFile file = PolaGlobal.vecCalibration.elementAt(0);
				measurepoint mp = null;
				String locationString = "";
				for(int i = 0; i < file.getRowList().size(); i++){
					CalibrationRowVO vo = file.getRowList().elementAt(i);
					mp = new measurepoint();
					mp.setDisplayValue(mDisplayValue);
					mp.setWorkCoord(mCoord);
					mp.setLonO(vo.getLon());
					mp.setLatO(vo.getLat());
					mp.setHeightO(vo.getAlt());
					mp.autoCalcByOneNoCalib();
					
					// Same '|'-joined record format as the reference points, with nine
					// comma-separated fields per row. The last field is the row index i, the same
					// position the calibration popup later receives as "pos".
					if(locationString.equals("")){
						locationString += 
								vo.getType() + "," +
								vo.getName() + "," +
								mp.getMpLonMap()+ "," +
								mp.getMpLatMap() + "," +  
								mp.getMpHeightMap()+ "," +  
								vo.getTypeVH() + "," + 
								vo.getHori()+ "," + 
								vo.getVert() + "," + 
								i;

					} else {
						locationString +=
									"|" +
									vo.getType() + "," +
									vo.getName() + "," +
									mp.getMpLonMap()+ "," +
									mp.getMpLatMap() + "," +  
									mp.getMpHeightMap()+ "," +  
									vo.getTypeVH() + "," + 
									vo.getHori()+ "," + 
									vo.getVert() + "," + 
									i;
					}
				}
				
				webViewLoadUrl("javascript:polaMap.drawCalibration('" + escapeJsString(locationString) + "')");
				webViewLoadUrl("javascript:polaMap.viewCalibration(" + isShow + ")");
				if(isCenter){
					webViewLoadUrl("javascript:polaMap.moveCenter_level(" + mp.getMpLonMap() + ", " + mp.getMpLatMap() + ", 10)");
				}

				// The layer flag is saved only after a file has actually been drawn.
				app.getPreferencesManager().getSharedPreferencesEditor().putBoolean("CALIBRATION_LAYER_ACTIVATION", true);
				app.getPreferencesManager().getSharedPreferencesEditor().commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	protected void setRecentCode(int btnId){
    	// Any other button id falls back to the first slot.
    	int n = 0;
        if (btnId == R.id.ibtn_code_1) {
            n = 0;
        } else if (btnId == R.id.ibtn_code_2) {
            n = 1;
        } else if (btnId == R.id.ibtn_code_3) {
            n = 2;
        }
        // The history may hold fewer than three codes; a button with no entry does nothing.
        if (app.getM_INFO().getVec_history_code().size() <= n) { return; }
        String code_sel = (String) app.getM_INFO().getVec_history_code().elementAt(n);
        	app.getM_INFO().setCode_sign(code_sel);
        	app.getM_INFO().setCodeHistory(code_sel);

        	setInitValues();

		// Assumes getRecentCodeList has at least n + 1 entries, like the history vector checked
		// above.
		code code = (code) app.getM_INFO().getRecentCodeList().get(n);
        	app.getM_INFO().setCodeHistory(code);

		app.getRecentCodeInfo().addRecentCode(code);

        	view_interface.rightSlideDataRefresh();
	}
}
