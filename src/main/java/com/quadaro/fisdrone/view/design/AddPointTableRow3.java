/*
 * Builds one row of a point-selection table in one of two forms. The two-argument constructor
 * makes the header row, with a clickable checkbox and column titles. The four-argument constructor
 * makes a data row showing a measurepoint's name, with its X, Y and Z values stacked in one cell.
 * Both forms report taps through the shared listener, which posts a Message with a Bundle to the
 * Handler given at construction, so the Handler's owner decides what a row tap or a header toggle
 * means. The owner reads or sets a data row's check state and gets its point back through the
 * public accessors.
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
import com.quadaro.polarisms.R;

public class AddPointTableRow3 extends TableRow {

    /**
     * These view ids double as the "flag" value in messages: a data row sets its own id to
     * VIEW_CHECKBOX, the header checkbox uses MENU_CHECKBOX, and the listener switches on the
     * tapped view's id.
     */
    public static final int VIEW_CHECKBOX = 100;
    public static final int MENU_CHECKBOX = 200;

    /**
     * The checkbox column wraps its content, while the name and coordinate columns take zero width
     * and split the rest by weight 0.6 to 1.0, so 800 px of leftover width gives 300 px and 500
     * px; header and data rows use the same weights, so their columns line up.
     */
    TableRow.LayoutParams param = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
    TableRow.LayoutParams param1 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.6f);
    TableRow.LayoutParams param2 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.0f);
    /**
     * Used inside lin_xyz, a vertical LinearLayout: zero height with weight 1 gives each of the
     * three coordinate lines an equal third of the cell height.
     */
    TableRow.LayoutParams param3 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 0, 1.0f);
    TableRow.LayoutParams param4 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.4f);

    /**
     * Receives every click message and must be non-null before any tap, since the listener calls
     * obtainMessage on it without a check.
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
     * Sent as "pos" when a data row is tapped; it stays -1 in the header row.
     */
    int position = -1;
    String stn = "";
    String x = "";
    String y = "";
    String z = "";
    String broken = "-";
    measurepoint m_point = null;

    /**
     * A data-row tap sends flag 100 plus the row position; a header toggle sends flag 200 plus the
     * checkbox state under the key "200". A CheckBox toggles itself before its click listener
     * runs, so the state sent is the new one. Ids matching neither case send nothing.
     */
    public OnClickListener listener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            Message message = handler.obtainMessage();
            Bundle bundle = new Bundle();
            switch (v.getId()){
                case VIEW_CHECKBOX :
                    bundle.putInt("flag", VIEW_CHECKBOX);      //flag
                    bundle.putInt("pos", position);
                    message.setData(bundle);
                    handler.sendMessage(message);
                    break;

                case MENU_CHECKBOX :
                    bundle.putInt("flag", MENU_CHECKBOX);      //flag
                    bundle.putBoolean(String.valueOf(MENU_CHECKBOX),ckb_select.isChecked());
                    message.setData(bundle);
                    handler.sendMessage(message);
                    break;
            }
        }
    };

    /**
     * The header constructor never casts the context, so any Context works here.
     */
    public AddPointTableRow3(Context context, Handler handler) {
        super(context);

        this.handler = handler;

        this.setGravity(Gravity.CENTER);

        this.setShowDividers(SHOW_DIVIDER_MIDDLE);
        this.setDividerDrawable(Util.getDrawable(getContext(), R.drawable.color_black));

        setMenuView(context);
    }
    /**
     * The data-row constructor writes type 100 into the caller's measurepoint, so the passed
     * object is changed. Any exception, such as a null point or a context that is not the
     * SmartMGApplication, is printed and swallowed, leaving the row with only the children added
     * before the failure.
     */
    public AddPointTableRow3(Context context ,Handler handler ,measurepoint m_point, int position) {
        super(context);
        try {
            this.handler = handler;
            this.position = position;
            this.m_point = m_point;

            m_point.setMpType(100);

            this.setGravity(Gravity.CENTER);

            this.setShowDividers(SHOW_DIVIDER_MIDDLE);
            this.setDividerDrawable(Util.getDrawable(getContext(), R.drawable.color_black));

            // With the whole row carrying this id, a tap anywhere on it reaches the VIEW_CHECKBOX
            // branch of the listener.
            this.setId(VIEW_CHECKBOX);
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
        tv_xyz = new TextView(context);

        ckb_select.setChecked(false);
        ckb_select.setId(MENU_CHECKBOX);
        ckb_select.setGravity(Gravity.CENTER);
        ckb_select.setOnClickListener(listener);
        // getDimension returns pixels as a float; the cast truncates them to whole pixels for
        // padding.
        ckb_select.setPadding(0,(int)getResources().getDimension(R.dimen.sp5),0,(int)getResources().getDimension(R.dimen.sp5));

        tv_stn.setGravity(Gravity.CENTER);
        tv_broken.setGravity(Gravity.CENTER);
        tv_x.setGravity(Gravity.CENTER);
        tv_y.setGravity(Gravity.CENTER);
        tv_xyz.setGravity(Gravity.CENTER);

        tv_stn.setText(R.string.point_name);
        tv_broken.setText(R.string.broken);
        tv_x.setText(R.string.x);
        tv_y.setText(R.string.y);
        tv_xyz.setText(R.string.x_y_z);


        // Below API 23 only the Context-taking setTextAppearance exists; from 23 on, the
        // single-argument form is used.
        if (Build.VERSION.SDK_INT < 23) {
            tv_stn.setTextAppearance(context, R.style.common_table_menu_text_style);
            tv_broken.setTextAppearance(context, R.style.common_table_menu_text_style);
            tv_x.setTextAppearance(context, R.style.common_table_menu_text_style);
            tv_y.setTextAppearance(context, R.style.common_table_menu_text_style);
            tv_xyz.setTextAppearance(context, R.style.common_table_menu_text_style);
        } else {
            tv_stn.setTextAppearance(R.style.common_table_menu_text_style);
            tv_broken.setTextAppearance(R.style.common_table_menu_text_style);
            tv_x.setTextAppearance(R.style.common_table_menu_text_style);
            tv_y.setTextAppearance(R.style.common_table_menu_text_style);
            tv_xyz.setTextAppearance(R.style.common_table_menu_text_style);
        }

        // Three columns are added, the checkbox, the name title and the combined X/Y/Z title,
        // matching the three that a data row adds.
        this.addView(ckb_select, param);
        this.addView(tv_stn, param1);
        this.addView(tv_xyz, param2);
    }

    private void setDataView(Context context) {

        ckb_select = new CheckBox(context);
        tv_stn = new TextView(context);
        tv_broken = new TextView(context);
        tv_x = new TextView(context);
        tv_y = new TextView(context);
        tv_z = new TextView(context);

        ckb_select.setChecked(false);
        // This checkbox takes no clicks of its own; its state changes only through setChecked.
        ckb_select.setClickable(false);
        ckb_select.setGravity(Gravity.CENTER);
        ckb_select.setPadding(0,(int)getResources().getDimension(R.dimen.sp5),0,(int)getResources().getDimension(R.dimen.sp5));

        tv_stn.setGravity(Gravity.CENTER);
        tv_broken.setGravity(Gravity.CENTER);
        tv_x.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        tv_y.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        tv_z.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        tv_x.setPadding(0,0,(int)getResources().getDimension(R.dimen.sp10),0);
        tv_y.setPadding(0,0,(int)getResources().getDimension(R.dimen.sp10),0);
        tv_z.setPadding(0,0,(int)getResources().getDimension(R.dimen.sp10),0);

        // If the name is null, the startsWith check below throws, and the constructor's catch
        // absorbs it.
        stn = m_point.getMeasurePointName();
        broken = m_point.getMeasurePointSecondName();

        // The cast requires the context to be the SmartMGApplication instance. The current work's
        // coordFormat, passed through decimal2Num, gives the format argument used for all three
        // coordinates.
        SmartMGApplication gv = (SmartMGApplication) context;
        int f = Util.decimal2Num(gv.getCurrentWorkInfo().workDisplay.coordFormat);
        x = Util.AppPointDecimalString(m_point.getX(), f);
        y = Util.AppPointDecimalString(m_point.getY(), f);
        z = Util.AppPointDecimalString(m_point.getZ(), f);

        // leading "-" in the name selects the "stn-" label
        String stnText;
        // A name "-P7" shows as "stn-" above "P7", and "P7" shows as "stn+" above "P7"; only the
        // first character is stripped.
        if(stn.startsWith("-")) stnText = "stn-\n"+stn.substring(1);
        else stnText = "stn+\n"+stn;

        tv_stn.setText(stnText);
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
        } else {
            tv_stn.setTextAppearance(R.style.common_table_contents_text_style);
            tv_broken.setTextAppearance(R.style.common_table_contents_text_style);
            tv_x.setTextAppearance(R.style.common_table_contents_text_style);
            tv_y.setTextAppearance(R.style.common_table_contents_text_style);
            tv_z.setTextAppearance(R.style.common_table_contents_text_style);
        }

        // The three coordinate views go into one vertical LinearLayout, so X, Y and Z stack inside
        // a single table cell with divider lines between them.
        lin_xyz = new LinearLayout(context);
        lin_xyz.setOrientation(LinearLayout.VERTICAL);
        lin_xyz.setGravity(Gravity.CENTER);
        lin_xyz.setShowDividers(SHOW_DIVIDER_MIDDLE);
        lin_xyz.setDividerDrawable(Util.getDrawable(getContext(), R.drawable.color_black));
        lin_xyz.setBackgroundResource(R.drawable.table_content_click);
        lin_xyz.addView(tv_x, param3);
        lin_xyz.addView(tv_y, param3);
        lin_xyz.addView(tv_z, param3);

        this.addView(ckb_select, param);
        this.addView(tv_stn, param1);
        this.addView(lin_xyz, param2);

    }

    /**
     * ckb_select is null if the data-row constructor threw before setDataView created it; in that
     * case this call throws NullPointerException.
     */
    public void setChecked(boolean checked) {
        ckb_select.setChecked(checked);
    }

    public boolean getChecked() {
        return ckb_select.isChecked();
    }
    /**
     * Returns the object passed to the data-row constructor, already carrying type 100, or null
     * for a header row.
     */
    public measurepoint getMeasurepoint(){
        return m_point;
    }

}
