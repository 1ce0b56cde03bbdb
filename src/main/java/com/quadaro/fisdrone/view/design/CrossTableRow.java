/*
 * Builds one row of a table of measure points. The two-argument constructor makes a header row
 * from string resources. The four-argument constructor takes a measurepoint and its list position,
 * and shows the point's IP kind, a station label and its X, Y and Z values stacked vertically.
 * Tapping a data row sends a message through the supplied Handler carrying the row position and
 * the point index. An editable second-name field copies each edit into broken, and hasFocused
 * stays true after any focus change until the owner resets it with setHasFocused.
 */
package com.quadaro.fisdrone.view.design;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.quadaro.fisdrone.SmartMGApplication;
import com.quadaro.fisdrone.utility.OnSingleClickListener;
import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.job.measurepoint;
import com.quadaro.polarisms.R;

public class CrossTableRow extends TableRow {
    static final String TAG = "CrossTableRow";

    public static final int VIEW_CHECKBOX = 100;
    public static final int MENU_CHECKBOX = 200;

    public static final int VIEW_POINT_TEXT = 300;


    /**
     * Header rows fill tv_xyz with the combined coordinate caption, while data rows leave it null
     * and put tv_x, tv_y and tv_z inside lin_xyz.
     */
    private TextView tv_ip = null;
    private TextView tv_point_stn = null;
    private TextView tv_broken = null;
    private TextView tv_xyz = null;
    private TextView tv_x = null;
    private TextView tv_y = null;
    private TextView tv_z = null;
    private TextView tv_ip2 = null;
    private TextView tv_point_stn2 = null;
    private TextView tv_x2 = null;
    private TextView tv_y2 = null;
    private LinearLayout lin_xyz = null;
    public EditText et_broken = null;
    public EditText et_broken2 = null;

