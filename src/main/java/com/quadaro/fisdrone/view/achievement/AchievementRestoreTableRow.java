/*
 * Builds one row of the restore table in code, in one of two forms. The two-argument constructor
 * makes the header with a point-name caption and an X/Y/Z caption. The five-argument constructor
 * makes a clickable data row for one measurepoint, with X, Y and Z stacked in one cell. Clicks go
 * to a shared listener that packs a Bundle into a Message for the handler passed in. The formatted
 * name and coordinates are kept in fields, so the getters return the displayed text.
 */
package com.quadaro.fisdrone.view.achievement;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.quadaro.polarisms.R;

public class AchievementRestoreTableRow extends TableRow{
	
	/**
	 * Ids set on the header checkbox and on a data row, so the listener can tell which one was
	 * clicked.
	 */
	public static final int VIEW_CHECKBOX = 100;
	public static final int MENU_CHECKBOX = 200;
	public static final int VIEW_POINT_TEXT = 300;
	
	/**
	 * param takes natural width, while param1 and param2 split the remaining width 0.6 to 1, so
	 * the name cell gets 0.6/1.6 = 37.5% and the coordinate cell 62.5%. param3 gives each of the
	 * three coordinate lines an equal share of the cell height.
	 */
	TableRow.LayoutParams param = new TableRow.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	TableRow.LayoutParams param1 = new TableRow.LayoutParams (0, LayoutParams.MATCH_PARENT, 0.6f);
	TableRow.LayoutParams param2 = new TableRow.LayoutParams (0, LayoutParams.MATCH_PARENT, 1f);
	TableRow.LayoutParams param3 = new TableRow.LayoutParams (LayoutParams.MATCH_PARENT, 0, 1f);
	
	
	int data_type = 0;
	/**
	 * Index of the point in the reply list, set by the data constructor; it stays -1 in the header
	 * row.
	 */
	int position = -1;
	
	
	Handler handler = null;

	/**
	 * Null in the header row, where getMeasurepoint then returns null.
	 */
	private measurepoint m_point = null;
    private CheckBox ckb_select = null;
    private TextView tv_point_name = null;
    private TextView tv_xyz = null;
    private TextView tv_x = null;
    private TextView tv_y = null;
    private TextView tv_z = null;
    private LinearLayout lin_xyz = null;
    /**
     * Formatted text shown in a data row and cached for the getters; these stay empty in the
     * header row.
     */
    String point_name = "";
    String x = "";
    String y = "";
    String z = "";
	
	/**
	 * Header constructor: centred cells with black dividers between them.
	 */
	public AchievementRestoreTableRow(Context context, Handler h) {
		super(context);
		
		handler = h;
		setGravity(Gravity.CENTER);
		setShowDividers(TableRow.SHOW_DIVIDER_MIDDLE);
		setDividerDrawable(Util.getDrawable(getContext(),R.drawable.color_black));
		setMenuView(context);
	}
	
	public AchievementRestoreTableRow(Context context, measurepoint point, int pos, Handler h, int type) {
		super(context);
		
		data_type = type;
		m_point = point;
		handler = h;

		position = pos;
		// Giving the row the id VIEW_POINT_TEXT routes its clicks to that branch of the listener.
		this.setId(VIEW_POINT_TEXT);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setShowDividers(TableRow.SHOW_DIVIDER_MIDDLE);
		setDividerDrawable(Util.getDrawable(getContext(),R.drawable.color_black));
		setBackgroundResource(R.drawable.table_content_click);
		setOnClickListener(listener);
		// m_point and data_type must be set before this call, because setDataView reads both.
		setDataView(context);
	}
    
