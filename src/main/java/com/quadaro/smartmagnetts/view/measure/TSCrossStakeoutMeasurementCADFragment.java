/*
 * Runs the cross-section stakeout screen: the user picks a station from a spinner, its left and
 * right template break points are loaded from local databases, drawn as a section profile in the
 * GL view and on a web mini map, and a break point or station becomes the stakeout target. Section
 * drawing works in (offset, height) coordinates, and HVInfoMode converts between them and NEZ
 * using mCenter, mLeft and mRight, which actionSelectSpinner sets for the selected station.
 * Incoming GGA sentences update the current position and, while measure mode is 2, pass accuracy
 * filters and add samples to vec_measure_result, which checkMeasure turns into m_result_point.
 * saveMeasure or saveMeasureTS send the result through crossoperation.Add_Job, and ariseGenEvent
 * handles the replies by storing the returned index, drawing the point and advancing the point
 * name.
 */
package com.quadaro.smartmagnetts.view.measure;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.Vec3;
import com.quadaro.fisdrone.androdxfglviewer.Environment;
import com.quadaro.fisdrone.androdxfglviewer.PolarisObject.PolaPoint;
import com.quadaro.fisdrone.entity.crossStakeoutWork.CrossStakeoutVpointVO;
import com.quadaro.fisdrone.entity.settings.CrossStakeoutTemplateBpVO;
import com.quadaro.fisdrone.entity.settings.CrossStakeoutTemplateVO;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.HVInfoMode.HVInfo;
import com.quadaro.fisdrone.utility.HVInfoMode.HVInfoMode;
import com.quadaro.fisdrone.utility.StnDispType;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.polarisDB.PolaCrossStakeoutVpointDB;
import com.quadaro.fisdrone.utility.polarisDB.PolaTemplateBpDB;
import com.quadaro.fisdrone.utility.polarisDB.PolaTemplateListDB;
import com.quadaro.fisdrone.utility.polarisDB.TSDataDB;
import com.quadaro.fisdrone.view.childItem.MeasureInfoItem;
import com.quadaro.fisdrone.view.measure.MeasureBaseCADFragment;
import com.quadaro.magnetlib.format.StringUtils;
import com.quadaro.magnetlib.geo.geopoint;
import com.quadaro.magnetlib.job.crossoperation;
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
import com.google.gson.Gson;

import java.util.Vector;

import org.json.JSONObject;

/**
 * Implements magnetListner so that replies to both the crossoperation and loginoperation requests
 * created in setInit come back to ariseGenEvent.
 */
public class TSCrossStakeoutMeasurementCADFragment extends MeasureBaseCADFragment implements magnetListner {
	final static String TAG = TSCrossStakeoutMeasurementCADFragment.class.getCanonicalName();
	
	/**
	 * Issues the job list and add point requests for this screen; their results arrive
	 * asynchronously in ariseGenEvent under action 10400.
	 */
	crossoperation cross_operation = null;
	/**
	 * Measured points of the selected station. A job list reply (14100) replaces the whole vector,
	 * a successful add (14200) appends to it, and actionSelectPosker searches it by point index
	 * for data type 2.
	 */
	Vector<measurepoint> pCrossList = null;
	/**
	 * Station rows of the selected cross stakeout work. Spinner positions index this vector
	 * directly, which holds because pNameList is rebuilt from it in the same order.
	 */
	Vector<CrossStakeoutVpointVO> pList = null;
	ArrayAdapter<String> adapter_point = null;

	/**
	 * Centre, left and right reference points of the current section, rebuilt on each spinner
	 * selection; every conversion between section coordinates and NEZ in this class passes these
	 * three points to HVInfoMode.
	 */
	measurepoint mCenter = null; //중심말뚝
	measurepoint mLeft = null;
	measurepoint mRight = null;
	
	/**
	 * Left and right templates with their break point lists; loadTpDbInfo sets them to null when
	 * the station's lrType excludes that side, and the drawing code skips a null side.
	 */
	CrossStakeoutTemplateVO tpLeft = null;
	CrossStakeoutTemplateVO tpRight = null;

	/**
	 * Section end points built from the station's L and R coordinates; passed to
	 * HVInfoMode.calcInfo together with the before and target points to get horizontal, vertical
	 * and normal distances.
	 */
	measurepoint sectStartPos = null;
	measurepoint sectEndPos = null;
	/**
	 * Target in NEZ coordinates; for a break point it is converted from section coordinates, for a
	 * station it is the same object as selectCrossPointTarget.
	 */
	measurepoint selectTargetPoint = null;
	/**
	 * Reused holder for the current position passed to HVInfoMode.calcInfo on each fix, so that
	 * the display and coordinate settings from setInit apply to its coordinates.
	 */
	measurepoint mPointForHvInfo = null;

	/**
	 * Backing list of the spinner adapter; it must keep the same order as pList because spinner
	 * positions are used as pList indices.
	 */
	Vector<String> pNameList = new Vector<String>();

	/**
	 * Comma-split fields of the last GGA sentence that had a latitude, with the sentence header
	 * removed.
	 */
	String lastGGA[] = null;

	measurepoint display_point = null;
	measurepoint m_result_point = null;

	boolean front_back = true;

	/**
	 * Sign applied to left break point offsets so that the left side is drawn at negative section
	 * X; the right loop adds getBpHori without a sign factor.
	 */
	int draw_left_sign = -1;
	int draw_right_sign = 1;
	
	/**
	 * Extent of the drawn profile, index 0 for section X and index 1 for height. drawTpCrossLine
	 * resets both to the centre (0, centre Z), calcBoundaryValue widens them per break point, and
	 * they size the scale and the guide lines.
	 */
	double[] cross_boundary_max = new double[2];
	double[] cross_boundary_min = new double[2];
	
	/**
	 * Selected target in drawing coordinates for a break point, or in NEZ for a station. The guide
	 * line methods return early while it is null, which is the state after each spinner change.
	 */
	measurepoint selectCrossPointTarget = null;
	/**
	 * NEZ of the point where the segment toward the target starts, either the centre stake or the
	 * previous break point; set by drawConectLine and used with selectTargetPoint in calcInfo.
	 */
	measurepoint selectBeforePoint = new measurepoint();
	/**
	 * Chooses the argument order of selectBeforePoint and selectTargetPoint in
	 * HVInfoMode.calcInfo.
	 */
	boolean isRight = true;
	/**
	 * Last scale written by setCsScale, equal to the value stored in Environment.mScale at that
	 * moment.
	 */
	float csScale = 2;
	
