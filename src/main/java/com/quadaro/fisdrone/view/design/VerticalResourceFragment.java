/*
 * Lets the user edit the horizontal alignment points (IP list) and the vertical curve points (VIP
 * list) of the current work, store the changes through surveydesignoperation and
 * surveyvertoperation, and build the road result list from them. On start it requests both lists;
 * the replies arrive in ariseGenEvent, which builds the adapters and then asks for the station and
 * offset settings. Local edits only set add, mod and del flags on IPPoint and VIPPoint entries. On
 * save or create, the flags are gathered into six vectors and the settings are stored first; after
 * that, each success reply sends the next non-empty vector until none remain. Either list can also
 * be read from or written to a delimited text file, and verticalMode decides which list the shared
 * buttons act on.
 */
package com.quadaro.fisdrone.view.design;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadaro.fileexplorer.FileExplorer;
import com.quadaro.fisdrone.BaseFragment;
import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.entity.IPData;
import com.quadaro.fisdrone.entity.IPInfo;
import com.quadaro.fisdrone.entity.point.IPPoint;
import com.quadaro.fisdrone.entity.point.VIPPoint;
import com.quadaro.fisdrone.entity.point.VipList;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValue;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueFile;
import com.quadaro.fisdrone.utility.MediaScanner;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.clothoid.dxfClothoid;
import com.quadaro.fisdrone.view.design.adapter.IPPointListAdapter;
import com.quadaro.fisdrone.view.design.adapter.VIPPointListAdapter;
import com.quadaro.fisdrone.view.design.popup.FileSaveWithPathDialog;
import com.quadaro.fisdrone.view.design.vo.PolarisDesignIpExtVO;
import com.quadaro.magnetlib.format.CSVWriter;
import com.quadaro.magnetlib.format.FileWriterWithEncoding;
import com.quadaro.magnetlib.globalmain;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.surveydesign;
import com.quadaro.magnetlib.job.surveydesignoperation;
import com.quadaro.magnetlib.job.surveyvertoperation;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.polarisms.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class VerticalResourceFragment extends BaseFragment implements magnetListner, CompoundButton.OnCheckedChangeListener{
	final static String TAG = VerticalResourceFragment.class.getSimpleName();

	/**
	 * Fallback values for the four input fields when the preferences hold no STATION_START,
	 * STATION_INTERVAL, OFFSET_LEFT or OFFSET_RIGHT. Whatever is shown is later replaced by the
	 * 8601 reply.
	 */
	private final float STATION_START = 0.0f;
	private final float STATION_INTERVAL = 20.0f;
	private final float CROSS_OFFSET = 10.0f;

	/**
	 * Column-count threshold in readFileToVertPoint. A row with at least this many fields has an
	 * extra column at index 3 that is skipped, so R, A1 and A2 move to 4, 5 and 6. saveIpList
	 * writes exactly seven fields per point and puts "0" in that column.
	 */
	int design_vert_point_field_num = 7;	// 필드개수
	
	/**
	 * Both operations take this fragment as their event listener, so every reply from them comes
	 * back through ariseGenEvent.
	 */
	surveydesignoperation survey_design_operation = null;
	surveyvertoperation survey_vert_operation = null;
	
	LinearLayout lin_ip_list = null;
	LinearLayout lin_vip_list = null;
	RecyclerView recyclerview_ip_list = null;
	RecyclerView recyclerview_vip_list = null;
	IPPointListAdapter adapter_ip_list = null;
	VIPPointListAdapter adapter_vip_list = null;
	/**
	 * When false, the next onCheckedChanged for the matching select-all box skips the bulk update
	 * of item checks. The item click listeners clear it before setting the box from code, and
	 * onCheckedChanged sets it back to true.
	 */
	boolean check_self_ip_all = true;
	boolean check_self_vip_all = true;
	CheckBox ckb_ip_all = null;
	CheckBox ckb_vip_all = null;
	Button btn_add_ip = null;
	Button btn_del_ip = null;
	Button btn_save_ip = null;
	Button btn_open_ip = null;
	Button btn_road_line = null;
	Button btn_vertical_curve = null;
	EditText et_start_station = null;
	EditText et_interval_station = null;
	EditText et_cross_offset_left = null;
	EditText et_cross_offset_right = null;
	
	TextView tv_save_path = null;

	/**
	 * delMode makes item taps toggle a delete check instead of opening the edit dialog.
	 * verticalMode picks whether the shared add, delete, save and open buttons work on the IP list
	 * or the VIP list.
	 */
	boolean delMode = false;
	boolean verticalMode = false;
	
	/**
	 * Filled by amdIPPointCheck and amdVIPPointCheck from the list flags, then drained by the
	 * reply handlers in ariseGenEvent. A handler sets its vector to null once it is done, and that
	 * is how amdIPSaveAndCreate moves on to the next set.
	 */
	Vector<measurepoint> add_vec_ip = null;
	Vector<measurepoint> mod_vec_ip = null;
	Vector<measurepoint> del_vec_ip = null;
	Vector<measurepoint> add_vec_vip = null;
	Vector<measurepoint> mod_vec_vip = null;
	Vector<measurepoint> del_vec_vip = null;
	
	/**
	 * Entries marked deleted stay in both lists until the lists are reloaded, so list positions
	 * match adapter positions and deletions can still be sent. Code that wants only live points
	 * filters on isDel.
	 */
	List<IPPoint> ip_point_list = new ArrayList<>();
	List<VIPPoint> vip_point_list = new ArrayList<>();
	/**
	 * Holds the station and offset values last loaded by the 8601 reply or stored by
	 * reqAddExtInfo. checkIpResource compares the input fields against it.
	 */
	PolarisDesignIpExtVO polarisDesignIpExtVO = null;
	
	/**
	 * Row numbers that could not be read from the last opened file, shown by completeFileOpen.
	 * row_count counts the lines read and row_add counts the points added.
	 */
	Vector vec_error_row = null;
	int row_count, row_add, row_compare;
	boolean file_add_complete = false;

	measurepoint ip_point = null;
	
	/**
	 * Set by the create and save buttons. Every success reply passes it to amdIPSaveAndCreate, so
	 * once all changes are stored it decides between building the result list and leaving the
	 * screen.
	 */
	boolean actionCreate = false;
	
	public VerticalResourceFragment() {
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// An exception in any of the three setup steps is only printed, so the inflated view is
		// still returned with whatever parts were set up.
		View view = inflater.inflate(R.layout.vertical_resource_fragment, null);
		try {
			// The order matters: setInit creates the operation objects that setFunc uses to send
			// requests, and setView finds tv_save_path, which setFunc writes through
			// setSaveFilePath.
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

	@Override
	protected void setInit() throws Exception {
		// magnet_lib instance
		survey_design_operation = new surveydesignoperation(app.getMagnet_libmain());
		survey_design_operation.setEventListener(this);
		
		survey_vert_operation = new surveyvertoperation(app.getMagnet_libmain());
		survey_vert_operation.setEventListener(this);
		
		vec_error_row = new Vector();
		
		// Starts on the IP list. The btn_road_line and btn_vertical_curve buttons switch this
		// later.
		verticalMode = false;	// 기본 평면 IP
	}

	@Override
	protected void setView(View view) throws Exception {
		super.setView(view);
		
		btn_add_ip = view.findViewById(R.id.btn_add_ip);
		// All buttons share one click listener, which dispatches on the view id.
		btn_add_ip.setOnClickListener(this.listener);
		btn_del_ip = view.findViewById(R.id.btn_del_ip);
		btn_del_ip.setOnClickListener(this.listener);
		btn_save_ip = view.findViewById(R.id.btn_save_ip);
		btn_save_ip.setOnClickListener(this.listener);
		btn_open_ip = view.findViewById(R.id.btn_open_ip);
		btn_open_ip.setOnClickListener(this.listener);
		
		btn_road_line = view.findViewById(R.id.btn_road_line);
		btn_road_line.setOnClickListener(this.listener);
		btn_vertical_curve = view.findViewById(R.id.btn_vertical_curve);
		btn_vertical_curve.setOnClickListener(this.listener);
		
		et_start_station = view.findViewById(R.id.et_start_station);
		et_interval_station = view.findViewById(R.id.et_interval_station);
		et_cross_offset_left = view.findViewById(R.id.et_cross_offset_left);
		et_cross_offset_right = view.findViewById(R.id.et_cross_offset_right);
		
		// Each field starts from the saved preference, falling back to the class constants. The
		// values are float text, so a stored 20 shows as "20.0".
		et_start_station.setText(String.valueOf(app.getPreferencesManager().getSharedPreferences().getFloat("STATION_START", STATION_START)));
		et_interval_station.setText(String.valueOf(app.getPreferencesManager().getSharedPreferences().getFloat("STATION_INTERVAL", STATION_INTERVAL)));
		et_cross_offset_left.setText(String.valueOf(app.getPreferencesManager().getSharedPreferences().getFloat("OFFSET_LEFT", CROSS_OFFSET)));
		et_cross_offset_right.setText(String.valueOf(app.getPreferencesManager().getSharedPreferences().getFloat("OFFSET_RIGHT", CROSS_OFFSET)));
		
		lin_ip_list = view.findViewById(R.id.lin_ip_list);
		lin_vip_list = view.findViewById(R.id.lin_vip_list);

		recyclerview_ip_list = view.findViewById(R.id.recyclerview_ip_list);
		// No adapter is attached here. The list replies in ariseGenEvent create and attach one for
		// each RecyclerView.
		recyclerview_ip_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
		recyclerview_vip_list = view.findViewById(R.id.recyclerview_vip_list);
		recyclerview_vip_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

		ckb_ip_all = view.findViewById(R.id.ckb_ip_all);
		// The fragment itself handles both select-all boxes in onCheckedChanged.
		ckb_ip_all.setOnCheckedChangeListener(this);
		ckb_vip_all = view.findViewById(R.id.ckb_vip_all);
		ckb_vip_all.setOnCheckedChangeListener(this);
		
		view.findViewById(R.id.btn_resource_creation).setOnClickListener(listener);
		view.findViewById(R.id.btn_save).setOnClickListener(listener);
		view.findViewById(R.id.btn_close).setOnClickListener(listener);
		
		tv_save_path = view.findViewById(R.id.tv_save_path);
	}

	@Override
	protected void setFunc() throws Exception {
		// Shows the save folder, then asks for both lists. The IP list reply in turn requests the
		// station settings, so the four fields are filled only after that chain completes.
		setSaveFilePath();
		
		requestIpPointInfo();
		requestVipPointInfo();
	}
	
	private void setSaveFilePath() {
		// The label is the save_path string followed by the simplified folder in parentheses. The
		// folder comes from SAVE_FILE_PATH_2, or from AppPath.DesignDataPath when that is unset.
		// The label is refreshed after the save dialog returns.
		String path = getString(R.string.save_path) 
				+ "(" + Util.simplifyPath(app.getPreferencesManager().getSharedPreferences().getString("SAVE_FILE_PATH_2", AppPath.DesignDataPath)) + ")";
		tv_save_path.setText(path);
	}
	
	/** ****** 수직구배 값 계산**/
	private boolean calcVertHeight(surveydesign _surveydesign) {
		
		// The vertical profile is built from non-deleted VIP points only. With none left, the
		// heights stay as the curve step produced them and the method returns true.
		Vector<measurepoint> _vip_point_list  = new Vector<>();
    	for (VIPPoint p : vip_point_list) {
    		if (!p.isDel()) {
        		measurepoint mp = p.getM_point();
				_vip_point_list.add(mp);
			}
    	}
    	if (_vip_point_list.size() == 0) return true;
    	
		VipList vip = new VipList(_vip_point_list);

		double sta,dest;
		String name;
		
		// Each result point whose name parses as a number is treated as a station and gets its Z
		// from the profile. Points whose names do not parse keep their height.
		for(int i = 0; i<_surveydesign.getResultList().size(); i++) {
    		
    		measurepoint tmp = (measurepoint) _surveydesign.getResultList().get(i);
    		name = tmp.getMeasurePointName();
    		
    		try {
    			sta = Double.parseDouble(name);
			} catch (Exception e) {
				continue;
			}
    		
    		
			dest = vip.calcHeight(sta);
			
			tmp.setZ(dest);
    	}
		return true;
	}
	
	/**
	 * Returns true only when all four fields match the loaded extension values exactly as strings.
	 * So "20" and "20.0" count as a change. If polarisDesignIpExtVO was not set by the 8601
	 * reply, the fields count as changed.
	 */
	public boolean checkIpResource() {
		boolean ret = false;
		
		String start = et_start_station.getText().toString();
		String inter = et_interval_station.getText().toString();
		String left = et_cross_offset_left.getText().toString();
		String right = et_cross_offset_right.getText().toString();

		if (polarisDesignIpExtVO == null) return ret;
		boolean start_check = start.equals(polarisDesignIpExtVO.getStationStart());
		if (!start_check) return ret;
		
		boolean inter_check = inter.equals(polarisDesignIpExtVO.getStationInterval());
		if (!inter_check) return ret;
		
		boolean left_check = left.equals(polarisDesignIpExtVO.getOffsetLeft());
		if (!left_check) return ret;
		
		boolean right_check = right.equals(polarisDesignIpExtVO.getOffsetRight());
		if (!right_check) return ret;
		
		return true;
	}

	public void actionClose() {
		try {
			// Rebuilds all six change vectors from the current list flags. The screen is left
			// directly only when every vector is empty and the four settings fields still match
			// the loaded values; otherwise the user is asked first.
			amdIPPointCheck();
			amdVIPPointCheck();
			
			// 변경 여부
			int Bool;
			if(add_vec_ip.size() == 0 && mod_vec_ip.size() == 0 && del_vec_ip.size() == 0
					&& add_vec_vip.size() == 0 && mod_vec_vip.size() == 0 && del_vec_vip.size() == 0
					&& checkIpResource()) {
				Bool = 0;
			} else {
				Bool = 1;
			}
			
			if(Bool == 0) {
				view_interface.viewPreviousScreen();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				// Leaving here discards the local flags; nothing is sent to either operation on
				// this path.
				builder.setTitle(R.string.notification).setMessage(R.string.there_is_changed_data_would_you_like_to_leave_without_saving).setCancelable(false).setPositiveButton(R.string.exit_without_saving, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						view_interface.viewPreviousScreen();
					}
				}).setNegativeButton(dji.midware.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sorts each IP entry by its flags. A deleted entry goes to del_vec_ip only when getPointIndex
	 * is above 0, so a point added and deleted before saving is never sent. A live entry flagged
	 * both add and mod is sent once, as an add. Each call makes new vectors, replacing any earlier
	 * ones.
	 */
	private void amdIPPointCheck() {
		// 추가, 수정, 삭제 데이터셋
		add_vec_ip = new Vector<>();
		mod_vec_ip = new Vector<>();
		del_vec_ip = new Vector<>();
		
		for(int i=0;i<ip_point_list.size();i++) {
			
			measurepoint mp = ip_point_list.get(i).getM_point();
			
			if(ip_point_list.get(i).isDel()) {
				if(ip_point_list.get(i).getM_point().getPointIndex() > 0) {
					del_vec_ip.add(mp);
				}
			} else {
				if(ip_point_list.get(i).isAdd()) {
					add_vec_ip.add(mp);
				} else if(ip_point_list.get(i).isMod()) {
					mod_vec_ip.add(mp);
				}
			}
		}
		
		Log.d(TAG, "####################### add_vec_ip size = "+add_vec_ip.size());
		Log.d(TAG, "####################### mod_vec_ip size = "+mod_vec_ip.size());
		Log.d(TAG, "####################### del_vec_ip size = "+del_vec_ip.size());
	}
	
	/**
	 * Same sorting as amdIPPointCheck, applied to the VIP list. The log text reuses the IP labels.
	 */
	private void amdVIPPointCheck() {
		// 추가, 수정, 삭제 데이터셋
		add_vec_vip = new Vector<>();
		mod_vec_vip = new Vector<>();
		del_vec_vip = new Vector<>();
		
		for(int i=0;i<vip_point_list.size();i++) {
			
			measurepoint mp = vip_point_list.get(i).getM_point();
			
			if(vip_point_list.get(i).isDel()) {
				if(vip_point_list.get(i).getM_point().getPointIndex() > 0) {
					del_vec_vip.add(mp);
				}
			} else {
				if(vip_point_list.get(i).isAdd()) {
					add_vec_vip.add(mp);
				} else if(vip_point_list.get(i).isMod()) {
					mod_vec_vip.add(mp);
				}
			}
		}
		
		Log.d(TAG, "####################### add_vec_ip size = "+add_vec_vip.size());
		Log.d(TAG, "####################### mod_vec_ip size = "+mod_vec_vip.size());
		Log.d(TAG, "####################### del_vec_ip size = "+del_vec_vip.size());
	}
	
	/**
	 * Sends only the first non-empty change set, in this order: IP add, IP mod, IP del, VIP add,
	 * VIP mod, VIP del. On success, the matching reply handler in ariseGenEvent nulls that vector
	 * and calls this method again, so the sets go out one after another. Example: one IP add and
	 * one VIP delete send Add_Job, then Del_Job on the vertical operation after the first reply,
	 * then the final branch runs. A failure reply only shows a toast, so the chain stops there.
	 */
	private void amdIPSaveAndCreate(boolean create) {
		if (add_vec_ip != null && add_vec_ip.size() > 0) {
			reqSaveAddIPPoint();
		} else if (mod_vec_ip != null && mod_vec_ip.size() > 0) {
			reqSaveModIPPoint();
		} else if (del_vec_ip != null && del_vec_ip.size() > 0) {
			reqSaveDelIPPoint();
		} else if (add_vec_vip != null && add_vec_vip.size() > 0) {
			reqSaveAddVIPPoint();
		} else if (mod_vec_vip != null && mod_vec_vip.size() > 0) {
			reqSaveModVIPPoint();
		} else if (del_vec_vip != null && del_vec_vip.size() > 0) {
			reqSaveDelVIPPoint();
		} else {
			if (create) {
				createPointList();
			} else {
				view_interface.dismissProgressDialog();
				view_interface.viewPreviousScreen();
			}
		}
	}
	
	private void reqAddExtInfo() {
		try {
			// This is the first step of both save and create. Copying the fields into
			// polarisDesignIpExtVO makes checkIpResource see them as unchanged afterwards, and the
			// same values go out as JSON through Add_ExtJob. The 8201 success reply then starts
			// amdIPSaveAndCreate.
			if (polarisDesignIpExtVO == null) polarisDesignIpExtVO = new PolarisDesignIpExtVO();
			
			String starting = et_start_station.getText().toString();
			String interval = et_interval_station.getText().toString();
			String left = et_cross_offset_left.getText().toString();
			String right = et_cross_offset_right.getText().toString();
			
			// Blank fields are stored as 0, 20.0, 10.0 and 10.0. Any other text is stored exactly
			// as typed, without parsing.
			if (starting.equals("")) starting = "0";
			if (interval.equals("")) interval = "20.0";
			if (left.equals("")) left = "10.0";
			if (right.equals("")) right = "10.0";

			polarisDesignIpExtVO.setStationStart(starting);
			polarisDesignIpExtVO.setStationInterval(interval);
			polarisDesignIpExtVO.setOffsetLeft(left);
			polarisDesignIpExtVO.setOffsetRight(right);
				
			JSONObject innerObject = new JSONObject();
			innerObject.put("stationStart",polarisDesignIpExtVO.getStationStart());
			innerObject.put("stationInterval", polarisDesignIpExtVO.getStationInterval());
			innerObject.put("offsetLeft", polarisDesignIpExtVO.getOffsetLeft());
			innerObject.put("offsetRight", polarisDesignIpExtVO.getOffsetRight());

			survey_design_operation.Add_ExtJob(innerObject);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void reqGetExtInfo() {
		try {
			// Called from the IP list reply. Its 8601 reply fills polarisDesignIpExtVO and the
			// four fields.
			survey_design_operation.Get_ExtJob();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 변경된 IP 추가
	private void reqSaveAddIPPoint() {
		// With app.isOffWork, the whole vector goes in one Add_Job and one reply clears it.
		// Otherwise each point is sent alone in a reused single-element vector, and the 8200
		// handler removes the head element per reply. For example, three points need three success
		// replies before the chain moves on.
		if(add_vec_ip!=null) {
			if(app.isOffWork()) {
				survey_design_operation.Add_Job(add_vec_ip);
			}else {
				Vector<measurepoint> _vec = new Vector();
				for(measurepoint mp:add_vec_ip) {
					_vec.clear();
					_vec.add(mp);
					
					survey_design_operation.Add_Job(_vec);
				}
			}		
		}
	}
	
	// 변경된 VIP 추가
	private void reqSaveAddVIPPoint() {
		// Same split as reqSaveAddIPPoint, on the vertical operation. However, the 8020 handler
		// clears the whole vector on its first success reply in both modes.
		if(add_vec_vip!=null) {
			if(app.isOffWork()) {
				survey_vert_operation.Add_Job(add_vec_vip);
			}else {
				Vector<measurepoint> _vec = new Vector();
				for(measurepoint mp:add_vec_vip) {
					_vec.clear();
					_vec.add(mp);
					
					survey_vert_operation.Add_Job(_vec);
				}
			}		
		}
	}
	
	// 변경된 IP 편집
	private void reqSaveModIPPoint() {
		// Same split as reqSaveAddIPPoint. When not offline, the 8300 handler removes one element
		// per success reply.
		if(mod_vec_ip!=null) {
			if(app.isOffWork()) {
				survey_design_operation.Mod_Job(mod_vec_ip);
			}else {
				Vector<measurepoint> _vec = new Vector();
				for(measurepoint mp:mod_vec_ip) {
					_vec.clear();
					_vec.add(mp);
					
					survey_design_operation.Mod_Job(_vec);
				}
			}		
		}
	}
	
	// 변경된 VIP 편집
	private void reqSaveModVIPPoint() {
		// Same split on the vertical operation. The 8030 handler clears the whole vector on its
		// first success reply.
		if(mod_vec_vip!=null) {
			if(app.isOffWork()) {
				survey_vert_operation.Mod_Job(mod_vec_vip);
			}else {
				Vector<measurepoint> _vec = new Vector();
				for(measurepoint mp:mod_vec_vip) {
					_vec.clear();
					_vec.add(mp);
					
					survey_vert_operation.Mod_Job(_vec);
				}
			}		
		}
	}
	
	// 변경된 IP 삭제
	private void reqSaveDelIPPoint() {
		// All deletes go in one request that lists the stored point indexes in pick_itemIDX. The
		// caller reaches this only with a non-empty del_vec_ip, and amdIPPointCheck put only
		// indexes above 0 there.
		Vector<Integer> cmd_line = new Vector();
		for(measurepoint mp:del_vec_ip) {
			cmd_line.add(mp.getPointIndex());
		}
		if(cmd_line.size()>0) {
			listpage listpage = new listpage();
			listpage.pick_itemIDX = cmd_line;
			survey_design_operation.Del_Job(listpage);
		}
	}
	
	// 변경된 VIP 삭제
	private void reqSaveDelVIPPoint() {
		// Same as reqSaveDelIPPoint, for the vertical list. The 8040 handler clears del_vec_vip on
		// success.
		Vector<Integer> cmd_line = new Vector();
		for(measurepoint mp:del_vec_vip) {
			cmd_line.add(mp.getPointIndex());
		}
		if(cmd_line.size()>0) {
			listpage listpage = new listpage();
			listpage.pick_itemIDX = cmd_line;
			survey_vert_operation.Del_Job(listpage);
		}
	}
	
	private void renameIpList() {
		// Labels live points in order as BP, IP1, IP2 and so on, then relabels the last live one
		// as EP. Deleted entries get an empty label and do not use up a number. Example: A, B
		// deleted, C, D becomes BP, "", IP1, EP. With a single live point, the second pass turns
		// its BP into EP.
		int ip_cnt = -1;
		
		for (int idx = 0; idx < ip_point_list.size(); idx++) {
			IPPoint point = ip_point_list.get(idx);
			if (point.isDel()) {
				point.setIp("");
			} else {
				ip_cnt++;
				if (ip_cnt == 0) {
					point.setIp("BP");
				} else {
					point.setIp("IP" + ip_cnt);
				}
			}
		}

		// Walks back to the last entry that is live and has a label; after the first pass, that is
		// the last live entry.
		for (int idx = ip_point_list.size()-1; idx >= 0; idx--) {
			IPPoint point = ip_point_list.get(idx);
			if (!point.isDel() && !point.getIp().equals("")) {
				point.setIp("EP");
				break;
			}
		}
	}
	
	private void renameVipList() {
		// Numbers live VIP entries 1, 2, 3 in list order and blanks deleted ones. Example: A, B
		// deleted, C becomes 1, "", 2.
		int ip_cnt = 0;
		
		for (int idx = 0; idx < vip_point_list.size(); idx++) {
			VIPPoint point = vip_point_list.get(idx);
			if (point.isDel()) {
				point.setVip("");
			} else {
				ip_cnt++;
				point.setVip("" + ip_cnt);
			}
		}
	}
	
	public void reqSaveIpList() {
		try {
			// Saves the list of the current mode to a file. Save type 2 is used for the IP list
			// and 4 for the VIP list, passed to FileSaveWithPathDialog. The size check counts
			// deleted entries too, so a list holding only deleted entries still opens the dialog.
			int _save_type = 2;
			if (!verticalMode) {
				if (ip_point_list.size() <= 0) {
					Toast.makeText(mActivity, R.string.no_save_data, Toast.LENGTH_SHORT).show();
					return;
				}
			} else {
				if (vip_point_list.size() <= 0) {
					Toast.makeText(mActivity, R.string.no_save_data, Toast.LENGTH_SHORT).show();
					return;
				}
				_save_type = 4;
			}

			// A dialog already shown under the same tag blocks a second one, so repeated taps open
			// only one.
			if (getFragmentManager().findFragmentByTag(FileSaveWithPathDialog.TAG) == null) {
				Bundle bundle = new Bundle();
				bundle.putInt("STR_CALL_SAVE_TYPE", _save_type);
				FileSaveWithPathDialog fileSaveWithPathDialog = new FileSaveWithPathDialog();
				fileSaveWithPathDialog.setArguments(bundle);
				fileSaveWithPathDialog.show(getFragmentManager(), FileSaveWithPathDialog.TAG);
				fileSaveWithPathDialog.setDialogListener(new FileSaveWithPathDialog.DialogListener() {
					@Override
					public void dialogListener(int type, Object result) {
						// Runs for any dialog result, so the path label always follows the current
						// preference.
						setSaveFilePath();
						switch (type) {
							case Activity.RESULT_OK:
								Bundle resultBundle = (Bundle) result;
								String getResultPath = resultBundle.getString("path", "");
								String getResultFileName = resultBundle.getString("name", "");
								AlertDialog.Builder confirmSaveDialog = new AlertDialog.Builder(mActivity);
								confirmSaveDialog.setTitle(R.string.notification).setMessage(R.string.are_you_sure_save_file)
										.setCancelable(false)
										.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												// verticalMode is read when the confirm button is
												// pressed, not when the dialog was opened.
												if (!verticalMode) {
													saveIpList(getResultPath, getResultFileName);
												} else {
													savevIpList(getResultPath, getResultFileName);
												}
											}
										})

										.setNegativeButton(dji.midware.R.string.cancel, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.cancel();
											}
										});
								AlertDialog alert = confirmSaveDialog.create();
								alert.show();
								break;

							default:
								break;
						}
					}
				});
			} else {
				return;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void saveIpList(String file_path, String file_name) {
		// Writes each live IP as name, X, Y, "0", R, A1, A2, then one ST row with the four fields
		// as typed. This is the layout readFileToVertPoint reads back: seven-field rows have their
		// "0" column skipped, and the ST row refills the fields. A blank file name falls back to
		// the work name plus IP_LIST with .csv, and a blank path falls back to the
		// SAVE_FILE_PATH_2 folder.
		String path = "";
		String fileName = "";
		
		if (file_name.equals("")) fileName = Util.convertFileName(app.getCurrentWorkName()) + "_" +  ConstantValueFile.IP_LIST + ".csv";
		else fileName = file_name;
		
		if (file_path.equals("")) path = SmartMGApplication.getPref().getString("SAVE_FILE_PATH_2", AppPath.DesignDataPath);
		else path = file_path;

		String fullPath;
		// A separator is added unless the folder already ends with one: "/data" and "a.csv" give
		// "/data/a.csv".
		if (!path.endsWith("/")) {
			fullPath = path + File.separator + fileName;
		} else {
			fullPath = path + fileName;
		}
		
		File file = new File(fullPath);
		
		
		try {
			// Written in EUC-KR, the same encoding both file readers use.
			CSVWriter wr = new CSVWriter(new FileWriterWithEncoding(file, "EUC-KR"), ',', ' ', ' ', "\n");
			for (int idx=0; idx<ip_point_list.size(); idx++) {
				IPPoint point = ip_point_list.get(idx);
				
				if (!point.isDel()) {
					wr.writeNext(new String[] {point.getIp(), point.getX()+"", point.getY()+"", "0", point.getR()+"", point.getA1()+"", point.getA2()+""});
				}
			}
			
			// 메타데이터
			wr.writeNext(new String[] {"ST", et_start_station.getText().toString(), et_interval_station.getText().toString(),
					et_cross_offset_left.getText().toString(), et_cross_offset_right.getText().toString()});
			
			wr.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Success is judged by Util.fileCheck on the path after writing. On success, the path is
		// handed to MediaScanner before the toast.
		if (Util.fileCheck(fullPath)) {
			MediaScanner ms = MediaScanner.newInstance();
			ms.mediaScanning(getContext(), fullPath);
			Toast.makeText(mActivity, R.string.complete_save, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(mActivity, R.string.fail_save, Toast.LENGTH_SHORT).show();
		}
	}

	public void savevIpList(String file_path, String file_name) {
		// Writes each live VIP as label, station, height and width, which readFileToVIP reads back
		// from columns 1 to 3. No ST row is written. Blank name and path fall back as in
		// saveIpList, with VIP_LIST in the file name.
		String path = "";
		String fileName = "";

		if (file_name.equals("")) fileName = Util.convertFileName(app.getCurrentWorkName()) + "_" +  ConstantValueFile.VIP_LIST + ".csv";
		else fileName = file_name;

		if (file_path.equals("")) path = SmartMGApplication.getPref().getString("SAVE_FILE_PATH_2", AppPath.DesignDataPath);
		else path = file_path;

		String fullPath;
		if (!path.endsWith("/")) {
			fullPath = path + File.separator + fileName;
		} else {
			fullPath = path + fileName;
		}

		File file = new File(fullPath);

		try {
			CSVWriter wr = new CSVWriter(new FileWriterWithEncoding(file, "EUC-KR"), ',', ' ', ' ', "\n");
			for (int idx=0; idx<vip_point_list.size(); idx++) {
				VIPPoint point = vip_point_list.get(idx);

				if (!point.isDel()) {
					wr.writeNext(new String[] {point.getVip(), point.getSta()+"", point.getHeight()+"", point.getWidth()+""});
				}
			}
			wr.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (Util.fileCheck(fullPath)) {
			MediaScanner ms = MediaScanner.newInstance();
			ms.mediaScanning(getContext(), fullPath);
			Toast.makeText(mActivity, R.string.complete_save, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(mActivity, R.string.fail_save, Toast.LENGTH_SHORT).show();
		}
	}
	
	private void createPointList() {
		
		// Final step of create. It builds the curve from live IP points, turns each curve row into
		// a measurepoint, fills heights from the VIP list and uploads the result; the 8500 success
		// reply leaves the screen. It runs on the UI thread because it reads the EditTexts and
		// shows toasts.
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					listpage page = new listpage();
					
					dxfClothoid clothoid = new dxfClothoid();
					Vector vec = new Vector();
					for(int i = 0; i<ip_point_list.size(); i++) {
						IPPoint point = ip_point_list.get(i);
						if (!point.isDel()) {
							vec.add(point.getAllDataString());
						}
					}
					
					// All four fields must parse as numbers. A blank or non-numeric field throws,
					// and the outer catch turns that into the create_error toast. The start
					// station is not passed to the curve; it is added to each row's station below.
					double left_sta = Double.parseDouble(et_start_station.getText().toString().trim());
					Vector vec_width = clothoid.MyClosoidCurve(vec, Double.parseDouble(et_interval_station.getText().toString().trim())
							, Double.parseDouble(et_cross_offset_left.getText().toString().trim()), Double.parseDouble(et_cross_offset_right.getText().toString().trim()));

					// A null result from MyClosoidCurve also ends with the create_error toast and
					// the progress dialog closed.
					if (vec_width != null) {
						Vector r_vec = new Vector();

						int instance = 0;

						for(int i = 0; i<vec_width.size(); i++) {
							String data = vec_width.elementAt(i).toString();
							// Each row is comma-split with empty fields kept and needs at least
							// nine fields: a name followed by eight numbers. Fewer fields or a
							// non-numeric value throws and ends in create_error.
							String tmp[] = data.split(",", -1);

							String c_name = tmp[0];
							// Plain "IP" names get a running number, so rows BP, IP, IP, EP become
							// BP, IP1, IP2, EP.
							if ("IP".equalsIgnoreCase(c_name)) {
								c_name = c_name + (++instance);
							}

							measurepoint p = new measurepoint();
							// The row's station plus the start station is passed through
							// Util.AppPointDecimal with 3 and stored as text. For example, a row
							// station of 40 with a start of 100 gives a sum of 140 before that
							// step.
							p.setResultSurveyCross(c_name, String.valueOf(Util.AppPointDecimal(Double.parseDouble(tmp[1]) + left_sta, 3)), Double.parseDouble(tmp[2]), Double.parseDouble(tmp[3]), Double.parseDouble(tmp[4]), Double.parseDouble(tmp[5]), Double.parseDouble(tmp[6]), Double.parseDouble(tmp[7]), Double.parseDouble(tmp[8]));
							r_vec.add(p);
						}

						surveydesign r_surveydesign = new surveydesign();
						r_surveydesign.setResultList(r_vec);
						
						// Road widths and slopes come from preferences, with fallbacks of 10, 10,
						// 2 and 2, not from this screen.
						String rw_left = String.valueOf(app.getPreferencesManager().getSharedPreferences().getFloat("ROAD_LEFT", 10.0f));
						String rw_right = String.valueOf(app.getPreferencesManager().getSharedPreferences().getFloat("ROAD_RIGHT", 10.0f));
						String rw_left_slope = String.valueOf(app.getPreferencesManager().getSharedPreferences().getFloat("ROAD_LEFT_SLOPE", 2.0f));
						String rw_right_slope = String.valueOf(app.getPreferencesManager().getSharedPreferences().getFloat("ROAD_RIGHT_SLOPE", 2.0f));
						
						String rt_start_sta = et_start_station.getText().toString().trim();
						String rt_cross_gap = et_interval_station.getText().toString().trim();
						String rt_left_off = et_cross_offset_left.getText().toString().trim();
						String rt_right_off = et_cross_offset_right.getText().toString().trim();
						
						r_surveydesign.roadLeft = rw_left;
						r_surveydesign.roadRight = rw_right;
						r_surveydesign.roadLeftSlope = rw_left_slope;
						r_surveydesign.roadRightSlope = rw_right_slope;
						
						r_surveydesign.startStation = rt_start_sta;
						r_surveydesign.startStationGap = rt_cross_gap;
						r_surveydesign.startStationLeft = rt_left_off;
						r_surveydesign.startStationRight = rt_right_off;
						
						// Stored on the current work before the upload, so it is set even when the
						// upload reply reports a failure.
						app.getCurrentWorkInfo().workOutputSurveyDesign = r_surveydesign;
						
						
						// A calculation_type of 0 in the fragment arguments sends calcType 100;
						// any other value sends -1. A missing key reads as 0, while missing
						// arguments throw and end in create_error.
						int calcType = -1;
						if(getArguments().getInt("calculation_type")==0) {
							calcType = 100;
						}
						
						// Heights are filled before the upload. An exception there is only
						// printed, and the upload still goes out.
						try {
							if (!calcVertHeight(r_surveydesign)) {
								view_interface.dismissProgressDialog();
								Toast.makeText(mActivity, R.string.please_check_vip_info, Toast.LENGTH_SHORT).show();
								return;
							}
						} catch(Exception e){
							e.printStackTrace();
						}
						survey_design_operation.uploadData(r_surveydesign, calcType);
					} else {
						Toast.makeText(mActivity, R.string.create_error, Toast.LENGTH_SHORT).show();
						view_interface.dismissProgressDialog();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mActivity, R.string.create_error, Toast.LENGTH_SHORT).show();
					view_interface.dismissProgressDialog();
				}
			}
		});
	}
	
	private void setDeleteMode() {
		// Shows delete checks on the current list, hides the add and save buttons, and turns the
		// open button into a close button. The delete button stays visible, and a second press
		// runs deleteIP.
		try {
			if (!verticalMode) {
				ckb_ip_all.setVisibility(View.VISIBLE);
				for (IPPoint p : ip_point_list) {
					p.setDelShow(true);
				}
				adapter_ip_list.notifyDataSetChanged();
				btn_del_ip.setText(R.string.delete_ip);
			} else {
				ckb_vip_all.setVisibility(View.VISIBLE);
				for (VIPPoint p : vip_point_list) {
					p.setDelShow(true);
				}
				adapter_vip_list.notifyDataSetChanged();
				btn_del_ip.setText(R.string.delete_vip);
			}
			delMode = true;
			
			btn_add_ip.setVisibility(View.INVISIBLE);
			btn_del_ip.setBackgroundResource(R.drawable.button_left);
			btn_save_ip.setVisibility(View.GONE);
			btn_open_ip.setText(R.string.close);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void setNormalMode() {
		// Undoes setDeleteMode for the current list and restores the open button label for that
		// mode.
		try {
			if (!verticalMode) {
				ckb_ip_all.setVisibility(View.GONE);
				for (IPPoint p : ip_point_list) {
					p.setDelShow(false);
				}
				adapter_ip_list.notifyDataSetChanged();
			} else {
				ckb_vip_all.setVisibility(View.GONE);
				for (VIPPoint p : vip_point_list) {
					p.setDelShow(false);
				}
				adapter_vip_list.notifyDataSetChanged();
			}
			delMode = false;
			
			btn_add_ip.setVisibility(View.VISIBLE);
			btn_del_ip.setBackgroundResource(R.drawable.button_mid);
			btn_save_ip.setVisibility(View.VISIBLE);
			if (!verticalMode) {
				btn_open_ip.setText(R.string.open_ip);
			} else {
				btn_open_ip.setText(R.string.open_vip);
			}

			// Unchecking a select-all box that was checked fires onCheckedChanged with check_self
			// true, which clears every item's delete check in that list. A box that is already
			// unchecked fires nothing.
			ckb_ip_all.setChecked(false);
			ckb_vip_all.setChecked(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void deleteIP() {
		// Checked entries are only flagged as deleted and stay in the list, so amdIPPointCheck can
		// still send their removal. The labels are then rebuilt without them, and the screen
		// returns to normal mode.
		try {
			if (!verticalMode) {
				for (IPPoint p : ip_point_list) {
					if (p.isDelCheck()) {
						p.setDel(true);
					}
				}
				renameIpList();
				adapter_ip_list.notifyDataSetChanged();
			} else {
				for (VIPPoint p : vip_point_list) {
					if (p.isDelCheck()) {
						p.setDel(true);
					}
				}
				renameVipList();
				adapter_vip_list.notifyDataSetChanged();
			}
			
			setNormalMode(); 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void viewAddIpInputDialog() {
		try {
			// Opens the IP input dialog. The live points are packed into an "ip_list" bundle under
			// keys "0" to size minus 1, along with optional add_lon and add_lat from the fragment
			// arguments. The result returns through onActivityResult with ADD_IP_VIEW as the
			// request code.
			AddIpInputPopupDialog dlg = new AddIpInputPopupDialog();
			Bundle bundle = getArguments();
			String add_lon = ""; 
			String add_lat = ""; 
			// With no fragment arguments, the lookup throws and both values stay empty. A missing
			// key gives null, which is sent as an empty string below.
			try {
				add_lon = bundle.getString("add_lon");
				add_lat = bundle.getString("add_lat");
			} catch (Exception e) {
			}
			Bundle arg = new Bundle();
			int list_size = 0;
			if (ip_point_list != null && ip_point_list.size() > 0) {
				Bundle list_bundle = new Bundle();
				for (int i=0; i<ip_point_list.size(); i++) {
					if (!ip_point_list.get(i).isDel()) {
						list_bundle.putSerializable(list_size+"", ip_point_list.get(i));
						list_size++;
					}
				}
				list_bundle.putInt("size", list_size);
				arg.putBundle("ip_list", list_bundle);
			} 
			arg.putInt("type", ConstantValue.ADD_IP_VIEW);
			arg.putInt("size", list_size);
			arg.putString("add_lon", add_lon==null?"":add_lon);
			arg.putString("add_lat", add_lat==null?"":add_lat);
			dlg.setArguments(arg);
			
			dlg.setTargetFragment(this, ConstantValue.ADD_IP_VIEW);
			dlg.show(getFragmentManager(), String.valueOf(ConstantValue.ADD_IP_VIEW));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void viewAddVipInputDialog() {
		try {
			// Only the count of live VIP points is passed. The result returns to onActivityResult
			// as ADD_VIP_VIEW.
			AddVipInputPopupDialog dlg = new AddVipInputPopupDialog();
			
			Bundle arg = new Bundle();
			arg.putInt("type", ConstantValue.ADD_VIP_VIEW);
			
			int size = 0;
			for (int i=0; i<vip_point_list.size(); i++) {
				if (!vip_point_list.get(i).isDel()) size++;
			}
			
			arg.putInt("size", size);
			dlg.setArguments(arg);
			
			dlg.setTargetFragment(this, ConstantValue.ADD_VIP_VIEW);
			dlg.show(getFragmentManager(), String.valueOf(ConstantValue.ADD_VIP_VIEW));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void viewEditIpInputDialog(int position) {
		try {
			// position is the adapter position in the full list, deleted entries included, and is
			// passed as mod_pos so the result updates the same entry. The "ip_list" bundle skips
			// deleted entries, so its keys no longer match positions once an earlier entry is
			// deleted.
			measurepoint point = ip_point_list.get(position).getM_point();
			
			if (point == null) return;
			
			AddIpInputPopupDialog dlg = new AddIpInputPopupDialog();
			
			Bundle arg = new Bundle();
			
			int list_size = 0;
			if (ip_point_list != null && ip_point_list.size() > 0) {
				Bundle bundle = new Bundle();
				for (int i=0; i<ip_point_list.size(); i++) {
					if (!ip_point_list.get(i).isDel()) {
						bundle.putSerializable(list_size+"", ip_point_list.get(i));
						list_size++;
					}
				}
				bundle.putInt("size", list_size);
				arg.putBundle("ip_list", bundle);
			}
			
			arg.putInt("type", ConstantValue.MOD_IP_VIEW);
			arg.putInt("idx", point.getMpIndex());
			arg.putInt("size", list_size);
			arg.putInt("mod_pos", position);
			// The work's display and coordinate settings are applied to the point before its X, Y,
			// R, A1 and A2 are turned into text for the dialog.
			point.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
			point.setWorkCoord(app.getCurrentWorkInfo().workCoord);
			
			String temp_x = String.valueOf(point.getX());
			String temp_y = String.valueOf(point.getY());
			String temp_r = String.valueOf(point.getR());
			String temp_a1 = String.valueOf(point.getA1());
			String temp_a2 = String.valueOf(point.getA2());
			arg.putString("x", temp_x);
			arg.putString("y", temp_y);
			arg.putString("r", temp_r);
			arg.putString("a1", temp_a1);
			arg.putString("a2", temp_a2);
			
			dlg.setArguments(arg);
			
			dlg.setTargetFragment(this, ConstantValue.MOD_IP_VIEW);
			dlg.show(getFragmentManager(), String.valueOf(ConstantValue.MOD_IP_VIEW));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void viewEditVipInputDialog(int position) {
		try {
			// Same as viewEditIpInputDialog, for a VIP entry. Station, station distance, height
			// and width are passed as text, and the count of live entries goes in size.
			measurepoint point = vip_point_list.get(position).getM_point();
			
			if (point == null) return;
			
			AddVipInputPopupDialog dlg = new AddVipInputPopupDialog();
			
			Bundle arg = new Bundle();
			arg.putInt("type", ConstantValue.MOD_VIP_VIEW);
			
			int list_size = 0;
			for (int i=0; i<vip_point_list.size(); i++) {
				if (!vip_point_list.get(i).isDel()) list_size++;
			}
			
			arg.putInt("idx", point.getMpIndex());
			arg.putInt("size", list_size);
			arg.putInt("mod_pos", position);
			point.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
			point.setWorkCoord(app.getCurrentWorkInfo().workCoord);
			
			String temp_sta = point.getMpVipStation();
			String temp_sta_dist = String.valueOf(point.getMpVipStationDist());
			String temp_height = String.valueOf(point.getMpVipHeight());
			String temp_width = String.valueOf(point.getMpVipWidth());
			
			arg.putString("station", temp_sta);
			arg.putString("station_dist", temp_sta_dist);
			arg.putString("height", temp_height);
			arg.putString("width", temp_width);
			
			dlg.setArguments(arg);
			
			dlg.setTargetFragment(this, ConstantValue.MOD_VIP_VIEW);
			dlg.show(getFragmentManager(), String.valueOf(ConstantValue.MOD_VIP_VIEW));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void requestIpPointInfo() {
		// Asks for page 0 with an item count of 10. The 8100 handler in ariseGenEvent is the one
		// that rebuilds ip_point_list and its adapter.
		listpage tmp = new listpage();
		tmp.startPage = 0;
		tmp.itemCount = 10;
		
		survey_design_operation.Get_JobList(tmp);
	}

	private void requestVipPointInfo() {
		// Same request on the vertical operation. The 8010 handler rebuilds vip_point_list and its
		// adapter.
		listpage tmp = new listpage();
		tmp.startPage = 0;
		tmp.itemCount = 10;
		
		survey_vert_operation.Get_JobList(tmp);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Collects results from the file explorer (request code 1) and from the four input
		// dialogs. Each dialog was given this fragment as its target, with its view constant as
		// the request code.
		switch (requestCode) {
		case 1:
			// File explorer result: GetPath and GetFileName name the file to load into the list of
			// the current mode.
			if (resultCode == mActivity.RESULT_OK) {
				// get file path
				String getFilePath = data.getStringExtra("GetPath");
				String getFileName = data.getStringExtra("GetFileName");
				requestGetPointToFile(getFilePath, getFileName);
			} break;
		case ConstantValue.ADD_IP_VIEW:
			{
				// IP 추가 (measurepoint -> IPPoint)
				measurepoint point = (measurepoint)data.getSerializableExtra("add_ip_point");
				// The new entry is flagged as an add and appended after any deleted ones, so all
				// labels are rebuilt afterwards.
				point.setWorkCoord(app.getCurrentWorkInfo().workCoord);
				point.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
				
				IPPoint ip_point = new IPPoint();
				ip_point.setM_point(point);
				ip_point.setX(point.getOriginX());
				ip_point.setY(point.getOriginY());
				ip_point.setR(point.getR());
				ip_point.setA1(point.getA1());
				ip_point.setA2(point.getA2());
				ip_point.setAdd(true);
				
				ip_point_list.add(ip_point);
				renameIpList();
				if (adapter_ip_list == null) {
					adapter_ip_list = new IPPointListAdapter(mActivity, ip_point_list, ip_point_list_listener);
					recyclerview_ip_list.setAdapter(adapter_ip_list);
				}
				adapter_ip_list.notifyDataSetChanged();
			} break;
		case ConstantValue.MOD_IP_VIEW:
			{
				int mod_pos = data.getIntExtra("mod_pos", -1);
				// IP 수정 (measurepoint -> IPPoint)
				measurepoint point = (measurepoint)data.getSerializableExtra("mod_ip_point");
				point.setWorkCoord(app.getCurrentWorkInfo().workCoord);
				point.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
				
				int idx = 0;
				// A mod_pos of -1 means no position came back, so the entry is found by point
				// index and flagged mod. With a position, a stored point (index above 0) is
				// flagged mod and an unsaved one add, so amdIPPointCheck still sends the unsaved
				// one as a new point.
				if (mod_pos == -1) {
					for (int i=0; i<ip_point_list.size(); i++) {
						IPPoint p = ip_point_list.get(i);
						if (p.getM_point().getPointIndex() == point.getPointIndex()) {
							idx = i;
							
							p.setM_point(point);
							p.setX(point.getOriginX());
							p.setY(point.getOriginY());
							p.setR(point.getR());
							p.setA1(point.getA1());
							p.setA2(point.getA2());
							p.setMod(true);
							break;
						}
					}
				} else {
					idx = mod_pos;
					IPPoint point_mod = ip_point_list.get(idx);
					point_mod.setM_point(point);
					point_mod.setX(point.getOriginX());
					point_mod.setY(point.getOriginY());
					point_mod.setR(point.getR());
					point_mod.setA1(point.getA1());
					point_mod.setA2(point.getA2());
					
					if (point.getPointIndex() > 0) {
						point_mod.setMod(true);
					} else {
						point_mod.setAdd(true);
					}
				}
				// With mod_pos -1 and no matching index, idx stays 0 and only the first row is
				// redrawn.
				adapter_ip_list.notifyItemChanged(idx);
			} break;
		case ConstantValue.ADD_VIP_VIEW:
			{
				measurepoint point = (measurepoint)data.getSerializableExtra("add_vip_point");
				point.setWorkCoord(app.getCurrentWorkInfo().workCoord);
				point.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
				
				VIPPoint v_point = new VIPPoint();
				v_point.setM_point(point);
				v_point.setSta(point.getMpVipStationDist());
				v_point.setHeight(point.getMpVipHeight());
				v_point.setWidth(point.getMpVipWidth());
				v_point.setAdd(true);
				
				vip_point_list.add(v_point);
				renameVipList();
				// adapter_vip_list is created by the 8010 reply, so this case relies on that reply
				// having arrived.
				adapter_vip_list.notifyDataSetChanged();
			} break;
		case ConstantValue.MOD_VIP_VIEW:
			{
				int mod_pos = data.getIntExtra("mod_pos", -1);
				measurepoint point = (measurepoint)data.getSerializableExtra("mod_vip_point");
				point.setWorkCoord(app.getCurrentWorkInfo().workCoord);
				point.setDisplayValue(app.getCurrentWorkInfo().workDisplay);

				int idx = 0;
				// Same position and flag rules as the MOD_IP_VIEW case, applied to station, height
				// and width.
				if (mod_pos == -1) {
					for (int i=0; i<vip_point_list.size(); i++) {
						VIPPoint p = vip_point_list.get(i);
						if (p.getM_point().getPointIndex() == point.getPointIndex()) {
							idx = i;

							p.setM_point(point);
							p.setSta(point.getMpVipStationDist());
							p.setHeight(point.getMpVipHeight());
							p.setWidth(point.getMpVipWidth());
							p.setMod(true);
							break;
						}
					}
				} else {
					idx = mod_pos;
					VIPPoint v_point = vip_point_list.get(idx);
					v_point.setM_point(point);
					v_point.setSta(point.getMpVipStationDist());
					v_point.setHeight(point.getMpVipHeight());
					v_point.setWidth(point.getMpVipWidth());

					if (point.getPointIndex() > 0) {
						v_point.setMod(true);
					} else {
						v_point.setAdd(true);
					}
				}
				adapter_vip_list.notifyItemChanged(idx);
			} break;
		default:
			break;
		}
	}
	
	private void requestGetPointToFile(String _getPath, String _getFileName) {
		try {
			// Only CSV, TXT, IPD or ELE files are loaded, with the extension matched regardless of
			// case. The current mode picks the IP or VIP reader. A blank path or name returns
			// silently.
			String path = _getPath;
			if(path.equals("")) return;
			
			String fileName = _getFileName;
			if(fileName.equals("")) return;

			File file = new File(path, fileName);

			if(!file.exists()) {
				Toast.makeText(mActivity, R.string.the_file_does_not_exist, Toast.LENGTH_SHORT).show();
				return;
			}
			String extension = Util.getExtension(fileName).toUpperCase();
			if(extension.equals("CSV") || extension.equals("TXT") || extension.equals("IPD") || extension.equals("ELE")){
				// 평면
				if (!verticalMode) {
					readFileToVertPoint(file);
				// 수직
				} else {
					readFileToVIP(file);
				}
			} else {
				Toast.makeText(mActivity, mActivity.getString(R.string.unsupported_format) + "\n" + mActivity.getString(R.string.supported_format_info_ip), Toast.LENGTH_SHORT).show();;
				view_interface.dismissProgressDialog();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void readFileToVertPoint(File file) {
		// Reads IP points from a tab- or comma-separated file and appends them, flagged as adds,
		// to ip_point_list; existing entries are kept. Rows that cannot be read are collected in
		// vec_error_row and reported by completeFileOpen.
		BufferedReader br = null;
		
		String str = "";
		
		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "EUC-KR"));
			String[] split;
			
			Vector vec = new Vector();
			vec_error_row.clear();
			row_add = 0;
			row_count = 0;
			row_compare = 0;
			file_add_complete = false;
			while ((str = br.readLine()) != null) {
				row_count++;
				
				// A line that contains any tab is split on tabs only; otherwise it is split on
				// commas, with trailing empty fields kept.
				if(str.contains("\t")) {
					split = str.split("\t", -1);
				} else {
					split = str.split(",", -1);
				}
				
				// power magic 형식 분기
				if (row_count == 1 && split[0].toUpperCase().startsWith("BP")) {
					try {
						Double.parseDouble(split[0].substring(2).split("\\s+", -1)[0]);
						br.close();
						readFileToVertPointForPowerMagic(file);
						break;
					} catch (Exception e) {
					}
				}
				
				// Any row whose first field contains ST, in any case, is the settings row written
				// by saveIpList. Columns 1 to 4 set start, interval, left and right, each one only
				// if it parses. Focus is cleared afterwards.
				if(split[0].toUpperCase().contains("ST")){
					// 시점 입력
					try {
						double st = Double.parseDouble(split[1]);
						et_start_station.setText(""+st);
					} catch(Exception e5){}
					
					// cross 간격
					try {
						double in = Double.parseDouble(split[2]);
						et_interval_station.setText(""+in);
					} catch(Exception e5){}
					
					// left 간격
					try {
						double lf = Double.parseDouble(split[3]);
						et_cross_offset_left.setText(""+lf);
					} catch(Exception e5){}
					
					// right 간격
					try {
						double rt = Double.parseDouble(split[4]);
						et_cross_offset_right.setText(""+rt);
					} catch(Exception e5){}
					
					if(mActivity.getCurrentFocus()!=null) {
						mActivity.getCurrentFocus().clearFocus();
					}
					continue;
				}
				
				// A row with fewer than three fields cannot hold a name, N and E, so it counts as
				// an error row.
				if (split.length < 3) {
					vec_error_row.add(row_count);
					continue;
				}
				
				// N
				double n = 0.0;
				int field_err = 0;
				try {
					n = Double.parseDouble(split[1]);
				} catch (Exception e) {
					field_err++;
				}
				// E
				double e = 0.0;
				try {
					e = Double.parseDouble(split[2]);
				} catch (Exception e2) {
					field_err++;
				}
				
				// On the first row, two unparsable coordinates mark a header, which is skipped
				// without an error entry. On later rows, a failed parse just leaves that value at
				// 0.0.
				if (row_count == 1 && field_err >= 2) {
					continue;
				}
				
				// R, A1, A2
				double r = 0.0;
				double a1 = 0.0;
				double a2 = 0.0;
				// With fewer than seven fields, R, A1 and A2 come from columns 3, 4 and 5, and a
				// missing one stays 0.0; for example, "IP1,100,200" gives R 0. With seven or more,
				// column 3 is skipped and they come from 4, 5 and 6, so "IP1,100,200,0,50,30,30"
				// gives R 50.
				if (split.length < design_vert_point_field_num) {
					try {
						r = Double.parseDouble(split[3]);
					} catch (Exception e4) {}
					try {
						a1 = Double.parseDouble(split[4]);
					} catch (Exception e4) {}
					try {
						a2 = Double.parseDouble(split[5]);
					} catch (Exception e4) {}
				} else {
					// 높이 필드는 사용하지 않음
					try {
						Double.parseDouble(split[3]);
					} catch (Exception e4) {}
					try {
						r = Double.parseDouble(split[4]);
					} catch (Exception e4) {}
					try {
						a1 = Double.parseDouble(split[5]);
					} catch (Exception e4) {}
					try {
						a2 = Double.parseDouble(split[6]);
					} catch (Exception e4) {}
				}
				
				measurepoint point = new measurepoint();
				point.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
				point.setWorkCoord(app.getCurrentWorkInfo().workCoord);
				
				try {
					// Points are created with the name "IP", and renameIpList relabels the list
					// entries afterwards. A throw here records the row as an error.
					point.setDesignSurveyCross("IP", n, e, r, a1, a2);
				} catch (Exception e2) {
					vec_error_row.add(row_count);
					continue;
				}
				
				row_add++;
				IPPoint ip_point = new IPPoint();
				ip_point.setM_point(point);
				ip_point.setX(point.getOriginX());
				ip_point.setY(point.getOriginY());
				ip_point.setR(point.getR());
				ip_point.setA1(point.getA1());
				ip_point.setA2(point.getA2());
				ip_point.setAdd(true);
				ip_point_list.add(ip_point);
			}
			br.close();
			
			file_add_complete = true;
			
			// Labels are rebuilt across the whole list, old and new entries together, before the
			// redraw and the error report.
			renameIpList();
			
			adapter_ip_list.notifyDataSetChanged();
			completeFileOpen();
			
		} catch (Exception e) {
			e.printStackTrace();
			if (br != null) {
				try {
					br.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
	}

	public void readFileToVertPointForPowerMagic(File file) {
		// Reads the whitespace layout. Each line's first token starts with BP, EP, IP, BC, SP or
		// ST, followed by a number in the same token. BP, EP and IP lines give N in the first
		// token, then E, R, A1 and A2; an ST line gives the start station, then the interval. BC
		// and SP lines go into the IPInfo side lists, and IPInfo.sortData orders the points before
		// they are appended as adds.
		BufferedReader br = null;

		String str = "";

		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "EUC-KR"));
			String[] split;

			vec_error_row.clear();
			row_add = 0;
			row_count = 0;
			row_compare = 0;
			file_add_complete = false;
			row_count = 0;
			IPInfo ipInfo = new IPInfo();
			while ((str = br.readLine()) != null) {
				row_count++;
				// Splits on runs of whitespace. A line with leading blanks, or an empty line,
				// yields an empty first token and is recorded as an error row.
				split = str.split("\\s+", -1);

				String head = "";
				IPData ipData = null;
				boolean loop_break = false;
				boolean error = false;
				// Tokens are read in position order. The head taken from token 0 decides how later
				// tokens are used, and loop_break or error ends the line early.
				for (int i = 0; i < split.length; i++) {
					str = split[i];
					switch (i) {
						case 0:
							if (str.toUpperCase().startsWith("BP")) {
								head = "BP";
							} else if (str.toUpperCase().startsWith("EP")) {
								head = "EP";
							} else if (str.toUpperCase().startsWith("IP")) {
								head = "IP";
							} else if (str.toUpperCase().startsWith("BC")) {
								head = "BC";
							} else if (str.toUpperCase().startsWith("SP")) {
								head = "SP";
							} else if (str.toUpperCase().startsWith("ST")) {
								head = "ST";
							} else {
								error = true;
								break;
							}
							ipData = new IPData();
							ipData.setIp(head);
							if (head.equals("BP") || head.equals("EP") || head.equals("IP")) {
								// For a token like "IP12.5", N is 12.5, read by
								// Util.convertStrToDouble from the text after the prefix.
								ipData.setN(Util.convertStrToDouble(str.substring(2)));
							} else if (head.equals("BC")) {
								// A BC line holds up to two station pairs: tokens 0 and 1 form the
								// first, tokens 2 and 3 the second. A pair is kept only if one of
								// its values is non-zero, and a token that fails to parse ends the
								// line.
								if (!"".equals(str)) {
									try {
										ipData.setBeforeSta(Double.parseDouble(str.substring(2)));
									} catch (Exception e) {
										loop_break = true;
										break;
									}
								} else {
									loop_break = true;
									break;
								}
							} else if (head.equals("SP")) {
								// An SP line uses only the station after the prefix, which is
								// added to the SP list when it parses. The rest of the line is
								// ignored.
								if (!"".equals(str)) {
									try {
										ipData.setSta(Double.parseDouble(str.substring(2)));
										ipInfo.getSpList().add(ipData);
									} catch (Exception e) {
									}
								}
								loop_break = true;
								break;
							} else if (head.equals("ST")) {
								// The start station comes from the text after ST in the first
								// token; token 1 then sets the interval.
								ipInfo.setStartSta(Util.convertStrToDouble(str.substring(2)));
							}
							break;
						case 1:
							if (head.equals("BP") || head.equals("EP") || head.equals("IP")) {
								ipData.setE(Util.convertStrToDouble(str));
							} else if (head.equals("BC")) {
								if (!"".equals(str)) {
									try {
										ipData.setAheadSta(Double.parseDouble(str));
										if (ipData.getBeforeSta() != 0 || ipData.getAheadSta() != 0) {
											ipInfo.getBcList().add(ipData);
										}
									} catch (Exception e) {
										loop_break = true;
										break;
									}
								} else {
									loop_break = true;
									break;
								}
							} else if (head.equals("SP")) {

							} else if (head.equals("ST")) {
								try {
									ipInfo.setGapSta(Double.parseDouble(str));
								} catch (Exception e) {
									loop_break = true;
									break;
								}
							}
							break;
						case 2:

							if (head.equals("BP") || head.equals("EP") || head.equals("IP")) {
								ipData.setR(Util.convertStrToDouble(str));
							} else if (head.equals("BC")) {
								if (!"".equals(str)) {
									try {
										ipData = new IPData();
										ipData.setIp("BC");
										ipData.setBeforeSta(Double.parseDouble(str));
									} catch (Exception e) {
										loop_break = true;
										break;
									}
								} else {
									loop_break = true;
									break;
								}
							} else if (head.equals("SP")) {

							} else if (head.equals("ST")) {

							}
							break;
						case 3:
							if (head.equals("BP") || head.equals("EP") || head.equals("IP")) {
								ipData.setA1(Util.convertStrToDouble(str));
							} else if (head.equals("BC")) {
								if (!"".equals(str)) {
									try {
										ipData.setAheadSta(Double.parseDouble(str));
										if (ipData.getBeforeSta() != 0 || ipData.getAheadSta() != 0) {
											ipInfo.getBcList().add(ipData);
										}
									} catch (Exception e) {
									}
								}
								loop_break = true;
								break;
							} else if (head.equals("SP")) {

							} else if (head.equals("ST")) {

							}
							break;
						case 4:
							if (head.equals("BP") || head.equals("EP") || head.equals("IP")) {
								ipData.setA2(Util.convertStrToDouble(str));
							}
							break;
					}
					if (loop_break) {
						break;
					}
					if (error) {
						vec_error_row.add(row_count);
						break;
					}
				}

				// Only BP, EP and IP rows go into the point list. BC pairs were already added to
				// the BC list as they completed.
				if(ipData!=null) {
					if (head.equals("BP") || head.equals("EP") || head.equals("IP")) {
						ipInfo.getIpList().add(ipData);
					}
				}

			}
			// Points are taken in the order IPInfo.sortData leaves them, not in file order. Each
			// measurepoint keeps the file's BP, EP or IP name, while renameIpList relabels the
			// list entries.
			ipInfo.sortData();

			for (int i = 0; i < ipInfo.getIpList().size(); i++) {
				IPData ip = ipInfo.getIpList().get(i);
				measurepoint point = new measurepoint();
				point.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
				point.setWorkCoord(app.getCurrentWorkInfo().workCoord);
				try {
					point.setDesignSurveyCross(ip.getIp(), ip.getN(), ip.getE(), ip.getR(), ip.getA1(), ip.getA2());
				} catch (Exception e2) {
					vec_error_row.add(row_count);
					continue;
				}

				row_add++;
				IPPoint ip_point = new IPPoint();
				ip_point.setM_point(point);
				ip_point.setX(point.getOriginX());
				ip_point.setY(point.getOriginY());
				ip_point.setR(point.getR());
				ip_point.setA1(point.getA1());
				ip_point.setA2(point.getA2());
				ip_point.setAdd(true);
				ip_point_list.add(ip_point);
			}
			br.close();
			
			file_add_complete = true;
			
			renameIpList();
			
			adapter_ip_list.notifyDataSetChanged();
			completeFileOpen();

			// Start and interval are written to the fields whatever IPInfo holds, even when no ST
			// line was read. The two offset fields are left untouched.
			double startSta = ipInfo.getStartSta();
			double gapSta = ipInfo.getGapSta();
			et_start_station.setText("" + startSta);
			et_interval_station.setText("" + gapSta);
			if (mActivity.getCurrentFocus() != null) {
				mActivity.getCurrentFocus().clearFocus();
			}

		} catch (Exception e) {
			e.printStackTrace();
			if (br != null) {
				try {
					br.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
	}
	
	public void readFileToVIP(File file) {
		// Reads VIP rows as label, station, height and an optional width from columns 1 to 3,
		// split as in readFileToVertPoint, and appends them flagged as adds. The same first-row
		// check hands whitespace-layout files to readFileToVIPForPowerMagic.
		BufferedReader br = null;
		String str = "";
		
		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "EUC-KR"));
			String[] split;
			
			Vector vec = new Vector();
			vec_error_row.clear();
			row_add = 0;
			row_count = 0;
			row_compare = 0;
			file_add_complete = false;
			while ((str = br.readLine()) != null) {
				row_count++;
				
				if(str.contains("\t")) {
					split = str.split("\t", -1);
				} else {
					split = str.split(",", -1);
				}
				
				// power magic 형식 분기
				if (row_count == 1 && split[0].toUpperCase().startsWith("BP")) {
					try {
						Double.parseDouble(split[0].substring(2).split("\\s+", -1)[0]);
						br.close();
						readFileToVIPForPowerMagic(file);
						break;
					} catch (Exception e) {
					}
				}
				
				if (split.length < 3) {
					vec_error_row.add(row_count);
					continue;
				}
				
				// 측점
				double n = 0.0;
				int field_err = 0;
				try {
					n = Double.parseDouble(split[1]);
				} catch (Exception e) {
					field_err++;
				}
				// 높이
				double z = 0.0;
				try {
					z = Double.parseDouble(split[2]);
				} catch (Exception e) {
					field_err++;
				}
				
				// 폭
				double w = 0.0;
				try {
					w = Double.parseDouble(split[3]);
				} catch (Exception e) {
				}

				// As in the IP reader, a first row with both station and height unparsable is
				// treated as a header. A missing or bad width stays 0.0.
				if (row_count == 1 && field_err >= 2) {
					continue;
				}

				measurepoint point = new measurepoint();
				point.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
				point.setWorkCoord(app.getCurrentWorkInfo().workCoord);
				
				try {
					point.setMpVipStationDist(n);
					point.setMpVipHeight(z);
					point.setMpVipWidth(w);
				} catch (Exception e2) {
					vec_error_row.add(row_count);
					continue;
				}
				
				row_add++;
				VIPPoint vip_point = new VIPPoint();
				vip_point.setM_point(point);
				vip_point.setSta(point.getMpVipStationDist());
				vip_point.setHeight(point.getMpVipHeight());
				vip_point.setWidth(point.getMpVipWidth());
				vip_point.setAdd(true);
				vip_point_list.add(vip_point);
			}
			br.close();
			
			file_add_complete = true;
			
			// The error dialog is shown here only when no row was added.
			if (row_add == 0) completeFileOpen();

			renameVipList();
			adapter_vip_list.notifyDataSetChanged();
			
		} catch (Exception e) {
			e.printStackTrace();
			if (br != null) {
				try {
					br.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
	}

	public void readFileToVIPForPowerMagic(File file) {
		// Whitespace layout for VIP rows: the first token is BP, EP or IP followed by the station,
		// then height and width. Any other prefix makes an error row. IPInfo.sortDataVIP orders
		// the rows before they become VIP entries.
		BufferedReader br = null;
		String str = "";

		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "EUC-KR"));
			String[] split;

			Vector vec = new Vector();
			vec_error_row.clear();
			row_add = 0;
			row_count = 0;
			row_compare = 0;
			file_add_complete = false;
			row_count = 0;
			IPInfo ipInfo = new IPInfo();
			while ((str = br.readLine()) != null) {
				row_count++;
				split = str.split("\\s+", -1);

				IPData ipData = null;
				boolean error = false;
				String head = "";
				for (int i = 0; i < split.length; i++) {
					str = split[i];
					switch (i) {
						case 0:
							if (str.toUpperCase().startsWith("BP")) {
								head = "BP";
							} else if (str.toUpperCase().startsWith("EP")) {
								head = "EP";
							} else if (str.toUpperCase().startsWith("IP")) {
								head = "IP";
							} else {
								error = true;
								break;
							}
							ipData = new IPData();
							ipData.setIp(head);
							ipData.setSta(Util.convertStrToDouble(str.substring(2)));
							break;
						case 1:
							// A line with only a first token still adds a row, without its height
							// or width set.
							ipData.setZ(Util.convertStrToDouble(str));
							break;
						case 2:
							ipData.setzW(Util.convertStrToDouble(str));
							break;
					}

					if (error) {
						vec_error_row.add(row_count);
						break;
					}
				}

				if (ipData != null) {
					ipInfo.getVipList().add(ipData);
				}

			}

			ipInfo.sortDataVIP();

			for (int i = 0; i < ipInfo.getVipList().size(); i++) {
				IPData ip = ipInfo.getVipList().get(i);
				measurepoint point = new measurepoint();
				point.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
				point.setWorkCoord(app.getCurrentWorkInfo().workCoord);
				try {
					point.setMpVipStationDist(ip.getSta());
					point.setMpVipHeight(ip.getZ());
					point.setMpVipWidth(ip.getzW());
				} catch (Exception e2) {
					vec_error_row.add(row_count);
					continue;
				}

				row_add++;
				VIPPoint vip_point = new VIPPoint();
				vip_point.setM_point(point);
				vip_point.setSta(point.getMpVipStationDist());
				vip_point.setHeight(point.getMpVipHeight());
				vip_point.setWidth(point.getMpVipWidth());
				vip_point.setAdd(true);
				vip_point_list.add(vip_point);
			}
			br.close();

			file_add_complete = true;

			if (row_add == 0) completeFileOpen();

			renameVipList();
			adapter_vip_list.notifyDataSetChanged();

		} catch (Exception e) {
			e.printStackTrace();
			if (br != null) {
				try {
					br.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
	}
	
	private void completeFileOpen() {
		// Lists the error rows as each number plus the unit_row text, joined by ", ". For example,
		// rows 3 and 7 give "3" + unit + ", " + "7" + unit. Nothing is shown when there are no
		// error rows.
		if (vec_error_row.size() > 0) {
			String row_error = "";
			for (int i = 0; i < vec_error_row.size(); i++) {
				
				row_error += vec_error_row.elementAt(i) + mActivity.getString(R.string.unit_row);
				
				if (i != (vec_error_row.size() - 1)) {
					row_error += ", ";
				}
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			builder.setTitle(R.string.notification).setMessage(getString(R.string.read_file_error) + row_error)
					.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}
	
	public Handler getHandler() {
		// Lets other code post messages to this fragment. ADD_IP_VIEW adds IPs passed in the
		// fragment arguments.
		return handler;
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_add_ip:
				// 평면 IP
				if (!verticalMode) {
					viewAddIpInputDialog();
				// 수직 IP
				} else {
					viewAddVipInputDialog();
				}
				break;
			case R.id.btn_del_ip:
				if (delMode) {
					deleteIP();
				} else {
					setDeleteMode();
				}
				break;
			case R.id.btn_save_ip:
				reqSaveIpList();
				break;
			case R.id.btn_open_ip:
				// The explorer is started from the fragment registered under
				// VERTICAL_RESOURCE_VIEW, so its result reaches that fragment's onActivityResult
				// with request code 1. In delete mode, the same button leaves delete mode instead.
				if (!delMode) {
					Intent dialogIntent = new Intent(mActivity, FileExplorer.class);
					dialogIntent.putExtra("base_path",
							SmartMGApplication.getPref().getString("SAVE_FILE_PATH_2", AppPath.DesignDataPath));
					dialogIntent.putExtra("work_type", globalmain.g_onoffline_flag);
					dialogIntent.putExtra("root_path", AppPath.RootPath + File.separator + AppPath.PathAppName);
					getFragmentManager().findFragmentByTag(String.valueOf(ConstantValue.VERTICAL_RESOURCE_VIEW)).startActivityForResult(dialogIntent, 1);
				} else {
					setNormalMode();
				}
				break;
			case R.id.btn_road_line:
				// Switching lists keeps delMode. In delete mode the newly shown list also gets its
				// delete checks; otherwise the buttons take the IP labels.
				verticalMode = false;
				
				btn_road_line.setBackgroundResource(R.drawable.button_mid_n);
				btn_vertical_curve.setBackgroundResource(R.drawable.button_mid_p);
				
				lin_ip_list.setVisibility(View.VISIBLE);
				lin_vip_list.setVisibility(View.GONE);
				
				if (delMode) {
					setDeleteMode();
				} else {
					setNormalMode();
					btn_add_ip.setText(R.string.add_ip);
					btn_del_ip.setText(R.string.delete_ip);
					btn_save_ip.setText(R.string.save_ip);
					btn_open_ip.setText(R.string.open_ip);
				}
				break;
			case R.id.btn_vertical_curve:
				// Same as btn_road_line, showing the VIP list and giving the buttons the VIP
				// labels.
				verticalMode = true;
				
				btn_road_line.setBackgroundResource(R.drawable.button_mid_p);
				btn_vertical_curve.setBackgroundResource(R.drawable.button_mid_n);
				
				lin_ip_list.setVisibility(View.GONE);
				lin_vip_list.setVisibility(View.VISIBLE);
				
				if (delMode) {
					setDeleteMode();
				} else {
					setNormalMode();
					btn_add_ip.setText(R.string.add_vip);
					btn_del_ip.setText(R.string.delete_vip);
					btn_save_ip.setText(R.string.save_vip);
					btn_open_ip.setText(R.string.open_vip);
				}
				break;
				
			case R.id.btn_resource_creation:
				// The three-point minimum counts every entry, deleted ones included. Create and
				// save both begin with reqAddExtInfo, and actionCreate decides what happens after
				// the last change set is stored.
				if (ip_point_list.size() < 3) {
					Toast.makeText(mActivity, R.string.please_input_3_points, Toast.LENGTH_SHORT).show();
				} else {
					view_interface.showProgressDialog(mActivity.getString(R.string.create_data_msg));
					amdIPPointCheck();
					amdVIPPointCheck();
					actionCreate = true;
					reqAddExtInfo();
				}
				break;
			case R.id.btn_save:
				view_interface.showProgressDialog(getActivity().getString(R.string.wait_save));
				amdIPPointCheck();
				amdVIPPointCheck();
				actionCreate = false;
				reqAddExtInfo();
				break;
			case R.id.btn_close:
				actionClose();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void ariseGenEvent(senderObject sender, String str, int actionCode) {
		// Handles replies from both operations, but only for actionCode 10400;
		// app.logoutConcurrent can end handling first. A success reply (retCode 1) either advances
		// the save chain or rebuilds a list, while a failure (-1) shows the message and the chain
		// stops. The progress dialog is dismissed after every reply, including ones that continue
		// the chain.
		Log.i(TAG, "####  str = "+str+", action = "+actionCode+"\nSubActionCode = "+sender.getSubActionCode());
		if(actionCode==10400) {
			if(app.logoutConcurrent(sender.getRetCode(),mActivity) ) {
				return;
			}
			
			switch (sender.getSubActionCode()) {
			case 8200: {	// 설계 IP 추가
				int retCode = sender.getRetCode();
				switch (retCode) {
				case 1:
					try {
						// Offline, the single reply covers the whole vector. Otherwise each reply
						// removes the head point, and only the reply that empties the vector moves
						// the chain on.
						if (add_vec_ip != null) {
							if (app.isOffWork()) {
								add_vec_ip.clear();
								add_vec_ip = null;
								amdIPSaveAndCreate(actionCreate);
							} else {
								add_vec_ip.removeElementAt(0);
								
								if(add_vec_ip.size()==0) {
									add_vec_ip.clear();
									add_vec_ip = null;
									amdIPSaveAndCreate(actionCreate);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case -1:
					try {
						Toast.makeText(mActivity, sender.getMessage()+", retCode = "+sender.getRetCode(), Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			} break;
			
			case 8300: {	// 설계 IP 수정
				int retCode = sender.getRetCode();
				switch (retCode) {
				case 1:
					try {
						// Same per-reply handling as the add case, applied to mod_vec_ip.
						if (mod_vec_ip != null) {
							if (app.isOffWork()) {
								mod_vec_ip.clear();
								mod_vec_ip = null;
								amdIPSaveAndCreate(actionCreate);
							} else {
								mod_vec_ip.removeElementAt(0);
								
								if(mod_vec_ip.size()==0) {
									mod_vec_ip.clear();
									mod_vec_ip = null;
									amdIPSaveAndCreate(actionCreate);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case -1:
					try {
						Toast.makeText(mActivity, sender.getMessage()+", retCode = "+sender.getRetCode(), Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			} break;
			
			case 8400: {	// 설계 IP 삭제
				int retCode = sender.getRetCode();
				switch (retCode) {
				case 1:
					try {
						// One delete request covers all the indexes, so one success reply clears
						// the vector.
						if (del_vec_ip != null) {
							del_vec_ip.clear();
							del_vec_ip = null;
							amdIPSaveAndCreate(actionCreate);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case -1:
					try {
						Toast.makeText(mActivity, sender.getMessage()+", retCode = "+sender.getRetCode(), Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			} break;
			
			case 8100: {	// 설계 IP 목록
				int retCode = sender.getRetCode();
				switch (retCode) {
				case 1:
					// Replaces ip_point_list with the stored points, which carry no flags. Labels
					// are BP for the first, EP for the last and IP plus the position in between,
					// so four points give BP, IP1, IP2, EP and a single point gives BP.
					if (sender != null) {
						ip_point_list = new ArrayList<>();
						Vector vec = sender.getRetObject();
						if (vec.size() > 0) {
							if (vec.elementAt(0)!=null) {
								for(int i = 0; i < vec.size(); i++) {
									measurepoint point = (measurepoint)vec.elementAt(i);
									point.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
									point.setWorkCoord(app.getCurrentWorkInfo().workCoord);
									// R, A1 and A2 are parsed from entries 4, 5 and 6 of the
									// printed array, while X and Y come from the origin
									// coordinates.
									String[] tmp = point.printMeasurePointDesignCrossALLArray();
									
									IPPoint ip_point = new IPPoint();
									ip_point.setM_point(point);
									if (i == 0) ip_point.setIp("BP");
									else if (i == (vec.size()-1)) ip_point.setIp("EP");
									else ip_point.setIp("IP" + i);
									ip_point.setX(point.getOriginX());
									ip_point.setY(point.getOriginY());
									ip_point.setR(Double.parseDouble(tmp[4]));
									ip_point.setA1(Double.parseDouble(tmp[5]));
									ip_point.setA2(Double.parseDouble(tmp[6]));
									
									ip_point_list.add(ip_point);
								}
							}
						}
						// The adapter is created here, or on an IP add that comes first. Other
						// handlers that call adapter_ip_list before this reply would find it null.
						adapter_ip_list = new IPPointListAdapter(mActivity, ip_point_list, ip_point_list_listener);
						recyclerview_ip_list.setAdapter(adapter_ip_list);
						adapter_ip_list.notifyDataSetChanged();
						
						// The settings request goes out only after the IP list has arrived.
						reqGetExtInfo();
					}
					break;
				case -1:
					try {
						Toast.makeText(mActivity, sender.getMessage()+", retCode = "+sender.getRetCode(), Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			} break;
			
			case 8020: {	// VIP 추가
				int retCode = sender.getRetCode();
				switch (retCode) {
				case 1:
					try {
						// One success reply clears all VIP adds, whichever way reqSaveAddVIPPoint
						// sent them.
						if (add_vec_vip != null) {
							add_vec_vip.clear();
							add_vec_vip = null;
							
							amdIPSaveAndCreate(actionCreate);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case -1:
					try {
						Toast.makeText(mActivity, sender.getMessage()+", retCode = "+sender.getRetCode(), Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			} break;
			
			case 8030: {	// VIP 수정
				int retCode = sender.getRetCode();
				switch (retCode) {
				case 1:
					try {
						if (mod_vec_vip != null) {
							mod_vec_vip.clear();
							mod_vec_vip = null;
							
							amdIPSaveAndCreate(actionCreate);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case -1:
					try {
						Toast.makeText(mActivity, sender.getMessage()+", retCode = "+sender.getRetCode(), Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			} break;
			
			case 8040: {	// VIP 삭제
				int retCode = sender.getRetCode();
				switch (retCode) {
				case 1:
					try {
						if (del_vec_vip != null) {
							del_vec_vip.clear();
							del_vec_vip = null;
							amdIPSaveAndCreate(actionCreate);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case -1:
					try {
						Toast.makeText(mActivity, sender.getMessage()+", retCode = "+sender.getRetCode(), Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			} break;
				
			case 8010: {	// VIP 목록
				int retCode = sender.getRetCode();
				switch (retCode) {
				case 1:
					if (sender != null) {
						// Replaces vip_point_list with the stored points, numbered 1 upward, the
						// same labels renameVipList gives.
						vip_point_list = new ArrayList<>();
						Vector vec = sender.getRetObject();
						if (vec.size() > 0) {
							if (vec.elementAt(0)!=null) {
								int decimal = Util.decimal2Num(app.getCurrentWorkInfo().workDisplay.coordFormat);
								for(int i = 0; i < vec.size(); i++) {
									measurepoint point = (measurepoint)vec.elementAt(i);
									point.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
									point.setWorkCoord(app.getCurrentWorkInfo().workCoord);
									
									VIPPoint v_point = new VIPPoint();
									v_point.setM_point(point);
									v_point.setVip((i+1)+"");
									v_point.setSta(point.getMpVipStationDist());
									v_point.setHeight(point.getMpVipHeight());
									v_point.setWidth(point.getMpVipWidth());
									
									vip_point_list.add(v_point);
								}
							}
						}
						adapter_vip_list = new VIPPointListAdapter(mActivity, vip_point_list, vip_point_list_listener);
						recyclerview_vip_list.setAdapter(adapter_vip_list);
						adapter_vip_list.notifyDataSetChanged();
					}
					break;
				case -1:
					try {
						Toast.makeText(mActivity, sender.getMessage()+", retCode = "+sender.getRetCode(), Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			} break;
			
			case 8500: {	// 데이터 업로드
				int retCode = sender.getRetCode();
				switch (retCode) {
				case 1:
					// An upload success is the end of create and leaves the screen.
					view_interface.viewPreviousScreen();
					break;
				case -1:
					try {
						Toast.makeText(mActivity, sender.getMessage()+", retCode = "+sender.getRetCode(), Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			} break;
			
			case 8201: {	// 부가 정보 저장
				int retCode = sender.getRetCode();
				switch (retCode) {
				case 1:
					// The settings are stored, so sending the change sets starts here.
					amdIPSaveAndCreate(actionCreate);
					break;
				case -1:
					try {
						Toast.makeText(mActivity, sender.getMessage()+", retCode = "+sender.getRetCode(), Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			} break;
			
			case 8601: {	// 부가 정보 조회
				int retCode = sender.getRetCode();
				switch (retCode) {
				case 1:
					if (sender != null) {
						Vector resultVector = sender.getRetObject();
						if (resultVector.size() > 0) {
							JSONParser jsonParser = new JSONParser();
							JSONObject jsonObject;
							try {
								String jsonData = resultVector.elementAt(0).toString();
								// An empty reply string is treated as an empty object, so the
								// default branch below runs.
								if(jsonData.equals("")) {
									jsonData = "{}";
								}
								jsonObject = (JSONObject) jsonParser.parse(jsonData);
								// A missing key here throws; the exception is only printed, and
								// polarisDesignIpExtVO stays as it was.
								if (!jsonObject.isEmpty()) {
									
									int wIdx = Util.convertStrToInteger(jsonObject.get("workIndex").toString());
									
									String start = jsonObject.get("stationStart").toString();
									String interval = jsonObject.get("stationInterval").toString();
									String left = jsonObject.get("offsetLeft").toString();
									String right = jsonObject.get("offsetRight").toString();
									
									polarisDesignIpExtVO = new PolarisDesignIpExtVO();
									polarisDesignIpExtVO.setWorkIndex(wIdx);
									polarisDesignIpExtVO.setStationStart(start);
									polarisDesignIpExtVO.setStationInterval(interval);
									polarisDesignIpExtVO.setOffsetLeft(left);
									polarisDesignIpExtVO.setOffsetRight(right);

									et_start_station.setText(polarisDesignIpExtVO.getStationStart());
									et_interval_station.setText(polarisDesignIpExtVO.getStationInterval());
									et_cross_offset_left.setText(polarisDesignIpExtVO.getOffsetLeft());
									et_cross_offset_right.setText(polarisDesignIpExtVO.getOffsetRight());
								} else {
									// With no stored settings, the defaults are 0.0, 20.0, 10.0
									// and 10.0 with workIndex -1. The fields show the same text,
									// so closing straight away counts as unchanged.
									polarisDesignIpExtVO = new PolarisDesignIpExtVO();
									polarisDesignIpExtVO.setWorkIndex(-1);
									polarisDesignIpExtVO.setStationStart("0.0");
									polarisDesignIpExtVO.setStationInterval("20.0");
									polarisDesignIpExtVO.setOffsetLeft("10.0");
									polarisDesignIpExtVO.setOffsetRight("10.0");
									
									et_start_station.setText(polarisDesignIpExtVO.getStationStart());
									et_interval_station.setText(polarisDesignIpExtVO.getStationInterval());
									et_cross_offset_left.setText(polarisDesignIpExtVO.getOffsetLeft());
									et_cross_offset_right.setText(polarisDesignIpExtVO.getOffsetRight());
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							polarisDesignIpExtVO = new PolarisDesignIpExtVO();
							polarisDesignIpExtVO.setWorkIndex(-1);
							polarisDesignIpExtVO.setStationStart("0.0");
							polarisDesignIpExtVO.setStationInterval("20.0");
							polarisDesignIpExtVO.setOffsetLeft("10.0");
							polarisDesignIpExtVO.setOffsetRight("10.0");
							
							et_start_station.setText(polarisDesignIpExtVO.getStationStart());
							et_interval_station.setText(polarisDesignIpExtVO.getStationInterval());
							et_cross_offset_left.setText(polarisDesignIpExtVO.getOffsetLeft());
							et_cross_offset_right.setText(polarisDesignIpExtVO.getOffsetRight());
						}
					}
					break;
				case -1:
					try {
						Toast.makeText(mActivity, sender.getMessage()+", retCode = "+sender.getRetCode(), Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			} break;
			}
			
			view_interface.dismissProgressDialog();
		}
	}
	
	private boolean checkedAllItem(int type) {
		// A type of 0 checks the IP list; any other value checks the VIP list. Returns true only
		// if every entry, deleted ones included, has its delete check set. An empty list gives
		// true.
		boolean ret = true;
		List _point_list;
		if (type == 0) _point_list = ip_point_list;
		else _point_list = vip_point_list;
		
		try {
			if(_point_list.size()>0) {
				for(int i=0; i<_point_list.size(); i++) {
					if (type == 0) {
						if (!((IPPoint)_point_list.get(i)).isDelCheck()) {
							ret = false;
							break;
						}
					} else {
						if (!((VIPPoint)_point_list.get(i)).isDelCheck()) {
							ret = false;
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	/**
	 * In delete mode, a tap toggles that entry's check and keeps the select-all box in step:
	 * unchecking any entry clears the box, and checking the last unchecked one sets it.
	 * check_self_ip_all is cleared first so the box change is not reapplied to every entry.
	 * Outside delete mode, a tap opens the edit dialog.
	 */
	public IPPointListAdapter.OnItemClickListener ip_point_list_listener = new IPPointListAdapter.OnItemClickListener() {
		@Override
		public void onItemClick(View v, int position) {
			if (delMode) {
				ip_point_list.get(position).setDelCheck(!ip_point_list.get(position).isDelCheck());
				
				if (!ip_point_list.get(position).isDelCheck()) {
					check_self_ip_all = false;
					ckb_ip_all.setChecked(false);
				} else {
					// 한번 더 체크
					if (checkedAllItem(0)) {
						check_self_ip_all = false;
						ckb_ip_all.setChecked(true);
					}
				}
				adapter_ip_list.notifyItemChanged(position);
			} else {
				viewEditIpInputDialog(position);
			}
		}
	};
	
	/**
	 * Same as ip_point_list_listener, for the VIP list and its select-all box.
	 */
	public VIPPointListAdapter.OnItemClickListener vip_point_list_listener = new VIPPointListAdapter.OnItemClickListener() {
		@Override
		public void onItemClick(View v, int position) {
			if (delMode) {
				vip_point_list.get(position).setDelCheck(!vip_point_list.get(position).isDelCheck());
				
				if (!vip_point_list.get(position).isDelCheck()) {
					check_self_vip_all = false;
					ckb_vip_all.setChecked(false);
				} else {
					// 한번 더 체크
					if (checkedAllItem(1)) {
						check_self_vip_all = false;
						ckb_vip_all.setChecked(true);
					}
				}
				adapter_vip_list.notifyItemChanged(position);
			} else {
				viewEditVipInputDialog(position);
			}
		}
	};

	/**
	 * On ADD_IP_VIEW, a Vector of IPData under "ipList" in the fragment arguments is added
	 * directly as new points when it has two or more entries. A single entry, a missing key,
	 * missing arguments or another type opens the input dialog instead. An empty Vector adds
	 * nothing.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case ConstantValue.ADD_IP_VIEW:
				Bundle bundle = getArguments();
				if (bundle != null && bundle.containsKey("ipList")) {
					Serializable serializable = bundle.getSerializable("ipList");
					if (serializable instanceof Vector) {
						Vector ipList = (Vector) serializable;

						if (ipList.size() == 1) {
							viewAddIpInputDialog();
						} else {
							for (int i = 0; i < ipList.size(); i++) {
								IPData ipData = (IPData) ipList.get(i);
								measurepoint point = new measurepoint();
								point.setDisplayValue(app.getCurrentWorkInfo().workDisplay);
								point.setWorkCoord(app.getCurrentWorkInfo().workCoord);
								// N goes to X and E goes to Y, on both the measurepoint and the
								// list entry.
								point.setX(ipData.getN());
								point.setY(ipData.getE());
								point.setR(ipData.getR());
								point.setA1(ipData.getA1());
								point.setA2(ipData.getA2());

								IPPoint ip_point = new IPPoint();
								ip_point.setM_point(point);
								ip_point.setX(ipData.getN());
								ip_point.setY(ipData.getE());
								ip_point.setR(ipData.getR());
								ip_point.setA1(ipData.getA1());
								ip_point.setA2(ipData.getA2());
								ip_point.setAdd(true);
								ip_point_list.add(ip_point);
								vec_error_row.clear();
								
								file_add_complete = true;
								
								renameIpList();
								adapter_ip_list.notifyDataSetChanged();
								completeFileOpen();
							}
						}
					} else {
						viewAddIpInputDialog();
					}
				
					
				} else {
					viewAddIpInputDialog();
				}

				break;
			default:
				break;
			}

		}
	};

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.ckb_ip_all:
			if (check_self_ip_all) {
				for (IPPoint p : ip_point_list) {
					p.setDelCheck(isChecked);
				}
				adapter_ip_list.notifyDataSetChanged();
			}
			check_self_ip_all = true;
			break;
		case R.id.ckb_vip_all:
			if (check_self_vip_all) {
				for (VIPPoint p : vip_point_list) {
					p.setDelCheck(isChecked);
				}
				adapter_vip_list.notifyDataSetChanged();
			}
			check_self_vip_all = true;
			break;
		}
	}
}
