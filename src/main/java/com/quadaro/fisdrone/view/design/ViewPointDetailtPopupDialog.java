/*
 * Shows the details of one survey point in a dark alert-style dialog, and lets the user edit, save
 * or delete it, or view and delete its photos. onCreateDialog runs setInit, then setView, then
 * setFunc: setInit reads the data_type argument and registers this object as listener on one
 * operation object per data source, and setFunc fills the fields either from a point passed in the
 * arguments or by asking the matching operation for the point by index. Every request answers
 * asynchronously through ariseGenEvent, which tells results apart by sub action code and fills the
 * fields, the photo strip or the saved state. Saving runs setMod, which checks the input, changes
 * receiveMeasure_point in place and, if the code is new, first adds the code and only sends the
 * point once the code-add result arrives. onDestroy reports the outcome (checkMod, checkDel,
 * edit_check_flag) to the DialogListener and to the target fragment.
 */
package com.quadaro.fisdrone.view.design;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.entity.PolaPhotoVO;
import com.quadaro.fisdrone.entity.point.VirStkManage;
import com.quadaro.fisdrone.utility.AppPath;
import com.quadaro.fisdrone.utility.CameraUtil;
import com.quadaro.fisdrone.utility.ConstantValue.ConstantValueDefault;
import com.quadaro.fisdrone.utility.GLV;
import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.fisdrone.utility.URL;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.fisdrone.utility.polarisDB.PolaPhotoDB;
import com.quadaro.fisdrone.view.ViewInterface;
import com.quadaro.fisdrone.view.measure.PointPhotoViewPopupDialog;
import com.quadaro.magnetlib.job.PdcGcpOperation;
import com.quadaro.magnetlib.job.cross;
import com.quadaro.magnetlib.job.crossoperation;
import com.quadaro.magnetlib.job.currentoperation;
import com.quadaro.magnetlib.job.designoperarion;
import com.quadaro.magnetlib.job.listpage;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.job.stakeoutoperation;
import com.quadaro.magnetlib.job.surveydesignoperation;
import com.quadaro.magnetlib.job.surveyoperation;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.magnetlib.magnetLibMain;
import com.quadaro.magnetlib.magnetListner;
import com.quadaro.magnetlib.senderObject;
import com.quadaro.magnetlib.setup.coord;
import com.quadaro.magnetlib.setup.displayvalue;
import com.quadaro.magnetlib.type.code;
import com.quadaro.magnetlib.type.codeoperation;
import com.quadaro.polarisms.R;
import com.quadaro.polarisms.utility.PdcGlobal;
import com.quadaro.smartmagnetts.utility.TSDispFormat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import org.json.JSONObject;

/**
 * Implementing magnetListner lets every operation object created in setInit send its results back
 * to this one ariseGenEvent.
 */
public class ViewPointDetailtPopupDialog extends DialogFragment implements magnetListner{
	
	/**
	 * Used as the log tag in ariseGenEvent.
	 */
	public static final String TAG = ViewPointDetailtPopupDialog.class.getCanonicalName();
	/**
	 * Same value as Activity.RESULT_OK (-1); it is the result code passed to the DialogListener
	 * and to the target fragment's onActivityResult.
	 */
	public static final int RESULT_OK = -1;
	
	/**
	 * Action codes for the three-argument dialogListener call in onDestroy; ACTION_MOD wins over
	 * ACTION_DEL when both flags are set.
	 */
	public static final int ACTION_NONE = 0;
	public static final int ACTION_MOD = 1;
	public static final int ACTION_DEL = 2;
	/**
	 * True while the fields are editable; it decides whether btn_mod saves or enters edit mode and
	 * whether btn_close cancels or dismisses, and a delete is refused while it is true.
	 */
	private boolean editMode = false;
	
	private SmartMGApplication app = null;
	/**
	 * Cached in onAttach; the operation objects fetch the library main object from the application
	 * again in setInit.
	 */
	private magnetLibMain lib_main = null;
	private Activity mActivity = null;
	private codeoperation code_operation = null;
	private designoperarion design_operation = null;
	
	private currentoperation current_operation = null;
	private surveyoperation survey_operation = null;
	private crossoperation cross_operation = null;
	private stakeoutoperation stake_operation = null;
	private surveydesignoperation survey_design_operation = null;
	private PdcGcpOperation mPdcGcpOperation = null;
	
	/**
	 * The point shown and edited; set by setPointInfo or by the detail result in ariseGenEvent,
	 * changed in place by setMod before it is sent, and handed to the listener in onDestroy (null
	 * if no point was ever received).
	 */
	private measurepoint receiveMeasure_point = null;
	
	private LinearLayout lin_bg = null;
	private LinearLayout lin_site_photo = null;
	private LinearLayout lin_photo = null;
    /**
     * setEditMode shows and setViewMode hides every ImageView in this list.
     */
    private ArrayList<ImageView> del_btn_array = new ArrayList<ImageView>();
    /**
     * '|'-separated photo names taken from the point's getMpPicUrl when server photos are enabled;
     * viewWebPhoto splits it.
     */
    private String photo_files = "";
	/**
	 * One PolaPhotoVO per thumbnail, in the order the thumbnails were added, so a thumbnail's tag
	 * (the child count at creation) also indexes this vector when the strip starts empty.
	 */
	private Vector<PolaPhotoVO> vec_photo = new Vector<PolaPhotoVO>();
	
	private TextView tv_popup_title = null;
	private TextView tv_target_height = null;
	private EditText et_point_name = null;
	private EditText et_input_code_name = null;
	private EditText et_input_x = null;
	private EditText et_input_y = null;
	private EditText et_input_z = null;
	private EditText et_input_ant_height = null;
	private EditText et_input_geoid_height = null;
	private EditText et_input_lat = null;
	private EditText et_input_lon = null;
	private EditText et_input_ellip_height = null;
	private EditText et_input_pdop = null;
	private EditText et_input_rms_h_v = null;
	private EditText et_input_measure_count = null;
	private EditText et_input_reg_date = null;
	private EditText et_input_memo = null;
	
	private EditText et_input_lat_dms = null;
	private EditText et_input_lon_dms = null;
	
	private Button btn_del = null;
	private Button btn_mod = null;
	private Button btn_close = null;
	
    /*창 변화 체크 boolean 값*/
    private boolean edit_check_flag = false;
	
	/** 사용자가 선택한 code */
	private code selected_code = null;
	
	/**
	 * MODE
	 * 0 : 측정
	 * 1 : 좌표계산
	 * 2 : 횡단설정
	 * 3 : 접근점매설계산
	 * 4 : 설계 목록
	 * 5: 설계좌표 측설
	 * 6: 측정 그룹
	 * 7: Code grouping
	 * 30 : 기준점망 평균계산값(GCP)
	 */
	private int data_type = -1;
	private int imageview_id = 13500;
	/**
	 * Full server URL for each web photo, in split order; it stays null when only local photos
	 * were loaded, which setMod checks before reading it.
	 */
	private String[] photo_url = null;
	
	/**
	 * Position of the thumbnail awaiting delete confirmation; deletePhoto sets it, the delete
	 * processes read it and reset it to -1.
	 */
	private int tmp_img_tag = -1;	// 임시 저장 태그
	
	//소수점 단위 처리
	private int decimal_num = 3;
	
	/**
	 * Set only by a success result in ariseGenEvent (modify or delete) and read in onDestroy to
	 * choose the action reported.
	 */
	private boolean checkMod = false;
	private boolean checkDel = false;

    //콜백 리스너
    protected DialogListener mDialogListener = null;
    /**
     * Must be set before the dialog is destroyed to receive results; a null listener means
     * onDestroy only notifies the target fragment.
     */
    public void setDialogListener(DialogListener listener){
    	this.mDialogListener = listener;
    }
    /**
     * onDestroy calls both overloads in turn, the boolean one first with checkMod, then the one
     * carrying the action and the point.
     */
    public interface DialogListener {
        void dialogListener(int requestCode, int action, measurepoint point);
        void dialogListener(int requestCode, boolean isCheck);
    }
	
    //뷰 인터페이스
  	private ViewInterface view_interface;
  	
