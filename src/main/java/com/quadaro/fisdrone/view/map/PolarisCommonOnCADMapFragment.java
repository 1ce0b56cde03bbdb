/*
 * Shows a rendered DXF drawing with a tool bar, and lets the user turn computed or tapped drawing
 * positions into survey points. It also pushes survey points and their connecting lines to a
 * WebView map through JavaScript calls. Start-up runs setInit, then setView, then setFunc: the
 * arguments decide map_type, the point-name seed and the add mode, and the views are wired to
 * match. Renderer callbacks such as setPointDraw and actionClickTempPosition fill ListViewAdapter
 * with candidate points. The add buttons confirm them through showCheckDialog or
 * addPointForIpPoint, and saving continues through AsyncDxfPointAdd, add_handler,
 * design_operation.Add_Job and ariseGenEvent, which merges the stored addVecPoint into the design
 * list. The tool buttons share static Environment flags and the temp-point state of mGLView, so
 * one tool can block another.
 */
package com.quadaro.fisdrone.view.map;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.quadaro.fisdrone.BaseActivity;
import com.quadaro.fisdrone.androdxfglviewer.DxfLoader.Vec3;
import com.quadaro.fisdrone.androdxfglviewer.Environment;
import com.quadaro.fisdrone.androdxfglviewer.InterfaceMethod.ZoomRate;
import com.quadaro.fisdrone.androdxfglviewer.UI.CalcPointManageDialog;
import com.quadaro.fisdrone.androdxfglviewer.UI.LayerCheckDialog2;
import com.quadaro.fisdrone.androdxfglviewer.UI.PointManageDialog;
import com.quadaro.fisdrone.control.MeasureLineManager;
import com.quadaro.fisdrone.entity.IPData;
import com.quadaro.fisdrone.entity.measureline;
import com.quadaro.fisdrone.entity.point.IPPoint;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueBase;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueLineData;
import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.fisdrone.utility.SoftKeyboard;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.view.ViewInterface;
import com.quadaro.fisdrone.view.design.AsyncDxfPointAdd;
import com.quadaro.magnetlib.job.crossoperation;
import com.quadaro.magnetlib.job.designoperarion;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.magnetlib.setup.coord;
import com.quadaro.magnetlib.setup.displayvalue;
import com.quadaro.magnetlib.type.code;
import com.quadaro.polarisms.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/* 
 * CAD 도면을 출력하는 공통 map fragment
 */
public class PolarisCommonOnCADMapFragment extends PolarisCADMapBaseFragment implements magnetListner {
	static final String TAG = "PolarisCommonOnCADMapFragment";
	
	/** online,offline flag */
	static final String ONLINE = "ONLINE";
	static final String OFFLINE = "OFFLINE";
	
	// 지도 종류 정보 
	public static final int MAP_TYPE_PICK_POINT = 1000;	// 측량 점 선택 map 
	public static final int MAP_TYPE_DISPLAY = 2000;	// 디스플레이용 map 
	public static final int MAP_TYPE_DRAWINGS = 3000;	// drawings map
	public static final int MAP_TYPE_YSKIM_TEST = 3001;	// test map
	public static final int LOAD_MAP_FINISH = 100;		// map 로드 완료 메시지 
	/**
	 * Serves both as a map_type value and as the CALL_TYPE argument value that makes setView turn
	 * on lineAddFlag.
	 */
	public static final int CADMAP_DRAWING_FOR_DESIGN_ADD_POINT = 4000;	// 디자인 종류 중에 cadmap 그리기로 점을 추가할때을 위해
	
	/**
	 * On this map_type the checked rows are turned into IPData and handed back to the previous
	 * screen instead of being saved as design points, and requestPointList draws nothing.
	 */
	public static final int ADD_POINT_FOR_IP_POINT = 5000;	// 디자인 종류 중에 cadmap 그리기로 ip 점을 추가할때을 위해 


	// point 선택시 필요 
	LinearLayout lin_add_click_point = null;	// point 선택시 하단에 추가 항목 layout
	TextView tv_x = null;			// 선택한 x좌표 
	TextView tv_y = null;			// 선택한 y좌표 
	Button btn_add_click = null;	// add click 버튼
	Button btn_cancel_point = null;	// cancel point 버튼 	
	
	/* 맵 선택 리스트 */
	public Handler mapHandler = null;
	public WebView webview = null;

	public FrameLayout lin_progressbar = null;
	public FrameLayout lin_rendering_progressbar = null;
	public TextView tv_rendering_percent = null;
	
	ListView list_point = null;				// point list view
	LinearLayout lin_point_pick = null;		// point list layout
	LinearLayout lin_random_point_pick = null;	// 임의점 layout 
	TextView tv_random_point_lon = null;
	TextView tv_random_point_lat = null;
	/**
	 * Created in setInit and shared by the point list view, the renderer callbacks that refill it,
	 * and the add buttons that read its checked rows.
	 */
	ListViewAdapter mAdapter = null;
	
	/**
	 * When true only one row can be checked at a time, the select-all row is hidden, and a
	 * confirmed add goes to add_line_point instead of AsyncDxfPointAdd.
	 */
	boolean lineAddFlag = false;		// line 추가 모드 flag (도면설계에서 line 점 추가할 때..)

	//UI
	RelativeLayout rlin_map_control = null;		// 지도 컨트롤 바 

	ImageView iv_select_move = null;		// 지도 point 선택 중 이동 image 
	ImageView iv_select_marker = null;		// 지도 point 선택 중 image
	ImageView iv_select_marker1 = null;		// 지도 point 선택 중 image 
	ImageView iv_select_marker2 = null;		// 지도 point 선택 중 image 
	ImageView iv_select_marker3 = null;		// 지도 point 선택 중 image
	ImageButton ibtn_zoom_out_map = null;	// 지도 전체 zoom out

	ImageButton ibtn_zoom_in = null;		// 지도 zoom in  	
	ImageButton ibtn_zoom_out = null;		// 지도 zoom out

	LinearLayout lin_select_type = null;	// 선형설계 대상 타입 선택용 layout 

	/**
	 * Stays -1 until setInit reads the "map_type" argument; setView and the add buttons branch on
	 * it.
	 */
	int map_type = -1;		// 지도 종류 
	/**
	 * Chooses the drawing branch in drawingPoint; viewAchievePoint rewrites it for cases 1 and 2.
	 */
	int data_type = -1;		// 출력할 데이터 종류 

	int survey_point_count = 0;		// 선형설계 점 출력 index 
	Vector vec_survey = null;		// 선형설계 점 list

	ViewInterface view_interface = null;	// view interface
	
	crossoperation cross_operation = null;		// 선형설계 관련 처리 설계 객체 
	designoperarion design_operation = null;	// 측량설계 관련 처리 설계 객체 

	int inc_value = 0;

	/* 점이름 처리 부분 */
	String first_point_name = "";
	/**
	 * next_point_name is the name the next added point takes, and makePointName advances it;
	 * first_point_name keeps the value that a cancelled dialog rolls back to.
	 */
	String next_point_name = "";
	
	LinearLayout mtool = null;
	LinearLayout mtool3 = null;
	ImageView btn_bright = null;
	ImageView btn_edit = null;
	ImageView btn_curpos = null;
	ImageView btn_fullscreen = null;
	
	ImageView btn_axis = null;
	ImageView btn_guide = null;
	ImageView btn_layer = null;
	ImageView btn_info = null;
	ImageView btn_open = null;
	ImageView btn_calc_point = null;
	ImageView btn_manage_point = null;
	ImageView ibtn_move_drawing_point = null;

	EditText ExtruMeter = null;
	EditText ExtruNgap = null;
	ImageView btn_ExtruTmpPoint=null;
	ImageView btn_ExtruNgap = null;
	ImageView btn_ExtruMeter = null;
	ImageView btn_ExtruCenter = null;
	ImageView btn_ExtruInter = null;
	EditText ExtruOffset = null;
	EditText ExtruCross = null;
	ImageView btn_Offset = null;
	ImageView btn_Cutline = null;
	ImageView btn_TempSave = null;
	ImageView btn_Cross = null;
	
	View viewScale = null;
	ImageView imgLogo = null;
	TextView tv_zoomrate = null;
	
	Button btn_add_all = null;
	Button btn_add_select = null;
	
	/** Vector<measurepoint> 측량점 리스트 */
	Vector<measurepoint> addVecPoint = new Vector<>();

	private boolean initLoadingFlag = true;	// cadmap 최초 로딩 후에 ip point를 보여주기 위한 flag

	/**
	 * Stays null when the arguments carry no "ip_list" bundle, and showIpList then draws nothing.
	 */
	List<IPPoint> ip_list = null;
	private BaseActivity mBaseActivity = null;

	protected EditText et_point_name = null;
	protected LinearLayout lin_select_all = null;
	protected CheckBox ckb_select_all = null;
	protected CheckBox ckb_mode_line = null;
	protected LinearLayout lin_mode_line = null;
	protected Button btn_add_virtual = null;

