/*
 * Shows a map or CAD drawing page in a WebView and drives it by loading "javascript:polaMap..."
 * calls, choosing the page and what to draw from the fragment arguments map_type and type. In
 * display mode, work point lists are converted to map coordinates and drawn with their connecting
 * lines. In drawing pick mode, the page reports selected features through the PolarisApp bridge;
 * these are parsed into vecSelectList, can be reshaped by the CadTools calculations, are listed in
 * ListViewAdapter, and are finally saved as design points or returned to the previous screen.
 * Bridge callbacks run off the UI thread and post their work to javascript_handler. Results of
 * library operations come back through ariseGenEvent. setInit must run before setView and setFunc,
 * because both read map_type, mAdapter and mWorkInfo.
 */
package com.quadaro.fisdrone.view.map;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.quadaro.fisdrone.BaseActivity;
import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.Vec3;
import com.quadaro.fisdrone.control.MeasureLineManager;
import com.quadaro.fisdrone.entity.measureline;
import com.quadaro.fisdrone.entity.point.IPPoint;
import com.quadaro.fisdrone.utility.AppWebChromeClient;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueLineData;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.JSGenerator.JSInfo;
import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.fisdrone.utility.URL;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.UtilCadTools;
import com.quadaro.fisdrone.utility.WebViewCallBack;
import com.quadaro.fisdrone.view.commonTools.CadTools;
import com.quadaro.fisdrone.view.design.AsyncDxfPointAdd;
import com.quadaro.magnetlib.job.cross;
import com.quadaro.magnetlib.job.crossoperation;
import com.quadaro.magnetlib.job.designoperarion;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.survey;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.magnetLog;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.magnetlib.setup.coord;
import com.quadaro.magnetlib.setup.displayvalue;
import com.quadaro.magnetlib.type.code;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.PdcAsyncTask;
import com.quadaro.polarisms.utility.PdcGlobal;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.Callable;

public class PolarisCommonOnMapFragment extends BaseFragment implements magnetListner {

	static final String TAG = "PolarisCommonOnMapFragment";

	static final String OFFLINE = "OFFLINE";
	static final String ONLINE = "ONLINE";

	public static final int LOAD_MAP_FINISH	= 100;

	/**
	 * Values of the map_type argument. setView, onPageFinished, setWebView and loadUrl each switch
	 * on it to pick the visible controls, the page URL and what is drawn after the page loads.
	 */
	public static final int MAP_TYPE_PICK_POINT 	  = 1000;
	public static final int MAP_TYPE_DISPLAY 		  = 2000;
	public static final int MAP_TYPE_DRAWINGS		  = 3000;

	public static final int MAP_TYPE_YSKIM_TEST		  = 3001;

	/**
	 * map_type for picking points off a drawing. It is the only mode that looks up the selection
	 * buttons, point list and CadTools panel, so code that touches those views assumes this mode.
	 */
	public static final int MAP_DRAWING_FOR_DESIGN_ADD_POINT = 4000;

	/**
	 * Modes for showCheckDialog. They only choose the confirmation message; both add the passed
	 * points the same way.
	 */
	public static final int SELECT_ALL_POINT = 111200;
	public static final int SELECT_POINT = 111201;

	public Handler mapHandler = null;
	public WebView webview = null;
	LinearLayout lin_add_click_point = null;
	TextView tv_x = null;
	TextView tv_y = null;
	Button btn_add_click = null;
	Button btn_cancel_point = null;
	public FrameLayout lin_progressbar = null;
	public FrameLayout lin_rendering_progressbar = null;
	public TextView tv_rendering_percent = null;
	ListView list_point = null;
	LinearLayout lin_point_pick = null;
	LinearLayout lin_random_point_pick = null;
	TextView tv_random_point_lon = null;
	TextView tv_random_point_lat = null;
	ListViewAdapter mAdapter = null;

	/**
	 * True when the CALL_TYPE argument is 4000. The picked point then becomes a line start or end
	 * through add_line_point instead of being saved as design points, the select-all row is
	 * hidden, and list rows become single-choice.
	 */
	boolean lineAddFlag = false;

	RelativeLayout rlin_map_control = null;
	Button lin_map_move = null;
	Button lin_select_anywhere = null;
	Button lin_select_drawing_single = null;
	Button lin_select_drawing_double = null;
	Button lin_select_drawing_multi = null;
	ImageButton ibtn_zoom_out_map = null;
	ImageButton ibtn_zoom_in = null;
	ImageButton ibtn_zoom_out = null;
	ImageButton ibtn_move_drawing_point = null;

	LinearLayout lin_select_type = null;
	int map_type  = -1;
	/**
	 * The type argument. It picks which work list viewAchievePoint draws and which marker style
	 * drawingPoint uses; viewAchievePoint rewrites it from 1 to 2 for survey lists, so later
	 * drawing uses the cross style.
	 */
	int data_type = -1;
	/**
	 * Index into vec_survey of the survey point whose cross list is being fetched. ariseGenEvent
	 * advances it after each successful 11500 reply until every survey point has been requested.
	 */
	int survey_point_count = 0;
	Vector vec_survey = null;
	crossoperation cross_operation = null;
	designoperarion design_operation = null;
	int inc_value = 0;
	/**
	 * first_point_name is where the current add batch starts, and next_point_name is the running
	 * counter that makePointName hands out. Cancelling the add dialog rolls the counter back to
	 * first_point_name.
	 */
	String first_point_name = "";
	String next_point_name = "";
	Button ibtn_cad_tools = null;
	CadTools cad_tools = null;
	/**
	 * Points that add_handler passed to design_operation.Add_Job. The 5200 success branch of
	 * ariseGenEvent appends them to the work's design list and then clears this vector.
	 */
	Vector<measurepoint> addVecPoint = new Vector<measurepoint>();

	/**
	 * Read from the MAP_CALIB_ON preference and passed to every Util.autoCalcByOneForMapCalib call
	 * in this class.
	 */
	boolean mapCalibFlag = false;
	List<IPPoint> ip_list = null;

	private BaseActivity mBaseActivity = null;
	private workinfo mWorkInfo = null;
	
	/**
	 * Current selection mode, also used by setPickMode to highlight a button: 0 lin_map_move, 1
	 * lin_select_anywhere, 2 single, 5 double, 3 multi, 4 near-drawing (no highlight). Every
	 * CadTools action is refused while it is 1.
	 */
	private int pickMode = 0;
	/**
	 * Raw feature strings collected by asb_pickDrawingPoint3 during a box selection. Each string
	 * is points joined by '|', and each point is "Y,X,Z,name"; field 0 goes to Y and field 1 to X
	 * wherever they are parsed.
	 */
	private Vector<String> vecSelectObject = new Vector<String>();
	/**
	 * Points parsed from vecSelectObject; this is the input to every calc method. The calcs clone
	 * it first, so dropping a closing duplicate point never changes this list.
	 */
	private Vector<measurepoint> vecSelectList = null;
	private Vector<measurepoint> vecCalcList = null;
	/**
	 * Copy of the last n-divide or meter-divide result. A polyline cross calculation needs at
	 * least two entries here and refuses to run otherwise.
	 */
	protected Vector<measurepoint> vecCopyCalcList = null;
	protected Vector<Vector<measurepoint> > vecCrossList = null;
	private boolean usingBoxSelect = false;
	/**
	 * Direction flag passed to the divide and offset calcs. Pressing the same calc again flips it;
	 * switching to another calc resets it to false. calcType records the last calc: 2 n-divide, 3
	 * meter, 4 center, 5 offset, 6 cross.
	 */
	private boolean calcFlag = true;
	private int calcType = -1;
	/**
	 * Cycles through 0 to 3 on repeated cross calculations: 1 sets the start flag, 2 the end flag,
	 * and 3 both, for getCrossPolyLine.
	 */
	protected int calcCrossType = 0;
	/**
	 * Taken from calcFlag when a cross calculation starts, so cross lines follow the direction
	 * used by the preceding divide.
	 */
	protected boolean mCrossReverse = false;
	protected EditText et_point_name = null;
	protected LinearLayout lin_select_all = null;
	protected CheckBox ckb_select_all = null;
	protected CheckBox ckb_mode_line = null;
	protected LinearLayout lin_mode_line = null;
	protected Button btn_add_virtual = null;
	/**
	 * From the REQUEST_ADD_SPOT_CAD argument. When set, confirmed points are returned to the
	 * previous screen as SPOT_LIST instead of being saved, and the click-point panel is hidden.
	 */
	private boolean mAddSpotCad = false;

	/**
	 * Bound to the looper of the thread that creates the fragment. Bridge methods, which the
	 * WebView calls on its own background thread, post here so view and WebView calls run on that
	 * looper.
	 */
	private final Handler javascript_handler = new Handler();


	/**
	 * Keeps the activity as a BaseActivity when it is one; ariseGenEvent sets its mEditFlag after
	 * points are added, and skips that when the activity is of another type.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof BaseActivity) {
			mBaseActivity = (BaseActivity)context;
		}
	}

	/**
	 * Detaches and reattaches the fragment around the configuration change so onCreateView runs
	 * again, reinflating the layout and reloading the page. commitAllowingStateLoss lets this run
	 * even after the state has been saved.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		FragmentManager fragmentMgr = getFragmentManager();
		if (fragmentMgr != null) {
			fragmentMgr.beginTransaction().detach(this).commitAllowingStateLoss();
		}
		super.onConfigurationChanged(newConfig);
		if (fragmentMgr != null) {
			fragmentMgr.beginTransaction().attach(this).commitAllowingStateLoss();
		}
	}

	/**
	 * Inflates the layout and runs setInit, setView and setFunc in that order. An exception in any
	 * step is printed and the later steps are skipped, so the returned view can be only partly
	 * wired.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.mapviewer_common_online, null);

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
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	/**
	 * Reads the mode arguments and the current work, seeds the point-name counter, creates the two
	 * library operations, and creates the adapter and selection list that setView and the calcs
	 * use.
	 */
	@Override
	protected void setInit() throws Exception {
		map_type = getArguments().getInt("map_type");
		data_type = getArguments().getInt("type");

		mWorkInfo = app.getCurrentWorkInfo();
		try {
			// A missing or blank last_point_name starts naming at "1000". Otherwise naming
			// continues from the name Util.nextPointName returns for it; for example, "   " trims
			// to empty and gives "1000".
			if(getArguments().getString("last_point_name") != null) {
				first_point_name = getArguments().getString("last_point_name").toString().trim();
				if(first_point_name.equals("")) {
					first_point_name = "1000";
				} else {
					first_point_name = Util.nextPointName(first_point_name);
				}
			} else {
				first_point_name = "1000";
			}
			next_point_name = first_point_name;
		} catch (Exception e ) {
			e.printStackTrace();
		}
		// Both operations report to this fragment, so their results arrive in ariseGenEvent.
		cross_operation = new crossoperation(app.getMagnet_libmain());
		cross_operation.setEventListener(this);
		design_operation  = new designoperarion(app.getMagnet_libmain());
		design_operation.setEventListener(this);

		mAdapter = new ListViewAdapter(mActivity);
		vecSelectList = new Vector<measurepoint>();
		mapCalibFlag = pref.getBoolean("MAP_CALIB_ON",false);
		setIpList();
		if (getArguments() != null) {
			mAddSpotCad = getArguments().getBoolean("REQUEST_ADD_SPOT_CAD", false);
		}
	}