    /**
     * The host context must be an Activity that also implements ViewInterface, and its application
     * must be a SmartMGApplication; otherwise the casts throw ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mActivity = (Activity)context;
        this.app = (SmartMGApplication)this.mActivity.getApplicationContext();
        this.lib_main = this.app.getMagnet_libmain();
		this.view_interface = (ViewInterface) context;
    }
    
    /**
     * Runs on every dismissal, whether by close, by a successful delete or by the system, so the
     * listener always receives one report per dialog.
     */
    @Override
	public void onDestroy() {
		super.onDestroy();

        // The boolean call reports whether a modification succeeded; the second call picks
        // ACTION_MOD, ACTION_DEL or ACTION_NONE from the flags set in ariseGenEvent.
        if(mDialogListener != null){
        	this.mDialogListener.dialogListener(RESULT_OK, this.checkMod);

        	if(checkMod){
        		this.mDialogListener.dialogListener(RESULT_OK, ACTION_MOD, this.receiveMeasure_point);
        	}else if(checkDel){
        		this.mDialogListener.dialogListener(RESULT_OK, ACTION_DEL, this.receiveMeasure_point);
        	}else{
        		this.mDialogListener.dialogListener(RESULT_OK, ACTION_NONE, this.receiveMeasure_point);
        	}
        }
        
        //TargetFragment 값이 존재하면
        if(this.getTargetFragment() != null) {
        	boolean designCheck = true;
        	// design_check is false only for a point whose mp type is 100, 20, 30 or 110; when no
        	// point was received it stays true.
        	if(this.receiveMeasure_point != null && (this.receiveMeasure_point.getMpType() == 100 || this.receiveMeasure_point.getMpType() == 20 
        			|| this.receiveMeasure_point.getMpType() == 30 || this.receiveMeasure_point.getMpType() == 110)) {
        		designCheck = false;
        	}
        	Intent i = new Intent();
    		// edit_check is true once a modification was sent or a delete succeeded, even if the
    		// modification later failed on the server.
    		i.putExtra("edit_check", this.edit_check_flag);	//데이터가 수정되면
    		i.putExtra("design_check", designCheck);
    		
    		// The target fragment's onActivityResult is called directly with the same RESULT_OK
    		// value.
    		this.getTargetFragment().onActivityResult(this.getTargetRequestCode(), RESULT_OK, i);
        }
	}
	
