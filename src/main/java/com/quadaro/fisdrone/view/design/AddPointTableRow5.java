/*
 * Creates a TableRow that serves either as a column header or as a row showing one measurepoint.
 * Which one depends on the constructor. The header constructor calls setMenuView, which adds a
 * checkbox and titles for the point name, the combined X/Y/Z column and the code. The data
 * constructor keeps the point and its list index, sets the point's type to 100 and calls
 * setDataView, which shows the name, the X, Y and Z values stacked in one cell, and the code sign.
 * Header-checkbox taps and row taps both pass through the listener. The listener posts a Message
 * to the caller's Handler with a "flag" and either the index or the checkbox state.
 */
package com.quadaro.fisdrone.view.design;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

public class AddPointTableRow5 extends TableRow {

    /**
     * Shared id of all data rows and the "flag" for a row tap; the receiver tells rows apart by
     * "pos".
     */
    public static final int VIEW_CHECKBOX = 100;
    /**
     * Id of the header checkbox and its "flag"; as a string it is also the Bundle key "200" for
     * the checked state.
     */
    public static final int MENU_CHECKBOX = 200;

    /**
     * The checkbox column uses only its own width.
     */
    TableRow.LayoutParams param = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * param1, param2 and param4 have zero width with weights 0.7, 1.0 and 0.4; for example, the
     * name column gets 0.7/2.1, a third of the width left after the checkbox.
     */
    TableRow.LayoutParams param1 = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, (float) 0.7);
    TableRow.LayoutParams param2 = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, (float) 1.0);
    /**
     * Zero height with weight 1 inside the vertical coordinate layout, so X, Y and Z each fill a
     * third of it.
     */
    TableRow.LayoutParams param3 = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, (float) 1.0);
    TableRow.LayoutParams param4 = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, (float) 0.4);

    /**
     * Remains -1 in a header row; a data row sends it to the handler as "pos".
     */
    int position = -1;
    /**
     * Used by the listener on every tap, so it must not be null.
     */
    Handler handler = null;
    /**
     * Null in a header row.
     */
    private measurepoint m_point = null;

    private CheckBox ckb_select = null;
    private TextView tv_stk_name = null;
    private TextView tv_x = null;
    private TextView tv_y = null;
    private TextView tv_z = null;
    private TextView tv_xyz = null;
    private TextView tv_code = null;
    private LinearLayout lin_xyz = null;
    String stk_name = "";
    String x = "";
    String y = "";
    String z = "";

    public AddPointTableRow5(Context context, Handler handler) {
        super(context);

        this.handler = handler;

        setGravity(Gravity.CENTER);

        setShowDividers(TableRow.SHOW_DIVIDER_MIDDLE);
        setDividerDrawable(Util.getDrawable(getContext(), R.drawable.color_black));

        setMenuView(context);

    }

    public AddPointTableRow5(Context context, measurepoint m_point, int pos, Handler handler) {
        super(context);

        // There is no try here, so a null point or a failure during setup throws out of the
        // constructor.
        this.m_point = m_point;
        this.handler = handler;
        this.position = pos;
        // Sets the type on the caller's own point object.
        this.m_point.setMpType(100);

        setId(VIEW_CHECKBOX);
        // A data row centres its cells only horizontally, while the header centres them both ways.
        setGravity(Gravity.CENTER_HORIZONTAL);

        setShowDividers(TableRow.SHOW_DIVIDER_MIDDLE);
        setDividerDrawable(Util.getDrawable(getContext(), R.drawable.color_black));

        setBackgroundResource(R.drawable.table_content_click);
        setOnClickListener(listener);

        setDataView(context);

    }

    /**
     * 헤더 행
     * CheckBox,
     * point name,
     * X / Y / Z, code
     */
    private void setMenuView(Context context) {

        // The header builds no tv_z, so that field stays null in a header row; it also creates
        // tv_x and tv_y without adding them.
        ckb_select = new CheckBox(context);
        tv_stk_name = new TextView(context);
        tv_x = new TextView(context);
        tv_y = new TextView(context);
        tv_code = new TextView(context);
        tv_xyz = new TextView(context);

        ckb_select.setChecked(false);
        ckb_select.setId(MENU_CHECKBOX);
        ckb_select.setGravity(Gravity.CENTER);
        // The checkbox flips its state before the listener runs, so the state sent is the state
        // after the tap.
        ckb_select.setOnClickListener(listener);
        // The float pixel value from getDimension is cut to an int.
        ckb_select.setPadding(0, (int) getResources().getDimension(R.dimen.sp5), 0, (int) getResources().getDimension(R.dimen.sp5));

        tv_stk_name.setGravity(Gravity.CENTER);
        tv_x.setGravity(Gravity.CENTER);
        tv_y.setGravity(Gravity.CENTER);
        tv_xyz.setGravity(Gravity.CENTER);
        tv_code.setGravity(Gravity.CENTER);

        tv_stk_name.setText(R.string.point_name);
        tv_x.setText(R.string.x);
        tv_y.setText(R.string.y);
        tv_xyz.setText(R.string.x_y_z);
        tv_code.setText(R.string.code);

        // From API 23 setTextAppearance takes only the style; earlier releases need the overload
        // that takes a Context.
        if (Build.VERSION.SDK_INT < 23) {
            tv_stk_name.setTextAppearance(context, R.style.common_table_menu_text_style);
            tv_x.setTextAppearance(context, R.style.common_table_menu_text_style);
            tv_y.setTextAppearance(context, R.style.common_table_menu_text_style);
            tv_xyz.setTextAppearance(context, R.style.common_table_menu_text_style);
            tv_code.setTextAppearance(context, R.style.common_table_menu_text_style);
        } else {
            tv_stk_name.setTextAppearance(R.style.common_table_menu_text_style);
            tv_x.setTextAppearance(R.style.common_table_menu_text_style);
            tv_y.setTextAppearance(R.style.common_table_menu_text_style);
            tv_xyz.setTextAppearance(R.style.common_table_menu_text_style);
            tv_code.setTextAppearance(R.style.common_table_menu_text_style);
        }

        // The column order here must match setDataView so that the titles sit over their values.
        addView(ckb_select, param);
        addView(tv_stk_name, param1);
        addView(tv_xyz, param2);
        addView(tv_code, param4);

    }

    /**
     * 입력되어있던 값을 화면에 그려주기 위함
     *
     * @param context
     */
    private void setDataView(Context context) {

        ckb_select = new CheckBox(context);
        tv_stk_name = new TextView(context);
        tv_x = new TextView(context);
        tv_y = new TextView(context);
        tv_z = new TextView(context);
        tv_code = new TextView(context);

        ckb_select.setChecked(false);
        // The row takes taps instead of the checkbox; the owner sets the state through setChecked.
        ckb_select.setClickable(false);
        ckb_select.setGravity(Gravity.CENTER);
        ckb_select.setPadding(0, (int) getResources().getDimension(R.dimen.sp5), 0, (int) getResources().getDimension(R.dimen.sp5));
        tv_stk_name.setGravity(Gravity.CENTER);

        // Right alignment with the same decimal count keeps the decimal points of X, Y and Z in
        // line.
        tv_x.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        tv_y.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        tv_z.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        tv_code.setGravity(Gravity.CENTER);

        tv_x.setPadding(0,0, (int)getResources().getDimension(R.dimen.sp10),0);
        tv_y.setPadding(0,0, (int)getResources().getDimension(R.dimen.sp10),0);
        tv_z.setPadding(0,0, (int)getResources().getDimension(R.dimen.sp10),0);

        stk_name = m_point.getMeasurePointName();

        // The cast requires the given context to be the SmartMGApplication object. Its current
        // work's coordFormat becomes the count of decimals used for each coordinate.
        int num = Util.decimal2Num(((SmartMGApplication) context).getCurrentWorkInfo().workDisplay.coordFormat);
        x = Util.AppPointDecimalString(m_point.getX(), num);
        y = Util.AppPointDecimalString(m_point.getY(), num);
        z = Util.AppPointDecimalString(m_point.getZ(), num);

        tv_stk_name.setText(stk_name);
        tv_x.setText(x);
        tv_y.setText(y);
        tv_z.setText(z);

        if(Build.VERSION.SDK_INT < 23){
            tv_stk_name.setTextAppearance(context, R.style.common_table_contents_text_style);
            tv_x.setTextAppearance(context, R.style.common_table_contents_text_style);
            tv_y.setTextAppearance(context, R.style.common_table_contents_text_style);
            tv_z.setTextAppearance(context, R.style.common_table_contents_text_style);
            tv_code.setTextAppearance(context, R.style.common_table_contents_text_style);
        }else{
            tv_stk_name.setTextAppearance(R.style.common_table_contents_text_style);
            tv_x.setTextAppearance(R.style.common_table_contents_text_style);
            tv_y.setTextAppearance(R.style.common_table_contents_text_style);
            tv_z.setTextAppearance(R.style.common_table_contents_text_style);
            tv_code.setTextAppearance(R.style.common_table_contents_text_style);
        }

        code info = null;

        // With no code on the point, the code cell keeps no text.
        if(m_point.getCode() != null){
            info = (code) m_point.getCode();
        }

        if (info != null) {
            tv_code.setText(info.codeSign);
        }

        // The three coordinate lines are stacked in one vertical layout with divider lines,
        // filling the single column whose title is x_y_z.
        lin_xyz = new LinearLayout(context);
        lin_xyz.setOrientation(LinearLayout.VERTICAL);
        lin_xyz.setGravity(Gravity.CENTER);
        lin_xyz.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        lin_xyz.setDividerDrawable(Util.getDrawable(getContext(), R.drawable.color_black));
        lin_xyz.setBackgroundResource(R.drawable.table_content_click);

        lin_xyz.addView(tv_x , param3);
        lin_xyz.addView(tv_y , param3);
        lin_xyz.addView(tv_z , param3);

        // Same column order and weights as the header.
        addView(ckb_select , param);
        addView(tv_stk_name , param1);
        addView(lin_xyz , param2);
        addView(tv_code , param4);
    }

    public OnClickListener listener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // The message is obtained before the id is checked; views with other ids send nothing.
            Message msg = handler.obtainMessage();
            Bundle b = new Bundle();
            switch (v.getId()) {
                case VIEW_CHECKBOX:
                    b.putInt("flag", VIEW_CHECKBOX);
                    b.putInt("pos", position);
                    msg.setData(b);
                    handler.sendMessage(msg);
                    break;

                case MENU_CHECKBOX:
                    b.putInt("flag", MENU_CHECKBOX);
                    // Stored under "200" with the current state of this row's checkbox.
                    b.putBoolean(String.valueOf(MENU_CHECKBOX), ckb_select.isChecked());
                    msg.setData(b);
                    handler.sendMessage(msg);
                    break;
            }
        }
    };

    /**
     * Setting the state in code does not trigger the click listener, so the handler gets no
     * message.
     */
    public void setChecked(boolean isCheck){
        ckb_select.setChecked(isCheck);
    }

    public boolean getChecked(){
        return ckb_select.isChecked();
    }

    /**
     * Returns the point passed in, with its type already set to 100, or null for a header row.
     */
    public measurepoint getMeasurepoint(){
        return m_point;
    }

}
