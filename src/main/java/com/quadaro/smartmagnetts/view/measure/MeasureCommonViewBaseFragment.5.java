package com.quadaro.smartmagnetts.view.measure;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadaro.fisdrone.entity.RtkInfo;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.PolaGlobal;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.algorithm.KISA_HIGHT_ECB;
import com.quadaro.fisdrone.utility.dgps.bluetooth.BluetoothSerialService;
import com.quadaro.fisdrone.view.design.AsyncDxfPointAdd;
import com.quadaro.fisdrone.view.main.FragmentCallBack;
import com.quadaro.fisdrone.view.map.PolarisCADMapBaseFragment;
import com.quadaro.magnetlib.geo.geopoint;
import com.quadaro.magnetlib.globalmain;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.setup.coord;
import com.quadaro.magnetlib.setup.displayvalue;
import com.quadaro.magnetlib.user.loginoperation;
import com.quadaro.polarisms.R;
import com.quadaro.smartmagnetts.utility.LocalDB.TSBackSightVO;
import com.quadaro.smartmagnetts.utility.LocalDB.TSDataVO;
import com.quadaro.smartmagnetts.utility.TSCommand.TSCommand;
import java.util.Vector;

/**
 * Shared base for the measure screens. setFunc runs the common startup. The map is drawn through
 * the CAD layer when mViewerType is 2 and through the object layer when it is 0.
 */
public class MeasureCommonViewBaseFragment extends PolarisCADMapBaseFragment implements FragmentCallBack {

	protected static boolean realtime_mode = false;
	protected loginoperation login_operation;
	protected int mViewerType;
	protected displayvalue mDisplayValue; // 화면표시값
	protected coord mCoord;

	protected boolean add_direct_point_mode;

	protected ListViewAdapter mAdapter;

	String next_point_name;

	protected WebView webview_minimap;
	protected boolean mapInfoFlag;
	protected TextView tv_pinfo_height_title;
	protected RtkInfo rtkInfo;
	protected Button btn_search_realtime;
	protected LinearLayout lin_realtime_info;

	protected LinearLayout lin_guideline_info;
	RelativeLayout rel_compass;

	protected LinearLayout lin_point_pick;
	LinearLayout lin_ruler_tools;
	protected EditText et_point_name;
	protected CheckBox ckb_select_all;

	protected measurepoint get_m_point;
	protected measurepoint mCalcPoint;
	protected int pos_disp_lonlat;

	protected Vector<measurepoint> addDesignPoint;
	public Handler add_handler;

	/**
	 * The order matters. View and value setup run before the three measurepoint objects are built,
	 * because those objects take mDisplayValue and mCoord. The height title and the RTK checks
	 * come after.
	 */
	@Override
	protected void setFunc() throws Exception {

		showCompassUI(true);
		// Only viewer type 2 calls the parent setup. View 40500 uses the variant that passes
		// false, and every other view uses the plain one.
		if(app.getCurrent_view() == 40500){
			if(mViewerType == 2){
				super.setFunc(false);
			}
		}else{
			if(mViewerType == 2){
				super.setFunc();
			}
		}

		setInitStkMode();
		setInitVcMode();
		setInitLockMode();
		setInitView();
		setInitValues();
		if(mViewerType == 2){
			setBtnColorReverse();
		}
		setOptConButtonColor();

		// TS mode always starts on display 2, whatever was restored before.
		if(GLV.checkTSMode()) {
			pos_disp_lonlat = 2;
		}

		// View 화면에 표시할 포인트 객체.
		get_m_point = new measurepoint();
		get_m_point.setDisplayValue(mDisplayValue); // 객체 생성 후 반드시 datatype 설정.
		get_m_point.setWorkCoord(mCoord);
		showPointDisplayUnit(get_m_point);

		// 계산할 포인트 객체
		mCalcPoint = new measurepoint();
		mCalcPoint.setDisplayValue(mDisplayValue); 	// 객체 생성 후 반드시 datatype 설정.
		mCalcPoint.setWorkCoord(mCoord);

		mLineTargetPoint = new measurepoint();
		mLineTargetPoint.setDisplayValue(mDisplayValue);
		mLineTargetPoint.setWorkCoord(mCoord);

		setInitTsData();

		// 높이 제목 텍스트 초기화.
		setTargetHeightText();

		actionButtonSelectCalcPointOption();

		// 블루투스 상태 아이콘 설정.
		if(mBts.getState() == 3){
			setBluetoothImage(R.drawable.bluetooth_enable);
		}else{
			setBluetoothImage(R.drawable.bluetooth_disable);
		}

		if(pref.getBoolean("FIS_DOWNLOAD_LAYER_ACTIVATION", true)){
			checkDownloadLayer();
		}

		setRtkType();
		// Network RTK starts only when it is available and an id is set. Otherwise both correction
		// clients are stopped so no stream keeps running.
		if(checkNetworkRtkAvail(false)){
			if(!"".equals(rtkInfo.getId()))
				app.startRTK();
		}else{
			app.stopRTCM3Client();
			app.stopRtcmMbc();
		}

		checkLicense();

		// Only views 40100 and 40200 show the realtime panel.
		if( app.getCurrent_view() == 40100 || app.getCurrent_view() == 40200 ){
			setRealTimeMode();
		}
		
		setTSGuideMode();
	}