	/**
	 * Looks up views and wires listeners. Only the branch matching map_type looks up its own
	 * controls, so views from other branches stay null.
	 */
	@Override
	protected void setView(View view) throws Exception {
		super.setView(view);
		
		webview      = (WebView)view.findViewById(R.id.webview);
		lin_progressbar = (FrameLayout)view.findViewById(R.id.lin_progressbar);
		lin_rendering_progressbar = (FrameLayout)view.findViewById(R.id.lin_rendering_progressbar);
		tv_rendering_percent = (TextView)view.findViewById(R.id.tv_rendering_percent);
		rlin_map_control = (RelativeLayout)view.findViewById(R.id.rlin_map_control);

		ibtn_zoom_out_map= (ImageButton)view.findViewById(R.id.ibtn_zoom_out_map);
		ibtn_zoom_in     = (ImageButton)view.findViewById(R.id.ibtn_zoom_in);
		ibtn_zoom_out    = (ImageButton)view.findViewById(R.id.ibtn_zoom_out);

		ibtn_zoom_out_map.setOnClickListener(listener);
		ibtn_zoom_in.setOnClickListener(listener);
		ibtn_zoom_out.setOnClickListener(listener);

        ibtn_move_drawing_point = (ImageButton)view.findViewById(R.id.ibtn_move_drawing_point);
        ibtn_move_drawing_point.setOnClickListener(listener);

		ibtn_cad_tools   = (Button) view.findViewById(R.id.ibtn_cad_tools);
		ibtn_cad_tools.setOnClickListener(listener);

		cad_tools = (CadTools)view.findViewById(R.id.cad_tools);
		// CadTools type codes: 100 n-divide, 200 divide by meters, 300 polygon center, 400
		// intersection, 500 cross lines, 700 offset. The entered value is passed as text, so 2.5
		// arrives as "2.5". After the types that take a typed value, focus is cleared and the
		// keyboard is hidden.
		cad_tools.setClickListener(new CadTools.CadToolsClickListener() {
			@Override
			public void clickListener(int type, double value) {
				switch (type) {
					case 200:
						if (getPickMode() == 1) {
							Util.showToast(mActivity, R.string.dccad_extru_temp_point_select_mode);
						} else {
							Util.showToast(mActivity, R.string.dccad_extru_meter);
							calcMeterDivideObj(""+value);
						}
						if (mActivity.getCurrentFocus() != null) mActivity.getCurrentFocus().clearFocus();
						Util.callHideSoftKeyBoard(mActivity);
						break;
					case 100:
						if (getPickMode() == 1) {
							Util.showToast(mActivity, R.string.dccad_extru_temp_point_select_mode);
						} else {
							Util.showToast(mActivity, R.string.dccad_extru_ngap);
							calcNDivideObj(""+value);
						}
						if (mActivity.getCurrentFocus() != null) mActivity.getCurrentFocus().clearFocus();
						Util.callHideSoftKeyBoard(mActivity);
						break;
					case 300:
						if (getPickMode() == 1) {
							Util.showToast(mActivity, R.string.dccad_extru_temp_point_select_mode);
						} else {
							Util.showToast(mActivity, R.string.dccad_extru_center);
							calcCenterPolygonObj();
						}
						break;
					case 400:
						if (getPickMode() == 1) {
							Util.showToast(mActivity, R.string.dccad_extru_temp_point_select_mode);
						} else {
							// The intersection needs two raw selected objects, so it counts
							// vecSelectObject, not the parsed point list.
							if (vecSelectObject.size() < 2) {
								Util.showToast(mActivity, R.string.two_objects_are_not_selected);
								break;
							}
							calcTwoLineMeetPointObj();
						}
						break;
					case 500:
						if (getPickMode() == 1) {
							Util.showToast(mActivity, R.string.dccad_extru_temp_point_select_mode);
						} else {
							calcCrossLineObj(""+value);
						}
						if (mActivity.getCurrentFocus() != null) mActivity.getCurrentFocus().clearFocus();
						Util.callHideSoftKeyBoard(mActivity);
						break;
					case 700:
						if (getPickMode() == 1) {
							Util.showToast(mActivity, R.string.dccad_extru_temp_point_select_mode);
						} else {
							Util.showToast(mActivity, R.string.dccad_offsetString);
							calcOffsetPolyLineObj(""+value);
						}
						if (mActivity.getCurrentFocus() != null) mActivity.getCurrentFocus().clearFocus();
						Util.callHideSoftKeyBoard(mActivity);
						break;
                    default:
                        break;
				}
			}
		});
		
		lin_layer_nm     = (LinearLayout)view.findViewById(R.id.lin_layer_nm);
		list_layer_nm    = (ListView)view.findViewById(R.id.list_layer_nm);
		btn_layer_nm_onoff = (ImageButton)view.findViewById(R.id.btn_layer_nm_onoff);
		btn_layer_nm_onoff.setOnClickListener(listener);
		
		switch (map_type) {
			case MAP_TYPE_PICK_POINT:
				lin_add_click_point = (LinearLayout)view.findViewById(R.id.lin_add_click_point);
				tv_x = (TextView)view.findViewById(R.id.tv_x);
				tv_y = (TextView)view.findViewById(R.id.tv_y);
				// The panel background depends on which GLV product flag is set, with bg_main as
				// the fallback.
				if (GLV.isFisDrone) {
					lin_add_click_point.setBackgroundResource(R.drawable.bg_main_green);
				} else if (GLV.isLidar) {
					lin_add_click_point.setBackgroundResource(R.drawable.bg_main_mint);
				} else {
					lin_add_click_point.setBackgroundResource(R.drawable.bg_main);
				}
				lin_add_click_point.setVisibility(View.VISIBLE);

				view.findViewById(R.id.btn_add_point).setOnClickListener(listener);
				view.findViewById(R.id.btn_cancel_point).setOnClickListener(listener);
				break;
				
			case MAP_TYPE_DISPLAY :
				break;
				
			case MAP_TYPE_DRAWINGS :
				rlin_map_control.setVisibility(View.VISIBLE);
				lin_add_click_point = (LinearLayout)view.findViewById(R.id.lin_add_click_point);
				lin_add_click_point.setVisibility(View.GONE);

				// Clears the control bar's margins for plain drawing view. If its layout params
				// are not RelativeLayout params, the cast fails and the margins are left as they
				// are.
				try {
					RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) rlin_map_control.getLayoutParams();
					param.setMargins(0, 0, 0, 0);
					rlin_map_control.setLayoutParams(param);
				} catch (Exception e) {

				}
				break;

			case MAP_DRAWING_FOR_DESIGN_ADD_POINT :
				lin_select_type = (LinearLayout)view.findViewById(R.id.lin_select_type);

				rlin_map_control.setVisibility(View.VISIBLE);

				lin_point_pick = (LinearLayout)view.findViewById(R.id.lin_point_pick);
				lin_random_point_pick = (LinearLayout)view.findViewById(R.id.lin_random_point_pick);

				list_point = (ListView)view.findViewById(R.id.list_point);
				tv_random_point_lon = (TextView)view.findViewById(R.id.tv_random_point_lon);
				tv_random_point_lat = (TextView)view.findViewById(R.id.tv_random_point_lat);
				list_point.setAdapter(mAdapter);

				lin_map_move = (Button)view.findViewById(R.id.lin_map_move);
				lin_map_move.setOnClickListener(listener);
				lin_select_anywhere = (Button)view.findViewById(R.id.lin_select_anywhere);
				lin_select_anywhere.setOnClickListener(listener);
				lin_select_drawing_single = (Button)view.findViewById(R.id.lin_select_drawing_single);
				lin_select_drawing_single.setOnClickListener(listener);
				lin_select_drawing_double = (Button)view.findViewById(R.id.lin_select_drawing_double);
				lin_select_drawing_double.setOnClickListener(listener);
				lin_select_drawing_multi = (Button)view.findViewById(R.id.lin_select_drawing_multi);
				lin_select_drawing_multi.setOnClickListener(listener);

				view.findViewById(R.id.btn_random_point_add).setOnClickListener(listener);
				view.findViewById(R.id.btn_random_point_cancel).setOnClickListener(listener);
				view.findViewById(R.id.btn_add_cancel).setOnClickListener(listener);
				view.findViewById(R.id.btn_add_all).setOnClickListener(listener);
				view.findViewById(R.id.btn_add_select).setOnClickListener(listener);

				// CALL_TYPE 4000 (the same value as MAP_DRAWING_FOR_DESIGN_ADD_POINT) switches the
				// list into single-choice line-point mode.
				if (getArguments().getInt("CALL_TYPE") == 4000) {
					lineAddFlag = true;
				} else {
					lineAddFlag = false;
				}

				ibtn_cad_tools.setVisibility(View.VISIBLE);
				// This runs before the view is attached, where isShown() is false, so the toggle
				// always opens lin_select_type and cad_tools here.
				actionButtonCadTools();

				// setPickMode dereferences the five selection buttons, which only this branch
				// looks up.
				setPickMode(0);
				break;
		}

