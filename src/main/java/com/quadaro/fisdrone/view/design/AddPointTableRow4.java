/*
 * Builds one row of a point table that also has a code column. The two-argument constructor makes
 * the header row, with a clickable checkbox and titles for name, X/Y/Z and code. The four-argument
 * constructor makes a data row showing a measurepoint's name, its stacked coordinates and its code
 * sign. Both forms send taps as a Message with a Bundle to the Handler given at construction. The
 * owner then reads or sets a data row's check state and gets its point back through the public
 * accessors.
 */
package com.quadaro.fisdrone.view.design;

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
import com.quadaro.magnetlib.type.code;
import com.quadaro.polarisms.R;

public class AddPointTableRow4 extends TableRow {

    /**
     * These values are both view ids and the "flag" in messages: a data row sets its own id to
     * VIEW_CHECKBOX and the header checkbox uses MENU_CHECKBOX, so the listener's switch on the
     * view id picks the message kind.
     */
    public static final int VIEW_CHECKBOX = 100;
    public static final int MENU_CHECKBOX = 200;

    /**
     * The checkbox column wraps its content. The name, coordinate and code columns split the
     * remaining width by weight 0.7, 1.0 and 0.4 (param1, param2, param4), so 840 px left over
     * gives 280, 400 and 160 px.
     */
    TableRow.LayoutParams param = new TableRow.LayoutParams(
            TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
    TableRow.LayoutParams param1 = new TableRow.LayoutParams(
            0, TableRow.LayoutParams.MATCH_PARENT, 0.7f);
    TableRow.LayoutParams param2 = new TableRow.LayoutParams(
            0, TableRow.LayoutParams.MATCH_PARENT, 1.0f);
    /**
     * In the vertical coordinate layout, zero height with weight 1 gives the X, Y and Z lines
     * equal shares of the cell height.
     */
    TableRow.LayoutParams param3 = new TableRow.LayoutParams(
            TableRow.LayoutParams.MATCH_PARENT, 0, 1.0f);
    TableRow.LayoutParams param4 = new TableRow.LayoutParams(
            0, TableRow.LayoutParams.MATCH_PARENT, 0.4f);

    /**
     * The listener uses this without a null check, so it must be set before the first tap.
     */
    Handler handler = null;

    //child views
    private CheckBox ckb_select = null;
    private TextView tv_stn = null;
    private TextView tv_broken = null;

    private TextView tv_x = null;
    private TextView tv_y = null;
    private TextView tv_z = null;

    private TextView tv_xyz = null;
    private TextView tv_code = null;

    private LinearLayout lin_xyz = null;

    /**
     * Sent as "pos" on a data-row tap; stays -1 for the header.
     */
    int position = -1;
    String stn = "";
    String x = "";
    String y = "";
    String z = "";
    String broken = "-";
    measurepoint m_point = null;

    /**
     * A data-row tap sends flag 100 with the position. A header toggle sends flag 200 with the
     * checkbox's already-toggled state under the key "200". Other ids produce no message.
     */
    public OnClickListener listener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            Message message = handler.obtainMessage();
            Bundle bundle = new Bundle();
            switch (v.getId()){
                case AddPointTableRow4.VIEW_CHECKBOX :
                    bundle.putInt("flag", VIEW_CHECKBOX);      //flag
                    bundle.putInt("pos", position);
                    message.setData(bundle);
                    handler.sendMessage(message);
                    break;

                case AddPointTableRow4.MENU_CHECKBOX :
                    bundle.putInt("flag", MENU_CHECKBOX);      //flag
                    bundle.putBoolean(String.valueOf(MENU_CHECKBOX), ckb_select.isChecked());
                    message.setData(bundle);
                    handler.sendMessage(message);
                    break;
            }
        }
    };

    /**
     * The header constructor does not cast the context, unlike setDataView.
     */
    public AddPointTableRow4(Context context, Handler handler) {
        super(context);

        this.handler = handler;

        this.setGravity(Gravity.CENTER);

        this.setShowDividers(SHOW_DIVIDER_MIDDLE);
        this.setDividerDrawable(Util.getDrawable(getContext(), R.drawable.color_black));

        setMenuView(context);
    }

    /**
     * The argument order differs from the other row classes, with the handler last. Type 600 is
     * written into the caller's measurepoint before drawing. Any exception, such as a null point
     * or a context that is not the SmartMGApplication, is printed and swallowed, leaving a partly
     * built row.
     */
    public AddPointTableRow4(Context context, measurepoint m_point, int position, Handler handler) {
        super(context);
        try {
            this.handler = handler;
            this.position = position;
            this.m_point = m_point;

            m_point.setMpType(600);

            this.setGravity(Gravity.CENTER);
            this.setShowDividers(SHOW_DIVIDER_MIDDLE);
            this.setDividerDrawable(Util.getDrawable(getContext(), R.drawable.color_black));
            // Giving the row this id routes a tap anywhere on it to the VIEW_CHECKBOX branch of
            // the listener.
            this.setId(AddPointTableRow4.VIEW_CHECKBOX);
            this.setBackgroundResource(R.drawable.table_content_click);
            this.setOnClickListener(listener);

            setDataView(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setMenuView(Context context) {

        ckb_select = new CheckBox(context);
        tv_stn = new TextView(context);
        tv_broken = new TextView(context);
        tv_x = new TextView(context);
        tv_y = new TextView(context);
        tv_code = new TextView(context);
        tv_xyz = new TextView(context);

        ckb_select.setChecked(false);
        ckb_select.setId(AddPointTableRow4.MENU_CHECKBOX);
        ckb_select.setGravity(Gravity.CENTER);
        ckb_select.setOnClickListener(listener);
        // The sp5 dimension is read in pixels and truncated to int for the top and bottom padding.
        ckb_select.setPadding(0,(int)getResources().getDimension(R.dimen.sp5),0,(int)getResources().getDimension(R.dimen.sp5));

        tv_stn.setGravity(Gravity.CENTER);
        tv_broken.setGravity(Gravity.CENTER);
        tv_x.setGravity(Gravity.CENTER);
        tv_y.setGravity(Gravity.CENTER);
        tv_xyz.setGravity(Gravity.CENTER);
        tv_code.setGravity(Gravity.CENTER);

        tv_stn.setText(R.string.point_name);
        tv_broken.setText(R.string.broken);
        tv_x.setText(R.string.x);
        tv_y.setText(R.string.y);
        tv_xyz.setText(R.string.x_y_z);
        tv_code.setText(R.string.code);


        // The Context-taking setTextAppearance is used below API 23, and the single-argument form
        // from API 23 on.
        if (Build.VERSION.SDK_INT < 23) {
            tv_stn.setTextAppearance(context, R.style.common_table_menu_text_style);
            tv_broken.setTextAppearance(context, R.style.common_table_menu_text_style);
            tv_x.setTextAppearance(context, R.style.common_table_menu_text_style);
            tv_y.setTextAppearance(context, R.style.common_table_menu_text_style);
            tv_xyz.setTextAppearance(context, R.style.common_table_menu_text_style);
            tv_code.setTextAppearance(context, R.style.common_table_menu_text_style);
        } else {
            tv_stn.setTextAppearance(R.style.common_table_menu_text_style);
            tv_broken.setTextAppearance(R.style.common_table_menu_text_style);
            tv_x.setTextAppearance(R.style.common_table_menu_text_style);
            tv_y.setTextAppearance(R.style.common_table_menu_text_style);
            tv_xyz.setTextAppearance(R.style.common_table_menu_text_style);
            tv_code.setTextAppearance(R.style.common_table_menu_text_style);
        }

        // These four columns match the four a data row adds, so the header titles sit over the
        // data cells.
        this.addView(ckb_select, param);
        this.addView(tv_stn, param1);
        this.addView(tv_xyz, param2);
        this.addView(tv_code, param4);
    }

    private void setDataView(Context context) {

        ckb_select = new CheckBox(context);
        tv_stn = new TextView(context);
        tv_broken = new TextView(context);
        tv_x = new TextView(context);
        tv_y = new TextView(context);
        tv_z = new TextView(context);
        tv_code = new TextView(context);

        ckb_select.setChecked(false);
        // The data-row checkbox ignores clicks itself; only setChecked changes it.
        ckb_select.setClickable(false);
        ckb_select.setGravity(Gravity.CENTER);
        ckb_select.setPadding(0,(int)getResources().getDimension(R.dimen.sp5),0,(int)getResources().getDimension(R.dimen.sp5));

        tv_stn.setGravity(Gravity.CENTER);
        tv_broken.setGravity(Gravity.CENTER);
        tv_x.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        tv_y.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        tv_z.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        tv_code.setGravity(Gravity.CENTER);

        // Right padding keeps the right-aligned numbers off the cell's divider line.
        tv_x.setPadding(0,0,(int)getResources().getDimension(R.dimen.sp10),0);
        tv_y.setPadding(0,0,(int)getResources().getDimension(R.dimen.sp10),0);
        tv_z.setPadding(0,0,(int)getResources().getDimension(R.dimen.sp10),0);

        // A null name is shown as empty text, since it is passed straight to setText without the
        // "stn" prefix used elsewhere.
        stn = m_point.getMeasurePointName();
        broken = m_point.getMeasurePointSecondName();

        // The context must be the SmartMGApplication instance, or the cast throws and the
        // constructor's catch ends construction. The current work's coordFormat is turned by
        // decimal2Num into the format argument shared by X, Y and Z.
        SmartMGApplication gv = (SmartMGApplication) context;
        int f = Util.decimal2Num(gv.getCurrentWorkInfo().workDisplay.coordFormat);
        x = Util.AppPointDecimalString(m_point.getX(), f);
        y = Util.AppPointDecimalString(m_point.getY(), f);
        z = Util.AppPointDecimalString(m_point.getZ(), f);

        tv_stn.setText(stn);
        tv_broken.setText(broken);
        tv_x.setText(x);
        tv_y.setText(y);
        tv_z.setText(z);

        if (Build.VERSION.SDK_INT < 23) {
            tv_stn.setTextAppearance(context, R.style.common_table_contents_text_style);
            tv_broken.setTextAppearance(context, R.style.common_table_contents_text_style);
            tv_x.setTextAppearance(context, R.style.common_table_contents_text_style);
            tv_y.setTextAppearance(context, R.style.common_table_contents_text_style);
            tv_z.setTextAppearance(context, R.style.common_table_contents_text_style);
            tv_code.setTextAppearance(context, R.style.common_table_contents_text_style);
        } else {
            tv_stn.setTextAppearance(R.style.common_table_contents_text_style);
            tv_broken.setTextAppearance(R.style.common_table_contents_text_style);
            tv_x.setTextAppearance(R.style.common_table_contents_text_style);
            tv_y.setTextAppearance(R.style.common_table_contents_text_style);
            tv_z.setTextAppearance(R.style.common_table_contents_text_style);
            tv_code.setTextAppearance(R.style.common_table_contents_text_style);
        }


        code co = null;
        // A point without a code leaves the code cell empty. A non-null code of another type makes
        // the cast throw, which the constructor catches.
        if(m_point.getCode() != null) co = (code) m_point.getCode();
        if (co != null) {
            tv_code.setText(co.codeSign);
        }

        // X, Y and Z are stacked in one vertical LinearLayout, so they share a single table cell,
        // with dividers between the lines.
        lin_xyz = new LinearLayout(context);
        lin_xyz.setOrientation(LinearLayout.VERTICAL);
        lin_xyz.setGravity(Gravity.CENTER);
        lin_xyz.setShowDividers(SHOW_DIVIDER_MIDDLE);
        lin_xyz.setDividerDrawable(Util.getDrawable(getContext(), R.drawable.color_black));
        lin_xyz.setBackgroundResource(R.drawable.table_content_click);
        lin_xyz.addView(tv_x, param3);
        lin_xyz.addView(tv_y, param3);
        lin_xyz.addView(tv_z, param3);

        // The children are added in the same order as in the header, which keeps each value under
        // its title.
        this.addView(ckb_select, param);
        this.addView(tv_stn, param1);
        this.addView(lin_xyz, param2);
        this.addView(tv_code, param4);

    }

    /**
     * Works on either row form; throws NullPointerException if the data-row constructor failed
     * before ckb_select was created.
     */
    public void setChecked(boolean checked) {
        ckb_select.setChecked(checked);
    }

    public boolean getChecked() {
        return ckb_select.isChecked();
    }

    /**
     * Returns the point passed to the data-row constructor, now carrying type 600, or null for the
     * header row.
     */
    public measurepoint getMeasurepoint(){
        return m_point;
    }

}