    /**
     * The three width weights add up to 2.9, so the IP cell gets about 17% of the row, the station
     * cell about 28% and the coordinate cell about 55%.
     */
    TableRow.LayoutParams param = new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, (float) 0.5);
    TableRow.LayoutParams param1 = new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, (float) 0.8);
    TableRow.LayoutParams param2 = new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, (float) 1.6);
    /**
     * With zero height and weight 1 in a vertical LinearLayout, each of the three coordinate lines
     * takes one third of the cell height.
     */
    TableRow.LayoutParams param_h = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, 0, (float) 1);

    /**
     * Stays -1 in header rows; data rows store their list position here so click messages and the
     * EditText id can name the row.
     */
    int position = -1;

    /**
     * The data constructor fills these from the raw point values; setDataView formats its own
     * local copies for display, so only broken changes after construction, through the
     * TextWatcher.
     */
    String ip = "";
    String stn = "";
    String x = "";
    String y = "";
    String z = "";
    String azimuth = "";
    String lx = "";
    String ly = "";
    String rx = "";
    String ry = "";
    String broken = "";

    Handler handler = null;
    measurepoint m_point = null;

    /**
     * Set to true on any focus change of et_broken, gaining or losing, and cleared only through
     * setHasFocused.
     */
    boolean hasFocused = false;

    /**
     * Only data rows register this listener, because only they hold a measurepoint and a position
     * to report.
     */
    public View.OnClickListener listener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // Needs a non-null handler, since the message is taken from it and sent back to it.
            Message msg = handler.obtainMessage();
            Bundle args = new Bundle();

            switch (v.getId()){
                case VIEW_POINT_TEXT:
                    args.putInt("view", VIEW_POINT_TEXT);
                    // The receiver gets three ints: "view" is always VIEW_POINT_TEXT, "pos" is the
                    // row position and "index" is the point's own index.
                    args.putInt("pos", position);
                    args.putInt("index", m_point.getPointIndex());

                    msg.setData(args);
                    handler.sendMessage(msg);
                    break;
            }
        }
    };

    /**
     * Header row constructor: m_point stays null and position stays -1, and any exception while
     * building is only printed, leaving the row partly built.
     */
    public CrossTableRow(Context context, Handler handler) {
        super(context);

        try {
            this.handler = handler;

            setGravity(Gravity.CENTER);

            // Draws the black drawable between adjacent cells as the column separators.
            setShowDividers(TableRow.SHOW_DIVIDER_MIDDLE);
            setDividerDrawable(Util.getDrawable(getContext(), R.drawable.color_black));

            setMenuView(context);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Data row constructor: m_point must be non-null, and the context must be the
     * SmartMGApplication because setDataView casts it; otherwise the exception is printed and the
     * row stays incomplete.
     */
    public CrossTableRow(Context context, Handler handler, measurepoint m_point, int position) {
        super(context);

        try {
            this.handler = handler;

            this.position = position;
            this.m_point = m_point;

            setGravity(Gravity.CENTER);

            setShowDividers(TableRow.SHOW_DIVIDER_MIDDLE);
            setDividerDrawable(Util.getDrawable(getContext(), R.drawable.color_black));

            ip = m_point.getMeasurePointIpKind();
            // A leading minus becomes part of the label: the name "-12" gives "stn-" then "12" on
            // a second line, and "12" gives "stn+" then "12".
            if(m_point.getMeasurePointName().startsWith("-")) {
                stn = "stn-" + "\n" + m_point.getMeasurePointName().substring(1);
            }
            else {
                stn = "stn+" + "\n" + m_point.getMeasurePointName();
            }
            broken = m_point.getMeasurePointSecondName();

            x = String.valueOf(m_point.getX());
            y = String.valueOf(m_point.getY());
            z = String.valueOf(m_point.getZ());

            azimuth = String.valueOf(m_point.getMpD());

            lx = String.valueOf(m_point.getMpLEFTX());
            ly = String.valueOf(m_point.getMpLEFTY());

            rx = String.valueOf(m_point.getMpRIGHTX());
            ry = String.valueOf(m_point.getMpRIGHTY());

            setGravity(Gravity.CENTER);

            // Gives the row the id that the click listener's switch matches; every data row shares
            // this id and is told apart by "pos".
            setId(VIEW_POINT_TEXT);
            setOnClickListener(listener);

            setDataView(context);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setMenuView(Context context) {
        tv_ip = new TextView(context);
        tv_point_stn = new TextView(context);
        tv_broken = new TextView(context);
        tv_x = new TextView(context);
        tv_y = new TextView(context);
        tv_z = new TextView(context);
        tv_xyz = new TextView(context);

        tv_ip.setText(context.getString(R.string.ip));
        tv_point_stn.setText(context.getString(R.string.stn));
        tv_broken.setText(context.getString(R.string.broken));
        tv_x.setText(context.getString(R.string.x));
        tv_y.setText(context.getString(R.string.y));
        tv_z.setText(context.getString(R.string.z));
        tv_xyz.setText(context.getString(R.string.x_y_z));

        // The setTextAppearance(Context, int) form is used below API 23, where the single-argument
        // form is not available.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            tv_ip.setTextAppearance(context, R.style.common_table_menu_text_style);
            tv_point_stn.setTextAppearance(context, R.style.common_table_menu_text_style);
            tv_broken.setTextAppearance(context, R.style.common_table_menu_text_style);
            tv_x.setTextAppearance(context, R.style.common_table_menu_text_style);
            tv_y.setTextAppearance(context, R.style.common_table_menu_text_style);
            tv_z.setTextAppearance(context, R.style.common_table_menu_text_style);
            tv_xyz.setTextAppearance(context, R.style.common_table_menu_text_style);
        }else {
            tv_ip.setTextAppearance(R.style.common_table_menu_text_style);
            tv_point_stn.setTextAppearance(R.style.common_table_menu_text_style);
            tv_broken.setTextAppearance(R.style.common_table_menu_text_style);
            tv_x.setTextAppearance(R.style.common_table_menu_text_style);
            tv_y.setTextAppearance(R.style.common_table_menu_text_style);
            tv_z.setTextAppearance(R.style.common_table_menu_text_style);
            tv_xyz.setTextAppearance(R.style.common_table_menu_text_style);
        }

        tv_ip.setGravity(Gravity.CENTER);
        tv_point_stn.setGravity(Gravity.CENTER);
        tv_broken.setGravity(Gravity.CENTER);
        tv_x.setGravity(Gravity.CENTER);
        tv_y.setGravity(Gravity.CENTER);
        tv_z.setGravity(Gravity.CENTER);
        tv_xyz.setGravity(Gravity.CENTER);

        // Uses the same weight objects as the data rows, so header and data columns line up.
        addView(tv_ip, param);
        addView(tv_point_stn, param1);
        addView(tv_xyz, param2);
    }

    private void setDataView(Context context) {
        tv_ip = new TextView(context);
        tv_point_stn = new TextView(context);
        et_broken = new EditText(context);
        tv_x = new TextView(context);
        tv_y = new TextView(context);
        tv_z = new TextView(context);

        // The EditText id is the row position, which lets focus logging and callers map the field
        // back to its row.
        et_broken.setId(position);
        et_broken.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                Log.i(TAG, "view id = " + et_broken.getId() + " hasFocus = " + hasFocus);
                hasFocused = true;
            }
        });

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            tv_ip.setTextAppearance(context, R.style.common_table_contents_text_style);
            tv_point_stn.setTextAppearance(context, R.style.common_table_contents_text_style);
            et_broken.setTextAppearance(context, R.style.common_table_contents_text_style);
            tv_x.setTextAppearance(context, R.style.common_table_contents_text_style);
            tv_y.setTextAppearance(context, R.style.common_table_contents_text_style);
            tv_z.setTextAppearance(context, R.style.common_table_contents_text_style);
        }else {
            tv_ip.setTextAppearance(R.style.common_table_contents_text_style);
            tv_point_stn.setTextAppearance(R.style.common_table_contents_text_style);
            et_broken.setTextAppearance(R.style.common_table_contents_text_style);
            tv_x.setTextAppearance(R.style.common_table_contents_text_style);
            tv_y.setTextAppearance(R.style.common_table_contents_text_style);
            tv_z.setTextAppearance(R.style.common_table_contents_text_style);
        }

        tv_ip.setGravity(Gravity.CENTER);
        tv_point_stn.setGravity(Gravity.CENTER);
        et_broken.setGravity(Gravity.CENTER);
        tv_x.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        tv_y.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        tv_z.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        tv_x.setPadding(0, 0, (int) getResources().getDimension(R.dimen.sp10), 0);
        tv_y.setPadding(0, 0, (int) getResources().getDimension(R.dimen.sp10), 0);
        tv_z.setPadding(0, 0, (int) getResources().getDimension(R.dimen.sp10), 0);

        // The text watcher keeps the field broken equal to the EditText text; setText below also
        // triggers it once with the point's second name.
        et_broken.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                broken = editable.toString();
            }
        });

        // These locals shadow the fields of the same names, so display text is built here without
        // changing the raw values stored by the constructor.
        String ip = m_point.getMeasurePointIpKind();
        String stn = "";
        if(m_point.getMeasurePointName().startsWith("-")) {
            stn = "stn-" + "\n" + m_point.getMeasurePointName().substring(1);
        }
        else {
            stn = "stn+" + "\n" + m_point.getMeasurePointName();
        }
        String broken = m_point.getMeasurePointSecondName();


        // A ClassCastException here, when the context is not the application object, propagates to
        // the data constructor's catch.
        SmartMGApplication smartMGApplication = (SmartMGApplication) context;
        int coord_decimal_num = Util.decimal2Num(smartMGApplication.getCurrentWorkInfo().workDisplay.coordFormat);

        // Each coordinate is formatted with the decimal count that Util.decimal2Num derives from
        // the current work's coordFormat.
        String x = Util.AppPointDecimalString(m_point.getX(), coord_decimal_num);
        String y = Util.AppPointDecimalString(m_point.getY(), coord_decimal_num);
        String z = Util.AppPointDecimalString(m_point.getZ(), coord_decimal_num);

        tv_ip.setText(ip);
        tv_point_stn.setText(stn);
        et_broken.setText(broken);
        tv_x.setText(x);
        tv_y.setText(y);
        tv_z.setText(z);

        lin_xyz = new LinearLayout(context);
        lin_xyz.setOrientation(LinearLayout.VERTICAL);
        lin_xyz.setGravity(Gravity.CENTER);
        lin_xyz.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        lin_xyz.setDividerDrawable(Util.getDrawable(getContext(), R.drawable.color_black));
        // Gives the coordinate cell a click-feedback background.
        lin_xyz.setBackgroundResource(R.drawable.table_content_click);

        lin_xyz.addView(tv_x, param_h);
        lin_xyz.addView(tv_y, param_h);
        lin_xyz.addView(tv_z, param_h);

        addView(tv_ip, param);
        addView(tv_point_stn, param1);
        addView(lin_xyz, param2);
    }

    /**
     * Returns the latest text typed into et_broken, or the point's second name if it was never
     * edited.
     */
    public String getBroken() { return broken; }

    public int getPosition() {
        return position;
    }

    /**
     * Lets the owner check whether et_broken has had a focus change since the last reset.
     */
    public boolean isHasFocused() {
        return hasFocused;
    }

    public void setHasFocused(boolean hasFocused) {
        this.hasFocused = hasFocused;
    }

    public measurepoint getMeasurePoint() { return m_point; }
}