		et_point_name = (EditText)view.findViewById(R.id.et_point_name);
		lin_select_all = (LinearLayout)view.findViewById(R.id.lin_select_all);
		ckb_select_all = (CheckBox)view.findViewById(R.id.ckb_select_all);
		// In line mode a single point is chosen, so select-all is hidden. Otherwise the checkbox
		// mirrors its state onto every list row.
		if (lineAddFlag) {
			lin_select_all.setVisibility(View.GONE);
		} else {
			lin_select_all.setVisibility(View.VISIBLE);
			ckb_select_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					setCheckAllCadPointList(isChecked);
				}
			});
		}
		ckb_mode_line = (CheckBox)view.findViewById(R.id.ckb_mode_line);
		lin_mode_line = (LinearLayout)view.findViewById(R.id.lin_mode_line);
		lin_mode_line.setVisibility(View.GONE);
		btn_add_virtual = (Button)view.findViewById(R.id.btn_add_virtual);
		btn_add_virtual.setVisibility(View.GONE);
		Button btn_add_select = (Button)view.findViewById(R.id.btn_add_select);
		btn_add_select.setBackgroundResource(R.drawable.button_left);

		// When returning spots to the caller, the click-point panel is hidden even if the map_type
		// branch showed it.
		if (mAddSpotCad) {
			lin_add_click_point = (LinearLayout)view.findViewById(R.id.lin_add_click_point);
			if (lin_add_click_point != null) {
				lin_add_click_point.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Sets every row's flag and redraws the list, then syncs the header checkbox. When the box
	 * differs, setChecked fires its listener, which calls back here once more with the same value
	 * and then stops because the states match.
	 */
	protected void setCheckAllCadPointList(boolean isCheck) {
		if (mAdapter != null && mAdapter.getCount() > 0) {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				mAdapter.setChecked(i, isCheck);
			}
			mAdapter.notifyDataSetChanged();
		}

		if (ckb_select_all != null) {
			if (isCheck != ckb_select_all.isChecked()) ckb_select_all.setChecked(isCheck);
		}
	}

	@Override
	protected void setFunc() throws Exception {

		setWebView();
	}


	/**
	 * Configures the WebView, registers the PolarisApp bridge and the page callbacks, then loads
	 * one of three pages chosen by map_type.
	 */
	private void setWebView() throws Exception {
	
		// user agent suffix string
		PackageInfo info = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
		// Appends " appver=<versionName>" to the default user agent so the page can see the app
		// version.
		webview.getSettings().setUserAgentString(webview.getSettings().getUserAgentString() + " appver=" + info.versionName );

		webview.clearHistory();
		webview.clearCache(true);

		webview.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND); //WebSettings.PluginState.ON_DEMAND   - 플러그인이 필요에 의하여 화면에 나타날 수 있음.
		webview.getSettings().setAllowFileAccess(true);
		webview.getSettings().setAllowFileAccessFromFileURLs(true);
		webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webview.getSettings().setRenderPriority( WebSettings.RenderPriority.HIGH );

		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setUseWideViewPort (true);
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); //이렇게 설정하면 캐쉬를 사용하지 않음.
		webview.getSettings().setBuiltInZoomControls(true);
		webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		// This later false setting overrides the true value set above, so file URLs cannot read
		// other files.
		webview.getSettings().setAllowFileAccessFromFileURLs(false);
		webview.getSettings().setAllowUniversalAccessFromFileURLs(false);

		// The page calls these methods as PolarisApp.<name>.
		webview.addJavascriptInterface(new AndroidScrisptBridge(), "PolarisApp");
		webview.setWebViewClient(new WebViewCallBack(){

			// Once the page loads, draws the initial content for the mode. Display mode draws work
			// points; drawing modes show the drawing at its first zoom; pick mode also stops
			// selection and overlays saved design points; every other type centres on the last
			// clicked position.
			@Override
			public void onPageFinished(WebView view, String url) {
				Log.i(TAG, "onPageFinished()");
				super.onPageFinished(view, url);

				int map_type = getArguments().getInt("map_type");
				switch (map_type) {
					case MAP_TYPE_DISPLAY :
						viewAchievePoint();
						break;

					case MAP_TYPE_DRAWINGS :
						webview.loadUrl("javascript:polaMap.viewDrawing()");
						webview.loadUrl("javascript:polaMap.setFirstDrawingZoomLevel()");
						break;

					case MAP_DRAWING_FOR_DESIGN_ADD_POINT :
						webview.loadUrl("javascript:polaMap.viewDrawing()");
						webview.loadUrl("javascript:polaMap.setFirstDrawingZoomLevel()");
						webview.loadUrl("javascript:polaMap.all_stop_activate_select()");

						try {
							requestPointList();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;

					default :
						try {
							// "-1" marks a missing saved position. If either coordinate is missing
							// the map is not centred, but the IP points are still shown.
							String lat_str = pref.getString("RECENT_CUR_POS_LAT", "-1");
							String lon_str = pref.getString("RECENT_CUR_POS_LON", "-1");

							double lat = Double.valueOf(lat_str).doubleValue();
							double lon = Double.valueOf(lon_str).doubleValue();
							if (lat != -1 && lon != -1) {
								measurepoint mPoint = new measurepoint();
								mPoint.setDisplayValue(mWorkInfo.workDisplay);
								mPoint.setWorkCoord(mWorkInfo.workCoord);
								mPoint.setLatO(lat);
								mPoint.setLonO(lon);
								mPoint.setHeightO(0);
								Util.autoCalcByOneForMapCalib(mPoint, mapCalibFlag);

								webview.loadUrl("javascript:polaMap.moveCenter_level("+mPoint.getMpLonMap()+", "+mPoint.getMpLatMap()+", 12)");
							}
							showIpList();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
				}
				lin_progressbar.setVisibility(View.GONE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onLoadResource(WebView view, String url) { }

		});
		
		// Shows the progress overlay on every progress event and hides it at 100; onPageFinished
		// also hides it.
		webview.setWebChromeClient(new AppWebChromeClient(){

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				lin_progressbar.setVisibility(View.VISIBLE);
				magnetLog.i("url loading = " + newProgress);
				if (newProgress >= 100) {
					lin_progressbar.setVisibility(View.GONE);
				}
			}
		});

		if (getArguments().getInt("map_type") == MAP_TYPE_DRAWINGS) {
			drawingLoadUrl();
		} else if (getArguments().getInt("map_type") == MAP_DRAWING_FOR_DESIGN_ADD_POINT) {
			drawingPointPickLoadUrl();
		} else {
			loadUrl();
		}
	}

	/**
	 * Rebuilds ip_list from the ip_list bundle, whose "size" entry gives the count and whose keys
	 * "0" to "size-1" hold the IPPoint objects. Without the bundle, ip_list stays null and
	 * showIpList draws nothing.
	 */
	private void setIpList() {

		Bundle extra = getArguments().getBundle("ip_list");
		if (extra != null) {
			ip_list = new ArrayList<IPPoint>();
			int size = extra.getInt("size");

			for (int i = 0; i < size; i++) {
				ip_list.add((IPPoint)extra.getSerializable(""+i));
			}
		}
	}

	/**
	 * Copies each IP point's X/Y into its measurepoint, converts it to map coordinates and adds a
	 * labelled marker, then centres on the last point at zoom 12. A present but empty list centres
	 * on 0, 0.
	 */
	private void showIpList() {
		if (ip_list != null) {
			double lon = 0;
			double lat = 0;

			for (IPPoint ip_point : ip_list) {
				String ip = ip_point.getIp();
				measurepoint measure_point = ip_point.getM_point();
				measure_point.setX(ip_point.getX());
				measure_point.setY(ip_point.getY());
				measure_point.autoCalcByTmNoCalib();
				lon = ip_point.getM_point().getMpLonMap();
				lat = ip_point.getM_point().getMpLatMap();

				webview.loadUrl("javascript:polaMap.addPnCommonPoint('"+lon+"', '"+lat+"', '"+ip+"')");
			}

			webview.loadUrl("javascript:polaMap.moveCenter_level("+lon+", "+lat+", 12)");
		}
	}

	/**
	 * Adds a marker for each design point, passing Y and then X, and stops at the first null
	 * entry. It then makes the saved-point layer visible.
	 */
	private void requestPointList() throws Exception {
		Vector vec = mWorkInfo.workMeasure.designPointList();

		if (vec != null) {

			for (int i = 0; i < vec.size(); i++) {
				measurepoint mPoint = (measurepoint)vec.elementAt(i);
				if (mPoint == null) break;

				webview.loadUrl("javascript:polaMap.addPnDrawingSavedPoint('" + mPoint.getY() + "', '" + mPoint.getX() + "')");
			}

			webview.loadUrl("javascript:polaMap.viewPnDrawingSavedPointLayer(true)");

		}
	}

	/**
	 * Inverts the stored option on a 0 to 10 scale: the default 5 gives 5, and a stored 8 gives 2.
	 */
	private int getViewDrawOption() {
		return 10 - pref.getInt("VIEW_DRAWING_OPTION", 5);
	}
	
	/**
	 * Inverts the stored text option from 4: the default 0 gives 4, and a stored 3 gives 1.
	 */
	private int getViewDrawTextOption() {
		return 4 - pref.getInt("VIEW_DRAWING_TEXT_OPTION", 0);
	}

	/**
	 * Resets JSInfo before the drawing page loads, then builds the request URL from the encoded
	 * file name, the library's IP address with a fixed port 7124, and the two view options. If
	 * encoding fails, the file name is sent empty.
	 */
	private void drawingLoadUrl() throws Exception {
		JSInfo.init();

		String file_name = "";
		try {
			String origin_file_name = getArguments().getString("file_name");
			file_name = Util.encodeDrawFileName(origin_file_name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String request_url
				 = URL.REQ_URL + "polaris_drawing.do";

		request_url += "?draw_file_name=" + file_name;
		request_url += "&nano_add=" + app.getNano_ip_address();
		request_url += "&nano_port=7124";
		request_url += "&view_option=" + getViewDrawOption();
		request_url += "&view_text_option=" + getViewDrawTextOption();

		webview.loadUrl(request_url);
	}

	/**
	 * Same as drawingLoadUrl, but requests the pick-point page used by
	 * MAP_DRAWING_FOR_DESIGN_ADD_POINT.
	 */
	private void drawingPointPickLoadUrl() throws Exception {
		JSInfo.init();

		String file_name = "";
		try {
			String origin_file_name = getArguments().getString("file_name");
			file_name = Util.encodeDrawFileName(origin_file_name);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String request_url
				 = URL.REQ_URL + "polaris_drawing_pick_point.do";

		request_url += "?draw_file_name=" + file_name;
		request_url += "&nano_add=" + app.getNano_ip_address();
		request_url += "&nano_port=7124";
		request_url += "&view_option=" + getViewDrawOption();
		request_url += "&view_text_option=" + getViewDrawTextOption();

		webview.loadUrl(request_url);
	}

	/**
	 * Maps the mode to the page's type parameter: pick point gives 4. In display mode, data_type
	 * 0, 4 and 30 give 1; 1, 2 and 5 give 2; 3 gives 3. Any other value leaves -1.
	 */
	private void loadUrl() throws Exception {
		int type = -1;
		int map_type = getArguments().getInt("map_type");

		switch (map_type) {
			case MAP_TYPE_PICK_POINT:
				type = 4;
				break;
			case MAP_TYPE_DISPLAY:
				switch (data_type)
				{
					case 0:	type = 1; break;
					case 3:	type = 3; break;
					case 2:	type = 2; break;
					case 1:	type = 2; break;
					case 4:	type = 1; break;
					case 5:	type = 2; break;
					case 30: type = 1; break;
				}

				break;

			default:
				type = -1;
				break;
		}

		int base_map = -1;

		base_map = mWorkInfo.workCoord.workMap.getMapSelected();

		// When releaseType is 1 or droneGlobal is set, base map 160900 is forced. Otherwise a work
		// setting of 100000 is sent as 150900, and any other value is sent unchanged.
		if (GLV.releaseType == 1 || GLV.droneGlobal) {
			base_map = 160900; /* google map */
		} else {
			if (base_map == 100000) base_map= 150900;
		}
		
		String request_url = URL.REQ_URL + "polaris_common_mobile_map.do";

		request_url += "?work_idx=" + app.getCurrentWorkIndex();
		request_url += "&type=" + type;
		request_url += "&base_map=" + base_map;
		request_url += "&geojson_file=";
		webview.loadUrl(request_url);
	}

	/**
	 * Stores the mode and highlights the matching button with white text, leaving the others
	 * transparent. Mode 4 and unknown values change no button.
	 */
	private void setPickMode(int mode) {
		pickMode = mode;

		switch (pickMode) {
			case 0:
				lin_map_move.setBackgroundResource(R.drawable.button_bg_white_p);
				lin_select_anywhere.setBackgroundResource(R.drawable.btn_bg_transparent);
				lin_select_drawing_single.setBackgroundResource(R.drawable.btn_bg_transparent);
				lin_select_drawing_double.setBackgroundResource(R.drawable.btn_bg_transparent);
				lin_select_drawing_multi.setBackgroundResource(R.drawable.btn_bg_transparent);

				lin_map_move.setTextColor(Util.getColor(getContext(), R.color.white));
				lin_select_anywhere.setTextColor(Util.getColor(getContext(), R.color.main_color));
				lin_select_drawing_single.setTextColor(Util.getColor(getContext(), R.color.main_color));
				lin_select_drawing_double.setTextColor(Util.getColor(getContext(), R.color.main_color));
				lin_select_drawing_multi.setTextColor(Util.getColor(getContext(), R.color.main_color));
				break;

			case 1:
				lin_map_move.setBackgroundResource(R.drawable.btn_bg_transparent);
				lin_select_anywhere.setBackgroundResource(R.drawable.button_bg_white_p);
				lin_select_drawing_single.setBackgroundResource(R.drawable.btn_bg_transparent);
				lin_select_drawing_double.setBackgroundResource(R.drawable.btn_bg_transparent);
				lin_select_drawing_multi.setBackgroundResource(R.drawable.btn_bg_transparent);

				lin_map_move.setTextColor(Util.getColor(getContext(), R.color.main_color));
				lin_select_anywhere.setTextColor(Util.getColor(getContext(), R.color.white));
				lin_select_drawing_single.setTextColor(Util.getColor(getContext(), R.color.main_color));
				lin_select_drawing_double.setTextColor(Util.getColor(getContext(), R.color.main_color));
				lin_select_drawing_multi.setTextColor(Util.getColor(getContext(), R.color.main_color));
				break;

			case 2:
				lin_map_move.setBackgroundResource(R.drawable.btn_bg_transparent);
				lin_select_anywhere.setBackgroundResource(R.drawable.btn_bg_transparent);
				lin_select_drawing_single.setBackgroundResource(R.drawable.button_bg_white_p);
				lin_select_drawing_double.setBackgroundResource(R.drawable.btn_bg_transparent);
				lin_select_drawing_multi.setBackgroundResource(R.drawable.btn_bg_transparent);

				lin_map_move.setTextColor(Util.getColor(getContext(), R.color.main_color));
				lin_select_anywhere.setTextColor(Util.getColor(getContext(), R.color.main_color));
				lin_select_drawing_single.setTextColor(Util.getColor(getContext(), R.color.white));
				lin_select_drawing_double.setTextColor(Util.getColor(getContext(), R.color.main_color));
				lin_select_drawing_multi.setTextColor(Util.getColor(getContext(), R.color.main_color));
				break;

			case 3:
				lin_map_move.setBackgroundResource(R.drawable.btn_bg_transparent);
				lin_select_anywhere.setBackgroundResource(R.drawable.btn_bg_transparent);
				lin_select_drawing_single.setBackgroundResource(R.drawable.btn_bg_transparent);
				lin_select_drawing_double.setBackgroundResource(R.drawable.btn_bg_transparent);
				lin_select_drawing_multi.setBackgroundResource(R.drawable.button_bg_white_p);

				lin_map_move.setTextColor(Util.getColor(getContext(), R.color.main_color));
				lin_select_anywhere.setTextColor(Util.getColor(getContext(), R.color.main_color));
				lin_select_drawing_single.setTextColor(Util.getColor(getContext(), R.color.main_color));
				lin_select_drawing_double.setTextColor(Util.getColor(getContext(), R.color.main_color));
				lin_select_drawing_multi.setTextColor(Util.getColor(getContext(), R.color.white));
				break;

			case 5:
				lin_map_move.setBackgroundResource(R.drawable.btn_bg_transparent);
				lin_select_anywhere.setBackgroundResource(R.drawable.btn_bg_transparent);
				lin_select_drawing_single.setBackgroundResource(R.drawable.btn_bg_transparent);
				lin_select_drawing_double.setBackgroundResource(R.drawable.button_bg_white_p);
				lin_select_drawing_multi.setBackgroundResource(R.drawable.btn_bg_transparent);

				lin_map_move.setTextColor(Util.getColor(getContext(), R.color.main_color));
				lin_select_anywhere.setTextColor(Util.getColor(getContext(), R.color.main_color));
				lin_select_drawing_single.setTextColor(Util.getColor(getContext(), R.color.main_color));
				lin_select_drawing_double.setTextColor(Util.getColor(getContext(), R.color.white));
				lin_select_drawing_multi.setTextColor(Util.getColor(getContext(), R.color.main_color));
                break;

			default:
				break;
		}
	}
	
	private int getPickMode() {
		return pickMode;
	}

	private void actionButtonMoveDrawingPoint()
	{
		try {
			Random rand  = new Random();
			// nextInt(16) + 1 gives an index from 1 to 16 inclusive.
			int    index = rand.nextInt(16) + 1;

			webview.loadUrl("javascript:polaMap.moveDrawingPoint("+index+")");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Toggles the selection-type bar and the CadTools panel together, and switches the tools
	 * button between its pressed and normal styles.
	 */
	private void actionButtonCadTools()
	{
		try {

			if (lin_select_type.isShown()) {
				lin_select_type.setVisibility(View.GONE);
				ibtn_cad_tools.setBackgroundResource(R.drawable.button_bg_white_n);
				Util.setTextAppearance(mActivity, ibtn_cad_tools, R.style.nearpoint_search_off_text_style);
				cad_tools.setVisibility(View.GONE);
	
			} else {
				lin_select_type.setVisibility(View.VISIBLE);
				ibtn_cad_tools.setBackgroundResource(R.drawable.button_bg_white_p);
				Util.setTextAppearance(mActivity, ibtn_cad_tools, R.style.nearpoint_search_on_text_style);
				cad_tools.setVisibility(View.VISIBLE);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Divides the selected object into num parts. The clone keeps vecSelectList intact; a closed
	 * shape is detected and its repeated closing point dropped; then the result is renamed 1..n,
	 * drawn, listed and checked. It shares this pipeline with the other divide and offset calcs.
	 */
	protected void calcNDivideObj(String count) {
		// Pressing the same calc again flips the direction flag, so two presses give both
		// directions. Coming from another calc always starts with false.
		if (calcType == 2) {
			if (calcFlag) {
				calcFlag = false;
			} else {
				calcFlag = true;
			}
		} else {
			calcType = 2;
			calcFlag = false;
		}

		int num = Util.convertStrToInteger(count);

		Vector<measurepoint> calcVector = null;
		if (vecSelectList != null) {
			calcVector = (Vector<measurepoint>)vecSelectList.clone();
		}

		if (calcVector == null) {
			Util.showToast(mActivity, R.string.dccad_no_selected_point);
			return;
		}

		if (calcVector.size() == 0) {
			Util.showToast(mActivity, R.string.dccad_no_selected_point);
			return;
		}

		boolean closeOption = false;
		// A shape counts as closed only with at least 4 points whose first equals its last; for
		// example, A,B,C,D,A becomes the closed ring A,B,C,D.
		if (calcVector.size() >= 4) {
			closeOption = UtilCadTools.compareEquals(calcVector.elementAt(0), calcVector.elementAt(calcVector.size()-1));
		}

		if (closeOption) {
			calcVector.removeElementAt(calcVector.size()-1);
		}

		vecCalcList = UtilCadTools.getDividePointByNum(calcVector, num, closeOption, calcFlag);
		// This copy is what a later polyline cross calculation places its cross lines on.
		vecCopyCalcList = (Vector) vecCalcList.clone();

		String sendData = "";
		measurepoint mPoint = null;
		for (int i = 0; i < vecCalcList.size(); i++) {
			mPoint = vecCalcList.elementAt(i);
			mPoint.setMeasurePointName(String.valueOf(i + 1));
			mPoint.setDisplayValue(mWorkInfo.workDisplay);
			mPoint.setWorkCoord(mWorkInfo.workCoord);

			// Encodes points as "Y,X,Z,name" joined by '|'; for example, two points give
			// "y1,x1,z1,1|y2,x2,z2,2".
			if (sendData.equals("")) {
				sendData = mPoint.getOriginY() + "," + mPoint.getOriginX() + "," + mPoint.getOriginZ() + "," + mPoint.getMeasurePointName();
			} else {
				sendData += "|" + mPoint.getOriginY() + "," + mPoint.getOriginX() + "," + mPoint.getOriginZ() + "," + mPoint.getMeasurePointName();
			}
		}
		webview.loadUrl("javascript:polaMap.draw_calc_app_point('" + sendData + "')");

		mAdapter.setList(vecCalcList);
		mAdapter.refresh();

		setCheckAllCadPointList(true);
	}

	/**
	 * Same pipeline as calcNDivideObj, but spaces the points by the given distance, and its result
	 * also becomes the base for cross lines.
	 */
	protected void calcMeterDivideObj(String distance) {
		if (calcType == 3) {
			if (calcFlag) {
				calcFlag = false;
			} else {
				calcFlag = true;
			}
		} else {
			calcType = 3;
			calcFlag = false;
		}

		double distance_double = Util.convertStrToDouble(distance);

		Vector<measurepoint> calcVector = null;
		if (vecSelectList != null) {
			calcVector = (Vector<measurepoint>)vecSelectList.clone();
		}

		if (calcVector == null) {
			Util.showToast(mActivity, R.string.dccad_no_selected_point);
			return;
		}

		if (calcVector.size() == 0) {
			Util.showToast(mActivity, R.string.dccad_no_selected_point);
			return;
		}

		boolean closeOption = false;
		if (calcVector.size() >= 4) {
			closeOption = UtilCadTools.compareEquals(calcVector.elementAt(0), calcVector.elementAt(calcVector.size()-1));
		}

		if (closeOption) {
			calcVector.removeElementAt(calcVector.size()-1);
		}

		vecCalcList = UtilCadTools.getDividePointByMeter(calcVector, distance_double, closeOption, calcFlag);
		vecCopyCalcList = (Vector) vecCalcList.clone();

		String sendData = "";
		measurepoint mPoint = null;
		for (int i = 0; i < vecCalcList.size(); i++) {
			mPoint = vecCalcList.elementAt(i);
			mPoint.setMeasurePointName(String.valueOf(i + 1));
			mPoint.setDisplayValue(mWorkInfo.workDisplay);
			mPoint.setWorkCoord(mWorkInfo.workCoord);

			if (sendData.equals("")) {
				sendData = mPoint.getOriginY() + "," + mPoint.getOriginX() + "," + mPoint.getOriginZ() + "," + mPoint.getMeasurePointName();
			} else {
				sendData += "|" + mPoint.getOriginY() + "," + mPoint.getOriginX() + "," + mPoint.getOriginZ() + "," + mPoint.getMeasurePointName();
			}
		}
		webview.loadUrl("javascript:polaMap.draw_calc_app_point('" + sendData + "')");

		mAdapter.setList(vecCalcList);
		mAdapter.refresh();

		setCheckAllCadPointList(true);
	}

	/**
	 * Computes one center point of the selected object, named "1". It does not update
	 * vecCopyCalcList, so a later cross calculation still uses the last divide result.
	 */
	protected void calcCenterPolygonObj() {
		if (calcType == 4) {
			if (calcFlag) {
				calcFlag = false;
			} else {
				calcFlag = true;
			}
		} else {
			calcType = 4;
			calcFlag = false;
		}

		Vector<measurepoint> calcVector = null;
		if (vecSelectList != null) {
			calcVector = (Vector<measurepoint>)vecSelectList.clone();
		}

		if (calcVector == null) {
			Util.showToast(mActivity, R.string.dccad_no_selected_point);
			return;
		}

		if (calcVector.size() == 0) {
			Util.showToast(mActivity, R.string.dccad_no_selected_point);
			return;
		}

		boolean closeOption = false;
		if (calcVector.size() >= 4) {
			closeOption = UtilCadTools.compareEquals(calcVector.elementAt(0), calcVector.elementAt(calcVector.size()-1));
		}

		if (closeOption) {
			calcVector.removeElementAt(calcVector.size()-1);
		}

		measurepoint mPoint = UtilCadTools.getCenterFromObject(calcVector, closeOption);
		mPoint.setMeasurePointName(String.valueOf(1));
		mPoint.setDisplayValue(mWorkInfo.workDisplay);
		mPoint.setWorkCoord(mWorkInfo.workCoord);

		String sendData = mPoint.getOriginY() + ","+ mPoint.getOriginX() +  ","+ mPoint.getOriginZ() + "," + mPoint.getMeasurePointName();
		webview.loadUrl("javascript:polaMap.draw_calc_app_point('" + sendData + "')");

		vecCalcList = new Vector<measurepoint>();
		vecCalcList.add(mPoint);

		mAdapter.setList(vecCalcList);
		mAdapter.refresh();

		setCheckAllCadPointList(true);
	}

	/**
	 * Tests every segment of the first selected object against every segment of the second and
	 * collects each intersection that calcSelectObjAdd returns. A 3-point and a 4-point object
	 * give 2 × 3 = 6 segment pairs. The calc state flags are left untouched.
	 */
	protected void calcTwoLineMeetPointObj() {
		Vector<measurepoint> calcVector = new Vector<measurepoint>();

		if (vecSelectObject.size() < 2) return;

		String firstObject  = vecSelectObject.elementAt(0);
		String secondObject = vecSelectObject.elementAt(1);

		String[] point_data_first = firstObject.split("\\|", -1);
		String[] point_data_second = secondObject.split("\\|", -1);
		String[] field_data_first = null;
		String[] field_data_second = null;

		// Each object needs at least two points to form a segment.
		if (point_data_first.length < 2 || point_data_second.length < 2) return;

		for (int i = 0; i < point_data_first.length; i++) {
			if (i != point_data_first.length-1) {

				field_data_first = point_data_first[i].split("\\,", -1);
				String[] field_data_first_next = point_data_first[i+1].split("\\,", -1);

				measurepoint mPointS1 = new measurepoint();
				mPointS1.setDisplayValue(mWorkInfo.workDisplay);
				mPointS1.setWorkCoord(mWorkInfo.workCoord);
				// Fields are "Y,X,Z,name", so field 1 goes in as X and field 0 as Y.
				mPointS1.setXYZ(Double.parseDouble(field_data_first[1]), Double.parseDouble(field_data_first[0]), Double.parseDouble(field_data_first[2]));
				mPointS1.setMeasurePointName(field_data_first[3]);

				measurepoint mPointE1 = new measurepoint();
				mPointE1.setDisplayValue(mWorkInfo.workDisplay);
				mPointE1.setWorkCoord(mWorkInfo.workCoord);
				mPointE1.setXYZ(Double.parseDouble(field_data_first_next[1]), Double.parseDouble(field_data_first_next[0]), Double.parseDouble(field_data_first_next[2]));
				mPointE1.setMeasurePointName(field_data_first_next[3]);

				for (int j = 0; j < point_data_second.length; j++) {
					if (j != point_data_second.length - 1) {
						field_data_second = point_data_second[j].split("\\,", -1);
						String[] field_data_second_next = point_data_second[j + 1].split("\\,", -1);

						measurepoint mPointS2 = new measurepoint();
						mPointS2.setDisplayValue(mWorkInfo.workDisplay);
						mPointS2.setWorkCoord(mWorkInfo.workCoord);
						mPointS2.setXYZ(Double.parseDouble(field_data_second[1]), Double.parseDouble(field_data_second[0]), Double.parseDouble(field_data_second[2]));
						mPointS2.setMeasurePointName(field_data_second[3]);

						measurepoint mPointE2 = new measurepoint();
						mPointE2.setDisplayValue(mWorkInfo.workDisplay);
						mPointE2.setWorkCoord(mWorkInfo.workCoord);
						mPointE2.setXYZ(Double.parseDouble(field_data_second_next[1]), Double.parseDouble(field_data_second_next[0]), Double.parseDouble(field_data_second_next[2]));
						mPointE2.setMeasurePointName(field_data_second_next[3]);

						measurepoint insertPoint = UtilCadTools.calcSelectObjAdd(mPointS1, mPointE1, mPointS2, mPointE2);

						if (insertPoint != null) {
							calcVector.add(insertPoint);
						}
					}
				}
			}
		}

		Log.i(TAG, "EINTER POINT SIZE = " + calcVector.size());

		vecCalcList = new Vector<measurepoint>();

		String sendData = "";
		for (int i = 0; i < calcVector.size(); i++) {
			measurepoint mPoint = calcVector.elementAt(i);
			mPoint.setMeasurePointName(String.valueOf(i + 1));
			mPoint.setDisplayValue(mWorkInfo.workDisplay);
			mPoint.setWorkCoord(mWorkInfo.workCoord);

			if (sendData.equals("")) {
				sendData = mPoint.getOriginY() + "," + mPoint.getOriginX() + "," + mPoint.getOriginZ() + "," + mPoint.getMeasurePointName();
			} else {
				sendData += "|" + mPoint.getOriginY() + "," + mPoint.getOriginX() + "," + mPoint.getOriginZ() + "," + mPoint.getMeasurePointName();
			}

			vecCalcList.add(calcVector.elementAt(i));
		}
		webview.loadUrl("javascript:polaMap.draw_calc_app_point('" + sendData + "')");

		mAdapter.setList(vecCalcList);
		mAdapter.refresh();

		setCheckAllCadPointList(true);
	}

	/**
	 * Builds left and right offset copies of the selected object at the given distance,
	 * concatenates them, renames them 1..n, and draws them both as points and as a line with style
	 * 5. Repeating the calc flips calcFlag like the divide calcs.
	 */
	private void calcOffsetPolyLineObj(String distance) {
		if (calcType == 5) {
			if (calcFlag) {
				calcFlag = false;
			} else {
				calcFlag = true;
			}
		} else {
			calcType = 5;
			calcFlag = false;
		}

		double distance_double = Util.convertStrToDouble(distance);

		Vector<measurepoint> calcVector = null;
		if (vecSelectList != null) {
			calcVector = (Vector<measurepoint>)vecSelectList.clone();
		}

		if (calcVector == null) {
			Util.showToast(mActivity, R.string.dccad_no_selected_point);
			return;
		}

		if (calcVector.size() == 0) {
			Util.showToast(mActivity, R.string.dccad_no_selected_point);
			return;
		}

		boolean closeOption = false;
		if (calcVector.size() >= 4) {
			closeOption = UtilCadTools.compareEquals(calcVector.elementAt(0), calcVector.elementAt(calcVector.size()-1));
		}

		if (closeOption) {
			calcVector.removeElementAt(calcVector.size()-1);
		}

		Vector<measurepoint> leftPoint = null;
		Vector<measurepoint> rightPoint = null;
		// Two points are offset as an open segment. Otherwise at least three are needed, so a
		// single point is refused.
		if (calcVector.size() == 2) {
			leftPoint = UtilCadTools.getOffsetObject(calcVector, distance_double, true, false);
			rightPoint = UtilCadTools.getOffsetObject(calcVector, distance_double, false, false);

		} else {
			if (calcVector.size() < 3) {
				Util.showToast(mActivity, R.string.select_an_object_with_two_or_more_points);
				return;
			} else {
				leftPoint = UtilCadTools.getOffsetObject(calcVector, distance_double, true, closeOption);
				rightPoint = UtilCadTools.getOffsetObject(calcVector, distance_double, false, closeOption);
			}
		}

		vecCalcList = new Vector<measurepoint>();

		for (int i = 0; i < leftPoint.size(); i++) {

			vecCalcList.add(leftPoint.elementAt(i));
		}

		for (int i = 0; i < rightPoint.size(); i++) {

			vecCalcList.add(rightPoint.elementAt(i));
		}

		String sendData = "";
		for (int i = 0; i < vecCalcList.size(); i++) {
			measurepoint mPoint = vecCalcList.elementAt(i);
			mPoint.setMeasurePointName(String.valueOf(i + 1));
			mPoint.setDisplayValue(mWorkInfo.workDisplay);
			mPoint.setWorkCoord(mWorkInfo.workCoord);

			if (sendData.equals("")) {
				sendData = mPoint.getOriginY() + "," + mPoint.getOriginX() + "," + mPoint.getOriginZ() + "," + mPoint.getMeasurePointName();
			} else {
				sendData += "|" + mPoint.getOriginY() + "," + mPoint.getOriginX() + "," + mPoint.getOriginZ() + "," + mPoint.getMeasurePointName();
			}
		}
		webview.loadUrl("javascript:polaMap.draw_calc_app_point('" + sendData + "')");

		// The line call gets the same encoded list, now built from the final names.
		sendData = "";
		for (int i = 0; i < vecCalcList.size(); i++) {
			measurepoint mPoint = vecCalcList.elementAt(i);
			if (sendData.equals("")) {
				sendData = mPoint.getOriginY() + "," + mPoint.getOriginX() + "," + mPoint.getOriginZ() + "," + mPoint.getMeasurePointName();
			} else {
				sendData += "|" + mPoint.getOriginY() + "," + mPoint.getOriginX() + "," + mPoint.getOriginZ() + "," + mPoint.getMeasurePointName();
			}
		}
		webview.loadUrl("javascript:polaMap.draw_calc_app_line('" + sendData + "', "+ 5 + ", " + closeOption + ")");

		mAdapter.setList(vecCalcList);
		mAdapter.refresh();

		setCheckAllCadPointList(true);
	}

	/**
	 * Builds cross lines of the given length. On a 2-point selection it uses that segment
	 * directly; on a longer object it places them at the last divide result's points. Every point
	 * is renamed in one running sequence across all cross lines and drawn as points and lines with
	 * style 6.
	 */
	private void calcCrossLineObj(String distance) {
		if (calcType == 6) {
			// Repeated presses cycle the end options: 0→1→2→3→0. The first press instead records
			// the divide direction in mCrossReverse and resets both options.
			calcCrossType = ++calcCrossType % 4;
		} else {
			calcType = 6;
			mCrossReverse = calcFlag;
			initCalcOption();
		}

		double distance_double = Util.convertStrToDouble(distance);

		Vector<measurepoint> calcVector = null;
		if (vecSelectList != null) {
			calcVector = (Vector<measurepoint>)vecSelectList.clone();
		}

		if (calcVector == null) {
			Util.showToast(mActivity, R.string.dccad_no_selected_point);
			return;
		}

		if (calcVector.size() == 0) {
			Util.showToast(mActivity, R.string.dccad_no_selected_point);
			return;
		}

		boolean closeOption = false;
		if (calcVector.size() == 2) {
			vecCrossList = UtilCadTools.getCrossLine(calcVector, distance_double);
		} else {
			// Here fewer than 3 means a single point, which has no direction to cross.
			if (calcVector.size() < 3) {
				Util.showToast(mActivity, R.string.dccad_no_selected_object);
				return;
			}
			if (calcVector.size() >= 4) {
				closeOption = UtilCadTools.compareEquals(calcVector.elementAt(0), calcVector.elementAt(calcVector.size()-1));
			}

			if (closeOption) {
				calcVector.removeElementAt(calcVector.size()-1);
			}

			boolean startFlag = false;
			boolean endFlag = false;
			switch (calcCrossType) {
				case 1:
					startFlag = true;
					break;
				case 2:
					endFlag = true;
					break;
				case 3:
					startFlag = true;
					endFlag = true;
					break;
			}

			// Polyline cross lines are placed at divide points, so an n-divide or meter-divide
			// giving at least two points must come first.
			if (vecCopyCalcList == null || vecCopyCalcList.size() <= 1) {
				Util.showToast(mActivity, "n등분 또는 미터 등분후 사용하세요.");
				return;
			}

			vecCrossList = UtilCadTools.getCrossPolyLine(calcVector, vecCopyCalcList, distance_double, distance_double, closeOption, startFlag, endFlag, mCrossReverse);
		}

		if (vecCrossList != null && vecCrossList.size() > 0) {
			if (vecCalcList != null) {
				vecCalcList.clear();
			} else {
				vecCalcList = new Vector<>();
			}

			Vector<measurepoint> temp = null;
			String sendData = "";
			int index = 0;
			for (int i = 0; i < vecCrossList.size(); i++) {

				temp = vecCrossList.elementAt(i);

				for (int j = 0; j < temp.size(); j++) {

					measurepoint mPoint = temp.elementAt(j);
					mPoint.setMeasurePointName(String.valueOf(++index));
					mPoint.setDisplayValue(mWorkInfo.workDisplay);
					mPoint.setWorkCoord(mWorkInfo.workCoord);
					mPoint.autoCalcByTmNoCalib();

					vecCalcList.add(mPoint);

					if (sendData.equals("")) {
						sendData = mPoint.getOriginY() + "," + mPoint.getOriginX() + "," + mPoint.getOriginZ() + "," + mPoint.getMeasurePointName();
					} else {
						sendData += "|" + mPoint.getOriginY() + "," + mPoint.getOriginX() + "," + mPoint.getOriginZ() + "," + mPoint.getMeasurePointName();
					}
				}
			}
			webview.loadUrl("javascript:polaMap.draw_calc_app_point('" + sendData + "')");

			sendData = "";
			for (int i = 0; i < vecCalcList.size(); i++) {
				measurepoint mPoint = vecCalcList.elementAt(i);
				if (sendData.equals("")) {
					sendData = mPoint.getOriginY() + "," + mPoint.getOriginX() + "," + mPoint.getOriginZ() + "," + mPoint.getMeasurePointName();
				} else {
					sendData += "|" + mPoint.getOriginY() + "," + mPoint.getOriginX() + "," + mPoint.getOriginZ() + "," + mPoint.getMeasurePointName();
				}
			}
			webview.loadUrl("javascript:polaMap.draw_calc_app_line('" + sendData + "', "+ 6 + ", " + closeOption + ")");

			mAdapter.setList(vecCalcList);
			mAdapter.refresh();

			setCheckAllCadPointList(true);
		}
	}
	
	/**
	 * Starts a cross calculation fresh: no reverse flag and no start or end extension.
	 */
	protected void initCalcOption() {
		calcFlag = false;
		calcCrossType = 0;
	}
	
	/**
	 * Drops both the raw feature strings and the parsed points, so the next box selection starts
	 * empty.
	 */
	private void clearDrawPickPoint() {
		if (vecSelectList != null) {
			vecSelectList.clear();
		}

		if (vecSelectObject != null) {
			vecSelectObject.clear();
		}
	}

	/**
	 * Parses the collected feature strings into vecSelectList and appends them to the list adapter
	 * without clearing it. It then checks every row and returns to mode 0. In single mode (2),
	 * only the first feature is taken.
	 */
	private void selectFinishSetDataList() {
		if (vecSelectList == null)	vecSelectList = new Vector<measurepoint>();

		vecSelectList.clear();
		
		int pickMode = getPickMode();
		String[] point_data   = null;
		String[] field_data   = null;
		int label_index = 0;
		for (int i = 0; i < vecSelectObject.size(); i++) {
			point_data = vecSelectObject.elementAt(i).split("\\|", -1);
			
			for (int j = 0; j < point_data.length; j++) {
				field_data = point_data[j].split("\\,", -1);

				measurepoint mPoint = new measurepoint();
				mPoint.setDisplayValue(mWorkInfo.workDisplay);
				mPoint.setWorkCoord(mWorkInfo.workCoord);
				mPoint.setMeasurePointName(field_data[3]);

				// How the page coordinates are read depends on JSInfo.version. From version 2,
				// fields are map coordinates. If mapFlag is false, the converted original map
				// values become X/Y/Z; otherwise a map-specific conversion chosen by
				// GLV.droneGlobal runs.
				if(JSInfo.version >= 2) { //v2

					mPoint.setMpLonMap(Util.convertStrToDouble(field_data[1]));
					mPoint.setMpLatMap(Util.convertStrToDouble(field_data[0]));
					mPoint.setMpHeightMap(Util.convertStrToDouble(field_data[2]));

					if(!JSInfo.mapFlag) {
						mPoint.setX(mPoint.getMpOrgLonMap());
						mPoint.setY(mPoint.getMpOrgLatMap());
						mPoint.setZ(mPoint.getMpOrgHeightMap());
						mPoint.autoCalcByTmNoCalib();
					}

					else if (GLV.droneGlobal){

						mPoint.autoCalcByGoogleTmNoCalib();

					} else {

						mPoint.autoCalcByDaumTmNoCalib();
					}
				}
				else if (JSInfo.version >= 1) {

					// Version 1 maps drawing coordinates back to the file's own coordinates
					// through JSInfo.getOrigCoord.
					Vec3 coord = JSInfo.getOrigCoord(field_data[1], field_data[0], field_data[2]);

					mPoint.setX(coord.x);
					mPoint.setY(coord.y);
					mPoint.setZ(coord.z);

					mPoint.autoCalcByTmNoCalib();

				} else {

					// Version 0 takes the fields as plain X/Y/Z, with field 1 as X and field 0 as
					// Y.
					mPoint.setXYZ(Util.convertStrToDouble(field_data[1]), Util.convertStrToDouble(field_data[0]), Util.convertStrToDouble(field_data[2]));
					mPoint.autoCalcByTmNoCalib();
				}
				
				vecSelectList.add(mPoint);
				// label_index is the position of the feature's first point, so a closing point
				// equal to it is not listed twice. For example, "a|b|c|a" puts four points in
				// vecSelectList but lists a, b, c. The calcs keep the copy so they can still
				// detect the closed shape.
				if (point_data.length > 1) {
					if (j == point_data.length - 1) {
						if (vecSelectList.get(label_index).getOriginX() != mPoint.getOriginX() || vecSelectList.get(label_index).getOriginY() != mPoint.getOriginY() || vecSelectList.get(label_index).getOriginZ() != mPoint.getOriginZ()) {
							mAdapter.addItem(mPoint);
						}
					} else {
						mAdapter.addItem(mPoint);
					}
				} else {
					mAdapter.addItem(mPoint);
				}
			}
			label_index = vecSelectList.size();
			
			if (pickMode == 2) break;
		}
		
		mAdapter.refresh();

		setCheckAllCadPointList(true);

		setPickMode(0);
	}

	/**
	 * Opens the pick panel only when hidden, resetting the name field to empty with the next name
	 * as its hint. This way a typed name survives further picks.
	 */
	protected void showSelectCadPointList() {
		if (lin_point_pick != null && !lin_point_pick.isShown()) {
			lin_point_pick.setVisibility(View.VISIBLE);

			if (et_point_name != null) {
				et_point_name.setHint(next_point_name);
				et_point_name.setText("");
			}
		}
	}

	/**
	 * A non-blank typed name replaces the counter; a blank field keeps it. Either way the returned
	 * value is where naming starts.
	 */
	protected String setInitCadPointName() {
		if (et_point_name != null) {
			String tempString = et_point_name.getText().toString();
			if (!"".equalsIgnoreCase(tempString.trim())) {
				next_point_name = tempString;
			}
		}

		return next_point_name;
	}

	/**
	 * Draws the work list chosen by data_type. Survey types are drawn first with the type 1 style,
	 * then data_type becomes 2 and fetching of the first survey point's cross list starts. The
	 * remaining cross lists are requested one by one from ariseGenEvent.
	 */
	private void viewAchievePoint() {
		switch (data_type) {
			case 0:
				drawingPoint(mWorkInfo.currentMeasure.designPointList());
				break;
	
			case 1: case 2:
				data_type = 1;
				drawingPoint(vec_survey = mWorkInfo.surveyMeasure.surveyList);
				survey_point_count = 0;
				data_type = 2;
				listpage list_page = new listpage();
				if(vec_survey.size() > 0){
					list_page.pick_SurveyPointIndex = ((measurepoint)mWorkInfo.surveyMeasure.surveyList.elementAt(survey_point_count)).getPlanSurveyPointIndex();
					cross_operation.Get_JobList(list_page);
				}
	
				break;
	
			case 3:
				drawingPoint(mWorkInfo.stakeoutMeasure.getStakeOutList());
				break;
	
			case 4:
				// A clone is drawn so drawing cannot change the design list's order or size.
				drawingPoint((Vector<measurepoint> )mWorkInfo.workMeasure.designPointList().clone());
	
				break;

			case 5:
				drawingPoint((Vector<measurepoint>) mWorkInfo.workOutputSurveyDesign.getResultList().clone());

				break;

			case 30:
				drawingPoint(PdcGlobal.getGcpList());
			default:
	
				break;
		}
	}	
	
	/**
	 * Converts each point to map coordinates, adds a marker styled by data_type, and draws
	 * connecting lines. It centres on the last point at zoom 12. Nothing is drawn for an empty
	 * list or a null first entry.
	 */
	public void drawingPoint(Vector pList) {
		if(pList.size() == 0) return;
	
		displayvalue cur_dis = mWorkInfo.workDisplay;
		coord cur_coord = mWorkInfo.workCoord;

		if (pList.size() > 0) {
			if (pList.elementAt(0) == null) {
				return;
			}
		} else {
			return;
		}
		
		String beforePosLon = "";
		String beforePosLat = "";
		for (int i = 0; i < pList.size(); i++) {

			measurepoint mPoint = (measurepoint)pList.elementAt(i);

			mPoint.setDisplayValue(cur_dis);
			mPoint.setWorkCoord(cur_coord);

			// Types 5 and points of mpType 500 are converted from their plane coordinates. Type 4
			// first looks up a geoid height when it is 0. All other types use the
			// calibration-aware conversion. A failure is printed and the point is still drawn with
			// its current values.
			try {
				if (data_type == 5) {
					mPoint.autoCalcByTmNoCalib();
				} else {
					if (mPoint.getMpType() == 500)
					{
						mPoint.autoCalcByTmNoCalib();
					} else {
						if(data_type == 4) {
							mPoint.setDisplayValue(cur_dis);
							mPoint.setWorkCoord(cur_coord);

							if (mPoint.geoid_H == 0) mPoint.geoid_H = Util.getGeoidHeight(mActivity, mPoint);
							mPoint.autoCalcByOneNoCalib();
						} else {
							Util.autoCalcByOneForMapCalib(mPoint, mapCalibFlag);
						}

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			String pos_lon      = ""+mPoint.getMpOrgLonMap();
			String pos_lat      = ""+mPoint.getMpOrgLatMap();
			mPoint.getMpIndex();
			// The marker label is the point name.
			String pos_Altitude = mPoint.getMeasurePointName();
	
			int point_size = 13;

			if (data_type == 0) {
				webview.loadUrl("javascript:polaMap.addPnMeasurePoint('"+pos_lon+"', '"+pos_lat+"', '"+pos_Altitude+"', '"+point_size+"')");

				// The line index can take several forms: "0" connects by code and flags; a bare
				// index connects to the point with that index; indices joined by '|' connect to
				// each of them; comma fields are a stored line record; records joined by '|' are
				// several such lines.
				String strLineConnect = mPoint.getLineIndex();
				if(strLineConnect.equals("0")) {
					// A point flagged to join its predecessor either searches backward for the
					// nearest earlier point with the same code index (same-point connect), or
					// joins the previous list entry. The first point has nothing to join.
					if(i != 0 && mPoint.getPrepoint_connect() == 1) {
						if(mPoint.getSamepoint_connect() == 1) {
							int line_connect = ((code) mPoint.getCode()).codeIdx;
							for(int j=i-1;j>=0;j--) {
								measurepoint jPoint = (measurepoint)pList.elementAt(j);
								if(((code)jPoint.getCode()).codeIdx == line_connect) {
									measureline mLine = new measureline();
									mLine.setS_point_idx(mPoint.getPointIndex());
									mLine.setS_x(String.valueOf(mPoint.getX()));
									mLine.setS_y(String.valueOf(mPoint.getY()));
									mLine.setS_map_x(String.valueOf(mPoint.getMpLonMap()));
									mLine.setS_map_y(String.valueOf(mPoint.getMpLatMap()));
									mLine.setS_lon(String.valueOf(mPoint.getLonO()));
									mLine.setS_lat(String.valueOf(mPoint.getLatO()));

									jPoint.setDisplayValue(cur_dis);
									jPoint.setWorkCoord(cur_coord);
									Util.autoCalcByOneForMapCalib(jPoint, mapCalibFlag);
									mLine.setE_point_idx(jPoint.getPointIndex());
									mLine.setE_x(String.valueOf(jPoint.getX()));
									mLine.setE_y(String.valueOf(jPoint.getY()));
									mLine.setE_map_x(String.valueOf(jPoint.getMpLonMap()));
									mLine.setE_map_y(String.valueOf(jPoint.getMpLatMap()));
									mLine.setE_lon(String.valueOf(jPoint.getLonO()));
									mLine.setE_lat(String.valueOf(jPoint.getLatO()));
									webview.loadUrl("javascript:polaMap.addPnMeasureLine('"+mLine.getE_map_x()+"', '"+mLine.getE_map_y()+"', '"+mLine.getS_map_x()+"', '"+mLine.getS_map_y()+"')");
									break;
								}
							}
						} else {
							// 2번째 부터 추가
							MeasureLineManager mLineMan = new MeasureLineManager();
							measureline mLine = new measureline();
							mLine.setS_point_idx(mPoint.getPointIndex());
							mLine.setS_x(String.valueOf(mPoint.getX()));
							mLine.setS_y(String.valueOf(mPoint.getY()));
							mLine.setS_map_x(String.valueOf(mPoint.getMpLonMap()));
							mLine.setS_map_y(String.valueOf(mPoint.getMpLatMap()));
							mLine.setS_lon(String.valueOf(mPoint.getLonO()));
							mLine.setS_lat(String.valueOf(mPoint.getLatO()));

							measurepoint ePoint = (measurepoint)pList.elementAt(i-1);
							ePoint.setDisplayValue(cur_dis);
							ePoint.setWorkCoord(cur_coord);
							Util.autoCalcByOneForMapCalib(ePoint, mapCalibFlag);
							mLine.setE_point_idx(ePoint.getPointIndex());
							mLine.setE_x(String.valueOf(ePoint.getX()));
							mLine.setE_y(String.valueOf(ePoint.getY()));
							mLine.setE_map_x(String.valueOf(ePoint.getMpLonMap()));
							mLine.setE_map_y(String.valueOf(ePoint.getMpLatMap()));
							mLine.setE_lon(String.valueOf(ePoint.getLonO()));
							mLine.setE_lat(String.valueOf(ePoint.getLatO()));
							webview.loadUrl("javascript:polaMap.addPnMeasureLine('"+mLine.getE_map_x()+"', '"+mLine.getE_map_y()+"', '"+mLine.getS_map_x()+"', '"+mLine.getS_map_y()+"')");
						}
					}
				} else {
					if(!strLineConnect.contains(",")) {
						if(!strLineConnect.contains("|")) {
							measurepoint ePoint = null;
							// If no index matches, ePoint ends null and no line is drawn.
							for (int k=0; k < pList.size();k++){
								ePoint = (measurepoint)pList.elementAt(k);
								// The index must be numeric; otherwise parseInt throws, and the
								// exception leaves drawingPoint.
								if (ePoint.getPointIndex() == Integer.parseInt(mPoint.getLineIndex())){
									break;
								}
								ePoint = null;
							}

							if (ePoint!=null)
							{
								MeasureLineManager mLineMan = new MeasureLineManager();
								measureline mLine = new measureline();
								mLine.setS_point_idx(mPoint.getPointIndex());
								mLine.setS_x(String.valueOf(mPoint.getX()));
								mLine.setS_y(String.valueOf(mPoint.getY()));
								mLine.setS_map_x(String.valueOf(mPoint.getMpLonMap()));
								mLine.setS_map_y(String.valueOf(mPoint.getMpLatMap()));
								mLine.setS_lon(String.valueOf(mPoint.getLonO()));
								mLine.setS_lat(String.valueOf(mPoint.getLatO()));

								ePoint.setDisplayValue(cur_dis);
								ePoint.setWorkCoord(cur_coord);
								Util.autoCalcByOneForMapCalib(ePoint, mapCalibFlag);
								mLine.setE_point_idx(ePoint.getPointIndex());
								mLine.setE_x(String.valueOf(ePoint.getX()));
								mLine.setE_y(String.valueOf(ePoint.getY()));
								mLine.setE_map_x(String.valueOf(ePoint.getMpLonMap()));
								mLine.setE_map_y(String.valueOf(ePoint.getMpLatMap()));
								mLine.setE_lon(String.valueOf(ePoint.getLonO()));
								mLine.setE_lat(String.valueOf(ePoint.getLatO()));
								webview.loadUrl("javascript:polaMap.addPnMeasureLine('"+mLine.getE_map_x()+"', '"+mLine.getE_map_y()+"', '"+mLine.getS_map_x()+"', '"+mLine.getS_map_y()+"')");
							}

						} else {
							String[] lineConnect = mPoint.getLineIndex().split("\\|", -1);

							for (int k=0; k < lineConnect.length;k++){

								measurepoint ePoint = null;
								for (int l=0; l < pList.size();l++){
									ePoint = (measurepoint)pList.elementAt(l);
									if (ePoint.getPointIndex() == Integer.parseInt(lineConnect[k])){
										break;
									}
									ePoint = null;
								}

								if (ePoint!=null)
								{
									measureline mLine = new measureline();
									mLine.setS_point_idx(mPoint.getPointIndex());
									mLine.setS_x(String.valueOf(mPoint.getX()));
									mLine.setS_y(String.valueOf(mPoint.getY()));
									mLine.setS_map_x(String.valueOf(mPoint.getMpLonMap()));
									mLine.setS_map_y(String.valueOf(mPoint.getMpLatMap()));
									mLine.setS_lon(String.valueOf(mPoint.getLonO()));
									mLine.setS_lat(String.valueOf(mPoint.getLatO()));

									ePoint.setDisplayValue(cur_dis);
									ePoint.setWorkCoord(cur_coord);
									Util.autoCalcByOneForMapCalib(ePoint, mapCalibFlag);
									mLine.setE_point_idx(ePoint.getPointIndex());
									mLine.setE_x(String.valueOf(ePoint.getX()));
									mLine.setE_y(String.valueOf(ePoint.getY()));
									mLine.setE_map_x(String.valueOf(ePoint.getMpLonMap()));
									mLine.setE_map_y(String.valueOf(ePoint.getMpLatMap()));
									mLine.setE_lon(String.valueOf(ePoint.getLonO()));
									mLine.setE_lat(String.valueOf(ePoint.getLatO()));
									webview.loadUrl("javascript:polaMap.addPnMeasureLine('"+mLine.getE_map_x()+"', '"+mLine.getE_map_y()+"', '"+mLine.getS_map_x()+"', '"+mLine.getS_map_y()+"')");
								}
							}
						}
					} else {
						if(!strLineConnect.contains("|")) {
							String[] lineConnect = mPoint.getLineIndex().split("\\,", -1);

							measureline mLine = new measureline();
							// Record fields: 0 line index, 1 start index, 2-3 start x/y, 4 end
							// index, 5-6 end x/y, 7 colour, 8 width, 9-10 start lon/lat, 11-12 end
							// lon/lat. A record needs all 13. The start map position comes from
							// the current point; the end is converted from fields 11-12.
							mLine.setLine_idx(Integer.parseInt(lineConnect[0]));
							mLine.setS_point_idx(Integer.parseInt(lineConnect[1]));
							mLine.setS_x(lineConnect[2]);
							mLine.setS_y(lineConnect[3]);
							mLine.setE_point_idx(Integer.parseInt(lineConnect[4]));
							mLine.setE_x(lineConnect[5]);
							mLine.setE_y(lineConnect[6]);
							mLine.setColor(lineConnect[7]);
							mLine.setWidth(lineConnect[8]);
							mLine.setS_lon(lineConnect[9]);
							mLine.setS_lat(lineConnect[10]);
							mLine.setE_lon(lineConnect[11]);
							mLine.setE_lat(lineConnect[12]);
							mLine.setS_map_x(String.valueOf(mPoint.getMpLonMap()));
							mLine.setS_map_y(String.valueOf(mPoint.getMpLatMap()));
							measurepoint mpoint = new measurepoint();
							mpoint.setLonO(Double.parseDouble(mLine.getE_lon()));
							mpoint.setLatO(Double.parseDouble(mLine.getE_lat()));
							mpoint.setDisplayValue(cur_dis);
							mpoint.setWorkCoord(cur_coord);
							Util.autoCalcByOneForMapCalib(mpoint, mapCalibFlag);
							mLine.setE_map_x(String.valueOf(mpoint.getMpLonMap()));
							mLine.setE_map_y(String.valueOf(mpoint.getMpLatMap()));
							webview.loadUrl("javascript:polaMap.addPnMeasureLine('"+mLine.getE_map_x()+"', '"+mLine.getE_map_y()+"', '"+mLine.getS_map_x()+"', '"+mLine.getS_map_y()+"')");
						} else {
							String[] linedata = mPoint.getLineIndex().split("\\|", -1);

							for (int k=0; k < linedata.length; k++){
								String[] lineConnect = linedata[k].split("\\,", -1);

								measureline mLine = new measureline();
								mLine.setLine_idx(Integer.parseInt(lineConnect[0]));
								mLine.setS_point_idx(Integer.parseInt(lineConnect[1]));
								mLine.setS_x(lineConnect[2]);
								mLine.setS_y(lineConnect[3]);
								mLine.setE_point_idx(Integer.parseInt(lineConnect[4]));
								mLine.setE_x(lineConnect[5]);
								mLine.setE_y(lineConnect[6]);
								mLine.setColor(lineConnect[7]);
								mLine.setWidth(lineConnect[8]);
								mLine.setS_lon(lineConnect[9]);
								mLine.setS_lat(lineConnect[10]);
								mLine.setE_lon(lineConnect[11]);
								mLine.setE_lat(lineConnect[12]);
								mLine.setS_map_x(String.valueOf(mPoint.getMpLonMap()));
								mLine.setS_map_y(String.valueOf(mPoint.getMpLatMap()));
								measurepoint mpoint = new measurepoint();
								mpoint.setLonO(Double.parseDouble(mLine.getE_lon()));
								mpoint.setLatO(Double.parseDouble(mLine.getE_lat()));
								mpoint.setDisplayValue(cur_dis);
								mpoint.setWorkCoord(cur_coord);
								Util.autoCalcByOneForMapCalib(mpoint, mapCalibFlag);
								mLine.setE_map_x(String.valueOf(mpoint.getMpLonMap()));
								mLine.setE_map_y(String.valueOf(mpoint.getMpLatMap()));
								webview.loadUrl("javascript:polaMap.addPnMeasureLine('"+mLine.getE_map_x()+"', '"+mLine.getE_map_y()+"', '"+mLine.getS_map_x()+"', '"+mLine.getS_map_y()+"')");
							}
						}
					}
				}

				if (i == pList.size()-1 ) {
					webview.loadUrl("javascript:polaMap.moveCenter_level("+pos_lon+", "+pos_lat+", 12)");
				}

			} else if (data_type == 3) {

				// Stakeout points get markers only, with no lines.
				webview.loadUrl("javascript:polaMap.addPnStakeoutPoint('"+pos_lon+"', '"+pos_lat+"', '"+pos_Altitude+"', '"+point_size+"')");

				if (i == pList.size()-1) {
					webview.loadUrl("javascript:polaMap.moveCenter_level("+pos_lon+", "+pos_lat+", 12)");
				}
			}
	
			else if (data_type == 1) {
	
				// Survey points use a size 15 marker and are chained in list order by vertical
				// lines.
				webview.loadUrl("javascript:polaMap.addPnVerticalPoint('"+pos_lon+"', '"+pos_lat+"', '"+pos_Altitude+"', '"+(point_size + 2)+"')");
	
				if (i != 0) {
					webview.loadUrl("javascript:polaMap.addPnVerticalLine('"+beforePosLon+"', '"+beforePosLat+"', '"+pos_lon+"', '"+pos_lat+"')");
				}
				if (i == pList.size()-1) {	
					webview.loadUrl("javascript:polaMap.moveCenter_level("+pos_lon+", "+pos_lat+", 12)");					
				}
			}

			else if (data_type == 2) {
	
				// Cross points use a size 15 marker and get no lines.
				webview.loadUrl("javascript:polaMap.addPnCrossPoint('"+pos_lon+"', '"+pos_lat+"', '"+pos_Altitude+"', '"+(point_size + 2)+"')");
				
				if (i == pList.size()-1) {
	
					webview.loadUrl("javascript:polaMap.moveCenter_level("+pos_lon+", "+pos_lat+", 12)");
					
				}
			}
			
			else if (data_type == 4) {
	
				webview.loadUrl("javascript:polaMap.addPnMeasurePoint('"+pos_lon+"', '"+pos_lat+"', '"+pos_Altitude+"', '"+ point_size+"')");

				// The design-list type joins a point to the previous one when its prepoint_connect
				// flag is 1.
				if (i != 0 && mPoint.getPrepoint_connect() == 1) {
					webview.loadUrl("javascript:polaMap.addPnMeasureLine('"+beforePosLon+"', '"+beforePosLat+"', '"+pos_lon+"', '"+pos_lat+"')");				
				}

				if (i == pList.size()-1) {
					webview.loadUrl("javascript:polaMap.moveCenter_level("+pos_lon+", "+pos_lat+", 12)");
				}

				String code_line = mPoint.getLine();

				// A line code containing POSTFIX_END adds a segment from the previous point and a
				// label-less marker at the midpoint; previous lon 127.0 and current 127.2 give
				// 127.1. On the first point the previous values are empty, parsing fails and the
				// midpoint stays empty.
				if(code_line.indexOf(ConstantValueLineData.POSTFIX_END) != -1) {
					webview.loadUrl("javascript:polaMap.addPnMeasureLine('"+beforePosLon+"', '"+beforePosLat+"', '"+pos_lon+"', '"+pos_lat+"')");

					String mid_x = "";
					String mid_y = "";
					try {
						double before_x = Double.parseDouble(beforePosLon);
						double after_x = Double.parseDouble(pos_lon);
						mid_x = String.valueOf((before_x + after_x) / 2);
						double before_y = Double.parseDouble(beforePosLat);
						double after_y = Double.parseDouble(pos_lat);
						mid_y = String.valueOf((before_y + after_y) / 2);
					} catch (Exception e) {
					}
					webview.loadUrl("javascript:polaMap.addPnMeasurePoint('"+mid_x+"', '"+mid_y+"', '', '"+ point_size+"')");
				}
			} else if (data_type == 5) {
				// station names are shown with a sign prefix
				String stn_name = mPoint.getMeasurePointName().startsWith("-")
						? "stn-" + mPoint.getMeasurePointName().substring(1)
						: "stn+" + mPoint.getMeasurePointName();
				// A name of "-5" is labelled "stn-5" and "12" becomes "stn+12"; stations are
				// chained in order by vertical lines.
				webview.loadUrl("javascript:polaMap.addPnVerticalPoint('"+pos_lon+"', '"+pos_lat+"', '"+stn_name+"', '"+(point_size + 2)+"')");

				if (i != 0) {
					webview.loadUrl("javascript:polaMap.addPnVerticalLine('"+beforePosLon+"', '"+beforePosLat+"', '"+pos_lon+"', '"+pos_lat+"')");
				}
				if (i == pList.size()-1) {
					webview.loadUrl("javascript:polaMap.moveCenter_level("+pos_lon+", "+pos_lat+", 12)");
				}
			}
			else if (data_type == 30) {

				// GCP points get plain measure markers and no lines.
				webview.loadUrl("javascript:polaMap.addPnMeasurePoint('"+pos_lon+"', '"+pos_lat+"', '"+pos_Altitude+"', '"+ point_size+"')");

				if (i == pList.size()-1) {
					webview.loadUrl("javascript:polaMap.moveCenter_level("+pos_lon+", "+pos_lat+", 12)");
				}
			}

			// Remembered after each point so every line type above joins consecutive entries.
			beforePosLon = pos_lon;
			beforePosLat = pos_lat;
		}
	}

	/**
	 * Asks before adding the points. On confirm, spot mode returns them to the caller. Otherwise
	 * each point gets mpType 500 and a name from the counter, then they are saved asynchronously
	 * through add_handler, or in line mode the first one is returned as a line end. Cancel rolls
	 * the counter back.
	 */
	private void showCheckDialog(final int mode, final Vector vec_point) {
		
		String info = "";
		switch (mode) {
		case SELECT_ALL_POINT:
			info = getString(R.string.drawings_add_all_select_point);
			break;

		case SELECT_POINT:
			info = getString(R.string.drawings_add_select_point);
			break;
		}

		AlertDialog.Builder alt_bld = new AlertDialog.Builder(mActivity);

		alt_bld.setTitle(R.string.notification).setMessage(info).setCancelable( false).setPositiveButton(R.string.add,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						if (mAddSpotCad) {
							sendPointListForFlightRoute(vec_point);

						} else {

							view_interface.showProgressDialog(getString(R.string.add_msg));


							// Takes any typed name as the batch start, which add_line_point also
							// uses as the line point's name.
							first_point_name = setInitCadPointName();

							for (int i = 0; i < vec_point.size(); i++) {
								measurepoint mPoint = (measurepoint)vec_point.get(i);
								mPoint.setMpType(500);
								mPoint.setDisplayValue(mWorkInfo.workDisplay);
								mPoint.setWorkCoord(mWorkInfo.workCoord);
								mPoint.setMeasurePointName(makePointName());
							}

							if (!lineAddFlag) {
								// The batch start moves past the names just used, so a later
								// cancel rolls back only to here.
								first_point_name = next_point_name;
								new AsyncDxfPointAdd(mActivity, vec_point, add_handler).execute();
							} else {
								add_line_point(vec_point);
							}
						}
					}
				}).setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						next_point_name = first_point_name;
						dialog.cancel();
					}
				});
		AlertDialog alert = alt_bld.create();
		alert.show();
	}

	/**
	 * In the background, converts each point from its plane coordinates and adds its looked-up
	 * geoid height to HeightO. The listener then closes the progress dialog and returns the list
	 * as SPOT_LIST, whatever isSuccess reports.
	 */
	private void sendPointListForFlightRoute(final Vector<measurepoint> pointList)
	{
		try {
			new PdcAsyncTask(new Callable<Boolean>() {
				@Override
				public Boolean call() throws Exception {

					for (int i = 0; i < pointList.size(); i++) {
						measurepoint measurePoint = pointList.get(i);
						measurePoint.setDisplayValue(mWorkInfo.workDisplay);
						measurePoint.setWorkCoord(mWorkInfo.workCoord);
						measurePoint.autoCalcByTmNoCalib();

						measurePoint.geoid_H = Util.getGeoidHeight(mActivity, measurePoint);
						measurePoint.setHeightO(measurePoint.getHeightO() + measurePoint.geoid_H);
					}

					return true;
				}
			}, new PdcAsyncTask.AsyncListener() {
				@Override
				public void getResult(boolean isSuccess) {
					view_interface.dismissProgressDialog();

					Bundle bundle = new Bundle();
					bundle.putSerializable("SPOT_LIST", pointList);
					view_interface.viewPreviousScreen(bundle);
				}
			}).execute();

			view_interface.showProgressDialog(getString(R.string.add_msg));
		} catch (Exception e) {
			e.printStackTrace();
			view_interface.dismissProgressDialog();
		}
	}

	/**
	 * A message with what 1 carries the points to save; they are kept in addVecPoint so the 5200
	 * success branch can append them to the design list.
	 */
	public Handler add_handler = new Handler() {

		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			try {
				if (msg.what == 1) {
					addVecPoint = (Vector<measurepoint>)msg.obj;
					design_operation.Add_Job(addVecPoint);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Uses only the first point: converts it, looks up its geoid height and adds it to HeightO,
	 * and names it first_point_name. It then returns its name, position and heights under the
	 * START or END keys matching the LINE_TYPE argument. LINE_TYPE itself is always returned.
	 */
	private void add_line_point(Vector mPoint) {

		measurepoint tPoint = (measurepoint)mPoint.elementAt(0);
		tPoint.setDisplayValue(mWorkInfo.workDisplay);
		tPoint.setWorkCoord(mWorkInfo.workCoord);
		tPoint.autoCalcByTmNoCalib();
		tPoint.geoid_H = Util.getGeoidHeight(mActivity, tPoint);
		tPoint.setHeightO(tPoint.getHeightO() + tPoint.geoid_H);
		tPoint.setMeasurePointName(first_point_name);

		Bundle bundle = new Bundle();
		if (getArguments().getInt("LINE_TYPE") == ConstantValueLineData.LINE_TYPE_START) {
			bundle.putInt("LINE_TYPE", ConstantValueLineData.LINE_TYPE_START);
			bundle.putString("LINE_START_NAME", tPoint.getMeasurePointName());
			bundle.putDouble("LINE_START_LAT", tPoint.getOriginLatO());
			bundle.putDouble("LINE_START_LON", tPoint.getOriginLonO());
			bundle.putDouble("LINE_START_H", tPoint.getOriginHeightO());
			bundle.putDouble("LINE_START_GEOID_H", tPoint.geoid_H);
			bundle.putDouble("LINE_START_ELLIP_H", tPoint.getEllipHeight());
		} else if (getArguments().getInt("LINE_TYPE") == ConstantValueLineData.LINE_TYPE_END) {
			bundle.putInt("LINE_TYPE", ConstantValueLineData.LINE_TYPE_END);
			bundle.putString("LINE_END_NAME", tPoint.getMeasurePointName());
			bundle.putDouble("LINE_END_LAT", tPoint.getOriginLatO());
			bundle.putDouble("LINE_END_LON", tPoint.getOriginLonO());
			bundle.putDouble("LINE_END_H", tPoint.getOriginHeightO());
			bundle.putDouble("LINE_END_GEOID_H", tPoint.geoid_H);
			bundle.putDouble("LINE_END_ELLIP_H", tPoint.getEllipHeight());
		}
		bundle.putInt("LINE_TYPE", getArguments().getInt("LINE_TYPE"));
		view_interface.viewPreviousScreen(bundle);
		view_interface.dismissProgressDialog();
	}

	/**
	 * Returns the current counter and advances it. If Util.nextPointName throws, the counter stays
	 * put and the same name is handed out again.
	 */
	private String makePointName() {
		String temp_string = "";
		try {
			temp_string = next_point_name;
			next_point_name = Util.nextPointName(temp_string);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return temp_string;
	}

	/**
	 * Handles only sender type 10400, and returns early when app.logoutConcurrent accepts the
	 * return code. 11500 continues the cross-list fetch chain, 5200 finishes a point add, and 5100
	 * redraws saved design points. A return code of -1 shows the message as a toast.
	 */
	@Override
	public void ariseGenEvent(senderObject sender, String func_name, int sender_type) {
		Log.i(TAG, "####  str = " + func_name + ", action = " + sender_type);
		if (sender_type == 10400) {
			if(app.logoutConcurrent(sender.getRetCode(), mActivity)) return;
			switch (sender.getSubActionCode()) {
				case 11500: {
					int e_length = sender.getRetCode();
					switch(e_length) {
						case -1:
							Toast.makeText(mActivity, sender.getMessage() + ", retCode = " + sender.getRetCode(), Toast.LENGTH_SHORT).show();
							break;

						case 1:
							if(sender != null) {
								sender.getRetObject();
								try {
									// Each success requests the next survey point's cross list.
									// After the last one, it draws every survey point's cross list
									// from the work's survey data.
									survey_point_count++;
									if(survey_point_count < vec_survey.size()) {
										listpage list_page = new listpage();
										list_page.pick_SurveyPointIndex = ((measurepoint)mWorkInfo.surveyMeasure.surveyList.elementAt(survey_point_count)).getPlanSurveyPointIndex();
										cross_operation.Get_JobList(list_page);
									} else {
										survey survey_point = mWorkInfo.surveyMeasure;
										// No cross lists at all means there is nothing to draw.
										if(survey_point.surveyCross.size() == 0) return;
										if(survey_point.surveyCross != null && vec_survey.size() > 0) {
											for(int i=0;i<vec_survey.size();i++){
												measurepoint mp_Point = (measurepoint)vec_survey.elementAt(i);
												cross mCross = survey_point.getCross(mp_Point.getPlanSurveyPointIndex());

												if(mCross != null) {
													Vector mVec = mCross.getCrossList();
													drawingPoint(mVec);
												}
											}
										}
									}
								} catch (Exception e ) {
									e.printStackTrace();
								}
							}
							break;
					}
				}
				break;

				case 5200: {
					int e_length = sender.getRetCode();
					switch(e_length) {
						case -1:
							try {
								Toast.makeText(mActivity, sender.getMessage() + ", retCode = " + sender.getRetCode(), Toast.LENGTH_SHORT).show();
							} catch (Exception e ) {
								e.printStackTrace();
							}
							break;

						case 1:
							if (sender != null) {
								// On a successful add, the pick panels and click marker are
								// cleared, the added points join the design list, the saved-point
								// layer is redrawn, and the activity is marked as edited.
								if (mBaseActivity != null) mBaseActivity.mEditFlag = true;
								sender.getRetObject();
								lin_random_point_pick.setVisibility(View.GONE);
								lin_point_pick.setVisibility(View.GONE);
								tv_random_point_lat.setText("0");
								tv_random_point_lon.setText("0");
								webview.loadUrl("javascript:polaMap.drawings_unselect_feature()");
								webview.loadUrl("javascript:polaMap.removePnClickMarker()");
								if (addVecPoint != null && addVecPoint.size() > 0) {
									mWorkInfo.workMeasure.designPointList().addAll(addVecPoint);
									addVecPoint.clear();
								}
								try {
									requestPointList();
								} catch (Exception e) {
									e.printStackTrace();
								}
								Util.showToast(mActivity, R.string.success_add_point);
							}
							break;
					}
					// The progress dialog is closed for every 5200 return code, not only success.
					view_interface.dismissProgressDialog();
				}
				break;

				case 5100: {
					int e_length = sender.getRetCode();
					switch (e_length) {
						case -1:
							try {
								Toast.makeText(mActivity, sender.getMessage() + ", retCode = " + sender.getRetCode(), Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;

						case 1:
							if (sender != null) {
								try {
									// Replaces the saved-point layer with the returned design
									// points of mpType 500, looking up a geoid height where it is
									// 0 and stopping at the first null entry.
									Vector vec_design = sender.getRetObject();
									if (vec_design != null) {

										webview.loadUrl("javascript:polaMap.delAllPnDrawingSavedPoint()");
										for (int i = 0; i < vec_design.size(); i++) {

											measurepoint mPoint = (measurepoint) vec_design.elementAt(i);

											if (mPoint == null) break;

											if(mPoint.getMpType() == 500) {
												mPoint.setDisplayValue(mWorkInfo.workDisplay);
												mPoint.setWorkCoord(mWorkInfo.workCoord);

												if (mPoint.geoid_H == 0) mPoint.geoid_H = Util.getGeoidHeight(getActivity(), mPoint);

												mPoint.autoCalcByTmNoCalib();

												webview.loadUrl("javascript:polaMap.addPnDrawingSavedPoint('" + mPoint.getY() + "', '" + mPoint.getX() + "')");

											}
										}
										webview.loadUrl("javascript:polaMap.viewPnDrawingSavedPointLayer(true)");
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							break;
					}
				}
				break;
			}
		}
	}

	/**
	 * Methods the page calls as PolarisApp.<name>. Most post a call straight back into polaMap;
	 * their arguments are page-side variable names, so the values come from the page's global
	 * scope, not from Java.
	 */
	private class AndroidScrisptBridge {
    	
    	@JavascriptInterface
    	public void checkAppCall() {
    		javascript_handler.post(new Runnable() {
    			@Override
    			public void run() {
    				webview.loadUrl("javascript:checkAppCall()");
    			}
    		});   		
    	}
    	
		@JavascriptInterface
		public void addPnDrawingSavedPoint() {

			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.addPnDrawingSavedPoint(lon, lat)");
				}
			});
		}

		@JavascriptInterface
		public void delAllPnDrawingSavedPoint() {

			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.delAllPnDrawingSavedPoint()");
				}
			});
		}

		@JavascriptInterface
		public void viewPnDrawingSavedPointLayer() {

			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.viewPnDrawingSavedPointLayer(view_option)");
				}
			});
		}

		
		@JavascriptInterface
		public void activate_select_drawing() {

			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.activate_select_drawing()");
				}
			});
		}		
		
		@JavascriptInterface
		public void activate_select_anywhere_point() {

			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.activate_select_anywhere_point()");						
				}
			});
		}
		
		@JavascriptInterface
		public void all_stop_activate_select() {

			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.all_stop_activate_select()");						
				}
			});
		}
				
		@JavascriptInterface
		public void clickMapPoint(final double pPosLon, final double pPosLat) {

			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					// Converts the tapped position with the conversion chosen by the work's base
					// map; other base map values skip conversion. It then shows X/Y to 4 decimals
					// and saves the latitude and longitude that onPageFinished uses to centre the
					// map next time.
					measurepoint clickPoint = new measurepoint();
					clickPoint.setDisplayValue(mWorkInfo.workDisplay);
					clickPoint.setWorkCoord(mWorkInfo.workCoord);

					// The first argument is stored as the map latitude and the second as the map
					// longitude.
					clickPoint.setMpLatMap(pPosLon);
					clickPoint.setMpLonMap(pPosLat);
				
					try {
						int base_map = mWorkInfo.workCoord.workMap.getMapSelected(); //작업설정에서 적용한 지도				

						switch(base_map) {
							case 100000:
							case 150900:
								clickPoint.autoCalcByDaumTmNoCalib();
								break;			
							case 160900:
								clickPoint.autoCalcByGoogleTmNoCalib();
								break;				
						}

					} catch (Exception e1) {
						e1.printStackTrace();
					}

					try {
						tv_x.setText(Util.AppPointDecimalString(clickPoint.getOriginX(), 4));
						tv_y.setText(Util.AppPointDecimalString(clickPoint.getOriginY(), 4));

						edit.putString("RECENT_CUR_POS_LAT", ""+clickPoint.getOriginLatO());
						edit.putString("RECENT_CUR_POS_LON", ""+clickPoint.getOriginLonO());
						edit.commit();


					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

		@JavascriptInterface
		public void clickMapPoint2(final double pPosLon, final double pPosLat) {

			javascript_handler.post(new Runnable() {
				@Override
				public void run() {

					// Replaces the whole list with the tapped spot, named "1", with X from the
					// second argument, Y from the first and Z 0, and checks it.
					showSelectCadPointList();

					measurepoint clickPoint = new measurepoint();
					clickPoint.setDisplayValue(mWorkInfo.workDisplay);
					clickPoint.setWorkCoord(mWorkInfo.workCoord);

					clickPoint.setMeasurePointName("1");
					clickPoint.setX(pPosLat);
					clickPoint.setY(pPosLon);
					clickPoint.setZ(0);

					mAdapter.removeAll();
					mAdapter.addItem(clickPoint);
					mAdapter.refresh();

					setCheckAllCadPointList(true);
				}
			});
		}
    	
      	@JavascriptInterface
    	public void addPnMeasurePoint() {

    		javascript_handler.post(new Runnable() {
    			@Override
    			public void run() {
    				webview.loadUrl("javascript:polaMap.addPnMeasurePoint(lon, lat, point_name, text_size)");						
    			}
    		});     		
    	}
    	
    	@JavascriptInterface
		public void addPnMeasureLine() {

			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.addPnMeasureLine(prePos_lon, prePos_lat, nowPos_lon, nowPos_lat)");						
				}
			});    		
		}
        
        @JavascriptInterface
		public void addPnStakeoutPoint() {

			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.addPnStakeoutPoint(lon, lat, point_name, text_size)");						
				}
			});    		
		}
        
        @JavascriptInterface
		public void addPnVerticalPoint() {

			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.addPnVerticalPoint(lon, lat, point_name, text_size)");						
				}
			});    		
		}        

        @JavascriptInterface
		public void addPnVerticalLine() {

			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.addPnVerticalLine(prePos_lon, prePos_lat, nowPos_lon, nowPos_lat)");						
				}
			});    		
		}
        
        @JavascriptInterface
		public void addPnCrossPoint() {

			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:polaMap.addPnCrossPoint(lon, lat, point_name, text_size)");						
				}
			});    		
		}         
        
        @JavascriptInterface
    	public void addPnCrossDesignPointLine() {
    		
    		javascript_handler.post(new Runnable() {
    			@Override
    			public void run() {
    				webview.loadUrl("javascript:polaMap.addPnCrossDesignPointLine(center_lon, center_lat, target_lon, target_lat)");						
    			}
    		});    		
    	}
    	
      	@JavascriptInterface
    	public void moveCurrentPosition() {
    		
    		javascript_handler.post(new Runnable() {
    			@Override
    			public void run() {
    				webview.loadUrl("javascript:polaMap.moveCenter(lon, lat, zoom_level)");						
    			}
    		});    		
    	}
      	
      	@JavascriptInterface
    	public void moveCurrentPosition_level() {
    		
    		javascript_handler.post(new Runnable() {
    			@Override
    			public void run() {
    				webview.loadUrl("javascript:polaMap.moveCenter_level(lon, lat, zoom_level)");						
    			}
    		});    		
    	}
        
        @JavascriptInterface
    	public void removePnClickMarker() {
    		
    		javascript_handler.post(new Runnable() {
    			@Override
    			public void run() {
    				webview.loadUrl("javascript:polaMap.removePnClickMarker()");						
    			}
    		});    		
    	}
          
      	@JavascriptInterface
    	public void drawings_unselect_feature() {
    		javascript_handler.post(new Runnable() {
    			@Override
    			public void run() {
    				webview.loadUrl("javascript:polaMap.drawings_unselect_feature()");						
    			}
    		});    		
    	}
      	
      	// asb_ = android script bridge
      	@JavascriptInterface
    	public void asb_isStartSelectBox(final boolean usingBoxSelect) {
    		javascript_handler.post(new Runnable() {
    			@Override
    			public void run() {
    				// The page calls this with true when a box drag starts, which clears the
    				// previous selection, and with false when it ends, which parses what was
    				// collected.
    				PolarisCommonOnMapFragment.this.usingBoxSelect = usingBoxSelect;
    				
    				if (PolarisCommonOnMapFragment.this.usingBoxSelect) {
    					clearDrawPickPoint();
    				} else {
    					selectFinishSetDataList();
    				}
    			}
    		});   
      	}      	
      	
      	// asb_ = android script bridge
      	@JavascriptInterface
    	public void asb_pickDrawingPoint3(final String plist) {
    		javascript_handler.post(new Runnable() {
    			@Override
    			public void run() {
    				showSelectCadPointList();

    				// Strings are kept only while a box selection is active; other picks only open
    				// the panel.
    				if (usingBoxSelect)	vecSelectObject.add(plist);
    			}
    		});   
      	}
      	
      	// asb_ = android script bridge
        @JavascriptInterface
        public void asb_returnToastMessage(final int ret) {
            javascript_handler.post(new Runnable() {
                @Override
                public void run() {
                	// Code 1000 also stops selection on the page and returns to mode 0 before its
                	// toast; other codes are ignored.
                	switch (ret) {
		                case 1401:
		                	Toast.makeText(mActivity, R.string.please_check_the_drawing_cannot_be_displayed_with_a_map, Toast.LENGTH_LONG).show();
		                	break;
							
						case 1000:
							webview.loadUrl("javascript:polaMap.all_stop_activate_select()");
							setPickMode(0);
							Toast.makeText(mActivity, R.string.please_try_after_zooming, Toast.LENGTH_SHORT).show();
							break;
						default: break;
                	}
                }
            });

        }
      	
      	@JavascriptInterface
    	public void viewDrawing() {
    		javascript_handler.post(new Runnable() {
    			@Override
    			public void run() {
    				webview.loadUrl("javascript:polaMap.viewDrawing()");						
    			}
    		});    		
    	}
      	
      	@JavascriptInterface
    	public void zoomIn() {
    		javascript_handler.post(new Runnable() {
    			@Override
    			public void run() {
    				webview.loadUrl("javascript:polaMap.mapZoomIn()");						
    			}
    		});    		
    	}
      	
      	@JavascriptInterface
    	public void zoomOut() {
    		javascript_handler.post(new Runnable() {
    			@Override
    			public void run() {
    				webview.loadUrl("javascript:polaMap.mapZoomOut()");						
    			}
    		});    		
    	}      	

      	@JavascriptInterface
		public void startDrawingRendering() {

			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					// The overlay stays visible until endDrawingRendering hides it.
					lin_rendering_progressbar.setVisibility(View.VISIBLE);
				}
			});
		}

		@JavascriptInterface
		public void endDrawingRendering() {

			// The overlay is hidden 4000 ms after the page reports the end, and the percent text
			// is reset to "0%" for the next render.
			javascript_handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					lin_rendering_progressbar.setVisibility(View.GONE);
					tv_rendering_percent.setText("0%");
				}
			}, 4000);
		}

		@JavascriptInterface
		public void sendRenderingPercent(final int percent) {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					String percentText = percent + "%";
					tv_rendering_percent.setText(percentText);
				}
			});
		}

		@JavascriptInterface
		public void sendLayerNmArr(final String[] layerNmArr) {
			javascript_handler.post(new Runnable() {
				@Override
				public void run() {
					// Fills the layer list from the page's names. The panel is shown with the list
					// itself invisible until btn_layer_nm_onoff toggles it.
					try {
						adapter_layer_nm = new ArrayAdapter(mActivity, android.R.layout.simple_list_item_1, layerNmArr);
						list_layer_nm.setAdapter(adapter_layer_nm);

						lin_layer_nm.setVisibility(View.VISIBLE);
						list_layer_nm.setVisibility(View.INVISIBLE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
      	
    }
    
    /**
     * Point list for the pick panel. list_data and list_checked are parallel by index; addItem,
     * removeItem and removeAll change both together.
     */
    private class ListViewAdapter extends BaseAdapter{
    	
    	private Context context = null;
		private LayoutInflater inflater = null;
		private ArrayList<measurepoint> list_data = new ArrayList<measurepoint>();
		private ArrayList<Boolean> list_checked = new ArrayList<Boolean>();
    	
    	public ListViewAdapter(Context c) {
			super();
			context  = c;
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		public void addItem(measurepoint p) {
			list_data.add(p);
        	list_checked.add(false);            	
		}
		
		public void removeItem(int position) {
			list_data.remove(position);
			list_checked.remove(position);
			refresh();
		}
		
		/**
		 * Notifies through the outer mAdapter field, which holds this fragment's only
		 * ListViewAdapter.
		 */
		public void refresh() {
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list_data.size();
		}

		@Override
		public Object getItem(int position) {
			return list_data.get(position);
		}
		
		public void removeAll() {
			list_data.clear();
			list_checked.clear();
		}		
		
		/**
		 * Replaces the points with a copy of vec and appends an unchecked flag for each one.
		 */
		public void setList(Vector<measurepoint> vec) {
			list_data = new ArrayList<measurepoint>(vec);
			for (int i = 0; i < list_data.size(); i++) {
				list_checked.add(false);
			}
		}
		
		/**
		 * Returns a new Vector, so callers cannot change the adapter's list through it.
		 */
		public Vector<measurepoint> getList() {
			return new Vector<measurepoint>(list_data);

		}
		
		public void setChecked(int index, boolean isChecked) {
			list_checked.set(index, isChecked);
		}
		
		public boolean getChecked(int index) {
			return list_checked.get(index);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses row views through ViewHolder tags. The checkbox itself is not clickable, so a tap
		 * anywhere on the row toggles the flag. In line mode every flag is cleared first, so at
		 * most one row stays checked.
		 */
		@Override
		public View getView(final int position, View v, ViewGroup parent) {
			
			ViewHolder holder = null;
            
        	if (v == null) {
        		holder = new ViewHolder();
        		v = inflater.inflate(R.layout.point_pick_list_item, null);
        		
        		holder.ckb_select = (CheckBox)v.findViewById(R.id.ckb_select);
        		holder.tv_pick_num = (TextView)v.findViewById(R.id.tv_pick_num);
        		holder.tv_pick_lon = (TextView)v.findViewById(R.id.tv_pick_lon);
        		holder.tv_pick_lat = (TextView)v.findViewById(R.id.tv_pick_lat);
                
                v.setTag(holder);
        	} else {
        		holder = (ViewHolder)v.getTag();
        	}
        	
        	final measurepoint m_point = list_data.get(position);
     
        	holder.ckb_select.setChecked(list_checked.get(position));
        	holder.tv_pick_num.setText("["+m_point.getMeasurePointName()+"]");
        	holder.tv_pick_lon.setText(Util.AppPointDecimalString(m_point.getOriginX(), 3));
        	holder.tv_pick_lat.setText(Util.AppPointDecimalString(m_point.getOriginY(), 3));
    		holder.ckb_select.setClickable(false);
    		
    		final ViewHolder finviewholder = holder;
    		v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                	if (!lineAddFlag) {
						list_checked.set(position, !finviewholder.ckb_select.isChecked());
						mAdapter.refresh();
					} else { // 선 개체 생성(시작점 or 끝점) 중일 때는 단독 선택
						if (mAdapter.getCount() > 0) {
							for (int i = 0; i < mAdapter.getCount(); i++) {
								mAdapter.setChecked(i, false);
							}
						} else {
							return;
						}
						list_checked.set(position, !finviewholder.ckb_select.isChecked());
						mAdapter.refresh();
					}
                }
            });
        	return v;
		}
    }
    
    private class ViewHolder {
    	public CheckBox ckb_select = null;
		public TextView tv_pick_num = null;
		public TextView tv_pick_lon = null;
		public TextView tv_pick_lat = null;
		public TextView tv_point_text = null;
    }

    /**
     * Layer-name panel views, filled by the bridge's sendLayerNmArr and toggled by
     * btn_layer_nm_onoff.
     */
    LinearLayout lin_layer_nm;
	ListView list_layer_nm;
	ArrayAdapter adapter_layer_nm;
	ImageButton btn_layer_nm_onoff;
	
	
	/**
	 * Handles every button this fragment wires up, switching on the view id.
	 */
	public View.OnClickListener listener = new OnSingleClickListener() {
		@Override
		public void onSingleClick(View v) {
			
			switch (v.getId()) {
			case R.id.btn_add_point:
				// Returns the displayed coordinate text, already rounded to 4 decimals, as add_lon
				// and add_lat.
				String x = tv_x.getText().toString();
				String y = tv_y.getText().toString();

				Bundle bundle = new Bundle();
				bundle.putString("add_lon", x);
				bundle.putString("add_lat", y);
				view_interface.viewPreviousScreen(bundle);
			break;	
			
			case R.id.btn_cancel_point:
				view_interface.viewPreviousScreen();
			break;
			
			case R.id.lin_map_move :
				// Move mode stops selection on the page and drops any collected selection, but
				// keeps the listed points.
				setPickMode(0);
				webview.loadUrl("javascript:polaMap.all_stop_activate_select()");
				clearDrawPickPoint();
			break;
			
			case R.id.lin_select_anywhere :
				// Anywhere mode empties the list and starts free-point picking on the page.
				setPickMode(1);
				lin_point_pick.setVisibility(View.GONE);
				if (mAdapter != null)	mAdapter.removeAll();
				lin_point_pick.setVisibility(View.GONE);
				webview.loadUrl("javascript:polaMap.drawings_unselect_feature()");
				webview.loadUrl("javascript:polaMap.activate_select_anywhere_point()");
				clearDrawPickPoint();
			break;

			case R.id.lin_select_drawing_single :
				// The single, double and multi modes set the page's pick mode, clear the list,
				// markers and any selection, then start drawing selection.
				setPickMode(2);
				webview.loadUrl("javascript:polaMap.setPickSingleMode()");
				lin_point_pick.setVisibility(View.GONE);
				if (mAdapter != null)	mAdapter.removeAll();
				webview.loadUrl("javascript:polaMap.drawings_unselect_feature()");
				tv_random_point_lon.setText("");
				tv_random_point_lat.setText("");
				lin_random_point_pick.setVisibility(View.GONE);
				webview.loadUrl("javascript:polaMap.removePnClickMarker()");
				webview.loadUrl("javascript:polaMap.activate_select_drawing()");
				clearDrawPickPoint();
			break;
			
			case R.id.lin_select_drawing_double :
				setPickMode(5);
				webview.loadUrl("javascript:polaMap.setPickDoubleMode()");
				lin_point_pick.setVisibility(View.GONE);
				if (mAdapter != null)	mAdapter.removeAll();
				webview.loadUrl("javascript:polaMap.drawings_unselect_feature()");
				tv_random_point_lon.setText("");
				tv_random_point_lat.setText("");
				lin_random_point_pick.setVisibility(View.GONE);
				webview.loadUrl("javascript:polaMap.removePnClickMarker()");
				webview.loadUrl("javascript:polaMap.activate_select_drawing()");
				clearDrawPickPoint();
			break;
			
			case R.id.lin_select_drawing_multi :
				setPickMode(3);
				webview.loadUrl("javascript:polaMap.setPickMultiMode()");
				lin_point_pick.setVisibility(View.GONE);
				if (mAdapter != null) mAdapter.removeAll();
				webview.loadUrl("javascript:polaMap.drawings_unselect_feature()");
				tv_random_point_lon.setText("");
				tv_random_point_lat.setText("");
				lin_random_point_pick.setVisibility(View.GONE);
				webview.loadUrl("javascript:polaMap.removePnClickMarker()");
				webview.loadUrl("javascript:polaMap.activate_select_drawing()");
				clearDrawPickPoint();

				break;
			
			case R.id.ibtn_zoom_out_map :
			    	webview.loadUrl("javascript:polaMap.viewDrawing()");
			break;
			
			case R.id.ibtn_zoom_in :
				webview.loadUrl("javascript:polaMap.mapZoomIn()");
			break;
			
			case R.id.ibtn_zoom_out :
				webview.loadUrl("javascript:polaMap.mapZoomOut()");
			break;	
				
			case R.id.ibtn_move_drawing_point:
			    actionButtonMoveDrawingPoint();
			break;
			
			case R.id.ibtn_cad_tools :
					actionButtonCadTools();
			break;
			
	    	case R.id.lin_select_near_drawing :
	    		// Near-drawing mode starts drawing selection without changing button highlights.
	    		setPickMode(4);
	    		
	    		webview.loadUrl("javascript:polaMap.activate_select_drawing()");			
	    		
	    	break;
			
			case R.id.btn_random_point_add :
				// Offers every listed point, checked or not.
				Vector<measurepoint> vec_point = new Vector<measurepoint>();
				try {
					for (int i = 0; i < mAdapter.getCount(); i++) {
						vec_point.add((measurepoint)mAdapter.getItem(i));
					}

					if (vec_point.size() > 0) {
						showCheckDialog(SELECT_POINT, vec_point);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			break;

			case R.id.btn_add_all:
				// Checks every row first so the list shows what is being added.
				if (mAdapter.getCount() > 0) {
					for (int i = 0; i < mAdapter.getCount(); i++) {
						mAdapter.setChecked(i, true);
					}
					mAdapter.refresh();

					Vector<measurepoint> temp_vec_point = new Vector<measurepoint>();
					try {
						for (int i = 0; i < mAdapter.getCount(); i++) {
							temp_vec_point.add((measurepoint) mAdapter.getItem(i));
						}

						if (temp_vec_point.size() > 0) {
							showCheckDialog(SELECT_ALL_POINT, temp_vec_point);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			case R.id.btn_add_select:
				// Offers only checked rows, and shows a toast when none is checked.
				if (mAdapter.getCount() > 0) {
					Vector<measurepoint> temp_vec_point = new Vector<measurepoint>();
					try {
						for (int i = 0; i < mAdapter.getCount(); i++) {
							boolean isCheck = mAdapter.getChecked(i);
							if (isCheck) {
								temp_vec_point.add((measurepoint) mAdapter.getItem(i));
							}
						}

						if (temp_vec_point.size() > 0) {
							showCheckDialog(SELECT_POINT, temp_vec_point);
						} else {
							Toast.makeText(mActivity, R.string.not_selected_point, Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			
			case R.id.btn_random_point_cancel :
				tv_random_point_lon.setText("");
				tv_random_point_lat.setText("");
				lin_random_point_pick.setVisibility(View.GONE);
				webview.loadUrl("javascript:polaMap.removePnClickMarker()");
			break;
			
			case R.id.btn_add_cancel :
				// Cancels the pick: hides the panel and clears the list, the parsed selection and
				// the last calc result, then unselects on the page.
				lin_point_pick.setVisibility(View.GONE);
				if (mAdapter != null)	mAdapter.removeAll();
				if (vecSelectList != null) vecSelectList.clear();

				if(vecCalcList != null) vecCalcList.clear();
				webview.loadUrl("javascript:polaMap.drawings_unselect_feature()");
				break;
			
			case R.id.btn_layer_nm_onoff :
				// Toggles only the list; the panel around it stays visible.
				if(list_layer_nm.isShown() == true) {
					list_layer_nm.setVisibility(View.INVISIBLE);
				} else
					list_layer_nm.setVisibility(View.VISIBLE);
			break;	
			}
		}
	};

}
