/*
 * Builds one row of a point table, either a column header or a row showing one measurepoint,
 * depending on which constructor runs. The two-argument constructor calls setMenuView to lay out a
 * header with a checkbox and column titles. The four-argument constructor stores the point and its
 * list index, sets the point's type to 600 and calls setDataView to show its name, its X, Y and Z
 * stacked in one cell, and its code sign. Taps on a data row or on the header checkbox go through
 * the shared listener, which posts a Message with a "flag" to the caller's Handler. The owner
 * drives a data row's checkbox through setChecked and getChecked.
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

public class AddPointTableRow4c extends TableRow {

    /**
     * Set as the id of every data row, so all data rows share it; the listener tells rows apart by
     * the stored position rather than by id, and this value is also the "flag" sent for a row tap.
     */
    public static final int VIEW_CHECKBOX = 100;
    /**
     * Id of the header checkbox and its "flag" value; String.valueOf turns it into the Bundle key
     * "200" that carries the checkbox state.
     */
    public static final int MENU_CHECKBOX = 200;


    /**
     * The checkbox column takes only the width it needs.
     */
    TableRow.LayoutParams param = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * The columns using param1, param2 and param4 have zero width with weights 0.7, 1 and 0.4, so
     * they split the width left after the checkbox in that ratio; for example, the coordinate
     * column gets 1/2.1, about 48%.
     */
    TableRow.LayoutParams param1 = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, (float) 0.7);
    TableRow.LayoutParams param2 = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, (float) 1);
    /**
     * Zero height with weight 1, used inside the vertical lin_xyz so that X, Y and Z each get a
     * third of the coordinate cell's height.
     */
    TableRow.LayoutParams param3 = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, (float) 1);
    TableRow.LayoutParams param4 = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, (float) 0.4);
    /**
     * The listener calls this directly, so it must be non-null before any tap.
     */
    Handler handler = null;

    private CheckBox ckb_select = null;
    private TextView tv_stn = null;
    private TextView tv_x = null;
    private TextView tv_y = null;
    private TextView tv_z = null;
    private TextView tv_xyz = null;
    private TextView tv_code = null;
    private LinearLayout lin_xyz = null;
    /**
     * Stays -1 in a header row; only data rows set it, and only a data-row tap sends it as "pos".
     */
    int position = -1;
    String stn = "";
    String x = "";
    String y = "";
    String z = "";

    /**
     * Null in a header row, so getMeasurepoint returns null there.
     */
    measurepoint m_point = null;

    public AddPointTableRow4c(Context context, Handler handler) {
        super(context);

        this.handler = handler;

        setGravity(Gravity.CENTER);

        setShowDividers(TableRow.SHOW_DIVIDER_MIDDLE);
        setDividerDrawable(Util.getDrawable(getContext(), R.drawable.color_black));

        setMenuView(context);

    }

    /**
     * The whole setup is wrapped in a try, so a failure is printed and the row stays partly built
     * instead of throwing to the caller.
     */
    public AddPointTableRow4c(Context context, measurepoint m_point, int pos, Handler handler){
        super(context);

        try {
            this.handler = handler;
            this.position = pos;
            this.m_point = m_point;

            // Changes the caller's point object itself, before the row reads any of its values.
            m_point.setMpType(600);

            setGravity(Gravity.CENTER);

            setShowDividers(TableRow.SHOW_DIVIDER_MIDDLE);
            setDividerDrawable(Util.getDrawable(getContext(), R.drawable.color_black));

            setId(VIEW_CHECKBOX);
            setBackgroundResource(R.drawable.table_content_click);
            // A tap anywhere on the row reaches the listener with this row's id, VIEW_CHECKBOX.
            setOnClickListener(listener);

            setDataView(context);

        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *  CheckBox
     *  측정된 시점
     *  X , Y , Z
     *  자료 분류 코드
     */
    private void setMenuView(Context context){

        // tv_x, tv_y and tv_z are created here, but only the checkbox, name, combined X/Y/Z title
        // and code cells are added to the header.
        ckb_select = new CheckBox(context);
        tv_stn = new TextView(context);
        tv_x = new TextView(context);
        tv_y = new TextView(context);
        tv_z = new TextView(context);
        tv_xyz = new TextView(context);
        tv_code = new TextView(context);

        ckb_select.setChecked(false);
        ckb_select.setId(MENU_CHECKBOX);
        ckb_select.setGravity(Gravity.CENTER);
        // A CheckBox toggles before its click listener runs, so the state the listener sends is
        // the new one.
        ckb_select.setOnClickListener(listener);
        // getDimension returns pixels as a float; the cast drops the fraction.
        ckb_select.setPadding(0, (int)getResources().getDimension(R.dimen.sp5) ,0 ,(int)getResources().getDimension(R.dimen.sp5));

        tv_stn.setGravity(Gravity.CENTER);
        tv_x.setGravity(Gravity.CENTER);
        tv_y.setGravity(Gravity.CENTER);
        tv_z.setGravity(Gravity.CENTER);
        tv_xyz.setGravity(Gravity.CENTER);
        tv_code.setGravity(Gravity.CENTER);

        tv_stn.setText(R.string.point_name);
        tv_x.setText(R.string.x);
        tv_y.setText(R.string.y);
        tv_z.setText(R.string.z);
        tv_xyz.setText(R.string.x_y_z);
        tv_code.setText(R.string.code);

        // setTextAppearance(int) exists only from API 23, so older devices need the overload that
        // takes a Context.
        if(Build.VERSION.SDK_INT < 23){
            tv_stn.setTextAppearance(context, R.style.common_table_menu_text_style);
            tv_x.setTextAppearance(context, R.style.common_table_menu_text_style);
            tv_y.setTextAppearance(context, R.style.common_table_menu_text_style);
            tv_z.setTextAppearance(context, R.style.common_table_menu_text_style);
            tv_xyz.setTextAppearance(context, R.style.common_table_menu_text_style);
            tv_code.setTextAppearance(context, R.style.common_table_menu_text_style);
        }else{
            tv_stn.setTextAppearance(R.style.common_table_menu_text_style);
            tv_x.setTextAppearance(R.style.common_table_menu_text_style);
            tv_y.setTextAppearance(R.style.common_table_menu_text_style);
            tv_z.setTextAppearance(R.style.common_table_menu_text_style);
            tv_xyz.setTextAppearance(R.style.common_table_menu_text_style);
            tv_code.setTextAppearance(R.style.common_table_menu_text_style);
        }

        // The order of these four addView calls sets the column order, and setDataView adds its
        // cells in the same order so that data rows line up under the titles.
        addView(ckb_select , param);
        addView(tv_stn , param1);
        addView(tv_xyz , param2);
        addView(tv_code , param4);

    }

    /**
     * 입력되어있던 값을 화면에 그려주기 위함
     * @param context
     */
    private void setDataView(Context context){

        ckb_select = new CheckBox(context);
        tv_stn = new TextView(context);
        tv_x = new TextView(context);
        tv_y = new TextView(context);
        tv_z = new TextView(context);
        tv_code = new TextView(context);

        ckb_select.setChecked(false);
        // The checkbox does not take taps; the row does, and the owner changes the checkbox
        // through setChecked.
        ckb_select.setClickable(false);
        ckb_select.setGravity(Gravity.CENTER);
        ckb_select.setPadding(0, (int)getResources().getDimension(R.dimen.sp5) ,0 ,(int)getResources().getDimension(R.dimen.sp5));
        tv_stn.setGravity(Gravity.CENTER);

        // X, Y and Z are right-aligned with the same count of decimals, so their decimal points
        // line up in the column.
        tv_x.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        tv_y.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        tv_z.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        tv_code.setGravity(Gravity.CENTER);

        tv_x.setPadding(0,0, (int)getResources().getDimension(R.dimen.sp10),0);
        tv_y.setPadding(0,0, (int)getResources().getDimension(R.dimen.sp10),0);
        tv_z.setPadding(0,0, (int)getResources().getDimension(R.dimen.sp10),0);

        stn = m_point.getMeasurePointName();

        // The context passed in must be the SmartMGApplication object, since it is cast to that
        // type to read the current work's coordinate format. The format becomes a count of
        // decimals that is used for all three values.
        int num = Util.decimal2Num(((SmartMGApplication) context).getCurrentWorkInfo().workDisplay.coordFormat);
        x = Util.AppPointDecimalString(m_point.getX(), num);
        y = Util.AppPointDecimalString(m_point.getY(), num);
        z = Util.AppPointDecimalString(m_point.getZ(), num);

        tv_stn.setText(stn);
        tv_x.setText(x);
        tv_y.setText(y);
        tv_z.setText(z);

        if(Build.VERSION.SDK_INT < 23){
            tv_stn.setTextAppearance(context, R.style.common_table_contents_text_style);
            tv_x.setTextAppearance(context, R.style.common_table_contents_text_style);
            tv_y.setTextAppearance(context, R.style.common_table_contents_text_style);
            tv_z.setTextAppearance(context, R.style.common_table_contents_text_style);
            tv_code.setTextAppearance(context, R.style.common_table_contents_text_style);
        }else{
            tv_stn.setTextAppearance(R.style.common_table_contents_text_style);
            tv_x.setTextAppearance(R.style.common_table_contents_text_style);
            tv_y.setTextAppearance(R.style.common_table_contents_text_style);
            tv_z.setTextAppearance(R.style.common_table_contents_text_style);
            tv_code.setTextAppearance(R.style.common_table_contents_text_style);
        }

        code info = null;

        // A point without a code leaves tv_code empty.
        if(m_point.getCode() != null) {
            info = (code) m_point.getCode();
        }

        if (info != null) {
            tv_code.setText(info.codeSign);
        }

        // A vertical LinearLayout with dividers between its children fills the single coordinate
        // column with three stacked lines.
        lin_xyz = new LinearLayout(context);
        lin_xyz.setOrientation(LinearLayout.VERTICAL);
        lin_xyz.setGravity(Gravity.CENTER);
        lin_xyz.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        lin_xyz.setDividerDrawable(Util.getDrawable(getContext(), R.drawable.color_black));
        lin_xyz.setBackgroundResource(R.drawable.table_content_click);

        lin_xyz.addView(tv_x , param3);
        lin_xyz.addView(tv_y , param3);
        lin_xyz.addView(tv_z , param3);

        // Same column order and weights as the header row.
        addView(ckb_select , param);
        addView(tv_stn , param1);
        addView(lin_xyz , param2);
        addView(tv_code , param4);
    }

    public OnClickListener listener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // A message is taken from the handler before the switch; a view with any other id
            // falls through the switch and sends nothing.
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
                    // Reads the header checkbox field, which in a header row is the checkbox that
                    // was tapped.
                    b.putBoolean(String.valueOf(MENU_CHECKBOX), ckb_select.isChecked());
                    msg.setData(b);
                    handler.sendMessage(msg);
                    break;
            }
        }
    };

    /**
     * Changing the state in code does not fire the click listener, so no message reaches the
     * handler.
     */
    public void setChecked(boolean isCheck){
        ckb_select.setChecked(isCheck);
    }

    public boolean getChecked(){
        return ckb_select.isChecked();
    }

    public measurepoint getMeasurepoint(){
        return m_point;
    }

}
