/*
 * Builds one row of a measure-point table, either the header row (first constructor, labels from
 * setMenuView) or a data row for one measurepoint (second constructor, setDataView). Both layouts
 * add the same four cells in order: a selection checkbox, the name, the coordinates and the code.
 * Clicks are not handled here; they become Messages with a Bundle sent to the Handler passed in by
 * the parent, keyed by the clicked view's id. setDeleteMode swaps the checkbox for the code
 * column, and the header row's click reads the resulting deleteMode flag.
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
import com.quadaro.magnetlib.type.code;
import com.quadaro.polarisms.R;

public class AchievementPointTableRow extends TableRow {
    // checkbox menu view 아이디와 row view 아이디 분리하는 태그
    public static final int VIEW_CHECKBOX = 100;
    /**
     * Ids double as message codes: listener switches on v.getId() and sends the matching constant
     * under the "view" key, so the parent must compare against these values.
     */
    public static final int MENU_CHECKBOX = 200;
    public static final int VIEW_POINT_TEXT = 300;

    /**
     * Only the header row's click handler reads this flag; the data row's listener sends the same
     * message in either mode.
     */
    private boolean deleteMode = false;

    TableRow.LayoutParams param = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
    /**
     * The cell widths are 0 with weights, so name, coordinates and code split the space left after
     * the checkbox 0.6 : 1.0 : 0.4, i.e. 30 %, 50 % and 20 %.
     */
    TableRow.LayoutParams param1 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.6f);
    TableRow.LayoutParams param2 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.0f);
    /**
     * Width fills the row and height is weighted, so x, y and z each get one third of the
     * coordinate cell's height.
     */
    TableRow.LayoutParams param3 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 0, 1.0f); // xyz row
    TableRow.LayoutParams param4 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.4f);

    /**
     * Stored from the constructor; the name cell gets the same text whatever its value.
     */
    int data_type = 0;

    /** row position */
    int position = -1;

    /** Parent view 에서 전달받은 handler */
    Handler handler = null;

    /** Measurepoint */
    private measurepoint m_point = null;

    private CheckBox ckb_select = null;

    private TextView tv_stk_name = null; // 포인트명
    private TextView tv_broken = null;
    private TextView tv_xyz = null;
    private TextView tv_x = null; // x 좌표
    private TextView tv_y = null; // y 좌표
    private TextView tv_z = null; // z 좌표
    private TextView tv_code = null; // 코드명 표시
    private LinearLayout lin_xyz = null;

    String stk_name = "";
    /**
     * For the header row these defaults are what the getters return, since only setDataView
     * overwrites them.
     */
    String broken = "-";
    String x = "";
    String y = "";
    String z = "";

    /**
     * Class constructor
     */
    public AchievementPointTableRow(Context context, Handler H, int type) {
        super(context);
        this.data_type = type;
        this.handler = H;
        setGravity(Gravity.CENTER);
        setShowDividers(TableRow.SHOW_DIVIDER_MIDDLE);
        setDividerDrawable(Util.getDrawable(getContext(), R.drawable.color_black));
        // Header-row tap: outside delete mode it asks for the detail view; in delete mode it
        // toggles the header checkbox, whose own click listener then reports the new state with
        // MENU_CHECKBOX.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!deleteMode) { // deleteMode 시에는 checkbox click 만 적용
                    showDetailView();
                } else {
                    ckb_select.performClick();
                }
            }
        });
        // The header row never sets m_point or position, so position stays -1 and m_point stays
        // null here.
        setMenuView(context);
    }

    /**
     * Class Constructor
     */
    public AchievementPointTableRow(Context context, measurepoint member, int index, Handler H, int type) {
        super(context);
        this.data_type = type;
        this.m_point = member;
        this.handler = H;
        this.position = index;
        // Giving the whole row this id makes listener treat a tap anywhere on it as a detail
        // request carrying position and point index.
        setId(VIEW_POINT_TEXT);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setShowDividers(TableRow.SHOW_DIVIDER_MIDDLE);
        setDividerDrawable(Util.getDrawable(getContext(), R.drawable.color_black));
        setBackgroundResource(R.drawable.table_content_click);
        setOnClickListener(listener);
        setDataView(context);
    }

    /**
     * Menu View 세팅
     */
    private void setMenuView(final Context context) {
        ckb_select = new CheckBox(context);
        tv_stk_name = new TextView(context);
        tv_broken = new TextView(context);
        tv_x = new TextView(context);
        tv_y = new TextView(context);
        tv_z = new TextView(context);
        tv_xyz = new TextView(context);
        tv_code = new TextView(context);

        ckb_select.setChecked(false);
        ckb_select.setId(MENU_CHECKBOX);
        ckb_select.setGravity(Gravity.CENTER);
        ckb_select.setOnClickListener(listener);
        // The vertical padding applied here and in setDataView matches, so header and data
        // checkboxes line up.
        ckb_select.setPadding(0,(int)getResources().getDimension(R.dimen.sp5),0,(int)getResources().getDimension(R.dimen.sp5));
        tv_stk_name.setGravity(Gravity.CENTER);
        tv_broken.setGravity(Gravity.CENTER);
        tv_x.setGravity(Gravity.CENTER);
        tv_y.setGravity(Gravity.CENTER);
        tv_z.setGravity(Gravity.CENTER);
        tv_xyz.setGravity(Gravity.CENTER);
        tv_code.setGravity(Gravity.CENTER);
        tv_stk_name.setText(R.string.point_name);
        tv_broken.setText(R.string.broken);
        tv_xyz.setText(R.string.x_y_z);
        tv_code.setText(R.string.code);

        // The checkbox starts hidden and is only shown by setDeleteMode(true); the broken cell is
        // built but never added to the row.
        ckb_select.setVisibility(View.GONE);
        tv_broken.setVisibility(View.GONE);

        // The Context-taking setTextAppearance is the only form below API 23; both branches apply
        // the same style.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            tv_stk_name.setTextAppearance(context, R.style.common_table_menu_text_style);
            tv_broken.setTextAppearance(context, R.style.common_table_menu_text_style);
            tv_x.setTextAppearance(context, R.style.common_table_menu_text_style);
            tv_y.setTextAppearance(context, R.style.common_table_menu_text_style);
            tv_z.setTextAppearance(context, R.style.common_table_menu_text_style);
            tv_xyz.setTextAppearance(context, R.style.common_table_menu_text_style);
            tv_code.setTextAppearance(context, R.style.common_table_menu_text_style);
        } else {
            tv_stk_name.setTextAppearance(R.style.common_table_menu_text_style);
            tv_broken.setTextAppearance(R.style.common_table_menu_text_style);
            tv_x.setTextAppearance(R.style.common_table_menu_text_style);
            tv_y.setTextAppearance(R.style.common_table_menu_text_style);
            tv_z.setTextAppearance(R.style.common_table_menu_text_style);
            tv_xyz.setTextAppearance(R.style.common_table_menu_text_style);
            tv_code.setTextAppearance(R.style.common_table_menu_text_style);
        }

        // Child order fixes the column order, and it must match setDataView so header and data
        // cells line up under the shared weights.
        addView(ckb_select, param);
        addView(tv_stk_name, param1);
        addView(tv_xyz, param2);
        addView(tv_code, param4);
    }

    /**
     * Point Data View 세팅
     */
    private void setDataView(Context context) {
        ckb_select = new CheckBox(context);
        tv_stk_name = new TextView(context);
        tv_broken = new TextView(context);
        tv_x = new TextView(context);
        tv_y = new TextView(context);
        tv_z = new TextView(context);
        tv_code = new TextView(context);

        ckb_select.setChecked(false);
        // The data checkbox ignores direct taps; the parent changes it through setChecked.
        ckb_select.setClickable(false);
        ckb_select.setGravity(Gravity.CENTER);
        ckb_select.setPadding(0,(int)getResources().getDimension(R.dimen.sp5),0,(int)getResources().getDimension(R.dimen.sp5));
        ckb_select.setVisibility(View.GONE);
        tv_stk_name.setGravity(Gravity.CENTER);
        tv_broken.setGravity(Gravity.CENTER);
        tv_x.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        tv_y.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        tv_z.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        tv_code.setGravity(Gravity.CENTER);
        tv_x.setPadding(0,0,(int)getResources().getDimension(R.dimen.sp10),0);
        tv_y.setPadding(0,0,(int)getResources().getDimension(R.dimen.sp10),0);
        tv_z.setPadding(0,0,(int)getResources().getDimension(R.dimen.sp10),0);

        stk_name = m_point.getMeasurePointName();
        broken = m_point.getMeasurePointSecondName();
        // The context is cast to SmartMGApplication, so the caller must pass that application
        // object; the work's coordinate format sets how many decimals each coordinate is printed
        // with.
        int coord_decimalcnt = Util.decimal2Num(((SmartMGApplication)context).getCurrentWorkInfo().workDisplay.coordFormat);
        // The formatted strings are kept in fields so getXinfo, getYinfo and getZinfo return
        // exactly what is displayed.
        x = Util.AppPointDecimalString(m_point.getX(), coord_decimalcnt);
        y = Util.AppPointDecimalString(m_point.getY(), coord_decimalcnt);
        z = Util.AppPointDecimalString(m_point.getZ(), coord_decimalcnt);

        if (data_type == 1) {
            tv_stk_name.setText(stk_name);
        } else {
            tv_stk_name.setText(stk_name);
        }

        tv_x.setText(x); // x
        tv_y.setText(y); // y
        tv_z.setText(z); // z
        tv_broken.setVisibility(View.GONE);
        ckb_select.setVisibility(View.GONE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            tv_stk_name.setTextAppearance(context, R.style.common_table_contents_text_style);
            tv_broken.setTextAppearance(context, R.style.common_table_contents_text_style);
            tv_x.setTextAppearance(context, R.style.common_table_contents_text_style);
            tv_y.setTextAppearance(context, R.style.common_table_contents_text_style);
            tv_z.setTextAppearance(context, R.style.common_table_contents_text_style);
            tv_code.setTextAppearance(context, R.style.common_table_contents_text_style);
        } else {
            tv_stk_name.setTextAppearance(R.style.common_table_contents_text_style);
            tv_broken.setTextAppearance(R.style.common_table_contents_text_style);
            tv_x.setTextAppearance(R.style.common_table_contents_text_style);
            tv_y.setTextAppearance(R.style.common_table_contents_text_style);
            tv_z.setTextAppearance(R.style.common_table_contents_text_style);
            tv_code.setTextAppearance(R.style.common_table_contents_text_style);
        }

        code pointCode = null;
        // A point without a code leaves the code cell blank rather than failing on the cast.
        if (m_point.getCode() != null) {
            pointCode = (code)m_point.getCode();
        }

        if (pointCode != null) {
            tv_code.setText(pointCode.codeSign);
        }

        lin_xyz = new LinearLayout(context);
        lin_xyz.setOrientation(LinearLayout.VERTICAL);
        lin_xyz.setGravity(Gravity.CENTER);
        // Dividers between the three stacked values draw lines inside the coordinate cell,
        // matching the row's own dividers.
        lin_xyz.setShowDividers(TableRow.SHOW_DIVIDER_MIDDLE);
        lin_xyz.setDividerDrawable(Util.getDrawable(getContext(), R.drawable.color_black));
        lin_xyz.setBackgroundResource(R.drawable.table_content_click);
        lin_xyz.addView(tv_x, param3);
        lin_xyz.addView(tv_y, param3);
        lin_xyz.addView(tv_z, param3);

        addView(ckb_select, param);
        addView(tv_stk_name, param1);
        // The coordinate column holds lin_xyz in place of the single tv_xyz label the header uses
        // there.
        addView(lin_xyz, param2);
        addView(tv_code, param4);
    }

    /**
     * Set Checkbox checked status
     */
    public void setChecked(boolean checked) {
        ckb_select.setChecked(checked);
    }

    /**
     * get Checkbox checked status
     */
    public boolean getChecked() {
        // In the header row this is the select-all style toggle state; in a data row it is
        // whatever the parent last set.
        return ckb_select.isChecked();
    }

    /**
     * get Measure point
     */
    public measurepoint getMeasurepoint() {
        // Null for a header row; getMeasurePoint returns the same field.
        return this.m_point;
    }

    public String getStk_name() { return stk_name; }

    public String getBroken() { return broken; }

    public String getXinfo() { return x; }

    public String getYinfo() { return y; }

    public String getZinfo() { return z; }

    public View.OnClickListener listener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // The message is obtained from the parent's handler, so the handler must be non-null
            // before any click is delivered.
            final Message msg = handler.obtainMessage();
            Bundle bundle = new Bundle();

            switch (v.getId()) {
                case VIEW_CHECKBOX:
                    bundle.putInt("view", VIEW_CHECKBOX);
                    // The checkbox state is stored under the id's decimal string, e.g. key "100",
                    // next to the "view" entry naming the source.
                    bundle.putBoolean(String.valueOf(VIEW_CHECKBOX), ckb_select.isChecked());
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                    break;
                case MENU_CHECKBOX: // 메뉴의 checkbox
                    bundle.putInt("view", MENU_CHECKBOX);
                    bundle.putBoolean(String.valueOf(MENU_CHECKBOX), ckb_select.isChecked());
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                    break;
                case VIEW_POINT_TEXT:
                    // 상세 보기 팝업 호출
                    bundle.putInt("view", VIEW_POINT_TEXT);
                    // The parent gets both the row position in the table and the point's own
                    // index, so it can look the point up by either one.
                    bundle.putInt("pos", position);
                    bundle.putInt("index", m_point.getPointIndex());
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                    break;
            }
        }
    };

    /**
     * 상세 보기 팝업창 호출
     */
    private void showDetailView() {
        try {
            Message msg = handler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putInt("flag", 300);
            bundle.putInt("index", m_point.getPointIndex());
            msg.setData(bundle);
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hiding the code cell drops its 0.4 weight, so name and coordinates then split the space 0.6
     * : 1.0 of 1.6, about 37.5 % and 62.5 %, while the checkbox takes its own wrapped width.
     */
    private void setVisibleDel() {
        ckb_select.setVisibility(View.VISIBLE);
        tv_code.setVisibility(View.GONE);
    }

    private void setInvisibleDel() {
        ckb_select.setVisibility(View.GONE);
        tv_code.setVisibility(View.VISIBLE);
    }

    /**
     * The parent must call this on the header and on every data row to keep the columns aligned;
     * the flag is stored after the views change and only affects later header clicks.
     */
    public void setDeleteMode(boolean delmode) {
        if(delmode) {
            setVisibleDel();
        } else {
            setInvisibleDel();
        }

        deleteMode = delmode;
    }

    public measurepoint getMeasurePoint() {
        return m_point;
    }
}