	/**
	 * The host context is cast to ViewInterface without a check, so a host that does not implement
	 * it fails here; mBaseActivity is kept only when the host is a BaseActivity.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		view_interface = (ViewInterface) context;
		if (context instanceof BaseActivity) mBaseActivity = (BaseActivity) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.mapviewer_cad_online, null);
		
		// setView branches on map_type and lineAddFlag, and setFunc uses the views from setView,
		// so this order matters; an exception skips the remaining steps, is only logged, and the
		// view is still returned.
		try {
			
			setInit();						// 기본 데이터 설정 및 불러오기 
			setView(v);						// view 생성 및 설정 
			setFunc();						// 기능 설정 및 적용 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Each tool mode is switched off before leaving so the static Environment flags do not
		// carry over into the next map screen.
		viewMode(false); 
		selectTempPoint(btn_ExtruTmpPoint, false);
		calcTwoLineMeetPoint(btn_ExtruInter, false);
		selectCutLine(btn_Cutline, false);
		Environment.editable_flag = false;
		
    	// Reset so the first changeMode call on the next view toggles from false again.
    	editFlag = false;
    	saveCadMapOptions();
	}
	
	/**
	 * Stores the background colour and the four tool values; setView reads the same keys back with
	 * defaults of 5.0, 4, 2.0 and 5.0, so the values survive between openings.
	 */
	private void saveCadMapOptions() {
		
		edit.putInt("CAD_OPTS_BRIGHT", Environment.BGColor);
		edit.putInt("CAD_OPTS_NGAP", Util.convertStrToInteger(ExtruNgap.getText().toString()));
		edit.putFloat("CAD_OPTS_METER", (float) Util.convertStrToDouble(ExtruMeter.getText().toString()));
		edit.putFloat("CAD_OPTS_OFFSET", (float) Util.convertStrToDouble(ExtruOffset.getText().toString()));
		edit.putFloat("CAD_OPTS_CROSS", (float) Util.convertStrToDouble(ExtruCross.getText().toString()));
		
		// commit writes the preferences synchronously, before the view is gone.
		edit.commit();
	}
	

	/**
	 * Reads the arguments that drive the screen and prepares the adapter, the design job object
	 * and the IP point list.
	 */
	@Override
	protected void setInit() throws Exception {
		super.setInit();
		
		/* 상위에서 넘어온 데이터 불러오기 */
		try {
			// A given name is trimmed and passed through Util.nextPointName; a blank value or a
			// missing argument falls back to "1000". For example, "  " trims to blank and becomes
			// "1000".
			if(getArguments().getString("last_point_name") != null) {
				first_point_name = getArguments().getString("last_point_name").toString().trim();	// 이름 설정 
				if("".equals(first_point_name)) {
					first_point_name = "1000";	// 설계 데이터가 없을때는 1000을 기본값으로 사용 (초기데이터 없으면 1000번부터)
				} else {
					first_point_name = Util.nextPointName(first_point_name);
				}
			} else {
				first_point_name = "1000";	// 설계 데이터가 없을때는 1000을 기본값으로 사용
			}
			// Both names start equal, so cancelling before any add leaves next_point_name
			// unchanged.
			next_point_name = first_point_name;
		} catch(Exception e) {
			e.printStackTrace();
		}
		// Must be read here because setView, which runs next, branches on map_type.
		map_type = getArguments().getInt("map_type");		// 맵 종류
		data_type = getArguments().getInt("type");			// 출력할 데이터 종류
		
		design_operation = new designoperarion(app.getMagnet_libmain());
		// Registering this fragment routes the job results to ariseGenEvent.
		design_operation.setEventListener(this);
	
		mAdapter = new ListViewAdapter(mActivity);
		
		// Set again on every setInit so a recreated view draws its design and IP points after its
		// own first load.
		initLoadingFlag = true; // cadmap 초기 로딩일때만 포인트 보여주기위해 flag 제어 

		setIpList();
	}

	/**
	 * Binds the tool views, restores the saved tool values, and sets up the point-pick panel only
	 * on the two add-point map types.
	 */
	@Override
	protected void setView(View v) throws Exception {
		super.setView(v);
		tv_zoomrate = (TextView) v.findViewById(R.id.tv_scale);
		/* layout */
		mtool = (LinearLayout) v.findViewById(R.id.l_tool);
		mtool3 = (LinearLayout) v.findViewById(R.id.l_tool3);

		// Both tool bars stay hidden until changeMode enters edit mode.
		mtool.setVisibility(View.GONE);
		mtool3.setVisibility(View.GONE);
		
		mtool.setFocusable(true);
		mtool.setFocusableInTouchMode(true);
		
		ExtruMeter = (EditText) v.findViewById(R.id.et_ExtruMeter);
		// The defaults apply only until saveCadMapOptions has stored a value.
		ExtruMeter.setText(String.valueOf(pref.getFloat("CAD_OPTS_METER", 5.0f)));
		
		ExtruNgap = (EditText) v.findViewById(R.id.et_ExtruNgap);
		ExtruNgap.setText(String.valueOf(pref.getInt("CAD_OPTS_NGAP", 4)));
		
		ExtruOffset = (EditText) v.findViewById(R.id.et_offset);
		ExtruOffset.setText(String.valueOf(pref.getFloat("CAD_OPTS_OFFSET", 2.0f)));
		
		ExtruCross = (EditText) v.findViewById(R.id.et_ExtruCross);
		ExtruCross.setText(String.valueOf(pref.getFloat("CAD_OPTS_CROSS", 5.0f)));
		
		/* button setting */
		btn_bright = (ImageView) v.findViewById(R.id.btn_bright);
		btn_bright.setOnClickListener(GLViewerButtonListListner);
		
		btn_edit = (ImageView) v.findViewById(R.id.btn_edit);
		btn_edit.setOnClickListener(GLViewerButtonListListner);
		
		btn_curpos = (ImageView) v.findViewById(R.id.btn_curpos);
		btn_curpos.setOnClickListener(GLViewerButtonListListner);
		
		btn_fullscreen = (ImageView) v.findViewById(R.id.btn_fullscreen);
		btn_fullscreen.setOnClickListener(GLViewerButtonListListner);
		
		btn_axis = (ImageView) v.findViewById(R.id.btn_axis);
		btn_axis.setOnClickListener(GLViewerButtonListListner);
		
		btn_guide = (ImageView) v.findViewById(R.id.btn_guide);
		btn_guide.setOnClickListener(GLViewerButtonListListner);
		
		btn_layer = (ImageView) v.findViewById(R.id.btn_layer);
		btn_layer.setOnClickListener(GLViewerButtonListListner);
		
		btn_info = (ImageView) v.findViewById(R.id.btn_info);
		btn_info.setOnClickListener(GLViewerButtonListListner);
		
		btn_open = (ImageView) v.findViewById(R.id.btn_open);
		btn_open.setOnClickListener(GLViewerButtonListListner);

		btn_calc_point = (ImageView) v.findViewById(R.id.btn_calc_point);
		btn_calc_point.setOnClickListener(GLViewerButtonListListner);

		btn_manage_point = (ImageView) v.findViewById(R.id.btn_manage_point);
		btn_manage_point.setOnClickListener(GLViewerButtonListListner);

		ibtn_move_drawing_point = (ImageView) v.findViewById(R.id.ibtn_move_drawing_point);
		ibtn_move_drawing_point.setOnClickListener(GLViewerButtonListListner);

		btn_ExtruTmpPoint=(ImageView) v.findViewById(R.id.btn_ExtruTmpPoint);
		btn_ExtruTmpPoint.setOnClickListener(GLViewerButtonListListner);
		
		btn_ExtruNgap=(ImageView) v.findViewById(R.id.btn_ExtruNgap);
		btn_ExtruNgap.setOnClickListener(GLViewerButtonListListner);
		
		btn_ExtruMeter=(ImageView) v.findViewById(R.id.btn_ExtruMeter);
		btn_ExtruMeter.setOnClickListener(GLViewerButtonListListner);
		
		btn_ExtruCenter=(ImageView) v.findViewById(R.id.btn_ExtruCenter);
		btn_ExtruCenter.setOnClickListener(GLViewerButtonListListner);
		
		btn_ExtruInter=(ImageView) v.findViewById(R.id.btn_ExtruInter);
		btn_ExtruInter.setOnClickListener(GLViewerButtonListListner);
		
		btn_Offset=(ImageView) v.findViewById(R.id.btn_offset);
		btn_Offset.setOnClickListener(GLViewerButtonListListner);
		
		btn_Cutline=(ImageView) v.findViewById(R.id.btn_cutline);
		btn_Cutline.setOnClickListener(GLViewerButtonListListner);
		
		btn_TempSave=(ImageView) v.findViewById(R.id.btn_TempSave);
		btn_TempSave.setOnClickListener(GLViewerButtonListListner);

		btn_Cross=(ImageView) v.findViewById(R.id.btn_Cross);
		btn_Cross.setOnClickListener(GLViewerButtonListListner);
		
		viewScale = v.findViewById(R.id.tv_bar);
		imgLogo = (ImageView) v.findViewById(R.id.quadaro);
				
		/* point add mode인 경우 cadmap 하단의 포인트 추가 칸 설정 */
		if(map_type == CADMAP_DRAWING_FOR_DESIGN_ADD_POINT) {	// 디자인 종류 중에 cadmap 그리기로 점을 추가할때을 위해

			lin_point_pick   = (LinearLayout) v.findViewById(R.id.lin_point_pick); 	  // 포인트 추가 레이아웃
			list_point       = (ListView) v.findViewById(R.id.list_point);				  // point list 
			
			list_point.setAdapter(mAdapter);
			v.findViewById(R.id.btn_add_all).setOnClickListener(listener);
			v.findViewById(R.id.btn_add_select).setOnClickListener(listener);
			v.findViewById(R.id.btn_add_cancel).setOnClickListener(listener);
			btn_open.setVisibility(View.GONE);
			
		} else if(map_type == ADD_POINT_FOR_IP_POINT) {	// ip 점추가를 위해
			
			lin_point_pick   = (LinearLayout) v.findViewById(R.id.lin_point_pick); 	  // 포인트 추가 레이아웃
			list_point       = (ListView) v.findViewById(R.id.list_point);			  // point list 
			
			list_point.setAdapter(mAdapter);
			btn_add_all = (Button) v.findViewById(R.id.btn_add_all);
			btn_add_all.setOnClickListener(listener);
			btn_add_select = (Button) v.findViewById(R.id.btn_add_select);
			btn_add_select.setOnClickListener(listener);
			v.findViewById(R.id.btn_add_cancel).setOnClickListener(listener);
		}

		// On IP-point maps lineAddFlag keeps its false default; on other maps it is on only when
		// CALL_TYPE equals CADMAP_DRAWING_FOR_DESIGN_ADD_POINT.
		if(map_type != ADD_POINT_FOR_IP_POINT) {
			if(getArguments().getInt("CALL_TYPE") == CADMAP_DRAWING_FOR_DESIGN_ADD_POINT) {
				lineAddFlag = true;
			} else {
				lineAddFlag = false;
			}
		}	

		et_point_name       = (EditText) v.findViewById(R.id.et_point_name);				  // point 이름 입력
		lin_select_all		= (LinearLayout) v.findViewById(R.id.lin_select_all);
		ckb_select_all		= (CheckBox) v.findViewById(R.id.ckb_select_all);
		// Line mode picks a single row, so the select-all box is hidden and gets no listener.
		if(lineAddFlag) {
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
		
		ckb_mode_line       = (CheckBox) v.findViewById(R.id.ckb_mode_line);
		lin_mode_line		= (LinearLayout) v.findViewById(R.id.lin_mode_line);
		lin_mode_line.setVisibility(View.GONE);

		btn_add_virtual		= (Button) v.findViewById(R.id.btn_add_virtual);
		btn_add_virtual.setVisibility(View.GONE);
		
		((Button)v.findViewById(R.id.btn_add_select)).setBackgroundResource(R.drawable.button_left);

	}
	
	/**
	 * Sets every row to the same state and then mirrors it onto the select-all box. The box is
	 * changed only when it differs, so its listener, which calls back here, finds nothing to
	 * change on the second pass and the calls do not loop.
	 */
	protected void setCheckAllCadPointList(boolean isChecked) {
		
		if(mAdapter != null && mAdapter.getCount() > 0) {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				mAdapter.setChecked(i, isChecked);
			}
			mAdapter.notifyDataSetChanged();
		}
		if(ckb_select_all != null && isChecked != ckb_select_all.isChecked()) {
			ckb_select_all.setChecked(isChecked);
		}
	}
	

