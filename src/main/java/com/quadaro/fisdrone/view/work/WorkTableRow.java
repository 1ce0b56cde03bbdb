/*
 * Builds one row of a work table: either a header row of column titles or a data row for one
 * workinfo, and reports taps to its owner through a Handler message. Data rows show a radio button
 * that takes no clicks, an underlined work name and a dotted registration date. The row body and
 * the name text share one click listener, which tells them apart by view id. Each message carries
 * a Bundle whose "view" key holds one of the VIEW_ constants, plus "pos" and "index" depending on
 * which view was tapped. The radio button's checked state changes only through setRbtn_selected.
 */
package com.quadaro.fisdrone.view.work;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;

import com.quadaro.fisdrone.utility.Util;
import com.quadaro.magnetlib.job.workinfo;
import com.quadaro.polarisms.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WorkTableRow extends TableRow{
    /**
     * These constants are view ids and also the "view" value sent in each message. The row itself
     * takes VIEW_RADIO on data rows and VIEW_MENU on the header row.
     */
    public static final int VIEW_RADIO = 100, VIEW_WORK_TEXT = 200, VIEW_DETAIL_INFO = 300, VIEW_MENU = 400;

    /**
     * Column weights are 1:4:3 for the select, name and date columns; a width of 0 lets the
     * weights alone divide the row.
     */
    TableRow.LayoutParams param = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1f);
    TableRow.LayoutParams param1 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 4f);
    TableRow.LayoutParams param2 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 3f);

    /**
     * Position supplied by the caller; it stays -1 on header rows, whose constructor never sets
     * it.
     */
    int position = -1;

    /**
     * The work's index from workinfo; it stays -1 on header rows.
     */
    int index = -1;
    String work_name = "";
    String work_status = "";
    java.util.Date work_reg_date = null;

    /**
     * Receives every click message; it must be non-null, because onClick calls obtainMessage on it
     * before checking the id.
     */
    Handler handler = null;

    private RadioButton rbtn_select;
    private LinearLayout lin;
    private TextView tv_select, tv_work_name, tv_work_reg_date, tv_work_status;
    private ImageView iv_detail_info;

    /**
     * 데이터 있는 row
     * @param context
     */
    public WorkTableRow(Context context, Handler handler, workinfo work, int position) {
        super(context);
        // Any exception while reading the workinfo or building views is printed, and the
        // constructor still returns normally.
        try {
            this.handler = handler;
            this.position = position;

            index = work.workIndex;
            work_name = work.workName;
            work_reg_date = work.workRegDate;

            // Status codes map as 100 to start, 200 to doing and 300 to finish. For example, 200
            // shows the R.string.doing text, and any other code leaves work_status as "".
            switch (work.workStatus) {
                case 300:
                    work_status = context.getString(R.string.finish);
                    break;
                case 200:
                    work_status = context.getString(R.string.doing);
                    break;
                case 100:
                    work_status = context.getString(R.string.start);
                    break;
            }

            setBackgroundResource(R.drawable.table_content_click);
            setGravity(Gravity.CENTER);
            setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            setDividerDrawable(Util.getDrawable(getContext(), R.drawable.color_black));
            setPadding(0, 5, 0, 5);
            // The row body uses id VIEW_RADIO, so a tap anywhere outside the name text sends a
            // VIEW_RADIO message with "pos".
            setId(VIEW_RADIO);
            setOnClickListener(listener);
            // setWorkDataView reads work_name, work_reg_date and work_status, so those fields are
            // assigned above it first.
            setWorkDataView(context);
            setWorkDataListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 메뉴 row
     * @param context
     */
    public WorkTableRow(Context context, Handler handler) {
        super(context);
        this.handler = handler;
        setGravity(Gravity.CENTER);
        setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        setDividerDrawable(Util.getDrawable(getContext(), R.drawable.color_black));
        // A header tap sends a message whose Bundle holds only "view"; it has no pos or index.
        setId(VIEW_MENU);
        setOnClickListener(listener);
        setMenuView(context);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A message is obtained on every click, but it is sent only when the view id matches
            // one of the four cases.
            Message msg = handler.obtainMessage();
            Bundle bd = new Bundle();
            switch (view.getId()) {
                case VIEW_RADIO:
                    bd.putInt("view", VIEW_RADIO);
                    bd.putInt("pos", position);
                    msg.setData(bd);
                    handler.sendMessage(msg);
                    break;
                case VIEW_WORK_TEXT:
                    bd.putInt("view", VIEW_WORK_TEXT);
                    bd.putInt("pos", position);
                    // Name taps also carry the work index, so the receiver can identify the work
                    // without going back to the row.
                    bd.putInt("index", index);
                    msg.setData(bd);
                    handler.sendMessage(msg);
                    break;
                case VIEW_DETAIL_INFO:
                    bd.putInt("view", VIEW_DETAIL_INFO);
                    bd.putInt("pos", position);
                    bd.putInt("index", index);
                    msg.setData(bd);
                    handler.sendMessage(msg);
                    break;
                case VIEW_MENU:
                    bd.putInt("view", VIEW_MENU);
                    msg.setData(bd);
                    handler.sendMessage(msg);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 메뉴 row 화면 셋팅 함수
     * @param context
     */
    private void setMenuView(Context context) {
        tv_select = new TextView(context);
        tv_work_name = new TextView(context);
        tv_work_reg_date = new TextView(context);
        tv_work_status = new TextView(context);
        tv_select.setText(context.getString(R.string.select));
        tv_work_name.setText(context.getString(R.string.work_name));
        tv_work_reg_date.setText(context.getString(R.string.work_reg_date));
        tv_work_status.setText(context.getString(R.string.status));

        // The setTextAppearance(int) overload exists from API 23; older versions need the Context
        // overload.
        if (Build.VERSION.SDK_INT < 23) {
            //noinspection deprecation
            tv_select.setTextAppearance(context, R.style.common_table_menu_text_style);
            //noinspection deprecation
            tv_work_name.setTextAppearance(context, R.style.common_table_menu_text_style);
            //noinspection deprecation
            tv_work_reg_date.setTextAppearance(context, R.style.common_table_menu_text_style);
            //noinspection deprecation
            tv_work_status.setTextAppearance(context, R.style.common_table_menu_text_style);
        } else {
            tv_select.setTextAppearance(R.style.common_table_menu_text_style);
            tv_work_name.setTextAppearance(R.style.common_table_menu_text_style);
            tv_work_reg_date.setTextAppearance(R.style.common_table_menu_text_style);
            tv_work_status.setTextAppearance(R.style.common_table_menu_text_style);
        }

        tv_select.setGravity(Gravity.CENTER);
        tv_work_name.setGravity(Gravity.CENTER);
        tv_work_reg_date.setGravity(Gravity.CENTER);
        tv_work_status.setGravity(Gravity.CENTER);

        // The title columns use the same order and weights as the data columns, so the titles line
        // up above them.
        addView(tv_select, param);
        addView(tv_work_name, param1);
        addView(tv_work_reg_date, param2);
    }

    /**
     * 일반 data가 있는 row 화면 셋팅 함수
     * @param context
     */
    private void setWorkDataView(Context context) {
        rbtn_select = new RadioButton(context);
        tv_work_name = new TextView(context);
        tv_work_reg_date = new TextView(context);
        tv_work_status = new TextView(context);

        // Top and bottom padding is the sp5 dimension converted to whole pixels.
        rbtn_select.setPadding(0, (int) getResources().getDimension(R.dimen.sp5), 0, (int) getResources().getDimension(R.dimen.sp5));

        if (Build.VERSION.SDK_INT < 23) {
            //noinspection deprecation
            tv_work_name.setTextAppearance(context, R.style.common_table_contents_text_style);
            //noinspection deprecation
            tv_work_reg_date.setTextAppearance(context, R.style.common_table_contents_text_style);
            //noinspection deprecation
            tv_work_status.setTextAppearance(context, R.style.common_table_contents_text_style);
        } else {
            tv_work_name.setTextAppearance(R.style.common_table_contents_text_style);
            tv_work_reg_date.setTextAppearance(R.style.common_table_contents_text_style);
            tv_work_status.setTextAppearance(R.style.common_table_contents_text_style);
        }

        rbtn_select.setId(VIEW_RADIO);
        tv_work_name.setId(VIEW_WORK_TEXT);

        rbtn_select.setGravity(Gravity.CENTER);
        tv_work_name.setGravity(Gravity.CENTER);
        tv_work_reg_date.setGravity(Gravity.CENTER);
        tv_work_status.setGravity(Gravity.CENTER);

        // OR-ing in UNDERLINE_TEXT_FLAG keeps the existing paint flags and adds an underline to
        // the name.
        tv_work_name.setPaintFlags(tv_work_name.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        rbtn_select.setChecked(false);
        // Because the radio button takes no clicks, taps on it reach the row (id VIEW_RADIO), and
        // it never toggles itself.
        rbtn_select.setClickable(false);
        tv_work_name.setText(work_name);
        try {
            // The date is shown as a four-digit year, month and day separated by dots. A null date
            // makes format throw; the exception is caught and the date cell stays empty.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            tv_work_reg_date.setText(sdf.format(work_reg_date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_work_status.setText(work_status);

        addView(rbtn_select, param);
        addView(tv_work_name, param1);
        addView(tv_work_reg_date, param2);
    }

    /**
     * Must run after setWorkDataView, because tv_work_name is created there.
     */
    private void setWorkDataListener() throws Exception {
        tv_work_name.setOnClickListener(listener);
    }

    /**
     * Call only on data rows; the header row never creates rbtn_select.
     */
    public boolean getRbtn_selected() {
        return rbtn_select.isChecked();
    }

    public void setRbtn_selected(boolean b) {
        rbtn_select.setChecked(b);
    }

    public int getIndex() {
        return index;
    }

    public String getWorkName() {
        return work_name;
    }
}