	/**
	 * Steps through guide modes 0..3 and wraps back: 3 -> (3 + 1) % 4 = 0. Any input is reduced
	 * into that range.
	 */
	protected int nextGuideMode(int finalGuideMode){
		return (finalGuideMode + 1) % 4;
	}

	/**
	 * View 40500 always hides the guide panel. Otherwise, with arrows turned off the panel stays
	 * visible and only the compass toggles. With arrows on, the whole panel follows the compass
	 * setting.
	 */
	public void showCompassUI(boolean pShowUI){
		if(app.getCurrent_view() == 40500){
			lin_guideline_info.setVisibility(View.INVISIBLE);
		} else {
			if(!pShowUI){
				lin_guideline_info.setVisibility(View.INVISIBLE);
			}else{
				boolean useArrow = pref.getBoolean("ARROWS_DISTANCE", true);
				boolean useCompass = pref.getBoolean("USE_COMPASS", true);
				if(!useArrow){
					lin_guideline_info.setVisibility(View.VISIBLE);
					if(useCompass){
						rel_compass.setVisibility(View.VISIBLE);
					}else{
						rel_compass.setVisibility(View.GONE);
					}
				}else{
					if(useCompass){
						lin_guideline_info.setVisibility(View.VISIBLE);
						rel_compass.setVisibility(View.VISIBLE);
					}else{
						lin_guideline_info.setVisibility(View.INVISIBLE);
						rel_compass.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	private void initViewDogeunPoint(){
		try{
			if(PolaGlobal.dogeunjeomVOVector.size() > 0){
				if(mViewerType == 2){
					drawDogeunDccad(false);
				}else if(mViewerType == 0){
					drawDogeunObjcad(pref.getBoolean("DOGEUNJEOM_LAYER_ACTIVATION", false), false);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private void initViewCalibrationPoint(){
		try{
			if( PolaGlobal.vecCalibration.size() > 0 ){
				if(mViewerType == 2){
					drawCalibrationPointDccad(false);
				}else if(mViewerType == 0) {
					drawCalibrationPointObjcad(pref.getBoolean("CALIBRATION_LAYER_ACTIVATION", false), false);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}


	protected void checkLicense() {
		try {
			// The license check runs only when g_onoffline_flag is 1 and the release type is not
			// 1. Any exception is printed and swallowed, so a failure never stops screen setup.
			if (globalmain.g_onoffline_flag == 1 && GLV.releaseType != 1){
				if(Util.checkLicense(getContext(), false)){
					String U_ID = pref.getString("LOGIN_ID", "");
					String U_PW = pref.getString("LOGIN_PASSWD", "");
					String device_info = Util.getDeviceUUID(mContext, app);

					byte[] d_info = Util.ascii_to_byte(device_info);
					byte[] key = "HIGHT_KEY_16BYTE".getBytes();

					// The device info is decrypted with HIGHT in ECB mode using the fixed 16-byte
					// key, and the result is sent as the license key.
					d_info = KISA_HIGHT_ECB.HIGHT_ECB_Decrypt(key, d_info, 0, d_info.length);
					String U_KEY = new String(d_info);
					// The network arrow is turned off only when checkLicense returns. If it
					// throws, the arrow stays on.
					GLV.onNetworkArrow();
					login_operation.checkLicense(U_ID, U_PW, U_KEY, Util.getCountryCode(mContext));
					GLV.offNetworkArrow();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	///////////////////// cad 선택 리스트 공통 /////////////////////////////////

	protected void setCheckAllCadPointList(boolean pCheck){
		if(mAdapter != null && mAdapter.getCount() > 0){
			for(int i=0; i<mAdapter.getCount(); i++){
				mAdapter.setChecked(i, pCheck);
			}
			mAdapter.notifyDataSetChanged();
		}
		if(ckb_select_all != null){
			if(!(pCheck == ckb_select_all.isChecked())){
				ckb_select_all.setChecked(pCheck);
			}
		}
	}

	protected void showSelectCadPointList(){
		if(lin_point_pick != null){
			// The name field is reset only when the panel is first opened. The hint shows the next
			// point name and the text is cleared.
			if(!lin_point_pick.isShown()){
				lin_point_pick.setVisibility(View.VISIBLE);
				if(et_point_name != null){
					et_point_name.setHint(next_point_name);
					et_point_name.setText("");
				}
			}
		}
	}

	/**
	 * A blank or whitespace-only entry keeps the previous next_point_name.
	 */
	protected void setInitCadPointName(){
		if(et_point_name != null){
			String pointName = et_point_name.getText().toString();
			if(!"".equalsIgnoreCase(pointName.trim())){
				next_point_name = pointName;
			}
		}
	}

	////////////////// Floating Button 공통 ///////////////////////////////////
	public boolean checkUseGuide(){

		if(app == null){
			return false;
		}

		switch(app.getCurrent_view()){
			case 40100 :
			case 40200 :
			case 40300 :
			case 40400 :
			case 130010 :
				return true;
			default:
				return false;
		}
	}

	// 선택한 도면 포인트를 추가할지 확인 후 추가.
	protected void showCheckDialog(int pType, Vector vec_point){
		String strMsg;
		switch(pType){
			// Any other type shows an empty message.
			case 111200:
				strMsg = getString(R.string.drawings_add_all_select_point);
				break;
			case 111201:
				strMsg = getString(R.string.drawings_add_select_point);
				break;
			default:
				strMsg = "";
				break;
		}

		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mActivity);
		builder.setTitle(R.string.notification).setMessage(strMsg).setCancelable(false)
				.setPositiveButton(R.string.add, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						view_interface.showProgressDialog(getString(R.string.add_msg));
						setInitCadPointName();
						for(int i=0; i<vec_point.size(); i++){
							measurepoint point = (measurepoint) vec_point.get(i);
							point.setMpType(500);
							point.setDisplayValue(mDisplayValue);
							point.setWorkCoord(mCoord);
							point.setMeasurePointName(makePointName());
						}
						addDesignPoint = null;
						new AsyncDxfPointAdd(mActivity, vec_point, add_handler).execute();
					}
				}).setNegativeButton(dji.midware.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		builder.create().show();
	}

	protected boolean canDisplayGuide(){
		return !add_direct_point_mode;
	}

	/**
	 * The magnifier stays off in direct point mode, in direct line mode, while the ruler tools are
	 * shown, or while map info is open.
	 */
	private boolean canDisplayMagnify(){
		if( add_direct_point_mode ){
			return false;
		}
		if( add_direct_line_mode ){
			return false;
		}
		if( lin_ruler_tools != null ){
			if( lin_ruler_tools.isShown() ){
				return false;
			}
		}
		return !mapInfoFlag;
	}

	////////////////////////////////////////////////////////////////////////////
	protected Vector<String> vecSelectObject; // 선택된 도면ID
	protected Vector<measurepoint> vecSelectList;
	private void clearDrawPickPoint(){
		if(vecSelectList != null){
			vecSelectList.clear();
		}
		if(vecSelectObject != null){
			vecSelectObject.clear();
		}
	}

	protected measurepoint mLineTargetPoint;

	protected void setTitleAndTopMenu(int pIntId, int pStringId, int pIntMenu){
		try{
			String strTitle = "";
			if (pIntId != 0) strTitle = getString(pIntId);
			String strSubTitle = "";
			if (pStringId != 0) strSubTitle = getString(pStringId);
			view_interface.setTitle(strTitle, strSubTitle);
			view_interface.setTopMenu(pIntMenu);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	protected BluetoothSerialService mBts;

	protected ImageView iv_title_toggle;	 // 상태바 토글 버튼.

	protected void toggleTitle(){

		// Inverts the saved title-bar state, applies it, and saves the new value. The default is
		// true, so the first toggle hides the bar.
		boolean show = !pref.getBoolean( "TITLE_BAR_SHOW", true);
		if(show){
			Util.setTitleBarOnOff(mActivity, true);
			iv_title_toggle.setImageResource(R.drawable.ic_up);
		}else{
			Util.setTitleBarOnOff(mActivity, false);
			iv_title_toggle.setImageResource(R.drawable.ic_down);
		}
		edit.putBoolean( "TITLE_BAR_SHOW", show);
		edit.commit();
		viewTitleToggle(show);
	}

	protected boolean add_direct_line_mode; // 좌표직접추가 -- 직선추가 모드

	/**
	 * Network RTK is never used in TS mode or for position types 2 and 6. The toast explains why
	 * only when pToast is true.
	 */
	private boolean checkNetworkRtkAvail(boolean pToast){

		if( GLV.checkTSMode() ){
			return false;
		}

		if(rtkInfo.getTypePos() == 2){
			if(pToast){
				Util.showToast(mActivity, R.string.sbas_mode);
			}
			return false;
		}else if(rtkInfo.getTypePos() == 6){
			if(pToast){
				Util.showToast(mActivity, R.string.rtk_mode);
			}
			return false;
		}else{
			return true;
		}
	}

	private void setTargetHeightText(){
		if(GLV.checkTSMode()){
			tv_pinfo_height_title.setText(R.string.target_height2);
		}else{
			tv_pinfo_height_title.setText(R.string.ant_height2);
		}
	}

	// 후시점 표시.
	protected void drawBackDevice(){
		try{
			// Views 40500 and 80200 never draw backsight points.
			if(app.getCurrent_view() == 40500 || app.getCurrent_view() == 80200){
				return;
			}
			TSBackSightVO tsBsData = GLV.tsBsData;
			// Layer 16 is cleared every time, so old backsight marks disappear even when no
			// backsight data exists.
			communicate.gl_removePointAll(16);
			if(tsBsData != null){
				TSDataVO bsMeasureData = tsBsData.getBsMeasureData();
				if(bsMeasureData != null){
					// Type 2 draws the single backsight point. Type 4 draws every point used in
					// the resection. Each point is converted to calibrated TM when a conversion
					// exists, and otherwise keeps its raw N/E/Z.
					if(bsMeasureData.getpType() == 2){
						double dN = bsMeasureData.getN();
						double dE = bsMeasureData.getE();
						double dZ = bsMeasureData.getZ();
						geopoint calibPoint = Util.convertCalibTM(mCoord, dN, dE, dZ);
						if(calibPoint != null){
							dN = calibPoint.getX();
							dE = calibPoint.getY();
							dZ = calibPoint.getZ();
						}
						// The arguments are passed as E, N, Z, so easting goes in the x slot.
						communicate.gl_drawTsPoint(16, (float)dE, (float)dN, (float)dZ, "", tsBsData.getBsName(), "", tsBsData.getBsDataIdx(), -16711681);
					}else if(bsMeasureData.getpType() == 4){
						// 후방교회의 경우 사용된 모든 점 표시.
						Vector<TSDataVO> resectionList = tsBsData.getResectionList();
						if(resectionList != null){
							for(int i=0; i<resectionList.size(); i++){
								TSDataVO vo = resectionList.get(i);
								double dN = vo.getN();
								double dE = vo.getE();
								double dZ = vo.getZ();
								geopoint calibPoint = Util.convertCalibTM(mCoord, dN, dE, dZ);
								if(calibPoint != null){
									dN = calibPoint.getX();
									dE = calibPoint.getY();
									dZ = calibPoint.getZ();
								}
								communicate.gl_drawTsPoint(16, (float)dE, (float)dN, (float)dZ, "", vo.getName(), "", vo.getIdx(), -16711681);
							}
						}
					}
				}
			}
			if(mGLView != null){
				mGLView.requestRender();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	// 기기점 표시.
	protected void drawInstDevice(){
		try{
			TSBackSightVO tsBsData = GLV.tsBsData;
			// View 40500 draws on the web minimap with 2D coordinates only. The model flag is sent
			// as 1 or 0. Other views redraw layer 15 in the GL map.
			if(app.getCurrent_view() == 40500){
				// 미니맵에 표시.
				webview_minimap.loadUrl("javascript:polaMap.removeTsDevice()");
				if(tsBsData != null){
					double instN = tsBsData.getInstN();
					double instE = tsBsData.getInstE();
					geopoint calibPoint = Util.convertCalibTM(mCoord, instN, instE, 0.0);
					if(calibPoint != null){
						instN = calibPoint.getX();
						instE = calibPoint.getY();
					}
					int modelLN = TSCommand.checkTsModelLN() ? 1 : 0;
					webview_minimap.loadUrl("javascript:polaMap.drawTsDevicePoint('" + instE + "', '" + instN + "', " + modelLN + ")");
				}
			}else{
				communicate.gl_removePointAll(15);
				if(tsBsData != null){
					double instN = tsBsData.getInstN();
					double instE = tsBsData.getInstE();
					double instZ = tsBsData.getInstZ();
					geopoint calibPoint = Util.convertCalibTM(mCoord, instN, instE, instZ);
					if(calibPoint != null){
						instN = calibPoint.getX();
						instE = calibPoint.getY();
						instZ = calibPoint.getZ();
					}
					communicate.gl_drawTsPoint(15, (float)instE, (float)instN, (float)instZ, "", tsBsData.getInstName(), "", tsBsData.getIdx(), -16711681);
					// The camera moves to the raw instrument N/E, not the calibrated values drawn
					// above.
					communicate.gl_movePositionANDZoom((float)tsBsData.getInstN(), (float)tsBsData.getInstE(), -1);
				}
				if(mGLView != null){
					mGLView.requestRender();
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private void setRealTimeMode() {
		if(realtime_mode){
			lin_realtime_info.setVisibility(View.VISIBLE);
			btn_search_realtime.setBackgroundResource(R.drawable.button_bg_white_p);
			btn_search_realtime.setTextColor(Util.getColor(mContext, R.color.white));
		}else{
			lin_realtime_info.setVisibility(View.GONE);
			btn_search_realtime.setBackgroundResource(R.drawable.button_bg_white_n);
			btn_search_realtime.setTextColor(Util.getColor(mContext, R.color.main_color));
		}
	}

	protected void changePointUnitType(){
		// Cycles the coordinate display among 0, 1 and 2 and saves the choice as DISPLAY_POS. For
		// example, 2 -> 3 % 3 = 0. The pre-increment writes the field before the modulo, and the
		// modulo result is what is kept.
		pos_disp_lonlat = ++pos_disp_lonlat % 3;

		// In TS mode the cycle is overridden so only display 2 is ever shown or saved, the same
		// value setFunc forces.
		if(GLV.checkTSMode()) {
			pos_disp_lonlat = 2;
		}

		showPointDisplayUnit(get_m_point);
		edit.putInt("DISPLAY_POS", pos_disp_lonlat );
		edit.commit();
	}

}
