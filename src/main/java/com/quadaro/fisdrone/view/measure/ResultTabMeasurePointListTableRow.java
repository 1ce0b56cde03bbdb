/*
 * Builds one row of a measured-point table, either a header row through the first constructor or a
 * data row for one measurepoint through the second. The integer type picks the columns: type 5
 * shows IP kind, station name and stacked X/Y/Z and hides the checkbox, while every other type
 * shows checkbox, name, stacked X/Y/Z and code sign. Both builders add their columns in matching
 * order with the same weight params, so header and data columns line up in the table. Clicks on
 * the header checkbox or on a data row are posted to the supplied Handler as a Message whose
 * Bundle says which view fired.
 */
package com.quadaro.fisdrone.view.measure;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.magnetlib.type.code;
import com.quadaro.polarisms.R;

public class ResultTabMeasurePointListTableRow extends TableRow {

	/**
	 * Column params: a width of 0 with a weight shares the row width by ratio, so for type 5 the
	 * IP, name and XYZ columns split what is left after the wrap-content checkbox 0.5 : 0.8 : 1.5.
	 */
	TableRow.LayoutParams param					= new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,	LayoutParams.MATCH_PARENT);
	TableRow.LayoutParams param0				= new TableRow.LayoutParams(0,	LayoutParams.MATCH_PARENT, 0.5f);
	TableRow.LayoutParams param1				= new TableRow.LayoutParams(0,	LayoutParams.MATCH_PARENT, 0.8f);
	TableRow.LayoutParams param2				= new TableRow.LayoutParams(0,	LayoutParams.MATCH_PARENT, 1.5f);
	TableRow.LayoutParams param3				= new TableRow.LayoutParams(0,	LayoutParams.MATCH_PARENT, 0.4f);
	/**
	 * Height 0 with weight 1 gives X, Y and Z equal thirds of the vertical coordinate block.
	 */
	TableRow.LayoutParams param_h				= new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,	0, 1.0f);
	TableRow.LayoutParams param_h1				= new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
	TableRow.LayoutParams param_h2				= new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
	
	/**
	 * Weights for the non-type-5 layout: name 0.6, XYZ 1.0 and code 0.4 (param3), so out of a
	 * total of 2.0 the columns get 30%, 50% and 20% of the free width.
	 */
	TableRow.LayoutParams param_1				= new TableRow.LayoutParams(0,	LayoutParams.MATCH_PARENT, 0.6f);
	TableRow.LayoutParams param_2				= new TableRow.LayoutParams(0,	LayoutParams.MATCH_PARENT, 1.0f);
	
	/**
	 * View IDs that the shared click listener switches on; the same value is sent to the handler
	 * under the "view" key.
	 */
	public static final int VIEW_CHECKBOX = 100;
	public static final int MENU_CHECKBOX = 200;
	public static final int VIEW_POINT_TEXT = 300;
	
	/** 입력타입 */
	int data_type = 0;
	
	/** 포지션 */
	int position = -1;
	
	/** measurepoint 클래스의 객체 */
	private measurepoint m_point = null;
	
	/**
	 * Receives the click messages; the listener calls obtainMessage on it without a null check, so
	 * it must be non-null before any click.
	 */
	Handler handler = null;
	
	/** 유저 선택 */
	private CheckBox ckb_select = null;
	
	private TextView tv_ip = null;
	
	private TextView tv_stk_name = null;
	
	private TextView tv_broken = null;
	
	private TextView tv_xyz = null;
	
	private TextView tv_x = null;
	
	private TextView tv_y = null;
	
	private TextView tv_z = null;
	
	private TextView tv_code = null;
	
	/**
	 * Vertical block holding X, Y and Z in data rows; header rows never create it.
	 */
	private LinearLayout lin_xyz					= null;
	
	/**
	 * Cached display strings filled by setDataView and returned by the getters; header rows keep
	 * these defaults.
	 */
	String stk_name 	= "";
	String broken 		= "-";
    String x			= "";
    String y			= "";
    String z			= "";
	
	/**
	 * <pre>
	 * 메뉴(헤더) ROW 생성
	 * </pre>
	 * @param context
	 */
	public ResultTabMeasurePointListTableRow(Context context, Handler handler, int dType) {
		super(context);
		// The type must be stored before setMenuView runs, because that method switches on it.
		data_type = dType;
		this.handler = handler;
		
		setGravity(Gravity.CENTER);
		
		setShowDividers(SHOW_DIVIDER_MIDDLE);
		setDividerDrawable(Util.getDrawable(getContext(), R.drawable.color_black));
		
		// The listener field is already set here, since field initializers run before the
		// constructor body.
		setMenuView(context);
	}
	
	/**
	 * <pre>
	 * 데이타 ROW 생성
	 * </pre>
	 * @param context
	 * @param point measurepoint 클래스
	 * @param position 포지션
	 */
	public ResultTabMeasurePointListTableRow(Context context, measurepoint point, int position, Handler handler, int dType) {
		super(context);
		data_type = dType;
		this.m_point = point;
		this.handler = handler;
		this.position = position;
		
		// Giving the whole row this ID is how the shared listener recognises a row click.
		this.setId(VIEW_POINT_TEXT);
		
		setGravity(Gravity.CENTER_HORIZONTAL);
		
		setShowDividers(SHOW_DIVIDER_MIDDLE);
		setDividerDrawable(Util.getDrawable(getContext(), R.drawable.color_black));
		
		// The selector background gives press feedback to the row, and clicks on it go to the
		// shared listener.
		this.setBackgroundResource(R.drawable.table_content_click);
		this.setOnClickListener(listener);
		
		setDataView(context);
	}
	
	/**
	 * <pre>
	 * 각 ROW의 메뉴 뷰 설정 작업이다.
	 * </pre>
	 * @param context
	 */
	private void setMenuView(Context context){
		ckb_select 	= new CheckBox(context);
		tv_ip 		= new TextView(context);
		tv_stk_name = new TextView(context);
		tv_broken 	= new TextView(context);
		tv_x 		= new TextView(context);
		tv_y 		= new TextView(context);
		tv_z 		= new TextView(context);
		tv_xyz 		= new TextView(context);
		tv_code 	= new TextView(context);
		
		ckb_select.setChecked(false);
		// Only the header checkbox gets an ID and the listener; its click reports the new checked
		// state to the handler.
		ckb_select.setId(MENU_CHECKBOX);
		ckb_select.setGravity(Gravity.CENTER);
		ckb_select.setOnClickListener(listener);
		ckb_select.setPadding(0, (int)getResources().getDimension(R.dimen.sp5), 0, (int)getResources().getDimension(R.dimen.sp5));
		
		tv_ip.setGravity(Gravity.CENTER);
		tv_stk_name.setGravity(Gravity.CENTER);
		tv_broken.setGravity(Gravity.CENTER);
		tv_x.setGravity(Gravity.CENTER);
		tv_y.setGravity(Gravity.CENTER);
		tv_z.setGravity(Gravity.CENTER);
		tv_xyz.setGravity(Gravity.CENTER);
		tv_code.setGravity(Gravity.CENTER);
		
		// Picks header labels and visibility per type; cases 3 and 4 share one branch, and type 5
		// switches to IP and station labels and hides the checkbox.
		switch(data_type){
		case 1 : 
			tv_stk_name.setText(R.string.point_name);
			tv_broken.setText(R.string.broken);
			tv_x.setText(R.string.x);
			tv_y.setText(R.string.y);
			tv_xyz.setText(R.string.x_y_z);
			tv_ip.setVisibility(View.GONE);
			tv_broken.setVisibility(View.GONE);
			tv_z.setVisibility(View.GONE);
			break;
		case 2 : 
			tv_stk_name.setText(R.string.point_name);
			tv_x.setText(R.string.x);
			tv_y.setText(R.string.y);
			tv_z.setText(R.string.z);
			tv_xyz.setText(R.string.x_y_z);
			tv_ip.setVisibility(View.GONE);
			tv_broken.setVisibility(View.GONE);
			tv_z.setVisibility(View.VISIBLE);
			break;
		case 3 : 
		case 4 : 
			tv_stk_name.setText(R.string.point_name);
			tv_x.setText(R.string.x);
			tv_y.setText(R.string.y);
			tv_z.setText(R.string.z);
			tv_xyz.setText(R.string.x_y_z);
			tv_ip.setVisibility(View.GONE);
			tv_broken.setVisibility(View.GONE);
			tv_z.setVisibility(View.VISIBLE);
			break;
		case 5 :
			tv_ip.setText(context.getString(R.string.ip));
			tv_stk_name.setText(context.getString(R.string.stn));
			tv_broken.setText(context.getString(R.string.broken));
			tv_x.setText(context.getString(R.string.x));
			tv_y.setText(context.getString(R.string.y));
			tv_z.setText(context.getString(R.string.z));
			tv_xyz.setText(R.string.x_y_z);
			tv_ip.setVisibility(View.VISIBLE);
			tv_broken.setVisibility(View.VISIBLE);
			tv_z.setVisibility(View.VISIBLE);
			ckb_select.setVisibility(View.GONE);
			break;
		default :
			tv_stk_name.setText(R.string.point_name);
			tv_x.setText(R.string.x);
			tv_y.setText(R.string.y);
			tv_xyz.setText(R.string.x_y_z);
			tv_ip.setVisibility(View.GONE);
			tv_broken.setVisibility(View.GONE);
			tv_z.setVisibility(View.GONE);
			break;
		}
		
		tv_code.setText(R.string.code);
		
		// The setTextAppearance(int) overload exists only from API 23 (M); older devices need the
		// Context overload.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			tv_ip.setTextAppearance(context, R.style.common_table_menu_text_style);
			tv_stk_name.setTextAppearance(context, R.style.common_table_menu_text_style);
			tv_broken.setTextAppearance(context, R.style.common_table_menu_text_style);
			tv_x.setTextAppearance(context, R.style.common_table_menu_text_style);
			tv_y.setTextAppearance(context, R.style.common_table_menu_text_style);
			tv_z.setTextAppearance(context, R.style.common_table_menu_text_style);
			tv_xyz.setTextAppearance(context, R.style.common_table_menu_text_style);
			tv_code.setTextAppearance(context, R.style.common_table_menu_text_style);
		} else {
			tv_ip.setTextAppearance(R.style.common_table_menu_text_style);
			tv_stk_name.setTextAppearance(R.style.common_table_menu_text_style);
			tv_broken.setTextAppearance(R.style.common_table_menu_text_style);
			tv_x.setTextAppearance(R.style.common_table_menu_text_style);
			tv_y.setTextAppearance(R.style.common_table_menu_text_style);
			tv_z.setTextAppearance(R.style.common_table_menu_text_style);
			tv_xyz.setTextAppearance(R.style.common_table_menu_text_style);
			tv_code.setTextAppearance(R.style.common_table_menu_text_style);
		}
		
		// This column order must match the order in setDataView, or header labels sit over the
		// wrong data columns.
		if (data_type == 5) {
			addView(ckb_select, param);
			addView(tv_ip, param0);
			addView(tv_stk_name, param1);
			addView(tv_xyz, param2);
		} else {
			addView(ckb_select, param);
			addView(tv_stk_name, param_1);
			addView(tv_xyz, param_2);
			addView(tv_code, param3);
		}
	}
	
	/**
	 * <pre>
	 * 각 ROW의 데이타 뷰 설정 작업이다.
	 * </pre>
	 */
	private void setDataView(Context context){
		// Data rows create no tv_xyz; their coordinates go into the lin_xyz block built below.
		ckb_select 	= new CheckBox(context);
		tv_ip 		= new TextView(context);
		tv_stk_name = new TextView(context);
		tv_broken 	= new TextView(context);
		tv_x 		= new TextView(context);
		tv_y 		= new TextView(context);
		tv_z 		= new TextView(context);
		tv_code 	= new TextView(context);
		
		ckb_select.setChecked(false);
		ckb_select.setGravity(Gravity.CENTER);
		ckb_select.setPadding(0, (int)getResources().getDimension(R.dimen.sp5), 0, (int)getResources().getDimension(R.dimen.sp5));
		
		tv_ip.setGravity(Gravity.CENTER);
		tv_broken.setGravity(Gravity.CENTER);
		// Right-aligned coordinates keep the digits of values with the same decimal count in line.
		tv_x.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		tv_y.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		tv_z.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		tv_code.setGravity(Gravity.CENTER);
		
		// m_point must be non-null here, because every field is read from it without a check.
		stk_name = m_point.getMeasurePointName();
		broken = m_point.getMeasurePointSecondName();
		// The context must be the SmartMGApplication itself, or the cast throws
		// ClassCastException; the decimal count comes from the current work's coordinate format
		// and is applied to X, Y and Z alike.
		int decm_format = Util.decimal2Num((((SmartMGApplication) context).getCurrentWorkInfo().workDisplay.coordFormat));
        x = Util.AppPointDecimalString(m_point.getX(), decm_format);
        y = Util.AppPointDecimalString(m_point.getY(), decm_format);
        z = Util.AppPointDecimalString(m_point.getZ(), decm_format);
        
        // Sets data text per type; every branch shows Z, while IP kind and the second name are
        // shown only for type 5.
        switch(data_type){
        case 1 : 
        	tv_stk_name.setText(stk_name);
        	tv_broken.setText(broken);
        	tv_x.setText(x);
        	tv_y.setText(y);
        	tv_z.setText(z);
        	tv_ip.setVisibility(View.GONE);
		    tv_broken.setVisibility(View.GONE);
		    tv_z.setVisibility(View.VISIBLE);
        	break;
        case 2 : 
        	tv_stk_name.setText(stk_name);
        	tv_x.setText(x);
        	tv_y.setText(y);
        	tv_z.setText(z);
        	tv_ip.setVisibility(View.GONE);
		    tv_broken.setVisibility(View.GONE);
		    tv_z.setVisibility(View.VISIBLE);
        	break;
        case 3 : 
        case 4 : 
        	tv_stk_name.setText(stk_name);
        	tv_x.setText(x);
        	tv_y.setText(y);
        	tv_z.setText(z);
        	tv_ip.setVisibility(View.GONE);
		    tv_broken.setVisibility(View.GONE);
		    tv_z.setVisibility(View.VISIBLE);
        	break;
        case 5 : 
        	tv_ip.setText(m_point.getMeasurePointIpKind());
        	String tmp_stk = stk_name;
        	// Builds a two-line station label from the name's sign: "-12" becomes "stn-" over
        	// "12", and any other name, such as "12", becomes "stn+" over "12".
        	if(stk_name.startsWith("-")){
        		tmp_stk = "stn-\n"+tmp_stk.substring(1);
        	}else{
        		tmp_stk = "stn+\n" + stk_name;
        	}
        	tv_stk_name.setText(tmp_stk);
        	tv_broken.setText(broken);
        	tv_x.setText(x);
        	tv_y.setText(y);
        	tv_z.setText(z);
        	tv_ip.setVisibility(View.VISIBLE);
		    tv_broken.setVisibility(View.VISIBLE);
		    tv_z.setVisibility(View.VISIBLE);
        	ckb_select.setVisibility(View.GONE);
        	break;
        default : 
        	tv_stk_name.setText(stk_name);
        	tv_x.setText(x);
        	tv_y.setText(y);
        	tv_z.setText(z);
        	tv_ip.setVisibility(View.GONE);
		    tv_broken.setVisibility(View.GONE);
		    tv_z.setVisibility(View.VISIBLE);
        	break;
        }
		
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			tv_ip.setTextAppearance(context, R.style.common_table_contents_text_style);
			tv_broken.setTextAppearance(context, R.style.common_table_contents_text_style);
			tv_x.setTextAppearance(context, R.style.common_table_contents_text_style);
			tv_y.setTextAppearance(context, R.style.common_table_contents_text_style);
			tv_z.setTextAppearance(context, R.style.common_table_contents_text_style);
			tv_code.setTextAppearance(context, R.style.common_table_contents_text_style);
		} else {
			tv_ip.setTextAppearance(R.style.common_table_contents_text_style);
			tv_broken.setTextAppearance(R.style.common_table_contents_text_style);
			tv_x.setTextAppearance(R.style.common_table_contents_text_style);
			tv_y.setTextAppearance(R.style.common_table_contents_text_style);
			tv_z.setTextAppearance(R.style.common_table_contents_text_style);
			tv_code.setTextAppearance(R.style.common_table_contents_text_style);
		}
		
		if (data_type == 5) {
			tv_x.setPadding(0, 0, (int)getResources().getDimension(R.dimen.sp10), 0);
			tv_y.setPadding(0, 0, (int)getResources().getDimension(R.dimen.sp10), 0);
			tv_z.setPadding(0, 0, (int)getResources().getDimension(R.dimen.sp10), 0);
		} else {
			tv_x.setPadding(0, 0, (int)getResources().getDimension(R.dimen.sp10), 0);
			tv_y.setPadding(0, 0, (int)getResources().getDimension(R.dimen.sp10), 0);
			tv_z.setPadding(0, 0, (int)getResources().getDimension(R.dimen.sp10), 0);
		}
		
		// When the point has no code, tv_code keeps empty text; otherwise it shows the code's
		// sign.
		code c = null;
		if(m_point.getCode() != null){
			c = (code)m_point.getCode();
		}
		
		
		if(c != null){
			tv_code.setText(c.codeSign);
    	}
		
        
        tv_stk_name.setText(m_point.getMeasurePointName());
        
        // A second line under the name shows the point's line name when there is one.
        TextView tv_line_name = new TextView(context);
        
        
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			tv_stk_name.setTextAppearance(context, R.style.common_table_contents_text_style);
			tv_line_name.setTextAppearance(context, R.style.line_name_text_style);
		} else {
			tv_stk_name.setTextAppearance(R.style.common_table_contents_text_style);
			tv_line_name.setTextAppearance(R.style.line_name_text_style);
		}
        
        // getLine() must be non-null because trim is called on it; a non-blank line such as "L1"
        // pushes the name down and shows "(L1)" under it, while a blank one hides the view and
        // centres the name.
        if(!TextUtils.isEmpty(m_point.getLine().trim())){
        	tv_stk_name.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        	tv_line_name.setGravity(Gravity.TOP | Gravity.CENTER);
        	tv_line_name.setText("("+m_point.getLine().trim()+")");
        	tv_line_name.setVisibility(View.VISIBLE);
		}else{
			tv_stk_name.setGravity(Gravity.CENTER);
			tv_line_name.setGravity(Gravity.CENTER);
			tv_line_name.setVisibility(View.GONE);
		}
        
        // Stacks name and line name so they fill the single name column.
        LinearLayout line_name_lin = new LinearLayout(context);
        
        line_name_lin.setOrientation(LinearLayout.VERTICAL);
        line_name_lin.setGravity(Gravity.CENTER);

		line_name_lin.addView(tv_stk_name, param_h1);
		line_name_lin.addView(tv_line_name, param_h2);

		// Stacks X, Y and Z with black dividers between them, each getting an equal share of the
		// height through param_h.
		lin_xyz = new LinearLayout(context);

		lin_xyz.setOrientation(LinearLayout.VERTICAL);
		lin_xyz.setGravity(android.view.Gravity.CENTER);

		lin_xyz.setShowDividers(SHOW_DIVIDER_MIDDLE);
		lin_xyz.setDividerDrawable(Util.getDrawable(getContext(), R.drawable.color_black));
		lin_xyz.setBackgroundResource(R.drawable.table_content_click);

		lin_xyz.addView(tv_x, param_h);
		lin_xyz.addView(tv_y, param_h);
		lin_xyz.addView(tv_z, param_h);

		// Same column order as the header row built in setMenuView.
		if (data_type == 5) {
			addView(ckb_select, param);
			addView(tv_ip, param0);
			addView(line_name_lin, param1);
			addView(lin_xyz, param2);
		} else {
			addView(ckb_select, param);
			addView(line_name_lin, param_1);
			addView(lin_xyz, param_2);
			addView(tv_code, param3);
		}
	}
	
	/** 체크박스의 선택값 세팅 */
	public void setChecked(boolean ckb){
		// Setting the state in code does not call the click listener, so no handler message is
		// sent.
		ckb_select.setChecked(ckb);
	}
	
	/** 체크박스의 선택값 리턴 */
	public boolean getChecked(){
		// Used by the owner to read each row's selection; the data-row checkbox has no listener,
		// so its changes are never reported.
		return ckb_select.isChecked();
	}
	
	/** 포인트 객체 리턴 */
	public measurepoint getMeasurePoint(){
		// Null for header rows.
		return m_point;
	}

	/**
	 * These getters return the strings cached in setDataView; a header row returns "" for name and
	 * coordinates and "-" for broken.
	 */
	public String getStk_name(){
		return stk_name;
	}

	public String getBroken(){
		return broken;
	}

	public String getXinfo(){
		return x;
	}

	public String getYinfo(){
		return y;
	}
	public String getZinfo(){
		return z;
	}
	
	/**
	 * One instance serves both the header checkbox and data rows, told apart by view ID; any other
	 * ID sends nothing.
	 */
	public View.OnClickListener listener = new OnSingleClickListener(){
        @Override
        public void onSingleClick(View v) {
        	Message msg = handler.obtainMessage();
    		Bundle bu = new Bundle();
    		switch(v.getId()){
    		case ResultTabMeasurePointListTableRow.MENU_CHECKBOX :
    			bu.putInt("view", ResultTabMeasurePointListTableRow.MENU_CHECKBOX);
    			// The checked state is stored under the key "200", the ID turned to text; CheckBox
    			// toggles before calling the listener, so this is the state after the click.
    			bu.putBoolean(String.valueOf(ResultTabMeasurePointListTableRow.MENU_CHECKBOX), ckb_select.isChecked());
    			msg.setData(bu);
    			handler.sendMessage(msg);
    			break;
    		case ResultTabMeasurePointListTableRow.VIEW_POINT_TEXT :
    			bu.putInt("view", ResultTabMeasurePointListTableRow.VIEW_POINT_TEXT);
    			// Sends both the row position in the list and the point's own index, so the
    			// receiver can use either.
    			bu.putInt("pos", position);
				bu.putInt("index", m_point.getPointIndex());
    			msg.setData(bu);
    			handler.sendMessage(msg);
    			break;
    		}
        }
    };
	
}