	/**
	 * setBtnColorReverse runs here because the views it tints now exist.
	 */
	@Override
	protected void setFunc() throws Exception {
		super.setFunc();
		setBtnColorReverse();
		// editFlag starts false, so this toggle makes it true and runs editMode with both tool
		// bars visible: add-point maps open straight into edit mode.
		if(map_type == CADMAP_DRAWING_FOR_DESIGN_ADD_POINT || map_type == ADD_POINT_FOR_IP_POINT) {
			changeMode(false);
		}
	}

	/**
	 * Reads a nested bundle whose "size" entry counts the points and whose entries are keyed by
	 * position as strings; with size 2 the keys are "0" and "1".
	 */
	private void setIpList() {
		
		Bundle args = getArguments().getBundle("ip_list");
		if(args != null) {
			ip_list = new ArrayList<>();
			int size = args.getInt("size");
			
			for(int i = 0; i < size; i++) {
				ip_list.add((IPPoint) args.getSerializable(String.valueOf(i)));
			}
		}
	}
	/**
	 * Recomputes each IP point from its own X and Y and marks it in red with the IP name as label.
	 */
	private void showIpList() {
		
		if(ip_list != null) {
			try {
				for(IPPoint ip : ip_list) {
					
					String name = ip.getIp();
					ip.getX();
					ip.getY();
					
					measurepoint cur_point = ip.getM_point();
					cur_point.setX(ip.getX());
					cur_point.setY(ip.getY());
					cur_point.autoCalcByTmNoCalib();
					// Y is passed before X, matching the order requestPointList uses for design
					// points; the first argument 7 is the same one actionClickTempPosition clears
					// with gl_removePointAll.
					communicate.gl_drawPoint(7, (float)cur_point.getY(), (float)cur_point.getX(), "", name, "", 0, Color.RED);
				}
				mGLView.requestRender();

			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Registers keyboard show and hide callbacks whose posted runnables are empty, so a keyboard
	 * change causes no view update here.
	 */
	@Override
	protected void setSoftKeyboardEvent() {
		softKeyboard.setSoftKeyboardCallback(new SoftKeyboard.SoftKeyboardChanged() {
			@Override
			public void onSoftKeyboardHide() {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
					}
				});
			}

			@Override
			public void onSoftKeyboardShow() {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
					}
				});
			}
		});
	}

	/**
	점이나 선을 선택한 경우 	*/
	@Override
	protected void actionSelectObject() {
		selectObjects();
	}

	/**
	 * Replaces the marker drawn with first argument 7 by a cyan marker at the tapped spot, then
	 * rebuilds the list on the UI thread so it holds just that one point.
	 */
	@Override
	protected void actionClickTempPosition(double lon, double lat, double hgt) {
		
		communicate.gl_removePointAll(7);
		communicate.gl_drawPoint(7, (float) lon, (float) lat, "", "", "", 0, Color.CYAN);
		mGLView.requestRender();

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				try {
					if(mAdapter != null && mAdapter.getCount() > 0) {	// 기존포인트는 clear
						mAdapter.removeAll();
					}

					showSelectCadPointList();

					measurepoint addPoint = new measurepoint();
					addPoint.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
					addPoint.setWorkCoord(app.getCurrentWorkInfo().workCoord);
					// setXYZ receives lat first and lon second, the same swapped order that
					// setPointDraw uses for y and x.
					addPoint.setXYZ(Double.parseDouble(Util.AppPointDecimalString(lat, 3)),
							Double.parseDouble(Util.AppPointDecimalString(lon, 3)), 0);
					// The list was just cleared, so the count is 0 and the single point is named
					// "1".
					addPoint.setMeasurePointName(String.valueOf(mAdapter.getCount() + 1));
					mAdapter.addItem(addPoint);
					mAdapter.refresh();

					// Checking the new row lets Add Selected use it without an extra tap.
					setCheckAllCadPointList(true);		// 신규로 추가된 포인트는 모두 check 처리
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Shows the progress indicator while the renderer loads the drawing.
	 */
	@Override
	protected void actionProgressLoading(String msg) {
		dcRunProgress(msg);
	}

	/**
	 * Clears the progress indicator and, on the first finished load only, draws the design points
	 * and then the IP points over the drawing.
	 */
	@Override
	protected void actionFinishLoading() {

		dcStopProgress();
		if(initLoadingFlag) {	// 최초 로딩 때만
			initLoadingFlag = false;
			try {
				// Design points are drawn only when the app's current view id equals 70600.
				if (app.getCurrent_view() == 70600) {
					requestPointList();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			showIpList();
		}
	}

	/**
	 * Receives computed drawing positions and turns them into a fresh, fully checked list of
	 * candidate points on the UI thread.
	 */
	@Override
	protected void setPointDraw(Vector<Vec3> arr_result) {
		
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				try {
					// A null or empty result clears the list and refreshes it; the tool buttons
					// call this with null to clear the old candidates before each computation.
					if(arr_result == null || arr_result.size() <= 0) {
						if(mAdapter != null) {
							mAdapter.removeAll();
							mAdapter.refresh();
						}
						return;
					}
					
					if(mAdapter != null && mAdapter.getCount() > 0) {	// 기존포인트는 clear
						mAdapter.removeAll();
					}

					showSelectCadPointList();

					measurepoint addPoint = null;
					for(Vec3 vec3 : arr_result) {
						addPoint = new measurepoint();
						addPoint.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
						addPoint.setWorkCoord(app.getCurrentWorkInfo().workCoord);
						// Each position is shifted by the inherited distX and distY offsets, and y
						// goes first. With vec3 = (10, 20, 5) and zero offsets, the point gets 20
						// first, 10 second and height 5, after Util.AppPointDecimalString with 3
						// digits.
						addPoint.setXYZ(Double.parseDouble(Util.AppPointDecimalString(vec3.y + distY,3)),
								Double.parseDouble(Util.AppPointDecimalString(vec3.x + distX,3)), vec3.z);
						// Names count up from the current list size: three results are named "1",
						// "2" and "3".
						addPoint.setMeasurePointName(String.valueOf(mAdapter.getCount()+1));
						mAdapter.addItem(addPoint);
					}
					mAdapter.refresh();

					setCheckAllCadPointList(true);		// 신규로 추가된 포인트는 모두 check 처리

				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Opens the pick panel only when it is not already showing, so the name box is reset once per
	 * opening and keeps any name typed while the panel stays open.
	 */
	protected void showSelectCadPointList() {

		if(lin_point_pick != null && !lin_point_pick.isShown()) {
			lin_point_pick.setVisibility(View.VISIBLE);

			if(et_point_name != null) {
				et_point_name.setHint(next_point_name);
				et_point_name.setText("");
			}
		}
	}
	
	/**
	 * A non-blank typed name replaces next_point_name; a blank box keeps the current next name,
	 * which is also the hint shown in the box.
	 */
	protected String setInitCadPointName() {

		if(et_point_name != null) {
			String addName = et_point_name.getText().toString();
			if(!"".equalsIgnoreCase(addName.trim())) {
				next_point_name = addName;
			}
		}

		return next_point_name;
	}

	/*
	 * function declare
	 */
	private void requestPointList() throws Exception {
		
		// IP-point maps skip drawing design points.
		if(map_type == ADD_POINT_FOR_IP_POINT) {
			return;
		}
			
		Vector vn_point = app.getCurrentWorkInfo().workMeasure.designPointList();

		if (vn_point == null) {
			return;
		} else {
			for (int i = 0; i < vn_point.size(); i++) {
				measurepoint cur_point = (measurepoint) vn_point.elementAt(i);
				// Drawing stops at the first null element, so points after it are not drawn.
				if (cur_point == null) {
					break;
				}
				
				// The point code is cast to code to get its sign for the label; first argument 4
				// and cyan distinguish these from the red IP markers.
				communicate.gl_drawPoint(4, (float)cur_point.getY(), (float)cur_point.getX(), "", cur_point.getMeasurePointName(), ((code)cur_point.getCode()).codeSign, cur_point.getPointIndex(), Color.CYAN);
			}
			mGLView.requestRender();
		}
	}

	/* cadmap event listener */
	/* button listener */
	View.OnClickListener GLViewerButtonListListner = new View.OnClickListener(){
		// Dispatches the tool-bar taps; most drawing tools refuse to run while temp-point display
		// or object snap mode is on, so the modes stay mutually exclusive.
		public void onClick(View v) {
			
			switch(v.getId()) {
			
				case R.id.btn_bright:
				{
					setBright();
					setBtnColorReverse();
				}
				break;
				case R.id.btn_edit:
				{
					changeMode(true);
				}
				break;
				case R.id.btn_curpos:
				{
					communicate.gl_moveCenter();
				}
				break;
				case R.id.btn_fullscreen:
				{
					communicate.gl_zoomFit();
				}
				break;
				case R.id.btn_axis:
				{
					// Toggles between 100 and 200; any other stored value becomes 100.
					if(Environment.guide_Display==100){
						Environment.guide_Display=200;
					}
					else
					{
						 Environment.guide_Display=100;
					}
					mGLView.requestRender();
				}
				break;
				case R.id.btn_guide:
				{
					if(Environment.guide_Axis_Display==100){
						Environment.guide_Axis_Display=200;
					}
					else
					{
						 Environment.guide_Axis_Display=100;
					}
					mGLView.requestRender();
				}
				break;
				case R.id.btn_layer:
				{
					// The layer dialog opens only when a DXF drawing is loaded.
					if(mGLView.mRenderer.mObjDrawing.getDxfFileDrawing() != null) {
						FragmentManager fm = getFragmentManager();
						LayerCheckDialog2 layerCheckDialog = new LayerCheckDialog2();
						layerCheckDialog.show(fm, "Layer List");
					} else {
						Util.showToast(mActivity, R.string.no_selected_a_drawing_file);
					}
				}
				break;
				case R.id.btn_info:
				{
					DialogDxfInfoView();
				}
				break;
				case R.id.btn_open:
				{
					// 기존 dxf file list 
					fileOpenDialog();
				}
				break;

				case R.id.btn_calc_point:
				{
					if(mGLView.mRenderer.mObjDrawing.getDxfFileDrawing() != null) {

						// At least one computed point must exist in the selection object before
						// the calc-point dialog opens.
						if(Environment.Select_Obj.calcInPoints == null || Environment.Select_Obj.calcInPoints.length == 0 || Environment.Select_Obj.calcInPoints[0] == null) {
							Util.showToast(mActivity, R.string.dccad_no_calc_point);
							return;
						}

						if(Environment.Select_Obj.calcInPoints.length == 0) {
							Util.showToast(mActivity, R.string.dccad_no_calc_point);
							return;
						}
						FragmentManager fm = getActivity().getSupportFragmentManager();
						CalcPointManageDialog calcPointManageDialog = new CalcPointManageDialog();
						calcPointManageDialog.show(fm, "Calc Point Manage");
					} else {
						Util.showToast(mActivity, R.string.no_selected_a_drawing_file);
					}
				}
				break;
				case R.id.btn_manage_point:
				{
					if(mGLView.mRenderer.mObjDrawing.getDxfFileDrawing() != null) {
						// The point-manage dialog needs both a loaded drawing and a selected
						// object.
						if(!Environment.Select_Obj.getExistSelectObject()) {
							Util.showToast(mActivity, R.string.dccad_no_selected_point);
							return;
						}
						FragmentManager fm = getActivity().getSupportFragmentManager();
						PointManageDialog pointManageDialog = new PointManageDialog();
						pointManageDialog.show(fm, "Point Manage");
					} else {
						Util.showToast(mActivity, R.string.no_selected_a_drawing_file);
					}
				}
				break;
				case R.id.ibtn_move_drawing_point:
							communicate.gl_moveRandomPoint();
				break;
				case R.id.btn_ExtruTmpPoint:
				{
					// Temp-point display cannot start while snap mode is on; otherwise the flag on
					// pUnit is flipped and the button state follows it.
					if (Environment.OBJECT_SNAP_MODE) {
						Util.showToast(mActivity, R.string.dccad_inter_select_mode);
						return;
					} else {
						mGLView.pUnit.setTempPointShow(!(mGLView.pUnit.isTempPointShow()));
						selectTempPoint(btn_ExtruTmpPoint);
					}
				}
				break;

				case R.id.btn_ExtruNgap:
				{
					// The same guard order is used by Meter, Center, Cross, TempSave and Offset:
					// temp-point mode first, then snap mode, then the action.
					if (mGLView.pUnit.isTempPointShow()) {
						Util.showToast(mActivity, R.string.dccad_extru_temp_point_select_mode);
						return;
					} else if (Environment.OBJECT_SNAP_MODE) {
						Util.showToast(mActivity, R.string.dccad_inter_select_mode);
					} else {
						// Old candidates are cleared and the two-line meet mode is turned off
						// before the divide, so only the new result reaches setPointDraw.
						setPointDraw(null);
						deactiveTwoLineMeetPoint();
						Util.showToast(mActivity, R.string.dccad_extru_ngap);
						// The raw text is passed as typed; calcNMeter and the other tools receive
						// the EditText strings rather than parsed numbers.
						calcNDivide(ExtruNgap.getText().toString());
					}
				}
				break;
				case R.id.btn_ExtruMeter:
				{
					if (mGLView.pUnit.isTempPointShow()) {
						Util.showToast(mActivity, R.string.dccad_extru_temp_point_select_mode);
						return;
					} else if (Environment.OBJECT_SNAP_MODE) {
						Util.showToast(mActivity, R.string.dccad_inter_select_mode);
					} else {
						setPointDraw(null);
						deactiveTwoLineMeetPoint();
						Util.showToast(mActivity, R.string.dccad_extru_meter);
						calcMeterDivide(ExtruMeter.getText().toString());
					}
				}
				break;		
				case R.id.btn_ExtruCenter:
				{
					if (mGLView.pUnit.isTempPointShow()) {
						Util.showToast(mActivity, R.string.dccad_extru_temp_point_select_mode);
						return;
					} else if (Environment.OBJECT_SNAP_MODE) {
						Util.showToast(mActivity, R.string.dccad_inter_select_mode);
					} else {
						setPointDraw(null);
						deactiveTwoLineMeetPoint();
						Util.showToast(mActivity, R.string.dccad_extru_center);
						calcCenterPolygon();
					}
				}
				break;
				case R.id.btn_ExtruInter:
				{
					// Entering or leaving snap mode clears the current selection first, so an
					// older selection is not reused for the intersection.
					if (mGLView.pUnit.isTempPointShow()) {
						Util.showToast(mActivity, R.string.dccad_extru_temp_point_select_mode);
						return;
					} else {
						setPointDraw(null);
						Environment.Select_Obj.initialize();
						Environment.OBJECT_SNAP_MODE =!Environment.OBJECT_SNAP_MODE;
						calcTwoLineMeetPoint(btn_ExtruInter);
					}
				}
				break;
				case R.id.btn_Cross:	// cross 종단도 생성
				{
					if (mGLView.pUnit.isTempPointShow()) {
						Util.showToast(mActivity, R.string.dccad_extru_temp_point_select_mode);
						return;
					} else if (Environment.OBJECT_SNAP_MODE) {
						Util.showToast(mActivity, R.string.dccad_inter_select_mode);
					} else {
						Util.showToast(mActivity, R.string.dccad_crossString);
						makeCrossLines(ExtruCross.getText().toString());
					}
				}
				break;
				case R.id.btn_TempSave:
				{
					if (mGLView.pUnit.isTempPointShow()) {
						Util.showToast(mActivity, R.string.dccad_extru_temp_point_select_mode);
					} else if (Environment.OBJECT_SNAP_MODE) {
						Util.showToast(mActivity, R.string.dccad_inter_select_mode);
					} else {
						Util.showToast(mActivity, R.string.dccad_tempsaveString);
						saveTempObject();
					}
				}
				break;
				case R.id.btn_offset:
				{
					if (mGLView.pUnit.isTempPointShow()) {
						Util.showToast(mActivity, R.string.dccad_extru_temp_point_select_mode);
						return;
					} else if (Environment.OBJECT_SNAP_MODE) {
						Util.showToast(mActivity, R.string.dccad_inter_select_mode);
					} else {
						Util.showToast(mActivity, R.string.dccad_offsetString);
						calcOffsetPolyLine(ExtruOffset.getText().toString());
					}
				}
				break;
				case R.id.btn_cutline:
				{

					// Unlike the other tools this has no mode guard; it clears the selection and
					// flips one-object mode.
					Environment.Select_Obj.initialize();
					Environment.OBJECT_ONE_MODE =!Environment.OBJECT_ONE_MODE;
					selectCutLine(btn_Cutline);
				}
				break;
			}
		}
	};
	
	/**
	 * Handles the pick-panel buttons; OnSingleClickListener is used so one tap leads to one
	 * action.
	 */
	public View.OnClickListener listener = new OnSingleClickListener() {
		public void onSingleClick(View v) {

			switch (v.getId()) {

				case R.id.btn_add_all:		// 리스트 전체 추가 
				{
					// In IP mode every row is checked and the checked rows go to
					// addPointForIpPoint with the "all" message.
					if(map_type == ADD_POINT_FOR_IP_POINT) {
						if(mAdapter.getCount() > 0) {
							for (int i = 0; i < mAdapter.getCount(); i++) {
								mAdapter.setChecked(i, true);
							}
							mAdapter.notifyDataSetChanged();
						}
						addPointForIpPoint(true);
					} else {
						
						// Every row is checked and gathered, and the points are added only after
						// showCheckDialog is confirmed.
						if (mAdapter.getCount() > 0) {
							for (int i = 0; i < mAdapter.getCount(); i++) {
								mAdapter.setChecked(i, true);
							}
							mAdapter.notifyDataSetChanged();

							Vector vec_point = new Vector();

							try {
								for (int i = 0; i < mAdapter.getCount(); i++) {
									vec_point.add((measurepoint) mAdapter.getItem(i));
								}
								if (vec_point.size() > 0) {
									showCheckDialog(SELECT_ALL_POINT, vec_point);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
				break;
				case R.id.btn_add_select:	// 리스트 중 선택한것만 추가
				{

					// Only checked rows are gathered; with none checked a toast is shown and
					// nothing is added.
					if(mAdapter.getCount() > 0) {
						
						if(map_type == ADD_POINT_FOR_IP_POINT) {
							addPointForIpPoint(false);
						} else {
		
							Vector vec_point = new Vector();
							
							try {
								for(int i = 0 ; i < mAdapter.getCount(); i++){
									if(mAdapter.getChecked(i)) {
										vec_point.add((measurepoint) mAdapter.getItem(i));
									}
								}
								
								if(vec_point.size() > 0) {
									showCheckDialog(SELECT_POINT, vec_point);
								} else {
									Toast.makeText(mActivity,R.string.not_selected_point,Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
				break;
				case R.id.btn_add_cancel:		// 다이얼로그 취소 
				{
					// Hides the panel and drops the candidates without saving anything.
					if(lin_point_pick != null) lin_point_pick.setVisibility(View.GONE);
	
					if(mAdapter != null) {
						mAdapter.removeAll();
					}
				}
				break;
	
				case R.id.btn_add_point:	// 선택한 위치를 이전 화면으로 전달
				{

					// The shown coordinate texts go back to the previous screen under "add_lon"
					// and "add_lat".
					String lon = String.valueOf(tv_x.getText().toString());
					String lat = String.valueOf(tv_y.getText().toString());
					Bundle args = new Bundle();
					args.putString("add_lon", lon);
					args.putString("add_lat", lat);
					view_interface.viewPreviousScreen(args);
				}
				break;
				case R.id.btn_cancel_point:		// 이전 화면으로
				{
					view_interface.viewPreviousScreen();
				}
				break;
			}
		}
	};
	
	
	/* listview holder class */
	private class ViewHolder {
		/**
		 * Caches the row views so a recycled row skips the findViewById lookups.
		 */
		public CheckBox ckb_select = null;		// 선택 checkbox
		public TextView tv_pick_num = null;		// 선택한 point 번호
		public TextView tv_pick_lon = null;		// 선택한 point 경도 
		public TextView tv_pick_lat = null;		// 선택한 point 위도
		public TextView tv_point_text = null;	// point text
	}

	/* listview base adapter class */
	private class ListViewAdapter extends BaseAdapter {
			
			/**
			 * list_data and list_checked are parallel lists with the same size and order; every
			 * add or remove in this class changes both.
			 */
			private Context context = null;
			private LayoutInflater inflater = null;
			private ArrayList<measurepoint> list_data = new ArrayList<measurepoint>();
			private ArrayList<Boolean> list_checked = new ArrayList<Boolean>();

			public ListViewAdapter(Context context) {
				this.context = context;
				inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
			
			/**
			 * New rows start unchecked; callers check them through setCheckAllCadPointList.
			 */
			public void addItem(measurepoint item) {
				list_data.add(item);
				list_checked.add(false);
			}

			public void removeItem(int position) {
				list_data.remove(position);
				list_checked.remove(position);
				refresh();
			}
			
			/**
			 * Notifies through the fragment's mAdapter field, which is this same adapter once
			 * setInit has run.
			 */
			public void refresh() {
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public int getCount() { return list_data.size(); }
	
			@Override
			public Object getItem(int position) { return list_data.get(position); }

			/**
			 * Does not notify the list view; callers refresh afterwards where the change must
			 * show.
			 */
			public void removeAll(){
				list_data.clear();
				list_checked.clear();
			}
			
			// 값 Setting
			public void setChecked( int position, boolean isChecked) {
				// Changes only the flag; the row is redrawn after a later notifyDataSetChanged.
				list_checked.set(position, isChecked);
			}
			
			// 값 가져오기
			public boolean getChecked( int position) {
				return list_checked.get(position);
			}
			
			@Override
			public long getItemId(int position) { return position; }
	
			/**
			 * Reuses a recycled row through its ViewHolder and binds the name in brackets and both
			 * origin coordinates with 3 digits.
			 */
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
	
				ViewHolder holder;
				View v = null;
				if(convertView == null) {
					holder = new ViewHolder();
					v = inflater.inflate(R.layout.point_pick_list_item, null);
	
					holder.ckb_select = (CheckBox)v.findViewById(R.id.ckb_select);
					holder.tv_pick_num = (TextView)v.findViewById(R.id.tv_pick_num);
					holder.tv_pick_lon = (TextView)v.findViewById(R.id.tv_pick_lon);
					holder.tv_pick_lat = (TextView)v.findViewById(R.id.tv_pick_lat);
					v.setTag(holder);
					
				} else {
					v = convertView;
					holder = (ViewHolder)v.getTag();
				}
	
				try {
					
					measurepoint mp = this.list_data.get(position);
					holder.ckb_select.setChecked(this.list_checked.get(position));
					holder.tv_pick_num.setText("["+mp.getMeasurePointName()+"]");
					holder.tv_pick_lon.setText(Util.AppPointDecimalString(mp.getOriginX(),3));
					holder.tv_pick_lat.setText(Util.AppPointDecimalString(mp.getOriginY(),3));
					// The checkbox ignores taps, so the row's click handler alone decides the
					// checked state.
					holder.ckb_select.setClickable(false);
					v.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Outside line mode a tap flips the tapped row, using the checkbox as
							// bound on screen as its current state.
							if(!lineAddFlag) {
								if (map_type == ADD_POINT_FOR_IP_POINT) {
									list_checked.set(position, !holder.ckb_select.isChecked());
									mAdapter.refresh();
								} else {
									list_checked.set(position, !holder.ckb_select.isChecked());
									mAdapter.refresh();
								}
							} else {
								// line 추가 모드에서는 하나만 선택
								if(mAdapter.getCount() > 0) {
									for (int i = 0; i < mAdapter.getCount(); i++) {
										mAdapter.setChecked(i, false);
									}
									list_checked.set(position, !holder.ckb_select.isChecked());
									mAdapter.refresh();
								}
							}
						}
					});
				}catch(Exception e) {
					e.printStackTrace();
				}
				return v;
			}
		}

	/**
	 * Action codes that pick the confirm message in showCheckDialog.
	 */
	public static final int SELECT_ALL_POINT	= 111200;	// 전체 선택 추가 action
	public static final int SELECT_POINT		= 111201;	// 선택항목 추가 action
	
	/**
	 * Asks for confirmation, then names and tags the points and either saves them asynchronously
	 * or returns the first one as a line end point.
	 */
	private void showCheckDialog(int action, Vector vec_point) {
		
		String msg = "";
		switch (action) {
		case SELECT_ALL_POINT:	// 전체 선택 추가 
			msg = getString(R.string.drawings_add_all_select_point);
			break;
		case SELECT_POINT:		// 선택항목 추가
			msg = getString(R.string.drawings_add_select_point);
			break;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(R.string.notification).setMessage(msg).setCancelable(false)
			.setPositiveButton(R.string.add, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {

					// The progress dialog is dismissed by add_line_point or, for the async path,
					// by the success handling in ariseGenEvent.
					view_interface.showProgressDialog(getString(R.string.add_msg));

					// A typed name becomes the starting name. With no typed name and next "1000",
					// two points are named "1000" and Util.nextPointName("1000"), and
					// next_point_name moves two steps on.
					first_point_name = setInitCadPointName();
					for (int i = 0; i < vec_point.size(); i++) {
						measurepoint mp = (measurepoint) vec_point.get(i);
						// Type 500 makes drawingPoint compute these points with
						// autoCalcByTmNoCalib.
						mp.setMpType(500);
						mp.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
						mp.setWorkCoord(app.getCurrentWorkInfo().workCoord);
						mp.setMeasurePointName(makePointName());
					}

					if (!lineAddFlag) { //cad map point add

						// first_point_name is moved to the already advanced name, so the next
						// batch continues from there.
						first_point_name = next_point_name;
						new AsyncDxfPointAdd(mActivity, vec_point, add_handler).execute();

					} else { //design line point add

						add_line_point(vec_point);

					}
				}
			})
			.setNegativeButton(dji.midware.R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
	
					// The dialog cannot be dismissed by tapping outside, so cancel is the only
					// other path; it rolls next_point_name back to the saved first name.
					next_point_name = first_point_name;
					dialog.cancel();
				}
			});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Turns the checked rows into IPData (N from origin X, E from origin Y, plus R, A1 and A2)
	 * and, once confirmed, hands them to the previous screen.
	 */
	private void addPointForIpPoint(boolean isAddALl) {
		
		try {

			if(mAdapter.getCount() > 0) {

				Vector vec_add_point = new Vector();
				measurepoint mpoint = null;
				IPData ip_data = null;

				for(int i = 0 ; i < mAdapter.getCount(); i++){
					if(mAdapter.getChecked(i)) {
						mpoint = (measurepoint) mAdapter.getItem(i);
						ip_data = new IPData();
						ip_data.setN(mpoint.getOriginX());
						ip_data.setE(mpoint.getOriginY());
						ip_data.setR(mpoint.getR());
						ip_data.setA1(mpoint.getA1());
						ip_data.setA2(mpoint.getA2());
						vec_add_point.add(ip_data);
					}
				}

				if(vec_add_point.size() > 0) {

					String str_message = ConstantValueBase.getString(R.string.drawings_add_select_point);
					if(isAddALl) str_message = ConstantValueBase.getString(R.string.drawings_add_all_select_point);
					final String _str   = str_message;
					final Vector ip_list = vec_add_point;

					AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
					builder.setTitle(R.string.notification).setMessage(_str).setCancelable(false)
							.setPositiveButton(R.string.add, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {

									// The last checked point supplies "add_lon" and "add_lat":
									// with three checked rows, the third row's N and E are sent,
									// along with the whole list under "ipList".
									String lon = String.valueOf(((IPData)ip_list.get(ip_list.size()-1)).getN());
									String lat = String.valueOf(((IPData)ip_list.get(ip_list.size()-1)).getE());
									Bundle args = new Bundle();
									args.putString("add_lon", lon);
									args.putString("add_lat", lat);
									args.putSerializable("ipList", ip_list);
									view_interface.viewPreviousScreen(args);
								}
							})
							.setNegativeButton(dji.midware.R.string.cancel, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
					AlertDialog alert = builder.create();
					alert.show();
				} else {
					// Shown when rows exist but none is checked.
					Toast.makeText(mActivity,R.string.not_selected_point,Toast.LENGTH_SHORT).show();
				}
			}

		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/** 측량점 추가 async task 결과 처리 */
	public Handler add_handler = new Handler() {
		// Receives the async add result; what 1 stores the saved points and starts the add job,
		// and ariseGenEvent later merges them into the design list.
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			
			try {
				if (msg.what == 1) {
					addVecPoint = (Vector<measurepoint>) msg.obj;
					design_operation.Add_Job(addVecPoint);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/** data_type에 따라 측량점 그리기 */
	private void viewAchievePoint() {
		
		// Picks the point source by data_type and sends it to drawingPoint on the WebView map.
		switch (data_type) {
		case 0:
			drawingPoint(app.getCurrentWorkInfo().currentMeasure.designPointList());
			break;
			
		case 1:
		case 2:		// 선형설계
			// Set to 1 while drawing so drawingPoint uses the vertical point and line branch, then
			// set to 2 for the cross points that the job list request leads to.
			data_type = 1; // 정점 그려주고, 이후 2 타입으로 변경
			vec_survey = (app.getCurrentWorkInfo().surveyMeasure.surveyList);
			
			drawingPoint(vec_survey);
			
			survey_point_count = 0;
			data_type = 2;
			listpage lp = new listpage();
			
			// The job list is requested for the first survey point's plan index only when the
			// survey list is not empty.
			if(vec_survey.size() > 0) {
				lp.pick_SurveyPointIndex = ((measurepoint)app.getCurrentWorkInfo().surveyMeasure.surveyList
						.elementAt(survey_point_count)).getPlanSurveyPointIndex();
				cross_operation.Get_JobList(lp);
			}
			break;
		case 3:		// 말뚝
			drawingPoint(app.getCurrentWorkInfo().stakeoutMeasure.getStakeOutList());
			break;
		case 4:		// 설계측량
			// Vector.clone is shallow, so drawingPoint gets its own list while the measurepoint
			// elements it updates are still shared.
			drawingPoint((Vector) app.getCurrentWorkInfo().workMeasure.designPointList().clone());
			break;
		case 5:		// 선형설계
			drawingPoint((Vector) app.getCurrentWorkInfo().workOutputSurveyDesign.getResultList().clone());
			break;
		}
	}

	/* javascript 문자열 인자용 escape */
	private static String escapeJs(String value) {
		// Backslashes are escaped first so the backslashes added for quotes and line breaks are
		// not doubled; "a'b" becomes "a\'b". A null value turns into the text "null".
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}

	/* web view로 측량 point 그리기 */
	public void drawingPoint(Vector vec_drawing) {

		// For each point computes map coordinates and issues WebView calls chosen by data_type:
		// point markers, connecting lines, and a move to the last point at level 12.
		String str_id = "";

		int vec_size = vec_drawing.size();
		if (vec_size == 0) {
			return;
		}
		
		String temp_lon = "";
		String temp_lat = "";

		measurepoint mp = null;

		displayvalue display = app.getCurrentWorkInfo().workDisplay;
		coord crd = app.getCurrentWorkInfo().workCoord;

		if (vec_size > 0) {
			// Only the first element is checked for null before the loop.
			if (vec_drawing.elementAt(0) != null) {

				// 이전 점의 지도 좌표
				String prev_lon = "";
				String prev_lat = "";

				for (int i = 0; i < vec_size; i++) {

					mp = (measurepoint) vec_drawing.elementAt(i);
					mp.setDisplayValue(display);
					mp.setWorkCoord(crd);
					try {

						// data_type 5 and type 500 points use the no-calibration TM computation;
						// data_type 4 fills a zero geoid height first and uses
						// autoCalcByOneNoCalib; all others use autoCalcByOne. A failure is only
						// logged, and the point is still drawn with whatever map coordinates it
						// has.
						if(data_type == 5) {
							mp.autoCalcByTmNoCalib(); // 해석 X
						} else if (mp.getMpType() == 500) {
							mp.autoCalcByTmNoCalib(); // 해석 X
						} else if (data_type == 4) {
							mp.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
							mp.setWorkCoord(app.getCurrentWorkInfo().workCoord);
							if (mp.geoid_H == 0)
								mp.geoid_H = Util.getGeoidHeight(mActivity, mp);
							mp.autoCalcByOneNoCalib(); // 해석 O
						} else 
							mp.autoCalcByOne();
							
					} catch (Exception e) {
						e.printStackTrace();
					}
					// These map coordinates feed the marker and become prev_lon and prev_lat for
					// the next point.
					temp_lon = "" + mp.getMpOrgLonMap();
					temp_lat = "" + mp.getMpOrgLatMap();
					mp.getMpIndex();

					// point
					str_id = escapeJs(mp.getMeasurePointName());
					
					if (data_type == 0) {
						webview.loadUrl("javascript:polaMap.addPnMeasurePoint('" + temp_lon + "', '" + temp_lat + "', '" + str_id + "', '13')");
						
						String indexLine = mp.getLineIndex();
						// A line index of "0" means no stored line, so the connection comes from
						// the previous-point flags instead.
						if (indexLine.equals("0")) {
							// 라인 정보 없음, prepoint 체크
							if (i != 0 && mp.getPrepoint_connect() == 1) { //전 포인트와 연결성 있는 경우
								// With the same-feature flag the search runs backwards from the
								// point before this one and links to the nearest point with the
								// same code index; without a match no line is drawn.
								if (mp.getSamepoint_connect() == 1) { //같은 지물의 열린 포인트 로직
									// 같은 지물코드를 역순으로 조회해서 가장 근접한 점 find
									code cd = (code) mp.getCode();
									
									for (int j = i - 1; j >= 0; j--) {
										measurepoint cur_mp = (measurepoint) vec_drawing.elementAt(j);

										if (((code) cur_mp.getCode()).codeIdx == cd.codeIdx) {
											measureline line = new measureline();
											line.setS_point_idx(mp.getPointIndex());
											line.setS_x(String.valueOf(mp.getX()));
											line.setS_y(String.valueOf(mp.getY()));
											line.setS_map_x(String.valueOf(mp.getMpLonMap()));
											line.setS_map_y(String.valueOf(mp.getMpLatMap()));
											line.setS_lon(String.valueOf(mp.getLonO()));
											line.setS_lat(String.valueOf(mp.getLatO()));

											cur_mp.setDisplayValue(display);
											cur_mp.setWorkCoord(crd);
											cur_mp.autoCalcByOne();
											line.setE_point_idx(cur_mp.getPointIndex());
											line.setE_x(String.valueOf(cur_mp.getX()));
											line.setE_y(String.valueOf(cur_mp.getY()));
											line.setE_map_x(String.valueOf(cur_mp.getMpLonMap()));
											line.setE_map_y(String.valueOf(cur_mp.getMpLatMap()));
											line.setE_lon(String.valueOf(cur_mp.getLonO()));
											line.setE_lat(String.valueOf(cur_mp.getLatO()));

											// The line call takes the end point first and the
											// start point second.
											webview.loadUrl("javascript:polaMap.addPnMeasureLine('" + line.getE_map_x() + "', '" + line.getE_map_y() + "', '" + line.getS_map_x() + "', '" + line.getS_map_y() + "')");

											break;
										}
									}

								} else {
									// 바로 전 포인트와 선 연결
									new MeasureLineManager();
									measureline line = new measureline();
									line.setS_point_idx(mp.getPointIndex());
									line.setS_x(String.valueOf(mp.getX()));
									line.setS_y(String.valueOf(mp.getY()));
									line.setS_map_x(String.valueOf(mp.getMpLonMap()));
									line.setS_map_y(String.valueOf(mp.getMpLatMap()));
									line.setS_lon(String.valueOf(mp.getLonO()));
									line.setS_lat(String.valueOf(mp.getLatO()));

									measurepoint cur_mp = (measurepoint) vec_drawing.elementAt(i - 1);
									cur_mp.setDisplayValue(display);
									cur_mp.setWorkCoord(crd);
									cur_mp.autoCalcByOne();
									line.setE_point_idx(cur_mp.getPointIndex());
									line.setE_x(String.valueOf(cur_mp.getX()));
									line.setE_y(String.valueOf(cur_mp.getY()));
									line.setE_map_x(String.valueOf(cur_mp.getMpLonMap()));
									line.setE_map_y(String.valueOf(cur_mp.getMpLatMap()));
									line.setE_lon(String.valueOf(cur_mp.getLonO()));
									line.setE_lat(String.valueOf(cur_mp.getLatO()));

									webview.loadUrl("javascript:polaMap.addPnMeasureLine('" + line.getE_map_x() + "', '" + line.getE_map_y() + "', '" + line.getS_map_x() + "', '" + line.getS_map_y() + "')");

								}
							}
						} else if(indexLine.contains(",")) {
							if (indexLine.contains("|")) {
								// Several line records are separated by "|", and each record has
								// 13 comma fields in this order: line index, start point, start x
								// and y, end point, end x and y, colour, width, start lon and lat,
								// end lon and lat.
								String[] indexLines = mp.getLineIndex().split("\\|", -1);

								for (int j = 0; j < indexLines.length; j++) {
									String[] indexTemps = indexLines[j].split("\\,", -1);

									// 라인 정보 조합
									measureline line = new measureline();
									line.setLine_idx(Integer.parseInt(indexTemps[0]));
									line.setS_point_idx(Integer.parseInt(indexTemps[1]));
									line.setS_x(indexTemps[2]);
									line.setS_y(indexTemps[3]);
									line.setE_point_idx(Integer.parseInt(indexTemps[4]));
									line.setE_x(indexTemps[5]);
									line.setE_y(indexTemps[6]);
									line.setColor(indexTemps[7]);
									line.setWidth(indexTemps[8]);
									line.setS_lon(indexTemps[9]);
									line.setS_lat(indexTemps[10]);
									line.setE_lon(indexTemps[11]);
									line.setE_lat(indexTemps[12]);

									line.setS_map_x(String.valueOf(mp.getMpLonMap()));
									line.setS_map_y(String.valueOf(mp.getMpLatMap()));

									// The end map position is computed from the record's end
									// latitude and longitude on a temporary point, while the start
									// uses this point's own map position.
									measurepoint target_mp = new measurepoint();
									target_mp.setLonO(Double.parseDouble(line.getE_lon()));		// 끝점의 위,경도로 지도 좌표 계산
									target_mp.setLatO(Double.parseDouble(line.getE_lat()));
									target_mp.setDisplayValue(display);
									target_mp.setWorkCoord(crd);
									target_mp.autoCalcByOne();
									line.setE_map_x(String.valueOf(target_mp.getMpLonMap()));
									line.setE_map_y(String.valueOf(target_mp.getMpLatMap()));

									webview.loadUrl("javascript:polaMap.addPnMeasureLine('" + line.getE_map_x() + "', '" + line.getE_map_y() + "', '" + line.getS_map_x() + "', '" + line.getS_map_y() + "')");

								}
							} else {
								String[] indexTemps = mp.getLineIndex().split("\\,", -1);

								// 라인 정보 조합
								measureline line = new measureline();
								line.setLine_idx(Integer.parseInt(indexTemps[0]));
								line.setS_point_idx(Integer.parseInt(indexTemps[1]));
								line.setS_x(indexTemps[2]);
								line.setS_y(indexTemps[3]);
								line.setE_point_idx(Integer.parseInt(indexTemps[4]));
								line.setE_x(indexTemps[5]);
								line.setE_y(indexTemps[6]);
								line.setColor(indexTemps[7]);
								line.setWidth(indexTemps[8]);
								line.setS_lon(indexTemps[9]);
								line.setS_lat(indexTemps[10]);
								line.setE_lon(indexTemps[11]);
								line.setE_lat(indexTemps[12]);

								line.setS_map_x(String.valueOf(mp.getMpLonMap()));
								line.setS_map_y(String.valueOf(mp.getMpLatMap()));

								measurepoint target_mp = new measurepoint();

								target_mp.setLonO(Double.parseDouble(line.getE_lon()));		// 끝점의 위,경도로 지도 좌표 계산
								target_mp.setLatO(Double.parseDouble(line.getE_lat()));
								target_mp.setDisplayValue(display);
								target_mp.setWorkCoord(crd);
								target_mp.autoCalcByOne();
								line.setE_map_x(String.valueOf(target_mp.getMpLonMap()));
								line.setE_map_y(String.valueOf(target_mp.getMpLatMap()));

								webview.loadUrl("javascript:polaMap.addPnMeasureLine('" + line.getE_map_x() + "', '" + line.getE_map_y() + "', '" + line.getS_map_x() + "', '" + line.getS_map_y() + "')");

							}
						} else {
							// 라인 index가 연결할 점의 point index인 경우
							if (indexLine.contains("|")) {
								// Here the index holds point indexes of the points to link, such
								// as "3|7" for two lines.
								String[] indexLines = mp.getLineIndex().split("\\|", -1);
								for (int j = 0; j < indexLines.length; j++) {
									measurepoint target_mp = null;
									// A linear search by point index; target_mp is reset after
									// each miss, so no match leaves it null and no line is drawn.
									for (int k = 0; k < vec_drawing.size(); k++) {
										target_mp = (measurepoint) vec_drawing.elementAt(k);
										if (target_mp.getPointIndex() == Integer.parseInt(indexLines[j])) {
											break;
										}
										target_mp = null;
									}
									if(target_mp != null) {

										measureline line = new measureline();

										line.setS_point_idx(mp.getPointIndex());
										line.setS_x(String.valueOf(mp.getX()));
										line.setS_y(String.valueOf(mp.getY()));
										line.setS_map_x(String.valueOf(mp.getMpLonMap()));
										line.setS_map_y(String.valueOf(mp.getMpLatMap()));
										line.setS_lon(String.valueOf(mp.getLonO()));
										line.setS_lat(String.valueOf(mp.getLatO()));

										target_mp.setDisplayValue(display);
										target_mp.setWorkCoord(crd);
										target_mp.autoCalcByOne();
										line.setE_point_idx(target_mp.getPointIndex());
										line.setE_x(String.valueOf(target_mp.getX()));
										line.setE_y(String.valueOf(target_mp.getY()));
										line.setE_map_x(String.valueOf(target_mp.getMpLonMap()));
										line.setE_map_y(String.valueOf(target_mp.getMpLatMap()));
										line.setE_lon(String.valueOf(target_mp.getLonO()));
										line.setE_lat(String.valueOf(target_mp.getLatO()));

										webview.loadUrl("javascript:polaMap.addPnMeasureLine('" + line.getE_map_x() + "', '" + line.getE_map_y() + "', '" + line.getS_map_x() + "', '" + line.getS_map_y() + "')");

									}
								}
							} else {
								measurepoint target_mp = null;
								for (int k = 0; k < vec_drawing.size(); k++) {
									target_mp = (measurepoint) vec_drawing.elementAt(k);
									if (target_mp.getPointIndex() == Integer.parseInt(mp.getLineIndex())) {
										break;
									}
									target_mp = null;
								}
								if(target_mp != null) {

									new MeasureLineManager();
									measureline line = new measureline();

									line.setS_point_idx(mp.getPointIndex());
									line.setS_x(String.valueOf(mp.getX()));
									line.setS_y(String.valueOf(mp.getY()));
									line.setS_map_x(String.valueOf(mp.getMpLonMap()));
									line.setS_map_y(String.valueOf(mp.getMpLatMap()));
									line.setS_lon(String.valueOf(mp.getLonO()));
									line.setS_lat(String.valueOf(mp.getLatO()));

									target_mp.setDisplayValue(display);
									target_mp.setWorkCoord(crd);
									target_mp.autoCalcByOne();
									line.setE_point_idx(target_mp.getPointIndex());
									line.setE_x(String.valueOf(target_mp.getX()));
									line.setE_y(String.valueOf(target_mp.getY()));
									line.setE_map_x(String.valueOf(target_mp.getMpLonMap()));
									line.setE_map_y(String.valueOf(target_mp.getMpLatMap()));
									line.setE_lon(String.valueOf(target_mp.getLonO()));
									line.setE_lat(String.valueOf(target_mp.getLatO()));

									webview.loadUrl("javascript:polaMap.addPnMeasureLine('" + line.getE_map_x() + "', '" + line.getE_map_y() + "', '" + line.getS_map_x() + "', '" + line.getS_map_y() + "')");

								}
							}
						}
                        // 리스트 마지막일 경우는 지도 중심 이동 처리
                        if (i == (vec_size - 1)) webview.loadUrl("javascript:polaMap.moveCenter_level(" + temp_lon + ", " + temp_lat + ", 12)");
					} else if (data_type == 3) {
						
						webview.loadUrl("javascript:polaMap.addPnStakeoutPoint('" + temp_lon + "', '" + temp_lat + "', '" + str_id + "', '13')");
                        // 리스트 마지막일 경우는 지도 중심 이동 처리
                        if (i == (vec_size - 1)) webview.loadUrl("javascript:polaMap.moveCenter_level(" + temp_lon + ", " + temp_lat + ", 12)");
						
					} else if (data_type == 1) {

						// Vertical points are joined to the previous point from the second point
						// on.
						webview.loadUrl("javascript:polaMap.addPnVerticalPoint('" + temp_lon + "', '" + temp_lat + "', '" + str_id + "', '15')");
						if (i != 0) webview.loadUrl("javascript:polaMap.addPnVerticalLine('" + prev_lon + "', '" + prev_lat + "', '" + temp_lon + "', '" + temp_lat + "')");
                        // 리스트 마지막일 경우는 지도 중심 이동 처리
                        if (i == (vec_size - 1)) webview.loadUrl("javascript:polaMap.moveCenter_level(" + temp_lon + ", " + temp_lat + ", 12)");

					} else if (data_type == 2) {

						webview.loadUrl("javascript:polaMap.addPnCrossPoint('" + temp_lon + "', '" + temp_lat + "', '" + str_id + "', '15')");
                        // 리스트 마지막일 경우는 지도 중심 이동 처리
                        if (i == (vec_size - 1)) webview.loadUrl("javascript:polaMap.moveCenter_level(" + temp_lon + ", " + temp_lat + ", 12)");

					} else if (data_type == 4) {

						// A line to the previous point is drawn only when this point is flagged as
						// connected to it.
						webview.loadUrl("javascript:polaMap.addPnMeasurePoint('" + temp_lon + "', '" + temp_lat + "', '" + str_id + "', '13')");
						if (i != 0 && mp.getPrepoint_connect() == 1) { // 이전 점과 연결된 상태
							webview.loadUrl("javascript:polaMap.addPnMeasureLine('" + prev_lon + "', '" + prev_lat + "', '" + temp_lon + "', '" + temp_lat + "')");
						}
                        // 리스트 마지막일 경우는 지도 중심 이동 처리
                        if (i == (vec_size - 1)) webview.loadUrl("javascript:polaMap.moveCenter_level(" + temp_lon + ", " + temp_lat + ", 12)");
						
						// 지물의 종류가 close 코드인 경우
						if(mp.getLine().indexOf(ConstantValueLineData.POSTFIX_END) != -1) {
							// 이전 점과 현재 점 사이의 선분 그리기
							webview.loadUrl("javascript:polaMap.addPnMeasureLine('" + prev_lon + "', '" + prev_lat + "', '" + temp_lon + "', '" + temp_lat + "')");
						
							// 선분의 가운데 좌표에 closed point 표시
							String mid_lon = "";
							String mid_lat;
							// The midpoint is the mean of the two map coordinates: 127.0 and 127.2
							// give 127.1. If parsing fails, the marker call gets empty text for
							// the failed values.
							try {
								// 경도, 위도의 가운데 지점 
								mid_lon = String.valueOf((Double.parseDouble(prev_lon) + Double.parseDouble(temp_lon)) / 2.0);
								mid_lat = String.valueOf((Double.parseDouble(prev_lat) + Double.parseDouble(temp_lat)) / 2.0);
							} catch(Exception e) {
								mid_lat = "";
							}
							webview.loadUrl("javascript:polaMap.addPnMeasurePoint('" + mid_lon + "', '" + mid_lat + "', '', '13')");
						}
					} else if (data_type == 5) { // 선형설계
						// Drawn like the data_type 1 branch, with every point joined to the one
						// before it.
						webview.loadUrl("javascript:polaMap.addPnVerticalPoint('" + temp_lon + "', '" + temp_lat + "', '" + str_id + "', '15')");
						if (i != 0) {
							webview.loadUrl("javascript:polaMap.addPnVerticalLine('" + prev_lon + "', '" + prev_lat + "', '" + temp_lon + "', '" + temp_lat + "')");
						}
                        // 리스트 마지막일 경우는 지도 중심 이동 처리
                        if (i == (vec_size - 1)) webview.loadUrl("javascript:polaMap.moveCenter_level(" + temp_lon + ", " + temp_lat + ", 12)");
					}

					// Updated after every point so the next line starts from this one.
					prev_lon = temp_lon;
					prev_lat = temp_lat;
				}
			}
		}
	}

	/**
	 * Only the first point is used, which matches line mode's single checked row.
	 */
	private void add_line_point(Vector vec_point) {

		measurepoint mp = (measurepoint) vec_point.elementAt(0);
		mp.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
		mp.setWorkCoord(app.getCurrentWorkInfo().workCoord);
		mp.autoCalcByTmNoCalib();
		mp.geoid_H = Util.getGeoidHeight(mActivity, mp);
		// The geoid height is added to the stored height: 10.0 with geoid 25.3 becomes 35.3.
		mp.setHeightO(mp.getHeightO() + mp.geoid_H);
		// Overrides the name set by makePointName with first_point_name.
		mp.setMeasurePointName(first_point_name);
		Bundle args = new Bundle();
		// LINE_TYPE picks the start or the end key set, and any other value adds only LINE_TYPE.
		if (getArguments().getInt("LINE_TYPE") == ConstantValueLineData.LINE_TYPE_START) {
			args.putInt("LINE_TYPE", ConstantValueLineData.LINE_TYPE_START);
			args.putString("LINE_START_NAME", mp.getMeasurePointName());
			args.putDouble("LINE_START_LAT", mp.getOriginLatO());
			args.putDouble("LINE_START_LON", mp.getOriginLonO());
			args.putDouble("LINE_START_H", mp.getOriginHeightO());
			args.putDouble("LINE_START_GEOID_H", mp.geoid_H);
			args.putDouble("LINE_START_ELLIP_H", mp.getEllipHeight());
		} else if (getArguments().getInt("LINE_TYPE") == ConstantValueLineData.LINE_TYPE_END) {
			args.putInt("LINE_TYPE", ConstantValueLineData.LINE_TYPE_END);
			args.putString("LINE_END_NAME", mp.getMeasurePointName());
			args.putDouble("LINE_END_LAT", mp.getOriginLatO());
			args.putDouble("LINE_END_LON", mp.getOriginLonO());
			args.putDouble("LINE_END_H", mp.getOriginHeightO());
			args.putDouble("LINE_END_GEOID_H", mp.geoid_H);
			args.putDouble("LINE_END_ELLIP_H", mp.getEllipHeight());
		}

		args.putInt("LINE_TYPE", getArguments().getInt("LINE_TYPE"));
		view_interface.viewPreviousScreen(args);

		// Closes the progress dialog opened in showCheckDialog.
		view_interface.dismissProgressDialog();
	}

	/* 다음 포인트 이름 만들기 */
	private String makePointName() {

		// Returns the current next name and advances it: with next "A" it returns "A" and stores
		// Util.nextPointName("A"). On an exception the name is still returned but not advanced.
		String result = "";
		try {
			result = next_point_name;
			next_point_name = Util.nextPointName(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void actionChangeZoomRate(ZoomRate zoomRate) {
		// Posted to the UI thread because the view text must be set there.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				tv_zoomrate.setText(zoomRate.getZoomRate());
			}
		});
	}

	@Override
	public void ariseGenEvent(senderObject Sender, String str, int a) {
		
		Log.i(TAG, "####  str = " + str + ", action = " + a);
		// Only action 10400 is handled; sub-codes 5200 and 5100 and return codes 1 and -1 pick the
		// branch.
		if ( a == 10400) {// point add
			
			// When logoutConcurrent reports true for the return code, processing stops here.
			if(app.logoutConcurrent(Sender.getRetCode(), mActivity)) {
				return;
			}
			
			switch(Sender.getSubActionCode()) {
			case 5200:
				switch(Sender.getRetCode()) {
				case 1:
					if(Sender!=null) {
						if(mBaseActivity!=null)mBaseActivity.mEditFlag = true;
						Sender.getRetObject();
						if(lin_point_pick!=null&&lin_random_point_pick!=null) {
							lin_point_pick.setVisibility(View.GONE);
							lin_random_point_pick.setVisibility(View.GONE);
							tv_random_point_lat.setText("0");
							tv_random_point_lon.setText("0");
						}
					
						communicate.gl_deselectObject();
						
						// The points stored by add_handler join the design list once, and clearing
						// them keeps a later event from adding them twice.
						if(addVecPoint != null && addVecPoint.size() > 0) {
								app.getCurrentWorkInfo().workMeasure.designPointList().addAll(addVecPoint);
								addVecPoint.clear();
						}
						
						// 점 추가 이후 포인트 목록 다시 그리기 
						try {
							// Redraws the design points, including the new ones.
							requestPointList(); }
						catch (Exception e) {
							e.printStackTrace();
						}
						
						if(lin_point_pick != null) lin_point_pick.setVisibility(View.GONE);
						
						Util.showToast(mActivity, R.string.success_add_point);
					}
					break;
				case -1:
					try {
						Toast.makeText(mActivity, Sender.getMessage() + ", retCode = " + Sender.getRetCode(), Toast.LENGTH_SHORT).show();
					} catch(Exception e) { e.printStackTrace(); }
					break;
				}
				// Runs for every 5200 return code, closing the progress dialog from
				// showCheckDialog.
				view_interface.dismissProgressDialog(); // AddPoint
				break;

			case 5100:
				switch(Sender.getRetCode()) {
					case 1:
						if(Sender!=null) {
							try {
								// Inside try, so a null panel only logs.
								lin_point_pick.setVisibility(View.GONE);
								Util.showToast(mActivity, R.string.success_add_point);
							} catch(Exception e) {
								e.printStackTrace();
							}
						}
						break;
					case -1:
						try {
							Toast.makeText(mActivity, Sender.getMessage() + ", retCode = " + Sender.getRetCode(), Toast.LENGTH_SHORT).show();
						} catch(Exception e) { e.printStackTrace(); }
						break;
				}
				break;
			}
		}
	}

	/* 편집 모드 전환 method */
	boolean editFlag = false;
	/**
	 * Each call flips editFlag. Leaving edit mode switches every tool off, hides both tool bars
	 * and the pick panel, and drops the candidates; entering runs editMode and shows the tool
	 * bars.
	 */
	private void changeMode(boolean flg) {
		
		editFlag = !editFlag;
		if(!editFlag) {
		 
			viewMode(flg);
			
			selectTempPoint(btn_ExtruTmpPoint,false);
			calcTwoLineMeetPoint(btn_ExtruInter,false);
			selectCutLine(btn_Cutline,false);
			Environment.editable_flag = false;
			mtool.setVisibility(View.GONE);
			mtool3.setVisibility(View.GONE);
			if(lin_point_pick != null) lin_point_pick.setVisibility(View.GONE);
			if(mAdapter != null) {
				mAdapter.removeAll();
			}
		} else {
			editMode(flg);
			mtool.setVisibility(View.VISIBLE);
			mtool3.setVisibility(View.VISIBLE);
		}
	}

	protected void setBtnColorReverse() {
		try {
			// Background colour 5 gives black tints and any other value gives white; any
			// exception, such as views not yet bound, is ignored.
			int color = (Environment.BGColor == 5) ? Color.BLACK : Color.WHITE;

			ExtruMeter.setTextColor(color);
			ExtruNgap.setTextColor(color);
			ExtruOffset.setTextColor(color);
			ExtruCross.setTextColor(color);

			btn_bright.setColorFilter(color);
			btn_edit.setColorFilter(color);
			btn_curpos.setColorFilter(color);
			btn_fullscreen.setColorFilter(color);
			btn_axis.setColorFilter(color);
			btn_guide.setColorFilter(color);
			btn_layer.setColorFilter(color);
			btn_info.setColorFilter(color);
			btn_open.setColorFilter(color);
			btn_calc_point.setColorFilter(color);
			btn_manage_point.setColorFilter(color);
			ibtn_move_drawing_point.setColorFilter(color);

			btn_ExtruTmpPoint.setColorFilter(color);
			btn_ExtruNgap.setColorFilter(color);
			btn_ExtruMeter.setColorFilter(color);
			btn_ExtruCenter.setColorFilter(color);
			btn_ExtruInter.setColorFilter(color);
			btn_Offset.setColorFilter(color);
			btn_Cutline.setColorFilter(color);
			btn_TempSave.setColorFilter(color);
			btn_Cross.setColorFilter(color);
			
			viewScale.setBackgroundColor(color);
			imgLogo.setColorFilter(color);

		} catch (Exception e) {
		}
	}

}