    /**
     * Order matters: setView reads data_type, which setInit loads, and setFunc fills views that
     * setView looks up. An exception in any step is only printed, so the dialog still opens,
     * possibly with fields left empty.
     */
    @Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_DARK);

        LayoutInflater inflater = mActivity.getLayoutInflater();
        // Inflated without a parent because the AlertDialog builder takes the view and sizes it.
        View v = inflater.inflate(R.layout.view_point_detail_popup_dialog, null);

        try{
	        setInit();
	        setView(v);
	        setFunc();
        }catch(Exception e){
        	e.printStackTrace();
        }

        builder.setView(v);
        
        // The returned AlertDialog carries no buttons of its own; the layout's buttons drive
        // everything through listener.
        return builder.create();
    }
    
    /**
	 * 초기화
	 * @throws Exception
	 */
	private void setInit() throws Exception {
		//데이터의 타입값을 가져온다.
	    this.data_type = this.getArguments().getInt("data_type");
	    
	    // decimal_num stays 3 unless the current work has a display setting with a coordinate
	    // format, which Util.decimal2Num turns into the digit count for X, Y and Z.
	    workinfo current_info = this.app.getCurrentWorkInfo();
		if(current_info != null) {
			if(current_info.workDisplay != null) {
				if(current_info.workDisplay.coordFormat != null) {
					this.decimal_num = Util.decimal2Num(current_info.workDisplay.coordFormat);
				}
			}
		}
	    
	    //디자인/측정/설계그룹/설계좌표 측설/코드 그룹핑 구분에 따른 데이터 처리 작업
	    
	    //코드 데이터 Listener 전달
		this.code_operation = new codeoperation(this.app.getMagnet_libmain());
		// Every operation object gets this same listener, so all their results meet in
		// ariseGenEvent and are separated there by sub action code; only the one matching
		// data_type is used for reading and saving.
		this.code_operation.setEventListener(this);
		
		//설계 데이터 Listener 전달
		this.design_operation = new designoperarion(this.app.getMagnet_libmain());
		this.design_operation.setEventListener(this);
		
		//측정 데이터 Listener 전달
		this.current_operation = new currentoperation(this.app.getMagnet_libmain());
		this.current_operation.setEventListener(this);
		
		//횡단/교차점 데이터 Listener 전달
		this.survey_operation = new surveyoperation(this.app.getMagnet_libmain());
		this.survey_operation.setEventListener(this);
		this.cross_operation = new crossoperation(this.app.getMagnet_libmain());
		this.cross_operation.setEventListener(this);
		
		//접근점매설 데이터 Listener 전달
		this.stake_operation = new stakeoutoperation(this.app.getMagnet_libmain());
		this.stake_operation.setEventListener(this);
		
		//설계좌표 측설 데이터 Listener 전달
		this.survey_design_operation = new surveydesignoperation(this.app.getMagnet_libmain());
		this.survey_design_operation.setEventListener(this);
		
		//GCP 데이터 Listener 전달
		this.mPdcGcpOperation = new PdcGcpOperation(this.app.getMagnet_libmain());
		this.mPdcGcpOperation.setEventListener(this);
	}
	
	
	/**
	 * View 초기화
	 * 
	 * @param v
	 * @throws Exception
	 */
	private void setView(View v) throws Exception {
		// Looks up every view once; the fields are filled later by setPointInfo or ariseGenEvent,
		// and the buttons all share listener.
		lin_bg = (LinearLayout) v.findViewById(R.id.lin_bg);
		lin_site_photo = (LinearLayout)v.findViewById(R.id.lin_site_photo);
		lin_photo = (LinearLayout)v.findViewById(R.id.lin_photo);
		
		tv_popup_title = (TextView)v.findViewById(R.id.tv_popup_title);
		tv_target_height = (TextView)v.findViewById(R.id.tv_target_height);
		et_point_name = (EditText) v.findViewById(R.id.et_point_name);
		et_input_code_name = (EditText)v.findViewById(R.id.et_input_code_name);
		
		et_input_x = (EditText)v.findViewById(R.id.et_input_x);
		et_input_y = (EditText)v.findViewById(R.id.et_input_y);
		et_input_z = (EditText)v.findViewById(R.id.et_input_z);
		et_input_ant_height = (EditText)v.findViewById(R.id.et_input_ant_height);
		et_input_geoid_height = (EditText)v.findViewById(R.id.et_input_geoid_height);
		et_input_lat = (EditText)v.findViewById(R.id.et_input_lat);
		et_input_lon = (EditText)v.findViewById(R.id.et_input_lon);
		et_input_lat_dms = (EditText)v.findViewById(R.id.et_input_lat_dms);
		et_input_lon_dms = (EditText)v.findViewById(R.id.et_input_lon_dms);
		et_input_ellip_height = (EditText)v.findViewById(R.id.et_input_ellip_height);
		
		et_input_pdop = (EditText) v.findViewById(R.id.et_input_pdop);
		et_input_rms_h_v = (EditText) v.findViewById(R.id.et_input_rms_h_v);
		et_input_measure_count = (EditText) v.findViewById(R.id.et_input_measure_count);
		et_input_reg_date = (EditText) v.findViewById(R.id.et_input_reg_date);
		et_input_memo = (EditText) v.findViewById(R.id.et_input_memo);
		
		btn_del = (Button)v.findViewById(R.id.btn_del);
		// Delete is wired here only when the current view is 40300 or 40400, the data type is 4
		// and VirStkManage's mode is not 1.
		if ((app.getCurrent_view() == 40300 || app.getCurrent_view() == 40400) && data_type == 4) {
    		if (VirStkManage.getMode() != 1) {
    			btn_del.setVisibility(View.VISIBLE);
    			btn_del.setOnClickListener(listener);
    		}
    	}
		
		btn_mod = (Button)v.findViewById(R.id.btn_mod);
		btn_mod.setOnClickListener(this.listener);
		btn_close = (Button)v.findViewById(R.id.btn_close);
		btn_close.setOnClickListener(this.listener);
		
		Bundle bundle = this.getArguments();
		if(bundle != null){
			// An edit_mode argument of false (missing means true) hides delete and modify and
			// gives close the single-button background.
			if(!bundle.getBoolean("edit_mode",true)){
				btn_del.setVisibility(View.GONE);
				btn_mod.setVisibility(View.GONE);
				btn_close.setBackgroundResource(R.drawable.button_one);
			}
		}
		
		// 기준점망 평균
		if(this.data_type == 30) {
			// Runs after the edit_mode check, so a data_type 30 point always shows a working
			// delete button, and its photo row is hidden.
			btn_del.setVisibility(View.VISIBLE);
			btn_del.setOnClickListener(this.listener);
			lin_photo.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 초기데이터 배치
	 * 
	 * @throws Exception
	 */
	private void setFunc() throws Exception {
		// The label of the height field depends on GLV.checkTSMode: target height when it returns
		// true, antenna height otherwise.
		if(GLV.checkTSMode()){
			tv_target_height.setText(R.string.target_height);
		}else{
			tv_target_height.setText(R.string.ant_height);
		}

		// Must run after the label is set and all views are bound, because it can fill fields
		// right away.
		getPointInfo();
	}
	
	/**
	 * Point Information
	 * 
	 * @throws Exception
	 */
	private void getPointInfo() throws Exception {
		// Chooses where the point comes from: the bundled point, or an asynchronous read by index
		// whose answer lands in the detail branch of ariseGenEvent.
		measurepoint point = null;
		
		//측정정보 리스트에서 선택한 경우에 data
		Bundle bundle = this.getArguments();
		if(bundle != null){
			point = (measurepoint) bundle.getSerializable("pola_point_data");
			
			//접근점매설/기준점 -> 선택(튕김 현상) 추가(index가 -1인 경우)
			if(point != null && point.getMpIndex() < 0){
				setPointInfo(point, false);
				return;
			} else if(point != null && data_type == 30) {
				setPointInfo(point, true);
				return;
			}
		}
		
		// The request names one record: a single-element pick list holding the index argument.
		listpage pick = new listpage();
        Vector<Integer> pick_array = new Vector<Integer>();
        // The index argument is read here even for types 6 and 7, whose point comes from the
        // bundle.
        pick_array.add(this.getArguments().getInt("index"));
        pick.pick_itemIDX = pick_array;
        
        // Each data type reads through its own operation; type 5 and any type not listed send no
        // request and leave the fields empty.
        switch(data_type){
        case 0:
        	this.current_operation.Get_Job(pick);

        	break;
        case 1:
        	this.survey_operation.Get_Job(pick);

        	break;
        case 2:
        	this.cross_operation.Get_Job(pick);

        	break;
        case 3:
        	this.stake_operation.Get_Job(pick);

        	break;
        case 4:
        	this.design_operation.Get_Job(pick);
 
        	break;
        case 6:
        case 7:
        	// Types 6 and 7 only ever show the bundled point, read-only.
        	if(point != null){
            	setPointInfo(point, false);
        	}
        	break;
        case 30: // GCP tab
			this.mPdcGcpOperation.Get_Job(pick);
			break;
        }
	}
	
	/**
	 * Point 정보 셋팅
	 * 
	 * @param pointObj
	 * @param edit_check : false -> 수정 버튼 숨김
	 */
	private void setPointInfo(measurepoint pointObj, boolean edit_check){
		// Fills the fields from a point already in memory, with X, Y, Z at decimal_num digits,
		// heights at 3 and latitude/longitude at 7, and makes it the point that later edits
		// change.
		if(pointObj == null) return;
		this.receiveMeasure_point = pointObj;
		
		this.et_point_name.setText(pointObj.getMeasurePointName());
		
		this.et_input_x.setText(Util.AppPointDecimalString(pointObj.getX(), this.decimal_num));
		this.et_input_y.setText(Util.AppPointDecimalString(pointObj.getY(), this.decimal_num));
		this.et_input_z.setText(Util.AppPointDecimalString(pointObj.getZ(), this.decimal_num));
		
		this.et_input_ant_height.setText(Util.AppPointDecimalString(pointObj.getMpAnttenaHeight(), 3));
		this.et_input_geoid_height.setText(Util.AppPointDecimalString(pointObj.geoid_H, 3));
		this.et_input_lat.setText(Util.AppPointDecimalString(pointObj.getOriginLatO(), 7));
		this.et_input_lon.setText(Util.AppPointDecimalString(pointObj.getOriginLonO(), 7));
		// The DMS fields are built from the string form of the origin latitude and longitude in
		// degrees.
		this.et_input_lat_dms.setText(TSDispFormat.convertDegreeToDMSFormat(pointObj.getOriginLatO()+"", "0.0"));
		this.et_input_lon_dms.setText(TSDispFormat.convertDegreeToDMSFormat(pointObj.getOriginLonO()+"", "0.0"));
		this.et_input_ellip_height.setText(Util.AppPointDecimalString(pointObj.getOriginHeightO(), 3));
		
		// 기준점망 평균
		if(data_type == 30) {
			// The array positions used here follow the inline comments: 6 PDOP, 7 and 8 horizontal
			// and vertical RMS, 10 measure count, 11 comment; index 5 is read elsewhere as the
			// antenna height.
			String[] r_data = pointObj.printMeasurePointALLArray();
			
			this.et_input_code_name.setText(((code) this.receiveMeasure_point.getCode()).codeName);
			this.et_input_pdop.setText(r_data[6]);	// PDOP
			this.et_input_rms_h_v.setText("H:"+r_data[7]+" / V:"+r_data[8]);   // H, V
			this.setDateText(this.et_input_reg_date, pointObj.getDate());
			// The count is cut before the last '.', so "12.0" shows as "12"; a value with no '.'
			// makes lastIndexOf return -1 and substring throw, which propagates out of this
			// method.
			this.et_input_measure_count.setText(r_data[10].substring(0, r_data[10].lastIndexOf(".")));	// Measure count
			this.et_input_memo.setText(r_data[11]);	// comment
		} else {
			this.et_input_pdop.setText("");
			this.et_input_rms_h_v.setText("");
			
			this.setDateText(this.et_input_reg_date, pointObj.getDate());
			this.et_input_measure_count.setText("");
			this.et_input_memo.setText("");
		}
		
		// Passing false hides modify and turns close into the only button.
		if(!edit_check) {
			btn_mod.setVisibility(View.GONE);
			btn_close.setBackgroundResource(R.drawable.button_one);
		}
	}
	
	/** 삭제 action 확인 상수 */
    public static final int ACTION_POINT_DEL = 1010;
	
    /**
	 * Delete action
	 */
	private void actionButtonPointDelete() {
		try{
			if(this.editMode) {
	        	Util.showToast(this.mActivity, R.string.unable_to_use_in_edit_mode);
	        	return;
			}
			
			alertDialog_show(this.mActivity, this.getString(R.string.confirm),
					this.getString(R.string.are_you_sure_you_want_to_delete_this_point),
					this.getString(R.string.yes), this.getString(R.string.no), ACTION_POINT_DEL);
		}catch(Exception e){
    		e.printStackTrace();
    	}
	}	
	
	/**
	 * 삭제
	 */
	private void actionPointDelete() {
    	// Sends a delete for the shown point's index; the progress dialog shown here is dismissed
    	// in ariseGenEvent when the delete result arrives.
    	try{
	    	Vector<Integer> deleteData = new Vector<Integer>();
	    	deleteData.add(this.receiveMeasure_point.getMpIndex());
	    	listpage pick = new listpage();
	    	pick.pick_itemIDX = deleteData;
	    	
	    	this.view_interface.showProgressDialog(this.getString(R.string.del_msg));
	    	
	    	// Only the GCP type deletes through its own operation; every other type deletes
	    	// through the design operation.
	    	switch(this.data_type){
			case 30: // 기준점
				this.mPdcGcpOperation.Del_Job(pick);
				break;
	        default:
	        	this.design_operation.Del_Job(pick);
	        	break;
	        }
    	}catch(Exception e){
    		e.printStackTrace();
    	}
	}
	
	/**
	 * 수정
	 */
	private void setMod(){
  		try{
	    	String pointname = this.et_point_name.getText().toString().trim();
	    	String code_name = this.et_input_code_name.getText().toString().trim();
	    	String ant_height = this.et_input_ant_height.getText().toString().trim();
	    	String memo = this.et_input_memo.getText().toString();

	    	//현재값 비교로 인한 수정작업
	    	//현재값과 같을 경우 수정 작업없다.
	    	String[] r_data = null;
	    	
	    	//1.입력값 체크
	    	if(pointname.equals("")){
	    		Util.showToast(this.mActivity, R.string.please_input_value);
	    		return;
	    	}
	    	
	    	// A non-empty code requires an antenna height; with an empty code the height may be
	    	// empty, and its parse then fails and leaves the height unchanged.
	    	if(!code_name.equals("")){
		    	if(ant_height.equals("")){
		    		Util.showToast(this.mActivity, R.string.please_input_value);
		    		return;
		    	}
	    	}
	    	
	    	// Refused before any change is made, when the typed code would have to be created but
	    	// creating codes is not allowed; see isNewCodeRefused.
	    	if(this.isNewCodeRefused(code_name)){
	    		Util.showToast(this.mActivity, R.string.impossible_new_code_add);
	    		return;
	    	}

	    	//2.포인트 이름 확인
	  		if(!this.receiveMeasure_point.getMeasurePointName().equals(pointname)) {
		 		Vector<measurepoint> list_pointvector = new Vector<measurepoint>();
		 		
		 		// The list to search depends on the data type; types 6 and 7 leave it empty, so
		 		// any new name is accepted for them.
		 		switch(data_type){
		        case 0:
		        	list_pointvector = this.app.getCurrentWorkInfo().currentMeasure.designPointList();

		        	break;
		        case 1:
		        	list_pointvector = this.app.getCurrentWorkInfo().surveyMeasure.surveyList;

		        	break;
		        case 2:
		        	// Cross-section points are kept per survey point, so every cross list of every
		        	// survey point is gathered into one list.
		        	Vector<measurepoint> vec = this.app.getCurrentWorkInfo().surveyMeasure.surveyList;
		 			if(vec != null){
		 				if(vec.size() > 0){
		 					for(int i = 0; i < vec.size(); i++){
		 						measurepoint cp = vec.elementAt(i);
		 						int survey_point_idx = cp.getPlanSurveyPointIndex();
		 						cross c = this.app.getCurrentWorkInfo().surveyMeasure.getCross(survey_point_idx);
		 						if(c != null){
			 						Vector<measurepoint> cross_vec = c.getCrossList();
			 						if(cross_vec != null){
				 						if(cross_vec.size() > 0){
				 							for(int j = 0; j < cross_vec.size(); j++){
				 								list_pointvector.add(cross_vec.elementAt(j));
				 							}
				 						}
			 						}
		 						}
		 					}
		 				}
		 			}
		 			
		        	break;
		        case 3:
		        	list_pointvector = this.app.getCurrentWorkInfo().stakeoutMeasure.getStakeOutList();
		        	
		        	break;
		        case 4:
		        	list_pointvector = this.app.getCurrentWorkInfo().workMeasure.designPointList();
		        	
		        	break;
		        case 5:
		        	list_pointvector = this.app.getCurrentWorkInfo().workOutputSurveyDesign.getResultList();
		        	
		        	break;
		        case 30:
					list_pointvector = PdcGlobal.getGcpList();
		        	
		        	break;
		        }

		 		//2.1 포인트 이름 중복확인
		 		if(list_pointvector != null){
					for(int i = 0; i < list_pointvector.size(); i++) {
						measurepoint pointNameObj = list_pointvector.elementAt(i);
		
						// The comparison is exact and case-sensitive: "P1" and "p1" count as
						// different names.
						if(pointNameObj.getMeasurePointName().equals(pointname)) {
							Util.showToast(this.mActivity, R.string.exist_same_point_name);
							return;
						}
					}
		 		}
		 		
		 		// The new name is set on the point before the server confirms; it is sent with the
		 		// rest of the point in requestModPoint.
		 		this.receiveMeasure_point.setMeasurePointName(pointname);
			}
	  		
	  		// 3. 설계 좌표 변경
	  		if(this.data_type == 4) {
	  			try {
	  				String input_x = this.et_input_x.getText().toString();
	  				String input_y = this.et_input_y.getText().toString();
	  				String input_z = this.et_input_z.getText().toString();
	  				
	  				// The coordinates are recomputed only when at least one typed value differs
	  				// from the stored value as displayed. A parse failure on any field skips the
	  				// whole coordinate update through the catch below.
	  				if(!Util.AppPointDecimalString(this.receiveMeasure_point.getX(), this.decimal_num).equals(input_x) ||
	  						!Util.AppPointDecimalString(this.receiveMeasure_point.getY(), this.decimal_num).equals(input_y) ||
	  						!Util.AppPointDecimalString(this.receiveMeasure_point.getZ(), this.decimal_num).equals(input_z)) {
	  					// The work's display and coordinate settings are attached first so that
	  					// the conversion after setXYZ uses the current projection.
	  					this.receiveMeasure_point.setDisplayValue(this.app.getCurrentWorkInfo().workDisplay);
  						this.receiveMeasure_point.setWorkCoord(this.app.getCurrentWorkInfo().workCoord);
	  					
	  					this.receiveMeasure_point.setXYZ(Double.parseDouble(input_x), 
	  							Double.parseDouble(input_y), Double.parseDouble(input_z));
	  					this.receiveMeasure_point.autoCalcByTmNoCalib();
	  					// A geoid height of 0 is treated as unknown and looked up from the point's
	  					// position.
	  					if(receiveMeasure_point.geoid_H == 0) {
	  						this.receiveMeasure_point.geoid_H = Util.getGeoidHeight(this.mActivity, this.receiveMeasure_point);
	  					}
	  					// The stored height is set to the origin height from the conversion plus
	  					// the geoid height.
	  					this.receiveMeasure_point.setHeightO(this.receiveMeasure_point.getOriginHeightO() + this.receiveMeasure_point.geoid_H);
	  				}
	  			} catch(Exception e) {
	  				e.printStackTrace();
	  			}
	  		}
	  		  		
	  		// The limit -1 keeps trailing empty fields, so the field positions stay fixed even
	  		// when the last values are empty.
	  		r_data = this.receiveMeasure_point.printMeasurePointALL().split(";",-1);
	    	//Ant height
	    	try{
	    		// Example: stored height 1.500 and typed 1.800 give dif = -0.300, so for every
	    		// type but 4, HeightO and Z each drop by 0.300, rounded to 3 decimals; design
	    		// points keep their coordinates and only the height value changes. If either value
	    		// fails to parse, the whole step is skipped, including setAnttenaHeight.
	    		double ori_H = 0.0d, new_H = 0.0d;
	    		ori_H = Double.parseDouble(r_data[5]);
	    		new_H = Double.parseDouble(ant_height);
	    		if(ori_H != new_H){
	    			double dif = 0.0d;
	    			dif = ori_H - new_H;
	    			
	    			if(data_type != 4){
		    			//안테나 높이를 변경의 경우 H를 변경 시킨다.
		    			dif = ori_H - new_H;
		    			this.receiveMeasure_point.setHeightO(Util.AppPointDecimal(this.receiveMeasure_point.getHeightO()+dif, 3));
		    			this.receiveMeasure_point.setXYZ(this.receiveMeasure_point.getX(), this.receiveMeasure_point.getY(), Util.AppPointDecimal(this.receiveMeasure_point.getZ()+dif, 3));
	    			}
	    		}
	    		
    			this.receiveMeasure_point.setAnttenaHeight(new_H);
	    	}catch(Exception e){
	    		e.printStackTrace();
	    	}
	    	
	    	// The memo is taken untrimmed, unlike the name, code and height.
	    	this.receiveMeasure_point.setMemo(memo);		//메모
	    	
	    	//3.CODE 항목 확인
	    	code current_code = (code) this.receiveMeasure_point.getCode();
	    	// Code handling starts only when the typed text differs from the current code's name.
	    	if(!current_code.codeName.equals(code_name)){
	    		//입력한 이름으로 코드 검색을 한다.
	    		this.selected_code = null;
	    		Vector<code> list_code = new Vector<code>();
	    		list_code.addAll(this.app.getCode_list());
	    		list_code.addAll(this.app.getBase_code_list());
	    		
	    		// An empty entry or the localized "none" text becomes a placeholder code with
	    		// index and group -1, which clears the point's code.
	    		if(code_name.equals("") || code_name.equals(this.getString(R.string.none))){
	    			//코드 관련 작업이 없는 경우
	    			this.selected_code = new code();
	    			this.selected_code.codeIdx = -1;
	    			this.selected_code.codeGroupIdx = -1;
	    			this.selected_code.codeName = this.getString(R.string.none);
	    			this.selected_code.codeSign = "";
	    		}else{
	        		// The first code whose name or sign matches, ignoring case, wins; user codes
	        		// are searched before base codes.
	        		for(int i = 0; i < list_code.size(); i++){
	        			code cp = list_code.elementAt(i);
	        			if(cp.codeName.equalsIgnoreCase(code_name)){
	        				this.selected_code = cp;
	        				break;
	        			}else if(cp.codeSign.equalsIgnoreCase(code_name)){
	        				this.selected_code = cp;
	        				break;
	        			}
	        		}
	    		}
	    		    		
	    		// No match means the code must be created: its sign is the upper-cased name and
	    		// its group comes from preferences (group index 1 when unset).
	    		if(this.selected_code == null){
	    			//동일한 코드가 없기 때문에 새롭게 코드를 추가해야 한다.
	    			this.selected_code = new code();
	    			this.selected_code.codeName = code_name;
	    			this.selected_code.codeSign = code_name.toUpperCase();
	    			this.selected_code.codeType = 1;
	    			this.selected_code.codeGroupIdx = this.app.getPreferencesManager().getSharedPreferences().getInt("CODE_GROUP_IDX",1);
	    			this.selected_code.codeGroup = this.app.getPreferencesManager().getSharedPreferences().getString("CODE_GROUP", ConstantValueDefault.code_group);
	    			
	    			// Creating a code in a group with index 4 or less is refused, the same rule
	    			// isNewCodeRefused checks.
	    			if(this.selected_code.codeGroupIdx <= 4){
	    				Util.showToast(this.mActivity, R.string.impossible_new_code_add);
	    				return;
	    			}

	    			// The code is added asynchronously; the 6300 branch of ariseGenEvent stores
	    			// its index on the point and then calls requestModPoint, so the photo step
	    			// below is skipped on this path.
	    			this.code_operation.Add_Job(this.selected_code);
	    			
	    			this.view_interface.showProgressDialog(this.getString(R.string.add_msg));
	    			return;	//코드 추가를 할 경우 리스너에 의해서 결과가 넘어온 후 동작을 한다.
	    		} else {
	    			this.receiveMeasure_point.setCodetoMeasure(this.selected_code);
	    		}
	    	}

	    	// 4. photo
	    	String save_photo_urls = "";
	    	// Visible thumbnails' server URLs are joined with '|'; with three photos and the
	    	// middle one hidden, the result is "url0|url2". The child index is used as the
	    	// photo_url index.
	    	for(int i = 0; i < this.lin_site_photo.getChildCount(); i++) {
	    		View v = this.lin_site_photo.getChildAt(i);
	    		
	    		// 로컬 사진만 있는 경우 photo_url 은 null 이다.
	    		if(v.getVisibility() == View.VISIBLE && this.photo_url != null) {
	    			if(save_photo_urls.equals("")) {
	    				save_photo_urls = this.photo_url[i];
	    			} else {
	    				save_photo_urls += "|" + this.photo_url[i]; 
	    			}
	    		}
	    	}
	    			    	
	    	Log.i("###### jdoe", "save_photo_urls ="+save_photo_urls);
	    	
	    	//5.수정 작업 실행
	    	this.requestModPoint();
    	} catch(Exception e){
    		e.printStackTrace();
    	}
  	}
	
	/**
	 * Returns true only when the typed code is non-empty, is not "none", differs from the current
	 * code, matches no existing code by name or sign ignoring case, and the preferred code group
	 * index is 4 or less. Example: "TREE" with no such code and CODE_GROUP_IDX unset (1) gives
	 * true.
	 */
	private boolean isNewCodeRefused(String code_name) {
		if(code_name.equals("") || code_name.equals(this.getString(R.string.none))) return false;
		if(((code) this.receiveMeasure_point.getCode()).codeName.equals(code_name)) return false;
		Vector<code> list_code = new Vector<code>();
		list_code.addAll(this.app.getCode_list());
		list_code.addAll(this.app.getBase_code_list());
		for(code cp : list_code) {
			if(cp.codeName.equalsIgnoreCase(code_name) || cp.codeSign.equalsIgnoreCase(code_name)) return false;
		}
		return this.app.getPreferencesManager().getSharedPreferences().getInt("CODE_GROUP_IDX",1) <= 4;
	}
	
	/**
	 * Sends receiveMeasure_point through the operation for the data type; types 5, 6 and 7 send
	 * nothing.
	 */
	private void requestModPoint() {
		try{
			// Set before the answer arrives, so onDestroy reports an edit even if the server later
			// rejects it.
			this.edit_check_flag = true;	//데이터가 수정되면
	    	Vector<measurepoint> mod_list = new Vector<measurepoint>();
	    	mod_list.add(this.receiveMeasure_point);
	    	
	    	switch(this.data_type){
	        case 0:
	        	this.current_operation.Mod_Job(mod_list);
	        	
	        	break;
	        case 1:
	        	this.survey_operation.Mod_Job(mod_list);
	        	
	        	break;
	        case 2:
	        {
	        	// A cross-section point is saved under the survey point that owns it; -1 means no
	        	// owner has been found yet.
	        	listpage p = new listpage();
	        	p.pick_SurveyPointIndex = -1;
	        	
	        	Vector<measurepoint> vec = this.app.getCurrentWorkInfo().surveyMeasure.surveyList;
				int survey_index = -1;
				if(vec != null){
					if(vec.size() > 0){
						for(int i = 0; i < vec.size(); i++){
							measurepoint cp = vec.elementAt(i);
							survey_index = cp.getPlanSurveyPointIndex();
							cross c = this.app.getCurrentWorkInfo().surveyMeasure.getCross(survey_index);
							if(c != null){
								Vector<measurepoint> cross_vec = c.getCrossList();
								if(cross_vec != null){
									if(cross_vec.size() > 0){
										boolean check = false;
										for(int j = 0; j < cross_vec.size(); j++){
											measurepoint tmp_p = cross_vec.elementAt(j);
											// Ownership is matched by mp index, and the search
											// stops at the first survey point whose cross list
											// holds the shown point.
											if(tmp_p.getMpIndex() == this.receiveMeasure_point.getMpIndex()){
												check = true;
												break;
											}
										}
										
										if(check){
											p.pick_SurveyPointIndex = survey_index;
											break;
										}
									}
								}
							}
						}
					}
				}
				
				//선택한 point가 속해있는 index를 찾지 못할경우 수정을 진행하지 않는다.
				if(p.pick_SurveyPointIndex == -1){
					this.setViewMode();
					return;
				}
				
	        	this.cross_operation.Mod_Job(mod_list, p);
	        	break;
	        }
	        case 3:
	        	this.stake_operation.Mod_Job(mod_list);
	        	
	        	break;
	        case 4:
	        	this.design_operation.Mod_Job(mod_list);
	        	
	        	break;
	        case 30:	// GCP
				// The GCP operation takes the single point rather than a list.
				this.mPdcGcpOperation.Mod_Job(this.receiveMeasure_point);
				break;
	        }
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 보기 모드 전환
	 */
	private void setViewMode() {
		try{
	    	this.editMode = false;

	    	this.et_point_name.setEnabled(this.editMode);
        	this.et_input_code_name.setEnabled(this.editMode);
			if(this.data_type == 4) {
				this.et_input_x.setEnabled(this.editMode);
				this.et_input_y.setEnabled(this.editMode);
				this.et_input_z.setEnabled(this.editMode);
			}
        	this.et_input_ant_height.setEnabled(this.editMode);
        	this.et_input_memo.setEnabled(this.editMode);
        	
        	this.lin_bg.setBackgroundResource(R.drawable.bg_sub_menu_popup);
    		// The background change can reset padding, so the 10sp padding is applied again after
    		// it.
    		int padding = (int)this.getResources().getDimension(R.dimen.sp10);
    		this.lin_bg.setPadding(padding, padding, padding, padding);
        	
    		this.et_point_name.setBackgroundResource(R.drawable.bg_edittext);
    		this.et_input_code_name.setBackgroundResource(R.drawable.bg_edittext);
			if(this.data_type == 4) {
	    		this.et_input_x.setBackgroundResource(R.drawable.bg_edittext);
	    		this.et_input_y.setBackgroundResource(R.drawable.bg_edittext);
	    		this.et_input_z.setBackgroundResource(R.drawable.bg_edittext);
			}
    		this.et_input_ant_height.setBackgroundResource(R.drawable.bg_edittext);
    		this.et_input_memo.setBackgroundResource(R.drawable.bg_edittext);
    		
    		tv_popup_title.setText(this.getString(R.string.point_info));
        	btn_mod.setText(R.string.edit);
        	btn_close.setText(R.string.close);
        	
        	//Site photo
        	for(int i = 0; i < this.lin_site_photo.getChildCount(); i++) {
        		View v = lin_site_photo.getChildAt(i);
        		v.setVisibility(View.VISIBLE);
        	}        	
        	
        	if(this.del_btn_array != null){
        		if(this.del_btn_array.size() > 0){
        			for(ImageView v : this.del_btn_array){
        				v.setVisibility(View.GONE);
        			}
        		}
        	}
    	} catch(Exception e){
    		e.printStackTrace();
    	}
      
	}
	
	/**
	 * 화면 수정 모드로 전환
	 */
	private void setEditMode() {
		try{
	    	this.editMode = true;
	    	
	    	this.et_point_name.setEnabled(true);
        	this.et_input_code_name.setEnabled(this.editMode);
			if(this.data_type == 4) {
				this.et_input_x.setEnabled(this.editMode);
				this.et_input_y.setEnabled(this.editMode);
				this.et_input_z.setEnabled(this.editMode);
			}
        	this.et_input_ant_height.setEnabled(this.editMode);
        	this.et_input_memo.setEnabled(this.editMode);
        	
        	this.lin_bg.setBackgroundResource(R.drawable.attribute_box2);
    		int padding = (int)this.getResources().getDimension(R.dimen.sp10);
    		this.lin_bg.setPadding(padding, padding, padding, padding);
    		
    		this.et_point_name.setBackgroundColor(Util.getColor(this.mActivity, R.color.edit_input_box_bg));
    		this.et_input_code_name.setBackgroundColor(Util.getColor(this.mActivity, R.color.edit_input_box_bg));
			if(this.data_type == 4) {
				this.et_input_x.setBackgroundColor(Util.getColor(this.mActivity, R.color.edit_input_box_bg));
				this.et_input_y.setBackgroundColor(Util.getColor(this.mActivity, R.color.edit_input_box_bg));
				this.et_input_z.setBackgroundColor(Util.getColor(this.mActivity, R.color.edit_input_box_bg));
			}
    		this.et_input_ant_height.setBackgroundColor(Util.getColor(this.mActivity, R.color.edit_input_box_bg));
    		this.et_input_memo.setBackgroundColor(Util.getColor(this.mActivity, R.color.edit_input_box_bg));

    		tv_popup_title.setText(this.getString(R.string.point_info) + " ( "+this.mActivity.getString(R.string.edit)+" )");
        	btn_mod.setText(R.string.save);
        	// The cancel label comes from a library's resource class rather than this app's R.
        	btn_close.setText(dji.midware.R.string.cancel);
        	
        	//Site photo
        	if(del_btn_array != null){
        		if(del_btn_array.size() > 0){
        			for(ImageView v : del_btn_array){
        				v.setVisibility(View.VISIBLE);
        			}
        		}
        	}
		} catch(Exception e){
    		e.printStackTrace();		
    	}
	}
	
	/**
	 * 버튼 수신 Listener
	 */
	public View.OnClickListener listener = new OnSingleClickListener() {

		@Override
		public void onSingleClick(View v) {
			int currid = v.getId();

			switch (currid) {
			case R.id.btn_del : 
				actionButtonPointDelete();
				break;
				
			case R.id.btn_mod :
				// The same button first switches to edit mode and on the next press saves.
				if(editMode){
					setMod();
				}else{
					setEditMode();
				}
				break;
			case R.id.btn_close:
				// Close while editing cancels: view mode returns and the name, code, X, Y, Z and
				// antenna height are refilled from receiveMeasure_point.
				if(editMode){
					setViewMode();
					try{
						et_point_name.setText(receiveMeasure_point.getMeasurePointName());

						et_input_code_name.setText(((code) receiveMeasure_point.getCode()).codeName);
						et_input_x.setText(Util.AppPointDecimalString(receiveMeasure_point.getX(), decimal_num));
						et_input_y.setText(Util.AppPointDecimalString(receiveMeasure_point.getY(), decimal_num));
						et_input_z.setText(Util.AppPointDecimalString(receiveMeasure_point.getZ(), decimal_num));
						
						String[] r_data = receiveMeasure_point.printMeasurePointALLArray();
						// The antenna height is taken from field 5 of the point's printed array,
						// as in the other fill paths.
						et_input_ant_height.setText(Util.AppPointDecimalString(Double.parseDouble(r_data[5]), 3));
					}catch(Exception e){
						e.printStackTrace();
					}
				}else{
					// Outside edit mode close dismisses the dialog, which leads to onDestroy and
					// the report to the listener.
					getDialog().dismiss();
				}
				
				
				break;
			}
		}
	};
	
    
	/**
	 * A non-cancelable confirmation whose positive button dispatches on value: 130 and 140 delete
	 * a photo, ACTION_POINT_DEL deletes the point; any other value and the negative button do
	 * nothing.
	 */
	public void alertDialog_show(Context context, String title, String body, String positive, String negative, final int value) throws Exception {
		try{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(body)
			.setTitle(title)
			.setCancelable(false)
			.setOnKeyListener(
					new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {

							// A first press of the search key is consumed so it cannot act on the
							// dialog; repeats and other keys pass on.
							if (keyCode == KeyEvent.KEYCODE_SEARCH
									&& event.getRepeatCount() == 0) {
								return true;
							}
							return false;
						}
					}
			)
			.setPositiveButton(positive,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch(value) {
						case 130:
						case 140:
							alertDialogPositiveAction(value);
							break;
						case ACTION_POINT_DEL: // 삭제
							actionPointDelete();
							break;
						}
					}
				}
			)
			.setNegativeButton(negative,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}
			);
			AlertDialog alert = builder.create();
			alert.show();
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 130 removes a local photo; 140 runs the local removal and then the web removal for the same
	 * thumbnail.
	 */
	private void alertDialogPositiveAction(int value) {
		switch(value) {
		case 130:	// local photo 삭제
			deletePhotoProcess(); 
			break;
		case 140:	// web photo 삭제 
			// deletePhotoProcess resets tmp_img_tag to -1, so the position is saved first and
			// restored for the web step.
			int tag = this.tmp_img_tag;
			deletePhotoProcess();
			this.tmp_img_tag = tag;	// the local step clears the position; the web step needs it too
			deleteWebPhotoProcess();
			break;
		}
	}
	
	/**
	 * 사진 보기(local 및 web)
	 * @param pos
	 */
	private void showPhotoDialog(int pos) {
		// Opens the photo viewer with the server URL stored at pos in photo_url.
		PointPhotoViewPopupDialog ppvp = new PointPhotoViewPopupDialog();
		Bundle args = new Bundle();
		args.putString("photo_url", this.photo_url[pos]);
		ppvp.setArguments(args);
		ppvp.show(this.getFragmentManager(), "");
	}
	
	/**
	 * 포인트 사진 다이얼로그
	 * 
	 * @param pos	: Image tag
	 */
	private void showPhotoDialog(int pos, String this_flag) {
		try{
			
			FragmentManager fg = this.getFragmentManager();
			if(fg.findFragmentByTag(PointPhotoViewPopupDialog.TAG) != null)
				return;
			else{
				PointPhotoViewPopupDialog ppvd = new PointPhotoViewPopupDialog();
				Bundle args = new Bundle();
				
				if(this_flag.equals("SERVER"))
					args.putString("photo_url", URL.HOST_URL + "polaris_data/photo_data/" + this.vec_photo.elementAt(pos).getPhotoName());
				else
					args.putString("local_photo_url", this.vec_photo.elementAt(pos).getLocalUrl());
				
				ppvd.setArguments(args);
				ppvd.show(fg, PointPhotoViewPopupDialog.TAG);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
    /**
     * Adds one thumbnail frame per name in photo_files: an image loaded from the server plus a
     * small cross at its top right that starts a delete.
     */
    protected void viewWebPhoto() {
		try{
	    // Sizes are density-independent: at density 2.0 a thumbnail is 100 px, the cross 50 px,
	    // the outer margin 10 px and the image padding 6 px.
	    float density = this.getResources().getDisplayMetrics().density;
		int photo_padding_height = (int)(3*density);	//이미지와 이미지 주변간의 간격
	    int imagesize = (int)(50*density);
	    
	    int margin = (int)(5*density);
	    int del_image_width = (int)(25*density);
	    int del_image_margin = (int)(2*density);
	    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imagesize, imagesize);
		lp.setMargins(margin, 0, margin, 0);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(imagesize, imagesize);
		
		//x이미지 크기 조절
		FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams(del_image_width, del_image_width);
		lp3.topMargin = lp3.rightMargin = del_image_margin;
		lp3.gravity = Gravity.TOP | Gravity.RIGHT;
		

	    // The limit -1 keeps empty entries, so "a.jpg|b.jpg" gives two names and "a.jpg|" gives
	    // two, the second empty.
	    String[] photo_array = this.photo_files.split("\\|", -1);
	    
	    if(photo_array != null) {
		    this.photo_url = new String[photo_array.length];
	    	for(int i = 0; i < photo_array.length; i++) {
	    		// The tag is the strip's child count before this frame is added, so tags continue
	    		// after any frames already present.
	    		int id =this.lin_site_photo.getChildCount();
	    		
	    		PolaPhotoVO vo = new PolaPhotoVO();
	    		
	    		vo.setPhotoName(photo_array[i]);	    			
	    		
	    		//리니어레이아웃안에 프레임을 새성한다.
	    		FrameLayout fl = new FrameLayout(this.mActivity);
                fl.setTag(id);
	    		
	    		//사진 삭제 버튼을 가진 Layout
	            ImageView tr = new AppCompatImageView(this.mActivity);
                tr.setImageResource(R.drawable.ic_x);
                tr.setPadding(0, 0, 0, 0);
                tr.setTag(id);
                tr.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int position = (int)v.getTag();
                        deletePhoto(position);
                    }
                });
                
                //사진을 보여주기 위한 Layout
                ImageView ivBasicImage = new ImageView(this.mActivity);
                ivBasicImage.setPadding(photo_padding_height, photo_padding_height, photo_padding_height, photo_padding_height);
                ivBasicImage.setTag(id);	//photo tag
                ivBasicImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
	            ivBasicImage.setOnClickListener(new View.OnClickListener() {
	                    @Override
	                    public void onClick(View v) {
	                    	showPhotoDialog((int)((ImageView)v).getTag(), "SERVER");
	                    }
	            });
	            
	            String photo_url_str = URL.HOST_URL + "polaris_data/photo_data/" + vo.getPhotoName();
                // photo_url is indexed by split position, while clicks look photos up by tag; the
                // two agree only when the strip was empty.
                this.photo_url[i] = photo_url_str;
                vo.setUrl(photo_url_str);

    			// The image loader fetches and shows the picture asynchronously with the
    			// application's display options.
    			this.app.getImageLoader().displayImage(photo_url_str, ivBasicImage, this.app.getImageOption());

                fl.addView(ivBasicImage, lp2);
                fl.addView(tr, lp3);
                this.lin_site_photo.addView(fl, lp);
                
                this.vec_photo.add(vo);
	    	}
	    }
		} catch(Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Remembers which thumbnail to delete and asks for confirmation; with server photos enabled
     * the confirm value is 140 (local then web removal), otherwise 130 (local only). The message
     * is the same in both cases.
     */
    private void deletePhoto(int tag_img_position) {
    	try{
	    	this.tmp_img_tag = tag_img_position;
			int msg = 0, ok_value = 0;
			
			if(this.app.getPreferencesManager().getSharedPreferences().getBoolean
					("UPLOAD_PHOTO_ACTIVATION", false)){
				msg = R.string.remove_image_file;
				ok_value = 140;
			}else{
				msg = R.string.remove_image_file;
				ok_value = 130;
			}

	    	this.alertDialog_show(this.mActivity, this.getString(R.string.confirm), 
	    			this.getString(msg), this.getString(R.string.yes), 
	    			this.getString(R.string.no), ok_value);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
	
	// 서버 사진만
	private void deleteWebPhotoProcess() {
		try{
			 // 1. image를 없앤다.
	        this.lin_site_photo.getChildAt(this.tmp_img_tag).setVisibility(View.GONE);
			
			PolaPhotoVO vo = this.vec_photo.elementAt(this.tmp_img_tag);
	       
	        String fileName = vo.getPhotoName();
	        JSONObject obj = new JSONObject();
	        obj.put("photoName", fileName);
	        
	        this.tmp_img_tag = -1;
	        
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Hides the thumbnail at tmp_img_tag and deletes its row from the photo database by the
	 * photo's idx; an invalid position throws and the exception is only printed.
	 */
	private void deletePhotoProcess() {
        try{
            // 1. image를 없앤다.
            this.lin_site_photo.getChildAt(this.tmp_img_tag).setVisibility(View.GONE);
            
            // 2. DB를 update.
            PolaPhotoVO vo = this.vec_photo.elementAt(this.tmp_img_tag);
            PolaPhotoDB.deletePhoto(this.mActivity, vo.getIdx());
            
            this.tmp_img_tag = -1;
            
        }catch(Exception e){
            e.printStackTrace();
        }
    }
	
	/**
	 * 로컬에 저장한 사진보기
	 * 
	 * @param vecs
	 */
	protected void viewLocalPhoto(Vector<PolaPhotoVO> vecs) {
		try{
	    float density = this.getResources().getDisplayMetrics().density;
		int photo_padding_height = (int)(3*density);	//이미지와 이미지 주변간의 간격
	    int imagesize = (int)(50*density);
	    
	    int margin = (int)(5*density);
	    int del_image_width = (int)(25*density);
	    int del_image_margin = (int)(2*density);
	    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imagesize, imagesize);
		lp.setMargins(margin, 0, margin, 0);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(imagesize, imagesize);
		
		//x이미지 크기 조절
		FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams(del_image_width, del_image_width);
		lp3.topMargin = lp3.rightMargin = del_image_margin;
		lp3.gravity = Gravity.TOP | Gravity.RIGHT;
		
		// Frames are tagged by the strip's child count, so with an empty strip the tags run 0, 1,
		// 2 and match positions in vec_photo.
		for(PolaPhotoVO vo : vecs) {
			int id =this.lin_site_photo.getChildCount();
    		
    		//리니어레이아웃안에 프레임을 새성한다.
    		FrameLayout fl = new FrameLayout(this.mActivity);
            fl.setTag(id);
    		
    		//사진 삭제 버튼을 가진 Layout
            ImageView tr = new AppCompatImageView(this.mActivity);
            tr.setImageResource(R.drawable.ic_x);
            tr.setPadding(0, 0, 0, 0);
            tr.setTag(id);
            tr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int)v.getTag();
                    deletePhoto(position);
                }
            });
            
            //사진을 보여주기 위한 Layout
            ImageView ivBasicImage = new ImageView(this.mActivity);
            ivBasicImage.setPadding(photo_padding_height, photo_padding_height, photo_padding_height, photo_padding_height);
            ivBasicImage.setTag(id);	//photo tag
            ivBasicImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ivBasicImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	showPhotoDialog((int)((ImageView)v).getTag(), "LOCAL");
                }
            });
            
            fl.addView(ivBasicImage, lp2);
            fl.addView(tr, lp3);
            this.lin_site_photo.addView(fl, lp);
            
            CameraUtil.loadPhotoLocalPath(ivBasicImage, vo);
            vo.setLocalUrl(AppPath.CameraImagePath + vo.getPhotoName());
            this.vec_photo.add(vo);
		}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 측정및 설계일자 세팅
	 */
	private void setDateText(EditText et, Date date) {
		if(et == null) return;
		if(date == null) return;
		
		try{
			SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			et.setText(mFormat.format(date));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Single callback for every operation object. Only action 10400 is handled; the sub action
	 * code then selects code add (6300), delete, modify or detail read, and a return code of 1
	 * means success and -1 failure.
	 */
	@Override
	public void ariseGenEvent(senderObject sender, String str, int action) {
		Log.i(TAG, "####  str = "+str +", action = "+action);
		
		//Measure point가 포함되어 있을때
		if(action != 10400)
			return;
		
		// When logoutConcurrent returns true for the return code, the event is not processed
		// further.
		if(this.app.logoutConcurrent(sender.getRetCode(), this.mActivity)) return;

		switch(sender.getSubActionCode()) {
		case 6300:	// 코드 추가
			try{
	    		if(sender.getRetCode() == 1){
					String obj_data = sender.getRetMessage(); 
					JSONObject json = new JSONObject(obj_data);
					// The new code's index arrives as the "rs" field of the returned JSON text and
					// is parsed to int.
					String idx = json.getString("rs");
					
					this.selected_code.codeIdx = Integer.parseInt(idx);
					this.receiveMeasure_point.setCodetoMeasure(this.selected_code);
					
					// The new code joins the application's code list so later name lookups find
					// it; messages 40 and 60 go to the application's right handler.
					this.app.getCode_list().add(this.selected_code);
					Handler mHandler = this.app.getRightHandler();
					mHandler.sendEmptyMessage(40);
					mHandler.sendEmptyMessage(60);
					
					// Continues the save that setMod left waiting for the code.
					this.requestModPoint();
				} else if(sender.getRetCode() == -1){
					Util.showToast(this.mActivity, sender.getMessage() + ", retCode = " + sender.getRetCode());
				}
			}catch(Exception e){
				e.printStackTrace();
			}
    		
    		// The progress dialog from setMod is dismissed whatever the outcome, including a JSON
    		// parse failure.
    		this.view_interface.dismissProgressDialog();
			break;
		case 5300:
        case 28300:	// 삭제
        	this.view_interface.dismissProgressDialog();
        	switch(sender.getRetCode()){
        	case 1: 
        		// Marks the delete so that onDestroy reports ACTION_DEL.
        		this.checkDel = true;	//데이터를 삭제한 경우 사용한다.
            	try{
            		Util.showToast(this.mActivity, R.string.complete_delete_data);

            		this.edit_check_flag = true;	//데이터가 삭제되면
            		
            		// Dismissing right away closes the detail dialog on a successful delete, which
            		// triggers onDestroy.
            		this.getDialog().dismiss();
            	}catch(Exception e){
            		e.printStackTrace();
            	}
        		break;

        	case -1:
            	try{
                    Util.showToast(this.mActivity, sender.getMessage() + ", retCode = " + sender.getRetCode());
            	}catch(Exception e){
            		e.printStackTrace();
            	}
        		break;
        	}
        	break;
        	
        case 5500:
        case 9300:
        case 9800:
        case 10400:
        case 11800:
        case 28500:	// 수정
        	switch(sender.getRetCode()){
	    	case 1:
	    		// Marks the save so that onDestroy reports ACTION_MOD; all the modify sub codes
	    		// share this handling.
	    		this.checkMod = true;
	    		
	    		if(sender != null){
					Util.showToast(this.mActivity, R.string.complete_edit);
					
			    	// The printed array is taken before the display and coordinate settings are
			    	// attached, as in the other fill paths.
			    	String[] r_data = this.receiveMeasure_point.printMeasurePointALLArray();
			    	
			    	displayvalue dp = this.app.getCurrentWorkInfo().workDisplay;
					coord temp_coord = this.app.getCurrentWorkInfo().workCoord;
					
					this.receiveMeasure_point.setDisplayValue(dp);
					this.receiveMeasure_point.setWorkCoord(temp_coord);
	    		
					this.et_point_name.setText(this.receiveMeasure_point.getMeasurePointName());
		        	
		        	this.et_input_code_name.setText(((code) this.receiveMeasure_point.getCode()).codeName);
		        	this.et_input_x.setText(Util.AppPointDecimalString(this.receiveMeasure_point.getX(), this.decimal_num));
		        	this.et_input_y.setText(Util.AppPointDecimalString(this.receiveMeasure_point.getY(), this.decimal_num));
		        	this.et_input_z.setText(Util.AppPointDecimalString(this.receiveMeasure_point.getZ(), this.decimal_num));
					this.et_input_ant_height.setText(Util.AppPointDecimalString(Double.parseDouble(r_data[5]), 3));
					this.et_input_geoid_height.setText(Util.AppPointDecimalString(this.receiveMeasure_point.geoid_H, 3));
					// For design points the latitude and longitude are recomputed on a separate
					// point built from the origin X, Y, Z, so the saved point itself is not
					// recalculated here.
					if(this.data_type == 4) {
						measurepoint design_p = new measurepoint();
						design_p.setDisplayValue(dp);
						design_p.setWorkCoord(temp_coord);
						design_p.setX(this.receiveMeasure_point.getOriginX());
						design_p.setY(this.receiveMeasure_point.getOriginY());
						design_p.setZ(this.receiveMeasure_point.getOriginZ());
						design_p.geoid_H = this.receiveMeasure_point.geoid_H;
						design_p.autoCalcByTm();
						design_p.setHeightO(design_p.getOriginHeightO() + design_p.geoid_H);

						this.et_input_lat.setText(Util.AppPointDecimalString(design_p.getLatO(), 7));
			        	this.et_input_lon.setText(Util.AppPointDecimalString(design_p.getLonO(), 7));
			        	this.et_input_lat_dms.setText(TSDispFormat.convertDegreeToDMSFormat(design_p.getOriginLatO()+"", "0.0"));
			        	this.et_input_lon_dms.setText(TSDispFormat.convertDegreeToDMSFormat(design_p.getOriginLonO()+"", "0.0"));
			        	this.et_input_ellip_height.setText(Util.AppPointDecimalString(design_p.getOriginHeightO(), 3));
					} else {
						this.et_input_lat.setText(Util.AppPointDecimalString(this.receiveMeasure_point.getLatO(), 7));
			        	this.et_input_lon.setText(Util.AppPointDecimalString(this.receiveMeasure_point.getLonO(), 7));
			        	this.et_input_lat_dms.setText(TSDispFormat.convertDegreeToDMSFormat(this.receiveMeasure_point.getOriginLatO()+"", "0.0"));
			        	this.et_input_lon_dms.setText(TSDispFormat.convertDegreeToDMSFormat(this.receiveMeasure_point.getOriginLonO()+"", "0.0"));
			        	this.et_input_ellip_height.setText(Util.AppPointDecimalString(this.receiveMeasure_point.getOriginHeightO(), 3));
					}
					
					this.et_input_pdop.setText(r_data[6]);	// PDOP
					this.et_input_rms_h_v.setText("H:"+r_data[7]+" / V:"+r_data[8]);   // H, V
					this.setDateText(this.et_input_reg_date, this.receiveMeasure_point.getDate());
					this.et_input_measure_count.setText(r_data[10].substring(0, r_data[10].lastIndexOf(".")));	// Measure count
					this.et_input_memo.setText(r_data[11]);	// comment
	
					// After a successful save the dialog returns to view mode with the refreshed
					// values.
					this.setViewMode();
	    		}
	    		break;
	    		
	    	case -1:
            	try{
                    Util.showToast(this.mActivity, sender.getMessage() + ", retCode = " + sender.getRetCode());
            	}catch(Exception e){
            		e.printStackTrace();
            	}
	    		break;
    		}
        	break;
        case 5400:
        case 9400:
        case 9900:
        case 10500:
        case 11900:
        case 28400:	// 상세 조회
        	switch(sender.getRetCode()){
        	case 1:
        		try{
        			// The result object is expected to be a Vector of measurepoint; any other type
        			// throws and is only printed.
        			Vector<measurepoint> meas_vector = (Vector<measurepoint>) sender.getRetObject();
        			
        			if(meas_vector != null){
        				if(meas_vector.size() > 0){
        					if(meas_vector.get(0) != null){
        						// Every non-null element fills the fields in turn, so the last one
        						// is the point left shown and edited.
        						for(int i = 0; i < meas_vector.size(); i++){
        							measurepoint meas_p = meas_vector.elementAt(i);
        							if(meas_p != null){
	        							this.receiveMeasure_point = meas_p;
	        							String[] r_data = meas_p.printMeasurePointALLArray();
	        							
	        							displayvalue dp = this.app.getCurrentWorkInfo().workDisplay;
	        							coord temp_coord = this.app.getCurrentWorkInfo().workCoord;
	        							
	        							meas_p.setDisplayValue(dp);
	        							meas_p.setWorkCoord(temp_coord);
	        	            			
	        		            		this.et_point_name.setText(meas_p.getMeasurePointName());
	        		                	this.et_input_code_name.setText(((code) meas_p.getCode()).codeName);
	        		                	
	        		                	measurepoint temp_p = new measurepoint();
			        					temp_p.setDisplayValue(dp);
			        					temp_p.setWorkCoord(temp_coord);
			        					// Types 4 and 5 compute latitude and longitude on a
			        					// separate point from the origin X, Y, Z; other types are
			        					// recalculated in place and their origin latitude,
			        					// longitude and height are copied onto the separate point.
			        					// Either way a geoid height of 0 is looked up first.
			        					if(this.data_type == 4
				              					|| this.data_type == 5) {
			        						if(meas_p.geoid_H == 0) {
			        							meas_p.geoid_H = Util.getGeoidHeight(this.mActivity, meas_p);
			        						}
			        						meas_p.autoCalcByOneNoCalib();
			        						temp_p.setX(meas_p.getOriginX());
			        						temp_p.setY(meas_p.getOriginY());
			        						temp_p.setZ(meas_p.getOriginZ());
			        						temp_p.geoid_H = meas_p.geoid_H;
			        						temp_p.autoCalcByTm();
			        						temp_p.setHeightO(temp_p.getOriginHeightO() + temp_p.geoid_H);
		        	                	} else {
		        	                		if(meas_p.geoid_H == 0) {
			        							meas_p.geoid_H = Util.getGeoidHeight(this.mActivity, meas_p);
			        						}
		        	                		meas_p.autoCalcByOne();
		        	                		
		        	                		temp_p.setLatO(meas_p.getOriginLatO());
		        	                		temp_p.setLonO(meas_p.getOriginLonO());
		        	                		temp_p.setHeightO(meas_p.getOriginHeightO());
		        	                	}
	        		                	this.et_input_x.setText(Util.AppPointDecimalString(meas_p.getX(), this.decimal_num));
	        		                	this.et_input_y.setText(Util.AppPointDecimalString(meas_p.getY(), this.decimal_num));
	        		                	this.et_input_z.setText(Util.AppPointDecimalString(meas_p.getZ(), this.decimal_num));
	        							this.et_input_ant_height.setText(Util.AppPointDecimalString(Double.parseDouble(r_data[5]), 3));
	        		                	this.et_input_geoid_height.setText(Util.AppPointDecimalString(meas_p.geoid_H, 3));
	        		                	this.et_input_lat.setText(Util.AppPointDecimalString(temp_p.getLatO(), 7));
	        		                	this.et_input_lon.setText(Util.AppPointDecimalString(temp_p.getLonO(), 7));
	        		                	this.et_input_lat_dms.setText(TSDispFormat.convertDegreeToDMSFormat(meas_p.getOriginLatO()+"", "0.0"));
	        		                	this.et_input_lon_dms.setText(TSDispFormat.convertDegreeToDMSFormat(meas_p.getOriginLonO()+"", "0.0"));
	        		                	this.et_input_ellip_height.setText(Util.AppPointDecimalString(temp_p.getOriginHeightO(), 3));
	        		                	this.et_input_pdop.setText(r_data[6]);	// PDOP
	        		                	this.et_input_rms_h_v.setText("H:"+r_data[7]+" / V:"+r_data[8]);	// H, V
	        		                	this.setDateText(this.et_input_reg_date, meas_p.getDate());
	        		                	this.et_input_measure_count.setText(r_data[10].substring(0, r_data[10].lastIndexOf(".")));	// Measure count
	        		                	this.et_input_memo.setText(r_data[11]);	// comment
	        		                	
	        		                	//photo
	        		                	if(this.app.getPreferencesManager().getSharedPreferences().getBoolean("UPLOAD_PHOTO_ACTIVATION", false)){	// 서버 사용
			        		            	this.photo_files = meas_p.getMpPicUrl();

			        		            	if(!this.photo_files.equals("") ){
			        		        			this.lin_site_photo.setVisibility(View.VISIBLE);
			        		            		this.viewWebPhoto();
			        		            	} else {
			        		        			this.lin_site_photo.setVisibility(View.GONE);
			        		            	}
			        		            } else {	// local 사용
			                				Vector<PolaPhotoVO> vec_photos = PolaPhotoDB.selectForOne(this.app, this.app.getCurrentWorkInfo().workIndex, 600, this.getArguments().getInt("index"));
			                				
			                				if(vec_photos.size() > 0){
				                				this.lin_site_photo.setVisibility(View.VISIBLE);
			                					this.viewLocalPhoto(vec_photos);
			                				}        
			                				else
			                					this.lin_site_photo.setVisibility(View.GONE);
			        		            }
        							}
        						}
        					}
    					}
    				}
        		} catch(Exception e) {
        			e.printStackTrace();
        		}
        		break;
        	case -1:
            	try{
                    Util.showToast(this.mActivity, sender.getMessage() + ", retCode = " + sender.getRetCode());
            	}catch(Exception e){
            		e.printStackTrace();
            	}
        		break;
        	}
    		break;
		}
	}
}