    public OnClickListener listener = new OnSingleClickListener()
    {
        @Override
        public void onSingleClick(View view){
        	Message msg = handler.obtainMessage();
        	Bundle bd = new Bundle();

        	// Dispatches on the clicked view's id; any other id sends nothing.
        	switch(view.getId())
        	{
        		case MENU_CHECKBOX:
        			// A header checkbox click sends flag MENU_CHECKBOX and the checked state under
        			// the key "200".
        			bd.putInt("flag", MENU_CHECKBOX);
        			bd.putBoolean(String.valueOf(MENU_CHECKBOX), ckb_select.isChecked());
                    msg.setData(bd);
					handler.sendMessage(msg);
        			
        			break;

				case VIEW_POINT_TEXT:

                    // A data row click sends its list position and its measurepoint's point index.
                    bd.putInt("view", VIEW_POINT_TEXT);
                    bd.putInt("pos", position);

                    bd.putInt("index", m_point.getPointIndex());
                    msg.setData(bd);

                    handler.sendMessage(msg);
                    break;
        	}
        }
    };
	
	/** 메뉴 레이아웃 **/
	private void setMenuView(Context context)
	{
        ckb_select = new CheckBox(context);
        tv_point_name = new TextView(context);
        tv_x = new TextView(context);
        tv_y = new TextView(context);
        tv_z = new TextView(context);
        tv_xyz = new TextView(context);
        
        ckb_select.setChecked(false);
        ckb_select.setId(MENU_CHECKBOX);
        ckb_select.setGravity(Gravity.CENTER);
        ckb_select.setOnClickListener(listener);
        ckb_select.setPadding(0, (int)getResources().getDimension(R.dimen.sp5), 0, (int)getResources().getDimension(R.dimen.sp5));
        
        tv_point_name.setGravity(Gravity.CENTER);
        tv_x.setGravity(Gravity.CENTER);
        tv_y.setGravity(Gravity.CENTER);
        tv_z.setGravity(Gravity.CENTER);
        tv_xyz.setGravity(Gravity.CENTER);

        // 불필요한 항목 감춤
        ckb_select.setVisibility(View.GONE);
        
        // Below API 23 the context-taking form of setTextAppearance is used; from API 23 on, the
        // single-argument form.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
	        tv_point_name.setTextAppearance(context, R.style.common_table_menu_text_style);
	        tv_x.setTextAppearance(context, R.style.common_table_menu_text_style);
	        tv_y.setTextAppearance(context, R.style.common_table_menu_text_style);
	        tv_z.setTextAppearance(context, R.style.common_table_menu_text_style);
	        tv_xyz.setTextAppearance(context, R.style.common_table_menu_text_style);
        }
        else
        {
            tv_point_name.setTextAppearance(R.style.common_table_menu_text_style);
            tv_x.setTextAppearance(R.style.common_table_menu_text_style);
            tv_y.setTextAppearance(R.style.common_table_menu_text_style);
            tv_xyz.setTextAppearance(context, R.style.common_table_menu_text_style);
        }

        tv_point_name.setText(R.string.point_name);
        tv_xyz.setText(R.string.x_y_z);

