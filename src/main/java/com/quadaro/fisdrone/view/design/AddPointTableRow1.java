/*
 * Builds one row of a point table as an Android TableRow, either a header row or a data row for a
 * single measurepoint, depending on which constructor is called. The two-argument constructor
 * fills the row through setMenuView with a clickable checkbox and column titles. The four-argument
 * constructor fills it through setDataView with the point's name, its X, Y and Z stacked in one
 * cell, and its code, and makes the whole row clickable instead. Both kinds share one listener,
 * which tells the clicked view apart by id and posts a Message with a Bundle to the handler passed
 * in.
 */
package com.quadaro.fisdrone.view.design;

import android.content.Context;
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
import com.quadaro.magnetlib.type.code;
import com.quadaro.polarisms.R;

public class AddPointTableRow1 extends TableRow {

    /**
     * Shared sizing for both row kinds: param sizes the checkbox column to its content, while
     * param1, param2 and param4 have zero width with weights 0.7, 1 and 0.4. The width left after
     * the checkbox is split in that ratio, so 210 px of spare width gives the name 70, the
     * coordinates 100 and the code 40.
     */
    TableRow.LayoutParams param = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
    TableRow.LayoutParams param1 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.7f);
    TableRow.LayoutParams param2 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1f);
    /**
     * Zero height with weight 1 inside the vertical lin_xyz, so X, Y and Z each take a third of
     * the cell's height.
     */
    TableRow.LayoutParams param3 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 0, 1f);
    TableRow.LayoutParams param4 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.4f);

    /**
     * View ids the listener switches on: the header checkbox carries MENU_CHECKBOX and a data row
     * itself carries VIEW_CHECKBOX, and the same values go into the message's "flag" entry.
     */
    public static final int MENU_CHECKBOX = 200;
    public static final int VIEW_CHECKBOX = 100;
    /**
     * Sent as "pos" when a data row is clicked; stays -1 in a header row.
     */
    int position = -1;

    Handler handler = null;

    /**
     * Stays null in a header row, so getMeasurepoint returns null there.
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

    /**
     * Header-row constructor; handler must be non-null before the checkbox is tapped, because the
     * listener calls obtainMessage on it.
     */
    public AddPointTableRow1(Context context, Handler handler) {
        super(context);

        this.handler = handler;

        setGravity(Gravity.CENTER);

        setShowDividers(SHOW_DIVIDER_MIDDLE);
        setDividerDrawable(Util.getDrawable(this.getContext(),R.drawable.color_black));

        setMenuView(context);
    }

    /**
     * Data-row constructor; m_point must be non-null, and context must be a SmartMGApplication
     * because setDataView casts it to read the coordinate format.
     */
    public AddPointTableRow1(Context context, measurepoint m_point, int position, Handler handler) {
        super(context);

        this.m_point = m_point;
        this.handler = handler;
        this.position = position;

        // Writes type 600 into the caller's own measurepoint object, so whoever holds that point
        // sees the change.
        this.m_point.setMpType(600);

        // The id goes on the row, not the checkbox, so a tap anywhere on the row reaches the
        // VIEW_CHECKBOX branch of the listener.
        setId(VIEW_CHECKBOX);

        setGravity(Gravity.CENTER_HORIZONTAL);

        setShowDividers(SHOW_DIVIDER_MIDDLE);
        setDividerDrawable(Util.getDrawable(this.getContext(),R.drawable.color_black));

        setBackgroundResource(R.drawable.table_content_click);

        // listener is a field initializer, so it is already assigned here although declared
        // further down; Java runs instance initializers right after super(context).
        setOnClickListener(listener);

        setDataView(context);
    }

    //메뉴 View 적용
    private void setMenuView(Context context) {
        // Only the checkbox, name, combined X/Y/Z title and code title are added, in the same
        // column order and weights as a data row so the columns line up.
        ckb_select = new CheckBox(context);
        tv_stk_name = new TextView(context);
        tv_x = new TextView(context);
        tv_y = new TextView(context);
        tv_code = new TextView(context);
        tv_xyz = new TextView(context);

        ckb_select.setChecked(false);
        ckb_select.setId(MENU_CHECKBOX);
        ckb_select.setGravity(Gravity.CENTER);
        // Only in the header does the checkbox itself take clicks; its message carries its checked
        // state.
        ckb_select.setOnClickListener(listener);
        ckb_select.setPadding(0, (int)getResources().getDimension(R.dimen.sp5), 0, (int)getResources().getDimension(R.dimen.sp5));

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

        // setTextAppearance(Context, int) is the only form below API 23 (M); the one-argument form
        // exists from M on.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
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

        addView(ckb_select, param);
        addView(tv_stk_name, param1);
        addView(tv_xyz, param2);
        addView(tv_code, param4);
    }

    //데이터 View 적용
    private void setDataView(Context context) {
        ckb_select = new CheckBox(context);
        tv_stk_name = new TextView(context);
        tv_x = new TextView(context);
        tv_y = new TextView(context);
        tv_z = new TextView(context);
        tv_code = new TextView(context);

        ckb_select.setChecked(false);
        // Not clickable in a data row, so taps reach the row's listener and the box changes only
        // through setChecked.
        ckb_select.setClickable(false);
        ckb_select.setGravity(Gravity.CENTER);
        ckb_select.setPadding(0, (int)getResources().getDimension(R.dimen.sp5), 0, (int)getResources().getDimension(R.dimen.sp5));

        tv_stk_name.setGravity(Gravity.CENTER);
        // Right alignment plus right padding lines values with the same number of decimals up
        // digit by digit.
        tv_x.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        tv_y.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        tv_z.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        tv_code.setGravity(Gravity.CENTER);

        tv_x.setPadding(0, 0, (int)getResources().getDimension(R.dimen.sp10), 0);
        tv_y.setPadding(0, 0, (int)getResources().getDimension(R.dimen.sp10), 0);
        tv_z.setPadding(0, 0, (int)getResources().getDimension(R.dimen.sp10), 0);

        code code = null;

        stk_name = m_point.getMeasurePointName();
        // The decimal count comes from the current work's coordFormat via Util.decimal2Num, and X,
        // Y and Z all use that same count.
        String format = ((SmartMGApplication)context).getCurrentWorkInfo().workDisplay.coordFormat;
        int dec = Util.decimal2Num(format);
        x = Util.AppPointDecimalString(m_point.getX(), dec);
        y = Util.AppPointDecimalString(m_point.getY(), dec);
        z = Util.AppPointDecimalString(m_point.getZ(), dec);

        tv_stk_name.setText(stk_name);
        tv_x.setText(x);
        tv_y.setText(y);
        tv_z.setText(z);

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            tv_stk_name.setTextAppearance(context, R.style.common_table_contents_text_style);
            tv_x.setTextAppearance(context, R.style.common_table_contents_text_style);
            tv_y.setTextAppearance(context, R.style.common_table_contents_text_style);
            tv_z.setTextAppearance(context, R.style.common_table_contents_text_style);
            tv_code.setTextAppearance(context, R.style.common_table_contents_text_style);
        } else {
            tv_stk_name.setTextAppearance(R.style.common_table_contents_text_style);
            tv_x.setTextAppearance(R.style.common_table_contents_text_style);
            tv_y.setTextAppearance(R.style.common_table_contents_text_style);
            tv_z.setTextAppearance(R.style.common_table_contents_text_style);
            tv_code.setTextAppearance(R.style.common_table_contents_text_style);
        }

        // With no code on the point the code cell is left without text.
        if(m_point.getCode() != null) {
            code = (code) m_point.getCode();
        }

        if(code != null) {
            tv_code.setText(code.codeSign);
        }

        lin_xyz = new LinearLayout(context);
        lin_xyz.setOrientation(LinearLayout.VERTICAL);
        lin_xyz.setGravity(Gravity.CENTER);

        lin_xyz.setShowDividers(SHOW_DIVIDER_MIDDLE);
        lin_xyz.setDividerDrawable(Util.getDrawable(this.getContext(), R.drawable.color_black));

        lin_xyz.setBackgroundResource(R.drawable.table_content_click);

        lin_xyz.addView(tv_x, param3);
        lin_xyz.addView(tv_y, param3);
        lin_xyz.addView(tv_z, param3);

        addView(ckb_select, param);
        addView(tv_stk_name, param1);
        addView(lin_xyz, param2);
        addView(tv_code, param4);
    }

    public void setChecked(boolean check) {
        ckb_select.setChecked(check);
    }

    /**
     * Reads the checkbox of whichever layout this row built.
     */
    public boolean getChecked() {
        return ckb_select.isChecked();
    }

    public measurepoint getMeasurepoint() {
        return m_point;
    }

    /**
     * Set by setDataView; they stay empty strings in a header row.
     */
    String stk_name = "";
    String x = "";
    String y = "";
    String z = "";

    /**
     * Shared click handler for both row kinds; a view with any other id falls through the switch
     * and no message is sent.
     */
    public OnClickListener listener = new OnSingleClickListener(){
        @Override
        public void onSingleClick(View view) {

            Message msg = handler.obtainMessage();
            Bundle bun = new Bundle();
            int id = view.getId();
            switch(id){
                case VIEW_CHECKBOX:
                    bun.putInt("flag", VIEW_CHECKBOX);
                    bun.putInt("pos", position);
                    msg.setData(bun);
                    handler.sendMessage(msg);
                    break;
                case MENU_CHECKBOX:
                    bun.putInt("flag", MENU_CHECKBOX);
                    // The key is the string "200"; CompoundButton toggles its state before calling
                    // click listeners, so this is the state after the tap.
                    bun.putBoolean(String.valueOf(MENU_CHECKBOX), ckb_select.isChecked());
                    msg.setData(bun);
                    handler.sendMessage(msg);
                    break;
            }
        }
    };

}