	/**
	 * 1 when a station is the target, 2 when a break point is the target, -1 before any selection.
	 */
	int selectPointType = -1;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The three setup steps run in order inside one try block, so an exception in setInit
		// skips setView and setFunc, yet the inflated view is still returned.
		View view = inflater.inflate(R.layout.ts_cross_stakeout_measurement_cad_fragment, null);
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
	}

	@Override
	public void onPause() {
        super.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void setInit() throws Exception {
		super.setInit();
		
		// Both operations use the shared library instance from the application object and report
		// to this fragment.
		cross_operation = new crossoperation(app.getMagnet_libmain());
		cross_operation.setEventListener(this);
		
		login_operation = new loginoperation(app.getMagnet_libmain());
		login_operation.setEventListener(this);
		
		// The before point and the position holder get the same display and work coordinate
		// settings as every other measurepoint built here, so their setXYZ values are read in the
		// work coordinate system.
		selectBeforePoint.setDisplayValue(mDisplayValue);
		selectBeforePoint.setWorkCoord(mCoord);
		
		mPointForHvInfo = new measurepoint();
		mPointForHvInfo.setDisplayValue(mDisplayValue);
		mPointForHvInfo.setWorkCoord(mCoord);
	}
	
	@Override
	protected void setView(View v) throws Exception {
		super.setView(v);
		// Every spinner selection rebuilds the whole section through actionSelectSpinner,
		// including the first selection after the adapter is set.
		spinner_point.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				actionSelectSpinner(pos);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
		viewScale = v.findViewById(R.id.tv_bar);
		imgLogo = (ImageView) v.findViewById(R.id.quadaro);
		
		setWebView(webview_minimap);
	}

	/**
	 * Multiplies the current scale by 100, so it relies on drawTpCrossLine having just reset
	 * Environment.mScale through calcScaleValue; calling it twice without a redraw would multiply
	 * twice.
	 */
	private void setCsScale() {
		Environment.mScale = csScale = coordMagnify(Environment.mScale);
	}
	
	@Override
	protected void setSelectSpinner() {
		actionSelectSpinner(spinner_point.getSelectedItemPosition());
	}
	
	/**
	 * Rebuilds the section for a spinner position. The order matters: old drawings and the target
	 * are cleared, the centre point is drawn and kept in mCenter, templates are loaded, then the
	 * profile is drawn, because drawTpCrossLine reads mCenter and the templates.
	 */
	private void actionSelectSpinner(int pos) {
		//  기존 라인 삭제
		deleteCrossLine();
		// Guide line layer 19 holds the segment drawn by drawConectLine; clearing it and the
		// target keeps a previous station's selection from being used with the new section.
		communicate.gl_removeLineAll(19); // guide line
		selectCrossPointTarget = null;
		mCenter = null; //중심말뚝
		mLeft = null;
		mRight = null;
		removeMiniMapPickPosition();
		//中心点
		mCenter = drawCrossCenterPoint(pos);
		//단면별 횡단기호설정 데이터 로드
		loadTpDbInfo(pos);
		//단면 그리기
		drawTpCrossLine(pos);
		
		if (mGLView != null) {
			mGLView.requestRender();
		}
		
		// Scaling and centring happen after drawTpCrossLine, because calcBoundaryValue inside it
		// sets Environment.mScale from the new profile extent.
		setCsScale();
		// Centres the view on the section origin: offset 0 at the centre stake's height, both
		// magnified by 100 like all GL coordinates.
		communicate.gl_movePositionANDZoom(coordMagnify(0f), coordMagnify((float)mCenter.getZ()), Environment.mScale);
		
		// Asynchronous; the measured points of this station are drawn later when the 14100 job
		// list reply reaches ariseGenEvent.
		reqCrossStakeoutPointList(pos);

		//start & end point
		CrossStakeoutVpointVO selItem = pList.elementAt(pos);
		// The section start uses the station's lx, ly, lz strings and the end its rx, ry, rz
		// strings, each parsed by Util.convertStrToDouble and computed with autoCalcByOneNoCalib.
		this.sectStartPos = new measurepoint();
		this.sectStartPos.setDisplayValue(mDisplayValue);
		this.sectStartPos.setWorkCoord(mCoord);
		this.sectStartPos.setLonO(Util.convertStrToDouble(selItem.getLx()));
		this.sectStartPos.setLatO(Util.convertStrToDouble(selItem.getLy()));
		this.sectStartPos.setHeightO(Util.convertStrToDouble(selItem.getLz()));
		this.sectStartPos.autoCalcByOneNoCalib();
		
		this.sectEndPos = new measurepoint();
		this.sectEndPos.setDisplayValue(mDisplayValue);
		this.sectEndPos.setWorkCoord(mCoord);
		this.sectEndPos.setLonO(Util.convertStrToDouble(selItem.getRx()));
		this.sectEndPos.setLatO(Util.convertStrToDouble(selItem.getRy()));
		this.sectEndPos.setHeightO(Util.convertStrToDouble(selItem.getRz()));
		this.sectEndPos.autoCalcByOneNoCalib();
		
		//trigger action select posker
		try {
			// Selects the centre station as the first target by building a pick with data type 13
			// and code "C"; that code reaches the final branch of actionSelectPosker, which
			// matches pList rows by index.
			if (pList != null && pList.size() > 0) {
				PolaPoint pp = new PolaPoint();
				// select item
				pp.setDataType(13);
				pp.setCode("C");
				pp.setIndex(pList.get(pos).getIdx());
				actionSelectPosker(pp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Guide mode 3 needs the arrow data recalculated against the new target.
		if (mTsGuideMode == 3) {
			calcArrowData();
		}
	}

	@Override
	protected void setFunc() throws Exception {
		super.setFunc();
		
		//기본 UI 처리
		setDefaultUi();
		
		//mini map
		loadUrl(webview_minimap, "file:///android_asset/minimap/html/minimap.html");
	}
	
	/**
	 * Requests page 0 with up to 10 measured points of survey kind 40 for the station at pos, the
	 * same kind that saveMeasure writes with setMpType(40).
	 */
	protected void reqCrossStakeoutPointList(final int pos) {
		try {
			int idx = pList.elementAt(pos).getIdx();
			int cswIdx = pList.elementAt(pos).getCswIdx();
			
			listpage curPage = new listpage();
			curPage.itemCount = 10;
			curPage.startPage = 0;
			curPage.pick_SurveyKind = 40;
			curPage.pick_SurveyPointIndex = idx;
			curPage.crossStakeoutWorkIndex = cswIdx;
			
			//reqeust list
			cross_operation.Get_JobList(curPage);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void loadMiniMap() {
		//draw mini map
		if (pList == null || pList.size() == 0) {
			// Loads the station list only when none is held yet, so the mini map and loadDB share
			// one list.
			pList = PolaCrossStakeoutVpointDB.selectVpointListByCswIdx(app, app.getCrossStaekoutWorkSelectedIdx());
		}

		// Builds one string of stations separated by "|", each as "mapLon,mapLat,name", for
		// example "x1,y1,A|x2,y2,B" for two stations; the first entry has no leading separator.
		String pointMapInfo = "";
		for (CrossStakeoutVpointVO item : pList) {
			measurepoint mapPoint = new measurepoint();
			mapPoint.setDisplayValue(mDisplayValue);
			mapPoint.setWorkCoord(mCoord);
			mapPoint.geoid_H = item.getGeoidH();
			mapPoint.setEllipHeight(item.getEllipH());
			// Input types 0 and 1 are handled identically; for any other type the point keeps only
			// its geoid and ellipsoid heights before its map coordinates are read.
			if (item.getInputType() == 0) { //tm
				mapPoint.setLonO(Double.parseDouble(item.getX()));
				mapPoint.setLatO(Double.parseDouble(item.getY()));
				mapPoint.setHeightO(Double.parseDouble(item.getZ()));
				mapPoint.autoCalcByOneNoCalib();
			} else if (item.getInputType() == 1) { //wtm
				mapPoint.setLonO(Double.parseDouble(item.getX()));
				mapPoint.setLatO(Double.parseDouble(item.getY()));
				mapPoint.setHeightO(Double.parseDouble(item.getZ()));
				mapPoint.autoCalcByOneNoCalib();
			}
			
			if (pointMapInfo.equals("")) {
				pointMapInfo = mapPoint.getMpLonMap() + "," + mapPoint.getMpLatMap() + "," + item.getpName();
			} else {
				pointMapInfo += "|" + mapPoint.getMpLonMap() + "," + mapPoint.getMpLatMap() + "," + item.getpName();
			}
		}
		
		// The whole list is passed as one quoted JavaScript string argument of
		// polaMap.drawVerticalCenterPoint.
		webview_minimap.loadUrl("javascript:polaMap.drawVerticalCenterPoint('"+ pointMapInfo +"')");
	}

	// 미니맵에 좌측 말뚝 그리기
	private void drawLeftMiniMap(measurepoint cp) {
		// Starts with the centre stake as "lon,lat," with an empty name, then appends each break
		// point; break point entries put getMpLatMap before getMpLonMap, while the centre entry
		// puts getMpLonMap first.
		String lineInfo = cp.getMpLonMap() + "," + cp.getMpLatMap() + ","; //중심말뚝
		for (int i = 0; i < tpLeft.getBpList().size(); i++) {
			CrossStakeoutTemplateBpVO itemVo = tpLeft.getBpList().elementAt(i);
			
			//map table
			measurepoint mapPoint = new measurepoint();
			mapPoint.setDisplayValue(mDisplayValue);
			mapPoint.setWorkCoord(mCoord);
			// Reads the NEZ values that drawTpCrossLine stored in the break point's lon, lat and
			// height, so the template must have been drawn before this runs.
			mapPoint.setX(itemVo.getLon());
			mapPoint.setY(itemVo.getLat());
			mapPoint.setZ(itemVo.getHeight());
			mapPoint.autoCalcByTmNoCalib();

			lineInfo += "|" + mapPoint.getMpLatMap() + "," + mapPoint.getMpLonMap() + "," + itemVo.getBpName();
		}
		webview_minimap.loadUrl("javascript:polaMap.drawCrossLine('" + lineInfo + "')");
	}

	// 미니맵에 우측 말뚝 그리기
	private void drawRightMiniMap(measurepoint cp) {
		// Same string format as the left side, built from tpRight.
		String lineInfo = cp.getMpLonMap() + "," + cp.getMpLatMap() + ","; //중심말뚝
		for (int i = 0; i < tpRight.getBpList().size(); i++) {
			CrossStakeoutTemplateBpVO item = tpRight.getBpList().elementAt(i);

			//map table
			measurepoint mapPoint = new measurepoint();
			mapPoint.setDisplayValue(mDisplayValue);
			mapPoint.setWorkCoord(mCoord);
			mapPoint.setX(item.getLon());
			mapPoint.setY(item.getLat());
			mapPoint.setZ(item.getHeight());
			mapPoint.autoCalcByTmNoCalib();
			
			lineInfo += "|" + mapPoint.getMpLatMap() + "," + mapPoint.getMpLonMap() + "," + item.getBpName();
		}
		webview_minimap.loadUrl("javascript:polaMap.drawCrossLine('" + lineInfo + "')");
	}

	@Override
	protected void startLoadData() {
		// Loading comes first because the adapter wraps pNameList, which loadDB fills.
		loadDB(); //load databaese
		setSpinnerAdapter(); //spinner adapter setting
	}

	@Override
	protected void deleteCrossLine() {
		// Clears layers 18 and 13 lines and layers 13 and 2 points: this class draws guide lines
		// on 18, section points and lines on 13 and measured points on 2.
		communicate.gl_removeLineAll(18);
		communicate.gl_removeLineAll(13);
		
		communicate.gl_removePointAll(13);
		communicate.gl_removePointAll(2);
		
		if (mGLView != null) {
			mGLView.requestRender();
		}
		
		//draw minimap
		webview_minimap.loadUrl("javascript:polaMap.removeAllCrossLine()");
	}

	private void setDefaultUi() {
		lin_common_spinner.setVisibility(View.VISIBLE);
	}

	private void loadDB() {
		try {
			// The database is read only while pList is empty, so later calls reuse the same
			// station list.
			if (pList == null || pList.size() == 0) {
				//cs point list
				pList = PolaCrossStakeoutVpointDB.selectVpointListByCswIdx(app, app.getCrossStaekoutWorkSelectedIdx());
			}
			
			//spinner point list load
			pNameList.clear();
			// pNameList is cleared and refilled from pList in order, which keeps spinner positions
			// aligned with pList indices.
			for (CrossStakeoutVpointVO item : pList) {
				pNameList.add(StnDispType.getStationName(item.getpName(), false));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setSpinnerAdapter() {
		try {
			// Adapter items use a custom spinner layout and a custom dropdown layout.
			adapter_point = new ArrayAdapter<String>(mActivity, R.layout.spinner_custom_item3, pNameList);
			adapter_point.setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
			spinner_point.setAdapter(adapter_point);
			adapter_point.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 중심말뚝위치를 그리고 해당 measurepoint 를 반환
	 * @param pos
	 * @return
	 */
	private measurepoint drawCrossCenterPoint(int pos) {
		// Returns null if any step throws, for example when pos is outside pList.
		measurepoint mp = null;
		try {
			// Removes the previous section's points on layer 13 before drawing the new centre.
			mGLView.action_gl_removePointAll(13); //기존 drawtype point 삭제
			
			CrossStakeoutVpointVO item = pList.elementAt(pos);
			// Mapping type 0 builds the centre stake; drawTpCrossLine requests types 1 and 2 for
			// the left and right points.
			mp = Util.getMappingMeasureInfo(item, 0, mDisplayValue, mCoord);
			
			double z = mp.getOriginZ();
			String pName = StnDispType.getStationName(item.getpName(), true); 
			// The centre is drawn at section offset 0 and its own height in blue; its pick index
			// is the station idx, positive, while left break points use negated idx.
			communicate.gl_drawCSPoint(13, coordMagnify(0f), coordMagnify((float)z), coordMagnify(0f), "", pName, "", item.getIdx(), Color.BLUE);//Spinner선택 시 중앙에 확실하게 표시
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mp;
	}

	/**
	 * 선택한 종단의 횡단기호설정 정보를 로드한다.
	 * @param pos
	 */
	private void loadTpDbInfo(int pos) {
		try {
			//tpLeft, tpRight 전역변수 설정
			int tpLeftIdx = pList.elementAt(pos).getTpLeft();
			// lrType 0 loads both sides, 1 only the left and 2 only the right; a side outside its
			// allowed types is set to null.
			int tpRightIdx = pList.elementAt(pos).getTpRight();
			if (pList.elementAt(pos).getLrType() == 0 || pList.elementAt(pos).getLrType() == 1) {
				// When the index is -1 or no template row is found, tpLeft is not reassigned in
				// this branch.
				if (tpLeftIdx != -1) {
					//template info
					Vector<CrossStakeoutTemplateVO> selectTemp = PolaTemplateListDB.selectOneByIdx(app, tpLeftIdx);
					if (selectTemp.size() > 0) {
						this.tpLeft = selectTemp.elementAt(0);
						//template bp list
						Vector<CrossStakeoutTemplateBpVO> bplist = PolaTemplateBpDB.selectBpListByTpIdx(app, tpLeftIdx);
						this.tpLeft.setBpList(bplist);
					}
				}
			} else {
				this.tpLeft = null;
			}

			//오른쪽 구간 설정
			if (pList.elementAt(pos).getLrType() == 0 || pList.elementAt(pos).getLrType() == 2) {
				if (tpRightIdx != -1) {
					Vector<CrossStakeoutTemplateVO> selectTemp = PolaTemplateListDB.selectOneByIdx(app, tpRightIdx);
					if (selectTemp.size() > 0) {
						this.tpRight = selectTemp.elementAt(0);
						//template bp list
						Vector<CrossStakeoutTemplateBpVO> bplist = PolaTemplateBpDB.selectBpListByTpIdx(app, tpRightIdx);
						this.tpRight.setBpList(bplist);
					}
				}
			} else {
				this.tpRight = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 단면 그리기
	 * @param pos
	 */
	private void drawTpCrossLine(int pos) {
		try { //단면 그리기
			//boundary 용량 계산을 위한 설정
			cross_boundary_max[0] = 0;
			cross_boundary_max[1] = mCenter.getZ();
			cross_boundary_min[0] = 0;
			cross_boundary_min[1] = mCenter.getZ();
			
			// Left and right mapping points are rebuilt for each station before any break point is
			// converted to NEZ.
			CrossStakeoutVpointVO item = pList.elementAt(pos);
			//left and right measurepoint set
			this.mLeft = Util.getMappingMeasureInfo(item, 1, mDisplayValue, mCoord);
			this.mRight = Util.getMappingMeasureInfo(item, 2, mDisplayValue, mCoord);

			//그리기
			if (this.tpLeft != null && this.tpLeft.getBpList().size() > 0) { //왼쪽 횡단 기호설정 그리기
				//선 그리기
				double lstX = 0;
				// Each side is a chain starting at the centre stake, (0, centre Z); each break
				// point is placed relative to the one before it.
				double lstY = mCenter.getZ(); //중심말뚝에서 이은선
				Log.d(TAG, "@@@ cross left");
				// Worked example with centre Z 100: a left break point with hori 2 and vertical
				// type 1 and veri 0.5 gives cX = 0 + 2 × -1 = -2 and cY = 100 - 0.5 = 99.5, drawn
				// from (0, 100) to (-2, 99.5).
				for (int i = 0; i < this.tpLeft.getBpList().size(); i++) {
					CrossStakeoutTemplateBpVO crossVo = this.tpLeft.getBpList().elementAt(i);
					
					//높이 계산
					crossVo.calcHeight();
					
					double cX = lstX + (crossVo.getBpHori() * draw_left_sign);
					double cY;
					// Types 0 and 1 add or subtract veri from the previous height, types 2 and 3
					// add the calculated height, and any other type uses veri as the height
					// itself, not as a change.
					switch (crossVo.getBpVertType()) {
						case 0: //전차이
							cY = crossVo.getBpVeri() + lstY;
							break;
						case 1: //후차이
							cY = (crossVo.getBpVeri() * -1) + lstY;
							break;
						case 2: //하향구배
						case 3: //상향구배
							cY = crossVo.getHeight() + lstY;
							break;
						default:
							cY = crossVo.getBpVeri();
							break;
					}
					Log.d(TAG, "row = " + i + ", hori = " + cX + ", vert = " + cY);

					// Left break point picks use the negated idx, so left and right points with
					// the same idx get different codes; actionSelectPosker compares with Math.abs
					// and the "L" or "R" code.
					int crossCode = -crossVo.getIdx();
					communicate.gl_drawCSPoint(13, coordMagnify((float)cX), coordMagnify((float)cY), coordMagnify(0f), "", crossVo.getBpName(), "L", crossCode, Color.CYAN);
					// Draws the segment from the previous chain point to this one; the line
					// carries the positive idx.
					communicate.gl_drawCSLine(13, coordMagnify((float)lstX), coordMagnify((float)lstY), coordMagnify((float)cX), coordMagnify((float)cY), "", "", "", crossVo.getIdx(), Color.CYAN);
					lstX = cX;
					lstY = cY;
					
					// Stored drawing coordinates are read later by drawConectLine and
					// selectCrossPointTarget to rebuild segments and targets.
					crossVo.setDrawLon(cX);
					crossVo.setDrawHeight(cY);
					
					// 좌표계산
					Vec3 dVec = HVInfoMode.convertNEZBySectPos(cX, cY, mCenter, mLeft, mRight);
					// The converted NEZ x is stored as lat and y as lon; actionSelectPosker
					// reverses this with setX(getLat) and setY(getLon).
					double x = dVec.x;
					double y = dVec.y;
					double z = dVec.z;
					crossVo.setLon(y);
					crossVo.setLat(x);
					crossVo.setHeight(z);
					
					//계산하여 바운더리 용량 계산
					calcBoundaryValue(cX, cY);
				}
				
				//draw minimap
				drawLeftMiniMap(mCenter);
			}
			
			if (this.tpRight != null && this.tpRight.getBpList().size() > 0) { //오른쪽 횡단 기호설정 그리기
				//선 그리기
				double lstX = 0;
				double lstY = mCenter.getZ(); //중심말뚝에서 이은선
				Log.d(TAG, "@@@ cross right");
				for (int i = 0; i < this.tpRight.getBpList().size(); i++) {
					CrossStakeoutTemplateBpVO crossVo = this.tpRight.getBpList().elementAt(i);
					
					//높이 계산
					crossVo.calcHeight();
					
					// Right offsets are added directly, so the right side extends to positive
					// section X.
					double cX = lstX + crossVo.getBpHori();
					double cY;
					switch (crossVo.getBpVertType()) {
						case 0: //전차이
							cY = crossVo.getBpVeri() + lstY;
							break;
						case 1: //후차이
							cY = (crossVo.getBpVeri() * -1) + lstY;
							break;
						case 2: //하향구배
						case 3: //상향구배
							cY = crossVo.getHeight() + lstY;
							break;
						default:
							cY = crossVo.getBpVeri();
							break;
					}
					Log.d(TAG, "row = " + i + ", hori = " + cX + ", vert = " + cY);
					
					// Right break points keep their positive idx as pick code, with "R" as side
					// code.
					communicate.gl_drawCSPoint(13, coordMagnify((float)cX), coordMagnify((float)cY), coordMagnify(0f), "", crossVo.getBpName(), "R", crossVo.getIdx(), Color.CYAN);
					communicate.gl_drawCSLine(13, coordMagnify((float)lstX), coordMagnify((float)lstY), coordMagnify((float)cX), coordMagnify((float)cY), "", "", "", crossVo.getIdx(), Color.CYAN);
					lstX = cX;
					lstY = cY;
					
					crossVo.setDrawLon(cX);
					crossVo.setDrawHeight(cY);
					
					// 좌표계산
					Vec3 dVec = HVInfoMode.convertNEZBySectPos(cX, cY, mCenter, mLeft, mRight);
					double x = dVec.x;
					double y = dVec.y;
					double z = dVec.z;
					crossVo.setLon(y);
					crossVo.setLat(x);
					crossVo.setHeight(z);
					
					//계산하여 바운더리 용량 계산
					calcBoundaryValue(cX, cY);
				}
				
				//draw minimap
				drawRightMiniMap(mCenter);
			}
			
			if (mGLView != null) {
				mGLView.requestRender();
			}
			
			//draw minimap
			webview_minimap.loadUrl("javascript:polaMap.moveCenter('"+ mCenter.getMpLonMap() +"', '"+ mCenter.getMpLatMap() +"')");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 선택한 포인트 연결선 그리기
	 * bp name 으로 연결선 그린다.
	 * @param code
	 * @param name
	 * @param mp
	 */
	private void drawConectLine(String code, String name, measurepoint mp) {
		// Layer 19 holds one segment at a time; it is cleared before a new one is drawn.
		communicate.gl_removeLineAll(19); //기존 guide line 삭제
		
		//get linked point index
		int bp_index = -1;
		// Finds the break point position by name on the side given by code; with any other code,
		// such as "C" for a station, bp_index stays -1 and nothing is drawn or changed.
		if (code.equals("R")) {
			for (int i = 0; i < this.tpRight.getBpList().size(); i++) {
				if (this.tpRight.getBpList().elementAt(i).getBpName().equals(name)) {
					bp_index = i;
					break;
				}
			}
		} else if (code.equals("L")) {
			for (int i = 0; i < this.tpLeft.getBpList().size(); i++) {
				if (this.tpLeft.getBpList().elementAt(i).getBpName().equals(name)) {
					bp_index = i;
					break;
				}
			}
		}
		
		if (bp_index > -1) {
			// The first break point's segment starts at the centre stake, (0, centre Z).
			if (bp_index == 0) { //link to center stake
					//guide line
					CrossStakeoutVpointVO item = pList.elementAt(spinner_point.getSelectedItemPosition());
					// mp is the selected target whose X and Y are section drawing coordinates for
					// a break point.
					communicate.gl_drawCSLine(19, coordMagnify(0f), coordMagnify((float)mCenter.getZ()), coordMagnify((float)mp.getX()), coordMagnify((float)mp.getY()), "", "", "", mp.getMpIndex(), Color.MAGENTA);
				
					//이전 점 좌표
					Vec3 nev = HVInfoMode.convertNEZBySectPos(0, mCenter.getZ(), mCenter, mLeft, mRight);
					// Converts the segment start from section coordinates to NEZ so that calcInfo
					// can compare it with the NEZ target.
					selectBeforePoint.setXYZ(nev.x, nev.y, nev.z);
					
					// isRight chooses the argument order passed to HVInfoMode.calcInfo. Segments
					// that start at the centre stake follow the side of the selected point.
					isRight = code.equals("R");
			} else { // link to before cross point
				CrossStakeoutTemplateBpVO beforeBp;
				if (code.equals("R")) {
					// bp_index is at least 1 here, so the previous entry exists; its stored
					// drawing coordinates are the segment start.
					beforeBp = this.tpRight.getBpList().elementAt(bp_index - 1);
				} else {
					beforeBp = this.tpLeft.getBpList().elementAt(bp_index - 1);
				}
				
				//guide line
				communicate.gl_drawCSLine(19, coordMagnify((float)beforeBp.getDrawLon()), coordMagnify((float)beforeBp.getDrawHeight()), coordMagnify((float)mp.getX()), coordMagnify((float)mp.getY()), "", "", "", mp.getMpIndex(), Color.MAGENTA);

				//이전 점 좌표
				Vec3 nev = HVInfoMode.convertNEZBySectPos(beforeBp.getDrawLon(), beforeBp.getDrawHeight(), mCenter, mLeft, mRight);
				selectBeforePoint.setXYZ(nev.x, nev.y, nev.z);
				
				isRight = code.equals("R")? true : false;
			}
			
			if (mGLView != null) {
				mGLView.requestRender();
			}
		}
	}

	/**
	 * 계산된 바운더리 계산
	 * @param x
	 * @param y
	 */
	private void calcBoundaryValue(double x, double y) {
		// Widens the extent per axis; for example a point (-2, 99.5) against a range X 0..0, Z
		// 100..100 gives X -2..0 and Z 99.5..100.
		if (cross_boundary_max[0] < x) cross_boundary_max[0] = x;
		if (cross_boundary_max[1] < y) cross_boundary_max[1] = y;
		if (cross_boundary_min[0] > x) cross_boundary_min[0] = x;
		if (cross_boundary_min[1] > y) cross_boundary_min[1] = y;
		
		// The scale is recomputed after every break point, so the value after the last point is
		// the one that remains.
		calcScaleValue();
	}
	
	/**
	 * scale 재계산
	 */
	private void calcScaleValue() {
		// Fits the larger span: gap X 20 with gap Z 5 uses 1 / (WORLD_WIDTH / 20), which equals 20
		// / WORLD_WIDTH; if gap Z is larger or equal, DISPLAY_HEIGHT is used.
		float gapX = (float)(cross_boundary_max[0] - cross_boundary_min[0]);
		float gapY = (float)(cross_boundary_max[1] - cross_boundary_min[1]);
		float scaleCal;
		if (gapX > gapY) {
			scaleCal = (1/(Environment.WORLD_WIDTH/gapX));
		} else {
			scaleCal = (1/(Environment.DISPLAY_HEIGHT/gapY));
		}
		// Both the current scale and the stored good scale are replaced; setCsScale later
		// multiplies the current one by 100.
		Environment.mScale = scaleCal;
		Environment.mGoodScale = scaleCal;
	}

	@Override
	protected void drawMiniMapMyPosPosition(double lx, double ly) {
		// Passes the mini map position of the current fix to polaMap.drawMyPosPoint.
		webview_minimap.loadUrl("javascript:polaMap.drawMyPosPoint('"+ lx +"', '"+ ly +"')");
	}
	
	/**
	 * draw mini map pick position
	 * @param lx = lon TM좌표
	 * @param ly = lat TM좌표
	 */
	private void drawMiniMapPickPosition(double lx, double ly) {
		// Android WebView calls must run on the UI thread, so the JavaScript call is posted with
		// runOnUiThread.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webview_minimap.loadUrl("javascript:polaMap.drawPickPoint('"+ lx +"', '"+ ly +"')");
			}
		});
	}
	
	private void removeMiniMapPickPosition() {
		webview_minimap.loadUrl("javascript:polaMap.removePickPoint()");
	}

	/**
	 * 선택한 포인트 정보에 따른 타겟 포인트 설정
	 * @param item
	 */
	private void selectCrossPointTarget(CrossStakeoutTemplateBpVO item) {
		// Break point target: the point is built in section coordinates (X = offset, Y = height, Z
		// 0) and converted to NEZ for distance calculations.
		selectPointType = 2;
		
		selectCrossPointTarget = new measurepoint();
		selectCrossPointTarget.setDisplayValue(mDisplayValue);
		selectCrossPointTarget.setWorkCoord(mCoord);
		selectCrossPointTarget.setXYZ(item.getDrawLon(), item.getDrawHeight(), 0d);
		selectCrossPointTarget.autoCalcByTmNoCalib();
		
		// convertNEZBySectPos takes the origin X and Y as offset and height and returns NEZ
		// relative to this section's reference points.
		Vec3 nev = HVInfoMode.convertNEZBySectPos(selectCrossPointTarget.getOriginX(), selectCrossPointTarget.getOriginY(), mCenter, mLeft, mRight);
		selectTargetPoint = new measurepoint();
		selectTargetPoint.setDisplayValue(mDisplayValue);
		selectTargetPoint.setWorkCoord(mCoord);
		selectTargetPoint.setXYZ(nev.x, nev.y, nev.z);
		try {
			// Fills the uncalibrated coordinates from the calibrated NEZ; if convertCalib returns
			// null or throws, they are not set and the target is still used.
			geopoint tempPoint = Util.convertCalib(mCoord, selectTargetPoint.getOriginX(), selectTargetPoint.getOriginY(), selectTargetPoint.getOriginZ(), false, true);
			if (tempPoint != null) {
				selectTargetPoint.setNoCalibX(tempPoint.getX());
				selectTargetPoint.setNoCalibY(tempPoint.getY());
				selectTargetPoint.setNoCalibZ(tempPoint.getZ());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// mTargetPoint is the target used for stakeout guidance, including the arrow data below.
		mTargetPoint = selectTargetPoint;
		
		if (mTsGuideMode == 3) {
			calcArrowData();
		}
	}

	/**
	 * 선택한 포인트 정보에 따른 타겟 포인트 설정
	 */
	private void selectCrossPointTarget(CrossStakeoutVpointVO item) {
		// Station target: the point is already in NEZ from the station's x, y, z strings, so no
		// section conversion is needed.
		selectPointType = 1;

		selectCrossPointTarget = new measurepoint();
		selectCrossPointTarget.setDisplayValue(mDisplayValue);
		selectCrossPointTarget.setWorkCoord(mCoord);
		selectCrossPointTarget.setLonO(Util.convertStrToDouble(item.getX()));
		selectCrossPointTarget.setLatO(Util.convertStrToDouble(item.getY()));
		selectCrossPointTarget.setHeightO(Util.convertStrToDouble(item.getZ()));
		selectCrossPointTarget.geoid_H = item.getGeoidH();
		selectCrossPointTarget.autoCalcByOneNoCalib();
		
		try {
			measurepoint tempPoint = selectCrossPointTarget;
			geopoint tempPoint2 = Util.convertCalib(mCoord, tempPoint.getOriginX(), tempPoint.getOriginY(), tempPoint.getOriginZ(), false, true);
			if (tempPoint2 != null) {
				tempPoint.setNoCalibX(tempPoint2.getX());
				tempPoint.setNoCalibY(tempPoint2.getY());
				tempPoint.setNoCalibZ(tempPoint2.getZ());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The station target and the section target are the same object, unlike the break point
		// case, where selectTargetPoint is a separate NEZ point.
		mTargetPoint = selectTargetPoint = selectCrossPointTarget;
		
		if (mTsGuideMode == 3) {
			calcArrowData();
		}
	}

	@Override
	protected void actionSelectPosker(PolaPoint item) {
		Log.i(TAG, "select data type = "+ item.getDataType());
		// Data type 2 is handled as a measured point from pCrossList and data type 13 as a section
		// pick; other types do nothing.
		if (item.getDataType() == 2) {
			// 계획점이 선택되었을 때 - 주로 계산점에서 임의측설점으로 计划测量
			measurepoint mp = null;
			// If no index matches, the loop ends with mp set to the last element, and that point
			// is centred and shown.
			for (int i=0; i<pCrossList.size(); i++) {
				mp = pCrossList.elementAt(i);
				if (mp.getMpIndex() == item.getIndex()) {
					break;
				}
			}
			
			if (mp != null) {
				// Converts the measured point's NEZ into section coordinates so the view can
				// centre on it in the profile.
				Vec3 nev = convertProjection(mp.getOriginX(), mp.getOriginY(), mp.getOriginZ());
				communicate.gl_movePositionANDZoom(coordMagnify((float)nev.x), coordMagnify((float)nev.y), Environment.mScale);
			}
			
			createPointInfoPopup(mp); //save point info popup
		} else if (item.getDataType() == 13) {
			// 단면이 선택되었을 때
			measurepoint cp = null;
			// Picks are resolved by side code: "R" and "L" search the template break points by the
			// absolute pick index, and any other code searches the stations.
			if (item.getCode().equals("R")) {
				for (int i = 0; i < this.tpRight.getBpList().size(); i++) {
					CrossStakeoutTemplateBpVO crossVo = this.tpRight.getBpList().elementAt(i);
					// Math.abs undoes the negation applied to left pick codes in drawTpCrossLine.
					if (crossVo.getIdx() == Math.abs(item.getIndex())) {
						//select cross point target 설정
						selectCrossPointTarget(crossVo);
						
						cp = new measurepoint();
						cp.setDisplayValue(mDisplayValue);
						cp.setWorkCoord(mCoord);
						// cp gets the NEZ values that drawTpCrossLine stored, swapping lat and lon
						// back into X and Y.
						cp.setX(crossVo.getLat());
						cp.setY(crossVo.getLon());
						cp.setZ(crossVo.getHeight());
						cp.autoCalcByTmNoCalib();
						break;
					}
				}
			} else if (item.getCode().equals("L")) {
				for (int i = 0; i < this.tpLeft.getBpList().size(); i++) {
					CrossStakeoutTemplateBpVO crossVo = this.tpLeft.getBpList().elementAt(i);
					if (crossVo.getIdx() == Math.abs(item.getIndex())) {
						//select cross point target 설정
						selectCrossPointTarget(crossVo);
						
						cp = new measurepoint();
						cp.setDisplayValue(mDisplayValue);
						cp.setWorkCoord(mCoord);
						cp.setX(crossVo.getLat());
						cp.setY(crossVo.getLon());
						cp.setZ(crossVo.getHeight());
						cp.autoCalcByTmNoCalib();
						break;
					}
				}
			} else {
				for (int i = 0; i < pList.size(); i++) {
					CrossStakeoutVpointVO vpoint = pList.elementAt(i);
					if (vpoint.getIdx() == Math.abs(item.getIndex())) {
						//select cross point target 설정
						selectCrossPointTarget(vpoint);
						
						cp = new measurepoint();
						cp.setDisplayValue(mDisplayValue);
						cp.setWorkCoord(mCoord);
						cp.setLonO(Util.convertStrToDouble(vpoint.getX()));
						cp.setLatO(Util.convertStrToDouble(vpoint.getY()));
						cp.setHeightO(Util.convertStrToDouble(vpoint.getZ()));
						cp.autoCalcByOneNoCalib();
						break;
					}
				}
			}
			
			// Adds uncalibrated coordinates to cp; a failed conversion leaves them unset.
			if (cp != null) {
				try {
					geopoint geopoint = Util.convertCalib(mCoord, cp.getOriginX(), cp.getOriginY(), cp.getOriginZ(), false, true);
					if (geopoint != null) {
						cp.setNoCalibX(geopoint.getX());
						cp.setNoCalibY(geopoint.getY());
						cp.setNoCalibZ(geopoint.getZ());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The segment is drawn only for "L" and "R"; for stations drawConectLine finds no
			// break point name.
			drawConectLine(item.getCode(), item.getName(), selectCrossPointTarget);
			// Marks the picked point on the mini map using cp's map coordinates.
			drawMiniMapPickPosition(cp.getMpLonMap(), cp.getMpLatMap());
		}
	}

	@Override
	protected void drawLockGuideLine(measurepoint mp) {
		// Clears the guide line layer first so that lines from the previous fix do not accumulate.
		communicate.gl_removeLineAll(18);
		// Every mode draws the profile guide lines; mode -1 adds the horizontal and
		// vertical-position lines and mode 1 adds the normal line.
		switch (HVInfoMode.getMode()) {
			case -1:
				//draw guide line
				drawGuideLine(mp);
				//draw horizontal line
				drawHorizontalGeoidGuideLine(mp);
				break;
			case 0:
				//draw guide line
				drawGuideLine(mp);
				break;
			case 1:
				//draw guide line
				drawGuideLine(mp);
				//draw vertical line
				drawVerticalGuideLine(mp);
				break;
			case 2:
				//draw guide line
				drawGuideLine(mp);
				break;
			case 3:
				//draw guide line
				drawGuideLine(mp);
				break;
		}
	}

	/**
	 * 지오이드 수평설정
	 * @param mp
	 */
	protected void drawHorizontalGeoidGuideLine(measurepoint mp) {
		// Requires a target; until one is selected, nothing is drawn and the distance texts stay
		// as they were.
		try {
			if (selectCrossPointTarget == null) {
				return;
			}
			if (pList == null || pList.size() < 0) {
				return;
			}
			
			// Projects the current NEZ into section coordinates as the common end of both lines
			// drawn here.
			Vec3 mPointNev = convertProjection(mp.getOriginX(), mp.getOriginY(), mp.getOriginZ());
			mPointForHvInfo.setXYZ(mp.getOriginX(), mp.getOriginY(), mp.getOriginZ());
			//hv info calculate
			HVInfo info;
			// isRight only swaps the before and target arguments of calcInfo; the remaining
			// arguments are the same in both calls.
			if (isRight) {
				info = HVInfoMode.calcInfo(mPointForHvInfo, selectBeforePoint, selectTargetPoint, sectStartPos, sectEndPos, true, false);
			} else {
				info = HVInfoMode.calcInfo(mPointForHvInfo, selectTargetPoint, selectBeforePoint, sectStartPos, sectEndPos, true, false);
			}
			
			if (info != null) {
				//지오이드 수평위치
				if (info.getHorzPos() != null) {
					// The horizontal position from calcInfo is in NEZ and is converted to section
					// coordinates before drawing.
					measurepoint pp = new measurepoint();
					pp.setDisplayValue(mDisplayValue);
					pp.setWorkCoord(mCoord);
					pp.setXYZ(info.getHorzPos().x, info.getHorzPos().y, info.getHorzPos().z);
					
					Vec3 nev = HVInfoMode.convertSectPosByNEZ(pp, mCenter, mLeft, mRight);
					communicate.gl_drawLine(18, coordMagnify((float)nev.x), coordMagnify((float)nev.y), coordMagnify((float)mPointNev.x), coordMagnify((float)mPointNev.y), "", "", "", -100, Color.BLUE);

					// A distance is shown with four decimals only when the result exists and is
					// marked valid; every other case shows "------".
					if (info.getResult() != null) {
						if (info.getResult().isValidHorz()) {
							double gp = info.getResult().getHorzDist();
							tv_cs_horizontal.setText(String.format("%.4f", gp));
						} else { //문자열 미표시
							tv_cs_horizontal.setText("------");
						}
					} else {
						tv_cs_horizontal.setText("------");
					}
				} else {
					tv_cs_horizontal.setText("------");
				}
				
				//지오이드 높이위치
				if (info.getVertPos() != null) {
					measurepoint pp = new measurepoint();
					pp.setDisplayValue(mDisplayValue);
					pp.setWorkCoord(mCoord);
					pp.setXYZ(info.getVertPos().x, info.getVertPos().y, info.getVertPos().z);
					
					Vec3 nev = HVInfoMode.convertSectPosByNEZ(pp, mCenter, mLeft, mRight);
					communicate.gl_drawLine(18, coordMagnify((float)nev.x), coordMagnify((float)nev.y), coordMagnify((float)mPointNev.x), coordMagnify((float)mPointNev.y), "", "", "", -100, Color.BLUE);
					
					if (info.getResult() != null) {
						if (info.getResult().isValidVert()) {
							double gp = info.getResult().getVertDist();
							tv_cs_geoid.setText(String.format("%.4f", gp));
						} else { //문자열 미표시
							tv_cs_geoid.setText("------");
						}
					} else {
						tv_cs_geoid.setText("------");
					}
				} else {
					tv_cs_geoid.setText("------");
				}

				if (mGLView != null) {
					mGLView.requestRender();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 수직설정
	 * @param mp
	 */
	protected void drawVerticalGuideLine(measurepoint mp) {
		try {
			if (selectCrossPointTarget == null) {
				return;
			}
			if (pList == null || pList.size() < 0) {
				return;
			}
			
			Vec3 mPointNev = convertProjection(mp.getOriginX(), mp.getOriginY(), mp.getOriginZ());
			mPointForHvInfo.setXYZ(mp.getOriginX(), mp.getOriginY(), mp.getOriginZ());
			//hv info calculate
			HVInfo info;
			// Same calcInfo call as drawHorizontalGeoidGuideLine, so both methods compute against
			// the same before and target points.
			if (isRight) {
				info = HVInfoMode.calcInfo(mPointForHvInfo, selectBeforePoint, selectTargetPoint, sectStartPos, sectEndPos, true, false);
			} else {
				info = HVInfoMode.calcInfo(mPointForHvInfo, selectTargetPoint, selectBeforePoint, sectStartPos, sectEndPos, true, false);
			}
			
			if (info != null) {
				//법선 위치
				if (info.getNormalPos() != null) {
					measurepoint pp = new measurepoint();
					pp.setDisplayValue(mDisplayValue);
					pp.setWorkCoord(mCoord);
					pp.setXYZ(info.getNormalPos().x, info.getNormalPos().y, info.getNormalPos().z);
					
					Vec3 nev = HVInfoMode.convertSectPosByNEZ(pp, mCenter, mLeft, mRight);
					communicate.gl_drawLine(18, coordMagnify((float)nev.x), coordMagnify((float)nev.y), coordMagnify((float)mPointNev.x), coordMagnify((float)mPointNev.y), "", "", "", -100, Color.BLUE);
					
					if (info.getResult() != null) {
						if (info.getResult().isValidNorm()) {
							double gp = info.getResult().getNormDist();
							tv_cs_vertical.setText(String.format("%.4f", gp));
						} else { //문자열 미표시
							tv_cs_vertical.setText("------");
						}
					} else {
						tv_cs_vertical.setText("------");
					}
				} else {
					tv_cs_vertical.setText("------");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 계획예상점에 대한 종/횡 가이드 선 그리기
	 * @param mp
	 */
	protected void drawGuideLine(measurepoint mp) {
		//가로선
		double cZ = mp.getOriginZ();
		// Horizontal line at the current height spanning the profile's X extent.
		communicate.gl_drawLine(18, coordMagnify((float)cross_boundary_max[0]), coordMagnify((float)cZ), coordMagnify((float)cross_boundary_min[0]), coordMagnify((float)cZ), "", "", "", -100, Color.DKGRAY);
		
		double y;
		if (mp.getY() > cross_boundary_max[0]) {
			y = cross_boundary_max[0];
		} else if (mp.getY() < cross_boundary_min[0]) {
			y = cross_boundary_min[0];
		} else {
			y = mp.getY();
		}
		// Vertical line at the current position's section X.
		Vec3 nev = convertProjection(mp.getOriginX(), mp.getOriginY(), mp.getOriginZ());
		if (nev != null) {
			// Spans the profile height and the current height; for example a profile Z range
			// 98..101 with current height 102 gives 102 down to 98.
			double topZ = (cross_boundary_max[1] >= cZ) ? cross_boundary_max[1] : cZ;
			double bottomZ = (cross_boundary_min[1] <= cZ) ? cross_boundary_min[1] : cZ;
			
			//세로선
			communicate.gl_drawLine(18, coordMagnify((float)nev.x), coordMagnify((float)topZ), coordMagnify((float)nev.x), coordMagnify((float)bottomZ), "", "", "", -100, Color.DKGRAY);
		}

		if (mGLView != null) {
			mGLView.requestRender();
		}
	}

	/**
	 * 매시간 마다 호출 - 재측정 사항 고려하여 처리
	 */
	protected void checkMeasure() {
		// Called after each sample is added; hides the progress bar once the sample count equals
		// the measure count in M_INFO.
		int instantSize = vec_measure_result.size();
		
		//재측정 처리
		if (instantSize == app.getM_INFO().getMeasure_count()) {
			progress_measure_result.setVisibility(View.GONE);
		}
		
		//display result
		tv_get_measure_count.setText(String.valueOf(instantSize));
		
		// calcMeasureResult combines the collected samples into one item, from which the result
		// point is rebuilt on every call.
		MeasureInfoItem measureResult = calcMeasureResult();
		m_result_point = new measurepoint();
		
		m_result_point.setDisplayValue(mDisplayValue);
		m_result_point.setWorkCoord(mCoord);
		
		m_result_point.setLonNmeaOne(measureResult.getNmea_lon());
		m_result_point.setLatNmeaOne(measureResult.getNmea_lat());
		m_result_point.setHeightNmeaOne(measureResult.getNmea_height());
		
		m_result_point.setPdop(Util.AppPointDecimal(measureResult.getPdop(), 3));
		m_result_point.setMpHdop(Util.AppPointDecimal(measureResult.getHdop(), 3));
		m_result_point.setMpVdop(Util.AppPointDecimal(measureResult.getVdop(), 3));
		m_result_point.setRmsh(Util.AppPointDecimal(measureResult.getHrms(), 3));
		m_result_point.setRmsv(Util.AppPointDecimal(measureResult.getVrms(), 3));
		
		m_result_point.setMpSatGpsNum(measureResult.getSat_num());
		m_result_point.setMpSolution(measureResult.getSolution());
		
		// The NMEA values are converted first, then the geoid height is set before autoCalcByOne
		// computes the final coordinates.
		m_result_point.autoCalcNmeaToOne();
		
		m_result_point.geoid_H = measureResult.getGeoid_h();
		m_result_point.autoCalcByOne();
		
		// X is shown from getOriginX while Y and Z come from getY and getZ.
		tv_result_x.setText(Util.AppPointDecimalString(m_result_point.getOriginX(), coord_decimal_num));
		tv_result_y.setText(Util.AppPointDecimalString(m_result_point.getY(), coord_decimal_num));
		tv_result_z.setText(Util.AppPointDecimalString(m_result_point.getZ(), coord_decimal_num));
		
		tv_result_pdop.setText(Util.AppPointDecimalString(measureResult.getPdop(), 3));
		tv_result_hrms.setText(Util.AppPointDecimalString(measureResult.getHrms(), 3));
		tv_result_vrms.setText(Util.AppPointDecimalString(measureResult.getVrms(), 3));
		
		//측정완료
		if (instantSize == measure_option.getMeasure_count()) {
			//재측정 포함
			Util.playAlarmSound(mActivity, appFinalSound);
			// Completion is reached when the sample count equals measure_option's count; the mode
			// then leaves measuring, so later fixes add no samples.
			setMeasureMode(1);

			//autosave check와 popup visible check 를 고려하여 처리한다.
			boolean autoSave = pref.getBoolean("MEASURE_RESULT_AUTOSAVE", false);
			// Without auto save the result is drawn as a red temporary point named "temp_" plus
			// the option's point name on layer 7, replacing any previous temporary point.
			if (!autoSave) { //포인트 자동 저장하지 않을경우
				//remove tmp point
				communicate.gl_removePointAll(7);
				
				//point draw
				String tmpPName = "temp_"+ measure_option.getPoint_name();
				Vec3 nev = convertProjection(m_result_point.getOriginX(), m_result_point.getOriginY(), m_result_point.getOriginZ());
				communicate.gl_drawPoint(7, coordMagnify((float)nev.x), coordMagnify((float)nev.y), "", tmpPName, "", 0, Color.RED);
				//show point
				communicate.gl_movePositionANDZoom(coordMagnify((float)nev.x), coordMagnify((float)nev.y), Environment.mScale);
			} else { //포인트 자동 저장할경우
				// With auto save the point goes straight to the add request; its reply arrives in
				// ariseGenEvent as 14200.
				saveMeasure(); //point save
			}
		}
	}

	/**
	 * Sets mode 2 so that getGGA_info starts collecting again, then clears the samples and the
	 * result fields.
	 */
	@Override
	protected void reStartMeasure() {
		//연속측정 중지 상태 및 live 설정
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

		// A fresh measure option is created for the repeated measurement.
		createMeasureOption();
		
		// Removes the temporary result point from the previous run.
		communicate.gl_removePointAll(7);
	}

	@Override
	protected void saveMeasure() {
		// Requires an option, a result point and at least one sample; otherwise only the measuring
		// message is shown.
		if (measure_option == null || m_result_point == null || vec_measure_result == null || vec_measure_result.size() == 0 ) {
			Util.showToast(mActivity, R.string.measuring);
			return;
		}
		
		//연속측정 중지 상태 및 live 설정
		if (measure_option.getMeasure_count() != vec_measure_result.size() ) {
			// Saving before the required count was reached stops collection by switching to mode
			// 1.
			Util.playAlarmSound(mActivity, appFinalSound);
			setMeasureMode(1);
		}
		
		//measurepoint setting
		m_result_point.setMeasurePointName(measure_option.getPoint_name());
		m_result_point.setPrepoint_connect(measure_option.getPoint_connect());
		m_result_point.setSamepoint_connect(measure_option.getCode_connect());
		m_result_point.setAnttenaHeight(measure_option.getAnt_height());
		m_result_point.setRepeat(vec_measure_result.size());

		// Links the point to the selected station by the station idx; the spinner position must
		// index pList.
		m_result_point.setPlanSurveyPointIndex(pList.elementAt(spinner_point.getSelectedItemPosition()).getIdx());
		m_result_point.setMpType(40);
		
		//코드 설정 처리
		code codeInfo = getCodeInfo();
		if (codeInfo != null) {
			m_result_point.setCodetoMeasure(codeInfo);
		}
		
		// The start date comes from the first sample and the end date from the last; with one
		// sample both use the same time.
		if (vec_measure_result.size() > 0) {
			if (vec_measure_result.size() == 1) {
				//연속측정 시작/종료 시간
				m_result_point.setMpDate(Util.convertGGATime(vec_measure_result.elementAt(0).getDate()));
				m_result_point.setMpEndDate(Util.convertGGATime(vec_measure_result.elementAt(0).getDate()));
			} else {
				//연속측정 시작/종료 시간
				m_result_point.setMpDate(Util.convertGGATime(vec_measure_result.elementAt(0).getDate()));
				m_result_point.setMpEndDate(Util.convertGGATime(vec_measure_result.elementAt(vec_measure_result.size()-1).getDate()));
			}
		}
		
		// The name from measure_option set above is replaced by the current M_INFO point name,
		// which is the one saved.
		String pName = app.getM_INFO().getPoint_name();
		m_result_point.setMeasurePointName(pName);
		
		//add point
		Vector<measurepoint> vp = new Vector<measurepoint>();
		vp.add(m_result_point);

		listpage curPage = new listpage();
		curPage.startPage = 0;
		curPage.itemCount = 10;
		curPage.pick_SurveyPointIndex = pList.elementAt(spinner_point.getSelectedItemPosition()).getIdx();
        curPage.pick_SurveyKind = 40;
		// Sends the point as a one-element list with survey kind 40; ariseGenEvent handles the
		// reply and advances the point name.
		cross_operation.Add_Job(vp, curPage);
	}

	@Override
	protected void stopMeasure() {
		//reset stop
		setMeasureMode(1);
		// Clearing the option makes saveMeasure and saveMeasureTS show the measuring message until
		// a new measurement starts.
		vec_measure_result.clear();
		measure_option = null;
		
		lin_result_popup.setVisibility(View.GONE);
		lin_seq_result_popup.setVisibility(View.GONE);
		
		communicate.gl_removePointAll(7);
	}

	@Override
	protected void getGNGSA_info(String[] gsaDataArr, String[] gsavData) throws Exception {
		// Defaults are set before parsing, so a failed parse shows "0.0" for the values not yet
		// read.
		PDOP = "0.0";
		HDOP = "0.0";
		VDOP = "0.0";
		HRMS = "0.0";
		VRMS = "0.0";
		try {
			// PDOP, HDOP and VDOP are taken as the last three fields of the sentence array.
			PDOP = Util.convertStr(gsaDataArr[gsaDataArr.length - 3]).trim();
			HDOP = Util.convertStr(gsaDataArr[gsaDataArr.length - 2]).trim();
			VDOP = Util.convertStr(gsaDataArr[gsaDataArr.length - 1]).trim();

			// Removes the checksum part; for example "1.5*3A" becomes "1.5".
			if (VDOP.contains("*")) {
				int spot = VDOP.indexOf("*");
				VDOP = VDOP.substring(0, spot);
			}

			// HRMS and VRMS come from the first two entries of the second array.
			HRMS = Util.convertStr(gsavData[0]).trim();
			VRMS = Util.convertStr(gsavData[1]).trim();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The finally block updates the views even when parsing threw, and hides the RMS
			// values when the app is set not to show them.
			tv_pdop.setText(PDOP);
			tv_hrms.setText(HRMS);
			tv_vrms.setText(VRMS);
			tv_hdop.setText(HDOP);
			tv_vdop.setText(VDOP);

			if(!app.isDisplay_rms()) {
				tv_hrms.setText("-");
				tv_vrms.setText("-");
			}
		}
	}

	@Override
	protected void getGNGSA_simul_info(String gsaData, int paseType) throws Exception {
		PDOP = "0.0";
		HDOP = "0.0";
		VDOP = "0.0";
		HRMS = "0.0";
		VRMS = "0.0";
		try {
			// The split limit -1 keeps trailing empty fields, so positions counted from the end
			// stay fixed.
			String[] sp = gsaData.split("\\,", -1); // -1 빈값
			VDOP = Util.convertStr(sp[sp.length - 1]).trim();
			if (VDOP.contains("*")) {
				int spot = VDOP.indexOf("*");
				VDOP = VDOP.substring(0, spot);
			}
			
			// A one-character last field means the sentence carries one extra field after VDOP, so
			// the DOPs move one position left; for example "...,1.8,0.9,1.5,1*3A" gives PDOP 1.8,
			// HDOP 0.9, VDOP 1.5.
			if (VDOP.length() == 1) { //pk7710
				PDOP = Util.convertStr(sp[sp.length - 4]).trim();
				HDOP = Util.convertStr(sp[sp.length - 3]).trim();
				VDOP = Util.convertStr(sp[sp.length - 2]).trim();
			} else {
				PDOP = Util.convertStr(sp[sp.length - 3]).trim();
				HDOP = Util.convertStr(sp[sp.length - 2]).trim();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// In this path the HRMS and VRMS views show HDOP and VDOP.
			tv_pdop.setText(PDOP);
			tv_hrms.setText(HDOP);
			tv_vrms.setText(VDOP);
			
			if(!app.isDisplay_rms()) {
				tv_hrms.setText("-");
				tv_vrms.setText("-");
			}
		}
	}

	@Override
	protected void getGPGSA_simul_info(String gsaData, int paseType) throws Exception {
		PDOP = "0.0";
		HDOP = "0.0";
		VDOP = "0.0";
		HRMS = "0.0";
		VRMS = "0.0";
		try {
			String[] sp = gsaData.split("\\,", -1); // -1 빈값
			// Without the extra field, the last three fields are PDOP, HDOP and VDOP.
			PDOP = Util.convertStr(sp[sp.length - 3]).trim();
			HDOP = Util.convertStr(sp[sp.length - 2]).trim();
			VDOP = Util.convertStr(sp[sp.length - 1]).trim();
			if (VDOP.contains("*")) {
				int spot = VDOP.indexOf("*");
				VDOP = VDOP.substring(0, spot);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			tv_pdop.setText(PDOP);
			tv_hrms.setText(HDOP);
			tv_vrms.setText(VDOP);

			if(!app.isDisplay_rms()) {
				tv_hrms.setText("-");
				tv_vrms.setText("-");
			}
		}
	}

	@Override
	protected void exeMeasure() {
        // Model position 0 skips the connected device check.
        if (mGpsModelPos != 0) {
            if (!Util.checkConnectDevice(mActivity)) {
                Util.showToast(mActivity, R.string.no_detect_device);
                return;
            }
        }
		
		// A selected station is required because saving reads pList at the spinner position.
		if (spinner_point.getSelectedItemPosition() != -1) {
			createMeasureOption();
			startMeasure();
		} else {
			Toast.makeText(mActivity, R.string.please_select_design_point, Toast.LENGTH_SHORT).show();
		}
	}
	
	protected void startMeasure() {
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
		// Measure type 2 shows the continuous result popup; other types show the fixed popup with
		// auto save or manual save buttons chosen from the stored preference.
		if (app.getM_INFO().getMeasure_type() == 2) {
			lin_seq_result_popup.setVisibility(View.VISIBLE);
		} else {
			//default popup
			lin_result_popup.setVisibility(View.VISIBLE);
			
			SharedPreferences sharedPreferences = app.getPreferencesManager().getSharedPreferences();
			boolean autoSave = sharedPreferences.getBoolean("MEASURE_RESULT_AUTOSAVE", false);
			if (autoSave) { //자동저장
				lin_btn_auto_save.setVisibility(View.VISIBLE);
				lin_btn_not_auto_save.setVisibility(View.GONE);
			} else {
				lin_btn_auto_save.setVisibility(View.GONE);
				lin_btn_not_auto_save.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void saveMeasureTS() {
		// Needs a current position and a TS data record before saving.
		if (get_m_point == null || mTSDataVO == null) {
			Util.showToast(mActivity, R.string.measuring);
			return;
		}

		//measure option
		createMeasureOption();

		//measurepoint object copy - distomat point entity set into measurepoint
		try {
			// A JSON round trip through Gson gives a separate copy, so the next GGA fix, which
			// replaces get_m_point, cannot change the saved point; on failure the current object
			// is used itself.
			String tmpStr = new Gson().toJson(get_m_point);
			m_result_point = new Gson().fromJson(tmpStr, measurepoint.class);
		} catch (Exception e) {
			e.printStackTrace();
			m_result_point = get_m_point;
		}
		
		if (measure_option == null || m_result_point == null || vec_measure_result == null ) {
			Util.showToast(mActivity, R.string.measuring);
			return;
		}
		
		//연속측정 중지 상태 및 live 설정
		if (measure_option.getMeasure_count() != vec_measure_result.size() ) {
			Util.playAlarmSound(mActivity, appFinalSound);
			setMeasureMode(1);
		}

		//measurepoint setting
		m_result_point.setMeasurePointName(measure_option.getPoint_name());
		m_result_point.setPrepoint_connect(measure_option.getPoint_connect());
		m_result_point.setSamepoint_connect(measure_option.getCode_connect());
		m_result_point.setAnttenaHeight(measure_option.getAnt_height());
		m_result_point.setRepeat(vec_measure_result.size()); //repeat setting

		// Stores the TS data for this point name with type 22; the record is inserted into
		// TSDataDB when the add reply succeeds.
		mTSDataVO.setDataForSave(GLV.tsBsData, app.getCurrentWorkInfo(), measure_option.getPoint_name(), 22); //TS 측정 데이터 및 측정포인트 정보 저장

		//cross stakeout point index
		m_result_point.setPlanSurveyPointIndex(pList.elementAt(spinner_point.getSelectedItemPosition()).getIdx());
		m_result_point.setMpType(40);
		
		//코드 설정 처리
		code codeInfo = getCodeInfo();
		if (codeInfo != null) {
			m_result_point.setCodetoMeasure(codeInfo);
		}
		
		if (vec_measure_result.size() > 0) {
			if (vec_measure_result.size() == 1) {
				//연속측정 시작/종료 시간
				m_result_point.setMpDate(Util.convertGGATime(vec_measure_result.elementAt(0).getDate()));
				m_result_point.setMpEndDate(Util.convertGGATime(vec_measure_result.elementAt(0).getDate()));
			} else {
				//연속측정 시작/종료 시간
				m_result_point.setMpDate(Util.convertGGATime(vec_measure_result.elementAt(0).getDate()));
				m_result_point.setMpEndDate(Util.convertGGATime(vec_measure_result.elementAt(vec_measure_result.size()-1).getDate()));
			}
		}
		
		String pName = app.getM_INFO().getPoint_name();
		m_result_point.setMeasurePointName(pName);
		
		//add point
		Vector<measurepoint> vp = new Vector<measurepoint>();
		vp.add(m_result_point);

		listpage curPage = new listpage();
		curPage.startPage = 0;
		curPage.itemCount = 10;
		curPage.pick_SurveyPointIndex = m_result_point.getPlanSurveyPointIndex();
        curPage.pick_SurveyKind = 40;
		// Unlike saveMeasure, this request also carries the cross stakeout work index of the
		// selected station.
		curPage.crossStakeoutWorkIndex = pList.elementAt(spinner_point.getSelectedItemPosition()).getCswIdx();
		cross_operation.Add_Job(vp, curPage);
	}

	@Override
	protected void getGGA_info(String data, int parseType) throws Exception {
		try {
			// Ignores empty input and sentences without GGA before any display is touched.
			if (data.equals("")) {
				return;
			}
			if (!data.contains("GGA")) {
				return;
			}
			setRTKConnectInfo(ibtn_rtk, parseType);

			// substring(7) drops the seven-character sentence header such as "$GPGGA,", so index 0
			// is the time; the -1 limit keeps empty fields.
			String[] shaBuffer = data.substring(7).trim().split("\\,", -1);// -1 빈값 인식
			// An empty latitude field clears the current position and shows the no-signal state.
			if (shaBuffer[1].toString().trim().equals("")) {
				get_m_point = null;
				noGpsSignalDisplay();
				setRefStationState(img_ref_state, "");
				return;
			}
			this.get_m_point = new measurepoint();
			get_m_point.setDisplayValue(mDisplayValue);
			get_m_point.setWorkCoord(mCoord);

			lastGGA = shaBuffer;
            String date = shaBuffer[0].toString().trim();
			double nmea_lat = Double.parseDouble(shaBuffer[1].toString().trim());
			double nmea_lon = Double.parseDouble(shaBuffer[3].toString().trim());

			// Under the standard GGA layout, field 5 is the fix quality, 6 the satellite count, 8
			// the altitude, 10 the geoid separation, 12 the correction age and 13 the station id
			// with checksum.
			gps_type = Integer.parseInt(shaBuffer[5].toString().trim());
			String satelite = shaBuffer[6].toString().trim();
			String geoid_h = shaBuffer[8].toString().trim();
			String height = shaBuffer[10].toString().trim();
			String sec = shaBuffer[12].toString().trim();
			String ddi = shaBuffer[13].toString().trim();

			String checksum = "";
			String refStation = "";
			// Splits "station*checksum" at the asterisk; without an asterisk both values stay
			// empty.
			if (!StringUtils.isEmpty(ddi)) { // refrence station data setting. and checksum data setting.
				if (ddi.contains("*")) {
					int spot = ddi.indexOf("*");
					refStation = ddi.substring(0, spot);
					checksum = ddi.substring(spot);
				}
			}
			setRefStationState(img_ref_state, refStation);

			get_m_point.setLatNmeaOne(nmea_lat);
			get_m_point.setLonNmeaOne(nmea_lon);
			get_m_point.setMpSolution(gps_type);
			get_m_point.setMpSatGpsNum(Integer.parseInt(satelite));

			// The height is the sum of fields 8 and 10, which under the standard GGA layout is
			// altitude plus geoid separation, giving the ellipsoidal height.
			double gps_height = Double.parseDouble(height) + Double.parseDouble(geoid_h);
			
			get_m_point.setHeightNmeaOne(gps_height);

			get_m_point.autoCalcNmeaToOne();
			// The geoid height is computed from the position after the NMEA conversion and before
			// the final calculation.
			get_m_point.geoid_H = Util.getGeoidHeight(mActivity, get_m_point);
			get_m_point.autoCalcByOne();

			showPointDisplayUnit(get_m_point);

			this.tv_gps_antenna_num.setText(satelite);
			// Quality 4, RTK fixed under the standard layout, plays the fixed sound when entering
			// it; every other quality plays the float sound only when leaving 4, tracked through
			// fixed_flag.
			switch (this.gps_type) {
				case 0:
					ibtn_solution.setImageResource(R.drawable.rtk_status_0);
					if (fixed_flag == true) {
						Util.playAlarmSound(mActivity, sound_float);
						fixed_flag = false;
					}
					break;
				case 1:
					ibtn_solution.setImageResource(R.drawable.rtk_status_1);
					if (fixed_flag == true) {
						Util.playAlarmSound(mActivity, sound_float);
						fixed_flag = false;
					}
					break;
				case 2:
					ibtn_solution.setImageResource(R.drawable.rtk_status_2);
					if (fixed_flag == true) {
						Util.playAlarmSound(mActivity, sound_float);
						fixed_flag = false;
					}
					break;
				case 4:
					ibtn_solution.setImageResource(R.drawable.rtk_status_4);
					if (fixed_flag == false) {
						Util.playAlarmSound(mActivity, sound_fixed);
						fixed_flag = true;
					}
					break;
				case 5:
					ibtn_solution.setImageResource(R.drawable.rtk_status_5);
					if (fixed_flag == true) {
						Util.playAlarmSound(mActivity, sound_float);
						fixed_flag = false;
					}
					break;
				default:
					ibtn_solution.setImageResource(R.drawable.rtk_status_0);
					if (fixed_flag == true) {
						Util.playAlarmSound(mActivity, sound_float);
						fixed_flag = false;
					}
					break;
			}
			
			// Display updates happen on every fix with a latitude, before the measure mode check.
			drawCSMyPosition(get_m_point); //draw my position
			drawMiniMapMyPosPosition(get_m_point.getMpLonMap(), get_m_point.getMpLatMap()); //draw myposition
			
			mCurTsData = get_m_point;
			
			//args cross stakeout data process
			crossStakeoutReceiveDataProcess();
			
			// Centres the view on the first fix or while location lock is on, and stores the
			// position in preferences.
			if (first_move_pos || mylocation_mode) {
				first_move_pos = false;

				/* 화면 이동 */
				csFindMyLocation();

				/* 좌표를 sharedpreference 에 저장 */
				edit.putString("RECENT_CUR_POS_LAT", "" + get_m_point.getOriginLatO());
				edit.putString("RECENT_CUR_POS_LON", "" + get_m_point.getOriginLonO());
				edit.putString("RECENT_MY_POS_LAT", "" + get_m_point.getOriginLatO());
				edit.putString("RECENT_MY_POS_LON", "" + get_m_point.getOriginLonO());
				edit.commit();
			}

			// Only mode 2 continues into sample collection; mode 1 and all other modes return
			// here.
			if (getMeasureMode() == 1) {
				return;
			}
			
			if (getMeasureMode() == 2) { // measure logic

			} else {
				return;
			}

			// 정확도 필터링 영역
			double filter_pdop_decimal = measure_option.getPdop();
			double filter_hrms_decimal = measure_option.getHrms();
			double filter_vrms_decimal = measure_option.getVrms();
			int filter_solution = measure_option.getSolution();
			double data_pdop_decimal = 0;
			double data_hrms_decimal = 0;
			double data_vrms_decimal = 0;
			double data_hdop_decimal = 0;
			double data_vdop_decimal = 0;
			int data_solution = 1;
			
			// Option 0 maps to quality 4, 1 to 5, 2 to 2, 3 to 1 and any other value to 0, then
			// solutionCheck decides whether this fix counts.
			switch (filter_solution) {
				case 0:
					data_solution = 4;
					break;
				case 1:
					data_solution = 5;
					break;
				case 2:
					data_solution = 2;
					break;
				case 3:
					data_solution = 1;
					break;
				default:
					data_solution = 0;
					break;
			}
			
			// Measurenment filtering
			boolean measure_flag = solutionCheck(gps_type, data_solution);
			if (measure_flag == false) return;
			
			// Uses the DOP and RMS strings last set by the GSA handlers; if parsing throws, the
			// values not yet parsed stay 0.
			try {
				data_pdop_decimal = Double.parseDouble(PDOP);
				data_hrms_decimal = Double.parseDouble(HRMS);
				data_vrms_decimal = Double.parseDouble(VRMS);
				data_hdop_decimal = Double.parseDouble(HDOP);
				data_vdop_decimal = Double.parseDouble(VDOP);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (measure_option.getMeasure_type() != 2) {
				boolean cp1, cp2, cp3;
				cp1 = data_pdop_decimal <= filter_pdop_decimal;
				cp2 = data_hrms_decimal <= filter_hrms_decimal;
				cp3 = data_vrms_decimal <= filter_vrms_decimal;
				
				// A fixed-mode sample needs PDOP, HRMS and VRMS each at or below its threshold,
				// unless model position 0 bypasses the filter.
				if ((cp1 && cp2 && cp3) || mGpsModelPos == 0) {// 필터링 정확도 범위 안에 왔을 때
					// Stops adding samples once the required count is reached.
					if (vec_measure_result.size() < measure_option.getMeasure_count()) { // 계산 횟수보다 적게 get 하였을 때
						// For a connected device, checkGpsMeasurePeriod decides whether enough
						// time has passed for another sample.
						if (mGpsModelPos != 0) {
							if (!checkGpsMeasurePeriod()) return;
						}
						
						// Util.validCheck compares the new fix with the collected samples; a
						// failure stops the whole measurement and plays the error sound.
						if(Util.validCheck(vec_measure_result, measure_option) || mGpsModelPos == 0) {
							// Fixed mode stores the origin lon and lat, while the continuous
							// branches below store getX and getY.
							double x = get_m_point.getOriginLonO();
							double y = get_m_point.getOriginLatO();
							double z = get_m_point.getHeightNmeaOne();
							int sat = get_m_point.getMpSatGpsNum();
							int sol = get_m_point.getMpSolution();
							
							MeasureInfoItem mif = new MeasureInfoItem();
							mif.setX(x);
							mif.setY(y);
							mif.setZ(z);
							mif.setPdop(data_pdop_decimal);
							mif.setHdop(data_hdop_decimal);
							mif.setVdop(data_vdop_decimal);
							mif.setHrms(data_hrms_decimal);
							mif.setVrms(data_vrms_decimal);
							mif.setNmea_lon(nmea_lon);
							mif.setNmea_lat(nmea_lat);
							mif.setNmea_height(gps_height);
							mif.setGeoid_h(get_m_point.geoid_H);
							mif.setSat_num(sat);
							mif.setSolution(sol);
							mif.setDate(date);
							vec_measure_result.add(mif);
							checkMeasure();
						} else {
							Toast.makeText(mActivity, R.string.point_valid_distance_error, Toast.LENGTH_SHORT).show();
							stopMeasure();
							Util.playAlarmSound(mActivity, appMeasureError);
						}
					}
				}
			} else {
				// In continuous mode the first sample sets the reference time and
				// position. Later samples are taken by elapsed time, with the interval in seconds
				// minus time_error, or by moved distance. Each sample is added to
				// vec_measure_result and moves the reference.
				if (seq_save_lon > 0 && seq_save_lat > 0 && seq_save_time > 0) {
					// 기준값 설정

					int seq_interval = measure_option.getInterval();
					// Conti type 0 samples by time, any other value by moved distance.
					if (measure_option.getConti_type() == 0) {
						// 시간에 따른 연속 측정 수집
						if (System.currentTimeMillis() - seq_save_time >= (seq_interval * 1000 - time_error)) {
							// Worked example: interval 5 with time_error 200 takes a sample once 5
							// × 1000 - 200 = 4800 ms have passed since the last one.
							double x = get_m_point.getX();
							double y = get_m_point.getY();
							double z = get_m_point.getHeightNmeaOne();
							int sat = get_m_point.getMpSatGpsNum();
							int sol = get_m_point.getMpSolution();
	
							MeasureInfoItem mif = new MeasureInfoItem();
							mif.setX(x);
							mif.setY(y);
							mif.setZ(z);
							mif.setPdop(data_pdop_decimal);
							mif.setHdop(data_hdop_decimal);
							mif.setVdop(data_vdop_decimal);
							mif.setHrms(data_hrms_decimal);
							mif.setVrms(data_vrms_decimal);
							mif.setNmea_lon(nmea_lon);
							mif.setNmea_lat(nmea_lat);
							mif.setNmea_height(gps_height);
							mif.setGeoid_h(get_m_point.geoid_H);
							mif.setSat_num(sat);
							mif.setSolution(sol);
							mif.setDate(date);
							// The reference time and position move to this sample, so the next
							// interval is measured from here.
							seq_save_time = System.currentTimeMillis();
							seq_save_lon = get_m_point.getMpLonMap();
							seq_save_lat = get_m_point.getMpLatMap();
							vec_measure_result.add(mif);
							checkMeasure();
						} else return;
					} else {
						// 거리에 따른 연속 측정 수집
						double distance = Util.getDistancePointToPointTM(get_m_point.getMpLonMap(), get_m_point.getMpLatMap(), seq_save_lon, seq_save_lat);

						// Samples once the distance between current and last map coordinates is at
						// least the interval value.
						if (distance >= seq_interval) {
							double x = get_m_point.getX();
							double y = get_m_point.getY();
							double z = get_m_point.getHeightNmeaOne();
							int sat = get_m_point.getMpSatGpsNum();
							int sol = get_m_point.getMpSolution();
	
							MeasureInfoItem mif = new MeasureInfoItem();
							mif.setX(x);
							mif.setY(y);
							mif.setZ(z);
							mif.setPdop(data_pdop_decimal);
							mif.setHdop(data_hdop_decimal);
							mif.setVdop(data_vdop_decimal);
							mif.setHrms(data_hrms_decimal);
							mif.setVrms(data_vrms_decimal);
							mif.setNmea_lon(nmea_lon);
							mif.setNmea_lat(nmea_lat);
							mif.setNmea_height(gps_height);
							mif.setGeoid_h(get_m_point.geoid_H);
							mif.setSat_num(sat);
							mif.setSolution(sol);
							mif.setDate(date);
							seq_save_time = System.currentTimeMillis();
							seq_save_lon = get_m_point.getMpLonMap();
							seq_save_lat = get_m_point.getMpLatMap();
							vec_measure_result.add(mif);
							checkMeasure();
						} else return;
					}
				} else {
					// With no reference yet, this fix becomes the reference and is also stored as
					// the first sample.
					seq_save_time = System.currentTimeMillis();
					seq_save_lon = get_m_point.getMpLonMap();
					seq_save_lat = get_m_point.getMpLatMap();
					
					double x = get_m_point.getX();
					double y = get_m_point.getY();
					double z = get_m_point.getHeightNmeaOne();
					int sat = get_m_point.getMpSatGpsNum();
					int sol = get_m_point.getMpSolution();
						
					MeasureInfoItem mif = new MeasureInfoItem();
					mif.setX(x);
					mif.setY(y);
					mif.setZ(z);
					mif.setPdop(data_pdop_decimal);
					mif.setHdop(data_hdop_decimal);
					mif.setVdop(data_vdop_decimal);
					mif.setHrms(data_hrms_decimal);
					mif.setVrms(data_vrms_decimal);
					mif.setNmea_lon(nmea_lon);
					mif.setNmea_lat(nmea_lat);
					mif.setNmea_height(gps_height);
					mif.setGeoid_h(get_m_point.geoid_H);
					mif.setSat_num(sat);
					mif.setSolution(sol);
					mif.setDate(date);
					vec_measure_result.add(mif);
					checkMeasure();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Converts NEZ into section coordinates (x = offset, y = height) relative to the current
	 * section's reference points.
	 */
	private Vec3 convertProjection(double x, double y, double z) {
		measurepoint mp = new measurepoint();
		mp.setDisplayValue(mDisplayValue);
		mp.setWorkCoord(mCoord);
		mp.setXYZ(x, y, z);
		return HVInfoMode.convertSectPosByNEZ(mp, mCenter, mLeft, mRight);
	}

	/**
	 * Resets the position, satellite and accuracy displays to zero, keeping RMS hidden when the
	 * app is set not to show it.
	 */
	private void noGpsSignalDisplay() {
		showPointDisplayUnit(null);
		tv_gps_antenna_num.setText("0");
		
		ibtn_solution.setImageResource(R.drawable.rtk_status_1);
		tv_pdop.setText("0");
		tv_hrms.setText("0");
		tv_vrms.setText("0");
		tv_hdop.setText("0");
		tv_vdop.setText("0");
		if (!app.isDisplay_rms()) {
			tv_hrms.setText("-");
			tv_vrms.setText("-");
		}
	}

	/**
	 * draw mypos position
	 * @param nowPos
	 */
	@Override
	protected void drawCSMyPosition(measurepoint nowPos) {
		// Projects the current position into section coordinates and stores them, so
		// csFindMyLocation can centre on the last drawn position.
		try {
			Vec3 nev = convertProjection(nowPos.getOriginX(), nowPos.getOriginY(), nowPos.getOriginZ());
			display_now_lon = nev.x;
			display_now_lat = nev.y;
			display_now_alt = nev.z;
			
			//draw marker
			if (nev != null) {
				communicate.gl_setMarkerShow(true);
				// The position marker uses magnified section coordinates like every other drawing
				// here.
				communicate.gl_drawCurGPSPosMarker(coordMagnify((float)nev.x), coordMagnify((float)nev.y));
				
				//if lock my position. draw marker position in center
				if (mylocation_mode) {
					communicate.gl_movePositionANDZoom(coordMagnify((float)nev.x), coordMagnify((float)nev.y), Environment.mScale);
				}
			} else {
				communicate.gl_setMarkerShow(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Centres on the last position stored by drawCSMyPosition without changing the scale.
	 */
	@Override
	protected void csFindMyLocation() {
		communicate.gl_movePositionANDZoom(coordMagnify((float) display_now_lon), coordMagnify((float) display_now_lat), Environment.mScale);
	}

	@Override
	public void ariseGenEvent(final senderObject data, final String sig, final int action) {
		Log.i(TAG, "####  str = " + sig + ", action = " + action);
		// Only action 10400 is handled; a concurrent logout reply returns before any sub action.
		switch (action) {
			case 10400:
				if (app.logoutConcurrent(data.getRetCode(), mActivity)) {
					return;
				}

				switch (data.getSubActionCode()) {
					case 1101: // license check
						// A license failure shows the license error except when the release type
						// is 1 or drone global mode is on.
						if (data.getRetCode() == -1) {
							if (GLV.releaseType != 1 && !GLV.droneGlobal) {
								Util.checkLicenseError(mContext);
							}
						}
						break;
						
					case 14200: // add point
						switch (data.getRetCode()) {
							case -1:
								Toast.makeText(mActivity, data.getMessage() +", retCode = "+ data.getRetCode(), Toast.LENGTH_SHORT).show();
								break;
								
							case 1:
								if (data == null) {
									break;
								}
								
								//success db insert
								try {
									// The success reply carries JSON whose "rs" field is the new
									// point index; if parsing fails the point keeps its previous
									// index.
									String retValue = data.getRetMessage(); //서버에서 보내준 내용
									JSONObject jsonObj = new JSONObject(retValue);
									String rs = jsonObj.getString("rs");
									m_result_point.setMpIndex(Integer.parseInt(rs));
								} catch (Exception e) {
									e.printStackTrace();
								}
								
								// The saved point joins the measured list so that it can be picked
								// and used to name the next point.
								pCrossList.add(m_result_point);
								
								//mTSDataVO setting
								mTSDataVO.setMpIdx(m_result_point.getMpIndex());
								
								// The TS record is inserted with the new point index, and its
								// database idx is read back from the last row.
								if (TSDataDB.insertData(mActivity, mTSDataVO)) {
									TSDataVO selectVo = TSDataDB.selectDataLast(mActivity);
									if (selectVo != null) {
										mTSDataVO.setIdx(selectVo.getIdx()); //최종갱신 idx 설정
									}
								}
								
								String pName = app.getM_INFO().getPoint_name();
								
								//draw point
								communicate.gl_removePointAll(7);
								
								// Replaces the temporary point on layer 7 with a green saved point
								// on layer 2 and centres the view on it.
								Vec3 nev = convertProjection(m_result_point.getOriginX(), m_result_point.getOriginY(), m_result_point.getOriginZ());
								communicate.gl_drawPoint(2, coordMagnify((float)nev.x), coordMagnify((float)nev.y), "", m_result_point.getMeasurePointName(), "", m_result_point.getPointIndex(), Color.GREEN);
								
								//show point
								communicate.gl_movePositionANDZoom(coordMagnify((float)nev.x), coordMagnify((float)nev.y), Environment.mScale);

								refreshPinfo(); // point info refresh
								
								// In the fixed popup a save ends the measurement: mode 1, popup
								// hidden, option cleared and result fields reset.
								if (lin_result_popup.isShown()) { //fix measure popup 일경우
									//연속측정 중지 상태 및 live 설정
									setMeasureMode(1);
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
								
								//save point name automatically
								String nextName = Util.nextPointName(pName);
								// The next point name comes from Util.nextPointName applied to the
								// saved name.
								app.getM_INFO().setPoint_name(String.valueOf(nextName));
								tv_pinfo_name.setText(app.getM_INFO().getPoint_name());
								
								//right slide data refresh
								view_interface.rightSlideDataRefresh();
		
								Util.showToast(mActivity, R.string.add_point_success); //meesage display
								break;
						}
						break;
						
					case 14100: // job list
						switch (data.getRetCode()) {
							case -1:
								try {
									Toast.makeText(mActivity, data.getMessage() +", retCode = "+ data.getRetCode(), Toast.LENGTH_SHORT).show();
								} catch (Exception e) {
									e.printStackTrace();
								}
								break;
								
							case 1:
								if (data == null) {
									break;
								}
								
								@SuppressWarnings("unchecked")
								Vector<measurepoint> vmp = (Vector<measurepoint>)data.getRetObject();
								// Replaces the measured list with the reply; each point gets this
								// screen's display and coordinate settings before being projected
								// and drawn.
								this.pCrossList = vmp;
								if (pCrossList != null && pCrossList.size() > 0) {
									displayvalue displayvalue = mDisplayValue;
									coord mCoord = this.mCoord;
									for (int idx = 0; idx < pCrossList.size(); idx++) {
										measurepoint item = pCrossList.elementAt(idx);
										item.setDisplayValue(displayvalue);
										item.setWorkCoord(mCoord);
										String pName = item.getMeasurePointName();
										
										// Points are drawn on layer 2 in green with their code
										// sign as label.
										Vec3 nev = convertProjection(item.getOriginX(), item.getOriginY(), item.getOriginZ());
										communicate.gl_drawPoint(2, coordMagnify((float)nev.x), coordMagnify((float)nev.y), "", pName, ((code)item.getCode()).codeSign, item.getPointIndex(), Color.GREEN);
									}
									
									//redraw
									if (mGLView != null) {
										mGLView.requestRender();
									}
								}
								
								//save point name automatically
								try {
									String pName = "";
									// With no measured points the next name is the station name
									// plus "_1000"; otherwise it follows the last measured point's
									// name.
									if (pCrossList.size() == 0) {
										pName = pList.elementAt(spinner_point.getSelectedItemPosition()).getpName() +"_1000";
									} else {
										pName = pCrossList.elementAt(pCrossList.size()-1).getMeasurePointName();
										pName = Util.nextPointName(pName);
									}
									
									app.getM_INFO().setPoint_name(pName);
									tv_pinfo_name.setText(app.getM_INFO().getPoint_name());
									
									//right slide data refresh
									view_interface.rightSlideDataRefresh();
								} catch (Exception e) {
									e.printStackTrace();
								}
								break;
						}
						break;
				}
				
				break;

			default:
				break;
		}
	}

	/**
	 * Scales section and NEZ values into GL coordinates by 100; for example 1.25 becomes 125.
	 */
	private float coordMagnify(float f) {
		return f * 100.0F;
	}
}