        // The header adds only the checkbox, the name caption and the X/Y/Z caption, in that
        // order.
        addView(ckb_select, param);
        addView(tv_point_name, param1);
        addView(tv_xyz, param2);
	}
	
    /** 데이터 레이아웃 **/
	private void setDataView(Context context)
	{
        ckb_select = new CheckBox(context);
        tv_point_name = new TextView(context);
        tv_x = new TextView(context);
        tv_y = new TextView(context);
        tv_z = new TextView(context);
                
        ckb_select.setChecked(false);
        // In data rows the checkbox cannot be clicked and gets no listener, so only the whole row
        // reacts.
        ckb_select.setClickable(false);
        ckb_select.setGravity(Gravity.CENTER);
        ckb_select.setPadding(0, (int)getResources().getDimension(R.dimen.sp5), 0, (int)getResources().getDimension(R.dimen.sp5));

        // 불필요한 항목 감춤
        ckb_select.setVisibility(View.GONE);
        
        tv_point_name.setGravity(Gravity.CENTER);
        // Coordinates are right-aligned and vertically centred, with sp20 of padding on the right.
        tv_x.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        tv_y.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        tv_z.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        tv_x.setPadding(0, 0, (int)getResources().getDimension(R.dimen.sp20), 0);
        tv_y.setPadding(0, 0, (int)getResources().getDimension(R.dimen.sp20), 0);
        tv_z.setPadding(0, 0, (int)getResources().getDimension(R.dimen.sp20), 0);
        

        // 불필요한 항목 감춤
        ckb_select.setVisibility(View.GONE);
        
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
	        tv_point_name.setTextAppearance(context, R.style.common_table_contents_text_style);
	        tv_x.setTextAppearance(context, R.style.common_table_contents_text_style);
	        tv_y.setTextAppearance(context, R.style.common_table_contents_text_style);
	        tv_z.setTextAppearance(context, R.style.common_table_contents_text_style);
        }
        else
        {
            tv_point_name.setTextAppearance(R.style.common_table_contents_text_style);
            tv_x.setTextAppearance(R.style.common_table_contents_text_style);
            tv_y.setTextAppearance(R.style.common_table_contents_text_style);
            tv_z.setTextAppearance(context, R.style.common_table_contents_text_style);
        }
        
    	if(data_type == 1) {
	        point_name = m_point.getMeasurePointName();
    	}
    	else {
    		point_name = m_point.getMeasurePointName();
    	}
		
		// The number of decimals comes from the current work's coordFormat via Util.decimal2Num.
		// The context must be the SmartMGApplication itself, which holds because the fragment
		// passes getApplicationContext().
		int nDigit = Util.decimal2Num( ((SmartMGApplication)context).getCurrentWorkInfo().workDisplay.coordFormat);
    	// Each coordinate is formatted with that many decimals by Util.AppPointDecimalString.
    	x = Util.AppPointDecimalString(m_point.getX(), nDigit);
    	y = Util.AppPointDecimalString(m_point.getY(), nDigit);
    	z = Util.AppPointDecimalString(m_point.getZ(), nDigit);

        tv_point_name.setText(point_name);
        tv_x.setText(x);
        tv_y.setText(y);
        tv_z.setText(z);
        
        // XYZ 3줄 한셀로 합침.
        lin_xyz = new LinearLayout(context); 
        
        // A vertical LinearLayout with dividers puts X, Y and Z on one line each inside the third
        // cell.
        lin_xyz.setOrientation(LinearLayout.VERTICAL);
        lin_xyz.setGravity(Gravity.CENTER); 
        lin_xyz.setShowDividers(TableRow.SHOW_DIVIDER_MIDDLE);
        lin_xyz.setDividerDrawable(Util.getDrawable(getContext(),R.drawable.color_black));
        lin_xyz.setBackgroundResource(R.drawable.table_content_click);
        
        lin_xyz.addView(tv_x, param3);
        lin_xyz.addView(tv_y, param3);
        lin_xyz.addView(tv_z, param3);

        
        // Uses the same three-cell layout as the header: hidden checkbox, name, coordinates.
        addView(ckb_select, param);
        addView(tv_point_name, param1);
        addView(lin_xyz, param2);

    }

    /**
     * Reads and writes the checkbox, which is hidden in both row forms.
     */
    public void setChecked(boolean checkFlag) {
	    ckb_select.setChecked(checkFlag);
    }
    
    public boolean getChecked() {
	    return ckb_select.isChecked();
    }
    
    public measurepoint getMeasurepoint()
    {
    	return m_point;
    }
    
    /**
     * Returns the name cached in setDataView, not a fresh read from m_point.
     */
    public String getStk_name()
    {
    	return point_name;
    }
    
    public String getXinfo()
    {
    	return x;
    }
    
    public String getYinfo()
    {
    	return y;
    }
    
    public String getZinfo()
    {
    	return z;
    }
}
